/*
 * Keeps parallel arrays of index quotes, filled one slot at a time through initData, with a cursor
 * mId chosen by setId. getName and getShowContent read the entry under that cursor. getShowContent
 * turns one of five fields into a Spanned wrapped in an HTML font colour: Drawer's
 * now-versus-close colour for the price, change and rate fields, white for the name and the
 * amount.
 */
package com.melnero.gpad.ctrl;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;

import com.melnero.gpad.util.Drawer;

/**
 * 底部跑马灯的指数内容, 由 2207 填充. 每项: 名称, 小数位数, 最新值, 昨收, 成交额(万元).
 * 显示为 5 段: 名称, 最新值, 涨跌, 涨跌幅, 成交额(亿).
 */
public class FlashIndexTextContent {

	public static FlashIndexTextContent m_FlashIndexTextContent;

	private String[] mNames;
	private int[] mDecimals;
	private int[] mNews;
	private int[] mCloses;
	private int[] mAmounts;
	/** 当前显示的一项 */
	private int mId = 0;

	/**
	 * count fixes the number of slots; every initData index and setId value must stay below it.
	 */
	public FlashIndexTextContent(int count) {
		mNames = new String[count];
		mDecimals = new int[count];
		mNews = new int[count];
		mCloses = new int[count];
		mAmounts = new int[count];
	}

	public void initData(String name, int decimal, int now, int close, int amount, int index) {
		mNames[index] = name;
		mDecimals[index] = decimal;
		mNews[index] = now;
		mCloses[index] = close;
		mAmounts[index] = amount;
	}

	public int getLength() {
		return mNames.length;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getName() {
		return mNames[mId];
	}

	/** 当前一项的第 index 段(0..4), 涨红跌绿 */
	public Spanned getShowContent(int index) {
		int now = mNews[mId];
		int close = mCloses[mId];
		int color = Drawer.getColor(now, close);
		String s;
		switch (index) {
		case 0:
			s = mNames[mId];
			color = Color.WHITE;
			break;
		case 1:
			s = Drawer.formatPrice(now, mDecimals[mId]);
			break;
		case 2:
			s = Drawer.formatDelta3(now, close, mDecimals[mId]);
			break;
		case 3:
			s = Drawer.formatRate2(now, close);
			break;
		default:
			// Any index above 3 lands here; integer division by 100 drops the last two digits
			// before formatting, so 123456 is passed as 1234.
			s = Drawer.format(mAmounts[mId] / 100, 2) + "亿";
			color = Color.WHITE;
			break;
		}
		// Masking keeps only the low 24 bits, so alpha is dropped: 0xffffffff becomes #ffffff.
		return Html.fromHtml("<font color=\"" + String.format("#%06x", color & 0xffffff) + "\">" + s + "</font>");
	}
}
