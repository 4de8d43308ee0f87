package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.ui.component.ScrollButton;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rules of the stock screens for codes kept in my stocks that the quote server can't take as they are. */
@RunWith(RobolectricTestRunner.class)
public class StockCodeTest {
	private static final String NO_SUCH_CODE = "您请求的股票代码不存在!";

	/** Opens the row of my stocks that holds this code; the list keeps the code as it was stored. */
	private static void openMyStock(String code) {
		storeList("STOCK_FREE", code, "SH600000");
		Host.start();
		Host.menu(MainMenuCtrl.MAIN_MENU_MYSTOCK_INDEX);
		HangqingListScreen list = awaitScreen(HangqingListScreen.class);
		TableListControl table = view(list, TableListControl.class);
		assertTrue(Host.until(() -> table.getCount() == 2, 10000));
		assertEquals(code, table.getExtraImportantDataByIndex(0).get(0));
		Host.tapRow(table, 0);
	}

	@Test
	public void aCodeTheServerDoesNotKnowIsSaidNotToExist() {
		openMyStock("SH600999");
		MinuteScreen m = awaitScreen(MinuteScreen.class);
		assertTrue(Host.until(() -> NO_SUCH_CODE.equals(Host.message()), 10000));
		ShadowDialog.reset();
		view(m, ScrollButton.class).performClick(); // the K-line chart says so too, and closes
		assertTrue(Host.until(() -> NO_SUCH_CODE.equals(Host.message()), 10000));
		awaitScreen(HangqingListScreen.class);
	}

	@Test
	public void aCodeWithoutItsMarketOffersTheStocksItNames() {
		openMyStock("000001");
		InquireListScreen pick = awaitScreen(InquireListScreen.class);
		ListView l = view(pick, ListView.class);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) l.getAdapter().getView(i, null, l);
			rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
		}
		assertEquals(List.of("SH000001 上证指数", "SZ000001 平安银行"), rows);
		l.performItemClick(null, 1, 1);
		MinuteScreenTest.shows(awaitScreen(MinuteScreen.class), instrument("SZ000001"));
	}
}
