/*
 * Bundles table rows with parameter rows and their keys for cancelling an order; all three are set
 * in the constructor and returned as stored.
 */
package com.melnero.gpad.trade.n.data;

public class FundCancellableOrderData {
	private TableRowItems mTableItems;
	private String[][] mCancellableParams;
	private String[] mParamKeys;
	
	public TableRowItems getTableItems() {
		return mTableItems;
	}
	public String[][] getCancellableParams() {
		return mCancellableParams;
	}
	public String[] getCancellableParamKeys() {
		return mParamKeys;
	}
	
	public FundCancellableOrderData(TableRowItems _tableItems, 
			String[][] _cancellableParams, String[] _paramKeys) {
		this.mTableItems = _tableItems;
		this.mCancellableParams = _cancellableParams;
		this.mParamKeys = _paramKeys;
	}
}
