/*
 * Builds the home screen: a collapsible quote table for the stocks in Globe.vecFreeStock above an
 * embedded WebView, plus title-bar actions for login, registration, search, refresh, account info
 * and logout. init wires the views and, when Globe.isShowShouyeTable is 1, sends the 2955 list
 * request. handleResponse parses the replies, in pages of up to 50 rows, into parallel per-row
 * arrays (codes, names, data, colors, table_data, mImportantData) and hands them to the
 * TableListControl. It also turns 2910 replies into the account text shown by DialogContentView.
 * The shared flag Globe.isShowShouyeTable drives the arrow icon, the table's visibility, the
 * WebView height and whether list requests are sent. Sorting reorders codes locally and then
 * requests quotes again in the new order through mMyStockVec.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.HangqingFieldSequence;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.UtilDeviceInfo;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.ui.component.DialogContentView;
import com.melnero.gpad.ui.component.DialogWebView;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.HomeTitle;
import com.melnero.gpad.ui.component.ProgressCtrl;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.wml.Tools;
import com.norvabex.gpad.R;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * 首页
 * 
 */

public class HomePageScreen extends WindowActivity implements OnTableListControlListener,OnTableListChangeUpdate, ResponseHandler
{
    private TableListControl	mTableControl;
    private RegisterScreen		mRegisterScreen;	// 注册
    private DialogContentView	mDialogContentView;	// 账户信息窗口
    private DialogWebView		mDialogWebView;
    private ToldFriendScreen	mToldFriendScreen;
    private ProgressCtrl		progressCtrl;
    private String				infourl				= "";
    private WebView				main_webView;
    private RelativeLayout		shouye_zixuan_btn_out_relativelayout;
    private ImageView			zixuan_table_img_arrow;
    private LinearLayout		shouye_zixuan_table_in_layout;
    private Animation		 	showAction;
    private RelativeLayout		zixuan_table_container;
    /**
     * Code order used for requests and row matching while the table is temp-sorted; it is rebuilt
     * from codes by onTableListSort.
     */
    private Vector<String> 		mMyStockVec = new Vector<String> ();
    /**
     * codes, names, data, colors and table_data are indexed by row in Globe.vecFreeStock order (or
     * mMyStockVec order when sorted). They are reallocated only when a reply arrives for a request
     * starting at row 0.
     */
    private String[]			codes = new String[0];
    private String[]			names = new String[0];
    /**
     * Raw numeric value of each cell, used as the sort key in onTableListSort, kept parallel to
     * the display strings in data.
     */
    private long[][]			table_data			= null;							// 表格数据
    private String[][] 			data           		= null;
    private int[][] 			colors     	   		= null;
    /**
     * Two rows of length dataSize: index 0 holds each stock's code and index 1 its name, passed to
     * the table as extra data.
     */
    private String[][] 			mImportantData 		= null;
    /**
     * Row index where the page currently being requested starts: 0 for the first page and 50 for
     * the follow-up page.
     */
    private int					new_beginID			= 0;
    private final int 			requestType			= 505;
    private RelativeLayout 		main_webView_container;
    private FrameLayout 		tableFrameLayout;
    private FrameLayout 		homeWebviewFrameLayout;
    
    public HomePageScreen()
    {
    }

    byte[] canShownId = null;
    int ShownColumCount = 0;
	/**
	 * Sort direction: 0 sorts descending (larger values first) and 1 ascending; it starts at -1
	 * until a header is clicked.
	 */
	private int mTurn = -1;
    @Override
    public void init()
    {
        // This screenId is attached to every Request this screen sends and is also passed to
        // Functions.goNextUrl.
        this.screenId = 1000;
    	// frameView must exist before any title-button listener is attached below; turn index 0
    	// and 1 select the login and register buttons.
    	frameView = new FrameNormalPad(this, screenId);
    	frameView.setTitleLeftButtonInTurnClickListener(0, new btnClickListenerLogin());          // 登录
    	frameView.setTitleLeftButtonInTurnClickListener(1, new btnClickListenerRegister());		 // 注册
    	frameView.setTitleRightButtonInUnTurnClickListener(0, new OnClickListener() {  			// 搜索
			@Override
			public void onClick(View v) {
				HomePageScreen.this.symbolSearchPopupWindow.showSearchWindow();
			}
		});
    	frameView.setTitleRightButtonInUnTurnClickListener(1, new refreshClickListener());		//刷新
    	
    	((HomeTitle)frameView.getTopTitle()).getLoginNameBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(mDialogContentView == null) 
				{
					// Created once and reused. Its width is half the setting_view_width dimension,
					// so 600 gives 300.
					mDialogContentView = new DialogContentView(HomePageScreen.this, Util.getDimenInt(HomePageScreen.this, R.dimen.setting_view_width) >> 1, 0);
					mDialogContentView.setContentGravity(Gravity.LEFT);
				}
				// Shows the cached account text at once, then sendUserInfo asks for fresh data;
				// the 2910 branch of handleResponse refreshes the dialog if it is still showing.
				mDialogContentView.setTitle("账户信息");
				mDialogContentView.setContent(Globe.userInfo);
				mDialogContentView.setContentTwo(Globe.userInfoTwo, 5);
				mDialogContentView.showAtLocation(getFrameView().getMainContainerView());
				
				sendUserInfo();
			}
		});
    	
    	((HomeTitle)frameView.getTopTitle()).getZhuXiaoBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Logout clears the in-memory credentials and account text, then persists the
				// cleared name, password and auto-login flag in the shared InitScreen.rms store,
				// closing it after each put.
				Globe.isLogin = false;
				Globe.userName = "";
				Globe.userPassWord = "";
				Globe.userInfo = "";
				Globe.userInfoTwo = "";
				Globe.isLoginAuto = 1;
				RmsAdapter mRmsAdapter = InitScreen.rms;
				mRmsAdapter.put("AUTO_LOGIN", Globe.isLoginAuto);
				mRmsAdapter.close();
				mRmsAdapter.put("USER_NAME", Globe.userName);
				mRmsAdapter.close();
				mRmsAdapter.put("USER_PASSWORD", Globe.userPassWord);
				mRmsAdapter.close();
				((HomeTitle)frameView.getTopTitle()).switchLeftButtons(0);
			}
		});
    	
    	tableFrameLayout = frameView.getMainPartTwo();
    	zixuan_table_container =  (RelativeLayout) UiDisplayUtil.getLayoutView(R.layout.shouye_zixuan_layout, this);
    	
        zixuan_table_img_arrow = (ImageView)zixuan_table_container.findViewById(R.id.shouye_zixuan_arrow);
        shouye_zixuan_btn_out_relativelayout = (RelativeLayout)zixuan_table_container.findViewById(R.id.shouye_zixuan_btn_out);
        shouye_zixuan_btn_out_relativelayout.setOnClickListener(new myStockButtonClickListener());
        update_zixuan_table_img_arrow();
        shouye_zixuan_table_in_layout =  (LinearLayout)zixuan_table_container.findViewById(R.id.shouye_zixuan_table_in);

        this.mTableControl = new TableListControl(this);
		mTableControl.setHeaders(mHeaders);
		mTableControl.setCanClick(mCanClick);
		// The table rect uses tableHeight as it stands now. It stays 0 until RectangleInit or
		// updateForMyStockChange calls calculateTableHeight.
		mTableControl.setRectWithBounds(new Rectangle		// 表格的标题等的定义
				(0, 0, Globe.fullScreenWidth, tableHeight),
				LinearLayout.class);
		// The table's top sits below Globe.beginY, the title bar and the toggle-button bar, so its
		// begin Y is the sum of the three.
		mTableControl.setBeginY(Globe.beginY+frameView.getTitleHeight()+Util.getDimenInt(this, R.dimen.shouye_table_button_height));
		mTableControl.setScroll(true);
		setTableColum();
        shouye_zixuan_table_in_layout.addView(mTableControl);
        // Applies the saved show or hide state without animation on first layout.
        update_zixuan_table_visible(false);
    	tableFrameLayout.addView(zixuan_table_container);
    	
    	// The third main part holds the WebView container with the progress bar added over it.
    	homeWebviewFrameLayout = frameView.getMainPartThree();
    	progressCtrl = new ProgressCtrl(this, new Rectangle(0,0,Globe.fullScreenWidth,Util.getDimenInt(this,R.dimen.progress_ctrl_height)));
        infourl = UrlFinalData.HOME_PAGE_URL;
        main_webView_container = (RelativeLayout) UiDisplayUtil.getLayoutView(R.layout.webview_normal_layout,this);
        main_webView = (WebView) main_webView_container.findViewById(R.id.my_webView);
        Util.setWebViewAutoZoomDensity(main_webView);
        main_webView.loadUrl(infourl);
        main_webView.setBackgroundColor(Color.BLACK);
        main_webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        main_webView.clearCache(true);
        main_webView.clearHistory();
        // 支持 javascript
        main_webView.getSettings().setJavaScriptEnabled(true);
        main_webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
            	// One specific news URL is swapped for another page when
            	// UtilDeviceInfo.isAtLeastPad30() returns false; every other URL passes through
            	// unchanged.
            	if (url.equals("http://news.example/wap/news/news/ipad/gncj/1.html")) 
            	{
                	if (!UtilDeviceInfo.isAtLeastPad30()) 
                	{
                		url = "http://news.example/wap/news/news/gaoduan/index.html";
                	}
				}
                infourl = url;
                // The base address comes from the page that holds the link, not the link itself,
                // so relative paths resolve against the current page.
                String l = view.getOriginalUrl(); // 得到源url
                l = Tools.GetURLBase(l); // 根据父url,得到基地址
                Functions.goNextUrl(HomePageScreen.this, null, url, l, HomePageScreen.this.screenId);
                // Returning true stops the WebView from loading the URL itself; navigation goes
                // through Functions.goNextUrl instead.
                return true; // Activity 自己处理url
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // 显示窗口
                MyLog.LogI("start ");
                progressCtrl.start();
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // 隐藏窗口
                MyLog.LogI("end ");
                progressCtrl.end();
            }
            
            // A load error ends the progress bar the same way a finished page does, so it never
            // stays visible.
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl)
            {
                MyLog.LogI("error ");
                progressCtrl.end();
            } 
        });
		main_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				MyLog.LogI("Home web main progress= " + newProgress);
				progressCtrl.setProgress(newProgress);
			}
		});
        setMiddleTitle(Globe.appname);
		updateMainWebViewLayout();
    	homeWebviewFrameLayout.addView(main_webView_container);
        homeWebviewFrameLayout.addView(progressCtrl);
        
        // Slides the table in from one full height above its own position down to its resting
        // place, taking 500 ms when it is expanded.
        showAction = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF, 0, 
        		Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, 
				Animation.RELATIVE_TO_SELF, 0);
    	showAction.setDuration(500);    	

		// The quote request is sent only while the table is expanded; expanding it later through
		// myStockButtonClickListener sends it then.
		if(Globe.isShowShouyeTable == 1)
				sendFreeStockList();
    }
    
    /**
     * Expanded (flag 1) shows the expand icon; any other value shows the collapse icon.
     */
    private void update_zixuan_table_img_arrow()
    {
    	if (Globe.isShowShouyeTable == 1)
    	{
    		zixuan_table_img_arrow.setImageResource(R.drawable.outline_list_expand_main);
    	}
    	else
    	{
    		zixuan_table_img_arrow.setImageResource(R.drawable.outline_list_collapse_main);
    	}
    }
    /**
     * Only expanding can animate; collapsing switches to GONE at once so the layout reclaims the
     * space.
     */
    private void update_zixuan_table_visible(boolean isStartAnimation)
    {
    	if (Globe.isShowShouyeTable == 1)
    	{
        	if (isStartAnimation) {
        		shouye_zixuan_table_in_layout.startAnimation(showAction);
			}
    		shouye_zixuan_table_in_layout.setVisibility(View.VISIBLE);
    	}
    	else
			shouye_zixuan_table_in_layout.setVisibility(View.GONE);
    }
    /**
     * WebView height is full screen height minus the menu, title, flash-view and toggle-bar
     * heights, and minus tableHeight while the table is shown. For example, 800 - 60 - 50 - 0 - 40
     * - 200 gives 450 when shown and 650 when hidden. Width -1 is
     * ViewGroup.LayoutParams.MATCH_PARENT. Both orientation branches compute the same values.
     */
    private void updateMainWebViewLayout() {
    	if (main_webView_container != null) {
        	ViewGroup.LayoutParams layoutParams_main_webView_container = main_webView_container.getLayoutParams();
        	// With no params yet it installs new ones; otherwise it edits the existing params
        	// object in place.
        	if (layoutParams_main_webView_container == null) {
    			if (Globe.isShowShouyeTable == 1) 
    			{
    				if(this.getScreen_orientation() == 0)
    				{
    					main_webView_container.setLayoutParams(new ViewGroup.LayoutParams(-1, (Globe.fullScreenHeight - frameView.getMenuHeight() - frameView.getTitleHeight()- frameView
        									.getFlashViewHeight())
											- Util.getDimenInt(this, R.dimen.shouye_table_button_height)- tableHeight));
    					
    				}else{
    					
    					main_webView_container.setLayoutParams(new ViewGroup.LayoutParams(-1, (Globe.fullScreenHeight - frameView.getMenuHeight() - frameView.getTitleHeight() - frameView
											.getFlashViewHeight())
									- Util.getDimenInt(this, R.dimen.shouye_table_button_height)- tableHeight));
    				}
				} else {
    				if(this.getScreen_orientation() == 0)
    				{
	    				main_webView_container.setLayoutParams(new ViewGroup.LayoutParams(-1, (Globe.fullScreenHeight - frameView.getMenuHeight() - frameView.getTitleHeight() - frameView
										.getFlashViewHeight())
								- Util.getDimenInt(this, R.dimen.shouye_table_button_height)));
    				}
    				else{
    					
    					main_webView_container.setLayoutParams(new ViewGroup.LayoutParams(-1, (Globe.fullScreenHeight - frameView.getMenuHeight() - frameView.getTitleHeight() - frameView
										.getFlashViewHeight())
								- Util.getDimenInt(this, R.dimen.shouye_table_button_height)));
    				}
				}
    		} else {
    			if (Globe.isShowShouyeTable == 1) 
    			{
    				if(this.getScreen_orientation() == 0)
    				{
	    				layoutParams_main_webView_container.width = -1;
	    				layoutParams_main_webView_container.height = (Globe.fullScreenHeight-frameView.getMenuHeight() - frameView.getTitleHeight()
	    								- frameView.getFlashViewHeight())
	    						- Util.getDimenInt(this, R.dimen.shouye_table_button_height) - tableHeight;
    				}
    				else{
    					
    					layoutParams_main_webView_container.width = -1;
	    				layoutParams_main_webView_container.height = (Globe.fullScreenHeight-frameView.getMenuHeight() - frameView.getTitleHeight()
	    								- frameView.getFlashViewHeight())
	    						- Util.getDimenInt(this, R.dimen.shouye_table_button_height) - tableHeight;
    					
    				}
				} else {
    				if(this.getScreen_orientation() == 0)
    				{
    					layoutParams_main_webView_container.width = -1;
	    				layoutParams_main_webView_container.height = (Globe.fullScreenHeight - frameView.getMenuHeight() - frameView.getTitleHeight()
    						- frameView.getFlashViewHeight())
    				- Util.getDimenInt(this, R.dimen.shouye_table_button_height);
	    				
    				}
    				else{
    					
    					layoutParams_main_webView_container.width = -1;
	    				layoutParams_main_webView_container.height = (Globe.fullScreenHeight - frameView.getMenuHeight() - frameView.getTitleHeight()
    						- frameView.getFlashViewHeight())
    				- Util.getDimenInt(this, R.dimen.shouye_table_button_height);
    					
    				}
				}
    		}
    	}
    }
    
    @Override
    public void handleResponse(Response aResponse)
    {
    	
    try{
        // Each reply also goes to the register and told-friend popups whenever they exist and
        // their view type is not -1, before this screen parses its own sections.
        if (mRegisterScreen != null && mRegisterScreen.getViewType() != -1)
            mRegisterScreen.httpCompleted(aResponse);
        if (mToldFriendScreen != null && mToldFriendScreen.getViewType() != -1)
            mToldFriendScreen.httpCompleted(aResponse);
        // getData returns the 2955 section or null, and the 2910 section is checked independently
        // further down, so one Response can carry both.
        byte[] tmp = aResponse.getData(2955);
        if (tmp != null)
        {
            StructResponse in = new StructResponse(tmp);
            int reqId = in.readShort(); //requestID1
            int reqType = in.readShort();//requestID 2
			    	// Only replies echoing the list id and type 505 written by sendFreeStockList
			    	// are parsed; other 2955 replies are ignored.
			    	if (reqId == HangqingFieldSequence.LIST_REQUEST_ID[33]
			    			&& reqType == 505) {
				// Two header shorts are read and discarded to reach the first record.
				in.readShort();//hsLen
				in.readShort();//nextHsStartPos
              	    
			    		int dataSize = Globe.vecFreeStock.size();
			    		// Arrays are allocated only for a page starting at row 0. The follow-up
			    		// page at row 50 writes into the same arrays, so earlier rows survive.
			    		// Column count comes from mHeaders.length, so mHeaders needs at least 17
			    		// entries for the column writes below.
			    		if (new_beginID == 0) {
				   int[] lint=new int[2];
					   lint[0]=dataSize;
					   lint[1]=mHeaders.length;
					   data = (String[][])Array.newInstance(String.class , lint);
					  lint=new int[2];
					   lint[0]=dataSize;
					   lint[1]=mHeaders.length;
					   table_data = (long[][])Array.newInstance(long.class , lint);
					codes = new String[dataSize];
					names = new String[dataSize];
			      		   lint=new int[2];
					   lint[0]=dataSize;
					   lint[1]=mHeaders.length;
					   colors = (int[][])Array.newInstance(int.class , lint);
			     				   lint=new int[2];
					   lint[0]=2;
					   lint[1]=dataSize;
					  		    mImportantData = (String[][])Array.newInstance(String.class , lint);                             

			     			    			    		    mTableControl.setAllLength(dataSize);
			      		}
						// Rows are filled only while the watch list size still equals the
						// allocated length. If it changed between pages, the reply is dropped
						// instead of indexing out of range.
						if (dataSize > 0&&codes != null && dataSize == codes.length) 
						{
					String tCode = null;
					int count = 0;
					Vector<String> tMyStock = new Vector<String>();
					// The reply follows the order in which codes were requested, so the expected
					// code for row i comes from mMyStockVec after a sort and from
					// Globe.vecFreeStock otherwise.
					if (mTableControl.isTempSort()) {
						tMyStock = mMyStockVec;
					} else {
						tMyStock = Globe.vecFreeStock;
					}
					// Row count for this page: the first page covers min(size, 50) rows and the
					// second covers size - 50. With 70 stocks the first pass fills rows 0–49 and
					// the second fills rows 50–69.
					if (new_beginID==0) {
						if (tMyStock.size()>=50) {
							count = 50;
						} else {
							count = tMyStock.size();
						}
					} else {
						if(tMyStock.size()-50 >=0){
							count = tMyStock.size()-50;
						}else{
							count = 0;
						}
					}
				    for (int i = new_beginID; i < new_beginID + count; i++) {
				    	// A code is read only when none is pending. If a record does not match the
				    	// expected row, its code is kept and compared with the next row.
				    	if (tCode==null) {
				    		tCode = in.readString(); //读Code
						}
						// If the reply's next code is not this row's expected code, the server
						// sent nothing for this stock. The row gets placeholder "-" cells and no
						// record bytes are consumed.
						if(!tCode.equals(tMyStock.get(i))){
							codes[i] = tMyStock.get(i);
							data[i][0] = tMyStock.get(i);
							colors[i][0] = 0xffff9c00;
							// 置默认值 
							data[i][1] = "-";
							colors[i][1] = getResources().getColor(R.color.symbol_stock_name_color);
							names[i] = data[i][1];
							// 重要数据
							mImportantData[0][i] = data[i][0];
							mImportantData[1][i] = data[i][1];
							
							table_data[i][0] = 0;
							table_data[i][1] = 0;
						    for (int t = 2; t < data[i].length; t++) 
						    	data[i][t] = "-";
						    for (int t = 1; t < colors[i].length; t++)
						    	colors[i][t] = 0xffffffff;
						}
						else
						{
							codes[i] = tCode;
							data[i][0] = codes[i];
							colors[i][0] = 0xffff9c00;
							data[i][1] = in.readString();//StockName
							colors[i][1] = getResources().getColor(R.color.symbol_stock_name_color);
							names[i] = data[i][1];
							mImportantData[0][i] = data[i][0];
							mImportantData[1][i] = data[i][1];
							
							table_data[i][0] = 0;
							table_data[i][1] = 0;
							
							// Every field is read in fixed wire order, including ones never
							// displayed, so the stream stays aligned on the next record.
							int decLen = in.readByte();//dec_len
							in.readByte();//bs_flag
							int cp = in.readInt();//preClose
							in.readInt();//open
							int lp = in.readInt();//表示该股票最近成交价格
							int up = in.readInt();//涨停价
							int dp = in.readInt();//跌停价
							int cje = in.readInt();//cje/10000
							in.readShort();//cjs
							int cjl = in.readInt();//cjl
							int lb = in.readShort();//lb
							int hs = in.readShort();//换手率
							int zs = in.readShortWithSign();
							int wb = in.readShortWithSign();//委比
							int bt = in.readByte();//数据核对标记
							int syl = in.readIntWithSign();//静态市盈率
    				int sjl = in.readIntWithSign();//动态市盈率
                     
                    // Column layout: 2 last price, 3 change rate, 4 change amount and 5 previous
                    // close, each formatted with decLen decimals and colored by comparison with
                    // cp. table_data keeps the raw ints for sorting.
                    data[i][2] = Drawer.formatPrice(lp, decLen);
					colors[i][2] = Drawer.getColor(lp, cp);
					table_data[i][2] = lp;
                    data[i][3] = Drawer.formatRate4(lp, cp);
					colors[i][3] = colors[i][2];
					table_data[i][3] = Drawer.getRate(lp, cp);
                    data[i][4] = Drawer.formatDelta2(lp, cp, decLen);
					colors[i][4] = colors[i][2];
					table_data[i][4] = lp - cp;
					data[i][5] = Drawer.formatPrice(cp, decLen);
					colors[i][5] = 0xffffffff;
                    table_data[i][5] = cp;
               		data[i][6] = Functions.formatNumString(Drawer.parseLong(cjl));
					colors[i][6] = 0xffffff00;
                    table_data[i][6] = Drawer.parseLong(cjl);
                   // cje is read as the amount divided by 10000, so it is scaled back by 10000 for
                   // display and sorting.
                   data[i][7] = Functions.formatNumString(Drawer.parseLong(cje) * 10000);
					colors[i][7] = 0xff00ffff;
                    table_data[i][7] = Drawer.parseLong(cje) * 10000;
                    data[i][8] = Drawer.formatPrice(up, decLen);
					colors[i][8] = Drawer.getColor(up, cp);
					table_data[i][8] = up;
                    data[i][9] = Drawer.formatPrice(dp, decLen);
					colors[i][9] = Drawer.getColor(dp, cp);
					table_data[i][9] = dp;
                    // Column 10 is the spread between the two limit prices relative to cp. Its
                    // sort key is the formatted string parsed back to a double and multiplied by
                    // 100.
                    data[i][10] = Drawer.formatPercent2(up - dp, cp);
					colors[i][10] = 0xffffffff;
					table_data[i][10] = (long) (Util.getTransStrToDouble(data[i][10]) * 100);
                    data[i][11] = Drawer.formatRateHuge1000_2(zs);
					// Adding 10000 to both arguments turns the signed zs into a comparison against
					// a fixed base, so positive values color like a rise and negative like a fall.
					colors[i][11] = Drawer.getColor(zs + 10000, 10000);
					table_data[i][11] = zs;
                    data[i][12] = Drawer.formatRateHuge1000_2(hs);
					colors[i][12] = 0xffffff00;
					table_data[i][12] = hs;
                    data[i][13] = Drawer.formatPrice(lb, 2);
					colors[i][13] = 0xffffffff;
					table_data[i][13] = lb;
                    // wb is stored in hundredths, so 1234 displays as 12.34, while the raw 1234
                    // stays the sort key.
                    data[i][14] = Drawer.formatNumberWithDecimal(wb / 100.f, 2);
					colors[i][14] = Drawer.getColor(wb);
					table_data[i][14] = wb;
                    data[i][15] = Drawer.formatRateHuge1000_2(syl);
					colors[i][15] = 0xffffff00;
					table_data[i][15] = syl; 
                    data[i][16] = Drawer.formatRateHuge1000_2(sjl);
					colors[i][16] = 0xffffffff;
					table_data[i][16] = sjl; 


    				if (bt == 1) {
    					colors[i][0] = 0xffffffff;
					}
				    	data[i][0] = codes[i];
								colors[i][0] = 0xffffff00;
								table_data[i][0] = 0;
								// Clearing tCode makes the next row read a fresh code from the
								// stream.
								tCode = null;
								}
				    }
			    		// Data goes to the table only after the last page: a follow-up page, or a
			    		// first page that already covered 50 or fewer stocks.
			    		if (new_beginID > 0 || tMyStock.size() <= 50) {
						MyLog.LogI("tableCtrl set data");
			      		mTableControl.setSendId(0);
				    		int i = 0;
							
				    		// setData receives type 0 when the table already holds rows and type 1
				    		// when it is empty.
				    		if (mTableControl.getDataLength() > 0) {
					    			i = 0;
					    		} else {
						    			i = 1;
					    		}
				    		MyLog.LogI("type = " + i);
				    		mTableControl.setData(i, data, colors);
				    		mTableControl.setExtraImportantData(i, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, mImportantData);
				    		mTableControl.forceSend(false);
							// Resetting the page offset and isReadData lets later sorts and
							// first-page requests run.
							new_beginID = 0;
							isReadData = false;
		    		} else {
		    			// More than 50 stocks: request rows 50 onward, and this method runs again
		    			// for that reply with new_beginID set to 50.
		    			sendFreeStockList(true,50,50);
			    		}
						}
					}
				}
				// The 2910 section yields points and level. Two parallel texts are built line by
				// line, labels in tUserInfo and values in tUserInfoTwo, so line n of one matches
				// line n of the other.
				tmp = aResponse.getData(2910);
				if (tmp != null) {
			    		StructResponse in = new StructResponse(tmp);
			    		int count = in.readInt();
			    		int level = in.readInt();
					   
			    		MyLog.LogI("积分 = " + count);
			    		MyLog.LogI("等级 = " + level);
					   
					   StringBuffer tUserInfo = new StringBuffer();
					   StringBuffer tUserInfoTwo = new StringBuffer();
					   tUserInfo.append("您的等级\n");
					   tUserInfoTwo.append(String.valueOf(level) + "\n");
					   tUserInfo.append("您的积分\n");
					   tUserInfoTwo.append(String.valueOf(count) + "\n");
					   // Both branches add the same label; only the value differs, so the two
					   // texts stay line-aligned.
					   if(Globe.phoneNumber.length() > 0)
					   {
						   tUserInfo.append("您的号码\n");
						   tUserInfoTwo.append(Globe.phoneNumber + "\n");
					   }
					   else
					   {
						   tUserInfo.append("您的号码\n");
						   tUserInfoTwo.append("未绑定\n");
					   }
					   if(Globe.userName.length() > 0)
					   {
						   tUserInfo.append("您的用户名\n");
						   tUserInfoTwo.append(Globe.userName + "\n");
					   }
					   else
					   {
						   tUserInfo.append("您的用户名\n");
						   tUserInfoTwo.append("\n");
					   }
					   
					   // Per-service lines are added only when Globe.limitsTime has entries, since
					   // the dated services below read expiry values from it.
					   if(Globe.limitsTime != null && Globe.limitsTime.length != 0)
					   {
						   // Bit 7 of Globe.limits grants the service. Its packed expiry value is
						   // decoded as bits 16–22 plus 2000, then bits 23–26, then bits 27–31,
						   // joined by slashes.
						   if((int)((Globe.limits >>> 7) & 1) == 1)
						   {
							   int it = getLimitTime(7);
							   tUserInfo.append("LEVEL2(深市)" + "\n");
							   tUserInfoTwo.append((((it >>> 16) & 0x7F) + 2000) + "/" + ((it >>> 23) & 0x0f) + "/" + ((it >>> 27) & 0x1f) + "\n");
						   }
						   else
						   {
							   tUserInfo.append("LEVEL2(深市)" + "\n");
							   tUserInfoTwo.append("无权限\n");
						   }
						  
						   if((int)((Globe.limits >>> 8) & 1) == 1)
						   {
							   int it = getLimitTime(8);
							   tUserInfo.append("LEVEL2(沪市)" + "\n");
							   tUserInfoTwo.append((((it >>> 16) & 0x7F) + 2000) + "/" + ((it >>> 23) & 0x0f) + "/" + ((it >>> 27) & 0x1f) + "\n");
						   }
						   else
						   {
							   tUserInfo.append("LEVEL2(沪市)" + "\n");
							   tUserInfoTwo.append("无权限\n");
						   }
						   
						   if((int)((Globe.limits >>> 9) & 1) == 1)
						   {
							   int it = getLimitTime(9);
							   tUserInfo.append("BS指标信号" + "\n");
							   tUserInfoTwo.append((((it >>> 16) & 0x7F) + 2000) + "/" + ((it >>> 23) & 0x0f) + "/" + ((it >>> 27) & 0x1f) + "\n");
						   }
						   else
						   {
							   tUserInfo.append("BS指标信号:" + "\n");
							   tUserInfoTwo.append("无权限\n");
						   }
						   
						   if((int)((Globe.limits >>> 12) & 1) == 1)
						   {
							   int it = getLimitTime(12);
							   tUserInfo.append("DDE决策" + "\n");
							   tUserInfoTwo.append((((it >>> 16) & 0x7F) + 2000) + "/" + ((it >>> 23) & 0x0f) + "/" + ((it >>> 27) & 0x1f) + "\n");
						   }
						   else
						   {
							   tUserInfo.append("DDE决策" + "\n");
							   tUserInfoTwo.append("无权限\n");
						   }
						   
						   if((int)((Globe.limits >>> 10) & 1) == 1)
						   {
							   int it = getLimitTime(10);
							   tUserInfo.append("黄金内参" + "\n");
							   tUserInfoTwo.append((((it >>> 16) & 0x7F) + 2000) + "/" + ((it >>> 23) & 0x0f) + "/" + ((it >>> 27) & 0x1f) + "\n");
						   }
						   else
						   {
							   tUserInfo.append("黄金内参" + "\n");
							   tUserInfoTwo.append("无权限\n");
						   }
						   
						   if((int)((Globe.limits >>> 11) & 1) == 1)
						   {
							   int it = getLimitTime(11);
							   tUserInfo.append("股票池" + "\n");
							   tUserInfoTwo.append((((it >>> 16) & 0x7F) + 2000) + "/" + ((it >>> 23) & 0x0f) + "/" + ((it >>> 27) & 0x1f) + "\n");
						   }
						   else
						   {
							   tUserInfo.append("股票池" + "\n");
							   tUserInfoTwo.append("无权限\n");
						   }
						   
						   if((int)((Globe.limits >>> 13) & 1) == 1)
						   {
							   int it = getLimitTime(13);
							   tUserInfo.append("分析家" + "\n");
							   tUserInfoTwo.append((((it >>> 16) & 0x7F) + 2000) + "/" + ((it >>> 23) & 0x0f) + "/" + ((it >>> 27) & 0x1f) + "\n");
						   }
						   else
						   {
							   tUserInfo.append("分析家" + "\n");
							   tUserInfoTwo.append("无权限\n");
						   }
						   
						   // Bits 0 to 6 are simple on/off grants with no expiry, so these lines
						   // show only an open or no-permission text.
						   if((int)((Globe.limits >>> 0) & 1) == 1)
						   {
							   tUserInfo.append("全球指数" + "\n");
							   tUserInfoTwo.append("权限开放" + "\n");
						   }
						   else
						   {
							   tUserInfo.append("全球指数" + "\n");
							   tUserInfoTwo.append("无权限" + "\n");
						   }
						   if((int)((Globe.limits >>> 1) & 1) == 1)
						   {
							   tUserInfo.append("外汇市场" + "\n");
							   tUserInfoTwo.append("权限开放" + "\n");
						   }
						   else
						   {
							   tUserInfo.append("外汇市场" + "\n");
							   tUserInfoTwo.append("无权限" + "\n");
						   }
						   if((int)((Globe.limits >>> 2) & 1) == 1)
						   {
							   tUserInfo.append("港股市场" + "\n");
							   tUserInfoTwo.append("权限开放" + "\n");
						   }
						   else
						   {
							   tUserInfo.append("港股市场" + "\n");
							   tUserInfoTwo.append("无权限" + "\n");
						   }
						   if((int)((Globe.limits >>> 3) & 1) == 1)
						   {
							   tUserInfo.append("股市直播" + "\n");
							   tUserInfoTwo.append("权限开放" + "\n");
						   }
						   else
						   {
							   tUserInfo.append("股市直播" + "\n");
							   tUserInfoTwo.append("无权限" + "\n");
						   }
						   if((int)((Globe.limits >>> 4) & 1) == 1)
						   {
							   tUserInfo.append("阶段统计" + "\n");
							   tUserInfoTwo.append("权限开放" + "\n");
						   }
						   else
						   {
							   tUserInfo.append("阶段统计" + "\n");
							   tUserInfoTwo.append("无权限" + "\n");
						   }
						   if((int)((Globe.limits >>> 6) & 1) == 1)
						   {
							   tUserInfo.append("大智慧研究" + "\n");
							   tUserInfoTwo.append("权限开放" + "\n");
						   }
						   else
						   {
							   tUserInfo.append("大智慧研究" + "\n");
							   tUserInfoTwo.append("无权限" + "\n");
						   }
						   if((int)((Globe.limits >>> 5) & 1) == 1)
						   {
							   tUserInfo.append("专家荐股" + "\n");
							   tUserInfoTwo.append("权限开放" + "\n");
						   }
						   else
						   {
							   tUserInfo.append("专家荐股" + "\n");
							   tUserInfoTwo.append("无权限" + "\n");
						   }
					   }
					   // The texts are cached in Globe so the next dialog open shows them
					   // immediately, and are pushed into the dialog only if it is currently
					   // showing.
					   Globe.userInfo = tUserInfo.toString();
					   Globe.userInfoTwo = tUserInfoTwo.toString();
					   if(mDialogContentView != null && mDialogContentView.isShowing())
					   {
						   mDialogContentView.setContent(Globe.userInfo);
						   mDialogContentView.setContentTwo(Globe.userInfoTwo,5);
					   }
				}
				}
			 catch (Exception ex) { 
				ex.printStackTrace();
	    	} 
	    }
    
    /**
     * limitsTime holds one entry per set bit of Globe.limits, in bit order, so the index is the
     * number of set bits below id. For example, with bits 0, 2 and 7 set, id 7 counts 2 and
     * returns limitsTime[2]; if the array has 2 or fewer entries, it returns 0.
     */
    public static int getLimitTime(int id)
    {
    	int count = 0;
    	for(int i = 0; i < id; i++)
    	{
    		if(((Globe.limits >>> i) & 1) == 1)
    		{
    			count ++;
    		}
    	}
    	if(count >= Globe.limitsTime.length)
    	{
    		return 0;
    	}
		return Globe.limitsTime[count];
    }
    
    // 处理键盘
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        switch (keyCode)
        {
        // Back opens dialog 0 and consumes the key, so it never reaches the default handling; all
        // other keys fall through to super.
        case KeyEvent.KEYCODE_BACK:
			showDialog(0); // 弹出退出键
            break;
        default:
        	ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Touches reach the table only while it is expanded. The event is always reported as
    	// consumed.
    	if (mTableControl!=null&&shouye_zixuan_table_in_layout.getVisibility()==View.VISIBLE) {
    		mTableControl.onTouch(event);
		}
        return true;
    }
    
    /**
     * The 2910 request has no body beyond its type; its reply is handled in handleResponse.
     */
    private void sendUserInfo()
    {
        StructRequest output = new StructRequest(2910);
        Request request = new Request(output, this.screenId);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
        output.close();
    }
    
    /**
     * postInvalidate can be called off the UI thread and only schedules a redraw of the progress
     * bar and table.
     */
    @Override
    public void update()
    {
        if (progressCtrl != null) {
			progressCtrl.postInvalidate();
		}
        if (mTableControl != null) {
			mTableControl.postInvalidate();
		}
    }

    @Override
    public void destroy()
    {

    }
    
    /**
     * A network failure clears the in-flight flag so onTableListSort, which returns while
     * isReadData is true, works again.
     */
    public void netException(Exception e)
    {
    	isReadData = false;
    }

    /**
     * A rotation recomputes the progress bar width, the WebView height and the table rect, and
     * repositions popups. No new quote request is sent (isSend is false).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (progressCtrl != null) {
			progressCtrl.setMyRect(new Rectangle(0, 0,
					Globe.fullScreenWidth,
					Util.getDimenInt(this, R.dimen.progress_ctrl_height)));
		}
		updateMainWebViewLayout();
		updateForMyStockChange(true, false);
        if (symbolSearchPopupWindow != null) {        
        	symbolSearchPopupWindow.updateSearchWindowPosition();
		}
        if (mDialogWebView != null) {
        	mDialogWebView.updateLayout();
		}
    }

    /**
     * Column headers and clickability are shared with StockMineListControl, so both lists use the
     * same column order that handleResponse fills.
     */
    private final String[] mHeaders = StockMineListControl.headers;
	private final boolean[] mCanClick = StockMineListControl.canClick;
	public void setTableColum() {

	}
	
	/**
	 * Runs when the screen is shown again. It highlights menu item 0, restores the table's scroll
	 * state and syncs the login and logout buttons with Globe.isLogin.
	 */
	@Override
	public void showNotify() { //当前界面设置栏亮，其他不亮。
		 this.frameView.setMenuSelectId(0);
		 setTableColum();
		 mTableControl.revertXPosition();
         mTableControl.updateInfoByData();
		 mTableControl.addLoadItem();
		 // The table rect is rebuilt unless it is already at the six-row cap and there are still
		 // at least six stocks. A fresh request is sent in both cases, though only while the table
		 // is expanded.
		 if (tableHeight == (TableListControl.CELL_HEIGHT * 6 +  TableListControl.HEAD_HEIGHT) 
				 && Globe.vecFreeStock.size() >= 6) {
			updateForMyStockChange(false, true);
		} else {
			updateForMyStockChange(true, true);
		}
		 if (Globe.isLogin) 
				((HomeTitle)getFrameView().getTopTitle()).switchLeftButtons(1);
		 else
			 ((HomeTitle)getFrameView().getTopTitle()).switchLeftButtons(0);

	}
	/**
	 * Full-list request: clicked column resets to 0, the current sort direction is passed to the
	 * table, and every code in Globe.vecFreeStock is written after the list id and type 505.
	 */
	private void sendFreeStockList()
	{
		isReadData = true;
		mTableControl.setClickHeadColumn(0 );
		mTableControl.setTurn(mTurn);
		
		new_beginID = 0;
		StructRequest output = new StructRequest(2955);
		output.writeShort(HangqingFieldSequence.LIST_REQUEST_ID[33]); // 请求ID
		output.writeShort(requestType);   // 请求类型
		output.writeVector(Globe.vecFreeStock);
		Request request = new Request(output, this.screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		setAutoRequest(request);
		output.close();
	}
	/**
	 * Paged request: writes len codes from start, taken from mMyStockVec while temp-sorted so
	 * sorted order is kept. showWait is passed to sendMarketRequest.
	 */
	private void sendFreeStockList(boolean showWait, int start, int len)
	{
		isReadData = true;
		mTableControl.setTurn(mTurn);
		
		new_beginID = start;
		StructRequest output = new StructRequest(2955);
		output.writeShort(HangqingFieldSequence.LIST_REQUEST_ID[33]);
		output.writeShort(requestType);
		if (mTableControl.isTempSort()) {
			output.writeVector(mMyStockVec, start, len);
		} else {
			output.writeVector(Globe.vecFreeStock, start, len);
		}

		Request request = new Request(output, this.screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, showWait);
		// Only a request starting at row 0 is registered with setAutoRequest; follow-up pages are
		// one-off.
		if (new_beginID == 0) {
			setAutoRequest(request);
		}
		output.close();
	}
	
	private int tableHeight = 0;
	@Override
	public void RectangleInit() 
	{
		calculateTableHeight();
	}

	/**
	 * The table shows at most six rows. With 3 stocks the height is 3 * CELL_HEIGHT + HEAD_HEIGHT;
	 * with 6 or more it is fixed at 6 * CELL_HEIGHT + HEAD_HEIGHT.
	 */
	private void calculateTableHeight() {
		if (Globe.vecFreeStock.size() >= 6) {
			tableHeight = TableListControl.CELL_HEIGHT * 6
					+ TableListControl.HEAD_HEIGHT;
		} else {
			tableHeight = Globe.vecFreeStock.size()
					* TableListControl.CELL_HEIGHT + TableListControl.HEAD_HEIGHT;
		}
	}
	
	/**
	 * A full refresh is needed if the list length changed, if any row's code differs from
	 * Globe.vecFreeStock, or if a name is missing or still the "-" placeholder set for skipped
	 * stocks.
	 */
	@Override
	public void updateTableListChange() { //表格中的股票代码或是表格的长度已经变化
		if (codes == null) {
			return;
		}
		boolean isChanged = false;
		if (Globe.vecFreeStock.size() == codes.length) {
			for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
				if (codes[i] == null 
						|| !codes[i].equals(Globe.vecFreeStock.get(i))
						|| names[i] == null
						|| names[i] == "-") 
				{
					isChanged = true;
					break;
				}
			}
		} else {
			isChanged = true;
		}
		if (isChanged) 
		{
			updateForMyStockChange(true, true);
		}
		else if (Globe.vecFreeStock.size() == 0)
		{
			mTableControl.revertYPosition();
			mTableControl.removeData();
		}
	}

	/**
	 * changeRect resizes the table and WebView for the current list size. isSend clears the table
	 * and requests the whole list again, but only while the table is expanded.
	 */
	private void updateForMyStockChange(boolean changeRect, boolean isSend)
	{
		if (changeRect) {
			calculateTableHeight();
			mTableControl.setRectWithBounds(new Rectangle(0, 0, Globe.fullScreenWidth, tableHeight),LinearLayout.class);
			mTableControl.revertXPosition();
			mTableControl.revertYPosition();
			mTableControl.updateInfoByData();
			mTableControl.addLoadItem();
			mTableControl.postInvalidate();
			updateMainWebViewLayout();
		}
		if (Globe.isShowShouyeTable == 1 && isSend) {
			new_beginID = 0;
			mTableControl.revertYPosition();
			mTableControl.removeData();
			sendFreeStockList();
		}
	}
   //inner class
	class btnClickListenerLogin implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
				showLogin();
		}
	}
	/**
	 * The login popup is created once with view type 502. It is re-initialised on every open and
	 * shown over the main container.
	 */
	public void showLogin()
	{
        if (mRegisterScreen == null)
        	mRegisterScreen = new RegisterScreen(this, 502);
        mRegisterScreen.initView();
        mRegisterScreen.showAtLocation(
        		getFrameView().getMainContainerView(),
        		502);
	}
	
	/**
	 * Created once with view type 2003 and reused; its replies reach it through handleResponse.
	 */
	public void showToldFriend() {
		if (mToldFriendScreen == null) {
			mToldFriendScreen = new ToldFriendScreen(this,
					2003);
		}
		mToldFriendScreen.showAtLocation(getFrameView()
				.getMainContainerView());
	}
	
	class btnClickListenerRegister implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// A non-empty Globe.qdh is appended as a /from/ segment. A new DialogWebView is
			// created on every click and kept in mDialogWebView for rotation updates.
			String url = "http://portal.example/market/register";
			if (Globe.qdh != null && Globe.qdh.length() > 0) {
				url += ("/from/" + Globe.qdh);
			}
			MyLog.LogI(url + "zhuceUrl");
			mDialogWebView = new DialogWebView(HomePageScreen.this, 0, 0, url);
			mDialogWebView.showAtLocation(getFrameView().getMainContainerView());
		}
	}
	@Override
	public void onTableListItemClick(TableListControl tableList, int selectIndex, int type) 
	{
		Util.onClickTableListItemNormalChange(mTableControl, selectIndex, type, this,null);
	}
	
	@Override
	public void onTableListTurnPage(int type) 
	{
		
	}
	
	private int mTableSortColumnId = -1;
	/**
	 * 点击表头排序
	 */
	@Override
	public void onTableListSort(int columnId) 
	{
		MyLog.LogI("seqtable id = " + columnId);
		if (table_data == null || isReadData) {
			return;
		}

		if (columnId != mTableSortColumnId) {
			mTurn = 0;
		} else {
			mTurn = (mTurn == 0 ? 1 : 0);
		}
		mTableSortColumnId = columnId;
		// Bubble sort over rows. It swaps only the clicked column's sort key and the row's code,
		// so codes ends up in sorted order for the follow-up request.
		for (int i = 0; i < table_data.length - 1; i++) {
			for (int j = 0; j < table_data.length - i - 1; j++) {
				if ((mTurn == 0 && table_data[j][columnId] < table_data[j + 1][columnId])
						|| (mTurn == 1 && table_data[j][columnId] > table_data[j + 1][columnId])) 
				{
					long tmp = table_data[j][columnId];
					table_data[j][columnId] = table_data[j + 1][columnId];
					table_data[j + 1][columnId] = tmp;
					String c =codes[j];
					codes[j] = codes[j + 1];
					codes[j + 1] = c;
					
				}
			}
		}
		// The sorted code order becomes mMyStockVec, which the paged request and handleResponse
		// read while the table reports isTempSort.
		mMyStockVec.removeAllElements();
		for (int i = 0; i < codes.length; i++) {
			mMyStockVec.add(codes[i]);
		}
		
		new_beginID = 0;
		mTableControl.revertYPosition();
		mTableControl.removeData();
		mTableControl.setTurn(mTurn);
		// Requests up to 100 codes from row 0 in the new order. The reply rebuilds every display
		// array in that order.
		sendFreeStockList(true, 0, 100);
	}
	class myStockButtonClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Toggles the shared flag between 1 and 0, then updates the icon, visibility (sliding
			// in when shown), WebView height and, if now shown, the quote request.
			Globe.isShowShouyeTable = Globe.isShowShouyeTable==1 ? 0 :1;
	    	
	    	update_zixuan_table_img_arrow();
	    	update_zixuan_table_visible(true);
			updateMainWebViewLayout();
			
			if (Globe.isShowShouyeTable == 1)
				sendFreeStockList();
		}

	}
	class refreshClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			HomePageScreen.this.main_webView.reload();
			// The web page always reloads. The full list is re-requested only when the watch list
			// size no longer matches codes; otherwise sendFlashOnce is used.
			if (HomePageScreen.this.codes ==null) {
				sendFlashOnce();
			} else if (Globe.vecFreeStock.size() != codes.length) {
				sendFreeStockList();
			} else {
				sendFlashOnce();
			}
		}
	}
}
