/*
 * Builds a flash bar with a marquee text view and five index labels, inflated from a layout and
 * backed by a bitmap shared by every instance. The constructor looks up the child views and sizes
 * the bar to the bitmap's height. It then sets that bitmap as the background and places the
 * children by screen orientation. Callers fill the labels through updateIndexTextContent and read
 * the bar's height through getHeight. updateLayout can be called again after a rotation.
 */
package com.melnero.gpad.ui.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class FlashNormalView
{
  /**
   * Static, so the bar bitmap is decoded only by the first instance and reused afterwards; its
   * pixel height sets the height of every bar.
   */
  private static Bitmap mMainFlashBg = null;
  private WindowActivity mActivity;
  private RelativeLayout mMainView;
  private LayoutInflater mInflater;
  private MarqueeView mFlashTextview = null;
  private LinearLayout mMiddleContainerLayout;
  /**
   * One slot per index label; the constructor fills slots 0 to 4 in layout order, matching
   * FLASH_TEXT_NUM.
   */
  private TextView mFlashIndexTextViews[]=new TextView[5];
  private static final int FLASH_TEXT_NUM=5;
  /**
   * Height last passed to setLayoutParams; it stays 0 until the constructor calls
   * setMyLayoutParams.
   */
  private int mHeight = 0;
  public FlashNormalView(WindowActivity activity)
  {
    mActivity = activity;
    mInflater = mActivity.getLayoutInflater();
 
    if(mMainFlashBg == null)
    {
      mMainFlashBg = Util.createBitmap(activity.getResources(), R.drawable.flash_bar, 1.0f, 1.0f);
    }
    
    mMainView = (RelativeLayout)mInflater.inflate(R.layout.flashbar_layout,null);
    mMiddleContainerLayout=(LinearLayout)mMainView.findViewById(R.id.flash_middle_text_layout);
    mFlashTextview = (MarqueeView)mMainView.findViewById(R.id.flash_textView);
    mFlashTextview.showAlertText();
    mFlashIndexTextViews[0]=(TextView)mMainView.findViewById(R.id.index_txt1);
    mFlashIndexTextViews[1]=(TextView)mMainView.findViewById(R.id.index_txt2);
    mFlashIndexTextViews[2]=(TextView)mMainView.findViewById(R.id.index_txt3);
    mFlashIndexTextViews[3]=(TextView)mMainView.findViewById(R.id.index_txt4);
    mFlashIndexTextViews[4]=(TextView)mMainView.findViewById(R.id.index_txt5);
    
    // Order matters: setMyLayoutParams reads the bitmap decoded above, and updateLayout needs the
    // children found above.
    setMyLayoutParams();
    setMyBackGround();
    updateLayout();
  }
  
  public int getHeight() {
    return mHeight;
  }
  
  /**
   * Spans map by position: sp1 goes to slot 0 and sp5 to slot 4.
   */
  public void updateIndexTextContent(Spanned sp1,Spanned sp2,Spanned sp3,Spanned sp4,Spanned sp5){
	  mFlashIndexTextViews[0].setText(sp1);
	  mFlashIndexTextViews[1].setText(sp2);
	  mFlashIndexTextViews[2].setText(sp3);
	  mFlashIndexTextViews[3].setText(sp4);
	  mFlashIndexTextViews[4].setText(sp5);
  }
  
  /**
   * An orientation value of 0 selects the landscape widths and any other value the portrait
   * widths. In both cases the marquee is vertically centred at full height, and the middle
   * container is placed right of flash_leftbar with wrap-content height. New params are built on
   * each call, so earlier rules are replaced rather than merged.
   */
  public void updateLayout() {
	RelativeLayout.LayoutParams layoutParams2;
    if (Util.getScreenOrient(mActivity) == 0) {
    	layoutParams2 = new RelativeLayout.LayoutParams(Util.getDimenInt(mActivity, R.dimen.flash_left_land_width), RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,1);
		mFlashTextview.setLayoutParams(layoutParams2);
		
		layoutParams2=new RelativeLayout.LayoutParams(Util.getDimenInt(mActivity, R.dimen.flash_middle_land_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF,R.id.flash_leftbar);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,1);
		mMiddleContainerLayout.setLayoutParams(layoutParams2);
		
    } else {
    	layoutParams2 = new RelativeLayout.LayoutParams(Util.getDimenInt(mActivity, R.dimen.flash_left_port_width), RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,1);
		mFlashTextview.setLayoutParams(layoutParams2);
		
	    layoutParams2=new RelativeLayout.LayoutParams(Util.getDimenInt(mActivity, R.dimen.flash_middle_port_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF,R.id.flash_leftbar);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,1);
		mMiddleContainerLayout.setLayoutParams(layoutParams2);
    }
  }

  public View getMainView()
  {
    return mMainView;
  }

  protected void setMyLayoutParams()
  {
    // Width fills the parent and height equals the bitmap's pixel height, so the bar is exactly as
    // tall as its background image.
    setLayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  mMainFlashBg.getHeight());
  }

  protected void setMyBackGround()
  {
    mMainView.setBackgroundDrawable(new BitmapDrawable(mMainFlashBg));
  }

  public void setBackGround(Drawable drawable)
  {
    mMainView.setBackgroundDrawable(drawable);
  }

  /**
   * A view inflated with a null root has no params, so the first call creates them; later calls
   * change the existing params in place.
   */
  public void setLayoutParams(int width, int height)
  {
    ViewGroup.LayoutParams layoutParams = mMainView.getLayoutParams();   
    if (layoutParams != null) {   
      layoutParams.width = width;   
      layoutParams.height = height;
    } else {   
      mMainView.setLayoutParams(new ViewGroup.LayoutParams(width, height));   
    }
    // Set in both branches so getHeight always reports the height last requested.
    mHeight = height;
  }
}
