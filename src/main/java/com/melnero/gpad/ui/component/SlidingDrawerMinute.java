/*
 * Wraps an inflated sliding drawer whose handle icon follows the drawer's open or closed state.
 * The constructor inflates the layout, looks up the handle, content panel and drawer, and installs
 * the listeners. getMainView and getContent hand the root view and the content panel to callers.
 */
package com.melnero.gpad.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.melnero.gpad.WindowActivity;
import com.norvabex.gpad.R;

public class SlidingDrawerMinute {
	private View mMainView;// 总栏目
	private LayoutInflater mInflater;
	private WindowActivity mActivity;
	private ImageButton mImgHandle;
    private SlidingDrawer mDrawer;
    private LinearLayout mContent;
    /**
     * Mirrors the drawer state: true after it opens and false after it closes. It starts false,
     * which matches SlidingDrawer's closed starting state.
     */
    private Boolean flag = false;
    
    public View getMainView() {
        return mMainView;
    }
    
    public LinearLayout getContent(){
    	return mContent;
    }
    
	public SlidingDrawerMinute(WindowActivity activity) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		// Inflating with a null parent returns the layout's root detached, so it has no layout
		// params until a caller adds it to a parent.
		mMainView = mInflater.inflate(R.layout.slidingdrawer, null);
		
        mImgHandle = (ImageButton) mMainView.findViewById(R.id.handle);
        mContent = (LinearLayout) mMainView.findViewById(R.id.content);
        
        mDrawer =  (SlidingDrawer) mMainView.findViewById(R.id.slidingdrawer);
        mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				flag = true;
				mImgHandle.setImageResource(R.drawable.down);
			}
		});
        
        mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				flag = false;
				mImgHandle.setImageResource(R.drawable.up);
			}
		});
        
        mDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollEnded() {
            }
        });
        
	}

}
