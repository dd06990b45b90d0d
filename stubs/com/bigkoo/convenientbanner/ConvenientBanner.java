/*
 * Stands in for com.bigkoo.convenientbanner.ConvenientBanner of the ConvenientBanner library,
 * which no Maven registry serves. Only what MyIntegralActivity uses: the view in a layout and
 * setPages; the pages turn by themselves.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A banner of pages, one per item, that moves on to the next page every TURNING_TIME ms while it
 * is on screen, from the last back to the first.
 */
public class ConvenientBanner<T> extends FrameLayout {

	private static final long TURNING_TIME = 3000;

	private ViewPager viewPager;
	private boolean turning = false;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
			if (count > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			postDelayed(turnTask, TURNING_TIME);
		}
	};

	public ConvenientBanner(Context context) {
		super(context);
		init(context);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows one page per item, made by holders from holderCreator, and starts turning them.
	 */
	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> datas) {
		viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
		if (!turning) {
			turning = true;
			postDelayed(turnTask, TURNING_TIME);
		}
		return this;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (turning) {
			removeCallbacks(turnTask);
			postDelayed(turnTask, TURNING_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turnTask);
		super.onDetachedFromWindow();
	}
}
