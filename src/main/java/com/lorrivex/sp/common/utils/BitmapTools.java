/*
 * Prepares photos for upload. getimage decodes a file with a sampling factor picked from its
 * dimensions, then compressImage re-encodes it as JPEG at falling quality until it fits the size
 * limit and decodes it back. saveBitmapToSDcard writes a bitmap to the app image directory under a
 * timestamp name. The first decode reads only the dimensions, so the image is never loaded at full
 * size.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorrivex.sp.common.constant.FinalConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存(投诉、上传图片用)
 */
public class BitmapTools {

	/** 压缩后的最大边长 */
	private static final float MAX_WIDTH = 480f;
	/**
	 * These are long-side limits: 480 bounds the width of a landscape image and 800 the height of
	 * a portrait one.
	 */
	private static final float MAX_HEIGHT = 800f;
	/** 压缩后的最大大小(KB) */
	private static final int MAX_KB = 100;

	/**
	 * 按路径读取图片,先按尺寸采样,再按质量压缩到100KB以内;读不出时返回null
	 */
	public static Bitmap getimage(String srcPath) {
		if (srcPath == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, without allocating any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		int be = 1;
		// Example: 1920x1080 is wider than 480, so be = (int)(1920/480) = 4, while a 1000x3000
		// portrait gives (int)(3000/800) = 3. A square image matches neither branch and keeps be =
		// 1.
		if (w > h && w > MAX_WIDTH) {
			be = (int) (w / MAX_WIDTH);
		} else if (w < h && h > MAX_HEIGHT) {
			be = (int) (h / MAX_HEIGHT);
		}
		if (be <= 0) {
			be = 1;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be;
		// Null here means the file could not be decoded, for example a missing path or a file that
		// is not an image.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return null;
		}
		return compressImage(bitmap);
	}

	/**
	 * 质量压缩,每次降10,直到不超过100KB
	 */
	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Size is measured in whole KB, so the loop stops once the output is under 101*1024 bytes.
		// Quality steps 100, 90 and so on down to 10, and stops there even if the image is still
		// larger.
		while (baos.toByteArray().length / 1024 > MAX_KB && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		// Decoding the compressed bytes makes the returned bitmap carry the JPEG quality loss. If
		// that decode fails, the uncompressed input is returned instead.
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		return bitmap != null ? bitmap : image;
	}

	/**
	 * 保存到软件图片目录,返回文件路径;保存失败返回""
	 */
	public static String saveBitmapToSDcard(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		File dir = new File(FinalConstant.APK_IMG);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is the current time in milliseconds plus .jpg.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Written at quality 100, so a bitmap that came from getimage is JPEG-encoded a second
			// time here.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
