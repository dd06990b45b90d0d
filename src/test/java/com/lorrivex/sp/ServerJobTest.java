/*
 * Base of the job tests: it runs them with Robolectric, sets media info and a fresh request pool
 * before each test, and drains requests after it. waitFor is the core: it advances the main looper
 * in 20 ms steps, with real sleeps between them, until a condition holds, so server answers and
 * delayed screen tasks both run. The other helpers act as a user would: tap insists the view is on
 * screen and enabled, pick fakes a picker round trip, and pull sends a touch gesture. Reflection
 * reaches BaseService's static "client" field and CameraManager's "camera" field, so those private
 * names must stay as they are.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.camera.CameraManager;
import com.loopj.android.http.AsyncHttpClient;
import com.lorrivex.sp.common.utils.BaseService;
import com.pritadex.api.QrFrames;
import com.pritadex.api.TPCScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the job tests that run the app's screens against the stand-in server (stubs/server,
 * up on 127.0.0.1:80 through stubs/hosts, as the README's test command starts it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerJobTest {

	/** The host's media player plays the beep only when told how long a sound is. */
	@Before
	public void mediaInfo() {
		// Each source is given a 100 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** The pool the HTTP library runs this test's requests on, so that the end can wait for them. */
	private static ThreadPoolExecutor pool;

	@Before
	public void watchRequests() throws Exception {
		// A new pool each test: getActiveCount at the end then counts only this test's requests,
		// and the growing pool never makes a request wait for a thread.
		pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		client().setThreadPool(pool);
	}

	/** The HTTP client all the app's services share (BaseService's). */
	protected static AsyncHttpClient client() throws Exception {
		// The field is static, hence get(null); renaming it makes this throw NoSuchFieldException.
		Field client = BaseService.class.getDeclaredField("client");
		client.setAccessible(true);
		return (AsyncHttpClient) client.get(null);
	}

	/** Lets the server answers still on their way reach this test's screens, not the next test's. */
	@After
	public void finishRequests() throws Exception {
		// idle until no request has run for a while: a screen's worker thread may start one late
		for (int i = 0, quiet = 0; i < 1000 && quiet < 10; i++) {
			// quiet counts rounds in a row with no running request and resets when one starts. The
			// loop ends after 10 quiet rounds (about 200 ms) or 1000 rounds in all.
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds (server answers arrive on it) or 20 s pass. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// the host's clock moves on with the real one, so delayed tasks of the screens run too
		for (int i = 0; i < 1000; i++) {
			// idleFor moves the clock 20 ms and runs what falls due. The sleep gives request
			// threads real time to post their answers. After 1000 rounds it gives up and returns
			// false; callers that ignore the result simply go on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The code the stand-in "sent" to the account (its test-only call), null when none is valid. */
	protected static String authCode(String account) throws Exception {
		java.net.URL url = new java.net.URL("http://gateway-cn.example/stand-in/authCode?account=" + account);
		try (java.io.InputStream in = url.openStream()) {
			com.google.gson.JsonElement code = com.google.gson.JsonParser.parseString(
					new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("authCode");
			// The answer's "authCode" member is returned as text; a missing member or a JSON null
			// both give null.
			return code == null || code.isJsonNull() ? null : code.getAsString();
		}
	}

	/** Registers a new phone member on the register screen with the code the stand-in sent; returns the phone. */
	protected static String register(final Activity register, String password) throws Exception {
		// A random eight-digit suffix on each call makes each registration a new phone.
		final String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
		((EditText) register.findViewById(R.id.userName)).setText(phone);
		tap(register, R.id.get_phone_check_code);
		// The code request is asynchronous, so this polls the server until it holds a code and
		// then fetches that code again to type it.
		assertTrue(waitFor(() -> authCode(phone) != null));
		((EditText) register.findViewById(R.id.userpwd)).setText(password);
		((EditText) register.findViewById(R.id.check_code)).setText(authCode(phone));
		tap(register, R.id.registerandlogin);
		assertTrue(waitFor(() -> register.isFinishing()));
		return phone;
	}

	/** Logs a member in through LoginActivity, as a user does; returns when the screen has closed. */
	protected static void login(String account, String password) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName)).setText(account);
		((EditText) login.findViewById(R.id.userpwd)).setText(password);
		login.findViewById(R.id.login).performClick();
		// The result of the wait is ignored, so after 20 s this returns even if the login screen
		// never closed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/**
	 * Opens the scan tab of MainActivity and gives the camera its scanner opened once the preview
	 * surface exists (the host's SurfaceView never reports it: surfaceCreated is called here).
	 */
	protected static Camera openScanner(MainActivity activity) throws Exception {
		activity.findViewById(R.id.scan_rb).performClick();
		waitFor(() -> activity.findViewById(R.id.hcamera) != null);
		TPCScanner scanner = (TPCScanner) activity.findViewById(R.id.hcamera);
		// The scanner's first child must be its SurfaceView. Calling surfaceCreated opens the
		// camera, so the field read below comes after it.
		scanner.surfaceCreated(((SurfaceView) scanner.getChildAt(0)).getHolder());
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(scanner.getCameraManager());
	}

	/** Shows the camera one preview frame holding a QR code of text. */
	protected static void showCode(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is built at the current preview size, so the decoder takes it as a whole
		// preview frame.
		shadowOf(camera).invokePreviewCallback(QrFrames.nv21(text, size.width, size.height));
	}

	/**
	 * Taps the button that opens a picker; the picker covers the screen, gives back the picture and
	 * closes. Returns the request code the screen asked with.
	 */
	protected static int pick(ActivityController<? extends Activity> controller, int button, Uri picked) {
		Activity activity = controller.get();
		tap(activity, button);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Order as on a device: the screen stops under the picker, restarts, receives
		// onActivityResult, and only then resumes.
		controller.pause().stop();
		controller.restart();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
		controller.resume();
		return request.requestCode;
	}

	/** Taps a view as a user can: only one that is on screen and enabled. */
	protected static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/** Taps a view as a user can: only one that is on screen and enabled. */
	protected static void tap(View view) {
		// The message names the failure when the view is hidden or disabled.
		assertTrue("not on screen or disabled", view.isShown() && view.isEnabled());
		view.performClick();
	}

	/** A finger pulls the view by dy (down when positive) and lets go. */
	protected static void pull(View view, int dy) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Four points from y=300: for dy=-600 they are 300, 240, 0 and -300 (dy/10 is integer
		// division). They come 10 ms apart at x=100.
		int[] ys = { 300, 300 + dy / 10, 300 + dy / 2, 300 + dy };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
		// One looper step lets the work posted by the gesture run.
		waitFor(() -> true);
	}

	/** Scrolls the list to its last row and pulls the view up there, as a user asks for the next page. */
	protected static void pullUp(ListView list, View view) throws Exception {
		// Selecting the last row scrolls the list to its end before the upward pull.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(() -> true);
		pull(view, -600);
	}

	/** The texts of a view and the views inside it, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Depth-first, so texts come in layout order; buttons and edit fields count as TextView
		// too.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
