/*
 * Builds an info panel for the minute screen with two left tabs that swap the right-hand frame
 * between a web page area and a stock table. The constructor inflates the main layout, wires the
 * tab clicks, builds both right-hand views and then calls updateState. updateState either loads
 * the page for the selected top tab or asks the activity for the free stock list and clears the
 * table. Each tab group keeps its selection in a current and a last index field. Links tapped
 * inside the page open in a DialogWebView, and updateLayout resizes the table and any open dialog
 * when the activity expands or collapses.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.MinuteScreen;
import com.norvabex.gpad.R;

public class InfoMinuteWebview {
	private MinuteScreen mActivity = null;
	/**
	 * Loading dialog, created on the first page start in portrait and reused on later loads.
	 */
	private Dialog mDialog = null;
	/**
	 * Last dialog opened for a tapped link, kept so updateLayout can resize it.
	 */
	private DialogWebView mDialogWebView = null;

	private View mMainView;
	private int mHeight; // 部分界面需要获取高度高度,分时只需要保存好分时的.
	private LayoutInflater mInflater = null;

	public TableListControl getTableCtrl() {
		return mTableCtrl;
	}
	private TableListControl mTableCtrl = null;
	/**
	 * Placeholder labels only; the constructor replaces them with the resource array before the
	 * table receives them.
	 */
	private String[] headers = { "名称", "最新", "涨幅%", "涨跌", "昨收", "成交量" };
	private ScrollView mTableContainer = null;

	// Left Tab View
	private ImageView[] mLeftTabImgs = null;
	private final int LEFT_TAB1_INDEX = 0;
	private final int LEFT_TAB2_INDEX = 1;
	private final int LEFT_TAB_TOTAL_NUM = 2;
	/**
	 * Current left tab and the last one drawn as selected; a click acts only when they differ, so
	 * tapping the already selected tab does nothing.
	 */
	private int mLeftTabSelectedId = LEFT_TAB1_INDEX;
	private int mLeftTabSelectedIdLast = LEFT_TAB1_INDEX;

	// Top Tab View
	private ImageView[] mTopTabImgs = null;
	private final int TOP_TAB1_INDEX = 0;
	private final int TOP_TAB2_INDEX = 1;
	private final int TOP_TAB3_INDEX = 2;
	private final int TOP_TAB4_INDEX = 3;
	private final int TOP_TAB_TOTAL_NUM = 4;
	/**
	 * The same current/last pair, here for the four top tabs over the web page.
	 */
	private int mTopTabSelectedId = TOP_TAB1_INDEX;
	private int mTopTabSelectedIdLast = TOP_TAB1_INDEX;

	// WebView
	private View mRightWebView = null;
	private WebView mWebView = null;
	private FrameLayout mFrameLayoutRightView = null;
	/**
	 * The first three addresses hold the placeholders paramone and paramtwo, which
	 * showCurrentWebView fills from the stock code; the fourth is loaded as is. The order matches
	 * the top tab indices.
	 */
	private String mUrls[] = { "http://info.example/wap/news/stock/paramone/paramtwo/ipad2_gg.html",
			"http://info.example/wap/news/stock/paramone/paramtwo/ipad2_news.html",
			"http://info.example/wap/news/stock/paramone/paramtwo/ipad2_dl.html",
			"http://info.example/wap/news/ssgc/ipad/ipad2_ssgc.html" };

	public InfoMinuteWebview(MinuteScreen activity) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mMainView = createMainView();

		// Must run before initMyStockTableView, which passes these headers to the table.
		headers = mActivity.getResources().getStringArray(R.array.info_minute_webview_headers);

		// Left Tab View
		mLeftTabImgs = new ImageView[LEFT_TAB_TOTAL_NUM];
		mLeftTabImgs[LEFT_TAB1_INDEX] = (ImageView) mMainView.findViewById(R.id.leftTab1Img);
		mLeftTabImgs[LEFT_TAB2_INDEX] = (ImageView) mMainView.findViewById(R.id.leftTab2Img);
		for (int i = 0; i < mLeftTabImgs.length; i++) {
			final int index = i;
			mLeftTabImgs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click on another tab swaps the two drawables, records the new tab as last
					// and rebuilds the right frame through updateState.
					mLeftTabSelectedId = index;
					if (mLeftTabSelectedIdLast != mLeftTabSelectedId) {
						mLeftTabImgs[mLeftTabSelectedIdLast].setImageResource(R.drawable.info_tab_normal);
						mLeftTabImgs[mLeftTabSelectedId].setImageResource(R.drawable.info_tab_select);
						mLeftTabSelectedIdLast = mLeftTabSelectedId;
						updateState();
					}
				}
			});
		}
		// Marks the default tab as selected up front, since the listeners only repaint on a
		// change.
		mLeftTabImgs[mLeftTabSelectedId].setImageResource(R.drawable.info_tab_select);

		// 右边视图 右边总视图
		mFrameLayoutRightView = (FrameLayout) mMainView.findViewById(R.id.rightView);

		// Both right-hand views must exist before updateState, which adds one of them to the frame
		// and may load a page into mWebView.
		initRightWebView();
		initMyStockTableView();

		updateState();
	}

	/**
	 * Inflates the web side with its four top tabs; a top tab change only reloads the page and
	 * leaves the frame contents alone.
	 */
	private void initRightWebView() {
		mRightWebView = mInflater.inflate(R.layout.info_minute_right_webview, null);

		// Top Tab View
		mTopTabImgs = new ImageView[TOP_TAB_TOTAL_NUM];
		mTopTabImgs[TOP_TAB1_INDEX] = (ImageView) mRightWebView.findViewById(R.id.topTab1Img);
		mTopTabImgs[TOP_TAB2_INDEX] = (ImageView) mRightWebView.findViewById(R.id.topTab2Img);
		mTopTabImgs[TOP_TAB3_INDEX] = (ImageView) mRightWebView.findViewById(R.id.topTab3Img);
		mTopTabImgs[TOP_TAB4_INDEX] = (ImageView) mRightWebView.findViewById(R.id.topTab4Img);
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

		// WebView
		mWebView = (WebView) mRightWebView.findViewById(R.id.infoWebview);
		Util.setWebViewAutoZoomDensity(mWebView);

	}

	/**
	 * Rebuilds the right frame for the selected left tab. The frame is emptied before adding
	 * because both views are reused on every call, and a view that still has a parent cannot be
	 * added again.
	 */
	private void updateState() {
		// Left Tab
		if (mLeftTabSelectedId == LEFT_TAB1_INDEX) {
			showCurrentWebView();
			// 移除
			mFrameLayoutRightView.removeAllViews();
			// 添加
			mFrameLayoutRightView.addView(mRightWebView);
		} else if (mLeftTabSelectedId == LEFT_TAB2_INDEX) {
			// The table is scrolled back to the top and emptied here; new rows depend on the
			// activity's response to this request.
			mActivity.sendFreeStockList();
			if (mTableCtrl != null) {
				mTableCtrl.revertYPosition();
				mTableCtrl.removeData();
			}
			// 移除
			mFrameLayoutRightView.removeAllViews();
			// 添加
			mFrameLayoutRightView.addView(mTableContainer);
		}
	}

	/**
	 * Re-requests the stock list only while the table tab is selected; unlike updateState, it does
	 * not touch the frame contents.
	 */
	public void updateTable() {
		if (mLeftTabSelectedId == LEFT_TAB2_INDEX) {
			mActivity.sendFreeStockList();
			if (mTableCtrl != null) {
				mTableCtrl.revertYPosition();
				mTableCtrl.removeData();
			}
		}
	}

	private void initMyStockTableView() {
		// setRectWithBounds is called twice: first for a ViewGroup, then for ScrollView once the
		// table sits inside the scroll container. Both calls use the same table dimensions.
		mTableCtrl = new TableListControl(mActivity, Util.getDimenFloat(mActivity, R.dimen.info_stock_table_scale));
		mTableCtrl.setRectWithBounds(new Rectangle(0, 0, Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth),
				Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableHeight)), ViewGroup.class);
		mTableCtrl.setHeaders(headers);
		mTableCtrl.setmLeftAptoticColumnNumber(1);
		mTableCtrl.setHeaderBgType(1);
		mTableCtrl.setContentAlign(1);
		mTableCtrl.setCanShowItem(null, 0);
		mTableCtrl.setCanClick(null);
		mTableCtrl.setScroll(true);
		mTableContainer = new ScrollView(mActivity);
		mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Util.getDimenInt(mActivity,
				R.dimen.minuteScreenInfoTableWidth), Util.getDimenInt(mActivity,
				R.dimen.minuteScreenInfoTableHeight)));
		mTableContainer.addView(mTableCtrl);
		mTableCtrl.setRectWithBounds(new Rectangle(0, 0, Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth),
				Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableHeight)), ScrollView.class);
		// Passes each touch to the table and returns false, so the ScrollView still handles the
		// event and scrolls.
		mTableContainer.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTableCtrl.onTouch(event);
				return false;
			}
		});
	}

	/**
	 * Builds the address for the selected top tab, loads it and installs a fresh WebViewClient on
	 * every call.
	 */
	private void showCurrentWebView() {
		String urlTemp;
		if (mTopTabSelectedId != TOP_TAB4_INDEX) {
			urlTemp = mUrls[mTopTabSelectedId];
			// The stock code needs at least two characters or substring throws. For example,
			// SH600000 gives SH for paramone and 600000 for paramtwo.
			urlTemp = urlTemp.replace("paramone", Globe.stockCode.substring(0, 2)); // SZ...
			urlTemp = urlTemp.replace("paramtwo", Globe.stockCode.substring(2)); // 600...
		} else {
			// only one default url.
			urlTemp = mUrls[mTopTabSelectedId];
		}
		mWebView.loadUrl(urlTemp);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直滚动条不显示
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every in-page navigation opens in a new dialog over the activity's main
				// container; returning true keeps the embedded view on its current page.
				mDialogWebView = new DialogWebView(mActivity, 0, 0, url);
				mDialogWebView.showAtLocation(mActivity.getFrameView().getMainContainerView());
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The loading indicator appears only in portrait. It is built once, positioned
				// from the dialog dimensions and shown again on later loads.
				if (Util.isScreenPort(mActivity)) {
					if (mDialog != null) {
						if (!mDialog.isShowing()) {
							mDialog.show();
						}
					} else {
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

			@Override
			public void onPageFinished(WebView view, String url) {
				// Both a finished load and an error dismiss the indicator, so a failed page does
				// not leave it on screen.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Reapplies the selected left tab, which reloads the page or re-requests the stock list.
	 */
	public void refresh() {
		updateState();
	}

	public void updateLayout() {
		// Expanded mode widens the table to the full screen width minus the left tab strip, e.g.
		// 1280 − 120 = 1160; otherwise the fixed table width is used. The container and the table
		// are always sized together.
		if (mActivity.isExpanded()) {
			mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Globe.fullScreenWidth
					- Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableLeftTabWidth), Util.getDimenInt(
					mActivity, R.dimen.minuteScreenInfoTableHeight)));
			mTableCtrl.setRectWithBounds(new Rectangle(0, 0, Globe.fullScreenWidth
					- Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableLeftTabWidth), Util.getDimenInt(
							mActivity, R.dimen.minuteScreenInfoTableHeight)), ScrollView.class);
		} else {
			mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Util.getDimenInt(mActivity,
					R.dimen.minuteScreenInfoTableWidth), Util.getDimenInt(mActivity,
					R.dimen.minuteScreenInfoTableHeight)));
			mTableCtrl.setRectWithBounds(new Rectangle(0, 0, Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth),
					Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableHeight)), ScrollView.class);
		}
		if (mDialogWebView != null) {
			mDialogWebView.updateLayout();
		}
	}

	protected View createMainView() {
		View mainView = mInflater.inflate(R.layout.info_minute_layout, null);
		return mainView;
	}

	public int getHeight() {
		return mHeight;
	}

	public View getMainView() {
		return mMainView;
	}

	/**
	 * Edits the existing layout params in place when there are any, else attaches new ones; the
	 * height is stored for getHeight.
	 */
	public void setLayoutParams(int width, int height) {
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
