package com.hk.zalromex;

/**
 * 支付宝支付：与微信支付相同，把订单交给支付服务，再带着结果回到订单详情
 */
public class PayAliActivity extends PayWXActivity {
}
