/*
 * Holds one order: seller and customer, price and quantity, addresses, times, meal options,
 * payment, coupon and status. Fifteen of the nineteen fields have a setter. amount,
 * dispatchAddress, chaffyOrCook and direct are read-only here, so only construction or a field
 * mapper can set them. Nothing is checked or derived between fields, so price is stored as given
 * and is never recomputed from amount or a coupon.
 */
package com.hk.zalromex.model;

import java.util.Date;

/*
 * 订单
 */
public class Order {

    private Long id;    //编号
    /**
     * The order number is text separate from the numeric id. Compare it with equals; it is never
     * parsed here.
     */
    private String orderNum;    //订单号
    private String orderName;    //订单名称
    private String sellerName;    //厨师
    private String consumerName;    //下单用户
    /**
     * Boxed Double: it is null when absent, so unboxing it without a check throws.
     */
    private Double price;    //价钱
    private Integer amount;    //份数
    private String serviceAddress;    //服务地址
    private String dispatchAddress;    //配送地址
    /**
     * The times are plain text in whatever format the caller or server chose; nothing here parses
     * or orders them.
     */
    private String eatTime;    //用餐时间
    private String predictTime;    //上门时间
    private String howManyVege;    //几人套餐
    private String vegeWay;    //配菜方式
    private String payWay;    //支付方式
    private String chaffyOrCook;    //火锅或厨师
    private String direct;    //直接下单
    /**
     * Holds a coupon id, the same kind of value as Coupons.getId, not the Coupons object itself.
     * It is null when no coupon is set.
     */
    private Long couponsId;    //使用的优惠券
    /**
     * The status codes are not defined in this class, so any Integer, or null, is accepted.
     */
    private Integer status;    //订单状态
    /**
     * Unlike eatTime and predictTime, this is a Date. The getter and setter share the same mutable
     * object with the caller.
     */
    private Date beginDate;    //下单时间

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getDispatchAddress() {
        return dispatchAddress;
    }

    public String getEatTime() {
        return eatTime;
    }

    public void setEatTime(String eatTime) {
        this.eatTime = eatTime;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public String getHowManyVege() {
        return howManyVege;
    }

    public void setHowManyVege(String howManyVege) {
        this.howManyVege = howManyVege;
    }

    public String getVegeWay() {
        return vegeWay;
    }

    public void setVegeWay(String vegeWay) {
        this.vegeWay = vegeWay;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getChaffyOrCook() {
        return chaffyOrCook;
    }

    public String getDirect() {
        return direct;
    }

    public Long getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(Long couponsId) {
        this.couponsId = couponsId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }
}
