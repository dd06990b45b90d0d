/*
 * Fills the history table straight through DbAdapter, opens MainActivity's history tab and checks
 * the rows, edit mode, deleting a checked row and deleting all. The table is emptied first, so
 * only the three inserted goods are listed. Both the table and the list are checked after each
 * delete, so a delete must reach both.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.fragment.HistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The history tab: scanned goods, edit mode, deleting checked rows and deleting all. */
public class HistoryJobTest extends ServerJobTest {

	@Test
	public void rowsShowTheGoodsAndAreDeleted() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DbAdapter db = DbAdapter.getInstance(activity);
		db.deleteAll("HISTORY_GOODS");
		// Three rows: one fresh, one with no price and a past expiry date, one more fresh row.
		db.insertData(goods("00012345678", "West Lake Green Tea 250g", "128.00", "2099-12-31"));
		// The empty price shows not_available and the shelf-life date in the past shows expired.
		db.insertData(goods("00087654321", "Wuchang Fragrant Rice 5kg", "", "2020-10-01"));
		db.insertData(goods("00012345600", "Green Tea 2", "128.00", "2099-12-31"));
		activity.findViewById(R.id.history_rb).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("history") instanceof HistoryFragment);
		final ListView list = (ListView) activity.findViewById(R.id.history_ListView);
		// The wait itself is not asserted; the checks below fail instead if the rows never arrive.
		waitFor(() -> list.getChildCount() == 3);

		// texts gathers the rows' texts, so each check only needs its value somewhere in the list.
		List<String> texts = texts(list);
		assertTrue(texts.contains("Wuchang Fragrant Rice 5kg"));
		// The fixed scan date that goods() sets is shown as is.
		assertTrue(texts.contains("2024-05-01 10:00:00"));
		assertTrue(texts.contains(activity.getString(R.string.expired)));
		assertTrue(texts.contains(activity.getString(R.string.not_available)));

		TextView edit = (TextView) activity.findViewById(R.id.history_edit);
		edit.performClick();
		waitFor(() -> list.getChildAt(0).findViewById(R.id.history_list_item_cb).getVisibility() == View.VISIBLE);
		// Back in edit mode leaves edit mode instead of the screen: the label returns and the
		// bottom bar hides.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.histort_edit), edit.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.history_bottom).getVisibility());

		edit.performClick();
		activity.findViewById(R.id.history_delete).performClick();
		// Deleting with nothing checked only toasts a prompt.
		assertEquals(activity.getString(R.string.select_delete_content), ShadowToast.getTextOfLatestToast());
		waitFor(() -> list.getChildAt(0).findViewById(R.id.history_list_item_cb).getVisibility() == View.VISIBLE);
		// Checking the first visible row and deleting takes one row from both the table and the
		// list, 3 to 2.
		list.getChildAt(0).findViewById(R.id.history_list_item_cb).performClick();
		activity.findViewById(R.id.history_delete).performClick();
		assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, db.findAll().size());
		assertTrue(waitFor(() -> list.getChildCount() == 2));

		activity.findViewById(R.id.history_delete_all).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Delete all asks first; confirming empties table and list and hides the edit button.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> list.getChildCount() == 0));
		assertEquals(0, db.findAll().size());
		assertEquals(View.GONE, edit.getVisibility());
	}

	/**
	 * Builds a history row; every row gets the same scan date.
	 */
	private static Goods goods(String ccNo, String name, String price, String shelfLife) {
		Goods goods = new Goods();
		goods.setCcNo(ccNo);
		goods.setName(name);
		goods.setUniformPrice(price);
		goods.setShelfLifeExpDate(shelfLife);
		goods.setScanDate("2024-05-01 10:00:00");
		return goods;
	}
}
