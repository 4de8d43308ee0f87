/*
 * Runs phone-number verification for the current trader before trade login, either automatically
 * or by a typed 11-digit number. init reads the launch extras, builds the screen and loads the
 * trader's stored phone number and active code from the database. If a non-empty code is stored
 * and the launch was not marked "registered_bool", it sends requestDProtoPacket at once. Otherwise
 * the verify button validates the number and sends requestRealServersInfo. The trade manager's
 * replies then come back through processMessage, which requests an SMS code, stores the returned
 * code, requests client accounts or moves on to a department picker or trade login screen.
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.trade.n.data.ServerAddr;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

/**
 * 手机号设备绑定帐号登录
 */
public class PadMobileLoginGuotaiMode extends TradeBaseActivity
{   
	private TextView mTitle;
	private EditText mPhoneNumEditor;
	private Button mBtnToVerify;
	private TextView mTextTipsAbove;
	private TextView mTextTipsBelow;
	private ImageButton mBtnToClose;
	private String mPhoneNum;
	private String mPhonePassword;
	/**
	 * Taken from the "registered_bool" extra; when true it blocks auto-login even if a code is
	 * stored, and this activity relaunches itself with it set after a failed auto verification.
	 */
	private boolean registered;

	/**
	 * Decides both whether init sends the stored credentials at once and whether a failed 20000
	 * reply relaunches this screen.
	 */
	private boolean mAutoLogin = false;
	
	private boolean mIsInitVerify;
	private String mOriginalHqIp;
	private String mNewServerIp;
	
	@Override
	public void init()
	{
		super.init();
		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				mIsInitVerify = extras.getBoolean("mobile_init_verify");
				registered = extras.getBoolean("registered_bool");
			}
		}
		// Only the non-init mode shows as an embedded dialog; the init mode keeps the default
		// theme.
		if (!mIsInitVerify)
		{
			setTheme(R.style.Theme_embedded_dialog); 
		}
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mobilelogin_guotai);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mTitle = (TextView)findViewById(R.id.tf_wtlogin);
		mPhoneNumEditor = (EditText)findViewById(R.id.et_mobileverifed);
		// Caps input at 11 characters, the same length sendPacketToVerify requires.
		mPhoneNumEditor.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11)});
		mTextTipsAbove = (TextView)findViewById(R.id.show);
		mTextTipsAbove.setText("提示：激活前请发送短信8到");
		mTextTipsBelow = (TextView)findViewById(R.id.show2);
		mTextTipsBelow.setText("95521或手机拨打95521选8再选1 免费注册。");
		mBtnToVerify = (Button)findViewById(R.id.btn_mobileverifed);
		mBtnToVerify.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendPacketToVerify();
			}
		});
		mBtnToClose = (ImageButton)findViewById(R.id.btn_exit);
		mBtnToClose.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mTitle.setText(Storage.getCurrentTrader());
		Storage.TRADE_ACCOUNTS = null;
		Cursor cursor = DataBaseAdapter.getInstance(this).fetchTraderInfoByName(Storage.getCurrentTrader());
		if (cursor != null) 
		{
			int phoneNum = cursor.getColumnIndex("phone_num");
			int phonePassword = cursor.getColumnIndex("active_code");
			// A column index of -1 means the column is absent, so both columns and at least one
			// row must exist before any value is read.
			if (phoneNum != -1 && phonePassword != -1 && cursor.getCount() > 0)
			{
				String num = cursor.getString(phoneNum);
				String pwd = cursor.getString(phonePassword);
				if (num != null && pwd != null) {
					mPhoneNum = num;
					mPhonePassword = pwd;
					// Example: registered=false with stored code "abc" turns auto-login on; the
					// same row with registered=true, or with an empty code, leaves manual entry.
					if (registered) {
						mAutoLogin = false;
					} else if (mPhonePassword == null || mPhonePassword.equals("")) {
						mAutoLogin = false;
					} else {
						mAutoLogin = true;
					}
					mPhoneNumEditor.setText(mPhoneNum);
				}
			}
			cursor.close();
		}
		if (mAutoLogin)
		{
			// The auto request runs behind a transparent window and a waiting tip; its reply
			// arrives as message 20000.
			Util.setTransparentActivity(this);
			UiDisplayUtil.showTip("正在验证，请稍候...", this);
			getTradeManager().requestDProtoPacket(
					mPhoneNum, mPhonePassword, 0);
		}
		if(!mIsInitVerify)
			Util.checkForDialogActivityDisplay(this);
	}
	
	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Outside init mode, Back returns to PadMobileLogin; returning true for every key also
		// swallows all other key presses.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(!mIsInitVerify)
			{
				changeTo(PadMobileLogin.class);
			}
			finish();
		}
		return true;
	}
	
	protected void sendPacketToVerify()
	{
		// Example: "1380013" has 7 characters and gets the 11-digit tip; only exactly 11
		// characters go on to sendInitRequest.
		mPhoneNum = mPhoneNumEditor.getText().toString();
		if (mPhoneNum.length() == 0)
		{
			UiDisplayUtil.showTip("手机号码必须填写", this);
		}
		else if (mPhoneNum.length() != 11)
		{
			UiDisplayUtil.showTip("手机号码须为 11 位", this);
		}
		else
		{
			sendInitRequest();
		}
	}
	
	private void sendInitRequest()
	{
		Vector<ServerAddr> serverAddrs = Storage.getCurrentTraderAttr().mServerAddrs;
		ServerAddr sa = null;
		// The loop stops at the first HQ address, but if none is HQ, sa is left as the last
		// address; an empty list leaves sa null and no request is sent.
		for(int addrIdx = 0; addrIdx < serverAddrs.size(); addrIdx++)
		{
			sa = serverAddrs.get(addrIdx);
			if(sa.isHqAddr())
			{
				break;
			}
		}
		if(sa != null)
		{
			getTradeManager().requestRealServersInfo(sa.mAddr, sa.mPort);
		}
	}

	@Override
	protected void processMessage(Message msg)
	{
		switch (msg.what)
		{
			// The prompt is shown, and then the SMS active code is requested for the number that
			// sendPacketToVerify read.
			case 1000:
				String prompt = (String) msg.obj;
				UiDisplayUtil.showTip(prompt, this);
				// 请求短信激活码
				getTradeManager().requestMobileActiveCodeGuotaiMode(
						mPhoneNum);
				break;
			case 1904:
				// 验证手机号码返回码；
				mPhonePassword = (String)msg.obj;
				// Saves the returned code with the trader and number, so the next launch can
				// auto-login through init.
				DataBaseAdapter.getInstance(PadMobileLoginGuotaiMode.this).insert(
						"trade_comm", new String[]{
						Storage.getCurrentTrader(), mPhoneNum, mPhonePassword, "30", "1"});
				UiDisplayUtil.showTip("手机号码已验证通过", this);
				getTradeManager().requestDProtoPacket(
						mPhoneNum, mPhonePassword, screenId);
				break;
			case 13009:
				UiDisplayUtil.showTip(msg.obj.toString(), this);
				// arg1 0 leads to the department picker; any other value goes straight to trade
				// login with a fixed department name and an empty department code.
				if ((msg.arg1 == 0))
				{
					changeTo(PadTradeDepartmentPicker.class);
					finish();
				}
				else
				{
				    Bundle bundle = new Bundle();
                    bundle.putBoolean("trade_with_dept", false);
                    bundle.putString("depart_name", "证券交易中心");
                    bundle.putString("depart", "");
                    changeTo(PadTradeLogin.class, bundle);
			        finish();
				}
				break;
			case 20000:
				UiDisplayUtil.showTip((String) msg.obj, this);
				// A positive arg1 means verification passed and client accounts are fetched; a
				// failure during manual entry only shows the tip and leaves the screen open.
				if (msg.arg1 > 0)
				{
					getTradeManager().requestClientAccounts(
							mPhoneNum, mPhonePassword, screenId);
				}
				else
				{
				    if (mAutoLogin) {
				        Bundle bundle = new Bundle();
				        bundle.putBoolean("registered_bool", true);
				        changeTo(PadMobileLoginGuotaiMode.class, bundle);
				        UiDisplayUtil.showTip("手机号自动验证失败，请重试。", this);
				        finish();
				    }
				}
				break;
			default:
				super.processMessage(msg);
				break;
		}
	}
}
