/*
 * Builds a full-size list with a centered text overlay. ListView shows the text only while its
 * adapter is missing or empty.
 */
package com.lorrivex.sp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Fragment基类。直接使用时是一个列表页:显示 setAdapter 设置的列表,列表为空时显示参数 "text"
 */
public class BaseFragment extends Fragment {

	private BaseAdapter mAdapter;

	public BaseFragment() {
	}

	public void setAdapter(BaseAdapter adapter) {
		// Takes effect only if called before onCreateView; a later call does not reach a list
		// already built.
		this.mAdapter = adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		ListView listView = new ListView(getActivity());
		TextView emptyView = new TextView(getActivity());
		emptyView.setGravity(Gravity.CENTER);
		// Without arguments the empty text stays blank.
		if (getArguments() != null) {
			emptyView.setText(getArguments().getString("text"));
		}
		layout.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The ListView shows either itself or this view, which is why both children fill the same
		// frame.
		listView.setEmptyView(emptyView);
		if (mAdapter != null) {
			listView.setAdapter(mAdapter);
		}
		return layout;
	}
}
