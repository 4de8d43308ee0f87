/*
 * A four-item trade shortcut menu built on SubPadMenu the same way as the login option menu. Items
 * only act when the current activity is a MinuteScreen; anywhere else a click just closes the
 * popup. On a MinuteScreen each item goes through gotoTradePart or gotoTradeDetail. Both send a
 * user who is not logged in to the login screen chosen by Globe.tradeLoginMode, and a logged-in
 * user on to the trade screen.
 */
package com.melnero.gpad.ui.component;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.trade.PadMobileLogin;
import com.melnero.gpad.trade.PadQuickBuySell;
import com.melnero.gpad.trade.PadTradeLoginGuangfa;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.MinuteScreen;
import com.norvabex.gpad.R;

public class SubTradeMenu extends SubPadMenu {

	public SubTradeMenu(WindowActivity mActivity) {
		super(mActivity);
		mBodyAdapter = new SubPadMenuAdapter(new int[]{R.drawable.submenu_trade_buy, R.drawable.submenu_trade_sell, R.drawable.submenu_trade_cancel, R.drawable.submenu_trade_others });
		mMenuGrid = (GridView)mMainView.findViewById(R.id.gridview);
		
		mMenuGrid.setAdapter(mBodyAdapter);
		mMenuGrid.requestFocus();
		mMenuGrid.setNumColumns(4);
		mMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Set up front so the plain dismiss off a MinuteScreen skips resetting the frame's
				// selection; the goto helpers clear it again, so their dismiss does reset it.
				isDoneChangeScreen = true;
				if ( position == 0 ) {
					// 委托买入
					if ( mActivity instanceof MinuteScreen ) {
						gotoTradePart(0);
					} else {
						mPopupWindows.dismiss();
					}
				} else if ( position == 1 ){
					// 委托卖出
					if ( mActivity instanceof MinuteScreen ) {
						gotoTradePart(1);
					} else {
						mPopupWindows.dismiss();
					}
				} else if ( position == 2 ) {
					// 撤单
					if ( mActivity instanceof MinuteScreen ) {
						gotoTradePart(2);
					} else {
						mPopupWindows.dismiss();
					}
				} else if ( position == 3 ) {
					// 明细查询
					if ( mActivity instanceof MinuteScreen ) {
						gotoTradeDetail();
					} else {
						mPopupWindows.dismiss();
					}
				}
			}
		});
		
		// Four columns get four thirds of the single-menu width; multiplying first keeps
		// precision, e.g. 301*4/3 is 401 while 301/3*4 would be 400.
		mPopupWindows = new PopupWindow(mMainView, (Util.getDimenInt(mActivity, R.dimen.subPadMenuOneWidth)*4/3), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.subpadmenu_bg));
	    mPopupWindows.setAnimationStyle(R.style.PopupAnimation);
	    mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {  
	        @Override  
	        public void onDismiss() {  
	        	if ( !isDoneChangeScreen ) {
	        		mActivity.getFrameView().resetLastSelectId();
	        	}
	        }  
	    });
	    mPopupWindows.update();
	}

	/**
	 * bizType is the clicked position, 0 to 2, passed to PadQuickBuySell as biz_type; for types
	 * other than 2 the current Globe.stockCode is also passed as codes.
	 */
	private void gotoTradePart(int bizType) {
		isDoneChangeScreen = false;
		mPopupWindows.dismiss();
		if ( !TradeHelper.hasLogined() ) {
			if(Globe.tradeLoginMode.equals("0")){
				mActivity.changeTo(PadMobileLogin.class);
			}else{
				mActivity.changeTo(PadTradeLoginGuangfa.class);
			}
		} else {
			Bundle bd = new Bundle();
			bd.putInt("biz_type", bizType);
			if ( bizType != 2 ) {
				bd.putString("codes", Globe.stockCode);								
			}
			mActivity.changeTo(PadQuickBuySell.class, bd);
		}
	}
	
	private void gotoTradeDetail() {
		isDoneChangeScreen = false;
		mPopupWindows.dismiss();
		if ( !TradeHelper.hasLogined() ) {
			if(Globe.tradeLoginMode.equals("0")){
				mActivity.changeTo(PadMobileLogin.class);
			}else{
				mActivity.changeTo(PadTradeLoginGuangfa.class);
			}
		} else {
			// Unlike gotoTradePart, this finishes the current MinuteScreen after opening the trade
			// main menu.
			mActivity.changeTo(TradeMainMenuFrame.class);
			mActivity.finish();
		}
	}
	

}
