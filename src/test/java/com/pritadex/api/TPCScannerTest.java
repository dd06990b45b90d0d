/*
 * Runs a TPCScanner inside a Robolectric activity, with a handler on the main looper collecting
 * every message the scanner sends out. setUp attaches the scanner, calls surfaceCreated with its
 * first child's SurfaceView holder to open the camera, and pulls the Camera out of CameraManager's
 * private field so tests can push preview frames through Robolectric's camera shadow. Results are
 * awaited by idling the main looper with short sleeps until enough messages arrive or time runs
 * out. The last test checks that the camera closes and reopens as surface callbacks come and go.
 */
package com.pritadex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.common.ResourcesId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The scan job: a preview frame holding a QR code reaches the remote handler as message 888. */
@RunWith(RobolectricTestRunner.class)
public class TPCScannerTest {

	private final List<Message> results = new ArrayList<Message>();
	private TPCScanner scanner;
	private Camera camera;

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// ResourcesId is initialised with the activity before the scanner is constructed.
		ResourcesId.init(activity);
		scanner = new TPCScanner(activity);
		scanner.setRemoteHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) keeps a copy, because the looper recycles the original once
				// handleMessage returns.
				results.add(Message.obtain(msg));
			}
		});
		activity.setContentView(scanner);
		shadowOf(Looper.getMainLooper()).idle();
		SurfaceView surfaceView = (SurfaceView) scanner.getChildAt(0);
		// surfaceCreated is called directly with the child's holder; this is what opens the camera
		// the next lines read.
		scanner.surfaceCreated(surfaceView.getHolder());
		// CameraManager keeps the camera in a private field named camera, which is read by
		// reflection.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		camera = (Camera) field.get(scanner.getCameraManager());
		assertNotNull(camera);
	}

	@Test
	public void qrFrameIsSentToRemoteHandler() throws Exception {
		// The shadow hands the frame to the preview callback the scanner registered.
		shadowOf(camera).invokePreviewCallback(frame("PX-0001"));
		waitForResults(1, 5000);

		assertEquals(1, results.size());
		// what must be DECODE_SUCCESS, and the data Bundle must carry the text under RESULT_CODE
		// and the format name under RESULT_TYPE.
		assertEquals(TPCScanner.DECODE_SUCCESS, results.get(0).what);
		assertEquals("PX-0001", results.get(0).getData().getString(TPCScanner.RESULT_CODE));
		assertEquals("QR_CODE", results.get(0).getData().getString(TPCScanner.RESULT_TYPE));
	}

	@Test
	public void autoDecodeOffStopsResults() throws Exception {
		scanner.setAutoDecode(false);
		shadowOf(camera).invokePreviewCallback(frame("PX-0002"));
		// With auto decode off, a full second of waiting must still produce no message.
		waitForResults(1, 1000);
		assertEquals(0, results.size());

		scanner.setAutoDecode(true);
		// Turning it back on lets the next frame through, and PX-0002 must never arrive late as
		// the first result.
		shadowOf(camera).invokePreviewCallback(frame("PX-0003"));
		waitForResults(1, 5000);
		assertEquals("PX-0003", results.get(0).getData().getString(TPCScanner.RESULT_CODE));
	}

	@Test
	public void newSurfaceAfterTheOldOneWasDestroyedOpensTheCamera() throws Exception {
		// as the host does when the app goes to the background and comes back
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.getChildAt(0)).getFakeSurfaceHolder();
		// The loop runs over a copy, so it stays valid if a callback adds or removes holder
		// callbacks while it runs.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceDestroyed(holder);
		}
		// Destroying the surface must close the camera, and a new surface must open it again.
		assertEquals(false, scanner.getCameraManager().isOpen());
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		assertEquals(true, scanner.getCameraManager().isOpen());
	}

	/** A preview frame of the size the scanner set on the camera, holding a QR code of text. */
	private byte[] frame(String text) throws Exception {
		// The frame uses the preview size the scanner set, so its NV21 length matches what the
		// preview callback receives.
		Camera.Size size = camera.getParameters().getPreviewSize();
		return QrFrames.nv21(text, size.width, size.height);
	}

	private void waitForResults(int count, long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		// Stops once count messages have arrived or the deadline passes; the callers then assert
		// on the list, so a timeout shows up as a failed assertion.
		while (results.size() < count && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
