/*
 * Runs a shop screen with a title bar and three text tabs. Each tab opens a PopupWindow that lists
 * the root categories from title and a child list built by MilkListAdapter. Clicking a root row
 * reveals the child pane, and clicking a child row changes the left title text. The right title
 * button hides the popup layout and opens PayActivity. onWindowFocusChanged reopens the popup the
 * first time the window gains focus and again when the layout has been set to GONE. The back key
 * returns to SellerActivity.
 */
package com.hk.zalromex;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.zalromex.adapter.MilkCategoryListAdapter;
import com.hk.zalromex.adapter.MilkListAdapter;
import com.hk.zalromex.adapter.ShangjiaListAdapter;
import com.hk.zalromex.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

public class MilkActivity extends FragmentActivity {

	private TitleView mTitle;
	private ListView rootList;
	private ListView childList;
	private PopupWindow mPopWin;
	private LinearLayout layout;
	/**
	 * Each entry becomes one root row with a fixed count of 3.
	 */
	private String[] title = { "全部", "大米", "面粉", "蔬菜", "牛奶", "水果", "零食" };
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * The child pane stays hidden until a root row is clicked.
	 */
	private FrameLayout flChild;

	private ListView lv_milk;
	private LinearLayout linLayout;

	private TextView text1;

	private TextView text2;

	private TextView text3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_milk);
		// No popup is shown here; the first one is opened from onWindowFocusChanged, after layout
		// has run, so linLayout reports its real size instead of 0.
		initPopupWindow();
		initTitle();
	}

	// 初始化
	private void initTitle() {
		mTitle = (TitleView) findViewById(R.id.title);
		mTitle.setLeftButton(R.string.paybus,
				new TitleView.OnLeftButtonClickListener() {

					@Override
					public void onClick(View button) {
					}
				});
		mTitle.setRightButton(R.string.paymoney, new TitleView.OnRightButtonClickListener() {

					@Override
					public void onClick(View button) {
						System.out.println("================");
						// 跳转支付页面
						goPayActivity();
					}
				});
	}

	// 跳转支付页面
	private void goPayActivity() {
		// Setting the popup layout to GONE is the signal onWindowFocusChanged uses to reopen the
		// popup on return from PayActivity.
		layout.setVisibility(View.GONE);
		Intent in = new Intent(this, PayActivity.class);
		startActivity(in);
	}

	// 卖家列表
	private void initSeller() {
		lv_milk = (ListView) findViewById(R.id.lv_milk);
		ShangjiaListAdapter sa = new ShangjiaListAdapter(this);
		lv_milk.setAdapter(sa);
		// 设置点击事件
		lv_milk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(MilkActivity.this, SellerActivity.class);
				startActivity(in);
			}
		});
	}

	private void initPopupWindow() {
		itemList = new ArrayList<HashMap<String, Object>>();// 数据源
		text1 = (TextView) findViewById(R.id.textmilk1);
		text2 = (TextView) findViewById(R.id.textmilk2);
		text3 = (TextView) findViewById(R.id.textmilk3);
		linLayout = (LinearLayout) findViewById(R.id.milk);// PopupWindow的宽高取自此布局
		text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening from text1 also simulates a click on root row 1, so the child pane is
				// already visible when the popup appears.
				showPopupWindow(linLayout.getWidth(), linLayout.getHeight());
				rootList.performItemClick(v, 1, 0);
			}
		});
		text2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(linLayout.getWidth(), linLayout.getHeight());
			}
		});
		text3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(linLayout.getWidth(), linLayout.getHeight());
			}
		});

	}

	// 显示分类弹窗
	private void showPopupWindow(int width, int height) {
		// Every show inflates a new layout and builds a new list, replacing the views and
		// PopupWindow from the previous show.
		itemList = new ArrayList<HashMap<String, Object>>();
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_categorymilk, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);

		// 为listView填充数据源
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> items = new HashMap<String, Object>();
			items.put("name", title[i]);
			items.put("count", 3);
			itemList.add(items);
		}
		MilkCategoryListAdapter cla = new MilkCategoryListAdapter(this,
				itemList);
		// 自定义的适配器MilkCategoryListAdapter
		rootList.setAdapter(cla);

		MilkListAdapter sa = new MilkListAdapter(this);
		flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
		childList = (ListView) layout.findViewById(R.id.childcategory);
		childList.setAdapter(sa);
		// INVISIBLE rather than GONE keeps the child pane's space reserved in the popup.
		flChild.setVisibility(View.INVISIBLE);

		// 创建PopupWindow对象
		// 宽度要用上一布局的宽度linLayout.getWidth()
		// 高度同样取上一布局的高度linLayout.getHeight()
		mPopWin = new PopupWindow(layout, width, height, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		// The popup is always anchored under text1, whichever tab opened it, offset by 5 and 1
		// pixels.
		mPopWin.showAsDropDown(text1, 5, 1);
		mPopWin.update();

		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				flChild.setVisibility(View.VISIBLE);
				//点击最后一级的时候
				childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						mTitle.setLeftButton("购物车 X1");
					}
				});
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 第一次得到焦点、或从支付页面（它隐藏了弹窗）回来时弹出分类；用户关掉弹窗后焦点回来不再弹出
		if (hasFocus && (mPopWin == null || layout.getVisibility() == View.GONE)) {
			text1.performClick();
		}

	}

	// 按返回键返回首页
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// SellerActivity is started and this activity finished on every back press, before the
			// timing check below runs.
			Intent in = new Intent(this, SellerActivity.class);
			startActivity(in);
			finish();

			// Because exitTime starts at 0, the first press always takes the toast branch; a
			// second press within 200 ms starts SellerActivity once more.
			if ((System.currentTimeMillis() - exitTime) > 200) {
				Toast.makeText(getApplicationContext(), "再按一次返回首页",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {

				Intent in1 = new Intent(this, SellerActivity.class);
				startActivity(in1);
				finish();
			}
			// Consuming the key stops the default back handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
