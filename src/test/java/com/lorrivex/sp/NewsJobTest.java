/*
 * Exercises the news home that MainActivity opens with: category tabs in ll_shouyebiaoqian, the
 * list in mListView with a carousel header, pull-up and pull-down paging, the article screen and
 * offline starts. firstPage is the common start: it waits until tabs and list entries have loaded
 * and returns the list. Counts subtract the header views so they count only paged items, 15 on
 * page one and 18 after page two. Network state is switched through the shadowed
 * ConnectivityManager, and the news cache decides what an offline start can show.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivex.sp.bean.NewsEntity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.view.AbPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** News home from MainActivity: category tabs, each a page of its items, paging and articles. */
public class NewsJobTest extends ServerJobTest {

	@Test
	public void categoriesAndFirstPageShown() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.ll_shouyebiaoqian);
		final ListView list = firstPage(activity);
		// Three categories arrive, the first titled "Food safety", and the pager starts on it.
		assertEquals(3, tabs.getChildCount());
		assertEquals("Food safety", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewparger_home)).getCurrentItem());
		// the 2 pinned items are the carousel (a header), the other 18 are paged by 15
		assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount());
		ViewPager carousel = (ViewPager) activity.findViewById(R.id.carousel_vp);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.carousel_dot);
		// One dot per pinned item, the first selected on load.
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		// Item n selects dot n - 1, so item 2 selects dot 1.
		carousel.setCurrentItem(2);
		assertTrue(dots.getChildAt(1).isSelected());
		carousel.setCurrentItem(3);// the end copy turns into the first page
		assertEquals(1, carousel.getCurrentItem());
	}

	@Test
	public void nextPageThenNoMore() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = firstPage(activity);
		AbPullToRefreshView pull = (AbPullToRefreshView) activity.findViewById(R.id.mPullRefreshView);
		// Page 2 adds the remaining 3 items, 18 in all.
		pullUp(list, pull);// page 2
		assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 18));
		// A further pull-up finds nothing and only toasts no_more.
		pullUp(list, pull);
		assertEquals(activity.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		// The list is scrolled to the top so the pull acts as a pull-down; waitFor with a
		// condition already true gives queued work one pass first.
		list.setSelection(0);
		waitFor(() -> true);
		// Pulling down by 600 reloads page one only, back to 15; the latest toast is still
		// no_more, so the reload shows no toast of its own.
		pull(pull, 600);// pull down: page 1 again
		assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 15));
		assertEquals(activity.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
	}

	/** Started offline, the cached first page keeps its page count: online again, pull-up gets page 2. */
	@Test
	public void offlineStartThenOnlinePullUpGetsPage2() throws Exception {
		// The first, online start fills the cache that the offline start below reads.
		firstPage(Robolectric.buildActivity(MainActivity.class).setup().get());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored later.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = firstPage(activity);
		// Offline, the list comes from the cache and still holds 15 items.
		assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Pull-up fetches page 2 rather than page 1 again, so the page count survived the cached
		// start: 15 to 18.
		pullUp(list, activity.findViewById(R.id.mPullRefreshView));
		assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 18));
	}

	@Test
	public void articleOpensAndIsMarkedRead() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = firstPage(activity);
		// The first item comes right after the header views.
		int position = list.getHeaderViewsCount();
		NewsEntity news = (NewsEntity) list.getAdapter().getItem(position);
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(TraceInfoActivity.class.getName(), article.getComponent().getClassName());
		// The article URL is NEWS_DETAILS plus the item's URL with "&isback=1" appended,
		// URL-encoded as UTF-8.
		assertEquals(FinalConstant.NEWS_DETAILS + URLEncoder.encode(news.getUrl() + "&isback=1", "utf-8"),
				article.getStringExtra("url"));
		// getView with no view to reuse builds a fresh row, so its colour shows the read mark:
		// read titles take list_item_content, unread ones list_item_title.
		TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.news_title_text);
		assertEquals(activity.getResources().getColor(R.color.list_item_content), title.getCurrentTextColor());
		TextView other = (TextView) list.getAdapter().getView(position + 1, null, list).findViewById(R.id.news_title_text);
		assertEquals(activity.getResources().getColor(R.color.list_item_title), other.getCurrentTextColor());

		ViewPager carousel = (ViewPager) activity.findViewById(R.id.carousel_vp);
		// Tapping a carousel page opens the same article screen.
		carousel.getChildAt(0).performClick();
		assertEquals(TraceInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noNetworkShowsErrorWithSettings() throws Exception {
		// With the news cache cleared an offline start has nothing to show, so the error view
		// appears.
		ACache.get(RuntimeEnvironment.getApplication(), FinalConstant.NEWS_CACHE_PATH).clear();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error).getVisibility());
		assertEquals(activity.getString(R.string.network_none), ShadowToast.getTextOfLatestToast());
		// The error view's settings button opens the system settings.
		activity.findViewById(R.id.netwwork_error_setting).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	private static ListView firstPage(MainActivity activity) throws Exception {
		final LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.ll_shouyebiaoqian);
		// Both waits are asserted: tabs arrive first, then the list must hold more than 2 entries,
		// header views included.
		assertTrue(waitFor(() -> tabs.getChildCount() > 0));
		final ListView list = (ListView) activity.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		return list;
	}
}
