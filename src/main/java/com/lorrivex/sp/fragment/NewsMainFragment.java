/*
 * Shows a tabbed news screen built from a server list of categories, with one NewsFragment page
 * and one tab label per category inside a ViewPager. loadData chooses a source: a fresh POST
 * request, the response already held in the static field, or cached JSON when there is no network.
 * Any of these ends in InitViewPager, which builds the pages and labels. The static response and
 * static currentTab outlive this fragment instance, so a later onCreateView reuses the data
 * without a request and reopens the last tab. The right-hand image shows a stored member image
 * when a card number is saved, and otherwise prompts the user to log in.
 */
package com.lorrivex.sp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.LoginActivity;
import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.SearchActivity;
import com.lorrivex.sp.adapter.ViewPargerAdpt;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.GetNewsListRequest;
import com.lorrivex.sp.bean.GetNewsListResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.CommonUtil;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.DialogHelper.CallBack;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class NewsMainFragment extends BaseFragment {
	private static final String TAG = NewsMainFragment.class.getSimpleName();
	private ImageView mLeftImg, mRightImg;
	private LinearLayout mLoadingLL, mSearchLayout, layout;
	private RelativeLayout mNetworkErrorRL;
	private MainActivity mActivity;
	private View view;
	private ACache mACache;
	private LinearLayout mNetwworkErrorSettingLL;
	private HorizontalScrollView scrollView;
	/**
	 * Static, so it keeps its value across fragment instances; onPageSelected writes it and
	 * InitViewPager reads it to reopen the same page.
	 */
	private static int currentTab = 0;// 当前手指放下所在栏目
	private ViewPager viewPager;
	/**
	 * Compared with the newly selected position to decide which way the tab strip scrolls.
	 */
	private int lastTab = 0;// 记录手指上一个放下所在
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Paging values sent by refreshTask; the shown code never changes them, so each request asks
	 * for page 1 with 15 items and a null category id.
	 */
	private int currentPage = 1;
	private Long categoryId = null;
	private int pageSize = 15;
	private Resources resources;
	/**
	 * Shared parsed response; while it or its result data is null, loadData fetches from the
	 * server instead of reusing it.
	 */
	private static GetNewsListResponse getNewsListResponse = null;
	private TextView mSearchTV;
	private View news_circle;
	private FrameLayout fl_rightiv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lg.i(TAG, "onCreate");
		// The host must be a MainActivity, or this cast throws ClassCastException.
		mActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Lg.i(TAG, "onCreateView");
		resources = getResources();
		view = inflater.inflate(R.layout.fragment_news_main, container, false);
		// The cache is opened before loadData because the offline branch reads it at once.
		mACache = ACache.get(mActivity, FinalConstant.NEWS_CACHE_PATH);
		initView(view);
		// Runs on every view creation, so a recreated view either reuses the static response or
		// requests it again.
		loadData();
		return view;
	}

	private void initView(View view) {
		mLeftImg = (ImageView) view.findViewById(R.id.leftiv);
		mRightImg = (ImageView) view.findViewById(R.id.rightiv);
		mSearchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		mSearchTV = (TextView) view.findViewById(R.id.search_tv);
		mLoadingLL = (LinearLayout) view.findViewById(R.id.loading);
		mLeftImg.setBackgroundResource(R.drawable.ic_left_img);
		mNetwworkErrorSettingLL = (LinearLayout) view.findViewById(R.id.netwwork_error_setting);
		mNetworkErrorRL = (RelativeLayout) view.findViewById(R.id.network_error);

		mLeftImg.setVisibility(View.VISIBLE);
		mRightImg.setVisibility(View.VISIBLE);
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchTV.setVisibility(View.VISIBLE);
		scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView_home);
		layout = (LinearLayout) view.findViewById(R.id.ll_shouyebiaoqian);
		viewPager = (ViewPager) view.findViewById(R.id.viewparger_home);
		scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		setListener();
	}

	/**
	 * One listener serves every clickable header and error view, dispatching on the view id.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.netwwork_error_setting:// 设置按钮
				openSystemSetting();
				break;
			case R.id.network_error:// 网络错误按钮
				loadData();
				break;
			case R.id.searchLayout:// 上方搜索按钮
				Intent searchIntent = new Intent(mActivity, SearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.rightiv:// 查看验证信息按钮
				// A saved member card number decides between showing the member image and
				// prompting for login.
				if (isSetupPwd()) {
					Log.i(TAG, "url=" + Cfg.loadStr(mActivity, "member_codimg", ""));
					showMemberPicture(Cfg.loadStr(mActivity, "member_codimg", ""));
				} else {
					isLogin();
				}
				break;
			}
		}
	};

	/**
	 * 设置监听
	 */
	private void setListener() {
		mNetworkErrorRL.setOnClickListener(mClickListener);
		mRightImg.setOnClickListener(mClickListener);
		mNetwworkErrorSettingLL.setOnClickListener(mClickListener);
		mSearchLayout.setOnClickListener(mClickListener);
	}

	/**
	 * 加载资讯栏目数据
	 */
	private void loadData() {
		if (CheckNetwork.isNetworkConnected(mActivity)) {
			mLoadingLL.setVisibility(View.VISIBLE);
			mNetworkErrorRL.setVisibility(View.GONE);
			// Only a missing response or missing result data triggers a network request; otherwise
			// the pager is rebuilt from memory.
			if (getNewsListResponse == null || getNewsListResponse.getResultData() == null) {
				Log.e("dxf", "--重复加载--");
				refreshTask();
			} else {
				Log.e("dxf", "--不重复加载--");
				InitViewPager();
				mLoadingLL.setVisibility(View.GONE);
			}
		} else {
			// Offline, falls back to the raw JSON that refreshTask stores under CATEGORYID after a
			// successful load.
			String cache = mACache.getAsString(FinalConstant.CATEGORYID);
			if (null != cache && !"".equals(cache)) {
				// If the cached text does not parse, the error view with its settings link is
				// shown instead.
				getNewsListResponse = AbJsonUtil.fromJson(cache, GetNewsListResponse.class);
				if (getNewsListResponse != null) {
					InitViewPager();
				} else {
					mNetworkErrorRL.setVisibility(View.VISIBLE);
					mNetwworkErrorSettingLL.setVisibility(View.VISIBLE);
					MyToast.showShort(mActivity, R.string.network_none);
				}
			} else {
				mNetworkErrorRL.setVisibility(View.VISIBLE);
				mNetwworkErrorSettingLL.setVisibility(View.VISIBLE);
				MyToast.showShort(mActivity, R.string.network_none);
			}
		}

	}

	/**
	 * 对未登录的用户进行提示
	 */
	private void isLogin() {
		// Only button index 0 opens the login screen; any other choice just closes the dialog.
		DialogHelper.showConfirmDialog(getActivity(), resources.getString(R.string.please_login), null, new CallBack() {
			@Override
			public void onPressButton(int which) {
				if (which == 0) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		});
	}

	/**
	 * 加载资讯栏目列表数据
	 */
	private void InitViewPager() {
		// Callers reach this only after setting getNewsListResponse and its result data, so the
		// category list is read without a null check.
		int categorysize = getNewsListResponse.getResultData().getLstCategory().size();
		// With zero or one category the tab strip is hidden, because there is nothing to switch
		// between.
		if (categorysize <= 1) {
			layout.setVisibility(View.GONE);
		}
		fragmentsList = new ArrayList<Fragment>();
		int width = 0;
		// Labels are at most a quarter of the screen wide. On a 1080-pixel screen, 6 categories
		// give 270 each and the strip scrolls, while 3 give 360 each and fill the row. Zero
		// categories leave width at 0, which avoids dividing by zero.
		if (categorysize > 4) {
			width = CommonUtil.getScreenWidth(mActivity) / 4;
		} else if (categorysize > 0) {
			width = CommonUtil.getScreenWidth(mActivity) / categorysize;
		}
		for (int i = 0; i < categorysize; i++) {
			NewsFragment homeItemfragment = new NewsFragment(getNewsListResponse.getResultData().getLstCategory()
					.get(i).getId());
			fragmentsList.add(homeItemfragment);

			TextView tv = new TextView(mActivity);
			ImageView iv = new ImageView(mActivity);
			iv.setLayoutParams(new LinearLayout.LayoutParams(width, 5));
			tv.setText(getNewsListResponse.getResultData().getLstCategory().get(i).getName());
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 10, 10, 10);
			// The first label starts green and disabled, matching the styling onPageSelected gives
			// to the selected page.
			if (i == 0) {
				iv.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
				tv.setTextColor(mActivity.getResources().getColor(R.color.green));
				tv.setEnabled(false);
			} else {
				tv.setTextColor(mActivity.getResources().getColor(R.color.black1));
				iv.setBackgroundColor(Color.WHITE);
				tv.setEnabled(true);
			}
			tv.setLayoutParams(new LinearLayout.LayoutParams(width,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setSingleLine();
			// The tag holds the page index, which the click listener uses to switch the ViewPager.
			tv.setTag(i);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					viewPager.setCurrentItem((Integer) view.getTag());
				}
			});
			layout.addView(tv);
		}
		// Pages are nested in this fragment, so they are managed by the child fragment manager.
		viewPager.setAdapter(new ViewPargerAdpt(getChildFragmentManager(), fragmentsList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Reopens the last selected page; when that differs from the current item, ViewPager calls
		// the listener set just above, which restyles the labels.
		viewPager.setCurrentItem(currentTab);
	}

	/***
	 * 刷新任务
	 */
	private void refreshTask() {
		BaseService baseService = new BaseService(mActivity.getApplicationContext());
		String url = FinalConstant.NEWS_URL;
		GetNewsListRequest listRequest = new GetNewsListRequest();
		// Builds the JSON request body from the paging fields.
		listRequest.setCategoryId(categoryId);
		listRequest.setPageNo(currentPage);
		listRequest.setPageSize(pageSize);
		String content = AbJsonUtil.toJson(listRequest);
		Lg.i(TAG, "第一次启动app请求新闻参数" + content + "\n url=" + url);
		baseService.executePostRequest(url, content, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				// A success callback with any status other than 200 only hides the loading view.
				if (statusCode == 200) {

					getNewsListResponse = AbJsonUtil.fromJson(content, GetNewsListResponse.class);
					if (null != getNewsListResponse) {
						MessageStatus status = getNewsListResponse.getResultMessage();
						if (status != null) {
							// Status "0" means success; any other status shows the error view,
							// with the settings link hidden, so tapping it retries.
							if ("0".equals(status.getStatus())) {// 表示成功
								// The page is built only when both result data and a category id
								// are present, and only then is the raw JSON cached for offline
								// use.
								if (null != getNewsListResponse.getResultData()
										&& null != getNewsListResponse.getResultData().getCategoryId()) {
									mACache.put(FinalConstant.CATEGORYID, content);
									InitViewPager();
								} else {
									MyToast.showShort(mActivity, resources.getString(R.string.none_news_category));
								}
							} else {
								mNetworkErrorRL.setVisibility(View.VISIBLE);
								mNetwworkErrorSettingLL.setVisibility(View.GONE);
							}
						}
					} else {
						MyToast.showShort(mActivity, resources.getString(R.string.data_loading_failure));
					}
				}
				// Runs for every status code, so the loading view never stays up after a reply.
				hiddenLoad();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				hiddenLoad();
				MyToast.showShort(mActivity, resources.getString(R.string.connect_service_error));

				// Leaves the retry view visible; tapping it calls loadData again.
				mNetworkErrorRL.setVisibility(View.VISIBLE);
				mNetwworkErrorSettingLL.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 隐藏加载进度条
	 */
	private void hiddenLoad() {
		mLoadingLL.setVisibility(View.GONE);
	}

	/**
	 * Static so the popup's own click listener can dismiss it; each showMemberPicture call
	 * replaces it.
	 */
	public static PopupWindow mPopupWindow;

	/**
	 * 重置子 FragmentManager
	 * 
	 * @param activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Uses reflection to set Fragment's private mChildFragmentManager field to null so a fresh
		// child manager is created. If the field name or access fails, the checked exception is
		// rethrown unchecked, and the fragment fails to attach.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the same private field on detach, so no child manager is carried over to the next
		// attach.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 打开系统设置
	 */
	private void openSystemSetting() {
		// Above API level 10 the general settings screen opens; older levels open wireless
		// settings with request code 100.
		if (Build.VERSION.SDK_INT > 10) {
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			startActivity(intent);
		} else {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * 查看会员验证图片
	 * 
	 * @param str
	 *            图片地址
	 */
	public void showMemberPicture(String str) {
		View showView = mActivity.getLayoutInflater().inflate(R.layout.show_memberpicture, null);
		ImageView member_iv = (ImageView) showView.findViewById(R.id.iv_memberpicture);
		// A full-screen popup; the empty background drawable lets outside touches close it on
		// platforms where PopupWindow needs a background for that.
		mPopupWindow = new PopupWindow(showView, android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAtLocation(mRightImg, Gravity.CENTER, 0, 0);
		mPopupWindow.setFocusable(true);
		// Tapping anywhere on the popup content closes it.
		showView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// The same placeholder serves for loading, an empty address and a failed load, and the
		// image is cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.fail_qua)
				.showImageForEmptyUri(R.drawable.fail_qua).showImageOnFail(R.drawable.fail_qua).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		ExitAplication.imageLoader.displayImage(str, member_iv, options);
	}

	@Override
	public void onStart() {
		super.onStart();
		// On each start, a saved card number swaps the right-hand icon for the member image.
		if (isSetupPwd()) {
			showCaima(view);
		}
	}

	/**
	 * 判断我的页面是否已经设置会员验证号
	 * 
	 * @return
	 */
	private boolean isSetupPwd() {
		// A missing or empty stored card number counts as not set.
		String cardNo = Cfg.loadStr(this.getActivity(), "member_cardno", "");
		Lg.i(TAG, "vipdCaedCode=" + cardNo);
		if (cardNo.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 在右上角显示会员验证图片
	 * 
	 * @param rootView
	 */
	@SuppressLint("NewApi")
	private void showCaima(View rootView) {
		// Views are looked up again from the given root, and mRightImg is reassigned to the same
		// id.
		mRightImg = (ImageView) rootView.findViewById(R.id.rightiv);
		news_circle = rootView.findViewById(R.id.news_circle);
		fl_rightiv = (FrameLayout) rootView.findViewById(R.id.fl_rightiv);
		// The frame background becomes transparent and the marker view is shown, so the loaded
		// image stands alone.
		fl_rightiv.setBackgroundResource(R.color.transparent);
		news_circle.setVisibility(View.VISIBLE);
		String url = Cfg.loadStr(this.getActivity(), "member_codimg", "");
		Log.i(TAG, "url=" + url);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.news_defaultcaima)
				.showImageForEmptyUri(R.drawable.news_defaultcaima).showImageOnFail(R.drawable.news_defaultcaima)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		ExitAplication.imageLoader.displayImage(url, mRightImg, options);

	}

	// 导航栏目
	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * 实现页面切换滑动事件的监听接口
		 * 
		 */
		@Override
		public void onPageSelected(int position) {
			// Scroll distance is always a quarter screen, which equals the label width only when
			// there are more than four categories.
			int width = CommonUtil.getScreenWidth(mActivity) / 4;

			// Every label is reset to black and enabled, then the one at the selected position is
			// made green and disabled; every child is assumed to be a TextView.
			for (int i = 0; i < layout.getChildCount(); i++) {
				TextView tv = (TextView) layout.getChildAt(i);
				tv.setTextColor(mActivity.getResources().getColor(R.color.black1));
				tv.setEnabled(true);
				if (position == i) {
					tv.setTextColor(mActivity.getResources().getColor(R.color.green));
					tv.setEnabled(false);
				}
			}

			// With 8 categories, moving from page 2 to 3 scrolls one label to the right, since 3 >
			// 2 and lastTab 2 < 3. Moving back from 3 to 2 fails the first test, and 8 - 2 = 6 >
			// 3, so the strip scrolls one label to the left. HorizontalScrollView stops at its
			// edges.
			if (lastTab < position && position > 2) {
				scrollView.smoothScrollBy(width, 0);
			} else if (fragmentsList.size() - position > 3) {
				scrollView.smoothScrollBy(-width, 0);
			}
			// Both fields are updated, so the scroll direction and the tab restored on rebuild
			// follow the latest page.
			lastTab = position;
			currentTab = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

}
