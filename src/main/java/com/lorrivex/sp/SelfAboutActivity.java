/*
 * About screen. It shows the installed version name next to a fixed build label and runs an update
 * check when the network is up. It also opens the help and about pages in TraceInfoActivity, with
 * the stored member card number appended to their URLs. One click listener serves the back button
 * and the three rows, choosing the action by view id.
 */
package com.lorrivex.sp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.UpdateManager;

public class SelfAboutActivity extends BaseActivity {
	private String Tag = SelfAboutActivity.class.getSimpleName();
	private RelativeLayout checkupdate;
	private TextView version_number_detail;
	private Resources resources;
	/**
	 * 关于我们
	 */
	private RelativeLayout aboutmine;
	/**
	 * 帮助中心
	 */
	private RelativeLayout helpcenter;
	/**
	 * Read once in onCreate (the activity has no context before that), so a card number stored
	 * later is not seen by this screen.
	 */
	private String memberNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_about);
		resources = getResources();
		// Empty string when no card number is stored; the help and about URLs then have the isback
		// parameter right after the base constant.
		memberNo = Cfg.loadStr(this, "member_cardno", "");
		// Runs after resources is set, since the title text is read from it.
		settingTitile();
		setVersionNumber();
		initView();
	}

	private void settingTitile() {
		TextView title=(TextView) findViewById(R.id.title);
		LinearLayout back=(LinearLayout) findViewById(R.id.left);
	
		back.setVisibility(View.VISIBLE);
		
		title.setText(resources.getString(R.string.self_about));
		title.setVisibility(View.VISIBLE);
		back.setOnClickListener(aClickListener);
	}
	
	private void setVersionNumber(){
		// Fixed build label shown beside the version name; it is not read from the package.
		String buildNumber = "1116";
		version_number_detail=(TextView) findViewById(R.id.version_number_detail);
		String versionName = "";
	    try {
	        PackageManager packageManager = getPackageManager();
	        String pk_name = getPackageName();
	        // Flags 0 ask for the basic package fields, which include versionName.
	        PackageInfo info = packageManager.getPackageInfo(pk_name, 0);
	        versionName = info.versionName;
	        Lg.i(Tag, "versionName====" + versionName);
	        // Any exception from the lookup is caught and ignored, leaving the label with its
	        // layout text.
	        version_number_detail.setText("Version "+versionName+"  Build "+buildNumber);
	    } catch (Exception e) {
	    } 
	}
	
	private void initView() {
		checkupdate=(RelativeLayout) findViewById(R.id.self_about_checkupdate);
		aboutmine=(RelativeLayout) findViewById(R.id.aboutmine);
		helpcenter = (RelativeLayout) findViewById(R.id.helpcenter);
		checkupdate.setOnClickListener(aClickListener);
		aboutmine.setOnClickListener(aClickListener);
		helpcenter.setOnClickListener(aClickListener);
	}

	private View.OnClickListener aClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.left:
				// Back arrow in the title bar closes the screen.
				finish();
				break;
			case R.id.self_about_checkupdate:
				// The update check runs only when a connection exists; otherwise a long toast
				// shows ERR004.
				if(CheckNetwork.isNetworkConnected(SelfAboutActivity.this)){
					UpdateManager updateManager = new  UpdateManager(SelfAboutActivity.this);
					   //检查软件更新
				    updateManager.checkUpdateInfo(true);
				}else{
					Toast.makeText(SelfAboutActivity.this, R.string.ERR004, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.helpcenter:
				// memberNo is appended directly to the constant, so the card number must go at the
				// end of it. "&param.isback=1" is added without encoding, unlike the isback value
				// in the news detail URL.
				TraceInfoActivity.actionStart(SelfAboutActivity.this,  FinalConstant.ZSA_USER_HELPER+memberNo+"&param.isback=1", resources.getString(R.string.helpcenter));
				break;
			case R.id.aboutmine:
				// Same URL form as the help page, with the about constant in front of memberNo.
				TraceInfoActivity.actionStart(SelfAboutActivity.this,  FinalConstant.ZSA_USER_ABOUTUS+memberNo+"&param.isback=1", resources.getString(R.string.aboutmine));
				break;
			}
		}
	};
}
