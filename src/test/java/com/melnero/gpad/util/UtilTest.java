/*
 * Checks that tapping a quote table row opens the minute chart for that row. It also checks that
 * the table's codes and names are published through Globe so the chart can step through them.
 */
package com.melnero.gpad.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.view.MinuteScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Empty init, destroy and update bodies let Robolectric build the activity without any screen
	 * content.
	 */
	public static class ListScreen extends WindowActivity {
		public void init() {
		}

		public void destroy() {
		}

		public void update() {
		}
	}

	@Test
	public void tappingAQuoteRowOpensItsMinuteScreenWithTheListToStepThrough() {
		ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
		TableListControl table = new TableListControl(screen);
		// Row 0 of the data holds the codes and row 1 the names, one column per stock.
		table.setExtraImportantData(TableListControl.DATA_PUT_TYPE_REFRESH, TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
				new String[][] { { "SH600000", "SZ000001" }, { "浦发银行", "平安银行" } });
		Bundle bd = new Bundle();
		// The type extra is expected to reach the started intent unchanged.
		bd.putInt("type", 1);

		// Index 1 picks the second stock, SZ000001, as the assertions below show.
		Util.onClickTableListItemNormalChange(table, 1, 0, screen, bd);

		// Robolectric records the start instead of launching, so the intent can be inspected.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(MinuteScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("type", -1));
		assertEquals("SZ000001", Globe.stockCode);
		assertEquals("平安银行", Globe.stockName);
		assertEquals(1, Globe.stockCodeNameArrayIndex);
		// The whole code and name arrays are kept, not just the picked pair.
		assertArrayEquals(new String[] { "SH600000", "SZ000001" }, Globe.stockCodeNameArray[0]);
		assertArrayEquals(new String[] { "浦发银行", "平安银行" }, Globe.stockCodeNameArray[1]);
	}
}
