/*
 * Cycles three drawables in one ImageView by repeatedly posting slideTask to a Handler. The
 * constructor schedules the first change. Each run advances currentItem and reschedules itself
 * while playing is true. Setting playing to false ends the chain at the next run, while stop
 * removes the pending run at once.
 */
package com.hk.zalromex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hk.zalromex.R;

/**
 * 轮播图：playing 为 true 时每 3 秒换一张图，stop() 停止轮播
 */
public class SlideShowView extends FrameLayout {

	private static final int TIME_INTERVAL = 3000;
	private int[] imageResIds = { R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3 };
	private int currentItem = 0;
	private ImageView imageView;
	/**
	 * Created during construction, so the image changes run on the thread that built the view.
	 */
	private Handler handler = new Handler();
	// 是否继续轮播
	public boolean playing = true;

	private Runnable slideTask = new Runnable() {
		@Override
		public void run() {
			if (playing) {
				// The modulo wraps the index around the array: 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageResIds.length;
				imageView.setImageResource(imageResIds[currentItem]);
				handler.postDelayed(this, TIME_INTERVAL);
			}
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(imageResIds[currentItem]);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		handler.postDelayed(slideTask, TIME_INTERVAL);
	}

	// 停止轮播
	public void stop() {
		handler.removeCallbacks(slideTask);
	}
}
