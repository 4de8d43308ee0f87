/*
 * Runs a background watcher that clears trade state after a period without activity. check records
 * the activity, resets the start time and starts the watcher thread if it is not already running.
 * run polls every second, and on timeout it clears trade data and the trade socket, stops, and
 * opens ProtectionActivity. A single shared instance is created at class load.
 */
package com.melnero.gpad.trade.n;

import android.content.Intent;
import android.os.Bundle;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.ProtectionActivity;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.trade.Storage;

public class Protector implements Runnable
{
    private boolean running;
    private long time;
    private static Protector instance;
    WindowActivity application;
    Storage store;
    
    private Protector() {
        this.running = false;
        this.store = new Storage(this.application);
    }
    
    @Override
    public void run() {
        while (this.running) {
            if (Storage.TRADE_WAIT == 0) {
                this.done();
                break;
            }
            // Converts minutes to milliseconds, so a wait of 5 gives 300000 ms and the timeout
            // fires once check has not been called for over five minutes.
            final int ms = Storage.TRADE_WAIT * 60 * 1000;
            if (System.currentTimeMillis() - this.time > ms) {
                TradeHelper.clear();
                BaseThread.getInstance().getNetWork().cleanuUpTradeSocket();
                this.done();
                final Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                bundle.putString("title", "\u6e05\u9664\u6570\u636e");
                final Intent i = new Intent();
                i.putExtras(bundle);
                i.setClass(this.application, ProtectionActivity.class);
                this.application.startActivity(i);
                break;
            }
            try {
                Thread.sleep(1000L);
            }
            catch (Throwable t) {}
        }
    }
    
    public void check(final WindowActivity act) {
        this.application = act;
        // When the wait is zero or nobody is logged in, neither the timer nor the thread is
        // touched.
        if (Storage.TRADE_WAIT == 0 || !TradeHelper.hasLogined()) {
            return;
        }
        this.time = System.currentTimeMillis();
        if (!this.running) {
            this.running = true;
            new Thread(this).start();
        }
    }
    
    public void done() {
        // The loop sees this on its next pass, within about one second.
        this.running = false;
    }
    
    public static Protector getInstance() {
        return Protector.instance;
    }
    
    static {
        Protector.instance = new Protector();
    }
}
