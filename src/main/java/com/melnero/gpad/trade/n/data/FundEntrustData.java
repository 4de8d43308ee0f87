package com.melnero.gpad.trade.n.data;

public class FundEntrustData {
	public String mFundName;			// 基金名称
	public String mCompanyName;			// 基金公司
	public String mAvailableCaptial;	// 可用资金
	public String mFundStatue;			// 基金状态
	public String mLastNetworth;		// 最新净值
	public String mFundRiskLevel;		// 基金风险等级
}
