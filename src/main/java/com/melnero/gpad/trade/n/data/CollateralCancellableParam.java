/*
 * Joins the seven fields of a collateral cancellation into one comma-separated line and parses
 * such a line back into an instance. encode reuses one static builder, clearing it before each
 * call, and decode splits on the same comma, with the last field optional.
 */
package com.melnero.gpad.trade.n.data;

public class CollateralCancellableParam {
	public static String encode(final String transactionName, final String stkCode, 
			final String stkName, final String accountType, final String stkHolderAccount, 
			final String transactionId, final String str1800) {
		final String sep = ",";
		final int length = mBuilder.length();
		mBuilder.delete(0, length);
		mBuilder.append(transactionName);
		mBuilder.append(sep);
		mBuilder.append(stkCode);
		mBuilder.append(sep);
		mBuilder.append(stkName);
		mBuilder.append(sep);
		mBuilder.append(accountType);
		mBuilder.append(sep);
		mBuilder.append(stkHolderAccount);
		mBuilder.append(sep);
		mBuilder.append(transactionId);
		mBuilder.append(sep);
		mBuilder.append(str1800);
		// The trailing separator makes a full line split into eight parts, the last empty, for
		// example "a,b,c,d,e,f,g," gives eight.
		mBuilder.append(sep);
		return mBuilder.toString();
	}
	
	public static CollateralCancellableParam decode(final String stream) {
		CollateralCancellableParam param = new CollateralCancellableParam();
		// A null stream yields an instance whose fields are all empty strings.
		if(stream != null) {
			// Limit -1 keeps empty trailing parts, so empty fields keep their positions; commas
			// inside values are not escaped and would shift later fields.
			String[] result = stream.split(mSep, -1);
			int i = 0;
			// At least six parts are required, since fewer make these reads index past the array
			// and throw.
			param.transactionName = result[i++];
			param.stkCode = result[i++];
			param.stkName = result[i++];
			param.accountType = result[i++];
			param.stkHolderAccount = result[i++];
			param.transactionId = result[i++];
			if( result.length > i) { // 该字段可能不存在
				param.str1800 = result[i++];
			}
		}
		return param;
	}
	
	public String transactionName = "";		// 委托方向
	public String stkCode = "";				// 证券代码
	public String stkName = "";				// 证券名称
	public String accountType = "";			// 账户类型
	public String stkHolderAccount = "";	// 股东代码
	public String transactionId = "";		// 合同编号
	public String str1800 = "";				// 原始字段1800，不要改动
	
	private final static String mSep = ",";
	private final static StringBuilder mBuilder = new StringBuilder();
}
