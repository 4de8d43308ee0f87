/*
 * Pairs a trade table with a grid of cancel parameters, both stored as the constructor receives
 * them and returned by the getters without copying.
 */
package com.melnero.gpad.trade.n.data;

public class TradeCancellableData {

	public TableRowItems getTableItems() {
		return mTableItems;
	}

	public String[][] getCancellableParams() {
		return mCancellableParams;
	}

	private TableRowItems mTableItems;
	private String[][] mCancellableParams;
	
	public TradeCancellableData(TableRowItems table, String[][] params) {
		mTableItems = table;
		mCancellableParams = params;
	}
}
