/*
 * Lets the member change their password. The form checks the three fields locally, then sends MD5
 * digests of the old and new passwords, with the card number saved in config, to the
 * change-password endpoint. The HTTP callback sorts the reply into success, rejected old password
 * or error and posts one of three codes to mhandler. The handler shows the matching toast, closes
 * the progress dialog and finishes the screen only on success.
 */
package com.lorrivex.sp;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.MemberResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.UpdMemberPasswordRequest;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.common.utils.StringUtils;

/**
 * 修改密码
 * 
 * */
public class ChangePwActivity extends BaseActivity {

	/**
	 * Read from the "member_cardno" config key, defaulting to an empty string, and sent as the
	 * account identifier in the request.
	 */
	private String vipCardNo;
	private final static String TAG = ChangePwActivity.class.getSimpleName();
	private EditText et_old_pw, et_new_pw, et_confirm_pw;
	/**
	 * Message codes posted from the HTTP callback to mhandler: a non-zero server status, a "0"
	 * status, and any transport, HTTP or missing-status failure.
	 */
	protected static final int ChangePw_Failure = 0;
	protected static final int ChangePw_Success = 1;
	protected static final int ChangePw_Error = 2;
	private MessageStatus resultStatus = null;// 返回状态实体
	private MemberResponse memberResponse = null;
	private Resources resources;// 提示信息类
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		resources = getResources();
		vipCardNo = Cfg.loadStr(this, "member_cardno", "");
		settingTitile();
		saveNewPw();
	}

	private void settingTitile() {
		TextView title = (TextView) findViewById(R.id.title);
		LinearLayout left = (LinearLayout) findViewById(R.id.left);

		left.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText(resources.getString(R.string.changePw));
	}

	private void saveNewPw() {
		Button save_new_pw = (Button) findViewById(R.id.save_new_pw);
		et_old_pw = (EditText) findViewById(R.id.et_old_pw);
		et_new_pw = (EditText) findViewById(R.id.et_new_pw);
		et_confirm_pw = (EditText) findViewById(R.id.et_confirm_pw);
		save_new_pw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwdStr = et_old_pw.getText().toString();
				String newPwdStr = et_new_pw.getText().toString();
				String newPwdSecStr = et_confirm_pw.getText().toString();
				// Checks run in a fixed order and stop at the first failure: old password present,
				// new different from old, new present, new length 6 to 16, confirmation equal to
				// new.
				if (!oldPwdStr.equals("")) {
					// An empty old password never gets here, so the equality check cannot fire on
					// two empty fields.
					if (oldPwdStr.equals(newPwdStr)) {
						MyToast.showLong(getApplicationContext(), resources
								.getString(R.string.original_password_and_news_pass));
					} else {
						// Length bounds are inclusive: "abc12" (5 characters) is rejected,
						// "abc123" (6) is accepted, and 17 characters are rejected.
						if (newPwdStr.isEmpty())
							MyToast.showLong(getApplicationContext(), resources
									.getString(R.string.please_input_news_password));
						else if (newPwdStr.length() < 6
								|| newPwdStr.length() > 16)
							MyToast.showLong(getApplicationContext(), resources
									.getString(R.string.please_input_six_sixteen_password));
						else {
							// The confirmation must match exactly; only then is the request sent.
							if (!newPwdSecStr.equals(newPwdStr))
								MyToast.showLong(getApplicationContext(),
										resources
												.getString(R.string.two_input_news_password_donot_agree));
							else {
								// 上传新密码
								upDateNewPw(oldPwdStr, newPwdStr);
							}
						}
					}
				} else
					MyToast.showLong(getApplicationContext(), resources
							.getString(R.string.please_input_original_password));
			}
		});
	}

	/**
	 * 上传新密码
	 * 
	 * */
	private void upDateNewPw(String oldPwdStr, String newPwdStr) {

		// Closed in mhandler, which every outcome of the request reaches.
		DialogHelper.showProgressDialog(this,
				resources.getString(R.string.conmmitNewPw));
		BaseService baseService = new BaseService(this);
		String url = FinalConstant.CHANGE_PW_URL;
		UpdMemberPasswordRequest userPw = new UpdMemberPasswordRequest();
		userPw.setVipCardNo(vipCardNo);
		// Only MD5 digests of the two passwords are placed in the request, never the text that was
		// typed.
		userPw.setOldPassword(StringUtils.digestByMD5(oldPwdStr));
		userPw.setNewPassword(StringUtils.digestByMD5(newPwdStr));

		// The request object is serialized to JSON and sent as the POST body.
		String param = AbJsonUtil.toJson(userPw);

		baseService.executePostRequest(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				Lg.i(TAG, "statusCode=" + statusCode + "\n content="
						+ content);
				// Only a 200 reply is parsed; any other status code is reported as a connection
				// error.
				if (statusCode == 200) {

					memberResponse = (MemberResponse) AbJsonUtil.fromJson(
							content, MemberResponse.class);
					// 通过状态实体可以获取满足不同状态需求的提示信息
					resultStatus = memberResponse.getResultMessage();
					if (resultStatus != null) {

						// Status "0" means success; any other status is shown to the user as a
						// wrong original password, with the server's message text only written to
						// the log.
						if (resultStatus.getStatus().equals("0")) {
							mhandler.sendEmptyMessage(ChangePw_Success);
							Lg.i(TAG, "新密码上传服务器成功!");
						} else {
							Lg.i(TAG, resultStatus.getMessageText());
							mhandler.sendEmptyMessage(ChangePw_Failure);
						}
					} else {
						mhandler.sendEmptyMessage(ChangePw_Error);
					}

				} else {
					mhandler.sendEmptyMessage(ChangePw_Error);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Lg.i(TAG, "Throwable=" + error
						+ "\n arg1=" + content);
				Lg.i(TAG, "服务器连接异常!");
				// Network failures and exceptions end in the same error toast as a bad HTTP
				// status.
				mhandler.sendEmptyMessage(ChangePw_Error);
			}
		});
	}

	/**
	 * Runs on the UI thread for all three codes and closes the progress dialog after the toast in
	 * every case.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ChangePw_Failure:
				MyToast.showShort(getApplicationContext(), resources
						.getString(R.string.original_password_input_error));
				break;
			case ChangePw_Success:
				MyToast.showShort(getApplicationContext(), resources
						.getString(R.string.password_upadte_success));
				// The screen closes only on success, so after a failure the form stays filled in
				// for another attempt.
				AppManager.getAppManager().finishActivity(ChangePwActivity.this);
				break;
			case ChangePw_Error:
				MyToast.showShort(getApplicationContext(),
						resources.getString(R.string.ERR005));
				break;
			}
			DialogHelper.closeProgressDialog();

		};
	};
}
