/*
 * Shows the cook list screen with a filter bar. The first page of cooks is loaded only the first
 * time the fragment is unhidden. Later pages load when the list comes to rest at its last row.
 * Tapping a cook opens a detail screen, or the login screen if no user is signed in. The filter
 * bar opens one of two popups: a calendar for text1 and a sort list for text3. Both popups share
 * the layout and mPopWin fields, so each popup's listeners act on whichever popup was created
 * last. A back press handled by the root view asks for a second press within 2 seconds and then
 * exits the process.
 */
package com.hk.zalromex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.zalromex.CookDetailActivity;
import com.hk.zalromex.LoginActivity;
import com.hk.zalromex.R;
import com.hk.zalromex.adapter.CookCategoryListAdapter;
import com.hk.zalromex.adapter.CookListNewAdapter;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.asynctask.CookListAsyncTask;
import com.hk.zalromex.model.CookVegetableMap;
import com.hk.zalromex.view.CalendarUtilView;
import com.hk.zalromex.view.CalendarView;
import com.hk.zalromex.view.RefreshableView;
import com.hk.zalromex.view.TitleView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CookFragment extends Fragment {

	private View mParent; // 父类
	private FragmentActivity mActivity; // 父act
	private TitleView mTitle; // 标题栏实例
	private RefreshableView refreshableView;
	
	private ListView lv_shangjia;
	private CookListNewAdapter ca = null;
	private CookListAsyncTask cat;
	private ListView rootList;				//listview
	private LinearLayout layout;					//弹出菜单总视图
	private TextView text1, text3;
	private ArrayList<HashMap<String, Object>> itemList;
	private LinearLayout linLayout;
	private PopupWindow mPopWin;
	private String[] title2 = { "全部","创意菜", "本帮菜", "鲁菜",
			"川菜", "粤菜", "湘菜","徽菜","西北菜","东北菜",
			"东南亚菜","西餐","淮扬菜","冀菜" };
	private String[] title3 = { "智能排序", "评价最好", "口味最佳", "服务最好","预订最多","颜值最高","离我最近" };
	private String select;
	/**
	 * Starts at -1, so the first change to visible brings it to 0 and runs initSeller exactly
	 * once. Later shows only raise the count.
	 */
	private int showCount = -1;
	/**
	 * Number of the last page requested. The first load asks for page 0, and each stop at the
	 * bottom of the list raises it by one.
	 */
	private int page = 0;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast.
	 */
	private long exitTime = 0;
	private CalendarUtilView calendar;
	private Button query_bt,reselect_bt;
	/**
	 * Index of the last visible row, updated on every scroll and passed to each CookListAsyncTask
	 * as its second argument.
	 */
	private int m_nLastItem = 0;


	/**
	 * Stores the index in the fragment's arguments, so it survives re-creation; getShownIndex
	 * reads it back and falls back to 0.
	 */
	public static CookFragment newInstance(int index) {
		CookFragment f = new CookFragment();

		Bundle args = new Bundle();
		args.putInt("index", index); // 将当前托管的index和实例绑在一起，以后可以直接拿出来
		f.setArguments(args);

		return f;
	}

	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	/**
	 * Handles only the BACK key-down event and consumes it. For example, presses at 0 ms and 1500
	 * ms finish the activity and exit, while presses at 0 ms and 2500 ms show the toast a second
	 * time. Other keys, and the key-up, return false.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 按下的如果是BACK
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_BACK) {
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(CookFragment.this.getActivity(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					CookFragment.this.getActivity().finish();
					System.exit(0);
				}
				return true;
			}
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cook, container, false);
		// The root view must be focusable in touch mode to receive key events, or backlistener
		// never fires.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is only non-null after onCreateView has returned. initPopupWindow depends on
		// this, since it finds the filter bar views through getView().
		mParent = this.getView();
		mActivity = getActivity();
		page=0;
		initPopupWindow(); 
		refreshableView = (RefreshableView) mParent.findViewById(R.id.refreshable_view);
		mTitle = (TitleView) mParent.findViewById(R.id.title);
		mTitle.setTitle(R.string.title_cook);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showCount++;
			if (showCount == 0) {
				initSeller();
			}
		}
	}

	/**
	 * Starts with an empty adapter and fills it by loading page 0. It also wires up
	 * pull-to-refresh, tap and scroll handling. It is only called when showCount first reaches 0,
	 * so this setup runs once per fragment instance.
	 */
	private void initSeller() {
		List<CookVegetableMap> cooks = new ArrayList<CookVegetableMap>();
		lv_shangjia = (ListView) mParent.findViewById(R.id.lv_shangjia);
		ca=new CookListNewAdapter(mActivity,cooks);
		cat=new CookListAsyncTask(lv_shangjia, mActivity,ca);
		cat.execute(0,m_nLastItem);

		// The refresh just waits 3000 ms and then closes the refresh header. No data is reloaded
		// here.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}			
				refreshableView.finishRefreshing();
			}
		}, 0);

		
		// 设置顾点击监听事件
		lv_shangjia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				UserDate ud=(UserDate) getActivity().getApplication();
				// A null or empty username counts as signed out. The host activity is closed after
				// the login screen opens.
				if (ud.getUsername()==null ||"".equals(ud.getUsername())) {
					Intent in = new Intent(getActivity(), LoginActivity.class);
					startActivity(in);
					getActivity().finish();
				}else{
					// The adapter's items are taken to be HashMaps keyed by the names below. Each
					// extra is built as "" + value, so a missing key arrives as the text "null".
					HashMap<String, Object> map = (HashMap<String, Object>) lv_shangjia
							.getItemAtPosition(position);
					Intent in = new Intent(getActivity(), CookDetailActivity.class);
					in.putExtra("yuding_tv", ""+map.get("yuding_tv"));
					in.putExtra("cookname_tv", ""+map.get("cookname_tv"));
					in.putExtra("kouwei_tv", ""+map.get("kouwei_tv"));					
					in.putExtra("fuwu_tv", ""+map.get("fuwu_tv"));		
					in.putExtra("juli_tv", ""+map.get("juli_tv"));
					in.putExtra("info_tv", ""+map.get("info_tv"));
					
					in.putExtra("age", ""+map.get("age"));
					in.putExtra("sex", ""+map.get("sex"));
					in.putExtra("nativePlace", ""+map.get("nativePlace"));
					in.putExtra("oldKitchen", ""+map.get("oldKitchen"));
					in.putExtra("goodAt", ""+map.get("goodAt"));
					in.putExtra("rangNum", ""+map.get("rangNum"));

					in.putExtra("specialtyPic", ""+map.get("specialtyPic"));
					in.putExtra("healthCard", ""+map.get("healthCard"));
					in.putExtra("photoCard", ""+map.get("photoCard"));
					
					Bitmap iv_cookphoto = (Bitmap) map.get("iv_cookphoto");
					
					// The photo is sent as full-quality JPEG bytes. Without a photo the same key
					// holds an empty String, so the receiving screen must handle both types.
					if(iv_cookphoto!=null){
						ByteArrayOutputStream baos = new ByteArrayOutputStream();   
						iv_cookphoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);   
						byte[] bytes = baos.toByteArray();
						in.putExtra("iv_cookphoto", bytes);
					}
					else
						in.putExtra("iv_cookphoto","");
					CookFragment.this.startActivity(in);
				}
			}
		});
		
		lv_shangjia.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ca.notifyDataSetChanged();
                System.out.println("scrollState="+scrollState);
                // Loads more only when scrolling stops with the last row visible. For example,
                // after the first load of page 0, the first stop at the bottom asks for page 1 and
                // the next for page 2. Each stop at the bottom asks for the next page again.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount()-1)){    
                	page=page+1;
                		
                	if(page==1)
            			new CookListAsyncTask(lv_shangjia, mActivity,ca).execute(1,m_nLastItem);
            		else{
            			new CookListAsyncTask(lv_shangjia, mActivity,ca).execute(page,m_nLastItem);
                }
            }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, with firstVisibleItem 5 and 8 rows visible, the last visible index
				// is 5 + 8 - 1 = 12.
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
                System.out.println( "firstVisibleItem="+firstVisibleItem+" visibleItemCount="+visibleItemCount+" totalItemCount="+totalItemCount+" m_nLastItem="+m_nLastItem);
				
			}
		});
	}

	/**
	 * Shows an information dialog. Both buttons only close it.
	 */
	private void gotip() {		
		new AlertDialog.Builder(mActivity)
		.setTitle("提示")
		.setMessage("目前系统不支持线上点选厨师功能，下单后我们会主动与订单中的联系人取得联系，客服人员将根据情况尽量为您安排您有意向的厨师为您服务")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();	
	}

	/**
	 * Popup sizes are read from the filter bar's width and height at the time of the click, once
	 * layout has given them values.
	 */
	private void initPopupWindow(){
		itemList=new ArrayList<HashMap<String, Object>>();
		text1 = (TextView) getView().findViewById(R.id.text1);
		text3 = (TextView) getView().findViewById(R.id.text3);
		linLayout = (LinearLayout) getView().findViewById(R.id.second);
		
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCaledarNewWindow(linLayout.getWidth(),
						linLayout.getHeight(), 1);
			}
		});


		text3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(linLayout.getWidth(),
						linLayout.getHeight(), 3);
			}
		});
	}
	
	
	/**
	 * The index picks the list. 1 gives an empty list, 2 gives the cuisine names in title2, and
	 * any other value gives the sort options in title3. select records the choice so the item
	 * click below knows which list is open.
	 */
	private void showPopupWindow(int width, int height, int index) {
		itemList = new ArrayList<HashMap<String, Object>>();
		layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_category_onewindows, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);

		if (index == 1)
			select = "title";
		else if (index == 2) {
			select = "title2";
			for (int i = 0; i < title2.length; i++) {
				HashMap<String, Object> items = new HashMap<String, Object>();
				items.put("name", title2[i]);
				itemList.add(items);
			}
		} else {
			select = "title3";
			for (int i = 0; i < title3.length; i++) {
				HashMap<String, Object> items = new HashMap<String, Object>();
				items.put("name", title3[i]);
				itemList.add(items);
			}
		}

		CookCategoryListAdapter cla = new CookCategoryListAdapter(getActivity(),
				itemList);
		rootList.setAdapter(cla);
		// The popup is half the bar's height and can take focus. It is placed below text1, shifted
		// 5 px right and 1 px down.
		mPopWin = new PopupWindow(layout, width, height / 2, true);

		// A non-null background is what lets a PopupWindow close on a touch outside it, on older
		// Android versions.
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(text1, 5, 1);
		mPopWin.update();

		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing a sort option shows its label on text3 and highlights text3 in red
				// while text1 turns white. The choice only changes these views and does not reload
				// the list.
				if ("title".equals(select)) {
					text1.setBackgroundColor(Color.RED);
					text3.setBackgroundColor(Color.WHITE);
				} 
				else if ("title3".equals(select)) {
					text3.setText(title3[position]);
					text3.setBackgroundColor(Color.RED);
					text1.setBackgroundColor(Color.WHITE);
				}
				layout.setVisibility(View.GONE);
				mPopWin.dismiss();

			}
		});

	}

	/**
	 * Opens the calendar popup below text1. Its height is the bar height times 9, divided by 16 in
	 * integer math, so a height of 100 gives 900 / 16 = 56.
	 */
	private void showCaledarNewWindow(int width, int height, int index) {
		layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.calendar_new, null);
		calendar = (CalendarUtilView) layout.findViewById(R.id.calendar);
		query_bt=(Button) layout.findViewById(R.id.query_bt);
		reselect_bt=(Button) layout.findViewById(R.id.reselect_bt);
		
		calendar.setClickListener(new CalendarUtilView.OnTextViewClickListener() {
			@Override
			public void onClick(View button) {
			}
		});

		
		mPopWin = new PopupWindow(layout, width, height * 9/16, true);

		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(text1, 5, 1);
		mPopWin.update();
		
		// Query and reselect both only hide the layout and close the popup.
		query_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {		
				layout.setVisibility(View.INVISIBLE);
				mPopWin.dismiss();
			}
		});
		reselect_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				layout.setVisibility(View.INVISIBLE);
				mPopWin.dismiss();
			}
		});
		
	}
	
	/**
	 * On a date pick, hides the popup's content layout. The PopupWindow itself is not dismissed.
	 */
	class calendarItemClickListener implements CalendarView.OnItemClickListener {
		@Override
		public void OnItemClick(Date date) {
			layout.setVisibility(View.GONE);
		}
	}

}
