/*
 * Same paging behaviour as ViewPargerAdpt, used for the trace pages; it adds nothing of its own.
 */
package com.lorrivex.sp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages of the trace screen, one fragment per trace level, in the list's order.
 */
public class TraceFragmentPagerBaseAdapter extends ViewPargerAdpt {

	public TraceFragmentPagerBaseAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
