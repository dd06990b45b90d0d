/*
 * Wraps View.postOnAnimation, an API 16 call, to run r on the next animation frame.
 */
package com.lorrivex.sp.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
		
	}
	
}
