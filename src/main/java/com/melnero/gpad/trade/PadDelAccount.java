/*
 * Lists the saved trade accounts from the database and lets the user delete one after confirming.
 * Tapping a row stores the item in account and opens a confirm dialog. When the user presses OK,
 * onConfirmDialogOk deletes that account by trader name and account, then reloads the list. The
 * account field links the tap to the confirmation, so a confirmation is only meaningful after
 * onItemClick has run.
 */
package com.melnero.gpad.trade;

import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.adapter.AccountAdapter;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.trade.n.data.AccountItem;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.List;

public class PadDelAccount extends TradeBaseActivity implements AccountAdapter.OnSubItemClickListener {

    private ImageButton mBtnToExit;
    private ListView mAccountList;
    private AccountAdapter mAdapter;
    private List<AccountItem> mAccountElems = new ArrayList<AccountItem>();
    /**
     * The row awaiting confirmation; it is set in onItemClick and read in doRemoveAccount.
     */
    private AccountItem account;

    @Override
    public void init() {
        super.init();
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transaction_remove_account);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mAccountList = (ListView) findViewById(R.id.account_list);
        mBtnToExit = (ImageButton) findViewById(R.id.btn_exit);

        getAccountsFromDB();
        mAdapter = new AccountAdapter(this, mAccountElems);
        mAdapter.setSubItemClickListener(this);
        mAccountList.setAdapter(mAdapter);

        mBtnToExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Util.checkForDialogActivityDisplay(this);
    }


    /**
     * Cursor columns are read by position as trader name, account type, account, department name
     * and department id. The AccountItem constructor takes account before account type, so the
     * order here differs from the column order. The list is cleared first so that a reload after a
     * delete does not duplicate rows.
     */
    private void getAccountsFromDB() {
        mAccountElems.clear();
        Cursor cur = DataBaseAdapter.getInstance(this).fetchAllTradeAccountInfo();
        if (cur != null) {
            cur.moveToFirst();
            int i = 0;
            int count = cur.getCount();
            while (!cur.isAfterLast() && i < count) {
                String traderName = cur.getString(0);
                String accountType = cur.getString(1);
                String account = cur.getString(2);
                String deptName = cur.getString(3);
                String deptId = cur.getString(4);
                mAccountElems.add(new AccountItem(traderName, account, accountType, deptName, deptId));
                i++;
                cur.moveToNext();
            }
            cur.close();
        }
    }

    @Override
    protected void onConfirmDialogOk() {
        doRemoveAccount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            changeTo(PadMobileLogin.class);
            finish();
        }
        return true;
    }

    @Override
    public void onItemClick(Object obj) {
        if (obj instanceof AccountItem) {
            account = (AccountItem) obj;
            // Opens dialog type 273 for the selected account number; pressing OK in it leads to
            // onConfirmDialogOk.
            new ConfirmDialog(this, 273, account.mAccount);
        }
    }

    private void doRemoveAccount() {
        boolean result = DataBaseAdapter.getInstance(this).deleteSpecAccount(account.mTraderName, account.mAccount);
        if (result && account != null) {
            UiDisplayUtil.showTip("成功删除委托账号：" + account.mAccount, this);
            getAccountsFromDB();
            // The adapter is given the refreshed list and then notified, so the deleted row
            // disappears.
            mAdapter.setDataSource(mAccountElems);
            mAdapter.notifyDataSetChanged();
        }
    }
}
