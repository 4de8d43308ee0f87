/*
 * Hosts a WebView page inside the app frame and, on the browsing screens, the account controls
 * around it. init reads the target address and screen id from the launching intent, remaps the id,
 * builds the frame and wires title buttons for that id, then loads the page with progress
 * reporting. Tapping the account name shows the text cached in Globe at once and sends request
 * 2910; handleResponse turns the reply into two line-aligned strings, stores them in Globe and
 * refreshes the dialog if it is still open. screenId decides button wiring, menu selection and
 * what the back key does.
 */
package com.melnero.gpad.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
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
import com.melnero.gpad.ui.component.InfoWebTitle;
import com.melnero.gpad.ui.component.ProgressCtrl;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.wml.Tools;
import com.norvabex.gpad.R;

public class BrowserScreen extends WindowActivity implements ResponseHandler {
	/**
	 * 请求去显示的URL资源地址
	 */
	private String infourl = "";

	/**
	 * 进度指示条
	 */
	private ProgressCtrl progressCtrl;

	/**
	 * Created on first showLogin and kept; handleResponse hands it every network response while
	 * its view type is not -1.
	 */
	private RegisterScreen mRegisterScreen;

	private DialogWebView mDialogWebView;

	/**
	 * Account-info popup, created lazily by the account-name button and updated by handleResponse
	 * only while showing.
	 */
	private DialogContentView mDialogContentView;

	private WebView myWebView;

	/**
	 * Picks the highlighted menu item from screenId: 0 for ids 1000 and 6000, 6 for 6001, none for
	 * any other id.
	 */
	@Override
	public void showNotify() {
		// 根据screenId选中菜单项
		if (screenId == 1000
				|| screenId == 6000) {
			
			frameView.setMenuSelectId(0);
			
		} else if (screenId == 6001) {
			
			frameView.setMenuSelectId(6);
		}
	}

	public void showBind() {
        // Passes -1 and two nulls straight to the inherited warning dialog.
        showWarnDialog(-1, null, null);
    }

	@Override
	public void handleResponse(final Response resp) {
		try {
			// The registration view gets the response first, whatever its request id, before the
			// 2910 branch below looks at it.
			if (mRegisterScreen != null) {
				if (mRegisterScreen.getViewType() != -1) {
					// 完成
					mRegisterScreen.httpCompleted(resp);
				}
			}
			
			// Only a reply to request 2910, the one sendUserInfo sends, carries data here; other
			// responses leave Globe untouched.
			final byte[] data = resp.getData(2910);
			if (data != null) {
				StructResponse input = new StructResponse(data);
				// The two ints must be read in this order: points first, then level.
				int count = input.readInt();
				int level = input.readInt();
				MyLog.LogI("积分 = " + count);
				MyLog.LogI("等级 = " + level);
				// 处理数据，弹出框
				StringBuffer tUserInfo = new StringBuffer();
				StringBuffer tUserInfoTwo = new StringBuffer();

				tUserInfo.append("您的等级\n");
				tUserInfoTwo.append(level + "\n");
				tUserInfo.append("您的积分\n");
				tUserInfoTwo.append(count + "\n");
				if (Globe.phoneNumber.length() > 0) {
					tUserInfo.append("您的号码\n");
					tUserInfoTwo.append(Globe.phoneNumber + "\n");
				}else{
					tUserInfo.append("您的号码\n");
					tUserInfoTwo.append("未绑定\n");
				}
				if (Globe.userName.length() > 0) {
					tUserInfo.append("您的用户名\n");
					tUserInfoTwo.append(Globe.userName + "\n");
				}else{
					tUserInfo.append("您的用户名\n");
					// An empty username still appends a newline so the value column stays aligned
					// with its label.
					tUserInfoTwo.append("\n");
				}

				// With no limitsTime data only the four rows above are built and the permission
				// rows are skipped entirely.
				if (Globe.limitsTime == null
						|| Globe.limitsTime.length == 0) {// 如果为空

				} else {
					// Bits 7, 8, 9, 12, 10, 11 and 13 of Globe.limits carry an expiry date from
					// getLimitTime; rows appear in this order, not bit order. The date is unpacked
					// as bits 16–22 plus 2000 for the year, bits 23–26 for the month and bits
					// 27–31 for the day, joined with "/" and printed without zero padding, so a
					// month field of 3 prints as "3".
					if (((Globe.limits >>> 7) & 0x01) == 1) {
						int limitTime = HomePageScreen
								.getLimitTime(7);
						tUserInfo.append("LEVEL2(深市)\n");
						tUserInfoTwo.append(((limitTime >>> 16) & 0x7f) + 2000
								+ "/" + ((limitTime >>> 23) & 0x0f) + "/"
								+ ((limitTime >>> 27) & 0x1f) + "\n");
					} else {
						tUserInfo.append("LEVEL2(深市)\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 8) & 0x01) == 1) {
						int limitTime = HomePageScreen
								.getLimitTime(8);
						tUserInfo.append("LEVEL2(沪市)\n");
						tUserInfoTwo.append(((limitTime >>> 16) & 0x7f) + 2000
								+ "/" + ((limitTime >>> 23) & 0x0f) + "/"
								+ ((limitTime >>> 27) & 0x1f) + "\n");
					} else {
						tUserInfo.append("LEVEL2(沪市)\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 9) & 0x01) == 1) {
						int limitTime = HomePageScreen
								.getLimitTime(9);
						tUserInfo.append("BS指标信号\n");
						tUserInfoTwo.append(((limitTime >>> 16) & 0x7f) + 2000
								+ "/" + ((limitTime >>> 23) & 0x0f) + "/"
								+ ((limitTime >>> 27) & 0x1f) + "\n");
					} else {
						tUserInfo.append("BS指标信号:\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 12) & 0x01) == 1) {
						int limitTime = HomePageScreen
								.getLimitTime(12);
						tUserInfo.append("DDE决策\n");
						tUserInfoTwo.append(((limitTime >>> 16) & 0x7f) + 2000
								+ "/" + ((limitTime >>> 23) & 0x0f) + "/"
								+ ((limitTime >>> 27) & 0x1f) + "\n");
					} else {
						tUserInfo.append("DDE决策\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 10) & 0x01) == 1) {
						int limitTime = HomePageScreen
								.getLimitTime(10);
						tUserInfo.append("黄金内参\n");
						tUserInfoTwo.append(((limitTime >>> 16) & 0x7f) + 2000
								+ "/" + ((limitTime >>> 23) & 0x0f) + "/"
								+ ((limitTime >>> 27) & 0x1f) + "\n");
					} else {
						tUserInfo.append("黄金内参\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 11) & 0x01) == 1) {
						int limitTime = HomePageScreen
								.getLimitTime(11);
						tUserInfo.append("股票池\n");
						tUserInfoTwo.append(((limitTime >>> 16) & 0x7f) + 2000
								+ "/" + ((limitTime >>> 23) & 0x0f) + "/"
								+ ((limitTime >>> 27) & 0x1f) + "\n");
					} else {
						tUserInfo.append("股票池\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 13) & 0x01) == 1) {
						int limitTime = HomePageScreen
								.getLimitTime(13);
						tUserInfo.append("分析家\n");
						tUserInfoTwo.append(((limitTime >>> 16) & 0x7f) + 2000
								+ "/" + ((limitTime >>> 23) & 0x0f) + "/"
								+ ((limitTime >>> 27) & 0x1f) + "\n");
					} else {
						tUserInfo.append("分析家\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					// Bits 0, 1, 2, 3, 4, 6 and 5 only switch a feature on or off, so they show an
					// open or no-permission text with no date.
					if (((Globe.limits >>> 0) & 0x01) == 1) {
						tUserInfo.append("全球指数\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("全球指数\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 1) & 0x01) == 1) {
						tUserInfo.append("外汇市场\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("外汇市场\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 2) & 0x01) == 1) {
						tUserInfo.append("港股市场\n");
						tUserInfoTwo.append("权限开放" + "\n");
					}else {
						tUserInfo.append("港股市场\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 3) & 0x01) == 1) {
						tUserInfo.append("股市直播\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("股市直播\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 4) & 0x01) == 1) {
						tUserInfo.append("阶段统计\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("阶段统计\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 6) & 0x01) == 1) {
						tUserInfo.append("大智慧研究\n");
						tUserInfoTwo.append("权限开放" + "\n");
					}else {
						tUserInfo.append("大智慧研究\n");
						tUserInfoTwo.append("无权限" + "\n");
					}

					if (((Globe.limits >>> 5) & 0x01) == 1) {
						tUserInfo.append("专家荐股\n");
						tUserInfoTwo.append("权限开放" + "\n");
					}else {
						tUserInfo.append("专家荐股\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
				}
				
				// Globe is written only after every read succeeded, so a short or bad reply that
				// throws keeps the previous text.
				Globe.userInfo = tUserInfo.toString();
				Globe.userInfoTwo = tUserInfoTwo.toString();
				
				if (mDialogContentView != null) {
					if (mDialogContentView.isShowing()) {
						mDialogContentView.setContent(Globe.userInfo);
						// The 5 is passed through to setContentTwo along with the value column.
						mDialogContentView.setContentTwo(Globe.userInfoTwo,
								5);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception while decoding is printed and dropped; the caller sees no failure.
			ex.printStackTrace();
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	public void init() {
		// With no extras, infourl stays "" and screenId keeps its inherited value, yet the frame
		// and WebView are still built.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			infourl = extras.getString("nexturl");
			int tempScreenId = extras.getInt("screenId");
			// 简单的处理
			if (tempScreenId == 0) {
				this.screenId = 6001;
			} else {
				if(tempScreenId == 1000){
					this.screenId = 6000;
					
				}else{
					this.screenId = tempScreenId;
				}
			}
			
			if (this.screenId == 6001) {
				setMiddleTitle(getString(R.string.perfect_info));
			} else {
				setMiddleTitle(Globe.appname);
			}
			
			// F10类型的URL地址
			if(this.infourl.contains("http://f10.example/market/ipadf10/stkcd/")){
				this.screenId = 6003;
				setMiddleTitle(Globe.stockName + "-" + getString(R.string.f10_info));

			} else if (!UtilDeviceInfo.isAtLeastPad30()
					&& this.infourl.contains("http://mnews.stockvendor.example/wap/html/1/")) {
				// 低版本
				screenId = 6003;
				setMiddleTitle(Globe.stockName + "-" + getString(R.string.f10_info));
			}
		}

		/** 初始化数据 **/
		frameView = new FrameNormalPad(this, screenId);
		// Screens 6001 and 6000 get login, register, account, logout, refresh, back and forward
		// buttons; 6003 gets back, search and refresh; any other id wires no title buttons.
		if (screenId == 6001
				|| screenId == 6000) {
			frameView.setTitleLeftButtonInTurnClickListener(0,
					new btnClickListenerLogin());
			frameView.setTitleLeftButtonInTurnClickListener(1,
					new btnClickListenerRegister());

			((InfoWebTitle) frameView.getTopTitle()).getLoginNameBtn()
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The popup width is half the setting_view_width dimension; it is
							// built once and reused.
							if (mDialogContentView == null) {
								mDialogContentView = new DialogContentView(
										BrowserScreen.this, Util
												.getDimenInt(
														BrowserScreen.this,
														R.dimen.setting_view_width) >> 1, 0);
								mDialogContentView
										.setContentGravity(Gravity.LEFT);
							}

							mDialogContentView.setTitle("账户信息");
							mDialogContentView.setContent(Globe.userInfo);
							mDialogContentView.setContentTwo(
									Globe.userInfoTwo, 5);
							mDialogContentView.showAtLocation(getFrameView()
									.getMainContainerView());

							// Cached text is shown first; the fresh reply replaces it through
							// handleResponse if the popup is still open then.
							sendUserInfo();
						}
					});

			((InfoWebTitle) frameView.getTopTitle()).getZhuXiaoBtn()
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							// 注销
							Globe.isLogin = false;

							Globe.userName = "";
							Globe.userPassWord = "";

							Globe.userInfo = "";
							Globe.userInfoTwo = "";

							Globe.isLoginAuto = 1;

							// 保存到rms
							RmsAdapter rms = InitScreen.rms;
							// Each value goes through the shared adapter from InitScreen with a
							// close after every put, so the logged-out state survives a restart.
							rms.put("AUTO_LOGIN", Globe.isLoginAuto);
							rms.close();
							rms.put("USER_NAME", Globe.userName);
							rms.close();
							rms.put("USER_PASSWORD", Globe.userPassWord);
							rms.close();

							((InfoWebTitle) frameView.getTopTitle())
									.switchLeftButtons(0);
						}
					});

			// 刷新
			frameView.setTitleRightButtonInUnTurnClickListener(1,
					new btnClickListenerRefresh());
			// 返回
			frameView.setTitleRightButtonInUnTurnClickListener(2,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Unlike the hardware back key, this button only closes the screen on
							// 6000; on 6001 with no history it does nothing.
							if (myWebView.canGoBack()) {
								myWebView.goBack();
							} else if (screenId == 6000) {
								finish();
							}
						}
					});

			// 前进
			frameView.setTitleRightButtonInUnTurnClickListener(3,
					new btnClickListenerForward());
		} else if (screenId == 6003) {
			frameView.setTitleLeftButtonInTurnClickListener(0,
					new btnClickListenerBack());

			frameView.setTitleRightButtonInUnTurnClickListener(0,
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							symbolSearchPopupWindow.showSearchWindow();
						}
					});
			frameView.setTitleRightButtonInUnTurnClickListener(1,
					new btnClickListenerRefresh());
		}

		// Page and progress bar share this frame; the bar is added after the page so it draws on
		// top.
		mWebviewFrameLayout = frameView.getMainPartTwo();
		// 进度条显示
		progressCtrl = new ProgressCtrl(
				this,
				new Rectangle(
						0,
						0,
						Globe.fullScreenWidth,
						Util.getDimenInt(this, R.dimen.progress_ctrl_height)));

		mMainWebViewContainer = (RelativeLayout) UiDisplayUtil.getLayoutView(
				R.layout.webview_normal_layout, this);
		myWebView = (WebView) mMainWebViewContainer
				.findViewById(R.id.my_webView);

		// 根据页面上的设置DPI,设置webview需要的字体大小
		Util.setWebViewAutoZoomDensity(myWebView);

		myWebView.loadUrl(infourl);
		myWebView.setBackgroundColor(0xff000000);// 黑色背景
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Cache and history are wiped so every open of this screen starts fresh and back cannot
		// leave the first page.
		myWebView.clearCache(true);
		myWebView.clearHistory();
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setJavaScriptEnabled(true);

		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from navigating by itself; tel: links are
				// swallowed, and every other link goes to Functions.goNextUrl with the base of the
				// previous page's address.
				infourl = url;// 当前的URL

				if (!url.startsWith("tel:")) {
					String originalUrl = view.getOriginalUrl();// 上一次的URL
					originalUrl = Tools.GetURLBase(originalUrl);

					Functions.goNextUrl(BrowserScreen.this, myWebView, url,
							originalUrl);
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MyLog.LogI("start ");
				progressCtrl.start();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				MyLog.LogI("end ");
				progressCtrl.end();
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				MyLog.LogI("Brow web progress= " + newProgress);
				progressCtrl.setProgress(newProgress);
			}

		});

		// Must run before addView so the container enters the frame with its computed height.
		updateMainWebViewLayout();

		mWebviewFrameLayout.addView(mMainWebViewContainer);
		mWebviewFrameLayout.addView(progressCtrl);
	}

	private FrameLayout mWebviewFrameLayout;

	private RelativeLayout mMainWebViewContainer;

	/**
	 * 更新容器高度 设置WebView主界面的高度
	 */
	private void updateMainWebViewLayout() {
		// Both orientations get the same height: screen height minus menu background, title and
		// flash view, e.g. 800 − 60 − 50 − 40 = 650. New params are created only when none exist;
		// otherwise the existing ones are changed in place.
		if (mMainWebViewContainer != null) {
			android.view.ViewGroup.LayoutParams layoutParams = mMainWebViewContainer
					.getLayoutParams();
			if (layoutParams == null) {
				if (getScreen_orientation() == 0) {
					mMainWebViewContainer
							.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									Globe.fullScreenHeight
											- Globe.MainMenu_Bg_New.getHeight()
											- frameView.getTitleHeight()
											- frameView.getFlashViewHeight()));
				} else {
					mMainWebViewContainer
							.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									Globe.fullScreenHeight
											- Globe.MainMenu_Bg_New.getHeight()
											- frameView.getTitleHeight()
											- frameView.getFlashViewHeight()));
				}
			} else {
				if (getScreen_orientation() == 0) {
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = Globe.fullScreenHeight
							- Globe.MainMenu_Bg_New.getHeight()
							- frameView.getTitleHeight()
							- frameView.getFlashViewHeight();
				} else {
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = Globe.fullScreenHeight
							- Globe.MainMenu_Bg_New.getHeight()
							- frameView.getTitleHeight()
							- frameView.getFlashViewHeight();
				}
			}

		}
	}

	// 弹出提示框
	public void show_msg(String message) {
		new AlertDialog.Builder(BrowserScreen.this)
				.setTitle(getString(R.string.ti_shi_you_lian_jie))
				.setMessage(message).show();
	}

	public void refreshBrowser() {
		myWebView.reload();
	}

	/**
	 * Reloads the current address after Functions.getLoginUserUrl rewrites it, rather than
	 * reloading the page as it stands.
	 */
	public void refreshBrowserWithSUrl() {
		if (infourl != null) {
			String UrlS = Functions.getLoginUserUrl(infourl);
			myWebView.loadUrl(UrlS);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches the activity.
		return true;
	}

	public void LongPressControl(MotionEvent event) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is handled; other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handle = false;
		handle = super.onKeyUp(keyCode, event);
		return handle;
	}

	class btnClickListenerBack implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			back();
		}

	}

	private class btnClickListenerRefresh implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (myWebView != null) {
				myWebView.reload();
			}
		}

	}

	private class btnClickListenerForward implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (myWebView.canGoForward()) {
				myWebView.goForward();
			}

		}
	}

	private class btnClickListenerRegister implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A non-empty channel code is appended as "/from/<code>"; a new DialogWebView is built
			// on every click.
			String zhuceUrl = "http://sq.stockvendor.example/market/register";
			// 加上渠道号
			if (Globe.qdh != null && Globe.qdh.length() > 0) {
				zhuceUrl += "/from/" + Globe.qdh;
			}

			MyLog.LogI(zhuceUrl + "zhuceUrl");
			mDialogWebView = new DialogWebView(BrowserScreen.this, 0, 0,
					zhuceUrl);

			mDialogWebView.showAtLocation(getFrameView().getMainContainerView());
		}
	}

	private class btnClickListenerLogin implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showLogin();
		}
	}

	public void showLogin() {
		if (mRegisterScreen == null) {
			mRegisterScreen = new RegisterScreen(BrowserScreen.this,
					502);
		}

		// initView runs on each show, not only on creation, so a reused registration view starts
		// from its initial state.
		mRegisterScreen.initView();
		mRegisterScreen.showAtLocation(getFrameView()
				.getMainContainerView(), 502);
	}

	@Override
	public void update() {
		// postInvalidate queues the redraw, so this works off the UI thread as well.
		if (progressCtrl != null)
			progressCtrl.postInvalidate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The bar is resized to the full screen width from Globe before the WebView height is
		// recomputed.
		if (progressCtrl != null) {
			progressCtrl
					.setMyRect(new Rectangle(
							0,
							0,
							Globe.fullScreenWidth,
							Util.getDimenInt(this, R.dimen.progress_ctrl_height)));
		}

		updateMainWebViewLayout();
	}

	private void back() {
		// WebView history comes first; only when it is empty does 6001 show dialog 0 while every
		// other screen closes.
		if (myWebView.canGoBack()) {
			myWebView.goBack();// 返回到上一个URL
		} else if (screenId == 6001) {
			showDialog(0);
		} else {
			finish();
		}
	}

	/**
	 * 发送请求
	 */
	private void sendUserInfo() {
		// Request id 2910 matches the id handleResponse reads back; the current screenId is sent
		// with it.
		StructRequest output = new StructRequest(2910);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork()
				.sendMarketRequest(request, true);
		output.close();
	}
}
