/*
 * Full-screen viewer for one image: it reads the URL from the "imgUrl" extra that actionStart sets
 * and shows the image through the shared image loader, and a tap on the image or its background
 * closes the page.
 */
package com.lorrivex.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.Lg;

/**
 * 查看商品高清图片,点击或返回关闭
 */
public class MagnifyImageActivity extends BaseActivity {
	private static final String TAG = MagnifyImageActivity.class.getSimpleName();
	private View mCheackHd;
	private ImageView mCheackHdIV;
	private String imgUrl;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_hd_pic);
		imgUrl = getIntent().getStringExtra("imgUrl");
		// 构造异步获取图片资源所要显示图片的选项对象
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fail_quest)
				.showImageForEmptyUri(R.drawable.fail_quest)
				.showImageOnFail(R.drawable.fail_quest).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		initView();
	}

	/**
	 * 初始化页面布局
	 */
	private void initView() {
		mCheackHd = findViewById(R.id.cheack_hd);
		mCheackHdIV = (ImageView) findViewById(R.id.iv_cheack_hd);
		mCheackHd.setOnClickListener(mClickListener);
		mCheackHdIV.setOnClickListener(mClickListener);
		Lg.i(TAG, "imgUrl=" + imgUrl);
		// Loads asynchronously, so the placeholder appears first and the loaded image replaces it
		// later.
		ExitAplication.imageLoader.displayImage(imgUrl, mCheackHdIV, options);
	}

	/**
	 * 点击图片或背景关闭
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both views share this listener, so every tap closes the page.
			AppManager.getAppManager().finishActivity(MagnifyImageActivity.this);
		}
	};

	public static void actionStart(Activity mActivity, String imgUrl) {
		Intent intent = new Intent(mActivity, MagnifyImageActivity.class);
		// The key must match the one onCreate reads, or the viewer gets a null URL and shows the
		// placeholder.
		intent.putExtra("imgUrl", imgUrl);
		mActivity.startActivity(intent);
	}
}
