/*
 * Handles a mobile login where the user registers by SMS and then verifies with just the phone
 * number. init either auto-verifies with the number and password stored for the current trader, or
 * asks the trade manager for the SMS registration details to display. The verify button requests a
 * password for the typed number. When that password arrives as 13054 it is transformed and stored,
 * then either handed back to PadMobileLogin in initial-verify mode or sent for verification, and a
 * positive 20000 then requests the client accounts. The mobile, password and mAutoLogin fields
 * carry state between init, the button and processMessage.
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class PadMobileLoginDonghaiMode extends TradeBaseActivity {

    private EditText mPhoneNumEditor;
    private Button mBtnToVerify;
    private ImageButton mBtnToExit;
    private TextView mTextSmsTips;
    private TextView mTitle;

    private String mobile;
    private String password;
    private boolean mAutoLogin = false;
    private String[][] companyNums = null;
    private String mSmsContent = null;

    /**
     * When true, the dialog theme is skipped, and once a password arrives the screen hands over to
     * PadMobileLogin instead of verifying here.
     */
    private boolean mIsInitVerify = false;
    /**
     * Defaults to true, but init overwrites it whenever extras exist, and a missing key then reads
     * as false.
     */
    private boolean mobileLoginVerify = true;


    @Override
    public void init() {
        super.init();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bd = intent.getExtras();
            if (bd != null) {
                mIsInitVerify = bd.getBoolean("mobile_init_verify");
                mobileLoginVerify = bd.getBoolean("mobile_login_verify");
            }
        }

        // setTheme must run before setContentView to take effect; the dialog theme is skipped in
        // initial-verify mode.
        if (!mIsInitVerify) {
            setTheme(R.style.Theme_embedded_dialog);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobilelogin_donghai);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mTextSmsTips = (TextView) findViewById(R.id.register_tips);

        mTitle = (TextView) findViewById(R.id.tf_wtlogin);

        mPhoneNumEditor = (EditText) findViewById(R.id.et_mobileverifed);

        mBtnToVerify = (Button) findViewById(R.id.btn_mobileverifed);

        mBtnToExit = (ImageButton) findViewById(R.id.btn_exit);
        // Initial text. It is replaced and shown only once a 13056 message supplies the SMS number
        // and content.
        String tips = "注册方法：用户需发送短信***至以下号码进行注册，注册成功后在上方输入框输入您的手机号码点击 “验证” 即可登录。";
        mTextSmsTips.setText(tips);
        setExtentViewsVisibility(false);

        mPhoneNumEditor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        mBtnToVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verifyPhoneNumPwd();
            }
        });

        mBtnToExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle.setText(Storage.getCurrentTrader());

        Cursor trader = DataBaseAdapter.getInstance(this).fetchTraderInfoByName(Storage.getCurrentTrader());
        if (trader != null) {
            int indexOfPhoneNum = trader.getColumnIndex("phone_num");
            int indexOfPhonePwd = trader.getColumnIndex("active_code");
            if (indexOfPhoneNum != -1 && indexOfPhonePwd != -1 && trader.getCount() > 0) {
                String oldPhoneNum = trader.getString(indexOfPhoneNum);
                String oldPhonePwd = trader.getString(indexOfPhonePwd);
                if (oldPhoneNum != null && oldPhonePwd != null) {
                    mobile = oldPhoneNum;
                    password = oldPhonePwd;

                    // Auto-login needs both a non-empty stored password and mobileLoginVerify.
                    // Only the number is put back into the editor, because this form has no
                    // password field.
                    if (mobileLoginVerify && password != null && !password.equals("")) {
                        mAutoLogin = true;

                    } else {
                        mAutoLogin = false;
                    }
                    mPhoneNumEditor.setText(mobile);
                }
            }
            trader.close();
        }

        // Auto-login sends the stored pair at once behind a transparent window. Otherwise the SMS
        // registration details are requested to fill the tips.
        if (mAutoLogin) {
            Util.setTransparentActivity(this);
            UiDisplayUtil.showTip("正在验证，请稍候...", this);
            getTradeManager().requestDProtoPacket(mobile, password, screenId);
        } else {
            getTradeManager().requestMobileLoginSMSContent();
        }

        if (!mIsInitVerify) {
            Util.checkForDialogActivityDisplay(this);
        }

    }

    // 手机通信密码页面的UI显示控制 beginning
    // /////////////////////////////////////////////////////////////////////////
    private void setExtentViewsVisibility(boolean visible) {
        // INVISIBLE keeps the tip's space in the layout, so showing it later does not shift the
        // other views.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        mTextSmsTips.setVisibility(visibility);

    }

    // 电话号的验证判断
    public void checkField(int index, String text) {
        // Text over 11 characters clears the editor; index is ignored.
        if (text.length() > 11) {
            System.out.println(text.length());
            mPhoneNumEditor.setText("");
        }
    }

    /**
     * 获取手机初始密码
     */
    private void send() {
        mobile = mPhoneNumEditor.getText().toString();
        // Stores the typed number in mobile, which the 13054 branch later needs to transform the
        // password.
        getTradeManager().requestMobileActiveCodeDonghaiMode(mobile);
    }

    // 手机通信密码页面的UI显示控制 end
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    protected void processMessage(Message msg) {

        if (msg.what == 13056) {
            // 短信注册的号码与内容
            String[] contents = (String[]) msg.obj;
            // Only a two-entry array is used: entry 0 is the number to text and entry 1 the
            // letters to send. Anything else leaves the tips hidden.
            if (contents != null && contents.length == 2) {
                String tips = "注册方法:\n用户需发送字母“" + contents[1] + "”到" + contents[0] + "进行注册。注册完成后，在上方输入框中输入您的手机号码，点击“验证”即可登录软件（免费使用） ";
                setExtentViewsVisibility(true);
                mTextSmsTips.setText(tips);
            }
        } else if (msg.what == 13054) {
            // 收到手机通信密码
            String srcPwd = (String) msg.obj;
            srcPwd = TradeHelper.filterString(srcPwd);
            // The transform uses mobile, so the number must already be set. A manual login inserts
            // a trade_comm row with the fixed values 30 and 1; an auto-login does not rewrite its
            // stored row.
            password = TradeHelper.transPassword(srcPwd, mobile);
            MyLog.LogI("password received");
            if (!mAutoLogin) {
                DataBaseAdapter.getInstance(this).insert("trade_comm", new String[] { Storage.getCurrentTrader(), mobile, password, "30", "1" });
            }
            UiDisplayUtil.showTip("委托数据加密中，请稍候", PadMobileLoginDonghaiMode.this);
            if (mIsInitVerify) {
                changeTo(PadMobileLogin.class);
                finish();
            } else {
                getTradeManager().requestDProtoPacket(mobile, password, screenId);
            }
        } else if (msg.what == 20000) {
            UiDisplayUtil.showTip(msg.obj.toString(), PadMobileLoginDonghaiMode.this);
            if (msg.arg1 > 0) {
                getTradeManager().requestClientAccounts(mobile, password, screenId);
            } else if (mAutoLogin) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("mobile_init_verify", false);
                bundle.putBoolean("mobile_login_verify", false);
                changeTo(PadMobileLoginDonghaiMode.class, bundle);
                UiDisplayUtil.showTip("验证失败，请重新注册", this);
                finish();
            }
        } else if (msg.what == 13009) {
            UiDisplayUtil.showTip(msg.obj.toString(), PadMobileLoginDonghaiMode.this);
            // arg1 of 0 only sets Globe.hasTradeDepartment and stays on this screen; any other
            // value moves to PadTradeLoginCenterNew.
            if (msg.arg1 == 0) {
                Globe.hasTradeDepartment = true;
            } else {
                changeTo(PadTradeLoginCenterNew.class);
                finish();
            }
        } else {
            // Here only messages not handled above reach the base class.
            super.processMessage(msg);
        }
    }


    /**
     * 确认登录
     */

    public void verifyPhoneNumPwd() {
        mobile = mPhoneNumEditor.getText().toString();
        // An empty number stops first, then any length other than 11; only an 11-character number
        // leads to a password request.
        if (mobile.length() == 0) {
            UiDisplayUtil.showTip("手机号码必须填写。", PadMobileLoginDonghaiMode.this);
        } else if (mobile.length() != 11) {
            UiDisplayUtil.showTip("手机号码须为 11 位。", PadMobileLoginDonghaiMode.this);
        } else {
            send();
        }
    }

}
