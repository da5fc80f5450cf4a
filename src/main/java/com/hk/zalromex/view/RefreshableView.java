/*
 * Adds a pull-down header above a ListView. The constructor inserts a measured header as child 0,
 * hidden by a negative top margin, and onFinishInflate takes child 1 as the list.
 * onInterceptTouchEvent takes over downward drags while the list is at its top. onTouchEvent then
 * moves the header and, on release, chooses between refresh and hide. During a drag the state is
 * pull-to-refresh or release-to-refresh; a release past the threshold switches it to refreshing,
 * and all touches are swallowed. Only finishRefreshing, which posts hideHeader, brings the state
 * back to finished.
 */
package com.hk.zalromex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.zalromex.R;

/**
 * 下拉刷新：布局里唯一的子控件须是ListView。列表在顶部时下拉露出头部，拉过头部高度后松手，
 * 在子线程中调用 PullToRefreshListener.onRefresh()，调用 finishRefreshing() 后收起头部
 */
public class RefreshableView extends LinearLayout {

	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;

	private PullToRefreshListener mListener;
	private View header;
	private TextView description;
	private ListView listView;
	private LinearLayout.LayoutParams headerLayoutParams;
	// 头部完全隐藏时的上边距
	private int hideHeaderHeight;
	/**
	 * The finished state also serves as the idle start state.
	 */
	private int currentStatus = STATUS_REFRESH_FINISHED;
	/**
	 * The raw screen Y of the last ACTION_DOWN. Both touch methods set it, and drag distance is
	 * measured from it.
	 */
	private float yDown;
	/**
	 * The system's minimum scroll distance; shorter downward moves stay with the list.
	 */
	private int touchSlop;
	/**
	 * Created during construction, so posted work runs on the thread that built the view.
	 */
	private Handler handler = new Handler();

	public interface PullToRefreshListener {
		// 在子线程中调用
		public void onRefresh();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.refreshable_header, this, false);
		description = (TextView) header.findViewById(R.id.refresh_description);
		// measure(0, 0) passes UNSPECIFIED specs, so the natural height is known before layout.
		// For example, a 60px header gives hideHeaderHeight -60, which pushes it fully above the
		// top.
		header.measure(0, 0);
		hideHeaderHeight = -header.getMeasuredHeight();
		headerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		headerLayoutParams.topMargin = hideHeaderHeight;
		// Index 0 puts the header first, which is why the list is child 1 once inflation finishes.
		addView(header, 0, headerLayoutParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added. If the first XML child is not a ListView, the
		// cast throws ClassCastException here.
		listView = (ListView) getChildAt(1);
	}

	/**
	 * @param listener 刷新回调
	 * @param id 调用方给这个列表的编号（未使用）
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	// 列表在最顶部并向下拉时，由本控件接管触摸（列表收到CANCEL，不会误点行）
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (currentStatus == STATUS_REFRESHING) {
			// While refreshing, every event passes through to the list.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move beyond touchSlop with the list at its top is taken. Upward
			// moves, and moves while the list is scrolled, keep scrolling the list.
			if (event.getRawY() - yDown > touchSlop && isListAtTop()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (currentStatus == STATUS_REFRESHING) {
			// Swallows events reaching this view while refreshing, so no new drag can start.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 拉动距离的一半作为头部的下移距离
			int distance = (int) (event.getRawY() - yDown);
			// With a 60px header: a 100px drag gives 50 - 60 = -10, still pulling; a 140px drag
			// gives 70 - 60 = 10 > 0, so release starts a refresh. Upward drags clamp at 0 and
			// leave the header hidden.
			headerLayoutParams.topMargin = Math.max(distance / 2, 0) + hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
			if (headerLayoutParams.topMargin > 0) {
				currentStatus = STATUS_RELEASE_TO_REFRESH;
				description.setText("释放立即刷新");
			} else {
				currentStatus = STATUS_PULL_TO_REFRESH;
				description.setText("下拉可以刷新");
			}
			break;
		// Covers ACTION_UP and ACTION_CANCEL alike, so a cancelled gesture past the threshold also
		// refreshes.
		default:
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				startRefreshing();
			} else {
				hideHeader();
			}
			break;
		}
		return true;
	}

	private boolean isListAtTop() {
		// An empty list counts as at top. Otherwise the first adapter row must be visible, with
		// its top not above the list's top edge.
		View firstChild = listView.getChildAt(0);
		return firstChild == null
				|| (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= 0);
	}

	private void startRefreshing() {
		currentStatus = STATUS_REFRESHING;
		description.setText("正在刷新…");
		// A zero margin shows the whole header for as long as the refresh lasts.
		headerLayoutParams.topMargin = 0;
		header.setLayoutParams(headerLayoutParams);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no listener set, the thread does nothing, and the header stays shown until
				// finishRefreshing.
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
		}).start();
	}

	private void hideHeader() {
		// Resets to the idle state, which lets the touch methods handle drags again.
		currentStatus = STATUS_REFRESH_FINISHED;
		description.setText("下拉可以刷新");
		headerLayoutParams.topMargin = hideHeaderHeight;
		header.setLayoutParams(headerLayoutParams);
	}

	/**
	 * 刷新完成，收起头部。可在任何线程调用
	 */
	public void finishRefreshing() {
		// Posting moves the layout change onto the handler's thread, because onRefresh runs on a
		// background thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hideHeader();
			}
		});
	}
}
