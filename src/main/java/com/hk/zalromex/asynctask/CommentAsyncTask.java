/*
 * Fetches one page of a seller's comments, downloads each comment's picture, and shows the result
 * in the given ListView. doInBackground posts the page number and seller name, parses the JSON
 * into PageBean<Comment>, and attaches a Bitmap to each comment. onPostExecute builds a new
 * CommentAdapter from the list and sets it on the ListView. The spinner from onPreExecute is
 * dismissed whether or not loading succeeded.
 */
package com.hk.zalromex.asynctask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.adapter.CommentAdapter;
import com.hk.zalromex.model.Comment;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.util.HttpConnectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentAsyncTask extends AsyncTask<Integer, Integer, List<Comment>> {

	private static String URL = "http://203.0.113.10/mcomment/get";
	private Context context;
	private ProgressDialog progDialog = null;
	private CommentAdapter adapter;
	private ListView lv;
	// 服务器端图片路径

	private String imageUrl = "http://203.0.113.10/img/";
	
	/**
	 * Sent as sellerName. The three-argument constructor leaves it null.
	 */
	private String username;

	public CommentAsyncTask() {

	}

	public CommentAsyncTask(ListView lv, Context context, CommentAdapter adapter) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
	}
	public CommentAsyncTask(ListView lv, Context context, CommentAdapter adapter, String username) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.username = username;
	}

	/**
	 * 后台线程
	 */
	@Override
	protected List<Comment> doInBackground(Integer... params) {
		// Stays null when the server reports no data or any step throws. onPostExecute then leaves
		// the list view unchanged.
		List<Comment> comments = null;
		try {
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("page", params[0]+""));
			para.add(new BasicNameValuePair("sellerName", this.username));
			//发送请求并返回结果
			String result = HttpConnectUtil.connect(URL, para);
			// These two exact replies mean there are no comments. A null reply throws here, and
			// the catch below turns that into a null result.
			if (!result.equals("{\"page\":null}") && !result.equals("{\"result\":null}")) {
				Gson gson = new Gson();
				PageBean<Comment> commentListBean = gson.fromJson(result,
						new TypeToken<PageBean<Comment>>() {}.getType());
				// If the parsed bean has no page, comments.size() throws, and the catch below
				// returns null.
				comments = commentListBean.getPage();
				for (int i = 0; i < comments.size(); i++) {
					Bitmap bm = null;
					// Pictures are downloaded one after another on this thread, one request per
					// comment that names a picture. The URL is imageUrl followed by that name. A
					// comment without a picture gets a null Bitmap.
					if (comments.get(i).getPraisePic() != null) {
						bm = HttpConnectUtil.connectPicture(this.imageUrl
								+ comments.get(i).getPraisePic());
					}
					comments.get(i).setPicBm(bm);
				}
			}
		} catch (Exception e) {
			// Every failure is only logged, with an empty tag, and the method returns whatever
			// comments holds at that point.
			Log.e("", "CommentAsyncTask ", e);
		}
		return comments;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCancelled(List<Comment> result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(List<Comment> result) {

		if (progDialog != null)
			progDialog.dismiss();
		if (result != null) {
			// A new adapter replaces the one given to the constructor. Only this task's field
			// changes, so the caller's reference still points to the old adapter.
			adapter = new CommentAdapter(context, result);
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
		progDialog.setCancelable(false);// 点击返回也不能关闭旋转框
		progDialog.setMessage("正在加载...");
		progDialog.show();

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);
	}
}
