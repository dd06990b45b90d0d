/*
 * Shows one company's details as a two-section pinned-header list: profile and property rows
 * first, then qualification certificates. Creating the view binds the widgets and, when online and
 * a request was passed in, posts the request as JSON behind a progress dialog. A successful reply
 * with status "0" rebuilds the static lists listBases and listQualification, then attaches
 * MyAdapter, which reads those lists directly. Section 0 collapses to five rows with show-more and
 * show-less toggle rows, and a certificate row opens an image pager. The back button asks
 * MainActivity's handler to switch screens.
 */
package com.lorrivex.sp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.ImagePagerActivity;
import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.adapter.SectionedBaseAdapter;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.CompanyDetailRequest;
import com.lorrivex.sp.bean.CompanyDetailResponse;
import com.lorrivex.sp.bean.CompanyInfo;
import com.lorrivex.sp.bean.CompanyPropertyInfo;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.ProfileVO;
import com.lorrivex.sp.bean.QualificationVO;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:EnterpriseMessageFragment
 *
 */
public class EnterpriseMessageFragment extends BaseFragment {
	
	//日志标记
	private final String TAG=EnterpriseMessageFragment.class.getSimpleName();
	
	//主页面Activity
	private MainActivity mActivity;
	
	//存放根View
	private View view;
	
	//资源文件
	private Resources resources;
	
	//错误提示布局
	private LinearLayout mLayout;
	
	//显示错误提示
	private TextView mTextView;
	
	//返回键
	private LinearLayout mBackLL;
	
	//标题
	private TextView mTitleTV;
	
	//ListView
	private PinnedHeaderListView mListView;
	
	//ListView适配器
	private MyAdapter myAdapter;
	
	//证书存放集合
	public static List<QualificationVO> listQualification;
	
	//实体类存放的集合
	public static List<CompanyPropertyInfo> listBases;
	
	/**
	 * 企业详细信息请求参数javabean
	 */
	private CompanyDetailRequest companyDetailRequest;
	
	/**
	 * 图片显示选项
	 */
	private DisplayImageOptions options = null;
	
	/**
	 * 无参构造
	 */
	public EnterpriseMessageFragment() {
		// With this constructor companyDetailRequest stays null, so initData sends no request,
		// shows no dialog and never attaches an adapter, which leaves the list empty.
		super();
	}

	/**
	 * 带请求参数的构造
	 * @param companyDetailRequest :企业信息的请求参数javabean
	 */
	public EnterpriseMessageFragment(CompanyDetailRequest companyDetailRequest) {
		super();
		// The same object is kept and later changed by requestCompanyDetailed, which sets its data
		// type before it is serialized.
		this.companyDetailRequest=companyDetailRequest;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The options are built once per fragment. Loading, empty-URI and failed certificate
		// images all show the fail_qua drawable, and loaded images are cached in memory and on
		// disc.
		super.onCreate(savedInstanceState);
		//图片异步加载
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.fail_qua)
		.showImageForEmptyUri(R.drawable.fail_qua)
		.showImageOnFail(R.drawable.fail_qua).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast below requires a MainActivity host; any other activity throws
		// ClassCastException here.
		view = inflater.inflate(R.layout.fragment_enterprise_message, container, false);
		//获取当前Activity对象
		mActivity=(MainActivity) getActivity();
		resources=mActivity.getResources();
		// initView ends by calling initData, so every recreation of the view sends the request
		// again.
		initView();
		return view;
	}
	
	/**
	 * 检查网络后请求企业信息,无网络时显示错误提示
	 */
	private void initData() {
		// Offline, the error layout replaces the list and no adapter is set. Online without a
		// request, neither happens.
		if(CheckNetwork.isNetworkConnected(mActivity)){
			if(companyDetailRequest!=null){
				//显示进度条
				DialogHelper.showProgressDialog(mActivity, resources.getString(R.string.is_access_to_enterprise_information));
				
				// The progress dialog opened above is closed in both onSuccess and onFailure.
				requestCompanyDetailed(companyDetailRequest);
			}
		}else{
			MyToast.showShort(mActivity, R.string.ERR004);
			
			mLayout.setVisibility(View.VISIBLE);
			
			mTextView.setText(resources.getString(R.string.no_enterprise_information));
			
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 企业基本信息请求方法
	 * @param companyInfoRequest
	 */
	private void requestCompanyDetailed(CompanyDetailRequest companyInfoRequest) {
		
		//请求地址
		String url=FinalConstant.TRACE_COMPANYBASEINFO;
		
		//执行post请求对象
		BaseService baseService=new BaseService(mActivity);
		
		//区分标志
		companyInfoRequest.setDataType("5");
		
		//转换参数
		String postData = AbJsonUtil.toJson(companyInfoRequest);
		
		Lg.d(TAG, "--请求企业基本信息参数--"+postData+"---请求企业基本信息url---"+url);
		
		baseService.executePostRequest(url, postData, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, String data) {
				super.onSuccess(statusCode, data);
				// Only HTTP 200 is parsed. If parsing yields null, no toast is shown and only the
				// dialog is closed. A null status object shows ERR005, and a status other than "0"
				// or missing result data shows ERROR_NONE_COMPANYINFO.
				if(statusCode==200){
					Lg.d(TAG, "--请求企业基本信息结果值--"+data);
					
					//返回结果集
					CompanyDetailResponse companyDetailResponse = AbJsonUtil.fromJson(data, CompanyDetailResponse.class);
					if(companyDetailResponse!=null){
						//返回消息
						MessageStatus messageStatus = companyDetailResponse.getResultMessage();
						//取值
						if(messageStatus!=null){
							if("0".equals(messageStatus.getStatus())){
								//返回数据
								CompanyInfo mCompanyInfo = companyDetailResponse.getResultData();
								//非空判断,赋值
								if(mCompanyInfo!=null){
									// This is the only route to initJson and therefore to
									// initAdapter. Every other branch leaves the list without an
									// adapter.
									initJson(mCompanyInfo);
								}else{
									MyToast.showShort(mActivity, R.string.ERROR_NONE_COMPANYINFO);
								}
							}else{
								MyToast.showShort(mActivity, R.string.ERROR_NONE_COMPANYINFO);
							}
						}else{
							MyToast.showShort(mActivity, R.string.ERR005);
						}
					}
				}else{
					MyToast.showShort(mActivity, R.string.ERR005);
				}
				
				//关闭进度条
				DialogHelper.closeProgressDialog();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// Network failures log the throwable and response text, then show the same ERR005
				// toast as a non-200 reply.
				Lg.d(TAG, "--Throwable--"+arg0+"--JSONObject--"+arg1);
				
				MyToast.showShort(mActivity, R.string.ERR005);
				
				//关闭进度条
				DialogHelper.closeProgressDialog();
			}
			
		});
	}
	
	/**
	 * 获取控件方法
	 */
	private void initView(){
		mListView=(PinnedHeaderListView)view.findViewById(R.id.enterprise_message_listview);
		//设置ListView拉伸无效果
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		mLayout=(LinearLayout)view.findViewById(R.id.enterprise_message_error);
		mTextView=(TextView)view.findViewById(R.id.enterprise_error_text);
		
		mBackLL=(LinearLayout)view.findViewById(R.id.left);
		mTitleTV=(TextView)view.findViewById(R.id.title);
		
		mBackLL.setVisibility(View.VISIBLE);
		mTitleTV.setVisibility(View.VISIBLE);
		
		mTitleTV.setText(getResources().getString(R.string.company_info));
		
		//返回按钮
		mBackLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only listQualification is reset to an empty list before leaving. listBases keeps
				// the last company's rows.
				listQualification=new ArrayList<QualificationVO>();
				
				// The message sent to MainActivity carries TraceFragment.goodsResultData as its
				// obj.
				fragmentCallActivity(FinalConstant.handler_ScantoTraceFragMent);
			}
		});
		
		//初始化数据
		initData();
	}
	
	/**
	 * 碎片页面调用main页面封装的方法,handler更新UI
	 * @param whatNumber :若要更新的碎片页面handler,则发给其whatNumber
	 */
	public void fragmentCallActivity(int whatNumber) {
		//handler处理器
		MainActivity.ControHandler mHandler = MainActivity.getHandler();
		// If MainActivity has no handler, the message is dropped and the back press does nothing.
		if(mHandler!=null){
			//封装消息
			Message message=Message.obtain(mHandler,whatNumber,TraceFragment.goodsResultData);
			//发送消息
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化ListView,为其添加适配器
	 */
	private void initAdapter(){
		
		/**
		 * ListView的自定义适配器
		 */
        myAdapter=new MyAdapter(mActivity);
        // An invisible blank view is added as a list header before setAdapter. Each call to
        // initAdapter adds one more header.
        View v=new View(mActivity);
        v.setVisibility(View.INVISIBLE);
		mListView.addHeaderView(v);
		mListView.setAdapter(myAdapter);
	}
	
	/**
	 * 添加企业页面的Json中的Profile里面的值
	 * @param mCompanyInfo :CompanyInfo对象
	 * @param mBase :CompanyPropertyInfo对象
	 */
	private void addCompanyBaseInfo(CompanyInfo mCompanyInfo,CompanyPropertyInfo mBase){
		
		// This local variable shadows the resources field, although both come from mActivity.
		Resources resources = mActivity.getResources();
		
		//公司名称
		if(!TextUtils.isEmpty(mCompanyInfo.getName())){
			// Reassigning the parameter does not affect the caller's variable. Rows are appended
			// in a fixed order: name, address, telephone, fax, website, profile text.
			// TextUtils.isEmpty skips both null and empty values.
			mBase=new CompanyPropertyInfo();
			mBase.setPropertyKey(resources.getString(R.string.company_name));
			mBase.setPropertyValue(mCompanyInfo.getName());
			listBases.add(mBase);
		}
		
		//公司介绍对象
		ProfileVO profileVO = mCompanyInfo.getProfile();
		// Without a profile object, only the name row, if any, is added.
		if(profileVO!=null){
			//公司地址
			if(!TextUtils.isEmpty(profileVO.getAdress())){
				mBase=new CompanyPropertyInfo();
				mBase.setPropertyKey(resources.getString(R.string.company_address));
				mBase.setPropertyValue(profileVO.getAdress());
				listBases.add(mBase);
			}
			
			//公司固定电话
			if(!TextUtils.isEmpty(profileVO.getTelephone())){
				mBase=new CompanyPropertyInfo();
				mBase.setPropertyKey(resources.getString(R.string.company_telephone));
				mBase.setPropertyValue(profileVO.getTelephone());
				listBases.add(mBase);
			}
			
			//公司传真号码
			if(!TextUtils.isEmpty(profileVO.getFaxNumber())){
				mBase=new CompanyPropertyInfo();
				mBase.setPropertyKey(resources.getString(R.string.company_faxnumber));
				mBase.setPropertyValue(profileVO.getFaxNumber());
				listBases.add(mBase);
			}
			
			//公司网站地址
			if(!TextUtils.isEmpty(profileVO.getWebsite())){
				mBase=new CompanyPropertyInfo();
				mBase.setPropertyKey(resources.getString(R.string.company_website));
				mBase.setPropertyValue(profileVO.getWebsite());
				listBases.add(mBase);
			}
			
			//公司其他介绍
			if(!TextUtils.isEmpty(profileVO.getProfile())){
				mBase=new CompanyPropertyInfo();
				mBase.setPropertyKey(resources.getString(R.string.company_introduce));
				mBase.setPropertyValue(profileVO.getProfile());
				listBases.add(mBase);
			}
		}
	}
	
	/**
	 * 添加CompanyInfo中的propertyInfoList中的值
	 * @param propertyInfoList :List<CompanyPropertyInfo>
	 * @param mBase :CompanyPropertyInfo对象
	 */
	private void addCompanyOtherPropertyInfo(List<CompanyPropertyInfo> propertyInfoList,CompanyPropertyInfo mBase){
		// Each entry is copied into a new object and added only when both key and value are
		// non-empty. For example, three entries with one blank value add two rows after the
		// profile rows.
		if(propertyInfoList!=null&&propertyInfoList.size()>0){
			for (CompanyPropertyInfo mCompanyPropertyInfo : propertyInfoList) {
				mBase=new CompanyPropertyInfo();
				if(!TextUtils.isEmpty(mCompanyPropertyInfo.getPropertyKey())&&!TextUtils.isEmpty(mCompanyPropertyInfo.getPropertyValue())){
					mBase.setPropertyKey(mCompanyPropertyInfo.getPropertyKey());
					mBase.setPropertyValue(mCompanyPropertyInfo.getPropertyValue());
					listBases.add(mBase);
				}
			}
		}
	}
	
	/**
	 * 添加资质
	 * @param lstQualification :证书集合
	 * @param mQualificationVO :QualificationVO对象
	 */
	private void addQualification(List<QualificationVO> lstQualification,QualificationVO mQualificationVO){
		// Only the name must be non-empty. The image fields are copied as they are, even when
		// empty. Entries go into the list that initJson has just replaced.
		if(lstQualification!=null&&lstQualification.size()>0){
			for (QualificationVO qualificationVO : lstQualification) {
				mQualificationVO=new QualificationVO();
				if(!TextUtils.isEmpty(qualificationVO.getName())){
					mQualificationVO.setName(qualificationVO.getName());
					mQualificationVO.setImgOrigin(qualificationVO.getImgOrigin());
					mQualificationVO.setImgFullUrlByOrigin(qualificationVO.getImgFullUrlByOrigin());
					listQualification.add(mQualificationVO);
				}
			}
		}
	}
	
	/**
	 * 将企业信息整理为列表数据并初始化适配器
	 */
	private void initJson(CompanyInfo mCompanyInfo){
		
		// listBases is replaced here, so rows from an earlier company are dropped rather than
		// merged.
		if(mCompanyInfo!=null){
			//外层实体类对象
			CompanyPropertyInfo mBase=null;
			
			//初始化list
			listBases = new ArrayList<CompanyPropertyInfo>();
		
			/**
			 * 公司介绍
			 */
			addCompanyBaseInfo(mCompanyInfo, mBase);
			
			/**
			 * 公司其他属性
			 */
			List<CompanyPropertyInfo> propertyInfoList = mCompanyInfo.getPropertyInfoList();
			if(propertyInfoList!=null&&propertyInfoList.size()>0){
				addCompanyOtherPropertyInfo(propertyInfoList, mBase);
			}
			
			/**
			 * 资质
			 */
			List<QualificationVO> lstQualification = mCompanyInfo.getLstQualification();
			// Rebuilt on every response, so a company without qualifications shows none.
			listQualification=new ArrayList<QualificationVO>();
			// A null or empty qualification list leaves listQualification empty, so section 1
			// shows only its header.
			if(lstQualification!=null&&lstQualification.size()>0){
				QualificationVO mQualificationVO=null;
				addQualification(lstQualification, mQualificationVO);
			}
		}
		
		// initAdapter runs even when mCompanyInfo is null, and it creates a new adapter each time,
		// which starts collapsed.
		initAdapter();
	}
	
	//ListView 的分组自定义适配器
	private class MyAdapter extends SectionedBaseAdapter {

	    private LayoutInflater mInflater;
	    /**
	     * Caches the last section 0 count computed by getCountForSection. Nothing in this class
	     * reads it back.
	     */
	    private int count=0;
	    /**
	     * False means section 0 is collapsed. The toggle rows flip it.
	     */
	    private boolean showmore=false;
		/**
		 * Number of base rows shown while collapsed. It is also the position of the show-more row.
		 */
		int default_size=5;

		public boolean isShowmore() {
			return showmore;
		}

		public void setShowmore(boolean showmore) {
			this.showmore = showmore;
		}

		public MyAdapter(Context c) {
	        mInflater = LayoutInflater.from(c);
	    }

	    @Override
	    public Object getItem(int section, int position) {
	        return null;
	    }

	    @Override
	    public long getItemId(int section, int position) {
	        return 0;
	    }

	    @Override
	    public int getSectionCount() {
	        // Both section headers are always shown, even when a section has no rows.
	        return 2;
	    }

	    @Override
	    public int getCountForSection(int section) {
	        // The extra row is the toggle. With 8 base rows, collapsed gives 5+1=6 (rows 0–4,
	        // show-more at 5) and expanded gives 8+1=9 (rows 0–7, show-less at 8). With 5 or fewer
	        // rows, the count is the list size and there is no toggle.
	        if (section == 0) {
	        	if(listBases.size()>default_size){
	        		if(showmore){
	        			count=listBases.size()+1;
	        		}else{
	        			count=default_size+1;
	        		}
	        		return count;
	        	}
	        	return count=listBases.size();
	        }
	        else if (section == 1) {
	        	// A null or empty list gives 0 rows.
	        	if(listQualification!=null&&listQualification.size()>0){
	        		return listQualification.size();
	        	}
	        } 
	        return 0;
	    }

	    @Override
	    public View getItemView(final int section,final int position, View convertView, ViewGroup parent) {
	        // convertView is ignored and every row is inflated fresh, so toggle rows and data rows
	        // never reuse each other's views.
	        View lessview = null;
	        
	        Lg.d(TAG, "section"+section);
	        if(section == 0){
	        	// This row is the toggle only in collapsed mode. In expanded mode, position
	        	// default_size is an ordinary data row.
	        	if(position==default_size&&!showmore){
	        		lessview=mInflater.inflate(R.layout.show_more, null);
	        		lessview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Invalidating the data set makes the list ask getCountForSection
							// again, so the count grows to size+1 with a show-less row.
							showmore=true;
							myAdapter.notifyDataSetInvalidated();
						}
					});
	        	}else if(position==listBases.size()&&showmore){
	        		lessview=mInflater.inflate(R.layout.show_less, null);
	        		lessview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showmore=false;
							myAdapter.notifyDataSetInvalidated();
						}
					});
	        	}else{
		        	lessview=mInflater.inflate(R.layout.fragment_enterprise_message_base_list_item, null);
		        	//存放公司信息名称
					TextView textName = (TextView) lessview.findViewById(R.id.enterprise_message_base_name);
					//存放公司信息具体内容
					TextView textContent=(TextView) lessview.findViewById(R.id.enterprise_message_base_content);
		        	lessview.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
		        		// Positions reaching here are below listBases.size(), because both toggle
		        		// positions are handled above.
		        		if(listBases.size()>0){
		        			// Keys and values are trimmed. Empty ones leave whatever text the
		        			// inflated layout already has.
		        			if(!TextUtils.isEmpty(listBases.get(position).getPropertyKey())){
		        				textName.setText(listBases.get(position).getPropertyKey().trim());
		        			}
		        			if(!TextUtils.isEmpty(listBases.get(position).getPropertyValue())){
		        				textContent.setText(listBases.get(position).getPropertyValue().trim());
		        			}
		        		}
	        	}
	        }else if(section == 1){
				// Section 1 positions index listQualification directly, starting at 0 for each
				// section.
				lessview = mInflater.inflate(R.layout.fragment_enterprise_message_qualification_list_iem, null);
				
				//存储证书图片,应用异步加载
				ImageView imageIco=(ImageView) lessview.findViewById(R.id.enterprise_message_qualification_company_ico);
				
				//存储证书名称
				TextView mTextContent=(TextView) lessview.findViewById(R.id.enterprise_message_qualification_certificate_name);
				//非空判断,设置值
				if(listQualification.size()>0){
					//证书名称
					if(!TextUtils.isEmpty(listQualification.get(position).getName())){
						mTextContent.setText(listQualification.get(position).getName().trim());
					}
					
					//证书图片
					if(!TextUtils.isEmpty(listQualification.get(position).getImgOrigin())){
						//异步加载图片
						ExitAplication.imageLoader.displayImage(listQualification.get(position).getImgOrigin(), imageIco, options);
					}
				}
				
				lessview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							// The row's position within section 1 and the whole certificate list
							// are passed to ImagePagerActivity, together with the value 215.
							ImagePagerActivity.actionStart(mActivity, position,215,listQualification);
					}
				});
	        }
				return lessview;
	    }
	    
	    /**
	     * View.setBackground needs API 16, and this annotation suppresses the lint warning for
	     * lower minimum levels.
	     */
	    @SuppressLint("NewApi")
		@Override
	    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
	       
	    	LinearLayout mLinearLayout = new LinearLayout(mActivity);
	    	// The height is 100 raw pixels, not density-independent pixels, so headers look
	    	// shorter on denser screens. The left padding below is also 40 raw pixels.
	    	AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
			mLinearLayout.setLayoutParams(layoutParams);
			mLinearLayout.setBackground(mActivity.getResources().getDrawable(R.color.trace_title_bg));
			mLinearLayout.setPadding(40, 0, 0, 0);
			mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			//用来显示小标题文字
			TextView tv = new TextView(mActivity);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CLIP_VERTICAL);
			tv.setTextColor(Color.parseColor("#202020"));
			mLinearLayout.addView(tv);
			// Section 0 gets the basic-information title. Every other section index gets the
			// qualification title.
			if (section==0) {
				tv.setText(resources.getString(R.string.basic_information));
			} else {
				tv.setText(resources.getString(R.string.qualification_information));
			}
	        return mLinearLayout;
	    }
	}
}
