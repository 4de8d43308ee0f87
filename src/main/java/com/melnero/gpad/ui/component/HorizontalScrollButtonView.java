/*
 * A horizontal strip of text buttons built from an array of labels, placed inside a scroll view
 * with left and right arrow images. Each button is as wide as its measured label plus SPACE.
 * mScrollWidth adds these widths to the two arrow widths, and updateArrow compares that total with
 * Globe.fullScreenWidth to show or hide the arrows. A click records the button's index and calls
 * the activity, which is cast to OnHorizontalScrollItemClickListener, so the activity must
 * implement that interface.
 */
package com.melnero.gpad.ui.component;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ui.component.listener.OnHorizontalScrollItemClickListener;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

/**
 * 横向滚动按钮栏
 * 
 */
public class HorizontalScrollButtonView
{
	private HorizontalScrollView h_scroll_button_view = null;
	private LinearLayout mButtonContainerLinearLayout;
	private int selectId = 0;
	private WindowActivity windows = null;
	private View mainView = null;
	private ImageButton imgLeftButton;
	private ImageButton imgRightButton;

	/**
	 * FONT_SIZE + SPACE sets each button's height and is the value getHeight returns.
	 */
	private final int FONT_SIZE = Globe.stockPondFontNormal;
	/**
	 * Read in the constructor before init, because init uses it for every button's size.
	 */
	private final int	SPACE;
	/**
	 * Total content width, starting at 0: both arrow widths plus each button's label width plus
	 * SPACE.
	 */
	private	int   mScrollWidth;
	private Button[] mButtons = null;
	private String[] mButtonsText;

	public HorizontalScrollButtonView(WindowActivity _windows,String[] buttons)
	{
		this.windows = _windows;
		mButtonsText=buttons;
		SPACE = Util.getDimenInt(this.windows, R.dimen.dip25);
		init();
	}

	public View getMainView()
	{
		return mainView;
	}

	public void init()
	{
		mainView = UiDisplayUtil.getLayoutView(R.layout.horizontal_scroll_button_view_layout, this.windows);
		h_scroll_button_view = (HorizontalScrollView)mainView.findViewById(R.id.h_scroll_button_view);
		h_scroll_button_view.setBackgroundDrawable(new BitmapDrawable(Util.createAptoticBitmapBaseR(windows.getResources(), R.drawable.btn_default)));
		
		mButtonContainerLinearLayout = (LinearLayout)mainView.findViewById(R.id.horizontalButtonsContainer);
		imgLeftButton = (ImageButton)mainView.findViewById(R.id.h_arrow_left);	
		imgRightButton = (ImageButton)mainView.findViewById(R.id.h_arrow_right);
		
		imgLeftButton.setImageBitmap(Globe.img_leftArrow);
		imgRightButton.setImageBitmap(Globe.img_rightArrow);
		
		mScrollWidth += Globe.img_leftArrow.getWidth()+Globe.img_rightArrow.getWidth();
		// Padding the size of each arrow keeps the first and last buttons clear of the arrow
		// images.
		mButtonContainerLinearLayout.setPadding(Globe.img_leftArrow.getWidth(), 0, Globe.img_rightArrow.getWidth(), 0);
		
		// This runs before any button is added, so mScrollWidth holds only the arrow widths here;
		// for example, arrows of 30 and 30 give 60, which is within the screen width, so the right
		// arrow starts hidden. Scroll offset 0 hides the left arrow.
		updateArrow();
		mButtons=new Button[mButtonsText.length];
		for (int i=0;i<mButtons.length;i++)
		{	
			mButtons[i]=new Button(windows);
			mButtons[i].setText(mButtonsText[i]);
			mButtons[i].setTextColor(Color.WHITE);	
			mButtons[i].setTextSize(FONT_SIZE);		
			// The label is measured after setTextSize, so the width uses the final font size; for
			// example, a 48 px label with SPACE 25 gives a button 73 px wide.
			mButtons[i].setLayoutParams(new LinearLayout.LayoutParams((int)mButtons[i].getPaint().measureText(mButtonsText[i])+SPACE,FONT_SIZE+SPACE));
			mButtons[i].setFocusable(false);			
			mButtons[i].setBackgroundResource(R.drawable.button_scroll);
			// A final copy per iteration, so each listener reports its own button's index.
			final int index=i;
			mButtons[i].setOnClickListener(new View.OnClickListener()
			{		
				@Override
				public void onClick(View v)
				{			
					// selectId is set before the callback, so the listener can already read the
					// new value through getSelectId.
					selectId=index;
					((OnHorizontalScrollItemClickListener)windows).OnHorizontalScrollItemClick(index);
				}
			});	
			mButtonContainerLinearLayout.addView(mButtons[i]);
			mScrollWidth+= (int)mButtons[i].getPaint().measureText(mButtonsText[i])+SPACE;
		}
		
	}

	public void updateArrow() {

		// The left arrow is shown whenever the strip has scrolled away from its start.
		if (h_scroll_button_view.getScrollX() == 0) {
			if (imgLeftButton.getVisibility() == View.VISIBLE)
				imgLeftButton.setVisibility(View.GONE);
		} else {
			if (imgLeftButton.getVisibility() == View.GONE)
				imgLeftButton.setVisibility(View.VISIBLE);
		}

		// The right arrow hides only at exact scroll end or when all content fits; for example,
		// with width 1500 and screen 1280 it hides at scrollX 220.
		if ((h_scroll_button_view.getScrollX() == mScrollWidth-Globe.fullScreenWidth)
				|| mScrollWidth <= Globe.fullScreenWidth) {
			if (imgRightButton.getVisibility() == View.VISIBLE)
				imgRightButton.setVisibility(View.GONE);
		} else {
			if (imgRightButton.getVisibility() == View.GONE)
				imgRightButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	public int getHeight()
	{
		
		return FONT_SIZE+SPACE;
	}

	/**
	 * x and y are ignored; the result is the last clicked or set index.
	 */
	public int getSelectId(int x, int y)
	{
		return selectId;
	}

	public void setSelectId(int _selectId)
	{
		if (selectId != _selectId)
			selectId = _selectId;
	}

	/**
	 * Only the labels, the activity and the root view are released; the buttons and the scroll
	 * view stay referenced, and init cannot run again because windows is null.
	 */
	public void destroy()
	{	
		mButtonsText=null;
		windows = null;
		mainView = null;
	}

	
}
