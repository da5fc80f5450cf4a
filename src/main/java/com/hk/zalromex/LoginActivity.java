/*
 * Runs the login screen and keeps the login state in the private "config" preferences under the
 * keys isRemember, ID and PWD. On create it fills the fields from saved ID/PWD when isRemember is
 * set, and in that case also puts the saved credentials into the UserDate application object and
 * opens MainActivity without contacting the server. A login click checks that both fields are
 * non-blank, may set isRemember, and starts NetAsyncTask. That task posts the credentials, stores
 * the returned user in the application and preferences, and then either opens MainActivity or
 * shows an error toast.
 */
package com.hk.zalromex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.User;
import com.hk.zalromex.util.HttpConnectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static String URL = "https://203.0.113.10/muser/login";
	private EditText mUserID_et;
	private EditText mPsw_et;
	/**
	 * Mirrors the remember checkbox. It starts true because the listener only fires on a change,
	 * so an untouched checkbox still counts as checked when login is clicked.
	 */
	private boolean isCheck = true;
	private Button mLogin_bt;
	private Button mRegister_bt;
	/**
	 * Captured trimmed on each login click; the background thread sends these and onPostExecute
	 * compares the server's user against them.
	 */
	private String mUserID;
	private String mUserPSW;
	ProgressBar progressBar;
	private User user;
	private ProgressDialog progDialog = null;
	private CheckBox mRemember_pwd_cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mUserID_et = (EditText) findViewById(R.id.userID_et);
		mPsw_et = (EditText) findViewById(R.id.psw_et);
		// The view with id dele_userID_ib serves as the register button; onClick dispatches on
		// that same id.
		mRegister_bt = (Button) findViewById(R.id.dele_userID_ib);
		mRemember_pwd_cb = (CheckBox) findViewById(R.id.remember_pwd_cb);
		mLogin_bt = (Button) findViewById(R.id.login_bt);
		mLogin_bt.setOnClickListener(this);
		mRegister_bt.setOnClickListener(this);
		// 判断记住密码多选框的状态
		processLogic();
		mRemember_pwd_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isCheck = isChecked;
						System.out.println("isChecked=" + isChecked);
						// Both branches write the same isRemember key, so unchecking stops
						// getconfig from skipping the login screen on the next start.
						if (isChecked) {
							// 保存勾选状态isRemember =true
							SharedPreferences sp = getSharedPreferences(
									"config", Activity.MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isRemember", true);
							edit.commit();
						} else {
							// 取消勾选：不再自动登录
							getSharedPreferences("config", Activity.MODE_PRIVATE).edit().putBoolean("isRemember", false).commit();
						}

					}
				});

		// Runs last, so when isRemember is true MainActivity is started at once; onPause then
		// finishes this activity.
		getconfig();

	}

	// 保存勾选状态
	private void saveCheckbox() {
		// Writes only the flag; ID and PWD are stored later, and only after the server returns a
		// user in doInBackground.
		SharedPreferences sp = getSharedPreferences("config",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putBoolean("isRemember", true);
		edit.commit();
	}

	protected void processLogic() {
		// 取出是否记住密码的标记值
		SharedPreferences sp = getSharedPreferences("config",
				Activity.MODE_PRIVATE);
		// Defaults to false when the preferences have never been written, so a first launch leaves
		// both fields empty.
		boolean isRemember = sp.getBoolean("isRemember", false);
		if (isRemember) {
			mUserID_et.setText(sp.getString("ID", ""));
			mPsw_et.setText(sp.getString("PWD", ""));
		}
	}

	// 用来判断用户是否记住密码
	protected void getconfig() {
		SharedPreferences sp = getSharedPreferences("config",
				Activity.MODE_PRIVATE);

		boolean isRemember = sp.getBoolean("isRemember", false);
		if (isRemember) {
			// 记住密码，跳转到主界面
			UserDate ud = (UserDate) getApplication();
			// The user is rebuilt only from the saved ID and PWD, and is not checked against the
			// server here.
			User u = new User();
			ud.setUsername(sp.getString("ID", ""));
			u.setUserName(sp.getString("ID", ""));
			u.setPassword(sp.getString("PWD", ""));
			ud.setUser(u);
			Intent it = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(it);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Finishing on every pause removes this screen whenever another activity covers it, so
		// coming back always creates a fresh instance.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注册
		case R.id.dele_userID_ib:
			Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(it);
			finish();
			break;
		// 登陆按钮点击，登录事件
		case R.id.login_bt:
			// Trimming means surrounding spaces are neither sent to the server nor used in the
			// later comparison.
			mUserID = mUserID_et.getText().toString().trim();
			mUserPSW = mPsw_et.getText().toString().trim();
			//判断用户所输入的是否为空格或空
			// StringUtils.isBlank()"   "==>true
			if (!StringUtils.isBlank(mUserID) && !StringUtils.isBlank(mUserPSW)) {
				// 将isCheck 判断的存到preference文件中，由此在下次自动登录的时候判断preference文件中相应的isCheck是否为true
				if (isCheck) {
					// The flag is saved before the request; both failure paths in doInBackground
					// clear it again, so a failed login does not lead to auto-login.
					saveCheckbox();
				}
				NetAsyncTask na = new NetAsyncTask();
				// The string argument is ignored; doInBackground reads mUserID and mUserPSW
				// directly.
				na.execute("");
			} else {
				Toast.makeText(LoginActivity.this, "请输入账号或密码",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * 显示登录进度框
	 */
	private void showProgressDialog() {
		// One dialog is reused across attempts and reconfigured on every show.
		if (progDialog == null)
			progDialog = new ProgressDialog(LoginActivity.this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在登录...");
		progDialog.show();
	}

	/**
	 * 关闭登录进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast; a second press
			// within 2000 ms of it leaves the app.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Newer platforms launch the home screen and then end the process; older ones
				// restart the package through ActivityManager.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory( Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);
				} else {// android2.1
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			}
			// Consuming the key stops the default back handling from finishing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//进行网络事件的异步，NetAsyncTask类继承于 AsyncTask
	private class NetAsyncTask extends AsyncTask<String, Integer, User> {
		@Override
		protected void onPreExecute() {
			// 第一步，在主线程中显示登录进度框
			showProgressDialog();
		}

		@Override
		//第二步，耗时任务在线程池中执行，否则就会是UI线程具有联网功能
		protected User doInBackground(String... arg0) {
			//创建了一个list集合在集合中填入了数据，然后以方法组成（json用户名和密码）的形式进行数据传递
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("json", "json"));
			para.add(new BasicNameValuePair("username", mUserID));
			para.add(new BasicNameValuePair("pwd", mUserPSW));
			//与服务器进行数据连接，然后服务器里面又给予了返回值，返回用户的信息
			String u = HttpConnectUtil.connect(URL, para);
			User user = new User();
			//获得的值并为{"user":false}，重置用户名为false ，在登陆的时候进行判断
			if (u.equals("{\"user\":false}")) {
				UserDate ud = (UserDate) getApplication();
				ud.setUsername(null);
				user.setUserName("false");
				ud.setUser(user);
				// 登录失败不记住密码（点登录时已存isRemember，否则下次会以空账号自动登录）
				getSharedPreferences("config", Activity.MODE_PRIVATE).edit().putBoolean("isRemember", false).commit();
			} else {
				Gson gson = new Gson();
				//用map类来接收gson传递的值，那就是全部的用户信息
				Map<String, User> map = null;
				try {
					// A response that is not valid JSON throws JsonParseException, which leaves
					// map null and is handled as a missing user below.
					map = gson.fromJson(u,
						new TypeToken<Map<String, User>>() {
						}.getType());
				} catch (JsonParseException e) {
				}
				//将map中包含的user取出
				user = map == null ? null : map.get("user");
				if (user == null) {
					// 应答里没有用户（网络异常）：不记住密码，onPostExecute提示网络异常
					getSharedPreferences("config", Activity.MODE_PRIVATE).edit().putBoolean("isRemember", false).commit();
					// Returning null makes onPostExecute show the network-error toast.
					return null;
				}
				//获取当前的app数据
				UserDate ud = (UserDate) getApplication();
				//将用户信息保存到Application中
				ud.setUsername(user.getUserName());
				ud.setUser(user);

				// 保存数据到配置文件
				SharedPreferences sp = getSharedPreferences("config",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// The server's name and password are what processLogic and getconfig read on later
				// starts.
				edit.putString("ID", ud.getUsername());
				edit.putString("PWD", ud.getCurrentUser().getPassword());
				edit.commit();

			}
			return user;
		}

		@Override
		protected void onCancelled() {
			// A cancelled task still hides the dialog, because onPostExecute does not run after
			// cancellation.
			dissmissProgressDialog();
			super.onCancelled();
		}
		// 第三步，doInBackground执行完成以后会继续执行onPostExecute完成UI的更新操作
		@Override
		protected void onPostExecute(User result) {
			// 关闭登录进度框
			dissmissProgressDialog();
			// A null result means no user could be read from the response; any non-null result is
			// checked field by field.
			if (result != null) {
				//保存登录返回的用户
				user = result;
				try {
					//判断输入的账号密码与服务器返回的是否一致
					if (mUserID.equals(user.getUserName())
						&& mUserPSW.equals(user.getPassword())) {
						//跳转界面
						Intent it = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(it);
						// The login screen is closed so it is not left on the back stack.
						finish();
					} else {
						Toast.makeText(LoginActivity.this, "账号或者密码错误，请重新输入。",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any exception thrown during the comparison is reported as a credential
					// error.
					Toast.makeText(LoginActivity.this, "账号或者密码错误，请重新输入。",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Nothing calls publishProgress, so this only delegates.
			super.onProgressUpdate(values);
		}

	};

}
