/*
 * Displays a web page in a focusable popup centred over an anchor view, with a small loading
 * dialog shown while pages load in portrait. The constructor sets up the WebView and its client,
 * starts loading the URL and builds the popup. The loading dialog is created on the first page
 * start, reused after that, and dismissed when a page finishes or fails.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class DialogWebView {
	private WindowActivity mActivity;
	private LayoutInflater mInflater;
	private View mWinView;
	private View mAnchorView;
	private final int WIN_W, WIN_H;
	private PopupWindow mPopupWindows;
	private WebView mWebView;
	private Dialog mDialog;

	public DialogWebView(WindowActivity activity, int width, int height,
			String url) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();

		// A width or height of zero falls back to a dimension resource; for example, a width of 0
		// uses setting_view_width.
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

		mWinView = mInflater.inflate(R.layout.dialog_web_window_layout, null);
		mWebView = (WebView) mWinView.findViewById(R.id.dialog_web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		Util.setWebViewAutoZoomDensity(mWebView);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress dialog appears only in portrait; in landscape, page loads show no
				// loading indicator.
				if (Util.isScreenPort(mActivity)) {
					if (mDialog != null) {
						if (!mDialog.isShowing()) {
							mDialog.show();
						}
					} else {
						mDialog = new Dialog(mActivity,
								R.style.laoding_progress_dialog_style);
						mDialog.setContentView(R.layout.loading_progress_small_bar_layout);
						mDialog.setCancelable(true); 
						mDialog.getWindow().setGravity(Gravity.CENTER); 
						mDialog.show();
					}
				}
			}

			public void onPageFinished(WebView view, String url) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			};

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			};

		});
		// Loading begins here in the constructor, before the popup is first shown.
		mWebView.loadUrl(url);

		mPopupWindows = new PopupWindow(mWinView, WIN_W, WIN_H);
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(new ColorDrawable(mActivity
				.getResources().getColor(R.color.touming_color)));
		mPopupWindows.update();
	}

	public void showAtLocation(View view) {
		mAnchorView = view;
		show();
	}

	/**
	 * showAtLocation must run first, since it sets mAnchorView, which is null before then.
	 */
	private void show() {
		mPopupWindows.showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
	}

	public void updateLayout() {
		if (isShowing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Dismissing and re-showing places the popup again at the centre of the same anchor
			// with its fixed size.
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
