package com.google.zxing.client.android.result;

import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/**
 * 为每个扫描结果创建ResultHandler。
 */
public final class ResultHandlerFactory {

	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(Context context, Result rawResult) {
		// TPCScanner ignores a null result; it gets a handler with nothing parsed.
		return new ResultHandler(context, rawResult == null ? null : ResultParser.parseResult(rawResult), rawResult);
	}
}
