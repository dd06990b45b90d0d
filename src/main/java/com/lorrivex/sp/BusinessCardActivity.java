/*
 * Displays the page named by the "url" intent extra in a WebView, with JavaScript and zoom enabled
 * and the screen size and density added to the user agent. Followed links load in the same
 * WebView, a progress overlay is shown while each page loads, and a load error swaps in a URL
 * taken from resources. Back steps through the web history first and finishes the activity only
 * when there is none.
 */
package com.lorrivex.sp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.MyToast;

public class BusinessCardActivity extends BaseActivity {
	private WebView mWebView;
	/**
	 * Replaced in initView by the intent extra, which is null if the caller did not supply one.
	 */
	private String url = "";
	private Resources resources;
	private LinearLayout mBack;
	private LinearLayout mProgressBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesscard);
		resources = getResources();
		initView();
		initWebView();
	}

	private void initView() {
		url = getIntent().getStringExtra("url");
		mBack = (LinearLayout) findViewById(R.id.business_card_left);

		mWebView = (WebView) findViewById(R.id.business_card_webview);
		mProgressBar = (LinearLayout) findViewById(R.id.business_card_progressbar);
	}

	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true); // 启动WEBVIEW支持JAVASCRIPT
		settings.setAllowFileAccess(true); // 设置可以访问文件
		settings.setBuiltInZoomControls(true); // 设置支持缩放

		settings.setDefaultTextEncodingName("UTF-8"); // 设置默认文本编码名称
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置HTML解析的优先度
		settings.setUseWideViewPort(true); // 自适应屏幕
		settings.setLoadWithOverviewMode(true);
		DisplayMetrics metrics = getApplication().getResources()
				.getDisplayMetrics();
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		int screenDensity = metrics.densityDpi;
		String ua = settings.getUserAgentString(); // 获取当前默认的userAgentString
		// Appends a JSON-like suffix with height before width; a 1920 by 1080 screen at 480 dpi
		// gives @{"resolution":"1920|1080","dpi":"480"}.
		settings.setUserAgentString(ua + "@{"
				+ "\"resolution\":" + "\"" + screenHeight + "|" + screenWidth
				+ "\"," + "\"dpi\":" + "\"" + screenDensity + "\"" + "}"); // 修改userAgentString
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// History is cleared first so that pressing back from the error page does not
				// return to the page that failed.
				mWebView.clearHistory();
				mWebView.loadUrl(getResources()
						.getString(R.string.error1));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mProgressBar.setVisibility(View.VISIBLE);
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView and shows the overlay until onPageFinished hides it.
				view.loadUrl(url);
				return true;
			}

		});

		// The page is only requested when a network is available; otherwise a toast is shown and
		// the WebView stays empty.
		boolean isOpenNetwork = CheckNetwork.isOpenNetwork(this);
		if (isOpenNetwork) {
			mWebView.loadUrl(url);
		} else {
			MyToast.showShort(this, resources.getString(R.string.WRR009));
		}

	}

	/**
	 * Starts this screen for the given URL, which initView reads back from the "url" extra.
	 */
	public static void actionStart(Context mContext, String url) {
		Intent intent = new Intent(mContext, BusinessCardActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				AppManager.getAppManager().finishActivity(this);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
