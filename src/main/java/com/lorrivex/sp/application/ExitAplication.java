/*
 * Application class that fixes the interface language when the class loads, then on start loads
 * the message texts for that language and sets up the shared image loader. Its static fields are
 * used by the rest of the app in place of instance state.
 */
package com.lorrivex.sp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorrivex.sp.common.constant.FinalConstant;
import com.lorrivex.sp.common.utils.AppManager;
import com.lorrivex.sp.common.utils.JFileKit;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Locale;
import java.util.Properties;

/**
 * 应用程序入口:系统语言、图片加载器、提示信息配置
 */
public class ExitAplication extends Application {

	/**
	 * 系统语言:台湾为 zh-TW,其余为 zh-CN。在类加载时由系统 Locale 决定,因为 FinalConstant
	 * 初始化时就读取它(拼接请求地址)
	 */
	public static String language = getLanguage(Locale.getDefault());

	/** 全局图片加载器,onCreate 中配置一次 */
	public static ImageLoader imageLoader;

	/** 服务器 messageCode 对应的提示信息(assets 下 property_cn/tw.properties) */
	public static Properties properties;

	private static ExitAplication instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static ExitAplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance works while the rest of startup runs.
		instance = this;
		// Chooses the message file from the language already fixed at class load.
		properties = JFileKit.getPropertiesURL(this, language);
		initImageLoader(this);
	}

	/**
	 * 登记 Activity,退出应用时一起关闭
	 */
	public void add(Activity activity) {
		AppManager.getAppManager().addActivity(activity);
	}

	private static String getLanguage(Locale locale) {
		// Only the country code TW selects zh-TW; a locale such as zh_HK falls back to zh-CN.
		if ("TW".equals(locale.getCountry())) {
			return FinalConstant.ZH_TW;
		}
		return FinalConstant.ZH_CN;
	}

	private static void initImageLoader(Context context) {
		// Loader threads run at priority 3, below normal. The memory cache keeps one size per
		// image and lets the garbage collector reclaim bitmaps, while the disk cache names files
		// by MD5 and holds up to 52,428,800 bytes. LIFO loads the most recently requested image
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
}
