/*
 * Shows a list of image entries fetched for the code passed in the launching intent. onCreate
 * reads the code, and initView binds the ListView to an adapter over imgInfoList; if a network
 * connection exists, it also posts a JSON request through BaseService. The asynchronous handler
 * then hands the returned entries to the adapter and refreshes it, or shows a toast when the list
 * is empty, the status is not "0", or the connection fails. A progress dialog is opened before the
 * request and closed in both callbacks.
 */
package com.lorrivex.sp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lorrivex.sp.adapter.ImageListAdapter;
import com.lorrivex.sp.base.BaseActivity;
import com.lorrivex.sp.bean.BatchCcImgInfoEntity;
import com.lorrivex.sp.bean.GetBacthCcInfoResponse;
import com.lorrivex.sp.bean.GetBatchCcInfoRequest;
import com.lorrivex.sp.bean.MessageStatus;
import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.BaseService;
import com.lorrivex.sp.common.utils.CheckNetwork;
import com.lorrivex.sp.common.utils.DialogHelper;
import com.lorrivex.sp.common.utils.JFileKit;
import com.lorrivex.sp.common.utils.Lg;
import com.lorrivex.sp.common.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends BaseActivity {
	private static final String TAG = ImageListActivity.class.getSimpleName();
	private LinearLayout mBackLL;
	private String colorCode = "";
	/**
	 * Starts empty so the adapter built in initView has a list before any response arrives; the
	 * success callback reassigns this field to the response's list and passes it to the adapter
	 * through addNewsItem.
	 */
	private List<BatchCcImgInfoEntity> imgInfoList = new ArrayList<BatchCcImgInfoEntity>();
	private Resources resources;
	private Activity mContext;
	private ListView mListView;
	private ImageListAdapter mImageListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list);
		
		resources = getResources();
		mContext = this;
		// Null when the extra is absent; actionStart stores the code under this same "code" key.
		colorCode = getIntent().getStringExtra("code");
		
		initView();
	}
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.mListView);
		( mBackLL = (LinearLayout) findViewById(R.id.left)).setVisibility(View.VISIBLE);
		
		// The request is sent before the adapter is created, but the handler's callbacks run later
		// on the main thread, after initView has set mImageListAdapter.
		if (CheckNetwork.isNetworkConnected(mContext)) {
			reqestDetilData(colorCode);
		} else {
			MyToast.showShort(mContext, R.string.network_none);
		}
		
		mImageListAdapter = new ImageListAdapter(mContext,imgInfoList);
		mListView.setAdapter(mImageListAdapter);
		
		mBackLL.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				ImageListActivity.this.finish();
			}
		});
	}
	
	/**
	 * Opens this screen for one code, which onCreate reads back from the "code" extra.
	 */
	public static void actionStart(Context context,String colorCode) {
		Intent intent = new Intent(context, ImageListActivity.class);
		intent.putExtra("code", colorCode);
		context.startActivity(intent);
	}

	/**
	 * Shows the progress dialog, serialises a request whose cc number is codenum to JSON, and
	 * posts it to the FinalConstant.MANGO URL; the result arrives only through the handler below.
	 */
	private void reqestDetilData(String codenum) {
		DialogHelper.showProgressDialog(mContext, resources.getString(R.string.loading));
		BaseService service = new BaseService(mContext);
		String url = FinalConstant.MANGO;	
		GetBatchCcInfoRequest request = new GetBatchCcInfoRequest();
		request.setCcNo(codenum);
		String rest = AbJsonUtil.toJson(request);		
		Lg.d(TAG, "--请求芒果信息参数--" + codenum + "--请求芒果信息URL--" + url);	
		service.executePostRequest(url, rest, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Lg.i(TAG, "--请求芒果信息结果值--statusCode=" + statusCode + "\n content=" + content);
				// Only an HTTP 200 body is parsed; other codes, an unparsable body, or a missing
				// result message fall through to closing the dialog with no toast.
				if (statusCode == 200) {
					GetBacthCcInfoResponse mBacthCcInfoResponse = (GetBacthCcInfoResponse) AbJsonUtil.fromJson(content, GetBacthCcInfoResponse.class);
					if (mBacthCcInfoResponse != null) {
						MessageStatus messageStatus = mBacthCcInfoResponse.getResultMessage();
						if (messageStatus != null) {
							String status = mBacthCcInfoResponse.getResultMessage().getStatus();
							// Status "0" means success; any other status is mapped to display text
							// through JFileKit.getMessageTextByCode, and the + "" makes a null
							// text show as "null".
							if ("0".equals(status)) {
								imgInfoList = mBacthCcInfoResponse.getResultData().getImgInfoList();
								// A null or empty list leaves the adapter untouched and shows the
								// empty string resource instead.
								if (imgInfoList != null && imgInfoList.size() > 0) {
									mImageListAdapter.addNewsItem(imgInfoList);
									mImageListAdapter.notifyDataSetChanged();
								} else {
									MyToast.showShort(mContext, resources.getString(R.string.empty));
								}
							} else {
								String messageCode = messageStatus.getMessageCode();
								String msg = JFileKit.getMessageTextByCode(messageCode);
								Lg.i(TAG, "找回密码失败==" + msg+"时间"+messageStatus.getServertime());
								MyToast.showShort(mContext, msg + "");
							}
						}
				   }
				}
				DialogHelper.closeProgressDialog();
			}
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// On connection failure the dialog is closed first, then the ERR005 message is
				// shown and the throwable is logged.
				DialogHelper.closeProgressDialog();
				MyToast.showShort(mContext, resources.getString(R.string.ERR005));
				Lg.d(TAG, "--连接服务器失败Throwable--" + arg0 + "--arg1--" + arg1);
			}
		});
	}
}
