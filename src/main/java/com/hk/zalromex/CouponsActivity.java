/*
 * Loads the user's coupons on worker threads and shows them in coupons_lv, either by status
 * through getCoupons() and mHandler or by a typed code through ru and handler. The two paths share
 * listCoupons: getCoupons() replaces it, while a code lookup appends to it and rebuilds the
 * adapter. Each path shows its own ProgressDialog, dialog or dialog1, and its handler dismisses it
 * on the main thread. onCreate calls getIntentData() first, so username is set before any button
 * can start a load.
 */
package com.hk.zalromex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.adapter.CouponsAdapter;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.Coupons;
import com.hk.zalromex.model.CouponsObj;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.TitleBackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//优惠券列表：可按当前有效/过去无效查询，也可输入优惠码查询，选中的优惠券通过结果码5返回
public class CouponsActivity extends Activity implements MyScrollView.OnScrollListener,
		View.OnClickListener {
	private TextView past_tv, now_tv;
	private Button notuse_bt;

	

	private ListView coupons_lv;
	private TitleBackView mTitle;
	private ProgressDialog dialog;
	private CouponsAdapter couponsAdapter = null;
	private LinearLayout coupons_bar_ll;
	/**
	 * Read from the UserDate application object and sent as the "userName" parameter.
	 */
	private String username = null;
	/**
	 * Set on the main thread from the dialog text before ru's thread starts, then read by ru.
	 */
	private String inputCoupons = null;
	/**
	 * Dialog for the code lookup only; the status lookup uses dialog.
	 */
	private ProgressDialog dialog1 = null;

	/**
	 * Handles the coupon-code lookup and closes dialog1, the dialog shown for the lookup.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 取消程序对话框
			if (dialog1 != null) {
				dialog1.dismiss();
			}

			// what 0 means the reply could not be turned into an object or the request failed;
			// what 1 carries the Coupons from the reply, which may itself be null.
			switch (msg.what) {
			case 0:
				Toast.makeText(CouponsActivity.this, "优惠码不存在", Toast.LENGTH_SHORT).show();
				break;
			case 1:

				if (msg.obj != null) {
					Coupons cs = (Coupons) msg.obj;
					// Appends to the list last loaded by getCoupons(), or to a new one if none is loaded.
					if (listCoupons == null) listCoupons = new ArrayList<Coupons>();
					listCoupons.add(cs);
					// A new adapter is built and set each time instead of notifying the old one.
					couponsAdapter = new CouponsAdapter(CouponsActivity.this,
							listCoupons);
					// 调用ListView的setAdapter方法，为ListView绑定适配器
					coupons_lv.setAdapter(couponsAdapter);
				} else {
					Toast.makeText(CouponsActivity.this, "优惠码不能使用", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Code lookups go to this endpoint with the code as the "name" parameter.
	 */
	private String URL = "http://203.0.113.10/mcoupons/find";
	/**
	 * Runs on its own thread, started from the dialog's confirm button, and reports only through
	 * handler.
	 */
	private Runnable ru = new Runnable() {

		@Override
		public void run() {

			// One Message serves both outcomes; the catch sets what to 0 before sending it.
			Message msg = new Message();
			try {
				List<NameValuePair> par = new ArrayList<NameValuePair>();

				par.add(new BasicNameValuePair("name", inputCoupons));
				String u = HttpConnectUtil.connect(URL, par);
				Gson gson = new Gson();

				// 解析json
				CouponsObj li = gson.fromJson(u,
						new TypeToken<CouponsObj>() {
						}.getType());

				// Gson returns null for an empty reply, which is reported the same way as an
				// unknown code.
				if (li != null) {
					msg.obj = li.getCoupons();
					msg.what = 1;
				} else {
					msg.what = 0;
				}

				handler.sendMessage(msg);

			} catch (Throwable e) {

				// Catching Throwable means parse errors as well as network failures end in the
				// "优惠码不存在" toast rather than an unhandled crash on the worker thread.
				e.printStackTrace();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Written by the getCoupons worker thread and by handler on the main thread; mHandler reads it
	 * to fill the list.
	 */
	private List<Coupons> listCoupons;
	/**
	 * Receives the result of getCoupons(); the dialog is dismissed in every branch so it never stays
	 * on screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}
				// listCoupons is null when the server replies with a null page: the list is then emptied.
				couponsAdapter = new CouponsAdapter(CouponsActivity.this,
						listCoupons != null ? listCoupons : new ArrayList<Coupons>());
				// 调用ListView的setAdapter方法，为ListView绑定适配器
				coupons_lv.setAdapter(couponsAdapter);
				break;
			default:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_coupons);
		// Must run before init so username holds a value before any click can reach getCoupons.
		getIntentData();
		initTitle();
		init();
	}

	private void initTitle() {
		mTitle = (TitleBackView) findViewById(R.id.title);

		mTitle.setTitle("");

		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				// Callers other than SettingsFragment get result code 5 with "NOTUse", the same as
				// pressing notuse_bt.
				Intent ine = getIntent();

				// With no "wherecome" extra the text becomes "null", so the screen acts as if it
				// was not opened from settings.
				String name = ine.getCharSequenceExtra("wherecome") + "";
				if (!"SettingsFragment".equals(name)) {
					// 不是从设置页面来的，返回“不使用”的结果

					Intent in = new Intent();
					in.putExtra("NOTUse", "NOTUse");
					setResult(5, in);
					finish();
				} else {
					// 从设置页面来的，直接返回
					finish();
				}

			}
		});

		mTitle.setRightButton("", new TitleBackView.OnRightButtonClickListener() {

			@Override
			public void onClick(View button) {

				// A fresh EditText is made for each dialog, so earlier input is not kept.
				final EditText et = new EditText(CouponsActivity.this);
				new AlertDialog.Builder(CouponsActivity.this).setTitle("请输入")
						.setIcon(android.R.drawable.ic_dialog_info).setView(et)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Stored before the thread starts so ru reads the code just typed.
								inputCoupons = et.getText() + "";
								dialog1 = ProgressDialog.show(
										CouponsActivity.this, "提示", "正在获取...");
								Thread th = new Thread(ru);
								th.start();
							}
						})
						.setNegativeButton("取消", null)
						.show();

			}

		});

	}

	private void init() {
		coupons_lv = (ListView) findViewById(R.id.coupons_lv);

		past_tv = (TextView) findViewById(R.id.past_tv);
		now_tv = (TextView) findViewById(R.id.now_tv);
		notuse_bt = (Button) findViewById(R.id.notuse_bt);

		past_tv.setOnClickListener(this);
		now_tv.setOnClickListener(this);
		notuse_bt.setOnClickListener(this);

		coupons_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Rows are read as HashMaps keyed by "name", "price_tv" and "id"; each
						// goes back as a String under result code 5, and a missing key becomes
						// "null".
						HashMap<String, Object> map = (HashMap<String, Object>) coupons_lv
								.getItemAtPosition(position);

						Intent in = new Intent();
						in.putExtra("coupons", map.get("name") + "");

						in.putExtra("couponsprice", map.get("price_tv") + "");
						in.putExtra("id", map.get("id") + "");

						setResult(5, in);
						finish();

					}
				});
	}

	@Override
	public void onScroll(int scrollY) {
	}

	/**
	 * Takes the user name from the application object, not from the Intent.
	 */
	public void getIntentData() {
		username = ((UserDate) getApplication()).getUsername();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.now_tv:// 当前有效的

			getCoupons("YES");

			break;
		case R.id.past_tv:// 过去无效的
			getCoupons("NO");

			break;

		case R.id.notuse_bt:// 不使用

			Intent in = new Intent();
			in.putExtra("NOTUse", "NOTUse");
			setResult(5, in);
			finish();
			break;

		}

	}

	/**
	 * isUser is sent as given ("YES" from now_tv, "NO" from past_tv), and only page 0 is
	 * requested.
	 */
	private void getCoupons(final String isUser) {

		Runnable loadRunnable = new Runnable() {

			@Override
			public void run() {

				try {

					List<NameValuePair> para = new ArrayList<NameValuePair>();
					// 页码传0

					para.add(new BasicNameValuePair("page", "0"));
					para.add(new BasicNameValuePair("userName", username));
					para.add(new BasicNameValuePair("isUser", isUser));

					String u = HttpConnectUtil
							.connect(
									"http://203.0.113.10/HouseKeeper/mcoupons/get",
									para);

					// 解析json
					List<Coupons> lh = null;
					// These two exact replies mean there are no coupons: lh stays null and
					// mHandler shows an empty list.
					if (!u.equals("{\"page\":null}")
							&& !u.equals("{\"result\":null}")) {
						Gson gson = new Gson();
						PageBean<Coupons> m = gson
								.fromJson(
										u,
										new TypeToken<PageBean<Coupons>>() {
										}.getType());
						lh = m.getPage();
						for (int i = 0; i < lh.size(); i++) {

							if (lh.get(i).getCouponsPic() != null) {
								
								// Each coupon that names a picture has its bitmap downloaded here,
								// one request per coupon, before the list reaches the main thread.
								Bitmap bp = HttpConnectUtil
										.connectPicture("http://203.0.113.10/HouseKeeper/img/" + lh.get(i).getCouponsPic());
								lh.get(i).setCouponsPicBm(bp);
							}
						}
					}
					// 定义message
					Message msg = new Message();

					msg.what = 1;
					msg.obj = lh;
					// 传递lh
					listCoupons = lh;
					// mHandler builds its adapter from listCoupons rather than msg.obj, which is
					// why the field is assigned before the message is sent.
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					// 获取失败：关闭对话框
					mHandler.sendEmptyMessage(0);
				}
			}
		};

		// 启动线程
		final Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
		// The dialog is shown after the thread starts; mHandler runs its messages on the main
		// thread only after this method returns, so dismiss comes after show.
		dialog = ProgressDialog.show(this, "", "正在获取...");
	}

	private long exitTime = 0;

	/**
	 * Same two-press rule as the other screens: a toast first, then leaving for the home screen
	 * and ending the process if the second press comes within 2000 ms.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast toast = Toast.makeText(CouponsActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT);

				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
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
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
