/*
 * Lists batch images in full-width rows whose heights keep each image's aspect ratio. It builds on
 * ZSABaseAdapter, using its inherited layoutInflater, c and datas, and appends more entries with
 * addNewsItem.
 */
package com.lorrivex.sp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.R;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.bean.BatchCcImgInfoEntity;
import com.lorrivex.sp.common.utils.CommonUtil;

import java.util.List;

public class ImageListAdapter extends ZSABaseAdapter<BatchCcImgInfoEntity>{
	
	 private DisplayImageOptions options;
	 private static int width;
	 private static int height;
	
	public ImageListAdapter(Activity c, List<BatchCcImgInfoEntity> datas) {
		super(c, datas);
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fail_qua)
				.showImageForEmptyUri(R.drawable.fail_qua)
				.showImageOnFail(R.drawable.fail_qua)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = layoutInflater.inflate(R.layout.image_list_item,
					null);
			holderView.mImage = (ImageView) convertView
					.findViewById(R.id.imageList);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		// 按屏幕宽度等比缩放图片高度
		width = CommonUtil.getScreenWidth(c);
		// Height is scaled from the screen width by the image's own proportions, using integer
		// arithmetic. A 1080-pixel-wide screen and an 800x600 image give 1080*600/800 = 810. The
		// image width must be nonzero.
		int bdheight = width * datas.get(position).getImgHeight()
				/ datas.get(position).getImgWidth();
		// Width is MATCH_PARENT and height is the computed pixel value. It is set before the load
		// starts so the row already has its final height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, bdheight);
		holderView.mImage.setLayoutParams(params);
		
		String url = datas.get(position).getImgUrl();
		ExitAplication.imageLoader.displayImage(url, holderView.mImage);
		
		return convertView;
	}
	
	/**
	 * Appends in place to datas. The list redraws only after the adapter is notified.
	 */
	public void addNewsItem(List<BatchCcImgInfoEntity> entities) {
		datas.addAll(entities);
	}
	
	private class HolderView {
		ImageView mImage;
	}
}
