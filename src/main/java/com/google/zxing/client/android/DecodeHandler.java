/*
 * Decodes camera frames on the decode thread. A tpc_decode message carries one NV21 frame in obj,
 * with its width in arg1 and its height in arg2. The frame is cropped to CameraManager's framing
 * rectangle in preview coordinates and decoded. The outcome goes back to the capture handler as
 * tpc_decode_succeeded, with the Result and a thumbnail bundle, or as tpc_decode_failed. The
 * static decode tries the colour-code reader before the MultiFormatReader and is also used by
 * BitmapUtil; tpc_quit stops this thread's looper.
 */
package com.google.zxing.client.android;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calneno.colorcode.ColorCodeV2Reader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.common.ResourcesId;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

/**
 * 解码线程的Handler：解码一帧预览数据，把结果（tpc_decode_succeeded / tpc_decode_failed）发回
 * CaptureActivityHandler。
 */
public final class DecodeHandler extends Handler {

	/**
	 * Bundle keys that CaptureActivityHandler reads back; both sides must use these same
	 * constants.
	 */
	static final String BARCODE_PIXELS = "barcode_pixels";
	static final String BARCODE_WIDTH = "barcode_width";
	static final String BARCODE_HEIGHT = "barcode_height";
	static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

	/** 未指定格式时解的码：二维码和常见条码 */
	public static final Collection<BarcodeFormat> DEFAULT_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE,
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
			BarcodeFormat.CODABAR, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);

	private final Handler captureHandler;
	private final CameraManager cameraManager;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(Looper looper, Handler captureHandler, CameraManager cameraManager, Map<DecodeHintType, ?> hints) {
		super(looper);
		this.captureHandler = captureHandler;
		this.cameraManager = cameraManager;
		// One reader per handler, reused for every frame. Its hints are set once here.
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case ResourcesId.tpc_decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case ResourcesId.tpc_quit:
			// Quits the looper of the thread this handler runs on, which lets the decode thread
			// finish.
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * 解码扫描框内的图像；彩码读取器拿到的是整帧
	 */
	private void decode(byte[] data, int width, int height) {
		// Null until the camera is open and its sizes are known. In that case no decode is tried
		// and a failure is reported, so the capture loop asks for another frame.
		Rect rect = cameraManager.getFramingRectInPreview();
		Result rawResult = null;
		PlanarYUVLuminanceSource source = null;
		if (rect != null) {
			source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
			rawResult = decode(multiFormatReader, source);
		}
		if (rawResult != null) {
			Message message = Message.obtain(captureHandler, ResourcesId.tpc_decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// source is non-null here, because rawResult can only be set inside the rect branch
			// above.
			bundle.putIntArray(BARCODE_PIXELS, source.renderThumbnail());
			bundle.putInt(BARCODE_WIDTH, source.getThumbnailWidth());
			bundle.putInt(BARCODE_HEIGHT, source.getThumbnailHeight());
			// Thumbnail width over crop width. A 400-pixel-wide crop with a 200-pixel-wide
			// thumbnail gives 0.5, which lets crop coordinates be scaled onto the thumbnail.
			bundle.putFloat(BARCODE_SCALED_FACTOR, (float) source.getThumbnailWidth() / source.getWidth());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(captureHandler, ResourcesId.tpc_decode_failed).sendToTarget();
		}
	}

	/**
	 * 先试彩码（ColorCodeV2Reader，它自己再试V1），再试zxing的二维码/条码
	 *
	 * @param reader 已设置好hints的MultiFormatReader
	 * @return 解码结果，没有码时为null
	 */
	public static Result decode(MultiFormatReader reader, LuminanceSource source) {
		// One binarized bitmap is shared by both readers.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// A ReaderException here only means no colour code was found, so the zxing readers try
			// the same bitmap next. Other exceptions propagate.
			return new ColorCodeV2Reader().decode(bitmap);
		} catch (ReaderException re) {
			// not a colour code
		}
		try {
			return reader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			return null;
		} finally {
			// reset runs after both success and failure, so the reused reader carries no state
			// into the next frame.
			reader.reset();
		}
	}
}
