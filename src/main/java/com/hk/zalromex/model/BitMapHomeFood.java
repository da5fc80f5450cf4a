/*
 * Holds one home-cooked staple dish listing as a plain bean, where every field is a private
 * wrapper or reference type with a matching getter and setter, and no method validates, copies or
 * derives anything. It carries two string picture fields and two Android Bitmap fields side by
 * side, and nothing in the class links a string to a Bitmap, so whoever fills it decides which
 * image goes where.
 */
package com.hk.zalromex.model;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * 主食
 */
public class BitMapHomeFood {

    /**
     * Boxed Long, so an unset id reads back as null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long id;    //编号
    private String name;    //主食名称
    private String provider;    //家常饭创建者
    private String brief;   //主食简述
    /**
     * Integer rather than int, so a count never set stays null instead of 0, and callers doing
     * arithmetic on it must check first.
     */
    private Integer haveNum;    //已完成订单
    private String detail;  //主食详述
    /**
     * Both prices are boxed Double and either may be null, so adding them without a null check
     * throws on unboxing.
     */
    private Double cookPrice; //每份价格
    private Double vegePrice; //每份配菜的固定价格
    private String homePic; //主食图片
    private Date date;  //发布日期
    private String distribution; //配送时间
    private String rangeNum;    //配送范围
    private String otherInfo;   //其他信息
    private String vegePic;
    /**
     * The Bitmap setters store the reference as given, so the same Bitmap object may be shared
     * with whatever else holds it.
     */
    private Bitmap hpIc;
    private Bitmap vpIc;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public Integer getHaveNum() {
        return haveNum;
    }

    public void setHaveNum(Integer haveNum) {
        this.haveNum = haveNum;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Double getCookPrice() {
        return cookPrice;
    }

    public void setCookPrice(Double cookPrice) {
        this.cookPrice = cookPrice;
    }

    public Double getVegePrice() {
        return vegePrice;
    }

    public void setVegePrice(Double vegePrice) {
        this.vegePrice = vegePrice;
    }

    public String getHomePic() {
        return homePic;
    }

    public void setHomePic(String homePic) {
        this.homePic = homePic;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getRangeNum() {
        return rangeNum;
    }

    public void setRangeNum(String rangeNum) {
        this.rangeNum = rangeNum;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getVegePic() {
        return vegePic;
    }

    public void setVegePic(String vegePic) {
        this.vegePic = vegePic;
    }

    public Bitmap getHpIc() {
        return hpIc;
    }

    public void setHpIc(Bitmap hpIc) {
        this.hpIc = hpIc;
    }

    public Bitmap getVpIc() {
        return vpIc;
    }

    public void setVpIc(Bitmap vpIc) {
        this.vpIc = vpIc;
    }
}
