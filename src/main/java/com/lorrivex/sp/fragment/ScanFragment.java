/*
 * Runs a camera scanning screen whose decoder reports each read code to mDecodeHandler, which
 * plays the beep or vibration, checks the network and starts a category POST for the code. The
 * category answer then decides what opens: the device browser, an in-app web page, an image list,
 * a goods detail request or a trace H5 page. A goods answer with a named item is stamped, passed
 * to MainActivity's static handler and stored in the local database. The scanFlag field is shared
 * between the decode handler and every network callback, and gates whether a new decode is
 * handled. The torch and album buttons act on the same scanner view, and onDestroy turns the light
 * off and releases the camera and the beep player.
 */
package com.lorrivex.sp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.google.zxing.client.android.camera.FrontLightMode;
import com.google.zxing.client.android.common.ResourcesId;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pritadex.api.TPCScanner;
import com.lorrivex.sp.ImageListActivity;
import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.TraceInfoActivity;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.CcNoCategoryResponse;
import com.lorrivex.sp.bean.CcNoCategoryResultData;
import com.lorrivex.sp.bean.CompanyEntity;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.GoodsRequest;
import com.lorrivex.sp.bean.GoodsResultData;
import com.lorrivex.sp.bean.GoodsTraceResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DateUtils;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.view.ProgressWheel;

import java.io.IOException;

/**
 * Must be hosted by MainActivity, since onCreate casts the host activity to it and every callback
 * below uses that reference as its context.
 */
public class ScanFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = ScanFragment.class.getSimpleName();

	/** 是否需要扫描成功后bi提示音 */
	private boolean playBeep;
	/** 是否支持震动 */
	private boolean vibrate;
	/** 扫描成功后,是否还继续扫描 */
	private boolean scanFlag = true;
	/** 是否打开torch */
	private boolean torhStatus;
	/** 成功扫码后声音 */
	private MediaPlayer mediaPlayer;
	private TPCScanner tpcScanner;
	private ProgressWheel mProgressWheel;
	/** 打开手电筒开关 */
	private ImageView torchControl;
	/** 本地相册 */
	private ImageView openLocal;
	/** 震动时间 */
	private static final long VIBRATE_DURATION = 200L;
	/** 声音大小 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Written only by a normal-category answer; actionStart reads it back, so it must be set
	 * before actionStart runs.
	 */
	private String mCategoryId = "";
	/** 本地缓存 */
	private ACache mACache;

	private MainActivity mActivity;
	private CompanyEntity mCompanys;
	private CcNoCategoryResultData mCategoryResultData;
	/**
	 * Filled by a goods detail answer and sent as the message object by fragmentCallActivity.
	 */
	private GoodsResultData goodsResultData;
	private Goods mGoods;
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) getActivity();
		resources = getResources();
		// Called in onCreate, so it runs before onCreateView inflates the layout that holds the
		// scanner view.
		ResourcesId.init(mActivity);
		// Resets the shared FLAG preference; fragmentCallActivity sets it to SCAN_TRACE just
		// before a hand-off, so each new instance starts from the empty value.
		Cfg.saveStr(mActivity, FinalConstant.FLAG, "");
		// Depends on mActivity being assigned above, because the preferences, audio service and
		// raw beep resource are all reached through it.
		updatePrefs();
	}

	/**
	 * @param handlerType
	 *            Fragment调用Activity方法
	 */
	public void fragmentCallActivity(int handlerType) {
		// FLAG is written before the message is sent, so whatever handles the message already
		// reads SCAN_TRACE.
		Cfg.saveStr(mActivity, FinalConstant.FLAG, FinalConstant.SCAN_TRACE);
		MainActivity.ControHandler mControHandler = MainActivity.getHandler();
		// MainActivity's handler is static and may be null; the message is then dropped, but FLAG
		// has still been written.
		if (mControHandler != null) {
			// handlerType becomes msg.what and goodsResultData becomes msg.obj; the goods path
			// passes handler_ScantoTraceFragMent.
			mControHandler.sendMessage(Message.obtain(mControHandler, handlerType,
					goodsResultData));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Lg.d(TAG, "---ScanFragemnt: onStart()---");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Lg.d(TAG, "---ScanFragemnt: onCreateView()---");
		View view = inflater.inflate(R.layout.fragment_scan, container, false);
		// Makes the activity's bottom radio group visible each time this view is built.
		mActivity.findViewById(R.id.buttom_rg).setVisibility(View.VISIBLE);
		mACache = ACache.get(mActivity, FinalConstant.FAIL_COLORCODE_PATH);
		initView(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Lg.d(TAG, "---ScanFragemnt: onResume()---");
	}

	@Override
	public void onPause() {
		super.onPause();
		Lg.d(TAG, "---ScanFragemnt: onPause()---");
	}

	@Override
	public void onStop() {
		super.onStop();
		Lg.d(TAG, "---ScanFragemnt: onStop()---");
	}

	private void initView(View view) {
		mProgressWheel = (ProgressWheel) view.findViewById(R.id.progressbar);
		tpcScanner = (TPCScanner) view.findViewById(R.id.hcamera);
		// mDecodeHandler is a field initializer, so it already exists here; from now on decoded
		// codes arrive as DECODE_SUCCESS messages.
		tpcScanner.setRemoteHandler(mDecodeHandler);
		boolean hasFlash = getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
		torchControl = (ImageView) view.findViewById(R.id.iv_torch_control);
		openLocal = (ImageView) view.findViewById(R.id.iv_open_local);
		torchControl.setOnClickListener(this);
		openLocal.setOnClickListener(this);

		// On devices without a camera flash the torch button is hidden, so opTorch is reached only
		// where a flash exists.
		if (hasFlash) {
			torchControl.setVisibility(View.VISIBLE);
		} else {
			torchControl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 打开本地扫描
		case R.id.iv_open_local:
			// Shows the on image and disables the button; openLocalFile re-enables it and restores
			// the off image once the picker is launched.
			openLocal.setImageResource(R.drawable.decode_local_on);
			openLocal.setEnabled(false);
			Lg.d(TAG, "----打开本地相册----");
			openLocalFile();
			break;

		// 打开torch
		case R.id.iv_torch_control:
			// torhStatus is true while the light is on. The state and the icon change only when
			// opTorch reports success, so after a failure both still match the real light.
			if (torhStatus) {
				Lg.d(TAG, "----openTorch----");
				boolean success = opTorch(false);
				if (success) {
					torchControl.setImageResource(R.drawable.close_torch);
					torhStatus = !torhStatus;
				}
			} else {
				boolean success = opTorch(true);
				if (success) {
					torchControl.setImageResource(R.drawable.open_torch);
					torhStatus = !torhStatus;
				}
			}
			break;
		}

	}

	/** 请求服务器 */
	private void requestCategory(final String codenum) {
		// 请求服务器获取分类ID
		BaseService mBaseService = new BaseService(mActivity);
		// The scanned code itself is the POST payload; no other parameters are sent.
		String url = FinalConstant.TRACE_COLORCODE_CATEGORY;
		Lg.d(TAG, "--请求彩码分类参数--" + codenum + "---请求彩码分类url---" + url);
		mBaseService.executeCategoryPostRequest(url, codenum,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						Lg.d(TAG, "--彩码分类结果值--" + arg1);
						// Any HTTP code other than 200 counts as a connection failure and shows
						// ERR005.
						if (arg0 == 200) {
							CcNoCategoryResponse mCcNoCategoryResponse = AbJsonUtil
									.fromJson(arg1,
											CcNoCategoryResponse.class);
							if (mCcNoCategoryResponse != null) {
								String status = mCcNoCategoryResponse
										.getResultMessage().getStatus();
								// Status "0" means a category was found; any other status, or a
								// response that fails to parse, shows ERR006 and re-enables
								// scanning.
								if ("0".equals(status)) {
									mCategoryResultData = mCcNoCategoryResponse
											.getResultData();
									if (mCategoryResultData != null) {
										// Flag "1" opens the URL in an external app through
										// ACTION_VIEW. With an empty or null URL, scanning is
										// re-enabled with no message.
										if ("1".equals(mCategoryResultData
												.getSpecialFlag())) { // 为特殊码,
																		// 跳到手机浏览器
											String url = mCategoryResultData
													.getSpecialUrl();
											if (!"".equals(url)
													&& url != null) {
												Lg.i(TAG,
														"特殊码跳转到外部浏览器==>url"
																+ url);
												accessWeb(url);
											} else {
												scanFlag = true;
											}
										} else if ("2"
												.equals(mCategoryResultData
														.getSpecialFlag())) { // 为批次码,
																				// 跳到批次页面
											String url = mCategoryResultData
													.getSpecialUrl();
											if (!"".equals(url)
													&& url != null) {
												Lg.i(TAG, "批次码跳转到应用内webView页面 ==>url"
														+ url);
												actionStartUrl(url);
											}
											else
											{
												ImageListActivity.actionStart(
														mActivity, codenum);
											}
										}
										else { // 正常类别
											// Stored in the field rather than a local because
											// actionStart reads mCategoryId directly.
											mCategoryId = mCategoryResultData
													.getCategoryId();
											if (mCategoryId != null
													&& !"".equals(mCategoryId)) {
												// 此处要分类型 调用不同的方法
												String type = mCategoryResultData
														.getResultType();
												// Type "0" starts the goods detail request and type
												// "3" opens the trace H5 page. Any other type, or an
												// empty category id, re-enables scanning with no
												// message.
												if ("0".equals(type)) {
													// 获得商品基本详情
													reqestDetilData(codenum,
															mCategoryId);
												} else if ("3".equals(type)) {
													// 商品追溯信息H5页面
													actionStart(codenum);
												} else {
													scanFlag = true;
												}
											} else {
												scanFlag = true;
											}
										}
									} else {
										scanFlag = true;
									}
									
								} else { // 没有查询到相应的分类
									scanFlag = true;
									stopSpinning();
									MyToast.showShort(mActivity,
											R.string.ERR006);
								}
							} else { // 没有查询到相应的分类
								scanFlag = true;
								stopSpinning();
								MyToast.showShort(mActivity, R.string.ERR006);
							}
						} else { // 连接服务器失败
							scanFlag = true;
							stopSpinning();
							MyToast.showShort(mActivity, R.string.ERR005);
						}
						// Runs after every branch above, so the spinner is hidden as soon as the
						// category answer has been handled.
						stopSpinning();
					}

					@Override
					public void onFailure(Throwable arg0, String JSONObject) {
						super.onFailure(arg0, JSONObject);
						Lg.d(TAG, "--Throwable--" + arg0 + "--JSONObject--"
								+ JSONObject);
						// Reached on a transport error or a thrown exception; like a non-200
						// reply, it re-enables scanning and shows ERR005.
						scanFlag = true;
						stopSpinning();
						MyToast.showShort(mActivity, R.string.ERR005);
					}
				});
	}

	/** 请求商品详情数据 */
	private void reqestDetilData(String codenum, final String categoryId) {
		BaseService mBaseService = new BaseService(mActivity);
		String url = FinalConstant.TRACE_GOODSTRACEINFO;
		GoodsRequest mBaseRequest = new GoodsRequest();
		mBaseRequest.setCcNo(codenum);
		AbJsonUtil.toJson(mBaseRequest);
		Lg.d(TAG, "--请求商品信息参数--" + codenum + "--请求追溯商品信息URL--" + url);
		// Uses the same POST helper as the category request, sending the bare code to the goods
		// trace URL.
		mBaseService.executeCategoryPostRequest(url, codenum,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						Lg.d(TAG, "--商品基本信息结果值--" + arg1);
						if (arg0 == 200) {
							GoodsTraceResponse mGoodsTraceResponse = AbJsonUtil
									.fromJson(arg1,
											GoodsTraceResponse.class);
							if (mGoodsTraceResponse != null) {
								MessageStatus messageStatus = mGoodsTraceResponse
										.getResultMessage();
								if (messageStatus != null) {
									String status = mGoodsTraceResponse
											.getResultMessage().getStatus();
									if ("0".equals(status)) {
										goodsResultData = mGoodsTraceResponse
												.getResultData();
										if (goodsResultData != null) {
											mGoods = goodsResultData
													.getGoods();
											// A goods entry counts only when it is present and its
											// name is non-empty; otherwise control falls to the
											// common re-enable at the end.
											if (mGoods != null
													&& !mGoods.getName()
															.equals("")) {
												// Stamps the entry with the scanned code, the
												// current time in yyyy-MM-dd HH:mm:ss form and the
												// category id from the earlier request before it is
												// stored.
												mGoods.setCcNo(codenum);
												mGoods.setScanDate(DateUtils
														.getNowDate("yyyy-MM-dd HH:mm:ss"));
												mGoods.setCategoryId(categoryId);
												stopSpinning();
												// 调用Activity方法，开启商品详情Fragment
												fragmentCallActivity(FinalConstant.handler_ScantoTraceFragMent);
												DbAdapter.getInstance(
														mActivity)
														.insertData(mGoods);
												Lg.d(TAG,
														"--商品基本详情插入数据库--"
																+ mGoods);
												// The code is handled and this screen is left for
												// the trace, so it takes no code again; back from
												// the trace, MainActivity builds a new scan screen.
												return;
											}
										}
									} else {
										// A non-"0" status is the only miss that shows
										// no_goods_information; after it, control falls through to
										// the shared re-enable below.
										scanFlag = true;
										MyToast.showShort(
												mActivity,
												resources
														.getString(R.string.no_goods_information));

										Lg.d(TAG, "--没有查询到该商品基本信息--");
									}
								}
							}
						}
						
						// Every other onSuccess path, including a null response, a null status and
						// empty goods, ends here and re-enables scanning.
						scanFlag = true;
						stopSpinning();
						
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);						
						// A failed detail request shows the same no_goods_information message as a
						// miss, not the connection error used for the category request.
						scanFlag = true;
						stopSpinning();
						MyToast.showShort(mActivity,
								resources.getString(R.string.no_goods_information));
						Lg.d(TAG, "--连接服务器失败Throwable--" + arg0 + "--arg1--"
								+ arg1);
					}
				});
	}

	/** 停止加载数据 */
	private void stopSpinning() {
		mProgressWheel.setVisibility(View.GONE);
		mProgressWheel.stopSpinning();
	}

	/** 直接跳转到商品追溯信息H5页面 */
	private void actionStart(String codenum) {
		// Splits the category id on ":" into root and type codes; for example "5" gives rootCode
		// "5" and an empty typeCode, and an empty id gives an empty rootCode.
		String[] temp = mCategoryId.split(":");
		String rootCode = temp[0];
		String typeCode = "";
		if (temp.length > 1) {
			typeCode = temp[1];
		}
		String urlParams = "param.rootCode=" + rootCode + "&param.typeCode="
				+ typeCode + "&param.ccno=" + codenum + "&param.isback=1";
		// The parameters are joined to the base with "&", not "?". With codenum "9" this yields
		// base + "&param.rootCode=12&param.typeCode=34&param.ccno=9&param.isback=1".
		String url = FinalConstant.GOODS_CATEGORY_LIST + "&" + urlParams;

		Lg.d("追溯Html===url", "----请求追溯WebViewURL" + url);
		TraceInfoActivity.actionStart(mActivity, url,
				resources.getString(R.string.goods_detailed));
	}

	/**
	 * 在应用内WebView页面打开指定url
	 */
	private void actionStartUrl(String url) {
		// Passes an empty title, unlike actionStart, which passes the goods_detailed string.
		TraceInfoActivity.actionStart(mActivity, url, "");
	}

	/** 打开或关闭手电筒 */
	protected boolean opTorch(boolean status) {
		// Returns false only when open or close throws, after showing ERR002. With no scanner
		// view, nothing happens and true is returned.
		boolean succces = true;
		try {
			if (status) {
				open();
			} else {
				close();
			}
		} catch (Exception e) {
			succces = false;
			Toast.makeText(getActivity(), R.string.ERR002, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
		return succces;
	}

	/** 打开torch */
	private void open() throws Exception {
		if (tpcScanner != null) {
			tpcScanner.setFlashLightState(FrontLightMode.ON, 0.0d);
		}
	}

	/** 关闭torch */
	private void close() throws Exception {
		if (tpcScanner != null) {
			tpcScanner.setFlashLightState(FrontLightMode.OFF, 0.0d);
		}
	}

	private void openLocalFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			// Started from the activity, so the picked image is delivered to the activity's
			// onActivityResult rather than this fragment's.
			getActivity().startActivityForResult(intent, FinalConstant.IMAGE_CODE);
			// The button is restored right after the picker launches, not when an image comes
			// back.
			openLocal.setEnabled(true);
			openLocal.setImageResource(R.drawable.decode_local_off);
		} catch (ActivityNotFoundException e) {
			// If no picker app exists, only ERR001 is shown; the button keeps the state set in
			// onClick.
			Toast.makeText(getActivity(), R.string.ERR001, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * SharedPreferences 存储的是否支持声音，震动
	 */
	private void updatePrefs() {
		// Reads "play_sound" (default true) and "play_vibrate" (default false) from the private
		// "user_setting" file.
		SharedPreferences prefs = mActivity.getSharedPreferences(
				"user_setting", Context.MODE_PRIVATE);
		playBeep = shouldBeep(prefs, mActivity);
		vibrate = prefs.getBoolean("play_vibrate", false);
		// The player is built at most once per instance; updatePrefs runs only from onCreate, so
		// preference changes apply to the next instance.
		if (playBeep && mediaPlayer == null) {
			// Volume keys then control the music stream, the same stream the beep player uses.
			mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = buildMediaPlayer(mActivity);
		}
		Lg.d(TAG, "playBeep:" + playBeep + " vibrate:" + vibrate);

	}

	private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
		boolean shouldPlayBeep = prefs.getBoolean("play_sound", true);
		Lg.d(TAG, "shouldBeep read:" + shouldPlayBeep);
		if (shouldPlayBeep) {
			// See if sound settings overrides this
			AudioManager audioService = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			// Silent or vibrate ringer modes turn the beep off even when play_sound is true.
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				shouldPlayBeep = false;
			}
		}
		return shouldPlayBeep;
	}

	private static MediaPlayer buildMediaPlayer(Context activity) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Rewinds on completion so the next start() plays the beep from its
						// beginning.
						mediaPlayer.seekTo(0);
					}
				});

		AssetFileDescriptor file = activity.getResources()
				.openRawResourceFd(R.raw.beep);
		try {
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength());
			// The descriptor is closed right after setDataSource has taken the offset and length.
			file.close();
			mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
			mediaPlayer.prepare();
		} catch (IOException ioe) {
			Lg.d(TAG, ioe.toString());
			// On IOException null is returned; the decode handler checks for null, so scans then
			// proceed without a beep.
			mediaPlayer = null;
		}
		return mediaPlayer;
	}

	/** 扫码成功失败之后的处理 */
	private Handler mDecodeHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 处理扫描成功
			case TPCScanner.DECODE_SUCCESS:
				// Only one code is handled at a time. scanFlag is cleared before the request and
				// set back to true when a request ends in an error, a miss or an answer that opens
				// nothing, so repeated decodes of the same code are dropped meanwhile. Back from
				// the trace or a page that an answer opens, MainActivity builds a new scan screen.
				if (scanFlag) {
					// Sound and vibration come before the network check, so feedback is given even
					// when the device is offline.
					if (playBeep && mediaPlayer != null)
						mediaPlayer.start();
					if (vibrate) {
						Vibrator vibrator = (Vibrator) mActivity
								.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(VIBRATE_DURATION);
					}
					Bundle bundle = msg.getData();
					// The decoded code is read from the message bundle under RESULT_CODE.
					String codenum = bundle.getString(TPCScanner.RESULT_CODE);
					scanFlag = false;
					Log.d(TAG, "-----彩码号----" + codenum);
					if (CheckNetwork.isNetworkConnected(mActivity)) {// 网络连接正常
						// 展示读条动画
						mProgressWheel.setVisibility(View.VISIBLE);
						mProgressWheel.spin();
						// 请求彩码分类
						requestCategory(codenum);
					} else { // 网络连接失败
						Toast.makeText(mActivity, R.string.ERR004,
								Toast.LENGTH_LONG).show();
						// Offline, no request is made, so scanning is re-enabled at once after the
						// ERR004 toast.
						scanFlag = true;
					}
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well; for a plain
			// Handler that does nothing.
			return false;
		}
	});

	/**
	 * Lets other code post DECODE_SUCCESS messages that follow the same path as camera decodes,
	 * including the scanFlag gate.
	 */
	public Handler getDecodeHander() {
		return mDecodeHandler;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// release the tpc decoding instance
		tpcScanner.setFlashLightState(FrontLightMode.OFF, 0.0D);
		tpcScanner.releaseCamera();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Cleared after release so the released player cannot be started again.
			mediaPlayer = null;
		}
	}

	private void accessWeb(String url) {
		// Uses the generic VIEW action, so the system chooses which installed app opens the URL.
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(url));
		mActivity.startActivity(viewIntent);
	}
}
