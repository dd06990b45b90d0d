/*
 * Checks how SectionedBaseAdapter flattens sections into one list with a header row before each
 * section, using an anonymous subclass that reads the counts array. The first test walks all eight
 * flat positions and their items, ids and view types. The second edits counts in place and shows
 * that the adapter keeps its cached total until notifyDataSetChanged or notifyDataSetInvalidated
 * is called. JUnit builds a new test instance per method, so one test's array edits never reach
 * the other.
 */
package com.lorrivex.sp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionedBaseAdapterTest {

	/** Sections of 2, 0 and 3 items; an item is "section:position". */
	private final int[] counts = { 2, 0, 3 };

	private final SectionedBaseAdapter adapter = new SectionedBaseAdapter() {

		@Override
		public Object getItem(int section, int position) {
			return section + ":" + position;
		}

		@Override
		public long getItemId(int section, int position) {
			// Ids pack section and position into one number: section 2, position 1 gives 21, which
			// the first test expects at flat position 6.
			return section * 10 + position;
		}

		@Override
		public int getSectionCount() {
			return counts.length;
		}

		@Override
		public int getCountForSection(int section) {
			return counts[section];
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			return null;
		}
	};

	@Test
	public void flatPositionsMapToSectionsWithOneHeaderEach() {
		// 0 H0, 1 0:0, 2 0:1, 3 H1, 4 H2, 5 2:0, 6 2:1, 7 2:2
		assertEquals(8, adapter.getCount());
		// Section 1 is empty but still owns a header at flat position 3, so an empty section is
		// never skipped.
		int[] sections = { 0, 0, 0, 1, 2, 2, 2, 2 };
		// -1 marks a header row, and isSectionHeader must agree with it at every position.
		int[] inSection = { -1, 0, 1, -1, -1, 0, 1, 2 };
		for (int position = 0; position < 8; position++) {
			assertEquals(sections[position], adapter.getSectionForPosition(position));
			assertEquals(inSection[position], adapter.getPositionInSectionForPosition(position));
			assertEquals(inSection[position] == -1, adapter.isSectionHeader(position));
		}
		assertEquals("0:1", adapter.getItem(2));
		assertEquals("2:2", adapter.getItem(7));
		assertEquals(21L, adapter.getItemId(6));
		// A header row and an item row must report different view types.
		assertTrue(adapter.getItemViewType(3) != adapter.getItemViewType(5));
		assertFalse(adapter.isSectionHeader(5));
	}

	@Test
	public void countsAreKeptUntilAChangeIsNotified() {
		assertEquals(8, adapter.getCount());
		// The array edit alone must not change the cached total or the item at flat position 2.
		counts[0] = 0;
		assertEquals(8, adapter.getCount());
		assertEquals("0:1", adapter.getItem(2));
		adapter.notifyDataSetChanged();
		// With counts 0, 0, 3 the rows are H0, H1, H2, 2:0, 2:1, 2:2: three headers and three
		// items make 6, and flat position 2 is now the header of section 2.
		assertEquals(6, adapter.getCount());
		assertEquals(2, adapter.getSectionForPosition(2));
		counts[2] = 1;
		adapter.notifyDataSetInvalidated();
		// With counts 0, 0, 1 there are three headers and one item, so 4; invalidation refreshes
		// the cache just as a change notice does.
		assertEquals(4, adapter.getCount());
	}
}
