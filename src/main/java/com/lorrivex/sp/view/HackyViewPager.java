/*
 * Only interception is guarded; when it throws, the pager does not take the event, and the pager's
 * own onTouchEvent is unchanged.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages. A pinch that ends on a page can leave ViewPager asking for a
 * pointer that is gone, which throws IllegalArgumentException; such an event is not taken.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False means the pager does not take the gesture, so it stays with the child page.
			return false;
		}
	}
}
