/*
 * Paints a circle before TextView draws its text, and forces a square measured size so the circle
 * can fill the view.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round badge: the text centred on a filled circle. setBackgroundColor gives the circle's
 * colour instead of filling the whole view. The badge is as wide as it is high, the larger of
 * the two.
 */
public class CircleView extends TextView {

	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCirclePaint.setColor(Color.RED);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Not passed to super, so the view keeps no background fill of its own and only the circle
		// changes colour; it is red until set.
		mCirclePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: text measured 40x24 becomes 40x40, so short, wide text gets a circle as wide as
		// the text.
		int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
		// Drawn after the circle so the text lies on top.
		super.onDraw(canvas);
	}
}
