/*
 * Wraps a bank table whose rows follow FIELDS order, plus separate display names and currency
 * codes. The index accessors read columns 0 and 1, getCurrencyNames maps each code through
 * TradeHelper, and the password check reads column 3.
 */
package com.melnero.gpad.trade.n.data;

import com.melnero.gpad.trade.n.TradeHelper;

/**
 * 银证转账的银行列表 (11131 应答, 每行一个银行).
 * 1188 = 各业务需要的密码, 每个业务一位: 第0位 银行转证券(263), 第1位 证券转银行(264), 第2位 查银行余额(265);
 * 值 "0" 不需要, "1" 银行密码, "2" 资金密码, "3" 两者都要.
 */
public class TransferBankRecord {

	/** 1186 银行代码, 1187 银行名称, 1028 币种, 1188 密码要求 */
	public static String[] FIELDS = { "1186", "1187", "1028", "1188" };

	/**
	 * Each inner array is indexed by position in FIELDS, so column 3 holds the per-business flag
	 * string.
	 */
	private String[][] mItems;
	private String[] mDisplayNames;
	private int[] mCurrencyTypes;

	public TransferBankRecord(String[][] items, String[] displayNames, int[] currencyTypes) {
		mItems = items;
		mDisplayNames = displayNames;
		mCurrencyTypes = currencyTypes;
	}

	public String getBankIdByIndex(int index) {
		return mItems[index][0];
	}

	public String getBankRawNameByIndex(int index) {
		return mItems[index][1];
	}

	public String[] getDisplayNames() {
		return mDisplayNames;
	}

	public String[] getCurrencyNames() {
		String[] names = new String[mCurrencyTypes.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = TradeHelper.getCurrencyName(String.valueOf(mCurrencyTypes[i]));
		}
		return names;
	}

	public String checkTransactionPwdLevel(int bizId, int bankIndex) {
		// Business ids start at 263, so 264 reads the second character; with levels "012", id 265
		// gives "2", and ids 262 or 266 fall outside and give "0".
		int pos = bizId - 263;
		String levels = mItems[bankIndex][3];
		if (pos < 0 || pos >= levels.length()) {
			return "0";
		}
		return levels.substring(pos, pos + 1);
	}
}
