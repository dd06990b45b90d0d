/*
 * Search screen for news. On start it reads the saved search terms from the local database on a
 * worker thread and shows them as a tappable list. A typed or tapped term is posted as a JSON
 * request to the news search service. The first page replaces the shown news list, and pulling up
 * appends later pages through the same adapter, with currentPage and totalPage bounding the
 * paging. searchText is shared state: only the search button or a history tap sets it, and every
 * page request reuses it, so load-more continues the last search rather than whatever is in the
 * text box.
 */
package com.lorrivex.sp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.adapter.NewsAdapter;
import com.lorrivex.sp.adapter.SearchHistoryAdapter;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.GetNewsListResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.NewsEntity;
import com.lorrivex.sp.bean.SearchNewsListRequest;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.JFileKit;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.common.utils.StringUtils;
import com.lorrivex.sp.db.adapter.DbAdapter;
import com.lorrivex.sp.view.AbPullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private static final String TAG = SearchActivity.class.getSimpleName();
	private LinearLayout mBackBtn;
	private Button mSearchBtn;
	private LinearLayout mSearchLayout;
	private EditText mSearchET;
	private ListView mListView;
	private LinearLayout mNoneHistoryLL;
	private TextView mSearchHistoryTV;
	private Resources resources;
	private Context mContext;
	private DbAdapter dbadapter;
	private SearchHistoryAdapter mSearchHistoryAdapter;
	/**
	 * Assigned by the worker thread in querySearchHistory, then read by the handler, the history
	 * click listener and the clear button; history rows are looked up here by their click id.
	 */
	private List<String> mLists;
	
	
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mNewsListView;
	private GetNewsListResponse getNewsListResponse;
	private NewsAdapter mNewsAdapter;
	/**
	 * News rows behind the adapter built in refreshTask; news item clicks index into it by row id,
	 * while loadMoreTask hands later pages to the adapter with addNewsItem and does not touch this
	 * field.
	 */
	private List<NewsEntity> lstDetail;
	private String newsId;
	private TextView search_txt;
	 //分页
	private int currentPage = 1;
	/**
	 * Starts at 1, so pull-up loading is refused until a successful search reports the real page
	 * count; with totalPage 3 and currentPage 3 the footer shows the no-more toast.
	 */
	private int totalPage = 1; 
	private int pageSize = 20; 
	/**
	 * Keyword sent by both refreshTask and loadMoreTask; empty until the first search or history
	 * tap.
	 */
	private String searchText="";
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views after the worker thread posts message 0. A null history shows the
	 * empty-history panel; otherwise the footer with the clear button is added and the list gets a
	 * new adapter over mLists.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {		
			super.handleMessage(msg);
			if (mLists != null) {
				mNoneHistoryLL.setVisibility(View.GONE);
				mSearchHistoryTV.setVisibility(View.VISIBLE);
				// Inflated with no parent; the footer is added before setAdapter, which older
				// ListView versions require for footers to appear.
				View view = LayoutInflater.from(mContext).inflate(R.layout.footer_btn, null);
				mListView.addFooterView(view);
				mListView.setFooterDividersEnabled(false);
				mSearchHistoryAdapter = new SearchHistoryAdapter(mContext, mLists);
				mListView.setAdapter(mSearchHistoryAdapter);
				Button clear = (Button) view.findViewById(R.id.clearBtn);
				// The clear button shares mClickListener, which tells it apart by R.id.clearBtn.
				clear.setOnClickListener(mClickListener);
			} else {
				mNoneHistoryLL.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		resources = getResources();
		mContext = this;
		dbadapter = DbAdapter.getInstance(mContext);
		
		initView();
		setListener();
		
		// Runs after initView because the handler it triggers writes to the views found there.
		querySearchHistory();
	}
	
	private void initView() {
		mBackBtn = (LinearLayout) findViewById(R.id.left);
		mSearchBtn = (Button) findViewById(R.id.right);
		// setHeight takes pixels, not density-independent units.
		mSearchBtn.setHeight(25);
		mSearchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		mSearchET = (EditText) findViewById(R.id.search_et);
		mNoneHistoryLL = (LinearLayout) findViewById(R.id.none_history);
		mSearchHistoryTV = (TextView) findViewById(R.id.search_history);
		mListView = (ListView) findViewById(R.id.mListView);
		search_txt = (TextView) findViewById(R.id.search_txt);
		mBackBtn.setVisibility(View.VISIBLE);
		mSearchBtn.setVisibility(View.VISIBLE);
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchET.setVisibility(View.VISIBLE);
		mSearchBtn.setTextColor(getResources().getColor(R.color.complaint));
		mSearchBtn.setText(R.string.search);
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mNewsListView = (ListView) findViewById(R.id.mNewsListView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	
	private void setListener(){
		mSearchBtn.setOnClickListener(mClickListener);
		
		//下拉刷新监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(AbPullToRefreshView view) {
				if(CheckNetwork.isNetworkConnected(mContext)){
					refreshTask();
				}else{
					MyToast.showShort(mContext ,R.string.ERR004);
				}
				// Called right after refreshTask starts its asynchronous request, so the header
				// spinner stops before the reply arrives; onSuccess calls it again.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
		//加载更多监听器
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(AbPullToRefreshView view) {
				if(CheckNetwork.isNetworkConnected(mContext)){
					//没有更多页时不执行加载更多处理
					if(totalPage>currentPage){
						// loadMoreTask advances currentPage before sending, so with currentPage 1
						// and totalPage 2 the request asks for page 2.
						loadMoreTask();
					}else{
						MyToast.showShort(mContext ,resources.getString(R.string.no_more));
					}
				}else{
					MyToast.showShort(mContext ,R.string.ERR004);
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
		
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row id is used as an index into lstDetail, so it must match the row's
				// position in that list; the detail page is opened before the read record is
				// stored.
				actionStart(lstDetail.get((int)id).getUrl());
				newsId = lstDetail.get((int)id).getId();
				dbadapter.insertNewsRead(newsId);
				// Rebuilds the rows after the read record is written to the database.
				mNewsAdapter.notifyDataSetChanged();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeInputMethod();
				// Switches to the news list before the reply arrives; if refreshTask finds no
				// matches, it shows the history list again.
				mListView.setVisibility(View.GONE);
				mNewsListView.setVisibility(View.VISIBLE);
				searchText = mLists.get((int)id);
				mSearchET.setText(searchText);
				mSearchET.setSelection(searchText.length());
				// The dialog is closed by refreshTask's onSuccess or onFailure.
				DialogHelper.showProgressDialog(mContext, resources.getString(R.string.in_the_query));
				refreshTask();
			}
		});
	}
	
	private void actionStart(String params){
		try {
			// params and the isback flag are URL-encoded together as one value, so the '&' and '='
			// of the detail link become percent escapes; the same string is built twice, once for
			// the log and once for the launch.
			Lg.i(TAG, "新闻详情请求url="+(FinalConstant.NEWS_DETAILS+URLEncoder.encode(params+"&isback=1", "utf-8")));
		TraceInfoActivity.actionStart(mContext, 
				FinalConstant.NEWS_DETAILS+URLEncoder.encode(params+"&isback=1", "utf-8"), "新闻详情");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e.printStackTrace();
		}
	}
	
	
	private View.OnClickListener mClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right:
				searchText = mSearchET.getText().toString().trim();
				if(!StringUtils.isEmpty(searchText)){
					closeInputMethod();
					mSearchHistoryTV.setVisibility(View.GONE);
					// The stored term is the same trimmed text that was just put in searchText.
					dbadapter.insertSearchHistory("search_history",mSearchET.getText().toString().trim());
					DialogHelper.showProgressDialog(mContext, resources.getString(R.string.in_the_query));
					refreshTask();
				}
				break;
			case R.id.clearBtn:
				// The stored history and the rows go; the screen shows what it shows for no history.
				dbadapter.deleteSearchHistoryData();
				// mLists is non-null here because the clear button only exists after the handler
				// found a non-null history.
				mLists.clear();
				mSearchHistoryAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.GONE);
				mNoneHistoryLL.setVisibility(View.VISIBLE);
				mSearchHistoryTV.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	private void querySearchHistory() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The database read runs off the main thread; views only use mLists after the
				// handler receives this message.
				mLists = dbadapter.findAllSearchHistoryData();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	
	/**
	 * 关闭键盘
	 */
	private void closeInputMethod() {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(mSearchET.getWindowToken(), 0);
	}
	
	
	//新闻相关
	/**
	 * 刷新任务
	 */
	private void refreshTask() {
		//先重置分页为第一页
		currentPage = 1;

		BaseService scservice = new BaseService(mContext.getApplicationContext());
		
		SearchNewsListRequest searchNewsListRequest = new SearchNewsListRequest();
		searchNewsListRequest.setKeyword(searchText);
		searchNewsListRequest.setPageNo(currentPage);
		searchNewsListRequest.setPageSize(pageSize);
		
		String url = FinalConstant.SEARCH_NEWS_URL;
		// JSON body holding the keyword, page number 1 and pageSize.
		String param = AbJsonUtil.toJson(searchNewsListRequest);
		Lg.i(TAG, "新闻搜索请求参数"+param);
		
		scservice.executePostRequest(url, param,new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				// Only status 200 is parsed; any other code skips to closing the dialog and the
				// header.
				if (statusCode == 200) {
					getNewsListResponse = AbJsonUtil.fromJson(content, GetNewsListResponse.class);
					if(getNewsListResponse!=null){
						MessageStatus messageStatus = getNewsListResponse.getResultMessage();
						if(messageStatus!=null){
							// Status "0" means success; any other status shows the text looked up
							// for its messageCode.
							if("0".equals(messageStatus.getStatus())){
								List<NewsEntity> found = getNewsListResponse.getResultData().getLstDetail();
								if(found!=null && found.size() > 0){
									// A fresh adapter replaces the old list instead of appending
									// to it. lstDetail and totalPage are updated only when the
									// result is not empty, so lstDetail stays the shown list.
									lstDetail = found;
									mNewsAdapter = new NewsAdapter(mContext,lstDetail);
									mNewsListView.setAdapter(mNewsAdapter);
									mNewsListView.setVisibility(View.VISIBLE);
									mNoneHistoryLL.setVisibility(View.GONE);
									mListView.setVisibility(View.GONE);
									//对最大页数进行赋值
									if(getNewsListResponse.getResultData()!=null){
										// totalPage is set only from the first page; loadMoreTask
										// never changes it.
										totalPage = getNewsListResponse.getResultData().getTotalPage();		
									}
								}else{
									// No matches: the history list comes back with the empty
									// panel, whose text switches to search_txt1.
									mNoneHistoryLL.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.VISIBLE);
									mNewsListView.setVisibility(View.GONE);
									search_txt.setText(R.string.search_txt1);
								}
							}else{
								String messageCode = messageStatus.getMessageCode();
								String text = JFileKit.getMessageTextByCode(messageCode);
								MyToast.showShort(mContext,text+"");
							}
						}
					}else{
						MyToast.showShort(mContext,resources.getString(R.string.connect_service_error));
					}
				}
				// Reached for every status code that lands in onSuccess, so the dialog from the
				// search button or a history tap closes even when nothing was parsed.
				DialogHelper.closeProgressDialog();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				MyToast.showShort(mContext, resources.getString(R.string.ERR005));
				DialogHelper.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 加载更多
	 */
	private void loadMoreTask() {
		// Incremented before the request so the JSON carries the next page number; a reply that is
		// not 200 or a failure rolls it back.
		currentPage ++;

		BaseService scservice = new BaseService(mContext.getApplicationContext());
		
		SearchNewsListRequest searchNewsListRequest = new SearchNewsListRequest();
		searchNewsListRequest.setKeyword(searchText);
		searchNewsListRequest.setPageNo(currentPage);
		searchNewsListRequest.setPageSize(pageSize);
		
		String url = FinalConstant.SEARCH_NEWS_URL;
		String param = AbJsonUtil.toJson(searchNewsListRequest);
		Lg.i(TAG, "新闻请求参数"+param);
		
		scservice.executePostRequest(url, param,new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "statusCode=" + statusCode + "\n content=" + content);
				if (statusCode == 200) {
					getNewsListResponse = AbJsonUtil.fromJson(content, GetNewsListResponse.class);
					
					if(getNewsListResponse!=null){
						MessageStatus messageStatus = getNewsListResponse.getResultMessage();
						if(messageStatus!=null){
							if("0".equals(messageStatus.getStatus())){
								if(getNewsListResponse.getResultData().getLstDetail()!=null &&
										getNewsListResponse.getResultData().getLstDetail().size() > 0){
									List<NewsEntity> list = getNewsListResponse.getResultData().getLstDetail();
									// Appends to the adapter built by refreshTask. The footer
									// listener only gets here when totalPage is above currentPage,
									// which needs totalPage above 1, and totalPage is only set in
									// refreshTask after that adapter exists.
									mNewsAdapter.addNewsItem(list);
									mNewsAdapter.notifyDataSetChanged();
								}else{
									MyToast.showShort(mContext ,resources.getString(R.string.no_more));
								}
							}
						}
					}else{
						MyToast.showShort(mContext,resources.getString(R.string.connect_service_error));
					}
					
				}else{
					// A reply that is not 200 rolls the page back; a 200 reply keeps the new page
					// number even when its body holds no rows.
					currentPage--;
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.i(TAG, "Throwable=" + arg0 + "\n arg1=" + arg1);
				MyToast.showShort(mContext, R.string.connect_service_error);
				// The page was not loaded, so the next load-more asks for it again.
				currentPage--;
			}
		});
	}
	
}
