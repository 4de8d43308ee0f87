/*
 * Builds a new-share subscription form in the host layout. changeLayout inflates it and fills the
 * stockholder-account spinner. When the class is built with a StkPurchasableInfo, it also prefills
 * name, code, issue price and limit and makes those four fields non-focusable. updateView and
 * handleTransaction have empty bodies, so nothing here reacts to replies.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.StkPurchasableInfo;
import com.norvabex.gpad.R;

/**
 * 新股申购
 */
public class NewStockPurchase extends BizBaseLayout {
	private Spinner mSpinnerAccount;
	private EditText mStockCode;
	private EditText mStockName;
	private EditText mStocPrice;
	private EditText mPurchaseLimit;
	private EditText mPurchaseMaxNum;
	private EditText mPurchaseAmount;	
	
	private TextView mSubTitle;
	/**
	 * Stays null with the two-argument constructor, which leaves every field empty and focusable.
	 */
	private StkPurchasableInfo mPurchasableInfo = null;
	
	public NewStockPurchase(LinearLayout layoutRef, TradeBaseActivity context) {
		super(layoutRef, context);
	}
	
	public NewStockPurchase(LinearLayout layoutRef, TradeBaseActivity context, StkPurchasableInfo info) {
		// Runs the base setup first. The info is read only in changeLayout, so it is stored before
		// the layout is built.
		this(layoutRef, context);
		mPurchasableInfo = info;
	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		mLayoutRef.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout innerLayout = (LinearLayout)mInflator.inflate(R.layout.transaction_newstock_purchase, null);
		// The inner form fills the width and wraps its height.
		mLayoutRef.addView(innerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mSubTitle = (TextView)innerLayout.findViewById(R.id.tv_sec_title);
		mSpinnerAccount = (Spinner)innerLayout.findViewById(R.id.spinner_stockholder_accounts);
		mStockCode = (EditText)innerLayout.findViewById(R.id.et_stockcode);
		mStockName = (EditText)innerLayout.findViewById(R.id.et_purchase_name);
		mStocPrice = (EditText)innerLayout.findViewById(R.id.et_purchase_price);
		mPurchaseLimit = (EditText)innerLayout.findViewById(R.id.et_purchase_limit);
		mPurchaseMaxNum = (EditText)innerLayout.findViewById(R.id.et_purchase_max_num);
		mPurchaseAmount = (EditText)innerLayout.findViewById(R.id.et_purchase_amount);	
		mSubTitle.setTextSize(22);
		mSubTitle.setText("新股申购");
		String[] accountTypes = {""};
		String[][] locAccounts = TradeHelper.getStockHolderAccounts();
		// A null or empty account list leaves a single empty entry, so the spinner always has one
		// item.
		if(locAccounts != null && locAccounts.length > 0) {
			accountTypes = new String[locAccounts.length];
			for(int i = 0; i < locAccounts.length; i ++) {
				accountTypes[i] = locAccounts[i][1];
			}
		}
		// Uses the platform's simple spinner item layout for the closed spinner.
		ArrayAdapter<String> account=new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,accountTypes);
		account.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAccount.setAdapter(account);
		// Prefilling happens only when info was supplied at construction.
		if(mPurchasableInfo != null) {
			mStockName.setText(mPurchasableInfo.stkName);
			mStockCode.setText(mPurchasableInfo.stkCode);
			mStocPrice.setText(mPurchasableInfo.issuePrice);
			mPurchaseLimit.setText(mPurchasableInfo.limitQuantity);
			// The prefilled fields become non-focusable; max number and amount stay focusable for
			// input.
			mStockName.setFocusable(false);
			mStockCode.setFocusable(false);
			mStocPrice.setFocusable(false);
			mPurchaseLimit.setFocusable(false);
		}
	}

	@Override
	public void updateView() {
		
	}

	@Override
	public void handleTransaction(Message message) {
		
	}

}
