/*
 * Holds a stock's order book array with its high, low, previous close and current prices.
 * getTradePrice picks the price for a buy or sell order, falling back from the book to the current
 * price and then to the previous close, and isInvalidPrice judges each candidate. The colour
 * methods compare prices with the previous close through Drawer.
 */
package com.melnero.gpad.trade.n.data;

import com.melnero.gpad.util.Drawer;

public class BuySellOrder {
	//买卖五档
	private String[] mBuySellData;
	//最高价
	private String mHighestPrice;
	//最低价
	private String mLowestPrice;
	//昨收价
	private String mLastPrice;
	//现价
	private String mCurrentPrice;
	
	//颜色
	private int[] mColors;
	
	public String getHighestPrice() {
		return mHighestPrice;
	}

	public String getLowestPrice() {
		return mLowestPrice;
	}

	public String getLastClosingPrice() {
		return mLastPrice;
	}

	public String getCurrentPrice() {
		// A null or "--" value is replaced by "" and stored back in the field.
		if(mCurrentPrice == null || mCurrentPrice.equals("--")) {
			mCurrentPrice = "";
		}
		return mCurrentPrice;
	}
	
	/**是否无效的价格*/
	private boolean isInvalidPrice(final String str) {
		// Null and "--" are invalid; values starting with "0" are invalid at 0.001 or below, e.g.
		// "0.00", while "0.01" passes; other values pass without parsing.
		boolean isInvalid = false;
		if(str == null || str.equals("--")) {
			isInvalid = true;
		}
		else if(str.startsWith("0")) {
			try {
				final double price = Double.parseDouble(str);
				isInvalid = price > 0.001 ? false : true;
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				isInvalid = true;
			}
		}
		return isInvalid;
	}
	
	/**返回交易时需要的买卖价格，返回买一卖一的价格，无买一卖一价格则返回现价，无现价则返回昨收*/
	public String getTradePrice(final int buySell) {
		// Stays "0.00" when there is no book or no candidate is valid.
		String price = "0.00";
		if(mBuySellData != null) {
			String itemPrice = null;
			if(buySell == 0) {	// buy
				//买价
				if(!isInvalidPrice(mBuySellData[10])) {
					itemPrice = mBuySellData[10];
				}
				
			}
			else {
				//卖价
				if(!isInvalidPrice(mBuySellData[8])) {
					itemPrice = mBuySellData[8];
				}
			}
			
			if(itemPrice != null) {
				price = itemPrice;
			}
			else if(!isInvalidPrice(mCurrentPrice)) {
				price = mCurrentPrice;
			}
			else if(!isInvalidPrice(mLastPrice)) {
				price = mLastPrice;
			}
		}
		return price;
	}
	
	public BuySellOrder(String[] buySellData, String highestPrice, String lowestPrice, String lastPrice, String currentPrice){
		mBuySellData = buySellData;
		mHighestPrice = highestPrice;
		mLowestPrice = lowestPrice;
		mLastPrice = lastPrice;
		mCurrentPrice = currentPrice;
	}
	
	public int[] getColors() {
		if(mColors == null) {
			// One colour per pair of entries, taken from the even indices and cached after the
			// first call.
			mColors = new int[10];
			for(int i = 0; i < mBuySellData.length / 2; i++) {
				mColors[i] = Drawer.getColor(mBuySellData[i * 2], mLastPrice);
			}
		}
		return mColors;
	}
	
	public int[] getCommFiledsColors() {
		int[] colors = {
			Drawer.getColor(this.mCurrentPrice, this.mLastPrice),
			Drawer.getColor(this.mLastPrice , this.mLastPrice),
			Drawer.getColor(this.mHighestPrice, this.mLastPrice),
			Drawer.getColor(this.mLowestPrice, this.mLastPrice)
		};
		return colors;
	}
	
	public String[] getBuySellData(){
		return mBuySellData;
	}
	
}
