/*
 * Shows a member's points screen: a header with point totals, level badges and a progress bar
 * filled from the Member in the launching Intent, a banner of images fetched from the server, and
 * a paged list of order point records below it. onCreate reads the Member and Resources, builds
 * the views and header, attaches the footer-load listener, then, if a network is connected, shows
 * one progress dialog and starts the record request and the image request side by side. Each
 * answer is JSON parsed by AbJsonUtil; status "0" fills the list or banner, status "1" toasts a
 * message looked up by its code. currentPage and totalPage, shared by the footer listener and the
 * record callback, drive paging.
 */
package com.lorrivex.sp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lorrivex.sp.adapter.MyIntegralAdapter;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.GetPointImgRequest;
import com.lorrivex.sp.bean.GetPointImgResponse;
import com.lorrivex.sp.bean.GetPointListRequest;
import com.lorrivex.sp.bean.GetPointListResponse;
import com.lorrivex.sp.bean.Member;
import com.lorrivex.sp.bean.OrderPointInfo;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.JFileKit;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.common.utils.NetworkImageHolderView;
import com.lorrivex.sp.common.utils.StringUtils;
import com.lorrivex.sp.view.AbPullToRefreshView;

import java.util.Arrays;
import java.util.List;

/**
 * Meant to be opened through actionStart, which puts the Member into the Intent under the key
 * "member" that onCreate reads back.
 */
public class MyIntegralActivity extends BaseActivity {
	private Activity mContext;
	private LinearLayout mBackLL;
	private TextView mTitleTv, mSumPointTV, mUsePointTV, mTermUsePointTv,
			mIntegralTV;
	private ListView mConsumptionListView;// 消费记录
	private View mHeaderView;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ImageView mVipLevelIV, mNextVipLevelIV;
	private ConvenientBanner<String> convenientBanner;
	private SeekBar seekBar;
	/**
	 * Each request builds a new BaseService and stores it here, so the field holds whichever
	 * service was created last.
	 */
	private BaseService service;
	private Resources resources;
	private Member member;
	/**
	 * Filled by the record callback and read again in the same callback to get the page count and
	 * records.
	 */
	private GetPointListResponse getPointListResponse;
	/**
	 * Set by the image callback just before initpictureData, which reads its result data.
	 */
	private GetPointImgResponse getPointImgResponse;
	private MyIntegralAdapter myIntegralAdapter;
	/**
	 * Backs the adapter; later pages are appended to this same list object, so the adapter shows
	 * them after notifyDataSetChanged.
	 */
	private List<OrderPointInfo> orderPointList;
	private List<String> networkImages;
	/**
	 * Page numbers start at 1; the footer listener raises this before each further request.
	 */
	private int currentPage = 1;
	/**
	 * Starts at 1 so the footer offers no further page until the first answer replaces it with the
	 * server's page count.
	 */
	private int totalPage = 1;
	private String requestTime = "";
	private String[] images = {
			"https://test.api.example/upload/pointImg/00.jpg",
			"https://test.api.example/upload/pointImg/11.jpg",
			"http://d.3987.com/sqmy_131219/001.jpg",
			"http://img2.3lian.com/2014/f2/37/d/39.jpg",
			"http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
			"http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
			"http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg" };
	private static final String TAG = MyIntegralActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.my_integral);
		// Resources and the Member must be ready before initView, because addHeader reads both to
		// fill the header.
		resources = getResources();
		Intent intent = getIntent();
		if (null != intent) {
			member = (Member) intent.getSerializableExtra("member");
		}
		initView();
		setListener();
		checkNetwork();

	}

	private void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mConsumptionListView = (ListView) findViewById(R.id.mConsumptionListView);
		mTitleTv = (TextView) findViewById(R.id.title);
		mBackLL = (LinearLayout) findViewById(R.id.left);
		mBackLL.setVisibility(View.VISIBLE);
		mTitleTv.setVisibility(View.VISIBLE);
		mTitleTv.setText(getResources().getString(R.string.my_integral));
		// Pull-down refresh is off; only the footer load-more gesture is used, and it is wired in
		// setListener.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		// The header is added here, before any adapter is set in initData; older Android versions
		// require addHeaderView before setAdapter.
		addHeader();
		initImageLoader();

	}

	/**
	 * 判断网络是否连接.
	 */
	private void checkNetwork() {
		if (CheckNetwork.isNetworkConnected(mContext)) {
			// One dialog covers both requests; each callback closes it, so the first answer to
			// arrive dismisses it.
			DialogHelper.showProgressDialog(mContext,
					resources.getString(R.string.loading));
			requestPurchaseRecordsData();
			requestPictureData();// 请求轮播图片
		} else {
			MyToast.showShort(mContext, R.string.network_none);
		}
	}

	/**
	 * 会员订单积分列表
	 */
	private void requestPurchaseRecordsData() {
		GetPointListRequest getPointListRequest = new GetPointListRequest();
		getPointListRequest.setPageNo(currentPage);
		// Fixed page size of 15 records per request.
		getPointListRequest.setPageSize(15);
		getPointListRequest.setVipCardNo(member.getVipCardNo());// VIP卡号
		getPointListRequest.setRequestTime(requestTime);// 请求时间
		String param = AbJsonUtil.toJson(getPointListRequest);
		Lg.i(TAG, "会员订单积分列表请求参数" + param);
		service = new BaseService(mContext.getApplicationContext());
		String url = FinalConstant.INTEGRAL_THE_ORDER;
		Lg.i(TAG, "会员订单积分列表url" + url);
		service.executePostRequest(url, param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Lg.i(TAG, "会员订单积分列表请求失败Throwable=" + arg0 + "\n arg1="
								+ arg1);
						MyToast.showShort(mContext, R.string.integral_failure);
						DialogHelper.closeProgressDialog();
						// Ends the footer loading state so the user can pull for more again after
						// a failure.
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Lg.i(TAG, "statusCode=" + statusCode + "\n content="
								+ content);
						// A status other than 200 skips parsing; the dialog and footer are still
						// closed below.
						if (statusCode == 200) {
							getPointListResponse = (GetPointListResponse) AbJsonUtil
									.fromJson(content,
											GetPointListResponse.class);
							if (getPointListResponse != null) {
								if ("0".equals(getPointListResponse
										.getResultMessage().getStatus())) {
									// The first page builds a fresh adapter; a later page's
									// records are added below the ones shown.
									totalPage = getPointListResponse.getResultData().getTotalPage();
									List<OrderPointInfo> records = getPointListResponse
											.getResultData()
											.getOrderPointList();
									// A first-page answer, or any answer while no list exists yet,
									// replaces the list and builds a new adapter; a later page
									// with null records leaves the shown list unchanged.
									if (currentPage == 1 || null == orderPointList) {
										orderPointList = records;
										initData();
									} else if (null != records) {
										orderPointList.addAll(records);
										myIntegralAdapter.notifyDataSetChanged();
									}
								} else if ("1".equals(getPointListResponse
										.getResultMessage().getStatus())) {
									String messageCode = getPointListResponse
											.getResultMessage()
											.getMessageCode();
									// Status "1" maps the server's message code to text through
									// JFileKit rather than showing the server's own message text.
									String messageText = JFileKit
											.getMessageTextByCode(messageCode);
									MyToast.showShort(mContext, messageText
											+ "");
									Lg.i(TAG,
											"会员订单积分列表请求失败=="
													+ getPointListResponse
															.getResultMessage()
															.getMessageText()
													+ "时间"
													+ getPointListResponse
															.getResultMessage()
															.getServertime());
								}
							} else {
								MyToast.showShort(mContext, R.string.integral_failure);
							}
						}
						// Runs after every success callback whatever the status, so the spinner
						// and footer never stay open.
						DialogHelper.closeProgressDialog();
						mAbPullToRefreshView.onFooterLoadFinish();
					}

				});
	}

	/**
	 * 请求轮播图片
	 */
	private void requestPictureData() {
		GetPointImgRequest getPointImgRequest = new GetPointImgRequest();
		getPointImgRequest.setVipCardNo(member.getVipCardNo());// VIP卡号
		String param = AbJsonUtil.toJson(getPointImgRequest);
		Lg.i(TAG, "轮播图片请求参数" + param);
		service = new BaseService(mContext.getApplicationContext());
		String url = FinalConstant.BY_THE_PICTURE;
		Lg.i(TAG, "轮播图片url" + url);
		service.executePostRequest(url, param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Lg.i(TAG, "轮播图片请求失败Throwable=" + arg0 + "\n arg1="
								+ arg1);
						MyToast.showShort(mContext, R.string.picture_failure);
						// The image request closes the shared dialog too, even if the record list
						// is still loading.
						DialogHelper.closeProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Lg.i(TAG, "statusCode=" + statusCode + "\n content="
								+ content);
						if (statusCode == 200) {
							getPointImgResponse = (GetPointImgResponse) AbJsonUtil
									.fromJson(content,
											GetPointImgResponse.class);

							if (getPointImgResponse != null) {
								if ("0".equals(getPointImgResponse
										.getResultMessage().getStatus())) {
									initpictureData();
								} else if ("1".equals(getPointImgResponse
										.getResultMessage().getStatus())) {
									String messageCode = getPointImgResponse
											.getResultMessage()
											.getMessageCode();
									String messageText = JFileKit
											.getMessageTextByCode(messageCode);
									MyToast.showShort(mContext, messageText
											+ "");
									Lg.i(TAG,
											"轮播图片请求失败=="
													+ getPointImgResponse
															.getResultMessage()
															.getMessageText()
													+ "时间"
													+ getPointImgResponse
															.getResultMessage()
															.getServertime());
								}
							} else {
								MyToast.showShort(mContext, R.string.picture_failure);
							}
						}
						DialogHelper.closeProgressDialog();
					}

				});
	}

	/**
	 * 添加头部视图
	 */
	@SuppressLint("NewApi")
	private void addHeader() {
		// Inflated with no parent, since ListView adds it as a header row itself.
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.my_integral_header, null);
		convenientBanner = (ConvenientBanner) mHeaderView
				.findViewById(R.id.convenientBanner);// 轮播图
		seekBar = (SeekBar) mHeaderView.findViewById(R.id.seekBar);
		// Disabled so the bar only shows progress and cannot be dragged.
		seekBar.setEnabled(false);
		mSumPointTV = (TextView) mHeaderView.findViewById(R.id.sumPoint);
		mVipLevelIV = (ImageView) mHeaderView.findViewById(R.id.vipLevel);
		mIntegralTV = (TextView) mHeaderView.findViewById(R.id.integral_tv);
		mNextVipLevelIV = (ImageView) mHeaderView.findViewById(R.id.nextVipLevel);
		mUsePointTV = (TextView) mHeaderView.findViewById(R.id.usePoint);
		mTermUsePointTv = (TextView) mHeaderView.findViewById(R.id.termUsePoint);
		if (null != member) {
			// Point texts are only filled when a Member arrived; otherwise the header keeps its
			// layout defaults.
			mSumPointTV.setText(member.getSumPoint() + resources.getString(R.string.integral_));
			mUsePointTV.setText(resources.getString(R.string.usable) + member.getUsePoint() + resources.getString(R.string.integral_));
			mTermUsePointTv.setText(resources.getString(R.string.time_to_use) + member.getTermUsePoint() + resources.getString(R.string.integral_));
			mVipLevelIV.setBackground(judgeMemberLevel(member.getVipLevel()));
			mNextVipLevelIV.setBackground(judgeMemberLevel(member.getNextVipLevel()));
			mIntegralTV
					.setText(resources.getString(R.string.integral_vm) + StringUtils.toInt(member.getNextLevelPoint()) + resources.getString(R.string.integral_));

			// The bar runs from 0 to total points plus points needed for the next level, and
			// progress sits at total points; for example total 300 and next level 200 give max 500
			// and progress 300.
			int usePoint = StringUtils.toInt(member.getSumPoint());
			int sumPoint = StringUtils.toInt(member.getSumPoint()) + StringUtils.toInt(member.getNextLevelPoint());
			seekBar.setMax(sumPoint);
			seekBar.setProgress(usePoint);
		}
		mConsumptionListView.addHeaderView(mHeaderView);
	}

	/**
	 * 判断会员等级
	 */
	private Drawable judgeMemberLevel(String vipLevelString) {

		// Starts as the copper drawable, so an empty or unlisted code, or null, returns copper.
		Drawable vipLevelDrawable = resources
				.getDrawable(R.drawable.ic_copper_img);
		// Each branch compares the level code as a string, so "1" does not match "001".
		if (!"".equals(vipLevelString)) {
			if ("000".equals(vipLevelString)) {// 铜牌
				vipLevelDrawable = resources
						.getDrawable(R.drawable.ic_copper_img);
			} else if ("001".equals(vipLevelString)) {// 银牌
				vipLevelDrawable = resources
						.getDrawable(R.drawable.ic_silver_img);
			} else if ("002".equals(vipLevelString)) {// 金牌
				vipLevelDrawable = resources
						.getDrawable(R.drawable.ic_gold_img);
			} else if ("003".equals(vipLevelString)) {
				vipLevelDrawable = resources
						.getDrawable(R.drawable.ic_copper_img);
			}
		}
		return vipLevelDrawable;
	}

	/**
	 * 给ListView加载数据
	 */
	private void initData() {
		// A null record list leaves the ListView with no adapter.
		if (null != orderPointList) {
			myIntegralAdapter = new MyIntegralAdapter(mContext, orderPointList);
			mConsumptionListView.setAdapter(myIntegralAdapter);
		}

	}

	/**
	 * 设置轮播图片
	 */
	private void initpictureData() {
		if (getPointImgResponse.getResultData() != null) {
			// Arrays.asList wraps the result array in a fixed-size list backed by it.
			networkImages = Arrays.asList(getPointImgResponse.getResultData());
			// The creator makes one NetworkImageHolderView per banner page to display each image
			// URL.
			convenientBanner.setPages(
					new CBViewHolderCreator<NetworkImageHolderView>() {
						@Override
						public NetworkImageHolderView createHolder() {
							return new NetworkImageHolderView();
						}
					}, networkImages);
		}

	}

	/**
	 * 图片加载组件
	 */
	private void initImageLoader() {
		// Null or empty image URIs show the fail_qua drawable; loaded images are cached in memory
		// and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.fail_qua).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Thread priority is NORM_PRIORITY - 2, that is 3, so decoding yields to the UI; the LIFO
		// queue loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Configures the shared ImageLoader instance that the banner holders display through.
		ImageLoader.getInstance().init(config);
	}

	private void setListener() {
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Another page is requested only while pages remain; the answer ends the footer.
				if (totalPage > currentPage) {
					// Raised before the request so it carries the next page number; for example
					// with totalPage 3 and currentPage 1 the request asks for page 2.
					currentPage++;
					requestPurchaseRecordsData();
				} else {
					MyToast.showShort(mContext, resources.getString(R.string.no_more));
					// No request is made in this branch, so the footer must be finished here or it
					// would keep spinning.
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
		});
	}

	/**
	 * Member goes into the Intent as a Serializable extra, matching the getSerializableExtra cast
	 * in onCreate.
	 */
	public static void actionStart(Context context, Member member) {
		Intent intent = new Intent(context, MyIntegralActivity.class);
		intent.putExtra("member", member);
		context.startActivity(intent);

	}

}
