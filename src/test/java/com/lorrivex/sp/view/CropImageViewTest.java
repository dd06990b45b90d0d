/*
 * Lays out a CropImageView at 400x200 over a 200x100 two-colour picture, drags the crop box with
 * touch events and checks that getCropImage returns the picture pixels under the box. The box is
 * 100 view pixels across, which at the doubled drawing scale is 50 picture pixels, so each crop is
 * 50x50.
 */
package com.lorrivex.sp.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

	@Test
	public void draggedBoxReturnsThePicturePixelsUnderIt() {
		Context context = RuntimeEnvironment.getApplication();
		// 200x100: left half red, right half blue; drawn twice as large on a 400x200 view.
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		int[] pixels = new int[200 * 100];
		for (int i = 0; i < pixels.length; i++) {
			// The column is i % 200, so columns 0..99 are red and 100..199 are blue.
			pixels[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
		}
		picture.setPixels(pixels, 0, 200, 0, 0, 200, 100);

		CropImageView view = new CropImageView(context);
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// The view already has its 400x200 bounds when the picture is set.
		view.layout(0, 0, 400, 200);
		view.setDrawable(new BitmapDrawable(context.getResources(), picture), 100, 100);

		// The box starts in the middle (view 150..250), across both halves; drag it 100 px left.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
		// Moving from x 200 to 100 shifts the box to view 50..150, which is picture columns
		// 25..74, all red.
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));

		Bitmap crop = view.getCropImage();
		assertEquals(50, crop.getWidth());
		assertEquals(50, crop.getHeight());
		int[] cropped = new int[50 * 50];
		crop.getPixels(cropped, 0, 50, 0, 0, 50, 50);
		for (int pixel : cropped) {
			assertEquals(Color.RED, pixel);
		}

		// Dragged past the right edge, the box stops at it: the picture's last 50 columns.
		view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A 400 px move right would put the box at 450..550; it stops at 300..400, picture columns
		// 150..199, all blue. No ACTION_UP follows, so the crop is read while the drag is still in
		// progress.
		view.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 500, 100, 0));
		crop = view.getCropImage();
		crop.getPixels(cropped, 0, 50, 0, 0, 50, 50);
		for (int pixel : cropped) {
			assertEquals(Color.BLUE, pixel);
		}
	}
}
