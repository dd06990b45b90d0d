/*
 * Builds MainActivity under Robolectric with native graphics and lets the main looper run for a
 * few seconds so that startup work can finish. It then draws the window's decor view into a
 * bitmap, saves that bitmap as a PNG and walks the view tree to print the visible texts. start
 * drives the whole run, and printTexts is its recursive helper that skips hidden subtrees
 * entirely.
 */
package com.lorrivex.sp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host (Robolectric): MainActivity through the manifest's application,
 * against the stand-in server; saves target/start.png and prints the texts on screen.
 * Run by the README's start command (mvn test -Dtest=Start), not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// There are 150 rounds of idling the main looper and sleeping 20 ms, about 3 seconds in
		// all. In that time, work posted to the main thread from other threads can arrive and run,
		// whereas one idle runs only what is already queued.
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved to target/start.png; texts on screen:");
		printTexts(root);
	}

	private void printTexts(View view) {
		// A hidden view hides its whole subtree, so the walk stops here for both GONE and
		// INVISIBLE without visiting any children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are skipped, and so are buttons and edit fields, which are TextView
		// subclasses, so only real words are printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
