/*
 * Holds one trading account: real and protected number, type, branch name and ID, trader name, and
 * a last-used marker.
 */
package com.melnero.gpad.trade.n.data;

public class AccountItem {
	/**交易者名称*/
	public String mTraderName;
	/**交易帐号*/
	public String mAccount;
	/**保护帐号*/
	public String mAccountProtected;
	/**帐号类型*/
	public String mAccountType;
	/**营业部名称*/
	public String mDeptName;
	/**营业部编号*/
	public String mDeptId;
	/**是否为最近使用 */
	private int mLatestUsed = 0;
	
	/**
	 * Only 1 counts as last used; the marker defaults to 0.
	 */
	public boolean isLastUsed() {
		return mLatestUsed == 1;
	}
	
	public AccountItem(String _account, String _account_protected, String _type, String _dept_name, String _dept_id) {
		mAccount = _account;
		mAccountProtected = _account_protected;
		mAccountType = _type;
		mDeptName = _dept_name;
		mDeptId = _dept_id;
		mTraderName = "";
		mLatestUsed = 0;
	}
	public AccountItem(String _account, String _account_protected, String _type, String _dept_name, String _dept_id, int last_used) {
		this(_account, _account_protected, _type, _dept_name, _dept_id);
		mLatestUsed = last_used;
	}
	
	/**
	 * Unlike the other constructors, this one takes the trader name first and the protected
	 * account before the real one; the delegated call sets the name to "" and this one then
	 * overwrites it.
	 */
	public AccountItem(String _trader_name, String _account_protected, String _account, String _type, String _dept_name, String _dept_id) {
		this(_account, _account_protected, _type, _dept_name, _dept_id);
		mTraderName = _trader_name;
	}
	
}
