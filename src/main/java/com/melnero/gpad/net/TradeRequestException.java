/*
 * Checked exception that carries an integer request id, which stays 0 until setmRequest assigns
 * one.
 */
package com.melnero.gpad.net;

public class TradeRequestException extends Exception{

	private int mRequestId;

	public int getmRequest() {
		return mRequestId;
	}

	public void setmRequest(int tradeRequestId) {
		this.mRequestId = tradeRequestId;
	}

}
