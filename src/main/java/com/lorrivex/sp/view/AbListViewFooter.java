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
 * The pull-up footer of AbPullToRefreshView: a spinner and a tip, "load more" until the pull is
 * released far enough, then "loading".
 */
public class AbListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;

	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private int mState = -1;

	public AbListViewFooter(Context context) {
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
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText(R.string.loading);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTipsTextView.setText(R.string.load_more);
		}
		mState = state;
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
