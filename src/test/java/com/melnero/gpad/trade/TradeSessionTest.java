package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.ProtectionActivity;
import com.melnero.gpad.application.TradeMonitorService;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.view.HomePageScreen;
import com.melnero.gpad.view.MinuteScreen;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** My stocks synced with the broker; switch account, leave trading, the idle timeout. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradeSessionTest {

	@Test
	public void syncMyStocksUpDownAndMerge() {
		Host.start();
		Host.tradeLogin();
		assertEquals(Arrays.asList("SH000001", "SZ399001"), sorted());
		assertEquals("自选股已成功同步至服务器！ ", setting(R.id.optional_upload));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		clear();
		assertEquals("自选股已成功同步至服务器！ ", setting(R.id.optional_download));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("SH000001", "SZ399001"), sorted());

		clear(); // this device's list: one stock added on its minute chart
		Host.search("PAYH").performItemClick(null, 0, 0); // 平安银行
		Host.until(() -> Host.current() instanceof MinuteScreen, 3000);
		Host.current().findViewById(R.id.minuteLineTitleAddButton).performClick();
		assertEquals("[SZ000001]", Globe.vecFreeStock.toString());
		assertEquals("自选股已成功同步至服务器！ ", setting(R.id.optional_syn));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("SH000001", "SZ000001", "SZ399001"), sorted());
		clear(); // and the broker has the merged list
		setting(R.id.optional_download);
		assertEquals(Arrays.asList("SH000001", "SZ000001", "SZ399001"), sorted());
	}

	private static void clear() {
		assertEquals("是否清空", setting(R.id.optional_clear));
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Globe.vecFreeStock.isEmpty());
	}

	@Test
	public void switchAccountAndLeaveTrading() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("更换账号");
		assertEquals("确定要切换交易账号吗？", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(TradeHelper.hasLogined());
		assertEquals(TradeMonitorService.class.getName(), stoppedService());
		// the stored phone signs in by itself; the saved account is offered again
		Host.until(() -> Host.current() instanceof PadTradeLoginCenterNew, 5000);
		assertEquals("10086001", Host.text(R.id.et_account));
		Host.current().findViewById(R.id.tuichu).performClick();
		// the other account, at the branch picked for it
		assertTrue(Host.tradeLogin("13800138000", "888888", "上海浦东营业部", "10086002", "222222") instanceof TradeMainMenuFrame);
		assertEquals("10086002", TradeHelper.getLoginAccount());
		// both saved: the first one, picked from the dropdown, logs in at its own branch
		Host.tradeMenu("更换账号");
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> Host.current() instanceof PadTradeLoginCenterNew && Host.text(R.id.et_account).equals("10086002"), 5000);
		Host.until(() -> false, 1000); // both account-type replies (init's and the handshake's) in: each offers the latest again
		Host.current().findViewById(R.id.btn_dropdown_sel).performClick();
		Host.view(Host.popup(), ListView.class).performItemClick(null, 0, 0);
		assertEquals("10086001 深圳福田营业部", Host.text(R.id.et_account) + " " + Host.text(R.id.et_dept));
		Host.type(R.id.tf_et_password, "123456");
		Host.type(R.id.et_pwd_confirm, Host.text(R.id.tf_pwd_confirm_random));
		Host.current().findViewById(R.id.login_btn).performClick();
		assertTrue(Host.until(() -> Host.current() instanceof TradeMainMenuFrame, 10000));
		assertEquals("10086001", TradeHelper.getLoginAccount());

		Host.tradeMenu("退出委托");
		assertEquals("确定要退出交易吗？", Host.message());
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Host.until(() -> Host.current() instanceof HomePageScreen, 3000);
		assertFalse(TradeHelper.hasLogined());
		assertEquals(TradeMonitorService.class.getName(), stoppedService());
		Host.tradeEntry(0); // the sign-in starts over
		assertTrue(Host.until(() -> Host.current() instanceof PadTradeLoginCenterNew, 5000));
	}

	@Test
	public void idleTimeoutOnlyAfterTheChosenMinutes() throws InterruptedException {
		Host.start();
		Host.tradeLogin();
		Application app = RuntimeEnvironment.getApplication();
		Intent idle = shadowOf(app).getNextStartedService();
		Host.menu(MainMenuCtrl.MAIN_MENU_SETTING_INDEX);
		Host.until(() -> Host.popup() != null, 3000);
		Host.popup().findViewById(R.id.window_trade_setting).performClick();
		Host.popup().findViewById(R.id.timeout_layout).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.window2_listview)).performItemClick(null, 0, 0);
		assertEquals("5分钟", Host.text(Host.popup(), R.id.timeout_values));

		Robolectric.buildService(TradeMonitorService.class, idle).create().startCommand(0, 1);
		lastTouch(app, 4 * 60); // four of the five minutes
		Host.until(() -> false, 2500); // the service looks once a second
		assertTrue(TradeHelper.hasLogined());
		lastTouch(app, 5 * 60 + 1); // and not the thirty the activation stored in trade_comm
		Host.until(() -> Host.current() instanceof ProtectionActivity && Host.alert() != null, 5000);
		assertEquals("　　超时保护，已自动退出委托。", Host.message());
		assertFalse(TradeHelper.hasLogined());
	}

	/** the user's last touch, seconds ago, as WindowActivity stores it for the idle service */
	private static void lastTouch(Application app, int secondsAgo) {
		app.getSharedPreferences(TradeMonitorService.PREF_OVERTIME, 0).edit()
				.putLong(TradeMonitorService.TRADE_CURRENT_IDEL_TIME, System.currentTimeMillis() - secondsAgo * 1000L).commit();
	}

	/** taps an item of Settings' my-stocks row; returns the dialog it ends with */
	private static String setting(int id) {
		Host.menu(MainMenuCtrl.MAIN_MENU_SETTING_INDEX);
		Host.until(() -> Host.popup() != null && Host.popup().findViewById(id) != null, 3000);
		Host.popup().findViewById(id).performClick();
		Host.until(() -> Host.alert() != null, 3000);
		return Host.message();
	}

	private static java.util.List<String> sorted() {
		String[] s = Globe.vecFreeStock.toArray(new String[0]);
		Arrays.sort(s);
		return Arrays.asList(s);
	}

	private static String stoppedService() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		return i == null ? null : i.getComponent().getClassName();
	}
}
