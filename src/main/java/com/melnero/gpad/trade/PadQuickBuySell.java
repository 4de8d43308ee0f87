/*
 * Runs a compact trading screen with three modes kept in mBizType: 0 buys, 1 sells and 2 lists
 * orders that can be cancelled. init builds the views, reads the mode, stock code and price from
 * the launching intent, and wires the listeners. Typing a full six-digit code asks the trade
 * manager for a quote. The replies come back through processMessage, which fills the name, price
 * limits, default price and maximum quantity. The submit button checks the input and opens a
 * confirm dialog, and onConfirmDialogOk then sends the order or the cancel request; in mode 2 the
 * content frame holds a paged TableListControl instead of the order form, tracked by mNewBeginID
 * and mOldBeginID.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.ctrl.PriceEditText;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.ImportantData;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Acts as its own table listener, so row clicks and page turns in mTable come back to
 * onTableListItemClick and onTableListTurnPage.
 */
public class PadQuickBuySell extends TradeBaseActivity implements OnTableListControlListener {


	private ImageButton mBtnToExit;
	private Button mBtnToBuy;
	private Button mBtnToSell;
	private Button mBtnToCancelOrder;
	private Button mBtnMore;
	
	
	private RelativeLayout mTitleLayout;
	private FrameLayout mFrameContent;
	private LinearLayout bargainLayout;
	private TableLayout mTableFrame;

	/**
	 * Mode switch read everywhere: 0 buy, 1 sell, 2 cancel list; any other value from the intent
	 * highlights no button and leaves the form titles as the layout set them.
	 */
	private int mBizType = 0;



	/** 股票名称 */
	private TextView mStkName;
	/** 最大数量标题, 在买入的时候"可买", 在卖出的时候"可卖" */
	private TextView mAvailableNumTitle;
	/** 委托数量标题 */
	private TextView mTradeNumTitle;
	/** 最大数量 */
	private TextView mAvailableNum;
	
	/** 输入股票代码的EditText控件*/
	private EditText mStkCode;
	/** 输入委托价格的EditText控件*/
	private PriceEditText mTradePrice;
	
	/** 输入委托数量的EditText控件*/
	private EditText mTradeNum;

	/** 委托对话框按此按钮提交 */
	private Button mBtnDeal;
	/** 清空股票代码 */
    private Button mBtnClear;
    

    /** 涨停价 */
	private float highestPrice;
	/** 跌停价 */
	private float lowestPrice;
	/** 最大可买/可卖数量 */
	private int maxQuantity;
	/**
	 * Warning text built on submit from the price limits and the maximum quantity, passed as the
	 * last item to the confirm dialog; it stays empty when nothing is out of range.
	 */
	private String bargainHint;
	
    /** 传入的股票代码 */
	private String mParamCode;
	/** 传入的价格 */
	private String mParamPrice;

	private TableListControl mTable;

	private Spinner mSpinnerAccount;

	/** 股东账户相关的参数的列表，第一维为股东账号的个数，第二维为每个股东账号的参数个数  */
	private String[][] locAccounts;

	/**
	 * Fields decoded from the clicked order row; indexes 0 to 3 go to the confirm dialog and 0 to
	 * 6 to the cancel request, so a row must have been clicked before sendToCancelOrder runs.
	 */
	private String[] data;

	/**
	 * Copy of the last order's seven arguments, kept so the follow-up dialog in the 11117 reply
	 * can resend the same order with its last two arguments swapped.
	 */
	String[] strTemporary = new String[7];
	private BargainData mBargainData;

	private String[] defaultHeaders = { "股票名称", "委托数量", "委托价格",
			"买卖类别", "申报时间", "股票代码", "合同号" };
	/**
	 * Index of the last clicked order row, set in onTableListItemClick.
	 */
	private int mCurrentSelOrderIndex;
	private String[] mHeader;
	private String[][] mData;
	private int[][] mColors;

	private String[][] mCancellableParams = null;
	/** 请求数据的起始编号 */
	private int mNewBeginID = 0;
	/** 保存当前的列表数据的起始编号 */
	private int mOldBeginID = 0;
	/** 请求数量 */
	private int mRequestNumber = 50;
	/**
	 * Set when a cancel reply arrives; the next OK in list mode then reloads the order list from
	 * the start instead of sending another cancel.
	 */
	private boolean mOrderCancelled = false;

	/**
	 * Built only by initInquireThread in buy mode and posted by queueUpdate, so it stays null
	 * until buy mode has been entered with mBizType already 0.
	 */
	private Runnable mUpdateTask;
	/** stock market */
	private int stockMarket;
	/**
	 * Last complete six-digit code for which a quote was requested.
	 */
	protected String currentStockCode;
	/**
	 * Market id from the latest quote reply, sent with orders; when empty, the selected account's
	 * first field is used instead.
	 */
	protected String mMarketId;

	/**
	 * Index into locAccounts, set from the spinner or matched from a reply; every order, inquiry
	 * and sell-amount request reads the account row at this index.
	 */
	protected int mAccountSel;

	/**
	 * Handle of the running max-buyable query, cancelled before a newer one is submitted.
	 */
	private Future mInquirePending;
	@Override
	public void init() {
		super.init();
		 //无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pad_quick_buysell);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bd = intent.getExtras();
			if(bd != null) {
				mBizType = bd.getInt("biz_type");
				String fullCode = bd.getString("codes");
				// The codes extra carries two characters before the stock code, so a value like
				// AB600000 gives 600000; two characters or fewer leave mParamCode null.
				if(fullCode != null && fullCode.length() > 2)
					mParamCode = fullCode.substring(2);
				mParamPrice = bd.getString("data");
			}
		}
		
		mTableFrame = (TableLayout) findViewById(R.id.table_frame);
		
		mTitleLayout = (RelativeLayout) findViewById(R.id.quick_deal_title);
		mBtnToBuy = (Button) findViewById(R.id.btn_quick_buy);
		mBtnToSell = (Button) findViewById(R.id.btn_quick_sell);
		mBtnToCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
		mBtnMore = (Button) findViewById(R.id.btn_more);
		mBtnToExit = (ImageButton) findViewById(R.id.btn_exit);
		// Highlighting buy mode also builds the inquiry task, which the price watcher needs before
		// any edit can queue a max-buyable query.
		if (mBizType == 0) {
			highlightBuyingOption();
		} else if (mBizType == 1) {
			highlightSellingOption();
		} else if (mBizType == 2) {
			highlightCancelOrderOption();
		}
	
		mBtnToExit.setOnClickListener(new BtnClickListener());
		mBtnToBuy.setOnClickListener(new BtnClickListener());
		mBtnToSell.setOnClickListener(new BtnClickListener());
		mBtnToCancelOrder.setOnClickListener(new BtnClickListener());
		mBtnMore.setOnClickListener(new BtnClickListener());
		
		mFrameContent = (FrameLayout) findViewById(R.id.frame_content);
		// The order form is the frame's first content; list mode later swaps it out for the table
		// and the buy and sell buttons put it back.
		bargainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.transaction_bargain, null);
		bargainLayout.setPadding(80, 20, 80, 20);
		mFrameContent.addView(bargainLayout);
		
		
		mSpinnerAccount = (Spinner) bargainLayout.findViewById(R.id.spinner_stockholder_accounts);
		
		// Keeps mAccountSel in step with the spinner; with no selection it falls back to the first
		// account.
		mSpinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mAccountSel = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				mAccountSel = 0;
			}});
		
		
		mStkCode = (EditText) bargainLayout.findViewById(R.id.entrust_et_stkcode);
		mStkName = (TextView) bargainLayout.findViewById(R.id.entrust_tv_stkname);
		mTradePrice = (PriceEditText) bargainLayout.findViewById(R.id.entrust_et_price);
		mAvailableNumTitle = (TextView) bargainLayout.findViewById(R.id.entrust_tv_maxnum);
		mAvailableNum = (TextView) bargainLayout.findViewById(R.id.entrust_tv_maxnum_value);
		mTradeNumTitle = (TextView) bargainLayout.findViewById(R.id.entrust_tv_dealnum);
		mTradeNum = (EditText) bargainLayout.findViewById(R.id.entrust_et_dealnum);

		mBtnDeal = (Button) bargainLayout.findViewById(R.id.entrust_btn_deal);
		mBtnClear = (Button) bargainLayout.findViewById(R.id.entrust_btn_clear);
		
		updateNames();

		
		// 表格控件
		mTable = new TableListControl(this);
		mTable.setHeaders(defaultHeaders);
		// Bounds come from view sizes read during init, before layout, so they may still be zero
		// here; each 11137 reply sets them again.
		mTable.setRectWithBounds(new Rectangle(0, 0, mTitleLayout
				.getWidth(),
				mTableFrame.getHeight()
						- mTitleLayout.getHeight()), FrameLayout.class);

		mTable.setScroll(false);

		
		
		// A single empty entry keeps the spinner non-empty when no stockholder accounts are
		// available.
		String[]  accountTypes = {""};
		locAccounts = TradeHelper.getStockHolderAccounts();
		if( locAccounts != null ) {
			accountTypes = new String[locAccounts.length];

			for (int i = 0; i < locAccounts.length; i++) {
				// Shows each account's second field; the first field is what replies' account ids
				// are matched against.
				accountTypes[i] = locAccounts[i][1];
			}
		}
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, accountTypes);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mSpinnerAccount.setAdapter(adapter);

		
		// In buy mode each price edit restarts a 500 ms delay, so typing 1, 10 and 10.5 quickly
		// yields a single max-buyable query for 10.5.
		mTradePrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mBizType == 0) {
					queueUpdate(500);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The filter caps input at six characters, so the watcher's length check means a complete
		// code.
		mStkCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		mStkCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			
				// Six characters request the quote, answered as message 11103; any shorter text
				// clears the form, which also happens when the clear button or
				// changeTransactionType empties the code.
				if (s.length() == 6) {
					currentStockCode = s.toString();
					getTradeManager().requestStockBuySellOrder(currentStockCode, true);
				}else {
					clearData();
				}
			}
		});
		mBtnDeal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the accounts again at submit time instead of relying on locAccounts from
				// init.
				if (TradeHelper.getStockHolderAccounts() == null) {
					UiDisplayUtil.showTip(getString(R.string.invalid_account_found), PadQuickBuySell.this);
					return;
				}
				if(mStkCode.getText().toString().length() == 6) {
					if(mTradePrice.getText().toString().equals("")||mTradeNum.getText().toString().equals("")){
						UiDisplayUtil.showTip("股票代码、价格、数量都必须填写", PadQuickBuySell.this);
						return;
					}
					
					String tradeType = null;
					if (mBizType == 0) {
						tradeType = "委托买入";
					} else {
						tradeType = "委托卖出";
					}
					// Builds the warning in up to two parts, price outside the last quote's
					// limits, then quantity above maxQuantity. With limits 9.00 to 11.00, price 12
					// and amount 500 against a maximum of 300, both parts are added before the
					// closing phrase.
					boolean isHint = false;
					float buyPrice;
					int buyAmount;
					try {
						buyPrice = Float.parseFloat(mTradePrice.getText().toString());
						buyAmount = Integer.parseInt(mTradeNum.getText().toString());
					} catch (NumberFormatException e) {
						UiDisplayUtil.showTip("价格或数量格式不正确", PadQuickBuySell.this);
						return;
					}
					String str = mAvailableNum.getText().toString();
					
					if (mBizType == 0) {
					
						if (buyPrice > highestPrice) {
							bargainHint = "买入价格高于涨停价，";
							isHint = true;
						}else if (buyPrice < lowestPrice) {
							bargainHint = "买入价格低于跌停价，";
							isHint = true;
						}else {
							bargainHint = "";
						}
						// The quantity check is skipped while the max label shows a placeholder
						// with -- or ..., so the limit only applies once a number is displayed.
						if(buyAmount > maxQuantity && !str.contains("--") && !str.contains("...")){
							bargainHint += "买入数量大于最大可买，";
							isHint = true;
						}else {
							bargainHint += "";
						}
						if (isHint) {
							bargainHint += "交易可能不会成功";
						}
						
					} else {
						if (buyPrice > highestPrice) {
							bargainHint = "卖出价格高于涨停价，";
							isHint = true;
						}else if (buyPrice < lowestPrice) {
							bargainHint = "卖出价格低于跌停价，";
							isHint = true;
						}else {
							bargainHint = "";
						}
						if(buyAmount > maxQuantity && !str.contains("--") && !str.contains("...")){
							bargainHint += "卖出数量大于最大可卖，";
							isHint = true;
						}else {
							bargainHint += "";
						}
						if (isHint) {
							bargainHint += "交易可能不会成功";
						}
						
					}
					String dialogMsg = bargainHint;
					Object[] objs3 = new Object[] { tradeType,
							mStkCode.getText().toString(),
							mStkName.getText().toString(),
							mTradePrice.getText().toString(),
							mTradeNum.getText().toString() ,dialogMsg};
					// Opens confirm dialog type 3 with the six values; nothing is sent from here,
					// the order only goes out in onConfirmDialogOk.
					new ConfirmDialog(PadQuickBuySell.this, 3, objs3);
					
				}else {
					UiDisplayUtil.showTip("股票代码须为完整 6 位", PadQuickBuySell.this);
				}
			}
		});
		mBtnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mStkCode.setText("");
				clearData();
			}
		});
		// Setting the passed code fires the code watcher, so a six-digit code starts a quote
		// request at once, and mParamPrice fills the price when the reply arrives.
		if(mParamCode != null) {
			mStkCode.setText(mParamCode);
		}
		// Launching in mode 2 replaces the form with the order table and loads its first page.
		if (mBizType == 2) {
			requestInitialTradeOrderRecord();
		}
		
		Util.checkForDialogActivityDisplay(this);
		// Starts the single worker thread that the inquiry task submits its queries to.
		super.startSingleWorkThread();
	}


	@Override
	public void destroy() {
		// Stops the worker thread before the base teardown runs.
		super.closeSingleThread();
		super.destroy();
	}

	
	
	
	/**
	 * 延迟执行可买数量查询
	 * @param timeInterval 间隔的时间（毫秒） 
	 */
	protected void queueUpdate(int timeInterval) {
		// Removing before posting makes repeated calls restart the delay, so only the last call
		// within the interval runs the task.
		getTradeHandler().removeCallbacks(mUpdateTask);
		getTradeHandler().postDelayed(mUpdateTask, timeInterval);
	}
	
	/**
	 * Only in buy mode, creates the task that queueUpdate posts; the task reads the price, code
	 * and account when it runs, not when it was queued.
	 */
	public void initInquireThread() {
		if (mBizType == 0) {
			startSingleWorkThread();
			mUpdateTask = new Runnable() {
	
				@Override
				public void run() {
					String price = mTradePrice.getText().toString().trim();
					
					if (mInquirePending != null) {
						mInquirePending.cancel(true);
					}
					// Without a price or accounts the label resets to -- and no query runs; that
					// placeholder also turns off the quantity warning on submit.
					if( (price == null || price.length() < 1) || (locAccounts == null) ) {
						mAvailableNum.setText("-- 股");
						return;
					}
	
					mAvailableNum.setText("-- 股");
					String currStk = mStkCode.getText().toString();
					// Fetches the accounts again into a local that hides the field for the rest of
					// the task.
					String[][] locAccounts = TradeHelper.getStockHolderAccounts();
					if (locAccounts == null || currStk == null || currStk.equals("")) {
						return;
					}
					try {
						// Submits the query to the single worker; if the executor rejects it, for
						// example after shutdown, the error is only logged and the label keeps its
						// placeholder.
						mInquirePending = startSingleWorkThread().submit(getTradeManager()
								.createMaxBuyableNumInquireTask(
										locAccounts[mAccountSel][0],
										locAccounts[mAccountSel][1],
										mStkCode.getText().toString(), mMarketId,
										price));
					} catch (RejectedExecutionException exp) {
						exp.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			};
	
		}
		
	}
	/**
	 * Marks only the cancel button as pressed; the three highlight methods differ just in which
	 * button gets the pressed background.
	 */
	private void highlightCancelOrderOption() {
		mBtnToBuy.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToSell.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_pressed);
		mBtnMore.setBackgroundResource(R.drawable.button_middle_normal);
	}

	private void highlightSellingOption() {
		mBtnToBuy.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToSell.setBackgroundResource(R.drawable.button_middle_pressed);
		mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnMore.setBackgroundResource(R.drawable.button_middle_normal);
	}

	/**
	 * Unlike the other two, also calls initInquireThread, which does nothing unless mBizType is
	 * already 0.
	 */
	private void highlightBuyingOption() {
		mBtnToBuy.setBackgroundResource(R.drawable.button_middle_pressed);
		mBtnToSell.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnMore.setBackgroundResource(R.drawable.button_middle_normal);
		initInquireThread();
	}

	/**
	 * Accepts only 0 or 1; any other value leaves mBizType unchanged, since mode 2 is set by
	 * requestInitialTradeOrderRecord.
	 */
	private void updateBizType(int type) {
		if (type == 0) {
			mBizType = 0;
		}else if (type == 1) {
			mBizType = 1;
		}
	}
	/**
	 * Clears the name and maximum and relabels the form for buy or sell; in mode 2 only the
	 * clearing happens.
	 */
	private void updateNames() {
		mAvailableNum.setText("");
		mStkName.setText("");
		if (mBizType == 0) {
			mAvailableNumTitle.setText("可买数量");
			mTradeNumTitle.setText("买入数量");
			mBtnDeal.setText("买入");
		} else if (mBizType == 1) {
			mAvailableNumTitle.setText("可卖数量");
			mTradeNumTitle.setText("卖出数量");
			mBtnDeal.setText("卖出");
		}
	}
	
	/**
	 * Resets the form for a new mode; emptying the code fires the code watcher, which runs
	 * clearData, and clearData then runs once more here.
	 */
	public void changeTransactionType(int bizType) {
		updateBizType(bizType);
		updateNames();
		mStkCode.setText("");
		mStkCode.clearFocus();
		
		clearData();
	}
	


	/**
	 * Drops the passed price so later quotes fill the price themselves. In buy mode, emptying the
	 * price fires the price watcher, so about 500 ms later the max label reads -- 股.
	 */
	private void clearData() {

		mTradePrice.setText("");
		mAvailableNum.setText("");
		mTradeNum.setText("");
		mStkName.setText("");
		mParamPrice = null;
		mTableFrame.invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only list mode forwards touches to the table; the other modes use the default handling.
		return (mBizType == 2) ? mTable.onTouch(event)
				: super.onTouchEvent(event);

	}

	
	@Override
	public void update() {
		// Redraws the table only in list mode.
		if (mBizType == 2) {
			mTable.invalidate();
		}
	}

	
	@Override
	public void onTableListItemClick(TableListControl tableList,
			int selectIndex, int type) {
		// Reads the per-row data stored by setExtraImportantData in the 11137 handler; a click
		// past its end is ignored.
		Vector<String> importantData = mTable
				.getExtraImportantDataByIndex(0);

		if (selectIndex < importantData.size()) {
			data = ImportantData.decode(importantData.get(selectIndex));
			// Field 2 equal to 0 is shown as buy; any other value is shown as sell.
			String s = data[2].equals("0") ? "买入" : "卖出";
			
			mCurrentSelOrderIndex = selectIndex;
			// Clearing the flag makes the coming dialog's OK send the cancel rather than reload
			// the list.
			mOrderCancelled = false;

			new ConfirmDialog(this, 2, s,
					data[0],
					data[1],
					data[3]);
		}
	
		
	}

	/**
	 * Sends all seven decoded fields of the clicked row, turning a null seventh field into an
	 * empty string.
	 */
	protected void sendToCancelOrder() {
		int selectIndex = mCurrentSelOrderIndex;
		if (selectIndex >= 0) {
			if(data[6] == null ) {
				data[6] = "";
			}
			getTradeManager().requestCancelOrder(
					data[0], data[1],
					data[2], data[3],
					data[4], data[5], data[6]);
		}
	}
	@Override
	protected void onConfirmDialogOk() {
		// For buy or sell, stores the order in strTemporary before sending, so a follow-up
		// confirmation in the 11117 reply can resend exactly the same values.
		if (mBizType == 0
				|| mBizType == 1) {
			strTemporary[0] = String.valueOf(mBizType);
			strTemporary[1] = locAccounts[mAccountSel][0];
			strTemporary[2] = locAccounts[mAccountSel][1];
			// Falls back to the account's first field when no quote has supplied a market id.
			if(mMarketId == null || mMarketId.equals("")) {
				mMarketId = locAccounts[mAccountSel][0]; // 市场代码
			}
			strTemporary[3] = mMarketId; 								// 市场代码
			strTemporary[4] = mStkCode.getText().toString();			// 股票代码
			strTemporary[5] = mTradePrice.getText().toString();			// 委托价格
			strTemporary[6] = mTradeNum.getText().toString(); 			// 委托数量
			

			getTradeManager().requestTradeBargain(String.valueOf(mBizType),
					locAccounts[mAccountSel][0],
					locAccounts[mAccountSel][1],
					mMarketId,
					mStkCode.getText().toString(),
					mTradePrice.getText().toString(),
					mTradeNum.getText().toString(),
					"1", "0");
			
		}else{
			// In list mode one OK handler serves two dialogs: before a cancel reply it sends the
			// cancel, after the result dialog it clears the table and reloads 50 rows from id 0.
			if( !mOrderCancelled ) {
				sendToCancelOrder();
			}else{
				mTable.removeData();
				mOldBeginID = 0;
				mNewBeginID = 0;
				mRequestNumber = 50;
				getTradeManager().requestTradeDealList(mNewBeginID, mRequestNumber);
			}
		}

		// Every OK, in any mode, empties the quantity field.
		mTradeNum.setText("");
	}

	@Override
	protected void onDialogCancel() {

		mTradeNum.setText("");
	}
	
	
	/**
	 * Page size is 10 when the orientation value is 0 and 25 otherwise.
	 */
	private void setRequestNum() {
        if (getScreen_orientation() == 0) {
            mRequestNumber = 10;
        } else {
            mRequestNumber = 25;
        }
    }

    /**
     * Up moves one page back from the table's first id, never below 0: first id 30 with page 25
     * requests 25 rows from 5, and first id 10 shrinks the page to 10 and requests from 0. Down
     * requests from the id after the last row while the table reports more.
     */
    public void onTurnPage(boolean up) {
		if (up) {
			if (mNewBeginID > 0) {
			    setRequestNum();
			    mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
			    mNewBeginID = mTable.getBeginId() - mRequestNumber > 0 ? mTable
						.getBeginId()
						- mRequestNumber : 0;
				getTradeManager().requestTradeDealList(mNewBeginID, mRequestNumber);
			}
		} else {
            Vector<String[]> data = mTable.getData();
            if (data != null&&mTable.hasMoreInfo()) {
                mNewBeginID = mTable.getEndId()+1;
                setRequestNum();
                getTradeManager().requestTradeDealList(mNewBeginID,
                        mRequestNumber);
            }
		}
		MyLog.LogI("PadQuickBuySell", "NewBeginID " + mNewBeginID
				+ " mOldBeginID" + mOldBeginID);
	}
	

	@Override
	public void onTableListSort(int columnId) {

	}
	@Override
	public void onTableListTurnPage(int type) {
		// Type 2 pages up and type 3 pages down; other types are ignored.
		if (type == 2) {
			onTurnPage(true);
		} else if (type == 3) {
			onTurnPage(false);
		}

	}

	
	@Override
	protected void processMessage(Message msg) {

			String[] params;
		switch (msg.what) {
			// Quote reply: fills the name and price limits, selects the account named in the
			// reply, sets the price, and in sell mode asks for the maximum sellable amount.
			case 11103:
				
				mBargainData = (BargainData) msg.obj;
				mStkName.setText(mBargainData.getStockName());
				// The market id is parsed as an integer, so a non-numeric id throws at this point.
				stockMarket = Integer.parseInt(mBargainData.getStockMarketId());
				String market = TradeHelper.getMarketCodeById(stockMarket);
				
				mMarketId = mBargainData.getStockMarketId(); //市场代码
				String fullStock = new StringBuilder(String.valueOf(market)).append(mStkCode.getText().toString()).toString();
				MyLog.LogI("Trade-> stockCode " + fullStock + " in BargainLayout");

				String  accountId = mBargainData.getAccountType();
				updateCurrentStockholderAccount(accountId);
				
				// Limits given as null, empty or -- keep the values from an earlier quote.
				if(mBargainData.getBuySellOrderData().getHighestPrice() != null && 
						!mBargainData.getBuySellOrderData().getHighestPrice().equals("") && 
						!mBargainData.getBuySellOrderData().getHighestPrice().equals("--")){
					highestPrice = Float.parseFloat(mBargainData.getBuySellOrderData().getHighestPrice());
				}
				
				if(mBargainData.getBuySellOrderData().getLowestPrice() != null && 
						!mBargainData.getBuySellOrderData().getLowestPrice().equals("") && 
						!mBargainData.getBuySellOrderData().getLowestPrice().equals("--")){
					lowestPrice = Float.parseFloat(mBargainData.getBuySellOrderData().getLowestPrice());
				}
				// A passed price takes priority; otherwise buy mode uses getTradePrice(1) and sell
				// mode getTradePrice(0). In buy mode, setting the price also queues the
				// max-buyable query through the watcher.
				if (mParamPrice != null) {
					mTradePrice.setText(mParamPrice);
				}else {
					if (mBizType == 0) {
						mTradePrice.setText(mBargainData.getBuySellOrderData().getTradePrice(1));
					}else if (mBizType == 1) {
						mTradePrice.setText(mBargainData.getBuySellOrderData().getTradePrice(0));
					}
				}
				if(locAccounts != null){
					mMarketId =  mBargainData.getStockMarketId();

					if (mBizType == 1) {
						getTradeManager().requestMaxSellableAmount(locAccounts[mAccountSel][1], 
								mStkCode.getText().toString(), 
								"");
					}
					
					
				}
				break;
			// Maximum-quantity reply: params[0] is shown with the share unit and parsed into
			// maxQuantity unless it is -- or empty; a non-null params[1] selects the matching
			// account.
			case 1111100:
				params = (String[]) msg.obj;
				String  maxVolume = params[0];
				
				mAvailableNum.setText(new StringBuilder(String.valueOf(maxVolume)).append(" 股").toString());
				if (maxVolume != null && !maxVolume.equals("--") && !maxVolume.equals("")) {
					maxQuantity = Integer.parseInt(maxVolume);
				}
				
				if( params[1] != null ) {
					updateCurrentStockholderAccount(params[1]);
				}
				break;
			/** 交易部分 */
			case 11117: // 交易下单
				// When arg1 is 0, the reply text opens a dialog whose confirm resends the order
				// from strTemporary with the last two arguments swapped; any other arg1 just shows
				// the text.
				if (msg.arg1 == 0) {
					Util.createAlertDialog(
							PadQuickBuySell.this,
							getString(R.string.system_information),
							(String) msg.obj,
							getString(R.string.confirm),
							getString(R.string.cancel),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									getTradeManager().requestTradeBargain(strTemporary[0], strTemporary[1],
											strTemporary[2], strTemporary[3],
											strTemporary[4], strTemporary[5],
											strTemporary[6],"0",  "1");
								}
							},
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				}

				else {
					UiDisplayUtil.showTip((String) msg.obj, PadQuickBuySell.this, true);
				}
				// Emptying the code also clears the form through the code watcher, whatever the
				// reply said.
				mStkCode.setText("");
				break;
			case 11115: // 撤单

				// Marks the cancel as done so the result dialog's OK reloads the list.
				mOrderCancelled = true;
				confirmOrderCancelledResult((String) msg.obj);
				
				break;
			case 11137:
				TableRowItems rows;
				if (msg.arg1 == 11133) {
					rows = (TableRowItems) msg.obj;
				} else {
					rows = (TableRowItems) msg.obj;
				}
				mHeader = rows.getHeader();
				mData = rows.getContent();
				mColors = rows.getColors();

				

				mTable.setHeaders(mHeader);
				mTable.setAllLength(rows.getTotalLength());

				// An empty result still shows a tip and then goes on to set headers and bounds.
				if(rows.getTotalLength() == 0){
					UiDisplayUtil.showTip(getString(R.string.empty_data), PadQuickBuySell.this);
				}

				// Bounds are recomputed from the current view sizes on every list reply.
				mTable.setRectWithBounds(new Rectangle(0, 0, mTitleLayout
						.getWidth(), mTableFrame.getHeight()
						- mTitleLayout.getHeight()), FrameLayout.class);

				mTable.setBeginY(mTitleLayout.getHeight());
				mTable.setSendId(mNewBeginID);
				
				if (mData != null) {
					int type;
					// A reply for the same start id while the table already has rows uses type 0;
					// a new start id or an empty table uses type 1.
					if(mNewBeginID == mOldBeginID && mTable.getDataLength() > 0){
						type = 0;
					} else {
						type = 1;
					}
					mTable.setData(type, mData, mColors);
					
					mTable.setExtraImportantData(type,
							TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
							rows.getImportantData());

					mTable.forceSend(false);

					// After a page change the table scrolls by one item: on a forward page only
					// when it holds 65 or more rows, on a backward page always. The start id is
					// then stored so the next reply can tell a refresh from a page turn.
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
				break;

			default:
				super.processMessage(msg);
				break;
			}
	}

	/**
	 * Selects the first account whose first field equals accountId; with no match the current
	 * selection stays, and a null accountId throws on the equals call.
	 */
	private void updateCurrentStockholderAccount(String accountId) {
		if( locAccounts != null ) {
			for( int i=0; i<locAccounts.length; i++) {
				if(accountId.equals(locAccounts[i][0])) {
					mSpinnerAccount.setSelection(i);
					mAccountSel = i;
					break;
				}
			}
		}
	}


	/**
	 * 显示撤单结果
	 */
	private void confirmOrderCancelledResult(String info) {
		// Shows the cancel result in confirm dialog type 1; its OK reloads the list because
		// mOrderCancelled is set.
		new ConfirmDialog(this, 1, info);

	}
	
	/**
	 * Swaps the frame to the order table 400 px high, resets paging and requests 35 rows from id
	 * 0; it sets mode 2 itself, so callers need not.
	 */
	private void requestInitialTradeOrderRecord() {
		mFrameContent.removeAllViews();
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, 400);
		mFrameContent.addView(mTable, frameParam);
		mTable.removeData();
		mOldBeginID = 0;
		mNewBeginID = 0;
		mRequestNumber = 35;
		mBizType = 2;
		getTradeManager().requestTradeDealList(mNewBeginID, mRequestNumber);
	}

	
	
	
	/**
	 * One listener class for the five header buttons, told apart by comparing the clicked view
	 * with each field.
	 */
	class BtnClickListener implements Button.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == mBtnToExit) {
				finish();
				
			} else if (v == mBtnToBuy) {
				// highlightBuyingOption runs while mBizType still holds the old mode, so its
				// initInquireThread does nothing; the second call, after mode 0 is set, builds the
				// task. Coming from the list also puts the order form back.
				if (mBizType != 0) {
					highlightBuyingOption();
					if (mBizType == 1) {
						changeTransactionType(0);
					}else{
						mFrameContent.removeAllViews();
						mFrameContent.addView(bargainLayout);
						changeTransactionType(0);
					}
					mBizType = 0;
					initInquireThread();
					
				}

			} else if (v == mBtnToSell) {
				// Sell mode builds no inquiry task; a task left from buy mode stays, but the price
				// watcher only queues it in buy mode.
				if (mBizType != 1) {
					highlightSellingOption();
				    if (mBizType == 0) {
						changeTransactionType(1);
					}else{
						mFrameContent.removeAllViews();
						mFrameContent.addView(bargainLayout);
						changeTransactionType(1);
					}
				    mBizType = 1;
				}
			} else if (v == mBtnToCancelOrder) {
				if (mBizType != 2) {
					highlightCancelOrderOption();
					requestInitialTradeOrderRecord();
				}
			} else if (v == mBtnMore) {
				// Opens the main trade menu and closes this screen.
				mBtnMore.setBackgroundResource(R.drawable.button_middle_pressed);
				changeTo(TradeMainMenuFrame.class);
				finish();
				
			}
		}

	}
	

}
