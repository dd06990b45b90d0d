/*
 * Drives AbPullToRefreshView with synthetic touch gestures over a three-row ListView and counts
 * how often the header refresh and footer load listeners fire. A pull fires its listener once, a
 * second pull before onHeaderRefreshFinish or onFooterLoadFinish fires nothing, and turning pull
 * refresh off blocks the header listener.
 */
package com.lorrivex.sp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbPullToRefreshViewTest {

	private AbPullToRefreshView view;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new AbPullToRefreshView(activity);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		// The list is added as a child before onFinishInflate, which the test calls by hand
		// because the view is built in code rather than inflated.
		view.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.onFinishInflate();
		activity.setContentView(view);
		// Idling the main looper lets layout run, so the view has its size before any gesture
		// arrives.
		shadowOf(Looper.getMainLooper()).idle();

		view.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView v) {
				refreshes++;
			}
		});
		view.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView v) {
				loads++;
			}
		});
	}

	/** A finger from y 300 to y 300 + distance, in steps, then up. */
	private void pull(int distance) {
		long t = 0;
		// Event time starts at 0 on every pull, and x stays at 100 throughout.
		view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of a tenth of the distance each, 10 ms apart: 800 gives y 380, 460, ...,
			// 1100, and -800 gives 220 down to -500.
			view.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, MotionEvent.ACTION_MOVE, 100, 300 + distance * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, t + 10, MotionEvent.ACTION_UP, 100, 300 + distance, 0));
		// Runs anything the view posted during the gesture before the counters are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownRefreshesOnceUntilFinished() {
		pull(800);
		assertEquals(1, refreshes);
		// A second pull while the first refresh is still open must not fire the listener again.
		pull(800);
		assertEquals(1, refreshes);

		view.onHeaderRefreshFinish();
		pull(800);
		assertEquals(2, refreshes);
		assertEquals(0, loads);
	}

	@Test
	public void pullUpLoadsOnceUntilFinished() {
		// A negative distance drags upward, toward the footer.
		pull(-800);
		assertEquals(1, loads);
		pull(-800);
		assertEquals(1, loads);

		view.onFooterLoadFinish();
		pull(-800);
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}

	@Test
	public void pullDownDoesNothingWithRefreshDisabled() {
		// Only header refresh is switched off; the footer setting is left as it is.
		view.setPullRefreshEnable(false);
		pull(800);
		assertEquals(0, refreshes);
	}
}
