/*
 * Resolves a scanned code URL. The launching intent supplies a URL and a user agent. A background
 * NetworkThread GETs that URL with cookies attached, and a 200 response body is opened as a URI
 * through an ACTION_VIEW intent. The thread reports back only through Handler messages, so the
 * intent and any failure dialog are handled on the main thread. networkThread is non-null while a
 * fetch is pending and is cleared when its message arrives, and bFinish records that a launch was
 * attempted so the activity finishes once it is resumed.
 */
package com.calneno.colorcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.zxing.client.android.common.ResourcesId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;

public final class ColorCodeResolverActivity extends Activity {
	
	public static final String TAG = "ColorCodeResolverActivity";
	
	private String url;
	/**
	 * Static so that the static NetworkThread and getCookie can read it; each onCreate overwrites
	 * it before the thread starts.
	 */
	private static String USER_AGENT;
	private NetworkThread networkThread;
	/**
	 * Inside the anonymous Handler, this refers to the Handler, so the failure dialog uses self as
	 * its activity context.
	 */
	public ColorCodeResolverActivity self;
	private boolean bFinish;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread,
	 * where dialogs and startActivity are allowed.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			if (message.what == ResourcesId.tpc_search_book_contents_succeeded) {
				handleSearchResults((String) message.obj);
				resetForNewQuery();
			} else if (message.what == ResourcesId.tpc_search_book_contents_failed) {
				// Cleared before the finishing check so that the reset also happens when no dialog
				// is shown.
				resetForNewQuery();
				// the user has left the screen: no window to show the dialog in
				if (isFinishing()) {
					return;
				}
				AlertDialog.Builder failb = new AlertDialog.Builder(self);
				failb.setTitle(ResourcesId.string.tpc_app_name);
				failb.setMessage(ResourcesId.string.tpc_msg_sbc_failed);
				failb.setPositiveButton(ResourcesId.string.tpc_button_ok, null);
				failb.show();
			}
		}

	};
	
	private void resetForNewQuery() {
		networkThread = null;
	}

	void launchIntent(Intent intent) {
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			// Set before the start attempt, so it stays true even when no activity handles the
			// intent.
			bFinish = true;
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				AlertDialog.Builder failb = new AlertDialog.Builder(this);
				failb.setTitle(ResourcesId.string.tpc_app_name);
				failb.setMessage(ResourcesId.string.tpc_msg_intent_failed);
				failb.setPositiveButton(ResourcesId.string.tpc_button_ok, null);
				failb.show();
			}
		}
	}

	private void handleSearchResults(String searchResponse) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchResponse));
		launchIntent(intent);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.d("ccr", "coderesolver oncreate");
		self = this;
		bFinish = false;
		// Must exist before getCookie calls CookieSyncManager.getInstance(), which fails if no
		// instance was created.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeExpiredCookie();
		
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			// A missing URL extra reaches new URI(null) in the thread, and that exception ends as
			// a failed message.
			url = intent.getStringExtra("URL");
			USER_AGENT = intent.getStringExtra("USER_AGENT");
			launchSearch();
		}
	}
	
	@Override
	protected void onResume() {	
		super.onResume();

		// True on the return from the launched activity; on the first resume after onCreate it is
		// still false.
		if (bFinish) {
			networkThread = null;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Dropping the reference does not stop a running thread, and its message still reaches the
		// handler.
		networkThread = null;
		finish();
	}

	private void launchSearch() {
		if (networkThread == null) {
			String query = "";// dummy		 
			networkThread = new NetworkThread(url, query, handler);
			networkThread.start();
		}
	}

	private static final class NetworkThread extends Thread {
		
		private final String resolveURL;
		private final String query;
		private final Handler handler;

		NetworkThread(String url, String query, Handler handler) {
			this.resolveURL = url;
			this.query = query;
			this.handler = handler;
		}

		@Override
		public void run() {

			AndroidHttpClient client = null;
			try {
				URI uri = new URI(resolveURL);
				HttpUriRequest getRequest = new HttpGet(uri);				
				getRequest.setHeader("cookie", getCookie(uri.toString()));
				
				client = AndroidHttpClient.newInstance(USER_AGENT);

				HttpResponse response = client.execute(getRequest);

				int status = response.getStatusLine().getStatusCode();

				if (status == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					ByteArrayOutputStream txtoutbuf = new ByteArrayOutputStream();
					// The whole body is buffered in memory, and toString decodes it with the
					// platform default charset.
					entity.writeTo(txtoutbuf);
					txtoutbuf.flush();
					txtoutbuf.close();
					String txtout = txtoutbuf.toString();
					Message message = Message.obtain(handler, ResourcesId.tpc_search_book_contents_succeeded);
					message.obj = txtout;
					message.sendToTarget();
				} else {
					Log.e(TAG, "HTTP returned " + status + " for " + uri);
					Message message = Message.obtain(handler, ResourcesId.tpc_search_book_contents_failed);
					message.sendToTarget();
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				Message message = Message.obtain(handler, ResourcesId.tpc_search_book_contents_failed);
				message.sendToTarget();
			} finally {
				if (client != null) {
					client.close();
				}
			}
		}

		private static String getCookie(String url) {
			String cookie = CookieManager.getInstance().getCookie(url);
			if (cookie == null || cookie.length() == 0) {
				Log.v(TAG, "Cookie was missing or expired");				
				HttpUriRequest headRequest = new HttpHead(url);
				AndroidHttpClient client = AndroidHttpClient.newInstance(USER_AGENT);
				try {
					HttpResponse response = client.execute(headRequest);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						Header[] headers = response.getHeaders("set-cookie");
						for (Header aheader : headers) {
							CookieManager.getInstance().setCookie(url, aheader.getValue());
						}
						CookieSyncManager.getInstance().sync();
						cookie = CookieManager.getInstance().getCookie(url);
					}
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
				client.close();
			}
			return cookie;
		}
	}
}
