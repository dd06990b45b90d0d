/*
 * Adapter that shows a list of search keyword strings, one text row per string, reusing each row's
 * TextView through the view tag. The list is held by reference, so changes to it appear only after
 * notifyDataSetChanged.
 */
package com.lorrivex.sp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrivex.sp.R;

import java.util.List;

/**
 * One row per stored search keyword. The row's id is its position, which SearchActivity uses as
 * the index into the same list.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mLists;

	public SearchHistoryAdapter(Context context, List<String> lists) {
		this.mInflater = LayoutInflater.from(context);
		this.mLists = lists;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// A new row is inflated and its TextView is stored as the tag, so a recycled row skips
		// findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_history_item, null);
			textView = (TextView) convertView.findViewById(R.id.search_history_txt);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(mLists.get(position));
		return convertView;
	}
}
