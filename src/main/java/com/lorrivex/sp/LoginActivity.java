/*
 * Login screen that checks the typed account and password, posts the account and a digest of the
 * password as JSON, and on a successful reply stores the member in Cfg and the local database
 * before closing. A login, or a registration that logs in and returns to this page, both end in
 * finishLoggedIn. That method opens the complaints page first when the caller asked for it,
 * passing along the goods it sent. Every request shows a progress dialog, and each reply path
 * closes it.
 */
package com.lorrivex.sp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.bean.MemberRequest;
import com.lorrivex.sp.bean.MemberResponse;
import com.lorrivex.sp.bean.ResultData;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.JFileKit;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.common.utils.StringUtils;
import com.lorrivex.sp.db.adapter.DbAdapter;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {
	private final static String TAG = LoginActivity.class.getSimpleName();
	/** 打开注册页的请求码,注册并登录后注册页返回2 */
	private final static int REGISTER_REQUEST_CODE = 1;
	private EditText mUsernameET, mUserpwdET;
	private TextView mTitleTV, mRegisterTV, mFindPwdTV;
	private Button mLoginBtn;
	private LinearLayout mBackBtn;

	/**
	 * Written only by onSuccess, holding the last parsed reply.
	 */
	private MemberResponse mMemberResponse;
	/** 从溯源页点击投诉进来时为"1",登录后打开投诉页 */
	private String isClickComplaints;
	private Goods mGoods;

	private Resources resources;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// resources and mContext are set before initView and setListener, because the listener and
		// checkInfo read them.
		resources = getResources();
		mContext = this;
		// Both extras are null when the caller did not send them, and only the exact string "1"
		// leads to the complaints page.
		isClickComplaints = getIntent().getStringExtra(FinalConstant.ISCLICKCOMPLAINTS);
		mGoods = (Goods) getIntent().getSerializableExtra(FinalConstant.GOODS);
		// initView must run first, because setListener attaches the listener to the views that
		// initView looks up.
		initView();
		setListener();
	}

	/**
	 * 初始化页面布局
	 */
	private void initView(){
		mBackBtn = (LinearLayout)findViewById(R.id.left);
		mTitleTV = (TextView)findViewById(R.id.title);
		mUsernameET = (EditText)findViewById(R.id.userName);
		mUserpwdET = (EditText)findViewById(R.id.userpwd);
		mLoginBtn = (Button)findViewById(R.id.login);
		mRegisterTV = (TextView)findViewById(R.id.immediately_register);
		mFindPwdTV = (TextView)findViewById(R.id.findpwd);

		mBackBtn.setVisibility(View.VISIBLE);
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(R.string.login);
	}

	/**
	 * 添加事件监听
	 */
	private void setListener(){
		mBackBtn.setOnClickListener(mClickListener);
		mLoginBtn.setOnClickListener(mClickListener);
		mRegisterTV.setOnClickListener(mClickListener);
		mFindPwdTV.setOnClickListener(mClickListener);
	}

	/**
	 * 监听类
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				// Closing here never calls setResult, so a caller waiting for a result gets the
				// default cancelled result.
				AppManager.getAppManager().finishActivity(LoginActivity.this);
				break;
			case R.id.login:
				// Input is checked before the network, so an empty field is reported even when the
				// device is offline.
				if(checkInfo()){
					if(CheckNetwork.isNetworkConnected(mContext)){
						loginMember();
					}else{
						MyToast.showShort(mContext, R.string.network_none);
					}
				}
				break;
			case R.id.immediately_register:
				// Started for a result so that onActivityResult can close this page once the user
				// has registered.
				startActivityForResult(new Intent(mContext, RegisterActivity.class), REGISTER_REQUEST_CODE);
				break;
			case R.id.findpwd:
				// Started without a result, so this page stays open underneath.
				startActivity(new Intent(mContext, FindPasswordActivity.class));
				break;
			}
		}
	};

	/**
	 * 检测输入内容
	 */
	private boolean checkInfo() {
		// Both fields are trimmed, so a value of only spaces counts as empty, and only the first
		// missing field is reported: with both empty, just please_input_username is shown.
		boolean flag = true;
		String userName = mUsernameET.getText().toString().trim();
		String password = mUserpwdET.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			flag = false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_username));
		} else if(StringUtils.isEmpty(password)){
			flag = false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_password));
		}
		return flag;
	}

	/**
	 * 登录
	 */
	private void loginMember(){
		// The dialog is shown before the request, and both callbacks below close it.
		DialogHelper.showProgressDialog(mContext, resources.getString(R.string.in_the_login));
		MemberRequest mMemberRequest = new MemberRequest();
		mMemberRequest.setAccount(mUsernameET.getText().toString().trim());
		// The password is trimmed the same way checkInfo trimmed it, and only its digest is sent.
		mMemberRequest.setPassword(StringUtils.digestByMD5(mUserpwdET.getText().toString().trim()));
		String jsonString = AbJsonUtil.toJson(mMemberRequest);
		// 请求参数含密码摘要，不写入日志
		Lg.i(TAG, "会员登录请求参数");
		// The service gets the application context rather than this activity.
		BaseService bs = new BaseService(mContext.getApplicationContext());
		String url = FinalConstant.LOGIN_MEMBER_URL;
		// An AsyncHttpResponseHandler created on the UI thread delivers its callbacks on that
		// thread, and the toasts and dialog calls inside depend on this.
		bs.executePostRequest(url, jsonString, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				MyToast.showShort(mContext, R.string.connect_service_error);
				DialogHelper.closeProgressDialog();
			}

			/**
			 * 请求成功
			 */
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode);
				// A reply with any code other than 200 is not parsed, and only the dialog is
				// closed.
				if(statusCode == 200){
					mMemberResponse = (MemberResponse) AbJsonUtil.fromJson(content, MemberResponse.class);
					if(mMemberResponse != null){
						// Status "0" means success and "1" means failure; any other status shows
						// no message.
						if("0".equals(mMemberResponse.getResultMessage().getStatus())){
							ResultData resultData = mMemberResponse.getResultData();
							Member member = resultData.getMember();
							// With no member in the reply, nothing is saved and the page stays
							// open.
							if (member != null) {
								//保存会员信息
								Cfg.saveStr(mContext, "member_cardno", member.getVipCardNo());
								// Without a nickname the stored nickname is left untouched.
								if(member.getNickName() != null){
									Cfg.saveStr(mContext, "member_nickname", member.getNickName());
								}
								// Appending "" makes each value a string, and a null value is
								// stored as "null".
								Cfg.saveStr(mContext, "vietype", member.getVipType() + "");
								Cfg.saveStr(mContext, "member_codimg", member.getCodeImg() + "");
								Cfg.saveStr(mContext, "member_level", member.getVipLevel() + "");
								//企业会员的公司id和权限,如"[activecode, vanishcode]"
								Cfg.saveStr(mContext, "commpanyid", resultData.getCompanyId());
								if(resultData.getPermissions() != null){
									Cfg.saveStr(mContext, "user_permissions", resultData.getPermissions().toString());
								}
								Cfg.saveStr(mContext, "tokenId", resultData.getTokenId());
								//同一会员卡只保留一条,重新登录时替换
								DbAdapter.getInstance(mContext).deleteByVipCardNo(member.getVipCardNo());
								DbAdapter.getInstance(mContext).insertMember(member);
								MyToast.showShort(mContext, resources.getString(R.string.login_success));/**登录成功*/
								// Called only after every value above has been saved.
								finishLoggedIn();
							}
						}else if("1".equals(mMemberResponse.getResultMessage().getStatus())){//请求失败
							Lg.i(TAG, "登录失败=="+mMemberResponse.getResultMessage().getMessageText()+"时间"+mMemberResponse.getResultMessage().getServertime());
							// The message code is turned into a string key for looking up the
							// local message text.
							String code = mMemberResponse.getResultMessage().getMessageCode()+ "";
							String msg = JFileKit.getMessageTextByCode(code);//请求失败信息
							MyToast.showShort(mContext, msg + "");
						}
					} else {
						// Reached when the content could not be parsed into a MemberResponse.
						MyToast.showShort(mContext, R.string.login_failure);/**登录失败*/
					}
				}
				DialogHelper.closeProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册页注册并自动登录后返回2,同登录成功一样关闭登录页
		if (requestCode == REGISTER_REQUEST_CODE && resultCode == 2) {
			finishLoggedIn();
		}
	}

	/**
	 * 已登录(登录或注册后):从溯源页点击投诉进来的去投诉,并关闭登录页
	 */
	private void finishLoggedIn() {
		// The complaints page is started before this page finishes, and mGoods is passed even when
		// it is null.
		if("1".equals(isClickComplaints)){
			ComplaintsActivity.actionStart(LoginActivity.this, mGoods);
		}
		// RESULT_OK tells a caller that started this page for a result that the user is now logged
		// in.
		setResult(RESULT_OK);
		AppManager.getAppManager().finishActivity(this);
	}
}
