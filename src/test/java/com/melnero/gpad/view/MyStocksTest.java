package com.melnero.gpad.view;

import static com.melnero.gpad.view.ListScreens.back;
import static com.melnero.gpad.view.ListScreens.menu;
import static com.melnero.gpad.view.ListScreens.rows;
import static com.melnero.gpad.view.ListScreens.screen;
import static com.melnero.gpad.view.ListScreens.shown;
import static com.melnero.gpad.view.ListScreens.stored;
import static com.melnero.gpad.view.ListScreens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My stocks (1100) and recently viewed (1110): what the tables show and what RMS keeps. */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTest {

	private static final String SZCZ = "399001 深证成指 9428.35", SZZS = "000001 上证指数 3032.63",
			ZSYH = "600036 招商银行 33.62", NDSD = "300750 宁德时代 197.30";

	/** A new process: the lists come from RMS only. */
	@Before
	public void freshProcess() {
		Globe.vecFreeStock = new Vector<>();
		Globe.vecLaterStock = new Vector<>();
	}

	@Test
	public void myStocksAreAddedKeptAcrossARestartAndCleared() {
		HangqingListScreen s = myStocks();
		assertEquals(Arrays.asList(SZCZ, SZZS), seen(rows(s, 2)));
		add(s, "600036");
		back();
		assertEquals(Arrays.asList(ZSYH, SZCZ, SZZS), seen(rows(s, 3)));
		assertEquals(Arrays.asList("SH600036", "SZ399001", "SH000001"), stored("STOCK_FREE"));

		freshProcess();
		s = myStocks();
		assertEquals(Arrays.asList(ZSYH, SZCZ, SZZS), seen(rows(s, 3)));

		title(2);
		shown(R.id.dzh_del_win_delete_all).performClick();
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, rows(s, 0).size());
		assertEquals(Arrays.asList(), stored("STOCK_FREE"));
	}

	@Test
	public void recentlyViewedGetsEachMinuteChartOpenedAndIsCleared() {
		Host.start();
		menu(MainMenuCtrl.MAIN_MENU_LATEST_STOCK_INDEX);
		HangqingListScreen s = screen(HangqingListScreen.class);
		assertEquals(Arrays.asList(SZCZ, SZZS), seen(rows(s, 2)));
		search(s, "600036").performItemClick(null, 0, 0);
		screen(MinuteScreen.class);
		assertTrue(Host.until(() -> stored("STOCK_LATER").equals(Arrays.asList("SH600036", "SZ399001", "SH000001")), 10000));

		menu(MainMenuCtrl.MAIN_MENU_LATEST_STOCK_INDEX);
		HangqingListScreen later = screen(HangqingListScreen.class);
		assertEquals(Arrays.asList(ZSYH, SZCZ, SZZS), seen(rows(later, 3)));
		title(2);
		assertEquals(0, rows(later, 0).size());
		assertEquals(Arrays.asList(), stored("STOCK_LATER"));
	}

	@Test
	public void editingMovesUpAndDownAndRemoves() {
		HangqingListScreen s = myStocks();
		add(s, "600036");
		add(s, "300750");
		back();
		assertEquals(Arrays.asList(NDSD, ZSYH, SZCZ, SZZS), seen(rows(s, 4)));

		title(2);
		ListView edit = shown(R.id.dzh_del_win_show_all);
		tap(edit, 0, R.id.dzh_delete_item_up); // the first stays first
		tap(edit, 3, R.id.dzh_delete_item_down); // the last stays last
		tap(edit, 2, R.id.dzh_delete_item_up);
		tap(edit, 0, R.id.dzh_delete_item_down);
		tap(edit, 3, R.id.dzh_delete_item_delete);
		back();
		assertEquals(Arrays.asList(SZCZ, NDSD, ZSYH), seen(rows(s, 3)));
		assertEquals(Arrays.asList("SZ399001", "SZ300750", "SH600036"), stored("STOCK_FREE"));
	}

	@Test
	public void aHundredStocksAtMostWithAWarningBeyond() {
		HangqingListScreen s = myStocks();
		for (int i = 1; Globe.vecFreeStock.size() < 99; i++) {
			Globe.addFreeStock(String.format("SZ%06d", 600000 + i));
		}
		Globe.saveFreeStock();
		add(s, "600036");
		assertEquals(100, stored("STOCK_FREE").size());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		add(s, "300750");
		assertLimitWarning();
		back();
		assertEquals(ZSYH, seen(rows(s, 100)).get(0));

		search(s, "300750").performItemClick(null, 0, 0);
		MinuteScreen m = screen(MinuteScreen.class);
		m.findViewById(R.id.minuteLineTitleAddButton).performClick();
		assertLimitWarning();
		assertFalse(stored("STOCK_FREE").contains("SZ300750"));
		assertEquals(100, stored("STOCK_FREE").size());
	}

	private static HangqingListScreen myStocks() {
		Host.start();
		menu(MainMenuCtrl.MAIN_MENU_MYSTOCK_INDEX);
		return screen(HangqingListScreen.class);
	}

	/** Types a code into the title bar's search and returns the list of matches. */
	private static ListView search(Activity screen, String code) {
		if (shown(R.id.edit_search_symbol) == null) {
			title(0);
		}
		EditText e = shown(R.id.edit_search_symbol);
		e.setText(code);
		ListView l = shown(R.id.simple_list_view);
		Host.until(() -> l.getChildCount() == 1, 5000);
		return l;
	}

	/** The "+" of the search's only match. */
	private static void add(Activity screen, String code) {
		search(screen, code).getChildAt(0).findViewById(R.id.rightLayout).performClick();
		Host.until(() -> true, 0);
	}

	private static void tap(ListView l, int row, int button) {
		Host.until(() -> l.getChildCount() > row, 5000);
		l.getChildAt(row).findViewById(button).performClick();
		Host.until(() -> true, 0);
	}

	private static void assertLimitWarning() {
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("您保存的自选股已经达到最大值100,如果添加新的股票,请删除已保存的股票！", shadowOf(d).getMessage().toString());
		Host.press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Code, name and last price of each row, as the table shows them. */
	private static List<String> seen(List<String[]> rows) {
		List<String> l = new ArrayList<>();
		for (String[] r : rows) {
			l.add(r[0] + " " + r[1] + " " + r[2]);
		}
		return l;
	}
}
