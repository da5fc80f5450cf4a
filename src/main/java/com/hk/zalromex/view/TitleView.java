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
 * 标题栏：中间标题，左右两个按钮（设置后才显示）
 */
public class TitleView extends FrameLayout implements View.OnClickListener {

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

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.titleview, this, true);
		mLeftBtn = (Button) findViewById(R.id.titleview_left_bt);
		mRightBtn = (Button) findViewById(R.id.titleview_right_bt);
		mTitle = (TextView) findViewById(R.id.titleview_tv);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	public void setTitle(int stringID) {
		mTitle.setText(stringID);
	}

	public void setLeftButton(int stringID, OnLeftButtonClickListener listener) {
		mLeftBtn.setText(stringID);
		mLeftBtn.setVisibility(View.VISIBLE);
		mOnLeftButtonClickListener = listener;
	}

	// 只改左按钮的文字（如购物车数量）
	public void setLeftButton(String text) {
		mLeftBtn.setText(text);
	}

	public void setRightButton(int stringID, OnRightButtonClickListener listener) {
		mRightBtn.setText(stringID);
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
