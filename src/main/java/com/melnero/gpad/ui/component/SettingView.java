/*
 * Builds and drives a popup settings window whose left column of section tabs swaps base settings,
 * trade settings, risk hint and about-us content into one FrameLayout, and whose update tab
 * compares versions and offers a download. Text options (JiePan, start page, trade timeout, server
 * address) share a single Dialog with a ListView. Its adapter is refilled from mTextContents by
 * id, and mDialogId later decides where the picked item is stored: RMS, the database, Globe or
 * Storage. A 4x4 button grid holds refresh-interval choices and self-stock upload, download, merge
 * and clear actions; the network ones first prune Globe.vecFreeStock and need a trade login.
 * Opening takes two steps: showAtLocation records the anchor and sends a risk-hint request, and
 * ResponseRiskHint then fills the risk text and calls show, which rebinds the grid through setup
 * before displaying the popup.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.QuotePack;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.SelfStock;
import com.melnero.gpad.trade.n.data.ServerAddr;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UpdateUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.InitScreen;
import com.norvabex.gpad.R;

import java.util.Iterator;
import java.util.Vector;

public class SettingView {
//----------------------定义变量-----------------------------------------------------------
	protected static final String TAG = "DZHSetting";
	/**
	 * Popup width and height, read from dimension resources in the constructor.
	 */
	protected final int WIN_W; //宽
	protected final int WIN_H; //高
	/**
	 * Indexes into the two-element array that getLocationOnScreen fills: x at 0, y at 1.
	 */
	public final int DIALOG_POSX = 0; //list中的索引
	public final int DIALOG_POSY = 1; //list中的索引
	/**
	 * Alpha applied to the picker dialog's window in setDialogPos.
	 */
	public final float DIALOG_ALPHE = 0.8f;  //alpha值
	
	/**
	 * Section indexes address mSelectPartTextViews, and SELECT_PART_NUM sizes that array.
	 */
	protected static final int SELECT_PART_INDEX_BASE_SETTING = 0;
	protected static final int SELECT_PART_INDEX_TRADE_SETTING = 1;
	protected static final int SELECT_PART_INDEX_NOTICE_INFO = 2;
	protected static final int SELECT_PART_INDEX_UPDATE = 3;
	protected static final int SELECT_PART_INDEX_ABOUT_US = 4;
	protected static final int SELECT_PART_INDEX_RISK_HINT = 5;
	protected static final int SELECT_PART_NUM = 6;
	/**
	 * Tab that is currently highlighted; doSelectPart greys this index before it moves the
	 * highlight, so it must always be a filled slot.
	 */
	protected int mSelectPartIndex = 0;
	protected TextView[] mSelectPartTextViews = new TextView[SELECT_PART_NUM];
	protected LayoutInflater mInflater;

	protected View winView;
	protected Win2PupopAdapter win2Apater;
	protected PopupWindow mPopupWindows;
	protected Dialog mDialog;
	protected WindowActivity mActivity;
	protected ListView mDlListView;

	protected View mAnchorView;
	/**
	 * Static screen size, overwritten by every construction of this class.
	 */
	public static int WIDTH; //屏幕宽
	public static int HEIGTH; //屏幕高

	protected LinearLayout winBaseSetting;
	protected LinearLayout tradeBaseSetting;
	protected LinearLayout winUpdate;
	private LinearLayout winRiskHint;
	protected LinearLayout winAboutUs;	
	private ImageView riskHintLine;
	
	protected FrameLayout winContent;

	protected View baseSettingContentView,tradeSettingView;
	protected RelativeLayout opinalJiepan,setStartPage;
	protected RelativeLayout mTimeoutLayout;
	protected Button mBtnToClearData;
	private RelativeLayout mSrvSelectorLayout;
	protected String[] mTimeoutTips;
	protected String[] mTimeoutValues;
	protected TextView opinalJiePanRes;
	protected TextView setStartPageRes;
	protected TextView mTextTimeout;
	private TextView mTextServerName;

	/**
	 * These ids are both rows of mTextContents and the mDialogId values that downSelecorListener
	 * uses to decide where a picked item is saved.
	 */
	protected final static int TEXT_CONTENT_JIEPAN_ID = 0;
	protected final static int TEXT_CONTENT_SETPAGE_ID = 1;
	protected final static int TEXT_CONTENT_TIMEOUT_TIPS = 2;
	private final static int TEXT_CONTENT_SERVER_ADDR_SELECTOR = 3;
	protected final static int TEXT_CONTENT_NUM = 4;
	/**
	 * Static, so the start-page choice outlives instances; -1 means setup has not yet copied it
	 * from Globe.firstView.
	 */
	protected static int mSettingFirstView=-1;
	/**
	 * Rows 0 to 2 hold four refresh-interval choices each, and row 3 holds the self-stock actions;
	 * mSelect mirrors this layout cell for cell.
	 */
	protected int[][] selectID;
	protected RelativeLayout[][] mSelect;
	/**
	 * Filled by getLocationOnScreen from the view that opened the picker.
	 */
	protected int[] mDialogPos = new int[2];
	protected String [][] mTextContents = new String[TEXT_CONTENT_NUM][];
	protected int mDialogId;
	/**
	 * Index into mTextContents[0] that setup shows as the current JiePan text.
	 */
	protected int mSelectJiePanIndex=0;//选择界面
	/**
	 * Set by sendUpdateStock and sendDownloadStock; a value of 3 makes sendUpdateStock pass false
	 * to sendMarketRequest.
	 */
	protected int mUpdateMineStockType;
	
	private TextView riskhintTV;
	/**
	 * Set by showAtLocation and cleared by show after it switches to base settings, so a fresh
	 * open starts on that tab while an updateLayout re-show keeps the current one.
	 */
	protected boolean isNewShowing = false;
	//=========== notice info =====================
	protected View noticeInfoView;
	protected TextView mNoticeTextView;//公告信息
	/**
	 * Static notice text; setup copies it into the notice view only when it is non-null.
	 */
	public static String gongGaoInfo = null;
	
	//===========  about us =======================
	protected View aboutUsContentView;
	protected View riskHintContentView;
	
	/**
	 * Position in mTimeoutValues and in the timeout tips, which are read as parallel arrays.
	 */
	protected int mSelectTimeoutOpt = 0;
	
//----------------------定义函数-----------------------------------------------------------
	public SettingView (WindowActivity activity){
		mActivity = activity;	
		mInflater = mActivity.getLayoutInflater();
		WIN_W = Util.getDimenInt(mActivity, R.dimen.setting_view_width);
		WIN_H = Util.getDimenInt(mActivity, R.dimen.setting_view_height);
		
		// Screen size is taken from the default display each time the view is built.
		WIDTH = mActivity.getWindowManager().getDefaultDisplay().getWidth();		
		HEIGTH = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		
		winView = mInflater.inflate(R.layout.dzh_setting_window, null);
		// The popup is built from whatever winView holds after this call, so an override of
		// inflateRootLayoutConfig decides the root layout.
		inflateRootLayoutConfig();
		mPopupWindows = new PopupWindow(winView, WIN_W, WIN_H);
		// Focusable plus a background drawable is what lets PopupWindow receive back presses and
		// outside touches.
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.touming_color)));
		mPopupWindows.update();
		
		winBaseSetting = (LinearLayout) winView.findViewById(R.id.window_base_setting);
		tradeBaseSetting = (LinearLayout) winView.findViewById(R.id.window_trade_setting);
		winRiskHint = (LinearLayout) winView.findViewById(R.id.window_risk_hint);
		winUpdate = (LinearLayout) winView.findViewById(R.id.window_update);
		
		// Each tab label is stored by its section index so doSelectPart can recolor it.
		mSelectPartTextViews[SELECT_PART_INDEX_BASE_SETTING] = (TextView) winView.findViewById(R.id.window_base_setting_textview);
		mSelectPartTextViews[SELECT_PART_INDEX_TRADE_SETTING] = (TextView) winView.findViewById(R.id.window_trade_setting_textview);
		mSelectPartTextViews[SELECT_PART_INDEX_UPDATE] = (TextView) winView.findViewById(R.id.window_update_textview);
		mSelectPartTextViews[SELECT_PART_INDEX_ABOUT_US] = (TextView) winView.findViewById(R.id.window_about_us_textview);
		mSelectPartTextViews[SELECT_PART_INDEX_RISK_HINT] = (TextView) winView.findViewById(R.id.window_risk_hint_textview);
		
		riskHintLine = (ImageView)winView.findViewById(R.id.iv_riskhitline);
		winContent = (FrameLayout) winView.findViewById(R.id.window_content);
		
		winBaseSetting.setOnClickListener(winListener);
		tradeBaseSetting.setOnClickListener(winListener);
		winRiskHint.setOnClickListener(winListener);
		winUpdate.setOnClickListener(winListener);
		
		
		// Grid cells are looked up and bound later, in setup, which runs on every show.
		mSelect = new RelativeLayout[4][4];
		baseSettingContentView = mInflater.inflate(R.layout.dzh_window_base_setting,null);
		tradeSettingView = mInflater.inflate(R.layout.dzh_window_trade_setting, null);
		/**基本设置***/
		opinalJiepan=(RelativeLayout)baseSettingContentView.findViewById(R.id.optinal_jiepan);
		setStartPage = (RelativeLayout)baseSettingContentView.findViewById(R.id.default_start_page);

		mTimeoutLayout = (RelativeLayout) tradeSettingView.findViewById(R.id.timeout_layout);
		mBtnToClearData = (Button) tradeSettingView.findViewById(R.id.btn_clear_data);
		mSrvSelectorLayout = (RelativeLayout) tradeSettingView.findViewById(R.id.srv_selector_layout);
		
		opinalJiepan.setOnClickListener(winListener);
		setStartPage.setOnClickListener(winListener);
		mTimeoutLayout.setOnClickListener(winListener);
		mSrvSelectorLayout.setOnClickListener(winListener);
		mBtnToClearData.setOnClickListener(winListener);
		
		selectID = new int[][]{
				{R.id.list_update_intervale_5,R.id.list_update_intervale_10, R.id.list_update_intervale_15,R.id.list_update_intervale_20},
				{R.id.trend_update_intervale_5,R.id.trend_update_intervale_10, R.id.trend_update_intervale_15,R.id.trend_update_intervale_20},
				{R.id.market_update_intervale_5,R.id.market_update_intervale_10,R.id.market_update_intervale_15,R.id.market_update_intervale_20},
				{R.id.optional_upload,R.id.optional_download,R.id.optional_syn,R.id.optional_clear}
				};
		
		
		opinalJiePanRes = (TextView)baseSettingContentView.findViewById(R.id.optinal_jiepan_res);
		setStartPageRes = (TextView)baseSettingContentView.findViewById(R.id.set_startpage_res);
		mTextTimeout = (TextView) tradeSettingView.findViewById(R.id.timeout_values);
		mTextServerName = (TextView) tradeSettingView.findViewById(R.id.srv_addr_values);
		
		// Tips and values come from two resource arrays read side by side: tip i describes value
		// i, and both setTimeoutOptionValue and the picker depend on that pairing.
		mTextContents[TEXT_CONTENT_JIEPAN_ID] = mActivity.getApplicationContext().getResources().getStringArray(R.array.optinal_jiepan);///显示在界面上对应的内容
		mTextContents[TEXT_CONTENT_SETPAGE_ID] = mActivity.getApplicationContext().getResources().getStringArray(R.array.default_start_page);///显示在界面上对应的内容
		mTextContents[TEXT_CONTENT_TIMEOUT_TIPS] = mActivity.getApplicationContext().getResources().getStringArray(R.array.trade_timeout_tips);
		mTimeoutValues = mActivity.getApplicationContext().getResources().getStringArray(R.array.trade_timeout_num);
		
		// Null when there is no current trader attribute; the selector row is hidden when there is
		// nothing to choose between, meaning null or a single name.
		mTextContents[TEXT_CONTENT_SERVER_ADDR_SELECTOR] = fetchAvailableSrvNames();
		String[] srvNames = mTextContents[TEXT_CONTENT_SERVER_ADDR_SELECTOR];
		if(srvNames == null || srvNames.length <= 1) {
			tradeSettingView.findViewById(R.id.srv_selecor_container).setVisibility(View.GONE);
		}
		
		// Must run after mTimeoutValues is loaded, because it searches that array.
		setTimeoutOptionValue();
		
		// Globe.ServerChoice counts from 1 (the picker stores position + 1). For example,
		// ServerChoice 2 shows name index 1, while 0 or less is clamped to index 0.
		int currSrvIndex = Math.max(0, Globe.ServerChoice - 1);
		if(srvNames != null && currSrvIndex < srvNames.length) {
			mTextServerName.setText(srvNames[currSrvIndex]);
		}
		
		noticeInfoView = mInflater.inflate(R.layout.dzh_window_notice_info, null);	
		mNoticeTextView = (TextView)noticeInfoView.findViewById(R.id.notice_info_content);
		
		aboutUsContentView = mInflater.inflate(R.layout.dzh_window_about_us, null);

		riskHintContentView = mInflater.inflate(R.layout.dzh_window_risk_hint, null);
		riskhintTV = (TextView) riskHintContentView.findViewById(R.id.tv_riskhitcontent);
		// Initial risk text; ResponseRiskHint replaces it once the server reply has updated
		// Globe.riskTip.
		riskhintTV.setText(Globe.riskTip);
		
		// Needs mSelectPartTextViews filled, since doSelectPart recolors labels.
		switchBaseSettingView(); // default 
		
		// Creates the picker Dialog; it must exist before any click reaches updateDialog.
		initWin2();
		
		appendNewItemOption();
		
	}
	
	public int getUpdateMineStockType() {
		return mUpdateMineStockType;
	}

	/**
	 * Extension point, empty here, called last in the constructor once every view is ready.
	 */
	protected void appendNewItemOption() {
	}
	
	protected void setTimeoutOptionValue() {
		// ask for timeout value from db
		PadApplication app = getAppInstance();
		// Reads the stored timeout from the database, then finds its position by comparing its
		// decimal string with each entry of mTimeoutValues.
		int timeoutValue = app.getDbAdapter().fetchIntervalTime(null);
		int index = -1;
		for(int i=0; i<mTimeoutValues.length; i++) {
			if(String.valueOf(timeoutValue).equals(mTimeoutValues[i])) {
				index = i; 
				break;
			}
		}
		
		// No match falls back to the last option. With values {"30","60"}, a stored 60 gives index
		// 1 and a stored 45 also gives 1; an empty array leaves -1.
		if(index == -1) {
			index = mTimeoutValues.length - 1;
		}
		mSelectTimeoutOpt = index;
	}
	
	private String[] fetchAvailableSrvNames(){
		TraderAttribute attr = Storage.getCurrentTraderAttr();
		String[] srvNames = null;
		
		// Builds one name per server address, in the same order as mServerAddrs, so array index i
		// matches ServerChoice i + 1.
		if(attr != null){
			Vector<ServerAddr> addrs = attr.mServerAddrs;
			int count = addrs.size();
			srvNames = new String[count]; 
			for(int i=0; i<count; i++) { 
				srvNames[i] = addrs.get(i).mNote;
			}
		}
		return srvNames;
	}
	
	protected void switchTradeSettingView(){
		removeAllviews(winContent);
		// Re-read on every switch so the tip shows the value currently in the database.
		setTimeoutOptionValue();
		winContent.addView(tradeSettingView);
		mTextTimeout.setText(mTextContents[TEXT_CONTENT_TIMEOUT_TIPS][mSelectTimeoutOpt]);			
		doSelectPart(SELECT_PART_INDEX_TRADE_SETTING);
	}

	protected void switchBaseSettingView(){
		removeAllviews(winContent);
		winContent.addView(baseSettingContentView);
		doSelectPart(SELECT_PART_INDEX_BASE_SETTING);
	}
	
	public void sendSyncSelectedStks(int syncMode) {
		// Prunes malformed entries first, then copies the list into Storage.MINE_CODES, which
		// stays null when the list is empty.
		filterFreeStockList();
        Storage.MINE_CODES = null;
        for(int i = 0; i < Globe.vecFreeStock.size(); i ++ ){
        	if(Storage.MINE_CODES == null){
        		Storage.MINE_CODES = new String[Globe.vecFreeStock.size()];
        	}
        	Storage.MINE_CODES[i] = Globe.vecFreeStock.get(i);
        }
		// Payload order: phone number, password (null becomes ""), mode byte, then the codes, or a
		// single empty string when there are none.
		DataBuffer db=new DataBuffer();
		String phoneNum = DataBaseAdapter.getInstance(mActivity).getCurrUserPhoneNum();
		String phonePwd = DataBaseAdapter.getInstance(mActivity).getCurrUserMobilePwd();
		db.putString(phoneNum);
		if(phonePwd == null) phonePwd = "";
		db.putString(phonePwd);
		db.putByte(syncMode);
		if (Storage.MINE_CODES == null) {
			db.putString("");
		} else {
			db.putStrings(Storage.MINE_CODES);
		}
		
   	 	String temp = new String(db.getData());
   	 	QuotePack[] packs = new QuotePack[1];
   	 	// The same type code labels both the pack and the request, and syncMode is also passed on
   	 	// to sendRequest.
   	 	packs[0] =  new QuotePack(0x076e, db.getData());
		Request request = new Request(packs, 0x076e, 0);
    	BaseThread.getInstance().getNetWork().sendRequest(request, syncMode, false);
	}
	
	/**
	 * 获取自选股代码
	 */
	private String[] getUpCodes(){
		// Null rather than an empty array when there are no self-stocks, so callers treat null as
		// nothing to send.
		String[] upCodes = null;
		if(Globe.vecFreeStock.size() == 0){
			upCodes = null;
		}else{
			upCodes = new String[Globe.vecFreeStock.size()];
			for(int i = 0; i < Globe.vecFreeStock.size(); i++){
				upCodes[i] = Globe.vecFreeStock.elementAt(i);
			}
		}
		return upCodes;
	}
	/**
	 * 制作自选股数据
	 * @param mycodes 自选股代码
	 */
	public static SelfStock[] getSelfStock(String[] mycodes) {
		SelfStock[] ups = null;
		// Null input gives null output.
		if(mycodes == null){
			ups = null;
		}else{
			int len = mycodes.length;
			ups = new SelfStock[len];
			for(int i = 0; i< len; i++){
				SelfStock up = new SelfStock();
				// The first two characters are the market prefix and the rest is the code. For
				// example, "SZ000001" gives market 0 and code "000001", and any prefix other than
				// SZ or SH gives -1. A string shorter than two characters throws.
				String mark = mycodes[i].substring(0, 2);
				if ("SZ".equals(mark)) {
					up.market = 0;
				} else if ("SH".equals(mark)) {
					up.market = 1;
				} else {
					up.market = -1;
				}
				up.stockcode = mycodes[i].substring(2, mycodes[i].length());
				ups[i] = up;
			}
		}
		return ups;
	}
	 
	/**
	 * 自选股上传
	 */
	public void sendUpload(){
		// Prunes the list, snapshots it into Storage.MINE_CODES, and converts it into SelfStock
		// records before building the trade request.
		filterFreeStockList();
		Storage.MINE_CODES = getUpCodes();
		SelfStock[] ups = getSelfStock(Storage.MINE_CODES);
		
		DataHolder dh = TradeHelper.getDataHolderOfSelfStock("13080")
				.setString("2002",Storage.MOBILE_ACCOUNT[Globe.entrustIndex][0]);
		// Entries with market -1 are dropped here. If every entry is dropped, an empty array comes
		// back rather than null, so a request with a count of 0 is still sent.
		ups = filterHKStocks(ups);
		if (ups != null) {
			int len = ups.length;
			dh.setInt("1289", len);
			dh.setSelfStockParam("21000",len);
			// Each remaining stock is written at its index with its market and code.
			for (int i = 0; i < len; i++) {
				dh.setSelfStockBase("21002", "21003", i, "1003",ups[i].market, "1036", ups[i].stockcode);
			}
			dh.setSelfStockParam("21001",len);
			TradePack[] packs = new TradePack[1];
			packs[0] = new TradePack(dh.getSelfStockData());
			Request request = new Request(packs, 0x5208, 0);
			// The mode argument 1 distinguishes upload; sendDownload passes 2 and sendUnionload
			// passes 0 with the same request shape.
			BaseThread.getInstance().getNetWork().sendRequest(request, 1, true);
		} else {
			Toast.makeText(mActivity, "您没有自选股可上传", 500).show();
		}
	}
	
	private SelfStock[] filterHKStocks(SelfStock[] ups)
	{
		if(ups != null)
		{
			// First pass counts the entries to keep, second pass copies them in order. For
			// example, markets {1, -1, 0} give newlen 2 and the result {first, third}.
			int oldlen = ups.length;
			int newlen = ups.length;
			for(SelfStock s:ups)
			{
				if(-1 == s.market)
				{
					newlen--;
				}
			}
			SelfStock[] newUps = new SelfStock[newlen];
			int j = 0;
			for(int i = 0;i<oldlen && j<newlen;i++)
			{
				if( -1 != ups[i].market )
				{
					newUps[j] = ups[i];
					j++;
				}
			}
			return newUps;
		}
		else return null;
	}
	
	/**
	 * 自选股下载
	 */
	private void sendDownload(){
		filterFreeStockList();
		// Same request body as sendUnionload; only the mode passed to sendRequest differs.
		DataHolder dh = TradeHelper.getDataHolderOfSelfStock("13074")
				.setString("2002",Storage.MOBILE_ACCOUNT[Globe.entrustIndex][0]);
		TradePack[] packs = new TradePack[1];
		packs[0] = new TradePack(dh.getData());
		Request request = new Request(packs, 0x5208, 0);
		BaseThread.getInstance().getNetWork().sendRequest(request, 2, true);
	}
	
	/**
	 * 自选股合并
	 */
	private void sendUnionload(){
		filterFreeStockList();
		DataHolder dh = TradeHelper.getDataHolderOfSelfStock("13074")
				.setString("2002",Storage.MOBILE_ACCOUNT[Globe.entrustIndex][0]);
		TradePack[] packs = new TradePack[1];
		packs[0] = new TradePack(dh.getData());
		Request request = new Request(packs, 0x5208, 0);
		// Mode 0 is the only thing that separates this merge from the download request.
		BaseThread.getInstance().getNetWork().sendRequest(request, 0, true);
	}

	/**
	 * 重新加载自选股
	 */
	public static void reLoadSelfStock(){
		// Replaces both Storage.MINE_CODES and Globe.vecFreeStock with two fixed codes; removeAll
		// on the vector itself empties it first.
		Storage.MINE_CODES = new String[]{"SH000001","SZ399001"};
		Globe.vecFreeStock.removeAll(Globe.vecFreeStock);
		int len = Storage.MINE_CODES.length;
	    for(int i = 0; i< len; i++){
	    	Globe.vecFreeStock.add(Storage.MINE_CODES[i]);
	    }
	}
	
	/**
	 * 刷新自选股列表
	 * 过滤掉不合格的行情自选股
	 * 使自选股个股符合格式要求 
	 */     
	protected void filterFreeStockList() {
		char ch[] = new char[2];    
		Vector<String> vecFreeStock2 = Globe.vecFreeStock;
		
		Iterator<String> it =null;
		// Bad entries are collected first and removed afterwards, because removing from the vector
		// while its iterator runs would throw ConcurrentModificationException.
		Vector<String> vtemp = new Vector<String>();
		try{
			if(vecFreeStock2!=null)
				it = vecFreeStock2.iterator();
			while (it.hasNext()) {
				String stock = it.next();
				String s=stock;
				// Copies the first two characters into ch. An entry shorter than two throws
				// IndexOutOfBoundsException, which ends the scan, but entries already collected
				// are still removed below.
				s.getChars(0, 2, ch, 0);
				// Entries whose prefix is not two uppercase letters are removed. For example,
				// "SH600000" stays and "600000" goes.
				if (!checkMarketCodes(ch)) {
					vtemp.add(stock);
				}
			}
		}catch (NullPointerException e) {
			MyLog.LogI("NullPointerException in filterFreeStockList"); 
		}catch (IndexOutOfBoundsException e) {
			MyLog.LogI("IndexOutOfBoundsException in filterFreeStockList");
		}
		it = vtemp.iterator();
		while (it.hasNext()) {
			String stock = it.next();
			// remove drops the first equal element, and each bad duplicate was collected
			// separately, so every copy is removed.
			vecFreeStock2.remove(stock);
		}
	}
	protected boolean checkMarketCodes(char[] ch) {
		// True only when every character is in 'A' to 'Z'. For example, "SH" passes, and "sh" or
		// "60" fail.
		for (int i = 0; i < ch.length; i++) {
			if (ch[i] < 'A' || ch[i] > 'Z') {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 更新自选股.   state：1：上传
	 *             其它为下载
	 */
	public void sendUpdateStock(int updateType){
		mUpdateMineStockType = updateType;
		// State byte 1, then password, user name and the whole self-stock vector.
		StructRequest output = new StructRequest(2912);
		byte state = 1;
		output.writeByte(state);
		output.writeString(Globe.userPassWord);
		output.writeString(Globe.userName);
		output.writeVector(Globe.vecFreeStock);
		Request request = new Request(output, mActivity.getScreenId());
		// Type 3 passes false as the second argument of sendMarketRequest; every other type passes
		// true.
		if(mUpdateMineStockType==3){
			BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
		}else{
			BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		}
		output.close();
	}
	/**
	 * 下载自选股  state：0：下载
     * 更新自选股.   state：1：上传
	 */
	protected void sendDownloadStock(int updateType){
		
		mUpdateMineStockType = updateType;
		// Same request number as sendUpdateStock, but with state 0 and no stock list.
		StructRequest output = new StructRequest(2912);
		byte state = 0;
		output.writeByte(state);
		output.writeString(Globe.userPassWord);
		output.writeString(Globe.userName);
		Request request = new Request(output, mActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		output.close();
	}

	protected void setup(){
		// Binds all sixteen grid cells on every show and, for rows 0 to 2, highlights the stored
		// choice. Column 0 uses the left-pressed shape, column 3 the right-pressed one, and the
		// middle columns the middle one.
		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
				mSelect[i][j] = (RelativeLayout) baseSettingContentView.findViewById(selectID[i][j]);
				mSelect[i][j].setOnClickListener(winSelectorListener);
			}
			
			// Row 3 holds the action buttons and has no stored selection to highlight.
			if(i<3){
				int selectIndex = 0;
				if(i==0){
					selectIndex = Globe.refreshListSelectId;
				}else if(i==1){
					selectIndex = Globe.refreshZouShiSelectId;
				}else if(i==2){
					selectIndex = Globe.refreshDaPanSelectId;
				}
				if(selectIndex==0){
					mSelect[i][selectIndex].setBackgroundResource(R.drawable.button_left_pressed);
					continue;
				}
				if(selectIndex==3){
					mSelect[i][selectIndex].setBackgroundResource(R.drawable.button_right_pressed);
					continue;
				}
				mSelect[i][selectIndex].setBackgroundResource(R.drawable.button_middle_pressed);
				
			}			
		}
		opinalJiePanRes.setText(mTextContents[0][mSelectJiePanIndex]);
		
		// Loaded from Globe.firstView only once per process, because the field is static.
		if(mSettingFirstView == -1){
			mSettingFirstView = Globe.firstView;
		}
		setStartPageRes.setText(mTextContents[1][mSettingFirstView]);
		if(gongGaoInfo!=null){
			mNoticeTextView.setText(gongGaoInfo);
		}
		
		
		mTextTimeout.setText(mTextContents[TEXT_CONTENT_TIMEOUT_TIPS][mSelectTimeoutOpt]);
	}
	protected PadApplication getAppInstance() {
		return (PadApplication) mActivity.getApplication();
	}
	
	protected void initWin2(){
		// A single Dialog is reused for every picker; the adapter starts with no data, so its
		// count is 0 until updateDialog supplies an array.
		mDialog = new Dialog(mActivity, R.style.setting_dialog);
		mDialog.setContentView(R.layout.dzh_window2_listview);
		
		mDlListView = (ListView)mDialog.findViewById(R.id.window2_listview);
		
		win2Apater = new Win2PupopAdapter(mActivity, null);
		mDlListView.setAdapter(win2Apater);
		mDlListView.setOnItemClickListener(downSelecorListener);
		
	}
	
	protected void setDialogPos(int[] pos, View v) {
		Window win = mDialog.getWindow();
		
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.gravity = Gravity.LEFT | Gravity.TOP;
		winParams.alpha = DIALOG_ALPHE;
		
		int posx = pos[DIALOG_POSX];
		// Places the dialog just below the anchor. For example, anchor y 200, height 60 and
		// Globe.density 1.5 give y = 200 + 40 + 1 = 241.
		int posy = pos[DIALOG_POSY] + (int)(v.getHeight() /Globe.density) + 1;
		
		winParams.x = posx;
		winParams.y = posy;
		
		win.setAttributes(winParams);
	}

	public void showAtLocation(View view){
		// Does not show anything yet; the popup appears only when ResponseRiskHint calls show
		// after the risk-hint request completes.
		mAnchorView = view;
		isNewShowing = true;
		sendRiskHint();
	}
	
	protected void show(){
		// setup runs before the tab switch, so the grid and texts are current whichever tab is
		// shown.
		setup();
		if(isNewShowing){			
			switchBaseSettingView();
			isNewShowing = false;
		}		
		mPopupWindows.showAtLocation(mAnchorView,Gravity.CENTER,0,0);
		// On dismiss, the frame view's last selection is reset, and the activity is told to
		// refresh its table list when it implements OnTableListChangeUpdate.
		mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mActivity.getFrameView().resetLastSelectId();
				if (mActivity instanceof OnTableListChangeUpdate) {
					if(mActivity instanceof OnTableListChangeUpdate){
						((OnTableListChangeUpdate)mActivity).updateTableListChange();
					}
				}
			}
		});
	}

	public void updateLayout(){
		// Only acts while the popup is showing and a frame view exists. It closes and reopens the
		// popup to pick up new layout sizes, then closes any open picker.
		if(isShowing() && mActivity.getFrameView() != null) {
			shutDown();
			mActivity.getFrameView().resetLastSelectId();
			show();
			updateDialog(null, -1);
		}
	}
	
	protected void updateDialog(View view,int id){
		// A non-null view positions the picker under it. Data is loaded only when the dialog was
		// not already open and id is not -1; an open dialog is just moved. A null view closes the
		// dialog.
		if(view != null){
			view.getLocationOnScreen(mDialogPos);
			setDialogPos(mDialogPos, view);
			if(!mDialog.isShowing()){
				mDialog.show();
				if(id != -1 ){
					mDialogId = id;
					win2Apater.setData(mTextContents[mDialogId]);
				}				
			}
		}else{
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
		}

	}

	public void shutDown() {
		if(mPopupWindows != null && mPopupWindows.isShowing()){
			mPopupWindows.dismiss();
		}
		
	}
	
	public boolean isShowing(){
		return mPopupWindows == null ? false : mPopupWindows.isShowing();
	}
	
	
	/**
	 * Plain string-array adapter for the picker list; setData swaps the array and tells the
	 * ListView to redraw.
	 */
	class Win2PupopAdapter extends BaseAdapter{

		public Win2PupopAdapter(Context context, String[] text) {
			this.text = text;
			this.mContext = context;
			// Assigns the adapter's own mInflater, which hides the outer class field of the same
			// name.
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return text != null ? text.length : 0;
		}

		public Object getItem(int position) {
			return text != null ? text[position] : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// ViewHolder is kept in the row's tag so recycled rows skip findViewById.
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.dzh_window2_listview_item, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.win2_list_item);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// getView is called only for positions below getCount, so text is non-null here.
			holder.text.setText(text[position]);

			return convertView;
		}

		public class ViewHolder {
			TextView text;
		}
		
		public void setData(String[] aText) {
			this.text = aText;
			notifyDataSetChanged();
		}

		protected String[] text;
		protected Context mContext;
		protected LayoutInflater mInflater;
	}

	
	protected void doSelectPart(int selectPartIndex) {
		// Greys the old tab before recording and whitening the new one; reversing the order would
		// leave both tabs the same color.
		mSelectPartTextViews[mSelectPartIndex].setTextColor(mActivity.getResources().getColor(R.color.white_gray));
		mSelectPartIndex = selectPartIndex;
		mSelectPartTextViews[mSelectPartIndex].setTextColor(mActivity.getResources().getColor(R.color.white));
	}

//----------------------OnClickListener-----------------------------------------------------------
	
	protected View.OnClickListener winListener = new View.OnClickListener() {
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.optinal_jiepan:
						updateDialog(v,TEXT_CONTENT_JIEPAN_ID);
						break;
			case R.id.default_start_page:
				updateDialog(v,TEXT_CONTENT_SETPAGE_ID);
						break;				
			// base setting view
			case R.id.window_base_setting:
				switchBaseSettingView();
				break;
			case R.id.window_trade_setting:
				switchTradeSettingView();
				break;
			case R.id.btn_clear_data:
				String cautionTips = mActivity.getString(R.string.confirm_clear_data);
				// Id 200 selects the clear-data dialog in myCreateDialog.
				Dialog alert = myCreateDialog(200, cautionTips);
				alert.show();
				break;
			case R.id.timeout_layout:
				updateDialog(v, TEXT_CONTENT_TIMEOUT_TIPS);
				break;
			case R.id.srv_selector_layout:
				updateDialog(v, TEXT_CONTENT_SERVER_ADDR_SELECTOR);
				break;
			case R.id.window_update:
					// Compares the built-in "1.40" with Globe.newVision: the first character is
					// the major number and everything from index 2 is the minor number. For
					// example, "1.52" gives 1 == 1 and 40 < 52, so state 2 (upgrade), while "1.40"
					// gives state 3. A non-numeric part throws NumberFormatException.
					String str1 = "1.40".trim();;
					String str2 = Globe.newVision.trim();
					int i = Integer.parseInt(str1.substring(0, 1));
					int j = Integer.parseInt(str2.substring(0, 1));
					int m = Integer.parseInt(str1.substring(2));
					int n = Integer.parseInt(str2.substring(2));
					String tips = null;
					int state = 0;	
					if (j>i) {
						tips = mActivity.getString(R.string.xitongbanbenwei) + Globe.newVision + mActivity.getString(R.string.dianshengji);
						state = 2;
					} else if (j == i) {
						if (m < n) {
							tips = mActivity.getString(R.string.xitongbanbenwei) + Globe.newVision + mActivity.getString(R.string.dianshengji);
							state = 2;
						} else {
							tips = mActivity.getString(R.string.xitongbanbenwei) + "1.40" + ", " + mActivity.getString(R.string.already_new_version);			
							state = 3;
						}
					} else {
						tips = mActivity.getString(R.string.xitongbanbenwei) + "1.40" + ", " + mActivity.getString(R.string.already_new_version);			
						state = 3;
					}
					doSelectPart(SELECT_PART_INDEX_UPDATE);
					Dialog aDialog = myCreateDialog(state, tips);
					aDialog.show();
				break;
			case R.id.window_risk_hint:
				removeAllviews(winContent);
				winContent.addView(riskHintContentView);
				doSelectPart(SELECT_PART_INDEX_RISK_HINT);
				break;
			case R.id.window_about_us:
				removeAllviews(winContent);
				winContent.addView(aboutUsContentView);
				doSelectPart(SELECT_PART_INDEX_ABOUT_US);
				break;
			default:
				break;

			}
		}
	};
		
	protected AdapterView.OnItemClickListener downSelecorListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item text is shown directly, while the position is what gets stored; each branch
			// writes to RMS only when the value changed, and closes the store after the put.
			String item = (String) win2Apater.getItem(position);
			if (mDialogId == TEXT_CONTENT_JIEPAN_ID) {
				opinalJiePanRes.setText(item);
				if (Globe.infoAutoShow != position) {
					Globe.infoAutoShow = position;
					RmsAdapter rms = InitScreen.rms;
					rms.put("INFO_AUTO_SHOW", Globe.infoAutoShow);
					rms.close();
				}
			} else if (mDialogId == TEXT_CONTENT_SETPAGE_ID) {
				setStartPageRes.setText(item);
				// data change
				{
					if (mSettingFirstView != position) {
						mSettingFirstView = position;
						RmsAdapter rms = InitScreen.rms;
						rms.put("FIRST_VIEW", mSettingFirstView);
						rms.close();
					}
				}
			} else if (mDialogId == TEXT_CONTENT_TIMEOUT_TIPS) {
				mTextTimeout.setText(item);
				MyLog.LogI("Timeout value " + mTextContents[2][position] + " Index: " + mTimeoutValues[position]);
				
				// The raw value at the same position in mTimeoutValues is saved to the database
				// and Storage.TRADE_WAIT, then the application re-checks trade timeouts with it.
				int timeoutValue = Integer.parseInt(mTimeoutValues[position]);
				PadApplication app = (PadApplication) mActivity.getApplication();
				app.getDbAdapter().updateIntervalTime(null, timeoutValue);
				Storage.TRADE_WAIT = timeoutValue;
				app.reCheckTradeOverTime();
				MyLog.LogI("new timeout value was set successfully");
				
			} else if (mDialogId == TEXT_CONTENT_SERVER_ADDR_SELECTOR) {
				mTextServerName.setText(item);
				if (Globe.ServerChoice != position + 1) {
					// Stored as position + 1, matching the 1-based ServerChoice the constructor
					// reads back.
					Globe.ServerChoice = position + 1;
					RmsAdapter rms = InitScreen.rms;
					rms.put("SERVER_CHOICE", Globe.ServerChoice);
					rms.close();
				}
			}
			
			// Every branch ends with the picker closed.
			mDialog.dismiss();
		}

	};

	protected View.OnClickListener winSelectorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i=0;
			int j=0;
			int flag = v.getId();
			// 查找被点击按钮所在的行(i)和列(j)
			for(int row=0;row<4;row++){
				for(int col=0;col<4;col++){
					if(flag == selectID[row][col]){
						i = row;
						j = col;
					}
				}
			}
			
			// Resets the whole row to unpressed backgrounds before highlighting one cell, so only
			// one choice per row looks selected. Row 3 keeps no highlight.
			mSelect[i][0].setBackgroundResource(R.drawable.button_left_bg);
			mSelect[i][1].setBackgroundResource(R.drawable.button_middle_bg);
			mSelect[i][2].setBackgroundResource(R.drawable.button_middle_bg);
			mSelect[i][3].setBackgroundResource(R.drawable.button_right_bg);

			if(i!=3){/***自选股***/
				if(flag==selectID[0][0]||flag==selectID[1][0]||flag==selectID[2][0]||flag==selectID[3][0]){
					mSelect[i][j].setBackgroundResource(R.drawable.button_left_pressed);
				}else if(flag==selectID[0][3]||flag==selectID[1][3]||flag==selectID[2][3]||flag==selectID[3][3]){
					mSelect[i][j].setBackgroundResource(R.drawable.button_right_pressed);
				}else{
					mSelect[i][j].setBackgroundResource(R.drawable.button_middle_pressed);
				}
			}
			// Upload, download and merge all need a trade login; isTradeLogined shows a warning
			// otherwise.
			if(flag == R.id.optional_upload){
				if(isTradeLogined()){//手机交易已登录
					SettingView.this.sendUpload();
				}
			}else if(flag == R.id.optional_download){
				if(isTradeLogined()){//手机交易已登录
					SettingView.this.sendDownload();
				}
			}else if(flag == R.id.optional_syn){
				if(isTradeLogined()){//手机交易已登录
					SettingView.this.sendUnionload();
				}
			}else if(flag == R.id.optional_clear){			
				// Clear only asks for confirmation; the list is deleted in the confirm handler,
				// and the cancel handler does nothing.
				Dialog al = Util.createAlertDialog(mActivity, "", "是否清空", mActivity.getString(R.string.confirm), mActivity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Globe.delAllFreeStock();
						mActivity.showWarnDialog(35, null, null);
				}},
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				}});
				al.show();
			}else{
				// Rows 0 to 2 store column j as the refresh choice, writing to RMS only on change,
				// and setAllRefreshTime then runs for any click in these rows.
				RmsAdapter rms = InitScreen.rms;
				if(i==0){
					if(Globe.refreshListSelectId != j){
						Globe.refreshListSelectId = j;		
						rms.put("TIME_LIST", Globe.refreshListSelectId);
						rms.close();
					}
				}else if(i==1){
					if(Globe.refreshZouShiSelectId != j){
						Globe.refreshZouShiSelectId = j;
						rms.put("TIME_ZOU_SHI", Globe.refreshZouShiSelectId);
						rms.close();
					}
				}else if(i==2){
					if(Globe.refreshDaPanSelectId != j){
						Globe.refreshDaPanSelectId = j;
						rms.put("TIME_DA_PAN", Globe.refreshDaPanSelectId);
						rms.close();
					}
				}
				Globe.setAllRefreshTime();
			}
			
			MyLog.LogI(TAG,i+","+j);
			
		}
	};

	/**
	 * Shows warning dialog 27 and returns false when there is no trade login.
	 */
	private boolean isTradeLogined() {
		if(TradeHelper.hasLogined()){//手机交易已经登陆
			return true;
		}else{
			mActivity.showWarnDialog(27, null, null);
		}
		return false;
	}
	
	protected void removeAllviews(ViewGroup vg) {
		vg.removeAllViews();
	}
	
	protected void inflateRootLayoutConfig() {
		winView = mInflater.inflate(R.layout.dzh_setting_window, null);
	}

	protected Dialog myCreateDialog(final int id, final String cautionTips) {
		Dialog dialog = null;
		String positiveButtonText = null;
		String negativeButtonText = null;

		// One positive handler serves every dialog id. Id 200 wipes data and quits, id 2 downloads
		// Globe.updateUrl, and any other id does nothing.
		DialogInterface.OnClickListener positiveButtonClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (id) {
				case 200:
					PadApplication app = (PadApplication) mActivity.getApplication();
					// Deletes the file cache and every table, closes the database and the popup,
					// stops the trade service, clears trade state, releases the trade socket,
					// quits, and marks the next start as a first registration.
					app.getFileCache().deleteFile();
					app.getDbAdapter().deleteAllTables();
					app.getDbAdapter().close();
					shutDown();
					app.stopTradeService();
					TradeHelper.clear();
					// release socket
					BaseThread.getInstance().getNetWork().cleanuUpTradeSocket();
					mActivity.cleanAndQuitApp();
					Globe.isFirstTimeRegister = true;
					break;
				default:
					if (id == 2) {
						UpdateUtil update = new UpdateUtil(mActivity);
						update.downFile(Globe.updateUrl);// 下载文件
					}
					break;
				}
			}
		};

		DialogInterface.OnClickListener negativeButtonClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		// Id 200 gets a titled dialog with confirm and cancel buttons.
		switch (id) {
		case 200:
			positiveButtonText = mActivity.getString(R.string.confirm);
			negativeButtonText = mActivity.getString(R.string.cancel);
			dialog = Util.createAlertDialog(mActivity, "清除数据", cautionTips,
					positiveButtonText, negativeButtonText, positiveButtonClick,
					negativeButtonClick);
			break;

		default:
			break;
		}
		// The other ids get an untitled dialog: id 2 pairs an upgrade button with cancel, and id 3
		// sets only a confirm text.
		if (id != 200) {
			switch (id) {
			case 2:
				positiveButtonText = "升级";
				negativeButtonText = mActivity.getString(R.string.cancel);
				break;
			case 3:
				positiveButtonText = mActivity.getString(R.string.confirm);
				break;
			default:
				break;
			}		
			dialog = Util.createAlertDialog(mActivity, "", cautionTips, positiveButtonText, negativeButtonText, positiveButtonClick, negativeButtonClick);
		}
		return dialog;
	}
	
	private void sendRiskHint() {
		// Request 2954 with two zero shorts, tagged with screen id 100.
		StructRequest[] output = new StructRequest[1];
		output[0] = new StructRequest(2954);
		output[0].writeShort(0);
		output[0].writeShort(0);
		Request request = new Request(output, 100);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
		MyLog.LogI("settingview send req");
	}
	
	/**
	 * 返回风险提示
	 */
	public void ResponseRiskHint() {
		// An empty risk tip hides the tab label and its divider line; INVISIBLE keeps their space,
		// and nothing in this class makes them visible again.
		riskhintTV.setText(Globe.riskTip);
		if(Globe.riskTip.equals("")){
			mSelectPartTextViews[SELECT_PART_INDEX_RISK_HINT].setVisibility(View.INVISIBLE);
			riskHintLine.setVisibility(View.INVISIBLE);
		}
		// This is the step that actually displays the popup requested through showAtLocation.
		show();
	}	

	
}
