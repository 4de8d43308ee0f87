/*
 * A row of eight image buttons in which the selected item shows its "down" bitmap and the item
 * selected before it is switched back to its "up" bitmap. The bitmaps are loaded once into static
 * Globe arrays indexed by the MAIN_MENU constants and shared by every instance. The selection
 * lives in static fields, so all instances share it. A click on a button updates the selection and
 * then notifies the registered DoSelectListener. Padding for each orientation is worked out once,
 * at construction, from an eighth of the screen size.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;

public class MainMenuCtrl extends LinearLayout
{
	public static final int MAIN_MENU_SHOUYE_INDEX = 0;	//首页
	public static final int MAIN_MENU_MYSTOCK_INDEX = 1;	//我的自选
	public static final int MAIN_MENU_LATEST_STOCK_INDEX = 2;	//最新股价
	public static final int MAIN_MENU_ZHANGDIE_INDEX = 3;	//涨跌排行

	public static final int MAIN_MENU_DECISION_SYSTEM_INDEX = 4;	//决策系统
	public static final int MAIN_MENU_TRADE_INDEX = 5;	//我要炒股
	public static final int MAIN_MENU_PERFECT_INFO_INDEX = 6; //完善信息
	public static final int MAIN_MENU_SETTING_INDEX = 7;	//设置

	public static final int MAIN_MENU_COUNT = 8;

	/**
	 * Static, so a newly built menu starts out showing the selection that the previous menu last
	 * held.
	 */
	private static int mSelectId = 0;
	private static int mLastSelectId = 0;
	private ArrayList<MainMenuToolBarButtonCtrl> arraylist = new ArrayList<MainMenuToolBarButtonCtrl>();
	private DoSelectListener mDoSelectListener;
	private int PADDING_LAND = 0;
	private int PADDING_PORT = 0;
	public MainMenuCtrl(Context context)
	{
		super(context);
		init(context ,null);
	}

	public MainMenuCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	public int getSelectId()
	{
		return mSelectId;
	}
	
	/**
	 * Saves the old id as the last one and then repaints. Example: with 2 selected, setSelectId(5)
	 * gives last=2 and select=5, so item 5 switches to down and item 2 back to up.
	 */
	public void setSelectId(int id)
	{
		mLastSelectId = mSelectId;
		mSelectId = id;
		updateItems();
	}
	
    /**
     * Swaps the current and last ids. Example: last=2 and select=5 become last=5 and select=2.
     * Calling it twice restores the starting state.
     */
    public void resetLastSelectId( )
    {
    	int tmpId = mLastSelectId;
    	mLastSelectId = mSelectId;
        mSelectId = tmpId;
        updateItems();
    }
	/**
	 * Each array is built only while its Globe field is null, so the decoding happens once per
	 * process. Slot i holds the icon for menu constant i.
	 */
	private void BitmapInit()
	{
		if (Globe.MainMenu_Bg_New == null)
		{
			Globe.MainMenu_Bg_New = Util.createBitmap(getResources(), R.drawable.mainmenu_bg_new, 1f, 1f);
		}
		if (Globe.Main_Menu_Up_New == null)
		{
			Globe.Main_Menu_Up_New = new Bitmap[MAIN_MENU_COUNT];
			Globe.Main_Menu_Up_New[MAIN_MENU_SHOUYE_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_01, 1f, 1f);
			Globe.Main_Menu_Up_New[MAIN_MENU_MYSTOCK_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_02, 1f, 1f);
			Globe.Main_Menu_Up_New[MAIN_MENU_LATEST_STOCK_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_03, 1f, 1f);
			Globe.Main_Menu_Up_New[MAIN_MENU_ZHANGDIE_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_04, 1f, 1f);
			Globe.Main_Menu_Up_New[MAIN_MENU_DECISION_SYSTEM_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_05,1f, 1f);
			Globe.Main_Menu_Up_New[MAIN_MENU_TRADE_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_06,1f, 1f);
			Globe.Main_Menu_Up_New[MAIN_MENU_PERFECT_INFO_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_07,1f, 1f);
			Globe.Main_Menu_Up_New[MAIN_MENU_SETTING_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_up_08,1f, 1f);
		}
		
		if (Globe.Main_Menu_Down_New == null)
		{
			Globe.Main_Menu_Down_New = new Bitmap[MAIN_MENU_COUNT];
			Globe.Main_Menu_Down_New[MAIN_MENU_SHOUYE_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_01, 1f, 1f);
			Globe.Main_Menu_Down_New[MAIN_MENU_MYSTOCK_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_02, 1f, 1f);
			Globe.Main_Menu_Down_New[MAIN_MENU_LATEST_STOCK_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_03, 1f, 1f);
			Globe.Main_Menu_Down_New[MAIN_MENU_ZHANGDIE_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_04,1f, 1f);
			Globe.Main_Menu_Down_New[MAIN_MENU_DECISION_SYSTEM_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_05,1f, 1f);
			Globe.Main_Menu_Down_New[MAIN_MENU_TRADE_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_06, 1f, 1f);
			Globe.Main_Menu_Down_New[MAIN_MENU_PERFECT_INFO_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_07,1f, 1f);
			Globe.Main_Menu_Down_New[MAIN_MENU_SETTING_INDEX] = Util.createBitmap(getResources(), R.drawable.mainmenu_down_08, 1f, 1f);
		}
	}

	private void init(Context context, AttributeSet attrs)
	{
		// Must run before the padding lines, because they read the width of Main_Menu_Up_New[0].
		BitmapInit();
		// The slot width is an eighth of the device dimension, and the padding is that width minus
		// the first icon's width. Example: 1280/8 = 160, and with a 120-pixel icon the padding is
		// 40, which updateLayout splits as 20 on each side.
		PADDING_LAND = Globe.fullScreenHeightDeviceNoRotate/8 - Globe.Main_Menu_Up_New[0].getWidth();
		PADDING_PORT = Globe.fullScreenWidthDeviceNoRotate/8 - Globe.Main_Menu_Up_New[0].getWidth();
		initItem();
	}

	/**
	 * Adds the buttons in index order, so arraylist position i and menu constant i refer to the
	 * same item. updateLayout and updateItems rely on that match.
	 */
	public void initItem()
	{
		for (int i = 0; i < MAIN_MENU_COUNT; i++)
		{
			MainMenuToolBarButtonCtrl layout = new MainMenuToolBarButtonCtrl(getContext());
			layout.setImageBitmap(Globe.Main_Menu_Up_New[i]);
			// A final copy of i, so the anonymous listener captures this button's own index.
			final int myButtonIndex = i;
			layout.getImageview_button().setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
	                // The selection is set before the callback runs, so the listener receives the
	                // new mSelectId.
	                setSelectId(myButtonIndex);
					if (mDoSelectListener != null)
					{
						mDoSelectListener.doSelect(mSelectId);
					}
				}
			});
			layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			arraylist.add(layout);
			addView(layout);
		}
	}

	public void setDoSelectListener(DoSelectListener dol)
	{
		mDoSelectListener = dol;
	}

	public interface DoSelectListener
	{
		public void doSelect(int selectId);
	}
	
	/**
	 * Any value other than landscape gets the portrait padding. The shift by one halves the
	 * padding, so it is split evenly between the left and right edges.
	 */
	public void updateLayout(int orient)
	{
		if(orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			for(int i = 0; i < MAIN_MENU_COUNT; i++)
			{
				arraylist.get(i).setPadding(PADDING_LAND >> 1, 0, PADDING_LAND >> 1, 0);
			}
		}else
		{
			for(int i = 0; i < MAIN_MENU_COUNT; i++)
			{
				arraylist.get(i).setPadding(PADDING_PORT >> 1, 0, PADDING_PORT >> 1, 0);
			}
		}
	}
	
	/**
	 * Returns the centre of slot index, assuming eight equal slots. Example: a width of 800 gives
	 * slots of 100, so index 4 is centred at 400 + 50 = 450.
	 */
	public int getItemCenterX(WindowActivity ms, int index)
	{
		if(Util.getScreenOrient(ms) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			return (Globe.fullScreenHeightDeviceNoRotate/8 * index + (Globe.fullScreenHeightDeviceNoRotate/8 >> 1));
		} else
		{
			return (Globe.fullScreenWidthDeviceNoRotate/8 * index + (Globe.fullScreenWidthDeviceNoRotate/8 >> 1));
		}
	}
	
	/**
	 * Only the current and previous items are repainted; every other button keeps its image. When
	 * both ids are equal, the item simply stays down.
	 */
	public void updateItems()
	{
		for(int i = 0; i < MAIN_MENU_COUNT; i++)
		{
			if(i == mSelectId)
			{
				arraylist.get(i).setImageBitmap(Globe.Main_Menu_Down_New[i]);
			}else if(i == mLastSelectId && (mLastSelectId != mSelectId))
			{
				arraylist.get(i).setImageBitmap(Globe.Main_Menu_Up_New[i]);
			}
		}
	}

}
