/*
 * Sets up the kline screen title bar from the minute screen title layout. After the base setup,
 * navigation buttons go in the left group and refresh and F10 go in the right group.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvabex.gpad.R;

public class KlineScreenTitle extends PadTitle {
	public KlineScreenTitle(Activity activity) {
		super(activity);
	}

	/**
	 * These buttons are assigned in initButtons, not in the constructor, and stay unset until that
	 * method runs.
	 */
	private Button mBackBtn;
	private ImageButton mUpBtn;
	private ImageButton mDownBtn;
	private Button mF10Btn;
	private Button mRefreshBtn;

	protected void initButtons() {
		super.initButtons();
		mBackBtn = (Button) mMainView.findViewById(R.id.back_button);
		mUpBtn = (ImageButton) mMainView.findViewById(R.id.minute_up_arrow_button);
		mDownBtn = (ImageButton) mMainView.findViewById(R.id.minute_down_arrow_button);
		mF10Btn = (Button) mMainView.findViewById(R.id.f10_button);
		mRefreshBtn = (Button) mMainView.findViewById(R.id.refresh_button);
		// Left group order is back, then up arrow, then down arrow.
		addLeftButtonsInTurn(mBackBtn);
		addLeftButtonsInTurn(mUpBtn);
		addLeftButtonsInTurn(mDownBtn);

		// Right group order is refresh, then F10, added through addRightButtonsInUnTurn.
		addRightButtonsInUnTurn(mRefreshBtn);
		addRightButtonsInUnTurn(mF10Btn);
	}

	@Override
	protected View createMainView() {
		View mainView = mInflater.inflate(R.layout.minute_screen_titlebar_layout, null);
		return mainView;
	}

	@Override
	protected TextView findMiddleTextView() {
		TextView middleTextview = (TextView) mMainView.findViewById(R.id.middle_title_name_txt);
		return middleTextview;
	}
}
