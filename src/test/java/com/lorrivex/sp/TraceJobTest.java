/*
 * Drives the trace screen inside MainActivity. The trace is reached by scanning a code, by a
 * history row or by a result posted to MainActivity's handler; its header fields and chain tabs
 * are checked, and its goods, chain and picture rows open detail fragments and image activities.
 * Every helper (shown, pager, pageList, rows, text, back, draw) reads the activity field, so a
 * test must build the activity before calling any of them. Answers arrive off the main thread, so
 * each step waits with the inherited waitFor. leave, leaveBeforeAnswer and slowNetwork cover
 * leaving screens while they are being drawn or before their answer comes.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.bean.Company;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.GoodsResultData;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.fragment.EnterpriseMessageFragment;
import com.lorrivex.sp.fragment.GoodDetailedFragment;
import com.lorrivex.sp.fragment.HistoryFragment;
import com.lorrivex.sp.fragment.ScanFragment;
import com.lorrivex.sp.fragment.TraceFragment;
import com.lorrivex.sp.fragment.UpstreamEnterpriseMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** The trace screen and the detail screens it opens. */
public class TraceJobTest extends ServerJobTest {

	/**
	 * Set by each test, or by showTeaTrace or showTrace. It is replaced when the activity is
	 * recreated.
	 */
	private MainActivity activity;

	/** A history row replays the trace from the server: header fields and one tab per chain level. */
	@Test
	public void historyRowShowsTheServersTrace() throws Exception {
		Goods rice = new Goods();
		rice.setCcNo("00087654321");
		rice.setName("Wuchang Fragrant Rice 5kg");
		rice.setShelfLifeExpDate("2020-10-01");
		// The empty price is what makes the header show the not_available text checked below.
		rice.setUniformPrice("");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The history table is emptied first, so the inserted goods is the only row and therefore
		// row 0.
		DbAdapter.getInstance(activity).deleteAll("HISTORY_GOODS");
		DbAdapter.getInstance(activity).insertData(rice);
		activity.findViewById(R.id.history_rb).performClick();
		// The history list exists only once HistoryFragment is shown, so the lookup below must
		// wait for it.
		waitFor(() -> shown() instanceof HistoryFragment);
		ListView list = (ListView) activity.findViewById(R.id.history_ListView);
		list.performItemClick(list.getChildAt(0), 0, 0);

		// The saved goods sets no producing area, so this text can only come from the server's
		// answer; the wait shows the row replays the trace rather than the stored record.
		assertTrue(waitFor(() -> "Wuchang, Heilongjiang".equals(text(R.id.producing_area))));
		assertEquals("Wuchang Fragrant Rice 5kg", text(R.id.goods_name));
		assertEquals(activity.getString(R.string.not_available), text(R.id.uniformPrice));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.have_expired).getVisibility());
		// Four chain levels give four tabs in chain order. The pager adapter is set later than the
		// tab strip, so its page count is waited on separately.
		assertEquals(Arrays.asList(activity.getString(R.string.the_upstream_information),
				activity.getString(R.string.producers), activity.getString(R.string.logistics),
				activity.getString(R.string.retail_terminal)), tabs());
		assertTrue(waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 4));

		// Back returns to the screen the trace was opened from.
		back();
		assertTrue(waitFor(() -> shown() instanceof HistoryFragment));
	}

	/** Goods, company and upstream rows open their detail screens; pictures open the viewers. */
	@Test
	public void detailScreensShowTheirRows() throws Exception {
		showTeaTrace();

		activity.findViewById(R.id.goods_picture).performClick();
		// getNextStartedActivity consumes the intent, so each later check sees only activities
		// started after this one.
		Intent magnify = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://gateway-cn.example/img/g1.png", magnify.getStringExtra("imgUrl"));
		// The magnifier is only built from the intent, to show that it starts; nothing on it is
		// checked.
		Robolectric.buildActivity(MagnifyImageActivity.class, magnify).setup();

		activity.findViewById(R.id.goods_detailed).performClick();
		assertTrue(waitFor(() -> rows().contains("Pesticide residue test")));
		assertTrue(shown() instanceof GoodDetailedFragment);
		assertTrue(rows().containsAll(Arrays.asList("LT20240410", "18" + activity.getString(R.string.month))));
		// show_more expands the goods detail list, and the rows it reveals are checked next.
		clickRow(activity.getString(R.string.show_more));
		assertTrue(rows().containsAll(Arrays.asList("Grade", "Special grade")));
		// The test report row starts the picture pager with a single picture.
		clickRow("Pesticide residue test");
		assertPagerOpens(1);
		back();
		// Chain rows can be clicked again only once TraceFragment is back with its pager adapter
		// set.
		assertTrue(waitFor(() -> shown() instanceof TraceFragment && pager().getAdapter() != null));

		// The first row of page 0, the upstream level, opens UpstreamEnterpriseMessageFragment.
		// The first row of page 1, the producers, opens EnterpriseMessageFragment.
		clickChainRow(0);
		assertTrue(waitFor(() -> shown() instanceof UpstreamEnterpriseMessageFragment && rows().contains("Licence 1")));
		assertTrue(rows().containsAll(Arrays.asList("Hillside Tea Farm", "Fresh tea leaves")));
		clickRow("Licence 1");
		assertPagerOpens(2);
		back();
		assertTrue(waitFor(() -> shown() instanceof TraceFragment && pager().getAdapter() != null));

		pager().setCurrentItem(1);
		clickChainRow(1);
		assertTrue(waitFor(() -> shown() instanceof EnterpriseMessageFragment && rows().contains("Licence 2")));
		assertTrue(rows().containsAll(Arrays.asList("Lakeview Foods Ltd.", "0512-88000003")));
		clickRow(activity.getString(R.string.show_more));
		assertTrue(rows().contains(activity.getString(R.string.company_introduce)));
		// A producer's licence row opens two pictures, as the supplier's licence row did.
		clickRow("Licence 2");
		assertPagerOpens(2);
		back();
		assertTrue(waitFor(() -> shown() instanceof TraceFragment));
	}

	/**
	 * Goods detail and a company are left by their back arrow and by the back key while the screen
	 * is drawn; a company without licences and another goods code then show only their own rows.
	 */
	@Test
	public void leavingDetailScreensWhileDrawnShowsEachItsOwnRows() throws Exception {
		showTeaTrace();
		// Both ways out are tried in turn: true taps the screen's left arrow and false sends the
		// back key.
		for (boolean arrow : new boolean[] { true, false }) {
			tap(activity, R.id.goods_detailed);
			assertTrue(waitFor(() -> rows().contains("Pesticide residue test")));
			leave(arrow);
			pager().setCurrentItem(1);
			clickChainRow(1);
			assertTrue(waitFor(() -> shown() instanceof EnterpriseMessageFragment && rows().contains("Licence 2")));
			leave(arrow);
		}
		// On page 5, the company opened has no licence rows, so no licence row left over from an
		// earlier company may appear.
		pager().setCurrentItem(5);
		clickChainRow(5);
		assertTrue(waitFor(() -> shown() instanceof EnterpriseMessageFragment && rows().contains("Swift Cold-Chain Logistics")));
		assertFalse(rows().contains("Licence 1"));
		// The first back returns to the trace and the second to scanning, so a new code can be
		// scanned into a fresh trace.
		leave(false);
		back();
		showCode(openScanner(activity), "00087654321");
		assertTrue(waitFor(() -> shown() instanceof TraceFragment && "Wuchang Fragrant Rice 5kg".equals(text(R.id.goods_name))));
		tap(activity, R.id.goods_detailed);
		assertTrue(waitFor(() -> shown() instanceof GoodDetailedFragment && rows().contains("Wuchang Fragrant Rice 5kg")));
		// The second goods has no test report row, so a row kept from the first goods' detail
		// would fail here.
		assertFalse(rows().contains("Pesticide residue test"));
	}

	/** Back pressed twice at once on an upstream company, before the trace is back: scanning shows. */
	@Test
	public void quickDoubleBackFromUpstreamGoesBackToScanning() throws Exception {
		showTeaTrace();
		clickChainRow(0);
		assertTrue(waitFor(() -> shown() instanceof UpstreamEnterpriseMessageFragment && rows().contains("Licence 1")));
		// The two back keys are sent with no wait between them, so the second arrives while the
		// upstream screen is still leaving; the app must still end on ScanFragment.
		back();
		back();
		assertTrue(waitFor(() -> shown() instanceof ScanFragment));
	}

	/** The rice's supplier, without licences, after the tea's supplier with one: it shows none. */
	@Test
	public void supplierWithoutLicencesAfterOneWithShowsNone() throws Exception {
		showTeaTrace();
		clickChainRow(0);
		assertTrue(waitFor(() -> shown() instanceof UpstreamEnterpriseMessageFragment && rows().contains("Licence 1")));
		leave(false);
		back();
		showCode(openScanner(activity), "00087654321");
		assertTrue(waitFor(() -> shown() instanceof TraceFragment && pager().getAdapter() != null));
		// Page 0 of this trace is a supplier with no licences; Licence 1 belonged to the supplier
		// seen before it.
		clickChainRow(0);
		assertTrue(waitFor(() -> shown() instanceof UpstreamEnterpriseMessageFragment && rows().contains("Riverbank Rice Co-op")));
		assertFalse(rows().contains("Licence 1"));
	}

	/**
	 * On a slow network goods detail, the supplier and a company are left before their answers
	 * come; these then reach the screens left, and a company without licences shows none.
	 */
	@Test
	public void detailScreensLeftBeforeTheirAnswer() throws Exception {
		showTeaTrace();
		// From here on every request queues behind the latch, so each detail screen opens with its
		// progress dialog and no rows.
		CountDownLatch network = slowNetwork();
		tap(activity, R.id.goods_detailed);
		leaveBeforeAnswer(GoodDetailedFragment.class);
		clickChainRow(0);
		leaveBeforeAnswer(UpstreamEnterpriseMessageFragment.class);
		pager().setCurrentItem(1);
		clickChainRow(1);
		leaveBeforeAnswer(EnterpriseMessageFragment.class);
		network.countDown();// the answers come in order, before the next screen's
		// The last company is opened only after the held answers are released, so the producer's
		// late Licence 2 must not appear among its rows.
		pager().setCurrentItem(5);
		clickChainRow(5);
		assertTrue(waitFor(() -> shown() instanceof EnterpriseMessageFragment && rows().contains("Swift Cold-Chain Logistics")));
		assertFalse(rows().contains("Licence 2"));
	}

	/** From now on the app's requests wait, one after another, until the latch counts down. */
	private static CountDownLatch slowNetwork() throws Exception {
		CountDownLatch latch = new CountDownLatch(1);
		// With a single thread, requests run one at a time in submission order, and the first task
		// blocks that thread on the latch.
		ThreadPoolExecutor slow = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		slow.execute(() -> {
			try {
				// Holds the pool's only thread until countDown is called.
				latch.await();
			} catch (InterruptedException e) {
				// Keeps the interrupt status set instead of swallowing it.
				Thread.currentThread().interrupt();
			}
		});
		// The pool is handed to the client returned by client(), so requests the client sends
		// afterwards wait behind the blocked task.
		client().setThreadPool(slow);
		return latch;
	}

	/** Back closes the screen's progress dialog, back again leaves the screen for good. */
	private void leaveBeforeAnswer(Class<? extends Fragment> screen) throws Exception {
		assertTrue(waitFor(() -> screen.isInstance(shown())));
		// The fragment is kept so the check below can prove that this very fragment was detached;
		// its getActivity returns null once it is removed.
		Fragment left = shown();
		// The first back goes to the progress dialog shown while the answer is pending. back()
		// calls onKeyDown directly, so only the second back reaches the activity.
		ShadowDialog.getLatestDialog().onBackPressed();
		back();
		// Waits until the left fragment is detached and the trace is back with its pager adapter,
		// so that the next chain click finds its list.
		assertTrue(waitFor(() -> left.getActivity() == null && shown() instanceof TraceFragment && pager().getAdapter() != null));
	}

	/**
	 * The host recreates the app on goods detail (a setting changed): it opens on the scan tab, no
	 * progress dialog left open.
	 */
	@Test
	public void recreatedOnGoodsDetailOpensOnTheScanTab() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// activity is assigned inline so that the helpers inside waitFor read this instance.
		showCode(openScanner(activity = controller.get()), "00012345678");
		waitFor(() -> shown() instanceof TraceFragment && pager().getAdapter() != null);
		tap(activity, R.id.goods_detailed);
		assertTrue(waitFor(() -> rows().contains("Pesticide residue test")));
		// recreate destroys the activity and builds a new one. The field must be updated, or
		// shown() would query the destroyed instance.
		activity = controller.recreate().get();
		assertTrue(waitFor(() -> shown() instanceof ScanFragment));
		// Every dialog shown during the test is checked, so a progress dialog from the old goods
		// detail that is still showing fails the test.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	/**
	 * Scrolls the shown detail list to its last rows, then leaves the screen by its back arrow or
	 * the back key, drawing the screen meanwhile.
	 */
	private void leave(boolean arrow) throws Exception {
		// Only detail screens have enterprise_message_listview, so leave is valid only while one
		// of them is shown.
		ListView list = (ListView) shown().getView().findViewById(R.id.enterprise_message_listview);
		// Selecting the last row scrolls the list so its final rows are bound and drawn; leaving
		// is tested from that state.
		list.setSelection(list.getCount() - 1);
		// draw() always returns true, so every check in the wait first renders the whole window.
		// The wait ends once the last row is visible.
		waitFor(() -> draw() && list.getLastVisiblePosition() == list.getCount() - 1);
		if (arrow) {
			tap(shown().getView().findViewById(R.id.left));
		} else {
			back();
		}
		// Drawing continues while the trace returns, so the views of the screen being left are
		// rendered during the change.
		assertTrue(waitFor(() -> draw() && shown() instanceof TraceFragment && pager().getAdapter() != null));
	}

	/**
	 * Renders the decor view into a throwaway bitmap so the drawing code actually runs. It returns
	 * true so it can be chained with && inside wait conditions.
	 */
	private boolean draw() {
		View screen = activity.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		return true;
	}

	/**
	 * Price: ￥ for zh-CN, NT$ otherwise, "not available" when empty; days: 999+ from 1000, expired
	 * at 0; the sold stamp for ccStatus 102.
	 */
	@Test
	public void priceAndRemainingDaysFollowTheirRules() throws Exception {
		// ExitAplication.language is static and shared by every test, so it is saved here and
		// restored in finally.
		String language = ExitAplication.language;
		try {
			ExitAplication.language = "zh-CN";
			// Remaining days of 1000 show as 999+, while 999 below shows unchanged.
			showTrace(goods("12.50", "1000"), new ArrayList<Company>());
			assertEquals("￥12.50", text(R.id.uniformPrice));
			assertEquals("999+", text(R.id.tv_overdue_day));
			// With no ccStatus set, goods_picture_iv stays hidden; it shows only with status 102
			// below.
			assertEquals(View.GONE, activity.findViewById(R.id.goods_picture_iv).getVisibility());

			ExitAplication.language = "zh-TW";
			showTrace(goods("12.50", "999"), new ArrayList<Company>());
			assertEquals("NT$12.50", text(R.id.uniformPrice));
			assertEquals("999", text(R.id.tv_overdue_day));
			assertEquals(View.GONE, activity.findViewById(R.id.have_expired).getVisibility());

			// An empty price gives not_available, and 0 remaining days shows the expired stamp
			// while hiding the warning.
			Goods sold = goods("", "0");
			sold.setCcStatus("102");
			showTrace(sold, new ArrayList<Company>());
			assertEquals(activity.getString(R.string.not_available), text(R.id.uniformPrice));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.have_expired).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.warning).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.goods_picture_iv).getVisibility());
		} finally {
			ExitAplication.language = language;
		}
	}

	/** A tab per run of one level: 000, 000, 002, 000 gives three tabs, the first holding two rows. */
	@Test
	public void chainIsGroupedByRunsOfLevel() throws Exception {
		// The levels 000, 000, 002, 000 make three tabs. The first two merge into one tab, 002
		// starts the producers tab, and the final 000 starts a new upstream tab because it does
		// not adjoin the first run.
		showTrace(goods("1", "10"), Arrays.asList(company("A", "000"), company("B", "000"),
				company("C", "002"), company("D", "000")));

		String upstream = activity.getString(R.string.the_upstream_information);
		assertEquals(Arrays.asList(upstream, activity.getString(R.string.producers), upstream), tabs());
		assertTrue(waitFor(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 3));
		// The first page holds the two companies of the first run.
		assertEquals(2, pageList(0).getAdapter().getCount());
	}

	/** Retail rows: a recycled row of the hidden sale shows again; the last return keeps the sale's date when bound again. */
	@Test
	public void retailRowsKeepTheirOwnStateWhenRecycledOrBoundAgain() throws Exception {
		// Four companies at level 006 form one run and so one page. S has status 102 and a
		// shipping date, R1 and R2 have status 105, and T keeps 101.
		List<Company> chain = Arrays.asList(company("S", "006"), company("R1", "006"), company("R2", "006"), company("T", "006"));
		chain.get(0).setCcStatus("102");
		chain.get(0).setShippingDate("2024-05-01");
		chain.get(1).setCcStatus("105");
		chain.get(2).setCcStatus("105");
		showTrace(goods("1", "10"), chain);
		assertTrue(waitFor(() -> pager().getAdapter() != null && pageList(0) != null));
		ListView list = pageList(0);

		// S's row binds hidden. Passing that same view as convertView for R1 must make it visible
		// again, so a recycled row does not keep the hidden state.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, row, list).getVisibility());
		View last = list.getAdapter().getView(2, null, list);
		// R2 is bound a second time onto its own view and must still show S's shipping date.
		last = list.getAdapter().getView(2, last, list);
		assertEquals("2024-05-01", ((TextView) last.findViewById(R.id.item_date_out)).getText().toString());
	}

	/** Opens the app and scans the tea's code until its trace shows. */
	private void showTeaTrace() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		showCode(openScanner(activity), "00012345678");
		// A set pager adapter is taken as the sign that the trace has finished loading.
		waitFor(() -> shown() instanceof TraceFragment && pager().getAdapter() != null);
	}

	/**
	 * Scans nothing: builds the answer in memory, posts it to MainActivity's handler as message 4,
	 * then waits for TraceFragment with its header inflated.
	 */
	private void showTrace(Goods goods, List<Company> chain) throws Exception {
		GoodsResultData data = new GoodsResultData();
		data.setGoods(goods);
		data.setLstCompany(chain);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.getHandler().obtainMessage(4, data).sendToTarget();
		waitFor(() -> shown() instanceof TraceFragment && activity.findViewById(R.id.goods_name) != null);
	}

	/**
	 * Name and a future expiry date are fixed; only the price and remaining days vary between
	 * calls.
	 */
	private static Goods goods(String price, String remainingDays) {
		Goods goods = new Goods();
		goods.setName("Tea");
		goods.setUniformPrice(price);
		goods.setRemainingDays(remainingDays);
		goods.setShelfLifeExpDate("2030-01-01");
		return goods;
	}

	/**
	 * The id doubles as the name so rows can be recognised by it. ccStatus is 101 unless a test
	 * overrides it.
	 */
	private static Company company(String id, String level) {
		Company company = new Company();
		company.setId(id);
		company.setName(id);
		company.setLevelNo(level);
		company.setCcStatus("101");
		return company;
	}

	private void clickChainRow(int page) throws Exception {
		// performClick needs a real row view, so this waits until the page's list has laid-out
		// children.
		waitFor(() -> pageList(page) != null && pageList(page).getChildCount() > 0);
		pageList(page).getChildAt(0).performClick();
	}

	private ListView pageList(int page) {
		Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager().getAdapter()).getItem(page);
		// Returns null while the page's fragment has no view yet; otherwise the list is the first
		// child of the page's root view.
		return fragment.getView() == null ? null : (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
	}

	/** Clicks the row of the shown detail list holding text. */
	private void clickRow(String text) {
		ListView list = (ListView) activity.findViewById(R.id.enterprise_message_listview);
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound fresh through the adapter, so rows scrolled off screen can be
			// clicked too. If no row holds the text, nothing is clicked.
			View row = adapter.getView(i, null, list);
			if (texts(row).contains(text)) {
				row.performClick();
				return;
			}
		}
	}

	/** The picture pager was started; it opens with a dot per picture. */
	private void assertPagerOpens(int pictures) {
		// Consumes the next started activity, checks that it is ImagePagerActivity, then builds it
		// to count the children of pager_dot.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		assertEquals(pictures, ((LinearLayout) pager.findViewById(R.id.pager_dot)).getChildCount());
	}

	/** Texts of every row of the shown detail list. */
	private List<String> rows() {
		List<String> texts = new ArrayList<String>();
		ListView list = (ListView) activity.findViewById(R.id.enterprise_message_listview);
		if (list != null && list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Rows are bound fresh with no convertView, so every row counts and not just the
				// visible ones. With no detail list shown, the result is empty.
				texts.addAll(texts(list.getAdapter().getView(i, null, list)));
			}
		}
		return texts;
	}

	private List<String> tabs() {
		// Texts of the tab strip in hsv_content, in on-screen order.
		return texts(activity.findViewById(R.id.hsv_content));
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	private void back() {
		// Only a key-down event is sent, straight to onKeyDown, so any open dialog never sees it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private Fragment shown() {
		// Every screen in these tests is placed in center_fragmnt, so this is the screen currently
		// shown.
		return activity.getSupportFragmentManager().findFragmentById(R.id.center_fragmnt);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
