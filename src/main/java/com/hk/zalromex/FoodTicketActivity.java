/*
 * Shows the "饭票" screen: a fixed layout under a title bar whose left button closes the activity.
 */
package com.hk.zalromex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.hk.zalromex.view.TitleBackView;

public class FoodTicketActivity extends FragmentActivity {

	private TitleBackView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, the only point at which a window feature can still be
		// added.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_foodticket);
		mTitle = (TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("饭票");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}
}
