/*
 * A RelativeLayout that fills itself with a camera SurfaceView, centres a ViewfinderView on top,
 * and drives barcode scanning through the ZXing CameraManager and CaptureActivityHandler. The
 * constructor reads optional XML attributes and builds the managers, then waits for the first
 * global layout to record the size and start camera setup. The camera opens only once a surface
 * exists, either at once or from surfaceCreated, and a CaptureActivityHandler is built with it.
 * Decoded results arrive in handleDecode, which beeps, marks result points and forwards the text
 * and format to a remote Handler and a Callback. releaseCamera tears all of this down, and the
 * next surfaceCreated opens the camera again.
 */
package com.pritadex.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.AmbientLightManager;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.camera.FrontLightMode;
import com.google.zxing.client.android.common.BitmapUtil;
import com.google.zxing.client.android.common.ResourcesId;
import com.google.zxing.client.android.common.Utils;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * 二维码扫描View
 */
public final class TPCScanner extends RelativeLayout implements SurfaceHolder.Callback {

    private static final String TAG = TPCScanner.class.getSimpleName();

    /**
     * The what value of every message sent to remoteHandler, so a receiver can tell decode results
     * apart from its other messages.
     */
    public static final int DECODE_SUCCESS = 888;
    /**
     * Bundle keys for the decoded text and the format name; they are static and non-final, so
     * changing them affects every instance.
     */
    public static String RESULT_CODE = "result_code";
    public static String RESULT_TYPE = "result_type";
    /**
     * Static and shared by all instances; each constructor overwrites it before passing it to its
     * CameraManager.
     */
    public static int ORIENTATION = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Static size of the last instance laid out; both stay 0 until the first global layout pass.
     */
    public static int WIDTH, HEIGHT;

    private AmbientLightManager ambientLightManager;
    private CameraManager cameraManager;
    private Context mContext;
    private CaptureActivityHandler handler;
    private ViewfinderView finderView;
    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and releaseCamera; decides whether initConditions opens the
     * camera at once or waits for the callback.
     */
    private boolean hasSurface;
    private String characterSet;
    private BeepManager beepManager;
    private Handler remoteHandler;
    /**
     * When true, each successful decode restarts the preview so scanning continues without a call
     * from outside.
     */
    private boolean isAutoDecode = true; // 是否自动解码
    private FrontLightMode flashLightState = FrontLightMode.OFF;
    private Callback mCallback;
    private double thresholdValue = 0.0;
    /**
     * A value of 0 means the attribute was not given; both values are passed unchanged to
     * CameraManager.
     */
    private int frameWidth, frameHeight;

    /** ZXing config. */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;

    public TPCScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initComponent(attrs);
        // Attributes are looked up under the app's own res namespace built from its package name,
        // not under res-auto.
        String namespace = "http://schemas.android.com/apk/res/" + mContext.getPackageName();
        // A value of 0 means the attribute is missing; with the one-argument constructor attrs is
        // null and every value falls back to 0.
        int frame_width_res = attrs == null ? 0 : attrs.getAttributeResourceValue(namespace, "finderFrameWidth", 0);
        int frame_height_res = attrs == null ? 0 : attrs.getAttributeResourceValue(namespace, "finderFrameHeight", 0);
        int frame_color_res = attrs == null ? 0 : attrs.getAttributeResourceValue(namespace, "finderFrameColor", 0);
        int laser_top_offset_res = attrs == null ? 0 : attrs.getAttributeResourceValue(namespace, "laserTopOffset", 0);
        // autoDecode is true both when attrs is null and when the attribute is absent.
        isAutoDecode = attrs == null || attrs.getAttributeBooleanValue(namespace, "autoDecode", true);

        // getDimension returns pixels as a float and the cast truncates them; for example 200dp at
        // density 2.0 gives 400.0 and then 400.
        frameWidth = frame_width_res == 0 ? 0 : (int) mContext.getResources().getDimension(frame_width_res);
        frameHeight = frame_height_res == 0 ? 0 : (int) mContext.getResources().getDimension(frame_height_res);
        int laserTopOffset = laser_top_offset_res == 0 ? 0 : (int) mContext.getResources().getDimension(laser_top_offset_res);
        int frameColor = frame_color_res == 0 ? 0 : mContext.getResources().getColor(frame_color_res);

        // The stored flash preference is reset to OFF on every construction, matching the OFF
        // default of flashLightState.
        Utils.savePreference(mContext, "preferences_front_light_mode", FrontLightMode.OFF + "");
        // 初始化AmbientLightManager
        ambientLightManager = new AmbientLightManager(mContext);
        // Read once here, so the CameraManager works with the orientation in effect when the view
        // was built.
        ORIENTATION = getResources().getConfiguration().orientation; // 获取屏幕方向
        cameraManager = new CameraManager(mContext, ORIENTATION, frameWidth, frameHeight);
        // 初始化beep声音
        beepManager = new BeepManager(mContext);
        finderView = new ViewfinderView(mContext, frameColor, laserTopOffset, attrs);
        LayoutParams finderViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        finderViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after the SurfaceView from initComponent, so the viewfinder is drawn above the
        // camera preview.
        addView(finderView, finderViewParams);
        // Camera setup waits for layout so that getWidth and getHeight are known.
        initCameraHeightWidth();
    }

    public TPCScanner(Context context) {
        this(context, null);
    }

    private void initComponent(AttributeSet attrs) {
        // The black background shows around the surface when changeSurfaceSize makes it smaller
        // than this view.
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(mContext);
        addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceView.setKeepScreenOn(true);
    }

    public void initCameraHeightWidth() {
        // 给ViewTreeObserver添加观察者，在gui绘制结束的时候执行初始化相机的宽高
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on, which SDK_INT > 15 selects.
                // Removing the listener makes initConditions run once; otherwise every layout pass
                // would reset the handler and add the surface callback again.
                if (Build.VERSION.SDK_INT > 15) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                WIDTH = getWidth();
                HEIGHT = getHeight();
                initConditions();
            }
        });
    }

    private void changeSurfaceSize() {
        // The surface is resized to the camera manager's screen resolution and centred. When that
        // is null it keeps the MATCH_PARENT size from initComponent.
        Point screen = cameraManager.getScreenResolution();
        if (screen != null) {
            LayoutParams params = new LayoutParams(screen.x, screen.y);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * AUTO hands control to the ambient light manager with the stored threshold and switches
     * nothing here. ON and OFF act on the camera directly.
     */
    private void changeFlashLightState() {
        if (cameraManager != null) {
            switch (flashLightState) {
            case ON:
                // 设置闪光灯开启
                cameraManager.startFlashLight();
                break;
            case AUTO:
                if (ambientLightManager != null) {
                    // 自动模式
                    ambientLightManager.start(cameraManager, thresholdValue);
                }
                break;
            case OFF:
                // 关闭闪光灯
                cameraManager.closeFlashLight();
                break;
            }
        }
    }

    public void rotateCamera(Context context) {
        cameraManager.setCameraRotation(context);
    }

    private void initConditions() {
        finderView.setCameraManager(cameraManager);
        // Cleared so that initCamera builds a fresh CaptureActivityHandler for this setup.
        handler = null;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // surface已存在，直接初始化camera
            initCamera(surfaceHolder);
        } else {
            // 设置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            // The push-buffers type matters only on old platforms; later ones set the surface type
            // automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Both initConditions and surfaceCreated can reach here. When the camera is already open
        // the method returns before the resize and flash steps.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is created once per opening and gets the current formats, hints,
            // character set and auto-decode flag.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, mContext, decodeFormats, decodeHints, characterSet, cameraManager, isAutoDecode);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // After either failure only a dialog is shown. Control still goes on to the resize and
            // flash steps below, and handler may still be null.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
        changeSurfaceSize();
        changeFlashLightState();
    }

    private void displayFrameworkBugMessageAndExit() {
        // Despite its name, the method only shows an alert with one OK button that dismisses it;
        // nothing is finished or closed.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(ResourcesId.string.tpc_msg_camera_framework_bug));
        builder.setPositiveButton(ResourcesId.string.tpc_button_ok, null);
        builder.show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // releaseCamera also sets hasSurface to false, so the next surfaceCreated opens the camera
        // again.
        releaseCamera();
        // releaseCamera drops this callback; the surface comes back (from the background, say) and
        // surfaceCreated must hear of it
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(mContext, rawResult);
        // A non-null bitmap marks a live camera scan. Without one, the beep and the point drawing
        // are skipped and only the result is delivered.
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
            drawResultPoints(barcode, scaleFactor, rawResult);
        }
        handleDecodeInternally(rawResult, resultHandler, barcode);
    }

    /**
     * Result points are in decode coordinates and are scaled onto the bitmap; for example point
     * (100, 50) with scaleFactor 0.5 is drawn at (50, 25).
     */
    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(ResourcesId.tpc_color_result_points);
            // Two points give one line of width 4. Four points of a UPC-A or EAN-13 code give two
            // segments, 0–1 and 2–3, with the Paint's default stroke. Any other count is drawn as
            // dots of width 10.
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4 && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
                }
            }
        }
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        // A null point is skipped silently, so a segment with a missing end is not drawn.
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
        }
    }

    public void drawViewfinder() {
        finderView.drawViewfinder();
    }

    /**
     * Overrides View.getHandler to return the capture handler instead of the view's UI handler. It
     * is null before the camera opens and after releaseCamera.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return finderView;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** 开启扫描 */
    public void startScan() {
        // Posts the restart message with no delay; it does nothing while no capture handler
        // exists.
        restartPreviewAfterDelay(0);
    }

    /**
     * 解码成功后将结果发送给remoteHandler和callback
     */
    private void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        // A null result is ignored entirely, with no message, callback or restart.
        if (rawResult != null) {
            if (remoteHandler != null) {
                Message msg = new Message();
                msg.what = DECODE_SUCCESS;
                Bundle data = new Bundle();
                // The bundle holds the decoded text under RESULT_CODE and the format's enum name,
                // for example QR_CODE, under RESULT_TYPE.
                data.putString(RESULT_CODE, rawResult.getText().toString());
                data.putString(RESULT_TYPE, rawResult.getBarcodeFormat().toString());
                msg.setData(data);
                remoteHandler.sendMessage(msg);
            }
            if (mCallback != null) {
                mCallback.decodeResult(rawResult);
            }
            // When auto-decode is false, scanning stays stopped until startScan or
            // setAutoDecode(true) is called.
            if (isAutoDecode) {
                startScan();// 再次开启扫描
            }
        }
    }

    /**
     * 延迟后重新开始预览
     *
     * @param delayMS 延迟毫秒数
     */
    private void restartPreviewAfterDelay(long delayMS) {
        // Without a handler the request is dropped, not queued, so nothing restarts before the
        // camera is opened.
        if (handler != null) {
            // 重新开始预览的消息id
            handler.sendEmptyMessageDelayed(ResourcesId.tpc_restart_preview, delayMS);
        }
    }

    public Handler getRemoteHandler() {
        return remoteHandler;
    }

    /**
     * 设置数据返回后的触发Handler
     *
     * @param remoteHandler 接收解码结果的Handler
     */
    public void setRemoteHandler(Handler remoteHandler) {
        this.remoteHandler = remoteHandler;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 扫描二维码接口
     */
    public interface Callback {
        /**
         * 二维码信息返回时触发
         *
         * @param decodeResult 解码结果
         */
        void decodeResult(Result decodeResult);
    }

    /**
     * 根据码图解析
     */
    public static Result decodeCodeBitmap(Bitmap codeBitmap) {
        // Passes true; decodeCodeBitmapWithNoStaticArea makes the same call with false.
        return BitmapUtil.decodeCodeBitmap(codeBitmap, true);
    }

    /**
     * 根据码图解析 <b>无背景区域</b>
     */
    public static Result decodeCodeBitmapWithNoStaticArea(Bitmap codeBitmap) {
        return BitmapUtil.decodeCodeBitmap(codeBitmap, false);
    }

    /** 释放所有相机及资源 */
    public void releaseCamera() {
        // Clearing the flag and removing the callback first means a surface that is still alive
        // does not reopen the camera while it is being closed.
        hasSurface = false;
        if (surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(TPCScanner.this);
        }
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
        if (ambientLightManager != null) {
            ambientLightManager.stop();
        }
        // Nulling the handler makes later restart requests no-ops and lets the next initCamera
        // build a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
    }

    /**
     * 设置闪光灯状态
     *
     * @param flashLightState 指示闪光灯状态
     * @param thresholdValue  环境光照自动调节闪光灯的光照阀值
     */
    public void setFlashLightState(FrontLightMode flashLightState, double thresholdValue) {
        this.flashLightState = flashLightState;
        this.thresholdValue = thresholdValue;
        // Any mode other than AUTO, ON included, stores OFF in the preference and stops the
        // ambient monitor; only AUTO stores AUTO. The new mode is applied to the camera right
        // after.
        if (flashLightState != FrontLightMode.AUTO) {
            Utils.savePreference(mContext, "preferences_front_light_mode", FrontLightMode.OFF + "");
            ambientLightManager.stop();
        } else {
            Utils.savePreference(mContext, "preferences_front_light_mode", FrontLightMode.AUTO + "");
        }
        changeFlashLightState();
    }

    /**
     * 设置自动解码状态
     *
     * @param isAutoDecode 默认为true
     */
    public void setAutoDecode(boolean isAutoDecode) {
        this.isAutoDecode = isAutoDecode;
        // The new flag goes to the live handler if one exists; true also restarts the preview at
        // once, while false leaves the current preview as it is.
        if (handler != null) {
            handler.setAutoCapture(isAutoDecode);
        }
        if (isAutoDecode) {
            startScan();
        }
    }
}
