/*
 * Adds nothing to TradeStateHolder, so it behaves exactly like its parent.
 */
package com.melnero.gpad.trade.n;

public class TradeStateCommHolder extends TradeStateHolder {
}
