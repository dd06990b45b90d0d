package com.lorrivex.sp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

/**
 * Base of the job tests that run the app's screens against the stand-in server (stubs/server,
 * up on 127.0.0.1:80 through stubs/hosts, as the README's test command starts it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerJobTest {

	/** The host's media player plays the beep only when told how long a sound is. */
	@Before
	public void mediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Runs the main looper until the condition holds (server answers arrive on it) or 20 s pass. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** Logs a member in through LoginActivity, as a user does; returns when the screen has closed. */
	protected static void login(String account, String password) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName)).setText(account);
		((EditText) login.findViewById(R.id.userpwd)).setText(password);
		login.findViewById(R.id.login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}
}
