/*
 * Tests the destroy and activate screen, DestoryCodeActivity, by feeding it camera frames: NV21
 * frames carrying a code are pushed through the shadowed Camera's preview callback, the badge
 * destorycode_circletv counts listed codes, and submitting shows a result dialog. open logs in,
 * goes through the hub and calls screen, which builds the screen, fetches its camera and resets
 * toasts. scan always feeds whichever camera the field holds, so pointing it at MainActivity's
 * scanner routes frames there. Results are read from dialogs, toasts, the local history tables and
 * the requests the HTTP client sends.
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
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.camera.CameraManager;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.pritadex.api.QrFrames;
import com.pritadex.api.TPCScanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.apache.http.impl.client.DefaultHttpClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** Destroy and activate by scanning: codes of the company's sections are listed, submitted and recorded. */
public class DestroyCodeJobTest extends ServerJobTest {

	/**
	 * The application context, used for strings, preferences and the database.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private DestoryCodeActivity screen;
	/**
	 * The camera scan feeds; screen() sets it and a test may point it at another scanner.
	 */
	private Camera camera;

	@Test
	public void scanListsOnlyNewCodesOfTheSections() throws Exception {
		open(R.id.destory_code);
		TextView badge = (TextView) screen.findViewById(R.id.destorycode_circletv);
		// A new code of the company's sections is listed and the badge shows "1".
		scan("00012345610");
		assertTrue(waitFor(() -> "1".equals(badge.getText().toString())));
		// The same code again is refused as already scanned and the badge stays at 1.
		scan("00012345610");
		assertTrue(waitFor(() -> toasted(R.string.has_been_scanning)));
		// A code outside the sections is refused.
		scan("00055555555");
		assertTrue(waitFor(() -> toasted(R.string.no_such_goods)));
		// Ten digits instead of eleven are refused too; as the previous toast had the same text,
		// the count of 3 proves a third toast came.
		scan("0012345610");
		assertTrue(waitFor(() -> toasted(R.string.no_such_goods) && ShadowToast.shownToastCount() == 3));

		// Picking from the gallery leads to a crop request, and the crop result carries the bitmap
		// itself under "data"; the screen reads it as a second code, so the badge becomes 2.
		screen.findViewById(R.id.destorycode_iv_open_local).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(QrFrames.SIZE, QrFrames.SIZE, Bitmap.Config.ARGB_8888);
		picture.setPixels(QrFrames.argb("000000000123456710"), 0, QrFrames.SIZE, 0, 0, QrFrames.SIZE, QrFrames.SIZE);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		assertTrue(waitFor(() -> "2".equals(badge.getText().toString())));

		// the back key with codes listed asks first; cancel keeps the screen and its codes
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With codes listed, back does not finish; the confirm dialog's negative button keeps both
		// codes.
		assertFalse(screen.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("2", badge.getText().toString());

		// Clearing empties the list and hides the badge; submitting with nothing listed only
		// toasts a prompt.
		screen.findViewById(R.id.destorycode_clear_rl).performClick();
		assertEquals(View.GONE, badge.getVisibility());
		screen.findViewById(R.id.destorycode_rl).performClick();
		assertEquals(context.getString(R.string.please_scanning_goods_code_elimination), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vanishedCodeTracesStampedAndActivatingItOpensTheBillGoods() throws Exception {
		// The suffix runs from 10 to 49, e.g. nextInt giving 7 yields a code ending in 17, so the
		// code varies between runs.
		String code = "000123456" + (10 + new Random().nextInt(40));
		open(R.id.destory_code);
		submit(code);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The result dialog reports success and a count of one code.
		assertEquals(context.getString(R.string.destorycode_success_hint), text(dialog, R.id.dialog_destorycode_message));
		assertEquals("1", text(dialog, R.id.dialog_destorycode_success));
		// The destroy is recorded once in DestoryCode_History, read with 0 and C006.
		assertEquals(1, DbAdapter.getInstance(context).selectVanishActivateHistory("DestoryCode_History", 0, "C006").size());
		// Collection starts only after the destroy, so only later requests carrying a "sign"
		// header are caught.
		List<String> signed = sentWith("sign");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.scan_rb).performClick();
		waitFor(() -> main.findViewById(R.id.hcamera) != null);
		// From here scan feeds MainActivity's scanner, not the destroy screen's.
		camera = camera((TPCScanner) main.findViewById(R.id.hcamera));
		scan(code);
		// The goods picture shows once the trace of the destroyed code has loaded.
		assertTrue(waitFor(() -> main.findViewById(R.id.goods_picture_iv) != null
				&& main.findViewById(R.id.goods_picture_iv).getVisibility() == View.VISIBLE));
		// The trace must go out without the sign header; any caught URI is printed in the failure
		// message.
		assertTrue("the destroy's card, company and sign went on with " + signed, signed.isEmpty());

		// into_flag 109 opens the same screen for activating, as the ActiateCode_History record
		// below shows.
		screen(new Intent(context, DestoryCodeActivity.class).putExtra("into_flag", 109));
		// The new screen's list is empty, so submit's wait for a badge of 1 holds again.
		submit(code);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_destorycode_looketails).performClick();
		// The details button starts the goods list with into_dcg_flag 102.
		Intent goods = shadowOf(screen).getNextStartedActivity();
		assertEquals(102, goods.getIntExtra("into_dcg_flag", 0));
		assertEquals(1, DbAdapter.getInstance(context).selectVanishActivateHistory("ActiateCode_History", 0, "C006").size());
		Activity list = Robolectric.buildActivity(DestoryCodeGoodsActivity.class, goods).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.destorycode_goods_listview);
		// The goods list loads asynchronously and must hold exactly the activated code's goods.
		assertTrue(waitFor(() -> listView.getAdapter().getCount() == 1));
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("West Lake Green Tea 250g", ((TextView) row.findViewById(R.id.destorycode_goods_name)).getText().toString());
	}

	@Test
	public void staleTokenAsksToLogInAgain() throws Exception {
		open(R.id.activate);
		// The token is overwritten only after open has logged in, so the submit goes out with
		// "stale".
		Cfg.saveStr(context, "tokenId", "stale");
		submit("00012345611");
		// The refusal is a dialog asking to log in again; its positive button opens LoginActivity.
		assertEquals(context.getString(R.string.log_back_in), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logs in, syncs the sections in the hub and opens its destroy or activate entry with the camera on. */
	private void open(int entry) throws Exception {
		login("13800000001", "123456");
		MyDestoryCodeActivity hub = Robolectric.buildActivity(MyDestoryCodeActivity.class).setup().get();
		// The hub's WRR007 toast is awaited before any entry is tapped.
		waitFor(() -> toasted(R.string.WRR007));
		hub.findViewById(entry).performClick();
		// The intent the hub started is reused so its extras reach the screen.
		screen(shadowOf(hub).getNextStartedActivity());
	}

	private void screen(Intent intent) throws Exception {
		screen = Robolectric.buildActivity(DestoryCodeActivity.class, intent).setup().get();
		// Each screen has its own scanner, so the camera is fetched again.
		camera = camera((TPCScanner) screen.findViewById(R.id.destorycode_hcamera));
		// After this reset shownToastCount counts only toasts since the screen opened, which the
		// count of 3 in the first test relies on.
		ShadowToast.reset();
	}

	/** Scans one code and submits it; returns once the result dialog shows. */
	private void submit(String code) throws Exception {
		scan(code);
		// Precondition: the screen's list is empty, so one scan gives a badge of 1.
		assertTrue(waitFor(() -> "1".equals(((TextView) screen.findViewById(R.id.destorycode_circletv)).getText().toString())));
		// The dialog from before the tap is kept so the wait ends only on a new dialog, not a
		// leftover one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.destorycode_rl).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
	}

	/** Starts the scanner's preview (the host never creates its surface) and gives its shadowed camera. */
	private static Camera camera(TPCScanner scanner) throws Exception {
		// The scanner's first child must be a SurfaceView, or the cast fails.
		scanner.surfaceCreated(((SurfaceView) scanner.getChildAt(0)).getHolder());
		// CameraManager's private field camera is read by reflection; if it is renamed this throws
		// NoSuchFieldException.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(scanner.getCameraManager());
	}

	private void scan(String code) throws Exception {
		// The frame is built at the camera's preview size, so the NV21 bytes have the width and
		// height the scanner reads the preview with.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(QrFrames.nv21(code, size.width, size.height));
	}

	/** The URIs of the requests the app's client sends from now on with the header name. */
	private static List<String> sentWith(String name) throws Exception {
		// The interceptor may add from the thread sending the request while the test reads, hence
		// a copy-on-write list.
		List<String> uris = new CopyOnWriteArrayList<String>();
		((DefaultHttpClient) client().getHttpClient()).addRequestInterceptor((request, c) -> {
			if (request.containsHeader(name)) {
				uris.add(request.getRequestLine().getUri());
			}
		});
		return uris;
	}

	private boolean toasted(int resId) {
		// Only the latest toast is compared, so an earlier toast with the same text does not
		// count.
		return context.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
