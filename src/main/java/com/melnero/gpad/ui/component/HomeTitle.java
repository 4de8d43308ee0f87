/*
 * The home title bar, with the same two left button groups as HighLowTitle, shown according to
 * Globe.isLogin. It also defines the two group constants that HighLowTitle uses. When the package
 * name contains "shanxi", its layout also shows a logo image.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.norvabex.gpad.R;

public class HomeTitle extends PadTitle{
	/**
	 * Values for switchLeftButtons: 0 shows the login/register group and 1 shows the user
	 * name/logout group.
	 */
	public static final int LEFT_SHOW_DENGLU = 0;
	public static final int LEFT_SHOW_USER_NAME = 1;
	
	private Button mLoginBtn ;
	private Button mRegisterBtn ;
	private Button mFenGeBtn ;
	
	private Button mLoginNameBtn ;
	private Button mZhuXiaoBtn ;
	private Button mFenGeBtn2 ;
	/**
	 * Assigned only when the package name matches in createMainView; otherwise it stays null.
	 */
	private View mLeftTitlebarLogo;
	
	public Button getLoginNameBtn()
	{
		return mLoginNameBtn;
	}
	public Button getZhuXiaoBtn()
	{
		return mZhuXiaoBtn;
	}
	
	
	public HomeTitle(Activity activity) {
		super(activity);
		mLoginBtn = (Button)mMainView.findViewById(R.id.denglu_button);
		mRegisterBtn = (Button)mMainView.findViewById(R.id.zhuce_button);
		mFenGeBtn = (Button)mMainView.findViewById(R.id.fengge_img_view_denglu_zhuce);
		
		mLoginNameBtn = (Button)mMainView.findViewById(R.id.loginname_button);
		mZhuXiaoBtn = (Button)mMainView.findViewById(R.id.zhuxiao_button);
		mFenGeBtn2 = (Button)mMainView.findViewById(R.id.fengge_img_view_loginname_zhuxiao);
		// Only login and register are registered; the user-name group is toggled as a whole by
		// switchLeftButtons.
		addLeftButtonsInTurn(mLoginBtn);
		addLeftButtonsInTurn(mRegisterBtn);
		if (Globe.isLogin) 
			switchLeftButtons(LEFT_SHOW_USER_NAME);
		else
			switchLeftButtons(LEFT_SHOW_DENGLU);
   }

	public void switchLeftButtons(int type) {
		switchLeftButtons(type, mLoginBtn, mRegisterBtn, mFenGeBtn, mLoginNameBtn, mZhuXiaoBtn, mFenGeBtn2);
	}
	protected View createMainView() {
		View mainView= mInflater.inflate(R.layout.main_titlebar_layout,null);
	// This is a substring match, so any package name containing that text shows the logo.
	if(activity.getPackageName().contains("shanxi")){	
		mLeftTitlebarLogo=(ImageView)mainView.findViewById(R.id.titlebar_logo);
		mLeftTitlebarLogo.setVisibility(View.VISIBLE);
	}
		return mainView;
	}
	protected TextView findMiddleTextView() {
		TextView middleTextview = (TextView) mMainView.findViewById(R.id.middle_title_name_txt);
		return middleTextview;
	}

}
