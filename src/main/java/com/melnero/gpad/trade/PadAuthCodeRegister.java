/*
 * Activity that takes a new authentication code twice, checks it, and sends a registration
 * request. On reply 13069 it shows the returned tip, moves to a login screen and closes itself.
 * Which login screen opens depends on whether it was launched for a new account, on
 * Globe.tradeLoginMode, and on the current trader's attribute "4".
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.melnero.gpad.Globe;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

/**
 * 认证口令注册页面
 * 
 * @ClassName: PadAuthCodeRegister
 */
public class PadAuthCodeRegister extends TradeBaseActivity {

	/**
	 * 新认证口令编辑框
	 */
	private EditText mNewCodeEditor;

	/**
	 * 确认认证口令编辑框
	 */
	private EditText mCodeConfirmEditor;

	/**
	 * “注册”按钮
	 */
	private Button mBtnToRegister;

	/** 是否为新账号登录 */
	private boolean mIsNewAccount = true;

	@Override
	public void init() {
		super.init();

		// Title removal must be requested before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pad_auth_code_register);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent _Intent = getIntent();
		if (_Intent != null) {
			Bundle _Bundle = _Intent.getExtras();
			if (_Bundle != null) {
				// getBoolean returns false when the key is missing, so extras without it mark an
				// existing account; with no extras at all, the default true is kept.
				mIsNewAccount = _Bundle.getBoolean("new_account_login");
			}
		}

		// 初始化控件
		mNewCodeEditor = (EditText) findViewById(R.id.tl_et_authentication);
		mCodeConfirmEditor = (EditText) findViewById(R.id.tl_et_confirm);
		mBtnToRegister = (Button) findViewById(R.id.btn_to_register);

		mBtnToRegister.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the confirm field's text is sent, since checkValidInput has already ensured
				// it equals the new code.
				if (checkValidInput()) {

					UiDisplayUtil.showTip("正在注册，请稍候……",
							PadAuthCodeRegister.this);

					// 发送注册请求
					getTradeManager().requestAuthCodeRegister(mCodeConfirmEditor
							.getText().toString());
				}
			}
		});
		Util.checkForDialogActivityDisplay(this);
	}

	/** 检查输入正确性 */
	protected boolean checkValidInput() {
		// Checks run in order: empty, mismatch, length; each shows one tip and stops. For example,
		// "12345" typed in both fields passes the first two checks and fails the 6 to 10 length
		// rule.
		if (mNewCodeEditor.getText().toString().length() == 0
				|| mCodeConfirmEditor.getText().toString().length() == 0) {
			UiDisplayUtil.showTip("认证口令、确定口令都必须填写。",
					PadAuthCodeRegister.this);
			return false;
		}

		if (!mNewCodeEditor.getText().toString()
				.equals(mCodeConfirmEditor.getText().toString())) {
			UiDisplayUtil
					.showTip("认证口令与确认口令不一致。", PadAuthCodeRegister.this);
			return false;
		}

		if (mNewCodeEditor.getText().toString().length() < 6
				|| mNewCodeEditor.getText().toString().length() > 10) {
			UiDisplayUtil.showTip("认证口令长度必须在6-10位之间。",
					PadAuthCodeRegister.this);
			return false;
		}

		return true;
	}

	@Override
	protected void processMessage(Message msg) {
		if (msg.what == 13069) {
			String tips = (String) msg.obj;
			UiDisplayUtil.showTip(tips, PadAuthCodeRegister.this);
			TraderAttribute traderAttr = Storage.getCurrentTraderAttr();
			// An existing account returns to PadMobileLogin when tradeLoginMode is "0", or to the
			// other login activity otherwise. A new account whose attribute "4" equals "4" reaches
			// PadMobileLogin with a boolean extra set, and any other new account reaches the plain
			// PadMobileLogin.
			if (!mIsNewAccount) {
				if (Globe.tradeLoginMode.equals("0")) {
					changeTo(PadMobileLogin.class);
				} else {
					changeTo(PadTradeLoginGuangfa.class);
				}

			} else if (traderAttr.mAttris.get("4").equals("4")) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("chuancai_mode", true);
				changeTo(PadMobileLogin.class, bundle);
			} else {
				changeTo(PadMobileLogin.class);
			}
			finish();
		}
		// Every message, 13069 included, is also passed to the base handler.
		super.processMessage(msg);
	}
}
