/*
 * Pairs a trade table with its FundEntrustData, both set once in the constructor and returned as
 * given by the getters.
 */
package com.melnero.gpad.trade.n.data;

public class TradeFundEntrustInfo {

	public TableRowItems getTableItems() {
		return mTableItems;
	}

	public FundEntrustData getFundEntrustData() {
		return mFundData;
	}

	private TableRowItems mTableItems;
	private FundEntrustData mFundData;
	
	public TradeFundEntrustInfo(TableRowItems table, FundEntrustData data) {
		mTableItems = table;
		mFundData = data;
	}
}
