package com.hk.zalromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hk.zalromex.R;

/**
 * 首页标题栏：左按钮显示城市（setAddress），右按钮显示客服（setService），按钮设置后才显示
 */
public class HomeTitleView extends FrameLayout implements View.OnClickListener {

	private Button mLeftBtn;
	private Button mRightBtn;
	private TextView mTitle;
	private OnLeftButtonClickListener mOnLeftButtonClickListener;
	private OnRightButtonClickListener mOnRightButtonClickListener;

	public interface OnLeftButtonClickListener {
		public void onClick(View button);
	}

	public interface OnRightButtonClickListener {
		public void onClick(View button);
	}

	public HomeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hometitleview, this, true);
		mLeftBtn = (Button) findViewById(R.id.hometitle_left_bt);
		mRightBtn = (Button) findViewById(R.id.hometitle_right_bt);
		mTitle = (TextView) findViewById(R.id.hometitle_tv);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	public void setTitle(String text) {
		mTitle.setText(text);
	}

	public void setAddress(String address) {
		mLeftBtn.setText(address);
	}

	public void setService(String service) {
		mRightBtn.setText(service);
	}

	// 文字为空时保留城市名
	public void setLeftButton(String text, OnLeftButtonClickListener listener) {
		if (text != null && text.length() > 0) {
			mLeftBtn.setText(text);
		}
		mLeftBtn.setVisibility(View.VISIBLE);
		mOnLeftButtonClickListener = listener;
	}

	// 文字为空时保留客服字样
	public void setRightButton(String text, OnRightButtonClickListener listener) {
		if (text != null && text.length() > 0) {
			mRightBtn.setText(text);
		}
		mRightBtn.setVisibility(View.VISIBLE);
		mOnRightButtonClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == mLeftBtn) {
			mOnLeftButtonClickListener.onClick(v);
		} else {
			mOnRightButtonClickListener.onClick(v);
		}
	}
}
