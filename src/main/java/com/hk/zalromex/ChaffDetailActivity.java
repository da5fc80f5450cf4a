/*
 * Shows an ordering screen with two lists, one for details and one for categories, each backed by
 * its own adapter created in init. Tapping a category row tells the category adapter which
 * position was picked; the detail list gets no click handling. The title's left button closes the
 * screen, and the back key follows the same two-press exit as the other screens.
 */
package com.hk.zalromex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hk.zalromex.adapter.ChaffyDetailAdapter;
import com.hk.zalromex.adapter.ChaffyDetailCategoryAdapter;
import com.hk.zalromex.view.TitleBackView;

public class ChaffDetailActivity extends FragmentActivity implements
		MyScrollView.OnScrollListener, View.OnClickListener {

	private ChaffyDetailAdapter adapterd;
	private ChaffyDetailCategoryAdapter adapterdc;
	private ListView chaffy_lv,chaffycategory_lv;
	private TitleBackView mTitle;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chaffy_detail);
		init();
		initTitle();
		// Runs last, after init has built the lists; it reads the starting intent but uses no
		// extra from it.
		getIntentData();

	}

	private void init() {
		adapterd=new ChaffyDetailAdapter(ChaffDetailActivity.this);
		adapterdc=new ChaffyDetailCategoryAdapter(ChaffDetailActivity.this);
		chaffy_lv=(ListView) findViewById(R.id.chaffy_lv);
		chaffycategory_lv=(ListView) findViewById(R.id.chaffycategory_lv);
		chaffy_lv.setAdapter(adapterd);
		
		chaffycategory_lv.setAdapter(adapterdc);
		chaffycategory_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The row position goes straight to the category adapter; the detail list is not
				// touched here.
				adapterdc.changeSelected(position);
			}
		});
	}

	private void initTitle() {
		mTitle=(TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("下单");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {
			
			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Needed for MyScrollView.OnScrollListener; no scroll handling here.
	 */
	@Override
	public void onScroll(int scrollY) {
		
	}
	public void getIntentData() {
		Intent in= getIntent();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first back press always shows the toast; a second press
			// within 2000 ms leaves the app.
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(ChaffDetailActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				// Above Android 2.1 it opens the home screen and ends the process; on 2.1 it
				// restarts its own package through ActivityManager.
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
