/*
 * A SubPadMenu variant that offers two trade account types and then routes the user into trade
 * login. The parent constructor builds everything first; this one then swaps in a two-image
 * adapter, two columns, its own click handler and a new PopupWindow on the same inflated view.
 */
package com.melnero.gpad.ui.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.WindowActivityManager;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.trade.PadMobileLogin;
import com.melnero.gpad.trade.PadTradeLoginGuangfa;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class SubTradeLoginOptionMenu extends SubPadMenu {

	public SubTradeLoginOptionMenu(WindowActivity mActivity) {
		super(mActivity);
		mBodyAdapter = new SubPadMenuAdapter(new int[]{R.drawable.trade_option_astock, R.drawable.trade_option_fin_securities});
		// findViewById on the parent's inflated view returns the same GridView, so this replaces
		// the parent's adapter and click listener.
		mMenuGrid = (GridView)mMainView.findViewById(R.id.gridview);
		
		mMenuGrid.setAdapter(mBodyAdapter);
		mMenuGrid.requestFocus();
		mMenuGrid.setNumColumns(2);
		mMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Set before dismissing so the dismiss listener leaves the frame's selection
				// alone.
				isDoneChangeScreen = true;
				// Any position other than 0 or 1 leaves the trade status unchanged but still
				// continues to login.
				if ( position == 0 ) {
					TradeHelper.setTradeStatue(TradeHelper.TradeStatue.TRADE_COMMON);
				} else if ( position == 1 ) {
					TradeHelper.setTradeStatue(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES);
				}
				mPopupWindows.dismiss();
				
				String traderName = Storage.getCurrentTrader();
				// A trader not yet in the database gets server info set and goes through mobile
				// verification. A known trader goes straight to the login screen chosen by
				// Globe.tradeLoginMode ("0" gives PadMobileLogin, anything else
				// PadTradeLoginGuangfa), and then all but the level-one screens are removed.
				boolean registered = DataBaseAdapter.getInstance(mActivity).checkDuplicateTrader(traderName);
				if(!registered){
					Storage.setTraderServerInfoByName(traderName);
					TradeHelper.enterMobileVerify(traderName, mActivity);
				}else{
					if(Globe.tradeLoginMode.equals("0")){
						mActivity.changeTo(PadMobileLogin.class);
					}else{
						mActivity.changeTo(PadTradeLoginGuangfa.class);
					}
					WindowActivityManager.removeAllWithoutLevelOneScreen();
				}
			}	
		});

		// Replaces the popup built by the parent, so the inherited show and dismiss methods act on
		// this one.
		mPopupWindows = new PopupWindow(mMainView, Util.getDimenInt(mActivity, R.dimen.subPadMenuOneWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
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
	
}
