/*
 * A title bar for a fund line screen that supplies its own layout and middle text view to
 * PadTitle. It registers three left buttons (back, up, down) and one right refresh button.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvabex.gpad.R;

public class FundLineScreenTitle extends PadTitle{

	private Button mBackBtn;
	private ImageButton mUpBtn;
	private ImageButton mDownBtn;
	private Button mRefreshBtn;
	public FundLineScreenTitle(Activity activity) {
		super(activity);
	}

	/**
	 * The base setup runs first; then the order of the add calls below sets the order in which the
	 * left buttons are registered.
	 */
	protected void initButtons() {
		super.initButtons();
		mBackBtn = (Button)mMainView.findViewById(R.id.back_button);
		mUpBtn  = (ImageButton)mMainView.findViewById(R.id.minute_up_arrow_button);
		mDownBtn = (ImageButton)mMainView.findViewById(R.id.minute_down_arrow_button);
		mRefreshBtn = (Button)mMainView.findViewById(R.id.refresh_button);
		
		addLeftButtonsInTurn(mBackBtn);
		addLeftButtonsInTurn(mUpBtn);
		addLeftButtonsInTurn(mDownBtn);
		 
		// The refresh button is the only one added to the right side, in reverse order.
		addRightButtonsInUnTurn(mRefreshBtn);
	}
	
	protected View createMainView() {
		View mainView= mInflater.inflate(R.layout.fund_line_screen_titlebar_layout,null);
		return mainView;
	}
	protected TextView findMiddleTextView() {
		TextView middleTextview = (TextView) mMainView.findViewById(R.id.middle_title_name_txt);
		return middleTextview;
	}
}
