package com.melnero.gpad.trade;

import static com.melnero.gpad.trade.TradePanes.*;
import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.melnero.gpad.ctrl.MinuteCtrl;
import com.melnero.gpad.ctrl.MinuteWordsCtrl;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.view.MinuteScreen;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Capital and positions, buy and sell, cancel and queries against the stand-ins, and their rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradeOrderTest {

	@Test
	public void capitalPositionsAndCurrency() {
		Host.start();
		Activity frame = Host.tradeLogin();
		Host.until(() -> rows().length == 2, 5000);
		assertEquals("[浦发银行, 1000, 1000, 7.18, 6.90, 280.00, 7180.00, 600000]", Arrays.toString(rows()[0]));
		assertEquals("[平安银行, 500, 500, 10.58, 10.20, 190.00, 5290.00, 000001]", Arrays.toString(rows()[1]));
		assertEquals("总资产 : 112470.00", capital("总资产"));
		frame.findViewById(R.id.btn_money_us).performClick();
		Host.until(() -> false, 300);
		assertEquals("资金余额 : 2000.00", capital("资金余额"));
		int choice = Network.GprsChoice;
		Network.GprsChoice = 2; // as when the dispatcher answered over HTTP only: trade requests go over HTTP too
		try {
			Host.tradeMenu("当日委托");
			Host.tradeMenu("资金股份");
			assertTrue(Host.until(() -> rows().length == 2, 5000));
			assertFalse(Host.message(), Host.until(() -> Host.alert() != null, 3000)); // the replies take the trade path, not the quote path's dialogs
		} finally {
			Network.GprsChoice = choice;
		}
	}

	@Test
	public void buyAndSellOnThePaneAndFromTheFiveLevels() {
		Host.start();
		Host.tradeLogin();
		assertTrue(order(R.id.btn_buy, "600000", null, "200", "浦发银行", "7.19", "13900 股").startsWith(ORDER_SUBMITTED));
		assertTrue(order(R.id.btn_sell, "000001", null, "100", "平安银行", "10.58", "500 股").startsWith(ORDER_SUBMITTED));
		// the warnings' limits are the day's (中国银行 4.50 ±10 %: 4.05 .. 4.95), not its low and high
		assertTrue(order(R.id.btn_buy, "601988", "4.40", "100", "中国银行", null, null).startsWith(ORDER_SUBMITTED));
		assertFalse(confirmation, confirmation.contains("停价"));
		assertTrue(order(R.id.btn_buy, "601988", "4.04", "100", "中国银行", null, null).startsWith(ORDER_SUBMITTED));
		assertTrue(confirmation, confirmation.contains("买入价格低于跌停价，交易可能不会成功"));
		Host.tradeMenu("查询", "当日成交");
		Host.until(() -> rows().length == 2, 3000);
		assertEquals("[浦发银行, 200, 7.18, 0]", Arrays.toString(Arrays.copyOf(rows()[0], 4)));
		assertEquals("[平安银行, 100, 10.58, 1]", Arrays.toString(Arrays.copyOf(rows()[1], 4)));
		openMinuteChart("600000");
		tapFiveLevel(4); // 卖一: a quick buy at the ask
		Host.until(() -> Host.current() instanceof PadQuickBuySell && price().length() > 0, 5000);
		assertEquals("7.19", price());
		Host.type(R.id.entrust_et_dealnum, "100");
		assertTrue(confirm(R.id.entrust_btn_deal).startsWith(ORDER_SUBMITTED));
	}

	@Test
	public void cancelInTheCancelListAndInTheQuickDialog() {
		Host.start();
		Host.tradeLogin();
		String first = entrustNumber(order(R.id.btn_buy, "600000", "7.00", "100", "浦发银行", null, null));
		String second = entrustNumber(order(R.id.btn_buy, "600000", "7.01", "100", "浦发银行", null, null));
		Host.current().findViewById(R.id.btn_cancel).performClick();
		Host.until(() -> rows().length == 2, 3000);
		assertEquals("[证券名称, 委托数量, 委托价格, 买卖标志, 委托时间, 证券代码, 委托编号]", Arrays.toString(Host.table().getHeaders()));
		assertEquals(first, rows()[0][6]);
		assertEquals("撤单成功，合同号 " + first, cancelRow(0));
		Host.until(() -> rows().length == 1, 3000);
		openMinuteChart("600000");
		tapFiveLevel(5); // 买一: the quick dialog opens to sell; switched to buy it queries the max buyable; then its cancel tab
		assertTrue(Host.until(() -> Host.current() instanceof PadQuickBuySell && "1000 股".equals(text(R.id.entrust_tv_maxnum_value)), 5000)); // its sellable
		Host.current().findViewById(R.id.btn_quick_buy).performClick();
		Host.type(R.id.entrust_et_stkcode, "600000");
		Host.until(() -> "13800 股".equals(text(R.id.entrust_tv_maxnum_value)), 5000);
		assertEquals("13800 股", text(R.id.entrust_tv_maxnum_value)); // at 7.19, with 7.01 x 100 still held
		Host.current().findViewById(R.id.btn_cancel_order).performClick();
		Host.until(() -> rows().length == 1, 3000);
		assertEquals("撤单成功，合同号 " + second, cancelRow(0));
	}

	@Test
	public void ordersDealsFlowAndStatements() {
		Host.start();
		Host.tradeLogin();
		trade.Accounts acc = Host.trade().accounts;
		String no = entrustNumber(order(R.id.btn_buy, "000001", null, "100", "平安银行", "10.59", null));
		for (int i = 0; i < 81; i++) { // a busy day: more orders than the table keeps (65)
			acc.order(acc.account("10086001"), "0", "", "600000", "7.00", "100");
		}
		List<String> all = acc.select("order", "account", "10086001").stream().map(o -> o.get("1042")).collect(Collectors.toList());
		Host.tradeMenu("当日委托");
		Host.until(() -> rows().length == 35, 3000);
		TableListControl t = Host.table();
		// pages of 10 come in below, the last of 7 (the table keeps 65: rows 17-81); dragged back, 10 come in above, then the 7 left: each order once, in order, numbered by its place
		for (int end : new int[] {44, 54, 64, 74, 81, 71, 64}) {
			for (int i = 0; i < 8 && t.getEndId() != end; i++) {
				Host.dragRows(Host.current(), t.getEndId() < end);
				Host.until(() -> t.getEndId() == end, 500);
			}
			assertEquals(end, t.getEndId());
			assertEquals(all.subList(t.getBeginId(), end + 1), Host.column(t, 9));
		}
		assertEquals(0, t.getBeginId());
		assertEquals("[平安银行, 已成, 100, 10.59]", Arrays.toString(Arrays.copyOf(rows()[0], 4)));
		assertEquals(no, rows()[0][9]);
		Host.tradeMenu("查询", "历史委托");
		Host.until(() -> rows().length == 35, 3000);
		pickDate(R.id.et_start_date, 2024, 5, 1); // a range before today's orders
		pickDate(R.id.et_end_date, 2024, 5, 14);
		assertEquals("20240601", text(R.id.et_start_date));
		ShadowToast.reset();
		Host.current().findViewById(R.id.btn_search).performClick();
		assertTrue(Host.until(() -> rows().length == 0 && ShadowToast.showedToast("没有查询到相关数据"), 3000));
		Host.tradeMenu("资金流水");
		Host.until(() -> rows().length == 1, 3000);
		assertEquals("[证券买入, -1058.00, 98942.00]", Arrays.toString(Arrays.copyOfRange(rows()[0], 2, 5)));
		Host.tradeMenu("对账单");
		Host.until(() -> rows().length == 1, 3000);
		assertEquals("[证券买入, 000001, 平安银行, 100, 10.58, -1058.00]", Arrays.toString(Arrays.copyOfRange(rows()[0], 1, 7)));
	}

	@Test
	public void sellingMoreThanSellableAndCancellingAFilledOrder() {
		Host.start();
		Host.tradeLogin();
		assertEquals("可卖数量不足，可卖 1000 股", order(R.id.btn_sell, "600000", null, "1100", "浦发银行", "7.18", "1000 股"));
		String no = entrustNumber(order(R.id.btn_sell, "600000", "7.50", "100", "浦发银行", null, null));
		Host.current().findViewById(R.id.btn_cancel).performClick();
		Host.until(() -> rows().length == 1, 3000);
		trade.Accounts acc = Host.trade().accounts; // the market reaches 7.50 and the exchange fills it
		Map<String, String> o = acc.find("order", "1042", no);
		acc.fill(acc.account("10086001"), o, trade.Accounts.num(o, "1041"));
		assertEquals("该委托已成交，不能撤单", cancelRow(0));
	}

	private static void openMinuteChart(String code) {
		Host.search(code).performItemClick(null, 0, 0);
		Host.until(() -> Host.current() instanceof MinuteScreen && text(R.id.minuteLineTitleCurrentPriceText).matches("[\\d.]+"), 5000);
	}

	/** an order on the BargainLayout pane: what it shows for the code, then the reply to the confirmed order */
	private static String order(int side, String code, String price, String qty, String name, String shownPrice, String max) {
		Host.current().findViewById(side).performClick();
		Host.type(R.id.entrust_et_stkcode, code);
		Host.until(() -> price().length() > 0 && (max == null || max.equals(text(R.id.entrust_tv_maxnum_value))), 5000);
		assertEquals(name, text(R.id.entrust_tv_stkname));
		if (shownPrice != null) {
			assertEquals(shownPrice, price());
		}
		if (price != null) {
			Host.type(R.id.entrust_et_price, price);
		}
		Host.type(R.id.entrust_et_dealnum, qty);
		return confirm(R.id.entrust_btn_deal);
	}

	/** taps a row of the cancel list, confirms 撤单 and returns the result shown, closing it */
	private static String cancelRow(int row) {
		Host.tapRow(Host.table(), row);
		assertTrue(Host.message().startsWith("确认撤销以下"));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		return reply();
	}

	/** touches a date field and sets its DatePickerDialog */
	private static void pickDate(int field, int year, int month, int day) {
		Host.current().findViewById(field).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		((android.app.DatePickerDialog) Host.alert()).updateDate(year, month, day);
		Host.press(DialogInterface.BUTTON_POSITIVE);
	}

	/** taps a level of the minute chart's five levels (0-4 卖五..卖一, 5-9 买一..买五) where MinuteWordsCtrl draws it */
	private static void tapFiveLevel(int index) {
		MinuteScreen m = (MinuteScreen) Host.current();
		MinuteWordsCtrl w = Host.view(m.findViewById(R.id.fiveLevelLayout), MinuteWordsCtrl.class);
		MinuteCtrl chart = Host.view(m, MinuteCtrl.class);
		Host.until(() -> w.getMyRect().getHeight() > 0, 3000);
		int h = w.getMyRect().getHeight(), line = Drawer.NUMBER_HEIGHT, gap = (h / 2 - line * 5) / 5;
		int y = w.getMyRect().getY() + (index < 5 ? 0 : h / 2) + (gap + line) * (index % 5)
				+ Math.max(1, (h / 2 - line * 5 - gap * 4) / 2) + (gap + line) / 2;
		float sx = chart.getMyRect().getWidth() + w.getMyRect().getX() + 2;
		float sy = com.melnero.gpad.Globe.beginY + m.getFrameView().getTitleHeight() + y;
		m.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, sx, sy, 0));
		m.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, sx, sy, 0));
	}

	private static String price() {
		return text(R.id.entrust_et_price);
	}
}
