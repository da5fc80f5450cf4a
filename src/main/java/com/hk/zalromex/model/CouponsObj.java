/*
 * Wraps a single Coupons value behind one getter and setter.
 */
package com.hk.zalromex.model;

public class CouponsObj {

    private Coupons coupons;

    public Coupons getCoupons() {
        return coupons;
    }

    public void setCoupons(Coupons coupons) {
        this.coupons = coupons;
    }
}
