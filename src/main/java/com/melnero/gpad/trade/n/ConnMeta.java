/*
 * Holds a list of "host" or "host:port" entries and a cursor into it. Callers read the current
 * host and port, and nextHost moves the cursor to the next entry, wrapping back to the first.
 * Every method locks the instance.
 */
package com.melnero.gpad.trade.n;

class ConnMeta
{
    private String[] hosts;
    private int index;
    int error;
    
    ConnMeta(final String[] address) {
        this.error = 0;
        this.hosts = address;
        this.index = 0;
    }
    
    synchronized String getHost() {
        String result = null;
        if (this.hosts != null && this.hosts.length != 0) {
            final String addr = this.hosts[this.index];
            final int position = addr.indexOf(":");
            if (position == -1) {
                result = addr.trim();
            }
            else {
                // Splits at the first colon, so "example:8080" gives host "example" and port 8080.
                // An entry without a colon gets port 80.
                result = addr.substring(0, position).trim();
            }
        }
        return result;
    }
    
    synchronized int getPort() {
        int result = 0;
        if (this.hosts != null && this.hosts.length != 0) {
            final String addr = this.hosts[this.index];
            final int position = addr.indexOf(":");
            if (position == -1) {
                result = 80;
            }
            else {
                result = Integer.parseInt(addr.substring(position + 1).trim());
            }
        }
        return result;
    }
    
    synchronized void nextHost() {
        if (this.hosts != null && this.hosts.length != 0) {
            ++this.index;
            if (this.index == this.hosts.length) {
                this.index = 0;
            }
        }
    }
}
