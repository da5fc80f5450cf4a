/*
 * Fetches one page of orders filtered by status and consumer name, parses them with Gson, and
 * shows them in a ListView through a new OrderAdapter. A non-cancelable spinner is shown from
 * onPreExecute until onPostExecute.
 */
package com.hk.zalromex.asynctask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.adapter.OrderAdapter;
import com.hk.zalromex.model.Order;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.util.HttpConnectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单
 * @ClassName: OrderAsyncTask
 *
 */
public class OrderAsyncTask extends AsyncTask<Integer, Integer, List<Order>> {

	private static String URL = "http://203.0.113.10/morder/get";
	private ListView lv;
	private Integer flag=0;
	private ProgressDialog progDialog = null;// 进度条
	private Context context;
	private String imageUrl = "http://203.0.113.10/img/";
	private OrderAdapter adapter;
	/**
	 * Sent as consumerName; it stays null when a constructor without a name is used.
	 */
	private String name;
	
	
	public OrderAsyncTask() {
		
	}

	public OrderAsyncTask(ListView lv, Context context, OrderAdapter adapter) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
	}



	public OrderAsyncTask(ListView lv, Context context, OrderAdapter adapter, Integer flag) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.flag = flag;
	}
	
	public OrderAsyncTask(ListView lv, Context context, OrderAdapter adapter, Integer flag,String name) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.flag = flag;
		this.name=name;
	}
	
	public OrderAsyncTask(ListView lv, Context context, OrderAdapter adapter,String name) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.name=name;
	}

	@Override
	protected List<Order> doInBackground(Integer... params) {
		// Starts as an empty list, so an empty-marker reply or an early failure still returns a
		// list, and onPostExecute binds an empty adapter instead of skipping.
		List<Order> lh = new ArrayList<Order>();
		try {
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("page", "" + params[0]));
			para.add(new BasicNameValuePair("status", ""+params[1]));
			para.add(new BasicNameValuePair("consumerName", name));
			String u = HttpConnectUtil.connect(URL, para);
			//为空时返回的json格式为{"result":null}
			if (u.equals("{\"page\":null}")||u.equals("{\"result\":null}")) {
			}else{
				//Gson将json数据映射到实体类
				Gson gson = new Gson();
				PageBean<Order> m=gson.fromJson(u,new TypeToken<PageBean<Order>>(){}.getType());
				// Replaces the empty list with whatever page Gson read from the reply.
				lh = m.getPage();
			}
		} catch (Exception e) {
			Log.e("", "OrderAsyncTask ", e);
		}

		return lh;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCancelled(List<Order> result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(List<Order> result) {
		if (progDialog != null) {
			progDialog.dismiss();
		}
		if (result != null && flag==0) {
			// A fresh adapter is built on each run, replacing the one passed to the constructor;
			// flag 1 uses the three-argument OrderAdapter constructor instead, and any other flag
			// binds nothing.
			adapter = new OrderAdapter(context, result);
			lv.setAdapter(adapter);
			// Invalidation makes the list rebuild its rows from the new adapter.
			adapter.notifyDataSetInvalidated();
		}
		if (result != null && flag==1) {
			adapter = new OrderAdapter(context, result, 1);
			lv.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(context);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
		progDialog.setCancelable(false);
		progDialog.setMessage("正在加载...");
		progDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
