/*
 * Runs the mobile-number login step of trading. It collects an 11-digit number and a communication
 * password, sends them to the trade manager, and on success requests the client's trade accounts
 * before handing off to PadTradeLoginCenterNew. init builds the form. When the current trader has
 * a stored number and non-empty password and the registered extra is not set, init logs in
 * automatically without showing the form. Replies arrive as numbered Messages in processMessage,
 * which chains the steps: a positive 20000 saves the pair and requests accounts, and 13009 moves
 * on. The number and password fields are shared by the send methods, the message handler and the
 * database save, so each request uses whatever was last stored there.
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.HangqingListScreen;
import com.melnero.gpad.view.HomePageScreen;
import com.melnero.gpad.view.NoticeScreen;
import com.norvabex.gpad.R;

public class PadMobileLogin extends TradeBaseActivity {
    protected Button btn;// 确认
    protected Button send_passbtn;
    protected EditText et_password;// 密码
    protected EditText et_phone;// 手机号码

    protected TextView mTitle;
    protected ImageButton exit_btn;
    protected boolean bmobilelogin = false;// 是否手机验证
    protected byte[] random;
    /**
     * Mobile number shared by sendDProtocol, sendTradeAccount and saveUserMobileInfo. It starts
     * empty and is overwritten from the database, the input field or a 13065 message.
     */
    protected String number = "";
    /**
     * Communication password paired with number. It is set from the same three sources and is read
     * again by the 13085 and 20000 branches.
     */
    protected String password;
    private boolean hasAccount;
    protected Storage store;// 存储类
    protected Object[] values;
    protected Button tradelist_btn;// 返回列表btn

    protected boolean mIsRegisteredTrade = false;
    protected boolean mChuancaiRegisterMode = false;
    /**
     * Set in init only when a stored number and a non-empty password exist and registered is
     * false. While it is true, saveUserMobileInfo skips the database write, and a failed 20000
     * reply restarts the screen in manual mode.
     */
    protected boolean mAutoLogin = false;
    /**
     * Comes from the registered_bool extra. A screen restarted after a failed automatic
     * verification gets true here, which blocks another automatic attempt.
     */
    private boolean registered;

    private boolean isRegister;

    @Override
    public void init() {
        super.init();
        enableTouchToFinish(false);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bd = intent.getExtras();
            if (bd != null) {
                // Bundle.getBoolean returns false when a key is absent, so both flags default to
                // off.
                mChuancaiRegisterMode = bd.getBoolean("chuancai_mode");
                registered = bd.getBoolean("registered_bool");
            }
        }

        // Must come before every findViewById below, because setWindowStyle is where the content
        // view is set.
        setWindowStyle();
        // screenId travels with the requests below, so it has to be set before init can
        // auto-login.
        screenId = 3001;
        mTitle = (TextView) findViewById(R.id.tv_title);
        exit_btn = (ImageButton) findViewById(R.id.tuichu);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitBtnClicked();
            }
        });
        et_password = (EditText) findViewById(R.id.ml_password);
        et_phone = (EditText) findViewById(R.id.ml_phone);
        // Limits typed input to 11 characters, which matches the length checks in handleCommand
        // and initverifed_handleCommand.
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        btn = (Button) findViewById(R.id.confirm_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleCommand();
            }
        });

        send_passbtn = (Button) findViewById(R.id.ml_sendpassword);
        send_passbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initverifed_handleCommand();
            }
        });

        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter, or key code -4, on release submits the same way as the confirm button;
                // returning true consumes the event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == -4) && event.getAction() == KeyEvent.ACTION_UP) {
                    handleCommand();
                    return true;
                }
                return false;
            }
        });
        // Clears the shared static TRADE_ACCOUNTS each time this login screen starts.
        Storage.TRADE_ACCOUNTS = null;

        MyLog.LogI("TradeName : " + Storage.getCurrentTrader());
        mTitle.setText(Storage.getCurrentTrader());
        // Reads the stored phone number and communication password for the current trader. Missing
        // columns, an empty result or null values leave both fields empty and auto-login off.
        Cursor trader = DataBaseAdapter.getInstance(this).fetchTraderInfoByName(Storage.getCurrentTrader());
        if (trader != null) {
            int indexOfPhoneNum = trader.getColumnIndex("phone_num");
            int indexOfPhonePwd = trader.getColumnIndex("active_code");
            if (indexOfPhoneNum != -1 && indexOfPhonePwd != -1 && trader.getCount() > 0) {
                String oldPhoneNum = trader.getString(indexOfPhoneNum);
                String oldPhonePwd = trader.getString(indexOfPhonePwd);
                if (oldPhoneNum != null && oldPhonePwd != null) {
                    number = oldPhoneNum;
                    password = oldPhonePwd;

                    // Example: a stored pair with a non-empty password turns auto-login on, but if
                    // this screen was restarted with registered_bool true it stays manual so the
                    // user can enter details again.
                    if (registered || password == null || password.equals("")) {
                        mAutoLogin = false;

                    } else {
                        mAutoLogin = true;
                    }
                    et_phone.setText(number);
                    et_password.setText(password);
                }
            }
            trader.close();
        }

        // Auto-login sends the stored pair at once behind a transparent window, so the form is
        // never shown. In mChuancaiRegisterMode the window is also made transparent.
        if (mAutoLogin) {
            sendDProtocol();

            Util.setTransparentActivity(this);
        } else if (mChuancaiRegisterMode) {
            Util.setTransparentActivity(this);

            // 直接获取手机验证码
            getTradeManager().requestMobileActiveCodeChuancaiMode();
        }
        setDialogDimensions();
    }

    protected void onExitBtnClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onExitBtnClicked();
                break;
        }
        return true;
    }

    protected void setDialogDimensions() {

        Util.checkForDialogActivityDisplay(this);
        Util.scaleDialogActivityHeight(this);
    }

    protected void setWindowStyle() {
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobilelogin_new_layout);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void sendDProtocol() {
        // 自动登录且号码长度超过 11 位时保留已有号码，否则取输入框中的号码
        if (!mAutoLogin || number == null || number.length() <= 11) {
            number = et_phone.getText().toString();
        }
        // 取得密码
        password = et_password.getText().toString();

        UiDisplayUtil.showTip("委托数据加密中，请稍候", PadMobileLogin.this);
        // When the package name contains "shanxi", the number is sent with the digit-XOR form of
        // the password from getPassword; every other package sends the plain pair with screenId.
        if (getPackageName().contains("shanxi")) {
            //手机通信密码双方进行异或
            getTradeManager().requestMobileShanxi(number, getPassword(number, password));
        } else {
            getTradeManager().requestDProtoPacket(number, password, screenId);
        }
    }

    /**
     * Requests accounts for the pair that was just accepted. In this class it is called only from
     * the positive 20000 branch.
     */
    public void sendTradeAccount() {// 取得登录信息
        getTradeManager().requestClientAccounts(number, password, screenId);
    }

    private void goToNoticeSreen() {
        // A null or empty Globe.noticeWords skips the bulletin and enters trading directly; any
        // text opens NoticeScreen with type 1 instead.
        if (Globe.noticeWords == null) {
            MyLog.LogI("No msg found for bulletin board, enter trade now...");
            enterTradeWithoutNotifyMsg();
        } else if (Globe.noticeWords.length() == 0) {
            MyLog.LogI("No msg found for bulletin board, enter trade now...");
            enterTradeWithoutNotifyMsg();
        } else {
            Bundle bd = new Bundle();
            bd.putInt("type", 1);
            changeTo(NoticeScreen.class, bd, false);
        }
    }

    @Override
    protected void processMessage(Message msg) {
        if (msg.what == 13065) {
            // 13065 carries a String array: entry 0 is the number and entry 1 the raw password.
            // The password is filtered, transformed with the number, then sent along the same two
            // paths as sendDProtocol.
            String parts[] = (String[])msg.obj;
            if (parts != null && parts.length > 0) {
                number = TradeHelper.filterString(parts[0]);
                password = TradeHelper.filterString(parts[1]);
                password = TradeHelper.transPassword(password, number);
                UiDisplayUtil.showTip("委托数据加密中，请稍候", PadMobileLogin.this);
                if (getPackageName().contains("shanxi")) {
                    //手机通信密码双方进行异或
                    getTradeManager().requestMobileShanxi(number, getPassword(number, password));
                } else {
                    getTradeManager().requestDProtoPacket(number, password, screenId);
                }
            }
        } else if (msg.what == 13029) {
            UiDisplayUtil.showTip((String) msg.obj, PadMobileLogin.this);
        } else if (msg.what == 13085) {
            // A positive arg1 goes on to requestDProtoPacket with the current pair. Otherwise the
            // file cache and all database tables are wiped and a fresh login screen replaces this
            // one, so the rejected stored pair is not tried again.
            if (msg.arg1 > 0) {
                getTradeManager().requestDProtoPacket(number, password, screenId);
            } else {
                UiDisplayUtil.showTip("手机通讯密码错误,请重新获取", PadMobileLogin.this);
                PadApplication app = (PadApplication) getApplication();
                app.getFileCache().deleteFile();
                app.getDbAdapter().deleteAllTables();
                app.getDbAdapter().close();
                changeTo(PadMobileLogin.class);
                finish();
            }
        } else if (msg.what == 20000) {
            UiDisplayUtil.showTip((String) msg.obj, PadMobileLogin.this);
            // On success the pair is saved and accounts are requested. A failure during auto-login
            // restarts the screen with registered_bool true, which stops init from auto-logging in
            // again; a failed manual attempt only shows the tip.
            if (msg.arg1 > 0) {
                saveUserMobileInfo();
                sendTradeAccount();
            } else if (mAutoLogin) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("registered_bool", true);
                changeTo(PadMobileLogin.class, bundle);
                UiDisplayUtil.showTip("手机号自动验证失败，请重新注册。", PadMobileLogin.this);
                finish();
            }
        } else if (msg.what == 13009) {
            // The tip is shown only when the database holds no trade accounts. In every case the
            // screen then moves to PadTradeLoginCenterNew and closes.
            hasAccount = hasAccounts();
            if (!hasAccount) {
                UiDisplayUtil.showTip(msg.obj.toString(), PadMobileLogin.this);
            }
            if (msg.arg1 == 0) {
                Globe.hasTradeDepartment = true;
            }
            changeTo(PadTradeLoginCenterNew.class);
            finish();
        } else if (msg.what == 113 && msg.arg1 == 20000) {
            // 通信超时
            UiDisplayUtil.showTip("通信超时，请稍后重试", PadMobileLogin.this);
        }
        // Every message, handled here or not, is also passed to the base class.
        super.processMessage(msg);
    }

    /**
     * 保存用户手机通信信息
     */
    protected void saveUserMobileInfo() {
        // Only a manual login writes to the database. An existing row for this trader and number
        // is updated; otherwise a new trade_comm row is inserted with the trader, number, password
        // and the fixed values 10 and 1.
        if (!mAutoLogin) {
            if (getApp().getDbAdapter().checkPhoneNumber(Storage.getCurrentTrader(), number)) {
                getApp().getDbAdapter().updateTraderBaseInfo(Storage.getCurrentTrader(), number, password);
            } else {
                getApp().getDbAdapter().insert("trade_comm", new String[]{Storage.getCurrentTrader(), number, password, "10", "1"});
            }
        }

    }

    /**
     * 获取登录信息
     */
    public void handleCommand() {// 执行登录操作
        String mobile = et_phone.getText().toString();
        String password = et_password.getText().toString();

        // Checks run in order: an empty field stops first, then any length other than 11. The
        // local password serves only this emptiness check, because sendDProtocol reads both fields
        // again itself.
        if (mobile.length() == 0 || password.length() == 0) {
            UiDisplayUtil.showTip("手机号码、通信密码都必须填写。", PadMobileLogin.this);
        } else if (mobile.length() != 11) {
            UiDisplayUtil.showTip("手机号码须为 11 位。", PadMobileLogin.this);
        } else {
            TradeHelper.clear();
            sendDProtocol();
        }

    }

    /**
     * 获取手机初始密码
     */
    protected void initverifed_send() {
        String mobile = et_phone.getText().toString();
        // Sends the typed number without checking it; initverifed_handleCommand does the
        // validation before calling here.
        getTradeManager().requestMobileActiveCode(mobile, screenId);
    }

    /**
     * index is ignored. Text longer than 11 characters gives null, and anything else, including an
     * empty string, is returned unchanged.
     */
    public String checkField(int index, String text) {
        if (text.length() > 11) {
            return null;
        } else {
            return text;
        }
    }

    /**
     * Splits value into four bytes, lowest byte first. Example: 0x12345678 becomes {0x78, 0x56,
     * 0x34, 0x12}.
     */
    public byte[] intToByte(int value) {
        byte[] bt = new byte[4];
        bt[0] = (byte) (0xFF & value);
        bt[1] = (byte) ((0xFF00 & value) >> 8);
        bt[2] = (byte) ((0xFF0000 & value) >> 16);
        bt[3] = (byte) ((0xFF000000 & value) >> 24);
        return bt;
    }

    /**
     * Reverses intToByte, so {0x78, 0x56, 0x34, 0x12} gives 0x12345678. Each shifted byte is
     * masked so sign extension from negative bytes cannot spill into higher bits; the array needs
     * at least four entries.
     */
    public static int bytesToInt(byte[] bytes) {
        int num = bytes[0] & 0xFF;
        num |= ((bytes[1] << 8) & 0xFF00);
        num |= ((bytes[2] << 16) & 0xFF0000);
        num |= ((bytes[3] << 24) & 0xFF000000);
        return num;
    }

    public void initverifed_handleCommand() {
        String mobile = et_phone.getText().toString();
        if (mobile.length() == 0) {
            UiDisplayUtil.showTip("手机号码必须填写。", PadMobileLogin.this);
        } else if (mobile.length() != 11) {
            UiDisplayUtil.showTip("手机号码须为 11 位。", PadMobileLogin.this);
        } else {
            initverifed_send();
        }
    }

    public String getPassword(String number, String password) {
        StringBuilder encryptedPassword = new StringBuilder();
        // Returns an empty string when either input is null or empty. Each password digit is XORed
        // with the number digit at the same position, and the number wraps back to its start when
        // the password is longer.
        if (password != null && number != null && number.length() > 0 && password.length() > 0) {
            int j = 0;
            for (int i = 0; i < password.length(); i++) {
                if (j >= number.length()) {
                    j = 0;
                }
                // A non-digit character makes Integer.parseInt throw. Two digits XOR to 0 through
                // 15, so with the leading 0 each password character becomes exactly two hex
                // characters. Example: number 13800000000 and password 1234 give 00, 01, 0b, 04,
                // which is 00010b04.
                int iNumber = Integer.parseInt(number.substring(j, j + 1));
                int iPassword = Integer.parseInt(password.substring(i, i + 1));
                int v = iNumber ^ iPassword;
                String str = Integer.toHexString(v);
                str = "0" + str;
                encryptedPassword.append(str);
                j++;
            }
        }
        return encryptedPassword.toString();
    }

    private void enterTradeWithoutNotifyMsg() {
        String traderName = Storage.getCurrentTrader();
        // Server info is loaded by trader name only when that name is not duplicated in the
        // database; then the first screen opens and this one closes.
        boolean isTraderIdDuplicate = DataBaseAdapter.getInstance(this).checkDuplicateTrader(traderName);
        if (!isTraderIdDuplicate) {
            Storage.setTraderServerInfoByName(traderName);
        }
        gotoFirstScreen();
        finish();
    }

    /**
     * 登录成功以后
     */
    private void gotoFirstScreen() {
        // Globe.firstView picks the landing screen. 0 opens the home page; 1, 2 and 3 open
        // HangqingListScreen with screenId 1100, 1110 and 4001 (3 also passes type 1); 4 and 5
        // open URLs with request codes 6001 and 6002. Any other value opens nothing before finish.
        if (Globe.firstView == 0) {
            changeTo(HomePageScreen.class);
        } else if (Globe.firstView == 3) {
            Bundle bd = new Bundle();
            bd.putInt("screenId", 4001);
            bd.putInt("type", 1);
            changeTo(HangqingListScreen.class, bd);
        } else if (Globe.firstView == 1) {
            Bundle bd = new Bundle();
            bd.putInt("screenId", 1100);
            changeTo(HangqingListScreen.class, bd);
        } else if (Globe.firstView == 2) {
            Bundle bd = new Bundle();
            bd.putInt("screenId", 1110);
            changeTo(HangqingListScreen.class, bd);
        } else if (Globe.firstView == 4) {
            String url = UrlFinalData.PERFECT_INFO_URL;
            Functions.goNextUrl(this, null, url, null, 6001);
        } else if (Globe.firstView == 5) {
            String url = "http://community.example/market/";
            url = Functions.getLoginUserUrl(url);
            Functions.goNextUrl(this, null, url, null, 6002);
        }
    }


    public boolean hasAccounts() {

        boolean hasAccounts = false;
        Cursor cursor = DataBaseAdapter.getInstance(this).fetchAllTradeAccountInfo();

        // True as soon as the account cursor has any row; only its count is read.
        if (cursor.getCount() > 0) {
            return true;
        }
        return hasAccounts;
    }


}
