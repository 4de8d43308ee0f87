/*
 * Shows a price chart with quote panels for the symbol in Globe.stockCode, and keeps them up to
 * date from the network. init builds the layout, wires the title and menu buttons and sends a
 * batch of requests. handleResponse then reads each reply block by its numeric id and feeds the
 * chart control, the title texts and three MinuteWordsCtrl panels. The field type picks both the
 * panel layout in updateMinuteTypeAndState and the parser used, httpTYPE_INDEX, httpType_Future or
 * httpTYPE_STOCK. The period (kind), start (position) and adjustment (exRightsType) are shared
 * state read by every request builder. After each K-line reply, setSend registers a lighter
 * repeating request in reqAuto.
 */
package com.melnero.gpad.view;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.UtilDeviceInfo;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ctrl.KlineCtrl;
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
import com.melnero.gpad.ui.component.BargainOptionView;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.InfoKlineWebview;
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

import java.util.Vector;

/**
 * Besides the activity base, it takes table row clicks, order-level clicks, list-change notices
 * and network replies. All of them end up changing this one screen's shared fields.
 */
public class KlineScreen extends WindowActivity implements
		OnTableListControlListener, OnClickMinuteFiveLevelListener,
		OnTableListChangeUpdate, ResponseHandler {

	private RelativeLayout mMainFenshiPart = null;
	private RelativeLayout mMainFenshiWordPart = null;

	private FrameLayout mFiveLevelFrameLayout;
	private FrameLayout mFenshiLineFrameLayout;
	private FrameLayout mFrameLayoutFenshiBrower;
	private FrameLayout mPankouFrameLayout;
	private FrameLayout mFenshiTitleFrameLayout;
	private FrameLayout mBuySellFrameLayout;

	private MinuteWordsCtrl mMinWCtrlFiveLevel;
	private MinuteWordsCtrl mMinWCtrlPankou;
	private MinuteWordsCtrl mMinWCtrlBuySellDetail;
	private ScrollView mMinWCtrlBuySellDetailContainer;
	private ScrollView mMinWCtrlPankouContainer;

	private InfoKlineWebview mInfoMinuteView;
	private KlineCtrl klineCtrl;

	private RelativeLayout mFenshiTitleView = null;
	private View mMinuteLinePart;

	private TextView mMinuteLineTitleCurrentPriceText = null;
	// 涨幅,最高,涨跌,最低
	private TextView mMinuteLineTitleZhangfuPriceText = null;
	private TextView mMinuteLineTitleZuigaoPriceText = null;
	private TextView mMinuteLineTitleZhangdiePriceText = null;
	private TextView mMinuteLineTitleZuidiPriceText = null;

	private TableListControl mTableCtrlBigIndex;

	private ImageButton mMinuteLineTitleAddButton = null;
	private ImageButton mMinuteInOutArrowButton = null;
	private TextView mMinuteLineTitleAddTipText = null;

	/**
	 * Toggled by the arrow button in the chart title. When true, updateMinuteChangeExpandLayout
	 * hides the side word panels and gives the chart the full-width rectangle.
	 */
	private boolean isExpanded = false;
	private FrameLayout minuteFrameLayout;
	private FrameLayout mMinuteCtrlWordsViewContainerFrameLayout;
	private RelativeLayout mMinuteCtrlWordsView;
	private Button mPankouButton;
	private Button mDadanButton;

	private Button mZhibiaoButton;
	private Button mRightButton;
	private Button mZhouQiButton;
	private View mChangeToFenShiButton;

	/**
	 * Menu order matters: zhibiaoClickListener maps menu index i to setDDE(i + 5), and setDDE maps
	 * that to klineCtrl mode i. For example, index 1 gives setDDE(6) and then setMode(1).
	 */
	private final String[] ZHI_BIAO = { "VOL", "MACD", "KDJ", "RSI", "BIAS",
			"CCI", "WR", "BOLL", "DMA" };
	/**
	 * Menu index i goes to setKlineTimer(i), which picks kind 1, 2, 3, 4, 5, 7, 8 or 9 in that
	 * order. The default kind of 7 matches index 5.
	 */
	private final String[] ZHOU_QI = { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟",
			"日K线", "周K线", "月K线" };
	/**
	 * Decimal count copied from futureStaticData[1] after the static block arrives. It stays 0
	 * until then, and every price formatter on this screen receives it.
	 */
	private int decLen = 0;
	/**
	 * -1 means the intent gave no type, and init turns it into 1. Each static reply later
	 * overwrites it with futureStaticData[0].
	 */
	private int type = -1;
	/**
	 * Starts at -1, which no real type matches, so the first updateMinuteTypeAndState call always
	 * runs its reconfiguration branch.
	 */
	private int lastType = -1;
	private String[] codesCashDDE = null;
	/**
	 * Filled with exactly ten shorts from reply block 2931 before being handed to the pankou
	 * panel.
	 */
	private int[] stockBigTrade = new int[10];
	private boolean bCheck = false;

	/**
	 * Last press point in chart-relative coordinates, set to -1 on release. update() keeps moving
	 * the chart while both are positive and lie in one of its arrow rectangles.
	 */
	private int touchX;
	private int touchY;
	private int touchAction;

	private String[] mHeaders = null;
	/**
	 * Eight values from the static block 2939. Index 0 becomes type and index 1 becomes decLen,
	 * and index 3 is the usual reference price for colors and change. Index 6 goes to setTotalVol,
	 * and index 2 is the second argument to formatVolumnHand. Index 7 replaces index 3 as
	 * reference for types 7, 8 and 17 when it is non-zero.
	 */
	protected int[] futureStaticData = new int[8];
	/**
	 * The request most recently passed to setAutoRequest. showNotify registers it again, and
	 * delAutoRequest removes it before switching screens or changing adjustment.
	 */
	private Request reqAuto;

	private int requestType = 1;
	/**
	 * The parsers compare new_beginID with old_beginID to choose the first argument of
	 * TableListControl.setData. Both are reset to 0 whenever the table is rebuilt.
	 */
	private int new_beginID = 0;
	private int old_beginID = 0;
	private int kind = 7; // K线周期
	/**
	 * Start value written into K-line requests. It is reset to 0 on period or adjustment changes,
	 * and replaced by send with the value that goToNextKline takes from klineCtrl.getPosition().
	 */
	private int position;

	// 复权
	private int exRightsType = 0;
	/**
	 * Index 0 leads to sendExrights(0), so exRightsType becomes 1, and index 1 leads to
	 * exRightsType 2. Index 2 returns to 0 with a plain full reload through send.
	 */
	private final String[] RIGHT_NAME = { "向前复权", "向后复权", "除权" };

	/**
	 * Set only by setMarket from the two-letter code prefix. send and setSend use it to choose how
	 * many blocks to request.
	 */
	private int stockMarket;

	/**
	 * Pinch state: ZOOM is entered when a second finger lands more than MIN_MORE_POINT_DISTANCE
	 * away from the first, and any finger lifting returns to NONE.
	 */
	private final int NONE = 0;
	private final int ZOOM = 2;
	private int mode = NONE;
	private final float MIN_MORE_POINT_DISTANCE = 10f;
	/**
	 * Finger spacing captured at the second pointer-down. Later moves compare against it to decide
	 * zoom direction.
	 */
	private float oldDistance = 0;

	/**
	 * Holds the key currently pressed; onKeyUp resets it to 0.
	 */
	int keyCode;
	RmsAdapter rms;

	private MenuListPopupWindow mMenuListPopupWindow;

	public boolean isExpanded() {
		return isExpanded;
	}

	@Override
	public void init() {
		// The checkInputSymbol extra sets bCheck, so the first matching static reply rebuilds the
		// previous/next browsing list from recently viewed codes.
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		if (bd != null) {
			bCheck = bd.getBoolean("checkInputSymbol");
			type = bd.getInt("type");
			MyLog.LogI("MINUTE_TYPE_GET_BUNDLEL:" + type);
		}
		if (type == -1) {
			type = 1;
		}
		MyLog.LogI("Kline_TYPE:" + type);
		// Every Request built on this screen carries this id.
		screenId = 2100;
		frameView = new FrameNormalPad(this, screenId);
		// Left title buttons, in order: back, previous stock in the browse list, next stock.
		frameView.setTitleLeftButtonInTurnClickListener(0,
				new btnClickListenerBack());
		frameView.setTitleLeftButtonInTurnClickListener(1,
				new btnClickListenerMinuteDown());
		frameView.setTitleLeftButtonInTurnClickListener(2,
				new btnClickListenerMinuteUp());

		frameView.setTitleRightButtonInUnTurnClickListener(0,
				new OnClickListener() {
					@Override
					public void onClick(View v) {// 弹出搜索窗口
						symbolSearchPopupWindow.showSearchWindow();
					}
				});
		frameView.setTitleRightButtonInTurnClickListener(0,
				new F10ClickListener());
		// 刷新
		frameView.setTitleRightButtonInTurnClickListener(1,
				new refreshClickListener());
		// The inflated container is attached here only at the end of init, once its children are
		// configured.
		minuteFrameLayout = frameView.getMainPartThree();
		updateTitleStockInfo();

		mMinuteLinePart = UiDisplayUtil.getLayoutView(
				R.layout.minute_container_view_layout, this);
		// Height is the full screen minus the bottom menu image, the title bar and the flash view.
		// updateMinuteChangeExpandLayout recomputes the same value after rotation.
		mMinuteLinePart.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Globe.fullScreenHeight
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
				R.layout.minute_line_ctrl_words_button_layout, this);
		mPankouButton = (Button) mMinuteCtrlWordsView
				.findViewById(R.id.pankou_button);
		mDadanButton = (Button) mMinuteCtrlWordsView
				.findViewById(R.id.dadan_button);
		// Starts hidden, so the pankou button is the only visible switch. Its listener would still
		// select panel mode 3 if the button were shown.
		mDadanButton.setVisibility(View.GONE);
		mPankouButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 7, 8 and 17 ignore this tap because their pankou panel runs in mode 11,
				// set in updateMinuteTypeAndState. Otherwise the tap selects mode 1 only when it
				// is not already active, to avoid a needless relayout.
				if (type != 7 && type != 8 && type != 17) {
					if (mMinWCtrlPankou.getMode() != 1) {
						mPankouButton
								.setBackgroundResource(R.drawable.minute_words_button_press);
						mDadanButton
								.setBackgroundResource(R.drawable.minute_words_button_bg);
						mMinWCtrlPankou.setMode(1);
						updatePankouLayout();
					}
				}
			}
		});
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
		// The title row gets a fixed height from a dimension resource. onTouchEvent subtracts that
		// same dimension to turn screen y into chart y.
		mFenshiTitleView = (RelativeLayout) UiDisplayUtil.getLayoutView(
				R.layout.k_line_title_view_layout, this);
		mFenshiTitleView
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						(int) this
								.getResources()
								.getDimension(
										R.dimen.minuteScreenfenShiXianTitleHeight)));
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
				.findViewById(R.id.kline_zhibiao_button);
		mZhibiaoButton.setText(ZHI_BIAO[0]);
		mRightButton = (Button) mFenshiTitleView
				.findViewById(R.id.kline_right_button);
		mRightButton.setOnClickListener(new RightClickListener());
		mZhouQiButton = (Button) mFenshiTitleView
				.findViewById(R.id.kline_zhou_qi_button);
		mZhouQiButton.setOnClickListener(new ZhouQiClickListener());
		mChangeToFenShiButton = mFenshiTitleView
				.findViewById(R.id.qiehuan_to_fenshi_button);
		((ScrollButton) mChangeToFenShiButton)
				.setButtonSwitchListener(new OnButtonSwitched() {
					// Sliding to side 0 first removes this screen's repeating request so it stops
					// polling, and then opens MinuteScreen.
					@Override
					public void onSwitch(int sideId) {
						if (sideId == 0) {
							delAutoRequest(reqAuto);
							changeTo(MinuteScreen.class, true);
						}
					}
				});
		mZhibiaoButton.setOnClickListener(new zhibiaoClickListener());
		// Bold current price in the title; the same TextView gets its text and color from block
		// 2940 in handleResponse.
		TextPaint textPaint = mMinuteLineTitleCurrentPriceText.getPaint();
		textPaint.setFakeBoldText(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// Sets the add/delete icon and tip from whether Globe.stockCode is already in the saved
		// list.
		updateMinuteLineTitleAddButtonAndTip();
		mFenshiTitleFrameLayout.addView(mFenshiTitleView);

		mMinuteLineTitleAddButton
				.setOnClickListener(new addOrDeleteClickListener());
		mMinuteLineTitleAddTipText
				.setOnClickListener(new addOrDeleteClickListener());
		mMinuteInOutArrowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the flag and redoes the whole layout, including chart rectangle
				// and arrow icon.
				isExpanded = !isExpanded;
				updateMinuteChangeExpandLayout();
			}
		});
		// Order matters here. send branches on stockMarket, so setMarket must run first.
		// initModeAndForm creates the panels that updateMinuteTypeAndState configures, so it must
		// come before that call.
		setMarket(Globe.stockCode);
		initModeAndForm();
		updateMinuteTypeAndState();
		minuteFrameLayout.addView(mMinuteLinePart);
		// Clears any previous data before the first request. Mode 0 matches the first ZHI_BIAO
		// label already shown on the indicator button.
		klineCtrl.cleanData();
		klineCtrl.reset();
		klineCtrl.setMode(0);
		klineCtrl.setIsMin(false);
		klineCtrl.setName(Globe.stockCode, Globe.stockName);
		// The first load uses the field defaults, kind 7 and position 0.
		send(kind, position, true);// 发送请求命令
	}

	/**
	 * Recomputes sizes after rotation, type change or expand toggle. Orientation picks the land or
	 * port rectangles, and isExpanded picks the full-width or side-by-side chart. Worked case,
	 * type 0 in portrait: updatePankouLayout hides the pankou panel, so the detail area and table
	 * grow to the detail height plus the pankou height plus the pankou button height.
	 */
	private void updateMinuteChangeExpandLayout() {
		int minuteLinePartHeight = Globe.fullScreenHeight
				- Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()
				- frameView.getFlashViewHeight();
		int minuteLinePartWidth = Globe.fullScreenWidth;
		if (Util.isScreenLand(KlineScreen.this)) {
			// updatePankouLayout runs first, because the type 0 sizes below assume the pankou
			// panel is already hidden.
			updatePankouLayout();
			if ((type == 0 || type == 7 || type == 8 || type == 17)
					&& mTableCtrlBigIndex != null) {
				// Only type 0 hides the pankou panel, so only its table takes the extra pankou and
				// button height; types 7, 8 and 17 use the plain detail rectangle.
				if (type == 0)
					mTableCtrlBigIndex.setRectWithBounds(new Rectangle(
							Globe.recMinuteWordsBuySellDetailLand.getX(),
							Globe.recMinuteWordsBuySellDetailLand.getY(),
							Globe.recMinuteWordsBuySellDetailLand.getWidth(),
							Globe.recMinuteWordsBuySellDetailLand.getHeight()
									+ Globe.recMinuteWordsPankou.getHeight()
									+ Util.getDimenInt(this,
											R.dimen.minuteScreenPankouButtonHeight)),
							ScrollView.class);
				else
					mTableCtrlBigIndex
							.setRectWithBounds(
									Globe.recMinuteWordsBuySellDetailLand,
									ScrollView.class);
				mTableCtrlBigIndex.updateInfoByData();
			}
			// Landscape always uses the plain detail rectangle for the trade list. The refresh
			// then re-lays out mode three, and scrollToBottom keeps the newest rows in view.
			mMinWCtrlBuySellDetail
					.setRectWithBounds(Globe.recMinuteWordsBuySellDetailLand,
							FrameLayout.class);
			mMinWCtrlBuySellDetail.refreshModeThreeLayout();// we need refresh
															// data of
															// buySellDetail
			Util.scrollToBottom(mMinWCtrlBuySellDetailContainer,
					mMinWCtrlBuySellDetail);
			// Expanded: the word column disappears, the chart takes the big landscape rectangle
			// and the chart part spans the full screen width.
			if (isExpanded) {
				mMainFenshiWordPart.setVisibility(View.GONE);
				klineCtrl.setRectWithBounds(Globe.recMinuteBigLand,
						FrameLayout.class);

				mMainFenshiPart
						.setLayoutParams(new RelativeLayout.LayoutParams(
								Globe.fullScreenWidth,
								Globe.fullScreenHeight
										- Globe.MainMenu_Bg_New.getHeight()
										- frameView.getTitleHeight()
										- frameView.getFlashViewHeight()));

				mMinuteInOutArrowButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.minute_in_arrow_bg));
			} else {
				mMainFenshiWordPart.setVisibility(View.VISIBLE);
				klineCtrl.setRectWithBounds(Globe.recMinuteLand,
						FrameLayout.class);
				mMainFenshiPart
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) this
										.getResources()
										.getDimension(
												R.dimen.minuteScreenLandFenShiXianWidth),
								Globe.fullScreenHeight
										- Globe.MainMenu_Bg_New.getHeight()
										- frameView.getTitleHeight()
										- frameView.getFlashViewHeight()));
				mMinuteInOutArrowButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.minute_out_arrow_bg));
			}
			// Existing layout params are changed in place when present, otherwise new params are
			// set, so the container always matches the current screen size.
			ViewGroup.LayoutParams layoutParams = mMinuteLinePart
					.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = minuteLinePartWidth;
				layoutParams.height = minuteLinePartHeight;
			} else {
				mMinuteLinePart
						.setLayoutParams(new ViewGroup.LayoutParams(
								minuteLinePartWidth, minuteLinePartHeight));
			}
			// Landscape leaves no room for the web view below the chart, so it is hidden here and
			// shown again in portrait.
			if (mFrameLayoutFenshiBrower.getVisibility() != View.GONE)
				mFrameLayoutFenshiBrower.setVisibility(View.GONE);
		} else {
			updatePankouLayout();
			if ((type == 0 || type == 7 || type == 8 || type == 17)
					&& mTableCtrlBigIndex != null) {
				if (type == 0)
					mTableCtrlBigIndex.setRectWithBounds(new Rectangle(
							Globe.recMinuteWordsBuySellDetailPort.getX(),
							Globe.recMinuteWordsBuySellDetailPort.getY(),
							Globe.recMinuteWordsBuySellDetailPort.getWidth(),
							Globe.recMinuteWordsBuySellDetailPort.getHeight()
									+ Globe.recMinuteWordsPankou.getHeight()
									+ Util.getDimenInt(this,
											R.dimen.minuteScreenPankouButtonHeight)),
							ScrollView.class);
				else
					mTableCtrlBigIndex.setRectWithBounds(
							Globe.recMinuteWordsBuySellDetailPort,
							ScrollView.class);
				mTableCtrlBigIndex.updateInfoByData();
			}
			// In portrait, type 0 extends both the scroll container and the detail control by the
			// hidden pankou height plus the button height, the same total as the table above.
			if (type == 0) {
				mMinWCtrlBuySellDetailContainer
						.setLayoutParams(new FrameLayout.LayoutParams(
								Globe.recMinuteWordsBuySellDetailPort.getWidth(),
								Globe.recMinuteWordsBuySellDetailPort
										.getHeight()
										+ Globe.recMinuteWordsPankou
												.getHeight()
										+ Util.getDimenInt(
												this,
												R.dimen.minuteScreenPankouButtonHeight)));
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
												+ Util.getDimenInt(
														this,
														R.dimen.minuteScreenPankouButtonHeight)),
								FrameLayout.class);
			} else {
				mMinWCtrlBuySellDetailContainer
						.setLayoutParams(new FrameLayout.LayoutParams(
								Globe.recMinuteWordsBuySellDetailPort.getWidth(),
								Globe.recMinuteWordsBuySellDetailPort
										.getHeight()));
				mMinWCtrlBuySellDetail.setRectWithBounds(
						Globe.recMinuteWordsBuySellDetailPort,
						FrameLayout.class);
			}
			mMinWCtrlBuySellDetail.refreshModeThreeLayout();// we need refresh
															// data of
															// buySellDetail
			Util.scrollToBottom(mMinWCtrlBuySellDetailContainer,
					mMinWCtrlBuySellDetail);
			// Same expanded/collapsed switch as in landscape, using the portrait chart rectangles
			// and the portrait chart width dimension.
			if (isExpanded) {
				mMainFenshiWordPart.setVisibility(View.GONE);
				klineCtrl.setRectWithBounds(Globe.recMinuteBigPort,
						FrameLayout.class);
				mMainFenshiPart
						.setLayoutParams(new RelativeLayout.LayoutParams(
								Globe.fullScreenWidth,
								Globe.fullScreenHeight
										- Globe.MainMenu_Bg_New.getHeight()
										- frameView.getTitleHeight()
										- frameView.getFlashViewHeight()));
				mMinuteInOutArrowButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.minute_in_arrow_bg));
			} else {
				mMainFenshiWordPart.setVisibility(View.VISIBLE);
				klineCtrl.setRectWithBounds(Globe.recMinutePort,
						FrameLayout.class);
				mMainFenshiPart
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) this
										.getResources()
										.getDimension(
												R.dimen.minuteScreenPortFenShiXianWidth),
								Globe.fullScreenHeight
										- Globe.MainMenu_Bg_New.getHeight()
										- frameView.getTitleHeight()
										- frameView.getFlashViewHeight()));
				mMinuteInOutArrowButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.minute_out_arrow_bg));
			}
			ViewGroup.LayoutParams layoutParams = mMinuteLinePart
					.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = minuteLinePartWidth;
				layoutParams.height = minuteLinePartHeight;
			} else {
				mMinuteLinePart
						.setLayoutParams(new ViewGroup.LayoutParams(
								minuteLinePartWidth, minuteLinePartHeight));
			}
			if (mFrameLayoutFenshiBrower.getVisibility() != View.VISIBLE)
				mFrameLayoutFenshiBrower.setVisibility(View.VISIBLE);
		}
		// The web view re-lays out last, after all sibling sizes have been set.
		mInfoMinuteView.updateLayout();
	}

	/**
	 * Sizes the pankou panel and its scroll container. Type 0 gets an extra button height added
	 * and is then hidden, while every other type shows it with the plain pankou rectangle. The
	 * panel is refreshed in both cases, so its layout is current if type changes later.
	 */
	private void updatePankouLayout() {
		if (type == 0) {
			mMinWCtrlPankouContainer
					.setLayoutParams(new FrameLayout.LayoutParams(
							Globe.recMinuteWordsPankou.getWidth(),
							Globe.recMinuteWordsPankou.getHeight()
									+ Util.getDimenInt(this,
											R.dimen.minuteScreenPankouButtonHeight)));
			mMinWCtrlPankou.setRectWithBounds(new Rectangle(
					Globe.recMinuteWordsPankou.getX(),
					Globe.recMinuteWordsPankou.getY(),
					Globe.recMinuteWordsPankou.getWidth(),
					Globe.recMinuteWordsPankou.getHeight()
							+ Util.getDimenInt(this,
									R.dimen.minuteScreenPankouButtonHeight)),
					FrameLayout.class);
			mMinWCtrlPankou.refreshModeTwoLayout();
			mMinWCtrlPankouContainer.setVisibility(View.GONE);
		} else {
			mMinWCtrlPankouContainer
					.setLayoutParams(new FrameLayout.LayoutParams(
							Globe.recMinuteWordsPankou.getWidth(),
							Globe.recMinuteWordsPankou.getHeight()));
			mMinWCtrlPankou.setRectWithBounds(Globe.recMinuteWordsPankou,
					FrameLayout.class);
			mMinWCtrlPankou.refreshModeTwoLayout();
			mMinWCtrlPankouContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * INVISIBLE views are made visible again, but a GONE view is left as it is.
	 */
	private void updateMinuteLineTitleAddButtonAndTip() {
		if (!Globe.existFreeStock(Globe.stockCode)) {
			mMinuteLineTitleAddButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.finish_download_bg));
			mMinuteLineTitleAddTipText.setText(R.string.addMyStock);
		} else {
			mMinuteLineTitleAddButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.delete_mystock_fenshi_bg));
			mMinuteLineTitleAddTipText.setText(R.string.delMyStock);
		}
		if (mMinuteLineTitleAddButton.getVisibility() == View.INVISIBLE)
			mMinuteLineTitleAddButton.setVisibility(View.VISIBLE);
		if (mMinuteLineTitleAddTipText.getVisibility() == View.INVISIBLE)
			mMinuteLineTitleAddTipText.setVisibility(View.VISIBLE);
	}

	private void updateTitleStockInfo() {
		if (frameView.isHaveTitleView()) {
			// String.valueOf turns a null name into the text "null" rather than throwing; the code
			// part goes through Functions.getRealCode.
			frameView.setTitleMiddleText(new StringBuilder(String.valueOf(Globe.stockName))
					.append(" ")
					.append(Functions.getRealCode(Globe.stockCode)).toString());
		}
	}

	public void setCheck(boolean cc) {
		bCheck = cc;
	}

	/**
	 * Converts y to chart coordinates by subtracting beginY, the title bar height and the chart
	 * title height. Presses outside the chart go to the five-level panel with its own offset: y
	 * minus beginY and the title only, and x minus the chart width. The second switch handles
	 * pinch. Example: fingers 100 apart moving to 125 differ by 25, which is more than 10, so the
	 * chart gets CtrlFlingUp; 100 moving to 80 gives CtrlFlingDown.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		touchAction = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		y -= Globe.beginY + frameView.getTitleHeight()
				+ getResources().getDimension(R.dimen.minuteScreenfenShiXianTitleHeight);
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;
			// Focus goes to whichever control owns the press, so key and drag input reach only one
			// of them.
			if (klineCtrl.getMyRect().contains(x, y)) {
				MyLog.LogI("kline on touch");
				klineCtrl.setFocus(true);
				mMinWCtrlFiveLevel.setFocus(false);
				klineCtrl.onPointerPressed(x, y);
			} else {// 报价
				int xF = (int) event.getX(), yF = (int) event.getY();
				yF -= Globe.beginY + frameView.getTitleHeight();
				xF -= klineCtrl.getMyRectWidth();
				mMinWCtrlFiveLevel.onPointerPressed(xF, yF);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Setting both to -1 makes the positive check in update() fail, so arrow-driven chart
			// scrolling stops on release.
			touchX = touchY = -1;
			if (klineCtrl.getMyRect().contains(x, y)) {
				klineCtrl.onPointerReleased(x, y);
			}
			// Release always reaches the five-level panel, even when the press started on the
			// chart, so that panel can clear its pressed state.
			int xF = (int) event.getX(), yF = (int) event.getY();
			yF -= Globe.beginY + frameView.getTitleHeight();
			xF -= klineCtrl.getMyRectWidth();
			mMinWCtrlFiveLevel.onPointerReleased(xF, yF);
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = x;
			touchY = y;
			if (klineCtrl.getMyRect().contains(x, y)) {
				klineCtrl.setFocus(true);
				mMinWCtrlFiveLevel.setFocus(false);
				klineCtrl.onPointerDragged(x, y);
			} else if (mMinWCtrlFiveLevel.getMyRect().contains(x, y)) {
				mMinWCtrlFiveLevel.setFocus(true);
				klineCtrl.setFocus(false);
				mMinWCtrlFiveLevel.onPointerDragged(x, y);
			} else {
				mMinWCtrlFiveLevel.setFocus(false);
				klineCtrl.setFocus(false);
			}
			break;
		default:
			break;
		}
		// Masking drops the pointer index bits, so the second finger's down and up events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Euclidean distance between the first two pointers; the pinch is recognized only when
			// this starts above the threshold.
			oldDistance = (float) Math.sqrt((event.getX(0) - event.getX(1))
					* (event.getX(0) - event.getX(1))
					+ (event.getY(0) - event.getY(1))
					* (event.getY(0) - event.getY(1)));
			if (oldDistance > MIN_MORE_POINT_DISTANCE)
				mode = ZOOM;
			// falls through to the zoom check
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				float newDistance = (float) Math.sqrt((event.getX(0) - event
						.getX(1)) * (event.getX(0) - event.getX(1))
						+ (event.getY(0) - event.getY(1))
						* (event.getY(0) - event.getY(1)));
				if (newDistance > MIN_MORE_POINT_DISTANCE) {
					// After one zoom step mode returns to NONE, so a single pinch produces at most
					// one step until another finger lands.
					if (newDistance - oldDistance > MIN_MORE_POINT_DISTANCE) {
						if (klineCtrl.getMyRect().contains(x, y)) {
							klineCtrl.CtrlFlingUp();
							mode = NONE;
						}
					} else if (oldDistance - newDistance > MIN_MORE_POINT_DISTANCE) {
						if (klineCtrl.getMyRect().contains(x, y)) {
							klineCtrl.CtrlFlingDown();
							mode = NONE;
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean clickSpecItem() {
		return false;
	}

	@Override
	public void onTableListItemClick(TableListControl tableList, int selectIndex, int type) {
		Vector<String> codes = mTableCtrlBigIndex
				.getExtraImportantDataByIndex(0);
		Vector<String> symbolNames = mTableCtrlBigIndex
				.getExtraImportantDataByIndex(1);
		if (codes != null) {
			int len = codes.size();
			if (selectIndex >= 0 && selectIndex < len) {
				Globe.stockCode = codes.elementAt(selectIndex);
				Globe.stockName = symbolNames.elementAt(selectIndex);
				if (type == 0 && mTableCtrlBigIndex != null) {
					goToNextStock(Globe.stockCode, Globe.stockName);
				}
			}
		}
	}

	/**
	 * Finishes another KlineScreen registered through setKlineInstance before loading the new
	 * symbol here. A null name becomes an empty string.
	 */
	private void goToNextStock(String code, String name) {
		if (kline != null) {
			kline.finish();
			kline = null;
		}
		Globe.stockCode = code;
		if (name != null) {
			Globe.stockName = name;
		} else
			Globe.stockName = "";
		updateNextStock();
	}

	/**
	 * Reloads the current screen for the new Globe symbol and keeps the chosen kind and position.
	 * The title, chart data, saved-list icon and web view are all refreshed.
	 */
	private void updateNextStock() {
		updateTitleStockInfo();
		klineCtrl.cleanData();
		klineCtrl.reset();
		klineCtrl.setName(Globe.stockCode, Globe.stockName);
		send(kind, position, true);// 发送请求命令
		updateMinuteLineTitleAddButtonAndTip();
		mInfoMinuteView.refresh();
	}

	/**
	 * Moves through Globe.stockCodeNameArray with wrap-around: turn 1 steps forward and turn 0
	 * steps back. With 5 codes, index 4 goes forward to (4 + 1) % 5 = 0, and index 0 goes back to
	 * (0 + 5 - 1) % 5 = 4. A missing name row or entry gives an empty name.
	 */
	public void goToNextStock(int turn) {
		if (Globe.stockCodeNameArray == null
				|| Globe.stockCodeNameArray[0].length == 0) {
			return;
		}
		if (turn == 1) {
			Globe.stockCodeNameArrayIndex = (Globe.stockCodeNameArrayIndex + 1)
					% Globe.stockCodeNameArray[0].length;
		} else {
			if (turn == 0) {
				Globe.stockCodeNameArrayIndex = (Globe.stockCodeNameArrayIndex
						+ Globe.stockCodeNameArray[0].length - 1)
						% Globe.stockCodeNameArray[0].length;
			}
		}
		Globe.stockCode = Globe.stockCodeNameArray[0][Globe.stockCodeNameArrayIndex];
		if (Globe.stockCodeNameArray[1] != null
				&& Globe.stockCodeNameArray[1].length > Globe.stockCodeNameArrayIndex
				&& Globe.stockCodeNameArray[1][Globe.stockCodeNameArrayIndex] != null)
			Globe.stockName = Globe.stockCodeNameArray[1][Globe.stockCodeNameArrayIndex];
		else
			Globe.stockName = "";
		updateNextStock();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		MyLog.LogI("release=" + keyCode);
		mMinWCtrlFiveLevel.onReleased(keyCode);
		this.keyCode = 0;
		if (klineCtrl != null) {
			klineCtrl.onReleased(keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Creates the chart, the web view and the three word panels, then places them into frames that
	 * init looked up. It must run after those lookups and before updateMinuteTypeAndState, which
	 * configures these panels.
	 */
	public void initModeAndForm() {
		klineCtrl = new KlineCtrl(this);
		mInfoMinuteView = new InfoKlineWebview(this);
		mMinWCtrlFiveLevel = new MinuteWordsCtrl(this);
		mMinWCtrlPankou = new MinuteWordsCtrl(this);
		mMinWCtrlPankou.setMode(1);
		mMinWCtrlBuySellDetail = new MinuteWordsCtrl(this);
		mMinWCtrlBuySellDetailContainer = new ScrollView(this);
		mMinWCtrlPankouContainer = new ScrollView(this);
		mMinWCtrlFiveLevel.setRectWithBounds(Globe.recMinuteWordsFiveLevel,
				FrameLayout.class);
		mFenshiLineFrameLayout.addView(klineCtrl);
		mFiveLevelFrameLayout.addView(mMinWCtrlFiveLevel);
		mMinWCtrlPankouContainer.addView(mMinWCtrlPankou);
		mPankouFrameLayout.addView(mMinWCtrlPankouContainer);
		mBuySellFrameLayout.addView(mMinWCtrlBuySellDetailContainer);
		mFrameLayoutFenshiBrower.addView(mInfoMinuteView.getMainView());
		klineCtrl.cleanData();
	}

	public void setScreen(int kind) {
	}

	public void checkStockName() {

	}

	@Override
	public void handleResponse(Response resp) {
		try {
			byte[] tmp = resp.getData(2939);
			if (tmp != null) {
				// An empty static block means the code was not found: a warning is shown and the
				// screen closes.
				if (tmp.length == 0) {// 代码不存在
					showWarnDialog(3, null, null);
					back();
					return;
				}
				StructResponse in = new StructResponse(tmp);
				String code = in.readString();
				String name = in.readString();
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
				// setMarket runs on the returned code before the match check, so stockMarket
				// follows the server's code even when the rest of the reply is ignored.
				setMarket(code);
				// A reply for another symbol is dropped unless bCheck is set. Example: if
				// Globe.stockCode is "X1", a reply for "SHX1" still passes because it ends with
				// "X1".
				if (!Globe.stockCode.equals(code)
						&& !code.endsWith(Globe.stockCode) && !bCheck) {
					return;
				}
				if (!code.equals(Globe.stockCode) || !name.equals(Globe.stockName)) {
					Globe.stockCode = code;
					Globe.stockName = name;
					updateTitleStockInfo();
				}
				addToLaterStock();
				// Rebuilds the browse list from recently viewed codes and points at the last
				// entry. Only the code row is filled, so goToNextStock(int) falls back to empty
				// names.
				if (bCheck) {
					Globe.stockCodeNameArray = new String[2][Globe.vecLaterStock
							.size()];
					Globe.vecLaterStock
							.toArray(Globe.stockCodeNameArray[0]);
					Globe.stockCodeNameArrayIndex = Globe.stockCodeNameArray[0].length - 1;
					bCheck = false;
				}
				// type changes before updateMinuteTypeAndState so the panels switch layout for
				// this reply, and decLen is set afterward for the blocks that follow.
				type = futureStaticData[0];
				klineCtrl.setClose(futureStaticData[3]);
				klineCtrl.setTotalVol(futureStaticData[6]);
				klineCtrl.setStockType(futureStaticData[0]);
				updateMinuteTypeAndState();
				decLen = futureStaticData[1];
			}
			tmp = resp.getData(2955);
			StructResponse in;
			if (tmp != null) {// 自选股返回
				in = new StructResponse(tmp);
				in.readShort();
				in.readShort();
				in.readShort();
				int count = in.readShort();
				String[][] data1 = new String[count][7];
				int[][] colors = new int[count][7];
				for (int i = 0; i < count; i++) {
					String code = in.readString();
					data1[i][6] = code;
					colors[i][6] = 0xfff78e01;
					data1[i][0] = in.readString();
					colors[i][0] = getResources().getColor(R.color.symbol_stock_name_color);
					int decLen1 = in.readByte();
					in.readByte();
					int cp1 = in.readInt();
					in.readInt();
					int lp = in.readInt();
					in.readInt();
					in.readInt();
					in.readInt();
					in.readShort();
					int cjl = in.readInt();
					data1[i][1] = Drawer.formatPrice(lp, decLen1);
					colors[i][1] = Drawer.getColor(lp, cp1);
					data1[i][2] = Drawer.formatRate(lp, cp1);
					colors[i][2] = colors[i][1];
					data1[i][3] = Drawer.formatDelta(lp, cp1, decLen1);
					colors[i][3] = colors[i][1];
					data1[i][4] = Drawer.formatPrice(cp1, decLen1);
					colors[i][4] = 0xffffffff;
					data1[i][5] = Functions.formatNumString(Drawer
							.parseLong(cjl));
					colors[i][5] = 0xffffff00;
				}
			}
			tmp = resp.getData(2940);
			// Title figures: latest price, change, percent change, high and low, all compared with
			// a reference close.
			if (tmp != null) {// 动态行情
				StructResponse in1 = new StructResponse(tmp);
				in1.readByte();
				// 最新价
				int lp = in1.readInt();
				in1.readInt();
				// 最高
				int up = in1.readInt();
				// 最低
				int dp = in1.readInt();
				klineCtrl.setPrice(lp);
				klineCtrl.setZgZd(up, dp);
				int closePrice;
				// Types 7, 8 and 17 use futureStaticData[7] as reference when it is non-zero;
				// every other case uses futureStaticData[3].
				if (futureStaticData[0] != 7 && futureStaticData[0] != 8 && futureStaticData[0] != 17) {
					closePrice = futureStaticData[3];
				} else {
					if (futureStaticData[7] == 0) {
						closePrice = futureStaticData[3];
					} else {
						closePrice = futureStaticData[7];
					}
				}
				
				
				String strZhangfu = Drawer.formatRate2(lp, closePrice);
				String strZhangdie = Drawer
						.formatDelta3(lp, closePrice, decLen);
				int colorZhangfu = Drawer.getColor(lp, closePrice);
				
				mMinuteLineTitleCurrentPriceText.setText(Drawer.formatPrice(lp,
						decLen));
				int tempMinuteLineTitleCurrentPriceTextColor = Drawer
						.getColor3(lp, closePrice);
				mMinuteLineTitleCurrentPriceText
						.setTextColor(tempMinuteLineTitleCurrentPriceTextColor);
				mMinuteLineTitleZhangfuPriceText.setTextColor(colorZhangfu);
				mMinuteLineTitleZhangdiePriceText.setTextColor(colorZhangfu);
				mMinuteLineTitleZhangfuPriceText.setText(strZhangfu);
				mMinuteLineTitleZhangdiePriceText.setText(strZhangdie);

				int colorZuigao = Drawer.getColor(up, closePrice);
				int colorZuidi = Drawer.getColor(dp, closePrice);
				mMinuteLineTitleZuigaoPriceText.setTextColor(colorZuigao);
				mMinuteLineTitleZuidiPriceText.setTextColor(colorZuidi);
				mMinuteLineTitleZuigaoPriceText.setText(Drawer.formatPrice(up,
						decLen));
				mMinuteLineTitleZuidiPriceText.setText(Drawer.formatPrice(dp,
						decLen));
			}

			tmp = resp.getData(2958);
			// Each record holds a date and two signed values, kept in parallel arrays of length
			// len and handed together to setExrights.
			if (tmp != null) {// 除权
				in = new StructResponse(tmp);
				int len = in.readShort();
				int[] time = new int[len];
				int[] multiply = new int[len];
				int[] add = new int[len];
				for (int i = 0; i < len; i++) {
					// 除权日
					time[i] = in.readInt();
					// 送／配股倍数
					int val = in.readIntWithSign();
					multiply[i] = val;
					// 派现（每股）
					int val1 = in.readIntWithSign();
					add[i] = val1;
				}
				klineCtrl.setExrights(time, multiply, add);
			}

			tmp = resp.getData(2944);
			// Full K-line data is applied with the current adjustment mode, and setSend then swaps
			// the repeating request for a one-bar update.
			if (tmp != null) {// k线
				klineCtrl.setData(tmp, decLen, exRightsType);
				klineCtrl.setName(Globe.stockCode, Globe.stockName);
				setSend(kind);
			}

			// Indicator blocks 2918, 2919, 2920, 2928 and 2933 answer the sendLevel2 requests made
			// from setDDE, one setter each.
			tmp = resp.getData(2918);
			if (tmp != null) {
				klineCtrl.setDataDDX(tmp, decLen);
			}
			tmp = resp.getData(2919);
			if (tmp != null) {
				klineCtrl.setDataDDY(tmp, decLen);
			}
			tmp = resp.getData(2920);
			if (tmp != null) {
				klineCtrl.setDataDDZ(tmp, decLen);
			}
			tmp = resp.getData(2928);
			if (tmp != null) {
				klineCtrl.setDataSUPL(tmp, decLen);
			}
			tmp = resp.getData(2933);
			if (tmp != null) {
				klineCtrl.setDataBS(tmp, decLen);
			}

			if (klineCtrl.isReset) {
				klineCtrl.isReset = false;
			}
			// The same reply is parsed again by a type-specific method for the side panels; type
			// may have just changed in the static block above.
			if (type == 0) {
				httpTYPE_INDEX(resp, decLen);
			} else if (type == 7
					|| type == 8
					|| type == 17) {
				httpType_Future(resp);
			} else {
				httpTYPE_STOCK(resp, decLen);
			}
		} catch (Exception e) {
			setReadData(false);
		}
	}

	/**
	 * Panel types are updated on every call. The mode, button and table setup runs only when type
	 * differs from lastType. Type 0 builds a three-column table and requests its table data. Types
	 * 7, 8 and 17 build a five-column trade table. All other types put the plain trade-detail
	 * panel back. The layout is refreshed at the end in all cases.
	 */
	private void updateMinuteTypeAndState() {
		mMinWCtrlFiveLevel.setType(type);
		mMinWCtrlPankou.setType(type);
		mMinWCtrlBuySellDetail.setType(type);
		if (lastType != type) {
			if (type == 0) {
				mZhibiaoButton.setVisibility(View.GONE);
				mRightButton.setVisibility(View.GONE);
				mPankouButton.setVisibility(View.VISIBLE);
				mMinWCtrlFiveLevel.setMode(0);
				mMinWCtrlPankou.setMode(1);
				mMinWCtrlBuySellDetail.setMode(2);
				if (mMinuteCtrlWordsView.getVisibility() == View.VISIBLE)
					mMinuteCtrlWordsView.setVisibility(View.GONE);
				// The container's previous child is removed before the new table is added, since a
				// ScrollView holds one child.
				mMinWCtrlBuySellDetailContainer.removeAllViews();
				new_beginID = 0;
				old_beginID = 0;
				// A new table replaces any previous one, so paging ids start again from 0.
				mTableCtrlBigIndex = new TableListControl(this, 0.8f);
				mHeaders = new String[] { getResources().getString(
						R.string.symbol_name), "涨幅", "贡献点数" };
				mTableCtrlBigIndex.setRectWithBounds(
						Globe.recMinuteWordsBuySellDetailLand,
						ScrollView.class);
				mTableCtrlBigIndex.setmLeftAptoticColumnNumber(1);
				mTableCtrlBigIndex.setHeaders(mHeaders);
				mTableCtrlBigIndex.setCanClick(null);
				mTableCtrlBigIndex.setHeaderBgType(1);
				mTableCtrlBigIndex.setContentAlign(1);
				mTableCtrlBigIndex.setItemNum(4);
				mTableCtrlBigIndex.setScroll(true);
				mMinWCtrlBuySellDetailContainer.addView(mTableCtrlBigIndex);
				// Touch events are copied to the table, and false is returned so the ScrollView
				// still handles its own scrolling.
				mMinWCtrlBuySellDetailContainer.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if ((type == 0
								|| type == 7
								|| type == 8 || type == 17)
								&& mTableCtrlBigIndex != null) {
							mTableCtrlBigIndex.onTouch(event);
						}
						return false;
					}
				});
				// Only type 0 needs these extra requests; sendIndexInfo does nothing for other
				// types.
				sendIndexInfo();
			} else if (type == 7
					|| type == 8
					|| type == 17) {
				mZhibiaoButton.setVisibility(View.GONE);
				mRightButton.setVisibility(View.GONE);
				mPankouButton.setVisibility(View.VISIBLE);
				mMinWCtrlFiveLevel.setMode(0);
				mMinWCtrlPankou.setMode(11);
				mMinWCtrlBuySellDetail.setMode(2);
				mMinWCtrlBuySellDetailContainer.removeAllViews();
				new_beginID = 0;
				old_beginID = 0;
				mTableCtrlBigIndex = new TableListControl(this, 0.8f);
				mHeaders = new String[] { "时间", "价格", "量", "增仓", "性质" };
				mTableCtrlBigIndex.setRectWithBounds(
						Globe.recMinuteWordsBuySellDetailLand,
						ScrollView.class);
				mTableCtrlBigIndex.setmLeftAptoticColumnNumber(1);
				mTableCtrlBigIndex.setHeaders(mHeaders);
				mTableCtrlBigIndex.setCanClick(null);
				mTableCtrlBigIndex.setHeaderBgType(1);
				mTableCtrlBigIndex.setContentAlign(1);
				mTableCtrlBigIndex.setScroll(true);
				mMinWCtrlBuySellDetailContainer.addView(mTableCtrlBigIndex);
				mMinWCtrlBuySellDetailContainer.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if ((type == 0
								|| type == 7
								|| type == 8 || type == 17)
								&& mTableCtrlBigIndex != null) {
							mTableCtrlBigIndex.onTouch(event);
						}
						return false;
					}
				});
				mDadanButton
						.setBackgroundResource(R.drawable.minute_words_button_bg);
				mPankouButton
						.setBackgroundResource(R.drawable.minute_words_button_press);
				if (mMinuteCtrlWordsView.getVisibility() == View.GONE)
					mMinuteCtrlWordsView.setVisibility(View.VISIBLE);
			} else {
				// Type 3 hides the indicator and adjustment buttons, as type 0 and the 7, 8 and 17
				// types do. Other types show them.
				if (type == 3) {
					mZhibiaoButton.setVisibility(View.GONE);
					mRightButton.setVisibility(View.GONE);
				} else {
					mZhibiaoButton.setVisibility(View.VISIBLE);
					mRightButton.setVisibility(View.VISIBLE);
				}
				mPankouButton.setVisibility(View.VISIBLE);
				mMinWCtrlFiveLevel.setMode(0);
				mMinWCtrlPankou.setMode(1);
				mMinWCtrlBuySellDetail.setMode(2);
				mMinWCtrlBuySellDetailContainer.removeAllViews();
				mMinWCtrlBuySellDetailContainer.addView(mMinWCtrlBuySellDetail);
				mPankouButton
						.setBackgroundResource(R.drawable.minute_words_button_press);
				if (mMinuteCtrlWordsView.getVisibility() == View.GONE)
					mMinuteCtrlWordsView.setVisibility(View.VISIBLE);
			}
			updatePankouLayout();// at last,we need updatePankouLayout again.
			lastType = type;
		}
		updateMinuteChangeExpandLayout();
	}

	/**
	 * Fills the fifteen-slot quote array from block 2940 and, if present, block 2206, pushing it
	 * to all three panels after each block. It also fills the table from block 2929 and the pankou
	 * detail from block 2932. If 2940 is absent, cp stays 0, so the colors from 2206 are computed
	 * against 0 and slots 8 and 9 copy color[0], which is 0.
	 */
	private void httpTYPE_INDEX(Response resp, int decLen) {
		String[] data = null;
		int[] color = null;
		byte[] tmp = resp.getData(2940);
		int cp = 0;
		int i = 0;
		if (tmp != null) {
			data = new String[15];
			for (i = 0; i < data.length; i++) {
				data[i] = "";
			}
			color = new int[15];
			StructResponse in = new StructResponse(tmp);
			// The tag byte decides whether three extra ints follow; they are read only to keep the
			// stream aligned.
			int tag = in.readByte();
			// 最新价
			int lp = in.readInt();
			int jk = in.readInt();
			// 最高
			int up = in.readInt();
			// 最低
			int dp = in.readInt();
			// 成交量
			Drawer.parseLong(in.readInt());
			// 成交额
			long price = Drawer.parseLong(in.readInt());

			in.readInt();
			in.readInt();
			in.readInt();
			if (tag == 1) {
				in.readInt();
				in.readInt();
				in.readInt();
			}
			in.readShort();
			// Pairs of ints are skipped so the reader stays aligned; their values are not used
			// here.
			int len = in.readShort();
			for (i = 0; i < len; i++) {
				in.readInt();
				in.readInt();
			}
			data[3] = Drawer.formatVolumn(price);
			color[3] = 0xff00ffff;
			cp = futureStaticData[3];
			data[0] = Drawer.formatPrice(lp, decLen);
			color[0] = Drawer.getColor(lp, cp);
			data[1] = Drawer.formatDelta(lp, cp, decLen);
			color[1] = Drawer.getColor(lp, cp);
			data[2] = Drawer.formatRate(lp, cp);
			color[2] = Drawer.getColor(lp, cp);
			data[4] = Drawer.formatPrice(cp, decLen);
			color[4] = 0xffffffff;
			data[5] = Drawer.formatPrice(jk, decLen);
			color[5] = Drawer.getColor(jk, cp);
			data[6] = Drawer.formatPrice(up, decLen);
			color[6] = Drawer.getColor(up, cp);
			data[7] = Drawer.formatPrice(dp, decLen);
			color[7] = Drawer.getColor(dp, cp);

			mMinWCtrlFiveLevel.setModeOneData(data, color);
			mMinWCtrlPankou.setModeOneData(data, color);
			mMinWCtrlBuySellDetail.setModeOneData(data, color);
		}
		// 涨数家数 跌数家数 平数家数
		tmp = resp.getData(2206);
		if (tmp != null) {
			// Block 2206 can arrive without 2940, so blank arrays are created here to keep slot
			// indices valid.
			if (null == data) {
				data = new String[15];
				for (i = 0; i < data.length; i++) {
					data[i] = "";
				}
				color = new int[15];
			}
			StructResponse in = new StructResponse(tmp);
			// 上涨家数
			data[12] = String.valueOf(in.readShort());
			// 下跌家数
			data[13] = String.valueOf(in.readShort());
			// 平盘家数
			data[14] = String.valueOf(in.readShort());
			// 今开
			int jj = in.readInt();
			// 今结
			int jqjj = in.readInt();
			// 内盘
			data[9] = Drawer.formatVolumn(in.readInt());
			color[9] = color[0];

			// 外盘
			data[8] = Drawer.formatVolumn(in.readInt());
			color[8] = color[0];

			data[10] = Drawer.formatPrice(jj, decLen);
			// 今结算
			data[11] = Drawer.formatPrice(jqjj, decLen);

			color[12] = 0xffff0000;
			color[13] = 0xff00ffff;
			color[14] = 0xff00ff00;

			color[10] = Drawer.getColor(jj, cp);
			color[11] = Drawer.getColor(jqjj, cp);

			mMinWCtrlFiveLevel.setModeOneData(data, color);
			mMinWCtrlPankou.setModeOneData(data, color);
			mMinWCtrlBuySellDetail.setModeOneData(data, color);
		}
		tmp = resp.getData(2929);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int num = in.readShort();
			String[][] datas = new String[num][4];
			int[][] colorTmp = new int[num][4];
			String[][] importantData = new String[2][num];
			String[] rowData = new String[num];
			int[] rowColor = new int[num];
			// 设置列表的行数
			mTableCtrlBigIndex.setAllLength(num);
			for (i = 0; i < num; i++) {
				String code = in.readString();
				datas[i][0] = in.readString();
				rowData[i] = code;
				rowColor[i] = 0xffffffff;
				importantData[0][i] = code;
				importantData[1][i] = datas[i][0];
				int it = in.readInt();
				datas[i][2] = Drawer.formatPrice(it, 2);
				it = in.readShortWithSign();
				// The signed short is offset by 10000 and rated against 10000: for example 150
				// gives formatRate(10150, 10000).
				datas[i][1] = Drawer.formatRate(it + 10000, 10000);// 涨幅

				datas[i][3] = code;

				colorTmp[i][0] = 0xffff9c00;
				colorTmp[i][1] = Drawer.getColor(it + 10000, 10000);
				colorTmp[i][2] = 0xffffffff;
				colorTmp[i][3] = 0xffffff00;
			}

			mTableCtrlBigIndex.setSendId(new_beginID);
			// Passes 0 when the same page id is refreshed on a table that already has data, and 1
			// otherwise. old_beginID is updated afterward for the next comparison.
			int i1 = (((new_beginID == old_beginID) && (mTableCtrlBigIndex
					.getDataLength() > 0)) ? 0 : 1);
			mTableCtrlBigIndex.setData(i1, datas, colorTmp);
			mTableCtrlBigIndex
					.setExtraImportantData(
							i1,
							TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
							importantData);
			mTableCtrlBigIndex.setExtraRowDataWithColumnIndex(i1, new int[1],
					new String[][] { rowData }, new int[][] { rowColor });
			mTableCtrlBigIndex.forceSend(false);
			old_beginID = new_beginID;
		}
		tmp = resp.getData(2932);
		if (tmp != null) {// 大单
			StructResponse in = new StructResponse(tmp);
			in.readShort();
			int count = in.readShort();
			String[][] dataTmp = new String[count][5];
			codesCashDDE = new String[count];
			// Records arrive newest-first and are stored from the last index down, so the array is
			// in reverse arrival order. codesCashDDE mirrors the code column.
			for (i = count - 1; i >= 0; i--) {
				dataTmp[i][4] = in.readString();
				codesCashDDE[i] = dataTmp[i][4];
				dataTmp[i][1] = in.readString();
				dataTmp[i][2] = String.valueOf(in.readByte()).trim();
				String time = String.valueOf(in.readShort());// 时间
				// The time is a short printed as digits: 1455 becomes "14:55" and 930 becomes
				// "9:30". Any other length leaves the time cell null.
				if (time.length() == 4)
					dataTmp[i][0] = time.substring(0, 2) + ":"
							+ time.substring(2, 4);
				else if (time.length() == 3)
					dataTmp[i][0] = time.substring(0, 1) + ":"
							+ time.substring(1, 3);
				dataTmp[i][3] = String.valueOf(in.readInt()); // 大单金额
			}
			mMinWCtrlPankou.setIndexDetailData(dataTmp);
		}
	}

	/**
	 * Parses stock replies into the panels. Block 2940 fills the fourteen-slot quote array, blocks
	 * 2204 and 2915 fill the order book, and blocks 2941 or 2916 fill the trade list. Block 2917
	 * adds queue details, 2931 big-trade stats and 2930 a twelve-field summary. Each block is
	 * independent and is skipped when missing.
	 */
	private void httpTYPE_STOCK(Response resp, int decLen) {
		byte[] tmp = resp.getData(2940);
		int cp = 0;
		int i;
		if (tmp != null) {
			String[] data = new String[14];
			for (i = 0; i < data.length; i++) {
				data[i] = "";
			}
			int[] color = new int[14];
			StructResponse in = new StructResponse(tmp);
			int tag = in.readByte();
			// 最新价
			int lp = in.readInt();
			// 开盘价
			int op = in.readInt();
			// 最高
			int up = in.readInt();
			// 最低
			int dp = in.readInt();
			// 成交量
			int vol = in.readInt();
			// 成交额
			long amt = Drawer.parseLong(in.readInt());
			// 内盘
			int npVol = in.readInt();
			// 外盘
			int xsVol = in.readInt();
			// These reads only skip fields so that the later fields line up; tag 1 adds three
			// more.
			in.readInt();
			if (tag == 1) {
				in.readInt();
				in.readInt();
				in.readInt();
			}
			// 量比
			int lb = in.readShort();
			// 盘口总数
			int len = in.readShort();
			for (i = 0; i < len; i++) {
				in.readInt();
				in.readInt();
			}

			cp = futureStaticData[3];
			int totalVol = futureStaticData[6];
			// 开盘价
			String kpj = Drawer.formatPrice(op, decLen);
			int kpj_color = Drawer.getColor(op, cp);
			// 最新价：
			data[0] = Drawer.formatPrice(lp, decLen);
			color[0] = Drawer.getColor(lp, cp);
			// 均价：
			long jj = 0;
			// Average price is 10000 * amt / vol, or 100000 * amt / vol when decLen is above 2.
			// For example, amt 500 and vol 100 give 50000. With zero volume it stays 0.
			if (vol > 0 && decLen <= 2)
				jj = 10000 * amt / vol;
			else if (vol > 0 && decLen > 2)
				jj = 100000 * amt / vol;
			data[1] = Drawer.formatPrice((int) jj, decLen);
			color[1] = Drawer.getColor((int) jj, cp);
			// 涨跌：
			data[2] = Drawer.formatDelta(lp, cp, decLen);
			color[2] = Drawer.getColor(lp, cp);

			// 换手率
			data[3] = Drawer.formatRate(vol + totalVol, totalVol);
			if (data[3].startsWith("+")) {
				data[3] = data[3].substring(1);
			}
			color[3] = 0xffffff00;

			// 涨幅：
			data[4] = Drawer.formatRate(lp, cp);
			color[4] = Drawer.getColor(lp, cp);
			// 今开：
			data[5] = kpj;
			color[5] = kpj_color;
			// 现手：
			data[6] = Drawer.formatVolumn(vol);
			color[6] = 0xff52ffff;
			// 最高：
			data[7] = Drawer.formatPrice(up, decLen);
			color[7] = Drawer.getColor(up, cp);

			data[8] = Drawer.formatVolumn(xsVol);
			color[8] = 0xff52ffff;

			// 最低：
			data[9] = Drawer.formatPrice(dp, decLen);
			color[9] = Drawer.getColor(dp, cp);
			// 金额
			data[10] = Functions.formatNumString(amt * 10000L);
			color[10] = 0xffffff00;
			// 量比：
			data[11] = Drawer.formatPrice(lb, 2);
			color[11] = 0xffffff00;

			data[12] = Drawer.formatVolumn(npVol);
			color[12] = 0xff00ff00;

			// The last slot shows total volume minus the volume from the npVol field.
			data[13] = Drawer.formatVolumn(vol - npVol);
			color[13] = 0xffff0000;

			mMinWCtrlFiveLevel.setModeOneData(data, color);
			mMinWCtrlPankou.setModeOneData(data, color);
			mMinWCtrlBuySellDetail.setModeOneData(data, color);

			String[] stTmp = new String[3];
			int[] stColor = new int[3];
			stTmp[0] = data[0];
			stColor[0] = color[0];
			stTmp[1] = data[3];
			stColor[1] = color[3];
			stTmp[2] = data[4];
		}
		tmp = resp.getData(2204);
		if (tmp != null) {
			String[] buy = new String[20];
			String[] sell = new String[20];
			int[] colorBuy = new int[10];
			int[] colorSell = new int[10];
			StructResponse in = new StructResponse(tmp);
			cp = in.readInt();
			// num levels arrive as price and volume pairs, stored in flat slots 2i and 2i + 1,
			// with one color per level.
			int num = in.readShort();
			String[] data = new String[num * 2];
			for (i = 0; i < data.length; i++) {
				data[i] = "";
			}
			int[] color = new int[num];
			for (i = 0; i < num; i++) {
				int lp = in.readInt();
				data[i * 2] = Drawer.formatPrice(lp, decLen);
				data[i * 2 + 1] = Drawer.formatVolumn(in.readInt());
				color[i] = Drawer.getColor(lp, cp);
			}
			mMinWCtrlFiveLevel.setModeTwoData(data, color);
			mMinWCtrlPankou.setModeTwoData(data, color);
			mMinWCtrlBuySellDetail.setModeTwoData(data, color);

			// Levels 0 to 4 go into sell slots 10 to 19 and levels 5 to 9 into buy slots 0 to 9,
			// with colors split the same way. This needs at least ten levels; fewer throw, and
			// handleResponse's catch ends the parse.
			for (i = 0; i < 5; ++i) {
				sell[i * 2 + 10] = data[i * 2];
				sell[i * 2 + 1 + 10] = data[i * 2 + 1];
				buy[i * 2] = data[i * 2 + 10];
				buy[i * 2 + 1] = data[i * 2 + 1 + 10];
				colorSell[i + 5] = color[i];
				colorBuy[i] = color[i + 5];
			}
			// Read only when block 2204 is present. The first five entries fill sell slots 0 to 9
			// and later entries fill buy slots from 10 up, completing the ten-level arrays.
			tmp = resp.getData(2915);
			if (tmp != null) {
				in = new StructResponse(tmp);
				in.readInt();
				in.readInt();
				in.readInt();
				in.readInt();
				int count = in.readShort();
				for (i = 0; i < count; ++i) {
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
		tmp = resp.getData(2941);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			int tag = in.readByte();
			in.readInt();
			int num = in.readShort();
			int[][] dataPay = new int[num][3];
			int[] colors = new int[num];
			int[] colors2 = new int[num];
			String[][] sData = new String[num][3];
			for (i = 0; i < num; ++i) {
				int d = in.readInt();
				int val = in.readInt();
				// An arithmetic shift gives 0 when the top bit is clear and -1 when it is set. The
				// mask keeps the remaining 31 bits as the price.
				int sign = val >> 31;
				int xb = val & 0x7fffffff;
				int xs = in.readInt();
				if (tag == 1) {
					in.readInt();
				}
				dataPay[i][0] = d;
				dataPay[i][1] = xb;
				dataPay[i][2] = xs;
				colors[i] = Drawer.getColor(xb, cp);
				if (sign == 0) {
					colors2[i] = 0xff00ff00;
				} else {
					colors2[i] = 0xffff0000;
				}
				sData[i][0] = Drawer.formatTime(dataPay[i][0]);
				sData[i][1] = Drawer.formatPrice(dataPay[i][1], decLen);
				sData[i][2] = Drawer.formatVolumn(dataPay[i][2]);
			}
			mMinWCtrlFiveLevel.setModeThreeData(sData, colors, colors2);
			mMinWCtrlPankou.setModeThreeData(sData, colors, colors2);
			mMinWCtrlBuySellDetail.setModeThreeData(sData, colors, colors2);
		}
		// Tick list: volume is divided by 100 and raised to 1 when that rounds to 0, so 50 shows
		// as 1.
		tmp = resp.getData(2916);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			//日期
			in.readInt();
			int num = in.readShort();
			int[][] dataPay = new int[num][3];
			for (i = 0; i < num; ++i) {
				//时间
				dataPay[i][0] = in.readInt();
				//价格
				dataPay[i][1] = in.readInt();
				//成交量
				dataPay[i][2] = in.readInt() / 100;
				if (dataPay[i][2] == 0) {
					dataPay[i][2] = 1;
				}
			}
			int[] colors = new int[dataPay.length];
			int colorTmp;
			if (dataPay.length > 0) {
				for (i = 0; i < dataPay.length; ++i) {
					colorTmp = Drawer.getColor(dataPay[i][1], cp);
					colors[i] = colorTmp;
				}
			}

			// The first row is colored against the reference price. Each later row is colored
			// against the previous price only when the price changed; otherwise it keeps the
			// previous color.
			int[] colors2 = new int[num];
			if (num > 0) {
				colorTmp = Drawer.getColor(dataPay[0][1], cp);
				colors2[0] = colorTmp;
				if (dataPay.length > 0) {
					for (i = 1; i < dataPay.length; ++i) {
						if (dataPay[i][1] != dataPay[i - 1][1]) {
							colorTmp = Drawer.getColor(dataPay[i][1],
									dataPay[i - 1][1]);
						}
						colors2[i] = colorTmp;
					}
				}
			}
			String[][] sData = new String[num][3];
			// Rows sharing one time show a running count instead of repeating it: times T, T, T, U
			// give "T", "2", "3", "U".
			int index = 0;
			for (i = 0; i < num; ++i) {
				if (i > 0) {
					if (dataPay[i - 1][0] == dataPay[i][0]) {
						if (index == 0) {
							index = 2;
						} else {
							++index;
						}
						sData[i][0] = String.valueOf(index);
					} else {
						index = 0;
						sData[i][0] = Drawer.formatTime(dataPay[i][0]);
					}
				} else {
					sData[i][0] = Drawer.formatTime(dataPay[i][0]);
				}
				sData[i][1] = Drawer.formatPrice(dataPay[i][1], decLen);
				sData[i][2] = Drawer.formatVolumn(dataPay[i][2]);
			}
			mMinWCtrlFiveLevel.setModeThreeData(sData, colors, colors2);
			mMinWCtrlPankou.setModeThreeData(sData, colors, colors2);
			mMinWCtrlBuySellDetail.setModeThreeData(sData, colors, colors2);
		}
		tmp = resp.getData(2917);
		if (tmp != null) {// 逐笔
			// A present but empty block is skipped. The local type, here an entry count, hides the
			// field of the same name inside this block.
			if (null != tmp && tmp.length != 0) {
				StructResponse in = new StructResponse(tmp);
				in.readInt();
				//买卖不分时候的个数
				int type = in.readByte();
				String[] selldata = null;
				String[] sellList = null;
				String[] buydata = null;
				String[] buyList = null;
				// The panels are updated after every entry, so the side that has not appeared yet
				// is passed as null.
				for (i = 0; i < type; i++) {
					int it = in.readByte();//首先确定是买还是卖
					int price = in.readInt();
					int num = in.readInt();
					int[] itb = in.readInts();
					if (it == 0) {// 买
						buydata = new String[] { Drawer.formatPrice(price, decLen),
								String.valueOf(num) };
						if (itb.length > 0) {
							buyList = new String[itb.length];
							for (int j = 0; j < itb.length; ++j) {
								buyList[j] = Drawer.formatVolumnHand(itb[j],
										futureStaticData[2]);
							}
						}
					} else {// 卖
						selldata = new String[2];
						selldata[0] = Drawer.formatPrice(price, decLen);
						selldata[1] = String.valueOf(num);
						if (itb.length > 0) {
							sellList = new String[itb.length];
							for (int j = 0; j < itb.length; ++j) {
								sellList[j] = Drawer.formatVolumnHand(itb[j],
										futureStaticData[2]);
							}
						}
					}
					mMinWCtrlFiveLevel.setTradeList(selldata, sellList,
							buydata, buyList);
					mMinWCtrlPankou.setTradeList(selldata, sellList,
							buydata, buyList);
					mMinWCtrlBuySellDetail.setTradeList(selldata, sellList,
							buydata, buyList);
				}
			}

		}
		tmp = resp.getData(2931);
		if (tmp != null) {
			StructResponse in = new StructResponse(tmp);
			// Ten shorts come first, then one skipped short and a count. Records are stored in
			// reverse order with the same time formatting as in httpTYPE_INDEX.
			for (i = 0; i < stockBigTrade.length; i++) {
				stockBigTrade[i] = in.readShort();
			}
			mMinWCtrlPankou.setStockBigTrade(stockBigTrade);
			in.readShort();
			int count = in.readShort();
			String[][] dataTmp = new String[count][3];
			for (i = count - 1; i >= 0; i--) {
				dataTmp[i][1] = String.valueOf(in.readByte()).trim();
				String time = String.valueOf(in.readShort());// 时间
				if (time.length() == 4)
					dataTmp[i][0] = time.substring(0, 2) + ":"
							+ time.substring(2, 4);
				else if (time.length() == 3)
					dataTmp[i][0] = time.substring(0, 1) + ":"
							+ time.substring(1, 3);
				dataTmp[i][2] = String.valueOf(in.readInt());
			}
			mMinWCtrlPankou.setStockDetailData(dataTmp);
		}
		tmp = resp.getData(2930);
		if (tmp != null) {// 大单
			StructResponse in1 = new StructResponse(tmp);
			String[] dataTmp = new String[12];
			dataTmp[0] = String.valueOf(in1.readInt());
			dataTmp[1] = Drawer.formatPrice(in1.readInt(), decLen);
			dataTmp[2] = String.valueOf(in1.readInt());
			dataTmp[3] = Drawer.formatPrice(in1.readInt(), decLen);
			// Field 4 is a signed short shown with 3 decimals; the other figures are shown raw or
			// with decLen decimals.
			dataTmp[4] = Drawer.formatPrice(in1.readShortWithSign(), 3);
			dataTmp[5] = String.valueOf(in1.readInt());
			dataTmp[6] = String.valueOf(in1.readInt());
			dataTmp[7] = String.valueOf(in1.readInt());
			dataTmp[8] = String.valueOf(in1.readInt());
			dataTmp[9] = String.valueOf(in1.readInt());
			dataTmp[10] = String.valueOf(in1.readInt());
			dataTmp[11] = String.valueOf(in1.readInt());
			mMinWCtrlFiveLevel.setModeSixData(dataTmp);
			mMinWCtrlPankou.setModeSixData(dataTmp);
			mMinWCtrlBuySellDetail.setModeSixData(dataTmp);
		}
	}

	/**
	 * Handles types 7, 8 and 17. Block 2940 becomes thirteen ints plus pairs for the panels, and
	 * block 2941 becomes rows in the five-column trade table.
	 */
	public void httpType_Future(Response resp) {
		byte[] tmp = resp.getData(2940);
		if (tmp != null) {
			int[] data = new int[13];
			StructResponse in = new StructResponse(tmp);
			int tag = in.readByte();
			// data[0] 最新价
			data[0] = in.readInt();
			// data[1] 均价
			data[1] = in.readInt();
			// 昨收
			data[2] = in.readInt();
			// data[3] 开盘价
			data[3] = in.readInt();
			// 成交量
			data[4] = in.readInt();
			// 成交额
			data[5] = in.readInt();
			// 涨跌
			data[6] = in.readInt();
			// 涨幅
			data[7] = in.readInt();
			// 持仓量
			data[8] = in.readInt();
			// Fields 9 to 11 are present only with tag 1 and otherwise remain 0.
			if (tag == 1) {
				// data[9] 昨持仓
				data[9] = in.readInt();
				// data[10] 今持仓
				data[10] = in.readInt();
				// data[11] 增仓
				data[11] = in.readIntWithSign();
			}
			data[12] = in.readShort();
			int len = in.readShort();
			int[] data2 = new int[len * 2];
			for (int i = 0; i < len; i++) {
				data2[i * 2] = in.readInt();// 盘口类型
				data2[i * 2 + 1] = in.readInt();// 盘口数量
			}
			mMinWCtrlFiveLevel.setFutureMoveData(data, data2);
			mMinWCtrlPankou.setFutureMoveData(data, data2);
			mMinWCtrlBuySellDetail.setFutureMoveData(data, data2);
		}

		tmp = resp.getData(2941);
		if (tmp != null) {// 逐笔
			StructResponse in = new StructResponse(tmp);
			int tag = in.readByte();
			in.readInt();
			int len = in.readShort();
			int[] chicang = new int[len];
			int[] price = new int[len];
			String[] date = new String[len];
			// The first record only seeds the previous price and position, so len records give len
			// - 1 rows, and row id is i - 1. A zero or one record list gives an empty table.
			int dataLen = (((len - 1) > 0) ? (len - 1) : 0);
			String[][] data = new String[dataLen][5];
			int[][] colors = new int[dataLen][5];
			// 设置列表的行数
			mTableCtrlBigIndex.setAllLength(dataLen);
			for (int i = 0; i < len; i++) {
				// 时间
				int d = in.readInt();
				// 价格，最高位为买卖方向
				int val = in.readInt();
				int sign = val >> 31;
				int xb = val & 0x7fffffff;
				price[i] = xb;
				// 现手
				int xs = in.readInt();
				int cc = 0;
				if (tag == 1) {
					// 持仓
					cc = in.readInt();
				}
				chicang[i] = cc;
				if (i > 0) {
					int id = Math.abs(i - 1);
					date[i] = Drawer.formatTime2(d);
					try {
						// When the first five characters of the time match the previous row, only
						// the rest is shown. If a string is shorter than five characters, the
						// catch shows it whole or cut to five.
						String hs = date[i].substring(0, 5);
						String hs2 = date[i - 1].substring(0, 5);
						if (hs.equals(hs2)) {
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
					colors[id][0] = 0xffffffff;
					String p = Drawer.format(xb, futureStaticData[1]);
					colors[id][1] = Drawer.getColor(xb, futureStaticData[7]);// 涨跌幅判断
					// An arrow marks a rise or fall from the previous record's price; an unchanged
					// price gets no arrow.
					int ce = price[i] - price[i - 1];
					if (ce > 0) {
						p += "↑";
					} else if (ce < 0) {
						p += "↓";
					}
					data[id][1] = p;
					// The change in position column is shown only for tag 1, and as "-" otherwise,
					// since cc stays 0 without tag 1.
					int nInc = chicang[i] - chicang[i - 1];
					if (tag == 1) {
						data[id][3] = Drawer.format(nInc, 0);
					} else {
						data[id][3] = "-";
					}
					colors[id][3] = 0xff00ffff;
					data[id][4] = getFutureTradeType(sign, xs, cc,
							chicang[i - 1]);
					colors[id][4] = Drawer.getColor2(sign);
					data[id][2] = String.valueOf(xs);
					colors[id][2] = colors[id][4];
				}
			}
			mTableCtrlBigIndex.setSendId(new_beginID);
			int i = ((new_beginID == old_beginID) && (mTableCtrlBigIndex
					.getDataLength() > 0)) ? 0 : 1;
			boolean tScroll = false;
			// The table scrolls to the newest row only when the row count changed, so a repeat of
			// the same rows keeps the user's scroll place.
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
	 * Returns one of eight labels from volume xs, position cc and previous position zcc, or "-" if
	 * any is zero. open = (xs + cc - zcc) / 2 and close = xs - open. Example: xs 10, cc 105, zcc
	 * 100 give open 7 and close 3. Sign 0 with open greater than close picks j 3, which is
	 * g_ocName[2].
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
		return j >= 1 && j <= 8 ? g_ocName[j - 1] : "-";
	}

	/**
	 * Indexed by j - 1 in getFutureTradeType, so its order must match the j values 1 to 8 used
	 * there.
	 */
	String[] g_ocName = new String[] { "多开仓", "多平仓", "空开仓", "空平仓", "双开仓",
			"双平仓", "多换手", "空换手" };

	public int getMarket() {
		return stockMarket;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The shared rectangles are rebuilt before the layout pass uses them. The trade table for
		// types 7, 8 and 17 is then scrolled back to its newest row.
		super.onConfigurationChanged(newConfig);
		RectangleInit();
		updateMinuteChangeExpandLayout();
		if ((type == 7
				|| type == 8 || type == 17)
				&& mTableCtrlBigIndex != null && type != 0) {
			mTableCtrlBigIndex.scrollToBottom();
		}
	}

	@Override
	public void BitmapInit() {
		// Loads the arrow and marker images into Globe. The right arrow is made from the left
		// arrow with Bitmap_Trancelate at 180.
		Globe.img_jia = Util.createAptoticBitmapBaseR(getResources(),
				R.drawable.leftarrow);
		Globe.img_jian = Util.createAptoticBitmapBaseR(getResources(),
				R.drawable.rightarrow);
		Globe.img_leftArrow = Util.createBitmap(getResources(),
				R.drawable.larrow, Globe.scale_h2, Globe.scale_h2);
		Globe.img_rightArrow = BaseGraphicsFunction.Bitmap_Trancelate(
				Globe.img_leftArrow, 180);
		Globe.img_bPoint = Util.createAptoticBitmapBaseR(getResources(),
				R.drawable.b);
		Globe.img_sPoint = Util.createAptoticBitmapBaseR(getResources(),
				R.drawable.s);
	}

	@Override
	public void RectangleInit() {
		int minuteLandWidth = Util.getDimenInt(this,
				R.dimen.minuteScreenLandFenShiXianWidth);
		int minuteLandHeight = (int) this.getResources().getDimension(
				R.dimen.minuteScreenLandFenShiXianHeight);

		int minutePortWidth = Util.getDimenInt(this,
				R.dimen.minuteScreenPortFenShiXianWidth);
		int minutePortHeight = Util.getDimenInt(this,
				R.dimen.minuteScreenPortFenShiXianHeight);

		int mFiveLevelHeight = Util.getDimenInt(this,
				R.dimen.minuteScreenFiveLevelHeight);
		int mFiveLevelWidth = Util.getDimenInt(this,
				R.dimen.minuteScreenFiveLevelWidth);

		int minuteWordsBuySellDetailLandHeight = Util.getDimenInt(this,
				R.dimen.minuteScreenBuySellDetailLandHeight);
		int minuteWordsBuySellDetailPortHeight = Util.getDimenInt(this,
				R.dimen.minuteScreenBuySellDetailPortHeight);

		Globe.recMinuteLand = new Rectangle(0, 0, minuteLandWidth,
				minuteLandHeight);
		Globe.recMinuteBigLand = new Rectangle(0, 0, Globe.fullScreenWidth,
				minuteLandHeight);

		Globe.recMinutePort = new Rectangle(0, 0, minutePortWidth,
				minutePortHeight);
		Globe.recMinuteBigPort = new Rectangle(0, 0, Globe.fullScreenWidth,
				minutePortHeight);

		Globe.recMinuteWordsFiveLevel = new Rectangle(0, 0, mFiveLevelWidth,
				mFiveLevelHeight);
		Globe.recMinuteWordsPankou = new Rectangle(0, 0,
				mFiveLevelWidth, Util.getDimenInt(this,
						R.dimen.minuteScreenPankouHeight));
		Globe.recMinuteWordsBuySellDetailLand = new Rectangle(0, 0,
				mFiveLevelWidth, minuteWordsBuySellDetailLandHeight);
		Globe.recMinuteWordsBuySellDetailPort = new Rectangle(0, 0,
				mFiveLevelWidth, minuteWordsBuySellDetailPortHeight);
	}

	// 自选股
	public void sendFreeStockList() {
		// The reply arrives as block 2955 in handleResponse.
		StructRequest output = new StructRequest(2955);
		output.writeShort(107);// 请求的最大组数
		output.writeShort(requestType);// 请求的类型
		output.writeVector(Globe.vecFreeStock);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	// 行情指数
	public void sendIndexPayData() {
		StructRequest output = new StructRequest(2929);
		// The first two characters of the code are sent as two separate bytes, followed by start 0
		// and count 20.
		byte[] tmp = Globe.stockCode.substring(0, 2).getBytes();
		output.writeByte(tmp[0]);
		output.writeByte(tmp[1]);
		// 0表示降序，1表示升序，默认降序
		output.writeByte(1);
		output.writeShort(0);
		output.writeShort(20);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
		output.close();
	}

	/**
	 * Only type 0 requests the extra table and big-trade data; other types send nothing here.
	 */
	private void sendIndexInfo() {
		if (type == 0) {
			sendIndexBigTrade();
			sendIndexPayData();
		}
	}

	// 行情指数
	private void sendIndexBigTrade() {
		StructRequest output = new StructRequest(2932);
		// Asks for 30 records starting at 0; the reply is block 2932, parsed in httpTYPE_INDEX.
		output.writeString(Globe.stockCode.substring(0, 2));
		output.writeShort(0);
		output.writeShort(30);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
		output.close();
	}

	/**
	 * A single 2930 request; its reply is parsed by httpTYPE_STOCK into the twelve-field summary.
	 */
	public void sendStockDDE() {
		StructRequest[] output = new StructRequest[1];
		output[0] = new StructRequest(2930);
		output[0].writeString(Globe.stockCode);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	// 常用股票
	private void addToLaterStock() {
		// Records the current code among recently viewed codes and saves that list; bCheck replies
		// later build the browse list from it.
		Globe.addLaterStock(Globe.stockCode);
		Globe.saveLaterStock();
	}

	/**
	 * Another chart screen registered by setKlineInstance; goToNextStock finishes it before
	 * loading a new symbol.
	 */
	private KlineScreen kline = null;

	public void setKlineInstance(KlineScreen ks) {
		this.kline = ks;
	}

	/**
	 * Called repeatedly to redraw every control. While a press rests on the chart's recJia or
	 * recJian rectangle, each call also moves the chart, 6 for recJia and 5 for recJian.
	 */
	public void update() {
		if (klineCtrl != null) {
			klineCtrl.postInvalidate();
			if (touchX > 0 && touchY > 0) {
				if (klineCtrl.recJia.contains(touchX, touchY)) {
					klineCtrl.moveScreen(6);
				} else if (klineCtrl.recJian.contains(touchX, touchY)) {
					klineCtrl.moveScreen(5);
				}
			}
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
	}

	public void destroy() {
		klineCtrl.cleanUp();
	}

	/**
	 * Builds and sends the full request batch for Globe.stockCode with the given kind and start,
	 * and stores both kind and start. Market 0 or 1 gets ten blocks, markets above 1 other than 6
	 * get five, and the rest get seven. The same Request also becomes the repeating request until
	 * a K-line reply replaces it through setSend.
	 */
	private void send(int _kind, int _position, boolean b) {
		this.position = _position;
		MyLog.LogI("position = " + position);
		klineCtrl.setKind(_kind);
		StructRequest[] output;
		if (stockMarket == 1 || stockMarket == 0) {
			output = new StructRequest[10];
			// 行情动态数据
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2940);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2944);
			output[2].writeString(Globe.stockCode);
			// K线周期
			output[2].writeByte(_kind);
			// 开始位置
			output[2].writeInt(_position);
			// K线数目
			output[2].writeShort(klineCtrl.getMaxSize());
			// 除权
			output[3] = new StructRequest(2958);
			output[3].writeString(Globe.stockCode);
			// 除全部前复权
			output[3].writeByte(0);
			// 盘口
			output[4] = new StructRequest(2204);
			output[4].writeString(Globe.stockCode);
			output[5] = new StructRequest(2206);
			output[5].writeString(Globe.stockCode);
			// 逐笔
			output[6] = new StructRequest(2941);
			// 代码
			output[6].writeString(Globe.stockCode);
			// 买卖序号
			output[6].writeInt(0);
			// 请求数量
			output[6].writeShort(30);
			// 逐笔统计
			output[7] = new StructRequest(2917);
			output[7].writeString(Globe.stockCode);
			output[7].writeInt(0);

			// 个股实力
			output[8] = new StructRequest(2923);
			output[8].writeString(Globe.stockCode);
			//开始位置
			output[8].writeInt(0);
			// 大单
			output[9] = new StructRequest(2931);
			output[9].writeString(Globe.stockCode);
			output[9].writeShort(0);
			output[9].writeShort(20);
		} else if (stockMarket > 1 && stockMarket != 6) {
			output = new StructRequest[5];
			output[0] = new StructRequest(2944);
			output[0].writeString(Globe.stockCode);
			// K线周期
			output[0].writeByte(_kind);
			// 开始位置
			output[0].writeInt(_position);
			// K线数目
			output[0].writeShort(klineCtrl.getMaxSize());
			// 除权
			output[1] = new StructRequest(2958);
			output[1].writeString(Globe.stockCode);
			// 除全部前复权
			output[1].writeByte(0);
			// 行情动态数据
			output[2] = new StructRequest(2939);
			output[2].writeString(Globe.stockCode);
			// 行情动态数据
			output[3] = new StructRequest(2940);
			output[3].writeString(Globe.stockCode);
			// 逐笔
			output[4] = new StructRequest(2941);
			output[4].writeString(Globe.stockCode);
			// 买卖序号
			output[4].writeInt(0);
			// 请求数量
			output[4].writeShort(30);
		} else {
			output = new StructRequest[7];
			// 行情动态数据
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2940);
			output[1].writeString(Globe.stockCode);
			// K线
			output[2] = new StructRequest(2944);
			output[2].writeString(Globe.stockCode);

			// K线周期
			output[2].writeByte(_kind);
			// 开始位置
			output[2].writeInt(_position);
			// K线数目
			output[2].writeShort(klineCtrl.getMaxSize());
			// 除权
			output[3] = new StructRequest(2958);
			output[3].writeString(Globe.stockCode);
			// 除全部前复权
			output[3].writeByte(0);

			// 盘口
			output[4] = new StructRequest(2204);
			output[4].writeString(Globe.stockCode);
			output[5] = new StructRequest(2206);
			output[5].writeString(Globe.stockCode);
			// 逐笔
			output[6] = new StructRequest(2941);
			output[6].writeString(Globe.stockCode);
			// 买卖序号
			output[6].writeInt(0);
			// 请求数量
			output[6].writeShort(30);
		}
		// The flag b goes to sendMarketRequest unchanged: init, stock changes and page loads pass
		// true, while period changes pass false.
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, b);
		setAutoRequest(request);
		reqAuto = request;
		// Each StructRequest is closed only after the Request is sent and registered.
		for (StructRequest sRequest : output) {
			sRequest.close();
		}
	}

	/**
	 * Builds a lighter repeating request: one K-line bar from start 0, block 2940, block 2204 and,
	 * except for market 6, block 2941. It is only registered, not sent now. handleResponse calls
	 * it after each K-line block, replacing the full batch from send.
	 */
	public void setSend(int _kind) {
		StructRequest[] output;
		if (stockMarket == 1 || stockMarket == 0 || (stockMarket > 1 && stockMarket != 6)) {
			output = new StructRequest[4];
		} else
			output = new StructRequest[3];
		// K线
		output[0] = new StructRequest(2944);
		output[0].writeString(Globe.stockCode);
		// K线周期
		output[0].writeByte(_kind);
		// 开始位置
		output[0].writeInt(0);
		// K线数目
		output[0].writeShort(1);
		// 行情动态数据
		output[1] = new StructRequest(2940);
		output[1].writeString(Globe.stockCode);
		// 盘口
		output[2] = new StructRequest(2204);
		output[2].writeString(Globe.stockCode);
		if (stockMarket == 1 || stockMarket == 0 || (stockMarket > 1 && stockMarket != 6)) {
			output[3] = new StructRequest(2941);
			output[3].writeString(Globe.stockCode);
			// 买卖序号
			output[3].writeInt(0);
			// 请求数量
			output[3].writeShort(30);
		}
		Request request = new Request(output, screenId);
		setAutoRequest(request);
		reqAuto = request;
	}

	/**
	 * Requests the DDX series. With 0, the day bars are already loaded from start 0, so only the
	 * static and indicator blocks are asked for. Any other value clears the chart, forces kind 7
	 * and reloads day bars from 0 together with the indicator. The four methods that follow repeat
	 * this pattern for the 2919, 2920, 2928 and 2933 blocks.
	 */
	private void sendLevel2DDX(int type) {
		StructRequest[] output;
		if (type == 0) {
			output = new StructRequest[2];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2918);
			output[1].writeString(Globe.stockCode);
			output[1].writeInt(0);
			output[1].writeShort(klineCtrl.getMaxSize());
		} else {
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 7;
			output = new StructRequest[3];
			output[0] = new StructRequest(2944);
			output[0].writeString(Globe.stockCode);
			output[0].writeByte(kind);
			output[0].writeInt(0);
			output[0].writeShort(klineCtrl.getMaxSize());
			output[1] = new StructRequest(2939);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2918);
			output[2].writeString(Globe.stockCode);
			output[2].writeInt(0);
			output[2].writeShort(klineCtrl.getMaxSize());
		}
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	private void sendLevel2DDY(int type) {
		StructRequest[] output;
		if (type == 0) {
			output = new StructRequest[2];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2919);
			output[1].writeString(Globe.stockCode);
			output[1].writeInt(0);
			output[1].writeShort(klineCtrl.getMaxSize());
		} else {
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 7;
			output = new StructRequest[3];
			output[0] = new StructRequest(2944);
			output[0].writeString(Globe.stockCode);
			output[0].writeByte(kind);
			output[0].writeInt(0);
			output[0].writeShort(klineCtrl.getMaxSize());
			output[1] = new StructRequest(2939);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2919);
			output[2].writeString(Globe.stockCode);
			output[2].writeInt(0);
			output[2].writeShort(klineCtrl.getMaxSize());
		}
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	private void sendLevel2DDZ(int type) {
		StructRequest[] output;
		if (type == 0) {
			output = new StructRequest[2];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2920);
			output[1].writeString(Globe.stockCode);
			output[1].writeInt(0);
			output[1].writeShort(klineCtrl.getMaxSize());
		} else {
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 7;
			output = new StructRequest[3];
			output[0] = new StructRequest(2944);
			output[0].writeString(Globe.stockCode);
			output[0].writeByte(kind);
			output[0].writeInt(0);
			output[0].writeShort(klineCtrl.getMaxSize());
			output[1] = new StructRequest(2939);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2920);
			output[2].writeString(Globe.stockCode);
			output[2].writeInt(0);
			output[2].writeShort(klineCtrl.getMaxSize());
		}
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	private void sendLevel2SUPL(int type) {
		StructRequest[] output;
		if (type == 0) {
			output = new StructRequest[2];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2928);
			output[1].writeString(Globe.stockCode);
			output[1].writeInt(0);
			output[1].writeShort(klineCtrl.getMaxSize());
		} else {
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 7;
			output = new StructRequest[3];
			output[0] = new StructRequest(2944);
			output[0].writeString(Globe.stockCode);
			output[0].writeByte(kind);
			output[0].writeInt(0);
			output[0].writeShort(klineCtrl.getMaxSize());
			output[1] = new StructRequest(2939);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2928);
			output[2].writeString(Globe.stockCode);
			output[2].writeInt(0);
			output[2].writeShort(klineCtrl.getMaxSize());
		}
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	private void sendLevel2BS(int type) {
		StructRequest[] output;
		if (type == 0) {
			output = new StructRequest[2];
			output[0] = new StructRequest(2939);
			output[0].writeString(Globe.stockCode);
			output[1] = new StructRequest(2933);
			output[1].writeString(Globe.stockCode);
			// Uses position where the sibling methods write 0. setDDE calls this branch only when
			// position is 0, so the value sent is the same.
			output[1].writeInt(position);
			output[1].writeShort(klineCtrl.getMaxSize());
		} else {
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 7;
			output = new StructRequest[3];
			output[0] = new StructRequest(2944);
			output[0].writeString(Globe.stockCode);
			output[0].writeByte(kind);
			output[0].writeInt(0);
			output[0].writeShort(klineCtrl.getMaxSize());
			output[1] = new StructRequest(2939);
			output[1].writeString(Globe.stockCode);
			output[2] = new StructRequest(2933);
			output[2].writeString(Globe.stockCode);
			output[2].writeInt(0);
			output[2].writeShort(klineCtrl.getMaxSize());
		}
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	/**
	 * 发送除权请求
	 * 
	 * @param type
	 *            0 前复权 1 后复权
	 */
	private void sendExrights(int type) {
		// The repeating request is removed first so a periodic reply cannot overwrite the adjusted
		// bars. The next K-line reply calls setSend and registers a new one. Example: type 1 sets
		// exRightsType 2, which handleResponse passes to klineCtrl.setData.
		delAutoRequest(reqAuto);
		if (type == 0) {
			exRightsType = 1;
		} else if (type == 1) {
			exRightsType = 2;
		}
		StructRequest[] output = new StructRequest[2];
		// K线
		output[0] = new StructRequest(2944);
		output[0].writeString(Globe.stockCode);
		// K线周期
		output[0].writeByte(kind);
		// 开始位置
		output[0].writeInt(position);
		// K线数目
		output[0].writeShort(klineCtrl.getMaxSize());
		// 除权
		output[1] = new StructRequest(2958);
		output[1].writeString(Globe.stockCode);
		// 除权类型
		output[1].writeByte(type);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, false);
	}

	// 加自选股
	@Override
	public boolean addToMineList() {
		// Returns true only when Globe.addFreeStock accepts the code, after which the list is
		// saved. If it refuses and the list already holds 100 or more codes, warning 32 is shown.
		boolean isFree = false;
		if (Globe.addFreeStock(Globe.stockCode)) {
			Globe.saveFreeStock();
			isFree = true;
		} else if (Globe.vecFreeStock.size() >= 100) {
			showWarnDialog(32, null, null);
		}
		return isFree;
	}

	// 删自选股
	public void delFromMineList() {
		// Unlike adding, removal does not call a save method here.
		Globe.delFreeStock(Globe.stockCode);
	}

	// 设置market
	public void setMarket(String code) {
		// Maps the two-letter prefix: SH to 0; SZ and FE to 1; SC, DC and ZC to 3; SF to 4; SG to
		// 5; anything else to 6. A code that is null or shorter than two characters throws inside
		// the try and leaves the previous value.
		try {
			String str = code.substring(0, 2);
			if (str.equals("SH")) {
				stockMarket = 0;
			} else if (str.equals("SZ")) {
				stockMarket = 1;
			} else if (str.equals("FE")) {
				stockMarket = 1;
			} else if (str.equals("SC") || str.equals("DC")
					|| str.equals("ZC")) {
				stockMarket = 3;
			} else if (str.equals("SF")) {
				stockMarket = 4;
			} else if (str.equals("SG")) {
				stockMarket = 5;
			} else {
				stockMarket = 6;
			}
		} catch (Exception ex) {
		}
	}

	// 加载下一页的k线数据
	public void goToNextKline(int msg) {
		// Message 5 loads the earlier page, using the chart's first stored position as the new
		// start, when the list is not empty. Message 4 and others do nothing.
		if (klineCtrl != null) {
			java.util.Vector<Integer> p = klineCtrl.getPosition();
			int date = 0;
			int size = p.size();
			switch (msg) {
			case 4:
				break;
			case 5:
				if (size > 0) {
					date = p.elementAt(0).intValue();
					send(kind, date, true);
					klineCtrl.isReset = false;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MyLog.LogI("keyCode=" + keyCode);
		this.keyCode = keyCode;
		if (klineCtrl != null) {
			klineCtrl.onPressed(keyCode);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	private void back() {
		finish();
	}

	@Override
	public void showNotify() {
		// Restores the stored repeating request when the screen is notified, if one was built.
		if (reqAuto != null) {
			setAutoRequest(reqAuto);
		}
	}

	public void clearAllSubMenuFocus() {

	}

	public void LongPressControl(MotionEvent e) {
		// Stores the long-press point in chart-relative coordinates, so update() repeats arrow
		// moves while it lies in an arrow rectangle.
		int x = (int) e.getX();
		int y = (int) e.getY();
		y -= frameView.getTitleHeight() + getResources().getDimension(R.dimen.minuteScreenfenShiXianTitleHeight);
		MyLog.LogI("LongPressControl", x);
		touchX = x;
		touchY = y;
	}

	public void onOptionMenuSelect(String title, int id) {
		// Same handling as the adjustment menu: a choice that matches the current exRightsType is
		// ignored, and any other clears the chart and reloads from start 0.
		switch (id) {
		case 0:
			if (exRightsType != 1) {
				position = 0;
				klineCtrl.cleanData();
				sendExrights(0);
			}
			break;
		case 1:
			if (exRightsType != 2) {
				position = 0;
				klineCtrl.cleanData();
				sendExrights(1);
			}
			break;
		case 2:
			if (exRightsType != 0) {
				position = 0;
				exRightsType = 0;
				klineCtrl.cleanData();
				send(kind, position, true);
			}
			break;
		default:
			break;
		}
	}

	public int getKind() {
		return kind;
	}

	public void setKlineTimer(int i) {
		// Each index clears the chart, sets kind and sends from start 0 with flag false. Indexes 0
		// to 4 set minute mode and use kinds 1 to 5; indexes 5 to 7 use kinds 7, 8 and 9.
		position = 0;
		switch (i) {
		case 0:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 1;
			send(kind, position, false);
			break;
		case 1:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 2;
			send(kind, position, false);
			break;
		case 2:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 3;
			send(kind, position, false);
			break;
		case 3:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 4;
			send(kind, position, false);
			break;
		case 4:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(true);
			kind = 5;
			send(kind, position, false);
			break;
		case 5:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 7;
			send(kind, position, false);
			break;
		case 6:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 8;
			send(kind, position, false);
			break;
		case 7:
			klineCtrl.cleanData();
			klineCtrl.reset();
			klineCtrl.setIsMin(false);
			kind = 9;
			send(kind, position, false);
			break;
		}
	}

	public int getDDE() {
		return klineCtrl.getMode();
	}

	public void setDDE(int i) {
		// indicators 0-4 need a permission check, and none of them apply to an index
		if (!(i >= 5 || type != 0
				&& (i < 4 ? Functions.LimitCheck(12, this) : Functions.LimitCheck(9, this)))) {
			return;
		}

		// For indicators 0 to 4 the mode switches only if it is not already active. A reload is
		// needed when the chart is not on kind 7 from start 0. Otherwise data is requested only if
		// the series is missing or empty.
		if (i == 0) {
			if (klineCtrl.getMode() != 9) {
				klineCtrl.setMode(9);
				if ((kind != 7) || (position != 0)) {
					sendLevel2DDX(1);
				} else {
					// Only the first row of the DDX series is checked for emptiness; a null series
					// also triggers the request.
					if (klineCtrl.getDDX() == null
							|| klineCtrl.getDDX()[0].length == 0) {
						sendLevel2DDX(0);
					}
				}
			}

		} else if (i == 1) {
			if (klineCtrl.getMode() != 10) {
				klineCtrl.setMode(10);
				if ((kind != 7) || (position != 0)) {
					sendLevel2DDY(1);
				} else {
					if (klineCtrl.getDDY() == null
							|| klineCtrl.getDDY()[0].length == 0)
						sendLevel2DDY(0);
				}
			}
		} else if (i == 2) {
			if (klineCtrl.getMode() != 11) {
				klineCtrl.setMode(11);
				if ((kind != 7) || (position != 0)) {
					sendLevel2DDZ(1);
				} else {
					if (klineCtrl.getDDZ() == null
							|| klineCtrl.getDDZ()[0].length == 0)
						sendLevel2DDZ(0);
				}
			}
		} else if (i == 3) {
			if (klineCtrl.getMode() != 12) {
				klineCtrl.setMode(12);
				if ((kind != 7) || (position != 0)) {
					sendLevel2SUPL(1);
				} else {
					if (klineCtrl.getSUPL() == null
							|| klineCtrl.getSUPL().length == 0)
						sendLevel2SUPL(0);
				}
			}
		} else if (i == 4) {
			if (klineCtrl.getMode() != 13) {
				klineCtrl.setMode(13);
				if ((kind != 7) || (position != 0)) {
					sendLevel2BS(1);
				} else {
					if (klineCtrl.getBS() == null
							|| klineCtrl.getBS().length == 0)
						sendLevel2BS(0);
				}
			}
		}

		else if (i == 5) {
			// Values 5 to 10 only switch the chart's drawing mode, because their data comes with
			// the normal K-line reply.
			klineCtrl.setMode(0);
		} else if (i == 6) {
			klineCtrl.setMode(1);
		} else if (i == 7) {
			klineCtrl.setMode(2);
		} else if (i == 8) {
			klineCtrl.setMode(3);
		} else if (i == 9) {
			klineCtrl.setMode(4);
		} else if (i == 10) {
			klineCtrl.setMode(5);
		} else if (i == 11) {
			// Values 11 to 13 also need day bars, so any other kind is cleared and reloaded as
			// kind 7 from start 0.
			klineCtrl.setMode(6);
			if (kind != 7) {
				klineCtrl.cleanData();
				klineCtrl.reset();
				klineCtrl.setIsMin(false);
				kind = 7;
				send(kind, 0, true);
			}
		} else if (i == 12) {
			klineCtrl.setMode(7);
			if (kind != 7) {
				klineCtrl.cleanData();
				klineCtrl.reset();
				klineCtrl.setIsMin(false);
				kind = 7;
				send(kind, 0, true);
			}
		} else if (i == 13) {
			klineCtrl.setMode(8);
			if (kind != 7) {
				klineCtrl.cleanData();
				klineCtrl.reset();
				klineCtrl.setIsMin(false);
				kind = 7;
				send(kind, 0, true);
			}
		}
	}

	public int getSubMenuId() {
		return 2;
	}

	public void setReadData(boolean f) {
		// Stores the flag on the chart; handleResponse clears it when parsing fails.
		this.klineCtrl.isReadData = f;
	}

	// ----下面是报价七档的接口------
	@Override
	public void onClickItemFiveLevel(WindowActivity windowActivity,
			String code, String price, int type) {

		// Without a trade login, the login screen is chosen by Globe.tradeLoginMode. Otherwise a
		// stand-alone securities state shows the bargain options, and any other state opens quick
		// buy/sell with biz_type 1 for type 0 and 0 for other types.
		if (!TradeHelper.hasLogined()) {
			// 如果没有登录，弹出登录界面
			if (Globe.tradeLoginMode.equals("0")) {
				changeTo(PadMobileLogin.class);// 手机号登录
			} else {
				changeTo(PadTradeLoginGuangfa.class);// 资金账户登陆
			}
		} else {
			// 或者直接弹出交易页面，这里是标准模式
			if (TradeHelper.getTradeStatue().equals(
					TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES)) {
				// 作为独立的应用显示
				showFinSecuritiesBargainOptions(code);
			} else {
				// 登录过，则弹出快速买卖页面
				Bundle bd = new Bundle();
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
	}

	@Override
	public void onTableListSort(int columnId) {

	}

	@Override
	public void onTableListTurnPage(int type) {

	}

	@Override
	public void updateTableListChange() {
		// Called when the table list reports a change; the add/delete icon is refreshed from the
		// saved list.
		updateMinuteLineTitleAddButtonAndTip();
	}

	private void showFinSecuritiesBargainOptions(String code) {
		// Builds an options view for the code and shows it right away.
		BargainOptionView mTradeBargainOptionView = new BargainOptionView(this,
				code);
		mTradeBargainOptionView.showOptions();
	}
	


	private class refreshClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Codes starting with "HK" reload through the full send; other codes use sendFlashOnce
			// plus the extra type 0 requests. The web view refreshes either way.
			if (!Globe.stockCode.startsWith("HK")) {
				sendFlashOnce();
				sendIndexInfo();
			} else {
				send(kind, position, true);
			}
			mInfoMinuteView.refresh();
		}
	}
	
	private class addOrDeleteClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Toggles membership in the saved list and then redraws the icon and tip from the new
			// state.
			if (Globe.existFreeStock(Globe.stockCode)
					) {
				delFromMineList();
			} else {
				addToMineList();
			}
			updateMinuteLineTitleAddButtonAndTip();
		}
	}
	
	private class zhibiaoClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// A new popup is built on each tap. Index i calls setDDE(i + 5), and the button then
			// shows the chosen label even if setDDE returns early.
			mMenuListPopupWindow = new MenuListPopupWindow(KlineScreen.this,
					ZHI_BIAO);
			mMenuListPopupWindow
					.setOnSelectItmeListener(new OnSelectItmeListener() {
						@Override
						public void select(int index) {
							if (index == 0) {
								setDDE(5);
							} else if (index == 1) {
								setDDE(6);
							} else if (index == 2) {
								setDDE(7);
							} else if (index == 3) {
								setDDE(8);
							} else if (index == 4) {
								setDDE(9);
							} else if (index == 5) {
								setDDE(10);
							} else if (index == 6) {
								setDDE(11);
							} else if (index == 7) {
								setDDE(12);
							} else if (index == 8) {
								setDDE(13);
							}
							mZhibiaoButton.setText(ZHI_BIAO[index]);
						}
					});
			mMenuListPopupWindow.showMenuListWindow(mZhibiaoButton);
		}
	}
	
	private class RightClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Each choice reloads only when it differs from the current exRightsType; the button
			// label changes either way.
			mMenuListPopupWindow = new MenuListPopupWindow(KlineScreen.this,
					RIGHT_NAME);
			mMenuListPopupWindow
					.setOnSelectItmeListener(new OnSelectItmeListener() {
						@Override
						public void select(int index) {
							switch (index) {
							case 0:
								if (exRightsType != 1) {
									position = 0;
									klineCtrl.cleanData();
									sendExrights(0);
								}
								break;
							case 1:
								if (exRightsType != 2) {
									position = 0;
									klineCtrl.cleanData();
									sendExrights(1);
								}
								break;
							case 2:
								if (exRightsType != 0) {
									position = 0;
									exRightsType = 0;
									klineCtrl.cleanData();
									send(kind, position, true);
								}
								break;
							}
							mRightButton.setText(RIGHT_NAME[index]);							
						}
					});
			mMenuListPopupWindow.showMenuListWindow(mRightButton);

		}
	}
	
	private class ZhouQiClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Each index calls setKlineTimer with the same index unless getKind() already equals
			// that period's kind. The label is updated afterwards.
			mMenuListPopupWindow = new MenuListPopupWindow(KlineScreen.this,
					ZHOU_QI);
			mMenuListPopupWindow
					.setOnSelectItmeListener(new OnSelectItmeListener() {
						@Override
						public void select(int index) {
							if (index == 0) {
								if (getKind() != 1)
									setKlineTimer(0);
							} else if (index == 1) {
								if (getKind() != 2)
									setKlineTimer(1);
							}
							if (index == 2) {
								if (getKind() != 3)
									setKlineTimer(2);
							} else if (index == 3) {
								if (getKind() != 4)
									setKlineTimer(3);
							} else if (index == 4) {
								if (getKind() != 5)
									setKlineTimer(4);
							} else if (index == 5) {
								if (getKind() != 7)
									setKlineTimer(5);
							} else if (index == 6) {
								if (getKind() != 8)
									setKlineTimer(6);
							} else if (index == 7) {
								if (getKind() != 9)
									setKlineTimer(7);
							}
							mZhouQiButton.setText(ZHOU_QI[index]);
						}
					});
			mMenuListPopupWindow.showMenuListWindow(mZhouQiButton);

		}
	}
	
	private class F10ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Builds a page address from the code and opens it with goNextUrl. On newer pads the
			// placeholder token is replaced by the upper-cased code. Otherwise types 7, 8 and 17
			// use a path built from the upper-cased code, and other types split the code into its
			// two-letter prefix and the rest.
			String mF10UrlMinute = null;
			String code = Globe.stockCode.toUpperCase();
			if (UtilDeviceInfo.isAtLeastPad30()) {
				mF10UrlMinute = "http://f10.example/market/ipadf10/stkcd/paramone/pf/3/".replace(
						"paramone", code);
				Functions
						.goNextUrl(KlineScreen.this, null, mF10UrlMinute, null);
			} else {
				if (type != 7
						&& type != 8
						&& type != 17) {
					mF10UrlMinute = "http://news.example/wap/html/1/"
							+ "stock"
							+ "/"
							+ Globe.stockCode.substring(0, 2)
							+ "/"
							+ Globe.stockCode.substring(2, Globe.stockCode
									.length()) + "/index.html";
				} else {

					mF10UrlMinute = "http://news.example/wap/html/1/" + "spsc"
							+ "/" + code + "/1.html";

				}
				Functions
						.goNextUrl(KlineScreen.this, null, mF10UrlMinute, null);
			}
		}
	}
	
	private class btnClickListenerMinuteUp implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Steps forward through the browse list with wrap-around.
			goToNextStock(1);
		}
	}

	private class btnClickListenerMinuteDown implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Steps backward through the browse list with wrap-around.
			goToNextStock(0);
		}
	}

	private class btnClickListenerBack implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

}
