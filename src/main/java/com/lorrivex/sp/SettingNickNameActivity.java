/*
 * Lets the user edit a nickname passed in by the caller, and returns it as an activity result with
 * FinalConstant.RESULT_NICKNAME when it is new and valid. onCreate inflates the layout and calls
 * initView, which wires the listeners and then fills the field from the intent extra. The
 * TextWatcher keeps the clear icon visible only while the field has text. name keeps the received
 * value for the unchanged check in saveNickName, while nickname is rewritten both by the watcher
 * and by saveNickName.
 */
package com.lorrivex.sp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.Lg;

/**
 * 修改昵称页面
 */
public class SettingNickNameActivity extends BaseActivity {

	private String TAG=SettingNickNameActivity.class.getSimpleName();
	private LinearLayout left;//返回按钮
	private TextView edit;//保存昵称
	private EditText editNickname;//输入昵称
	/**
	 * name is the value received through the intent and compared against on save; nickname is the
	 * latest field text.
	 */
	private String name,nickname;
	private ImageView nicknameDelete;
	private CharSequence temp;//变化的字符
	private Context mContext;
	private String vipCardNo;
	private Intent intent;
	private Resources resources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources=getResources();
		setContentView(R.layout.activity_setting_nickname);
		mContext=this;
		vipCardNo=Cfg.loadStr(this, "member_cardno", "");
		initView();
	}

	private void initView() {
		left = (LinearLayout) findViewById(R.id.changge_nickname_left);
		edit=(TextView) findViewById(R.id.changge_nickname_edit);
		editNickname=(EditText) findViewById(R.id.et_nickname);
		nicknameDelete=(ImageView) findViewById(R.id.nickname_delete);
		editNickname.addTextChangedListener(mTextWatcher);//输入框监听
		left.setOnClickListener(aClickListener);//返回页面
		edit.setOnClickListener(aClickListener);//保存
		nicknameDelete.setOnClickListener(aClickListener);//监听删除昵称事件
		// Runs after the watcher is attached, so the setText inside showNickName also fires
		// afterTextChanged and sets the icon's visibility again.
		showNickName();
	}

	/**
	 * 获取账户管理页面传递过来的昵称
	 */
	private void showNickName() {
		intent=getIntent();
		name=intent.getStringExtra("nickname");
		Lg.i(TAG, "账户管理页面传递过来的性别值,sex==="+name);
		// An empty extra leaves the field empty and hides the clear icon.
		if (name.equals("")){
			nicknameDelete.setVisibility(View.GONE);
		}else{
			editNickname.setText(name);//赋值给输入框
			// Puts the cursor after the last character so typing appends to the existing nickname.
			editNickname.setSelection(name.length());
			nicknameDelete.setVisibility(View.VISIBLE);
		}
	}
	
	private View.OnClickListener aClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.changge_nickname_left://返回按钮
				AppManager.getAppManager().finishActivity(SettingNickNameActivity.this);
				break;
			case R.id.changge_nickname_edit://保存
				saveNickName();
				break;
			case R.id.nickname_delete://删除
				nicknameDelete.setVisibility(View.GONE);
				// Clearing the text also fires afterTextChanged, which hides the icon again.
				editNickname.setText("");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 保存昵称
	 */
	private void saveNickName() {
		// Trimmed, so leading and trailing spaces count neither toward the length rules nor toward
		// the unchanged check.
		nickname=editNickname.getText().toString().trim();
		// An unchanged value, including empty to empty, just closes the page without setting a
		// result.
		if (!name.equals(nickname)){
			if (nickname.length() <= 20){
				// Example: "abc" has length 3 and gets the prompt dialog. A name longer than 20
				// gets the same update_nickname_prompt title.
				if (nickname.length() < 4){//输入的昵称字符个数小于4
					Lg.i(TAG, "输入的昵称字符个数小于4~");
					new AlertDialog.Builder(mContext).setTitle(resources.getString(R.string.update_nickname_prompt)).setNegativeButton(resources.getString(R.string.dialog_confirm),null).show();
				}else if(nickname.matches("[\\u4e00-\\u9fa5a-zA-Z0-9-_]{4,20}")){
					Lg.i(TAG, "nickname==="+nickname);
					Intent intent=new Intent();
					intent.putExtra("nickname", nickname);
					// The new value travels back under the same "nickname" key this page reads on
					// entry.
					setResult(FinalConstant.RESULT_NICKNAME, intent);
					AppManager.getAppManager().finishActivity(this);
				}else{
					new AlertDialog.Builder(mContext).setTitle(resources.getString(R.string.nickname_format_error)).setNegativeButton(resources.getString(R.string.dialog_confirm),null).show();
					Lg.i(TAG, "输入的昵称格式不满足要求~");
				}
			}else{
				Lg.i(TAG, "输入的昵称格式大于20~");
				new AlertDialog.Builder(mContext).setTitle(resources.getString(R.string.update_nickname_prompt)).setNegativeButton(resources.getString(R.string.dialog_confirm),null).show();
			}
		}else{
			Lg.i(TAG, "昵称没有修改");
			AppManager.getAppManager().finishActivity(this);
		}
	}
	
	TextWatcher mTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;//监听变化的字符串
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {//变化结束后的字符串
			// Reads the untrimmed text, so a field holding only spaces still shows the clear icon.
			nickname=editNickname.getText().toString();
			if (nickname.equals("")){
				nicknameDelete.setVisibility(View.GONE);
			}else{
				nicknameDelete.setVisibility(View.VISIBLE);
			}
		}
	};

}
