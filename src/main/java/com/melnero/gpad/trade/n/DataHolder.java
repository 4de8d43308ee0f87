package com.melnero.gpad.trade.n;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * 一个交易报文: 以 SOH(0x01) 分隔的 key=value 文本, 编码见 DataBuffer.encodeString (GBK).
 *
 * <pre>
 * 文本:   每个字段写成 SOH key=value, 最后再加一个 SOH
 *         SOH 21004=功能号 SOH 头字段... [表]... SOH
 * 功能号: 头字段 21004 (应答功能号 = 请求功能号 + 1)
 * 出错:   头字段 21009 = 错误信息 (有此字段即出错)
 * 表:     21000=行数, 每行 21002=i 字段... 21003=i, 最后 21001=行数
 *         一个报文可有多个表, 行号按出现顺序连续编号 (getString(row, key))
 * </pre>
 * 头字段是表外的字段. 应答和请求用同样的 setter 构造; 表的行用 setString(row, key, value),
 * setTableStart(row) 表示从该行起另开一个表 (如登录应答 11101 的股东帐号表).
 */
public class DataHolder {

	public static final String FUNC = "21004";
	public static final String ERROR = "21009";
	private static final String SOH = "\u0001";
	/** 自选股下载 13074 的应答功能号, 其行的 1003/1036 存入 getSelfStockMarkets/getSelfStockCodes */
	private static final String SELF_STOCK_DOWN_REPLY = "13075";

	private static Vector<String> sSelfStockMarkets = new Vector<String>();
	private static Vector<String> sSelfStockCodes = new Vector<String>();

	private LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
	private ArrayList<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
	private ArrayList<Integer> tableStarts = new ArrayList<Integer>();
	private StringBuilder selfStock = new StringBuilder();

	public DataHolder(String func) {
		if (func != null) {
			setString(FUNC, func);
		}
	}

	public DataHolder setString(String key, String value) {
		head.put(key, value == null ? "" : value);
		return this;
	}

	public DataHolder setInt(String key, int value) {
		return setString(key, String.valueOf(value));
	}

	public DataHolder setString(int row, String key, String value) {
		while (rows.size() <= row) {
			rows.add(new LinkedHashMap<String, String>());
		}
		rows.get(row).put(key, value == null ? "" : value);
		return this;
	}

	public DataHolder setTableStart(int row) {
		if (!tableStarts.contains(row)) {
			tableStarts.add(row);
		}
		return this;
	}

	public String getFunc() {
		return getString(FUNC);
	}

	public boolean isOK() {
		return getString(ERROR) == null;
	}

	public String getMessage() {
		return getString(ERROR);
	}

	public String getString(String key) {
		return head.get(key);
	}

	public int getInt(String key) {
		return toInt(getString(key));
	}

	public int getRowCount() {
		return rows.size();
	}

	public String getString(int row, String key) {
		if (row < 0 || row >= rows.size()) {
			return null;
		}
		return rows.get(row).get(key);
	}

	public int getInt(int row, String key) {
		return toInt(getString(row, key));
	}

	public String[] getKeys(int row) {
		if (row < 0 || row >= rows.size()) {
			return null;
		}
		return rows.get(row).keySet().toArray(new String[0]);
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- 编码 ----

	private static void append(StringBuilder sb, String key, Object value) {
		sb.append(SOH).append(key).append('=').append(value);
	}

	private StringBuilder headText() {
		StringBuilder sb = new StringBuilder();
		for (String key : head.keySet()) {
			append(sb, key, head.get(key));
		}
		return sb;
	}

	public byte[] getData() {
		StringBuilder sb = headText();
		int start = 0;
		while (start < rows.size()) {
			int end = rows.size();
			for (int s : tableStarts) {
				if (s > start && s < end) {
					end = s;
				}
			}
			append(sb, "21000", end - start);
			for (int i = start; i < end; i++) {
				append(sb, "21002", i - start);
				LinkedHashMap<String, String> row = rows.get(i);
				for (String key : row.keySet()) {
					append(sb, key, row.get(key));
				}
				append(sb, "21003", i - start);
			}
			append(sb, "21001", end - start);
			start = end;
		}
		sb.append(SOH);
		return DataBuffer.encodeString(sb.toString());
	}

	// ---- 自选股上传: 表由调用者逐项写出 ----

	public void setSelfStockParam(String key, int value) {
		append(selfStock, key, value);
	}

	public void setSelfStockBase(String rowBegin, String rowEnd, int index, String key1, int value1, String key2,
			String value2) {
		append(selfStock, rowBegin, index);
		append(selfStock, key1, value1);
		append(selfStock, key2, value2);
		append(selfStock, rowEnd, index);
	}

	public byte[] getSelfStockData() {
		return DataBuffer.encodeString(headText().append(selfStock).append(SOH).toString());
	}

	public static Vector<String> getSelfStockMarkets() {
		return sSelfStockMarkets;
	}

	public static Vector<String> getSelfStockCodes() {
		return sSelfStockCodes;
	}

	// ---- 解析 ----

	public static DataHolder getFrom(byte[] data) {
		return getFrom(DataBuffer.decodeString(data));
	}

	public static DataHolder getFrom(String text) {
		DataHolder dh = new DataHolder(null);
		LinkedHashMap<String, String> row = null;
		String[] items = text.split(SOH);
		for (int i = 0; i < items.length; i++) {
			int p = items[i].indexOf('=');
			if (p <= 0) {
				continue;
			}
			String key = items[i].substring(0, p);
			String value = items[i].substring(p + 1);
			if (key.equals("21000")) {
				dh.tableStarts.add(dh.rows.size());
			} else if (key.equals("21002")) {
				row = new LinkedHashMap<String, String>();
				dh.rows.add(row);
			} else if (key.equals("21003")) {
				row = null;
			} else if (key.equals("21001")) {
				row = null;
			} else if (row != null) {
				row.put(key, value);
			} else {
				dh.head.put(key, value);
			}
		}
		if (SELF_STOCK_DOWN_REPLY.equals(dh.getFunc()) && dh.isOK()) {
			sSelfStockMarkets.clear();
			sSelfStockCodes.clear();
			for (int i = 0; i < dh.rows.size(); i++) {
				sSelfStockMarkets.add(dh.getString(i, "1003"));
				sSelfStockCodes.add(dh.getString(i, "1036"));
			}
		}
		return dh;
	}
}
