/*
 * Starts the app, sets the Globe stock fields and then opens each listed screen in turn with a
 * Bundle built from its key/value pairs. Each screen then gets time to load, and its decor view is
 * drawn into an ARGB bitmap under native graphics. No visible Button may show blank text. When the
 * current activity is a WindowActivity, the next screen opens through changeTo. Otherwise it opens
 * through startActivity, which Host.until picks up through follow().
 */
package com.norvabex.gpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melnero.gpad.Globe;
import com.melnero.gpad.ProtectionActivity;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Every start and market screen of the manifest opens with the extras its callers pass, takes its data and draws, no shown button blank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	/**
	 * The two arrays run in parallel: CODES[i] goes with NAMES[i], as the screens given them in
	 * extras expect.
	 */
	private static final String[] CODES = {"SH600000", "SH600036"}, NAMES = {"浦发银行", "招商银行"};

	@Test
	public void everyStartAndMarketScreenOpensAndDraws() {
		Host.start();
		Globe.stockCode = CODES[0];
		Globe.stockName = NAMES[0];
		Globe.stockCodeNameArray = new String[][] {CODES, NAMES};
		// Each row holds a class followed by alternating key and value. A row with only a class
		// gets an empty Bundle.
		Object[][] screens = {
			{HangqingListScreen.class, "screenId", 1100}, {HangqingListScreen.class, "screenId", 1110},
			{HangqingListScreen.class, "screenId", 4001, "type", 1}, {MinuteScreen.class, "type", 1}, {KlineScreen.class},
			{InquireListScreen.class, "names", NAMES, "codes", CODES, "count", 2, "type", 1},
			{FundLineScreen.class, "valueStrings", new String[] {"", "", "1.2345", "0.50%", "1.5000", "20240614", "1.2284"}, "valueInts", new int[7]},
			{PartstaticScreen.class, "screenId", 4601}, {StockRegionListScreen.class, "type", 4500},
			{StockRegionListScreen.class, "type", 4501, "titleName", "银行板块"}, {Level2RankingScreen.class, "screenId", 4701},
			{BrowserScreen.class, "nexturl", "http://127.0.0.1:12346/news.html", "screenId", 6001},
			{TradeOutsideScreen.class, "screenId", 5500}, {ScrectScreen.class}, {ScrectScreen2.class},
			{NoticeScreen.class, "type", 3}, {RegisterTabScreen.class}, {ProtectionActivity.class, "type", 5}};
		for (Object[] s : screens) {
			Bundle bd = new Bundle();
			// The loop starts at 1 and steps by 2, pairing key s[i] with value s[i + 1].
			for (int i = 1; i < s.length; i += 2) {
				Object v = s[i + 1];
				// Any value that is not an Integer, String or String[] is cast to int[], so a
				// fifth value type would throw ClassCastException.
				if (v instanceof Integer) bd.putInt((String) s[i], (Integer) v);
				else if (v instanceof String) bd.putString((String) s[i], (String) v);
				else if (v instanceof String[]) bd.putStringArray((String) s[i], (String[]) v);
				else bd.putIntArray((String) s[i], (int[]) v);
			}
			Class<?> cls = (Class<?>) s[0];
			if (Host.current() instanceof WindowActivity) {
				((WindowActivity) Host.current()).changeTo(cls, bd);
			} else {
				// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from the
				// application context rather than from an activity.
				RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), cls)
						.putExtras(bd).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			// The result is ignored here, because the class check below fails if the screen never
			// became current.
			Host.until(() -> cls.isInstance(Host.current()), 5000);
			// Half a second more of looper turns lets the screen's data replies arrive before it
			// is drawn.
			Host.until(() -> false, 500);
			Activity a = Host.current();
			assertEquals(cls, a.getClass());
			View root = a.getWindow().getDecorView();
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
			for (Button b : Host.views(root, Button.class)) {
				// The failure message names the screen and the button's id in hex.
				assertFalse(cls.getSimpleName() + " " + Integer.toHexString(b.getId()), b.isShown() && b.getText().toString().trim().isEmpty());
			}
		}
	}
}
