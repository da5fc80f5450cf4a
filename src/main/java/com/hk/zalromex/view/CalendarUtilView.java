/*
 * Builds a three-week date picker as a FrameLayout: the constructor inflates a layout of 21
 * RadioButton cells in three RadioGroups (one per row), labels the cells with day-of-month numbers
 * starting from the Monday of the current week, and lets only today and the six days after it be
 * picked. Picking a cell in any row clears the pick in the other two rows, turns the picked day
 * number into a full year-month-day string in selectday_tv, and stores the bare day number in
 * selectDay. All date arithmetic goes through a shared currentTime, which starts as the device
 * clock. A background thread may later replace currentTime with the Date header of an HTTP
 * response, delivered through a Handler. Cell clicks are also forwarded to an optional
 * OnTextViewClickListener.
 */
package com.hk.zalromex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.hk.zalromex.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

/**
 * The class also implements OnClickListener so that one onClick method can serve all 21 cells.
 */
public class CalendarUtilView extends FrameLayout implements
		OnClickListener,OnCheckedChangeListener {
	/**
	 * Holds today's day of month, used as the base when a picked cell number is turned into a day
	 * offset; it stays 0 until the last steps of the constructor.
	 */
	private int currentDay=0;// 今天是几号
	/**
	 * Holds the picked day of month as a string such as "17"; it stays null until the user picks a
	 * cell.
	 */
	private String selectDay=null;
	// tv1
	private RadioButton monone_tv, tueone_tv, wedone_tv, thuone_tv, frione_tv,
			satone_tv, sunone_tv;
	// tv2
	private RadioButton montwo_tv, tuetwo_tv, wedtwo_tv, thutwo_tv, fritwo_tv,
			sattwo_tv, suntwo_tv;
	// tv3
	private RadioButton monthree_tv, tuethree_tv, wedthree_tv, thuthree_tv,
			frithree_tv, satthree_tv, sunthree_tv;
	// rb
	private RadioButton monone_rb,montwo_rb,monthree_rb;
	// rg
	private RadioGroup monone_rg, montwo_rg, monthree_rg;
	
	/**
	 * Shows the chosen date as year-month-day; getSelect reads its text back.
	 */
	private TextView selectday_tv;
	/**
	 * May be null; onClick checks it before each call.
	 */
	private OnTextViewClickListener mOnTextViewClickListener;
	
	/**
	 * Can be set after construction, because onClick reads the field only when a cell is clicked.
	 */
	public void setClickListener(OnTextViewClickListener listener) {
		this.mOnTextViewClickListener = listener;
	}

	public CalendarUtilView(Context context) {
		this(context, null);
	}

	public CalendarUtilView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters here: the layout is inflated, the cells are looked up and wired, the network
	 * time fetch is started, the cells are labelled from today's weekday, the group listeners are
	 * attached, and finally currentDay and the initial label are set.
	 */
	public CalendarUtilView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout to this FrameLayout, so every findViewById
		// below searches that layout.
		mInflater.inflate(R.layout.calendar_util, this, true);

		// setOnClickListener makes a view clickable, so each cell must be wired here before the
		// weekday branches below call setClickable(false); doing it in the other order would make
		// disabled cells clickable again.
		monone_tv = (RadioButton) findViewById(R.id.monone_tv);
		monone_tv.setOnClickListener(this);
		tueone_tv = (RadioButton) findViewById(R.id.tueone_tv);
		tueone_tv.setOnClickListener(this);
		wedone_tv = (RadioButton) findViewById(R.id.wedone_tv);
		wedone_tv.setOnClickListener(this);
		thuone_tv = (RadioButton) findViewById(R.id.thuone_tv);
		thuone_tv.setOnClickListener(this);
		frione_tv = (RadioButton) findViewById(R.id.frione_tv);
		frione_tv.setOnClickListener(this);
		satone_tv = (RadioButton) findViewById(R.id.satone_tv);
		satone_tv.setOnClickListener(this);
		sunone_tv = (RadioButton) findViewById(R.id.sunone_tv);
		sunone_tv.setOnClickListener(this);

		montwo_tv = (RadioButton) findViewById(R.id.montwo_tv);
		montwo_tv.setOnClickListener(this);
		tuetwo_tv = (RadioButton) findViewById(R.id.tuetwo_tv);
		tuetwo_tv.setOnClickListener(this);
		wedtwo_tv = (RadioButton) findViewById(R.id.wedtwo_tv);
		wedtwo_tv.setOnClickListener(this);
		thutwo_tv = (RadioButton) findViewById(R.id.thutwo_tv);
		thutwo_tv.setOnClickListener(this);
		fritwo_tv = (RadioButton) findViewById(R.id.fritwo_tv);
		fritwo_tv.setOnClickListener(this);
		sattwo_tv = (RadioButton) findViewById(R.id.sattwo_tv);
		sattwo_tv.setOnClickListener(this);
		suntwo_tv = (RadioButton) findViewById(R.id.suntwo_tv);
		suntwo_tv.setOnClickListener(this);

		monthree_tv = (RadioButton) findViewById(R.id.monthree_tv);
		monthree_tv.setOnClickListener(this);
		tuethree_tv = (RadioButton) findViewById(R.id.tuethree_tv);
		tuethree_tv.setOnClickListener(this);
		wedthree_tv = (RadioButton) findViewById(R.id.wedthree_tv);
		wedthree_tv.setOnClickListener(this);
		thuthree_tv = (RadioButton) findViewById(R.id.thuthree_tv);
		thuthree_tv.setOnClickListener(this);
		frithree_tv = (RadioButton) findViewById(R.id.frithree_tv);
		frithree_tv.setOnClickListener(this);
		satthree_tv = (RadioButton) findViewById(R.id.satthree_tv);
		satthree_tv.setOnClickListener(this);
		sunthree_tv = (RadioButton) findViewById(R.id.sunthree_tv);
		sunthree_tv.setOnClickListener(this);

		// Each row's RadioGroup only keeps one choice inside its own row, so the listeners below
		// clear the other rows by hand.
		monone_rg = (RadioGroup) findViewById(R.id.monone_rg);
		montwo_rg = (RadioGroup) findViewById(R.id.montwo_rg);
		monthree_rg = (RadioGroup) findViewById(R.id.monthree_rg);
		
		selectday_tv = (TextView) findViewById(R.id.selectday_tv);

		// The thread started here returns later, on the handler's thread, so every label set in
		// this constructor is computed from the device clock that currentTime was set to when the
		// field was initialized.
		startTh();
		// The weekday comes back as one Chinese numeral character, or the character for Sunday.
		// The branch chosen decides which column holds today: on a Monday, row one runs from
		// getDay(0) to getDay(6).
		String temp = getTimeWeek(0);
		// 周日
		if ("日".equals(temp)) {
			// Sunday is the last column, so row one starts six days back; the six earlier cells
			// are disabled but keep their default colour.
			monone_tv.setText(getDay(-6));
			monone_tv.setClickable(false);
			tueone_tv.setText(getDay(-5));
			tueone_tv.setClickable(false);
			wedone_tv.setText(getDay(-4));
			wedone_tv.setClickable(false);
			thuone_tv.setText(getDay(-3));
			thuone_tv.setClickable(false);
			frione_tv.setText(getDay(-2));
			frione_tv.setClickable(false);
			satone_tv.setText(getDay(-1));
			satone_tv.setClickable(false);
			sunone_tv.setText(getDay(0));
			sunone_tv.setTextColor(Color.RED);

			// Row two holds days 1 to 7 after today; only day 7, in the Sunday column, falls
			// outside the seven-day window.
			montwo_tv.setText(getDay(1));
			tuetwo_tv.setText(getDay(2));
			wedtwo_tv.setText(getDay(3));
			thutwo_tv.setText(getDay(4));
			fritwo_tv.setText(getDay(5));
			sattwo_tv.setText(getDay(6));
			suntwo_tv.setText(getDay(7));
			suntwo_tv.setClickable(false);
			
			monthree_tv.setText(getDay(8));
			monthree_tv.setClickable(false);
			tuethree_tv.setText(getDay(9));
			tuethree_tv.setClickable(false);
			wedthree_tv.setText(getDay(10));
			wedthree_tv.setClickable(false);
			thuthree_tv.setText(getDay(11));
			thuthree_tv.setClickable(false);
			frithree_tv.setText(getDay(12));
			frithree_tv.setClickable(false);
			satthree_tv.setText(getDay(13));
			satthree_tv.setClickable(false);
			sunthree_tv.setText(getDay(14));
			sunthree_tv.setClickable(false);
			
			// Every cell from today+7 onward is grayed as well as disabled, so the user can see it
			// cannot be picked.
			suntwo_tv.setTextColor(Color.GRAY);
			monthree_tv.setTextColor(Color.GRAY);
			tuethree_tv.setTextColor(Color.GRAY);
			wedthree_tv.setTextColor(Color.GRAY);
			thuthree_tv.setTextColor(Color.GRAY);
			frithree_tv.setTextColor(Color.GRAY);
			satthree_tv.setTextColor(Color.GRAY);
			sunthree_tv.setTextColor(Color.GRAY);
			// 周一
		} else if ("一".equals(temp)) {
			// Today is Monday, so the whole first row (today through today+6) can be picked and no
			// earlier cell exists.
			monone_tv.setText(getDay(0));
			tueone_tv.setText(getDay(1));
			wedone_tv.setText(getDay(2));
			thuone_tv.setText(getDay(3));
			frione_tv.setText(getDay(4));
			satone_tv.setText(getDay(5));
			sunone_tv.setText(getDay(6));
			monone_tv.setTextColor(Color.RED);

			// With Monday as today, the seven-day window ends on the first row's Sunday, so all of
			// row two is disabled.
			montwo_tv.setText(getDay(7));
			montwo_tv.setClickable(false);
			tuetwo_tv.setText(getDay(8));
			tuetwo_tv.setClickable(false);
			wedtwo_tv.setText(getDay(9));
			wedtwo_tv.setClickable(false);
			thutwo_tv.setText(getDay(10));
			thutwo_tv.setClickable(false);
			fritwo_tv.setText(getDay(11));
			fritwo_tv.setClickable(false);
			sattwo_tv.setText(getDay(12));
			sattwo_tv.setClickable(false);
			suntwo_tv.setText(getDay(13));
			suntwo_tv.setClickable(false);
			
			monthree_tv.setText(getDay(14));
			monthree_tv.setClickable(false);
			tuethree_tv.setText(getDay(15));
			tuethree_tv.setClickable(false);
			wedthree_tv.setText(getDay(16));
			wedthree_tv.setClickable(false);
			thuthree_tv.setText(getDay(17));
			thuthree_tv.setClickable(false);
			frithree_tv.setText(getDay(18));
			frithree_tv.setClickable(false);
			satthree_tv.setText(getDay(19));
			satthree_tv.setClickable(false);
			sunthree_tv.setText(getDay(20));
			sunthree_tv.setClickable(false);
			
			
			montwo_tv.setTextColor(Color.GRAY);
			tuetwo_tv.setTextColor(Color.GRAY);
			wedtwo_tv.setTextColor(Color.GRAY);
			thutwo_tv.setTextColor(Color.GRAY);
			fritwo_tv.setTextColor(Color.GRAY);
			sattwo_tv.setTextColor(Color.GRAY);
			suntwo_tv.setTextColor(Color.GRAY);
			
			monthree_tv.setTextColor(Color.GRAY);
			tuethree_tv.setTextColor(Color.GRAY);
			wedthree_tv.setTextColor(Color.GRAY);
			thuthree_tv.setTextColor(Color.GRAY);
			frithree_tv.setTextColor(Color.GRAY);
			satthree_tv.setTextColor(Color.GRAY);
			sunthree_tv.setTextColor(Color.GRAY);
			// 周二
		} else if ("二".equals(temp)) {
			// Tuesday branch: one past cell (Monday), and the window reaches the Monday of row
			// two, which stays enabled at getDay(6).
			monone_tv.setText(getDay(-1));
			monone_tv.setClickable(false);
			tueone_tv.setText(getDay(0));
			wedone_tv.setText(getDay(1));
			thuone_tv.setText(getDay(2));
			frione_tv.setText(getDay(3));
			satone_tv.setText(getDay(4));
			sunone_tv.setText(getDay(5));
			tueone_tv.setTextColor(Color.RED);

			// Row two starts at today+6; only its first cell lies inside the window.
			montwo_tv.setText(getDay(6));
			tuetwo_tv.setText(getDay(7));
			wedtwo_tv.setText(getDay(8));
			thutwo_tv.setText(getDay(9));
			fritwo_tv.setText(getDay(10));
			sattwo_tv.setText(getDay(11));
			suntwo_tv.setText(getDay(12));
			
			monthree_tv.setText(getDay(13));
			tuethree_tv.setText(getDay(14));
			wedthree_tv.setText(getDay(15));
			thuthree_tv.setText(getDay(16));
			frithree_tv.setText(getDay(17));
			satthree_tv.setText(getDay(18));
			sunthree_tv.setText(getDay(19));
			
			// Disabling starts at today+7, which is the second cell of row two here.
			tuetwo_tv.setClickable(false);
			wedtwo_tv.setClickable(false);
			thutwo_tv.setClickable(false);
			fritwo_tv.setClickable(false);
			sattwo_tv.setClickable(false);
			suntwo_tv.setClickable(false);
			
			monthree_tv.setClickable(false);
			tuethree_tv.setClickable(false);
			wedthree_tv.setClickable(false);
			thuthree_tv.setClickable(false);
			frithree_tv.setClickable(false);
			satthree_tv.setClickable(false);
			sunthree_tv.setClickable(false);
			
			tuetwo_tv.setTextColor(Color.GRAY);
			wedtwo_tv.setTextColor(Color.GRAY);
			thutwo_tv.setTextColor(Color.GRAY);
			fritwo_tv.setTextColor(Color.GRAY);
			sattwo_tv.setTextColor(Color.GRAY);
			suntwo_tv.setTextColor(Color.GRAY);
			
			monthree_tv.setTextColor(Color.GRAY);
			tuethree_tv.setTextColor(Color.GRAY);
			wedthree_tv.setTextColor(Color.GRAY);
			thuthree_tv.setTextColor(Color.GRAY);
			frithree_tv.setTextColor(Color.GRAY);
			satthree_tv.setTextColor(Color.GRAY);
			sunthree_tv.setTextColor(Color.GRAY);
			// 周三
		} else if ("三".equals(temp)) {
			// Wednesday branch: two past cells in row one; the window ends on Tuesday of row two
			// (getDay(6)).
			monone_tv.setText(getDay(-2));
			monone_tv.setClickable(false);
			tueone_tv.setText(getDay(-1));
			tueone_tv.setClickable(false);
			wedone_tv.setText(getDay(0));
			thuone_tv.setText(getDay(1));
			frione_tv.setText(getDay(2));
			satone_tv.setText(getDay(3));
			sunone_tv.setText(getDay(4));
			wedone_tv.setTextColor(Color.RED);

			montwo_tv.setText(getDay(5));
			tuetwo_tv.setText(getDay(6));
			wedtwo_tv.setText(getDay(7));
			thutwo_tv.setText(getDay(8));
			fritwo_tv.setText(getDay(9));
			sattwo_tv.setText(getDay(10));
			suntwo_tv.setText(getDay(11));
			
			monthree_tv.setText(getDay(12));
			tuethree_tv.setText(getDay(13));
			wedthree_tv.setText(getDay(14));
			thuthree_tv.setText(getDay(15));
			frithree_tv.setText(getDay(16));
			satthree_tv.setText(getDay(17));
			sunthree_tv.setText(getDay(18));
			
			wedtwo_tv.setClickable(false);
			thutwo_tv.setClickable(false);
			fritwo_tv.setClickable(false);
			sattwo_tv.setClickable(false);
			suntwo_tv.setClickable(false);
			
			monthree_tv.setClickable(false);
			tuethree_tv.setClickable(false);
			wedthree_tv.setClickable(false);
			thuthree_tv.setClickable(false);
			frithree_tv.setClickable(false);
			satthree_tv.setClickable(false);
			sunthree_tv.setClickable(false);
			
			wedtwo_tv.setTextColor(Color.GRAY);
			thutwo_tv.setTextColor(Color.GRAY);
			fritwo_tv.setTextColor(Color.GRAY);
			sattwo_tv.setTextColor(Color.GRAY);
			suntwo_tv.setTextColor(Color.GRAY);
			
			monthree_tv.setTextColor(Color.GRAY);
			tuethree_tv.setTextColor(Color.GRAY);
			wedthree_tv.setTextColor(Color.GRAY);
			thuthree_tv.setTextColor(Color.GRAY);
			frithree_tv.setTextColor(Color.GRAY);
			satthree_tv.setTextColor(Color.GRAY);
			sunthree_tv.setTextColor(Color.GRAY);
			// 周四
		} else if ("四".equals(temp)) {
			// Thursday branch: three past cells; Monday to Wednesday of row two (today+4 to
			// today+6) stay enabled.
			monone_tv.setText(getDay(-3));
			monone_tv.setClickable(false);
			tueone_tv.setText(getDay(-2));
			tueone_tv.setClickable(false);
			wedone_tv.setText(getDay(-1));
			wedone_tv.setClickable(false);
			thuone_tv.setText(getDay(0));
			frione_tv.setText(getDay(1));
			satone_tv.setText(getDay(2));
			sunone_tv.setText(getDay(3));
			thuone_tv.setTextColor(Color.RED);

			montwo_tv.setText(getDay(4));
			tuetwo_tv.setText(getDay(5));
			wedtwo_tv.setText(getDay(6));
			thutwo_tv.setText(getDay(7));
			fritwo_tv.setText(getDay(8));
			sattwo_tv.setText(getDay(9));
			suntwo_tv.setText(getDay(10));
			
			monthree_tv.setText(getDay(11));
			tuethree_tv.setText(getDay(12));
			wedthree_tv.setText(getDay(13));
			thuthree_tv.setText(getDay(14));
			frithree_tv.setText(getDay(15));
			satthree_tv.setText(getDay(16));
			sunthree_tv.setText(getDay(17));
			
			thutwo_tv.setClickable(false);
			fritwo_tv.setClickable(false);
			sattwo_tv.setClickable(false);
			suntwo_tv.setClickable(false);
			
			monthree_tv.setClickable(false);
			tuethree_tv.setClickable(false);
			wedthree_tv.setClickable(false);
			thuthree_tv.setClickable(false);
			frithree_tv.setClickable(false);
			satthree_tv.setClickable(false);
			sunthree_tv.setClickable(false);
			
			thutwo_tv.setTextColor(Color.GRAY);
			fritwo_tv.setTextColor(Color.GRAY);
			sattwo_tv.setTextColor(Color.GRAY);
			suntwo_tv.setTextColor(Color.GRAY);
			
			monthree_tv.setTextColor(Color.GRAY);
			tuethree_tv.setTextColor(Color.GRAY);
			wedthree_tv.setTextColor(Color.GRAY);
			thuthree_tv.setTextColor(Color.GRAY);
			frithree_tv.setTextColor(Color.GRAY);
			satthree_tv.setTextColor(Color.GRAY);
			sunthree_tv.setTextColor(Color.GRAY);
			// 周五
		} else if ("五".equals(temp)) {
			// Friday branch: four past cells; the window ends on Thursday of row two.
			monone_tv.setText(getDay(-4));
			monone_tv.setClickable(false);
			tueone_tv.setText(getDay(-3));
			tueone_tv.setClickable(false);
			wedone_tv.setText(getDay(-2));
			wedone_tv.setClickable(false);
			thuone_tv.setText(getDay(-1));
			thuone_tv.setClickable(false);
			frione_tv.setText(getDay(0));
			satone_tv.setText(getDay(1));
			sunone_tv.setText(getDay(2));
			frione_tv.setTextColor(Color.RED);

			montwo_tv.setText(getDay(3));
			tuetwo_tv.setText(getDay(4));
			wedtwo_tv.setText(getDay(5));
			thutwo_tv.setText(getDay(6));
			fritwo_tv.setText(getDay(7));
			sattwo_tv.setText(getDay(8));
			suntwo_tv.setText(getDay(9));
			
			monthree_tv.setText(getDay(10));
			tuethree_tv.setText(getDay(11));
			wedthree_tv.setText(getDay(12));
			thuthree_tv.setText(getDay(13));
			frithree_tv.setText(getDay(14));
			satthree_tv.setText(getDay(15));
			sunthree_tv.setText(getDay(16));
			
			fritwo_tv.setClickable(false);
			sattwo_tv.setClickable(false);
			suntwo_tv.setClickable(false);
			
			monthree_tv.setClickable(false);
			tuethree_tv.setClickable(false);
			wedthree_tv.setClickable(false);
			thuthree_tv.setClickable(false);
			frithree_tv.setClickable(false);
			satthree_tv.setClickable(false);
			sunthree_tv.setClickable(false);
			
			fritwo_tv.setTextColor(Color.GRAY);
			sattwo_tv.setTextColor(Color.GRAY);
			suntwo_tv.setTextColor(Color.GRAY);
			
			monthree_tv.setTextColor(Color.GRAY);
			tuethree_tv.setTextColor(Color.GRAY);
			wedthree_tv.setTextColor(Color.GRAY);
			thuthree_tv.setTextColor(Color.GRAY);
			frithree_tv.setTextColor(Color.GRAY);
			satthree_tv.setTextColor(Color.GRAY);
			sunthree_tv.setTextColor(Color.GRAY);
			// 周六
		} else if ("六".equals(temp)) {
			// Saturday branch: five past cells; Monday to Friday of row two (today+2 to today+6)
			// stay enabled, and row three, like in every branch, is fully disabled.
			monone_tv.setText(getDay(-5));
			monone_tv.setClickable(false);
			tueone_tv.setText(getDay(-4));
			tueone_tv.setClickable(false);
			wedone_tv.setText(getDay(-3));
			wedone_tv.setClickable(false);
			thuone_tv.setText(getDay(-2));
			thuone_tv.setClickable(false);
			frione_tv.setText(getDay(-1));
			frione_tv.setClickable(false);
			satone_tv.setText(getDay(0));
			sunone_tv.setText(getDay(1));
			satone_tv.setTextColor(Color.RED);

			montwo_tv.setText(getDay(2));
			tuetwo_tv.setText(getDay(3));
			wedtwo_tv.setText(getDay(4));
			thutwo_tv.setText(getDay(5));
			fritwo_tv.setText(getDay(6));
			sattwo_tv.setText(getDay(7));
			suntwo_tv.setText(getDay(8));
			
			monthree_tv.setText(getDay(9));
			tuethree_tv.setText(getDay(10));
			wedthree_tv.setText(getDay(11));
			thuthree_tv.setText(getDay(12));
			frithree_tv.setText(getDay(13));
			satthree_tv.setText(getDay(14));
			sunthree_tv.setText(getDay(15));
			
			sattwo_tv.setClickable(false);
			suntwo_tv.setClickable(false);
			
			monthree_tv.setClickable(false);
			tuethree_tv.setClickable(false);
			wedthree_tv.setClickable(false);
			thuthree_tv.setClickable(false);
			frithree_tv.setClickable(false);
			satthree_tv.setClickable(false);
			sunthree_tv.setClickable(false);
			
			sattwo_tv.setTextColor(Color.GRAY);
			suntwo_tv.setTextColor(Color.GRAY);
			
			monthree_tv.setTextColor(Color.GRAY);
			tuethree_tv.setTextColor(Color.GRAY);
			wedthree_tv.setTextColor(Color.GRAY);
			thuthree_tv.setTextColor(Color.GRAY);
			frithree_tv.setTextColor(Color.GRAY);
			satthree_tv.setTextColor(Color.GRAY);
			sunthree_tv.setTextColor(Color.GRAY);
		}
		// onCheckedChanged
		monthree_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Clears any pick held in the other two rows so that only one cell across all
					// three groups stays checked.
					if (monone_rb != null) {
						monone_rb.setChecked(false);
					}
					if (montwo_rb != null) {
						montwo_rb.setChecked(false);
					}
					// The group's listener fires after its checked id has changed, so this reads
					// the cell the user just picked.
					monthree_rb = (RadioButton) findViewById(monthree_rg.getCheckedRadioButtonId());
						// The other references are nulled only after they have been unchecked, so
						// the next pick in another row does not try to uncheck them again.
						monone_rb = null;
						montwo_rb = null;
						// The cell text is a day of month. Example: today is the 29th of a 30-day
						// month and the picked cell shows 2, so 2 - 29 = -27.
						int te=Integer.parseInt(""+monthree_rb.getText())-currentDay;
						// 日期比今天小说明已跨到下个月
						if (te < 0) {
							// Continuing the example, -27 + 30 = 3, and getTime(3) gives the 2nd
							// of next month. Cells before today are disabled, so a negative offset
							// can only mean the next month.
							te += getMonthDays();
						}
						selectday_tv.setText(getTime(te));
						// Parsing and re-concatenating stores the day number without surrounding
						// text, for example "5".
						selectDay = ""+Integer.parseInt(""+monthree_rb.getText());//日
				}
		});
		//
		monone_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Same clearing step as the row-three listener, for the first row.
				if (monthree_rb != null) {
					monthree_rb.setChecked(false);
				}
				if (montwo_rb != null) {
					montwo_rb.setChecked(false);
				}
				
				// Stored so that a later pick in row two or three can uncheck this cell.
				monone_rb = (RadioButton) findViewById(monone_rg.getCheckedRadioButtonId());
				monthree_rb = null;
				montwo_rb = null;
				// Same offset rule: a picked day smaller than currentDay is taken to lie in the
				// next month and is shifted by the month length.
				int te=Integer.parseInt(""+monone_rb.getText())-currentDay;
				// 日期比今天小说明已跨到下个月
				if (te < 0) {
					te += getMonthDays();
				}
				selectDay = ""+Integer.parseInt(""+monone_rb.getText());//日
				selectday_tv.setText(getTime(te));
			}
		});
		//
		montwo_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
							// Row-two version of the same exclusive-selection logic; the three
							// listeners must stay in step, or two cells could stay checked at
							// once.
							if (monone_rb != null) {
								monone_rb.setChecked(false);
							}
							if (monthree_rb != null) {
								monthree_rb.setChecked(false);
							}
							// Resolves the checked id to the cell so its day text can be read.
							montwo_rb = (RadioButton) findViewById(montwo_rg.getCheckedRadioButtonId());
							monthree_rb = null;
							monone_rb = null;
							// For example, today is the 10th and the picked cell shows 14, so the
							// offset is 4 and the label shows today's date plus four days.
							int te=Integer.parseInt(""+montwo_rb.getText())-currentDay;
							// 日期比今天小说明已跨到下个月
							if (te < 0) {
								te += getMonthDays();
							}
							selectday_tv.setText(getTime(te));
							selectDay = ""+Integer.parseInt(""+montwo_rb.getText());//日
					}
		});
		// 设置当前日期
		currentDay=Integer.parseInt(getDay(0));
		// currentDay, set just above from the same clock, is what the three group listeners
		// subtract from; the label starts on today before any pick, so getSelect never returns
		// empty text.
		selectday_tv.setText(getTime(0));
	}

	@Override
	public void onClick(View view) {
		// Every case does the same thing: it hands the clicked cell to the external listener,
		// which can tell the cells apart by view id. Cells disabled with setClickable(false) do
		// not produce clicks.
		switch (view.getId()) {
		// tv1
		case R.id.monone_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.tueone_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.wedone_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.thuone_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.frione_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.satone_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.sunone_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		// tv2
		case R.id.montwo_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.tuetwo_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.wedtwo_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.thutwo_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.fritwo_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.sattwo_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.suntwo_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		// tv3
		case R.id.monthree_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.tuethree_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.wedthree_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.thuthree_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.frithree_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.satthree_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		case R.id.sunthree_tv:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(view);
			}
			break;
		}
	}
	/**
	 * 得到当前前后几天的time
	 * 如getTime(-1)得到当前前一天的时间
	 * 
	 * @param getday
	 *            传入当前时间天前几天或后几天的正负数，否则不进行变化
	 * @return
	 */
	public String getTime(int getday) {
		// Starts from the shared currentTime, so after the network fetch succeeds, results follow
		// the fetched time rather than the device clock.
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentTime);
		// The default lenient Calendar carries an out-of-range day into the next or previous
		// month. Example: the 30th of a 31-day month plus 3 gives day 33, which becomes the 2nd of
		// the next month.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + getday);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, hence the +1; month and day are not zero-padded, so single
		// digits stay single, as in 2016-8-7.
		return year + "-" + month + "-" + day;
	}
	/**
	 * 得到当前前后几天的time
	 * 如getMonthYear(-1)得到当前前一天的时间
	 * 
	 * @param getday
	 *            传入当前时间天前几天或后几天的正负数，否则不进行变化
	 * @return
	 */
	public String getMonthYear(int getday) {
		// Uses the same lenient day shift as getTime, so an offset that crosses a month end also
		// moves the month and year.
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentTime);
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + getday);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		// Returns the month number, then the month character, then the year, as in "8月2016".
		return month+"月"+year;
	}

	/**
	 * 得到当前前后几天的time
	 * （如getTimeWeek(-1)得到当前前一天的星期）
	 * 
	 * @param getday
	 *            传入当前时间天前几天或后几天的正负数，否则不进行变化
	 * @return
	 */
	public String getTimeWeek(int getday) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentTime);
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + getday);
		// DAY_OF_WEEK is compared against the Calendar constants rather than fixed numbers, and
		// each value maps to the character the constructor's branches test for.
		int w = cal.get(Calendar.DAY_OF_WEEK);
		String week = "";
		if (w == Calendar.SUNDAY) {
			week = "日";
		} else if (w == Calendar.MONDAY) {
			week = "一";
		} else if (w == Calendar.TUESDAY) {
			week = "二";
		} else if (w == Calendar.WEDNESDAY) {
			week = "三";
		} else if (w == Calendar.THURSDAY) {
			week = "四";
		} else if (w == Calendar.FRIDAY) {
			week = "五";
		} else if (w == Calendar.SATURDAY) {
			week = "六";
		}
		return week;
	}

	/**
	 * 得到当前前后几天的time
	 * （如getDay(-1)得到当前前一天的天数）
	 * 
	 * @param getday
	 *            传入当前时间天前几天或后几天的正负数，否则不进行变化
	 * @return
	 */
	public String getDay(int getday) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentTime);
		// Returns only the day of month as a string, which is the text each cell shows and the
		// value the listeners parse back.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + getday);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		return day + "";
	}
	/**
	 * 得到今天的天数（几号）
	 * 
	 * @return
	 */
	public Integer getCurrentDay() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentTime);
		// Adding 0 leaves the date unchanged, so this gives the same number as getDay(0), as an
		// Integer.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 0);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		return day;
	}

	/**
	 * 得到当前月的天数
	 */
	private int getMonthDays() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentTime);
		// Gives the length of currentTime's month (28 to 31), which the listeners add when a
		// picked day number is smaller than today's.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 得到当前选择日期
	 * 
	 * @return 2016-8-17形式
	 */
	public String getSelect() {
		// Returns whatever the label currently shows: today's date until a pick, and the picked
		// date after one.
		return ""+selectday_tv.getText();
	}
	/**
	 * 得到当前选择日期
	 * 
	 * @return null或17形式
	 */
	public String getSeleDay() {
		// Returns null until a cell has been picked, and only the day number after that, without
		// month or year.
		return selectDay;
	}
	/**
	 * 得到当前月和年
	 * 
	 * @return 8月2016
	 */
	public String getYearMonth() {
		// Same as getMonthYear with no offset: the month and year of currentTime.
		return getMonthYear(0);
	}
	
	/**
	 * 按钮点击触发事件
	 */
	public interface OnTextViewClickListener {
		/**
		 * Receives the clicked cell itself, so callers can use its id or text.
		 */
		void onClick(View whichBtn);
	}

	/**
	 * Field initializers run before the constructor body, so this already holds the device time
	 * when the constructor labels the cells.
	 */
	private Date currentTime = new Date();//当前时间

	/**
	 * A Handler made with no Looper argument binds to the thread that builds this view, so
	 * handleMessage runs there and not on the fetch thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what == 1 changes currentTime; the failure message (what == 0) falls to the
			// default case and leaves the device time in place.
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// Replaces the shared time used by getTime, getDay, getMonthYear and
					// getMonthDays from now on; the cell labels already drawn are not rebuilt.
					currentTime = (Date) msg.obj;
				} else {
					// Falls back to the device clock if a success message arrives without a date.
					currentTime = new Date();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup rg, int id) {
		// Prints the checked cell's text followed by the group's view id, with no separator
		// between them.
		System.out.println(""+((RadioButton) findViewById(rg.getCheckedRadioButtonId())).getText()+rg.getId());
	}

	private void startTh() {
		// The network call runs off the constructing thread, so the view can finish building
		// without waiting for the response.
		Thread t = new Thread(new Runnable() {// thread
					@Override
					public void run() {
						// One Message object is made before the try, so both the success path and
						// the error paths send the same instance to the handler.
						Message msg = new Message();
						try {
							URL url = new URL("http://www.bjtime.cn");//取得资源对象
							URLConnection uc = url.openConnection();//生成连接对象
							uc.connect(); //发出连接
							// getDate reads the server's Date response header as milliseconds
							// since the epoch.
							long ld = uc.getDate(); //取得网站日期时间
							((HttpURLConnection) uc).disconnect();
							Date date = new Date(ld); //转换为标准时间对象
							msg.obj = date;
							msg.what = 1;
							// what = 1 marks a fetched time; sendMessage queues it for
							// handleMessage on the handler's thread.
							handler.sendMessage(msg);
						} catch (MalformedURLException e) {
							e.printStackTrace();
							// A failed fetch still posts a message, with what = 0, which the
							// handler ignores.
							msg.what = 0;
							handler.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					}
				});
		// The thread is started and not kept or joined; its only result is the message it posts.
		t.start();
	}
}
