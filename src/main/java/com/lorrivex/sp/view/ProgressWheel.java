/*
 * Precomputes four nested rectangles from the view size. Through them it fills the inner circle
 * and strokes the rim and its two contours, then draws the text lines centred as a block. Spinning
 * is a redraw loop. Each onDraw while spinning advances progress by spinSpeed degrees and posts
 * the next frame after delayMillis, so the speed depends on both values. Paints are rebuilt only
 * in onSizeChanged, so colours and widths read in the constructor apply from the first size change
 * on.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorrivex.sp.R;

/**
 * A round busy indicator: a filled circle inside a rim with an outer and inner contour, a bar
 * running round the rim while spinning, and a text in the middle (one line per "\n"). The look
 * comes from the ProgressWheel attributes of the layout.
 */
public class ProgressWheel extends View {

	/**
	 * Used as the arc's sweep in degrees when drawn, though it is read from the layout as a
	 * dimension.
	 */
	private int barLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int textSize = 20;
	private int contourSize = 0;
	/** Degrees the bar moves on each frame. */
	private int spinSpeed = 2;
	/** Milliseconds between two frames. */
	private int delayMillis = 0;

	private int barColor = 0xAA000000;
	private int contourColor = 0xAA000000;
	private int circleColor = 0x00000000;
	private int rimColor = 0xAADDDDDD;
	private int textColor = 0xFF000000;

	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint contourPaint = new Paint();

	private RectF circleBounds = new RectF();
	private RectF innerCircleBounds = new RectF();
	private RectF circleOuterContour = new RectF();
	private RectF circleInnerContour = new RectF();

	/**
	 * Start of the bar in degrees, kept within 0 to 359; drawn at progress - 90 so that 0 is the
	 * top of the circle.
	 */
	private int progress = 0;
	private boolean isSpinning = false;
	/**
	 * Empty until setText, so no text is drawn by default.
	 */
	private String[] splitText = {};

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
		rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
		spinSpeed = a.getInteger(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
		delayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillis, delayMillis);
		// A negative delay is raised to 0, which posts each frame with no wait.
		if (delayMillis < 0) {
			delayMillis = 0;
		}
		barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);
		barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength, barLength);
		textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, textSize);
		textColor = a.getColor(R.styleable.ProgressWheel_textColor, textColor);
		if (a.hasValue(R.styleable.ProgressWheel_text)) {
			setText(a.getString(R.styleable.ProgressWheel_text));
		}
		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
		circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
		contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, contourColor);
		contourSize = (int) a.getDimension(R.styleable.ProgressWheel_contourSize, contourSize);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds depend on the size and paints on the attribute values, so both are set here
		// before a draw at the new size.
		setupBounds(w, h);
		setupPaints();
		invalidate();
	}

	private void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		contourPaint.setColor(contourColor);
		contourPaint.setAntiAlias(true);
		contourPaint.setStyle(Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);
	}

	/**
	 * The wheel is the largest square that fits the padded view, centred in it.
	 */
	private void setupBounds(int w, int h) {
		// Example: in a 200x200 view with no padding and barWidth 20, the square is 200 and
		// circleBounds runs from 20 to 180, so a 20px bar stroked on it spans 10 to 30 and stays
		// inside the view.
		int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		int left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
		int top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;

		circleBounds.set(left + barWidth, top + barWidth, left + size - barWidth, top + size - barWidth);
		// Inset by half the rim width, the rim stroke's inner edge, so the filled circle meets the
		// rim with no gap.
		innerCircleBounds.set(circleBounds.left + rimWidth / 2.0f, circleBounds.top + rimWidth / 2.0f,
				circleBounds.right - rimWidth / 2.0f, circleBounds.bottom - rimWidth / 2.0f);
		// Half a contour width inside the rim's inner edge, so the inner contour's stroke lies
		// just inside the rim without overlapping it.
		circleInnerContour.set(circleBounds.left + rimWidth / 2.0f + contourSize / 2.0f,
				circleBounds.top + rimWidth / 2.0f + contourSize / 2.0f,
				circleBounds.right - rimWidth / 2.0f - contourSize / 2.0f,
				circleBounds.bottom - rimWidth / 2.0f - contourSize / 2.0f);
		// Mirrors the inner contour on the rim's outer edge.
		circleOuterContour.set(circleBounds.left - rimWidth / 2.0f - contourSize / 2.0f,
				circleBounds.top - rimWidth / 2.0f - contourSize / 2.0f,
				circleBounds.right + rimWidth / 2.0f + contourSize / 2.0f,
				circleBounds.bottom + rimWidth / 2.0f + contourSize / 2.0f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Start 360 with sweep 360 draws a full circle; the fill comes first so the rim and
		// contours are stroked over it.
		canvas.drawArc(innerCircleBounds, 360, 360, false, circlePaint);
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		canvas.drawArc(circleOuterContour, 360, 360, false, contourPaint);
		canvas.drawArc(circleInnerContour, 360, 360, false, contourPaint);
		if (isSpinning) {
			// Drawn after the rim so the bar covers it; the -90 turns drawArc's start from the
			// right-hand side to the top.
			canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);
		}
		float textHeight = textPaint.descent() - textPaint.ascent();
		// Distance from a line's vertical middle to its baseline. Example: ascent -15 and descent
		// 5 give height 20 and offset 10 - 5 = 5.
		float verticalTextOffset = (textHeight / 2) - textPaint.descent();
		// Middle of the first line, chosen so the block is centred: three 20px lines put it 20px
		// above the view's middle.
		float firstLine = getHeight() / 2 - textHeight * (splitText.length - 1) / 2;
		for (int i = 0; i < splitText.length; i++) {
			float horizontalTextOffset = textPaint.measureText(splitText[i]) / 2;
			canvas.drawText(splitText[i], getWidth() / 2 - horizontalTextOffset,
					firstLine + i * textHeight + verticalTextOffset, textPaint);
		}
		if (isSpinning) {
			// Wraps within 0 to 359: with spinSpeed 2, 358 is followed by 0.
			progress = (progress + spinSpeed) % 360;
			// Posting from onDraw is what keeps the loop running; it ends on the first draw after
			// isSpinning is cleared.
			postInvalidateDelayed(delayMillis);
		}
	}

	/**
	 * Starts the bar running round; it runs until stopSpinning.
	 */
	public void spin() {
		isSpinning = true;
		// postInvalidate can be called from any thread; the draw it causes starts the loop.
		postInvalidate();
	}

	/**
	 * Stops the bar and puts it back to the top.
	 */
	public void stopSpinning() {
		isSpinning = false;
		progress = 0;
		postInvalidate();
	}

	/**
	 * Shows the text in the middle, one line per "\n".
	 */
	public void setText(String text) {
		// Java's split drops trailing empty strings, so a trailing "\n" adds no empty line.
		splitText = text.split("\n");
		invalidate();
	}
}
