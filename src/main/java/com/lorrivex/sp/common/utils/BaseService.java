/*
 * Sends the app's HTTP requests through one static AsyncHttpClient shared by all instances, with
 * each instance supplying the Context used for the network check, the error toast and request
 * grouping. GETs carry a dated MD5 digest in the query; the POST methods tag each call with a
 * fresh UUID "sn" header, and the vanish/activate variant adds a body signature. Results arrive
 * only through the passed AsyncHttpResponseHandler, and when the network is off or encoding fails
 * that handler is never called, so callers must not wait on it.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorrivex.sp.common.constant.FinalConstant;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * @describe  服务基类
 */
public class BaseService {
    /**
     * Static and shared, so the timeout and default headers set by any instance apply to every
     * later request from all instances.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    static{
        client.setTimeout(30000);
    }
    private static final String TAG = BaseService.class.getSimpleName();
    /**
     * Used for the network check, the toast, and as the group key that cancelQequests cancels by.
     */
    private Context context = null;
    
    private static int  netCheckCount = 3;
    public int postCount = 0;
    public BaseService(Context context) {
        this.context = context;
    }

    /**
     * The digest is MD5 of date + sn + SECREKEY, with date as today in yyyyMMdd; for sn "abc" the
     * hashed text is the eight date digits, then "abc", then the key. A null or empty sn yields
     * empty params, so the GET url ends in a bare "?".
     */
    public static RequestParams createGetUrlParam(String sn) {
        RequestParams urlParam = new RequestParams();
        if (!TextUtils.isEmpty(sn)) {
            String date = DateUtils.getNowDate("yyyyMMdd");
            String math_src = date + sn + FinalConstant.SECREKEY;
            String digest = StringUtils.digestByMD5(math_src);
            urlParam.put("digest", digest);
            urlParam.put("date", date);
            urlParam.put("sn", sn);
        }
        return urlParam;
    }

    public void executeGetRequest(String path, String sn,
                                  AsyncHttpResponseHandler responseHandler) {
        String url = path + "?" + createGetUrlParam(sn);
        // Reset to 30 seconds because a previous POST may have left the shared client at 20 or 5
        // seconds.
        client.setTimeout(30000);
        client.get(url, responseHandler);
        Lg.d("wyy", "service get :" + url);
    }
    public void executePostRequest(final String path, String content, AsyncHttpResponseHandler responseHandler) {
        if (CheckNetwork.isOpenNetwork(context)) {
            try {
                //唯一标识
                String sn = UUID.randomUUID().toString();
                StringEntity entity = new StringEntity(content, "UTF-8");
                Lg.i(TAG, "请求服务器唯一标识:sn====" + sn);
                // addHeader stores the header on the client itself, so this sn replaces the last
                // one and is also sent with later requests, GETs included, until another POST
                // overwrites it.
                client.addHeader("sn", sn);
                client.setTimeout(30000);
                client.post(context, path, entity, "application/json", responseHandler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,"网络错误",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Post请求 分类信息请求
     * @param path
     * @param content
     * @param responseHandler
     */
    public void executeCategoryPostRequest(final String path,String content,AsyncHttpResponseHandler responseHandler) {
        if (CheckNetwork.isOpenNetwork(context)) {
            try {
                String sn = UUID.randomUUID().toString();
                ByteArrayEntity entity = new ByteArrayEntity(content.getBytes("UTF-8"));
                client.addHeader("sn",sn);
                client.setTimeout(20000);
                client.post(context, path, entity, "text/plain",responseHandler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(context,"网络错误",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 消码或激活
     * @param path
     * @param content
     * @param responseHandler
     * @param vipCardNo 顾客卡号
     * @param companyId
     * @param tokenId
     */
    public void executeVanishActivateCodePostRequest(final String path,
                                                     String content,
                                                     String vipCardNo,
                                                     String companyId,
                                                     String tokenId,
                                                     AsyncHttpResponseHandler responseHandler) {
        if (CheckNetwork.isOpenNetwork(context)) {
            try {
                // The signature below is MD5(content + MD5(tokenId)) over the same content string
                // that forms the body, while sn is still set on the client and so persists beyond
                // this call.
                String sn =UUID.randomUUID().toString();
                //携帶JSONObject去进行访问
                ByteArrayEntity entity = new ByteArrayEntity(content.getBytes("UTF-8"));
                //tokenId的MD5
                String token=MD5Util.MD5(tokenId);
                //签名：内容拼接token后取MD5
                String main=MD5Util.MD5(content+token);
                // card, company and sign go with this request only, not with the client's later ones
                Header[] headers = { new BasicHeader("vipCardNo", vipCardNo), new BasicHeader("companyId", companyId),
                        new BasicHeader("sign", main) };
                Lg.d("----","---消码或激活的签名----"+main);
                client.addHeader("sn",sn);
                // The shortest timeout of the three POSTs; it stays on the shared client until the
                // next request resets it.
                client.setTimeout(5000);
                client.post(context, path, headers, entity, "application/json", responseHandler);  
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,"网络错误",Toast.LENGTH_LONG).show();
        }
    }
    
    
    public void cancelQequests(){
        // Cancels, with interruption, only requests sent with this instance's context;
        // executeGetRequest passes none, so its GETs are not reached.
        client.cancelRequests(context,true);
    }
}
