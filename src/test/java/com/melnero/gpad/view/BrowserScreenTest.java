package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ctrl.MinuteCtrl;
import com.melnero.gpad.ui.component.MainMenuCtrl;
import com.melnero.gpad.ui.component.MainMenuToolBarButtonCtrl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the news and info browser, reached from the main menu, the home page's links and the minute chart. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {
	private static final String NEWS = "http://127.0.0.1:12346/news.html"; // elite_news_url of the trader file

	@Test
	public void menuAndHomeLinksOpenTheBrowser() {
		Activity home = Host.start();
		menu(home, MainMenuCtrl.MAIN_MENU_PERFECT_INFO_INDEX);
		WindowActivity info = browser();
		assertEquals(6001, info.getScreenId());
		assertEquals("完善信息", title(info));
		assertEquals(NEWS, url(info));

		menu(info, MainMenuCtrl.MAIN_MENU_SHOUYE_INDEX);
		Host.until(() -> Host.current() instanceof HomePageScreen, 5000);
		WebView page = webView(Host.current().getWindow().getDecorView());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, NEWS); // a tap on the home page's 要闻 link
		WindowActivity linked = browser();
		assertEquals(6000, linked.getScreenId());
		assertEquals("示例证券示例行情", title(linked));
		assertEquals(NEWS, url(linked));

		// inside the browser a link loads in the same page, resolved against it; tel: links are not followed
		WebView w = webView(linked.getWindow().getDecorView());
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "home.html");
		assertEquals("http://127.0.0.1:12346/home.html", shadowOf(w).getLastLoadedUrl());
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "tel:02100000000");
		assertEquals("http://127.0.0.1:12346/home.html", shadowOf(w).getLastLoadedUrl());
		assertTrue(Host.current() == linked);
	}

	@Test
	public void f10AndStockNewsFromTheMinuteChart() throws Exception {
		Activity home = Host.start();
		home.findViewById(R.id.search_button).performClick();
		View search = popup().getContentView();
		((EditText) search.findViewById(R.id.edit_search_symbol)).setText("600000");
		((ListView) search.findViewById(R.id.simple_list_view)).performItemClick(null, 0, 0);
		Host.until(() -> Host.current() instanceof MinuteScreen, 5000);
		MinuteScreen minute = (MinuteScreen) Host.current();
		MinuteCtrl chart = (MinuteCtrl) field(minute, "mMinuteCtrl");
		Host.until(() -> ((Integer) field(chart, "infoTime")) != 0, 5000);

		// the news tab of the chart's info pane
		minute.findViewById(R.id.topTab2Img).performClick();
		assertEquals("http://info.example/wap/news/stock/SH/600000/ipad2_news.html",
				shadowOf((WebView) minute.findViewById(R.id.infoWebview)).getLastLoadedUrl());

		minute.findViewById(R.id.f10_button).performClick();
		WindowActivity f10 = browser();
		assertEquals(6003, f10.getScreenId());
		assertEquals("浦发银行-F10资料", title(f10));
		assertEquals("http://f10.example/market/ipadf10/stkcd/SH600000/pf/3/", url(f10));
		f10.findViewById(R.id.back_button).performClick();
		Host.until(() -> Host.current() == minute, 5000);

		// the stock's news mark (2957) on the chart, as drawn, opens its news
		chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), 800, Bitmap.Config.ARGB_8888)));
		Rectangle star = (Rectangle) field(chart, "recStar");
		chart.onPointerPressed(star.getX() + star.getWidth() / 2, star.getY() + star.getHeight() / 2);
		assertEquals("http://stocknews.example/wap/news/stock/SH/600000/index_gaoduan.html", url(browser()));
	}

	private static void menu(Activity a, int item) {
		MainMenuCtrl m = a.findViewById(R.id.main_menu_toolbar_ctrl);
		((MainMenuToolBarButtonCtrl) m.getChildAt(item)).getImageview_button().performClick();
	}

	private static WindowActivity browser() {
		Activity before = Host.current();
		Host.until(() -> Host.current() instanceof BrowserScreen && Host.current() != before, 5000);
		return (WindowActivity) Host.current();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.middle_title_name_txt)).getText().toString();
	}

	private static String url(Activity a) {
		return shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl();
	}

	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
