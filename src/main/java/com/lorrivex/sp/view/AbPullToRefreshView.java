/*
 * Handles every pull by moving one thing: the header's top margin inside this vertical layout,
 * which shifts the list and footer with it. onInterceptTouchEvent records the press and takes the
 * gesture once isRefreshViewScroll accepts a move. onTouchEvent then shifts the margin on each
 * move through changingHeaderViewTopMargin. On release it either commits to refreshing or loading
 * or snaps back. mPullRefreshing and mPullLoading block new pulls until the matching finish method
 * is called. The footer, its height and the list are set up only in onFinishInflate, that is, when
 * the view is inflated from a layout.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * A vertical layout around a list (the first AdapterView among its children in the layout file).
 * Pulling down while the list is at its top shows the header, and releasing it once fully shown
 * calls onHeaderRefresh; pulling up while the list shows its last row brings up the footer, and
 * releasing it once fully shown calls onFooterLoad. The header (and with it the list and footer)
 * moves through the header's top margin: -header height when idle, 0 while refreshing,
 * -(header + footer height) while loading. The header or footer stays shown until
 * onHeaderRefreshFinish or onFooterLoadFinish; no second pull starts before that.
 */
public class AbPullToRefreshView extends LinearLayout {

	/**
	 * Direction of the pull in progress; set in isRefreshViewScroll and read on every move and on
	 * release.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	/** The header moves by this part of the finger's way. */
	private static final float PULL_RESISTANCE = 0.3f;

	private AbListViewHeader mHeaderView;
	private AbListViewFooter mFooterView;
	private AdapterView<?> mAdapterView;
	/**
	 * Measured once, unconstrained, at construction; every margin target below is derived from it
	 * and from the footer height.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	/**
	 * Screen-relative Y (getRawY) of the last handled event; onTouchEvent advances it on each move
	 * so deltas there are per event.
	 */
	private int mLastMotionY;
	/**
	 * Smallest move, in pixels, that counts as a pull; shorter moves stay with the list so taps
	 * and small scrolls still reach it.
	 */
	private int mTouchSlop;
	private int mPullState;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new AbListViewHeader(context);
		// The header must be measured before it is added so its height is known; a top margin of
		// minus that height then places it just above the layout's top edge, out of sight.
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	/**
	 * Adds the footer after the children of the layout file and finds the list among them.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added last, so it sits below the list and comes into view only when the header margin
		// goes further negative and lifts everything up.
		mFooterView = new AbListViewFooter(getContext());
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// Only the first AdapterView child is used; without one, mAdapterView stays null and
		// isRefreshViewScroll never starts a pull.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
				break;
			}
		}
	}

	private void measureView(View child) {
		// UNSPECIFIED lets the row take the height its content and padding ask for.
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the press is recorded here; the list still receives it and scrolls normally
			// until a move qualifies as a pull.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionY is not advanced here, so the delta is from the press. Returning true
			// takes the rest of the gesture from the list, and later events go to onTouchEvent.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// On the first move after interception this is the whole distance since the press;
			// after that it is the distance since the previous move.
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToLoad(deltaY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// 0 means the whole header is in view. Example: header 60px, idle margin -60, a
				// finger 200px down gives 0.3 * 200 = 60, so the margin reaches 0 and refreshing
				// starts.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					// Released too early: snap back to idle with no callback.
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// Pulling up makes the margin more negative, and the footer is fully shown a
				// further footer height past the idle margin. Example: header 60, footer 50, so
				// the margin must reach -110, about 167px of finger travel (50 / 0.3).
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerLoading();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		// Consumes every event so the rest of the gesture keeps coming here.
		return true;
	}

	/**
	 * Whether a move of deltaY starts a pull: down with the list at its top (or empty), or up with
	 * its last row fully shown. Sets mPullState to the direction.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull while a refresh or load is pending, without a list, or for a move within the
		// touch slop.
		if (mPullRefreshing || mPullLoading || mAdapterView == null || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0) {
			if (!mEnablePullRefresh) {
				return false;
			}
			View child = mAdapterView.getChildAt(0);
			// An empty list (no first child) can always be pulled down; otherwise the first row
			// must be position 0 with its top not scrolled above the list's top padding.
			if (child == null
					|| (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
		} else {
			// A pull-up needs the last child's bottom within the list's height and the last
			// visible position to be the adapter's last item; an empty list has no last child, so
			// it never loads.
			View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			if (lastChild != null && lastChild.getBottom() <= mAdapterView.getHeight()
					&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (newTopMargin >= 0) {
			mHeaderView.setState(AbListViewHeader.STATE_READY);
		} else {
			mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
		}
	}

	private void footerPrepareToLoad(int deltaY) {
		// Unlike the header, the footer's tip does not change during the pull; only the margin
		// moves.
		changingHeaderViewTopMargin(deltaY);
	}

	/**
	 * Moves the header by a part of deltaY. A pull down that turns back stops at the idle place,
	 * and so does a pull up that turns back.
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Example: margin -60 and deltaY 20 give -60 + 20 * 0.3 = -54; the float is cast to int
		// when stored.
		float newTopMargin = params.topMargin + deltaY * PULL_RESISTANCE;
		if (mPullState == PULL_DOWN_STATE && newTopMargin < -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		}
		if (mPullState == PULL_UP_STATE && newTopMargin > -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		}
		setHeaderTopMargin((int) newTopMargin);
		return (int) newTopMargin;
	}

	private void headerRefreshing() {
		mPullRefreshing = true;
		mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
		// Margin 0 holds the header fully in view while the listener works.
		setHeaderTopMargin(0);
		if (mOnHeaderRefreshListener != null) {
			// Called after the state change, so a listener that calls onHeaderRefreshFinish at
			// once leaves the view idle.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mPullLoading = true;
		mFooterView.setState(AbListViewFooter.STATE_LOADING);
		// Hides the header and lifts the list by exactly the footer height, so the footer stays in
		// view while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again requests a new layout, and that is what moves the children;
		// invalidate alone would only redraw.
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * Hides the header and lets the next pull start.
	 */
	public void onHeaderRefreshFinish() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
		mPullRefreshing = false;
	}

	/**
	 * Hides the footer and lets the next pull start.
	 */
	public void onFooterLoadFinish() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterView.setState(AbListViewFooter.STATE_NORMAL);
		mPullLoading = false;
	}

	/**
	 * With false, pulling down does nothing; pulling up still loads.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener footerLoadListener) {
		mOnFooterLoadListener = footerLoadListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}
