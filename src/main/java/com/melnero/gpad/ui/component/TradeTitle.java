/*
 * Title bar for trade pages: it inflates its own layout, gives PadTitle that layout's middle text
 * view, and registers a back button on the left.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvabex.gpad.R;

/**交易相关页面的标题*/
public class TradeTitle extends PadTitle {
	private Button           mBackBtn; 
	/**
	 * 页面标题
	 * */
	public TradeTitle(Activity activity) {
		super(activity);
		// Looks the button up in mMainView, so the parent constructor must already have filled
		// mMainView by the time super returns.
		mBackBtn = (Button) mMainView.findViewById(R.id.back_button);
		addLeftButtonsInTurn(mBackBtn);
	}

	@Override
	protected View createMainView() {
		// Inflated with no parent, so layout params on the layout's root are not applied here.
		View mainView = mInflater.inflate( R.layout.trade_top_title_layout, null);
		return mainView;
	}

	@Override
	protected TextView findMiddleTextView() {
		TextView middleTextview = (TextView) mMainView.findViewById(R.id.middle_title_name_txt);
		return middleTextview;
	}

}
