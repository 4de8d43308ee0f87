/*
 * Callback for a tap on the five-level quote on the minute-chart page; it reports the stock and
 * whether the buy or the sell side was hit.
 */
package com.melnero.gpad.ui.component.listener;

import com.melnero.gpad.WindowActivity;

/**分时页面点击5档，以及05更多页面*/
public interface OnClickMinuteFiveLevelListener {
    /**
     * Interface fields are implicitly final; clickType carries TYPE_BUY (0) or TYPE_SELL (1).
     */
    public static int TYPE_BUY = 0;
    public static int TYPE_SELL = 1;
    public void onClickItemFiveLevel(WindowActivity activity,String stockCode,String stockName,int clickType); 
}
