/*
 * Shows one password-change form whose title, validation and request depend on the business type
 * 302, 303 or 325. changeLayout inflates the views and must run before changeTransactionType,
 * which switches the type and clears the fields. Confirm validates the input, remembers the new
 * password and sends the type's request. A 11107 reply stores that remembered password as the
 * login password.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

public class PasswordUpdateLayout extends BizBaseLayout {

	/**
	 * Values other than 302, 303 or 325 set no title and send no request, but the fields are still
	 * cleared on confirm.
	 */
	private int mPwdBizType = 0;
	private EditText mAccount, mOldPwd, mNewPwd, mConfirmPwd;
	/**
	 * Held until the 11107 reply arrives, so the stored login password changes only then.
	 */
	private String mNewSettingPwd = "";
	private TextView mTitle;
	private Button mBtnConfirm;

	public PasswordUpdateLayout(LinearLayout linearLayout, TradeBaseActivity context, int pwdType) {
		super(linearLayout, context);
		mPwdBizType = pwdType;
	}
	
	/**
	 * Touches the views, so it fails if called before changeLayout.
	 */
	public void changeTransactionType(int bizType){
		mPwdBizType = bizType;
		mNewPwd.setText("");
		mOldPwd.setText("");
		mConfirmPwd.setText("");
		setSubTitle();
	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		LinearLayout parentLayout = (LinearLayout) mInflator.inflate(
				R.layout.password_update_layout, null);
		mLayoutRef.addView(parentLayout);

		mTitle = (TextView)parentLayout.findViewById(R.id.tv_sec_title);
		mAccount = (EditText)parentLayout.findViewById(R.id.et_account);
		mOldPwd = (EditText)parentLayout.findViewById(R.id.et_old_pwd);
		mNewPwd = (EditText)parentLayout.findViewById(R.id.et_new_pwd);
		mConfirmPwd = (EditText)parentLayout.findViewById(R.id.et_confirm_pwd);
		mBtnConfirm = (Button)parentLayout.findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performUpdatePwd();
			}
		});

		String currAccount = TradeHelper.getLoginAccount();
		// Only the masked form of the login account is displayed.
		mAccount.setText(TradeHelper.maskAccount(currAccount));
		mTitle.setTextSize(22);
		setSubTitle();
	}

	/*
	 * 发送修改密码的操作请求
	 */
	protected void performUpdatePwd() {
		if (checkValidInput()) {
			// Saved before sending so that handleTransaction can apply it when the reply arrives.
			mNewSettingPwd = mNewPwd.getText().toString();
			if (mPwdBizType == 302) {
				// For 302 only the new password is sent; the old one was checked locally in
				// checkValidInput.
				mContext.getTradeManager().requestToModifyAccountPwd(
						mNewPwd.getText().toString());
			}
			// 修改资金密码
			else if (mPwdBizType == 303) {
				mContext.getTradeManager().requestToModifyCapitalPwd(
						mOldPwd.getText().toString(),
						mNewPwd.getText().toString());
			}
			// 修改认证口令
			else if (mPwdBizType == 325) {
				mContext.getTradeManager().requestToModifyAuthCode(
						mOldPwd.getText().toString(),
						mNewPwd.getText().toString());
			}
			// After any valid submission the password fields are cleared, whatever the type.
			mOldPwd.setText("");
			mNewPwd.setText("");
			mConfirmPwd.setText("");
		}
	}

	/*
	 * 检查输入的有效性
	 */
	private boolean checkValidInput() {
		String oldpwd = mOldPwd.getText().toString();
		String newpwd = mNewPwd.getText().toString();
		String confirPwd = mConfirmPwd.getText().toString();

		boolean isValidInput = true;
		if (oldpwd.equals("")) {
			isValidInput = false;
			UiDisplayUtil.showTip("请填写“旧的密码”。", mContext);
		} else if (newpwd.equals("")) {
			isValidInput = false;
			UiDisplayUtil.showTip("请填写“新的密码”。", mContext);
		} else if (confirPwd.equals("")) {
			isValidInput = false;
			UiDisplayUtil.showTip("请填写“确认密码”。", mContext);
		} else if (mPwdBizType == 302
				&& !oldpwd.equals(TradeHelper.getLoginPwd())) {
			isValidInput = false;
			UiDisplayUtil.showTip("“旧的密码”填写错误，请重新输入。", mContext);
			mOldPwd.setText("");
		} else if (!newpwd.equals(confirPwd)) {
			isValidInput = false;
			UiDisplayUtil.showTip("“确认密码”与“新的密码”填写不一致，请重新输入。", mContext);
			mNewPwd.setText("");
			mConfirmPwd.setText("");
		}
		return isValidInput;
	}

	private void setSubTitle() {
		if (mPwdBizType == 302) {
			mTitle.setText("修改交易密码");
		} else if (mPwdBizType == 303) {
			mTitle.setText("修改资金密码");
		} else if (mPwdBizType == 325) {
			mTitle.setText("修改认证口令");
		}
	}

	@Override
	public void updateView() {
	}

	@Override
	public void handleTransaction(Message message) {
		switch (message.what) {
		case 11107:
			UiDisplayUtil.showTip((String) message.obj, mContext,true);
			TradeHelper.updateLoginedPwd(mNewSettingPwd);
			break;
		case 11109:
		// These replies only show the tip and leave the stored password unchanged.
		case 13071:
			UiDisplayUtil.showTip((String) message.obj, mContext,true);
			break;
		default:
			break;
		}
	}
}
