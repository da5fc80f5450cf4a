/*
 * Carries one home-cooked staple dish listing with every field of BitMapHomeFood under the same
 * names and types, plus two Integer flags and four business text fields. Each field has a plain
 * getter and setter that stores or returns the value unchanged, with no validation, copying or
 * derived values. All fields are wrapper or reference types, so any of them may read back as null
 * until set.
 */
package com.hk.zalromex.model;

import android.graphics.Bitmap;

import java.util.Date;

public class HomeFood {

    private Long id;    //编号
    private String name;    //主食名称
    private String provider;    //家常饭创建者
    private String brief;   //主食简述
    /**
     * Boxed Integer, so an unset count is null, not 0.
     */
    private Integer haveNum;    //已完成订单
    private String detail;  //主食详述
    /**
     * cookPrice and vegePrice are separate boxed Doubles and no total is computed here; summing
     * them needs both to be non-null to avoid a NullPointerException on unboxing.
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
     * hpIc and vpIc hold Bitmap references rather than paths, and the setters keep the caller's
     * object as is, with no link to homePic or vegePic.
     */
    private Bitmap hpIc;
    private Bitmap vpIc;
    /**
     * isBanner and isHome are Integer, not boolean, so they can be null or any int, and nothing
     * here limits them to two values.
     */
    private Integer isBanner;
    private Integer isHome;
    /**
     * The four business fields are free text with no format checks, so a phone number or URL is
     * stored exactly as given.
     */
    private String businessName;
    private String businessPhone;
    private String businessUrl;
    private String businessOther;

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

    /**
     * getIsHome and setIsHome sit between getDetail and setDetail, and accessor order in the class
     * has no effect on behaviour.
     */
    public Integer getIsHome() {
        return isHome;
    }

    public void setIsHome(Integer isHome) {
        this.isHome = isHome;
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

    public Integer getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(Integer isBanner) {
        this.isBanner = isBanner;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public String getBusinessOther() {
        return businessOther;
    }

    public void setBusinessOther(String businessOther) {
        this.businessOther = businessOther;
    }
}
