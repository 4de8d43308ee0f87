package com.melnero.gpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melnero.gpad.trade.n.data.TraderNameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动完成输入框的适配器：按拼音首字母（TraderNameItem）或名称前缀过滤
 * 
 * @param <T>
 *            数据源的类型
 */
public class FilterAdapter<T> extends BaseAdapter implements Filterable {
	private LayoutInflater mInflater;
	private int mResource;
	private List<T> mOriginalItems;
	private List<T> mItems;
	private Filter mFilter;

	public FilterAdapter(Context context, int resource, List<T> objects) {
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		mOriginalItems = objects;
		mItems = objects;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		((TextView) convertView).setText(getItem(position).toString());
		return convertView;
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
			if (constraint == null || constraint.length() == 0) {
				values.addAll(mOriginalItems);
			} else {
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
			mItems = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
