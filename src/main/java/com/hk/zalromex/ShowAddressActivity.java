/*
 * Lists the current user's saved addresses, loaded by ShowAddressAsyncTask. The right title button
 * opens AddAddressActivity, and a result code 6 from it reloads the list. Unless the screen was
 * opened with the flag "settingfragment", a tapped row is returned to the caller with result code
 * 4 and the screen closes.
 */
package com.hk.zalromex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.asynctask.ShowAddressAsyncTask;
import com.hk.zalromex.view.TitleBackView;

import java.util.Map;

/**
 * 地址列表：从设置页来时只做管理，否则点选的地址以结果码4返回
 */
public class ShowAddressActivity extends FragmentActivity {

	private TitleBackView mTitle;
	private ListView address_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showaddress);
		mTitle = (TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("收货地址");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
		mTitle.setRightButton("添加", new TitleBackView.OnRightButtonClickListener() {

			@Override
			public void onClick(View button) {
				startActivityForResult(new Intent(ShowAddressActivity.this,
						AddAddressActivity.class), 6);
			}
		});
		address_lv = (ListView) findViewById(R.id.address_lv);
		// A missing flag reads as the string "null" here, so any launch without the flag, such as
		// the one from CookPlaceOrderActivity, makes rows selectable.
		if (!"settingfragment".equals(getIntent().getCharSequenceExtra("flag") + "")) {
			address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) address_lv
							.getItemAtPosition(position);
					Intent in = new Intent();
					// Each row item must be a Map; a key missing from it is sent as the text
					// "null".
					in.putExtra("address_tv", map.get("address_tv") + "");
					in.putExtra("detail_tv", map.get("detail_tv") + "");
					// Code 4 is the value that CookPlaceOrderActivity's result switch treats as an
					// address.
					setResult(4, in);
					finish();
				}
			});
		}
		load();
	}

	private void load() {
		UserDate u = (UserDate) getApplication();
		// Page 0 is requested for the username kept in UserDate.
		new ShowAddressAsyncTask(address_lv, this, null, u.getUsername()).execute(0);
	}

	// 添加地址成功返回6，重新加载列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 6) {
			load();
		}
	}
}
