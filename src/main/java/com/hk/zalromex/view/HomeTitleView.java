/*
 * Reuses TitleBackView with the home layout. setAddress and setService change only the button
 * text, so setLeftButton and setRightButton still decide whether the buttons show.
 */
package com.hk.zalromex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hk.zalromex.R;

/**
 * 首页标题栏：左按钮显示城市（setAddress），右按钮显示客服（setService），按钮设置后才显示；
 * 按钮文字为空时保留城市名和客服字样
 */
public class HomeTitleView extends TitleBackView {

	public HomeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.hometitleview, R.id.hometitle_left_bt, R.id.hometitle_tv, R.id.hometitle_right_bt);
	}

	public void setAddress(String address) {
		mLeftBtn.setText(address);
	}

	public void setService(String service) {
		mRightBtn.setText(service);
	}
}
