/*
 * Plain public holder for contact details plus a table of key parameters, with no logic.
 */
package com.melnero.gpad.trade.n.data;

public class FundClientInfo {
	public String mPostcode;
	public String mEmail;
	public String mAddr;
	public String mTelephoneNum;
	public String mCellPhoneNum;
	
	public String[][] mKeyParamsOfNewFundAccount;
}
