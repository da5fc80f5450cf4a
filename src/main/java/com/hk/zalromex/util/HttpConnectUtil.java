/*
 * Every request goes through open, which can redirect it to another server. connect POSTs form
 * data and returns the reply text. The picture methods stack as getPicture, then getBytePicture,
 * then connectPicture. getApk streams a file to disk while updating a progress dialog. read drains
 * a stream into bytes and closes it, and CompressImage also uses it. Failures are printed and
 * turned into "" or null instead of thrown, so callers must check the return value. Every call
 * blocks on the network, so Android requires it off the main thread.
 */
package com.hk.zalromex.util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求。Java系统属性zalromex.server（如http://127.0.0.1:4567）设置时，
 * 所有请求都发给这个服务器，地址中的路径和参数不变。
 */
public class HttpConnectUtil {

	/**
	 * 有zalromex.server时把url的协议、主机和端口换成它
	 */
	private static HttpURLConnection open(String url) throws Exception {
		// The property is read on every call, so changing it takes effect on the next request.
		String server = System.getProperty("zalromex.server");
		if (server != null && !"".equals(server)) {
			// Trailing slashes are stripped from the server value before joining. getFile keeps
			// the path and query but drops any fragment, so the slash is not doubled and the
			// parameters survive.
			url = server.replaceAll("/+$", "") + new URL(url).getFile();
		}
		return (HttpURLConnection) new URL(url).openConnection();
	}

	/**
	 * 以表单形式(UTF-8) POST参数，返回服务器的应答；失败时返回""
	 */
	public static String connect(String url, List<NameValuePair> params) {
		String result = "";
		try {
			StringBuilder sb = new StringBuilder();
			// A null params list throws inside the try and ends as "". A null value is sent as an
			// empty string. Names and values are percent-encoded, so an & or = inside them cannot
			// split fields.
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			// The body is built before the connection opens and written once; with no params it is
			// empty.
			byte[] body = sb.toString().getBytes("UTF-8");
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			// Any status other than 200 leaves result as "", including redirects and errors. To
			// callers, that looks the same as an empty successful reply.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				result = new String(read(conn.getInputStream()), "UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 得到图片的输入流，失败时返回null
	 */
	public static InputStream getPicture(String url) {
		try {
			HttpURLConnection conn = open(url);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// On success the open stream passes to the caller, who must read and close it, as
				// read does.
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到图片的字节，失败时返回null
	 */
	public static byte[] getBytePicture(String url) {
		try {
			InputStream in = getPicture(url);
			if (in != null) {
				return read(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到图片，失败时返回null
	 */
	public static Bitmap connectPicture(String url) {
		byte[] b = getBytePicture(url);
		// decodeByteArray returns null for bytes that are not an image, so null covers both
		// network and decode failure. Unlike CompressImage, this decodes at full size.
		return b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * 下载apk到path，进度显示在pd上，完成后关闭pd；失败时返回null
	 */
	public static File getApk(String url, String path, ProgressDialog pd) {
		File file = null;
		try {
			HttpURLConnection conn = open(url);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength returns -1 when the server sends no length; in that case the
				// maximum set here does not match the bytes counted below.
				pd.setMax(conn.getContentLength());
				InputStream in = conn.getInputStream();
				File f = new File(path);
				FileOutputStream fos = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = in.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// Progress is the running byte count, so it lines up with a maximum taken from
					// the content length.
					pd.setProgress(total);
				}
				fos.close();
				in.close();
				// file is assigned only after the whole copy finishes and both streams close, so
				// any failure before that returns null.
				file = f;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the dialog closes on success, on a non-200 status and on
			// exceptions alike.
			pd.dismiss();
		}
		return file;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, closes it, and returns the
	 * whole content, which is held in memory.
	 */
	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
