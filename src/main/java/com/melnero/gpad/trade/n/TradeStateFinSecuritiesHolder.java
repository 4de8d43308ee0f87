/*
 * Builds each request holder the way the parent does, then always sets field "1552" to "1".
 */
package com.melnero.gpad.trade.n;

public class TradeStateFinSecuritiesHolder extends TradeStateHolder
{
    @Override
    public DataHolder getDataHolder(final String func) {
        final DataHolder dataHolder = super.getDataHolder(func);
        dataHolder.setString("1552", "1");
        return dataHolder;
    }
}
