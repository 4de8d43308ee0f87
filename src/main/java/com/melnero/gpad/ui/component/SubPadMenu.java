/*
 * Shows a popup grid of three image buttons that switches the current WindowActivity to another
 * screen. The constructor inflates the layout, fills the GridView through SubPadMenuAdapter, wires
 * the click handler and builds the PopupWindow, and showSubPadMenuAlignWithLeftAndBottom then
 * displays it. The click handler and the dismiss listener share isDoneChangeScreen. Each showing
 * clears it and each item click sets it, and a close without it set resets the frame view's last
 * selection. Subclasses reuse the inflated view and these fields, replacing the adapter, click
 * handler and popup.
 */
package com.melnero.gpad.ui.component;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.WindowActivityManager;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.Level2RankingScreen;
import com.melnero.gpad.view.PartstaticScreen;
import com.melnero.gpad.view.StockRegionListScreen;
import com.norvabex.gpad.R;

public class SubPadMenu {

	protected WindowActivity mActivity;
	protected LayoutInflater mInflater;
	
	protected View mMainView;
	protected GridView mMenuGrid;
	protected PopupWindow mPopupWindows;
	
	protected SubPadMenuAdapter mBodyAdapter;
	
	/**
	 * Read by the dismiss listener to decide whether the frame's selection must be reset;
	 * protected so subclass click handlers can set it.
	 */
	protected boolean isDoneChangeScreen = false;
	
	public SubPadMenu(WindowActivity mActivity) {
		this.mActivity = mActivity;
		mInflater = mActivity.getLayoutInflater();
		
		mMainView = mInflater.inflate(R.layout.subpadmenu_popupwindow_layout, null);
		// Grid order matters: positions 0, 1 and 2 map to the three branches of the click handler
		// below.
		mBodyAdapter = new SubPadMenuAdapter(new int[]{R.drawable.subpadmenu_1_2, R.drawable.subpadmenu_1_3, R.drawable.subpadmenu_1_1});
		mMenuGrid = (GridView)mMainView.findViewById(R.id.gridview);
		
		mMenuGrid.setAdapter(mBodyAdapter);
		mMenuGrid.requestFocus();
		mMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Each branch skips navigation when the target screen is already current;
				// otherwise it removes other screens, then opens the target with the Bundle value
				// it reads. Position 1 also reopens StockRegionListScreen when its type is not
				// 4500. Position 2 also requires Functions.LimitCheck(12, mActivity) to pass.
				if ( position == 0 ) {
					// 分时
					if ( !( mActivity instanceof PartstaticScreen ) ) {
						WindowActivityManager.removeScreenWithoutScreen(mActivity);
						Bundle bd = new Bundle();
						bd.putInt("screenId", 4601);
						mActivity.changeTo( PartstaticScreen.class, bd, true );
					}
				} else if ( position == 1 ){
					// 板块
					if ( !( mActivity instanceof StockRegionListScreen ) 
							|| ( mActivity instanceof StockRegionListScreen && ((StockRegionListScreen)mActivity).getType() != 4500 ) ) { 
						WindowActivityManager.removeScreenWithoutScreen(mActivity);						
						Bundle bd = new Bundle();	
						bd.putInt("type", 4500);
						mActivity.changeTo( StockRegionListScreen.class, bd, true );
					}
				} else if ( position == 2 && !( mActivity instanceof Level2RankingScreen ) && Functions.LimitCheck(12, mActivity) ) {
					// Level-2 排行 (DDE决策)
					WindowActivityManager.removeScreenWithoutScreen(mActivity);
					Bundle bd = new Bundle();
					bd.putInt("screenId", 4701);
					mActivity.changeTo( Level2RankingScreen.class, bd, true );
				}
				// Set even when no branch navigated, so the dismiss after a click never resets the
				// frame's selection.
				isDoneChangeScreen = true;
				
	            mPopupWindows.dismiss();
			}
		});
		
		mPopupWindows = new PopupWindow(mMainView, Util.getDimenInt(mActivity, R.dimen.subPadMenuOneWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.subpadmenu_bg));
	    mPopupWindows.setAnimationStyle(R.style.PopupAnimation);
	    mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {  
	        @Override  
	        public void onDismiss() {          	
	        	// A close by dismiss() or any route other than an item click leaves the flag
	        	// false, so the frame view's last selection id is reset.
	        	if ( !isDoneChangeScreen ) {
	        		mActivity.getFrameView().resetLastSelectId();
	        	}
	        }  
	    });
	    mPopupWindows.update();
	}
	
	public void showSubPadMenuAlignWithLeftAndBottom( int offx, int offy ) {
		// Cleared for this showing so a close without a click can be told apart.
		isDoneChangeScreen = false;
		
		// Anchored bottom-left on the main container; subtracting half the popup width centres it
		// on offx, e.g. width 240 and offx 400 give an x offset of 280.
		mPopupWindows.showAtLocation(mActivity.getFrameView().getMainContainerView(), Gravity.LEFT | Gravity.BOTTOM, offx - (Util.getDimenInt(mActivity, R.dimen.subPadMenuOneWidth) >> 1), offy);	
	}
	
	public void dismiss() {
		// Does nothing when the popup is hidden.
		if ( mPopupWindows.isShowing() ) {
        	mPopupWindows.dismiss();
        }
	}
	
	public boolean isShowing() {
		return mPopupWindows.isShowing();
	}
	
	/**
	 * One ImageView per drawable id; getItem returns the id and getItemId the position.
	 */
	class SubPadMenuAdapter extends BaseAdapter {

		class ViewHolder{
			ImageView imageItemView;
		}
		
        private int[] mDrawableId;
        
        public SubPadMenuAdapter( int[] resID ) {
            mDrawableId = resID;
        }
       
        @Override
        public int getCount() {         
            return mDrawableId.length;
        }
     
        @Override
        public Object getItem(int position) {
            return mDrawableId[position];
        }
     
        @Override
        public long getItemId(int position) {
            return position;
        }
     
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            
        	 // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new
        	 // item layout is inflated and tagged.
        	 if (convertView == null || (convertView!=null && convertView.getTag()==null)) { 
	   				convertView = mInflater.inflate(R.layout.subpadmenu_item_layout, null);       	
	   				holder = new ViewHolder();
	   				
	   				holder.imageItemView = (ImageView)convertView.findViewById(R.id.subpadmenuImageView);	   				
	   				
	   				convertView.setTag(holder);
   			} else {
   				holder = (ViewHolder)convertView.getTag();
   			}

        	 // The drawable is set as the view's background, not its image source.
        	 holder.imageItemView.setBackgroundResource(mDrawableId[position]);
        	 
        	 return convertView;
        }
    }
}
