/*
 * Builds the title bar for a web info screen: it inflates its own layout, looks up back/forward
 * buttons and two login-area button sets, and registers them with the base class. It then passes 1
 * or 0 to switchLeftButtons depending on Globe.isLogin.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.norvabex.gpad.R;

public class InfoWebTitle extends PadTitle {

	// 前进/后退按钮
	private Button mBackStepBtn;
	private Button mForwardSteBtn;
	
	// 登录/注销区域
	private Button mLoginBtn;
	private Button mRegisterBtn;
	private Button mFenGeBtn;
	private Button mLoginNameBtn;
	private Button mZhuXiaoBtn;
	private Button mFenGeBtn2;
	
	public Button getLoginNameBtn() {
		return mLoginNameBtn;
	}

	public Button getZhuXiaoBtn() {
		return mZhuXiaoBtn;
	}

	public InfoWebTitle(Activity activity) {
		super(activity);
	}

	/**
	 * Calls the base setup first; every lookup below searches mMainView, so that view must exist
	 * before this runs.
	 */
	protected void initButtons() {
		super.initButtons();
		
		mBackStepBtn = (Button)mMainView.findViewById(R.id.backstep_button);
		mForwardSteBtn = (Button)mMainView.findViewById(R.id.forwardstep_button);
		
		addRightButtonsInUnTurn(mBackStepBtn);
		addRightButtonsInUnTurn(mForwardSteBtn);
		
		mLoginBtn = (Button) mMainView.findViewById(R.id.denglu_button);
		mRegisterBtn = (Button) mMainView.findViewById(R.id.zhuce_button);
		mFenGeBtn = (Button) mMainView.findViewById(R.id.fengge_img_view_denglu_zhuce);
		mLoginNameBtn = (Button) mMainView.findViewById(R.id.loginname_button);
		mZhuXiaoBtn = (Button) mMainView.findViewById(R.id.zhuxiao_button);
		mFenGeBtn2 = (Button) mMainView.findViewById(R.id.fengge_img_view_loginname_zhuxiao);
		addLeftButtonsInTurn(mLoginBtn);
		addLeftButtonsInTurn(mRegisterBtn);
		// Type 1 means logged in and 0 means logged out; all six login-area buttons are assigned
		// above, so none is passed as null here.
		if (Globe.isLogin) {// 登录
			switchLeftButtons(1);
		} else {// 注销
			switchLeftButtons(0);
		}
	}
	
	/**
	 * Called before initButtons, this would forward six null buttons to the base overload.
	 */
	public void switchLeftButtons(int type) {
		switchLeftButtons(type, mLoginBtn, mRegisterBtn, mFenGeBtn, mLoginNameBtn, mZhuXiaoBtn, mFenGeBtn2);
	}

	@Override
	protected View createMainView() {
		View mainView = mInflater.inflate(R.layout.webinfo_titlebar_layout, null);
		return mainView;
	}

	@Override
	protected TextView findMiddleTextView() {
		// findViewById returns null if the layout has no such ID.
		TextView middleTextview = (TextView) mMainView.findViewById(R.id.middle_title_name_txt);
		return middleTextview;
	}

}
