/*
 * Stands in for com.bigkoo.convenientbanner.ConvenientBanner of the ConvenientBanner library,
 * which no Maven registry serves. Only what MyIntegralActivity uses: the view in a layout and
 * setPages.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A banner of pages, one per item, that the user swipes through.
 */
public class ConvenientBanner<T> extends FrameLayout {

	private ViewPager viewPager;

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
	 * Shows one page per item, made by holders from holderCreator.
	 */
	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> datas) {
		// Only sets a plain adapter, so this banner neither loops its pages nor turns them by
		// itself as ConvenientBanner can.
		viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
		return this;
	}
}
