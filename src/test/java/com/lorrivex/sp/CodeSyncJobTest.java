/*
 * Checks the code management hub. A code section added or deleted for company C006 through section
 * must appear in, or leave, the local ColorCode_Range table once the hub syncs. The hub's entries
 * must start the scan screens with the into_flag values under test, and permissions must hide
 * entries. The failed-batch badge must count only the company's own rows and recount on return.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.db.adapter.DbAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** The code management hub: syncs the company's code sections, shows failed batches, opens by permission. */
public class CodeSyncJobTest extends ServerJobTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void syncAddsAndDeletesSectionsAndOpensDestroyAndActivate() throws Exception {
		login("13800000001", "123456");
		// A random five-digit part gives each run its own section, so adding and deleting never
		// touch an earlier run's data.
		String prefix = "0007" + (10000 + new Random().nextInt(90000));
		section(prefix + "00", prefix + "99", "0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.self_rb).performClick();
		// The self tab's views exist only after the click, so the test waits for the entry.
		waitFor(() -> main.findViewById(R.id.self_destory_colorcode) != null);
		main.findViewById(R.id.self_destory_colorcode).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		MyDestoryCodeActivity hub = Robolectric.buildActivity(MyDestoryCodeActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> toasted(R.string.WRR007)));
		// The code ending in 50 lies between the section's 00 and 99 ends; the two fixed codes
		// check one range expected to exist and one code outside all ranges.
		assertEquals(1, inRange(prefix + "50"));
		assertEquals(1, inRange("000000000123456750"));
		assertEquals(0, inRange("00012349050"));

		hub.findViewById(R.id.destory_code).performClick();
		assertEquals(108, shadowOf(hub).getNextStartedActivity().getIntExtra("into_flag", 0));
		hub.findViewById(R.id.activate).performClick();
		assertEquals(109, shadowOf(hub).getNextStartedActivity().getIntExtra("into_flag", 0));

		section(prefix + "00", prefix + "99", "1");
		// A fresh hub syncs again, and this time the WRR006 toast is awaited.
		Robolectric.buildActivity(MyDestoryCodeActivity.class).setup();
		assertTrue(waitFor(() -> toasted(R.string.WRR006)));
		assertEquals(0, inRange(prefix + "50"));
		// Deleting this run's section leaves other ranges in place.
		assertEquals(1, inRange("00012345650"));
	}

	@Test
	public void permissionsShowOnlyTheirEntries() {
		// With only vanishcode, the destroy entries show and the activate ones are gone.
		Cfg.saveStr(context, "user_permissions", "[vanishcode]");
		MyDestoryCodeActivity hub = Robolectric.buildActivity(MyDestoryCodeActivity.class).setup().get();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.destory_code).getVisibility());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.destory_code_history).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.activate).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.activate_history).getVisibility());
	}

	@Test
	public void badgeCountsTheCompanysFailedBatchesAgainOnReturn() throws Exception {
		Cfg.saveStr(context, "commpanyid", "C006");
		failed("C006", 2);
		// The C001 row must not count toward C006's badge.
		failed("C001", 1);
		ActivityController<MyDestoryCodeActivity> controller = Robolectric.buildActivity(MyDestoryCodeActivity.class).setup();
		TextView badge = (TextView) controller.get().findViewById(R.id.descode_circletv);
		assertTrue(waitFor(() -> "2".equals(badge.getText().toString())));

		failed("C006", 98);
		// Going from pause back to resume must recount: 2 + 98 = 100 failed rows for C006, shown
		// as 99+.
		controller.pause().stop().restart().start().resume();
		assertTrue(waitFor(() -> "99+".equals(badge.getText().toString())));
	}

	private boolean toasted(int resId) {
		return context.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	private int inRange(String code) {
		// The leading 1 keeps leading zeros meaningful: 000123 and 123 parse to the same long,
		// while 1000123 and 1123 differ.
		return DbAdapter.getInstance(context).selectCodeIsReange("ColorCode_Range", Long.parseLong("1" + code), "C006");
	}

	private void failed(String companyId, int rows) {
		for (int i = 0; i < rows; i++) {
			DestoryActivateHistoryEntity entity = new DestoryActivateHistoryEntity();
			// nanoTime in the bill number keeps numbers unique across calls and runs.
			entity.setBillsNo(companyId + "-" + i + "-" + System.nanoTime());
			entity.setIsSuccessFail(1);
			DbAdapter.getInstance(context).insertVanishActivateHistory("DestoryCode_History", entity, companyId);
		}
	}

	/** Adds ("0") or deletes ("1") a code section of C006 on the stand-in server (test-only call). */
	private static void section(String from, String to, String deleteFlg) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://gateway-cn.example/stand-in/ccSection").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		// The body is built by concatenation without escaping, so from and to must be plain
		// digits.
		String body = "{\"companyId\":\"C006\",\"ccNoFrom\":\"" + from + "\",\"ccNoTo\":\"" + to + "\",\"deleteFlg\":\""
				+ deleteFlg + "\",\"goodsId\":\"G1\",\"ccType\":\"1\"}";
		// try-with-resources closes the body before getResponseCode reads the reply.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 fails the test before any screen opens.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}
}
