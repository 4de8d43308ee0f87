/*
 * Runs a trading login screen. It loads saved trade accounts from the local database, groups them
 * by trading seat, and shows them in a seat spinner and an account spinner. Extra verification
 * widgets are built at runtime, chosen by an attribute of the current trader. init must run first,
 * because fetchAccountInfo fills mTrades, mAccounts and the department fields that the listeners
 * and doLogin read. Login runs as a chain: doLogin checks the inputs and sends a request,
 * processMessage reacts to each numbered reply, and enterTradeMenu finally saves the credentials,
 * starts the trade service and opens the next screen.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity whose fields hold both the loaded account data and the widgets built at runtime; the
 * mode flags set in extendDynamicLoginUI decide which branch doLogin and processMessage take.
 */
public class PadTradeLoginCenter extends TradeBaseActivity {
	
	/**
	 * Log tag passed to MyLog when doLogin records the chosen seat name.
	 */
	public static final String TAG = "PadTradeLoginCenter";
	// 当前用户拥有的交易账户总表(交易席位id,账户列表)
	private HashMap<String, TradeAccountInfo> mTradeAccounts;
	// 当前交易账户信息更新标志
	private static boolean mIsTradersInfoUpdated = false;
	// 移动证券账号类型(特别注意“1-1”表示为“1—客户号 or 客户卡号均可以”)
	private String account_type = null;
	/**
	 * Lookup table from account-type id to display name, searched by getAccountNameById; the "1-1"
	 * row is reached only when that method appends the "-1" suffix.
	 */
	private String[][] TYPES = { { "0", "资金帐户" }, { "1", "客户号" }, { "3", "上海A股" },
			{ "5", "上海B股" }, { "2", "深圳A股" }, { "4", "深圳B股" }, { "9", "A股特别转让" },
			{ "10", "B股特别转让" }, { "1-1", "客户卡号/客户号" } };
	
	/**
	 * A seat list whose first entry contains this text is treated as having no real seat;
	 * sADD_TRADE_MSG contains it, so the entry fetchAccountInfo inserts for an empty database
	 * matches.
	 */
	private static final String sADD_TRADE_KEYWORD = "添加";
	private static final String sADD_TRADE_MSG = "请点击“添加账号”进行交易";
	
	/**
	 * Labels for the verification spinner in mShanghaiModeLogin; index 0 is checked locally
	 * against mRandCode and index 1 is the dynamic code, so the order must match doLogin.
	 */
	private static final String[] sVERIFY_MOTHED = { "验证码", "动态口令" };
	/**
	 * Labels for mShanxiModeLogin; index 0 hides the code input and doLogin asks for no code,
	 * while indices 1 and 2 get their own empty-input tips.
	 */
	private static final String[] sVERIFY_MOTHED_SHANXI = { "无口令", "通讯密码", "动态口令" };
	/**
	 * Labels for mDongxingModeLogin; doLogin shows the dynamic-code tip for index 1 and the other
	 * tip for index 0.
	 */
	private static final String[] sVERIFY_MOTHED_DONGXING = { "认证口令", "动态口令" };

	/**
	 * Layout that receives the widgets built at runtime; extendDynamicLoginUI looks it up again on
	 * every call.
	 */
	private RelativeLayout mRelativeParent;
	
	private Button mBtnAddAccount;
	private Button mBtnDelAccount;
	private Button mBtnLogin;
	private TextView mLoginTitle;
	private Spinner mSpinnerTraderName;

	private TextView mDeptHeader;
	private EditText et_yingyebu;

	private EditText et_account_type;
	private TextView mPwdHeader;

	private ImageButton tuichu_btn;
	private Spinner mSpinnerAccount;
	private EditText et_password;

	private TextView mTextVerifiedCode;
	private Spinner mSpinnerVerifiedMode;

	private int spinnerId;
	private TextView mTextVerifiedInput;
	private EditText mEditorCodeInput;
	private TextView mTextRandomCode;

	/**
	 * Created only for attribute "5" = "2"; doLogin checks it for null before reading it.
	 */
	private EditText mEditorVerifiedCode;

	private String[] mTrades; // 交易席位集合
	private String[] mAccounts; // 交易账户集合
	private String mAccountPwd; // 交易账号密码
	private String mUserVerifyCode; // 用户输入验证码

	private String mUserPhoneNum; // 手机用户绑定的电话号码
	private String mUserMobilePwd; // 手机用户登录密码
	/**
	 * Rows of (type id, name) delivered by message 12011 and used to relabel the account-type
	 * field.
	 */
	private String[][] mAccountTypeSet; // 交易账户类型(ID, 说明)
	private String mTradeName = null;
	private String mAccountType = null;
	private String mAccountStr = null;
	private String mDeptName = null;
	private String mDeptId = null;
	/**
	 * Masked copy of mAccounts shown in the account spinner; positions match mAccounts, so
	 * mAccountSel indexes both arrays.
	 */
	private String[] mMaskedAccounts = null;
	/**
	 * Index into mTrades; 0 at start, which after bringLatestTraderToFront is the most recently
	 * used seat.
	 */
	private int mTradeSel = 0;
	private int mAccountSel = 0;

	// 当前选中的验证方式索引
	private int mVerifedModeSel;

	// 上海特殊项
	private boolean mShanghaiModeLogin;
	/**
	 * Code last shown in mTextRandomCode; doLogin compares the user's input against it when
	 * verification index 0 is selected.
	 */
	private String mRandCode;

	// 东兴特殊项
	private String depart;
	/**
	 * Set only in extendDynamicLoginUI; selects the verification branch in doLogin and the
	 * auth-code detour in enterTradeMenu.
	 */
	private boolean mDongxingModeLogin = false;

	// 东方证券特殊项
	private boolean mDongFangModeLogin = false;

	// 山西证券特殊项
	private boolean mShanxiModeLogin = false;

	/**
	 * Rebuilds the seat-to-accounts map from the database, then derives the seat list, the default
	 * account list, and the default type and department, so that init and the listeners always
	 * have non-null arrays to work with.
	 */
	private void fetchAccountInfo() {
		mTradeAccounts = new HashMap<String, TradeAccountInfo>();
		// 1、查询账户列表
		Cursor account = getApp().getDbAdapter().fetchAllTradeAccountInfo(); // trade_account
		if (account != null) {
			account.moveToFirst();
			while (!account.isAfterLast()) {
				String tradeName = account.getString(0); // 交易席位
				String accountType = account.getString(1); // 账户类别
				String accountStr = account.getString(2); // 账户号
				String deptName = account.getString(3); // 营业部名字
				String deptId = account.getString(4); // 营业部ID
				// Rows sharing a seat name are merged into a single TradeAccountInfo; the type is
				// passed twice to AccountItem.
				if (mTradeAccounts.containsKey(tradeName)) {
					TradeAccountInfo tradeInfo = mTradeAccounts.get(tradeName);
					tradeInfo.addAccountItem(new AccountItem(accountStr,
							accountType, accountType, deptName, deptId));
				} else {
					TradeAccountInfo tradeInfo = new TradeAccountInfo(tradeName);
					tradeInfo.addAccountItem(new AccountItem(accountStr,
							accountType, accountType, deptName, deptId));
					mTradeAccounts.put(tradeName, tradeInfo);
				}
				account.moveToNext();
			}
		}
		// The cursor is closed once every row has been copied into the map.
		account.close();

		// 2、查询交易席位下所有账户列表
		int i = 0;
		// Reset so an empty map leads to the placeholder entry set further down.
		mTrades = null;
		if (mTradeAccounts.size() > 0) {
			mTrades = new String[mTradeAccounts.size()];
			// HashMap iteration order is not the insertion order, so the last-used seat is found
			// by name and then swapped to index 0.
			Iterator<Map.Entry<String, TradeAccountInfo>> iter = mTradeAccounts
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, TradeAccountInfo> entry = iter.next();
				mTrades[i] = entry.getKey();
				i++;
			}
			
			int latestTradeIndex = getLatestTraderIndex();
			// The accounts are read before the swap; after the swap that same seat sits at index
			// 0, which matches the initial mTradeSel of 0.
			mAccounts = mTradeAccounts.get(mTrades[latestTradeIndex]).getAccounts();
			if (mAccounts == null) {
				mAccounts = new String[] { "" };
			}
			// Type and department of account 0 are shown first, because the account spinner also
			// starts at position 0.
			mAccountType = mTradeAccounts.get(mTrades[latestTradeIndex]).getAccountIdByIndex(0);
			String[] deptInfo = mTradeAccounts.get(mTrades[latestTradeIndex]).getDeptByIndex(0);
			
			mDeptName = deptInfo[0];
			mDeptId = deptInfo[1];
			
			bringLatestTraderToFront(latestTradeIndex);
		}

		// With no saved rows this leaves mTrades = {sADD_TRADE_MSG}, mAccounts = {""} and
		// mDeptName = "", while mDeptId stays null.
		if (mAccounts == null) {
			mAccounts = new String[] { "" };
		}
		if (mTrades == null) {
			mTrades = new String[] { sADD_TRADE_MSG };
		}
		if (mDeptName == null) {
			mDeptName = "";
		}
	}
	
	/**
	 * Swaps the given seat into position 0 so it becomes the spinner's default; for example {A, B,
	 * C} with index 2 becomes {C, B, A}. Index 0 or an index out of range leaves the array
	 * unchanged.
	 */
	private void bringLatestTraderToFront(int latestTradeIndex) {
		if (mTrades != null && mTrades.length > latestTradeIndex && latestTradeIndex != 0) {
			String tempName = mTrades[0];
			mTrades[0] = mTrades[latestTradeIndex];
			mTrades[latestTradeIndex] = tempName;
		}
	}

	/**
	 * Returns the position in mTrades of the seat name the database records as last used, or 0
	 * when no name is stored or it does not match any entry.
	 */
	private int getLatestTraderIndex() {
		if (mTrades.length > 0) {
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

	@Override
	public void init() {
		// The base init runs before any views are set up here.
		super.init();

		Intent intent = getIntent();
		intent.getExtras();

		// The window feature has to be requested before setContentView, and the layout has to be
		// set before any findViewById call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pad_tradelogin_center);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must come before the widget wiring, because extendDynamicLoginUI and the adapters below
		// read mTrades and mAccounts.
		fetchAccountInfo();

		mBtnAddAccount = (Button) findViewById(R.id.tianjia_btn);
		mBtnDelAccount = (Button) findViewById(R.id.shanchu_btn);
		tuichu_btn = (ImageButton) findViewById(R.id.tuichu);
		mLoginTitle = (TextView) findViewById(R.id.tf_wtlogin);
		mSpinnerTraderName = (Spinner) findViewById(R.id.spinner_trade);
		mDeptHeader = (TextView) findViewById(R.id.tf_yingyebu);
		et_yingyebu = (EditText) findViewById(R.id.tf_et_yingyebu);
		et_account_type = (EditText) findViewById(R.id.tf_et_account_type);
		mSpinnerAccount = (Spinner) findViewById(R.id.tf_spinner);
		mPwdHeader = (TextView) findViewById(R.id.tv_password);
		et_password = (EditText) findViewById(R.id.tf_et_password);
		// Lets the Enter key in the password field start doLogin.
		et_password.setOnKeyListener(new CustomKeyListener());

		// 添加额外的UI元素(供定制出的动态登录验证接入使用)
		extendDynamicLoginUI();

		// The title text depends on the trade status, and only when the trade function menu is
		// required.
		if (TradeHelper.isTradeFuncMenuRequired()) {
			if (TradeHelper.getTradeStatue().equals(
					TradeHelper.TradeStatue.TRADE_COMMON)) {
				mLoginTitle.setText(getString(R.string.common_trade));
			} else if (TradeHelper.getTradeStatue().equals(
					TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES)) {
				mLoginTitle.setText(getString(R.string.financial_securities));
			}
		}

		// A list that holds only the "add account" prompt, or a single blank entry, cannot be
		// opened.
		if (mTrades.length == 1 && (mTrades[0].equals("") || mTrades[0].contains(sADD_TRADE_KEYWORD))) {
			mSpinnerTraderName.setClickable(false);
		} else {
			mSpinnerTraderName.setClickable(true);
		}

		mSpinnerTraderName
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Selecting the seat that is already selected does nothing; this also
						// ignores the first callback for position 0 after the adapter is set.
						if (mTradeSel != arg2) {
							if (mTradeAccounts != null) {
								mTradeSel = arg2;
								// Reloads the account list for the new seat, masks it for display,
								// and clears the password so it is not reused for a different
								// seat.
								mAccounts = mTradeAccounts.get(
										mTrades[mTradeSel]).getAccounts();
								mMaskedAccounts = TradeHelper.maskAccounts(mAccounts);
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										PadTradeLoginCenter.this,
										android.R.layout.simple_spinner_item,
										mMaskedAccounts);
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								// The dropdown opens only when there is more than one account to
								// choose from.
								mSpinnerAccount
										.setClickable((mAccounts.length > 1));
								mSpinnerAccount.setAdapter(adapter);
								et_password.setText("");

								// 添加额外的UI元素(供定制出的动态登录验证接入使用)
								extendDynamicLoginUI();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						// Falls back to the first seat.
						mTradeSel = 0;

						// 添加额外的UI元素(供定制出的动态登录验证接入使用)
						extendDynamicLoginUI();
					}
				});

		mSpinnerAccount
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Keeps the account index and updates the type and department shown, read
						// from the same position in the current seat.
						mAccountSel = arg2;
						// Skipped when no seats were loaded, where mTrades holds only the prompt
						// entry.
						if (mTradeAccounts != null
								&& mTradeAccounts.size() > 0) {
							mAccountType = mTradeAccounts.get(
									mTrades[mTradeSel]).getAccountIdByIndex(
									mAccountSel);
							String[] deptInfo = mTradeAccounts.get(
									mTrades[mTradeSel]).getDeptByIndex(
									mAccountSel);
							mDeptName = deptInfo[0];
							mDeptId = deptInfo[1];

							et_yingyebu.setText(mDeptName);
							et_account_type
									.setText(getAccountNameById(mAccountType));
							// Clears the password whenever the account changes.
							et_password.setText("");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						// Falls back to account 0 of the current seat and refreshes the department
						// and type fields.
						mAccountSel = 0;
						if (mTradeAccounts != null) {
							mAccountType = mTradeAccounts.get(
									mTrades[mTradeSel]).getAccountIdByIndex(
									mAccountSel);
							String[] deptInfo = mTradeAccounts.get(
									mTrades[mTradeSel]).getDeptByIndex(
									mAccountSel);
							mDeptName = deptInfo[0];
							mDeptId = deptInfo[1];

							et_yingyebu.setText(mDeptName);
							et_account_type
									.setText(getAccountNameById(mAccountType));
						}
					}
				});

		mBtnAddAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When the package name contains this substring, a confirmation dialog is shown
				// first and its OK reaches doAddTradeAccount through onConfirmDialogOk; otherwise
				// the screen switches at once.
				if (getPackageName().contains("shanghaizq")) {
					new ConfirmDialog(PadTradeLoginCenter.this,
							326,
							getString(R.string.confirm_trade_new_account));
				} else {
					doAddTradeAccount();
				}
			}
		});

		mBtnDelAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the delete screen and closes this one.
				changeTo(PadDelAccount.class);
				finish();
			}
		});

		tuichu_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish(); // 退到上个页面
			}
		});

		mBtnLogin = (Button) findViewById(R.id.login_btn);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doLogin();
			}
		});

		// Hides the department row when the id is an empty string; a null id (no saved accounts)
		// leaves it visible.
		if (mDeptId != null) {
			if (mDeptId.equals("")) {
				et_yingyebu.setVisibility(View.GONE);
				mDeptHeader.setVisibility(View.GONE);
			}
		}
		// Shows the defaults picked by fetchAccountInfo.
		et_yingyebu.setText(mDeptName);
		et_account_type.setText(getAccountNameById(mAccountType));
		// The account adapter uses the masked strings, while the real numbers stay in mAccounts.
		mMaskedAccounts = TradeHelper.maskAccounts(mAccounts);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mMaskedAccounts); // 添加一个下拉的列表
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAccount.setClickable((mAccounts.length > 1));
		mSpinnerAccount.setAdapter(adapter);

		ArrayAdapter<String> adapterTrade = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mTrades); // 添加一个下拉的列表
		adapterTrade
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The seat adapter is set after its listener, so the first selection callback lands in the
		// listener above.
		mSpinnerTraderName.setAdapter(adapterTrade);

		// Util decides whether the dialog-style activity display applies to this activity.
		Util.checkForDialogActivityDisplay(this);
	}

	/**
	 * 处理登录
	 */
	private void doLogin() {
		// Nothing happens while the seat list holds only the blank or "add account" entry.
		if (mTrades != null && !mTrades[0].equals("")
				&& !mTrades[0].contains(sADD_TRADE_KEYWORD)) {
			// Each mode flag checks its own verification input before the common password check;
			// with no mode set, mUserVerifyCode keeps its previous value.
			if (mShanghaiModeLogin) {
				if (mEditorCodeInput.getText().toString().equals("")) {
					if (mVerifedModeSel == 1) {
						UiDisplayUtil.showTip("动态口令不能为空", this);
					} else {
						UiDisplayUtil.showTip("请先输入验证码", this);
					}
					return;
				} else {
					// Index 0 compares the input against the code shown on screen; on a mismatch a
					// new code is generated, so the next try is checked against the new one.
					if (mVerifedModeSel == 0) {
						if (!mEditorCodeInput.getText().toString().equals(mRandCode)) {
							mRandCode = TradeHelper.genRandCode();
							mTextRandomCode.setText(mRandCode);
							UiDisplayUtil.showTip("验证码输入错误，请重新输入。", this);
							return;
						}
					}
				}

				// Index 0 sends "0" because the local code check has already passed; other indices
				// send what the user typed.
				mUserVerifyCode = mVerifedModeSel == 0 ? "0" : mEditorCodeInput
						.getText().toString();
			} else if (mDongxingModeLogin) {
				if (mEditorCodeInput.getText().toString().equals("")) {
					if (mVerifedModeSel == 1) {
						UiDisplayUtil.showTip("动态口令不能为空", this);
					} else {
						UiDisplayUtil.showTip("请先输入认证口令", this);
					}
					return;
				} else {
					mUserVerifyCode = mEditorCodeInput.getText().toString();
				}
			} else if (mDongFangModeLogin) {
				if (mEditorVerifiedCode != null) {
					mUserVerifyCode = mEditorVerifiedCode.getText().toString();
				}
			} else if (mShanxiModeLogin) {
				// For mShanxiModeLogin, index 0 needs no input; indices 1 and 2 reject an empty
				// field with different tips.
				if (mVerifedModeSel != 0 && mEditorCodeInput.getText().toString().equals("")) {
					if (mVerifedModeSel == 1) {
						UiDisplayUtil.showTip("通讯密码不能为空", this);
					} else if (mVerifedModeSel == 2) {
						UiDisplayUtil.showTip("请先输入动态口令", this);
					}
					return;
				} else {
					mUserVerifyCode = mEditorCodeInput.getText().toString();
				}
			}
			
			// mTradeSel always indexes mTrades, so this is the seat shown in the spinner.
			mTradeName = mTrades[mTradeSel];
			MyLog.LogI(TAG, "Current TradeName: " + mTradeName);
			// The password is trimmed, so input made only of spaces counts as empty.
			mAccountPwd = et_password.getText().toString().trim();
			if (mAccountPwd.equals("")) {
				UiDisplayUtil.showTip("请输入密码进行登录。", this);
			} else {
				// For this package the phone number and the getPassword string are sent first;
				// reply 13085 then leads to the same requestDProtoPacket call as the other branch.
				if (getPackageName().contains("shanxi")) {
					getTradeManager().requestMobileShanxi(getCurrUserPhoneNum(),
							getPassword(getCurrUserPhoneNum(), getCurrUserMobilePwd()));
				} else {
					// The server settings for the seat must be set before the request is sent; if
					// that fails, a tip is shown and nothing is sent.
					if (Storage.setTraderServerInfoByName(mTradeName)) {
						getTradeManager().requestDProtoPacket(
								getCurrUserPhoneNum(), getCurrUserMobilePwd(), screenId);
					} else {
						UiDisplayUtil.showTip("设置委托服务器信息失败，请重试。", this);
					}
				}
			}
		}
	}

	/**
	 * Reached when the confirmation dialog opened by the add-account button is accepted.
	 */
	@Override
	protected void onConfirmDialogOk() {
		doAddTradeAccount();
	}
	
	/**
	 * Chooses the mobile-login screen from the current trader's attribute "4": "2", "3" and "4"
	 * each open a special screen (the last two with a Bundle flag), and any other value or a
	 * missing key opens PadMobileLogin.
	 */
	private void doAddTradeAccount() {
		TraderAttribute traderAttr = Storage.getCurrentTraderAttr();
		// With no current trader attribute nothing happens and this screen stays open.
		if (traderAttr != null) {
			if (traderAttr.mAttris.containsKey("4")) {
				if (traderAttr.mAttris.get("4").equals("2")) {
					// Customized for Guotai mode
					changeTo(PadMobileLoginGuotaiMode.class);
				} else if (traderAttr.mAttris.get("4").equals("3")) {
					// Customized for Donghai mode
					Bundle bundle = new Bundle();
					bundle.putBoolean("mobile_init_verify", false);
					changeTo(PadMobileLoginDonghaiMode.class, bundle);
				} else if (traderAttr.mAttris.get("4").equals("4")) {
					// Customized for chuancai mode
					Bundle bundle = new Bundle();
					bundle.putBoolean("chuancai_mode", true);
					changeTo(PadMobileLogin.class, bundle);
				} else {
					changeTo(PadMobileLogin.class);
				}
			} else {
				changeTo(PadMobileLogin.class);
			}
			// Closes this screen after any of the switches above.
			finish();
		}
	}
	
	/**
	 * Fills the verification spinner that the append methods created and attaches its listener; it
	 * runs at the end of every extendDynamicLoginUI call, so it also resets the adapter on each
	 * seat change.
	 */
	private void setUpExtendUiLogic() {
		// 验证方式下拉选择框设置
		if (mShanghaiModeLogin) { // 上海特殊方式登录(验证码/动态口令)
			ArrayAdapter<String> verifyAdapter = new ArrayAdapter<String>(
					PadTradeLoginCenter.this,
					android.R.layout.simple_spinner_item, sVERIFY_MOTHED);
			verifyAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerVerifiedMode.setAdapter(verifyAdapter);
			mSpinnerVerifiedMode
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Index 0 shows the local random code; any other index hides it but
							// keeps its space in the layout.
							mVerifedModeSel = arg2;
							if (mVerifedModeSel == 0) {
								mTextRandomCode.setVisibility(View.VISIBLE);
							} else {
								mTextRandomCode.setVisibility(View.INVISIBLE);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			// A new code is generated each time this runs, replacing the text set when the label
			// was created.
			mRandCode = TradeHelper.genRandCode();
			mTextRandomCode.setText(mRandCode);
		} else if (mDongxingModeLogin) { // 东兴特殊方式登录
			ArrayAdapter<String> verifyAdapter = new ArrayAdapter<String>(
					PadTradeLoginCenter.this,
					android.R.layout.simple_spinner_item, sVERIFY_MOTHED_DONGXING);
			verifyAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerVerifiedMode.setAdapter(verifyAdapter);
			mSpinnerVerifiedMode
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Only the index is recorded; doLogin reads it to choose the
							// empty-input tip.
							mVerifedModeSel = arg2;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		} else if (mShanxiModeLogin) {
			ArrayAdapter<String> verifyAdapter = new ArrayAdapter<String>(
					PadTradeLoginCenter.this,
					android.R.layout.simple_spinner_item, sVERIFY_MOTHED_SHANXI);
			verifyAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerVerifiedMode.setAdapter(verifyAdapter);
			mSpinnerVerifiedMode
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Index 0 removes the input label and field from the layout entirely,
							// which matches doLogin not asking for a code in that case.
							mVerifedModeSel = position;
							if (mVerifedModeSel == 0) {
								mTextVerifiedInput.setVisibility(View.GONE);
								mEditorCodeInput.setVisibility(View.GONE);
							} else {
								mTextVerifiedInput.setVisibility(View.VISIBLE);
								mEditorCodeInput.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}
	}

	/**
	 * Reads attribute "5" of the current trader and builds the matching extra widgets, setting the
	 * mode flag that doLogin and processMessage test: "2" adds a masked code field, "3" and "4"
	 * add the verify-mode block ("4" also adds a random-code label), and "5" adds the block
	 * through appendExtUI.
	 */
	private void extendDynamicLoginUI() {
		mRelativeParent = (RelativeLayout) findViewById(R.id.login_center_parent);
		// For an empty list or the prompt entry no widgets are built, but the spinner setup below
		// still runs.
		if (mTrades.length <= 0 || mTrades[0].equals("")
				|| mTrades[0].contains(sADD_TRADE_KEYWORD)) {
			// Do nothing for exceptional value of mTrades.
		} else {
			String tradeName = mTrades[mTradeSel];
			// The attribute comes from Storage's current trader, not from the seat selected in the
			// spinner.
			TraderAttribute tradeAttr = Storage.getCurrentTraderAttr();

			if (tradeAttr.mAttris.containsKey("5")) {
				if (tradeAttr.mAttris.get("5").equals("2")) { // 东方证券
					String dynamicCodeTips = "通讯密码";
					mDongFangModeLogin = true;
					mTextVerifiedCode = new TextView(this);
					mTextVerifiedCode.setTextSize(24);				
					mTextVerifiedCode.setPadding(5, 5, 5, 5);
					mTextVerifiedCode.setText(dynamicCodeTips);
					// The id lets the editor below be placed to the right of this label.
					mTextVerifiedCode.setId(1000);
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
					param.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_password);
					param.addRule(RelativeLayout.BELOW, R.id.tv_password);
					mRelativeParent.addView(mTextVerifiedCode, param);

					mEditorVerifiedCode = new EditText(this);
					// 密码不可见
					mEditorVerifiedCode.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
					RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
					param1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.et_password);
					param1.addRule(RelativeLayout.BELOW, R.id.et_password);
					param1.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedCode.getId());
					mRelativeParent.addView(mEditorVerifiedCode, param1);
				} else if (tradeAttr.mAttris.get("5").equals("3")) { // 东兴证券
					mDongxingModeLogin = true;
					appendExtPwdOptionalCheckUI(mRelativeParent);
				} else if (tradeAttr.mAttris.get("5").equals("4")) { // 上海证券
					mShanghaiModeLogin = true;
					appendExtPwdOptionalCheckUI(mRelativeParent);

					// The text set here is replaced with a generated code by setUpExtendUiLogic,
					// which runs at the end of this method.
					mTextRandomCode = new TextView(this);
					mTextRandomCode.setPadding(5, 0, 5, 0);
					mTextRandomCode.setText("9999");
					mTextRandomCode.setTextSize(20);
					mTextRandomCode.setId(1004);
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
					param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// Sits on the same baseline as the verify-input label and is pinned to the
					// right edge.
					param.addRule(RelativeLayout.ALIGN_BASELINE, mTextVerifiedInput.getId());
					param.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
					mRelativeParent.addView(mTextRandomCode, param);
				} else if (tradeAttr.mAttris.get("5").equals("5")) { // 山西证券
					mShanxiModeLogin = true;
					appendExtUI(mRelativeParent);
				}
			}
		}

		setUpExtendUiLogic();
		// Asks the layout to redraw after views were added.
		mRelativeParent.invalidate();
	}
	
	/**
	 * Builds four widgets in a two-row grid below the password field: a "验证方式" label with the mode
	 * spinner to its right, and a "验证输入" label with a masked input under the spinner. The ids
	 * 1000–1002 are the anchors that the later rules refer to. The null check on mTextVerifiedCode
	 * means repeated calls add the block only once.
	 */
	protected void appendExtPwdOptionalCheckUI(RelativeLayout mRelativeParent) {
		if (mTextVerifiedCode == null) {
			mTextVerifiedCode = new TextView(this);
			mTextVerifiedCode.setTextSize(24);
			mTextVerifiedCode.setPadding(5, 5, 5, 5);
			mTextVerifiedCode.setText("验证方式");
			mTextVerifiedCode.setId(1000);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_password);
			param.addRule(RelativeLayout.BELOW, R.id.tf_et_password);
			// Copies the password header's side and bottom padding so the new label lines up with
			// it.
			mTextVerifiedCode.setPadding(mPwdHeader.getPaddingLeft(), 0,
					mPwdHeader.getPaddingRight(),
					mPwdHeader.getPaddingBottom());
			mRelativeParent.addView(mTextVerifiedCode, param);

			mSpinnerVerifiedMode = new Spinner(this);
			mSpinnerVerifiedMode.setId(1001);
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tf_et_password);
			param1.addRule(RelativeLayout.BELOW, R.id.tf_et_password);
			param1.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedCode.getId());
			mRelativeParent.addView(mSpinnerVerifiedMode, param1);

			mTextVerifiedInput = new TextView(this);
			mTextVerifiedInput.setTextSize(24);
			mTextVerifiedInput.setPadding(5, 5, 5, 5);
			mTextVerifiedInput.setText("验证输入");
			// This replaces the padding set two lines above with the first label's padding.
			mTextVerifiedInput.setPadding(mTextVerifiedCode.getPaddingLeft(), 0,
					mTextVerifiedCode.getPaddingRight(),
					mTextVerifiedCode.getPaddingBottom());
			mTextVerifiedInput.setId(1002);
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param2.addRule(RelativeLayout.ALIGN_LEFT, mTextVerifiedCode.getId());
			param2.addRule(RelativeLayout.BELOW,
					mSpinnerVerifiedMode.getId());
			mRelativeParent.addView(mTextVerifiedInput, param2);

			mEditorCodeInput = new EditText(this);
			mEditorCodeInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param3.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
			param3.addRule(RelativeLayout.ALIGN_RIGHT,
					mSpinnerVerifiedMode.getId());
			param3.addRule(RelativeLayout.RIGHT_OF,
					mTextVerifiedInput.getId());
			mRelativeParent.addView(mEditorCodeInput, param3);
		}
	}
	
	/**
	 * Builds the same four-widget block as appendExtPwdOptionalCheckUI and is used for attribute
	 * "5" = "5"; a layout change made in one method has to be repeated in the other.
	 */
	protected void appendExtUI(RelativeLayout mRelativeParent) {
		if (mTextVerifiedCode == null) {
			mTextVerifiedCode = new TextView(this);
			mTextVerifiedCode.setTextSize(24);
			mTextVerifiedCode.setPadding(5, 5, 5, 5);
			mTextVerifiedCode.setText("验证方式");
			mTextVerifiedCode.setId(1000);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_password);
			param.addRule(RelativeLayout.BELOW, R.id.tf_et_password);
			mTextVerifiedCode.setPadding(mPwdHeader.getPaddingLeft(), 0,
					mPwdHeader.getPaddingRight(),
					mPwdHeader.getPaddingBottom());
			mRelativeParent.addView(mTextVerifiedCode, param);

			mSpinnerVerifiedMode = new Spinner(this);
			mSpinnerVerifiedMode.setId(1001);
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tf_et_password);
			param1.addRule(RelativeLayout.BELOW, R.id.tf_et_password);
			param1.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedCode.getId());
			mRelativeParent.addView(mSpinnerVerifiedMode, param1);

			mTextVerifiedInput = new TextView(this);
			mTextVerifiedInput.setTextSize(24);
			mTextVerifiedInput.setPadding(5, 5, 5, 5);
			mTextVerifiedInput.setText("验证输入");
			mTextVerifiedInput.setPadding(mTextVerifiedCode.getPaddingLeft(), 0,
					mTextVerifiedCode.getPaddingRight(),
					mTextVerifiedCode.getPaddingBottom());
			mTextVerifiedInput.setId(1002);
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param2.addRule(RelativeLayout.ALIGN_LEFT, mTextVerifiedCode.getId());
			param2.addRule(RelativeLayout.BELOW,
					mSpinnerVerifiedMode.getId());
			mRelativeParent.addView(mTextVerifiedInput, param2);

			mEditorCodeInput = new EditText(this);
			mEditorCodeInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
			param3.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
			param3.addRule(RelativeLayout.ALIGN_RIGHT,
					mSpinnerVerifiedMode.getId());
			param3.addRule(RelativeLayout.RIGHT_OF,
					mTextVerifiedInput.getId());
			mRelativeParent.addView(mEditorCodeInput, param3);
		}
	}

	/**
	 * Maps an account-type id to its display name through TYPES, or returns "" when there is no
	 * match. When the package name contains the substring, "-1" is appended first, so "1" gives
	 * "客户卡号/客户号" instead of "客户号"; a null id never matches.
	 */
	protected String getAccountNameById(String accountId) {
		String typeId = accountId;
		if (getPackageName().contains("shanghaizq")) { 
			typeId +="-1";
		}
		String accountName = "";
		for(int i=0; i<TYPES.length; i++){
			if(TYPES[i][0].equals(typeId)){
				accountName=TYPES[i][1];
				break;
			}
		}
		return accountName;
	}

	/**
	 * 获取手机用户绑定的电话号码
	 */
	private String getCurrUserPhoneNum() {
		Cursor trader = getApp().getDbAdapter().fetchTraderInfoByName(
									Storage.getCurrentTrader());
		// If the column is missing, the value cached from an earlier call is returned instead.
		int index = trader.getColumnIndex("phone_num");
		if (index != -1) {
			mUserPhoneNum = trader.getString(index);
		}
		trader.close();
		// Returns the field, so it can be null when no value has ever been read.
		return mUserPhoneNum;
	}

	/**
	 * 获取当前用户手机绑定的密码信息
	 */
	private String getCurrUserMobilePwd() {
		Cursor trader = getApp().getDbAdapter().fetchTraderInfoByName(
									Storage.getCurrentTrader());
		// Reads the "active_code" column; if the column is missing, the earlier cached value is
		// kept.
		int index = trader.getColumnIndex("active_code");
		if (index != -1) {
			mUserMobilePwd = trader.getString(index);
		}
		trader.close();
		return mUserMobilePwd;
	}

	/**
	 * Final step after a successful login: it may send the user to auth-code registration, loads
	 * the trade timeout, stores the account and password, starts the trade service and opens the
	 * menu screen for the current trade status.
	 */
	private void enterTradeMenu() {
		// When mDongxingModeLogin is set and the server flag is "1", registration comes first and
		// the trade menu is not opened.
		if (mDongxingModeLogin) {
			String verifiedFlag = TradeHelper.getVerifiedCodeFlag();
			if (verifiedFlag != null) {
				if (verifiedFlag.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("new_account_login", false);
					changeTo(PadAuthCodeRegister.class, bundle);
					finish();
					return;
				}
			}
		}

		Cursor trader = getApp().getDbAdapter().fetchTraderInfoByName(
									Storage.getCurrentTrader());
		// The per-trader "time_interval" column sets Storage.TRADE_WAIT; if the column or the row
		// is missing, the current value stays and a log line is written.
		int index = trader.getColumnIndex("time_interval");
		if (index != -1 && trader.getCount() > 0) {
			// add for timeout limitation in trade step.
			Storage.TRADE_WAIT = Integer
					.parseInt(trader.getString(index));
		} else {
			MyLog.LogI("Fail to set trade timeout value in PadTradeLoginCenter.");
		}

		trader.close();
		// The account and password are stored before the trade service starts, so the service can
		// read them.
		TradeHelper.canHeart = true;
		TradeHelper.setLoginAccount(mAccountStr); // 保存该交易账号
		TradeHelper.setLoginPwd(mAccountPwd); // 保存该交易密码
		// 启动交易服务
		((PadApplication) getApplication()).startTradeService();
		if (TradeHelper.getTradeStatue().equals(
				TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES)) {
			changeTo(FinancingSecuritiesFrame.class);
		} else {
			changeTo(TradeMainMenuFrame.class);
		}
		finish();
	}

	/**
	 * Asks whether to register phone trading; the dialog shows the server's message, or a default
	 * text when it is null. Confirm sends the current account, password and department id, and the
	 * reply comes back as message 12121.
	 */
	private void confirmRegisterPhoneTrade(String msg) {
		String content = TradeHelper.sSHTradeBizNotification;
		if (msg != null) {
			content = msg;
		}
		Util.createAlertDialog(
						this,
						"确定要注册手机委托吗？",
						content,
						getString(R.string.confirm),
						getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
										int which) {
								getTradeManager().requestOpenPhoneTradeBiz(
											mAccountStr, mAccountPwd, mDeptId);
							}
						},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
										int which) {
								// nothing to do
							}
				}).show();
	}

	@Override
	protected void processMessage(Message msg) {
		// Message 101 marks the trader info as updated, shows its text and rebuilds the
		// verification widgets.
		if (msg.what == 101) {
			mIsTradersInfoUpdated = true;
			UiDisplayUtil.showTip((String) msg.obj, this);
			extendDynamicLoginUI();
			return;
		} else if (msg.what == 20000) {
			// arg1 == -1 marks a failed reply whose obj holds the text to show.
			if (msg.arg1 == -1) {
				UiDisplayUtil.showTip((String) msg.obj, this);
				return;
			}
			// Records the real account number for the selected position; enterTradeMenu and the
			// 13006 branch use it later.
			mAccountStr = mAccounts[mAccountSel];

			if (mShanghaiModeLogin) {
				String mUserVerifyCode = this.mUserVerifyCode;
				if (mVerifedModeSel == 0) {
				}
			} else if (mDongFangModeLogin) {
				String mUserVerifyCode = this.mUserVerifyCode;
			} else if (mDongxingModeLogin) {
				String mUserVerifyCode = this.mUserVerifyCode;
				if (mVerifedModeSel == 0) {
				}
			} else if (mShanxiModeLogin) {
				String mUserVerifyCode = this.mUserVerifyCode;
				switch (mVerifedModeSel) {
				default:
					break;
				}
			}
		} else if (msg.what == 13085) {
			// A positive arg1 accepts the phone-password check and continues with the same request
			// doLogin sends in its other branch; any other value deletes the file cache and every
			// table, closes the database and returns to mobile login.
			if (msg.arg1 > 0) {
				if (Storage.setTraderServerInfoByName(mTradeName)) {
					getTradeManager().requestDProtoPacket(
							getCurrUserPhoneNum(), getCurrUserMobilePwd(),
							screenId);
				} else {
					UiDisplayUtil.showTip("设置委托服务器信息失败，请重试。", this);
				}
			} else {
				UiDisplayUtil.showTip("手机通讯密码错误,请重新获取", this);
				PadApplication app = (PadApplication) getApplication();
				app.getFileCache().deleteFile();
				app.getDbAdapter().deleteAllTables();
				app.getDbAdapter().close();
				changeTo(PadMobileLogin.class);
				finish();
			}
		}

		// The if/else chain above does not return for 20000 or 13085, so those messages also go
		// through this chain and end in the final else.
		if (msg.what == 12011) {
			// Finds the name for the current type id in the delivered rows and shows it in the
			// account-type field.
			mAccountTypeSet = (String[][]) msg.obj;
			if (mAccountTypeSet != null) {
				String[] typeNames = new String[mAccountTypeSet.length];
				for (int i = 0; i < mAccountTypeSet.length; i++) {
					if (mAccountType != null && mAccountType.equals(mAccountTypeSet[i][0])) {
						et_account_type.setText(mAccountTypeSet[i][1]);
						break;
					}
				}
			}
		} else if (msg.what == 11100) {
			String respText = (String) msg.obj;
			// For a failed reply, the server's new-business flag "1" turns the message into a
			// registration prompt; any other flag just shows the text.
			if (msg.arg1 == -1) {
				String flagOfNewTradeBiz = TradeHelper
						.getNewPhoneTradeBizFlag();
				if (flagOfNewTradeBiz != null
						&& flagOfNewTradeBiz.equals("1")) {
					confirmRegisterPhoneTrade(respText);
				} else {
					UiDisplayUtil.showTip(respText, this);
				}
			}
		} else if (msg.what == 11101) {
			// arg1 12064 requests the dynamic dictionary; 13006 saves the account locally and then
			// enters the trade menu.
			if (msg.arg1 == 12064) {
				getTradeManager().requestDynamicDict(screenId);
			} else if (msg.arg1 == 13006) {
				String traderName = Storage.getCurrentTrader();
				// Added for updating the department ID of account.
				Cursor account = getApp().getDbAdapter()
						.fetchTraderAccountByName(traderName);
				String deptId = null;
				int index = account
						.getColumnIndexOrThrow("department_id");
				if (index != -1) {
					deptId = account.getString(index);
				}
				// An existing department id means the row is updated; otherwise a new row is
				// inserted with the values in the order fetchAccountInfo reads them: seat, type,
				// account, department name, department id.
				if (deptId != null) {
					getApp().getDbAdapter().updateAccount(traderName, deptId,
							mAccountType, mAccountStr);
				} else {
					// Not exists, so add new record.
					String[] columnElems = { traderName, mAccountType,
							mAccountStr, "证券集中交易", "" };
					getApp().getDbAdapter().insert(
							"trade_account",
							columnElems);
				}
				account.close();

				enterTradeMenu();
			}

		} else if (msg.what == 12065) {
			// arg1 11154 requests the stock holder account, whose reply (13007) also leads to
			// enterTradeMenu; any other value enters at once.
			if (msg.arg1 == 11154) {
				getTradeManager().requestStockHolderAccount(0);
			} else {
				enterTradeMenu();
			}
		} else if (msg.what == 13007) {
			enterTradeMenu();
		} else if (msg.what == 12121) {
			String confirmNote = (String) msg.obj;
			confirmPhoneTradeOpenResult(confirmNote);
		} else {
			super.processMessage(msg);
		}
	}

	/**
	 * Shows the result of opening phone trading with only a confirm button, which tells the user
	 * to log in again.
	 */
	private void confirmPhoneTradeOpenResult(String confirmNote) {
		Util.createAlertDialog(this, "开通手机委托",
				confirmNote, getString(R.string.confirm), "",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UiDisplayUtil.showTip("请重新登录", PadTradeLoginCenter.this);
					}
				}, null).show();
	}

	/**
	 * Has an empty body.
	 */
	@Override
	public void update() {

	}

	/**
	 * 将手机密码逐位与手机号异或, 生成十六进制登录密码串
	 */
	public String getPassword(String mobile, String mobilePwd) {
		// Returns "" when either argument is null or empty. Both strings must hold only decimal
		// digits, or parseInt throws.
		if (mobilePwd == null || mobile == null || mobile.length() <= 0
				|| mobilePwd.length() <= 0) {
			return "";
		}
		String s = "";
		int j = 0;
		// Each password digit is XORed with a phone digit, wrapping round the phone number; the
		// result (0–15) is one hex character, so "0" + hex gives two characters per digit. For
		// phone "13" and password "123": 1^1=0, 2^3=1, 3^1=2, giving "000102".
		for (int i = 0; i < mobilePwd.length(); i++) {
			if (j >= mobile.length())
				j = 0;
			int num = Integer.parseInt(mobilePwd.substring(i, i + 1))
					^ Integer.parseInt(mobile.substring(j, j + 1));
			s = s + "0" + Integer.toHexString(num);
			j++;
		}
		return s;
	}

	/**
	 * Key listener on the password field that runs doLogin.
	 */
	class CustomKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean isEnter = false;
			// Reacts to KEYCODE_ENTER or key code -4, only on ACTION_UP, so one press starts one
			// login; returning true consumes the event.
			if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == -4)
					&& event.getAction() == KeyEvent.ACTION_UP) {
				isEnter = true;
				doLogin();
			}
			
			return isEnter;
		}
	}
}
