/*
 * Builds a fund-trading screen made of a form at the top, chosen by transaction type, above a
 * paged table of the user's fund holdings, and routes trade-manager replies back into both.
 * changeTransactionType or changeLayout rebuilds the views and requests the first page of
 * holdings, and handleTransaction consumes the asynchronous replies. Typing a six-digit code
 * requests that fund's details, and for redeem and transfer the reply in turn requests the holding
 * amount. The confirm button validates input and opens a ConfirmDialog, and onExecuteTransaction
 * later sends the trade. If a trade reply asks for risk confirmation, mShowRiskConfirmDlg is set,
 * so the next onExecuteTransaction resends the backed-up inputs through the risk-confirmed request
 * instead.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.data.FundEntrustData;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class FundDetailLayout extends BizBaseLayout
{

	/**
	 * Recreated on every initChildrenViews call, so paging state held inside it is lost whenever
	 * the type or layout changes.
	 */
	private TableListControl mTable;
	/**
	 * Row count sent with each holdings request. It starts at 50 on each rebuild, and
	 * setRequestNum lowers it to 10 or 25 once paging begins.
	 */
	private int mRequestNumber = 50;
	/**
	 * Drives which form is inflated, which fields are validated and which request
	 * onExecuteTransaction sends.
	 */
	private int mTransactionType;
	
	private String[] mHeader;
	/**
	 * Rows of the last holdings page, indexed as [row][column] in the same column order as
	 * mHeaderIds.
	 */
	private String[][] mData;
	private String[] mHeaderIds;
	private int[][] mColors;
	
	/**
	 * First row id of the page being requested, while mOldBeginID is the first row id of the page
	 * last applied. Comparing the two tells updateMyFundShareInfo whether to replace or append
	 * rows and which way to scroll.
	 */
	private int mNewBeginID = 0;
	private int mOldBeginID = 0;
	
	private LinearLayout mTopLayout;
	
	private Spinner mSpinnerRedeemMethod;
	private Spinner mSpinnerDividendMethod;
	private EditText mFundCode;
	private EditText mTradeAmount;
	private EditText mAvailabelAmount;
	private EditText mFundName;
	private EditText mFundCompany;
	private EditText mFundCodeIn;
	private EditText mFundNameIn;
	private EditText mFundStatue;
	private EditText mLastNetworth;
	
	
	private Button mBtnToConfirm;
	
	/**
	 * Spinner position is used directly as the redeem method id sent with the trade, so index 0
	 * and 1 are the ids for these two entries.
	 */
	private String[] mRedeemMethods = new String[] {"赎回取消", "赎回顺延"};
	private String[] mDividendMethods = new String[] {"现金分红", "红利再投"};
	/**
	 * Parallel to mDividendMethods: the selected spinner index picks the id sent with the dividend
	 * request, e.g. index 1 sends "4".
	 */
	private String[] mDividendMethodIDs = new String[] {"1", "4"};
	
	//记录参数
	private int mRedeemMethodId = 0;
	private int mDividendSelId = 0;
	private FundEntrustData mFundData;
	
	//当前用户需要二次确认
	private boolean mShowRiskConfirmDlg = false;
	
	//备份两个业务二次确认的用户输入
	private String[] mBackupAtoneParams = {"", "", ""};
	/**
	 * Slots are [out code, in code, share amount], filled when a transfer is first sent and reused
	 * if the server asks for risk confirmation.
	 */
	private String[] mBackupTransferParams = {"", "", ""};
	
	//便于外部调用，传入参数基金代码
	private String mCode;
	
	/**
	 * Only stores the type; no views exist until changeTransactionType or changeLayout is called.
	 */
	public FundDetailLayout(LinearLayout layoutRef, TradeBaseActivity context, int type) {
		
		super(layoutRef, context);
		mTransactionType = type;
		
	}
	
	public void changeTransactionType(int type) {
		mTransactionType = type;
		initChildrenViews();
		mContext.getTradeManager().requestFundShareInfo(mNewBeginID, mRequestNumber);
	}
	
	//某些界面快捷跳转到业务详情界面时，由外部函数传入基金代码
	public void changeTransactionType(int type, String code) {
		// mCode is applied to the code field only after the holdings reply arrives in
		// handleTransaction, since the field is not filled here.
		mTransactionType = type;
		mCode = code;
		initChildrenViews();
		mContext.getTradeManager().requestFundShareInfo(mNewBeginID, mRequestNumber);
	}
	
	/**
	 * The form must be built before the table, because the table's height and top offset subtract
	 * the form's height.
	 */
	private void initChildrenViews() {
		
		mLayoutRef.removeAllViews();
		mLayoutRef.setOrientation(LinearLayout.VERTICAL);
		
		changeTopLayout(mTransactionType);
		if (null != mTopLayout) {
			mLayoutRef.addView(mTopLayout);
		}
		
		// Resetting both begin ids to 0 makes the next holdings reply replace the table contents
		// rather than append.
		mRequestNumber = 50;
		mOldBeginID = 0;
		mNewBeginID = 0;
		mTable = new TableListControl(mContext);
		mTable.setHeaders(new String[] {"", "", ""});
		// Table height is the full screen minus the main menu background, title bar, flash view
		// and top form, so the form and table share the screen vertically.
		Rectangle rectTable = new Rectangle(0, 0, getCurrentLayoutWidth(), 
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - mContext.getFrameView().getTitleHeight()
				- mContext.getFrameView().getFlashViewHeight() - getTopLayoutHeight());
		mTable.setRectWithBounds(rectTable, LinearLayout.class);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + getTopLayoutHeight());
		mLayoutRef.addView(mTable);
		
	}

	/**
	 * Type 285 has no form, so it contributes no height.
	 */
	private int getTopLayoutHeight() {
		return null == mTopLayout ? 0 : mTopLayout.getHeight();
	}
	
	//281: 基金赎回, 282: 分红设置, 283: 基金转换, 285: 份额查询
	private void changeTopLayout(int type) {
		
		// Each branch replaces the shared field references, so fields from a previous form stay
		// pointing at detached views only until they are reassigned here.
		if (type == 281) {
			mTopLayout = (LinearLayout) mInflator.inflate(R.layout.transaction_fund_atone, null);
			mFundCode = (EditText) mTopLayout.findViewById(R.id.et_fundcode);
			mSpinnerRedeemMethod = (Spinner)mTopLayout.findViewById(R.id.spinner_fund_redeem);
			mTradeAmount = (EditText) mTopLayout.findViewById(R.id.et_trade_capital);
			mAvailabelAmount = (EditText)mTopLayout.findViewById(R.id.et_available_capital);
			mFundName = (EditText)mTopLayout.findViewById(R.id.et_fundname);
			mLastNetworth = (EditText)mTopLayout.findViewById(R.id.et_pre_networth);
			mFundStatue = (EditText)mTopLayout.findViewById(R.id.et_fundstatue);
			mBtnToConfirm = (Button) mTopLayout.findViewById(R.id.btn_confirm);
			
			mSpinnerRedeemMethod.setPrompt("请选择金额赎回类型");
			ArrayAdapter<String> adapterRedeem = new ArrayAdapter<String>(mContext,
					   android.R.layout.simple_spinner_item, mRedeemMethods);
			adapterRedeem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerRedeemMethod.setAdapter(adapterRedeem);
			mSpinnerRedeemMethod.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Stores the spinner position; it is also the redeem method id sent in
					// onExecuteTransaction.
					mRedeemMethodId = arg2;
				}
			
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
					
			});
		} else if (type == 282) {
			mTopLayout = (LinearLayout) mInflator.inflate(R.layout.transaction_fund_dividend, null);
			mFundName = (EditText)mTopLayout.findViewById(R.id.et_fundname);
			mFundCode = (EditText) mTopLayout.findViewById(R.id.et_fundcode);
			mSpinnerDividendMethod = (Spinner)mTopLayout.findViewById(R.id.spinner_fund_dividend);
			mBtnToConfirm = (Button) mTopLayout.findViewById(R.id.btn_confirm);
			
			mSpinnerDividendMethod.setPrompt("请选择分红方式类型");
			ArrayAdapter<String> adapterDividend = new ArrayAdapter<String>(mContext,
					   android.R.layout.simple_spinner_item, mDividendMethods);
			adapterDividend.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerDividendMethod.setAdapter(adapterDividend);
			mSpinnerDividendMethod.setVisibility(View.VISIBLE);
			mSpinnerDividendMethod.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					mDividendSelId = arg2;
				}
			
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
		} else if (mTransactionType == 283) {
			mTopLayout = (LinearLayout) mInflator.inflate(R.layout.transaction_fund_transfer, null);
			mFundName = (EditText)mTopLayout.findViewById(R.id.et_fundname_out);
			mFundCode = (EditText) mTopLayout.findViewById(R.id.et_fundcode_out);
			mFundNameIn = (EditText)mTopLayout.findViewById(R.id.et_fundname_in);
			mFundCodeIn = (EditText) mTopLayout.findViewById(R.id.et_fundcode_in);
			mFundCompany = (EditText)mTopLayout.findViewById(R.id.et_fund_company);
			mAvailabelAmount = (EditText)mTopLayout.findViewById(R.id.et_fund_totalshare);
			mTradeAmount = (EditText)mTopLayout.findViewById(R.id.et_fund_tradeshare);
			mBtnToConfirm = (Button) mTopLayout.findViewById(R.id.btn_confirm);
			
			// Capping input at six characters means the lookup below fires exactly when a full
			// code has been typed.
			mFundCodeIn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			mFundCodeIn.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){
					if(s.length() == 6){
						//2: 转入基金查询
						mContext.getTradeManager().requestSpecFundInfoByCode(s.toString(), 2);
					}else{
						mFundNameIn.setText("");
					}
				
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
				@Override
				public void afterTextChanged(Editable s){}
			});
		} else if (mTransactionType == 285) {
			// Share query shows only the table, so the confirm and code listeners below are
			// skipped.
			mTopLayout = null;
			
		}
				
		// Every non-null form has a confirm button and a code field, so both listeners are
		// attached for types 281, 282 and 283.
		if (null != mTopLayout) {
		
			mBtnToConfirm.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					peformConfirmAction();
				}
			});
		
			mFundCode.addTextChangedListener(new TextWatcher(){
				@Override
				public void afterTextChanged(Editable arg0) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// A complete code triggers a details lookup, and handleTransaction fills the
					// form from the reply.
					if(s.length() == 6){
						mContext.getTradeManager().requestSpecFundInfoByCode(s.toString());
					}else{
						// Any shorter code clears the fields derived from the previous fund, so
						// stale details are never shown next to a partly typed code.
						mFundName.setText("");
						if(mTransactionType == 281){
							mLastNetworth.setText("");
							mFundStatue.setText("");
							mTradeAmount.setText("");
							mAvailabelAmount.setText("");
						}else if(mTransactionType == 283){
							mFundCompany.setText("");
							mTradeAmount.setText("");
							mAvailabelAmount.setText("");
						}
					}
				}
			});
		
		}
		
	}

	/**
	 * Only opens the confirmation dialog; the trade itself is sent from onExecuteTransaction.
	 */
	protected void peformConfirmAction() {
		if (checkValidInput()) {
			//准备识别不需要二次风险确认的业务
			mShowRiskConfirmDlg = false;
			// The arguments passed to the dialog mirror what is about to be sent, e.g. dividend
			// shows code, name and the chosen method label.
			if (mTransactionType == 282) {
				new ConfirmDialog(mContext, mTransactionType, mFundCode.getText().toString(), 
						mFundName.getText().toString(), mDividendMethods[mDividendSelId]);	
			} else if (mTransactionType == 281) {
				new ConfirmDialog(mContext, mTransactionType, mFundCode.getText().toString(), 
						mFundName.getText().toString(), mTradeAmount.getText().toString(), mRedeemMethods[mRedeemMethodId]);
		
			} else if (mTransactionType == 283) {
				new ConfirmDialog(mContext, mTransactionType, mFundCode.getText().toString(), 
						mFundName.getText().toString(), mFundCodeIn.getText().toString(),
						mFundNameIn.getText().toString(), mTradeAmount.getText().toString());
			}
		}
		
	}
	
	/**
	 * Saves exactly what was sent so a later risk-confirmed resend uses the same values even after
	 * the form is cleared.
	 */
	private void backupAtoneParams(String fundCode, String tradeCapital, String atoneMethodId) {
		mBackupAtoneParams[0] = fundCode;
		mBackupAtoneParams[1] = tradeCapital;
		mBackupAtoneParams[2] = atoneMethodId;
	}
	
	private void backupTransferParams(String fundCodeOut, String fundCodeIn, String tradeFundShare) {
		mBackupTransferParams[0] = fundCodeOut;
		mBackupTransferParams[1] = fundCodeIn;
		mBackupTransferParams[2] = tradeFundShare;
	}

	/**
	 * For redeem and transfer, mShowRiskConfirmDlg picks between the first attempt, which also
	 * backs up the inputs, and the risk-confirmed resend of those backed-up inputs, which clears
	 * the flag.
	 */
	@Override
	public void onExecuteTransaction(){
		if (mTransactionType == 282) {
			mContext.getTradeManager().requestFundDividend
				(mFundCode.getText().toString(), mDividendMethodIDs[mDividendSelId]);
			mFundCode.setText("");
		} else if (mTransactionType == 281) {
			// First attempt: the inputs are read from the fields before the fields are cleared
			// below.
			if (!mShowRiskConfirmDlg) {
				mContext.getTradeManager().requestFundAtone(mFundCode.getText().toString(),
						mTradeAmount.getText().toString(), String.valueOf(mRedeemMethodId));
				backupAtoneParams(mFundCode.getText().toString(), mTradeAmount.getText().toString(), 
						String.valueOf(mRedeemMethodId));
			} else {
				// Resend path: the fields were already cleared after the first attempt, so only
				// the backup holds the values.
				mContext.getTradeManager().requestFundAtoneRiskConfirmed(
						mBackupAtoneParams[0], mBackupAtoneParams[1], mBackupAtoneParams[2]);	
				mShowRiskConfirmDlg = false;
				mFundCode.setText("");
			}
			mFundCode.setText("");
			mTradeAmount.setText("");
			
		} else if (mTransactionType == 283) {
			// Same two-phase flow as redeem, keyed on the same flag.
			if (!mShowRiskConfirmDlg) {
				mContext.getTradeManager().requestFundTransfer(mFundCode.getText().toString(),
						mFundCodeIn.getText().toString(), mTradeAmount.getText().toString());	
				backupTransferParams(mFundCode.getText().toString(),
						mFundCodeIn.getText().toString(), mTradeAmount.getText().toString());
			} else {
				mContext.getTradeManager().requestFundTransferRiskConfirmed(
						 mBackupTransferParams[0], mBackupTransferParams[1], mBackupTransferParams[2]);	
				mShowRiskConfirmDlg = false;
			}
			mFundCode.setText("");
			mFundCodeIn.setText("");
			mTradeAmount.setText("");
		}
	}
	
	/**
	 * Dividend needs only a six-digit code, redeem also needs a non-empty amount, and transfer
	 * needs a non-empty incoming code and amount; the first failing check shows its tip.
	 */
	private boolean checkValidInput() {
		boolean validParam = true;
		
		if(mFundCode.getText().toString().length() != 6){
			UiDisplayUtil.showTip("请输入6位证券代码。", mContext);
			validParam = false;
		}else{
			if(mTransactionType == 281){
				if(mTradeAmount.getText().toString().equals("")){
					UiDisplayUtil.showTip("请输入交易份额。", mContext);
					validParam = false;
				}
			}else if(mTransactionType == 283){
				if(mFundCodeIn.getText().toString().equals("")){
					UiDisplayUtil.showTip("请输入转入基金代码。", mContext);
					validParam = false;
				}else if(mTradeAmount.getText().toString().equals("")){
					UiDisplayUtil.showTip("请输入交易金额。", mContext);
					validParam = false;
				}
			}
		}
		
		return validParam;
	}
	
	/**
	 * Rebuilds the whole screen and refetches holdings from the start, since initChildrenViews
	 * resets the begin ids to 0.
	 */
	@Override
	public void changeLayout() {
		initChildrenViews();
		mContext.getTradeManager().requestFundShareInfo(mNewBeginID, mRequestNumber);
	}
	
	@Override
	public void updateView() {
		
		// Redraw only; data is pushed into the table elsewhere.
		if (mTable != null) {
			mTable.postInvalidate();
		}
	}
	
	@Override
	public void updateView (Rectangle rect, boolean configNoChanged) {
		
		// Width is capped at the screen width. When the given rectangle is narrower, the table is
		// shifted right by the tree menu width plus 2 to sit beside the menu.
		Rectangle rectTable = new Rectangle(0, 0, Math.min(Globe.fullScreenWidth, rect.getWidth()),
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - mContext.getFrameView().getTitleHeight()
				- mContext.getFrameView().getFlashViewHeight() - getTopLayoutHeight());
		mTable.setRectWithBounds(rectTable, LinearLayout.class);
		if (Globe.fullScreenWidth > rect.getWidth()) {
			mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);			
		} else {
			mTable.setBeginX(0);
		}
		//0: 追加数据, 1: 替换全部数据
		int dataAppendedType = (mTable.getData().size() > 0 ? 0 : 1);
		// An empty table gets a full replace and a populated one gets the cached page appended.
		mTable.setData(dataAppendedType, mData, mColors);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + getTopLayoutHeight());
		mTable.addLoadItem();
		mTable.postInvalidate();
		
	}
	
	/**
	 * Forwards touches so the table can scroll and trigger paging.
	 */
	@Override
	public void updateView (MotionEvent event) {
		if (null != mTable) {
			mTable.onTouch(event);
		}
	}

	/**
	 * Paging is driven by the table's own first and last row ids, and the reply comes back through
	 * handleTransaction.
	 */
	@Override
	public void onTurnPage(boolean isPrePage) {
		if(isPrePage){
			if (mNewBeginID > 0){
				setRequestNum();
				// Clamps the count so paging back never asks for rows before id 0, e.g. beginId 7
				// with 10 rows requests 7 rows from 0, while beginId 30 requests 10 rows from 20.
				mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
				mNewBeginID = (mTable.getBeginId() - mRequestNumber) > 0 ? (mTable.getBeginId() - mRequestNumber) : 0;
				mContext.getTradeManager().requestFundShareInfo(mNewBeginID, mRequestNumber);
			}
		}else{
			
			Vector<String[]> data = mTable.getData();
			if(data == null){
				return;
			}
			else{
				if(!mTable.hasMoreInfo()){
					return;
				}
				else{
					// Next page starts right after the last row held, e.g. endId 49 requests from
					// 50.
					mNewBeginID = mTable.getEndId()+1;
					setRequestNum();
					mContext.getTradeManager().requestFundShareInfo(mNewBeginID, mRequestNumber);
				}
			}
		}
	}
	
	/**
	 * Screen orientation 0 pages 10 rows and any other orientation pages 25.
	 */
	private void setRequestNum(){
		if (mContext.getScreen_orientation() == 0) {
			mRequestNumber = 10;
		} else {
			mRequestNumber = 25;
		}
	}
	
	@Override
	public void handleTransaction(Message msg) {
		// Message 11137 carries a TableRowItems page of holdings. A code passed through
		// changeTransactionType is applied only after this page arrives, so the code watcher then
		// triggers the details lookup.
		if (msg.what == 11137) {
			updateMyFundShareInfo(msg);
			if (null != mCode) {
				if (mCode.length() == 6) {
					mFundCode.setText(mCode);
					mCode = null;
				}
			}
		} else if (msg.what == 11917) {
			// Message 11917 carries a FundEntrustData for a code lookup; arg2 tells which code
			// field it answers.
			mFundData = (FundEntrustData)msg.obj;
			if (null == mFundData) {
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
			} else {
				// Tag 2 answers the transfer's incoming-code lookup. Any other tag fills the main
				// form and, for redeem and transfer, chains a holding-amount request for the same
				// code.
				switch (msg.arg2) {
				case 2:
					mFundNameIn.setText(mFundData.mFundName);
					break;
				default:
					mFundName.setText(mFundData.mFundName);
					if (mTransactionType == 281) {
						mLastNetworth.setText(mFundData.mLastNetworth);
						mFundStatue.setText(mFundData.mFundStatue);
						mContext.getTradeManager().requestSpecFundShareByCode(mFundCode.getText().toString());
					} else if (mTransactionType == 283) {
						mFundCompany.setText(mFundData.mCompanyName);
						mContext.getTradeManager().requestSpecFundShareByCode(mFundCode.getText().toString());
					}
					
					break;
				}
				
			}
			
		} else if (msg.what == 11907) {
			// Message 11907 carries a string shown as the available amount.
			mAvailabelAmount.setText((String)msg.obj);
		} else if (msg.what == 11901) {
			// For message 11901, a positive arg1 is success. Zero or negative means the server
			// wants risk confirmation, so the flag is set before the dialog opens and the next
			// execution resends the backup.
			if (msg.arg1 > 0) {
				UiDisplayUtil.showTip((String)msg.obj, mContext, true);
				mFundCode.setText("");
				mAvailabelAmount.setText("");
			} else {
				//后台需要二次风险确认
				mShowRiskConfirmDlg = true;
				new ConfirmDialog(mContext, 0, (String)msg.obj);	
			}
		} else if (msg.what == 11905) {
			// For message 11905, only a negative arg1 triggers risk confirmation; zero is handled
			// as success.
			if (msg.arg1 < 0) {
				mShowRiskConfirmDlg = true;
				new ConfirmDialog(mContext, 0, (String)msg.obj);	
			} else {
				UiDisplayUtil.showTip((String)msg.obj, mContext, true);
				mFundCode.setText("");
				mFundCodeIn.setText("");
				mAvailabelAmount.setText("");
				mTradeAmount.setText("");
			}
		}
	}

	/**
	 * Copies the page into fields that updateView and onTableListItemClick read later.
	 */
	private void updateMyFundShareInfo(Message msg) {
		TableRowItems rows = (TableRowItems)msg.obj;
		mHeader = rows.getHeader();
		mHeaderIds = rows.getHeaderIds();
		mData = rows.getContent();
		mColors = rows.getColors();
		
		mTable.setHeaders(mHeader);
		mTable.setAllLength(rows.getTotalLength());
		
		// A total length of 0 shows an empty-data tip, but the table is still laid out.
		if (rows.getTotalLength() == 0) {
			UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
		}
		
		Rectangle rectTable = new Rectangle(0, 0, getCurrentLayoutWidth(), 
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - mContext.getFrameView().getTitleHeight()
				- mContext.getFrameView().getFlashViewHeight() - getTopLayoutHeight());
		mTable.setRectWithBounds(rectTable, LinearLayout.class);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + getTopLayoutHeight());
		mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
		// Tells the table which begin id this page was requested with.
		mTable.setSendId(mNewBeginID);
		
		if (mData != null) {
			int dataType;
			// A changed begin id or an empty table replaces all rows (type 1); a repeat of the
			// same begin id appends (type 0).
			if (!(mNewBeginID == mOldBeginID) ||  mTable.getDataLength() <= 0) {
				dataType = 1;
			} else {
				dataType = 0;
			}
			
			mTable.setData(dataType, mData, mColors);
			mTable.setExtraImportantData(1, 
					TableListControl.IMPORTANT_NORMAL_DATA_KEYS, rows.getImportantData());
			mTable.forceSend(false);
			
			// After paging forward the view moves up one item, but only once at least 65 rows are
			// held; after paging back it moves down one item.
			if (!(mNewBeginID == mOldBeginID)) {
				if (mNewBeginID > mOldBeginID) {
					if (mTable.getDataLength() >= 65) {
						mTable.moveUpOneItem();
					}
				} else {
					mTable.moveDownOneItem();
				}
			}
			// Recorded only when content was present, so a page with null content leaves the
			// comparison base unchanged.
			mOldBeginID = mNewBeginID;
		}
	}

	//处理列表条目选择响应
	public void onTableListItemClick (int rowId, int colId) {
		
		// Ignores clicks before any holdings page with header ids has arrived.
		if (null == mData || mData.length <= 0 || null == mHeaderIds) {
			return;
		}
		
		String fundCode = "";
		int colIndex = -1;
		// Finds the column whose header id is "1090" and takes the row's code from it; if several
		// match, the last one wins. If none matches, the code stays empty.
		for (int i = 0; i < mHeaderIds.length; i++) {
			if (mHeaderIds[i].equals("1090")) {
				colIndex = i;
			}
		}
		if (colIndex >= 0) {
			fundCode = mData[rowId][colIndex];
		}
		// From the share query, a click switches to the redeem form preloaded with that code; on
		// other forms it just fills the code field, which fires the details lookup.
		if (mTransactionType == 285) {
			changeTransactionType(281, fundCode);
		} else {
			mFundCode.setText(fundCode);
		}
	}

}
