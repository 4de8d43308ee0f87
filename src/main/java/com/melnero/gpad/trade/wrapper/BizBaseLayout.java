/*
 * Abstract base for trading business pages that draw into a host LinearLayout owned by a
 * TradeBaseActivity. A subclass must build its views in changeLayout, redraw in updateView() and
 * process server replies in handleTransaction. The other hooks (resize, touch, paging, execute,
 * cancel, manual refresh) do nothing here, so a page overrides only the ones it supports.
 * getCurrentLayoutWidth gives subclasses the width left for a table beside the tree menu.
 */
package com.melnero.gpad.trade.wrapper;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

/**
 * 交易业务BaseLayout，在每个业务页面中继承
 * 
 * */
public abstract class BizBaseLayout {
	// 买入
	public static final String	TRANS_BUYING			= "tran_buying";
	// 卖出
	public static final String TRANS_SELLING            = "tran_selling";
	// 资金股票
	public static final String TRANS_CAPITAL_STOCKS     = "tran_capital_stocks";	
    
	/**
	 * Container whose children a page replaces with its own views.
	 */
	protected LinearLayout mLayoutRef;
	
	/**
	 * Layout resource id; only the three-argument constructor sets it, otherwise it stays 0.
	 */
	protected int mResource;
	
	protected TradeBaseActivity mContext;
	
	protected LayoutInflater mInflator;	
	
	public BizBaseLayout(LinearLayout layout, TradeBaseActivity context)
	{
	    mLayoutRef = layout;
	    mContext   = context;
	    // Takes the inflater from the activity, while the other constructor asks the system
	    // service; both leave a usable mInflator.
	    mInflator = mContext.getLayoutInflater();
	}
	
	public BizBaseLayout(LinearLayout layout, int xmlRes, TradeBaseActivity context)
	{
		this.mLayoutRef = layout;
		this.mResource = xmlRes;
		this.mContext  = context;
		this.mInflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 根据当前屏幕决定table的显示的宽度
	 * 
	 * @return 当前table显示的宽度
	 */
	protected int getCurrentLayoutWidth() {
		// Worked case: a 1280-wide screen with a 200-wide tree menu gives 1080 while the menu is
		// shown and 1280 otherwise.
		int width = Globe.fullScreenWidth;
		// Only a TradeMainMenuFrame host can show the tree menu, so any other activity always gets
		// the full screen width.
		if (mContext instanceof TradeMainMenuFrame) {
			TradeMainMenuFrame tradeFrame = (TradeMainMenuFrame) mContext;
			if (tradeFrame.isTreeMenuShown()) {
				width = Globe.fullScreenWidth
						- Util.getDimenInt(mContext, R.dimen.tree_menu_width);
			}
		}
		return width;
	}
	
	/**
	 * 改变该业务布局
	 */
	public abstract void changeLayout();
	
	/**
	 * 处理交易返回的消息
	 * 
	 * @param msg 交易消息
	 */
	public abstract void handleTransaction(Message msg);
	
	
	/**
	 * 更新View
	 * */
	public void updateView(Rectangle bound, boolean configChange){};
	/**
	 * The only update hook a subclass must implement; the overloads beside it default to doing
	 * nothing.
	 */
	public abstract void updateView();
	
	public void updateView(MotionEvent e){};
	
	public void onTurnPage(boolean mdirect){};
	
	public void onExecuteTransaction(){};
	
	/**
	 * 业务布局取消方法
	 * */
	public void onCancelTransaction(){};
	
	public void onManualRefresh(){};
}
