package com.melnero.gpad.trade.n.data;

/**
 * 退市整理板/风险警示板开通 (12333 应答).
 */
public class TuiShiBanData {
	/** "0" 直接确认, "1" 要求选择股东帐号 */
	public String str1819;
	/** 提示信息 */
	public String str1208;
	/** 股东代码 */
	public String str1021;
}
