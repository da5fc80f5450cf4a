/*
 * Collects a new address from a form, posts it to the server in the background and returns result
 * code 6 to the caller on success. onCreate binds the views first, then the title, then fills the
 * form from intent extras, since getIntentData writes into fields that init looks up. Either save
 * button builds an Address from the form text, the checked radio label and the user name held by
 * the application object. It then hands the Address to AddAddressAsyncTask, which shows a blocking
 * spinner, sends the fields as name-value pairs and reports the outcome by toast.
 */
package com.hk.zalromex;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.Address;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.TitleBackView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddAddressActivity extends FragmentActivity implements MyScrollView.OnScrollListener,View.OnClickListener {
	private EditText address_et,phone_et,contact_et,xiaoqu_et,addressdetail_et;
	private Button save_bt, savefirst_bt;
	private TitleBackView mTitle;
	private RadioGroup select_rg;
	/**
	 * Label of the checked radio button, or the selector_tv extra; stays null until one of them
	 * sets it, and a null is sent as the text null because the task appends an empty string.
	 */
	private String selectname=null;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addaddress);
		init();
		initTitle();
		getIntentData();

	}

	private void init() {
		save_bt = (Button) findViewById(R.id.save_bt);
		savefirst_bt = (Button) findViewById(R.id.savefirst_bt);
		select_rg=(RadioGroup) findViewById(R.id.select_rg);
		addressdetail_et=(EditText) findViewById(R.id.addressdetail_et);
		address_et =(EditText) findViewById(R.id.address_et);
		phone_et=(EditText) findViewById(R.id.phone_et);
		contact_et=(EditText) findViewById(R.id.contact_et);
		xiaoqu_et=(EditText) findViewById(R.id.xiaoqu_et);
		
		save_bt.setOnClickListener(this);
		savefirst_bt.setOnClickListener(this);
		select_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the label of whichever button is now checked, so selectname follows the
				// latest choice.
				RadioButton rb  = (RadioButton)findViewById(select_rg.getCheckedRadioButtonId());
				 selectname=rb.getText().toString();

			}
		});
 
		save_bt.setOnClickListener(this);
		savefirst_bt.setOnClickListener(this);
	}

	private void initTitle() {
		mTitle=(TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("添加地址");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {
			
			@Override
			public void onClick(View button) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Shared application object; its username goes into the request, or an empty string if the
		// object is null.
		UserDate u=(UserDate) getApplication();
    	Address add = null;
		switch (v.getId()) {
		// The two buttons build the same Address and differ only in status: 1 here, 0 for save_bt.
		case R.id.savefirst_bt:
			AddAddressAsyncTask att =new AddAddressAsyncTask(AddAddressActivity.this);
			add=new Address();
			add.setName(""+contact_et.getText());
			// Brief joins the detail text and the xiaoqu text with one space, e.g. detail 3-201
			// and xiaoqu East give 3-201 East.
			add.setBrief(addressdetail_et.getText()+" "+xiaoqu_et.getText());
			add.setZone(""+address_et.getText());
			add.setWay(selectname);
			add.setStatus(1);
			add.setContactPhone(""+phone_et.getText());
			add.setUserName(u==null?"":u.getUsername());
			att.execute(add);
			break;
		case R.id.save_bt:
			AddAddressAsyncTask at =new AddAddressAsyncTask(AddAddressActivity.this);
			add=new Address();
			add.setName(""+contact_et.getText());
			add.setBrief(addressdetail_et.getText()+" "+xiaoqu_et.getText());
			add.setZone(""+address_et.getText());
			add.setWay(selectname);
			add.setStatus(0);
			add.setContactPhone(""+phone_et.getText());
			add.setUserName(u==null?"":u.getUsername());
			at.execute(add);
		default:
			break;
		}
	}
	/**
	 * Runs one add request off the main thread; the dialog is shown in onPreExecute and dismissed
	 * in onPostExecute, both on the UI thread.
	 */
	private class AddAddressAsyncTask extends AsyncTask<Address, Integer, String>{
		private Integer flag = 0;
		private ProgressDialog progDialog = null;
		private String URL = "http://203.0.113.10/HouseKeeper/maddress/add";
		private Context context;
		private String imageUrl= "http://203.0.113.10/HouseKeeper/img/";
		public AddAddressAsyncTask (Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(Address... params) {
			// Only the first Address passed to execute is sent, and every field goes out as text.
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("name",params[0].getName()+""));
			para.add(new BasicNameValuePair("userName", params[0].getUserName()+""));
			para.add(new BasicNameValuePair("brief", params[0].getBrief()+""));
			para.add(new BasicNameValuePair("status", params[0].getStatus()+""));
			para.add(new BasicNameValuePair("contactPhone", params[0].getContactPhone()+""));
			para.add(new BasicNameValuePair("zone",params[0].getZone()+""));
			para.add(new BasicNameValuePair("way", params[0].getWay()+""));
			String u = HttpConnectUtil.connect(URL, para);
			String result;
			// Compares against the exact string the server returns on success; any other reply,
			// including a null one, maps to fail.
			if ("sucess".equals(u)) {
				result = "sucess";
			}else {
				result = "fail";
			}						
			return result;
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
			if (progDialog != null) {
				progDialog.dismiss();
			}
			if ("sucess".equals(result)&&flag == 0) {
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				Intent in = new Intent();
				// Result code 6 with an empty intent tells the calling screen an address was
				// added, then this screen closes.
				setResult(6, in);
				finish();
			}else if ("sucess".equals(result)&&flag == 1) {
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				Intent in = new Intent();
				setResult(6, in);
				finish();
			}else {
				// On failure the screen stays open with its input, so the user can try again.
				Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog = new ProgressDialog(context);
			progDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			// A non-cancelable dialog keeps the user from pressing save again while the request
			// runs.
			progDialog.setCancelable(false);
			progDialog.setMessage("正在添加...");
			progDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}
	/**
	 * Required by MyScrollView.OnScrollListener; scrolling does nothing here.
	 */
	@Override
	public void onScroll(int scrollY) {
		
	}
	/**
	 * Prefills detail, address and phone from the starting intent; a missing selector_tv extra
	 * leaves selectname null.
	 */
	public void getIntentData() {
		Intent in= getIntent();
		addressdetail_et.setText(in.getCharSequenceExtra("detail_tv"));
		address_et.setText(in.getCharSequenceExtra("address_tv"));
		phone_et.setText(in.getCharSequenceExtra("phone_tv"));
		selectname=in.getCharSequenceExtra("selector_tv")==null?null:in.getCharSequenceExtra("selector_tv").toString();
	}
	
	/**
	 * Two back presses within 2000 ms leave the app; a single press only shows a toast and stores
	 * its time in exitTime.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(AddAddressActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);
				} else {// android2.1
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
