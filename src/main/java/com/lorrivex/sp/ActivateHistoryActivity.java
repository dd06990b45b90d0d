/*
 * Shows the stored activation history records for the current company in a list, loading them from
 * the local database on a background thread and handing the result back to the UI thread through
 * mhandler. An edit toggle puts the adapter into selection mode, where selected rows can be
 * deleted one at a time. A delete-all action clears every record for the company after a
 * confirmation dialog. The adapter's selection list is kept index-aligned with mArrayList, so
 * entries are always removed from both together, and editFlag decides what the back key does.
 */
package com.lorrivex.sp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.TextView;

import com.lorrivex.sp.adapter.DestoryCodeHistoryAdapter;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;

import java.util.ArrayList;

public class ActivateHistoryActivity extends BaseActivity implements	View.OnClickListener {
	private TextView activate_history_edit, activate_history_delete,activate_history_delete_all;
	private LinearLayout activate_history_bottom,empty;
	private DestoryCodeHistoryAdapter Hadapter;
	private DbAdapter mDbAdapter;
	private ListView activate_history_listview;
	private Context acontext;
	private String companyId;
	private Resources resources;
	private ArrayList<DestoryActivateHistoryEntity> mArrayList;
	/**
	 * Copy of the selection states taken just before delete-all marks every row as selected, so
	 * that dialogCancel can put back what the user had chosen if the dialog is cancelled or backed
	 * out of.
	 */
	private ArrayList<Boolean> mlBooleans;
	private AlertDialog dialog;
	/**
	 * Set to 1 by the first scan in the delete case when at least one row is selected, and reset
	 * to 0 before the rows are removed, so it holds 0 between clicks.
	 */
	private int count = 0;
	private String TAG = ActivateHistoryActivity.class.getSimpleName();
	/**
	 * True while selection mode is off; onKeyDown uses it to choose between finishing the screen
	 * and just leaving selection mode.
	 */
	private boolean editFlag = true;

	private static final int DownLoadData = 0;
	private static final int DeleteAll = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_history);

		resources = getResources();
		acontext = this;

		mDbAdapter = DbAdapter.getInstance(acontext);
		// The company id read from saved config (empty if never stored) scopes both the history
		// query and the delete-all call.
		companyId = Cfg.loadStr(acontext, "commpanyid", "");

		// initView must run before getData, because the handler message that getData posts hands
		// the loaded records to Hadapter and the views.
		initView();
		getData();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		activate_history_edit = (TextView) findViewById(R.id.activate_history_edit);
		activate_history_bottom = (LinearLayout) findViewById(R.id.activate_history_bottom);
		activate_history_delete_all = (TextView) findViewById(R.id.activate_history_delete_all);
		activate_history_delete = (TextView) findViewById(R.id.activate_history_delete);
		activate_history_listview = (ListView) findViewById(R.id.activate_history_listview);
		empty = (LinearLayout) findViewById(R.id.activate_history_listview_emptyView);
		activate_history_listview.setEmptyView(empty);

		Hadapter = new DestoryCodeHistoryAdapter(acontext);
		Hadapter.setFail(true);
		Hadapter.setFlag(false);
		activate_history_listview.setAdapter(Hadapter);

	}

	private void setListener() {
		activate_history_edit.setOnClickListener(this);
		activate_history_delete.setOnClickListener(this);
		activate_history_delete_all.setOnClickListener(this);
		activate_history_listview.setOnItemClickListener(alistener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activate_history_edit:
			if (mArrayList == null || mArrayList.size() == 0) {
				return;
			}
			// The edit button's current text serves as the mode indicator: the edit label means
			// selection mode is off and opens it, and the cancel label closes it.
			if (activate_history_edit.getText().equals(
					resources.getString(R.string.histort_edit))) {
				Lg.i(TAG, "点击编辑按钮");
				showDeleteDialog();
			} else if (activate_history_edit.getText().equals(
					resources.getString(R.string.histort_cancel))) {
				Lg.i(TAG, "点击取消按钮");
				cancelDeleteDialog();
			}
			break;
		case R.id.activate_history_delete:
			int size = Hadapter.getmSelect().size();
			Lg.d(TAG, "---history size ---" + size + 1);
			// This first pass only checks whether anything is selected, so an empty selection gets
			// a prompt toast instead of a delete and a success toast.
			for (int i = 0; i < size; i++) {
				if (Hadapter.getmSelect().get(i)) {
					count = 1;
					break;
				}
			}
			if (count == 1) {
				count = 0;
				// Walks from the end so that removing index i never shifts an index still to be
				// visited; with rows 1 and 3 selected, row 3 goes first and row 1 is still at
				// index 1. The same index is removed from mArrayList and the selection list to
				// keep them aligned.
				for (int i = size - 1; i >= 0; i--) {
					if (Hadapter.getmSelect().get(i)) {
						Lg.d(TAG, "---history delete ---" + i);
						mDbAdapter.deleteByBillsNo("ActiateCode_History",
								mArrayList.get(i).getBillsNo());
						mArrayList.remove(i);
						Hadapter.getmSelect().remove(i);
					}
				}
				// After the last record is deleted the bottom bar and edit button are hidden,
				// leaving the list's empty view in their place.
				if (mArrayList.size() == 0) {
					activate_history_bottom.setVisibility(View.GONE);
					activate_history_edit.setVisibility(View.GONE);
				}
				Hadapter.notifyDataSetChanged();
				MyToast.showLong(acontext,
						resources.getString(R.string.delete_success));
			} else {
				MyToast.showLong(acontext,
						resources.getString(R.string.select_delete_content));
			}

			break;
		case R.id.activate_history_delete_all:
			// Snapshots the current selection and then marks every row selected, so the list shows
			// everything checked while the confirmation dialog is open.
			mlBooleans = new ArrayList<Boolean>();
			for (int i = 0; i < Hadapter.getmSelect().size(); i++) {
				mlBooleans.add(Hadapter.getmSelect().get(i));
				Hadapter.getmSelect().set(i, true);
			}
			Hadapter.notifyDataSetInvalidated();
			DialogHelper.flag = true;
			DialogHelper.showDeleteDialog(acontext, new DialogHelper.DialogCallBack() {
				
				@Override
				public void setOnConfrimListener() {
					// Confirming only starts the background clear; the in-memory list is emptied
					// later, in showUi, when the DeleteAll message arrives.
					deleteActivateHistory();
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
		}
	}

	/**
	 * 获取仅仅隐形码历史记录数据数据
	 * 
	 * */
	private void getData() {
		// The progress dialog shown here is closed by mhandler when the DownLoadData message
		// arrives.
		DialogHelper.showProgressDialog(acontext,
				resources.getString(R.string.loading));
		new Thread() {
			@Override
			public void run() {
				// mArrayList is assigned on the worker thread, and the UI thread reads it only
				// after this message is posted.
				mArrayList = mDbAdapter.selectVanishActivateHistory(
						"ActiateCode_History", 0, companyId);
				mhandler.sendEmptyMessage(DownLoadData);
			}
		}.start();
	}

	private void showActivateData() {

		// With no records the edit button is hidden; otherwise the screen is reset to
		// non-selection mode with the edit label showing.
		if (mArrayList == null || mArrayList.size() == 0) {
			activate_history_edit.setVisibility(View.GONE);
		} else {
			activate_history_edit.setVisibility(View.VISIBLE);
			activate_history_edit.setText(resources
					.getString(R.string.histort_edit));
			editFlag = true;
			Hadapter.setFlag(false);
			Hadapter.setFail(false);
		}
		Hadapter.setmList(mArrayList);
		Hadapter.notifyDataSetChanged();
	}

	/**
	 * 清空隐形码激活历史
	 * */
	private void deleteActivateHistory() {
		DialogHelper.showProgressDialog(acontext,
				resources.getString(R.string.deleting));
		new Thread() {
			@Override
			public void run() {
				Lg.i(TAG, "子线程删除操作中");
				// Removes every history record for companyId from the table in one call, then
				// signals the UI thread.
				mDbAdapter.deleteAllDesCode("ActiateCode_History", companyId);
				mhandler.sendEmptyMessage(DeleteAll);
			}
		}.start();
	}

	/**
	 * Runs after the database clear and empties the in-memory list and selection states to match
	 * it, switching the adapter out of selection mode.
	 */
	private void showUi(){
		activate_history_edit.setVisibility(View.GONE);
		activate_history_bottom.setVisibility(View.GONE);
		mArrayList.removeAll(mArrayList);
		Hadapter.getmSelect().removeAll(Hadapter.getmSelect());
		Hadapter.setFlag(false);
		Hadapter.notifyDataSetChanged();
		MyToast.showLong(acontext,
				resources.getString(R.string.delete_success));
	}
	
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogHelper.closeProgressDialog();
			switch (msg.what) {
			case DownLoadData:
				showActivateData();
				break;
			case DeleteAll:
				showUi();
				break;
			}
		}

	};

	AdapterView.OnItemClickListener alistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {

			// Opens the detail screen with flag 102 and the bill number of the tapped row, using
			// the click position directly as an index into mArrayList.
			Intent intent = new Intent(acontext, DestoryCodeGoodsActivity.class);
			intent.putExtra("into_dcg_flag", 102);
			intent.putExtra("billsNo",
					mArrayList.get(postion).getBillsNo());
			startActivity(intent);
		}

	};
	
	/**
	 * Restores the selection snapshot taken before delete-all marked every row.
	 */
	public void dialogCancel(){
		Hadapter.setmSelected(mlBooleans);
		Hadapter.notifyDataSetChanged();
	}

	/**
	 * Leaves selection mode and restores the edit label; the selection list itself is not cleared
	 * here.
	 */
	public void cancelDeleteDialog() {
		activate_history_edit
				.setText(resources.getString(R.string.histort_edit));
		activate_history_bottom.setVisibility(View.GONE);
		Hadapter.setFlag(false);
		editFlag = true;
		Hadapter.notifyDataSetChanged();
	}

	/**
	 * Appends one unselected entry per record, so the selection list gets an entry for each row
	 * before the checkboxes are shown.
	 */
	public void showDeleteDialog() {
		activate_history_edit.setText(resources
				.getString(R.string.histort_cancel));
		activate_history_bottom.setVisibility(View.VISIBLE);
		Hadapter.setFlag(true);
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
