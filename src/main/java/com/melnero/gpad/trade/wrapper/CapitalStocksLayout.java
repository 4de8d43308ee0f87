/*
 * Shows an account's capital summary above a paged table of stock holdings, and switches between
 * common trading and margin trading (融资融券) by choosing which trade-manager requests to send.
 * changeLayout rebuilds the views and asks for capital info. When that reply arrives,
 * handleTransaction fills the summary grid and then requests the first page of stock details. Each
 * stock-detail reply is loaded into mTable. onTurnPage and handleTransaction share mNewBeginID,
 * mOldBeginID and mRequestNumber to track which rows were asked for and how to scroll. The
 * currency buttons re-read the stored capital items by code "0", "1" or "2" and overwrite the
 * summary texts in place.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.data.CapitalInfoItem;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * 股票资金界面
 * 
 * */
public class CapitalStocksLayout extends BizBaseLayout {

	/**
	 * Holds either the frame's top switch table, which is added to the page, or a new TableLayout
	 * that is never attached; its height is subtracted from the space given to mTable.
	 */
	private TableLayout topLayout;	
	
	/**
	 * 顶层用于填充账户信息的容器控件
	 * */
	private TableLayout mCapitalTable;
	
	/**
	 * Default headers used only until the first stock-detail reply replaces them with headers sent
	 * by the server.
	 */
	private String[] stockDetailHeaders = new String[] { "股票名称", "股票余额", "冻结数量",
			                                             "可用余额", "成本价", "保本价" };		
	
	/**
	 * 用于填充所有股票明细的控件
	 * */
	private TableListControl mTable;	
	
	/**
	 * 用于股票列表所显示的表头
	 * */
	private String[] mHeader;
	
	/**
	 * 接收的股票列表，数目由mRequestNumber确定
	 * */
	private String[][] mData;
	
	/**
	 * 数据显示的颜色
	 * */
	private int[][] mColors;
	/**
	 * 显示账户资金信息的容器
	 * */
	private Vector<CapitalInfoItem> mCapitalItems;

	/**
	 * 显示账户资金信息的文本控件
	 * */
	private ArrayList<TextView> mTexts = new ArrayList<TextView>(); 
	
	/**
	 * 当前向后台请求的股票数目
	 * */
	private int mRequestNumber = 50;
	
	/**
	 * 当前请求的开始行数
	 * */
	private int mNewBeginID = 0;
	
	/**
	 * 上一次请求的开始行数
	 * */
	private int mOldBeginID = 0;	
	
	/**
	 * 资金股票是否用于通用交易，为true 通用， false 融资融券
	 * */
	private boolean mInCommonTradeMode = true;
	
	/**
	 * 人民币资金按钮
	 * */
	private Button mCurrencyCN;
	
	/**
	 * 美元资金按钮
	 * */
	private Button mCurrencyUS;
	
	/**
	 * 港币资金按钮
	 * */
	private Button mCurrencyHK;

	
	public CapitalStocksLayout(LinearLayout layout, TradeBaseActivity context)
	{
		super(layout, context);
	}
	
	/**
	 * Without this flag the layout starts in common trading mode.
	 */
	public CapitalStocksLayout(LinearLayout layout, TradeBaseActivity context, boolean commTrade) {
		this(layout, context);
		mInCommonTradeMode = commTrade;
	}
	
	@Override
	public void changeLayout()
	{
		// Clearing first keeps repeated calls, such as a manual refresh, from stacking copies of
		// the page.
		mLayoutRef.removeAllViews();
		if (mContext instanceof TradeMainMenuFrame) {
			topLayout = ((TradeMainMenuFrame) mContext)
					.getTopSwtichTableLayout();
			mLayoutRef.addView(topLayout);
		} else {
			topLayout = new TableLayout(mContext);
		}
		LinearLayout  layout = (LinearLayout) mInflator.inflate(R.layout.transaction_account_info, null);
		mCapitalTable = (TableLayout)layout.findViewById(R.id.capital_table);
		
		LinearLayout subLinear = (LinearLayout) layout.findViewById(R.id.table_list_layout);
		mTable = new TableListControl(mContext);	
		mTable.setHeaders(stockDetailHeaders);
		// Table height is the screen height minus the menu background, title, flash view, top
		// layout and capital table. handleTransaction and updateView(Rectangle, boolean) repeat
		// this formula, so all three must change together.
		mTable.setRectWithBounds(new Rectangle(0,
				0,
				Globe.fullScreenWidth,
				Globe.fullScreenHeight
						- Globe.MainMenu_Bg_New.getHeight()
						- mContext.getFrameView()
								.getTitleHeight()
						- mContext.getFrameView()
								.getFlashViewHeight()
						- topLayout.getHeight()
						- mCapitalTable.getHeight()), LinearLayout.class);
		mTable.setBeginY(Globe.beginY
				+ mContext.getFrameView().getTitleHeight()
				+ topLayout.getHeight()
				+ mCapitalTable.getHeight());

		mTable.setScroll(false);
		
		subLinear.addView(mTable);
		
		mLayoutRef.addView(layout);		
 	    
		// Only capital info is requested here; the stock-detail request is chained from the
		// capital reply in handleTransaction.
		doRequestCapitalInfo();
	}
	
	/**
	 * In common mode the capital request is sent with argument 0; margin mode uses a separate call
	 * with no arguments.
	 */
	private void doRequestCapitalInfo(){
		if (mInCommonTradeMode) {
			mContext.getTradeManager().requestCapitalInfo(0);
		} else {
			mContext.getTradeManager().requestFinSecuritiesCapitalInfo();
		}
	}
	 
	/**
	 * Callers must set mNewBeginID and mRequestNumber before calling, because both are sent as the
	 * row window.
	 */
	private void doReqestStockInfo(){
		if (mInCommonTradeMode) {
			mContext.getTradeManager().requestStockDetailInfo(mNewBeginID, mRequestNumber, mContext.getScreenId());
		} else {
			mContext.getTradeManager().requestFinSecuritiesStocksDetail(mNewBeginID, mRequestNumber);
		}
	}
	
    /**
     * 用户从通用交易和融资融券切换过来时调用
     *
     * @param newValue true为通用交易，false融资融券交易
     */
    public void changeTransactionType(boolean newValue) {
        // Acts only on a real change of mode. It clears the summary, including its currency button
        // row, and the stock table, resets paging to a first page of 50, and lets the capital
        // reply rebuild everything.
        if (newValue != mInCommonTradeMode) {
        	mInCommonTradeMode = newValue;
        	mCapitalTable.removeAllViews();
        	mTable.removeData();
            mRequestNumber = 50;
            mOldBeginID = 0;
            mNewBeginID = 0 ;
            doRequestCapitalInfo();
        }

    }
	

	@Override
	public void onManualRefresh()
	{
		// A refresh rebuilds the whole page and restarts from the capital request; the paging
		// fields are left as they were.
		changeLayout();
	}
	
	/**
	 * 更新页面数据，仅仅更新表格数据
	 * */
	@Override
	public void updateView()
	{
		mTable.postInvalidate();
	}
	
	/**
	 * 窗口尺寸变化时，更新正在显示的页面
	 * @param newSize 新的窗口参数
	 * 
	 * */
	@Override
	public void updateView(Rectangle newSize, boolean modeChanged)
	{
			// 设定表格在屏幕上的位置
		mTable.setRectWithBounds(new Rectangle(0,
				0,
				Math.min(Globe.fullScreenWidth, newSize.getWidth()),
				Globe.fullScreenHeight
					- Globe.MainMenu_Bg_New.getHeight()
					- mContext.getFrameView()
							.getTitleHeight()
					- mContext.getFrameView()
							.getFlashViewHeight()
					- topLayout.getHeight()
					- mCapitalTable.getHeight()),LinearLayout.class);

		// When the given width is narrower than the full screen, the table is shifted right by the
		// tree menu width plus 2.
		if (Globe.fullScreenWidth > newSize.getWidth()) {
			mTable.setBeginX(Util.getDimenInt(mContext,
					R.dimen.tree_menu_width) + 2);
		} else {
			mTable.setBeginX(0);
		}
		// The first argument is 0 when the table already holds rows and 1 when it is empty.
		mTable.setData(mTable.getData().size() > 0 ? 0 : 1, mData, mColors);
		mTable.setBeginY(Globe.beginY
				+ mContext.getFrameView().getTitleHeight()
				+ topLayout.getHeight()
				+ mCapitalTable.getHeight());
		mTable.addLoadItem();
		mTable.postInvalidate();
	}
	
	/**
	 * table上的touch事件
	 * */
	@Override
	public void updateView(MotionEvent e)
	{
		mTable.onTouch(e);
	}
	
	/**
	 * Builds the summary grid from the currency "0" entry, three texts per row. For example, 7
	 * items give rows of 3, 3 and 1. A right-aligned row of currency buttons follows.
	 */
	private void fillCapitalTableContent() {

		String[] items = fetchAccountInfo("0");
		TableRow tr = null;
		mCapitalTable.setStretchAllColumns(true);
	    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
	    		TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);		
	    // Cleared so that text index i matches item index i, which CurrencySwitchListener depends
	    // on.
	    mTexts.clear();
	    // 每行显示三项资金信息
	    for(int i = 0; i < items.length; i++)
	    { 
	    	// The first pass (i = 0) always creates a row, so tr is never null when a text is
	    	// added.
	    	if(i % 3 == 0)
	    	{
		    	tr = new TableRow(mContext);
		    	tr.setPadding(5, 0, 0, 0);
		    	mCapitalTable.addView(tr, params);
	    	}
	    	
	    	TextView text = new TextView(mContext);
	    	text.setText(items[i]);
	    	text.setTextSize(Util.getDimenFloat(mContext, R.dimen.font_large));
	    	tr.addView(text);
	    	mTexts.add(text);
	    } 
	    
	    
	    TableRow tr1 = new TableRow(mContext);
	    tr1.setGravity(Gravity.RIGHT);
	    LinearLayout  moneyTypeGroup = (LinearLayout) mInflator.inflate(R.layout.transaction_money_types, null);
	    moneyTypeGroup.setGravity(Gravity.RIGHT);
	    mCurrencyCN = (Button)moneyTypeGroup.findViewById(R.id.btn_money_cn);
	    mCurrencyUS = (Button)moneyTypeGroup.findViewById(R.id.btn_money_us);
	    mCurrencyHK = (Button)moneyTypeGroup.findViewById(R.id.btn_money_hk);
	    // Marked pressed because the grid was just filled with currency "0".
	    mCurrencyCN.setBackgroundResource(R.drawable.button_middle_pressed);
	    mCurrencyCN.setOnClickListener(new CurrencySwitchListener());
	    mCurrencyUS.setOnClickListener(new CurrencySwitchListener());
	    mCurrencyHK.setOnClickListener(new CurrencySwitchListener());
	    tr1.addView(moneyTypeGroup);
	    mCapitalTable.addView(tr1, params);

	}
	
	/**
	 * First looks for an item with the requested currency and master flag "1". Otherwise it uses
	 * element 0 only if that item's currency matches. If neither applies, it falls back to a blank
	 * CapitalInfoItem for that currency. For example, with items [non-master "1", non-master "0"]
	 * and a request for "0", element 0 does not match, so the blank record is shown. mCapitalItems
	 * must already have been set by a capital reply.
	 */
	private String[] fetchAccountInfo(String currencyType) {
		boolean capitalInfoFound = false;
		boolean masterAccountFound = false;
		CapitalInfoItem item;
		String[] items = null;
		
		if (mCapitalItems.size() > 0) {
			Iterator<CapitalInfoItem> iterator = mCapitalItems.iterator();
			while (iterator.hasNext()) {
				item = iterator.next();
				if (item.getCurrencyType().equals(currencyType)) {
					if (item.getMasterFlag().equals("1")) {
						items = item.formatDisplayItems();
						capitalInfoFound = true;
						masterAccountFound = true;
						break;
					}
				}
			}
			
			if (!masterAccountFound && mCapitalItems.get(0).getCurrencyType().equals(currencyType)) {
				items  = mCapitalItems.get(0).formatDisplayItems();
				capitalInfoFound = true;
			}
		}
		// 未找到该币种的资金信息时显示空记录
		if (!capitalInfoFound) {
			item = new CapitalInfoItem(null, currencyType);
			items = item.formatDisplayItems();
		}
		return items;
	}
	
	public void onTableListItemClick(int selectIndex, int type){
		// Column 0 of the table's extra data holds the stock codes; the index is range-checked
		// before use.
		Vector<String> stockvector =  mTable.getExtraImportantDataByIndex(0);
		if(stockvector != null && selectIndex < stockvector.size()){
			String stockCode = stockvector.get(selectIndex);
			// Only inside TradeMainMenuFrame does a click open the bargain layout with mode 1 and
			// the chosen code.
			if (mContext instanceof TradeMainMenuFrame) {
				mContext.setMiddleTitle(mContext.getString(R.string.selling));
				((TradeMainMenuFrame)mContext).loadTranBargainLayout(1, stockCode);
			}
		}
	}
	
	@Override
	public void onTurnPage(boolean mdirect) {
		// true pages back toward earlier rows, and does nothing once the start is reached. The
		// count is capped at the table's begin id so the window never goes below 0. For example,
		// in landscape with begin id 6, count = min(10, 6) = 6 and the new begin is 0; in portrait
		// with begin id 60, count is 25 and the new begin is 35.
		if (mdirect) {
			if (mNewBeginID > 0) {
				setRequestNum();
				mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
				mNewBeginID = mTable.getBeginId() - mRequestNumber > 0 ? mTable
						.getBeginId() - mRequestNumber : 0;
				doReqestStockInfo();
			}
		} else {
			Vector<String[]> v = mTable.getData();
			if (v == null) {
				return;
			}
			// 判断是否是最后一页，如果是则直接屏蔽
			if (!mTable.hasMoreInfo()) {
				return;
			}
			// Paging forward asks for rows starting just after the last row held; it stops early
			// when there is no data or hasMoreInfo reports the end.
			mNewBeginID = mTable.getEndId() + 1;
			setRequestNum();
			doReqestStockInfo();
		}
	}
	
	/**
	 * 设置请求数
	 */
	private void setRequestNum() {
		// Later pages use 10 rows in horizontal orientation and 25 otherwise; only the first load
		// and a mode switch use 50.
		if (mContext.getScreen_orientation() == LinearLayout.HORIZONTAL) {
			mRequestNumber = 10;
		} else {
			mRequestNumber = 25;
		}
	}
	
	@Override
	public void handleTransaction(Message message)
	{
		// 11105 carries the capital item vector and 11147 carries one page of stock rows.
		if(message.what == 11105)
		{
			mCapitalItems = (Vector<CapitalInfoItem>)message.obj;
			fillCapitalTableContent();
			doReqestStockInfo();
		}else if(message.what == 11147){
			TableRowItems tmpRowItem = (TableRowItems) message.obj;
			mHeader = tmpRowItem.getHeader();
			mData    = tmpRowItem.getContent();
			mColors = tmpRowItem.getColors();
			mTable.setHeaders(mHeader);
			mTable.setAllLength(tmpRowItem.getTotalLength());

			
			// An empty result only shows a tip; the rest of the update still runs.
			if (tmpRowItem.getTotalLength() == 0) {
				UiDisplayUtil.showTip(mContext
						.getString(R.string.empty_data), mContext);
			}
					
			// Bounds are recomputed here because the summary and top layout now have content; the
			// width comes from the current layout.
			mTable.setRectWithBounds(new Rectangle(0,
					0,
					getCurrentLayoutWidth(),
					Globe.fullScreenHeight
							- Globe.MainMenu_Bg_New.getHeight()
							- mContext.getFrameView()
									.getTitleHeight()
							- mContext.getFrameView()
									.getFlashViewHeight()
							- topLayout.getHeight()
							- mCapitalTable.getHeight()), LinearLayout.class);
			mTable.setBeginY(Globe.beginY
					+ mContext.getFrameView().getTitleHeight()
					+ topLayout.getHeight()
					+ mCapitalTable.getHeight());
			mTable.setBeginX(Util.getDimenInt(mContext,
					R.dimen.tree_menu_width) + 2);					
			mTable.setSendId(mNewBeginID);
			// Rows are stored only when present. The mode is 0 when the begin id equals the last
			// one and the table has rows, otherwise 1.
			if (mData != null) {
				// 只是换页get，并且有数据，向后追加
				mTable.setData(mNewBeginID == mOldBeginID
						&& mTable.getDataLength() > 0 ? 0 : 1, mData, mColors);
				
				mTable.setExtraImportantData(1, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, tmpRowItem.getImportantData());
                mTable.forceSend(false);
				// 请求的起始行发生变化时移动表格
				if (mNewBeginID != mOldBeginID) {
					// 如果是向后翻页，则排除刚翻到新的一页
					if (mNewBeginID > mOldBeginID) {
						// Paging forward scrolls up one item only once at least 65 rows are held;
						// paging back always scrolls down one.
						if (mTable.getDataLength() >= 65) {
							mTable.moveUpOneItem();
						}
					} else {
						mTable.moveDownOneItem();
					}
				}

				// Recorded only after data arrives, so the next reply compares against the last
				// window actually loaded.
				mOldBeginID = mNewBeginID;
			}
			mTable.invalidate();						
		}
	}
		
	/**
	 * 切换资金币种，在股票资金和融资融券股票资金页面使用
	 * */
	class CurrencySwitchListener implements View.OnClickListener
	{
		/**
		 * Any button other than CN or US is treated as HK (code "2"). The pressed background moves
		 * to the clicked button.
		 */
		@Override
		public void onClick(View arg0)
		{
			String[] items ;
			if(mCurrencyCN == arg0)
			{
				items   = fetchAccountInfo("0");
				mCurrencyCN.setBackgroundResource(R.drawable.button_middle_pressed);
				mCurrencyUS.setBackgroundResource(R.drawable.button_middle_normal);
				mCurrencyHK.setBackgroundResource(R.drawable.button_middle_normal);
			}
			else if(mCurrencyUS == arg0)
			{
				items  = fetchAccountInfo("1");
				mCurrencyCN.setBackgroundResource(R.drawable.button_middle_normal);
				mCurrencyUS.setBackgroundResource(R.drawable.button_middle_pressed);
				mCurrencyHK.setBackgroundResource(R.drawable.button_middle_normal);
			}
			else
			{
				items   = fetchAccountInfo("2");
				mCurrencyCN.setBackgroundResource(R.drawable.button_middle_normal);
				mCurrencyUS.setBackgroundResource(R.drawable.button_middle_normal);
				mCurrencyHK.setBackgroundResource(R.drawable.button_middle_pressed);
			}
			if(items == null || items.length <= 0)
				return;
			// Assumes each currency's items array is at least as long as the one used to build
			// mTexts, because items[i] is read for every text.
			for(int i = 0; i < mTexts.size(); i++)
			{
				TextView tv = mTexts.get(i);
				tv.setText(items[i]);
			}
		}
		
	}	

}
