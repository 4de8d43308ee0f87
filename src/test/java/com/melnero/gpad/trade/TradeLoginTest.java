/*
 * Checks the way into trading: activating a phone by SMS and then verifying it with the received
 * password, logging in with account, branch and captcha, and the refusal at each step. Each test
 * calls Host.start first. The helper comm reads back the phone and password row stored in the app
 * database for the current broker. That row shows whether activation and verification have
 * happened.
 */
package com.melnero.gpad.trade;

import static com.norvabex.gpad.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;

import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.application.TradeMonitorService;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.view.HomePageScreen;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Phone activation and trade account login against the stand-ins, and the rules of signing in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradeLoginTest {

	@Test
	public void activationThenPhoneVerification() {
		Host.start();
		// a broker whose trader attributes ask for the trade option menu: an unregistered phone goes to the
		// activation screen that attribute 4 (here 1, the common mode) selects
		Storage.getCurrentTraderAttr().mTradeFuncOption = 1;
		TradeHelper.setFuncOptionType(1);
		Host.menu(MainMenuCtrl.MAIN_MENU_TRADE_INDEX);
		((GridView) Host.popup().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Host.until(() -> Host.current() instanceof PadMobileLoginInit, 3000);
		Host.type(R.id.ml_phone, "13800138000");
		Host.current().findViewById(R.id.ml_sendpassword).performClick();
		// Sending the SMS password returns to the home screen. The stored row then holds the phone
		// with an empty password, so comm gives the phone followed by a bare slash.
		Host.until(() -> Host.current() instanceof HomePageScreen, 5000);
		assertEquals("手机通信密码已通过短信发送到 13800138000，请查收。", ShadowToast.getTextOfLatestToast());
		assertEquals("13800138000/", comm());

		// With a phone now stored, the same grid entry opens PadMobileLogin prefilled with it
		// instead of the activation screen.
		Host.menu(MainMenuCtrl.MAIN_MENU_TRADE_INDEX);
		((GridView) Host.popup().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Host.until(() -> Host.current() instanceof PadMobileLogin, 3000);
		assertEquals("13800138000", text(R.id.ml_phone));
		Host.type(R.id.ml_password, "888888"); // the comm password of the SMS
		Host.current().findViewById(R.id.confirm_btn).performClick();
		Host.until(() -> Host.current() instanceof PadTradeLoginCenterNew, 5000);
		// Once the password is verified, the row holds both parts.
		assertEquals("13800138000/888888", comm());
	}

	@Test
	public void accountLoginWithBranchAndCaptcha() {
		Host.start();
		// tradeLogin without arguments uses its default credentials and lands on the main trade
		// frame, whose first pane is 资金股份.
		Activity frame = Host.tradeLogin();
		assertTrue(frame instanceof TradeMainMenuFrame);
		assertEquals("资金股份", text(R.id.middle_title_name_txt));
		// getNextStartedService returns the first service start Robolectric recorded:
		// TradeMonitorService with the idle-time check action.
		Intent idle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TradeMonitorService.class.getName(), idle.getComponent().getClassName());
		assertEquals(TradeMonitorService.ACTION_CHECK_TRADE_IDEL_TIME, idle.getAction());
		// Login also saves the account; in the saved row, column 2 holds the account number and
		// column 4 its branch.
		Cursor saved = DataBaseAdapter.getInstance(frame).fetchAllTradeAccountInfoGuangfa();
		assertTrue(saved.moveToFirst());
		assertEquals("10086001", saved.getString(2));
		assertEquals("深圳福田营业部", saved.getString(4));
		saved.close();
	}

	@Test
	public void refusedCommPasswordBranchTradePasswordAndCaptcha() {
		Host.start();
		Activity a = Host.tradeLogin("13800138000", "111111", "深圳福田营业部", "10086001", "123456");
		assertTrue(a instanceof PadMobileLogin); // the handshake's key check fails on the client
		assertEquals("手机号或手机密码验证失败。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, comm()); // the first use's activation screen stays for another try

		a = Host.tradeLogin("13800138000", "888888", "上海浦东营业部", "10086001", "123456");
		// A branch that does not own the account gives this toast and leaves the login screen
		// open. tuichu leaves it so the next tradeLogin starts over.
		assertEquals("该账号不属于所选营业部", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tuichu).performClick();

		// With the right branch but a wrong trade password, the app stays on
		// PadTradeLoginCenterNew, so the fields are retyped there.
		a = Host.tradeLogin("13800138000", "888888", "深圳福田营业部", "10086001", "654321");
		assertTrue(a instanceof PadTradeLoginCenterNew);
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		Host.type(R.id.et_account, "10086001");
		Host.type(R.id.tf_et_password, "123456");
		// Types whichever of 0000 and 1111 differs from the shown random code. If 0000 is shown it
		// types 1111, otherwise 0000, so the captcha is always wrong.
		Host.type(R.id.et_pwd_confirm, "0000".equals(text(R.id.tf_pwd_confirm_random)) ? "1111" : "0000");
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("验证码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.current() instanceof PadTradeLoginCenterNew);
	}

	/** the trade_comm row of the broker: "phone/comm password", or null */
	private static String comm() {
		// Looks up the stored row by the current broker's name.
		Cursor c = DataBaseAdapter.getInstance(Host.current()).fetchTraderInfoByName(Storage.getCurrentTrader());
		// Zero rows gives null. Otherwise phone_num and active_code are joined with a slash, so an
		// empty code leaves a trailing slash.
		String s = c.getCount() == 0 ? null : c.getString(c.getColumnIndex("phone_num")) + "/" + c.getString(c.getColumnIndex("active_code"));
		// The cursor is closed on both branches before the result is returned.
		c.close();
		return s;
	}
}
