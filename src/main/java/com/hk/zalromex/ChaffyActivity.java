/*
 * Shows an event page that holds only a title bar, whose left button closes the screen. The back
 * key needs two presses within 2000 ms to leave the app: the first shows a toast and records the
 * time. The second opens the home screen and ends the process, or restarts the package on Android
 * 2.1.
 */
package com.hk.zalromex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.hk.zalromex.view.TitleBackView;

public class ChaffyActivity extends Activity implements MyScrollView.OnScrollListener,
		View.OnClickListener {

	private TitleBackView mTitle;
	/**
	 * Time of the last back press that showed the toast; 0 makes the first press always fall in
	 * the toast branch.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chaffy);
		getIntentData();
		initTitle();
		init();
	}
	private void initTitle() {
		mTitle=(TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("活动页面");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {
			
			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}
	private void init() {
		
	}
	/**
	 * Needed to satisfy MyScrollView.OnScrollListener; does nothing here.
	 */
	@Override
	public void onScroll(int scrollY) {
		
	}
	public void getIntentData() {
	}
	@Override
	public void onClick(View v) {
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(ChaffyActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				// Only SDK levels above 2.1 take the home-screen route; 2.1 itself uses
				// restartPackage.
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
