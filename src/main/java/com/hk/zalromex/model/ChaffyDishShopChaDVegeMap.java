/*
 * Plain bean for one link row joining a shop id to a vegetable id, with a price of its own for
 * that pairing; getters and setters store and return values unchanged.
 */
package com.hk.zalromex.model;

/**
 * 专门用来与商家联系的中间表
 */
public class ChaffyDishShopChaDVegeMap {

    private Long id;
    private Long chaffyDishShopsId; //陪嫁店编号
    private Long chaffyDishVegeId; //陪嫁菜编号
    /**
     * Boxed Double, so a pairing with no price set reads back as null.
     */
    private Double price;   //在该中间表中的价格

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
