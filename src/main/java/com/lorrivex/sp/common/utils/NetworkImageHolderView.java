/*
 * Page holder for a ConvenientBanner. createView builds one ImageView per holder, and UpdateUI
 * loads the page's URL into it through the shared image loader held in ExitAplication. createView
 * must run before UpdateUI, since UpdateUI uses the field it sets.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.lorrivex.sp.application.ExitAplication;

/**
 * A page of the points banner: the image at the page's URL, filling the page.
 */
public class NetworkImageHolderView implements CBPageAdapter.Holder<String> {

	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		// FIT_XY stretches the image to the page size without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, String data) {
		ExitAplication.imageLoader.displayImage(data, imageView);
	}
}
