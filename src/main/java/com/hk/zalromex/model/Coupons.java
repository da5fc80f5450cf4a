/*
 * Holds one coupon of a user: its code, amount, validity dates, use state and picture reference.
 * id, both dates and couponsPic have no setter, so they come only from construction or Gson. The
 * picture Bitmap is filled separately through its setter.
 */
package com.hk.zalromex.model;

import android.graphics.Bitmap;

import java.util.Date;

/*
 * 优惠券
 */
public class Coupons {

    private Long id;    //编号
    private String name;    //优惠码
    private Double price;    //优惠金额
    private Date beginDate;    //开始日期
    /**
     * The getters hand back the same mutable Date objects, so changing a returned Date changes
     * this coupon.
     */
    private Date finshDate;    //结束日期
    /**
     * This is a string flag, not a boolean, so compare it with equals. Any value other than YES or
     * OUT, null included, counts as unused.
     */
    private String isUser;    //YES已使用，OUT已过期，其他未使用
    private String userName;    //所属用户
    private String couponsPic;    //优惠券图片
    /**
     * 图片对象只在本机下载后设置；transient使Gson不转换它们。
     */
    private transient Bitmap couponsPicBm;    //优惠券图片对象

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getFinshDate() {
        return finshDate;
    }

    public String getIsUser() {
        return isUser;
    }

    public void setIsUser(String isUser) {
        this.isUser = isUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCouponsPic() {
        return couponsPic;
    }

    public Bitmap getCouponsPicBm() {
        return couponsPicBm;
    }

    public void setCouponsPicBm(Bitmap couponsPicBm) {
        this.couponsPicBm = couponsPicBm;
    }
}
