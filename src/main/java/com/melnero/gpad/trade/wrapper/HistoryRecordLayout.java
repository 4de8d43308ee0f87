/*
 * Builds and drives a trade query screen inside a supplied LinearLayout: a top strip (a date
 * range, a single-code search, or the frame's shared switch table) stacked above a
 * TableListControl, all chosen by the current transaction type. changeLayout or
 * changeTransactionType rebuilds the views and then calls sendInitRequestPacket, which resets
 * paging and lets doRequestPacket pick the TradeManager request for that type. Replies come back
 * through handleTransaction, which loads headers, rows and per-row extra data into the table, and
 * onTurnPage moves the paging window and requests again. For cancellable types, an item click
 * decodes the row's extra data into shared fields and opens a ConfirmDialog; onExecuteTransaction
 * then sends the cancel, or reloads once a cancel result has set mOrderCancelled. Date fields are
 * edited through dialog 9, whose picks come back through onDateSet as yyyyMMdd text.
 */
package com.melnero.gpad.trade.wrapper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.CollateralCancellableParam;
import com.melnero.gpad.trade.n.data.ImportantData;
import com.melnero.gpad.trade.n.data.StkPurchasableInfo;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.trade.n.data.TradeFundEntrustInfo;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Calendar;
import java.util.Vector;

/**
 * 历史当日查询交易中的布局
 */
public class HistoryRecordLayout extends BizBaseLayout implements DatePickerDialog.OnDateSetListener {
	/**
	 * For type 2 this is the frame's shared switch table; for every other type it is freshly
	 * inflated. Its height is subtracted from the table's bounds and added to the table's top
	 * offset.
	 */
	private TableLayout topLayout;
	/**
	 * Replaced by a new instance on every initChildrenViews, so that method must run before
	 * requests, replies or paging touch the table.
	 */
	private TableListControl mTable;

	/**
	 * Header names, header ids, cell text and colors from the last table reply;
	 * updateView(Rectangle, boolean) feeds mData and mColors back into the table.
	 */
	private String[] mHeader;
	private String[] mHeaderIds;
	private String[][] mData;
	private int[][] mColors;
	/**
	 * Last reply's rows; the type 278 click path checks its important data before reading row
	 * codes.
	 */
	private TableRowItems rows;
	/**
	 * Same value that DateSettingListener passes to removeDialog and showDialog.
	 */
	public static final int DATE_DIALOG_ID = 9;
	
	/**
	 * Start and end hold yyyyMMdd text and stay null until initDateSubcomponents runs; while null,
	 * isValidDateInput skips the range check.
	 */
	private EditText mStartDate, mEndDate,mSingleCodeEdt;
	private Button mBtnToSearch, mSearchSingleBtn;
	private ImageView mClear;
	/**
	 * Chooses which date the picker edits; set on each touch-up by DateSettingListener.
	 */
	boolean mIsStartDateSet = true;

	/**
	 * Months are zero-based, as Calendar and DatePicker use them; updateDisplay adds one back when
	 * writing the text.
	 */
	private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth, mEndDay;

	private DateSettingListener mDateChangedListener;

	/**
	 * Selects the top strip, the request sent, the reply handling on clicks, and which cancel path
	 * runs.
	 */
	private int mTransactionType = 0;
	/** 每页的数量 */
	private int mRequestNumber = 50;
	/**
	 * mNewBeginID is the first row id of the page requested next, and mOldBeginID is that of the
	 * last page applied; handleTransaction compares them to pick the data append mode and the
	 * scroll step.
	 */
	private int mNewBeginID = 0;
	private int mOldBeginID = 0;
	/** 撤单 */
	private String[][] mCancellableParams = null;

	/**
	 * Index into CURRENCY_TYPES for types 328 and 329; this class only reads it, so it stays at
	 * the first label unless set from outside.
	 */
	protected int mCurrencySel;

	/**
	 * Labels turned into currency ids by TradeHelper.getCurrenceId when a type 328 or 329 request
	 * is built.
	 */
	private String[] CURRENCY_TYPES = { "人民币", "美元", "港币", "所有币种" };

	/**
	 * Switching type discards the current views and table, then loads the first page for the new
	 * type.
	 */
	@SuppressWarnings("deprecation")
	public void changeTransactionType(int tranType) {
		mTransactionType = tranType;
		initChildrenViews();
		sendInitRequestPacket();
	}

	/**
	 * Only stores the listener and type; no views exist until changeLayout or
	 * changeTransactionType runs.
	 */
	public HistoryRecordLayout(LinearLayout linearLayout, TradeBaseActivity context, int type) {
		super(linearLayout, context);
		mDateChangedListener = new DateSettingListener();
		mTransactionType = type;
	}

	/**
	 * Type 2 reuses the frame's switch table, which needs mContext to be a TradeMainMenuFrame.
	 * Types 371, 368, 354 and 355 get the single-code search layout. The rest get the date picker
	 * layout with its fields wired, even when the strip is then hidden, so date-based requests
	 * still read TradeHelper's default dates.
	 */
	private void changeTopLayout(int tranType) {
		if (tranType == 2) {
			topLayout = ((TradeMainMenuFrame) mContext).getTopSwtichTableLayout();
			topLayout.setVisibility(View.VISIBLE);
		} else {
			int resId = Util.getDatePickerLayoutResId();
			if (tranType == 371 || tranType == 368
					|| tranType == 354 || tranType == 355) {
				resId = R.layout.single_search_layout;
			}
			topLayout = (TableLayout) mInflator.inflate(resId, null);
			// 初始化上部分控件
			if (tranType == 371 || tranType == 368
					|| tranType == 354 || tranType == 355) {
				initSearchSingle();
			} else {
				initDateSubcomponents();
			}
			// Types listed here hide the strip; 384 and 385 hide it only when
			// TradeHelper.isNeedShowDate() is false, which matches doRequestPacket sending empty
			// dates in that case.
			if (tranType == 257 || tranType == 258 
					|| tranType == 276 || tranType == 278
					|| tranType == 289 || tranType == 290
					|| tranType == 310 || tranType == 317
					|| tranType == 318 || tranType == 316
					|| tranType == 311 || tranType == 312
					|| tranType == 319 || tranType == 320
					|| tranType == 336 || tranType == 324
					|| tranType == 369 || tranType == 370
					|| tranType == 337 || tranType == 402
					|| tranType == 404
					|| (tranType == 384 && !TradeHelper.isNeedShowDate()) 
					|| (tranType == 385 && !TradeHelper.isNeedShowDate())
					|| tranType == 256) {					
				topLayout.setVisibility(View.GONE);
			} else {
				topLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts from row 0 with a page of 35 and clears the table first, so the reply lands in an
	 * empty table; an invalid date range sends nothing and keeps the old rows.
	 */
	private void sendInitRequestPacket() {
		if (isValidDateInput()) {
			mOldBeginID = 0;
			mNewBeginID = 0;
			mRequestNumber = 35;
			mTable.removeData();
			doRequestPacket();
		}
	}

	/**
	 * Plain string comparison is enough because both fields hold fixed-width yyyyMMdd text, so
	 * digits compare year first, then month, then day.
	 */
	private boolean isValidDateInput() {
		String startDate, endDate;
		if (mStartDate != null && mEndDate != null) {
			startDate = mStartDate.getText().toString();
			endDate = mEndDate.getText().toString();
			if (startDate.compareTo(endDate) > 0) {
				UiDisplayUtil.showTip("起始日期不能大于结束日期，请重新选择日期。", mContext);
				return false;
			}
		}
		return true;
	}

	/**
	 * Re-checks dates because onTurnPage calls this directly. The switch and the if-chain cover
	 * separate type values, so each type sends at most one request, and a type found in neither
	 * sends nothing.
	 */
	private void doRequestPacket() {
		if (isValidDateInput()) {
			mFundOrderCancellable = false;

			switch (mTransactionType) {

			case 310:
				mContext.getTradeManager().requestFinSecuritiesDealList(mNewBeginID, mRequestNumber);
				break;
			case 311:
				mContext.getTradeManager().requestCurrentEntrustOfFinSecurities(mNewBeginID, mRequestNumber);
				break;
			case 312:
				mContext.getTradeManager().requestCurrentTransactionOfFinSecurities(mNewBeginID, mRequestNumber);
				break;
			case 313:
				mContext.getTradeManager().requestHistoryEntrust(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber);
				break;

			case 314:
				mContext.getTradeManager().requestHistoryTransaction(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber, false);
				break;
			case 315:
				mContext.getTradeManager().requestCashFlowInfo(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber, false);
				break;
			case 316:
				mContext.getTradeManager().requestCapitalBalance();
				break;
			case 317:
				mContext.getTradeManager().requestFinanceRecord(mNewBeginID, mRequestNumber);
				break;
			case 318:
				mContext.getTradeManager().requestSecuritiesRecord(mNewBeginID, mRequestNumber);
				break;
			case 319:
				mContext.getTradeManager().requestFinSecuritiesCapitalInfo();
				break;
			case 320:
				mContext.getTradeManager().requestFinSecuritiesStocksDetail(mNewBeginID, mRequestNumber);
				break;
			case 368:
				mContext.getTradeManager().requestAvailableGuaranteeRecord(mNewBeginID, mRequestNumber);
				break;
			case 369:
				mContext.getTradeManager().requestGuaranteeEntrust(false);
				break;
			case 370:
				// Types 370, 354 and 355 share one request with an empty code, differing only in
				// the 0, 1 or 2 passed after it.
				mContext.getTradeManager().requestFinSecuritiesAvailableStocksInfo("", 0, mNewBeginID, mRequestNumber);
				break;
			case 371:
				mContext.getTradeManager().requestAvailableSecuritiesRecord(mNewBeginID, mRequestNumber);
				break;
			case 384:
				if (TradeHelper.isNeedShowDate()) {
					mContext.getTradeManager().requestHistoryFinancing(mNewBeginID, mRequestNumber, mStartDate.getText().toString() + "", mEndDate.getText().toString() + "");
				} else {
					mContext.getTradeManager().requestHistoryFinancing(mNewBeginID, mRequestNumber, "", "");
				}
				break;
			case 385:
				if (TradeHelper.isNeedShowDate()) {
					mContext.getTradeManager().requestHistorySecuritiesLending(mStartDate.getText().toString() + "", mEndDate.getText().toString() + "");
				} else {
					mContext.getTradeManager().requestHistorySecuritiesLending("", "");
				}
				break;
			case 386:
				mContext.getTradeManager().requestDebtFlowLine(mStartDate.getText().toString(), mEndDate.getText().toString());
				break;
			}

			if (mTransactionType == 259) {
				mContext.getTradeManager().requestHistoryEntrust(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 260) {
				mContext.getTradeManager().requestHistoryTransaction(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber, true);
			} else if (mTransactionType == 257) {
				mContext.getTradeManager().requestCurrentEntrust(mNewBeginID, mRequestNumber, "");
			} else if (mTransactionType == 337) {
				mContext.getTradeManager().requestCurrentEntrust(mNewBeginID, mRequestNumber, "23");
			} else if (mTransactionType == 258) {
				mContext.getTradeManager().requestCurrentTransaction(mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 262) {
				mContext.getTradeManager().requestCashFlowInfo(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber, true);
			} else if (mTransactionType == 261) {
				mContext.getTradeManager().requestNewStocksInfo(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 352) {
				mContext.getTradeManager().requestWinningStocksInfo(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 256) {
				mContext.getTradeManager().requestNewStocksPlacementRightInfo();
			} else if (mTransactionType == 2) {
				mContext.getTradeManager().requestTradeDealList(mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 276) {
				mContext.getTradeManager().requestDailyCapitalTransfer(mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 277) {
				mContext.getTradeManager().requestHistoryCapitalTransfer(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 278) {
				mContext.getTradeManager().requestFundInfo(mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 286) {
				mContext.getTradeManager().requestFundHistoryEntrust(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber, "0");
			} else if (mTransactionType == 287) {
				mContext.getTradeManager().requestFundHistoryTransaction(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 289) {
				mContext.getTradeManager().requestFundAccountInfo(mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 290) {
				// Type 290 ignores the date fields and asks for the end date from TradeHelper as
				// both bounds, with "1" where type 286 passes "0".
				mContext.getTradeManager().requestFundHistoryEntrust(TradeHelper.getEndDate(), TradeHelper.getEndDate(), mNewBeginID, mRequestNumber, "1");
			} else if (mTransactionType == 354) {
				mContext.getTradeManager().requestFinSecuritiesAvailableStocksInfo("", 1, mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 355) {
				mContext.getTradeManager().requestFinSecuritiesAvailableStocksInfo("", 2, mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 336) {
				mContext.getTradeManager().requestNewStocksPurchasableInfo();
			} else if (mTransactionType == 324) {
				mContext.getTradeManager().requestAllCapitalMergeAccountsInfo();
			} else if (mTransactionType == 328) {
				// Turns the selected currency label into the id that the request carries.
				mContext.getTradeManager().requestDeliveryOrder(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber,
						TradeHelper.getCurrenceId(CURRENCY_TYPES[mCurrencySel]));
			} else if (mTransactionType == 329) {
				mContext.getTradeManager().requestCheckBill(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber,
						TradeHelper.getCurrenceId(CURRENCY_TYPES[mCurrencySel]));
			} else if (mTransactionType == 402) {
				mContext.getTradeManager().requestMoneyFundToday(false, mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 403) {
				mContext.getTradeManager().requestMoneyFundHistory(mStartDate.getText().toString(), mEndDate.getText().toString(), mNewBeginID, mRequestNumber);
			} else if (mTransactionType == 404) {
				mContext.getTradeManager().requestMoneyFundToday(true, mNewBeginID, mRequestNumber);
			}
		}
	}

	@Override
	public void changeLayout() {
		// Full rebuild followed by a first-page load, the same as changeTransactionType without
		// changing the type.
		initChildrenViews();
		sendInitRequestPacket();
	}

	/**
	 * Clears the host layout and stacks the top strip above a new table. The table height is the
	 * full screen minus the menu background, title, flash view and top strip heights.
	 */
	private void initChildrenViews() {
		mLayoutRef.removeAllViews();
		mLayoutRef.setOrientation(LinearLayout.VERTICAL);

		changeTopLayout(mTransactionType);
		mLayoutRef.addView(topLayout);

		mTable = new TableListControl(mContext);
		// Placeholder headers until the first reply supplies the real ones through setHeaders.
		mTable.setHeaders(new String[] { "", "", "" });

		mTable.setRectWithBounds(new Rectangle(0, 0, getCurrentLayoutWidth(), Globe.fullScreenHeight
				- Globe.MainMenu_Bg_New.getHeight() - mContext.getFrameView().getTitleHeight()
				- mContext.getFrameView().getFlashViewHeight() - topLayout.getHeight()), LinearLayout.class);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + topLayout.getHeight());
		mLayoutRef.addView(mTable);

		// Type 2 and the single-code types have no date fields in their strip, so only the other
		// types bind them here.
		if (mTransactionType != 2 && mTransactionType != 371
				&& mTransactionType != 368 && mTransactionType != 354
				&& mTransactionType != 355) {
			initDateSubcomponents();
		}
	}

	/**
	 * Fills start from TradeHelper.getBeginDate and end from getEndDate; type 286 starts at the
	 * end date, giving a one-day range. Start ints are parsed from the yyyyMMdd text, which needs
	 * at least 8 characters; characters 4 to 6 reading "03" give mStartMonth 2. End ints come from
	 * today's Calendar, not from the end text.
	 */
	private void initDateSubcomponents() {
		mStartDate = (EditText) topLayout.findViewById(R.id.et_start_date);
		mEndDate = (EditText) topLayout.findViewById(R.id.et_end_date);

		mBtnToSearch = (Button) topLayout.findViewById(R.id.btn_search);
		mBtnToSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendInitRequestPacket();
			}
		});

		mStartDate.setOnTouchListener(mDateChangedListener);
		mEndDate.setOnTouchListener(mDateChangedListener);

		mStartDate.setText(TradeHelper.getBeginDate());
		if (mTransactionType == 286) {
			mStartDate.setText(TradeHelper.getEndDate());
		}
		mEndDate.setText(TradeHelper.getEndDate());

		mStartYear = Integer.valueOf(mStartDate.getText().toString().substring(0, 4));
		mStartMonth = Integer.valueOf(mStartDate.getText().toString().substring(4, 6)) - 1;
		mStartDay = Integer.valueOf(mStartDate.getText().toString().substring(6, 8));
		Calendar c = Calendar.getInstance();
		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Caps the code at 6 characters. The clear icon only empties the field. Search sends the code
	 * with the current paging for 368 and 371, but always begin 0 and count 1 for 354 and 355; any
	 * other type sends nothing yet still clears the table.
	 */
	private void initSearchSingle(){
		mSingleCodeEdt = (EditText) topLayout.findViewById(R.id.et_single_code);
		mSingleCodeEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		mSearchSingleBtn = (Button) topLayout.findViewById(R.id.btn_search);
		mClear = (ImageView) topLayout.findViewById(R.id.delete_img);
		mClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSingleCodeEdt.setText("");
			}
		});
		mSearchSingleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String code = mSingleCodeEdt.getText().toString()+"";
				switch (mTransactionType) {
				case 368:
					mContext.getTradeManager().requestAvailableGuaranteeRecord(
							mNewBeginID, mRequestNumber, code);
					break;
				case 371:
					mContext.getTradeManager()
							.requestAvailableSecuritiesRecord(mNewBeginID,
									mRequestNumber, code);
					break;
				case 354:
					mContext.getTradeManager()
							.requestFinSecuritiesAvailableStocksInfo(code, 1, 0,
									1);
					break;
				case 355:
					mContext.getTradeManager()
							.requestFinSecuritiesAvailableStocksInfo(code, 2, 0,
									1);
					break;
				}
				// Cleared after sending, so the rows from the reply handled later in
				// handleTransaction fill an empty table.
				mTable.removeData();
			}
		});
	}

	@Override
	public void updateView() {
		mTable.postInvalidate();
	}

	@Override
	public void updateView(Rectangle rect, final boolean configNoChanged) {
		mTable.setRectWithBounds(new Rectangle(0, 0, Math.min(Globe.fullScreenWidth, rect.getWidth()),
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - mContext.getFrameView().getTitleHeight()
						- mContext.getFrameView().getFlashViewHeight() - topLayout.getHeight()), LinearLayout.class);

		if (Globe.fullScreenWidth > rect.getWidth()) {
			mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
		} else {
			mTable.setBeginX(0);
		}

		int dataAppendedType;
		if (mTable.getData().size() > 0) {
			dataAppendedType = 0;
		} else {
			dataAppendedType = 1;
		}
		mTable.setData(dataAppendedType, mData, mColors);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + topLayout.getHeight());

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
	public void onTurnPage(boolean up) {
		if (up) {
			if (mNewBeginID > 0) {
				if (mContext.getScreen_orientation() == 0) {
					mRequestNumber = 10;
				} else {
					mRequestNumber = 25;
				}
				mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
				mNewBeginID = mTable.getBeginId() - mRequestNumber > 0 ? (mTable.getBeginId() - mRequestNumber) : 0;
				doRequestPacket();

			}
		} else {
			if (mTable.getData() != null && mTable.hasMoreInfo()) {
				mNewBeginID = mTable.getEndId() + 1;
				if (mContext.getScreen_orientation() == 0) {
					mRequestNumber = 10;
				} else {
					mRequestNumber = 25;
				}
				doRequestPacket();
			}
		}
		MyLog.LogI("HistoryRecordLayout", "NewBeginID " + mNewBeginID + " mOldBeginID" + mOldBeginID);
	}

	@Override
	public void handleTransaction(Message message) {
		if (message.what == 11137) {
			rows = null;
			if (message.arg1 == 11133) {
				rows = (TableRowItems) message.obj;
			}else if(message.arg1 == 11917){
				TradeFundEntrustInfo fundEndtrustInfo = (TradeFundEntrustInfo)message.obj;
				rows = fundEndtrustInfo.getTableItems();
			}else if(message.arg1 == 11909){
				rows = (TableRowItems) message.obj;
			}else{
				rows = (TableRowItems) message.obj;
			}
			mHeader = rows.getHeader();
			mHeaderIds = rows.getHeaderIds();
			mData = rows.getContent();
			mColors = rows.getColors();
			mTable.setHeaders(mHeader);
			mTable.setAllLength(rows.getTotalLength());
			// A zero total still sets headers and layout below; only the tip is added.
			if (rows.getTotalLength() == 0) {
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
			}

			mTable.setRectWithBounds(
					new Rectangle(0, 0, getCurrentLayoutWidth(), Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
							- mContext.getFrameView().getTitleHeight() - mContext.getFrameView().getFlashViewHeight() - topLayout.getHeight()),
					LinearLayout.class);
			mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + topLayout.getHeight());
			// Always offset by the tree menu width here, unlike the width check in
			// updateView(Rectangle, boolean).
			mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
			mTable.setSendId(mNewBeginID);
			if (mData != null) {
				int dataAppendedType;
				// Same begin id with rows already present gives mode 0, otherwise mode 1. After a
				// first load mOldBeginID is 0; paging down sets mNewBeginID to 35, so the reply
				// uses mode 1, and with at least 65 rows the table also moves up one item.
				if (mNewBeginID == mOldBeginID && mTable.getDataLength() > 0) {
					// 刷新
					dataAppendedType = 0;
				} else {
					// 后翻或前翻
					dataAppendedType = 1;
				}

				mTable.setData(dataAppendedType, mData, mColors);
				mTable.setExtraImportantData(dataAppendedType, TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
						rows.getImportantData());
				mTable.forceSend(false);

				// Forward pages move the view up one item only once the table holds 65 or more
				// rows; backward pages always move it down one item.
				if (mNewBeginID != mOldBeginID) {
					if (mNewBeginID > mOldBeginID) {
						if (mTable.getDataLength() >= 65) {

							mTable.moveUpOneItem();
						}
					} else {
						mTable.moveDownOneItem();
					}
				}
				// Remembered only when the reply had data, so an empty reply leaves the next
				// comparison against the older page.
				mOldBeginID = mNewBeginID;
			}

			mTable.invalidate();
		} else if (message.what == 11115 || message.what == 11903 || message.what == 12137 || message.what == 12349) {
			mOrderCancelled = true;
			confirmOrderCancelledResult((String) message.obj);
		}else if(message.what == 12183){
			String msg = (String)message.obj;
			UiDisplayUtil.showTip(msg, mContext, true);
			resetTableControl();
			mContext.getTradeManager().requestGuaranteeEntrust(false);
		}
		// Repaints for every message, including codes this method ignores.
		mTable.invalidate();
	}
	
	private void confirmOrderCancelledResult(String response) {
		new ConfirmDialog(mContext, 1, response);
	}

	/**
	 * Each cancellable type stores the selected index and clears mOrderCancelled before opening
	 * its dialog, so onExecuteTransaction will cancel rather than reload. Types 2 and 310 decode
	 * the row's column 0 extra data into data, and "0" in field 2 shows the buy label while any
	 * other value shows sell. Type 290 decodes nothing here; sendToCancelFundOrder does it later.
	 * Type 369 skips rows with an empty transaction id.
	 */
	public void onTableListItemClick(int selectIndex, int type) {
		if (mTransactionType == 2 || mTransactionType == 310) {
			Vector<String> importantData = mTable.getExtraImportantDataByIndex(0);
			if (selectIndex < importantData.size()) {
				data = ImportantData.decode(importantData.get(selectIndex));
				String operation = data[2].equals("0") ? "买入" : "卖出";
				mCurrentSelOrderIndex = selectIndex;
				mOrderCancelled = false;
				new ConfirmDialog(mContext, mTransactionType, operation, data[0], data[1], data[3]);
			}
		} else if (mTransactionType == 290) {
			mCurrentSelOrderIndex = selectIndex;
			mOrderCancelled = false;
			new ConfirmDialog(mContext, 1, "确认进行基金撤单？");
		} else if (mTransactionType == 369) {
			if (selectIndex >= 0) {
				// 撤单参数
				Vector<String> cancalData = mTable
						.getExtraImportantDataByIndex(0);
				if (selectIndex < cancalData.size()) {
					mCollateralParam = CollateralCancellableParam.decode(cancalData.get(selectIndex));
					if (!mCollateralParam.transactionId.equals("")) {
						mCurrentSelOrderIndex = selectIndex;
						mOrderCancelled = false;
						new ConfirmDialog(mContext, mTransactionType, mCollateralParam.transactionName, mCollateralParam.stkCode,
								mCollateralParam.stkName, mCollateralParam.transactionId);
					}
				}
			}
		} else if (mTransactionType == 278) {
			// Type 278 needs the columns with header ids 1338 and 1090 to exist. The row's extra
			// data columns 0 and 1 give a two-character flag and a code: "10" opens entrust type
			// 280, "01" opens 279, and any other flag or a "--" code does nothing.
			if (mData != null && mData.length > 0) {
				if (mHeaderIds != null) {
					int flag = -1;
					int indexOfFlag = -1;
					int indexOfFundCode = -1;
					for (int i = 0; i < mHeaderIds.length; i++) {
						if (mHeaderIds[i].equals("1338")) {
							indexOfFlag = i;
						}
						if (mHeaderIds[i].equals("1090")) {
							indexOfFundCode = i;
						}
					}
					if (indexOfFlag < 0 || indexOfFundCode < 0) {
						return;
					}
					if (selectIndex < 0) {
						return;
					}
					String entrustFlag = "";
					String fundCode = "";
					Vector<String> marks = mTable.getExtraImportantDataByIndex(0);
					Vector<String> codes = mTable.getExtraImportantDataByIndex(1);
					if (rows != null && rows.getImportantData() != null) {
						if (selectIndex < marks.size() && selectIndex < codes.size()) {
							entrustFlag = marks.get(selectIndex);
							fundCode = codes.get(selectIndex);
						} else {
							return;
						}
					}
					if (entrustFlag != null && entrustFlag.length() == 2) {
						if (entrustFlag.charAt(0) == '1' && entrustFlag.charAt(1) == '0') {
							flag = 1;
						} else if (entrustFlag.charAt(0) == '0' && entrustFlag.charAt(1) == '1') {
							flag = 0;
						}
					}
					if (flag < 0) {
						return;
					}
					if (fundCode.equals("--")) {
						return;
					}
					int type1 = flag == 0 ? 279 : 280;
					((TradeMainMenuFrame) mContext).loadFundEntrust(type1, fundCode);
				}
			}
		} else if (mTransactionType == 336) {
			// Type 336 builds the purchase info from table columns 1, 0, 2 and 6, so rows with 6
			// or fewer columns are ignored.
			Vector<String[]> mVector = mTable.getData();
			String []paramsData = null;
			if(mVector != null && mVector.get(selectIndex) != null){
				paramsData = mVector.get(selectIndex);
			}
			if (paramsData != null) {
				if (paramsData.length > 6) {
					((TradeMainMenuFrame) mContext).loadToPurchaseNewStock(new StkPurchasableInfo(paramsData[1], paramsData[0], paramsData[2], paramsData[6]));
				}
			}
		} else if (mTransactionType == 404) {
			// Type 404 decodes like types 2 and 310 but shows fields 0, 1 and 2 without a buy or
			// sell label.
			Vector<String> importantData = mTable.getExtraImportantDataByIndex(0);
			if (selectIndex < importantData.size()) {
				data = ImportantData.decode(importantData.get(selectIndex));
				mCurrentSelOrderIndex = selectIndex;
				mOrderCancelled = false;
				new ConfirmDialog(mContext, mTransactionType, data[0], data[1], data[2]);
			}
		}
	}
	
	/**
	 * Shared between the click handler and the cancel senders: sendToCancelOrder reads the array
	 * the last click decoded, while sendToCancelFundOrder overwrites it with a fresh decode.
	 */
	private String[] data;
	/**
	 * Nothing is sent while no row has been selected (index below 0). Types 2 and 310 send fields
	 * 0 to 6 with a null last field replaced by ""; type 404 sends fields 0, 2, 3, 4 and 5 and
	 * skips field 1.
	 */
	protected void sendToCancelOrder() {
		int selectIndex = mCurrentSelOrderIndex;
		if (selectIndex >= 0) {
			if (mTransactionType == 2) {
				if (data[6] == null) {
					data[6] = "";
				}
				mContext.getTradeManager().requestCancelOrder(data[0], data[1], data[2], data[3], data[4], data[5], data[6]);
			} else if (mTransactionType == 310) {
				if (data[6] == null) {
					data[6] = "";
				}
				mContext.getTradeManager().requestCancelOrderOfFinSecurities(data[0], data[1], data[2], data[3], data[4], data[5], data[6]);
			} else if (mTransactionType == 404) {
				if (data[5] == null) {
					data[5] = "";
				}
				mContext.getTradeManager().requestMoneyEntrustCancelOrder(data[0], data[2], data[3], data[4], data[5]);
			}
		}
	}

	/**
	 * Decodes the selected row at send time, since the type 290 click only stores the index; a
	 * null field 3 is sent as "".
	 */
	private void sendToCancelFundOrder() {
		int selectIndex = mCurrentSelOrderIndex;
		Vector<String> importantData = mTable.getExtraImportantDataByIndex(0);
		if (selectIndex < importantData.size()) {
			data = ImportantData.decode(importantData.get(selectIndex));
			if (data[3] == null)
				data[3] = "";
			mContext.getTradeManager().requestFundCancelOrder(data[0], data[1], data[2], data[3]);
		}
	}

	/**
	 * Sends nothing until a type 369 click has decoded a collateral entry.
	 */
	private void sendToCancelGuaranteeOrder() {
		if (mCollateralParam != null) {
			mContext.getTradeManager().requestGuaranteeCancelOrder(mCollateralParam.accountType,
					mCollateralParam.stkHolderAccount, mCollateralParam.transactionId, mCollateralParam.stkCode,
					mCollateralParam.stkName, mCollateralParam.str1800);
		}
	}

	/**
	 * Stays -1 until an item click picks a row.
	 */
	private int mCurrentSelOrderIndex = -1;
	/** 是否可以撤单 */
	private boolean mFundOrderCancellable = false;
	/** 是否已撤单 */
	private boolean mOrderCancelled = false;
	/** 当前交易的担保品委托项 */
	private CollateralCancellableParam mCollateralParam;

	@Override
	public void onManualRefresh() {
		sendInitRequestPacket();
	}

	@Override
	public void onExecuteTransaction() {
		// 撤单
		if ((mTransactionType == 2 
				|| mTransactionType == 310
				|| mTransactionType == 404)) {
			if (!mOrderCancelled) {
				sendToCancelOrder();
			} else {
				sendInitRequestPacket();
			}
		} else if (mTransactionType == 290) {
			if (!mOrderCancelled) {
				sendToCancelFundOrder();
			} else {
				sendInitRequestPacket();
			}
		} else if (mTransactionType == 369) {
			if (!mOrderCancelled) {
				sendToCancelGuaranteeOrder();
			} else {
				sendInitRequestPacket();
			}
		}
	}

	/**
	 * Lets the host attach this object to the date dialog it builds.
	 */
	public DatePickerDialog.OnDateSetListener getDateSetListener() {
		return this;
	}

	/**
	 * These getters give the picker's initial year, month and day, taken from whichever date
	 * mIsStartDateSet selects.
	 */
	public int getTargetYear() {
		return mIsStartDateSet ? mStartYear : mEndYear;
	}

	public int getTargetMonth() {
		return mIsStartDateSet ? mStartMonth : mEndMonth;
	}

	public int getTargetDay() {
		return mIsStartDateSet ? mStartDay : mEndDay;
	}

	/**
	 * Writes the chosen date back as yyyyMMdd text; zero-based month 2 and day 5 produce "0305"
	 * after the year.
	 */
	protected void updateDisplay() {

		int year, month, day;
		if (mIsStartDateSet) {
			year = mStartYear;
			month = mStartMonth;
			day = mStartDay;
		} else {
			year = mEndYear;
			month = mEndMonth;
			day = mEndDay;
		}

		String time = "" + year + pad(month + 1) + pad(day);
		if (mIsStartDateSet) {
			mStartDate.setText(time);
		} else {
			mEndDate.setText(time);
		}
	}

	/**
	 * Pads one-digit values to two characters: 9 gives "09", 12 stays "12".
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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

	/**
	 * Resets paging the same way as sendInitRequestPacket and scrolls the table back, but sends no
	 * request itself.
	 */
	public void resetTableControl() {
		if (mTable != null) {
			mOldBeginID = 0;
			mNewBeginID = 0;
			mRequestNumber = 35;
			mTable.revertYPosition();
			mTable.removeData();
		}
	}

	/**
	 * On touch-up it records which date field was touched and hides the soft keyboard. It then
	 * removes dialog 9 before showing it, so the Activity builds it again and reads the current
	 * target date. Only the up event is consumed; other events return false and reach the
	 * EditText.
	 */
	class DateSettingListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mIsStartDateSet = (v == mStartDate);
				Activity currentContext = ((Activity) mContext);
				InputMethodManager imm = (InputMethodManager) currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				currentContext.removeDialog(9);
				currentContext.showDialog(9);
				result = true;

			}
			return result;
		}

	}
}
