/*
 * Wraps a single Order under the key "order", matching the shape of a response; getOrder returns
 * null when that key is absent.
 */
package com.hk.zalromex.model;

/*
 * 后台传过来的单个订单
 */
public class OrderObj {

    private Order order;

    public Order getOrder() {
        return order;
    }
}
