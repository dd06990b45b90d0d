/*
 * Walks from a news list item to the article web screen and through the bridge object registered
 * as application. Gallery answers every query with one row whose DATA column holds the static
 * path, so a picked image resolves to a real file. The test checks the loaded URL and link
 * handling into BusinessCardActivity. It also checks the member JSON, and the upload round trip in
 * which the stored picture's URL comes back through a javascript: call, while a picture with no
 * file gives upload_picture_failure.
 */
package com.lorrivex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorrivex.sp.js.JsToJava;

import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** The article's web container: its page, links, the member and the picture upload through the JS bridge. */
public class WebContainerJobTest extends ServerJobTest {

	/** The gallery the picker answers from: one picture, its file in MediaStore's DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; the test sets the path before
		 * the pick is answered.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI and all arguments: every query gets the same single row.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void articlePageBridgeAndUpload() throws Exception {
		// Logs in first so the bridge has a member to report.
		login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		// Clicks the first item past the list's header views.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		TraceInfoActivity trace = Robolectric.buildActivity(TraceInfoActivity.class, article).setup().get();
		final WebView web = (WebView) trace.findViewById(R.id.trace_info_webview);
		// The article screen loads exactly the url extra it was started with.
		assertEquals(article.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

		// a link in the page opens the business card screen, which shows it
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://gateway-cn.example/special/event.html");
		Intent link = shadowOf(trace).getNextStartedActivity();
		BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class, link).setup().get();
		WebView cardWeb = (WebView) card.findViewById(R.id.business_card_webview);
		assertEquals("http://gateway-cn.example/special/event.html", shadowOf(cardWeb).getLastLoadedUrl());

		// Fetches the object the page sees as application, so its methods can be called as page
		// script would call them.
		JsToJava application = (JsToJava) shadowOf(web).getJavascriptInterface("application");
		assertTrue(application.getMember().contains("\"vipCardNo\":\"8600000001\""));

		// the page asks for a picture; the chosen one is uploaded and its URL handed to the page
		File picture = File.createTempFile("picked", ".png");
		// A real 64 by 48 PNG is written so the upload carries decodable image data.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		application.getPicturePath("");
		ShadowActivity.IntentForResult pick = shadowOf(trace).getNextStartedActivityForResult();
		// The picker is started for result with request code 14, and the answer must carry that
		// code back.
		assertEquals(14, pick.requestCode);
		shadowOf(trace).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.gallery/1")));
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:callUploadFile(")));
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The argument of callUploadFile is a JS string literal; JSONTokener reads it back into
		// the plain URL without its quotes and escapes.
		String stored = (String) new JSONTokener(loaded.substring(loaded.indexOf('(') + 1)).nextValue();// a JS string
		assertTrue(stored.startsWith("http://gateway-cn.example/upload/"));
		// Reading a byte from the stored URL shows the upload can be served back.
		try (InputStream in = new URL(stored).openStream()) {
			assertTrue(in.read() != -1);
		}

		// a picture kept online has no file: the upload is said to have failed
		application.getPicturePath("");
		pick = shadowOf(trace).getNextStartedActivityForResult();
		// The second element of ScanJobTest.withoutFile(trace) is a picture URI with no local file
		// behind it.
		shadowOf(trace).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ScanJobTest.withoutFile(trace)[1]));
		assertTrue(waitFor(() -> trace.getString(R.string.upload_picture_failure).equals(ShadowToast.getTextOfLatestToast())));
	}
}
