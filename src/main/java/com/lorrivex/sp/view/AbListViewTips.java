/*
 * Builds, in code and with no layout file, the horizontal row that header and footer both reuse;
 * subclasses change it only through show.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row shared by AbPullToRefreshView's header and footer: a spinner beside a tip text.
 */
abstract class AbListViewTips extends LinearLayout {

	protected ProgressBar mProgressBar;
	private TextView mTipsTextView;

	AbListViewTips(Context context) {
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
	}

	private int dip(int value) {
		// Rounds to the nearest pixel: at density 1.5, dip(10) is 10 * 1.5 + 0.5 = 15.5, cast down
		// to 15.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows the tip, with the spinner turning or hidden. */
	protected void show(boolean spinning, int tip) {
		// INVISIBLE rather than GONE keeps the bar's width, so the tip text does not shift
		// sideways when the spinner appears or hides.
		mProgressBar.setVisibility(spinning ? View.VISIBLE : View.INVISIBLE);
		mTipsTextView.setText(tip);
	}
}
