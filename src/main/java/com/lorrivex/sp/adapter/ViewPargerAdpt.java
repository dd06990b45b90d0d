/*
 * Serves the given fragments as pages by index. FragmentPagerAdapter keeps a fragment once it has
 * been created, so changing the list later does not replace pages already created.
 */
package com.lorrivex.sp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the news home, one fragment of the list per page, in the list's order.
 */
public class ViewPargerAdpt extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentsList;

	public ViewPargerAdpt(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the FragmentManager does not already hold a fragment for this position.
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
