/*
 * Scans colour codes with the camera or from a cropped gallery image, keeps the distinct ones that
 * fall in a stored range for the company, and submits the batch to the server to vanish them or,
 * when started with any into_flag other than 108, to activate them. Each decoded code goes from
 * mDecodeHandler to a worker thread that counts matching ranges in the local database, then to
 * mIsHandler on the main thread, which adds it to mCodeList and updates the badge. Submitting
 * builds a bill with a random id and an offset timestamp and posts it. The reply reaches
 * mIsHandler as success or fail, which fills a result dialog and records the bill in a history
 * table. A failed vanish is cached under its bill number so the dialog's retry button can resubmit
 * the same list under the same bill.
 */
package com.lorrivex.sp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.FrontLightMode;
import com.google.zxing.client.android.common.ResourcesId;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pritadex.api.TPCScanner;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.ColorCodeRangeEntity;
import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.bean.VanishActicateCodeResponse;
import com.lorrivex.sp.bean.VanishActivateCodeRequest;
import com.lorrivex.sp.bean.VanishCodeRequestBean;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DateUtils;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.view.CircleView;
import com.lorrivex.sp.view.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 该类主要是扫描彩码并进行抛码、激活
 */
@SuppressLint("HandlerLeak")
public class DestoryCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = DestoryCodeActivity.class.getSimpleName();
	/**
	 * Beep playback volume, applied to both channels in buildMediaPlayer; 0.10 is a tenth of full
	 * volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds, used on every add_code message.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private static final int requestCode = 10;

	private Context mContext;
	private ImageView tagImageView, torchControl;
	private TextView mTitleTV, mDestoryCodeTV;
	private RelativeLayout mDestoryCode, mClear;
	private LinearLayout mBack;
	private TPCScanner tpcScanner;
	private CircleView mBadgeView;
	private ImageView openLocal;

	/**
	 * Distinct code strings scanned since the last clear; its size drives the badge and the dialog
	 * totals, and it is the ccNos list sent in the request.
	 */
	private ArrayList<String> mCodeList;

	private AlertDialog.Builder builder;
	private AlertDialog mDialog;
	private View mDialogView;
	private TextView mMessage, mSum, mSuccessNum, mFailNum, mConfirm,
			mLookDetails;
	private ImageView mIvIcon;
	private ProgressWheel mProgressWheel;
	private ACache mACache;
	// 消息类型
	private final int success = 0, fail = 1, add_code = 2;
	private MediaPlayer mediaPlayer;
	/**
	 * Number of stored ranges that contain the last code, written by the worker thread before it
	 * posts add_code; zero means the code belongs to no known goods.
	 */
	private int count = 0;
	// 成功响声
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * True while the torch is on; flipped only when opTorch reports success.
	 */
	private boolean torhStatus;
	private int into_falg;
	// 区分是抛码还是激活 默认抛码
	private boolean flag = true;
	// 判断是否从抛码失败界面进来
	private boolean isAgain = false;
	private List<ColorCodeRangeEntity> mList;
	/**
	 * Last decoded code string, set on the main thread before the worker thread reads it for the
	 * range query.
	 */
	private String codenum;
	private VanishCodeRequestBean mBean;
	private VanishActicateCodeResponse mResponse;
	private String url;
	private Resources resources;
	private String selectFileDir;
	// 防止不停的发消息导致消息阻塞
	private boolean isRepeatScan = true;
	/**
	 * companyId is loaded once in initData, while the card number and token are read from stored
	 * settings again on every request.
	 */
	private String vipCardNo = null;
	private String companyId = null;
	private String tokenId = null;
	/**
	 * Bill number and timestamp of the latest submission; a retry reuses both, so the history row
	 * and the cached failure list stay keyed by the same bill.
	 */
	private String billsNo;
	private long time;

	/**
	 * isRepeatScan acts as a gate: the first DECODE_SUCCESS closes it, and later decodes are
	 * dropped until the add_code branch of mIsHandler reopens it, so scanner results start at most
	 * one range lookup at a time.
	 */
	private Handler mDecodeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case TPCScanner.DECODE_SUCCESS: {
				if (isRepeatScan) {
					isRepeatScan = false;
					Bundle mBundle = msg.getData();
					codenum = mBundle.getString(TPCScanner.RESULT_CODE);
					// The range query runs off the main thread; its result reaches the UI only
					// through the add_code message.
					new Thread() {
						public void run() {
							// The code is prefixed with the digit 1 before parsing, so leading
							// zeros survive: "0012" becomes 10012. A code of up to 18 digits fits
							// in a long; 19 or more digits, or any non-digit, makes Long.parseLong
							// throw on this worker thread.
							count = DbAdapter.getInstance(mContext)
									.selectCodeIsReange(
											"ColorCode_Range",
											Long.parseLong("1" + codenum),
											companyId);
							mIsHandler.sendEmptyMessage(add_code);
						};
					}.start();
					Lg.d(TAG,"-----彩码号----" + codenum );
				}
			}
			}

			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	/**
	 * Created without a Looper, so it binds to the thread that constructs the activity, the main
	 * thread, where all these view updates must run. A fresh history entity is made per message
	 * but only filled in the success and fail branches.
	 */
	private Handler mIsHandler = new Handler() {
		public void handleMessage(Message msg) {
			DestoryActivateHistoryEntity mHistoryEntity = new DestoryActivateHistoryEntity();
			switch (msg.what) {
			// The whole list counts as succeeded; e.g. 3 scanned codes give total 3, success 3,
			// fail 0.
			case success:
				mProgressWheel.setVisibility(View.GONE);
				mMessage.setText(R.string.destorycode_success_hint);
				mIvIcon.setImageResource(R.drawable.vanish_sucess);
				mLookDetails.setText(R.string.look_detail);
				mMessage.setText(R.string.destorycode_success_hint);
				mSum.setText(String.valueOf(mCodeList.size()));
				mSuccessNum.setText(String.valueOf(mCodeList.size()));
				mFailNum.setText("0");
				mDialog.show();

				// IsSuccessFail is 0 here and 1 in the fail branch below.
				mHistoryEntity.setIsSuccessFail(0);
				mHistoryEntity.setBillsNo(billsNo);
				mHistoryEntity.setTime(time);
				mHistoryEntity.setTotalNum(mCodeList.size());
				mHistoryEntity.setSuccessNum(mCodeList.size());
				mHistoryEntity.setFailNum(0);
				// 将抛码或者是激活成功信息插入数据库
				if (flag) {
					if (isAgain) {
						mACache.remove(billsNo);
						DbAdapter.getInstance(mContext)
								.updateVanishHistory("DestoryCode_History",
										mHistoryEntity);
					} else {
						DbAdapter.getInstance(mContext)
								.insertVanishActivateHistory(
										"DestoryCode_History",
										mHistoryEntity, companyId);
					}
				} else {
					DbAdapter.getInstance(mContext)
							.insertVanishActivateHistory(
									"ActiateCode_History", mHistoryEntity,
									companyId);
				}
				break;
			// The whole list counts as failed, and the look-details label becomes the retry text,
			// which the click handler compares to decide on resubmission.
			case fail:
				mProgressWheel.setVisibility(View.GONE);
				mMessage.setText(R.string.destorycode_fail);
				mIvIcon.setImageResource(R.drawable.vanish_fail);
				mLookDetails.setText(R.string.again);
				mSum.setText(String.valueOf(mCodeList.size()));
				mFailNum.setText(String.valueOf(mCodeList.size()));
				mSuccessNum.setText("0");
				mDialog.show();
				// isAgain是否从抛码失败进来true为是
				// 将抛码失败信息插入数据库,将抛码失败的彩码号存入缓存
				if (!isAgain && flag) {
					Lg.i(TAG, "----" + isAgain + "====" + flag);
					mHistoryEntity.setIsSuccessFail(1);
					mHistoryEntity.setBillsNo(billsNo);
					mHistoryEntity.setTime(time);
					mHistoryEntity.setTotalNum(mCodeList.size());
					mHistoryEntity.setFailNum(mCodeList.size());
					mHistoryEntity.setSuccessNum(0);
					DbAdapter.getInstance(mContext)
							.insertVanishActivateHistory(
									"DestoryCode_History", mHistoryEntity,
									companyId);
					mACache.put(billsNo, AbJsonUtil.toJson(mCodeList));
				}
				break;

			// The beep and vibration fire for every lookup result, including duplicates and
			// unknown codes.
			case add_code:
				// 振动或声音提示
				if (playBeep && mediaPlayer != null) {
					mediaPlayer.start();
				}
				if (vibrate) {
					Vibrator vibrator = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(VIBRATE_DURATION);
				}
				// 不是重复的就添加到列表里

				if (count >= 1) {
					if (!mCodeList.contains(codenum)) {
						mCodeList.add(codenum);
						mBadgeView.setVisibility(View.VISIBLE);
						mBadgeView.setText(String.valueOf(mCodeList.size()));
						isRepeatScan = true;
					} else {
						isRepeatScan = true;
						MyToast.showShort(mContext, resources
								.getString(R.string.has_been_scanning));
					}
				} else {
					isRepeatScan = true;
					MyToast.showShort(mContext,
							resources.getString(R.string.no_such_goods));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData sets mContext, which initdialog and updatePrefs both use, so it must run first.
		super.onCreate(savedInstanceState);
		resources = getResources();
		initData();
		initdialog();
		updatePrefs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout is inflated again on every resume and all views and listeners are rebound;
		// mCodeList survives, so the badge is restored from its size.
		initView();
		setListener();
		if (tpcScanner != null) {
			tpcScanner.setAutoDecode(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != tpcScanner) {
			tpcScanner.setAutoDecode(false);
		}
	}

	/**
	 * @see 初始化数据
	 */
	private void initData() {
		mContext = this;
		companyId = Cfg.loadStr(mContext, "commpanyid", "");
		ResourcesId.init(this);
		mCodeList = new ArrayList<String>();
		// Failed vanish lists are cached in this ACache, keyed by bill number.
		mACache = ACache.get(mContext, FinalConstant.FAIL_COLORCODE_PATH);
		// A missing into_flag defaults to 108, the vanish mode; any other value selects
		// activation, which changes the title, icon, request URL, request type and history table.
		into_falg = this.getIntent().getIntExtra("into_flag", 108);
		if (into_falg == 108) {
			flag = true;
		} else {
			flag = false;
		}
	}

	/**
	 * @see 初始化View
	 */
	private void initView() {
		setContentView(R.layout.activity_destory_code);
		mTitleTV = (TextView) findViewById(R.id.title);
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(R.string.destory_code);
		mBack = (LinearLayout) findViewById(R.id.left);
		mBack.setOnClickListener(this);
		mBack.setVisibility(View.VISIBLE);
		mDestoryCode = (RelativeLayout) findViewById(R.id.destorycode_rl);
		mDestoryCodeTV = (TextView) findViewById(R.id.destorycode_tv);
		mClear = (RelativeLayout) findViewById(R.id.destorycode_clear_rl);
		tpcScanner = (TPCScanner) findViewById(R.id.destorycode_hcamera);
		tpcScanner.setRemoteHandler(mDecodeHandler);
		torchControl = (ImageView) findViewById(R.id.destorycode_iv_torch_control);
		tagImageView = (ImageView) findViewById(R.id.destorycode_iv);
		openLocal = (ImageView) findViewById(R.id.destorycode_iv_open_local);
		mProgressWheel = (ProgressWheel) findViewById(R.id.vanish_progressbar);
		// The torch toggle is shown only when the device reports a camera flash.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			torchControl.setVisibility(View.VISIBLE);
		} else {
			torchControl.setVisibility(View.GONE);
		}
		mBadgeView = (CircleView) findViewById(R.id.destorycode_circletv);
		mBadgeView.setBackgroundColor(Color.RED);
		if (mCodeList.size() == 0) {
			mBadgeView.setVisibility(View.GONE);
		} else {
			mBadgeView.setVisibility(View.VISIBLE);
		}
		mBadgeView.setText("" + mCodeList.size());

		if (flag) {
			mTitleTV.setText(R.string.destory_code);
			mDestoryCodeTV.setText(R.string.destory_code);
			tagImageView.setBackgroundResource(R.drawable.vanish_iv);
		} else {
			mTitleTV.setText(R.string.activate);
			mDestoryCodeTV.setText(R.string.activate);
			tagImageView.setBackgroundResource(R.drawable.activate_iv);
		}
	}

	/**
	 * @see 初始化dialog
	 */
	private void initdialog() {
		// Built once in onCreate, apart from the content view, so it survives the re-inflation in
		// onResume; mIsHandler fills its texts for each result.
		mDialogView = getLayoutInflater().inflate(R.layout.dialog_destotycode,
				null);
		mSum = (TextView) mDialogView.findViewById(R.id.dialog_destorycode_num);
		mSuccessNum = (TextView) mDialogView
				.findViewById(R.id.dialog_destorycode_success);
		mFailNum = (TextView) mDialogView
				.findViewById(R.id.dialog_destorycode_fail);
		mConfirm = (TextView) mDialogView
				.findViewById(R.id.dialog_destorycode_confirm);
		mLookDetails = (TextView) mDialogView
				.findViewById(R.id.dialog_destorycode_looketails);
		mMessage = (TextView) mDialogView
				.findViewById(R.id.dialog_destorycode_message);
		mIvIcon = (ImageView) mDialogView
				.findViewById(R.id.dialog_destorycode_icon);
		builder = new AlertDialog.Builder(mContext);
		// Not cancelable, so the back key and outside taps leave it open; it closes through the
		// confirm or look-details buttons.
		builder.setCancelable(false);
		builder.setView(mDialogView);
		mDialog = builder.create();
		// Resets the screen in the same way as the confirm button.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				mDestoryCode.setEnabled(true);
				mClear.setEnabled(true);
				tpcScanner.setAutoDecode(true);
				mDialog.dismiss();
				mCodeList.clear();
				mBadgeView.setVisibility(View.GONE);
			}
		});
	}

	private void setListener() {
		torchControl.setOnClickListener(this);
		openLocal.setOnClickListener(this);
		mDestoryCode.setOnClickListener(this);
		mClear.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mLookDetails.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// 有已扫到的彩码则提示是否放弃，否则直接退出activity
			backManage();
			break;
		// 本地图片解析
		case R.id.destorycode_iv_open_local:
			openLocal.setImageResource(R.drawable.decode_local_on);
			openLocal.setEnabled(false);
			Log.d(TAG, "----openLocalPic----");
			openLocalFile();
			break;
		// 开关闪光灯
		case R.id.destorycode_iv_torch_control:
			// torhStatus true means the torch is on, so this branch turns it off; state and icon
			// change only when switching succeeded.
			if (torhStatus) {
				Log.d(TAG, "----openTorch----");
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
		// An empty list is refused with a toast. Otherwise submit, clear and decoding stay locked
		// until the reply handling or a dialog button unlocks them, and isAgain is reset so the
		// result counts as a first attempt.
		case R.id.destorycode_rl:
			if (mCodeList.size() > 0) {
				isAgain = false;
				mDestoryCode.setEnabled(false);
				tpcScanner.setAutoDecode(false);
				mClear.setEnabled(false);
				mProgressWheel.setVisibility(View.VISIBLE);
				if (flag) {
					mProgressWheel.setText(resources
							.getString(R.string.code_elimination));
				} else {
					mProgressWheel.setText(resources
							.getString(R.string.cancel_code_elimination));
				}
				mProgressWheel.spin();
				// Each new submission gets a fresh bill number. The time is the local clock plus
				// the stored "difference" offset.
				billsNo = UUID.randomUUID().toString();
				time = System.currentTimeMillis()
						+ Cfg.loadLong(mContext, "difference", 0L);
				Lg.e(TAG,"--billsNo--" + billsNo +"--上传服务器时间--" + DateUtils.getGapDate("yyyy-MM-dd HH:mm:ss", time));
				// 如果没有网络提示失败
				if (CheckNetwork.isNetworkConnected(mContext)) {
					VanishCodeRequest();
				} else {
					// Without a network the request is skipped and the fail path runs, which
					// records a vanish failure and caches the list as a server failure would.
					mIsHandler.sendEmptyMessage(fail);
				}

			} else {
				if (flag) {
					MyToast.showLong(
							mContext,
							resources
									.getString(R.string.please_scanning_goods_code_elimination));
				} else {
					MyToast.showLong(
							mContext,
							resources
									.getString(R.string.please_scanning_goods_cancel_code_elimination));
				}

			}
			break;
		case R.id.destorycode_clear_rl:
			// 清除调已扫到的彩码号
			mCodeList.clear();
			// Only hides the badge; its number is rewritten by the next accepted code or by
			// initView.
			mBadgeView.setVisibility(View.GONE);
			break;
		case R.id.dialog_destorycode_looketails:
			mDialog.dismiss();
			// Only when the label equals look_detail does this open the goods list. Any
			// other label resubmits the same codes.
			if (mLookDetails.getText().equals(
					resources.getString(R.string.look_detail))) {
				// Unlocks scanning and opens the goods list for this bill, passing into_dcg_flag
				// 101 for vanish or 102 for activation.
				mDestoryCode.setEnabled(true);
				mClear.setEnabled(true);
				tpcScanner.setAutoDecode(true);
				Intent intent = new Intent(mContext,
						DestoryCodeGoodsActivity.class);
				if (flag) {
					intent.putExtra("into_dcg_flag", 101);
					intent.putExtra("billsNo", billsNo);
				} else {
					intent.putExtra("into_dcg_flag", 102);
					intent.putExtra("billsNo", billsNo);
				}
				mCodeList.clear();
				startActivity(intent);
			} else {
				// 失败后重新提交已扫到的彩码
				mProgressWheel.setVisibility(View.VISIBLE);
				mProgressWheel.spin();
				// The retry reuses billsNo, time and mCodeList, so the server sees the same bill
				// and the success branch can update the cached failure.
				isAgain = true;
				// 如果没有网络提示失败
				if (CheckNetwork.isNetworkConnected(mContext)) {
					VanishCodeRequest();
				} else {
					mIsHandler.sendEmptyMessage(fail);
				}
			}
			break;
		case R.id.dialog_destorycode_confirm:
			// Closes the result dialog, unlocks the buttons and decoding, and empties the list for
			// the next batch.
			mDestoryCode.setEnabled(true);
			mClear.setEnabled(true);
			tpcScanner.setAutoDecode(true);
			mDialog.dismiss();
			mCodeList.clear();
			mBadgeView.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * With codes pending, asks for confirmation before discarding them and finishing; with an
	 * empty list it finishes at once.
	 */
	private void backManage() {
		if (mCodeList.size() >= 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(resources.getString(R.string.helpful_hints));
			builder.setMessage(resources
					.getString(R.string.confirm_cancel_scaning));
			builder.setCancelable(false);
			builder.setPositiveButton(
					resources.getString(R.string.dialog_confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mCodeList.clear();
							mBadgeView.setText(String.valueOf(0));
							AppManager.getAppManager().finishActivity(
									DestoryCodeActivity.this);
						}
					});
			builder.setNegativeButton(
					resources.getString(R.string.dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			AppManager.getAppManager().finishActivity(this);
		}
	}

	/**
	 * @see 请求抛码、激活
	 */
	private void VanishCodeRequest() {
		// The body holds a list with one bill: bill number, member card, company, creation time
		// and the scanned codes, typed "1" for vanish or "2" for activation, posted as JSON to the
		// URL chosen by flag.
		BaseService service = new BaseService(mContext);
		mBean = new VanishCodeRequestBean();
		List<VanishActivateCodeRequest> mListd = new ArrayList<VanishActivateCodeRequest>();
		VanishActivateCodeRequest mRequest = new VanishActivateCodeRequest();
		mRequest.setBillsNo(billsNo);
		vipCardNo = Cfg.loadStr(mContext, "member_cardno", "");
		mRequest.setVipCardNo(vipCardNo);
		mRequest.setCompanyId(companyId);
		mRequest.setCreateTime(time);
		mRequest.setCcNos(mCodeList);
		tokenId = Cfg.loadStr(mContext, "tokenId", "");
		if (flag) {
			url = FinalConstant.VANISHCODE;
			mRequest.setType("1");
			Lg.d(TAG, "---请求消码url---" + url);
		} else {
			url = FinalConstant.ACTIVATECODE;
			mRequest.setType("2");
			Lg.d(TAG, "---请求激活url---" + url);
		}
		mListd.add(mRequest);
		mBean.setBillses(mListd);
		String params = AbJsonUtil.toJson(mBean);
		if (flag) {
			Lg.d(TAG, "--消码参数---" + params);
		} else {
			Lg.d(TAG, "--激活参数---" + params);
		}

		// HTTP 200 with status "0" is success; message code AUTH001 shows a prompt whose confirm
		// starts LoginActivity; any other 200 reply goes to fail. A non-200 code or a transport
		// failure opens no result dialog and records no history; it only unlocks the screen and
		// shows ERR005.
		service.executeVanishActivateCodePostRequest(url, params, vipCardNo,companyId,tokenId,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String ret) {
						super.onSuccess(statusCode, ret);
						if (statusCode == 200) {
							mResponse = (VanishActicateCodeResponse) AbJsonUtil.fromJson(ret,VanishActicateCodeResponse.class);
							Lg.d(TAG, "---请求消码、激活返回的结果--" + String.valueOf(mResponse));
							if (mResponse.getResultMessage().getStatus().equals("0")) {
								mIsHandler.sendEmptyMessage(success);
							} else if (mResponse.getResultMessage().getMessageCode().equals("AUTH001")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								builder.setTitle(resources.getString(R.string.helpful_hints));
								builder.setMessage(resources.getString(R.string.log_back_in));
								builder.setPositiveButton(resources.getString(R.string.dialog_confirm),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0,int arg1) {
												Intent intent = new Intent(DestoryCodeActivity.this,LoginActivity.class);
												startActivity(intent);
											}
										});
								builder.create().show();
							} else {
								mIsHandler.sendEmptyMessage(fail);
							}

						} else {
							mProgressWheel.setVisibility(View.GONE);
							mDestoryCode.setEnabled(true);
							mClear.setEnabled(true);
							tpcScanner.setAutoDecode(true);
							MyToast.showLong(mContext,resources.getString(R.string.ERR005));
						}
					}

					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Lg.d(TAG, "--Throwable--" + arg0 + "--JSONObject--"+ arg1);
						mProgressWheel.setVisibility(View.GONE);
						mDestoryCode.setEnabled(true);
						mClear.setEnabled(true);
						tpcScanner.setAutoDecode(true);
						MyToast.showLong(mContext,resources.getString(R.string.ERR005));
					}
				});

	}

	/**
	 * @see 本地图片解析
	 */
	@Override
	public void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// 系统图库选择图片后
		if (requestCode == FinalConstant.IMAGE_CODE) {
			// The picked image is handed to the crop activity; a null intent, as from a cancelled
			// pick, is ignored, and resultCode is not checked.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);

			}
		}
		// 裁剪完毕后返回得值
		else if (requestCode == FinalConstant.PHOTO_REQUEST_CUT) {
			if (data != null) {
				Bundle extras = data.getExtras();
				// Because crop sets return-data, the cropped image comes back as a Bitmap in the
				// data extra.
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				Result rawResult = TPCScanner.decodeCodeBitmap(bitmap);
				Log.e(TAG, "--decodeCodeBitmap--" + rawResult);
				// A decoded picture follows the same lookup path as a camera scan: a worker
				// thread, then add_code.
				if (rawResult != null) {
					codenum = rawResult.getText();
					new Thread() {
						public void run() {
							count = DbAdapter.getInstance(mContext)
									.selectCodeIsReange("ColorCode_Range",
											Long.parseLong("1" + codenum),
											companyId);
							mIsHandler.sendEmptyMessage(add_code);
						};
					}.start();
					Lg.d(TAG,"-----彩码号----" + codenum );
				} else {
					MyToast.showShort(mContext,
							resources.getString(R.string.unable_to_resolve_pictures));
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @see 裁剪图片
	 */
	private void crop(Uri uri) {
		// Asks a crop activity for a square 250 by 250 JPEG returned inline; the result arrives in
		// onActivityResult under PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, FinalConstant.PHOTO_REQUEST_CUT);
	}

	/**
	 * @see 开关闪光灯
	 */
	protected boolean opTorch(boolean open) {
		// Any exception while switching the light becomes a false result and an ERR002 toast, so
		// the caller changes torch state only on true.
		boolean succces = true;
		try {

			if (open) {
				open();
			} else {
				close();
			}
		} catch (Exception e) {
			succces = false;
			Toast.makeText(mContext, R.string.ERR002, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
		return succces;
	}

	private void open() throws Exception {
		// With no scanner view bound nothing happens, which opTorch still reports as success.
		if (null != tpcScanner) {
			tpcScanner.setFlashLightState(FrontLightMode.ON, 0);
		}

	}

	private void close() throws Exception {
		if (null != tpcScanner) {
			tpcScanner.setFlashLightState(FrontLightMode.OFF, 0);
		}

	}

	/**
	 * @see 打开本地图库
	 */
	private void openLocalFile() {
		Log.d("TAG", "---tuku ---");
		// The picked image returns under IMAGE_CODE. Because startActivityForResult returns at
		// once, the button is reset to its off state right after the launch.
		Intent innerIntent = new Intent(Intent.ACTION_PICK);
		innerIntent.setType("image/*");
		try {
			startActivityForResult(innerIntent, FinalConstant.IMAGE_CODE);
			openLocal.setEnabled(true);
			openLocal.setImageResource(R.drawable.decode_local_off);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, R.string.ERR001, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void updatePrefs() {
		// Read once from onCreate: sound defaults on and vibration off. The player is built only
		// when sound is wanted and none exists, and setVolumeControlStream makes the volume keys
		// adjust the music stream the beep uses.
		SharedPreferences prefs = getSharedPreferences(
				"user_setting", Context.MODE_PRIVATE);
		playBeep = shouldBeep(prefs, mContext);
		vibrate = prefs.getBoolean("play_vibrate", false);

		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = buildMediaPlayer(mContext);
		}
		Log.d(TAG, "playBeep:" + playBeep + " vibrate:" + vibrate);
	}

	private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
		boolean shouldPlayBeep = prefs.getBoolean("play_sound",
				true);
		Log.d(TAG, "shouldBeep read:" + shouldPlayBeep);
		// Sound enabled in settings is still turned off when the ringer is in any mode other than
		// RINGER_MODE_NORMAL, such as silent or vibrate.
		if (shouldPlayBeep) {
			// See if sound settings overrides this
			AudioManager audioService = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				shouldPlayBeep = false;
			}
		}
		return shouldPlayBeep;
	}

	private static MediaPlayer buildMediaPlayer(Context activity) {
		// Returns a prepared player for the beep resource, or null if loading throws IOException;
		// add_code checks for null before playing.
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// When the beep has finished playing, rewind to queue up another one.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.seekTo(0);
			}
		});

		AssetFileDescriptor file = activity.getResources().openRawResourceFd(
				R.raw.beep);
		try {
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength());
			// MediaPlayer does not need the descriptor after setDataSource returns, so it can be
			// closed before prepare.
			file.close();
			mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
			mediaPlayer.prepare();
		} catch (IOException ioe) {
			Log.w(TAG, ioe.toString());
			mediaPlayer = null;
		}
		return mediaPlayer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through backManage alone, so scanned codes go only once confirmed;
		// super receives every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backManage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Turns the torch off and releases the camera, then frees the beep player; setting it to
		// null makes the add_code null check skip playback afterwards.
		if (tpcScanner != null) {
			tpcScanner.setFlashLightState(FrontLightMode.OFF, 0);
			tpcScanner.releaseCamera();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}
}
