/*
 * Exercises the three entries of the 决策系统 menu. Stage statistics and the sector market tab are
 * ranked by 7-day rise and refresh themselves once the quote clock is fixed. Sectors drill down to
 * their members and then to a member's minute chart. The Level-2 ranking is refused until the
 * quote account holds the needed permission bit. Before each test the in-memory stock lists are
 * cleared and the host is started. After each test the quote server's clock goes back to the
 * system clock, because one test fixes it.
 */
package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.joinColumns;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.melnero.gpad.Globe;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 决策系统 menu: stage statistics (4601-4609), sectors (4500, 4501) and the Level-2 ranking (4701-4709). */
@RunWith(RobolectricTestRunner.class)
public class DecisionSystemTest {

	@Before
	public void freshProcess() {
		// Clears before starting, so the start does not begin with stock lists left in memory by
		// an earlier test.
		clearStockListsInMemory();
		Host.start();
	}

	@After
	public void realTime() {
		// Undoes the fixed clock so that later tests see real time.
		Host.quote().setClock(Clock.systemDefaultZone());
	}

	@Test
	public void stageStatisticsRankBySevenDayRiseAndShowSectors() {
		tapDecisionMenu(0);
		PartstaticScreen p = awaitScreen(PartstaticScreen.class);
		// Waits for 35 rows before reading any, since rows arrive asynchronously.
		List<String[]> rows = awaitRows(p, 35);
		// code, name, 7-day rise %, 7-day turnover %, 30-day rise %, 30-day turnover %, last, rise %
		assertArrayEquals(new String[] {"000100", "TCL科技", "10.00", "5.07", "5.40", "23.43", "4.29", "-1.38"}, rows.get(0));
		// Column 2, the 7-day rise, must not increase down the list.
		assertDescending(rows, 2);

		ZoneId z = ZoneId.systemDefault(); // 10:00, when the lists refresh themselves
		Host.quote().setClock(Clock.fixed(LocalDateTime.of(2024, 6, 14, 10, 0).atZone(z).toInstant(), z));
		tapTab(p, "板块市场");
		// The tab opens a new screen of the same class, so the wait must be for one other than p.
		PartstaticScreen sectors = awaitNextScreen(p, PartstaticScreen.class);
		rows = awaitRows(sectors, 6);
		String[] newEnergy = {"1004", "新能源", "7.80", "0.00", "4.56", "0.00", "1489.75", "2.72"};
		assertArrayEquals(newEnergy, rows.get(0));
		assertDescending(rows, 2);
		// the auto refresh asks list 105 with the fields of the first request and shows the row again
		Globe.refreshListSelectId = 0;
		Globe.setAllRefreshTime();
		TableListControl t = Host.view(sectors, TableListControl.class);
		// Blanking the cell means a later 7.80 can only come from the refresh, not from the first
		// load.
		t.getData().get(0)[2] = "";
		Host.until(() -> "7.80".equals(t.getData().get(0)[2]), 8000);
		// The refreshed row must equal the first answer field for field.
		assertArrayEquals(newEnergy, t.getData().get(0));
	}

	@Test
	public void sectorsListTheirMembersWhichOpenTheMinuteChart() {
		tapDecisionMenu(1);
		StockRegionListScreen sectors = awaitScreen(StockRegionListScreen.class);
		// Each row joins columns 0 to 3; the list is ordered by rise, with equal rises kept in
		// order.
		assertEquals(Arrays.asList("1004 新能源 1489.75 2.72%", "1003 证券板块 1005.60 2.59%", "1005 家电板块 1216.40 0.90%",
				"1001 银行板块 1028.30 0.76%", "1006 医药板块 866.90 0.76%", "1002 白酒板块 2295.10 -0.66%"),
				joinColumns(awaitRows(sectors, 6), 0, 1, 2, 3));

		Host.tapRow(Host.table(), 0);
		StockRegionListScreen members = awaitNextScreen(sectors, StockRegionListScreen.class);
		// A sector's member list is the same screen class with type 5504.
		assertEquals(5504, members.getType());
		assertEquals(Arrays.asList("600703 三安光电 12.95 5.28%", "002594 比亚迪 255.20 2.90%", "300750 宁德时代 197.30 2.76%"),
				joinColumns(awaitRows(members, 3), 0, 1, 2, 3));

		Host.tapRow(Host.table(), 1);
		awaitScreen(MinuteScreen.class);
		// Opening a member puts its code at the head of the stored recent list and sets the global
		// stock name.
		assertTrue(Host.until(() -> storedList("STOCK_LATER").get(0).equals("SZ002594"), 10000));
		assertEquals("比亚迪", Globe.stockName);
	}

	@Test
	public void levelTwoRankingFromTheDecisionMenuWithItsPermission() {
		// the ordinary, unpaid account is refused the DDX/DDY/DDZ ranking (bit 12, DDE决策) and stays where it is
		Activity home = Host.current();
		RegisterScreenTest.login(home, "demo", "123456");
		// Dismisses the dialog shown after login.
		Host.press(AlertDialog.BUTTON_POSITIVE);
		tapDecisionMenu(2);
		assertEquals("您还没有开通该功能的使用权限！", Host.message());
		Host.press(AlertDialog.BUTTON_POSITIVE);
		// After the refusal the home screen is still current, so no screen was opened.
		assertSame(home, Host.current());

		// Logs out so that the next login picks up the newly granted bit.
		home.findViewById(R.id.zhuxiao_button).performClick();
		Host.quote().grant(1L << 12);
		RegisterScreenTest.login(home, "demo", "123456");
		Host.press(AlertDialog.BUTTON_POSITIVE);
		tapDecisionMenu(2);
		Level2RankingScreen recent = awaitScreen(Level2RankingScreen.class);
		// Columns 0, 1 and 9 of the two index rows: code, name and last price.
		assertEquals(Arrays.asList("399001 深证成指 9428.35", "000001 上证指数 3032.63"), joinColumns(awaitRows(recent, 2), 0, 1, 9));

		tapTab(recent, "沪深Ａ股");
		Level2RankingScreen ranking = awaitNextScreen(recent, Level2RankingScreen.class);
		List<String[]> rows = awaitRows(ranking, 35);
		// code, name, DDX, DDY, DDZ, 60-day DDX, 60-day DDY, red days of 10, red days in a row, last, rise %
		assertArrayEquals(new String[] {"300059", "东方财富", "1.341", "0.670", "4.023", "-5.199", "-2.599", "5", "2", "13.85", "3.36"},
				rows.get(0));
		// Column 2, DDX, must not increase down the list.
		assertDescending(rows, 2);
	}

	private static void assertDescending(List<String[]> rows, int column) {
		// Compares each row with the one above it, so a list of 0 or 1 rows passes. Equal values
		// pass, and a failure message names the offending row.
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(Arrays.toString(rows.get(i)), Double.parseDouble(rows.get(i - 1)[column]) >= Double.parseDouble(rows.get(i)[column]));
		}
	}
}
