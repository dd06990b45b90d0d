/*
 * Shows the local history of code-vanishing bills in two tabs, success (isSuccessFail 0) and
 * failure (1). Rows are loaded from the DestoryCode_History table for the saved company id on a
 * background thread and handed to the list through mhandler. Edit mode adds per-row selection, for
 * deleting chosen bills or the whole tab; each deletion also removes the bill's cached code list
 * from mACache. On the failure tab, bills are resubmitted one at a time: againVanishCode sends
 * each bill's cached codes and chains itself from the response callbacks. Successes are recorded
 * in the database, and the tab reloads when every row has been tried.
 */
package com.lorrivex.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.adapter.DestoryCodeHistoryAdapter;
import com.lorrivex.sp.base.BaseActivity;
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
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消码历史:成功和失败两页,失败的单据可以重新提交
 */
public class DestoryCodeHistoryActivity extends BaseActivity implements View.OnClickListener {
	private TextView descode_history_edit, destorycode_history_delete, destorycode_history_delete_all, again_destorycode;
	private LinearLayout descode_history_left, destorycode_history_bottom, empty;
	private RadioGroup descode_history_radiogroup;
	/**
	 * Holds the shown list and the mSelect selection list, kept index-aligned with mArrayList
	 * while editing.
	 */
	private DestoryCodeHistoryAdapter Hadapter;
	private DbAdapter mDbAdapter;
	private ListView descode_history_listview;
	private Context dcontext;
	private String companyId;
	private Resources resources;
	/**
	 * Failed bills' code numbers as JSON, keyed by billsNo.
	 */
	private ACache mACache;
	/**
	 * Rows of the current tab, replaced by every getData. Indexes match the adapter's selection
	 * list.
	 */
	private ArrayList<DestoryActivateHistoryEntity> mArrayList;
	/**
	 * Snapshot of the selection taken before "delete all" ticks every row; it is restored if the
	 * dialog is cancelled or backed out of.
	 */
	private ArrayList<Boolean> mlBooleans;
	/**
	 * Set to 1 when at least one row is ticked, then reset to 0 before deleting.
	 */
	private int count = 0;
	private String TAG = DestoryCodeHistoryActivity.class.getSimpleName();
	/**
	 * True outside edit mode; only then does the back key finish the activity.
	 */
	private boolean editFlag = true;
	// 0:成功,1:失败(与DestoryCodeActivity写入的isSuccessFail一致)
	private int isSuccessFail = 0;
	// 重新提交:当前提交的下标和成功的单数
	private int againIndex = 0;
	private int againSuccess = 0;

	private static final String TABLE = "DestoryCode_History";
	/**
	 * Message codes for mhandler: loading finished, delete-all finished.
	 */
	private static final int DownLoadData = 0;
	private static final int DeleteAll = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destorycode_history);

		resources = getResources();
		dcontext = this;

		mDbAdapter = DbAdapter.getInstance(dcontext);
		// Every query and resubmission uses this company id, read from the "commpanyid" setting.
		companyId = Cfg.loadStr(dcontext, "commpanyid", "");
		mACache = ACache.get(dcontext, FinalConstant.FAIL_COLORCODE_PATH);

		initView();
		// Loading is asynchronous; the listeners are attached while the query thread runs.
		getData();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		descode_history_left = (LinearLayout) findViewById(R.id.descode_history_left);
		descode_history_edit = (TextView) findViewById(R.id.descode_history_edit);
		descode_history_radiogroup = (RadioGroup) findViewById(R.id.descode_history_radiogroup);
		destorycode_history_bottom = (LinearLayout) findViewById(R.id.destorycode_history_bottom);
		destorycode_history_delete_all = (TextView) findViewById(R.id.destorycode_history_delete_all);
		destorycode_history_delete = (TextView) findViewById(R.id.destorycode_history_delete);
		again_destorycode = (TextView) findViewById(R.id.again_destorycode);
		descode_history_listview = (ListView) findViewById(R.id.descode_history_listview);
		empty = (LinearLayout) findViewById(R.id.destorycode_history_listview_emptyView);
		descode_history_listview.setEmptyView(empty);

		// Checked before the listener exists, so this initial selection does not start a second
		// load.
		descode_history_radiogroup.check(R.id.descode_history_succesbutton);
		again_destorycode.setVisibility(View.GONE);

		Hadapter = new DestoryCodeHistoryAdapter(dcontext);
		Hadapter.setFail(false);
		Hadapter.setFlag(false);
		descode_history_listview.setAdapter(Hadapter);
	}

	private void setListener() {
		descode_history_left.setOnClickListener(this);
		descode_history_edit.setOnClickListener(this);
		destorycode_history_delete.setOnClickListener(this);
		destorycode_history_delete_all.setOnClickListener(this);
		again_destorycode.setOnClickListener(this);
		descode_history_listview.setOnItemClickListener(dlistener);
		descode_history_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.descode_history_succesbutton) {
					isSuccessFail = 0;
				} else if (checkedId == R.id.descode_history_failbutton) {
					isSuccessFail = 1;
				}
				// 切换页签时退出编辑状态并重新加载
				cancelDeleteDialog();
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.descode_history_left:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.descode_history_edit:
			// Edit mode needs rows to select.
			if (mArrayList == null || mArrayList.size() == 0) {
				return;
			}
			// The button label is the mode indicator: showing the "edit" text means edit mode is
			// off.
			if (descode_history_edit.getText().equals(
					resources.getString(R.string.histort_edit))) {
				Lg.i(TAG, "点击编辑按钮");
				showDeleteDialog();
			} else if (descode_history_edit.getText().equals(
					resources.getString(R.string.histort_cancel))) {
				Lg.i(TAG, "点击取消按钮");
				cancelDeleteDialog();
			}
			break;
		case R.id.destorycode_history_delete:
			// Two passes: the first checks whether anything is ticked, the second deletes.
			int size = Hadapter.getmSelect().size();
			Lg.d(TAG, "---history size ---" + size + 1);
			for (int i = 0; i < size; i++) {
				if (Hadapter.getmSelect().get(i)) {
					count = 1;
					break;
				}
			}
			if (count == 1) {
				count = 0;
				// Walks backwards, so removing index i does not shift the indexes still to be
				// visited in mArrayList and the selection list.
				for (int i = size - 1; i >= 0; i--) {
					if (Hadapter.getmSelect().get(i)) {
						Lg.d(TAG, "---history delete ---" + i);
						mDbAdapter.deleteByBillsNo(TABLE,
								mArrayList.get(i).getBillsNo());
						// 失败的单据一并删除缓存的彩码号
						mACache.remove(mArrayList.get(i).getBillsNo());
						mArrayList.remove(i);
						Hadapter.getmSelect().remove(i);
					}
				}
				// Once the list is empty, the edit, bottom and resubmit controls are hidden.
				if (mArrayList.size() == 0) {
					destorycode_history_bottom.setVisibility(View.GONE);
					descode_history_edit.setVisibility(View.GONE);
					again_destorycode.setVisibility(View.GONE);
				}
				Hadapter.notifyDataSetChanged();
				MyToast.showLong(dcontext,
						resources.getString(R.string.delete_success));
			} else {
				MyToast.showLong(dcontext,
						resources.getString(R.string.select_delete_content));
			}
			break;
		case R.id.destorycode_history_delete_all:
			// Saves the current ticks, then ticks every row so the user sees what "delete all"
			// covers.
			mlBooleans = new ArrayList<Boolean>();
			for (int i = 0; i < Hadapter.getmSelect().size(); i++) {
				mlBooleans.add(Hadapter.getmSelect().get(i));
				Hadapter.getmSelect().set(i, true);
			}
			Hadapter.notifyDataSetInvalidated();
			DialogHelper.flag = true;
			DialogHelper.showDeleteDialog(dcontext, new DialogHelper.DialogCallBack() {

				@Override
				public void setOnConfrimListener() {
					// Deletes every row of mArrayList, which is the current tab only.
					deleteDestoryHistory();
					Lg.i(TAG, "mArrayList.size()=======" + mArrayList.size());
				}

				@Override
				public void setOnCancelListener() {
					dialogCancel();
				}

				@Override
				public void setOnBackListener() {
					dialogCancel();
				}
			});
			break;
		case R.id.again_destorycode:
			if (mArrayList == null || mArrayList.size() == 0) {
				return;
			}
			if (CheckNetwork.isNetworkConnected(dcontext)) {
				// Leaves edit mode, and the counters are reset so againVanishCode starts at the
				// first row.
				cancelDeleteDialog();
				DialogHelper.showProgressDialog(dcontext,
						resources.getString(R.string.again_destorycode_goods_ing));
				againIndex = 0;
				againSuccess = 0;
				againVanishCode();
			} else {
				MyToast.showShort(dcontext, R.string.network_none);
			}
			break;
		}
	}

	/**
	 * 获取当前页签(成功/失败)的消码历史数据
	 */
	private void getData() {
		// The progress dialog is closed by mhandler when the load message arrives.
		DialogHelper.showProgressDialog(dcontext,
				resources.getString(R.string.loading));
		new Thread() {
			@Override
			public void run() {
				// The query runs off the UI thread. The rows are shown by showDestoryData, which
				// runs on the UI thread via mhandler.
				mArrayList = mDbAdapter.selectVanishActivateHistory(
						TABLE, isSuccessFail, companyId);
				mhandler.sendEmptyMessage(DownLoadData);
			}
		}.start();
	}

	private void showDestoryData() {
		if (mArrayList == null || mArrayList.size() == 0) {
			descode_history_edit.setVisibility(View.GONE);
			again_destorycode.setVisibility(View.GONE);
		} else {
			descode_history_edit.setVisibility(View.VISIBLE);
			descode_history_edit.setText(resources
					.getString(R.string.histort_edit));
			editFlag = true;
			Hadapter.setFlag(false);
			// 失败页可以重新提交
			again_destorycode.setVisibility(isSuccessFail == 1 ? View.VISIBLE : View.GONE);
		}
		// The adapter is told which tab it shows, and the old selection is cleared because its
		// indexes belonged to the previous list.
		Hadapter.setFail(isSuccessFail == 1);
		Hadapter.getmSelect().clear();
		Hadapter.setmList(mArrayList);
		Hadapter.notifyDataSetChanged();
	}

	/**
	 * 清空当前页签列出的消码历史,另一页签的单据不动
	 */
	private void deleteDestoryHistory() {
		DialogHelper.showProgressDialog(dcontext,
				resources.getString(R.string.deleting));
		new Thread() {
			@Override
			public void run() {
				Lg.i(TAG, "子线程删除操作中");
				// Each bill's row and its cached code list are removed together.
				for (int i = 0; i < mArrayList.size(); i++) {
					mDbAdapter.deleteByBillsNo(TABLE, mArrayList.get(i).getBillsNo());
					mACache.remove(mArrayList.get(i).getBillsNo());
				}
				mhandler.sendEmptyMessage(DeleteAll);
			}
		}.start();
	}

	private void showUi() {
		descode_history_edit.setVisibility(View.GONE);
		destorycode_history_bottom.setVisibility(View.GONE);
		again_destorycode.setVisibility(View.GONE);
		// removeAll with the list itself empties it; the selection list is emptied the same way.
		mArrayList.removeAll(mArrayList);
		Hadapter.getmSelect().removeAll(Hadapter.getmSelect());
		Hadapter.setFlag(false);
		editFlag = true;
		Hadapter.notifyDataSetChanged();
		MyToast.showLong(dcontext,
				resources.getString(R.string.delete_success));
	}

	/**
	 * 逐条重新提交失败的单据:彩码号取自DestoryCodeActivity按billsNo存入的缓存,
	 * 单据号和时间不变;成功后更新历史为成功并删除缓存
	 */
	@SuppressWarnings("unchecked")
	private void againVanishCode() {
		// Ends the chain once every row has been tried. Only a full count shows the success
		// message: if 3 of 4 succeed, the failure message is shown. The reload then lists the
		// succeeded bills on the success tab.
		if (againIndex >= mArrayList.size()) {
			DialogHelper.closeProgressDialog();
			if (againSuccess == mArrayList.size()) {
				MyToast.showShort(dcontext, resources.getString(R.string.destorycode_success_hint));
			} else {
				MyToast.showShort(dcontext, resources.getString(R.string.destorycode_fail));
			}
			getData();
			return;
		}
		final DestoryActivateHistoryEntity mHistoryEntity = mArrayList.get(againIndex);
		// The index is advanced before the request, so the next call from a callback moves on to
		// the following row.
		againIndex++;
		String cache = mACache.getAsString(mHistoryEntity.getBillsNo());
		Lg.d(TAG, "--billsNo--" + mHistoryEntity.getBillsNo() + "--缓存的彩码号--" + cache);
		List<String> mCodeList = cache == null ? null
				: (List<String>) AbJsonUtil.fromJson(cache, ArrayList.class);
		// A bill without cached codes is skipped without a request and does not count as a
		// success.
		if (mCodeList == null) {
			againVanishCode();
			return;
		}
		// The card number and token are read fresh for each bill.
		String vipCardNo = Cfg.loadStr(dcontext, "member_cardno", "");
		String tokenId = Cfg.loadStr(dcontext, "tokenId", "");
		VanishCodeRequestBean mBean = new VanishCodeRequestBean();
		List<VanishActivateCodeRequest> mListd = new ArrayList<VanishActivateCodeRequest>();
		VanishActivateCodeRequest mRequest = new VanishActivateCodeRequest();
		mRequest.setBillsNo(mHistoryEntity.getBillsNo());
		mRequest.setVipCardNo(vipCardNo);
		mRequest.setCompanyId(companyId);
		mRequest.setCreateTime(mHistoryEntity.getTime());
		mRequest.setCcNos(mCodeList);
		mRequest.setType("1");
		mListd.add(mRequest);
		mBean.setBillses(mListd);
		String params = AbJsonUtil.toJson(mBean);
		Lg.d(TAG, "--重新消码参数---" + params);

		BaseService service = new BaseService(dcontext);
		service.executeVanishActivateCodePostRequest(FinalConstant.VANISHCODE, params, vipCardNo, companyId, tokenId,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String ret) {
						super.onSuccess(statusCode, ret);
						if (statusCode == 200) {
							VanishActicateCodeResponse mResponse = (VanishActicateCodeResponse) AbJsonUtil.fromJson(ret, VanishActicateCodeResponse.class);
							Lg.d(TAG, "---重新消码返回的结果--" + ret);
							// Status "0" counts as success. The entity is marked successful with
							// all goods counted, then saved, and its cache entry is dropped so it
							// is not sent again.
							if (mResponse != null && "0".equals(mResponse.getResultMessage().getStatus())) {
								againSuccess++;
								mHistoryEntity.setIsSuccessFail(0);
								mHistoryEntity.setSuccessNum(mHistoryEntity.getTotalNum());
								mHistoryEntity.setFailNum(0);
								mDbAdapter.updateVanishHistory(TABLE, mHistoryEntity);
								mACache.remove(mHistoryEntity.getBillsNo());
							} else if (mResponse != null && "AUTH001".equals(mResponse.getResultMessage().getMessageCode())) {
								MyToast.showLong(dcontext, resources.getString(R.string.log_back_in));
							}
						}
						// Called for every status, so one bill's outcome never stops the rest.
						againVanishCode();
					}

					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Lg.d(TAG, "--Throwable--" + arg0 + "--JSONObject--" + arg1);
						// A request failure also moves on to the next bill.
						againVanishCode();
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the progress dialog for both loading and delete-all.
			DialogHelper.closeProgressDialog();
			switch (msg.what) {
			case DownLoadData:
				showDestoryData();
				break;
			case DeleteAll:
				showUi();
				break;
			}
		}

	};

	AdapterView.OnItemClickListener dlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			// 只有成功的单据有商品明细
			if (isSuccessFail == 0) {
				Intent intent = new Intent(dcontext, DestoryCodeGoodsActivity.class);
				intent.putExtra("into_dcg_flag", 101);
				// postion indexes mArrayList, which is the same list the adapter shows.
				intent.putExtra("billsNo",
						mArrayList.get(postion).getBillsNo());
				startActivity(intent);
			}
		}

	};

	public void dialogCancel() {
		// Puts back the selection saved before "delete all" ticked every row.
		Hadapter.setmSelected(mlBooleans);
		Hadapter.notifyDataSetChanged();
	}

	public void cancelDeleteDialog() {
		descode_history_edit
				.setText(resources.getString(R.string.histort_edit));
		destorycode_history_bottom.setVisibility(View.GONE);
		Hadapter.setFlag(false);
		editFlag = true;
		Hadapter.notifyDataSetChanged();
	}

	public void showDeleteDialog() {
		descode_history_edit.setText(resources
				.getString(R.string.histort_cancel));
		destorycode_history_bottom.setVisibility(View.VISIBLE);
		Hadapter.setFlag(true);
		Hadapter.getmSelect().clear();
		// One false entry per row, so selection indexes line up with mArrayList.
		for (int i = 0; i < mArrayList.size(); i++) {
			Hadapter.getmSelect().add(false);
		}
		editFlag = false;
		Hadapter.notifyDataSetChanged();
		Lg.i(TAG, "=====showDeleteDialog===");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editFlag) {
				AppManager.getAppManager().finishActivity(this);
			} else {
				cancelDeleteDialog();
			}
		}
		return false;
	}
}
