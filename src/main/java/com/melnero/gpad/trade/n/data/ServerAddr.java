/*
 * Holds one trade server entry: address, port, note, provider type and address type. It also holds
 * the XML tag names used in the list that the address server returns.
 */
package com.melnero.gpad.trade.n.data;

/**
 * 交易服务器地址
 * 
 */
public class ServerAddr {
	public String mAddr;
	public String mNote;
	public short mPort;
	public byte mServiceProviderType;
	/**
	 * The address type defaults to 0, and isHqAddr treats only the value 2 as a market data
	 * address.
	 */
	public byte mAddrType = 0;

	// 地址服务器返回的地址xml格式
	public final static String TAG_SERVER_ADDRS = "serverAddrs";
	public final static String TAG_SERVER_ADDR = "serverAddr";
	public final static String TAG_ADDR_TYPE = "addr_type";
	public final static String TAG_ADDRESS = "addr";
	public final static String TAG_ISP_TYPE = "isp_type";
	public final static String TAG_PORT = "port";
	public final static String TAG_NOTE = "note";

	public boolean isHqAddr() {
		if (mAddrType == 2) {
			return true;
		}
		return false;
	}

	public String toString() {
		// String.valueOf turns a null address into "null"; address "host" with port 7708 yields
		// "host:7708".
		StringBuilder build = new StringBuilder(String.valueOf(mAddr));
		build.append(':');
		build.append(String.valueOf(mPort));
		
		return build.toString();
	}
}
