/*
 * Runs a two-step password recovery screen. Step one takes a phone number or email, asks the
 * server for a verification code and reads the code the user types. Step two swaps in a second
 * panel of the same layout for the new password and submits everything. The channel flag type ("0"
 * phone, "1" email) and the page flag isNextPage are shared state read by the validators, the
 * request builders and the back handler. Both server calls post JSON through BaseService, where
 * result status "0" is success and "1" is a failure whose message code JFileKit turns into text.
 */
package com.lorrivex.sp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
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
import com.lorrivex.sp.bean.FindMemberPaswdRequest;
import com.lorrivex.sp.bean.FindMemberPaswdResponse;
import com.lorrivex.sp.bean.GetAuthCodeRequest;
import com.lorrivex.sp.bean.MemberResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.CommonReg;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.JFileKit;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.common.utils.StringUtils;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {
	/**
	 * Log tag for every Lg call in this screen.
	 */
	private static final String TAG = FindPasswordActivity.class.getSimpleName();
	private Context mContext;
	private LinearLayout		mBackBtn;		//回退图标
	private Button				mNextStepBtn;	//下一步按钮
	private TextView			mTitleTV;		//标题
	private RadioGroup			mRadioGroup;	//单选框
	private RadioButton			mRadioEmailRB;	//邮箱单选框
	private RadioButton			mRadioPhoneRB;	//手机单选框
	private EditText			mUsernameET;	//用户名
	private EditText			mCheckCodeET;	//验证码
	private TextView			mGetCheckCodeTV;//获取验证码
	private LinearLayout		mUpdatepwdOneLL;//修改密码界面一
	private LinearLayout		mUpdatepwdTwoLL;//修改密码界面二
	private EditText			mNewpwdET;		//新密码
	private EditText			mConfirmationNewpwdET;//确认新密码
	private Button				mConfirmationBtn;//确认按钮
	/**
	 * Read by isEmail and sent as the request type in both server calls, so it must stay in step
	 * with the radio selection and the input hint.
	 */
	private String type = "0";//0是手机，1是邮件
	/**
	 * Switched by the next-step button and by closeCurrentpage; checkInfo validates the
	 * new-password fields only while it is true.
	 */
	private boolean isNextPage = false;//true表示是界面二 false是界面1
	private MemberResponse	mMemberResponse;
	/**
	 * Parsed from the recovery reply and read only inside findPassword's success callback.
	 */
	private FindMemberPaswdResponse findMemberPaswdResponse;//根据邮件或手机号找回密码响应对象
	private ImageView		mUsernamePic;	//输入用户名处左边小图片
	private TextView		mHintTV;		//提示讯息
	private Resources		resources;
	/**
	 * Seconds left in the code-button countdown. CountdownTask decrements it on its own thread,
	 * and it is reset to FinalConstant.LOSE_EFFICACY_TIME only after the loop reaches zero.
	 */
	private int lose_efficacy_time = FinalConstant.LOSE_EFFICACY_TIME; //验证码失效时间
	
	/**
	 * Resources are fetched before initView because hiddenMobilePhoneInfo, called from initView,
	 * already reads strings from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		setContentView(R.layout.find_password);
		mContext = this;
		// Views must be bound before setListener attaches listeners to them.
		initView();
		setListener();
	}

	private void initView() {
		mBackBtn = (LinearLayout)findViewById(R.id.left);	
		mNextStepBtn = (Button) this.findViewById(R.id.next_step); 
		mTitleTV = (TextView) findViewById(R.id.title);
		mRadioGroup = (RadioGroup)findViewById(R.id.radiogroup);
		mRadioEmailRB = (RadioButton)findViewById(R.id.radio_email_button);
		mRadioPhoneRB = (RadioButton)findViewById(R.id.radio_phone_button);
		mUsernameET = (EditText)findViewById(R.id.userName);
		mCheckCodeET = (EditText)findViewById(R.id.check_code);
		mGetCheckCodeTV = (TextView)findViewById(R.id.get_check_code);
		mUpdatepwdOneLL = (LinearLayout)findViewById(R.id.updatepwdOne);
		mUpdatepwdTwoLL = (LinearLayout)findViewById(R.id.updatePwdTwo);
		mNewpwdET = (EditText)findViewById(R.id.newpwd);
		mConfirmationNewpwdET = (EditText)findViewById(R.id.confirmation_newpwd);
		mConfirmationBtn = (Button)findViewById(R.id.confirmation);
		mUsernamePic = (ImageView) findViewById(R.id.username_pic);
		mHintTV =(TextView) findViewById(R.id.hint);
		
		mBackBtn.setVisibility(View.VISIBLE);
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(R.string.find_password);
		// Phone is preselected, so type keeps its initial "0" unless hiddenMobilePhoneInfo
		// switches it.
		mRadioPhoneRB.setChecked(true);//默认选择手机
		mUsernameET.setInputType(InputType.TYPE_CLASS_PHONE);
		mUsernameET.setInputType(InputType.TYPE_CLASS_NUMBER);//输入范围只是数字
		// Runs after the phone defaults so that, for a non-Chinese locale, its email settings
		// overwrite them.
		hiddenMobilePhoneInfo();//隐藏手机信息
		
	}
	/**
	 * 隐藏手机信息
	 */
	private void hiddenMobilePhoneInfo() {
		// Only the exact value "zh-CN" keeps the phone option. Any other value, including null,
		// hides the radio group and fixes type to "1", so phone recovery can never be chosen.
		String language = ExitAplication.language;
		if (!"zh-CN".equals(language)) {
			mRadioGroup.setVisibility(View.GONE);
			mUsernameET.setHint(resources.getString(R.string.email));
			mUsernameET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			type = "1";//默认使用邮箱找回密码
			mUsernamePic.setBackgroundResource(R.drawable.ic_email_img);
		}else{
			mUsernamePic.setBackgroundResource(R.drawable.ic_phone_img);
		}
	}
	/**
	 * 设置按钮监听事件
	 */
	private void setListener() {
		// All three buttons share one listener that dispatches on the view id.
		mBackBtn.setOnClickListener(mClickListener);
		mGetCheckCodeTV.setOnClickListener(mClickListener);//获取验证码
		mNextStepBtn.setOnClickListener(mClickListener);//下一步按钮
		mConfirmationBtn.setOnClickListener(mClickListener);//确认找回密码按钮
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// The id is read back from the group rather than taken from arg1; any id other
				// than the two buttons changes nothing.
				int radioButtonId = arg0.getCheckedRadioButtonId();
				if(R.id.radio_phone_button == radioButtonId) {
					mUsernameET.setInputType(InputType.TYPE_CLASS_PHONE);
					mUsernameET.setInputType(InputType.TYPE_CLASS_NUMBER);//输入范围只是数字
					mUsernameET.setHint(R.string.phone_num);
					type ="0";
					mHintTV.setVisibility(View.VISIBLE);
					mUsernamePic.setBackgroundResource(R.drawable.ic_phone_img);
				} else if(R.id.radio_email_button == radioButtonId) {
					mUsernamePic.setBackgroundResource(R.drawable.ic_email_img);
					mUsernameET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					mUsernameET.setHint(R.string.email);
					type = "1";
					mHintTV.setVisibility(View.GONE);
					// Selecting email re-enables the code button, since the email path has no
					// countdown.
					mGetCheckCodeTV.setEnabled(true);
				}
			}
		});
	}
	/**
	 * 响应点击事件
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Back goes to closeCurrentpage, confirm submits after full validation, the code link
			// validates only the account, and next-step validates the account and code before
			// switching panels.
			switch (view.getId()) {
				case R.id.left:
					closeCurrentpage();//关闭当前界面
					break;
				case R.id.confirmation://确认找回密码按钮
					if(checkInfo()) {
						if (CheckNetwork.isNetworkConnected(mContext)) {
							findPassword();
						}else{
							MyToast.showShort(mContext, R.string.network_none);
						}
					}
					
					break; 
				case R.id.get_check_code://获取验证码
					// Only the account is checked here, and it is trimmed, so input of spaces
					// counts as empty.
					if(StringUtils.isEmpty(mUsernameET.getText().toString().trim())) {
						if(type.equals("0"))
							MyToast.showShort(mContext, resources.getString(R.string.please_input_mobile_phone_no));
						else if(type.equals("1"))
							MyToast.showShort(mContext, resources.getString(R.string.please_input_email_address));
					} else if(!isEmail() && !CommonReg.matchCNMobileNumber(mUsernameET.getText().toString().trim())){
							// With type "0" the trimmed text must match
							// CommonReg.matchCNMobileNumber; with type "1" it must match
							// CommonReg.matchEmail.
							MyToast.showShort(mContext, resources.getString(R.string.please_input_correct_phone1));
					}else if(isEmail() && !CommonReg.matchEmail(mUsernameET.getText().toString().trim())){
						MyToast.showShort(mContext, resources.getString(R.string.please_input_correct_email_address));
					}else{
						if (CheckNetwork.isNetworkConnected(mContext)) {
							// The button is disabled before the request so repeat taps cannot send
							// twice. getCheckCode re-enables it on failure and a countdown
							// re-enables it after a phone code is sent.
							mGetCheckCodeTV.setEnabled(false);
							getCheckCode();
						}else{
							MyToast.showShort(mContext, R.string.network_none);
						}
						
					}
					break;  
				case R.id.next_step://下一步按钮
					// Because isNextPage is still false here, checkInfo skips the password checks
					// and only step-one input must be valid.
					if(checkInfo()) {
						mUpdatepwdOneLL.setVisibility(View.GONE);
						mUpdatepwdTwoLL.setVisibility(View.VISIBLE);
							isNextPage = true;
							mTitleTV.setText(resources.getString(R.string.setting_password));
					}
					break; 
			}
		}
	};	
	
	/**
	 * 检查信息是否可以进行下一步
	 * @return true表示可以进行下一步 false表示不可以
	 */
	private boolean checkInfo() {
		// Checks stop at the first failure and show one toast for it, in order: empty account,
		// account format for the chosen channel, empty code, code length, then, on step two only,
		// the new password. For example, a code of "12345" fails on its length of 5 even if the
		// account is valid.
		boolean bln = true;
		// Unlike the code-request branch, these values are not trimmed, so a leading space makes a
		// valid phone number fail the format check.
		String username = mUsernameET.getText().toString();//用户名
        String checkCode = mCheckCodeET.getText().toString();//验证码
        if (StringUtils.isEmpty(username)) {
        	bln =false;
			if(!isEmail())
				MyToast.showShort(mContext, resources.getString(R.string.please_input_mobile_phone_no));
			else
				MyToast.showShort(mContext, resources.getString(R.string.please_input_email_address));
        }else if(!isEmail() && !CommonReg.matchCNMobileNumber(username)){
        	bln =false;
        		MyToast.showShort(mContext, resources.getString(R.string.please_input_correct_phone1));
        }else if(isEmail() && !CommonReg.matchEmail(username)){
        	bln = false;
    		MyToast.showShort(mContext, resources.getString(R.string.please_input_correct_email_address));
        } else if(StringUtils.isEmpty(checkCode)) {
		        	bln =false;
					MyToast.showShort(mContext, resources.getString(R.string.please_input_verification_code));
		} else if(checkCode.length() != 6){
        	bln =false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_six_verification_code));
		} else if(isNextPage && !checkNewPassword()) {//界面二才检查新密码
			bln =false;
		}
		return bln;
		
	}
	/**
	 * 是否是使用邮件还是手机找回密码
	 * @return true表示选中的是邮件
	 */
	private boolean isEmail(){
		// Any type other than "1", including "0", counts as phone.
		boolean bln = false;
		if("1".equals(type)) {//是邮箱
			bln = true;
		}else if("0".equals(type)){
			bln = false;
		}
		return bln;
	}
	/**
	 * 关闭当前界面
	 */
	private void closeCurrentpage(){
		// On step two, back returns to step one with the entered account and code kept; only on
		// step one does it close the activity through AppManager.
		if(isNextPage) {//true表示是界面二 false是界面1
			mUpdatepwdOneLL.setVisibility(View.VISIBLE);
			mUpdatepwdTwoLL.setVisibility(View.GONE);
			isNextPage = false;
			mTitleTV.setText(resources.getString(R.string.find_password));
		}else{
			AppManager.getAppManager().finishActivity(this);
		}
	}
	/**
	 * Routes the system back key through the same two-level logic as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		closeCurrentpage();
	}
	
	//修改密码时检测新密码
	private boolean checkNewPassword() {
		// Checks run in order: the new password must be non-empty, pass StringUtils.checkLongth,
		// and the confirmation must be non-empty and equal to it exactly, with no trimming.
		boolean bln = true;
		String newspwd = mNewpwdET.getText().toString();//新密码
		String confirmationNewpwd = mConfirmationNewpwdET.getText().toString();//确认密码
		if(StringUtils.isEmpty(newspwd)) {
			bln =false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_news_password));
		}else if(!StringUtils.checkLongth(mContext, newspwd)){
			bln =false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_six_sixteen_password));
		} else if(StringUtils.isEmpty(confirmationNewpwd)) {
			bln =false;
			MyToast.showShort(mContext, resources.getString(R.string.please_input_confirm_news_password));
		}else if(!confirmationNewpwd.equals(newspwd)) {
			bln =false;
			MyToast.showShort(mContext, resources.getString(R.string.two_input_news_password_donot_agree));
		}
		return bln;
	}
	/**
	 * 找回密码
	 */
	private void findPassword(){
		// The dialog stays until a callback closes it; onFailure and every path of onSuccess end
		// by closing it.
		DialogHelper.showProgressDialog(mContext, resources.getString(R.string.is_change_the_password));
		FindMemberPaswdRequest findMemberPaswdRequest = new FindMemberPaswdRequest();
		findMemberPaswdRequest.setAccount(mUsernameET.getText().toString().trim());
		// Only the digest from StringUtils.digestByMD5 of the trimmed password is sent, never the
		// plain text.
		findMemberPaswdRequest.setNewPassword(StringUtils.digestByMD5(mNewpwdET.getText().toString().trim()));
		findMemberPaswdRequest.setType(type);
		findMemberPaswdRequest.setAuthCode(mCheckCodeET.getText().toString().trim());
		String param = AbJsonUtil.toJson(findMemberPaswdRequest);
		// 请求参数含密码和验证码，不写入日志
		Lg.i(TAG, "找回密码请求参数");
		BaseService baseService = new BaseService(mContext.getApplicationContext());
		String url = FinalConstant.FINDPASSWORD_MEMBER_URL;
		// Status "0" shows success and finishes the activity. Status "1" shows the text mapped
		// from the server's message code. A reply that does not parse shows a generic failure.
		baseService.executePostRequest(url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				MyToast.showShort(mContext, R.string.connect_service_error);
				DialogHelper.closeProgressDialog();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				if (statusCode == 200) {
					findMemberPaswdResponse = (FindMemberPaswdResponse) AbJsonUtil.fromJson(content, FindMemberPaswdResponse.class);
					if(null != findMemberPaswdResponse) {
						// Any other status value and any HTTP status other than 200 show no
						// message and only close the dialog.
						if("0".equals(findMemberPaswdResponse.getResultMessage().getStatus())) {
							MyToast.showShort(mContext, resources.getString(R.string.find_password_success));
							AppManager.getAppManager().finishActivity(FindPasswordActivity.this);
						}else if("1".equals(findMemberPaswdResponse.getResultMessage().getStatus())) {
							
							// The server's message code is turned into display text by JFileKit;
							// appending "" makes the toast show "null" if no text is found.
							String messageCode = findMemberPaswdResponse.getResultMessage().getMessageCode();
							String text = JFileKit.getMessageTextByCode(messageCode);
							Lg.i(TAG, "找回密码失败=="+ text + "时间" + findMemberPaswdResponse.getResultMessage().getServertime());
							MyToast.showShort(mContext, text+"");
						}
					}else{
						MyToast.showShort(mContext, resources.getString(R.string.find_password_failure));
					}
				}
				DialogHelper.closeProgressDialog();
			}
		});
	}
	/**
	 * 根据类型获取验证码
	 */
	private void getCheckCode(){
		BaseService baseService = new BaseService(mContext.getApplicationContext());
		GetAuthCodeRequest authCodeRequest = new GetAuthCodeRequest();
		authCodeRequest.setAccount(mUsernameET.getText().toString().trim());
		authCodeRequest.setType(type);
		// Sent with the fixed value "1" on every code request, whether phone or email.
		authCodeRequest.setMailResultFlg("1");
		String param = AbJsonUtil.toJson(authCodeRequest);
		Lg.i(TAG, "找回密码时获取验证码请求参数" + param);
		String url = FinalConstant.GET_CHECK_CODE_URL;
		// Failure and status "1" both re-enable the code button. A phone success leaves it
		// disabled and starts the countdown; an email success only shows a toast.
		baseService.executePostRequest(url, param, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				MyToast.showShort(mContext, R.string.connect_service_error);
				mGetCheckCodeTV.setEnabled(true);
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				// Every branch below needs a parsed reply with a non-null result message; a
				// missing result message shows nothing.
				if (statusCode == 200) {
					mMemberResponse = (MemberResponse) AbJsonUtil.fromJson(content, MemberResponse.class);
					if(null != mMemberResponse) {
						MessageStatus messageStatus = mMemberResponse.getResultMessage();
						if(null != messageStatus) {
							if("0".equals(messageStatus.getStatus())) {
								if("0".equals(type)) {//手机发验证码
									// Email is locked while a phone code is pending, so type
									// cannot change under the running countdown.
									mRadioEmailRB.setEnabled(false);//不能使用邮箱
									mGetCheckCodeTV.setEnabled(false);//点击后,120秒内只能点一次
									mGetCheckCodeTV.setBackgroundResource(R.drawable.get_check_num_f);
									mGetCheckCodeTV.setTextColor(getResources().getColor(R.color.login_hint_color));
									MyToast.showLong(mContext, R.string.phone_checkcode_prompt);
									// The countdown runs on a plain thread and posts each UI
									// change back through mHandler, because views may only be
									// touched on the thread that created them.
									new Thread(new CountdownTask()).start();
								}else if("1".equals(type)) {//邮箱
									MyToast.showShort(mContext, resources.getString(R.string.get_verification_code_send));
								}
							}else if("1".equals(mMemberResponse.getResultMessage().getStatus())) {
								// A rejected request lets the user try again at once, with no
								// countdown.
								mGetCheckCodeTV.setEnabled(true);
								Lg.i(TAG, "获取验证码失败==" + mMemberResponse.getResultMessage().getMessageText() + "时间" + mMemberResponse.getResultMessage().getServertime());
								String messageCode = messageStatus.getMessageCode();
								String text = JFileKit.getMessageTextByCode(messageCode);
								if("0".equals(type)) {//手机
									// The "not registered" codes for each channel get a local
									// string; all other codes fall back to the server text from
									// JFileKit.
									if(FinalConstant.GET_NOT_PHONE_CHECK_CODE_ERROR.equals(messageStatus.getMessageCode())) {
										MyToast.showShort(mContext, resources.getString(R.string.mobile_phone_no_unregistered));//失败
									}else{
										MyToast.showShort(mContext, text+"");
									}
								}else if("1".equals(type)) {//邮箱
									if(FinalConstant.GET_NOT_EMAIL_CHECK_CODE_ERROR.equals(messageStatus.getMessageCode())) {
										MyToast.showShort(mContext, resources.getString(R.string.email_unregistered));//失败
									}else{
										MyToast.showShort(mContext, text+"");
									}
								}
							}
						}
					}else{
						MyToast.showShort(mContext, resources.getString(R.string.get_verificationcode_failure));
					}
				}
			}
		});
	}
	/**
	 * Created as a field when the activity is built, so it posts to the main thread's looper that
	 * CountdownTask needs.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 验证码倒计时
	 */
	class CountdownTask implements Runnable {
		@Override
		public void run() {
			// Each pass decrements first and then posts a label update, so starting from 3 the
			// posted labels read 2, 1 and 0, about one second apart.
			while (lose_efficacy_time > 0) {
				lose_efficacy_time--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The counter is read when the posted runnable runs, not when it was
						// posted, so a late post can show a smaller number than the one that
						// scheduled it.
						mGetCheckCodeTV.setText(new StringBuilder().append(lose_efficacy_time).append(resources.getString(R.string.to_obtain)));
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The reset runs on the main thread after the loop ends, restoring the counter, label,
			// button, email option and colours together.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					lose_efficacy_time = FinalConstant.LOSE_EFFICACY_TIME;
					mGetCheckCodeTV.setText(R.string.get_verification_code);
					mGetCheckCodeTV.setEnabled(true);//120秒后又可以获取验证码
					mRadioEmailRB.setEnabled(true);//可以使用邮箱
					mGetCheckCodeTV.setBackgroundResource(R.drawable.get_check_num_bg);
					mGetCheckCodeTV.setTextColor(getResources().getColor(R.color.white));
				}
			});
		}
	}
}
