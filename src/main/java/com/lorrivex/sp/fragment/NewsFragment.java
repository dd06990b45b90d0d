/*
 * Shows one news category as a pull-to-refresh list with an optional carousel header of top items.
 * refreshTask posts a JSON GetNewsListRequest for page 1, caches the raw response under NEWS_URL +
 * categoryId, replaces newslist, newsToplist and totalPage, and rebuilds the list through init.
 * loadMoreTask requests the next page and appends it to the adapter. onCreateView decides between
 * network and cache: the static isFirst makes only the first instance created in the process
 * refresh unconditionally, and later instances reuse cached JSON when it exists. currentPage and
 * totalPage are shared by both tasks and the footer listener, and a failed load-more moves
 * currentPage back. Tapping a row opens its detail page and stores it as read in the database.
 */
package com.lorrivex.sp.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.R;
import com.lorrivex.sp.TraceInfoActivity;
import com.lorrivex.sp.adapter.NewsAdapter;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.GetNewsListRequest;
import com.lorrivex.sp.bean.GetNewsListResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.NewsEntity;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.ACache;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.JFileKit;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.view.AbPullToRefreshView;
import com.lorrivex.sp.view.CarouselPicture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻Fragment类
 */
public class NewsFragment extends BaseFragment {

	private static final String TAG = NewsFragment.class.getSimpleName();

	private Activity mActivity  = null;

	private AbPullToRefreshView mAbPullToRefreshView = null;

	private ListView mListView = null;

	private NewsAdapter mNewsAdapter;

	private GetNewsListResponse getNewsListResponse = null;

	/**
	 * Page numbers start at 1; refreshTask resets to 1 and loadMoreTask moves forward one page at
	 * a time.
	 */
	private int currentPage = 1;

	private int totalPage = 1;

	/**
	 * Used both in the request and in the cache key; with the no-argument constructor it stays
	 * null, and string concatenation then yields NEWS_URL followed by "null".
	 */
	private Long categoryId = null;

	private int pageSize = 15;

	private List<NewsEntity> newslist = new ArrayList<NewsEntity>();

	private List<NewsEntity> newsToplist = new ArrayList<NewsEntity>();

	private ACache mACache;

	/**
	 * Static, so it is shared by every NewsFragment instance, not reset per category.
	 */
	private static boolean isFirst = true;

	private TextView mNoneNews;

	private DbAdapter mDbAdapter;

	private String newsId;

	private int width;

	private int height;

	private DisplayImageOptions options;

	private Resources resources;

	private View carouselView;

	public NewsFragment() {
		super();
	}

	public NewsFragment(Long categoryId) {
		super();
		this.categoryId = categoryId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lg.i(TAG, "onCreate");
		mActivity = getActivity();
		mACache = ACache.get(mActivity, FinalConstant.NEWS_CACHE_PATH);
		mDbAdapter = DbAdapter.getInstance(mActivity);
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
		Lg.i(TAG, "屏幕宽度" + width + "屏幕高度" + height);
		// The same placeholder image is used while loading, for an empty URI and on failure, with
		// images cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.new_error_imgss)
				.showImageForEmptyUri(R.drawable.new_error_imgss).showImageOnFail(R.drawable.new_error_imgss)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Lg.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_news, null);
		resources = getResources();
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) view.findViewById(R.id.mListView);
		// 添加一个隐藏的空头部视图
		View headView = new View(mActivity);
		headView.setVisibility(View.GONE);
		// Added before any adapter is set, so the list always has at least this header.
		mListView.addHeaderView(headView);
		mNoneNews = (TextView) view.findViewById(R.id.none_news);

		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		setListtener();
		// Read once up front and used by both the online and offline branches below.
		String content = mACache.getAsString(FinalConstant.NEWS_URL + categoryId);
		if (CheckNetwork.isNetworkConnected(mActivity)) {
			if (isFirst) {
				isFirst = false;
				refreshTask();
			} else {
				// Later instances with a network connection use the cached JSON and fetch only
				// when nothing is cached.
				if (content != null) {
					getNewsListResponse = AbJsonUtil.fromJson(content, GetNewsListResponse.class);
					newslist = getNewsListResponse.getResultData().getLstDetail();
					newsToplist = getNewsListResponse.getResultData().getTopDetail();
					totalPage = getNewsListResponse.getResultData().getTotalPage();
					init();
				} else {
					refreshTask();
				}
			}
		} else {
			if (content != null) {
				getNewsListResponse = AbJsonUtil.fromJson(content, GetNewsListResponse.class);
				newslist = getNewsListResponse.getResultData().getLstDetail();
				newsToplist = getNewsListResponse.getResultData().getTopDetail();
				totalPage = getNewsListResponse.getResultData().getTotalPage();
				init();
			} else {
				// Offline with no cache, only a toast is shown and the list keeps no adapter.
				MyToast.showShort(mActivity, R.string.ERR004);
			}
		}
		return view;
	}

	/**
	 * 设置监听事件
	 */
	private void setListtener() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				if (CheckNetwork.isNetworkConnected(mActivity)) {
					refreshTask();
				} else {
					MyToast.showShort(mActivity, R.string.ERR004);
					// The refresh spinner is finished on every branch; on the online branch
					// refreshTask's callbacks finish it.
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				if (CheckNetwork.isNetworkConnected(mActivity)) {
					// Example: with totalPage 3 and currentPage 3 no request is made and the "no
					// more" toast is shown.
					if (totalPage > currentPage) {
						loadMoreTask();
					} else {
						MyToast.showShort(mActivity, resources.getString(R.string.no_more));
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				} else {
					MyToast.showShort(mActivity, R.string.ERR004);
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position count includes header views (the hidden view and any carousel), so
				// the row id is used as the index into newslist.
				newsId = newslist.get((int) id).getId();
				Log.i("tag", "newsId=" + newsId);
				actionStart(newslist.get((int) id).getUrl());
				// 新闻已读状态的存储
				mDbAdapter.insertNewsRead(newsId);
				// Rows are redrawn after the read state is stored.
				mNewsAdapter.notifyDataSetChanged();
			}
		});
	}

	private void init() {
		if (newsToplist != null && newsToplist.size() > 0) {
			CarouselPicture mCarouselPicture = new CarouselPicture(mActivity);
			// The last carousel header is removed before a new one is added, so repeated refreshes
			// don't stack carousels.
			if (mListView.getHeaderViewsCount() != 0) {
				mListView.removeHeaderView(carouselView);
			}
			carouselView = mCarouselPicture.getView();
			mListView.addHeaderView(carouselView);
			mCarouselPicture.setData(newsToplist);
			mCarouselPicture.start(5000);
		} else {
			if (mListView.getHeaderViewsCount() != 0) {
				mListView.removeHeaderView(carouselView);
			}
		}
		// A new adapter is built each time, so any pages appended by loadMoreTask are replaced by
		// the current newslist.
		mNewsAdapter = new NewsAdapter(mActivity, newslist);
		mListView.setAdapter(mNewsAdapter);
	}

	private void actionStart(String url) {
		try {
			// The item URL plus "&isback=1" is URL-encoded as UTF-8 so its & and = characters pass
			// as part of one value appended to NEWS_DETAILS.
			Lg.i(TAG, "新闻详情请求url=" + FinalConstant.NEWS_DETAILS
					+ URLEncoder.encode(url + "&isback=1", "utf-8"));
			TraceInfoActivity.actionStart(mActivity,
					FinalConstant.NEWS_DETAILS
							+ URLEncoder.encode(url + "&isback=1", "utf-8"),
					resources.getString(R.string.news_details));
			getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新操作
	 */
	private void refreshTask() {
		// Refresh always restarts from page 1, so later load-more requests count from here.
		currentPage = 1;
		BaseService service = new BaseService(mActivity.getApplicationContext());
		String url = FinalConstant.NEWS_URL;

		GetNewsListRequest listRequest = new GetNewsListRequest();
		listRequest.setCategoryId(categoryId);
		listRequest.setPageNo(currentPage);
		listRequest.setPageSize(pageSize);
		String param = AbJsonUtil.toJson(listRequest);
		Lg.i(TAG, "新闻请求参数" + param);
		service.executePostRequest(url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				// Other status codes skip parsing, but the header refresh is still finished below.
				if (statusCode == 200) {
					getNewsListResponse = AbJsonUtil.fromJson(content, GetNewsListResponse.class);
					if (getNewsListResponse != null) {
						MessageStatus messageStatus = getNewsListResponse.getResultMessage();
						if (messageStatus != null) {
							// Status "0" is treated as success; any other status shows the message
							// text looked up from its message code.
							if ("0".equals(messageStatus.getStatus())) {
								// The data is accepted when it is there and either the list or the
								// top list is non-empty.
								if (getNewsListResponse.getResultData() != null
										&& (getNewsListResponse.getResultData().getLstDetail() != null
										&& getNewsListResponse.getResultData().getLstDetail().size() > 0
										|| getNewsListResponse.getResultData().getTopDetail() != null
												&& getNewsListResponse.getResultData().getTopDetail().size() > 0)) {
									// The response is cached only after it passes the non-empty
									// check, so the cache holds the last accepted first page.
									mACache.put(FinalConstant.NEWS_URL + categoryId, content);
									newslist = getNewsListResponse.getResultData().getLstDetail();
									newsToplist = getNewsListResponse.getResultData().getTopDetail();
									if (getNewsListResponse.getResultData() != null) {
										totalPage = getNewsListResponse.getResultData().getTotalPage();
									}
									init();
									mNoneNews.setVisibility(View.GONE);
								} else {
									// On an empty result the "none" text is shown while the
									// previous list and cache stay as they were.
									mNoneNews.setVisibility(View.VISIBLE);
								}
							} else {
								String messageCode = messageStatus.getMessageCode();
								String text = JFileKit.getMessageTextByCode(messageCode);
								MyToast.showShort(mActivity, text + "");
							}
						}
					} else {
						MyToast.showShort(mActivity, resources.getString(R.string.connect_service_error));
					}
				}
				// Runs after every success callback, whichever branch was taken, so the spinner
				// always stops.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
				Lg.i(TAG, "Throwable=" + throwable + "\n arg1=" + content);
				MyToast.showShort(mActivity, resources.getString(R.string.connect_service_error));
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * 加载更多操作
	 */
	private void loadMoreTask() {
		// Incremented before the request so the next page is asked for; e.g. 2 becomes 3, and on
		// failure it goes back to 2.
		currentPage++;
		BaseService service = new BaseService(mActivity.getApplicationContext());
		String url = FinalConstant.NEWS_URL;

		GetNewsListRequest listRequest = new GetNewsListRequest();
		listRequest.setCategoryId(categoryId);
		listRequest.setPageNo(currentPage);
		listRequest.setPageSize(pageSize);
		String param = AbJsonUtil.toJson(listRequest);
		Lg.i(TAG, "新闻请求参数" + param);
		service.executePostRequest(url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				if (statusCode == 200) {
					getNewsListResponse = AbJsonUtil.fromJson(content, GetNewsListResponse.class);

					// A null parse result gives a null status, which skips all handling except
					// finishing the footer.
					MessageStatus messageStatus = getNewsListResponse != null
							? getNewsListResponse.getResultMessage() : null;
					if (messageStatus != null) {
						if ("0".equals(messageStatus.getStatus())) {
							if (getNewsListResponse != null) {
								if (getNewsListResponse.getResultData() != null
										&& getNewsListResponse.getResultData().getLstDetail() != null
										&& getNewsListResponse.getResultData().getLstDetail().size() > 0) {
									List<NewsEntity> list = getNewsListResponse.getResultData().getLstDetail();
									mNewsAdapter.addNewsItem(list);
									mNewsAdapter.notifyDataSetChanged();
								} else {
									// An empty page leaves currentPage at the incremented value.
									MyToast.showShort(mActivity, resources.getString(R.string.no_more));
								}
							} else {
								MyToast.showShort(mActivity, resources.getString(R.string.connect_service_error));
							}
						} else {
							// The page was not loaded, so the next pull asks for it again.
							currentPage--;
							String messageCode = messageStatus.getMessageCode();
							String text = JFileKit.getMessageTextByCode(messageCode);
							MyToast.showShort(mActivity, text + "");
						}
					}
				}
				// Runs after every success callback so the footer spinner always stops.
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
				Lg.i(TAG, "Throwable=" + throwable + "\n arg1=" + content);
				// The failed page is not counted, so the next pull asks for it again.
				currentPage--;
				MyToast.showShort(mActivity, R.string.connect_service_error);
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

}
