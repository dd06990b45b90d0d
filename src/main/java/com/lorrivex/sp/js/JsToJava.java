/*
 * Bridges JavaScript in a WebView to native actions of its TraceInfoActivity: page flags, closing
 * the activity, member data as JSON, an image picker, clipboard copy, system settings and a share
 * dialog. Each @JavascriptInterface method can be called from page script once an instance is
 * registered. Instance methods rely on the title and activity given to the constructor. The two
 * static flags are shared by every instance.
 */
package com.lorrivex.sp.js;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ab.util.AbJsonUtil;
import com.lorrivex.sp.R;
import com.lorrivex.sp.TraceInfoActivity;
import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.Cfg;

/**
 * 功能：JS和Java相互调用类
 */
public class JsToJava {
	
	/**
	 * Set only by sendInfo, which stores whatever boolean the page passes.
	 */
	public static boolean goingBack = false;
	/**
	 * Starts false; setCloseDiabln sets it to true and setDiabln sets it back to false.
	 */
	public static boolean dialogOpen = false;
	
	@JavascriptInterface
	public void sendInfo(boolean flg) {
		goingBack = flg;
	}
	
	/**
	 * JS调用此方法将dialogOpen置为true
	 */
	@JavascriptInterface
	public void setCloseDiabln() {
		dialogOpen = true;
	}
	
	/**
	 * JS调用此方法将dialogOpen置为false
	 */
	@JavascriptInterface
	public void setDiabln() {
		dialogOpen = false;
	}
	
	private String title;
	private TraceInfoActivity  mContext;
	
	public JsToJava(String title,TraceInfoActivity context){
		this.title = title;
		this.mContext = context;
	}
	
	/**
	 * JS调用此方法结束此页面
	 */
	@JavascriptInterface
	public void back() {
		// Either branch finishes mContext through AppManager; title must be non-null, since equals
		// is called on it.
		if (title.equals(mContext.getResources().getString(R.string.goods_detailed))) {
			AppManager.getAppManager().finishActivity(mContext);
		} else {
			AppManager.getAppManager().finishActivity(mContext);
		}
	}
	
	/**
	 * JS调用此方法返回会员对象信息
	 */
	@JavascriptInterface
	public String getMember() {
		Member mem = new Member();
		// Each value falls back to an empty string, so a missing key gives an empty field rather
		// than null.
		String vipNo = Cfg.loadStr(mContext, "member_cardno", "");
		String nickName = Cfg.loadStr(mContext, "member_nickname", "");
		String vipType = Cfg.loadStr(mContext, "vietype", "");
		mem.setVipCardNo(vipNo);
		mem.setNickName(nickName);
		mem.setVipType(vipType);
		// Returned as a JSON string, since the page reads the result as text.
		return AbJsonUtil.toJson(mem);
	}
	
	/**
	 * JS调用此方法打开图片选择框
	 */
	@JavascriptInterface
	public String getPicturePath(String str) {
		Log.d("dxf", "--callback-" + str);
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		i.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			// The picked image arrives later in the activity's result callback under
			// FinalConstant.IMAGE_CODE. If no app can handle the chooser, the exception is only
			// printed.
			mContext.startActivityForResult(Intent.createChooser(i, mContext.getResources().getString(R.string.select_pictures)), FinalConstant.IMAGE_CODE);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
		// Always returns an empty string; the path itself comes through the activity result, not
		// from this call.
		return "";
	}
	
	/**
	 * JS调用此方法复制内容到粘贴板
	 */
	@JavascriptInterface
	public void putClipBoard(String content) {
		ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
		mClipboardManager.setText(content);
	}
	
	/**
	 * JS调用此方法打开网络设置
	 */
	@JavascriptInterface
	public void settingNetWork() {
		// Above API level 10 this opens the general settings screen; on 10 or below it opens
		// wireless settings.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			mContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
	
	/**
	 * JS调用此方法分享
	 */
	@JavascriptInterface
	public void share(String url,String content) 
	{
		Log.d("dxf", "--url--" + url + "--content--" + content);
		// 初始化SDK
		ShareSDK.initSDK(mContext);
		// The SDK is initialised before the dialog is built, and url is used as both the title
		// link and the site link.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		// title标题
		oks.setTitle(mContext.getResources().getString(R.string.company_namezsa));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(content);
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg");
		// site是分享此内容的网站名称
		oks.setSite(mContext.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(mContext);
	}
	
}
