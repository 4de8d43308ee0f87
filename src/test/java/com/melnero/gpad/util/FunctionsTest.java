/*
 * Checks the Functions helpers that the screens use to show data. They split a host and port,
 * shorten large numbers with 万 and 亿, strip a code's market prefix and unpack the packed minute-K
 * date into the chart's own labels. LimitCheck is tested against the permission bits in
 * Globe.limits. Robolectric runs the tests with a plain Application, so LimitCheck has a real
 * Activity on which to show its refusal dialog.
 */
package com.melnero.gpad.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.melnero.gpad.Globe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunctionsTest {

	/** packed minute-K date, as zip/MinKLTime lays it out */
	private static int packed(int year, int month, int day, int hour, int min) {
		// The minute takes the low 6 bits, the hour starts at bit 6, the day at 11, the month at
		// 16 and the year at 20. For 9:30 the low bits are 9<<6 | 30 = 606.
		return year << 20 | month << 16 | day << 11 | hour << 6 | min;
	}

	@Test
	public void addressesAndNumbersAsTheScreensShowThem() {
		assertArrayEquals(new String[] { "127.0.0.1", "12346" }, Functions.getAdsPort("127.0.0.1:12346"));
		// With no colon the whole string is the host and the port comes back as "80".
		assertArrayEquals(new String[] { "quote.example", "80" }, Functions.getAdsPort("quote.example"));

		// Zero is shown as a dash rather than a digit.
		assertEquals("-", Functions.formatNumString(0L));
		assertEquals("9999", Functions.formatNumString(9999L));
		// 123456 / 10000 = 12.3456 is rounded to two places, which gives 12.35万.
		assertEquals("12.35万", Functions.formatNumString(123456L));
		// The int overload keeps trailing zeros: 50000 becomes 5.00万.
		assertEquals("5.00万", Functions.formatNumString(50000));
		// an amount in units of 10,000 yuan, as the lists pass it
		assertEquals("523.46亿", Functions.formatNumString(5234567L * 10000L));

		// Only the two-letter market prefix is dropped.
		assertEquals("600000", Functions.getRealCode("SH600000"));
		assertEquals("399001", Functions.getRealCode("SZ399001"));
		assertEquals("", Functions.getRealCode(""));
	}

	@Test
	public void minuteKDatesMatchTheChartsOwnFormats() {
		int date = packed(2013, 5, 20, 9, 30);
		assertEquals("2013/05/20 09:30", Functions.getDay(date));
		// KlineCtrl.paintDetailMsg drops the year
		assertEquals("05/20 09:30", Functions.getDay(date).substring(5));
		// SmallMinuteCtrl and SmallKLineCtrl compare them with the chart's own labels
		assertEquals(Drawer.formatTime(930), Functions.getDay_OnlyHM(date));
		// Both sides go through the chart's formatter, so the check still holds if that format
		// changes.
		assertEquals(Drawer.formatTime3(20130520), Functions.getDay_OnlyMD(date));
	}

	@Test
	public void limitCheckRefusesABitThatGlobeLimitsLacks() {
		// LimitCheck needs a live Activity to show its alert on.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only bit 9 is set. Globe is static, so this lasts for the rest of the JVM.
		Globe.limits = 1L << 9;
		Globe.limitsString[12] = "DDE需要开通Level-2权限";

		// A granted bit passes quietly and shows no dialog at all.
		assertTrue(Functions.LimitCheck(9, activity));
		assertNull(ShadowDialog.getLatestDialog());

		// A missing bit returns false and shows limitsString at the same index as the alert's
		// message.
		assertFalse(Functions.LimitCheck(12, activity));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("DDE需要开通Level-2权限", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());

		// With no bits set, even bit 9 is refused.
		Globe.limits = 0L;
		assertFalse(Functions.LimitCheck(9, activity));
	}
}
