/*
 * Holds the app's shared constants in one class that cannot be instantiated: flags, limits, paging
 * sizes, screen reference sizes and storage names at the top, and nested interfaces that group
 * related codes, whose fields are implicitly public static final. HTTP_SERVER is the only field
 * not declared final, so its array reference can be reassigned at run time. REFRESH_TIME has three
 * rows of four values each, so REFRESH_TIME[1][2] reads 15. With at most 100 personal stocks and
 * at most 50 sent per request, a full list takes two requests.
 */
package com.melnero.gpad;

/**
 * 主程序常量
 * 
 */
public class MainConst {
	/**
	 * Compile-time constant false, so the compiler can drop code guarded by if (DEBUG).
	 */
	public static final boolean DEBUG = false;
	
	public static final String WELCOME_STR = "欢迎使用大智慧Gpad版!";
	/** 初始用手机号默认值 */
	public static final String phoneDefault = "400-12345678";

	/**
	 * Boolean flags stored as integers: 0 means false and 1 means true.
	 */
	public static final int BOOLEAN_FALSE_TYPE = 0;
	public static final int BOOLEAN_TRUE_TYPE = 1;
	
	/**
	 * Held as a String rather than an int, so callers that need the number must parse it first.
	 */
	public static final String TRADE_TIMEOUT = "10";

	
	/** 大盘界面USER */
	public static final String	SHARED_PREFERENCES = "shared_preferences";
	/**手机SP管理器中的保存手机号码的key*/
	public static final String MOBILE = "mobile";

	/**手机SP管理器中的保存手机号码的password*/
	public static final String MOBILE_PASSWORD = "mobile_password";
	
	/**是否注册过有用户*/
	public static final String REGISTERED_BOOL = "registered_bool";
			
	
	/**
	 * String forms of 0 and 1; compare them with equals, not ==, against text read from elsewhere.
	 */
	public static final String STR_ZERO = "0";
	public static final String STR_ONE = "1";
	
	/**
	 * Address in host:port form, the same shape as the HTTP_SERVER entries. MILLISECOND_TO_SECOND
	 * converts seconds to milliseconds by multiplying, for example 5 * 1000 = 5000.
	 */
	public static final String DEFAULT_IPADDRESS="0.0.0.0:0000";
	/** 秒和毫秒的倍率*/
	public static final int MILLISECOND_TO_SECOND = 1000;
	/**
	 * Kept as text, not a number, so "1.40" keeps its trailing zero.
	 */
	public static final String version ="1.40";
	/**注册账户的平台id*/
	public static final String platformTradeId="17";
	/**平台*/
	public static final String platform ="gpad";
	
	/**
	 * A negative Y offset of 60; in Android screen coordinates Y grows downward, so this moves the
	 * popup upward.
	 */
	public static final int TOAST_OFFY = -60;//列表中的悬浮框间隔
	/** MainActivity请求类型 --  未定 */
	public final static int MENU_TYPE_MAIN = 0;
	/** 列表细项 */
	public final static int TYPE_REFRESH_LIST = 0;
	/** 走势 */
	public final static int TYPE_REFRESH_ZOU_SHI = 1;
	/** 大盘 */
	public final static int TYPE_REFRESH_DA_PAN = 2;

	/** 天天基金开户*/
	public final static String Fund_New_Account = "fund_new_account";
	/** 默认的时间值 */
	public static final int[][] REFRESH_TIME = {{5, 10, 15, 20}, {5, 10, 15, 20}, {5, 10, 15, 20}};

	/**
	 * 服务器IP
	 */
	public static String[] HTTP_SERVER = {"127.0.0.1:12346"};
	
	/** 移动端我的自选股个数 */
	public static final int MAX_MINE_STOCK_NUM = 100;
	/** 移动端请求设置自选股每次发个数*/
	public static final int MAX_MINE_STOCK_REQUEST_NUM = 50;
	/** 最近浏览个数 */
	public static final int MAX_LATER_STOCK_NUM = 100;
	/** 最近浏览股票，一次请求最大个数*/
	public static final int MAX_LATER_STOCK_REQUEST_NUM = 50;
	/** 免费股票列表 */
	public static final String[] STOCK_LIST_FREE = {"SH000001", "SZ399001"};
	/**
	 * 设置主界面要分几页显示的Table长度，这里设置的是35
	 */
	//单页显示的股票只数
	public static final int Table_Number = 35;
	/**
	 * Rows per page when paging: 10 in landscape and 25 in portrait. For example, 60 stocks fill 6
	 * landscape pages, or 3 portrait pages with 10 rows on the last.
	 */
	public static final int Table_Number_Fanye_Land = 10;// 横屏的单页翻页显示的股票只数
	public static final int Table_Number_Fanye_Port = 25; // 竖屏的单页翻页显示的股票只数
	/**
	 * Fewer than either page size above, so the home page shows just a slice of a list.
	 */
	public static final int Show_Talbe_Number_Shouye = 6; // 首页只显示六条数据
	public static final int GZQH_INDEX = 0xfffd;
	/**
	 * -1 marks "no index" because it lies outside the range 0 and up that an array index can take.
	 */
	public static final int NONE_INDEX = -1;
	//设置每张Table控件最多可以显示的总数据项数，这里设置的是65
	public static final int Table_Ctrol_Max_Container_Num = 65;
	
	/** 默认演示屏幕横向显示高度 */
	public static final int REFERENCE_LAND_HEIGHT = 752;
	/** 默认演示屏幕横向显示宽度 */
	public static final int REFERENCE_LAND_WIDTH = 1280;
	/** 默认演示屏幕纵向显示高度 */
	public static final int REFERENCE_PORT_HEIGHT = 1232;
	/** 默认演示屏幕纵向显示宽度 */
	public static final int REFERENCE_PORT_WIDTH = 800;
	
	/**
	 * Paging direction codes: 0 for up and 1 for down.
	 */
	public static final int TURN_GO_UP = 0;
	public static final int TURN_GO_DOWN = 1;
	/**
	 * 期货本地化, ONCE 请求数据的条数
	 */
	public static final short REQUEST_FUTURE_JL_DATA_NUM = 30;

	// ########################################
	// wap开关 - 交易接口为新接口开关
	// ########################################
	public static final boolean TRADE_SOCKET_CONN_ENABLED = true;

	/**
	 * The private constructor stops MainConst from being instantiated elsewhere; everything in it
	 * is reached statically.
	 */
	private MainConst() {}

	// 关于股票代码的标示头标识
	public interface STOCK_TYPE_CONST {
		/**
		 * Type codes for security kinds, with -1 meaning none. The named codes are -1, 0, 1, 3, 6,
		 * 7, 8 and 17, and none of them appears in STOCK_TYPE_HADENT_INT. A code can therefore
		 * match a named type or that list, but never both.
		 */
		int TYPE_NONE = -1;
		int TYPE_INDEX = 0;
		int TYPE_STOCK = 1;
		int TYPE_DEBT = 3;
		int TYPE_MONEY = 6;
		int TYPE_FUTURE = 7;
		int TYPE_FUTUREINDEX = 8;
		int TYPE_COMM = 17;
		// 不做指数处理的类型
		int[] STOCK_TYPE_HADENT_INT = {5, 10, 11, 12, 13, 14, 15};
	}

	/**
	 * W@P 常量
	 */
	public interface WAP_TAG_CONST {
		/** 页签 */
		public static final int WAP_BKJC = 0x01;
		/**
		 * Tab codes run from 0x01 to 0x1C in steps of one, except that 0x11 is not assigned: after
		 * WAP_SETTING (0x10) the next code is WAP_TOLDF (0x12).
		 */
		public static final int WAP_JDTJ = 0x02;
		public static final int WAP_TOP = 0x03;
		public static final int WAP_LAST = 0x04;
		public static final int WAP_RANK = 0x05;
		public static final int WAP_INDEX = 0x06;
		public static final int WAP_FUND = 0x07;
		public static final int WAP_MINE = 0x08;
		public static final int WAP_INEX = 0x09;
		public static final int WAP_PING = 0x0A;
		public static final int WAP_WAIHUI = 0x0B;
		public static final int WAP_HONGKONG = 0x0C;
		public static final int WAP_RMB = 0x0D;
		public static final int WAP_TRADE = 0x0E;
		public static final int WAP_ACCOUNT = 0x0F;
		public static final int WAP_SETTING = 0x10;
		public static final int WAP_TOLDF = 0x12;
		public static final int WAP_REGISTER = 0x13;
		public static final int WAP_GWQH = 0x14;
		public static final int WAP_CYB = 0x15;
		public static final int WAP_HELP = 0x16;
		public static final int WAP_JSKF = 0x17;
		public static final int WAP_GZQH = 0x18;
		public static final int WAP_LOGIN = 0x19;
		public static final int WAP_LOGIN_2 = 0x1A;
		public static final int WAP_GUESS = 0x1B;
		public static final int WAP_BIND = 0x1C;
	}

	/**
	 * Text symbols, each one character long. SIGN_ADDGHAO and SIGN_DIVIDER_ADDGHAO hold the same
	 * "+", so they are equal under equals. SIGN_SHENGLUEHAO is the single ellipsis character, not
	 * three dots, so its length is 1.
	 */
	public interface SIGN_CONST {
		// 空各号
		String SIGN_KONGGEHAO = " ";
		// *号
		String SIGN_XINGHAO = "*";
		// +符号
		String SIGN_ADDGHAO = "+";
		// 百分号
		String SIGN_BAIFENHAO = "%";
		// 点号
		String SIGN_DIVIDER_DIANHAO = ".";
		// 逗号
		String SIGN_DIVIDER_DOUHAO = ",";
		// 分号
		String SIGN_DIVIDER_FENGHAO = ";";
		// 加号
		String SIGN_DIVIDER_ADDGHAO = "+";
		// 等于号
		String SIGN_DIVIDER_DENGGHAO = "=";
		// 井号
		String SIGN_DIVIDER_JINGHAO = "#";
		// -号
		String SIGN_GANG = "-";
		// 冒号
		String SIGN_EN_MAOHAO = ":";
		// 省略号
		String SIGN_SHENGLUEHAO = "…";
		// | 号
		String SIGN_DIVIDER_SHUXIANHAO = "|";
	}

	///////////////////////////////////////////////////////
	////////////下列类型位组合类型，TYPE值不能重复/////////////
	///////////////////////////////////////////////////////

	//输入证券账户或证券代码的查询类型
	public interface MARKET_TYPE_CONST {
		// 上海市场,
		int MARKET_SHANGHAI = 0x00;
		// 深圳市场
		int MARKET_SHENZHEN = 0x01;
		//货币市场
		int MARKET_MONEY = 0x01;	 
		// 期货市场
		int MARKET_GOODSFUTURE = 0x03;		 
		// 股指期货市场
		int MARKET_INDEXFUTURE = 0x04;	
		// 贵金属黄储金市场
		int MARKET_GOLDCOMM = 0x05;
		// 其它
		int MARKET_OTHER = 0x06;
	}

	//股票支持的限制
	public interface LIMIT_CONST {
		//趋强指数
		int LIMIT_QQZS = 0;
		//温和四川
		int LIMIT_WHSC = 1;
		//个股筛查
		int LIMIT_GGSC = 2;
		//股市掌帐
		int LIMIT_GSZB = 3;
		//机大特斩
		int LIMIT_JDTJ = 4;
		//资金揭秘
		int LIMIT_ZJJG = 5;
		//渡真红眼睛
		int LIMIT_DZHYJ = 6;
		//上海XLEVEL2
		int LIMIT_LEVEL2_SH = 8;
		//深圳XLEVEL2
		int LIMIT_LEVEL2_SZ = 7;
		//Buy Sale
		int LIMIT_BS = 9;
		//黄金top20
		int LIMIT_LEVEL2_GOLD = 10;
		// 黄金top20的请求参数
		String LIMIT_LEVEL2_GOLD_TAG = "l=1024&";
		//股票池
		int LIMIT_STOCK_POND = 11;
		//DDE
		int LIMIT_DDE = 12;
		// 分钟级别分析家
		int LIMIT_FXJ = 13;
		// 分钟级别分析家的请求参数
		String LIMIT_FXJ_TAG = "l=8192&";
	}

	/**
	 * K线常量类，以便移动调用
	 */
	public interface KLINE_INDEX_CONST {
		/**
		 * Indicator indexes run from 0 to 13 without gaps, so they fit an array of 14 slots with
		 * one slot per indicator.
		 */
		public static final int KLINE_VOL = 0;
		public static final int KLINE_MACD = 1;
		public static final int KLINE_KDJ = 2;
		public static final int KLINE_RSI = 3;
		public static final int KLINE_BIAS = 4;
		public static final int KLINE_CCI = 5;
		public static final int KLINE_WR = 6;
		public static final int KLINE_BOLL = 7;
		public static final int KLINE_DMA = 8;
		public static final int KLINE_DDX = 9;
		public static final int KLINE_DDY = 10;
		public static final int KLINE_DDZ = 11;
		public static final int KLINE_SUPL = 12;
		public static final int KLINE_BS = 13;
	}

	/**
	 * 期货品种细项请求响应缓存KEY
	 */
	public interface FUTURE_DATA_RESPONSE_CONST {
		/**
		 * Positions 0 through 5 without gaps, so a six-element array indexed by them has exactly
		 * one slot for each.
		 */
		int FUTURE_DATA_TYPE = 0; // 市场类型
		int FUTURE_DATA_KIND = 1; // 品种
		int FUTURE_DATA_ID_LEN = 2; // 品种数据类型长度大小
		int FUTURE_DATA_SON_ID = 3; // 品种内具体的某日或分钟的数据
		int FUTURE_DATA_SHOW_TYPE = 4; // 品种展示类型
		int FUTURE_DATA_SUM = 5; // 品种数量
	}

	/**
	 * 需要存储到rms中的常量
	 */
	public interface RMS_STORE_KEY {
		/**
		 * Each value equals its field name except in two cases. RMS_NAME holds a different string,
		 * and RMS_KEY_SHOUYE_CAN_SHOW_MYSTOCK drops the RMS_KEY_ prefix from its value. When
		 * tracing stored data, search for the string value, not the field name.
		 */
		String RMS_NAME = "DAZHIHUIGPAD";
		String MESSAGEBOX_CHOICE = "MESSAGEBOX_CHOICE";
		String SHORTCUT_CHOICE = "SHORTCUT_CHOICE";
		String SMSMESSAGEBOX_CHOICE = "SMSMESSAGEBOX_CHOICE";
		String GPRS_CHOICE = "GPRS_CHOICE";
		String SERVER_CHOICE = "SERVER_CHOICE";
		String PHONE_NUMBER = "PHONE_NUMBER";
		String FIRST_INIT = "FIRST_INIT"; // 第一次开机
		String FIRST_VIEW = "FIRST_VIEW"; // 第一次进自选页面
		String WARNING_ID = "WARNING_ID"; // 警告ID
		String FIRST_WARN = "FIRST_WARN";
		String AUTO_LOGIN = "AUTO_LOGIN"; //自动登陆
		String SERIP = "SERIP";
		String STOCK_FREE = "STOCK_FREE"; 
		String RMS_KEY_SHOUYE_CAN_SHOW_MYSTOCK = "SHOUYE_CAN_SHOW_MYSTOCK"; // 首页是否可以显示自选股
		//模拟交易
		String USER_NAME = "USER_NAME";
		String USER_PASSWORD = "USER_PASSWORD";
		String USER_ID = "USER_ID";
		String USER_RANID = "USER_RANID";
		String STOCKPOND_ID = "STOCKPOND_ID";
		String STOCKPOND_WARN = "STOCKPOND_WARN";
		String AD_IMAGE = "AD_IMAGE";
		String AD_IMAGE_ID = "AD_IMAGE_ID";
		String IS_VIP = "IS_VIP";
		String SYSTEM_ID = "SYSTEM_ID";
		String LIMITS = "LIMITS";
		String INFO_AUTO_SHOW = "INFO_AUTO_SHOW";
		String MABIAO_DOWN_FLAG = "MABIAO_DOWN_FLAG";
		String MARK_NAME = "MARK_NAME";
		/**
		 * These three keys match the refresh types TYPE_REFRESH_ZOU_SHI, TYPE_REFRESH_LIST and
		 * TYPE_REFRESH_DA_PAN by name.
		 */
		String TIME_ZOU_SHI = "TIME_ZOU_SHI";
		String TIME_LIST = "TIME_LIST";
		String TIME_DA_PAN = "TIME_DA_PAN";
		String STOCK_LATER = "STOCK_LATER";
	}

	/**
	 * Two pairs of keys share a value: BUNDLE_KEY_TYPE and TRADE_TYPE both hold "type", and
	 * BUNDLE_KEY_TRADE_ACCOUNT and TRADE_ACCOUNT both hold "account". In one Bundle, each pair
	 * therefore reads and writes the same entry, and putting both into one Bundle keeps only the
	 * value put last.
	 */
	public interface BUNDLE_KEY_CONST {
		String BUNDLE_KEY_STOCKTYPE = "isStock";							// 类型判断
		String BUNDLE_KEY_NEXURL = "nexturl";								//第一次注册成功后下一个界面要跑出的url
		String BUNDLE_KEY_STOCKINFO = "stockinfo";							// StockInfo
		String BUNDLE_KEY_INTEGER_VALUE = "valueInts";						// 标识类型
		String BUNDLE_KEY_STRINGS_VALUE = "valueStrings";					// 标识类型
		String BUNDLE_KEY_COMPANY = "company";								// 券商
		String BUNDLE_KEY_COMPANY2 = "company2";							// 券商
		String BUNDLE_KEY_BROWSERTITLE = "browsertitle";
		String BUNDLE_KEY_VERIFY = "mobile_login_verify";					// 短信验证码
		String BUNDLE_KEY_DATA = "data";									//一些字节信息
		String BUNDLE_KEY_CODES = "codes";
		String BUNDLE_KEY_NAMES = "names";
		String BUNDLE_KEY_LEN = "length";
		String BUNDLE_KEY_COLOR = "color";
		String BUNDLE_KEY_TYPE = "type";
		String BUNDLE_KEY_CHECK_INPUT_SYMBOL = "checkInputSymbol";			// 是否要对输入进行限制,即已经选择过一只了
		String BUNDLE_KEY_NEW_ACCOUNT_LOGIN = "new_account_login";						//(boolean)直接用于手机号登陆的验证码
		String BUNDLE_MIBILE_INIT_VIRIFY = "mobile_init_verify";			//短信验证
		//模拟交易		
		String BUNDLE_KEY_TRADE_TYPE = "tradeType";
		/**
		 * BUNDLE_KEY_TRADE_DEPART and BUNDLE_KEY_TRADE_DEPART_NAME are separate keys ("depart" and
		 * "depart_name"), so a department and its name can travel in one Bundle without
		 * overwriting each other.
		 */
		String BUNDLE_KEY_TRADE_WITH_DEPT = "trade_with_dept";
		String BUNDLE_KEY_TRADE_DEPART = "depart";
		String BUNDLE_KEY_TRADE_DEPART_NAME = "depart_name";
		String BUNDLE_KEY_TRADE_ACCOUNT = "account";
		String BUNDLE_KEY_TRADEID = "tradeid";								//交易类型配置文件串
		String BUNDLE_KEY_SCREENID = "screenId";
		String BUNDLE_KEY_REGION = "region";
		String BUNDLE_KEY_SUBMENUID = "submenuid";
		String TRADE_TYPE = "type";
		String TRADE_ACCOUNT = "account";
		String BUNDLE_BIZ_TYPE = "biz_type";
		String BUNDLE_KEY_TITLE_NAME = "titleName";	
	}
}
