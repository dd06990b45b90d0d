/*
 * Decodes a code from a still image along the same path as camera frames. The ARGB pixels are
 * optionally framed with white padding, converted to NV21 and wrapped as a luminance source. That
 * source goes to DecodeHandler.decode with the default formats and TRY_HARDER. Returns null when
 * neither reader finds a code.
 */
package com.google.zxing.client.android.common;

import android.graphics.Bitmap;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.DecodeHandler;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 图片解码：把图片转成和相机预览一样的NV21数据，先试彩码再试二维码/条码。
 */
public class BitmapUtil {

	/**
	 * 解析图片中的码
	 *
	 * @param codeBitmap    码图
	 * @param hasStaticArea 图中码的四周是否有背景（空白）区域；没有时先补一圈白边
	 * @return 解码结果，没有码时为null
	 */
	public static Result decodeCodeBitmap(Bitmap codeBitmap, boolean hasStaticArea) {
		int width = codeBitmap.getWidth();
		int height = codeBitmap.getHeight();
		int[] pixels = new int[width * height];
		codeBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		if (!hasStaticArea) {
			// 四周各补上短边1/4宽的白边
			int margin = Math.min(width, height) / 4;
			int paddedWidth = width + 2 * margin;
			int paddedHeight = height + 2 * margin;
			int[] padded = new int[paddedWidth * paddedHeight];
			// 0xffffffff is opaque white in ARGB.
			Arrays.fill(padded, 0xffffffff);
			for (int y = 0; y < height; y++) {
				// Copied row by row, because padded rows are wider than source rows.
				System.arraycopy(pixels, y * width, padded, (y + margin) * paddedWidth + margin, width);
			}
			pixels = padded;
			width = paddedWidth;
			height = paddedHeight;
		}
		byte[] nv21 = toNV21(pixels, width, height);
		// NV21 needs an even size: an odd last column or row is left out.
		int evenWidth = width & ~1;
		int evenHeight = height & ~1;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, evenWidth, evenHeight, 0, 0, evenWidth, evenHeight, false);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, DecodeHandler.DEFAULT_FORMATS);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// Unlike the camera path, a new reader is created on every call.
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		return DecodeHandler.decode(reader, source);
	}

	/**
	 * ARGB像素转NV21（Y平面，之后每2x2一组的V、U交错），输出按偶数宽高
	 */
	private static byte[] toNV21(int[] argb, int width, int height) {
		// An odd last row or column is skipped, but argb is still indexed with the full width so
		// the rows stay aligned.
		int evenWidth = width & ~1;
		int evenHeight = height & ~1;
		int frameSize = evenWidth * evenHeight;
		// frameSize bytes of Y plus one two-byte chroma pair per 2x2 block, which is frameSize/2
		// more. A 4x2 image yields 8 + 4 = 12 bytes.
		byte[] yuv = new byte[frameSize * 3 / 2];
		int uvIndex = frameSize;
		for (int j = 0; j < evenHeight; j++) {
			for (int i = 0; i < evenWidth; i++) {
				int pixel = argb[j * width + i];
				int r = (pixel >> 16) & 0xff;
				int g = (pixel >> 8) & 0xff;
				int b = pixel & 0xff;
				// Fixed-point arithmetic: the coefficients are scaled by 256, +128 rounds, >>8
				// scales back, and then the offset is added.
				yuv[j * evenWidth + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				// One chroma pair per 2x2 block, taken from the block's top-left pixel only.
				if ((j & 1) == 0 && (i & 1) == 0) {
					yuv[uvIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					yuv[uvIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
				}
			}
		}
		return yuv;
	}
}
