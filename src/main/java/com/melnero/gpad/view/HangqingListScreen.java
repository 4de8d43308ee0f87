/*
 * Runs a market-quotes list screen: a collapsible tree menu on the left picks a market, and one
 * shared TableListControl on the right shows that market's rows. init builds the layout and the
 * menu, then initMarket chooses the first selection from the launching Intent. Each menu choice
 * goes through selectTreeMenu, which stores the three level indexes, sets screenId, creates or
 * reuses the matching list controller and rebuilds the title bar. Every later table, sort, paging,
 * notify and network callback is forwarded to whichever controller mLevelOneTypeIndex names. The
 * one response this class reads itself is the code-2910 reply, which refills the account-info
 * dialog.
 */
package com.melnero.gpad.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.HangqingFieldSequence;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.adapter.TreeViewAdapter;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.ui.component.DialogContentView;
import com.melnero.gpad.ui.component.DialogWebView;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.HighLowTitle;
import com.melnero.gpad.ui.component.LaterStockListTitle;
import com.melnero.gpad.ui.component.StockMineListScreenTitle;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.TreeElement;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 行情列表界面，通过左侧树形菜单切换各市场的列表
 */
public class HangqingListScreen extends WindowActivity implements
		OnTableListControlListener, OnTableListChangeUpdate, ResponseHandler {
	/**
	 * Values of the Intent's "type" extra. initMarket checks them only when screenId is 4001, and
	 * uses them to pick a starting node under the index, HK or forex roots.
	 */
	public static final int DPZS_TYPE_KEY = 13;
	public static final int ZDZS_TYPE_KEY = 14;
	public static final int QQZS_TYPE_KEY = 15;
	/**
	 * 港股行情
	 */
	public static final int GGHQ_TYPE_KEY = 40000;

	/**
	 * 外汇市场
	 */
	public static final int WHSC_TYPE_KEY = 50000;
	/** 沪 深 A 股 key. */
	public static final int HSAG_TYPE_KEY = 1;
	/** 沪 A 股 key. */
	public static final int SHA_TYPE_KEY = 2;
	/** 沪 B 股 key */
	public static final int SHB_TYPE_KEY = 3;
	/** 深 A 股 key */
	public static final int SZA_TYPE_KEY = 4;
	/** 深 B 股 key */
	public static final int SZB_TYPE_KEY = 5;
	/** 沪 国 债 key */
	public static final int SHGZ_TYPE_KEY = 6;
	/** 深 国 债 key */
	public static final int SZGZ_TYPE_KEY = 7;
	/** 沪市基金key */
	public static final int SHJJ_TYPE_KEY = 8;
	/** 深市基金key */
	public static final int SZJJ_TYPE_KEY = 9;
	/** 中小企业 key */
	public static final int ZXQY_TYPE_KEY = 10;
	/** 创业板 key */
	public static final int CYB_TYPE_KEY = 11;
	/** B 股 轮 动 key */
	public static final int BDG_TYPE_KEY = 12;

	/**
	 * First-level menu types. Each value is also the row index into TREE_ID in getTreeMenuId, and
	 * it is the leading digits of every tree id under that root. Decoding a clicked id therefore
	 * returns one of these values directly.
	 */
	private static final int TYPE_LATEST = 1;
	private static final int TYPE_MY_STOCK = 2;
	private static final int TYPE_HU_SHEN_MARKET = 3;// 沪深
	private static final int TYPE_INDEX = 4;// 指数
	private static final int TYPE_FUTURE = 5;// 期货
	private static final int TYPE_HKMARKET = 6;// 港股
	private static final int TYPE_WORLDM_MARKET = 7;//外汇市场
	private static final int TYPE_FUND = 8; // 基金
	private static final int TYPE_BOND = 9; // 国债

	/**
	 * The one table view shared by every list controller below. Each controller is built with it
	 * and redraws it when it becomes the active one.
	 */
	private TableListControl mTableControl;

	private RelativeLayout main_container;

	private LinearLayout table_container;

	private RelativeLayout tree_menu_container;

	private FrameLayout talbeFrameLayout;

	private ListView list_tree_menu;

	private ImageButton tree_menuswitch_button;

	/**
	 * Each controller is created lazily the first time its market is selected and then reused. A
	 * null value means that market has not been opened yet, so the dispatch methods check for null
	 * before forwarding.
	 */
	private StockLatestListControl mStockLatestListControl = null;
	private StockMineListControl mStockMineListControl = null;
	private CNMarketListControl mCNMarketListControl = null;
	private FutruesListControl mFutruesListControl = null;
	private HKMarketScreen mHKMarketScreen = null;
	private WorldMarketScreen mWorldMarketScreen = null;
	private FundListScreen mFundListScreen = null;
	private BondScreen mBondScreen = null;

	/**
	 * The current selection as tree levels. Level-two and level-three values are 1-based, because
	 * the first child is numbered TREE_LEAF_INDEX, and -1 means the level is not used.
	 */
	private int mLevelOneTypeIndex = TYPE_HU_SHEN_MARKET;
	private int mLevelTwoIndex = 0;
	private int mLevelThreeIndex = 0;
	/**
	 * Static and shared by every instance. Each String[] is one futures menu group. The int[] at
	 * the same index holds five ints per item of that group: slot 1 is passed as tableKind, slot 2
	 * as tableIndex and slot 3 as the sub-group index.
	 */
	private static ArrayList<String[]> mFutureListName = new ArrayList<String[]>();
	private static ArrayList<int[]> mFutureListData = new ArrayList<int[]>();

	/**
	 * Request types for the fund and bond children, indexed by level-two minus 1. For example,
	 * bond child 2 gives GUO_ZAI_MENU_TYPES[1], which is 4008.
	 */
	private final int[] JI_JIN_MENU_TYPES = { 2601, 2602 };// 开放基金、货币基金
	private final int[] GUO_ZAI_MENU_TYPES = { 4007, 4008 };// 上证国债、深证国债

	/**
	 * Request types for the six HK children in FOUR_MENUS order, indexed by level-two minus 1.
	 */
	private final int[] FOUR_MENU_TYPES = { 5100, 5101, 5102, 5103, 5104, 5105 };

	private DialogContentView mDialogContentView;

	private DialogWebView mDialogWebView;

	private RegisterScreen mRegisterScreen;

	/**
	 * The rows the tree ListView actually shows. It starts with only the root nodes, and the click
	 * listener inserts or removes children in place.
	 */
	private ArrayList<TreeElement> mTreeMenuCount = new ArrayList<TreeElement>();
	/**
	 * The pool of all non-root nodes. On expand, a parent's children are copied from here into
	 * mTreeMenuCount.
	 */
	private ArrayList<TreeElement> mTreeMenuContents = new ArrayList<TreeElement>();
	/**
	 * Maps a numeric tree id to its title. initMarket uses it to label the initial selection
	 * without having to walk the tree.
	 */
	private Hashtable<Integer, String> mTreeMenuNames = new Hashtable<Integer, String>();
	private TreeViewAdapter treeViewAdapter = null;
	/**
	 * Parent id given to every root node.
	 */
	private final String TREE_ROOT_ID = "00";
	private final int TREE_ROOT_INDEX = 0;
	private final int TREE_LEAF_INDEX = 1;

	/**
	 * Divisor that splits a clicked tree id back into its levels. The ids have two decimal digits
	 * per level below the root.
	 */
	private final int OFF_VALUE = 100;

	/**
	 * Level-two positions of the index children. They match the order of the second row of
	 * CN_MARKET_LIST_NAME, because the first child is 1.
	 */
	private final int DPZS_TREE_MENU_LEVEL_TWO_INDEX = 1;
	private final int ZDZS_TREE_MENU_LEVEL_TWO_INDEX = 2;
	private final int QQZS_TREE_MENU_LEVEL_TWO_INDEX = 3;

	private final int XGZS_TREE_MENU_LEVEL_TWO_INDEX = 1;

	/**
	 * Encodes a menu position as an int id. Root only gives the first TREE_ID column, e.g.
	 * (3,-1,-1) is 3. Adding level two gives the second column plus the index, e.g. (3,2,-1) is
	 * 302. Adding level three gives that times 100 plus the index, e.g. (5,2,3) is (500+2)*100+3,
	 * which is 50203. Any other mix of -1 values returns -1. levelOneTypeIndex must be 0..9 or the
	 * array lookup throws.
	 */
	private int getTreeMenuId(int levelOneTypeIndex, int levelTwoIndex,
			int levelThreeIndex) {
		int i = -1;
		final String[][] TREE_ID = { { "000", "000" }, { "001", "100" },
				{ "002", "200" }, { "003", "300" }, { "004", "400" },
				{ "005", "500" }, { "006", "600" }, { "007", "700" },
				{ "008", "800" }, { "009", "900" } };
		// Strings are parsed on each call, so "003" gives 3 and "300" gives 300.
		if (levelOneTypeIndex != -1 && levelTwoIndex == -1
				&& levelThreeIndex == -1) {
			i = Util.getTransStrToInt(TREE_ID[levelOneTypeIndex][0]);
		} else if (levelOneTypeIndex != -1 && levelTwoIndex != -1
				&& levelThreeIndex == -1) {
			i = Util.getTransStrToInt(TREE_ID[levelOneTypeIndex][1])
					+ levelTwoIndex;
		} else if (levelOneTypeIndex != -1 && levelTwoIndex != -1
				&& levelThreeIndex != -1) {
			i = (Util.getTransStrToInt(TREE_ID[levelOneTypeIndex][1]) + levelTwoIndex)
					* 100 + levelThreeIndex;
		}

		return i;
	}

	/**
	 * Fills mTreeMenuCount with the root nodes, mTreeMenuContents with their children and
	 * grandchildren, and mTreeMenuNames with an entry for every node. Roots are added in TYPE_*
	 * order, and the futures root is skipped when there is no futures data. Children are given the
	 * parent's id string as their parent, which is what the expand code matches on.
	 */
	private void initTreeMenuData() {
		// Market name
		String MARKET_NAME_ALL[] = { "沪深市场", "指数" };
		// 基金市场
		String JI_JIN_MENUS[] = { "开放基金", "货币基金" };
		// 国债
		String GUO_ZAI_MENUS[] = { "上证国债", "深证国债" };
		// 港股行情子菜单
		String FOUR_MENUS[] = { "香港指数", "国企股    ", "红筹股    ", "蓝筹股    ", "ＡＨ股    ",
				"香港主板" };
		// 沪深市场与指数的子菜单名称
		String CN_MARKET_LIST_NAME[][] = {
				{
						HangqingFieldSequence.LIST_REQUEST_TITLE[0],
						HangqingFieldSequence.LIST_REQUEST_TITLE[4],
						HangqingFieldSequence.LIST_REQUEST_TITLE[5],
						HangqingFieldSequence.LIST_REQUEST_TITLE[6],
						HangqingFieldSequence.LIST_REQUEST_TITLE[7],
						HangqingFieldSequence.LIST_REQUEST_TITLE[11],
						HangqingFieldSequence.LIST_REQUEST_TITLE[12],
						HangqingFieldSequence.LIST_REQUEST_TITLE[13],
						HangqingFieldSequence.LIST_REQUEST_TITLE[14],
						HangqingFieldSequence.LIST_REQUEST_TITLE[1],
						HangqingFieldSequence.LIST_REQUEST_TITLE[15],
						HangqingFieldSequence.LIST_REQUEST_TITLE[16],
						HangqingFieldSequence.LIST_REQUEST_TITLE[34],
						HangqingFieldSequence.LIST_REQUEST_TITLE[35],
						HangqingFieldSequence.LIST_REQUEST_TITLE[36],
						HangqingFieldSequence.LIST_REQUEST_TITLE[37],
						HangqingFieldSequence.LIST_REQUEST_TITLE[38],
						HangqingFieldSequence.LIST_REQUEST_TITLE[39],
						HangqingFieldSequence.LIST_REQUEST_TITLE[40], },
				{
						HangqingFieldSequence.LIST_REQUEST_TITLE[27],
						HangqingFieldSequence.LIST_REQUEST_TITLE[10],
						HangqingFieldSequence.LIST_REQUEST_TITLE[28], } };

		// 第一根节点
		TreeElement recentElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_LATEST, -1, -1)), "最近浏览", false,
				false, TREE_ROOT_ID, TREE_ROOT_INDEX, false);
		// Roots go straight into the visible list. Their hasChild flag (the fourth constructor
		// argument) decides whether a click toggles them or selects them.
		mTreeMenuCount.add(recentElement);
		mTreeMenuNames.put(Util.getTransStrToInt(recentElement.getId()),
				recentElement.getTitle());
		// 第二根节点
		TreeElement myStockElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_MY_STOCK, -1, -1)), "自选股票",
				false, false, TREE_ROOT_ID, TREE_ROOT_INDEX, false);
		mTreeMenuCount.add(myStockElement);
		mTreeMenuNames.put(Util.getTransStrToInt(myStockElement.getId()),
				myStockElement.getTitle());
		// 第三根节点;处理沪深市场内置
		TreeElement huShenElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_HU_SHEN_MARKET, -1, -1)),
				MARKET_NAME_ALL[TYPE_HU_SHEN_MARKET - 3], false, true,
				TREE_ROOT_ID, TREE_ROOT_INDEX, false);
		mTreeMenuCount.add(huShenElement);
		mTreeMenuNames.put(Util.getTransStrToInt(huShenElement.getId()),
				huShenElement.getTitle());

		// Hu-Shen children get ids 301, 302 and so on, in the order of CN_MARKET_LIST_NAME[0].
		// selectTreeMenu later uses that row, with position id minus 301, as the table index.
		int i = 0;
		for (i = 0; i < CN_MARKET_LIST_NAME[TYPE_HU_SHEN_MARKET - 3].length; i++) {
			TreeElement treeElement = new TreeElement(String.valueOf(getTreeMenuId(
					TYPE_HU_SHEN_MARKET, i + TREE_LEAF_INDEX, -1)),
					CN_MARKET_LIST_NAME[TYPE_HU_SHEN_MARKET - 3][i], true,
					false, huShenElement.getId(), TREE_LEAF_INDEX, false);
			mTreeMenuContents.add(treeElement);
			mTreeMenuNames.put(Util.getTransStrToInt(treeElement.getId()),
					treeElement.getTitle());
		}
		// 第四根节点;指数内置
		TreeElement indexElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_INDEX, -1, -1)),
				MARKET_NAME_ALL[TYPE_INDEX - 3], false, true, TREE_ROOT_ID,
				TREE_ROOT_INDEX, false);
		mTreeMenuCount.add(indexElement);
		mTreeMenuNames.put(Util.getTransStrToInt(indexElement.getId()),
				indexElement.getTitle());

		for (i = 0; i < CN_MARKET_LIST_NAME[TYPE_INDEX - 3].length; i++) {
			TreeElement treeElement = new TreeElement(String.valueOf(getTreeMenuId(TYPE_INDEX,
					i + TREE_LEAF_INDEX, -1)),
					CN_MARKET_LIST_NAME[TYPE_INDEX - 3][i], true, false,
					indexElement.getId(), TREE_LEAF_INDEX, false);
			mTreeMenuContents.add(treeElement);
			mTreeMenuNames.put(Util.getTransStrToInt(treeElement.getId()),
					treeElement.getTitle());
		}

		// 第五根节点;期货内置

		if (getFutureListName().size() > 0) {
			// The last futures group is treated as the top-level menu, and the groups it names by
			// slot 3 supply the third level.
			TreeElement futureElement = new TreeElement(
					String.valueOf(getTreeMenuId(TYPE_FUTURE, -1, -1)),
					"商品市场", false, true, TREE_ROOT_ID, TREE_ROOT_INDEX, false);
			mTreeMenuCount.add(futureElement);
			mTreeMenuNames.put(Util.getTransStrToInt(futureElement.getId()),
					futureElement.getTitle());

			int layerId = getFutureListName().size() - 1;
			String[] qiHuoMenu = getFutureListName().get(layerId);
			for (i = 0; i < qiHuoMenu.length; i++) {
				// 每个菜单项占 5 个整数，第 4 个为子菜单组号
				int menuGroupId = getFutureListData()
						.get(layerId)[i * 5 + 3];

				// A negative group index makes the item a leaf. A group index of 0 or more gives
				// it children taken from that group's names.
				boolean mHasChild = (menuGroupId >= 0) ? true : false;
				TreeElement futureGroupElement = new TreeElement(
						String.valueOf(getTreeMenuId(TYPE_FUTURE, i
								+ TREE_LEAF_INDEX, -1)), qiHuoMenu[i],
						true, mHasChild, futureElement.getId(),
						TREE_LEAF_INDEX, false);
				mTreeMenuContents.add(futureGroupElement);
				mTreeMenuNames.put(
						Util.getTransStrToInt(futureGroupElement.getId()),
						futureGroupElement.getTitle());
				if (menuGroupId >= 0) {

					// Sub-items get three-level ids. For example, futures item 2, sub-item 3 is
					// (500+2)*100+3, which is 50203.
					for (int k = 0; k < getFutureListName().get(menuGroupId).length; k++) {
						TreeElement futureSubElement = new TreeElement(String.valueOf(getTreeMenuId(TYPE_FUTURE, i
								+ TREE_LEAF_INDEX, k + TREE_LEAF_INDEX)),
								getFutureListName().get(menuGroupId)[k], true,
								false, futureGroupElement.getId(),
								TREE_LEAF_INDEX + TREE_LEAF_INDEX, false);
						mTreeMenuContents.add(futureSubElement);
						mTreeMenuNames.put(
								Util.getTransStrToInt(futureSubElement.getId()),
								futureSubElement.getTitle());
					}

				}

			}

		} else {
			// Without futures data the tree simply has no futures root, and every other root is
			// still added.
			MyLog.LogI("TreeMenu", "fail to fetch the FuturesList Node info 2937");
		}

		// 第六根节点;港股行情内置
		TreeElement hkElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_HKMARKET, -1, -1)), "港股行情",
				false, true, TREE_ROOT_ID, TREE_ROOT_INDEX, false);
		// HK children get ids 601..606, which map to FOUR_MENU_TYPES[0..5] in selectTreeMenu.
		mTreeMenuCount.add(hkElement);
		mTreeMenuNames.put(Util.getTransStrToInt(hkElement.getId()),
				hkElement.getTitle());

		for (i = 0; i < FOUR_MENUS.length; i++) {
			TreeElement treeElement = new TreeElement(String.valueOf(getTreeMenuId(TYPE_HKMARKET,
					i + TREE_LEAF_INDEX, -1)), FOUR_MENUS[i], true, false,
					hkElement.getId(), TREE_LEAF_INDEX, false);
			mTreeMenuContents.add(treeElement);
			mTreeMenuNames.put(Util.getTransStrToInt(treeElement.getId()),
					treeElement.getTitle());
		}

		// 第七根节点；外汇市场内置
		TreeElement worldElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_WORLDM_MARKET, -1, -1)),
				"外汇市场", false, false, TREE_ROOT_ID, TREE_ROOT_INDEX, false);
		// The forex root has no children, so a click selects it directly with level two at -1.
		mTreeMenuCount.add(worldElement);
		mTreeMenuNames.put(Util.getTransStrToInt(worldElement.getId()),
				worldElement.getTitle());

		// 第八根节点; 基金内置 ;
		TreeElement fundElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_FUND, -1, -1)), "基金", false,
				true, TREE_ROOT_ID, TREE_ROOT_INDEX, false);
		mTreeMenuCount.add(fundElement);
		mTreeMenuNames.put(Util.getTransStrToInt(fundElement.getId()),
				fundElement.getTitle());

		for (i = 0; i < JI_JIN_MENUS.length; i++) {
			TreeElement treeElement = new TreeElement(String.valueOf(getTreeMenuId(TYPE_FUND,
					i + TREE_LEAF_INDEX, -1)), JI_JIN_MENUS[i], true, false,
					fundElement.getId(), TREE_LEAF_INDEX, false);
			mTreeMenuContents.add(treeElement);
			mTreeMenuNames.put(Util.getTransStrToInt(treeElement.getId()),
					treeElement.getTitle());
		}

		// 第九根节点；国债内置

		TreeElement bondElement = new TreeElement(
				String.valueOf(getTreeMenuId(TYPE_BOND, -1, -1)), "国债", false,
				true, TREE_ROOT_ID, TREE_ROOT_INDEX, false);
		mTreeMenuCount.add(bondElement);
		mTreeMenuNames.put(Util.getTransStrToInt(bondElement.getId()),
				bondElement.getTitle());

		for (i = 0; i < GUO_ZAI_MENUS.length; i++) {
			TreeElement treeElement = new TreeElement(String.valueOf(getTreeMenuId(TYPE_BOND,
					i + TREE_LEAF_INDEX, -1)), GUO_ZAI_MENUS[i], true, false,
					bondElement.getId(), TREE_LEAF_INDEX, false);
			mTreeMenuContents.add(treeElement);
			mTreeMenuNames.put(Util.getTransStrToInt(treeElement.getId()),
					treeElement.getTitle());
		}

	}

	@Override
	public void init() {
		// The "screenId" and "type" extras decide the initial selection. Without extras, tKeyType
		// stays -1 and screenId keeps its inherited value.
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		int tKeyType = -1;
		if (bd != null) {
			this.screenId = bd.getInt("screenId");
			tKeyType = bd.getInt("type", -1);
		}

		// The frame must exist before any size is worked out, because every height below subtracts
		// its title and flash-view heights.
		frameView = new FrameNormalPad(this, screenId);

		talbeFrameLayout = frameView.getMainPartThree();

		// The table starts at full width because the tree menu is hidden until the switch button
		// is pressed.
		mTableControl = new TableListControl(this);
		mTableControl.setRectWithBounds(
				new Rectangle(0, 0,
						Globe.fullScreenWidth,
						Globe.fullScreenHeight
								- Globe.MainMenu_Bg_New.getHeight()
								- frameView.getTitleHeight()
								- frameView.getFlashViewHeight()),
				LinearLayout.class);
		mTableControl
				.setBeginY(Globe.beginY + frameView.getTitleHeight());

		// Usable height is the full screen height minus the main-menu background, the frame title
		// and the flash view. The same formula is repeated in updateTableCtrl and
		// onConfigurationChanged.
		main_container = (RelativeLayout) UiDisplayUtil.getLayoutView(
				R.layout.table_pad_layout, this);

		main_container.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Globe.fullScreenHeight
						- Globe.MainMenu_Bg_New.getHeight()
						- frameView.getTitleHeight()
						- frameView.getFlashViewHeight()));

		table_container = (LinearLayout) main_container
				.findViewById(R.id.table_pad_list_layout);
		table_container.addView(mTableControl);

		tree_menu_container = (RelativeLayout) main_container
				.findViewById(R.id.table_pad_tree_layout_out);

		list_tree_menu = (ListView) main_container
				.findViewById(R.id.table_pad_tree_menu);
		list_tree_menu.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, Globe.fullScreenHeight
						- Globe.MainMenu_Bg_New.getHeight()
						- frameView.getTitleHeight()
						- frameView.getFlashViewHeight()
						- Util.getDimenInt(this, R.dimen.tree_menu_padding) * 2));

		// The menu data must be built before the adapter wraps mTreeMenuCount, because the adapter
		// reads that same list.
		initTreeMenuData();
		treeViewAdapter = new TreeViewAdapter(this, R.layout.tree_menu_layout,
				mTreeMenuCount);
		list_tree_menu.setAdapter(treeViewAdapter);
		list_tree_menu.setOnItemClickListener(new m_onItemClickListener());

		// Hiding the menu here keeps it consistent with the full-width table set above. The button
		// icon is then updated to match.
		tree_menu_container.setVisibility(View.GONE);

		talbeFrameLayout.addView(main_container);

		tree_menuswitch_button = (ImageButton) main_container
				.findViewById(R.id.table_pad_treemenu_switch);
		tree_menuswitch_button
				.setOnClickListener(new myTreeSwitchButtonClickListener());

		updateTreeMenuSwitchButton();

		// Runs last, because selecting a market needs the table, the frame and the tree names to
		// exist already.
		initMarket(tKeyType);

	}

	/**
	 * 根据界面编号和传入的类型选中对应的菜单
	 */
	private void initMarket(int _keyType) {
		// 1110 and 1100 select the latest and my-stock roots. 4001 defaults to Hu-Shen child 1 and
		// then applies the type key. Any other screenId keeps the field defaults 3 and 0, giving
		// id 300, which has no name entry, so the title passed is null.
		if (screenId == 1110) {
			mLevelOneTypeIndex = TYPE_LATEST;
			mLevelTwoIndex = -1;
		} else if (screenId == 1100) {
			mLevelOneTypeIndex = TYPE_MY_STOCK;
			mLevelTwoIndex = -1;
		} else if (screenId == 4001) {
			mLevelOneTypeIndex = TYPE_HU_SHEN_MARKET;
			mLevelTwoIndex = 1;
			if (_keyType == QQZS_TYPE_KEY) {
				mLevelOneTypeIndex = TYPE_INDEX;
				mLevelTwoIndex = QQZS_TREE_MENU_LEVEL_TWO_INDEX;
			} else if (_keyType == DPZS_TYPE_KEY) {
				mLevelOneTypeIndex = TYPE_INDEX;
				mLevelTwoIndex = DPZS_TREE_MENU_LEVEL_TWO_INDEX;
			} else if (_keyType == ZDZS_TYPE_KEY) {
				mLevelOneTypeIndex = TYPE_INDEX;
				mLevelTwoIndex = ZDZS_TREE_MENU_LEVEL_TWO_INDEX;
			} else if (_keyType == GGHQ_TYPE_KEY) {
				mLevelOneTypeIndex = TYPE_HKMARKET;
				mLevelTwoIndex = 1;
			} else if (_keyType == WHSC_TYPE_KEY) {
				mLevelOneTypeIndex = TYPE_WORLDM_MARKET;
				mLevelTwoIndex = -1;
			} else if (_keyType != -1) {
				// Any other key is used directly as the Hu-Shen level-two index. For example,
				// SHA_TYPE_KEY (2) gives id 302 and updateTable(0, 1).
				mLevelOneTypeIndex = TYPE_HU_SHEN_MARKET;
				mLevelTwoIndex = _keyType;
			}
		}
		// The title comes from the same id encoding used to build the tree, so it matches the
		// node's label.
		selectTreeMenu(mLevelOneTypeIndex, mLevelTwoIndex, -1,
				mTreeMenuNames.get(getTreeMenuId(mLevelOneTypeIndex,
						mLevelTwoIndex, -1)));
	}

	// 控制顶部标题的变化
	private void updateFrameView() {
		// Rebuilds the title bar for the current screenId and then attaches the listeners. This
		// must run after selectTreeMenu has created the controller whose inner listeners are used
		// for screens 1110 and 1100.
		this.frameView.update(screenId);
		if (screenId == 1110) {
			this.frameView.setTitleLeftButtonInTurnClickListener(0,
					new btnClickListenerLogin());
			this.frameView.setTitleLeftButtonInTurnClickListener(1,
					new btnClickListenerRegister());

			((LaterStockListTitle) this.frameView.getTopTitle()).getLoginNameBtn()
					.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The dialog is created once, at half the setting_view_width
									// dimension. It shows the cached Globe.userInfo text right
									// away, and sendUserInfo asks for fresh values, which
									// handleResponse writes into the still-open dialog.
									if (mDialogContentView == null) {
										mDialogContentView = new DialogContentView(
												HangqingListScreen.this,
												Util.getDimenInt(
														HangqingListScreen.this,
														R.dimen.setting_view_width) >> 1,
												0);
										mDialogContentView.setContentGravity(3);
									}
									mDialogContentView.setTitle("账户信息");
									mDialogContentView
											.setContent(Globe.userInfo);
									mDialogContentView.setContentTwo(
											Globe.userInfoTwo, 5);
									mDialogContentView.showAtLocation(getFrameView()
											.getMainContainerView());
									sendUserInfo();
								}
							});

			((LaterStockListTitle) this.frameView.getTopTitle()).getZhuXiaoBtn()
					.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Logout clears the in-memory account fields and sets
									// auto-login to 1. It then writes the auto-login flag, the
									// name and the password to storage, closing the store after
									// each write, and finally switches the title's left buttons
									// back to state 0.
									Globe.isLogin = false;
									Globe.userName = "";
									Globe.userPassWord = "";
									Globe.userInfo = "";
									Globe.userInfoTwo = "";
									Globe.isLoginAuto = 1;
									RmsAdapter rms = InitScreen.rms;
									rms.put("AUTO_LOGIN", Globe.isLoginAuto);
									rms.close();

									rms.put("USER_NAME", Globe.userName);
									rms.close();

									rms.put("USER_PASSWORD",
											Globe.userPassWord);
									rms.close();
									((LaterStockListTitle) frameView.getTopTitle())
											.switchLeftButtons(0);
								}
							});
			// Right button 0 opens symbol search on every screen. Buttons 1 and 2 are supplied by
			// the active controller.
			this.frameView
					.setTitleRightButtonInUnTurnClickListener(
							0,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									symbolSearchPopupWindow.showSearchWindow();
								}
							});

			// Inner listener classes of the latest-list controller. mStockLatestListControl is not
			// null here, because selectTreeMenu creates it before calling this method.
			this.frameView.setTitleRightButtonInUnTurnClickListener(1,
					this.mStockLatestListControl.new refreshClickListener());
			this.frameView.setTitleRightButtonInUnTurnClickListener(2,
					this.mStockLatestListControl.new clearClickListener());
		} else if (screenId == 1100) {
			this.frameView.setTitleLeftButtonInTurnClickListener(0,
					new btnClickListenerLogin());
			this.frameView.setTitleLeftButtonInTurnClickListener(1,
					new btnClickListenerRegister());

			((StockMineListScreenTitle) this.frameView.getTopTitle()).getLoginNameBtn()
					.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mDialogContentView == null) {
										mDialogContentView = new DialogContentView(
												HangqingListScreen.this,
												Util.getDimenInt(
														HangqingListScreen.this,
														R.dimen.setting_view_width) >> 1,
												0);
										mDialogContentView.setContentGravity(3);
									}
									mDialogContentView.setTitle("账户信息");
									mDialogContentView
											.setContent(Globe.userInfo);
									mDialogContentView.setContentTwo(
											Globe.userInfoTwo, 5);
									mDialogContentView.showAtLocation(getFrameView()
											.getMainContainerView());
									sendUserInfo();
								}
							});

			((StockMineListScreenTitle) this.frameView.getTopTitle()).getZhuXiaoBtn()
					.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Globe.isLogin = false;
									Globe.userName = "";
									Globe.userPassWord = "";
									Globe.userInfo = "";
									Globe.userInfoTwo = "";
									Globe.isLoginAuto = 1;
									RmsAdapter rms = InitScreen.rms;
									rms.put("AUTO_LOGIN", Globe.isLoginAuto);
									rms.close();

									rms.put("USER_NAME", Globe.userName);
									rms.close();

									rms.put("USER_PASSWORD",
											Globe.userPassWord);
									rms.close();
									((StockMineListScreenTitle) frameView
											.getTopTitle())
											.switchLeftButtons(0);
								}
							});

			this.frameView
					.setTitleRightButtonInUnTurnClickListener(
							0,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									symbolSearchPopupWindow.showSearchWindow();
								}
							});

			this.frameView.setTitleRightButtonInUnTurnClickListener(1,
					this.mStockMineListControl.new refreshClickListener());
			this.frameView.setTitleRightButtonInUnTurnClickListener(2,
					this.mStockMineListControl.new editClickListener());
		} else if (screenId == 4001) {
			this.frameView.setTitleLeftButtonInTurnClickListener(0,
					new btnClickListenerLogin());
			this.frameView.setTitleLeftButtonInTurnClickListener(1,
					new btnClickListenerRegister());

			((HighLowTitle) this.frameView.getTopTitle()).getLoginNameBtn()
					.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mDialogContentView == null) {
										mDialogContentView = new DialogContentView(
												HangqingListScreen.this,
												Util.getDimenInt(
														HangqingListScreen.this,
														R.dimen.setting_view_width) >> 1,
												0);
										mDialogContentView.setContentGravity(3);
									}
									mDialogContentView.setTitle("账户信息");
									mDialogContentView
											.setContent(Globe.userInfo);
									mDialogContentView.setContentTwo(
											Globe.userInfoTwo, 5);
									mDialogContentView.showAtLocation(getFrameView()
											.getMainContainerView());
									sendUserInfo();
								}
							});

			((HighLowTitle) this.frameView.getTopTitle()).getZhuXiaoBtn()
					.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Globe.isLogin = false;
									Globe.userName = "";
									Globe.userPassWord = "";
									Globe.userInfo = "";
									Globe.userInfoTwo = "";
									Globe.isLoginAuto = 1;
									RmsAdapter rms = InitScreen.rms;
									rms.put("AUTO_LOGIN", Globe.isLoginAuto);
									rms.close();

									rms.put("USER_NAME", Globe.userName);
									rms.close();

									rms.put("USER_PASSWORD",
											Globe.userPassWord);
									rms.close();
									((HighLowTitle) frameView.getTopTitle())
											.switchLeftButtons(0);
								}
							});

			this.frameView
					.setTitleRightButtonInUnTurnClickListener(
							0,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									symbolSearchPopupWindow.showSearchWindow();
								}
							});

			// Market screens have only a refresh button, and it is handled by this class.
			this.frameView.setTitleRightButtonInUnTurnClickListener(1,
					this.new refreshClickListener());
		}
	}

	/**
	 * Opens the login view through showLogin.
	 */
	private class btnClickListenerLogin implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HangqingListScreen.this.showLogin();
		}
	}

	/**
	 * Builds the registration URL, appending "/from/" plus Globe.qdh when that value is non-empty.
	 * A new web dialog is created on every click.
	 */
	private class btnClickListenerRegister implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String url = "http://register.example/market/register";
			if (Globe.qdh != null && Globe.qdh.length() > 0) {
				url = url + "/from/" + Globe.qdh;
			}
			MyLog.LogI(url + "zhuceUrl");
			mDialogWebView = new DialogWebView(HangqingListScreen.this,
					0, 0, url);
			mDialogWebView.showAtLocation(getFrameView().getMainContainerView());
		}
	}

	/**
	 * Sends one refresh request for the current market through sendFlashOnce.
	 */
	private class refreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 发送刷新请求
			HangqingListScreen.this.sendFlashOnce();
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onTableListTurnPage(int type) {
		// Paging is forwarded only for the market types below. Latest, my-stock and index
		// selections are not forwarded here. These calls do not check for null, so they rely on
		// the selected controller having been created.
		if (mLevelOneTypeIndex == TYPE_HU_SHEN_MARKET) {
			mCNMarketListControl.onTableListTurnPage(type);
		} else if (mLevelOneTypeIndex == TYPE_HKMARKET) {
			mHKMarketScreen.onTableListTurnPage(type);
		} else if (mLevelOneTypeIndex == TYPE_FUND) {
			mFundListScreen.onTableListTurnPage(type);
		} else if (mLevelOneTypeIndex == TYPE_BOND) {
			mBondScreen.onTableListTurnPage(type);
		} else if (mLevelOneTypeIndex == TYPE_FUTURE) {
			mFutruesListControl.onTableListTurnPage(type);
		} else if (mLevelOneTypeIndex == TYPE_WORLDM_MARKET) {
			mWorldMarketScreen.onTableListTurnPage(type);
		}
	}

	/**
	 * 发送用户信息
	 */
	private void sendUserInfo() {
		// Sends a request with code 2910 for the current screenId. The reply is parsed in
		// handleResponse.
		StructRequest output = new StructRequest(2910);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		// The request object is closed right after being handed to the network sender.
		output.close();
	}

	@Override
	public void handleResponse(Response resp) {

		try {
			// Every response is first offered to the login/register view while it is active,
			// meaning its view type is not -1.
			if (mRegisterScreen != null && mRegisterScreen.getViewType() != -1) {
				mRegisterScreen.httpCompleted(resp);
			}
			// A 2910 payload holds two ints, read as the points count and then the level. The
			// method then builds two parallel texts: labels in tUserInfo and values in
			// tUserInfoTwo, one line each.
			byte[] tmp = resp.getData(2910);
			if (tmp != null) {
				StructResponse in = new StructResponse(tmp);
				int count = in.readInt();
				int level = in.readInt();
				MyLog.LogI("积分 = " + count);
				MyLog.LogI("等级 = " + level);
				StringBuffer tUserInfo = new StringBuffer();
				StringBuffer tUserInfoTwo = new StringBuffer();
				tUserInfo.append("您的等级").append("\n");
				tUserInfoTwo.append(String.valueOf(level)).append("\n");

				tUserInfo.append("您的积分").append("\n");
				tUserInfoTwo.append(String.valueOf(count)).append("\n");

				// With no phone number the value reads as unbound. With no user name an empty line
				// is still added, so the two texts keep the same line count.
				if (Globe.phoneNumber.length() > 0) {
					tUserInfo.append("您的号码").append("\n");
					tUserInfoTwo.append(Globe.phoneNumber).append("\n");
				} else {
					tUserInfo.append("您的号码").append("\n");
					tUserInfoTwo.append("未绑定").append("\n");
				}
				if (Globe.userName.length() > 0) {
					tUserInfo.append("您的用户名").append("\n");
					tUserInfoTwo.append(Globe.userName).append("\n");
				} else {
					tUserInfo.append("您的用户名").append("\n");
					tUserInfoTwo.append("").append("\n");
				}

				// Permission rows are added only when Globe.limitsTime is non-empty. Each row
				// tests one bit of Globe.limits.
				if (Globe.limitsTime != null && Globe.limitsTime.length != 0) {
					// For timed permissions (bits 7, 8, 9, 12, 10, 11 and 13) the value is taken
					// from getLimitTime for that bit. It is printed as the 7-bit field at bit 16
					// plus 2000, the 4-bit field at bit 23 and the 5-bit field at bit 27, joined
					// by slashes. A clear bit prints no-permission instead.
					if ((int) (Globe.limits >>> 7 & 1) == 1) {
						int it = HomePageScreen.getLimitTime(7);
						tUserInfo.append("LEVEL2(深市)").append("\n");
						tUserInfoTwo
								.append(((it >>> 16 & 127) + 2000))
								.append("/")
								.append((it >>> 23 & 15))
								.append("/")
								.append(it >>> 27 & 31)
								.append("\n");
					} else {
						tUserInfo.append("LEVEL2(深市)").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 8 & 1) == 1) {
						int it = HomePageScreen.getLimitTime(8);
						tUserInfo.append("LEVEL2(沪市)").append("\n");
						tUserInfoTwo
								.append((it >>> 16 & 127) + 2000)
								.append("/")
								.append((it >>> 23 & 15))
								.append("/")
								.append(it >>> 27 & 31)
								.append("\n");
					} else {
						tUserInfo.append("LEVEL2(沪市)").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 9 & 1L) == 1) {
						int it = HomePageScreen.getLimitTime(9);
						tUserInfo.append("BS指标信号").append("\n");
						tUserInfoTwo
								.append((it >>> 16 & 127) + 2000)
								.append("/")
								.append((it >>> 23 & 15))
								.append("/")
								.append(it >>> 27 & 31)
								.append("\n");
					} else {
						tUserInfo.append("BS指标信号:").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}
					if ((int) (Globe.limits >>> 12 & 1) == 1) {
						int it = HomePageScreen.getLimitTime(12);
						tUserInfo.append("DDE决策").append("\n");
						tUserInfoTwo
								.append((it >>> 16 & 127) + 2000)
								.append("/")
								.append((it >>> 23 & 15))
								.append("/")
								.append(it >>> 27 & 31)
								.append("\n");
					} else {
						tUserInfo.append("DDE决策").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 10 & 1L) == 1) {
						int it = HomePageScreen.getLimitTime(10);
						tUserInfo.append("黄金内参").append("\n");
						tUserInfoTwo
								.append((it >>> 16 & 127) + 2000)
								.append("/")
								.append((it >>> 23 & 15))
								.append("/")
								.append(it >>> 27 & 31)
								.append("\n");

					} else {
						tUserInfo.append("黄金内参").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}
					if ((int) (Globe.limits >>> 11 & 1L) == 1) {
						int it = HomePageScreen.getLimitTime(11);
						tUserInfo.append("股票池").append("\n");
						tUserInfoTwo
								.append((it >>> 16 & 127) + 2000)
								.append("/")
								.append((it >>> 23 & 15))
								.append("/")
								.append(it >>> 27 & 31)
								.append("\n");

					} else {
						tUserInfo.append("股票池").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}
					if ((int) (Globe.limits >>> 13 & 1L) == 1) {
						int it = HomePageScreen.getLimitTime(13);
						tUserInfo.append("分析家").append("\n");
						tUserInfoTwo
								.append((it >>> 16 & 127) + 2000)
								.append("/")
								.append((it >>> 23 & 15))
								.append("/")
								.append(it >>> 27 & 31).append("\n");

					} else {
						tUserInfo.append("分析家").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					// Bits 0 to 6 carry no time and show only open or no permission. Bit 6 is
					// listed before bit 5.
					if ((int) (Globe.limits >>> 0 & 1L) == 1) {
						tUserInfo.append("全球指数").append("\n");
						tUserInfoTwo.append("权限开放").append("\n");
					} else {
						tUserInfo.append("全球指数").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 1 & 1L) == 1) {
						tUserInfo.append("外汇市场").append("\n");
						tUserInfoTwo.append("权限开放").append("\n");
					} else {
						tUserInfo.append("外汇市场").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 2 & 1L) == 1) {
						tUserInfo.append("港股市场").append("\n");
						tUserInfoTwo.append("权限开放").append("\n");
					} else {
						tUserInfo.append("港股市场").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 3 & 1L) == 1) {
						tUserInfo.append("股市直播").append("\n");
						tUserInfoTwo.append("权限开放").append("\n");
					} else {
						tUserInfo.append("股市直播").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 4 & 1L) == 1) {
						tUserInfo.append("阶段统计").append("\n");
						tUserInfoTwo.append("权限开放").append("\n");
					} else {
						tUserInfo.append("阶段统计").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 6 & 1L) == 1) {
						tUserInfo.append("星辰研究").append("\n");
						tUserInfoTwo.append("权限开放").append("\n");
					} else {
						tUserInfo.append("星辰研究").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}

					if ((int) (Globe.limits >>> 5 & 1L) == 1) {
						tUserInfo.append("专家荐股").append("\n");
						tUserInfoTwo.append("权限开放").append("\n");
					} else {
						tUserInfo.append("专家荐股").append("\n");
						tUserInfoTwo.append("无权限").append("\n");
					}
				}
				// The new text is cached globally, so later dialog openings show it before the
				// next reply arrives.
				Globe.userInfo = tUserInfo.toString();
				Globe.userInfoTwo = tUserInfoTwo.toString();
				// Updates the dialog only while it is on screen. Otherwise the cached text is used
				// the next time it opens.
				if (mDialogContentView != null && mDialogContentView.isShowing()) {
					mDialogContentView.setContent(Globe.userInfo);
					mDialogContentView.setContentTwo(
							Globe.userInfoTwo, 5);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Routes the response to the active controller only. Responses that arrive for a market
		// that is no longer selected are dropped here.
		if (mLevelOneTypeIndex == TYPE_LATEST) {
			if (mStockLatestListControl != null)
				mStockLatestListControl.handleResponse(resp);
		} else if (mLevelOneTypeIndex == TYPE_MY_STOCK) {
			if (mStockMineListControl != null)
				mStockMineListControl.handleResponse(resp);

		} else if (mLevelOneTypeIndex == TYPE_HU_SHEN_MARKET
				|| mLevelOneTypeIndex == TYPE_INDEX) {
			if (mCNMarketListControl != null)
				mCNMarketListControl.handleResponse(resp);

		} else if (mLevelOneTypeIndex == TYPE_FUTURE) {
			if (mFutruesListControl != null)
				mFutruesListControl.httpCompleted(resp);

		} else if (mLevelOneTypeIndex == TYPE_HKMARKET) {
			if (mHKMarketScreen != null) {
				mHKMarketScreen.httpCompleted(resp);
			}
		} else if (mLevelOneTypeIndex == TYPE_WORLDM_MARKET) {
			if (mWorldMarketScreen != null) {
				mWorldMarketScreen.httpCompleted(resp);
			}
		} else if (mLevelOneTypeIndex == TYPE_FUND) {
			if (mFundListScreen != null) {
				mFundListScreen.httpCompleted(resp);
			}
		} else if (mLevelOneTypeIndex == TYPE_BOND) {
			if (mBondScreen != null) {
				mBondScreen.httpCompleted(resp);
			}
		}
	}

	@Override
	public void showNotify() {
		// Only the latest, my-stock and CN-market controllers receive notifications. Other markets
		// ignore them.
		if (mLevelOneTypeIndex == TYPE_LATEST) {
			if (mStockLatestListControl != null) {
				mStockLatestListControl.showNotify();
			}

		} else if (mLevelOneTypeIndex == TYPE_MY_STOCK) {
			if (mStockMineListControl != null) {
				mStockMineListControl.showNotify();
			}

		} else if ((mLevelOneTypeIndex == TYPE_HU_SHEN_MARKET)
				|| (mLevelOneTypeIndex == TYPE_INDEX)) {
			if (mCNMarketListControl != null)
				mCNMarketListControl.showNotify();
		}
	}

	@Override
	public void onTableListSort(int seqtable) {
		MyLog.LogI("seqtable id = " + seqtable);
		// CN-market, latest and my-stock controllers take the column id as given. The futures, HK,
		// forex and bond screens take it minus 1. Fund selections are not forwarded.
		if (mLevelOneTypeIndex == TYPE_LATEST) {
			if (mStockLatestListControl != null) {
				mStockLatestListControl.onTableListSort(seqtable);
			}
		} else if (mLevelOneTypeIndex == TYPE_MY_STOCK) {
			if (mStockMineListControl != null) {
				mStockMineListControl.onTableListSort(seqtable);
			}
		} else if (mLevelOneTypeIndex == TYPE_HU_SHEN_MARKET
				|| mLevelOneTypeIndex == TYPE_INDEX) {
			if (mCNMarketListControl != null)
				mCNMarketListControl.onTableListSort(seqtable);
		} else if (mLevelOneTypeIndex == TYPE_FUTURE) {
			if (mFutruesListControl != null)
				mFutruesListControl.seqTable(seqtable - 1);
		} else if (mLevelOneTypeIndex == TYPE_HKMARKET) {
			if (mHKMarketScreen != null)
				mHKMarketScreen.seqTable(seqtable - 1);
		} else if (mLevelOneTypeIndex == TYPE_WORLDM_MARKET) {
			if (mWorldMarketScreen != null)
				mWorldMarketScreen.seqTable(seqtable - 1);
		} else if (mLevelOneTypeIndex == TYPE_BOND) {
			if (mBondScreen != null)
				mBondScreen.seqTable(seqtable - 1);
		}
	}

	@Override
	public void onTableListItemClick(TableListControl tableList, int selectIndex,
			int type) {
		// forceSend(false) is called on the shared table before the click is handled.
		if (mTableControl != null) {
			mTableControl.forceSend(false);
		}

		// Fund rows are handled by the fund screen itself. All other markets open the generic
		// detail change through Util.
		if (mLevelOneTypeIndex == TYPE_FUND) {
			if (mFundListScreen != null) {
				mFundListScreen.onTableListItemClick(selectIndex, type);
			}
		} else {
			// The "type" extra is 0 for index, 1 for Hu-Shen, 7 for futures and 3 for bonds.
			// Latest, my-stock, HK and forex selections add no "type".
			Bundle bd = new Bundle();
			if (mLevelOneTypeIndex == TYPE_INDEX) {
				bd.putInt("type", 0);
			} else if (mLevelOneTypeIndex == TYPE_HU_SHEN_MARKET) {
				bd.putInt("type", 1);
			} else if (mLevelOneTypeIndex == TYPE_FUTURE) {
				bd.putInt("type", 7);
			} else if (mLevelOneTypeIndex == TYPE_BOND) {
				bd.putInt("type", 3);
			}
			Util.onClickTableListItemNormalChange(mTableControl, selectIndex,
					type, this, bd);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows dialog 0 and consumes the key. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touch input on the activity goes to the table, and the event is always reported as
		// handled.
		mTableControl.onTouch(event);
		return true;
	}

	@Override
	public void update() {
		if (mTableControl != null) {
			// postInvalidate lets this be called from a non-UI thread.
			mTableControl.postInvalidate();
		}
	}

	public void updateNumbers() {
	}

	class myTreeSwitchButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Toggles the menu and then updates the icon. The icon check reads the visibility that
			// updateTableCtrl has just changed, so the order matters.
			updateTableCtrl(true);
			updateTreeMenuSwitchButton();
		}
	}

	/**
	 * 更新treemenu开关按钮
	 */
	private void updateTreeMenuSwitchButton() {
		// GONE shows the out icon and VISIBLE shows the in icon. INVISIBLE leaves the icon
		// unchanged.
		if (tree_menuswitch_button != null) {
			if (tree_menu_container.getVisibility() == View.GONE) {
				tree_menuswitch_button.setBackgroundResource(R.drawable.tree_out_btn);
			} else if (tree_menu_container.getVisibility() == View.VISIBLE) {
				tree_menuswitch_button.setBackgroundResource(R.drawable.tree_in_btn);
			}
		}
	}

	/**
	 * @param isChangeVisible
	 *            是否需要改变可视状态,当treemenu的可视状态为gone的时候,修正table偏移量
	 *            当treemenu的可视状态为visible的时候,修正table偏移量
	 */
	public void updateTableCtrl(boolean isChangeVisible) {
		// With true, the menu state is toggled and the table resized for the new state. With
		// false, the table is resized for the current state, for example after the screen size
		// changes. An open menu narrows the table by tree_menu_width and starts it at that x. A
		// closed menu gives the full width from x 0.
		if (mTableControl != null) {
			if (isChangeVisible) {
				if (tree_menu_container.getVisibility() == View.GONE) {
					mTableControl.setRectWithBounds(
							new Rectangle(
									0,
									0,
									Globe.fullScreenWidth - Util.getDimenInt(this, R.dimen.tree_menu_width),
									Globe.fullScreenHeight - Globe.MainMenu_Bg_New
											.getHeight() - frameView.getTitleHeight()
											- frameView.getFlashViewHeight()), LinearLayout.class);
					// After the bounds change, both positions are reverted, the content is
					// recomputed from data, the load item is added and a redraw is posted. The
					// same sequence is used in each branch.
					mTableControl.setBeginX(Util.getDimenInt(this, R.dimen.tree_menu_width));
					mTableControl.revertXPosition();
					mTableControl.revertYPosition();
					mTableControl.updateInfoByData();
					mTableControl.addLoadItem();
					mTableControl.postInvalidate();

					// Visibility is switched only after the table has been resized, so a later
					// check sees the new state.
					tree_menu_container.setVisibility(View.VISIBLE);
				} else if (tree_menu_container.getVisibility() == View.VISIBLE) {
					mTableControl.setRectWithBounds(
							new Rectangle(
									0,
									0,
									Globe.fullScreenWidth,
									Globe.fullScreenHeight
											- Globe.MainMenu_Bg_New.getHeight()
											- frameView.getTitleHeight() - frameView.getFlashViewHeight()),
							LinearLayout.class);
					mTableControl.setBeginX(0);
					mTableControl.revertXPosition();
					mTableControl.revertYPosition();
					mTableControl.updateInfoByData();
					mTableControl.addLoadItem();
					mTableControl.postInvalidate();

					tree_menu_container.setVisibility(View.GONE);
				}
			} else {
				if (tree_menu_container.getVisibility() == View.VISIBLE) {
					mTableControl.setRectWithBounds(
							new Rectangle(
									0,
									0,
									Globe.fullScreenWidth - Util.getDimenInt(this, R.dimen.tree_menu_width),
									Globe.fullScreenHeight - Globe.MainMenu_Bg_New
											.getHeight() - frameView.getTitleHeight()
											- frameView.getFlashViewHeight()), LinearLayout.class);
					mTableControl.setBeginX(Util.getDimenInt(this, R.dimen.tree_menu_width));
					mTableControl.revertXPosition();
					mTableControl.revertYPosition();
					mTableControl.updateInfoByData();
					mTableControl.addLoadItem();
					mTableControl.postInvalidate();
				} else if (tree_menu_container.getVisibility() == View.GONE) {
					mTableControl.setRectWithBounds(
							new Rectangle(
									0,
									0,
									Globe.fullScreenWidth,
									Globe.fullScreenHeight
											- Globe.MainMenu_Bg_New.getHeight()
											- frameView.getTitleHeight() - frameView.getFlashViewHeight()),
							LinearLayout.class);
					mTableControl.setBeginX(0);
					mTableControl.revertXPosition();
					mTableControl.revertYPosition();

					mTableControl.updateInfoByData();
					mTableControl.addLoadItem();
					mTableControl.postInvalidate();
				}
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateNumbers();
		// Re-fits the table to the current menu state without toggling it.
		updateTableCtrl(false);
		if (main_container != null) {
			ViewGroup.LayoutParams lp = main_container
					.getLayoutParams();
			if (lp == null) {
				main_container.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Globe.fullScreenHeight
								- Globe.MainMenu_Bg_New.getHeight()
								- frameView.getTitleHeight()
								- frameView.getFlashViewHeight()));
			} else {
				// Existing layout params are changed in place rather than replaced.
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = Globe.fullScreenHeight
						- Globe.MainMenu_Bg_New.getHeight()
						- frameView.getTitleHeight()
						- frameView.getFlashViewHeight();
			}
		}
		// Uses the same height formula as init, minus top and bottom padding.
		list_tree_menu.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, Globe.fullScreenHeight
						- Globe.MainMenu_Bg_New.getHeight()
						- frameView.getTitleHeight()
						- frameView.getFlashViewHeight()
						- Util.getDimenInt(this, R.dimen.tree_menu_padding) * 2));

		if (mDialogWebView!=null) {
			mDialogWebView.updateLayout();
		}
	}

	class m_onItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Parent nodes toggle expansion, and leaves select a market.
			if (mTreeMenuCount.get(position).isMhasChild()) {

				if (mTreeMenuCount.get(position).isExpanded()) {
					// 当expanded状态为true时 改为折叠
					mTreeMenuCount.get(position).setExpanded(false);
					TreeElement treeElement = mTreeMenuCount.get(position);
					ArrayList<TreeElement> temp = new ArrayList<TreeElement>();
					// Collapse removes the consecutive rows after the parent whose level is deeper
					// than the parent's. This also drops any expanded grandchildren.
					for (int i = position + 1; i < mTreeMenuCount.size()
							&& treeElement.getLevel() < mTreeMenuCount.get(i)
									.getLevel(); i++) {
						temp.add(mTreeMenuCount.get(i));
					}
					mTreeMenuCount.removeAll(temp);
					treeViewAdapter.notifyDataSetChanged();
				} else {
					// 当expanded状态为false时 改为展开

					// 更改父节点的expanded状态为 true;
					mTreeMenuCount.get(position).setExpanded(true);
					int level = mTreeMenuCount.get(position).getLevel();
					int nextLevel = level + 1;
					// j starts at 1, so children are inserted right after the parent, in pool
					// order.
					int j = 1;
					// 查询当前节点下的子节点并展开
					for (TreeElement treeElement : mTreeMenuContents) {
						// Children are matched by the parent id they were given in
						// initTreeMenuData. Each one gets a level one deeper than the parent's and
						// starts collapsed.
						if (treeElement.getParent() == mTreeMenuCount
								.get(position).getId()) {
							treeElement.setLevel(nextLevel);
							treeElement.setExpanded(false);
							mTreeMenuCount.add(position + j, treeElement);
							j = j + 1;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
				}
			} else {
				// Decodes the id built by getTreeMenuId. For example, 7 is root 7 only, 302 is 3
				// and 2, and 50203 is 50203/10000 = 5, then 502 % 100 = 2, then 203 % 100 = 3.
				int currentSelectId = Util.getTransStrToInt(mTreeMenuCount.get(position).getId());
				int oneMenu = -1, twoMenu = -1, threeMenu = -1;
				if (currentSelectId < OFF_VALUE) {
					oneMenu = currentSelectId;
				} else if ((currentSelectId / OFF_VALUE) < OFF_VALUE) {
					oneMenu = currentSelectId / OFF_VALUE;
					twoMenu = currentSelectId % OFF_VALUE;
				} else {
					oneMenu = currentSelectId / 10000;
					twoMenu = (currentSelectId / OFF_VALUE) % OFF_VALUE;
					threeMenu = (currentSelectId % 10000) % OFF_VALUE;
				}

				// Marks the clicked row as selected in the adapter before the market is switched.
				treeViewAdapter.setSelectedText(mTreeMenuCount.get(position)
						.getTitle());
				treeViewAdapter.setSelectedPosition(position);
				treeViewAdapter.notifyDataSetInvalidated();
				MyLog.LogI("oneMenu", oneMenu);
				selectTreeMenu(oneMenu, twoMenu, threeMenu, mTreeMenuCount
						.get(position).getTitle());
			}
		}
	}

	/**
	 * Central switch for the current market. It records the selection, removes the current auto
	 * request, sets screenId and drives the matching controller, then rebuilds the title bar and
	 * sets the middle title. Level-two and level-three values are 1-based here.
	 */
	private void selectTreeMenu(int oneMenu, int twoMenu, int threeMenu,
			String resText) {
		mLevelOneTypeIndex = oneMenu;
		mLevelTwoIndex = twoMenu;
		mLevelThreeIndex = threeMenu;

		// The previous market's auto request is removed before the new controller sends its own.
		delAutoRequest(getAutoRequest());

		if (mLevelOneTypeIndex == TYPE_LATEST) {
			screenId = 1110;
			if (mStockLatestListControl == null) {
				mStockLatestListControl = new StockLatestListControl(this,
						mTableControl);
			}

			mStockLatestListControl.updateTable();
		} else if (mLevelOneTypeIndex == TYPE_MY_STOCK) {
			screenId = 1100;
			if (mStockMineListControl == null) {
				mStockMineListControl = new StockMineListControl(this, mTableControl);
			}

			mStockMineListControl.updateTable();
		} else if (mLevelOneTypeIndex == TYPE_HU_SHEN_MARKET
				|| mLevelOneTypeIndex == TYPE_INDEX) {
			screenId = 4001;
			if (mCNMarketListControl == null) {
				mCNMarketListControl = new CNMarketListControl(this, mTableControl);
			}

			// Row 0 is Hu-Shen and row 1 is index, matching CN_MARKET_LIST_NAME. The child number
			// is converted to a 0-based position, so id 401 gives updateTable(1, 0).
			mCNMarketListControl.updateTable(mLevelOneTypeIndex - 3,
					mLevelTwoIndex - 1);
		} else if (mLevelOneTypeIndex == TYPE_FUTURE) {
			screenId = 4001;
			int layerId = getFutureListName().size() - 1;
			// Each futures item uses five ints, so item 2 starts at offset 5 and its group index
			// is at slot 8. A group of 0 or more means the table settings are read from the chosen
			// level-three item in that group instead.
			int menuGroupId = getFutureListData().get(layerId)[(mLevelTwoIndex - 1) * 5 + 3];
			int tableIndex, tableKind;
			if (menuGroupId >= 0) {
				tableIndex = getFutureListData().get(menuGroupId)[(mLevelThreeIndex - 1) * 5 + 2];
				tableKind = getFutureListData().get(menuGroupId)[(mLevelThreeIndex - 1) * 5 + 1];
			} else {
				tableIndex = getFutureListData().get(layerId)[(mLevelTwoIndex - 1) * 5 + 2];
				tableKind = getFutureListData().get(layerId)[(mLevelTwoIndex - 1) * 5 + 1];
			}

			if (mFutruesListControl == null) {
				mFutruesListControl = new FutruesListControl(this, mTableControl);
			}

			mFutruesListControl.selectItem(tableIndex, tableKind);
		} else if (mLevelOneTypeIndex == TYPE_HKMARKET) {
			screenId = 4001;
			if (mHKMarketScreen == null) {
				mHKMarketScreen = new HKMarketScreen(this, mTableControl);
			}
			// HK child 1 gives FOUR_MENU_TYPES[0], which is 5100.
			mHKMarketScreen.selectItem(FOUR_MENU_TYPES[mLevelTwoIndex - 1]);
		} else if (mLevelOneTypeIndex == TYPE_WORLDM_MARKET) {
			screenId = 4001;
			if (mWorldMarketScreen == null) {
				mWorldMarketScreen = new WorldMarketScreen(this, mTableControl);
			}
			// The forex root has no children, so it always uses the single type 5002.
			mWorldMarketScreen.selectItem(5002);
		} else if (mLevelOneTypeIndex == TYPE_FUND) {
			screenId = 4001;
			if (mFundListScreen == null) {
				mFundListScreen = new FundListScreen(this, mTableControl);
			}
			mFundListScreen.selectItem(JI_JIN_MENU_TYPES[mLevelTwoIndex - 1]);
		} else if (mLevelOneTypeIndex == TYPE_BOND) {
			screenId = 4001;
			if (mBondScreen == null) {
				mBondScreen = new BondScreen(this, mTableControl);
			}
			mBondScreen.selectItem(GUO_ZAI_MENU_TYPES[mLevelTwoIndex - 1]);
		}

		// The title bar is rebuilt last, because it depends on the screenId and the controller set
		// above.
		this.updateFrameView();
		super.setMiddleTitle(resText);
	}

	/**
	 * Static accessors for the shared futures menu lists. initTreeMenuData and selectTreeMenu read
	 * them through these methods.
	 */
	public static ArrayList<String[]> getFutureListName() {
		return mFutureListName;
	}

	public static ArrayList<int[]> getFutureListData() {
		return mFutureListData;
	}

	@Override
	public void updateTableListChange() {
		// Forwarded only while my-stock is the active selection.
		if (mLevelOneTypeIndex == TYPE_MY_STOCK) {
			if (mStockMineListControl != null)
				mStockMineListControl.updateTableListChange();
		}
	}

	/**
	 * The register view is created once with type 502, and then reinitialised and shown on every
	 * call.
	 */
	private void showLogin() {
		if (mRegisterScreen == null) {
			mRegisterScreen = new RegisterScreen(this, 502);
		}
		mRegisterScreen.initView();
		mRegisterScreen.showAtLocation(getFrameView().getMainContainerView(),
				502);
	}
}
