/*
 * Shows a trace-information page in a WebView, given a url and a title through the intent that
 * actionStart builds. onCreate lays an empty LinearLayout, ll, over the content. Between page
 * loads, a snapshot of the WebView is put into ll and animated out while the new page slides in,
 * with the direction set by JsToJava.goingBack. Link taps are handed to BusinessCardActivity
 * instead of loading in place, and the back key walks the WebView history. Gallery images are
 * uploaded on an AsyncTask, and the returned path is passed to the page's callUploadFile function.
 */
package com.lorrivex.sp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbJsonUtil;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.UpLoadingResponse;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BitmapTools;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.js.JsToJava;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 追溯信息详情页面
 *
 */
public class TraceInfoActivity extends BaseActivity {

	private String url = "";
	private String title = "";
	private WebView mWebView;
	private LinearLayout mProgressBar;//进度条
	/**
	 * Static and set by getSelectDirFromIntent before each upload; upLoadingPicture reads it on
	 * the background thread.
	 */
	private static String selectFileDir;
	private Animation translate_out;
	private Animation translate_in;
	private ImageView mImageView;
	private LinearLayout ll;
	/**
	 * Stays false until the first page finishes, so the first load takes no snapshot and plays no
	 * transition.
	 */
	private boolean isFlag=false;
	private Resources resources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traceinfo);
		resources=getResources();
		// A full-size overlay on top of the inflated layout; it holds only the snapshot ImageView
		// during a transition.
		ll=new LinearLayout(this);
		addContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initView();
		initWebView();
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		Log.d("dxf", "---TraceInfoActivity: onCreate");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultTextEncodingName("UTF-8");// 默认编码
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 加快HTML网页加载完成速度
		webSettings.setDomStorageEnabled(true);// 开启DOMStorage缓存
		webSettings.setDatabaseEnabled(true);// 开启 database storage API 功能
		/***** ////////////////////缓存部分 ////////************/
		String cacheDirPath = getDir("database", Context.MODE_PRIVATE)
				.getPath();// 缓存路径
		webSettings.setDatabasePath(cacheDirPath);// 设置数据库缓存路径
		webSettings.setAppCacheEnabled(true);// 开启 Application Caches 功能
		// 1024 * 1024 * 5 = 5,242,880 bytes as the starting app cache cap; the quota callbacks
		// below can raise it.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		String appCaceDir = this.getDir("cache", Context.MODE_PRIVATE)
				.getPath();
		webSettings.setAppCachePath(appCaceDir);
		// 是否联网
		if (CheckNetwork.isOpenNetwork(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先从缓存取数据
		}

		/***** ////////////////////多分辨率 ////////************/
		DisplayMetrics dm = this.getApplication().getResources()
				.getDisplayMetrics();
		int mHeightPixels = dm.heightPixels;
		int mWidthPixels = dm.widthPixels;
		int mDensityDpi = dm.densityDpi;
		// Appends screen size and density to the user agent. For example, 1920 by 1080 at 480 dpi
		// adds @{"resolution":"1920|1080","dpi":"480"}.
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ "@{\"resolution\":\"" + mHeightPixels + "|" + mWidthPixels
				+ "\",\"dpi\":\"" + mDensityDpi + "\"}");

		/***** ////////////////////多分辨率 ////////************/

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 网络加载错误或者页面没有找到时调用
				mWebView.loadUrl(resources.getString(R.string.error));
			}

			// 页面加载完成
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
				// The capture runs only from the second page on. goingBack is then reset so the
				// next navigation defaults to the forward animation.
				if(isFlag){
				capturePicture(view);
				}
				JsToJava.goingBack = false;
				isFlag=true;
			}

			// 页面加载开始
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mProgressBar.setVisibility(View.VISIBLE);// 显示进度条
				super.onPageStarted(view, url, favicon);
			}

			// 拦截页面内的超链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mProgressBar.setVisibility(View.VISIBLE);// 显示进度条
				Log.d("dxf", "--追溯里面的超链接--" + url);

				// Every branch returns true, so the WebView never loads a tapped link itself. The
				// gateway URL steps back in history instead, and other links open in
				// BusinessCardActivity.
				if (url.contains("?open")) {
					mProgressBar.setVisibility(View.GONE);// 去掉进度条
					BusinessCardActivity.actionStart(TraceInfoActivity.this, url);
				} else if (url.contains("http://gateway.example")) {
					mWebView.goBack();
				} else {
					mProgressBar.setVisibility(View.GONE);// 去掉进度条
					BusinessCardActivity.actionStart(TraceInfoActivity.this, url);
				}
				return true;
			}

		});
		// 百分比刷新
		mWebView.setWebChromeClient(new WebChromeClient() {

			// 控制缓存所占手机空间大小
			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the space asked for, e.g. 3 MB needed gives a 6 MB quota; the
				// database quota below is doubled the same way.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}

			// 控制数据库缓存大小
			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				quotaUpdater.updateQuota(estimatedSize * 2);
			}

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.d("dxf", "---" + isFlag);
				// Takes one snapshot per navigation, only after the first page, while no snapshot
				// is pending and before loading completes. Destroying and re-enabling the drawing
				// cache forces a fresh capture, and createBitmap copies it. The ImageView is added
				// to ll even when no bitmap was captured.
				if (isFlag && mImageView == null
						&& newProgress < 100) {
					mImageView = new ImageView(TraceInfoActivity.this);
					view.destroyDrawingCache();
					view.setDrawingCacheEnabled(true);
					Bitmap b1 = view.getDrawingCache();
					if (b1 != null) {
						Bitmap b = Bitmap.createBitmap(b1);
						mImageView.setImageBitmap(b);
					}
					ll.addView(mImageView);
				}
			};

			/**
			 * 不跳转页面时的dialoog 处理
			 */
			@Override
			public boolean onJsConfirm(WebView view, String url,String message,
					final JsResult result) {
				// Returning true tells the WebView this dialog is handled here. The page's
				// confirm() call is resolved only through result.confirm or result.cancel from the
				// callbacks.
				DialogHelper.flag=false;
				DialogHelper.showDeleteDialog(TraceInfoActivity.this, new DialogHelper.DialogCallBack() {
					
					@Override
					public void setOnConfrimListener() {
						result.confirm();
					}
					
					@Override
					public void setOnCancelListener() {
						result.cancel();
					}
					
					@Override
					public void setOnBackListener() {
						result.cancel();
					}
				});
				
				return true;
			}
		});

		// 给webview 注入js 脚本
		mWebView.addJavascriptInterface(new JsToJava(title,this), "application");
		// This check uses isNetworkConnected, while the cache mode above was chosen with
		// isOpenNetwork.
		if (CheckNetwork.isNetworkConnected(this)) {
			Lg.i("TraceInfoActivity", "----请求追溯信息URL---" + url);
			mWebView.loadUrl(url);
		} else {
			mWebView.loadUrl(resources.getString(R.string.error));// 加载网络出错页面
			MyToast.showShort(this, resources.getString(R.string.ERR004));
		}
	}

	private void initView() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		mWebView = (WebView) findViewById(R.id.trace_info_webview);
		mProgressBar = (LinearLayout) findViewById(R.id.trace_info_progressbar);// 进度条
	}

	// 监听 返回键 , 在webView 非第一次回到前一页信息
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("dxf", "--" + mWebView.copyBackForwardList().getSize());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				// While a page dialog is open, as JsToJava.dialogOpen records, back closes it
				// through the page's backGo instead of navigating.
				if (JsToJava.dialogOpen) {
					closeDia();
					JsToJava.dialogOpen = false;
					return true;
				} else {
					// Set before goBack so that capturePicture, called from onPageFinished, picks
					// the backward slide animations.
					JsToJava.goingBack = true;
					mWebView.goBack();
					return true;
				}
			} else {
				// With no history left, the activity is finished through AppManager.
				if(title.equals(resources.getString(R.string.goods_detailed))){
					Lg.d("dxf", "-----返回到扫一扫界面");
					AppManager.getAppManager().finishActivity(this);
				}else{
					AppManager.getAppManager().finishActivity(TraceInfoActivity.this);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("wyy", "--onActivityResult--requestCode:" + requestCode + " resultCode:" + resultCode);
		// Only a successful pick for FinalConstant.IMAGE_CODE starts an upload; a cancelled pick
		// is ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == FinalConstant.IMAGE_CODE) {// 从相册选择图片
				getSelectDirFromIntent(data);
			}
		}
	}

	public void getSelectDirFromIntent(Intent data) {
		// 从相册中获取图片
		Uri selectedImage = data.getData();
		// Resolves the content Uri to a file path through the MediaStore DATA column.
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		Cursor c = getContentResolver().query(selectedImage, filePathColumns,
				null, null, null);
		// 没有结果、没有行或没有该列时路径为空, 上传随之提示失败
		selectFileDir = null;
		if (c != null) {
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			if (c.moveToFirst() && columnIndex >= 0) {
				selectFileDir = c.getString(columnIndex);
			}
			c.close();
		}
		// FinalConstant.UPLOADING_PICTURE reaches doInBackground as params[0] and is the POST
		// target.
		new UpLoadingAsyncTask().execute(FinalConstant.UPLOADING_PICTURE);// 上传图片

	}

	public static void actionStart(Context mContext, String url, String title) {
		Intent intent = new Intent(mContext, TraceInfoActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
		// Resets the shared goingBack flag so that a back state left by another page does not pick
		// the backward animation.
		JsToJava.goingBack = false;
	}

	/**
	 * 上传图片 AsyncTask
	 *
	 */
	public class UpLoadingAsyncTask extends AsyncTask<String, Void, String> {

		private ProgressDialog mProgressDialog;

		// 执行后台耗时操作前被调用
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute, which dismisses it on every
			// branch.
			mProgressDialog = new ProgressDialog(TraceInfoActivity.this);
			mProgressDialog.setMessage(resources.getString(R.string.upload_picture));// 显示进度条信息
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread. A null result means a non-200 reply, an empty saved path or
			// an I/O error.
			return upLoadingPicture(params[0]);
		}

		// 执行后台耗时操作后被调用(更新用户界面,显示运算结果)
		@Override
		protected void onPostExecute(String result) {
			Log.d("dxf", "data---" + result);
			if (result != null) {
				UpLoadingResponse mUpLoadingResponse = (UpLoadingResponse) AbJsonUtil.fromJson(result, UpLoadingResponse.class);
				Log.d("dxf", String.valueOf(mUpLoadingResponse));
				// 解析不出的回复(null)当作失败
				String status = mUpLoadingResponse == null || mUpLoadingResponse.getResultMessage() == null
						? null : mUpLoadingResponse.getResultMessage().getStatus();
				// Only status "0" counts as success; "0".equals also treats a null status as
				// failure.
				if ("0".equals(status)) {
					String returnStr = mUpLoadingResponse.getResultData();
					Log.d("dxf", "----returnStr" + returnStr);
					Lg.d("---uploading---", "----上传图片路径" + returnStr);
					// 作为 JS 字符串字面量转义后传入
					mWebView.loadUrl("javascript:callUploadFile(" + JSONObject.quote(returnStr) + ")");
					mProgressDialog.dismiss();
					MyToast.showLong(TraceInfoActivity.this, resources.getString(R.string.upload_picture_success));
				} else {
					mProgressDialog.dismiss();
					MyToast.showLong(TraceInfoActivity.this, resources.getString(R.string.upload_picture_failure));
				}
			} else {
				mProgressDialog.dismiss();
				MyToast.showLong(TraceInfoActivity.this, resources.getString(R.string.upload_picture_failure));
			}
		}
	}

	/**
	 * Loads the chosen image through BitmapTools.getimage, saves it again with saveBitmapToSDcard,
	 * and POSTs the raw bytes as application/octet-stream with the file name in a fileName header.
	 * It returns the response body only on HTTP 200.
	 */
	private String upLoadingPicture(String url) {
		String data = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		InputStream inputStream = null;
		try {
			Bitmap b = BitmapTools.getimage(selectFileDir);
			String path = BitmapTools.saveBitmapToSDcard(this, b);
			File file = new File(path);

			// An empty saved path means there is nothing to send; returning null leads to the
			// failure toast.
			if (path.equals("")) {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
			inputStream = new FileInputStream(file);
			InputStreamEntity reqEntity = new InputStreamEntity(inputStream,
					inputStream.available());// 设置流
			httppost.setHeader("Content-Type", "application/octet-stream");
			httppost.setHeader("fileName", file.getName());
			httppost.setEntity(reqEntity);
			HttpResponse resp = httpclient.execute(httppost);
			int statusCode = resp.getStatusLine().getStatusCode();
			Log.d("dxf", "---statusCode---" + statusCode);
			// Any other status leaves data null, which the caller reports as failure.
			if (statusCode == 200) {
				HttpEntity entity = resp.getEntity();
				data = EntityUtils.toString(entity);
				Log.d("dxf", "data---" + data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 关闭连接, 未读的回复也随之释放
			httpclient.getConnectionManager().shutdown();
		}
		return data;
	}


	/**
	 * capturePicture:截图
	 * 
	 * @param view
	 */

	public void capturePicture(WebView view) {
		// Hides the snapshot before the new page slides in over the overlay.
		if (mImageView != null)
			mImageView.setVisibility(View.GONE);
		// 在前进时左滑动 ,在后退时右滑动
		if (JsToJava.goingBack == true) {
			translate_out = AnimationUtils.loadAnimation(this,
					R.anim.push_right_out);
			translate_in = AnimationUtils.loadAnimation(this,
					R.anim.push_left_in);
		} else {
			translate_out = AnimationUtils.loadAnimation(this,
					R.anim.push_left_out);
			translate_in = AnimationUtils.loadAnimation(this,
					R.anim.push_right_in);
		}
		// fillAfter keeps each view at its final animated position instead of snapping back.
		translate_in.setFillAfter(true);
		translate_in.setDetachWallpaper(true);
		view.setAnimation(translate_in);

		translate_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing and clearing the snapshot when the out-animation ends lets
				// onProgressChanged take a new one on the next navigation.
				if (mImageView != null) {
					ll.removeView(mImageView);
					mImageView = null;
				}
			}
		});
		translate_out.setFillAfter(true);
		translate_out.setDetachWallpaper(true);
		if (mImageView != null) {
			mImageView.setAnimation(translate_out);
		}

	}
	/**
	 * closeDia:关闭dialog 调用js 方法
	 */
	public void closeDia() {
		// Calls the page's backGo function; does nothing if the WebView was never found.
		if (mWebView != null){
			mWebView.loadUrl("javascript:backGo()");
		}
	}
}
