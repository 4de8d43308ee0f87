/*
 * Builds an activity's whole screen: it replaces the content view, adds the main body layout into
 * its frame, then fills the title, flash bar and menu frames. The title object comes from
 * TitleFactory for the current screen id. update(screenId) rebuilds the title and moves the menu
 * selection. Most remaining methods forward to the title, flash bar or menu, so they depend on
 * initView having run, which the constructor does. updateLayout resizes the container and passes
 * the relayout on to the menu and flash bar.
 */
package com.melnero.gpad.ui.component;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.norvabex.gpad.R;

public class FrameNormalPad
{

	private WindowActivity mWindowActivity = null;
	private RelativeLayout mMainContainerView;
	private FrameLayout mMainFrameLayout;
	private FrameLayout mTitleFrameLayout;
	private FrameLayout mFlashFrameLayout;
	private FrameLayout mMenuFrameLayout;

	private LayoutInflater mInflater;

	private PadTitle mTitleTop;

	private FlashNormalView mFlashView = null;
	private MainPadMenu mPadMenu = null;
	private View mMainPart;

	/**
	 * Chooses the title built by TitleFactory and the menu's initial selection; update changes it.
	 */
	private int mScreenId;

	public FrameNormalPad(WindowActivity activity, int screenId)
	{
		mWindowActivity = activity;
		mScreenId = screenId;
		initView();
	}

	public RelativeLayout getMainContainerView()
	{
		return mMainContainerView;
	}

	public PadTitle getTopTitle()
	{
		return mTitleTop;
	}

	public void shutDownSubPadMenu()
	{
		this.mPadMenu.shutDownSubPadMenu();
	}

	public void initView()
	{
		mInflater = mWindowActivity.getLayoutInflater();

		// setContentView replaces the activity's whole content, so the findViewById lookups below
		// resolve inside this layout; running initView again rebuilds every part.
		mWindowActivity.setContentView(R.layout.main_container_layout);
		mMainContainerView = (RelativeLayout)mWindowActivity.findViewById(R.id.main_container_view);

		mMainFrameLayout = (FrameLayout)mWindowActivity.findViewById(R.id.main_container_framelayout);
		mMainPart = mInflater.inflate(R.layout.main_container_view_layout, null);
		mMainFrameLayout.addView(mMainPart);

		// The menu must exist before updateLayout so that its layout is refreshed too.
		initTitle();
		initFlashView();
		initMenuView();
		updateLayout();
	}

	private void initTitle()
	{
		mTitleFrameLayout = (FrameLayout)mWindowActivity.findViewById(R.id.main_container_title);
		mTitleTop = TitleFactory.createPadTitle(mWindowActivity, mScreenId);
		mTitleFrameLayout.addView(mTitleTop.getMainView());
	}

	/**
	 * The old title views are removed and a new title object is created, so click listeners set
	 * earlier through the setTitle methods are lost and must be set again after this call.
	 */
	public void update(int screenId)
	{
		mScreenId = screenId;
		mTitleFrameLayout.removeAllViews();
		mTitleTop = TitleFactory.createPadTitle(mWindowActivity, mScreenId);
		mTitleFrameLayout.addView(mTitleTop.getMainView());

		mPadMenu.updateSelectIndex(screenId);
	}

	private void initFlashView()
	{
		mFlashFrameLayout = (FrameLayout)mWindowActivity.findViewById(R.id.main_container_flash);
		mFlashView = new FlashNormalView(mWindowActivity);
		mFlashFrameLayout.addView(mFlashView.getMainView());
	}

	private void initMenuView()
	{
		mMenuFrameLayout = (FrameLayout)mWindowActivity.findViewById(R.id.main_container_menu);
		mPadMenu = new MainPadMenu(mWindowActivity, mScreenId);
		mMenuFrameLayout.addView(mPadMenu.getMainView());
	}

	/**
	 * Each of these getters searches mMainPart on every call instead of caching, and returns null
	 * if the id is absent.
	 */
	public FrameLayout getMainPartOne()
	{
		return (FrameLayout) mMainPart.findViewById(R.id.main_part_one);
	}

	public FrameLayout getMainPartTwo()
	{
		return (FrameLayout) mMainPart.findViewById(R.id.main_part_two);
	}

	public FrameLayout getMainPartThree()
	{
		return (FrameLayout) mMainPart.findViewById(R.id.main_part_three);
	}

	public FrameLayout getMainPartFour()
	{
		return (FrameLayout) mMainPart.findViewById(R.id.main_part_four);
	}

	public int getTitleHeight()
	{
		return mTitleTop.getHeight();
	}

	public int getFlashViewHeight()
	{
		return mFlashView.getHeight();
	}

	public int getMenuHeight()
	{
		return mPadMenu.getHeight();
	}

	/**
	 * The flash view and menu are created with new in initView, so after construction these two
	 * checks return true.
	 */
	public boolean isHaveFlashView()
	{
		return (mFlashView != null);
	}

	public boolean isHaveTitleView()
	{
		return (mTitleTop != null);
	}

	public boolean isHaveMenuView()
	{
		return (mPadMenu != null);
	}

	public void setTitleMiddleText(String content)
	{
		mTitleTop.setMiddleText(content);
	}

	public void setMenuSelectId(int selectId)
	{
		mPadMenu.setSelectId(selectId);
	}

	public void resetLastSelectId()
	{
		mPadMenu.resetLastSelectId();
	}

	/**
	 * Sets the container to full width and to Globe.fullScreenHeight by changing its existing
	 * params, then lets the menu and flash bar pick their widths for the current orientation.
	 */
	public void updateLayout()
	{
		android.view.ViewGroup.LayoutParams layoutParams = mMainContainerView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		layoutParams.height = Globe.fullScreenHeight;
		if (mPadMenu != null)
			mPadMenu.updateLayout();
		if (mFlashView != null)
			mFlashView.updateLayout();
	}
	
	/**
	 * Passes the five spans unchanged to the flash bar, which assigns them to its labels in order.
	 */
	public void updateFlashIndexTextContent(Spanned sp1,Spanned sp2,Spanned sp3,Spanned sp4,Spanned sp5){
		mFlashView.updateIndexTextContent(sp1, sp2, sp3, sp4, sp5);
	}
	
	
	/**
	 * 取左标题栏中顺序排列按钮
	 * 
	 * @param index
	 *            按钮位置ID
	 */
	public View getLeftButtonInTurn(int index)
	{
		return mTitleTop.getLeftButtonInTurn(index);
	}

	/**
	 * 取右标题栏中顺序排列按钮
	 * 
	 * @param index
	 *            按钮位置ID
	 */
	public View getRightButtonInTurn(int index)
	{
		return mTitleTop.getRightButtonInTurn(index);
	}

	/**
	 * 取左标题栏中反顺序排列按钮
	 */
	public View getLeftButtonInUnTurn(int lastIndex)
	{
		return mTitleTop.getLeftButtonInUnTurn(lastIndex);
	}

	/**
	 * 取右标题栏中反顺序排列按钮
	 */
	public View getRightButtonInUnTurn(int lastIndex)
	{
		return mTitleTop.getRightButtonInUnTurn(lastIndex);
	}

	/**
	 * 左顺序
	 */
	public void setTitleLeftButtonInTurnClickListener(int index,
			View.OnClickListener onClickListener)
	{
		mTitleTop.setLeftButtonInTurnClickListener(index, onClickListener);
	}

	/**
	 * 左反顺序
	 */
	public void setTitleLeftButtonInUnTurnClickListener(int lastIndex,
			View.OnClickListener onClickListener)
	{
		mTitleTop.setLeftButtonInUnTurnClickListener(lastIndex, onClickListener);
	}

	/**
	 * 右顺序
	 */
	public void setTitleRightButtonInTurnClickListener(int index,
			View.OnClickListener onClickListener)
	{
		mTitleTop.setRightButtonInTurnClickListener(index, onClickListener);
	}

	/**
	 * 右反顺序
	 */
	public void setTitleRightButtonInUnTurnClickListener(int lastIndex,
			View.OnClickListener onClickListener)
	{
		mTitleTop.setRightButtonInUnTurnClickListener(lastIndex, onClickListener);
	}
}
