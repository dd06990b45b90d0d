/*
 * Renders scanned-goods history rows with a thumbnail, name, scan date, price and shelf-life
 * status, plus an optional selection checkbox. Thumbnails load through the shared
 * ExitAplication.imageLoader, with the fail_qua drawable shown while loading, for an empty URI and
 * on failure, and results are cached in memory and on disk. The price prefix follows
 * ExitAplication.language. The shelf-life cell turns into an expired label when isExpired finds
 * the date already passed. The flag and mSelected fields work together: mSelected must hold one
 * Boolean per row while flag is true, and checkbox clicks toggle the entry for that row.
 */
package com.lorrivex.sp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.R;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.bean.GoodsEntity;
import com.lorrivex.sp.common.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater; 
	private ArrayList<GoodsEntity> mList;
	private DisplayImageOptions options;
	private ArrayList<Boolean> mSelected = new ArrayList<Boolean>();
	private boolean flag = false;
	private Context mContext;
	SimpleDateFormat sdf;
	
	public HistoryAdapter(Context context, ArrayList<GoodsEntity> list) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
		options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.fail_qua)
										.showImageForEmptyUri(R.drawable.fail_qua)
										.showImageOnFail(R.drawable.fail_qua)
										.cacheInMemory(true)
										.cacheOnDisc(true)
										.considerExifParams(true)
										.build();
		sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);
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
			convertView = mInflater.inflate(R.layout.fragment_history_list_item, null);
			holder = new ViewHolder();
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.history_list_item_cb);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.history_list_item_iv);
			holder.mTextTime  = (TextView) convertView.findViewById(R.id.history_list_item_time);
			holder.mTextName  = (TextView) convertView.findViewById(R.id.history_list_item_name);
			holder.mTextStore = (TextView) convertView.findViewById(R.id.history_list_item_store);
			holder.mUniformPrice = (TextView) convertView.findViewById(R.id.history_list_item_uniformPrice);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//显示图片
		ExitAplication.imageLoader.displayImage(mList.get(position).getGoodsExt().getCompressImageUrl(), holder.mImageView,options);
		
		if (flag) {
			holder.mCheckBox.setVisibility(View.VISIBLE);
			// The checked state comes from mSelected on each bind because the CheckBox may belong
			// to a recycled row.
			holder.mCheckBox.setChecked(mSelected.get(position));
		}else {
			holder.mCheckBox.setVisibility(View.GONE);
		}
		GoodsEntity goodsEntity =  mList.get(position);
		Resources resources = mContext.getResources();
		
		//显示产品信息
		holder.mTextName.setText(goodsEntity.getName());
		
		// An empty price string shows the not_available text instead of a currency amount.
		if (!"".equals(goodsEntity.getGoodsExt().getUniformPrice())) {
			
			String language = ExitAplication.language;
			// Only the exact tag zh-CN gets the ￥ prefix. Any other language value, including
			// null, gets NT$, so a price of 25 shows as ￥25 or NT$25.
			if ("zh-CN".equals(language)) {
				//语言环境 为 简体中文
				holder.mUniformPrice.setText("￥"+goodsEntity.getGoodsExt().getUniformPrice());
			}else {
				//语言环境为非简体中文
				holder.mUniformPrice.setText("NT$"+goodsEntity.getGoodsExt().getUniformPrice());
			}
		} else {
			holder.mUniformPrice.setText(resources.getString(R.string.not_available));
		}
		
		holder.mTextTime.setText(goodsEntity.getScanDate());
		//判断是否过期
		boolean expired = isExpired(goodsEntity.getGoodsExt().getShelfLife());
		if(!expired){
			holder.mTextStore.setText(goodsEntity.getGoodsExt().getShelfLife());
			holder.mTextStore.setTextColor(resources.getColor(R.color.history_scan_time));
		}else{
			holder.mTextStore.setTextColor(resources.getColor(R.color.expired));
			holder.mTextStore.setText(resources.getString(R.string.expired));
		}
		// Re-attached on every bind so the captured position is the row currently shown.
		holder.mCheckBox.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("dxf", "---postion--"+position+"---Boolean---"+mSelected.get(position));
				mSelected.set(position, !mSelected.get(position));
				
			}
		});
		return convertView;
	}
	
	/**
	 * Compares whole days. Today's date is formatted to yyyy-MM-dd and parsed back, which drops
	 * the time of day, and then the shelf-life date is compared with before(). Because before() is
	 * strict, a shelf life equal to today counts as not expired, and only earlier dates return
	 * true.
	 */
	private boolean isExpired(String shelfLife){
		
		String record_time = DateUtils.getNowDate("yyyy-MM-dd");
		Date d_now = DateUtils.getDate("yyyy-MM-dd", record_time);
		Date d_end = DateUtils.getDate("yyyy-MM-dd", shelfLife);
		return d_end.before(d_now);
	}
	
	class ViewHolder {
		CheckBox mCheckBox;
		ImageView mImageView;
		TextView mTextTime;
		TextView mTextName;
		TextView mTextStore;
		TextView mUniformPrice;
	}
}
