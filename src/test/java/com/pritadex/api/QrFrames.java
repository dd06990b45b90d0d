/*
 * Generates QR test pictures with zxing's QRCodeWriter for the decoder and scanner tests: nv21
 * writes the code into the luminance plane of a camera frame, and argb paints it as black and
 * white pixels. Both read the BitMatrix with get(x, y), treating true as a dark module.
 */
package com.pritadex.api;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

/** Test pictures: a QR code (zxing's QRCodeWriter) as a camera NV21 frame or as ARGB pixels. */
public final class QrFrames {

	public static final int WIDTH = 640, HEIGHT = 480, SIZE = 200;

	private QrFrames() {
	}

	/** A width x height NV21 frame, white, with a QR code of text in the middle, half as high. */
	public static byte[] nv21(String text, int width, int height) throws WriterException {
		// For 640x480 the code is 240 pixels square.
		int size = Math.min(width, height) / 2;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// NV21 is a full-size Y plane followed by interleaved chroma at quarter resolution, so
		// 640x480 needs 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 235);
		// Only the Y plane carries the code; the chroma half is filled uniformly.
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		// This centres the code: for 640x480 with size 240, left is 200 and top is 120.
		int left = (width - size) / 2, top = (height - size) / 2;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (qr.get(x, y)) {
					// The Y index is row * width + column; dark modules get 16, far below the 235
					// background.
					frame[(top + y) * width + left + x] = 16;
				}
			}
		}
		return frame;
	}

	/** ARGB pixels of a 200x200 picture of the QR code of text. */
	public static int[] argb(String text) throws WriterException {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int[] pixels = new int[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// Set modules become opaque black and all other pixels opaque white.
				pixels[y * SIZE + x] = qr.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		return pixels;
	}
}
