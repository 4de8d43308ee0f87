/*
 * Login screen for a trading account. fetchAccountInfo loads saved accounts from the local
 * database, grouped by trader, and picks the last used account and its type and department. The
 * edit field, account-type spinner and a popup list of saved accounts let the user pick, type or
 * delete an account. performLogin sends the account, password, type and department id. Replies
 * come back through processMessage: a positive 20000 reply asks for account types, the 12011 reply
 * fills the spinner, and the success codes under 11101 and 12065, or 13007, lead to
 * enterTradeMenu, which stores session state and leaves this screen.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.AccountItem;
import com.melnero.gpad.trade.n.data.TradeAccountInfo;
import com.melnero.gpad.trade.wrapper.ListAccountAdapter;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PadTradeLoginGuangfa extends TradeBaseActivity implements ListAccountAdapter.OnSubItemClickListener {

	public static final String TAG = "PadTradeLoginGuangfa";

	/**
	 * Account and password last read from the fields by performLogin; bringLatestAccountToFront
	 * presets mAccount, and enterTradeMenu hands both to TradeHelper.
	 */
	private String mAccount;
	private String mAccountPwd;
	private String mTradeName = null;
	/**
	 * Type id of the account, matched against column 0 of mAccountTypeSet rows.
	 */
	private String mAccountType = null;
	/**
	 * True while the chosen account type has a prefix; DelFilter reads it to stop the prefix
	 * letter from being erased.
	 */
	private boolean mAccountHasPrefix;
	private String mDeptId = "";

	/**
	 * Saved accounts of the latest trader. After fetchAccountInfo this is never null; with no
	 * accounts it is the one-element placeholder {""}.
	 */
	private String[] mAccounts;
	/**
	 * Trader names from mTradeAccounts, with the latest used trader swapped to index 0.
	 */
	private String[] mTrades;
	/**
	 * Rows of [type id, display name], filled by message 12011.
	 */
	private String[][] mAccountTypeSet;
	private ArrayList<String> mData;
	/**
	 * Kept between onItemRemove and onConfirmDialogOk, because the confirm result arrives in a
	 * separate callback.
	 */
	private String mAccountToDel;
	private String account_type = null;

	private TextView mTextVerifiedCode;
	private Spinner mSpinnerAccountType;
	private EditText mEditorPwdConfirm;
	private EditText mEditorPwd;
	private EditText et_password, et_account_type, mCurrAccount;
	private ImageButton mBtnDropdown, mBtnExit;
	private RelativeLayout mSubRelaLayout;
	private ListView mAccountList;
	private PopupWindow mPopWnd;
	private ListAccountAdapter mAdapter;
	private Button mBtnLogin;
	private TextView mRandomCodeText;
	private String mUserPhoneNum;
	private String mUserMobilePwd;
	private String mRandCode;
	/**
	 * Saved accounts keyed by trader name, one TradeAccountInfo per trader.
	 */
	private HashMap<String, TradeAccountInfo> mTradeAccounts;
	private String[] mProtectedAccounts;
	private int mTradeSel = 0;
	private int mAccountSel = 0;
	private boolean mDongxingModeLogin = false;
	private boolean mDongFangModeLogin = false;

	@Override
	public void init() {
		super.init();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pad_tradelogin_guangfa);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before the list adapter is built below, because mData is created from
		// mAccounts.
		fetchAccountInfo();

		mSubRelaLayout = (RelativeLayout) findViewById(R.id.sub_relative_layout);
		mCurrAccount = (EditText) findViewById(R.id.et_account);
		mSpinnerAccountType = (Spinner) findViewById(R.id.spinner_account_type);
		mBtnExit = (ImageButton) findViewById(R.id.tuichu);
		mBtnDropdown = (ImageButton) findViewById(R.id.btn_dropdown_sel);
		mEditorPwd = (EditText) findViewById(R.id.tf_et_password);
		mEditorPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);
		mRandomCodeText = (TextView) findViewById(R.id.tf_pwd_confirm_random);
		mBtnLogin = (Button) findViewById(R.id.login_btn);

		// AllCaps turns typed letters to upper case before DelFilter sees the edit.
		mCurrAccount.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new DelFilter() });

		updateLocalVerifyCode();


		mBtnDropdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDropdownContent();
			}
		});

		// 返回上一级
		mBtnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点击不同账户类型的时候，账户前面添加不同的前缀，即第一个字母
		mSpinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mAccountTypeSet != null) {
					// Column 0 of the selected row is the type id. Setting the text to a non-empty
					// prefix replaces whatever account was typed. The cursor index 1 puts the
					// caret after the first character.
					mAccountType = mAccountTypeSet[position][0];
					String prefix = TradeHelper.getAccountPrefixByType(mAccountType);
					if (prefix.length() > 0) {
						mAccountHasPrefix = true;
						mCurrAccount.setText(prefix);
						mCurrAccount.setSelection(1);
					} else {
						mAccountHasPrefix = false;
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 刷新验证码
		mRandomCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateLocalVerifyCode();
			}
		});

		// 登录
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performLogin();
			}
		});

		// 下拉的登录账号列表
		mAccountList = new ListView(this);
		// A new list copy, so onConfirmDialogOk can remove entries without touching mAccounts.
		mData = new ArrayList<String>(Arrays.asList(mAccounts));
		mAdapter = new ListAccountAdapter(this, mData);
		mAdapter.setSubItemClickListener(this);
		mAccountList.setAdapter(mAdapter);
		// 如果有，当前登录账号就设为各账号类型
		mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ArrayList<String> arrays = mData;
				// Guards against a stale position after an entry has been removed from mData.
				if (arrays.size() > 0 && arrays.size() > position) {
					doSelectAccount(arrays.get(position));
				}
			}
		});

		// 激活 dialog activity
		Util.checkForDialogActivityDisplay(PadTradeLoginGuangfa.this);

		// 用户信息
		String mobile = DataBaseAdapter.getInstance(PadTradeLoginGuangfa.this).getCurrUserPhoneNum();
		String password = DataBaseAdapter.getInstance(PadTradeLoginGuangfa.this).getCurrUserMobilePwd();
		// Sends the stored phone number and mobile password. Replies are handled in
		// processMessage.
		getTradeManager().requestDProtoPacket(mobile, password, screenId);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * 生成随机验证码
	 */
	private void updateLocalVerifyCode() {
		// Called at start-up, on a tap on the code text, and after each 11100 reply, so a new code
		// shows after each failed attempt.
		mRandCode = TradeHelper.genRandCode();
		mRandomCodeText.setText(mRandCode);
	}

	/**
	 * 用账户以及对应的密码登录
	 */
	protected void performLogin() {
		mAccount = mCurrAccount.getText().toString().trim();
		mAccountPwd = mEditorPwd.getText().toString().trim();
		// Both values are trimmed first, so input made only of spaces counts as empty.
		if (mAccount.equals("") || mAccountPwd.equals("")) {
			UiDisplayUtil.showTip("账号和密码都必须填写", this);
			return;
		}

		UiDisplayUtil.showTip("正在登录, 请稍候...", this);
		// Picks 9999 when this trader already has the same type and account stored, otherwise
		// 1111.
		int tradeType = getApp().getDbAdapter().checkDuplicateAccount(Storage.getCurrentTrader(), mAccountType, mAccount) ? 9999 : 1111;
		getTradeManager().requestClientVerification(mAccount, mAccountPwd, mAccountType, mDeptId, tradeType, false, null, "6", "");
	}

	/**
	 * 从本地数据库读取账号信息
	 */
	private void fetchAccountInfo() {
		mTradeAccounts = new HashMap<String, TradeAccountInfo>();
		// Cursor columns, by index: trader name, account type, account, department name,
		// department id, last-used state.
		Cursor account = getApp().getDbAdapter().fetchAllTradeAccountInfoGuangfa();
		if (account != null) {
			account.moveToFirst();
			while (!account.isAfterLast()) {
				String tradeName = account.getString(0);
				String accountType = account.getString(1);
				String accountStr = account.getString(2);
				String deptName = account.getString(3);
				String deptId = account.getString(4);
				int lastUsedState = account.getInt(5);

				// Groups rows by trader. For example, rows (T1, a), (T1, b), (T2, c) give T1 with
				// accounts a and b, and T2 with c.
				if (mTradeAccounts.containsKey(tradeName)) {
					mTradeAccounts.get(tradeName).addAccountItem(new AccountItem(accountStr, accountType, accountType, deptName, deptId, lastUsedState));
				} else {
					TradeAccountInfo tradeInfo = new TradeAccountInfo(tradeName);
					tradeInfo.addAccountItem(new AccountItem(accountStr, accountType, accountType, deptName, deptId, lastUsedState));
					mTradeAccounts.put(tradeName, tradeInfo);
				}

				account.moveToNext();
			}

			account.close();
		}

		// HashMap iteration order is not fixed, so the latest trader is found by name rather than
		// by position.
		mTrades = null;
		if (mTradeAccounts.size() > 0) {
			int i = 0;
			mTrades = new String[mTradeAccounts.size()];
			Iterator<Map.Entry<String, TradeAccountInfo>> iter = mTradeAccounts.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, TradeAccountInfo> entry = iter.next();
				mTrades[i] = entry.getKey();
				i++;
			}

			int latestTradeIndex = getLatestTraderIndex();
			mAccounts = mTradeAccounts.get(mTrades[latestTradeIndex]).getAccounts(); // 也就是登录账号
			mProtectedAccounts = mTradeAccounts.get(mTrades[latestTradeIndex]).getProtectedAccounts();
			// The dropdown and the list adapter need a non-null array; "" marks "no saved
			// account".
			if (mAccounts == null) {
				mAccounts = new String[] { "" };
			}

			// 将最近使用的交易商以及交易账户移到第一个
			bringLatestAccountToFront();
			bringLatestTraderToFront(latestTradeIndex);
		}

		if (mAccounts == null) {
			mAccounts = new String[] { "" };
		}

	}

	/**
	 * Fills mAccount, mAccountType and mDeptId from the entry TradeAccountInfo reports as last
	 * used. Column 1 of the department pair is the id.
	 */
	private void bringLatestAccountToFront() {

		if (mAccounts.length >= 1) {
			int index = mTradeAccounts.get(Storage.getCurrentTrader()).getLastestUsedAccountIndex();
			mAccount = mAccounts[index];
			mAccountType = mTradeAccounts.get(Storage.getCurrentTrader()).getAccountIdByIndex(index);

			String[] deptInfo = mTradeAccounts.get(Storage.getCurrentTrader()).getDeptByIndex(index);
			mDeptId = deptInfo[1];
		}
	}

	/**
	 * Swaps, not shifts. For example, ["X","Y","Z"] with index 2 becomes ["Z","Y","X"].
	 */
	private void bringLatestTraderToFront(int latestTradeIndex) {
		if (mTrades != null && mTrades.length > latestTradeIndex) {
			String tempName;
			if (latestTradeIndex != 0) {
				tempName = mTrades[0];
				mTrades[0] = mTrades[latestTradeIndex];
				mTrades[latestTradeIndex] = tempName;
			}
		}
	}

	/**
	 * Returns 0 when no trader name is stored or none matches, so index 0 is the default trader.
	 */
	private int getLatestTraderIndex() {
		int length = mTrades.length;
		if (length > 0) {
			String lastTraderName = DataBaseAdapter.getInstance(this).fetchLatestUsedTraderName();
			if (lastTraderName != null) {
				for (int i = 0; i < mTrades.length; i++) {
					if (mTrades[i].equals(lastTraderName)) {
						return i;
					}
				}
			}
		}

		return 0;
	}

	protected void showDropdownContent() {
		// Only the {""} placeholder means there is nothing to list, so the popup does not open.
		if (mAccounts.length == 1 && mAccounts[0].equals("")) {
			return;
		}

		// Built lazily because the row size is only known after layout. It is 2 px narrower than
		// the account row and three rows tall.
		if (mPopWnd == null) {
			mPopWnd = new PopupWindow(this);
			mPopWnd.setContentView(mAccountList);
			mPopWnd.setFocusable(true);
			mPopWnd.setTouchable(true);
			mPopWnd.setWidth(mSubRelaLayout.getWidth() - 2);
			mPopWnd.setHeight(mSubRelaLayout.getHeight() * 3);
			System.out.println("new Popwnd");
		}

		// The same button both opens and closes the popup.
		if (mPopWnd.isShowing()) {
			mPopWnd.dismiss();
		} else {
			if (mPopWnd.isFocusable()) {
				System.out.println("Popwnd got focus");
			}
			mPopWnd.showAsDropDown(mSubRelaLayout, 0, -10);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Util.checkForDialogActivityDisplay(this);
		// Dropped so the next open measures again against the new layout size.
		if (mPopWnd != null) {
			if (mPopWnd.isShowing()) {
				mPopWnd.dismiss();
			}
			mPopWnd = null;
		}
	}

	// 注册新的电话委托
	private void confirmRegisterPhoneTrade(String msg) {
	}

	private void confirmPhoneTradeOpenResult(String confirmNote) {
		Util.createAlertDialog(this, "开通手机委托", confirmNote, getString(R.string.confirm), "", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UiDisplayUtil.showTip("请重新登录", PadTradeLoginGuangfa.this);
			}
		}, null).show();
	}

	@Override
	protected void processMessage(Message msg) {
		switch (msg.what) {
		// Failed-login path. Both password fields and the code are reset. With arg1 -1 the reply
		// text is shown, unless the new phone-trade flag is "1".
		case 11100:
			updateLocalVerifyCode();
			mEditorPwdConfirm.setText("");
			mEditorPwd.setText("");
			String respText = (String) msg.obj;
			if (msg.arg1 == -1) {
				String flagOfNewTradeBiz = TradeHelper.getNewPhoneTradeBizFlag();
				if (flagOfNewTradeBiz != null && flagOfNewTradeBiz.equals("1")) {
					confirmRegisterPhoneTrade(respText);
					break;
				}

				UiDisplayUtil.showTip(respText, PadTradeLoginGuangfa.this);
			}
			break;
		case 11101:
			// 12064 asks for the dynamic dictionary. 13006 saves the account and enters the menu.
			if (msg.arg1 == 12064) {
				getTradeManager().requestDynamicDict(screenId);
			} else if (msg.arg1 == 13006) {
				saveLoginAccount();
				enterTradeMenu();
			}
			break;
		case 12011:
			// Preselects the row whose id matches mAccountType, or row 0. The account text is set
			// before the selection, and the listener set in init may then replace it with the
			// type's prefix.
			mAccountTypeSet = (String[][]) msg.obj;
			if (mAccountTypeSet != null) {
				int accountTypeIndex = 0;
				String[] typeNames = new String[mAccountTypeSet.length];
				for (int i = 0; i < mAccountTypeSet.length; i++) {
					typeNames[i] = mAccountTypeSet[i][1];
					if (mAccountType != null) {
						if (mAccountType.equals(mAccountTypeSet[i][0])) {
							accountTypeIndex = i;
						}
					}
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, typeNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				mSpinnerAccountType.setAdapter(adapter);
				if (mAccount != null) {
					mCurrAccount.setText(mAccount);
				}
				mSpinnerAccountType.setSelection(accountTypeIndex);

			}
			break;
		case 12065:
			// 11154 asks for the stockholder account. Any other arg1 counts as done, so it saves
			// the account and enters the menu.
			if (msg.arg1 == 11154) {
				getTradeManager().requestStockHolderAccount(0);
			} else {
				saveLoginAccount();
				enterTradeMenu();
			}
			break;
		// Enters the menu without saving the account.
		case 13007:
			enterTradeMenu();
			break;
		case 12121:
			String confirmNote = (String) msg.obj;
			confirmPhoneTradeOpenResult(confirmNote);
			break;
		case 20000:
			// arg1 of zero or less shows the reply text. A positive arg1 goes on to request
			// account types, which leads to the 12011 reply.
			if (msg.arg1 <= 0) {
				String tipText = msg.obj.toString();
				UiDisplayUtil.showTip(tipText, PadTradeLoginGuangfa.this);
			} else {
				UiDisplayUtil.showTip("交易数据已加密", PadTradeLoginGuangfa.this);
				getTradeManager().requestAccountType(screenId);
			}
			break;
		default:
			super.processMessage(msg);
			break;
		}
	}

	/**
	 * Inserts a row only when trader, type and account are not already stored. The values follow
	 * the column order that fetchAccountInfo reads, with last-used state "0".
	 */
	private void saveLoginAccount() {
		String traderName = Storage.getCurrentTrader();
		if (!getApp().getDbAdapter().checkDuplicateAccount(traderName, mAccountType, mAccount)) {
			String[] columnElems = new String[] { traderName, mAccountType, mAccount, "证券交易中心", "", "0" };
			getApp().getDbAdapter().insert("trade_account", columnElems);
		}
	}

	// 进入到交易主页
	private void enterTradeMenu() {
		Cursor trader = getApp().getDbAdapter().fetchTraderInfoByName(Storage.getCurrentTrader());
		// The trader's time_interval value becomes Storage.TRADE_WAIT; a missing column or an
		// empty result only logs.
		int index = trader.getColumnIndex("time_interval");
		if (index != -1 && trader.getCount() > 0) {
			Storage.TRADE_WAIT = Integer.parseInt(trader.getString(index));
		} else {
			MyLog.LogI("Fail to set trade timeout value in PadTradeLogin.");
		}
		trader.close();

		TradeHelper.canHeart = true;
		TradeHelper.setLoginAccount(mAccount);
		TradeHelper.setLoginPwd(mAccountPwd);
		// Marks this account as last used, so the next fetchAccountInfo brings it to the front.
		getApp().getDbAdapter().updateLastestUsedAccountStatue(mAccount);

		((PadApplication) getApplication()).startTradeService();
		changeTo(TradeMainMenuFrame.class);
		// Finishes this screen, so Back from the trade menu does not return to the login form.
		finish();
	}

	private void adjustAccountTypeNameById(String account) {
		mAccountPwd = account;

		// Returns early until account types have arrived, when no accounts are stored, or for an
		// empty account.
		if (mAccountTypeSet == null || mTradeAccounts.size() == 0 || account.equals("")) {
			return;
		}

		account_type = mTradeAccounts.get(Storage.getCurrentTrader()).getAccountTypeById(account);
		if (account_type != null && mAccountTypeSet != null) {
			int accountTypeIndex = 0;

			// Without a match the spinner falls back to row 0.
			for (int i = 0; i < mAccountTypeSet.length; i++) {
				if (account_type.equals(mAccountTypeSet[i][0])) {
					accountTypeIndex = i;
				}
			}
			mSpinnerAccountType.setSelection(accountTypeIndex);
		}
	}

	class DelFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String oldText = mCurrAccount.getText().toString();
			// When a prefix is active, the field holds only "A" or "C", and the edit inserts
			// nothing, the replaced text is returned unchanged. For example, Backspace on "A"
			// gives dstart 0, dend 1 and source "", so it returns "A" and the field stays "A".
			// Returning null accepts any other edit.
			if (mAccountHasPrefix && (oldText.equals("A") || oldText.equals("C")) && source.equals("")) {
				return dest.subSequence(dstart, dend);
			}
			return null;
		}
	}

	@Override
	public void onItemSelect(Object obj) {
	}

	public void doSelectAccount(String newAccount) {
		mCurrAccount.setText(newAccount);
		mCurrAccount.requestFocus();
		// Puts the cursor at the end of the chosen account.
		mCurrAccount.setSelection(newAccount.length());
		if (mPopWnd != null) {
			if (mPopWnd.isShowing()) {
				mPopWnd.dismiss();
			}
		}

		// Syncs the spinner to the type stored for this account. The password is cleared because
		// it belonged to the previous account.
		adjustAccountTypeNameById(newAccount);
		mEditorPwd.setText("");
	}

	@Override
	public void onItemRemove(Object obj) {
		mAccountToDel = (String) obj;
		// The answer to this dialog comes back through onConfirmDialogOk.
		new ConfirmDialog(PadTradeLoginGuangfa.this, 273, mAccountToDel);
		if (mPopWnd != null) {
			if (mPopWnd.isShowing()) {
				mPopWnd.dismiss();
			}
		}
	}

	@Override
	protected void onConfirmDialogOk() {
		// The list entry is removed whatever the delete returns. Clearing the field, the tip and
		// the adapter refresh happen only on a successful delete.
		boolean result = DataBaseAdapter.getInstance(PadTradeLoginGuangfa.this).deleteSpecAccount(Storage.getCurrentTrader(), mAccountToDel);
		mData.remove(mAccountToDel);
		if (result && mAccountToDel != null) {
			if (mCurrAccount.getText().toString().equals(mAccountToDel)) {
				mCurrAccount.setText("");
			}
			UiDisplayUtil.showTip("成功删除委托账号：" + mAccountToDel, PadTradeLoginGuangfa.this);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按手机的返回键去除下拉框
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the popup first and is then still passed on to the default handling.
			if (mPopWnd != null) {
				if (mPopWnd.isShowing()) {
					mPopWnd.dismiss();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
