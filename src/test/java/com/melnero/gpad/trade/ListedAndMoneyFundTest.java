/*
 * Drives the exchange-listed fund panes (purchase, split, merge, redeem) and the money-market fund
 * panes (purchase, redeem, cancel, queries) under Robolectric, with one app start and login per
 * test. Three helpers type a code on a pane, wait for the figures it loads and confirm an order,
 * returning the reply. The amounts in each step follow from the steps before it in the same test.
 */
package com.melnero.gpad.trade;

import static com.melnero.gpad.trade.TradePanes.*;
import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Exchange-listed funds with split and merge, and the money-market fund, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ListedAndMoneyFundTest {

	@Test
	public void purchaseSplitMergeAndRedeemAListedFund() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("场内基金", "场内申购");
		// 10000 cash at 2.241 buys 4462 whole shares (4462.29 truncated), the amount the split
		// pane then offers.
		assertTrue(listed("161005", "100000.00", "10000").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("基金拆分");
		// Splitting 2000 parent shares leaves 2462 and yields A and B shares, 2000 in all, the
		// amount merge offers next.
		assertTrue(splitOrMerge("161005", "4462", "2000").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("基金合并");
		// Merging 1000 takes 500 A and 500 B back into 1000 parent shares, making 3462.
		assertTrue(splitOrMerge("161005", "2000", "1000").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("场内赎回");
		// Redeeming 462 of the 3462 leaves 3000.
		assertTrue(listed("161005", "3462", "462").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("资金股份");
		Host.until(() -> rows().length == 5, 5000); // name, shares, last price, cost (A and B: their share of the parent's)
		// The A and B costs sum to 1.032 + 3.450 = 4.482, twice 2.241: one A and one B stand for
		// two parent shares.
		assertEquals("[富国天惠 3000 2.241 2.241 161005, 天惠A 500 1.032 1.032 150005, 天惠B 500 3.450 3.450 150006]",
				Host.joinColumns(Arrays.asList(rows()).subList(2, 5), 0, 1, 3, 4, 7).toString());
	}

	@Test
	public void purchaseRedeemAndCancelTheMoneyFund() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("货币基金", "货币基金申购");
		// 5000 at NAV 1.0000 leaves 95000.00 cash and 5000 redeemable, the figures the redemption
		// waits for.
		assertTrue(money("519888", "100000.00", "1.0000", "5000").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("货币基金赎回");
		String redeem = entrustNumber(money("519888", "95000.00", "5000", "2000"));
		Host.tradeMenu("货币基金撤单");
		Host.until(() -> rows().length == 2, 5000);
		// Row 1 is the redemption, whose number the confirmation message shows.
		Host.tapRow(Host.table(), 1);
		assertEquals("确认撤销以下委托吗？\n代码：519888\n名称：示例现金宝\n委托编号：" + redeem, Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("撤单成功，合同号 " + redeem, reply());
		Host.until(() -> rows().length == 1, 5000);
		Host.tradeMenu("当日委托查询");
		Host.until(() -> rows().length == 2, 5000);
		// Row 1 of today's orders is the cancelled redemption; the purchase appears in 历史委托查询 as
		// row 0.
		assertEquals("[示例现金宝, 货币基金赎回, 2000, 2000.00, 已撤]", Arrays.toString(Arrays.copyOfRange(rows()[1], 2, 7)));
		Host.tradeMenu("历史委托查询");
		Host.until(() -> rows().length == 2, 5000);
		assertEquals("[示例现金宝, 货币基金申购, 5000, 5000.00, 已报]", Arrays.toString(Arrays.copyOfRange(rows()[0], 3, 8)));
		Host.tradeMenu("资金股份");
		Host.until(() -> rows().length == 3, 5000);
		// With the redemption cancelled, all 5000 shares remain.
		assertEquals("[示例现金宝, 5000, 5000, 1.0000, 1.0000, 0.00, 5000.00, 519888]", Arrays.toString(rows()[2]));
	}

	@Test
	public void beyondTheCashOrTheShares() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("货币基金", "货币基金申购");
		// 100001 at 1.0000 is one more than the 100000.00 cash.
		assertEquals("可用资金不足", money("519888", "100000.00", "1.0000", "100001"));
		Host.tradeMenu("场内基金", "基金拆分");
		// No parent shares are held, so split offers 0 and even 2 is refused.
		assertEquals("可拆分份额不足", splitOrMerge("161005", "0", "2"));
	}

	/** on the InnerFundTradeLayout pane: the amount available for the fund shows, then the confirmed order's reply */
	private static String listed(String code, String available, String amount) {
		Host.type(R.id.et_fundcode, code);
		Host.until(() -> text(R.id.et_available_capital).equals(available), 5000);
		assertEquals("富国天惠", text(R.id.et_fundname));
		Host.type(R.id.et_trade_capital, amount);
		return confirm(R.id.btn_confirm);
	}

	private static String splitOrMerge(String code, String available, String shares) {
		Host.type(R.id.et_fundcode, code);
		Host.until(() -> text(R.id.et_available_quantity).equals(available), 5000);
		Host.type(R.id.et_trade_quantity, shares);
		return confirm(R.id.btn_confirm);
	}

	/** on the MoneyFundEntrustLayout pane: the cash and the NAV (or the most to redeem) shown, then the reply */
	private static String money(String code, String cash, String third, String shares) {
		Host.type(R.id.et_fundcode, code);
		// Both the cash and the third figure must have loaded before the amount is typed.
		Host.until(() -> text(R.id.et_trade_capital).equals(cash) && text(R.id.et_trade_capital2).equals(third), 5000);
		assertEquals("示例现金宝", text(R.id.tv_fundcode2));
		Host.type(R.id.et_available_capital, shares);
		return confirm(R.id.btn_confirm);
	}
}
