/*
 * Lists saved addresses as rows, each built from a map of four display strings. An edit button on
 * each row opens AddAddressActivity filled in with that row's values. Rows come from a ready map
 * list, from Address objects flattened by init(List), or from ten sample rows made by init().
 * getView binds the four text views and sets the edit listener again on every call.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.zalromex.AddAddressActivity;
import com.hk.zalromex.R;
import com.hk.zalromex.model.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowAddressAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stays null until a constructor fills it. getCount, getItem, getView and the edit listener
	 * all read it.
	 */
	private List<Map<String, Object>> data = null;

	public ShowAddressAdapter(Context context) {
		this.context = context;
		init();
	}

	public ShowAddressAdapter(Context context,
			ArrayList<Map<String, Object>> item) {
		this.context = context;
		this.data = item;
	}

	public ShowAddressAdapter(Context context,
			List<Address> addresss) {
		this.context = context;
		init(addresss);
	}

	/**
	 * Discards any current rows in favour of ten identical sample rows, which have no addressId
	 * key. It does not notify the list view.
	 */
	public void init() {
		// 填充10条示例数据
		data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("detail_tv", "哈尔滨道外区");
			map.put("selector_tv", "公司");
			map.put("phone_tv", "13800000000");
			map.put("address_tv", "哈尔滨");
			data.add(map);
		}
	}

	/**
	 * Keys match the holder field names so that getView and the edit intent can look them up
	 * directly. addressId is kept in the map for callers of getItem.
	 */
	private void init(List<Address> addresss) {
		data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < addresss.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("detail_tv", addresss.get(i).getBrief());
			map.put("selector_tv", addresss.get(i).getWay());
			map.put("phone_tv", addresss.get(i).getContactPhone());
			map.put("address_tv", addresss.get(i).getZone());
			map.put("addressId", addresss.get(i).getId());
			data.add(map);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The listener captures this value. Because a new listener is set every time a row is
		// bound, a recycled row's edit button always acts on the address it currently shows.
		final int currentPosition = position;
		DataList data_holder;
		if (convertView == null) {
			data_holder = new DataList();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_showaddress_item, null);

			data_holder.edit_iv = (ImageView) convertView
					.findViewById(R.id.edit_iv);
			data_holder.selector_tv = (TextView) convertView
					.findViewById(R.id.selector_tv);
			data_holder.detail_tv = (TextView) convertView
					.findViewById(R.id.detail_tv);
			data_holder.phone_tv = (TextView) convertView
					.findViewById(R.id.phone_tv);
			data_holder.address_tv = (TextView) convertView
					.findViewById(R.id.address_tv);

			convertView.setTag(data_holder);
		} else {
			data_holder = (DataList) convertView.getTag();
		}
		// 点击编辑键时带上当前地址打开编辑页面
		data_holder.edit_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, AddAddressActivity.class);
				// Each extra reuses its map key as its name. toString throws if the address field
				// behind the key was null.
				in.putExtra("detail_tv", data.get(currentPosition).get("detail_tv").toString());
				in.putExtra("selector_tv", data.get(currentPosition).get("selector_tv").toString());
				in.putExtra("phone_tv", data.get(currentPosition).get("phone_tv").toString());
				in.putExtra("address_tv", data.get(currentPosition).get("address_tv").toString());
				context.startActivity(in);
			}
		});

		data_holder.detail_tv.setText(data.get(position).get("detail_tv")
				.toString());
		data_holder.phone_tv.setText(data.get(position).get("phone_tv")
				.toString());
		data_holder.address_tv.setText(data.get(position).get("address_tv")
				.toString());
		data_holder.selector_tv.setText(data.get(position).get("selector_tv")
				.toString());
		return convertView;
	}

	private class DataList {
		/**
		 * Clicking this view opens AddAddressActivity filled in with the row's values.
		 */
		public ImageView edit_iv;// 编辑键
		public TextView selector_tv;// 标签
		public TextView detail_tv;// 地址详情
		public TextView phone_tv;// 手机号
		public TextView address_tv; // 地址所在城市
	}
}
