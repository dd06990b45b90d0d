/*
 * Runs a sign-up screen where the user registers with a mobile number or an email address, a
 * password and a six-character verification code. onCreate binds the views and then picks the mode
 * from the app language. The mode is kept in the shared field type ("0" for phone, "1" for email),
 * and the validation, code-request and register steps all read it. getCheckCode asks for a code
 * for the current mode, and registerMember posts the form once checkInfo passes; both store the
 * parsed reply in mMemberResponse. After a phone code is sent, a CountdownTask thread keeps the
 * request button and the email option disabled until lose_efficacy_time counts down to zero.
 */
package com.lorrivex.sp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.GetAuthCodeRequest;
import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.bean.MemberRequest;
import com.lorrivex.sp.bean.MemberResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.CommonReg;
import com.lorrivex.sp.common.utils.DESUtil;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.JFileKit;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.common.utils.StringUtils;
import com.lorrivex.sp.db.adapter.DbAdapter;

import java.util.UUID;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {
	/**
	 * Tag passed to every Lg call in this class.
	 */
	private final static String TAG = RegisterActivity.class.getSimpleName();
	private EditText mUsernameET, mUserpwdET, mCheckCodeET;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioEmailRB, mRadioPhoneRB;
	private TextView mTitleTV, mZsaAgreementTV, mGetCheckCodeTV;
	private CheckBox mCheckBox;
	private Button mRegisterAndLoginBtn, getPhoneCheckCodeBtn;
	private LinearLayout mBackBtn;
	
	/**
	 * Holds the most recent parsed reply from either request; each success callback overwrites it.
	 */
	private MemberResponse mMemberResponse;
	
	/**
	 * Sent as the type of both the code request and the register request. The radio group, the
	 * language check and the email code link all change it.
	 */
	private String type = "0";//0：手机，1：邮箱
	
	private ImageView mUsernamePic;
	
	/**
	 * Seconds left before the phone code can be requested again. CountdownTask decrements it on
	 * its own thread, and a posted runnable resets it to the constant when the countdown ends.
	 */
	private int lose_efficacy_time = FinalConstant.LOSE_EFFICACY_TIME;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted from
	 * CountdownTask run there and can touch views.
	 */
	private Handler mHandler = new Handler();
	private Resources resources;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// resources and mContext must be set before initView, because hiddenMobilePhoneInfo reads
		// resources and may start a network request with mContext.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		resources = getResources();
		mContext = this;
		initView();
		setListener();
	}

	/**
	 * 初始化页面布局
	 */
	private void initView(){
		mBackBtn = (LinearLayout)findViewById(R.id.left);
		mRegisterAndLoginBtn = (Button)findViewById(R.id.registerandlogin);
		
		mTitleTV = (TextView)findViewById(R.id.title);
		
		mRadioGroup = (RadioGroup)findViewById(R.id.radiogroup);
		mRadioEmailRB = (RadioButton)findViewById(R.id.radio_email_button);
		mRadioPhoneRB = (RadioButton)findViewById(R.id.radio_phone_button);
		mUsernameET = (EditText)findViewById(R.id.userName);
		mUserpwdET = (EditText)findViewById(R.id.userpwd);
		mCheckCodeET = (EditText)findViewById(R.id.check_code);
		mCheckBox = (CheckBox)findViewById(R.id.checkbox);
		mZsaAgreementTV = (TextView)findViewById(R.id.zsa_agreement);
		mGetCheckCodeTV = (TextView)findViewById(R.id.get_check_code);
		getPhoneCheckCodeBtn = (Button)findViewById(R.id.get_phone_check_code);
		
		mUsernamePic = (ImageView)findViewById(R.id.username_pic);
		
		mBackBtn.setVisibility(View.VISIBLE);
		
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(R.string.register);
		// Phone is checked by default to match the initial type "0".
		mRadioPhoneRB.setChecked(true);

		mCheckBox.setChecked(true);
		// The second setInputType call replaces the first, so the field ends up as a plain number
		// input.
		mUsernameET.setInputType(InputType.TYPE_CLASS_PHONE);
		mUsernameET.setInputType(InputType.TYPE_CLASS_NUMBER);
		mZsaAgreementTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);	
		
		// Runs last so that in email mode it overrides the phone defaults set just above.
		hiddenMobilePhoneInfo();
	}
	/**
	 * 不是中国地区的帐号隐藏对应的电话/邮件注册
	 */
	private void hiddenMobilePhoneInfo() {
		String language = ExitAplication.language;
		// Any value other than exactly "zh-CN", including null, switches to email-only. Calling
		// equals on the literal keeps a null language from throwing.
		if(!("zh-CN".equals(language))){
			mRadioGroup.setVisibility(View.GONE);
			
			mUsernameET.setHint(resources.getString(R.string.email));
			mUsernameET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			type = "1";
			mGetCheckCodeTV.setVisibility(View.VISIBLE);
			getPhoneCheckCodeBtn.setVisibility(View.GONE);
			mUsernamePic.setBackgroundResource(R.drawable.ic_email_img);
			
			// In email-only mode a code is requested as soon as the screen opens, without the user
			// tapping anything.
			getEmailCheckCode();
		}else{
			mUsernamePic.setBackgroundResource(R.drawable.ic_phone_img);
			mGetCheckCodeTV.setVisibility(View.GONE);
			getPhoneCheckCodeBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取邮件验证码
	 */
	private void getEmailCheckCode(){
		// Does not set type itself, so callers must make sure type is already "1".
		if(CheckNetwork.isNetworkConnected(mContext)){
			getCheckCode();
		}else{
			MyToast.showShort(mContext, R.string.network_none);
		}
	}
	
	/**
	 * 添加事件监听
	 */
	private void setListener(){
		mGetCheckCodeTV.setOnClickListener(mClickListener);
		mZsaAgreementTV.setOnClickListener(mClickListener);
		mRegisterAndLoginBtn.setOnClickListener(mClickListener);
		getPhoneCheckCodeBtn.setOnClickListener(mClickListener);
		// The listener also fires when the user re-selects a mode. Each switch rewrites the hint,
		// the input type, the icon and which code control is visible.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup mRadioGroup, int checkId) {
				int id = mRadioGroup.getCheckedRadioButtonId();
				if(R.id.radio_phone_button == id){//手机注册
					mUsernameET.setInputType(InputType.TYPE_CLASS_PHONE);
					mUsernameET.setInputType(InputType.TYPE_CLASS_NUMBER);
					mUsernameET.setHint(R.string.phone_num);
					type = "0";
					mGetCheckCodeTV.setVisibility(View.GONE);
					getPhoneCheckCodeBtn.setVisibility(View.VISIBLE);
					mUsernamePic.setBackgroundResource(R.drawable.ic_phone_img);
				}else if(R.id.radio_email_button == id){//邮箱注册
					mUsernamePic.setBackgroundResource(R.drawable.ic_email_img);
					mUsernameET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					mUsernameET.setHint(R.string.email);
					type = "1";
					mGetCheckCodeTV.setVisibility(View.VISIBLE);
					getPhoneCheckCodeBtn.setVisibility(View.GONE);
					// Switching to email requests a code straight away, the same as email-only
					// startup.
					if(CheckNetwork.isNetworkConnected(mContext)){
						getCheckCode();
					}else{
						MyToast.showShort(mContext, R.string.network_none);
					}
				}
				
				// Clears the username on either switch, so a phone number is never carried over
				// into the email field and the reverse.
				mUsernameET.setText("");
			}
		});
	}
	
	/**
	 * 监听类
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One shared listener serves all four clickable views and tells them apart by view id.
			switch (v.getId()) {
			case R.id.registerandlogin:
				if(checkInfo()){
					if(CheckNetwork.isNetworkConnected(mContext)){
						registerMember();
					}else{
						MyToast.showShort(mContext, R.string.network_none);
					}
				}
				break;
			case R.id.get_phone_check_code:
				// The number is checked for emptiness and then against the mainland mobile pattern
				// before any request is sent.
				if (StringUtils.isEmpty(mUsernameET.getText().toString().trim())) {
					MyToast.showShort(mContext, resources.getString(R.string.please_input_mobile_phone_no));
				} else if (!CommonReg.matchCNMobileNumber(mUsernameET.getText().toString().trim())) {
					MyToast.showShort(mContext, resources.getString(R.string.please_input_correct_phone1));
				} else {
					if(CheckNetwork.isNetworkConnected(mContext)){
						getCheckCode();
					}else{
						MyToast.showShort(mContext, R.string.network_none);
					}
				}
				break;
			case R.id.get_check_code:
				// Forced to "1" because this link is visible only in email mode.
				type = "1";
				getEmailCheckCode();
				break;
			case R.id.zsa_agreement:
				TraceInfoActivity.actionStart(mContext, FinalConstant.ZSA_USER_PROTOCOL, resources.getString(R.string.user_agreement));
				break;
			}
		}
	};
		
	/**
	 * 检测输入内容
	 */
	private boolean checkInfo() {
		// In the shared chain the first failing check stops the rest and shows one toast. Example:
		// an empty username shows only please_input_username. In email mode the three final checks
		// all run, so a bad address and a mismatched code together show two toasts.
		boolean flag = true;
		String userName = mUsernameET.getText().toString().trim();
		String authCode = mCheckCodeET.getText().toString().trim();
		String password = mUserpwdET.getText().toString().trim();
		// In email mode this view holds the decoded code that getCheckCode wrote into it, which
		// the entered code is compared against below.
		String str = mGetCheckCodeTV.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			flag = false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_username));
		} else if(StringUtils.isEmpty(password)){
			flag = false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_password));
		} else if(!StringUtils.checkLongth(mContext, password)){
			flag = false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_six_sixteen_password));
		}else if(StringUtils.isEmpty(authCode)){
			flag = false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_verification_code));
		}else if (authCode.length() != 6) {
			flag = false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_six_verification_code));
		}else if("0".equals(type)){//手机注册
			if(!mCheckBox.isChecked()){
				flag = false;
				MyToast.showShort(mContext, resources.getString(R.string.please_agreed_to_user_agreement));
			}
		}else{//邮箱注册
			if (!CommonReg.matchEmail(userName)) {
				flag = false;
				MyToast.showShort(mContext, resources.getString(R.string.please_input_correct_email_address));
			}
			// The comparison ignores case, so "ab12cd" matches a displayed "AB12CD".
			if(!authCode.equalsIgnoreCase(str)){
				flag = false;
				MyToast.showShort(mContext, resources.getString(R.string.please_input_correct_verification_code));
			}
			if(!mCheckBox.isChecked()){
				flag = false;
				MyToast.showShort(mContext, resources.getString(R.string.please_agreed_to_user_agreement));
			}
		}
		return flag;
	}
	
	/**
	 * 获取验证码
	 */
	private void getCheckCode(){
		BaseService bs = new BaseService(mContext.getApplicationContext());
		GetAuthCodeRequest getCodeRequest = new GetAuthCodeRequest();
		if("0".equals(type)){
			// The button is disabled before the request so repeated taps cannot send duplicates.
			// onFailure and the status "1" branch enable it again.
			getPhoneCheckCodeBtn.setEnabled(false);
			getCodeRequest.setAccount(mUsernameET.getText().toString().trim());
		}else{
			// In email mode the account sent is a UUID stored in Cfg under "uuid". It is generated
			// once, reused afterwards, and later sent by registerMember as verifyKey. The typed
			// address is not part of this request.
			String uuid = Cfg.loadStr(mContext, "uuid", "");
			if(!"".equals(uuid)){
				getCodeRequest.setAccount(uuid);
			}else{
				uuid = UUID.randomUUID().toString();
				getCodeRequest.setAccount(uuid);
				Cfg.saveStr(mContext, "uuid", uuid);
			}
		}
		getCodeRequest.setType(type);
		getCodeRequest.setMailResultFlg("0");
		String jsonString = AbJsonUtil.toJson(getCodeRequest);
		Lg.i(TAG, "注册时获取验证码请求参数"+jsonString);
		String url = FinalConstant.GET_CHECK_CODE_URL;
		bs.executePostRequest(url, jsonString, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				MyToast.showShort(mContext, R.string.connect_service_error);
				// Re-enabled so the user can try again after a network failure.
				getPhoneCheckCodeBtn.setEnabled(true);
			}

			/**
			 * 请求成功
			 */
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				// Only HTTP 200 is parsed; any other status returns without changing the UI.
				if(statusCode == 200){
					mMemberResponse = (MemberResponse) AbJsonUtil.fromJson(content, MemberResponse.class);
					if(mMemberResponse != null){
						MessageStatus messageStatus = mMemberResponse.getResultMessage();
						if (messageStatus != null) {
							// A status of "0" means success and "1" means failure; any other value
							// is ignored.
							if("0".equals(messageStatus.getStatus())){
								if("0".equals(type)){
									getPhoneCheckCodeBtn.setEnabled(false);
									mRadioEmailRB.setEnabled(false);
									getPhoneCheckCodeBtn.setBackgroundResource(R.drawable.get_check_num_f);
									getPhoneCheckCodeBtn.setTextColor(getResources().getColor(R.color.login_hint_color));
									MyToast.showLong(mContext, R.string.phone_checkcode_prompt);
									// The countdown starts only after the server confirms the code
									// was sent.
									new Thread(new CountdownTask()).start();
								}else if("1".equals(type)){
									// For email the reply carries an encoded code. It is decoded
									// with DESUtil and shown in mGetCheckCodeTV, where checkInfo
									// later compares it. If decoding throws, the stack trace is
									// printed and the previous text stays.
									String authCode = mMemberResponse.getResultData().getAuthCode();
									if(!StringUtils.isEmpty(authCode)){
										try {
											mGetCheckCodeTV.setText(DESUtil.decode(authCode, "DES_KEY_PLACEHOLDER")+"");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}else if("1".equals(mMemberResponse.getResultMessage().getStatus())){//请求失败
								Lg.i(TAG, "获取验证码失败=="+mMemberResponse.getResultMessage().getMessageText()+"时间"+mMemberResponse.getResultMessage().getServertime());
								getPhoneCheckCodeBtn.setEnabled(true);
								String code = messageStatus.getMessageCode();
								// The message code is turned into display text through JFileKit.
								// The two registered-already codes checked below replace that text
								// with a specific string.
								String msg =  JFileKit.getMessageTextByCode(code);//请求失败信息
								if("0".equals(type)){
									if(FinalConstant.GET_PHONE_CHECK_CODE_ERROR.equals(messageStatus.getMessageCode())){
										MyToast.showShort(mContext, resources.getString(R.string.mobile_phone_no_registered));
									}else{
										MyToast.showShort(mContext, msg + "");
									}
								}else if("1".equals(type)){
									if(FinalConstant.GET_EMAIL_CHECK_CODE_ERROR.equals(messageStatus.getMessageCode())){
										MyToast.showShort(mContext, resources.getString(R.string.email_registered));
									}else{
										MyToast.showShort(mContext, msg + "");
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 注册
	 */
	private void registerMember(){
		// The progress dialog is shown first and closed in onFailure and at the end of onSuccess.
		DialogHelper.showProgressDialog(mContext, resources.getString(R.string.in_the_register));
		MemberRequest mMemberRequest = new MemberRequest();
		mMemberRequest.setAccount(mUsernameET.getText().toString().trim());
		mMemberRequest.setAuthCode(mCheckCodeET.getText().toString().trim());
		// The password is sent as the MD5 digest of the trimmed text, produced by
		// StringUtils.digestByMD5.
		mMemberRequest.setPassword(StringUtils.digestByMD5(mUserpwdET.getText().toString().trim()));
		// Sends the stored UUID. If no email code was ever requested, this is the empty default.
		mMemberRequest.setVerifyKey(Cfg.loadStr(mContext, "uuid", ""));
		mMemberRequest.setType(type);
		String jsonString = AbJsonUtil.toJson(mMemberRequest);
		// 请求参数含密码摘要，不写入日志
		Lg.i(TAG, "注册会员请求参数");
		BaseService bs = new BaseService(mContext.getApplicationContext());
		String url = FinalConstant.REGISTER_MEMBER_URL;
		bs.executePostRequest(url, jsonString, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				MyToast.showShort(mContext, R.string.register_failure);/**注册失败*/
				DialogHelper.closeProgressDialog();
			}

			/**
			 * 请求成功
			 */
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				// Any status other than 200 falls through to closing the dialog with no message.
				if(statusCode == 200){
					mMemberResponse = (MemberResponse) AbJsonUtil.fromJson(content, MemberResponse.class);
					if(mMemberResponse != null){
						if("0".equals(mMemberResponse.getResultMessage().getStatus())){
							Member member = mMemberResponse.getResultData().getMember();
							if (member != null) {
								//保存会员信息
								Cfg.saveStr(mContext, "member_cardno", member.getVipCardNo());
								if(member.getNickName() != null){
									Cfg.saveStr(mContext, "member_nickname", member.getNickName());
								}
								Cfg.saveStr(mContext, "vietype", member.getVipType() + "");
								Cfg.saveStr(mContext, "member_codimg", member.getCodeImg() + "");
								DbAdapter.getInstance(mContext).insertMember(member);
								MyToast.showShort(mContext, resources.getString(R.string.register_success_login));/**注册成功,已经自动登录*/
								// Result code 2 tells the calling screen that the user is
								// registered and logged in. The activity is then closed through
								// AppManager.
								setResult(2);
								AppManager.getAppManager().finishActivity(RegisterActivity.this);
							}
						}else if("1".equals(mMemberResponse.getResultMessage().getStatus())){//请求失败
							Lg.i(TAG, "注册失败=="+mMemberResponse.getResultMessage().getMessageText()+"时间"+mMemberResponse.getResultMessage().getServertime());
							// Appending "" turns a null message code into "null" before the
							// lookup.
							String code = mMemberResponse.getResultMessage().getMessageCode()+ "";
							String msg = JFileKit.getMessageTextByCode(code);//请求失败信息
							MyToast.showShort(mContext, msg + "");
						}
					} else {
						MyToast.showShort(mContext, R.string.register_failure);/**注册失败*/
					}
				}
				// Reached on every onSuccess path, so the dialog never stays open after a reply.
				DialogHelper.closeProgressDialog();
			}
		});
	}

	/**
	 * 手机验证码重新获取倒计时
	 */
	class CountdownTask implements Runnable {
		@Override
		public void run() {
			// Runs on a background thread. Each tick decrements the counter, posts a label update
			// and sleeps one second. Example: starting at 60, the first label shows 59, and the
			// loop ends after about 60 seconds when the counter reaches 0.
			while (lose_efficacy_time > 0) {
				lose_efficacy_time--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getPhoneCheckCodeBtn.setText(lose_efficacy_time + resources.getString(R.string.to_obtain));
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the countdown continues.
					e.printStackTrace();
				}
			}
			// Posted to the main thread because it touches views. It resets the counter to the
			// full constant for the next countdown, re-enables the button and the email option,
			// and restores the button's normal style.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					lose_efficacy_time = FinalConstant.LOSE_EFFICACY_TIME;
					getPhoneCheckCodeBtn.setText(R.string.get_verification_code);
					getPhoneCheckCodeBtn.setEnabled(true);
					mRadioEmailRB.setEnabled(true);
					getPhoneCheckCodeBtn.setBackgroundResource(R.drawable.get_check_num_bg);
					getPhoneCheckCodeBtn.setTextColor(getResources().getColor(R.color.white));
				}
			});
		}
	}
}
