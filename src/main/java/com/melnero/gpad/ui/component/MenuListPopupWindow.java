/*
 * Shows a list of strings as a drop-down popup under an anchor view and reports the tapped row's
 * index to an optional listener. The constructor copies the array into dataList and inflates the
 * layout. It sets the list width to the widest entry measured with Globe.stockPondFontNormal, then
 * attaches the adapter and the click handler and wraps everything in a focusable PopupWindow.
 * showMenuListWindow displays it. A tap calls the listener and then dismisses the popup.
 */
package com.melnero.gpad.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.norvabex.gpad.R;

import java.util.ArrayList;

/**
 * 派生窗口：列表框
 * 
 */
public class MenuListPopupWindow {
	public interface OnSelectItmeListener {
		public void select(int position);
	}

	private LayoutInflater mInflater;
	private PopupWindow mPopupWindows;
	private View mMainView;
	private ListView mListView;
	private SymbolListAdapter mAdapter;
	private ArrayList<String> dataList = new ArrayList<String>();
	private WindowActivity mActivity;

	public MenuListPopupWindow(WindowActivity activity, String[] data) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		// A null array leaves the list empty, so the width below stays 0.
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				dataList.add(data[i]);
			}
		}
		
		mMainView = mInflater.inflate(R.layout.menu_list_layout, null);
		mListView = (ListView) mMainView.findViewById(R.id.menu_list_listview);
		
		//调整listview的大小
		int itemWidth = 0;
		// Keeps the largest measured width, truncated to int. Example: entries measuring 80.6 and
		// 120.3 give itemWidth 120.
		for (int i = 0; i < dataList.size(); i++) {
			if (itemWidth < BaseGraphicsFunction.getStandardMeasureText(Globe.stockPondFontNormal, dataList.get(i))) {
				itemWidth = (int)BaseGraphicsFunction.getStandardMeasureText(Globe.stockPondFontNormal, dataList.get(i));
			}
		}
		mListView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mAdapter = new SymbolListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MenuListClickListener());

		mPopupWindows = new PopupWindow(mMainView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Being focusable lets the popup receive key events, such as the back key, while it is
		// shown.
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.menu_list_bg));
	}

	private OnSelectItmeListener mOnSelectItmeListener;

	public void setOnSelectItmeListener(
			OnSelectItmeListener onSelectItmeListener) {
		this.mOnSelectItmeListener = onSelectItmeListener;
	}

	public void showMenuListWindow(final View anchorView) {
		mPopupWindows.showAsDropDown(anchorView, 0, 0);
	}

	class MenuListClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				// The listener is optional, and the popup is dismissed either way after a tap.
				if (mOnSelectItmeListener != null) {
					mOnSelectItmeListener.select(position);
				}
				mPopupWindows.dismiss();
		}
	}

	class SymbolListAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// This reduces to reusing a recycled row only when it already carries a ViewHolder
			// tag; otherwise a new row is inflated and tagged.
			if (convertView != null && (convertView == null || convertView.getTag() != null)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.menu_list_listview_item,
						null);
				holder.textItem = (TextView) convertView
						.findViewById(R.id.menu_list_item_text);

				convertView.setTag(holder);
			}
			holder.textItem.setText(dataList.get(position));
			convertView.setTag(holder);
			return convertView;
		}

		private class ViewHolder {
			TextView textItem;

		}

		public void refreshView() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		public int getRealCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions, because the rows have no stable identity of their own.
			return position;
		}
	}
}
