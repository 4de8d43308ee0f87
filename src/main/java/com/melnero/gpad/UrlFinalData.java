/*
 * Static URL strings for the app's web pages, covering the home and news pages, per-stock pages,
 * trade-related pages, and account and community pages. Several per-stock templates contain
 * literal tokens that match the values of PARAMONE and PARAMTWO.
 */
package com.melnero.gpad;

public class UrlFinalData {

	/** 首页URL */
	public static String HOME_PAGE_URL = "http://mnews.vendor.example/staticize/index_gpad.html";

	/**
	 * PERFECT_INFO_URL repeats these two strings and picks the first when isAtLeastPad30 returns
	 * true at class initialization, so the choice follows the device's SDK level and is made only
	 * once.
	 */
	public static final String PERFECT_INFO_URL_PAD30 = "http://mnews.vendor.example/wap/news/news/ipad/gncj/1.html";
	public static final String PERFECT_INFO_URL_PADS = "http://mnews.vendor.example/wap/news/news/gaoduan/index.html";

	/** 完美资讯URL pad30.0版本及其以上显示详细分类 */
	public static String PERFECT_INFO_URL = UtilDeviceInfo.isAtLeastPad30() ? "http://mnews.vendor.example/wap/news/news/ipad/gncj/1.html"
			: "http://mnews.vendor.example/wap/news/news/gaoduan/index.html";

	/**
	 * Token values: paramone occurs in F10_URL and in the per-stock news templates, and paramtwo
	 * occurs in those templates and in FIELD_NEWS_URL.
	 */
	public static final String PARAMONE = "paramone";
	public static final String PARAMTWO = "paramtwo";

	public static final String Baseurl = "http://mnews.vendor.example/wap/html/1/";
	/** F10 URL 头部 */
	public static final String F10_URL_HEAD = "http://sq.vendor.example/market/ipadf10/stkcd/";
	/** F10 URL */
	public static final String F10_URL = "http://sq.vendor.example/market/ipadf10/stkcd/paramone/pf/3/";

	// 信息爆炸
	public static final String INFO_BOMB_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_dl.html";
	// 自选股公告
	public static final String SINGLE_STOCK_NOTICE_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_gg.html";

	// 行情公告
	// 控盘情况
	public static final String KONG_PAN_QING_KUANG_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_kxkpqk.html";
	// 盈利预测
	public static final String YING_LI_YU_CHE_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_kxylyc.html";
	// 财务数据
	public static final String CAI_WU_SHU_JU_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_kxcwsj.html";
	// 成交汇报
	public static final String CHENG_JIAO_HUI_BAO_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_kxcjhb.html";
	// 概念题材
	public static final String GAI_NIAN_TI_CAI_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_kxgntc.html";
	// 公司概况
	public static final String COMPANY_NOTICE_INTRODUCTION_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_kxgsgk.html";
	// 公司新闻
	public static final String COMPANY_NEWS_URL = "http://mnews.vendor.example/wap/news/stock/paramone/paramtwo/ipad2_news.html";

	// 实时评论
	public static final String REAL_TIME_ANALYSIS_URL = "http://mnews.vendor.example/wap/news/ssgc/ipad/ipad2_ssgc.html";

	// 打新资讯
	public static String TRADE_UNISSUED_STOCK_INFO = "http://203.0.113.14:8088/brokerwap/wml/xgzx/pagedfx1.html";
	/**
	 * Unlike the other entries, HOME_PAGE_URL, PERFECT_INFO_URL and these two trade URLs are not
	 * final, so other code can reassign them.
	 */
	public static String TRADE_NEW_STOCK_INFO = "http://203.0.113.14:8088/brokerwap/wml/xgzx/pagexg1.html";

	// 现场直播
	public static final String FIELD_NEWS_URL = "http://203.0.113.14:8088/brokerwap/wml/ipad/stock/paramtwo/index.html";

	public static final String registerUrl = "http://sq.vendor.example/market/register";
	public static final String LEONchangePwdUrl = "http://sq.vendor.example/market/changepwd";
	/** 准入试卷地址 */
	public static final String LEONztjkUrl = "http://mnews.vendor.example/wap/news/ztjk/index.html";
	/** 投资顾问 */
	public static final String TOU_ZI_GU_WEN_URL = "http://tzgw.vendor.example/";
	/**
	 * 投资社区
	 */
	public static final String COMMUNITY_URL = "http://sq.vendor.example/market/";

	/**
	 * The private constructor keeps the class from being instantiated, so its members are only
	 * read statically.
	 */
	private UrlFinalData() {
	}
}
