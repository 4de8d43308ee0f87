/*
 * Android trade form for subscribing to new stock issues, built inside a container layout by
 * changeLayout. A six-character code requests order data, and handleTransaction's reply fills the
 * name and price fields. The price change then schedules a delayed inquiry on a single worker
 * thread, whose reply fills the available quantity, money and limit fields. Confirm validates the
 * form and opens a ConfirmDialog, and onExecuteTransaction sends the subscribe request and clears
 * the form. locAccounts and mAccountSel are shared by every step that needs the current account
 * row.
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
import com.melnero.gpad.trade.n.data.BuySellOrder;
import com.melnero.gpad.trade.n.data.CapitalInfoItem;
import com.melnero.gpad.trade.n.data.FinSecuritiesOperatorQuantityInfo;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class NewStocksSubscribe extends BizBaseLayout {
	private LinearLayout mTopLayout;
	private EditText mSubscribeCodeEt, mSubscribePriceEt, mSubscribeCountEt,
			mSubscribeAvaCountEt, mSubscribeAvaMoneyEt, mSubscribeLimitEt;
	private TextView mSubscribeNameTv;
	private Button mConfirmBtn, mClearBtn;
	/**
	 * Set to 354 by the constructor and passed unchanged to ConfirmDialog.
	 */
	private int mTransactionType = 0;
	/**
	 * Row index into locAccounts, changed both by the spinner and by
	 * updateCurrentStockholderAccount.
	 */
	private int mAccountSel = 0;
	/**
	 * Rows from TradeHelper.getStockHolderAccounts: column 1 is shown in the spinner, and column 0
	 * is matched against the account type in order replies. It is null when no accounts are
	 * returned.
	 */
	private String[][] locAccounts;
	private BargainData mBargainData;
	private Vector<CapitalInfoItem> mCapitalItems;
	private Spinner mSpinnerClientAccount;
	/**
	 * Debounced inquiry runnable, posted through queueUpdate.
	 */
	private Runnable mUpdateTask;
	/**
	 * Handle of the last submitted inquiry, cancelled before the next run decides whether to
	 * submit again.
	 */
	private Future mInquirePending;
	private FinSecuritiesOperatorQuantityInfo operatorInfo;

	public NewStocksSubscribe(LinearLayout linearLayout,
			TradeBaseActivity context) {
		super(linearLayout, context);
		mTransactionType = 354;
	}

	@Override
	public void changeLayout() {
		// findViews must run first because every later step uses its views. clear runs before
		// registerListener, so emptying the fields fires no watcher or request.
		findViews();
		clear();
		initData();
		registerListener();
		// Until this runs, mUpdateTask is null and queueUpdate does nothing.
		initInquireThread();
	}

	public void initInquireThread() {
		mContext.startSingleWorkThread();
		mUpdateTask = new Runnable() {
			@Override
			public void run() {
				String price = mSubscribePriceEt.getText().toString().trim();
				// The earlier inquiry is cancelled even when the price is now empty, so clearing
				// the price also drops a pending inquiry.
				if (mInquirePending != null) {
					mInquirePending.cancel(true);
				}
				if (price == null || price.length() < 1) {
					return;
				}
				String currStk = mSubscribeCodeEt.getText().toString();
				// An inquiry needs both an account list and a non-empty code.
				if (locAccounts != null && !(currStk == null || currStk.equals(""))) {
					doSubmitInquireTask();
				}
			}
		};
	}

	private void doSubmitInquireTask() {
		String price = mSubscribePriceEt.getText().toString().trim();
		try {
			// The code and price are read again here when the task runs. A rejected or failed
			// submit is only printed, and mInquirePending keeps its previous handle.
			mInquirePending = mContext.startSingleWorkThread().submit(
					mContext.getTradeManager()
							.createMaxOperationNumInquireTask(
									"43",
									locAccounts[mAccountSel][1],
									locAccounts[mAccountSel][0],
									mSubscribeCodeEt.getText().toString(), price));
		} catch (RejectedExecutionException exp) {
			exp.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findViews() {
		// Replaces any earlier content, so calling changeLayout again rebuilds the form from
		// scratch.
		mLayoutRef.removeAllViews();
		mTopLayout = (LinearLayout) mInflator.inflate(
				R.layout.transaction_newstocks_subscribe_, null);
		mLayoutRef.addView(mTopLayout);

		// 初始化组件
		mSpinnerClientAccount = (Spinner) mTopLayout
				.findViewById(R.id.spinner_holder_account);
		mSubscribeCodeEt = (EditText) mTopLayout.findViewById(R.id.et_code);
		mSubscribeNameTv = (TextView) mTopLayout
				.findViewById(R.id.tv_subscribename);
		mSubscribePriceEt = (EditText) mTopLayout
				.findViewById(R.id.et_trade_capital);
		mSubscribeCountEt = (EditText) mTopLayout
				.findViewById(R.id.et_subscrube_count);
		mSubscribeAvaCountEt = (EditText) mTopLayout
				.findViewById(R.id.et_avaliable_subscrube_count);
		mSubscribeAvaMoneyEt = (EditText) mTopLayout
				.findViewById(R.id.et_avaliable_subscrube_money);
		mSubscribeLimitEt = (EditText) mTopLayout
				.findViewById(R.id.et_subscribe_limit);
		mConfirmBtn = (Button) mTopLayout.findViewById(R.id.btn_confirm);
		mClearBtn = (Button) mTopLayout.findViewById(R.id.btn_clear);
	}

	private void initData() {
		// 获取股东账号
		String[] accounts = { "" };
		locAccounts = TradeHelper.getStockHolderAccounts();
		if (locAccounts != null) {
			accounts = new String[locAccounts.length];
			for (int i = 0; i < locAccounts.length; i++) {
				accounts[i] = locAccounts[i][1];
			}
		}

		mSpinnerClientAccount.setPrompt("请选择股东帐号");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, accounts);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerClientAccount.setAdapter(adapter);
		// Caps the code at six characters, matching the length checks in the code watcher and
		// checkValidInput.
		mSubscribeCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}

	private void clear() {
		mSubscribeCodeEt.setText("");
		mSubscribeNameTv.setText("");
		mSubscribePriceEt.setText("");
		mSubscribeCountEt.setText("");
		mSubscribeAvaCountEt.setText("");
		mSubscribeAvaMoneyEt.setText("");
		mSubscribeLimitEt.setText("");
	}

	private void registerListener() {
		mSpinnerClientAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the index changes here, and no new inquiry is queued.
				mAccountSel = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mSubscribeCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A code of exactly six characters requests order data. Any other length empties
				// the dependent fields. Emptying the price also fires its watcher, which queues a
				// run that just cancels the pending inquiry.
				if (s.length() == 6) {
					mContext.getTradeManager().requestStockBuySellOrder(
							s.toString(), true);
				} else {
					mSubscribeNameTv.setText("");
					mSubscribeCountEt.setText("");
					mSubscribePriceEt.setText("");
					mSubscribeAvaCountEt.setText("");
					mSubscribeAvaMoneyEt.setText("");
					mSubscribeLimitEt.setText("");
				}
			}
		});

		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performConfirmAction();
			}
		});

		mClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clear();
			}
		});

		mSubscribePriceEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke reschedules the task. For example, typing "10.5" over 300 ms
				// gives one run, 500 ms after the last key.
				queueUpdate(500);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected void queueUpdate(int timeInterval) {
		// removeCallbacks before postDelayed leaves at most one pending run of the task on the
		// handler.
		if (mUpdateTask != null) {
			mContext.getTradeHandler().removeCallbacks(mUpdateTask);
			mContext.getTradeHandler().postDelayed(mUpdateTask, timeInterval);
		}
	}

	private void performConfirmAction() {
		// The dialog receives column 1 of the selected account row along with the code, price and
		// quantity as typed.
		if (checkValidInput() && locAccounts != null) {
			new ConfirmDialog(mContext, mTransactionType,
					locAccounts[mAccountSel][1],
					mSubscribeCodeEt.getText().toString(),
					mSubscribePriceEt.getText().toString(), mSubscribeCountEt
							.getText().toString());
		}
	}

	private boolean checkValidInput() {
		boolean isValid = false;
		// Checks run in order, and only the first failure shows a tip. For example, the code
		// "60051" fails here before any other field is looked at.
		if (this.mSubscribeCodeEt.getText().toString().trim().length() != 6) {
			UiDisplayUtil.showTip("申购代码必须为完整的6位。", mContext);
		} else if (this.mSubscribeNameTv.getText().toString().trim().equals("")) {
			UiDisplayUtil.showTip("请输入正确的申购代码。", mContext);
		} else if (this.mSubscribeCountEt.getText().toString().trim()
				.equals("")) {
			UiDisplayUtil.showTip("请输入申购数量。", mContext);
		} else if (locAccounts == null) {
			UiDisplayUtil.showTip("股东账号不可用，无法完成交易。", mContext);
		} else if (!this.mSubscribeAvaCountEt.getText().toString().equals("")
				&& !this.mSubscribeCountEt.getText().toString().matches("\\d{1,9}")) {
			UiDisplayUtil.showTip("请输入申购数量。", mContext);
		} else if (!this.mSubscribeAvaCountEt.getText().toString().equals("")
				&& Integer.parseInt(this.mSubscribeCountEt.getText().toString()) > Integer
						.parseInt(this.mSubscribeAvaCountEt.getText()
								.toString())) {
			UiDisplayUtil.showTip("申购数量大于可申购数量。", mContext);
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onExecuteTransaction() {
		// Uses the row currently selected, then clears the form. Clearing the code empties the
		// dependent fields through the code watcher.
		mContext.getTradeManager().requestNewStockSubscribe(
				locAccounts[mAccountSel][0], locAccounts[mAccountSel][1],
				this.mSubscribeCodeEt.getText().toString(),
				this.mSubscribePriceEt.getText().toString(),
				this.mSubscribeCountEt.getText().toString());
		clear();
	}

	@Override
	public void updateView() {
	}

	@Override
	public void handleTransaction(Message message) {
		System.out.println("====================>" + message.what);
		// The reply supplies the stock name, an account type used to move the spinner, and the
		// last closing price as the default price.
		if (message.what == 11103) { // 新股申购
			mBargainData = (BargainData) message.obj;
			BuySellOrder order = mBargainData.getBuySellOrderData();

			mSubscribeNameTv.setText(mBargainData.getStockName());
			String accountId = mBargainData.getAccountType();
			updateCurrentStockholderAccount(accountId);

			String price = order.getLastClosingPrice();
			// Setting the price fires its watcher, which queues the quantity inquiry after 500 ms.
			mSubscribePriceEt.setText(price);
			
			// The capital request is chosen by the current trade status: requestCapitalInfo(0)
			// unless the status is TRADE_STAND_ALONE_FIN_SECURITIES.
			if (!TradeHelper.getTradeStatue().equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES)) {
				mContext.getTradeManager().requestCapitalInfo(0);
			} else {
				mContext.getTradeManager().requestFinSecuritiesCapitalInfo();
			}
		} else if (message.what == 12125) {
			// Inquiry reply: maxNum fills the available quantity and securityNumToPayback fills
			// the limit field.
			operatorInfo = (FinSecuritiesOperatorQuantityInfo) message.obj;
			mSubscribeAvaCountEt.setText(operatorInfo.maxNum);
			mSubscribeLimitEt.setText(operatorInfo.securityNumToPayback);
			// A literal "null" string in tradeCapital is shown as an empty field.
			if (operatorInfo.tradeCapital.equals("null")) {
				mSubscribeAvaMoneyEt.setText("");
			} else {
				mSubscribeAvaMoneyEt.setText(operatorInfo.tradeCapital);
			}
		} else if (message.what == 12124) {
			UiDisplayUtil.showTip((String) message.obj, mContext);
		} else if (message.what == 12509
				|| message.what == 12513) {
			// These codes and 11102 pass true as the extra showTip argument, and 12124 does not.
			UiDisplayUtil.showTip((String) message.obj, mContext, true);
		} else if (message.what == 11102) {
			UiDisplayUtil.showTip((String) message.obj, mContext, true);
		}
	}

	/**
	 * 根据给定的accountId(市场)更新当前股东账号
	 */
	private void updateCurrentStockholderAccount(String accountId) {
		// Returns early when there are no accounts or the selected row already matches. Otherwise
		// the first row whose column 0 equals accountId is selected, and with no match the
		// selection stays. For example, with rows [["A","x"],["B","y"]], selection 0 and accountId
		// "B", the selection becomes 1.
		if (locAccounts == null
				|| accountId.equals(locAccounts[mAccountSel][0])) {
			return;
		}
		for (int i = 0; i < locAccounts.length; i++) {
			if (accountId.equals(locAccounts[i][0])) {
				mSpinnerClientAccount.setSelection(i);
				mAccountSel = i;
				break;
			}
		}
	}
}
