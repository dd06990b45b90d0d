/*
 * Checks the member side through MainActivity's self tab, LoginActivity and MyIntegralActivity.
 * Login state lives in the Cfg preferences (member_cardno, tokenId, member_level, member_nickname)
 * and the Member table; tests log in through the base class's login and then make screens read
 * that state again, by cycling the activity or calling onStart. Logging out must clear both the
 * preferences and the table row. The points screen is checked page by page with pull-up, like the
 * news list.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.db.DbHelper;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.fragment.SelfFragment;
import com.lorrivex.sp.view.AbPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The self tab logged out and in, logout, login refused and accepted, the points screen and the points detail entry. */
public class MemberJobTest extends ServerJobTest {

	@Test
	public void selfTabLoggedOutLoggedInAndLogout() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		main.findViewById(R.id.self_rb).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.self_home_name) != null));
		// Logged out, the header offers login and tapping it opens LoginActivity.
		assertEquals(main.getString(R.string.immediately_login), text(main, R.id.self_home_name));
		main.findViewById(R.id.ll_self_fragment).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// login saves the member outside the activity, so the controller is cycled through stop
		// and start to make the tab read it again.
		login("13800000001", "123456");
		controller.pause().stop().start().resume();
		// The "-" is only a default; the header must match whatever nickname login saved.
		assertEquals(Cfg.loadStr(main, "member_nickname", "-"), text(main, R.id.self_home_name));
		assertEquals(main.getString(R.string.silver_member), text(main, R.id.self_level_name));
		// caima and the destroy entry show once logged in; the destroy entry hides again after
		// logout.
		assertEquals(View.VISIBLE, main.findViewById(R.id.caima).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.self_destory_colorcode).getVisibility());
		main.findViewById(R.id.self_comment).performClick();
		Intent comment = shadowOf(main).getNextStartedActivity();
		// The comment page's URL is MY_COMMENT followed by the card number and "&param.isback=1".
		assertEquals(FinalConstant.MY_COMMENT + "8600000001&param.isback=1", comment.getStringExtra("url"));
		// Each entry and the screen it opens are paired by index.
		int[] entries = { R.id.account_manager, R.id.self_destory_colorcode, R.id.self_setting, R.id.self_about };
		Class<?>[] screens = { SelfAccountManagerActivity.class, MyDestoryCodeActivity.class, SelfSetttingActivity.class, SelfAboutActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		main.findViewById(R.id.salf_exit).performClick();
		// Logout asks to confirm first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.getString(R.string.exit_login_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(main.getString(R.string.exit_login_success), ShadowToast.getTextOfLatestToast());
		// Joining both values lets one check prove the card number and the token are both empty.
		assertEquals("", Cfg.loadStr(main, "member_cardno", "") + Cfg.loadStr(main, "tokenId", ""));
		// The Member row for the card is removed too.
		assertNull(DbAdapter.getInstance(main).getUserListByVipCardNo("8600000001"));
		assertEquals(main.getString(R.string.immediately_login), text(main, R.id.self_home_name));
		assertEquals(View.GONE, main.findViewById(R.id.self_destory_colorcode).getVisibility());
	}

	@Test
	public void loginRefusedThenAccepted() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login).performClick();
		// An empty form is refused with please_input_username.
		assertEquals(login.getString(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.userName)).setText("13800000001");
		((EditText) login.findViewById(R.id.userpwd)).setText("654321");
		login.findViewById(R.id.login).performClick();
		// A wrong password is refused with this message text.
		assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) login.findViewById(R.id.userpwd)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// The right password finishes the login screen and saves the card number.
		assertTrue(waitFor(() -> login.isFinishing()));
		assertEquals("8600000001", Cfg.loadStr(login, "member_cardno", ""));
		// A second login must not add a second Member row for the same card.
		login("13800000001", "123456");// again, as an expired login asks
		assertEquals(1, DatabaseUtils.queryNumEntries(new DbHelper(login).getReadableDatabase(),
				"Member", "vipCardNo=?", new String[] { "8600000001" }));
	}

	@Test
	public void pointsShowLevelRecordsAndBanner() throws Exception {
		login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.self_rb).performClick();
		waitFor(() -> main.findViewById(R.id.self_integral) != null);
		main.findViewById(R.id.self_integral).performClick();
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		// The points screen is built from the intent the tab started.
		final MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) points.findViewById(R.id.mConsumptionListView);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
		// Page one: 15 records plus one more adapter row, 16 in all.
		assertEquals(1 + 15, list.getAdapter().getCount());
		// The 860 points lead sumPoint's text.
		assertTrue(((TextView) points.findViewById(R.id.sumPoint)).getText().toString().startsWith("860"));
		SeekBar bar = (SeekBar) points.findViewById(R.id.seekBar);
		// Progress is the points, 860, and the max is the points plus 1000, 1860, compared as
		// "860/1860".
		assertEquals(860 + "/" + (860 + 1000), bar.getProgress() + "/" + bar.getMax());
		final ViewPager pager = (ViewPager) ((ConvenientBanner<?>) points.findViewById(R.id.convenientBanner)).getChildAt(0);
		// The banner's first child is its ViewPager, which must hold two pages.
		assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
		AbPullToRefreshView pull = (AbPullToRefreshView) points.findViewById(R.id.mPullRefreshView);
		pullUp(list, pull);// page 2
		// Page 2 adds 2 records, 17 in all; a third pull-up finds none, toasts no_more and keeps
		// the count.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1 + 17));
		pullUp(list, pull);
		assertEquals(points.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(1 + 17, list.getAdapter().getCount());
		Drawable next = points.findViewById(R.id.nextVipLevel).getBackground();
		// The next level after silver shows the gold image.
		assertEquals(R.drawable.ic_gold_img, shadowOf(next).getCreatedFromResId());// level 002
	}

	@Test
	public void integralDetailEntryOpensItsOwnScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IntegralDetailActivity.actionStart(main);
		Intent started = shadowOf(main).getNextStartedActivity();
		// The class is read from the intent, so the test follows whatever screen actionStart
		// starts; asSubclass fails if it is not an Activity.
		Activity detail = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		// texts gathers every text in the decor view, and the screen's title must be among them.
		assertTrue(texts(detail.getWindow().getDecorView()).contains("我的积分"));
	}

	@Test
	public void levelNamesFollowMemberLevel() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.self_rb).performClick();
		waitFor(() -> main.findViewById(R.id.self_level_name) != null);
		SelfFragment self = (SelfFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_fragmnt);
		// The card number is saved once; each pass changes only member_level and calls onStart
		// directly so the fragment reads it again.
		Cfg.saveStr(main, "member_cardno", "8600000001");
		String[] levels = { "000", "001", "002", "003", "" };
		// "000" to "003" map copper to diamond, and an empty level falls back to copper.
		int[] names = { R.string.copper_member, R.string.silver_member, R.string.gold_member, R.string.diamond_member, R.string.copper_member };
		for (int i = 0; i < levels.length; i++) {
			Cfg.saveStr(main, "member_level", levels[i]);
			self.onStart();
			// The level is the failure message, so a failing pass names its level.
			assertEquals(levels[i], main.getString(names[i]), text(main, R.id.self_level_name));
		}
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
