/*
 * Shows a paged list of set meals and returns the tapped one with result code 3, carrying
 * "titleInfo", "price" and the picture as JPEG bytes under "vegepic". The "flag" extra picks the
 * HomeFoodAsyncTask type: 0 when it equals "isFood", 1 otherwise, and every later page reuses that
 * choice. page counts the pages asked for and grows by one each time scrolling stops on the last
 * row. m_nLastItem, kept by the scroll callback, is given to each task through setLvLast before
 * execute.
 */
package com.hk.zalromex;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hk.zalromex.adapter.HomeListAdapter;
import com.hk.zalromex.asynctask.HomeFoodAsyncTask;
import com.hk.zalromex.model.HomeFood;
import com.hk.zalromex.view.TitleBackView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择套餐活动
 */
public class FoodSelectActivity extends FragmentActivity implements MyScrollView.OnScrollListener {
	private ListView lv_like_shop;
	
	
	private TitleBackView mTitle;
	private HomeListAdapter ha = null;
	private int m_nLastItem = 0;
	private int page = 0;// 已加载的最后一页
	/**
	 * Replaced by a new task for every page, since an AsyncTask instance can be executed only
	 * once.
	 */
	private HomeFoodAsyncTask hf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_foodselect);
		init();
		initTitle();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		mTitle = (TitleBackView) findViewById(R.id.title);

		mTitle.setTitle("选择套餐");

		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();

			}
		});

	}

	/**
	 * 初始化列表，加载数据并设置点击、滚动事件
	 */
	private void init() {
		Intent in = getIntent();  
		// A missing extra becomes the text "null", which selects type 1.
		String temp = in.getCharSequenceExtra("flag") + "";  
		
		final List<HomeFood> result = new ArrayList<HomeFood>();
		lv_like_shop = (ListView) findViewById(R.id.lv_like_shop);
		ha = new HomeListAdapter(this, result);

		// 第一次获取数据 传的par参数是0

		if("isFood".equals(temp)){

			hf = new HomeFoodAsyncTask(lv_like_shop, this, ha, 0);

		}else{

			hf = new HomeFoodAsyncTask(lv_like_shop, this, ha, 1);
		}
			
		// The first load gets the initial value 0, as no scrolling has happened yet.
		hf.setLvLast(m_nLastItem);
		// The first load passes page 0 as its first argument; later loads the next page.
		hf.execute(0, 0,0);
		
		

		lv_like_shop
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 如果条目为空，这会报错
						try {
							// Rows are read as HashMaps keyed by "titleInfo", "price" and
							// "picture"; any exception here is caught below and the tap does
							// nothing.
							@SuppressWarnings("unchecked")
							HashMap<String, Object> map = (HashMap<String, Object>) lv_like_shop
									.getItemAtPosition(position);

							Intent in = new Intent();
							in.putExtra("titleInfo", map.get("titleInfo") + "");
							in.putExtra("price", map.get("price") + "");
							Bitmap bmp = (Bitmap) map.get("picture");

							if (bmp != null) {
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.JPEG, 100,
										stream);
								byte[] bytes = stream.toByteArray();
								in.putExtra("vegepic", bytes);
							} else {
								// Without a picture "vegepic" holds an empty String instead of a
								// byte array.
								in.putExtra("vegepic", "");
							}

							// Result code 3 marks this screen's result for the caller.
							setResult(3, in);
							finish();
						} catch (Exception e) {
						}

					}
				});
		lv_like_shop.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Example: with 30 rows the next page is asked for only when scrolling stops
					// with position 29 on screen.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Later pages keep the first load's type (0 for "isFood") and ask for the
						// page after the last one loaded.
						hf = new HomeFoodAsyncTask(lv_like_shop,
								FoodSelectActivity.this, ha, "isFood".equals(temp) ? 0 : 1);
						hf.setLvLast(m_nLastItem);
						// ++page makes the first scroll-triggered load ask for page 1, the next
						// for page 2, and so on; the third argument is 1 here but 0 on the first
						// load.
						hf.execute(++page, 0,1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 10 with 6 rows on screen gives 10 + 6 - 1 = 15.
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * Required by MyScrollView.OnScrollListener and left empty.
	 */
	@Override
	public void onScroll(int scrollY) {

	}

	
	// 监听手机最底部返回键
	private long exitTime = 0;

	/**
	 * The first back press within any 2000 ms window only warns with a toast; the second leaves
	 * for the home screen and ends the process, or calls restartPackage on API levels up to
	 * ECLAIR_MR1.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast toast = Toast.makeText(FoodSelectActivity.this, "再按一次退出程序",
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
