/*
 * Listens to its own scrolling to choose the section whose header is pinned. It measures that
 * header view outside the normal layout and paints it over the rows after the children in
 * dispatchDraw. Only onScroll and setAdapter change mCurrentHeader and mHeaderOffset, and
 * dispatchDraw only reads them.
 */
package com.lorrivex.sp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrivex.sp.adapter.SectionedBaseAdapter;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the section at the top pinned
 * over the rows. When the next section's header scrolls up to it, the pinned header is pushed up
 * and out. Rows added with addHeaderView come before the sections and pin nothing.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private SectionedBaseAdapter mAdapter;
	private View mCurrentHeader;
	private int mCurrentSection = -1;
	private float mHeaderOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registers the view itself; AbsListView holds one scroll listener, so a later
		// setOnScrollListener call would take this one's place.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter is still shown by the list but pins nothing, since onScroll returns
		// early while mAdapter is null.
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mCurrentHeader = null;
		mCurrentSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Shifts past addHeaderView rows; a negative result means such a row is at the top.
		int position = firstVisibleItem - getHeaderViewsCount();
		if (mAdapter == null || mAdapter.getCount() == 0 || position < 0 || position >= mAdapter.getCount()) {
			mCurrentHeader = null;
			mHeaderOffset = 0;
			invalidate();
			return;
		}
		int section = mAdapter.getSectionForPosition(position);
		// The header view is asked for again only when the section changes, since the adapters
		// build a new view on every call.
		if (mCurrentHeader == null || section != mCurrentSection) {
			// The previous header view is passed in as the view to reuse.
			mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
			mCurrentSection = section;
			measureHeader();
		}
		mHeaderOffset = 0;
		int headerHeight = mCurrentHeader.getMeasuredHeight();
		// Scans the visible rows after the first for the next section header. If its top has moved
		// into the pinned header's height, the pinned one is raised by the overlap: a 40px header
		// with the next header's top at 25 gives an offset of -15.
		for (int i = 1; i < visibleItemCount; i++) {
			int next = position + i;
			if (next < mAdapter.getCount() && mAdapter.isSectionHeader(next)) {
				View child = getChildAt(i);
				if (child != null && child.getTop() < headerHeight) {
					mHeaderOffset = child.getTop() - headerHeight;
				}
				// Only the nearest following header matters, so the scan stops there even when it
				// is not close enough.
				break;
			}
		}
		invalidate();
	}

	private void measureHeader() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// EXACTLY at the list's inner width makes the header as wide as the rows; its height
		// follows a fixed layout height if one is set, else its content.
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams lp = mCurrentHeader.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		mCurrentHeader.measure(widthSpec, heightSpec);
		// Laid out at the origin because it is not a child; dispatchDraw moves the canvas to place
		// it.
		mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mCurrentHeader != null) {
			int saveCount = canvas.save();
			// Shifts by the left padding and the push-up offset, then clips to the header so
			// nothing it draws past its bounds lands on the rows.
			canvas.translate(getPaddingLeft(), mHeaderOffset);
			canvas.clipRect(0, 0, mCurrentHeader.getWidth(), mCurrentHeader.getMeasuredHeight());
			mCurrentHeader.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}
}
