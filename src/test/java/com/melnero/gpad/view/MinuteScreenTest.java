/*
 * Tests that open a stock's minute chart, from a ranking row or from the search, and check it
 * against the market model's Instrument. The checks cover every minute of the day's series, the
 * price text, the levels and the last 30 ticks. They also cover next and previous, adding and
 * removing the stock from my stocks, and an index's counts of rising, falling and unchanged
 * stocks. shows is the shared check, also used by SymbolSearchTest. It waits until the chart holds
 * the instrument's data before it reads fields through Host.field.
 */
package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.field;
import static com.norvabex.gpad.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.ctrl.MinuteCtrl;
import com.melnero.gpad.ctrl.MinuteWordsCtrl;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.Drawer;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quote.Market;
import quote.Market.Instrument;

/** The minute chart of a stock (MinuteScreen), from a tapped ranking row. */
@RunWith(RobolectricTestRunner.class)
public class MinuteScreenTest {

	@Test
	public void aRankingRowOpensItsMinuteChartAndStepsThroughTheList() {
		Host.start();
		Globe.isShownWarnInMin = false; // as a dispatcher answer asking for the sign-in offer leaves it
		Host.menu(MainMenuCtrl.MAIN_MENU_ZHANGDIE_INDEX);
		HangqingListScreen list = awaitScreen(HangqingListScreen.class);
		TableListControl table = view(list, TableListControl.class);
		// Rows 1 to 3 are used later, so the wait asks for more than three.
		assertTrue(Host.until(() -> table.getCount() > 3, 10000));
		// The list holds the codes in row order, so codes.get(i) is the code of row i.
		List<String> codes = table.getExtraImportantDataByIndex(0);
		Host.tapRow(table, 2);
		MinuteScreen m = awaitScreen(MinuteScreen.class);
		shows(m, instrument(codes.get(2)));
		// the sign-in offer of the first minute chart is a popup over the chart
		PopupWindow login = Host.latestPopupWindow();
		// The popup is known to be the sign-in form by its account field.
		assertTrue(login.isShowing() && login.getContentView().findViewById(R.id.regaccunt_et1) != null);
		assertSame(m, Host.current());
		login.dismiss();
		// Opening a chart puts its code at the head of the recently-viewed list.
		assertEquals(codes.get(2), storedList("STOCK_LATER").get(0));

		// Left button 2 moves to the next row and button 1 to the previous. From row 2, one next
		// reaches row 3, and two previous then reach row 1.
		m.getFrameView().getLeftButtonInTurn(2).performClick(); // next
		shows(m, instrument(codes.get(3)));
		m.getFrameView().getLeftButtonInTurn(1).performClick(); // previous
		m.getFrameView().getLeftButtonInTurn(1).performClick();
		shows(m, instrument(codes.get(1)));
		assertEquals(codes.get(1), storedList("STOCK_LATER").get(0));

		TextView tip = m.findViewById(R.id.minuteLineTitleAddTipText);
		m.findViewById(R.id.minuteLineTitleAddButton).performClick();
		// The add button stores the code and switches the tip to the delete text. Tapping the tip
		// removes the code and switches it back.
		assertTrue(storedList("STOCK_FREE").contains(codes.get(1)));
		assertEquals(m.getString(R.string.delMyStock), tip.getText().toString());
		tip.performClick();
		assertFalse(storedList("STOCK_FREE").contains(codes.get(1)));
		assertEquals(m.getString(R.string.addMyStock), tip.getText().toString());

		// the panel's price limits under their labels: 中信证券's previous close 19.88 ±10 %, to the nearest cent
		Host.search("600030").performItemClick(null, 0, 0);
		shows(m, instrument("SH600030"));
		MinuteWordsCtrl words = view(m, MinuteWordsCtrl.class);
		String[] labels = field(words, "mStockLabels");
		int[] limits = field(words, "iFutureStaticData");
		// Worked through: 19.88 × 0.9 = 17.892 rounds to 17.89, and 19.88 × 1.1 = 21.868 rounds to
		// 21.87.
		assertEquals("跌停 17.89 涨停 21.87", labels[12] + " " + Drawer.formatPrice(limits[4], limits[1]) + " " + labels[13] + " "
				+ Drawer.formatPrice(limits[5], limits[1]));
	}

	@Test
	public void anIndexShowsHowItsMarketMoved() {
		Instrument index = instrument("SZ399001");
		MinuteScreen m = openFromSearch(index);
		int[] n = new int[3];
		for (Instrument s : Host.quote().market().instruments.values()) {
			if (s.type == 1 && s.code.startsWith("SZ")) {
				// Shenzhen instruments of type 1 are counted into n[0] rising, n[1] falling and
				// n[2] unchanged. For example, last 1050 against prev 1000 counts in n[0].
				n[s.last > s.prev ? 0 : s.last < s.prev ? 1 : 2]++;
			}
		}
		String[] words = field(view(m, MinuteWordsCtrl.class), "sOneDetail");
		assertEquals(priceText(index.last, index.dec), words[0]);
		// Entries 12 to 14 of sOneDetail must hold those three counts in the same order.
		assertEquals(n[0] + " " + n[1] + " " + n[2], words[12] + " " + words[13] + " " + words[14]);
	}

	/** The stock's minute chart, from the search of the first screen, once it shows the stock. */
	static MinuteScreen openFromSearch(Instrument s) {
		Host.start();
		// The search takes the code without its two-letter market prefix, so "SZ399001" is
		// searched as "399001", and item 0 is tapped.
		Host.search(s.code.substring(2)).performItemClick(null, 0, 0);
		MinuteScreen m = awaitScreen(MinuteScreen.class);
		shows(m, s);
		return m;
	}

	/** Waits for the stock's minute chart and checks what it shows: the day's series, five levels and ticks. */
	static void shows(MinuteScreen m, Instrument s) {
		MinuteCtrl chart = view(m, MinuteCtrl.class);
		// The wait passes only when Globe.stockCode is this code and slot 240, the last of 241,
		// holds the last price. s.code names the stock when it times out.
		assertTrue(s.code, Host.until(() -> {
			int[][] d = field(chart, "data");
			return s.code.equals(Globe.stockCode) && d[240] != null && d[240][1] == s.last;
		}, 10000));
		int[][] d = field(chart, "data");
		int[] volumes = field(chart, "volumes");
		for (int i = 0; i < 241; i++) {
			// Each of the 241 minutes must match time, price, average and cumulative volume.
			assertEquals(Market.TIMES[i] + " " + s.price[i] + " " + s.avg[i] + " " + s.cumVol[i],
					d[i][0] + " " + d[i][1] + " " + d[i][2] + " " + volumes[i]);
		}
		assertEquals(priceText(s.last, s.dec), ((TextView) m.findViewById(R.id.minuteLineTitleCurrentPriceText)).getText());
		// For type 0 the check stops after the price text, with no levels or ticks.
		if (s.type == 0) {
			return;
		}
		MinuteWordsCtrl words = view(m, MinuteWordsCtrl.class);
		String[] levels = field(words, "sTwoDetail");
		for (int i = 0; i < 10; i++) {
			// Ten levels are stored flat in sTwoDetail: level i's price is at 2i and its volume at
			// 2i + 1.
			assertEquals(priceText(s.levels[i][0], s.dec) + " " + s.levels[i][1], levels[2 * i] + " " + levels[2 * i + 1]);
		}
		String[][] ticks = field(words, "sThreeDetail");
		assertEquals(30, ticks.length);
		for (int i = 0; i < 30; i++) {
			int[] t = s.ticks.get(s.ticks.size() - 30 + i);
			// The time is read as hhmmss, so 93512 shows as "09:35". A zero third field shows as
			// "-".
			assertEquals(String.format("%02d:%02d ", t[0] / 10000, t[0] / 100 % 100) + priceText(t[1], s.dec) + " "
					+ (t[2] == 0 ? "-" : t[2]), ticks[i][0] + " " + ticks[i][1] + " " + ticks[i][2]);
		}
	}
}
