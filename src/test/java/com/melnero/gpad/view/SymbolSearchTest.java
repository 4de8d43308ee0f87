/*
 * Tests of the title-bar search over the code table loaded at start: by code, and by pinyin
 * initials in either case. Tapping a match opens its minute chart, which is checked with
 * MinuteScreenTest.shows. rows reads every adapter row as code, name and pinyin, so the results
 * are compared in full.
 */
package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quote.Market.Instrument;

/** The search of the title bar (SymbolSearchPopupWindow) over the code table loaded at start. */
@RunWith(RobolectricTestRunner.class)
public class SymbolSearchTest {

	@Test
	public void findsByCodeAndPinyinAndOpensTheChart() {
		Host.start();
		// A full code matches one row: the code without its prefix, the name and the pinyin.
		assertEquals(List.of("600036 招商银行 ZSYH"), rows(Host.search("600036")));
		List<String> want = new ArrayList<>();
		// Expected rows are every instrument whose pinyin contains the initials, in the market
		// map's order, with the two-letter prefix cut from the code.
		for (Instrument s : Host.quote().market().instruments.values()) {
			if (s.pinyin.contains("ZGSH")) {
				want.add(s.code.substring(2) + " " + s.name + " " + s.pinyin);
			}
		}
		ListView found = Host.search("zgsh");
		assertEquals(want, rows(found));
		// Item 1 is the second match, which must open SH601088.
		found.performItemClick(null, 1, 1);
		MinuteScreen m = awaitScreen(MinuteScreen.class);
		MinuteScreenTest.shows(m, instrument("SH601088"));

		Host.search("gzmt").performItemClick(null, 0, 0);
		MinuteScreenTest.shows(m, instrument("SH600519"));
		// A search from the open chart shows the new stock in the same activity.
		assertSame(m, Host.current());
	}

	/** The rows of the search list as they read: code, name, pinyin. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through getView with no view to reuse, so rows outside the visible
			// area are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.text_column1)).getText() + " "
					+ ((TextView) row.findViewById(R.id.text_column2)).getText() + " "
					+ ((TextView) row.findViewById(R.id.text_column3)).getText());
		}
		return rows;
	}
}
