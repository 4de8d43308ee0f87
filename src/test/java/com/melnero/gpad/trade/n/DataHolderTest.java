package com.melnero.gpad.trade.n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DataHolderTest {

	@Test
	public void headAndTablesRoundTripAndErrorIsRecognised() {
		DataHolder reply = new DataHolder("11101").setString("32003", "1").setInt("1289", 2)
				.setString(0, "21010", "tok").setString(0, "1037", "浦发银行")
				.setString(1, "1021", "2").setString(1, "1019", "A001")
				.setString(2, "1021", "3").setString(2, "1326", "持仓,1,1036=代码:,")
				.setTableStart(1);
		byte[] data = reply.getData();
		String raw = DataBuffer.decodeString(data);

		DataHolder dh = DataHolder.getFrom(data);
		assertTrue(dh.isOK());
		assertEquals(11101, Integer.parseInt(dh.getFunc()));
		assertEquals("1", dh.getString("32003"));
		assertEquals(2, dh.getInt("1289"));
		assertEquals(3, dh.getRowCount());
		assertEquals("浦发银行", dh.getString(0, "1037"));
		assertEquals("A001", dh.getString(1, "1019"));
		assertEquals(3, dh.getInt(2, "1021"));
		assertEquals("持仓,1,1036=代码:,", dh.getString(2, "1326"));
		assertArrayEquals(new String[] { "1021", "1326" }, dh.getKeys(2));
		assertNull(dh.getString(3, "1021"));
		assertNull(dh.getString(0, "32003"));
		// what TradeManager scans in the raw text: head field and the second table marker
		int p = raw.indexOf("\u000132003=") + 7;
		assertEquals("1", raw.substring(p, raw.indexOf("\u0001", p)));
		p = raw.indexOf("\u000121000=", raw.indexOf("\u000121000=") + 7) + 7;
		assertEquals("2", raw.substring(p, raw.indexOf("\u0001", p)));

		DataHolder err = DataHolder.getFrom(new DataHolder("11101").setString(DataHolder.ERROR, "密码错误").getData());
		assertFalse(err.isOK());
		assertEquals("密码错误", err.getMessage());
		assertEquals("11101", err.getFunc());
	}

	@Test
	public void selfStockRowsWrittenBySettingViewAreReadBackByNetwork() {
		DataHolder dh = new DataHolder("13075").setString("1016", "x");
		dh.setSelfStockParam("21000", 2);
		dh.setSelfStockBase("21002", "21003", 0, "1003", 1, "1036", "600000");
		dh.setSelfStockBase("21002", "21003", 1, "1003", 0, "1036", "000001");
		dh.setSelfStockParam("21001", 2);

		DataHolder back = DataHolder.getFrom(dh.getSelfStockData());
		assertEquals("x", back.getString("1016"));
		assertEquals(2, back.getRowCount());
		assertEquals(Arrays.asList("1", "0"), DataHolder.getSelfStockMarkets());
		assertEquals(Arrays.asList("600000", "000001"), DataHolder.getSelfStockCodes());
	}
}
