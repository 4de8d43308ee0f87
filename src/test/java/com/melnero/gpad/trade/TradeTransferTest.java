/*
 * Drives the trading panes under Robolectric with a paused main looper. It covers moving money
 * between bank and broker in both directions, merging and allotting cash among the account's own
 * capital accounts, and the refusals for amounts above what is available. Each test calls
 * Host.start and then Host.tradeLogin before it taps a menu. The helpers banks, passwords and
 * transfer act on whatever pane Host.current() shows, so each one runs only after its menu has
 * opened. Replies arrive asynchronously, so results are read from toasts, fields and table rows
 * behind Host.until waits.
 */
package com.melnero.gpad.trade;

import static com.melnero.gpad.trade.TradePanes.*;
import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Money between bank and broker and between the account's own capital accounts, and their rule. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradeTransferTest {

	@Test
	public void bankToBrokerAndBackBankBalanceAndRecords() {
		// Start the host before logging in to trading, since every trade menu below needs the
		// trade session.
		Host.start();
		Host.tradeLogin();
		// Opens the bank-to-broker pane and returns its bank spinner only once the spinner holds
		// its two banks.
		Spinner banks = banks("银证转账", "银行转证券");
		assertEquals("工商银行 (人民币)", banks.getSelectedItem());
		assertEquals("[输入, 无需填写]", passwords()); // its 1188 "102": bank password in, none out, capital password for the balance
		assertTrue(transfer("5000", "1111").startsWith("转账成功"));
		// Selecting the second bank changes which password fields the pane enables.
		banks.setSelection(1);
		// The condition is never true, so this just runs the looper for 300 ms. With the looper
		// paused, the spinner's selection handler only runs while it advances.
		Host.until(() -> false, 300);
		assertEquals("[输入, 输入]", passwords()); // 招商银行 "332": both
		// On the broker-to-bank pane the first bank asks for no password at all.
		banks("证券转银行").setSelection(0);
		Host.until(() -> false, 300);
		assertEquals("[无需填写, 无需填写]", passwords());
		// A null bank password skips typing into the bank field, which is disabled here.
		assertTrue(transfer("2000", null).startsWith("转账成功"));
		// The balance query asks only for the capital password.
		banks("银行余额查询");
		assertEquals("[无需填写, 输入]", passwords());
		Host.type(R.id.et_pwd_of_trade, "654321");
		Host.current().findViewById(R.id.btn_confirm).performClick();
		// The query shows the bank balance in the amount field. The bank starts with 80000.00
		// (80000.01 is refused in the last test), so 80000 − 5000 + 2000 = 77000.00.
		assertTrue(Host.until(() -> "77000.00".equals(text(R.id.et_transfer_amount)), 5000));
		Host.tradeMenu("转账查询");
		Host.until(() -> rows().length == 2, 5000);
		// Columns 1 to 4 of each record, skipping column 0. The records come in the order the
		// transfers were made.
		assertEquals("[工商银行, 银行转证券, 5000.00, 成功]", Arrays.toString(Arrays.copyOfRange(rows()[0], 1, 5)));
		assertEquals("[工商银行, 证券转银行, 2000.00, 成功]", Arrays.toString(Arrays.copyOfRange(rows()[1], 1, 5)));
		Host.tradeMenu("资金股份");
		// The capital rose by the net transfer: 100000 + 5000 − 2000 = 103000.00.
		Host.until(() -> "资金余额 : 103000.00".equals(capital("资金余额")), 5000);
		assertEquals("资金余额 : 103000.00", capital("资金余额"));
	}

	@Test
	public void mergeAndAllocateBetweenOwnCapitalAccounts() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("银证转账", "资金账号明细");
		// The capital detail list has five rows; row 3 is the second account, holding 20000.00
		// before the merge.
		Host.until(() -> rows().length == 5, 5000);
		assertEquals("[01, 工商银行, 人民币, 10086011, 20000.00]", Arrays.toString(Arrays.copyOf(rows()[3], 5)));
		Host.tradeMenu("资金归集");
		Host.until(() -> text(R.id.et_account).length() > 0, 5000);
		// The merge pane pre-fills the main account and the total it can pull in from the others.
		assertEquals("10086001 25000.00", text(R.id.et_account) + " " + text(R.id.et_valid_amount));
		assertEquals("资金归集成功，共归集 25000.00", confirm(R.id.btn_confirm));
		Host.tradeMenu("资金调拨");
		Host.until(() -> text(R.id.et_valid_amount).length() > 0, 5000);
		// After the merge the main account can allot 100000 + 25000 = 125000.00.
		assertEquals("125000.00", text(R.id.et_valid_amount));
		Spinner in = Host.current().findViewById(R.id.spinner_account_in);
		// Position 3 of the receiving spinner is the account that was emptied by the merge.
		assertEquals("工商银行(10086011)", in.getItemAtPosition(3));
		in.setSelection(3);
		Host.type(R.id.et_out_amount, "3000");
		assertEquals("资金调拨成功", confirm(R.id.btn_confirm));
		Host.tradeMenu("当日调拨流水");
		Host.until(() -> rows().length == 3, 5000);
		// Columns 1 to 5 of the third flow row: currency, a code, amount, the account paid from
		// and the account paid into.
		assertEquals("[人民币, 1003, 3000.00, 10086001, 10086011]", Arrays.toString(Arrays.copyOfRange(rows()[2], 1, 6)));
		Host.tradeMenu("历史调拨流水");
		assertTrue(Host.until(() -> rows().length == 3, 5000));
		Host.tradeMenu("资金账号明细");
		// Waits until the main account shows 125000 − 3000 = 122000.00, so the details have caught
		// up with the allotment.
		Host.until(() -> rows().length == 5 && rows()[0][4].equals("122000.00"), 5000);
		assertEquals("[122000.00, 3000.00, 0.00]", Arrays.toString(new String[] {rows()[0][4], rows()[3][4], rows()[4][4]}));
	}

	@Test
	public void transfersBeyondTheBalance() {
		Host.start();
		Host.tradeLogin();
		trade.Accounts acc = Host.trade().accounts; // an open buy holds 7000.00 of the 100000.00 cash
		// Places the order straight through the account model rather than the order pane, so 1000
		// × 7.00 = 7000.00 of the cash is held.
		acc.order(acc.account("10086001"), "0", "", "600000", "7.00", "1000");
		banks("银证转账", "银行转证券");
		// One cent above the bank's 80000.00 is refused by the bank side.
		assertEquals("银行可用余额不足", transfer("80000.01", "1111"));
		banks("证券转银行");
		// Withdrawable cash is 100000 − 7000 = 93000.00, so one cent more is refused.
		assertEquals("可取资金不足", transfer("93000.01", null));
		// The exact available amount passes, so the limit is inclusive.
		assertTrue(transfer("93000.00", null).startsWith("转账成功"));
		Host.tradeMenu("资金调拨");
		Host.until(() -> text(R.id.et_valid_amount).length() > 0, 5000);
		Host.type(R.id.et_out_amount, "0.01");
		Host.current().findViewById(R.id.btn_confirm).performClick();
		// The reply comes as a toast here, not through confirm.
		assertEquals("可转金额不足", ShadowToast.getTextOfLatestToast()); // nothing left to allot after the transfer out
		Host.type(R.id.et_out_amount, "."); // a malformed amount: a tip, not a crash
		Host.current().findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入正确的转出金额", ShadowToast.getTextOfLatestToast());
	}

	/** taps the menu items, then waits for the pane's bank list */
	private static Spinner banks(String... menu) {
		// Taps the menu path before looking up the spinner, because the spinner belongs to the
		// pane that path opens.
		Host.tradeMenu(menu);
		Spinner banks = Host.current().findViewById(R.id.spinner_banknames);
		// The pane fills the adapter asynchronously. Without this wait, getSelectedItem could
		// still be null.
		Host.until(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2, 5000);
		return banks;
	}

	/** what the bank and capital password fields ask: 输入 when they take one, else their text */
	private static String passwords() {
		// One slot each for the bank field and then the capital field, in that order.
		String[] s = new String[2];
		int[] ids = {R.id.et_pwd_of_bank, R.id.et_pwd_of_trade};
		for (int i = 0; i < 2; i++) {
			EditText e = Host.current().findViewById(ids[i]);
			// An enabled field reports 输入; a disabled one reports its fixed text, such as 无需填写.
			s[i] = e.isEnabled() ? "输入" : e.getText().toString();
		}
		return Arrays.toString(s);
	}

	/** an amount on the transfer pane, with the bank password if given, confirmed; the reply shown */
	private static String transfer(String amount, String bankPassword) {
		// Types the amount first, then the bank password only when one is given, then confirms.
		Host.type(R.id.et_transfer_amount, amount);
		if (bankPassword != null) {
			Host.type(R.id.et_pwd_of_bank, bankPassword);
		}
		return confirm(R.id.btn_confirm);
	}
}
