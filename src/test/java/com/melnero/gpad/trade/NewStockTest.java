/*
 * Drives the new-stock panes under Robolectric: subscription and its limit, then the quota,
 * allotment number, winning and information pages, and the 申购宝 list that opens a prefilled
 * purchase. The subscribe helper types the code, waits for the subscribable count and checks the
 * name, price, limit and cash with no dialog open; the tests then type a count and confirm.
 */
package com.melnero.gpad.trade;

import static com.melnero.gpad.trade.TradePanes.*;
import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.trade.n.TradeHelper;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** New stocks, through the 新股 and 申购宝 panes against the trade stand-in, and the subscription's limit. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewStockTest {

	@Test
	public void subscribeThenQuotaAllotmentWinningAndThePages() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("新股", "新股申购");
		subscribe("780999", "12000");
		Host.type(R.id.et_subscrube_count, "12000");
		assertTrue(confirm(R.id.btn_confirm).startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("额度查询");
		Host.until(() -> rows().length == 2, 5000);
		// Row 0 is 上海A股 with a quota of 12000, the same as the limit.
		assertEquals("[上海A股, A100860011, 12000]", Arrays.toString(rows()[0]));
		String today = TradeHelper.getEndDate();
		Host.tradeMenu("配号查询");
		Host.until(() -> rows().length == 1, 5000);
		// 12000 shares give 12 allotment numbers from 10000001, one for each 1000 shares.
		assertEquals("[" + today + ", 780999, 示例新股, 12000, 10000001, 12]", Arrays.toString(rows()[0]));
		Host.tradeMenu("中签查询");
		Host.until(() -> rows().length == 1, 5000);
		assertEquals("[" + today + ", 780999, 1000, 12.50]", Arrays.toString(rows()[0]));
		Host.tradeMenu("新股资讯");
		WebView page = Host.current().findViewById(R.id.my_webView);
		// The WebView found here is checked again after 待发新股, so both pages load into the same
		// view.
		assertEquals(UrlFinalData.TRADE_NEW_STOCK_INFO, shadowOf(page).getLastLoadedUrl());
		Host.tradeMenu("待发新股");
		assertEquals(UrlFinalData.TRADE_UNISSUED_STOCK_INFO, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void theSubscribableListOpensAPurchaseAndItsOrders() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("新股", "新股申购");
		subscribe("780999", "12000");
		Host.type(R.id.et_subscrube_count, "5000");
		assertTrue(confirm(R.id.btn_confirm).startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("新股");
		Host.tradeMenu("申购宝", "申购新股");
		Host.until(() -> rows().length == 1, 5000);
		assertEquals("[示例新股, 780999, 12.50, 40000000, 20250110, 22.98, 12000, --]", Arrays.toString(rows()[0]));
		Host.tapRow(Host.table(), 0);
		// Tapping the row fills the purchase pane with that stock's name, code, price and limit.
		assertEquals("示例新股 780999 12.50 12000", text(R.id.et_purchase_name) + " " + text(R.id.et_stockcode) + " "
				+ text(R.id.et_purchase_price) + " " + text(R.id.et_purchase_limit));
		Host.tradeMenu("委托查询");
		Host.until(() -> rows().length == 1, 5000);
		// The 5000 subscribed above at 12.50.
		assertEquals("[示例新股, 已报, 5000, 12.50, 23]", Arrays.toString(Arrays.copyOf(rows()[0], 5)));
	}

	@Test
	public void noMoreThanTheSubscribableCount() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("新股", "新股申购");
		subscribe("780999", "12000");
		Host.type(R.id.et_subscrube_count, "13000");
		// Cleared so that showedToast sees only the refusal from this click.
		ShadowToast.reset();
		Host.current().findViewById(R.id.btn_confirm).performClick();
		assertTrue(ShadowToast.showedToast("申购数量大于可申购数量。"));
		Host.type(R.id.et_subscrube_count, "12000");
		assertTrue(confirm(R.id.btn_confirm).startsWith(ORDER_SUBMITTED));
		// After one subscription the count drops to 0, while the price, limit and cash stay the
		// same.
		subscribe("780999", "0"); // subscribed once: no more
	}

	/** types the subscription code: its name, issue price, the most that can be subscribed and the cash show */
	private static void subscribe(String code, String max) {
		Host.type(R.id.et_code, code);
		Host.until(() -> text(R.id.et_avaliable_subscrube_count).equals(max), 5000);
		assertEquals("示例新股 12.50 12000 100000.00", text(R.id.tv_subscribename) + " " + text(R.id.et_trade_capital) + " "
				+ text(R.id.et_subscribe_limit) + " " + text(R.id.et_avaliable_subscrube_money));
		// No alert may be open once the lookup has finished.
		assertEquals(null, Host.alert());
	}
}
