/*
 * Keeps the app's settings in public static fields and saves them to one SQLite table, with one
 * row per setting kind. Each row is a DataBuffer record whose first byte is the setting's mark.
 * The constructor calls readAllData, which fills the statics and notes each row id in ids at the
 * index the mark has in marks. save(mark) encodes the current static value and inserts or updates
 * that row. The class also holds the trader list, the selected trader and a trader CRC as shared
 * static state.
 */
package com.melnero.gpad.trade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnero.gpad.Globe;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.ServerAddr;
import com.melnero.gpad.trade.n.data.TraderAttribute;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class Storage extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "TRADE_STORAGE";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_NAME = "gwm_table";
	public static final String FIELD_id = "_id";
	public static final String FIELD_TEXT = "data";
	/**
	 * Each row holds one encoded setting record; the autoincrement _id is the value cached in ids
	 * so that later saves can update the same row.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ " (" + FIELD_id + " integer primary key autoincrement, "
			+ FIELD_TEXT + " text not null);";

	/**
	 * 行情交易登陆帐号设置 (帐号, 密码)
	 */
	public static String[] ACCOUNT = { "", "" };
	/**
	 * 超时设置
	 */
	public static int[] TIMEOUTS = { 20, 20, 20, 20 };

	/**
	 * 自选股代码设置
	 */
	public static String[] MINE_CODES = { "SH000001", "SZ399001" };
	/**
	 * 键盘上下交换设置
	 */
	public static int SWAP_KEYS = 0;
	/**
	 * 最近浏览设置
	 */
	public static String[] LATE_CODES = {};

	/**
	 * 时区设置
	 */
	public static int TIME_ZONE = 3;
	/**
	 * 全真模式
	 */
	public static int FULL_MODE = -1;
	/**
	 * 自动弹出跑马灯消息
	 */
	public static int POPUP_NEWS = 0;
	/**
	 * 手机行情交易帐号设置
	 */
	public static String[][] MOBILE_ACCOUNT = null;

	public static int ACCOUNT_ITEM_NUMS = 3; // 账号项目数目
	/**
	 * 交易等待时间
	 */
	public static int TRADE_WAIT = 30;
	/**
	 * 交易价格模式
	 */
	public static int POINT_MODE = -1;
	/**
	 * 交易小键盘字体大小
	 */
	public static int FONT_SIZE = 0;
	/**
	 * 交易连接方式
	 */
	public static int CONN_MODE = 0;

	/**
	 * 导航模式设置
	 */
	public static int NAVI_MODE = -1;
	/**
	 * 集成化交易账号设置
	 */
	public static String[][] TRADE_ACCOUNTS = null;

	/**
	 * 链接方式
	 */
	public static int LINK_MODE = -1;
	/**
	 * 服务器地址列表
	 */
	public static String[] SERV_HOSTS = { "", "" };
	/**
	 * 当前服务器地址id
	 */
	public static int HOST_ID = 0;

	/**
	 * 字典更新标记
	 */
	public static String DICT_UP_FLAG = "";
	/**
	 * 字典表头, 数据, 名称设置
	 */
	public static String[][] DICT_HEADERS = null;
	public static String[][] DICT_FIELDS = null;
	public static String[] DICT_NAMES = {};
	/**
	 * F10连接方式
	 */
	public static int F10_ID = 1;

	/**
	 * 委托名称
	 */
	public static String ENTRUST_NAME = "";
	/**
	 * 手机委托
	 */
	public static String[] MINE_TRADE = { "无" };

	// 各记录标记及其在数据库中对应的行id (-1 表示尚未保存)
	private static int[] marks = { 0, 3, 5, 8, 9, 11, 12, 18, 19, 20, 21, 22,
			23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35 };
	/**
	 * Parallel to marks: ids[i] is the row id for marks[i]. For example, mark 26 is at index 15,
	 * so its row id lives in ids[15]. A value of -1 makes save insert instead of update.
	 */
	private static int[] ids = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private SQLiteDatabase sdb;
	private Cursor cursor;

	/**
	 * Starts at 0, so before setTradersCrc is called only a CRC of 0 counts as the same.
	 */
	private static short mTradersCrc = 0;

	public static void setTradersCrc(short crcVal) {
		mTradersCrc = crcVal;
	}

	public static boolean isSameTradersCrc(short crc16) {
		if (crc16 == mTradersCrc) {
			return true;
		} else {
			return false;
		}
	}

	private static Vector<TraderAttribute> mTradeAttris;

	public static final Vector<TraderAttribute> getTraderAttris() {
		return mTradeAttris;
	}

	public static void setTraderAttris(Vector<TraderAttribute> attris) {
		mTradeAttris = attris;
	}

	/**
	 * Set together with mCurrentTraderAttr, only by setTraderServerInfoByName on a name match.
	 */
	private static String currentTraderName;

	public static String getCurrentTrader() {
		return currentTraderName;
	}

	private static TraderAttribute mCurrentTraderAttr;

	public static TraderAttribute getCurrentTraderAttr() {
		return mCurrentTraderAttr;
	}

	public Storage(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		readAllData();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	/**
	 * All stored settings are lost on a version change: the table is dropped and recreated empty,
	 * and the statics keep their declared defaults.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * Linear search over marks. A mark not listed, such as 2, gives -1, so its row id is not
	 * tracked and save does nothing for it.
	 */
	private static int getIndex(int mark) {
		for (int i = 0; i < marks.length; ++i) {
			if (mark == marks[i]) {
				return i;
			}
		}
		return -1;
	}

	public void readAllData() {
		try {
			sdb = getReadableDatabase();
			cursor = sdb.query(TABLE_NAME, null, null, null, null, null, null);
			// On an empty table getCount is 0, so the loop never reads from the unpositioned
			// cursor.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); ++i) {
				int id = Integer.parseInt(cursor.getString(0));
				byte[] record = cursor.getBlob(1);
				DataBuffer db = new DataBuffer(record);
				// Set the same way as in save, so records decode with the byte-order setting used
				// to encode them.
				db.setHL(true);
				// The first byte is the mark that save wrote before the value, and it selects
				// which static field the rest of the record fills.
				int type = db.getByte();
				int index = getIndex(type);
				if (index != -1) {
					ids[index] = id;
				}
				if (type == 0) {
					ACCOUNT = db.getStrings();
				} else if (type == 2) {
					// Mark 2 only seeds LINK_MODE, as the stored byte plus one, while it is still
					// -1. A mark 26 row read later overwrites it unconditionally, so the result
					// depends on row order.
					if (LINK_MODE == -1) {
						LINK_MODE = db.getByte() + 1;
					}
				} else if (type == 3) {
					// Timeouts are stored as shorts by save's putShorts and come back as the int
					// array.
					TIMEOUTS = db.getShorts();
				} else if (type == 5) {
					MINE_CODES = db.getStrings();
				} else if (type == 8) {
					SWAP_KEYS = db.getByte();
				} else if (type == 9) {
					LATE_CODES = db.getStrings();
				} else if (type == 11) {
					TIME_ZONE = db.getByte();
				} else if (type == 12) {
					FULL_MODE = db.getByte();
				} else if (type == 18) {
					POPUP_NEWS = db.getByte();
				} else if (type == 19) {
					MOBILE_ACCOUNT = db.getStrings2();
				} else if (type == 20) {
					TRADE_WAIT = db.getByte();
				} else if (type == 21) {
					POINT_MODE = db.getByte();
				} else if (type == 22) {
					FONT_SIZE = db.getByte();
				} else if (type == 23) {
					CONN_MODE = db.getByte();
				} else if (type == 24) {
					NAVI_MODE = db.getByte();
				} else if (type == 25) {
					TRADE_ACCOUNTS = db.getStrings2();
				} else if (type == 26) {
					LINK_MODE = db.getByte();
				} else if (type == 27) {
					SERV_HOSTS = db.getStrings();
				} else if (type == 28) {
					HOST_ID = db.getByte();
				} else if (type == 29) {
					DICT_UP_FLAG = db.getString();
				} else if (type == 30) {
					DICT_HEADERS = db.getStrings2();
				} else if (type == 31) {
					DICT_FIELDS = db.getStrings2();
				} else if (type == 32) {
					DICT_NAMES = db.getStrings();
				} else if (type == 33) {
					F10_ID = db.getByte();
				} else if (type == 34) {
					ENTRUST_NAME = db.getString();
				} else if (type == 35) {
					MINE_TRADE = db.getStrings();
				}
				cursor.moveToNext();
			}
			sdb.close();
		} catch (Throwable e) {
		}
		// Runs even when loading threw part way. If no row set LINK_MODE, it defaults to 0 and is
		// written as mark 26, so the next start finds a stored value.
		if (LINK_MODE == -1) {
			LINK_MODE = 0;
			save(26);
		}
	}

	/**
	 * Writes nothing for marks outside marks. Database errors are swallowed, so the static keeps
	 * its new value with no signal when the write did not happen.
	 */
	public void save(int mark) {
		int index = getIndex(mark);
		if (index != -1) {
			int id = ids[index];
			DataBuffer db = new DataBuffer();
			db.setHL(true);
			// The mark byte leads every record; readAllData dispatches on it.
			db.putByte(mark);
			if (mark == 0) {
				db.putStrings(ACCOUNT);
			} else if (mark == 3) {
				db.putShorts(TIMEOUTS);
			} else if (mark == 5) {
				db.putStrings(MINE_CODES);
			} else if (mark == 8) {
				db.putByte(SWAP_KEYS);
			} else if (mark == 9) {
				db.putStrings(LATE_CODES);
			} else if (mark == 11) {
				db.putByte(TIME_ZONE);
			} else if (mark == 12) {
				db.putByte(FULL_MODE);
			} else if (mark == 18) {
				db.putByte(POPUP_NEWS);
			} else if (mark == 19) {
				db.putStrings2(MOBILE_ACCOUNT);
			} else if (mark == 20) {
				db.putByte(TRADE_WAIT);
			} else if (mark == 21) {
				db.putByte(POINT_MODE);
			} else if (mark == 22) {
				db.putByte(FONT_SIZE);
			} else if (mark == 23) {
				db.putByte(CONN_MODE);
			} else if (mark == 24) {
				db.putByte(NAVI_MODE);
			} else if (mark == 25) {
				db.putStrings2(TRADE_ACCOUNTS);
			} else if (mark == 26) {
				db.putByte(LINK_MODE);
			} else if (mark == 27) {
				db.putStrings(SERV_HOSTS);
			} else if (mark == 28) {
				db.putByte(HOST_ID);
			} else if (mark == 29) {
				db.putString(DICT_UP_FLAG);
			} else if (mark == 30) {
				db.putStrings2(DICT_HEADERS);
			} else if (mark == 31) {
				db.putStrings2(DICT_FIELDS);
			} else if (mark == 32) {
				db.putStrings(DICT_NAMES);
			} else if (mark == 33) {
				db.putByte(F10_ID);
			} else if (mark == 34) {
				db.putString(ENTRUST_NAME);
			} else if (mark == 35) {
				db.putStrings(MINE_TRADE);
			}

			byte[] record = db.getData();
			try {
				sdb = getReadableDatabase();
				// SQLiteDatabase.insert returns the new row id, or -1 on failure. The result is
				// cached so the next save of this mark updates the row; after a failure it stays
				// -1 and the next save inserts again.
				if (id == -1) { // insert
					sdb = getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put(FIELD_TEXT, record);
					id = (int) sdb.insert(TABLE_NAME, null, cv);
					ids[index] = id;
				} else { // update
					sdb = getWritableDatabase();
					String where = FIELD_id + " = ?";
					String[] whereValue = { id + "" };
					ContentValues cv = new ContentValues();
					cv.put(FIELD_TEXT, record);
					sdb.update(TABLE_NAME, cv, where, whereValue);
				}
				sdb.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * 重置交易数据
	 */
	public void reset() {
		MINE_CODES = new String[] { "SH000001", "SZ399001" };
		save(5);
		close();
		LATE_CODES = new String[0];
		save(9);
		close();
		MOBILE_ACCOUNT = null;
		save(19);
		close();
		TRADE_ACCOUNTS = null;
		save(25);
		close();
		HOST_ID = 0;
		save(28);
		close();
		DICT_UP_FLAG = "";
		save(29);
		close();
		DICT_HEADERS = null;
		save(30);
		close();
		DICT_FIELDS = null;
		save(31);
		close();
		DICT_NAMES = new String[0];
		save(32);
		close();
		F10_ID = 1;
		save(33);
		close();
		ENTRUST_NAME = "";
		save(34);
		MINE_TRADE = new String[] { "无" };
		save(35);
		close();
	}

	@Override
	public void close() {
		if (sdb != null) {
			sdb.close();
		}
		if (cursor != null) {
			try {
				cursor.deactivate();
				cursor.close();
			} catch (Exception ex) {
			}
		}
	}

	/*
	 * 从服务器地址列表中取交易服务器地址 (跳过行情地址).
	 */
	private static String fetchRandomEndPointAddr(
			Vector<ServerAddr> serverAddrs) {
		// Collects "addr:port" strings for the entries whose isHqAddr is false. The result is the
		// first collected entry, or a fixed local address when there are none or the list is
		// empty.
		int randID = 0;
		String endPointAddr = null;
		Vector<String> randTradeIps = new Vector<String>();
		Iterator<ServerAddr> iterator = serverAddrs.iterator();
		while (iterator.hasNext()) {
			ServerAddr serverAddr = iterator.next();
			if (serverAddr.isHqAddr()) {
				continue;
			}
			String endPointAddrTemp = serverAddr.mAddr + ":"
					+ serverAddr.mPort;
			randTradeIps.add(endPointAddrTemp);
		}
		// 随机数未被使用, 固定取第一个交易服务器地址.
		int ipCount = randTradeIps.size();
		if (ipCount > 0) {
			Random random = new Random();
			random.nextInt(ipCount);
			randID = 0;
			endPointAddr = randTradeIps.get(randID);
		} else {
			endPointAddr = "127.0.0.1:8843";
		}
		return endPointAddr;
	}

	/**
	 * Returns the first trader whose mTraderName equals the given name, or null when the list is
	 * unset or nothing matches.
	 */
	public static TraderAttribute getTraderAttributeByName(String traderName) {
		TraderAttribute attri = null;
		if (mTradeAttris != null) {
			for (int i = 0; i < mTradeAttris.size(); i++) {
				attri = mTradeAttris.get(i);
				if (attri.mTraderName.equals(traderName)) {
					return attri;
				}
			}
		}
		return null;
	}

	/**
	 * On the first name match, makes that trader current, passes its trade function option to
	 * TradeHelper, and copies its financing flag to Globe only when the flag is non-null, so an
	 * earlier value is otherwise kept. Returns false and leaves the current selection unchanged
	 * when the list is unset or no name matches.
	 */
	public static boolean setTraderServerInfoByName(String traderName) {
		boolean isSetResult = false;
		if (mTradeAttris != null) {
			for (int i = 0; i < mTradeAttris.size(); i++) {
				TraderAttribute attri = mTradeAttris.get(i);
				if (attri.mTraderName.equals(traderName)) {
					currentTraderName = traderName;
					mCurrentTraderAttr = attri;

					TradeHelper
							.setFuncOptionType(mCurrentTraderAttr.mTradeFuncOption);

					if (mCurrentTraderAttr.mHasFinancing != null) {
						Globe.hasFinancing = mCurrentTraderAttr.mHasFinancing;
					}
					isSetResult = true;
					break;
				}
			}
		}
		return isSetResult;
	}

}
