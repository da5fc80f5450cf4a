/*
 * Runs the personal-center screen, a set of rows that open other activities, switch the main tab
 * bar to the orders page, show short toasts, or ask before calling customer service. init binds
 * every row to this fragment's onClick, which dispatches on the clicked view's id, and fills the
 * username from the UserDate application object. onStart refreshes that name each time the screen
 * returns. Order rows drive the shared MainActivity.mFragments array and FragmentIndicator
 * together so the shown page and the bottom indicator stay in step. Back presses are caught by a
 * focused-root key listener that exits on a second press within two seconds.
 */
package com.hk.zalromex.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.zalromex.CollectActivity;
import com.hk.zalromex.CouponsActivity;
import com.hk.zalromex.FoodTicketActivity;
import com.hk.zalromex.MainActivity;
import com.hk.zalromex.MoreActivity;
import com.hk.zalromex.R;
import com.hk.zalromex.ShowAddressActivity;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.view.HomeTitleView;

/**
 * 个人中心页面
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root view from getView(), set in onActivityCreated; every lookup in init goes through it.
	 */
	private View mParent;
	private HomeTitleView mTitle;
	/* username_tv */
	private TextView username_tv;
	/* collectnum */
	private TextView collectnum_tv;
	/* foodnum */
	private TextView foodnum_tv;
	/* couponsnum */
	private TextView couponsnum_tv;
	/* waitingpay */
	private ImageView waitingpay_iv;
	/* runningpay */
	private ImageView runningpay_iv;
	/* finishpay */
	private ImageView finishpay_iv;
	/* cancelpay */
	private ImageView cancelpay_iv;
	/* collect_ll */
	private LinearLayout collectnum_ll;
	/**
	 * Rows for the food-ticket and coupon pages; both are bound to this fragment's onClick in
	 * init.
	 */
	private LinearLayout foodnum_ll;
	private LinearLayout couponsnum_ll;
	/* waitingpay_ll */
	private LinearLayout waitingpay_ll;
	/* runningpay_ll */
	private LinearLayout runningpay_ll;
	/* finishpay_ll */
	private LinearLayout finishpay_ll;
	/* cancelpay_ll */
	private LinearLayout cancelpay_ll;
	/* allorder_ll */
	private LinearLayout allorder_ll;
	/* share_ll */
	private LinearLayout share_ll;
	/* address_ll */
	private LinearLayout address_ll;
	/* tip_ll */
	private LinearLayout tip_ll;
	/* advice_ll */
	private LinearLayout advice_ll;
	/* contect_ll */
	private LinearLayout contect_ll;
	/* more_ll */
	private LinearLayout more_ll;

	/**
	 * Keeps the index in the arguments Bundle so it survives re-creation of the fragment.
	 */
	public static SettingsFragment newInstance(int index) {
		SettingsFragment f = new SettingsFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}

	/**
	 * Returns 0 when the key is missing; throws if the fragment was built without arguments, since
	 * getArguments() is then null.
	 */
	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_settings, container, false);
		// Focus, including in touch mode, is needed for the root's key listener to receive the
		// back key.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParent = getView();

		// The title's right button and the contact row both lead to goCallActivity, so the call
		// flow has a single place to change.
		mTitle = (HomeTitleView) mParent.findViewById(R.id.title);
		mTitle.setTitle("个人中心");
		mTitle.setService("客服");
		mTitle.setRightButton("打电话", new HomeTitleView.OnRightButtonClickListener() {

			@Override
			public void onClick(View button) {
				goCallActivity();
			}
		});
		// init must run after mParent is set, because each view lookup goes through it.
		init();
	}

	private void init() {
		// 对应id
		username_tv = (TextView) mParent.findViewById(R.id.username_tv);
		collectnum_tv = (TextView) mParent.findViewById(R.id.collectnum_tv);
		foodnum_tv = (TextView) mParent.findViewById(R.id.foodnum_tv);
		couponsnum_tv = (TextView) mParent.findViewById(R.id.couponsnum_tv);
		waitingpay_iv = (ImageView) mParent.findViewById(R.id.waitingpay_iv);
		runningpay_iv = (ImageView) mParent.findViewById(R.id.runningpay_iv);
		finishpay_iv = (ImageView) mParent.findViewById(R.id.finishpay_iv);
		cancelpay_iv = (ImageView) mParent.findViewById(R.id.cancelpay_iv);
		collectnum_ll = (LinearLayout) mParent
				.findViewById(R.id.collectnum_ll);
		foodnum_ll = (LinearLayout) mParent
				.findViewById(R.id.foodnum_ll);
		waitingpay_ll = (LinearLayout) mParent
				.findViewById(R.id.waitingpay_ll);
		runningpay_ll = (LinearLayout) mParent
				.findViewById(R.id.runningpay_ll);
		finishpay_ll = (LinearLayout) mParent.findViewById(R.id.finishpay_ll);
		cancelpay_ll = (LinearLayout) mParent.findViewById(R.id.cancelpay_ll);
		allorder_ll = (LinearLayout) mParent.findViewById(R.id.allorder_ll);
		share_ll = (LinearLayout) mParent.findViewById(R.id.share_ll);
		address_ll = (LinearLayout) mParent.findViewById(R.id.address_ll);
		tip_ll = (LinearLayout) mParent.findViewById(R.id.tip_ll);
		advice_ll = (LinearLayout) mParent.findViewById(R.id.advice_ll);
		contect_ll = (LinearLayout) mParent.findViewById(R.id.contect_ll);
		more_ll = (LinearLayout) mParent.findViewById(R.id.more_ll);

		// Looked up after the other rows but before any listener is attached, which is all the
		// order needs.
		couponsnum_ll=(LinearLayout) mParent.findViewById(R.id.couponsnum_ll);

		// 对应监听
		collectnum_ll.setOnClickListener(this);
		// Every row shares this fragment as its listener and onClick tells them apart by view id,
		// so a new row needs both a setOnClickListener here and a case there.
		foodnum_ll.setOnClickListener(this);
		waitingpay_ll.setOnClickListener(this);
		runningpay_ll.setOnClickListener(this);
		finishpay_ll.setOnClickListener(this);
		cancelpay_ll.setOnClickListener(this);
		allorder_ll.setOnClickListener(this);
		share_ll.setOnClickListener(this);
		address_ll.setOnClickListener(this);
		tip_ll.setOnClickListener(this);
		advice_ll.setOnClickListener(this);
		contect_ll.setOnClickListener(this);
		more_ll.setOnClickListener(this);
		couponsnum_ll.setOnClickListener(this);

		/* 设置用户名 */
		UserDate user = (UserDate) getActivity().getApplication();
		// A null username is shown as empty text instead of passing null to setText.
		if (user.getUsername() != null) {
			username_tv.setText(user.getUsername());
		} else {
			username_tv.setText("");
		}
	}

	/**
	 * onStart runs after onActivityCreated and again each time the fragment comes back after
	 * another activity, so a username changed meanwhile is shown on return; on the first start
	 * this repeats what init set.
	 */
	@Override
	public void onStart() {
		super.onStart();
		/* 设置用户名 */
		UserDate user = (UserDate) getActivity().getApplication();
		if (user.getUsername() != null) {
			username_tv.setText(user.getUsername());
		} else {
			username_tv.setText("");
		}
	}

	/**
	 * Asks for confirmation first; only the positive button builds the phone intent, and the
	 * negative one has an empty handler, so it just closes the dialog.
	 */
	private void goCallActivity() {
		new AlertDialog.Builder(getActivity())
				.setTitle("打电话")
				.setMessage("您是否要给客服打电话？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials straight away, without the dialer screen. It needs the
						// CALL_PHONE permission, and startActivity throws SecurityException
						// without it, so without it the dialer opens with the number instead.
						Intent in = new Intent(getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
								Uri.parse("tel:5550123"));
						startActivity(in);

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		// An id with no case here does nothing.
		switch (v.getId()) {
			case R.id.address_ll:
				Intent in = new Intent(getActivity(),
						ShowAddressActivity.class);
				// Tags the launch with "settingfragment" under "flag" so the address screen can
				// tell where it was opened from.
				in.putExtra("flag", "settingfragment");
				startActivity(in);
				break;

			case R.id.collectnum_ll:
				Intent collectIntent = new Intent(getActivity(),
						CollectActivity.class);
				startActivity(collectIntent);
				break;

			case R.id.foodnum_ll:
				Intent foodIntent = new Intent(getActivity(),
						FoodTicketActivity.class);
				startActivity(foodIntent);
				break;
			case R.id.couponsnum_ll:
				Intent couponsIntent = new Intent(getActivity(),
						CouponsActivity.class);
				// Tags the coupon screen's launch the same way, under the key "wherecome".
				couponsIntent.putExtra("wherecome","SettingsFragment");
				startActivity(couponsIntent);
					break;
			case R.id.waitingpay_ll:
				// All five fragments are hidden and index 3 shown in one transaction, so whichever
				// page was visible is hidden and only index 3 ends up showing; mFragments must
				// hold at least five added fragments.
				getFragmentManager().beginTransaction()
						.hide(MainActivity.mFragments[0])
						.hide(MainActivity.mFragments[1])
						.hide(MainActivity.mFragments[2])
						.hide(MainActivity.mFragments[3])
						.hide(MainActivity.mFragments[4])
						.show(MainActivity.mFragments[3]).commit();
				// Moves the bottom indicator to the same index so it matches the page just shown.
				FragmentIndicator.setIndicator(3);
				break;

			// The running, finished, cancelled and all-order rows repeat the same switch to index
			// 3; none of them passes a status to the orders page.
			case R.id.runningpay_ll:
				getFragmentManager().beginTransaction()
						.hide(MainActivity.mFragments[0])
						.hide(MainActivity.mFragments[1])
						.hide(MainActivity.mFragments[2])
						.hide(MainActivity.mFragments[3])
						.hide(MainActivity.mFragments[4])
						.show(MainActivity.mFragments[3]).commit();
				FragmentIndicator.setIndicator(3);
				break;
			case R.id.finishpay_ll:
				getFragmentManager().beginTransaction()
						.hide(MainActivity.mFragments[0])
						.hide(MainActivity.mFragments[1])
						.hide(MainActivity.mFragments[2])
						.hide(MainActivity.mFragments[3])
						.hide(MainActivity.mFragments[4])
						.show(MainActivity.mFragments[3]).commit();
				FragmentIndicator.setIndicator(3);
				break;
			case R.id.cancelpay_ll:
				getFragmentManager().beginTransaction()
						.hide(MainActivity.mFragments[0])
						.hide(MainActivity.mFragments[1])
						.hide(MainActivity.mFragments[2])
						.hide(MainActivity.mFragments[3])
						.hide(MainActivity.mFragments[4])
						.show(MainActivity.mFragments[3]).commit();
				FragmentIndicator.setIndicator(3);
				break;
			case R.id.allorder_ll:
				getFragmentManager().beginTransaction()
						.hide(MainActivity.mFragments[0])
						.hide(MainActivity.mFragments[1])
						.hide(MainActivity.mFragments[2])
						.hide(MainActivity.mFragments[3])
						.hide(MainActivity.mFragments[4])
						.show(MainActivity.mFragments[3]).commit();
				FragmentIndicator.setIndicator(3);
				break;
			case R.id.share_ll:
				// Shows a short toast and opens nothing; tip_ll below does the same.
				Toast.makeText(getActivity(), "暂无分享", Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.tip_ll:
				Toast.makeText(getActivity(), "暂无", Toast.LENGTH_SHORT).show();
				break;
			case R.id.advice_ll:
				LayoutInflater inflater = getActivity().getLayoutInflater();
				// The dialog layout is inflated with the activity's view of id dialog as parent,
				// then set as the AlertDialog's content.
				View layout = inflater.inflate(R.layout.settingfragment_dialog,
						(ViewGroup) getActivity().findViewById(R.id.dialog));
				// Both buttons have null listeners, so either one only dismisses the dialog.
				new AlertDialog.Builder(getActivity())
						.setTitle("提建议")
						.setView(layout)
						.setPositiveButton("确定", null)
						.setNegativeButton("取消", null).show();
				break;
			case R.id.contect_ll:
				// Same confirmation-then-call flow as the title's right button.
				goCallActivity();
				break;
			case R.id.more_ll:
				Intent moreIntent = new Intent(getActivity(), MoreActivity.class);
				startActivity(moreIntent);
				break;
		}
	}

	/* 按两次退出程序 */
	private long exitTime = 0;
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Example: a first press at 5000 ms gives 5000 - 0 > 2000, so the toast shows
					// and exitTime becomes 5000; a press at 6200 gives 1200 and exits; one at 7100
					// gives 2100 and shows the toast again.
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						Toast.makeText(getActivity(), "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					} else {
						getActivity().finish();
						// finish() closes the activity; System.exit(0) then ends the process.
						System.exit(0);
					}
					// Consuming the back press keeps the activity from handling it as well; other
					// keys and key-up events return false.
					return true;
				}
			}
			return false;
		}
	};
}
