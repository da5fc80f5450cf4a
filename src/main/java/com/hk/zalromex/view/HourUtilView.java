/*
 * Shows time-slot radio buttons checked against the hours 11 to 20, plus three radio groups, and
 * keeps one chosen time. The constructor inflates the layout and sets this view as the click
 * listener of each slot button, so clicks are forwarded to an optional OnTextViewClickListener. It
 * also links the three groups so that a choice in one clears the others and is copied into
 * selectDay and the label. A background thread reads the Date header of an HTTP response and posts
 * it through handler, which replaces currentTime on the view's thread. initRadioButton then reads
 * currentTime and greys out every slot less than six hours ahead; before that message arrives, it
 * uses the clock time taken when the view was built.
 */
package com.hk.zalromex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hk.zalromex.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

public class HourUtilView extends FrameLayout implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private RadioButton elven_rb,elvenhalf_rb,twelve_rb,twelvehalf_rb,thirteen_rb,thirteenhalf_rb,fourteen_rb;
	private RadioButton fourteenhalf_rb,fifteen_rb,fifteenhalf_rb,sixteen_rb,sixteenhalf_rb,seventeen_rb,twety_rb;
	private RadioButton seventeenhalf_rb,eighteen_rb,eighteenhalf_rb,nineteen_rb,nineteenhalf_rb,supper_rb,midnight_rb,lunch_rb;
	private RadioGroup midnight_rg,supper_rg,lunch_rg;
	private TextView selectday_tv;//用来显示当前选中时间
	/**
	 * Each index is paired by position with one button pair in initRadioButton: index 0 with
	 * elven_rb/elvenhalf_rb, up to index 9 with twety_rb alone. Changing a value changes which
	 * hour that pair is tested against, not the button text.
	 */
	private Integer[] hourArray = {11,12,13,14,15,16,17,18,19,20};//实际时间控制数组
	/**
	 * Holds the device clock at construction until handler overwrites it with the fetched time;
	 * initRadioButton only reads it.
	 */
	private Date currentTime = new Date();//记录当前时间
	/**
	 * Minutes threshold for the half-hour buttons when a slot is exactly 6 hours ahead.
	 */
	private int halfHourMinute = 30;//半点时刻对应的分钟数
	/**
	 * Minutes threshold for the whole-hour buttons in the same case.
	 */
	private int wholeHourMinute = 0;//整点时刻对应的分钟数
	/**
	 * Stays null until one of the three groups reports a change, and getSeleDay returns it as is.
	 */
	private String selectDay = null; //记录选中时间
	//用来设置返回值
	private OnTextViewClickListener mOnTextViewClickListener;
	//设置点击处理函数
	public void setClickListener(OnTextViewClickListener listener){
		// Only one listener is held: a second call replaces the first, and passing null stops
		// forwarding.
		mOnTextViewClickListener = listener;
	}
	
	public HourUtilView(Context context) {
		this(context, null);
	}

	public HourUtilView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Field initializers, handler included, run right after super returns, so handler already
	 * exists when startTh posts to it below.
	 */
	public HourUtilView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become children of this FrameLayout and
		// the findViewById calls below search them.
		inflater.inflate(R.layout.hour_util, this, true);
		// Each slot button gets this view as its click listener; onClick forwards the click
		// unchanged.
		elven_rb = (RadioButton)findViewById(R.id.elven_rb);
		elven_rb.setOnClickListener(this);
		elvenhalf_rb = (RadioButton)findViewById(R.id.elvenhalf_rb);
		elvenhalf_rb.setOnClickListener(this);
		twelve_rb = (RadioButton)findViewById(R.id.twelve_rb);
		twelve_rb.setOnClickListener(this);
		twelvehalf_rb = (RadioButton)findViewById(R.id.twelvehalf_rb);
		twelvehalf_rb.setOnClickListener(this);
		thirteen_rb = (RadioButton)findViewById(R.id.thirteen_rb);
		thirteen_rb.setOnClickListener(this);
		thirteenhalf_rb = (RadioButton)findViewById(R.id.thirteenhalf_rb);
		thirteenhalf_rb.setOnClickListener(this);
		fourteen_rb = (RadioButton)findViewById(R.id.fourteen_rb);
		fourteen_rb.setOnClickListener(this);
		fourteenhalf_rb = (RadioButton)findViewById(R.id.fourteenhalf_rb);
		fourteenhalf_rb.setOnClickListener(this);
		fifteen_rb = (RadioButton)findViewById(R.id.fifteen_rb);
		fifteen_rb.setOnClickListener(this);
		fifteenhalf_rb = (RadioButton)findViewById(R.id.fifteenhalf_rb);
		fifteenhalf_rb.setOnClickListener(this);
		sixteen_rb = (RadioButton)findViewById(R.id.sixteen_rb);
		sixteen_rb.setOnClickListener(this);
		sixteenhalf_rb = (RadioButton)findViewById(R.id.sixteenhalf_rb);
		sixteenhalf_rb.setOnClickListener(this);
		seventeen_rb = (RadioButton)findViewById(R.id.seventeen_rb);
		seventeen_rb.setOnClickListener(this);
		seventeenhalf_rb = (RadioButton)findViewById(R.id.seventeenhalf_rb);
		seventeenhalf_rb.setOnClickListener(this);
		eighteen_rb = (RadioButton)findViewById(R.id.eighteen_rb);
		eighteen_rb.setOnClickListener(this);
		eighteenhalf_rb = (RadioButton)findViewById(R.id.eighteenhalf_rb);
		eighteenhalf_rb.setOnClickListener(this);
		nineteen_rb = (RadioButton)findViewById(R.id.nineteen_rb);
		nineteen_rb.setOnClickListener(this);
		nineteenhalf_rb = (RadioButton)findViewById(R.id.nineteenhalf_rb);
		nineteenhalf_rb.setOnClickListener(this);
		twety_rb = (RadioButton)findViewById(R.id.twety_rb);
		twety_rb.setOnClickListener(this);
		midnight_rg = (RadioGroup)findViewById(R.id.midnight_rg);
		supper_rg = (RadioGroup)findViewById(R.id.supper_rg);
		lunch_rg = (RadioGroup)findViewById(R.id.lunch_rg);
		selectday_tv = (TextView)findViewById(R.id.selectday_tv);
		// The fetch runs in the background, so initRadioButton calls made before its message is
		// handled still see the construction-time currentTime.
		startTh();
		// The three groups act as one selection. Whichever group changes unchecks the button
		// remembered from the other two and nulls those fields, so at most one of supper_rb,
		// midnight_rb and lunch_rb stays set. lunch_rg's button is kept in lunch_rb.
		lunch_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(null != supper_rb)
				supper_rb.setChecked(false);
				if(null != midnight_rb)
				midnight_rb.setChecked(false);
				// The button is looked up in this view's tree by the id the group reports as
				// checked.
				lunch_rb = (RadioButton)findViewById(lunch_rg.getCheckedRadioButtonId());
				// The other two fields are cleared so that the next change in any group only has
				// to uncheck this group's button.
				supper_rb = null;
				midnight_rb = null;
				selectDay = lunch_rb.getText()+"";
				selectday_tv.setText(lunch_rb.getText());
			}
		});
		// supper_rg's checked button is kept in supper_rb. Its text becomes both selectDay and the
		// label.
		supper_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(null != lunch_rb)
					lunch_rb.setChecked(false);
					if(null != midnight_rb)
					midnight_rb.setChecked(false);
					supper_rb = (RadioButton)findViewById(supper_rg.getCheckedRadioButtonId());
					lunch_rb = null;
					midnight_rb = null;
					selectDay = supper_rb.getText()+"";
					selectday_tv.setText(supper_rb.getText());
			}
		});
		// midnight_rg's checked button is kept in midnight_rb.
		midnight_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(null != supper_rb)
				supper_rb.setChecked(false);
				if(null != lunch_rb)
				lunch_rb.setChecked(false);
				midnight_rb = (RadioButton)findViewById(midnight_rg.getCheckedRadioButtonId());
				lunch_rb = null;
				supper_rb = null;
				selectDay = midnight_rb.getText()+"";
				selectday_tv.setText(midnight_rb.getText());
			}
		});
		// Only the label is set here, so getSelect returns 11:00 while getSeleDay still returns
		// null.
		selectday_tv.setText("11:00");
	}

	/**
	 * All nineteen registered slot ids take the same path: if a listener is set, the clicked view
	 * is passed to it, and the listener can tell slots apart by v.getId(). Any other id falls to
	 * default and is ignored. Clicks do not touch selectDay or the label.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.elven_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.elvenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.twelve_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.twelvehalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.thirteen_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.thirteenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.fourteen_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.fourteenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.fifteen_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.fifteenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.sixteen_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.sixteenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.seventeen_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.seventeenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.eighteen_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.eighteenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.nineteen_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.nineteenhalf_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		case R.id.twety_rb:
			if (mOnTextViewClickListener != null) {
				mOnTextViewClickListener.onClick(v);
			}
			break;
		default:
			break;
		}
	}
	//获取指定时间的小时数或分钟数
	public Integer getHourOrMinute(Date dt,int hourOrMinute){
		// Calendar.getInstance uses the default time zone, so the hour is the local hour of day, 0
		// to 23. Passing 0 returns the hour and any other value returns the minute; for 13:45 that
		// gives 13 for 0 and 45 for 1.
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		if(hourOrMinute == 0){
			return hour;
		}else{
			return minute;
		}
	}
	//统一设置所有radiobutton的可点击状态和文字颜色
	public void initAgainRadioButton(boolean clickable,int color){
		// Sets each of the nineteen slot buttons to the same clickability and colour, with no
		// regard to currentTime. A later initRadioButton call sets every button again slot by slot
		// and so overrides this.
		elven_rb.setClickable(clickable);
		elven_rb.setTextColor(color);
		elvenhalf_rb.setClickable(clickable);
		elvenhalf_rb.setTextColor(color);
		twelve_rb.setClickable(clickable);
		twelve_rb.setTextColor(color);
		twelvehalf_rb.setClickable(clickable);
		twelvehalf_rb.setTextColor(color);
		thirteen_rb.setClickable(clickable);
		thirteen_rb.setTextColor(color);
		thirteenhalf_rb.setClickable(clickable);
		thirteenhalf_rb.setTextColor(color);
		fourteen_rb.setClickable(clickable);
		fourteen_rb.setTextColor(color);
		fourteenhalf_rb.setClickable(clickable);
		fourteenhalf_rb.setTextColor(color);
		fifteen_rb.setClickable(clickable);
		fifteen_rb.setTextColor(color);
		fifteenhalf_rb.setClickable(clickable);
		fifteenhalf_rb.setTextColor(color);
		sixteen_rb.setClickable(clickable);
		sixteen_rb.setTextColor(color);
		sixteenhalf_rb.setClickable(clickable);
		sixteenhalf_rb.setTextColor(color);
		seventeen_rb.setClickable(clickable);
		seventeen_rb.setTextColor(color);
		seventeenhalf_rb.setClickable(clickable);
		seventeenhalf_rb.setTextColor(color);
		eighteen_rb.setClickable(clickable);
		eighteen_rb.setTextColor(color);
		eighteenhalf_rb.setClickable(clickable);
		eighteenhalf_rb.setTextColor(color);
		nineteen_rb.setClickable(clickable);
		nineteen_rb.setTextColor(color);
		nineteenhalf_rb.setClickable(clickable);
		nineteenhalf_rb.setTextColor(color);
		twety_rb.setClickable(clickable);
		twety_rb.setTextColor(color);
	}
	//控制时间点是否可选
	public void initRadioButton(){
		// A gap of exactly 6 hours decides by the current minute. With hour 5, 11-5=6. At minute
		// 45 both 30<45 and 0<45 hold, so both buttons are disabled. At minute 20 only the
		// whole-hour button is disabled. At minute 0 both stay enabled.
		if(hourArray[0]-getHourOrMinute(currentTime,0)==6){
			// The minute is read only in the exact six-hour case, because only there does it
			// decide the outcome.
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				elvenhalf_rb.setClickable(false);
				elvenhalf_rb.setTextColor(Color.GRAY);
			}else{
				elvenhalf_rb.setClickable(true);
				elvenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				elven_rb.setClickable(false);
				elven_rb.setTextColor(Color.GRAY);
			}else{
				elven_rb.setClickable(true);
				elven_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[0]-getHourOrMinute(currentTime,0) < 6){
			// Only clickability and colour change here, so a button that is already checked stays
			// checked.
			elven_rb.setClickable(false);
			elven_rb.setTextColor(Color.GRAY);
			elvenhalf_rb.setClickable(false);
			elvenhalf_rb.setTextColor(Color.GRAY);
		}else{
			elven_rb.setClickable(true);
			elven_rb.setTextColor(Color.BLACK);
			elvenhalf_rb.setClickable(true);
			elvenhalf_rb.setTextColor(Color.BLACK);
		}
		// The same three-way test repeats for 12 through 19, each against its own whole-hour and
		// half-hour pair.
		if(hourArray[1]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				twelvehalf_rb.setClickable(false);
				twelvehalf_rb.setTextColor(Color.GRAY);
			}else{
				twelvehalf_rb.setClickable(true);
				twelvehalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				twelve_rb.setClickable(false);
				twelve_rb.setTextColor(Color.GRAY);
			}else{
				twelve_rb.setClickable(true);
				twelve_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[1]-getHourOrMinute(currentTime,0) < 6){
			twelve_rb.setClickable(false);
			twelve_rb.setTextColor(Color.GRAY);
			twelvehalf_rb.setClickable(false);
			twelvehalf_rb.setTextColor(Color.GRAY);
		}else{
			twelve_rb.setClickable(true);
			twelve_rb.setTextColor(Color.BLACK);
			twelvehalf_rb.setClickable(true);
			twelvehalf_rb.setTextColor(Color.BLACK);
		}
		if(hourArray[2]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				thirteenhalf_rb.setClickable(false);
				thirteenhalf_rb.setTextColor(Color.GRAY);
			}else{
				thirteenhalf_rb.setClickable(true);
				thirteenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				thirteen_rb.setClickable(false);
				thirteen_rb.setTextColor(Color.GRAY);
			}else{
				thirteen_rb.setClickable(true);
				thirteen_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[2]-getHourOrMinute(currentTime,0) < 6){
			thirteen_rb.setClickable(false);
			thirteen_rb.setTextColor(Color.GRAY);
			thirteenhalf_rb.setClickable(false);
			thirteenhalf_rb.setTextColor(Color.GRAY);
		}else{
			thirteen_rb.setClickable(true);
			thirteen_rb.setTextColor(Color.BLACK);
			thirteenhalf_rb.setClickable(true);
			thirteenhalf_rb.setTextColor(Color.BLACK);
		}
		if(hourArray[3]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				fourteenhalf_rb.setClickable(false);
				fourteenhalf_rb.setTextColor(Color.GRAY);
			}else{
				fourteenhalf_rb.setClickable(true);
				fourteenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				fourteen_rb.setClickable(false);
				fourteen_rb.setTextColor(Color.GRAY);
			}else{
				fourteen_rb.setClickable(true);
				fourteen_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[3]-getHourOrMinute(currentTime,0) < 6){
			fourteen_rb.setClickable(false);
			fourteen_rb.setTextColor(Color.GRAY);
			fourteenhalf_rb.setClickable(false);
			fourteenhalf_rb.setTextColor(Color.GRAY);
		}else{
			fourteen_rb.setClickable(true);
			fourteen_rb.setTextColor(Color.BLACK);
			fourteenhalf_rb.setClickable(true);
			fourteenhalf_rb.setTextColor(Color.BLACK);
		}
		if(hourArray[4]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				fifteenhalf_rb.setClickable(false);
				fifteenhalf_rb.setTextColor(Color.GRAY);
			}else{
				fifteenhalf_rb.setClickable(true);
				fifteenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				fifteen_rb.setClickable(false);
				fifteen_rb.setTextColor(Color.GRAY);
			}else{
				fifteen_rb.setClickable(true);
				fifteen_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[4]-getHourOrMinute(currentTime,0) < 6){
			fifteen_rb.setClickable(false);
			fifteen_rb.setTextColor(Color.GRAY);
			fifteenhalf_rb.setClickable(false);
			fifteenhalf_rb.setTextColor(Color.GRAY);
		}else{
			fifteen_rb.setClickable(true);
			fifteen_rb.setTextColor(Color.BLACK);
			fifteenhalf_rb.setClickable(true);
			fifteenhalf_rb.setTextColor(Color.BLACK);
		}
		if(hourArray[5]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				sixteenhalf_rb.setClickable(false);
				sixteenhalf_rb.setTextColor(Color.GRAY);
			}else{
				sixteenhalf_rb.setClickable(true);
				sixteenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				sixteen_rb.setClickable(false);
				sixteen_rb.setTextColor(Color.GRAY);
			}else{
				sixteen_rb.setClickable(true);
				sixteen_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[5]-getHourOrMinute(currentTime,0) < 6){
			sixteen_rb.setClickable(false);
			sixteen_rb.setTextColor(Color.GRAY);
			sixteenhalf_rb.setClickable(false);
			sixteenhalf_rb.setTextColor(Color.GRAY);
		}else{
			sixteen_rb.setClickable(true);
			sixteen_rb.setTextColor(Color.BLACK);
			sixteenhalf_rb.setClickable(true);
			sixteenhalf_rb.setTextColor(Color.BLACK);
		}
		if(hourArray[6]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				seventeenhalf_rb.setClickable(false);
				seventeenhalf_rb.setTextColor(Color.GRAY);
			}else{
				seventeenhalf_rb.setClickable(true);
				seventeenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				seventeen_rb.setClickable(false);
				seventeen_rb.setTextColor(Color.GRAY);
			}else{
				seventeen_rb.setClickable(true);
				seventeen_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[6]-getHourOrMinute(currentTime,0) < 6){
			seventeen_rb.setClickable(false);
			seventeen_rb.setTextColor(Color.GRAY);
			seventeenhalf_rb.setClickable(false);
			seventeenhalf_rb.setTextColor(Color.GRAY);
		}else{
			seventeen_rb.setClickable(true);
			seventeen_rb.setTextColor(Color.BLACK);
			seventeenhalf_rb.setClickable(true);
			seventeenhalf_rb.setTextColor(Color.BLACK);
		}
		if(hourArray[7]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				eighteenhalf_rb.setClickable(false);
				eighteenhalf_rb.setTextColor(Color.GRAY);
			}else{
				eighteenhalf_rb.setClickable(true);
				eighteenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				eighteen_rb.setClickable(false);
				eighteen_rb.setTextColor(Color.GRAY);
			}else{
				eighteen_rb.setClickable(true);
				eighteen_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[7]-getHourOrMinute(currentTime,0) < 6){
			eighteen_rb.setClickable(false);
			eighteen_rb.setTextColor(Color.GRAY);
			eighteenhalf_rb.setClickable(false);
			eighteenhalf_rb.setTextColor(Color.GRAY);
		}else{
			eighteen_rb.setClickable(true);
			eighteen_rb.setTextColor(Color.BLACK);
			eighteenhalf_rb.setClickable(true);
			eighteenhalf_rb.setTextColor(Color.BLACK);
		}
		if(hourArray[8]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(halfHourMinute < minute){
				nineteenhalf_rb.setClickable(false);
				nineteenhalf_rb.setTextColor(Color.GRAY);
			}else{
				nineteenhalf_rb.setClickable(true);
				nineteenhalf_rb.setTextColor(Color.BLACK);
			}
			if(wholeHourMinute < minute){
				nineteen_rb.setClickable(false);
				nineteen_rb.setTextColor(Color.GRAY);
			}else{
				nineteen_rb.setClickable(true);
				nineteen_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[8]-getHourOrMinute(currentTime,0) < 6){
			nineteen_rb.setClickable(false);
			nineteen_rb.setTextColor(Color.GRAY);
			nineteenhalf_rb.setClickable(false);
			nineteenhalf_rb.setTextColor(Color.GRAY);
		}else{
			nineteen_rb.setClickable(true);
			nineteen_rb.setTextColor(Color.BLACK);
			nineteenhalf_rb.setClickable(true);
			nineteenhalf_rb.setTextColor(Color.BLACK);
		}
		// 20 has only a whole-hour button, so only wholeHourMinute is compared here.
		if(hourArray[9]-getHourOrMinute(currentTime,0)==6){
			int minute = getHourOrMinute(currentTime,1);
			if(wholeHourMinute < minute){
				twety_rb.setClickable(false);
				twety_rb.setTextColor(Color.GRAY);
			}else{
				twety_rb.setClickable(true);
				twety_rb.setTextColor(Color.BLACK);
			}
		}else if(hourArray[9]-getHourOrMinute(currentTime,0) < 6){
			twety_rb.setClickable(false);
			twety_rb.setTextColor(Color.GRAY);
		}else{
			twety_rb.setClickable(true);
			twety_rb.setTextColor(Color.BLACK);
		}
	}
	//获取今天之后指定天数那天是星期几
	public String getTimeWeek( int getday) {  
		Calendar cal = Calendar.getInstance(); 
		cal.setTime(new Date());
		// Relies on Calendar leniency: on the 30th of a 30-day month, getday 3 sets DATE to 33,
		// which normalizes to the 3rd of the next month. A negative getday reaches backwards in
		// the same way.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + getday);
	    int w = cal.get(Calendar.DAY_OF_WEEK);  
	    String week = "";
	    // Each Calendar weekday constant maps to a one-character label; the empty default is
	    // returned only if none of them match.
	    if(w == Calendar.SUNDAY){
	    	week = "日";
	    }else if(w == Calendar.MONDAY){
	    	week = "一";
	    }else if(w == Calendar.TUESDAY){
	    	week = "二";
	    }else if(w == Calendar.WEDNESDAY){
	    	week = "三";
	    }else if(w == Calendar.THURSDAY){
	    	week = "四";
	    }else if(w == Calendar.FRIDAY){
	    	week = "五";
	    }else if(w == Calendar.SATURDAY){
	    	week = "六";
	    }
	    return week;  
	}
	public String getSelect(){
		// Reads the label rather than selectDay, and the string concatenation turns the
		// CharSequence into a String.
		return selectday_tv.getText()+"";
	}
	public String getSeleDay(){
		return selectDay;
	}
	/**
	 * Receives the clicked slot button view exactly as onClick got it.
	 */
	public interface OnTextViewClickListener {
		void onClick(View v);
	}

	/**
	 * The constructor registers anonymous listeners on the three groups rather than this object,
	 * and this body does nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	 /**
	  * Created by the no-argument constructor during field initialization, so it binds to the
	  * looper of the thread constructing the view. handleMessage runs on that thread, which keeps
	  * the writes to currentTime off the network thread.
	  */
	 private Handler handler = new Handler(){
         public void handleMessage(Message msg) {
                 switch (msg.what) {
                 // what 1 carries the fetched Date in obj; a null obj falls back to the device
                 // clock at handling time.
                 case 1:
                         if (null != msg.obj) {
                        	 currentTime = (Date)msg.obj;
                         }else{
                        	 currentTime = new Date();
                         }
                         break;

                 // what 0, which is sent on failure, lands here and leaves currentTime unchanged.
                 default:
                         break;
                 }
         }
	 };
	 
	 //从网站读取当前时间
	 private void startTh(){
         // The network call runs off the constructing thread. The thread is neither kept nor
         // joined, and its only output is the Message posted to handler.
         Thread t = new Thread(new Runnable() {
                 public void run() {
                         Message msg = new Message();
                         try {
                        	 	URL url = new URL("http://www.bjtime.cn");
                             	URLConnection uc = url.openConnection();// 生成连接对象                         
                                uc.connect(); // 发出连接
                                // getDate returns the response's Date header as epoch
                                // milliseconds, or 0 when the header is absent, in which case
                                // currentTime becomes the epoch instant.
                                long ld = uc.getDate();// 读取网站日期时间
                                ((HttpURLConnection) uc).disconnect();
                                Date date = new Date(ld);
                                msg.obj = date;
                                msg.what = 1;
                                // sendMessage only queues the Message on handler's looper;
                                // currentTime is assigned there, not on this thread.
                                handler.sendMessage(msg);
                         } catch (MalformedURLException e) {
                                 e.printStackTrace();
                                 // Both failure paths send what 0 with no obj, so currentTime
                                 // keeps its value from construction.
                                 msg.what = 0;
                                 handler.sendMessage(msg);
                         } catch (IOException e) {
                                 e.printStackTrace();
                                 msg.what = 0;
                                 handler.sendMessage(msg);
                         }
                 }
         });
         t.start();
	 }
}
