/*
 * Shows orders in a list by copying each order into a string-keyed map and binding some of that
 * map's entries to the inflated row layout. Rows come from a ready list of maps, from Order
 * objects flattened by init(List), or from ten sample rows built by init(). getCount, getItem and
 * getView all read the one data list, so it must be filled before the adapter is attached. getView
 * reuses row views through a DataList holder kept in the view's tag, and it chooses the progress
 * image from the order's status.
 */
package com.hk.zalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.zalromex.R;
import com.hk.zalromex.model.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stays null until a constructor fills it. getCount dereferences it, so a null list passed to
	 * the map-list constructor makes getCount throw.
	 */
	private List<Map<String, Object>> data = null;
	private Integer flag = 0;

	public OrderAdapter(Context context) {
		this.context = context;
		init();
	}

	public OrderAdapter(Context mainActivity,
			ArrayList<Map<String, Object>> item) {
		context = mainActivity;
		this.data = item;
	}

	public OrderAdapter(Context mainActivity, List<Order> orders) {
		context = mainActivity;
		init(orders);
	}

	public OrderAdapter(Context mainActivity, List<Order> orders, Integer flag) {
		this.flag = flag;
		context = mainActivity;
		init(orders);
	}

	/**
	 * Replaces data with one map per order. Where a holder view exists, the key matches its field
	 * name. The other keys, such as status and id, are read by getView or by callers of getItem.
	 * The three image keys get fixed strings because no image comes from the order.
	 */
	private void init(List<Order> orders) {
		data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < orders.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cook_iv", "");
			map.put("prossed_iv", "ic_group");
			map.put("orderid_iv", "商家");
			map.put("orderid_tv", orders.get(i).getOrderNum());
			map.put("account_tv", orders.get(i).getPrice());
			map.put("cookname_tv", orders.get(i).getSellerName());
			map.put("time_tv", orders.get(i).getEatTime());
			map.put("serviceAddress", orders.get(i).getServiceAddress());
			map.put("predictTime", orders.get(i).getPredictTime());
			map.put("howManyVege", orders.get(i).getHowManyVege());
			map.put("vegeWay", orders.get(i).getVegeWay());
			// Goes through getDayStringFromDate so that a null begin date is stored as an empty
			// string instead of null.
			map.put("beginDate", getDayStringFromDate(orders.get(i).getBeginDate()));
			map.put("payWay", orders.get(i).getPayWay());
			map.put("status", orders.get(i).getStatus());
			map.put("id", orders.get(i).getId());// 订单id
			data.add(map);
		}
	}

	/**
	 * This method is public, so a later call throws away the current rows and puts in ten
	 * identical sample rows. It does not call notifyDataSetChanged, so the caller must.
	 */
	public void init() {
		// 填充10条示例数据
		data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("cook_iv", "商家");
			map.put("prossed_iv", "ic_group");
			map.put("orderid_iv", "商家");
			map.put("orderid_tv", "订单号：02100121224");
			map.put("account_tv", "￥108");
			map.put("cookname_tv", "王小明");
			map.put("time_tv", "用餐时间：2015-08-15 20点");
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
		// The position is used as the id, so an order's id changes whenever rows before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DataList data_holder;
		// Child views are looked up only when a row view is first inflated. A recycled view
		// returns its cached holder from the tag.
		if (convertView == null) {
			data_holder = new DataList();
			// With a null root, the inflater ignores the layout parameters set on the row layout's
			// root element.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_adapter_item, null);

			data_holder.cook_iv = (ImageView) convertView
					.findViewById(R.id.cook_iv);
			data_holder.prossed_iv = (ImageView) convertView
					.findViewById(R.id.prossed_iv);
			data_holder.orderid_iv = (ImageView) convertView
					.findViewById(R.id.orderid_iv);
			data_holder.orderid_tv = (TextView) convertView
					.findViewById(R.id.orderid_tv);
			data_holder.account_tv = (TextView) convertView
					.findViewById(R.id.account_tv);
			data_holder.cookname_tv = (TextView) convertView
					.findViewById(R.id.cookname_tv);
			data_holder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);

			convertView.setTag(data_holder);
		} else {
			data_holder = (DataList) convertView.getTag();
		}
		// 根据订单状态显示对应的进度图片
		if("0".equals(""+data.get(position).get("status"))){
			data_holder.prossed_iv.setImageResource(R.drawable.status_pay);
		}else if("1".equals(""+data.get(position).get("status"))){
			data_holder.prossed_iv.setImageResource(R.drawable.status_pay2);
		}else if("2".equals(""+data.get(position).get("status"))){
			data_holder.prossed_iv.setImageResource(R.drawable.status_pay3);
		}else if("3".equals(""+data.get(position).get("status"))){
			data_holder.prossed_iv.setImageResource(R.drawable.status_pay5);
		}else if("4".equals(""+data.get(position).get("status"))){
			data_holder.prossed_iv.setImageResource(R.drawable.status_pay5);
		} 
		// Only the map strings are stored as tags. No image is loaded for these views here.
		data_holder.cook_iv.setTag(data.get(position).get("cook_iv"));
		data_holder.prossed_iv.setTag(data.get(position).get("prossed_iv"));
		data_holder.orderid_iv.setTag(data.get(position).get("orderid_iv"));
		
		// toString throws NullPointerException if the order field behind the key was null, for
		// example a missing order number.
		data_holder.orderid_tv.setText(data.get(position).get("orderid_tv")
				.toString());
		data_holder.account_tv.setText(data.get(position).get("account_tv")
				.toString());
		data_holder.cookname_tv.setText(data.get(position).get("cookname_tv")
				.toString());
		data_holder.time_tv.setText(data.get(position).get("time_tv")
				.toString());
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row.
	 */
	private class DataList {
		public ImageView cook_iv;// 头像框
		public ImageView prossed_iv;// 订单状态
		public ImageView orderid_iv;// 订单种类分类
		public TextView orderid_tv;// 订单号
		public TextView account_tv;// 订单价钱
		public TextView cookname_tv;// 商家名称
		public TextView time_tv; // 就餐时间
	}

	 /**
	  * Formats only to the hour, so a time of 20:35 gives the day followed by " 20". A new
	  * SimpleDateFormat is made on each call because instances are not thread safe.
	  */
	 public static String getDayStringFromDate(Date date) {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
	        return date != null ? sdf.format(date) : "";
	     }

}
