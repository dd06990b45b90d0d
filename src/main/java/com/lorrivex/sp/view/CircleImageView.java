/*
 * Draws the picture itself rather than leaving it to ImageView. Each onDraw turns the drawable
 * into a bitmap and builds a shader that scales and centres that bitmap over a circle. It fills
 * the circle through that shader, then strokes the optional ring. The circle is the largest that
 * fits inside the padding, centred on the whole view, and the ring lies inside that circle, so it
 * adds nothing to the size.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorrivex.sp.R;

/**
 * An ImageView that shows its picture cropped to the largest centred circle, with a ring of
 * border_width in border_color round it (attributes of CircularImage; no ring by default).
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mShaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImage, defStyle, 0);
		// Defaults are kept when an attribute is absent; the one-argument constructor reads no
		// attributes, so it always has no ring.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircularImage_border_width, mBorderWidth);
		mBorderColor = a.getColor(R.styleable.CircularImage_border_color, mBorderColor);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = getBitmap(getDrawable());
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: a 100x80 view with 10px padding all round gives min(80, 60) / 2 = 30 as outer
		// radius; with a 4px border the picture circle has radius 26.
		float outerRadius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = outerRadius - mBorderWidth;

		// The picture is scaled to cover the circle and centred on it.
		float diameter = radius * 2;
		// The larger ratio makes the picture's short side fill the diameter while the long side
		// overflows and is cut by the circle. Example: diameter 52 and a 200x100 bitmap give
		// max(0.26, 0.52) = 0.52, or 104x52.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		// Moves the scaled picture's centre onto (cx, cy).
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);

		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so this radius puts the ring between radius and
			// outerRadius, right against the picture.
			canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * The drawable as a bitmap; a drawable that is not a bitmap is drawn into one of its own size,
	 * or of the view's size when it has none.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports 0 or less, so the view's size is used for that
		// side.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
