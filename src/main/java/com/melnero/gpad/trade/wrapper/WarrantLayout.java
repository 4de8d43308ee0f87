/*
 * Builds a warrant-exercise form: account spinner, six-digit code, price, quantity, stock name and
 * available amount. Typing a full code requests a quote (message 11103). The reply fills name and
 * market, selects the matching holder account, and requests the maximum sellable amount, which
 * returns as message 1111100. The button checks the inputs and opens a ConfirmDialog, and
 * onExecuteTransaction sends the trade using the selected account and the stored market.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.BuySellOrder;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

public class WarrantLayout extends BizBaseLayout {
	private EditText mInputCode;
	private EditText mTradePrice;
	private EditText mTradeNum;
	private EditText mStkName;
	private EditText mAvailableNum;
	private Spinner mSpinnerAccount;

	private BargainData mBargainData;
	/**
	 * Index into both accounts and locAccounts, set by the spinner and by
	 * updateCurrentStockholderAccount.
	 */
	private int mAccountSel = 0; // 股东账户选项位置号
	private String[] accounts;
	private String[][] locAccounts;
	protected String code; // 证券代码
	/**
	 * Market id parsed from the quote reply and sent as a string with the trade; it stays 0 until
	 * a quote arrives.
	 */
	private int stockMarket; // 交易类别

	public WarrantLayout(LinearLayout layout, TradeBaseActivity context) {
		super(layout, context);
	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		LinearLayout container = (LinearLayout) mInflator.inflate(
				R.layout.transaction_warrant, null);
		mLayoutRef.addView(container);
		// Spinner rows show column 1 of each stockholder row; locAccounts keeps whole rows so that
		// column 0 can be matched and sent. With no accounts, a single empty row is shown and
		// locAccounts stays null.
		if (TradeHelper.getStockHolderAccounts() != null) {
			locAccounts = TradeHelper.getStockHolderAccounts();
			accounts = new String[locAccounts.length];
			for (int i = 0; i < accounts.length; i++) {
				accounts[i] = TradeHelper.getStockHolderAccounts()[i][1];
			}
		} else {
			accounts = new String[] { "" };
		}
		ArrayAdapter<String> adapterAccount = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_item, accounts);
		adapterAccount
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAccount = (Spinner) container
				.findViewById(R.id.spinner_stkholder_account);
		mSpinnerAccount.setVisibility(1);
		mSpinnerAccount.setAdapter(adapterAccount);
		mSpinnerAccount.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mAccountSel = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		Button mWarrantBtn = (Button) container.findViewById(R.id.warrant_btn);
		mWarrantBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty code or quantity gives tip 0, and a code shorter than six characters gives
				// tip 1. Only a full code goes on to sendWarrant.
				if (mInputCode.getText().length() == 0
						|| mTradeNum.getText().length() == 0) {
					showToast(0);
				} else {
					if (mInputCode.getText().length() != 6) {
						showToast(1);
					} else {
						showToast(2);
						sendWarrant();
					}
				}
			}
		});

		mInputCode = (EditText) container.findViewById(R.id.et_warrant_code);
		mTradePrice = (EditText) container.findViewById(R.id.et_warrant_price);
		mTradeNum = (EditText) container.findViewById(R.id.et_warrant_num);
		mStkName = (EditText) container.findViewById(R.id.et_stockname);
		mAvailableNum = (EditText) container
				.findViewById(R.id.et_warrant_available_num);
		// Caps the code at six characters, so the watcher's length-6 branch is the only complete
		// case.
		mInputCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });

		mStkName.setFocusable(false);
		mAvailableNum.setFocusable(false);

		mInputCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A full code is stored and queried; any other length clears every derived field,
				// quantity included, so stale data never sits beside a partial code.
				if (s.length() == 6) {
					code = s.toString();
					sendQueryPrice();
				} else {
					mTradePrice.setText("");
					mStkName.setText("");
					mAvailableNum.setText("");
					mTradeNum.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	protected void sendWarrant() {
		// Without stockholder accounts no confirm dialog opens, because the trade needs a row of
		// locAccounts.
		if (locAccounts != null) {
			new ConfirmDialog(mContext, 353,
					code, mStkName.getText().toString(), mAvailableNum
							.getText().toString(), mTradePrice.getText()
							.toString(), mTradeNum.getText().toString());
		}
	}

	protected void sendQueryPrice() {
		mContext.getTradeManager().requestStockBuySellOrder(code, false);
	}

	protected void sendDealCount() {
		// Passes the spinner's shown account string, so the selection made after the quote decides
		// which account is queried.
		mContext.getTradeManager().requestMaxSellableAmount(
				accounts[mAccountSel], code, "0");
	}

	@Override
	public void updateView() {

	}

	private void showToast(int flag) {
		if (flag == 0) {
			UiDisplayUtil.showTip("行权代码、数量都必须填写。", mContext);
		} else if (flag == 1) {
			UiDisplayUtil.showTip("行权代码须为完整 6 位。", mContext);
		}
	}

	@Override
	public void onExecuteTransaction() {
		// Sends column 0 and column 1 of the selected row with the stored market. Clearing the
		// code afterwards fires the watcher, which empties the other fields.
		mContext.getTradeManager().requestWarrantTrade(
				locAccounts[mAccountSel][0], accounts[mAccountSel],
				String.valueOf(stockMarket), code,
				mTradePrice.getText().toString(), mTradeNum.getText().toString());
		mInputCode.setText("");
	}

	@Override
	public void handleTransaction(Message msg) {
		switch (msg.what) {
		case 11103:
			mBargainData = (BargainData) msg.obj;
			mBargainData.getBuySellOrderData();
			mStkName.setText(mBargainData.getStockName());
			// A non-numeric market id throws NumberFormatException here.
			stockMarket = Integer.parseInt(mBargainData.getStockMarketId());
			updateCurrentStockholderAccount(mBargainData.getAccountType());
			BuySellOrder priceInfo = mBargainData.getBuySellOrderData();
			if (priceInfo != null) {
				String price = priceInfo.getCurrentPrice();
				String priceClosing = priceInfo.getLastClosingPrice();
				TradeHelper.trimPriceJudge(price, priceClosing);
			}
			// Requested only after the account selection is updated, so the amount query uses the
			// account that matches the quoted stock.
			sendDealCount();
			break;
		case 1111100:
			String[] result = (String[]) msg.obj;
			// The amount is read from the first element of the reply array.
			String maxVolume = result[0];
			mAvailableNum.setText(maxVolume);
			break;
		default:
			break;
		}
	}

	// 更新当前股东账号显示
	private void updateCurrentStockholderAccount(String stockAccount) {
		if (locAccounts != null) {
			// Selects the first row whose column 0 equals the given type; if none matches, the
			// current selection stays.
			for (int i = 0; i < locAccounts.length; ++i) {
				if (stockAccount.equals(locAccounts[i][0])) {
					mSpinnerAccount.setSelection(i);
					mAccountSel = i;
					break;
				}
			}
		}
	}

}
