/*
 * Shows the traceability screen for one product: a header with name, origin, production date,
 * price, picture and shelf-life countdown, and below it one tab and one pager page per
 * supply-chain level found in the product's company list. The data comes from the static
 * goodsResultData set by the constructor, or, when the stored "history" flag is set, from a POST
 * request whose answer replaces it and then drives the same build path. That path runs
 * initGoodsBaseInfo, then initNav, which groups companies into lists and titles, then
 * initViewPager, which relies on lists being filled. One click listener and one page-change
 * listener keep the tab row, the sliding indicator image and the pager in step, while navigation
 * requests go to MainActivity as Handler messages.
 */
package com.lorrivex.sp.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorrivex.sp.ComplaintsActivity;
import com.lorrivex.sp.LoginActivity;
import com.lorrivex.sp.MagnifyImageActivity;
import com.lorrivex.sp.MainActivity;
import com.lorrivex.sp.R;
import com.lorrivex.sp.adapter.TraceAgencyLsvAdapter;
import com.lorrivex.sp.adapter.TraceFragmentPagerBaseAdapter;
import com.lorrivex.sp.adapter.TraceProcessLsvAdapter2;
import com.lorrivex.sp.adapter.TraceProducerLsvAdapter;
import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.base.BaseFragment;
import com.lorrivex.sp.bean.Company;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.GoodsResultData;
import com.lorrivex.sp.bean.GoodsTraceResponse;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.Cfg;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.CommonUtil;
import com.lorrivex.sp.common.utils.DateUtils;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TraceFragment extends BaseFragment {
    private static final String TAG = TraceFragment.class.getSimpleName();
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    /**
     * Raw company list from goodsResultData in server order; initNav reads it and mergeDuplicate
     * groups it.
     */
    private List<Company> lstCompany;
    /**
     * Tab titles, one per group in lists and in the same order, so a title's index is also its
     * tab's tag and its pager page index.
     */
    private List<String> titels;
    /**
     * Pager pages built by initViewPager, one per group; the delayed runnable reads this field
     * when it runs, 100 ms after the pages are built.
     */
    private ArrayList<Fragment> fragments;
    private MainActivity mActivity;
    /**
     * Runs of consecutive companies sharing a levelNo, built by mergeDuplicate; initViewPager
     * makes one page per run and installs nothing while it is null or empty.
     */
    private List<List<Company>> lists;
    private ViewPager pager;
    private ImageView mImageView;
    private int mScreenWidth;
    /**
     * Width in pixels of one tab and of the indicator image: a quarter of the screen, rounded to
     * nearest, so four tabs fit across.
     */
    private int item_width;
    /**
     * X offset in pixels the indicator was last moved to; each new translate animation starts from
     * here so the image moves without jumping.
     */
    private int endPosition;
    /**
     * Page index last reported by onPageSelected; onPageScrolled compares it with the scrolled
     * position to tell a drag toward the next page from one toward the previous page.
     */
    private int currentFragmentIndex;
    /**
     * Start X for the next drag step; reset to the selected tab's left edge on page select and
     * when the pager starts settling.
     */
    private int beginPosition;
    /**
     * True once the pager starts settling, which stops onPageScrolled from moving the indicator
     * until the next drag begins.
     */
    private boolean isEnd;
    private LinearLayout mBackLL;
    private TextView mTitleTV;
    private Resources resources;
    private Button mComplaintBtn;
    private LinearLayout mGoodsDetailed;
    /**
     * 得到页面头部的商品基本信息
     */
    private ImageView mGoodsPicture;
    private TextView mUniformPriceTV;
    private TextView mProducingDateTV;
    private TextView mProducingAreaTV;
    private TextView mGuoqishijianTV;
    private TextView mOverdueDayTV;
    private ImageView mImageViewIv;
    private TextView mHaveExpiredTV;
    private LinearLayout mWarningLL;
    private TextView mGoodsNameTv;
    private TextView mTraceEmptyTV;
    /**
     * Product code sent with the trace request and written into the returned Goods.
     */
    private String codenum;
    private String mCategoryId;

    /**
     * 得到页面头部的商品基本信息
     */
    private Goods mGoods = new Goods();
    /**
     * Static, so every TraceFragment instance, including one recreated through the no-argument
     * constructor, reads the data last set by the constructor or by a successful trace request.
     */
    public static GoodsResultData goodsResultData;
    /**
     * Value stored under FinalConstant.FLAG, loaded in onCreateView; decides which message the
     * back button sends.
     */
    private String flag;

    /**
     * Stores the given data in the shared static field rather than in fragment arguments.
     */
    public TraceFragment(GoodsResultData cgoodsResultData) {
        goodsResultData = cgoodsResultData;
    }

    /**
     * Android recreates fragments through a public no-argument constructor; such an instance
     * relies on whatever the static goodsResultData already holds.
     */
    public TraceFragment() {
        // 不可删除
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to MainActivity; attaching it to any other activity throws
        // ClassCastException here.
        mActivity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.trace_fragment, container, false);
        resources = mActivity.getResources();
        // The same placeholder drawable shows while loading, for an empty URI and on failure;
        // loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fail_quest)
                .showImageForEmptyUri(R.drawable.fail_quest)
                .showImageOnFail(R.drawable.fail_quest).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();
        flag = Cfg.loadStr(mActivity, FinalConstant.FLAG, "");
        // With the history flag set, the header and tabs are built only after the server answers;
        // otherwise they are built at once from goodsResultData.
        boolean isHistory = Cfg.loadBool(mActivity, "history");
        initView(view);
        if (isHistory) {
            initData();
        } else {
            // 得到页面头部的商品基本信息
            initGoodsBaseInfo();
            // initNav must run before initViewPager, since it fills lists, which initViewPager
            // turns into pages.
            initNav();
            initViewPager();

        }
        return view;
    }

    /**
     * 控件初始化
     */
    private void initView(View view) {
        mHorizontalScrollView = (HorizontalScrollView) view
                .findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content);
        mGoodsDetailed = (LinearLayout) view.findViewById(R.id.goods_detailed);
        mImageView = (ImageView) view.findViewById(R.id.img1);
        pager = (ViewPager) view.findViewById(R.id.pager);
        mBackLL = (LinearLayout) view.findViewById(R.id.left);
        mTitleTV = (TextView) view.findViewById(R.id.title);
        mGoodsPicture = (ImageView) view.findViewById(R.id.goods_picture);
        mUniformPriceTV = (TextView) view.findViewById(R.id.uniformPrice);
        mProducingDateTV = (TextView) view.findViewById(R.id.producing_date);
        mProducingAreaTV = (TextView) view.findViewById(R.id.producing_area);
        mGuoqishijianTV = (TextView) view.findViewById(R.id.tv_guoqishijian);
        mOverdueDayTV = (TextView) view.findViewById(R.id.tv_overdue_day);
        mImageViewIv = (ImageView) view.findViewById(R.id.goods_picture_iv);
        mHaveExpiredTV = (TextView) view.findViewById(R.id.have_expired);
        mWarningLL = (LinearLayout) view.findViewById(R.id.warning);
        mGoodsNameTv = (TextView) view.findViewById(R.id.goods_name);
        mTraceEmptyTV = (TextView) view.findViewById(R.id.trace_emptyView);

        mBackLL.setVisibility(View.VISIBLE);

        // The title bar's right button is reused as the complaint button.
        mComplaintBtn = (Button) view.findViewById(R.id.right1);
        mComplaintBtn.setVisibility(View.VISIBLE);
        mComplaintBtn.setText(getResources().getString(R.string.complaint));
        mTitleTV.setVisibility(View.VISIBLE);
        mTitleTV.setText(resources.getString(R.string.trace));

        mScreenWidth = CommonUtil.getScreenWidth(mActivity);
        // Example: width 1080 gives 270.0 + 0.5, truncated to 270; width 1082 gives 270.5 + 0.5 =
        // 271.
        item_width = (int) (mScreenWidth / 4.00 + 0.5);
        // The indicator image gets exactly one tab's width so the offsets used in the page
        // listener land on tab edges.
        mImageView.getLayoutParams().width = item_width;
        mGoodsDetailed.setOnClickListener(mClickListener);
        mBackLL.setOnClickListener(mClickListener);
        mComplaintBtn.setOnClickListener(mClickListener);
        mGoodsPicture.setOnClickListener(mClickListener);
    }

    /**
     * 得到页面头部的商品基本信息
     */
    private void initGoodsBaseInfo() {
        // With no data or no Goods the header views keep their layout defaults.
        if (goodsResultData != null) {
            mGoods = goodsResultData.getGoods();
            if (mGoods != null) {

                mGoodsNameTv.setText(mGoods.getName());
                mProducingAreaTV.setText(mGoods.getOrigin());
                mProducingDateTV.setText(mGoods.getProduceDate());
                // An empty price shows the not-available text; any other string gets a prefix
                // chosen by the app language, for example 12 becomes ￥12 under zh-CN and NT$12
                // under any other language.
                if (!"".equals(mGoods.getUniformPrice())) {
                    String language = ExitAplication.language;
                    if ("zh-CN".equals(language)) {
                        mUniformPriceTV.setText("￥"+mGoods.getUniformPrice());
                    } else {
                        mUniformPriceTV.setText("NT$"+mGoods.getUniformPrice());
                    }
                } else {
                    mUniformPriceTV.setText(resources
                            .getString(R.string.not_available));
                }

                ExitAplication.imageLoader.displayImage(
                        mGoods.getCompressImgUrl(), mGoodsPicture, options);
                // remainingDays is a numeric string parsed with Integer.parseInt, so a non-numeric
                // value throws NumberFormatException. Above zero shows the expiry date and the day
                // count, 35 as 35 and 1200 as 999+; zero or below shows the expired label and
                // hides the warning block.
                if (Integer.parseInt(mGoods.getRemainingDays()) > 0) {
                    mGuoqishijianTV.setText(mGoods.getShelfLifeExpDate());
                    if (Integer.parseInt(mGoods.getRemainingDays()) >= 1000) {
                        mOverdueDayTV.setText("999+");
                    } else {
                        mOverdueDayTV.setText(mGoods.getRemainingDays());
                    }
                } else {
                    mHaveExpiredTV.setVisibility(View.VISIBLE);
                    mWarningLL.setVisibility(View.GONE);
                }

                // Only ccStatus "102" shows the goods_picture_iv image; any other value hides it.
                if ("102".equals(mGoods.getCcStatus())) {
                    mImageViewIv.setVisibility(View.VISIBLE);
                } else {
                    mImageViewIv.setVisibility(View.GONE);
                }

            }
        }
    }
    /**
     * 判断是否过期
     * @param shelfLife 过期日期
     * @return 是否过期
     */
    private boolean isExpired(String shelfLife){
        // Both dates are reduced to yyyy-MM-dd, so the comparison is by whole day: a shelf life
        // ending today is not expired, one that ended yesterday is.
        String curTime = DateUtils.getNowDate("yyyy-MM-dd");
        Date curDate = DateUtils.getDate("yyyy-MM-dd", curTime);
        Date expiredDate = DateUtils.getDate("yyyy-MM-dd", shelfLife);
        return expiredDate.before(curDate);
    }
    /**
     * 初始化导航
     */
    private void initNav() {
        // Tabs are added only when goodsResultData and its company list exist; titles come from
        // mergeDuplicate, so an empty list creates no tab.
        if (goodsResultData != null) {
            lstCompany = goodsResultData.getLstCompany();
            if (lstCompany != null) {
                titels = new ArrayList<String>();
                mergeDuplicate();
                for (int i = 0; i < titels.size(); i++) {
                    TextView textView = new TextView(mActivity);
                    textView.setText(titels.get(i));
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16);
                    textView.setOnClickListener(mClickListener);
                    // The index tag is what the click listener's default branch hands to the
                    // pager.
                    textView.setTag(i);
                    // First and last tabs get end-cap backgrounds; with a single tab only the
                    // start background is used, since index 0 is checked first.
                    if (i == 0) {
                        textView.setBackgroundResource(R.drawable.trace_tab_selector_start);
                    } else if (i == titels.size() - 1) {
                        textView.setBackgroundResource(R.drawable.trace_tab_selector_end);
                    } else {
                        textView.setBackgroundResource(R.drawable.trace_tab_selector);
                    }
                    // Tab height in pixels is 50, or 76 with a 5-pixel bottom padding when the
                    // screen is exactly 1080 pixels wide.
                    int height = 50;
                    if (mScreenWidth == 1080) {
                        height = 76;
                        textView.setPadding(0, 0, 0, 5);// left, top, right, bottom
                    }
                    // mScreenWidth / 4 is integer division, so adding 0.5f and truncating gives
                    // the floor: width 1082 gives 270 here while item_width is 271.
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    (int) ((mScreenWidth / 4) + 0.5f), height);
                    mLinearLayout.addView(textView, i, params);
                }
                // Marks the first tab selected to match the pager's initial page 0; getChildAt
                // returns null when no tab was added.
                TextView textView = (TextView) mLinearLayout.getChildAt(0);
                if (textView != null) {
                    textView.setSelected(true);
                    textView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * 合并重复的Company
     */
    private void mergeDuplicate() {
        // 合并重复的Company
        int companySize = lstCompany.size();
        // Groups only consecutive companies: each element whose levelNo differs from the current
        // group's first element starts a new group. Example: levels 000, 000, 002, 000 give three
        // groups, [000, 000], [002] and [000], so the same level can appear as two tabs.
        lists = new ArrayList<List<Company>>();
        Company oldCompany = new Company();
        List<Company> mCompanys = new ArrayList<Company>();
        for (int i = 0; i < companySize; i++) {
            if (oldCompany.getLevelNo().equals(lstCompany.get(i).getLevelNo())) {
                mCompanys.add(lstCompany.get(i));
            } else {
                oldCompany = lstCompany.get(i);
                mCompanys = new ArrayList<Company>();
                mCompanys.add(lstCompany.get(i));
                lists.add(mCompanys);
            }
        }
        // 得到tab头
        if (lists != null && lists.size() > 0) {
            for (int j = 0; j < lists.size(); j++) {
                List<Company> mcompanyList = lists.get(j);
                if (mcompanyList != null && mcompanyList.size() > 0) {
                    Company mCompany = mcompanyList.get(0);
                    titels.add(levelNameScreeningByLevelNo(mCompany
                            .getLevelNo()));
                }
            }
        }
    }

    /**
     * One listener serves back, picture, details, complaint and every tab; tabs are created
     * without an id, so they fall through to the default branch.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left:
                    // The back message differs when flag equals FinalConstant.SCAN_TRACE;
                    // MainActivity's handler receives either one.
                    if (FinalConstant.SCAN_TRACE.equals(flag)) {
                        fragmentCallActivity(FinalConstant.handler_traceToScanFragment1);
                    } else {
                        fragmentCallActivity(FinalConstant.handler_TracetoScanFragMent);
                    }
                    break;
                case R.id.goods_picture:
                    checkHDPic();
                    break;
                case R.id.goods_detailed:
                    fragmentCallActivityWithData(FinalConstant.handler_TracetoGoodsInfoFragMent);
                    break;
                case R.id.right1:
                    // A stored member card number counts as logged in; otherwise LoginActivity
                    // opens with the goods and a marker that the complaint button started it,
                    // under request code 100.
                    String dbmember_cardno = Cfg.loadStr(mActivity,
                            "member_cardno", "");
                    if (!"".equals(dbmember_cardno)) {
                        ComplaintsActivity.actionStart(mActivity, mGoods);
                    } else {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("good", mGoods);
                        intent.putExtra("isclickcomplaints", "1");
                        startActivityForResult(intent, 100);
                    }
                    break;
                default:
                    // The tag is the tab index set in initNav, so tapping tab i shows page i.
                    if (pager != null) {
                        pager.setCurrentItem((Integer) view.getTag());
                    }
                    break;
            }
        }
    };

    /**
     * 查看高清图片
     */
    private void checkHDPic() {
        // Opens the full image URL, whereas the header shows the compressed one.
        MagnifyImageActivity.actionStart(mActivity, mGoods.getImgUrl());
    }

    /**
     * 根据levelNo显示层级名称
     */
    private String levelNameScreeningByLevelNo(String levelNo) {
        // Maps the level codes 000 to 006 to string resources; any other code yields an empty
        // title.
        String levelName = "";
        if ("000".equals(levelNo)) {
            // 上游信息
            levelName = resources.getString(R.string.the_upstream_information);
        } else if ("002".equals(levelNo)) {
            // 產銷體系
            levelName = resources.getString(R.string.producers);
        } else if ("001".equals(levelNo)) {
            levelName = resources.getString(R.string.the_general_agent);
        } else if ("003".equals(levelNo)) {
            // 加工廠
            levelName = resources.getString(R.string.processors);
        } else if ("004".equals(levelNo)) {
            // 經銷商
            levelName = resources.getString(R.string.agents_at_all_levels);
        } else if ("005".equals(levelNo)) {
            // 物流配送
            levelName = resources.getString(R.string.logistics);
        } else if ("006".equals(levelNo)) {
            // 零售點
            levelName = resources.getString(R.string.retail_terminal);
        }
        return levelName;
    }

    /**
     * 根据levelNo为每一个fragment筛选数据
     */
    private List<Company> screenCompanyByLevelNo(String levelno) {
        // Unlike the groups from mergeDuplicate, this collects every company with the given level
        // across the whole list, not just one consecutive run; with no company list it returns an
        // empty list.
        List<Company> coms = new ArrayList<Company>();
        if (lstCompany != null) {
            for (Company company : lstCompany) {
                String levelNo = company.getLevelNo();
                if (levelno.equals(levelNo)) {
                    coms.add(company);
                }
            }
            return coms;
        }
        return coms;
    }

    /**
     * 初始化fragment加载
     */
    private void setAdater(List<Company> company, BaseFragment fragment,
                           String levelNo) {
        // Level 002 uses the producer adapter and 003 the process adapter; 000, 001, 004, 005 and
        // 006 share the agency adapter. A null or empty list, or any other level, leaves the page
        // without an adapter.
        if ("002".equals(levelNo)) {
            // 產銷體系
            if (company != null && company.size() > 0) {
                TraceProducerLsvAdapter mAdapter = new TraceProducerLsvAdapter(
                        mActivity, company);
                fragment.setAdapter(mAdapter);
            }
        } else if ("003".equals(levelNo)) {
            // 加工廠
            if (company != null && company.size() > 0) {
                TraceProcessLsvAdapter2 mAdapter = new TraceProcessLsvAdapter2(
                        mActivity, company);
                fragment.setAdapter(mAdapter);
            }
        } else if ("000".equals(levelNo)) {
            // 上游信息
            if (company != null && company.size() > 0) {
                TraceAgencyLsvAdapter mAdapter = new TraceAgencyLsvAdapter(
                        mActivity, company);
                fragment.setAdapter(mAdapter);
            }
        } else if ("001".equals(levelNo)) {
            if (company != null && company.size() > 0) {
                TraceAgencyLsvAdapter mAdapter = new TraceAgencyLsvAdapter(
                        mActivity, company);
                fragment.setAdapter(mAdapter);
            }
        } else if ("004".equals(levelNo)) {
            // 經銷商
            if (company != null && company.size() > 0) {
                TraceAgencyLsvAdapter mAdapter = new TraceAgencyLsvAdapter(
                        mActivity, company);
                fragment.setAdapter(mAdapter);
            }
        } else if ("005".equals(levelNo)) {
            // 物流配送
            if (company != null && company.size() > 0) {
                TraceAgencyLsvAdapter mAdapter = new TraceAgencyLsvAdapter(
                        mActivity, company);
                fragment.setAdapter(mAdapter);
            }
        } else if ("006".equals(levelNo)) {
            // 零售點
            if (company != null && company.size() > 0) {
                TraceAgencyLsvAdapter mAdapter = new TraceAgencyLsvAdapter(
                        mActivity, company);
                fragment.setAdapter(mAdapter);
            }
        }
    }

    /**
     * 初始化页卡
     */
    private void initViewPager() {
        // Each call starts a fresh page list; when lists is null or empty no pager adapter is
        // installed and the pager stays empty.
        fragments = new ArrayList<Fragment>();
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                // The group is copied and levelNo is taken from its entries; all entries in a
                // group share one level, so the last one's code is the group's code.
                String levelNo = "";
                BaseFragment fragment = new BaseFragment();
                Bundle data = new Bundle();
                List<Company> set = lists.get(i);
                List<Company> company = new ArrayList<>();
                for (Company entry : set) {
                    levelNo = entry.getLevelNo();
                    company.add(entry);
                }
                // The level code goes into the page's arguments under the key "text".
                data.putString("text", levelNo);
                setAdater(company, fragment, levelNo);
                fragment.setArguments(data);
                fragments.add(fragment);
            }

            boolean fist = false;
            if (fist) {
                TraceFragmentPagerBaseAdapter fragmentPagerAdapter = new TraceFragmentPagerBaseAdapter(
                        getChildFragmentManager(), fragments);
                pager.setAdapter(fragmentPagerAdapter);
                pager.setOnPageChangeListener(new TraceOnPageChangeListener());
                pager.setCurrentItem(0);// 初始页面

            } else {
                // The pager adapter is installed 100 ms later through a Handler on the current
                // thread's looper; the runnable reads the fragments field and this fragment's
                // child fragment manager at that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TraceFragmentPagerBaseAdapter fragmentPagerAdapter = new TraceFragmentPagerBaseAdapter(
                                getChildFragmentManager(), fragments);
                        pager.setAdapter(fragmentPagerAdapter);
                        pager.setOnPageChangeListener(new TraceOnPageChangeListener());
                        pager.setCurrentItem(0);// 初始页面
                    }
                }, 100);
            }

        }
    }

    /**
     * TraceFragment和MainActivity通信
     */
    public void fragmentCallActivity(int value) {
        // MainActivity exposes its handler statically; when it is null the request is dropped
        // without notice.
        MainActivity.ControHandler controHandler = MainActivity.getHandler();
        if (controHandler != null) {
            controHandler.sendMessage(Message.obtain(controHandler, value));
        }
    }

    /**
     * TraceFragment和MainActivity通信,传递goodsResultData
     */
    public void fragmentCallActivityWithData(int value) {
        MainActivity.ControHandler controHandler = MainActivity.getHandler();
        if (controHandler != null) {
            // Sends the whole goodsResultData as the message object.
            controHandler.sendMessage(Message.obtain(controHandler, value,
                    goodsResultData));
        }
    }

    /**
     * TraceFragment和MainActivity通信,传递商品信息
     */
    public void fragmentCallActivityWithGoods(int value) {
        MainActivity.ControHandler controHandler = MainActivity.getHandler();
        if (controHandler != null) {
            // Sends only the Goods, so goodsResultData must be non-null here.
            controHandler.sendMessage(Message.obtain(controHandler, value,
                    goodsResultData.getGoods()));
        }
    }

    /**
     * 请求服务器返回数据
     */
    private void initData() {
        // Both values come from the static goodsResultData, so it must already hold goods before
        // this runs.
        codenum = goodsResultData.getGoods().getCcNo();
        mCategoryId = goodsResultData.getGoods().getCategoryId();
        // 检测网络
        if (CheckNetwork.isNetworkConnected(mActivity)) {
            // 显示进度框
            DialogHelper.showProgressDialog(mActivity,
                    resources
                            .getString(R.string.is_access_to_goods_trace_information));
            // 请求单品的信息
            reqestDetilData(codenum, mCategoryId);
        } else {
            MyToast.showShort(mActivity, R.string.ERR001);
        }

    }

    /**
     * 请求单品的信息
     */
    private void reqestDetilData(final String codenum, final String mCategoryId) {
        BaseService bs = new BaseService(mActivity);
        String url = FinalConstant.TRACE_GOODSTRACEINFO;
        Lg.d(TAG, "--请求追溯商品信息参数--" + codenum + "--请求追溯商品信息URL--" + url);
        // The callbacks below run on the thread that created the response handler, which lets them
        // update the views directly.
        bs.executeCategoryPostRequest(url, codenum,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String data) {
                        super.onSuccess(statusCode, data);
                        // Only HTTP 200 is parsed; other codes show the empty view and a no-trace
                        // toast.
                        if (statusCode == 200) {
                            GoodsTraceResponse mGoodsTraceResponse = AbJsonUtil
                                    .fromJson(data, GoodsTraceResponse.class);
                            Lg.d(TAG, "--追溯商品基本信息结果值--" + mGoodsTraceResponse);

                            if (mGoodsTraceResponse != null) {
                                MessageStatus resultMessage = mGoodsTraceResponse
                                        .getResultMessage();
                                if (resultMessage != null) {
                                    String status = mGoodsTraceResponse
                                            .getResultMessage().getStatus();
                                    // Status "0" means the trace was found; the response's data
                                    // then replaces the shared static goodsResultData.
                                    if ("0".equals(status)) {
                                        goodsResultData = mGoodsTraceResponse
                                                .getResultData();
                                        if (goodsResultData != null) {
                                            // 得到返回的基本信息
                                            mGoods = goodsResultData.getGoods();
                                            // A Goods with an empty name counts as no result and
                                            // nothing is built. Otherwise its code and the current
                                            // time are stamped on, the history flag is cleared,
                                            // and the header, tabs and pages are built from the
                                            // new data.
                                            if (mGoods != null
                                                    && !mGoods.getName().equals(
                                                    "")) {
                                                // 加入码和时间
                                                mGoods.setCcNo(codenum);
                                                mGoods.setScanDate(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));

                                                // Clearing the flag makes later onCreateView calls
                                                // build straight from goodsResultData without asking
                                                // the server again.
                                                Cfg.saveBool(mActivity, "history",false);
                                                // 得到页面头部的商品基本信息
                                                initGoodsBaseInfo();
                                                initNav();
                                                initViewPager();
                                                Lg.d(TAG,
                                                        "--追溯商品信息详情插入数据库--"
                                                                + mGoods);
                                            }
                                        }

                                    } else {
                                        // Any status other than "0" shows the empty view and a
                                        // no-trace toast.
                                        mTraceEmptyTV.setVisibility(View.VISIBLE);
                                        MyToast.showShort(mActivity,resources.getString(R.string.no_trace_information));
                                        Lg.d(TAG, "--没有查询到该商品追溯信息--");
                                    }
                                }
                            }

                        } else {
                            mTraceEmptyTV.setVisibility(View.VISIBLE);
                            MyToast.showShort(mActivity,resources.getString(R.string.no_trace_information));
                        }
                        // Closes the progress dialog at the end of every path through onSuccess,
                        // including a null response or missing result message, which otherwise
                        // show nothing.
                        DialogHelper.closeProgressDialog();

                    }

                    @Override
                    public void onFailure(Throwable throwable, String content) {
                        super.onFailure(throwable, content);
                        // A network or server failure gives the same empty view and toast as a
                        // missing trace, and also closes the dialog.
                        mTraceEmptyTV.setVisibility(View.VISIBLE);
                        DialogHelper.closeProgressDialog();
                        MyToast.showShort(mActivity,resources.getString(R.string.no_trace_information));
                        Lg.d(TAG, "--连接服务器失败Throwable--" + throwable + "--arg1--"
                                + content);
                    }
                });

    }

    // 初始化图片的配置
    private DisplayImageOptions options;

    /**
     * 页卡选择变化监听事件
     */
    class TraceOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Moves the indicator from its last drawn x to the selected tab's left edge in zero
            // time; fillAfter keeps it there, as the view itself never moves. Example: width 270
            // and position 2 put it at 540.
            Animation mAnimation = new TranslateAnimation(endPosition, item_width
                    * position, 0, 0);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            if (mAnimation != null) {
                mAnimation.setFillAfter(true);// True:图片停在动画结束位置
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                // Scrolls the tab row so the selected tab sits second from the left: position 3
                // with width 270 scrolls to 540; for position 0 the target -270 is clamped by the
                // scroll view to 0.
                mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1)
                        * item_width, 0);
            }

            // 切换tab控件
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                TextView textView = (TextView) mLinearLayout.getChildAt(i);
                if (i == position) {
                    textView.setSelected(true);
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setSelected(false);
                    textView.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tracks the finger while dragging: position equals the current index when dragging
            // toward the next page, and is one less when dragging toward the previous one.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    // Example: width 270, current index 1 and offset 0.5 give 270 + 135 = 405.
                    endPosition = item_width * currentFragmentIndex
                            + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    // Example: width 270, current index 2, position 1 and offset 0.25 give 540 -
                    // 202 = 338, as 270 times 0.75 truncates to 202.
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));
                }

                // Each step animates from the last end point to the new one, then makes that end
                // point the start of the next step.
                Animation mAnimation = new TranslateAnimation(beginPosition,
                        endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll offsets only move the indicator while dragging. Once the pager settles, later
            // onPageScrolled calls are ignored.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * (item_width);
                if (pager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    Animation mAnimation = new TranslateAnimation(endPosition,
                            item_width * currentFragmentIndex, 0, 0);
                    mAnimation.setFillAfter(true);
                    mAnimation.setDuration(1);
                    mImageView.startAnimation(mAnimation);
                    mHorizontalScrollView.invalidate();
                    endPosition = item_width * currentFragmentIndex;
                }
            }

        }
    }
}
