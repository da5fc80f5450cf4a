/*
 * Hosts the five main tabs in one container. setFragmentIndicator creates all five fragments and
 * adds them in a single transaction, leaving only index 0 visible. It then wires the bottom bar so
 * that a tap hides every fragment and shows the tapped one. Showing never recreates a fragment, so
 * each tab keeps its state, and the root view of the visible fragment is given focus so that its
 * back-key listener fires.
 */
package com.hk.zalromex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.hk.zalromex.fragment.ChaffyFragment;
import com.hk.zalromex.fragment.CookFragment;
import com.hk.zalromex.fragment.FragmentIndicator;
import com.hk.zalromex.fragment.HomeFragment;
import com.hk.zalromex.fragment.OrderFragment;
import com.hk.zalromex.fragment.SettingsFragment;

/**
 * 主页面：五个Fragment（首页、厨师、火锅、订单、我的）都先加入，只显示首页，底部导航栏切换
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Public and static, so it is reachable without an instance; every onCreate replaces it with
	 * five new fragments.
	 */
	public static Fragment[] mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		setFragmentIndicator();
	}

	private void setFragmentIndicator() {
		mFragments = new Fragment[5];
		mFragments[0] = HomeFragment.newInstance(0);
		mFragments[1] = CookFragment.newInstance(1);
		mFragments[2] = ChaffyFragment.newInstance(2);
		mFragments[3] = OrderFragment.newInstance(3);
		mFragments[4] = SettingsFragment.newInstance(4);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_content, mFragments[0])
				.add(R.id.fragment_content, mFragments[1])
				.add(R.id.fragment_content, mFragments[2])
				.add(R.id.fragment_content, mFragments[3])
				.add(R.id.fragment_content, mFragments[4])
				.hide(mFragments[1]).hide(mFragments[2])
				.hide(mFragments[3]).hide(mFragments[4]).commit();

		FragmentIndicator mIndicator = (FragmentIndicator) findViewById(R.id.indicator);
		mIndicator.setOnIndicateListener(new FragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int which) {
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).hide(mFragments[3])
						.hide(mFragments[4]).show(mFragments[which]).commit();
				// Runs the commit immediately, so the show has taken effect before the next line
				// asks the fragment's view for focus.
				getSupportFragmentManager().executePendingTransactions();
				mFragments[which].getView().requestFocus();
			}
		});
	}

	// Fragment的返回键监听(backlistener)设在其根视图上，根视图有焦点才收得到返回键
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Done here rather than in onCreate because, at that point, the committed add has not yet
		// created the fragment views.
		mFragments[0].getView().requestFocus();
	}
}
