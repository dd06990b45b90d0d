/*
 * Shows a menu of destroy-code and activate-code entries, shows a badge with the number of failed
 * destroy records, and syncs colour code ranges from a server into the local database. onCreate
 * finds the views and applies the stored user permissions, then initData counts local ranges and
 * failed history rows on a worker thread and posts messages 3 and 0 to the handler. Message 0
 * starts the network request when online. A successful response stores the server time offset and
 * return time, and insertDao then writes the ranges on another worker thread and posts message 1
 * or 2. The fields count, num and item are written on worker threads and read in the handler to
 * choose which message to show.
 */
package com.lorrivex.sp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.ColorCodeRangeEntity;
import com.lorrivex.sp.bean.ColorCodeRangeRequest;
import com.lorrivex.sp.bean.ColorCodeRangeResponse;
import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DateUtils;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.view.CircleView;

import java.util.ArrayList;

/**
 * 我的销码
 */
public class MyDestoryCodeActivity extends BaseActivity {

	private final static String TAG = MyDestoryCodeActivity.class
			.getSimpleName();
	/**
	 * Shared dialog builder whose confirm button closes the activity; each blocking error sets a
	 * new message on it before creating mDialog.
	 */
	private AlertDialog.Builder builder;
	private Context mContext;
	private LinearLayout mBack;
	private TextView mTitleTV;
	private RelativeLayout destory_code;
	private RelativeLayout destory_code_history;
	private RelativeLayout activate;
	private RelativeLayout activate_history;

	private CircleView descodeNum;
	private Resources resources;

	private ProgressDialog mLoadingDialog;
	private AlertDialog mDialog;
	/**
	 * Loaded in initData and used both as the database filter and as the preference key holding
	 * the last return time.
	 */
	private String companyId;

	/**
	 * Filled in onSuccess just before insertDao runs, which reads it on its worker thread.
	 */
	private ArrayList<ColorCodeRangeEntity> mList;
	private ArrayList<DestoryActivateHistoryEntity> mArrayList;

	/**
	 * Number of local ColorCode_Range rows for this company. When it is 0, errors show a blocking
	 * dialog that closes the activity; otherwise only a toast is shown.
	 */
	private int count;
	private int num;
	/**
	 * Count of ranges inserted by the last insertDao run, read by handler case 2.
	 */
	private int item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_destory_code);
		resources = this.getResources();
		mContext = this;
		// initView must run first: the permission check needs all four rows, and handler case 3
		// uses descodeNum once initData's thread posts it.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mBack = (LinearLayout) findViewById(R.id.left);
		mBack.setVisibility(View.VISIBLE);
		mTitleTV = (TextView) findViewById(R.id.title);
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(R.string.my_destory_code);
		destory_code = (RelativeLayout) findViewById(R.id.destory_code);
		destory_code_history = (RelativeLayout) findViewById(R.id.destory_code_history);
		activate = (RelativeLayout) findViewById(R.id.activate);
		activate_history = (RelativeLayout) findViewById(R.id.activate_history);
		descodeNum = (CircleView) findViewById(R.id.descode_circletv);
		descodeNum.setBackgroundColor(Color.RED);
		checkAuthorityRigth();
	}

	private void initData() {
		companyId = Cfg.loadStr(this.mContext, "commpanyid", "");
		mLoadingDialog = new ProgressDialog(mContext);
		mLoadingDialog.setMessage(resources.getString(R.string.data_loading));
		mLoadingDialog.setCancelable(false);
		// The loading dialog cannot be cancelled by the user; it is closed only by the handler or
		// response branches.
		mLoadingDialog.show();
		builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle(resources.getString(R.string.helpful_hints));
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppManager.getAppManager().finishActivity(
								MyDestoryCodeActivity.this);
					}
				});
		// Both counts are read off the main thread and stored in fields. Message 3 (badge) is
		// queued before message 0 (sync), so the main thread handles them in that order.
		new Thread() {

			public void run() {
				count = DbAdapter.getInstance(mContext).selectReangeAllCount(
						"ColorCode_Range", companyId);
				num = DbAdapter.getInstance(mContext).selectFailCount(
						"DestoryCode_History", companyId);
				Lg.d(TAG, "--数据库区间的数量--" + count + "---消码失败历史条数---"
						+ num);
				mHandler.sendEmptyMessage(3);
				mHandler.sendEmptyMessage(0);
			};

		}.start();
	}

	private void setListener() {
		destory_code.setOnClickListener(dClickListener);
		destory_code_history.setOnClickListener(dClickListener);
		activate.setOnClickListener(dClickListener);
		activate_history.setOnClickListener(dClickListener);
	}

	/**
	 * 账户权限检测
	 */
	private void checkAuthorityRigth() {
		String userRight = Cfg.loadStr(mContext, "user_permissions", "");
		Lg.i(TAG, "--获取用户权限的数组字符串--" + userRight);
		// Expects a bracketed, comma-separated list. For example, "[activecode, vanishcode]" loses
		// its brackets, splits into "activecode" and " vanishcode", and after trimming both pairs
		// of rows become visible. Unknown entries are ignored, and no row is hidden here.
		if (!userRight.equals("")) {
			String[] tempArr = userRight.substring(1, userRight.length() - 1)
					.split(",");
			for (int i = 0; i < tempArr.length; i++) {
				if ("activecode".equals(tempArr[i].trim())) {
					activate.setVisibility(View.VISIBLE);
					activate_history.setVisibility(View.VISIBLE);
				} else if ("vanishcode"
						.equals(tempArr[i].trim())) {
					destory_code.setVisibility(View.VISIBLE);
					destory_code_history.setVisibility(View.VISIBLE);
				}
				Lg.i(TAG, "tempArr[i].trim()===" + tempArr[i].trim());
			}
		}
	}

	/**
	 * Built during activity construction, so it handles messages on the main thread where the
	 * dialogs and views can be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Offline with no local ranges shows the closing dialog; offline with local ranges
				// only shows a toast, and the activity stays usable.
				if (CheckNetwork.isNetworkConnected(mContext)) {
					requestColorCodeRange();
				} else {
					mLoadingDialog.dismiss();
					if (count == 0) {
						Lg.d(TAG, "--没有网络数据库没有数据--");
						builder.setMessage(R.string.WRR009);
						mDialog = builder.create();
						mDialog.show();
					} else {
						Lg.d(TAG, "--没有网络数据库有数据--");
						MyToast.showShort(mContext, R.string.WRR009);
					}
				}
				break;
			// Posted by insertDao(1) after the first sync into an empty range table.
			case 1:
				Lg.d(TAG, "--连接服务器成功数据库没有数据--");
				mLoadingDialog.dismiss();
				MyToast.showShort(mContext, R.string.WRR007);
				break;
			case 2:
				Lg.d(TAG, "--连接服务器成功数据库有数据--");
				mLoadingDialog.dismiss();
				// item is 0 when every returned range was a deletion, so the message differs from
				// the case where new ranges were inserted.
				if (item == 0) {
					MyToast.showShort(mContext, R.string.WRR006);
				} else {
					MyToast.showShort(mContext,
							resources.getString(R.string.WRR007));
				}
				break;
			case 3:
				Lg.i(TAG, num+"===num");
				// Badge rule: 0 hides it, 1 to 99 shows the number, and 100 or more shows "99+".
				// For example, num = 250 displays "99+".
				if(num==0){
					descodeNum.setVisibility(View.GONE);
					return;
				}
				if(num<100){
					descodeNum.setVisibility(View.VISIBLE);
					descodeNum.setText(num+"");
					return;
				}else {
					descodeNum.setVisibility(View.VISIBLE);
					descodeNum.setText("99+");
					return;
				}
			}
		}
	};
	/**
	 * Both destory_code and activate open DestoryCodeActivity; only the into_flag extra differs
	 * (108 versus 109).
	 */
	private View.OnClickListener dClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.destory_code:
				Intent intent = new Intent(mContext, DestoryCodeActivity.class);
				intent.putExtra("into_flag", 108);
				startActivity(intent);
				break;
			case R.id.destory_code_history:
				startActivity(new Intent(mContext,
						DestoryCodeHistoryActivity.class));
				break;
			case R.id.activate:
				Intent intent2 = new Intent(mContext, DestoryCodeActivity.class);
				intent2.putExtra("into_flag", 109);
				startActivity(intent2);
				break;
			case R.id.activate_history:
				startActivity(new Intent(mContext,
						ActivateHistoryActivity.class));
				break;
			}
			// Only the four rows carry this listener, so the transition always follows one of the
			// four starts above.
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	};

	/**
	 * 请求彩码区间
	 */
	private void requestColorCodeRange() {
		BaseService service = new BaseService(this.mContext);
		ColorCodeRangeRequest mRequest = new ColorCodeRangeRequest();
		// The request time is the returnTime saved by the previous successful sync under the
		// companyId key, or 0 if none was saved.
		long time = Cfg.loadLong(mContext, companyId, 0);
		mRequest.setCompanyId(companyId);
		mRequest.setRequestTime(time);
		Lg.d(TAG, "--企业id" + "companyId--" + this.companyId + "--请求时间time--"
				+ time);
		String params = AbJsonUtil.toJson(mRequest);
		Lg.d(TAG, "--请求彩码区间url" + FinalConstant.COLOR_CODE_RANGE
				+ "--参数--" + params);
		service.executePostRequest(FinalConstant.COLOR_CODE_RANGE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String data) {
						// Only a 200 status is handled; any other status in onSuccess leaves the
						// loading dialog as it is.
						if (statusCode == 200) {
							ColorCodeRangeResponse mResponse = (ColorCodeRangeResponse) AbJsonUtil
									.fromJson(data,
											ColorCodeRangeResponse.class);
							Lg.d(TAG, "--彩码区间返回的结果值---" + mResponse);
							if (mResponse.getResultMessage().getStatus()
									.equals("0")) {
								Long serviceTime = DateUtils.getDate(
										"yyyy-MM-dd HH:mm:ss", mResponse
												.getResultMessage()
												.getServertime()).getTime();
								Lg.d(TAG, "--服务器时间--"
										+ DateUtils.getGapDate(
												"yyyy-MM-dd HH:mm:ss",
												serviceTime));
								Lg.e(TAG, "--本地时间--"
										+ DateUtils.getGapDate(
												"yyyy-MM-dd HH:mm:ss",
												System.currentTimeMillis()));
								// Offset = server time minus local time. A server at 10:00:05 and
								// a device at 10:00:00 gives 5000 ms, saved under "difference".
								Long difference = serviceTime
										- System.currentTimeMillis();
								Lg.e(TAG, "--服务器与本地时间的时差--"
										+ difference);
								Cfg.saveLong(mContext, "difference",
										difference);
								// This returnTime becomes the requestTime of the next call to
								// requestColorCodeRange.
								Cfg.saveLong(mContext, companyId, mResponse
										.getResultData().getReturnTime());
								// A null or empty list means there is nothing to write, so the
								// result is reported here without starting insertDao.
								if (mResponse.getResultData()
										.getCcSectionList() == null
										|| mResponse.getResultData()
												.getCcSectionList().size() == 0) {
									Lg.d("dxf", "--服务器返回的数据为空--");
									mLoadingDialog.dismiss();
									if (count == 0) {
										Lg.d(TAG,
												"--服务器返回的数据为空数据库没有数据--");
										builder.setMessage(R.string.WRR005);
										mDialog = builder.create();
										mDialog.show();
									} else {
										Lg.d(TAG, "--服务器返回的数据为空数据库有数据--");
										MyToast.showShort(mContext,
												R.string.WRR006);
									}
								} else {
									// 保存返回的区间集合
									mList = (ArrayList<ColorCodeRangeEntity>) mResponse
											.getResultData().getCcSectionList();
									Lg.d(TAG,
											"--彩码区间--"
													+ String.valueOf(mList));
									// The local count taken in initData picks which message
									// insertDao posts when it finishes.
									if (count == 0) {
										Lg.d(TAG,
												"--服务器连接成功数据库没有数据--");
										insertDao(1);
									} else {
										Lg.d(TAG,
												"--服务器连接成功数据库有数据--");
										insertDao(2);
									}
								}
							} else {
								mLoadingDialog.dismiss();
								if (count == 0) {
									Lg.d(TAG, "--服务器异常数据库没有数据--");
									builder.setMessage(R.string.WRR004);
									mDialog = builder.create();
									mDialog.show();
								} else {
									Lg.d(TAG, "--服务器异常数据库有数据--");
									MyToast.showShort(mContext, R.string.WRR004);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						Lg.d("MyDestoryCodeActivity", "--Throwable---" + arg0
								+ "--" + "arg1--" + arg1);
						mLoadingDialog.dismiss();
						if (count == 0) {
							Lg.d(TAG, "--服务器异常数据库没有数据--");
							builder.setMessage(R.string.WRR004);
							mDialog = builder.create();
							mDialog.show();
						} else {
							Lg.d(TAG, "--服务器异常数据库有数据--");
							MyToast.showShort(mContext, R.string.WRR004);
						}
					}
				});
	}

	/**
	 * 数据库操作
	 */
	private void insertDao(final int type) {
		// Database work runs off the main thread and uses the adapter singleton. open and start
		// come before the loop and end and close after it, so every change falls between them.
		new Thread() {
			@Override
			public void run() {
				item = 0;
				Lg.d("dxf", "-----" + String.valueOf(mList));
				DbAdapter.getInstance(mContext).open();
				DbAdapter.getInstance(mContext).start();
				for (int i = 0; i < mList.size(); i++) {
					// deleteFlg "0" inserts the range and counts it in item; "1" deletes the
					// matching local range; any other value is skipped. The delete bounds are
					// prefixed with "1" before parsing, so "0042" becomes 10042 and its leading
					// zeros are not lost.
					if (mList.get(i).getDeleteFlg().equals("0")) {
						// 区间正常，插入数据库并计数
						item++;
						DbAdapter.getInstance(mContext).insertCodeRang(
								"ColorCode_Range", mList.get(i),
								companyId);
					} else if (mList.get(i).getDeleteFlg().equals("1")) {
						// 区间已删除，从数据库中删除该区间
						DbAdapter.getInstance(mContext).deleteByRange(
								"ColorCode_Range",
								Long.parseLong("1" + mList.get(i).getCcNoFrom()),
								Long.parseLong("1" + mList.get(i).getCcNoTo()),
								companyId);
					}
				}
				DbAdapter.getInstance(mContext).end();
				DbAdapter.getInstance(mContext).close();
				// Posted only after the adapter is closed, so the handler reports a finished sync.
				mHandler.sendEmptyMessage(type);
			}

		}.start();
	}

	/**
	 * On coming back to this screen, only the failed-record count and badge are refreshed; the
	 * range sync is not repeated.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		new Thread() {

			public void run() {
				num = DbAdapter.getInstance(mContext).selectFailCount(
						"DestoryCode_History", companyId);
				mHandler.sendEmptyMessage(3);
			};

		}.start();
	}

}
