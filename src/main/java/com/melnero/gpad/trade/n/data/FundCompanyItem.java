/*
 * Holds a company's code and name together with a total count.
 */
package com.melnero.gpad.trade.n.data;

public class FundCompanyItem {
	/**公司代码*/
	public String companyCode;
	/**公司名称*/
	public String companyName;
	
	public int totalCount;
	
}
