/*
 * Tests of the my-stocks and recently-viewed lists, checked against what each table shows and what
 * storedList reads back from RMS. Before each test, and again inside one test,
 * clearStockListsInMemory drops the in-memory lists, so each list must come back from storage
 * alone. The helpers add codes through the title-bar search, tap the edit window's per-row
 * buttons, and check the warning given beyond 100 stocks. Rows are compared as code, name and
 * price joined by spaces.
 */
package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.joinColumns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My stocks (1100) and recently viewed (1110): what the tables show and what RMS keeps. */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTest {

	/**
	 * Each expected row is a table row's first three columns (code, name, price) joined by spaces.
	 */
	private static final String SZCZ = "399001 深证成指 9428.35", SZZS = "000001 上证指数 3032.63",
			ZSYH = "600036 招商银行 33.62", NDSD = "300750 宁德时代 197.30";

	/** A new process: the lists come from RMS only. */
	@Before
	public void freshProcess() {
		clearStockListsInMemory();
	}

	@Test
	public void myStocksAreAddedKeptAcrossARestartAndCleared() {
		HangqingListScreen s = myStocks();
		// With nothing added, both lists start with these two index codes.
		assertEquals(Arrays.asList(SZCZ, SZZS), joinColumns(awaitRows(s, 2), 0, 1, 2));
		add("600036");
		pressBack();
		assertEquals(Arrays.asList(ZSYH, SZCZ, SZZS), joinColumns(awaitRows(s, 3), 0, 1, 2));
		// Stored codes carry their market prefix, and the newest is first.
		assertEquals(Arrays.asList("SH600036", "SZ399001", "SH000001"), storedList("STOCK_FREE"));

		// The in-memory lists are dropped again, so the second myStocks must read all three codes
		// back from RMS.
		freshProcess();
		s = myStocks();
		assertEquals(Arrays.asList(ZSYH, SZCZ, SZZS), joinColumns(awaitRows(s, 3), 0, 1, 2));

		// Title button 2 opens the edit window. Delete-all asks for confirmation, and only the
		// positive press empties both the table and storage.
		tapTitleButton(2);
		newestShownView(R.id.dzh_del_win_delete_all).performClick();
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, awaitRows(s, 0).size());
		assertEquals(Arrays.asList(), storedList("STOCK_FREE"));
	}

	@Test
	public void recentlyViewedGetsEachMinuteChartOpenedAndIsCleared() {
		Host.start();
		Host.menu(MainMenuCtrl.MAIN_MENU_LATEST_STOCK_INDEX);
		HangqingListScreen s = awaitScreen(HangqingListScreen.class);
		assertEquals(Arrays.asList(SZCZ, SZZS), joinColumns(awaitRows(s, 2), 0, 1, 2));
		searchOnlyMatch("600036").performItemClick(null, 0, 0);
		awaitScreen(MinuteScreen.class);
		// Opening the chart puts the code at the head of the stored recently-viewed list, so the
		// wait is for all three codes in order.
		assertTrue(Host.until(() -> storedList("STOCK_LATER").equals(Arrays.asList("SH600036", "SZ399001", "SH000001")), 10000));

		Host.menu(MainMenuCtrl.MAIN_MENU_LATEST_STOCK_INDEX);
		HangqingListScreen later = awaitScreen(HangqingListScreen.class);
		assertEquals(Arrays.asList(ZSYH, SZCZ, SZZS), joinColumns(awaitRows(later, 3), 0, 1, 2));
		// On recently viewed the same title button empties the list with no confirming press.
		tapTitleButton(2);
		assertEquals(0, awaitRows(later, 0).size());
		assertEquals(Arrays.asList(), storedList("STOCK_LATER"));
	}

	@Test
	public void editingMovesUpAndDownAndRemoves() {
		HangqingListScreen s = myStocks();
		add("600036");
		add("300750");
		pressBack();
		assertEquals(Arrays.asList(NDSD, ZSYH, SZCZ, SZZS), joinColumns(awaitRows(s, 4), 0, 1, 2));

		tapTitleButton(2);
		ListView edit = newestShownView(R.id.dzh_del_win_show_all);
		// Trace from [NDSD, ZSYH, SZCZ, SZZS]: the first two taps change nothing. Up on row 2
		// gives [NDSD, SZCZ, ZSYH, SZZS], down on row 0 gives [SZCZ, NDSD, ZSYH, SZZS], and
		// deleting row 3 leaves [SZCZ, NDSD, ZSYH].
		tap(edit, 0, R.id.dzh_delete_item_up); // the first stays first
		tap(edit, 3, R.id.dzh_delete_item_down); // the last stays last
		tap(edit, 2, R.id.dzh_delete_item_up);
		tap(edit, 0, R.id.dzh_delete_item_down);
		tap(edit, 3, R.id.dzh_delete_item_delete);
		pressBack();
		assertEquals(Arrays.asList(SZCZ, NDSD, ZSYH), joinColumns(awaitRows(s, 3), 0, 1, 2));
		assertEquals(Arrays.asList("SZ399001", "SZ300750", "SH600036"), storedList("STOCK_FREE"));
	}

	@Test
	public void editingAListWhoseLastCodeTheServerDoesNotKnow() {
		storeList("STOCK_FREE", "SH600036", "SH600999"); // SH600999 is not in the stand-in's market
		HangqingListScreen s = myStocks();
		Object control = Host.field(s, "mStockMineListControl");
		// The control still holds both codes, the unknown one included.
		assertTrue(Host.until(() -> Host.<String[]>field(control, "codes").length == 2, 10000));
		tapTitleButton(2);
		assertTrue(newestShownView(R.id.dzh_del_win_show_all).isShown());
		pressBack(); // closes the edit window, nothing changed
		// Closing the edit window leaves the stored list as it was, with the unknown code still in
		// it.
		assertEquals(Arrays.asList("SH600036", "SH600999"), storedList("STOCK_FREE"));
	}

	@Test
	public void aHundredStocksAtMostWithAWarningBeyond() {
		HangqingListScreen s = myStocks();
		// Codes SZ600001, SZ600002 and so on are added until 99 are held, so the number added
		// depends on what the list already had. With 2 stored, i runs from 1 to 97.
		for (int i = 1; Globe.vecFreeStock.size() < 99; i++) {
			Globe.addFreeStock(String.format("SZ%06d", 600000 + i));
		}
		Globe.saveFreeStock();
		add("600036");
		assertEquals(100, storedList("STOCK_FREE").size());
		// The add that reaches exactly 100 gives no alert.
		assertNull(Host.alert());

		add("300750");
		// A 101st add is refused with the warning, and nothing is stored.
		assertLimitWarning();
		pressBack();
		// The hundredth code added, the last that fitted, is on top.
		assertEquals(ZSYH, joinColumns(awaitRows(s, 100), 0, 1, 2).get(0));

		searchOnlyMatch("300750").performItemClick(null, 0, 0);
		MinuteScreen m = awaitScreen(MinuteScreen.class);
		// The minute chart's add button checks the same limit.
		m.findViewById(R.id.minuteLineTitleAddButton).performClick();
		assertLimitWarning();
		assertFalse(storedList("STOCK_FREE").contains("SZ300750"));
		assertEquals(100, storedList("STOCK_FREE").size());
	}

	private static HangqingListScreen myStocks() {
		Host.start();
		Host.menu(MainMenuCtrl.MAIN_MENU_MYSTOCK_INDEX);
		return awaitScreen(HangqingListScreen.class);
	}

	/** Types a code into the title bar's search and returns the list of its only match. */
	private static ListView searchOnlyMatch(String code) {
		ListView l = Host.search(code);
		// The list is returned even if the wait for exactly one row times out.
		Host.until(() -> l.getChildCount() == 1, 5000);
		return l;
	}

	/** The "+" of the search's only match. */
	private static void add(String code) {
		// rightLayout of the only row is the add control.
		searchOnlyMatch(code).getChildAt(0).findViewById(R.id.rightLayout).performClick();
		Host.until(() -> true, 0);
	}

	private static void tap(ListView l, int row, int button) {
		// The row must exist as a child view before its button can be found.
		Host.until(() -> l.getChildCount() > row, 5000);
		l.getChildAt(row).findViewById(button).performClick();
		Host.until(() -> true, 0);
	}

	private static void assertLimitWarning() {
		// The message is compared whole before the positive button closes it.
		assertEquals("您保存的自选股已经达到最大值100,如果添加新的股票,请删除已保存的股票！", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
	}
}
