/*
 * Shows the goods listed under one bill number, picking one of two server lists by an intent flag:
 * 101, the default, selects the VANISHCODE_GOODS endpoint and 102 selects ACTIVATECODE_GOODS.
 * onCreate must run initView before initData, because initData needs mContext, mListView and falg
 * set there. A dialog stays up while the request runs. A status "0" reply with a non-empty list is
 * appended to mList, which the adapter shares; other replies give a toast.
 */
package com.lorrivex.sp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.adapter.DestoryCodeGoodsAdapter;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.SuccessCodeListRequest;
import com.lorrivex.sp.bean.SuccessGoodsEntity;
import com.lorrivex.sp.bean.SuccessGoodsResponse;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;

import java.util.ArrayList;

public class DestoryCodeGoodsActivity extends BaseActivity{
	private LinearLayout mBack;
	private TextView mTitleTV;
	private TextView mDateTime;
	private ListView mListView;
	private ArrayList<SuccessGoodsEntity> mList;
	private DestoryCodeGoodsAdapter adapter;
	private AlertDialog mDialog;
	
	private Context mContext;

	private int into_dcg_flag; //101消码商品  102激活商品 
	
	private String billsNo;
	private String url;
	/**
	 * True for flag 101; it is handed to the adapter and chooses the request url.
	 */
	private boolean falg;
	private static final String TAG = DestoryCodeGoodsActivity.class.getSimpleName();
	private Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources=getResources();
		setContentView(R.layout.activity_destorycode_goods);
		initView();
		initData();
		// mDialog, shown in initData, is dismissed in the request callbacks, or here when offline.
		if (CheckNetwork.isNetworkConnected(mContext)) {
			goodsDetailsRequest();
		}else{
			mDialog.dismiss();
			MyToast.showShort(this, resources.getString(R.string.WRR009));
		}
	}
	
	private void initData() {
		// Uses mContext, so initView must already have run.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(resources.getString(R.string.synchronous_data_please_wait));
		builder.setTitle(resources.getString(R.string.helpful_hints));
		mDialog = builder.create();
		mDialog.show();
		
		mList=new ArrayList<SuccessGoodsEntity>();
		// falg is handed to the adapter at this point, so initView must have set it; mList is the
		// same list the success callback later fills.
		adapter=new DestoryCodeGoodsAdapter(mContext,mList,falg);
		mListView.setAdapter(adapter);
	}
	
	private void initView(){
		mContext=this;
		// Defaults to 101 when the extra is absent; a value other than 101 or 102 sets no title
		// and leaves falg false, which selects the activation list.
		into_dcg_flag=getIntent().getIntExtra("into_dcg_flag", 101);
		// Null when the caller passes no bill number; it is sent unchanged in the request.
		billsNo=getIntent().getStringExtra("billsNo");
		mBack=(LinearLayout)findViewById(R.id.left);
		mBack.setVisibility(View.VISIBLE);
		mTitleTV=(TextView)findViewById(R.id.title);
		mTitleTV.setVisibility(View.VISIBLE);
		mDateTime=(TextView)findViewById(R.id.destorycode_goods_datetime);
		mListView=(ListView)findViewById(R.id.destorycode_goods_listview);
		mListView.setVerticalScrollBarEnabled(true);
		if (into_dcg_flag==101) {
			falg=true;
			//消码success
			mTitleTV.setText(resources.getString(R.string.code_elimination_goods));
		}else if (into_dcg_flag==102) {
			falg=false;
			//激活success
			mTitleTV.setText(resources.getString(R.string.cancel_code_elimination_goods));
		}
		
	}
	
	
	/**
	 * 根据单据号查消码/激活商品
	 */
	private void goodsDetailsRequest() {
		BaseService service = new BaseService(mContext);
		SuccessCodeListRequest  mRequest=new SuccessCodeListRequest();
		mRequest.setBillsNo(billsNo);
		// falg true (flag 101) picks the code-elimination list, and false picks the activation
		// list.
		if (falg) {
			url=FinalConstant.VANISHCODE_GOODS;
		}else {
			url=FinalConstant.ACTIVATECODE_GOODS;
		}
		String params = AbJsonUtil.toJson(mRequest);
		Lg.d(TAG, "---请求消码/激活商品url---"+url +"-参数-"+params);
		service.executePostRequest(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String data) {
				super.onSuccess(statusCode, data);
				// Dismissed before any parsing, so the dialog closes whatever status arrives.
				mDialog.dismiss();
				if(statusCode==200){
					SuccessGoodsResponse mGoodsResponse= (SuccessGoodsResponse) AbJsonUtil.fromJson(data, SuccessGoodsResponse.class);
					Lg.d(TAG, "---请求消码商品，激活商品结果---" + mGoodsResponse);
					// A status "0" reply with a null or empty goods list and a reply with any
					// other status show the same details toast.
					if (mGoodsResponse.getResultMessage().getStatus().equals("0")) {
						if (mGoodsResponse.getResultData() == null
								|| mGoodsResponse.getResultData()
										.getCcGoodsList().size() == 0) {
							MyToast.showShort(mContext,
									resources
											.getString(R.string.check_the_goods_details));
						} else {
							// Appends rather than replaces; the request runs once per onCreate, so
							// the list starts out empty.
							mList.addAll(mGoodsResponse.getResultData().getCcGoodsList());
							adapter.notifyDataSetChanged();
						}
					}else{
						MyToast.showShort(mContext,resources.getString(R.string.check_the_goods_details));
					}
				}else{
					// Non-200 replies and network failures share the ERR005 message.
					MyToast.showShort(mContext, R.string.ERR005);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Lg.d(TAG, "--Throwable--" + arg0 + "--arg1--" + arg1);
				mDialog.dismiss();
				MyToast.showShort(mContext, R.string.ERR005);
			}
		});
	}
}
