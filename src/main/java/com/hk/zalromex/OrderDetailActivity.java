/*
 * Shows one order's details and lets the user pay for it or cancel it. When the Intent says it
 * came from "OrderFragment", the views are first filled from Intent extras. payflag then decides
 * whether an UpdateOrderAsyncTask runs. That task fetches the order by number, posts a new status
 * to the server, marks the order's coupon as used only for status "1", and refreshes the views
 * from the fetched order. Pay opens a chooser that forwards the order number, amount and
 * description to a payment activity, and pressing back twice within two seconds leaves the app.
 */
package com.hk.zalromex;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.Order;
import com.hk.zalromex.model.OrderObj;
import com.hk.zalromex.util.DataToStr;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.TitleBackView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetailActivity extends FragmentActivity implements MyScrollView.OnScrollListener , View.OnClickListener{

	private TitleBackView mTitle;
	
	private TextView cookname_tv;//厨师名字（企业名称）
	private TextView serviceaddress_tv;//服务地点
	private TextView havedish_tv;//用餐时间
	private TextView comein_tv;//几点上门
	private TextView howvege_tv;//菜品数目
	private TextView whovege_tv;//怎样采购
	private TextView orderid_tv;//订单编号
	private TextView placeordertime_tv;//下单时间
	private TextView paymoney_tv;//支付金额
	private TextView howpay_tv;//如何支付
	private ImageView orderstatus_iv;//订单状态
	private Button payorder_bt;//支付
	private Button cancelorder_bt;//取消
	/**
	 * Set in getIntentData by string concatenation, so a missing extra becomes the text "null"
	 * rather than a null reference.
	 */
	private String orderNum=null;
	private String payflag=null;
	/**
	 * Entry 0 leads to PayWXActivity and entry 1 to PayAliActivity. The third entry matches
	 * neither comparison, so choosing it only dismisses the dialog.
	 */
	private String[] selectPay = { "\u5fae\u4fe1\u652f\u4ed8", "\u652f\u4ed8\u5b9d\u652f\u4ed8" ,"\u53d6\u6d88" };
	private String id=null;
	/**
	 * Filled from the application object in initView, and sent as userName when the coupon is
	 * marked used.
	 */
	private String user=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏Title
		setContentView(R.layout.activity_orderdetail);
		// initView must run first because getIntentData writes into the views it finds. init runs
		// last, so the button visibility it sets overrides what getIntentData set from the status.
		initView();
		getIntentData();
		initTitle();
		init();
		
	}
	private void initTitle(){
		
		mTitle = (TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("\u8ba2\u5355\u8be6\u60c5");
		mTitle.setLeftButton("",
				new TitleBackView.OnLeftButtonClickListener() {

					@Override
					public void onClick(View button) {
						finish();// 点击左侧返回按钮,关闭当前页面
					}
				});
		payorder_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(OrderDetailActivity.this)
				.setTitle("\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(selectPay, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if ("\u5fae\u4fe1\u652f\u4ed8".equals(selectPay[which])) {
									
									Intent in=new Intent(OrderDetailActivity.this,PayWXActivity.class);
									in.putExtra("out_trade_no", orderid_tv.getText());
									// The amount is parsed from the displayed text, so "128.5"
									// becomes 128.5; text that is not a number throws
									// NumberFormatException inside this click handler.
									in.putExtra("total_fee", Double.parseDouble(""+paymoney_tv.getText()));
									in.putExtra("body",  whovege_tv.getText());
									startActivity(in);
									OrderDetailActivity.this.finish();
									OrderDetailActivity.this.finish();
								} else if ("\u652f\u4ed8\u5b9d\u652f\u4ed8".equals(selectPay[which])) {
									Intent in=new Intent(OrderDetailActivity.this,PayAliActivity.class);
									in.putExtra("out_trade_no", orderid_tv.getText());
									in.putExtra("total_fee", Double.parseDouble(""+paymoney_tv.getText()));
									in.putExtra("body",  whovege_tv.getText());
									startActivity(in);
									OrderDetailActivity.this.finish();
								}

								dialog.dismiss();

							}
						}).setNegativeButton("\u53d6\u6d88", null).show();
			}
		});
		cancelorder_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateOrderAsyncTask at = new UpdateOrderAsyncTask();// 实例化
				// Status "3" is sent. The toast and the hidden buttons happen immediately, without
				// waiting for the task's result.
				at.execute(orderNum,"3"); // 执行
				Toast.makeText(OrderDetailActivity.this, "\u8ba2\u5355\u5df2\u53d6\u6d88", Toast.LENGTH_SHORT).show();
				payorder_bt.setVisibility(View.INVISIBLE);
				cancelorder_bt.setVisibility(View.INVISIBLE);
				
			}
		});
	}
	private void init(){
		// "true" sends status "1" and hides both buttons, and "false" sends "0" and shows them.
		// Any other value, including the "null" left by a missing extra, starts no task, and the
		// buttons keep their state from getIntentData.
		if ("true".equals(payflag)) {
			UpdateOrderAsyncTask at = new UpdateOrderAsyncTask();// 实例化
			at.execute(orderNum,"1"); // 执行
			payorder_bt.setVisibility(View.INVISIBLE);
			cancelorder_bt.setVisibility(View.INVISIBLE);
		}else if("false".equals(payflag)){// 支付未成功；从订单列表打开时不改订单状态
			UpdateOrderAsyncTask at = new UpdateOrderAsyncTask();// 实例化
			at.execute(orderNum,"0"); // 执行
			payorder_bt.setVisibility(View.VISIBLE);
			cancelorder_bt.setVisibility(View.VISIBLE);
		}
	}
	
	private void initView() {
		cookname_tv = (TextView) findViewById(R.id.cookname_tv);
		serviceaddress_tv = (TextView) findViewById(R.id.serviceaddress_tv);
		havedish_tv = (TextView) findViewById(R.id.havedish_tv);
		comein_tv = (TextView) findViewById(R.id.comein_tv);
		howvege_tv = (TextView) findViewById(R.id.howvege_tv);
		whovege_tv = (TextView) findViewById(R.id.whovege_tv);
		orderid_tv = (TextView) findViewById(R.id.orderid_tv);
		placeordertime_tv = (TextView) findViewById(R.id.placeordertime_tv);
		paymoney_tv = (TextView) findViewById(R.id.paymoney_tv);
		howpay_tv = (TextView) findViewById(R.id.howpay_tv);
		orderstatus_iv =(ImageView) findViewById(R.id.orderstatus_iv);
		payorder_bt=(Button) findViewById(R.id.payorder_bt);
		cancelorder_bt=(Button) findViewById(R.id.cancelorder_bt);
		UserDate u=(UserDate)getApplication();
		if(u!=null){
			user=u.getUsername();
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onScroll(int scrollY) {
		
	}
	private void getIntentData() {
		Intent in =getIntent();
		// Concatenating with "" turns an absent extra into "null", and the task then queries the
		// server with that text.
		orderNum=in.getCharSequenceExtra("out_trade_no")+"";
		payflag=in.getCharSequenceExtra("payflag")+"";
		id=in.getCharSequenceExtra("id")+"";
		String wherecome=""+in.getCharSequenceExtra("wherecome");
		// Only this source pre-fills the views; otherwise they keep their layout contents until a
		// task result arrives, if one is started.
		if("OrderFragment".equals(wherecome)){
			cookname_tv.setText(""+in.getCharSequenceExtra("cookname_tv"));
			serviceaddress_tv.setText(""+in.getCharSequenceExtra("serviceAddress"));
			havedish_tv.setText(in.getCharSequenceExtra("time_tv")==null?"":""+in.getCharSequenceExtra("time_tv"));
			String te=""+in.getCharSequenceExtra("predictTime");
			// Comparing with "null" is how a missing extra shows up after the concatenation above.
			if("null".equals(te)){
			comein_tv.setText("\u63d0\u524d2\u81f34\u4e2a\u5c0f\u65f6\u4e0a\u95e8");
			}else{
				comein_tv.setText(te+"\u524d2\u81f34\u4e2a\u5c0f\u65f6\u4e0a\u95e8");
			}
			 String tem=""+in.getCharSequenceExtra("howManyVege");
			 if("null".equals(tem)){
				 howvege_tv.setText("");
			 }else{
				 // Only the text before the first newline is kept, so "3 dishes\nsoup" shows "3
				 // dishes". tp > 0 means a newline at index 0 keeps the whole text.
				 int tp=tem.indexOf("\n");
				 if(tp>0){
					 howvege_tv.setText(tem.subSequence(0, tp));
				 }
				 else{
			 howvege_tv.setText(tem);
				 }
			 }
			whovege_tv.setText(""+in.getCharSequenceExtra("vegeWay"));
			orderid_tv.setText(""+in.getCharSequenceExtra("orderid_tv"));
			placeordertime_tv.setText(""+in.getCharSequenceExtra("beginDate"));
			paymoney_tv.setText(""+in.getCharSequenceExtra("account_tv"));
			howpay_tv.setText(""+in.getCharSequenceExtra("payWay"));
			// Statuses "0" to "4" each pick an image, and "1" to "4" also hide both buttons. Any
			// other value leaves the image and buttons as laid out.
			if("0".equals(""+in.getCharSequenceExtra("status"))){
				orderstatus_iv.setImageResource(R.drawable.status_pay);
			}else if("1".equals(""+in.getCharSequenceExtra("status"))){
				orderstatus_iv.setImageResource(R.drawable.status_pay2);
				payorder_bt.setVisibility(View.INVISIBLE);
				cancelorder_bt.setVisibility(View.INVISIBLE);
			}else if("2".equals(""+in.getCharSequenceExtra("status"))){
				orderstatus_iv.setImageResource(R.drawable.status_pay3);
				payorder_bt.setVisibility(View.INVISIBLE);
				cancelorder_bt.setVisibility(View.INVISIBLE);
			}else if("3".equals(""+in.getCharSequenceExtra("status"))){
				orderstatus_iv.setImageResource(R.drawable.status_pay5);
				payorder_bt.setVisibility(View.INVISIBLE);
				cancelorder_bt.setVisibility(View.INVISIBLE);
			}else if("4".equals(""+in.getCharSequenceExtra("status"))){
				orderstatus_iv.setImageResource(R.drawable.status_pay5);
				payorder_bt.setVisibility(View.INVISIBLE);
				cancelorder_bt.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private long exitTime = 0;

	/**
	 * The same two-press exit as on the other screens: the first press within any 2000 ms window
	 * shows a toast, and the second leaves the app.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);
				} else {// android2.1
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * params[0] is the order number and params[1] is the status to post. The result is the fetched
	 * Order, or null when none was found or parsing failed.
	 */
	private class UpdateOrderAsyncTask extends AsyncTask<String, Integer, Order> {
		private ProgressDialog progDialog = null;
		private String URL="http://203.0.113.10/morder/updateorder";
		private String getOrderUrl="http://203.0.113.10/morder/getOrder";
		private String couponsUrl="http://203.0.113.10/mcoupons/update";
		public UpdateOrderAsyncTask() {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Order result) {
			super.onCancelled(result);
		}

		@Override
		protected Order doInBackground(String... params) {
			Order lh = null;
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("orderNum", params[0]+""));
			String u = HttpConnectUtil.connect(getOrderUrl, para);
			
			// A body of exactly {"order":null} means the server has no such order, so parsing is
			// skipped and null is returned.
			if(!u.equals("{\"order\":null}")){
				try {
					Gson gson = new Gson();
					OrderObj li = gson.fromJson(u,
							new TypeToken<OrderObj>() {
							}.getType());
					 // lh is set before the update requests, so if one of them throws, the empty
					 // catch swallows it and the fetched order is still returned and shown.
					 lh=li.getOrder();
					if (lh != null) {
						//更新订单
						List<NameValuePair> par = new ArrayList<NameValuePair>();
						par.add(new BasicNameValuePair("id", ""+lh.getId()));
						par.add(new BasicNameValuePair("status", params[1]+""));
						// The server's reply to the status update is not read.
						HttpConnectUtil.connect(URL, par);
						//更新优惠券：只有支付成功（状态1）才算用掉
						if(lh.getCouponsId()!=null && "1".equals(params[1])){
						List<NameValuePair> p = new ArrayList<NameValuePair>();
						p.add(new BasicNameValuePair("id", ""+lh.getCouponsId()));
						p.add(new BasicNameValuePair("isUser", "YES"));
						p.add(new BasicNameValuePair("userName", user));
						HttpConnectUtil.connect(couponsUrl, p);
						}
					} 
				}catch (Exception e) {
				}
			}
			return lh;
		}

		@Override
		protected void onPostExecute(Order result) {
			
				if (progDialog != null) {
					progDialog.dismiss();
				}
				// A null result leaves every view unchanged, only closing the spinner.
				if(result!=null){
				cookname_tv.setText(result.getSellerName());
				serviceaddress_tv.setText(result.getServiceAddress());
				havedish_tv.setText(result.getEatTime());
			if(result.getPredictTime()!=null&&!"null".equals(result.getPredictTime())){
				comein_tv.setText(result.getPredictTime()+"\u524d2\u81f34\u4e2a\u5c0f\u65f6\u4e0a\u95e8");
				}else{
					comein_tv.setText("\u63d0\u524d2\u81f34\u4e2a\u5c0f\u65f6\u4e0a\u95e8");
				}
			howvege_tv.setText(result.getHowManyVege());
			whovege_tv.setText(result.getVegeWay());
			orderid_tv.setText(result.getOrderNum());
			placeordertime_tv.setText(DataToStr.getDayStringFromDate(result.getBeginDate())+"");
			paymoney_tv.setText(result.getPrice()+"");
			howpay_tv.setText(result.getPayWay());
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner cannot be dismissed by the user; only onPostExecute closes it.
			progDialog = new ProgressDialog(OrderDetailActivity.this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setMessage("\u6b63\u5728\u52a0\u8f7d...");
			progDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
}
