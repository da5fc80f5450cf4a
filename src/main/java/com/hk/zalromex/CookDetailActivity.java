/*
 * Displays one cook's profile and keeps it up to date while the screen is open. The text fields
 * and the cook photo are filled from Intent extras. Three worker threads download and compress the
 * specialty-dish, health-card and ID-card images, and one thread fetches the cook's schedule.
 * Workers hand their results to the main thread through two Handlers, keyed by msg.what. Each
 * worker is paired with a ProgressDialog that its handler case dismisses. Scroll callbacks keep a
 * copy of the buy bar pinned to the top, and a quick second press of Back leaves the app.
 */
package com.hk.zalromex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.model.CookWeek;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.util.CompressImage;
import com.hk.zalromex.util.CookHourUtil;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.CalendarUtilView;
import com.hk.zalromex.view.HourUtilView;
import com.hk.zalromex.view.SlideShowView;
import com.hk.zalromex.view.TitleBackView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements MyScrollView.OnScrollListener so that onScroll can reposition mTopBuyLayout on every
 * scroll and layout pass.
 */
public class CookDetailActivity extends FragmentActivity implements MyScrollView.OnScrollListener,
		View.OnClickListener {
	// 排期
	private List<CookWeek> listday;
	// 顶部购买按钮布局
	private LinearLayout mTopBuyLayout;
	// 定义滚动View
	private MyScrollView myScrollView;
	// 购买按钮布局
	private LinearLayout mBuyLayout;
	private Button buyed_bt;
	private Button morecomment_bt;
	private LinearLayout linLayout;
	// 窗口
	private LinearLayout layout;
	private PopupWindow mPopWin;
	private CalendarUtilView calendar;
	private HourUtilView hour;
	// 套餐选择
	private RadioGroup selectvege_rg;
	// 选择下单套餐
	private String selectDate = null;
	private String selectDay = null;
	private String selectHour = null;
	private String selectVege = null;
	// 文本控件
	private TextView cookname_tv, bookpeople_tv, kouwei_tv, fuwu_tv, juli_tv,
			cookdetail_tv, buyed_tv, rangnum_tv, goodvege_tv, oldKitchen_tv,
			nativePlace_tv, sex_tv, age_tv;
	private TextView date_tv, one_tv, two_tv, three_tv, four_tv, five_tv,
			six_tv, seven_tv;
	// 编号
	private String specialtyPic = null;
	private String healthCard = null;
	private String photoCard = null;
	// URL
	private String imageUrl = "http://203.0.113.1/img/";
	private String name;
	/**
	 * Created as a field of the activity, so it handles messages on the main thread, where the day
	 * labels can be touched safely. Only getday sends what 1, on both success and failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialogc != null) {
					dialogc.dismiss();
				}
				Date da = new Date();
				// With no schedule, the seven labels count from the device's current date;
				// otherwise the base date is the first entry's getCurrentDate(). Offsets 0 through
				// 6 go to CookWeek.getStrDate with that base.
				if (listday == null || listday.size() == 0) {
					one_tv.setText(CookWeek.getStrDate(0, da));
					two_tv.setText(CookWeek.getStrDate(1, da));
					three_tv.setText(CookWeek.getStrDate(2, da));
					four_tv.setText(CookWeek.getStrDate(3, da));
					five_tv.setText(CookWeek.getStrDate(4, da));
					six_tv.setText(CookWeek.getStrDate(5, da));
					seven_tv.setText(CookWeek.getStrDate(6, da));
				} else {
					da = listday.get(0).getCurrentDate();
					one_tv.setText(CookWeek.getStrDate(0, da));
					two_tv.setText(CookWeek.getStrDate(1, da));
					three_tv.setText(CookWeek.getStrDate(2, da));
					four_tv.setText(CookWeek.getStrDate(3, da));
					five_tv.setText(CookWeek.getStrDate(4, da));
					six_tv.setText(CookWeek.getStrDate(5, da));
					seven_tv.setText(CookWeek.getStrDate(6, da));
				}
				break;
			// Any other code only closes the schedule dialog and leaves the labels unchanged.
			default:
				if (dialogc != null) {
					dialogc.dismiss();
				}
				break;
			}
		}
	};
	// 图片
	private ImageView cookname_iv, nashoucai_iv, shenfenzheng_iv,
			jiankangzheng_iv;
	private ProgressDialog dialog = null;
	private ProgressDialog dialogj = null;
	private ProgressDialog dialogs = null;
	/**
	 * Routes the image threads' results: what 1 goes to the specialty image, 2 to the health card
	 * and 3 to the ID card. Each case first dismisses the ProgressDialog its thread opened.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}
				Bitmap bt = null;
				if (msg.obj != null) {
					bt = (Bitmap) msg.obj;
				}
				// A failed download sends a null obj, and setImageBitmap(null) leaves the view
				// blank rather than showing a stale image.
				nashoucai_iv.setImageBitmap(bt);
				break;
			case 2:
				if (dialogj != null) {
					dialogj.dismiss();
				}
				Bitmap b = null;
				if (msg.obj != null) {
					b = (Bitmap) msg.obj;
				}
				jiankangzheng_iv.setImageBitmap(b);
				break;
			case 3:
				if (dialogs != null) {
					dialogs.dismiss();
				}
				Bitmap bp = null;
				if (msg.obj != null) {
					bp = (Bitmap) msg.obj;
				}
				shenfenzheng_iv.setImageBitmap(bp);
				break;
			default:
				break;
			}
		}
	};
	// 定义头部组件
	private TitleBackView mTitle;
	// 轮播图
	private SlideShowView slideshowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the framework throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cook_detail);
		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = (LinearLayout) findViewById(R.id.buy);
		mTopBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);
		buyed_bt = (Button) findViewById(R.id.buyed_bt);
		morecomment_bt = (Button) findViewById(R.id.morecomment_bt);
		linLayout = (LinearLayout) findViewById(R.id.cook_detail_ll);
		cookname_tv = (TextView) findViewById(R.id.cookname_tv);
		bookpeople_tv = (TextView) findViewById(R.id.bookpeople_tv);
		kouwei_tv = (TextView) findViewById(R.id.kouwei_tv);
		fuwu_tv = (TextView) findViewById(R.id.fuwu_tv);
		juli_tv = (TextView) findViewById(R.id.juli_tv);
		cookdetail_tv = (TextView) findViewById(R.id.cookdetail_tv);
		buyed_tv = (TextView) findViewById(R.id.buyed_tv);
		cookname_iv = (ImageView) findViewById(R.id.cookname_iv);
		nashoucai_iv = (ImageView) findViewById(R.id.nashoucai_iv);
		shenfenzheng_iv = (ImageView) findViewById(R.id.shenfenzheng_iv);
		jiankangzheng_iv = (ImageView) findViewById(R.id.jiankangzheng_iv);
		rangnum_tv = (TextView) findViewById(R.id.rangnum_tv);
		goodvege_tv = (TextView) findViewById(R.id.goodvege_tv);
		oldKitchen_tv = (TextView) findViewById(R.id.oldKitchen_tv);
		nativePlace_tv = (TextView) findViewById(R.id.nativePlace_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		age_tv = (TextView) findViewById(R.id.age_tv);
		one_tv = (TextView) findViewById(R.id.one_tv);
		two_tv = (TextView) findViewById(R.id.two_tv);
		three_tv = (TextView) findViewById(R.id.three_tv);
		four_tv = (TextView) findViewById(R.id.four_tv);
		five_tv = (TextView) findViewById(R.id.five_tv);
		six_tv = (TextView) findViewById(R.id.six_tv);
		seven_tv = (TextView) findViewById(R.id.seven_tv);
		// 轮播图
		slideshowView = (SlideShowView) findViewById(R.id.slideshowView);
		// 显示介绍信息
		getIntentData();
		// 头部
		initTitle();
		// Relies on name from getIntentData; it is sent to the server as userName.
		getday();
		myScrollView.setOnScrollListener(this);
		// A layout pass puts mTopBuyLayout back at its XML position, so onScroll is re-run after
		// every global layout to re-pin it at the current scroll offset.
		findViewById(R.id.cook_detail_ll).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScroll(myScrollView.getScrollY());
					}
				});
		buyed_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotip();
			}
		});
		morecomment_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(CookDetailActivity.this,
						CommentActivity.class);
				// Passes the cook name as it is displayed, so a missing extra arrives as the text
				// "null".
				in.putExtra("cookname", cookname_tv.getText());
				startActivity(in);
			}
		});
	}

	// 提示
	private void gotip() {
		// Both buttons only close the dialog; no order is placed from here.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(
						"目前系统不支持线上点选厨师功能，下单后我们会主动与订单中的联系人取得联系，客服人员将根据情况尽量为您安排您有意向的厨师为您服务")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	// 头部组件加载
	private void initTitle() {
		mTitle = (TitleBackView) findViewById(R.id.title);
		// name can be the literal "null" when the extra was absent, because getIntentData
		// concatenates with "".
		mTitle.setTitle(name);
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}

	@Override
	public void onScroll(int scrollY) {
		// Keeps the bar at whichever is lower, its in-content position or the top of the visible
		// area. Example: with mBuyLayout's top at 600, scrollY 200 gives 600, so the bar covers
		// the in-content one. ScrollY 800 gives 800, so it sticks to the top edge while scrolling
		// on.
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
		mTopBuyLayout.layout(0, mBuyLayout2ParentTop,
				mTopBuyLayout.getWidth(), mBuyLayout2ParentTop
						+ mTopBuyLayout.getHeight());
	}

	@Override
	public void onClick(View arg0) {
	}

	@SuppressLint("InflateParams")
	private void showCaledarNewWindow(int width, int height, int maxWidth) {
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.cook_detail_book_calendarnew, null);
		calendar = (CalendarUtilView) layout.findViewById(R.id.calendar);
		cdbc_pay_bt = (Button) layout.findViewById(R.id.cdbc_pay_bt);
		date_tv = (TextView) layout.findViewById(R.id.date_tv);
		hour = (HourUtilView) layout.findViewById(R.id.hour_view);
		selectvege_rg = (RadioGroup) layout.findViewById(R.id.selectvege_rg);
		// 显示年月
		date_tv.setText(calendar.getYearMonth());
		initHour(layout);
		calendar.setClickListener(new CalendarUtilView.OnTextViewClickListener() {

			@Override
			public void onClick(View button) {
				selectDate = calendar.getSelect();
				selectDay = calendar.getSeleDay();
				judge();
			}
		});
		cdbc_pay_bt.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View arg0) {
				if (selectDate != null && selectDay != null
						&& selectHour != null && selectVege != null) {
					Intent in = new Intent(CookDetailActivity.this,
							CookPlaceOrderActivity.class);
					in.putExtra("selectDate", selectDate);
					in.putExtra("selectDay", selectDay);
					in.putExtra("selectHour", selectHour);
					in.putExtra("selectVege", selectVege);
					startActivity(in);
				} else {
					Toast.makeText(CookDetailActivity.this, "请选择时间和套餐", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		hour.setClickListener(new HourUtilView.OnTextViewClickListener() {

			@Override
			public void onClick(View button) {
				selectHour = hour.getSelect();
			}
		});
		selectvege_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup rg, int checkedId) {
						RadioButton radioButton = (RadioButton) layout
								.findViewById(selectvege_rg
										.getCheckedRadioButtonId());
						selectVege = radioButton.getText().toString();
					}
				});
		mPopWin = new PopupWindow(layout, width, height * 12 / 16, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(buyed_bt, 5, 1);
		mPopWin.update();
		backgroundAlpha(224);
		mPopWin.setOnDismissListener(new poponDismissListener());

	}

	// 使窗体背景半透明
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	// 关闭弹出窗口，复原背景
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
			layout.setVisibility(View.INVISIBLE);
		}
	}

	private Button cdbc_pay_bt;

	/**
	 * CharSequence extras are turned into Strings with + "", so an absent extra becomes "null",
	 * not null. The single catch of Throwable means any failure skips every later field silently.
	 */
	public void getIntentData() {
		// 获取传值
		Intent in = getIntent();

		try {
			healthCard = in.getCharSequenceExtra("healthCard") + "";
			photoCard = in.getCharSequenceExtra("photoCard") + "";
			specialtyPic = in.getCharSequenceExtra("specialtyPic") + "";
			name = in.getCharSequenceExtra("cookname_tv") + "";
			cookname_tv.setText(name);
			// Each call starts its download thread and shows its own ProgressDialog, so three
			// dialogs can be stacked at once.
			startThreadspe();
			startThreadjian();
			startThreadshen();
			bookpeople_tv.setText(in.getCharSequenceExtra("yuding_tv"));
			String kouwei = in.getCharSequenceExtra("kouwei_tv") + "";
			String fuwu = in.getCharSequenceExtra("fuwu_tv") + "";
			// Keeps only the text after the first full-width colon; a value shaped like "口味：4.8"
			// becomes "4.8". A non-null value without that colon throws at index 1, and the catch
			// then skips all remaining fields.
			kouwei_tv.setText("null".equals(kouwei) ? "" : kouwei.split("：")[1]);
			fuwu_tv.setText("null".equals(fuwu) ? "" : fuwu.split("：")[1]);
			juli_tv.setText(in.getCharSequenceExtra("juli_tv"));
			cookdetail_tv.setText(in.getCharSequenceExtra("info_tv"));
			buyed_tv.setText(in.getCharSequenceExtra("yuding_tv"));
			// The photo arrives as encoded image bytes. decodeByteArray returns null for
			// undecodable data, which leaves the ImageView empty.
			byte[] bytes = in.getByteArrayExtra("iv_cookphoto");
			if (bytes != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				cookname_iv.setImageBitmap(bmp);
			}
			rangnum_tv.setText(in.getCharSequenceExtra("rangNum"));
			goodvege_tv.setText(in.getCharSequenceExtra("goodAt"));
			oldKitchen_tv.setText(in.getCharSequenceExtra("oldKitchen"));
			nativePlace_tv.setText(in.getCharSequenceExtra("nativePlace"));
			sex_tv.setText(in.getCharSequenceExtra("sex"));
			age_tv.setText(in.getCharSequenceExtra("age"));
		} catch (Throwable e) {
		}

	}

	@SuppressLint("InflateParams")
	private void initHour(LinearLayout layout) {

	}

	private void judge() {
		try {
			if (selectDay != null) {
				if (listday != null) {
					for (int i = 0; i < listday.size(); i++) {
						CookWeek cw = listday.get(i);
						if (cw.getDay().indexOf(selectDay) != -1) {
							if (CookHourUtil.HOURS[0].equals(cw.getHour())
									&& cw.getStatus() != 0) {

							}
							if (CookHourUtil.HOURS[0].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[1].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[2].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[3].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[4].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[5].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[6].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[7].equals(cw.getHour())
									&& cw.getStatus() == 0) {
							}
							if (CookHourUtil.HOURS[8].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[9].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[10].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[11].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[12].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[13].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[14].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[15].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[16].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[17].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[18].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[19].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
							if (CookHourUtil.HOURS[20].equals(cw.getHour())
									&& cw.getStatus() == 0) {

							}
						}

					}
				}

			}
		} catch (Throwable e) {
		}
	}

	// 获取厨师排期
	private void getday() {
		// Posts page 0 and the cook's name. The two literal bodies checked below are treated as an
		// empty result and leave lh null; any other body is parsed by Gson into a
		// PageBean<CookWeek>.
		Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> para = new ArrayList<NameValuePair>();
					para.add(new BasicNameValuePair("page", "0"));
					para.add(new BasicNameValuePair("userName", name));
					String url = "http://203.0.113.1/HouseKeeper/mschedule/get";
					String u = HttpConnectUtil.connect(url, para);
					List<CookWeek> lh = null;
					if (!u.equals("{\"page\":null}")
							&& !u.equals("{\"result\":null}")) {
						Gson gson = new Gson();
						PageBean<CookWeek> m = gson.fromJson(u,
								new TypeToken<PageBean<CookWeek>>() {
								}.getType());
						lh = m.getPage();
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = lh;
					// The field is written on the worker thread before the message is sent. The
					// handler reads listday, not msg.obj, so this assignment is what the day
					// labels depend on.
					listday = lh;
					mHandler.sendMessage(msg);
				} catch (Throwable e) {
					// 获取失败：关闭对话框，日期按手机时间显示
					mHandler.sendEmptyMessage(1);
				}
			}
		};
		Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
		// Shown after the thread starts, but the handler can only run once onCreate returns to the
		// main looper, so dialogc is already set when what 1 is handled.
		dialogc = ProgressDialog.show(this, "", "正在获取时间...");
	}

	private ProgressDialog dialogc;

	// 特产图
	private void startThreadspe() {
		// Downloads specialtyPic and compresses it through CompressImage, then reports with what
		// 1. The catch sends what 1 with a null bitmap so that the dialog is still dismissed on
		// failure.
		Runnable ru = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Bitmap bt = CompressImage.compress(HttpConnectUtil
							.getPicture(imageUrl + specialtyPic));
					msg.obj = bt;
					System.out.println("msg.obj==" + msg.obj);
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Throwable e) {
					msg.obj = null;
					msg.what = 1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		};
		Thread th = new Thread(ru);
		th.start();
		// Assigned on the main thread, which also runs handler, so the what 1 case finds the
		// dialog set.
		dialog = ProgressDialog.show(this, "", "正在加载...");
	}

	// 健康图
	private void startThreadjian() {
		// Same pattern as startThreadspe, but for healthCard, reporting with what 2 so the result
		// lands in jiankangzheng_iv.
		Runnable ru = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Bitmap bt = CompressImage.compress(HttpConnectUtil
							.getPicture(imageUrl + healthCard));
					msg.obj = bt;
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (Throwable e) {
					msg.obj = null;
					msg.what = 2;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		};
		Thread th = new Thread(ru);
		th.start();
		dialogj = ProgressDialog.show(this, "", "正在加载...");
	}

	// 身份证图
	private void startThreadshen() {
		// Same pattern again for photoCard, reporting with what 3 so the result lands in
		// shenfenzheng_iv.
		Runnable ru = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Bitmap bt = CompressImage.compress(HttpConnectUtil
							.getPicture(imageUrl + photoCard));
					msg.obj = bt;
					msg.what = 3;
					handler.sendMessage(msg);
				} catch (Throwable e) {
					msg.obj = null;
					msg.what = 3;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		};
		Thread th = new Thread(ru);
		th.start();
		dialogs = ProgressDialog.show(this, "", "正在加载...");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back has to be pressed twice within 2000 ms to exit. exitTime starts at 0, so the
			// first press only shows the toast and records the time. A press 1500 ms later exits;
			// one 2500 ms later shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Above API 7, the user is sent to the home screen and then the process is ended
				// with System.exit. Older versions use the deprecated restartPackage call instead.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);
				} else {
					@SuppressWarnings("deprecation")
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			}
			// Consumes the Back event in both branches, so the default behaviour of finishing this
			// activity never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Time of the last Back press that showed the exit toast, in milliseconds since the epoch.
	 */
	private long exitTime = 0;

	// 判断顶部程序
	void getTopActivity(Activity context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

		if (runningTaskInfos != null) {

		}
	}

	// 暂停时停止轮播
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the slideshow while the screen is not in front; the null check covers a pause
		// before the view was found.
		if (slideshowView != null) {
			slideshowView.stop();
		}
	}

}
