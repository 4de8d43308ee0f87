package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.field;
import static com.norvabex.gpad.Host.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.melnero.gpad.Globe;
import com.melnero.gpad.ctrl.KlineCtrl;
import com.melnero.gpad.ui.component.ScrollButton;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quote.Market.Instrument;

/** The K-line chart (KlineScreen), switched to from the minute chart and back. */
@RunWith(RobolectricTestRunner.class)
public class KlineScreenTest {
	/** The K-line kinds of the period menu's items, 1 minute .. month. */
	static final int[] KINDS = {1, 2, 3, 4, 5, 7, 8, 9};
	static final String[] INDICATOR_DATA = {"avgVol", "macd", "kdj", "rsi", "bias", "cci", "wr", "boll", "dma"};

	@Test
	public void periodsIndicatorsAndAdjustmentsShowTheirBars() {
		Instrument s = instrument("SH600000");
		KlineScreen k = openFromSearch(s);
		KlineCtrl chart = view(k, KlineCtrl.class);
		bars(chart, s, 7, 0);

		Button period = k.findViewById(R.id.kline_zhou_qi_button);
		for (int i = 0; i < KINDS.length; i++) {
			pickFromMenu(period, i);
			bars(chart, s, KINDS[i], 0);
		}
		Button indicator = k.findViewById(R.id.kline_zhibiao_button);
		for (int i = 0; i < INDICATOR_DATA.length; i++) {
			pickFromMenu(indicator, i);
			assertEquals(i, chart.getMode());
			assertNotNull(INDICATOR_DATA[i], field(chart, INDICATOR_DATA[i]));
		}
		bars(chart, s, 7, 0); // WR, BOLL and DMA are drawn over day bars

		// SH600000 pays 0.41 yuan on 2024-05-21 (the data file's xr)
		Button adjust = k.findViewById(R.id.kline_right_button);
		pickFromMenu(adjust, 0);
		bars(chart, s, 7, -1);
		pickFromMenu(adjust, 1);
		bars(chart, s, 7, 1);
		pickFromMenu(adjust, 2);
		bars(chart, s, 7, 0);

		// the DDE and BS indicators need their permission bits (12, 9) of the quote account
		k.setDDE(0);
		assertEquals("您还没有开通该功能的使用权限！", Host.message());
		Globe.limits = 1L << 12; // as the sign-in's 2936 answer for an account with DDE
		k.setDDE(4);
		assertEquals(8, chart.getMode());
		k.setDDE(0);
		assertEquals(9, chart.getMode());

		view(k, ScrollButton.class).performClick();
		MinuteScreenTest.shows(awaitScreen(MinuteScreen.class), s);
	}

	@Test
	public void aOneMinuteRefreshWithANewBarGivesItsTime() {
		Instrument s = instrument("SH600000");
		KlineScreen k = openFromSearch(s);
		KlineCtrl chart = view(k, KlineCtrl.class);
		pickFromMenu(k.findViewById(R.id.kline_zhou_qi_button), 0); // 1 minute
		bars(chart, s, 1, 0);
		int[][] d = field(chart, "data");
		int[] last = d[d.length - 1]; // 15:00
		// a refresh's 2944 as KlineScreen passes it on: the last bar again and the next minute's (u8 ccTag, u16 n, n x 7 i32)
		ByteBuffer b = ByteBuffer.allocate(3 + 2 * 28).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).putShort((short) 2);
		for (int time : new int[] {last[0], last[0] + 1}) {
			b.putInt(time).putInt(last[4]).putInt(last[4]).putInt(last[4]).putInt(last[4]).putInt(100).putInt(1);
		}
		chart.setData(b.array(), (int) field(chart, "decLen"), 0);
		assertEquals(d.length + 1, ((int[][]) field(chart, "data")).length);
		String[] days = field(chart, "days");
		assertEquals(d.length + 1, days.length);
		assertEquals("2024/06/14 15:01", days[d.length]);
	}

	/** The stock's K-line chart, switched to from its minute chart opened by the search of the first screen. */
	static KlineScreen openFromSearch(Instrument s) {
		view(MinuteScreenTest.openFromSearch(s), ScrollButton.class).performClick();
		return awaitScreen(KlineScreen.class);
	}

	/**
	 * Waits for the chart to show the stand-in's bars of a K-line kind (the latest 200), with the day prices
	 * before (-1, forward) or from (1, backward) the ex-rights date moved by the dividend.
	 */
	static void bars(KlineCtrl chart, Instrument s, int kind, int adjust) {
		List<int[]> all = s.kline(kind);
		List<int[]> want = all.subList(Math.max(0, all.size() - 200), all.size());
		Host.until(() -> {
			int[][] d = field(chart, "data");
			return d != null && d.length == want.size() && d[0][0] == want.get(0)[0] && d[0][4] == moved(want.get(0), adjust, 4);
		}, 10000);
		int[][] d = field(chart, "data");
		long[] volumes = field(chart, "volData");
		assertEquals(want.size(), d.length);
		for (int i = 0; i < d.length; i++) {
			int[] b = want.get(i);
			assertArrayEquals(new long[] {b[0], moved(b, adjust, 1), moved(b, adjust, 2), moved(b, adjust, 3), moved(b, adjust, 4), b[5]},
					new long[] {d[i][0], d[i][1], d[i][2], d[i][3], d[i][4], volumes[i]});
		}
	}

	private static int moved(int[] bar, int adjust, int field) {
		boolean before = bar[0] < 20240521;
		return bar[field] + (adjust < 0 && before ? -41 : adjust > 0 && !before ? 41 : 0);
	}
}
