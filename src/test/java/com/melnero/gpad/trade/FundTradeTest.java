/*
 * Drives the open-fund trade screens under Robolectric with a paused looper. Each test starts the
 * app, logs in, opens panes through Host.tradeMenu, types into fields and waits with Host.until
 * (limit in milliseconds) for the replies before asserting. Tables are read through rows(), and
 * orders go through confirm(), reply() and ORDER_SUBMITTED from TradePanes. Later steps read the
 * holdings earlier steps made, so the order within a test matters. The expected figures fit each
 * test beginning with 100000.00 cash and 10000.00 shares of 519001 at NAV 1.2345.
 */
package com.melnero.gpad.trade;

import static com.melnero.gpad.trade.TradePanes.*;
import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.melnero.gpad.trade.n.TradeHelper;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Open-end funds, through the 开放基金 panes against the trade stand-in, and the rules of fund orders. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FundTradeTest {

	@Test
	public void fundInfoSubscribePurchaseAndShares() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("开放基金", "基金信息");
		// Row 1 of the three is the bond fund whose NAV of 1.0000 the subscription below uses.
		Host.until(() -> rows().length == 3, 5000);
		assertEquals("[519002, 示例稳健债券, 1, 1, 1.0000, 示例基金管理公司, 1, 800000000]", Arrays.toString(rows()[1]));
		Host.tradeMenu("基金认购");
		// Subscribing 1000 at NAV 1.0000 buys 1000.00 shares and leaves the 99000.00 cash that the
		// next order waits for.
		assertTrue(order("519002", "示例稳健债券", "100000.00", "1000").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("基金申购");
		assertTrue(order("519001", "示例成长混合", "99000.00", "1234.5").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("份额明细");
		Host.until(() -> rows().length == 2, 5000);
		// 519001 held 10000 shares; 1234.5 cash at NAV 1.2345 buys 1000 more, giving 11000.00
		// shares worth 11000 × 1.2345 = 13579.50.
		assertEquals("[示例成长混合, 11000.00, 11000.00, 13579.50, 0, 519001]", Arrays.toString(rows()[0]));
		assertEquals("[示例稳健债券, 1000.00, 1000.00, 1000.00, 1, 519002]", Arrays.toString(rows()[1]));
	}

	@Test
	public void redeemDividendOptionAndConvert() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("开放基金", "基金赎回");
		Host.type(R.id.et_fundcode, "519001");
		Host.until(() -> text(R.id.et_available_capital).equals("10000.00"), 5000);
		assertEquals("示例成长混合 1.2345", text(R.id.et_fundname) + " " + text(R.id.et_pre_networth));
		// Redeeming 2000 of the 10000 leaves the 8000.00 that the conversion pane waits for below.
		Host.type(R.id.et_trade_capital, "2000");
		assertTrue(confirm(R.id.btn_confirm).startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("分红方式");
		Host.type(R.id.et_fundcode, "519001");
		Host.until(() -> text(R.id.et_fundname).length() > 0, 5000);
		((Spinner) Host.current().findViewById(R.id.spinner_fund_dividend)).setSelection(1);
		assertEquals("分红方式已改为红利再投", confirm(R.id.btn_confirm));
		Host.tradeMenu("基金转换");
		Host.type(R.id.et_fundcode_out, "519001");
		Host.until(() -> text(R.id.et_fund_totalshare).equals("8000.00"), 5000);
		assertEquals("示例基金管理公司", text(R.id.et_fund_company));
		Host.type(R.id.et_fundcode_in, "519002");
		Host.until(() -> text(R.id.et_fundname_in).equals("示例稳健债券"), 5000);
		// Converting 1000 shares at 1.2345 moves 1234.50 of value, which buys 1234.50 shares of
		// 519002 at 1.0000; 519001 keeps 7000, worth 8641.50.
		Host.type(R.id.et_fund_tradeshare, "1000");
		assertTrue(confirm(R.id.btn_confirm).startsWith("基金转换委托提交成功。合同号为："));
		Host.tradeMenu("份额明细");
		Host.until(() -> rows().length == 2, 5000);
		assertEquals("[示例成长混合, 7000.00, 7000.00, 8641.50, 0, 519001]", Arrays.toString(rows()[0]));
		assertEquals("[示例稳健债券, 1234.50, 1234.50, 1234.50, 1, 519002]", Arrays.toString(rows()[1]));
	}

	@Test
	public void cancelOrdersAndHistory() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("开放基金", "基金申购");
		// The first order's contract number is kept to match the cancel reply. 1234.5 at 1.2345 is
		// 1000 shares, and the second order's 2469 is 2000 shares.
		String first = entrustNumber(order("519001", "示例成长混合", "100000.00", "1234.5"));
		order("519001", "示例成长混合", "98765.50", "2469");
		Host.tradeMenu("基金撤单");
		Host.until(() -> rows().length == 2, 5000);
		// Row 0 is the first order, as the contract number in the reply shows.
		Host.tapRow(Host.table(), 0);
		assertEquals("确认进行基金撤单？", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("撤单成功，合同号 " + first, reply());
		Host.until(() -> rows().length == 1, 5000);
		Host.tradeMenu("基金委托查询");
		Host.until(() -> rows().length == 2, 5000);
		// Only the first five columns are compared: the cancelled order of 1000.00 shares for
		// 1234.50.
		assertEquals("[示例成长混合, 已撤, 1000.00, 1234.50, 申购]", Arrays.toString(Arrays.copyOf(rows()[0], 5)));
		Host.tradeMenu("基金历史成交");
		Host.until(() -> rows().length == 1, 5000);
		// The remaining 2000-share order is the only deal, dated TradeHelper.getEndDate() so that
		// the assertion holds on any day.
		assertEquals("[示例成长混合, " + TradeHelper.getEndDate() + ", 2000.00, 申购]", Arrays.toString(Arrays.copyOf(rows()[0], 4)));
	}

	@Test
	public void riskTestAndItsResult() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("开放基金", "风险测评");
		assertEquals("示例证券提示您：购买基金前请先完成风险承受能力测评。", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> text(R.id.tvQuestion).length() > 0, 5000);
		RadioGroup g = Host.current().findViewById(R.id.ansRadioGroup);
		ViewGroup page = (ViewGroup) g.getParent(); // its radio buttons take the ids after the group's, btnNext's too
		// Searching only the page's last child keeps the lookup away from the radio buttons that
		// carry the following ids.
		View next = ((ViewGroup) page.getChildAt(page.getChildCount() - 1)).findViewById(R.id.btnNext);
		for (String[] qa : new String[][] {{"您的投资经验", "三年以上"}, {"可承受的亏损", "百分之三十"}}) {
			assertEquals(qa[0], text(R.id.tvQuestion));
			// Both questions are answered with their third option, which yields the 积极型 level
			// asserted below.
			RadioButton third = (RadioButton) g.getChildAt(2);
			assertEquals(qa[1], third.getText().toString());
			third.setChecked(true);
			next.performClick();
		}
		Host.until(() -> Host.alert() != null, 5000);
		assertEquals("答题成功！您当前的风险等级为：积极型", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		// Waits for the main menu to return with the questionnaire gone before the query pane is
		// opened.
		Host.until(() -> Host.current() instanceof TradeMainMenuFrame && Host.current().findViewById(R.id.tvQuestion) == null, 5000);
		Host.tradeMenu("开放基金", "风险信息查询");
		assertEquals("当前您的风险等级类型为：积极型", text(R.id.tv_result));
	}

	@Test
	public void openAFundAccount() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("开放基金", "基金开户");
		assertEquals("您将在示例证券开立基金账户，请仔细阅读基金开户协议，接受后继续开户。", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		ListView companies = (ListView) ((ViewGroup) Host.current().findViewById(R.id.table_pad_list_layout)).getChildAt(0);
		Host.until(() -> companies.getCount() == 2, 5000);
		assertEquals("2、样本基金管理公司", companies.getAdapter().getItem(1));
		// Position 1 chooses the second company, whose address and e-mail then fill in.
		companies.performItemClick(null, 1, 1);
		Host.until(() -> text(R.id.et_client_addr).length() > 0, 5000);
		assertEquals("样本基金管理公司 深圳市福田区示例路1号 zhangsan@example.com",
				text(R.id.et_fundcompany) + " " + text(R.id.et_client_addr) + " " + text(R.id.et_client_email));
		assertTrue(confirm(R.id.btn_confirm).startsWith(ORDER_SUBMITTED));
		Host.until(() -> rows().length == 2, 5000);
		// Row 1 is the new account; columns 0, 2 and 3 are compared, with the date from
		// TradeHelper.getEndDate().
		assertEquals("[样本基金管理公司, 张三, " + TradeHelper.getEndDate() + "]", Arrays.toString(new String[] {rows()[1][0], rows()[1][2], rows()[1][3]}));
	}

	@Test
	public void aFundAboveTheClientsRiskAsksFirstAndOrdersNeedAnAccountCashAndShares() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("开放基金", "基金申购");
		assertEquals("您尚未在样本基金管理公司开立基金账户，请先开户", order("519101", "样本科技股票", "100000.00", "1000"));
		// Adds the missing fund account directly to the trade accounts, so the same order gets
		// past the account check.
		Host.trade().accounts.add("fundacct", "account", "10086001", "company", "02"); // opened at the counter
		// This time confirm returns the risk prompt, level 5 against the client's 3, in place of a
		// reply; reply() then gives the submission text.
		assertEquals("该基金风险等级(5)高于您的风险承受能力(3)，确认继续购买吗？", order("519101", "样本科技股票", "100000.00", "1000"));
		assertTrue(reply().startsWith(ORDER_SUBMITTED));
		// Cash is 99000.00 after the 1000 above, so 99000.01 is one cent too much.
		assertEquals("可用资金不足", order("519001", "示例成长混合", "99000.00", "99000.01"));
		Host.tradeMenu("基金赎回");
		Host.type(R.id.et_fundcode, "519001");
		Host.until(() -> text(R.id.et_available_capital).equals("10000.00"), 5000);
		// One cent over the 10000.00 redeemable shares.
		Host.type(R.id.et_trade_capital, "10000.01");
		assertEquals("可赎回份额不足", confirm(R.id.btn_confirm));
	}

	/** on a FundEntrustLayout pane: the fund's name and the cash shown for it, then the reply to the confirmed order */
	private static String order(String code, String name, String cash, String amount) {
		Host.type(R.id.et_fundcode, code);
		// Waiting for the cash also waits for the fund lookup, so the name is checked and the
		// amount typed only after it has loaded.
		Host.until(() -> text(R.id.et_available_capital).equals(cash), 5000);
		assertEquals(name, text(R.id.et_fundname));
		Host.type(R.id.et_trade_capital, amount);
		return confirm(R.id.btn_confirm);
	}
}
