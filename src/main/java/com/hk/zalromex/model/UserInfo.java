/*
 * Holds a cook's profile details with getters only, so every value comes from construction or Gson
 * filling the fields by name. The fields match CookVegetableMap's profile fields by name and type,
 * so each value can be passed into the matching setter there. Age, counts, scores and coordinates
 * are boxed, so missing values read as null, not 0.
 */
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
    /**
     * bookNum is a count but comes as a boxed Integer, so callers must check for null before
     * adding to it.
     */
    private Integer bookNum;    //预定次数
    private String oldKitchen;    //厨龄
    private Integer service;    //服务评分
    private Integer taste;    //口味评分

    public String getAddress() {
        return address;
    }

    public Integer getAge() {
        return age;
    }

    public String getBrief() {
        return brief;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Double getLongititude() {
        return longititude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getRangNum() {
        return rangNum;
    }

    public String getGoodVege() {
        return goodVege;
    }

    public Integer getBookNum() {
        return bookNum;
    }

    public String getOldKitchen() {
        return oldKitchen;
    }

    public Integer getService() {
        return service;
    }

    public Integer getTaste() {
        return taste;
    }
}
