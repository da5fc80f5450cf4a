/*
 * Implements a settings-style screen with three tappable rows: open the about screen, log out, and
 * check for an app update. The update check runs thread ru, which posts the server's version
 * result to handler on the main thread. handler compares that version name with the installed
 * versionName as floats and, if the server's is higher, shows a confirmation dialog. Confirming
 * starts thread rf, which downloads the package to external storage, deletes it unless its
 * signature matches this app's, and then opens the system installer. Pressing back twice within
 * two seconds leaves the app.
 */
package com.hk.zalromex;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.fragment.HomeFragment;
import com.hk.zalromex.model.Version;
import com.hk.zalromex.model.VersionObj;
import com.hk.zalromex.util.HttpConnectUtil;
import com.hk.zalromex.view.TitleBackView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreActivity extends FragmentActivity implements
		MyScrollView.OnScrollListener,View.OnClickListener {
	private TitleBackView mTitle;
	private Fragment f;
	private LinearLayout about_ll;
	private Button logout_bt;
	private LinearLayout  shengji_ll;
	/**
	 * Created only when the user confirms an update, and handed to HttpConnectUtil.getApk on rf's
	 * thread; until then it is null.
	 */
	private ProgressDialog pd;
	

	private String selectname = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the framework refuses
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏Title
		setContentView(R.layout.activity_more);
		// init points all three rows at this activity's onClick, so every row is dispatched by
		// view id there.
		init();
		initTitle();

		getIntentData();

	}
	private void init() {
		logout_bt=(Button) findViewById(R.id.logout_bt);
		about_ll=(LinearLayout) findViewById(R.id.about_ll);
		shengji_ll=(LinearLayout) findViewById(R.id.shengji_ll);
		shengji_ll.setOnClickListener(this);
		about_ll.setOnClickListener(this);
		logout_bt.setOnClickListener(this);
		
		
	}
	private void initTitle() {
		mTitle = (TitleBackView) findViewById(R.id.title);
		mTitle.setTitle("\u66f4\u591a");
		mTitle.setLeftButton("",
				new TitleBackView.OnLeftButtonClickListener() {

					@Override
					public void onClick(View button) {
						finish();// 点击左侧返回按钮,关闭当前页面
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_ll:
		{
			Intent in=new Intent(this,AboutActivity.class);
			startActivity(in);
			// Finishing here means that going back from the about screen does not return to this
			// screen.
			finish();
		}
			break;
		case R.id.shengji_ll:
		{
			// ver is only logged; the comparison in handler reads getVersion again.
			String ver=	getVersion();
			// The spinner is kept in the dialog field because handler dismisses it on every
			// message, so both a found and a missing version close it.
			dialog=ProgressDialog.show(this, "\u63d0\u793a", "\u6b63\u5728\u68c0\u6d4b...");
			// The HTTP request runs on its own thread, since the main thread may not do network
			// work on newer Android versions.
			Thread th=new Thread(ru);
			th.start();
			System.out.println("ver="+ver+" sdcard="+Environment.getExternalStorageDirectory());
		
		}
			break;
		case R.id.logout_bt:
		{
			processLogic();
			finish();
		}
			break;

		default:
			break;
		}
		
	}
	 /**
	  * Clears the isRemember flag in the private "config" preferences and blanks the user held by
	  * the application object; commit writes synchronously, so the flag is stored before finish
	  * runs.
	  */
	 protected void processLogic() {
		 //用户注销，，读取信息关闭
			SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
			Editor edit=sp.edit();
			edit.putBoolean("isRemember", false);
			 edit.commit();
			 // The cast requires the manifest's application class to be UserDate, or it throws
			 // ClassCastException.
			 UserDate u=(UserDate)getApplication();
			 u.setUsername(null);
			 u.setUser(null);
		}
	@Override
	public void onScroll(int scrollY) {

	}

	public void getIntentData() {

	}

	public Fragment getF() {
		return f;
	}

	public void setF(Fragment f) {
		this.f = f;
	}
	/**
	 * It starts at 0, so the first back press always exceeds the 2000 ms window and only shows the
	 * toast.
	 */
	private long exitTime = 0;

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, a press at time t shows the toast and stores t. A second press at
			// t+1500 exits, while one at t+2500 shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Above API level 7 the home screen is brought forward and the process is killed
				// with System.exit; on level 7 and below, ActivityManager.restartPackage is used
				// instead.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);
				} else {// android2.1
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					am.restartPackage(getPackageName());
				}
			}
			// Returning true consumes the back key in both branches, so the default handler never
			// finishes the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private ProgressDialog dialog = null;
	/**
	 * The Handler is built on the main thread with the activity, so handleMessage runs on the UI
	 * thread. what 0 means no new version and what 1 carries a Version in obj; the codes 2 and 3
	 * sent by rf only reach the common dismiss of dialog.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(dialog!=null){
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
			{
				Toast.makeText(MoreActivity.this, "\u6682\u65e0\u65b0\u7248\u672c", Toast.LENGTH_SHORT).show();
			}
			break;
			case 1:
			{
				try {
					// A null obj keeps whatever newVersion already held.
					if (msg.obj != null) {
						newVersion=(Version) msg.obj;
						
					}
					// For example, a server name of "1.2" against an installed "1.1" gives 1.2 >
					// 1.1, and the dialog appears. An equal or lower name shows nothing. A name
					// that does not parse as a float, such as one with two dots, throws and is
					// caught below without a dialog.
					if (newVersion != null && newVersion.getName() != null&&Float.parseFloat(newVersion.getName())>Float.parseFloat(getVersion())) {
						showUpdateDialog();
					
						
					}
					
					
					
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
				break;
			

			default:
				break;
			}
			
		};
	};
	/**
	 * ru queries this endpoint; imageUrl is the prefix that rf joins with the version's address to
	 * form the download URL.
	 */
	private String URL="http://203.0.113.10/mversion/get";
	private String imageUrl="http://203.0.113.10/img/";
	private Runnable ru=new Runnable() {
		@Override
		public void run() {
			// One Message serves both paths; the catch branch still sends what 0, so the spinner
			// is dismissed even after a network or parse failure.
			Message msg=new Message();
			try {
				List<NameValuePair> par = new ArrayList<NameValuePair>();
				par.add(new BasicNameValuePair("orderNum", ""));
				par.add(new BasicNameValuePair("isAndroid", "0"));
				String u = HttpConnectUtil.connect(URL, par);
				Gson gson = new Gson();
				VersionObj li = gson.fromJson(u,
						new TypeToken<VersionObj>() {
						}.getType());

				// A non-null wrapper yields what 1 even if its version is null, and handler then
				// does nothing beyond dismissing.
				if (li != null) {
					msg.obj=li.getVersion();
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				handler.sendMessage(msg);
			} catch (Throwable e) {
				e.printStackTrace();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * Written by handler on the main thread before the dialog is shown, and read by rf's thread
	 * after the user confirms.
	 */
	private Version newVersion=null;
	private Runnable rf=new Runnable() {
		
		@Override
		public void run() {
			File file = new File(Environment.getExternalStorageDirectory(),
					"HouseKeeper.apk");
			Message msg=new Message();
			try {
			// Without mounted external storage nothing is downloaded, and a toast is posted
			// through handler, because a Toast must be shown from the UI thread.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 下载文件
				File downloadfile = HttpConnectUtil.getApk(imageUrl+newVersion.getAddress(), file
						.getAbsolutePath(),pd);
				// 签名与本应用不同的安装包删除，当作下载失败，不打开安装界面
				if (downloadfile != null && !HomeFragment.hasOwnSignature(MoreActivity.this, downloadfile)) {
					downloadfile.delete();
					downloadfile = null;
				}
				if (downloadfile != null) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.fromFile(downloadfile),
							"application/vnd.android.package-archive");
					// Starting an activity from a plain Context on this background thread is
					// allowed.
					startActivity(intent);
				} else {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(MoreActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// what 2 is sent whether the download was kept or discarded; handler has no case
				// for it.
				msg.what=2;
				handler.sendMessage(msg);
			} else {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"sd\u5361\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			}catch (Throwable e) {
				e.printStackTrace();
				// Any failure, including a null newVersion when building the URL, ends here with
				// what 3.
				msg.what=3;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 升级对话框
	 */
	protected void showUpdateDialog() {

		// Only the positive button acts. It creates a horizontal ProgressDialog in pd before
		// starting rf, so getApk receives a non-null dialog. Cancel leaves newVersion set.
		new AlertDialog.Builder(this).setTitle("\u5347\u7ea7\u63d0\u793a").setMessage("\u68c0\u6d4b\u5230\u65b0\u7248\u672c\u786e\u8ba4\u5347\u7ea7\uff1f")
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						pd=new ProgressDialog(MoreActivity.this);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.show();
						Thread th=new Thread(rf);
						th.start();
					}
				}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
          
	}
/**
 * 获取当前应用的版本名
 * @return
 */
private String getVersion() {
	// It returns "" when the package lookup fails; parseFloat rejects that, so the comparison in
	// handler throws and is caught.
	String s="";
	try {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		s = info.versionName;
	} catch (Throwable e) {
		
	}
	return s;
}

}
