/*
 * Receives the overtime broadcast and logs the user out of trading: it clears trade state, closes
 * the trade socket and opens ProtectionActivity with a type extra of 5. fireIntent sends that
 * broadcast explicitly to this receiver with the overtime action.
 */
package com.melnero.gpad.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.ProtectionActivity;
import com.melnero.gpad.trade.n.TradeHelper;

public class TradeStateReceiver extends BroadcastReceiver {

	public static void fireIntent(Context context, long timeId, Intent alarmedIntent) {
		Intent i = new Intent();
		i.setClass(context, TradeStateReceiver.class);
		i.setAction(TradeMonitorService.FIRE_OVERTIME_INTENT);
		context.sendBroadcast(i);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(TradeMonitorService.FIRE_OVERTIME_INTENT)) {
			TradeHelper.clear();
			BaseThread.getInstance().getNetWork().cleanuUpTradeSocket();
			Bundle bd = new Bundle();
			bd.putInt("type", 5);
			Intent i = new Intent();
			i.putExtras(bd);
			// A receiver's context is not an activity, so starting one from here needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(context, ProtectionActivity.class);
			context.startActivity(i);
		}
	}
}
