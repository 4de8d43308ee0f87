/*
 * Drives the app's periodic work. A background thread posts one message about every 100 ms to a
 * RefreshHandler. Each handled message refreshes the current WindowActivity and sends the info,
 * market and trade heartbeats when their intervals have passed. It also starts an automatic
 * request once the window's frame count is reached, then lets Network check events and dispatch
 * responses. A single shared instance holds the Network and the current window, and ticks do
 * nothing until setCurrentWindow has supplied a non-null window.
 */
package com.melnero.gpad;

import android.os.Handler;
import android.os.Message;

import com.melnero.gpad.net.Network;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.NoticeScreen;

public class BaseThread implements Runnable {

	private static final int DELAY_MILLIS = 100; // 定义延迟的时间
	/**
	 * Created lazily by getInstance without locking; clearInstance drops it, so the next
	 * getInstance call builds a new instance with a fresh Network.
	 */
	private static BaseThread mInstance = null;
	private WindowActivity mWindowActivity;
	private boolean mIsRunning;
	private Network mNetwork = null;
	private RefreshHandler myRefreshHandler = null;

	// 上一次大盘心跳时间
	private long mOldMarketHeartTime = 0;

	// 现在大盘心跳

	private long mNewMarketHeartTime = 0;
	// 现在基本信息的时间
	private long mNewTime_info = 0;
	// 上一次基本信息的时间

	private long mOldTime_info = 0;
	// 上一次交易心跳时间
	private long mOldTradeHeartTime = 0;
	// 现在交易心跳
	private long mNewTradeHeartTime = 0;

	private BaseThread() {
		mNetwork = new Network();
	}

	public static BaseThread getInstance() {
		if (mInstance == null) {
			mInstance = new BaseThread();
		}
		return mInstance;
	}

	/**
	 * 返回com.melnero.gpad.net.Network实例
	 * 
	 * @return Network
	 */
	public Network getNetWork() {
		return mNetwork;
	}

	/**
	 * 清除本实例
	 */
	public static void clearInstance() {
		mInstance = null;
	}

	/**
	 * 返回RefreshHandler
	 * 
	 * @return RefreshHandler
	 */
	public RefreshHandler getRefreshHandler() {
		return this.myRefreshHandler;
	}

	/**
	 * 开启一个Handler
	 */
	public void startHandler() {
		this.mIsRunning = true;
		// A no-argument Handler binds to the Looper of the calling thread, so handleMessage runs
		// on that thread while run() only posts messages from the new worker thread.
		myRefreshHandler = new RefreshHandler();
		new Thread(this).start();

		// Zeroed timestamps change the first tick of each timer: the info timer starts counting on
		// the first eligible tick, the first market heartbeat waits one TIME_HEART period, and a
		// trade heartbeat can go out on the first eligible tick.
		mOldMarketHeartTime = 0;
		mNewMarketHeartTime = 0;
		mNewTime_info = 0;
		mOldTime_info = 0;
		mOldTradeHeartTime = 0;
		mNewTradeHeartTime = 0;
	}

	/**
	 * 移除一个Handler
	 */
	public void removeHandler() {
		// The worker loop exits at its next mIsRunning check, and handleMessage ignores any tick
		// still queued because it tests mIsRunning first.
		this.mIsRunning = false;
		myRefreshHandler = null;
	}

	public void setCurrentWindow(WindowActivity wm) {
		this.mWindowActivity = wm;
		this.mNetwork.setCurrentWindow(mWindowActivity);
		MyLog.LogI("Base@@@", "now screen = " + wm.toString());
	}

	@Override
	public void run() {
		while (mIsRunning) {
			try {
				// Dropping an unhandled tick before posting a new one keeps at most one tick
				// queued when the handler thread falls behind.
				this.myRefreshHandler.removeMessages(0);
				Message msg = this.myRefreshHandler.obtainMessage(0, 1, 1,
						"Message order");
				this.myRefreshHandler.sendMessage(msg);
				Thread.sleep(DELAY_MILLIS);
			} catch (Exception ex) {
			}
		}// end while
	}

	/**
	 * 定时刷新界面并发送心跳的 Handler
	 */
	public class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (mIsRunning && mWindowActivity != null) {
				// 大盘指数刷新
				mWindowActivity.updateFlashIndexItem();
				// 主界面刷新
				mWindowActivity.updateMain();
				mWindowActivity.setAllScreenFlashTime();
				try {
					if ((!Globe.isStockInfoShown)
							&& (!(mWindowActivity instanceof InitScreen))
							&& !(mWindowActivity instanceof NoticeScreen)) {
						mNewTime_info = System.currentTimeMillis();
						if (mOldTime_info == 0) {
							mOldTime_info = mNewTime_info;
						}
						// Example: if the first eligible tick arrives at time t, mOldTime_info
						// becomes t, so sendInfo first fires at t + 60000 ms and then every 60 s
						// after that.
						if (mNewTime_info - mOldTime_info >= 60000) {
							mNetwork.sendInfo();
							mOldTime_info = mNewTime_info;
						}
					}
					// 大盘心跳
					if (!(mWindowActivity instanceof InitScreen)) {
						mNewMarketHeartTime = System.currentTimeMillis();

						// TIME_HEART is in seconds, so a value of 15 gives a 15000 ms threshold.
						// On the first pass mOldMarketHeartTime is 0, so the time is only recorded
						// and nothing is sent.
						if (mNewMarketHeartTime - mOldMarketHeartTime > Globe.TIME_HEART * 1000) {
							if (mOldMarketHeartTime != 0) {
								mNetwork.sendMarketHeart();
							}
							mOldMarketHeartTime = mNewMarketHeartTime;
						}
					}
					// 交易心跳
					if (mWindowActivity.screenId != 3002) {
						mNewTradeHeartTime = System.currentTimeMillis();

						if (TradeHelper.hasLogined() && TradeHelper.canHeart) {
							// 判断是否到达交易心跳间隔
							long interval = mNewTradeHeartTime
									- mOldTradeHeartTime;
							// While a loading dialog is showing, the send is skipped without
							// updating mOldTradeHeartTime, so the heartbeat goes out on the first
							// tick after the dialog closes.
							if (interval >= Globe.TIME_TRADE_HEART * 1000
									&& !mWindowActivity.isShowingNetLoadingDialog()) {
								mNetwork.sendTradeHeart();
								mOldTradeHeartTime = mNewTradeHeartTime;
							}
						}
					}
				} catch (Exception e) {
				}
				mWindowActivity.iFlashIndex++;
				// 在界面显示一段时间后刷行界面
				if (mWindowActivity.iFlashIndex == Globe.maxFrames
						* mWindowActivity.iFlashTime && !mWindowActivity.isReadData) {
					mNetwork.autoSend();
					mWindowActivity.resetFlashIndex();
				}
				Globe.allCounter++;
				// Resetting the counter when it reaches Integer.MAX_VALUE stops the next increment
				// from wrapping it to a negative value.
				if (Globe.allCounter >= Integer.MAX_VALUE) {
					Globe.allCounter = 0;
				}
				/* 检查网络事件 */
				mNetwork.checkNetEvent();
				/* 分发响应 */
				mNetwork.dispatchResponse();
			}
		}
	}
}
