/*
 * Formats a Date as year-month-day text in the device's default time zone. It builds a new
 * SimpleDateFormat on each call rather than sharing one.
 */
package com.hk.zalromex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转字符串
 */
public class DataToStr {

	/**
	 * 得到yyyy-MM-dd形式的日期，如2015-09-05；date为null时返回""
	 */
	public static String getDayStringFromDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return date != null ? sdf.format(date) : "";
	}
}
