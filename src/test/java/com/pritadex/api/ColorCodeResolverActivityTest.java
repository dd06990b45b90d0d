package com.pritadex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** ColorCodeResolverActivity GETs its URL and opens the page's answer with ACTION_VIEW. */
@RunWith(RobolectricTestRunner.class)
public class ColorCodeResolverActivityTest {

	private static final String ANSWER = "http://127.0.0.1/goods?code=000000012345";
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/resolve", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = ANSWER.getBytes("UTF-8");
				if ("HEAD".equals(exchange.getRequestMethod())) {
					exchange.sendResponseHeaders(200, -1);
				} else {
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void opensTheUrlThePageAnswers() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/resolve");
		intent.putExtra("USER_AGENT", "TPCScanner");
		ColorCodeResolverActivity activity = Robolectric.buildActivity(ColorCodeResolverActivity.class, intent).create().get();

		Intent opened = null;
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
}
