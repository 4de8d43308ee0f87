/*
 * A plain mutable holder for one trader, with public fields and no methods, so the code that
 * builds it sets the fields directly. The TAG_* strings are the key names for those values;
 * TAG_ATTRI_KEY and TAG_ATTRI_VALUE name the key and value of one extra attribute.
 */
package com.melnero.gpad.trade.n.data;

import java.util.HashMap;
import java.util.Vector;

/**
 * 交易商属性信息类
 * 
 */
public class TraderAttribute {
    public static final String TAG_TRADERS_CRC = "traders_crc";//交易版本号
    public static final String TAG_TRADER_ATTRIBUTES = "trader_attributes";
    public static final String TAG_TRADER_ATTRIBUTE = "trader_attribute";
    public static final String TAG_TRADE_ID = "id";
    public static final String TAG_TRADE_NAME = "name";
    public static final String TAG_TRADE_SYMBOL = "symbol";
    public static final String TAG_ATTRIBUTES = "attributes";
    public static final String TAG_ATTRIBUTE = "attribute";
    public static final String TAG_ATTRI_KEY = "key";
    public static final String	TAG_TRADE_LOGIN_MODE = "tradeLoginMode";	// 交易的登录验证模式。
    public static final String	TAG_TRADE_FUNC_OPTION = "trade_func_option";	// 交易的其他属性。
    public static final String	TAG_TRADE_APP_NAME = "app_name";	// 交易的app应用的名称。
    public static final String	TAG_HAS_FINANCING	= "hasFinancing"; // 是否有融资融券。
	public static final String	TAG_TRADE_HOMEPAGE_URL	= "homepage_url";	//公司交易首页网址url
	public static final String	TAG_TRADE_ELITE_NEWS_URL = "elite_news_url";	// 财经要闻url
    public static final String TAG_ATTRI_VALUE = "value";
    public String	mTradeHomePageUrl = null; // 交易网址url。
    public String	mTradeNewsUrl = null; // 财经要闻url。
    public String	 mNoticePosition = null; // 系统公告位置。
    /**
     * Extra attributes as key-to-value pairs; they are not created here, so the field stays null
     * until assigned.
     */
    public HashMap<String, String> mAttris;
    public String mTraderName;
    public int mTraderId;
    /**
     * The server address list is also not created here and stays null until set.
     */
    public Vector<ServerAddr> mServerAddrs;
    public char mNameSymbol;
    /**
     * Kept as a String rather than a boolean, so it can be null when the value is unknown.
     */
    public String	mHasFinancing = null; // 是否有融资信息。
    public String	mTraderAppName; // 交易App的名称。
    public String	mTradeLoginMode; // 交易登录模式。
    /**
     * An int field that defaults to 0 when no value is assigned.
     */
    public int		mTradeFuncOption; // 交易其他属性
}
