/*
 * Drives the credit account panes under Robolectric after Host.marginLogin: ordinary and margin
 * orders, cash repayment and share return, collateral transfer, the credit asset grid and the
 * order limits. The order helper types a code, waits for the price and maximum, optionally checks
 * them and confirms; submit and ShadowToast check replies that come as toasts. Later steps check
 * the debts and positions that earlier orders created, so the order of steps matters. Two tests
 * edit Host.trade().accounts before logging in, changing the data the panes then show.
 */
package com.melnero.gpad.trade;

import static com.melnero.gpad.trade.TradePanes.*;
import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.Spinner;

import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Margin trading in FinancingSecuritiesFrame, signed in through the trade option menu's 融资融券. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarginTradeTest {

	@Test
	public void marginOrdersAndTheDebtsTheyMake() {
		Host.start();
		// marginLogin returns the frame it lands on, which must be the margin frame.
		assertTrue(Host.marginLogin() instanceof FinancingSecuritiesFrame);
		Host.until(() -> rows().length == 2, 3000); // the credit account's collateral
		// Columns 3 to 6 of the first collateral row: account, code, name and quantity.
		assertEquals("[E100860091, 600000, 浦发银行, 2000]", Arrays.toString(Arrays.copyOfRange(rows()[0], 3, 7)));
		Host.tradeMenu("信用交易", "普通买入");
		assertTrue(order("600000", "100", "7.19", "6900 股").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("普通卖出");
		assertTrue(order("000001", "100", "10.58", "1000 股").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("融资买入");
		// This margin buy of 1000 creates the financing debt that the unclosed-financing query
		// checks below.
		assertTrue(order("600000", "1000", "7.19", "18700 股").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("融券卖出");
		assertTrue(order("000001", "500", "10.58", "9400 股").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("卖券还款");
		// Selling 300 here repays part of the loan: 300 × 7.18 = 2154.00.
		assertTrue(order("600000", "300", "7.18", "2000 股").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("买券还券");
		assertTrue(order("000001", "200", "10.59", "500 股").startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("信用交易", "查询", "当日委托查询");
		Host.until(() -> rows().length == 6, 3000);
		assertEquals("[担保品买入, 担保品卖出, 融资买入, 融券卖出, 卖券还款, 买券还券]", Host.column(Host.table(), 2).toString());
		Host.tradeMenu("查询", "融资融券查询", "未平仓融资查询"); // 7180.00 borrowed, 2154.00 repaid by the sale
		Host.until(() -> rows().length == 1, 3000);
		// Of the 7180.00 borrowed, 7180.00 − 2154.00 = 5026.00 is still owed.
		assertEquals("[浦发银行, 600000, 1000, --, 5026.00]", Arrays.asList(rows()[0][0], rows()[0][1], rows()[0][7],
				rows()[0][8], rows()[0][9]).toString());
		Host.tradeMenu("未平仓融券查询"); // 500 sold short, 200 bought back
		Host.until(() -> rows().length == 1, 3000);
		// The 300 shares still owed, at 10.58, are worth 3174.00.
		assertEquals("[平安银行, 000001, 300, 3174.00]", Arrays.asList(rows()[0][0], rows()[0][1], rows()[0][8],
				rows()[0][11]).toString());
		String[][] panes = {{"可融资标的"}, {"可融券标的"}, {"融资融券查询", "查询", "当日成交查询"}, {"历史委托查询"},
				{"历史成交查询"}, {"资金流水查询"}, {"查询", "担保品", "可划转担保品查询"}};
		// Expected row counts, paired by index with panes.
		int[] counts = {3, 2, 6, 6, 6, 8, 3};
		for (int i = 0; i < panes.length; i++) {
			Host.tradeMenu(panes[i]);
			// Copied to a local because the lambda cannot capture the changing i.
			int n = counts[i];
			// The pane path is the failure message, so it names the wait that timed out.
			assertTrue(Arrays.toString(panes[i]), Host.until(() -> rows().length == n, 3000));
			if (panes[i][0].equals("资金流水查询")) { // the margin buy's loan paid for it; the sale repaid part
				assertEquals("[证券买入, 证券卖出, 证券买入, 融资借款, 证券卖出, 证券卖出, 卖券还款, 证券买入]", Host.column(Host.table(), 2).toString());
			}
		}
		Host.tradeMenu("新股", "新股申购"); // a new stock within the credit account's own quota
		Host.type(R.id.et_code, "780999");
		// The credit account's own quota allows 8000.
		Host.until(() -> text(R.id.et_avaliable_subscrube_count).equals("8000"), 5000);
		Host.type(R.id.et_subscrube_count, "8000");
		assertTrue(confirm(R.id.btn_confirm).startsWith(ORDER_SUBMITTED));
	}

	@Test
	public void repayingCashAndReturningShares() {
		Host.start();
		Host.marginLogin();
		Host.tradeMenu("信用交易", "融资买入");
		order("600000", "1000", null, null);
		Host.tradeMenu("融券卖出");
		order("000001", "500", null, null);
		Host.tradeMenu("现金还款");
		Host.until(() -> text(R.id.edittext_debt_amount).length() > 0 && rows().length == 1, 3000);
		// Cash available for repayment, beside the 7180.00 financing debt that is repaid in full
		// below.
		assertEquals("[55290.00, 7180.00]", Arrays.asList(text(R.id.edittext_available_amount), text(R.id.edittext_debt_amount)).toString());
		Host.type(R.id.edittext_pay_amount, "7180");
		submit(R.id.button_confirm, "还款成功，归还融资负债 7180.00 元，尚欠 0.00 元");
		Host.tradeMenu("现券还券");
		Host.type(R.id.entrust_et_stkcode, "000001");
		assertTrue(Host.until(() -> "500".equals(text(R.id.entrust_tv_maxnum_value)), 3000)); // lent 500; 1000 held
		Host.type(R.id.entrust_et_dealnum, "500");
		submit(R.id.button_confirm, "还券成功，归还 平安银行 500 股，尚欠 0 股");
		Host.tradeMenu("信用交易", "融资融券查询", "已平仓融资查询");
		Host.until(() -> rows().length == 1, 3000);
		assertEquals("[600000, 浦发银行, 1000, 7180.00]", Arrays.toString(Arrays.copyOfRange(rows()[0], 2, 6)));
		Host.tradeMenu("已平仓融券查询");
		Host.until(() -> rows().length == 1, 3000);
		// 5290.00 is 500 shares at 10.58.
		assertEquals("[000001, 平安银行, 500, 5290.00]", Arrays.toString(Arrays.copyOfRange(rows()[0], 2, 6)));
		Host.tradeMenu("融资融券查询", "查询", "负债变动流水");
		Host.until(() -> rows().length == 4, 3000);
		// Each entry joins columns 2 and 5; the repayments are negative and cancel both debts.
		assertEquals("[融资买入 7180.00, 融券卖出 5290.00, 现金还款 -7180.00, 现券还券 -5290.00]", Host.joinColumns(Arrays.asList(rows()), 2, 5).toString());
	}

	@Test
	public void collateralTransferAfterTheOrdinaryAccountsLoginAndItsWithdrawal() {
		Host.start();
		Host.marginLogin();
		Host.tradeMenu("担保品", "担保品划转");
		// The ordinary account's number is filled in already; only its password is typed.
		assertEquals("10086001", text(R.id.edittext_account));
		Host.type(R.id.edittext_pwd, "123456");
		Host.current().findViewById(R.id.button_confirm).performClick();
		Host.until(() -> Host.current().findViewById(R.id.spinner_direction) != null, 5000);
		((Spinner) Host.current().findViewById(R.id.spinner_direction)).setSelection(1); // 普通转信用
		// A fixed 300 ms pause, with a condition that never holds, between picking the direction
		// and typing the code.
		Host.until(() -> false, 300);
		Host.type(R.id.edittext_stkcode, "600000");
		Host.until(() -> text(R.id.textview_available_quantity).equals("1000 股"), 5000); // the ordinary account's
		assertEquals("浦发银行", text(R.id.textview_stkname));
		Host.type(R.id.edittext_trade_quantity, "600");
		assertTrue(confirm(R.id.button_transfer).startsWith(ORDER_SUBMITTED));
		// The code is typed again so that the available quantity reloads.
		Host.type(R.id.edittext_stkcode, "600000");
		Host.until(() -> text(R.id.textview_available_quantity).equals("400 股"), 5000); // 600 held for the transfer
		Host.tradeMenu("担保品划转撤单");
		Host.until(() -> rows().length == 1, 3000);
		assertEquals("[担保品转入, 600000, 浦发银行, 600, 已报]", Arrays.toString(Arrays.copyOfRange(rows()[0], 2, 7)));
		Host.tapRow(Host.table(), 0);
		assertTrue(Host.message().contains("600000"));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(reply().startsWith("撤单成功"));
		// The result of the wait is asserted: after the cancel no rows remain.
		assertTrue(Host.until(() -> rows().length == 0, 3000));
	}

	@Test
	public void debtInfoAndTheAssetsAndDebts() {
		Host.start();
		// Edited before marginLogin; keys 1485 and 1486 are removed and put back after the new
		// group key 4.
		Map<String, String> dict = Host.trade().accounts.find("dict", "func", "12327"); // the lending credit as a fourth group
		dict.keySet().removeAll(Arrays.asList("1485", "1486"));
		dict.put("4", "融券授信");
		dict.put("1485", "融券额度");
		dict.put("1486", "融券可用");
		Host.marginLogin();
		Host.tradeMenu("信用交易", "融资买入");
		order("600000", "1000", null, null);
		Host.tradeMenu("信用交易", "查询", "信用资产查询");
		GridView grid = Host.current().findViewById(R.id.gridview);
		// 40 cells are 5 rows of 8 columns, four label and value pairs per row.
		Host.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 40, 3000);
		assertEquals(8, grid.getNumColumns());
		assertEquals("[资产,  , 负债,  , 授信,  , 融券授信,  ]", cells(grid, 0).toString());
		assertEquals("[总资产, 82120.00, 总负债, 7180.00, 融资额度, 200000.00, 融券额度, 100000.00]", cells(grid, 1).toString());
		// 融资可用 is 200000.00 − 7180.00 = 192820.00.
		assertEquals("[资金余额, 50000.00, 融资负债, 7180.00, 融资可用, 192820.00, 融券可用, 100000.00]", cells(grid, 2).toString());
		Host.tradeMenu("资产负债查询");
		Host.until(() -> rows().length == 1, 3000);
		// 1143.73 is 82120.00 / 7180.00 × 100, next to total assets and total debt.
		assertEquals("[1143.73, 82120.00, 7180.00]", Arrays.toString(Arrays.copyOfRange(rows()[0], 2, 5)));
	}

	@Test
	public void marginOrdersBeyondTheLimitsAndCancelling() {
		Host.start();
		trade.Accounts acc = Host.trade().accounts; // the credit account has less collateral
		// Removing the credit account's 000001 position lowers the collateral, so the financing
		// maximum becomes 16700.
		acc.all("position").remove(acc.position(acc.account("10086009"), "000001"));
		Host.marginLogin();
		Host.tradeMenu("信用交易", "融资买入");
		Host.type(R.id.entrust_et_stkcode, "600000");
		assertTrue(Host.until(() -> text(R.id.entrust_tv_maxnum_value).equals("16700 股"), 5000)); // the most
		Host.type(R.id.entrust_et_dealnum, "16800");
		// 16800 is 100 over the maximum, which brings up the warning first.
		Host.current().findViewById(R.id.entrust_btn_deal).performClick();
		assertTrue(Host.message().contains("买入数量大于最大可买，交易可能不会成功"));
		Host.press(DialogInterface.BUTTON_POSITIVE); // sent anyway: the broker refuses it
		assertEquals("超出融资买入上限，最多可融资买入 16700 股", reply());
		Host.tradeMenu("融券卖出"); // no lending in 600036
		// Cleared so that the wait below sees only toasts caused by this code.
		ShadowToast.reset();
		Host.type(R.id.entrust_et_stkcode, "600036");
		assertTrue(Host.until(() -> "该证券不是融券标的".equals(ShadowToast.getTextOfLatestToast()), 5000));
		Host.type(R.id.entrust_et_stkcode, "600000"); // a short sale that does not cross stays open
		Host.until(() -> text(R.id.entrust_tv_maxnum_value).endsWith("股"), 5000);
		Host.type(R.id.entrust_et_price, "7.50");
		Host.type(R.id.entrust_et_dealnum, "1000");
		assertTrue(confirm(R.id.entrust_btn_deal).startsWith(ORDER_SUBMITTED));
		Host.tradeMenu("撤单");
		Host.until(() -> rows().length == 1, 3000);
		Host.tapRow(Host.table(), 0);
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(reply().startsWith("撤单成功"));
		Host.tradeMenu("信用交易", "融资融券查询", "融券券源查询"); // the lent shares are back in the pool
		Host.until(() -> rows().length == 2, 3000);
		// Row 0, column 2: the pool is back at 50000 after the short sale was cancelled.
		assertEquals("50000", rows()[0][2]);

		Host.tradeMenu("更换账号"); // an ordinary account has no credit account
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> Host.current() instanceof PadTradeLoginCenterNew, 5000);
		Host.current().findViewById(R.id.tuichu).performClick();
		// The toast is read straight after the ordinary login, with no wait.
		Host.tradeLogin(1, "13800138000", "888888", "深圳福田营业部", "10086001", "123456");
		assertEquals("该账号没有信用账户", ShadowToast.getTextOfLatestToast());
	}

	/** an order on the BargainLayout pane: the price and the most it shows for the code, then the reply */
	private static String order(String code, String qty, String shownPrice, String max) {
		Host.type(R.id.entrust_et_stkcode, code);
		// The regex needs a whole number followed by 股, so the wait does not pass while the
		// maximum is still loading.
		Host.until(() -> text(R.id.entrust_et_price).length() > 0 && text(R.id.entrust_tv_maxnum_value).matches("\\d+ 股"), 5000);
		// null skips the price and maximum checks when only the order itself matters.
		if (shownPrice != null) {
			assertEquals(shownPrice, text(R.id.entrust_et_price));
			assertEquals(max, text(R.id.entrust_tv_maxnum_value));
		}
		Host.type(R.id.entrust_et_dealnum, qty);
		return confirm(R.id.entrust_btn_deal);
	}

	/** presses the button, confirms the dialog and returns the reply's tip */
	/** submits the pane and asserts its reply toast (a toast of the pane's own queries may come as well) */
	private static void submit(int button, String reply) {
		// Reset so showedToast looks only at toasts from this submission.
		ShadowToast.reset();
		Host.current().findViewById(button).performClick();
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> ShadowToast.showedToast(reply), 5000);
		// The message names the last toast, so a failure shows what came instead.
		assertTrue("toasts end with " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(reply));
	}

	/** the texts of a row of the debt info grid */
	private static List<String> cells(GridView grid, int row) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < grid.getNumColumns(); i++) {
			// The adapter is flat: the cell at row r and column i sits at r × columns + i, each a
			// map whose ItemText is shown.
			l.add(((Map<?, ?>) grid.getAdapter().getItem(row * grid.getNumColumns() + i)).get("ItemText").toString());
		}
		return l;
	}
}
