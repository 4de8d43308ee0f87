/*
 * Builds a stock information panel for the K-line screen. A left column of two tab images switches
 * a right-hand frame between two views: a scrollable web page of financial data, and a panel whose
 * six top tabs each load their own page. Each URL is built by putting the first two characters of
 * Globe.stockCode in place of "paramone" and the rest of the code in place of "paramtwo". Each tab
 * row keeps a selected index and a last index, which its click handlers use to swap highlight
 * images before reloading. Both web views share one lazily created loading dialog, shown when a
 * page starts in portrait and dismissed when it finishes.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.KlineScreen;
import com.norvabex.gpad.R;

/**
 * Owns its views but does not attach them: a caller must add getMainView() to a layout. refresh()
 * reloads the visible pane using whatever Globe.stockCode holds at that moment.
 */
public class InfoKlineWebview {
    private KlineScreen mActivity;
    private LayoutInflater mInflater;
    private View mMainView;
    private ImageView[] mLeftTabImgs;
    private final int LEFT_TAB1_INDEX = 0;
    private final int LEFT_TAB2_INDEX = 1;
    private final int LEFT_TAB_TOTAL_NUM = 2;
    /**
     * The last index records which left tab image is currently highlighted, so a click can reset
     * it. When the clicked index equals it, the click does nothing.
     */
    private int mLeftTabSelectedId = 0;
    private int mLeftTabSelectedIdLast = 0;
    
    private FrameLayout mFrameLayoutRightView;
    private View mRightWebView;
    private ImageView[] mTopTabImgs;
    private final int TOP_TAB1_INDEX = 0;
    private final int TOP_TAB2_INDEX = 1;
    private final int TOP_TAB3_INDEX = 2;
    private final int TOP_TAB4_INDEX = 3;
    private final int TOP_TAB5_INDEX = 4;
    private final int TOP_TAB6_INDEX = 5;
    private final int TOP_TAB_TOTAL_NUM = 6;
    /**
     * The selected index doubles as the index into mUrls, so it must stay in 0..5, the length of
     * both arrays.
     */
    private int mTopTabSelectedId = 0;
    private int mTopTabSelectedIdLast = 0;
    private WebView mWebView;
    private WebView mWebViewCaiWu;
    private ScrollView mTableContainer;
    
    private Dialog mDialog;
    /**
     * Stays 0 until setLayoutParams is called; it is never read back from the view.
     */
    private int mHeight = 0;
    
    /**
     * Each entry matches the top tab with the same index. For a code "ab1234", "paramone" becomes
     * "ab" and "paramtwo" becomes "1234". The last entry contains only "paramtwo", so it receives
     * just the code's tail.
     */
    private String[] mUrls = {
            "http://mnews.newsfeed.example/wap/news/stock/paramone/paramtwo/ipad2_kxgsgk.html", // 公司概况
            "http://mnews.newsfeed.example/wap/news/stock/paramone/paramtwo/ipad2_kxgntc.html", // 概念题材
            "http://mnews.newsfeed.example/wap/news/stock/paramone/paramtwo/ipad2_kxkpqk.html",
            "http://mnews.newsfeed.example/wap/news/stock/paramone/paramtwo/ipad2_kxcjhb.html", // 成交回报
            "http://mnews.newsfeed.example/wap/news/stock/paramone/paramtwo/ipad2_kxylyc.html", // 盈利预测
            "http://203.0.113.14:8088/broker/wml/ipad/stock/paramtwo/index.html"
    };

    public InfoKlineWebview(KlineScreen activity) {
        this.mActivity = activity;
        mInflater = mActivity.getLayoutInflater();

        mMainView = createMainView();

        mLeftTabImgs = new ImageView[LEFT_TAB_TOTAL_NUM];
        mLeftTabImgs[LEFT_TAB1_INDEX] = (ImageView)mMainView.findViewById(R.id.leftTab1Img);
        mLeftTabImgs[LEFT_TAB2_INDEX] = (ImageView)mMainView.findViewById(R.id.leftTab2Img);
        for (int i = 0; i < mLeftTabImgs.length; i++) {
            // The anonymous listener needs a final copy of i, so each tab keeps its own fixed
            // index.
            final int index = i;
            mLeftTabImgs[i].setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mLeftTabSelectedId = index;
                    // Only a real change of tab reloads; the old image is reset before the new one
                    // is highlighted, using the index saved by the previous click.
                    if (mLeftTabSelectedIdLast != mLeftTabSelectedId) {
                        mLeftTabImgs[mLeftTabSelectedIdLast].setImageResource(R.drawable.info_tab_normal);
                        mLeftTabImgs[mLeftTabSelectedId].setImageResource(R.drawable.info_tab_select);
                        mLeftTabSelectedIdLast = mLeftTabSelectedId;
                        updateState();
                    }
                }
            });
        }
        // The listeners only change images on clicks, so the initial tab (index 0) is highlighted
        // here.
        mLeftTabImgs[mLeftTabSelectedId].setImageResource(R.drawable.info_tab_select);
        
        mFrameLayoutRightView = (FrameLayout)mMainView.findViewById(R.id.rightView);
        // Both right-hand views and their web views must exist before updateState runs. That call
        // adds one of them to the frame and loads a page into it, which would fail on null fields.
        initRightWebView();
        initMyStockTableView();
        updateState();
    }
    
    private void initRightWebView() {
        mRightWebView = mInflater.inflate(R.layout.info_kline_right_webview, null);
        mTopTabImgs = new ImageView[TOP_TAB_TOTAL_NUM];
        mTopTabImgs[TOP_TAB1_INDEX] = (ImageView)mRightWebView.findViewById(R.id.topTab1Img);
        mTopTabImgs[TOP_TAB2_INDEX] = (ImageView)mRightWebView.findViewById(R.id.topTab2Img);
        mTopTabImgs[TOP_TAB3_INDEX] = (ImageView)mRightWebView.findViewById(R.id.topTab3Img);
        mTopTabImgs[TOP_TAB4_INDEX] = (ImageView)mRightWebView.findViewById(R.id.topTab4Img);
        mTopTabImgs[TOP_TAB5_INDEX] = (ImageView)mRightWebView.findViewById(R.id.topTab5Img);
        // The sixth tab uses the news image id and maps to the last mUrls entry.
        mTopTabImgs[TOP_TAB6_INDEX] = (ImageView)mRightWebView.findViewById(R.id.topTabNewsImg);
        for (int i = 0; i < mTopTabImgs.length; i++) {
            final int index = i;
            mTopTabImgs[i].setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mTopTabSelectedId = index;
                    if (mTopTabSelectedIdLast != mTopTabSelectedId) {
                        mTopTabImgs[mTopTabSelectedIdLast].setImageResource(R.drawable.info_top_tab_normal);
                        mTopTabImgs[mTopTabSelectedId].setImageResource(R.drawable.info_top_tab_select);
                        mTopTabSelectedIdLast = mTopTabSelectedId;
                        showCurrentWebView();
                    }
                }
            });
        }
        mTopTabImgs[mTopTabSelectedId].setImageResource(R.drawable.info_top_tab_select);
        mWebView = (WebView)mRightWebView.findViewById(R.id.infoWebview);
        // This web view comes from the inflated layout, whereas the financial one is created in
        // code by initMyStockTableView.
        Util.setWebViewAutoZoomDensity(mWebView);
    }
    
    public void refresh() {
    	updateState();
    }
    
    /**
     * Left tab 2 loads the selected top-tab page, then shows the tab panel; left tab 1 shows the
     * table container, then loads the financial page. removeAllViews runs first because addView
     * throws if the child still has a parent, which happens when the same view is re-added on
     * refresh.
     */
    private void updateState() {
        if (mLeftTabSelectedId == LEFT_TAB2_INDEX) {
            showCurrentWebView();
            mFrameLayoutRightView.removeAllViews();
            mFrameLayoutRightView.addView(mRightWebView);
        } else if (mLeftTabSelectedId == LEFT_TAB1_INDEX) {
            mFrameLayoutRightView.removeAllViews();
            mFrameLayoutRightView.addView(mTableContainer);
            showCaifuWebView();
        }
    }
    
    private void showCaifuWebView() {
        // This page is not in mUrls; it gets the same stockCode substitution, which requires
        // stockCode to have at least two characters.
        String urlTemp =  "http://mnews.newsfeed.example/wap/news/stock/paramone/paramtwo/ipad2_kxcwsj.html";
        urlTemp = urlTemp.replace("paramone", Globe.stockCode.substring(0,2));
        urlTemp = urlTemp.replace("paramtwo", Globe.stockCode.substring(2));
        mWebViewCaiWu.loadUrl(urlTemp);
        mWebViewCaiWu.setHorizontalScrollBarEnabled(false);// 滚动条水平不显示
        mWebViewCaiWu.setVerticalScrollBarEnabled(false); // 滚动条垂直不显示
        // The cache and back history are cleared on every load, so each stock change fetches fresh
        // content.
        mWebViewCaiWu.clearCache(true);
        mWebViewCaiWu.clearHistory();
        mWebViewCaiWu.getSettings().setJavaScriptEnabled(true);
        mWebViewCaiWu.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link in the same view keeps navigation inside this
            // WebView instead of leaving the app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dialog appears only in portrait. In landscape nothing is shown, but
                // onPageFinished still dismisses a dialog left open from portrait.
                if (Util.isScreenPort(mActivity)) {
                    // One mDialog is shared by both web views: it is built once on first use and
                    // reused afterwards, so a page that starts while the dialog is already showing
                    // leaves it as is.
                    if (mDialog != null && mDialog.isShowing() == false) {
                        mDialog.show();
                    } else if (mDialog == null) {
                        mDialog = new Dialog(mActivity, R.style.laoding_progress_dialog_style);
                        mDialog.setContentView(R.layout.loading_progress_small_bar_layout);
                        mDialog.setCancelable(true);
                        Window w = mDialog.getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        // The dialog window is offset by the x and y dimension resources before
                        // its first show.
                        lp.x = Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoDialogPositionX);
                        lp.y = Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoDialogPositionY);
                        mDialog.onWindowAttributesChanged(lp);
                        mDialog.show();
                    }
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
                // A load error dismisses the spinner too, otherwise it would stay up because
                // onPageFinished may not be the last callback.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            
        });
    }

    private void initMyStockTableView() {
        // The financial web view is wrapped in a ScrollView sized from dimension resources;
        // updateLayout later changes that size.
        mWebViewCaiWu = new WebView(mActivity);
        Util.setWebViewAutoZoomDensity(mWebViewCaiWu);
        mTableContainer = new ScrollView(mActivity);
        mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth),
                Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableHeight)));
        mTableContainer.addView(mWebViewCaiWu);   
    }
    
    private void showCurrentWebView() {
        // The current top-tab index picks the template URL; it reloads even when only the stock
        // code has changed.
        String urlTemp = mUrls[mTopTabSelectedId];
        urlTemp = urlTemp.replace("paramone", Globe.stockCode.substring(0,2));
        urlTemp = urlTemp.replace("paramtwo", Globe.stockCode.substring(2));
        mWebView.loadUrl(urlTemp);  
        mWebView.setHorizontalScrollBarEnabled(false);// 滚动条水平不显示  
        mWebView.setVerticalScrollBarEnabled(false); // 滚动条垂直不显示
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (Util.isScreenPort(mActivity)) {
                    if (mDialog != null && mDialog.isShowing() == false) {
                        mDialog.show();
                    } else if (mDialog == null) {
                        mDialog = new Dialog(mActivity, R.style.laoding_progress_dialog_style);
                        mDialog.setContentView(R.layout.loading_progress_small_bar_layout);
                        mDialog.setCancelable(true);
                        Window w = mDialog.getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        lp.x = Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoDialogPositionX);
                        lp.y = Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoDialogPositionY);
                        mDialog.onWindowAttributesChanged(lp);
                        mDialog.show();
                    }
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
    
    /**
     * Only the table container is resized. Expanded width is the full screen width minus the left
     * tab column, e.g. 1280 - 100 = 1180. Collapsed width is the fixed table dimension; height is
     * the same in both cases.
     */
    public void updateLayout() {
        if (mActivity.isExpanded()) {
            mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    (Globe.fullScreenWidth - Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableLeftTabWidth)),
                    Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableHeight)));
        } else {
            mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth),
                    Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableHeight)));
        }
    }
    
    /**
     * Inflating with a null root means the XML root's layout params are not generated, so
     * getLayoutParams can return null; setLayoutParams handles that case.
     */
    protected View createMainView() {
        View mainView = mInflater.inflate(R.layout.info_kline_layout, null);
        return mainView;
    }
    
    /**
     * Returns the last height passed to setLayoutParams, not a measured height.
     */
    public int getHeight() {
        return mHeight;
    }
    
    public View getMainView() {
        return mMainView;
    }
    
    public void setLayoutParams(int width, int height) {
        // Existing params are edited in place; new ones are created only when the view has none.
        ViewGroup.LayoutParams layoutParams = mMainView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        } else {
            mMainView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        mHeight = height;
    }
}
