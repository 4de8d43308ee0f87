/*
 * Drives the main menu's settings popup, the two server screens opened by typing codes into the
 * search box, the software update download and clearing saved trade data. The first test changes
 * the start page, the refresh interval and both server addresses. It then quits as a user would
 * and relaunches, checking that each choice survives the restart. The helper settings opens the
 * popup and returns its content view. The helper hidden waits until the given screen class is
 * current, and prefs reads the preference file the address screen writes.
 */
package com.melnero.gpad.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.view.BrowserScreen;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.NoticeScreen;
import com.melnero.gpad.view.ScrectScreen;
import com.melnero.gpad.view.ScrectScreen2;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings popup of the main menu and the hidden server screens of the search box. */
@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {

	@Test
	public void settingsAndServerOverridesHoldForALaterStart() throws Exception {
		// Port 0 lets the system choose a free port. try-with-resources closes the server after
		// the relaunch checks.
		try (quote.QuoteServer other = new quote.QuoteServer(0).start()) { // a second stand-in, for the override
			String otherAddress = "127.0.0.1:" + other.port();
			Activity home = Host.start();
			View w = settings();
			w.findViewById(R.id.default_start_page).performClick();
			// Item 4 of the start page list is stored as FIRST_VIEW 4 and labelled 完善信息.
			shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.window2_listview)).performItemClick(4);
			assertEquals("完善信息", Host.text(w, R.id.set_startpage_res));
			assertEquals(4, InitScreen.rms.getInt("FIRST_VIEW"));
			// The interval button writes its value straight into the global refresh setting.
			w.findViewById(R.id.list_update_intervale_10).performClick();
			assertEquals(10, Globe.TIME_RANK);
			w.findViewById(R.id.window_risk_hint).performClick();
			assertTrue(Host.text(w, R.id.tv_riskhitcontent).startsWith("市场有风险，投资需谨慎。"));
			// The risk notice popup is dismissed so that the search below reaches the home screen.
			Host.latestPopupWindow().dismiss();

			Host.search("MAX119");
			Activity s2 = hidden(ScrectScreen2.class);
			// Before any override, the screen shows the addresses the app currently uses.
			assertEquals("127.0.0.1:12346", Host.text(R.id.tv_market));
			assertEquals("127.0.0.1:12347", Host.text(R.id.tv_trade));
			((EditText) s2.findViewById(R.id.et_market)).setText(otherAddress);
			((EditText) s2.findViewById(R.id.et_trade)).setText(otherAddress);
			s2.findViewById(R.id.sce_btn).performClick(); // not enabled yet: nothing saved
			assertEquals("请勾选启用修改地址功能选择框", ShadowToast.getTextOfLatestToast());
			// The preference key is still absent, which proves the unchecked save wrote nothing.
			assertNull(prefs().getString("marketAddress", null));
			((CheckBox) s2.findViewById(R.id.cb_ok)).setChecked(true);
			// With the checkbox ticked, the same button now saves the typed addresses.
			s2.findViewById(R.id.sce_btn).performClick();
			assertEquals("已保存修改后的地址", ShadowToast.getTextOfLatestToast());
			s2.finish();
			// Waits for the home screen so the next search starts from it.
			Host.until(() -> Host.current() == home, 5000);

			Host.search("MAX911");
			Activity s1 = hidden(ScrectScreen.class);
			assertEquals("127.0.0.1:12346", ((EditText) s1.findViewById(R.id.sce_et)).getText().toString());
			// The first screen shows the quote address in its edit field.
			assertEquals("0", Host.text(R.id.sce_tx2));
			((EditText) s1.findViewById(R.id.sce_et)).setText(otherAddress);
			s1.findViewById(R.id.sce_btn).performClick();
			// Saving here switches the live quote port at once, before any restart.
			assertEquals(other.port(), Network.serHangPort);
			s1.finish();
			Host.until(() -> Host.current() == home, 5000);

			// quit as the user does, and start again
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Accepts the quit dialog; once it is accepted no activity remains current.
			Host.press(AlertDialog.BUTTON_POSITIVE);
			Host.until(() -> Host.current() == null, 5000);
			// A fresh launch passes through the notice screen, which can take up to 20 s and must
			// be accepted.
			Host.launch();
			Host.until(() -> Host.current() instanceof NoticeScreen, 20000);
			Host.press(AlertDialog.BUTTON_POSITIVE);
			Host.until(() -> !(Host.current() instanceof NoticeScreen), 10000);
			Activity first = Host.current();
			// Start page item 4 makes the first screen after the notice the browser, with screen
			// id 6001.
			assertTrue(first instanceof BrowserScreen);
			assertEquals(6001, ((WindowActivity) first).getScreenId());
			assertEquals("http://127.0.0.1:12346/news.html",
					shadowOf((WebView) first.findViewById(R.id.my_webView)).getLastLoadedUrl());
			// The refresh interval chosen before the quit is read back after the relaunch.
			assertEquals(10, Globe.TIME_RANK);
			assertEquals(otherAddress, Network.serHangIP); // the quote connection of this start went there
			assertEquals(otherAddress, Network.serTradeIP);
		}
	}

	@Test
	public void softwareUpdateAndClearData() throws Exception {
		Activity home = Host.start();
		PadApplication app = (PadApplication) home.getApplication();
		String trader = Storage.getCurrentTrader();
		// Gives the current trader a saved row, so that clearing the data has something to remove.
		app.getDbAdapter().insert("trade_comm", new String[] {trader, "13800000000", "888888", "30", "1"});

		View w = settings();
		w.findViewById(R.id.window_update).performClick();
		assertEquals("系统版本为1.41，请点击确定进行升级。", Host.message());
		Host.press(AlertDialog.BUTTON_POSITIVE);
		Intent install = null;
		// Advances the main looper 100 ms at a time and sleeps briefly in real time, so the
		// download can run. The loop stops at the first started activity or after 10 s.
		for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(20);
		}
		File apk = new File(Environment.getExternalStorageDirectory(), "dzhUpdate.apk");
		// The saved package holds exactly the bytes the server sent.
		assertEquals("gpad 1.41 update package (quote stand-in)\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// The package is handed on as a view intent with the package archive MIME type, pointing
		// at the saved file.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		Globe.updateUrl += ".missing"; // the server answers 404: no package, an error
		w.findViewById(R.id.window_update).performClick();
		Host.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Host.until(() -> "软件下载过程中出现错误，请您稍候再试！".equals(Host.message()), 10000));

		// The clear button lives in the trade settings pane, so that pane is opened first.
		w.findViewById(R.id.window_trade_setting).performClick();
		w.findViewById(R.id.btn_clear_data).performClick();
		assertEquals("确定要清除本地保存的数据吗？", Host.message());
		Host.press(AlertDialog.BUTTON_POSITIVE);
		// After clearing, the app closes its screens, so nothing is current.
		Host.until(() -> Host.current() == null, 5000);
		// The row inserted at the start is gone.
		assertFalse(app.getDbAdapter().checkDuplicateTrader(trader));
	}

	private static View settings() {
		Host.menu(MainMenuCtrl.MAIN_MENU_SETTING_INDEX);
		Host.until(() -> Host.latestPopupWindow() != null && Host.latestPopupWindow().isShowing(), 5000); // shown once the risk notice (2954) is back
		return Host.latestPopupWindow().getContentView();
	}

	private static Activity hidden(Class<?> screen) {
		// Returns the activity only after the search code has brought up the requested screen
		// class.
		Host.until(() -> screen.isInstance(Host.current()), 5000);
		return Host.current();
	}

	private static SharedPreferences prefs() {
		// The address screen's saves are read from this private preference file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
	}

}
