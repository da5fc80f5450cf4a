/*
 * Collects the pieces of one order into fields and turns them into an Order for AddOrderAsyncTask.
 * Starting values come from the launching intent. Each tappable row opens a picker, and
 * onActivityResult copies the picker's answer back. showPrice then recomputes the total as price
 * minus couponsPrice. submit refuses to run until a package and an address are set, then reads the
 * two radio groups and sends the order.
 */
package com.hk.zalromex;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.asynctask.AddOrderAsyncTask;
import com.hk.zalromex.model.Order;
import com.hk.zalromex.view.TitleBackView;

import java.util.Date;

/**
 * 下单：选套餐(结果码3)、厨师(2)、地址(4)、优惠券(5)，时间来自套餐详情的日历
 */
public class CookPlaceOrderActivity extends FragmentActivity implements View.OnClickListener {
	private TitleBackView mTitle;
	private ImageView vege_iv, cook_iv;
	private TextView food_tv, cook_tv, time_tv, address_tv, coupons_tv, price_tv;
	private RadioGroup vegeway_rg, payway_rg;
	private Button submit_bt;
	private String foodname = null;	//套餐
	/**
	 * Null until a package is known; it is parsed in the same blocks that set foodname, so a
	 * non-null foodname from either path comes with a price.
	 */
	private Double price = null;	//套餐价格
	private String howManyVege = null;	//几人套餐
	/**
	 * Empty rather than null, so an order without a chosen cook carries an empty seller name.
	 */
	private String cookname = "";	//厨师，可不选
	private String eatTime = null;	//用餐时间
	private String predictTime = null;	//几点
	private String address = null;	//服务地址
	private Long couponsId = null;	//优惠券
	/**
	 * Stays 0 when no coupon is chosen or "不使用优惠券" is picked, so the total is then the plain
	 * package price.
	 */
	private double couponsPrice = 0;	//优惠金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cookplaceorder);
		// init must run first because getIntentData writes into the views it looks up, and
		// showPrice needs the price that getIntentData parsed.
		init();
		getIntentData();
		showPrice();
	}

	private void init() {
		mTitle = (TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("预订");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
		vege_iv = (ImageView) findViewById(R.id.vege_iv);
		cook_iv = (ImageView) findViewById(R.id.cook_iv);
		food_tv = (TextView) findViewById(R.id.food_tv);
		cook_tv = (TextView) findViewById(R.id.cook_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		coupons_tv = (TextView) findViewById(R.id.coupons_tv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		vegeway_rg = (RadioGroup) findViewById(R.id.vegeway_rg);
		payway_rg = (RadioGroup) findViewById(R.id.payway_rg);
		submit_bt = (Button) findViewById(R.id.submit_bt);
		food_tv.setOnClickListener(this);
		cook_tv.setOnClickListener(this);
		address_tv.setOnClickListener(this);
		coupons_tv.setOnClickListener(this);
		submit_bt.setOnClickListener(this);
	}

	// 首页列表带来titleInfo、haveNum，套餐详情和厨师详情带来所选时间和套餐
	private void getIntentData() {
		Intent in = getIntent();
		foodname = in.getStringExtra("foodname");
		if (foodname == null) {
			// The second key is read only when the first is absent; either one fills the same
			// field.
			foodname = in.getStringExtra("titleInfo");
		}
		if (foodname != null) {
			food_tv.setText(foodname);
			// Whoever sends a name must also send "price" as a numeric string; a missing or
			// non-numeric value makes Double.valueOf throw while the activity starts.
			price = Double.valueOf(in.getStringExtra("price"));
		}
		// getExtras must be non-null here, so the activity expects to be started with extras. Both
		// keys draw into vege_iv: when both hold byte arrays the second one wins, and setPic
		// ignores any other value.
		setPic(vege_iv, in.getExtras().get("vegepic"));
		setPic(vege_iv, in.getExtras().get("homevpIc"));
		howManyVege = in.getStringExtra("selectVege");
		// "selectVege" wins; otherwise a head count such as "4" from "haveNum" becomes "4人套餐".
		if (howManyVege == null && in.getStringExtra("haveNum") != null) {
			howManyVege = in.getStringExtra("haveNum") + "人套餐";
		}
		// The time is filled in only when a date was sent; eatTime is the date, a space, then the
		// hour, while predictTime keeps the hour alone for the order.
		if (in.getStringExtra("selectDate") != null) {
			predictTime = in.getStringExtra("selectHour");
			eatTime = in.getStringExtra("selectDate") + " " + predictTime;
			time_tv.setText(eatTime);
		}
	}

	// 图片以byte[]传来，没有图片时是""
	private void setPic(ImageView iv, Object pic) {
		if (pic instanceof byte[]) {
			byte[] b = (byte[]) pic;
			iv.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
		}
	}

	private void showPrice() {
		if (price != null) {
			// Worked example: a price of 88.0 with a 10.0 coupon shows "合计：78.0元", because the
			// double is printed with its decimal part.
			price_tv.setText("合计：" + (price - couponsPrice) + "元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.food_tv:
			// Each request code equals the result code that onActivityResult switches on; the
			// request code is never read there, so every picker must set the same number as its
			// result code.
			startActivityForResult(new Intent(this, FoodSelectActivity.class), 3);
			break;
		case R.id.cook_tv:
			startActivityForResult(new Intent(this, CookSelectActivity.class), 2);
			break;
		case R.id.address_tv:
			startActivityForResult(new Intent(this, ShowAddressActivity.class), 4);
			break;
		case R.id.coupons_tv:
			startActivityForResult(new Intent(this, CouponsActivity.class), 5);
			break;
		case R.id.submit_bt:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without returning data delivers null here, and the current selection is
		// kept.
		if (data == null) {
			return;
		}
		switch (resultCode) {
		case 2:// 厨师
			// A missing "cookname_tv" extra sets cookname to null, and the order then carries a
			// null seller name.
			cookname = data.getStringExtra("cookname_tv");
			cook_tv.setText(cookname);
			setPic(cook_iv, data.getExtras().get("iv_cookphoto"));
			break;
		case 3:// 套餐
			foodname = data.getStringExtra("titleInfo");
			price = Double.valueOf(data.getStringExtra("price"));
			food_tv.setText(foodname);
			setPic(vege_iv, data.getExtras().get("vegepic"));
			break;
		case 4:// 地址
			// The two parts that ShowAddressActivity returns are joined with a single space.
			address = data.getStringExtra("address_tv") + " " + data.getStringExtra("detail_tv");
			address_tv.setText(address);
			break;
		case 5:// 优惠券
			// The mere presence of "NOTUse" clears the coupon, whatever its value. Otherwise "id"
			// and "couponsprice" must both be numeric strings, or parsing throws.
			if (data.getStringExtra("NOTUse") != null) {
				couponsId = null;
				couponsPrice = 0;
				coupons_tv.setText("不使用优惠券");
			} else {
				couponsId = Long.valueOf(data.getStringExtra("id"));
				couponsPrice = Double.parseDouble(data.getStringExtra("couponsprice"));
				coupons_tv.setText(data.getStringExtra("coupons"));
			}
			break;
		}
		// Runs after every result that carries data, so a new package or coupon updates the total
		// right away.
		showPrice();
	}

	private void submit() {
		// Cook, time and coupon may all be unset; only these two fields block the order.
		if (foodname == null || address == null) {
			Toast.makeText(this, "请选择套餐和地址", Toast.LENGTH_SHORT).show();
			return;
		}
		UserDate u = (UserDate) getApplication();
		Order order = new Order();
		order.setConsumerName(u.getUsername());
		// The order number is the current epoch time in milliseconds, written as decimal text.
		order.setOrderNum(new Date().getTime() + "");
		order.setOrderName(foodname);
		order.setSellerName(cookname);
		// The stored price already has the coupon taken off, matching the total that showPrice
		// displayed.
		order.setPrice(price - couponsPrice);
		order.setServiceAddress(address);
		order.setEatTime(eatTime);
		order.setPredictTime(predictTime);
		order.setHowManyVege(howManyVege);
		// The stored value is the label text of the checked button. Each group must have a button
		// checked: an unchecked group gives id -1, findViewById then returns null, and the call on
		// the cast result throws.
		order.setVegeWay(((RadioButton) findViewById(vegeway_rg.getCheckedRadioButtonId())).getText() + "");
		order.setPayWay(((RadioButton) findViewById(payway_rg.getCheckedRadioButtonId())).getText() + "");
		order.setCouponsId(couponsId);
		// The order is sent in the background; this activity does nothing further after starting
		// the task.
		new AddOrderAsyncTask(this).execute(order);
	}
}
