/*
 * Turns an image stream into a downscaled Bitmap by reading all bytes, decoding only the size,
 * then decoding again at a power-of-two sample size.
 */
package com.hk.zalromex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 压缩网络图片
 */
public class CompressImage {

	/**
	 * 先读出图片的宽高，再按2的倍数缩小到高不超过1080、宽不超过1920。
	 * in为null或读取失败时返回null，流总会被关闭。
	 */
	public static Bitmap compress(InputStream in) {
		Bitmap bm = null;
		try {
			if (in != null) {
				byte[] bys = HttpConnectUtil.read(in);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bys, 0, bys.length, options);
				int scale = 1;
				// For example, a 4000 wide by 3000 high image: scale 2 gives height 1500, still
				// over 1080, so scale becomes 4, giving 750 by 1000 and the loop stops at 4. If
				// the bytes are not an image, outWidth and outHeight are -1, the loop ends at once
				// and the second decode returns null.
				while ((options.outHeight / scale) > 1080 || (options.outWidth / scale) > 1920) {
					scale *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = scale;
				bm = BitmapFactory.decodeByteArray(bys, 0, bys.length, options);
			}
		} catch (Throwable e) {
			// Throwable also catches OutOfMemoryError from large decodes, so the caller simply
			// gets null.
			e.printStackTrace();
		}
		return bm;
	}
}
