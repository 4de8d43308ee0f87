/*
 * Shows the mobile login as a full-screen step that cannot be dismissed, and on success stores the
 * phone credentials and opens the home page. init sets the password-verification flag from the
 * package name before running the base init, and setWindowStyle then picks one of two layouts from
 * that flag. Exit and Back both open dialog 0 instead of closing. processMessage handles three
 * reply codes, each of which may write a "trade_comm" row and switch to HomePageScreen, and passes
 * the rest to PadMobileLogin.
 */
package com.melnero.gpad.trade;

import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.view.HomePageScreen;
import com.norvabex.gpad.R;

public class PadMobileLoginInit extends PadMobileLogin
{
    /**
     * When true, the password-verification layout is used, and a 13029 reply does not save the
     * number and leave.
     */
    private boolean mMobilePwdVerifyRequired = false;

    @Override
    public void init()
    {
        String pkgName = getPackageName();
        // Set before super.init() so the layout choice in setWindowStyle sees it; only package
        // names containing either substring require the password step.
        if (pkgName.contains("dongxing") || pkgName.contains("hualong"))
        {
            mMobilePwdVerifyRequired = true;
        }

        super.init();
        enableTouchToFinish(false);
    }

    @Override
    protected void setDialogDimensions()
    {
        super.setDialogDimensions();
    }

    @Override
    protected void setWindowStyle()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mMobilePwdVerifyRequired)
        {
            setContentView(R.layout.mobile_psw_verify_layout);
        }
        else
        {
            setContentView(R.layout.mobilelogin_common_layout);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onExitBtnClicked()
    {
        // Exit opens dialog 0 rather than finishing, so the user cannot skip this step.
        showDialog(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showDialog(0);
        }
        // Returning true consumes every key, and Back opens the same dialog as the exit button.
        return true;
    }

    @Override
    protected void processMessage(Message msg)
    {
        if (msg.what == 13065)
        {
            String[] strings = (String[]) msg.obj;
            // Needs at least two entries, number first and password second; a shorter or null
            // array is ignored and the screen stays open.
            if (strings != null && strings.length > 1)
            {
                number = TradeHelper.filterString(strings[0]);
                password = TradeHelper.filterString(strings[1]);
                // The filtered password is transformed with the number as input before it is
                // stored, so the stored value is not the raw text.
                password = TradeHelper.transPassword(password, number);
                getApp().getDbAdapter().insert("trade_comm",
                        new String[] { Storage.getCurrentTrader(), number, password, "30", "1" });
                changeTo(HomePageScreen.class);
                finish();
            }
        }
        else if (msg.what == 13029)
        {
            UiDisplayUtil.showTip((String) msg.obj, this);
            // Without the password step, the typed number is saved with an empty code; with it,
            // the tip is shown and the user stays on this screen.
            if (!mMobilePwdVerifyRequired)
            {
                getApp().getDbAdapter().insert(
                        "trade_comm",
                        new String[] { Storage.getCurrentTrader(),
                                et_phone.getText().toString(), "", "30", "1" });
                changeTo(HomePageScreen.class);
                finish();
            }
        }
        else if (msg.what == 20000)
        {
            UiDisplayUtil.showTip((String) msg.obj, this);
            // Only a positive arg1 saves the number and password held in the inherited fields and
            // moves on; otherwise just the tip appears.
            if (msg.arg1 > 0)
            {
                getApp().getDbAdapter().insert("trade_comm",
                        new String[] { Storage.getCurrentTrader(), number, password, "30", "1" });
                changeTo(HomePageScreen.class);
                finish();
            }
        }
        else
        {
            super.processMessage(msg);
        }
    }
}
