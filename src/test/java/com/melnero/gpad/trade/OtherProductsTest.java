/*
 * Drives three trading flows through the app's UI under Robolectric with a paused looper, each
 * test calling Host.start and then logging in before opening a pane from the trade menu. The first
 * places a fixed-price share transfer buy. It then taps a row of the intention quote list, which
 * fills the deal-confirm buy pane, and checks the holding after both orders. The second exercises
 * a warrant and checks that the available count drops and the underlying appears in positions. The
 * third opens the delisting board for an account twice, expecting a refusal the second time.
 */
package com.melnero.gpad.trade;

import static com.melnero.gpad.trade.TradePanes.*;
import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Share transfer quotes, warrant exercise and opening the delisting / risk-warning board. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OtherProductsTest {

	@Test
	public void shareTransferQuoteAndADealConfirmedAgainstAnother() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("股份报价转让", "定价买入");
		Host.type(R.id.entrust_et_stkcode, "430001");
		// The name and the maximum count arrive after the code is typed. Waiting for the maximum
		// to end in 股 shows the reply has been applied before the name is checked.
		Host.until(() -> text(R.id.entrust_tv_maxnum_value).endsWith("股"), 5000);
		assertEquals("中关村乙", text(R.id.entrust_tv_stkname));
		Host.type(R.id.entrust_et_price, "2.30");
		Host.type(R.id.entrust_et_dealnum, "1000");
		assertTrue(confirm(R.id.entrust_btn_deal).startsWith(ORDER_SUBMITTED));

		Host.tradeMenu("意向行情查询");
		// Row 2 is the order just placed. copyOfRange with 1 and 8 keeps columns 1 to 7 and skips
		// column 0.
		Host.until(() -> rows().length == 3, 3000);
		assertEquals("[430001, 中关村乙, 1000, 2.30, 66, 0101, 张三]", Arrays.toString(Arrays.copyOfRange(rows()[2], 1, 8)));
		Host.tapRow(Host.table(), 1); // seat 000002's fixed-price sell: 成交确认买入 takes its seat, number and code
		// Waiting for both the seat and a non-empty name ensures the tapped row's values are in
		// and the code's lookup has finished.
		Host.until(() -> "000002".equals(text(R.id.entrust_et_seat)) && text(R.id.entrust_tv_stkname).length() > 0, 5000);
		assertEquals("股份报价转让-成交确认买入", text(R.id.middle_title_name_txt));
		assertEquals("[2, 430001]", Arrays.asList(text(R.id.entrust_et_order), text(R.id.entrust_et_stkcode)).toString());
		assertEquals("2.38", text(R.id.entrust_et_price)); // and its agreed price, not the market's last (2.36)
		Host.type(R.id.entrust_et_price, "2.38");
		Host.type(R.id.entrust_et_dealnum, "1000");
		assertTrue(confirm(R.id.entrust_btn_deal).startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("意向行情查询");
		// Row 1's column 3 changing to 4000 shows the confirmed deal has reached the intention
		// list before positions are read.
		Host.until(() -> rows().length == 3 && rows()[1][3].equals("4000"), 3000);
		Host.tradeMenu("资金股份");
		Host.until(() -> rows().length == 3, 3000);
		// Keeps the first three columns of the last position row, where the bought 1000 appears
		// beside a 0.
		assertEquals("[中关村乙, 1000, 0]", Arrays.toString(Arrays.copyOf(rows()[2], 3)));
	}

	@Test
	public void warrantExercise() {
		Host.start();
		// Logs in with the account and branch whose positions hold the warrant.
		Host.tradeLogin("13800138000", "888888", "上海浦东营业部", "10086002", "222222");
		Host.tradeMenu("其他业务", "权证行权");
		Host.type(R.id.et_warrant_code, "580001");
		Host.until(() -> text(R.id.et_warrant_available_num).length() > 0, 5000);
		assertEquals("[示例认购权证, 1000]", Arrays.asList(text(R.id.et_stockname), text(R.id.et_warrant_available_num)).toString());
		Host.type(R.id.et_warrant_price, "6.50");
		Host.type(R.id.et_warrant_num, "400");
		// The click opens a confirmation dialog that repeats the quantity. Its positive button
		// sends the exercise.
		Host.current().findViewById(R.id.warrant_btn).performClick();
		assertTrue(Host.message().contains("行权数量：400"));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(reply().startsWith(ORDER_SUBMITTED));
		Host.type(R.id.et_warrant_code, "580001");
		// Retyping the code queries the available count again: 1000 held minus the 400 exercised
		// leaves 600.
		Host.until(() -> "600".equals(text(R.id.et_warrant_available_num)), 5000);
		Host.tradeMenu("资金股份"); // 400 shares of the underlying at the strike
		// Four rows are expected: row 1 is the warrant at 600, and row 3 the underlying at 400
		// with 6.50, the exercise price typed above.
		Host.until(() -> rows().length == 4, 3000);
		assertEquals("[示例认购权证, 600, 600, 0.768, 0.800]", Arrays.toString(Arrays.copyOf(rows()[1], 5)));
		assertEquals("[浦发银行, 400, 0, 7.18, 6.50]", Arrays.toString(Arrays.copyOf(rows()[3], 5)));
	}

	@Test
	public void openingTheDelistingBoard() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("其他业务", "退市整理板开通");
		ListView exchanges = Host.current().findViewById(R.id.tuishiban_list);
		// Clicking item 0 of the exchange list brings up a dialog of that exchange's shareholder
		// accounts.
		exchanges.performItemClick(null, 0, 0); // 1.上海证券交易所
		Host.until(() -> Host.alert() != null, 5000);
		ListView accounts = Host.alert().findViewById(R.id.bourse_list);
		assertEquals("(沪A) A100860011", accounts.getAdapter().getItem(0));
		// The first positive button takes the listed account and a risk statement follows. The
		// second accepts it and sends the request.
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.message().startsWith("退市整理期的股票将终止上市"));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("退市整理板权限开通成功：A100860011", reply());
		// A second request for the same account passes through the same two dialogs but ends in a
		// dialog refusing it instead of the success reply.
		exchanges.performItemClick(null, 0, 0); // again: it is open already
		Host.until(() -> Host.alert() != null, 5000);
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> Host.alert() != null, 5000);
		assertEquals("所选股东账号已开通退市整理板权限", Host.message());
	}
}
