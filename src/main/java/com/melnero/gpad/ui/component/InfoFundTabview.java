/*
 * Builds the fund-line info panel from a layout, with two left tabs that switch its right-hand
 * container between a four-tab web page and a table of holdings changes. The constructor wires the
 * tab listeners, builds both right-hand panels through initRightWebView and initMyStockTableView,
 * then calls updateState to show the default left tab. Those init calls must come first, because
 * updateState uses the web view, table and scroll container they create. Each tab row keeps a
 * selected index and a last-applied index, and a click acts only when the two differ. Web pages
 * load through showCurrentWebView, while table rows are requested from the owning FundLineScreen
 * through sendCGLB.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.FundLineScreen;
import com.norvabex.gpad.R;

/**
 * 此类描述的是资金线的主界面。
 */
public class InfoFundTabview {

	/**
	 * Owning screen; it supplies the inflater, resources, the expanded state and the request for
	 * table data.
	 */
	private FundLineScreen mActivity;
	private LayoutInflater mInflater;

	// 主View
	private View mMainView;
	// 左边的TAB
	private ImageView[] mLeftTabImgs;
	private final int LEFT_TAB1_INDEX = 0;
	private final int LEFT_TAB2_INDEX = 1;
	private final int LEFT_TAB_TOTAL_NUM = 2;
	/**
	 * Index of the left tab last clicked; it is compared with mLeftTabSelectedIdLast, so clicking
	 * the current tab again does nothing.
	 */
	private int mLeftTabSelectedId = LEFT_TAB1_INDEX;
	/**
	 * Left tab whose highlight is applied; its image is reset to normal when another tab is
	 * chosen.
	 */
	private int mLeftTabSelectedIdLast = LEFT_TAB1_INDEX;
	// 顶部TAB
	private ImageView[] mTopTabImgs;
	private final int TOP_TAB1_INDEX = 0;
	private final int TOP_TAB2_INDEX = 1;
	private final int TOP_TAB3_INDEX = 2;
	private final int TOP_TAB4_INDEX = 3;
	private final int TOP_TAB_TOTAL_NUM = 4;
	/**
	 * Selected top tab; it also indexes mUrls in showCurrentWebView, so it must stay within 0 to
	 * 3.
	 */
	private int mTopTabSelectedId = TOP_TAB1_INDEX;
	private int mTopTabSelectedIdLast = TOP_TAB1_INDEX;
	// 高度
	private int mHeight = 0;

	// 本期的持股变化表格
	private String[] headers = { "名称", "本期持股", "占基金", "占流通", "上期持股", "增减幅度" };
	/**
	 * Table of per-stock holding changes, shown inside mTableContainer.
	 */
	private TableListControl mTableCtrl;
	// 增减持股
	private ScrollView mTableContainer;

	// 右侧View
	private View mRightWebView;
	public WebView mWebView;
	/**
	 * Loading dialog, created on the first page start in portrait and reused afterwards.
	 */
	private Dialog mDialog;
	// 右侧View容器
	private FrameLayout mFrameLayoutRightView;
	// WebView地址
	private String[] mUrls = {
			"http://news.example/wap/news/stock/paramone/paramtwo/ipad2_gg.html",
			"http://news.example/wap/news/stock/paramone/paramtwo/ipad2_news.html",
			"http://news.example/wap/news/stock/paramone/paramtwo/ipad2_dl.html",
			"http://news.example/wap/news/ssgc/ipad/ipad2_ssgc.html" };

	/**
	 * 构造函数。
	 * 
	 * @param act
	 *            所属界面
	 */
	public InfoFundTabview(FundLineScreen act) {
		this.mActivity = act;
		this.mInflater = mActivity.getLayoutInflater();
		// The main view is inflated first because every findViewById below searches it.
		mMainView = this.createMainView();

		// 获取本期的持股变化表头
		headers = mActivity.getResources().getStringArray(
				R.array.info_fund_tabview_headers);

		// 左侧的tab
		mLeftTabImgs = new ImageView[LEFT_TAB_TOTAL_NUM];
		mLeftTabImgs[LEFT_TAB1_INDEX] = (ImageView) mMainView
				.findViewById(R.id.leftTab1Img);
		mLeftTabImgs[LEFT_TAB2_INDEX] = (ImageView) mMainView
				.findViewById(R.id.leftTab2Img);
		for (int i = 0; i < mLeftTabImgs.length; i++) {
			final int index = i;
			mLeftTabImgs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mLeftTabSelectedId = index;
					// Only a real change of tab swaps the highlights and refreshes, so repeated
					// clicks neither reload the page nor resend the data request.
					if (mLeftTabSelectedIdLast != mLeftTabSelectedId) {
						mLeftTabImgs[mLeftTabSelectedIdLast]
								.setImageResource(R.drawable.info_tab_normal);
						mLeftTabImgs[mLeftTabSelectedId]
								.setImageResource(R.drawable.info_tab_select);

						mLeftTabSelectedIdLast = mLeftTabSelectedId;
						updateState();
					}
				}
			});
		}
		// 默认选中
		mLeftTabImgs[mLeftTabSelectedId]
				.setImageResource(R.drawable.info_tab_select);

		// 右侧的View容器
		mFrameLayoutRightView = (FrameLayout) mMainView
				.findViewById(R.id.rightView);
		// 初始化WebView
		initRightWebView();
		// 初始化资金的变化表格
		initMyStockTableView();

		// 默认状态刷新
		updateState();
	}

	public TableListControl getTableCtrl() {
		return mTableCtrl;
	}

	/**
	 * 初始化右侧WebView
	 */
	private void initRightWebView() {
		// Inflated without a parent; updateState attaches it to mFrameLayoutRightView later.
		mRightWebView = mInflater.inflate(
				R.layout.info_minute_right_webview, null);
		mTopTabImgs = new ImageView[4];
		mTopTabImgs[TOP_TAB1_INDEX] = (ImageView) mRightWebView
				.findViewById(R.id.topTab1Img);
		mTopTabImgs[TOP_TAB2_INDEX] = (ImageView) mRightWebView
				.findViewById(R.id.topTab2Img);
		mTopTabImgs[TOP_TAB3_INDEX] = (ImageView) mRightWebView
				.findViewById(R.id.topTab3Img);
		mTopTabImgs[TOP_TAB4_INDEX] = (ImageView) mRightWebView
				.findViewById(R.id.topTab4Img);
		for (int i = 0; i < mTopTabImgs.length; i++) {
			final int index = i;
			mTopTabImgs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mTopTabSelectedId = index;
					if (mTopTabSelectedIdLast != mTopTabSelectedId) {
						mTopTabImgs[mTopTabSelectedIdLast]
								.setImageResource(R.drawable.info_top_tab_normal);
						mTopTabImgs[mTopTabSelectedId]
								.setImageResource(R.drawable.info_top_tab_select);

						mTopTabSelectedIdLast = mTopTabSelectedId;
						showCurrentWebView();
					}
				}
			});
		}
		// Highlights the default top tab at start without going through its listener, so no page
		// loads here.
		mTopTabImgs[mTopTabSelectedId]
				.setImageResource(R.drawable.info_top_tab_select);
		mWebView = (WebView) mRightWebView.findViewById(R.id.infoWebview);
		Util.setWebViewAutoZoomDensity(mWebView);
	}

	/**
	 * 更新状态（左边的TAB状态发生了变化，同时需要刷新右边的数据）。
	 */
	private void updateState() {
		// removeAllViews comes before addView so the container holds only one panel, and so a view
		// is never added while it still has a parent, which Android rejects with an exception.
		if (mLeftTabSelectedId == LEFT_TAB1_INDEX) {
			showCurrentWebView();
			mFrameLayoutRightView.removeAllViews();
			mFrameLayoutRightView.addView(mRightWebView);
		} else if (mLeftTabSelectedId == LEFT_TAB2_INDEX) {
			// 资金的变化页面
			mTableCtrl.revertYPosition();
			mTableCtrl.removeData();
			mActivity.sendCGLB();

			mFrameLayoutRightView.removeAllViews();
			mFrameLayoutRightView.addView(mTableContainer);
		}

	}

	/**
	 * 初始化充资金的变化表格
	 */
	private void initMyStockTableView() {
		// The table is sized from dimension resources; the ScrollView below gets the same width
		// and height.
		mTableCtrl = new TableListControl(mActivity);
		mTableCtrl.setRectWithBounds(
				new Rectangle(0, 0, Util.getDimenInt(mActivity,
						R.dimen.minuteScreenInfoTableWidth), Util.getDimenInt(
						mActivity, R.dimen.minuteScreenInfoTableHeight)),
				ViewGroup.class);
		mTableCtrl.setHeaders(headers);
		mTableCtrl.setmLeftAptoticColumnNumber(1);
		mTableCtrl.setHeaderBgType(1);
		mTableCtrl.setContentAlign(1);
		mTableCtrl.setCanShowItem(null, 0);
		mTableCtrl.setCanClick(null);
		mTableCtrl.setScroll(true);

		mTableContainer = new ScrollView(mActivity);
		mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Util
				.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth),
				Util.getDimenInt(mActivity,
						R.dimen.minuteScreenInfoTableHeight)));
		mTableContainer.addView(mTableCtrl);

		// Bounds are set again once the table sits inside the ScrollView, with the same size but
		// ScrollView.class as the second argument.
		mTableCtrl.setRectWithBounds(
				new Rectangle(0, 0, Util.getDimenInt(mActivity,
						R.dimen.minuteScreenInfoTableWidth), Util.getDimenInt(
						mActivity, R.dimen.minuteScreenInfoTableHeight)),
				ScrollView.class);
		mTableContainer.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				mTableCtrl.onTouch(event);
				// Returning false passes each touch to the table and still lets the ScrollView
				// handle the event itself for scrolling.
				return false;
			}
		});
	}

	/**
	 * 显示当前的WEBView
	 */
	private void showCurrentWebView() {
		String urlTemp;

		// The fourth URL has no placeholders and is used unchanged; the other three are filled in
		// from the current stock code.
		if (mTopTabSelectedId == TOP_TAB4_INDEX) {
			urlTemp = mUrls[mTopTabSelectedId];
		} else {
			// For example, a code "ab1234" turns paramone into "ab" and paramtwo into "1234"; a
			// code shorter than two characters makes substring throw.
			urlTemp = mUrls[mTopTabSelectedId];
			// 用股票代码的前两位和其余部分替换地址中的占位符
			urlTemp = urlTemp.replace("paramone",
					Globe.stockCode.substring(0, 2));
			urlTemp = urlTemp.replace("paramtwo", Globe.stockCode.substring(2));
		}
		mWebView.loadUrl(urlTemp);

		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		// Cache and history are cleared and a new WebViewClient is installed on every call, so
		// each load starts fresh.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转
				// Links open inside this same WebView; returning true marks the navigation as
				// handled here.
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 竖屏时显示加载对话框。
				if (Util.isScreenPort(mActivity)) {
					if (mDialog == null) {
						mDialog = new Dialog(mActivity,
								R.style.laoding_progress_dialog_style);
						mDialog.setContentView(R.layout.loading_progress_small_bar_layout);
						mDialog.setCancelable(true);

						Window w = mDialog.getWindow();
						WindowManager.LayoutParams lp = w.getAttributes();
						// The dialog window is offset by two dimension resources, and the change
						// is applied before the first show.
						lp.x = Util
								.getDimenInt(
										mActivity,
										R.dimen.minuteScreenInfoDialogPositionX);
						lp.y = Util
								.getDimenInt(
										mActivity,
										R.dimen.minuteScreenInfoDialogPositionY);
						mDialog.onWindowAttributesChanged(lp);

						mDialog.show();
					} else if (!mDialog.isShowing()) {
						mDialog.show();
					}
				}

			}

			public void onPageFinished(WebView view, String url) {
				// 加载完成后关闭对话框。
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();

					mWebView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
				}

			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Dismissing on error keeps the loading dialog from staying up when a page fails.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Re-runs updateState for the current left tab, either reloading the page or clearing and
		// re-requesting the table data.
		updateState();
	}

	/**
	 * 根据界面是否展开更新表格布局
	 */
	public void updateLayout() {
		// When expanded, the width is the full screen width minus the left tab strip, so 1280
		// minus 100 gives 1180. Otherwise the fixed table width is used. Both branches take their
		// height from fundScreenInfoTableHeight.
		if (mActivity.isExpanded()) {
			mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Globe.fullScreenWidth - Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableLeftTabWidth), Util.getDimenInt(mActivity, R.dimen.fundScreenInfoTableHeight)));

			// The table bounds are kept the same size as its ScrollView container.
			mTableCtrl.setRectWithBounds(
					new Rectangle(0, 0, Globe.fullScreenWidth - Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableLeftTabWidth), Util.getDimenInt(mActivity, R.dimen.fundScreenInfoTableHeight)),
					ScrollView.class);
		} else {
			mTableContainer.setLayoutParams(new FrameLayout.LayoutParams(Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth), Util.getDimenInt(mActivity, R.dimen.fundScreenInfoTableHeight)));

			mTableCtrl.setRectWithBounds(
					new Rectangle(0, 0, Util.getDimenInt(mActivity, R.dimen.minuteScreenInfoTableWidth), Util.getDimenInt(mActivity, R.dimen.fundScreenInfoTableHeight)),
					ScrollView.class);
		}
	}

	/**
	 * 创建主View。
	 * 
	 * @return 主View
	 */
	protected View createMainView() {
		// Inflated without a parent; the caller attaches the result obtained through getMainView.
		View mainView = mInflater.inflate(R.layout.info_fund_layout, null);
		return mainView;
	}

	/**
	 * Stays 0 until setLayoutParams is called.
	 */
	public int getHeight() {
		return mHeight;
	}

	public View getMainView() {
		return mMainView;
	}

	/**
	 * 设置布局参数。
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public void setLayoutParams(int width, int height) {
		// Existing layout params have their width and height overwritten in place; when there are
		// none, new ViewGroup params are set.
		ViewGroup.LayoutParams layoutParams = mMainView.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = width;
			layoutParams.height = height;
		} else {
			mMainView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}
		// Height is recorded for getHeight in both branches.
		mHeight = height;
	}

}
