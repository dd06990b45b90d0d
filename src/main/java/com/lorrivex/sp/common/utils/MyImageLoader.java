/*
 * Caches bitmaps as PNG files in an "images" folder under the app's external cache directory, with
 * each file named by the uppercase hex MD5 of its URL. putBitmap and getBitmap build the same file
 * name through hex, so a bitmap stored under a URL is found again by that URL. Both methods return
 * without touching the disk when external storage is not mounted or the URL is null or empty; in
 * that case getBitmap returns null. One shared instance comes from getInstance.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存图片到sd卡...
 */
public class MyImageLoader {

	private Context context;
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static MyImageLoader myLoader;

	private MyImageLoader(Context mContext) {
		this.context = mContext;
	}

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context
	 * argument.
	 */
	public static MyImageLoader getInstance(Context context) {

		if (myLoader == null) {
			myLoader = new MyImageLoader(context);
		}

		return myLoader;
	}

	/**
	 * 存入sdcard
	 * 
	 * @param url
	 * @param bitmap
	 */
	public void putBitmap(String url, Bitmap bitmap) {
		boolean canWrite = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!canWrite || url == null || url.equals("")) {
			return;
		}
		File parent = context.getExternalCacheDir();
		File imageCacheFolder = new File(parent, "images");
		if (!imageCacheFolder.exists()) {
			Log.d("wyy", "--imageCacheFolder-" + imageCacheFolder);
			imageCacheFolder.mkdirs();
		}
		FileOutputStream fout = null;
		try {
			// The file name is the MD5 of the URL's bytes, so a URL of any length maps to a fixed
			// 32-character name.
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(url.getBytes());
			String hex = hex(digest.digest());
			Log.d("wyy", "--hex-" + hex);
			File file = new File(imageCacheFolder, hex);
			if (!file.exists()) {
				file.createNewFile();
			}
			fout = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
			Log.d("wyy", "---缓存成功-");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	// 字节数组转为大写十六进制字符串
	private static String hex(byte[] array) {
		StringBuilder sb = new StringBuilder();
		String ret = null;
		if (null != array) {
			for (int i = 0; i < array.length; ++i) {
				// The mask after the shift drops sign extension, so a byte of -85 (0xAB) gives
				// hix1 10 and hix2 11, which become 'A' and 'B'.
				int hix1 = (array[i] >> 4) & 0x0f;
				int hix2 = (array[i]) & 0x0f;
				char h1 = (char) ((hix1 > 9) ? 'A' + hix1 - 10 : '0' + hix1);
				char h2 = (char) ((hix2 > 9) ? 'A' + hix2 - 10 : '0' + hix2);
				sb.append(h1);
				sb.append(h2);
			}
			ret = sb.toString();
		}
		// Returns null only when the input array is null; an empty array gives an empty string.
		return ret;
	}

	/**
	 * 读取sd卡对象
	 * 
	 * @param url
	 * @return
	 */

	public Bitmap getBitmap(String url) {

		boolean canRead = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		Bitmap bitmap = null;

		if (!canRead || url == null || url.equals("")) {
			return bitmap;
		}

		File parent = context.getExternalCacheDir();

		File imageCacheFolder = new File(parent, "images");

		if (!imageCacheFolder.exists()) {
			imageCacheFolder.mkdirs();
		}

		FileInputStream fin = null;
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(url.getBytes());
			byte[] digestArr = digest.digest();

			String hex = hex(digestArr);
			Log.d("wyy", "===hex-" + hex);
			File file = new File(imageCacheFolder, hex);

			// A missing file is a cache miss, and the method returns null.
			if (file.exists()) {
				fin = new FileInputStream(file);
				// decodeStream returns null when the file holds no decodable image, and that null
				// is returned.
				bitmap = BitmapFactory.decodeStream(fin);
				Log.d("wyy", "---读取成功-");

			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return bitmap;
	}
}
