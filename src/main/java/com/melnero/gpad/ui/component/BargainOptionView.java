/*
 * Shows a centered popup with a radio group of six trade choices and turns the checked choice into
 * a screen switch. The constructor builds the popup and wires the listener, and showOptions
 * displays it over the activity's main container. Checking a button stores its number, 1 to 6, in
 * mBargainId and closes the popup. It then passes that number, with the optional stock code, in a
 * Bundle to FinancingSecuritiesFrame and finishes the current activity.
 */
package com.melnero.gpad.ui.component;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.trade.FinancingSecuritiesFrame;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class BargainOptionView {

	private WindowActivity mActivity;
	private LayoutInflater mInflater;
	private View mSelectView;
	private PopupWindow mSelectWnd;
	private RadioGroup mOptions;
	private String mStkCodeToShow;
	private int mBargainId = 0;
	/**
	 * Popup size, read once from dimension resources in the constructor.
	 */
	private final int WIN_W, WIN_H;

	public BargainOptionView(WindowActivity activity) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();

		WIN_W = Util.getDimenInt(mActivity, R.dimen.custom_select_win_width);
		WIN_H = Util.getDimenInt(mActivity, R.dimen.custom_select_win_height);

		mSelectView = mInflater.inflate(R.layout.bargain_options, null);
		// The background drawable is set on the focusable popup so that, as PopupWindow works, the
		// back key or a touch outside can close it.
		mSelectWnd = new PopupWindow(mSelectView, WIN_W, WIN_H);
		mSelectWnd.setFocusable(true);
		mSelectWnd.setTouchable(true);
		mSelectWnd.setBackgroundDrawable(new ColorDrawable(mActivity
		        .getResources().getColor(R.color.touming_color)));
		mSelectWnd.update();

		// 加载窗体内容
		initWinContent();
	}

	public BargainOptionView(WindowActivity activity, String specCode) {
		this(activity);
		// Drops the first two characters, so "AB123456" gives "123456". A null code, or one of two
		// characters or fewer, leaves mStkCodeToShow null, and "bargain_code" is then sent as
		// null.
		if (specCode != null && specCode.length() > 2) {
			mStkCodeToShow = specCode.substring(2);
		}
	}

	public void showOptions() {
		mSelectWnd.showAtLocation(mActivity.getFrameView()
		        .getMainContainerView(), Gravity.CENTER, 0, 0);
	}

	private void initWinContent() {
		mOptions = (RadioGroup) mSelectView
		        .findViewById(R.id.radioGroupBargainOption);
		mOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.comm_buy:
					mBargainId = 1;
					changeToFinSecuritiesBargainLayout(mBargainId);
					break;
				case R.id.comm_sell:
					mBargainId = 2;
					changeToFinSecuritiesBargainLayout(mBargainId);
					break;
				case R.id.financal_buy:
					mBargainId = 3;
					changeToFinSecuritiesBargainLayout(mBargainId);
					break;
				case R.id.financal_sell:
					mBargainId = 4;
					changeToFinSecuritiesBargainLayout(mBargainId);
					break;
				case R.id.security_sell:
					mBargainId = 5;
					changeToFinSecuritiesBargainLayout(mBargainId);
					break;
				case R.id.security_buy:
					mBargainId = 6;
					changeToFinSecuritiesBargainLayout(mBargainId);
					break;
				// Any other id, such as -1 when the group is cleared, resets the choice to 0 and
				// only closes the popup, with no screen switch.
				default:
					mBargainId = 0;
					mSelectWnd.dismiss();
				}
			}
		});
	}

	protected void changeToFinSecuritiesBargainLayout(int bargainId) {

		// The popup is dismissed before the switch, and the current activity is finished after
		// handing over the bundle.
		mSelectWnd.dismiss();
		Bundle bd = new Bundle();
		bd.putInt("bargain_type", bargainId);
		bd.putString("bargain_code", mStkCodeToShow);
		mActivity.changeTo(FinancingSecuritiesFrame.class, bd);
		mActivity.finish();
	}
}
