package com.lorrivex.sp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrivex.sp.R;

/**
 * The pull-down header of AbPullToRefreshView: a spinner and a tip that follows the pull, from
 * "pull to refresh" to "release to refresh" to "refreshing".
 */
public class AbListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private int mState = -1;

	public AbListViewHeader(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = dip(10);
		setPadding(0, padding, 0, padding);

		mProgressBar = new ProgressBar(context);
		mProgressBar.setIndeterminate(true);
		LayoutParams barParams = new LayoutParams(dip(30), dip(30));
		barParams.rightMargin = dip(10);
		addView(mProgressBar, barParams);

		mTipsTextView = new TextView(context);
		addView(mTipsTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		setState(STATE_NORMAL);
	}

	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText(R.string.refreshing);
		} else if (state == STATE_READY) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTipsTextView.setText(R.string.release_to_refresh);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTipsTextView.setText(R.string.pull_to_refresh);
		}
		mState = state;
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
