/*
 * Serves only as a holder for the listener interface, whose OnItemClick receives the chosen Date.
 */
package com.hk.zalromex.view;

import java.util.Date;

/**
 * 日历的点击回调（弹窗中的日历本身是 CalendarUtilView）
 */
public class CalendarView {

	public interface OnItemClickListener {
		public void OnItemClick(Date date);
	}
}
