/*
 * Runs ColorCodeResolverActivity against a local HttpServer on a free port and checks what it does
 * with the reply. In one test /resolve returns a URL as its body, and the test expects an
 * ACTION_VIEW intent for it. In the other, /fail holds back its reply until the activity has been
 * left and destroyed, and the test expects no alert dialog. HEAD requests get headers only, so the
 * handlers work whether or not the activity probes first. The server answers on its own threads,
 * so both tests idle the main looper in a sleep loop while waiting.
 */
package com.pritadex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calneno.colorcode.ColorCodeResolverActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ColorCodeResolverActivity GETs its URL and opens the page's answer with ACTION_VIEW, or tells of a failure. */
@RunWith(RobolectricTestRunner.class)
public class ColorCodeResolverActivityTest {

	private static final String ANSWER = "http://127.0.0.1/goods?code=000000012345";
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 picks any free port; the tests read the real one back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/resolve", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = ANSWER.getBytes("UTF-8");
				// Length -1 means no body, so HEAD gets a bare 200; any other method gets the
				// answer URL as the body.
				if ("HEAD".equals(exchange.getRequestMethod())) {
					exchange.sendResponseHeaders(200, -1);
				} else {
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				// Closing the exchange finishes the response in both branches.
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// stop(0) shuts the server down without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void opensTheUrlThePageAnswers() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/resolve");
		// Only create is run, and the test expects that to be enough to start the request.
		intent.putExtra("USER_AGENT", "TPCScanner");
		ColorCodeResolverActivity activity = Robolectric.buildActivity(ColorCodeResolverActivity.class, intent).create().get();

		Intent opened = null;
		// Waits up to five seconds, polling every 20 ms and idling the main looper each pass so
		// anything posted from the request thread gets to run.
		long deadline = System.currentTimeMillis() + 5000;
		while (opened == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			opened = shadowOf(activity).getNextStartedActivity();
			Thread.sleep(20);
		}

		assertNotNull(opened);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(ANSWER, opened.getDataString());
	}

	@Test
	public void failureAfterTheUserLeftShowsNoDialog() throws Exception {
		final CountDownLatch left = new CountDownLatch(1);
		// The /fail context is added to the running server for this test only.
		server.createContext("/fail", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				if (!"HEAD".equals(exchange.getRequestMethod())) {
					try {
						// A GET blocks until the test counts down the latch, so the failure
						// arrives only after the activity is gone; a HEAD answers at once.
						left.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new java.io.IOException(e);
					}
				}
				// HEAD gets 200 and anything else 500, both without a body.
				exchange.sendResponseHeaders("HEAD".equals(exchange.getRequestMethod()) ? 200 : 500, -1);
				exchange.close();
			}
		});
		Intent intent = new Intent();
		intent.putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/fail");
		ActivityController<ColorCodeResolverActivity> controller = Robolectric.buildActivity(ColorCodeResolverActivity.class, intent).create().start().resume();
		// The user backs out, and the activity then goes through pause, stop and destroy before
		// the server is allowed to reply.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		left.countDown();
		// About one second of idling gives the late failure time to reach the main thread.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A failure that arrives after the activity was destroyed must not show a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
