/*
 * Sends a JSON body by POST over HttpURLConnection and parses the reply as one JSON object,
 * blocking the calling thread while it waits. Every failure ends as null, including a non-200
 * status, a timeout and a reply that is not an object, so callers cannot tell these cases apart.
 */
package com.lorrivex.sp.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 同步的HTTP请求(在子线程中调用)
 */
public class NetConnection {

	private static final String TAG = NetConnection.class.getSimpleName();

	/**
	 * POST一段JSON,请求头带唯一标识sn
	 * 
	 * @return 服务器返回的JSON;失败、非200或不是JSON时返回null
	 */
	public static JSONObject excutePost(String url, String sn, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Allows 30 s to connect and 30 s of silence on any read; a timeout throws, is caught
			// below, and gives null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("sn", sn);
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.flush();
			out.close();
			// The body must be fully written and closed before getResponseCode, which sends the
			// request and waits for the status.
			int code = conn.getResponseCode();
			// Any other status, even 201 or 204, returns null.
			if (code != HttpURLConnection.HTTP_OK) {
				Lg.e(TAG, "--excutePost--" + url + "--responseCode--" + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// A JSON array or plain-text reply throws JSONException here, which ends as null.
			return new JSONObject(bos.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early returns.
				conn.disconnect();
			}
		}
	}
}
