/*
 * Robolectric tests that start the app through Host and walk its market screens: the home page,
 * the my-stocks list, the rankings tree and its fund and bond nodes. They compare what the tables,
 * popups and charts show with fixed rows, or with the codes Screens.codesByRise gives for a list
 * id. Each test after the first begins from openRankings and moves with tapTreeNodes, which
 * returns the one TableListControl that every later tap refills. Data arrives after a screen
 * appears, so each read waits first through Host.until with a time limit.
 */
package com.melnero.gpad.view;

import static com.melnero.gpad.view.Screens.*;
import static com.norvabex.gpad.Host.column;
import static com.norvabex.gpad.Host.field;
import static com.norvabex.gpad.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ctrl.FundLineCtrl;
import com.melnero.gpad.ui.component.HomeTitle;
import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market lists a user reaches from the first screen, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {

	@Test
	public void homePageShowsTheConfiguredPageMyStocksAndTheAccountInfo() {
		Activity home = Host.start();
		// The home web view is checked first: it must already have loaded the local home page
		// address when Host.start returns.
		assertEquals("http://127.0.0.1:12346/home.html", shadowOf((WebView) home.findViewById(R.id.my_webView)).getLastLoadedUrl());

		// Both codes go into the stored list and are saved before the button is tapped, so the
		// list it opens has them to show.
		Globe.addFreeStock("SZ000001");
		Globe.addFreeStock("SH600036");
		Globe.saveFreeStock();
		home.findViewById(R.id.shouye_zixuan_btn_out).performClick();
		TableListControl t = view(home, TableListControl.class);
		// The wait asks for at least three rows, and only rows 0 and 1 are then compared, each as
		// its first six cells joined by "|".
		Host.until(() -> t.getDataLength() >= 3, 5000);
		// The code saved second is in row 0 and the one saved first is in row 1, so the newest
		// addition is listed on top.
		assertEquals("600036|招商银行|33.62|1.72|0.57|33.05", firstCellsOfRow(t, 0, 6));
		assertEquals("000001|平安银行|10.58|1.73|0.18|10.40", firstCellsOfRow(t, 1, 6));

		((HomeTitle) ((WindowActivity) home).getFrameView().getTopTitle()).getLoginNameBtn().performClick();
		PopupWindow info = Host.latestPopupWindow();
		TextView values = info.getContentView().findViewById(R.id.dialog_content_two_textview);
		// The values text fills after the popup is shown, so the title, labels and values are read
		// only once it is non-empty.
		assertTrue(Host.until(() -> values.getText().length() > 0, 5000));
		assertTrue(info.isShowing());
		assertEquals("账户信息", ((TextView) info.getContentView().findViewById(R.id.dialog_content_title_textview)).getText().toString());
		assertTrue(((TextView) info.getContentView().findViewById(R.id.dialog_content_textview)).getText().toString()
				.startsWith("您的等级\n您的积分\n您的号码\n"));
		// Values line up with the labels line by line, so the first three lines pair level, points
		// and number.
		assertTrue(values.getText().toString().startsWith("1\n0\n未绑定\n"));
	}

	@Test
	public void everyTreeNodeOfTheRankingsShowsItsListByRise() {
		Activity h = openRankings();
		assertEquals("沪深Ａ股", titleText(h));
		assertEquals("600703|三安光电|12.95|5.28|0.65|12.30|52.00万|6.56亿", firstCellsOfRow(view(h, TableListControl.class), 0, 8));
		// names and ids are parallel: the node named names[i] must list the codes of
		// codesByRise(ids[i]), in the same order.
		String[] names = {"沪深Ａ股", "上证Ａ股", "上证Ｂ股", "上证国债", "上证基金", "深证Ａ股", "深证Ｂ股", "深证国债", "深证基金", "中小企业",
				"创业板", "沪深300", "风险警示", "退市整理", "深三板", "中关村三板", "ETF基金", "LOF基金", "B转H", "大盘指数", "重点指数", "全球指数"};
		int[] ids = {0, 11, 12, 13, 14, 21, 22, 23, 24, 1, 25, 26, 5, 8, 28, 29, 15, 16, 111, 101, 17, 102};
		// The two group nodes are tapped once, before the loop, which then taps each list node by
		// its name alone.
		tapTreeNodes(h, "沪深市场", "指数");
		for (int i = 0; i < names.length; i++) {
			TableListControl t = tapTreeNodes(h, names[i]);
			List<String> all = codesByRise(ids[i]);
			assertEquals(names[i], titleText(h));
			// Only the first 35 codes by rise are expected in the first column, and a shorter list
			// is compared whole: a list of 50 codes is cut to 35, one of 20 stays at 20.
			assertEquals(names[i], all.subList(0, Math.min(35, all.size())), column(t, 0));
		}
		// The loop's last tap leaves the final name's list showing, so this checks that list's top
		// row.
		assertEquals("N225|日经225|38814.56|0.24%|94.09|38720.47", firstCellsOfRow(view(h, TableListControl.class), 0, 6));
	}

	@Test
	public void futuresTreeFromTheServerListsEachTable() {
		Activity h = openRankings();
		TableListControl t = tapTreeNodes(h, "商品市场", "国内期货", "上海期货");
		assertEquals(Arrays.asList("CU2408", "AL2408", "RB2410", "RU2409"), column(t, 0));
		assertEquals("CU2408|沪铜2408|78650|-0.67|-530|79230|-3400|8.00万|18.20万|79933|78580", firstCellsOfRow(t, 0, 11));
		tapTreeNodes(h, "期货排行");
		// The same control t is checked after the tap, so the ranking replaces the futures table
		// in place.
		assertEquals(codesByRise(906), column(t, 0));
		tapTreeNodes(h, "贵金属", "上海黄金");
		assertEquals("AUTD|黄金T+D|553.42|-0.39%|-2.18|555.60|5.00万|559.12|550.80", firstCellsOfRow(t, 0, 9));
	}

	@Test
	public void hongKongWorldIndicesAndForex() {
		Activity h = openRankings();
		TableListControl t = tapTreeNodes(h, "港股行情", "香港指数");
		assertEquals("HSCCI|红筹指数|3829.64|-0.53%|-20.56|3850.20|200.00万|90.00亿", firstCellsOfRow(t, 0, 8));
		String[] nodes = {"国企股", "红筹股", "蓝筹股", "ＡＨ股", "香港主板"};
		// Node i lists the codes of id 31 + i, so for example the third node (i = 2) is checked
		// against codesByRise(33).
		for (int i = 0; i < nodes.length; i++) {
			tapTreeNodes(h, nodes[i]);
			assertEquals(nodes[i], codesByRise(31 + i), column(t, 0));
		}
		tapTreeNodes(h, "外汇市场");
		assertEquals(codesByRise(104), column(t, 0));
		assertEquals("USDJPY|美元日元|157.380|0.22%|0.340|157.040", firstCellsOfRow(t, 0, 6));
		tapTreeNodes(h, "指数", "全球指数");
		assertEquals(codesByRise(102), column(t, 0));
	}

	@Test
	public void fundsTheirFactsAndAFundsNetValueChart() {
		Activity h = openRankings();
		TableListControl t = tapTreeNodes(h, "基金", "货币基金");
		assertEquals("003003|华夏现金增利|0.5230|1.8920|0.5187|1.8800|20240614", firstCellsOfRow(t, 0, 7));
		Host.tapRow(Host.table(), 0);
		PopupWindow facts = Host.latestPopupWindow();
		TextView text = facts.getContentView().findViewById(R.id.dialog_content_textview);
		// The facts text loads after the popup shows, so the wait looks for the rate line before
		// the title is read.
		assertTrue(Host.until(() -> text.getText().toString().contains("7日年化收益率：1.8920%"), 5000));
		assertEquals("华夏现金增利-基本概况",
				((TextView) facts.getContentView().findViewById(R.id.dialog_content_title_textview)).getText().toString());
		facts.dismiss();

		tapTreeNodes(h, "开放基金");
		assertEquals("519674|银河创新|4.4650|1.25%|4.6850|20240614|4.4100", firstCellsOfRow(t, 0, 7));
		assertEquals("000001|华夏成长|1.0410|0.56%|3.4620|20240614|1.0352", firstCellsOfRow(t, 1, 7));
		Host.tapRow(Host.table(), 1);
		// Tapping an open-end fund row opens a FundLineScreen, and the wait ends once it is the
		// current activity.
		assertTrue(Host.until(() -> Host.current() instanceof FundLineScreen, 5000));
		Activity f = Host.current();
		assertEquals("华夏成长 000001", titleText(f));
		FundLineCtrl chart = view(f, FundLineCtrl.class);
		// The chart's last average price stays 0 until its series arrives, so a non-zero value
		// marks the load.
		assertTrue(Host.until(() -> chart.getLastPositionAvgPrice() != 0, 5000));
		int[][] nav = field(chart, "data");
		// The series has 240 entries. The last one holds the date, the net value ×10000 and the
		// cumulative value ×10000: 1.0410 becomes 10410 and 3.4620 becomes 34620.
		assertEquals(240, nav.length);
		assertEquals("[20240614, 10410, 34620]", Arrays.toString(nav[239]));
		assertEquals("1.0410", ((TextView) f.findViewById(R.id.fundLineTitleCurrentPriceText)).getText().toString());
		TextView fact = f.findViewById(R.id.fund_line_fact_text);
		assertTrue(Host.until(() -> fact.getText().toString().contains("累计净值：3.4620"), 5000));
	}

	@Test
	public void treasuryBonds() {
		Activity h = openRankings();
		TableListControl t = tapTreeNodes(h, "国债", "上证国债");
		assertEquals("019740|24国债06|100.235|0.02|0.025|100.210|2.10万|2105.00万", firstCellsOfRow(t, 0, 8));
		assertEquals(codesByRise(13), column(t, 0));
		// Only the leaf is tapped here, since the branch opened by the first tap still holds it.
		tapTreeNodes(h, "深证国债");
		assertEquals(codesByRise(23), column(t, 0));
		assertEquals("101901|国债1901|101.082|0.03|0.032|101.050", firstCellsOfRow(t, 0, 6));
	}
}
