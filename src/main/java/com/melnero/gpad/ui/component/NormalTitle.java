package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvabex.gpad.R;

/**
 * A title bar with only a back button on the left: PadTitle's constructor inflates
 * normal_titlebar_layout and registers search and refresh, then the back button is appended as
 * left index 0.
 */
public class NormalTitle extends PadTitle {
	// 工具栏上的按钮
	private Button mBackBtn;

	public NormalTitle(Activity activity) {
		super(activity);
		mBackBtn = (Button) mMainView.findViewById(R.id.back_button);
		addLeftButtonsInTurn(mBackBtn);
	}

	@Override
	protected View createMainView() {
		View mainView = mInflater.inflate(R.layout.normal_titlebar_layout, null);
		return mainView;
	}

	@Override
	protected TextView findMiddleTextView() {
		TextView middleTextview = (TextView) mMainView.findViewById(R.id.middle_title_name_txt);
		return middleTextview;
	}

}
