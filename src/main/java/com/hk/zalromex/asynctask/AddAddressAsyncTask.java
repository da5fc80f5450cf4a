/*
 * Posts a new address to the server on a background thread and reports the outcome with a toast.
 * onPreExecute shows a spinner that cannot be cancelled, on the UI thread. doInBackground sends
 * the first Address's fields as form pairs through HttpConnectUtil.connect and reduces the reply
 * to "sucess" or "fail". onPostExecute dismisses the spinner and, on success, opens
 * ShowAddressActivity. Both UI steps use the stored Context, so it has to be supplied through a
 * constructor.
 */
package com.hk.zalromex.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.hk.zalromex.ShowAddressActivity;
import com.hk.zalromex.model.Address;
import com.hk.zalromex.util.HttpConnectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddAddressAsyncTask extends AsyncTask<Address, Integer, String> {

	private static String URL = "http://203.0.113.10/maddress/add";
	private Context context;
	/**
	 * Selects the success branch in onPostExecute. The values 0 and 1 act the same way.
	 */
	private Integer flag = 0;
	private ProgressDialog progDialog = null;
	private String imageUrl = "http://203.0.113.10/img/";

	public AddAddressAsyncTask() {
		
	}
	public AddAddressAsyncTask(Context context) {
		this.context = context;
	}
	public AddAddressAsyncTask(Context context,Integer flag) {
		this.context = context;
		this.flag=flag;
	}
	/**
	 * 后台线程
	 */
	@Override
	protected String doInBackground(Address... params) {
		// Only params[0] is read. Adding "" turns any null field into the text "null" instead of
		// leaving it out.
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("name", params[0].getName() + ""));
		para.add(new BasicNameValuePair("userName", params[0].getUserName()
				+ ""));
		para.add(new BasicNameValuePair("brief", params[0].getBrief() + ""));
		para.add(new BasicNameValuePair("status", params[0].getStatus() + ""));
		para.add(new BasicNameValuePair("contactPhone", params[0]
				.getContactPhone() + ""));
		para.add(new BasicNameValuePair("zone", params[0].getZone() + ""));
		para.add(new BasicNameValuePair("way", params[0].getWay() + ""));
		//发送请求并返回结果
		String result = HttpConnectUtil.connect(URL, para); 
		// Any reply other than exactly "sucess", including null, is reported as "fail".
		return ("sucess".equals(result))?"sucess":"fail";
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onCancelled(String result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(String result) {
		// This check covers the case where onPreExecute never created the dialog.
		if (progDialog != null) {
			progDialog.dismiss();
		}
		// A success with a flag of 0 or 1 shows a toast and opens the address list. A success with
		// any other flag value falls to the else branch and shows the failure toast.
		if ("sucess".equals(result) && flag.intValue() == 0) {
			Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			 //添加成功后跳转到地址列表 
            Intent in = new Intent(context,ShowAddressActivity.class);  
            context.startActivity(in);
		} else if("sucess".equals(result) && flag.intValue()== 1){
			Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			 //添加成功后跳转到地址列表 
            Intent in = new Intent(context,ShowAddressActivity.class);  
            context.startActivity(in);
		}else{
			Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(context);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);// 点击返回也不能关闭旋转框
		progDialog.setMessage("正在添加...");
		progDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
