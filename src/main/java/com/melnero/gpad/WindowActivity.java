/*
 * Abstract base activity for the app's screens. In onCreate it registers itself with the shared
 * BaseThread as the current window, starts the refresh handler if none exists yet, computes the
 * global Globe scale factors, runs the subclass hook init, then builds the search popup, setting
 * view and warn dialog, sets the title and joins WindowActivityManager's container. Subclasses
 * supply init, destroy and update, and they may override showNotify, the refresh-interval choice
 * and the click hooks. Navigation goes through changeTo, which sets the paused-or-changing flag
 * and then either finishes this screen or records it as the last window. Every touch and key event
 * rechecks the trade timeout before normal dispatch.
 */
package com.melnero.gpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.ctrl.FlashIndexTextContent;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.SettingView;
import com.melnero.gpad.ui.component.SymbolSearchPopupWindow;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.NoticeScreen;
import com.norvabex.gpad.R;

public abstract class WindowActivity extends Activity {
	/** 屏幕入栈的id */
	protected int screenId;
	/** 此屏幕所持有的绘图界面 */
	protected FrameNormalPad frameView;
	/** 标题栏设置界面 */
	private SettingView settingView;
	/** “用拼音或名称查询股票”输入界面 */
	protected SymbolSearchPopupWindow symbolSearchPopupWindow;
	/** 所有信息提示框内的Text */
	public TextView infoTextView;
	/**
	 * Title set through setMiddleTitle; when it is non-null at the end of onCreate, it replaces
	 * the id-based title from setTitle.
	 */
	private String mMiddleTitleText;
	/** 屏幕方向 */
	private int mScreenOrientation;
	/**
	 * Set in onPause and whenever a screen switch starts, cleared in onResume; other code reads it
	 * through isPausedOrChanging.
	 */
	private boolean mIsPausedOrChanging = false;
	/** 显示提示语句 */
	public Dialog infoDialog;
	/** 底部提示下标 */
	private int buttonId = 0;
	/**
	 * Tick counter for the bottom ticker; updateFlashIndexItem divides it by 40 to pick the entry
	 * shown.
	 */
	private int buttonIndex = 0;

	/**
	 * Refresh interval chosen per screen by setAllScreenFlashTime; sendFlashOnce multiplies it by
	 * Globe.maxFrames to get the counter threshold.
	 */
	public int iFlashTime = 15;
	protected Request autoRequest = null;

	/**
	 * Refresh counter; resetFlashIndex sets it to 0 whenever the interval changes, and
	 * sendFlashOnce sets it just below the threshold.
	 */
	protected int iFlashIndex = 0;
	private View mInfoTextEntryView;
	public Dialog mDialog;
	/** warn dialog */
	private WarnDialog mWarnDialog = null;
	/**
	 * 是否创建界面
	 */
	private boolean isCreated;
	/** 是否正在请求表格数据，置位时跳过自动刷新 */
	public boolean isReadData;

	public boolean isPausedOrChanging() {
		return mIsPausedOrChanging;
	}

	public FrameNormalPad getFrameView() {
		return frameView;
	}

	public SettingView getSettingView() {
		return settingView;
	}

	public int getScreenId() {
		return screenId;
	}

	public int getScreen_orientation() {
		return mScreenOrientation;
	}

	public void setScreen_orientation(int mScreen_orientation) {
		this.mScreenOrientation = mScreen_orientation;
	}

	/** 获取自动刷新的请求 */
	public Request getAutoRequest() {
		return autoRequest;
	}

	/** 添加自动刷新的请求 */
	public void setAutoRequest(final Request request) {
		// Keeps the request locally for getAutoRequest and also hands the same request to the
		// shared network object.
		this.autoRequest = request;
		BaseThread.getInstance().getNetWork().setAutoRequest(request);
	}

	/**
	 * 删除自动刷新的请求
	 * 
	 * @param request
	 */
	public void delAutoRequest(final Request request) {
		// Only unregisters the request from the network object; the local autoRequest field keeps
		// its value.
		BaseThread.getInstance().getNetWork().delAutoRequest(request);
	}

	public View getInfoTextEntryView() {
		return mInfoTextEntryView;
	}

	/**
	 * 首次会被执行
	 */
	public void onCreate(Bundle savedInstanceState) {
		MyLog.LogI(this.toString(), "onCreate life cycle");
		// Registered before super.onCreate, so the shared thread targets this window from the
		// start; the refresh handler is started once and reused by later screens.
		BaseThread.getInstance().setCurrentWindow(this);
		if (BaseThread.getInstance().getRefreshHandler() == null) {
			BaseThread.getInstance().startHandler(); // 启动刷新队列
		}
		super.onCreate(savedInstanceState);
		// InitScreen and NoticeScreen skip scale computation and the bitmap and rectangle hooks,
		// but init still runs for them.
		if (!(this instanceof InitScreen) && !(this instanceof NoticeScreen)) {
			windowInit();
			BitmapInit();
			RectangleInit();
		}
		// init runs before the title is applied, so frameView must be set by then for setTitle or
		// setMiddleTitle to show anything; both ignore a null frameView.
		init();
		// 初始化自选股票搜索框
		symbolSearchPopupWindow = new SymbolSearchPopupWindow(this);
		// 初始化标题栏的设置界面
		settingView = new SettingView(this);
		mWarnDialog = new WarnDialog(this);
		if (mMiddleTitleText == null) {
			// 设置标题（屏幕入栈对应的id）
			setTitle();
		} else {
			// 如果标题已被内部覆盖，用内部的标题覆盖默认id的名字。
			setMiddleTitle(mMiddleTitleText);
		}
		// Tells the first onResume after creation to skip re-registering and showNotify, since
		// onCreate already set the current window.
		isCreated = true;
		// 放入队列
		WindowActivityManager.addWindowActivity(this);
	}

	/**
	 * 彻底退出
	 */
	public void onDestroy() {
		MyLog.LogI(this.toString(), "onDestroy life cycle");
		// Subclass cleanup runs first, then the loading dialog is closed and the screen leaves the
		// manager's container before the platform teardown.
		destroy();
		dismissNetLoadingDialog();
		WindowActivityManager.removeWindowActivity(this);
		super.onDestroy();
	}

	public void cleanAndQuitApp() {
		// Shuts down the shared thread's network and handler before discarding its instance, then
		// saves app parameters and finishes every registered screen.
		if (BaseThread.getInstance() != null) {
			BaseThread.getInstance().getNetWork().cleanUp();
			BaseThread.getInstance().removeHandler();
			BaseThread.clearInstance();
		}
		// 保存App参数
		Functions.saveAppParams();
		WindowActivityManager.clearAndFinishActivities();
	}

	public void onStart() {
		super.onStart();
		MyLog.LogI(this.toString(), "onStart life cycle");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 关闭旋转进度条
		this.dismissNetLoadingDialog();
		mIsPausedOrChanging = true;
		MyLog.LogI(this.toString(), "onPause life cycle");
	}

	public void onStop() {
		super.onStop();
		// 关闭自选搜索框
		if (symbolSearchPopupWindow != null) {
			symbolSearchPopupWindow.dismiss();
		}
		// 收缩个股页面的可变菜单
		if (frameView != null)
			frameView.shutDownSubPadMenu();
		MyLog.LogI(this.toString(), "onStop life cycle");
	}

	/**
	 * 启动activity时会被调用
	 */
	public void onResume() {
		super.onResume();
		MyLog.LogI(this.toString(), "onResume life cycle");
		// resume 设置handler
		if (!isCreated) {
			BaseThread.getInstance().setCurrentWindow(this);
			showNotify();
		}
		isCreated = false;
		mIsPausedOrChanging = false;
	}

	/**
	 * app安全退出
	 */
	protected Dialog onCreateDialog(int id) {
		// The id is ignored: any dialog id yields this quit confirmation.
		AlertDialog tAlertDialog = Util.createAlertDialog(this, this.getString(R.string.tishi),
				this.getString(R.string.ifwantquit), this.getString(R.string.confirm),
				this.getString(R.string.cancel), new DialogInterface.OnClickListener() {

					// Confirm stops the trade service, clears trade state, closes the trade socket
					// and the database, then tears the app down through cleanAndQuitApp.
					public void onClick(DialogInterface dialog, int whichButton) {
						((PadApplication) getApplication()).stopTradeService();
						TradeHelper.clear();
						BaseThread.getInstance().getNetWork().cleanuUpTradeSocket();
						DataBaseAdapter.getInstance(WindowActivity.this).close();
						cleanAndQuitApp();
					}

				}, new DialogInterface.OnClickListener() {

					// Cancel does no extra work; the alert closes by itself.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		return tAlertDialog;
	}

	/**
	 * 响应系统消息
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 获取窗口宽度
		windowInit();
		if (frameView != null) {
			frameView.updateLayout();
		}

		if (settingView != null) {
			settingView.updateLayout();
		}
	}

	/**
	 * 加载资源文件
	 */
	public abstract void init();

	/**
	 * 卸载资源
	 */
	public abstract void destroy();

	/**
	 * 加载外存中的图片，绘制起始界面。
	 */
	public void BitmapInit() {

	}

	/**
	 * 加载或更新本屏所需的矩形
	 */
	public void RectangleInit() {

	}

	/**
	 * 更新主动请求的回调函数
	 */
	public abstract void update();

	/**
	 * 更新页面ui
	 * */
	public void updateMain() {

		// By default this only forwards to update; subclasses can override it to add work around
		// the update.
		update();

	}

	/**
	 * 被动请求的回调函数
	 */
	public void showNotify() {

	}

	/**
	 * 获取当前屏幕方向及计算所需的缩放参数
	 */
	public void windowInit() {
		// InitScreen keeps whatever scale values were set before.
		if (!(this instanceof InitScreen)) {
			mScreenOrientation = Util.getScreenOrient(this);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 设置比例
			Globe.scale_w = 1f;
			Globe.scale_h = 1f;
			// 获取实际屏幕宽高
			Globe.fullScreenWidth = dm.widthPixels;
			// The usable height excludes Globe.windows_top and Globe.windows_bottom.
			Globe.fullScreenHeight = dm.heightPixels - (Globe.windows_top + Globe.windows_bottom);
			if (getScreen_orientation() == Configuration.ORIENTATION_PORTRAIT) {
				// 竖屏以800x1232为参考尺寸
				Globe.arg0 = ((Globe.fullScreenWidth * 100) / 800);
				Globe.arg1 = ((Globe.fullScreenHeight * 100) / 1232);
				// In portrait, arg2 and scale_h2 equal the plain height ratios.
				Globe.arg2 = Globe.arg1;
				Globe.scale_w = (float) Globe.fullScreenWidth / 800;
				Globe.scale_h = (float) Globe.fullScreenHeight / 1232;
				Globe.scale_h2 = Globe.scale_h;
			} else {
				// 横屏以1280x752为参考尺寸
				Globe.arg0 = ((Globe.fullScreenWidth * 100) / 1280);
				Globe.arg1 = ((Globe.fullScreenHeight * 100) / 752);
				// In landscape, arg2 and scale_h2 measure the height against 1280 instead of 752.
				// For example, a height of 704 gives arg2 = 70400 / 1280 = 55 and scale_h2 = 0.55.
				Globe.arg2 = ((Globe.fullScreenHeight * 100) / 1280);
				Globe.scale_w = (float) Globe.fullScreenWidth / (float) 1280;
				Globe.scale_h = (float) Globe.fullScreenHeight / 752;
				// arg2对应的比例系数以1280为参考
				Globe.scale_h2 = (float) Globe.fullScreenHeight / 1280;
			}

		}
	}

	/**
	 * 显示所有信息提示
	 */
	public void showInfoDialog() {
		// The flag is set before the dialog is built and cleared again in the dismiss listener.
		Globe.isStockInfoShown = true;
		mInfoTextEntryView = LayoutInflater.from(this).inflate(R.layout.info_layout, null);
		infoTextView = (TextView) mInfoTextEntryView.findViewById(R.id.info_tx);
		infoTextView.setText(Globe.str_StockInfo);
		Button btn1 = (Button) mInfoTextEntryView.findViewById(R.id.info_btn1);
		btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The detail request is sent only when an info index is pending; index 0 means
				// there is nothing more to view.
				if (Globe.StockInfo_Index != 0) {
					// 发送查看详情请求
					BaseThread.getInstance().getNetWork().sendInfo();
				}
			}
		});
		// 根据信息查看详情情况设置按钮是否可见
		if (Globe.str_StockInfo.equals("欢迎使用大智慧Gpad版!") || Globe.StockInfo_Index == 0) {
			// The detail button is hidden for the fixed welcome text or when the index is 0.
			btn1.setVisibility(View.INVISIBLE);
		} else
			btn1.setVisibility(View.VISIBLE);
		// 关闭
		Button btn2 = (Button) mInfoTextEntryView.findViewById(R.id.info_btn2);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});
		infoDialog = Util.createAlertDialog(this, "实时解盘", mInfoTextEntryView);
		infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissing resets the index to 0 and restores StockInfo_OldIStr. A reopened
				// dialog therefore shows the old text with the detail button hidden.
				Globe.StockInfo_Index = 0;// 重置已查看信息索引
				Globe.str_StockInfo = Globe.StockInfo_OldIStr;
				Globe.isStockInfoShown = false;
			}
		});
		infoDialog.show(); // 显示Dialog
	}

	/**
	 * 更新底部跑马灯的内容
	 */
	public void updateFlashIndexItem() {
		try {
			if (FlashIndexTextContent.m_FlashIndexTextContent != null) {

				// 计算显示跑马灯的下标,“沪”1倍速度，其余3倍速度
				if (FlashIndexTextContent.m_FlashIndexTextContent.getName().equals("沪")) {
					// Each call adds 1 for the entry named "沪" and 3 otherwise, and the shown
					// entry advances every 40 units. For example, a buttonIndex of 120 with 2
					// entries gives (120 / 40) % 2 = 1.
					buttonIndex++;
				} else {
					buttonIndex += 3;
				}

				// The length check keeps the modulo below from dividing by zero.
				if (FlashIndexTextContent.m_FlashIndexTextContent.getLength() > 0) {
					// 显示跑马灯
					buttonId = (buttonIndex / 40) % FlashIndexTextContent.m_FlashIndexTextContent
							.getLength();
					FlashIndexTextContent.m_FlashIndexTextContent.setId(buttonId);

					if (frameView != null && frameView.isHaveFlashView()) {
						frameView.updateFlashIndexTextContent(FlashIndexTextContent.m_FlashIndexTextContent
								.getShowContent(0), FlashIndexTextContent.m_FlashIndexTextContent
								.getShowContent(1), FlashIndexTextContent.m_FlashIndexTextContent
								.getShowContent(2), FlashIndexTextContent.m_FlashIndexTextContent
								.getShowContent(3), FlashIndexTextContent.m_FlashIndexTextContent
								.getShowContent(4));
					}
				}
			}
		} catch (Exception ex) {
			// Any exception while updating the ticker is printed and swallowed, so callers never
			// see it.
			ex.printStackTrace();
		}
	}

	private void setTitle() {
		String name = null;
		// Ids not listed leave name null, and the title stays untouched.
		switch (screenId) {
		case 1000:
			name = this.getString(R.string.shouye_title_name);
			break;
		case 1100:
			name = "我的自选";
			break;
		case 1101:
			name = "批量处理自选";
			break;
		case 1110:
			name = "最新浏览";
			break;
		case 1200:
			name = "国内指数";
			break;
		case 2030:
			name = "盘口信息";
			break;
		case 2040:
			name = "大盘报价";
			break;
		case 2200:
			name = "实时解盘";
			break;
		case 2300:
			name = "信息地雷";
			break;
		case 2400:
			name = "基本面";
			break;
		case 2500:
			name = "大事提醒";
			break;
		case 2600:
			name = "开放基金";
			break;
		case 2601:
			name = "开放基金";
			break;
		case 2602:
			name = "货币基金";
			break;
		case 3050:
			// Screen 3050 takes its title from the third column of the Storage.MOBILE_ACCOUNT row
			// selected by Globe.entrustIndex.
			name = Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2];
			break;
		case 3111:
			name = "客户服务";
			break;
		case 4000:
			name = "涨跌排行";
			break;
		case 4500:
			name = "板块监测";
			break;
		case 5000:
			name = this.getString(R.string.worldmarket);
			break;
		case 5001:
			name = this.getString(R.string.wmzs);
			break;
		case 5002:
			name = this.getString(R.string.whsc);
			break;
		case 5004:
			name = "港股市场";
			break;
		case 5005:
			name = this.getString(R.string.rmbhl);
			break;

		default:
			break;
		}

		if (name != null) {
			if (frameView != null && frameView.isHaveTitleView()) {
				// 设置中间的标题
				frameView.setTitleMiddleText(name);
			}
		}
	}

	/**
	 * 设置中间的标题
	 * 
	 * @param name
	 */
	public void setMiddleTitle(String name) {
		mMiddleTitleText = name;
		if (name != null) {
			if (frameView != null && frameView.isHaveTitleView()) {
				// 设置中间的标题
				frameView.setTitleMiddleText(name);
			}
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		((PadApplication) this.getApplication()).reCheckTradeOverTime();
		return super.dispatchTouchEvent(ev);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		((PadApplication) this.getApplication()).reCheckTradeOverTime();
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 界面之间的切换
	 * 
	 * @param windowActivityAim
	 *            目标界面
	 * @param bd
	 *            数据
	 * @param clearOldWindow
	 *            是否回收上一个界面
	 */
	private void changeWindowActivity(Class<?> windowActivityAim, Bundle bd, boolean clearOldWindow) {

		MyLog.LogI("Changeto", windowActivityAim.toString());
		// The screen is marked as changing before the next activity starts.
		mIsPausedOrChanging = true;
		Intent intent = new Intent();
		if (bd == null) {
			intent.setClass(this, windowActivityAim);
			startActivity(intent);
		} else {
			intent.putExtras(bd);
			intent.setClass(this, windowActivityAim);
			startActivity(intent);
		}
		overridePendingTransition(R.anim.fade, R.anim.hold);

		// When the old window is kept, it is recorded as the last window; otherwise it is
		// finished.
		if (!clearOldWindow) {
			WindowActivityManager.setLastWindowActivity(this);
		} else {
			finish();
		}
	}

	public void changeTo(Class<?> subView, boolean recycleLast) {
		changeWindowActivity(subView, null, recycleLast);
	}

	public void changeTo(Class<?> subView, Bundle bd, boolean recycleLast) {
		changeWindowActivity(subView, bd, recycleLast);
	}

	/**
	 * Behaves like changeWindowActivity with clearOldWindow false, except that the last window is
	 * recorded before the transition animation is set and nothing is logged.
	 */
	private void changeWindow(Class<?> windowActivityClass, Bundle bd) {
		mIsPausedOrChanging = true;
		Intent intent = new Intent();
		if (bd == null) {
			intent.setClass(this, windowActivityClass);
			startActivity(intent);
		} else {
			intent.putExtras(bd);
			intent.setClass(this, windowActivityClass);
			startActivity(intent);
		}
		WindowActivityManager.setLastWindowActivity(this);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * 界面之间的切换，保留旧的界面
	 * 
	 * @param subView
	 */
	public void changeTo(Class<?> subView) {
		changeWindow(subView, null);
	}

	/**
	 * 界面之间的切换，保留旧的界面
	 * 
	 * @param subView
	 * @param bd
	 */
	public void changeTo(Class<?> subView, Bundle bd) {
		changeWindow(subView, bd);
	}

	/**
	 * 继承重写，设置各个界面要刷新数据的间隔
	 */
	public void setAllScreenFlashTime() {

		// Picks iFlashTime from the screenId range and resets the counter only when the interval
		// actually changes, so repeated calls keep the counter running. Branch order matters: ids
		// 6000 to 6999 match before the >= 5200 branch, and ids 5100 to 5199 fall through to the
		// TIME_BROWSER default.
		if (screenId == 1000) { // 首页浏览
			// 图片部分刷新时间
			if (iFlashTime != Globe.TIME_BROWSER) {
				iFlashTime = Globe.TIME_BROWSER;
				resetFlashIndex();
			}
		} else if (screenId >= 6000
				&& screenId <= 6999) {
			if (iFlashTime != Globe.TIME_BROWSER) {
				iFlashTime = Globe.TIME_BROWSER;
				resetFlashIndex();
			}
		} else if (screenId == 1100) { // 我的自选
			// 我的自选时间
			if (iFlashTime != Globe.TIME_STOCK_MINE) {
				iFlashTime = Globe.TIME_STOCK_MINE;
				resetFlashIndex();
			}
		} else if (screenId >= 2000 && screenId <= 2099) { // 个股分时图页面
			// 分时部分刷新时间
			if (iFlashTime != Globe.TIME_MINUTE) {
				iFlashTime = Globe.TIME_MINUTE;
				resetFlashIndex();
			}
		} else if (screenId >= 2100 && screenId <= 2199) { // 个股K线图页面
			// K线部分刷新时间
			if (iFlashTime != Globe.TIME_KLINE) {
				iFlashTime = Globe.TIME_KLINE;
				resetFlashIndex();
			}
		} else if (screenId == 1110 || screenId == 1200) { // 最近浏览股票、国内指数
			if (iFlashTime != Globe.TIME_RANK) {
				iFlashTime = Globe.TIME_RANK;
				resetFlashIndex();
			}
		} else if (screenId >= 4000 && screenId <= 5099) { // 涨跌幅排名
			// 刷新时间
			if (iFlashTime != Globe.TIME_RANK) {
				iFlashTime = Globe.TIME_RANK;
				resetFlashIndex();
			}
		} else if (screenId >= 5200) {
			if (iFlashTime != Globe.TIME_RANK) {
				iFlashTime = Globe.TIME_RANK;
				resetFlashIndex();
			}
		} else {
			// 刷新时间
			if (iFlashTime != Globe.TIME_BROWSER) {
				iFlashTime = Globe.TIME_BROWSER;

				resetFlashIndex();
			}
		}

	}

	/**
	 * 需要重置刷新索引的界面重写此方法
	 * 
	 */
	public void resetFlashIndex() {
		iFlashIndex = 0;
	}

	/**
	 * 关闭加载进度框
	 */
	public void dismissNetLoadingDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		MyLog.LogI("dismissNetLoadingDialog");
	}

	/**
	 * 将刷新索引置为临界值，以便尽快刷新一次
	 * 
	 */
	public void sendFlashOnce() {
		// Puts the counter one step below maxFrames * iFlashTime. For example, maxFrames 10 and
		// iFlashTime 15 give 149.
		iFlashIndex = Globe.maxFrames * iFlashTime - 1;
	}

	/**
	 * 自选十项的点击方法
	 */
	public boolean clickSpecItem() {
		return false;
	}

	/**
	 * 把当前股票增入到自选股中
	 */
	public boolean addToMineList() {
		return false;
	}

	/**
	 * 打开加载进度框
	 */
	public void showNetLoadingDialog() {
		// The dialog is created once and reused; being cancelable, the back key can close it.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.laoding_progress_dialog_style);
			mDialog.setContentView(R.layout.loading_progress_bar_layout);
			mDialog.setCancelable(true);
		}
		mDialog.show();
	}

	/**
	 * 是否正在显示加载进度框
	 */
	public boolean isShowingNetLoadingDialog() {
		boolean result = false;
		if (mDialog != null && mDialog.isShowing()) {
			result = true;
		}
		return result;
	}

	/**
	 * 显示警告提示框
	 * 
	 * @param aType
	 *            类型
	 * @param aBody
	 *            内容
	 * @param aTitle
	 *            标题
	 * 
	 */
	public void showWarnDialog(int aType, String aBody, String aTitle) {
		// mWarnDialog exists only after onCreate, and each call fills it again with the given
		// type, body and title before showing it.
		mWarnDialog.initDialogInfo(aType, aBody, aTitle);
		mWarnDialog.showWarnDialog();
	}

}
