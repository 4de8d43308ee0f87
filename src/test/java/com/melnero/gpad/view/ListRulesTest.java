package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.column;
import static com.norvabex.gpad.Host.dragRows;
import static com.norvabex.gpad.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the quote lists rest on: sorting by a header both ways, paging both ways to the last page, the auto refresh. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

	/** The stand-in's clock at a time of the trading day (the lists refresh themselves only from 9:00 to 15:30). */
	private static void at(int hour, int minute) {
		ZoneId z = ZoneId.systemDefault();
		Host.quote().setClock(Clock.fixed(LocalDateTime.of(2024, 6, 14, hour, minute).atZone(z).toInstant(), z));
	}

	@After
	public void realTime() {
		Host.quote().setClock(Clock.systemDefaultZone());
	}

	private static List<Double> numbers(TableListControl t, int col) {
		List<Double> l = new ArrayList<>();
		for (String s : column(t, col)) {
			l.add(Double.valueOf(s.replace("%", "")));
		}
		return l;
	}

	@Test
	public void aHeaderTapSortsDescendingThenAscendingOnEveryList() {
		at(16, 0);
		Activity h = openRankings();
		// node, column tapped (2 最新, 3 涨幅: the lists come sorted by it, highest first, so a tap turns it), the group it is in
		String[][] cases = {{"沪深Ａ股", "2", "沪深市场"}, {"深证Ａ股", "3", ""}, {"香港主板", "2", "港股行情"}, {"外汇市场", "3", ""},
				{"期货排行", "2", "商品市场"}, {"上证国债", "2", "国债"}};
		for (String[] c : cases) {
			if (!c[2].isEmpty()) {
				tapTreeNodes(h, c[2]);
			}
			TableListControl t = tapTreeNodes(h, c[0]);
			int col = Integer.parseInt(c[1]);
			for (boolean descending : col == 2 ? new boolean[] {true, false} : new boolean[] {false, true}) {
				t.removeData();
				tapColumnHeader(h, col);
				assertTrue(c[0], Host.until(() -> t.getDataLength() > 0, 5000));
				List<Double> shown = numbers(t, col), sorted = new ArrayList<>(shown);
				Collections.sort(sorted, descending ? Collections.reverseOrder() : null);
				assertEquals(c[0] + (descending ? " descending" : " ascending"), sorted, shown);
				if (c[0].equals("沪深Ａ股")) { // the whole list is sorted, then paged: the dearest and the cheapest of all 39
					assertEquals(descending ? "600519" : "000890", column(t, 0).get(0));
				}
			}
		}
	}

	@Test
	public void draggingPagesForwardToTheLastPageAndBack() {
		at(16, 0);
		Activity h = openRankings();
		TableListControl t = tapTreeNodes(h, "沪深市场", "深三板");
		List<String> all = codesByRise(28);
		assertEquals(77, all.size());
		assertEquals(all.subList(0, 35), column(t, 0));
		// pages of 10 come in below, the last of 2 rows; the table keeps 65 rows, each numbered by its place in the list
		for (int end : new int[] {44, 54, 64, 74, 76}) {
			for (int i = 0; i < 8 && t.getEndId() < end; i++) {
				dragRows(h, true);
				Host.until(() -> t.getEndId() >= end, 500);
			}
			assertEquals(end, t.getEndId());
			assertEquals(all.subList(t.getBeginId(), end + 1), column(t, 0));
		}
		assertEquals(12, t.getBeginId());
		assertFalse(t.hasMoreInfo());
		dragRows(h, true);
		Host.until(() -> false, 500);
		assertEquals(all.subList(12, 77), column(t, 0));
		// back to the top: the rows missing above come in, 10 and then the 2 left
		for (int begin : new int[] {2, 0}) {
			for (int i = 0; i < 8 && t.getBeginId() > begin; i++) {
				dragRows(h, false);
				Host.until(() -> t.getBeginId() <= begin, 500);
			}
			assertEquals(begin, t.getBeginId());
			assertEquals(begin + 64, t.getEndId());
			assertEquals(all.subList(begin, begin + 65), column(t, 0));
		}
	}

	@Test
	public void theListRefreshesItselfDuringTradingHoursOnly() {
		at(10, 0);
		Activity h = openRankings();
		Globe.refreshListSelectId = 0;
		Globe.setAllRefreshTime();
		TableListControl t = view(h, TableListControl.class);
		String[] first = t.getData().get(0);
		String price = first[2];
		first[2] = "";
		assertTrue(Host.until(() -> price.equals(t.getData().get(0)[2]), 8000));
		assertTrue(BaseThread.getInstance().getNetWork().getAutoHash().containsKey("4001"));

		at(15, 31);
		assertTrue(Host.until(() -> !BaseThread.getInstance().getNetWork().getAutoHash().containsKey("4001"), 8000));
	}
}
