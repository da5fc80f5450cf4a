/*
 * Holds one schedule slot of a cook (user, day, hour, status) and the date a schedule starts from.
 * A static helper turns a day offset from a start date into a short month-day label.
 */
package com.hk.zalromex.model;

import java.util.Calendar;
import java.util.Date;

/*
 * 厨师排期
 */
public class CookWeek {

    private String userName;    //厨师
    private String day;    //日期，如2016-8-17
    private String hour;    //时间，如10:30
    private Integer status;    //0为可预约
    private Date currentDate;    //当前日期，排期从这一天开始

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public Integer getStatus() {
        return status;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * 得到date之后第day天的日期，如getStrDate(1, date)得到date第二天的 8-18
     */
    public static String getStrDate(int day, Date date) {
        // Uses the device's default time zone, so days roll over at local midnight.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, day);
        // MONTH is zero-based, hence the +1, and neither part is zero-padded. Calendar.add rolls
        // months and years: 5 January plus 1 gives "1-6", 31 December plus 1 gives "1-1", and a
        // negative day counts backwards.
        return (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
    }
}
