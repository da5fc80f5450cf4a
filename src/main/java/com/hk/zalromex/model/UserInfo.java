package com.hk.zalromex.model;

/*
 * 厨师详细信息
 */
public class UserInfo {

    private String address;    //地址
    private Integer age;    //年龄
    private String brief;    //简介
    private String sex;    //性别
    private String phoneNumber;    //电话
    private Double longititude;    //经度
    private Double latitude;    //纬度
    private String nativePlace;    //籍贯
    private String goodAt;    //擅长
    private String rangNum;    //服务范围
    private String goodVege;    //拿手菜
    private Integer bookNum;    //预定次数
    private String oldKitchen;    //厨龄
    private Integer service;    //服务评分
    private Integer taste;    //口味评分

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
}
