/*
 * Tests of the quote account in the home page's title bar: the registration page, login, the
 * account-info popup, logout, and the rules for refused logins. login fills the sign-in popup's
 * two fields and submits. It then waits for a new alert dialog, since both success and a wrong
 * password end in one. Results are checked in Globe, in InitScreen.rms and in which title buttons
 * are visible.
 */
package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.melnero.gpad.Globe;
import com.melnero.gpad.util.Functions;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The quote account's login, web registration, account info and logout from the home page's title bar. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {

	@Test
	public void ordinaryAccountLogsInShowsItsInfoAndLogsOut() {
		Activity home = Host.start();
		// Logged out, the visible login-area buttons read "登录|注册"; logged in, they read the user
		// name, the separator and logout.
		assertEquals("登录|注册", titleShows(home));
		home.findViewById(R.id.zhuce_button).performClick();
		// The registration popup's web view loads an address that ends in Globe.qdh.
		assertEquals("http://portal.example/market/register/from/" + Globe.qdh,
				shadowOf((WebView) Host.latestPopupWindow().getContentView().findViewById(R.id.dialog_web_view)).getLastLoadedUrl());
		Host.latestPopupWindow().dismiss();

		login(home, "demo", "123456"); // the account of stubs/data/market.txt
		assertEquals("尊敬的用户，登录成功，欢迎使用！", Host.message());
		// A successful login closes the sign-in popup.
		assertFalse(Host.latestPopupWindow().isShowing());
		assertEquals("demo", InitScreen.rms.getString("USER_NAME"));
		assertEquals("123456", InitScreen.rms.getString("USER_PASSWORD"));
		assertEquals(0, InitScreen.rms.getInt("IS_VIP"));
		assertEquals("demo|注销", titleShows(home));

		home.findViewById(R.id.loginname_button).performClick();
		View info = Host.latestPopupWindow().getContentView();
		// The values fill in after the popup shows, so the wait is for the user name before the
		// text is read.
		Host.until(() -> Host.text(info, R.id.dialog_content_two_textview).contains("demo"), 5000);
		assertEquals("账户信息", Host.text(info, R.id.dialog_content_title_textview));
		assertEquals("您的等级\n您的积分\n您的号码\n您的用户名\n", Host.text(info, R.id.dialog_content_textview));
		assertEquals("1\n0\n未绑定\ndemo\n", Host.text(info, R.id.dialog_content_two_textview));
		Host.latestPopupWindow().dismiss();

		// Logout clears the stored name and password to empty strings but leaves AUTO_LOGIN at 1.
		home.findViewById(R.id.zhuxiao_button).performClick();
		assertFalse(Globe.isLogin);
		assertEquals("", InitScreen.rms.getString("USER_NAME"));
		assertEquals("", InitScreen.rms.getString("USER_PASSWORD"));
		assertEquals(1, InitScreen.rms.getInt("AUTO_LOGIN"));
		assertEquals("登录|注册", titleShows(home));
	}

	@Test
	public void signInRules() {
		Activity home = Host.start();
		// too short: refused on the spot, nothing sent
		home.findViewById(R.id.denglu_button).performClick();
		View form = Host.latestPopupWindow().getContentView();
		// A 5-character password is under the 6-character minimum. A toast refuses it, the
		// password field is emptied and the popup stays open.
		type(form, "demo", "12345");
		assertEquals("用户名不能少于4位,密码不能少于6位，请重新设置，谢谢！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) form.findViewById(R.id.regaccunt_et2)).getText().toString());
		assertTrue(Host.latestPopupWindow().isShowing());
		Host.latestPopupWindow().dismiss();

		// a wrong password is told and stores nothing
		login(home, "demo", "654321");
		assertTrue(Host.message().startsWith("用户名或者密码出错!"));
		assertFalse(Globe.isLogin);
		// After a failed login USER_NAME is still null, not the empty string logout writes, so
		// nothing was stored.
		assertEquals(null, InitScreen.rms.getString("USER_NAME"));
		Host.press(AlertDialog.BUTTON_POSITIVE);
		Host.latestPopupWindow().dismiss();

		// an ordinary account has no permission bits and no session key: the permission checks still refuse
		login(home, "demo", "123456");
		assertTrue(Globe.isLogin);
		// An ordinary account gets httpKey 0, and LimitCheck still answers false for 12 and 9.
		assertEquals(0L, Globe.httpKey);
		assertFalse(Functions.LimitCheck(12, home));
		assertFalse(Functions.LimitCheck(9, home));
	}

	static void login(Activity a, String account, String password) {
		// The newest alert before the tap is kept, so the wait ends only when a different one
		// appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.denglu_button).performClick();
		type(Host.latestPopupWindow().getContentView(), account, password);
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5000);
	}

	/** The login area of the title bar as shown: the visible buttons' texts in order. */
	private static String titleShows(Activity a) {
		String shown = "";
		for (int id : new int[] {R.id.denglu_button, R.id.fengge_img_view_denglu_zhuce, R.id.zhuce_button,
				R.id.loginname_button, R.id.fengge_img_view_loginname_zhuxiao, R.id.zhuxiao_button})
			if (a.findViewById(id).getVisibility() == View.VISIBLE)
				shown += Host.text(a.getWindow().getDecorView(), id);
		return shown;
	}

	private static void type(View form, String account, String password) {
		((EditText) form.findViewById(R.id.regaccunt_et1)).setText(account);
		((EditText) form.findViewById(R.id.regaccunt_et2)).setText(password);
		form.findViewById(R.id.regaccunt_btn1).performClick();
	}

}
