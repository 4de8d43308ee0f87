/*
 * Drives an on-exchange fund form for offering subscription, purchase or redemption, chosen by
 * transaction type 293, 294 or 284 and mapped to trade id 2, 0 or 1, which steers labels,
 * validation and the request sent. changeLayout builds the view, fills a spinner with holder
 * accounts from TradeHelper and wires the code watcher and confirm button. A complete
 * six-character code requests order data; the 11103 reply sets name and market, aligns the spinner
 * with the returned account type, then asks for available capital when buying or the maximum
 * sellable amount when redeeming. Confirm validates and opens a ConfirmDialog, and
 * onExecuteTransaction sends the entrust for the selected spinner row.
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
import com.melnero.gpad.trade.n.data.CapitalInfoItem;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

import java.util.Iterator;
import java.util.Vector;

/**
 * 场内基金交易业务
 * <p><strong>功能描述：</strong></p>
 * <ol>
 * <li>赎回</li>
 * <li>申购</li>
 * <li>认购</li>
 * </ol>
 */
public class InnerFundTradeLayout extends BizBaseLayout {
    private EditText mFundCode;  //基金代码
    private Spinner mSpinnerClientAccount; //股东账号下拉
    private EditText mTradeAmount; //赎回份额/申购,认购金额
    private EditText mAvailabelAmount; //可用资金/可赎份额
    private EditText mFundName; //基金名称
    private Button mConfirmBtn; //确认
    private TextView mTitle; 
    private LinearLayout mTopLayout;

    /**
     * Business type from the caller; only 293, 294 and 284 change the form, and any other value
     * leaves mTradeId and the labels as they were.
     */
    private int mTransactionType = 0; //交易类型
    /**
     * Set in updateFieldName: 2 for offering subscription, 0 for purchase, 1 for redemption;
     * passed first to requestInnerFundEntrust and used to word tips and the dialog name.
     */
    private int mTradeId = 0;
    /**
     * Index into locAccounts of the selected spinner row, changed by the spinner listener and by
     * updateCurrentStockholderAccount.
     */
    private int mAccountSel = 0;
    private BargainData mBargainData;
    private String mFundMarket;
    /**
     * Rows with account type in column 0 and account in column 1; null when none came back, in
     * which case the spinner shows one empty entry and confirmation is refused.
     */
    private String locAccounts[][];
    private int stockMarket;
    
    private TextView mTradeAmountHeader;
    private TextView mAvailabelAmountHeader;

    /**
     * Needs changeLayout to have run first, because updateFieldName and the clears use its views;
     * clearing the code also fires the watcher's reset of name and available fields.
     */
    public void changeTransactionType(int type) {
        mTransactionType = type;
        updateFieldName();
        mFundCode.setText("");
        mTradeAmount.setText("");
        mFundName.setText("");
    }

    public InnerFundTradeLayout(LinearLayout layout, TradeBaseActivity context, int type) {
        super(layout, context);
        mTransactionType = type;
    }

    /**
     * Example: type 284 sets trade id 1 and switches the headers to redemption shares and
     * redeemable shares; 293 and 294 both use purchase amount and available capital.
     */
    private void updateFieldName() {
        if (mTransactionType == 293) {
            this.mTitle.setText("基金认购");
            mTradeId = 2;
            mTradeAmountHeader.setText("购买金额");
            mAvailabelAmountHeader.setText("可用资金");
        } else if (mTransactionType == 294) {
            this.mTitle.setText("基金申购");
            mTradeId = 0;
            mTradeAmountHeader.setText("购买金额");
            mAvailabelAmountHeader.setText("可用资金");
        } else if (mTransactionType == 284) {
            this.mTitle.setText("基金赎回");
            mTradeId = 1;
            mTradeAmountHeader.setText("赎回份额");
            mAvailabelAmountHeader.setText("可赎份额");
        }
    }

    @Override
    public void changeLayout() {
        mLayoutRef.removeAllViews();
        mTopLayout = (LinearLayout) mInflator
                .inflate(R.layout.transaction_ifund_trade,
                        null);
        mLayoutRef.addView(mTopLayout);
        mTitle = (TextView) mTopLayout.findViewById(R.id.tv_sub_title);
        mFundCode = (EditText) mTopLayout.findViewById(R.id.et_fundcode);
        mSpinnerClientAccount = (Spinner) mTopLayout.findViewById(R.id.spinner_holder_account);
        mTradeAmount = (EditText) mTopLayout.findViewById(R.id.et_trade_capital);
        mAvailabelAmount = (EditText) mTopLayout.findViewById(R.id.et_available_capital);
        mFundName = (EditText) mTopLayout.findViewById(R.id.et_fundname);
        mConfirmBtn = (Button) mTopLayout.findViewById(R.id.btn_confirm);
        mTradeAmountHeader = (TextView) mTopLayout.findViewById(R.id.tv_trade_capital);
        mAvailabelAmountHeader = (TextView) mTopLayout.findViewById(R.id.tv_available_capital);

        // Caps input at six characters, so the watcher's length test of 6 fires only on a complete
        // code.
        mFundCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Starts as one empty string so the adapter still gets an array when no accounts exist;
        // otherwise it lists column 1 in the order of locAccounts, keeping spinner positions equal
        // to row indices.
        String[] accounts = {""};
        locAccounts = TradeHelper.getStockHolderAccounts();
        if (locAccounts != null) {
            accounts = new String[locAccounts.length];
            for (int i = 0; i < locAccounts.length; i++) {
                accounts[i] = locAccounts[i][1];
            }
        }
        mSpinnerClientAccount.setPrompt("请选择股东帐号");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, accounts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerClientAccount.setAdapter(adapter);
        mSpinnerClientAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mAccountSel = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        mFundCode.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A complete code asks for order data; any shorter code clears name and available
				// so old values do not remain.
				if (s.length() == 6) {
					mContext.getTradeManager().requestStockBuySellOrder(
							s.toString(), true);
				} else {
					mFundName.setText("");
					mAvailabelAmount.setText("");
				}
			}
		});

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                performConfirmAction();
            }
        });
        // Called last, after the header views are found, to set title, trade id and labels for the
        // current type.
        updateFieldName();
    }

    /**
     * The business name shown in the dialog follows mTradeId: 0 purchase, 1 redemption, 2 offering
     * subscription.
     */
    protected void performConfirmAction() {
        if (checkValidInput()) {
            if (null != locAccounts) {
                String bizName = "";
                if (mTradeId == 0) {
                    bizName = "场内申购";
                } else if (mTradeId == 1) {
                    bizName = "场内赎回";
                } else if (mTradeId == 2) {
                    bizName = "场内认购";
                }

                @SuppressWarnings("unused")
				ConfirmDialog dialog = new ConfirmDialog(mContext, mTransactionType, bizName, mFundCode.getText().toString(),
                        mFundName.getText().toString(), mTradeAmountHeader.getText().toString(), mTradeAmount.getText().toString());
            }
        }
    }

    /**
     * Account type and account come from the selected spinner row and the market from the last
     * 11103 reply; clearing the code afterwards resets name and available through the watcher.
     */
    public void onExecuteTransaction() {
        mContext.getTradeManager().requestInnerFundEntrust(mTradeId,
                locAccounts[mAccountSel][0], locAccounts[mAccountSel][1], mFundMarket,
                mFundCode.getText().toString(), mTradeAmount.getText().toString());
        mFundCode.setText("");
    }

    /**
     * Reports only the first failure: a trimmed code not six long, then an empty amount worded by
     * trade id (trade id 2 gives the offering subscription wording), then missing accounts.
     */
    private boolean checkValidInput() {
        boolean valid = true;
        if (mFundCode.getText().toString().trim().length() != 6) {
            UiDisplayUtil.showTip("基金代码必须为完整的6位。", mContext);
            valid = false;
        } else if (mTradeAmount.getText().toString().trim().equals("")) {
            if (mTradeId == 1) {
                UiDisplayUtil.showTip("赎回份额必须填写。", mContext);
            } else {
                String action = mTradeId == 2 ? "认购" : "申购";
                UiDisplayUtil.showTip(action + "金额必须填写。", mContext);
            }
            valid = false;
        } else if(locAccounts == null){
            UiDisplayUtil.showTip("股东账号不可用，无法完成交易。", mContext);
            valid = false;
        }
        return valid;
    }

    public void handleTransaction(Message msg) {
        if (msg.what == 11103) {
            mBargainData = (BargainData) msg.obj;
            mBargainData.getBuySellOrderData();

            mFundName.setText(mBargainData.getStockName());
            mFundMarket = mBargainData.getStockMarketId();
            String accountId = mBargainData.getAccountType();

            // The spinner is aligned with the reply's account type before the follow-up request,
            // so a redemption query uses the matching account.
            updateCurrentStockholderAccount(accountId);
            // Buying needs cash, so trade ids 0 and 2 request capital info; redemption instead
            // asks for the sellable amount of the selected account, and only when accounts exist.
            if (mTradeId == 0 || mTradeId == 2) {
                mContext.getTradeManager().requestCapitalInfo(0);
            } else {
            	if(locAccounts != null){
            		mContext.getTradeManager().requestMaxSellableAmount(
            				locAccounts[mAccountSel][1], mFundCode.getText().toString(), "");
            	}
            }
        }  else if (msg.what == 12019) {
        	String errorInfo = (String) msg.obj;
            UiDisplayUtil.showTip(errorInfo,
            		mContext, true);
            this.mFundCode.setText("");
            mTradeAmount.setText("");
        } else if (msg.what == 11105) {
            Vector capitalItems = (Vector) msg.obj;
            if (capitalItems.size() > 0) {
                Iterator items = capitalItems.iterator();
                while (items.hasNext()) {
                    CapitalInfoItem item = (CapitalInfoItem) items.next();
                    if (item.getCurrencyType().equals("0")) {
                        mAvailabelAmount.setText(item.getAvailableCapital());
                        break;
                    }
                }
            }
    	}  else if (msg.what == 1111100) {
            String params[] = (String[]) msg.obj;
            String maxAmount = params[0];
            mAvailabelAmount.setText(maxAmount);             
            if (params[1] != null) {
                updateCurrentStockholderAccount(params[1]);
             }
        }
    }

    /**
     * Does nothing without accounts or when the selected row already has this type; otherwise
     * selects the first row whose column 0 equals accountId and keeps the selection when none
     * matches. Example: row 0 selected with type A and accountId B in row 2 moves spinner and
     * mAccountSel to 2.
     */
    private void updateCurrentStockholderAccount(String accountId) {
        if ((this.locAccounts != null) && (!accountId.equals(this.locAccounts[this.mAccountSel][0]))) {
            int len = this.locAccounts.length;
            for (int i = 0; i < len; i++)
                if (accountId.equals(this.locAccounts[i][0])) {
                    this.mSpinnerClientAccount.setSelection(i);
                    this.mAccountSel = i;
                    break;
                }
        }
	}

	@Override
    public void updateView() {
    }
}
