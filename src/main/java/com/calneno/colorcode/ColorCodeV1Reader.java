/*
 * Decodes a colour code from a camera frame. The source's YUV420SP bytes become packed RGB ints
 * through native decodeYUV420SP, are unpacked to interleaved R,G,B bytes, and go to the native
 * czDecoder, where a return of 0 means nothing was found. The static initializer loads the native
 * library when the class is first used.
 */
package com.calneno.colorcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Map;

public final class ColorCodeV1Reader implements Reader {

	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

	static {
		System.loadLibrary("ColorCodeV1Decoder");
	}

	@Override
	public void reset() {
	}

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException, ChecksumException, FormatException {

		LuminanceSource source = image.getBinarizer().getLuminanceSource();

		byte[] yuv420spByte = source.getAllYuv();

		int dataWidth = source.getDataWidth();
		int dataHeight = source.getDataHeight();
		int[] rgb888Data = new int[dataWidth * dataHeight];
		decodeYUV420SP(yuv420spByte, dataWidth, dataHeight, rgb888Data);
		// unpack packed RGB888 pixels into an interleaved R,G,B byte buffer
		byte[] rgbData = new byte[dataWidth * dataHeight * 3];
		int bufCount = 0;
		for (int j = 0; j < dataHeight; j++) {
			// i advances three per pixel (the loop increment plus i = i + 2), so with width 2,
			// pixel (1,0) lands at bytes 3, 4 and 5 of row 0.
			for (int i = 0; i < dataWidth * 3; i++) {
				rgbData[i + 0 + dataWidth * 3 * j] = (byte) ((rgb888Data[bufCount] >> 16) & 0xff);
				rgbData[i + 1 + dataWidth * 3 * j] = (byte) ((rgb888Data[bufCount] >> 8) & 0xff);
				rgbData[i + 2 + dataWidth * 3 * j] = (byte) (rgb888Data[bufCount] & 0xff);
				i = i + 2;
				bufCount++;
			}
		}

		long result = czDecoder(dataWidth, dataHeight, rgbData);		
		if (result == 0)
			throw NotFoundException.getNotFoundInstance();

		// Pads to at least 11 digits, so 12345 becomes 00000012345; longer values are not cut.
		String rawResult = String.format("%1$011d",result);
		return new Result(rawResult, null, NO_POINTS, BarcodeFormat.COLORCODE);

	}

	@Override
	public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
		return decode(image, null);
	}

	/**
	 * capturedImage must already be RGB bytes; the result is unpadded, and a decoder return of 0
	 * gives the string 0.
	 */
	public String decode(int dataWidth, int dataHeight, byte[] capturedImage) {
		String resultStr = "";
		long result = czDecoder(dataWidth, dataHeight, capturedImage);
		resultStr += result;
		return resultStr;
	}

	public native void decodeYUV420SP(byte[] yuv420sp, int width, int height, int[] rgb);

	public native long czDecoder(int width, int height, byte[] rgb);
}
