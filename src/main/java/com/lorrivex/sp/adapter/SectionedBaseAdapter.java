/*
 * Resolves flat list positions by walking the cached per-section counts and adding one header row
 * before each section. Every lookup scans the sections from the first, so its cost grows with the
 * number of sections. Positions past the end map to section 0 at index 0 instead of failing.
 */
package com.lorrivex.sp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter over sections. The flat list holds, for every section, one header row followed by
 * that section's items: sections with 2 and 3 items give header 0 at 0, items at 1 and 2, header
 * 1 at 3 and items at 4 to 6. Subclasses give the sections; PinnedHeaderListView reads the mapping
 * to pin the header of the section on top. The section counts are read once and kept until
 * notifyDataSetChanged or notifyDataSetInvalidated, so a list keeps drawing the rows it has while
 * the data behind it is being emptied.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * ListView needs view types in the range 0 to getViewTypeCount minus 1, so these two values
	 * pair with the 2 returned below.
	 */
	private static final int ITEM_VIEW_TYPE = 0;
	private static final int HEADER_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** The kept count of each section; null until asked for after a change was notified. */
	private int[] counts;

	/**
	 * Calls getSectionCount once and getCountForSection once per section, then reuses the array
	 * until a notify clears it.
	 */
	private int[] counts() {
		if (counts == null) {
			counts = new int[getSectionCount()];
			for (int i = 0; i < counts.length; i++) {
				counts[i] = getCountForSection(i);
			}
		}
		return counts;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cleared before super, so the list's re-query after the notification reads fresh counts.
		counts = null;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		counts = null;
		super.notifyDataSetInvalidated();
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (int sectionCount : counts()) {
			// Each section adds one header row: counts [2, 3] give 3 + 4 = 7, a section with no
			// items still gives its header row, and no sections give 0.
			count += sectionCount + 1;
		}
		return count;
	}

	/**
	 * A header row has no item, so it gives null.
	 */
	@Override
	public final Object getItem(int position) {
		if (isSectionHeader(position)) {
			return null;
		}
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	/**
	 * A header row gives -1.
	 */
	@Override
	public final long getItemId(int position) {
		if (isSectionHeader(position)) {
			return -1;
		}
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The section is worked out first because header rows and item rows both need it.
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	/**
	 * Headers and items are kept apart, so a recycled header is never handed to getItemView.
	 */
	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * The section a flat position belongs to, its header included.
	 */
	public final int getSectionForPosition(int position) {
		int[] counts = counts();
		int sectionStart = 0;
		for (int i = 0; i < counts.length; i++) {
			int sectionEnd = sectionStart + counts[i] + 1;
			// Tracing position 5 with counts [2, 3]: section 0 ends at 3 and 5 is not below it,
			// section 1 ends at 7, so the result is 1.
			if (position < sectionEnd) {
				return i;
			}
			sectionStart = sectionEnd;
		}
		return 0;
	}

	/**
	 * The index of a flat position within its section; the header row gives -1.
	 */
	public final int getPositionInSectionForPosition(int position) {
		int[] counts = counts();
		int sectionStart = 0;
		for (int i = 0; i < counts.length; i++) {
			int sectionEnd = sectionStart + counts[i] + 1;
			if (position < sectionEnd) {
				// With counts [2, 3], position 3 gives 3 - 3 - 1 = -1, which is the header of
				// section 1, and position 5 gives 1.
				return position - sectionStart - 1;
			}
			sectionStart = sectionEnd;
		}
		// A position past the end gives 0, so isSectionHeader is false for it.
		return 0;
	}

	public final boolean isSectionHeader(int position) {
		// Works because only a header row yields -1.
		return getPositionInSectionForPosition(position) == -1;
	}
}
