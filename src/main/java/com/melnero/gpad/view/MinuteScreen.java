/*
 * Shows the intraday minute chart and quote panels for the security in Globe.stockCode, and keeps
 * them refreshed from the market server. init builds the layout, picks a market from the code
 * prefix and calls send, which sends a multi-block request and registers it as the auto request.
 * handleResponse then decodes each block by its ID: first the static block that sets type and
 * futureStaticData, then the chart block, then the quote and detail blocks, which go to
 * httpTYPE_INDEX, httpType_Future or httpTYPE_STOCK. The type field chooses the panel layout in
 * updateMinuteTypeAndState, and updateMinuteChangeExpandLayout sizes every view for the
 * orientation and the expanded state. Switching stocks rewrites the Globe fields and calls
 * updateNextStock, which resets the chart and sends again.
 */
package com.melnero.gpad.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.MainConst;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.UtilDeviceInfo;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.WindowActivityManager;
import com.melnero.gpad.ctrl.MinuteCtrl;
import com.melnero.gpad.ctrl.MinuteWordsCtrl;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.trade.PadMobileLogin;
import com.melnero.gpad.trade.PadQuickBuySell;
import com.melnero.gpad.trade.PadTradeLoginGuangfa;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradeHelper.TradeStatue;
import com.melnero.gpad.ui.component.BargainOptionView;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.InfoMinuteWebview;
import com.melnero.gpad.ui.component.MenuListPopupWindow;
import com.melnero.gpad.ui.component.MenuListPopupWindow.OnSelectItmeListener;
import com.melnero.gpad.ui.component.ScrollButton;
import com.melnero.gpad.ui.component.ScrollButton.OnButtonSwitched;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnClickMinuteFiveLevelListener;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * The screen is the response handler for every request it sends under screenId. It also receives
 * table-row clicks, table-list change notices and price taps from the five-level panel, so all of
 * those callbacks arrive here and share the fields below.
 */
public class MinuteScreen extends WindowActivity implements
		OnTableListControlListener, OnClickMinuteFiveLevelListener,
		OnTableListChangeUpdate, ResponseHandler {
	/**
	 * Holds the last request registered through setAutoRequest by send, setMinSend or sendJLTable.
	 * gotoKline passes it to delAutoRequest before leaving, so any new request builder must also
	 * store its request here.
	 */
	private Request reqAuto;
	// ============页面控件==========
	private MinuteCtrl mMinuteCtrl;// 分时线控件
	private MinuteWordsCtrl mMinWCtrlFiveLevel;// 五档控件
	private MinuteWordsCtrl mMinWCtrlPankou;// 盘口控件
	/**
	 * Created anew by updateMinuteTypeAndState for the index and futures types and put into the
	 * buy-sell detail container. It stays null until one of those types is first laid out, which
	 * is why every user checks for null.
	 */
	private TableListControl mTableCtrlBigIndex;// 领跑板块
	private MinuteWordsCtrl mMinWCtrlBuySellDetail;// 买卖明细
	/**
	 * For stocks this wraps mMinWCtrlBuySellDetail, and for index and futures types it wraps
	 * mTableCtrlBigIndex. updateMinuteTypeAndState swaps the child with removeAllViews before
	 * adding the new one.
	 */
	private ScrollView mMinWCtrlBuySellDetailContainer;// 买卖明明细容器
	/**
	 * Scroll wrapper for mMinWCtrlPankou. updatePankouLayout hides it for type 0 and shows it for
	 * every other type.
	 */
	private ScrollView mMinWCtrlPankouContainer;// 盘口容器

	private View mChangeToKlineButton;// 切换为K线
	private Button mPankouButton;// 盘口
	/**
	 * Hidden in init, but its click handler still switches the pankou control to mode 3 and
	 * re-lays out the panel.
	 */
	private Button mDadanButton;
	private Button mZhibiaoButton;// 指标

	private InfoMinuteWebview mInfoMinuteView;// 信息地雷布局
	private RegisterScreen mRegisterScreen;// 登录弹出框
	private MenuListPopupWindow mMenuListPopupWindow;// 指标弹出框

	// 分时总布局
	private FrameLayout minuteFrameLayout;// 分时线总布局
	private FrameLayout mPankouFrameLayout;// 盘口容器
	private FrameLayout mBuySellFrameLayout;// 买卖明细容器
	private FrameLayout mFenshiLineFrameLayout;// 分时图容器
	private FrameLayout mFenshiTitleFrameLayout;// 分时线只是容器
	private FrameLayout mMinuteCtrlWordsViewContainerFrameLayout;// 盘口按钮容器
	private FrameLayout mFiveLevelFrameLayout;// 五档布局

	/**
	 * Holds the main view of mInfoMinuteView. updateMinuteChangeExpandLayout shows it in portrait
	 * and hides it in landscape.
	 */
	private FrameLayout mFrameLayoutFenshiBrower;
	private RelativeLayout mMainFenshiPart = null;
	private RelativeLayout mMainFenshiWordPart = null;

	private View mMinuteLinePart;// 分时线总布局
	private RelativeLayout mFenshiTitleView = null;// 分时线只是布局
	private RelativeLayout mMinuteCtrlWordsView;// 分时线盘口按钮布局

	private TextView mMinuteLineTitleCurrentPriceText = null;// 当前价格
	private TextView mMinuteLineTitleZhangfuPriceText = null;// 当前涨幅
	private TextView mMinuteLineTitleZuigaoPriceText = null;// 今日最高
	private TextView mMinuteLineTitleZhangdiePriceText = null;// 当前涨跌
	private TextView mMinuteLineTitleZuidiPriceText = null;// 当前最低

	private ImageButton mMinuteLineTitleAddButton = null;// 场顶加入自选按钮
	private ImageButton mMinuteInOutArrowButton = null;// 进入全屏或推出全屏的按钮
	private TextView mMinuteLineTitleAddTipText = null;// 加入自选提示文字

	// ======变量=======
	// 进出全屏标识位
	private boolean isExpanded = false;
	/**
	 * Toggled by the arrow button in the chart title. When it is true,
	 * updateMinuteChangeExpandLayout hides the side word panels and gives the chart the full-width
	 * big rectangle.
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	RmsAdapter rms;
	/**
	 * Keeps only the action of the latest event that reached onTouchEvent; no other method reads
	 * it.
	 */
	private int touchAction;// 当前触摸动作
	/**
	 * Rebuilt by updateMinuteTypeAndState whenever the type changes: three columns for an index,
	 * five for futures.
	 */
	String[] headers = null;
	String[] jl_headers = { "时间", "价格", "量", "增仓", "性质" };
	String[] headersBD = { "股票名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额",
			"最高", "最低", "代码" };

	String[] L2_name = new String[] { "分时DDX", "成交单数", "买卖总量", "还原" };
	/**
	 * Filled from block 2932 in the same reversed row order as the index big-trade table, so entry
	 * i matches row i of that table.
	 */
	private String[] codesCashDDE = null;
	/**
	 * Refilled in place with ten shorts from each block 2931 and then handed to the pankou
	 * control; the array length sets how many shorts are read.
	 */
	private int[] stockBigTrade = new int[10];
	/**
	 * When true, handleResponse accepts a returned code that differs from the requested one and
	 * rebuilds the browse list from the recently viewed stocks. The flag is cleared after that
	 * rebuild. It is set from the intent extra "checkInputSymbol" or by setCheck.
	 */
	private boolean bCheck = false;
	/**
	 * Set by setMarket from the code prefix: 0 for SH, 1 for SZ and FE, 3 for SC, DC and ZC, 4 for
	 * SF, 5 for SG, 6 for anything else. send and setMinSend choose their block sets from it.
	 */
	int stockMarket;// 市场

	/**
	 * Replaced by each block 2939. Besides the indexes named here, index 2 is passed to
	 * formatVolumnHand for the queue volumes. Index 6 serves as the base for stock turnover and as
	 * the prior open interest for the first futures detail row.
	 */
	protected int[] futureStaticData = new int[8]; // 0:类型 1:小数位数 3:昨收 7:结算价
	/**
	 * Time value from block 2957. send always asks with 0, while setMinSend writes this value so
	 * the refresh continues from the last reported time.
	 */
	private int time;// 最后一笔分时成交时间
	/**
	 * Compared with the second short of a 2955 block; sendFreeStockList writes the same value 1 in
	 * that position.
	 */
	private final int requestType = 1; // 请求类型
	/**
	 * Both are only ever set to 0 in this class. So their comparisons in the table handlers come
	 * down to whether the table already holds data.
	 */
	private int new_beginID = 0;
	private int old_beginID = 0;

	/**
	 * Security type, taken from the intent bundle at first and later from futureStaticData[0]. The
	 * value -1 means unknown, and init turns it into 1 so the stock layout is used. 0 selects the
	 * index layout, and 7, 8 and 17 select the futures layout.
	 */
	private int type = -1; // 类型
	/**
	 * Type whose layout was last built. When it equals type, updateMinuteTypeAndState skips
	 * rebuilding the panels and only re-lays them out.
	 */
	private int lastType = -1; // 上次类型
	/**
	 * Number of decimal places used to format prices. The 2939 branch stores futureStaticData[1]
	 * here at its very end, after the layout update.
	 */
	private int decLen = 0;// 小数点位数

	/**
	 * Trade-nature labels read by getFutureTradeType at index j - 1 for codes j from 1 to 8.
	 */
	String g_ocName[] = { "多开仓", "多平仓", "空开仓", "空平仓", "双开仓", "双平仓",
			"多换手", "空换手" };

	public MinuteScreen() {

	}

	/**
	 * Reads the type and the check flag from the launching intent, wires the title buttons, then
	 * inflates the minute layout with its title view and words-button view. After that it sets the
	 * market, creates the controls, builds the layout for the type and sends the first request.
	 * The order matters: initModeAndForm must create the controls before updateMinuteTypeAndState
	 * sizes them, and setMarket must run before send chooses its blocks.
	 */
	@Override
	public void init() {
		Intent intent = getIntent();
		// 获取bundle
		Bundle bd = intent.getExtras();
		if (bd != null) {
			bCheck = bd.getBoolean("checkInputSymbol");
			type = bd.getInt("type");
			MyLog.LogI("MINUTE_TYPE_GET_BUNDLEL:" + type);
		}
		// A missing or absent extra leaves type at -1, so the screen starts with the stock layout
		// until block 2939 reports the real type.
		if (type == -1) {
			type = 1;
		}
		MyLog.LogI("MINUTE_TYPE:" + type);
		// Requests are tagged with this id. handleResponse later removes network auto request
		// 2000, the same number.
		screenId = 2000;
		frameView = new FrameNormalPad(this, screenId);
		// Left title buttons in turn order: index 0 goes back, 1 goes to the previous stock (turn
		// 0) and 2 goes to the next stock (turn 1).
		frameView
				.setTitleLeftButtonInTurnClickListener(0, new btnClickListenerBack());
		frameView
				.setTitleLeftButtonInTurnClickListener(1, new btnClickListenerMinuteDown());
		frameView
				.setTitleLeftButtonInTurnClickListener(2, new btnClickListenerMinuteUp());
		frameView
				.setTitleRightButtonInUnTurnClickListener(0, new OnClickListener() {
					@Override
					public void onClick(View v) {
						symbolSearchPopupWindow.showSearchWindow();
					}
				});
		frameView.setTitleRightButtonInTurnClickListener(0, new F10ClickListener());
		frameView.setTitleRightButtonInTurnClickListener(1,
				new refreshClickListener());

		 minuteFrameLayout = frameView.getMainPartThree();
		updateTitleStockInfo();

		// The part's height is the full screen height minus the bottom menu image, the title and
		// the flash view. updateMinuteChangeExpandLayout uses the same formula again.
		mMinuteLinePart = UiDisplayUtil.getLayoutView(
				R.layout.minute_container_view_layout, this);
		mMinuteLinePart.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Globe.fullScreenHeight
						- Globe.MainMenu_Bg_New.getHeight()
						- frameView.getTitleHeight()
						- frameView.getFlashViewHeight()));
		mMainFenshiPart = (RelativeLayout) mMinuteLinePart
				.findViewById(R.id.main_fenshi_part);
		mMainFenshiWordPart = (RelativeLayout) mMinuteLinePart
				.findViewById(R.id.mainFenshiWordPart);
		mFenshiTitleFrameLayout = (FrameLayout) mMinuteLinePart
				.findViewById(R.id.fenshiTitleLayout);
		mFenshiLineFrameLayout = (FrameLayout) mMinuteLinePart
				.findViewById(R.id.fenshiXianLayout);
		mFrameLayoutFenshiBrower = (FrameLayout) mMinuteLinePart
				.findViewById(R.id.fenshiBrower);

		mFiveLevelFrameLayout = (FrameLayout) mMinuteLinePart
				.findViewById(R.id.fiveLevelLayout);
		mPankouFrameLayout = (FrameLayout) mMinuteLinePart
				.findViewById(R.id.pankouContentLayout);
		mBuySellFrameLayout = (FrameLayout) mMinuteLinePart
				.findViewById(R.id.buySellDetailLayout);
		mMinuteCtrlWordsViewContainerFrameLayout = (FrameLayout) mMinuteLinePart
				.findViewById(R.id.pankouLayout);

		mMinuteCtrlWordsView = (RelativeLayout) UiDisplayUtil.getLayoutView(
				R.layout.minute_line_ctrl_words_button_layout, MinuteScreen.this);

		mPankouButton = (Button) mMinuteCtrlWordsView
				.findViewById(R.id.pankou_button);
		mDadanButton = (Button) mMinuteCtrlWordsView
				.findViewById(R.id.dadan_button);
		mDadanButton.setVisibility(View.GONE);
		// Switches the pankou control to mode 1 only for non-futures types and only when it is not
		// already in mode 1, so repeated taps do not redo the layout.
		mPankouButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type != 7
						&& type != 8
						&& type != 17
						&& mMinWCtrlPankou.getMode() != 1) {
					mPankouButton
							.setBackgroundResource(R.drawable.minute_words_button_press);
					mDadanButton
							.setBackgroundResource(R.drawable.minute_words_button_bg);
					mMinWCtrlPankou.setMode(1);
					updatePankouLayout();
				}
			}
		});
		// Switches the pankou control to mode 3 and swaps the pressed backgrounds between the two
		// buttons, mirroring the pankou button handler.
		mDadanButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMinWCtrlPankou.getMode() != 3) {
					mDadanButton
							.setBackgroundResource(R.drawable.minute_words_button_press);
					mPankouButton
							.setBackgroundResource(R.drawable.minute_words_button_bg);
					mMinWCtrlPankou.setMode(3);
					updatePankouLayout();
				}
			}
		});
		mMinuteCtrlWordsViewContainerFrameLayout.addView(mMinuteCtrlWordsView);

		mFenshiTitleView = (RelativeLayout) UiDisplayUtil.getLayoutView(
				R.layout.minute_line_title_view_layout, MinuteScreen.this);
		mFenshiTitleView
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.minuteScreenfenShiXianTitleHeight)));
		mMinuteLineTitleCurrentPriceText = (TextView) mFenshiTitleView
				.findViewById(R.id.minuteLineTitleCurrentPriceText);
		mMinuteLineTitleAddButton = (ImageButton) mFenshiTitleView
				.findViewById(R.id.minuteLineTitleAddButton);
		mMinuteInOutArrowButton = (ImageButton) mFenshiTitleView
				.findViewById(R.id.minuteInOutArrowButton);
		mMinuteLineTitleAddTipText = (TextView) mFenshiTitleView
				.findViewById(R.id.minuteLineTitleAddTipText);

		mMinuteLineTitleZhangfuPriceText = (TextView) mFenshiTitleView
				.findViewById(R.id.minuteLineTitleZhangfuValueText);
		mMinuteLineTitleZuigaoPriceText = (TextView) mFenshiTitleView
				.findViewById(R.id.minuteLineTitleZuigaoValueText);
		mMinuteLineTitleZhangdiePriceText = (TextView) mFenshiTitleView
				.findViewById(R.id.minuteLineTitleZhangDieValueText);
		mMinuteLineTitleZuidiPriceText = (TextView) mFenshiTitleView
				.findViewById(R.id.minuteLineTitleZuidiValueText);

		mZhibiaoButton = (Button) mFenshiTitleView
				.findViewById(R.id.minute_zhibiao_button);
		mZhibiaoButton.setVisibility(View.GONE);
		// The K-line switch is a ScrollButton; only a switch to side 1 leaves for the K-line
		// screen.
		mChangeToKlineButton = mFenshiTitleView
				.findViewById(R.id.qiehuan_to_kline_button);

		((ScrollButton) mChangeToKlineButton)
				.setButtonSwitchListener(new OnButtonSwitched() {

					@Override
					public void onSwitch(int sideId) {
						if (sideId == 1) {
							gotoKline();
						}
					}
				});

		mZhibiaoButton.setOnClickListener(new zhibiaoClickListener());

		// Only the current-price text is made bold, through its paint, rather than the whole
		// title.
		TextPaint textPaint = mMinuteLineTitleCurrentPriceText.getPaint();
		textPaint.setFakeBoldText(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		updateMinuteLineTitleAddButtonAndTip();
		mFenshiTitleFrameLayout.addView(mFenshiTitleView);

		mMinuteLineTitleAddButton
				.setOnClickListener(new addOrDeleteClickListener());
		mMinuteLineTitleAddTipText
				.setOnClickListener(new addOrDeleteClickListener());

		// Each tap flips isExpanded and re-runs the whole layout pass for the current orientation.
		mMinuteInOutArrowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isExpanded = !isExpanded;
				updateMinuteChangeExpandLayout();
			}
		});

		// The market comes from the code held now so that send picks the right blocks;
		// handleResponse calls setMarket again with the code the server returns.
		setMarket(Globe.stockCode);

		initModeAndForm();

		updateMinuteTypeAndState();
		minuteFrameLayout.addView(mMinuteLinePart);
		// The first request asks for the chart from the position MinuteCtrl currently reports.
		send(mMinuteCtrl.getPosition());

	}
	/**
	 * 进出全屏的布局更新
	 */
	private void updateMinuteChangeExpandLayout() {

		// Lays out all panels for the current orientation and isExpanded. Both branches take the
		// same steps: pankou layout, index or futures table rectangle, buy-sell detail rectangle
		// with a scroll to the bottom, chart rectangle and main part width, then the outer part
		// size and browser visibility. For type 0 the pankou container is hidden, so the table
		// gets the detail height plus the pankou height plus the pankou button height; with 300,
		// 200 and 40 that gives 540.
		int minuteLinePartHeight = Globe.fullScreenHeight
				- Globe.MainMenu_Bg_New.getHeight()
				- frameView.getTitleHeight() - frameView.getFlashViewHeight();
		int minuteLinePartWidth = Globe.fullScreenWidth;
		// In landscape the *Land rectangles are used. Portrait uses the *Port ones, and only in
		// portrait does the detail container itself get resized.
		if (Util.isScreenLand(this)) {
			updatePankouLayout();
			if ((type == 0
					|| type == 7
					|| type == 8
					|| type == 17)
					&& mTableCtrlBigIndex != null) {
				if (type == 0) {
					mTableCtrlBigIndex
							.setRectWithBounds(
									new Rectangle(
											Globe.recMinuteWordsBuySellDetailLand
													.getX(),
											Globe.recMinuteWordsBuySellDetailLand
													.getY(),
											Globe.recMinuteWordsBuySellDetailLand
													.getWidth(),
											Globe.recMinuteWordsBuySellDetailLand
													.getHeight()
													+ Globe.recMinuteWordsPankou
													.getHeight()
													+ Util.getDimenInt(this, R.dimen.minuteScreenPankouButtonHeight)),
											ScrollView.class);
				} else {
					mTableCtrlBigIndex
							.setRectWithBounds(
									Globe.recMinuteWordsBuySellDetailLand,
									ScrollView.class);
				}
				mTableCtrlBigIndex.updateInfoByData();

			}
			mMinWCtrlBuySellDetail.setRectWithBounds(
					Globe.recMinuteWordsBuySellDetailLand, FrameLayout.class);
			mMinWCtrlBuySellDetail.refreshModeThreeLayout();
			Util.scrollToBottom(mMinWCtrlBuySellDetailContainer,
					mMinWCtrlBuySellDetail);

			// In the expanded state the word part is hidden, the chart takes recMinuteBigLand and
			// the main part spans the full screen width. The arrow then shows the image for
			// leaving that state.
			if (isExpanded) {
				mMainFenshiWordPart.setVisibility(View.GONE);
				mMinuteCtrl.setRectWithBounds(Globe.recMinuteBigLand,
						FrameLayout.class);

				mMainFenshiPart
						.setLayoutParams(new RelativeLayout.LayoutParams(
								Globe.fullScreenWidth,
								Globe.fullScreenHeight
										- Globe.MainMenu_Bg_New.getHeight()
										- frameView.getTitleHeight()
										- frameView.getFlashViewHeight()));
				mMinuteInOutArrowButton.setBackgroundDrawable((getResources()
						.getDrawable(R.drawable.minute_in_arrow_bg)));
			} else {
				mMainFenshiWordPart.setVisibility(View.VISIBLE);
				mMinuteCtrl.setRectWithBounds(Globe.recMinuteLand,
						FrameLayout.class);
				mMainFenshiPart
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) (getResources().getDimension(R.dimen.minuteScreenLandFenShiXianWidth)),
								Globe.fullScreenHeight
										- Globe.MainMenu_Bg_New.getHeight()
										- frameView.getTitleHeight()
										- frameView.getFlashViewHeight()));
				mMinuteInOutArrowButton.setBackgroundDrawable((getResources()
						.getDrawable(R.drawable.minute_out_arrow_bg)));
			}
			// Existing layout params are changed in place. New params are created only when the
			// view has none yet, as on the first pass.
			ViewGroup.LayoutParams layoutParams = mMinuteLinePart
					.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = minuteLinePartWidth;
				layoutParams.height = minuteLinePartHeight;
			} else {
				mMinuteLinePart.setLayoutParams(new ViewGroup.LayoutParams(
						minuteLinePartWidth, minuteLinePartHeight));
			}
            // The info web panel is hidden in landscape; the portrait branch makes it visible
            // again.
            if(mFrameLayoutFenshiBrower.getVisibility() != View.GONE){
                              mFrameLayoutFenshiBrower.setVisibility(View.GONE);
            }
		} else {

			updatePankouLayout();

			if ((type == 0
					|| type == 7
					|| type == 8
					|| type == 17)
					&& mTableCtrlBigIndex != null) {
				if (type == 0) {
					mTableCtrlBigIndex
							.setRectWithBounds(
									new Rectangle(
											Globe.recMinuteWordsBuySellDetailPort
													.getX(),
											Globe.recMinuteWordsBuySellDetailPort
													.getY(),
											Globe.recMinuteWordsBuySellDetailPort
													.getWidth(),
											Globe.recMinuteWordsBuySellDetailPort
													.getHeight()
													+ Globe.recMinuteWordsPankou
													.getHeight()
													+ Util.getDimenInt(this, R.dimen.minuteScreenPankouButtonHeight)),
											ScrollView.class);
				} else {
					mTableCtrlBigIndex
							.setRectWithBounds(
									Globe.recMinuteWordsBuySellDetailPort,
									ScrollView.class);
				}
				mTableCtrlBigIndex.updateInfoByData();
			}

			// For an index in portrait, the detail container and its control grow by the pankou
			// height and the button height, to fill the space left by the hidden pankou container.
			if (type == 0) {
				mMinWCtrlBuySellDetailContainer
						.setLayoutParams(new FrameLayout.LayoutParams(
								Globe.recMinuteWordsBuySellDetailPort
										.getWidth(),
								Globe.recMinuteWordsBuySellDetailPort
										.getHeight()
										+ Globe.recMinuteWordsPankou
										.getHeight()
										+ Util.getDimenInt(this, R.dimen.minuteScreenPankouButtonHeight)));
				mMinWCtrlBuySellDetail
						.setRectWithBounds(
								new Rectangle(
										Globe.recMinuteWordsBuySellDetailPort
												.getX(),
										Globe.recMinuteWordsBuySellDetailPort
												.getY(),
										Globe.recMinuteWordsBuySellDetailPort
												.getWidth(),
										Globe.recMinuteWordsBuySellDetailPort
												.getHeight()
												+ Globe.recMinuteWordsPankou
												.getHeight()
												+ Util.getDimenInt(this, R.dimen.minuteScreenPankouButtonHeight)),
								FrameLayout.class);

			} else {
				mMinWCtrlBuySellDetailContainer
						.setLayoutParams(new FrameLayout.LayoutParams(
								Globe.recMinuteWordsBuySellDetailPort
										.getWidth(),
								Globe.recMinuteWordsBuySellDetailPort
										.getHeight()));
				mMinWCtrlBuySellDetail.setRectWithBounds(
						Globe.recMinuteWordsBuySellDetailPort, FrameLayout.class);

			}

			mMinWCtrlBuySellDetail.refreshModeThreeLayout();
			Util.scrollToBottom(mMinWCtrlBuySellDetailContainer,
					mMinWCtrlBuySellDetail);

			if (isExpanded) {
				mMainFenshiWordPart.setVisibility(View.GONE);
				mMinuteCtrl.setRectWithBounds(Globe.recMinuteBigPort,
						FrameLayout.class);
				mMainFenshiPart.setLayoutParams(new RelativeLayout.LayoutParams(
						Globe.fullScreenWidth, Globe.fullScreenHeight
								- Globe.MainMenu_Bg_New.getHeight()
								- frameView.getTitleHeight()
								- frameView.getFlashViewHeight()));
				mMinuteInOutArrowButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.minute_in_arrow_bg));
			} else {
				mMainFenshiWordPart.setVisibility(View.VISIBLE);
				mMinuteCtrl.setRectWithBounds(Globe.recMinutePort,
						FrameLayout.class);
				mMainFenshiPart
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) (getResources().getDimension(R.dimen.minuteScreenPortFenShiXianWidth)),
								Globe.fullScreenHeight
										- Globe.MainMenu_Bg_New.getHeight()
										- frameView.getTitleHeight()
										- frameView.getFlashViewHeight()));
				mMinuteInOutArrowButton.setBackgroundDrawable((getResources()
						.getDrawable(R.drawable.minute_out_arrow_bg)));
			}

			ViewGroup.LayoutParams layoutParams = mMinuteLinePart
					.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = minuteLinePartWidth;
				layoutParams.height = minuteLinePartHeight;
			} else {
				mMinuteLinePart.setLayoutParams(new ViewGroup.LayoutParams(
						minuteLinePartWidth, minuteLinePartHeight));
			}

            
			if(mFrameLayoutFenshiBrower.getVisibility() != View.VISIBLE){
				mFrameLayoutFenshiBrower.setVisibility(View.VISIBLE);
			}
		}

		// The info view is re-laid out last, after the visibility of its frame has been settled.
		mInfoMinuteView.updateLayout();
	}

	/**
	 *  更新盘口布局
	 */
	private void updatePankouLayout() {
		// For type 0 the container is sized to include the button height but then set to GONE, so
		// its space goes to the big table. Other types use the plain pankou rectangle and stay
		// visible. refreshModeTwoLayout runs in both cases after the new bounds are set.
		if (type == 0) {
			mMinWCtrlPankouContainer
					.setLayoutParams(new FrameLayout.LayoutParams(
							Globe.recMinuteWordsPankou.getWidth(), Globe.recMinuteWordsPankou
									.getHeight()
									+ Util.getDimenInt(this, R.dimen.minuteScreenPankouButtonHeight)));
			mMinWCtrlPankou
					.setRectWithBounds(
							new Rectangle(Globe.recMinuteWordsPankou.getX(), Globe.recMinuteWordsPankou.getY(), Globe.recMinuteWordsPankou
									.getWidth(), Globe.recMinuteWordsPankou
									.getHeight()
									+ Util.getDimenInt(this, R.dimen.minuteScreenPankouButtonHeight)),
							FrameLayout.class);
			mMinWCtrlPankou.refreshModeTwoLayout();
			mMinWCtrlPankouContainer.setVisibility(View.GONE);
		} else {
			mMinWCtrlPankouContainer
					.setLayoutParams(new FrameLayout.LayoutParams(
							Globe.recMinuteWordsPankou.getWidth(), Globe.recMinuteWordsPankou
									.getHeight()));
			mMinWCtrlPankou.setRectWithBounds(Globe.recMinuteWordsPankou,
					FrameLayout.class);
			mMinWCtrlPankou.refreshModeTwoLayout();
			mMinWCtrlPankouContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *  更新场顶有关加入自选的控件
	 */
	private void updateMinuteLineTitleAddButtonAndTip() {
		// Whether the code is already in the local list decides between the add and delete icon
		// and text. Both controls are then made visible if they were INVISIBLE.
		if (!Globe.existFreeStock(Globe.stockCode)) {
			mMinuteLineTitleAddButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.finish_download_bg));
			mMinuteLineTitleAddTipText.setText(R.string.addMyStock);
		} else {

			mMinuteLineTitleAddButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.delete_mystock_fenshi_bg));
			mMinuteLineTitleAddTipText.setText(R.string.delMyStock);
		}

		if (mMinuteLineTitleAddButton.getVisibility() == View.INVISIBLE) {
			mMinuteLineTitleAddButton.setVisibility(View.VISIBLE);
		}
		if (mMinuteLineTitleAddTipText.getVisibility() == View.INVISIBLE) {
			mMinuteLineTitleAddTipText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置场顶股票名称和代码
	 */
	private void updateTitleStockInfo() {
		// The title shows the name followed by the code as returned by Functions.getRealCode, and
		// only when the frame has a title view.
		if (frameView.isHaveTitleView()) {
			frameView.setTitleMiddleText(Globe.stockName + " " + Functions.getRealCode(Globe.stockCode));
		}
	}

	public void setCheck(boolean cc) {
		bCheck = cc;
	}

	/**
	 * 触屏事件 <br>
	 * 分时线部分事件的触发
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Converts window coordinates to chart coordinates by subtracting beginY, the title height
		// and the chart title height from y. The five-level panel gets its own offsets: y without
		// the chart title, and x minus the chart width, since that panel lies to the right of the
		// chart. The method returns true for every event.
		touchAction = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		y -= (Globe.beginY + frameView.getTitleHeight() + (getResources().getDimension(R.dimen.minuteScreenfenShiXianTitleHeight)));
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:
			// A press inside the chart gives it focus and takes focus from the five-level panel. A
			// press elsewhere goes to the five-level panel without changing focus.
			if (mMinuteCtrl.getMyRect().contains(x, y)) {
				mMinuteCtrl.setFocus(true);
				mMinWCtrlFiveLevel.setFocus(false);
				mMinuteCtrl.onPointerPressed(x, y);
			} else {
				int xF = (int) event.getX();
				int yF = (int) event.getY();
				yF -= (Globe.beginY + frameView.getTitleHeight());
				xF -= mMinuteCtrl.getMyRectWidth();
				mMinWCtrlFiveLevel.onPointerPressed(xF, yF);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag moves focus to whichever control's rectangle holds the point, tested with the
			// chart-relative coordinates. Outside both rectangles, both lose focus.
			if (mMinuteCtrl.getMyRect().contains(x, y)) {
				mMinuteCtrl.setFocus(true);
				mMinWCtrlFiveLevel.setFocus(false);
				mMinuteCtrl.onPointerDragged(x, y);

			} else if (mMinWCtrlFiveLevel.getMyRect().contains(x, y)) {
				mMinWCtrlFiveLevel.setFocus(true);
				mMinuteCtrl.setFocus(false);
				mMinWCtrlFiveLevel.onPointerDragged(x, y);
			} else {
				mMinWCtrlFiveLevel.setFocus(false);
				mMinuteCtrl.setFocus(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The release reaches the chart only inside its rectangle, but the five-level panel
			// always receives it with its own offsets.
			if (mMinuteCtrl.getMyRect().contains(x, y)) {
				mMinuteCtrl.onPointerReleased(x, y);
			}
			int xF = (int) event.getX();
			int yF = (int) event.getY();
			yF -= (Globe.beginY + frameView.getTitleHeight());
			xF -= mMinuteCtrl.getMyRectWidth();
			mMinWCtrlFiveLevel.onPointerReleased(xF, yF);
			break;
		}
		return true;
	}

	public void LongPressControl(MotionEvent e) {
		int y = (int) e.getY();
		int i = (int) (y - (frameView.getTitleHeight() + (getResources().getDimension(R.dimen.minuteScreenfenShiXianTitleHeight))));
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the screen below is told to refresh once through sendFlashOnce, a
		// FundLineScreen also resets its last code, and then this screen finishes. The method
		// returns false for every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (WindowActivityManager.getLastWindowActivity() != null) {
				WindowActivityManager.getLastWindowActivity()
						.sendFlashOnce();
				if (WindowActivityManager.getLastWindowActivity() instanceof FundLineScreen) {
					((FundLineScreen) WindowActivityManager
							.getLastWindowActivity()).resetLastCode();
				}
			}
			back();
			break;
		}
		return false;
	}

	@Override
	public boolean clickSpecItem() {
		return false;
	}

	@Override
	public void onTableListItemClick(TableListControl tableList,
			int selectIndex, int type) {
		// Only table types 0 and 1 rewrite the Globe browse list. For other types the current
		// Globe stock is simply reloaded.
		if (type == 1
				|| type == 0) {
			// 获取所有股票名称、代码
			Vector<String> codes = tableList
					.getExtraImportantDataByIndex(0);
			Vector<String> symbolNames = tableList
					.getExtraImportantDataByIndex(1);

			if (codes == null) {
				return;
			}

			int len = codes.size();
			// An index outside the code list is ignored; in that case nothing in Globe is changed
			// and no reload happens.
			if (selectIndex < 0 || selectIndex >= len) {
				return;
			}

			// 选中股票名称、代码
			Globe.stockCode = codes.elementAt(selectIndex);
			Globe.stockName = symbolNames.elementAt(selectIndex);
			Globe.stockCodeNameArrayIndex = selectIndex;

			// 全部股票名称、代码
			String[][] stockCodeNameArray = new String[2][len];

			// The name list may be shorter than the code list. Missing names stay null in row 1,
			// and goToNextStock(int) later turns them into empty names.
			for (int i = 0; i < codes.size(); i++) {
				stockCodeNameArray[0][i] = codes.elementAt(i);
				if (symbolNames.size() > i) {// 防止索引越界
					stockCodeNameArray[1][i] = symbolNames.elementAt(i);
				}
			}

			Globe.stockCodeNameArray = stockCodeNameArray;
		}
		// Runs for every table type, so the chart reloads for whatever Globe.stockCode holds after
		// the copy above.
		goToNextStock(Globe.stockCode, Globe.stockName);
	}

	/**
	 * 退出分时界面
	 */
	private void back() {
		finish();
	}

	/**
	 *  点击K线
	 */
	private void gotoKline() {
		// The auto request is removed before the switch so the refresh for this screen does not
		// keep running behind the K-line screen.
		delAutoRequest(reqAuto);
		changeTo(KlineScreen.class, true);
	}

	@Override
	public void showNotify() {
	}

	/**
	 * 跳转到某一只股票
	 * @param code
	 * @param name
	 */
	public void goToNextStock(String code, String name) {
		// A null name is stored as an empty string, so title building never concatenates null.
		Globe.stockCode = code;
		if (name != null) {
			Globe.stockName = name;
		} else {
			Globe.stockName = "";
		}
		updateNextStock();
	}
	/*
	 * 刷新信息
	 */
	private void updateNextStock() {
		updateTitleStockInfo();
		// 241 matches the data length set in initModeAndForm. resetData clears the previous
		// stock's points before the new request, so old and new data never mix in the chart.
		mMinuteCtrl.setDataLen(241);
		mMinuteCtrl.resetData();
		send(mMinuteCtrl.getPosition());
		updateMinuteLineTitleAddButtonAndTip();
		mInfoMinuteView.refresh();

	}

	// 通过代码改变Globe.stockName & Globe.stockCode
	private void goToNextStock(int turn) {
		// Steps through Globe.stockCodeNameArray with wrap-around. With 5 entries and index 0,
		// turn 0 gives (0 + 5 - 1) % 5 = 4, and turn 1 from index 4 gives 0. A null or empty list
		// does nothing.
		if (Globe.stockCodeNameArray == null
				|| Globe.stockCodeNameArray[0].length == 0) {
			return;
		}

		if (turn == 1) {
			Globe.stockCodeNameArrayIndex = (Globe.stockCodeNameArrayIndex + 1)
					% Globe.stockCodeNameArray[0].length;
		} else if (turn == 0) {
			Globe.stockCodeNameArrayIndex = (Globe.stockCodeNameArrayIndex
					+ Globe.stockCodeNameArray[0].length - 1)
					% Globe.stockCodeNameArray[0].length;
		}

		Globe.stockCode = Globe.stockCodeNameArray[0][Globe.stockCodeNameArrayIndex];
		// The name row may be shorter than the code row or hold nulls, for example after the
		// recent-stock rebuild in handleResponse, so each of those cases falls back to an empty
		// name.
		if (Globe.stockCodeNameArray[1] != null
				&& Globe.stockCodeNameArray[1].length > Globe.stockCodeNameArrayIndex) {
			if (Globe.stockCodeNameArray[1][Globe.stockCodeNameArrayIndex] != null) {
				Globe.stockName = Globe.stockCodeNameArray[1][Globe.stockCodeNameArrayIndex];
			} else {
				Globe.stockName = "";
			}
		} else {
			Globe.stockName = "";
		}

		updateNextStock();
	}

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Key releases go to the chart and the five-level panel before the default handling.
		mMinuteCtrl.onReleased(keyCode);
		mMinWCtrlFiveLevel.onReleased(keyCode);
		return super.onKeyUp(keyCode, event);
	}

	/** 初始化分时线、五档数据的控件 */
	public void  initModeAndForm() {
		// Creates the chart and the three word controls, wraps the pankou and detail controls in
		// scroll views and attaches each to its frame. The detail container stays empty until
		// updateMinuteTypeAndState adds the control that fits the type.
		mMinuteCtrl = new MinuteCtrl(this);
		mMinuteCtrl.setDataLen(241);
		mInfoMinuteView = new InfoMinuteWebview(this);
		mMinWCtrlFiveLevel = new MinuteWordsCtrl(this);
		mMinWCtrlPankou = new MinuteWordsCtrl(this);
		mMinWCtrlBuySellDetail = new MinuteWordsCtrl(this);
		mMinWCtrlBuySellDetailContainer = new ScrollView(this);
		mMinWCtrlPankouContainer = new ScrollView(this);
		mMinWCtrlFiveLevel.setRectWithBounds(Globe.recMinuteWordsFiveLevel,
				FrameLayout.class);

		mFenshiLineFrameLayout.addView(mMinuteCtrl);
		mFiveLevelFrameLayout.addView(mMinWCtrlFiveLevel);
		mMinWCtrlPankouContainer.addView(mMinWCtrlPankou);
		mPankouFrameLayout.addView(mMinWCtrlPankouContainer);
		mBuySellFrameLayout.addView(mMinWCtrlBuySellDetailContainer);
		mFrameLayoutFenshiBrower.addView(mInfoMinuteView.getMainView());
		mMinuteCtrl.setIndex(-1);
	}

	@Override
	public void destroy() {
		// Only the chart control is released here.
		mMinuteCtrl.cleanUp();
	}

	public void netException(Exception e) {
	}

	public void checkStockName() {
	}

	@Override
	public void handleResponse(Response resp) {
		// The login popup sees every response while its view type is not -1, before this screen
		// parses the blocks.
		if (mRegisterScreen != null && mRegisterScreen.getViewType() != -1) {
			mRegisterScreen.httpCompleted(resp);
		}
		// Block 2943 lists codes, names and kinds. Kinds found in STOCK_TYPE_HADENT_INT are
		// skipped, so the arrays, sized by the full count, are filled only up to index. The
		// bundle's "count" tells the list screen how many entries are valid.
		byte[] tmp = resp.getData(2943);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int count = in.readShort();
			String[] names = new String[count];
			String[] codes = new String[count];
			int index = 0;
			for (int i = 0; i < count; i++) {
				String code = in.readString();
				String name = in.readString();
				int kind = in.readByte();
				boolean canAdd = true;
				for (int j = 0; j < MainConst.STOCK_TYPE_CONST.STOCK_TYPE_HADENT_INT.length; j++) {
					if (kind == MainConst.STOCK_TYPE_CONST.STOCK_TYPE_HADENT_INT[j]) {
						canAdd = false;
						break;
					}
				}
				if(canAdd){
					codes[index] = code;
					names[index] = name;
					index++;
				}
			}
			Bundle bd = new Bundle();
			bd.putStringArray("names", names);
			bd.putStringArray("codes", codes);
			bd.putInt("count", index);
			// The list screen is opened and this one finishes; the return skips every other block
			// in the same response.
			changeTo(InquireListScreen.class, bd);
			back();
			return;
		}

		tmp = resp.getData(2955);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			// The first short is skipped, the second must equal requestType, and the third is
			// skipped before the row count.
			in.readShort();
			int reqType = in.readShort();
			// 自选股列表
			if (MinuteScreen.this.requestType == reqType) {
				in.readShort();
				// importantData is 2 by n (codes, names), while data and colors are n by 6. The
				// dims arrays are filled in before Array.newInstance, so each row is allocated.
				int[] dims = { 2, 0 };
				int[] dims1 = { 0, 6 };
				int[] dims2 = { 2, 0 };

				dims2[0] = 2;
				dims2[1] = in.readShort();
				// 代码，名称
				dims1[0] = dims2[1];
				dims1[1] = 6;
				String[][] importantData = (String[][]) Array.newInstance(
						String.class, dims2);
				dims[0] = dims1[0];
				dims[1] = dims1[1];
				String[][] data = (String[][]) Array.newInstance(String.class,
						dims1);
				int[][] colors = (int[][]) Array.newInstance(int.class, dims);
				String[] rowData = new String[data.length];
				int[] rowColor = new int[data.length];
				mInfoMinuteView.getTableCtrl().setAllLength(data.length);

				for (int i = 0; i < data.length; i++) {
					String code = in.readString();
					rowData[i] = code;
					rowColor[i] = getResources().getColor(
							R.color.symbol_code_color);
					data[i][0] = in.readString();
					colors[i][0] = getResources().getColor(
							R.color.symbol_stock_name_color);// 黄色

					importantData[0][i] = code; //所有股票代码
					importantData[1][i] = data[i][0];//所有股票名称

					// StructResponse reads in sequence, so each skipped field must still be read
					// to keep the following rows aligned. Per row: code, name, decimal byte,
					// skipped byte, close, skipped int, last price, three skipped ints, skipped
					// short, volume.
					int decLen1 = in.readByte();
					in.readByte();
					int cp = in.readInt();
					in.readInt();
					int lp = in.readInt();
					in.readInt();
					in.readInt();
					in.readInt();
					in.readShort();
					int cjl = in.readInt();// 成交量

					data[i][1] = Drawer.formatPrice(lp, decLen1);
					colors[i][1] = Drawer.getColor(lp, cp);

					data[i][2] = Drawer.formatRate(lp, cp);
					colors[i][2] = colors[i][1];

					data[i][3] = Drawer.formatDelta(lp, cp, decLen1);
					colors[i][3] = colors[i][1];

					data[i][4] = Drawer.formatPrice(cp, decLen1);
					colors[i][4] = Color.WHITE;

					data[i][5] = Functions.formatNumString(Drawer
							.parseLong(cjl));
					colors[i][5] = Color.YELLOW;
				}

				// The table gets start index 0 when it already holds data and 1 when it is empty.
				mInfoMinuteView.getTableCtrl().setSendId(0);
				int beginIndex = 0;
				if (mInfoMinuteView.getTableCtrl().getDataLength() > 0) {
					beginIndex = 0;
				} else {
					beginIndex = 1;
				}

				mInfoMinuteView.getTableCtrl().setData(beginIndex, data, colors);
				mInfoMinuteView
						.getTableCtrl()
						.setExtraImportantData(
								beginIndex,
								TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
								importantData);
				mInfoMinuteView.getTableCtrl()
						.setExtraRowDataWithColumnIndex(beginIndex,
								new int[1], new String[][] { rowData },
								new int[][] { rowColor });
				mInfoMinuteView.getTableCtrl().forceSend(false);
			}
		}

		// Block 2939 carries code, name and eight static fields and decides the type. It is parsed
		// before the chart block so that the close price and decimals used below come from this
		// same response.
		tmp = resp.getData(2939);
		if (tmp != null) {
			// An empty payload brings up warning 3 and stops handling this response altogether.
			if (tmp.length == 0) {
				showWarnDialog(3, null, null);
				return;
			}

			StructResponse in = new StructResponse(tmp);
			String code = in.readString();
			String name = in.readString();
			// A new array replaces the old one, and all four controls are handed the new
			// reference.
			futureStaticData = new int[8];
			futureStaticData[0] = in.readByte();
			futureStaticData[1] = in.readByte();
			futureStaticData[2] = in.readShort();
			futureStaticData[3] = in.readInt();
			futureStaticData[4] = in.readInt();
			futureStaticData[5] = in.readInt();
			futureStaticData[6] = in.readInt();
			futureStaticData[7] = in.readInt();


			mMinWCtrlFiveLevel.setFutureStaticData(futureStaticData);
			mMinWCtrlPankou.setFutureStaticData(futureStaticData);
			mMinWCtrlBuySellDetail.setFutureStaticData(futureStaticData);
			mMinuteCtrl.setFutureStaticData(futureStaticData);
		    setMarket(code);
			// 返回的代码与当前股票不符时忽略
			if (!Globe.stockCode.equals(code)
					&& !code.endsWith(Globe.stockCode) && !bCheck) {
				return;
			}
			// 如果请求名称和返回名称不一致
			if (!code.equals(Globe.stockCode) || !name.equals(Globe.stockName)) {
				Globe.stockCode = code;
				Globe.stockName = name;
				updateTitleStockInfo();
			}

			addToLaterStock();

			// Rebuilds the browse list from the recently viewed codes. Row 1 is allocated but left
			// null, so the names come out empty, and the index points at the last entry.
			if (bCheck) {
				int[] dims = { 2, 0 };
				dims[0] = 2;
				dims[1] = Globe.vecLaterStock.size();
				String[][] stockCodeNameArray = (String[][]) Array
						.newInstance(String.class, dims);
				Globe.vecLaterStock.toArray(stockCodeNameArray[0]);
				Globe.stockCodeNameArray = stockCodeNameArray;
				Globe.stockCodeNameArrayIndex = Globe.stockCodeNameArray[0].length - 1;
				bCheck = false;
			}

			// The reported type is applied after the list work. updateMinuteTypeAndState rebuilds
			// the panels only if it differs from lastType.
			type = futureStaticData[0];
			mMinuteCtrl.setStockType(type);
			updateMinuteTypeAndState();

			decLen = futureStaticData[1];
		}

		tmp = resp.getData(2957);
		if (tmp != null && tmp.length > 0) {
			StructResponse in = new StructResponse(tmp);
			time = in.readInt();
			mMinuteCtrl.setInfoTime(time);
		}

		// For futures types the chart's base is the value at index 7 when it is non-zero,
		// otherwise the one at index 3; for all other types it is index 3.
		tmp = resp.getData(2942);
		if (tmp != null) {
			if (type == 7 || type == 8 || type == 17) {
				// 商品期货取结算价,直接使用
				if (futureStaticData[7] == 0) {
					mMinuteCtrl.setClosePrice(futureStaticData[3]);
				} else {
					mMinuteCtrl.setClosePrice(futureStaticData[7]);
				}

			} else {
				// 指数股票取昨收
				mMinuteCtrl.setClosePrice(futureStaticData[3]);
			}

			// The chart data is parsed at the current position with decLen. The title's current
			// price and its color then follow from the chart's own current and close prices.
			mMinuteCtrl.setData_New(mMinuteCtrl.getPosition(), tmp,
					(byte) decLen);
			mMinuteLineTitleCurrentPriceText.setText(mMinuteCtrl
					.getCurrentPriceStr());
			int tempMinuteLineTitleCurrentPriceTextColor = Drawer.getColor3(
					mMinuteCtrl.getCurrentPrice(), mMinuteCtrl.getClosePrice());
			mMinuteLineTitleCurrentPriceText
					.setTextColor(tempMinuteLineTitleCurrentPriceTextColor);
			// While the chart has fewer points than totalPoint and the code is not an HK one,
			// network auto request 2000 is replaced by the incremental request from setMinSend.
			// Otherwise both the registered and the network auto request are removed.
			if (mMinuteCtrl.realDataLen() < mMinuteCtrl.totalPoint
					&& !Globe.stockCode.startsWith("HK")) {
				BaseThread.getInstance().getNetWork()
						.delAutoRequest(2000);
				setMinSend();

			}  else {
				delAutoRequest(autoRequest);
				BaseThread.getInstance().getNetWork()
						.delAutoRequest(2000);
			}
		}

		// 指数分时线信息
		if (type == 0) {
			// The quote and detail blocks are parsed by type: 0 goes to the index parser, 7, 8 and
			// 17 to the futures parser, and everything else to the stock parser.
			httpTYPE_INDEX(resp, decLen);
		} else if (type == 7 || type == 8 || type == 17) {
			// 商品期货分时线信息
			httpType_Future(resp);
		} else {
			// 股票分时线信息
			httpTYPE_STOCK(resp, decLen);
		}

		// 更新分时线title中的数据
		String strZhangfu = Drawer.formatRate2(
				mMinuteCtrl.getCurrentPrice(), mMinuteCtrl.getClosePrice());
		// Change, rate, high and low are recomputed from MinuteCtrl on every response. When no
		// chart block arrived, they simply repeat the chart's previous values.
		String strZhangdie = Drawer.formatDelta3(mMinuteCtrl.getCurrentPrice(),mMinuteCtrl.getClosePrice(), decLen);
		int colorZhangfu = Drawer.getColor(mMinuteCtrl.getCurrentPrice(),mMinuteCtrl.getClosePrice());

		mMinuteLineTitleZhangfuPriceText.setTextColor(colorZhangfu);
		mMinuteLineTitleZhangdiePriceText.setTextColor(colorZhangfu);

		mMinuteLineTitleZhangfuPriceText.setText(strZhangfu);
		mMinuteLineTitleZhangdiePriceText.setText(strZhangdie);

		int colorZuigao = Drawer.getColor(mMinuteCtrl.getZuigaojia(),
 				mMinuteCtrl.getClosePrice());
		int colorZuidi = Drawer.getColor(mMinuteCtrl.getZuidijia(),
				mMinuteCtrl.getClosePrice());

		mMinuteLineTitleZuigaoPriceText.setTextColor(colorZuigao);
		mMinuteLineTitleZuidiPriceText.setTextColor(colorZuidi);

		mMinuteLineTitleZuigaoPriceText.setText(Drawer.formatPrice(
				mMinuteCtrl.getZuigaojia(), decLen));

		mMinuteLineTitleZuidiPriceText.setText(Drawer.formatPrice(
				mMinuteCtrl.getZuidijia(), decLen));
		// 首次进入分时时跳转注册页面
		if (!Globe.isShownWarnInMin) {
			// The registration popup is shown once, guarded by Globe.isShownWarnInMin, which is
			// set right after it is shown.
			mRegisterScreen = new RegisterScreen(this, 502);
			mRegisterScreen.initView();
			mRegisterScreen.showAtLocation(getFrameView().getMainContainerView(), 502);

			Globe.isShownWarnInMin = true;
		}
	}

	/** 更新各种类型下的盘口布局 */
	private void updateMinuteTypeAndState() {
		// Every call pushes type into the three word controls. A full rebuild happens only when
		// the type changes, and the layout pass runs in both cases.
		mMinWCtrlFiveLevel.setType(type);
		mMinWCtrlPankou.setType(type);
		mMinWCtrlBuySellDetail.setType(type);
		if (lastType == type) {
			updateMinuteChangeExpandLayout();
			return;
		}

		// Index layout: the words-button view is hidden, and the detail container gets a new
		// three-column table. The table shows four items and keeps its first column fixed. The
		// index data requests are sent at once.
		if (type == 0) {// 指数布局
			mPankouButton.setVisibility(View.VISIBLE);
			mMinuteCtrl.setMode(0);
			mMinWCtrlFiveLevel.setMode(0);
			mMinWCtrlPankou.setMode(1);
			mMinWCtrlBuySellDetail.setMode(2);
			if (mMinuteCtrlWordsView.getVisibility() == View.VISIBLE) {
				mMinuteCtrlWordsView.setVisibility(View.GONE);
			}

			// Old content is removed first, and a new table is created on every switch into this
			// layout, so no rows carry over from an earlier type.
			mMinWCtrlBuySellDetailContainer.removeAllViews();// 移除之前的内容

			this.new_beginID = 0;
			this.old_beginID = 0;
			mTableCtrlBigIndex = new TableListControl(this, 0.8f);
			headers = new String[3];

			headers[0] = getResources().getString(R.string.symbol_name);
		    headers[1] = "涨幅";
			headers[2] = "贡献点数";
		
			mTableCtrlBigIndex
					.setRectWithBounds(
							Globe.recMinuteWordsBuySellDetailLand, ScrollView.class);
			mTableCtrlBigIndex.setmLeftAptoticColumnNumber(1);
			mTableCtrlBigIndex.setHeaders(headers);
			mTableCtrlBigIndex.setCanClick(null);
			mTableCtrlBigIndex.setHeaderBgType(1);
			mTableCtrlBigIndex.setContentAlign(1);
			mTableCtrlBigIndex.setItemNum(4);
			mTableCtrlBigIndex.setScroll(true);
			mMinWCtrlBuySellDetailContainer.addView(mTableCtrlBigIndex);
			// Touches on the container are forwarded to the table for index and futures types.
			// Returning false lets the ScrollView go on handling the event.
			mMinWCtrlBuySellDetailContainer.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if ((type == 0
							|| type == 7|| type == 8 
							|| type == 17)
							&& mTableCtrlBigIndex != null) {
						mTableCtrlBigIndex.onTouch(event);
					}
					return false;
				}
			});
			sendIndexInfo();
		} else if (type == 7 || type == 8 || type == 17) {// 商品国际期货布局
			// Futures layout: the chart is put in mode 4 and the pankou in mode 11. The detail
			// container gets a five-column trade table, and the words-button view is shown with
			// the pankou button pressed.
			mPankouButton.setVisibility(View.VISIBLE);
			if (mMinuteCtrl.getMode() != 4)
				mMinuteCtrl.setMode(4);
			mMinWCtrlFiveLevel.setMode(0);
			mMinWCtrlPankou.setMode(11);
			mMinWCtrlBuySellDetail.setMode(2);

			mMinWCtrlBuySellDetailContainer.removeAllViews();

			this.new_beginID = 0;
			this.old_beginID = 0;
			mTableCtrlBigIndex = new TableListControl(this, 0.8f);

			headers = new String[5];
			headers[0] = "时间";
			headers[1] = "价格";
			headers[2] = "量";
			headers[3] = "增仓";
			headers[4] = "性质";

			mTableCtrlBigIndex.setRectWithBounds(
					Globe.recMinuteWordsBuySellDetailLand, ScrollView.class);
			mTableCtrlBigIndex.setmLeftAptoticColumnNumber(1);
			mTableCtrlBigIndex.setHeaders(headers);
			mTableCtrlBigIndex.setCanClick(null);
			mTableCtrlBigIndex.setHeaderBgType(1);
			mTableCtrlBigIndex.setContentAlign(1);
			mTableCtrlBigIndex.setScroll(true);
			mMinWCtrlBuySellDetailContainer.addView(mTableCtrlBigIndex);
			mMinWCtrlBuySellDetailContainer.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if ((type == 0
							|| type == 7|| type == 8 
							|| type == 17)
							&& mTableCtrlBigIndex != null) {
						mTableCtrlBigIndex.onTouch(event);
					}
					return false;
				}
			});
			mPankouButton
					.setBackgroundResource(R.drawable.minute_words_button_press);
			if (mMinuteCtrlWordsView.getVisibility() == View.GONE) {
				mMinuteCtrlWordsView.setVisibility(View.VISIBLE);
			}
		} else {// 股票布局
			// Stock layout: the detail container gets mMinWCtrlBuySellDetail back, and the
			// words-button view is shown with the pankou button pressed.
			mPankouButton.setVisibility(View.VISIBLE);
			mMinuteCtrl.setMode(0);
			mMinWCtrlFiveLevel.setMode(0);
			mMinWCtrlPankou.setMode(1);
			mMinWCtrlBuySellDetail.setMode(2);

			mMinWCtrlBuySellDetailContainer.removeAllViews();
			mMinWCtrlBuySellDetailContainer.addView(mMinWCtrlBuySellDetail);
			mPankouButton
					.setBackgroundResource(R.drawable.minute_words_button_press);
			if (mMinuteCtrlWordsView.getVisibility() == View.GONE) {
				mMinuteCtrlWordsView.setVisibility(View.VISIBLE);
			}
		}

		// lastType is recorded only after the panels are built, then the shared layout pass sizes
		// them.
		updatePankouLayout();
		lastType = type;
		updateMinuteChangeExpandLayout();
	}

	/**
	 * Handles the index blocks 2940, 2206, 2929 and 2932. Slots 0 to 7 of the 15-entry quote array
	 * come from 2940 and slots 8 to 14 from 2206. Each block pushes the whole array to all three
	 * word controls, so either block can arrive alone.
	 */
	private void httpTYPE_INDEX(Response resp, int decLen) {

		byte[] tmp = null;

		String[] data = null;
		int[] color = null;
		int cp=0;// 昨收
		tmp = resp.getData(2940);
		if (tmp != null) {
			data = new String[15];
			for (int i = 0; i < data.length; i++) {
				data[i] = "";
			}
			color = new int[15];

			StructResponse in = new StructResponse(tmp);
			int tag = in.readByte();// 显示标志
			int lp = in.readInt();// 现点
			int jk = in.readInt();// 今开
			int up = in.readInt();// 最高
			int dp = in.readInt();// 最低
			long vol = Drawer.parseLong(in.readInt());// 总量
			long price = Drawer.parseLong(in.readInt());// 总金额
			in.readInt();
			in.readInt();
			in.readInt();
			// When the display flag is 1, three extra ints follow and must be read to keep the
			// reader aligned.
			if (tag == 1) {
				in.readInt();
				in.readInt();
				in.readInt();
			}

			in.readShort();// 量比
			// The price/volume pairs are not shown for an index, but they are read so the reader
			// stays aligned.
			int pankouNum = in.readShort();

			for (int i = 0; i < pankouNum; i++) {
				in.readInt();
				in.readInt();
			}

			data[3] = Drawer.formatVolumn(price);// 总额
			color[3] = Color.CYAN;

			// Price colors compare against index 3 from the latest block 2939.
			cp = futureStaticData[3];

			data[0] = Drawer.formatPrice(lp, decLen);// 现点
			color[0] = Drawer.getColor(lp, cp);

			data[1] = Drawer.formatDelta(lp, cp, decLen);// 涨跌
			color[1] = Drawer.getColor(lp, cp);

			data[2] = Drawer.formatRate(lp, cp);// 涨幅
			color[2] = Drawer.getColor(lp, cp);
			
			data[4] = Drawer.formatPrice(cp, decLen);// 昨收
			color[4] = Color.WHITE;
			
			data[5] = Drawer.formatPrice(jk, decLen);
			color[5] = Drawer.getColor(jk, cp);

			data[6] = Drawer.formatPrice(up, decLen);
			color[6] = Drawer.getColor(up, cp);

			data[7] = Drawer.formatPrice(dp, decLen);
			color[7] = Drawer.getColor(dp, cp);

			mMinWCtrlFiveLevel.setModeOneData(data, color);
			mMinWCtrlPankou.setModeOneData(data, color);
			mMinWCtrlBuySellDetail.setModeOneData(data, color);

			String kpj = Drawer.formatPrice(jk, decLen);
			int kpj_color = Drawer.getColor(jk, cp);

			String zsj = Drawer.formatPrice(cp, decLen);
			int zsj_color = Color.WHITE;

			// The chart's big mode gets high, low, open and the close from index 3, with their
			// colors.
			mMinuteCtrl.setMaxMin(up, dp);
			mMinuteCtrl.setBigModeData(data[6], data[7], kpj, zsj);
			mMinuteCtrl.setBigModeColor(color[6], color[7], kpj_color, zsj_color);
			mMinuteCtrl.setAmount((int) vol);
		}
		
		tmp = resp.getData(2206);
		if (tmp != null) {
			
			// If block 2940 was absent, fresh arrays are created so 2206 can fill its own slots;
			// in that case cp is still 0.
			if(data==null){
				data = new String[15];
				for (int i = 0; i < data.length; i++) {
					data[i] = "";
				}
				color = new int[15];
				
			}
			
			StructResponse in = new StructResponse(tmp);
			
			 data[12] = String.valueOf(in.readShort());//"上涨:
			 data[13] = String.valueOf(in.readShort());//"下跌:
			 data[14] = String.valueOf(in.readShort());//"平盘";
			
			int jj=in.readInt();//均价
			int jqjj=in.readInt();//加权均价
			data[9] = Drawer.formatVolumn(in.readInt());// 外盘
			// The outer and inner values take the color of the current price in slot 0.
			color[9]=color[0];
			data[8] = Drawer.formatVolumn(in.readInt());// 内盘
			color[8]=color[0];
			
			data[10] = Drawer.formatPrice(jj, decLen);//"均    价";
			data[11] = Drawer.formatPrice(jqjj, decLen);//"加权均价";
			color[12] = Color.RED;
			color[13] = Color.CYAN;
			color[14] = Color.GREEN;
			color[10] = Drawer.getColor(jj, cp);
			color[11] = Drawer.getColor(jqjj, cp);

			mMinWCtrlFiveLevel.setModeOneData(data, color);
			mMinWCtrlPankou.setModeOneData(data, color);
			mMinWCtrlBuySellDetail.setModeOneData(data, color);
		}

		// Leading-sector table: each row is a code, a name, a price formatted with two decimals
		// and a signed short rate.
		tmp = resp.getData(2929);
		// 领跑版块
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int num = in.readShort();
			int[] dims = { num, 4 };
			String[][] datas = (String[][]) Array.newInstance(String.class, dims);
			int[] dims1 = { 2, num };
			String[][] importantData = (String[][]) Array.newInstance(
					String.class, dims1);
			String[] rowData = new String[num];
			int[] rowColor = new int[num];
			int[] dims2 = { num, 4 };
			int[][] colorTmp = (int[][]) Array.newInstance(int.class, dims2);
			mTableCtrlBigIndex.setAllLength(num);
			for (int i = 0; i < num; i++) {
				String code = in.readString();
				datas[i][0] = in.readString();
				rowData[i] = code; // 所有股票代码
				rowColor[i] = getResources().getColor(
						R.color.symbol_code_color);

				importantData[0][i] = code; // 所有股票代码
				importantData[1][i] = datas[i][0];// 所有股票名称

				// The signed short is shifted by 10000 and compared with 10000, so the rate helper
				// sees it as a change from a base of 10000; for example, 250 is passed as 10250
				// against 10000.
				datas[i][2] = Drawer.formatPrice(in.readInt(), 2);
				int it = in.readShortWithSign();
				datas[i][1] = Drawer.formatRate(it + 10000, 10000);
				datas[i][3] = code;

				colorTmp[i][0] = getResources().getColor(
						R.color.symbol_stock_name_color);// 黄色
				colorTmp[i][1] = Drawer.getColor(it + 10000, 10000);
				colorTmp[i][2] = Color.WHITE;
				colorTmp[i][3] = Color.YELLOW;
			}

			mTableCtrlBigIndex.setSendId(new_beginID);
			int i = 0;
			// Start index 0 when the table already holds data, otherwise 1.
			if (new_beginID == old_beginID
					&& mTableCtrlBigIndex.getDataLength() > 0) {
				i = 0;
			} else {
				i = 1;
			}

			mTableCtrlBigIndex.setData(i, datas, colorTmp);
			mTableCtrlBigIndex.setExtraImportantData(
					i,
					TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
					importantData);
			mTableCtrlBigIndex.setExtraRowDataWithColumnIndex(i,
					new int[1], new String[][] { rowData },
					new int[][] { rowColor });
			mTableCtrlBigIndex.forceSend(false);
			old_beginID = new_beginID;

		}

		// 指数大单明细
		tmp = resp.getData(2932);
		// Index big-trade detail: rows are filled from the last index down, which reverses the
		// server order.
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			in.readShort();
			int count = in.readShort();
			int[] dims = { count, 5 };
			String[][] dataTmp = (String[][]) Array.newInstance(String.class,
					dims);
			codesCashDDE = new String[count];
			for (int i = count - 1; i >= 0; i--) {
				dataTmp[i][4] = in.readString();
				codesCashDDE[i] = dataTmp[i][4];
				dataTmp[i][1] = in.readString();
				dataTmp[i][2] = String.valueOf(in.readByte()).trim();
				String time_one = String.valueOf(in.readShort());
				// The time arrives as a short such as 1455 or 930. Four digits become "14:55" and
				// three become "9:30"; any other length leaves the cell null.
				if (time_one.length() == 4) {
					dataTmp[i][0] = new StringBuilder(time_one.substring(0, 2))
							.append(":").append(time_one.substring(2, 4))
							.toString();
				} else if (time_one.length() == 3) {
					dataTmp[i][0] = new StringBuilder(time_one.substring(0, 1))
							.append(":").append(time_one.substring(1, 3))
							.toString();
				}
				dataTmp[i][3] = String.valueOf(in.readInt());
			}
			mMinWCtrlPankou.setIndexDetailData(dataTmp);

		}
	}

	/**
	 * Handles the stock blocks: quote 2940, levels 2204 with 2915, trade detail 2941, tick trades
	 * 2916, trade queue 2917, chart add-ons 2923, 2922 and 2924, big-trade statistics 2931 and DDE
	 * 2930. Each present block is decoded in turn and passed to all three word controls or to the
	 * chart.
	 */
	private void httpTYPE_STOCK(Response resp, int decLen) {
		int cp = 0;
		String[] data;
		int[] color;
		StructResponse in;
		int lp, op, up, dp, vol, npVol, xsVol, lb;
		long  amt;
		byte[] tmp = null;
		tmp = resp.getData(2940);
		if (tmp != null) {
			data = new String[14];
			for (int i = 0; i < data.length; i++) {
				data[i] = "";
			}
			color = new int[14];

			in = new StructResponse(tmp);

			int tag = in.readByte();// 显示标志

			lp = in.readInt();// 现点
			op = in.readInt();// 今开
			up = in.readInt();// 最高
			dp = in.readInt();// 最低
			vol = in.readInt();// 总量
			amt = Drawer.parseLong(in.readInt());// 总金额
			npVol = in.readInt();// 内盘
			xsVol = in.readInt();
			in.readInt();

			if (tag == 1) {
				in.readInt();
				in.readInt();
				in.readInt();
			}

			lb = in.readShort();// 量比
			int pankouNum = in.readShort();
			for (int i = 0; i < pankouNum; i++) {
				in.readInt();
				in.readInt();
			}

			{
				// 昨收
				cp = futureStaticData[3];
				// The base for turnover is index 6 of the static data.
				int totalVol = futureStaticData[6];

				// 今开
				String kpj = Drawer.formatPrice(op, decLen);
				int kpj_color = Drawer.getColor(op, cp);

				// 现点
				data[0] = Drawer.formatPrice(lp, decLen);// 现点
				color[0] = Drawer.getColor(lp, cp);

				// 均价
				long jj = 0;

				// The mean price is amt * 10000 / vol, or amt * 100000 / vol above two decimals,
				// computed in long. For example, amt 1200 and vol 3000 with two decimals give
				// 4000. It stays 0 when vol is 0, which avoids dividing by zero.
				if (vol > 0 && decLen <= 2) {
					jj = amt * 10000 / vol;
				} else if (vol > 0 && decLen > 2) {
					jj = amt * 100000l / vol;
				}
				
				data[1] = "" + Drawer.formatPrice((int) jj, decLen);

				color[1] = Drawer.getColor((int) jj, cp);

				data[2] = Drawer.formatDelta(lp, cp, decLen);// 涨跌
				color[2] = Drawer.getColor(lp, cp);

				// Turnover passes vol + totalVol against totalVol, so the rate helper measures vol
				// relative to totalVol. A leading plus sign is stripped, since turnover has no
				// direction.
				data[3] = Drawer.formatRate(vol + totalVol, totalVol);// 换手率
				if (data[3].startsWith("+")) {
					data[3] = data[3].substring(1);
				}
				color[3] = Color.YELLOW;

				data[4] = Drawer.formatRate(lp, cp);// 涨幅
				color[4] = Drawer.getColor(lp, cp);

				data[5] = kpj;
				color[5] = kpj_color;
				
				data[6] = Drawer.formatVolumn(vol);
				color[6] = 0xFF52FFFF;

				data[7] = Drawer.formatPrice(up, decLen);
				color[7] = Drawer.getColor(up, cp);

				data[8] = Drawer.formatVolumn(xsVol);
				color[8] = 0xFF52FFFF;

				data[9] = Drawer.formatPrice(dp, decLen);
				color[9] = Drawer.getColor(dp, cp);

				// The amount is scaled by 10000 before it is formatted.
				data[10] = Functions.formatNumString(10000l * amt);
				color[10] = Color.YELLOW;

				data[11] = Drawer.formatPrice(lb, 2);
				color[11] = Color.YELLOW;

				data[12] = Drawer.formatVolumn(npVol);
				color[12] = Color.GREEN;

				data[13] = Drawer.formatVolumn(vol - npVol);
				color[13] = Color.RED;


				mMinWCtrlFiveLevel.setModeOneData(data, color);
				mMinWCtrlPankou.setModeOneData(data, color);
				mMinWCtrlBuySellDetail.setModeOneData(data, color);



				String[] stTmp = new String[3];
				int[] stColor = new int[3];

				stTmp[0] = data[0]; // 现点
				stColor[0] = color[0];
				stTmp[1] = data[3]; // 换手率
				stColor[1] = color[3];
				stTmp[2] = data[4]; // 涨幅

				mMinuteCtrl.setMaxMin(up, dp);
				// For stocks the chart's big mode shows amount, volume ratio, open and inner
				// volume.
				mMinuteCtrl.setBigModeData(data[10], data[11], kpj, data[12]);
				mMinuteCtrl.setBigModeColor(color[10], color[11], kpj_color,
						color[12]);
				mMinuteCtrl.setAmount(vol);
			}
		}

		// 五档和十档
		tmp = resp.getData(2204);

		// The level block is read as num price/volume pairs. The split below needs at least ten
		// pairs, since it reads pair i + 5 for i up to 4.
		if (tmp != null) {
			String[] buy = new String[20];
			String[] sell = new String[20];
			int[] colorBuy = new int[10];
			int[] colorSell = new int[10];
			in = new StructResponse(tmp);
			cp = in.readInt();// 昨收
			int num = in.readShort();
			data = new String[num * 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = "";
			}
			color = new int[num];
			for (int i = 0; i < num; i++) {
				int it = in.readInt();
				data[i * 2] = Drawer.formatPrice(it, decLen);
				data[i * 2 + 1] = Drawer.formatVolumn(in.readInt());
				color[i] = Drawer.getColor(it, cp);
			}

			mMinWCtrlFiveLevel.setModeTwoData(data, color);
			mMinWCtrlPankou.setModeTwoData(data, color);
			mMinWCtrlBuySellDetail.setModeTwoData(data, color);

			// The first five pairs go to sell slots 10 to 19 and pairs 5 to 9 go to buy slots 0 to
			// 9, with the colors moved the same way. This leaves sell 0 to 9 and buy 10 to 19 for
			// the deeper levels.
			for (int i = 0; i < 5; i++) {
				sell[i * 2 + 10] = data[i * 2];
				sell[i * 2 + 1 + 10] = data[i * 2 + 1];
				buy[i * 2] = data[i * 2 + 10];
				buy[i * 2 + 1] = data[i * 2 + 1 + 10];
				colorSell[i + 5] = color[i];
				colorBuy[i] = color[i + 5];
			}
			// The deeper block 2915 is read only when 2204 came in the same response. Its first
			// five levels fill sell 0 to 9, and the rest fill buy slots from 10 with colors from
			// index 5.
			tmp = resp.getData(2915);
			if (tmp != null) {
				in = new StructResponse(tmp);
				in.readInt();
				in.readInt();
				in.readInt();
				in.readInt();
				num = in.readShort();
				for (int i = 0; i < num; i++) {
					int it = in.readInt();
					if (i < 5) {
						sell[i * 2] = Drawer.formatPrice(it, decLen);
						colorSell[i] = Drawer.getColor(it, cp);
					} else {
						buy[i * 2] = Drawer.formatPrice(it, decLen);
						colorBuy[i] = Drawer.getColor(it, cp);
					}
					it = in.readInt();
					if (i < 5) {
						sell[i * 2 + 1] = Drawer.formatVolumn(it);
					} else {
						buy[i * 2 + 1] = Drawer.formatVolumn(it);
					}
				}
				mMinWCtrlFiveLevel.setBuySellTenItem(buy, colorBuy, sell,
						colorSell);
				mMinWCtrlPankou.setBuySellTenItem(buy, colorBuy, sell,
						colorSell);
				mMinWCtrlBuySellDetail.setBuySellTenItem(buy, colorBuy, sell,
						colorSell);
			}
		}

		int[][] dataPay;
		int[] colors, colors2;
		// 成交明细
		tmp = resp.getData(2941);
		// Trade detail: the extra int per row exists only when the flag is 1.
		if (tmp != null) {
			in = new StructResponse(tmp);
			int tag = in.readByte();
			in.readInt();
			int num = in.readShort();
			int[] dims = { num, 3 };
			dataPay = (int[][]) Array.newInstance(int.class, dims);
			colors = new int[num];
			colors2 = new int[num];

			int[] dims1 = { num, 3 };
			String[][] sData = (String[][]) Array.newInstance(String.class,
					dims1);
			for (int i = 0; i < num; i++) {
				int d = in.readInt();
				int val = in.readInt();
				// The top bit of the price word is the trade side. An arithmetic shift gives 0 or
				// -1, and the mask keeps the price; for example 0x80000064 gives side -1 and price
				// 100. Side 0 is colored green, and any other side red.
				int sign = val >> 31;
				int xb = val & 0x7FFFFFFF;
				int xs = in.readInt();
				if (tag == 1) {
					in.readInt();
				}

				dataPay[i][0] = d;
				dataPay[i][1] = xb;
				dataPay[i][2] = xs;

				colors[i] = Drawer.getColor(xb, cp);
				if (sign == 0) {
					colors2[i] = Color.GREEN;
				} else {
					colors2[i] = Color.RED;
				}

				sData[i][0] = Drawer.formatTime(dataPay[i][0]);
				sData[i][1] = Drawer.formatPrice(dataPay[i][1], decLen);
				sData[i][2] = Drawer.formatVolumn(dataPay[i][2]);
			}
			mMinWCtrlFiveLevel.setModeThreeData(sData, colors, colors2);
			mMinWCtrlPankou.setModeThreeData(sData, colors, colors2);
			mMinWCtrlBuySellDetail.setModeThreeData(sData, colors, colors2);
		}

		// 逐笔成交，同一时间的多笔以序号显示
		tmp = resp.getData(2916);
		// Tick trades come as time, price and volume per row.
		if (tmp != null) {
			in = new StructResponse(tmp);
			in.readInt();
			int num = in.readShort();
			int[] dims = { num, 3 };
			dataPay = (int[][]) Array.newInstance(int.class, dims);
			for (int i = 0; i < num; i++) {
				dataPay[i][0] = in.readInt();
				dataPay[i][1] = in.readInt();
				// The volume is divided by 100 with a floor of 1, so 250 becomes 2 and 50 becomes
				// 1.
				dataPay[i][2] = in.readInt() / 100;
				if (dataPay[i][2] == 0)
					dataPay[i][2] = 1;
			}

			colors = new int[dataPay.length];
			if (dataPay.length > 0) {
				for (int i = 0; i < dataPay.length; i++) {
					colors[i] = Drawer.getColor(dataPay[i][1], cp);
				}
			}
			// The second color follows the price direction against the previous tick. An unchanged
			// price keeps the previous color, and the first tick is compared with cp.
			int color_const = 0;
			colors2 = new int[num];
			if (num > 0) {
				color_const = Drawer.getColor(dataPay[0][1], cp);
				colors2[0] = color_const;
				if (dataPay.length > 0) {
					for (int i = 1; i < dataPay.length; i++) {
						if (dataPay[i][1] != dataPay[i - 1][1]) {
							color_const = Drawer.getColor(dataPay[i][1],
									dataPay[i - 1][1]);
						}
						colors2[i] = color_const;
					}
				}
			}
			int[] dims1 = { num, 3 };
			String[][] sData = (String[][]) Array.newInstance(String.class,
					dims1);
			// Ticks sharing the time of the row before are numbered instead of timed. Times t, t,
			// t, u show as t, "2", "3", u.
			int position = 0;
			for (int i = 0; i < num; i++) {
				if (i > 0 && dataPay[i - 1][0] == dataPay[i][0]) {
					if (position == 0) {
						position = 2;
					} else {
						position++;
					}
					sData[i][0] = String.valueOf(position);
				} else {
					position = 0;
					sData[i][0] = Drawer.formatTime(dataPay[i][0]);
				}
				sData[i][1] = Drawer.formatPrice(dataPay[i][1], decLen);
				sData[i][2] = Drawer.formatVolumn(dataPay[i][2]);
			}
			mMinWCtrlFiveLevel.setModeThreeData(sData, colors, colors2);
			mMinWCtrlPankou.setModeThreeData(sData, colors, colors2);
			mMinWCtrlBuySellDetail.setModeThreeData(sData, colors, colors2);
		}

		// 买卖队列
		tmp = resp.getData(2917);
		if (tmp != null && tmp.length != 0) {
			in = new StructResponse(tmp);
			in.readInt();
			// This local type counts queue entries and hides the field of the same name inside the
			// block.
			int type = in.readByte();
			String[] selldata = null;
			String[] sellList = null;
			String[] buydata = null;
			String[] buyList = null;
			for (int i = 0; i < type; i++) {
				int it = in.readByte();// 买卖方向
				int price = in.readInt();// 价格
				int num = in.readInt();// 笔数
				int[] itb = in.readInts();
				// Direction 0 fills the buy side and any other value the sell side. Volumes are
				// formatted with index 2 of the static data.
				if (it == 0) {
					buydata = new String[] { Drawer.formatPrice(price, decLen),
							String.valueOf(num) };
					if (itb.length > 0) {
						buyList = new String[itb.length];
						for (int j = 0; j < itb.length; j++) {
							buyList[j] = Drawer.formatVolumnHand(itb[j],
									futureStaticData[2]);
						}
					}

				} else {
					selldata = new String[2];
					selldata[0] = Drawer.formatPrice(price, decLen);
					selldata[1] = String.valueOf(num);
					if (itb.length > 0) {
						sellList = new String[itb.length];
						for (int j = 0; j < itb.length; j++) {
							sellList[j] = Drawer.formatVolumnHand(itb[j],
									futureStaticData[2]);
						}
					}
				}
				// The controls are updated after each entry, so the last call carries both sides
				// whenever both were present.
				mMinWCtrlFiveLevel.setTradeList(selldata, sellList, buydata,
						buyList);
				mMinWCtrlPankou.setTradeList(selldata, sellList, buydata,
						buyList);
				mMinWCtrlBuySellDetail.setTradeList(selldata, sellList, buydata,
						buyList);
			}

		}

		// 分时成交图数据
		tmp = resp
				.getData(2923);
		if (tmp != null) {
			mMinuteCtrl.setDataTradeVol(tmp);
		}

		// 分时DDX分析图数据
		tmp = resp.getData(2922);
		if (tmp != null) {
			mMinuteCtrl.setDataDDX(tmp);
		}
		// 分时买卖分析图数据
		tmp = resp
				.getData(2924);
		if (tmp != null) {
			mMinuteCtrl.setDataBuySellVol(tmp);
		}

		// 股票大单统计及明细
		tmp = resp.getData(2931);
		if (tmp != null) {
			in = new StructResponse(tmp);
			// Ten shorts of statistics, then a skipped short, then the row count. Rows are filled
			// in reverse like the index detail, with the same time formatting.
			for (int i = 0; i < stockBigTrade.length; i++) {
				stockBigTrade[i] = in.readShort();
			}
			mMinWCtrlPankou.setStockBigTrade(stockBigTrade);
			in.readShort();
			int[] dims = { 2, 0 };
			dims[0] = in.readShort();
			dims[1] = 3;
			String[][] dataTmp = (String[][]) Array.newInstance(String.class,
					dims);
			for (int i = dataTmp.length - 1; i >= 0; i--) {
				dataTmp[i][1] = String.valueOf(in.readByte()).trim();
				String time_one = String.valueOf(in.readShort());
				if (time_one.length() == 4) {
					dataTmp[i][0] = new StringBuilder(time_one.substring(0, 2))
							.append(":").append(time_one.substring(2, 4))
							.toString();
				} else if (time_one.length() == 3) {
					dataTmp[i][0] = new StringBuilder(time_one.substring(0, 1))
							.append(":").append(time_one.substring(1, 3))
							.toString();
				}
				dataTmp[i][2] = String.valueOf(in.readInt());
			}
			mMinWCtrlPankou.setStockDetailData(dataTmp);
		}
		// DDE
		tmp = resp.getData(2930);
		// DDE: twelve values. Amounts are formatted with decLen and the signed speed value with
		// three decimals.
		if (tmp != null) {
			in = new StructResponse(tmp);
			String[] dataTmp = new String[12];
			dataTmp[0] = String.valueOf(in.readInt()); // 主力净量
			dataTmp[1] = Drawer.formatPrice(in.readInt(), decLen); // 主力净额
			dataTmp[2] = String.valueOf(in.readInt()); // 散户净量
			dataTmp[3] = Drawer.formatPrice(in.readInt(), decLen); // 散户净额

			dataTmp[4] = Drawer.formatPrice(in.readShortWithSign(), 3); // 涨速
			dataTmp[5] = String.valueOf(in.readInt()); // 超大单
			dataTmp[6] = String.valueOf(in.readInt()); // 大单流入统计

			dataTmp[7] = String.valueOf(in.readInt()); // 大单流出统计
			dataTmp[8] = String.valueOf(in.readInt()); // 中单流入统计
			dataTmp[9] = String.valueOf(in.readInt()); // 中单流出统计

			dataTmp[10] = String.valueOf(in.readInt()); // 小单流入统计
			dataTmp[11] = String.valueOf(in.readInt()); // 小单流出统计

			mMinWCtrlFiveLevel.setModeSixData(dataTmp);
			mMinWCtrlPankou.setModeSixData(dataTmp);
			mMinWCtrlBuySellDetail.setModeSixData(dataTmp);
		}
	}

	/**
	 * Handles the futures blocks: quote 2940 and trade detail 2941. The quote goes to the word
	 * controls, and the detail rows fill mTableCtrlBigIndex, which updateMinuteTypeAndState
	 * creates for these types.
	 */
	public void httpType_Future(Response resp) {

		byte[] tmp = null;

		// 商品、国际期货行情
		tmp = resp.getData(2940);
		if (tmp != null) {
			// 数据
			int[] data = new int[13];
			StructResponse in = new StructResponse(tmp);
			int tag = in.readByte();// 显示标志

			data[0] = in.readInt();// 现点
			data[1] = in.readInt();// 今开
			data[2] = in.readInt();// 最高
			data[3] = in.readInt();// 最低
			data[4] = in.readInt();// 总量
			data[5] = in.readInt();
			data[6] = in.readInt();
			data[7] = in.readInt();
			data[8] = in.readInt();
			// The three extra fields are read only when the flag is 1, otherwise they stay 0.
			if (tag == 1) {
				data[9] = in.readInt();
				data[10] = in.readInt();
				data[11] = in.readIntWithSign();
			}
			data[12] = in.readShort();// 量比
			int num = in.readShort();
			int[] data2 = new int[num * 2];// 买n卖n
			for (int i = 0; i < num; i++) {
				data2[i * 2] = in.readInt();
				data2[i * 2 + 1] = in.readInt();
			}

			mMinWCtrlFiveLevel.setFutureMoveData(data, data2);
			mMinWCtrlPankou.setFutureMoveData(data, data2);
			mMinWCtrlBuySellDetail.setFutureMoveData(data, data2);

			mMinuteCtrl.setAmount(data[4]);
			// The big-mode texts and colors are read back from mMinWCtrlFiveLevel, so they must
			// come after setFutureMoveData has handed it this block.
			mMinuteCtrl.setBigModeData(
					mMinWCtrlFiveLevel.sFutureTwoDetail[6],
					mMinWCtrlFiveLevel.sFutureTwoDetail[7],
					mMinWCtrlFiveLevel.sFutureTwoDetail[8],
					mMinWCtrlFiveLevel.sFutureOneDetail[4]);
			mMinuteCtrl.setBigModeColor(
					mMinWCtrlFiveLevel.iFutureTwoColor[6],
					mMinWCtrlFiveLevel.iFutureTwoColor[7],
					mMinWCtrlFiveLevel.iFutureTwoColor[8],
					mMinWCtrlFiveLevel.iFutureOneColor[4]);
			mMinuteCtrl.setMaxMin(data[2], data[3]);
		}

		// 期货成交明细
		tmp = resp.getData(2941);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int tag = in.readByte();
			// The position echoed back from the request decides the row layout. With 0 every row
			// is shown; with a higher position the first row serves only as the reference for the
			// next row's changes.
			int futrue_jl_position = in.readInt();// 获取request传过的position

			int len = in.readShort();// 数据的条数

			int[] chicang = new int[len];// 持仓
			int[] price = new int[len];// 价格
			String[] date = new String[len];// 时间

			int num;
			// Example: len 5 with a non-zero position gives num 4, and rows 1 to 4 land at ids 0
			// to 3 through abs(i - 1). With position 0, num is 5 and id equals i.
			if (len - 1 > 0) {
				num = len - 1;
			} else {
				num = 0;
			}
			if (futrue_jl_position == 0) {
				num = len;
			}
			int[] dims = { num, 5 };

			String[][] data = (String[][]) Array.newInstance(String.class, dims);
			int[] dims2 = { num, 5 };
			int[][] colors = (int[][]) Array.newInstance(int.class, dims2);

			mTableCtrlBigIndex.setAllLength(num);
			int before = 1;
			// position=0的时候在列表中显示全部数据
			// position>0的时候在列表中显示实时更新的部分
			if (futrue_jl_position == 0) {
				before = 0;
			}

			for (int i = 0; i < len; i++) {
				int d = in.readInt();
				int val = in.readInt();
				int sign = val >> 31;// 正负号
				int xb = val & 0x7FFFFFFF;// 价格
				price[i] = xb;
				int xs = in.readInt();// 成交量
				int cc = 0;
				if (tag == 1) {
					cc = in.readInt();// 持仓
				}
				chicang[i] = cc;

				if (futrue_jl_position == 0 || i > 0) {
					int id = Math.abs(i - before);
					date[i] = Drawer.formatTime2(d);
					// The time drops its first five characters when they match the previous row,
					// leaving only the rest. For the first row there is no previous entry, and for
					// row 1 with a non-zero position date[0] is null; the exception lands in the
					// catch, which shows at most the first five characters.
					try {
						String hs = date[i].substring(0, 5);
						String hs2 = date[i - 1].substring(0, 5);
						if ((hs.equals(hs2))) {
							data[id][0] = date[i].substring(5);
						} else {
							data[id][0] = hs;
						}
					} catch (Exception e) {
						if (date[i].length() >= 5) {
							data[id][0] = date[i].substring(0, 5);
						} else {
							data[id][0] = date[i];
						}
					}
					colors[id][0] = Color.WHITE;
					// The price is formatted with the decimals at index 1 and colored against
					// index 7. It gets an up or down arrow by comparing it with the previous row,
					// or with index 7 for the first row.
					String p = Drawer.format(xb, futureStaticData[1]);

					colors[id][1] = Drawer.getColor(xb, futureStaticData[7]);

					// 价格
					int pricenow = price[i];
					int pricepre;
					if (i > 0) {
						pricepre = price[i - 1];
					} else {
						pricepre = futureStaticData[7];
					}
					int ce = pricenow - pricepre;
					if (ce > 0) {
						p += "↑";
					} else if (ce < 0) {
						p += "↓";
					}

					data[id][1] = p;// 价格
					int ccnow = chicang[i];
					int ccpre;
					if (i > 0) {
						ccpre = chicang[i - 1];
					} else {
						ccpre = futureStaticData[6];
					}
					// The increase in open interest compares the row with the previous row, or
					// with index 6 for the first row. Without the flag there is no open interest,
					// so a dash is shown.
					int nInc = ccnow - ccpre;// 增仓
					if (tag == 1) {
						data[id][3] = Drawer.format(nInc, 0);// 增仓
					} else {
						data[id][3] = "-";
					}
					colors[id][3] = Color.CYAN;

					data[id][4] = getFutureTradeType(sign, xs, cc, ccpre);// 性质
					colors[id][4] = Drawer.getColor2(sign);
					data[id][2] = String.valueOf(xs);// 量
					colors[id][2] = colors[id][4];
				}

			}
			mTableCtrlBigIndex.setSendId(new_beginID);
			int i = 0;
			if (new_beginID == old_beginID
					&& mTableCtrlBigIndex.getDataLength() > 0) {
				i = 0;
			} else {
				i = 1;
			}
			// 数据条数变化时滚动到底部
			boolean tScroll = false;

			// The table scrolls to the bottom only when the row count changes, so the newest
			// trades stay in view without jumping on every refresh.
			if (mTableCtrlBigIndex.getCount() != data.length) {
				tScroll = true;
			}
			mTableCtrlBigIndex.setData(i, data, colors);

			mTableCtrlBigIndex.forceSend(false);

			if (tScroll) {
				mTableCtrlBigIndex.scrollToBottom();
			}

			old_beginID = new_beginID;

		}

	}

	/**
	 * Derives the open and close parts from volume and open-interest change: open = (xs + cc -
	 * zcc) / 2 and close = xs - open. For xs 10, cc 105 and zcc 100, open is 7 and close 3; with
	 * sign 0 that gives j = 3, "空开仓". Any zero input leaves j at 0 and returns "-".
	 */
	public String getFutureTradeType(int sign, int xs, int cc, int zcc) {
		int j = 0;
		if (xs != 0 && cc != 0 && zcc != 0) {
			int open = (xs + cc - zcc) / 2;
			int close = xs - open;
			if (open == 0 && close > 0) {
				j = 6;
			} else if (open > 0 && close == 0) {
				j = 5;
			} else if (sign == 0) {
				if (open > close) {
					j = 3;
				} else if (open < close) {
					j = 2;
				} else {
					j = 8;
				}
			} else {
				if (open > close) {
					j = 1;
				} else if (open < close) {
					j = 4;
				} else {
					j = 7;
				}
			}
		}
		if (j < 1 || j > 8) {
			return "-";
		}
		return g_ocName[j - 1];
	}
	
	/**
	 * 设置市场
	 * 
	 * @param code
	 */
	public void setMarket(String code) {
		// A null code or one shorter than two characters throws, and the catch leaves stockMarket
		// at its previous value.
		try {
			String marketPrefix = code.substring(0, 2);// 取代码前两位
			if(marketPrefix.equals("SH")){
				stockMarket = 0;
			}else if(marketPrefix.equals("SZ")){
				stockMarket = 1;
			}else if(marketPrefix.equals("FE")){
				stockMarket = 1;
			}else if(marketPrefix.equals("SC")||marketPrefix.equals("DC")||marketPrefix.equals("ZC")){
				stockMarket = 3;
			}else if(marketPrefix.equals("SF")){
				stockMarket = 4;
			}else if(marketPrefix.equals("SG")){
				stockMarket = 5;
			}else{
				stockMarket = 6;
			}
		} catch (Exception e) {
		}
	}

	public int getMarket(){
		return stockMarket;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The shared rectangles are rebuilt for the new orientation before the layout pass uses
		// them. For futures the trade table is then scrolled to the bottom again.
		super.onConfigurationChanged(newConfig);
		RectangleInit();
		
		updateMinuteChangeExpandLayout();
		if ((type == 7|| type == 8 
				|| type == 17)
				&& mTableCtrlBigIndex != null) {
			if (type != 0) {
				mTableCtrlBigIndex.scrollToBottom();
			}

		}
	}
	
	@Override
	public void BitmapInit() {
		// The right arrow is the left arrow image rotated by 180 degrees, so both share one
		// resource.
		Globe.img_leftArrow = Util.createBitmap(getResources(),
				R.drawable.larrow, Globe.scale_h2, Globe.scale_h2);
		Globe.img_rightArrow = BaseGraphicsFunction.Bitmap_Trancelate(
				(Globe.img_leftArrow), 180);
	}
	
	@Override
	public void RectangleInit() {
		// Every rectangle starts at the origin, and the big chart rectangles take the full screen
		// width with the normal chart height. Word panels share the five-level width; only the
		// heights differ by role and orientation.
		int minuteLandWidth = Util.getDimenInt(this, R.dimen.minuteScreenLandFenShiXianWidth);
		int minuteLandHeight = (int) getResources().getDimension(R.dimen.minuteScreenLandFenShiXianHeight);
		int minutePortWidth = Util.getDimenInt(this, R.dimen.minuteScreenPortFenShiXianWidth);
		int minutePortHeight = Util.getDimenInt(this, R.dimen.minuteScreenPortFenShiXianHeight);

		int levelFiveHeight = Util.getDimenInt(this, R.dimen.minuteScreenFiveLevelHeight);
		int levelFiveWidth = Util.getDimenInt(this, R.dimen.minuteScreenFiveLevelWidth);

		int buySellLandHeight = Util.getDimenInt(this, R.dimen.minuteScreenBuySellDetailLandHeight);
		int buySellPortHeight = Util.getDimenInt(this, R.dimen.minuteScreenBuySellDetailPortHeight);

        //分时线
		Globe.recMinuteLand = new Rectangle(0, 0, minuteLandWidth, minuteLandHeight);
		Globe.recMinuteBigLand = new Rectangle(0, 0,Globe.fullScreenWidth , minuteLandHeight);
        Globe.recMinutePort = new Rectangle(0, 0, minutePortWidth, minutePortHeight);
		Globe.recMinuteBigPort = new Rectangle(0, 0,Globe.fullScreenWidth, minutePortHeight);
		//五档盘口
		Globe.recMinuteWordsFiveLevel = new Rectangle(0, 0, levelFiveWidth, levelFiveHeight);
		Globe.recMinuteWordsPankou = new Rectangle(0, 0, levelFiveWidth, Util.getDimenInt(this, R.dimen.minuteScreenPankouHeight));
		Globe.recMinuteWordsBuySellDetailLand = new Rectangle(0, 0 , levelFiveWidth, buySellLandHeight);
		Globe.recMinuteWordsBuySellDetailPort = new Rectangle(0, 0, levelFiveWidth, buySellPortHeight);
	}
	
	/**
	 * Always reports kind 0.
	 */
	public int getKind() {
		return 0;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The type is saved under "type", the key init reads from the intent extras.
		outState.putInt("type", type);
	}


 // 请求个股
	private void send(int _position) {
		StructRequest[] output;
		// Markets 0 and 1 get eleven blocks, including levels, queue, trade chart and big-trade
		// statistics. Markets 3, 4 and 5 get five blocks. Market 6 gets seven. The chart block
		// carries the position, and the trade-detail block carries position 0 and 30.
		if (stockMarket == 1 || stockMarket == 0) {
			output = new StructRequest[11];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2940);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2942);
			output[2].writeString(Globe.stockCode);
			output[2].writeShort(_position);
			output[3] = new StructRequest(2204);
			output[3].writeString(Globe.stockCode);
			output[4] = new StructRequest(2206);
			output[4].writeString(Globe.stockCode);
			output[5] = new StructRequest(2941);
			output[5].writeString(Globe.stockCode);
			output[5].writeInt(0);
			output[5].writeShort(30);
			output[6] = new StructRequest(2915);
			output[6].writeString(Globe.stockCode);
			output[7] = new StructRequest(2917);
			output[7].writeString(Globe.stockCode);
			output[7].writeInt(0);
			output[8] = new StructRequest(2923);
			output[8].writeString(Globe.stockCode);
			output[8].writeInt(0);
			output[9] = new StructRequest(2957);
			output[9].writeString(Globe.stockCode);
			output[9].writeInt(0);

			output[10] = new StructRequest(2931);
			output[10].writeString(Globe.stockCode);
			output[10].writeShort(0);
			output[10].writeShort(20);

		} else if (stockMarket > 1 && stockMarket != 6) {
			output = new StructRequest[5];
			output[0] = new StructRequest(2942);// 分时线--期货
			output[0].writeString(Globe.stockCode);
			output[0].writeShort(_position);

			output[1] = new StructRequest(2939);
			output[1].writeString(Globe.stockCode);

			output[2] = new StructRequest(2940);
			output[2].writeString(Globe.stockCode);

			output[3] = new StructRequest(2941);
			output[3].writeString(Globe.stockCode);
			output[3].writeInt(0);
			output[3].writeShort(30);

			output[4] = new StructRequest(2957);
			output[4].writeString(Globe.stockCode);
			output[4].writeInt(0);

		} else {
			output = new StructRequest[7];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2940);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2942);
			output[2].writeString(Globe.stockCode);
			output[2].writeShort(_position);

			output[3] = new StructRequest(2204);
			output[3].writeString(Globe.stockCode);
			output[4] = new StructRequest(2206);
			output[4].writeString(Globe.stockCode);
			output[5] = new StructRequest(2941);
			output[5].writeString(Globe.stockCode);
			output[5].writeInt(0);
			output[5].writeShort(30);


			output[6] = new StructRequest(2957);
			output[6].writeString(Globe.stockCode);
			output[6].writeInt(0);
		}
		// The request is sent at once, registered as the auto request and kept in reqAuto, so
		// later refreshes repeat it until handleResponse swaps it for the setMinSend one.
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		setAutoRequest(request);
		reqAuto = request;
		// Each block is closed after the request has been sent and registered.
		for (StructRequest sRequest : output) {
			sRequest.close();
		}
	}

	/*
	 * 发送指数分钟信息
	 */
	private void sendIndexInfo() {
		// Only an index asks for big-trade detail and leading-sector data; other types do nothing
		// here.
		if (type == 0) {
			// 指数大单明细
			sendIndexBigTrade();
			// 成分股贡献排名
			sendIndexPayData();
		}
	}

	/*
	 * 自选股请求包
	 */
	public void sendFreeStockList() {
		// 本地自选股请求
		StructRequest output = new StructRequest(2955);
		// Asks about every code in the local list. The second short, 1, is echoed back and matched
		// against requestType in handleResponse.
		output.writeShort(107);
		output.writeShort(1);
		output.writeVector(Globe.vecFreeStock);

		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
		output.close();
	}

	// 关于DDX分时线
	private void sendDDX() {
		// Builds the full stock request plus the DDX, buy-sell and DDE blocks. Setting
		// isNeedLevle2 makes later setMinSend requests include those three blocks too.
		StructRequest[] output;
		output = new StructRequest[12];
		output[0] = new StructRequest(2939);
		output[0].writeString(Globe.stockCode);
		output[1] = new StructRequest(2940);
		output[1].writeString(Globe.stockCode);
		output[2] = new StructRequest(2942);
		output[2].writeString(Globe.stockCode);
		output[2].writeShort(mMinuteCtrl.getPosition());
		output[3] = new StructRequest(2204);
		output[3].writeString(Globe.stockCode);
		output[4] = new StructRequest(2206);
		output[4].writeString(Globe.stockCode);
		output[5] = new StructRequest(2941);
		output[5].writeString(Globe.stockCode);
		output[5].writeInt(0);
		output[5].writeShort(30);
		output[6] = new StructRequest(2915);
		output[6].writeString(Globe.stockCode);
		output[7] = new StructRequest(2917);
		output[7].writeString(Globe.stockCode);
		output[7].writeInt(0);
		output[8] = new StructRequest(2923);
		output[8].writeString(Globe.stockCode);
		output[8].writeInt(mMinuteCtrl.getPosition());
		output[9] = new StructRequest(2922);
		output[9].writeString(Globe.stockCode);
		output[9].writeInt(0);
		output[10] = new StructRequest(2924);
		output[10].writeString(Globe.stockCode);
		output[10].writeInt(0);
		output[11] = new StructRequest(2930);
		output[11].writeString(Globe.stockCode);

		isNeedLevle2 = true;
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);

		for (StructRequest sRequest : output) {
			sRequest.close();
		}
	}

	/**
	 * 设置分时数据的自动刷新请求
	 */
	private void setMinSend() {
		// Builds the incremental refresh for the current market, using time for block 2957 and the
		// chart position for the chart blocks. It only registers the request as the auto request
		// and keeps it in reqAuto; nothing is sent directly from here.
		StructRequest[] output;
		if (stockMarket == 1 || stockMarket == 0) {
			if (!isNeedLevle2) {
				output = new StructRequest[10];
			} else {
				output = new StructRequest[13];
			}
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2940);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2942);
			output[2].writeString(Globe.stockCode);
			output[2].writeShort(mMinuteCtrl.getPosition());
			output[3] = new StructRequest(2204);
			output[3].writeString(Globe.stockCode);
			output[4] = new StructRequest(2206);
			output[4].writeString(Globe.stockCode);
			output[5] = new StructRequest(2941);
			output[5].writeString(Globe.stockCode);
			output[5].writeInt(0);
			output[5].writeShort(30);
			output[6] = new StructRequest(2915);
			output[6].writeString(Globe.stockCode);
			output[7] = new StructRequest(2917);
			output[7].writeString(Globe.stockCode);
			output[7].writeInt(0);
			output[8] = new StructRequest(2923);
			output[8].writeString(Globe.stockCode);
			output[8].writeInt(mMinuteCtrl.getPosition());
			output[9] = new StructRequest(2957);
			output[9].writeString(Globe.stockCode);
			output[9].writeInt(time);
			if (isNeedLevle2) {
				output[10] = new StructRequest(2922);
				output[10].writeString(Globe.stockCode);
				output[10].writeInt(mMinuteCtrl.getPosition());
				output[11] = new StructRequest(2924);
				output[11].writeString(Globe.stockCode);
				output[11].writeInt(mMinuteCtrl.getPosition());
				output[12] = new StructRequest(2930);
				output[12].writeString(Globe.stockCode);
			}
		} else if (stockMarket > 1 && stockMarket != 6) {
			// Block 2939 is added only when futureStaticData is null, and the array size follows
			// that choice.
			if (futureStaticData == null)
				output = new StructRequest[5];
			else
				output = new StructRequest[4];
			output[0] = new StructRequest(2942);
			output[0].writeString(Globe.stockCode);
			output[0].writeShort(mMinuteCtrl.getPosition());

			output[1] = new StructRequest(2940);
			output[1].writeString(Globe.stockCode);

			output[2] = new StructRequest(2957);
			output[2].writeString(Globe.stockCode);
			output[2].writeInt(time);

			output[3] = new StructRequest(2941);
			output[3].writeString(Globe.stockCode);
			output[3].writeInt(0);
			output[3].writeShort(30);

			if (futureStaticData == null) {
				output[4] = new StructRequest(2939);
				output[4].writeString(Globe.stockCode);
			}
		} else {
			output = new StructRequest[7];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2940);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2942);
			output[2].writeString(Globe.stockCode);
			output[2].writeShort(mMinuteCtrl.getPosition());
			output[3] = new StructRequest(2204);
			output[3].writeString(Globe.stockCode);
			output[4] = new StructRequest(2206);
			output[4].writeString(Globe.stockCode);
			output[5] = new StructRequest(2941);
			output[5].writeString(Globe.stockCode);
			output[5].writeInt(0);
			output[5].writeShort(30);
			output[6] = new StructRequest(2957);
			output[6].writeString(Globe.stockCode);
			output[6].writeInt(time);
		}
		Request request = new Request(output, screenId);
		setAutoRequest(request);
		reqAuto = request;
	}

	private void sendIndexPayData() {
		// The request carries the two prefix characters of the code as single bytes, followed by
		// 1, 0 and 20.
		StructRequest output = new StructRequest(2929);
		byte[] tmp = Globe.stockCode.substring(0, 2).getBytes();
		output.writeByte(tmp[0]);
		output.writeByte(tmp[1]);
		output.writeByte(1);
		output.writeShort(0);
		output.writeShort(20);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
		output.close();
	}

	/*
	 * 指数大单明细
	 * 
	 */
	private void sendIndexBigTrade() {
		StructRequest output = new StructRequest(2932);
		// Only the two-character market prefix of the code is sent, with 0 and 30.
		output.writeString(Globe.stockCode.substring(0, 2));
		output.writeShort(0);
		output.writeShort(30);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
		output.close();
	}

	/**
	 * 股票大单统计
	 */
	public void sendStockBigTrade() {
		// The same request block as the big-trade statistics in send, sent on its own.
		StructRequest[] output = { new StructRequest(2931) };
		output[0].writeString(Globe.stockCode);
		output[0].writeShort(0);
		output[0].writeShort(20);

		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
	}

	/**
	 * 股票DDE数据
	 */
	public void sendStockDDE() {
		StructRequest[] output = { new StructRequest(2930) };
		output[0].writeString(Globe.stockCode);

		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
		// After this, setMinSend adds the level-2 blocks to every refresh.
		isNeedLevle2 = true;
	}

	/**
	 * 请求成交明细
	 */
	public void sendJLTable(int position) {
		// Asks for trade detail from a given position and registers that request as the auto
		// request, replacing the previous one in reqAuto.
		StructRequest output = new StructRequest(2941);
		output.writeString(Globe.stockCode);
		output.writeInt(position);
		output.writeShort(30);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
		setAutoRequest(request);
		reqAuto = request;
	}

	/**
	 * Once true, it is never reset in this class, so the level-2 blocks stay in the refresh for
	 * the rest of the screen's life.
	 */
	private boolean isNeedLevle2 = false;

	/**
	 * 加入最近浏览
	 */
	private void addToLaterStock() {
		// The current code is added to the recent list and the list is saved right away.
		Globe.addLaterStock(Globe.stockCode);
		Globe.saveLaterStock();
		return;
	}

	/**
	 * 加入本地自选股
	 * @return 是否添加成功
	 */
	@Override
	public boolean addToMineList() {
		boolean b = false;
		// A failed add shows warning 32 only when the list already holds 100 or more codes. It
		// returns true only when the add succeeded.
		if (Globe.addFreeStock(Globe.stockCode)) {
			Globe.saveFreeStock();
			b = true;
		} else if (Globe.vecFreeStock.size() >= 100){
			showWarnDialog(32, null, null);
		}
		return b;
	}
/*
 * 将股票从我的自选股中删除
 * */
	public void delFromMineList() {
		Globe.delFreeStock(Globe.stockCode);
		return;
	}

	@Override
	public void update() {

		// postInvalidate schedules a redraw on the UI thread and may be called from any thread.
		// Each control is checked for null, since some exist only for certain types.
		if (mMinuteCtrl != null) {
			// 刷新行情
			mMinuteCtrl.postInvalidate();
		}

		if (mMinWCtrlFiveLevel != null) {
			mMinWCtrlFiveLevel.postInvalidate();
		}
		if (mMinWCtrlPankou != null) {
			mMinWCtrlPankou.postInvalidate();
		}
		if (mMinWCtrlBuySellDetail != null) {
			mMinWCtrlBuySellDetail.postInvalidate();
		}
		if (mTableCtrlBigIndex != null) {
			mTableCtrlBigIndex.postInvalidate();
		}

		if (mInfoMinuteView != null) {
			mInfoMinuteView.getTableCtrl().postInvalidate();
		}
	}

	/**
	 * 盘口点击价委
	 */
	@Override
	public void onClickItemFiveLevel(WindowActivity windowActivity,
			String code, String price, int type) {

		// 判断登录状态，如果未登录跳转到登录页面
		if (!TradeHelper.hasLogined()) {
			// When not logged in, trade login mode "0" opens the mobile login and any other mode
			// opens the other login screen; nothing else happens.
			if (Globe.tradeLoginMode.equals("0")) {
			    changeTo(PadMobileLogin.class);
			} else {
			    changeTo(PadTradeLoginGuangfa.class);
			}
			return;
		}

		// In stand-alone margin mode a choice of options is shown instead of the quick order
		// screen.
		if (TradeHelper.getTradeStatue().equals(TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES)) {
			// 独立融资融券模式
			showFinSecuritiesBargainOptions(code);
		} else {
			Bundle bd = new Bundle();
	
			// Panel type 0 maps to biz_type 1 and any other value to 0. The parameter hides the
			// type field.
			if (type == 0) {
				bd.putInt("biz_type", 1);
			} else {
				bd.putInt("biz_type", 0);
			}
			bd.putString("codes", code);
			bd.putString("data", price);
			
			changeTo(PadQuickBuySell.class, bd);
		}
	}

	@Override
	public void onTableListTurnPage(int type) {

	}

	@Override
	public void updateTableListChange() {
		// The info table is rebuilt only when its row count no longer matches the local list size.
		if (mInfoMinuteView != null && mInfoMinuteView.getTableCtrl() != null) {
			if(mInfoMinuteView.getTableCtrl().getCount() != Globe.vecFreeStock.size()){
				mInfoMinuteView.updateTable();
			}
			
		}
		updateMinuteLineTitleAddButtonAndTip();
	}

	@Override
	public void onTableListSort(int columnId) {
		
	}
	
	private void showFinSecuritiesBargainOptions(String code) {
		BargainOptionView mTradeBargainOptionView = new BargainOptionView(this, code);
		mTradeBargainOptionView.showOptions();
	}
	

	// ==================================================================================
	// 事件监听
	// ==================================================================================
	
	private class btnClickListenerBack implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Closes the screen without the notification of the screen below that the back key
			// sends.
			back();
		}
	}

	private class btnClickListenerMinuteDown implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Turn 0 steps back one entry in the browse list, wrapping to the end.
			goToNextStock(0);
		}
	}
	
	private class btnClickListenerMinuteUp implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Turn 1 steps forward one entry, wrapping to the start.
			goToNextStock(1);
		}
	}

	private class refreshClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// HK codes re-send the full request. Other codes use sendFlashOnce and the index
			// requests. The info view is refreshed in both cases.
			if (Globe.stockCode.startsWith("HK")) {
				send(mMinuteCtrl.getPosition());
			} else {
				sendFlashOnce();
				sendIndexInfo();
			}
			mInfoMinuteView.refresh();
		}
	}
    private class F10ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Builds an info page address from the upper-cased code and opens it through
			// goNextUrl. Newer pads use one template; otherwise futures use the code as is, and
			// other types split the two-character prefix from the rest of Globe.stockCode.
			String code = Globe.stockCode.toUpperCase();
			if(UtilDeviceInfo.isAtLeastPad30()) {
				String infoUrl = "http://f10.example/market/ipadf10/stkcd/paramone/pf/3/";
				infoUrl = infoUrl.replace("paramone", code);
				Functions.goNextUrl(MinuteScreen.this ,null, infoUrl, null);
			} else {
				String infoUrl;
				if(type == 7 || type == 8  || type == 17){
					infoUrl = "http://news.example/wap/html/1/spsc/" + code + "/1.html";
				}else {
					infoUrl = "http://news.example/wap/html/1/stock/"+ Globe.stockCode.substring(0, 2) +"/"+Globe.stockCode.substring(2, Globe.stockCode.length())+"/index.html";
				}
				Functions.goNextUrl(MinuteScreen.this ,null, infoUrl, null);
			}
		}
	}
	
	private class addOrDeleteClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Toggles membership of the current code, then updates the title controls and rebuilds
			// the info table if its row count no longer matches the list.
			if (Globe.existFreeStock(Globe.stockCode)) {
				delFromMineList();
			} else {
				addToMineList();
			}
			updateMinuteLineTitleAddButtonAndTip();
			if (mInfoMinuteView != null && mInfoMinuteView.getTableCtrl() != null) {
				if(mInfoMinuteView.getTableCtrl().getCount() != Globe.vecFreeStock.size()){
					mInfoMinuteView.updateTable();
				}
				
			}
		}
	}

	private class zhibiaoClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The popup is created once and reused. Choosing an item puts the chart in mode 2 with
			// the chosen level-2 kind and requests data only when the chart has none. The last
			// item, index 3, returns the chart to mode 0 and restores the button text.
			if (mMenuListPopupWindow == null) {
				mMenuListPopupWindow = new MenuListPopupWindow(MinuteScreen.this,
						L2_name);

				mMenuListPopupWindow
						.setOnSelectItmeListener(new OnSelectItmeListener() {

							@Override
							public void select(int index) {
								mMinuteCtrl.setMode(2);
								switch (index) {
								case 0:// 分时DDX
									mMinuteCtrl.setLevel2Kind(0);
									if (mMinuteCtrl.getLevel2DDX() == null) {
										sendDDX();
									}
									mZhibiaoButton.setText(L2_name[index]);
									break;
								case 1:// 成交单数
									mMinuteCtrl
											.setLevel2Kind(1);
									mZhibiaoButton.setText(L2_name[index]);
									break;
								case 2:// 买卖总量
									mMinuteCtrl
											.setLevel2Kind(2);
									if (mMinuteCtrl.getLevel2BUYSELL() == null) {
										sendDDX();
									}
									mZhibiaoButton.setText(L2_name[index]);
									break;
								case 3:// 还原
									mMinuteCtrl.setMode(0);
									mZhibiaoButton
											.setText(getString(R.string.l2_zhi_biao));
									break;
								default:
									break;
								}
							}
						});
			}
			// 弹出popupWindow
			mMenuListPopupWindow.showMenuListWindow(mZhibiaoButton);
		}
	}

	
	

}
