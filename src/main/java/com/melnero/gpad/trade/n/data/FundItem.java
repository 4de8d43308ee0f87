package com.melnero.gpad.trade.n.data;

/**
 * 基金项
 */
public class FundItem {

	/**
	 * 基金代码
	 */
	public String code;
	
	/**
	 * 基金简称
	 */
	public String fundName;
	
	/**
	 * 基金风险等级
	 */
	public String riskLevel;
	
	/**
	 * 单位净值
	 */
	public String atnv;
	
	/**
	 * 基金净值
	 */
	public String iopv;
	
	/**
	 * 状态(是否可申购等)
	 */
	public String status;
	
}
