/*
 * Shows one meal package whose details arrive as Intent extras, and lets a logged-in user pick a
 * date and hour before opening the order screen. The package picture is fetched on a worker thread
 * and handed to a main-thread Handler, which shows it and keeps it in bp. bp is later compressed
 * into the order Intent. The popup's calendar, hour and radio listeners fill the shared select*
 * fields, and the pay button reads them. onCreate must look up the views before getIntentData
 * writes into them, and getIntentData must run before initTitle so foodname is set. A floating buy
 * bar is repositioned on every scroll and layout pass.
 */
package com.hk.zalromex;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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

import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.util.CompressImage;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.CalendarUtilView;
import com.hk.zalromex.view.HourUtilView;
import com.hk.zalromex.view.SlideShowView;
import com.hk.zalromex.view.TitleBackView;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class HomeDetailActivity extends FragmentActivity implements MyScrollView.OnScrollListener, View.OnClickListener {
	
	/**
	 * Set by the popup listeners; the pay button proceeds only when all four select* fields are
	 * non-null.
	 */
	private String selectDate=null;
	private String selectDay=null;
	private String selectHour=null;
	/**
	 * Starts as the "<haveNum>人套餐" label built in getIntentData; the radio group listener
	 * overwrites it only when a button is checked.
	 */
	private String selectVege=null;
	private PopupWindow mPopWin;
	private LinearLayout layout;
	private CalendarUtilView calendar;
	private HourUtilView hour;
	private Button cdbc_pay_bt;
	private TextView date_tv;
	private RadioGroup selectvege_rg;
	/**
	 * Null until the download message is handled; when non-null it is sent as JPEG bytes to the
	 * order screen.
	 */
	private Bitmap bp=null;
	private TitleBackView mTitle;
	private String name;
	private LinearLayout mBuyLayout;
	private LinearLayout mTopBuyLayout;
	private MyScrollView myScrollView;
	private Button buy_bt;
	private Button buyed_bt;
	private LinearLayout linLayout;
	private SlideShowView slideshowView;
	private String vegePicUrl=null;
	/**
	 * Prefix joined with vegePicUrl to form the picture address fetched in startThread.
	 */
	private String imageUrl="http://203.0.113.10/img/";

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		// Runs on the main thread. Message what == 1 carries the downloaded Bitmap (possibly null)
		// from startThread. startThread assigns dialog before control returns to the looper, so
		// the dialog exists by the time this runs.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(dialog!=null){
					dialog.dismiss();
				}
				bp=(Bitmap) msg.obj;
				vege_iv.setImageBitmap(bp);
				break;

			default:
				break;
			}
		}
	};
	private ImageView vege_iv;
	private TextView foodname_tv;
	private TextView havenum_tv;
	private TextView havenumpe_tv;
	private TextView vegedetail_tv;
	private TextView vegeaccout_tv;
	private TextView time_tv;
	private TextView range_tv;
	private TextView other_tv;
	private TextView businessname2_tv;
	private TextView businessphone_tv;
	private TextView businessurl_tv;
	private TextView businessother_tv;
	private TextView businessname_tv;
	private TextView buyed_tv;
	private Button comment_bt;
	private String foodname;
	private String price;
	private ProgressDialog dialog=null;
	private TextView selecttaocan_tv;
	
	@SuppressLint("ClickableViewAccessibility") @Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_detail);
		myScrollView=(MyScrollView)findViewById(R.id.scrollView);
		mBuyLayout=(LinearLayout)findViewById(R.id.buy);
		mTopBuyLayout=(LinearLayout)findViewById(R.id.top_buy_layout);
		buyed_bt=(Button)findViewById(R.id.buyed_bt);
		linLayout=(LinearLayout)findViewById(R.id.cook_detail_ll);
		vege_iv=(ImageView)findViewById(R.id.vege_iv);
		foodname_tv=(TextView)findViewById(R.id.foodname_tv);
		havenum_tv=(TextView)findViewById(R.id.havenum_tv);
		havenumpe_tv=(TextView)findViewById(R.id.havenumpe_tv);
		vegedetail_tv=(TextView)findViewById(R.id.vegedetail_tv);
		vegeaccout_tv=(TextView)findViewById(R.id.vegeaccout_tv);
		time_tv=(TextView)findViewById(R.id.time_tv);
		range_tv=(TextView)findViewById(R.id.range_tv);
		other_tv=(TextView)findViewById(R.id.other_tv);
		businessname2_tv=(TextView)findViewById(R.id.businessname2_tv);
		businessphone_tv=(TextView)findViewById(R.id.businessphone_tv);
		businessurl_tv=(TextView)findViewById(R.id.businessurl_tv);
		businessother_tv=(TextView)findViewById(R.id.businessother_tv);
		businessname_tv=(TextView)findViewById(R.id.businessname_tv);
		buyed_tv=(TextView)findViewById(R.id.buyed_tv);
		comment_bt=(Button)findViewById(R.id.comment_bt);
		slideshowView=(SlideShowView)findViewById(R.id.slideshowView);
		getIntentData();
		initTitle();//设置titlebarback的模块的点击事件
		myScrollView.setOnScrollListener(this);//监听myScrollView的移动事件
		// A layout pass can move mTopBuyLayout back to its laid-out position, so each global
		// layout re-applies the current scroll offset.
		findViewById(R.id.cook_detail_ll)
				.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						onScroll(myScrollView.getScrollY());
					}
				});
		buyed_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				UserDate ud = (UserDate) getApplication();
				// A logged-in user is one whose UserDate username is non-null and non-empty;
				// anyone else is sent to login and this screen closes.
				if(ud.getUsername()!=null&&!"".equals(ud.getUsername())){
					//popupwindow的宽高取linLayout的宽高
					showCaledarNewWindow(linLayout.getWidth(),linLayout.getHeight(),1);
				}else{
					Intent in=new Intent(HomeDetailActivity.this,LoginActivity.class);
					startActivity(in);
					finish();
				}
			}
		});
		comment_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in=new Intent(HomeDetailActivity.this,CommentActivity.class);
				// Passes the shop name, which getIntentData fills from the "resourceaddressInfo"
				// extra.
				in.putExtra("cookname", businessname_tv.getText());
				startActivity(in);
			}
		});
	}
	private void initview(){
	}
	//初始化模块，然后设置titlebarback的事件
	private void initTitle() {
		// The title shows the meal's name, read by getIntentData before this runs.
		this.mTitle=(TitleBackView)findViewById(R.id.title);//页面的最上面
		this.mTitle.setTitle(foodname);
		this.mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {//页面左侧
			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}
	

	/**
	 * Pins mTopBuyLayout at whichever is lower: the in-flow buy row or the scroll offset. If the
	 * buy row's top is 600: at scrollY 200 the bar stays at 600, matching the row; at scrollY 800
	 * it moves to 800, sticking to the visible top.
	 */
	public void onScroll(int scrollY) {
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());//top
		mTopBuyLayout.layout(0, mBuyLayout2ParentTop, mTopBuyLayout.getWidth(), mBuyLayout2ParentTop + mTopBuyLayout.getHeight());
		
	}
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
		}
	}
	//显示日历选择窗口 这里输入的是显示出来的popupwindow的长，高两个数据
	private void showCaledarNewWindow(int width,int height,int index) {
		layout=(LinearLayout) LayoutInflater.from(HomeDetailActivity.this).inflate(R.layout.cook_detail_book_calendarnew, null);
		calendar=(CalendarUtilView) layout.findViewById(R.id.calendar);
		cdbc_pay_bt=(Button) layout.findViewById(R.id.cdbc_pay_bt);
		date_tv=(TextView) layout.findViewById(R.id.date_tv);
		hour=(HourUtilView)layout.findViewById(R.id.hour_view);
		hour.initRadioButton();
		// Today's day number as a String, compared with the calendar's selected day.
		final String tm = calendar.getCurrentDay()+"";
		selectvege_rg=(RadioGroup) layout.findViewById(R.id.selectvege_rg);
		selecttaocan_tv=(TextView) layout.findViewById(R.id.selecttaocan_tv);
		// The radio group and its label are hidden and given zero height so they take no space.
		// selectVege therefore normally keeps the value from the Intent.
		selectvege_rg.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
		sp_params.height=0;
		selectvege_rg.setLayoutParams(sp_params);
		selecttaocan_tv.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams sp_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
		sp_param.height=0;
		selecttaocan_tv.setLayoutParams(sp_param);//先不显示根据需要显示
		date_tv.setText(calendar.getYearMonth());
		//设置主页中的小日历的点击事件，将信息保存下来
		calendar.setClickListener(new CalendarUtilView.OnTextViewClickListener() {
			@Override
			public void onClick(View button) {
				selectDate = calendar.getSelect();//日历中的什么年月份
				selectDay = calendar.getSeleDay();//根据先前点击的某一个东西
				// Choosing today resets the hour buttons and clears selectHour, so an hour picked
				// for another day must be chosen again. Any other day re-initialises the hours
				// with the all-day setting in black.
				if(selectDay.equals(tm)){//选中的是当前日期，重新初始化时间选择
					hour.initRadioButton();
					selectHour=null;
				}else{//否则显示全天
					hour.initAgainRadioButton(true, Color.BLACK);
				}
			}
		});
		cdbc_pay_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The order starts only when date, day, hour and package are all set; otherwise a
				// toast asks the user to choose a time and package.
				if(selectDate!=null&&selectDay!=null&&selectHour!=null&&selectVege!=null){
					Intent in=new Intent(HomeDetailActivity.this, CookPlaceOrderActivity.class);
					in.putExtra("selectDate", selectDate);
					in.putExtra("selectDay", selectDay);
					in.putExtra("selectHour", selectHour);
					in.putExtra("selectVege", selectVege);
					in.putExtra("price", price);
					in.putExtra("foodname", foodname);
					in.putExtra("wherecome", "HomeDetailActivity");
					if(bp!=null){
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// Quality 5 of 100 yields a small byte array for the Intent extra.
						bp.compress(Bitmap.CompressFormat.JPEG, 5, stream);
						byte[] bytes = stream.toByteArray();
						in.putExtra("homevpIc", bytes);
					}else{
						// Without a picture the same key holds an empty String instead of a
						// byte[], so the receiver sees either type.
						in.putExtra("homevpIc", "");
					}
					startActivity(in);
				}else{
					Toast.makeText(HomeDetailActivity.this, "请选择时间和套餐", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		hour.setClickListener(new HourUtilView.OnTextViewClickListener() {
			@Override
			public void onClick(View button) {
				selectHour = hour.getSelect();
			}
		});
		selectvege_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				//查找到选中按钮的id-》 selectvege_rg.getCheckedRadioButtonId() 根据这个id找按钮
				RadioButton radioButton = (RadioButton) layout.findViewById(selectvege_rg.getCheckedRadioButtonId());
				selectVege =radioButton.getText().toString();
			}
		});
	
		// The popup is focusable and 7/8 the height of the detail area. For example, a height of
		// 1600 gives 1400.
		mPopWin = new PopupWindow(layout,width,height*7/8, true);
		// A background drawable is set so that touches outside the popup dismiss it.
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		//把popwindow显示到UI的上面
		mPopWin.showAsDropDown(buyed_bt, 5, 1);//这个按钮之前所在位置的
		// Dims the activity to 224/255, about 0.88 alpha, while the popup is open;
		// poponDismissListener restores full opacity.
		backgroundAlpha(224 / 255f);
		mPopWin.setOnDismissListener(new poponDismissListener());
		mPopWin.update();
	}
	
	//更改屏幕透明度
	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole activity window and is expected in the range 0.0 to 1.0.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	class poponDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * Undoes the dimming from showCaledarNewWindow and hides the popup content.
		 */
		public void onDismiss() {
			backgroundAlpha(1f);
			layout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Concatenating with "" turns a missing extra into the text "null", so foodname, vegePicUrl
	 * and price are never Java null. With haveNum "4", the fields read "4菜1汤", "4人套餐" and "适合4人".
	 * An exception skips all remaining fields and is only printed.
	 */
	public void getIntentData(){
		try {
			Intent in=getIntent();
			//设置内容
			foodname=in.getCharSequenceExtra("titleInfo")+"";
			vegePicUrl=in.getCharSequenceExtra("vegePicUrl")+"";
			// Starts the download once vegePicUrl is known and before the text fields are filled.
			startThread();
			vegeaccout_tv.setText(in.getCharSequenceExtra("haveNum")+"菜"+"1汤");//显示的点击过来的小图图片上的数字，包括是几个菜几汤
			foodname_tv.setText(in.getCharSequenceExtra("titleInfo"));
			havenum_tv.setText(""+in.getCharSequenceExtra("haveNum")+"人套餐");
			havenumpe_tv.setText("适合"+in.getCharSequenceExtra("haveNum")+"人");
			vegedetail_tv.setText(in.getCharSequenceExtra("detail"));
			time_tv.setText(in.getCharSequenceExtra("distribution"));
			range_tv.setText(in.getCharSequenceExtra("rangeNum"));
			other_tv.setText(in.getCharSequenceExtra("otherInfo"));
			businessname2_tv.setText(in.getCharSequenceExtra("resourceaddressInfo"));
			businessphone_tv.setText(in.getCharSequenceExtra("businessPhone"));
			businessurl_tv.setText(in.getCharSequenceExtra("businessUrl"));
			businessother_tv.setText(in.getCharSequenceExtra("businessOther"));
			businessname_tv.setText(in.getCharSequenceExtra("resourceaddressInfo"));
			price=in.getCharSequenceExtra("price")+"";
			selectVege=in.getCharSequenceExtra("haveNum")+"人套餐";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//开启线程下载图片，然后交给handler显示
	private void startThread(){
		Runnable ru=new Runnable(){
		@Override
		public void run() {
			Bitmap bt=CompressImage.compress(HttpConnectUtil.getPicture(imageUrl+vegePicUrl));
			Message msg=new Message();
			msg.obj=bt;
			msg.what=1;
			handler.sendMessage(msg);
		}
		};
		Thread th=new Thread(ru);
		th.start();
		dialog=ProgressDialog.show(HomeDetailActivity.this, "", "正在加载...");
	}
	@Override
    protected void onPause() {
        super.onPause();
        // Stops the slideshow whenever the activity leaves the foreground.
        if (slideshowView != null) {
            slideshowView.stop();
        }
    }
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;
	//两秒内连按两次返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(HomeDetailActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
					// Above ECLAIR_MR1 the home screen is brought up and the process exits. At or
					// below it, the package is restarted through ActivityManager.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
						 Intent startMain = new Intent(Intent.ACTION_MAIN);  
						 startMain.addCategory(Intent.CATEGORY_HOME);  
						 startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						 startActivity(startMain);  
						 System.exit(0);  
					} else 
					{
						ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						am.restartPackage(getPackageName());
					}

				}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@SuppressWarnings("deprecation")
	void getTask()
	{
		ActivityManager activityManager ;
		try
		{
			activityManager =
				(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> mRunningTasks;
			mRunningTasks = activityManager.getRunningTasks(30);
			for (ActivityManager.RunningTaskInfo amTask : mRunningTasks) {
				Log.d("TaskInfo", amTask.baseActivity.getClassName() + "("
						+ amTask.id + ")");
			}
			List<ActivityManager.RunningServiceInfo> mserviceTasks = activityManager.getRunningServices(30);
			for(ActivityManager.RunningServiceInfo serinfo:mserviceTasks){
				Log.d("TaskServerInfo", serinfo.process + "("
						+ serinfo.pid + ")");
			}
		}
		catch (Exception e)
		{
		}

	}
	
	 /**
	  * Prints the application class name of each running process whose name is also a package with
	  * a launch intent. Lookups that fail with NameNotFoundException are printed and skipped.
	  */
	 public void getRunningProcessList() {
         ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
         List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
         PackageManager pm = getApplicationContext().getPackageManager();
         for(ActivityManager.RunningAppProcessInfo pi : list) {
                 if (pm.getLaunchIntentForPackage(pi.processName) != null) {
                         try {
                                 ApplicationInfo ai = pm.getApplicationInfo(pi.processName, PackageManager.GET_META_DATA);
                                 if (ai != null) 
                                         System.out.println(ai.className);
                         } catch (PackageManager.NameNotFoundException e) {
                                 e.printStackTrace();
                         }
                 }
         }
	 }
}
