/*
 * Shows history records as rows with a time, a success or failure label and a count, plus an
 * optional checkbox for multi-selection. The list is supplied through setmList and can be extended
 * with addDesGoodsItem. isFail switches every row between the failure count and the success count.
 * When flag is on, checkbox states are read from and toggled in mSelected. The caller supplies
 * mSelected with setmSelected or reads it back with getmSelect, and it must hold one Boolean per
 * list position. Changes to any of these show only once rows are rebound.
 */
package com.lorrivex.sp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.sp.R;
import com.lorrivex.sp.bean.DestoryActivateHistoryEntity;
import com.lorrivex.sp.common.utils.DateUtils;

import java.util.ArrayList;

public class DestoryCodeHistoryAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater; 
	private ArrayList<DestoryActivateHistoryEntity> mList;
	/**
	 * Selection state indexed by row position. While flag is true its size must be at least
	 * getCount(), or get(position) throws.
	 */
	private ArrayList<Boolean> mSelected = new ArrayList<Boolean>();
	/**
	 * Edit mode: when true, every row shows its checkbox.
	 */
	private boolean flag = false;
	private String TAG = DestoryCodeHistoryAdapter.class.getSimpleName();
	/**
	 * A single mode for all rows, not set per item. True shows failure counts and hides list_btn.
	 */
	private boolean isFail = false;

	/**
	 * Only the inflater is set here, so setmList must be called before addDesGoodsItem, which
	 * calls addAll on mList.
	 */
	public DestoryCodeHistoryAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<DestoryActivateHistoryEntity> getmList() {
		return mList;
	}

	public void setmList(ArrayList<DestoryActivateHistoryEntity> mList) {
		this.mList = mList;
	}

	public boolean getFlag(){
		return flag;
	}
	
	public void setFlag(boolean flag){
		this.flag = flag;
	}

	public ArrayList<Boolean> getmSelect(){
		return mSelected;
	}
	
	public void setmSelected(ArrayList<Boolean> mSelected){
		this.mSelected = mSelected;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_destorycode_history_listitem, null);
			holder = new ViewHolder();
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.descode_list_item_cb);
			holder.destorycode_goods_datetime = (TextView) convertView.findViewById(R.id.destorycode_goods_datetime);
			holder.failorsuccess = (TextView) convertView.findViewById(R.id.failorsuccess);
			holder.destorycode_goods_number = (TextView) convertView.findViewById(R.id.destorycode_goods_number);
			holder.list_btn = (ImageView) convertView.findViewById(R.id.list_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if (flag) {
			holder.mCheckBox.setVisibility(View.VISIBLE);
			// Rows are recycled, so the checked state is set from mSelected on every bind instead
			// of trusting the reused checkbox.
			holder.mCheckBox.setChecked(mSelected.get(position));
		}else {
			holder.mCheckBox.setVisibility(View.GONE);
		}
		// A fresh listener is attached on each bind so the captured position matches the row now
		// shown. Each click flips the stored Boolean, which keeps mSelected in step with the
		// visible checkbox.
		holder.mCheckBox.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSelected.set(position, !mSelected.get(position));
				
			}
		});
		holder.destorycode_goods_datetime.setText(DateUtils.getGapDate("yyyy-MM-dd HH:mm:ss", mList.get(position).getTime()));
		if (isFail) {
			holder.failorsuccess.setText(R.string.fail);
			// Concatenating with an empty string hands setText a String built from the count.
			holder.destorycode_goods_number.setText(""+mList.get(position).getFailNum());
			holder.list_btn.setVisibility(View.GONE);
		}else{
			holder.failorsuccess.setText(R.string.success);
			holder.destorycode_goods_number.setText(""+mList.get(position).getSuccessNum());
			holder.list_btn.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}
	
	/**
	 * Appends in place to the current list. The view does not refresh until the caller notifies
	 * the adapter.
	 */
	public void addDesGoodsItem(ArrayList<DestoryActivateHistoryEntity> DesGoodsList) {
		mList.addAll(DesGoodsList);
	}
	
	public static class ViewHolder {
		CheckBox mCheckBox;
		TextView destorycode_goods_datetime;
		TextView failorsuccess;
		TextView destorycode_goods_number;
		ImageView list_btn;
	}

	public boolean isFail() {
		return isFail;
	}

	public void setFail(boolean fail) {
		isFail = fail;
	}
}
