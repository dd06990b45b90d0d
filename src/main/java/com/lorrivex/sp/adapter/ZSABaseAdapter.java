/*
 * Gives the count, item and id for list adapters backed by a List. The list is read live on every
 * call, so changes to it appear only after notifyDataSetChanged.
 */
package com.lorrivex.sp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters over a list of entities: one row per entry of datas, the row's id is
 * its position. datas is the caller's own list, not a copy. Subclasses write getView with
 * layoutInflater.
 */
public abstract class ZSABaseAdapter<T> extends BaseAdapter {

	protected Activity c;
	protected List<T> datas;
	protected LayoutInflater layoutInflater;

	public ZSABaseAdapter(Activity c, List<T> datas) {
		this.c = c;
		this.datas = datas;
		// The inflater is built once here from the given activity, for subclasses to use in
		// getView.
		this.layoutInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
