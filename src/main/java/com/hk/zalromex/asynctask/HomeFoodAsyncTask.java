/*
 * Loads one page of home-food entries, downloads one picture per entry, then binds the entries to
 * a ListView. doInBackground sends page, isBanner and isHome, parses the reply with Gson, and
 * queues loadHomePic for every row on a 10-thread pool. It then sleeps until finished equals the
 * row count. Each download reads the stream through getByte, downsamples it with compressBmp, and
 * posts the bitmap to the handler's thread. onPostExecute dismisses the spinner and binds the
 * rows, scrolling back to lvLast when it is past row 5.
 */
package com.hk.zalromex.asynctask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk.zalromex.adapter.HomeListAdapter;
import com.hk.zalromex.model.HomeFood;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.util.HttpConnectUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeFoodAsyncTask extends AsyncTask<Integer, Integer, List<HomeFood>> {

	private static String URL = "http://203.0.113.10/mhomefood/get";
	private ListView lv;
	private Integer flag=0;
	private ProgressDialog progDialog = null;// 进度条
	private Context context;
	private String imageUrl = "http://203.0.113.10/img/";
	private HomeListAdapter adapter;
	
	/**
	 * Shared by every picture download for this page; shut down by the download that brings
	 * finished to lh.size().
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);
	List<HomeFood> lh = null;// 初始化food对象
	final Handler handler = new Handler();   
	/**
	 * Advanced once per row, either after its bitmap is stored or when its download fails.
	 */
	private AtomicInteger finished=new AtomicInteger();
	/**
	 * Set through setLvLast before execute; the default 0 means the list is not scrolled.
	 */
	private int lvLast=0;
	
	public int getLvLast() {
		return lvLast;
	}

	public void setLvLast(int lvLast) {
		this.lvLast = lvLast;
	}

	public HomeFoodAsyncTask() {
		
	}

	public HomeFoodAsyncTask(ListView lv, Context context, HomeListAdapter adapter) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
	}



	public HomeFoodAsyncTask(ListView lv, Context context, HomeListAdapter adapter, Integer flag) {
		this.lv = lv;
		this.context = context;
		this.adapter = adapter;
		this.flag = flag;
	}

	@Override
	protected List<HomeFood> doInBackground(Integer... params) {
		try {
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("page", "" + params[0]));
			para.add(new BasicNameValuePair("isBanner", params[1]+""));
			para.add(new BasicNameValuePair("isHome", params[2]+""));
			String u = HttpConnectUtil.connect(URL, para);
			//为空时返回的json格式为{"result":null}
			if (u.equals("{\"page\":null}")||u.equals("{\"result\":null}")) {
			}else{
				//Gson将json数据映射到实体类
				Gson gson = new Gson();
				PageBean<HomeFood> m=gson.fromJson(u,new TypeToken<PageBean<HomeFood>>(){}.getType());
				lh = m.getPage();
				// Every row queues exactly one download, so the wait below counts to lh.size(),
				// not to a separate started count.
				for(int i=0;i<lh.size();i++){
					loadHomePic(i);
				}
				if (lh.size() > 0) {
			        // finished advances partly through handler posts to the main thread, so this loop
			        // relies on that thread being free while the task runs.
			        while (finished.get() <lh.size()){  
	                    // 每次等待10ms  
	                    Thread.sleep(10);  
		            }
				}
			}
		} catch (Throwable e) {
			// Failures, including parse errors and an interrupted sleep, are only logged, and lh
			// is returned as it stands.
			Log.e("", "HomeFoodAsyncTask ", e);
		}

		// Null when the server sent an empty marker or the call failed before lh was assigned;
		// onPostExecute then binds nothing.
		return lh;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCancelled(List<HomeFood> result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(List<HomeFood> result) {
		if (progDialog != null) {
			progDialog.dismiss();
		}
		if (result != null && flag==0) {
			lv.setAdapter(adapter);
			adapter.init(result);
			// Only positions past 5 are restored: lvLast 8 selects row 8, while 4 keeps the top of
			// the list.
			if(lvLast>5){
				adapter.notifyDataSetChanged();
			    lv.setSelection(lvLast);
			    }
		}
		if (result != null && flag==1) {
			lv.setAdapter(adapter);
			adapter.setFlag(1);
			adapter.init(result);
			if(lvLast>5){
				adapter.notifyDataSetChanged();
			    lv.setSelection(lvLast);
			    }
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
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
	
	/**
	 * Decodes twice: first for the size only, then with a power-of-two sample size. Worked example
	 * for 4000 wide by 3000 high: scale 2 gives height 1500, still over 1080, and scale 4 gives
	 * 750 by 1000, so the bitmap decodes at about 1000 by 750. Null input returns null.
	 */
	public Bitmap compressBmp(byte[] bys){ // 压缩图片
    	Bitmap bm=null;
    	try {
			if(bys!=null){
		    	//Options用于存储配置文件解码器（BitmapFactory）解码原始图片的信息，并将生成的图片的配置信息返回给调用者
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bys, 0, bys.length, options);
				
				int realHeight = options.outHeight;
				int realWidth = options.outWidth;
				int scale = 1;            //Be默认是1
				// Integer division is used, so a side counts as fitting once side/scale is at most
				// the limit.
				while((realHeight/scale)>1080||(realWidth/scale)>1920){
					scale *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = scale;        //设置的是缩放的比例，1/Be
				// decodeByteArray returns null for bytes it cannot decode, and that null reaches
				// the row.
				bm= BitmapFactory.decodeByteArray(bys, 0, bys.length, options);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bm;
    }
	
    /**
     * Reads the whole stream into a byte array through a 1024-byte buffer. It returns null for a
     * null stream or any read failure, and always tries to close the stream.
     */
    public byte[] getByte(InputStream ism){
       	byte[] b=null;
        ByteArrayOutputStream bfos=null;
        ReadableByteChannel bchan=null;
        try {
        	if(ism==null)
        		return null;
        	bfos = new ByteArrayOutputStream();
        	bchan = Channels.newChannel(ism);
        	ByteBuffer buff=ByteBuffer.allocate(1024);//1kb=1024b=1024*8b
        	while(bchan.read(buff)!=-1){
        		// flip turns the filled part of the buffer into the readable part, and clear below
        		// lets the next read start at index 0 again.
        		buff.flip();
        		while (buff.hasRemaining()) {
				    bfos.write(buff.get());
				}
        		buff.clear();
			}
        	b=bfos.toByteArray();
        	bchan.close();
            bfos.close();
		} catch (Throwable e) {
			// A failed read yields null, which compressBmp turns into a null bitmap.
			b=null;
			e.printStackTrace();
		}finally{
			if (ism != null) {
				try {
					ism.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bchan != null) {
				try {
					bchan.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bfos != null) {
				try {
					bfos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
    	return b;
    }
	
    /** 使用进程池加载网络图片 */  
    
    private void loadHomePic(final int i) {  
        // 固定为10个线程  
     executorService.submit(new Runnable() {  
           public void run() {    
               try {
            	   		 // A bitmap that comes back null is still stored and counted, so a bad
            	   		 // image does not stall the wait.
            	   		 InputStream in = HttpConnectUtil.getPicture(imageUrl + lh.get(i).getHomePic());
                         final Bitmap b = compressBmp(getByte(in));  
                         handler.post(new Runnable() {  
 
                             @Override  
                             public void run() {  
                                 // Stored before the increment, so when doInBackground sees the
                                 // final count, every successful picture is already on its row.
                                 lh.get(i).setHpIc(b);
                                 finished.incrementAndGet();
                                 if (finished.get()>=lh.size()) {  
                                     executorService.shutdown();  
                                 }  
                             }  
                         });   
               } catch (Throwable e) {    
            	   // Counted here on the pool thread so the wait still ends when this row's
            	   // download throws.
            	   finished.incrementAndGet();    
                   if (finished.get()>=lh.size()) {      
                       executorService.shutdown();    
                   }  
            	   e.printStackTrace();    
               }   
           }    
       });  
    }
    /**
     * Only this variant shuts the pool down from row index instead of a counter, and it does not
     * touch finished.
     */
    private void loadVegePic(final int i) {  
        // 固定为10个线程  
      executorService.submit(new Runnable() {  
           public void run() {    
               try {    
                   // getBytePicture already returns bytes, so getByte is not used on this path.
                   final Bitmap v = compressBmp(HttpConnectUtil.getBytePicture(imageUrl + lh.get(i).getVegePic()));  
                         handler.post(new Runnable() {  
                             @Override  
                             public void run() {  
                             	lh.get(i).setVpIc(v);  
                                 if (i==lh.size()-1) {  
                                     executorService.shutdown();  
                                 }  
                             }  
                         });   
               } catch (Throwable e) {  
            	   e.printStackTrace();
               }   
           }    
       });  
    }

}
