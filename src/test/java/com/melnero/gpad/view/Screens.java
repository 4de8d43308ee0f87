package com.melnero.gpad.view;

import static com.norvabex.gpad.Host.field;
import static com.norvabex.gpad.Host.touchTable;
import static com.norvabex.gpad.Host.view;
import static com.norvabex.gpad.Host.views;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.robolectric.RuntimeEnvironment;

import quote.Market.Instrument;

/**
 * What the market tests do as a user beyond Host's general driving: the 决策系统 menu, the title bar, tabs, the tree, the
 * quote table's header and drags, popup menus; and what they read: windows' views, table cells, the lists kept in RMS,
 * the stand-in's data.
 */
final class Screens {
	private Screens() {
	}

	/** The newest shown view of a class in any window (popups included), after the looper has turned. */
	static <T extends View> T newestShownView(Class<T> c) {
		Host.until(() -> true, 0);
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			for (T v : views(roots.get(i), c)) {
				if (v.isShown()) {
					return v;
				}
			}
		}
		return null;
	}

	/** The newest shown view of an id in any window. */
	static <T extends View> T newestShownView(int id) {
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

	/** Waits for the newest screen to be one of this class. */
	static <T extends Activity> T awaitScreen(Class<T> c) {
		return awaitNextScreen(null, c);
	}

	/** Waits for a screen of this class that is not the given one to be the newest. */
	static <T extends Activity> T awaitNextScreen(Activity before, Class<T> c) {
		assertTrue(c.getSimpleName() + " shows", Host.until(() -> c.isInstance(Host.current()) && Host.current() != before, 10000));
		return c.cast(Host.current());
	}

	/** Taps an item of the 决策系统 menu (SubPadMenu). */
	static void tapDecisionMenu(int item) {
		Host.menu(MainMenuCtrl.MAIN_MENU_DECISION_SYSTEM_INDEX);
		GridView g = newestShownView(GridView.class);
		Host.until(() -> g.getChildCount() > item, 5000);
		g.performItemClick(g.getChildAt(item), item, item);
	}

	/** Taps a right-hand title button of the current screen (0 search, 1 refresh, 2 the screen's own). */
	static void tapTitleButton(int lastIndex) {
		((WindowActivity) Host.current()).getFrameView().getRightButtonInUnTurn(lastIndex).performClick();
		Host.until(() -> true, 0);
	}

	static String titleText(Activity a) {
		return Host.text(a.getWindow().getDecorView(), R.id.middle_title_name_txt);
	}

	/** Taps the tab of that text on a screen's row of tabs (HorizontalScrollButtonView). */
	static void tapTab(Activity a, String text) {
		for (Button b : views(a.getWindow().getDecorView(), Button.class)) {
			if (text.equals(b.getText().toString())) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no tab " + text);
	}

	/** Presses back in the newest window (closes a popup). */
	static void pressBack() {
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		View top = roots.get(roots.size() - 1);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.until(() -> true, 0);
	}

	/** Picks an item of the menu list that pops up under a button. */
	static void pickFromMenu(View button, int item) {
		button.performClick();
		PopupWindow p = Host.latestPopupWindow();
		assertTrue(p.isShowing());
		views(p.getContentView(), ListView.class).get(0).performItemClick(null, item, item);
	}

	/** 涨跌排行 from the first screen, its first list shown and the tree opened. */
	static Activity openRankings() {
		Activity home = Host.start();
		Host.menu(MainMenuCtrl.MAIN_MENU_ZHANGDIE_INDEX);
		Host.until(() -> Host.current() != home, 5000);
		Activity h = Host.current();
		Host.until(() -> view(h, TableListControl.class).getDataLength() > 0, 10000);
		h.findViewById(R.id.table_pad_treemenu_switch).performClick();
		return h;
	}

	/** Taps the tree nodes of these titles in turn, waiting for a leaf's list; returns the table shown after the last. */
	static TableListControl tapTreeNodes(Activity a, String... titles) {
		ListView l = a.findViewById(R.id.table_pad_tree_menu);
		TableListControl shown = null;
		for (String title : titles) {
			int i = Host.treeNodeIndex(l, title);
			l.performItemClick(null, i, i);
			TableListControl t = view(a, TableListControl.class);
			Host.until(() -> t.getDataLength() > 0, 5000);
			shown = t;
		}
		return shown;
	}

	/** The rows the screen's table shows once it holds that many. */
	static List<String[]> awaitRows(Activity a, int count) {
		TableListControl t = view(a, TableListControl.class);
		Host.until(() -> t.getData().size() == count, 10000);
		return new ArrayList<>(t.getData());
	}

	/** The first cells of a row, joined with '|'. */
	static String firstCellsOfRow(TableListControl t, int row, int cells) {
		return String.join("|", Arrays.copyOf(t.getData().get(row), cells));
	}

	/** Taps the header of a column of the screen's table. */
	static void tapColumnHeader(Activity a, int column) {
		TableListControl t = view(a, TableListControl.class);
		int x = 0;
		int[] widths = field(t, "mColumnCellWidths");
		for (int i = 0; i < column; i++) {
			x += widths == null ? (int) field(t, "cellWidth") : widths[i];
		}
		int head = field(t, "headHeight");
		touchTable(a, MotionEvent.ACTION_DOWN, x + 10, head / 2);
		touchTable(a, MotionEvent.ACTION_UP, x + 10, head / 2);
	}

	/** The instrument of the stand-in's market. */
	static Instrument instrument(String code) {
		return Host.quote().market().instruments.get(code);
	}

	/** The codes of a list of the data file as the table shows them, sorted by rise (over the settlement for futures), highest first. */
	static List<String> codesByRise(int list) {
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

	/** A price as the screens write it. */
	static String priceText(int price, int decimals) {
		return String.format("%." + decimals + "f", price / Math.pow(10, decimals));
	}

	/** A new process: my stocks and recently viewed come from RMS only. */
	static void clearStockListsInMemory() {
		Globe.vecFreeStock = new Vector<>();
		Globe.vecLaterStock = new Vector<>();
	}

	/** A code list kept in RMS (STOCK_FREE, STOCK_LATER), or null. */
	static List<String> storedList(String key) {
		RmsAdapter rms = new RmsAdapter(RuntimeEnvironment.getApplication());
		byte[] b = rms.getByteArray(key);
		rms.close();
		return b == null ? null : new ArrayList<>(new StructResponse(b).readVector());
	}

	/** Keeps a code list in RMS, as an earlier session left it. */
	static void storeList(String key, String... codes) {
		StructRequest s = new StructRequest();
		s.writeVector(new Vector<>(Arrays.asList(codes)));
		RmsAdapter rms = new RmsAdapter(RuntimeEnvironment.getApplication());
		rms.put(key, s.getBytes());
		rms.close();
	}
}
