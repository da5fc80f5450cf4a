/*
 * Title bar with a centred title and optional left and right buttons, built by handing
 * TitleBackView this layout and its three view ids; the int overloads look up string resources and
 * pass the text on to the inherited String setters.
 */
package com.hk.zalromex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.zalromex.R;

/**
 * 标题栏：中间标题，左右两个按钮（设置后才显示），文字取自字符串资源
 */
public class TitleView extends TitleBackView {

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.titleview, R.id.titleview_left_bt, R.id.titleview_tv, R.id.titleview_right_bt);
	}

	public void setTitle(int stringID) {
		mTitle.setText(stringID);
	}

	public void setLeftButton(int stringID, OnLeftButtonClickListener listener) {
		setLeftButton(getResources().getString(stringID), listener);
	}

	// 只改左按钮的文字（如购物车数量）
	public void setLeftButton(String text) {
		mLeftBtn.setText(text);
	}

	public void setRightButton(int stringID, OnRightButtonClickListener listener) {
		setRightButton(getResources().getString(stringID), listener);
	}
}
