/*
 * Hot-pot tab: lists items from ChaffyDishListNewAdapter and opens ChaffDetailActivity on any tap.
 * Its root view is made focusable and carries a back-key listener that exits only when back is
 * pressed a second time within two seconds.
 */
package com.hk.zalromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hk.zalromex.ChaffDetailActivity;
import com.hk.zalromex.R;
import com.hk.zalromex.adapter.ChaffyDishListNewAdapter;
import com.hk.zalromex.view.TitleView;

/**
 * 火锅页面：火锅店列表，点击进入下单页面
 */
public class ChaffyFragment extends Fragment {

	private View mParent;
	private TitleView mTitle;
	private ListView lv_chaffy;

	/**
	 * Factory that MainActivity calls; the index is stored in the arguments bundle under "index".
	 */
	public static ChaffyFragment newInstance(int index) {
		ChaffyFragment f = new ChaffyFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chaffy, container, false);
		// Both flags are needed for the root to take focus, and the key listener only receives
		// events while the root has focus, which MainActivity requests when this tab is shown.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(backlistener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here because getView returns the view built in onCreateView.
		mParent = getView();
		mTitle = (TitleView) mParent.findViewById(R.id.title);
		mTitle.setTitle(R.string.title_chaffy);
		lv_chaffy = (ListView) mParent.findViewById(R.id.lv_chaffy);
		lv_chaffy.setAdapter(new ChaffyDishListNewAdapter(getActivity()));
		lv_chaffy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(getActivity(), ChaffDetailActivity.class);
				// Every row opens the same screen, and the clicked position is not passed.
				startActivity(in);
			}
		});
	}

	/* 按两次退出程序 */
	private long exitTime = 0;
	private View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_BACK) {
				// Worked example: with exitTime 0, a press at 10000 ms gives a gap of more than
				// 2000, so the toast shows and exitTime becomes 10000; a second press at 11500
				// gives a gap of 1500, and the app exits.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getActivity(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					getActivity().finish();
					System.exit(0);
				}
				// Every back key-down is consumed, so the activity's own back handling never runs
				// while this view has focus.
				return true;
			}
			// Other keys, and the key-up half of back, are left to normal handling.
			return false;
		}
	};
}
