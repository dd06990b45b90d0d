/*
 * Checks a server for a newer app version and, when the user accepts, downloads and installs the
 * APK. checkUpdateInfo starts a worker thread that reads the installed versionCode and runs
 * CheakTask, which posts the version request and parses the reply. Its result reaches checkHandler
 * as what 0 (offer the update), 1 (already the latest) or 2 (no usable reply). Accepting the
 * notice dialog opens a progress dialog and starts downApkRunnable, which streams the file to
 * saveFileName and reports through handler with DOWN_UPDATE, DOWN_OVER or DOWN_FAIL. On DOWN_OVER,
 * installApk starts the installer only when the archive matches the installed app's package name
 * and signatures.
 */
package com.lorrivex.sp.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.lorrivex.sp.R;
import com.lorrivex.sp.bean.CheckUpdateRequest;
import com.lorrivex.sp.bean.CheckUpdateResponse;
import com.lorrivex.sp.bean.VersionInfo;
import com.lorrivex.sp.common.constant.FinalConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * app更新工具类
 */
public class UpdateManager {
	private Context context;

	private boolean interceptFlag = false; // 用作标志位是否用户是否主动去消除任务

	/**
	 * Installed versionCode, filled in on the worker thread and compared with the server's
	 * publish_no in onPostExecute.
	 */
	private int versionCode = 0;

	private VersionInfo versionInfo;

	/**
	 * When true, the check shows the checking dialog plus the "latest version" and error toasts;
	 * when false, only an available update is shown.
	 */
	boolean userStarted = false;

	private Dialog noticeDialog;

	private ProgressDialog mProgressDialog;

	private ProgressDialog checkingDialog;
	/**
	 * Percent complete, written by the download thread and read by handler on DOWN_UPDATE.
	 */
	private int progress;

	/* 下载包安装路径 */
	private String savePath = FinalConstant.APK_UPDATE;

	public static final String saveFileName = FinalConstant.APK_UPDATE + FinalConstant.APK_NAME;

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;
	private static final String TAG = UpdateManager.class.getSimpleName();

	private String mNewCurVersion = "";
	// ---当前版本
	private String mCurVersionName = "";

	/**
	 * Static, so the URL set by the last check is the one downApkRunnable downloads.
	 */
	private static String downloadUrl = "";

	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper, so dialog updates
	 * run on the thread that created this manager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// mProgressDialog is always created in showDowncheckingDialog before the download
				// thread starts.
				mProgressDialog.setProgress(progress);
				break;
			case DOWN_OVER:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				installApk();
				break;
			case DOWN_FAIL:
				mProgressDialog.dismiss();
				Toast.makeText(context, context.getResources().getString(R.string.ERR001), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Every result first dismisses the checking dialog, whatever the outcome.
	 */
	Handler checkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (checkingDialog != null) {
				checkingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(context, context.getResources().getString(R.string.is_the_latest_version), Toast.LENGTH_LONG).show();
				break;
			case 0:
				// msg.obj carries the update description from the server.
				showNoticeDialog(msg.obj.toString());
				break;
			case 2:
				// Silent checks report no error.
				if (userStarted) {
					Toast.makeText(context, context.getResources().getString(R.string.ERR005), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

		};
	};

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(boolean flag) {
		userStarted = flag;
		if (userStarted) {
			showCheckDialog();
		}
		new Thread(new Runnable() {
			public void run() {
				// Prepares a Looper for this worker thread before isNeedUpdate runs on it.
				Looper.prepare();
				isNeedUpdate();
			};
		}).start();
	}

	/**
	 * Not cancelable, so it stays up until checkHandler receives a result.
	 */
	private void showCheckDialog() {
		checkingDialog = new ProgressDialog(context);
		checkingDialog.setMessage(context.getResources().getString(R.string.check_the_update));
		checkingDialog.setCanceledOnTouchOutside(false);
		checkingDialog.setCancelable(false);
		checkingDialog.show();
	}

	/**
	 * 获取VersionInfo
	 * 
	 * @param res
	 * @return
	 */
	public VersionInfo getVersionInfo(String res) {

		// Returns null unless the reply's status is "0" and it carries result data.
		CheckUpdateResponse mCheckUpdateResponse = (CheckUpdateResponse) AbJsonUtil.fromJson(res, CheckUpdateResponse.class);

		VersionInfo mVersionInfo = null;

		if (mCheckUpdateResponse.getResultMessage().getStatus().equals("0")) {
			if (mCheckUpdateResponse.getResultData() != null) {
				mVersionInfo = mCheckUpdateResponse.getResultData().getAppVersionInfo();
			}
		}

		return mVersionInfo;
	}

	/**
	 * 是否需要更新
	 */
	private void isNeedUpdate() {
		versionCode = getVersionCode(context);
		Log.d("dxf", "--versionCode---" + versionCode);
		testVersion();
	}

	/**
	 * Looks up a fixed package name and returns 0 when that package is not found.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo("com.lorrivex.sp", PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void testVersion() {
		Lg.d("版本更新", "----请求版本更新URL---" + FinalConstant.VERSION_URL);
		new CheakTask().execute(FinalConstant.VERSION_URL);
	}

	class CheakTask extends AsyncTask<String, Void, VersionInfo> {
		@Override
		protected VersionInfo doInBackground(String... param) {
			// Waits one second before sending the request.
			SystemClock.sleep(1 * 1000);

			Log.d("dxf", "---doInBackground--CheakTask-" + param[0]);

			VersionInfo mVersionInfo = null;

			String currentDate = DateUtils.getNowDate("yyyyMMdd");

			// 请求参数
			CheckUpdateRequest mCheckUpdateRequest = new CheckUpdateRequest();
			mCheckUpdateRequest.setDate(currentDate);

			String jsonString = AbJsonUtil.toJson(mCheckUpdateRequest);

			Lg.d("版本更新", "--请求app更新参数--" + jsonString);

			String uuid = UUID.randomUUID().toString();

			// Posts the JSON body under a fresh UUID; a null reply leaves excuteGetStr empty, so
			// the else branch logs and null is returned.
			JSONObject excuteGet = NetConnection.excutePost(param[0], uuid, jsonString);

			String excuteGetStr = "";

			if (excuteGet != null) {
				excuteGetStr = excuteGet.toString();
			}

			Log.d("TAG", "---doInBackground--excuteGet-" + excuteGetStr);

			if (excuteGetStr != null && excuteGetStr.length() > 0) {

				// Besides returning the parsed info, this stores it in versionInfo and sets
				// downloadUrl and the version name shown in the notice dialog.
				versionInfo = getVersionInfo(excuteGetStr);

				if (versionInfo != null) {

					downloadUrl = versionInfo.getUrl();

					mCurVersionName = versionInfo.getVer_no();

					mNewCurVersion = versionInfo.getPublish_no();

					Lg.e("TAG", "--getVer_no--" + "\r\n" + versionInfo.getVer_no() + "--getUpd_content- " + "\r\n" + versionInfo.getUpd_content() + "--getUrl-" + "\r\n"
							+ versionInfo.getUrl());

					mVersionInfo = versionInfo;
				}
			} else {
				Log.e("TAG", "--CheakTask--doInBackground--retuen null!!!");
			}
			return mVersionInfo;
		}

		@Override
		protected void onPostExecute(VersionInfo result) {

			Message message = Message.obtain();

			// A null result or an empty publish_no sends what 2.
			if (result == null || result.getPublish_no().equals("")) {

				message.what = 2;

				checkHandler.sendMessage(message);

			} else {

				// Compares numerically: publish_no "12" with versionCode 12 counts as latest,
				// while "13" offers the update.
				if (Integer.parseInt(result.getPublish_no()) <= versionCode) {

						// A silent check with nothing newer sends no message at all.
						if (userStarted) {
							message.what = 1;
							message.obj = result.getUpd_content();
							checkHandler.sendMessage(message);
						}

					} else {

						downloadUrl = result.getUrl();

						message.what = 0;
						message.obj = result.getUpd_content();

						checkHandler.sendMessage(message);

						Log.d("dxf", "---hhhh");
				}

			}

		}
	}

	/**
	 * 确认更新
	 * 
	 * @param content
	 */
	private void showNoticeDialog(String content) {
		// The positive button starts the download; the negative button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.version_update));
		builder.setMessage(mCurVersionName + context.getResources().getString(R.string.version_of_the_new_features) + ":\n\r" + content);
		builder.setPositiveButton(context.getResources().getString(R.string.update_now), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDowncheckingDialog();
			}
		});
		builder.setNegativeButton(context.getResources().getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = noticeDialog.getWindow().getAttributes();

		lp.width = 800;
		lp.height = 500;
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/**
	 * 显示正在下载对话框
	 */
	private void showDowncheckingDialog() {
		// A maximum of 100 matches the percentage stored in progress.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		mProgressDialog.setTitle(context.getString(R.string.is_downloading_please_wait_a_moment));
		// Not cancelable, so the dialog stays until DOWN_OVER or DOWN_FAIL dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// 开始下载
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// Runs the network and file I/O off the thread that owns the dialogs.
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 下载apk文件的线程
	 */
	private Runnable downApkRunnable = new Runnable() {

		@Override
		public void run() {
			try {

				URL url = new URL(downloadUrl);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// -1 when the server sends no length, which keeps progress at 0.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File ApkFile = new File(saveFileName);
				// Removes any earlier APK so the new download replaces it rather than appending to
				// it.
				if (ApkFile.exists()) {
					ApkFile.delete();
				}
				ApkFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				// Reads up to 1024 bytes per pass and writes them, looping while interceptFlag
				// stays false.
				do {
					int numread = is.read(buf);
					count += numread;
					// Percent downloaded, for example 512000 of 1024000 bytes gives 50; 0 while the
					// length is unknown (-1).
					progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
					// 更新进度
					handler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream, which triggers the install through
					// DOWN_OVER.
					if (numread <= 0) {
						// 下载完成通知安装
						handler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				}

				while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// DOWN_FAIL dismisses the progress dialog and shows the download error toast.
				handler.sendEmptyMessage(DOWN_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	/**
	 * 安装apk文件
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		// No file means nothing to install.
		if (!apkfile.exists()) {
			return;
		}
		// An archive that fails the package or signature check is deleted and not offered for
		// install.
		if (!isSignedLikeInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens the APK through a file URI with the package-archive MIME type, in a new task
		// because the context may not be an Activity.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * 校验下载的apk与当前应用包名及签名一致
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		// Returns false when the archive can't be read, has no signatures, or names another
		// package, and false when the installed app reports no signatures.
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			// Sets ignore signature order and duplicates: {A} against {A} matches, while {A, B}
			// against {A} does not.
			Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
			Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installedInfo.signatures));
			return archiveSigs.equals(installedSigs);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

}
