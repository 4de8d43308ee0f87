/*
 * Runs the trading main screen: a collapsible tree menu on the left, a bar of switch buttons, and
 * a right-hand area showing one business layout at a time, held in mLayoutDecorator. Tree leaf
 * clicks and the switch buttons go to the load methods, which either retype the current layout
 * when it already has the needed class or build a new one and call changeLayout on it. Server
 * replies, touch events, dialog results, paging and table-row clicks are all passed to whichever
 * layout is current, so it must be set before any of these arrive. init must run first: it builds
 * the menu from an XML asset, creates the adapter and the default capital-and-stocks layout, then
 * starts the polling worker thread that destroy stops. treeViewNum links the switch buttons to
 * tree rows by index.
 */
package com.melnero.gpad.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.UtilDeviceInfo;
import com.melnero.gpad.adapter.TreeViewAdapter;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.StkPurchasableInfo;
import com.melnero.gpad.trade.wrapper.BargainLayout;
import com.melnero.gpad.trade.wrapper.BizBaseLayout;
import com.melnero.gpad.trade.wrapper.CapitalStocksLayout;
import com.melnero.gpad.trade.wrapper.CapitalTransferLayout;
import com.melnero.gpad.trade.wrapper.FundDetailLayout;
import com.melnero.gpad.trade.wrapper.FundEntrustLayout;
import com.melnero.gpad.trade.wrapper.FundNewAccount;
import com.melnero.gpad.trade.wrapper.FundRiskEvaluationLayoutNew;
import com.melnero.gpad.trade.wrapper.FundRiskInquiryLayoutNew;
import com.melnero.gpad.trade.wrapper.FundSplitMerge;
import com.melnero.gpad.trade.wrapper.HistoryRecordLayout;
import com.melnero.gpad.trade.wrapper.InnerFundTradeLayout;
import com.melnero.gpad.trade.wrapper.MoneyFundEntrustLayout;
import com.melnero.gpad.trade.wrapper.NewStockPurchase;
import com.melnero.gpad.trade.wrapper.NewStocksSubscribe;
import com.melnero.gpad.trade.wrapper.PasswordUpdateLayout;
import com.melnero.gpad.trade.wrapper.ThreeEntrustLayout;
import com.melnero.gpad.trade.wrapper.TransferLayout;
import com.melnero.gpad.trade.wrapper.TransferRecordLayout;
import com.melnero.gpad.trade.wrapper.TuiShiBanLayout;
import com.melnero.gpad.trade.wrapper.WarrantLayout;
import com.melnero.gpad.trade.wrapper.WebViewLayout;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.TreeElement;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 主菜单界面
 */
public class TradeMainMenuFrame extends TradeBaseActivity implements OnTableListControlListener {
	/**
	 * Log tag that printLog passes to MyLog.
	 */
	private static final String TAG="TradeMainMenuFrame";
	/**
	 * Menu titles. onTreeLeafNodeClicked compares a clicked node's title with these exact strings,
	 * so a menu entry only works if its text in the XML asset matches one of them, or one of the
	 * literal titles there, character for character.
	 */
	public static final String TRANSACTION_BUYING = "买入";
	public static final String TRANSACTION_SELLING = "卖出";
	public static final String TRANSACTION_CANCEL_ORDER = "撤单";
	public static final String TRANSACTION_CAPITAL_STOCKS = "资金股份";
	public static final String TRANSACTION_HISTORY_TRADE = "历史委托";
	public static final String TRANSACTION_HISTORY_DEAL = "历史成交";
	public static final String TRANSACTION_DAILY_TRADE = "当日委托";
	public static final String TRANSACTION_DAILY_DEAL = "当日成交";
	public static final String TRANSACTION_DAILY_TRADE_QUERY = "当日委托查询";
	public static final String TRANSACTION_HISTORY_TRADE_QUERY = "历史委托查询";
	public static final String TRANSACTION_CAPITAL_FLOW = "资金流水";
	public static final String TRANSACTION_DELIVERY_ORDER = "交割单";
	public static final String TRANSACTION_CHECK_BILL = "对账单";
	public static final String TRANSACTION_CAPITAL_TO_STOCKS = "银行转证券";
	public static final String TRANSACTION_STOCKS_TO_CAPITAL = "证券转银行";
	public static final String TRANSACTION_TRANSFER_INQUIRY = "转账查询";
	public static final String TRANSACTION_BALANCE_INQUIRY = "银行余额查询";
	public static final String TRANSACTION_BANK_ACCOUNT_DETAIL = "资金账号明细";
	public static final String TRANSACTION_DAILY_ALLOCATION = "当日调拨流水";
	public static final String TRANSACTION_HISTORY_ALLOCATION = "历史调拨流水";
	public static final String TRANSACTION_CAPITAL_ALLOCATION = "资金调拨";
	public static final String TRANSACTION_CAPITAL_MEGER = "资金归集";
	public static final String TRANSACTION_DAILY_ALLOCATION2 = "当日内转流水";
	public static final String TRANSACTION_HISTORY_ALLOCATION2 = "历史内转流水";
	public static final String TRANSACTION_CAPITAL_ALLOCATION2 = "资金内转";
	public static final String TRANSACTION_CHANGE_TRADE_ACCOUNT = "更换账号";
	public static final String TRANSACTION_CHANGE_TRADE_PWD = "修改交易密码";
	public static final String TRANSACTION_EXIT_TRADE = "退出委托";
	public static final String TRANSACTION_FUND_ACCOUNT = "基金账户";
	public static final String TRANSACTION_FUND_NEW_ACCOUNT = "基金开户";
	public static final String TRANSACTION_FUND_MENU = "开放基金"; // 开放基金
	public static final String TRANSACTION_FUND_INFO = "基金信息";
	public static final String TRANSACTION_INNER_FUND_ENTRUST_RG = "场内认购";
	public static final String TRANSACTION_FUND_ENTRUST_RG = "基金认购";
	public static final String TRANSACTION_FUND_ENTRUST_SG = "基金申购";
	public static final String TRANSACTION_INNER_FUND_ENTRUST_SG = "场内申购";
	public static final String TRANSACTION_FUND_ATONE = "基金赎回";
	public static final String TRANSACTION_INNER_FUND_ATONE = "场内赎回";
	public static final String TRANSACTION_FUND_DIVIDEND = "分红方式";
	public static final String TRANSACTION_FUND_TRANSFER = "基金转换";
	public static final String TRANSACTION_FUND_DETAIL = "份额明细";
	public static final String TRANSACTION_FUND_CANCEL_ORDER = "基金撤单";
	public static final String TRANSACTION_FUND_HISTORY_ENTRUSTMENT = "基金委托查询";
	public static final String TRANSACTION_FUND_HISTORY_ENTRUSTMENT1 = "基金历史委托";
	public static final String TRANSACTION_FUND_HISTORY_TRANSACTION = "基金历史成交";
	public static final String TRANSACTION_FUND_RISK_EVALUATION = "风险测评";
	public static final String TRANSACTION_FUND_RISK_INQUIRY = "风险信息查询";
	public static final String TRANSACTION_FUND_MERGE = "基金合并";
	public static final String TRANSACTION_FUND_SPLIT = "基金拆分";
	public static final String TRANSACTION_TRADE_PROTECTOR = "超时保护";
	public static final String TRANSACTION_WARRANT_TRADE = "权证行权";

	/**
	 * Goes to the same allotment-number query as the literal title "配号查询".
	 */
	public static final String TRANSACTION_NEW_STOCKS_INQUIRY = "新股配号";
	public static final String TRANSACTION_THREE_ENTRUST_MENU = "股份报价转让";
	public static final String TRANSACTION_THREE_INTENT_BUYING = "意向买入";
	public static final String TRANSACTION_THREE_INTENT_SELLING = "意向卖出";
	public static final String TRANSACTION_THREE_FIXED_PRICE_BUYING = "定价买入";
	public static final String TRANSACTION_THREE_FIXED_PRICE_SELLING = "定价卖出";
	public static final String TRANSACTION_THREE_DEAL_BUYING = "成交确认买入";
	public static final String TRANSACTION_THREE_DEAL_SELLING = "成交确认卖出";
	public static final String TRANSACTION_THREE_INTENT_RECORD = "意向行情查询";
	/**
	 * The buy and redeem titles open MoneyFundEntrustLayout with types 0 and 1; the cancel title
	 * opens inquiry type 404 through showTitleAndId.
	 */
	public static final String TRANSACTION_MONEY_FUND_TO_BUY="货币基金申购";
	public static final String TRANSACTION_MONEY_FUND_TO_REDEEM="货币基金赎回";
	public static final String TRANSACTION_MONEY_FUND_TO_CANCAL="货币基金撤单";
	//顶部切换按钮：资金股份、买入、卖出、撤单、刷新
	private Button mBtnOfCapitalStock;
	/**
	 * Buy, sell and cancel are highlighted as a group with the capital button; refresh never
	 * changes its background and only asks the current layout to reload.
	 */
	private Button mBtnToBuy;
	private Button mBtnToSell;
	private Button mBtnToCancelOrder;
	private Button mBtnToRefresh;
	//交易功能菜单树
	protected ListView mListTreeMenu;
	//菜单树的布局容器
	protected RelativeLayout mTreeMenuContainer;
	//切换菜单树显示状态按钮
	protected ImageButton mTreeMenuSwitchButton;


	//tree menu item 列表
	protected ArrayList<TreeElement> mTreeMenuCount = new ArrayList<TreeElement>();
	/**
	 * Holds every parsed node of level 1 or deeper, whether shown or not. mTreeMenuCount holds
	 * only the rows shown now and is the list the adapter draws; expanding a parent copies its
	 * children from here into that list.
	 */
	protected ArrayList<TreeElement> mTreeMenuContents = new ArrayList<TreeElement>();
	//菜单树适配器
	protected TreeViewAdapter mTreeViewAdapter;
	//表格层
	protected FrameLayout mTalbeFrameLayout;
	//表格容器
	protected RelativeLayout mainContainer;
	//委托信息查询列表的层
	protected LinearLayout rightViewContainer;
	/**
	 * Inflated by initCommonSwitchBtns and returned by getTopSwtichTableLayout; it contains the
	 * five switch buttons.
	 */
	protected TableLayout mTopTableLayout;
	//装饰类
	protected BizBaseLayout mLayoutDecorator;

	//记录所属树的选项
	private int treeViewNum = 4;

	//记录用户点击左侧数据侧边栏的上一次时间
	private long firstClick = 0;
	//记录用户点击左侧数据侧边栏的此次时间
	private long secondClick = 0;

	/**
	 * Returns null until init has called initCommonSwitchBtns.
	 */
	public TableLayout getTopSwtichTableLayout(){
		return mTopTableLayout;
	}

	@Override
	public void init() {
		super.init();
		// On devices that pass isAtLeastPad30 the system chooses the orientation; all others are
		// fixed to landscape. Heights computed later in init come from Globe.fullScreenHeight.
		if(UtilDeviceInfo.isAtLeastPad30()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		enableTouchToFinish(false);
		//更新最后登录用户
		DataBaseAdapter db = DataBaseAdapter.getInstance(this);
		// Records the current trader as the most recently used one in the local database.
		db.updateLatestUsedTraderStatue(Storage.getCurrentTrader());
		// When there is no account table yet, builds a 1 x 3 String table, since Array.newInstance
		// with dimensions {1, 3} gives String[1][3]. Its one row holds two empty cells and a
		// caption, and entrustIndex is reset to 0, so later reads of row 0 find data.
		if (Storage.MOBILE_ACCOUNT == null) {
			Globe.entrustIndex = 0;
			int[] is = new int[] { 1, 3 };
			Storage.MOBILE_ACCOUNT = (String[][]) Array.newInstance(String.class, is);
			Storage.MOBILE_ACCOUNT[0] = new String[] { "", "", "委托交易" };
		}
		// Set before the frame is built because FrameNormalPad is constructed with it.
		screenId = 3050;
		frameView = new FrameNormalPad(this, screenId);
		// The left title button closes this screen directly, with no confirmation.
		frameView.setTitleLeftButtonInTurnClickListener(0, new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		//点击右侧搜索按钮后弹出搜索框
		frameView.setTitleRightButtonInUnTurnClickListener(0, new OnClickListener() {
			public void onClick(View v) {
				symbolSearchPopupWindow.showSearchWindow();
			}
		});
		// The tree-and-table layout is inflated and placed in the frame's third main part.
		mTalbeFrameLayout = frameView.getMainPartThree();
		mainContainer = (RelativeLayout)UiDisplayUtil.getLayoutView(R.layout.table_pad_layout, this);
		// Content height is the full screen height minus the main menu bar bitmap, the title bar
		// and the flash view; for example 800 - 60 - 50 - 30 = 660. updateTableCtrl and
		// onConfigurationChanged repeat this expression, so a change here must be made there too.
		mainContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()));

		rightViewContainer = (LinearLayout)mainContainer.findViewById(R.id.table_pad_list_layout);
		rightViewContainer.setOrientation(LinearLayout.VERTICAL);

		mTreeMenuContainer = (RelativeLayout)mainContainer.findViewById(R.id.table_pad_tree_layout_out);

		mListTreeMenu = (ListView)mainContainer.findViewById(R.id.table_pad_tree_menu);
		// The tree list is shorter than the content area by tree_menu_padding at the top and the
		// bottom; with 660 and a padding of 10 it gets 660 - 2 * 10 = 640.
		mListTreeMenu.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()-Util.getDimenInt(this, R.dimen.tree_menu_padding)*2));

		// The menu lists must be filled before the adapter is built, because the adapter receives
		// mTreeMenuCount itself and later changes reach the screen only through
		// notifyDataSetChanged.
		initTreeMenuContent();
		mTreeViewAdapter = new TreeViewAdapter(this, R.layout.tree_menu_layout,mTreeMenuCount);
		mListTreeMenu.setAdapter(mTreeViewAdapter);
		mListTreeMenu.setOnItemClickListener(new MenuItemClickListener());
		// The tree starts visible, so updateTreeMenuSwitchButton below picks the collapse icon.
		mTreeMenuContainer.setVisibility(View.VISIBLE);
		mTalbeFrameLayout.addView(mainContainer);

		mTreeMenuSwitchButton = (ImageButton)mainContainer.findViewById(R.id.table_pad_treemenu_switch);
		mTreeMenuSwitchButton.setOnClickListener(new TreeSwitchButtonClickListener());
		// Must run before displayDefalutBizLayout: loadCapitalStocksInfo calls
		// highlightCapitalStockOption, which uses these buttons as well as the adapter built
		// above.
		initCommonSwitchBtns();
		updateTreeMenuSwitchButton();
		displayDefalutBizLayout();
		//启动轮询执行子线程
		startSingleWorkThread();

        //记录时间初始值
        firstClick = System.currentTimeMillis();
	}
	/**
	 * Content shown on entry; it is protected, so a subclass can open a different first layout.
	 */
	protected void displayDefalutBizLayout() {
		loadCapitalStocksInfo();
	}
	/*释放线程*/
	@Override
	public void destroy() {
		// Stops the worker thread started at the end of init.
		closeSingleThread();
	}

	/**
	 * Each button gets its own listener instance, but the listener finds the pressed button by
	 * reference comparison, so behaviour depends only on the view.
	 */
	private void initCommonSwitchBtns(){
		mTopTableLayout = (TableLayout)getLayoutInflater().inflate(R.layout.trade_top_mainmenu, null);
		mBtnOfCapitalStock = (Button)mTopTableLayout.findViewById(R.id.btn_capital);
		mBtnToBuy  = (Button)mTopTableLayout.findViewById(R.id.btn_buy);
		mBtnToSell = (Button)mTopTableLayout.findViewById(R.id.btn_sell);
		mBtnToCancelOrder = (Button)mTopTableLayout.findViewById(R.id.btn_cancel);
		mBtnToRefresh = (Button)mTopTableLayout.findViewById(R.id.btn_update);;
		mBtnOfCapitalStock.setOnClickListener(new BtnSwitchListener());
		mBtnToSell.setOnClickListener(new BtnSwitchListener());
		mBtnToBuy.setOnClickListener(new BtnSwitchListener());
		mBtnToRefresh.setOnClickListener(new BtnSwitchListener());
		mBtnToCancelOrder.setOnClickListener(new BtnSwitchListener());
	}


	/**
	 * Stores the minute-chart rectangles in Globe. The normal chart widths are a percentage of
	 * Globe.arg0 taken from dimension resources: with arg0 1280 and a land width of 60 the result
	 * is 1280 * 60 / 100 = 768. Multiplying before dividing keeps the integer result exact.
	 */
	@Override
	public void RectangleInit() {
		int landWidth = Util.getDimenInt(this, R.dimen.minuteScreenLandFenShiXianWidth);
		int landHeight = (int) getResources().getDimension(R.dimen.minuteScreenLandFenShiXianHeight);
		int portWidth = Util.getDimenInt(this, R.dimen.minuteScreenPortFenShiXianWidth);
		int portHeight = Util.getDimenInt(this, R.dimen.minuteScreenPortFenShiXianHeight);

		int levalFiveHeight = Util.getDimenInt(this, R.dimen.minuteScreenFiveLevelHeight);
		int levalFiveWidth = Util.getDimenInt(this, R.dimen.minuteScreenFiveLevelWidth);

		int buySellDetailLand = Util.getDimenInt(this, R.dimen.minuteScreenBuySellDetailLandHeight);
		int buySellDetailPort = Util.getDimenInt(this, R.dimen.minuteScreenBuySellDetailPortHeight);

		Globe.recMinuteLand = new Rectangle(0, 0, Globe.arg0 * landWidth / 100,	landHeight);
		// The big variants span the full screen width and keep the same heights as the normal
		// ones.
		Globe.recMinuteBigLand = new Rectangle(0, 0, Globe.fullScreenWidth, landHeight);
		Globe.recMinutePort = new Rectangle(0, 0, Globe.arg0 * portWidth / 100,	portHeight);
		Globe.recMinuteBigPort = new Rectangle(0, 0, Globe.fullScreenWidth, portHeight);
		// The five-level, pankou and buy/sell-detail boxes share levalFiveWidth and differ only in
		// height.
		Globe.recMinuteWordsFiveLevel = new Rectangle(0, 0, levalFiveWidth, levalFiveHeight);
		Globe.recMinuteWordsPankou = new Rectangle(0, 0, levalFiveWidth, Util.getDimenInt(this, R.dimen.minuteScreenPankouHeight));
		Globe.recMinuteWordsBuySellDetailLand = new Rectangle(0, 0, levalFiveWidth, buySellDetailLand);
		Globe.recMinuteWordsBuySellDetailPort = new Rectangle(0, 0, levalFiveWidth, buySellDetailPort);
	}

	@Override
	public void BitmapInit() {
		// The left arrow is scaled by scale_h2 on both axes; the right arrow is that bitmap turned
		// 180 degrees, so the two always have the same size.
		Globe.img_leftArrow = Util.createBitmap(getResources(),R.drawable.larrow, Globe.scale_h2, Globe.scale_h2);
		Globe.img_rightArrow = BaseGraphicsFunction.Bitmap_Trancelate(Globe.img_leftArrow, 180);
	}
	/**
	 * Each tab sets treeViewNum to the tree row that stands for it (4 capital, 0 buy, 1 sell, 2
	 * cancel), and highlightTreeView then selects that row. These numbers assume the visible rows
	 * keep this order. Refresh leaves treeViewNum alone, so the previous row is selected again.
	 */
	class BtnSwitchListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(v==mBtnOfCapitalStock){
				highlightCapitalStockOption();
				// highlightCapitalStockOption selects the row for the old treeViewNum; the
				// highlightTreeView call at the end selects row 4 once it has been set.
				loadCapitalStocksInfo();
				treeViewNum = 4;
			} else if(v==mBtnToBuy){
				highlightBuyingOption();
				mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_normal);
				// A null stock code opens the buy form with no stock filled in.
				loadTranBargainLayout(0,null);
				treeViewNum = 0;
			}else if(v==mBtnToSell){
				highlightSellingOption();
				loadTranBargainLayout(1,null);
				treeViewNum = 1;
			}else if(v==mBtnToCancelOrder){
				highlightCancelOrderOption();
				loadCancelOrderRecord();
				treeViewNum = 2;
			} else if(v==mBtnToRefresh){
				// Asks the current layout to reload its data; init has always set one before any
				// button can be pressed.
				mLayoutDecorator.onManualRefresh();
			}
			highlightTreeView();
		}

		/**
		 * Requires mTreeMenuCount to hold at least treeViewNum + 1 visible rows, since get throws
		 * IndexOutOfBoundsException otherwise. notifyDataSetInvalidated makes the list redraw with
		 * the new selection.
		 */
		private void highlightTreeView() {
			mTreeViewAdapter.setSelectedText(mTreeMenuCount.get(treeViewNum).getTitle());
			mTreeViewAdapter.setSelectedPosition(treeViewNum);
			mTreeViewAdapter.notifyDataSetInvalidated();
		}
	}

	//显示并高亮资金股份信息按钮
	public void highlightCapitalStockOption(){
		// Unlike the buy, sell and cancel highlighters, this one also moves the tree selection, to
		// the row at treeViewNum.
		mBtnOfCapitalStock.setBackgroundResource(R.drawable.button_middle_pressed);
		mBtnToBuy.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToSell.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_normal);

		mTreeViewAdapter.setSelectedText(mTreeMenuCount.get(treeViewNum).getTitle());
		mTreeViewAdapter.setSelectedPosition(treeViewNum);
		mTreeViewAdapter.notifyDataSetInvalidated();
	}
	//显示并高亮卖出按钮
	public void highlightSellingOption(){
		mBtnOfCapitalStock.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToBuy.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToSell.setBackgroundResource(R.drawable.button_middle_pressed);
		mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_normal);
	}
	//显示并高亮买入按钮
	public void highlightBuyingOption(){
		mBtnOfCapitalStock.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToBuy.setBackgroundResource(R.drawable.button_middle_pressed);
		mBtnToSell.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_normal);
	}
	//显示并高亮撤单按钮
	private void highlightCancelOrderOption(){
		mBtnOfCapitalStock.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToBuy.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToSell.setBackgroundResource(R.drawable.button_middle_normal);
		mBtnToCancelOrder.setBackgroundResource(R.drawable.button_middle_pressed);
	}

//	切换菜单树面板按钮点击事件接口实现类
	class TreeSwitchButtonClickListener implements OnClickListener{
		/**
		 * Visibility is toggled first so that updateTreeMenuSwitchButton reads the new state when
		 * it picks the icon.
		 */
		public void onClick(View v) {
			updateTableCtrl(true);
			updateTreeMenuSwitchButton();
		}
	}

	//切换菜单按钮更新显示状态
	private void updateTreeMenuSwitchButton(){
		// GONE shows the expand icon and VISIBLE the collapse icon; INVISIBLE leaves the icon
		// unchanged.
		if(mTreeMenuSwitchButton != null){
			if(mTreeMenuContainer.getVisibility()==View.GONE){
				mTreeMenuSwitchButton.setBackgroundResource(R.drawable.tree_out_btn);
			} else if(mTreeMenuContainer.getVisibility() == View.VISIBLE){
				mTreeMenuSwitchButton.setBackgroundResource(R.drawable.tree_in_btn);
			}
		}
	}
	/**
	 * 更新表格显示结构布局
	 * @param isChangeVisible ：是否改变TableList的布局
	 */
	public void updateTableCtrl(boolean isChangeVisible){
		// With isChangeVisible true the tree is toggled and the layout resized for the new state;
		// with false only the resize is done, for the current state. The width is the screen width
		// less tree_menu_width while the tree is visible, otherwise the full width: at 1280 and
		// 240 that gives 1040 or 1280.
		if(isChangeVisible){
			if(mTreeMenuContainer.getVisibility()==View.GONE){
				mTreeMenuContainer.setVisibility(View.VISIBLE);
				mLayoutDecorator.updateView(new Rectangle(0, 0, Globe.fullScreenWidth-Util.getDimenInt(this, R.dimen.tree_menu_width), Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()),isChangeVisible);

			}else if(mTreeMenuContainer.getVisibility()==View.VISIBLE){
				mTreeMenuContainer.setVisibility(View.GONE);
				mLayoutDecorator.updateView(new Rectangle(0, 0, Globe.fullScreenWidth, Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()),isChangeVisible);
			}
		}else{
			if(mTreeMenuContainer.getVisibility()==View.VISIBLE){
				mLayoutDecorator.updateView(new Rectangle(0, 0, Globe.fullScreenWidth-Util.getDimenInt(this, R.dimen.tree_menu_width), Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()),isChangeVisible);

			}else if(mTreeMenuContainer.getVisibility()==View.GONE){
				mLayoutDecorator.updateView(new Rectangle(0, 0, Globe.fullScreenWidth, Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()),isChangeVisible);
			}
		}
	}

	/**
	 * Re-sizes everything for the new configuration: the current layout keeps the tree state,
	 * mainContainer's existing params are changed in place or new ones are set if there are none,
	 * and the tree list gets new params with the same height rule as init.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateTableCtrl(false);
		if(mainContainer!=null){
			LayoutParams lp = mainContainer.getLayoutParams();
			if(lp==null){
				mainContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()));
			}else{
				lp.width = LayoutParams.FILL_PARENT;
				lp.height = Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight();
			}

		}
		mListTreeMenu.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Globe.fullScreenHeight-Globe.MainMenu_Bg_New.getHeight()-frameView.getTitleHeight()-frameView.getFlashViewHeight()-Util.getDimenInt(this, R.dimen.tree_menu_padding)*2));
	}

	/* 打开Dialog 前的准备工作 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Android calls onCreateDialog once per id and this method on every show, so the reused
		// date picker is moved to the current record layout's target date each time. Other layouts
		// leave the dialog as it was.
		switch (id) {
			case 9:
				if(mLayoutDecorator instanceof HistoryRecordLayout){
					HistoryRecordLayout recordDec = (HistoryRecordLayout)mLayoutDecorator;
					((DatePickerDialog) dialog).updateDate(recordDec.getTargetYear(), recordDec.getTargetMonth(), recordDec.getTargetDay());
				} else if(mLayoutDecorator instanceof TransferRecordLayout){
					TransferRecordLayout recordDec = (TransferRecordLayout)mLayoutDecorator;
					((DatePickerDialog) dialog).updateDate(recordDec.getTargetYear(), recordDec.getTargetMonth(), recordDec.getTargetDay());
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Returns null for every id other than 9, and for id 9 when the current layout is neither
		// a HistoryRecordLayout nor a TransferRecordLayout. The picker uses that layout's date
		// listener, so a chosen date goes straight back to it.
		DatePickerDialog dialog = null;
		switch (id) {
			// 日期选择插件
			case 9:
				if(mLayoutDecorator instanceof HistoryRecordLayout){
					HistoryRecordLayout recordDec = (HistoryRecordLayout)mLayoutDecorator;
					dialog = new DatePickerDialog(this, recordDec.getDateSetListener(), recordDec.getTargetYear(),recordDec.getTargetMonth(), recordDec.getTargetDay());
					break;
				} else if(mLayoutDecorator instanceof TransferRecordLayout){
					TransferRecordLayout recordLayout= (TransferRecordLayout)mLayoutDecorator;
					dialog = new DatePickerDialog(this, recordLayout.getDateSetListener(), recordLayout.getTargetYear(),recordLayout.getTargetMonth(), recordLayout.getTargetDay());
					break;
				}
		}
		return dialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mLayoutDecorator.updateView(event);
		return true;
	}


	@Override
	protected void onConfirmDialogOk() {
		// The OK and cancel of a confirm dialog are passed to the current layout, which must be
		// the one that asked for confirmation.
		mLayoutDecorator.onExecuteTransaction();
	}

	@Override
	protected void onDialogCancel() {
		mLayoutDecorator.onCancelTransaction();
	}

	@Override
	protected void processMessage(Message msg) {
		// what 113 is an error report handled by handleException from its arg1. The listed reply
		// codes go to the current layout's handleTransaction, and any other code goes to the base
		// class.
		switch (msg.what) {
		case 113:
			handleException(msg);
			break;
		// 交易应答交由当前布局处理
		case 11102:
		case 11103:
		case 11105:
		case 11107:
		case 11109:
		case 11110:
		case 11117:
		case 11122:
		case 11123:
		case 11127:
		case 11131:
		case 11137:
		case 11147:
		case 11901:
		case 11905:
		case 11907:
		case 11917:
		case 11919:
		case 12019:
		case 12053:
		case 12065:
		case 12073:
		case 12075:
		case 12079:
		case 12125:
		case 12151:
		case 12183:
		case 12185:
		case 12333:
		case 12335:
		case 12343:
		case 12345:
		case 12347:
		case 12349:
		case 12509:
		case 13071:
		case 100001:
		case 1111100:
        	mLayoutDecorator.handleTransaction(msg);
			break;

		// These three codes get the same handling as the group above.
		case 11115:
		case 11903:
		case 12187:
			mLayoutDecorator.handleTransaction(msg);
			break;
		default:
			super.processMessage(msg);
			break;
		}
	}

	// 异常处理
	private void handleException(Message msg) {
		// arg1 picks which timeout text is shown: the general request, transfer, fund or
		// communication message. Each OK listener does nothing, so the dialog only closes; any
		// other arg1 shows nothing.
		switch (msg.arg1) {
		case 11116:
		case 12020:
		case 12072:
			Util.createAlertDialog(this, getString(R.string.system_information),getString(R.string.request_timeout),getString(R.string.confirm),null,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					},
					null).show();
			break;
		case 11122:
			Util.createAlertDialog(this, getString(R.string.system_information),getString(R.string.request_transfer_timeout),getString(R.string.confirm),null,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					},
					null).show();
			break;
		case 11900:
		case 11904:
		case 12018:
			Util.createAlertDialog(this, getString(R.string.system_information),getString(R.string.request_fund_timeout),getString(R.string.confirm),null,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			},null).show();
			break;

		case 21000:		//请求超时给用户提示
			Util.createAlertDialog(this, getString(R.string.system_information),getString(R.string.request_comm_timeout),getString(R.string.confirm),null,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			},null).show();
			break;
		default:
			break;
		}
	}


	/**
	 * Most inquiry loaders set the title and then call showTradeInquiryLayout with the business
	 * type that HistoryRecordLayout should query.
	 */
	public void loadHistoryRecordInquiry(){
		setMiddleTitle(getString(R.string.history_entrustment));
		showTradeInquiryLayout(259);
	}

	public void loadHistoryTransaction(){
		setMiddleTitle(getString(R.string.history_deal));
		showTradeInquiryLayout(260);
	}
	//当日委托
	public void loadCurrentEntrustment(){
		setMiddleTitle(getString(R.string.daily_entrustment));
		showTradeInquiryLayout(257);
	}
	//申购宝 申购记录
	public void loadNewStocksPurchasableRecord(){
		// Uses the daily-entrustment title but a different business type, 337.
		setMiddleTitle(getString(R.string.daily_entrustment));
		showTradeInquiryLayout(337);
	}
	//当日成交
	public void loadCurrentTransaction(){
		setMiddleTitle(getString(R.string.daily_deal));
		showTradeInquiryLayout(258);
	}

	//资金流水
	public void loadCapitalFlowRecord(){
		setMiddleTitle(getString(R.string.capital_flow));
		showTradeInquiryLayout(262);
	}

	//交割单
	public void loadDeliveryOrder(){
		setMiddleTitle(getString(R.string.delivery_order));
		showTradeInquiryLayout(328);
	}

	//对账单
	public void loadCheckBill(){
		setMiddleTitle(getString(R.string.check_bill));
		showTradeInquiryLayout(329);
	}
	//新股配号查询
	public void loadNewStocksInfo(){
		// Literal titles, not string resources.
		setMiddleTitle("配号查询");
		showTradeInquiryLayout(261);
	}

	//中签查询
	public void loadWinningStocksInfo(){
		setMiddleTitle("中签查询");
		showTradeInquiryLayout(352);
	}

	/**
	 * <p>装载权证行权布局
	 * void
	 */
	private void loadWarrantInfo(){
		// Always builds a new WarrantLayout, so its state is reset even when one is already
		// showing.
		setMiddleTitle("权证行权");
		mLayoutDecorator = new WarrantLayout(rightViewContainer,this);
		mLayoutDecorator.changeLayout();
	}

	//撤单查询
	public void loadCancelOrderRecord(){
		// Sets treeViewNum and highlights the cancel button itself, so opening this from the tree
		// also updates the button bar.
		treeViewNum = 2;
		setMiddleTitle(getString(R.string.cancel_orders));
		highlightCancelOrderOption();
		showTradeInquiryLayout(2);
	}

	/**
	 * Daily and history transfer records are types 276 and 277 of the same inquiry layout.
	 */
	public void loadDailyCapitalTransfer(){
		setMiddleTitle(getString(R.string.daily_capital_transfer));
		showTradeInquiryLayout(276);
	}

	public void loadHistoryCapitalTransfer(){
		setMiddleTitle(getString(R.string.history_capital_transfer));
		showTradeInquiryLayout(277);
	}

	/**
	 * <p>更换用户帐号登录
	 * void
	 */
	protected void switchUserTradeAccount(){
		// On confirm the heartbeat flag is cleared first, then the trade service is stopped,
		// TradeHelper cleared and the trade socket closed, and only then is the login screen
		// opened and this one finished. The cancel listener does nothing.
		Util.createAlertDialog(this, "提示消息", getString(R.string.switch_account_confirm), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TradeHelper.canHeart = false;
				((PadApplication)getApplication()).stopTradeService();
				TradeHelper.clear();
				BaseThread.getInstance().getNetWork().cleanuUpTradeSocket();
				changeTo(PadMobileLogin.class);
				finish();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * <p>显示查询及历史委托布局
	 * void
	 */
	protected void showTradeInquiryLayout(int bizType){
		// Reuse rule shared by most loaders: if the current layout already has the needed class
		// only its type changes and the instance stays; otherwise a new one is built and
		// changeLayout shows it. For example, daily entrustments (257) then history (259) reuse
		// one instance, but opening capital stocks in between forces a new one.
		if(mLayoutDecorator instanceof HistoryRecordLayout){
			((HistoryRecordLayout)mLayoutDecorator).changeTransactionType(bizType);
		} else {
			mLayoutDecorator = new HistoryRecordLayout(rightViewContainer,this,bizType);
			mLayoutDecorator.changeLayout();
		}
	}
	/**
	 * <p>装载基金信息菜单布局
	 * void
	 */
	private void loadFundInfo(){
		// Same reuse rule as showTradeInquiryLayout, written out here with type 278.
		setMiddleTitle("基金信息");
		if(mLayoutDecorator instanceof HistoryRecordLayout){
			((HistoryRecordLayout)mLayoutDecorator).changeTransactionType(278);
		} else {
			mLayoutDecorator = new HistoryRecordLayout(rightViewContainer,this,278);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>基金认购，申购
	 * void
	 */
	public void  loadFundEntrust(int fundEntrustType,String fundCode){
		// Afterwards displayDefaultFund always runs with fundCode, which is null when opened from
		// the menu. The cast holds because both branches leave a FundEntrustLayout in place.
		setMiddleTitle("委托交易-开放基金");
		if(mLayoutDecorator instanceof FundEntrustLayout){
			((FundEntrustLayout)mLayoutDecorator).changeTransactionType(fundEntrustType);
		} else {
			mLayoutDecorator = new FundEntrustLayout(rightViewContainer,this,fundEntrustType);
			mLayoutDecorator.changeLayout();
		}
		((FundEntrustLayout)mLayoutDecorator).displayDefaultFund(fundCode);
	}

	/**
	 * <p>基金赎回
	 * void
	 */
	public void loadFundAtone(int fundTradeType,String fundCode){
		// Always uses type 281, which matches the value the menu passes in.
		setMiddleTitle("委托交易-开放基金");
		if(mLayoutDecorator instanceof FundDetailLayout){
			((FundDetailLayout)mLayoutDecorator).changeTransactionType(281);
		} else {
			mLayoutDecorator = new FundDetailLayout(rightViewContainer,this,281);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>基金分红
	 * void
	 */
	public void loadFundDividend(){
		// Dividend (282), conversion (283) and share detail (285) all reuse one FundDetailLayout
		// and only switch its type.
		setMiddleTitle("委托交易-开放基金");
		if(mLayoutDecorator instanceof FundDetailLayout){
			((FundDetailLayout)mLayoutDecorator).changeTransactionType(282);
		} else {
			mLayoutDecorator = new FundDetailLayout(rightViewContainer,this,282);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>基金转换
	 * void
	 */
	public void loadFundTransfer(){
		setMiddleTitle("委托交易-开放基金");
		if(mLayoutDecorator instanceof FundDetailLayout){
			((FundDetailLayout)mLayoutDecorator).changeTransactionType(283);
		} else {
			mLayoutDecorator = new FundDetailLayout(rightViewContainer,this,283);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>场内基金认购、申购、赎回
	 * void
	 */
	public void loadInnerFund(int tradeType){
		// The menu opens this with 284 for redemption, 293 for subscription and 294 for purchase.
		setMiddleTitle("委托交易-场内基金");
		if(mLayoutDecorator instanceof InnerFundTradeLayout){
			((InnerFundTradeLayout)mLayoutDecorator).changeTransactionType(tradeType);
		} else {
			mLayoutDecorator = new InnerFundTradeLayout(rightViewContainer,this,tradeType);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>基金份额明细
	 * void
	 */
	public void loadFundDetail(){
		setMiddleTitle("开放基金-份额明细");
		if(mLayoutDecorator instanceof FundDetailLayout){
			((FundDetailLayout)mLayoutDecorator).changeTransactionType(285);
		} else {
			mLayoutDecorator = new FundDetailLayout(rightViewContainer,this,285);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>基金撤单
	 * void
	 */
	public void loadFundCancelOrder(){
		// The fund inquiries reuse HistoryRecordLayout with types 290, 286, 287 and 289.
		setMiddleTitle("委托交易-基金撤单");
		showTradeInquiryLayout(290);
	}

	/**
	 * <p>基金委托查询
	 * void
	 */
	public void loadFundHistoryEntrustment(){
		setMiddleTitle("委托交易-基金委托查询");
		showTradeInquiryLayout(286);
	}

	/**
	 * <p>基金成交查询
	 * void
	 */
	public void loadFundHistoryTransaction(){
		setMiddleTitle("委托交易-基金历史成交");
		showTradeInquiryLayout(287);
	}

	/**
	 * <p>基金账户
	 * void
	 */
	public void loadFundAccountInfo(){
		setMiddleTitle("委托交易-基金账户");
		showTradeInquiryLayout(289);
	}

	/**
	 * <p>基金开户
	 * void
	 */
	public void loadFundNewAccount(){
		// New-account and risk-evaluation layouts are always built fresh, so any input in them is
		// lost when they are opened again.
		setMiddleTitle("委托交易-基金开户");
		mLayoutDecorator = new FundNewAccount(rightViewContainer,this);
		mLayoutDecorator.changeLayout();
	}

	/**
	 * <p>风险测评
	 * void
	 */
	public void loadFundRiskEvaluation(){
		setMiddleTitle("开放基金-风险测评");
		mLayoutDecorator = new FundRiskEvaluationLayoutNew(rightViewContainer,this);
		mLayoutDecorator.changeLayout();
	}

	/**
	 * <p>风险信息查询
	 * void
	 */
	public void loadFundRiskInquiry(){
		setMiddleTitle("开放基金-风险信息查询");
		// A click while this layout is already showing keeps the existing instance as it is, since
		// it has no type to switch.
		if(!(mLayoutDecorator instanceof FundRiskInquiryLayoutNew)){
			mLayoutDecorator = new FundRiskInquiryLayoutNew(rightViewContainer,this);
			mLayoutDecorator.changeLayout();
		}

	}

	/**
	 * <p>基金拆分，合并
	 * void
	 */
	private void loadFundSplitOrMerge(int bizType){
		// The menu uses 321 for merge and 322 for split.
		setMiddleTitle("委托交易-开放基金");
		if(mLayoutDecorator instanceof FundSplitMerge){
			((FundSplitMerge)mLayoutDecorator).changeTransactionType(bizType);
		} else {
			mLayoutDecorator = new FundSplitMerge(rightViewContainer,this,bizType);
			mLayoutDecorator.changeLayout();
		}
	}
	/**
	 * <p>装载股份报价转让布局入口
	 * void
	 */
	public void loadThreeTrade(int targetId,String str){
		// The title is the fixed prefix plus str; for str "意向买入" it reads "股份报价转让-意向买入". The menu
		// uses targetId 295 to 301.
		setMiddleTitle("股份报价转让-"+str);
		if(mLayoutDecorator instanceof ThreeEntrustLayout){
			((ThreeEntrustLayout) mLayoutDecorator).changeTransactionType(targetId);
		}else{
			mLayoutDecorator = new ThreeEntrustLayout(rightViewContainer,this,targetId);
			mLayoutDecorator.changeLayout();
		}
	}
	//申购宝
	/**
	 * <p>申购宝-申购新股-可申购新股查询
	 * void
	 */
	public void loadNewStocksPurchasableInfo(){
		// Shows the list of stocks open for purchase as inquiry type 336.
		setMiddleTitle("申购宝-申购新股");
		showTradeInquiryLayout(336);
	}
	/**
	 * <p>申购宝-申购新股-申购
	 * void
	 */
	public void loadToPurchaseNewStock(StkPurchasableInfo stkInfo){
		// Always builds a new purchase form for the given stock, replacing whatever layout is
		// showing.
		setMiddleTitle("申购宝");
		mLayoutDecorator = new NewStockPurchase(rightViewContainer,this,stkInfo);
		mLayoutDecorator.changeLayout();
	}
	/**
	 * <p>新股资讯 待发新股
	 * void
	 */
	public void loadNewStockWebInfo(String url){
		setMiddleTitle("申购宝");
		// When a web layout is already showing only its URL changes, so moving between the two
		// news pages keeps one instance.
		if(mLayoutDecorator instanceof WebViewLayout){
			((WebViewLayout)mLayoutDecorator).updateUrl(url);
		} else {
			mLayoutDecorator = new WebViewLayout(rightViewContainer,this,url);
			mLayoutDecorator.changeLayout();
		}

	}

	/**
	 * <p>装载交易界面布局
	 * void
	 */
	public void loadTranBargainLayout(int bizType,String defaultStockCode){
		// bizType 0 means buy; any other value gets the sell title and highlight. treeViewNum is
		// not changed here, so callers set it. displayKnownStock runs in both branches, with null
		// from the menu and the buttons.
		if(bizType==0){
			setMiddleTitle(getString(R.string.buying));
			//高亮买入按钮
			highlightBuyingOption();
		}else{
			setMiddleTitle(getString(R.string.selling));
			//高亮卖出按钮
			highlightSellingOption();
		}

		if(mLayoutDecorator instanceof BargainLayout){
			((BargainLayout) mLayoutDecorator).changeTransactionType(bizType);
		}else{
			mLayoutDecorator = new BargainLayout(rightViewContainer,this,bizType);
			mLayoutDecorator.changeLayout();
		}
		((BargainLayout)mLayoutDecorator).displayKnownStock(defaultStockCode);
	}

	public void loadCapitalStocksInfo(){
		// treeViewNum is set first so highlightCapitalStockOption selects row 4. If the layout is
		// already showing, only the title and index change; the first call from init has a null
		// mLayoutDecorator, which fails instanceof and so builds the layout.
		treeViewNum = 4;
		setMiddleTitle(getString(R.string.capital_stocks));
		if(!(mLayoutDecorator instanceof CapitalStocksLayout)){
			highlightCapitalStockOption();
			mLayoutDecorator = new CapitalStocksLayout(rightViewContainer,this);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>装载银证转账查询布局
	 * void
	 */
	public void loadTransferRecord(){
		setMiddleTitle("银证转账-转账查询");
		// Always builds a new transfer-record layout; it is one of the two layouts onCreateDialog
		// can give a date picker.
		mLayoutDecorator = new TransferRecordLayout(rightViewContainer,this);
		mLayoutDecorator.changeLayout();
	}

	/**
	 * 装载银证转账布局入口
	 * <p>
	 * void
	 */
	public void loadBankSecuritiesTransfer(int bizType){
		// The menu opens this with 263 for bank to securities, 264 for securities to bank and 265
		// for the balance query.
		if(mLayoutDecorator instanceof TransferLayout){
			((TransferLayout)mLayoutDecorator).changeTransferBizType(bizType);;
		}else{
			mLayoutDecorator =  new TransferLayout(rightViewContainer,this,bizType);
			mLayoutDecorator.changeLayout();
		}
	}
	protected void loadBankAccountDetail(){
		// Bank account detail is inquiry type 324.
		setMiddleTitle("资金账号明细");
		showTradeInquiryLayout(324);
	}
	/**
	 * 装载转账布局入口
	 * <p>
	 * void
	 */
	public void loadCapitalTransfer(int transId){
		// The menu uses 274 for fund collection and 275 for allocation.
		if(mLayoutDecorator instanceof CapitalTransferLayout){
			((CapitalTransferLayout)mLayoutDecorator).changeTransactionType(transId);;
		}else{
			mLayoutDecorator =  new CapitalTransferLayout(rightViewContainer,this,transId);
			mLayoutDecorator.changeLayout();
		}
	}

	/**
	 * <p>装载修改交易密码布局入口
	 * void
	 */
	public void loadPwdUpdateLayout(int transId){
		// The menu uses 302, 303 and 325 for the trade password, fund password and authentication
		// code.
		setMiddleTitle("密码设置");
		if(mLayoutDecorator instanceof PasswordUpdateLayout){
			((PasswordUpdateLayout)mLayoutDecorator).changeTransactionType(transId);;
		}else{
			mLayoutDecorator =  new PasswordUpdateLayout(rightViewContainer,this,transId);
			mLayoutDecorator.changeLayout();
		}
	}
	/**
	 * <p>退出委托
	 * void
	 */
	public void exitTrade(){
		// On confirm it tears down the trade session in the same order as switchUserTradeAccount
		// but then only finishes, without opening the login screen.
		Util.createAlertDialog(this, "提示消息", getString(R.string.ifwantwtquit), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TradeHelper.canHeart = false;
				((PadApplication)getApplication()).stopTradeService();
				TradeHelper.clear();
				BaseThread.getInstance().getNetWork().cleanuUpTradeSocket();
				finish();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	public boolean isTreeMenuShown(){
		// True only when the tree container is VISIBLE; INVISIBLE counts as not shown.
		return mTreeMenuContainer.getVisibility() == View.VISIBLE ;
	}



	/**
	 * <p>主菜单树列表初始化
	 * void
	 */
	private void initTreeMenuContent(){
		//配置菜单树
		buildMenuTree();
	}

	/**
	 * <p>构建树形菜单项
	 * void
	 */
	protected void buildMenuTree(){
		// Full menu asset by default; when bank-securities functions are off, the reduced menu
		// file is loaded instead.
		String tradeMenuFileName = "tree_menu2_norvabex.xml";

		if(!TradeHelper.getBankSeciritiesFunc()){
			//当前不支持银证功能时使用精简菜单
			tradeMenuFileName = "tree_menu2_norvabex_part.xml";
		}

		buildMenuTreeByConfig(tradeMenuFileName);
	}

	/**
	 * Each start tag becomes a TreeElement built from its tag name, with level = depth - 2. For
	 * example, in root > 交易 > 买入 the root gets -1, 交易 gets 0 and 买入 gets 1, and the final pass
	 * drops the -1 root. Any exception is printed and the menu lists stay as filled so far, which
	 * is empty if parsing fails.
	 */
	protected void buildMenuTreeByConfig(String filename){
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Namespace awareness makes getName return the local tag name.
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();

			AssetManager am = getAssets();
			// open throws FileNotFoundException when the asset is missing; it is caught below.
			InputStream file = am.open(filename);
			parser.setInput(file, "UTF-8");

			// currParent is the most recent node found to have children, and each new node is
			// created with it as parent.
			TreeElement currParent = null;
			LinkedList<TreeElement> tree = new LinkedList<TreeElement>();
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
					case XmlPullParser.START_DOCUMENT:
						printLog("start parsing...");
						break;
					case XmlPullParser.START_TAG:
						printLog("START: " + parser.getName());
						TreeElement currNode = new TreeElement(parser.getName(),currParent);
						currNode.setLevel(parser.getDepth()-2);
						// Only the first attribute is read: the node starts expanded only if that
						// attribute is named "expanded" with the value "1".
						if(parser.getAttributeCount()>0&&parser.getAttributeName(0).equals("expanded")&&parser.getAttributeValue(0).equals("1"))
							currNode.setExpanded(true);
						//读取下一个标签，若为开始标签则当前节点有子节点
						event=parser.nextTag();
						// nextTag skips whitespace and returns the next start or end tag. A start
						// tag means the current node has children, so it becomes currParent.
						if(event==XmlPullParser.START_TAG){
							printLog("Sub StartTag: " + parser.getName());
							currNode.setDirectParent(currParent);
							currNode.setMhasChild(true);
							currNode.setMhasParent(currNode.getLevel()>0);
							currParent = currNode;
						}else{
							currNode.setMhasChild(false);
							currNode.setMhasParent(currNode.getLevel()>0);
							currNode.setDirectParent(currParent);
						}
						// The continue skips parser.next() at the bottom, so the tag nextTag
						// already read is handled in the next loop pass and not lost.
						tree.add(currNode);
						//已读取的标签直接进入下一轮处理
						continue;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						printLog("END: " + parser.getName());
						break;
				}
				event = parser.next();
			}
			printLog("End parsing...");
			printLog("-------------------------------------------------------");
			// Level-0 nodes become the first visible rows. Deeper nodes always go to
			// mTreeMenuContents and are also shown at once when checkExpendedStatue reports them
			// expanded. Nodes with a negative level are skipped.
			for(TreeElement treeElement:tree){
				if(treeElement.getLevel() >= 0){
					if(treeElement.getLevel()==0){
						mTreeMenuCount.add(treeElement);
					} else{
						if(treeElement.checkExpendedStatue()){
							treeElement.setExpanded(true);
							mTreeMenuCount.add(treeElement);
						}
						mTreeMenuContents.add(treeElement);
					}
				}
				printLog(treeElement.toString());
			}
			// The stream is closed only when parsing finishes without an exception.
			if(file != null) file.close();
		}catch(XmlPullParserException e){
			e.printStackTrace();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * All parser trace output goes through this one method.
	 */
	protected void printLog(String msg){
		MyLog.LogI(TAG, msg);
	}

	@Override
	public void update() {
		// Called before any layout exists, it does nothing.
		if(mLayoutDecorator!=null){
			mLayoutDecorator.updateView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen at once; unlike exitTrade it does not stop the trade service or
		// close the socket.
		if(keyCode == KeyEvent.KEYCODE_BACK){
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTableListItemClick(TableListControl tableList, int selectIndex,int type) {
		// Rows with a negative index are ignored. The timer drops clicks less than 1000 ms after
		// the last handled one: with firstClick 10000, a click at 10600 (600 ms later) is dropped
		// and firstClick stays; one at 11200 is handled and becomes the new firstClick. Only the
		// listed layout types receive the click.
		if(selectIndex>=0){
			secondClick = System.currentTimeMillis();
			long diffTime = secondClick-firstClick;
			//1秒内的重复点击不处理
			if(diffTime>=1*1000){
				firstClick = secondClick;
				if(mLayoutDecorator instanceof HistoryRecordLayout){
					((HistoryRecordLayout)mLayoutDecorator).onTableListItemClick(selectIndex,type);
				}else if(mLayoutDecorator instanceof CapitalStocksLayout){
					((CapitalStocksLayout)mLayoutDecorator).onTableListItemClick(selectIndex,type);
				}else if(mLayoutDecorator instanceof BargainLayout){
					((BargainLayout)mLayoutDecorator).onTableListItemClick(selectIndex,type);
				}else if(mLayoutDecorator instanceof ThreeEntrustLayout){
					((ThreeEntrustLayout)mLayoutDecorator).onTableListItemClick(selectIndex,type);
				}else if(mLayoutDecorator instanceof FinancingSecuritiesPaybackLayout){
					((FinancingSecuritiesPaybackLayout)mLayoutDecorator).onTableListItemClick(selectIndex,type);
				}else if(mLayoutDecorator instanceof FundDetailLayout){
					((FundDetailLayout)mLayoutDecorator).onTableListItemClick(selectIndex,type);
				}
			}

		}
	}

	/**
	 * Sorting by column is not handled on this screen.
	 */
	@Override
	public void onTableListSort(int columnId) {
	}
	@Override
	public void onTableListTurnPage(int type) {
		// Type 2 calls onTurnPage(true) and type 3 calls onTurnPage(false); other types are
		// ignored.
		if(type ==2){
			mLayoutDecorator.onTurnPage(true);
		}else if(type ==3){
			mLayoutDecorator.onTurnPage(false);
		}
	}

	class MenuItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// position indexes the visible list mTreeMenuCount, not the full tree.
			TreeElement clickedItem = mTreeMenuCount.get(position);
			if(clickedItem.isMhasChild()){
				// Collapse removes the following rows whose level is higher than the clicked one
				// and stops at the first row at the same or a lower level. With rows A0, B1, C2,
				// D1, E0, collapsing A removes B, C and D and keeps E.
				if(mTreeMenuCount.get(position).isExpanded()){
					mTreeMenuCount.get(position).setExpanded(false);
					TreeElement pdfOutlineElement = mTreeMenuCount.get(position);
					ArrayList<TreeElement> temp = new ArrayList<TreeElement>();

					for (int i = position+1; i < mTreeMenuCount.size()
							&& pdfOutlineElement.getLevel() < mTreeMenuCount.get(i)
							.getLevel(); i++) {
						temp.add(mTreeMenuCount.get(i));
					}
					mTreeMenuCount.removeAll(temp);
					mTreeViewAdapter.notifyDataSetChanged();
				} else{
					//展开子菜单
					mTreeMenuCount.get(position).setExpanded(true);
					int level = mTreeMenuCount.get(position).getLevel();
					int addPos = position + 1;
					int nextLevel = level + 1;
					for(TreeElement pdfOutlineElement:mTreeMenuContents){
						if(pdfOutlineElement.getParent().equals(mTreeMenuCount.get(position).getId())){
							pdfOutlineElement.setLevel(nextLevel);
							pdfOutlineElement.setExpanded(false);
							mTreeMenuCount.add(addPos,pdfOutlineElement);
							addPos++;
						}
					}
					mTreeViewAdapter.notifyDataSetChanged();
				}
			} else{
				// The leaf is handled before the row is selected; treeViewNum is not changed here,
				// so a later button press selects its own fixed row.
				onTreeLeafNodeClicked(clickedItem);
				mTreeViewAdapter.setSelectedText(mTreeMenuCount.get(position).getTitle());
				mTreeViewAdapter.setSelectedPosition(position);
				mTreeViewAdapter.notifyDataSetInvalidated();
			}
		}
	}

	protected void onTreeLeafNodeClicked(TreeElement clickedItem){

		// The titles are checked in order and the first match wins; a title that matches nothing
		// does nothing. clickedMenuItem and getTitle() hold the same value, so both forms of
		// comparison are equivalent.
		String clickedMenuItem = clickedItem.getTitle();
		if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_BUYING)){
			loadTranBargainLayout(0,null);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_SELLING)){
			loadTranBargainLayout(1,null);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CANCEL_ORDER)){
			loadCancelOrderRecord();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CAPITAL_STOCKS)){
			loadCapitalStocksInfo();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_HISTORY_TRADE)){
			loadHistoryRecordInquiry();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_HISTORY_DEAL)){
			loadHistoryTransaction();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_DAILY_TRADE)){
			loadCurrentEntrustment();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_DAILY_DEAL)){
			loadCurrentTransaction();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CAPITAL_FLOW)){
			loadCapitalFlowRecord();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_DELIVERY_ORDER)){
			loadDeliveryOrder();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CHECK_BILL)){
			loadCheckBill();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CAPITAL_TO_STOCKS)){
			loadBankSecuritiesTransfer(263);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_STOCKS_TO_CAPITAL)){
			loadBankSecuritiesTransfer(264);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_BALANCE_INQUIRY)){
			loadBankSecuritiesTransfer(265);
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_BANK_ACCOUNT_DETAIL)){
			loadBankAccountDetail();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_TRANSFER_INQUIRY) ){
			loadTransferRecord();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CAPITAL_MEGER) ){
			loadCapitalTransfer(274);
		}  else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CAPITAL_ALLOCATION) || clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_CAPITAL_ALLOCATION2)){
			loadCapitalTransfer(275);
		}  else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_DAILY_ALLOCATION) || clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_DAILY_ALLOCATION2)){
			loadDailyCapitalTransfer();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_HISTORY_ALLOCATION) || clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_HISTORY_ALLOCATION2)){
			loadHistoryCapitalTransfer();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_FUND_INFO) ){
			loadFundInfo();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_FUND_ENTRUST_RG) ){
			loadFundEntrust(279, null);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_FUND_ENTRUST_SG) ){
			loadFundEntrust(280, null);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_FUND_ATONE) ){
			loadFundAtone(281, null);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_FUND_DIVIDEND) ){
			loadFundDividend();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_FUND_TRANSFER) ){
			loadFundTransfer();
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_INNER_FUND_ATONE) ){
			loadInnerFund(284);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_INNER_FUND_ENTRUST_RG) ){
			loadInnerFund(293);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_INNER_FUND_ENTRUST_SG) ){
			loadInnerFund(294);
		} else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_FUND_DETAIL) ){
			loadFundDetail();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_CANCEL_ORDER)) {
			loadFundCancelOrder();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_HISTORY_ENTRUSTMENT) ||clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_HISTORY_ENTRUSTMENT1)) {
			loadFundHistoryEntrustment();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_HISTORY_TRANSACTION)) {
			loadFundHistoryTransaction();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_NEW_ACCOUNT)) {
			loadFundNewAccount();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_ACCOUNT)) {
			loadFundAccountInfo();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_RISK_EVALUATION)) {
			loadFundRiskEvaluation();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_RISK_INQUIRY)) {
			loadFundRiskInquiry();
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_MERGE)) {
			loadFundSplitOrMerge(321);
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_FUND_SPLIT)) {
			loadFundSplitOrMerge(322);
			//意向买入
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_THREE_INTENT_BUYING)) {
			loadThreeTrade(295, clickedMenuItem);
			//意向卖出
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_THREE_INTENT_SELLING)) {
			loadThreeTrade(296, clickedMenuItem);
			//定价买入
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_THREE_FIXED_PRICE_BUYING)) {
			loadThreeTrade(297, clickedMenuItem);
			//定价卖出
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_THREE_FIXED_PRICE_SELLING)) {
			loadThreeTrade(298, clickedMenuItem);
			//成交确认买入
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_THREE_DEAL_BUYING)) {
			loadThreeTrade(299, clickedMenuItem);
			//成交确认卖出
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_THREE_DEAL_SELLING)) {
			loadThreeTrade(300, clickedMenuItem);
			//意向行情查询
		} else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_THREE_INTENT_RECORD)) {
			loadThreeTrade(301, "意向行情查询");
		}else if(clickedMenuItem.equals("申购新股")) {
			loadNewStocksPurchasableInfo();
		}
		else if(clickedMenuItem.equals("委托查询")) {
			loadNewStocksPurchasableRecord();
		} else if(clickedMenuItem.equals("配号查询") ||  clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_NEW_STOCKS_INQUIRY)) {
			loadNewStocksInfo();
		} else if(clickedMenuItem.equals("新股中签") || clickedMenuItem.equals("中签查询")) {
			loadWinningStocksInfo();
		} else if(clickedMenuItem.equals("权证行权")) {
			loadWarrantInfo();
		}else if(clickedMenuItem.equals("新股资讯")) {
			loadNewStockWebInfo(UrlFinalData.TRADE_NEW_STOCK_INFO);
		}else if(clickedMenuItem.equals("待发新股")) {
			loadNewStockWebInfo(UrlFinalData.TRADE_UNISSUED_STOCK_INFO);
		}else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_CHANGE_TRADE_PWD)) {
			//修改交易密码
			loadPwdUpdateLayout(302);
		}else if(clickedMenuItem.equals("修改资金密码")) {
			loadPwdUpdateLayout(303);
		}else if(clickedMenuItem.equals("修改认证口令")) {
			loadPwdUpdateLayout(325);
		}else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_EXIT_TRADE)) {
			exitTrade();
		}else if(clickedItem.getTitle().equals(TradeMainMenuFrame.TRANSACTION_CHANGE_TRADE_ACCOUNT)) {
			switchUserTradeAccount();
		}else if(clickedItem.getTitle().equals("退市整理板开通")) {
			// The delisting board uses bizType 0 and the risk-warning board uses 1, in one shared
			// layout.
			loadTuiShiBanKaiTongLayout(0);
		}else if(clickedItem.getTitle().equals("风险警示板开通")) {
			loadTuiShiBanKaiTongLayout(1);
		}else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_MONEY_FUND_TO_BUY)) {
			loadMoneyFundLayout(0,TradeMainMenuFrame.TRANSACTION_MONEY_FUND_TO_BUY);
		}else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_MONEY_FUND_TO_REDEEM)) {
			loadMoneyFundLayout(1,TradeMainMenuFrame.TRANSACTION_MONEY_FUND_TO_REDEEM);
		}else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_DAILY_TRADE_QUERY)) {
			// These money-fund queries use inquiry types 402, 403 and 404, with the title passed
			// through.
			showTitleAndId("当日委托查询", 402);
		}else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_HISTORY_TRADE_QUERY)) {
			showTitleAndId("历史委托查询", 403);
		}else if(clickedMenuItem.equals(TradeMainMenuFrame.TRANSACTION_MONEY_FUND_TO_CANCAL)) {
			showTitleAndId("撤单", 404);
		}else if(clickedMenuItem.equals("新股申购")) {
			loadNewStocksSubscribe();
		}else if(clickedMenuItem.equals("配售权益查询")||clickedMenuItem.equals("额度查询")) {
			loadNewStocksPeplacementRightInfo();
		}
	}
	/**
	 * <p>新股申购
	 * void
	 */
	public void loadNewStocksSubscribe(){
		// Always builds a new subscription layout, so it starts empty on each click.
		setMiddleTitle("新股申购-新股申购");
		mLayoutDecorator = new NewStocksSubscribe( rightViewContainer, this);
		mLayoutDecorator.changeLayout();
	}
	/**
	 * <p>配售权益/额度查询
	 * void
	 */
	public void loadNewStocksPeplacementRightInfo(){
		// Placement rights and quota queries are both inquiry type 256.
		setMiddleTitle("额度查询");
		showTradeInquiryLayout(256);
	}
	/**
	 * <p>退市整理板/风险警示板开通
	 * void
	 */
	public void loadTuiShiBanKaiTongLayout(int bizType){
		// An existing TuiShiBanLayout only switches bizType; otherwise a new one is built and
		// shown.
		if(mLayoutDecorator instanceof TuiShiBanLayout){
			((TuiShiBanLayout)mLayoutDecorator).changeTransferBizType(bizType);;
		}else{
			mLayoutDecorator =  new TuiShiBanLayout(rightViewContainer,this,bizType);
			mLayoutDecorator.changeLayout();
		}

	}
	/**
	 * <p>货币基金申购/赎回
	 * void
	 * @param title
	 */
	public void loadMoneyFundLayout(int transId,String title){
		// The title is the same for both types; the menu passes 0 for purchase and 1 for
		// redemption.
		setMiddleTitle("实时申赎货币基金");
		if(mLayoutDecorator instanceof MoneyFundEntrustLayout){
			((MoneyFundEntrustLayout)mLayoutDecorator).changeTransactionType(transId);
		}else{
			mLayoutDecorator = new MoneyFundEntrustLayout(rightViewContainer, this,transId);
			mLayoutDecorator.changeLayout();
		}
	}
	/**
	 * <p>显示项名
	 * void
	 * @param title
	 */
	private void showTitleAndId(String title,int id){
		setMiddleTitle(title);
		// An id of 0 only sets the title and leaves the current layout in place.
		if(id!=0){
			showTradeInquiryLayout(id);
		}
	}
}
