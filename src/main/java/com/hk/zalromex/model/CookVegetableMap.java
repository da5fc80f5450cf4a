/*
 * Flattens one list row that pairs a cook with a dish. It carries the cook's account name and
 * price, the profile fields also found in UserInfo, the picture references also found in
 * UserPhoto, the dish fields also found in Vegetable, and Bitmaps for the pictures. userName and
 * price have no setter, and neither do the identity-card, health-card and specialty-dish Bitmaps.
 * Every other field has a setter matching a getter on those three types, so a row can be assembled
 * from them. Each Bitmap starts null, so a row may have no decoded image.
 */
package com.hk.zalromex.model;

import android.graphics.Bitmap;

/*
 * 厨师与菜品，列表中的一行
 */
public class CookVegetableMap {

    private String userName;    //厨师
    /**
     * Boxed Double: it is null when absent, so unboxing it for arithmetic throws
     * NullPointerException.
     */
    private Double price;    //价钱
    private String address;    //地址
    private Integer age;    //年龄
    private String brief;    //简介
    private String sex;    //性别
    private String phoneNumber;    //电话
    /**
     * Longitude and latitude are separate boxed Doubles, and either one may be null on its own.
     */
    private Double longititude;    //经度
    private Double latitude;    //纬度
    private String nativePlace;    //籍贯
    private String goodAt;    //擅长
    /**
     * Kept as text, so its unit and format are whatever the source sends; nothing here parses it.
     */
    private String rangNum;    //服务范围
    private String goodVege;    //拿手菜
    /**
     * Counts and scores are boxed Integers, so null means "not provided", which is distinct from
     * 0.
     */
    private Integer bookNum;    //预定次数
    private String oldKitchen;    //厨龄
    private Integer service;    //服务评分
    private Integer taste;    //口味评分
    private String fullName;    //姓名
    private String nikeName;    //昵称
    /**
     * These strings are references to pictures. The decoded images live in the transient Bitmap
     * fields below and are set separately.
     */
    private String photoUrl;    //头像
    private String photoCard;    //身份证
    private String healthCard;    //健康证
    private String specialtyPic;    //拿手菜图
    private String name;    //菜名
    private String category;    //分类
    private String vegePic;    //菜品图片
    /**
     * 图片对象只在本机下载后设置；transient使Gson不转换它们。
     */
    private transient Bitmap photoUrlBm;    //头像对象
    /**
     * photoUrlBm and vegePicBm have setters. The other three Bitmaps can only be read through
     * their getters in this class.
     */
    private transient Bitmap vegePicBm;    //菜品图片对象
    private transient Bitmap photoCardBm;    //身份证对象
    private transient Bitmap healthCardBm;    //健康证对象
    private transient Bitmap specialtyPicBm;    //拿手菜图对象

    public String getUserName() {
        return userName;
    }

    public Double getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Double getLongititude() {
        return longititude;
    }

    public void setLongititude(Double longititude) {
        this.longititude = longititude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getRangNum() {
        return rangNum;
    }

    public void setRangNum(String rangNum) {
        this.rangNum = rangNum;
    }

    public String getGoodVege() {
        return goodVege;
    }

    public void setGoodVege(String goodVege) {
        this.goodVege = goodVege;
    }

    public Integer getBookNum() {
        return bookNum;
    }

    public void setBookNum(Integer bookNum) {
        this.bookNum = bookNum;
    }

    public String getOldKitchen() {
        return oldKitchen;
    }

    public void setOldKitchen(String oldKitchen) {
        this.oldKitchen = oldKitchen;
    }

    public Integer getService() {
        return service;
    }

    public void setService(Integer service) {
        this.service = service;
    }

    public Integer getTaste() {
        return taste;
    }

    public void setTaste(Integer taste) {
        this.taste = taste;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoCard() {
        return photoCard;
    }

    public void setPhotoCard(String photoCard) {
        this.photoCard = photoCard;
    }

    public String getHealthCard() {
        return healthCard;
    }

    public void setHealthCard(String healthCard) {
        this.healthCard = healthCard;
    }

    public String getSpecialtyPic() {
        return specialtyPic;
    }

    public void setSpecialtyPic(String specialtyPic) {
        this.specialtyPic = specialtyPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVegePic() {
        return vegePic;
    }

    public void setVegePic(String vegePic) {
        this.vegePic = vegePic;
    }

    /**
     * Returns null until setPhotoUrlBm has been called, so callers should be ready to show a row
     * without this image.
     */
    public Bitmap getPhotoUrlBm() {
        return photoUrlBm;
    }

    public void setPhotoUrlBm(Bitmap photoUrlBm) {
        this.photoUrlBm = photoUrlBm;
    }

    public Bitmap getVegePicBm() {
        return vegePicBm;
    }

    public void setVegePicBm(Bitmap vegePicBm) {
        this.vegePicBm = vegePicBm;
    }

    /**
     * This class has no setter for this Bitmap, and Gson skips transient fields, so it stays null
     * unless code outside these methods writes the field.
     */
    public Bitmap getPhotoCardBm() {
        return photoCardBm;
    }

    public Bitmap getHealthCardBm() {
        return healthCardBm;
    }

    public Bitmap getSpecialtyPicBm() {
        return specialtyPicBm;
    }
}
