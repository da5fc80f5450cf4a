/*
 * Registers a phone number with a password in two server round trips. The get-code button checks
 * the phone, then starts a countdown task and a CodeAsyncTask whose answer is stored in
 * verification. The register button accepts the form only when that stored answer names the same
 * phone, carries the typed code and has not passed its expiry time. RegisterAsyncTask then posts
 * the account and, on success, opens the login screen. Network work runs in doInBackground, and
 * the results are applied in onPostExecute on the UI thread.
 */
package com.hk.zalromex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hk.zalromex.asynctask.RegisterTimeAsyncTask;
import com.hk.zalromex.model.Verification;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.TitleBackView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册：先向服务器要验证码，输入的验证码相符且未过期才注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private static String CODE_URL = "http://203.0.113.10/muser/code";
	private static String URL = "https://203.0.113.10/muser/register";
	private TitleBackView mTitle;
	private EditText phone_et, code_et, pwd_et;
	private Button getpwd_bt, register_bt;
	/**
	 * Null until a code request finishes, and set back to null when one fails, so registering
	 * without a valid code is refused.
	 */
	private Verification verification;	//服务器发来的验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mTitle = (TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("注册");
		mTitle.setLeftButton("", new TitleBackView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});
		phone_et = (EditText) findViewById(R.id.phone_et);
		code_et = (EditText) findViewById(R.id.code_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		getpwd_bt = (Button) findViewById(R.id.getpwd_bt);
		register_bt = (Button) findViewById(R.id.register_bt);
		getpwd_bt.setOnClickListener(this);
		register_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed once for both buttons, so spaces around the number never reach the server or the
		// comparison.
		String phone = phone_et.getText().toString().trim();
		switch (v.getId()) {
		// 获取验证码
		case R.id.getpwd_bt:
			if (StringUtils.isBlank(phone)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			// 倒计时要走60秒，放进线程池，不挡住后面的任务
			new RegisterTimeAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Its result overwrites verification even on failure, so asking again discards the
			// previous code.
			new CodeAsyncTask().execute(phone);
			break;
		// 注册
		case R.id.register_bt:
			String code = code_et.getText().toString().trim();
			String pwd = pwd_et.getText().toString().trim();
			// A blank code is left to the next check, which rejects it because the number's text
			// is never empty.
			if (StringUtils.isBlank(phone) || StringUtils.isBlank(pwd)) {
				Toast.makeText(this, "请输入手机号码和密码", Toast.LENGTH_SHORT).show();
			} else if (verification == null || !phone.equals(verification.getUserName())
					|| !code.equals(verification.getRandomNumber().intValue() + "")) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
			} else if (new Date().after(verification.getRandomDate())) {
				Toast.makeText(this, "验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
			} else {
				new RegisterAsyncTask().execute(phone, pwd);
			}
			break;
		}
	}

	// 请求验证码，服务器返回Verification
	private class CodeAsyncTask extends AsyncTask<String, Integer, Verification> {

		@Override
		protected Verification doInBackground(String... params) {
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("userName", params[0]));
			String u = HttpConnectUtil.connect(CODE_URL, para);
			try {
				// A parse error, as well as an empty or null body, yields null, which
				// onPostExecute reports as a failure.
				return new Gson().fromJson(u, Verification.class);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Verification result) {
			verification = result;
			if (result == null) {
				Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 注册用户，成功后去登录
	private class RegisterAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("userName", params[0]));
			para.add(new BasicNameValuePair("password", params[1]));
			// params[0] is the phone and params[1] the password, in the order onClick passes them;
			// the raw response text is returned unparsed.
			return HttpConnectUtil.connect(URL, para);
		}

		@Override
		protected void onPostExecute(String result) {
			// Success requires exactly this reply; any other text, or null, counts as a failure
			// and keeps the user on the form.
			if ("sucess".equals(result)) {
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
				finish();
			} else {
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
