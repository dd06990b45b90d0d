/*
 * Keeps the footer's spinner and tip in step with its state; the pull-to-refresh layout sets
 * loading when a pull-up is released far enough, and normal when loading finishes.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorrivex.sp.R;

/**
 * The pull-up footer of AbPullToRefreshView: a spinner and a tip, "load more" until the pull is
 * released far enough, then "loading".
 */
public class AbListViewFooter extends AbListViewTips {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;

	/**
	 * Starts at -1, which matches neither state, so the constructor's setState(STATE_NORMAL) is
	 * not skipped by the equality check.
	 */
	private int mState = -1;

	public AbListViewFooter(Context context) {
		super(context);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		if (state == STATE_LOADING) {
			show(true, R.string.loading);
		} else {
			show(false, R.string.load_more);
		}
		mState = state;
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
