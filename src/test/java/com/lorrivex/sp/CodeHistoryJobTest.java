/*
 * Exercises the destroy and activate history screens over the local database and cache. One test
 * scans a code through the scanner view, submits with the network removed so the batch is stored
 * as failed, then resends it from the fail tab and opens its goods. The others seed rows with
 * saveBill and check offline goods loading, delete-all limited to one tab, and deletion of
 * selected rows. Network loss is simulated by clearing the active NetworkInfo on the shadow
 * ConnectivityManager. Company id C006 ties the seeded rows to what the screens query.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.camera.CameraManager;
import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.pritadex.api.QrFrames;
import com.pritadex.api.TPCScanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;

/** Bill history: a batch that failed offline is kept and sent again; rows are edited and deleted. */
public class CodeHistoryJobTest extends ServerJobTest {

	/**
	 * The application context the built activities share, so DbAdapter and ACache reads here see
	 * the screens' data.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void failedBillIsSentAgainUnderItsNumberAndOpensItsGoods() throws Exception {
		login("13800000001", "123456");
		MyDestoryCodeActivity hub = Robolectric.buildActivity(MyDestoryCodeActivity.class).setup().get();
		// Gives the hub's start-up work time to show the WRR007 toast; the result is not asserted.
		waitFor(() -> context.getString(R.string.WRR007).equals(ShadowToast.getTextOfLatestToast()));
		hub.findViewById(R.id.destory_code).performClick();
		DestoryCodeActivity screen = Robolectric.buildActivity(DestoryCodeActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		TPCScanner scanner = (TPCScanner) screen.findViewById(R.id.destorycode_hcamera);
		// Passing the first child's holder to surfaceCreated opens the camera before the frame
		// below is delivered.
		scanner.surfaceCreated(((SurfaceView) scanner.getChildAt(0)).getHolder());
		// CameraManager keeps its Camera in a private field; reflection reaches it so its shadow
		// can deliver a preview frame.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scanner.getCameraManager());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is built at the camera's own preview size, and the random tail from 10 to 49
		// gives each run a different code.
		shadowOf(camera).invokePreviewCallback(QrFrames.nv21("000123456" + (10 + new Random().nextInt(40)), size.width, size.height));
		// The counter reading 1 shows that one code joined the batch.
		assertTrue(waitFor(() -> "1".equals(((TextView) screen.findViewById(R.id.destorycode_circletv)).getText().toString())));

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the failed submit.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.findViewById(R.id.destorycode_rl).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		assertEquals(context.getString(R.string.destorycode_fail),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_destorycode_message)).getText().toString());
		// The stored failed batch (flag 1, company C006) supplies the bill number that the resend
		// must keep.
		String billsNo = DbAdapter.getInstance(context).selectVanishActivateHistory("DestoryCode_History", 1, "C006").get(0).getBillsNo();
		shadowOf(connectivity).setActiveNetworkInfo(online);

		hub.findViewById(R.id.destory_code_history).performClick();
		Activity history = Robolectric.buildActivity(DestoryCodeHistoryActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		ListView list = (ListView) history.findViewById(R.id.descode_history_listview);
		history.findViewById(R.id.descode_history_failbutton).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		history.findViewById(R.id.again_destorycode).performClick();
		// The resend is done once the company has no failed rows left.
		assertTrue(waitFor(() -> DbAdapter.getInstance(context).selectFailCount("DestoryCode_History", "C006") == 0));
		history.findViewById(R.id.descode_history_succesbutton).performClick();
		// The batch now appears on the success tab, and its row must open the goods screen under
		// the same bill number.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		shadowOf(list).performItemClick(0);
		Intent goods = shadowOf(history).getNextStartedActivity();
		assertEquals(billsNo, goods.getStringExtra("billsNo"));
		Activity bill = Robolectric.buildActivity(DestoryCodeGoodsActivity.class, goods).setup().get();
		ListView goodsList = (ListView) bill.findViewById(R.id.destorycode_goods_listview);
		assertTrue(waitFor(() -> goodsList.getAdapter().getCount() == 1));
	}

	/** A bill's goods opened offline say so and leave no wait dialog over the screen. */
	@Test
	public void billGoodsOfflineLeaveNoWaitDialog() throws Exception {
		Cfg.saveStr(context, "commpanyid", "C006");
		saveBill("DestoryCode_History", "B0", 0, 0);
		Activity history = Robolectric.buildActivity(DestoryCodeHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.descode_history_listview);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		// The network is removed only after the list has loaded from the database.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(list).performItemClick(0);
		Robolectric.buildActivity(DestoryCodeGoodsActivity.class, shadowOf(history).getNextStartedActivity()).setup();
		assertEquals(context.getString(R.string.WRR009), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Delete-all on the success tab removes its bills; the fail tab keeps its bill and cached codes. */
	@Test
	public void deleteAllClearsOnlyTheShownTab() throws Exception {
		Cfg.saveStr(context, "commpanyid", "C006");
		saveBill("DestoryCode_History", "B0", 0, 0);
		saveBill("DestoryCode_History", "B1", 1, 1);
		// The failed bill's codes are cached under its bill number and must survive the success
		// tab's delete-all.
		ACache.get(context, FinalConstant.FAIL_COLORCODE_PATH).put("B1", "[\"00012345610\"]");
		Activity history = Robolectric.buildActivity(DestoryCodeHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.descode_history_listview);
		// One row of the two bills: only B0 shows on the first tab.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		tap(history, R.id.descode_history_edit);
		tap(history, R.id.destorycode_history_delete_all);
		// Delete-all acts only after its confirmation dialog is accepted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
		tap(history, R.id.descode_history_failbutton);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("B1", DbAdapter.getInstance(context).selectVanishActivateHistory("DestoryCode_History", 1, "C006").get(0).getBillsNo());
		assertEquals("[\"00012345610\"]", ACache.get(context, FinalConstant.FAIL_COLORCODE_PATH).getAsString("B1"));
	}

	@Test
	public void activateHistoryDeletesSelectedRowsThenAll() throws Exception {
		Cfg.saveStr(context, "commpanyid", "C006");
		// Three succeeded bills, A0 to A2, with times 1000 to 1002.
		for (int i = 0; i < 3; i++) {
			saveBill("ActiateCode_History", "A" + i, i, 0);
		}
		Activity history = Robolectric.buildActivity(ActivateHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.activate_history_listview);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));

		history.findViewById(R.id.activate_history_edit).performClick();
		// getView builds a row from the adapter; clicking its checkbox selects item 0 for the
		// delete button.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.descode_list_item_cb).performClick();
		history.findViewById(R.id.activate_history_delete).performClick();
		// Deleting selected rows updates the list and the database at once, so no wait is needed.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, DbAdapter.getInstance(context).selectVanishActivateHistory("ActiateCode_History", 0, "C006").size());

		history.findViewById(R.id.activate_history_delete_all).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
		assertEquals(0, DbAdapter.getInstance(context).selectVanishActivateHistory("ActiateCode_History", 0, "C006").size());
	}

	/** Stores bill number i of company C006, succeeded (fail 0) or failed (fail 1). */
	private void saveBill(String table, String billsNo, int i, int fail) {
		DestoryActivateHistoryEntity entity = new DestoryActivateHistoryEntity();
		entity.setBillsNo(billsNo);
		// Times of 1000 + i keep rows distinct and ordered, and successNum i + 1 is never 0.
		entity.setTime(1000L + i);
		entity.setSuccessNum(i + 1);
		entity.setIsSuccessFail(fail);
		DbAdapter.getInstance(context).insertVanishActivateHistory(table, entity, "C006");
	}
}
