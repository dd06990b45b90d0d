/*
 * Registers each activity with AppManager while it lives, and gives layouts a back handler that
 * closes the page through the same manager.
 */
package com.lorrivex.sp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorrivex.sp.common.utils.AppManager;

/**
 * Activity基类:登记到 AppManager,提供标题栏返回
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super, so every page built on this class appears in AppManager.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing it on destroy keeps AppManager from holding finished activities.
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * 标题栏返回(布局中 android:onClick="back")
	 */
	public void back(View view) {
		AppManager.getAppManager().finishActivity(this);
	}
}
