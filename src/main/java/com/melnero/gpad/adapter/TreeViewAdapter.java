/*
 * Renders a flattened tree as list rows. Each TreeElement becomes one row, indented by its level,
 * with an icon that shows whether it is collapsed, expanded or a leaf. The four icon bitmaps are
 * decoded once in the constructor and shared by all rows. setSelectedPosition and setSelectedText
 * together decide which leaf row gets the pressed background; neither setter refreshes the list,
 * so callers must do that afterwards.
 */
package com.melnero.gpad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnero.gpad.ui.component.TreeElement;
import com.norvabex.gpad.R;

import java.util.List;

/**
 * 树形菜单的适配器
 * 
 */
public class TreeViewAdapter extends BaseAdapter {

	/**
	 * Pixels of indent for each tree level, applied as left padding on the icon.
	 */
	private final static int SPACE_PADDING = 10;
	private LayoutInflater mInflater;
	private Bitmap mIconCollapseMain;
	private Bitmap mIconExpandMain;
	private Bitmap mIconCollapseMinor;
	private Bitmap mIconExpandMinor;
	private List<TreeElement> mfilelist;
	private int selectedPosition;
	private String selectedText;

	public TreeViewAdapter(Context context, int textViewResourceId,
			List<TreeElement> objects) {
		mInflater = LayoutInflater.from(context);
		this.mfilelist = objects;
		mIconCollapseMain = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.outline_list_collapse_main);
		mIconExpandMain = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.outline_list_expand_main);
		mIconCollapseMinor = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.outline_list_collapse_minor);
		mIconExpandMinor = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.outline_list_expand_minor);
	}

	@Override
	public int getCount() {
		return mfilelist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compared with equals against an element's title; only an exact match lets the highlight
	 * show.
	 */
	public void setSelectedText(String s) {
		selectedText = s;
	}

	public void setSelectedPosition(int s) {
		selectedPosition = s;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view without a holder tag is handled like a missing view and a new row is inflated, so
		// only views that carry a ViewHolder are reused.
		if (convertView == null || convertView != null
				&& convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.tree_menu_layout, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tree_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.tree_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int level = mfilelist.get(position).getLevel();
		// Parents get the collapse icon while closed and the expand icon while open; level 0 uses
		// the main icon set and deeper levels use the minor set.
		if (mfilelist.get(position).isMhasChild()
				&& !mfilelist.get(position).isExpanded()) {
			if (mfilelist.get(position).getLevel() == 0) {
				holder.icon.setImageBitmap(mIconCollapseMain);
			} else {
				holder.icon.setImageBitmap(mIconCollapseMinor);
			}
			holder.icon.setVisibility(View.VISIBLE);
		} else if (mfilelist.get(position).isMhasChild()
				&& mfilelist.get(position).isExpanded()) {
			if (mfilelist.get(position).getLevel() == 0) {
				holder.icon.setImageBitmap(mIconExpandMain);
			} else {
				holder.icon.setImageBitmap(mIconExpandMinor);
			}
			holder.icon.setVisibility(View.VISIBLE);
		} else if (!mfilelist.get(position).isMhasChild()) {
			if (mfilelist.get(position).getLevel() == 0) {
				holder.icon.setImageBitmap(mIconCollapseMain);
			} else {
				holder.icon.setImageBitmap(mIconCollapseMinor);
			}
			holder.icon.setVisibility(View.INVISIBLE);
		}
		// All three conditions must hold: matching position, a leaf element, and a matching title.
		// The title check stops a stale position from highlighting a different row after the list
		// has changed.
		if (selectedPosition == position
				&& mfilelist.get(position).isMhasChild() == false
				&& mfilelist.get(position).getTitle().equals(selectedText)) {
			convertView
					.setBackgroundResource(R.drawable.list_selector_press);
		} else {
			// Resource 0 clears the background, which removes a highlight left over on a recycled
			// row.
			convertView.setBackgroundResource(0);
		}
		// Indent grows with depth: level 0 gets 10 px, level 1 gets 20 px, and level 2 gets 30 px.
		holder.icon.setPadding(SPACE_PADDING * (level + 1), 0, 0, 0);
		holder.text.setText(mfilelist.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView text;
	}

}
