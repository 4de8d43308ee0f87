/*
 * Drives a fund entrust form in which a six-character code typed into the code field requests that
 * fund's info. The message 11917 reply fills the name, net worth and status, then requests capital
 * info, and the 11105 reply shows the available capital of the currency "0" entry. The confirm
 * button checks the code and amount and opens a ConfirmDialog. onExecuteTransaction then sends
 * either a plain entrust request or, after a 11901 reply with arg1 <= 0 has set
 * mShowRiskConfirmDlg, a risk-confirmed request built from the backed-up code and amount.
 * changeLayout must run before the other view methods, because it finds every view they use.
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
import com.melnero.gpad.trade.n.data.CapitalInfoItem;
import com.melnero.gpad.trade.n.data.FundEntrustData;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

import java.util.Vector;

public class FundEntrustLayout extends BizBaseLayout {

	/**
	 * Raw type from the constructor or changeTransactionType, passed unchanged to ConfirmDialog.
	 */
	private int mBizId = 0;
	private int mTradeId = 0;//0--认购，1--申购
	private EditText mFundCode;
	private EditText mFundName;
	private EditText mTradeCapital;
	private EditText mAvailabelCapital;
	private EditText mLastNetworth;
	private EditText mFundStatue;
	private Button mBtnToConfirm;
	private TextView mSubTitle;

	private FundEntrustData mFundData;
	private Vector<CapitalInfoItem> mCapitalItems;
	private TextView mTradeCapitalHeader;
	/**
	 * Set only by a 11901 reply with arg1 <= 0 and cleared after the next onExecuteTransaction; it
	 * decides which request that call sends.
	 */
	private boolean mShowRiskConfirmDlg = false;
	/**
	 * Code at index 0 and amount at index 1 of the last plain request, kept because the form
	 * fields are cleared after each submit.
	 */
	private String[] mBackupParams = {"", ""};

	public FundEntrustLayout(LinearLayout rootLayout, TradeBaseActivity context, int type) {
		super(rootLayout, context);
		updateFundEntrustType(type);
	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		mLayoutRef.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mTopLayout = (LinearLayout)mInflator.inflate(R.layout.transaction_fund_entrust, null);
		mLayoutRef.addView(mTopLayout);
		
		mSubTitle = (TextView)mTopLayout.findViewById(R.id.tv_sub_title);
		
		mFundCode = (EditText)mTopLayout.findViewById(R.id.et_fundcode);
		mTradeCapitalHeader = (TextView)mTopLayout.findViewById(R.id.tv_trade_capital);
		mTradeCapital = (EditText)mTopLayout.findViewById(R.id.et_trade_capital);
		mAvailabelCapital = (EditText)mTopLayout.findViewById(R.id.et_available_capital);
		mFundName = (EditText)mTopLayout.findViewById(R.id.et_fundname);
		mLastNetworth = (EditText)mTopLayout.findViewById(R.id.et_pre_networth);
		mFundStatue = (EditText)mTopLayout.findViewById(R.id.et_fundstatue);
		mBtnToConfirm = (Button)mTopLayout.findViewById(R.id.btn_confirm);
		mBtnToConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				peformConfirmAction();
			}
		});
		mFundCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a length of exactly six triggers a lookup, so typing "0" after "12345"
				// requests "123450"; any other length, such as 5 or 7, blanks the looked-up fields
				// and the amount.
				if(s.length() == 6) {
					mContext.getTradeManager().requestSpecFundInfoByCode(s.toString());
				} else {
					mFundName.setText("");
					mLastNetworth.setText("");
					mFundStatue.setText("");
					mTradeCapital.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {	}});
		updateFieldNames();
	}
	
	/**
	 * 点击“确认”则弹出确认对话框
	 */
	protected void peformConfirmAction() {
		//输入校验
		if(mFundCode.getText().toString().length() != 6) {
			UiDisplayUtil.showTip("请输入完整6位基金代码。", mContext);
		} else if(mTradeCapital.getText().toString().equals("")) {
			UiDisplayUtil.showTip("请输入交易金额。", mContext);
		} else {
			// Reset here so the following onExecuteTransaction sends a plain request even if an
			// earlier risk reply had set the flag.
			mShowRiskConfirmDlg = false;
			new ConfirmDialog(mContext, mBizId, mSubTitle.getText().toString(), 
					mFundCode.getText().toString(), mFundName.getText().toString(), mTradeCapital.getText().toString());
		}
	}

	private void backupParams(String fundCode, String tradeCapital) {
		mBackupParams[0] = fundCode;
		mBackupParams[1] = tradeCapital;
	}

	/**
	 * 点击“交易”则提交基金交易请求
	 */
	@Override
	public void onExecuteTransaction() {
		if(!mShowRiskConfirmDlg) {
			mContext.getTradeManager().requestFundEntrust(
					mTradeId, mFundCode.getText().toString(), mTradeCapital.getText().toString().trim());
			// Saved before the fields are cleared below, so a later risk-confirmed request can
			// resend the same values.
			backupParams(mFundCode.getText().toString(), mTradeCapital.getText().toString().trim());
		} else {
			mContext.getTradeManager().requestFundEntrustRiskConfirmed(mTradeId, mBackupParams[0], mBackupParams[1]);
			mShowRiskConfirmDlg = false;
		}
		// Clearing the code fires the watcher with length 0, which also blanks the name, net worth
		// and status.
		mFundCode.setText("");
		mTradeCapital.setText("");
		mAvailabelCapital.setText("");
	}

	@Override
	public void updateView() {
	}
	
	public void changeTransactionType(int type) {
		updateFundEntrustType(type);
		updateFieldNames();
		mFundCode.setText("");
		mAvailabelCapital.setText("");
	}

	public void displayDefaultFund(String fundCode) {
		if(fundCode != null && mFundCode != null) {
			mFundCode.setText(fundCode);
		}
	}
	
	public void updateFundEntrustType(int type) {
		mBizId = type;
		// Only type 279 gives mTradeId 0; every other value gives 1, which picks the labels in
		// updateFieldNames.
		if (type == 279) {
			mTradeId = 0;
		} else {
			mTradeId = 1;
		}
	}

	private void updateFieldNames() {
		if(mTradeId == 0) {
			mTradeCapitalHeader.setText("购买金额");
			mSubTitle.setText("基金认购");
		} else {
			mTradeCapitalHeader.setText("申购金额");
			mSubTitle.setText("基金申购");
		}
	}


	@Override
	public void handleTransaction(Message msg) {
		if(msg.what == 11917) {
			mFundData = (FundEntrustData)msg.obj;
			if(mFundData == null) {
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
			} else {
				mFundName.setText(mFundData.mFundName);
				mLastNetworth.setText(mFundData.mLastNetworth);
				mFundStatue.setText(mFundData.mFundStatue);
			}
			// Capital info is requested even when the fund data is null, so available capital
			// still refreshes.
			mContext.getTradeManager().requestCapitalInfo(0);
		} else if(msg.what == 11901) {
			// A positive arg1 shows the text and clears the inputs; otherwise the text opens a
			// dialog and the next onExecuteTransaction takes the risk-confirmed branch.
			if(msg.arg1 > 0) {
				UiDisplayUtil.showTip((String)msg.obj, mContext, true);
				//just clear the pre-entered data.
				mFundCode.setText("");
				mTradeCapital.setText("");
			} else {
				//弹出委托确认对话框
				mShowRiskConfirmDlg = true;
				new ConfirmDialog(mContext, 0, (String)msg.obj);
			}
		} else if(msg.what == 11105) {
			String[] data = null;
			boolean shouldStop = false;
			//只取币种为"0"的资金信息
			mCapitalItems = (Vector)msg.obj;
			// The first item with currency "0" is used; if none matches or its data is null, the
			// available capital field keeps its old text.
			if(mCapitalItems.size() > 0) {
				for(CapitalInfoItem item : mCapitalItems) {
					if(item.getCurrencyType().equals("0")) {
						data = item.getData();
						shouldStop = true;
						break;
					}
				}
			}
			if(!shouldStop) {
				return;
			}
			if(data == null) return;
			// Shows the cell at the same index as id "1078" in FILED_IDS, or "--" when that cell
			// is null, so data must line up with FILED_IDS.
			for(int i = 0; i < CapitalInfoItem.FILED_IDS.length; ++i) {
				if(CapitalInfoItem.FILED_IDS[i].equals("1078")) {
					String strCapital = (data[i] == null ? "--" : data[i]);
					mAvailabelCapital.setText(strCapital);
				}
			}
		}
	}

}
