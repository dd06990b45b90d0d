/*
 * Creates a new, empty ResultHandler for each result; neither the context nor the result is read.
 */
package com.google.zxing.client.android.result;

import android.content.Context;

import com.google.zxing.Result;

/**
 * 为每个扫描结果创建ResultHandler。
 */
public final class ResultHandlerFactory {

	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(Context context, Result rawResult) {
		return new ResultHandler();
	}
}
