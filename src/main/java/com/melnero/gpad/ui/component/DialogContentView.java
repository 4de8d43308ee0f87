/*
 * Wraps a centered, focusable popup that holds a title, a scrollable main text and an optional
 * second text. Callers fill it with setTitle, setContent and setContentTwo, then call
 * showAtLocation with an anchor view. The anchor is kept so updateLayout can dismiss the popup and
 * reopen it at the same place while it is showing. A width or height of 0 falls back to the
 * settings-view dimension resources.
 */
package com.melnero.gpad.ui.component;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class DialogContentView {
	private WindowActivity mActivity;
	private LayoutInflater mInflater;
	private View mWinView;
	/**
	 * Set by showAtLocation and reused by show; it stays null until showAtLocation is called.
	 */
	private View mAnchorView;
	private final int WIN_W, WIN_H;
	private PopupWindow mPopupWindows;
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private TextView mContentTextViewTwo;
	private ScrollView mScrollView;

	public DialogContentView(WindowActivity activity, int width, int height) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();

		if (width != 0) {
			WIN_W = width;
		} else {
			WIN_W = Util.getDimenInt(mActivity, R.dimen.setting_view_width);
		}
		if (height != 0) {
			WIN_H = height;
		} else {
			WIN_H = Util.getDimenInt(mActivity, R.dimen.setting_view_height);
		}

		mWinView = mInflater.inflate(R.layout.dialog_content_window_layout,
				null);
		mTitleTextView = (TextView) mWinView
				.findViewById(R.id.dialog_content_title_textview);
		mContentTextView = (TextView) mWinView
				.findViewById(R.id.dialog_content_textview);
		mContentTextViewTwo = (TextView) mWinView
				.findViewById(R.id.dialog_content_two_textview);
		// The second text stays hidden until setContentTwo receives non-empty text, and nothing in
		// this class hides it again.
		mContentTextViewTwo.setVisibility(View.GONE);
		mScrollView = (ScrollView) mWinView
				.findViewById(R.id.dialog_content_container);

		mPopupWindows = new PopupWindow(mWinView, WIN_W, WIN_H);
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(new ColorDrawable(mActivity
				.getResources().getColor(R.color.touming_color)));
		mPopupWindows.update();
	}

	/**
	 * 如果有需要，设置默认的内容的gravity
	 * 
	 * @param gravity
	 */
	public void setContentGravity(int gravity) {
		mContentTextView.setGravity(gravity);
	}

	public void setTitle(String title) {
		// Null or empty titles are ignored, so the previous title stays.
		if (title != null && title.length() > 0) {
			mTitleTextView.setText(title);
		}
	}

	public void setContentTwo(String content, int gravity) {
		if (content != null && content.length() > 0) {
			mContentTextViewTwo.setVisibility(View.VISIBLE);
			mContentTextViewTwo.setGravity(gravity);
			mContentTextViewTwo.setText(content);
		}
	}

	public void setContent(String content) {
		// Only null is ignored; an empty string clears the text.
		if (content != null) {
			mContentTextView.setText(content);
		}
	}

	public void showAtLocation(View view) {
		mAnchorView = view;
		// Resets the scroll to the top so a reused dialog opens at the start of its text.
		mScrollView.scrollTo(0, 0);
		show();
	}

	private void show() {
		mPopupWindows.showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
	}

	public void updateLayout() {
		// Does nothing when the popup is closed; otherwise it reopens the popup at the stored
		// anchor.
		if (isShowing()) {
			shutDown();
			show();
		}
	}

	public void shutDown() {
		mPopupWindows.dismiss();
	}

	public boolean isShowing() {
		return mPopupWindows.isShowing();
	}

}
