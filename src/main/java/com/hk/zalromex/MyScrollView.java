/*
 * A ScrollView that reports each change of its vertical scroll offset to one registered listener
 * and ignores horizontal movement.
 */
package com.hk.zalromex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能把滚动距离告诉页面的ScrollView（用于悬浮的购买栏）
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Only t, the new vertical offset in pixels, is passed on; when no listener is set,
			// the scroll is simply handled as usual.
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		/**
		 * @param scrollY 纵向滚动的距离
		 */
		public void onScroll(int scrollY);
	}
}
