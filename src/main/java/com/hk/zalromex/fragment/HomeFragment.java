/*
 * Drives the home screen. On activity creation it first checks for a connected network; only then
 * does it wire up the pull-to-refresh scroll view, a title bar with a city picker and a call
 * button, four shortcut buttons, a paged food list and a background version check. Paging state
 * lives in the shared page counter: the first load, the list's scroll-to-end listener and each
 * pull refresh all start new HomeFoodAsyncTask runs from it. The version check runs ru on a worker
 * thread, which reports to handler. A newer version opens a dialog whose confirm button starts rf,
 * which downloads the package, verifies it with hasOwnSignature and offers it for installation.
 */
package com.hk.zalromex.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hk.zalromex.ChaffyActivity;
import com.hk.zalromex.CookPlaceOrderActivity;
import com.hk.zalromex.FoodSelectActivity;
import com.hk.zalromex.HomeDetailActivity;
import com.hk.zalromex.LoginActivity;
import com.hk.zalromex.MainActivity;
import com.hk.zalromex.R;
import com.hk.zalromex.adapter.CategoryListAdapter;
import com.hk.zalromex.adapter.CategoryListChildAdapter;
import com.hk.zalromex.adapter.CookCategoryListAdapter;
import com.hk.zalromex.adapter.HomeListAdapter;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.asynctask.HomeFoodAsyncTask;
import com.hk.zalromex.model.HomeFood;
import com.hk.zalromex.model.User;
import com.hk.zalromex.model.Version;
import com.hk.zalromex.model.VersionObj;
import com.hk.zalromex.util.CityListUtil;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.HomeTitleView;
import com.hk.zalromex.view.SlideShowView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class  HomeFragment extends Fragment {

	/**
	 * Assigned only when the network check passes, so code reached from the offline dialog cannot
	 * rely on it.
	 */
	private FragmentActivity mActivity;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;
	private ListView lv_like_shop;
	private ListView rootList;
	private ListView childList;
	private LinearLayout layout;
	private LinearLayout linLayout;
	private PopupWindow mPopWin;
	private FrameLayout flChild;
	private HomeFoodAsyncTask hf;
	private HomeListAdapter ha=null; 
	private CategoryListAdapter cla=null;
	private HomeTitleView mTitle;
	private View mParent;
	/**
	 * Root rows of the two-level city picker; each name is matched against fixed names in the root
	 * click listener to choose a district array.
	 */
	private String[] title = {"黑龙江"};
	private boolean isSelectCity=true;
	/**
	 * District array chosen by the most recent root click in the city picker; child-row clicks
	 * index into it.
	 */
	private String[] districts = {""};
	private CityListUtil cityListUtil = new CityListUtil();
	private String tempUser=null;
	/**
	 * Set to 0 for the first load in initView, then raised by one on each scroll-to-end load and
	 * each pull refresh.
	 */
	private int page = 0;
	private ProgressDialog pd;
	
	/**
	 * Time of the last back press that showed the exit hint; 0 means no press yet, so the first
	 * press always shows the hint.
	 */
	private long exitTime = 0;
	/**
	 * Exits only on two BACK presses within 2000 ms. The first press shows a hint and records its
	 * time; a second press inside the window stops the slideshow and ends the app.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) { 
				case KeyEvent.KEYCODE_BACK:

					// Example: exitTime 0, press at 5000 ms gives 5000 > 2000, so the hint shows
					// and exitTime becomes 5000; a press at 6500 ms gives 1500, so the app exits.
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						Toast.makeText(getActivity(), "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					} else {
						if(slideshowView != null){
							slideshowView.playing = false;
							slideshowView.stop();
						}
						getActivity().finish();
						// finish() alone would leave the process running; System.exit(0) ends it
						// immediately after.
						System.exit(0);
					}

					// Returning true consumes BACK in both branches, so the activity's default
					// back handling never runs while this view has focus.
					return true;
				}
			}

			// Key-up events and all other keys pass through unhandled.
			return false;
		}
	};
	
	public static HomeFragment newInstance(int num) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();//需要传递的数据放在bundle中
		args.putInt("index", num);//将index的值保存在bundle中
		fragment.setArguments(args);//将bundle设置为fragment的参数
		return fragment;
	}


	public int getShownIndex()
	{
		return getArguments().getInt("index", 0);//从arguments中获取index的值(默认值是0)
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// The key listener only receives events while the view has focus, so it must be focusable,
		// including in touch mode.
		view.setFocusable(true); 
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//检查网络状况
		if(!isConnect(getActivity().getApplicationContext())){
			AlertDialog.Builder ad=new AlertDialog.Builder(getActivity());
			ad.setTitle("系统提示").setMessage("请打开您的网络连接！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getActivity().finish();
				}
				
			}).show();
		}else{
			
			// mActivity and mParent must be set first, because getconfig, showPopupWindow and the
			// list setup read them.
			mActivity = getActivity();
			mParent = getView();
			page = 0;
			
			initPullToRefresh();

			// Sets linLayout, whose size the left title button uses to size its popup.
			initWindow();

			// Runs before the username is read below, so a remembered login already counts as
			// logged in here.
			getconfig();

			slideshowView = (SlideShowView) mParent.findViewById(R.id.slideshowView);

			mTitle = (HomeTitleView) mParent.findViewById(R.id.title);
			mTitle.setTitle("饭煲煲");
			mTitle.setAddress("哈尔滨");
			mTitle.setService("客服");
			mTitle.setLeftButton("", new HomeTitleView.OnLeftButtonClickListener() {
				public void onClick(View button) {
					showPopupWindow(linLayout.getWidth(), linLayout.getHeight(), 0);
				}
			});
			mTitle.setRightButton("", new HomeTitleView.OnRightButtonClickListener() {
				public void onClick(View button) {
					goCallActivity();
				}
			});
			initView();
			initFour();
            //做登录的逻辑,User应用程序级变量
			UserDate u=((UserDate)getActivity().getApplication());
			if(u!=null){
				tempUser=u.getUsername();
			}
			// Runs last and shows a progress dialog that handler dismisses when ru reports back.
			checkVersion();
		}
	}
	
	//这里做相关的四个功能
	public void initFour(){
		// Looks up the four shortcut buttons declared at the end of the class and gives each its
		// own destination.
		homebook_bt=(Button)mParent.findViewById(R.id.homebook_bt);
		chaffydish_bt=(Button)mParent.findViewById(R.id.chaffydish_bt);
		vegetable_bt=(Button)mParent.findViewById(R.id.vegetable_bt);
		cook_bt=(Button)mParent.findViewById(R.id.cook_bt);
		
		//点菜表
		homebook_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//未登录时先跳转到登录页面（登录、注销之后读当前的）
				tempUser=((UserDate)getActivity().getApplication()).getUsername();
				if(tempUser==null){
					Intent in=new Intent(getActivity(),LoginActivity.class);
					startActivity(in);
				}else{
					Intent in = new Intent(getActivity(),CookPlaceOrderActivity.class);
					//看点菜表来自那里
					in.putExtra("wherecome", "HomeFragmentBook");
					startActivity(in);
				}
				
			}
		});
		chaffydish_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getActivity(),ChaffyActivity.class);
				startActivity(in);
				
			}
		});
		
		//菜市场
		vegetable_bt.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent in = new Intent(getActivity(),FoodSelectActivity.class);
			in.putExtra("flag", "isFood");
			startActivity(in);
			
		}
		});
		
		cook_bt.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			//切换至第二个页面，并切换底部
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			// Hides all five entries of MainActivity.mFragments and shows index 1 in one
			// transaction, so the array must hold at least five fragments; setIndicator(1) keeps
			// the bottom bar in step.
			fragmentTransaction.hide(MainActivity.mFragments[0]).hide(MainActivity.mFragments[1])
			.hide(MainActivity.mFragments[2]).hide(MainActivity.mFragments[3])
			.hide(MainActivity.mFragments[4]).show(MainActivity.mFragments[1]).commit();
			FragmentIndicator.setIndicator(1);
		}
		});
	}
	
	//初始化pop控件
	public void initWindow(){
		// Creates empty row lists and finds the layout whose width and height size the city popup.
		itemList = new ArrayList<HashMap<String, Object>>();
		itemChildList = new ArrayList<HashMap<String, Object>>();
		linLayout = (LinearLayout) getView().findViewById(R.id.secondhome);
	}

	/**
	 * Applies to the whole activity window; 1f restores full opacity.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes(); // 创建一个lp用于获取当前屏幕属性
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Runs however the popup closes, whether by a row click, an outside touch or BACK, so the
	 * dimmed window is always restored.
	 */
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() { 
			backgroundAlpha(1f);
			mPopWin.dismiss();
			layout.setVisibility(View.INVISIBLE);
		} 
	}
	/**
	 * Rows of the one-level city popup opened by the left title button.
	 */
	private String[] title3 = {"哈尔滨"};
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * Builds the one-level popup anchored under the title bar. Example: a 1080×800 linLayout gives
	 * a 1080×100 popup, since the height is divided by 8.
	 */
	private void showPopupWindow(int width,int height,int click_location) {
		itemList = new ArrayList<HashMap<String, Object>>();
		layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_category_onewindows, null);		
		
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		for(int i=0;i<title3.length;i++){
			HashMap<String, Object> items = new HashMap<String, Object>();
			items.put("name", title3[i]);
			itemList.add(items);
		}
		

		CookCategoryListAdapter cla = new CookCategoryListAdapter(getActivity(),itemList);
		rootList.setAdapter(cla);
		
		// Focusable, so the popup takes key and touch input while open.
		mPopWin = new PopupWindow(layout, width, height/8, true);
		// A background drawable is set so touches outside the popup and BACK close it.
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(mTitle, 5, 1);
		mPopWin.update();
		// Window alpha lies between 0.0 and 1.0 (224 of 255 here). The dismiss listener resets it to 1.
		backgroundAlpha(224/255f);
		
		rootList.setOnItemClickListener(new OnItemClickListener() {						
			@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				// Any row only closes the popup; dismissing fires poponDismissListener, which
				// restores the window alpha.
				layout.setVisibility(View.INVISIBLE);
				mPopWin.dismiss();
			}
		});
		
		
		mPopWin.setOnDismissListener(new poponDismissListener());
		
	}
	
	private ArrayList<HashMap<String, Object>> itemChildList;
	/**
	 * Two-level picker: root rows from title, child rows from the matching district array.
	 * Example: width 1080 and height 800 give a 972×400 popup.
	 */
	public void showPopupWindow(int width,int height) {

		itemList = new ArrayList<HashMap<String, Object>>();
		layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.popup_category, null);		
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		for(int i=0;i<title.length;i++){
			HashMap<String, Object> items = new HashMap<String, Object>();
			items.put("name", title[i]);
			items.put("count", "");
			itemList.add(items);
		}

		cla = new CategoryListAdapter(mActivity,itemList);
		rootList.setAdapter(cla);

		flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
		childList = (ListView) layout.findViewById(R.id.childcategory);
		// The child panel stays hidden until a root row is chosen.
		flChild.setVisibility(View.INVISIBLE);

		mPopWin = new PopupWindow(layout, width*9/10, height/2, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(mTitle, 5, 1);
		mPopWin.update();
		rootList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		rootList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the clicked root row as selected in its adapter, then reveals the child
				// panel.
				cla.changeSelected(position);
				flChild.setVisibility(View.VISIBLE);
				if ("北京".equals(title[position])) {
					districts = cityListUtil.BEIJING;
				} else if ("上海".equals(title[position])) {
					districts = cityListUtil.SHANGHAI;
				} else if ("天津".equals(title[position])) {
					districts = cityListUtil.TIANJING;
				} else if ("广州".equals(title[position])) {
					districts = cityListUtil.GUANGZHOU;
				} else if ("深圳".equals(title[position])) {
					districts = cityListUtil.SHENZHEN;
				} else if ("黑龙江".equals(title[position])) {
					districts = cityListUtil.HEILONGJIANG;
				} else {
					// Any unmatched name is written into the first slot of cityListUtil.OTHER, so
					// that row shows the chosen name itself.
					districts = cityListUtil.OTHER;	
					districts[0] = title[position];
				}
			
				// The child list and its adapter are rebuilt on every root click, so they never
				// mix districts from two roots.
				itemChildList = new ArrayList<HashMap<String, Object>>();
				for(int i=0;i<districts.length;i++){
					HashMap<String, Object> items = new HashMap<String, Object>();
					items.put("name", districts[i]);
					items.put("count", "");
					itemChildList.add(items);
				}
				CategoryListChildAdapter clca = new CategoryListChildAdapter(mActivity,itemChildList);					
				childList.setAdapter(clca);
				
				childList.setOnItemClickListener(new OnItemClickListener() {						
					@Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                    int position, long id) {
						// districts is read when the child row is clicked, so it reflects the most
						// recent root selection.
						mTitle.setAddress(districts[position]);
						// Cleared once a district is picked.
						isSelectCity=false;
						layout.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	

	//联系客服
	private void goCallActivity() {
        //进行电话
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
		// Asks for confirmation before calling; the cancel button just closes the dialog.
		alertDialog
				.setTitle("联系客服")
				.setMessage("您是否要给客服打电话？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// without the CALL_PHONE permission ACTION_CALL throws: the dialer opens instead
						Intent in=new Intent(mActivity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
						startActivity(in);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment is shown again (hidden false), the slideshow's stop() is called.
		if(!hidden){
			if(slideshowView != null){
				slideshowView.stop();
			}
		}
		super.onHiddenChanged(hidden);
	}

	private SlideShowView slideshowView;
	@Override
	public void onDestroy() {
		// Refreshes tempUser from the application state, or sets it to null if that state is
		// missing.
		UserDate u=((UserDate)getActivity().getApplication());
		if(u!=null){
			tempUser=u.getUsername();
		}
		else{
			tempUser=null;
		}
		//如果有轮播，停止轮播程序
		if(slideshowView != null){
			// The slideshow is stopped before super.onDestroy().
			slideshowView.stop();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Index of the last visible list row, updated by onScroll and handed to every new
	 * HomeFoodAsyncTask.
	 */
	private int m_nLastItem = 0;
	/**
	 * 向listView视图控件添加内容
	 */
	public void initView(){
		// The adapter starts empty; HomeFoodAsyncTask fills it for the list.
		List<HomeFood> result = new ArrayList<HomeFood>();
		lv_like_shop=(ListView)getView().findViewById(R.id.lv_like_shop);
		ha = new HomeListAdapter(mActivity, result);
		hf = new HomeFoodAsyncTask(lv_like_shop,mActivity,ha);
		hf.setLvLast(m_nLastItem);
		// Only the first argument varies across calls in this class; the other two are always 0
		// and 1.
		hf.execute(0,0,1);//0为第一页
		
		lv_like_shop.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			try {
				Intent in =new Intent(getActivity(),HomeDetailActivity.class);
				//取出listview中的数据并传递下去
				HashMap<String,Object> map = (HashMap<String,Object>)lv_like_shop.getItemAtPosition(position);
				// String concatenation turns a missing value into the text "null" rather than a
				// null extra.
				in.putExtra("price", ""+map.get("price"));
				in.putExtra("detail", ""+map.get("detail"));
				in.putExtra("businessPhone", ""+map.get("businessPhone"));
				in.putExtra("businessUrl", ""+map.get("businessUrl"));
				in.putExtra("businessOther", ""+map.get("businessOther"));
				in.putExtra("distribution", ""+map.get("distribution"));
				in.putExtra("rangeNum", ""+map.get("rangeNum"));
				in.putExtra("otherInfo", ""+map.get("otherInfo"));
				in.putExtra("haveNum", ""+map.get("haveNum"));
				in.putExtra("resourceaddressInfo", ""+map.get("resourceaddressInfo"));
				in.putExtra("titleInfo", ""+map.get("titleInfo"));
				in.putExtra("vegePicUrl", ""+map.get("vegePicUrl"));	
				
				if(map.get("vpIc") != null){
					Bitmap myBitmap = (Bitmap)(map.get("vpIc"));//这里是取出的位图
					 //将图片转为byte传输便于接受
					//利用ByteArrayOutputStream流获得java流
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 100; the byte array goes into the intent in place of the
					// Bitmap.
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte [] buf = baos.toByteArray();//java流转化为byte数组
					in.putExtra("vpIc", buf);
				}else{
					// Without a bitmap the same key carries an empty String, so the receiver may
					// get either a byte[] or a String.
					in.putExtra("vpIc", "");
				}
				
				startActivity(in);
			} catch (Exception e) {
				e.getStackTrace();
				Log.e("","lv_like_shop  ", e);
			} 
			}
		});
		
		
	    //添加listview的滑动状态监听，用来扩充数据和刷新数据
		lv_like_shop.setOnScrollListener(new OnScrollListener() {
			@Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) {    
				System.out.println("scrollState=="+scrollState);
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Loads more only when the list rests with its final row visible. Example: 20
					// rows, last visible position 19, so the next page is requested.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
					//滑动到列表底部时加载更多数据
					hf = new HomeFoodAsyncTask(lv_like_shop,mActivity,ha);
                    hf.setLvLast(m_nLastItem);
                    // 下一页，与下拉刷新共用page，同一页不会重复加上
                    hf.execute(++page,0,1);
					}
					
					break;
				default:
					break;
				}
            }    
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem,  
                    int visibleItemCount, int totalItemCount) { 
            	System.out.println("firstVisibleItem="+firstVisibleItem+" visibleItemCount="+visibleItemCount+" totalItemCount="+totalItemCount+" m_nLastItem="+m_nLastItem);
                // Example: first visible 3 and 5 visible rows give m_nLastItem 7.
                m_nLastItem = firstVisibleItem+visibleItemCount-1;    
            }   
		});
	}
	
	
	
	/**
	 * 通用解析网络判断的方法
	 * @param context
	 * @return
	 */
	public boolean isConnect(Context context){
		// Returns true as soon as any network reports CONNECTED; false when there is no
		// connectivity service or no network list.
		boolean flag=false;
		ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
			NetworkInfo infos[]=cm.getAllNetworkInfo();
			if(infos!=null){
				for(int i=0;i<infos.length;i++){
					if(infos[i].getState()==NetworkInfo.State.CONNECTED){
						flag=true;
						break;
					}
				}
			}
		}
		return flag;
	}
	
	//获得存帐号和密码sharePreferences和设置自动登录
		protected void getconfig() {
			// Reads the private "config" preferences. Only when isRemember is true is the saved ID
			// and password loaded; absent keys become "".
			SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
			boolean isRemember = sp.getBoolean("isRemember", false);
	     if(isRemember){
			UserDate ud=((UserDate)mActivity.getApplication());
			User u = new User();
	    	// The stored ID is set both as the application-level username and on the User object.
	    	ud.setUsername(sp.getString("ID", ""));
	    	u.setUserName(sp.getString("ID", ""));
	    	u.setPassword(sp.getString("PWD", ""));
	    	ud.setUser(u);
	     }
			
		}
	
		//初始化上拉下拉刷新完成初始化
		private void initPullToRefresh(){
			// Sets the labels of the refresh header and footer, then routes pulls to GetDataTask.
			mPullRefreshScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.sv_first_sc);
			mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新");//显示上次刷新 
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");//准备下拉刷新
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");//正在刷新
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松手刷新");
			// Pulling in either direction fires the same onRefresh.
			mPullRefreshScrollView.setMode(Mode.BOTH);//同时支持上拉下拉
			//设置刷新监听
			mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// page is incremented before the task starts, so each refresh requests the page
					// after the last one loaded (initView loads page 0, scrolling to the end the next).
					page++;
					new GetDataTask().execute();
				}
			});
		    //获取ScrollView视图
			mScrollView = mPullRefreshScrollView.getRefreshableView();
		}

		//这里用来存页面需要刷新的内容
		private LinearLayout viewSingleItem(){
			// Returns an empty vertical LinearLayout that GetDataTask inserts at the top of the
			// content.
			LinearLayout layout_root_lin = new LinearLayout(getActivity());
			 layout_root_lin.setOrientation(LinearLayout.VERTICAL);
			return layout_root_lin;
		}
		
		//用户重新异步加载内容
		private class GetDataTask extends AsyncTask<Void, Void, LinearLayout> {

			/**
			 * Waits one second in the background, then on the main thread adds a new empty block
			 * at the top and reloads the list for the current page.
			 */
			@Override
			protected LinearLayout doInBackground(Void... params) {
				// Simulates a background job.
				try {
					// If the wait is interrupted, null is returned after logging.
					Thread.sleep(1000);
					return viewSingleItem();
				} catch (InterruptedException e) {
					Log.e("msg", "GetDataTask:" + e.getMessage());
					return null;
				} 
			}

			@Override
			protected void onPostExecute(LinearLayout result) {
				
				// Inserts the block at index 0 of ll_, full width and wrapping its height.
				LinearLayout sub_root_lin = (LinearLayout) getView().findViewById(R.id.ll_);  
				LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				sub_root_lin.addView(result, 0, LP_FW);
				// A fresh HomeFoodAsyncTask is used because each task instance runs only once.
				hf = new HomeFoodAsyncTask(lv_like_shop,mActivity,ha);
				hf.setLvLast(m_nLastItem);
                // Page 1 and any other value both pass page as the first argument. page only
                // grows, by one per pull in either direction and per scroll to the list's end.
                if(page ==1){
                    hf.execute(1,0,1);
                }else{
                	hf.execute(page,0,1);
                }			
				
				//最终数据显示完毕
				mPullRefreshScrollView.setMode(Mode.BOTH);
				mPullRefreshScrollView.onRefreshComplete();

				super.onPostExecute(result);
			}
		}
		
		private ProgressDialog dialog  = null;
		/**
		 * Created with the no-argument constructor, so it runs messages on the looper of the
		 * thread that builds the fragment. what 0 means no update, 1 carries a Version, and other
		 * codes only dismiss the dialog.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Dismisses the progress dialog for every message code.
				if(dialog != null){
					dialog.dismiss();
				}
				switch (msg.what) {
				case 0:
					Toast.makeText(getActivity(), "暂无新版本", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					try {
						
						// If obj is null, the Version from an earlier check is kept.
						if(msg.obj != null){
							newVersion = (Version)msg.obj;
						}			
						//比较版本
						if(newVersion!=null && (newVersion.getName()!=null && Float.parseFloat(newVersion.getName()) > Float.parseFloat(getVersion()))){
							showUpdateDialog();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		};
		
		private String URL = "http://203.0.113.10/mversion/get";
		private String imageUrl = "http://203.0.113.10/img/";//后面跟着apk包名
		/**
		 * Worker body of checkVersion: posts the request, parses the JSON reply into VersionObj,
		 * and on every path ends by sending a message so the progress dialog is dismissed.
		 */
		private Runnable ru = new Runnable() {

			public void run() {
				Message msg = new Message();
				try {
					// Two form fields are sent: an empty orderNum and isAndroid "0".
					List<NameValuePair> par = new ArrayList<NameValuePair>();
					BasicNameValuePair p1 = new BasicNameValuePair("orderNum", "");
					BasicNameValuePair p2 = new BasicNameValuePair("isAndroid", "0");
					par.add(p1);
					par.add(p2);
					String u = HttpConnectUtil.connect(URL, par);
					Gson gson = new Gson();
					VersionObj li = gson.fromJson(u,new TypeToken<VersionObj>() {}.getType());
					// A null parse result is reported as what 0, the same as no new version.
					if(li!=null){
						msg.obj = li.getVersion();
						msg.what = 1;
					}else{
						msg.what = 0;
					}
					handler.sendMessage(msg);
					
				} catch (Throwable e) {
					e.printStackTrace();
					msg.what = 0;
					handler.sendMessage(msg);
				}

			}
		};
		
		private Version newVersion = null;
		/**
		 * Runs off the main thread. It downloads the APK named by newVersion.getAddress() into
		 * HouseKeeper.apk at the external storage root, reporting progress through pd. newVersion must
		 * already be set by the handler's case 1 before this runs.
		 */
		private Runnable rf = new Runnable() {

			@Override
			public void run() {
				// The target path is fixed, so each download replaces the previous file.
				File file = new File(Environment.getExternalStorageDirectory(), "HouseKeeper.apk");
				Message msg = new Message();
				try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File downloadfile = HttpConnectUtil.getApk(imageUrl + newVersion.getAddress(), file.getAbsolutePath(),pd);
					// A download whose signature does not match this app's is deleted and reported
					// as failed.
					if(downloadfile!=null && !hasOwnSignature(mActivity, downloadfile)){
						downloadfile.delete();
						downloadfile = null;
					}
					if(downloadfile!=null){
						Intent intent = new Intent();
					    intent.setAction(Intent.ACTION_VIEW);
					    intent.addCategory(Intent.CATEGORY_DEFAULT);
					    // Hands the file to the system package installer through ACTION_VIEW with
					    // the APK MIME type.
					    intent.setDataAndType(Uri.fromFile(downloadfile), "application/vnd.android.package-archive");
					    startActivity(intent);
					}else{
						// Toast要在主线程显示（下载线程里会抛出异常）
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
					
					// Sent after both success and download failure; handler just dismisses the
					// check dialog for code 2.
					msg.what = 2;
					handler.sendMessage(msg);	
				}else{
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getActivity(), "sd卡不可用", Toast.LENGTH_SHORT).show();
						}
					});
				}
			  } catch (Throwable e) {
				    e.printStackTrace();
				    // Code 3 reports any exception; handler only dismisses the dialog.
				    msg.what = 3;
				    handler.sendMessage(msg);	
				}   
			}
		};
		
		/**
		 * The network request runs on its own thread, so the UI thread never blocks on it.
		 */
		private void checkVersion(){
			dialog = ProgressDialog.show(getActivity(), "提示", "正在检测...");
			Thread th = new Thread(ru);
			th.start();
		}
		
		
		
		
		
		protected void showUpdateDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog
					.setTitle("升级提示")
					.setMessage("检测到新版本确认升级？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// pd must exist before rf starts, because rf passes it to getApk for
							// progress reporting.
							pd = new ProgressDialog(mActivity);
					        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					        pd.show();
							Thread th = new Thread(rf);
							th.start();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
		
		/**
		 * True only when the archive names this app's package and its signature set equals the
		 * installed app's. An unreadable archive, missing signatures or any exception gives false.
		 */
		public static boolean hasOwnSignature(Context context, File apk){
			try {
				PackageManager manager = context.getPackageManager();
				String packageName = context.getPackageName();
				PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				if(archive == null || archive.signatures == null || archive.signatures.length == 0
						|| !packageName.equals(archive.packageName)){
					return false;
				}
				PackageInfo own = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				if(own.signatures == null){
					return false;
				}
				// Example: archive [A,B] and installed [B,A] match; [A,A] against [A,B] has equal
				// length but the sets {A} and {A,B} differ, so it fails.
				Signature[] a = archive.signatures.clone();
				Signature[] b = own.signatures.clone();
				return a.length == b.length && new java.util.HashSet<Signature>(Arrays.asList(a)).equals(new java.util.HashSet<Signature>(Arrays.asList(b)));
			} catch (Throwable e) {
				return false;
			}
		}
		
		/**
		 * Returns this app's versionName, or "" if the lookup fails.
		 */
		private String getVersion(){
			String res = "";
			try {
				PackageManager manager = getActivity().getPackageManager();
				PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
				res = info.versionName;
			} catch (Throwable e) {
			}
			 return res;
		}
		
		/**
		 * 四个按钮
		 */
		private Button  homebook_bt;
		/**
		 * Assigned in initFour from the fragment layout.
		 */
		private Button  chaffydish_bt;
		private Button  vegetable_bt;
		private Button  cook_bt;
}
