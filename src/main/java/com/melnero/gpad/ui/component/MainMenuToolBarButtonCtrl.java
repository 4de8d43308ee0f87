/*
 * A vertical LinearLayout that holds a single ImageView filling it, with the image setters and the
 * selected state forwarded to that inner view. The wrapper itself is made focusable and clickable.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MainMenuToolBarButtonCtrl extends LinearLayout
{

    private ImageView imageview_button;
    
	public ImageView getImageview_button()
	{
		return imageview_button;
	}
	
	/**
	 * Replaces only the field. The child added in init stays in the layout, and the image setters
	 * then act on the new view.
	 */
	public void setImageview_button(ImageView imageview_button)
	{
		this.imageview_button = imageview_button;
	}

    public MainMenuToolBarButtonCtrl(Context context)
    {
        super(context);
        init(context, null);
    }

    public MainMenuToolBarButtonCtrl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs)
    {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setFocusable(true);
        this.setClickable(true);

        this.imageview_button = new ImageView(context);
        // Under the Android View API, setting a click listener on this view later, as MainMenuCtrl
        // does, makes it clickable again.
        this.imageview_button.setClickable(false);
        this.imageview_button.setFocusable(false);
        LayoutParams mparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mparams.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(this.imageview_button, mparams);

    }
    
    public void setImageBitmap(Bitmap bitmap)
    {
    	imageview_button.setImageBitmap(bitmap);
    }
    
    public void setImageDrawable(Drawable drawable)
    {
    	imageview_button.setImageDrawable(drawable);
    }
    
    public void setImageResource(int resid)
    {
    	imageview_button.setImageResource(resid);
    }

    /**
     * Also passes the selected state to the inner image, so a state-list drawable on it can react.
     */
    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        this.imageview_button.setSelected(selected);
    }

}
