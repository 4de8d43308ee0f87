/*
 * Holds the integer IDs for protocol messages as constants in two nested groups, Market and Trade.
 * Each field in an interface is implicitly public static final, and each is a compile-time
 * constant. Code that uses one has the number copied in when it compiles, so it must be recompiled
 * whenever a value here changes. The file has no state or methods.
 */
package com.melnero.gpad;

/**
 * 协议ID
 *
 */
public interface ProtocolId {
	/**
	 * Market IDs range from 998 to 2964 and are not listed in numeric order. Every value in this
	 * group is distinct except COMM_LV2_LIST, which reuses 2105. Check a new ID against the whole
	 * list, not just its neighbours.
	 */
	interface Market {
		/**
		 * 行情协议ID
		 */ 
		int COMM_MACH_LIST = 2000;  
		int COMM_REGION_LIST = 2101;
		int COMM_STOCK_TRADE_DATA = 2204; 
		int COMM_ALERT_DATA =2945;       //简版的预警
		int COMM_BASE_DATA = 2200;       //财务分析
		int COMM_IMPORTANT = 2964;       //私家菜单
		int COMM_REGION_INTEREST = 2962;  //用户兴趣关注
		int COMM_STOCK_INTEREST = 2960;   //个股兴趣
		int COMM_TIME = 2963;   //获取服务器时间
		int COMM_INIT_DATA = 1000;
		int COMM_KLINE_DATA = 2944;
		int COMM_MINUTE_DATA = 2942;
		int COMM_MOBILE_DATA = 1904;
		int COMM_MOVE_DATA = 2940;
		int COMM_PHONENUMBER_DATA = 2948;
		int COMM_QUOTATION_LIST = 2100;
		int COMM_STATIC_DATA = 2939;
		int COMM_TEXTVIEW_DATA = 2947;
		int COMM_TRADE_OUTSIDE = 2935;
		int COMM_UI_TEXT = 2954;
		int COMM_UPDATE_MINE_STOCK = 2912;
		int COMM_MABIAO = 2956;            //分类排行数据的汇总
		int COMM_STOCK_BOMB = 2957;        //个股内容
		int COMM_STOCK_EXRIGHTS = 2958;   //个股内容

		int COMM_LEVEL2_DDELIST = 2930;
		int COMM_LEVEL2_INDEX_BIGSTRADE = 2932;
		int COMM_LEVEL2_STOCK_BIGTRADE = 2931;
		int COMM_LEVEL2_STOCK_BUYSELLVOL = 2924;
		int COMM_LEVEL2_STOCK_DDX = 2918;
		int COMM_LEVEL2_STOCK_DDY = 2919;
		int COMM_LEVEL2_STOCK_DDZ = 2920;
		int COMM_LEVEL2_STOCK_MINDDE_DETAIL = 2921;
		int COMM_LEVEL2_STOCK_MINDDX = 2922;
		int COMM_LEVEL2_STOCK_TRADEVOL = 2923;
		int COMM_LEVEL2_TRADE_DATA = 2915;
		int COMM_LEVEL2_TRADE_DETAIL = 2916;
		int COMM_LEVEL2_TRADE_LIST = 2917;
		int COMM_LEVLE2_BS = 2933;
		int COMM_LIVE_CONNECT = 2925;

		int COMM_SERVICE_INFO = 1903;
		int COMM_SYNCH_CODES = 1902;
		int COMM_WML_IMG = 998;
		int COMM_WML_PAGE = 999;
		int COMM_NEW_QUOTATION_LIST = 2955;

		int COMM_FUND_MONEY_DATA = 2301;
		int COMM_FUND_STOCK_DATA = 2300;

		int COMM_CFG_LIST = 2104;		//核心告警列表配置
		int COMM_REGISTER = 2903;                //注册
		int COMM_TOLD_FRIEND = 2908;        //告诉朋友
		int COMM_USERINFO = 2910;             //返回用户信息
		int COMM_WARNING_DATA = 2946;  //简版预警

		int COMM_INFO_NEXT_LIST = 2701;
		int COMM_INFO_DETAIL_DATA = 2710;

		int COMM_FUND_BASE = 2310;

		int COMM_PART_STAT = 2103;
		int COMM_STOCKPOND_LIST = 2949;
		int COMM_STOCKPOND_MKTABLE = 2951;
		int COMM_STOCKPOND_NORMALTABLE = 2950;
		int COMM_STOCKPOND_SMS_WARNING = 2953;
		int COMM_STOCKPOND_WARNING = 2952;

		int COMM_FUTURE_JL_DATA = 2941;
		int COMM_FUTURE_LIST = 2937;
		int COMM_FUTURE_TABLE = 2938;

		/**
		 * These explicit public static final modifiers match the implicit ones on the earlier
		 * fields, so both forms declare the same kind of constant.
		 */
		public static final int COMM_STOCK_PRICE_FLUCTUATION = 2206; // 股票价格涨跌分布
		public static final int COMM_FLASH_INDEX_DATA = 2207; // 闪电指数
		
		public static final int COMM_LEVLE2_STOCK_INDEX = 2929; // level2大盘指数
		public static final int COMM_LEVLE2_SUPL = 2928; // 盘口买卖五档
		public static final int COMM_LEVEL2_STOCK_LIST = 2105;
		public static final int COMM_LOGIN = 2936;
		public static final int COMM_FUND_CYJG = 2314;                //产业结构
		public static final int COMM_FUND_CGLB = 2312;                //持股列表
		public static final int COMM_FUND_FEBD = 2313;                //分红拆股
		public static final int COMM_FUND_JJGK = 2315;                //基金概况
		public static final int COMM_FUND_JZZS = 2311;                //净值走势
		
		/**
		 * This takes its value from COMM_LEVEL2_STOCK_LIST, so both names mean 2105. A switch that
		 * lists both as case labels fails to compile because of the duplicate label.
		 */
		public static final int COMM_LV2_LIST = COMM_LEVEL2_STOCK_LIST;
		public static final int COMM_CASH_RMB_DATA = 2500; //港币、美元、新加坡等货币

		public static final int COMM_AD_IMG = 2902;
		public static final int COMM_CHECK = 2904;
		public static final int COMM_FAILED = 2907;// 失败
		public static final int COMM_INFO_LIST = 2700;
		public static final int COMM_NEW_MATCH_DATA = 2943;
		int COMM_STOCK_INFO = 2600;
	}

	/**
	 * Trade IDs are 8000 to 8114, plus 20000, 21000 and 111111. None of these values falls in the
	 * Market range, so a Trade ID never equals a Market ID.
	 */
	interface Trade {
		int COMM_TRADE_ASSETS = 8101;
		int COMM_TRADE_BROKER_LIST = 8020;
		int COMM_TRADE_HEART_ID = 111111;
		int COMM_TRADE_HISTORY = 8114;
		int COMM_TRADE_HOLDING = 8102;
		int COMM_TRADE_KEY = 8010;
		int COMM_TRADE_KEY_C = 21000;
		int COMM_TRADE_KEY_D = 20000;
		int COMM_TRADE_LOGIN = 8100;
		int COMM_TRADE_NEW_STOCK_CHECK = 8103;
		int COMM_TRADE_PUBLIC = 8000;
		int COMM_TRADE_YYBM_LIST = 8021;
	}
}
