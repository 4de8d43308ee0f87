/*
 * Shows fund-flow ranking tables for nine stock lists chosen by screenId, with columns ddx, ddy,
 * ddz and related values plus latest price and change. The list is either a server-sorted ranking
 * paged by row window, or the user's own or recently viewed codes fetched in 50-code batches. init
 * builds the frame, tab strip and TableListControl, resolves index from screenId, then
 * sendPartList issues request 2955 together with 2963. handleResponse decodes the replies into the
 * parallel data, colors, table_data, codes and importantData arrays and pushes them into the
 * table. setPartList registers the current request as the auto-refresh request, which paging and
 * the market-hours check remove through delAutoRequest. The same screen also fetches account info
 * (request 2910) and handles logout, login and registration popups.
 */
package com.melnero.gpad.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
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
import com.melnero.gpad.ui.component.HighLowTitle;
import com.melnero.gpad.ui.component.HorizontalScrollButtonView;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnHorizontalScrollItemClickListener;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class Level2RankingScreen extends WindowActivity implements
		OnTableListControlListener, OnHorizontalScrollItemClickListener,
		OnTableListChangeUpdate, ResponseHandler {

	/**
	 * Table widget that receives every decoded batch; paging, sorting, clicks and touches all
	 * report back to this screen through the listener interfaces.
	 */
	private TableListControl mTableControl;
	private FrameLayout tableFrameLayout;
	/**
	 * Eleven column titles; their order fixes the column index used in data, colors and
	 * table_data, and the cid passed to onTableListSort.
	 */
	String headers[] = new String[] { "代码", "名称", "当日ddx", "当日ddy", "当日ddz",
			"60日ddx", "60日ddy", "10日飘红", "连续飘红", "最新", "涨幅%" };
	/**
	 * Row count asked for in ranking requests: 35 after updateNumbers, 10 or 25 after
	 * updateFanyeNumber when paging.
	 */
	private int number;
	/**
	 * Total row count reported by the server, passed to setAllLength for rankings so the table
	 * knows how far it can page.
	 */
	private int totalNumber;
	/**
	 * Sort key sent to the server for rankings (10 by default, matching column 2 via
	 * onTableListSort), or cid - 1 for locally sorted lists.
	 */
	private int seqID = 10;
	/**
	 * Sort direction: 0 or 1, toggled when the same sort column is chosen twice in a row.
	 */
	private byte turn;

	/**
	 * Parallel to headers: the code and name columns cannot be clicked, and every numeric column
	 * can.
	 */
	boolean[] canClick = new boolean[] { false, false, true,
			true, true, true, true, true, true, true, true };
	/**
	 * Raw numeric cell values kept next to the formatted strings so onTableListSort can compare
	 * rows without parsing text.
	 */
	private long[][] table_data = null;
	private String[][] data = null;
	private int[][] colors = null;
	/**
	 * Row 0 holds codes and row 1 holds names, indexed by table row, handed to the table as extra
	 * data.
	 */
	private String[][] importantData = null;

	/**
	 * Tab titles; listName, screenIDArray, requestID and requestKind are parallel arrays addressed
	 * by the same index.
	 */
	private String[] listName = new String[] { "最新浏览", "我的自选", "沪深Ａ股",
			"上证Ａ股", "上证Ｂ股", "深证Ａ股", "深证Ｂ股", "中小板块", "创业板块" };

	private int[] screenIDArray = new int[] { 4701, 4702, 4703, 4704, 4705,
			4706, 4707, 4708, 4709 };
	/**
	 * Per-list id written into ranking requests; lists of kind 2 or 3 send 107 or 106 instead.
	 */
	private int requestID[] = new int[] { 0, 0, 0, 11, 12, 21, 22, 1, 25 };
	/** 数据类型：1 排行，2 自选股，3 最新浏览 */
	private int requestKind[] = new int[] { 3, 2, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Codes of the rows currently held, in table order; its length is compared with the global
	 * lists to detect changes.
	 */
	private String[] codes = null;
	/**
	 * Position of screenId in screenIDArray; every request builder and the response parser branch
	 * on requestKind[index].
	 */
	private int index = 0;
	/**
	 * Start row of the window being requested; reset to 0 after each local-list batch is applied
	 * and on every new sort.
	 */
	private int new_beginID = 0;
	/**
	 * Start row of the last applied ranking window; comparing it with new_beginID tells a refresh
	 * from a page turn.
	 */
	private int old_beginID = 0;
	private int requestType = 2176;
	private DialogContentView mDialogContentView;
	private DialogWebView mDialogWebView;
	private RegisterScreen mRegisterScreen;

	private HorizontalScrollButtonView mHorizontalScrollButtonView;

	@Override
	public void init() {
		Intent intent = getIntent();
		// init requires a screenId extra in the starting intent; getExtras() is dereferenced
		// without a check.
		screenId = intent.getExtras().getInt("screenId");
		frameView = new FrameNormalPad(this, screenId);
		// 按钮监听
		frameView.setTitleLeftButtonInTurnClickListener(0,
				new btnClickListenerLogin());
		frameView.setTitleLeftButtonInTurnClickListener(1,
				new btnClickListenerRegister());
		((HighLowTitle) frameView.getTopTitle()).getLoginNameBtn()
				.setOnClickListener(new OnClickListener() {
					// Opens the account dialog with the cached text at once, then requests fresh
					// data; handleResponse rewrites the dialog if it is still showing when the
					// 2910 reply arrives.
					@Override
					public void onClick(View arg0) {

						// The dialog is created lazily once, at half the setting_view_width
						// dimension, and reused on later clicks.
						if (mDialogContentView == null) {
							mDialogContentView = new DialogContentView(
									Level2RankingScreen.this,
									Util.getDimenInt(Level2RankingScreen.this,
											R.dimen.setting_view_width) >> 1, 0);
							mDialogContentView
									.setContentGravity(Gravity.LEFT);
						}
						mDialogContentView.setTitle("账户信息");
						mDialogContentView.setContent(Globe.userInfo);
						mDialogContentView.setContentTwo(
								Globe.userInfoTwo, Gravity.RIGHT);

						mDialogContentView.showAtLocation(getFrameView()
								.getMainContainerView());

						// Must follow showAtLocation, since the reply only updates the dialog when
						// isShowing() is true.
						sendUserInfo();
					}

				});

		((HighLowTitle) frameView.getTopTitle()).getZhuXiaoBtn()
				.setOnClickListener(new OnClickListener() {

					// Logout clears the in-memory credentials and account text, writes the
					// auto-login flag, user name and password to storage, then switches the title
					// bar back to its logged-out buttons.
					@Override
					public void onClick(View v) {
						Globe.isLogin = false;
						Globe.userName = "";
						Globe.userPassWord = "";
						Globe.userInfo = "";
						Globe.userInfoTwo = "";
						// Value 1 is stored under AUTO_LOGIN together with the emptied name and
						// password.
						Globe.isLoginAuto = 1;
						RmsAdapter rms = InitScreen.rms;
						rms.put("AUTO_LOGIN", Globe.isLoginAuto);
						rms.close();
						rms.put("USER_NAME", Globe.userName);
						rms.close();
						rms.put("USER_PASSWORD", Globe.userPassWord);
						rms.close();
						((HighLowTitle) frameView.getTopTitle())
								.switchLeftButtons(0);
					}

				});

		frameView.setTitleRightButtonInUnTurnClickListener(0,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// symbolSearchPopupWindow comes from the parent class.
						symbolSearchPopupWindow.showSearchWindow();
					}
				});

		frameView
				.setTitleRightButtonInUnTurnClickListener(1,
						new refreshClickListener());

		frameView
				.setTitleRightButtonInUnTurnClickListener(2,
						new clearClickListener());

		// Tab strip built from listName; a tap restarts this screen with the matching screen id
		// (see OnHorizontalScrollItemClick).
		mHorizontalScrollButtonView = new HorizontalScrollButtonView(this,
				listName);
		frameView.getMainContainerView().addView(
				mHorizontalScrollButtonView.getMainView());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Keeps the tab strip above the flash area inside the main container.
		lp.addRule(RelativeLayout.ABOVE, R.id.main_container_flash);
		mHorizontalScrollButtonView.getMainView().setLayoutParams(lp);
		tableFrameLayout = frameView.getMainPartTwo();
		mTableControl = new TableListControl(this);

		mTableControl.setCanClick(canClick);
		mTableControl.setHeaders(headers);
		mTableControl.setScroll(true);
		// The table height is the full screen minus the menu background, title bar, flash view and
		// tab strip; updateTableCtrl repeats this on configuration change.
		mTableControl.setRectWithBounds(new Rectangle(0, 0,
				Globe.fullScreenWidth,
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
						- frameView.getTitleHeight()
						- frameView.getFlashViewHeight()
						- mHorizontalScrollButtonView.getHeight()),
				FrameLayout.class);
		mTableControl.setBeginY(Globe.beginY + frameView.getTitleHeight());
		tableFrameLayout.addView(mTableControl);

		// Finds which list this screen shows; if screenId is not in the array, index stays 0.
		for (int i = 0; i < screenIDArray.length; i++) {
			if (screenIDArray[i] == screenId) {
				index = i;
				break;
			}
		}
		// Local lists start from a copy of the global code list, so a local sort can reorder
		// mMyStockVec without touching the stored list. Example: screenId 4702 gives index 1, kind
		// 2, and copies vecFreeStock with seqID 0.
		if (requestKind[index] == 2) {
			mMyStockVec.removeAllElements();
			for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
				mMyStockVec.add(Globe.vecFreeStock.get(i));
			}
			seqID = 0;
		} else if (requestKind[index] == 3/* 最新浏览 */) {
			mMyStockVec.removeAllElements();
			for (int i = 0; i < Globe.vecLaterStock.size(); i++) {
				mMyStockVec.add(Globe.vecLaterStock.get(i));
			}
			seqID = 0;
		} else {// 排行
			// Rankings start sorted by key 10, the server key for column 2.
			seqID = 10;
		}
		// goToTable resets the window state and sets number to 35 before the first request is
		// built.
		goToTable(screenId);

		// The first request covers codes 0 to 49 for local lists; rankings ignore these arguments
		// and use new_beginID and number.
		sendPartList(true, 0, 50);
	}

	@Override
	public void destroy() {
	}

	/**
	 * Working copy of the codes sent for lists of kind 2 and 3; onTableListSort rebuilds it in
	 * sorted order.
	 */
	private Vector<String> mMyStockVec = new Vector<String>();

	/**
	 * Sends one request holding the list query (2955) plus request 2963. Kinds 2 and 3 send the
	 * slice of mMyStockVec from start, at most len codes, and mark a read in progress so sorting
	 * waits. Rankings send list id, sort key, direction, start row and row count.
	 */
	private void sendPartList(boolean bChange, int start, int len) {
		StructRequest[] output = new StructRequest[2];
		if (requestKind[index] == 2)// 自选股
		{
			new_beginID = start;
			isReadData = true;
			output[0] = new StructRequest(2955);
			output[0].writeShort(107);
			output[0].writeShort(requestType);
			output[0].writeVector(mMyStockVec, start, len);
		} else if (requestKind[index] == 3)// 最新浏览
		{
			new_beginID = start;
			isReadData = true;
			output[0] = new StructRequest(2955);
			output[0].writeShort(106);
			output[0].writeShort(requestType);
			output[0].writeVector(mMyStockVec, start, len);
		} else {
			// The table is told the direction first so its header matches the order the server
			// will return.
			mTableControl.setTurn(turn);
			output[0] = new StructRequest(2955);
			output[0].writeShort(requestID[index]);
			output[0].writeShort(requestType);
			output[0].writeByte(seqID);
			output[0].writeByte(turn);
			output[0].writeShort(new_beginID);
			output[0].writeShort(number);
		}

		output[1] = new StructRequest(2963);

		// bChange is passed unchanged to sendMarketRequest.
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, bChange);
	}

	/**
	 * Builds the same request as sendPartList but for the window the table now shows, and
	 * registers it as the periodic auto request. autoRequest is kept so paging and the
	 * market-hours check can remove it with delAutoRequest.
	 */
	public void setPartList() {
		StructRequest[] output = new StructRequest[2];
		if (requestKind[index] == 2)// 自选股
		{
			output[0] = new StructRequest(2955);
			output[0].writeShort(107);
			output[0].writeShort(requestType);
			output[0].writeVector(mMyStockVec, 0, 50);
		} else if (requestKind[index] == 3)// 最新浏览
		{
			output[0] = new StructRequest(2955);
			output[0].writeShort(106);
			output[0].writeShort(requestType);
			output[0].writeVector(mMyStockVec, 0, 50);
		} else {
			mTableControl.setTurn(turn);
			output[0] = new StructRequest(2955);
			output[0].writeShort(requestID[index]);
			output[0].writeShort(requestType);
			output[0].writeByte(seqID);
			output[0].writeByte(turn);
			// For rankings the refresh follows the table's current begin row and length, not
			// new_beginID, so it keeps updating whatever page is visible.
			output[0].writeShort(mTableControl.getBeginId());
			output[0].writeShort(mTableControl.getDataLength());
		}

		output[1] = new StructRequest(2963);

		Request request = new Request(output, screenId);
		setAutoRequest(request);
		autoRequest = request;
	}

	@Override
	public void onTableListTurnPage(int type) {
		if (type == 2) {
			// Nothing lies above a window that already starts at row 0.
			if (new_beginID != 0) {
				delAutoRequest(autoRequest);
				updateFanyeNumber();
				// number is clamped so the new start never goes negative. Example: begin row 30
				// with number 10 gives start 20; begin row 5 makes number 5 and start 0.
				number = Math.min(number, mTableControl.getBeginId());
				new_beginID = mTableControl.getBeginId() - number > 0 ? mTableControl
						.getBeginId() - number
						: 0;

				sendPartList(false, 0, 0);
			}
		} else if (type == 3) {
			// Forward paging starts right after the last row shown. Example: end row 49 gives
			// new_beginID 50.
			Vector<String[]> data = mTableControl.getData();
			if (data != null) {
				if (mTableControl.hasMoreInfo()) {
					delAutoRequest(autoRequest);
					new_beginID = mTableControl.getEndId() + 1;
					updateFanyeNumber();
					sendPartList(false, 0, 0);
				}
			}
		}
	}

	/**
	 * Clears the read flag so onTableListSort is no longer blocked after a failed request.
	 */
	public void netException(Exception e) {
		isReadData = false;
	}

	/**
	 * 更新翻页个数
	 */
	private void updateFanyeNumber() {
		// Orientation value 0 pages 10 rows; any other value pages 25.
		if (getScreen_orientation() == 0) {
			number = 10;
		} else {
			number = 25;
		}
	}

	/**
	 * Row count for a fresh ranking request, used by goToTable and onTableListSort.
	 */
	private void updateNumbers() {
		number = 35;

	}

	@Override
	public void handleResponse(Response resp) {
		try {
			// Replies are also forwarded to the register popup while it reports a view type other
			// than -1.
			if (mRegisterScreen != null && mRegisterScreen.getViewType() != -1) {
				mRegisterScreen.httpCompleted(resp);
			}

			byte[] tmp = resp.getData(2910);
			if (tmp != null) {
				StructResponse reader = new StructResponse(tmp);

				// The 2910 block starts with two ints, read as points (count) and level.
				int count = reader.readInt();

				int level = reader.readInt();

				// 请求返回成功
				MyLog.LogI("积分 = " + count);
				MyLog.LogI("等级 = " + level);

				// Two parallel text columns: tUserInfo holds the labels, tUserInfoTwo the values,
				// one line each, so both must gain the same number of lines.
				StringBuffer tUserInfo = new StringBuffer();
				StringBuffer tUserInfoTwo = new StringBuffer();

				// 等级
				{
					tUserInfo.append("您的等级\n");
					tUserInfoTwo.append(String.valueOf(level) + "\n");
				}

				// 积分
				{
					tUserInfo.append("您的积分\n");
					tUserInfoTwo.append(String.valueOf(count) + "\n");
				}

				// 电话
				if (Globe.phoneNumber.length() > 0) {
					tUserInfo.append("您的号码\n");
					tUserInfoTwo.append(Globe.phoneNumber + "\n");
				} else {

					tUserInfo.append("您的号码\n");
					tUserInfoTwo.append("未绑定" + "\n");

				}

				// 用户名
				if (Globe.userName.length() > 0) {
					tUserInfo.append("您的用户名\n");
					tUserInfoTwo.append(Globe.userName + "\n");
				} else {

					tUserInfo.append("您的用户名\n");
					tUserInfoTwo.append("" + "\n");
				}

				// Permission lines are added only when Globe.limitsTime is non-null and non-empty;
				// otherwise the text stops after the user name.
				if (Globe.limitsTime != null && Globe.limitsTime.length != 0) {

					boolean bool = true;

					// LEVEL2(深市)
					bool = ((Globe.limits >>> 7) & 0x01) == 1 ? true : false;
					if (bool) {
						// Bits 7, 8, 9, 12, 10, 11 and 13 of Globe.limits each gate a line showing
						// getLimitTime(bit) split into fields: bits 16 to 22 plus 2000, bits 23 to
						// 26 and bits 27 to 31, joined with slashes.
						int it = HomePageScreen.getLimitTime(7);

						tUserInfo.append("LEVEL2(深市)\n");
						tUserInfoTwo.append(2000 + ((it >>> 16) & 0x7F)
								+ "/" + (it >>> 23 & 0x0F) + "/"
								+ (it >>> 27 & 0x1F)
								+ "\n");

					} else {
						tUserInfo.append("LEVEL2(深市)\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// LEVEL2(沪市)
					bool = ((Globe.limits >>> 8) & 0x01) == 1 ? true : false;
					if (bool) {
						int it = HomePageScreen.getLimitTime(8);

						tUserInfo.append("LEVEL2(沪市)\n");
						tUserInfoTwo.append(2000 + ((it >>> 16) & 0x7F)
								+ "/" + (it >>> 23 & 0x0F) + "/"
								+ (it >>> 27 & 0x1F)
								+ "\n");

					} else {
						tUserInfo.append("LEVEL2(沪市)\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// BS指标信号
					bool = ((Globe.limits >>> 9) & 0x01) == 1 ? true : false;
					if (bool) {
						int it = HomePageScreen.getLimitTime(9);

						tUserInfo.append("BS指标信号\n");
						tUserInfoTwo.append(2000 + ((it >>> 16) & 0x7F)
								+ "/" + (it >>> 23 & 0x0F) + "/"
								+ (it >>> 27 & 0x1F)
								+ "\n");

					} else {
						tUserInfo.append("BS指标信号:\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// DDE决策
					bool = ((Globe.limits >>> 12) & 0x01) == 1 ? true : false;
					if (bool) {
						int it = HomePageScreen.getLimitTime(12);

						tUserInfo.append("DDE决策\n");
						tUserInfoTwo.append(2000 + ((it >>> 16) & 0x7F)
								+ "/" + (it >>> 23 & 0x0F) + "/"
								+ (it >>> 27 & 0x1F)
								+ "\n");

					} else {
						tUserInfo.append("DDE决策\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 黄金内参
					bool = ((Globe.limits >>> 10) & 0x01) == 1 ? true : false;
					if (bool) {
						int it = HomePageScreen.getLimitTime(10);

						tUserInfo.append("黄金内参\n");
						tUserInfoTwo.append(2000 + ((it >>> 16) & 0x7F)
								+ "/" + (it >>> 23 & 0x0F) + "/"
								+ (it >>> 27 & 0x1F)
								+ "\n");

					} else {
						tUserInfo.append("黄金内参\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 股票池
					bool = ((Globe.limits >>> 11) & 0x01) == 1 ? true : false;
					if (bool) {
						int it = HomePageScreen.getLimitTime(11);

						tUserInfo.append("股票池\n");
						tUserInfoTwo.append(2000 + ((it >>> 16) & 0x7F)
								+ "/" + (it >>> 23 & 0x0F) + "/"
								+ (it >>> 27 & 0x1F)
								+ "\n");

					} else {
						tUserInfo.append("股票池\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 分析家
					bool = ((Globe.limits >>> 13) & 0x01) == 1 ? true : false;
					if (bool) {
						int it = HomePageScreen.getLimitTime(13);

						tUserInfo.append("分析家\n");
						tUserInfoTwo.append(2000 + ((it >>> 16) & 0x7F)
								+ "/" + (it >>> 23 & 0x0F) + "/"
								+ (it >>> 27 & 0x1F)
								+ "\n");

					} else {
						tUserInfo.append("分析家\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 全球指数
					bool = ((Globe.limits >>> 0) & 0x01) == 1 ? true : false;
					// Bits 0 to 4, 6 and 5, in that order, only show whether the permission is
					// open; no time is shown for them.
					if (bool) {
						tUserInfo.append("全球指数\n");
						tUserInfoTwo.append("权限开放" + "\n");

					} else {
						tUserInfo.append("全球指数\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 外汇市场
					bool = ((Globe.limits >>> 1) & 0x01) == 1 ? true : false;
					if (bool) {
						tUserInfo.append("外汇市场\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("外汇市场\n");
						tUserInfoTwo.append("无权限" + "\n");

					}
					// 港股市场
					bool = ((Globe.limits >>> 2) & 0x01) == 1 ? true : false;
					if (bool) {
						tUserInfo.append("港股市场\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("港股市场\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 股市直播
					bool = ((Globe.limits >>> 3) & 0x01) == 1 ? true : false;
					if (bool) {
						tUserInfo.append("股市直播\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("股市直播\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 阶段统计
					bool = ((Globe.limits >>> 4) & 0x01) == 1 ? true : false;
					if (bool) {
						tUserInfo.append("阶段统计\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("阶段统计\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 大智慧研究
					bool = ((Globe.limits >>> 6) & 0x01) == 1 ? true : false;
					if (bool) {
						tUserInfo.append("大智慧研究\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("大智慧研究\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
					// 专家荐股
					bool = ((Globe.limits >>> 5) & 0x01) == 1 ? true : false;
					if (bool) {
						tUserInfo.append("专家荐股\n");
						tUserInfoTwo.append("权限开放" + "\n");
					} else {
						tUserInfo.append("专家荐股\n");
						tUserInfoTwo.append("无权限" + "\n");
					}
				}

				// The globals are always updated, so the next dialog opening shows this text even
				// if the dialog was closed when the reply arrived.
				Globe.userInfo = tUserInfo.toString();
				Globe.userInfoTwo = tUserInfoTwo.toString();
				if (mDialogContentView != null && mDialogContentView.isShowing()) {
					mDialogContentView.setContent(Globe.userInfo);
					mDialogContentView.setContentTwo(
							Globe.userInfoTwo, Gravity.RIGHT);
				}

			}

			// List block header: two shorts skipped, then the server's total row count, then the
			// number of records in this reply.
			tmp = resp.getData(2955);
			if (tmp != null) {
				StructResponse reader = new StructResponse(tmp);

				reader.readShort();

				reader.readShort(); // 请求类型
				totalNumber = reader.readShort(); // 总条数

				int count = reader.readShort();

				// User list: the reply is matched code by code against the expected list, so codes
				// the server leaves out become placeholder rows.
				if (requestKind[index] == 2) {
					int dataSize = Globe.vecFreeStock.size();
					// Arrays are sized for the whole list and reallocated only on the first batch;
					// the second batch fills rows 50 onward in the same arrays.
					if (new_beginID == 0) {
						data = new String[dataSize][headers.length];
						table_data = new long[dataSize][headers.length];
						codes = new String[dataSize];
						colors = new int[dataSize][headers.length];
						importantData = new String[2][dataSize];
						mTableControl.setAllLength(dataSize);
					}

					// Skips decoding when the arrays no longer match the list size, for example
					// after the list changed between request and reply.
					if (dataSize > 0 && codes != null
							&& dataSize == codes.length) {

						String tCode = null;
						Vector<String> tMyStock = new Vector<String>();
						// After a local sort, rows follow the sorted mMyStockVec order that was
						// sent; otherwise they follow the stored list.
						if (mTableControl.isTempSort()) {
							tMyStock = mMyStockVec;
						} else {
							tMyStock = Globe.vecFreeStock;
						}

						// The first batch covers at most 50 codes and the second covers the rest.
						// Example: 70 codes gives rows 0 to 49, then rows 50 to 69 (count 20).
						if (new_beginID == 0) {
							if (tMyStock.size() >= 50) {
								count = 50;
							} else {
								count = tMyStock.size();
							}
						} else {
							count = tMyStock.size() - 50 >= 0 ? tMyStock.size() - 50
									: 0;
						}

						for (int i = new_beginID; i < new_beginID + count; i++) {
							// A code is read only when the previous one was consumed; an unmatched
							// code is kept and compared with the next expected row.
							if (tCode == null) {
								tCode = reader.readString();
							}

							// On a match, the full record follows: name, decimal count, a flag
							// byte, three price ints, three more ints, an extra short only on
							// screen 4710, the bt byte, then the seven fund-flow values.
							if (tCode.equals(tMyStock.get(i))) {
								codes[i] = tCode;

								data[i][0] = codes[i]; // 代码
								colors[i][0] = getResources().getColor(
										R.color.symbol_code_color);
								data[i][1] = reader.readString();
								colors[i][1] = getResources().getColor(
										R.color.symbol_stock_name_color);
								importantData[0][i] = data[i][0];
								importantData[1][i] = data[i][1];
								table_data[i][0] = 0;
								table_data[i][1] = 0;
								// decLen sets the decimals used to format the latest price in
								// column 9.
								int decLen = reader.readByte(); // 小数
								// 位数
								reader.readByte(); // 内外
								// 盘标志

								int cp = reader.readInt();
								reader.readInt(); // 今开盘
								int lp = reader.readInt();
								reader.readInt(); // 总量
								reader.readInt(); // 现量
								reader.readInt(); // 涨跌
								if (screenId == 4710) {
									reader.readShort();
								}

								int bt = reader.readByte(); // 标志切换

								{
									// ddx and ddy are signed shorts and the next three values are
									// signed ints, all shown with 3 decimals; the last two bytes
									// are counts shown with none.
									int ddx = reader.readShortWithSign();
									data[i][2] = Drawer.formatPrice(ddx, 3);
									table_data[i][2] = ddx;
								}

								{
									int ddy = reader.readShortWithSign();
									data[i][3] = Drawer.formatPrice(ddy, 3);
									table_data[i][3] = ddy;
								}
								{
									int ddz = reader.readIntWithSign();
									data[i][4] = Drawer.formatPrice(ddz, 3);
									table_data[i][4] = ddz;
								}
								{
									int ddx60 = reader.readIntWithSign();
									data[i][5] = Drawer.formatPrice(ddx60, 3);
									table_data[i][5] = ddx60;
								}
								{
									int ddy60 = reader.readIntWithSign();
									data[i][6] = Drawer.formatPrice(ddy60, 3);
									table_data[i][6] = ddy60;
								}
								{
									int ddx10 = reader.readByte();
									data[i][7] = Drawer.formatPrice(ddx10, 0);
									table_data[i][7] = ddx10;
								}
								{
									int ddx10 = reader.readByte();
									data[i][8] = Drawer.formatPrice(ddx10, 0);
									table_data[i][8] = ddx10;
								}

								// All fund-flow columns (2 to 8) use one fixed grey; only price
								// and change take a rise or fall color.
								for (int j = 2; j < 9; j++) {
									colors[i][j] = 0xffc0c0c0;
								}

								// Latest price lp is compared with cp to get the color, and column
								// 10 reuses that color for the change rate.
								data[i][9] = Drawer.formatPrice(lp, decLen); // 最新
								colors[i][9] = Drawer.getColor(lp, cp);
								table_data[i][9] = lp;

								data[i][10] = Drawer.formatRate4(lp, cp); // 涨幅
								colors[i][10] = colors[i][9];
								table_data[i][10] = Drawer.getRate(lp, cp);

								// bt equal to 1 paints the name white instead of the stock-name
								// color.
								if (bt == 1) {
									colors[i][1] = 0xFFFFFFFF;
								}

								// Marks the code as consumed so the next row reads a fresh one.
								tCode = null;
							} else {
								// Placeholder row: the expected code in orange and "-" in every
								// other cell. No bytes are read, so the pending code is retried on
								// the next row.
								codes[i] = tMyStock.get(i);

								data[i][0] = tMyStock.get(i); // 代码
								colors[i][0] = 0xffff9c00;
								data[i][1] = "-";
								colors[i][1] = getResources().getColor(
										R.color.symbol_stock_name_color);
								importantData[0][i] = data[i][0];
								importantData[1][i] = data[i][1];
								table_data[i][0] = 0;
								table_data[i][1] = 0;

								for (int t = 2; t < data[i].length; t++) {
									data[i][t] = "-";
								}

								for (int t = 1; t < colors[i].length; t++) {
									colors[i][t] = -1;
								}
								continue;
							}
						}

						// 每次显示50条

						if (new_beginID <= 0 && tMyStock.size() > 50) {
							// After the first of two batches, the second is requested instead of
							// showing a partial table; the table is filled only once the final
							// batch arrives.
							if (count < tMyStock.size()) {
								sendPartList(true, 50, 50);
							}
						} else {
							MyLog.LogI("tableCtrl set data");
							mTableControl.setSendId(0);
							// Type 0 when the table already holds rows, 1 when it is empty;
							// setData and setExtraImportantData use the same type.
							int type = mTableControl.getDataLength() > 0 ? 0
									: 1;
							MyLog.LogI("type = " + type);
							mTableControl.setData(type, data, colors);
							mTableControl.setExtraImportantData(type,
									TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
							mTableControl.forceSend(false);

							// Resetting new_beginID makes the next reply count as a first batch
							// again, and clearing isReadData lets local sorting run.
							new_beginID = 0;
							isReadData = false;
							// Registers the periodic refresh of the first 50 codes now shown.
							setPartList();
						}
					}
				} else if (requestKind[index] == 3)// 最新浏览
				{
					{
						// Recently viewed list: same batching and code matching as the user list
						// branch, against Globe.vecLaterStock.
						int dataSize = Globe.vecLaterStock.size();
						if (new_beginID == 0) {
							data = new String[dataSize][headers.length];
							table_data = new long[dataSize][headers.length];
							codes = new String[dataSize];
							colors = new int[dataSize][headers.length];
							importantData = new String[2][dataSize];
							mTableControl.setAllLength(dataSize);
						}

						if (dataSize > 0 && codes != null
								&& dataSize == codes.length) {

							String tCode = null;
							Vector<String> tMyStock = new Vector<String>();
							if (mTableControl.isTempSort()) {
								tMyStock = mMyStockVec;
							} else {
								tMyStock = Globe.vecLaterStock;
							}

							if (new_beginID == 0) {
								if (tMyStock.size() >= 50) {
									count = 50;
								} else {
									count = tMyStock.size();
								}
							} else {
								count = tMyStock.size() - 50 >= 0 ? tMyStock
										.size() - 50 : 0;
							}

							for (int i = new_beginID; i < new_beginID + count; i++) {
								if (tCode == null) {
									tCode = reader.readString();
								}

								if (tCode.equals(tMyStock.get(i))) {
									codes[i] = tCode;

									data[i][0] = codes[i]; // 代码
									colors[i][0] = getResources().getColor(
											R.color.symbol_code_color);
									data[i][1] = reader.readString();
									colors[i][1] = getResources()
											.getColor(
													R.color.symbol_stock_name_color);
									importantData[0][i] = data[i][0];
									importantData[1][i] = data[i][1];
									table_data[i][0] = 0;
									table_data[i][1] = 0;
									int decLen = reader.readByte(); // 小数
																	// 位数
									reader.readByte(); // 内外
														// 盘标志

									int cp = reader.readInt();
									reader.readInt(); // 今开盘
									int lp = reader.readInt();
									reader.readInt(); // 总量
									reader.readInt(); // 现量
									reader.readInt(); // 涨跌
									if (screenId == 4710) {
										reader.readShort();
									}

									int bt = reader.readByte(); // 标志切换

									{
										int ddx = reader.readShortWithSign();
										data[i][2] = Drawer.formatPrice(ddx, 3);
										table_data[i][2] = ddx;
									}

									{
										int ddy = reader.readShortWithSign();
										data[i][3] = Drawer.formatPrice(ddy, 3);
										table_data[i][3] = ddy;
									}
									{
										int ddz = reader.readIntWithSign();
										data[i][4] = Drawer.formatPrice(ddz, 3);
										table_data[i][4] = ddz;
									}
									{
										int ddx60 = reader.readIntWithSign();
										data[i][5] = Drawer
												.formatPrice(ddx60, 3);
										table_data[i][5] = ddx60;
									}
									{
										int ddy60 = reader.readIntWithSign();
										data[i][6] = Drawer
												.formatPrice(ddy60, 3);
										table_data[i][6] = ddy60;
									}
									{
										int ddx10 = reader.readByte();
										data[i][7] = Drawer.formatPrice(ddx10,
												0);
										table_data[i][7] = ddx10;
									}
									{
										int ddx10 = reader.readByte();
										data[i][8] = Drawer.formatPrice(ddx10,
												0);
										table_data[i][8] = ddx10;
									}

									for (int j = 2; j < 9; j++) {
										colors[i][j] = 0xffc0c0c0;
									}

									data[i][9] = Drawer.formatPrice(lp, decLen); // 最新
									colors[i][9] = Drawer.getColor(lp, cp);
									table_data[i][9] = lp;

									data[i][10] = Drawer.formatRate4(lp, cp); // 涨幅
									colors[i][10] = colors[i][9];
									table_data[i][10] = Drawer.getRate(lp, cp);

									if (bt == 1) {
										colors[i][1] = 0xFFFFFFFF;
									}

									tCode = null;
								} else {
									codes[i] = tMyStock.get(i);

									data[i][0] = tMyStock.get(i); // 代码
									colors[i][0] = 0xffff9c00;
									data[i][1] = "-";
									colors[i][1] = getResources()
											.getColor(
													R.color.symbol_stock_name_color);
									importantData[0][i] = data[i][0];
									importantData[1][i] = data[i][1];
									table_data[i][0] = 0;
									table_data[i][1] = 0;

									for (int t = 2; t < data[i].length; t++) {
										data[i][t] = "-";
									}

									for (int t = 1; t < colors[i].length; t++) {
										colors[i][t] = -1;
									}
									continue;
								}
							}

							// 每次显示50条

							if (new_beginID <= 0 && tMyStock.size() > 50) {
								if (count < tMyStock.size()) {
									sendPartList(true, 50, 50);
								}
							} else {
								MyLog.LogI("tableCtrl set data");
								mTableControl.setSendId(0);
								int type = mTableControl.getDataLength() > 0 ? 0
										: 1;
								MyLog.LogI("type = " + type);
								mTableControl.setData(type, data, colors);
								mTableControl.setExtraImportantData(type,
										TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
										importantData);
								mTableControl.forceSend(false);

								new_beginID = 0;
								isReadData = false;
								setPartList();
							}
						}
					}

				} else {
					int offset = 0;
					if (requestKind[index] == 2)// 自选股
					{
						int dataSize = Globe.vecFreeStock.size();
						if (new_beginID == 0) {
							data = new String[dataSize][headers.length];
							table_data = new long[dataSize][headers.length];
							codes = new String[dataSize];
							colors = new int[dataSize][headers.length];
							importantData = new String[2][dataSize];
							mTableControl.setAllLength(dataSize);
						}
						offset = new_beginID;
					} else if (requestKind[index] == 3)// 最新浏览
					{
						int dataSize = Globe.vecLaterStock.size();
						if (new_beginID == 0) {
							data = new String[dataSize][headers.length];
							table_data = new long[dataSize][headers.length];
							codes = new String[dataSize];
							colors = new int[dataSize][headers.length];
							importantData = new String[2][dataSize];
							mTableControl.setAllLength(dataSize);
						}
						offset = new_beginID;
					} else {
						// Ranking: arrays hold only this reply's window, while setAllLength gets
						// the server total so the table can page beyond it.
						data = new String[count][headers.length];
						codes = new String[count];
						colors = new int[count][headers.length];
						table_data = new long[count][headers.length];
						importantData = new String[2][count];
						mTableControl.setAllLength(totalNumber);
					}
					// For rankings offset is 0, so rows 0 to count - 1 follow the server's order
					// with no matching step.
					for (int i = offset + 0; i < count + offset; i++) {
						codes[i] = reader.readString();

						data[i][0] = codes[i]; // 代码
						colors[i][0] = getResources().getColor(
								R.color.symbol_code_color);
						data[i][1] = reader.readString();
						colors[i][1] = getResources().getColor(
								R.color.symbol_stock_name_color);
						importantData[0][i] = data[i][0];
						importantData[1][i] = data[i][1];
						table_data[i][0] = 0;
						table_data[i][1] = 0;
						int decLen = reader.readByte(); // 小数位数
						reader.readByte(); // 内外盘标志

						int cp = reader.readInt();
						reader.readInt(); // 今开盘
						int lp = reader.readInt();
						reader.readInt(); // 总量
						reader.readInt(); // 现量
						reader.readInt(); // 涨跌
						// Screen 4710 carries one extra short that must be skipped to stay aligned
						// with the following fields.
						if (screenId == 4710) {
							reader.readShort();
						}

						int bt = reader.readByte(); // 标志切换

						{
							int ddx = reader.readShortWithSign();
							data[i][2] = Drawer.formatPrice(ddx, 3);
							table_data[i][2] = ddx;
						}

						{
							int ddy = reader.readShortWithSign();
							data[i][3] = Drawer.formatPrice(ddy, 3);
							table_data[i][3] = ddy;
						}
						{
							int ddz = reader.readIntWithSign();
							data[i][4] = Drawer.formatPrice(ddz, 3);
							table_data[i][4] = ddz;
						}
						{
							int ddx60 = reader.readIntWithSign();
							data[i][5] = Drawer.formatPrice(ddx60, 3);
							table_data[i][5] = ddx60;
						}
						{
							int ddy60 = reader.readIntWithSign();
							data[i][6] = Drawer.formatPrice(ddy60, 3);
							table_data[i][6] = ddy60;
						}
						{
							int ddx10 = reader.readByte();
							data[i][7] = Drawer.formatPrice(ddx10, 0);
							table_data[i][7] = ddx10;
						}
						{
							int ddx10 = reader.readByte();
							data[i][8] = Drawer.formatPrice(ddx10, 0);
							table_data[i][8] = ddx10;
						}

						for (int j = 2; j < 9; j++) {
							colors[i][j] = 0xffc0c0c0;
						}

						data[i][9] = Drawer.formatPrice(lp, decLen); // 最新
						colors[i][9] = Drawer.getColor(lp, cp);
						table_data[i][9] = lp;

						data[i][10] = Drawer.formatRate4(lp, cp); // 涨幅
						colors[i][10] = colors[i][9];
						table_data[i][10] = Drawer.getRate(lp, cp);

						if (bt == 1) {
							colors[i][1] = 0xFFFFFFFF;
						}

					}
					// 每次显示50条
					if (requestKind[index] == 2)// 自选股
					{
						if (new_beginID <= 0
								&& count < Globe.vecFreeStock.size()) {
							if (count < Globe.vecFreeStock.size()) {
								sendPartList(true, 50, 50);
							}
						} else {
							MyLog.LogI("tableCtrl set data");
							mTableControl.setSendId(0);
							int type = mTableControl.getDataLength() > 0 ? 0
									: 1;
							MyLog.LogI("type = " + type);
							mTableControl.setData(type, data, colors);
							mTableControl.setExtraImportantData(type,
									TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
							mTableControl.forceSend(false);
							old_beginID = new_beginID;
							new_beginID = 0;
							isReadData = false;
							setPartList();
						}
					} else if (requestKind[index] == 3)// 最新浏览
					{
						if (new_beginID <= 0
								&& count < Globe.vecLaterStock.size()) {
							if (count < Globe.vecLaterStock.size()) {
								sendPartList(true, 50, 50);
							}
						} else {
							MyLog.LogI("tableCtrl set data");
							mTableControl.setSendId(0);
							int type = mTableControl.getDataLength() > 0 ? 0
									: 1;
							MyLog.LogI("type = " + type);
							mTableControl.setData(type, data, colors);
							mTableControl.setExtraImportantData(type,
									TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
							mTableControl.forceSend(false);
							old_beginID = new_beginID;
							new_beginID = 0;
							isReadData = false;
							setPartList();
						}
					} else {
						// The table is told which absolute row this window starts at.
						mTableControl.setSendId(new_beginID);
						// Same start row with rows present means a periodic refresh of the shown
						// window (type 0); anything else is a new window (type 1).
						int type = new_beginID == old_beginID
								&& mTableControl.getDataLength() > 0 ? 0
								: 1;
						mTableControl.setData(type, data, colors);
						mTableControl.setExtraImportantData(type,
								TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
						mTableControl.forceSend(false);

						// After a page change the table is nudged one item: up when paging forward
						// with at least 50 rows held, down when paging back.
						if (new_beginID != old_beginID) {
							if (new_beginID > old_beginID) {
								if (mTableControl.getDataLength() >= 50) {
									mTableControl.moveUpOneItem();
								}
							} else {
								mTableControl.moveDownOneItem();
							}
						}
						old_beginID = new_beginID;
						// Only a new window registers a fresh auto request; periodic refreshes
						// keep the one already set.
						if(type==1){
						   setPartList();
						}
					}
				}

				// The title combines the fixed fund-flow label with this list's tab name.
				super.setMiddleTitle("资金流向" + "-" + listName[index]);
			}

			// The time block: after a short and two skipped bytes come hour, minute and second,
			// stored globally.
			tmp = resp.getData(2963);
			if (tmp != null) {
				StructResponse reader = new StructResponse(tmp);

				reader.readShort();

				reader.readByte();
				reader.readByte();

				Globe.hour = reader.readByte();
				Globe.minute = reader.readByte();
				Globe.second = reader.readByte();

				// Stops auto refresh outside market hours: before 9, after 15, or from 15:30 on.
				// Example: 15:29 keeps refreshing and 15:30 stops.
				if (Globe.hour < 9 || Globe.hour > 15) {
					delAutoRequest(autoRequest);
				} else {
					if (Globe.hour == 15 && Globe.minute >= 30) {
						delAutoRequest(autoRequest);
					}
				}

			}

		} catch (Exception ex) {
			// On any decode failure the requested start row returns to the last applied one, and
			// the table is released with forceSend(false).
			new_beginID = old_beginID;
			mTableControl.forceSend(false);
			ex.printStackTrace();
		}
	}

	@Override
	public void BitmapInit() {
		Globe.img_leftArrow = Util.createBitmap(getResources(),
				R.drawable.larrow, Globe.scale_h2, Globe.scale_h2);
		Globe.img_rightArrow = BaseGraphicsFunction.Bitmap_Trancelate(
				Globe.img_leftArrow, 180);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that init reads from the intent extras.
		outState.putInt("screenId", screenId);
	}

	/**
	 * Resets both window markers and sets number to 35 for a fresh request. Example of the title
	 * lookup: id 4703 minus 4701 gives listName[2].
	 */
	public void goToTable(int id) {
		new_beginID = 0;
		old_beginID = 0;
		this.screenId = id;
		// Only the recently viewed list and the user list scroll.
		if (id == screenIDArray[0] || id == screenIDArray[1]) {
			mTableControl.setScroll(true);
		} else {
			mTableControl.setScroll(false);
		}

		// Ranking lists mark column 2, which onTableListSort maps to sort key 10, the initial
		// seqID.
		if (screenId == 4701 || screenId == 4702) {
			mTableControl.setClickHeadColumn(0);
		} else {
			mTableControl.setClickHeadColumn(2);
		}

		updateNumbers();

		int i = id - screenIDArray[0];
		String name = listName[i];

		super.setMiddleTitle(name);
	}

	@Override
	public void showNotify() {
		frameView.setMenuSelectId(4);

		if (requestKind[index] == 2
				&& (codes != null && Globe.vecFreeStock.size() != codes.length)) {
			mMyStockVec.removeAllElements();
			for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
				mMyStockVec.add(Globe.vecFreeStock.get(i));
			}
			seqID = 0;
			mTableControl.setClickHeadColumn(0);

			new_beginID = 0;
			old_beginID = 0;
			mTableControl.revertYPosition();
			// Clearing the table before sending makes the reply use type 1 and the window state
			// restart at row 0.
			mTableControl.removeData();

			sendPartList(true, 0, 50);
		}
	}

	@Override
	public void onTableListItemClick(TableListControl tableList, int selectIndex,
			int type) {
		Util.onClickTableListItemNormalChange(mTableControl, selectIndex, type,
				Level2RankingScreen.this, null);
	}

	@Override
	public void updateTableListChange() {
		if (codes != null) {
			boolean isChanged = false;
			if (requestKind[index] == 2) {
				isChanged = false;
				if (Globe.vecFreeStock.size() != codes.length) {
					isChanged = true;
				} else {
					for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
						if (codes[i] == null
								|| !codes[i].equals(Globe.vecFreeStock.get(i))) {
							isChanged = true;
						}
					}
				}
			} else if (requestKind[index] == 3) {
				isChanged = false;
				if (Globe.vecLaterStock.size() != codes.length) {
					isChanged = true;
				} else {
					for (int i = 0; i < Globe.vecLaterStock.size(); i++) {
						if (!codes[i].equals(Globe.vecLaterStock.get(i))) {
							isChanged = true;
						}
					}
				}
			}
			if (isChanged == true) {
				if (requestKind[index] == 2) {
					mMyStockVec.removeAllElements();
					for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
						mMyStockVec.add(Globe.vecFreeStock.get(i));
					}
					seqID = 0;
					mTableControl.setClickHeadColumn(0);

					new_beginID = 0;
					old_beginID = 0;
					mTableControl.revertYPosition();
					mTableControl.removeData();

					sendPartList(true, 0, 50);
				}
			}
		}
	}

	@Override
	public void onTableListSort(int cid) {
		MyLog.LogI("seqtable id = " + cid);

		updateNumbers();
		int id = 0;
		switch (cid - 1) {
		case 1:
			id = 10;
			break;
		case 2:
			id = 11;
			break;
		case 3:
			id = 12;
			break;
		case 4:
			id = 13;
			break;
		case 5:
			id = 14;
			break;
		case 6:
			id = 15;
			break;
		case 7:
			id = 16;
			break;
		case 8:
			id = 4;
			break;
		case 9:
			id = 1;
			break;
		default:
			break;
		}

		// The two local lists are sorted on the device by table_data and then re-requested in the
		// new order.
		if (screenId == 4701 || screenId == 4702) {
			// Sorting needs the raw values of a completed load; while a batch is still being read
			// the click is ignored.
			if (table_data == null || isReadData) {
				return;
			}

			// For local lists seqID holds cid - 1, so clicking the same column again flips the
			// direction and a new column starts at 0.
			if (cid - 1 != seqID) {
				turn = 0;
			} else {
				turn = turn == 0 ? (byte) 1 : (byte) 0;
			}
			seqID = cid - 1;

			// Bubble sort on column cid: turn 1 swaps when the left value is smaller (descending),
			// turn 0 when it is larger (ascending). Each swap exchanges that column's value and
			// the matching code.
			for (int i = 0; i < table_data.length - 1; i++) {
				for (int j = 0; j < table_data.length - i - 1; j++) {
					if ((turn == 1 && table_data[j][cid] < table_data[j + 1][cid])
							|| (turn == 0 && table_data[j][cid] > table_data[j + 1][cid])) {
						long tmp = table_data[j][cid];
						table_data[j][cid] = table_data[j + 1][cid];
						table_data[j + 1][cid] = tmp;

						String c = codes[j];
						codes[j] = codes[j + 1];
						codes[j + 1] = c;
					}
				}
			}
			if (screenId == 4701)// 最新
			{
				// Each code is inserted at position 0, so mMyStockVec ends in the reverse of the
				// sorted codes order. Example: codes A, B, C give C, B, A.
				mMyStockVec = new Vector<String>();
				for (int j = 0; j < codes.length; j++) {
					mMyStockVec.add(0, codes[j]);
				}
			} else // 自选股
			{
				mMyStockVec = new Vector<String>();
				for (int j = 0; j < codes.length; j++) {
					mMyStockVec.add(0, codes[j]);
				}
			}
		} else {
			// Rankings compare server keys: the same key flips the direction, a new one restarts
			// at 0; the server does the sorting.
			if (id != seqID) {
				turn = 0;
			} else {
				turn = turn == 0 ? (byte) 1 : (byte) 0;
			}

			seqID = id;
		}

		// Every sort restarts from row 0 with an empty table, so the reply is applied as a new
		// window.
		new_beginID = 0;
		old_beginID = 0;
		mTableControl.revertYPosition();
		mTableControl.removeData();
		mTableControl.setTurn(turn);

		sendPartList(true, 0, 50);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 点击退出按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go to the table, and the event is always reported as handled.
		mTableControl.onTouch(event);

		return true;
	}

	@Override
	public void update() {
		if (mTableControl != null) {
			mTableControl.postInvalidate();
		}
		if (mHorizontalScrollButtonView != null) {
			mHorizontalScrollButtonView.updateArrow();
		}
	}

	/**
	 * Recomputes the table bounds with the same formula as init, resets both scroll positions and
	 * rebuilds the layout from the held data.
	 */
	private void updateTableCtrl() {
		if (mTableControl != null) {
			mTableControl.setRectWithBounds(new Rectangle(0, 0,
					Globe.fullScreenWidth,
					Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
							- frameView.getTitleHeight()
							- frameView.getFlashViewHeight()
							- mHorizontalScrollButtonView.getHeight()),
					FrameLayout.class);
			mTableControl.setBeginX(0);
			mTableControl.revertXPosition();
			mTableControl.revertYPosition();
			mTableControl.updateInfoByData();

			mTableControl.addLoadItem();
			mTableControl.postInvalidate();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateTableCtrl();
	}

	@Override
	public void OnHorizontalScrollItemClick(int selectIndex) {
		Bundle bd = new Bundle();
		bd.putInt("screenId", screenIDArray[selectIndex]);
		changeTo(Level2RankingScreen.class, bd);
		finish();
	}

	private void showLogin() {
		// The popup is created once with view type 502; handleResponse forwards replies to it
		// while its view type is not -1.
		if (mRegisterScreen == null) {
			mRegisterScreen = new RegisterScreen(this, 502);
		}
		mRegisterScreen.initView();
		mRegisterScreen.showAtLocation(getFrameView().getMainContainerView(),
				502);
	}

	private void sendUserInfo() {
		// Request 2910 is sent on its own; handleResponse turns the reply into the account text.
		StructRequest output = new StructRequest(2910);
		Request request = new Request(output, screenId);
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		output.close();
	}

	class clearClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Replaces the recently viewed list with an empty one, persists it and empties the
			// table; the held codes array is left as it was.
			Globe.vecLaterStock = new Vector<String>();
			Globe.saveLaterStock();
			mTableControl.removeData();
		}
	}

	class refreshClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// sendFlashOnce comes from the parent class.
			sendFlashOnce();
		}
	}

	/**
	 * 返回
	 * 
	 */
	class btnClickListenerBack implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}

	}

	private class btnClickListenerLogin implements OnClickListener {

		@Override
		public void onClick(View v) {
			showLogin();
		}

	}

	private class btnClickListenerRegister implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Builds the registration address, adding "/from/" plus Globe.qdh when it is
			// non-empty, then opens it in a new web dialog on each click.
			String url = "http://market.example/market/register";

			if (Globe.qdh != null && Globe.qdh.length() > 0) {
				url += "/from/" + Globe.qdh;
			}
			MyLog.LogI(url + "zhuceUrl");
			mDialogWebView = new DialogWebView(Level2RankingScreen.this, 0, 0,
					url);
			mDialogWebView.showAtLocation(getFrameView()
					.getMainContainerView());
		}
	}
}
