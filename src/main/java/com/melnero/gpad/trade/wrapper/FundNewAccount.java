/*
 * Runs a fund account opening flow in steps that share mData and mCompanySel. changeLayout clears
 * the area and opens a ConfirmDialog with code 288. onExecuteTransaction then adds an empty
 * company list and requests the companies, and the 11137 reply fills it. Tapping a company stores
 * its row and swaps in the form, which requests client info. The 12053 reply fills the contact
 * fields and keeps the info object. Confirm writes the edited fields back into that object and
 * sends the new-account request with the chosen type and the company's column 1 value. The 11919
 * reply shows the server text in a dialog whose confirm and cancel both reload fund account info.
 */
package com.melnero.gpad.trade.wrapper;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.adapter.ContentCenterAdapter;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.data.FundClientInfo;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Arrays;

/**
 * 基金开户界面
 */
public class FundNewAccount extends BizBaseLayout {

	//开户类型，0--新开账户，1--增加账户
	protected int mAccountTypeSel;
	/**
	 * Array index equals the spinner position, which becomes mAccountTypeSel and is sent as the
	 * account type.
	 */
	private String[] mAccountTypeNames = {"新开账户", "增加账户"};
	/**
	 * 基金公司列表
	 */
	private ListView mCompanyNames;
	/**
	 * Company rows from the 11137 reply: column 0 is the shown name, column 1 is the value sent
	 * with the new-account request.
	 */
	private String[][] mData;
	/**
	 * Row of mData chosen in the list and used both for the form's company name and for the
	 * request.
	 */
	private int mCompanySel = 0;
	
	
	private EditText mFundCompany;
	private EditText mFundCode;
	private EditText mClientAddr;
	private EditText mPostcode;
	private EditText mCellphone;
	private EditText mTelephone;
	private EditText mEmail;
	private Button mConfirmBtn;
	private Spinner mSpinnerAccountType;

	//{mAddr, mPostcode, mCellPhoneNum, mTelephoneNum, mEmail}
	private FundClientInfo mFundInfo;

	public FundNewAccount(LinearLayout rootLayout, TradeBaseActivity context) {
		super(rootLayout, context);
	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		//先开出风险提示对话框
		new ConfirmDialog(mContext, 288, Storage.getCurrentTrader());
	}

	@Override
	public void onExecuteTransaction() {
		doInitNewAccountLayout();
	}

	private void doInitNewAccountLayout() {
		mCompanyNames = new ListView(mContext);
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutRef.addView(mCompanyNames);
		mCompanyNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
				// Position equals the mData row, because fillListView builds one entry per row in
				// the same order.
				mCompanySel = position;
				mLayoutRef.removeAllViews();
				changeToFundOpenForm();
			}
		});
		// The list stays empty until the 11137 reply reaches handleTransaction.
		mContext.getTradeManager().requestFundCompanyInfo();
	}
	
	private void changeToFundOpenForm() {
		LinearLayout mParentLayout = (LinearLayout)mInflator.inflate(R.layout.transaction_fund_new_account, null);
		mLayoutRef.addView(mParentLayout);
		
		mFundCompany = (EditText)mParentLayout.findViewById(R.id.et_fundcompany);
		mFundCode = (EditText)mParentLayout.findViewById(R.id.et_fundcode);
		mSpinnerAccountType = (Spinner)mParentLayout.findViewById(R.id.spinner_fundaccount_type);
		mClientAddr = (EditText)mParentLayout.findViewById(R.id.et_client_addr);
		mPostcode = (EditText)mParentLayout.findViewById(R.id.et_client_postcode);
		mCellphone = (EditText)mParentLayout.findViewById(R.id.et_client_cellphone);
		mTelephone = (EditText)mParentLayout.findViewById(R.id.et_client_phone);
		mEmail = (EditText)mParentLayout.findViewById(R.id.et_client_email);
		mConfirmBtn = (Button)mParentLayout.findViewById(R.id.btn_confirm);
		
		//init data for views.
		mSpinnerAccountType.setPrompt("请选择开户类型");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_item, mAccountTypeNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAccountType.setAdapter(adapter);
		//add listener to Spinner
		mSpinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 puts placeholder text in the code field, and performConfirmAction
				// sends that text as the fund code; position 1 leaves it blank for the user.
				mAccountTypeSel = position;
				if(mAccountTypeSel == 0) {
					mFundCode.setText("无须填写");
				} else {
					mFundCode.setText("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		//listener for confirm button.
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkValidInput always returns true, so each click shows the tip and then
				// submits.
				if(checkValidInput()) {
					performConfirmAction();
				}
			}
		});
		//fill mFundCompany
		if (mData != null) {
			// The field is made unfocusable so it only shows the chosen company; with no mData it
			// stays empty.
			mFundCompany.setText(mData[mCompanySel][0]);
			mFundCompany.setFocusable(false);// can not focus.
		}
		//handling for request fund client info
		mContext.getTradeManager().requestFundClientInfo();
	}
	
	/**
	 * 点击“确认”按钮则提交基金开户请求
	 */
	protected void performConfirmAction() {
		// mFundInfo stays null until the 12053 reply arrives, so a click before then shows the tip
		// and sends nothing.
		if(mData == null || mFundInfo == null) {
			return;
		}
		// The object from the 12053 reply is changed in place and passed back with trimmed values.
		mFundInfo.mAddr = mClientAddr.getText().toString().trim();
		mFundInfo.mCellPhoneNum = mCellphone.getText().toString().trim();
		mFundInfo.mEmail = mEmail.getText().toString().trim();
		mFundInfo.mTelephoneNum = mTelephone.getText().toString().trim();
		mFundInfo.mPostcode = mPostcode.getText().toString().trim();
		mContext.getTradeManager().requestFundNewAccount(
				mAccountTypeSel, mData[mCompanySel][1], mFundCode.getText().toString(), mFundInfo);
	}

	/**
	 * 不做校验，只提示正在请求开户
	 */
	protected boolean checkValidInput() {
		UiDisplayUtil.showTip("正在请求开户，请稍后......", mContext);
		return true;
	}

	@Override
	public void updateView() {
	}


	@Override
	public void handleTransaction(Message msg) {
		if(msg.what == 11137) {
			TableRowItems tableItems = (TableRowItems)msg.obj;
			// mData is stored even when the total length is 0, though the list is then not filled.
			mData = tableItems.getContent();
			if(tableItems.getTotalLength() == 0) {
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
			} else {
				fillListView();
			}
		} else if(msg.what == 12053) {
			mFundInfo = (FundClientInfo)msg.obj;
			//update
			mClientAddr.setText(mFundInfo.mAddr);
			mPostcode.setText(mFundInfo.mPostcode);
			mCellphone.setText(mFundInfo.mCellPhoneNum);
			mTelephone.setText(mFundInfo.mTelephoneNum);
			mEmail.setText(mFundInfo.mEmail);
		} else if(msg.what == 11919) {
			String content = (String)msg.obj;
			// Confirm and cancel run the same reload, and only when the context is a
			// TradeMainMenuFrame.
			Util.createAlertConfirmOrCancelDialog(mContext,
					mContext.getString(R.string.hint),
					content,
					mContext.getString(R.string.confirm),
					new android.content.DialogInterface.OnClickListener() {//ok
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(mContext instanceof TradeMainMenuFrame) {
								((TradeMainMenuFrame)mContext).loadFundAccountInfo();
							}
						}
					},
					new android.content.DialogInterface.OnCancelListener() {//cancel
						@Override
						public void onCancel(DialogInterface dialog) {
							if(mContext instanceof TradeMainMenuFrame) {
								((TradeMainMenuFrame)mContext).loadFundAccountInfo();
							}
						}
					}).show();
		}
	}
	
	
//-----------------------Utils Methods-------------------------
	private void fillListView() {
		if(mData != null) {
			String[] strData = new String[mData.length];
			for(int i = 0; i < mData.length; ++i) {
				// Numbering follows the row index, so "--" rows are shown bare but still take a
				// number; rows A, "--", B show as "1、A", "--", "3、B".
				if(!mData[i][0].equals("--")) {
					strData[i] = String.valueOf(i + 1) + "、" + mData[i][0];
				} else {
					strData[i] = mData[i][0];
				}
			}
			ContentCenterAdapter<String> namesAdapter =
				new ContentCenterAdapter<String>(mContext, Arrays.asList(strData));
			mCompanyNames.setAdapter(namesAdapter);
		}
	}
	
}
