/*
 * Builds and drives a fund merge or split form inside a host LinearLayout, choosing which by the
 * business id. changeLayout inflates the form and wires its listeners. Typing a six-character code
 * requests order data, whose reply arrives in handleTransaction as message 11103 and sets the
 * name, market, account type and holder account, then asks for the quantity that returns as
 * message 1111100. Confirm validates input and opens a ConfirmDialog, and onExecuteTransaction
 * sends the trade from the fields gathered along the way. The views stay null until changeLayout
 * runs, so changeTransactionType and handleTransaction need it called first.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

/**
 * 基金拆分合并
 */
public class FundSplitMerge extends BizBaseLayout {
	private EditText mFundCode;
	private EditText mFundName;
	private EditText mAvailableQuantity;
	private EditText mTradeQuantity;
	private Button mBtnToConfirm;
	private TextView mTradeQuantityHeader;
	private TextView mSubTitle;

	private int mBizId = 0;
	/**
	 * Transaction code sent with requests, derived from mBizId: 71 when it is 321, 70 for any
	 * other id.
	 */
	private int mTranId = 0;
	private BargainData mBargainData;
	/**
	 * Stays null until a holder account matching mAccountType is found, and checkValidInput
	 * refuses to proceed while it is null.
	 */
	private String mAccount;
	private String mAccountType;
	private int mStockMarket;

	public FundSplitMerge(LinearLayout layout, TradeBaseActivity context,
			int mBizId) {
		super(layout, context);
		this.mBizId = mBizId;
		// 321 为基金合并业务
		if (this.mBizId == 321)
			mTranId = 71;
		else
			mTranId = 70;

	}

	@Override
	public void updateView() {

	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		mLayoutRef.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mTopLayout = (LinearLayout) mInflator.inflate(
				R.layout.transaction_fund_split_merge, null);
		mLayoutRef.addView(mTopLayout);

		mSubTitle = (TextView) mTopLayout.findViewById(R.id.tv_sec_title);
		mFundCode = (EditText) mTopLayout.findViewById(R.id.et_fundcode);
		mFundName = (EditText) mTopLayout.findViewById(R.id.et_fundname);
		mAvailableQuantity = (EditText) mTopLayout
				.findViewById(R.id.et_available_quantity);
		mTradeQuantityHeader = (TextView) mTopLayout
				.findViewById(R.id.tv_trade_quantity);
		mTradeQuantity = (EditText) mTopLayout
				.findViewById(R.id.et_trade_quantity);
		mBtnToConfirm = (Button) mTopLayout.findViewById(R.id.btn_confirm);

		mSubTitle.setTextSize(22);
		mFundName.setFocusable(false);
		mAvailableQuantity.setFocusable(false);
		if (mBizId == 321) {
			mTradeQuantityHeader.setText("合并份额");
			mSubTitle.setText("基金合并");
		} else {
			mTradeQuantityHeader.setText("拆分份额");
			mSubTitle.setText("基金拆分");
		}

		mBtnToConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				peformConfirmAction();
			}
		});

		mFundCode.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Any edit that leaves exactly six characters starts a fresh request. Any other
			// length, including the empty text set by changeTransactionType or by the 11117
			// branch, clears name, available and trade quantity so values from an earlier code are
			// not left showing.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 6) {
					mContext.getTradeManager().requestStockBuySellOrder(
							s.toString(), false);
				} else {
					mFundName.setText("");
					mAvailableQuantity.setText("");
					mTradeQuantity.setText("");
				}
			}
		});
	}

	public void changeTransactionType(int biz) {
		mBizId = biz;
		if (mBizId == 321)
			mTranId = 71;
		else
			mTranId = 70;

		if (mBizId == 321) {
			mTradeQuantityHeader.setText("合并份额");
			mSubTitle.setText("基金合并");
		} else {
			mTradeQuantityHeader.setText("拆分份额");
			mSubTitle.setText("基金拆分");
		}

		// Setting the code to empty fires the watcher with length zero, which also empties the
		// dependent fields.
		this.mFundCode.setText("");
	}

	protected void peformConfirmAction() {
		if (checkValidInput()) {
			@SuppressWarnings("unused")
			ConfirmDialog dialog = new ConfirmDialog(mContext, mBizId,
					mFundCode.getText().toString(), mFundName.getText()
							.toString(), mTradeQuantity.getText().toString());
		}
	}

	public void onExecuteTransaction() {
		// Uses the account type, account and market from the latest 11103 reply, and the code and
		// quantity as currently typed, with an empty string passed between them.
		mContext.getTradeManager().requestTradeBargain(String.valueOf(mTranId),
				mAccountType, mAccount, String.valueOf(mStockMarket),
				mFundCode.getText().toString(),
				"",
				mTradeQuantity.getText().toString());
		
	}

	/**
	 * Checks run in order: quantity non-empty, then a six-character code, then an account, and
	 * only the first failure shows its tip. For example, an empty quantity with a three-character
	 * code shows only the quantity tip.
	 */
	private boolean checkValidInput() {
		boolean valid = true;
		if (mTradeQuantity.getText().toString().equals("")) {
			UiDisplayUtil.showTip("请输入操作份额数量", mContext);
			valid = false;
		} else if (!mFundCode.getText().equals("")
				&& mFundCode.getText().length() == 6) {

			if (mAccount == null) {
				UiDisplayUtil.showTip("未能取到可用的股东账号, 无法完成本次交易。", mContext);
				valid = false;
			}
		} else {
			UiDisplayUtil.showTip("请输入6位基金代码。", mContext);
			valid = false;
		}

		return valid;
	}

	public void handleTransaction(Message msg) {
		switch (msg.what) {
			case 11103 :
				mBargainData = (BargainData) msg.obj;
				mFundName.setText(mBargainData.getStockName());
				// parseInt throws NumberFormatException if the market id is not numeric.
				mStockMarket = Integer.parseInt(mBargainData.getStockMarketId());
				mAccountType = mBargainData.getAccountType();
				// 根据账户类型获取股东账户
				this.getStockHolderAccountByType(mAccountType);
				// The quantity request carries mTranId, so the reply depends on whether merge or
				// split is active.
				if (mAccount != null) {
					mContext.getTradeManager().requestFundMaxBuyableAmount(mAccountType, mAccount,
							mFundCode.getText().toString(), String.valueOf(mStockMarket), "", mTranId);
				} else {
					UiDisplayUtil.showTip("未能取到可用的股东账号", mContext);
				}
				break;
			case 11110 :
				mAvailableQuantity.setText("--");
				break;
			case 11117 :
				String errorInfo = (String) msg.obj;
				UiDisplayUtil.showTip(errorInfo,
						mContext, true);
				mFundCode.setText("");
				break;
			case 1111100 :
				// Only the first array element is used, as the available quantity.
				String fundparams[] = (String[]) msg.obj;
				String maxAmount = fundparams[0];
				mAvailableQuantity.setText(maxAmount);
				break;
		}
	}
	
	private void getStockHolderAccountByType(String accoutType) {
		// Reset first so that a failed lookup cannot keep the previous account.
		this.mAccount = null;
		String accounts[][] = TradeHelper.getStockHolderAccounts();
		if ((accounts != null) && (accounts.length > 0)) {
			int len = accounts.length;
			// Column 0 holds the type and column 1 the account. Every row is scanned and a later
			// match overwrites an earlier one, so the last matching row wins.
			for (int i = 0; i < len; i++)
				if (accoutType.equals(accounts[i][0])) {
					this.mAccount = accounts[i][1];
				}
		}
	}
}
