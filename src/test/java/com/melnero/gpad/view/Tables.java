package com.melnero.gpad.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.ui.component.MainMenuToolBarButtonCtrl;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import quote.Market.Instrument;

/** What the user does on the quote screens: the main menu, the tree, the table's header, rows and drags. */
final class Tables {
	private Tables() {
	}

	/** Taps an item of the main menu (MainMenuCtrl.MAIN_MENU_*) and returns the screen it opens. */
	static Activity menu(Activity a, int item) {
		MainMenuCtrl m = a.findViewById(R.id.main_menu_toolbar_ctrl);
		((MainMenuToolBarButtonCtrl) m.getChildAt(item)).getImageview_button().performClick();
		Host.until(() -> Host.current() != a, 5000);
		return Host.current();
	}

	/** 涨跌排行 from the first screen, its first list shown and the tree opened. */
	static Activity rankings() {
		Activity h = menu(Host.start(), MainMenuCtrl.MAIN_MENU_ZHANGDIE_INDEX);
		Host.until(() -> of(h).getDataLength() > 0, 10000);
		h.findViewById(R.id.table_pad_treemenu_switch).performClick();
		return h;
	}

	/** Taps the tree node of that title; a leaf's list is waited for. */
	static TableListControl tree(Activity a, String title) {
		ListView l = a.findViewById(R.id.table_pad_tree_menu);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			TextView v = l.getAdapter().getView(i, null, l).findViewById(R.id.tree_text);
			if (v.getText().toString().trim().equals(title)) {
				l.performItemClick(null, i, i);
				TableListControl t = of(a);
				Host.until(() -> t.getDataLength() > 0, 5000);
				return t;
			}
		}
		throw new AssertionError("no tree node " + title);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.middle_title_name_txt)).getText().toString();
	}

	/** The screen's quote table. */
	static TableListControl of(Activity a) {
		return find(a.getWindow().getDecorView(), TableListControl.class);
	}

	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** One column of the rows shown. */
	static List<String> column(TableListControl t, int col) {
		List<String> l = new ArrayList<>();
		for (String[] r : t.getData()) {
			l.add(r[col]);
		}
		return l;
	}

	/** The first cells of a row, joined with '|'. */
	static String row(TableListControl t, int i, int cells) {
		return String.join("|", java.util.Arrays.copyOf(t.getData().get(i), cells));
	}

	/** The codes of a list of the data file as the table shows them, sorted by rise (over the settlement for futures), highest first. */
	static List<String> byRise(int list) {
		List<Instrument> l = Host.quote().market().list(list);
		l.sort(Comparator.comparingLong((Instrument s) -> {
			int base = s.prevSettle != 0 ? s.prevSettle : s.prev;
			return (long) (s.last - base) * 1000000 / base;
		}).reversed());
		List<String> codes = new ArrayList<>();
		for (Instrument s : l) {
			codes.add(s.code.substring(2));
		}
		return codes;
	}

	/** Taps the header of a column. */
	static void tapHeader(Activity a, TableListControl t, int col) {
		int x = 0;
		int[] w = geometry(t, "mColumnCellWidths");
		for (int i = 0; i < col; i++) {
			x += w == null ? geometry(t, "cellWidth")[0] : w[i];
		}
		tap(a, t, x + 10, geometry(t, "headHeight")[0] / 2);
	}

	/** Taps a row shown (0 the first). */
	static void tapRow(Activity a, TableListControl t, int row) {
		int h = geometry(t, "cellHeight")[0];
		tap(a, t, 40, geometry(t, "headHeight")[0] + row * h + h / 2);
	}

	/** Drags the rows up (to see further down the list) or down, over most of the table's height. */
	static void drag(Activity a, TableListControl t, boolean up) {
		int top = geometry(t, "headHeight")[0] + 10, bottom = t.getMyRect().getHeight() - 10;
		int from = up ? bottom : top, to = up ? top : bottom;
		touch(a, t, MotionEvent.ACTION_DOWN, 40, from);
		for (int i = 1; i <= 10; i++) {
			touch(a, t, MotionEvent.ACTION_MOVE, 40, from + (to - from) * i / 10);
		}
		touch(a, t, MotionEvent.ACTION_UP, 40, to);
	}

	private static void tap(Activity a, TableListControl t, int x, int y) {
		touch(a, t, MotionEvent.ACTION_DOWN, x, y);
		touch(a, t, MotionEvent.ACTION_UP, x, y);
	}

	/** A touch at a point of the table, on the screen where the table takes it (its begin X and Y). */
	private static void touch(Activity a, TableListControl t, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, geometry(t, "mBeginX")[0] + x, geometry(t, "mBeginY")[0] + y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Where the table draws its cells (private to it). */
	private static int[] geometry(TableListControl t, String name) {
		try {
			java.lang.reflect.Field f = TableListControl.class.getDeclaredField(name);
			f.setAccessible(true);
			Object v = f.get(t);
			return v instanceof Integer ? new int[] {(Integer) v} : (int[]) v;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
