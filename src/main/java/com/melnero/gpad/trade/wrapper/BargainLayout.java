/*
 * Runs an order-entry screen: a form (account spinner, 6-digit code, price, quantity), a
 * five-level quote box, a minute chart and a paged table. A complete code triggers a quote
 * request. The quote reply in handleTransaction fills name, limits and price and sends the chart
 * request through send(). The market-data reply is parsed by handleHqPacket and then triggers the
 * max-quantity lookup. Price edits are debounced through queueUpdate into mUpdateTask, which
 * submits a worker-thread query whose result comes back as a message that sets maxQuantity. The
 * deal button only validates and opens a ConfirmDialog; sending happens in onExecuteTransaction.
 * changeLayout must run first, since it creates nearly all the views.
 */
package com.melnero.gpad.trade.wrapper;

import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.TableLayout;
import android.widget.TextView;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.ctrl.BuySellCommonBox;
import com.melnero.gpad.ctrl.MinuteCtrl;
import com.melnero.gpad.ctrl.PriceEditText;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.BuySellOrder;
import com.melnero.gpad.trade.n.data.FinSecuritiesOperatorQuantityInfo;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Steered by three fields set together in updateBizType: mTradeTypeId (raw id), mBizType
 * (direction index) and mIsCommomTradeMode (common versus other request family). Most branches
 * below test one or more of them.
 */
public class BargainLayout extends BizBaseLayout {
    private Button mBtnClear;
    private Button mBtnDeal;
    private TextView mAvailableNum;
    private TextView mAvailableNumTitle;
    private EditText mStkCode;
    private EditText mTradeNum;
    private TextView mTradeNumTitle;
    private PriceEditText mTradePrice;
    private TextView mTradePriceHeader;
    private TextView mStkName;
    /**
     * Rows of stockholder accounts from TradeHelper, indexed by mAccountSel; column 0 is sent as
     * the shareholder code and column 1 as the fund account, and only column 1 is shown in the
     * spinner. When null, the deal button refuses with a tip and no order is built.
     */
    private String[][] locAccounts;
    private Spinner mSpinnerAccount;
    private TableLayout topLayout;
    private LinearLayout linearMidLayout;
    private boolean mHasDirtyData = true;

    /**
     * Holds the last code that reached exactly 6 characters; typing fewer characters does not
     * clear it, and the non-common request paths send this value rather than the field text.
     */
    private String currentStockCode;
    private BargainData mBargainData;

    /**
     * Filled from the quote's highest and lowest price strings and compared against the entered
     * price for the warning text. Both start at 0, so until a quote is parsed any positive price
     * counts as above highestPrice.
     */
    private float highestPrice;
    private float lowestPrice;
    private FrameLayout mBuySellBoardFrame;
    /**
     * Raw business id from the constructor or changeTransactionType; ids 0 and 1 are the common
     * buy/sell pair, 374 and 375 the transfer pair, and other ids from 304 upward map to mBizType
     * = id - 304.
     */
    private int mTradeTypeId;
    private BuySellCommonBox mMinWCtrlFiveLevel;
    private TableListControl mTable;
    private Runnable mUpdateTask;
    private MinuteCtrl mTline;
    private LinearLayout mTlineFrame;
    private int stockMarket;
    private int mDecFloatPointLen;
    private String bargainHint;
    /**
     * Last maximum quantity from a query reply, truncated to int; the deal button compares against
     * it only when the displayed available text no longer contains "--" or "...", that is, once a
     * reply has been shown.
     */
    private int maxQuantity;
    private int mSyncTime;
    /**
     * Keeps the most recent market request built by send() or setMinSend().
     */
    private Request reqAuto;
    private int mStkType;
    /**
     * Eight header values read from block 2939: index 0 is used as the stock type, 1 as the
     * decimal count, 3 and 7 as close-price candidates and 6 as the volume base for the rate in
     * httpTYPE_STOCK. Reused by later replies that carry no header block.
     */
    private int[] futureStaticData;

    private int[][] mColors;
    private String[][] mData;
    private String[] mHeader;
    /**
     * Initial headers only; each table reply replaces them with the server-supplied header.
     */
    private String[] stockDetailHeaders = {"股票名称", "股票余额", "冻结数量", "可用余额", "成本价", "保本价"};

    /**
     * Rows per table request: 35 for a fresh first page, then 10 or 25 per page turn depending on
     * orientation (see setRequestNum).
     */
    private int mRequestNumber = 35;
    private boolean isCancleDialog;
    private RelativeLayout mSubMidRelaLayout;
    /**
     * mNewBeginID is the first row of the page being requested and mOldBeginID the first row of
     * the page last shown; the table reply compares them to choose the setData mode and the
     * one-row scroll direction.
     */
    private int mNewBeginID = 0;
    private int mOldBeginID = 0;
    /**
     * Maps mBizType to the direction value sent in the non-common requests. Example: type id 307
     * gives mBizType 3, so mBuySellMark[3] = 2 is sent. Only indexes 0 to 5 exist, which covers
     * type ids 304 to 309 and the two transfer ids (mBizType 1 and 2).
     */
    private int[] mBuySellMark = {0, 1, 1, 2, 3, 4};
    /**
     * True only for type ids 0 and 1; selects requestTradeBargain over the other request families
     * and is passed to the quote request.
     */
    private boolean mIsCommomTradeMode = true;
    private ScrollView scrollParentView;
    private int touchAction;
    /**
     * Market id string taken from the quote; when it is still empty at send time,
     * sendBuySellTransaction falls back to column 0 of the selected account.
     */
    private String mMarketId;

    /**
     * Future of the latest query submitted by doSubmitInquireTask; the update task cancels it
     * before queueing another, so an old query does not run alongside a new one from that task.
     */
    private Future mInquirePending;
    private int mBizType;

    /**
     * Set when displayKnownStock pushes a code in; the next quote reply reloads the table once and
     * clears it again.
     */
    private boolean withSpecStock = false;
    /**
     * Snapshot of the seven parameters of the last common-mode order, so the confirm-again dialog
     * in handleTransaction can resend that order with different trailing flags after the form has
     * been cleared.
     */
    String[] strTemporary = new String[7];
    /**
     * Width left for the chart and table after the tree menu, recomputed on every layout pass in
     * updateMinuteChangeExpandLayout and used to size the table.
     */
    private int currentUseableWidth = Globe.fullScreenWidth;
    private Rectangle mLocRectMinuteLand = null;
    /**
     * Index of the chosen account row; set by the spinner listener and by
     * updateCurrentStockholderAccount, and used as the row index into locAccounts on every
     * request.
     */
    protected int mAccountSel;

    public BargainLayout(LinearLayout layout, TradeBaseActivity context, int bizType) {
        super(layout, context);
        // The type fields are set before any view exists; views are created only in changeLayout,
        // so methods that touch views need that call first.
        updateBizType(bizType);
        initResources();
    }

    /**
     * 初始化查询线程
     */
    public void initInquireThread() {
        // Only the six ids that getDynamicQueryBizId maps to a query id get a debounced task. For
        // every other id the pending task is removed from the handler and nulled, which makes
        // queueUpdate a no-op. startSingleWorkThread is called up front so the executor exists
        // before the first submit.
        if (mTradeTypeId == 0
                || mTradeTypeId == 304
                || mTradeTypeId == 306
                || mTradeTypeId == 309
                || mTradeTypeId == 308
                || mTradeTypeId == 307) {
            mContext.startSingleWorkThread();
            // Runs on the trade handler after the queueUpdate delay. It shows "-- 股" at once so a
            // number for an older price is not left on screen, and queries only when the price is
            // non-empty, accounts are loaded and the code field has text.
            mUpdateTask = new Runnable() {
                @Override
                public void run() {
                    String price = mTradePrice.getText().toString().trim();
                    // Cancels, with interruption, the query this task submitted last time before
                    // anything new is decided.
                    if (mInquirePending != null) {
                        mInquirePending.cancel(true);
                    }
                    if (price == null || price.length() < 1) {
                        mAvailableNum.setText("-- 股");
                    } else {
                        mAvailableNum.setText("-- 股");
                        String currStk = mStkCode.getText().toString();
                        if (locAccounts != null && (currStk != null && !currStk.equals(""))) {
                            doSubmitInquireTask();
                        }
                    }
                }
            };
        } else {
            if (mUpdateTask != null) {
                mContext.getTradeHandler().removeCallbacks(mUpdateTask);
                mUpdateTask = null;
            }
        }
    }

    private void doSubmitInquireTask() {
        // The price is read when the task runs, not when it was queued, so only the latest typed
        // value is sent.
        String price = mTradePrice.getText().toString().trim();
        String bizFuncId = getDynamicQueryBizId();
        if (!bizFuncId.equals("")) {
            try {
                // Query id "0" uses the max-buyable task with (column 0, column 1, code, market,
                // price). Other ids use the max-operation task, which takes the id first and the
                // account columns in the reverse order (column 1, column 0).
                if (bizFuncId.equals("0")) {    //最大可买
                    mInquirePending = mContext.startSingleWorkThread().submit(
                            mContext.getTradeManager().createMaxBuyableNumInquireTask(
                                    locAccounts[mAccountSel][0], locAccounts[mAccountSel][1], currentStockCode, mMarketId, price));
                } else {    //最大可操作
                    mInquirePending = mContext.startSingleWorkThread().submit(
                            mContext.getTradeManager().createMaxOperationNumInquireTask(
                                    bizFuncId, locAccounts[mAccountSel][1], locAccounts[mAccountSel][0], currentStockCode, price
                            ));
                }
            } catch (RejectedExecutionException exp) {
                exp.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 根据交易类型取得最大可买/最大可操作查询的ID
     *
     * @return 查询ID，不需要动态查询时为空串
     */
    private String getDynamicQueryBizId() {
        // Maps the type id to the query id used by doSubmitInquireTask, for example 306 → "1" and
        // 309 → "4". Ids 0 and 304 share "0". Every other id (1, 305, 374, 375 and so on) returns
        // "" and is served by fetchMaxBuySellQuantity instead.
        String bizFuncId = "";
        switch (mTradeTypeId) {
            case 0:
            case 304:
                bizFuncId = "0";
                break;
            case 306:
                bizFuncId = "1";
                break;
            case 307:
                bizFuncId = "2";
                break;
            case 308:
                bizFuncId = "3";
                break;
            case 309:
                bizFuncId = "4";
                break;
            default:
                break;
        }
        return bizFuncId;
    }

    public void displayKnownStock(String stk) {
        // With a code, setting the field text fires the code watcher, which requests the quote
        // once the text is 6 long (the length filter cuts longer input). withSpecStock makes that
        // quote reply reload the table. With null, only the table is reloaded from its first page.
        if (stk != null) {
            if (mStkCode != null) {
                withSpecStock = true;
                mStkCode.setText(stk);//edit, trig textChagedListener
                mLayoutRef.invalidate();
            } else {
                UiDisplayUtil.showTip("证券代码非法", mContext);
            }
        } else {
            withSpecStock = false;
            requestInitStockDetailInfo();
            mLayoutRef.invalidate();
        }
    }

    private void requestInitStockDetailInfo() {
        // Clearing the table before resetting both begin ids makes the next table reply take
        // setData mode 1: new equals old but the data length is 0. The first page is always 35
        // rows from row 0.
        mTable.removeData();
        mOldBeginID = 0;
        mNewBeginID = 0;
        mRequestNumber = 35;
        requestTableInfo();
    }

    private void requestTableInfo() {
        // Chooses which list fills the table: 306, 307 and 309 each have their own record request,
        // and every other id asks for the holdings detail tied to this screen's id. All use
        // mNewBeginID and mRequestNumber for paging.
        switch (mTradeTypeId) {
            case 306:
                mContext.getTradeManager().requestFinSecuritiesAvailableStocksInfo("",
                        1, mNewBeginID, mRequestNumber);
                break;
            case 307:
                mContext.getTradeManager().requestAvailableSecuritiesRecord(mNewBeginID, mRequestNumber);
                break;
            case 309:
                mContext.getTradeManager().requestSecuritiesRecord(mNewBeginID, mRequestNumber);
                break;
            default:
                mContext.getTradeManager().requestStockDetailInfo(mNewBeginID, mRequestNumber, mContext.getScreenId());
                break;
        }
    }


    public int getTradeBizTypeId() {
        return mTradeTypeId;
    }

    private void updateBizType(int bizId) {
        // Worked cases: 0 → buy, common; 1 → sell, common; 374 → mBizType 1, 375 → mBizType 2,
        // both non-common; 306 → mBizType 2, non-common. Ids 2 to 303 match no branch and keep
        // whatever mBizType and mode were set before.
        mTradeTypeId = bizId;
        if (bizId == 0) {
            mBizType = 0;   //买入
            mIsCommomTradeMode = true;
        } else if (bizId == 1) { //卖出
            mBizType = 1;
            mIsCommomTradeMode = true;
        } else if (bizId == 374) { //转入
            mBizType = 1;
            mIsCommomTradeMode = false;
        } else if (bizId == 375) { //转出
            mBizType = 2;
            mIsCommomTradeMode = false;
        } else if (bizId >= 304) {
            mBizType = bizId - 304;
            mIsCommomTradeMode = false;
        }
    }

    private void updateNames() {
        // Visibility is reset first because the transfer branches hide the price and available
        // rows, and switching back to an order type must show them again.
        mAvailableNum.setText("");
        mStkName.setText("");
        mAvailableNumTitle.setVisibility(View.VISIBLE);
        mAvailableNum.setVisibility(View.VISIBLE);
        mTradePrice.setVisibility(View.VISIBLE);
        mTradePriceHeader.setVisibility(View.VISIBLE);
        if (mTradeTypeId == 374) { //转入
            mAvailableNumTitle.setVisibility(View.GONE);
            mAvailableNum.setVisibility(View.GONE);
            mTradePrice.setVisibility(View.GONE);
            mTradePriceHeader.setVisibility(View.GONE);
            mTradeNumTitle.setText("转入数量");
            mBtnDeal.setText("确定");
        } else if (mTradeTypeId == 375) {  //转出
            mAvailableNumTitle.setVisibility(View.GONE);
            mAvailableNum.setVisibility(View.GONE);
            mTradePrice.setVisibility(View.GONE);
            mTradePriceHeader.setVisibility(View.GONE);
            mTradeNumTitle.setText("转出数量");
            mBtnDeal.setText("确定");
        } else if (mBizType == 0 || mTradeTypeId == 306
                || mTradeTypeId == 309) {
            mAvailableNumTitle.setText("可买数量");
            mTradeNumTitle.setText("买入数量");
            mBtnDeal.setText("买入");
        } else if (mBizType == 1 || mTradeTypeId == 307
                || mTradeTypeId == 308) {
            mAvailableNumTitle.setText("可卖数量");
            mTradeNumTitle.setText("卖出数量");
            mBtnDeal.setText("卖出");
        }
    }

    /**
     * 分时线所占宽高的标准
     */
    private void initResources() {
        Util.getDimenInt(mContext, R.dimen.minuteScreenLandFenShiXianWidth);
        mContext.getResources().getDimension(R.dimen.minuteScreenLandFenShiXianHeight);
        Util.getDimenInt(mContext, R.dimen.minuteScreenPortFenShiXianWidth);
        Util.getDimenInt(mContext, R.dimen.minuteScreenPortFenShiXianHeight);

        int levelFiveHeight = Util.getDimenInt(mContext, R.dimen.minuteScreenFiveLevelHeight);
        int levelFiveWidth = Util.getDimenInt(mContext, R.dimen.minuteScreenFiveLevelWidth);

        Util.getDimenInt(mContext, R.dimen.minuteScreenBuySellDetailLandHeight);
        Util.getDimenInt(mContext, R.dimen.minuteScreenBuySellDetailPortHeight);

        // The five-level box gets 5/4 of the configured height, for example 200 → 250 px. It lives
        // in a shared Globe rectangle that changeLayout and the layout sizing read later; the
        // constructor runs this before any layout.
        Globe.recMinuteWordsFiveLevel = new Rectangle(0, 0,
                levelFiveWidth, levelFiveHeight * 5 / 4);
    }

    public void changeTransactionType(int bizId) {
        // The type is updated first so updateNames and initInquireThread see the new id. Emptying
        // the code field fires its watcher, which calls clearData, and clearData then runs again
        // explicitly.
        updateBizType(bizId);
        updateNames();
        mStkCode.setText("");
        clearData();
        initInquireThread();
    }

    private void setDirtyMark(Boolean mark) {
        mHasDirtyData = mark;
    }

    private void clearData() {
        // Emptying the price fires the price watcher, which re-queues the max-quantity task. The
        // chart is reset to 241 points, the same length initTlineLayout uses.
        mTradePrice.setText("");
        mAvailableNum.setText("");
        mTradeNum.setText("");
        mStkName.setText("");
        mMinWCtrlFiveLevel.cleanUp();
        mTline.setDataLen(241);
        mTline.resetData();
        mLayoutRef.invalidate();
    }

    @Override
    public void changeLayout() {
        // Rebuilds the whole view tree each time. The top table layout exists only when the
        // context is a TradeMainMenuFrame; otherwise nothing below is built and the view fields
        // keep their previous values.
        mLayoutRef.removeAllViews();
        topLayout = null;
        if (mContext instanceof TradeMainMenuFrame) {
            topLayout = ((TradeMainMenuFrame) mContext).getTopSwtichTableLayout();
        }
        if (topLayout != null) {
            mLayoutRef.addView(topLayout);
            linearMidLayout = (LinearLayout) mInflator.inflate(
                    R.layout.transaction_bargain, null);
            LinearLayout.LayoutParams params = null;

            // The initial panel width is a quarter of the screen when orientation is 0 and half
            // otherwise, for example 320 or 640 px on a 1280 px screen.
            // updateMinuteChangeExpandLayout later overwrites it with 2/5 in landscape or 1/2 in
            // portrait.
            if (Util.getScreenOrient(mContext) == 0) {
                params = new LinearLayout.LayoutParams(Globe.fullScreenWidth / 4,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(Globe.fullScreenWidth / 2,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            mSubMidRelaLayout = (RelativeLayout) linearMidLayout.findViewById(R.id.bargain_left_layout); //下单区域
            mSubMidRelaLayout.setLayoutParams(params);

            mSpinnerAccount = (Spinner) linearMidLayout
                    .findViewById(R.id.spinner_stockholder_accounts);
            mSpinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mAccountSel = arg2;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    mAccountSel = 0;
                }
            });

            mStkCode = (EditText) linearMidLayout.findViewById(R.id.entrust_et_stkcode);
            mStkName = (TextView) linearMidLayout.findViewById(R.id.entrust_tv_stkname);
            mTradePriceHeader = (TextView) linearMidLayout.findViewById(R.id.entrust_tv_price);
            mTradePrice = (PriceEditText) linearMidLayout.findViewById(R.id.entrust_et_price);
            mAvailableNumTitle = (TextView) linearMidLayout.findViewById(R.id.entrust_tv_maxnum);
            mAvailableNum = (TextView) linearMidLayout.findViewById(R.id.entrust_tv_maxnum_value);

            mTradeNumTitle = (TextView) linearMidLayout.findViewById(R.id.entrust_tv_dealnum);
            mTradeNum = (EditText) linearMidLayout
                    .findViewById(R.id.entrust_et_dealnum);

            mBtnDeal = (Button) linearMidLayout.findViewById(R.id.entrust_btn_deal);
            mBtnClear = (Button) linearMidLayout.findViewById(R.id.entrust_btn_clear);
            mBuySellBoardFrame = (FrameLayout) linearMidLayout.findViewById(R.id.frame_container_bargain);

            // The quote box is linked to the price field through setPriceListener. It is wrapped
            // in a ScrollView whose touch listener forwards presses into it, because it is drawn
            // by hand rather than built from child views.
            mMinWCtrlFiveLevel = new BuySellCommonBox(mContext);
            mMinWCtrlFiveLevel.setRectWithBounds(Globe.recMinuteWordsFiveLevel, LinearLayout.class);
            mMinWCtrlFiveLevel.setPriceListener(mTradePrice);

            scrollParentView = new ScrollView(mContext);
            FrameLayout.LayoutParams embededParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            scrollParentView.addView(mMinWCtrlFiveLevel, embededParam);
            scrollParentView.setOnTouchListener(new BuySellFiveLevelListener());

            // Labels and visibility are applied after all views are found and before the mid
            // layout is added.
            updateNames();
            mLayoutRef.addView(linearMidLayout);
            // The table must exist before initTlineLayout, because the first layout pass in
            // updateMinuteChangeExpandLayout reads mTable's rectangle.
            initMyStocksList();
            initTlineLayout();

            //获取股东帐号
            String[] accountTypes = {""};
            // Without accounts the spinner shows a single empty entry, and every request path that
            // indexes locAccounts is skipped.
            locAccounts = TradeHelper.getStockHolderAccounts();
            if (locAccounts != null) {
                accountTypes = new String[locAccounts.length];
                for (int i = 0; i < locAccounts.length; i++) {
                    accountTypes[i] = locAccounts[i][1];
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    mContext,
                    R.layout.spinner_item_layout,
                    accountTypes);
            adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerAccount.setAdapter(adapter);
            mStkCode.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(6)
            });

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
                    // Exactly 6 characters triggers the quote request. Any other length, including
                    // deleting one character, clears the quote and form but leaves
                    // currentStockCode at its last full value.
                    if (s.length() == 6) {
                        currentStockCode = s.toString();
                        requestSingleStockInfo();
                    } else {
                        clearData();
                    }
                }
            });

            mTradePrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Each keystroke restarts the 500 ms delay, so typing "10.55" quickly produces
                    // one query 500 ms after the last key.
                    queueUpdate(500);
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
                    // Checks in order: code length, price only when the field is visible, quantity
                    // present, quantity digits only, then price format. In transfer modes the
                    // hidden price field is empty, and isFloatString("") returns true, so the last
                    // check passes.
                    if (locAccounts != null) {
                        //填写股票代码
                        if (mStkCode.getText().toString().length() != 6) {
                            UiDisplayUtil.showTip("股票代码须为完整 6 位", mContext);
                        } else if (mTradePrice.getVisibility() == View.VISIBLE && mTradePrice.getText().toString().equals("")) {
                            UiDisplayUtil.showTip("股票价格必须填写", mContext);
                        } else if (mTradeNum.getText().toString().equals("")) {
                            String errorNumMsg = "股票数量必须填写";
                            if (mTradeTypeId == 374
                                    || mTradeTypeId == 375) {
                                errorNumMsg = "担保品转换数量必须填写";
                            }
                            UiDisplayUtil.showTip(errorNumMsg, mContext);
                        } else if (!isIntegerString(mTradeNum.getText().toString())) {
                            String errorNumMsg = "请填写正确的数量";
                            UiDisplayUtil.showTip(errorNumMsg, mContext);
                        } else if (!isFloatString(mTradePrice.getText().toString())) {
                            String errorNumMsg = "请填写正确的价格";
                            UiDisplayUtil.showTip(errorNumMsg, mContext);
                        } else {
                            String tradeType = "委托买入";

                            if (mBizType == 0) { //买入
                                tradeType = "委托买入";
                            } else {
                                tradeType = "委托卖出";
                            }

                            // Transfer orders get no price or quantity warnings; the hint text is
                            // built only for the price-bearing types.
                            if (mTradeTypeId == 374
                                    || mTradeTypeId == 375) {   //担保品的转入转出不需要判断价格和最大可买卖的问题
                            } else {
                                float buyPrice;
                                int buyAmount;
                                try {
                                    buyPrice = Float.parseFloat(mTradePrice.getText().toString());
                                    buyAmount = Integer.parseInt(mTradeNum.getText().toString());
                                } catch (NumberFormatException e) {
                                    UiDisplayUtil.showTip("价格或数量格式不正确", mContext);
                                    return;
                                }
                                // A displayed "--" or "..." means no max-quantity reply has been
                                // shown yet, so maxQuantity may be stale and the quantity check is
                                // skipped.
                                String availableText = mAvailableNum.getText().toString();

                                boolean isHint = false;

                                // Worked example: limits 11.00/9.00, price 11.50, quantity 500,
                                // maxQuantity 300 gives "买入价格高于涨停价，买入数量大于最大可买，交易可能不会成功". With no
                                // warning the hint stays "".
                                if ((mBizType == 0) || mTradeTypeId == 306
                                        || mTradeTypeId == 309) {   //买入
                                    if (buyPrice > highestPrice) {
                                        bargainHint = "买入价格高于涨停价，";
                                        isHint = true;
                                    } else if (buyPrice < lowestPrice) {
                                        bargainHint = "买入价格低于跌停价，";
                                        isHint = true;
                                    } else {
                                        bargainHint = "";
                                    }
                                    if (buyAmount > maxQuantity && !availableText.contains("--")
                                            && !availableText.contains("...")) {  //处理数据尚未回调回来知悉最大可买
                                        bargainHint = bargainHint + "买入数量大于最大可买，";
                                        isHint = true;

                                    } else {
                                        bargainHint = bargainHint + "";
                                    }
                                    if (isHint) {
                                        bargainHint = bargainHint + "交易可能不会成功";
                                    }
                                } else {    //卖出
                                    if (buyPrice > highestPrice) {
                                        bargainHint = "卖出价格高于涨停价，";
                                        isHint = true;
                                    } else if (buyPrice < lowestPrice) {
                                        bargainHint = "卖出价格低于跌停价，";
                                        isHint = true;
                                    } else {
                                        bargainHint = "";
                                    }

                                    if (buyAmount > maxQuantity && !availableText.contains("--")
                                            && !availableText.contains("...")) {
                                        bargainHint = bargainHint + "卖出数量大于最大可卖，";
                                        isHint = true;
                                    } else {
                                        bargainHint = bargainHint + "";
                                    }
                                    if (isHint) {
                                        bargainHint = bargainHint + "交易可能不会成功";
                                    }
                                }
                            }
                            // The transfer dialogs show the quantity title and amount instead of a
                            // price. The order is not sent here: sending happens in
                            // onExecuteTransaction.
                            if (mTradeTypeId == 374) {
                                new ConfirmDialog(mContext,
                                        374, "担保品转入",
                                        mStkCode.getText().toString(),
                                        mStkName.getText().toString(),
                                        mTradeNumTitle.getText().toString(),
                                        mTradeNum.getText().toString());
                            } else if (mTradeTypeId == 375) {
                                new ConfirmDialog(mContext,
                                        375, "担保品转出",
                                        mStkCode.getText().toString(),
                                        mStkName.getText().toString(),
                                        mTradeNumTitle.getText().toString(),
                                        mTradeNum.getText().toString());
                            } else {
                                // Ids 304 and 305 keep the generic buy/sell label chosen from
                                // mBizType; only these four ids get their own wording.
                                if (mTradeTypeId == 306) {
                                    tradeType = "融资买入";
                                } else if (mTradeTypeId == 309) {
                                    tradeType = "买券还券";
                                } else if (mTradeTypeId == 307) {
                                    tradeType = "融券卖出";
                                } else if (mTradeTypeId == 308) {
                                    tradeType = "卖券还款";
                                }
                                new ConfirmDialog(mContext, 3, tradeType,
                                        mStkCode.getText().toString(),
                                        mStkName.getText().toString(),
                                        mTradePrice.getText().toString(),
                                        mTradeNum.getText().toString(), bargainHint);
                            }
                        }
                    } else {
                        UiDisplayUtil.showTip(mContext.getString(R.string.invalid_account_found), mContext);
                    }
                }
            });

            mBtnClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Emptying the code also fires its watcher, so the quote box and chart are
                    // cleared as well.
                    mStkCode.setText("");
                    clearData();
                }
            });


            // The debounce task is re-created after each rebuild, because the task reads the view
            // fields that were just replaced.
            initInquireThread();
        }
    }

    protected void requestSingleStockInfo() {
        // Uses the last full code, not the field text; the reply is handled by the quote branch of
        // handleTransaction.
        mContext.getTradeManager().requestStockBuySellOrder(currentStockCode, mIsCommomTradeMode);
    }

    /**
     * 委托价格有变化时，延迟后异步查询
     *
     * @param delay 延迟时间
     */
    protected void queueUpdate(int delay) {
        // Remove-then-post keeps at most one pending run of the task on the handler. When no task
        // exists for the current type, nothing is scheduled.
        if (mUpdateTask != null) {
            mContext.getTradeHandler().removeCallbacks(mUpdateTask);
            mContext.getTradeHandler().postDelayed(mUpdateTask, delay);
        }
    }

    @Override
    public void onManualRefresh() {
        // With a full code, changeTransactionType clears everything including the code, and
        // restoring the code fires the watcher for a fresh quote. Otherwise only the table is
        // re-requested at its current page position.
        String oldStk = mStkCode.getText().toString().trim();
        if (oldStk.length() == 6) {
            changeTransactionType(mTradeTypeId);
            mStkCode.setText(oldStk);
        } else {
            requestTableInfo();
        }
    }

    /**
     * 发送买入/卖出委托
     */
    private void sendBuySellTransaction() {
        // Without accounts nothing is sent and the form is left untouched.
        if (locAccounts != null) {
            if (mIsCommomTradeMode) {

                // The snapshot is taken before the request so the confirm-again dialog can resend
                // the same order; the trailing flags here are "1","0" and that resend uses
                // "0","1".
                strTemporary[0] = String.valueOf(mBizType);
                strTemporary[1] = locAccounts[mAccountSel][0];
                strTemporary[2] = locAccounts[mAccountSel][1];
                // The market is the one from the last quote; when it is missing, column 0 of the
                // selected account is used in its place.
                if (mMarketId == null || mMarketId.equals("")) {
                    mMarketId = locAccounts[mAccountSel][0];
                }
                strTemporary[3] = mMarketId;
                strTemporary[4] = mStkCode.getText().toString();
                strTemporary[5] = mTradePrice.getText().toString();
                strTemporary[6] = mTradeNum.getText().toString();
                mContext.getTradeManager().requestTradeBargain(
                        String.valueOf(mBizType),
                        locAccounts[mAccountSel][0],
                        locAccounts[mAccountSel][1],
                        mMarketId,
                        mStkCode.getText().toString(),
                        mTradePrice.getText().toString(),
                        mTradeNum.getText().toString(),
                        "1",
                        "0");
            } else {
                // Ids 304 and 305 use the common margin request with the direction from
                // mBuySellMark. Transfers pass true for 374 and false for 375. Every other
                // non-common id uses the general margin request. All of these send
                // currentStockCode and the account columns in the order column 1, column 0 where
                // both appear.
                if (mTradeTypeId == 304
                        || mTradeTypeId == 305) {
                    mContext.getTradeManager().requestFinSecuritiesCommTradeBargain(
                            String.valueOf(mBuySellMark[mBizType]),
                            locAccounts[mAccountSel][1],
                            locAccounts[mAccountSel][0],
                            currentStockCode,
                            mTradePrice.getText().toString(),
                            mTradeNum.getText().toString()
                    );
                } else {
                    if (mTradeTypeId == 374) {   //转入
                        mContext.getTradeManager().requestGuaranteeTransfer(true,
                                locAccounts[mAccountSel][0], //股东代码
                                locAccounts[mAccountSel][1], //资金账户
                                currentStockCode, //证券代码
                                mTradeNum.getText().toString(),   //转换数量
                                ""
                        );
                    } else if (mTradeTypeId == 375) {  //转出
                        mContext.getTradeManager().requestGuaranteeTransfer(false,
                                locAccounts[mAccountSel][0], //股东代码
                                locAccounts[mAccountSel][1], //资金账户
                                currentStockCode, //证券代码
                                mTradeNum.getText().toString(),   //转换数量
                                ""
                        );
                    } else {
                        mContext.getTradeManager().requestFinSecuritiesTradeBargain(
                                String.valueOf(mBuySellMark[mBizType]),
                                locAccounts[mAccountSel][1],
                                locAccounts[mAccountSel][0],
                                currentStockCode,
                                mTradePrice.getText().toString(),
                                mTradeNum.getText().toString(), "", 0);
                    }
                }
            }

            /*清除输入*/
            mStkCode.setText("");
            // The form is cleared only after the request call returns, so the requests above still
            // read the typed code, price and quantity.
            clearData();
        }
    }

    @Override
    public void onExecuteTransaction() {
        // The flag is set after the order has been sent.
        sendBuySellTransaction();
        isCancleDialog = true;
    }

    @Override
    public void onCancelTransaction() {
        // Only the quantity is cleared; code and price stay so the user can re-enter an amount.
        mTradeNum.setText("");
    }

    private void initMyStocksList() {
        // Created once and reused across changeLayout rebuilds, so its paging state survives; it
        // is only re-parented by the layout pass.
        if (mTable == null) {                                                    // 持仓股列表
            mTable = new TableListControl(mContext);
            mTable.setHeaders(stockDetailHeaders);
            mTable.setScroll(false);
        }
    }

    private void initTlineLayout() {
        // A new chart frame is added below the mid layout on each rebuild, and the first layout
        // pass runs with isSameScreen false so children are attached rather than just resized.
        mTlineFrame = new LinearLayout(mContext);
        mTlineFrame.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutRef.addView(mTlineFrame, frameParams);
        mTline = new MinuteCtrl(mContext);
        mTline.setDataLen(241);
        mTline.setIndex(-1);
        updateMinuteChangeExpandLayout(false);
    }

    @Override
    public void updateView() {
        // Only redraws; no data or layout changes.
        if (mTline != null) {
            mTline.invalidate();
        }
        if (mTable != null) {
            mTable.invalidate();
        }
        if (mMinWCtrlFiveLevel != null) {
            mMinWCtrlFiveLevel.invalidate();
        }
    }

    @Override
    public void updateView(Rectangle rect, boolean isSameScreen) {
        // Table X: in landscape it sits right of the order panel plus a 20 px gap, and also right
        // of the tree menu plus 2 px when the given rect is narrower than the full screen.
        // Example: menu 200, panel 500 → 200+2+500+20 = 722. In portrait it is 0 or the menu width
        // plus 2.
        if (mTline != null) {
            updateMinuteChangeExpandLayout(isSameScreen);
            mLayoutRef.invalidate();
        }

        Rectangle selfRect = mTable.getMyRect();
        if (Util.isScreenLand(mContext)) {
            if (Globe.fullScreenWidth > rect.getWidth()) {
                mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2 + mSubMidRelaLayout.getWidth() + (10 * 2));
            } else {
                mTable.setBeginX(mSubMidRelaLayout.getWidth() + (10 * 2));
            }
        } else {
            if (Globe.fullScreenWidth > rect.getWidth()) {
                mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
            } else {
                mTable.setBeginX(0);
            }
        }

        // Re-pushes the cached rows from the last table reply, using mode 0 if the table already
        // holds rows and 1 otherwise.
        int type = mTable.getData().size() > 0 ? 0 : 1;
        mTable.setData(type, mData, mColors);

        // In portrait the table sits below the mid layout as well as below the top layout.
        if (Util.isScreenLand(mContext)) {
            mTable.setBeginY(Globe.beginY
                    + mContext.getFrameView().getTitleHeight()
                    + topLayout.getHeight());
        } else {
            mTable.setBeginY(Globe.beginY
                    + mContext.getFrameView().getTitleHeight()
                    + topLayout.getHeight()
                    + linearMidLayout.getHeight());
        }
        mTable.addLoadItem();
        mTable.postInvalidate();
    }

    @Override
    public void updateView(MotionEvent event) {
        // Touches are forwarded only once the table exists.
        if (mTable != null) {
            mTable.onTouch(event);
        }
    }

    @Override
    public void onTurnPage(boolean up) {
        // Upward paging runs only when not already on the first page. The page size is capped by
        // the current begin id and the start is floored at 0. Example: begin 8 in orientation 0 →
        // min(10, 8) = 8 rows from row 0; begin 30 in another orientation → 25 rows from row 5.
        if (up) {
            if (mNewBeginID > 0) {
                setRequestNum();
                mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
                mNewBeginID = mTable.getBeginId() - mRequestNumber > 0
                        ? mTable.getBeginId() - mRequestNumber
                        : 0;
                requestTableInfo();
            }
        } else {
            // Downward paging starts one row after the table's end id and runs only while the
            // table reports more rows.
            Vector<String[]> data = mTable.getData();
            if (data != null && mTable.hasMoreInfo()) {
                mNewBeginID = mTable.getEndId() + 1;
                setRequestNum();
                requestTableInfo();
            }
        }
    }

    private void setRequestNum() {
        // Orientation 0 pages 10 rows, any other value 25.
        if (mContext.getScreen_orientation() == 0) {
            mRequestNumber = 10;
        } else {
            mRequestNumber = 25;
        }
    }

    public void onTableListItemClick(int row, int column) {
        // Rows past the extra-data list are ignored. Clearing first and then setting the code
        // fires the code watcher, so a 6-character value immediately requests its quote. The code
        // field must be visible for this to act.
        Vector<String> importantData = mTable.getExtraImportantDataByIndex(0);
        if (importantData == null || row >= importantData.size()) {
            return;
        }
        String data = importantData.get(row);

        if (data != null) {
            if (mStkCode != null && mStkCode.getVisibility() == View.VISIBLE) {
                clearData();
                mStkCode.setText(data);
            }
        }
    }

    @Override
    public void handleTransaction(Message msg) {
        // Dispatches on msg.what; each branch casts msg.obj to the type it expects, so a message
        // id must arrive with that payload.
        if (msg.what == 11103) { //单个股票委托买卖报价信息
            mBargainData = (BargainData) msg.obj;
            BuySellOrder buySellData = mBargainData.getBuySellOrderData();
            mStkName.setText(mBargainData.getStockName());

            mMinWCtrlFiveLevel.setData(buySellData.getBuySellData(),
                    buySellData.getColors());// 五档盘口信息

            mMinWCtrlFiveLevel.setCommFieldsColors(buySellData.getCommFiledsColors());
            mMinWCtrlFiveLevel.setCommFileds(new String[]{
                            buySellData.getCurrentPrice(),
                            buySellData.getLastClosingPrice(),
                            buySellData.getHighestPrice(),
                            buySellData.getLowestPrice()
                    }
            );

            // The limits keep their previous values when either string is null or empty; a parse
            // failure resets both to 0.
            if (buySellData.getHighestPrice() != null
                    && buySellData.getLowestPrice() != null) {
                if (!buySellData.getHighestPrice().equals("") && !buySellData.getHighestPrice().equals("")) {
                    try {
                        highestPrice = Float.parseFloat(buySellData.getHighestPrice());
                        lowestPrice = Float.parseFloat(buySellData.getLowestPrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                        highestPrice = 0;
                        lowestPrice = 0;
                    }
                }
            }

            // The market id must be numeric, or parseInt throws here before the chart request is
            // built.
            stockMarket = Integer.parseInt(mBargainData.getStockMarketId());
            String market = TradeHelper.getMarketCodeById(stockMarket);
            mMarketId = mBargainData.getStockMarketId();

            // A market code of "--" means no known market: no chart request is sent and only the
            // table is reloaded.
            if (market.equals("--")) {
                requestInitStockDetailInfo();
            } else {
                // Globe.stockCode is the shared key for send() and the static-header match in
                // handleHqPacket; it is the market prefix plus the typed code.
                Globe.stockCode = market + mStkCode.getText().toString();
                MyLog.LogI("Globe.stockCode " + Globe.stockCode + " in "
                        + "BargainLayout");

                String accountId = mBargainData.getAccountType();
                // Switches the spinner to an account matching the quote's account type before the
                // price is filled in, so the debounced query uses that account.
                updateCurrentStockholderAccount(accountId);

                // Buy-side types take getTradePrice(1) and sell-side types getTradePrice(0).
                // Setting the price fires the price watcher and so the debounced max-quantity
                // query.
                if (!(mTradeTypeId == 374
                        || mTradeTypeId == 375)) {  //担保品的转入转出不填写股票价格
                    if ((mBizType == 0) || mTradeTypeId == 306
                            || mTradeTypeId == 309) {
                        mTradePrice.setText(mBargainData.getBuySellOrderData().getTradePrice(1));
                    } else if ((mBizType == 1) || mTradeTypeId == 307
                            || mTradeTypeId == 308) {
                        mTradePrice.setText(mBargainData.getBuySellOrderData().getTradePrice(0));
                    }
                }
                // The chart request asks from the chart's current position.
                send(mTline.getPosition());

                // One-shot: the table reload requested by displayKnownStock happens only on the
                // first matching quote.
                if (withSpecStock) {
                    requestInitStockDetailInfo();
                    withSpecStock = false;
                }
            }
            mLayoutRef.invalidate();
        } else if (msg.what == 11110) {
            // Shows the placeholder and reloads the table from its first page.
            mAvailableNum.setText("-- 股");
            requestInitStockDetailInfo();
        } else if (msg.what == 12124) {
            UiDisplayUtil.showTip((String) msg.obj, mContext);
            mAvailableNum.setText("-- 股");
        } else if (msg.what == 12125) { //最大可操作数量
            final FinSecuritiesOperatorQuantityInfo operatorInfo = (FinSecuritiesOperatorQuantityInfo) msg.obj;
            String maxVolume = operatorInfo.maxNum;
            maxQuantity = (int) Double.parseDouble(maxVolume);
            mAvailableNum.setText(maxVolume + " 股");
        } else if (msg.what == 1111100) {  //交易委托最大可买
            String[] maxAvailable = (String[]) msg.obj;
            String maxVolume = maxAvailable[0];
            maxQuantity = (int) Double.parseDouble(maxVolume);
            mAvailableNum.setText(maxVolume + " 股");
            if (maxAvailable[1] != null) {
                updateCurrentStockholderAccount(maxAvailable[1]);
            }
            if (maxAvailable.length > 2 && maxAvailable[2] != null
                    && !maxAvailable[2].equals("")) {
                mStkName.setText(maxAvailable[2]);
            }
            requestInitStockDetailInfo();
        } else if (msg.what == 11117
                || msg.what == 12135
                || msg.what == 12027) {
            if (msg.arg1 == 0) {
                Util.createAlertDialog(
                        mContext,
                        mContext.getString(R.string.system_information),
                        (String) msg.obj,
                        mContext.getString(R.string.confirm),
                        mContext.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {//确定
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                mContext.getTradeManager().requestTradeBargain(
                                        strTemporary[0],
                                        strTemporary[1],
                                        strTemporary[2],
                                        strTemporary[3],
                                        strTemporary[4],
                                        strTemporary[5],
                                        strTemporary[6],
                                        "0",
                                        "1");
                            }
                        },
                        new DialogInterface.OnClickListener() {//取消
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                Util.createAlertDialog(
                        mContext,
                        mContext.getString(R.string.system_information),
                        (String) msg.obj,
                        mContext.getString(R.string.confirm),
                        null,
                        new DialogInterface.OnClickListener() {//弹出确定框

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        },
                        null).show();
                isCancleDialog = false;
            }
            mStkCode.setText("");
        } else if (msg.what == 100001) { //行情数据
            // After the chart data is parsed, the max-quantity lookup runs only for a known market
            // and loaded accounts; stockMarket comes from the last quote.
            Response response = (Response) msg.obj;
            handleHqPacket(response);
            if (!TradeHelper.getMarketCodeById(stockMarket).equals("--") && locAccounts != null) {
                fetchMaxBuySellQuantity();
            }
        } else if (msg.what == 11147 || msg.what == 11137) {
            /*表格显示的信息*/
            TableRowItems table = (TableRowItems) msg.obj;

            // Header, rows and colors are kept in fields so updateView(rect, ...) can re-push them
            // after a layout change.
            mHeader = table.getHeader();
            mData = table.getContent();
            mColors = table.getColors();
            mTable.setHeaders(mHeader);    //头部标题
            mTable.setAllLength(table.getTotalLength());
            if (table.getTotalLength() == 0) {
                UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
            }

            // In landscape the table fills the space right of the order panel (usable width minus
            // panel width minus 20) at the mid layout's height. In portrait it sits below and gets
            // a third of the remaining height, for example 900 px left → 300 px.
            if (Util.isScreenLand(mContext)) {
                mTable.setRectWithBounds(new Rectangle(0, 0,
                                currentUseableWidth - (mSubMidRelaLayout.getWidth()+ 10 * 2),
                                linearMidLayout.getHeight() //滚动表格
                        ),
                        FrameLayout.class);
                mTable.setBeginY(Globe.beginY
                        + mContext.getFrameView().getTitleHeight()
                        + topLayout.getHeight()); //滚动表格位置
                mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2 + mSubMidRelaLayout.getWidth() + 10 * 2);//滚动表格位置
            } else {
                int height = (Globe.fullScreenHeight
                        - Globe.MainMenu_Bg_New.getHeight()
                        - mContext.getFrameView().getTitleHeight()
                        - mContext.getFrameView().getFlashViewHeight()
                        - topLayout.getHeight()
                        - linearMidLayout.getHeight()); //是下部小表格的大小

                mTable.setRectWithBounds(
                        new Rectangle(0, 0, currentUseableWidth, height / 3),
                        LinearLayout.class); //下部的小表格

                mTable.setBeginY(Globe.beginY
                        + mContext.getFrameView().getTitleHeight()
                        + topLayout.getHeight()
                        + mSubMidRelaLayout.getHeight());//小表格的Y位置
                mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);//小表格的X位置
            }
            mTable.setSendId(mNewBeginID);

            // Mode 0 is used only when the same page came back and the table already has rows; a
            // new page or an empty table uses mode 1.
            int type = (mNewBeginID == mOldBeginID
                    && (mTable.getDataLength() > 0)) ? 0 : 1;
            mTable.setData(type, mData, mColors);
            mTable.setExtraImportantData(1,
                    TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
                    table.getImportantData());
            mTable.forceSend(false);
            // After paging, the view nudges one row: forward only when the table holds at least 65
            // rows (35 + 30), backward whenever an earlier page was loaded.
            if (mNewBeginID != mOldBeginID) {
                if (mNewBeginID > mOldBeginID
                        && (mTable.getDataLength() >= (35 + 30))) {
                    mTable.moveUpOneItem();
                } else if (mNewBeginID < mOldBeginID) {
                    mTable.moveDownOneItem();
                }
            }
            // Recording the shown page makes the next reply of this page count as the same page.
            mOldBeginID = mNewBeginID;
            updateMinuteChangeExpandLayout(true);
            mLayoutRef.invalidate();
        } else if (msg.what == 11102) {
            // Shows the message and reloads the table from its first page.
            UiDisplayUtil.showTip((String) msg.obj, mContext, true);
            requestInitStockDetailInfo();
        }

    }

    /**
     * 根据当前的股东帐号列表和响应的股东账户信息，切换帐号的显示。
     *
     * @param accountId 股东代码
     */
    private void updateCurrentStockholderAccount(String accountId) {
        // Prefers the row whose column 0 equals the given id and whose account type is "1".
        // Failing that, it takes the first matching row, and with no match the selection is
        // unchanged. Example: rows [A type "0", A type "1"] → index 1. The type array is indexed
        // in parallel with locAccounts.
        if (locAccounts != null) {
            String[] accountType = TradeHelper.getStockAccountsType();
            int firstChooseUnMainAccountIndex = -1;
            for (int i = 0; i < locAccounts.length; i++) {
                if (accountId.equals(locAccounts[i][0])) {
                    if (accountType[i].equals("1")) { //主帐号 优先选择
                        mSpinnerAccount.setSelection(i);
                        mAccountSel = i;
                        return;
                    } else if (firstChooseUnMainAccountIndex == -1) {
                        firstChooseUnMainAccountIndex = i;
                    }
                }
            }
            if (firstChooseUnMainAccountIndex != -1) {
                mSpinnerAccount.setSelection(firstChooseUnMainAccountIndex);
                mAccountSel = firstChooseUnMainAccountIndex;
            }
        }
    }

    protected void fetchMaxBuySellQuantity() {
        // Runs only for types without a debounced query id. Common sell (id 1) asks for the max
        // sellable amount. The transfer ids ask for nothing. Id 305 asks for the stock detail. Any
        // other non-common id asks for the max trade quantity with its direction mark and the
        // current price.
        String bizFuncId = getDynamicQueryBizId();
        if (bizFuncId.equals("")) {
            if (mIsCommomTradeMode) {
                if (mBizType == 1) { //卖出
                    mContext.getTradeManager().requestMaxSellableAmount(locAccounts[mAccountSel][1], mStkCode.getText().toString(), "");
                }
            } else {
                if (mTradeTypeId == 374
                        || mTradeTypeId == 375) { //担保品，转入和转出不查询

                } else if (mTradeTypeId == 305) {
                    mContext.getTradeManager().requestFinSecuritiesSpecStkDetail(locAccounts[mAccountSel][1], mStkCode.getText().toString());
                } else {
                    mContext.getTradeManager().requestFinSecuritiesMaxTradeQuantity(String.valueOf(mBuySellMark[mBizType]),
                            locAccounts[mAccountSel][1],
                            locAccounts[mAccountSel][0],
                            mStkCode.getText().toString(),
                            mTradePrice.getText().toString());
                }
            }
        }
    }

    private int calculateMidLayoutHeight() {
        // Landscape uses the smaller of the panel and mid layout heights; portrait uses the larger
        // of the five-level box height and the mid layout height.
        if (Util.isScreenLand(mContext)) {
            return Math.min(mSubMidRelaLayout.getHeight(), linearMidLayout.getHeight());
        } else {
            return Math.max(Globe.recMinuteWordsFiveLevel.getHeight(), linearMidLayout.getHeight());
        }
    }

    private void updateMinuteChangeExpandLayout(boolean isSameScreen) {
        // The chart height is what remains of the screen below the fixed bars, the top and mid
        // layouts and a 5 px margin. Example: 1600 - 100 - 80 - 40 - 60 - 500 - 5 = 815.
        int tlineHeight = (Globe.fullScreenHeight
                - Globe.MainMenu_Bg_New.getHeight()
                - mContext.getFrameView().getTitleHeight()
                - mContext.getFrameView().getFlashViewHeight()
                - (topLayout.getHeight())
                - calculateMidLayoutHeight() - 5);
        int tlineWidth = Globe.fullScreenWidth;

        // When the tree menu is shown, its width is subtracted from the usable width.
        if (mContext instanceof TradeMainMenuFrame &&
                ((TradeMainMenuFrame) mContext).isTreeMenuShown()) { //树菜单
            tlineWidth = Globe.fullScreenWidth - Util.getDimenInt(mContext, R.dimen.tree_menu_width);
        }
        currentUseableWidth = tlineWidth;

        // The panel's existing LayoutParams are changed in place and reapplied.
        LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) mSubMidRelaLayout
                .getLayoutParams();

        if (Util.isScreenLand(mContext)) {
            // A false isSameScreen detaches and re-adds the children: the table goes beside the
            // panel, and the chart and quote box go side by side. Example: width 1200 → panel 480,
            // table 1200 - (480 + 20) = 700, chart 1200 - box width - 30.
            if (!isSameScreen) {
                oldParams.width = tlineWidth * 2 / 5;
                mSubMidRelaLayout.setLayoutParams(oldParams);
                mBuySellBoardFrame.removeAllViews();
                mTlineFrame.removeAllViews();

                Rectangle rect = mTable.getMyRect();
                rect.setWidth(currentUseableWidth - (oldParams.width + 10 * 2));
                rect.setHeight(mSubMidRelaLayout.getHeight());
                mTable.setRectWithBounds(rect, FrameLayout.class);

                mBuySellBoardFrame.setPadding(10 * 2, 0, 0, 0);
                mBuySellBoardFrame.addView(mTable);

                Rectangle rectBuySellBoard = mMinWCtrlFiveLevel.getMyRect();
                rectBuySellBoard.setHeight(tlineHeight);
                mMinWCtrlFiveLevel.setRectWithBounds(rectBuySellBoard, FrameLayout.class);

                mTlineFrame.setOrientation(LinearLayout.HORIZONTAL);
                // Globe.recMinuteLand is a shared rectangle that is changed in place before being
                // handed to the chart.
                Globe.recMinuteLand.setWidth(tlineWidth - mMinWCtrlFiveLevel.getMyRectWidth() - (10 * 3));
                Globe.recMinuteLand.setHeight(tlineHeight);
                mTline.setRectWithBounds(Globe.recMinuteLand, LinearLayout.class);
                mTlineFrame.addView(mTline);
                scrollParentView.setPadding(10 * 2, 0, 0, 0);
                mTlineFrame.addView(scrollParentView);
            } else {
                // Same screen: the sizes are recomputed as above but no views are detached or
                // added.
                oldParams.width = tlineWidth * 2 / 5;
                mSubMidRelaLayout.setLayoutParams(oldParams);

                Rectangle rect = mTable.getMyRect();
                rect.setWidth(currentUseableWidth - (oldParams.width + 10 * 2));
                mTable.setRectWithBounds(rect, FrameLayout.class);

                Rectangle rectBuySellBoard = mMinWCtrlFiveLevel.getMyRect();
                rectBuySellBoard.setHeight(tlineHeight);
                mMinWCtrlFiveLevel.setRectWithBounds(rectBuySellBoard, FrameLayout.class);

                mBuySellBoardFrame.setPadding(10 * 2, 0, 0, 0);

                Globe.recMinuteLand.setWidth(tlineWidth - mMinWCtrlFiveLevel.getMyRectWidth() - (10 * 3));
                Globe.recMinuteLand.setHeight(tlineHeight);
                mTline.setRectWithBounds(Globe.recMinuteLand, LinearLayout.class);
                mLayoutRef.invalidate();
            }
        } else {
            // Portrait rebuild: the panel takes half the width, the quote box goes into the board
            // frame, and the vertical chart frame stacks the table (1/3 of the height) above the
            // chart (2/3). Example: 900 px → 300 and 600.
            if (!isSameScreen) {
                oldParams.width = tlineWidth / 2;
                mSubMidRelaLayout.setLayoutParams(oldParams);
                mBuySellBoardFrame.removeAllViews();
                mTlineFrame.removeAllViews();

                Rectangle rectBuySellBoard = mMinWCtrlFiveLevel.getMyRect();
                rectBuySellBoard.setHeight(Globe.recMinuteWordsFiveLevel.getHeight());
                mMinWCtrlFiveLevel.setRectWithBounds(rectBuySellBoard, FrameLayout.class);
                mBuySellBoardFrame.addView(scrollParentView);

                mTlineFrame.setOrientation(LinearLayout.VERTICAL);
                Rectangle rect = mTable.getMyRect();
                rect.setWidth(currentUseableWidth);
                rect.setHeight(tlineHeight / 3);
                mTable.setRectWithBounds(rect, FrameLayout.class);
                mTlineFrame.addView(mTable);
                Globe.recMinutePort.setWidth(tlineWidth);
                Globe.recMinutePort.setHeight(tlineHeight * 2 / 3);
                mTline.setRectWithBounds(Globe.recMinutePort, LinearLayout.class);
                mTlineFrame.addView(mTline);
            } else {
                // Same-screen portrait: only sizes change. The board frame padding here is 10 px,
                // not the 20 px used by the other branches.
                oldParams.width = tlineWidth / 2;
                mSubMidRelaLayout.setLayoutParams(oldParams);
                Rectangle rectBuySellBoard = mMinWCtrlFiveLevel.getMyRect();
                rectBuySellBoard.setHeight(Globe.recMinuteWordsFiveLevel.getHeight());
                mMinWCtrlFiveLevel.setRectWithBounds(rectBuySellBoard, FrameLayout.class);
                Rectangle rect = mTable.getMyRect();
                rect.setWidth(currentUseableWidth);
                rect.setHeight(tlineHeight / 3);
                mTable.setRectWithBounds(rect, LinearLayout.class);
                mBuySellBoardFrame.setPadding(10, 0, 0, 0);
                Globe.recMinutePort.setWidth(tlineWidth);
                Globe.recMinutePort.setHeight(tlineHeight * 2 / 3);
                mTline.setRectWithBounds(Globe.recMinutePort, LinearLayout.class);
            }
        }
    }

    /**
     * 分时行情数据处理
     */
    private void handleHqPacket(Response response) {
        // The layout is refreshed before parsing. Blocks are read by id: the static header, the
        // sync interval, the minute data, and then the remaining blocks through httpTYPE_STOCK for
        // stock types other than 0, 7, 8 and 17.
        updateMinuteChangeExpandLayout(true);
        byte[] tmp = response.getData(2939);// 分时静态头
        if ((tmp != null)) {
            // An empty header block ends processing of the whole reply, including the minute data.
            if (tmp.length == 0) {
                return;
            }
            // The read order must match the block layout exactly: two strings, two bytes, a short,
            // then five ints.
            StructResponse in = new StructResponse(tmp);
            String code = in.readString();
            String sname = in.readString();
            futureStaticData = new int[8];
            futureStaticData[0] = in.readByte();
            futureStaticData[1] = in.readByte();
            futureStaticData[2] = in.readShort();
            futureStaticData[3] = in.readInt();
            futureStaticData[4] = in.readInt();
            futureStaticData[5] = in.readInt();
            futureStaticData[6] = in.readInt();
            futureStaticData[7] = in.readInt();
            mTline.setFutureStaticData(futureStaticData);
            //返回的代码与当前股票不符时忽略
            if (!Globe.stockCode.equals(code) && !code.endsWith(Globe.stockCode)){
                return;
            }
            // The returned code and name replace the shared ones, so later sends use the server's
            // form of the code.
            if (!code.equals(Globe.stockCode)
                    || !sname.equals(Globe.stockName)) {
                Globe.stockCode = code;
                Globe.stockName = sname;
            }
            mStkType = futureStaticData[0];
            mTline.setStockType(mStkType);
            if (mStkType == 7 || mStkType == 8 || mStkType == 17) {
                if (mTline.getMode() != 5
                        && mContext.getScreen_orientation() == 1) {
                    mTline.setMode(5);
                } else if (mTline.getMode() != 4
                        && mContext.getScreen_orientation() == 0) {
                    mTline.setMode(4);
                }
            }
            mTline.setMode(0);

            // Decimal places used by every price format call and by the chart data decoding.
            mDecFloatPointLen = futureStaticData[1];
        }

        tmp = response.getData(2957);// 分时同步区间
        if (tmp != null && tmp.length > 0) {
            StructResponse in = new StructResponse(tmp);
            mSyncTime = in.readInt();
            mTline.setInfoTime(mSyncTime);
        }
        tmp = response.getData(2942);// 分时数据
        if (tmp != null) {
            // For stock types 7, 8 and 17 the close price is header slot 7, unless that is 0, in
            // which case slot 3 is used; all other types always use slot 3.
            if (mStkType == 7 || mStkType == 8 || mStkType == 17) {
                if (futureStaticData[7] == 0) {
                    mTline.setClosePrice(futureStaticData[3]);
                } else {
                    mTline.setClosePrice(futureStaticData[7]);
                }
            } else {
                mTline.setClosePrice(futureStaticData[3]);
            }
            mTline.setData_New(mTline.getPosition(), tmp, (byte) mDecFloatPointLen);

            // While the chart holds fewer points than its total and the code does not start with
            // "HK", the auto request is dropped and setMinSend builds a follow-up request.
            // Otherwise the auto request is only dropped.
            if (mTline.realDataLen() < mTline.totalPoint && !Globe.stockCode.startsWith("HK")) {
                BaseThread.getInstance().getNetWork().delAutoRequest(2000);
                setMinSend();
            } else {
                BaseThread.getInstance().getNetWork().delAutoRequest(2000);
            }
        }
        // Only these stock types get the dynamic and five-level blocks parsed.
        if (mStkType != 0
                && mStkType != 7
                && mStkType != 8
                && mStkType != 17) {
            httpTYPE_STOCK(response, mDecFloatPointLen);
        }
    }

    /**
     * Builds one batch of sub-requests, each keyed by Globe.stockCode. Markets 0 and 1 get 11
     * blocks, other markets above 1 except 6 get the 4 chart blocks, and all remaining values get
     * 7. The batch is sent as a market request and kept in reqAuto; the reply comes back as the
     * market-data message.
     */
    private void send(int position) {
        StructRequest[] output;
        Request request;
        if (stockMarket == 1
                || stockMarket == 0) {
            output = new StructRequest[11];

            output[0] = new StructRequest(2939);// 分时静态
            output[0].writeString(Globe.stockCode);
            output[1] = new StructRequest(2940);// 动态
            output[1].writeString(Globe.stockCode);
            output[2] = new StructRequest(2942);// 分时数据
            output[2].writeString(Globe.stockCode);
            // The minute data starts at the caller's chart position.
            output[2].writeShort(position);

            output[3] = new StructRequest(2204);// 五档
            output[3].writeString(Globe.stockCode);
            output[4] = new StructRequest(2206);// 总委量 总委买 总委卖
            output[4].writeString(Globe.stockCode);

            output[5] = new StructRequest(2941);// 扩展区
            output[5].writeString(Globe.stockCode);
            // Extension area from offset 0, 30 entries.
            output[5].writeInt(0);
            output[5].writeShort(30);

            output[6] = new StructRequest(2915);// 委比
            output[6].writeString(Globe.stockCode);
            output[7] = new StructRequest(2917);// 内外盘
            output[7].writeString(Globe.stockCode);
            output[7].writeInt(0);
            output[8] = new StructRequest(2923);// 大单流向
            output[8].writeString(Globe.stockCode);
            output[8].writeInt(0);

            output[9] = new StructRequest(2957);// 分时同步区间
            output[9].writeString(Globe.stockCode);
            output[9].writeInt(0);
            output[10] = new StructRequest(2931);// 请求最新成交
            output[10].writeString(Globe.stockCode);
            output[10].writeShort(0);
            // Latest trades from offset 0, 20 rows.
            output[10].writeShort(20);// 返回数据条数
        } else if (stockMarket > 1 && stockMarket != 6) {
            output = new StructRequest[4];

            output[0] = new StructRequest(2942);// 分时数据
            output[0].writeString(Globe.stockCode);
            output[0].writeShort(position);

            output[1] = new StructRequest(2939);// 分时静态
            output[1].writeString(Globe.stockCode);

            output[2] = new StructRequest(2940);// 动态
            output[2].writeString(Globe.stockCode);

            output[3] = new StructRequest(2957);// 分时同步区间
            output[3].writeString(Globe.stockCode);
            output[3].writeInt(0);

        } else {
            output = new StructRequest[7];

            output[0] = new StructRequest(2939);// 分时静态
            output[0].writeString(Globe.stockCode);
            output[1] = new StructRequest(2940);// 动态
            output[1].writeString(Globe.stockCode);

            output[2] = new StructRequest(2942);// 分时数据
            output[2].writeString(Globe.stockCode);
            output[2].writeShort(position);

            output[3] = new StructRequest(2204);// 五档
            output[3].writeString(Globe.stockCode);
            output[4] = new StructRequest(2206);// 总委量 总委买 总委卖
            output[4].writeString(Globe.stockCode);

            output[5] = new StructRequest(2941);// 扩展区
            output[5].writeString(Globe.stockCode);
            output[5].writeInt(0);
            output[5].writeShort(30);

            output[6] = new StructRequest(2957);// 分时同步区间
            output[6].writeString(Globe.stockCode);
            output[6].writeInt(0);
        }
        request = new Request(output, mContext.getScreenId());
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
        reqAuto = request;
    }

    /**
     * Builds the follow-up batch for markets 0 and 1 only: 10 blocks, no latest-trade block, the
     * chart position in both the minute-data and big-order blocks, and mSyncTime from the last
     * sync block in place of 0. The result is kept in reqAuto.
     */
    private void setMinSend() {
        StructRequest[] output;
        Request request;
        if (stockMarket == 1
                || stockMarket == 0) {
            output = new StructRequest[10];

            output[0] = new StructRequest(2939);// 分时静态
            output[0].writeString(Globe.stockCode);
            output[1] = new StructRequest(2940);// 动态
            output[1].writeString(Globe.stockCode);
            output[2] = new StructRequest(2942);// 分时数据
            output[2].writeString(Globe.stockCode);
            output[2].writeShort(mTline.getPosition());

            output[3] = new StructRequest(2204);// 五档
            output[3].writeString(Globe.stockCode);
            output[4] = new StructRequest(2206);// 总委量 总委买 总委卖
            output[4].writeString(Globe.stockCode);

            output[5] = new StructRequest(2941);// 扩展区
            output[5].writeString(Globe.stockCode);
            output[5].writeInt(0);
            output[5].writeShort(30);

            output[6] = new StructRequest(2915);// 委比
            output[6].writeString(Globe.stockCode);
            output[7] = new StructRequest(2917);// 内外盘
            output[7].writeString(Globe.stockCode);
            output[7].writeInt(0);
            output[8] = new StructRequest(2923);// 大单流向
            output[8].writeString(Globe.stockCode);
            output[8].writeInt(mTline.getPosition());

            output[9] = new StructRequest(2957);// 分时同步区间
            output[9].writeString(Globe.stockCode);
            output[9].writeInt(mSyncTime);

            request = new Request(output, mContext.getScreenId());
            reqAuto = request;
        }
    }

    private void httpTYPE_STOCK(Response response, int mDecFloatPointLen) {
        byte[] tmp;
        StructResponse in;
        // 动态
        tmp = response.getData(2940);
        if (tmp != null) {
            String[] data = new String[14];
            int i = 0;
            for (i = 0; i < data.length; i++) {
                data[i] = "";
            }
            int[] color = new int[data.length];

            in = new StructResponse(tmp);
            int FName = in.readByte();
            int LastPrice = in.readInt();
            int Open = in.readInt();
            int Up = in.readInt();
            int Down = in.readInt();
            int Vol = in.readInt();
            long Jj = Drawer.parseLong(in.readInt());
            int NpVol = in.readInt();
            int CuVol = in.readInt();
            int ref = in.readInt();

            if (FName == 1) {
                ref = in.readInt();
                ref = in.readInt();
                ref = in.readInt();
            }
            int usStockCC = in.readShort();
            int ccCount = in.readShort();
            for (i = 0; i < ccCount; i++) {
                in.readInt();
                in.readInt();
            }
            int close = futureStaticData[3];
            int totalVol = futureStaticData[6];

            String kpj = Drawer.formatPrice(Open, mDecFloatPointLen);
            int kpj_color = Drawer.getColor(Open, close);

            data[0] = Drawer.formatPrice(LastPrice, mDecFloatPointLen);
            color[0] = Drawer.getColor(LastPrice, close);

            // Average price: turnover scaled by 10000 for up to 2 decimals or by 100000 otherwise,
            // divided by volume. Example: Jj 2,000,000, Vol 200,000, 2 decimals → 100,000 before
            // formatting. Zero volume leaves it at 0.
            long jj = 0; // 均价
            if (Vol > 0 && mDecFloatPointLen <= 2) {
                jj = 10000 * (Jj) / Vol;
            } else if (Vol > 0 && mDecFloatPointLen > 2) {
                jj = 100000 * (Jj) / Vol;
            }
            data[1] = Drawer.formatPrice((int) jj, mDecFloatPointLen);
            color[1] = Drawer.getColor((int) jj, close);

            data[2] = Drawer.formatDelta(LastPrice, close, mDecFloatPointLen); // 涨跌
            color[2] = Drawer.getColor(LastPrice, close);

            // Rate of current plus base volume against the base volume from header slot 6, with a
            // leading "+" removed.
            data[3] = Drawer.formatRate(Vol + totalVol, totalVol);
            if (data[3].startsWith("+")) {
                data[3] = data[3].substring(1);
            }
            color[3] = Color.YELLOW;

            data[4] = Drawer.formatRate(LastPrice, close); // 涨幅
            color[4] = Drawer.getColor(LastPrice, close);

            data[5] = kpj;
            color[5] = kpj_color;

            data[6] = Drawer.formatVolumn(Vol);
            color[6] = 0xff52ffff;

            data[7] = Drawer.formatPrice(Up, mDecFloatPointLen); // 涨停
            color[7] = Drawer.getColor(Up, close);

            data[8] = Drawer.formatVolumn(CuVol);
            color[8] = 0xff52ffff;

            data[9] = Drawer.formatPrice(Down, mDecFloatPointLen); // 跌停
            color[9] = Drawer.getColor(Down, close);
            data[10] = Functions.formatNumString(Jj * 10000L);
            color[10] = Color.YELLOW;
            data[11] = Drawer.formatPrice(usStockCC, 2);
            color[11] = Color.YELLOW;
            // 内盘
            data[12] = Drawer.formatVolumn(NpVol);
            color[12] = Color.GREEN;
            // 外盘
            data[13] = Drawer.formatVolumn(Vol - NpVol);
            color[13] = Color.RED;

            String[] stTmp = new String[3];
            int[] stColor = new int[3];
            stTmp[0] = data[0];
            stColor[0] = color[0];
            stTmp[1] = data[3];
            stColor[1] = color[3];
            stTmp[2] = data[4];

            // The chart receives the price limits, the big-mode fields (turnover, the short value
            // at 2 decimals, open, and the first side volume) with their colors, and the volume.
            mTline.setMaxMin(Up, Down);
            mTline.setBigModeData(data[10], data[11], kpj, data[12]);
            mTline.setBigModeColor(color[10], color[11], kpj_color, color[12]);
            mTline.setAmount(Vol);
        }
        // 五档数据
        tmp = response.getData(2204);
        // The block holds a base price, then len pairs of price and volume, each colored against
        // the base. Entries 0 to 4 go to sell slots 10 to 19 and entries 5 to 9 to buy slots 0 to
        // 9. Example: entry 0 → sell[10], sell[11]; entry 5 → buy[0], buy[1]. len must be at least
        // 10.
        if (tmp != null) {
            String[] buy = new String[20];
            String[] sell = new String[20];
            int[] colorBuy = new int[10];
            int[] colorSell = new int[10];
            int i = 0;
            in = new StructResponse(tmp);
            int base = in.readInt();
            int len = in.readShort();
            String[] data = new String[len * 2];
            for (i = 0; i < data.length; i++) {
                data[i] = "";
            }
            int[] color = new int[len];
            for (i = 0; i < len; i++) {
                // 价格
                int price = in.readInt();
                data[i * 2] = Drawer.formatPrice(price, mDecFloatPointLen);
                // 数量
                data[i * 2 + 1] = Drawer.formatVolumn(in.readInt());
                color[i] = Drawer.getColor(price, base);
            }
            for (i = 0; i < 5; i++) {
                // 卖价卖量
                sell[10 + i * 2] = data[i * 2];
                sell[10 + i * 2 + 1] = data[i * 2 + 1];
                // 买价买量
                buy[i * 2] = data[i * 2 + 10];
                buy[i * 2 + 1] = data[i * 2 + 1 + 10];
                colorSell[i + 5] = color[i];
                colorBuy[i] = color[i + 5];
            }
        }
    }

    public boolean isIntegerString(String integerString) {
        // True only when every character is an ASCII digit. "0100" passes, "-3", "1.5" and "1e3"
        // fail, and an empty string passes; the deal button rejects empty input before this check.
        int digitCount = 0;
        for (int i = 0; i < integerString.length(); i++) {
            char c = integerString.charAt(i);
            if (c >= '0' && c <= '9') {
                digitCount++;
            }
        }
        return (digitCount == integerString.length());
    }

    public boolean isFloatString(String floatString) {
        // Accepts only digits and at most one dot. "12.5" and "." pass, "1.2.3" and "-1" fail, and
        // "" passes because 0 valid characters equal length 0.
        int validCharCount = 0;
        int decimalPointCount = 0;
        for (int i = 0; i < floatString.length(); i++) {
            char c = floatString.charAt(i);
            if (c >= '0' && c <= '9') {
                validCharCount++;
            }
            if (c == '.') {
                decimalPointCount++;
                validCharCount++;
            }
        }
        return ((validCharCount == floatString.length()) && decimalPointCount < 2);
    }


    /**
     * Forwards presses and releases on the scroll view into the quote box when the point lies in
     * the box's rectangle, using coordinates relative to the scroll view. It returns true for
     * every event, so the listener consumes moves as well and the ScrollView's own touch handling
     * does not run.
     */
    class BuySellFiveLevelListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // The last action is kept in a field shared with the enclosing layout.
            touchAction = arg1.getAction();
            int selfX = (int) arg1.getX();
            int selfY = (int) arg1.getY();

            switch (touchAction) {
                case MotionEvent.ACTION_DOWN:
                    if (mMinWCtrlFiveLevel.getMyRect().contains(selfX, selfY)) {
                        mMinWCtrlFiveLevel.onPointerPressed(selfX, selfY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (mMinWCtrlFiveLevel.getMyRect().contains(selfX, selfY)) {
                        mMinWCtrlFiveLevel.onPointerReleased(selfX, selfY);
                    }
                    break;

                default:

                    break;
            }
            return true;
        }
    }
}
