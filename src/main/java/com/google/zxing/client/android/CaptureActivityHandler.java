/*
 * Runs the scan loop on the UI thread. The constructor builds the decode hints, starts a "decode"
 * HandlerThread with a DecodeHandler on it, and starts the camera preview. In PREVIEW, each cycle
 * asks CameraManager for one frame addressed to DecodeHandler; a failure message asks for the next
 * frame. A success message moves to SUCCESS, rebuilds the thumbnail bitmap from the message bundle
 * and passes everything to TPCScanner.handleDecode. tpc_restart_preview or setAutoCapture(true)
 * resumes from SUCCESS or IDLE. quitSynchronously moves to DONE, and no path leaves DONE.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.common.ResourcesId;
import com.pritadex.api.TPCScanner;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描状态机（运行在UI线程）：开启预览，向相机要一帧交给解码线程，没解出来就再要一帧，
 * 解出来就回调TPCScanner.handleDecode并等待重新开始（tpc_restart_preview）。
 */
public final class CaptureActivityHandler extends Handler {

	private static final String TAG = CaptureActivityHandler.class.getSimpleName();

	private final TPCScanner scanner;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private State state;

	private enum State {
		/** 正在要帧/解码 */
		PREVIEW,
		/** 解码成功，等待重新开始 */
		SUCCESS,
		/** 不解码 */
		IDLE,
		/** 已结束 */
		DONE
	}

	public CaptureActivityHandler(TPCScanner scanner, Context context, Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager, boolean autoCapture) {
		this.scanner = scanner;
		this.cameraManager = cameraManager;
		// The hints go into a new map, so adding formats and the character set never changes the
		// caller's baseHints map.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		// A null or empty format list falls back to DecodeHandler.DEFAULT_FORMATS, so the reader
		// always gets an explicit format list.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = DecodeHandler.DEFAULT_FORMATS;
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// DecodeHandler is bound to the decode thread's looper, so decoding runs off the UI thread
		// and results come back here as messages.
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, cameraManager, hints);
		// Starts in IDLE because restartPreviewAndDecode only moves to PREVIEW from SUCCESS or
		// IDLE.
		state = State.IDLE;
		// 开始预览，自动扫描时立即开始解码
		cameraManager.startPreview();
		if (autoCapture) {
			restartPreviewAndDecode();
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case ResourcesId.tpc_restart_preview:
			restartPreviewAndDecode();
			break;
		case ResourcesId.tpc_decode_succeeded:
			// A result that arrives after decoding was stopped is dropped.
			if (state == State.PREVIEW) {
				state = State.SUCCESS;
				Bundle bundle = message.getData();
				Bitmap barcode = null;
				float scaleFactor = 1.0f;
				int[] pixels = bundle.getIntArray(DecodeHandler.BARCODE_PIXELS);
				int width = bundle.getInt(DecodeHandler.BARCODE_WIDTH);
				int height = bundle.getInt(DecodeHandler.BARCODE_HEIGHT);
				// The bitmap is rebuilt only when pixels and a positive size are present.
				// Otherwise handleDecode gets a null bitmap and a scale of 1.0.
				if (pixels != null && width > 0 && height > 0) {
					barcode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					barcode.setPixels(pixels, 0, width, 0, 0, width, height);
					scaleFactor = bundle.getFloat(DecodeHandler.BARCODE_SCALED_FACTOR);
				}
				scanner.handleDecode((Result) message.obj, barcode, scaleFactor);
			}
			break;
		case ResourcesId.tpc_decode_failed:
			// 没解出来，再要一帧
			if (state == State.PREVIEW) {
				cameraManager.requestPreviewFrame(decodeHandler, ResourcesId.tpc_decode);
			}
			break;
		}
	}

	/**
	 * 开启或停止自动解码
	 */
	public void setAutoCapture(boolean autoCapture) {
		if (autoCapture) {
			restartPreviewAndDecode();
		} else if (state != State.DONE) {
			state = State.IDLE;
			// A null handler cancels any frame request still pending in CameraManager, so the next
			// frame is not delivered to the decoder.
			cameraManager.requestPreviewFrame(null, 0);
		}
	}

	/**
	 * 结束解码线程，等它退出
	 */
	public void quitSynchronously() {
		// Setting DONE first makes handleMessage drop results and keeps setAutoCapture and
		// restartPreviewAndDecode from ever resuming.
		state = State.DONE;
		cameraManager.stopPreview();
		// The quit message stops the decode looper after any decode already running. join then
		// waits up to 500 ms for the thread to end.
		Message.obtain(decodeHandler, ResourcesId.tpc_quit).sendToTarget();
		try {
			// Wait at most half a second; should be enough time, and onPause() will timeout quickly
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Log.w(TAG, e);
		}
		// Be absolutely sure we don't send any queued up messages
		removeMessages(ResourcesId.tpc_decode_succeeded);
		removeMessages(ResourcesId.tpc_decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Repeated restarts do nothing extra: in PREVIEW a frame is already requested, and from
		// DONE decoding must not resume.
		if (state == State.SUCCESS || state == State.IDLE) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, ResourcesId.tpc_decode);
			scanner.drawViewfinder();
		}
	}
}
