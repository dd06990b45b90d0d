/*
 * Small file helpers: choose a cache directory, load the per-language URL properties from assets,
 * and look up message text in the properties held by ExitAplication.
 */
package com.lorrivex.sp.common.utils;

import android.content.Context;
import android.os.Environment;

import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.common.constant.FinalConstant;

import java.io.InputStream;
import java.util.Properties;

public class JFileKit {
    public static String getDiskCacheDir(Context context) {
        // 判断sdcard是否存在
        String cachePath = "";
        // 获得缓存文件位置
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // Taken when external storage is mounted or is built in and cannot be removed;
            // otherwise the internal cache dir is used.
            cachePath = context.getExternalCacheDir().getAbsolutePath();

        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }
    /**
     * 根據系統語言讀取properties文件裡相應的url
     * @param locale
     * @return
     */
    public  static Properties getPropertiesURL(Context c,String locale) {
        Properties prop_url = new Properties();
        InputStream in_url;
        // ZH_TW.equals(locale) tolerates null, so a null or any other locale loads the mainland
        // file.
        try {
            // 加载默认的configure
            if (FinalConstant.ZH_TW.equals(locale)) {
                //台灣
                in_url = c.getAssets().open("property_tw.properties");
                prop_url.load(in_url);
                in_url.close();
            } else {
                //大陸
                in_url = c.getAssets().open("property_cn.properties");
                prop_url.load(in_url);
                in_url.close();
            }
        } catch (Exception e) {
            // A missing or unreadable asset is only logged; the caller gets an empty Properties.
            e.printStackTrace();
        }
        return prop_url;
    }
    /**
     * 讀取配置文件
     * @param code
     * @return
     */
    public static   String getMessageTextByCode(String code) {
        // Keys are "w" plus the code, so code "0001" reads key "w0001"; an absent key returns
        // null.
        String messages= (String) ExitAplication.properties.get("w"+code);//讀取配置文件
        return messages;
    }
}
