/*
 * Inflates a title-bar layout into this FrameLayout and binds its left button, title and right
 * button by the ids passed in. Subclasses such as HomeTitleView therefore reuse all the behaviour
 * with their own layout. This view is the click listener of both buttons and forwards each click
 * to the listener stored by setLeftButton or setRightButton. Until one of those is called, a
 * button's visibility is whatever the layout gives it.
 */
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
 * 带返回按钮的标题栏。按钮设置后才显示；文字为空时保留布局里的默认文字（返回 / 输入）
 */
public class TitleBackView extends FrameLayout implements View.OnClickListener {

	protected Button mLeftBtn;
	protected Button mRightBtn;
	protected TextView mTitle;
	private OnLeftButtonClickListener mOnLeftButtonClickListener;
	private OnRightButtonClickListener mOnRightButtonClickListener;

	public interface OnLeftButtonClickListener {
		public void onClick(View button);
	}

	public interface OnRightButtonClickListener {
		public void onClick(View button);
	}

	public TitleBackView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.titlebackview, R.id.titleback_left_bt, R.id.titleback_tv, R.id.titleback_right_bt);
	}

	// 其他标题栏（TitleView、HomeTitleView）用自己的布局
	protected TitleBackView(Context context, AttributeSet attrs, int layout, int leftId, int titleId, int rightId) {
		super(context, attrs);
		// attachToRoot true puts the layout's views under this frame, so findViewById below can
		// find them. The given ids must exist in that layout, or the listener setup fails.
		LayoutInflater.from(context).inflate(layout, this, true);
		mLeftBtn = (Button) findViewById(leftId);
		mRightBtn = (Button) findViewById(rightId);
		mTitle = (TextView) findViewById(titleId);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	public void setTitle(String text) {
		mTitle.setText(text);
	}

	public void setLeftButton(String text, OnLeftButtonClickListener listener) {
		// Null or empty text keeps the layout's label. Each call replaces the stored listener,
		// including with null.
		if (text != null && text.length() > 0) {
			mLeftBtn.setText(text);
		}
		mLeftBtn.setVisibility(View.VISIBLE);
		mOnLeftButtonClickListener = listener;
	}

	public void setRightButton(String text, OnRightButtonClickListener listener) {
		// Same rule as the left button: text changes only when it is non-empty, but the button is
		// always made visible.
		if (text != null && text.length() > 0) {
			mRightBtn.setText(text);
		}
		mRightBtn.setVisibility(View.VISIBLE);
		mOnRightButtonClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any click not from the left button is treated as the right one, since only these two
		// buttons register this listener.
		if (v == mLeftBtn) {
			mOnLeftButtonClickListener.onClick(v);
		} else {
			mOnRightButtonClickListener.onClick(v);
		}
	}
}
