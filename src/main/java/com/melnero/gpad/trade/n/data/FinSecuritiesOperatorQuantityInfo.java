/*
 * Plain holder for five quantity strings, each described beside its field, with no logic of its
 * own.
 */
package com.melnero.gpad.trade.n.data;

public class FinSecuritiesOperatorQuantityInfo {
	public String securityNumDebt;		// 负债数量
	public String maxNum;				// 可委托数
	public String tradeCapital;			// 可解冻数量
	public String securityNumToPayback;	// 可归还数量
	public String securityMaxLentNum;	// 可融入数量
}
