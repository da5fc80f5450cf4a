/*
 * Five tabs are inflated from a layout, and each is tagged with its index. A tap marks that tab
 * with the highlight colours and passes the index to the registered listener, which MainActivity
 * uses to show the matching fragment.
 */
package com.hk.zalromex.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.zalromex.R;

/**
 * 底部导航栏：首页、厨师、火锅、订单、我的，下标与 MainActivity.mFragments 一致
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

	/**
	 * Static so that setIndicator can be called without an instance; each new FragmentIndicator
	 * replaces the array.
	 */
	private static TextView[] mIndicators;
	private OnIndicateListener mOnIndicateListener;

	public interface OnIndicateListener {
		public void onIndicate(View v, int which);
	}

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.fragment_indicator, this, true);
		mIndicators = new TextView[] { (TextView) findViewById(R.id.indicator_home),
				(TextView) findViewById(R.id.indicator_cook),
				(TextView) findViewById(R.id.indicator_chaffy),
				(TextView) findViewById(R.id.indicator_order),
				(TextView) findViewById(R.id.indicator_settings) };
		for (int i = 0; i < mIndicators.length; i++) {
			// onClick reads this Integer tag back as the tab index.
			mIndicators[i].setTag(i);
			mIndicators[i].setOnClickListener(this);
		}
		// Starts with the first tab marked, matching the fragment that MainActivity shows first.
		setIndicator(0);
	}

	// 标记第 which 个标签
	public static void setIndicator(int which) {
		// Throws if no indicator has been constructed yet, because the array is then still null.
		for (int i = 0; i < mIndicators.length; i++) {
			TextView tab = mIndicators[i];
			if (i == which) {
				tab.setBackgroundColor(tab.getResources().getColor(R.color.indicator_marked_bg_color));
				tab.setTextColor(tab.getResources().getColor(R.color.indicator_marked_text_color));
			} else {
				tab.setBackgroundColor(tab.getResources().getColor(R.color.indicator_bg_color));
				tab.setTextColor(tab.getResources().getColor(R.color.indicator_text_color));
			}
		}
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		int which = (Integer) v.getTag();
		setIndicator(which);
		// A listener must be set before the first tap; without one, this call throws.
		mOnIndicateListener.onIndicate(v, which);
	}
}
