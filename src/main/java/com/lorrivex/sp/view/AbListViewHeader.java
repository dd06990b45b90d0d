/*
 * Maps the header's three states to the spinner and tip, so the pull-to-refresh layout only calls
 * setState as the pull moves and ends; a repeated call with the current state does nothing.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorrivex.sp.R;

/**
 * The pull-down header of AbPullToRefreshView: a spinner and a tip that follows the pull, from
 * "pull to refresh" to "release to refresh" to "refreshing".
 */
public class AbListViewHeader extends AbListViewTips {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	/**
	 * -1 matches no state, so the constructor's first setState always updates the row.
	 */
	private int mState = -1;

	public AbListViewHeader(Context context) {
		super(context);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			show(true, R.string.refreshing);
		} else if (state == STATE_READY) {
			show(false, R.string.release_to_refresh);
		} else {
			show(false, R.string.pull_to_refresh);
		}
		mState = state;
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
