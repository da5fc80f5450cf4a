/*
 * Shows a user's orders in a list filtered by four status tabs, and opens a detail screen for a
 * tapped order. Views are looked up once the activity exists. Each tab tap builds a fresh adapter
 * and OrderAsyncTask that fill lv_order for the current username, then re-attaches the item-click
 * handler. That handler packs the tapped row's map into extras for OrderDetailActivity. The root
 * view takes focus so a key listener can turn the back key into a press-twice-within-two-seconds
 * exit.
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
import android.widget.TextView;
import android.widget.Toast;

import com.hk.zalromex.MainActivity;
import com.hk.zalromex.OrderDetailActivity;
import com.hk.zalromex.R;
import com.hk.zalromex.adapter.OrderAdapter;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.asynctask.OrderAsyncTask;
import com.hk.zalromex.view.TitleView;

import java.util.HashMap;

/**
 * 我的订单页面
 */
public class OrderFragment extends Fragment {

    /**
     * Root view cached from getView() in onActivityCreated; every later findViewById goes through
     * it, so it is null before then.
     */
    private View mParent;
    private TitleView mTitle;
    private ListView lv_order;
    /**
     * Replaced with a new adapter on every tab tap, so rows from an earlier tab are not kept in
     * it.
     */
    private OrderAdapter orderAdapter;
    private TextView waitingpay_tv;
    private TextView runningpay_tv;
    private TextView finishpay_tv;
    private TextView cancelpay_tv;

    /**
     * Stores the index in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, unlike a constructor parameter.
     */
    public static OrderFragment newInstance(int index) {
        OrderFragment f = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    /**
     * Works only for instances made by newInstance; without arguments getArguments() returns null
     * and this throws. Falls back to 0 if the key is absent.
     */
    public int getShownIndex() {
        return getArguments().getInt("index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // The key listener only receives events while the view holds focus, so the root must also
        // be focusable in touch mode, or back presses after a touch never reach backlistener.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(backlistener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView, which exists by this callback, so
        // lookups are done here.
        mParent = getView();
        mTitle = (TitleView) mParent.findViewById(R.id.title);
        mTitle.setTitle(R.string.title_order);
        // Only binds views and tab listeners; no order request is made until one of the four tabs
        // is tapped.
        getOrder();
    }

    private void getOrder() {
        lv_order = (ListView) mParent.findViewById(R.id.lv_order);
        waitingpay_tv = (TextView) mParent.findViewById(R.id.waitingpay_tv);
        runningpay_tv = (TextView) mParent.findViewById(R.id.runningpay_tv);
        finishpay_tv = (TextView) mParent.findViewById(R.id.finishpay_tv);
        cancelpay_tv = (TextView) mParent.findViewById(R.id.cancelpay_tv);
        waitingpay_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Application object is cast to UserDate, whose username is handed to the task
                // to choose whose orders are fetched.
                UserDate user = (UserDate) getActivity().getApplication();
                if (user != null) {
                    // A new adapter and task on each tap, since an AsyncTask instance can be
                    // executed only once.
                    orderAdapter = new OrderAdapter(getActivity());
                    OrderAsyncTask orderTask = new OrderAsyncTask(lv_order, getActivity(), orderAdapter,
                            user.getUsername());
                    // The second argument is what differs between the four tabs: 0 here, then 1, 4
                    // and 3 for the other tabs.
                    orderTask.execute(0, 0);
                    // Sets the list's item listener again; it replaces the previous one, so taps
                    // always read from the list as it is now.
                    orderClick();
                }
            }
        });
        runningpay_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserDate user = (UserDate) getActivity().getApplication();
                if (user != null) {
                    orderAdapter = new OrderAdapter(getActivity());
                    OrderAsyncTask orderTask = new OrderAsyncTask(lv_order, getActivity(), orderAdapter,
                            user.getUsername());
                    orderTask.execute(0, 1);
                    orderClick();
                }
            }
        });
        finishpay_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserDate user = (UserDate) getActivity().getApplication();
                if (user != null) {
                    orderAdapter = new OrderAdapter(getActivity());
                    OrderAsyncTask orderTask = new OrderAsyncTask(lv_order, getActivity(), orderAdapter,
                            user.getUsername());
                    orderTask.execute(0, 4);
                    orderClick();
                }
            }
        });
        cancelpay_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserDate user = (UserDate) getActivity().getApplication();
                if (user != null) {
                    orderAdapter = new OrderAdapter(getActivity());
                    OrderAsyncTask orderTask = new OrderAsyncTask(lv_order, getActivity(), orderAdapter,
                            user.getUsername());
                    orderTask.execute(0, 3);
                    orderClick();
                }
            }
        });
    }

    private void orderClick() {
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's row object, cast to a HashMap with
                // string keys; a row of another type would throw ClassCastException here.
                HashMap<String, Object> map = (HashMap<String, Object>) lv_order.getItemAtPosition(position);
                Intent in = new Intent(getActivity(), OrderDetailActivity.class);
                in.putExtra("wherecome", "OrderFragment");
                // Prefixing "" turns every value into a String, and a missing key becomes the text
                // "null" rather than a null extra; for example a row without "payWay" sends
                // "null".
                in.putExtra("cookname_tv", "" + map.get("cookname_tv"));
                in.putExtra("orderid_tv", "" + map.get("orderid_tv"));
                // out_trade_no carries the same orderid_tv value as the orderid_tv extra.
                in.putExtra("out_trade_no", "" + map.get("orderid_tv"));
                in.putExtra("account_tv", "" + map.get("account_tv"));
                in.putExtra("time_tv", "" + map.get("time_tv"));
                in.putExtra("serviceAddress", "" + map.get("serviceAddress"));
                in.putExtra("predictTime", "" + map.get("predictTime"));
                in.putExtra("howManyVege", "" + map.get("howManyVege"));
                in.putExtra("vegeWay", "" + map.get("vegeWay"));
                in.putExtra("beginDate", "" + map.get("beginDate"));
                in.putExtra("payWay", "" + map.get("payWay"));
                in.putExtra("status", "" + map.get("status"));
                in.putExtra("id", "" + map.get("id"));
                startActivity(in);
            }
        });
    }

    private void backHomeFragment() {
        getFragmentManager().beginTransaction().hide(MainActivity.mFragments[2])
                .show(MainActivity.mFragments[0]).commit();
        FragmentIndicator.setIndicator(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /* 按两次退出程序 */
    private long exitTime = 0;
    private View.OnKeyListener backlistener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Example: exitTime starts at 0, so a first press at 10000 ms gives 10000 >
                    // 2000, shows the toast and records 10000; a press at 11500 gives 1500 and
                    // exits; a press at 12500 instead gives 2500 and only shows the toast again.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getActivity(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        getActivity().finish();
                        // finish() alone would leave the process running; System.exit(0) ends it
                        // right after.
                        System.exit(0);
                    }
                    // Returning true consumes the back press so the activity does not also handle
                    // it; other keys and key-up events fall through with false.
                    return true;
                }
            }
            return false;
        }
    };
}
