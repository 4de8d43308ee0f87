/*
 * Ends an idle trade session. A start with ACTION_CHECK_TRADE_IDEL_TIME posts a polling task onto
 * a private HandlerThread; the task rereads the last-activity timestamp once a second and, after
 * Storage.TRADE_WAIT minutes, sends itself MSG_OVER_TIME, whose handler broadcasts the overtime
 * intent and stops the service. mIsRunning is volatile because onDestroy clears it on the main
 * thread while the task loops on the worker.
 */
package com.melnero.gpad.application;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.util.MyLog;

public class TradeMonitorService extends Service {

	public static final String TAG = "TradeMonitorService";
	public static final String PREF_OVERTIME = "trade_overtime_value";
	public static final String TRADE_CURRENT_IDEL_TIME = "trade_max_idle_time";
	public static final String ACTION_CHECK_TRADE_IDEL_TIME = "com.gw.trade.intent.action.TRADE_OVERTIME";
	public static final String ACTION_RESET_TRADE_IDEL_TIME = "com.gw.trade.intent.action.RESET_TRADE_OVERTIME";
	public static final String FIRE_OVERTIME_INTENT = "com.gw.trade.service.BroadcastReceiver.fireOvertimeIntent";
	private static final int MSG_OVER_TIME = 1;
	private static final int MSG_RESCHEDULE = 2;
	private volatile boolean mIsRunning = false;
	/**
	 * Timestamp read on the latest poll, passed to fireIntent when the timeout fires.
	 */
	private long mStartTime = 0;

	private Handler mThreadHandler;
	private SharedPreferences mPreference;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The thread and handler are created once per service instance; later start commands reuse
		// them.
		if (mThreadHandler == null) {
			HandlerThread mHandlerThread = new HandlerThread(
					"REFRESH_THREAD");
			mHandlerThread.start();
			mThreadHandler = new Handler(mHandlerThread
					.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case MSG_OVER_TIME:
						Intent i = new Intent();
						i.setAction(FIRE_OVERTIME_INTENT);
						TradeStateReceiver.fireIntent(getApplicationContext(),
								mStartTime, i);
						stopSelf();
						break;
					}
				}
			};
		}
		mPreference = getSharedPreferences(PREF_OVERTIME, MODE_PRIVATE);
		if (intent != null) {
			String action = intent.getAction();
			if (action != null
					&& action
							.equals(ACTION_CHECK_TRADE_IDEL_TIME)) {
				MyLog.LogI(TAG,
						"Check trade overtime: service started");
				mIsRunning = true;
				// The task loops on the handler thread itself, so the MSG_OVER_TIME message it
				// sends is handled only after its run method returns.
				mThreadHandler.post(mCheckOvertimeTask);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private Runnable mCheckOvertimeTask = new Runnable() {

		@Override
		public void run() {
			while (mIsRunning) {
				// Timeout in minutes; 0 ends the loop without firing.
				int tradeWait = Storage.TRADE_WAIT;
				if (tradeWait == 0)
					break;
				mStartTime = mPreference.getLong(TRADE_CURRENT_IDEL_TIME,
						System.currentTimeMillis());
				Message msg = Message.obtain();
				// Example: TRADE_WAIT 5 gives 300000 ms; a timestamp 299999 ms old keeps polling,
				// one 300000 ms old fires.
				if (System.currentTimeMillis() - mStartTime < tradeWait * 1000 * 60) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mIsRunning = false;
					msg.what = MSG_OVER_TIME;
					mThreadHandler.sendMessage(msg);
					break;
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		MyLog.LogI(TAG,
				"Check trade overtime: service existing...");
		super.onDestroy();
		// Clearing the flag lets the loop exit at its next check, within about a second;
		// removeCallbacks only drops a task not yet started, and quit stops the looper, discarding
		// pending messages.
		mIsRunning = false;
		mThreadHandler.removeCallbacks(mCheckOvertimeTask);
		mThreadHandler.getLooper().quit();
	}
}
