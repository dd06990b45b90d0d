/*
 * Hosts the app's main screen. A bottom radio group switches among news, history, scan and self
 * fragments in one container, and a static handler lets fragments ask for other screens: trace,
 * goods detail, enterprise, upstream, image cutting and scan. Each switch looks up a fragment by
 * its tag, creates one if none is registered, replaces the container content and usually records
 * it in currentFragment. The back-key handler reads currentFragment to pick the previous screen.
 * onCreate clears a working folder, checks for updates when online, builds the tabs and only then
 * creates the handler. Picked images come back through onActivityResult, are resolved to a file
 * path and routed to the cutting fragment.
 */
package com.lorrivex.sp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.CompanyDetailRequest;
import com.lorrivex.sp.bean.GoodsResultData;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.FileUtils;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.common.utils.UpdateManager;
import com.lorrivex.sp.fragment.CutImageFragment;
import com.lorrivex.sp.fragment.EnterpriseMessageFragment;
import com.lorrivex.sp.fragment.GoodDetailedFragment;
import com.lorrivex.sp.fragment.HistoryFragment;
import com.lorrivex.sp.fragment.NewsMainFragment;
import com.lorrivex.sp.fragment.ScanFragment;
import com.lorrivex.sp.fragment.SelfFragment;
import com.lorrivex.sp.fragment.TraceFragment;
import com.lorrivex.sp.fragment.UpstreamEnterpriseMessageFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity{
	/**
	 * Cached fragment references. Each navigation method refreshes its own field from the fragment
	 * manager by tag, so a field may point at a fragment that is no longer in the container.
	 */
	private CutImageFragment mCutImageFragment;
	private ScanFragment mScanFragment;
	private HistoryFragment mHistoryFragment;
	private SelfFragment mSelfFragment;
	private GoodDetailedFragment mDetailedFragment;
	private TraceFragment mTraceFragment;
	private EnterpriseMessageFragment mEnterpriseMessageFragment;
	private NewsMainFragment mainFragment;
	private UpstreamEnterpriseMessageFragment mUpstreamEnterpriseMessageFragment;
	private RadioGroup bottomRG;
	private RadioButton newsRB,historyRB,scanRB ;
	private FrameLayout mFrameLayout;
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager mFragmentManager;
	
	/**
	 * Tags under which fragments are added to the container; a lookup by tag decides whether an
	 * existing instance is reused or a new one is created.
	 */
	private final String NEWS="news";
	private final String HISTORY="history";
	private final String SCAN="scan";
	private final String ENTERPRISEMESSAGE="enterprisemessage";
	private final String COMPLAINTS="complaints";
	private final String SELF="self";
	private final String CUTIMAGE="cutimage";
	private final String GOOD_DETAILED="good_detailed";
	private final String TRACE_GOODS="trace_goods";
	private final String MAINNEWS="mainnews";
	private final String UPSTREAM="upstream";
	
	/**
	 * Static reference to the latest created activity. The static uri2filePath uses it for its
	 * content resolver, and onKeyDown uses it to read saved config.
	 */
	public static Context mContext;
	/**
	 * Static so fragments can reach it through getHandler; it is assigned at the end of onCreate.
	 */
	private static ControHandler mControHandler;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast.
	 */
	private long time;
	/**
	 * Path of the last picked image, set by getSelectDirFromIntent and read through
	 * getselectFileDir; it is empty when the URI could not be resolved.
	 */
	private String selectFileDir;
	/**
	 * The fragment last placed by the navigation methods. onKeyDown compares it by identity with
	 * the cached fields to choose where back leads.
	 */
	private BaseFragment currentFragment;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("dxf","--MainActiity--onRestart()"+scanRB.isChecked());
		if(currentFragment == mScanFragment && scanRB.isChecked()){
			Log.d("dxf","--MainActiity--onRestart()--ture");
			mFrameLayout.removeAllViews();
			mScanFragment = new ScanFragment();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
			mFragmentTransaction.replace(R.id.center_fragmnt, mScanFragment,SCAN);
			mFragmentTransaction.remove(mFragmentManager.findFragmentByTag(SCAN));
			// commitAllowingStateLoss lets the commit run even after the activity state was saved,
			// where commit would throw; the change may then be lost on restore.
			mFragmentTransaction.commitAllowingStateLoss();	
			currentFragment = mScanFragment;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext=this;
		// Removes the app's working folder on external storage at every launch, contents included.
		String zsaPath = FileUtils.getSDPath()+"/zhongshian";
		deleteFiles(zsaPath);
		if (CheckNetwork.isNetworkConnected(this)) {		
			UpdateManager UpdateManager=new UpdateManager(this);
			UpdateManager.checkUpdateInfo(false);
		}
		mFragmentManager=MainActivity.this.getSupportFragmentManager();
		initBottomTab();
		mControHandler = new ControHandler();
	}
	
	/**
	 * Deletes a directory tree depth first: each child directory is emptied by recursion before
	 * the child itself is deleted. The given directory is deleted only if it ends up empty, since
	 * File.delete fails on a non-empty directory. A missing path or a plain file is left alone.
	 */
	private void deleteFiles(String filepath){
		File file = new File(filepath);
		if(!(file.isDirectory() && file.exists()))
			return;
		if(file.listFiles().length==0){
			file.delete();
			return;
		}
		File[] delfile = file.listFiles();
		int i = file.listFiles().length;
		for(int j=0;j<i;j++){
			if(delfile[j].isDirectory())
				deleteFiles(delfile[j].getAbsolutePath());
			delfile[j].delete();
		}
		if(file.listFiles().length==0)
			file.delete();
	}
	
	/**
	 * The listener must be installed before performClick, so that checking the news button loads
	 * the first screen.
	 */
	private void initBottomTab(){
		mFrameLayout=(FrameLayout) findViewById(R.id.center_fragmnt);
		bottomRG=(RadioGroup) findViewById(R.id.buttom_rg);
		newsRB=(RadioButton) findViewById(R.id.news_rb);
		historyRB=(RadioButton) findViewById(R.id.history_rb);
		scanRB=(RadioButton) findViewById(R.id.scan_rb);
		
		bottomRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab change reuses a fragment found by tag or creates one, replaces the
				// container and records it as currentFragment. An unknown id commits an empty
				// transaction.
				mFragmentTransaction = mFragmentManager.beginTransaction();
					switch (checkedId){
					case R.id.news_rb:
						mainFragment = (NewsMainFragment)mFragmentManager
							.findFragmentByTag(MAINNEWS);
						if(mainFragment==null)
							mainFragment = new NewsMainFragment();						
						mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
						// This tab places a fresh instance built from the class name rather than
						// the fragment found or created above, so currentFragment holds a
						// different instance from the one in the container.
						mFragmentTransaction.replace(R.id.center_fragmnt, Fragment.instantiate(MainActivity.this,mainFragment.getClass().getName()), MAINNEWS);
						currentFragment = mainFragment;
						break;
					case R.id.history_rb:
						mHistoryFragment = (HistoryFragment)mFragmentManager
									.findFragmentByTag(HISTORY);
						if(mHistoryFragment==null)
							mHistoryFragment = new HistoryFragment();
						mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
						mFragmentTransaction.replace(R.id.center_fragmnt, mHistoryFragment,HISTORY);
						currentFragment = mHistoryFragment;
						break;
					case R.id.scan_rb:
						mScanFragment = (ScanFragment)mFragmentManager
									.findFragmentByTag(SCAN);
						if(mScanFragment==null)
							mScanFragment = new ScanFragment();
						mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
						mFragmentTransaction.replace(R.id.center_fragmnt,mScanFragment,SCAN);
						currentFragment = mScanFragment;
						break;
					case R.id.self_rb:
						mSelfFragment = (SelfFragment)mFragmentManager
							.findFragmentByTag(SELF);
						if(mSelfFragment==null)
							mSelfFragment = new SelfFragment();
						mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
						mFragmentTransaction.replace(R.id.center_fragmnt,mSelfFragment,SELF);
						currentFragment = mSelfFragment;
						break;
					default:
						break;
					}
					mFragmentTransaction.commitAllowingStateLoss();
			}
		});
		newsRB.performClick();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Lg.d("dxf","--onActivityResult--requestCode:"+requestCode+" resultCode:"+resultCode);
		if (resultCode == RESULT_OK) {
			if (requestCode == 11) {
				Lg.d("wyy","requestCode == HISTORY_REQUEST_CODE");
			} else if (requestCode == FinalConstant.IMAGE_CODE) {
				getSelectDirFromIntent(intent,FinalConstant.IMAGE_CODE);
			} else if (requestCode == 15) {
				getSelectDirFromIntent(intent,15);
			}
		}
	}
	
	/**
	 * Opens and decodes the picked image once and discards the bitmap, then resolves the URI with
	 * uri2filePath into selectFileDir. If opening or decoding throws IOException, it is only
	 * logged and the path lookup still runs. For IMAGE_CODE a non-empty path posts a message, so
	 * the switch to the cutting fragment runs on a later pass of the main loop rather than inside
	 * this callback.
	 */
	private void getSelectDirFromIntent(Intent intent,int imageCode) {
		Uri selectedImage = intent.getData();  
		ContentResolver cr = getContentResolver();
		try {
			InputStream in = cr.openInputStream(selectedImage);
			BitmapFactory.decodeStream(in);
			if (in != null)
				in.close();
		} catch (IOException e) {
			Log.e("Exception", e.getMessage(),e);
		} 
		selectFileDir = uri2filePath(selectedImage);
		Lg.d("dxf", "selectFileDir "+selectFileDir);
		if(imageCode == FinalConstant.IMAGE_CODE){
			if(selectFileDir!=null && selectFileDir.length()>0)
				// open the image cutting screen
				mControHandler.sendEmptyMessage(FinalConstant.handler_toCutImageFragMent);
		}
	}
	
	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column. Returns "" when
	 * no row, no DATA column or no image id ("image:42") is found.
	 */
	public static  String uri2filePath(Uri uri)  
	{  
		String path="";
		boolean kitKat = Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT;
		// From API 19 on, a document URI is resolved through its document id. Any other URI is
		// queried directly for its DATA column.
		if(kitKat && DocumentsContract.isDocumentUri(mContext, uri))
		{
			String wholeID = DocumentsContract.getDocumentId(uri);
			// 使用':'分割; only "image:<id>" names a row of the images table
			String[] split = wholeID.split(":");
			if (split.length < 2 || !"image".equals(split[0]))
				return path;
			String id = split[1];
			String[] column = { MediaStore.Images.Media.DATA }; 

			// where id=?
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
					column, sel, new String[]{ id }, null); 
			// The DATA value is read only if the query returns a row; otherwise path stays empty.
			int columnIndex = cursor.getColumnIndex(column[0]); 

			if (cursor.moveToFirst()) { 
				path = cursor.getString(columnIndex); 
			} 
			cursor.close();
		}
		else
		{
			String[] projection = { MediaStore.Images.Media.DATA };  
			Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null,null);    
			// A null cursor also leaves the path empty.
			if (cursor != null) {
				int column_index= cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
				if (column_index >= 0 && cursor.moveToFirst())
					path = cursor.getString(column_index);  
				cursor.close();
			}
		}
		return path;  
	}
	
	/**
	 * Returns the path stored by the latest pick, or null before any pick.
	 */
	public String getselectFileDir() {
		return this.selectFileDir;
	}
	/**
	 * Created on the main thread in onCreate, it turns message codes sent by fragments into screen
	 * switches. For the trace, goods-info, enterprise and upstream codes, msg.obj is cast to
	 * GoodsResultData or CompanyDetailRequest, so the sender must put that type there.
	 */
	public class ControHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int key = msg.what;
			switch(key){ 
			case FinalConstant.handler_toCutImageFragMent:
				toCutImageFragment();
				break;
			case FinalConstant.handler_toScanFragMent:
				toScanFragment();
				break;
			case FinalConstant.handler_TracetoScanFragMent:
				toTracetoScanFragment();
				break;
			case FinalConstant.handler_ScantoTraceFragMent:
				GoodsResultData goodsResultData = (GoodsResultData)msg.obj;
				scantoTrace(goodsResultData);
				break;
			case FinalConstant.handler_TracetoGoodsInfoFragMent:
				GoodsResultData goodsResultData_traceToGoodsInfo = (GoodsResultData)msg.obj;
				traceToGoodsInfo(goodsResultData_traceToGoodsInfo);
				break;
			case FinalConstant.handler_EnterpriseMessageFragMent:
				CompanyDetailRequest mCompanyDetailRequest = (CompanyDetailRequest)msg.obj;
				toEnterpriseMessageFragment(mCompanyDetailRequest);
				break;
			// Leads to the same scan screen as handler_toScanFragMent.
			case FinalConstant.handler_traceToScanFragment1:
				toScanFragment();
				break;
			case FinalConstant.handler_traceToUpstreamFragment1:
				CompanyDetailRequest upCompanyDetailRequest = (CompanyDetailRequest)msg.obj;
				toUpstreamFragment(upCompanyDetailRequest);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Shows the history fragment, reusing the one under HISTORY if present. Back from the trace
	 * screen uses it when the saved flag is not SCAN_TRACE.
	 */
	public void toTracetoScanFragment(){
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mHistoryFragment = (HistoryFragment)mFragmentManager
				.findFragmentByTag(HISTORY);
		if(mHistoryFragment==null)
			mHistoryFragment = new HistoryFragment();
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		mFragmentTransaction.replace(R.id.center_fragmnt, mHistoryFragment,HISTORY);
		mFragmentTransaction.commitAllowingStateLoss();
		currentFragment = mHistoryFragment;
	}
	/**
	 * Hands the cutting fragment the scan fragment's decode handler, so mScanFragment must already
	 * be set by an earlier visit to scan. No transition is set and currentFragment is left
	 * unchanged, so back handling still sees the previous screen.
	 */
	public void toCutImageFragment(){
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mCutImageFragment = (CutImageFragment)mFragmentManager
				.findFragmentByTag(CUTIMAGE);
		Log.d("wyy","CutImageFragment null :"+(mCutImageFragment==null));
		if(mCutImageFragment==null)
			mCutImageFragment = new CutImageFragment();
		mCutImageFragment.setDecodeHander(mScanFragment.getDecodeHander());
		mFragmentTransaction.replace(R.id.center_fragmnt, mCutImageFragment,CUTIMAGE);
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Used by the handler and by back from the trace screen when the saved flag is SCAN_TRACE.
	 */
	public void toScanFragment(){
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mScanFragment = (ScanFragment)mFragmentManager
				.findFragmentByTag(SCAN);
		if(mScanFragment==null)
			mScanFragment = new ScanFragment();
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		mFragmentTransaction.replace(R.id.center_fragmnt,mScanFragment,SCAN);
		mFragmentTransaction.commitAllowingStateLoss();
		currentFragment = mScanFragment;
	}
	
	/**
	 * The request reaches only a newly created fragment. If one is already registered under
	 * UPSTREAM, it is reused as is and this request is not passed to it. Back from here goes to
	 * the trace screen through scantoTrace1.
	 */
	public void toUpstreamFragment(CompanyDetailRequest companyDetailRequest){
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mUpstreamEnterpriseMessageFragment = (UpstreamEnterpriseMessageFragment)mFragmentManager
				.findFragmentByTag(UPSTREAM);
		if(mUpstreamEnterpriseMessageFragment==null)
			mUpstreamEnterpriseMessageFragment = new UpstreamEnterpriseMessageFragment(companyDetailRequest);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		mFragmentTransaction.replace(R.id.center_fragmnt,mUpstreamEnterpriseMessageFragment,UPSTREAM);
		mFragmentTransaction.commitAllowingStateLoss();
		currentFragment = mUpstreamEnterpriseMessageFragment;
	}
	
	/**
	 * Same reuse rule as toUpstreamFragment: an existing fragment under ENTERPRISEMESSAGE keeps
	 * its old request.
	 */
	public void toEnterpriseMessageFragment(CompanyDetailRequest companyDetailRequest){
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mEnterpriseMessageFragment = (EnterpriseMessageFragment)mFragmentManager
				.findFragmentByTag(ENTERPRISEMESSAGE);
		if(mEnterpriseMessageFragment==null)
			mEnterpriseMessageFragment = new EnterpriseMessageFragment(companyDetailRequest);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		mFragmentTransaction.replace(R.id.center_fragmnt,mEnterpriseMessageFragment,ENTERPRISEMESSAGE);
		mFragmentTransaction.commitAllowingStateLoss();
		currentFragment = mEnterpriseMessageFragment;
	}
	
	/**
	 * Hides the bottom tabs before showing the trace screen. The goods data is given only to a
	 * newly created TraceFragment.
	 */
	public void scantoTrace(GoodsResultData goodsResultData){
		if (bottomRG != null) {
			bottomRG.setVisibility(View.GONE);
		}
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mTraceFragment = (TraceFragment)mFragmentManager
				.findFragmentByTag(TRACE_GOODS);
		if(mTraceFragment==null)
			mTraceFragment = new TraceFragment(goodsResultData);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		mFragmentTransaction.replace(R.id.center_fragmnt,mTraceFragment,TRACE_GOODS);
		mFragmentTransaction.commitAllowingStateLoss();
		currentFragment = mTraceFragment;
	}
	
	/**
	 * Back target for the detail, enterprise and upstream screens. It returns to the fragment
	 * under TRACE_GOODS, or to a new one built without goods data if none is registered.
	 */
	public void scantoTrace1(){
		if (bottomRG != null) {
			bottomRG.setVisibility(View.GONE);
		}
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mTraceFragment = (TraceFragment)mFragmentManager
				.findFragmentByTag(TRACE_GOODS);
		if(mTraceFragment==null)
			mTraceFragment = new TraceFragment();
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		mFragmentTransaction.replace(R.id.center_fragmnt,mTraceFragment,TRACE_GOODS);
		mFragmentTransaction.commitAllowingStateLoss();
		currentFragment = mTraceFragment;
	}
	
	/**
	 * Hides the tabs and shows goods details. The data is given only to a newly created fragment;
	 * one already under GOOD_DETAILED is reused unchanged.
	 */
	public void traceToGoodsInfo(GoodsResultData goodsResultData){
		if (bottomRG != null) {
			bottomRG.setVisibility(View.GONE);
		}
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mDetailedFragment = (GoodDetailedFragment)mFragmentManager
				.findFragmentByTag(GOOD_DETAILED);
		if(mDetailedFragment==null)
			mDetailedFragment = new GoodDetailedFragment(goodsResultData);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);  
		mFragmentTransaction.replace(R.id.center_fragmnt,mDetailedFragment,GOOD_DETAILED);
		mFragmentTransaction.commitAllowingStateLoss();
		currentFragment = mDetailedFragment;
	}
	/**
	 * Returns null until onCreate has run, so callers must check the result.
	 */
	public static ControHandler getHandler(){
		if(mControHandler == null)
			return null;
		return mControHandler;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (NewsMainFragment.mPopupWindow != null
					&& NewsMainFragment.mPopupWindow.isShowing()) {
				NewsMainFragment.mPopupWindow.dismiss();
				return false;
			} 
			 if (SelfFragment.selfPopupWindow != null && SelfFragment.selfPopupWindow.isShowing()) {
				 SelfFragment.selfPopupWindow.dismiss();
				return false;
			 }
			 if(historyRB.isChecked()&&mHistoryFragment!=null&&mHistoryFragment.isCancelFlag()){
				mHistoryFragment.cancel();
				return false;
			 }
			 if (currentFragment!=null&&currentFragment ==mDetailedFragment){
				 // The detail fragment's static list is cleared before returning to the trace
				 // screen.
				 GoodDetailedFragment.listComplex = null;
				 scantoTrace1();
			 }else if(currentFragment!=null&&currentFragment ==mTraceFragment){
				// The flag saved under FinalConstant.FLAG decides where back leads from the trace
				// screen. SCAN_TRACE returns to scan; any other value, including the empty
				// default, returns to history.
				String flag = Cfg.loadStr(mContext,FinalConstant.FLAG, "");
				if(FinalConstant.SCAN_TRACE.equals(flag)){
					toScanFragment();
				}else{
					toTracetoScanFragment();
				}
			}else if(currentFragment!=null&&currentFragment ==mEnterpriseMessageFragment){
				EnterpriseMessageFragment.listQualification = null;
				scantoTrace1();
			}else if(currentFragment!=null&&currentFragment ==mUpstreamEnterpriseMessageFragment){
				scantoTrace1();
			}else {
				// The first press only shows a toast and records the time; a second press within
				// 2000 ms exits.
				if ((System.currentTimeMillis() - time) > 2000) {
					String exitApp = getResources().getString(R.string.exit_app);  
					MyToast.showLong(this,exitApp);
					time = System.currentTimeMillis();
				} else {
					 AppManager.getAppManager().AppExit(getApplicationContext()); 
				}
			}
			return false;
		}
		return false;
	}
}
