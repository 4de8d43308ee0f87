/*
 * Backs a list of trading accounts. getView inflates one row per AccountItem, shows trader and
 * department names on the top line, and shows the trade type code followed by the account number
 * on the bottom line. Each row's delete button is wired to the registered OnSubItemClickListener.
 * Rows are recycled through an AccountViewHolder kept in the view's tag.
 */
package com.melnero.gpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.AccountItem;
import com.norvabex.gpad.R;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	private Context mContext;
	private List<AccountItem> mAccounts;
	private LayoutInflater mInflater;
	private int mResId;
	/** 侦听selected事件类 */
	private OnSubItemClickListener mSubItemClickListener = null;

	public AccountAdapter(Context context, List<AccountItem> objects) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mAccounts = objects;
	}

	/**
	 * 执行数据源的切换
	 * 
	 * @param accounts
	 */
	public void setDataSource(List<AccountItem> accounts) {
		// Only the list reference is swapped here; attached views keep showing the old rows until
		// notifyDataSetChanged is called.
		mAccounts = accounts;
	}

	/**
	 * The listener may stay null; button clicks are then ignored, because onClick checks for null
	 * before calling it.
	 */
	public void setSubItemClickListener(OnSubItemClickListener l) {
		mSubItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mAccounts.size();
	}

	@Override
	public Object getItem(int position) {
		return mAccounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AccountViewHolder vh;

		// A new row is inflated and its three child views are looked up once; recycled rows get
		// them back from the tag instead.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.trader_account_item, null);
			vh = new AccountViewHolder();
			vh.mTopText = (TextView) convertView.findViewById(R.id.textView_top);
			vh.mBottomText = (TextView) convertView.findViewById(R.id.textView_bottom);
			vh.mBtn = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(vh);
		} else {
			vh = (AccountViewHolder) convertView.getTag();
		}

		final AccountItem account = mAccounts.get(position);
		vh.mTopText.setText(account.mTraderName + "---" + account.mDeptName);
		// The type code is joined directly to the account number, with no separator between them.
		vh.mBottomText.setText(TradeHelper.getTradeTypeCode(account.mAccountType)
				+ account.mAccount);
		vh.mBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is read at click time from the current list using the captured
				// position, so after setDataSource the click reports whatever item now sits at
				// that index.
				AccountItem item = mAccounts.get(position);

				if (null != mSubItemClickListener) {
					mSubItemClickListener.onItemClick(item);
				}
			}
		});

		return convertView;
	}

	class AccountViewHolder {
		TextView mTopText;
		TextView mBottomText;
		Button mBtn;
	}

	public interface OnSubItemClickListener {
		public void onItemClick(Object obj);
	}
}
