/*
 * Loads one page of addresses for a user from the server on a background thread and shows them in
 * a ListView. onPreExecute opens a modal spinner dialog, doInBackground posts the page number and
 * user name and parses the JSON reply into a PageBean, and onPostExecute closes the dialog and
 * puts a new ShowAddressAdapter holding the result on the list. Only the constructor that takes a
 * username sets userName, which is sent as consumerName. The dialog field links the first and last
 * steps, so onPreExecute has to run before onPostExecute can dismiss it.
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
import com.hk.zalromex.adapter.ShowAddressAdapter;
import com.hk.zalromex.model.Address;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.util.HttpConnectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShowAddressAsyncTask extends AsyncTask<Integer, Integer, List<Address>>{

	private static String URL = "http://203.0.113.1/maddress/get";
	private ListView lv;
	private Context context;
	private ShowAddressAdapter adapter;
	private Integer flag = 0;
	private ProgressDialog progDialog = null;
	private String imageUrl = "http://203.0.113.1/img/",userName;
	

	public ShowAddressAsyncTask(){
		super();
	}
	
	public ShowAddressAsyncTask(ListView lv, Context context,
			ShowAddressAdapter adapter,Integer flag) {
		super();
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.flag = flag;
	}
	

	public ShowAddressAsyncTask(ListView lv, Context context,
			ShowAddressAdapter adapter, String username) {
		super();
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.userName = username;
	}

	/**
	 * The first execute argument is the page number and is sent as text. The two exact reply
	 * strings checked below mean there is no data, and the method returns null. Any exception,
	 * including a parse failure, is logged and also gives null, because lh is still unset.
	 */
	@Override
	protected List<Address> doInBackground(Integer... arg0) {
		List<Address> lh=null;
		try {
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("page", arg0[0]+""));
			para.add(new BasicNameValuePair("consumerName", this.userName));
				
					String u = HttpConnectUtil.connect(URL, para);
					if(u.equals("{\"page\":null}")||u.equals("{\"result\":null}"))
						return null;
						
					Gson gson = new Gson();
					// The anonymous TypeToken keeps the generic type PageBean<Address>, so Gson
					// can build Address elements instead of plain maps.
					PageBean<Address> m = gson.fromJson(
							u,new TypeToken<PageBean<Address>>() {}.getType());
						lh = m.getPage();
				}catch(Exception e){
					Log.e("", "ShowAddressAsyncTask ",e);
				}
		return lh;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	
	 @SuppressLint("NewApi")
	@Override
	protected void onCancelled(List<Address> result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(List<Address> result) {
		if(progDialog!=null)
			 progDialog.dismiss();
		if (result != null){
			adapter = new ShowAddressAdapter(context, result);
			lv.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
		// it.
		progDialog = new ProgressDialog(context);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在加载...");
		progDialog.show();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
