/*
 * Runs a trading login screen. init loads the layout, prefills account details from the launching
 * intent, and reads the current trader's attribute "5" to decide whether to add extra verification
 * widgets and which spinner logic to wire to them. The login button checks the verification input
 * for the active mode and then checks the account and password. For one mode it also sends a
 * client verification request. Replies come back through processMessage, which fills the
 * account-type spinner, offers phone-trade registration, or saves the account and opens the trade
 * menu. The mode flags and the widgets that extendDynamicLoginUI creates are shared state:
 * setUpExtendUiLogic and the click handler read them, so extendDynamicLoginUI must run first.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

/**
 * Overrides init, update, onKeyDown and processMessage from TradeBaseActivity; all view lookup and
 * listener wiring happens inside init.
 */
public class PadTradeLogin extends TradeBaseActivity {
	private Button mLoginBtn;

	private TextView mTitle;

	private EditText mTraderNameEditText; // 券商名称

	private TextView mDeptHeader; // 营业部

	private EditText mDeptNameEditText; // 营业部名称

	private TextView mAccountTypeHeader;

	private TextView mAccountHeader;

	private CheckBox mAccountChecker;

	private EditText mAccountEditText; // 账号

	private EditText mPasswordEditText; // 密码

	private Spinner mSpinnerAccountType; // 客户代码类型

	private TextView mTextRandomCode; // 随机码

	private TextView mTextVerifiedCode; // 验证方式

	private TextView mTextVerifiedInput; // 验证输入

	private Spinner mSpinnerVerifiedMode; // 选择验证方式下拉框

	private EditText mEditorCodeInput; // 验证码

	private EditText mEditorVerifiedCode; // 通讯密码

	private ImageButton mBtnToClose; // 关闭
	/**
	 * Taken from the intent's "depart" extra. Only an empty string hides the department row; null
	 * leaves it shown. The value is stored with a remembered account and sent in verification and
	 * phone-trade requests.
	 */
	private String mDepart = null;
	private String mDeptName;
	private String mAccountType;
	private String mAccount;
	private String mAccountPwd;
	/**
	 * Chooses where the back key returns: the department picker when true, the mobile login screen
	 * when false. When extras exist, getBoolean overwrites this default and yields false if the
	 * key is absent.
	 */
	private boolean mHasDepartment = true;
	/**
	 * Mirrors the checkbox; saveLoginAccount writes to the local database only while this is true.
	 */
	private boolean mAccountRemembered = true;
	/**
	 * Each row is {type code, display name}. Column 0 goes into mAccountType and column 1 is shown
	 * in the spinner, in the same row order.
	 */
	private String[][] mAccountTypeSet;

	// 验证方式：随机码与动态口令
	private static final String[] sVERIFY_MOTHED = { "验证码", "动态口令" };
	/**
	 * The spinner position becomes mVerifedModeSel, so index order is meaningful. In the third
	 * list, index 0 hides the input row, while 1 and 2 require text.
	 */
	private static final String[] sVERIFY_MOTHED_DONGXING = { "认证口令", "动态口令" };// 认证口令
                                                                                    // 动态口令
	private static final String[] sVERIFY_MOTHED_SHANXI = { "无口令", "通讯密码", "动态口令" };// 陕西无口令
																							// 通讯密码
																							// 动态口令
	private boolean mShanxiModeLogin = false;// 是否陕西登录
	/**
	 * extendDynamicLoginUI sets at most one of these four flags, through an if/else chain on
	 * attribute "5". When all are false, no extra verification UI exists.
	 */
	private boolean mShanghaiModeLogin = false;// 是否上海登陆
	private boolean mDongxingModeLogin = false;// 是否东兴登录

	private boolean mDongFangModeLogin = false;// 是否东方登录
	/**
	 * True when the selected account type has a non-empty prefix; DelFilter reads it to keep that
	 * prefix from being deleted.
	 */
	private boolean mAccountHasPrefix = false;
	private String mUserVerifyCode; // 用户验证码
	private String mRandCode; // 随机数验证码
	/**
	 * Holds the selected spinner position and stays 0 until a selection event sets it.
	 */
	private int mVerifedModeSel; // 验证方式

	@Override
	public void init() {
		super.init();
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pad_tradelogin);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// With no extras, the fields stay null; a null mAccountType later triggers an account-type
		// request.
		Intent intent = this.getIntent();
		Bundle bd = intent.getExtras();
		if (bd != null) {
			mAccountType = bd.getString("tradeType");
			mAccount = bd.getString("account");
			mDepart = bd.getString("depart");
			mDeptName = bd.getString("depart_name");
			mHasDepartment = bd.getBoolean("trade_with_dept");
		}

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTraderNameEditText = (EditText) findViewById(R.id.et_trader);
		mDeptHeader = (TextView) findViewById(R.id.tf_yingyebu);
		mDeptNameEditText = (EditText) findViewById(R.id.et_dept);
		mAccountTypeHeader = (TextView) findViewById(R.id.tf_account_type);
		mSpinnerAccountType = (Spinner) findViewById(R.id.spinner_account_type);
		mAccountHeader = (TextView) findViewById(R.id.tf_account);
		mAccountEditText = (EditText) findViewById(R.id.et_account);
		mAccountChecker = (CheckBox) findViewById(R.id.account_checker);

		mPasswordEditText = (EditText) findViewById(R.id.et_password);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mBtnToClose = (ImageButton) findViewById(R.id.btn_of_exit);
		// AllCaps upper-cases typed text first, then DelFilter sees the edit and can veto deleting
		// a lone prefix letter.
		mAccountEditText.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new DelFilter() });
		// 根据券商登录类型扩展验证方式及验证码输入界面
		extendDynamicLoginUI();
		setUpExtendUiLogic();

		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// In this mode, empty input is rejected. In mode 0 the text must equal mRandCode;
				// on a mismatch a new code is generated and shown, so every failed attempt faces a
				// fresh code.
				if (mShanghaiModeLogin) {
					if (mEditorCodeInput.getText().toString().equals("")) {
						if (mVerifedModeSel == 1) {
							UiDisplayUtil.showTip("动态口令不能为空", PadTradeLogin.this);
						} else {

							UiDisplayUtil.showTip("请先输入验证码", PadTradeLogin.this);
						}
						return;
					} else {
						if (mVerifedModeSel == 0) {
							if (!mEditorCodeInput.getText().toString().equals(mRandCode)) {
								mRandCode = TradeHelper.genRandCode();
								mTextRandomCode.setText(mRandCode);
								UiDisplayUtil.showTip("验证码输入错误，请重新输入。", PadTradeLogin.this);
								return;
							}
						}
					}
					// 取得用户填写的验证码
					mUserVerifyCode = (0 == mVerifedModeSel) ? "0" : // 随机码验证
							mEditorCodeInput.getText().toString(); // 动态口令

				}
				// 东兴认证口令、动态口令
				else if (mDongxingModeLogin) {
					// Both modes require non-empty input; only the tip text depends on the
					// selected mode.
					if (mEditorCodeInput.getText().toString().equals("")) {

						if (mVerifedModeSel == 1) {
							UiDisplayUtil.showTip("动态口令不能为空", PadTradeLogin.this);
						} else {
							UiDisplayUtil.showTip("请先输入认证口令", PadTradeLogin.this);
						}
						return;
					} else {


						// 取得用户填写的验证码
						mUserVerifyCode = mEditorCodeInput.getText().toString();

					}
				}
				else if (mDongFangModeLogin) {
					// mEditorVerifiedCode exists only when attribute "5" was "2", hence the null
					// check.
					if (mEditorVerifiedCode != null)
						// 取得用户填写的验证码
						mUserVerifyCode = mEditorVerifiedCode.getText().toString();
				} else if (mShanxiModeLogin) {
					// Mode 0 skips the emptiness check, so mUserVerifyCode then takes whatever
					// text the hidden field holds, which may be empty.
					if (mVerifedModeSel != 0 && mEditorCodeInput.getText().toString().equals("")) {
						if (mVerifedModeSel == 1) {
							UiDisplayUtil.showTip("通讯密码不能为空", PadTradeLogin.this);
						} else if (mVerifedModeSel == 2) {
							UiDisplayUtil.showTip("请先输入动态口令", PadTradeLogin.this);
						}
						return;// 验证输入为空
					}
					// 取得用户填写的验证码
					mUserVerifyCode = mEditorCodeInput.getText().toString();
				}
				// Kept in fields because enterTradeMenu, saveLoginAccount and the registration
				// dialog reuse them after a reply arrives.
				mAccount = mAccountEditText.getText().toString().trim();

				mAccountPwd = mPasswordEditText.getText().toString().trim();
				if (mAccount.equals("") || mAccountPwd.equals("")) {
					UiDisplayUtil.showTip("账号和密码都必须填写", PadTradeLogin.this);

				} else {
					if (mShanghaiModeLogin) {
					} else if (mDongFangModeLogin) {
					} else if (mDongxingModeLogin) {
						// Passes account, password, type and department, then 1111 and true, then
						// the user's verify code twice around the literal "5".
						getTradeManager().requestClientVerification(mAccount, mAccountPwd, mAccountType, mDepart, 1111, true, mUserVerifyCode, "5", mUserVerifyCode);
					} else if (mShanxiModeLogin) {
					}
				}
			}
		});

		mBtnToClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PadTradeLogin.this.finish();
			}
		});

		// Only records the checkbox state; nothing is saved until a successful reply reaches
		// saveLoginAccount.
		mAccountChecker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					mAccountRemembered = true;
				} else {
					mAccountRemembered = false;
				}
			}
		});

		mSpinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mAccountTypeSet rows in the order used to build the
				// adapter. Example: a prefix "A" makes the field "A" with the cursor at index 1,
				// so typing appends after it. An empty prefix clears the field, so switching type
				// discards any typed account.
				mAccountType = mAccountTypeSet[position][0];
				String prefix = TradeHelper.getAccountPrefixByType(mAccountType);
				if (prefix.length() > 0) {
					mAccountHasPrefix = true;
					mAccountEditText.setText(prefix);
					mAccountEditText.setSelection(1);
				} else {
					mAccountHasPrefix = false;
					mAccountEditText.setText("");
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// When a trade function menu is required, the title shows the trade status; otherwise it
		// shows the trader name.
		if (TradeHelper.isTradeFuncMenuRequired()) {
			if (TradeHelper.getTradeStatue().equals(TradeHelper.TradeStatue.TRADE_COMMON)) {
				mTitle.setText(getString(R.string.common_trade));
			} else {
				mTitle.setText(getString(R.string.financial_securities));
			}
		} else {
			mTitle.setText(Storage.getCurrentTrader());

		}
		mTraderNameEditText.setText(Storage.getCurrentTrader());

		if (mDepart != null && mDepart.equals("")) { /* 当mDepart为“”时，隐藏营业部 */
			mDeptHeader.setVisibility(View.GONE);
			mDeptNameEditText.setVisibility(View.GONE);
		}

		mDeptNameEditText.setText(mDeptName);

		// Null means the intent gave no type, so the type list is requested for this screen.
		if (mAccountType == null) {

			getTradeManager().requestAccountType(screenId);
		}
		Util.checkForDialogActivityDisplay(this);
	}

	/**
	 * 账号带前缀时，阻止删除仅剩的前缀字母
	 */
	class DelFilter implements InputFilter {

		/**
		 * Runs before each edit is applied, and an empty source means a deletion. When the field
		 * holds only the prefix "A" or "C", returning the span being replaced keeps the text
		 * unchanged; returning null accepts the edit. Example: text "A" plus backspace gives
		 * dest.subSequence(0,1), which is "A", so the field stays "A".
		 */
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String oldText = mAccountEditText.getText().toString();
			if (mAccountHasPrefix && (oldText.equals("A") || oldText.equals("C"))) {
				if (source.equals("")) {
					return dest.subSequence(dstart, dend);
				}
			}
			return null;
		}

	}

	/**
	 * 动态扩展验证登录界面
	 */
	private void extendDynamicLoginUI() {
		// Attribute "5" selects the mode. "2" adds a masked password row, "3" and "4" add the
		// spinner-plus-input grid, "4" also adds a random-code label, and "5" adds the same grid
		// through appendExtUI. A missing key or any other value adds nothing.
		RelativeLayout mRelativeParent = (RelativeLayout) findViewById(R.id.realative_parent);

		TraderAttribute tradeAttr = Storage.getCurrentTraderAttr();

		if (tradeAttr.mAttris.containsKey("5")) {
			// 根据券商登录类型，添加对应的验证信息显示组件
			if (tradeAttr.mAttris.get("5").equals("2")) {
				// 用户界面组件添加
				String dynamicCodeTips = "通讯密码";

				mDongFangModeLogin = true;
				mTextVerifiedCode = new TextView(this);
				mTextVerifiedCode.setTextSize(24);
				mTextVerifiedCode.setPadding(5, 5, 5, 5);
				mTextVerifiedCode.setText(dynamicCodeTips);
				// RelativeLayout rules refer to views by id, so the editor's RIGHT_OF rule needs
				// this id. Ids 1000 to 1004 do not collide because only one branch runs per
				// screen.
				mTextVerifiedCode.setId(1000);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.ALIGN_LEFT, R.id.tf_password);
				param.addRule(RelativeLayout.BELOW, R.id.tf_password);
				mRelativeParent.addView(mTextVerifiedCode, param);

				// 通讯密码输入框，加入父组件即可
				mEditorVerifiedCode = new EditText(this);
				// Masks the entered text as it is typed.
				mEditorVerifiedCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
				RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				param1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.et_password);
				param1.addRule(RelativeLayout.BELOW, R.id.et_password);
				param1.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedCode.getId());
				mRelativeParent.addView(mEditorVerifiedCode, param1);

			} else if (tradeAttr.mAttris.get("5").equals("3")) {
				// 东兴认证口令、动态口令

				mDongxingModeLogin = true;

				appendExtPwdOptionalCheckUI(mRelativeParent);

			} else if (tradeAttr.mAttris.get("5").equals("4")) {
				// 上海登陆验证方式可以为随机码，也可以为动态口令
				mShanghaiModeLogin = true;
				appendExtPwdOptionalCheckUI(mRelativeParent);

				// 随机数码，如果验证方式为动态口令，隐藏之
				mTextRandomCode = new TextView(this);
				mTextRandomCode.setPadding(5, 0, 5, 0);
				// setUpExtendUiLogic overwrites this text with mRandCode.
				mTextRandomCode.setText("9999");
				mTextRandomCode.setTextSize(20);
				mTextRandomCode.setId(1004);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Uses the ids of mTextVerifiedInput and mSpinnerVerifiedMode, so it must come
				// after appendExtPwdOptionalCheckUI has created them.
				param.addRule(RelativeLayout.ALIGN_BASELINE, mTextVerifiedInput.getId());
				param.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
				mRelativeParent.addView(mTextRandomCode, param);
			} else if (tradeAttr.mAttris.get("5").equals("5")) {
				// 陕西登录
				mShanxiModeLogin = true;
				appendExtUI(mRelativeParent);
			}
		}
	}

	/**
	 * 添加验证方式下拉框及验证输入框
	 * 
	 * @param mRelativeParent
	 */
	protected void appendExtPwdOptionalCheckUI(RelativeLayout mRelativeParent) {

		// Builds a two-row grid under the password row: the label with the spinner, then the label
		// with the editor. Each view's rules cite ids of views created before it, so creation
		// order matters.
		String dynamicCodeTips = "验证方式"; // 用户提示信息
		// 验证方式标签
		mTextVerifiedCode = new TextView(this);
		mTextVerifiedCode.setTextSize(24);
		mTextVerifiedCode.setPadding(5, 5, 5, 5);
		mTextVerifiedCode.setText(dynamicCodeTips);
		mTextVerifiedCode.setId(1000);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_LEFT, R.id.tf_password);
		param.addRule(RelativeLayout.BELOW, R.id.tf_password);
		mRelativeParent.addView(mTextVerifiedCode, param);

		// 验证方式选择下拉框，加入父组件即可
		mSpinnerVerifiedMode = new Spinner(this);
		mSpinnerVerifiedMode.setId(1001);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.et_password);
		param1.addRule(RelativeLayout.BELOW, R.id.et_password);
		param1.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedCode.getId());
		mRelativeParent.addView(mSpinnerVerifiedMode, param1);

		// 验证输入标签
		mTextVerifiedInput = new TextView(this);
		mTextVerifiedInput.setTextSize(24);
		mTextVerifiedInput.setPadding(5, 5, 5, 5);
		mTextVerifiedInput.setText("验证输入");
		mTextVerifiedInput.setId(1002);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_LEFT, mTextVerifiedCode.getId());
		param2.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
		mRelativeParent.addView(mTextVerifiedInput, param2);

		// 输入验证码的编辑框，加入父组件即可
		mEditorCodeInput = new EditText(this);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param3.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
		param3.addRule(RelativeLayout.ALIGN_RIGHT, mSpinnerVerifiedMode.getId());
		param3.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedInput.getId());
		mRelativeParent.addView(mEditorCodeInput, param3);

	}

	/**
	 * 陕西登陆验证界面
	 * 
	 * @param mRelativeParent
	 */
	protected void appendExtUI(RelativeLayout mRelativeParent) {
		// Builds the same four views with the same ids and rules as appendExtPwdOptionalCheckUI;
		// this mode differs only in setUpExtendUiLogic.
		String dynamicCodeTips = "验证方式";

		mTextVerifiedCode = new TextView(this);
		mTextVerifiedCode.setTextSize(24);

		mTextVerifiedCode.setPadding(5, 5, 5, 5);

		mTextVerifiedCode.setText(dynamicCodeTips);
		mTextVerifiedCode.setId(1000);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_LEFT, R.id.tf_password);
		param.addRule(RelativeLayout.BELOW, R.id.tf_password);
		mRelativeParent.addView(mTextVerifiedCode, param);

		// 验证方式选择下拉框，加入父组件即可
		mSpinnerVerifiedMode = new Spinner(this);
		mSpinnerVerifiedMode.setId(1001);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.et_password);
		param1.addRule(RelativeLayout.BELOW, R.id.et_password);
		param1.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedCode.getId());
		mRelativeParent.addView(mSpinnerVerifiedMode, param1);

		mTextVerifiedInput = new TextView(this);
		mTextVerifiedInput.setTextSize(24);
		mTextVerifiedInput.setPadding(5, 5, 5, 5);
		mTextVerifiedInput.setText("验证输入");
		mTextVerifiedInput.setId(1002);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_LEFT, mTextVerifiedCode.getId());
		param2.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
		mRelativeParent.addView(mTextVerifiedInput, param2);

		// 输入验证码的编辑框，加入父组件即可
		mEditorCodeInput = new EditText(this);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param3.addRule(RelativeLayout.BELOW, mSpinnerVerifiedMode.getId());
		param3.addRule(RelativeLayout.ALIGN_RIGHT, mSpinnerVerifiedMode.getId());
		param3.addRule(RelativeLayout.RIGHT_OF, mTextVerifiedInput.getId());
		mRelativeParent.addView(mEditorCodeInput, param3);
	}

	/*
	 * 为UI添加业务逻辑
	 */
	private void setUpExtendUiLogic() {
		// Gives the spinner the option list of the active mode. A Spinner reports its initial
		// position 0 once laid out, which applies that mode's mode-0 visibility at start.
		if (mShanghaiModeLogin) {
			ArrayAdapter<String> verifyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sVERIFY_MOTHED);

			verifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerVerifiedMode.setAdapter(verifyAdapter);
			mSpinnerVerifiedMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// 验证方式，目前包括随机码与动态口令
					mVerifedModeSel = position;
					// The random code is shown only in mode 0, the only mode where it must be
					// typed back.
					if (0 == mVerifedModeSel) {
						mTextRandomCode.setVisibility(View.VISIBLE);
					} else {
						// 需要将随机数隐藏掉
						mTextRandomCode.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Generated once here; the click handler replaces it after every mismatch.
			mRandCode = TradeHelper.genRandCode();
			mTextRandomCode.setText(mRandCode); // 显示随机码
		} else if (mDongxingModeLogin) {

			// 验证方式下拉选择加入适配器
			ArrayAdapter<String> verifyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sVERIFY_MOTHED_DONGXING);

			verifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerVerifiedMode.setAdapter(verifyAdapter);
			mSpinnerVerifiedMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// 验证方式，目前包括认证口令与动态口令

					mVerifedModeSel = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		} else if (mShanxiModeLogin) {
			ArrayAdapter<String> verifyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sVERIFY_MOTHED_SHANXI);
			verifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerVerifiedMode.setAdapter(verifyAdapter);
			mSpinnerVerifiedMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// 验证方式，目前包括无口令、通讯密码与动态口令
					mVerifedModeSel = position;
					// GONE rather than INVISIBLE, so the empty input row also gives up its space.
					if (0 == mVerifedModeSel) {
						// 无口令时隐藏验证输入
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns to the previous screen according to mHasDepartment and finishes this one. True
		// is returned for every key, so no key reaches default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mHasDepartment) {
				this.changeTo(PadTradeDepartmentPicker.class);
			} else {
				this.changeTo(PadMobileLogin.class);
			}
			this.finish();
		}
		return true;
	}

	@Override
	public void update() {
	}

	@Override
	protected void processMessage(Message msg) {
		// Here obj is the String[][] of type rows. Setting the adapter lets the selection listener
		// set mAccountType and any prefix. With exactly one row, for example {{"1","X"}},
		// mAccountType becomes "1" and the account header shows "X", or fixed text when the
		// package name contains "shanghai". The type header and spinner are hidden.
		if (msg.what == 12011) {
			// 客户代码类型
			mAccountTypeSet = (String[][]) msg.obj;

			if (mAccountTypeSet != null) {
				int accoutTypeNum = mAccountTypeSet.length;

				String[] typeNames = new String[accoutTypeNum];
				for (int i = 0; i < accoutTypeNum; i++) {
					typeNames[i] = mAccountTypeSet[i][1];
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_layout, typeNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinnerAccountType.setAdapter(adapter);

				if (accoutTypeNum == 1) {
					mAccountHeader.setText(mAccountTypeSet[0][1]);
					mAccountType = mAccountTypeSet[0][0]; /* 默认为第一项 */
					if (getPackageName().contains("shanghai")) {
						mAccountHeader.setText("客户卡号/客户号");
					}
					mAccountTypeHeader.setVisibility(View.GONE);
					mSpinnerAccountType.setVisibility(View.GONE);
				}
			}
		} else if (msg.what == 11100) {
			String respText = (String) msg.obj;
			// Only arg1 of -1 is handled. When the new phone-trade flag is "1" the response text
			// feeds the registration dialog; otherwise it is shown as a tip.
			if (msg.arg1 == -1) {
				String flagOfNewTradeBiz = TradeHelper.getNewPhoneTradeBizFlag();

				if (flagOfNewTradeBiz != null && flagOfNewTradeBiz.equals("1")) {
					confirmRegisterPhoneTrade(respText);
				} else {
					UiDisplayUtil.showTip(respText, PadTradeLogin.this);
				}
			}
		} else if (msg.what == 11101) {
			// For 12064, the dynamic-password dictionary is requested; for 13006, the account is
			// saved and the menu entered.
			if (msg.arg1 == 12064) {
				getTradeManager().requestDynamicDict(screenId); // 动态口令字典项查询
			} else if (msg.arg1 == 13006) {
				saveLoginAccount();
				enterTradeMenu();
			}
		} else if (msg.what == 12065) {
			// Arg1 11154 requests the stockholder account with argument 0; any other arg1 saves
			// the account and enters the menu.
			if (msg.arg1 == 11154) {
				getTradeManager().requestStockHolderAccount(0);
			} else {
				saveLoginAccount();
				enterTradeMenu();
			}

		} else if (msg.what == 13007) {
			// Enters the menu without calling saveLoginAccount.
			enterTradeMenu();
		} else if (msg.what == 12121) {
			String confirmNote = (String) msg.obj;
			confirmPhoneTradeOpenResult(confirmNote);
		}

		else { // 公共消息处理
			super.processMessage(msg);
		}
	}

	/**
	 * When checkDuplicateAccount reports the same trader, type and account, only a tip is shown.
	 * Otherwise any row for this trader and account is deleted before inserting. Example: an
	 * account saved under type "1", now logging in under "2", loses its old row, leaving one row
	 * per trader and account. Column order must match the trade_account insert.
	 */
	private void saveLoginAccount() {
		String traderName = Storage.getCurrentTrader();
		if (mAccountRemembered) { // 记住该用户信息
			if (!getApp().getDbAdapter().checkDuplicateAccount(traderName, mAccountType, mAccount)) {

				if (getApp().getDbAdapter().checkAccount(traderName, mAccount)) { // 账号已存在则删除原纪录
					getApp().getDbAdapter().deleteSpecAccount(traderName, mAccount);
				}
				String[] columnElems = { traderName, mAccountType, mAccount, mDeptName, mDepart };

				getApp().getDbAdapter().insert("trade_account", columnElems);
			} else {
				UiDisplayUtil.showTip("该账号已经存在，不需再次添加可直接登录。", PadTradeLogin.this);
			}
		}
	}

	// 从数据库获取超时时间并赋值, 进交易菜单
	private void enterTradeMenu() {
		// When the verified-code flag is "1", this path goes to PadAuthCodeRegister and returns
		// before the timeout, heartbeat and service setup.
		if (mDongxingModeLogin) {
			// 验证登陆后，判断是否需要作绑定
			String verifiedFlag = TradeHelper.getVerifiedCodeFlag();
			if (verifiedFlag != null && verifiedFlag.equals("1")) {
				this.changeTo(PadAuthCodeRegister.class);
				this.finish();
				return;
			}
		}

		/********** 从数据库重读超时时间的参数 ********/
		Cursor trader = getApp().getDbAdapter().fetchTraderInfoByName(Storage.getCurrentTrader());
		// The time_interval text is parsed as an int, so a non-numeric value throws
		// NumberFormatException. A missing column or an empty result only logs, leaving TRADE_WAIT
		// as it was.
		int index = trader.getColumnIndex("time_interval");
		if (index != -1 && trader.getCount() > 0) {
			Storage.TRADE_WAIT = Integer.parseInt(trader.getString(index));
		} else {
			MyLog.LogI("Fail to set trade timeout value in PadTradeLogin.");
		}
		// The cursor is closed on both the set and the log paths.
		trader.close();
		// application设置心跳标志
		TradeHelper.canHeart = true;
		// 设置登录用户账号密码
		TradeHelper.setLoginAccount(mAccount);
		// Credentials and the heartbeat flag are set before the trade service is started.
		TradeHelper.setLoginPwd(mAccountPwd);
		// start trade service
		((PadApplication) this.getApplication()).startTradeService();
		// The stand-alone financing status opens FinancingSecuritiesFrame and every other status
		// the main menu. Finishing keeps back from returning to this login screen.
		if (TradeHelper.getTradeStatue().equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES)) {
			this.changeTo(FinancingSecuritiesFrame.class);

		} else {
			this.changeTo(TradeMainMenuFrame.class);
		}
		this.finish();
	}

	/*** 确认注册手机委托 ****/
	private void confirmRegisterPhoneTrade(String msg) {
		// A null msg falls back to TradeHelper.sSHTradeBizNotification. Confirm sends the stored
		// account, password and department; cancel does nothing. The 12121 branch of
		// processMessage shows the outcome.
		Util.createAlertDialog(

		PadTradeLogin.this, "确定要注册手机委托吗？", msg == null ? TradeHelper.sSHTradeBizNotification : msg,

		getString(R.string.confirm), getString(R.string.cancel),

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getTradeManager().requestOpenPhoneTradeBiz(mAccount, mAccountPwd, mDepart);
			}
		},

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/** 开通手机委托后提示重新登陆交易 **/
	private void confirmPhoneTradeOpenResult(String confirmNote) {
		// An empty negative label and a null listener give a single-button dialog. Confirm only
		// shows a re-login tip and leaves this screen open.
		Util.createAlertDialog(

		PadTradeLogin.this, "开通手机委托", confirmNote,

		getString(R.string.confirm), "",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				UiDisplayUtil.showTip("请重新登录", PadTradeLogin.this);
			}
		}, null).show();
	}
}
