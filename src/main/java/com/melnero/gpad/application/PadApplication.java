/*
 * Holds lazily created, process-wide objects (trade manager, file cache, database adapter) behind
 * synchronized getters, and drives the idle-timeout service through a timestamp in shared
 * preferences. startTradeService records the current time as the last activity and starts
 * TradeMonitorService; reCheckTradeOverTime moves that timestamp forward while logged in, and
 * stopTradeService stops the service.
 */
package com.melnero.gpad.application;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.MyLog;

public class PadApplication extends Application {

	private DataBaseAdapter mDbAdapter;
	public static final String LOG_TAG = "PadApplication";
	private TradeManager mTransactionManager;
	/**
	 * Opened in onCreate under the same name TradeMonitorService uses, so both read the same idle
	 * timestamp; null before onCreate.
	 */
	private SharedPreferences mPref = null;
	private FileCache mFileCache;

	public SharedPreferences getMySharePref() {
		return mPref;
	}

	public synchronized TradeManager getTradeManager() {
		if (mTransactionManager == null)
			mTransactionManager = new TradeManager(this);
		return mTransactionManager;
	}

    public synchronized FileCache getFileCache() {
        if (mFileCache == null) {
            // The local-source flag makes this cache read the bundled asset instead of the private
            // file.
            mFileCache = new FileCache(this, true);
        }
        return mFileCache;
    }

	public synchronized DataBaseAdapter getDbAdapter() {
		if (mDbAdapter == null) {
			mDbAdapter = DataBaseAdapter.getInstance(this);
			// Opened only on first access; later calls return the same open adapter.
			mDbAdapter.open();
		}
		return mDbAdapter;
	}

	@Override
	public void onCreate() {
		mPref = getSharedPreferences(TradeMonitorService.PREF_OVERTIME,
				MODE_PRIVATE);
		getDbAdapter();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		mTransactionManager = null;
		super.onTerminate();
	}

    public void startTradeService() {
		SharedPreferences.Editor editor = mPref.edit();
		// Written before the service starts so the first check measures from now, not from an
		// older stored timestamp.
		editor.putLong(TradeMonitorService.TRADE_CURRENT_IDEL_TIME, System.currentTimeMillis());
		editor.commit();
		Intent i = new Intent(this, TradeMonitorService.class);
		i.setAction(TradeMonitorService.ACTION_CHECK_TRADE_IDEL_TIME);
		startService(i);
	}

    public void reCheckTradeOverTime() {
		// Resets the idle clock only while a trade session is logged in.
		if (TradeHelper.hasLogined()) {
			MyLog.LogI(TradeMonitorService.TAG,
					"Check trade overtime: Time reset");
			SharedPreferences.Editor editor = mPref.edit();
			editor.putLong(TradeMonitorService.TRADE_CURRENT_IDEL_TIME,
					System.currentTimeMillis());
			editor.commit();
		}
	}

    public void stopTradeService() {
		Intent i = new Intent(this, TradeMonitorService.class);
		stopService(i);
	}
}
