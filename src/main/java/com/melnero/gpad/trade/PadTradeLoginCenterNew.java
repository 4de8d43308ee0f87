/*
 * Drives a trading login screen. init loads saved accounts from the local database, wires the
 * widgets and asks the trade manager for account types. Replies reach processMessage, which fills
 * the account-type spinner, restores the last used account and, once login succeeds, saves the
 * account and opens the trade menu. The account field shows either a real account or a protected
 * form containing "*". getRealAccount maps a protected form back through two index-aligned lists
 * that fetchAccountInfo rebuilds each time the dropdown opens or the trade type changes.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.Globe;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradeHelper.TradeStatue;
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

/**
 * 登陆界面类
 * 
 */

public class PadTradeLoginCenterNew extends TradeBaseActivity implements ListAccountAdapter.OnSubItemClickListener {
	
	/**
	 * Login password input, cleared after a message 11100 reply and whenever an account is picked
	 * from the dropdown.
	 */
	private EditText mEditorPwd;
	/**
	 * One input serves two modes: it is compared with mRandCode when selectType is "6" and is sent
	 * as the dynamic password when selectType is "5".
	 */
	private EditText mEditorPwdConfirm;
	
	private TextView mRandromTitle;
	
	/**
	 * Shows mRandCode; tapping it makes a new code, and the spinner hides it in dynamic-password
	 * mode.
	 */
	private TextView mRandomCodeText;

	private TextView mTextVerifiedCode;
	
	/**
	 * Picks the confirmation mode; its positions follow selectString, with 0 for the verification
	 * code and 1 for the dynamic password.
	 */
	private Spinner mTfPwdConfirm;
	
	private EditText et_password;
	
	private EditText et_account_type;
	
	/**
	 * Last type code that adjustAccountTypeNameById looked up for a selected account.
	 */
	private String account_type = null;
	
	private ImageButton mBtnDropdown;
		
	/**
	 * Hosted inside mPopWnd; setDrowdownAccountsList gives it an adapter and a click listener.
	 */
	private ListView mAccountList;

	/**
	 * Code that performLogin compares with the confirmation input; it is replaced after every
	 * failed check and every 11100 reply.
	 */
	private String mRandCode;

	public static final String TAG = "PadTradeLoginGuangfa";

	private String mTradeName = null;

	/**
	 * Account id sent at login; it comes from intent extras, the latest used stored account or the
	 * field text, and is mapped back from a protected form when it contains "*".
	 */
	private String mAccount = ""; 

	/**
	 * Account type code, the first column of a mAccountTypeSet row.
	 */
	private String mAccountType = null;

	private String mAccountPwd;

	/**
	 * Department value from the intent extras; saveLoginAccount stores it in the trade_account
	 * row.
	 */
	private String mDepart;

	private String mDeptName;

	/**
	 * Department id sent with the login request; performLogin turns null into "" before sending.
	 */
	private String mDeptId = "";

	/**
	 * True when the intent says a department was just picked; stored department ids then do not
	 * replace mDeptId, and init skips its own account-type request.
	 */
	private boolean ispickDepartment;

	/**
	 * Rows from message 12011, each holding a type code at [0] and a display name at [1]; a
	 * spinner position indexes a row directly.
	 */
	private String[][] mAccountTypeSet;

	private boolean mHasDepartment;

	private String[] data;

	/**
	 * Set when the selected type has a non-empty prefix; DelFilter checks it to stop the lone
	 * prefix letter from being deleted.
	 */
	private boolean mAccountHasPrefix;

	/**
	 * Taken once in init from the visibility of the random-code view; later spinner changes do not
	 * update it.
	 */
	private boolean hasVerifyView;

	private ListAccountAdapter mAdapter;

	/**
	 * Backing list of mAdapter, holding the protected forms; a deletion removes the entry here
	 * before the adapter is notified.
	 */
	private ArrayList<String> mData;

	private Spinner mSpinnerAccountType;
	
	private int tradeType = 0;

	private String[] isProtected;

	boolean isProtectedState;


	/**
	 * Sets up the screen in a fixed order. Stored accounts are loaded first so mAccount and
	 * mDeptId exist before any widget uses them. The layout is inflated, views are bound and
	 * listeners attached, then the account-type request is sent unless a department was just
	 * picked.
	 */
	public void init() {
		super.init();
		fetchAccountInfo(); //首先读取数据库中账号信息
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pad_tradelogin_center_new);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		
		//获取组件实例
		mSubRelaLayout = (RelativeLayout) findViewById(R.id.sub_relative_layout);
		mCurrAccount = (EditText) this.findViewById(R.id.et_account);
		mSpinnerAccountType = (Spinner) findViewById(R.id.spinner_account_type);

		mBtnExit = (ImageButton) findViewById(R.id.tuichu);
		mBtnDropdown = (ImageButton) findViewById(R.id.btn_dropdown_sel);

		
		mEditorPwd = (EditText) findViewById(R.id.tf_et_password);
		mEditorPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);//动态密码			
	
		mRandomCodeText = (TextView) findViewById(R.id.tf_pwd_confirm_random);

		mBtnLogin = (Button) findViewById(R.id.login_btn);
		
		
		tradeTypeRg = (RadioGroup) findViewById(R.id.rg_tradetype);
		commonTradeBtn = (RadioButton) findViewById(R.id.btn_common_trade);
		financingTradeBtn = (RadioButton) findViewById(R.id.btn_financing_trade);
		
		protectAccountCB = (CheckBox) findViewById(R.id.cb_account_protect);
		mAccountCheckerCB = (CheckBox) findViewById(R.id.account_checker);
		
		
		mTfPwdConfirm = (Spinner) findViewById(R.id.tf_pwd_confirm);

		// Adapter order matters: the item listener below treats position 0 as verification-code
		// mode.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item,
				selectString);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTfPwdConfirm.setAdapter(adapter);

		
		setProtectAndRememberAccountListener();
		

		deptEt = (EditText) findViewById(R.id.et_dept);



		// The trade-type radio group appears only when Globe.hasFinancing is "1"; chooseTradeType
		// still runs and checks one button either way.
		if (!Globe.hasFinancing.equals("1"))
			tradeTypeRg.setVisibility(View.GONE);
		chooseTradeType();

		handleDepartment();

		// Runs after handleDepartment so that a department name passed in the intent replaces the
		// placeholder text.
		fetchIntent();
		

		
		// AllCaps upper-cases typed text, and DelFilter keeps a lone prefix letter in place.
		mCurrAccount.setFilters(
				new InputFilter[] { new InputFilter.AllCaps(),new DelFilter()});

		updateLocalVerifyCode();

		// 点击下拉按钮事件
		mBtnDropdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDropdownContent();
			}
		});


		// 点击退出按钮事件
		mBtnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mTfPwdConfirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 selects code "6" and shows the local code; any other position selects
				// "5", which sends the confirmation input as a dynamic password.
				if (position == 0) {
					selectType = "6";
					mRandomCodeText.setVisibility(View.VISIBLE);
				} else {
					selectType = "5";
					mRandomCodeText.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		mSpinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// mAccountTypeSet stays null until message 12011 supplies it, so selections before
				// then are ignored.
				if (mAccountTypeSet != null) {
					mAccountType = mAccountTypeSet[position][0];
					String prefix = TradeHelper
							.getAccountPrefixByType(mAccountType);
					// A non-empty prefix replaces the whole account text and puts the cursor after
					// its first character; an empty prefix leaves the text as it is.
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
		
		
		mRandomCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updateLocalVerifyCode();
			}
		});		
		
		// Snapshot used by performLogin to decide whether the verification-code check applies.
		hasVerifyView = mRandomCodeText.getVisibility() == View.VISIBLE ? true
				: false;

		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				performLogin();				
			}
		});
		

		// Created before setDrowdownAccountsList, which needs it to attach the adapter; the popup
		// reuses this same view.
		mAccountList = new ListView(this);
		setDrowdownAccountsList();

		Util.checkForDialogActivityDisplay(this);

		// After a department pick the request is skipped here, although the trade-type listener
		// may still send one.
		if (!ispickDepartment) {
			getTradeManager().requestAccountType(screenId);
		}
		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	private RadioGroup tradeTypeRg;
	
	private RadioButton commonTradeBtn, financingTradeBtn;

	private RelativeLayout mSubRelaLayout;
	
	private PopupWindow mPopWnd;
	
	private Button mBtnLogin;
	
	private EditText mCurrAccount;
	
	private ImageButton mBtnExit;
	
	private String mUserPhoneNum;
	private String mUserMobilePwd;
	
	private EditText deptEt;
	
	private String selectType = "6";//6验证码登陆；5动态口令登陆
	
	String selectString[] = {"验证码","动态口令"};
	
	private CheckBox mAccountCheckerCB, protectAccountCB;
	
	/**
	 * Toggled by the remember checkbox; saveLoginAccount writes rows to the database only while
	 * this is true.
	 */
	private boolean mAccountRemembered = true;
	
	/**
	 * Static, so it keeps its value across instances of this activity for as long as the process
	 * lives; the 12011 handler uses it to set the checkbox and field masking.
	 */
	private static boolean  mAccountProtected;	
	
	/**
	 * Account ids from the table filtered by the current trade status ("1" for common trading, "0"
	 * otherwise).
	 */
	private ArrayList<String> accountAL = new ArrayList<String>();  
	
	/**
	 * Index-aligned with protectAccountList: entry i here is the real account for protected entry
	 * i there.
	 */
	private ArrayList<String> realAccountList = new ArrayList<String>();  
	
	private ArrayList<String> protectAccountList = new ArrayList<String>();  
	
	/**
	 * Every account row from the trader-account query, whatever its status; the protect checkbox
	 * rewrites all of them.
	 */
	private ArrayList<String> allAccountList = new ArrayList<String>(); 

	/**
	 * Entry picked for deletion as shown in the list, so it may be a protected form.
	 */
	private String mAccountToDel;

	private String mProtectedAccount;
	/**
	 * mTrades[]: Traders mAccounts[]:the mAccounts of a selected trader
	 */
	private String[] mTrades, mAccounts, mProtectedAccounts;

	/**
	 * Saved accounts grouped by trader name; filled only by fetchAccountInfo.
	 */
	private HashMap<String, TradeAccountInfo> mTradeAccounts;

	private int mTradeSel = 0;
	
	private int mAccountSel = 0;

	private boolean mDongxingModeLogin = false;
	private boolean mDongFangModeLogin=false;
	
	
	/**
	 * Replaces the local code with a new one from TradeHelper.genRandCode and shows it in the
	 * random-code view.
	 */
	private void updateLocalVerifyCode() {
		mRandCode = TradeHelper.genRandCode();
		mRandomCodeText.setText(mRandCode);
	}
	
	/**
	 * Reads and trims the account and password, maps a protected form back to the real account,
	 * and checks the inputs. It then sends the verification request; the reply comes back through
	 * processMessage.
	 */
	protected void performLogin() {

		mAccount = mCurrAccount.getText().toString().trim();
		mAccountPwd = mEditorPwd.getText().toString().trim();

		// When no stored protected form matches, getRealAccount returns "" and the empty check
		// below stops the login.
		if (mAccount.contains("*")) {
			mAccount = getRealAccount(mAccount);
		}
		if (mAccount.equals("") || mAccountPwd.equals("")) {
			UiDisplayUtil.showTip("账号和密码都必须填写", this);
			return;
		}

		// The local code is checked only in mode "6" and only when the code view was visible at
		// init. On a mismatch a new code is generated, so the user must type the new one.
		if (selectType.equals("6")) {
			if (!mEditorPwdConfirm.getText().toString().equals(mRandCode)
					&& hasVerifyView) {
				UiDisplayUtil.showTip("验证码输入错误，请重新输入", this);
				updateLocalVerifyCode();
				return;
			}
		}

		UiDisplayUtil.showTip("正在登录, 请稍候...", this);

		boolean isOldAccount = getApp().getDbAdapter()
				.checkDuplicateAccount(Storage.getCurrentTrader(),
						mAccountType, mAccount);

		// The request carries 9999 when this trader, type and account are already stored and 1111
		// otherwise; this local value hides the tradeType field.
		int tradeType = isOldAccount ? 9999 : 1111;
		
		if (mDeptId == null) {
			mDeptId = "";
		}

		String dynamicPwd = "";
		if (selectType.equals("5")) {
			dynamicPwd = mEditorPwdConfirm.getText().toString();
		}
		getTradeManager().requestClientVerification(mAccount, mAccountPwd,
				mAccountType, mDeptId, tradeType, false,null,selectType,dynamicPwd);
	}

	/**
	 * Builds the account model in two passes. It first collects the account ids saved under the
	 * current trade status. It then reads every stored row (trader, type, account, protected form,
	 * department name, department id, last-used state) and adds rows whose account is in that set
	 * to mTradeAccounts and to the aligned real/protected lists. If the first cursor is null,
	 * nothing is rebuilt and the fields keep their old values.
	 */
	private void fetchAccountInfo() {
		mTradeAccounts = new HashMap<String, TradeAccountInfo>();
		// Same status mapping that saveLoginAccount writes into table_account.
		String statue = TradeHelper.getTradeStatue().equals(
				TradeStatue.TRADE_COMMON) ? "1" : "0";
		Cursor accountCur = getApp().getDbAdapter()
				.fetchAllTradeAccountInfo(statue);
		if (accountCur!=null) {
			accountAL.clear();
			accountCur.moveToFirst();
			while (accountCur.isAfterLast() == false) {
				String accountArr = accountCur.getString(0);			
				accountAL.add(accountArr);
				accountCur.moveToNext();
			}
			for(int i=0;i<accountAL.size();i++){
				MyLog.LogI("1.accountAL"+i+":"+accountAL.get(i));
			}
			accountCur.close();
			realAccountList.clear();
			protectAccountList.clear();
			allAccountList.clear();
		Cursor cur = getApp().getDbAdapter().fetchAllTradeAccountInfoGuangfa();
		if (cur != null) {
			cur.moveToFirst();
			while (cur.isAfterLast() == false) {
				String tradeName = cur.getString(0);
				String accountType = cur.getString(1);
				String accountStr = cur.getString(2);
				String protected_account = cur.getString(3);
				String deptName = cur.getString(4);
				String deptId = cur.getString(5);
				int lastUsedState = cur.getInt(6);
				// Only accounts saved under the current status reach the map and the aligned
				// lists; allAccountList below takes every row.
				if (accountAL.contains(accountStr)) {
					if (mTradeAccounts.containsKey(tradeName)) {
						mTradeAccounts.get(tradeName).addAccountItem(
								new AccountItem(accountStr, protected_account,accountType,
										deptName, deptId, lastUsedState));						
					} else {
						TradeAccountInfo tradeInfo = new TradeAccountInfo(
								tradeName);
						tradeInfo.addAccountItem(new AccountItem(accountStr, protected_account,accountType,
								deptName, deptId, lastUsedState));						
						mTradeAccounts.put(tradeName, tradeInfo);
					}
					realAccountList.add(accountStr);
					protectAccountList.add(protected_account);					
				}	
				allAccountList.add(accountStr);
					cur.moveToNext();
			}
		}
		cur.close();
		mTrades = null;
		mAccounts = null;
		mProtectedAccounts=null;
		if (mTradeAccounts.size() > 0) {
			int i = 0;

			// Trader names follow HashMap iteration order, so positions in mTrades are only stable
			// for one call.
			mTrades = new String[mTradeAccounts.size()];

			for (Iterator<Map.Entry<String, TradeAccountInfo>> iter = mTradeAccounts
					.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, TradeAccountInfo> entry = iter.next();
				mTrades[i] = entry.getKey();
				i++;
			}

			// Index of the most recently used trader name within mTrades, or 0 when none matches.
			int latestTradeIndex = getLatestTraderIndex();
			
		
			mAccounts = mTradeAccounts.get(mTrades[latestTradeIndex])
						.getAccounts();
			mProtectedAccounts=mTradeAccounts.get(mTrades[latestTradeIndex]).getProtectedAccounts();
			for(int j=0;j<mAccounts.length;j++){
				MyLog.LogI("fetchAccountInfo()--mAccounts:"+mAccounts[j]);
				
				MyLog.LogI("fetchAccountInfo()--mProtectedAccounts:"+mProtectedAccounts[j]);
			}
			bringLatestAccountToFront();
		}

		// A single "" entry marks "no saved accounts"; showDropdownContent checks for exactly this
		// value.
		if (mAccounts == null) {
			mAccounts = new String[] { "" };
			mProtectedAccounts=new String[] { ""};
			mAccount = "";
			mProtectedAccount="";
		}
		}
	}


	/**
	 * Chooses the account at the index TradeAccountInfo reports as last used for the current
	 * trader, and copies its real form, protected form, type id and, unless a department was just
	 * picked, its department id at [1].
	 */
	private void bringLatestAccountToFront() {
		if (mAccounts.length >= 1) {			
			int index = mTradeAccounts.get(Storage.getCurrentTrader())
					.getLastestUsedAccountIndex();
			mAccount = mAccounts[index];
			mProtectedAccount=mProtectedAccounts[index];
			MyLog.LogI("bringLatestAccountToFront()--mAccount"+mAccount);
			MyLog.LogI("bringLatestAccountToFront()--mProtectedAccount"+mProtectedAccount);
			mAccountType = mTradeAccounts.get(Storage.getCurrentTrader())
					.getAccountIdByIndex(index);
			String[] deptInfo = mTradeAccounts.get(Storage.getCurrentTrader())
					.getDeptByIndex(index);

			if (!ispickDepartment) //已选营业部时，登录用所选的营业部
				mDeptId = deptInfo[1];
		
		}
	}

	
	/**
	 * Refreshes the stored accounts, then toggles the popup. The popup is built lazily and sized
	 * from the account row: two pixels narrower and three row heights tall.
	 */
	protected void showDropdownContent() {

		fetchAccountInfo();

		// Nothing to show when fetchAccountInfo left only the placeholder entry.
		if (mAccounts.length == 1 && mAccounts[0].equals(""))
			return;

		if (mPopWnd == null) {
			// 创建下拉部分视图
			mPopWnd = new PopupWindow(this);
			mPopWnd.setContentView(mAccountList);

			mPopWnd.setFocusable(true);
			mPopWnd.setTouchable(true);

			// The size is fixed when the popup is created, so onConfigurationChanged discards the
			// popup to have it rebuilt with new measurements.
			mPopWnd.setWidth(mSubRelaLayout.getWidth()-2);
			mPopWnd.setHeight(mSubRelaLayout.getHeight() * 3);

			System.out.println("new Popwnd");
		}
		// make drop down list visible or invisible
		if (mPopWnd.isShowing()) {
			mPopWnd.dismiss();
		} else {
			if (mPopWnd.isFocusable())
				System.out.println("Popwnd got focus");
			mPopWnd.showAsDropDown(mSubRelaLayout, 0, -10);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Util.checkForDialogActivityDisplay(this);

		// 更新下拉按钮
		if (mPopWnd != null) {
			if (mPopWnd.isShowing()) {
				mPopWnd.dismiss();
			}
			mPopWnd = null; // 通过改变投资者帐号下拉框的大小
		}
	}


	private void confirmRegisterPhoneTrade(String msg) {
	}
	

	/**
	 * Shows the result note in a dialog whose confirm button only asks the user to log in again.
	 */
	private void confirmPhoneTradeOpenResult(final String confirmNote) {
		Util.createAlertDialog(this, "开通手机委托",
				confirmNote,
				getString(R.string.confirm),
				"",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UiDisplayUtil.showTip("请重新登录", PadTradeLoginCenterNew.this);
					}
				}, null).show();
	}

	/**
	 * Handles trade-manager replies by msg.what; codes not listed go to the base class.
	 */
	@Override
	protected void processMessage(Message msg) {
		String respText;

		switch (msg.what) {
		// Any 11100 reply resets the local code and clears both password inputs. With arg1 -1, the
		// reply text goes to confirmRegisterPhoneTrade when the new phone-trade flag is "1" and is
		// shown as a tip otherwise.
		case 11100:
			updateLocalVerifyCode();			
			mEditorPwdConfirm.setText("");
			mEditorPwd.setText("");
			respText = (String) msg.obj;
			if (msg.arg1 == -1) {
				// 客户端鉴权返回消息-1
				String flagOfNewTradeBiz = TradeHelper.getNewPhoneTradeBizFlag();
				if ( flagOfNewTradeBiz != null && flagOfNewTradeBiz.equals("1") ) {
					confirmRegisterPhoneTrade(respText);
				}
				else {
					UiDisplayUtil.showTip(respText, this);
				}
			}
			break;
		// arg1 12064 asks for the dynamic dictionary, arg1 13006 saves the account and enters the
		// trade menu, and any other arg1 is ignored.
		case 11101:
			//客户端鉴权
			if (msg.arg1 == 12064) {
				getTradeManager().requestDynamicDict(screenId);
			} else if (msg.arg1 == 13006) {
				saveLoginAccount();
				enterTradeMenu();
			}
			break;
		// Fills the type spinner from the reply and remembers the row whose code equals
		// mAccountType, falling back to row 0.
		case 12011:
			mAccountTypeSet = (String[][]) msg.obj;
			if (mAccountTypeSet != null) {
				int accountTypeIndex = 0;
				String[] typeNames = new String[mAccountTypeSet.length];
				for (int i = 0; i < mAccountTypeSet.length; i++) {
					typeNames[i] = mAccountTypeSet[i][1];
					if (mAccountType != null
							&& mAccountType.equals(mAccountTypeSet[i][0])) {
						accountTypeIndex = i;
					}
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.spinner_dropdown_item, typeNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinnerAccountType.setAdapter(adapter);
			// A stored protected form containing "*" masks the field and checks the protect box;
			// otherwise the field shows plain text.
			if(mProtectedAccount!=null){
				MyLog.LogI("processMessage()--mAccount:"+mProtectedAccount);
				if(mProtectedAccount!=null&&mProtectedAccount.contains("*")){
					mCurrAccount.setText(mAccount);
					mCurrAccount.setTransformationMethod(new PasswordTransformationMethod());
					protectAccountCB.setChecked(true);
					
				}else if(  mProtectedAccount!=null&&!mProtectedAccount.contains("*")){
					mCurrAccount.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mCurrAccount.setText(mAccount);
					protectAccountCB.setChecked(false);
				}
				// If the chosen type has a non-empty prefix, the spinner listener then overwrites
				// the account text with that prefix.
				mSpinnerAccountType.setSelection(accountTypeIndex);
				
				//查找适合本次登录账号的部门名称和ID
				if(!ispickDepartment){
				matchDeptById(mAccount);
				}
				setDrowdownAccountsList();
			}
			// Runs after the branch above, so the static protect flag has the final say over the
			// checkbox and field masking.
			if(mAccountProtected){
				protectAccountCB.setChecked(true);
				mCurrAccount.setTransformationMethod(new PasswordTransformationMethod());				
			}else{
				protectAccountCB.setChecked(false);
				mCurrAccount.setTransformationMethod(HideReturnsTransformationMethod.getInstance());				
			}
			}
			break;
		// arg1 11154 first asks for the stockholder account; any other arg1 completes the login.
		case 12065:
			if(msg.arg1 == 11154){
				//查询股东信息
				getTradeManager().requestStockHolderAccount(0);
			}else{
				saveLoginAccount();
				enterTradeMenu();
			}	
			break;
		case 12121:
			//快速交易开通成功
			respText = (String) msg.obj;
			confirmPhoneTradeOpenResult(respText);
			break;
		case 13007:
			saveLoginAccount();
			enterTradeMenu();
			break;
		// arg1 of 0 or below shows the reply object as text; a positive value reports encrypted
		// data and asks for account types again.
		case 20000:
			if (msg.arg1 <= 0) {
				// 请求交易数据失败
				UiDisplayUtil.showTip(msg.obj.toString(), this);
			} else {
				UiDisplayUtil.showTip("交易数据已加密", this);
				getTradeManager().requestAccountType(screenId);
			}
			break;
		default:
			super.processMessage(msg);
			break;
		}

	}

	/**
	 * Writes the account only when remembering is on. The protected column takes
	 * TradeHelper.maskAccount's result when protection is on, otherwise the plain account; a
	 * second row records the account under the current status so fetchAccountInfo can find it
	 * later.
	 */
	private void saveLoginAccount() {
		// 保存登陆账号
		if(mAccountRemembered ){		
			String traderName = Storage.getCurrentTrader();
			if (mAccountProtected) {
				mProtectedAccount=TradeHelper.maskAccount(mAccount);
			}else{
				mProtectedAccount=mAccount;
			}
			String[] columnElems = { traderName, mAccountType, mAccount,mProtectedAccount,
					mDeptName, mDepart, "0" };
			getApp().getDbAdapter().insert("trade_account",
					columnElems);
			String statue = TradeHelper.getTradeStatue().equals(
					TradeStatue.TRADE_COMMON) ? "1" : "0";
			String[] a = new String[] { mAccount, statue };
			getApp().getDbAdapter().insert(
					"table_account", a);
		}
		

	}

	/**
	 * Loads the trader's timeout into Storage.TRADE_WAIT when a time_interval column exists and
	 * rows were returned; Integer.parseInt throws on a non-numeric value. It then stores the login
	 * credentials, marks the account as last used, starts the trade service and opens the common
	 * or financing menu according to the trade status.
	 */
	private void enterTradeMenu() {
		Cursor trader = getApp().getDbAdapter().fetchTraderInfoByName(
				Storage.getCurrentTrader());

		int index = trader
				.getColumnIndex("time_interval");
		if (index != -1 && trader.getCount() > 0) {
			Storage.TRADE_WAIT = Integer.parseInt(trader.getString(index));
		} else {
			MyLog.LogI("Fail to set trade timeout value in PadTradeLogin.");
		}
		trader.close();
		TradeHelper.canHeart = true;

		TradeHelper.setLoginAccount(mAccount);
		TradeHelper.setLoginPwd(mAccountPwd);
		getApp().getDbAdapter().updateLastestUsedAccountStatue(mAccount);
		
		((PadApplication)getApplication()).startTradeService();
		
		if (TradeHelper.getTradeStatue().equals(TradeStatue.TRADE_COMMON))
			changeTo(TradeMainMenuFrame.class);
		else
			changeTo(FinancingSecuritiesFrame.class);
		finish();
	}

	
	/**
	 * Selects the spinner row whose code matches the stored type of the given account, falling
	 * back to row 0. It returns early when types are not loaded, no accounts are stored or the id
	 * is empty.
	 */
	private void adjustAccountTypeNameById(String account_id) {
		mAccountPwd = account_id;
		if (mAccountTypeSet == null || mTradeAccounts.size() <= 0 || account_id == null || account_id.equals(""))
			return;
		account_type = mTradeAccounts.get(Storage.getCurrentTrader()).getAccountTypeById(account_id);
		if (account_type != null && mAccountTypeSet != null) {
			int accountTypeIndex = 0;
			for (int i = 0; i < mAccountTypeSet.length; i++) {
				if (account_type.equals(mAccountTypeSet[i][0])) {
					accountTypeIndex = i;
				}
			}
			mSpinnerAccountType.setSelection(accountTypeIndex);
		}
	}
	
	//查找适合本次登录账号的部门名称和ID
	private void matchDeptById(String account_id) {		

		// Same early-exit conditions as adjustAccountTypeNameById. The department id below is read
		// at the account's position in mAccounts.
		if (mAccountTypeSet == null || mTradeAccounts.size() <= 0 || account_id == null || account_id.equals(""))
			return;

		String strDeptName = mTradeAccounts.get(Storage.getCurrentTrader())
				.getDeptNameById(account_id);
		if (strDeptName != null && !strDeptName.equals(""))
			deptEt.setText(strDeptName);
		mDeptId = mTradeAccounts.get(Storage.getCurrentTrader())
				.getDeptByIndex(Arrays.asList(mAccounts).indexOf(account_id))[1];
	}

	
	public void onItemSelect(Object obj) {

	}

	/**
	 * 用户选中一个委托账号
	 */
	public void doSelectAccount(String constId) {
		// Puts the cursor after the last character and closes the popup, then syncs the account
		// type and department to the picked account.
		mCurrAccount.setText(constId);
		mCurrAccount.requestFocus();
		mCurrAccount.setSelection(constId.length());

		if (mPopWnd != null && mPopWnd.isShowing()) {
			mPopWnd.dismiss();
		}


		// 根据账号修改账号类型
		adjustAccountTypeNameById(constId);
		
		//查找适合本次登录账号的部门名称和ID
		matchDeptById(constId);

		mEditorPwd.setText("");
	}

	/**
	 * Keeps the entry in mAccountToDel and builds a ConfirmDialog for it, then closes the popup;
	 * onConfirmDialogOk reads that field when it runs.
	 */
	public void onItemRemove(Object obj) {
		mAccountToDel = (String) obj;
		ConfirmDialog deleteAccountDlg = new ConfirmDialog(
				this,
				273,
				mAccountToDel);
		
		if (mPopWnd != null && mPopWnd.isShowing()) {
			mPopWnd.dismiss();
		}
	}

	/**
	 * Maps the shown entry back to the real account and deletes the current trader's row. The
	 * entry leaves mData whatever the result, but the field and department text are reset and the
	 * adapter refreshed only after a successful delete.
	 */
	@Override
	protected void onConfirmDialogOk() {
		String realAccount = getRealAccount(mAccountToDel);
		boolean result = DataBaseAdapter.getInstance(this).deleteSpecAccount(Storage.getCurrentTrader(), realAccount);
		mData.remove(mAccountToDel);
		
		if (result && mAccountToDel != null) {
			if (mCurrAccount.getText().toString().equals(mAccountToDel) || mCurrAccount.getText().toString().equals(realAccount)) {
				mCurrAccount.setText("");
				
				if (!Globe.hasTradeDepartment) {
					deptEt.setClickable(false);
					deptEt.setText("证券交易中心");
				} else {
					deptEt.setText("点击添加选择营业部");
				}
			}			
			UiDisplayUtil.showTip("成功删除委托账号："+ mAccountToDel, this);
			mAdapter.notifyDataSetChanged();
		}
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back first closes an open popup, and the base class still receives the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPopWnd != null && mPopWnd.isShowing()) {
				mPopWnd.dismiss();
			}
		}

		return super.onKeyDown(keyCode, keyEvent);
	}


	
	/**
	 * Switching type sets the trade status, swaps the button backgrounds, clears the field,
	 * reloads accounts and requests types. The listener is attached before setChecked, so the
	 * initial check below already runs it once.
	 */
	private void chooseTradeType() {
		tradeTypeRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int radioId) {
						if (radioId == R.id.btn_common_trade) {
							TradeHelper
									.setTradeStatue(TradeStatue.TRADE_COMMON);
							financingTradeBtn
									.setBackgroundResource(R.drawable.button_normal_inlogin);
							commonTradeBtn
									.setBackgroundResource(R.drawable.button_press_inlogin);
						} else {
							TradeHelper
									.setTradeStatue(TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES);
							commonTradeBtn
									.setBackgroundResource(R.drawable.button_normal_inlogin);
							financingTradeBtn
									.setBackgroundResource(R.drawable.button_press_inlogin);
						}

						mCurrAccount.setText("");
						fetchAccountInfo();
						getTradeManager().requestAccountType(screenId);
						
						if (mAccount.equals("")) {
							if (!Globe.hasTradeDepartment) {
								deptEt.setClickable(false);
								deptEt.setText("证券交易中心");
							} else {
								deptEt.setText("点击添加选择营业部");
							}
						}
					}
				});
		if (TradeHelper.getTradeStatue().equals(TradeStatue.TRADE_COMMON)) {
			commonTradeBtn.setChecked(true);
		} else {
			financingTradeBtn.setChecked(true);
		}
	}

	/**
	 * Without trade departments the field is fixed to a non-clickable default name with an empty
	 * id. Otherwise tapping it opens the department picker and closes this screen; the picker
	 * reopens login with the choice in extras.
	 */
	private void handleDepartment() {
		if (!Globe.hasTradeDepartment) {
			deptEt.setClickable(false);
			deptEt.setText("证券交易中心");
			mDeptName = "证券交易中心";
			mDepart = "";
		} else {
			deptEt.setText("点击添加选择营业部");
			deptEt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeTo(PadTradeDepartmentPicker.class);
					finish();
				}
			});
		}
	}

	/**
	 * Extras from the department picker, when present, override the account, type and department;
	 * "depart" fills both mDeptId and mDepart.
	 */
	private void fetchIntent() {
		// 获取传过来的用户登陆信息作判断
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();// 获取Intent传递过来的Bundle类型数据
		if (bd != null) {
			mAccountType = bd.getString("tradeType");
			mAccount = bd.getString("account");
			mDeptId = mDepart = bd.getString("depart");
			mDeptName = bd.getString("depart_name");
			mHasDepartment = bd
					.getBoolean("trade_with_dept");
			ispickDepartment = bd.getBoolean("pickDepartment");
		}
		if (mDeptName != null) {
			deptEt.setText(mDeptName);
		}
	}

	private void setProtectAndRememberAccountListener() {
		mAccountCheckerCB
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (((CheckBox) arg0).isChecked()) {
					mAccountRemembered = true;
				} else {
					mAccountRemembered = false;
				}
			}
		});
		
		protectAccountCB.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Checking protect masks the field and rewrites every stored account's protected
				// column; unchecking reveals the text and restores the columns only when the field
				// is not empty.
				if (((CheckBox) arg0).isChecked()) { 					
						mAccountProtected = true;	
						mAccount = mCurrAccount.getText().toString().trim();
						mCurrAccount.setTransformationMethod(new PasswordTransformationMethod());						
						//用戶勾選后將所有的賬號都一次性變成保護賬號並保存; 		
						saveAllAccountProtected();						
				} else {
					mAccountProtected = false;			
					//用戶取消勾選后將所有的賬號都一次性變成非保護賬號並保存;
					String acc=mCurrAccount.getText().toString().trim();
					if(acc!=null && !acc.equals("")){
						mCurrAccount.setText(acc);
						mCurrAccount.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					undoAllAccountProtected();
					}
				}
			}
			
			// Stores each account as its own protected form, using the pair (account, account).
			private void undoAllAccountProtected() {
				int len = allAccountList.size();
				String account = "";
					for (int i = 0; i < len; i++) {
					account = allAccountList.get(i);
					String[] columnElems = { account, account };
					getApp()
							.getDbAdapter()
							.upadte(columnElems);
			}
			}
			
			// Stores TradeHelper.maskAccount's result as the protected form of each account in
			// allAccountList.
			private void saveAllAccountProtected() {
				int len = allAccountList.size();
				String account = "";
				String paccount = "";
				for (int i = 0; i < len; i++) {
					account = allAccountList.get(i);
					paccount = TradeHelper.maskAccount(account);
					String[] columnElems = { account, paccount };
					getApp()
							.getDbAdapter()
							.upadte(columnElems);
				}
			}
		});
	}
	

	/**
	 * Keeps the prefix letter: while a prefix is active and the text is exactly "A" or "C", an
	 * empty source (a deletion) returns the replaced range unchanged. With text "A" and a
	 * backspace, dest.subSequence(0,1) gives "A" back, so the text stays "A"; returning null
	 * accepts every other edit.
	 */
	class DelFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String oldText = mCurrAccount.getText().toString();
			if (mAccountHasPrefix && (oldText.equals("A") || oldText.equals("C"))
					&& source.equals("")) {
				return dest.subSequence(dstart, dend);
			}
			return null;
		}
	}

	
	/**
	 * Looks up the last used trader name from the database and returns its position in mTrades, or
	 * 0 when mTrades is empty, no name is stored or there is no match.
	 */
	private int getLatestTraderIndex() {
		if (mTrades.length > 0) {
			String lastTraderName = DataBaseAdapter
					.getInstance(PadTradeLoginCenterNew.this)
					.fetchLatestUsedTraderName();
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

	
	private String getRelevantAccount(String account) {
		String relevantAccount="";
		if(protectAccountList.size()>0){
			if(account.contains("*")){
				int index=protectAccountList.indexOf(account);		
				  relevantAccount=realAccountList.get(index);		
			}else{
				int index=realAccountList.indexOf(account);		
				 relevantAccount=protectAccountList.get(index);		  			
			}
		}
		return relevantAccount;
	}
	
	/**
	 * Returns the real account at the same index as the given protected form, or "" when the form
	 * is not listed. If "ab*d" sits at index 2 of protectAccountList, entry 2 of realAccountList
	 * is returned.
	 */
	private String getRealAccount(String account) {
		String realAccount = "";
		if(protectAccountList.size()>0){			
				int index=protectAccountList.indexOf(account);		
				if (index >= 0)
					realAccount=realAccountList.get(index);
		}
		return realAccount;
	}
	
	/**
	 * Reloads the stored accounts and returns the protected forms for the chosen trader.
	 */
	private String[] setProtecedAccounts(){
		String[] data;
		fetchAccountInfo();
		data = mProtectedAccounts;		
		return data;
	}

	
	/**
	 * The list shows protected forms, while a click picks mAccounts at the same position, so
	 * selecting fills the field with the real account. The bounds check ignores clicks beyond
	 * mAccounts.
	 */
	private void setDrowdownAccountsList(){			
			data=setProtecedAccounts();
		mData = new ArrayList<String>( Arrays.asList(data) );
		mAdapter = new ListAccountAdapter(this, mData);
		mAdapter.setSubItemClickListener(this);			
		mAccountList.setAdapter(mAdapter);
		mAccountList
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (mAccounts.length > 0
						&& mAccounts.length > arg2)
					doSelectAccount(mAccounts[arg2]);
			}
		});

	}


}
