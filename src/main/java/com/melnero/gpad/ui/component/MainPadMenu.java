/*
 * Inflates the main menu toolbar and turns its MainMenuCtrl selections into navigation. Most items
 * clear other screens and switch activities through changeTo. The decision-system item and the
 * trade login options open instead a SubPadMenu popup placed under the matching button. mMenuId
 * chooses which of three popups the show, reposition and dismiss methods act on: 0 for decision
 * system, 1 for the trade menu, 2 for trade login options. The constructor sets the highlight,
 * creates the popups, then sizes the bar, sets its background and lays it out.
 */
package com.melnero.gpad.ui.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melnero.gpad.Globe;
import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.WindowActivityManager;
import com.melnero.gpad.trade.FinancingSecuritiesFrame;
import com.melnero.gpad.trade.PadMobileLogin;
import com.melnero.gpad.trade.PadTradeLoginGuangfa;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.HangqingListScreen;
import com.melnero.gpad.view.HomePageScreen;
import com.melnero.gpad.view.MinuteScreen;
import com.norvabex.gpad.R;

public class MainPadMenu
{
	private LayoutInflater mInflater;
	private RelativeLayout mMainView;
	/**
	 * Static, so it is decoded once and shared. Its height becomes the bar's height.
	 */
	private static Bitmap mMenuBg;
	private int mType;
	private MainMenuCtrl mMainMenuCtrl = null;
	private SubPadMenu mSubPadMenu = null;
	private SubPadMenu mTradeMenu = null;
	private SubPadMenu mTradeLoginOption = null;
	private WindowActivity mWindowActivity;
	private int mMenuId = 0;
	private int mHeight = 0;
	public MainPadMenu(WindowActivity ms, int type)
	{
		mWindowActivity = ms;
		mInflater = mWindowActivity.getLayoutInflater();
		if(mMenuBg == null)
		{
			mMenuBg = Util.createBitmap(mWindowActivity.getResources(), R.drawable.mainmenu_bg_new, 1f, 1f);
		}
		
		mMainView = (RelativeLayout)mInflater.inflate(R.layout.main_menu_toolbar_layout, null);
		mMainMenuCtrl = (MainMenuCtrl)mMainView.findViewById(R.id.main_menu_toolbar_ctrl);
		mMainMenuCtrl.setDoSelectListener(mDoSelectListener);
		// The popups must exist before updateLayout, which calls isShowing on them through
		// updateSubMenuLayout.
		updateSelectIndex(type);
		initSubMenuView();
		setMyLayoutParams();
		setMyBackGround();
		updateLayout();
	}
	
	/**
	 * Maps a screen type code to the button to highlight. A type with no match makes no call, so
	 * the highlight is left unchanged. Types 2000, 2100 and 6003 set the same id again, which
	 * makes the last id equal to the current one. Example: select=3 and last=1 become 3 and 3.
	 */
	public void updateSelectIndex(int type)
	{
		mType = type;
		if(mType == 1000 || mType == 6000)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_SHOUYE_INDEX);
		}else if(mType == 4001 || mType == 2611)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_ZHANGDIE_INDEX);
		}else if(mType == 2000 || mType == 2100 || mType == 6003)
		{
			mMainMenuCtrl.setSelectId(mMainMenuCtrl.getSelectId());
		}else if(mType == 1100)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_MYSTOCK_INDEX);
		}else if(mType == 1110)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_LATEST_STOCK_INDEX);
		}else if(mType == 4500 || mType == 4501)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_DECISION_SYSTEM_INDEX);
		}else if(mType >= 4601 && mType <= 4609)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_DECISION_SYSTEM_INDEX);
		}else if(mType >= 4701 && mType <= 4709)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_DECISION_SYSTEM_INDEX);
		}else if(mType == 3050)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_TRADE_INDEX);
		}else if(mType == 6001)
		{
			mMainMenuCtrl.setSelectId(MainMenuCtrl.MAIN_MENU_PERFECT_INFO_INDEX);
		}
	}
	/**
	 * The trade menu is created only on a MinuteScreen. Elsewhere mTradeMenu stays null, and the
	 * id-1 branches skip it.
	 */
	private void initSubMenuView()
	{
		mSubPadMenu = new SubPadMenu(mWindowActivity);
		mTradeLoginOption = new SubTradeLoginOptionMenu(mWindowActivity);
		if(mWindowActivity instanceof MinuteScreen)
		{
			mTradeMenu = new SubTradeMenu(mWindowActivity);
		}
	}
	
	/**
	 * An mMenuId outside 0 to 2 shows nothing.
	 */
	public void showSubPadMenu(int offx, int offy)
	{
		if(mMenuId == 0)
		{
			mSubPadMenu.showSubPadMenuAlignWithLeftAndBottom(offx, offy);
		}else if(mMenuId == 1)
		{
			if(mTradeMenu != null)
			{
				mTradeMenu.showSubPadMenuAlignWithLeftAndBottom(offx, offy);
			}
		}else if(mMenuId == 2)
		{
			if(mTradeLoginOption != null)
			{
				mTradeLoginOption.showSubPadMenuAlignWithLeftAndBottom(offx, offy);
			}
		}
	}
	
	/*
	 * 获得主视图
	 */
	public View getMainView()
	{
		return mMainView;
	}
	
	protected void setMyLayoutParams()
	{
		// Fills the parent's width and takes the background bitmap's height.
		setLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mMenuBg.getHeight());
	}

	protected void setMyBackGround()
	{
		mMainView.setBackgroundDrawable(new BitmapDrawable(mMenuBg));
	}

	public void setBackGround(Drawable id)
	{
		mMainView.setBackgroundDrawable(id);
	}

	/*
	 * 设置Pad控件的布局属性
	 * @param width
	 * @param height
	 */
	public void setLayoutParams(int width, int height)
	{
		// Existing params are changed in place; otherwise new ones are set. mHeight keeps the
		// height for getHeight.
		ViewGroup.LayoutParams LayoutParams = mMainView.getLayoutParams();
		if(LayoutParams != null)
		{
			LayoutParams.width = width;
			LayoutParams.height = height;
		}else
		{
			mMainView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}
		mHeight = height;
	}

	public void updateLayout()
	{
		// Applies the orientation padding, then repositions a popup only if it is already open.
		mMainMenuCtrl.updateLayout(Util.getScreenOrient(mWindowActivity));
		updateSubMenuLayout(true);
	}
	
	public void setSelectId(int id)
	{
		mMainMenuCtrl.setSelectId(id);
	}

    public void resetLastSelectId( )
    {
    	mMainMenuCtrl.resetLastSelectId();
    }
    
	/**
	 * Every branch except the decision-system one runs only when isPausedOrChanging is false.
	 * Screen items remove other screens, then open HangqingListScreen with a screenId that
	 * updateSelectIndex maps back to the same button: 1100, 1110 or 4001.
	 */
	private MainMenuCtrl.DoSelectListener mDoSelectListener = new MainMenuCtrl.DoSelectListener()
	{
		@Override
		public void doSelect(int id)
		{
			switch (id)
			{
				case MainMenuCtrl.MAIN_MENU_SHOUYE_INDEX://主页
				{
					if(!mWindowActivity.isPausedOrChanging())
					{
						WindowActivityManager.removeScreenWithoutScreen(mWindowActivity);
						mWindowActivity.changeTo(HomePageScreen.class, true);
					}
				}
				break;
				case MainMenuCtrl.MAIN_MENU_MYSTOCK_INDEX://我的自选
				{
					if(!mWindowActivity.isPausedOrChanging())
					{
						WindowActivityManager.removeScreenWithoutScreen(mWindowActivity);
						Bundle bd = new Bundle();
						bd.putInt("screenId", 1100);
						mWindowActivity.changeTo(HangqingListScreen.class, bd, true);
					}
				}
				break;
				case MainMenuCtrl.MAIN_MENU_LATEST_STOCK_INDEX://最新股价
				{
					if(!mWindowActivity.isPausedOrChanging())
					{
						WindowActivityManager.removeScreenWithoutScreen(mWindowActivity);
						Bundle bd = new Bundle();
						bd.putInt("screenId", 1110);
						mWindowActivity.changeTo(HangqingListScreen.class, bd, true);
					}
				}
				break;
				case MainMenuCtrl.MAIN_MENU_ZHANGDIE_INDEX://涨跌排行
				{
					if(!mWindowActivity.isPausedOrChanging())
					{
						WindowActivityManager.removeScreenWithoutScreen(mWindowActivity);
						Bundle bd = new Bundle();
						bd.putInt("screenId", 4001);
						bd.putInt("type", 1);
						mWindowActivity.changeTo(HangqingListScreen.class, bd, true);
					}
				}
				break;
				case MainMenuCtrl.MAIN_MENU_DECISION_SYSTEM_INDEX://决策系统
				{
					// No screen change here; the decision-system popup is shown under its button.
					mMenuId = 0;
					updateSubMenuLayout(false);
				}
				break;
				case MainMenuCtrl.MAIN_MENU_PERFECT_INFO_INDEX://完善信息
				{
					if(!mWindowActivity.isPausedOrChanging())
					{
						WindowActivityManager.removeScreenWithoutScreen(mWindowActivity);
						String url = UrlFinalData.PERFECT_INFO_URL;
						// Opens the page with type 6001, the code that updateSelectIndex maps to
						// this button, and then finishes the current activity.
						Functions.goNextUrl(mWindowActivity, null, url, null, 6001);
						mWindowActivity.finish();
					}
				}
				break;
				case MainMenuCtrl.MAIN_MENU_TRADE_INDEX://我要炒股
				{
					if(!mWindowActivity.isPausedOrChanging())
					{
						// Once the other screens are cleared, both branches lead to the same
						// targets. A logged-in user goes to FinancingSecuritiesFrame when the
						// status is stand-alone financing securities and to TradeMainMenuFrame
						// otherwise; anyone else goes to gotoLoginCenter.
						WindowActivityManager.removeAllWithoutLevelOneScreen( );
						if((mWindowActivity instanceof TradeMainMenuFrame)||(mWindowActivity instanceof MinuteScreen))
						{
							if(!TradeHelper.hasLogined())
							{
								gotoLoginCenter();
							}else
							{
								if(TradeHelper.getTradeStatue().equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES))
								{
									mWindowActivity.changeTo(FinancingSecuritiesFrame.class, false);
								}else
								{
									mWindowActivity.changeTo(TradeMainMenuFrame.class, false);
								}
							}
						}else
						{
							if(TradeHelper.hasLogined())
							{
								if(TradeHelper.getTradeStatue().equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES))
								{
									mWindowActivity.changeTo(FinancingSecuritiesFrame.class, false);
								}else
								{
									mWindowActivity.changeTo(TradeMainMenuFrame.class, false);
								}
							}else
							{
								gotoLoginCenter();
							}
						}
					}
				}
				break;
				case MainMenuCtrl.MAIN_MENU_SETTING_INDEX://设置
				{
					if(!mWindowActivity.isPausedOrChanging())
					{
						mWindowActivity.getSettingView().showAtLocation(mWindowActivity.getFrameView().getMainContainerView());
					}
				}
				break;
				default:
				break;
			}
		}
	};
	
	public void selectTradeLogin()
	{
		mMenuId = 2;
		updateSubMenuLayout(false);
	}
	
	/**
	 * When isOnlyUpdate is true, an open popup is dismissed and shown again at the recomputed
	 * spot, and a closed one is left alone. When it is false, the popup is shown directly. The y
	 * offset is the menu height plus the flash view height plus 1.
	 */
	public void updateSubMenuLayout(boolean isOnlyUpdate)
	{
		FrameNormalPad frame = mWindowActivity.getFrameView();
		if(mMenuId == 0)
		{
			if(isOnlyUpdate)
			{
				if(!mSubPadMenu.isShowing())
				{
					return;
				}
			}
			if(isOnlyUpdate)
			{
				mSubPadMenu.dismiss();
			}
			showSubPadMenu(mMainMenuCtrl.getItemCenterX(mWindowActivity, MainMenuCtrl.MAIN_MENU_DECISION_SYSTEM_INDEX), frame.getMenuHeight()+frame.getFlashViewHeight() + 1);
		}else if(mMenuId == 1)
		{
			if(mTradeMenu != null)
			{
				if(isOnlyUpdate)
				{
					if(!mTradeMenu.isShowing())
					{
						return;
					}
				}
				if(isOnlyUpdate)
				{
					mTradeMenu.dismiss();
				}
			}
			// Moves the trade menu left by two thirds of a slot, evaluated left to right. Example:
			// 1200/8 = 150, 150*2 = 300, and 300/3 = 100. If mTradeMenu is null, showSubPadMenu
			// draws nothing.
			showSubPadMenu(mMainMenuCtrl.getItemCenterX(mWindowActivity, MainMenuCtrl.MAIN_MENU_TRADE_INDEX) - Globe.fullScreenHeightDeviceNoRotate/8 * 2/3, frame.getMenuHeight()+frame.getFlashViewHeight() + 1);
		}else if(mMenuId == 2)
		{
			if(isOnlyUpdate)
			{
				if(!mTradeLoginOption.isShowing())
				{
					return;
				}
			}
			if(isOnlyUpdate)
			{
				mTradeLoginOption.dismiss();
			}
			showSubPadMenu(mMainMenuCtrl.getItemCenterX(mWindowActivity, MainMenuCtrl.MAIN_MENU_TRADE_INDEX), frame.getMenuHeight() + frame.getFlashViewHeight() + 1);
		}
	}
	
	/**
	 * When no trade function menu is required, the value of Globe.tradeLoginMode selects the login
	 * activity: "0" opens PadMobileLogin and any other value opens PadTradeLoginGuangfa. Otherwise
	 * the login options popup is shown.
	 */
	protected void gotoLoginCenter()
	{
		boolean isSecurities;
		if(!TradeHelper.isTradeFuncMenuRequired())
		{
			if(Globe.tradeLoginMode.equals("0"))
			{
				isSecurities = false;
				Bundle bd = new Bundle();
				bd.putBoolean("mobile_init_verify", isSecurities);
				mWindowActivity.changeTo(PadMobileLogin.class);
			}else
			{
				mWindowActivity.changeTo(PadTradeLoginGuangfa.class);
			}
		}else//交易功能菜单页面
		{
			selectTradeLogin();
		}
	}

	/**
	 * Closes only the popup that mMenuId currently selects.
	 */
	public void shutDownSubPadMenu()
	{
		if(mMenuId == 0)
		{
			mSubPadMenu.dismiss();
		}else if(mMenuId == 1)
		{
			if(mTradeMenu != null)
			{
				mTradeMenu.dismiss();
			}
		}else if(mMenuId == 2)
		{
			if(mTradeLoginOption != null)
			{
				mTradeLoginOption.dismiss();
			}
		}
	}

	/**
	 * This is the height last passed to setLayoutParams; after construction it is the background
	 * bitmap's height.
	 */
	public int getHeight()
	{
		return mHeight;
	}
}
