/*
 * Bundles an order book, held as a BuySellOrder, with the stock's market ID, account type and name
 * so they travel as one object; all four are set in the constructor.
 */
package com.melnero.gpad.trade.n.data;

public class BargainData {
	BuySellOrder mOrder;
	String mStkMarketId;
	String mAccountType;
	String mStkName;
	public String getStockName(){
		return mStkName;
	}
	public String getStockMarketId(){
		return mStkMarketId;
	}
	public String getAccountType(){
		return mAccountType;
	}
	public BargainData(BuySellOrder order, String marketId, String accountType, String sName){
		mOrder = order;
		mStkMarketId = marketId;
		mAccountType = accountType;
		mStkName = sName;
	}
	public BuySellOrder getBuySellOrderData(){
		return mOrder;
	}
}
