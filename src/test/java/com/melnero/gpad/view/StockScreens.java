package com.melnero.gpad.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.ui.component.MainMenuToolBarButtonCtrl;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quote.Market.Instrument;

/** What the stock-screen tests do as a user: menu items, table rows, popup lists, the search; and what they read. */
final class StockScreens {
	private StockScreens() {
	}

	/** The views of a class on an activity's screen, in layout order. */
	static <T> List<T> views(Activity a, Class<T> c) {
		List<T> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), c, out);
		return out;
	}

	static <T> T view(Activity a, Class<T> c) {
		return views(a, c).get(0);
	}

	private static <T> void collect(View v, Class<T> c, List<T> out) {
		if (c.isInstance(v)) {
			out.add(c.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), c, out);
		}
	}

	/** A field a control keeps what it draws in. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException(name);
	}

	/** Waits for the newest screen to be one of this class. */
	static <T extends Activity> T await(Class<T> c) {
		assertTrue(c.getSimpleName() + " shows", Host.until(() -> c.isInstance(Host.current()), 10000));
		return c.cast(Host.current());
	}

	/** Presses an item of the main menu (MainMenuCtrl.MAIN_MENU_*). */
	static void menu(Activity a, int item) {
		views(a, MainMenuToolBarButtonCtrl.class).get(item).getImageview_button().performClick();
	}

	/** Taps a row of a quote table where it is drawn on the screen. */
	static void tapRow(Activity a, TableListControl t, int row) {
		int[] at = new int[2];
		t.getLocationInWindow(at);
		int cell = field(t, "cellHeight");
		int head = field(t, "headHeight");
		float x = at[0] + 20, y = at[1] + head + row * cell + cell / 2f;
		long now = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The list of the newest popup window (the search, or a menu list). */
	static ListView popupList() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		List<ListView> l = new ArrayList<>();
		collect(p.getContentView(), ListView.class, l);
		return l.get(0);
	}

	/** Picks an item of the menu list that pops up under a button. */
	static void pick(View button, int item) {
		button.performClick();
		popupList().performItemClick(null, item, item);
	}

	/** Opens the search of the title bar and types into it; returns the list of what it found. */
	static ListView search(WindowActivity a, String key) {
		a.getFrameView().getRightButtonInUnTurn(0).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) p.getContentView().findViewById(R.id.edit_search_symbol)).setText(key);
		return popupList();
	}

	/** The message of the newest alert dialog that shows, or null. */
	static String alert() {
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
				return String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage());
			}
		}
		return null;
	}

	/** The instrument of the stand-in's market. */
	static Instrument stock(String code) {
		return Host.quote().market().instruments.get(code);
	}

	/** A price as the screens write it. */
	static String price(int p, int dec) {
		return String.format("%." + dec + "f", p / Math.pow(10, dec));
	}

	/** A code list kept in RMS (STOCK_FREE, STOCK_LATER). */
	static List<String> stored(String key) {
		RmsAdapter rms = new RmsAdapter(RuntimeEnvironment.getApplication());
		byte[] b = rms.getByteArray(key);
		rms.close();
		return b == null ? null : new ArrayList<>(new com.melnero.gpad.net.StructResponse(b).readVector());
	}

	/** Keeps a code list in RMS, as an earlier session left it. */
	static void store(String key, String... codes) {
		StructRequest s = new StructRequest();
		s.writeVector(new Vector<>(Arrays.asList(codes)));
		RmsAdapter rms = new RmsAdapter(RuntimeEnvironment.getApplication());
		rms.put(key, s.getBytes());
		rms.close();
	}
}
