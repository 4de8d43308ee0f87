package com.norvabex.gpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.ui.component.TableListControl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host would under Robolectric: launches activities as the app starts them and
 * turns the main looper while the app's threads talk to the stand-ins on loopback.
 */
public final class Host {
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
	private static quote.QuoteServer quoteServer;
	private static trade.TradeServer tradeServer;

	private Host() {
	}

	/** The dispatcher and quote stand-in on 127.0.0.1:12346, started once per test JVM. */
	public static quote.QuoteServer quote() {
		if (quoteServer == null) {
			try {
				quoteServer = new quote.QuoteServer(quote.QuoteServer.PORT).start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return quoteServer;
	}

	/**
	 * The trade stand-in on 127.0.0.1:12347, priced by the quote stand-in's market, started once per test JVM; each
	 * start() gives it its accounts afresh from stubs/data/trade.txt.
	 */
	public static trade.TradeServer trade() {
		if (tradeServer == null) {
			try {
				tradeServer = new trade.TradeServer(accounts());
				tradeServer.start(trade.TradeServer.PORT);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return tradeServer;
	}

	private static trade.Accounts accounts() throws java.io.IOException {
		return trade.Accounts.load(trade.TradeServer.DATA, quote().market());
	}

	/**
	 * Starts the program as a user does: the stand-ins (the trade one with its accounts afresh from its data file),
	 * dzh, InitScreen's connection, the risk notice accepted and the bulletin read; returns the first screen. As on a
	 * fresh install, no trade session or trade data (gw_trade.db) is left from an earlier start in this JVM.
	 */
	public static Activity start() {
		try {
			trade().accounts = accounts();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		com.melnero.gpad.trade.n.TradeHelper.clear();
		launch();
		com.melnero.gpad.application.DataBaseAdapter.getInstance(current()).deleteAllTables();
		until(() -> current() instanceof com.melnero.gpad.view.NoticeScreen || press(android.content.DialogInterface.BUTTON_POSITIVE), 30000);
		until(() -> current() instanceof com.melnero.gpad.view.NoticeScreen, 10000);
		press(android.content.DialogInterface.BUTTON_POSITIVE);
		until(() -> !(current() instanceof com.melnero.gpad.view.NoticeScreen), 10000);
		return current();
	}

	/** Presses a button of the newest AlertDialog that is showing; false when none shows. */
	public static boolean press(int which) {
		android.app.AlertDialog d = alert();
		if (d == null) {
			return false;
		}
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** The newest AlertDialog that is showing (a loading dialog shown later does not hide it), or null. */
	public static android.app.AlertDialog alert() {
		List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof android.app.AlertDialog && shown.get(i).isShowing()) {
				return (android.app.AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** The message of the newest AlertDialog that is showing, or null. */
	public static String message() {
		android.app.AlertDialog d = alert();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** The root view of the newest PopupWindow that is showing (SettingView, the sub menus, the search), or null. */
	public static android.view.View popup() {
		android.view.WindowManagerGlobal g = android.view.WindowManagerGlobal.getInstance();
		String[] names = g.getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			android.view.View v = g.getRootView(names[i]);
			if (v != null && v.getClass().getName().endsWith("PopupDecorView") && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	/**
	 * The PopupWindow shown last, even when it has been dismissed since (for dismiss() and isShowing()), or null; unlike
	 * popup(), which gives only a window that is showing.
	 */
	public static PopupWindow latestPopupWindow() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the search button of the current screen's title bar and types into its popup; returns the list of what it found. */
	public static ListView search(String typed) {
		current().findViewById(R.id.search_button).performClick();
		View box = popup();
		((TextView) box.findViewById(R.id.edit_search_symbol)).setText(typed);
		return box.findViewById(R.id.simple_list_view);
	}

	/** Taps an item of the main menu (MainMenuCtrl.MAIN_MENU_*) of the current screen; returns the screen it leads to. */
	public static Activity menu(int index) {
		android.view.ViewGroup bar = follow().findViewById(R.id.main_menu_toolbar_ctrl);
		((com.melnero.gpad.ui.component.MainMenuToolBarButtonCtrl) bar.getChildAt(index)).getImageview_button().performClick();
		until(() -> false, 300);
		return current();
	}

	/** Logs in to trading with the test account of stubs/data/trade.txt; see tradeLogin(6). */
	public static Activity tradeLogin() {
		return tradeLogin("13800138000", "888888", "深圳福田营业部", "10086001", "123456");
	}

	/** Logs in to margin trading (the option menu's 融资融券) with the test credit account; see tradeLogin(6). */
	public static Activity marginLogin() {
		return tradeLogin(1, "13800138000", "888888", "深圳福田营业部", "10086009", "123456");
	}

	/** Taps 我要炒股 on the current screen and, when the trade option menu shows, its item (0 A-share, 1 margin). */
	public static Activity tradeEntry(int option) {
		menu(com.melnero.gpad.ui.component.MainMenuCtrl.MAIN_MENU_TRADE_INDEX);
		if (popup() != null && popup().findViewById(R.id.gridview) != null) {
			((android.widget.GridView) popup().findViewById(R.id.gridview)).performItemClick(null, option, option);
			until(() -> false, 300);
		}
		return current();
	}

	/** tradeLogin(6) with the option menu's A-share item */
	public static Activity tradeLogin(String phone, String commPassword, String branch, String account, String password) {
		return tradeLogin(0, phone, commPassword, branch, account, password);
	}

	/**
	 * Logs in to trading as a user does, from a screen with the main menu (or from the phone screen left showing):
	 * 我要炒股 and the trade option menu's item (0 A-share, 1 margin); on this device's first use the activation
	 * screen with the phone and comm password, then 我要炒股 again; on PadMobileLogin the phone and comm password
	 * (unless the stored ones sign in by themselves), on PadTradeLoginCenterNew the branch by its name when the screen
	 * asks for one (PadTradeDepartmentPicker, each region tried), the account, trade password and the captcha the
	 * screen shows. Returns the screen the login ends on: TradeMainMenuFrame (FinancingSecuritiesFrame), or the
	 * phone or login screen with the stand-in's refusal in a toast.
	 */
	public static Activity tradeLogin(int option, String phone, String commPassword, String branch, String account, String password) {
		List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		int shown = toasts.size();
		if (!(current() instanceof com.melnero.gpad.trade.PadMobileLogin)) {
			tradeEntry(option);
		}
		if (current() instanceof com.melnero.gpad.trade.PadMobileLoginInit) {
			int before = toasts.size();
			type(R.id.ml_phone, phone);
			type(R.id.ml_password, commPassword);
			current().findViewById(R.id.confirm_btn).performClick();
			until(() -> current() instanceof com.melnero.gpad.view.HomePageScreen || toasts.size() > before + 1, 10000);
			if (!(current() instanceof com.melnero.gpad.view.HomePageScreen)) {
				return current();
			}
			shown = toasts.size();
			tradeEntry(option);
		}
		if (current() instanceof com.melnero.gpad.trade.PadMobileLogin && text(R.id.ml_password).isEmpty()) {
			shown = toasts.size();
			type(R.id.ml_phone, phone);
			type(R.id.ml_password, commPassword);
			current().findViewById(R.id.confirm_btn).performClick();
		}
		// the handshake's outcome: the next screen, or its refusal after the "encrypting" tip
		String ok = current().getString(R.string.responseDProtoPacketTip2);
		int before = shown;
		until(() -> current() instanceof com.melnero.gpad.trade.PadTradeLoginCenterNew || toasts.size() > before + 1
				&& !ok.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
		if (!(current() instanceof com.melnero.gpad.trade.PadTradeLoginCenterNew)) {
			return current();
		}
		android.widget.TextView dept = current().findViewById(R.id.et_dept);
		if (dept.hasOnClickListeners() && !dept.getText().toString().equals(branch)) {
			dept.performClick();
			until(() -> current() instanceof com.melnero.gpad.trade.PadTradeDepartmentPicker, 5000);
			android.widget.ListView regions = current().findViewById(R.id.area_list_content);
			android.widget.ListView branches = current().findViewById(R.id.department_list_content);
			until(() -> regions.getCount() > 0 && branches.getCount() > 0, 5000);
			for (int r = 0; r < regions.getCount() && current() instanceof com.melnero.gpad.trade.PadTradeDepartmentPicker; r++) {
				regions.performItemClick(null, r, r);
				until(() -> false, 500);
				for (int i = 0; i < branches.getCount(); i++) {
					if (String.valueOf(branches.getAdapter().getItem(i)).endsWith("." + branch)) {
						branches.performItemClick(null, i, i);
						until(() -> current() instanceof com.melnero.gpad.trade.PadTradeLoginCenterNew, 5000);
						break;
					}
				}
			}
		}
		type(R.id.et_account, account);
		type(R.id.tf_et_password, password);
		type(R.id.et_pwd_confirm, text(R.id.tf_pwd_confirm_random));
		current().findViewById(R.id.login_btn).performClick();
		int asked = toasts.size();
		until(() -> !(current() instanceof com.melnero.gpad.trade.PadTradeLoginCenterNew) || toasts.size() > asked, 10000);
		return current();
	}

	/**
	 * Taps items of the trade workspace's tree menu by their titles, in turn (a branch opens or closes, a leaf opens its
	 * pane): tradeMenu("查询", "历史委托"). Returns the screen.
	 */
	public static Activity tradeMenu(String... titles) {
		ListView tree = current().findViewById(R.id.table_pad_tree_menu);
		for (String t : titles) {
			int i = treeNodeIndex(tree, t);
			tree.performItemClick(null, i, i);
			until(() -> false, 100);
		}
		return current();
	}

	/** The position of the node of this title (spaces around it aside) in a screen's tree menu (R.id.table_pad_tree_menu). */
	public static int treeNodeIndex(ListView tree, String title) {
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			if (text(tree.getAdapter().getView(i, null, tree), R.id.tree_text).trim().equals(title)) {
				return i;
			}
		}
		throw new AssertionError("no tree node " + title);
	}

	/** The views of a class under a view, in layout order. */
	public static <T> List<T> views(View root, Class<T> c) {
		List<T> out = new ArrayList<>();
		if (c.isInstance(root)) {
			out.add(c.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(views(((ViewGroup) root).getChildAt(i), c));
		}
		return out;
	}

	/** The first view of a class under a view, or null. */
	public static <T> T view(View root, Class<T> c) {
		List<T> l = views(root, c);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The first view of a class on an activity's screen, or null. */
	public static <T> T view(Activity a, Class<T> c) {
		return view(a.getWindow().getDecorView(), c);
	}

	/** The first TableListControl of the current screen, or null. */
	public static TableListControl table() {
		return view(current(), TableListControl.class);
	}

	/** One column of the rows shown. */
	public static List<String> column(TableListControl t, int column) {
		List<String> l = new ArrayList<>();
		for (String[] r : t.getData()) {
			l.add(r[column]);
		}
		return l;
	}

	/** The cells of these columns of each row, joined with ' '. */
	public static List<String> joinColumns(List<String[]> rows, int... columns) {
		List<String> l = new ArrayList<>();
		for (String[] r : rows) {
			String[] cells = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				cells[i] = r[columns[i]];
			}
			l.add(String.join(" ", cells));
		}
		return l;
	}

	/** The text of a TextView of the current screen. */
	public static String text(int id) {
		return text(current().getWindow().getDecorView(), id);
	}

	/** The text of a TextView under a view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Taps a data row (0 = the first) of a TableListControl with a finger: down and up, given to the current screen's
	 * onTouchEvent, where the screens pass touches on to their tables. A second passes first, as between a user's taps
	 * (TradeMainMenuFrame drops taps closer than that), and the table gets the scroll update each drawn frame gives it.
	 */
	public static void tapRow(TableListControl t, int row) {
		until(() -> false, 1000);
		t.computeScroll();
		int cell = field(t, "cellHeight");
		com.melnero.gpad.Rectangle r = t.getMyRect();
		float x = (int) field(t, "mBeginX") + r.getX() + 1;
		float y = (int) field(t, "mBeginY") + r.getY() + (int) field(t, "headHeight") + cell * row + cell / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		current().onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		current().onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the rows of the screen's table up (to see further down the list) or down, over most of its height. */
	public static void dragRows(Activity a, boolean up) {
		TableListControl t = view(a, TableListControl.class);
		int top = (int) field(t, "headHeight") + 10, bottom = t.getMyRect().getHeight() - 10;
		int from = up ? bottom : top, to = up ? top : bottom;
		touchTable(a, android.view.MotionEvent.ACTION_DOWN, 40, from);
		for (int i = 1; i <= 10; i++) {
			touchTable(a, android.view.MotionEvent.ACTION_MOVE, 40, from + (to - from) * i / 10);
		}
		touchTable(a, android.view.MotionEvent.ACTION_UP, 40, to);
	}

	/** A touch at a point of the screen's table, on the screen where the table takes it (its begin X and Y). */
	public static void touchTable(Activity a, int action, int x, int y) {
		TableListControl t = view(a, TableListControl.class);
		long now = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, (int) field(t, "mBeginX") + x, (int) field(t, "mBeginY") + y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A field an object keeps private, declared in its class or a superclass (what a control draws, where a table takes touches). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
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

	/** Types text into an EditText of the current screen. */
	public static void type(int id, String text) {
		((android.widget.EditText) current().findViewById(id)).setText(text);
	}

	/** Starts the launcher activity, dzh. */
	public static Activity launch() {
		started.clear();
		return open(new Intent(RuntimeEnvironment.getApplication(), dzh.class));
	}

	/** Creates, starts and resumes the activity an intent names, pausing and stopping the one before. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity previous = current();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			started.add(c);
			c.create();
			if (previous != null && !previous.isFinishing()) {
				controllerOf(previous).pause();
			}
			c.start().postCreate(null).resume().visible();
			if (previous != null && !previous.isFinishing()) {
				controllerOf(previous).stop();
			}
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The newest activity that is not finishing. */
	public static Activity current() {
		for (int i = started.size() - 1; i >= 0; i--) {
			Activity a = started.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	private static ActivityController<? extends Activity> controllerOf(Activity a) {
		for (ActivityController<? extends Activity> c : started) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new IllegalStateException(a + " was not started here");
	}

	/**
	 * Opens each activity the app has started since the last call, and resumes the newest live one if it was left
	 * stopped under one that has finished since, as Android does; returns the newest one.
	 */
	public static Activity follow() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			open(next);
		}
		Activity top = current();
		if (top != null && !top.isResumed()) {
			controllerOf(top).restart().resume();
		}
		return top;
	}

	/** Turns the main looper, following started activities, until the condition holds or the time is up. */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
