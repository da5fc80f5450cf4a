/*
 * Loads one page of cook records from the server and shows them in a ListView, with each row's
 * cook photo and dish picture downloaded first. doInBackground sends the page number, parses the
 * JSON with Gson, and copies fields from four parallel lists into each CookVegetableMap row by
 * index. It then queues up to two picture downloads per row on a 20-thread pool and sleeps until
 * the finished counter reaches the number queued. Successful downloads reach their rows through
 * Runnables posted to the handler's thread. onPostExecute then binds the rows to the adapter and
 * restores the scroll position.
 */
package com.hk.zalromex.asynctask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.adapter.CookListNewAdapter;
import com.hk.zalromex.model.CookFragmentBean;
import com.hk.zalromex.model.CookVegetableMap;
import com.hk.zalromex.model.User;
import com.hk.zalromex.model.UserInfo;
import com.hk.zalromex.model.UserPhoto;
import com.hk.zalromex.model.Vegetable;
import com.hk.zalromex.util.CompressImage;
import com.hk.zalromex.util.HttpConnectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 厨神列表
 * @ClassName: CookListAsyncTask
 *
 */
public class CookListAsyncTask extends AsyncTask<Integer, Integer, List<CookVegetableMap>> {

	private static String URL = "http://203.0.113.10/mcook/list";
	private ListView lv;
	/**
	 * Chooses the branch in onPostExecute: 0 binds the rows as they are, 1 also calls
	 * adapter.setFlag(1), and any other value leaves the list untouched.
	 */
	private Integer flag=0;
	private ProgressDialog progDialog = null;// 进度条
	private Context context;
	private String imageUrl = "http://203.0.113.10/img/";
	private int cookf=0;//网络图片下载标志
	private int foods=0;
	private CookListNewAdapter adapter;
	
	/**
	 * Shared by loadPhoto and loadVegePic and shut down once the downloads have been counted.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(20);
	/**
	 * Page rows, read and written by index from the background thread, pool threads and handler
	 * Runnables; stays null when the server answers with an empty marker.
	 */
	List<CookVegetableMap> lh = null;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the task, so bitmap
	 * Runnables run on that thread.
	 */
	final Handler handler = new Handler();   
	/**
	 * Counts ended downloads; successes are counted on the handler thread and failures on pool
	 * threads, so it must be atomic.
	 */
	private AtomicInteger finished=new AtomicInteger();
	/**
	 * List position to restore after binding, taken from params[1].
	 */
	private int lvLastItem;
	
	public CookListAsyncTask() {
		
	}

	public CookListAsyncTask(ListView lv, Context context, CookListNewAdapter adapter) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
	}



	public CookListAsyncTask(ListView lv, Context context, CookListNewAdapter adapter, Integer flag) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.flag = flag;
	}

	@Override
	protected List<CookVegetableMap> doInBackground(Integer... params) {
		try {
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("page", "" + params[0]));
			String u = HttpConnectUtil.connect(URL, para);
			lvLastItem=params[1];
			//为空时返回的json格式为{"result":null}
			if (u.equals("{\"page\":null}")||u.equals("{\"result\":null}")) {
			}else{
				//Gson将json数据映射到实体类
				Gson gson = new Gson();
				// The TypeToken keeps the generic type so Gson fills a typed page list alongside
				// the cook, info, photo and vegetable lists.
				CookFragmentBean<CookVegetableMap> m=gson.fromJson(u,new TypeToken<CookFragmentBean<CookVegetableMap>>(){}.getType());
				lh = m.getPage();
				List<User> cook=m.getCook();
				List<UserInfo> ci=m.getCookInfo();
				List<UserPhoto> cp=m.getCookPhoto();
				List<Vegetable> vg=m.getVegetable();
				// 已提交的图片下载任务数
				int started=0;
				// Row i takes its fields from element i of each parallel list. If any list is
				// shorter than lh, get throws, the catch logs it, and lh is returned with only the
				// earlier rows merged and no wait for their pictures.
				for(int i=0;i<lh.size();i++){
					lh.get(i).setAddress(ci.get(i).getAddress());
					lh.get(i).setAge(ci.get(i).getAge());
					lh.get(i).setBrief(ci.get(i).getBrief());
					lh.get(i).setSex(ci.get(i).getSex());
					lh.get(i).setPhoneNumber(ci.get(i).getPhoneNumber());
					lh.get(i).setLongititude(ci.get(i).getLongititude());
					lh.get(i).setLatitude(ci.get(i).getLatitude());
					lh.get(i).setNativePlace(ci.get(i).getNativePlace());
					lh.get(i).setGoodAt(ci.get(i).getGoodAt());
					lh.get(i).setRangNum(ci.get(i).getRangNum());
					lh.get(i).setGoodVege(ci.get(i).getGoodVege());
					lh.get(i).setBookNum(ci.get(i).getBookNum());
					lh.get(i).setOldKitchen(ci.get(i).getOldKitchen());
					lh.get(i).setService(ci.get(i).getService());
					lh.get(i).setTaste(ci.get(i).getTaste());
					
					// Null names become "" so the row never holds a null full name or nickname.
					lh.get(i).setFullName(cook.get(i).getFullName()==null?"":cook.get(i).getFullName());
					lh.get(i).setNikeName(cook.get(i).getNikeName()==null?"":cook.get(i).getNikeName());
					
					lh.get(i).setPhotoUrl(cp.get(i).getPhotoUrl());
					lh.get(i).setPhotoCard(cp.get(i).getPhotoCard());
					lh.get(i).setHealthCard(cp.get(i).getHealthCard());
					lh.get(i).setSpecialtyPic(cp.get(i).getSpecialtyPic());
					
					lh.get(i).setName(vg.get(i).getName());
					lh.get(i).setCategory(vg.get(i).getCategory());
					lh.get(i).setVegePic(vg.get(i).getVegePic());
					
					// A download is queued only for a non-null path, and started counts each one.
					// A row with a photo but no dish picture adds 1, so the wait below targets
					// exactly the downloads that were queued.
					if(lh.get(i).getPhotoUrl()!=null){
						started++;
						loadPhoto(i);
					}
					if(lh.get(i).getVegePic()!=null){
						started++;
						loadVegePic(i);
					}
				}
				// Busy-wait until every queued download has counted itself in finished. finished is also incremented
				// on the main thread from posted Runnables, so this wait depends on that thread
				// staying free while the task runs.
				if (lh.size() > 0) {
			        while (finished.get() <started){  
	                    // 每次等待10ms  
	                    Thread.sleep(10);  
		            }
				}
				// Every queued download has ended, also when a row lacked a picture path.
				executorService.shutdown();
			}
		} catch (Throwable e) {
			// Any failure, including an interrupted sleep, is only logged; lh is returned as it
			// stands, which may be null or partly filled.
			Log.e("CookListAsyncTask", "CookListAsyncTask", e);
		}

		return lh;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * onCancelled(Result) exists only from API level 11, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCancelled(List<CookVegetableMap> result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(List<CookVegetableMap> result) {
		// Removes the spinner from onPreExecute whether or not any rows arrived.
		if (progDialog != null) {
			progDialog.dismiss();
		}
		// Scrolling is restored only past item 3: lvLastItem 10 selects row 10, while 2 leaves the
		// list at its top.
		if (result != null && flag==0) {
			lv.setAdapter(adapter);
			adapter.init(result);
			if(lvLastItem>3){
				adapter.notifyDataSetChanged();
			    lv.setSelection(lvLastItem);
			    }
		}
		if (result != null && flag==1) {
			lv.setAdapter(adapter);
			// The flag is set before init so the adapter already has it when it takes the rows.
			adapter.setFlag(1);
			adapter.init(result);
			if(lvLastItem>3){
				adapter.notifyDataSetChanged();
			    lv.setSelection(lvLastItem);
			    }
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(context);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// Not cancelable, so the spinner stays until onPostExecute dismisses it.
		progDialog.setCancelable(false);
		progDialog.setMessage("正在加载...");
		progDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
    /** 使用进程池加载网络图片 */  
    
    private void loadPhoto(final int i) {  
      // The download and compression run on a pool thread, and the bitmap is handed to the handler
      // thread. Index i is captured, so the row is looked up again on each thread.
      executorService.submit(new Runnable() {  
           public void run() {    
               try {    
                         final Bitmap b = CompressImage.compress(HttpConnectUtil.getPicture(imageUrl + lh.get(i).getPhotoUrl()));  
                         handler.post(new Runnable() {  
                             @Override  
                             public void run() {  
                                 // The bitmap is stored before finished is incremented, so when
                                 // the wait in doInBackground ends, every successful photo is
                                 // already on its row.
                                 lh.get(i).setPhotoUrlBm(b);
                                 finished.incrementAndGet();
                                 // The pool is shut down once 2 * lh.size() completions are
                                 // counted, or after the wait in doInBackground when a row
                                 // queued fewer pictures.
                                 if (finished.get()>=2*lh.size()) {  
                                     executorService.shutdown();  
                                 }  
                             }  
                         });   
               } catch (Throwable e) {    
            	   // The failure is counted here on the pool thread so that the wait in
            	   // doInBackground still reaches started.
            	   finished.incrementAndGet();    
                   if (finished.get()>=2*lh.size()) {      
                       executorService.shutdown();    
                   }  
            	   e.printStackTrace();    
               }   
           }    
       });  
    }
    /**
     * Same as loadPhoto, but for the dish picture of row i.
     */
    private void loadVegePic(final int i) {  
      executorService.submit(new Runnable() {  
           public void run() {    
               try {    
                         final Bitmap v = CompressImage.compress(HttpConnectUtil.getPicture(imageUrl + lh.get(i).getVegePic()));  
                         handler.post(new Runnable() {  
 
                             @Override  
                             public void run() {  
                             	// Stored before counting, as in loadPhoto, so the wait only ends
                             	// after the dish bitmap is on its row.
                             	lh.get(i).setVegePicBm(v);
                                finished.incrementAndGet();
                                 if (finished.get()>=2*lh.size()) {  
                                     executorService.shutdown();  
                                 }  
                             }  
                         });   
               } catch (Throwable e) {  
            	   finished.incrementAndGet();    
                  if (finished.get()>=2*lh.size()) {   
                      executorService.shutdown();    
                  }  
            	   e.printStackTrace();
               }   
           }    
       });  
    }

}
