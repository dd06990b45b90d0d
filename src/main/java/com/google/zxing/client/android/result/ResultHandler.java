/*
 * Holds no data or behaviour; instances come only from this package, since the constructor is
 * package-private.
 */
package com.google.zxing.client.android.result;

/**
 * 一次扫描结果的处理者；TPCScanner只把它交给handleDecodeInternally。
 */
public class ResultHandler {

	ResultHandler() {
	}
}
