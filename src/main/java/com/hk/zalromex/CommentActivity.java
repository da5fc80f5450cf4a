/*
 * Shows every review of one cook: the cook's name arrives as the "cookname" extra, and
 * CommentAsyncTask loads page 0 into the list view.
 */
package com.hk.zalromex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.hk.zalromex.asynctask.CommentAsyncTask;
import com.hk.zalromex.view.TitleBackView;

/**
 * 厨师的全部评价
 */
public class CommentActivity extends FragmentActivity {

	private TitleBackView mTitle;
	private ListView comment_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can no longer be requested
		// once content is set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		mTitle = (TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("全部评价");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
		comment_lv = (ListView) findViewById(R.id.comment_lv);
		// A missing extra becomes the text "null" through the concatenation, and the task receives
		// that text as the name.
		String cookname = getIntent().getCharSequenceExtra("cookname") + "";
		// 第一页评价，任务完成后自己设置适配器
		new CommentAsyncTask(comment_lv, this, null, cookname).execute(0);
	}
}
