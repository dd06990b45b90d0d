/*
 * Shows the integral_detail layout with no further setup; the static actionStart opens it with an
 * explicit intent from any given Context.
 */
package com.lorrivex.sp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrivex.sp.base.BaseActivity;

public class IntegralDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_detail);
	}


	public static void actionStart(Context mContext) {
		Intent intent = new Intent(mContext, IntegralDetailActivity.class);
		mContext.startActivity(intent);
	}

}
