/*
 * Decodes a colour code from a camera frame by trying three passes over the same RGB bytes. It
 * runs the V2 native decoder on the raw frame, then on the ImageProc.optimizeRGB output, then the
 * V1 decoder on that optimized buffer. The pixel conversion matches ColorCodeV1Reader. A V2 hit is
 * padded to 18 digits as COLORCODE_V2, a V1 hit to 11 digits as COLORCODE, and no hit throws
 * NotFoundException.
 */
package com.calneno.colorcode;

import android.util.Log;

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

public final class ColorCodeV2Reader implements Reader {

	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

	static {
		System.loadLibrary("ColorCodeV2Decoder");
	}

	@Override
	public void reset() {
	}

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException, ChecksumException, FormatException {

		Result result = null;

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
			// Each pixel fills three bytes because i also gains 2 per pass, at offset i + 3 *
			// dataWidth * j.
			for (int i = 0; i < dataWidth * 3; i++) {
				rgbData[i + 0 + dataWidth * 3 * j] = (byte) ((rgb888Data[bufCount] >> 16) & 0xff);
				rgbData[i + 1 + dataWidth * 3 * j] = (byte) ((rgb888Data[bufCount] >> 8) & 0xff);
				rgbData[i + 2 + dataWidth * 3 * j] = (byte) (rgb888Data[bufCount] & 0xff);
				i = i + 2;
				bufCount++;
			}
		}

		//attempt to decode V2
		long decodeResult = czDecoder(dataWidth, dataHeight, rgbData);
		int version = -1; //-1 unknown; 0 v2; 1 v1		
		if (decodeResult != 0) {
			version = 0;			
		} else {
			// optimizeRGB returns a new buffer that replaces rgbData, so the V1 attempt also sees
			// the optimized image, not the raw one.
			rgbData = ImageProc.optimizeRGB(rgbData, dataWidth, dataHeight);
			decodeResult = czDecoder(dataWidth, dataHeight, rgbData);
			if (decodeResult != 0) {
				version = 0;	
			} else {
				// Creating this reader loads the V1 native library on first use, so both libraries
				// must be present.
				ColorCodeV1Reader v1decoder = new ColorCodeV1Reader();
				decodeResult = v1decoder.czDecoder(dataWidth, dataHeight, rgbData);
				if (decodeResult != 0) {
					version = 1;	
				} else {
					version = -1;	
				}				
			}
			// Logged only when the first V2 pass fails, and it holds 0 when all retries fail too.
			Log.i("image optimize", "decode result is " + decodeResult);
		}
		
		if (version == 1) { //v1 result
			String rawResult = String.format("%1$011d",decodeResult);
			result = new Result(rawResult, null, NO_POINTS, BarcodeFormat.COLORCODE);
		} else if (version == 0) { //v2 result
			// A V2 value of 42 becomes sixteen zeros followed by 42.
			String rawResult = String.format("%1$018d", decodeResult);
			result = new Result(rawResult, null, NO_POINTS, BarcodeFormat.COLORCODE_V2);
		} else { //predecode not found
			if (decodeResult == 0) {
				throw NotFoundException.getNotFoundInstance();
			} else {			
				String rawResult = String.format("%1$018d", decodeResult);
				result = new Result(rawResult, null, NO_POINTS, BarcodeFormat.COLORCODE_V2);
			}
		}
		return result;
	}

	@Override
	public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
		return decode(image, null);
	}

	/**
	 * Runs only the V2 decoder, with no conversion or retries; capturedImage must already be RGB
	 * bytes.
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
