package com.lorrivex.sp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the trace screen, one fragment per trace level, in the list's order.
 */
public class TraceFragmentPagerBaseAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public TraceFragmentPagerBaseAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
