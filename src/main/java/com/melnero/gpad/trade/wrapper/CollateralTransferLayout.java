/*
 * Runs a screen that moves shares between a credit stockholder account and a common one.
 * changeLayout picks the screen to show. It shows the transfer form at once, or a verification
 * form when a second login is needed and the common login has not yet happened. A verification
 * reply (case 12235 or 13007) marks the login and rebuilds the form through gotoTransfer. Entering
 * a full six-character code requests a quote, and the quote reply (11103) selects the matching
 * stockholder accounts and asks for the maximum quantity, which later replies put in the available
 * label. doTransfer checks the input and opens a ConfirmDialog, and onExecuteTransaction sends the
 * transfer using the direction flag and the selected account rows.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.FinSecuritiesOperatorQuantityInfo;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

public class CollateralTransferLayout extends BizBaseLayout {
	/**
	 * Index 0 belongs to mFromCreditToComm being true. The same labels fill the direction spinner
	 * and are passed as the direction text to the ConfirmDialog.
	 */
	private static String[] sDirections = {"信用转普通", "普通转信用"};
	private EditText mAccount;
	private EditText mPwd;
	private Button mTransfer;
	private Button mVerify;
	
	private String currStock;
	private TextView mAvailableQuantity,mAvailableQuantityHeader;
	private EditText mTradeQuantity;
	private EditText mInputCode;
	private TextView mStkName;
	private Spinner mDirection, mSpinnerCreditStkHolder,mSpinnerCommonStkHolder;
	private TextView mSpinnerCommonStkHolderTitle;
	/**
	 * True while the direction spinner is at position 0. onExecuteTransaction passes its negation,
	 * and case 11103 sends request type "8" when it is true and "7" otherwise.
	 */
	private boolean mFromCreditToComm = true;
	private String numAvailable;
	/**
	 * Each row holds a stockholder entry. Column 0 is compared with the account id from a quote
	 * reply, and column 1 is shown in the spinner and sent with requests.
	 */
	private String[][] mCommAccountInfo;
	private String[][] mCreditAccountInfo;
	/**
	 * Row indices into the account arrays. The spinner listeners set them, and
	 * updateCurrentStockholderAccounts sets them after a quote reply.
	 */
	private int mCreditAccountSel = 0;
	private int mCommAccountSel = 0;
	/**
	 * Static, so the value written by performLoginVerification outlives this layout instance.
	 */
	private static String commondAccountPassword;
	
	public CollateralTransferLayout(LinearLayout linearLayout, TradeBaseActivity context) {
		super(linearLayout, context);
	}
	
	@Override
	public void changeLayout() {
		// Either case where no verification is needed (no second login, or the common login
		// already done) goes straight to the form. Otherwise the verification form is built.
		if ( !TradeHelper.isNeedSecondLogin()) {
			gotoTransfer();
		} else {
			if (TradeHelper.isLoginCommonTrade) {
				gotoTransfer();
			} else {
				mLayoutRef.removeAllViews();
				LinearLayout view = (LinearLayout)mInflator.inflate(R.layout.guarantee_transfer_verification, null);
				this.mAccount = (EditText)view.findViewById(R.id.edittext_account);
				this.mPwd = (EditText)view.findViewById(R.id.edittext_pwd);
				this.mVerify = (Button)view.findViewById(R.id.button_confirm);
				
				String account = TradeHelper.getIntersystemAccount();
				// A non-empty intersystem account is filled in and locked, so only the password
				// has to be typed.
				if ( !account.equals("")) {
					this.mAccount.setText(account);
					this.mAccount.setEnabled(false);
				}
				this.mVerify.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						performLoginVerification();
					}
				});
				this.mLayoutRef.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
	}
	
	/**
	 * Rebuilds the transfer form from scratch on each call. It replaces every child view, rebinds
	 * every widget field and reloads both account lists, so older widget references no longer
	 * point at the screen.
	 */
	private void gotoTransfer() {
		mLayoutRef.removeAllViews();
		LinearLayout selfView = (LinearLayout)this.mInflator.inflate(R.layout.guarantee_transfer, null);
		this.mLayoutRef.addView(selfView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));	
		this.mDirection = (Spinner)selfView.findViewById(R.id.spinner_direction);
		this.mSpinnerCreditStkHolder = (Spinner)selfView.findViewById(R.id.spinner_credit_stkholder);
		this.mSpinnerCommonStkHolder = (Spinner)selfView.findViewById(R.id.spinner_common_stkholder);
		this.mInputCode = (EditText)selfView.findViewById(R.id.edittext_stkcode);
		this.mStkName = (TextView)selfView.findViewById(R.id.textview_stkname);
		this.mAvailableQuantityHeader = (TextView)selfView.findViewById(R.id.textview_available_quantity_header);
		this.mAvailableQuantity  = (TextView)selfView.findViewById(R.id.textview_available_quantity);
		this.mTradeQuantity = (EditText)selfView.findViewById(R.id.edittext_trade_quantity);
		this.mTransfer = (Button)selfView.findViewById(R.id.button_transfer);
		this.mSpinnerCommonStkHolderTitle = (TextView) selfView.findViewById(R.id.textview_common_stkholder);
		// Without a second login the common-holder spinner and its title are hidden. The spinner
		// still gets an adapter below whenever the common list is non-null.
		if ( !TradeHelper.isNeedSecondLogin()) {
			mSpinnerCommonStkHolder.setVisibility(View.GONE);
			mSpinnerCommonStkHolderTitle.setVisibility(View.GONE);
		}
		
		//设置划转方向
		ArrayAdapter<String> adapterDirection = new ArrayAdapter<String>(mContext, 
				R.layout.spinner_dropdown_item, sDirections);
		adapterDirection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.mDirection.setAdapter(adapterDirection);
		this.mDirection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clearing the code fires the text watcher, which runs clearData. This wipes the
				// name and quantity that belonged to the previous direction.
				mFromCreditToComm = (arg2 == 0);
				mInputCode.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//设置账号
		mCreditAccountInfo = TradeHelper.getStockHolderAccounts();
		if (mCreditAccountInfo != null) {
			String[] credAccounts = new String[mCreditAccountInfo.length];
			for (int i=0; i<mCreditAccountInfo.length; i++) {
				// The spinner shows column 1 of each row, so the selected position indexes the
				// same row of mCreditAccountInfo.
				credAccounts[i] = mCreditAccountInfo[i][1];
			}
			ArrayAdapter<String> adapterCreditStkHolder = new ArrayAdapter<String>(mContext, 
					R.layout.spinner_dropdown_item, credAccounts);
			adapterCreditStkHolder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.mSpinnerCreditStkHolder.setAdapter(adapterCreditStkHolder);
			this.mSpinnerCreditStkHolder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					mCreditAccountSel = arg2;
					
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
		mCommAccountInfo = TradeHelper.getStockHolderAccountComm();
		if (mCommAccountInfo != null) {
			String[] commAccounts = new String[mCommAccountInfo.length];
			for (int j=0; j<commAccounts.length; j++) {
				commAccounts[j] = mCommAccountInfo[j][1];
			}
			ArrayAdapter<String> adapterCommStkHolder = new ArrayAdapter<String>(mContext, 
					R.layout.spinner_dropdown_item, commAccounts);
			adapterCommStkHolder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.mSpinnerCommonStkHolder.setAdapter(adapterCommStkHolder);
			this.mSpinnerCommonStkHolder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					mCommAccountSel = arg2;
					
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
		
		//设置代码输入框
		this.mInputCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
		this.mInputCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 6) {
					CollateralTransferLayout.this.currStock = s.toString();
					CollateralTransferLayout.this.requestSingleStockInfo(CollateralTransferLayout.this.currStock);
				} else {
					CollateralTransferLayout.this.clearData();
				}
			}
		});
		
		this.mTransfer.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doTransfer();				
			}
		});
	}

	
	/**
	 * An empty or non-numeric quantity makes parseInt throw, and the method returns without a tip.
	 * Otherwise a non-positive quantity or a code that is not six long shows a tip. Valid input
	 * opens a ConfirmDialog with id 12151, the direction label, the code, the shown name, the
	 * quantity and a prompt chosen by direction.
	 */
	protected void doTransfer(){
		
		int num;
		try {
			num = Integer.parseInt(mTradeQuantity.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return ;
		}
		String code = mInputCode.getText().toString();
		if(num<=0){
			UiDisplayUtil.showTip("划转数量必须大于0，请重新输入。",mContext);
			return;
		}else if(code.length()!=6){
			UiDisplayUtil.showTip("证券代码必须为6位。", mContext);
			return;
		}else{
			new ConfirmDialog(mContext, 12151, 
					mFromCreditToComm ? sDirections[0] : sDirections[1],
							code, mStkName.getText().toString(), String.valueOf(num), 
							mFromCreditToComm ? "确认转出？" : "确认转入？" );
		}
	}

	
	
	@Override
	public void onExecuteTransaction() {
		// Nothing is sent without credit accounts. When the common list is null, the common
		// account argument falls back to "".
		if (mCreditAccountInfo == null) {
			return;
		}
		// The first argument is true for common-to-credit, because the flag is negated.
		mContext.getTradeManager().requestGuaranteeTransfer(
				!mFromCreditToComm, 
				mCreditAccountInfo[mCreditAccountSel][0], 
				mCreditAccountInfo[mCreditAccountSel][1], 
				mInputCode.getText().toString(), 
				mTradeQuantity.getText().toString(),
				mCommAccountInfo == null ? "" : mCommAccountInfo[mCommAccountSel][1]
			);

		// Clearing the code fires the watcher's clearData, so the available label and name reset
		// along with both inputs.
		if(mInputCode != null){
			mInputCode.setText("");
			mTradeQuantity.setText("");	
		}
	}

	protected void clearData(){
		this.mAvailableQuantity.setText("-- 股");
		this.mTradeQuantity.setText("");
		this.mStkName.setText("");
	}
	
	protected void requestSingleStockInfo(String stock) {
		this.mContext.getTradeManager().requestStockBuySellOrder(stock, false);
	}
	
	protected void performLoginVerification() {
		int requestNumber = 1111;
		String clientAccount = this.mAccount.getText().toString();
		CollateralTransferLayout.commondAccountPassword = (this.mPwd.getText().toString() + "");
		// Sends the typed or pre-filled account, the password and the intersystem account type.
		// The 12235 and 13007 cases in handleTransaction then switch to the transfer form.
		this.mContext.getTradeManager().requestClientVerificationSecond(
				clientAccount, this.mPwd.getText().toString(),
				TradeHelper.getIntersystemAccountType(), "", requestNumber,
				false, null, "0");	
	}
	/**
	 * 根据返回结果更新当前显示的信用与普通账户显示
	 * @param accountId
	 */
	private void updateCurrentStockholderAccounts(String accountId) {
		// For each account list, a row whose column 0 equals accountId and whose flag at the same
		// index is "1" wins at once. Failing that, the first matching row is used, and with no
		// match the selection stays. For example, with common ids [A,A,B], flags ["0","1","0"] and
		// id A, row 0 is kept as the fallback and row 1 is selected. With flags ["0","0","0"] row
		// 0 is selected.
		if (accountId == null) {
			return;
		}
		// Flag arrays are read at the same index as the account rows, so they are expected to
		// match them in order and length.
		String[] accountCreditType = TradeHelper.getStockAccountsType();
		String[] accountCommType = TradeHelper.getCommonAccountMainFlag();
		
		int firstChooseUnMainCommAccountIndex = -1;
		int firstChooseUnMainCreditAccountIndex = -1;
		boolean isFindedCommMain = false;
		boolean isFindedCreditMain = false;
		int i;
		if (mCommAccountInfo != null) {
			for (i = 0; i < mCommAccountInfo.length; i++) {
				if (accountId.equals(mCommAccountInfo[i][0])) {
					if (accountCommType[i].equals("1")) {
						mSpinnerCommonStkHolder.setSelection(i);
						mCommAccountSel = i;
						isFindedCommMain = true;
						break;
					} else {
						// 不是主账户,还需要继续查找是否有主账户类型
						if (firstChooseUnMainCommAccountIndex == -1) {
							// 当前不是主账户,先记下来，回头有需要再用
							firstChooseUnMainCommAccountIndex = i;
						}
					}
				}
			}// end for
		}
		
		if (this.mCreditAccountInfo != null) {
			for (i = 0; i < this.mCreditAccountInfo.length; i++) {
				if (accountId.equals(mCreditAccountInfo[i][0])) {
					if (accountCreditType[i].equals("1")) {
						mSpinnerCreditStkHolder.setSelection(i);
						mCreditAccountSel = i;
						isFindedCreditMain = true;
						break;
					} else {
						// 不是主账户,还需要继续查找是否有主账户类型
						if (firstChooseUnMainCreditAccountIndex == -1) {
							// 当前不是主账户,先记下来，回头有需要再用
							firstChooseUnMainCreditAccountIndex = i;
						}
					}
				}
			}// end for
		}
	
		// The fallback applies only when no main account matched, so a main row found later in the
		// loop beats an earlier non-main row.
		if (isFindedCommMain == false && firstChooseUnMainCommAccountIndex != -1) {
			this.mSpinnerCommonStkHolder.setSelection(firstChooseUnMainCommAccountIndex);
			mCommAccountSel = firstChooseUnMainCommAccountIndex;
		}
		
		if (isFindedCreditMain == false && firstChooseUnMainCreditAccountIndex != -1) {
			mSpinnerCreditStkHolder.setSelection(firstChooseUnMainCreditAccountIndex);
			mCreditAccountSel = firstChooseUnMainCreditAccountIndex;
		}
	
	}
	
	@Override
	public void updateView() {
	}
	
	@Override
	public void handleTransaction(Message msg) {
		// The trade status is set before every message is dispatched, whatever its code.
		TradeHelper.setTradeStatue(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES);
		switch (msg.what) {
		case 11100:
		{
			String respText = (String)msg.obj;
			UiDisplayUtil.showTip(respText, mContext, true);
		}
			break;		
		// 单只股票行情返回后查询最大可划转数量
		case 11103:
		{
			BargainData mBargainData = (BargainData) msg.obj;
			mBargainData.getBuySellOrderData();
			this.mStkName.setText(mBargainData.getStockName());
			// The account type from the quote reply is used as the id matched against column 0 of
			// both lists.
			String accountType = mBargainData.getAccountType();
			this.updateCurrentStockholderAccounts(accountType);
			if (mCreditAccountInfo == null) {
				break;
			}
			
			// Uses the credit row just reselected above: column 1, then column 0, the current code
			// and the quote's current price.
			if (mFromCreditToComm) {
				this.mContext.getTradeManager().requestFinSecuritiesMaxTradeQuantity("8", 
						mCreditAccountInfo[mCreditAccountSel][1], 
						mCreditAccountInfo[mCreditAccountSel][0], 
						this.currStock, 
						mBargainData.getBuySellOrderData().getCurrentPrice());
			} else {
				this.mContext.getTradeManager().requestFinSecuritiesMaxTradeQuantity("7", 
						mCreditAccountInfo[mCreditAccountSel][1], 
						mCreditAccountInfo[mCreditAccountSel][0], 
						this.currStock, 
						mBargainData.getBuySellOrderData().getCurrentPrice());
			}									
		}
			break;	
		// 普通账户验证通过后进入划转界面
		case 12235:
		case 13007:
			TradeHelper.setTradeStatue(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES);
			TradeHelper.setLoginCommonTrade(true);	
			// Reads the password still held in mPwd before gotoTransfer replaces the verification
			// views.
			TradeHelper.setCommonAccountPwd(this.mPwd.getText().toString());
			this.gotoTransfer();
			break;	
		case 12124:
		{
			String err = (String)msg.obj;
			UiDisplayUtil.showTip(err, mContext);
			// Resets the label to the same placeholder that clearData uses.
			mAvailableQuantity.setText("-- 股");
		}
			break;
		
		case 1111100:
		{
			// params[0] is the max volume. The name changes only when a third element exists and
			// is non-empty, so ["500"] shows "500 股" and keeps the current name.
			String[] params = (String[])msg.obj;			
			String maxVolume = params[0];
			this.mAvailableQuantity.setText(maxVolume + " 股"); //可用余额
			if (params.length >2) {		
				if (params[2]!= null) {
					if (!params[2].equals("")) {
						this.mStkName.setText(params[2]);	
					}
				}
			}
		}
			 break;
		case 12125:
		{
			FinSecuritiesOperatorQuantityInfo mFinQtyInfo = (FinSecuritiesOperatorQuantityInfo) msg.obj;
			// A null maxNum leaves the label as it was, but numAvailable still becomes null.
			this.numAvailable = mFinQtyInfo.maxNum;
			if (this.numAvailable != null) {
				this.mAvailableQuantity.setText(this.numAvailable + " 股"); //可用余额
			}					
		}
			break;
		case 12151:
		{
			String respText = (String)msg.obj;
			UiDisplayUtil.showTip(respText, mContext, true);
		}
			break;
		default:
			break;
		}	
	}
}
