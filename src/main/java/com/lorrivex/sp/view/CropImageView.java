/*
 * Keeps two rectangles in view pixels: where the picture is drawn and where the crop box is.
 * configure computes them on the first draw, touch or crop after setDrawable or a size change
 * clears mConfigured, so both the picture's and the view's sizes are known. Dragging only offsets
 * the box, clamped to the picture's rectangle. getCropImage maps the box back through the drawn
 * scale into bitmap pixels.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view and centred, with a crop box over it that a finger can
 * drag within the picture; outside the box the picture is shaded. getCropImage gives the
 * picture's own pixels under the box: on a 400x200 view a 200x100 picture is drawn twice as
 * large, so a 100x100 box gives 50x50 pixels of the picture.
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	/** Where the picture is drawn, in view pixels. */
	private Rect mDrawableDst = new Rect();
	/** The crop box, in view pixels. */
	private Rect mCropBox = new Rect();
	private int mCropWidth;
	private int mCropHeight;
	/** Whether mDrawableDst and mCropBox fit the current picture and view size. */
	private boolean mConfigured = false;
	/**
	 * True only when the press lands inside the box; moves from a press outside the box are
	 * ignored.
	 */
	private boolean mDragging = false;
	private float mLastX;
	private float mLastY;
	private Paint mShadePaint = new Paint();
	private Paint mBoxPaint = new Paint();

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShadePaint.setColor(0x99000000);
		mBoxPaint.setColor(Color.WHITE);
		mBoxPaint.setStyle(Paint.Style.STROKE);
		mBoxPaint.setStrokeWidth(2);
	}

	/**
	 * Shows the picture with a crop box of cropWidth x cropHeight view pixels in its middle,
	 * smaller where the picture as drawn is smaller.
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		mDrawable = drawable;
		mCropWidth = cropWidth;
		mCropHeight = cropHeight;
		mConfigured = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mConfigured = false;
	}

	private void configure() {
		int width = getWidth();
		int height = getHeight();
		int dw = mDrawable.getIntrinsicWidth();
		int dh = mDrawable.getIntrinsicHeight();
		// The smaller ratio fits the whole picture in the view, leaving bars on one axis. Example:
		// view 400x400, picture 200x100 gives min(2, 4) = 2, drawn 400x200 at top 100.
		float scale = Math.min((float) width / dw, (float) height / dh);
		int drawnWidth = Math.round(dw * scale);
		int drawnHeight = Math.round(dh * scale);
		int left = (width - drawnWidth) / 2;
		int top = (height - drawnHeight) / 2;
		mDrawableDst.set(left, top, left + drawnWidth, top + drawnHeight);

		// The box never exceeds the drawn picture: a 300x300 crop on a 400x200 drawn picture
		// becomes 300x200.
		int boxWidth = Math.min(mCropWidth, drawnWidth);
		int boxHeight = Math.min(mCropHeight, drawnHeight);
		// Centred on the picture, not on the view; integer halving can leave it a pixel off for
		// odd sizes.
		int boxLeft = mDrawableDst.centerX() - boxWidth / 2;
		int boxTop = mDrawableDst.centerY() - boxHeight / 2;
		mCropBox.set(boxLeft, boxTop, boxLeft + boxWidth, boxTop + boxHeight);
		mConfigured = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (!mConfigured) {
			configure();
		}
		mDrawable.setBounds(mDrawableDst);
		mDrawable.draw(canvas);

		// Four bands round the box: full-width strips above and below, and side strips only as
		// tall as the box, so no area is shaded twice.
		canvas.drawRect(0, 0, getWidth(), mCropBox.top, mShadePaint);
		canvas.drawRect(0, mCropBox.bottom, getWidth(), getHeight(), mShadePaint);
		canvas.drawRect(0, mCropBox.top, mCropBox.left, mCropBox.bottom, mShadePaint);
		canvas.drawRect(mCropBox.right, mCropBox.top, getWidth(), mCropBox.bottom, mShadePaint);
		canvas.drawRect(mCropBox, mBoxPaint);
	}

	/**
	 * A touch that starts in the box drags it; the box stays within the picture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawable == null) {
			return false;
		}
		if (!mConfigured) {
			configure();
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDragging = mCropBox.contains((int) x, (int) y);
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				int dx = (int) (x - mLastX);
				int dy = (int) (y - mLastY);
				// Clamps the move so the box edges stay inside mDrawableDst: with the box 10px
				// right of the picture's left edge, a move of -30 becomes -10.
				dx = Math.max(mDrawableDst.left - mCropBox.left, Math.min(dx, mDrawableDst.right - mCropBox.right));
				dy = Math.max(mDrawableDst.top - mCropBox.top, Math.min(dy, mDrawableDst.bottom - mCropBox.bottom));
				mCropBox.offset(dx, dy);
				// The last point advances by the applied whole-pixel move rather than to the
				// finger, so the dropped fractions add up on slow drags. After an edge stops the
				// box, it moves back only once the finger returns past that spot.
				mLastX += dx;
				mLastY += dy;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return true;
	}

	/**
	 * The part of the picture under the crop box, in the picture's own pixels; null without a
	 * picture.
	 */
	public Bitmap getCropImage() {
		if (mDrawable == null) {
			return null;
		}
		if (!mConfigured) {
			configure();
		}
		Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
		// Bitmap pixels per drawn view pixel: a 1000-wide bitmap drawn 400 wide gives 2.5.
		float scaleX = (float) bitmap.getWidth() / mDrawableDst.width();
		float scaleY = (float) bitmap.getHeight() / mDrawableDst.height();
		int x = Math.round((mCropBox.left - mDrawableDst.left) * scaleX);
		int y = Math.round((mCropBox.top - mDrawableDst.top) * scaleY);
		// Capped at the bitmap's edge, since x and the width are rounded separately and together
		// can reach a pixel past it.
		int width = Math.min(Math.round(mCropBox.width() * scaleX), bitmap.getWidth() - x);
		int height = Math.min(Math.round(mCropBox.height() * scaleY), bitmap.getHeight() - y);
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	/**
	 * Lets go of the picture; the view shows nothing until the next setDrawable.
	 */
	public void clear() {
		mDrawable = null;
		mConfigured = false;
		invalidate();
	}
}
