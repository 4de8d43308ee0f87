/*
 * Builds a header view for an activity: subclasses inflate the view and find its middle text view,
 * and the constructor then wires the buttons, height and a shared background bitmap in a fixed
 * order. Buttons are kept in a left list and a right list. They can be read by position from the
 * front ("in turn") or from the back ("in un turn"). The height set through setLayoutParams is
 * what getHeight reports.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;

public abstract class PadTitle {
	/**
	 * Stays 0 until setLayoutParams runs; the constructor sets it to the background bitmap's
	 * height.
	 */
	private int mHeight = 0;

	//工具按钮List
	private ArrayList<View> mLeftButtons;
	private ArrayList<View> mRightButtons;
	//主工具栏
	public static final int SEARCH_BUTTON_IN_UN_INDEX = 0;
	/**
	 * initButtons inserts each button at the front, so counted from the back search is 0 and
	 * refresh is 1, matching these values.
	 */
	public static final int REFRESH_BUTTON_IN_UN_INDEX = 1;
	protected LayoutInflater mInflater;
	protected View mMainView;
	protected Activity activity;
	private TextView mMiddleTextView;
	
	protected Button searchButton;
	protected Button refreshButton;
	
	/**
	 * Static, so the bitmap is decoded once and shared by every instance.
	 */
	private static Bitmap mMainTitleBg = null;

	public PadTitle(Activity activity) {
		this.activity = activity;
		mLeftButtons = new ArrayList<View>();
		mRightButtons = new ArrayList<View>();
		if (null == mMainTitleBg) {
			mMainTitleBg = Util.createBitmap(this.activity.getResources(),
					R.drawable.main_title_bg, 1.0f, 1.0f);
		}

		// Order matters: createMainView runs inside this superclass constructor, before subclass
		// fields are initialized, and every later step reads mMainView.
		mInflater = this.activity.getLayoutInflater();
		mMainView = createMainView();
		initButtons();
		mMiddleTextView = findMiddleTextView();
		setMyLayoutParams();
		setMyBackGround();
	}
	
	protected abstract View createMainView();

	protected void initButtons() {
		searchButton = (Button) mMainView.findViewById(R.id.search_button);
		// Inserting at index 0 leaves the right list as [refresh, search] once both buttons are
		// added.
		addRightButtonsInUnTurn(searchButton);
		refreshButton = (Button) mMainView.findViewById(R.id.refresh_button);
		addRightButtonsInUnTurn(refreshButton);
	}

	protected void addLeftButtonsInTurn(View button) {
		mLeftButtons.add(button);
	}
	
	protected void addLeftButtonsInUnTurn(View button) {
		mLeftButtons.add(0, button);
	}

	protected void addRightButtonsInTurn(View button) {
		mRightButtons.add(button);
	}

	protected void addRightButtonsInUnTurn(View button) {
		mRightButtons.add(0, button);
	}
	
	public View getLeftButtonInTurn(int index) {
		return mLeftButtons.get(index);
	}

	public View getRightButtonInTurn(int index) {
		return mRightButtons.get(index);
	}

	public View getLeftButtonInUnTurn(int lastIndex) {
		// With [refresh, search], lastIndex 0 gives index 1, which is search; lastIndex 2 gives -1
		// and returns null.
		int index = mLeftButtons.size() - lastIndex -1;
		View button = null;
		if (index >= 0) {
			button = mLeftButtons.get(index);
		}
		return button;
	}
	
	public View getRightButtonInUnTurn(int lastIndex) {
		int index = mRightButtons.size() - lastIndex -1;
		View button = null;
		if (index >= 0) {
			button = mRightButtons.get(index);
		}
		return button;
	}
	public void setLeftButtonInTurnClickListener(int index,
			View.OnClickListener onClickListener) {
		// An index outside the list throws; the null check only covers a null element, such as a
		// button findViewById did not find.
		View button = mLeftButtons.get(index);
		if (button != null) {
			button.setOnClickListener(onClickListener);
		}
	}

	public void setLeftButtonInUnTurnClickListener(int lastIndex,
			View.OnClickListener onClickListener) {
		// Same back-counting as getLeftButtonInUnTurn; an index below zero is silently ignored.
		int index = mLeftButtons.size() - lastIndex -1;
		if (index >= 0) {
			View button = mLeftButtons.get(index);
			if (button != null) {
				button.setOnClickListener(onClickListener);
			}
		}
	}

	public void setRightButtonInTurnClickListener(int index,
			View.OnClickListener onClickListener) {
		View button = mRightButtons.get(index);
		if (button != null) {
			button.setOnClickListener(onClickListener);
		}
	}
	
	public void setRightButtonInUnTurnClickListener(int lastIndex,
			View.OnClickListener onClickListener) {
		int index = mRightButtons.size() - lastIndex - 1;
		if (index >= 0) {
			View button = mRightButtons.get(index);
			if (button != null) {
				button.setOnClickListener(onClickListener);
			}
		}
	}
	
	public int getHeight() {
		return mHeight;
	}

	public View getMainView() {
		return mMainView;
	}

	protected void setMyLayoutParams() {
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the view fills the width and takes the
		// bitmap's height.
		setLayoutParams(-1, mMainTitleBg.getHeight());
	}
	
	protected void setMyBackGround() {
		mMainView.setBackgroundDrawable(new BitmapDrawable(mMainTitleBg));
	}

	public void setLayoutParams(int width, int height) {
		ViewGroup.LayoutParams layoutParams = mMainView.getLayoutParams();
		// Existing params are edited in place; new ones are created only when the view has none
		// yet.
		if (layoutParams != null) {
			layoutParams.width = width;
			layoutParams.height = height;
		} else {
			mMainView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}

		mHeight = height;
	}

	public void setBackGround(Drawable drawable) {
		mMainView.setBackgroundDrawable(drawable);
	}
	
	public void setMiddleText(String content) {
		mMiddleTextView.setText(content);
	}
	
	protected abstract TextView findMiddleTextView();

	/** 左边登录区: type 0 shows 登录 | 注册, type 1 the user's name | 注销. */
	protected static void switchLeftButtons(int type, Button loginBtn, Button registerBtn, Button fenGeBtn,
			Button loginNameBtn, Button zhuXiaoBtn, Button fenGeBtn2) {
		// Type 0 shows the login group; any other value shows the user group.
		int loginVisibility = type == 0 ? View.VISIBLE : View.GONE;
		int userVisibility = type == 0 ? View.GONE : View.VISIBLE;
		loginBtn.setVisibility(loginVisibility);
		registerBtn.setVisibility(loginVisibility);
		fenGeBtn.setVisibility(loginVisibility);

		// The name is set even while that button is hidden, so it is current when shown.
		loginNameBtn.setText(Globe.userName);
		loginNameBtn.setVisibility(userVisibility);
		zhuXiaoBtn.setVisibility(userVisibility);
		fenGeBtn2.setVisibility(userVisibility);
	}

}
