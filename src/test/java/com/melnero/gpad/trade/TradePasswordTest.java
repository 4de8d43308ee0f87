/*
 * Exercises password handling after login. One test changes the trade, capital and auth passwords
 * and then logs back in, where only the new trade password is accepted. Another shows the refusals
 * for wrong old passwords. A third follows a phone activation path that ends in registering an
 * auth passphrase and logging in with it. The helper change fills the old, new and confirm fields,
 * submits, and returns the reply dialog's message after closing it. passphraseLogin fills the
 * login screen with the dynamic-passphrase option and returns the refusal toast, or null when the
 * trade frame opens.
 */
package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The trade, capital and auth passwords, and the Guotai activation to PadAuthCodeRegister, and their rule. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradePasswordTest {

	@Test
	public void changeThePasswordsThenLogInWithTheNewOne() {
		Host.start();
		// Logs in as 10086002, whose trade password 222222 is the old value changed below.
		Host.tradeLogin("13800138000", "888888", "上海浦东营业部", "10086002", "222222");
		Host.tradeMenu("密码设置", "修改交易密码");
		assertEquals("交易密码修改成功", change("222222", "135246"));
		Host.tradeMenu("修改资金密码");
		assertEquals("资金密码修改成功", change("333333", "444444"));
		Host.tradeMenu("修改认证口令");
		assertEquals("认证口令修改成功", change("135790", "246800"));
		Host.tradeMenu("退出委托");
		// Leaving trading asks for confirmation. Pressing positive logs out, so the next
		// tradeLogin goes through the login screens again.
		Host.press(DialogInterface.BUTTON_POSITIVE);
		Activity a = Host.tradeLogin("13800138000", "888888", "上海浦东营业部", "10086002", "222222");
		// The former trade password 222222 is now refused, which shows the change reached the
		// account.
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		// tuichu leaves the login screen so a fresh tradeLogin can retry with 135246.
		a.findViewById(R.id.tuichu).performClick();
		assertTrue(Host.tradeLogin("13800138000", "888888", "上海浦东营业部", "10086002", "135246") instanceof TradeMainMenuFrame);
	}

	@Test
	public void guotaiActivationRegistersAnAuthPassphraseThenLogsInWithIt() {
		Host.start();
		// a broker whose trader attributes ask for the Guotai activation (4 = 2) and the auth passphrase login (5 = 3)
		Storage.getCurrentTraderAttr().mAttris.put("4", "2");
		Storage.getCurrentTraderAttr().mAttris.put("5", "3");
		Storage.getCurrentTraderAttr().mTradeFuncOption = 1;
		TradeHelper.setFuncOptionType(1);
		Host.menu(MainMenuCtrl.MAIN_MENU_TRADE_INDEX);
		((GridView) Host.popup().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Host.until(() -> Host.current() instanceof PadMobileLoginGuotaiMode, 3000);
		Host.type(R.id.et_mobileverifed, "13900139000");
		// Verifying the phone stores it with active code 666666, as the row read next confirms,
		// and moves on to PadTradeLogin.
		Host.current().findViewById(R.id.btn_mobileverifed).performClick();
		Host.until(() -> Host.current() instanceof PadTradeLogin, 10000);
		Cursor c = DataBaseAdapter.getInstance(Host.current()).fetchTraderInfoByName(Storage.getCurrentTrader());
		assertEquals("13900139000/666666", c.getString(c.getColumnIndex("phone_num")) + "/" + c.getString(c.getColumnIndex("active_code")));
		c.close();
		// A condition that never holds makes the wait run its full time, letting pending replies
		// settle before the form is filled.
		Host.until(() -> false, 1000);
		Host.type(R.id.et_account, "10086001");
		Host.type(R.id.et_password, "123456");
		ViewGroup form = Host.current().findViewById(R.id.realative_parent);
		for (int i = 0; i < form.getChildCount(); i++) { // the passphrase field the attribute 5 = 3 adds: none yet
			// Only EditTexts without an id are filled here, which reaches the passphrase field
			// that attribute 5 adds while leaving the id-bearing fields alone.
			if (form.getChildAt(i) instanceof EditText && form.getChildAt(i).getId() == View.NO_ID) {
				((EditText) form.getChildAt(i)).setText("000000");
			}
		}
		Host.current().findViewById(R.id.btn_login).performClick();
		// With no passphrase registered yet, the login leads to PadAuthCodeRegister, where the new
		// passphrase is typed twice.
		Host.until(() -> Host.current() instanceof PadAuthCodeRegister, 10000);
		Host.type(R.id.tl_et_authentication, "abc123");
		Host.type(R.id.tl_et_confirm, "abc123");
		Host.current().findViewById(R.id.btn_to_register).performClick();
		// Registration returns to PadTradeLoginCenterNew with a success toast. The wait that
		// follows lets time pass before the first passphrase login.
		Host.until(() -> Host.current() instanceof PadTradeLoginCenterNew, 10000);
		assertTrue(ShadowToast.showedToast("认证口令注册成功"));
		Host.until(() -> false, 1500);
		// A passphrase one character off is refused with a toast. The registered one opens the
		// trade frame, so passphraseLogin returns null.
		assertEquals("认证口令错误", passphraseLogin("abc124"));
		assertEquals(null, passphraseLogin("abc123"));
	}

	@Test
	public void wrongOldPasswords() {
		Host.start();
		Host.tradeLogin();
		Host.tradeMenu("密码设置", "修改交易密码");
		// A wrong old trade password is reported by a toast, so change's return value is ignored
		// and the latest toast is checked instead.
		change("654321", "111111");
		assertEquals("“旧的密码”填写错误，请重新输入。", ShadowToast.getTextOfLatestToast());
		Host.tradeMenu("修改资金密码");
		// The capital and auth refusals come back as dialogs, which change returns.
		assertEquals("原资金密码错误", change("123456", "111111"));
		Host.tradeMenu("修改认证口令");
		assertEquals("原认证口令错误", change("111111", "222222"));
	}

	/** old, new and confirmed new password on the pane, sent; the reply's dialog (closed), or null */
	private static String change(String old, String now) {
		Host.type(R.id.et_old_pwd, old);
		Host.type(R.id.et_new_pwd, now);
		Host.type(R.id.et_confirm_pwd, now);
		Host.current().findViewById(R.id.btn_confirm).performClick();
		// The message is read before the positive button closes the dialog. The caller gets the
		// text, and the next step starts with no dialog open.
		Host.until(() -> Host.alert() != null, 3000);
		String reply = Host.message();
		Host.press(DialogInterface.BUTTON_POSITIVE);
		return reply;
	}

	/** account 10086001 on PadTradeLoginCenterNew with the 动态口令 way and a passphrase: the refusal shown, or null */
	private static String passphraseLogin(String passphrase) {
		Host.type(R.id.et_account, "10086001");
		Host.type(R.id.tf_et_password, "123456");
		((Spinner) Host.current().findViewById(R.id.tf_pwd_confirm)).setSelection(1);
		Host.until(() -> false, 300);
		Host.type(R.id.et_pwd_confirm, passphrase);
		// Resetting first means the count below counts only this attempt's toasts.
		ShadowToast.reset();
		Host.current().findViewById(R.id.login_btn).performClick();
		// Stops once the trade frame opens or more than one toast has shown since the reset. The
		// return then tells the two cases apart.
		Host.until(() -> Host.current() instanceof TradeMainMenuFrame || ShadowToast.shownToastCount() > 1, 10000);
		return Host.current() instanceof TradeMainMenuFrame ? null : ShadowToast.getTextOfLatestToast();
	}
}
