/*
 * Checks where the browser screen opens from: the main menu, a link on the home page, and the
 * minute chart's F10 button and news mark. Each case is judged by the screen id, the title and the
 * WebView's last loaded URL, read through Robolectric shadows. The helper browser waits for a
 * BrowserScreen other than the screen current when it is called, so one browser opened over
 * another is still seen as new. The helper url reads the last load of the first WebView in an
 * activity.
 */
package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.field;
import static com.norvabex.gpad.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ctrl.MinuteCtrl;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news and info browser, reached from the main menu, the home page's links and the minute chart. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {
	private static final String NEWS = "http://127.0.0.1:12346/news.html"; // elite_news_url of the trader file

	@Test
	public void menuAndHomeLinksOpenTheBrowser() {
		Host.start();
		// The 完善信息 menu entry opens the browser with screen id 6001.
		Host.menu(MainMenuCtrl.MAIN_MENU_PERFECT_INFO_INDEX);
		WindowActivity info = browser();
		assertEquals(6001, info.getScreenId());
		assertEquals("完善信息", titleText(info));
		assertEquals(NEWS, url(info));

		Host.menu(MainMenuCtrl.MAIN_MENU_SHOUYE_INDEX);
		Host.until(() -> Host.current() instanceof HomePageScreen, 5000);
		WebView page = view(Host.current(), WebView.class);
		// Calls the home page's WebView client directly, just as a tap on a link would.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, NEWS); // a tap on the home page's 要闻 link
		WindowActivity linked = browser();
		// A link from the home page opens the browser with screen id 6000.
		assertEquals(6000, linked.getScreenId());
		assertEquals("示例证券示例行情", titleText(linked));
		assertEquals(NEWS, url(linked));

		// inside the browser a link loads in the same page, resolved against it; tel: links are not followed
		WebView w = view(linked, WebView.class);
		// A relative link is resolved against the current page's base and loaded in the same
		// WebView.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "home.html");
		assertEquals("http://127.0.0.1:12346/home.html", shadowOf(w).getLastLoadedUrl());
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "tel:02100000000");
		// The last loaded URL is unchanged, so the tel link was not loaded.
		assertEquals("http://127.0.0.1:12346/home.html", shadowOf(w).getLastLoadedUrl());
		// No new screen opened for the tel link.
		assertTrue(Host.current() == linked);
	}

	@Test
	public void f10AndStockNewsFromTheMinuteChart() {
		Host.start();
		// Picks the first search result, which opens the stock's minute chart.
		Host.search("600000").performItemClick(null, 0, 0);
		Host.until(() -> Host.current() instanceof MinuteScreen, 5000);
		MinuteScreen minute = (MinuteScreen) Host.current();
		MinuteCtrl chart = field(minute, "mMinuteCtrl");
		// Waits until the chart's info time is set, meaning its info data has arrived.
		Host.until(() -> (int) field(chart, "infoTime") != 0, 5000);

		// the news tab of the chart's info pane
		minute.findViewById(R.id.topTab2Img).performClick();
		assertEquals("http://info.example/wap/news/stock/SH/600000/ipad2_news.html",
				shadowOf((WebView) minute.findViewById(R.id.infoWebview)).getLastLoadedUrl());

		// F10 opens the browser with screen id 6003 and a title built from the stock name.
		minute.findViewById(R.id.f10_button).performClick();
		WindowActivity f10 = browser();
		assertEquals(6003, f10.getScreenId());
		assertEquals("浦发银行-F10资料", titleText(f10));
		assertEquals("http://f10.example/market/ipadf10/stkcd/SH600000/pf/3/", url(f10));
		// Going back returns to the same minute chart instance.
		f10.findViewById(R.id.back_button).performClick();
		Host.until(() -> Host.current() == minute, 5000);

		// the stock's news mark (2957) on the chart, as drawn, opens its news
		chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), 800, Bitmap.Config.ARGB_8888)));
		Rectangle star = field(chart, "recStar");
		// Presses the centre of the mark's rectangle.
		chart.onPointerPressed(star.getX() + star.getWidth() / 2, star.getY() + star.getHeight() / 2);
		assertEquals("http://stocknews.example/wap/news/stock/SH/600000/index_gaoduan.html", url(browser()));
	}

	private static WindowActivity browser() {
		Activity before = Host.current();
		// Comparing against the screen current at the call lets a browser opened from a browser
		// count as new.
		Host.until(() -> Host.current() instanceof BrowserScreen && Host.current() != before, 5000);
		return (WindowActivity) Host.current();
	}

	private static String url(Activity a) {
		return shadowOf(view(a, WebView.class)).getLastLoadedUrl();
	}
}
