/*
 * Packs six trade fields into one comma-separated string and parses such a string back into a
 * ThreeTradeParam, with encode writing fields in the order decode reads them.
 */
package com.melnero.gpad.trade.n.data;

public class ThreeTradeParam
{
	public int mTradeBizType;	// 业务类型
	public String mStkCode;		// 证券代码
	public String mAccount;		// 资金账号
	public String mTradePrice;	// 交易价格
	public String mSeatNum;		// 交易席位号
	public String mOrderNum;	// 交易委托编号
	
	private final static String mSep = ",";
	/**
	 * One builder is shared by every encode call and emptied at the start of each.
	 */
	private final static StringBuilder builder = new StringBuilder();
	
	public static String encode(int tradeType, String stkCode, String account, String price, String seat, String order)
	{
		int len = builder.length();

		// 清空字符串构建器
		builder.delete(0, len);
		builder.append(tradeType);
		builder.append(mSep);
		builder.append(stkCode);
		builder.append(mSep);
		builder.append(account);
		builder.append(mSep);
		builder.append(price);
		builder.append(mSep);
		builder.append(seat);
		builder.append(mSep);
		builder.append(order);

		return builder.toString();
	}
	
	public static ThreeTradeParam decode(String stream)
	{
		// A null stream returns this object with a zero type and null strings.
		ThreeTradeParam param = new ThreeTradeParam();
		if (stream != null)
		{
			param = new ThreeTradeParam();
			// A limit of -1 keeps trailing empty fields, so "1,a,b,c,d," still yields six parts
			// with an empty order number.
			String[] params = stream.split(mSep, -1);
			int index = 0;
			// A non-numeric first field throws NumberFormatException, and fewer than six parts
			// throws ArrayIndexOutOfBoundsException.
			param.mTradeBizType = Integer.parseInt(params[index++]);
			param.mStkCode = params[index++];
			param.mAccount = params[index++];
			param.mTradePrice = params[index++];
			param.mSeatNum = params[index++];
			param.mOrderNum = params[index++];
		}
		return param;
	}
}
