/*
 * An ArrayAdapter that keeps the caller's full list and shows a filtered copy of it. Its filter is
 * created once, on first request, and rebuilds the matches from the full list on every query
 * before replacing the adapter's contents when results are published. An item matches when it is a
 * TraderNameItem whose checkElemStartsWith accepts the upper-cased query, or when its toString
 * starts with the query as typed.
 */
package com.melnero.gpad.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.melnero.gpad.trade.n.data.TraderNameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动完成输入框的适配器：按拼音首字母（TraderNameItem）或名称前缀过滤
 * 
 * @param <T>
 *            数据源的类型
 */
public class FilterAdapter<T> extends ArrayAdapter<T> {
	private List<T> mOriginalItems;
	private Filter mFilter;

	public FilterAdapter(Context context, int resource, List<T> objects) {
		// The adapter works on its own copy, so clear() and addAll() during filtering never touch
		// mOriginalItems.
		super(context, resource, new ArrayList<T>(objects));
		mOriginalItems = objects;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ItemFilter();
		}
		return mFilter;
	}

	private class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<T> values = new ArrayList<T>();
			// A null or empty query brings back every original item.
			if (constraint == null || constraint.length() == 0) {
				values.addAll(mOriginalItems);
			} else {
				// Only the TraderNameItem check sees the upper-cased text; the toString prefix
				// test is case-sensitive.
				String prefix = constraint.toString().toUpperCase();
				for (T item : mOriginalItems) {
					if (item instanceof TraderNameItem && ((TraderNameItem) item).checkElemStartsWith(prefix)
							|| item.toString().startsWith(constraint.toString())) {
						values.add(item);
					}
				}
			}
			results.values = values;
			results.count = values.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Notifications stay off during clear and addAll so observers get one change; an empty
			// result calls notifyDataSetInvalidated instead.
			setNotifyOnChange(false);
			clear();
			addAll((List<T>) results.values);
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
