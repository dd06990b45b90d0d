package com.google.zxing.client.android.result;

import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 一次扫描结果：原始结果和按内容解析后的结果。
 */
public class ResultHandler {

	private final Context context;
	private final ParsedResult result;
	private final Result rawResult;

	ResultHandler(Context context, ParsedResult result, Result rawResult) {
		this.context = context;
		this.result = result;
		this.rawResult = rawResult;
	}
}
