/*
 * Shows a picture through two matrices: mBaseMatrix fits and centres the drawable in the padded
 * view, and mSuppMatrix holds pinch, double-tap and drag changes in view coordinates. Every change
 * goes through checkAndDisplayMatrix, which maps the drawable's bounds through both matrices and
 * shifts mSuppMatrix to centre the picture or close gaps. It also records whether the left or
 * right edge is reached, then sets the image matrix. A new drawable or a changed frame calls
 * update, which drops all zoom and refits. Each touch-down asks the parent not to intercept, and a
 * scroll that pushes against a reached edge hands the drag back to the parent.
 */
package com.lorrivex.sp.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted and centred, zooms by pinch (1x to 3x) and by
 * double tap (1x, 1.75x, 3x, then back to 1x, animated), and pans a zoomed picture by drag.
 * While the picture is zoomed the parent (a pager) does not take the drag, until the picture's
 * edge is reached.
 */
public class PhotoView extends ImageView {

	/**
	 * Scales are multiples of the fitted size, read from mSuppMatrix alone, so 1.0 means the
	 * picture exactly fitted.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;
	/**
	 * Milliseconds, compared against differences of System.currentTimeMillis in AnimatedZoom.
	 */
	private static final int ZOOM_DURATION = 200;

	/** Fits the picture into the view. */
	private final Matrix mBaseMatrix = new Matrix();
	/** The zoom and pan on top of the fit. */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch objects reused on every gesture frame; each is overwritten before it is read, so
	 * none carries state between calls.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final RectF mDisplayRect = new RectF();

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	/** Whether the picture's left or right edge is at the view's edge. */
	private boolean mAtLeftEdge = true;
	private boolean mAtRightEdge = true;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass directly because the override below drops every scale type;
		// ImageView applies setImageMatrix only in MATRIX mode.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Skips the step when a bound is reached and the pinch pushes past it. Otherwise
				// the factor is clamped to land on the bound: scale 2.5 with factor 1.5 becomes
				// min(1.5, 3/2.5) = 1.2, giving exactly 3.0.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
					mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A pinch also produces scroll callbacks; ignoring them keeps the picture from
				// sliding while it scales.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				// The distances are the previous position minus the current one, so they are
				// negated to move the picture with the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				// At the edge the drag goes on to the parent, which can then turn the page.
				ViewParent parent = getParent();
				// distanceX < 0 means the finger moves right; if the left edge already shows, the
				// picture cannot follow, so the parent may intercept. The right edge is the mirror
				// case. The flags are the ones checkAndDisplayMatrix has just set.
				if (parent != null && ((mAtLeftEdge && distanceX < 0) || (mAtRightEdge && distanceX > 0))) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target;
				// Thresholds rather than exact values, so a pinched scale goes to the next mark:
				// 1.2 gives 1.75, 2.0 gives 3.0, and 3.0 gives 1.0.
				if (scale < MID_SCALE) {
					target = MID_SCALE;
				} else if (scale < MAX_SCALE) {
					target = MAX_SCALE;
				} else {
					target = MIN_SCALE;
				}
				post(new AnimatedZoom(scale, target, e.getX(), e.getY()));
				return true;
			}
		});
	}

	/**
	 * Ignores every scale type, including one from layout attributes, so the image matrix stays in
	 * force.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		// The view always draws through its own matrix.
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets an android:src picture before these fields exist; the
		// first layout fits it.
		if (mScaleDetector != null) {
			update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		update();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// Only a real frame change refits; a layout pass with the same frame keeps the current
		// zoom and pan.
		if (changed) {
			update();
		}
		return changed;
	}

	/**
	 * Fits a new picture or view size afresh, at 1x.
	 */
	private void update() {
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			setImageMatrix(mBaseMatrix);
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// CENTER keeps the aspect ratio: a 400×200 picture in a 300×300 area scales by 0.75 to
		// 300×150 and moves down by 75.
		mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		checkAndDisplayMatrix();
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the x scale is read; every scaling here is uniform, and translation does not change
		// it.
		return mValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// postConcat applies mSuppMatrix after the fit, so focus points and drag distances work in
		// view pixels.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * Keeps the picture on screen: a side smaller than the view is centred, a larger side leaves
	 * no gap at its edges.
	 */
	private void checkAndDisplayMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float deltaX = 0;
		float deltaY = 0;
		// A side no larger than the view is centred: with view height 300, picture height 150 and
		// top 100, deltaY = 75 - 100 = -25. A taller picture moves only when a gap shows above or
		// below.
		if (mDisplayRect.height() <= viewHeight) {
			deltaY = (viewHeight - mDisplayRect.height()) / 2 - mDisplayRect.top;
		} else if (mDisplayRect.top > 0) {
			deltaY = -mDisplayRect.top;
		} else if (mDisplayRect.bottom < viewHeight) {
			deltaY = viewHeight - mDisplayRect.bottom;
		}
		// A centred picture counts as being at both edges, and one moved flush to a side counts as
		// being at that side.
		if (mDisplayRect.width() <= viewWidth) {
			deltaX = (viewWidth - mDisplayRect.width()) / 2 - mDisplayRect.left;
			mAtLeftEdge = true;
			mAtRightEdge = true;
		} else if (mDisplayRect.left >= 0) {
			deltaX = -mDisplayRect.left;
			mAtLeftEdge = true;
			mAtRightEdge = false;
		} else if (mDisplayRect.right <= viewWidth) {
			deltaX = viewWidth - mDisplayRect.right;
			mAtLeftEdge = false;
			mAtRightEdge = true;
		} else {
			mAtLeftEdge = false;
			mAtRightEdge = false;
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The parent keeps out while the drag may belong to the picture.
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		// The scale detector runs first, so isInProgress is current by the time onScroll checks
		// it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * One frame of the double-tap zoom after another, about the tap point, over ZOOM_DURATION.
	 */
	private class AnimatedZoom implements Runnable {
		private final float mFocalX;
		private final float mFocalY;
		private final long mStartTime;
		private final float mZoomStart;
		private final float mZoomEnd;

		AnimatedZoom(float currentZoom, float targetZoom, float focalX, float focalY) {
			mFocalX = focalX;
			mFocalY = focalY;
			mStartTime = System.currentTimeMillis();
			mZoomStart = currentZoom;
			mZoomEnd = targetZoom;
		}

		@Override
		public void run() {
			// t grows linearly with elapsed time and is capped at 1, so the last frame lands on
			// mZoomEnd exactly: from 1.0 to 1.75, 100 ms in gives t = 0.5 and scale 1.375.
			float t = Math.min(1f, (float) (System.currentTimeMillis() - mStartTime) / ZOOM_DURATION);
			float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
			// postScale multiplies the present scale, so the step is the ratio of wanted to
			// present: going from 1.2 to 1.375 gives about 1.146.
			float deltaScale = scale / getScale();
			mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
			checkAndDisplayMatrix();
			if (t < 1f) {
				postOnAnimationCompat(this);
			}
		}
	}

	private void postOnAnimationCompat(Runnable runnable) {
		// From API 16 the runnable goes to SDK16.postOnAnimation; older versions wait 16 ms, about
		// one frame at 60 frames per second.
		if (Build.VERSION.SDK_INT >= 16) {
			SDK16.postOnAnimation(this, runnable);
		} else {
			postDelayed(runnable, 16);
		}
	}
}
