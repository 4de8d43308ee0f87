/*
 * Holds two counts, a list of string tables and three more tables whose columns are described
 * beside each field; the getters return the stored arrays themselves.
 */
package com.melnero.gpad.trade.n.data;

import java.util.ArrayList;

public class DebtInfo {
	
	public int groupAmount;
	public int rowAmount;
	public ArrayList<String[][]> list;
	
	public String[][] capitalInfo;//业务类型、融资归还、融券归还
	public String[][] financingInfo;//业务类型、当前合约数、当日新增（归还）、融资保证金、融资保证金比例
	public String[][] securitiesLendingInfo;//业务类型、负债数额、当日新增（归还）、融券标的证券保证金、融券保证金比例
	
	public String[][] getCapitalInfo(){
		return capitalInfo;
	}
	public String[][] getFinancingInfo(){
		return financingInfo;
	}
	public String[][] getSecuritiesLendingInfo(){
		return securitiesLendingInfo;
	}
}
