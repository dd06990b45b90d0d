/*
 * Gender picker that returns "male" or "female" to the account screen. It reads the caller's
 * current gender label from the "gender" extra to show a check mark. Tapping either row shows its
 * mark, hides the other, sets RESULT_GENDER with the chosen code in the "gender" extra and closes
 * the screen.
 */
package com.lorrivex.sp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.Lg;

public class SettingGenderActivity extends BaseActivity{
	private RelativeLayout man,women;
	private ImageView imMan,imWomen;
	private Context mContext;
	private String TAG = SettingGenderActivity.class.getSimpleName(); //日志标识
	private String vipCardNo,gender;
	private Intent intent;
	private Resources resources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources=getResources();
		setContentView(R.layout.activity_setting_gender);
		mContext=this;
		vipCardNo=Cfg.loadStr(this, "member_cardno", "");
		initView();
		settingTitile();
		showGender();//得到传递过来的性别信息，显示出来
	}
	private void initView() {
		man=(RelativeLayout) findViewById(R.id.rel_man);
		women=(RelativeLayout) findViewById(R.id.rel_women);
		imMan=(ImageView) findViewById(R.id.im_man);
		imWomen=(ImageView) findViewById(R.id.im_women);
		man.setOnClickListener(aClickListener);
		women.setOnClickListener(aClickListener);
	}
	private View.OnClickListener aClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rel_man:
				// Marks are swapped before the screen closes so the tapped row shows as selected.
				imWomen.setVisibility(View.GONE);
				imMan.setVisibility(View.VISIBLE);
				saveGender("male");
				break;
			case R.id.rel_women:
				imWomen.setVisibility(View.VISIBLE);
				imMan.setVisibility(View.GONE);
				saveGender("female");
				break;
			default:
				break;
			}
		}
	};
	private void showGender() {
		intent=getIntent();
		String gender = intent.getStringExtra("gender");
		Lg.i(TAG, "账户管理页面传递过来的性别值,sex==="+gender);
		// The extra is the localized label, not a code; only the women label selects the woman
		// mark, and any other value, null included, shows the man mark.
		if (resources.getString(R.string.women).equals(gender)) {
			imWomen.setVisibility(View.VISIBLE);
		} else {
			imMan.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The result is set before finishing so the caller's onActivityResult receives it; the caller
	 * turns the code back into a label.
	 */
	private void saveGender(String gender) {
		Lg.i(TAG, "gender==="+gender);
		intent=new Intent();
		intent.putExtra("gender", gender);
		setResult(FinalConstant.RESULT_GENDER, intent);
		Lg.i(TAG, "intent传值给账户管理页面,gender==="+gender);
		AppManager.getAppManager().finishActivity(this);
	}
	private void settingTitile() {
		TextView title=(TextView) findViewById(R.id.title);
		LinearLayout left=(LinearLayout) findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		title.setText(resources.getString(R.string.change_gender));
		title.setVisibility(View.VISIBLE);
	}
}
