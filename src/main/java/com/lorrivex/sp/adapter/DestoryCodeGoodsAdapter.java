/*
 * Binds a list of SuccessGoodsEntity items to rows that show each product's name, an optional
 * specification line and a status label. The status text is the same for every row and is fixed by
 * the boolean passed to the constructor.
 */
package com.lorrivex.sp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrivex.sp.R;
import com.lorrivex.sp.bean.SuccessGoodsEntity;

import java.util.ArrayList;

/*
 * 码已销毁/撤销销毁 产品列表
 */
public class DestoryCodeGoodsAdapter extends BaseAdapter {

	private ArrayList<SuccessGoodsEntity>  mList;
	private Context mContext;
	/**
	 * Chosen once at construction: true labels every row with have_somehow_code, false with
	 * cancelled_code_elimination.
	 */
	private boolean isDestoryActivate;
	public DestoryCodeGoodsAdapter(Context context, ArrayList<SuccessGoodsEntity>  list,boolean isDestoryActivate) {
		this.mList = list;
		this.mContext = context;
		this.isDestoryActivate = isDestoryActivate;
	}

	@Override
	public int getCount() {
		// A null list yields an empty list view instead of a crash.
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
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_destorycode_goods_listitem, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.destorycode_goods_name);
			holder.mIsdestoryCode = (TextView) convertView.findViewById(R.id.ifdestorycode);
			holder.mSpecification = (TextView) convertView.findViewById(R.id.destorycode_goods_specification);
			// The holder is stored on the row so recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mName.setText(mList.get(position).getGoodsName());
		// A ccType of "0" shows the specification as the spec, then 1*, then the count: spec
		// "500ml" with number 12 gives "(500ml 1*12)". A ccType of "1" hides the line. Any other
		// value leaves whatever visibility and text the recycled row already had.
		if (mList.get(position).getCcType().equals("0")) {
			holder.mSpecification.setVisibility(View.VISIBLE);
			holder.mSpecification.setText("("+mList.get(position).getSpec()+" 1*"+mList.get(position).getNumber()+")");
		} else if(mList.get(position).getCcType().equals("1")) {
			holder.mSpecification.setVisibility(View.GONE);
		}
		
		if (isDestoryActivate) {
			holder.mIsdestoryCode.setText(mContext.getResources().getString(R.string.have_somehow_code));
		} else {
			holder.mIsdestoryCode.setText(mContext.getResources().getString(R.string.cancelled_code_elimination));
		}
		
		return convertView;
	}

	public static class ViewHolder {
		private TextView mName;
		private TextView mIsdestoryCode;
		private TextView mSpecification;
		
	}

}
