package com.melnero.gpad.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.GridView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.ui.component.MainMenuToolBarButtonCtrl;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Drives the list screens as a user does: main menu, title buttons, popups, table rows; reads what they show and store. */
final class ListScreens {

	private ListScreens() {
	}

	/** Taps an item of the main menu (MainMenuCtrl.MAIN_MENU_*). */
	static void menu(int item) {
		MainMenuCtrl m = Host.current().findViewById(R.id.main_menu_toolbar_ctrl);
		((MainMenuToolBarButtonCtrl) m.getChildAt(item)).getImageview_button().performClick();
		Host.until(() -> true, 0);
	}

	/** Taps an item of the 决策系统 menu (SubPadMenu). */
	static void decisionMenu(int item) {
		menu(MainMenuCtrl.MAIN_MENU_DECISION_SYSTEM_INDEX);
		GridView g = shown(GridView.class);
		Host.until(() -> g.getChildCount() > item, 5000);
		g.performItemClick(g.getChildAt(item), item, item);
	}

	/** Taps the tab of that text on a screen's row of tabs (HorizontalScrollButtonView). */
	static void tab(Activity a, String text) {
		for (Button b : all(a.getWindow().getDecorView(), Button.class)) {
			if (text.equals(b.getText().toString())) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no tab " + text);
	}

	/** Taps a right-hand title button of the current screen (0 search, 1 refresh, 2 the screen's own). */
	static void title(int lastIndex) {
		((WindowActivity) Host.current()).getFrameView().getTopTitle().getRightButtonInUnTurn(lastIndex).performClick();
		Host.until(() -> true, 0);
	}

	/** Waits for the current screen of that class and returns it. */
	static <T extends Activity> T screen(Class<T> c) {
		assertTrue("no " + c.getSimpleName(), Host.until(() -> c.isInstance(Host.current()), 10000));
		return c.cast(Host.current());
	}

	static TableListControl table(Activity a) {
		return find(a.getWindow().getDecorView(), TableListControl.class);
	}

	/** The rows the screen's table shows once it holds n of them. */
	static List<String[]> rows(Activity a, int n) {
		TableListControl t = table(a);
		Host.until(() -> t.getData().size() == n, 10000);
		return new ArrayList<>(t.getData());
	}

	/** Taps a row of the screen's table. */
	static void tapRow(Activity a, int row) {
		TableListControl t = table(a);
		View d = a.getWindow().getDecorView();
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888))); // a frame shows: the table's scroller settles
		int h = TableListControl.CELL_HEIGHT;
		float x = 10, y = Globe.beginY + ((WindowActivity) a).getFrameView().getTitleHeight() + t.getMyRectY() + h * (row + 1) + h / 2f;
		long now = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.until(() -> true, 0);
	}

	/** The newest shown view of a class in any window (popups included), after the looper has turned. */
	static <T extends View> T shown(Class<T> c) {
		Host.until(() -> true, 0);
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			T v = find(roots.get(i), c);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The newest shown view of an id in any window. */
	static <T extends View> T shown(int id) {
		Host.until(() -> true, 0);
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			T v = roots.get(i).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	/** Presses back in the newest window (closes a popup). */
	static void back() {
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		View top = roots.get(roots.size() - 1);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.until(() -> true, 0);
	}

	/** A list the app keeps in RMS (STOCK_FREE, STOCK_LATER). */
	static Vector<String> stored(String key) {
		byte[] b = InitScreen.rms.getByteArray(key);
		InitScreen.rms.close();
		return new StructResponse(b).readVector();
	}

	private static <T extends View> List<T> all(View v, Class<T> c) {
		List<T> l = new ArrayList<>();
		if (c.isInstance(v)) {
			l.add(c.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				l.addAll(all(((ViewGroup) v).getChildAt(i), c));
			}
		}
		return l;
	}

	private static <T extends View> T find(View v, Class<T> c) {
		for (T t : all(v, c)) {
			if (t.isShown()) {
				return t;
			}
		}
		return null;
	}
}
