/*
 * Constants shared by the network code. They cover the flag bytes NetUtil.readResponsedataSocket
 * checks while walking a socket message, the short and int length formats it chooses between,
 * connection kinds, timeouts and server kinds. PROTOCOL_TIMEOUT is in milliseconds (40 seconds),
 * and SLEEP_TIME_MILLIS_NET is the pause ConnectThread takes between socket polls.
 */
package com.melnero.gpad.net;

/**
 * 网络相关常量接口
 */

public interface NetConstants {

	/** 起始标志 */
	public static final byte START_FLAG = 0x7B;
	/** 结束标志 */
	public static final byte END_FLAG = 0x7D;
	/** 其它成员格式标志 */
	public static final byte OTHER_FLAG = 0x3A;
	/** WMLC报的短整型格式标志 */
	public static final int STRUCT_LENGTH_SHORT = 0;
	/** WMLC报的整型标志 */
	public static final int STRUCT_LENGTH_INT = 1;
	/** cmnet移动 */
	public static final int CONNECT_CMNET = 1;
	/** cmwap */
	public static final int CONNECT_CMWAP = 2;
	/** ctwap电信 */
	public static final int CONNECT_CTWAP = 3;
	/** wifi */
	public static final int CONNECT_WIFI = 4;
	/** 协议包超时时间 */
	public static final int PROTOCOL_TIMEOUT = 40 * 1000;
	/** 通讯线程等待时间 */
	public static final int SLEEP_TIME_MILLIS_NET = 20;
	/** 服务器类型市场服务器 */
	public final static int SERVER_KIND_MARKET = 0;
	/** 行情交易兼容市场服务器 */
	public final static int SERVER_KIND_TRADE_MARKET = 1;
	/** 交易服务器 */
	public final static int SERVER_KIND_TRADE = 2;
	/** 短信认证服务器 */
	public final static int SERVER_KIND_MESSAGE = 3;

	/**
	 * Socket settings. ConnectThread applies the buffer sizes before it sends. The state values
	 * act as bit flags: STATE_READING_WRITING equals STATE_READING | STATE_WRITING (0x02 | 0x04 =
	 * 0x06).
	 */
	public interface SocketConstants {
		/** SOCKET读取或发送超时 */
		public final static String EXCEPTION_SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
		/** SOCKET异常 */
		public final static String EXCEPTION_SOCKET_ABNORMITY = "SOCKET_ABNORMITY";
		/** 包不合法 */
		public final static String EXCEPTION_PACKAGE_ILLEGIMATE = "PACKAGE_ILLEGIMATE";
		/** 1k的发送长度*/
		public final static int SEND_BUFFER_SIZE = 1024;
		/** 10k的接收长度*/
		public final static int RECEIVE_BUFFER_SIZE = 10*1024;
		/** SOCKET准备连接中（默认） */
		public final static int STATE_CONNECTING = -1;
		/** SOCKET状态不可用 */
		public final static int STATE_UNAVAILABLE = -2;
		/** SOCKET状态可用 */
		public final static int STATE_AVAILABLE = 0;
		/** SOCKET正在读取 */
		public final static int STATE_READING = 0x02;
		/** SOCKET正在写入 */
		public final static int STATE_WRITING = 0x04;
		/** SOCKET正在读写 */
		public final static int STATE_READING_WRITING = 0x06;
		/** 脉冲类 */
		public final static int TYPE_WMLC = 1;
		/** 游戏类 长连接 */
		public final static int TYPE_GAME_PACK = 2;
	}

	/**
	 * HTTP settings. BUFFER_SIZE is the chunk size readResponseHttp reads with, and
	 * DEFAULT_OVERTIME_MILLIS is the connect timeout makeHttpConnectionFirst sets.
	 */
	public interface HttpConstants {
		/** 默认HTTP通讯缓冲区大小 */
		public final static int BUFFER_SIZE = 2048;
		/** HTTP默认端口 */
		public final static int DEFAULT_PORT = 80;
		/** 默认连接超时时间 */
		public final static int DEFAULT_OVERTIME_MILLIS = 10000;
		/** 检查HTTPLIST包超时时间执行间隔 */
		public final static long MONITOR_INTERVAL = 100;

	}
}
