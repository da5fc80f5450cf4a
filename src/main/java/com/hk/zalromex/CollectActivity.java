/*
 * Lists the user's coupons: tapping either cook_tv or chaffy_tv starts getCoupons, which shows a
 * progress dialog and loads data on a new thread. The thread posts the user name and page 0 to the
 * server and parses the JSON page with Gson. It then downloads each coupon picture and stores the
 * list in listCoupons before messaging mHandler. mHandler runs on the main thread, dismisses the
 * dialog and binds the list to collect_lv. getIntentData must run before any tap, since it reads
 * the user name from the application object.
 */
package com.hk.zalromex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.adapter.CouponsAdapter;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.Coupons;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.TitleBackView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectActivity extends Activity implements MyScrollView.OnScrollListener,
View.OnClickListener {

	private TextView cook_tv,chaffy_tv;
	private ListView collect_lv;
	private CouponsAdapter couponsAdapter = null;
	private String username=null;
	private List<Coupons> listCoupons;
	private TitleBackView mTitle;
	private long exitTime = 0;
	private ProgressDialog dialog;
	private String inputCoupons = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collect);
		getIntentData();
		initTitle();
		init();
	}

	/**
	 * Created on the main thread, so it handles messages there; what 1 carries a loaded list, and
	 * any other value, such as 0 from the error path, only closes the dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}
				// An empty or null list leaves the list view with whatever adapter it already had.
				if (listCoupons == null || listCoupons.size() == 0) {					
				} else {					
					couponsAdapter = new CouponsAdapter(CollectActivity.this,
							listCoupons);
					collect_lv.setAdapter(couponsAdapter);
				}
				break;
			default:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		};
	};
	private void initTitle() {
		mTitle=(TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("我的收藏");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {
			
			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}
	private void init() {
		collect_lv=(ListView) findViewById(R.id.collect_lv);
		cook_tv=(TextView) findViewById(R.id.cook_tv);
		chaffy_tv =(TextView) findViewById(R.id.chaffy_tv);
		cook_tv.setOnClickListener(this);
		chaffy_tv.setOnClickListener(this);
		collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
			}
		});

	}
	
	@Override
	public void onScroll(int scrollY) {
		
	}
	public void getIntentData() {
		username = ((UserDate) getApplication()).getUsername();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cook_tv:
			getCoupons("0");
			break;
		// Both tabs request with isUser 0, so they load the same data.
		case R.id.chaffy_tv:
			getCoupons("0");
			break;
		}
	}
	private void getCoupons(final String isUser) {
		Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> para = new ArrayList<NameValuePair>();
					para.add(new BasicNameValuePair("page", "0"));
					para.add(new BasicNameValuePair("userName", username));
					para.add(new BasicNameValuePair("isUser", isUser));
					String u = HttpConnectUtil.connect(
							"http://203.0.113.10/HouseKeeper/mcoupons/get",
							para);
					List<Coupons> lh = null;
					// These two bodies mean no data, so lh stays null and the handler shows
					// nothing new. A null reply throws on equals and ends in the catch branch.
					if(!u.equals("{\"page\":null}")&&!u.equals("{\"result\":null}")){
						Gson gson = new Gson();
						PageBean<Coupons> m = gson.fromJson(u, new TypeToken<PageBean<Coupons>>() {}.getType());
						lh=m.getPage();
						// Each coupon with a picture name gets its bitmap fetched from the image
						// folder by appending that name. This is one request per coupon, made
						// before the list is shown.
						for (int i = 0; i < lh.size(); i++) {
							if (lh.get(i).getCouponsPic()!=null) {
								Bitmap bp = HttpConnectUtil
										.connectPicture("http://203.0.113.10/HouseKeeper/img/"+ lh.get(i).getCouponsPic());
							lh.get(i).setCouponsPicBm(bp);
							}
							
						}
						
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = lh;
					// listCoupons is written on this worker thread before the message is sent, and
					// the handler reads it rather than msg.obj.
					listCoupons = lh;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// 获取失败：关闭对话框
					mHandler.sendEmptyMessage(0);
				}
			}
		};
		Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
		// Shown after the thread starts, but the handler's dismiss can only run once this
		// main-thread call returns, so dialog is set by then.
		dialog = ProgressDialog.show(CollectActivity.this, "", "正在获取...");
		
	}
	/**
	 * Two back presses within 2000 ms leave the app; the first only shows a toast, since exitTime
	 * starts at 0.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(CollectActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);
				} else {// android2.1
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
