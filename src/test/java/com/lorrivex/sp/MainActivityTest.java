/*
 * Starts MainActivity, waits for the news tab, taps each bottom tab checking the fragment held in
 * center_fragmnt, then presses back twice.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.lorrivex.sp.fragment.HistoryFragment;
import com.lorrivex.sp.fragment.NewsMainFragment;
import com.lorrivex.sp.fragment.ScanFragment;
import com.lorrivex.sp.fragment.SelfFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The start: MainActivity opens on the news tab, each bottom tab shows its screen, back twice exits. */
public class MainActivityTest extends ServerJobTest {

	@Test
	public void tabsShowTheirScreensAndBackTwiceExits() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first fragment may arrive later, so the wait comes before the assert.
		waitFor(() -> shown(activity) instanceof NewsMainFragment);
		assertTrue(shown(activity) instanceof NewsMainFragment);

		activity.findViewById(R.id.history_rb).performClick();
		// Each tap is followed by a wait, as the fragment changes after the click.
		assertTrue(waitFor(() -> shown(activity) instanceof HistoryFragment));
		activity.findViewById(R.id.scan_rb).performClick();
		assertTrue(waitFor(() -> shown(activity) instanceof ScanFragment));
		activity.findViewById(R.id.self_rb).performClick();
		assertTrue(waitFor(() -> shown(activity) instanceof SelfFragment));

		// The first back only toasts exit_app; the second, with no time passing in between,
		// finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	/**
	 * The fragment in center_fragmnt is taken as the shown tab.
	 */
	private static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.center_fragmnt);
	}
}
