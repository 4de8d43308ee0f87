/*
 * Builds a trade screen that lists bank-transfer records, with optional start and end date fields,
 * bank and currency spinners, and a scrollable table. changeLayout inflates the form, wires the
 * controls and asks the trade manager for the client's banks. Replies come back through
 * handleTransaction: the bank-info reply fills the bank spinner and starts the first query, and
 * the record reply fills the table. onTurnPage moves mNewBeginID and the row count to fetch
 * further pages. Touching a date field opens dialog 9, and the chosen date returns through
 * onDateSet into whichever field mIsStartDateSet names.
 */
package com.melnero.gpad.trade.wrapper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.trade.n.data.TransferBankRecord;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Calendar;
import java.util.Vector;

public class TransferRecordLayout extends BizBaseLayout implements
		DatePickerDialog.OnDateSetListener {
	private TableLayout mTblTransferRecord;
	private TableRow mDateRow;
	private EditText mStartDate;
	private EditText mEndDate;
	private Button mBtnToInquire;
	private TableListControl mTable;
	private Spinner mSpinnerBankName;
	private Spinner mSpinnerCurrencyType;
	private TransferBankRecord mBankRecord;

	private String[] mBankNames;
	private String[] mCurrencyNames;
	private String[][] mData;
	private String[] mHeader;
	private int[][] mColors;
	/**
	 * Rows asked for per request: 50 at first, 35 for each new query from doRequestPacket, and 10
	 * or 25 while paging, as set by setRequestNum.
	 */
	private int mRequestNumber = 50;
	/**
	 * Begin id of the pending request; handleTransaction compares it with mOldBeginID to pick the
	 * setData mode and the scroll direction.
	 */
	private int mNewBeginID = 0;
	private int mOldBeginID = 0;
	/**
	 * Index into CURRENCY_TYPES, set from the spinner position or from TradeHelper.getCurrenceId;
	 * this relies on that id lining up with the spinner position.
	 */
	protected int mCurrencySel;
	private int mBankSel;
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	private String[] CURRENCY_TYPES = new String[] { "人民币", "美元", "港币", "所有币种" };
	/**
	 * Tells the date dialog, getTarget* and onDateSet which of the two fields they act on.
	 */
	boolean mIsStartDateSet = true;
	
	private boolean mInCommTradeMode = true;
	
	private DateSettingListener mDateChangedListener = new DateSettingListener();

	public TransferRecordLayout(LinearLayout linearLayout,
			TradeBaseActivity base) {
		super(linearLayout, base);
		// The three-argument constructor overwrites this value after chaining here.
		mInCommTradeMode = true;
	}
	
	public TransferRecordLayout(LinearLayout linearLayout,
			TradeBaseActivity base, boolean inCommTradeMode) {
		this(linearLayout, base);
		mInCommTradeMode = inCommTradeMode;
	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		mLayoutRef.setOrientation(LinearLayout.VERTICAL);
		mTblTransferRecord = (TableLayout) mInflator.inflate(
				R.layout.transaction_transfer_record, null);
		mLayoutRef.addView(mTblTransferRecord);
		// 初始化日期控件
		mDateRow = (TableRow) mTblTransferRecord.findViewById(R.id.tableRow_date);
		// 判断是否启用时间控件
		if(!TradeHelper.isTransferRecordDateVisiable()){
			mDateRow.setVisibility(View.GONE);
		}else{
			initDateSubcomponents();
		}

		mTable = new TableListControl(mContext);
		// Empty headers hold the columns until the record reply supplies real ones.
		mTable.setHeaders(new String[] { "", "", "" });
		// Table height is the screen height minus the menu background, title, flash view and form
		// heights; handleTransaction recomputes these bounds when records arrive.
		mTable.setRectWithBounds(new Rectangle(0, 0,
				getCurrentLayoutWidth(), Globe.fullScreenHeight
						- Globe.MainMenu_Bg_New.getHeight()
						- mContext.getFrameView().getTitleHeight()
						- mContext.getFrameView().getFlashViewHeight()
						- mTblTransferRecord.getHeight()), LinearLayout.class);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight()
				+ mTblTransferRecord.getHeight());
		mTable.setScroll(false);
		mLayoutRef.addView(mTable);

		mSpinnerBankName = (Spinner) mTblTransferRecord
				.findViewById(R.id.spinnerBankNames);
		mSpinnerCurrencyType = (Spinner) mTblTransferRecord
				.findViewById(R.id.spinnerCurrencyType);

		mBtnToInquire = (Button) mTblTransferRecord
				.findViewById(R.id.buttonToInquire);
		ArrayAdapter<String> moneyTypeAdapter = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_item, CURRENCY_TYPES);
		moneyTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerCurrencyType.setVisibility(Spinner.VISIBLE);
		mSpinnerCurrencyType.setAdapter(moneyTypeAdapter);

		mSpinnerBankName
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Choosing a bank also moves the currency spinner to that bank's currency,
						// since mCurrencyNames is read with the same index as the bank list.
						mBankSel = position;
						if (mCurrencyNames != null) {
							int currencyId = TradeHelper
									.getCurrenceId(mCurrencyNames[mBankSel]);
							mCurrencySel = currencyId;
							mSpinnerCurrencyType.setSelection(mCurrencySel);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						mBankSel = 0;
					}

				});
		mSpinnerCurrencyType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mCurrencySel = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						mCurrencySel = 0;
					}

				});

		mBtnToInquire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the selection fields at click time, so the query uses whatever the
				// spinners and dates currently show.
				doRequestPacket();
			}

		});
		
		// 获取银行信息
		mContext.getTradeManager().requestClientBanksInfo(mInCommTradeMode);

	}

	/**
	 * 发送查询请求
	 */
	private void doRequestPacket() {
		// Nothing is sent until the bank-info reply has set mBankRecord. Zeroing both begin ids
		// and emptying the table makes handleTransaction take the "equal ids or empty table"
		// branch, so the page replaces the table contents.
		if (mBankRecord != null) {
			mOldBeginID = 0;
			mNewBeginID = 0;
			mRequestNumber = 35;
			mTable.cleanUp();
			mTable.removeData();
			// 发送请求
			requestTransferRecord();
		}
	}
	
	/**
	 * 验证日期输入合理性（基本因素）
	 * 
	 * @return
	 */
	private boolean isValidDateInput(){
		// A hidden date row leaves the fields null, which counts as valid.
		if(mStartDate == null || mEndDate == null){
			return true;
		}
		
		String startDate = mStartDate.getText().toString();
		String endDate = mEndDate.getText().toString();
		// Both texts are eight-digit year-month-day strings of equal length, so string order
		// matches date order.
		if(startDate.compareTo(endDate)>0){
			UiDisplayUtil.showTip("起始日期不能大于结束日期，请重新选择日期。", mContext);
			return false;
		}
		
		return true;
	}

	@Override
	public void updateView() {
		mTable.postInvalidate();
	}

	@Override
	public void updateView(Rectangle rect, boolean bool) {
		mTable.setRectWithBounds(new Rectangle(0, 0, Math.min(
				Globe.fullScreenWidth, rect.getWidth()), Globe.fullScreenHeight
				- Globe.MainMenu_Bg_New.getHeight()
				- mContext.getFrameView().getTitleHeight()
				- mContext.getFrameView().getFlashViewHeight()
				- mTblTransferRecord.getHeight()), LinearLayout.class);
		if (Globe.fullScreenWidth > rect.getWidth()) {
			mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
		} else {
			mTable.setBeginX(0);
		}
		// The mode is 1 for an empty table and 0 otherwise, as in handleTransaction.
		int nAddHis = 1;
		if (mTable.getData().size() > 0) {
			nAddHis = 0;
		}
		mTable.setData(nAddHis, mData, mColors);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight()
				+ mTblTransferRecord.getHeight());
		mTable.addLoadItem();
		mTable.postInvalidate();
	}

	@Override
	public void updateView(MotionEvent event) {
		if (mTable != null) {
			mTable.onTouch(event);
		}
	}

	@Override
	public void onTurnPage(boolean isTurnUp) {
		if (isTurnUp) {
			// Paging up needs a page other than the first. Example: beginId 30 and 10 rows give
			// begin 20; beginId 5 caps the count at 5 and gives begin 0.
			if (mNewBeginID > 0 && mBankRecord != null) {
				setRequestNum();
				mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
				int nid = mTable.getBeginId() - mRequestNumber > 0 ? mTable
						.getBeginId() - mRequestNumber : 0;
				mNewBeginID = nid;
				requestTransferRecord();
			}
		} else {
			Vector<String[]> vec = mTable.getData();
			if (vec != null && mTable.hasMoreInfo() && mBankRecord != null) {
				// Paging down starts one past the last shown id, and only when the table reports
				// more rows.
				mNewBeginID = mTable.getEndId() + 1;
				setRequestNum();
				requestTransferRecord();
			}
		}
	}

	/**
	 * 发送查询请求
	 */
	protected void requestTransferRecord() {
		if(isValidDateInput()){
			// This is the same check that hid or showed the date row in changeLayout, so the date
			// fields are non-null whenever they are read here.
			if(TradeHelper.isTransferRecordDateVisiable()){
				mContext.getTradeManager().requestTransferRecordEx(
					mBankRecord.getBankIdByIndex(mBankSel),
					mStartDate.getText().toString(),
					mEndDate.getText().toString(), 
					mNewBeginID,
					mRequestNumber, 
					TradeHelper.getCurrenceId(CURRENCY_TYPES[mCurrencySel]), 
					true);				
			}else{
				mContext.getTradeManager().requestTransferRecord(
						mBankRecord.getBankIdByIndex(mBankSel), 
						mNewBeginID,
						mRequestNumber, 
						TradeHelper.getCurrenceId(CURRENCY_TYPES[mCurrencySel]), 
						true);
			}
		}
	}

	private void setRequestNum() {
		// Only orientation value 0 gets 10 rows; every other value gets 25.
		if (mContext.getScreen_orientation() == 0) {
			mRequestNumber = 10;
		} else {
			mRequestNumber = 25;
		}
	}

	// 封装日期控件的初始化行为，结束日期为当前日期。
	private void initDateSubcomponents() {
		// 获取控件
		mStartDate = (EditText) mDateRow.findViewById(R.id.et_start_date);
		mEndDate = (EditText) mDateRow.findViewById(R.id.et_end_date);

		// 添加相关监听器
		mStartDate.setOnTouchListener(mDateChangedListener);
		mEndDate.setOnTouchListener(mDateChangedListener);

		// 初始化控件值
		mStartDate.setText(TradeHelper.getBeginDate());
		mEndDate.setText(TradeHelper.getEndDate());
		// The start text is parsed as yyyyMMdd. The month is stored zero-based to match Calendar
		// and DatePicker, so "03" becomes 2.
		mStartYear = Integer
				.valueOf(mStartDate.getText().toString().substring(0, 4));
		mStartMonth = Integer.valueOf(
				mStartDate.getText().toString().substring(4, 6)).intValue() - 1;
		mStartDay = Integer
				.valueOf(mStartDate.getText().toString().substring(6, 8));
		Calendar c = Calendar.getInstance();
		// The end fields come from the current calendar, not from the text TradeHelper put into
		// mEndDate.
		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);
	}

	class DateSettingListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The field under the finger decides whether the dialog edits the start or the end
				// date.
				mIsStartDateSet = v == mStartDate;

				// 消除软件盘
				Activity activity = mContext;
				InputMethodManager inputMgr = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

				// 重新创建并显示日期对话框
				activity.removeDialog(9);
				activity.showDialog(9);

				// Consuming the up event keeps the field from getting the usual edit-text
				// handling.
				handled = true;
			}

			return handled;
		}
	}

	/**
	 * This layout itself receives the date picked in the dialog.
	 */
	public DatePickerDialog.OnDateSetListener getDateSetListener() {
		return this;
	}

	public int getTargetYear() {
		return mIsStartDateSet ? mStartYear : mEndYear;
	}

	public int getTargetMonth() {
		return mIsStartDateSet ? mStartMonth : mEndMonth;
	}

	public int getTargetDay() {
		return mIsStartDateSet ? mStartDay : mEndDay;
	}

	protected void updateDisplay() {
		int year;
		int month;
		int day;
		
		if (mIsStartDateSet) {
			year = mStartYear;
			month = mStartMonth;
			day = mStartDay;
		} else {
			year = mEndYear;
			month = mEndMonth;
			day = mEndDay;
		}
		
		// The month goes back to one-based and is padded with the day, so month index 0 and day 7
		// append "01" and "07" to the year.
		String date = year + "" + pad(month + 1) + "" + pad(day);
		if (mIsStartDateSet) {
			mStartDate.setText(date);
		} else {
			mEndDate.setText(date);
		}
	}

	private static String pad(int c) {
		// Pads one-digit values with a single leading zero.
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// Only the chosen field's numbers change; the new text is used on the next query or page
		// turn.
		if (mIsStartDateSet) {
			mStartYear = year;
			mStartMonth = monthOfYear;
			mStartDay = dayOfMonth;
		} else {
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
		}

		updateDisplay();
	}


	@Override
	public void handleTransaction(Message msg) {
		int nid = 1;
		// 银行信息
		if (msg.what == 11131) {
			mBankRecord = (TransferBankRecord) msg.obj;
			mBankNames = mBankRecord.getDisplayNames();
			mCurrencyNames = mBankRecord.getCurrencyNames();
			mSpinnerBankName.setPrompt("请选择银行名称");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mBankNames);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerBankName.setVisibility(Spinner.VISIBLE);
			mSpinnerBankName.setAdapter(adapter);
			if (mBankNames.length > 1) {
				mSpinnerBankName.setClickable(true);
			} else {
				mSpinnerBankName.setClickable(false);
			}
			if (mCurrencyNames != null) {
				mSpinnerCurrencyType.setSelection(TradeHelper
						.getCurrenceId(mCurrencyNames[0]));
			
			}

			if (mBankNames.length > 0) {
				// This runs after mBankRecord is set above, so doRequestPacket's null check
				// passes.
				doRequestPacket();
			}

		}
		// 转账记录明细
		if (msg.what == 11137) {
			TableRowItems detail = (TableRowItems) msg.obj;
			mHeader = detail.getHeader();
			mData = detail.getContent();
			mColors = detail.getColors();
			mTable.setHeaders(mHeader);
			mTable.setAllLength(detail.getTotalLength());
			if (detail.getTotalLength() == 0) {
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
			}

			mTable.setRectWithBounds(new Rectangle(0, 0, getCurrentLayoutWidth(),
					Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
							- mContext.getFrameView().getTitleHeight()
							- mContext.getFrameView().getFlashViewHeight()
							- mTblTransferRecord.getHeight()),
					LinearLayout.class);
			mTable.setBeginY(Globe.beginY
					+ mContext.getFrameView().getTitleHeight()
					+ mTblTransferRecord.getHeight());
			mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);

			// The table is told which begin id this page was requested with.
			mTable.setSendId(mNewBeginID);
			if (mData != null) {
				// Mode 1 is used when the page moved or the table is empty, and 0 is used for a
				// repeat of the same page; setData and setExtraImportantData both get this mode.
				if (mNewBeginID != mOldBeginID || mTable.getDataLength() <= 0) {
					nid = 1;
				} else {
					nid = 0;
				}
				mTable.setData(nid, mData, mColors);
				mTable.setExtraImportantData(nid, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, detail.getImportantData());
				mTable.forceSend(false);
				// Paging forward with at least 65 rows calls moveUpOneItem, and paging back calls
				// moveDownOneItem.
				if (mNewBeginID != mOldBeginID) {
					if (mNewBeginID > mOldBeginID) {
						if (mTable.getDataLength() >= 65) {
							mTable.moveUpOneItem();
						}
					} else {
						mTable.moveDownOneItem();
					}
				}
				// Recording the applied id makes a later reply for the same page count as a
				// repeat.
				mOldBeginID = mNewBeginID;
			}
			mTable.invalidate();
		}
	}

}
