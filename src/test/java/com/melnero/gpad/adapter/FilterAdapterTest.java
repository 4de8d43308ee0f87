/*
 * Filters a FilterAdapter of broker names by typed pinyin initials and reads back the rows it
 * shows.
 */
package com.melnero.gpad.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.melnero.gpad.trade.n.data.TraderNameItem;
import com.melnero.gpad.util.PinyinGen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterAdapterTest {

	/**
	 * Filtering finishes asynchronously. This helper polls for up to five seconds, idling the
	 * paused main looper so the completion callback can run, then renders each row through getView
	 * to read its text.
	 */
	private List<String> filter(FilterAdapter<TraderNameItem> adapter, String typed) {
		final boolean[] done = { false };
		// A one-element array lets the lambda set the flag.
		adapter.getFilter().filter(typed, count -> done[0] = true);
		long end = System.currentTimeMillis() + 5000;
		while (!done[0] && System.currentTimeMillis() < end) {
			SystemClock.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, null)).getText().toString());
		}
		return names;
	}

	@Test
	public void filtersBrokersByTheInitialsOfEveryReading() {
		List<TraderNameItem> items = new ArrayList<TraderNameItem>();
		for (String name : new String[] { "国泰君安", "长江证券", "招商证券" }) {
			items.add(new TraderNameItem(name, PinyinGen.getPinyins(name)));
		}
		FilterAdapter<TraderNameItem> adapter = new FilterAdapter<TraderNameItem>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_dropdown_item_1line, items);

		assertEquals(List.of("国泰君安"), filter(adapter, "GTJA"));
		// 长 reads chang or zhang
		assertEquals(List.of("长江证券"), filter(adapter, "CJ"));
		// Z matches both names: one through the zhang reading of 长, the other through 招.
		assertEquals(List.of("长江证券", "招商证券"), filter(adapter, "Z"));
		// ZSX matches nothing: the only name whose initials begin Z, S has Z, not X, third.
		assertEquals(List.of(), filter(adapter, "ZSX"));
		// An empty query restores every item in its original order.
		assertEquals(List.of("国泰君安", "长江证券", "招商证券"), filter(adapter, ""));
	}
}
