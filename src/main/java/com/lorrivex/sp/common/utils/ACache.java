/*
 * A small string cache on disk: each key becomes one file in a directory, named by the lowercase
 * MD5 hex of the key and holding the value as UTF-8 text. get hands out one instance per directory
 * path string, put and getAsString write and read whole files, and remove and clear delete them.
 * The directory is created lazily on the first key access. I/O errors are printed and swallowed,
 * so a failed write is silent and a failed read looks like a missing key.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存:一个目录,每个键一个文件(文件名为键的MD5)
 */
public class ACache {

	/**
	 * Instances are keyed by the exact path string, so two different spellings of the same
	 * directory give two separate instances.
	 */
	private static Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * @param ctx      上下文
	 * @param cacheDir 缓存目录的绝对路径,不存在时创建
	 */
	public static synchronized ACache get(Context ctx, String cacheDir) {
		ACache cache = mInstanceMap.get(cacheDir);
		if (cache == null) {
			cache = new ACache(new File(cacheDir));
			mInstanceMap.put(cacheDir, cache);
		}
		return cache;
	}

	private File newFile(String key) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Hashing gives every key a fixed 32-character file name, so keys containing slashes or
		// other characters not allowed in file names still map to a single file.
		return new File(cacheDir, StringUtils.digestByMD5(key));
	}

	/**
	 * 保存字符串,已有的值被覆盖
	 */
	public void put(String key, String value) {
		Writer out = null;
		try {
			// FileOutputStream truncates any existing file, which is what makes put overwrite the
			// old value instead of appending to it.
			out = new OutputStreamWriter(new FileOutputStream(newFile(key)), "UTF-8");
			out.write(value);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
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

	/**
	 * 读取字符串,没有缓存时返回null
	 */
	public String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		Reader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(file), "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[1024];
			int len;
			// Reads in 1024-char chunks until -1, so values of any length come back whole.
			while ((len = in.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除一个键
	 */
	public boolean remove(String key) {
		// Returns false when no file exists for the key.
		return newFile(key).delete();
	}

	/**
	 * 清空目录下所有缓存文件
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the directory has never been created, for example before any
		// put.
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
}
