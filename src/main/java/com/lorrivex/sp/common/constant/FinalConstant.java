/*
 * Holds the app's shared constants: SD card storage paths, every server URL, preference and intent
 * keys, status and error codes, member and company role codes, and handler message codes. Each URL
 * is HOST plus REST for rest calls, or PROXY plus a templates path, followed by SYS_KEY, which
 * opens the query with "?" and carries ExitAplication.language. Everything is computed once at
 * class initialization, so the language read then is fixed into every URL, and reassigning
 * SDcard_PATH later does not update APP_DIR or the paths built from it. URLs ending in "=" expect
 * the caller to append the value.
 */
package com.lorrivex.sp.common.constant;

import com.lorrivex.sp.application.ExitAplication;
import com.lorrivex.sp.common.utils.FileUtils;

import java.io.File;

/**
 * 常量类
 */
public class FinalConstant {
	

	/**
	 * 默认ZSA目录
	 */
	public static final String SD_PATH = "/com.lorrivex.sp";
	/**
	 * 本地目录
	 */
	public static String SDcard_PATH = FileUtils.getSDPath();
	/**
	 * 软件存储路径
	 */
	public static String APP_DIR = SDcard_PATH + File.separator + ".zsa";
	/**
	 * 软件图片存储路径
	 */
	public static String APK_IMG = APP_DIR + File.separator + ".img"
			+ File.separator;
	/**
	 * 资讯缓存路径
	 */
	public static String NEWS_CACHE_PATH = APP_DIR + File.separator + ".news"
			+ File.separator;
	
	/**
	 * 失败次数的色码存储路径
	 */
	public static String FAIL_COLORCODE_PATH = APP_DIR + File.separator + ".colorcodes"
			+ File.separator;
	/**
	 * 软件更新路径
	 */
	public static String APK_UPDATE = APP_DIR + File.separator + ".update"
			+ File.separator;
	/**
	 * 软件名称
	 */
	public static String APK_NAME = "Cfts.apk";

	// android端
	/**
	 * 图片类型
	 */
	public static final String IMAGE_TYPE = "image/*";
	/**
	 * 剪切图片
	 */
	public static final int PHOTO_REQUEST_CUT = 15;

	/**
	 * 中国境内的地址
	 */
	public static final String CN_HOST = "https://gateway-cn.example";
	/**
	 * 台灣
	 */
	public static final String TW_HOST = "https://gateway-tw.example";

	/**
	 * Every endpoint below is concatenated from HOST at class initialization, so pointing this at
	 * TW_HOST instead of CN_HOST switches the whole app's server; nothing here chooses between
	 * them at run time.
	 */
	public static final String HOST = CN_HOST;
	/**
	 * Prefix shared by the rest calls (through REST) and by the template pages, which append
	 * "/templates/..." directly; for example GOODS_CATEGORY_LIST is HOST +
	 * "/proxy/templates/rootType" + SYS_KEY.
	 */
	public static final String PROXY = "/proxy";
	/**
	 * Ends with a slash, so names appended to it start without one: INTEGRAL_THE_ORDER becomes
	 * HOST + "/proxy/rest/external/points/getPointList" followed by
	 * "?identificateKey=mc&language=" and the language.
	 */
	public static final String REST = PROXY + "/rest/external/";

	/** 日志文件名 */
	public static final String FILENAME = "mcts";
	/**
	 * Plain tag strings, not URLs; they depend on neither HOST nor SYS_KEY.
	 */
	public static final String GOODS = "good"; // 商品
	public static final String DIFFERENCE = "difference"; // 其他
	public static final String GUIDANCE = "guidance"; // 首页

	// 线上地址
	public static final String SYS_KEY = "?identificateKey=mc&language="
			+ ExitAplication.language;
	// 积分排行榜
	public static final String INTEGRAL_THE_ORDER = HOST + REST
			+ "points/getPointList" + SYS_KEY;
	// 图片使用的是这个
	public static final String BY_THE_PICTURE = HOST + REST
			+ "points/getPointCarouselImg" + SYS_KEY;

	// 扫码跳转webView只要有的数据
	public static final String TRACE_GOODSTRACEINFO = HOST + REST
			+ "goods/getGoodsTraceInfo" + SYS_KEY;
	// 扫描后商品相关信息
	public static final String TRACE_GOODSBASEINFO = HOST + REST
			+ "goods/getGoodsInfo" + SYS_KEY;
	// 扫描后公司相关信息
	public static final String TRACE_COMPANYBASEINFO = HOST + REST
			+ "company/getCompanyDetailInfo" + SYS_KEY;
	// 上游企业之后的信息
	public static final String TRACE_UPSTREAMINFO = HOST + REST
			+ "company/getUpstreamInfo" + SYS_KEY;
	// 提交投诉问题
	public static final String COMPLAINT = HOST + REST
			+ "complaint/submitComplaintNative" + SYS_KEY;
	// 色码（新）
	public static final String MANGO = HOST + REST + "cc/getBatchCcInfo"
			+ SYS_KEY;

	// 版本更新
	public static final String VERSION_URL = HOST + REST
			+ "base/getLatestVersionInfo" + SYS_KEY;

	// 商品的企业品牌等其他扫码后的信息
	public static final String TRACE_GOODSORCOMPANY = HOST + REST + "cc/"
			+ "getCcInfo" + SYS_KEY;

	// 调用色码所对应的企业类型
	public static final String TRACE_COLORCODE_CATEGORY = HOST + REST
			+ "cc/getCategoryIdByCcNo" + SYS_KEY;

	/**
	 * 上传投诉图片
	 */
	public static final String UPLOADING_PICTURE = HOST + REST
			+ "complaint/submitImageFile" + SYS_KEY;

	/**
	 * 商城 商品分类接口
	 */
	public static final String GOODS_CATEGORY_LIST = HOST + PROXY
			+ "/templates/rootType" + SYS_KEY;

	/**
	 * 会员中心-我的收藏
	 */
	public static final String MY_COLLECT = HOST + PROXY + "/templates/"
			+ "com" + SYS_KEY + "&param.typeEngName=store_my&param.memberNo=";

	/**
	 * 会员中心-我的评论
	 */
	public static final String MY_COMMENT = HOST + PROXY + "/templates/"
			+ "com" + SYS_KEY
			+ "&param.typeEngName=comment_my&param.memberNo=";

	/**
	 * 资讯
	 */
	public static final String NEWS_URL = HOST + REST
			+ "news/getNewsList"
			+ SYS_KEY;

	/**
	 * 获取验证码
	 */
	public static final String GET_CHECK_CODE_URL = HOST + REST
			+ "member/getAuthCode" + SYS_KEY;

	/**
	 * 会员注册
	 */
	public static final String REGISTER_MEMBER_URL = HOST + REST
			+ "member/insMember" + SYS_KEY;

	/**
	 * 会员登录
	 */
	public static final String LOGIN_MEMBER_URL = HOST + REST
			+ "member/memberLogin" + SYS_KEY;

	/**
	 * 会员找回密码
	 */
	public static final String FINDPASSWORD_MEMBER_URL = HOST + REST
			+ "member/findMemberPassword" + SYS_KEY;

	/**
	 * 修改密码
	 */
	public static final String CHANGE_PW_URL = HOST + REST
			+ "member/updMemberPassword" + SYS_KEY;

	/**
	 * 修改会员信息
	 */
	public static final String UPDATE_MEMBER_URL = HOST + REST
			+ "member/updMember" + SYS_KEY;

	/**
	 * 根据关键字搜索资讯链接
	 */
	public static final String SEARCH_NEWS_URL = HOST + REST
			+ "news/getSearchResultByKeyword" + SYS_KEY;

	/**
	 * 资讯详情
	 */
	public static final String NEWS_DETAILS = HOST + PROXY + "/templates/"
			+ "newscont" + SYS_KEY + "&acticleUrl=";

	/**
	 * 用户使用协议
	 */
	public static final String ZSA_USER_PROTOCOL = HOST + PROXY
			+ "/templates/com" + SYS_KEY
			+ "&param.typeEngName=protocol&isback=1";


	/**
	 * Because SYS_KEY already opens the query with "?", any further parameter added to one of
	 * these URLs must be joined with this "&", as in NEWS_URL + JOINT + name + "=" + value.
	 */
	public static final String JOINT = "&";

	/**
	 * Same parameter that ZSA_USER_PROTOCOL, ZSA_USER_ABOUTUS and ZSA_USER_HELPER carry inline;
	 * its leading "&" means it only belongs after a query that SYS_KEY has already started.
	 */
	public static final String IS_BAKC = "&isback=1";

	/**
	 * 关于我们
	 */
	public static final String ZSA_USER_ABOUTUS = HOST + PROXY
			+ "/templates/com" + SYS_KEY + "&param.typeEngName=aboutus&isback=1";

	/**
	 * 帮助
	 */
	public static final String ZSA_USER_HELPER = HOST + PROXY
			+ "/templates/com" + SYS_KEY + "&param.typeEngName=helper&isback=1";

	/**
	 * 是否点击了投诉
	 */
	public static final String ISCLICKCOMPLAINTS = "isclickcomplaints";

	/**
	 * 资讯文章分类id
	 */
	public static String CATEGORYID = "categoryId";
	/**
	 * 资讯文章分是否已读
	 */
	public static String READNEWS = "readnews";
	/** 跳转通道 Fragment */
	public static String FLAG = "flag";

	/** 扫描追踪 */
	public static String SCAN_TRACE = "1";

	/** 历史追踪 */
	public static String HISTORY_TRACE = "2";

	/**
	 * 消码接口
	 */
	public static final String VANISHCODE = HOST + REST
			+ "vanishcode/sendVanishcodeDatas" + SYS_KEY;
	/**
	 * 激活接口
	 */
	public static final String ACTIVATECODE = HOST + REST
			+ "activecode/sendActivecodeDatas" + SYS_KEY;

	// //////////////////////////// 销码 //////////////////////////////////

	/** 消码饭回码范围 "vanishCodeFrom=消码起码&vanishCodeTo=消码止码" **/

	public static final String COLOR_CODE_RANGE = HOST
			+ REST
			+ "company/getCompanyCcSectionListInfo"
			+ SYS_KEY;

	// 查询可消码集合
	public static final String VANISHCODE_GOODS = HOST + REST
			+ "vanishcode/getSuccessCodeList" + SYS_KEY;

	// 查询可激活集合
	public static final String ACTIVATECODE_GOODS = HOST
			+ REST
			+ "activecode/getSuccessCodeList"
			+ SYS_KEY;
	/** 成功 */
	public static final String SUCCESS = "0";
	/** 失败 */
	public static final String FAILURE = "1";
	/** 信息返回相同 */
	public static final String CODE_STATUS_already = "102";

	/** 货币单位 */
	public static final String TW = "NT$";

	/**
	 * Currency symbol paired with TW; it is the full-width character U+FFE5, so it won't equal a
	 * half-width yen sign in string comparisons.
	 */
	public static final String CN = "￥";
	/** 大陆系统语言 */
	public static final String ZH_CN = "zh-CN";
	/** 台灣系统语言 */
	public static final String ZH_TW = "zh-TW";

	/**
	 * Appended after the date and sn in BaseService.createGetUrlParam before MD5 hashing, so any
	 * change to it changes every digest that method produces.
	 */
	public static final String SECREKEY = "YOUR_SECRET_KEY";

	// **************系統提醒設置
	/** 系統提醒的偏保存的文件夾參數 */
	public static final String SP_SETTING = "user_setting";
	/** 系統提醒是否播放單音 */
	public static final String SP_SETTING_PLAY_SOUND = "play_sound";
	/**系統提醒是否震动 */
	public static final String SP_SETTING_PLAY_VIBRATE = "play_vibrate";

	/**系统跳转相关的请求参数**/
	// 消码
	public static final String VANISH = "vanishcode";
	// 激活
	public static final String ACTIVATE = "activecode";
	// 码的激活或消码的头部（tokenId，vipCardNo，companyId）
	public static final String TOKENID = "tokenId";
	// 企业id
	public static final String COMMPANYID = "commpanyid";
	/**跳转商城请求的*/
	public static final String VIP_TYPE = "vietype";

	// 图片的resultcode
	public static final int IMAGE_CODE = 14;



	// ***************從個人中心跳轉的M的編制身份參數
	public static final String MEMBER = "member";

	/** 普通会员 */
	public static final String SILVER_MEMBER = "001";

	/** 白金会员 */
	public static final String GOLD_MEMBER = "002";

	/** 钻石会员 */
	public static final String DIAMOND_MEMBER = "003";

	// ***************企业編制身份参数参数
	/** 服务中心 */
	public static final String SERVICECENTERCODE = "000";

	/** 制造商 */
	public static final String MANUFACTURER_CODE = "002";

	/** 加工商 */
	public static final String PROCESS_CODE = "003";

	/** 网络代理商 */
	public static final String GENERAL_AGENT_CODE = "001";

	/** 梯次代理商 */
	public static final String LEVEL_AGENCY_CODE = "004";

	/** 物流商 */
	public static final String LOGISTICS_CODE = "005";

	/** 零售终端 */
	public static final String RETAIL_TERMINAL_CODE = "006";

	/** 大陆会员绑定参数 */
	public static final String COPPER_MEMBER = "000";

	/** 台湾系统消码返回成功0，否则失败 */
	public static final String SCUESS_VANISHCODE = "0";

	/** 台湾系统消码返回成功0，否则失败 */
	public static final String FAIL_VANISHCODE = "1";

	// *****************personal member
	/** 我的消息中头部标题 */
	public static final String MEMBER_LEVEL = "member_level";

	/** 头像 */
	public static final String MEMBER_CODIMG = "member_codimg";

	/** 会员生日 */
	public static final String MEMBER_BIRTHDAY = "birthday";

	/** 会员卡号 */
	public static final String MEMBER_CARDNO = "member_cardno";

	/** 昵称 */
	public static final String MEMBER_NICKNAME = "member_nickname";

	/** &&性别 */
	public static final String MEMBER_GENDER = "gender";

	/**
	 * A key name, not a value; it and the registration type codes below are strings, so compare
	 * them with equals rather than == or as numbers.
	 */
	public static final String REGISTER_UUID = "uuid";

	/**
	 * "0" marks a phone registration and REGISTER_TYPE_EMAIL's "1" an email one; the same strings
	 * are also SUCCESS and FAILURE, so only the constant used tells them apart.
	 */
	public static final String REGISTER_TYPE_PHONE = "0";

	public static final String REGISTER_TYPE_EMAIL = "1";

	/** search_history */
	public static final String SEARCH_HISTORY = "search_history";

	/** 用戶權限key */
	public static final String USER_PERMISSIONS = "user_permissions";

	/** 获取e mail 验证码失败的错误代码 */
	public static final String GET_EMAIL_CHECK_CODE_ERROR = "0020";

	/** 获取验证码失败的错误代码 */
	public static final String GET_CHECK_CODE_ERROR1 = "0001";

	/** 获取验证码失败的错误代码 */
	public static final String GET_CHECK_CODE_ERROR2 = "0007";

	/** 没有获取验证码的错误代码 */
	public static final String GET_NOT_PHONE_CHECK_CODE_ERROR = "0012";

	/** 获取手机验证码失败的错误代码 */
	public static final String GET_PHONE_CHECK_CODE_ERROR = "0004";

	/** 没有获取邮箱验证码的错误代码 */
	public static final String GET_NOT_EMAIL_CHECK_CODE_ERROR = "0009";

	/** 新闻默认分页大小 */
	public static final int NEWS_PAGE_SIZE = 15;

	/** 分享设置昵称接口返回值 */
	public static final int RESULT_NICKNAME = 1;

	/** 分享设置性别接口返回值 */
	public static final int RESULT_GENDER = 2;

	/** 失效时间 */
	public static final int LOSE_EFFICACY_TIME = 120;

	/**
	 * 适配器中图片放大页面接口返回值
	 */
	public static final int handler_toCutImageFragMent = 1;

	/**
	 * Handler message codes 1 to 9 are spread over this block out of order
	 * (handler_TracetoScanFragMent is 3 and sits last), so a new code must be checked against all
	 * of them to stay unique.
	 */
	public static final int handler_toScanFragMent = 2;

	/**
	 * 分享商品扫描跟踪页面
	 */
	public static final int handler_ScantoTraceFragMent = 4;

	/**
	 * 企业跟踪到商品信息页面
	 */
	public static final int handler_TracetoGoodsInfoFragMent = 5;

	/***
	 * 商品-流通企业 --》 流通企业详细信息
	 */
	public static final int handler_EnterpriseMessageFragMent = 6;

	/**
	 * 查询满意投诉
	 */
	public static final int handler_trace2complaints = 7;
	/**
	 * 跳转到Scan页面
	 */
	public static final int handler_traceToScanFragment1 = 8;
	/**
	 * 跳转流通到生产
	 */
	public static final int handler_traceToUpstreamFragment1 = 9;
	/**
	 * 跳转到Scan页面
	 */
	public static final int handler_TracetoScanFragMent = 3;

	/**
	 * 店铺图片查看
	 */
	public static final int image_pager_com = 215;
	/**
	 * 商品图片查看
	 */
	public static final int image_pager_good = 216;
	/**
	 * 查询关键企业。向上溯源展示图片
	 *
	 */
	public static final int upstreadmimage_pager_good = 218;


}
