/*
 * Hosts a WebView above a progress bar inside the host layout and keeps the address to show in
 * mSrcUrl. Page start, progress and finish events drive the progress bar. Link taps are not loaded
 * in place but passed to Functions.goNextUrl with a base derived from the page's original URL.
 * Nothing loads until changeLayout or updateUrl is called.
 */
package com.melnero.gpad.trade.wrapper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.ui.component.ProgressCtrl;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.wml.Tools;
import com.norvabex.gpad.R;

public class WebViewLayout extends BizBaseLayout{

	protected String mSrcUrl;
	private RelativeLayout mWebViewContainer;
	private WebView mWebView;
	private ProgressCtrl mProgressCtrl;
	
	public WebViewLayout(LinearLayout layout, TradeBaseActivity context, String srcUrl) {
		super(layout, context);
		mSrcUrl = srcUrl;
		mProgressCtrl = new ProgressCtrl(mContext,
				new Rectangle(0, 0, getCurrentLayoutWidth(), 
						Util.getDimenInt(mContext,R.dimen.progress_ctrl_height)));
		mWebViewContainer = (RelativeLayout) UiDisplayUtil.getLayoutView(R.layout.webview_normal_layout, mContext);
		mWebView = (WebView) mWebViewContainer.findViewById(R.id.my_webView);
		// Replaces whatever the host layout held with the web container followed by the progress
		// bar, stacked vertically.
		mLayoutRef.removeAllViews();
		mLayoutRef.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutRef.addView(mWebViewContainer, param);
		mLayoutRef.addView(mProgressCtrl);
		
		mWebView.setBackgroundColor(Color.BLACK);
		// 滚动条显示在内容区域外侧并覆盖显示
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Drops cached content and back history, so each instance starts without earlier pages.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mSrcUrl = url;
				String originUrl = view.getOriginalUrl();
				String baseUrl = Tools.GetURLBase(originUrl);

				Functions.goNextUrl(mContext, null, url, baseUrl, 0);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MyLog.LogI("start ");
				mProgressCtrl.start();
			}

			public void onPageFinished(WebView view, String url) {
				MyLog.LogI("end ");
				mProgressCtrl.end();
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				MyLog.LogI("main progress= " + progress);
				mProgressCtrl.setProgress(progress);
			}
		});
	}

	/**
	 * A null argument keeps the previous address and reloads it.
	 */
	public void updateUrl(String url){
		if(url != null){
			mSrcUrl = url;
		}
		mWebView.loadUrl(mSrcUrl);
	}
	@Override
	public void changeLayout() {
		mWebView.loadUrl(mSrcUrl);
	}

	@Override
	public void updateView() {
		
	}

	@Override
	public void handleTransaction(Message msg) {
		
	}

}
