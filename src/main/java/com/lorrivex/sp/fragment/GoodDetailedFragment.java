/*
 * Loads a goods item's details from the server and shows them as a two-section pinned-header list.
 * onCreate builds the image options. onCreateView inflates the layout and runs initView, which
 * wires the title bar and calls initData. initData posts the goods code through
 * requestGoodsDetailed. A successful answer goes through initJson, which refills the static
 * listSimple and listComplex and then installs MyAdapter. The adapter reads those lists on every
 * layout pass, so they must be filled before it is set. The back button empties listComplex and
 * hands control back to MainActivity through its static handler.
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
import com.lorrivex.sp.bean.GetGoodsInfoResponse;
import com.lorrivex.sp.bean.GetGoodsInfoResultDate;
import com.lorrivex.sp.bean.GoodPropertyInfo;
import com.lorrivex.sp.bean.Goods;
import com.lorrivex.sp.bean.GoodsRequest;
import com.lorrivex.sp.bean.GoodsResultData;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.bean.QuarantineInfo;
import com.lorrivex.sp.bean.TraceGoodsEntity;
import com.lorrivex.sp.bean.TraceGoodsExt;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;
import com.lorrivex.sp.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailedFragment extends BaseFragment {

    private final String TAG = "wyy";

    private MainActivity mActivity;
    private LinearLayout mLayout;
    private TextView mTextView;
    private LinearLayout mBackLL;
    private TextView mTitleTV;
    private PinnedHeaderListView mListView;
    private MyAdapter myAdapter;
    private View view;
    private Resources resources;
    private GoodsResultData goodsResultData;
    /**
     * Built in onCreate, which runs before onCreateView, so it is set before any adapter can
     * display a report image.
     */
    private DisplayImageOptions options = null;
    private View showmoreView;
    private View titleView;
    private TextView tv_show_str;
    private ImageView tv_show_img;

    /**
     * Static, so one list is shared by all instances of this fragment; initJson replaces it on
     * each successful response, and the adapter indexes it directly.
     */
    public static List<GoodPropertyInfo> listSimple;
    /**
     * Inspection reports shown in section 1 and handed whole to ImagePagerActivity; the back
     * button replaces it with an empty list.
     */
    public static List<QuarantineInfo> listComplex;

    public GoodDetailedFragment() {
        super();
    }

    /**
     * The no-argument constructor, which a recreated fragment goes through, leaves goodsResultData
     * null, and initData then sends no request.
     */
    public GoodDetailedFragment(GoodsResultData goodsResultData) {
        super();
        // This object goes back to MainActivity as the message payload in fragmentCallActivity.
        this.goodsResultData = goodsResultData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One drawable, fail_qua, serves as the placeholder while loading, for an empty URI and on
        // failure; images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fail_qua)
                .showImageForEmptyUri(R.drawable.fail_qua)
                .showImageOnFail(R.drawable.fail_qua)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true).build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because initView finds every child through it.
        view = inflater.inflate(R.layout.fragment_enterprise_message, container, false);
        // The cast throws ClassCastException if the host activity is not MainActivity; resources
        // is read here because initView needs it for the title.
        mActivity = (MainActivity) getActivity();
        resources = mActivity.getResources();
        // initView ends by calling initData, so the network request starts while the view is being
        // created.
        initView();
        return view;
    }


    private void initView() {
        mListView = (PinnedHeaderListView) view.findViewById(R.id.enterprise_message_listview);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayout = (LinearLayout) view.findViewById(R.id.enterprise_message_error);
        mTextView = (TextView) view.findViewById(R.id.enterprise_error_text);

        mBackLL = (LinearLayout) view.findViewById(R.id.left);
        mTitleTV = (TextView) view.findViewById(R.id.title);

        mBackLL.setVisibility(View.VISIBLE);
        mTitleTV.setVisibility(View.VISIBLE);

        mTitleTV.setText(resources.getString(R.string.goods_information));

        mBackLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only listComplex is reset here; listSimple keeps its rows until the next
                // successful response.
                listComplex = new ArrayList<QuarantineInfo>();
                fragmentCallActivity(FinalConstant.handler_ScantoTraceFragMent);
            }
        });

        initData();
    }

    /**
     * Sends a message whose what is handlerType and whose obj is goodsResultData; when
     * MainActivity has no handler, the call does nothing.
     */
    public void fragmentCallActivity(int handlerType) {
        MainActivity.ControHandler controHandler = MainActivity.getHandler();
        if (controHandler != null) {
            controHandler.sendMessage(Message.obtain(controHandler, handlerType, goodsResultData));
        }
    }

    private void initData() {
        // When connected but with no goods object, neither the request nor the error panel
        // happens.
        if (CheckNetwork.isNetworkConnected(mActivity)) {
            Goods mGoods = goodsResultData != null ? goodsResultData.getGoods() : null;
            // The request, and the progress dialog its answer closes, only when a goods object is
            // present.
            if (mGoods != null) {
                DialogHelper.showProgressDialog(mActivity, resources.getString(R.string.is_access_to_goods_information));
                requestGoodsDetailed(mGoods.getCcNo());
            }
        } else {
            // Offline case: shows a toast, swaps the list for the error panel and sets its text.
            MyToast.showShort(mActivity, R.string.ERR004);
            mLayout.setVisibility(View.VISIBLE);
            mTextView.setText(resources.getString(R.string.no_goods_information));
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求商品基本信息
     *
     * @param codenum goods code number
     */
    private void requestGoodsDetailed(String codenum) {

        // A new BaseService is built for each request, bound to the host activity.
        final BaseService baseService = new BaseService(mActivity);


        GoodsRequest goodsRequest = new GoodsRequest();
        goodsRequest.setCcNo(codenum);
        // The JSON body carries only the ccNo field of GoodsRequest.
        String params = AbJsonUtil.toJson(goodsRequest);
        Lg.d(TAG, "--请求商品基本信息参数--" + codenum + "---请求商品基本信息url---"
                + FinalConstant.TRACE_GOODSBASEINFO);
        baseService.executePostRequest(FinalConstant.TRACE_GOODSBASEINFO, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // Only HTTP 200 is parsed; any other code shows ERR005.
                        if (statusCode == 200) {
                            Lg.d(TAG, "--请求商品基本信息结果值--" + content);
                            GetGoodsInfoResponse goodsInfoResponse = AbJsonUtil
                                    .fromJson(content,
                                            GetGoodsInfoResponse.class);
                            // A body that does not parse to an object shows no toast, but the
                            // dialog is still closed below.
                            if (goodsInfoResponse != null) {
                                MessageStatus status = goodsInfoResponse
                                        .getResultMessage();
                                if (status != null) {
                                    // Status "0" means success; any other value, including null,
                                    // shows ERROR_NONE_GOODSINFO.
                                    if ("0".equals(status.getStatus())) {
                                        GetGoodsInfoResultDate goodsInfoResultDate = goodsInfoResponse
                                                .getResultData();
                                        // A missing resultData shows no toast and builds no list.
                                        if (goodsInfoResultDate != null) {
                                            TraceGoodsEntity traceGoodsEntity = goodsInfoResultDate
                                                    .getGoodsEntity();
                                            if (traceGoodsEntity != null) {
                                                // 初始化Json
                                                initJson(traceGoodsEntity);
                                            } else {
                                                MyToast.showShort(mActivity,
                                                        R.string.ERROR_NONE_GOODSINFO);
                                            }
                                        }
                                    } else {
                                        MyToast.showShort(mActivity,
                                                R.string.ERROR_NONE_GOODSINFO);
                                    }
                                } else {
                                    MyToast.showShort(mActivity, R.string.ERR005);
                                }
                            }
                        } else {
                            MyToast.showShort(mActivity, R.string.ERR005);
                        }
                        // Runs on every path through onSuccess, after initJson, so the list is in
                        // place before the progress dialog closes.
                        DialogHelper.closeProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Lg.d(TAG, "--Throwable--" + error + "--JSONObject--"
                                + content);
                        // Network or server failure: logs the error, shows ERR005 and closes the
                        // dialog that initData opened.
                        MyToast.showShort(mActivity, R.string.ERR005);
                        DialogHelper.closeProgressDialog();
                    }

                });
    }

    /**
     * Called once per successful response, and each call adds another invisible header view before
     * setting a new adapter.
     */
    private void initAdapter() {

        myAdapter = new MyAdapter(mActivity);

        // This local view shadows the fragment's view field; it is an empty placeholder used only
        // as the list header.
        View view = new View(mActivity);
        view.setVisibility(View.INVISIBLE);
        mListView.addHeaderView(view);

        mListView.setAdapter(myAdapter);
    }


    /**
     * 添加商品基本信息
     */
    private void addGoodsBasicInfo(GoodPropertyInfo goodPropertyInfos, TraceGoodsEntity traceGoods) {
        // With no goodsExt, only the name row is added.
        TraceGoodsExt goodsExt = traceGoods.getGoodsExt();
        Resources res = mActivity.getResources();
        // 显示商品名称
        goodPropertyInfos = new GoodPropertyInfo();

        goodPropertyInfos.setPropertyKey(
                res.getString(R.string.goods_name));

        goodPropertyInfos.setPropertyValue(traceGoods.getName());

        // Row order sets what the collapsed list shows: name, lot number, date, origin and shelf
        // life fill the first five slots. Brand, when present, is the sixth row, so it stays
        // hidden until "show more" is tapped.
        listSimple.add(goodPropertyInfos);
        if (goodsExt != null) {
            // 生产批号
            goodPropertyInfos = new GoodPropertyInfo();
            goodPropertyInfos.setPropertyKey(res
                    .getString(R.string.production_lotno));
            goodPropertyInfos.setPropertyValue(goodsExt.getProductionLotNo());
            listSimple.add(goodPropertyInfos);
            // 生产日期
            goodPropertyInfos = new GoodPropertyInfo();
            goodPropertyInfos.setPropertyKey(res
                    .getString(R.string.production_date));
            goodPropertyInfos.setPropertyValue(goodsExt.getProductionDate());
            listSimple.add(goodPropertyInfos);
            // 加工/产地
            goodPropertyInfos = new GoodPropertyInfo();
            goodPropertyInfos
                    .setPropertyKey(res.getString(R.string.origin));
            goodPropertyInfos.setPropertyValue(goodsExt.getOrigin());
            listSimple.add(goodPropertyInfos);
            // 保质期
            goodPropertyInfos = new GoodPropertyInfo();
            goodPropertyInfos.setPropertyKey(res
                    .getString(R.string.shelf_life1));
            // Unit code "001" appends the years string, "002" the month string and "003" the day
            // string; for example shelfLife "12" with "002" gives "12" plus the month text. Any
            // other code leaves the value unset, but the row is still added and shows only its
            // key.
            if ("001".equals(goodsExt.getProductShelfUnit())) {
                goodPropertyInfos.setPropertyValue(goodsExt.getShelfLife()
                        + res.getString(R.string.years));
            }
            if ("002".equals(goodsExt.getProductShelfUnit())) {
                goodPropertyInfos.setPropertyValue(goodsExt.getShelfLife()
                        + res.getString(R.string.month));
            }
            if ("003".equals(goodsExt.getProductShelfUnit())) {
                goodPropertyInfos.setPropertyValue(goodsExt.getShelfLife()
                        + res.getString(R.string.day));
            }
            listSimple.add(goodPropertyInfos);

            // 品牌
            goodPropertyInfos = new GoodPropertyInfo();
            goodPropertyInfos.setPropertyKey(res
                    .getString(R.string.brand));
            goodPropertyInfos.setPropertyValue(goodsExt.getBrand());
            listSimple.add(goodPropertyInfos);
        }
    }

    /**
     * 添加商品其它属性
     */
    private void addGoodsOtherProperty(GoodPropertyInfo goodPropertyInfos, TraceGoodsEntity traceGoods) {

        // Copies only entries where both key and value are non-empty, appending them after the
        // basic rows.
        if (traceGoods.getGoodsExt() != null) {
            List<GoodPropertyInfo> propertyInfoList = traceGoods.getGoodsExt()
                    .getPropertyInfoList();
            if (propertyInfoList != null && propertyInfoList.size() > 0) {
                int propertyInfoLenth = propertyInfoList.size();
                for (int j = 0; j < propertyInfoLenth; j++) {
                    // 键值对
                    goodPropertyInfos = new GoodPropertyInfo();
                    if (!TextUtils.isEmpty(propertyInfoList.get(j)
                            .getPropertyKey())
                            && !TextUtils.isEmpty(propertyInfoList.get(j)
                            .getPropertyValue())) {
                        goodPropertyInfos.setPropertyKey(propertyInfoList.get(j)
                                .getPropertyKey());
                        goodPropertyInfos.setPropertyValue(propertyInfoList.get(j)
                                .getPropertyValue());
                        listSimple.add(goodPropertyInfos);
                    }
                }
            }
        }
    }

    /**
     * 添加商品检验报告
     */
    private void addQuarantineReport(QuarantineInfo quarantineInfos,
                                     TraceGoodsEntity traceGoods) {
        // Copies only reports with a non-empty name, taking the name and both image URLs into new
        // objects.
        if (traceGoods.getGoodsExt() != null) {
            List<QuarantineInfo> quarantineInfoList = traceGoods.getGoodsExt()
                    .getQuarantineInfoList();
            if (quarantineInfoList != null && quarantineInfoList.size() > 0) {
                int leng = quarantineInfoList.size();
                for (int j = 0; j < leng; j++) {
                    quarantineInfos = new QuarantineInfo();
                    if (!TextUtils.isEmpty(quarantineInfoList.get(j)
                            .getQuarantineName())) {
                        quarantineInfos.setQuarantineName(quarantineInfoList.get(j)
                                .getQuarantineName());
                        quarantineInfos.setQurntnCompImgURL(quarantineInfoList.get(j)
                                .getQurntnCompImgURL());
                        quarantineInfos.setQurntnImgURL(quarantineInfoList.get(j)
                                .getQurntnImgURL());
                        listComplex.add(quarantineInfos);
                    }
                }
            }
        }
    }

    // 初始化json
    private void initJson(TraceGoodsEntity traceGoods) {
        // These nulls are only passed along; each add method creates its own objects.
        GoodPropertyInfo goodPropertyInfos = null;
        QuarantineInfo quarantineInfos = null;

        // Fresh lists, so a repeated response does not append to old rows; this must happen before
        // the add calls.
        listSimple = new ArrayList<GoodPropertyInfo>();
        listComplex = new ArrayList<QuarantineInfo>();

        addGoodsBasicInfo(goodPropertyInfos, traceGoods);
        addGoodsOtherProperty(goodPropertyInfos, traceGoods);
        addQuarantineReport(quarantineInfos, traceGoods);
        // Last step, because the adapter reads both lists as soon as it is set.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Section 0 lists property rows and collapses to default_size rows plus a toggle row; section
     * 1 lists inspection reports.
     */
    private class MyAdapter extends SectionedBaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Recomputed on every getCountForSection call for section 0; holds no state between calls.
         */
        private int count = 0;
        private boolean showmore = false;
        /**
         * Collapse threshold: above this many property rows, only this many are shown until
         * expanded.
         */
        int default_size = 5;


        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public boolean isShowmore() {
            return showmore;
        }

        public void setShowmore(boolean showmore) {
            this.showmore = showmore;
        }

        /**
         * Rows are built straight from the static lists in getItemView, so item lookup and ids are
         * not used.
         */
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
         * With 8 property rows, collapsed gives 6 (rows 0 to 4 plus "show more" at position 5) and
         * expanded gives 9 (rows 0 to 7 plus "show less" at position 8). With 5 rows or fewer
         * there is no toggle row.
         */
        @Override
        public int getCountForSection(int section) {
            if (section == 0) {
                // one extra row for the "show more"/"show less" toggle
                if (listSimple.size() > default_size) {
                    if (showmore) {
                        count = listSimple.size() + 1;
                    } else {
                        count = default_size + 1;
                    }
                } else {
                    count = listSimple.size();
                }

                return count;
            } else if (section == 1) {
                return listComplex.size();
            }
            return 0;
        }

        @Override
        public View getItemView(final int section, final int position, View convertView,
                                ViewGroup parent) {
            View inflate = null;

            if (section == 0) {

                // Position 5 only exists in collapsed mode when there are more than five rows, so
                // this branch never hides a real row when the list is short.
                if (position == default_size && showmore == false) {
                    inflate = mInflater.inflate(R.layout.show_more, null);

                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showmore = true;
                            // Invalidating makes the list call getCountForSection again, so the
                            // new showmore value changes the row count.
                            myAdapter.notifyDataSetInvalidated();
                        }
                    });
                } else if (position == listSimple.size() && showmore == true) {
                    inflate = mInflater.inflate(R.layout.show_less, null);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showmore = false;
                            myAdapter.notifyDataSetInvalidated();
                        }
                    });
                } else {
                    // convertView is not reused; every row is inflated fresh.
                    inflate = mInflater.inflate(R.layout.fragment_enterprise_message_base_list_item, null);
                    TextView mTextName = (TextView) inflate.findViewById(R.id.enterprise_message_base_name);
                    TextView mTextContent = (TextView) inflate
                            .findViewById(R.id.enterprise_message_base_content);
                    inflate.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    if (listSimple.size() > 0) {
                        // Null or empty keys and values leave the text views at their layout
                        // defaults, as with an unknown shelf-life unit.
                        if (!TextUtils.isEmpty(listSimple.get(position).getPropertyKey())) {
                            mTextName.setText(listSimple.get(position).getPropertyKey().trim());
                        }
                        if (!TextUtils.isEmpty(listSimple.get(position).getPropertyValue())) {
                            mTextContent.setText(listSimple.get(position).getPropertyValue().trim());
                        }
                    }
                }
            } else if (section == 1) {
                // Each report row shows the report name and loads the company image URL as its
                // icon, using the fail_qua placeholder.
                inflate = mInflater.inflate(R.layout.fragment_enterprise_message_qualification_list_iem, null);

                ImageView imageIco =
                        (ImageView) inflate.findViewById(R.id.enterprise_message_qualification_company_ico);
                TextView mTextContent =
                        (TextView) inflate.findViewById(R.id.enterprise_message_qualification_certificate_name);
                if (listComplex.size() > 0) {
                    if (!TextUtils.isEmpty(listComplex.get(position).getQuarantineName())) {
                        mTextContent.setText(listComplex.get(position).getQuarantineName().trim());
                    }
                    if (!TextUtils.isEmpty(listComplex.get(position).getQurntnCompImgURL())) {
                        ExitAplication.imageLoader.displayImage(listComplex.get(position).getQurntnCompImgURL(),
                                imageIco,
                                options);
                    }
                }
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the image pager at the tapped report's index, passing the whole
                        // report list along with the constant 216.
                        ImagePagerActivity.actionStart(mActivity, position, 216, listComplex);
                    }
                });
            }

            return inflate;
        }

        @SuppressLint("NewApi")
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // A new header is built on each call, 100 pixels high with 40 pixels of left padding,
            // and convertView is ignored.
            LinearLayout header = new LinearLayout(mActivity);
            header.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    100));
            header.setBackgroundColor(mActivity.getResources().getColor(R.color.trace_title_bg));
            header.setPadding(40, 0, 0, 0);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setOrientation(LinearLayout.VERTICAL);

            TextView tv = new TextView(mActivity);
            tv.setTextSize(17);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.parseColor("#202020"));
            header.addView(tv);
            // Section 0 is headed with the detail-information title; any other section gets the
            // inspection-report title.
            if (section == 0) {
                tv.setText(resources.getString(R.string.detailed_information));
            } else {
                tv.setText(resources.getString(R.string.inspection_report));
            }

            return header;
        }


    }
}
