/*
 * Holds one stock subscription entry, made of code, name, issue price and purchase limit, all kept
 * as the strings passed to the constructor.
 */
package com.melnero.gpad.trade.n.data;

/**
 * 申购信息
 *
 */
public class StkPurchasableInfo
{
	/**
	 * 股票代码
	 */
	public String stkCode;
	
	/**
	 * 股票名称
	 */
	public String stkName;
	
	/**
	 * 发行价格
	 */
	public String issuePrice;
	
	/**
	 * 限购数量
	 */
	public String limitQuantity;
	
	public StkPurchasableInfo(String code, String name, String price, String quantity)
	{
		stkCode = code;
		stkName = name;
		issuePrice = price;
		limitQuantity = quantity;
	}
}
