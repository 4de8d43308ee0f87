/*
 * Drives a trade entry screen for transaction type codes 295 to 301. It builds an input panel
 * (account spinner, stock code, price, quantity, seat and order fields) beside a five-level quote
 * board, with a paged record table below. A six-character stock code triggers a quote request, and
 * handleTransaction dispatches replies by message code: the quote fills the board, name and price,
 * then asks for the maximum buyable or sellable amount, whose reply fills the available quantity.
 * The deal button validates input and opens a ConfirmDialog, and onExecuteTransaction sends the
 * order and clears the form. mTransactionType drives the derived mTranType, mBizType, labels and
 * field visibility, while the begin ids track table paging.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.ctrl.BuySellCommonBox;
import com.melnero.gpad.ctrl.PriceEditText;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.BuySellOrder;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.trade.n.data.ThreeTradeParam;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class ThreeEntrustLayout extends BizBaseLayout {
	private LinearLayout linearMidLayout;
	private Spinner mSpinnerAccount;
	private PriceEditText mTradePrice;
	private FrameLayout mBuySellBoardFrame;
	private EditText mTradeNum;
	private EditText mStkCode;
	private TextView mStkName;
	private TextView mAvailableNumTitle;
	private TextView mAvailableNum;
	private TextView mTradeNumTitle;
	private Button mBtnDeal;
	private TableListControl mTable;
	private BuySellCommonBox mMinWCtrlFiveLevel;
	private EditText mSeat, mOrder;

	private TextView mSeatTitle, mOrderTitle;

	/**
	 * Button labels indexed by mTransactionType minus 295 in updateNames, so only codes 295 to 300
	 * pick a label; other codes leave the button text unchanged.
	 */
	private static final String[] sBtnContent = new String[] { "意向买入", "意向卖出",
			"定价买入", "定价卖出", "确认买入", "确认卖出" };

	private String[] mHeader;
	private String[][] mData;
	private int[][] mColors;

	private int stockMarket;
	private int mStkType;
	private String[] mStkCodes;
	private String[][] locAccounts;
	private String mMarketId;
	private int mSyncTime;
	private BargainData mBargainData;

	/**
	 * Paging state: mNewBeginID is the begin id of the latest record request and mOldBeginID that
	 * of the last page applied, compared in handleTransaction to choose the table data mode and
	 * scrolling.
	 */
	private int mRequestNumber = 50;
	private int mNewBeginID = 0;
	private int mOldBeginID = 0;

	private int[] futureStaticData;

	private int mDecFloatPointLen;

	private int touchAction;

	private RelativeLayout mSubMidRelaLayout;
	private ScrollView scrollParentView;

	private int currentUseableWidth;

	protected String currentStockCode;
	protected int mAccountSel;
	private int mTransactionType = 0;
	private int mBizType = 0;
	private ThreeTradeParam mTradeParam;
	/**
	 * Set only when a clicked table row decodes to type 299 or 300 and the frame was switched; the
	 * next record reply consumes it to prefill seat, price, order and code.
	 */
	private boolean mValidParam = false;
	/**
	 * Stops the next quote reply from overwriting a price copied from a table row; that reply
	 * resets it, and so does clearData.
	 */
	private boolean mKeepTradePrice = false;

	/**
	 * Business mark string sent with record and amount requests; stays empty for any code outside
	 * 295 to 300, such as 301.
	 */
	private String mTranType = "";

	private Request reqAuto;

	public ThreeEntrustLayout(LinearLayout parentLayout,
			TradeBaseActivity context, int type) {
		super(parentLayout, context);
		this.mTransactionType = type;
		initResources();
		updateBizMark();
	}

	/**
	 * Maps each type code to a mark by fixed offset, for example 297 gives "66"; any other code
	 * leaves the empty string.
	 */
	private void updateBizMark() {
		mTranType = "";
		if (mTransactionType == 295) {
			mTranType = "64";
		} else if (mTransactionType == 296) {
			mTranType = "65";
		} else if (mTransactionType == 297) {
			mTranType = "66";
		} else if (mTransactionType == 298) {
			mTranType = "67";
		} else if (mTransactionType == 299) {
			mTranType = "68";
		} else if (mTransactionType == 300) {
			mTranType = "69";
		}
	}

	/**
	 * Dialog title for the current type; codes without a case, such as 301, give "---".
	 */
	private String getBizName() {

		String name = "---";
		switch (mTransactionType) {
		case 295:
			name = "意向买入";
			break;
		case 296:
			name = "意向卖出";
			break;
		case 297:
			name = "定价买入";
			break;
		case 298:
			name = "定价卖出";
			break;
		case 299:
			name = "成交确认买入";
			break;
		case 300:
			name = "成交确认卖出";
			break;
		default:
			break;
		}

		return name;
	}

	/**
	 * mBizType is the type minus 295, floored at 0, so 299 gives 4 and 301 gives 6; its parity
	 * later chooses a buyable versus sellable request. Types 299 and 300 show the seat and order
	 * fields, 301 hides the whole input panel, and every other code hides only seat and order.
	 */
	public void changeTransactionType(int type) {
		this.mTransactionType = type;
		updateBizMark();
		mBizType = Math.max(mTransactionType - 295, 0);

		if (mTransactionType == 299
				|| mTransactionType == 300) {
			showDealBargainFields(true);
			linearMidLayout.setVisibility(View.VISIBLE);
		} else if (mTransactionType == 301) {
			linearMidLayout.setVisibility(View.GONE);
		} else {
			showDealBargainFields(false);
			linearMidLayout.setVisibility(View.VISIBLE);
		}
		updateNames();
		updateComponentPositions(true);
		// Clearing the code fires the stock-code watcher, whose non-six-length branch already
		// calls clearData before the explicit call below.
		mStkCode.setText("");
		clearData();

		doInitRequestForTable();
	}

	/**
	 * Restarts paging from id 0 with a 35-row request and empties the table, so the reply is
	 * handled as a first page with equal old and new ids.
	 */
	private void doInitRequestForTable() {
		mOldBeginID = 0;
		mNewBeginID = 0;
		mRequestNumber = 35;

		mTable.removeData();

		mContext.getTradeManager().requestThreeTradeOrderRecord("", mTranType,
				mNewBeginID, mRequestNumber);
	}

	private void showDealBargainFields(boolean visiable) {
		if (visiable) {
			mOrderTitle.setVisibility(View.VISIBLE);
			mOrder.setVisibility(View.VISIBLE);
			mSeatTitle.setVisibility(View.VISIBLE);
			mSeat.setVisibility(View.VISIBLE);
		} else {
			mOrderTitle.setVisibility(View.GONE);
			mOrder.setVisibility(View.GONE);
			mSeatTitle.setVisibility(View.GONE);
			mSeat.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化资源
	 * */
	private void initResources() {

		// The stored rectangle uses the full dimen width and five quarters of the dimen height, so
		// a height of 200 gives 250; changeLayout reads it from Globe when sizing the quote board,
		// so this must run before it.
		int levelFiveHeight = Util.getDimenInt(mContext,
				R.dimen.minuteScreenFiveLevelHeight);
		int levelFiveWidth = Util.getDimenInt(mContext,
				R.dimen.minuteScreenFiveLevelWidth);

		Globe.recMinuteWordsFiveLevel = new Rectangle(0, 0, levelFiveWidth,
				levelFiveHeight * 5 / 4);
	}

	/**
	 * Rebuilds the view tree each time; removeAllViews first keeps old panels and tables from
	 * stacking up as extra children.
	 */
	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		linearMidLayout = (LinearLayout) mInflator.inflate(
				R.layout.transaction_three_bargain, null);

		LinearLayout.LayoutParams param;
		// Initial panel width is a quarter or a half of the screen by orientation;
		// updateComponentPositions later replaces it with two or three fifths.
		if (Util.getScreenOrient(mContext) == 0) {
			param = new LinearLayout.LayoutParams(Globe.fullScreenWidth / 4,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			param = new LinearLayout.LayoutParams(Globe.fullScreenWidth / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		mSubMidRelaLayout = (RelativeLayout) linearMidLayout
				.findViewById(R.id.bargain_left_layout);
		mSubMidRelaLayout.setLayoutParams(param);
		mSpinnerAccount = (Spinner) linearMidLayout
				.findViewById(R.id.spinner_stockholder_accounts);
		mSpinnerAccount
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						mAccountSel = arg2;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						mAccountSel = 0;
					}
				});
		mStkCode = (EditText) linearMidLayout
				.findViewById(R.id.entrust_et_stkcode);
		mStkName = (TextView) linearMidLayout
				.findViewById(R.id.entrust_tv_stkname);
		mTradePrice = (PriceEditText) linearMidLayout
				.findViewById(R.id.entrust_et_price);
		mAvailableNumTitle = (TextView) linearMidLayout
				.findViewById(R.id.entrust_tv_maxnum);
		mAvailableNum = (TextView) linearMidLayout
				.findViewById(R.id.entrust_tv_maxnum_value);
		mTradeNumTitle = (TextView) linearMidLayout
				.findViewById(R.id.entrust_tv_dealnum);
		mTradeNum = (EditText) linearMidLayout
				.findViewById(R.id.entrust_et_dealnum);
		mBtnDeal = (Button) linearMidLayout.findViewById(R.id.entrust_btn_deal);
		mSeatTitle = (TextView) linearMidLayout
				.findViewById(R.id.entrust_tv_seat); // 对方席位或意向金额
		mSeat = (EditText) linearMidLayout.findViewById(R.id.entrust_et_seat);
		mOrderTitle = (TextView) linearMidLayout
				.findViewById(R.id.entrust_tv_order);
		mOrder = (EditText) linearMidLayout.findViewById(R.id.entrust_et_order);

		mBuySellBoardFrame = (FrameLayout) linearMidLayout
				.findViewById(R.id.frame_container_bargain);

		mMinWCtrlFiveLevel = new BuySellCommonBox(mContext);
		// 设置MinuteWordsCtrl的大小，包括高度和宽度
		mMinWCtrlFiveLevel.setRectWithBounds(Globe.recMinuteWordsFiveLevel,
				LinearLayout.class);

		mMinWCtrlFiveLevel.setPriceListener(mTradePrice);

		// The quote board sits inside a ScrollView placed in the frame, and touch handling is
		// attached to the scroll view, not the board.
		scrollParentView = new ScrollView(mContext);
		FrameLayout.LayoutParams embededParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		scrollParentView.addView(mMinWCtrlFiveLevel, embededParam);

		scrollParentView.setOnTouchListener(new BuySellFiveLevelListener());

		mBuySellBoardFrame.addView(scrollParentView);

		mLayoutRef.addView(linearMidLayout);

		mTable = new TableListControl(mContext);
		mTable.setHeaders(new String[] { "", "", "" });

		// A freshly inflated panel has no laid-out height, so these bounds are provisional;
		// updateComponentPositions recomputes them with the measured panel height.
		mTable.setRectWithBounds(new Rectangle(0, 0, Globe.fullScreenWidth,
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
						- mContext.getFrameView().getTitleHeight()
						- mContext.getFrameView().getFlashViewHeight()
						- linearMidLayout.getHeight()), LinearLayout.class);
		mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight()
				+ linearMidLayout.getHeight());
		mTable.setScroll(false);
		mLayoutRef.addView(mTable);

		// The spinner shows column 1 of each account row, while column 0 is the id matched in
		// adjustCurrentStkHolderAccount; with no accounts it shows one empty entry.
		String[] accountTypes = { "" };
		locAccounts = TradeHelper.getStockHolderAccounts();
		if (locAccounts != null) {
			accountTypes = new String[locAccounts.length];
			for (int i = 0; i < locAccounts.length; i++) {
				accountTypes[i] = locAccounts[i][1];
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, accountTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAccount.setAdapter(adapter);
		// The filter caps the code at six characters. The watcher below requests a quote on
		// exactly six and clears the form on any other length, and programmatic setText calls pass
		// through it too.
		mStkCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		mStkCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 6) {
					currentStockCode = s.toString();
					mContext.getTradeManager().requestStockBuySellOrder(
							currentStockCode,true);
				} else {
					clearData();
				}

			}
		});
		mTradePrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mBtnDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performConfirmAction();
			}
		});

		// Applies the type-specific visibility and labels and issues the first record request;
		// positions are then recomputed with configNoChanged false.
		changeTransactionType(mTransactionType);
		updateComponentPositions(false);
	}

	/**
	 * Only opens the confirmation dialog; nothing is sent until onExecuteTransaction runs.
	 */
	protected void performConfirmAction() {
		if (this.checkValidInput()) {
			new ConfirmDialog(mContext, 3,
					getBizName(), mStkCode.getText().toString(), mStkName
							.getText().toString(), mTradePrice.getText()
							.toString(), mTradeNum.getText().toString(), "");
		}
	}

	/**
	 * Indexes locAccounts by mAccountSel, which relies on checkValidInput having rejected a null
	 * or empty account list. Clearing the code afterwards also runs clearData through the watcher.
	 */
	@Override
	public void onExecuteTransaction() {
		mContext.getTradeManager().requestThreeTradeBargain(
				mBizType,
				locAccounts[mAccountSel][0],
				locAccounts[mAccountSel][1],
				mStkCode.getText().toString(),
				mTradePrice.getText().toString(),
				mTradeNum.getText().toString(),
				mSeat.getText().toString(),
				mOrder.getText().toString()
				);
		
		mStkCode.setText("");
		this.clearData();
	}

	/**
	 * Checks run in a fixed order and only the first failing check shows its tip. Seat and order
	 * are required only for types 299 and 300.
	 */
	private boolean checkValidInput() {
		boolean isValid = true;

		if (locAccounts == null || locAccounts.length == 0) {
			UiDisplayUtil.showTip("未能取到合法的股东账号，无法完成交易。", mContext);
			isValid = false;
		} else if (mStkCode.getText().toString().length() != 6) {
			UiDisplayUtil.showTip("证券代码须为完整 6 位。", mContext);
			isValid = false;
		} else if (mTradePrice.getText().toString().trim().equals("")) {
			UiDisplayUtil.showTip("请填写证券交易价格。", mContext);
			isValid = false;
		} else if (mTradeNum.getText().toString().equals("")) {
			UiDisplayUtil.showTip("请填写证券交易数量。", mContext);
			isValid = false;
		} else if ((mTransactionType == 299 || mTransactionType == 300)
				&& (mSeat.getText().toString().equals("") || mOrder.getText()
						.toString().equals(""))) {
			UiDisplayUtil.showTip("对方席位和约定序号都需填写。", mContext);
			isValid = false;
		}

		return isValid;
	}

	@Override
	public void updateView(Rectangle rect, boolean configNoChanged) {
		this.updateComponentPositions(configNoChanged);
	}

	@Override
	public void updateView(MotionEvent event) {
		if (mTable != null) {
			mTable.onTouch(event);
		}
	}

	/**
	 * Type 301 hides the input panel, so the table starts directly below the title with no offset.
	 */
	private int getLayoutAboveTableHeight() {
		return mTransactionType == 301 ? 0 : mSubMidRelaLayout
				.getMeasuredHeight();
	}

	/**
	 * Usable width is the screen width minus the tree menu width when that menu is shown. In
	 * landscape the panel takes two fifths and the board that width less 20, so 1280 gives a 512
	 * panel and a 492 board; in portrait the board takes four fifths of the dimen width and the
	 * panel three fifths. The board height is always the panel height less 5.
	 */
	public void updateComponentPositions(boolean configNoChanged) {

		int i = Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
				- mContext.getFrameView().getTitleHeight()
				- mContext.getFrameView().getFlashViewHeight()
				- getLayoutAboveTableHeight() - 5; // 补上Table离MenuBar之前的间隔距离
		int tlineWidth = Globe.fullScreenWidth;
		if (mContext instanceof TradeMainMenuFrame
				&& ((TradeMainMenuFrame) mContext).isTreeMenuShown()) {
			tlineWidth -= Util
					.getDimenInt(mContext, R.dimen.tree_menu_width);
		}

		this.currentUseableWidth = tlineWidth;
		LinearLayout.LayoutParams oldParams;

		oldParams = (LinearLayout.LayoutParams) mSubMidRelaLayout
				.getLayoutParams();

		Rectangle rectBuySellBoard;
		if (Util.isScreenLand(mContext)) {
			oldParams.width = tlineWidth * 2 / 5;
			mSubMidRelaLayout.setLayoutParams(oldParams);

			rectBuySellBoard = mMinWCtrlFiveLevel.getMyRect();
			rectBuySellBoard.setWidth(tlineWidth * 2 / 5 - 20);
			rectBuySellBoard.setHeight(mSubMidRelaLayout.getHeight() - 5);

			mMinWCtrlFiveLevel.setRectWithBounds(rectBuySellBoard,
					FrameLayout.class);
			scrollParentView.setPadding(40, 0, 0, 0);

		} else {

			int levelFiveHeight = Util.getDimenInt(mContext,
					R.dimen.minuteScreenFiveLevelHeight);
			int levelFiveWidth = Util.getDimenInt(mContext,
					R.dimen.minuteScreenFiveLevelWidth);

			rectBuySellBoard = mMinWCtrlFiveLevel.getMyRect();
			rectBuySellBoard.setWidth(levelFiveWidth * 4 / 5);
			rectBuySellBoard.setHeight(mSubMidRelaLayout.getHeight() - 5);

			mMinWCtrlFiveLevel.setRectWithBounds(rectBuySellBoard,
					FrameLayout.class);

			oldParams.width = tlineWidth * 3 / 5;
			mSubMidRelaLayout.setLayoutParams(oldParams);
			scrollParentView.setPadding(20, 0, 0, 0);
		}

		mTable.setRectWithBounds(new Rectangle(0, 0, Math.min(
				Globe.fullScreenWidth, getCurrentLayoutWidth()),
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
						- mContext.getFrameView().getTitleHeight()
						- mContext.getFrameView().getFlashViewHeight()
						- getLayoutAboveTableHeight()), LinearLayout.class);

		// When the base class reports a layout width narrower than the screen, the table is
		// shifted right past the tree menu plus 2 pixels.
		if (Globe.fullScreenWidth > getCurrentLayoutWidth()) {
			mTable.setBeginX(Util
					.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
		} else {
			mTable.setBeginX(0);
		}

		// Re-feeds the cached page with mode 0 when the table already holds rows and mode 1 when
		// it is empty.
		int dataAppendedType;
		if (mTable.getData().size() > 0) {
			dataAppendedType = 0;
		} else {
			dataAppendedType = 1;
		}
		mTable.setData(dataAppendedType, mData, mColors);

		mTable.setBeginY(Globe.beginY
				+ mContext.getFrameView().getTitleHeight()
				+ getLayoutAboveTableHeight());
		mTable.addLoadItem();
		mTable.postInvalidate();
		updateView();
	}

	/**
	 * Leaves the stock code untouched, since callers clear that separately; resetting
	 * mKeepTradePrice lets a later quote reply refill the price again.
	 */
	protected void clearData() {
		mKeepTradePrice = false;
		mTradePrice.setText("");
		mAvailableNum.setText("");
		mTradeNum.setText("");
		mStkName.setText("");

		mSeat.setText("");
		mOrder.setText("");

		mMinWCtrlFiveLevel.cleanUp();
		mMinWCtrlFiveLevel.invalidate();
	}

	@Override
	public void onCancelTransaction() {
		// Cancelling clears only the quantity, so the code, price and other fields stay for
		// another attempt.
		mTradeNum.setText("");
	}

	/**
	 * Buy wording goes to 295, 297 and 299, and sell wording to every other code, including 301.
	 */
	private void updateNames() {
		String tmpStr = "";
		if (mTransactionType == 295
				|| mTransactionType == 297
				|| mTransactionType == 299) {
			tmpStr = "可买数量";
			mAvailableNumTitle.setText(tmpStr);
			tmpStr = "买入数量";
			mTradeNumTitle.setText(tmpStr);
		} else {
			tmpStr = "可卖数量";
			mAvailableNumTitle.setText(tmpStr);
			tmpStr = "卖出数量";
			mTradeNumTitle.setText(tmpStr);
		}
		int index = mTransactionType - 295;
		if (index >= 0 && index < sBtnContent.length) {
			mBtnDeal.setText(sBtnContent[index]);
		}
	}

	@Override
	public void updateView() {
		mTable.postInvalidate();
		if (mMinWCtrlFiveLevel != null) {
			mMinWCtrlFiveLevel.postInvalidate();
		}

	}

	/**
	 * Row parameters come from extra data column 0. Only decoded types 299 and 300 switch the
	 * frame, and the cast requires the context to be a TradeMainMenuFrame or it throws
	 * ClassCastException.
	 */
	public void onTableListItemClick(int selectIndex, int type) {
		if (selectIndex >= 0) {
			mValidParam = false;
			Vector<String> params = mTable.getExtraImportantDataByIndex(0);

			if (selectIndex < params.size()) {
				mTradeParam = ThreeTradeParam.decode(params.get(selectIndex));
				if (mTradeParam.mTradeBizType != 0) {
					// reset the current working frame for this
					// transition
					String subTitle = "";
					if (mTradeParam.mTradeBizType == 299) {
						subTitle = "成交确认买入";
					} else if (mTradeParam.mTradeBizType == 300) {
						subTitle = "成交确认卖出";
					}
					if (!subTitle.equals("")) {
						((TradeMainMenuFrame) mContext).loadThreeTrade(
								mTradeParam.mTradeBizType, subTitle);
						mValidParam = true;
					}
				}
			}

		}

	}

	/**
	 * Paging up runs only past the first page: the count is the orientation size capped by the
	 * table begin id, and the new begin is floored at 0. With a begin id of 60 and a count of 25,
	 * the request starts at 35; with 18, the count drops to 18 and it starts at 0. Paging down
	 * requests from the end id plus one, and only while the table reports more rows.
	 */
	@Override
	public void onTurnPage(boolean up) {
		if (up) {
			if (mNewBeginID > 0) {
				setRequestNum();
				mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
				mNewBeginID = (mTable.getBeginId() - mRequestNumber > 0 ? mTable
						.getBeginId() - mRequestNumber : 0);

				mContext.getTradeManager().requestThreeTradeOrderRecord("",
						mTranType, mNewBeginID, mRequestNumber);
			}
		} else {
			Vector<String[]> data = mTable.getData();
			if (data != null) {
				if (mTable.hasMoreInfo()) {
					mNewBeginID = (mTable.getEndId() + 1);
					setRequestNum();
					mContext.getTradeManager().requestThreeTradeOrderRecord("",
							mTranType, mNewBeginID, mRequestNumber);
				}
			}
		}
	}

	/**
	 * Screen orientation 0 gives 10 rows per page and any other gives 25.
	 */
	private void setRequestNum() {
		if (mContext.getScreen_orientation() == 0) {
			mRequestNumber = 10;
		} else {
			mRequestNumber = 25;
		}
	}

	/**
	 * 处理交易信息
	 * */
	@Override
	public void handleTransaction(Message message) {
		// Message 11103 carries the quote data. The latest price is copied into the price field
		// unless a table row price must be kept.
		if (message.what == 11103) {
			mBargainData = (BargainData) message.obj;
			BuySellOrder order = mBargainData.getBuySellOrderData();
			mStkName.setText(mBargainData.getStockName());
			mMinWCtrlFiveLevel.setData(order.getBuySellData(),
					order.getColors());
			mMinWCtrlFiveLevel
					.setCommFieldsColors(order.getCommFiledsColors());
			mMinWCtrlFiveLevel.setCommFileds(new String[] {
					order.getCurrentPrice(), order.getLastClosingPrice(),
					order.getHighestPrice(), order.getLowestPrice() });
			// 设置交易界面上的价格为当前的最新价（成交确认时保留约定价格）
			if (!mKeepTradePrice) {
				mTradePrice.setText(mBargainData.getBuySellOrderData()
						.getCurrentPrice());
			}
			mKeepTradePrice = false;

			// Parses the market id as an int, so a non-numeric id throws NumberFormatException; id
			// 0 yields the "SZ" prefix and any other id yields "SH".
			stockMarket = Integer.parseInt(mBargainData.getStockMarketId());
			stockMarket = (stockMarket == 0 ? 1 : 0);
			String marketStr = stockMarket == 1 ? "SZ" : "SH";

			Globe.stockCode = marketStr
					+ mStkCode.getText().toString();
			MyLog.LogI("Globe.stockCode " + Globe.stockCode + " in BargainLayout");

			String accountId = mBargainData.getAccountType();
			adjustCurrentStkHolderAccount(accountId);

			if (locAccounts != null && locAccounts.length > 0) {
				mMarketId = mBargainData.getStockMarketId();
				// Even mBizType values (types 295, 297 and 299) request the buyable amount at the
				// current price, and odd values request the sellable amount.
				if (mBizType % 2 == 0) {
					mContext.getTradeManager().requestMaxBuyableAmount(
							locAccounts[mAccountSel][0],
							locAccounts[mAccountSel][1],
							mStkCode.getText().toString(), mMarketId,
							mBargainData.getBuySellOrderData().getCurrentPrice(), true,mTranType);
				} else {
					mContext.getTradeManager().requestMaxSellableAmount(
							locAccounts[mAccountSel][1],
							mStkCode.getText().toString(), mTranType);
				}
			}
			updateView();
		} else if (message.what == 1111100) {
			// params[0] is the volume, params[1] an account id and params[2] a name, which is used
			// only when no name is shown yet.
			String[] params = (String[]) message.obj;
			String maxVolume = params[0];
			mAvailableNum.setText(maxVolume + " 股");
			if (params[1] != null) {
				adjustCurrentStkHolderAccount(params[1]);
			}
			if (params[2] != null) {
				String currStkName = mStkName.getText().toString();
				if (currStkName == null || currStkName.equals("")) {
					mStkName.setText(params[2]);
				}
			}
		} else if (message.what == 12073) {
			UiDisplayUtil.showTip((String) message.obj, mContext, true);
			// Clearing the code after the tip also clears the form through the watcher.
			mStkCode.setText("");
		} else if (message.what == 11137) {
			// Prefills a confirmation from the clicked row. Setting the code last triggers the
			// quote request, and mKeepTradePrice protects the copied price from that reply.
			if (mValidParam && mTradeParam != null) {
				mSeat.setText(mTradeParam.mSeatNum);
				mTradePrice.setText(mTradeParam.mTradePrice);
				mOrder.setText(mTradeParam.mOrderNum);
				mKeepTradePrice = true;
				mStkCode.setText(mTradeParam.mStkCode);
				mValidParam = false;
			}

			TableRowItems rows = (TableRowItems) message.obj;
			mHeader = rows.getHeader();

			mData = rows.getContent();
			mColors = rows.getColors();

			mTable.setHeaders(mHeader);
			mTable.setAllLength(rows.getTotalLength());
			if (rows.getTotalLength() == 0) {
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data),
						mContext);
			}
			mTable.setSendId(mNewBeginID);

			if (mData != null) {
				int type;
				// Mode 0 applies when the reply is for the same begin id and the table already has
				// rows; any new page or empty table uses mode 1.
				if (mNewBeginID == mOldBeginID && mTable.getDataLength() > 0) {
					type = 0;
				} else {
					type = 1;
				}
				mTable.setData(type, mData, mColors);
				mTable.setExtraImportantData(1,
						TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
						rows.getImportantData());
				mTable.forceSend(false);
				// After a page forward the view scrolls up one item only once the table holds 65
				// or more rows; any page backward scrolls down one item.
				if (mNewBeginID != mOldBeginID) {
					if (mNewBeginID > mOldBeginID) {
						if (mTable.getDataLength() >= 65) {
							mTable.moveUpOneItem();
						}
					} else {
						mTable.moveDownOneItem();
					}
				}
				mOldBeginID = mNewBeginID;
			}

			updateComponentPositions(true);
		}
	}

	/**
	 * Nothing changes when the current selection already matches; otherwise the first row whose
	 * column 0 equals the id is selected, and no match leaves the selection as it was.
	 */
	private void adjustCurrentStkHolderAccount(String accountId) {
		// 根据服务器提供的accountId来调整股东账号
		if (locAccounts != null && locAccounts.length > 0) {
			if (!accountId.equals(locAccounts[mAccountSel][0])) {
				for (int i = 0; i < locAccounts.length; i++) {
					if (accountId.equals(locAccounts[i][0])) {
						mSpinnerAccount.setSelection(i);
						mAccountSel = i;
						return;
					}
				}
			}
		}
	}

	/**
	 * Presses and releases inside the board's rectangle are forwarded to the board. Returning true
	 * for every event, moves included, keeps the ScrollView's own touch handling from running.
	 */
	class BuySellFiveLevelListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchAction = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (touchAction) {
			case MotionEvent.ACTION_DOWN:
				if (mMinWCtrlFiveLevel.getMyRect().contains(x, y)) {
					mMinWCtrlFiveLevel.onPointerPressed(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				if (mMinWCtrlFiveLevel.getMyRect().contains(x, y)) {
					mMinWCtrlFiveLevel.onPointerReleased(x, y);
				}
				break;
			default:
				break;
			}
			return true;
		}

	}
}
