package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.field;
import static com.norvabex.gpad.Host.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.melnero.gpad.ctrl.KlineCtrl;
import com.norvabex.gpad.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quote.Market.Instrument;

/** Rules of the K-line periods as the chart shows them: longer bars gather the shorter ones. */
@RunWith(RobolectricTestRunner.class)
public class KlinePeriodTest {
	private final Instrument s = instrument("SZ002594");
	private KlineScreen screen;

	/** The bars the chart shows for an item of the period menu: {date, open, high, low, close, volume}. */
	private long[][] shown(int item) {
		if (screen == null) {
			screen = KlineScreenTest.openFromSearch(s);
		}
		KlineCtrl chart = view(screen, KlineCtrl.class);
		pickFromMenu(screen.findViewById(R.id.kline_zhou_qi_button), item);
		KlineScreenTest.bars(chart, s, KlineScreenTest.KINDS[item], 0);
		int[][] d = field(chart, "data");
		long[] volumes = field(chart, "volData");
		long[][] bars = new long[d.length][];
		for (int i = 0; i < d.length; i++) {
			bars[i] = new long[] {d[i][0], d[i][1], d[i][2], d[i][3], d[i][4], volumes[i]};
		}
		return bars;
	}

	/** One bar of a run of bars: the first open, the highest high, the lowest low, the last close and date, the summed volume. */
	private static long[] gather(List<long[]> run) {
		long[] g = run.get(0).clone();
		for (long[] b : run.subList(1, run.size())) {
			g[0] = b[0];
			g[2] = Math.max(g[2], b[2]);
			g[3] = Math.min(g[3], b[3]);
			g[4] = b[4];
			g[5] += b[5];
		}
		return g;
	}

	/** Checks the long bars against the runs of short bars with the same key, but for the first run, which may be cut. */
	private static void gathers(long[][] shorter, long[][] longer, IntUnaryOperator key) {
		Map<Integer, List<long[]>> runs = new LinkedHashMap<>();
		for (long[] b : shorter) {
			runs.computeIfAbsent(key.applyAsInt((int) b[0]), k -> new ArrayList<>()).add(b);
		}
		runs.remove(runs.keySet().iterator().next());
		int checked = 0;
		for (long[] b : longer) {
			List<long[]> run = runs.get(key.applyAsInt((int) b[0]));
			if (run != null) {
				assertArrayEquals(gather(run), b);
				checked++;
			}
		}
		assertTrue(checked == runs.size() && checked > 2);
	}

	@Test
	public void weekAndMonthBarsGatherTheDayBars() {
		long[][] days = shown(5);
		gathers(days, shown(6), d -> (int) LocalDate.of(d / 10000, d / 100 % 100, d % 100).with(DayOfWeek.MONDAY).toEpochDay());
		gathers(days, shown(7), d -> d / 100);
	}

	@Test
	public void minuteBarsGatherTheOneMinuteBars() {
		long[][] minutes = shown(0);
		int[] sizes = {5, 15, 30, 60};
		for (int i = 0; i < sizes.length; i++) {
			// the day's n-minute bars end on its last minute: count the runs of n 1-minute bars back from it
			Map<Integer, Integer> run = new LinkedHashMap<>();
			for (int j = 0; j < minutes.length; j++) {
				run.put((int) minutes[j][0], (minutes.length - 1 - j) / sizes[i]);
			}
			gathers(minutes, shown(i + 1), d -> run.getOrDefault(d, Integer.MIN_VALUE));
		}
	}
}
