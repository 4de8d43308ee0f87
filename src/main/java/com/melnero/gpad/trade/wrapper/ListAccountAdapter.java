/*
 * Adapts a list of account strings to rows of account_list_item, each showing the account text and
 * a delete image; tapping the image passes that row's account to the registered listener's
 * onItemRemove. Rows are recycled through a view holder stored as the view tag.
 */
package com.melnero.gpad.trade.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvabex.gpad.R;

import java.util.List;

public class ListAccountAdapter extends BaseAdapter  {
	public int mCurrPos ;
	private List<String> mAccounts;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mResId;
	private OnSubItemClickListener mSubItemClickListener = null;

	public ListAccountAdapter(Context context, List<String> accounts) {
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		this.mAccounts = accounts;
	}
	
	/**
	 * Only swaps the list reference; the list view redraws after notifyDataSetChanged is called.
	 */
	public void setDataSource(List<String> accounts) {
		this.mAccounts = accounts;
	}

	public void setSubItemClickListener(OnSubItemClickListener listener) {
		this.mSubItemClickListener = listener;
	}

	/**
	 * mAccounts must not be null, since count and item lookups read it directly.
	 */
	public int getCount() {
		return mAccounts.size();
	}

	public Object getItem(int position) {
		return mAccounts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each bind captures its position in currPos for the click handler, while mCurrPos holds the
	 * position of the most recent getView call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
	    final int currPos = mCurrPos = position;
		AccountViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_list_item, null);
			viewHolder = new AccountViewHolder();
			viewHolder.mTopText = (TextView) convertView	.findViewById(R.id.textView_top);
			viewHolder.mBtn = (ImageView) convertView.findViewById(R.id.btn_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AccountViewHolder) convertView.getTag();
		}
		String account = mAccounts.get(position);
		viewHolder.mTopText.setText(account);
		// A new listener is set on every bind, replacing the one from the row's earlier use, so a
		// recycled view removes the account it now shows.
		viewHolder.mBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String item = mAccounts.get(currPos);
				if (mSubItemClickListener != null) {
					mSubItemClickListener.onItemRemove(item);
				}
				
			}
		});
		return convertView;
	}

	class AccountViewHolder {
		TextView mTopText;
		ImageView mBtn;
	}

	public interface OnSubItemClickListener {
		public void onItemRemove(Object item);
		public void onItemSelect(Object item);
	}
}
