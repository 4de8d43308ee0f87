/*
 * Builds the title bar for the stock watch list, with an edit button on the right and login and
 * register buttons on the left. The left side is then switched between its logged-out and
 * logged-in button sets according to Globe.isLogin. switchLeftButtons(int) is public, so the set
 * can be switched again after construction.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.norvabex.gpad.R;

/**
 * 个股Pad 自选
 */
public class StockMineListScreenTitle extends PadTitle {
    private Button mEditBtn = null;
    private Button mLoginBtn;
    private Button mRegisterBtn;
    private Button mFenGeBtn;
    private Button mLoginNameBtn;
    private Button mZhuXiaoBtn;
    private Button mFenGeBtn2;
    
    public Button getLoginNameBtn(){
    	return mLoginNameBtn;
    }
    
    public Button getZhuXiaoBtn(){
    	return mZhuXiaoBtn;
    }

	public StockMineListScreenTitle(Activity activity) {
		super(activity);
		// The lookups below rely on mMainView already being set when super(activity) returns.
		mEditBtn = (Button) mMainView.findViewById(R.id.zixuan_bianji_button);
		addRightButtonsInUnTurn(mEditBtn);
		//登入、登出栏目
		mLoginBtn = (Button) mMainView.findViewById(R.id.denglu_button);
		mRegisterBtn = (Button) mMainView.findViewById(R.id.zhuce_button);
		mFenGeBtn = (Button) mMainView.findViewById(R.id.fengge_img_view_denglu_zhuce);
		//注销
		mLoginNameBtn = (Button) mMainView.findViewById(R.id.loginname_button);
		mZhuXiaoBtn = (Button) mMainView.findViewById(R.id.zhuxiao_button);
		mFenGeBtn2 = (Button) mMainView.findViewById(R.id.fengge_img_view_loginname_zhuxiao);
		addLeftButtonsInTurn(mLoginBtn);
		addLeftButtonsInTurn(mRegisterBtn);
		
		// Passes 1 when Globe.isLogin is true and 0 otherwise. The flag is read only once, here,
		// so a later change in login state needs another switchLeftButtons call.
		if(Globe.isLogin){
			switchLeftButtons(1);
		}else{
			switchLeftButtons(0);
		}
	}
	
	public void switchLeftButtons(int isLogin){
		switchLeftButtons(isLogin, mLoginBtn, mRegisterBtn, mFenGeBtn, mLoginNameBtn, mZhuXiaoBtn, mFenGeBtn2);
	}

	@Override
	protected View createMainView() {
		View mainView = mInflater.inflate(R.layout.stock_mine_list_screen_title_layout, null);
		return mainView;
	}

	@Override
	protected TextView findMiddleTextView() {
		TextView middleTextview = (TextView) mMainView.findViewById(R.id.middle_title_name_txt);
		return middleTextview;
	}

}
