/*
 * Plain bean joining shop and vegetable ids with text copied from both sides, so a single object
 * carries the shop's name, address, brief and hours next to the vegetable's name and category.
 * Accessors store and return fields unchanged, and nothing keeps the copied text in step with the
 * ids.
 */
package com.hk.zalromex.model;

/**
 * 用来与顾客进行联系的中间表
 */
public class ChaffyDishShopChaffyDishVege {

    private Long id;
    /**
     * Both ids are boxed Long and may be null when unset, and nothing here checks that they match
     * the copied names.
     */
    private Long chaffyDishShopsId; //陪嫁店编号
    private Long chaffyDishVegeId;  //陪嫁菜编号
    private String shopName;    //商店名
    private String address; //地址
    private String brief;   //简介
    /**
     * Business hours are a free-form String, with no parsing or format check here.
     */
    private String business;    //营业时间
    private String vegeName;    //陪嫁菜名
    private String category;    //陪嫁菜类别

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChaffyDishShopsId() {
        return chaffyDishShopsId;
    }

    public void setChaffyDishShopsId(Long chaffyDishShopsId) {
        this.chaffyDishShopsId = chaffyDishShopsId;
    }

    public Long getChaffyDishVegeId() {
        return chaffyDishVegeId;
    }

    public void setChaffyDishVegeId(Long chaffyDishVegeId) {
        this.chaffyDishVegeId = chaffyDishVegeId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getVegeName() {
        return vegeName;
    }

    public void setVegeName(String vegeName) {
        this.vegeName = vegeName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
