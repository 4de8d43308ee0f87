/*
 * Builds and drives a money-market fund subscription or redemption form inside a host
 * LinearLayout, where mBizId 0 selects subscription and any other value selects redemption.
 * changeLayout inflates the form, fills the account spinner from TradeHelper stockholder accounts
 * and wires the listeners; it must run before updateFieldNames, changeTransactionType or
 * handleTransaction, since they use the views it assigns. Typing a six-character fund code asks
 * the trade manager for buy/sell data. handleTransaction then takes the replies as Messages,
 * chains further requests and writes the results into the form. The confirm button validates the
 * input, shows a summary dialog and sends the entrust request for the account row held in
 * mAccountSel.
 */
package com.melnero.gpad.trade.wrapper;

import android.content.DialogInterface;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.CapitalInfoItem;
import com.melnero.gpad.trade.n.data.FinSecuritiesOperatorQuantityInfo;
import com.melnero.gpad.trade.n.data.FundEntrustData;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class MoneyFundEntrustLayout extends BizBaseLayout {
	//  控件
//	资金账号 
	private Spinner mAccount;
//	货币基金代码和名称
	private EditText mFundCode;	
	private TextView mFundCodeName;
//	可用资金
	private EditText mTradeCapital;
	private EditText mAvailabelCapital;	//交易或申购的金额
	private EditText mTradeCapitalEvey;	//每份市值等对象
	
	
	
	private Button mBtnToConfirm;
	private Button mBtnToClean;
	private TextView mTradeCapitalHeader;  //标题
	private TextView mSubTitle;  //可用资金标题
	private TextView mSubTitle2;  //交易金额标题
	private TextView mSubTitle3; //每份市值标题
	/**
	 * Each row is read as an account id at index 0 and display text at index 1; it is null when
	 * TradeHelper returns no accounts.
	 */
	private String[][] locAccounts;
	private FundEntrustData mFundData;
	private BargainData mBargainData;
	private Vector<CapitalInfoItem> mCapitalItems;
	private int stockMarket;

	/**
	 * 0 takes the subscription branches everywhere; every nonzero value takes the redemption
	 * branches.
	 */
	private int mBizId = 0;
	
	// 操作环境的变量
		private String[] mBackupParams = {"", ""};
		/**
		 * Index into locAccounts used for outgoing requests; set by spinner selection and by
		 * updateCurrentStockholderAccount.
		 */
		private int mAccountSel;
	
	public MoneyFundEntrustLayout(LinearLayout layoutRef, TradeBaseActivity context, int bizId) {
		super(layoutRef, context);						
		// Only stores the biz id, because no views exist yet; the field titles are applied later,
		// at the end of changeLayout.
		this.updateFundEntrustType(bizId);
	}
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		mLayoutRef.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mTopLayout = (LinearLayout) mInflator.inflate(R.layout.transaction_money_fund_entrust, null);
		mLayoutRef.addView(mTopLayout);
		mTradeCapitalHeader = (TextView)mTopLayout.findViewById(R.id.tv_sub_title);
		mAccount = (Spinner)mTopLayout.findViewById(R.id.et_account);
		mFundCode = (EditText)mTopLayout.findViewById(R.id.et_fundcode);
		mFundCodeName = (TextView)mTopLayout.findViewById(R.id.tv_fundcode2);
		mTradeCapital = (EditText)mTopLayout.findViewById(R.id.et_trade_capital);
		// Display-only fields are disabled and are filled from message replies.
		mTradeCapital.setEnabled(false);
		mAvailabelCapital = (EditText)mTopLayout.findViewById(R.id.et_available_capital);
		mTradeCapitalEvey = (EditText)mTopLayout.findViewById(R.id.et_trade_capital2);
		mTradeCapitalEvey.setEnabled(false);
		mSubTitle = (TextView)mTopLayout.findViewById(R.id.tv_trade_capital);
		mSubTitle2 = (TextView)mTopLayout.findViewById(R.id.tv_available_capital);
		mSubTitle3 = (TextView)mTopLayout.findViewById(R.id.tv_trade_capital2);
		mBtnToConfirm = (Button)mTopLayout.findViewById(R.id.btn_confirm);
		mBtnToClean = (Button)mTopLayout.findViewById(R.id.btn_confirm2);
		// With no accounts the spinner gets a single empty entry, so the adapter is never built
		// from null.
		String[] accountTypes = {""};
		locAccounts = TradeHelper.getStockHolderAccounts();
		if(locAccounts != null) {
			accountTypes = new String[locAccounts.length];
			for(int i = 0; i < locAccounts.length; i ++) {
				accountTypes[i] = locAccounts[i][1];
			}
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext,R.layout.spinner_item_layout,accountTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mAccount.setAdapter(adapter);	
		mAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {	
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
					mAccountSel = arg2;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				// When nothing is selected, requests fall back to the first account row.
				mAccountSel = 0;
				
			}
		});
		
		View.OnClickListener mListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch(v.getId()) {
				case R.id.btn_confirm : 
					peformConfirmAction();					
					break;
				// Clearing resets the name label to its placeholder and empties the fields, but
				// leaves the spinner selection unchanged.
				case R.id.btn_confirm2 : 
					mFundCodeName.setText("基金名称");
					mTradeCapitalEvey.setText("");
					mFundCode.setText("");
					mTradeCapital.setText("");
					mAvailabelCapital.setText("");
					break;
				}
			}
		};
		mBtnToConfirm.setOnClickListener(mListener);
		mBtnToClean.setOnClickListener(mListener);
		mFundCode.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lookup fires only at exactly six characters: typing "00000" and then "1" sends
				// one request for "000001". Any other length clears the name and derived fields.
				if(s.length() == 6) {
					mContext.getTradeManager().requestStockBuySellOrder(s.toString(), true);
				}else{
					mFundCodeName.setText("基金名称");
					mTradeCapital.setText("");
					mAvailabelCapital.setText("");
					mTradeCapitalEvey.setText("");				
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Titles depend on mBizId, so they are set only after all views are bound.
		updateFieldNames();		
	}
	/**
	 * 提交申购或赎回交易
	 */
	protected void peformConfirmAction() {			
		
					
		
		// The code length is checked first, then the amount; the amount typed by the user lives in
		// mAvailabelCapital.
		if(mFundCode.getText().toString().length() != 6) {
			UiDisplayUtil.showTip("请输入完整6位基金代码。", mContext);
			return ;
		}else if(mAvailabelCapital.getText().toString().equals("")) {
			UiDisplayUtil.showTip("请输入交易金额。", mContext);
			return;
		}else {
			String message="";
			// The summary reuses the current label texts, so its wording follows the mode chosen
			// in updateFieldNames.
			message+="基金名称:"+mFundCodeName.getText().toString()+"\n";
			message+=mSubTitle2.getText().toString()+":"+mAvailabelCapital.getText().toString()+"\n";
			message+=mSubTitle3.getText().toString()+":"+mTradeCapitalEvey.getText().toString()+"\n";
			Util.createAlertDialog(mContext, mContext.getString(R.string.system_information),
					message, 
					mContext.getString(R.string.confirm), mContext.getString(R.string.cancel), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Subscription sends "0" as the first argument and "1" as the last;
							// redemption swaps these to "1" and "0". Both send the selected
							// account row and the trimmed amount.
							if(mBizId == 0){
								mContext.getTradeManager().requestMoneyFundEntrust(
										"0", locAccounts[mAccountSel][0], locAccounts[mAccountSel][1], 
										mFundCode.getText().toString(), mAvailabelCapital.getText().toString().trim(),"1");
							}else{
								mContext.getTradeManager().requestMoneyFundEntrust(
										"1", locAccounts[mAccountSel][0], locAccounts[mAccountSel][1], 
										mFundCode.getText().toString(), mAvailabelCapital.getText().toString().trim(),"0");
							}
							// Emptying the code also triggers the TextWatcher's non-six branch,
							// which clears the name and the remaining derived fields.
							mFundCode.setText("");				
							mTradeCapital.setText("");
							mAvailabelCapital.setText("");
						}
					}, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface v, int id) {
							v.dismiss();
						}
			}).show();
		}
		
	}
	private void backupParams(String fundCode, String fundQuantity) {
		mBackupParams[0] = fundCode;
		mBackupParams[1] = fundQuantity;
	}	
	@Override
	public void onExecuteTransaction() {// 提交交易
		if(mBizId == 0){
			mContext.getTradeManager().requestMoneyFundEntrust(
					"0", locAccounts[mAccountSel][0], locAccounts[mAccountSel][1], 
					mFundCode.getText().toString(), mAvailabelCapital.getText().toString().trim(),"1");
		}else{
			mContext.getTradeManager().requestMoneyFundEntrust(
					"1", locAccounts[mAccountSel][0], locAccounts[mAccountSel][1], 
					mFundCode.getText().toString(), mAvailabelCapital.getText().toString().trim(),"0");
		}
		mFundCode.setText("");
	}
	
	/**
	 * Calls updateFieldNames, so changeLayout must already have run.
	 */
	public void changeTransactionType(int changeType) {
		
		updateFundEntrustType(changeType);
		updateFieldNames();		
		mFundCode.setText("");
		mAvailabelCapital.setText("");
	}
	public void displayDefaultFund(String fundCode) {
		// The mFundCode check makes calls before changeLayout do nothing; a six-character code set
		// here triggers the lookup.
		if(fundCode != null && mFundCode != null) {
			mFundCode.setText(fundCode);
		}
	}
	public void updateFundEntrustType(int bizId) {		
		mBizId = bizId;		
	}
	
	private void updateFieldNames() {
		if(mBizId == 0){
			mTradeCapitalHeader.setText("货币基金申购");
			mSubTitle.setText("可用资金");
			mSubTitle2.setText("申购份额");	
			mSubTitle3.setText("每份净值");	
			mBtnToConfirm.setText("申购");
		}else{
			mTradeCapitalHeader.setText("货币基金赎回");
			mSubTitle.setText("可用资金");
			mSubTitle2.setText("赎回份额");	
			mSubTitle3.setText("赎回上限");	
			mBtnToConfirm.setText("赎回");
		}
	}
	
	public void updateView() {	
	}
	
	
	/**
	 * 处理消息
	 */	
	public void handleTransaction(Message msg) {
		// This reply carries BargainData. It updates the name, shows the last closing price in
		// subscription mode, selects the account matching the reply's account type, and then
		// requests the next data for the current mode.
		if(msg.what == 11103){//查买卖计算信息
			mBargainData = (BargainData)msg.obj;
			if(mBargainData == null){
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
				return;
			}else if(mBargainData.getStockName()==null){
				mFundCodeName.setText("基金名称");	
			}else{
				mFundCodeName.setText(mBargainData.getStockName());			
			}			
			if(mBizId == 0){
				mTradeCapitalEvey.setText(mBargainData.getBuySellOrderData().getLastClosingPrice());	
			}
			stockMarket = Integer.parseInt(mBargainData.getStockMarketId());
			String accountType = mBargainData.getAccountType();
			updateCurrentStockholderAccount(accountType);
			if(mBizId == 0){
				mContext.getTradeManager().requestCapitalInfo(0);
			}else{
				// Redemption asks for the max sellable amount using the spinner's display text and
				// the fund code, and the 1111100 branch handles the reply.
				mContext.getTradeManager().requestMaxSellableAmount(
						mAccount.getSelectedItem().toString(),mFundCode.getText().toString(), "");
			}
		}else if(msg.what == 1111100){
			// A null reply shows "0". In redemption mode capital info is requested next, so the
			// redemption chain runs 11103, then 1111100, then 11105.
			if(msg.obj!=null){
				String[] getMaxNum = (String[])msg.obj;
				mTradeCapitalEvey.setText(getMaxNum[0]);
			}else{
				mTradeCapitalEvey.setText("0");
			}
			if(mBizId == 1){
				mContext.getTradeManager().requestCapitalInfo(0);
			}
		}else if(msg.what == 12125){
			FinSecuritiesOperatorQuantityInfo operatorInfo = (FinSecuritiesOperatorQuantityInfo)msg.obj;
			mTradeCapitalEvey.setText(operatorInfo.maxNum);
		}else if(msg.what == 12343){
			// Shows the message string in a dialog with one button, whose handler does nothing
			// besides the dialog closing.
			Util.createAlertDialog(mContext, mContext.getString(R.string.system_information),
					(String)msg.obj, mContext.getString(R.string.confirm), null, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					}, null).show();
		}else	if(msg.what == 11105) {
			// Takes the first item whose currency type is "0" and copies the column whose
			// FILED_IDS entry is "1078" into mTradeCapital, showing "--" for null. If no item
			// matches, the field is left unchanged.
			mCapitalItems = (Vector<CapitalInfoItem>)msg.obj;
			boolean capitalInfoFound = false;
			String[] capitalInfo = null;
			if(mCapitalItems.size() > 0) {
				for(CapitalInfoItem item: mCapitalItems) {
					if(item.getCurrencyType().equals("0")) {
						capitalInfo = item.getData();
						capitalInfoFound = true;
						break;
					}
				}
			}
			if(capitalInfoFound && capitalInfo != null) {
				for(int i = 0; i < CapitalInfoItem.FILED_IDS.length; i++) {
					if(CapitalInfoItem.FILED_IDS[i].equals("1078")) {// 可用资金
						String capital = capitalInfo[i] == null? "--" : capitalInfo[i];
						mTradeCapital.setText(capital);
					}				
				}
			}
		}
	}
	
	/**
	 * All rows are scanned, and a matching row of type "1" wins at once; otherwise the last
	 * matching row stays selected. With matches at rows 0 and 2 typed "0","1" or "0","0", row 2 is
	 * selected; typed "1","0", row 0 is selected. With no match the selection is unchanged.
	 */
	private void updateCurrentStockholderAccount(String accountId) {
		if(locAccounts != null) {
			String[] accountType = TradeHelper.getStockAccountsType();
			for(int i = 0; i < locAccounts.length; i ++) {
				if(accountId.equals(locAccounts[i][0])) {
					// The account type array is indexed in step with locAccounts.
					if(accountType[i].equals("1")) {
						mAccount.setSelection(i);
						mAccountSel = i;
						return;
					}else{
						mAccount.setSelection(i);
						mAccountSel = i;
					}
				}				
			}
		}	
	}
	
}
