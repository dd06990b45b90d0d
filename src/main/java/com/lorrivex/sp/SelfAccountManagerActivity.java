/*
 * Lets a member view and edit their nickname, gender and birthday, and saves any change to the
 * server and the local database when they leave. On start it reads the member record for the card
 * number stored in Cfg and fills three text views. Nickname and gender are edited in child
 * activities whose results come back through onActivityResult. The birthday comes from a date
 * picker dialog. Pressing back compares the views with the stored record, posts the new values if
 * anything differs, and closes the screen only once the handler receives a success message.
 */
package com.lorrivex.sp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.bean.MemberResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.UpdMemberRequest;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;

import java.util.Calendar;

public class SelfAccountManagerActivity extends BaseActivity {

	private static final String TAG = SelfAccountManagerActivity.class.getSimpleName(); //日志标识
	private Context mContext;
	private LinearLayout left;//返回上一个页面
	/**
	 * nickName, birthday and sex hold the values being saved: infoChanged fills them from the
	 * views, and upLoadService, the handler's success branch and any retry all read them.
	 */
	private String nickName,vipCardNo,sexuality, name,birthdate,gender,sex,birthday;
	private TextView BirthdayText,nick_nameText,genderText;
	private RelativeLayout settingNickname,settingGender,settingBirthday,rl_change_pw;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_DIALOG = 3;
	private static final int DATA_PICKER_ID = 1;
	private Resources resources;//资源文件
	private DbAdapter db;
	private Intent intent;
	/**更新失败 */ 
	protected static final int Update_Failure = 0;
	/**更新成功 */ 
	protected static final int Update_Success = 1;
	/**没有网络 */ 
	protected static final int NO_NETWORK = 2;
	protected static final int STOP = 0;
	
	private MessageStatus resultStatus = null;
	private MemberResponse memberResponse = null;
	/**
	 * Rebuilt with the current time each time the date dialog is created; it gives both the
	 * initial selection and the latest allowed date.
	 */
	Calendar c = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_account_info);
        
        resources=getResources();
        mContext=this;
        // Opened once here and shared by setAccountInfo, infoChanged and the handler.
        db=DbAdapter.getInstance(mContext).open();
		// Key for looking up the member record and sent as the card number in the update request.
		vipCardNo=Cfg.loadStr(mContext, "member_cardno", "");

		c = Calendar.getInstance();   
        
        initView();
        // Must run before setListener, because it assigns left, which setListener registers a
        // listener on; in the other order setListener would use a null field.
        settingTitile();
        setAccountInfo();//设置账户信息
        setListener();//监听
        changePw();//修改密码
    }
    private void initView() {
		settingNickname=(RelativeLayout) findViewById(R.id.rl_setting_nickname);
		settingGender=(RelativeLayout) findViewById(R.id.rel_setting_gender);
		settingBirthday=(RelativeLayout) findViewById(R.id.rel_setting_birthday);
		nick_nameText=(TextView) findViewById(R.id.nick_name);
		genderText=(TextView) findViewById(R.id.gender_tv);
		BirthdayText=(TextView) findViewById(R.id.setBirthday);
	}
    private void setListener() {
    	// The back row goes through mListener, which decides whether to upload before leaving.
    	left.setOnClickListener(mListener);
    	settingNickname.setOnClickListener(mListener);
    	settingGender.setOnClickListener(mListener);
    	settingBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Managed dialogs are created once per id and then reused, so the picker's start
				// and max date are fixed at the first tap.
				showDialog(DATE_DIALOG);
			}
		});
	}
    private void changePw() {
    	rl_change_pw=(RelativeLayout) findViewById(R.id.rl_change_pw);
    	rl_change_pw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Lg.i(TAG, "点击修改密码,进入修改密码界面");
				startActivity(new Intent(SelfAccountManagerActivity.this, ChangePwActivity.class));
			}
		});
		
	}
    private View.OnClickListener mListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.left:
				// With changes the screen does not close here; it closes later in the handler on
				// success or from the reminder dialog.
				if (infoChanged()) {
					upLoadService(); //信息有更改上传信息
				} else {
					AppManager.getAppManager().finishActivity(SelfAccountManagerActivity.this);
				}				
				break;
			case R.id.rl_setting_nickname://设置昵称,跳转到 Activity
				intent=new Intent(mContext, SettingNickNameActivity.class);
				// Passes the displayed nickname; request code 1 is matched in onActivityResult.
				intent.putExtra("nickname", nick_nameText.getText().toString().trim());
				startActivityForResult(intent, 1);
				break;
			case R.id.rel_setting_gender://设置性别,跳转到 Activity
				intent=new Intent(mContext, SettingGenderActivity.class);
				// Passes the displayed, localized label rather than "male" or "female";
				// SettingGenderActivity compares it against R.string.women.
				intent.putExtra("gender", genderText.getText().toString().trim());
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}
	};
	 /**
     * 有更改时返回true,否则返回false
     */
    private Boolean infoChanged() {
		
		// Stored in fields, not locals, because upLoadService builds the request from them.
		nickName = nick_nameText.getText().toString().trim();
		birthday = BirthdayText.getText().toString().trim();
		gender = genderText.getText().toString().trim();
		Member member = db.getUserListByVipCardNo(vipCardNo);
		// The R.string.men and R.string.women labels map to "male" and "female"; any other text,
		// empty included, keeps the stored sex.
		if(resources.getString(R.string.men).equals(gender)){
			sex = "male";
		}else if(resources.getString(R.string.women).equals(gender)){
			sex = "female";
		}else {
			sex = member.getSex();
		}
		Lg.i(TAG, "从数据库拿出用户信息,跟用户修改后的信息进行对比" +
				"member.getNickName()="+member.getNickName() +
				"member.getBirthdate()"+member.getBirthdate()+
				"member.getSex()="+member.getSex());
		
		// Compares trimmed view text as strings, so a nickname shown as "Amy " counts as unchanged
		// against a stored "Amy".
		if(nickName.equals(member.getNickName())&&
				birthday.equals(member.getBirthdate())&&
				sex.equals(member.getSex())){
					return false;
		}
		return true;
	}
    
    /**
     *用户个人信息有改变上传至服务器,修改memberInfo表
     */
	private void upLoadService() {
		//对话框
		DialogHelper.showProgressDialog(mContext, resources.getString(R.string.changes_in_the));

		UpdMemberRequest user=new UpdMemberRequest();
		user.setVipCardNo(vipCardNo);
		user.setNickName(nickName);
		user.setBirthdate(birthday);
		user.setSex(sex);
		Lg.i(TAG, "上传服务器的请求参数: vipCardNo="+vipCardNo+"--nickName="+nickName+"--birthday="+birthday+"--sex="+sex);
        BaseService mBaseService=new BaseService(this);
		String url=FinalConstant.UPDATE_MEMBER_URL;
		String Json=AbJsonUtil.toJson(user);//把个人信息封装成json
		Lg.i(TAG, "将修改后的个人信息提交到服务器!");
		
		// The no-network path also goes through the handler so the progress dialog shown above is
		// closed.
		if (!CheckNetwork.isOpenNetwork(mContext)) {
			mhandler.sendEmptyMessage(NO_NETWORK);
		} else {
			// Callbacks only post messages to mhandler; all view and database work happens in
			// handleMessage.
			mBaseService.executePostRequest(url, Json, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					Lg.i(TAG, "statusCode="+statusCode+"\n content="+content);
					if (statusCode==200) {
						Lg.i(TAG, "连接服务器成功!~");
						// A non-200 code, a missing resultMessage or any status other than "0" all
						// end in Update_Failure.
						memberResponse = (MemberResponse) AbJsonUtil.fromJson(content, MemberResponse.class);
						resultStatus = memberResponse.getResultMessage();//得到返回的状态
						
						if(resultStatus != null){
							if(resultStatus.getStatus().equals("0")){		
								mhandler.sendEmptyMessage(Update_Success);
								Lg.i(TAG, "成功提交用户信息到服务器!");
							}else {
								mhandler.sendEmptyMessage(Update_Failure);
								Lg.i(TAG, "成功访问服务器,但是返回结果中:resultStatus.getStatus()=1");
							}
						}else {
							mhandler.sendEmptyMessage(Update_Failure);
						}
					}else {
						mhandler.sendEmptyMessage(Update_Failure);
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					mhandler.sendEmptyMessage(Update_Failure);
					Lg.i(TAG, "Throwable="+arg0 +"\n arg1="+arg1);
					Lg.i(TAG, "无法访问到服务器~");
				}
			});
			
		}
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there. Every
	 * message first closes the progress dialog.
	 */
	Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			DialogHelper.closeProgressDialog();
			switch (msg.what) {
			case Update_Failure:
				showReminderDialog();//对话框 提示用户更新失败
				MyToast.showShort(mContext, resources.getString(R.string.user_info_update_failure));
				break;
			case Update_Success:
				// The local database and Cfg change only after the server confirms, so a failed
				// upload leaves the stored values as they were.
				db.updateMemberInfo(vipCardNo, nickName, birthday, sex);
				Cfg.saveStr(mContext, "member_nickname", nickName);
				AppManager.getAppManager().finishActivity(SelfAccountManagerActivity.this);
				break;
			case NO_NETWORK:
				// Only a toast: the screen stays open and pressing back again repeats the
				// comparison and upload.
				MyToast.showShort(mContext, R.string.ERR004);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG:
			// Reset to now so the max date below blocks birthdays in the future.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					// Only updates the field and the view; nothing is saved until back is pressed.
					birthday = formattingDate(year, month, dayOfMonth);
					Lg.i(TAG, "用户选择的出生日期是:" + year + "年" + (month + 1) + "月 " + dayOfMonth + "日");
					BirthdayText.setText(birthday);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			Log.i(TAG, "当前时间为:"+c.getTimeInMillis());
			((DatePickerDialog) dialog).getDatePicker().setMaxDate( c.getTimeInMillis());
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * 时间转换
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @return
	 */
	private String formattingDate(int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are 0-based. For example, (1990, 2, 5) gives month 3 and "1990-03-05",
		// and (1990, 11, 25) gives "1990-12-25".
		int month = monthOfYear + 1;

		if (dayOfMonth <= 9) {
			if (month <= 9) {
				birthday = String.valueOf(year) + "-" + "0" + month + "-" + "0" + dayOfMonth;
			} else {
				birthday = String.valueOf(year) + "-" + month + "-" + "0" + dayOfMonth;
			}
		} else {

			if (month <= 9) {
				birthday = String.valueOf(year) + "-" + "0" + month + "-" + dayOfMonth;
			} else {
				birthday = String.valueOf(year) + "-" + month + "-" + dayOfMonth;
			}
		}
		// Also assigns the birthday field as a side effect, the same value onDateSet stores.
		return birthday;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Lg.i(TAG, "onActivityResult");
		switch (requestCode) {
		case 1://昵称修改页码传值回来
			// Result codes equal the request codes here. SettingGenderActivity answers with
			// setResult(FinalConstant.RESULT_GENDER, ...).
			if(resultCode == FinalConstant.RESULT_NICKNAME){
				// Only updates the view; the new nickname is saved when the user leaves.
				nick_nameText.setText(data.getStringExtra("nickname"));
				Lg.i(TAG, "昵称修改页传回修改后的昵称->nickname=="+data.getStringExtra("nickname"));
			}
			break;
		case 2://性别修改页传回
			if(resultCode == FinalConstant.RESULT_GENDER){
				String Sex = data.getStringExtra("gender");
				// Converts the returned code back to the display label, which infoChanged maps to
				// a code again; any other value leaves the gender text unchanged.
				if ("male".equals(Sex)) {
					genderText.setText(R.string.men);
				}else if ("female".equals(Sex)) {
					genderText.setText(R.string.women);
				}
				Lg.i(TAG, "性别修改页传回修改后的性别->gender=="+data.getStringExtra("gender"));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setAccountInfo() {
		Lg.i(TAG, "setAccountInfo() ");

		// With no stored member, the views keep their layout text.
		Member member = db.getUserListByVipCardNo(vipCardNo);
		if (member != null) {
			Lg.i(TAG, "从数据库拿出用户信息,并展示出来" +
					"member.getNickName()="+member.getNickName() +
					"member.getBirthdate()"+member.getBirthdate()+
					"member.getSex()="+member.getSex());
			if(member != null){
				nick_nameText.setText(member.getNickName());
				BirthdayText.setText(member.getBirthdate());
				// An empty stored sex clears the label; values other than "male" or "female" leave
				// the layout text.
				if(!"".equals(member.getSex())){
					if (member.getSex().equals("male")) {
						genderText.setText(R.string.men);
					}else if (member.getSex().equals("female")) {
						genderText.setText(R.string.women);
					}
				}else {
					genderText.setText("");
				}
			}
		}
	}
	
	 /**
     * 提示用户从新更新
     */
    protected void showReminderDialog() {
    	DialogHelper.showSaveDialog(mContext, resources.getString(R.string.helpful_hints), resources.getString(R.string.update_failure), new DialogHelper.CallBack(){
    		
			@Override
			public void onPressButton(int buttonIndex) {
				// Button 0 drops the edits and closes the screen; button 1 retries with the same
				// field values.
				if (buttonIndex == 0) {
					Lg.i(TAG, "取消");
					AppManager.getAppManager().finishActivity(SelfAccountManagerActivity.this);
				}else if(buttonIndex == 1){
					Lg.i(TAG, "保存");
					upLoadService();//保存上传
				}
			}
		});
    }
	
	private void settingTitile() {
		TextView title=(TextView) findViewById(R.id.title);
		// Assigns the field that setListener later uses.
		left=(LinearLayout) findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		title.setText(resources.getString(R.string.my_account));
		title.setVisibility(View.VISIBLE);
		
	}
}
