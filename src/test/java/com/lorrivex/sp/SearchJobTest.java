/*
 * Drives SearchActivity against the test server. The search() helper types a keyword, presses
 * search and waits until the result list holds three items, while DbAdapter's search history is
 * read directly. The first test goes from the main screen's search bar to the results, into the
 * saved history of a new search screen, past a keyword with no match, and back. The second checks
 * that blank input is ignored, spaces are trimmed, a repeat is stored once, and the clear button
 * empties the history.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivex.sp.db.adapter.DbAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Search from the news home's search bar: matches, the saved history and its rules. */
public class SearchJobTest extends ServerJobTest {

	@Test
	public void searchListsMatchesAndRecordsHistory() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.searchLayout).performClick();
		// The same intent is reused to build both search screens.
		Intent intent = shadowOf(main).getNextStartedActivity();
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		// With no saved keyword yet the empty-history view shows.
		assertTrue(waitFor(() -> search.findViewById(R.id.none_history).getVisibility() == View.VISIBLE));
		final ListView results = search(search, "tea");
		assertEquals(View.VISIBLE, results.getVisibility());
		results.performItemClick(null, 0, results.getAdapter().getItemId(0));
		assertEquals(TraceInfoActivity.class.getName(),
				shadowOf(search).getNextStartedActivity().getComponent().getClassName());

		// the next search screen shows the keyword first; choosing it searches again
		final SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		final ListView history = (ListView) again.findViewById(R.id.mListView);
		// The history list gets its adapter once the saved keywords are loaded; the latest keyword
		// comes first.
		assertTrue(waitFor(() -> history.getAdapter() != null));
		assertEquals("tea", history.getAdapter().getItem(0));
		history.performItemClick(null, 0, 0);
		final ListView found = (ListView) again.findViewById(R.id.mNewsListView);
		assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3));
		// Choosing a saved keyword hides the history list while its results show.
		assertEquals(View.GONE, history.getVisibility());

		// a keyword with no match shows the message and none of the last search's items
		((EditText) again.findViewById(R.id.search_et)).setText("durian");
		// tap fails unless the search button is shown and enabled.
		tap(again, R.id.right);
		assertTrue(waitFor(() -> again.getString(R.string.search_txt1).equals(
				((TextView) again.findViewById(R.id.search_txt)).getText().toString())));
		// The last search's results are hidden, not left on screen.
		assertFalse(found.isShown());

		// choosing "tea" again shows the last items; with the wait closed by back, one still opens
		assertTrue(history.isShown());
		history.performItemClick(null, 0, 0);
		// Backing out of the wait dialog must still leave the earlier results usable.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(found.isShown());
		found.performItemClick(null, 0, found.getAdapter().getItemId(0));
		assertEquals(TraceInfoActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void blankRefusedKeywordKeptOnceAndCleared() throws Exception {
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.search_et)).setText("  ");
		search.findViewById(R.id.right).performClick();
		// Blank input opens no wait dialog and saves nothing. The history read gives null, not an
		// empty list, when nothing is saved.
		assertNull(ShadowDialog.getLatestDialog());
		DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication());
		assertNull(db.findAllSearchHistoryData());

		search(search, " tea ");
		search(search, "tea");
		// " tea " and "tea" end up as a single trimmed entry.
		assertEquals(Arrays.asList("tea"), db.findAllSearchHistoryData());

		final SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The clear button exists only after the saved history is shown.
		assertTrue(waitFor(() -> again.findViewById(R.id.clearBtn) != null));
		tap(again, R.id.clearBtn);
		assertTrue(again.findViewById(R.id.none_history).isShown());
		assertFalse(again.findViewById(R.id.mListView).isShown());
		assertNull(db.findAllSearchHistoryData());
	}

	/** Types the keyword, presses search and waits for the 3 items the stand-in holds for "tea". */
	private static ListView search(SearchActivity search, String keyword) throws Exception {
		final ListView results = (ListView) search.findViewById(R.id.mNewsListView);
		// Clearing the adapter first makes the wait see this search's results, not the previous
		// ones.
		results.setAdapter(null);
		((EditText) search.findViewById(R.id.search_et)).setText(keyword);
		search.findViewById(R.id.right).performClick();
		assertTrue(waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3));
		return results;
	}
}
