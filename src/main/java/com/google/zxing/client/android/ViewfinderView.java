/*
 * Draws the scanning overlay over the camera preview, using CameraManager's framing rectangle. It
 * paints a mask outside the rectangle, a border FRAME_LINE_WIDTH pixels thick along its inside
 * edges, and a laser line that moves down LASER_STEP pixels per draw. Each onDraw schedules a
 * redraw of just the rectangle after ANIMATION_DELAY ms, and that is what drives the animation.
 * Nothing is drawn until setCameraManager has been called and the camera yields a rectangle.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.common.ResourcesId;

/**
 * 盖在相机预览上的取景框：扫描框外的遮罩、扫描框边线和上下移动的激光线。
 * 扫描框来自CameraManager，在setCameraManager之前什么也不画。
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int LASER_STEP = 5;
	private static final int FRAME_LINE_WIDTH = 2;

	private final Paint paint;
	private final int frameColor;
	private final int laserTopOffset;
	private CameraManager cameraManager;
	/**
	 * -1 is above any laser start, so the first draw places the line at its start position.
	 */
	private int laserY = -1;

	/**
	 * @param frameColor     扫描框颜色，0为白色
	 * @param laserTopOffset 激光线起点距扫描框上边的距离
	 * @param attrs          扫描器的属性,不交给View(否则取景框也会带上扫描器的id)
	 */
	public ViewfinderView(Context context, int frameColor, int laserTopOffset, AttributeSet attrs) {
		super(context);
		// 0 is taken as "not set", so the border falls back to white.
		this.frameColor = frameColor == 0 ? Color.WHITE : frameColor;
		this.laserTopOffset = laserTopOffset;
		// A single paint is recoloured for the mask, the border and the laser in turn.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 扫描框外的遮罩
		paint.setColor(ResourcesId.tpc_color_viewfinder_mask);
		// Four bands: full width above and below the frame, plus left and right strips at frame
		// height. This leaves the frame interior uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 扫描框边线
		paint.setColor(frameColor);
		// The border lies inside the frame, drawn in order: top, bottom, left, right.
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + FRAME_LINE_WIDTH, paint);
		canvas.drawRect(frame.left, frame.bottom - FRAME_LINE_WIDTH, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + FRAME_LINE_WIDTH, frame.bottom, paint);
		canvas.drawRect(frame.right - FRAME_LINE_WIDTH, frame.top, frame.right, frame.bottom, paint);

		// 激光线从扫描框上边（加偏移）向下移动，到底后回到起点
		int laserTop = Math.min(frame.top + laserTopOffset, frame.bottom);
		// Example with top 100, bottom 400 and offset 10: the line starts at 110 and steps to 115,
		// 120 and so on. It is drawn once at 400, and the next draw puts it back at 110.
		if (laserY < laserTop || laserY >= frame.bottom) {
			laserY = laserTop;
		} else {
			laserY += LASER_STEP;
		}
		paint.setColor(ResourcesId.tpc_color_viewfinder_laser);
		// The line is three pixels tall (laserY-1 to laserY+2) and stops short of the side
		// borders.
		canvas.drawRect(frame.left + FRAME_LINE_WIDTH, laserY - 1, frame.right - FRAME_LINE_WIDTH, laserY + 2, paint);

		// 只重绘扫描框内部
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/** 重绘取景框 */
	public void drawViewfinder() {
		invalidate();
	}
}
