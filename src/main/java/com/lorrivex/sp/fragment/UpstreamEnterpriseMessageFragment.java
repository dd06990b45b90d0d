/*
 * Shows the upstream traceability details for a company: the base properties first, then its
 * qualification certificates. When the view is created and the network is available, the stored
 * CompanyDetailRequest is posted as JSON. A successful reply is flattened into the two public
 * static lists, and a two-section pinned-header adapter is then attached that reads those lists
 * directly. Section 0 collapses to three rows with a show-more/show-less toggle row. Section 1
 * rows load certificate images and open an image pager when tapped. The back row sends a message
 * to MainActivity's handler.
 */
package com.lorrivex.sp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.lorrivex.sp.bean.CompanyPropertyInfo;
import com.lorrivex.sp.bean.GetUpperInfoResponse;
import com.lorrivex.sp.bean.GetUpperInfoResultData;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.QualityInfo;
import com.lorrivex.sp.bean.UpperPropertyInfo;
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
 * 上游溯源信息
 */
public class UpstreamEnterpriseMessageFragment extends BaseFragment {
	private final String TAG = "wyy";
	private MainActivity mActivity;
	private View view;

	private PinnedHeaderListView mListView;
	private MyAdapter myAdapter;

	private LinearLayout mLayout;
	private TextView mTextView;

	private LinearLayout mBackLL;
	private TextView mTitleTV;

	private View titleView;
	private View showmoreView;

	private CompanyDetailRequest companyDetailRequest;
	/**
	 * Static, so the lists are shared by every instance of this fragment. Each successful response
	 * assigns fresh lists before the adapter is built, and the adapter reads them on every count
	 * and row.
	 */
	public static List<UpperPropertyInfo> listUpstreamBases;
	public static List<QualityInfo> listUpstreamQualification;
	public static List<CompanyPropertyInfo> listBases;
	private Resources resources;

	/**
	 * With this constructor companyDetailRequest stays null. initData then sends no request, so no
	 * adapter is ever attached.
	 */
	public UpstreamEnterpriseMessageFragment() {
		super();
	}

	/**
	 * The request kept here is serialized and posted by requestUpstreamDetailed once the view
	 * exists.
	 */
	public UpstreamEnterpriseMessageFragment(
			CompanyDetailRequest companyDetailRequest) {
		super();
		this.companyDetailRequest = companyDetailRequest;
	}

	private DisplayImageOptions options = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One placeholder drawable serves for loading, an empty URI and a failed load. Images are
		// cached in memory and on disc, and the options are reused by every qualification row.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.fail_qua)
				.showImageForEmptyUri(R.drawable.fail_qua)
				.showImageOnFail(R.drawable.fail_qua).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_enterprise_message,
				container, false);
		// The host must be a MainActivity or this cast throws. The cached resources are used later
		// by initData and the section headers.
		mActivity = (MainActivity) getActivity();
		resources = mActivity.getResources();

		// initView ends by calling initData, so the network request starts as soon as the view is
		// created.
		initView();

		return view;
	}

	private void initData() {
		// When offline, the error panel shows the no-upstream text, the list is hidden, and no
		// request is made.
		if (!CheckNetwork.isNetworkConnected(mActivity)) {
			MyToast.showShort(mActivity, R.string.ERR004);
			mLayout.setVisibility(View.VISIBLE);
			mTextView
					.setText(resources.getString(R.string.no_the_upstream_information));
			mListView.setVisibility(View.GONE);
			return;
		}
		if (companyDetailRequest != null) {
			// Every callback path of the request closes this dialog, either at the end of
			// onSuccess or in onFailure.
			DialogHelper.showProgressDialog(mActivity, resources
					.getString(R.string.is_access_to_the_upstream_information));
			requestUpstreamDetailed(companyDetailRequest);
		} 
	}

	/**
	 * 请求上游企业基本信息
	 * 
	 * @param request
	 */
	@SuppressWarnings("deprecation")
	private void requestUpstreamDetailed(CompanyDetailRequest request) {
		String url = FinalConstant.TRACE_UPSTREAMINFO;
		BaseService baseService = new BaseService(mActivity);
		// The whole request bean becomes the JSON body of the POST.
		String parms = AbJsonUtil.toJson(request);
		Lg.d(TAG, "--请求上游基本信息参数--" + parms + "---请求上游基本信息url---" + url);
		baseService.executePostRequest(url, parms,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						// A 200 reply whose JSON cannot be parsed shows no toast and builds no
						// list; only the dialog is closed.
						if (statusCode == 200) {
							Lg.d(TAG, "--请求上游基本信息结果值--" + result);
							GetUpperInfoResponse response = AbJsonUtil
									.fromJson(result,
											GetUpperInfoResponse.class);
							if (response != null) {
								// status 为 "0" 表示有上游信息
								MessageStatus status = response
										.getResultMessage();
								if (status != null) {
									// Only status "0" with non-null resultData reaches
									// initUpstreamJson. Any other status, or missing data, shows
									// the no-upstream toast; a missing resultMessage shows ERR005
									// instead.
									if ("0".equals(status.getStatus())) {
										GetUpperInfoResultData resultData = response
												.getResultData();
										if (resultData != null) {
											initUpstreamJson(resultData);
										} else {
											MyToast.showShort(mActivity,
													R.string.ERROR_NONE_UPSTREAMFO);
										}
									} else {
										MyToast.showShort(mActivity,
												R.string.ERROR_NONE_UPSTREAMFO);
									}
								} else {
									MyToast.showShort(mActivity, R.string.ERR005);
								}
							}
						} else {
							MyToast.showShort(mActivity, R.string.ERR005);
						}
						// Reached on every branch above, so the progress dialog never stays open
						// after a reply.
						DialogHelper.closeProgressDialog();
					}

					@Override
					public void onFailure(Throwable e, String response) {
						// On a transport failure the list is never built, and the user only sees
						// the ERR005 toast.
						super.onFailure(e, response);
						Lg.d(TAG, "--Throwable--" + e + "--JSONObject--"
								+ response);
						MyToast.showShort(mActivity, R.string.ERR005);
						DialogHelper.closeProgressDialog();
					}

				});
	}

	private void initView() {
		mListView = (PinnedHeaderListView) view
				.findViewById(R.id.enterprise_message_listview);
		// Turns off the over-scroll glow and stretch at the list ends.
		mListView.setOverScrollMode(PinnedHeaderListView.OVER_SCROLL_NEVER);
		mLayout = (LinearLayout) view
				.findViewById(R.id.enterprise_message_error);
		mTextView = (TextView) view.findViewById(R.id.enterprise_error_text);

		mBackLL = (LinearLayout) view.findViewById(R.id.left);
		mTitleTV = (TextView) view.findViewById(R.id.title);
		// 显示返回、名称
		mBackLL.setVisibility(View.VISIBLE);
		mTitleTV.setVisibility(View.VISIBLE);
		mTitleTV.setText(getResources().getString(R.string.upstream_info));
		mBackLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks MainActivity to switch back to the trace screen; see fragmentCallActivity.
				fragmentCallActivity(FinalConstant.handler_ScantoTraceFragMent);
			}
		});

		initData();

	}

	// Fragment调用Acitivity里面方法
	public void fragmentCallActivity(int i) {
		// If the activity has not published a handler, nothing is sent and the back tap does
		// nothing.
		MainActivity.ControHandler fragmentHandler = MainActivity.getHandler();
		if (fragmentHandler != null) {
			// The obtained message is already targeted at fragmentHandler. It carries the what
			// code i and TraceFragment's current goodsResultData as obj.
			Message fragmentmsg = Message.obtain(fragmentHandler, i,
					TraceFragment.goodsResultData);
			fragmentHandler.sendMessage(fragmentmsg);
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
	 * 解析完毕后，初始化 adapter 并设置到 listview
	 */
	private void initAdapter() {
		// A new adapter is created for each successful response. It starts collapsed because
		// showmore begins false.
		myAdapter = new MyAdapter(mActivity);
		View v = new View(mActivity);
		v.setVisibility(View.INVISIBLE);
		// An invisible empty view is added as a list header before setAdapter, the order older
		// ListView versions require. Each call adds one more such header.
		mListView.addHeaderView(v);
		mListView.setAdapter(myAdapter);
	}

	/**
	 * 企业基本信息
	 * 
	 * @param upperInfoResultData
	 * @param upperPropertyInfo
	 */
	private void addUpstreamBaseInfo(
			GetUpperInfoResultData upperInfoResultData,
			UpperPropertyInfo upperPropertyInfo) {
		// Only a non-empty name, goods type or origin becomes a row, always in that order and
		// labelled with a localized key. The passed upperPropertyInfo is simply overwritten.
		if (upperInfoResultData != null) {
			Resources resources = mActivity.getResources();
			if (!TextUtils.isEmpty(upperInfoResultData.getName())) {
				upperPropertyInfo = new UpperPropertyInfo();
				upperPropertyInfo.setPropertyKey(resources
						.getString(R.string.upstream_name));
				upperPropertyInfo
						.setPropertyValue(upperInfoResultData.getName());
				listUpstreamBases.add(upperPropertyInfo);
			}

			if (!TextUtils.isEmpty(upperInfoResultData.getGoodsType())) {
				upperPropertyInfo = new UpperPropertyInfo();
				upperPropertyInfo.setPropertyKey(resources
						.getString(R.string.goodsType));
				upperPropertyInfo.setPropertyValue(upperInfoResultData
						.getGoodsType());
				listUpstreamBases.add(upperPropertyInfo);
			}

			if (!TextUtils.isEmpty(upperInfoResultData.getOrigin())) {
				upperPropertyInfo = new UpperPropertyInfo();
				upperPropertyInfo.setPropertyKey(resources
						.getString(R.string.origin1));
				upperPropertyInfo
						.setPropertyValue(upperInfoResultData.getOrigin());
				listUpstreamBases.add(upperPropertyInfo);
			}

		}
	}

	/**
	 * 企业其他信息
	 * 
	 * @param lstBases
	 * @param upperPropertyInfo
	 */
	private void addUpstreamOtherPropertyInfo(
			List<UpperPropertyInfo> lstBases,
			UpperPropertyInfo upperPropertyInfo) {
		// Entries are copied into new objects and appended after the base rows. Entries missing
		// either key or value are dropped; for example, three entries with one blank value add two
		// rows.
		if (lstBases != null && lstBases.size() > 0) {
			for (UpperPropertyInfo otherPropertyInfo : lstBases) {
				upperPropertyInfo = new UpperPropertyInfo();
				if (!TextUtils.isEmpty(otherPropertyInfo.getPropertyKey())
						&& !TextUtils.isEmpty(otherPropertyInfo
								.getPropertyValue())) {
					upperPropertyInfo.setPropertyKey(otherPropertyInfo
							.getPropertyKey());
					upperPropertyInfo.setPropertyValue(otherPropertyInfo
							.getPropertyValue());
					listUpstreamBases.add(upperPropertyInfo);
				}
			}
		}
	}

	/**
	 * 企业资质
	 * 
	 * @param lstQualification
	 * @param qualification
	 */
	private void addUpstreamQualification(
			List<QualityInfo> lstQualification, QualityInfo qualification) {
		// Only qualifications with a non-empty name are kept. Their image origin and full URL are
		// copied unchanged, even when empty.
		if (lstQualification != null && lstQualification.size() > 0) {
			for (QualityInfo qualificationVO : lstQualification) {
				qualification = new QualityInfo();
				if (!TextUtils.isEmpty(qualificationVO.getName())) {
					qualification.setName(qualificationVO.getName());
					qualification.setImgOrigin(qualificationVO.getImgOrigin());
					qualification.setImgFullUrlByOrigin(qualificationVO
							.getImgFullUrlByOrigin());
					listUpstreamQualification.add(qualification);
				}
			}
		}
	}

	/**
	 * 对从网络请求得到的 json 数据进行解析，存入 listUpstreamBases 和 listUpstreamQualification 中
	 */
	private void initUpstreamJson(GetUpperInfoResultData upperInfoResultData) {

		if (upperInfoResultData != null) {

			UpperPropertyInfo baseInfo = null;
			// Rebuilt on every response so rows from an earlier company are not kept.
			listUpstreamBases = new ArrayList<UpperPropertyInfo>();
			addUpstreamBaseInfo(upperInfoResultData, baseInfo);

			List<UpperPropertyInfo> lstOtherProperty = upperInfoResultData
					.getPropertyInfoList();
			if (lstOtherProperty != null && lstOtherProperty.size() > 0) {
				addUpstreamOtherPropertyInfo(lstOtherProperty, baseInfo);
			}

			List<QualityInfo> lstQualification = upperInfoResultData
					.getLstQualification();
			// Rebuilt on every response, so a company without qualifications shows none.
			listUpstreamQualification = new ArrayList<QualityInfo>();
			if (lstQualification != null && lstQualification.size() > 0) {
				QualityInfo qualification = null;
				addUpstreamQualification(lstQualification, qualification);
			}
		}
		// The adapter is built only after both lists are assigned, because counting rows reads
		// them straight away.
		initAdapter(); // 初始化 适配器
	}

	/**
	 * Two fixed sections. Section 0 holds the base and extra property rows plus an optional toggle
	 * row; section 1 holds one row per qualification.
	 */
	private class MyAdapter extends SectionedBaseAdapter {

		/**
		 * 自定义适配器
		 * 
		 * @param c
		 */
		public MyAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		private LayoutInflater mInflater;

		/**
		 * Holds the row count last computed for section 0.
		 */
		private int count = 0;
		private boolean showmore = false;
		/**
		 * The number of base rows shown while collapsed; the toggle row then sits at this
		 * position.
		 */
		int default_size = 3;

		/**
		 * 用来标志是否显示更多
		 * 
		 * @return the showmore
		 */
		public boolean isShowmore() {
			return showmore;
		}

		/**
		 * @param showmore
		 *            the showmore to set
		 */
		public void setShowmore(boolean showmore) {
			this.showmore = showmore;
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
			return 2;
		}

		/**
		 * Worked example with 5 base rows: collapsed gives 3 + 1 = 4 rows, with show-more at
		 * position 3, and expanded gives 5 + 1 = 6 rows, with show-less at position 5. With 3 or
		 * fewer rows there is no toggle, and the count is the list size.
		 */
		@Override
		public int getCountForSection(int section) {// 对应的加载项
			int i = 0;
			if (section == 0) {// 基本信息
				if (listUpstreamBases.size() > default_size) {
					if (showmore) {
						count = (listUpstreamBases.size()) + 1;
					} else {
						count = default_size + 1;
					}
				} else {
					count = listUpstreamBases.size();
				}
				i = count;
			} else if (section == 1) { // 质量信息
				if (listUpstreamQualification != null
						&& listUpstreamQualification.size() > 0) {
					i = listUpstreamQualification.size();
				}
			}
			return i;
		}

		@Override
		public View getItemView(final int section, final int position,
				View convertView, ViewGroup parent) {// 具体的加载项

			View lessview = null;
			Lg.d(TAG, "section" + section);
			if (section == 0) {// 基本信息
				// This matches only when the list is longer than default_size, because otherwise
				// the section count never reaches position 3.
				if (position == default_size && !showmore) {
					lessview = mInflater.inflate(R.layout.show_more, null); // 显示更多（布局最后）
					lessview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showmore = true;
							// Invalidating makes the list ask for counts and views again, so the
							// new showmore value takes effect.
							myAdapter.notifyDataSetInvalidated();
						}
					});
				} else if (position == listUpstreamBases.size() && showmore) {
					lessview = mInflater.inflate(R.layout.show_less, null); // 显示更少
					lessview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showmore = false;
							myAdapter.notifyDataSetInvalidated();
						}
					});
				} else {
					// convertView is ignored, so every call inflates a new row.
					lessview = mInflater.inflate(
							R.layout.fragment_enterprise_message_base_list_item,
							null);
					// 名称
					TextView textName = (TextView) lessview
							.findViewById(R.id.enterprise_message_base_name);
					// 内容
					TextView textContent = (TextView) lessview
							.findViewById(R.id.enterprise_message_base_content);
					lessview.setBackgroundColor(mActivity.getResources()
							.getColor(R.color.white));

					// Blank keys or values leave the layout's default text in place.
					if (listUpstreamBases.size() > 0) {
						if (!TextUtils.isEmpty(listUpstreamBases.get(position)
								.getPropertyKey())) {
							textName.setText(listUpstreamBases.get(position)
									.getPropertyKey().trim());
						}

						if (!TextUtils.isEmpty(listUpstreamBases
								.get(position).getPropertyValue())) {
							textContent.setText(listUpstreamBases
									.get(position).getPropertyValue().trim());
						}
					}
				}
			} else if (section == 1) { // 质量信息
				lessview = mInflater.inflate(
						R.layout.fragment_enterprise_message_qualification_list_iem,
						null);
				// 企业资质ico
				ImageView imageIco = (ImageView) lessview
						.findViewById(R.id.enterprise_message_qualification_company_ico);
				// 企业资质name
				TextView mTextContent = (TextView) lessview
						.findViewById(R.id.enterprise_message_qualification_certificate_name);

				if (listUpstreamQualification.size() > 0) {
					if (!TextUtils.isEmpty(listUpstreamQualification.get(
							position).getName())) {
						mTextContent
								.setText(listUpstreamQualification
										.get(position).getName().trim());
					}

					if (!TextUtils.isEmpty(listUpstreamQualification.get(
							position).getImgOrigin())) {
						// Uses the application-wide image loader with the placeholder options set
						// in onCreate.
						ExitAplication.imageLoader.displayImage(listUpstreamQualification.get(
								position).getImgOrigin(), imageIco, options);
					}
				}

				lessview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the tapped index and the whole qualification list, so the pager
						// can open at this certificate.
						ImagePagerActivity.actionStart(mActivity, position,
								218,
								listUpstreamQualification);
					}
				});
			}
			return lessview;
		}

		@SuppressLint("NewApi")
		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {// 自定义行视图

			// The header is built in code on every call: 100 px high, with a 40 px left padding.
			LinearLayout mLinearLayout = new LinearLayout(mActivity);
			mLinearLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, 100));
			// A color resource loaded as a drawable gives a solid background. setBackground is the
			// newer API the NewApi lint suppression covers.
			Drawable myImage = mActivity.getResources().getDrawable(
					R.color.trace_title_bg);
			mLinearLayout.setBackground(myImage);
			mLinearLayout.setPadding(40, 0, 0, 0);
			mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView tv = new TextView(mActivity);
			// Without a unit, setTextSize uses scaled pixels, so the 18 follows the user's
			// font-size setting.
			tv.setTextSize(18);
			tv.setGravity(Gravity.CLIP_VERTICAL);
			tv.setTextColor(Color.parseColor("#202020"));
			mLinearLayout.addView(tv);
			// Any section other than 0 gets the qualification title, which matches the two
			// sections getSectionCount reports.
			if (section == 0) {
				tv.setText(resources.getString(R.string.basic_information));
			} else {
				tv.setText(resources
						.getString(R.string.qualification_information));
			}

			return mLinearLayout;
		}

	}

}
