/*
 * Backs a one-line text list whose elements may be TraderNameItem objects or plain strings;
 * getView chooses the text by each element's runtime type. setDataSource replaces the list and
 * calls notifyDataSetChanged so attached views redraw at once.
 */
package com.melnero.gpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnero.gpad.trade.n.data.TraderNameItem;
import com.norvabex.gpad.R;

import java.util.List;

/**
 * 列表适配器，数据项为 TraderNameItem 或字符串
 * 
 * @param <T>
 *            数据源的类型
 */
public class ContentCenterAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mTraderItems;
	private LayoutInflater mInflater;

	public ContentCenterAdapter(Context context, List<T> objects) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mTraderItems = objects;
	}

	/**
	 * 执行数据源的切换
	 * 
	 * @param data
	 */
	public void setDataSource(List<T> data) {
		mTraderItems = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTraderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mTraderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; no holder is stored, so the TextView is looked up
		// again on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_elem_center, null);
		}

		TextView text = (TextView) convertView.findViewById(R.id.list_item_tv);
		Object item = getItem(position);

		if (item instanceof TraderNameItem) {
			TraderNameItem traderItem = (TraderNameItem) item;
			text.setText(traderItem.getDisplayName());
		} else {
			// Every element that is not a TraderNameItem is cast to String, so any other element
			// type throws ClassCastException here.
			text.setText((String) item);
		}

		return convertView;
	}
}
