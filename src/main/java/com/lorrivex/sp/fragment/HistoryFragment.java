/*
 * Shows the goods records saved in the local database as a list. Tapping a row sends that row's
 * color code number to MainActivity's handler, and an edit mode lets the user delete chosen rows
 * or all rows. The adapter's selection list runs parallel to mGoods, one Boolean per row, and each
 * delete removes the same index from the database, from mGoods and from the selection list so the
 * three stay aligned. Edit mode is switched by comparing the edit button's text with the edit and
 * cancel strings. Delete-all saves the current selection in mlBooleans and marks every row, then
 * its dialog either clears everything or restores the saved selection.
 */
package com.lorrivex.sp.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.adapter.HistoryAdapter;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.GoodsEntity;
import com.lorrivex.sp.bean.GoodsResultData;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;

import java.util.ArrayList;

/**
 * 历史记录页面
 */
public class HistoryFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = ScanFragment.class.getSimpleName();
	private MainActivity mActivity;
	private Resources resources;
	private ListView mListView;
	private TextView history_edit, history_delete_all, history_delete, empty;
	private LinearLayout history_ll;
	private ArrayList<GoodsEntity> mGoods;
	private HistoryAdapter adapter;
	private GoodsResultData mGoodsResultData;
	private ArrayList<Boolean> mlBooleans;
	private ACache mACache;
	private int count = 0;
	private boolean cancelFlag = false;// 是否点击 编辑按钮，true有，false没有

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) getActivity();
		// Resets the shared FLAG preference each time the fragment is created;
		// fragmentCallActivity sets it to HISTORY_TRACE when a row is tapped.
		Cfg.saveStr(mActivity, FinalConstant.FLAG, "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history, container, false);
		resources = mActivity.getResources();
		// 显示底部按钮
		mActivity.findViewById(R.id.buttom_rg).setVisibility(View.VISIBLE);
		// 初始化View
		initView(view);
		mACache = ACache.get(mActivity, FinalConstant.FAIL_COLORCODE_PATH);
		// 查询所有数据
		mGoods = (ArrayList<GoodsEntity>) DbAdapter.getInstance(mActivity).findAll();
		// The adapter and the row click listener are set up only when rows exist; with a null or
		// empty result the list shows the empty view wired in initView, the edit button is hidden,
		// and adapter stays null.
		if (mGoods != null && mGoods.size() != 0) {
			Lg.d(TAG, "--历史记录数据个数--" + mGoods.size() + "--历史记录数据个数--" + mGoods);
			adapter = new HistoryAdapter(getActivity(), mGoods);
			// One false per row, so selection index i always refers to mGoods.get(i).
			for (int i = 0; i < mGoods.size(); i++) {
				// 初始化状态
				adapter.getmSelect().add(false);
			}
			// False starts the list in normal mode rather than edit mode.
			adapter.setFlag(false);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
					Goods mGood = new Goods();
					// 获取颜色ID值，调用接口返回跟踪码数据
					mGood.setCcNo(mGoods.get(postion).getCcNo());
					mGoodsResultData = new GoodsResultData();
					mGoodsResultData.setGoods(mGood);
					// The request carries only the tapped row's color code number, and the
					// "history" flag is set before the message is sent.
					Cfg.saveBool(mActivity, "history", true);
					// fragmentCallActivity reads the mGoodsResultData field, so it must be
					// assigned before this call.
					fragmentCallActivity(FinalConstant.handler_ScantoTraceFragMent);
				}
			});
		} else {
			// 隐藏编辑
			history_edit.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 颜色查跟踪码，跟踪码查跟踪码时Fragment调用的Activity方法
	 * 
	 * @param handlerType
	 *            发送给MainActivity的消息类型
	 */
	public void fragmentCallActivity(int handlerType) {
		// FLAG is written before the handler check, so it becomes HISTORY_TRACE even when there is
		// no handler and the message is dropped; otherwise the message carries handlerType as its
		// what and mGoodsResultData as its obj.
		Cfg.saveStr(mActivity, FinalConstant.FLAG, FinalConstant.HISTORY_TRACE);
		MainActivity.ControHandler handler = MainActivity.getHandler();
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, handlerType, mGoodsResultData));
		}
	}

	/**
	 * 初始化View
	 * 
	 * @param view
	 */
	private void initView(View view) {
		history_delete_all = (TextView) view.findViewById(R.id.history_delete_all);
		history_edit = (TextView) view.findViewById(R.id.history_edit);
		history_delete = (TextView) view.findViewById(R.id.history_delete);
		history_ll = (LinearLayout) view.findViewById(R.id.history_bottom);
		mListView = (ListView) view.findViewById(R.id.history_ListView);
		empty = (TextView) view.findViewById(R.id.history_listview_emptyView);
		// The ListView shows this text whenever it has no adapter or the adapter has no items.
		mListView.setEmptyView(empty);
		history_edit.setOnClickListener(this);
		history_delete.setOnClickListener(this);
		history_delete_all.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.history_edit:
			if (mGoods != null && mGoods.size() != 0) {
				// The current text decides the action: the edit text enters edit mode and the
				// cancel text leaves it through cancel().
				if (history_edit.getText().equals(resources.getString(R.string.histort_edit))) {
					history_edit.setText(resources.getString(R.string.histort_cancel));
					history_ll.setVisibility(View.VISIBLE);
					adapter.setFlag(true);
					adapter.notifyDataSetChanged();
					// cancelFlag stays true while edit mode is on; isCancelFlag exposes it and
					// cancel() clears it.
					cancelFlag = true;
				} else if (history_edit.getText().equals(resources.getString(R.string.histort_cancel))) {
					cancel();
				}
			}
			break;
		case R.id.history_delete:
			int size = adapter.getmSelect().size();
			Lg.d(TAG, "---history size ---" + size + "1");
			// This first pass only checks whether any row is selected, stopping at the first hit.
			for (int i = 0; i < size; i++) {
				if (adapter.getmSelect().get(i)) {
					count = 1;
					break;
				}
			}
			if (count == 1) {
				// 从下向上遍历，从上到下删除会出现错位问题
				for (int i = size - 1; i >= 0; i--) {
					if (adapter.getmSelect().get(i)) {
						Lg.d(TAG, "---history delete ---" + i);
						// 从数据库中删除
						DbAdapter.getInstance(mActivity).deleteByColorCodeNo(mGoods.get(i).getCcNo());
						// 从数据源中删除
						mGoods.remove(i);
						adapter.getmSelect().remove(i);
					}
				}
				// Once the last row is gone there is nothing left to edit, so the bottom bar and
				// the edit button are hidden.
				if (mGoods.size() == 0) {
					history_ll.setVisibility(View.GONE);
					history_edit.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				MyToast.showShort(mActivity, resources.getString(R.string.delete_success));
				// count is reset on both branches so the next tap scans from scratch.
				count = 0;
			} else {
				count = 0;
				MyToast.showShort(mActivity, resources.getString(R.string.select_delete_content));
			}
			break;
		case R.id.history_delete_all:
			// 记录原来的选中状态
			mlBooleans = new ArrayList<Boolean>();
			// 全选
			for (int i = 0; i < adapter.getmSelect().size(); i++) {
				// The old value is copied before it is overwritten, so dialogCancel can put it
				// back.
				mlBooleans.add(adapter.getmSelect().get(i));
				adapter.getmSelect().set(i, true);
			}
			adapter.notifyDataSetInvalidated();
			DialogHelper.flag = true;
			DialogHelper.showDeleteDialog(mActivity, new DialogHelper.DialogCallBack() {
				@Override
				public void setOnConfrimListener() {
					history_ll.setVisibility(View.GONE);
					history_edit.setVisibility(View.GONE);
					// 从数据库中删除所有
					DbAdapter.getInstance(mActivity).deleteAll("HISTORY_GOODS");
					// 从数据源中删除所有
					mGoods.removeAll(mGoods);
					// Clearing the selection list together with mGoods keeps the two lists the
					// same length (zero).
					adapter.getmSelect().removeAll(adapter.getmSelect());
					adapter.notifyDataSetChanged();
					MyToast.showShort(mActivity, resources.getString(R.string.delete_success));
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
	 * 取消方法
	 */
	public void cancel() {
		history_edit.setText(resources.getString(R.string.histort_edit));
		history_ll.setVisibility(View.GONE);
		adapter.setFlag(false);
		adapter.notifyDataSetChanged();
		cancelFlag = false;
	}

	/**
	 * 取消删除对话框时，设置原来的选中状态
	 */
	public void dialogCancel() {
		// 取消，就让ArrayList替换之前存储了position状态的ArrayList
		adapter.setmSelected(mlBooleans);
		// The restored list has one entry per row, because the dialog only clears rows on confirm.
		adapter.notifyDataSetChanged();
	}

	/**
	 * True while edit mode is on.
	 */
	public boolean isCancelFlag() {
		return cancelFlag;
	}
}
