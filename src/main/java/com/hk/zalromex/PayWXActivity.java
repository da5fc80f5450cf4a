/*
 * Pays for one order as soon as it starts. It reads the trade number, fee and body from the
 * intent, calls Payment.pay and toasts the outcome. It then opens OrderDetailActivity with the
 * result and closes itself.
 */
package com.hk.zalromex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import pay.Payment;

/**
 * 微信支付：把订单交给支付服务，再带着结果回到订单详情
 */
public class PayWXActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		// A missing extra becomes the text "null", which is both paid against and sent back.
		String outTradeNo = in.getCharSequenceExtra("out_trade_no") + "";
		boolean paid = Payment.pay(outTradeNo, in.getDoubleExtra("total_fee", 0),
				in.getCharSequenceExtra("body") + "");
		Toast.makeText(this, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
		// 订单详情按payflag更新订单状态
		Intent back = new Intent(this, OrderDetailActivity.class);
		back.putExtra("out_trade_no", outTradeNo);
		// Sent as the string "true" or "false", not as a boolean extra.
		back.putExtra("payflag", paid ? "true" : "false");
		startActivity(back);
		finish();
	}
}
