/*
 * Runs a 60-second countdown on a button found in the given RegisterActivity, off the UI thread.
 * The button is disabled when the task starts, shows the seconds left on each tick, and is enabled
 * again with its original label when the countdown ends or the task is cancelled.
 */
package com.hk.zalromex.asynctask;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;

import com.hk.zalromex.R;
import com.hk.zalromex.RegisterActivity;

public class RegisterTimeAsyncTask extends  AsyncTask<Integer, Integer, Integer> {

	private RegisterActivity ac;
	private Button bt;

	public RegisterTimeAsyncTask(RegisterActivity ac){
		super();
		this.ac=ac;
		bt=(Button) ac.findViewById(R.id.getpwd_bt);
	}
	
	/**
	 * Loops from 60 down to 0, which is 61 one-second sleeps, and publishes each value. An
	 * interrupted sleep is only logged, so the loop goes on. The flag becomes 0 only on the last
	 * pass, so 0 is returned only after a full countdown.
	 */
	@Override
	protected Integer doInBackground(Integer... arg0) {
		int i=60,flag=70; 
		for (i = 60; i >=0; i--) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e("RegisterTimeAsyncTask ", e.getMessage());
			}	
	    	this.publishProgress(i);
	    	if(i==0)
	    		flag=i;
		}
		return flag;
	}

	@Override
	protected void onCancelled() {
		bt.setEnabled(true);
		bt.setText("获取验证码");
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Only a full countdown returns 0; cancellation restores the button in onCancelled
		// instead.
		if(result==0){
			bt.setEnabled(true);
			bt.setText("获取验证码");
		}
	}

	@Override
	protected void onPreExecute() {
		bt.setEnabled(false);
		bt.setText("剩余时间："+60);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		bt.setText("剩余时间："+values[0]);
	}

	
	
}
