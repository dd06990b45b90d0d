/*
 * Builds QR pictures with QrFrames and feeds them to the decoders: a camera-sized NV21 frame goes
 * to ColorCodeV2Reader and then to DecodeHandler.decode, and ARGB bitmaps go to
 * TPCScanner.decodeCodeBitmap.
 */
package com.pritadex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.calneno.colorcode.ColorCodeV2Reader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.DecodeHandler;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Decoding rules: colour-code reader first, then zxing; pictures decode to a result or null. */
@RunWith(RobolectricTestRunner.class)
public class DecodeTest {

	@Test
	public void colourCodeNotFoundFallsThroughToZxing() throws Exception {
		byte[] frame = QrFrames.nv21("PX-0004", QrFrames.WIDTH, QrFrames.HEIGHT);
		// The source covers the whole 640x480 frame with no crop, and false means no horizontal
		// flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, QrFrames.WIDTH, QrFrames.HEIGHT,
				0, 0, QrFrames.WIDTH, QrFrames.HEIGHT, false);
		try {
			// ColorCodeV2Reader must throw NotFoundException on this plain QR frame; returning a
			// result fails the test.
			new ColorCodeV2Reader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			fail("the stand-in colour-code library finds no code");
		} catch (NotFoundException expected) {
		}

		// The same luminance source goes to DecodeHandler.decode, which must return the QR text
		// and the QR_CODE format.
		Result result = DecodeHandler.decode(new MultiFormatReader(), source);

		assertEquals("PX-0004", result.getText());
		assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
	}

	@Test
	public void decodeCodeBitmapReadsPicture() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(QrFrames.SIZE, QrFrames.SIZE, Bitmap.Config.ARGB_8888);
		// The ARGB array is copied in row by row with a stride of SIZE.
		bitmap.setPixels(QrFrames.argb("PX-0005"), 0, QrFrames.SIZE, 0, 0, QrFrames.SIZE, QrFrames.SIZE);

		assertEquals("PX-0005", TPCScanner.decodeCodeBitmap(bitmap).getText());
	}

	@Test
	public void decodeCodeBitmapWithoutCodeIsNull() {
		Bitmap bitmap = Bitmap.createBitmap(QrFrames.SIZE, QrFrames.SIZE, Bitmap.Config.ARGB_8888);
		// An all-white picture holds no code, and decodeCodeBitmap must report that as null rather
		// than by throwing.
		bitmap.eraseColor(0xffffffff);

		assertNull(TPCScanner.decodeCodeBitmap(bitmap));
	}
}
