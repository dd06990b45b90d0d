/*
 * Stands in for com.bigkoo.convenientbanner.CBPageAdapter of the ConvenientBanner library, which
 * no Maven registry serves. Only what ConvenientBanner and NetworkImageHolderView use: the pages
 * and the Holder interface (createView, UpdateUI).
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per item: a new holder from the creator makes the page's view and fills it with the
 * item.
 */
public class CBPageAdapter<T> extends PagerAdapter {

	private CBViewHolderCreator<? extends Holder<T>> holderCreator;
	private List<T> datas;

	public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Exactly one page per item with no looping, where ConvenientBanner's own adapter can
		// report more pages than items so the pages wrap round.
		return datas.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Holder<T> holder = holderCreator.createHolder();
		View view = holder.createView(container.getContext());
		holder.UpdateUI(container.getContext(), position, datas.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Makes and fills the view of one page.
	 */
	public interface Holder<T> {
		View createView(Context context);

		void UpdateUI(Context context, int position, T data);
	}
}
