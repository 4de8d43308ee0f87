/*
 * Edits a list of stock codes with their names in a popup: each row can move up, move down or be
 * deleted, and one button clears all rows after a confirmation. show copies the given arrays into
 * mCodeData and mNameData and hands these same list objects to EditListAdapter, so every edit the
 * adapter makes changes them in place. When the popup closes, the dismiss listener passes
 * mCodeData, in its edited order, to updateTableListEdit on the owning StockMineListControl. Names
 * are only displayed and stay paired with codes by index.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.StockMineListControl;
import com.norvabex.gpad.R;

import java.util.ArrayList;

public class EditMyStockView {

	private StockMineListControl mStockMineListControl;
	private LayoutInflater mInflater;
	/** 编辑窗体 */
	private View mSelectView;
	private ListView mShowAll;
	private Button mDeleteAll;
	/** 编辑弹出框 */
	private PopupWindow mSelectWin;
	/** 编辑窗体大小 */
	private final int WIN_W, WIN_H;
	private EditListAdapter mSelectAdapter;
	private ArrayList<String> mCodeData = new ArrayList<String>();
	/**
	 * After show, these lists are shared with the adapter and hold the edited codes and names,
	 * index for index.
	 */
	private ArrayList<String> mNameData = new ArrayList<String>();

	public EditMyStockView(StockMineListControl activity) {
		mStockMineListControl = activity;
		mInflater = mStockMineListControl.getWindowActivity()
				.getLayoutInflater();

		WIN_W = Util.getDimenInt(mStockMineListControl.getWindowActivity(),
				R.dimen.custom_select_win_width);
		WIN_H = Util.getDimenInt(mStockMineListControl.getWindowActivity(),
				R.dimen.custom_select_win_height);

		mSelectView = mInflater.inflate(R.layout.dzh_delete_win, null);
		mSelectWin = new PopupWindow(mSelectView, WIN_W, WIN_H);
		mSelectWin.setFocusable(true);
		mSelectWin.setTouchable(true);
		mSelectWin.setBackgroundDrawable(new ColorDrawable(mStockMineListControl
				.getWindowActivity().getResources()
				.getColor(R.color.touming_color)));
		mSelectWin.update();

		// 加载窗体内容
		initWinContent();
	}

	private void initWinContent() {
		mShowAll = (ListView) mSelectView.findViewById(R.id.dzh_del_win_show_all);
		mSelectAdapter = new EditListAdapter(
				mStockMineListControl.getWindowActivity());
		mShowAll.setAdapter(mSelectAdapter);

		mDeleteAll = (Button) mSelectView
				.findViewById(R.id.dzh_del_win_delete_all);
		mDeleteAll.setOnClickListener(deleteAllListener);
	}

	/**
	 * Each code is paired with the name at the same index, and the row count comes from codes, so
	 * names needs at least as many entries as codes.
	 */
	public void show(String[] codes, String[] names) {
		// The lists are emptied and refilled, so each call starts from the new arrays rather than
		// from earlier edits.
		mCodeData.clear();
		mNameData.clear();
		for (int i = 0; i < codes.length; i++) {
			mCodeData.add(codes[i]);
		}
		for (int i = 0; i < names.length; i++) {
			mNameData.add(names[i]);
		}
		mSelectAdapter.updateData(mCodeData, mNameData);
		mSelectWin.showAtLocation(mStockMineListControl.getWindowActivity()
				.getFrameView().getMainContainerView(), Gravity.CENTER, 0, 0);
		// Set on every call, replacing the previous listener; on dismiss it reports the codes as
		// they stand after editing.
		mSelectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mStockMineListControl.updateTableListEdit(mCodeData);
			}
		});
	}

	/**
	 * Asks for confirmation first. Confirming empties both shared lists and dismisses the popup,
	 * so the dismiss listener reports an empty code list; cancelling does nothing.
	 */
	public View.OnClickListener deleteAllListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Dialog tDialog = Util.createAlertDialog(mStockMineListControl
					.getWindowActivity(), "", mStockMineListControl
					.getWindowActivity().getString(R.string.if_delete_all),
					mStockMineListControl.getWindowActivity().getString(
							R.string.confirm), mStockMineListControl
							.getWindowActivity().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {
							if (mSelectAdapter != null) {
								mSelectAdapter.deleteAll();
								mSelectWin.dismiss();
							}
						}

					},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {
						}

					});

			tDialog.show();
		}
	};

	/**
	 * Adapter over two parallel lists of codes and names. Every change updates both lists at the
	 * same index and then refreshes the view.
	 */
	class EditListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<String> mShowCodeData = new ArrayList<String>();
		private ArrayList<String> mShowNameData = new ArrayList<String>();

		public EditListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mShowCodeData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a stored item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			final int pos = position;
			// Rows are reused through the ViewHolder kept in the view tag, so the findViewById
			// lookups run once per created row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dzh_delete_win_item,
						null);
				holder = new ViewHolder();
				holder.code = (TextView) convertView
						.findViewById(R.id.dzh_delete_item_code);
				holder.name = (TextView) convertView
						.findViewById(R.id.dzh_delete_item_name);
				holder.up = (ImageView) convertView
						.findViewById(R.id.dzh_delete_item_up);
				holder.down = (ImageView) convertView
						.findViewById(R.id.dzh_delete_item_down);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.dzh_delete_item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String itemCodeName = mShowCodeData.get(position);
			final String itemSymbolName = mShowNameData.get(position);
			if (itemCodeName != null) {
				// A new listener is built on each bind with this row's position, so a reused row
				// acts on its current position rather than the one it was first made for.
				View.OnClickListener itemListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dzh_delete_item_up:
							up(pos);
							break;
						case R.id.dzh_delete_item_down:
							down(pos);
							break;
						case R.id.dzh_delete_item_delete:
							deleteItem(pos);
							break;
						default:
							break;
						}

					}
				};

				holder.code.setText(itemCodeName);
				holder.name.setText(itemSymbolName);
				holder.up.setOnClickListener(itemListener);
				holder.down.setOnClickListener(itemListener);
				holder.delete.setOnClickListener(itemListener);
			}

			return convertView;
		}

		/**
		 * Swaps the row with the one above it in both lists; for example, up(2) on codes A,B,C
		 * gives A,C,B. The first row is left in place.
		 */
		public void up(int position) {
			if (position == 0) {
				return;
			}
			String codeUpData = mShowCodeData.get(position);
			String codeDownData = mShowCodeData.get(position - 1);
			mShowCodeData.set(position, codeDownData);
			mShowCodeData.set(position - 1, codeUpData);

			String nameUpData = mShowNameData.get(position);
			String nameDownData = mShowNameData.get(position - 1);
			mShowNameData.set(position, nameDownData);
			mShowNameData.set(position - 1, nameUpData);

			notifyDataSetChanged();
		}

		/**
		 * Swaps the row with the one below it in both lists; down on the last row does nothing.
		 */
		public void down(int position) {
			if (position == mShowCodeData.size() - 1) {
				return;
			}
			String codeDownData = mShowCodeData.get(position);
			String codeUpData = mShowCodeData.get(position + 1);
			mShowCodeData.set(position, codeUpData);
			mShowCodeData.set(position + 1, codeDownData);

			String nameDownData = mShowNameData.get(position);
			String nameUpData = mShowNameData.get(position + 1);
			mShowNameData.set(position, nameUpData);
			mShowNameData.set(position + 1, nameDownData);

			notifyDataSetChanged();
		}

		/**
		 * Positions past the end are ignored, and removal hits both lists so codes and names stay
		 * paired.
		 */
		public void deleteItem(int position) {
			if (position > mShowCodeData.size() - 1) {
				return;
			}
			mShowCodeData.remove(position);
			mShowNameData.remove(position);
			notifyDataSetChanged();
		}

		public void deleteAll(){
			mShowCodeData.clear();
			mShowNameData.clear();
			notifyDataSetChanged();
		}
		
		public class ViewHolder {

			TextView code;
			TextView name;
			ImageView up;
			ImageView down;
			ImageView delete;
		}

		/**
		 * Keeps the caller's list objects rather than copies, so edits made here reach the owner's
		 * lists.
		 */
		public void updateData(ArrayList<String> codeData,
				ArrayList<String> nameData) {
			mShowCodeData = codeData;
			mShowNameData = nameData;
			notifyDataSetChanged();
		}
	}

}
