/*
 * Gallery whose only touch input is press and release. Other touch actions are consumed without
 * scrolling, flings are not passed to Gallery, and key presses are reported as unhandled.
 */
package com.melnero.gpad.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.melnero.gpad.WindowActivity;

public class Special_Gallery extends Gallery{
	WindowActivity application;
	boolean isFocus;
	public Special_Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the context to be a WindowActivity; any other context throws
		// ClassCastException here.
		application = (WindowActivity) context;
	}
	
	

	
	public Special_Gallery(Context context) {
		super(context);
	}

	public void setNowFocus(boolean fc) {
		isFocus = fc;
	}
	
	// 处理按键事件，返回未做处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so Gallery's own key navigation never runs and the
		// key event is left to other handlers.
		return false;
	}

	// 只把按下和抬起交给 Gallery 处理，其余触摸事件直接消费
	public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				return super.onTouchEvent(event);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				return super.onTouchEvent(event);
		}
		// getAction is not masked, so down and up codes for additional pointers also reach this
		// line and are consumed.
		return true;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Skipping super bypasses Gallery's fling handling, so a fling does not scroll the
			// gallery.
			return false;
	}

}
