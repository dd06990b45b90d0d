/*
 * Answers whether the device has a connected active network, using ConnectivityManager's active
 * NetworkInfo. Both public checks use the same lookup and the same test.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class CheckNetwork {

	/**
	 * 是否有已连上的网络(可用但还在连接中的不算,请求会被丢下)
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Null means there is no active network, for example in airplane mode; isConnected stays
		// false while a network is still connecting.
		return info != null && info.isConnected();
	}

	/**
	 * 网络是否已打开并连上
	 */
	public static boolean isOpenNetwork(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as no network.
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}
}
