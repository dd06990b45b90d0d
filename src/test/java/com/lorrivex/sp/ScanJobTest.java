/*
 * Drives MainActivity's scan tab against the test server. openScanner gives the camera, showCode
 * feeds it a preview frame holding a QR code, and each test then waits for the centre fragment to
 * change, for a toast, or for a started activity. Picture tests go through the local-picture
 * button instead: pickPicture writes a PNG, and pickFile serves it from the Pictures provider as
 * the picker's answer. The activity field always holds the screen built last, and shown() and
 * text() read from it.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivex.sp.bean.GoodsEntity;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.fragment.CutImageFragment;
import com.lorrivex.sp.fragment.HistoryFragment;
import com.lorrivex.sp.fragment.ScanFragment;
import com.lorrivex.sp.fragment.TraceFragment;
import com.pritadex.api.QrFrames;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Scanning: a code seen by the camera or found in a picture leads to its trace, page or message. */
public class ScanJobTest extends ServerJobTest {

	/**
	 * Set by each test, often inside the openScanner call, before shown() or text() run; both
	 * throw NullPointerException while it is null.
	 */
	private MainActivity activity;

	@Test
	public void cameraCodeOpensTraceAndIsSavedToHistory() throws Exception {
		Camera camera = openScanner(activity = Robolectric.buildActivity(MainActivity.class).setup().get());
		showCode(camera, "00012345678");

		assertTrue(waitFor(() -> shown() instanceof TraceFragment));
		assertEquals("West Lake Green Tea 250g", text(R.id.goods_name));
		// The first stored row is read as this scan's row and must carry the scanned code and the
		// goods name from the server.
		GoodsEntity saved = DbAdapter.getInstance(activity).findAll().get(0);
		assertEquals("00012345678", saved.getCcNo());
		assertEquals("West Lake Green Tea 250g", saved.getName());

		// Back from the trace must return to the camera, not leave the app.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(waitFor(() -> shown() instanceof ScanFragment));
	}

	/** The camera still sees the code while the trace opens: the one scan leaves one history row. */
	@Test
	public void oneCameraScanLeavesOneHistoryRow() throws Exception {
		Camera camera = openScanner(activity = Robolectric.buildActivity(MainActivity.class).setup().get());
		// holdOverCode keeps feeding frames while the trace opens. The single history row below
		// shows that those extra frames add no rows.
		assertTrue(holdOverCode(camera, "00012345678"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(waitFor(() -> shown() instanceof ScanFragment));
		tap(activity, R.id.history_rb);
		// The list fills after the fragment appears, so the wait needs at least one row before the
		// exact count is taken.
		assertTrue(waitFor(() -> shown() instanceof HistoryFragment && ((ListView) activity.findViewById(R.id.history_ListView)).getCount() > 0));
		assertEquals(1, ((ListView) activity.findViewById(R.id.history_ListView)).getCount());
	}

	@Test
	public void unknownCodeShowsErr006AndScanningGoesOn() throws Exception {
		Camera camera = openScanner(activity = Robolectric.buildActivity(MainActivity.class).setup().get());
		showCode(camera, "00055555555");
		assertTrue(waitFor(() -> activity.getString(R.string.ERR006).equals(ShadowToast.getTextOfLatestToast())));

		// A second, known code opening its trace shows that the camera kept decoding after the
		// error.
		showCode(camera, "00087654321");
		assertTrue(waitFor(() -> shown() instanceof TraceFragment));
	}

	/** A special code whose answer opens no page: scanning goes on. */
	@Test
	public void specialCodeWithoutPageThenAGoodsCodeOpensItsTrace() throws Exception {
		Camera camera = openScanner(activity = Robolectric.buildActivity(MainActivity.class).setup().get());
		showCode(camera, "00099990004");
		// holdOverCode can only succeed if scanning resumed after the first code opened no page.
		assertTrue(holdOverCode(camera, "00012345678"));
	}

	@Test
	public void noNetworkShowsErr004() throws Exception {
		Camera camera = openScanner(activity = Robolectric.buildActivity(MainActivity.class).setup().get());
		// With no active network the scan must stop at the ERR004 toast and stay on the scan
		// fragment.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		showCode(camera, "00012345678");

		assertTrue(waitFor(() -> activity.getString(R.string.ERR004).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(shown() instanceof ScanFragment);
	}

	@Test
	public void torchButtonSwitchesTheFlash() throws Exception {
		// The flash feature is declared before the activity is built, so the screen starts on a
		// device with a flash.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Camera camera = openScanner(activity = Robolectric.buildActivity(MainActivity.class).setup().get());
		Camera.Parameters parameters = camera.getParameters();
		// Torch must be among the supported modes before the control can set it; each click then
		// flips the mode, read back from the camera.
		shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);

		activity.findViewById(R.id.iv_torch_control).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		activity.findViewById(R.id.iv_torch_control).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	/** Special and category codes leave the scan for the browser, the batch pictures or a page. */
	@Test
	public void specialAndCategoryCodesOpenTheirPages() throws Exception {
		Intent browser = scanAndGetStarted("00099990001");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser intent carries the page as its data, not as an extra.
		assertEquals("http://gateway-cn.example/special/promo.html", browser.getDataString());

		Intent page = scanAndGetStarted("00099990002");
		assertEquals(TraceInfoActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/special/event.html"));

		Intent batch = scanAndGetStarted("00099990003");
		assertEquals(ImageListActivity.class.getName(), batch.getComponent().getClassName());
		// ImageListActivity is built from the started intent; its list must fill with the 3
		// pictures the server answers for this code.
		ImageListActivity images = Robolectric.buildActivity(ImageListActivity.class, batch).setup().get();
		ListView list = (ListView) images.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));

		Intent category = scanAndGetStarted("00011112222");
		assertEquals(TraceInfoActivity.class.getName(), category.getComponent().getClassName());
		// The page address must end with the query holding the scanned code.
		assertTrue(category.getStringExtra("url").endsWith("param.rootCode=12&param.typeCode=36&param.ccno=00011112222&param.isback=1"));
	}

	@Test
	public void pictureWithCodeOpensTrace() throws Exception {
		pickPicture(QrFrames.argb("00012345678"));
		// A picked picture first shows the cut screen; the decode button then reads the code from
		// it.
		assertTrue(waitFor(() -> shown() instanceof CutImageFragment));

		activity.findViewById(R.id.bt_decode_local_decode).performClick();
		assertTrue(waitFor(() -> shown() instanceof TraceFragment));
	}

	/** The host's own decoder, which gives no picture for a file that is none. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fileThatIsNoPictureShowsErr006AndGoesBackToScanning() throws Exception {
		File file = File.createTempFile("picture", ".png");
		Files.write(file.toPath(), "not a picture".getBytes("UTF-8"));
		// The bytes are text under a .png name, so the picture is refused before any cut screen
		// appears.
		pickFile(file);
		assertTrue(waitFor(() -> activity.getString(R.string.ERR006).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitFor(() -> shown() instanceof ScanFragment));
	}

	@Test
	public void pictureWithoutCodeShowsErr006AndGoesBackToScanning() throws Exception {
		// An all-zero pixel array is a fully transparent picture with no code in it.
		pickPicture(new int[QrFrames.SIZE * QrFrames.SIZE]);
		assertTrue(waitFor(() -> shown() instanceof CutImageFragment));

		activity.findViewById(R.id.bt_decode_local_decode).performClick();
		// The toast is read right after the click, so decoding a local picture finishes within
		// that click.
		assertEquals(activity.getString(R.string.ERR006), ShadowToast.getTextOfLatestToast());
		assertTrue(waitFor(() -> shown() instanceof ScanFragment));
	}

	/** Back from the page of a special code, the rebuilt scan tab reads a goods code. */
	@Test
	public void backFromASpecialPageThenAGoodsCodeOpensItsTrace() throws Exception {
		// The controller is kept so the screen can be covered and shown again below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		showCode(openScanner(activity = controller.get()), "00099990002");
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		assertEquals(TraceInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();// the page covers the app; back closes it
		// Restarting and resuming rebuilds the scan tab, so openScanner has to be called again to
		// reach the new camera.
		controller.restart().resume();
		assertTrue(waitFor(() -> shown() instanceof ScanFragment));
		showCode(openScanner(activity), "00012345678");
		assertTrue(waitFor(() -> shown() instanceof TraceFragment));
	}

	/** A picked picture without a file leaves the scan tab as it was. */
	@Test
	public void pictureWithoutAFileKeepsScanning() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		openScanner(activity = controller.get());
		// Each URI goes through the full picker round trip; afterwards the scan fragment and its
		// local-picture button must still be there.
		for (Uri picked : withoutFile(activity)) {
			pick(controller, R.id.iv_open_local, picked);
			assertTrue(waitFor(() -> shown() instanceof ScanFragment && activity.findViewById(R.id.iv_open_local) != null));
		}
	}

	/**
	 * Pictures a picker gives that have no file: a download's document (id "42", no "type:") and a
	 * picture kept online (its provider has no DATA column).
	 */
	static Uri[] withoutFile(Context context) {
		String downloads = "com.android.providers.downloads.documents";
		ResolveInfo provider = new ResolveInfo();
		provider.providerInfo = new ProviderInfo();
		provider.providerInfo.authority = downloads;
		// Registering a documents provider under this authority lets a document check on the URI
		// find it.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
		RoboCursor online = new RoboCursor();
		// The cursor has only a DISPLAY_NAME column, so a query for the file path finds nothing.
		online.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		online.setResults(new Object[][] { { "online.png" } });
		Uri onlineUri = Uri.parse("content://online.pictures/1");
		shadowOf(context.getContentResolver()).setCursor(onlineUri, online);
		// Document id "42" carries no "type:" prefix.
		return new Uri[] { DocumentsContract.buildDocumentUri(downloads, "42"), onlineUri };
	}

	private Intent scanAndGetStarted(String code) throws Exception {
		// A fresh activity per code keeps each started intent apart from those of the earlier
		// scans.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		showCode(openScanner(activity), code);
		final ShadowActivity shadow = shadowOf(activity);
		final Intent[] started = new Intent[1];
		// The array lets the lambda hand out the intent. If nothing starts within the wait, null
		// is returned and the caller fails on it.
		waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
		return started[0];
	}

	/** The local-picture button asks for a picture (request 14); the picker gives one of these pixels. */
	private void pickPicture(int[] pixels) throws Exception {
		// Pixels are written row by row with a stride of SIZE. PNG is lossless, so the QR pixels
		// survive the round trip through the file.
		Bitmap bitmap = Bitmap.createBitmap(QrFrames.SIZE, QrFrames.SIZE, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, QrFrames.SIZE, 0, 0, QrFrames.SIZE, QrFrames.SIZE);
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pickFile(file);
	}

	/** The local-picture button asks for a picture (request 14); the picker gives this file. */
	private void pickFile(File file) throws Exception {
		// Registers Pictures under authority "pictures". The static path must be set before the
		// picker's answer reaches the screen and queries it.
		Robolectric.setupContentProvider(Pictures.class, "pictures");
		Pictures.path = file.getAbsolutePath();

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		openScanner(activity = controller.get());
		// The screen must ask with request 14, and it gets the provider's URI back as the picked
		// picture.
		assertEquals(14, pick(controller, R.id.iv_open_local, Uri.parse("content://pictures/1")));
	}

	/** The gallery: its one picture's file under MediaStore's DATA column. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static, so every provider instance shares it, and each pickFile call overwrites it.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns are whatever the caller projects, but the row always holds just the path. A
			// projection of more than one column makes addRow throw.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a PNG picture.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not served: insert gives null, and delete and update change no rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The camera sees the code frame after frame, as a hand holds it there, until the trace opens. */
	private boolean holdOverCode(Camera camera, String code) throws Exception {
		// Each round that still lacks the trace shows one more frame and returns false, so waitFor
		// pumps the looper and tries again for up to 1000 rounds.
		return waitFor(() -> {
			if (shown() instanceof TraceFragment) {
				return true;
			}
			showCode(camera, code);
			return false;
		});
	}

	private Fragment shown() {
		// null when the centre container holds no fragment.
		return activity.getSupportFragmentManager().findFragmentById(R.id.center_fragmnt);
	}

	private String text(int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
