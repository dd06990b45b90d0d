/*
 * Owns the single Camera. openDriver opens it and sets the preview size, NV21 format and
 * continuous focus. startPreview and stopPreview toggle the preview, and requestPreviewFrame arms
 * a one-shot callback that hands the next frame to a Handler. The framing rectangle is computed
 * lazily in view coordinates, then scaled into preview-frame coordinates for cropping. Both
 * rectangles are cached and cleared on open, close and rotation. In portrait, landscape frames are
 * rotated 90 degrees before delivery, so the decoder receives an upright frame whose size matches
 * the preview-coordinate rectangle.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.pritadex.api.TPCScanner;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机，预览，闪光灯，扫描框，以及把单帧预览数据交给解码Handler。
 * 每个方法在相机未打开时都不做任何事。
 */
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	private final Context context;
	private int orientation;
	private final int frameWidth;
	private final int frameHeight;
	private Camera camera;
	/**
	 * True between startPreview and stopPreview or closeDriver. Frame requests are armed only
	 * while it is true.
	 */
	private boolean previewing;
	/** Size the preview is shown at (the scanner view, or the display before layout). */
	private Point screenResolution;
	/** Preview size as the camera delivers it (sensor orientation, usually landscape). */
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	/**
	 * Set by requestPreviewFrame and cleared after one delivery, on stopPreview and on
	 * closeDriver. previewMessage is the message code used for that delivery.
	 */
	private Handler previewHandler;
	private int previewMessage;

	/**
	 * Hands one frame to the Handler set by requestPreviewFrame, then forgets the Handler, so
	 * each request gets at most one frame. In portrait the frame is turned upright first.
	 */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera theCamera) {
			// Copied to a local before the field is cleared below, so the frame still goes to this
			// handler.
			Handler thePreviewHandler = previewHandler;
			if (thePreviewHandler == null || cameraResolution == null || data == null) {
				Log.d(TAG, "Got preview callback, but no handler or resolution available");
				return;
			}
			previewHandler = null;
			int width = cameraResolution.x;
			int height = cameraResolution.y;
			// A 1280x720 frame becomes 720 wide and 1280 high, and arg1/arg2 carry the rotated
			// size.
			if (isPortrait()) {
				data = rotateNV21(data, width, height);
				width = cameraResolution.y;
				height = cameraResolution.x;
			}
			thePreviewHandler.obtainMessage(previewMessage, width, height, data).sendToTarget();
		}
	};

	/**
	 * @param orientation  屏幕方向（Configuration.ORIENTATION_*）
	 * @param frameWidthPx  扫描框宽度，0为默认
	 * @param frameHeightPx 扫描框高度，0为默认
	 */
	public CameraManager(Context context, int orientation, int frameWidthPx, int frameHeightPx) {
		this.context = context;
		this.orientation = orientation;
		this.frameWidth = frameWidthPx;
		this.frameHeight = frameHeightPx;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * 打开相机并设置预览参数
	 *
	 * @param holder 显示预览的SurfaceHolder
	 * @throws IOException 相机打开失败
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// An already open camera is reused, so a second openDriver only reapplies the display and
		// the parameters.
		Camera theCamera = camera;
		if (theCamera == null) {
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none.
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("Camera.open() failed to return object from driver");
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);
		// Measured before the preview size is chosen, because findBestPreviewSize compares against
		// it.
		screenResolution = findScreenResolution();
		Camera.Parameters parameters = theCamera.getParameters();
		Camera.Size best = findBestPreviewSize(parameters);
		if (best != null) {
			parameters.setPreviewSize(best.width, best.height);
		}
		parameters.setPreviewFormat(ImageFormat.NV21);
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		theCamera.setParameters(parameters);
		// Read back after setParameters, so cameraResolution holds the size the camera reports.
		// Frame sizes and cropping rely on that value.
		Camera.Size size = theCamera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
		// 90 degrees in portrait matches the rotation that rotateNV21 applies to frame data.
		theCamera.setDisplayOrientation(isPortrait() ? 90 : 0);
		// The cached rectangles depend on the screen and camera sizes, so they are recomputed on
		// next use.
		framingRect = null;
		framingRectInPreview = null;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			// All state tied to the open camera is reset. isOpen becomes false and both rectangles
			// stay null until the next openDriver.
			camera.release();
			camera = null;
			previewing = false;
			previewHandler = null;
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * 请求一帧预览数据：下一帧以message（arg1宽，arg2高，obj为NV21数据）发给handler。
	 * handler为null时取消尚未送出的请求。
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		// With a null handler only the fields change. That cancels a pending delivery, because
		// onPreviewFrame ignores frames while previewHandler is null.
		previewHandler = handler;
		previewMessage = message;
		if (handler != null && camera != null && previewing) {
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** 开启闪光灯 */
	public synchronized void startFlashLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	/** 关闭闪光灯 */
	public synchronized void closeFlashLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	/**
	 * Nothing happens while the camera is closed. A mode the camera does not list, such as torch
	 * on a device without a flash, is silently ignored.
	 */
	private void setFlashMode(String mode) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes != null && flashModes.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/**
	 * 屏幕旋转后按当前方向重新设置预览方向和扫描框
	 */
	public synchronized void setCameraRotation(Context context) {
		// The orientation comes from the given context's configuration, not from the stored
		// context.
		orientation = context.getResources().getConfiguration().orientation;
		if (camera != null) {
			camera.setDisplayOrientation(isPortrait() ? 90 : 0);
			// The screen size is refreshed only while the camera is open, but the rectangles are
			// always cleared.
			screenResolution = findScreenResolution();
		}
		framingRect = null;
		framingRectInPreview = null;
	}

	/**
	 * @return 预览显示的尺寸，相机未打开过时为null
	 */
	public Point getScreenResolution() {
		return screenResolution;
	}

	/**
	 * 扫描框在视图中的位置，居中。构造时给的宽高为0时取短边的5/8作正方形。
	 *
	 * @return 扫描框，相机未打开时为null
	 */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}
			// Example: a 1080x1920 view with no size given gives side = 1080*5/8 = 675, so the
			// frame is a 675x675 square at left 202, top 622.
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			// Configured sizes are clamped to the view, so the rectangle never extends past it.
			int width = Math.min(frameWidth > 0 ? frameWidth : side, screenResolution.x);
			int height = Math.min(frameHeight > 0 ? frameHeight : side, screenResolution.y);
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}
		return framingRect;
	}

	/**
	 * 扫描框换算到（已转正的）预览帧坐标，供解码裁剪使用
	 */
	public synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null || cameraResolution == null) {
				return null;
			}
			// In portrait the camera size is swapped, to match the rotated frame that
			// onPreviewFrame delivers.
			int previewWidth = isPortrait() ? cameraResolution.y : cameraResolution.x;
			int previewHeight = isPortrait() ? cameraResolution.x : cameraResolution.y;
			Rect rect = new Rect();
			// Each edge is scaled with integer division. For example, left 202 in a 1080-wide view
			// with a 720-wide frame gives 202*720/1080 = 134.
			rect.left = frame.left * previewWidth / screenResolution.x;
			rect.right = frame.right * previewWidth / screenResolution.x;
			rect.top = frame.top * previewHeight / screenResolution.y;
			rect.bottom = frame.bottom * previewHeight / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	private boolean isPortrait() {
		return orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * The scanner view's size once laid out (TPCScanner.WIDTH/HEIGHT), else the display's.
	 */
	private Point findScreenResolution() {
		// The static sizes from TPCScanner take priority once both are positive.
		if (TPCScanner.WIDTH > 0 && TPCScanner.HEIGHT > 0) {
			return new Point(TPCScanner.WIDTH, TPCScanner.HEIGHT);
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * The supported preview size whose pixel count is closest to the screen's; null when the
	 * camera lists none (its default size is kept).
	 */
	private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || screenResolution == null) {
			return null;
		}
		// Pixel counts are computed as long so the products cannot overflow int. Only area is
		// compared, not shape: for a 1080x1920 view, a 1920x1080 size matches with diff 0. Because
		// of the strict <, a tie keeps the earlier size.
		long screenPixels = (long) screenResolution.x * screenResolution.y;
		Camera.Size best = null;
		long bestDiff = Long.MAX_VALUE;
		for (Camera.Size size : sizes) {
			long diff = Math.abs((long) size.width * size.height - screenPixels);
			if (diff < bestDiff) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}

	/**
	 * Turns an NV21 frame 90 degrees clockwise: the Y plane pixel by pixel, the VU plane pair by
	 * pair. The result is height wide and width high.
	 */
	private static byte[] rotateNV21(byte[] data, int width, int height) {
		int frameSize = width * height;
		// Same length as the input; the VU plane still starts at frameSize.
		byte[] rotated = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) moves to row x, column height-1-y of the rotated image, which is
				// height wide. With width 4 and height 2, pixel (0,0) goes to index 1 and (0,1) to
				// index 0.
				rotated[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		int uvHeight = height / 2;
		for (int y = 0; y < uvHeight; y++) {
			for (int x = 0; x < width / 2; x++) {
				int from = frameSize + y * width + x * 2;
				// Each VU pair is one chroma sample for a 2x2 block, so pairs move as units on a
				// (width/2) by (height/2) grid. They land in rows of height bytes.
				int to = frameSize + x * height + (uvHeight - 1 - y) * 2;
				rotated[to] = data[from];
				rotated[to + 1] = data[from + 1];
			}
		}
		return rotated;
	}
}
