/*
 * Keeps the trading session's state for one login: account and password, the stock account list,
 * several feature flags, and the data block received at login. Once setDataHolder stores a
 * non-null block, hasLogined reports true and getDataHolder can build new holders that carry the
 * FIELDS values from that block. clean drops the credentials, the data block and the account list,
 * so the session counts as logged out again. The feature flags keep their values after clean.
 */
package com.melnero.gpad.trade.n;

public class TradeStateHolder {
	
	/**
	 * Keys whose values are copied from the stored login block into every holder that
	 * getDataHolder builds.
	 */
	private static String[] FIELDS = {
		"21010", "1205", "1207", "1203", "1005", "1016", "1030" 	
	};
	
	/**
	 * Risk disclosure text for the mobile trading service, ending with the investor's consent;
	 * being static, one copy serves all holders.
	 */
	public static String sSHTradeBizNotification = "本着对投资者负责的态度,示例券商在此郑重提醒投资者,示例券商手机理财系统是指用户通过无线互联网络,用手机等无线终端进行行情浏览,自行下达证券交易指令,获取成交结果及其他相关资讯的一种服务方式.投资者在得到服务的同时存在以下风险:\n" +
	"由于无线通信网、互联网上存在恶意攻击、感染病毒的可能性,无线通信网、互联网服务器可能会出现故障及其他不可预测的因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况，行情信息及其他证券信息可能会出现错误或延迟；手机内的证券交易、资讯信息及相关信息可能被他人获知，投资者须谨慎保管手机和信息，如投资者由于丢失或泄露交易密码和资金密码可能导致投资者被仿冒身份从事交易等，由此带来的经济损失的风险；\n" +
	"投资者的移动通信设备（手机）配置、性能或软件系统与所提供的交易系统不相匹配，无法下达委托或委托失败；\n" +
	"如投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；\n" +
	"由其他不可抗拒原因导致投资者未能完成其移动证券委托指令的风险。\n" +
	"证券监督管理机关认定的其它风险。\n" +
	"手机理财仅需要投资者支付移动信号提供商收取的GPRS流量费，（建议客户使用流量包月）软件使用无需再支付使用费。\n" +
	"本人已经阅读并充分了解上述风险，现申请开通手机理财并自愿承担开通此项业务后因上述风险引致的一切后果。\n";
	
	private String[][] mStockAccounts;
	public String sCurrentLoginAccount = "";
	private String sCurrentLoginPwd = "";
	
	private boolean mHasBankSeciritiesFunc = true;
	private boolean fundRiskEvaluationComplete = false;
	private boolean fundRiskConfirmed = false; // 基金风险揭示标志位
	
	private String verifiedCodeFlag = null;	// 短信验证码登陆标志位
	// 是否隐藏新三板委托功能菜单的控制标志
	private String newPhoneTradeBiz = null;
	//控制起始日期是否显示，1--显示；其他--不显示
	private String transferRecordDateSetting = "1";
	
	/**划转业务中转入转出币种是否受限制的标志 “0”：不受限制， “1”：受限制*/
	private String mCapitalTransferSrcType = "0";
	
	private DataHolder mDataBlock = null;
	
	public String getLoginAccount() {
		return sCurrentLoginAccount;
	}
	public void setLoginAccount(String _account) {
		sCurrentLoginAccount = _account;
	}
	public String getLoginPwd() {
		return sCurrentLoginPwd;
	}
	public void setLoginPwd(String _pwd) {
		sCurrentLoginPwd = _pwd;
	}
	
	public void setBankSeciritiesFunc(boolean _value) {
		mHasBankSeciritiesFunc = _value;
	}
	public boolean getBankSeciritiesFunc() {
		return mHasBankSeciritiesFunc;
	}
	public void setFundRiskEvaluationCompleteStatue(boolean _value) {
		fundRiskEvaluationComplete = _value;
	}
	public boolean getFundRiskEvaluationCompleteStatue() {
		return fundRiskEvaluationComplete;
	}
	public void setFundRiskConfirmedStatue(boolean _value){
		fundRiskConfirmed = _value;
	}
	public boolean getFundRiskConfirmedStatue(){
		return fundRiskConfirmed;
	}
	
	public void setVerifiedCodeFlag(String _within) {
		verifiedCodeFlag = _within;
	}
	public String getVerifiedCodeFlag() {
		return verifiedCodeFlag;
	}
	
	public void setNewPhoneTradeBizFlag(String _flag) {
		newPhoneTradeBiz = _flag;
	}
	public String getNewPhoneTradeBizFlag() {
		return newPhoneTradeBiz;
	}
	/**
	 * 控制转账历史中起始日期的显示
	 */
	public void setTransferRecordDateFlag(String flag) {
		// A null flag keeps the current value, which starts as "1", so the start date shows by
		// default.
		if(flag != null) {
			transferRecordDateSetting = flag;
		}
	}
	public boolean isTransferRecordDateVisiable() {
		return transferRecordDateSetting.equals("1");
	}
	
	/**划转业务中转入转出币种是否受限制的设置*/
	public void setCapitalTransferSrcType(String flag) {
		// Null or empty input is ignored; e.g. passing "" after "1" keeps
		// isAvailableCapitalTypeUsed true.
		if(flag != null && !flag.equals("")) {
			mCapitalTransferSrcType = flag;
		}
	}
	public boolean isAvailableCapitalTypeUsed() {
		return mCapitalTransferSrcType.equals("1");
	}
	public String getCapitalTransferSrcType() {
		return mCapitalTransferSrcType;
	}
	
	
	/**
	 * Creates a holder for packetID and copies each FIELDS key's value from the login block under
	 * the same key. Call it only after hasLogined returns true, since the block is read without a
	 * null check.
	 */
	public DataHolder getDataHolder(String packetID) {
		DataHolder dh = new DataHolder(packetID);
		for(int i = 0; i < FIELDS.length; i++) {
			dh.setString(FIELDS[i], mDataBlock.getString(FIELDS[i]));
		}
		return dh;
	}
	public void setDataHolder(DataHolder dats) {
		mDataBlock = dats;
	}
	
	//设置账号列表，首个账号为空时不更新
	public void setAccounts(String[][] _stockAccounts) {
		// A null or empty array, or an empty first cell, leaves the previous list in place.
		if(_stockAccounts != null && _stockAccounts.length > 0 && _stockAccounts[0][0] != null && !_stockAccounts[0][0].equals("")) {
			mStockAccounts = _stockAccounts;
		}
	}
	public String[][] getAccounts() {
		return mStockAccounts;
	}
	
	public boolean hasLogined() {
		return mDataBlock != null;
	}
	
	public void clean() {
		setLoginAccount("");
		setLoginPwd("");
		
		// Nulling the block is what makes hasLogined return false.
		mDataBlock = null;
		mStockAccounts = null;
	}
}
