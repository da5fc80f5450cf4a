/*
 * Submits a new order to the server on a background thread and reports the outcome with a toast.
 * onPreExecute shows a spinner that cannot be cancelled. doInBackground turns the first Order into
 * form pairs, sends them through HttpConnectUtil.connect, and reduces the reply to "sucess" or
 * "fail". onPostExecute dismisses the spinner and shows a success or failure toast. Both UI steps
 * rely on the Context given to a constructor.
 */
package com.hk.zalromex.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.hk.zalromex.model.Order;
import com.hk.zalromex.util.HttpConnectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddOrderAsyncTask extends AsyncTask<Order, Integer, String> {

	private static String URL = "http://203.0.113.10/morder/add";
	private Context context;
	/**
	 * Read only in onPostExecute. Success shows the same toast whether the value is 0 or 1.
	 */
	private Integer flag = 0;
	private ProgressDialog progDialog = null;
	private String imageUrl = "http://203.0.113.10/img/";

	public AddOrderAsyncTask() {
	}

	public AddOrderAsyncTask(Context context) {
		this.context = context;
	}

	public AddOrderAsyncTask(Context context, Integer flag) {
		this.context = context;
		this.flag = flag;
	}

	/**
	 * 后台线程
	 */
	@Override
	protected String doInBackground(Order... params) {
		// Only params[0] is read. Adding "" turns null fields into the text "null", except for the
		// amount and couponsId fields handled below.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("sellerName", params[0].getSellerName()
				+ ""));
		para.add(new BasicNameValuePair("consumerName", params[0]
				.getConsumerName() + ""));
		para.add(new BasicNameValuePair("orderName", params[0].getOrderName()
				+ ""));
		para.add(new BasicNameValuePair("price", params[0].getPrice() + ""));
		// A null amount is sent as "1", so an order without an amount counts as a single item.
		para.add(new BasicNameValuePair("amount", (params[0].getAmount() == null) ? "1":params[0].getAmount() + ""));
		para.add(new BasicNameValuePair("serviceAddress", params[0].getServiceAddress()
				+ ""));
		para.add(new BasicNameValuePair("dispatchAddress", params[0].getDispatchAddress()
				+ ""));
		para.add(new BasicNameValuePair("eatTime", params[0].getEatTime() + ""));
		para.add(new BasicNameValuePair("predictTime", params[0].getPredictTime()
				+ ""));
		para.add(new BasicNameValuePair("howManyVege", params[0].getHowManyVege()
				+ ""));
		para.add(new BasicNameValuePair("vegeWay", params[0].getVegeWay() + ""));
		para.add(new BasicNameValuePair("payWay", params[0].getPayWay() + ""));
		
		para.add(new BasicNameValuePair("orderNum", params[0].getOrderNum() + ""));
		para.add(new BasicNameValuePair("chaffyOrCook", params[0].getChaffyOrCook() + ""));
		para.add(new BasicNameValuePair("direct", params[0].getDirect() + ""));
		// A null coupon is left out of the request entirely, so the server receives no couponsId
		// key rather than "null".
		if (params[0].getCouponsId() != null) {
			para.add(new BasicNameValuePair("couponsId", params[0].getCouponsId() + ""));
		}
		// 发送请求并返回结果
		String result = HttpConnectUtil.connect(URL, para);
		// Anything but the exact reply "sucess", including null, becomes "fail".
		return ("sucess".equals(result)) ? "sucess" : "fail";
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onCancelled(String result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(String result) {
		if (progDialog != null) {
			progDialog.dismiss();
		}
		// Success with a flag other than 0 or 1 falls to the else branch and shows the failure
		// toast.
		if ("sucess".equals(result) && flag.intValue() == 0) {
			Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
		} else if ("sucess".equals(result) && flag.intValue() == 1) {
			Toast.makeText(context, "下单成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(context);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);// 点击返回也不能关闭旋转框
		progDialog.setMessage("正在生成订单...");
		progDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
