/*
 * Shows a paged list of cooks and returns the tapped one to the caller with result code 2,
 * carrying the cook's name under "cookname_tv" and the photo under "iv_cookphoto". init() builds
 * an empty adapter and starts a CookListAsyncTask with first argument 0. Each time scrolling stops
 * with the last row on screen, a new task starts with first argument 1 and the current
 * m_nLastItem. The scroll callback keeps m_nLastItem up to date, and the same adapter instance is
 * handed to every task.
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

import com.hk.zalromex.adapter.CookListNewAdapter;
import com.hk.zalromex.asynctask.CookListAsyncTask;
import com.hk.zalromex.model.CookVegetableMap;
import com.hk.zalromex.view.TitleBackView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选取厨师活动
 */
public class CookSelectActivity extends FragmentActivity implements
		MyScrollView.OnScrollListener {
	private ListView lv_shangjia;
	private TitleBackView mTitle;
	/**
	 * The one adapter given to every CookListAsyncTask this screen starts.
	 */
	private CookListNewAdapter ca = null;
	/**
	 * Position of the last row on screen, written by onScroll and passed as the second argument of
	 * each task.
	 */
	private int m_nLastItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cookselect);
		init();
		initTitle();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		mTitle = (TitleBackView) findViewById(R.id.title);

		mTitle.setTitle("选择厨师");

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

		// The adapter starts with this empty list, and this class adds nothing to it itself.
		final List<CookVegetableMap> hf = new ArrayList<CookVegetableMap>();
		lv_shangjia = (ListView) findViewById(R.id.lv_shangjia);
		ca = new CookListNewAdapter(this, hf);
		CookListAsyncTask ot = new CookListAsyncTask(lv_shangjia,
				CookSelectActivity.this, ca, 1);

		// 第一次获取数据 传的par参数是0
		ot.execute(0, m_nLastItem);

		lv_shangjia
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 如果条目为空，这会报错
						try {
							// Rows are read as HashMaps keyed by "cookname_tv" and "iv_cookphoto";
							// any exception here, such as a failed cast, is caught below and the
							// tap does nothing.
							@SuppressWarnings("unchecked")
							HashMap<String, Object> map = (HashMap<String, Object>) lv_shangjia
									.getItemAtPosition(position);

							Intent in = new Intent();

							// Appending "" turns a missing name into the text "null" rather than
							// leaving the extra null.
							in.putExtra("cookname_tv",
									map.get("cookname_tv") + "");
							Bitmap bmp = (Bitmap) map.get("iv_cookphoto");

							if (bmp != null) {
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								// Quality 100 keeps full JPEG quality; the resulting bytes travel
								// inside the result Intent.
								bmp.compress(Bitmap.CompressFormat.JPEG, 100,
										stream);
								// 将图片压缩成byte数组随结果传回
								byte[] bytes = stream.toByteArray();
								in.putExtra("iv_cookphoto", bytes);
							} else {
								// Without a photo the extra is an empty String instead of a byte
								// array, so a reader of "iv_cookphoto" has to allow for either
								// type.
								in.putExtra("iv_cookphoto", "");
							}

							setResult(2, in);
							finish();
						} catch (Exception e) {
						}

					}
				});
		lv_shangjia.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is refreshed on every scroll state change, not only when a load is
				// started.
				ca.notifyDataSetChanged();
				System.out.println("scrollState=" + scrollState);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Loads more only when scrolling has stopped on the final row, e.g. with 20
					// rows the last visible position must be 19.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						CookListAsyncTask ot = new CookListAsyncTask(
								lv_shangjia, CookSelectActivity.this, ca, 1);

						// 第二次之后传的参数是1
						ot.execute(1, m_nLastItem);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 5 with 8 rows on screen gives 5 + 8 - 1 = 12.
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * Required by MyScrollView.OnScrollListener; this screen does nothing with it.
	 */
	@Override
	public void onScroll(int scrollY) {

	}

	// 监听手机最底部返回键
	private long exitTime = 0;

	/**
	 * A back press more than 2000 ms after the last one only shows a toast and records the time; a
	 * second press within 2000 ms sends the user to the home screen and ends the process, or on
	 * API levels up to ECLAIR_MR1 calls restartPackage. Returning true stops the default back
	 * handling from just closing this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast toast =Toast.makeText(CookSelectActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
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
