/*
 * Holds the trading session's shared state in static fields and supplies the helpers that build
 * requests and format results. After login, setDataHolder stores the login holder. The
 * getDataHolder variants then copy chosen fields from it into each new request holder, and clear
 * drops it again so hasLogined turns false. The mode in sTRADE_STATUE (common or standalone margin
 * trading) changes what getDataHolder adds and which dictionary ids genRequestDictIdParam lists.
 * The date helpers all derive from one Calendar set by setDateTime. The code tables are read
 * through getMatch.
 */
package com.melnero.gpad.trade.n;

import android.graphics.Color;
import android.os.Bundle;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.trade.PadMobileLoginDonghaiMode;
import com.melnero.gpad.trade.PadMobileLoginGuotaiMode;
import com.melnero.gpad.trade.PadMobileLoginInit;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.util.MyLog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

/**
 * 交易的静态类
 *
 */
public class TradeHelper 
{
	public static String [] MobileData = new String[2];
	public static boolean canHeart =false;

	public static String[] INJECTED_MOBILE;

	public static String commonAccount; //普通模式下资金账户
	public static String commonAccountPwd; //普通模式下资金账户密码
	public static String[] commonAccountMainFlag; //普通模式下主交易标志
	private static TradeStateCommHolder sTradeComm = null;
	private static TradeStateFinSecuritiesHolder sFinSecuritiesHolder = null;
	/**
	 * Copied one by one from the login holder into every request built by getDataHolder, so a key
	 * added here is sent with each of those requests.
	 */
	private static String[] FIELDS = { "21010", "1205", "1207", "1203", "1005",
			"1016", "1030", "1750" }; // 经常使用的字段
	/**
	 * Same as FIELDS but without "1016" and "1030"; only getDataHolder11146 uses this list.
	 */
	private static String[] FIELDS11146 = { "21010", "1205", "1207", "1203",
			"1005", "1750" }; // 手机银证转帐说明查询
	/**
	 * Starts in common mode. getDataHolder and genRequestDictIdParam read it on each call, so
	 * change it before building requests.
	 */
	public static TradeStatue sTRADE_STATUE = TradeStatue.TRADE_COMMON;

	public enum TradeStatue {
		TRADE_COMMON, TRADE_STAND_ALONE_FIN_SECURITIES
	}

	/**
	 * Created on the first call and then kept; clear does not reset it, so its accounts outlive a
	 * logout.
	 */
	public static TradeStateCommHolder getCommTradeStateHolder() {
		if (sTradeComm == null) {
			sTradeComm = new TradeStateCommHolder();
		}
		return sTradeComm;
	}

	private static TradeStateFinSecuritiesHolder getFinSecuritiesStateHolder() {
		if (sFinSecuritiesHolder == null) {
			sFinSecuritiesHolder = new TradeStateFinSecuritiesHolder();
		}
		return sFinSecuritiesHolder;
	}

	/**
	 * 获取当前券商名称
	 */
	public static String getTradeName() {
		// Returns "" while the account table is null; otherwise takes column 2 of the row picked
		// by Globe.entrustIndex, which must be a valid row index.
		String ret = "";
		if (Storage.MOBILE_ACCOUNT != null) {
			ret = Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2];
		}
		return ret;
	}

	public static boolean hasLogined() {
		// True from setDataHolder with a non-null holder until clear sets DATA_HOLDER back to
		// null.
		return DATA_HOLDER != null;
	}

	public static TradeStatue getTradeStatue() {
		return sTRADE_STATUE;
	}

	public static boolean isCommTradeMode() {
		return sTRADE_STATUE == TradeStatue.TRADE_COMMON;
	}

	public static void setTradeStatue(TradeStatue value) {
		sTRADE_STATUE = value;
	}

	public static int sFUNC_OPTION_TYPE = 0; // 交易模块的选择方式，0表示直接进入名称为交易，其他则显示交易菜单

	public static void setFuncOptionType(int value) {
		sFUNC_OPTION_TYPE = value;
	}

	public static boolean isTradeFuncMenuRequired() {
		return sFUNC_OPTION_TYPE != 0;
	}

	/**
	 * 获取普通交易的股东账号
	 * 
	 * @return
	 */
	public static String[][] getStockHolderAccountComm() {
		return getCommTradeStateHolder().getAccounts();
	}

	/**
	 * 设置普通交易的股东账号
	 * 
	 * @param account
	 */
	public static void setStockHolderAccountComm(String[][] account) {
		getCommTradeStateHolder().setAccounts(account);
	}
	
	/**
	 *	设置普通交易下的资金账户
	 * @param commonaccount 
	 */
	public static void setCommonAccount(String commonaccount){
		commonAccount = commonaccount;
	}
	
	/**
	 *	获取普通交易下的资金账户
	 */
	public static String getCommonAccount(){
		return commonAccount;
	}
	
	/**
	 *	设置普通交易下的资金账户密码
	 * @param commonaccountpwd 
	 */
	public static void setCommonAccountPwd(String commonaccountpwd){
		commonAccountPwd = commonaccountpwd;
	}
	
	/**
	 *	获取普通交易下的资金账户密码
	 */
	public static String getCommonAccountPwd(){
		return commonAccountPwd;
	}
	
	/**
	 *	设置普通交易下的主交易标志
	 * @param commonAccountMainFlagTemp 
	 */
	public static void setCommonAccountMainFlag(String[] commonAccountMainFlagTemp){
		commonAccountMainFlag = commonAccountMainFlagTemp;
	}
	
	/**
	 *	获取普通交易下的主交易标志
	 */
	public static String[] getCommonAccountMainFlag(){
		return commonAccountMainFlag;
	}
	
	/**
	 * 获取融资融券的股东账号
	 * 
	 * @return
	 */
	public static String[][] getStockHolderAccountCredit() {
		return getFinSecuritiesStateHolder().getAccounts();
	}

	/**
	 * 股东账号
	 */
	private static String[][] STOCK_ACCOUNTS;

	public static void setStockHolderAccounts(String[][] accounts) {
		// Ignores a null or empty array, or one whose first cell is null or "", and keeps the
		// previous accounts. A partial reply therefore cannot wipe a good list.
		if (accounts != null && accounts.length > 0
				&& accounts[0][0] != null && !accounts[0][0].equals("")) {
			STOCK_ACCOUNTS = accounts;
		}
	}

	// 主交易的科目
	private static String[] STOCK_ACCOUNTS_TYPE;

	public static void setStockAccountsType(String[] accountsType) {
		// Same guard as setStockHolderAccounts: a null, empty or blank-first array leaves the
		// stored types unchanged.
		if (accountsType != null && accountsType.length > 0
				&& accountsType[0] != null && !accountsType[0].equals("")) {
			STOCK_ACCOUNTS_TYPE = accountsType;
		}
	}

	public static String[][] getStockHolderAccounts() {
		return STOCK_ACCOUNTS;
	}

	public static String[] getStockAccountsType() {
		return STOCK_ACCOUNTS_TYPE;
	}

	// -----------------

	/**
	 * 关闭交易时的清除操作
	 */
	public static void clear() {
		// Resets only the login credentials, the common-login flag, the session holder and
		// STOCK_ACCOUNTS. The types, common account fields, mode and the other flags keep their
		// values.
		TradePack.clear();
		setLoginAccount("");
		setLoginPwd("");
		setLoginCommonTrade(false);
		DATA_HOLDER = null;

		STOCK_ACCOUNTS = null;

	}

	// 当前交易登录的帐号/密码
	public static String sCurrentLoginAccount = "";
	public static String sCurrentLoginPwd    = "";

	public static String getLoginAccount() {
		return sCurrentLoginAccount;
	}

	public static void setLoginAccount(String account) {
		sCurrentLoginAccount = account;
	}

	public static String getLoginPwd() {
		return sCurrentLoginPwd;
	}

	public static void setLoginPwd(String pwd) {
		sCurrentLoginPwd = pwd;
	}

	// 银证转账功能是否可用
	private static boolean mHasBankSeciritiesFunc = true;

	public static void setBankSeciritiesFunc(boolean enabled) {
		mHasBankSeciritiesFunc = enabled;
	}

	public static boolean getBankSeciritiesFunc() {
		return mHasBankSeciritiesFunc;
	}

	/**
	 * Shared clock for all date helpers. It holds the time the class loaded until setDateTime
	 * overwrites its fields.
	 */
	private static Calendar CALENDAR = Calendar.getInstance();

	/**
	 * Null means not logged in. Every getDataHolder variant except getDataHolderOfSelfStock reads
	 * from it, so it must be set before they are called.
	 */
	private static DataHolder DATA_HOLDER;
	private static Storage store;

	public static void setDataHolder(DataHolder dh) {
		DATA_HOLDER = dh;
	}
	
	/**
	 * 更新已经登录的交易密码，用于修改密码后相关密码缓存的更新
	 * @param newPwd
	 */
	public static void updateLoginedPwd(String newPwd) {
		// Does nothing while logged out. Otherwise it writes the new password under "1030", which
		// FIELDS includes, so later getDataHolder requests carry the new value, and it keeps
		// getLoginPwd in step.
		if(DATA_HOLDER != null) {
			DATA_HOLDER.setString("1030", newPwd);
			setLoginPwd(newPwd);
		}
	}

	public static DataHolder getDataHolder(String func) {
		// Builds a fresh holder for the given function id and copies each FIELDS value from the
		// stored login holder. setDataHolder must have been called first.
		DataHolder dh = new DataHolder(func);;
		for (int i = 0; i < FIELDS.length; i++) {
			dh.setString(FIELDS[i], DATA_HOLDER.getString(FIELDS[i]));
		}
		// Only in standalone margin mode does the request also get "1552" set to "1".
		if(TradeHelper.getTradeStatue().equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES)) {
			dh.setString("1552", "1"); //普通模式登录融资融券
		}
		return dh;
	}

	public static DataHolder getDataHolder11146(String func) {
		// Copies the shorter FIELDS11146 list, so these requests omit the two fields that list
		// lacks.
		DataHolder dh = new DataHolder(func);;
		for (int i = 0; i < FIELDS11146.length; i++) {
			dh.setString(FIELDS11146[i], DATA_HOLDER.getString(FIELDS11146[i]));
		}
		return dh;
	}

	public static DataHolder getDataHolder21010(String func) {
		DataHolder dh = new DataHolder(func);;
		// Carries just the single "21010" value from the login holder.
		dh.setString("21010", DATA_HOLDER.getString("21010"));
		return dh;
	}

	private static String sSELF_STOCK_FUNC_ID = "";
	
	public static DataHolder getDataHolderOfSelfStock(String func) {
		DataHolder dh = new DataHolder(func);;
		// Needs no login holder. It sends the id from setSelfStockFuncId, which is "" until a
		// non-null id is set.
		dh.setString("1016", sSELF_STOCK_FUNC_ID);
		return dh;
	}

	public static void setDateTime(String date, String time) {
		// Expects date as yyyyMMdd and time as HHmmss. Any parse or length failure is swallowed,
		// so fields set before the failing one keep their new values and the rest stay as they
		// were.
		try {
			CALENDAR.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
			// Calendar months count from zero, so "03" is stored as 2.
			CALENDAR.set(Calendar.MONTH,
					Integer.parseInt(date.substring(4, 6)) - 1);
			CALENDAR.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(date.substring(6, 8)));
			CALENDAR.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(time.substring(0, 2)));
			CALENDAR.set(Calendar.MINUTE,
					Integer.parseInt(time.substring(2, 4)));
			CALENDAR.set(Calendar.SECOND,
					Integer.parseInt(time.substring(4, 6)));
		} catch (Throwable e) {
		}
	}

	public static Calendar getCalendar() {
		// Copies year through second into a new instance so callers can shift it without moving
		// the shared clock. Milliseconds come from the current time, not from CALENDAR.
		Calendar c = Calendar.getInstance();

		int[] fields = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE,
				Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

		for (int i = 0; i < fields.length; i++) {
			c.set(fields[i], CALENDAR.get(fields[i]));
		}

		return c;
	}

	/**
	 * @param days 相对当前日期的天数
	 */
	public static String getDate(int days) {
		Calendar c = getCalendar();

		// Shifts by whole days in milliseconds; the 24L factor keeps the product in long
		// arithmetic so large offsets do not overflow int.
		c.setTime(new Date(c.getTime().getTime() + days * 24L * 3600L * 1000L));

		// Packs the date as year*10000 + month*100 + day, giving an 8-digit yyyyMMdd string; the
		// fifth of March ends in 0305.
		return String.valueOf(c.get(Calendar.YEAR) * 10000
				+ (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH));
	}

	public static String getBeginDate() {
		return getDate(-30);
	}

	public static String getEndDate() {
		return getDate(0);
	}

	// 设置查询起始日期
	public static String getLimitedDate(String date) {
		// Clamps the input into the window from 90 days back to today. A date before the window
		// returns the 90-days-back date, and one after today returns today. The string compare
		// works because all values are 8-digit yyyyMMdd.
		String date1 = getDate(-90);
		String date2 = getDate(0);
		if (date.compareTo(date1) >= 0) {
			if (date.compareTo(date2) > 0) {
				date1 = date2;
			} else {
				date1 = date;
			}
		}
		return date1;
	}

	/**
	 * 帐户用*号显示中间的数字
	 */
	public static String maskAccount(String s) {
		StringBuffer b = new StringBuffer(s.length());

		for (int i = 0; i < s.length(); i++) {
			// Masks positions 4 through length-3 inclusive. "1234567890" becomes "1234****90".
			// Strings of six characters or fewer have no such position and come back unchanged.
			if (i >= 4 && i <= s.length() - 3) {
				b.append('*');
			} else {
				b.append(s.charAt(i));
			}
		}

		return b.toString();
	}

	/**
	 * 过滤NULL字符
	 */
	public static String filterNull(String v) {
		// Empty strings are replaced as well as null, so callers always get something to display.
		return (v == null || v.length() == 0) ? "-" : v;
	}

	// 取价格的整数部分
	public static String trimToInt(String v) {
		String v1 = filterNull(v);
		// "12.5" gives "12" and ".5" gives "0", because a leading dot has no integer digits to
		// keep. Null or empty input gives "-".
		int p = v1.indexOf(".");
		if (p >= 0) {
			if (p == 0) {
				v1 = "0";
			} else {
				v1 = v1.substring(0, p);
			}
		}
		return v1;
	}

	public static String trimPrice(String v) {
		if (v.indexOf(".") != -1) {
			// Drops trailing zeros only when there is a dot, so "1200" stays whole. The loop stops
			// at the dot at the latest, so "12.50" becomes "12.5".
			while (v.charAt(v.length() - 1) == '0') {
				v = v.substring(0, v.length() - 1);
			}
			// A value that was all zeros after the dot, such as "0.00", ends as "0." or "." and is
			// turned into "".
			if (v.equals("0.") || v.equals(".")) {
				v = "";
			}
		}

		return v;
	}

	public static String trimPrice(String v, int d) {
		int p = v.indexOf(".");
		if (p != -1) {
			// Cuts to d decimals without rounding: "1.23456" with d=2 gives "1.23". Shorter
			// fractions and values without a dot come back as is.
			if (p + 1 + d < v.length()) {
				return v.substring(0, p + 1 + d);
			}
		}
		return v;
	}

	// 清除名称中的空格字符
	public static String trimnull(String v) {
		String str = "";
		for (int i = 0, len = v.length(); i < len; i++) {
			String s = v.substring(i, i + 1);
			// Only the space character is removed; tabs and other whitespace stay.
			if (!s.equals(" ")) {
				str += s;
			}
		}
		return str;
	}

	public static String trimPriceJudge(String s, String ev) {
		String[] svalue = { s, ev };
		String v;
		int i;
		for (int j = 0; j < 2; j++) {
			// Tries s first and ev second. The first value that is not one of the listed zero
			// spellings decides the result, so ev is looked at only when s is zero. If both are
			// zero the result is "0".
			if (!svalue[j].equals("0") && !svalue[j].equals("0.0")
					&& !svalue[j].equals("0.00") && !svalue[j].equals("0.000")
					&& !svalue[j].equals("0.0000")
					&& !svalue[j].equals("0.00000")) {
				v = filterNull(svalue[j]);
				int p = v.indexOf(".");
				if (p >= 0) {
					if (p >= 0) {
						if (p == 0) {
							v = "0"; // 当位于首位时，规定为0
						} else {
							// Keeps at most three decimals by truncation: "12.34567" becomes
							// "12.345".
							if ((v.length() - p) > 4) {
								v = v.substring(0, p + 4); // 超过三位小数时截断
							}
						}
					}
					int slen = v.length() - p - 1;
					boolean bool;
					int ii = 0;
					// Counts trailing zeros from the right, stopping at the first non-zero digit
					// or after the last fraction digit, so "12.300" loses two and becomes "12.3".
					for (i = 0; i < slen; i++) {
						int st = (v.length() - 1 - i);
						int ed = (v.length() - i);
						bool = v.substring(st, ed).equals("0"); // 末位是否为0
						if (bool == false) {
							break; // 第一个不是0的情况
						} else {
							if (bool == true) {
								ii++;
							}
						}
					}
					v = v.substring(0, v.length() - ii);
					p = v.indexOf(".");
					// A bare trailing dot left after the zeros are gone is dropped, so "5.000"
					// ends as "5".
					if (v.length() == p + 1) { // 删除尾数
						v = v.substring(0, v.length() - 1);
					}
					svalue[j] = v;
					if ((v.indexOf(".") != -1) && v.equals("0")) {
						continue;
					}
					return v;
				} else {
					return v;
				}
			} else {
				svalue[j] = "0";
			}

		}
		// Reached only when both values were zero spellings, each rewritten to "0" above.
		v = svalue[1];
		return v;
	}

	public static String getMatch(String[][] items, String matcher,
			int matchCol, int returnCol) {
		// Linear scan that returns the first matching row's column, or "" when nothing matches;
		// each row must have both columns.
		for (int i = 0; i < items.length; i++) {
			if (items[i][matchCol].equals(matcher)) {
				return items[i][returnCol];
			}
		}
		return "";
	}

	public static int getCellColor(int row, int column) {
		return (column == 0) ? Color.YELLOW : Color.WHITE;
	}

	// 币种
	private static String[][] CURRENCIES = { { "0", "人民币" },
			{ "1", "美元" }, { "2", "港币" }, { "9", "所有币种" } };

	public static String getCurrencyName(String v) {
		return getMatch(CURRENCIES, v, 0, 1);
	}

	public static int getCurrenceId(String name) {
		// An unknown name makes getMatch return "", and parsing "" throws NumberFormatException.
		return Integer.parseInt(getMatch(CURRENCIES, name, 1, 0));
	}

	// 银证转帐方向
	private static String[][] TRANSFERS = { { "0", "资金转入" },
			{ "1", "资金转出" }, { "2", "余额查询" } };

	public static String getTransferName(String v) {
		return getMatch(TRANSFERS, v, 0, 1);
	}

	// 委托类型
	private static String[][] ENTRUST_TYPES = { { "0", "买入" },
			{ "1", "卖出" }, { "2", "转托管" }, { "3", "配股" }, { "4", "撤买" },
			{ "5", "认购" }, { "6", "撤卖" }, { "7", "转股" }, { "8", "红利" },
			{ "9", "手续费" }, { "10", "申购" }, { "11", "赎回" }, { "12", "行权" },
			{ "13", "行权撤单" }, { "18", "撤单" }, { "19", "未知类别" },
			{ "20", "配股缴款" }, { "21", "转债转股" }, { "22", "转债回售" },
			{ "23", "新股申购" }, { "24", "新股缴款" }, { "25", "融资" },
			{ "26", "认购" }, { "27", "认估" }, { "28", "指定交易" },
			{ "29", "解除指定" }, { "30", "预受要约" }, { "31", "解除预受" },
			{ "32", "回购解除" }, { "33", "回购指定" }, { "34", "配债" },
			{ "35", "配售缴款" }, { "36", "配售放弃" }, { "37", "对方买入" },
			{ "38", "本方买入" }, { "39", "即时买入" }, { "40", "五档买入" },
			{ "41", "融券" }, { "42", "配号" }, { "43", "配售" }, { "44", "送股" },
			{ "45", "兑付" }, { "46", "托管转入" }, { "47", "托管转出" },
			{ "48", "调帐转入" }, { "49", "调帐转出" }, { "50", "成本调整" },
			{ "51", "费用返还" } };

	public static String getEntrustType(String v) {
		return getMatch(ENTRUST_TYPES, v, 0, 1);
	}

	// 市场代码
	private static String[][] MARKET_CODES = { { "2", "SZ" },
			{ "3", "SH" }, { "4", "SZ" }, { "5", "SH" }, { "12", "OF" } // 开放式基金
	};

	public static String getMarketCode(String v) {
		return getMatch(MARKET_CODES, v, 0, 1);
	}

	public static String getMarketCodeById(int marketId) {
		String market;
		String marketSH = "SH";
		String marketSZ = "SZ";
		// Maps numeric market ids straight to exchange codes; anything outside 2 to 11, including
		// 12 which getMarketCode maps, gives "--".
		switch (marketId) {
		case 2:
		case 4:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
			market = marketSZ;
			break;
		case 3:
		case 5:
		case 7:
			market = marketSH;
			break;
		default:
			market = "--";
			break;
		}
		return market;
	}

	// 是否可撤单
	private static String[][] CANCEL_CODES = { { "0", "不可撤" },
			{ "1", "可撤" } };

	public static String getCancelCode(String v) {
		return getMatch(CANCEL_CODES, v, 0, 1);
	}

	/**
	 * 根据账号类型获取账号前缀
	 */
	public static String getAccountPrefixByType(String accountType) {
		String prefix = "";
		// Only types "3" and "5" have a prefix; any other type gives "".
		if (accountType.equals("3")) {
			prefix = "A";
		} else if (accountType.equals("5")) {
			prefix = "C";
		}
		return prefix;
	}

	private static String[][] TRADETYPE_CODES = { { "0", "资金帐户" },
			{ "1", "客户号" }, { "2", "深圳A股" }, { "3", "上海A股" },
			{ "4", "深圳B股" }, { "5", "上海B股" }, { "6", "深圳国债" },
			{ "7", "上海国债" }, { "8", "深圳创业" }, { "9", "A股特别转让" },
			{ "10", "B股特别转让" }, { "50", "其他类别账号" } };
	private static String[][] FUNDENTRUST_FLAG = { { "00", "不可申认购" },
			{ "01", "可认购" }, { "10", "可申购" }, { "11", "可申认购" } };

	private static int count = 0;
	/**
	 * An instance field, unlike the rest of the class, so getDefaultTypes needs a TradeHelper
	 * object.
	 */
	private String[][] DEFAULT_ACCOUNT_TYPES = { { "0", "资金帐户" },
			{ "1", "客户号" }, { "3", "上海A股" }, { "5", "上海B股" },
			{ "2", "深圳A股" }, { "4", "深圳B股" }, { "9", "A股特别转让" },
			{ "10", "B股特别转让" } };

	public final String[][] getDefaultTypes() {
		return DEFAULT_ACCOUNT_TYPES;
	}

	public static String[][] getTypes(String[] types) {
		Vector vec = new Vector();
		Vector vec2 = new Vector();
		for (int i = 0; i < types.length; i++) {
			// Looks up each code twice, once for the code column and once for the name. An unknown
			// code yields a row of two empty strings instead of being skipped, so the output
			// always has types.length rows.
			vec.addElement(TradeHelper.getMatch(TRADETYPE_CODES, types[i], 0, 0));
			vec2.addElement(TradeHelper.getMatch(TRADETYPE_CODES, types[i], 0, 1));
		}
		String[][] str = new String[vec.size()][2];
		// Records the row count in the static count field on each call, overwriting the previous
		// value.
		count = vec.size();
		for (int j = 0; j < str.length; j++) {
			str[j][0] = (String) vec.elementAt(j);
			str[j][1] = (String) vec2.elementAt(j);
		}
		return str;
	}

	public static String getTradeTypeCode(String v) {
		return getMatch(TRADETYPE_CODES, v, 0, 1);
	}

	/**
	 * 方法描述：获取基金申认购标志的说明
	 */
	public static String getFundEntrustValue(String v) {
		
		int len = FUNDENTRUST_FLAG.length;
		for (int i = 0; i < len; i++) {
			if (v.equals(FUNDENTRUST_FLAG[i][0])) {
				return FUNDENTRUST_FLAG[i][1];
			}			
		}
		return "";
	}

	/*
	 * 表格数据比较，绿/白/红
	 */
	public static int getColor(int v) {
		// Positive compare results show red, negative show green and equal show white.
		return (v == 0? Color.WHITE : (v > 0 ? Color.RED : Color.GREEN));
	}

	/*
	 * 表格数据比较，绿/白/红
	 */
	public static int getColor(String r, String c) {
		if (r != null && c != null) {
			int p1 = r.indexOf(".");
			int p2 = c.indexOf(".");
			if (p1 == -1) {
				p1 = r.length();
			}
			if (p2 == -1) {
				p2 = c.length();
			}

			// Left-pads the shorter integer part with zeros so a plain string compare orders the
			// numbers. For "9.5" against "10.2", r becomes "09.5", which sorts below "10.2" and
			// gives green. If either value is null the result is white.
			int max = Math.max(p1, p2);

			for (int i = p1; i < max; i++) {
				r = "0" + r;
			}
			for (int i = p2; i < max; i++) {
				c = "0" + c;
			}

			return getColor(r.compareTo(c));
		}

		return getColor(0);
	}

	public static byte[] intToByte(int i) {
		byte[] bt = new byte[4];
		// Little-endian: the lowest byte goes first, so 0x01020304 becomes {0x04, 0x03, 0x02,
		// 0x01}.
		bt[0] = (byte) (0xff & i);
		bt[1] = (byte) ((0xff00 & i) >> 8);
		bt[2] = (byte) ((0xff0000 & i) >> 16);
		bt[3] = (byte) ((0xff000000 & i) >> 24);
		return bt;
	}

	public static int bytesToInt(byte[] bytes) {
		// Each shifted byte is masked so sign extension from a negative byte cannot spill into
		// higher bits; it reverses intToByte.
		int num = bytes[0] & 0xFF;
		num |= ((bytes[1] << 8) & 0xFF00);
		num |= ((bytes[2] << 16) & 0xFF0000);
		num |= ((bytes[3] << 24) & 0xFF000000);
		return num;
	}

	// 交易帐户登陆后，会变化行情主站IP，保存一次原始IP
	public static void backupHqServerAddr() {
		// Must run before changHqServerAddr; restoreHqServerAddr does nothing while mHqIp is still
		// null.
		mHqIp = Network.serHangIP;
	}

	// 交易帐户，重新定义行情主站IP
	public static void changHqServerAddr(String newIp, short port) {
		// Updates the combined host:port string and its two separate parts together so all three
		// stay consistent.
		Network.serHangIP = newIp + ":" + String.valueOf(port);
		Network.serHangIP2 = newIp;
		Network.serHangPort = port;
	}

	// 恢复备份的主站IP
	public static void restoreHqServerAddr() {
		if (mHqIp != null) {
			Network.serHangIP = mHqIp;
			// Splits at the first colon, so the backed-up value must be in host:port form with a
			// numeric port.
			int point = mHqIp.indexOf(":");
			String onlyip = mHqIp.substring(0, point);
			String port = mHqIp.substring((point + 1), mHqIp.length());
			int cport = Integer.valueOf(port);

			Network.serHangIP2 = onlyip;
			Network.serHangPort = cport;
		}
	}

	static String mHqIp = null;

	// 加密传输密码
	public static String transPassword(String srcStr, String phoneNum) {
		String value = "";
		String[] keyWord = null;
		String key = "";
		try {
			// Reads srcStr two hex characters at a time into decimal strings, so "0A1F" gives
			// {"10","31"}. A pair that fails to parse becomes 0. An odd-length input throws while
			// reading the last pair, and the exception is caught with value still "".
			keyWord = new String[(srcStr.length() / 2)];
			// 每两位十六进制字符转换为一个十进制数
			int index = 0;
			while (index < srcStr.length()) {
				keyWord[(index / 2)] = strToLong(srcStr.substring(index,
						index + 2), 16)
						+ "";
				index += 2;
			}
			key = phoneNum;
			// Repeats phoneNum until it is at least as long as the byte list, then cuts it to
			// exactly that length so each byte pairs with one digit.
			for (; key.length() < keyWord.length; key += phoneNum) {
			}
			key = key.substring(0, keyWord.length);
			for (int i = 0; i < keyWord.length; i++) {
				// XORs each digit with its byte and appends the decimal result. With phone "13",
				// 1^10=11 and 3^31=28, giving "1128". A non-digit parses as 0.
				value += (strToLong(key.substring(i, i + 1), 0) ^ strToLong(
						keyWord[i], 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private static long strToLong(String str, int type) {
		try {
			// Type 0 means decimal and any other value is the radix; a parse failure is logged and
			// returns 0 rather than throwing.
			if (type == 0) {
				return Long.parseLong(str);
			} else {
				return Long.parseLong(str, type);
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return 0;
		}

	}

	public static String filterString(String src) {
		// trim runs first, so line breaks at either end are already gone; the regex then removes
		// the CR LF pairs inside the text.
		return src.trim().replaceAll("\\r\\n", "").replace("\\t", "");
	}

	// 标记锁定用户的验证方式
	private static String verifiedCodeFlag;

	public static void setVerifiedCodeFlag(String flag) {
		verifiedCodeFlag = flag;
	}

	public static String getVerifiedCodeFlag() {
		return verifiedCodeFlag;
	}

	// 是否为上海手机理财用户标志
	private static String newPhoneTradeBiz = null;

	public static void setNewPhoneTradeBizFlag(String flag) {
		newPhoneTradeBiz = flag;
	}

	public static String getNewPhoneTradeBizFlag() {
		return newPhoneTradeBiz;
	}

	// 上海手机理财业务风险提示
	public static String sSHTradeBizNotification = "本着对投资者负责的态度,上海证券在此郑重提醒投资者,"
		+ "上海证券手机理财系统是指用户通过无线互联网络,用手机等无线终端进行行情浏览,"
		+ "自行下达证券交易指令,获取成交结果及其他相关资讯的一种服务方式.投资者在得到服务的同时存在以下风险:\n"
		+ "由于无线通信网、互联网上存在恶意攻击、感染病毒的可能性,无线通信网、互联网服务器可能会出现故障及其他不可预测的因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况，行情信息及其他证券信息可能会出现错误或延迟；手机内的证券交易、资讯信息及相关信息可能被他人获知，投资者须谨慎保管手机和信息，如投资者由于丢失或泄露交易密码和资金密码可能导致投资者被仿冒身份从事交易等，由此带来的经济损失的风险；\n"
		+ "投资者的移动通信设备（手机）配置、性能或软件系统与所提供的交易系统不相匹配，无法下达委托或委托失败；\n"
		+ "如投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；\n"
		+ "由其他不可抗拒原因导致投资者未能完成其移动证券委托指令的风险。\n"
		+ "证券监督管理机关认定的其它风险。\n"
		+ "手机理财仅需要投资者支付移动信号提供商收取的GPRS流量费，（建议客户使用流量包月）软件使用无需再支付使用费。\n"
		+ "本人已经阅读并充分了解上述风险，现申请开通手机理财并自愿承担开通此项业务后因上述风险引致的一切后果。\n";

	// 标志分户转账时转账记录的日期是否显示可用
	private static String transferRecordDateSetting = "1";

	public static void setTransferRecordDateFlag(String setting) {
		// A null setting is ignored, so the date column stays visible by default until the flag is
		// set to something other than "1".
		if (setting != null) {
			transferRecordDateSetting = setting;
		}
	}

	public static boolean isTransferRecordDateVisiable() {
		return transferRecordDateSetting.equals("1") ? true : false;
	}

	// 转出资金可用类型标志：0-不可用，1-可用
	private static String mCapitalTransferSrcType = "0";

	public static void setCapitalTransferSrcType(String flag) {
		// Null or "" leaves the flag at its previous value, which starts as "0".
		if (flag != null && !flag.equals("")) {
			mCapitalTransferSrcType = flag;
		}
	}
    /**
     * 判断转账是否可以使用可用资金，标志为1表示可用，为0表示不可用
     * 
     * @return
     */
	public static boolean isAvailableCapitalTypeUsed() {
		return mCapitalTransferSrcType.equals("1") ? true : false;
	}

	public static String getCapitalTransferSrcType() {
		return mCapitalTransferSrcType;
	}

	/**
	 * 基金的风险等级标志设置
	 */
	private static int sGRADE = -1; // 无效值表示未设置

	public static void setFundRiskGrade(int grade) {
		sGRADE = grade;
	}

	public static int getFundRiskGrade() {
		return sGRADE;
	}
	
	/**
	 * 判断当前风险等级是否可用
	 * 
	 * @return
	 */
	public static boolean isAvailableRiskGrade()
	{
		// -1 is the unset marker, so any other grade, including 0, counts as available.
		return sGRADE != -1;
	}

	/**
	 * 自选股功能号
	 */
	public static void setSelfStockFuncId(String selfStkFuncId) {
		// Null is ignored so the id never becomes null; getDataHolderOfSelfStock can always send
		// it.
		if (selfStkFuncId != null) {
			sSELF_STOCK_FUNC_ID = selfStkFuncId;
		}
	}

	public static String getSelfStockFuncId() {
		return sSELF_STOCK_FUNC_ID;
	}

	/**
	 * 补零生成四位数的随机数
	 */
	public static String genRandCode() {
		// nextInt(10000) yields 0 to 9999, and the loop pads to four digits: 7 becomes "0007" and
		// 1234 stays unchanged.
		int rawCode = new Random().nextInt(10000); // 0--9999的随机数

		String result = String.valueOf(rawCode);
		int len = result.length();

		String prefix = "";
		for (int i = 0; i < (4 - len); i++) {
			prefix += '0';
		}

		if (!prefix.equals("")) {
			result = prefix + result;
		}

		return result;
	}
	
	public static String maskIDCardNum(String personalId)
	{
		String maskedId = "--";
		
		// Keeps the first three and last three characters and masks the rest, so an 18-character
		// id shows 12 asterisks. Null or short ids give "--".
		if (personalId != null && personalId.length() > 6)
		{
			int len = personalId.length();
			char[] maskedContent = new char[len - 6];
			Arrays.fill(maskedContent, '*');
			maskedId = personalId.substring(0, 3) + String.valueOf(maskedContent) + personalId.substring(len - 3, len);
		}
		
		return maskedId;
	}
	
	public static String[] maskAccounts(String rawAccounts[])
	{
		String [] maskedAccounts = null;
		
		if (rawAccounts != null && rawAccounts.length > 0)
		{
			int rawAccountNum = rawAccounts.length;
			
			maskedAccounts = new String[rawAccountNum];
			
			for (int i = 0; i < rawAccountNum; ++i)
			{
				// Keeps four leading and two trailing characters, so "1234567890" becomes
				// "1234****90". Entries of six characters or fewer are copied unmasked. A null or
				// empty input array returns null.
				if (rawAccounts[i].length() > 6)
				{
					int contentLen = rawAccounts[i].length();
				    String prefix = rawAccounts[i].substring(0, 4);
				    String postfix = rawAccounts[i].substring(contentLen - 2, contentLen);
				    char[] maskedContent = new char[contentLen - 6];
				    Arrays.fill(maskedContent, '*');
				    
				    maskedAccounts[i] = prefix + String.valueOf(maskedContent) + postfix;
				}
				else
				{
					maskedAccounts[i] = rawAccounts[i];
				}
			}
		}
		
		return maskedAccounts;
	}
	
	// 字典类接口ID
	private static final String[] DICT_TRADE_IDS = { "11105", // 返回银行帐号形式
			"11133", // 银行代码
			"11135", // 客户号类别
			"11141", "11143", // 委托价格状态
			"11137", // 委托主类别
			"11147", // 委托分类查询
			"11151", // 委托类别
			"11125", // 返回资金帐号、委托类别(网址登录银行返回)
			"11149", // 交易大类LIST
			"11917", // 是否允许看到证券交易所发行的新基金，返回网站类别
			"11909", // 成交类别(网站)
			"11913", // 委托状态
			"11907", // 证券市场
			"11165", // 银证转帐当前是否允许判断（如交易时间）
			"11927", // 查询完整委托返回
			"12075", // 获取和现固定的系统交易类型码
			"12093", // 招商银证转帐校验密码项返回
			"12099", // 招商港股通开立方式
			"12097", // 是否允许港股通沪港模式
			"12025", // 招商增强银行签约协议查询
			"12345", // 银证转账币种类别码表查询
			"12347", // 银证转账分户转帐类型码表查询
			"12557" // 全新银证转账分户转入转出查询字典
	};

	/**
	 * Sent instead of DICT_TRADE_IDS in standalone margin mode, and after them when the mode is
	 * null.
	 */
	private static final String[] DICT_FIN_SECURITIES_IDS = { "12133", // 融资融券
			"12131",// 划款方式
			"12139",// 成交状态
			"12143",// 抵免折率比例方式
			"12123",// 标的证券负债情况
			"12127",// 查询指定日期明细
			"12029",// 查询未了结合约信息
			"12141",// 查询头寸信息
			"12145",// 查询可用标的证券
			"12147",// 查询融券标的证券
			"12149",// 查询抵用标的证券
			"12155",// 信用系统资金流水类别返回
			"12153",// 批量查询特殊帐户新股可申购额度
			"12051",// 查询转入的历史合约信息
			"12181",// 是否允许使用公用证券返回
			"11125",// 返回资金帐号、委托类别(网址登录银行返回)
			"12093",// 招商银证转帐校验密码项返回
			"12099",// 港股通开立方式
			"12097",// 是否允许港股通沪港模式
			"12323", // 招商金腾通签证协议归属码表
			"12325", // 招商金腾通银行账户码表
			"12327",// 招商金腾通资金账户码表
			"12321", // 招商金腾通签约账号码表
			"12155", // 信用系统资金流水类别返回
			"12153", // 信用系统（可担保买入证券返回）
			"12559", // 系统号码表查询（招商登录码表）
			"12511", // 招商无开户确认登陆码表查询
			"12523" // 信用账户分行查询
	};

	private static String intersystemAccount = ""; // 用于存储互转账户的内容
	private static String intersystemAccountType = ""; // 存储账户类型的值

	public static String getIntersystemAccountType() {
		return intersystemAccountType;
	}

	public static void setIntersystemAccountType(String intersystemAccountType) {
		TradeHelper.intersystemAccountType = intersystemAccountType;
	}

	public static String getIntersystemAccount() {
		return intersystemAccount;
	}

	public static void setIntersystemAccount(String intersystemAccount) {
		TradeHelper.intersystemAccount = intersystemAccount;
	}

	/**
	 * 生成交易字典表ID参数
	 */
	public static String genRequestDictIdParam() {
		// The leading count tells the receiver how many ids follow; it is one more than the array
		// length because "11125" is appended after the loop.
		int count = DICT_FIN_SECURITIES_IDS.length + 1; // 额外添加资金账号查询

		StringBuilder builder = new StringBuilder();

		TradeStatue currStatue = TradeHelper.getTradeStatue();
		String param;
		if (currStatue == TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES) {
			// In margin mode with the current 28 ids, the string starts "29," and ends with
			// ",11125".
			param = count + ",";
			builder.append(param);

			for (int i = 0; i < DICT_FIN_SECURITIES_IDS.length; ++i) {
				builder.append(DICT_FIN_SECURITIES_IDS[i]);
				builder.append(',');
			}

			builder.append("11125");
		} else if (currStatue != TradeStatue.TRADE_COMMON) {
			param = String.valueOf(DICT_TRADE_IDS.length
					+ DICT_FIN_SECURITIES_IDS.length);
			builder.append(param + ",");

			for (int i = 0; i < DICT_TRADE_IDS.length; ++i) {
				builder.append(DICT_TRADE_IDS[i]);
				builder.append(',');
			}

			for (int i = 0; i < DICT_FIN_SECURITIES_IDS.length; ++i) {
				builder.append(DICT_FIN_SECURITIES_IDS[i]);
				if (i != DICT_FIN_SECURITIES_IDS.length - 1)
					builder.append(',');
			}
		} else {
			// Common mode sends the 24 trade ids as "24," followed by the ids, with no trailing
			// comma.
			param = String.valueOf(DICT_TRADE_IDS.length);
			builder.append(param + ",");

			for (int i = 0; i < DICT_TRADE_IDS.length; ++i) {
				builder.append(DICT_TRADE_IDS[i]);
				if (i != DICT_TRADE_IDS.length - 1)
					builder.append(',');
			}
		}

		return builder.toString();
	}

	/**
	 * 根据券商信息进入对应的手机验证界面
	 */
	public static void enterMobileVerify(String traderName, WindowActivity activity) {
		// Attribute "4" of the current broker selects the verify screen. Value "2" opens its own
		// screen with mobile_init_verify. Value "3" opens another screen with an empty bundle.
		// Value "4" opens PadMobileLoginInit with chuancai_mode added. Any other value, or a
		// missing key, opens PadMobileLoginInit with mobile_init_verify only. Without broker
		// attributes only a log line is written.
		TraderAttribute traderAttr = Storage.getCurrentTraderAttr();
		if (traderAttr != null) {
			Bundle b = new Bundle();
			//检查当前券商是否支持初始手机Key验证
			if(traderAttr.mAttris.containsKey("4")) {
				//判断当前验证的方式
				if (traderAttr.mAttris.get("4").equals("2")) {
					//国泰版本验证处理
					b.putBoolean("mobile_init_verify", true); //由验证状态进入后的处理 || 刷新
					activity.changeTo(PadMobileLoginGuotaiMode.class, b);
				} else if (traderAttr.mAttris.get("4").equals("3")) {
					//东海版验证处理
					activity.changeTo(PadMobileLoginDonghaiMode.class, b);
				} else if(traderAttr.mAttris.get("4").equals("4")){
					//川财版验证处理
					b.putBoolean("mobile_init_verify", true); //由验证状态进入后的处理 || 刷新
					b.putBoolean("chuancai_mode", true);
					activity.changeTo(PadMobileLoginInit.class, b);
				} else {
					//初始验证状态
					b.putBoolean("mobile_init_verify", true); //由验证状态进入后的处理 || 刷新
					activity.changeTo(PadMobileLoginInit.class, b);
				}
			} else{
				//初始验证状态
				b.putBoolean("mobile_init_verify", true); //由验证状态进入后的处理 || 刷新
				activity.changeTo(PadMobileLoginInit.class, b);
			}
		} else {
			//没有券商的相关信息
			MyLog.LogI(traderName+" 读取券商信息失败！");
		}
	}
	
	private static boolean mCapitalPwdNeeded = false; // 从登录返回包中拿到的标志，是否需要资金密码

	public static void setCapitalPwdNeededFlag(boolean pwdNeeded) {
		mCapitalPwdNeeded = pwdNeeded;
	}

	public static boolean isCapitalPwdNeeded() {
		return mCapitalPwdNeeded;
	}
	//用户是否手动登录普通模式
	public static boolean isLoginCommonTrade;
	public static boolean isLoginCommonTrade() {
		return isLoginCommonTrade;
	}

	public static void setLoginCommonTrade(boolean isLoginCommonTrade) {
		// clear sets this back to false.
		TradeHelper.isLoginCommonTrade = isLoginCommonTrade;
	}
	//需要再次登录融资交易
	public static boolean needSecondLogin;
	public static boolean isNeedSecondLogin() {
		return needSecondLogin;
	}

	public static void setNeedSecondLogin(boolean needSecondLogin) {
		TradeHelper.needSecondLogin = needSecondLogin;
	}
	//银证转账是否需要登录之后显示交易日期
	public static boolean needShowDate;

	public static boolean isNeedShowDate() {
		return needShowDate;
	}

	public static void setNeedShowDate(boolean needShowDate) {
		TradeHelper.needShowDate = needShowDate;
	}
}
