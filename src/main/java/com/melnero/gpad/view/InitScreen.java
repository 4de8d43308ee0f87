/*
 * Runs the startup screen as a two-phase state machine. Each call of update() moves a progress
 * value forward. The INIT phase checks connectivity, loads stored settings into Globe and Network,
 * chooses a connection mode and sends the first init request. The LOGIN phase sends the list,
 * notice and symbol-table requests. handleResponse decodes replies by request id into shared
 * globals, and replies that set index to END_WAIT_INDEX let update() move on. Failures and
 * timeouts go through netException to a blocking dialog, and a finished login routes to a notice,
 * a risk prompt or the configured first screen.
 */
package com.melnero.gpad.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.MabiaoData;
import com.melnero.gpad.MainConst;
import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.net.NetFirstInit;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.trade.PadMobileLogin;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.data.ServerAddr;
import com.melnero.gpad.ui.component.SettingView;
import com.melnero.gpad.ui.component.SymbolSearchPopupWindow;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.wml.Browser;
import com.norvabex.gpad.R;
import com.norvabex.gpad.dzh;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * 系统初始化页面，初始化系统对象、服务器网络
 */

public class InitScreen extends WindowActivity implements ResponseHandler{

    static final private String LOG_TAG = "InitScreen";
    private final int NONE_STATE = -1;
    private final int INIT_STATE = 0;
    private final int LOGIN_STATE = 1;
    /**
     * Holds NONE_STATE, INIT_STATE or LOGIN_STATE; it starts at -1 so update() does nothing until
     * init() switches it to INIT_STATE, and it returns to NONE_STATE after a failure or when login
     * finishes.
     */
    private int mState = -1;

    /**
     * Reset to 0 by sendLogin and increased by readList for each entry that has children, so each
     * sub-list gets a number while the list reply is read.
     */
    private static int listNameIndex;

    /**
     * Sender of the init request; netException cleans it up if it is still set, and destroy drops
     * it.
     */
    private NetFirstInit mNetFirstInit = null;

    private final int OFF_QUICK = 2;
    private final int OFF_SLOW = 1;
    /**
     * Amount index grows per update call; netInit lowers it to OFF_SLOW for the three wap APN
     * names, so the bar moves at half speed there.
     */
    private int OFF_INDEX = OFF_QUICK;//进度滚动间隔
    private final int START_INDEX = 0;//滚动起始值
    /**
     * The automatic climb stops below this value: with a step of 2 index goes 0,2,…,84 and stays
     * there because 84+2 is not below 85; with a step of 1 it also ends at 84. Only a reply
     * handler that sets END_WAIT_INDEX ends a phase.
     */
    private final int WAIT_INDEX = 85;//自动滚动上限
    private final int END_WAIT_INDEX = 95;//等待响应时停留的位置
    private final int FINISH_INDEX = 100;//滚动结束

    /**
     * Milliseconds without a reply before a phase fails; the window starts from time, which
     * handleResponse resets on every reply.
     */
    private final int INIT_TIME_OUT = 20000;
    /**
     * Progress of the current phase; 0 means the phase's requests have not been sent yet, and 95
     * means its awaited reply has arrived.
     */
    private int index = 0;
    private ImageView mLoginBgImg;

    private SeekBar progressHorizontal;
   private RelativeLayout mainLayout;

    /**
     * Zero means the window metrics have not been taken yet; if the layout still measures 0
     * height, windowFirstInit runs again on the next update.
     */
    private int mMainLayoutHeight = 0;

    /**
     * 升级标示
     */
    private int update = 0;
    private ImageView m_ImageViewLoginLogo;
    /**
     * Makes netException act once per screen, so cleanup and the failure dialog are not repeated
     * by later errors or timeouts.
     */
    private boolean hasException = false;

    private String mBulletTitle = "";
    /**
     * While false, update() returns at once and the bar freezes; the server chooser clears it, and
     * its cancel button sets it back.
     */
    private boolean mProgressAvailable = true;

    /**
     * Compared with the system default proxy in netInit; a match selects GprsChoice 2, and the
     * next constant selects 3.
     */
    private static final String STR_PROXY_CMWAP = "10.0.0.172";
    private static final String STR_PROXY_CTWAP = "10.0.0.200";

    /**
     * Chooses which message showConnectFailer shows: no system network, or a failure of the app's
     * own connection.
     */
    private final byte NET_FAIL_SYS = 0;
    private final byte NET_FAIL_SELF = 1;

    /**
     * Longest dotted part compareProxy accepts before parsing it as a number.
     */
    private static final int IP_MAX_LENGTH = 3;

    private boolean mIsNetworkUp = true;
    /**
     * Set by netException; update() clears it and shows the failure dialog on its next call
     * instead of netException showing it directly.
     */
    private boolean needExceptionTip = false;

    //网络类型
    private String apn = "";
    /**
     * Both are filled by getAPN; apn is "wifi", the active network's extra info, or "" when
     * nothing is known.
     */
    private String netTypeName = "";

    /**
     * Start of the current timeout window in milliseconds; 0 means it has not started and the next
     * update call sets it.
     */
    private long time;

    /**
     * Decoded from stored bytes in readRMS; when present it replaces the logo image at the start
     * of the LOGIN phase.
     */
    private Bitmap img_ad = null;//广告图片

    private Bitmap mImgLogoinLogo = null;

    /**
     * On the first run for a package whose name contains the given token, stores FIRST_INIT=1 and
     * opens the server chooser with progress frozen. Cancel resumes startup, and OK restarts at
     * another activity.
     */
    private void selectSrvAddrAtFirstInit() {

        if (getPackageName().contains("shanghaizq")) {
            if (rms.getInt("FIRST_INIT") == 0) {
                rms.put("FIRST_INIT", 1);
                rms.close();
                mProgressAvailable = false;
                selectSrvAddr("请选择主站");
            }
        }
    }

    /**
     * Key-value store created in init() and shared statically; most reads and writes here are
     * followed by close().
     */
    public static RmsAdapter rms;
    /**
     * Does one step of the active phase per call: it sends that phase's requests when index is 0,
     * grows index, finishes the phase once a reply has pushed index to 95, and checks timeouts. It
     * then draws the progress and shows any pending failure dialog.
     */
    @Override
    public void update() {

        if(mProgressAvailable == false) {
            return ;
        }

        if(index >= 0) {
            Bitmap[] bitmaps = Globe.START_ANIM_PIC;
        }
        // Window metrics need the layout to be measured, so they are taken here on the first
        // update rather than in init().
        if (mMainLayoutHeight == 0) {
            windowFirstInit();
            Drawer.init();
        }
        // NONE_STATE also skips the progress bar update and the pending-failure check below.
        if(mState == -1) {
            return;
        }
        if(mState == INIT_STATE) {
            if(index < FINISH_INDEX) {

                // The requests go out only once, on the call where index is still 0. Connectivity
                // is checked first so nothing is sent offline. readRMS must come before netInit
                // and sendInit because they use the GprsChoice, systemId and isVIP it restores.
                if(index == START_INDEX) {
                    if(!isSysNetAvailable()) {

                        showConnectFailer(NET_FAIL_SYS);
                        mState = NONE_STATE;
                        return;
                    }

                    readRMS();
                    netInit();
                    systemInit();
                    sendInit();
                }

                // time2 is this call's clock; time is set on the first pass so the timeout
                // measures from when the phase started or last got a reply.
                long time2 = System.currentTimeMillis();
                if(time == 0) {
                    time = System.currentTimeMillis();
                }

                if(index + OFF_INDEX < WAIT_INDEX) {
                    index+=OFF_INDEX;
                }

                // Caps index at 95, a value that reaches this point only through reply handlers
                // setting it directly.
                index = (index >= END_WAIT_INDEX)? END_WAIT_INDEX:index;


                // The init reply has arrived: index restarts at 0 and the timeout window restarts,
                // so the LOGIN phase sends its requests on the next call.
                if(index == END_WAIT_INDEX) {
                    time = time2;
                    index = START_INDEX;
                    mState = LOGIN_STATE;
                }

                // For example, with time at 1000 and no reply, the call at 21000 or later reports
                // a timeout; a reply in between resets time and the countdown.
                if(time2-time>=INIT_TIME_OUT) {
                    time = time2;
                    netException(new Exception("INIT NET TIMEOUT Exception!"));
                    return;
                }
            }
        } else if(mState == LOGIN_STATE) {
            if(index < FINISH_INDEX) {

                // First call of the LOGIN phase: updates the status text, shows any stored ad
                // image and sends the login-phase requests.
                if(index == START_INDEX ) {
                    String str = "正在获取数据...";
                    ((TextView) findViewById(R.id.TextView02)).setText(str);
                    if(img_ad != null) {
                        m_ImageViewLoginLogo.setImageBitmap(img_ad);
                    }
                    sendLogin();
                }
                long time2 = System.currentTimeMillis();
                if(time == 0) {
                    time = System.currentTimeMillis();
                }

                if(index + OFF_INDEX < WAIT_INDEX) {
                    index+=OFF_INDEX;
                }

                index = (index >= END_WAIT_INDEX)? END_WAIT_INDEX:index;
                // Ends the state machine. An update flag of 1 from the init reply shows the
                // upgrade notice; otherwise the risk notice check runs before entering.
                if(index == END_WAIT_INDEX) {
                    time = time2;
                    mState = NONE_STATE;
                    if (update ==1) {
                        Bundle bd = new Bundle();
                        bd.putInt("type", 2);
                        Globe.noticeWords = "您当前版本为:1.40。\n系统有更新版本:" + Globe.newVision + "\n在设置中点\"" +
                                getString(R.string.ruan_jian_shengji) + "\"后自动更新。";
                        changeTo(NoticeScreen.class, bd, true);
                    } else {
                        checkBeforeEntrance();
                    }

                }

                if (time2 - time >= 15 * 1000 && Globe.firstTimeMarketReconnect == true) {
                    time = time2;
                    UiDisplayUtil.showTip("设置地址失败，自动连接原服务器地址", this);
                    Network.serHangIP = Globe.marketIpFromServer;
                    parseAddress();
                    Globe.firstTimeMarketReconnect = false;
                    SharedPreferences.Editor editor = settings.edit();

                    editor.putString("marketAddress", "0.0.0.0:0000");
                    editor.commit();
                    return;
                }

                // General LOGIN timeout, reached only when the 15 s fallback above does not apply
                // or has already reset time.
                if(time2-time>=INIT_TIME_OUT) {
                    time = time2;
                    netException(new Exception("socketException!"));
                    return;
                }
            }
        }

        // The secondary bar runs 3 ahead of the main one, for example 84 and 87.
        if(index >= 0) {
            progressHorizontal.setProgress(index);
            progressHorizontal.setSecondaryProgress(index + 3);
        }

        // Shown here, after the step, so a failure reported by netException becomes a single
        // blocking dialog.
        if(needExceptionTip == true) {
            needExceptionTip = false;
            showConnectFailer(NET_FAIL_SELF);
        }
    }

    /**
     * Preferences file read in init, setCustomAdress and checkBeforeEntrance; it holds the
     * risk-accept flag and the custom market and trade addresses.
     */
    private SharedPreferences settings;

    /**
     * 不显示交易通知时，跳到交易首页。
     */
    private void enterTradeWithoutNotifyMsg() {
        // When the database has no trader with the current name, the trader server info is set
        // from that name before navigating; the screen then finishes.
        String traderName = Storage.getCurrentTrader();
        boolean registered = DataBaseAdapter.getInstance(InitScreen.this).checkDuplicateTrader(traderName);
        if (!registered) {
            Storage.setTraderServerInfoByName(traderName);
        }
        gotoFirstScreen();

        this.finish();
    }

    /**
     * 已进入交易时，再次进入时跳到指定页
     */
    private void gotoFirstScreen() {

        // Maps Globe.firstView, restored from FIRST_VIEW in readRMS, to a start screen; values 0
        // to 5 are handled and any other value navigates nowhere before the caller finishes.
        if (Globe.firstView == 0) {
            //首页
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
            //完善信息
            String url = UrlFinalData.PERFECT_INFO_URL;
            // The last argument is a request code passed through to goNextUrl; 6001 and 6002 keep
            // the two page openings apart.
            Functions.goNextUrl(this, null, url, null, 6001);
        } else if (Globe.firstView == 5) {
            String url = "http://portal.example/market/";
            url = Functions.getLoginUserUrl(url);
            Functions.goNextUrl(this, null, url, null, 6002);
        }
    }


    /**
     * 显示网络连接失败提示
     */
    private void showConnectFailer(byte type) {
        // Shows a failure dialog whose only button quits the app through cleanAndQuitApp.
        String tip = "";
        if (type == NET_FAIL_SELF) {
            tip = getString(R.string.connect_failer_tip);
        } else if (type == NET_FAIL_SYS) {
            tip = getString(R.string.connect_sys_failer_tip);
        }

        Dialog tDialog = Util.createAlertDialog(this, getString(R.string.tishi), tip, getString(R.string.confirm), null,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        cleanAndQuitApp();
                    }
                }, null);
        // Not cancelable, so back or an outside touch cannot skip the quit.
        tDialog.setCancelable(false);
        tDialog.show();
    }

    /**
     * Group of server options; its view id is the base used to number the radio buttons.
     */
    private RadioGroup mSrvAddrsGroup;


    /**
     * Builds one radio button per server address of the current trader. Button ids are group id +
     * 1 + i, so checkedId minus the group id gives a 1-based choice matching Globe.ServerChoice,
     * where 0 means none. Example: group id 500, third address, id 503, ServerChoice 3.
     */
    protected void selectSrvAddr(String dlgTitle)
    {
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.trade_server_selector, (ViewGroup) findViewById(R.id.linear_layout_top));

        mSrvAddrsGroup = (RadioGroup) layout.findViewById(R.id.radioGroupAddrs);
        mSrvAddrsGroup.setOrientation(RadioGroup.VERTICAL);

        Vector<ServerAddr> locAddr = Storage.getCurrentTraderAttr().mServerAddrs;

        for (int i = 0; i < locAddr.size(); ++i) {
            ServerAddr serverAddr = locAddr.get(i);

            RadioButton b = new RadioButton(this);
            b.setText(serverAddr.mNote);
            b.setTextSize(18);
            b.setId(mSrvAddrsGroup.getId() + 1 + i);

            if((Globe.ServerChoice > 0) && ( (Globe.ServerChoice-1) == i))
                b.setChecked(true);

            mSrvAddrsGroup.addView(b);
        }


        mSrvAddrsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int srvOrder = checkedId - mSrvAddrsGroup.getId();
                Globe.ServerChoice = srvOrder;
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dlgTitle);
        builder.setView(layout);
        AlertDialog dlg = builder.create();
        // Cancel keeps the selection in Globe but does not persist it, and lets the progress run
        // again.
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                mProgressAvailable = true;
            }
        });
        // OK stores the choice under SERVER_CHOICE, where readRMS reads it later, then switches
        // activity and finishes this screen.
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, "确定",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                rms.put("SERVER_CHOICE", Globe.ServerChoice);
                rms.close();

                changeTo(dzh.class);
                InitScreen.this.finish();
            }
        });
        dlg.show();
    }

    /**
     * 系统基准网络是否可用。
     */
    private boolean isSysNetAvailable() {
        // True only when there is an active network that reports itself available; the result is
        // also kept in mIsNetworkUp.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        if (networkinfo != null && networkinfo.isAvailable()) {
            mIsNetworkUp = true;
        } else {
            mIsNetworkUp = false;
        }

        return mIsNetworkUp;
    }

    private void sendInit() {
        // GprsChoice 0 means nothing was stored or detected, so the direct mode 1 is assumed.
        if (Network.GprsChoice == 0) {
            Network.GprsChoice = 1;
        }

        StructRequest output = new StructRequest(1000);
        output.writeString("1.40");
        // A missing id is generated as Globe.flag plus 16 digits plus "R".
        if (Globe.systemId == null || Globe.systemId.length() == 0) {
            Globe.systemId = randomString();
        }
        // qdh is the id without its 16 digit suffix: for example "AB" + 16 digits + "R" gives
        // "AB". Once parseAddress has stored the id without "R", 16 characters are removed
        // instead. Shorter ids would make substring throw.
        if (Globe.systemId.endsWith("R")) {
            Globe.qdh = Globe.systemId.substring(0, Globe.systemId.length() - 17);
        } else {
            Globe.qdh = Globe.systemId.substring(0, Globe.systemId.length() - 16);
        }
        MyLog.LogI("Globe.qdh", Globe.qdh);
        output.writeString(Globe.systemId);  // 手机串号
        output.writeString("gpad");
        int si = 0;// si 软件类型说明
        if (Globe.isVIP == 1) {
            si = 1;
        }
        output.writeByte(si);
        // Field order is version string, system id, "gpad", then one byte that is 1 only for VIP
        // users; NetFirstInit is built with this screen and sends it.
        Request request = new Request(output, 100);
        mNetFirstInit = new NetFirstInit(this, request);
        mNetFirstInit.sendTets();
    }

    /**
     * Both requests travel in one market Request. listNameIndex is reset first because the list
     * reply parsed in handleResponse numbers sub-lists from it. The symbol-table requests follow
     * as separate sends.
     */
    private void sendLogin() {
        int tmpId = 0;

        StructRequest[] output = new StructRequest[2];

        listNameIndex = 0;
        output[tmpId] = new StructRequest(2937);
        tmpId++;

        output[tmpId] = new StructRequest(2954);
        output[tmpId].writeShort(0);
        output[tmpId].writeShort(0);
        tmpId++;

        Request request = new Request(output, 100);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);

        sendGetMabiao();
    }

    private void sendGetADImg() {
    }



    /**
     * Loads the local symbol table, then sends one 2956 request per current table id, each
     * carrying that table's CRC once the download count is at least 3 and 0 before. A final 2963
     * request follows, and its reply sets index to 95 to end the LOGIN phase. getCrc() needs as
     * many entries as currentIds.
     */
    private void sendGetMabiao() {
        MabiaoData.resetLoadIndex();
        MabiaoData.loadMabiao(this);
        SymbolSearchPopupWindow.setDataDictList(MabiaoData.getMabiaoData());
        StructRequest[] output = new StructRequest[MabiaoData.currentIds.length + 1];
        for (int i = 0; i < output.length - 1; i++) {
            output[i] = new StructRequest(2956);
            output[i].writeShort(MabiaoData.MabiaoId[MabiaoData.currentIds[i]]);
            if (MabiaoData.getDownDataCount() >= 3) {
                output[i].writeInt(MabiaoData.getCrc()[i]);
            } else {
                output[i].writeInt(0);
            }
            Request request = new Request(output[i], this.screenId);
            BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
        }
        output[MabiaoData.currentIds.length] = new StructRequest(2963);
        Request request = new Request(output[MabiaoData.currentIds.length], this.screenId);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
    }

    /**
     * Reads len entries recursively, each a name, three bytes and a signed child count, and stores
     * five ints per entry: type, kind, child count, sub-list number (-1 when type is 0) and
     * showType. Children are read inline, so a child's arrays are added to the shared lists before
     * its parent's.
     */
    private void readList(StructResponse in, int len) {
        String[] tmp = new String[len];
        int[] data = new int[len * 5];
        for (int j = 0; j < len; j++) {
            String name_ = in.readString();
            tmp[j] = name_;
            int showType_ = in.readByte();
            int kind_ = in.readByte();
            int type_ = in.readByte();
            int sonLen_ = in.readShortWithSign();
            // The count is compared as an unsigned 16-bit value: -2 (0xfffe) is only logged and -1
            // (0xffff) is skipped. In both cases the name stays but the entry's five ints remain
            // 0.
            if ((sonLen_ & 0xffff) == 0xfffe) {
                MyLog.LogI("ReadFutureList NO USED ID");
            } else if ((sonLen_ & 0xffff) == 0xffff) {
                continue;
            } else {
                data[j * 5 + 0] = type_;
                data[j * 5 + 1] = kind_;
                data[j * 5 + 2] = sonLen_;
                data[j * 5 + 4] = showType_;
                // Entry j uses data slots j*5 to j*5+4; for example entry 2 uses 10 to 14.
                if (type_ == 0) {
                    data[j * 5 + 3] = -1;
                } else {
                    data[j * 5 + 3] = listNameIndex;
                    listNameIndex++;
                    readList(in, sonLen_);
                }
            }
        }
        HangqingListScreen.getFutureListName().add(tmp);
        HangqingListScreen.getFutureListData().add(data);
    }

    /**
     * 随机产生qdh
     *
     * @return qdh
     */
    public static String randomString() {
        // Builds an id of Globe.flag, 16 random decimal digits and a trailing "R"; sendInit and
        // parseAddress rely on that length and suffix.
        StringBuffer b = new StringBuffer();
        b.append(Globe.flag);
        Random random = new Random();
        for (int i = 0; i < 16; i++) {
            int v = Math.abs(random.nextInt()) % 10;
            b.append(v);
        }
        b.append("R");

        return b.toString();
    }

    //随机选取一个行情服务器地址
    private String getServerIp() {
        // Picks a uniformly random entry of MainConst.HTTP_SERVER; init splits the result with
        // getAdsPort and parses the part after the host as the port.
        MyLog.LogI("search new ip");

        Random random = new Random();
        int id = random.nextInt(MainConst.HTTP_SERVER.length);
        String server = MainConst.HTTP_SERVER[id];

        return server;
    }

    /**
     * Copies each stored setting into Globe or Network, supplying defaults for missing values.
     * ServerChoice and the SMS choice 0 become 1, a missing message-box array becomes 3 zero
     * bytes, and missing strings become "". Ends with isLogin false until a login reply sets it.
     */
    private void readRMS() {
        Network.GprsChoice = rms.getInt("GPRS_CHOICE");
        rms.close();

        Globe.systemId = rms.getString("SYSTEM_ID");
        rms.close();

        Globe.warningId = rms.getInt("WARNING_ID");
        rms.close();

        Globe.stockpond_wId = rms.getInt("STOCKPOND_ID");
        rms.close();

        Globe.isVIP = rms.getInt("IS_VIP");
        rms.close();

        Globe.firstView = rms.getInt("FIRST_VIEW");
        rms.close();

        Globe.infoAutoShow = rms.getInt("INFO_AUTO_SHOW");
        rms.close();

        Globe.refreshListSelectId = rms.getInt("TIME_LIST");
        rms.close();

        Globe.refreshZouShiSelectId = rms.getInt("TIME_ZOU_SHI");
        rms.close();

        Globe.refreshDaPanSelectId = rms.getInt("TIME_DA_PAN");
        rms.close();

        // Runs after the three refresh selections are read, since it derives the refresh times
        // from them.
        Globe.setAllRefreshTime();

        Globe.ServerChoice = rms.getInt("SERVER_CHOICE");
        rms.close();
        if(Globe.ServerChoice == 0) {
            Globe.ServerChoice = 1;
        }

        Globe.ShortCutChoice = rms.getByteArray("SHORTCUT_CHOICE");
        rms.close();

        Globe.MessageBoxChoice = rms.getByteArray("MESSAGEBOX_CHOICE");
        if (Globe.MessageBoxChoice == null) {
            Globe.MessageBoxChoice = new byte[3];
        }
        rms.close();

        Globe.SMSMessageBoxChoice = rms.getInt("SMSMESSAGEBOX_CHOICE");
        if(Globe.SMSMessageBoxChoice == 0) {
            Globe.SMSMessageBoxChoice = 1;
        }
        rms.close();

        // With nothing stored, both stock lists are seeded from MainConst.STOCK_LIST_FREE and
        // saved; otherwise they are decoded from the stored bytes.
        byte[] bTmp = rms.getByteArray("STOCK_FREE");
        rms.close();
        if (bTmp == null) {
            for (int i = 0; i < MainConst.STOCK_LIST_FREE.length; i++) {
                Globe.addFreeStock(MainConst.STOCK_LIST_FREE[i]);
            }
            Globe.saveFreeStock();
        } else {
            StructResponse out = new StructResponse(bTmp);
            Globe.vecFreeStock = out.readVector();
        }

        Globe.isMarkName = rms.getInt("MARK_NAME");
        rms.close();

        Globe.isLoginAuto = rms.getInt("AUTO_LOGIN");
        rms.close();

        bTmp = rms.getByteArray("STOCK_LATER");
        rms.close();
        if (bTmp == null) {
            Globe.vecLaterStock.removeAllElements();
            for (int i = 0; i < MainConst.STOCK_LIST_FREE.length; i++) {
                Globe.addLaterStock(MainConst.STOCK_LIST_FREE[i]);
            }
            Globe.saveLaterStock();
        } else {
            StructResponse out = new StructResponse(bTmp);
            Globe.vecLaterStock = out.readVector();
        }

        Globe.phoneNumber = rms.getString("PHONE_NUMBER");
        rms.close();
        if (Globe.phoneNumber == null) {
            Globe.phoneNumber = "";
        }

        Globe.userId = rms.getString("USER_ID");
        rms.close();
        if (Globe.userId == null) {
            Globe.userId = "";
        }

        Globe.userName = rms.getString("USER_NAME");
        rms.close();
        if (Globe.userName == null) {
            Globe.userName = "";
        }

        Globe.userPassWord = rms.getString("USER_PASSWORD");
        rms.close();
        if (Globe.userPassWord == null) {
            Globe.userPassWord = "";
        }

        Globe.userRanId = rms.getString("USER_RANID");
        rms.close();
        if (Globe.userRanId == null) {
            Globe.userRanId = "";
        }

        Globe.adImgID = rms.getInt("AD_IMAGE_ID");
        rms.close();

        // A decode failure leaves img_ad null, so the LOGIN phase keeps the default logo.
        byte[] tmp = rms.getByteArray("AD_IMAGE");
        rms.close();
        if (tmp != null) {
            try {
                img_ad = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
            } catch (Exception e) {
                //dispose null img
            }
        }

        Globe.hasShownFirstWarn = rms.getInt("FIRST_WARN");
        rms.close();
        Globe.hasShownStockPondWarn = rms.getInt("STOCKPOND_WARN");
        rms.close();

        Globe.isShowShouyeTable = rms.getInt("SHOUYE_CAN_SHOW_MYSTOCK");
        rms.close();

        //标识可加载表标数据
        MabiaoData.setDownDataCount(rms.getInt("MABIAO_DOWN_FLAG"));
        rms.close();

        // Below 3 the bundled symbol table from the assets is loaded, and sendGetMabiao sends CRC
        // 0.
        if (MabiaoData.getDownDataCount() < 3) {
            MabiaoData.loadMabiaoFromAsset(this);
        }

        Globe.isLogin = false;
    }

    /**
     * Returns "wifi" for a wifi network; otherwise the active network's extra info, or "" when
     * there is none or any exception occurs. apn and netTypeName are also stored in fields.
     */
    private String getAPN() {
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                netTypeName = info.getTypeName().toLowerCase();
                if (netTypeName.equals("wifi")) {
                    apn = "wifi";
                } else {
                    apn = info.getExtraInfo();
                    if (apn == null) {
                        apn = "";
                    }
                }
            } else {
                apn = "";
            }
        } catch (Exception e) {
            apn = "";
        }
        return apn;
    }

    /**
     * 根据APN设置HTTP连接方式，
     * 如果是wap，处理代理地址和端口号
     */
    private void netInit() {

        // Sets the progress speed and the connection mode: 4 is wifi with no proxy, 2 and 3 match
        // the two known proxies and keep the system proxy and port, and 1 is direct. A stored
        // GprsChoice of 4 also skips proxy detection below.
        getAPN();

        MyLog.LogI("GprsGhoice" + Network.GprsChoice);
        MyLog.LogI("NetworkInfo APN", apn);

        // The three wap APN names get the slower progress step.
        if (apn.equalsIgnoreCase("cmwap") || apn.equalsIgnoreCase("uniwap")
                || apn.equalsIgnoreCase("ctwap")) {
            OFF_INDEX = OFF_SLOW;
        } else {
            OFF_INDEX = OFF_QUICK;
        }

        if (apn.equals("wifi")) {
            Network.GprsChoice = 4;
            Network.proxy = null;
            Network.port = 0;
        }

        MyLog.LogI("GprsGhoice+WIFI:" + Network.GprsChoice);

        // A null proxy or an unknown proxy falls back to direct mode 1 with proxy and port
        // cleared.
        if (Network.GprsChoice != 4) {
            Network.proxy = Proxy.getDefaultHost();
            Network.port = Proxy.getDefaultPort();

            if (Network.proxy == null) {
                Network.GprsChoice = 1;
                Network.proxy = null;
                Network.port = 0;
            } else if (compareProxy(Network.proxy, STR_PROXY_CMWAP)) {
                Network.GprsChoice = 2;
            } else if (compareProxy(Network.proxy, STR_PROXY_CTWAP)) {
                Network.GprsChoice = 3;
            } else {
                Network.GprsChoice = 1;
                Network.proxy = null;
                Network.port = 0;
            }
        }

        MyLog.LogI("GprsGhoice_DONE:" + Network.GprsChoice);

        if (Network.proxy != null) {
            System.out.println(Network.proxy);
        }
        MyLog.LogI("Globe.port:" + Network.port);
    }

    /**
     * 判断代理主机地址是否正确.
     *
     * @param org 当前代理主机地址.
     * @param aim 程序内的代理主机地址.
     * @return 两个代理主机地址是否相同.
     */
    @SuppressWarnings("unchecked")
    private boolean compareProxy(String org, String aim) {
        if (org == null || aim == null) {
            return false;
        }

        ArrayList<String> tempOrg = Util.splitTrimString(org, ".");
        ArrayList<String> tempAim = Util.splitTrimString(aim, ".");

        if (tempOrg.size() != tempAim.size()) {
            return false;
        }
        for (int i = 0; i < tempOrg.size(); i++) {
            if (tempOrg.get(i).length() > IP_MAX_LENGTH || tempAim.get(i).length() > IP_MAX_LENGTH) {
                return false;
            }

            try {
                if (Integer.parseInt(tempOrg.get(i)) != Integer.parseInt(tempAim.get(i))) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 窗口UI初始化
     */
    private void windowFirstInit() {
        // Stores screen size, density and scale factors in Globe for later screens. windows_bottom
        // is the height left below the layout, so fullScreenHeight ends up equal to the measured
        // layout height.
        setScreen_orientation(Util.getScreenOrient(this));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mMainLayoutHeight = mainLayout.getMeasuredHeight();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int contentTop = frame.top;

        Globe.density = dm.density;
        Globe.densityDpi = dm.densityDpi;
        Globe.beginY = contentTop;
        Globe.windows_top = contentTop;

        // Orientation 0 swaps width and height so the NoRotate values always hold the device's
        // natural width and height.
        if (getScreen_orientation() == 0) {
            Globe.fullScreenWidthDeviceNoRotate = dm.heightPixels;
            Globe.fullScreenHeightDeviceNoRotate = dm.widthPixels;
        } else {
            Globe.fullScreenWidthDeviceNoRotate = dm.widthPixels;
            Globe.fullScreenHeightDeviceNoRotate = dm.heightPixels;
        }
        // For example, 1280 high, top 50 and layout 1180 give a bottom of 50 and a usable height
        // of 1180.
        Globe.windows_bottom = dm.heightPixels - Globe.windows_top - mMainLayoutHeight;
        Globe.fullScreenWidth = dm.widthPixels;
        Globe.fullScreenHeight = dm.heightPixels - Globe.windows_top - Globe.windows_bottom;
        Globe.scale_w = 1;
        Globe.scale_h = 1;

        // Portrait scales against 800x1232: a width of 1080 gives arg0 135 and scale_w 1.35.
        // Landscape uses 1280x752, and arg2 and scale_h2 there divide the height by 1280.
        if (getScreen_orientation() == 1) // 竖屏
        {
            //以800*1232为标准
            Globe.arg0 = Globe.fullScreenWidth * 100 / 800;
            Globe.arg1 = Globe.fullScreenHeight * 100 / 1232;
            Globe.arg2 = Globe.arg1;

            Globe.scale_w = Globe.fullScreenWidth / (float) 800;
            Globe.scale_h = Globe.fullScreenHeight / (float) 1232;
            Globe.scale_h2 = Globe.scale_h;
        } else {// 横屏
            //以1280*752为标准
            Globe.arg0 = Globe.fullScreenWidth * 100 / 1280; // 宽
            Globe.arg1 = Globe.fullScreenHeight * 100 / 752; // 高
            Globe.arg2 = Globe.fullScreenHeight * 100 / 1280;
            Globe.scale_w = Globe.fullScreenWidth / (float) 1280;
            Globe.scale_h = Globe.fullScreenHeight / (float) 752;
            Globe.scale_h2 = Globe.fullScreenHeight / (float) 1280;
        }

        Globe.gameFontHeight = Util.getDimenInt(this, R.dimen.font_large);
        Globe.gameFontHeight16 = Util.getDimenInt(this, R.dimen.font_small);
        Globe.minuteWordsFontSize = Util.getDimenInt(this, R.dimen.font_smaller);
        Globe.titleFontWidth = Util.getDimenInt(this, R.dimen.font_medium);
        Globe.stockPondFontBig = Util.getDimenInt(this, R.dimen.font_largest);
        Globe.stockPondFontNormal = Util.getDimenInt(this, R.dimen.font_medium);
        Globe.stockPondFontSmall = Util.getDimenInt(this, R.dimen.font_smaller);
        Globe.stockPondFontMini = Util.getDimenInt(this, R.dimen.font_mini);
        Globe.gameFontHuge = Util.getDimenInt(this, R.dimen.font_superest);
        Globe.gameFontSuperer = Util.getDimenInt(this, R.dimen.font_superer);


        MyLog.LogI("Globe.fullScreenWidth" + Globe.fullScreenWidth
                + "Globe.fullScreenHeight" + Globe.fullScreenHeight
                + "Globe.density" + Globe.density);

        MyLog.LogI("Globe.fullScreenWidthDeviceNoRotate" + Globe.fullScreenWidthDeviceNoRotate
                + "Globe.fullScreenHeightDeviceNoRotate" + Globe.fullScreenHeightDeviceNoRotate);

        MyLog.LogI("dm.fullScreenWidth" + dm.widthPixels
                + "dm.fullScreenHeight" + dm.heightPixels
                + "DensityDip:" + dm.densityDpi
                + "dm.xdpi" + dm.xdpi + "dm.ydpi" + dm.ydpi);

        MyLog.LogI("Globe.beginY" + Globe.beginY
                + "Globe.windows_top" + Globe.windows_top
                + "Globe.windows_bottom" + Globe.windows_bottom);
    }

    public void systemInit() {
        BitmapInit();
    }

    /**
     * 图片初始化.
     */
    @Override
    public void BitmapInit() {
        // Loads the login logo and five animation frames into Globe.START_ANIM_PIC through
        // Util.createBitmap with the given scale arguments.
        mImgLogoinLogo = Util.createBitmap(getResources(), R.drawable.login, 1.0f, 1.0f);
        Globe.START_ANIM_PIC = new Bitmap[5];
        Globe.START_ANIM_PIC[0] = Util.createBitmap(getResources(), R.drawable.anim_0, 0.9f, 0.6f);
        Globe.START_ANIM_PIC[1] = Util.createBitmap(getResources(), R.drawable.anim_1, 0.9f, 0.6f);
        Globe.START_ANIM_PIC[2] = Util.createBitmap(getResources(), R.drawable.anim_2, 0.9f, 0.6f);
        Globe.START_ANIM_PIC[3] = Util.createBitmap(getResources(), R.drawable.anim_3, 0.9f, 0.6f);
        Globe.START_ANIM_PIC[4] = Util.createBitmap(getResources(), R.drawable.anim_4, 0.9f, 0.6f);
    }

    @Override
    public void handleResponse(Response resp) {
        byte[] tmp = resp.getData(1000);
        StructResponse in;
        if (tmp != null) {
            in = new StructResponse(tmp);
            String[] sta = in.readStrings(); //服务器地址
            String[] traderAddrs = in.readStrings();
            String st = in.readString(); // 公告  0
            Globe.noticeWords = Functions.formatSpecString(st);
            SettingView.gongGaoInfo = Globe.noticeWords;
            MyLog.LogI("公告信息 = " + st);
            st = in.readString(); // 当前版本
            Globe.newVision = st.trim();
            MyLog.LogI("新版本号 = " + st);
            st = in.readString(); // 下载地址 2
            Globe.updateUrl = st.trim();
            MyLog.LogI("下载地址 = " + st);
            update = in.readByte(); // 0为不提醒升级，1提醒升级 3
            MyLog.LogI("是否需要升级", update == 1 ? "需要提醒升级" : "不需要提醒升级");

            // One byte is read and discarded to reach the warning flag.
            in.readByte();

            //0显示，1不显示
            try {
                // The warning flag may be absent; a failed read is treated as 0, meaning show.
                int show = in.readByte();
                if (show == 0) {
                    Globe.isShownWarnInMin = true;
                } else {
                    Globe.isShownWarnInMin = false;
                }
            } catch (Exception e) {
                Globe.isShownWarnInMin = true;
            }

            // Preferences are reread here so custom addresses changed in settings take effect on
            // this start.
            setCustomAdress();

            Globe.marketIpFromServer = sta[0];
            Globe.tradeIpFromServer = traderAddrs[0];

            // sta and traderAddrs must each have at least one entry, since element 0 is read.
            if (customMarketIp.equals("0.0.0.0:0000")) {
                //不使用自定义地址
                Network.serHangIP = Globe.marketIpFromServer;
            } else {
                Network.serHangIP = customMarketIp;
            }

            if (customTradeIp.equals("0.0.0.0:0000")) {
                Network.serTradeIP = Globe.tradeIpFromServer;
            } else {
                Network.serTradeIP = customTradeIp;
            }

            parseAddress();
        }

        // Any reply, whatever its ids, restarts the timeout window in update().
        time = System.currentTimeMillis();

        tmp = resp.getData(2937);
        if (tmp != null) {
            // The list tree is rebuilt from scratch; the header fields are skipped and readList
            // runs notenum times with the same length.
            HangqingListScreen.getFutureListName().clear();
            HangqingListScreen.getFutureListData().clear();
            in = new StructResponse(tmp);
            int notenum = in.readShort();
            if (notenum > 0) {
                in.readString();//类名
                in.readByte();//没用的
                in.readByte();//是否显示涨跌。
                in.readByte();//是否显示有色标
                int len = in.readShort();
                for (int i = 0; i < notenum; i++) {
                    readList(in, len);
                }
            }
        }

        tmp = resp.getData(2936);
        if (tmp != null) {
            in = new StructResponse(tmp);
            int sign = in.readByte();
            MyLog.LogI("LOGIN sign = " + sign);
            // Codes 0, 7 and 10 mark a login; all of them except 10 carry a key. Codes 6 and 9
            // carry a key but only set notice text. Any other code sets notice text, and when a
            // user id exists the VIP-failure text replaces the expiry text set for 8.
            if (sign == 0 || sign == 7 || sign == 10) {
                if (sign != 10) {
                    long key = in.readLong();
                    Globe.httpKey = key;
                    MyLog.LogI("key = " + key);
                }
                Globe.isLogin = true;
            } else if (sign == 6) {
                long key = in.readLong();
                Globe.httpKey = key;
                MyLog.LogI("key = " + key);
                if (Globe.isLoginAuto == 0 && (Globe.userName.length() > 0 || Globe.userPassWord.length() > 0)) {
                    String str = "尊敬的用户\n您的订购账户或者密码错误，为了您的权益，请到" +
                            " \"系统设定\"--\"账户管理\"--\"订购用户登录\" 中重新登录账户!\n如有疑问联系客服：021-55550000 询问具体原因。";
                    Globe.noticeWords = str;
                }
            } else if (sign == 9) {
                long key = in.readLong();
                Globe.httpKey = key;
                String str = "尊敬的用户\n您的帐户已经过期！\n如有疑问联系客服：021-55550000 询问具体原因。";
                Globe.noticeWords = str;
            } else {
                if (sign == 8) {
                    String str = "尊敬的用户\n您的帐户已经过期！\n如有疑问联系客服：021-55550000 询问具体原因。";
                    Globe.noticeWords = str;
                }
                if (Globe.userId != null && Globe.userId.length() > 0) {
                    String str = "尊敬的用户，本次登录失败，未获取到您的VIP权限!\n"
                            + "请联系客服：021-55550000 询问具体原因。\n"
                            + "您可以继续进入使用，但是权限为普通用户权限。";
                    Globe.noticeWords = str;
                }
            }
            // VIP is granted and stored only for codes 0 and 7; every other code stores 0.
            if (sign == 0 || sign == 7) {
                Globe.isVIP = 1;
                rms.put("IS_VIP", Globe.isVIP);
                rms.close();
            } else {
                Globe.isVIP = 0;
                rms.put("IS_VIP", Globe.isVIP);
                rms.close();
            }

            // The permission bits are persisted, then a time array and indexed explanation
            // strings; indexes beyond limitsString are dropped.
            long lg = in.readLong(); // 用户权限信息
            Globe.limits = lg;
            MyLog.LogI("Globe.limits = " + Globe.limits);

            rms.put("LIMITS", Globe.limits);
            rms.close();

            Globe.limitsTime = in.readInts();
            int len = in.readShort(); //说明条数
            for (int i = 0; i < len; i++) {
                int index = in.readByte();  //序号
                String str = in.readString(); //说明字符串
                if (index < Globe.limitsString.length) {
                    Globe.limitsString[index] = Functions.formatSpecString(str);
                }
            }
        }

        // Symbol-table reply: the two CRCs are skipped, the whole raw reply is saved only when it
        // has entries, and the load index advances either way.
        tmp = resp.getData(2956);
        if (tmp != null) {
            in = new StructResponse(tmp);
            in.readInt();//当前数据CRC
            in.readInt();//新数据CRC
            int number = in.readShort();
            if (number > 0) {
                MabiaoData.saveMabiao(this, tmp);
                SymbolSearchPopupWindow.setDataDictList(MabiaoData.getMabiaoData());
            }
            MabiaoData.updateLoadIndex();
        }

        // Reads the server date; setting index to 95 is what ends the LOGIN phase in update().
        tmp = resp.getData(2963);
        if (tmp != null) {
            in = new StructResponse(tmp);

            Globe.year = in.readShort();
            Globe.month = in.readByte();
            Globe.day = in.readByte();

            index = END_WAIT_INDEX;
        }

        // The leading length is read only to advance; the string is rendered by Browser, and a
        // non-empty riskTip later triggers the accept prompt.
        tmp = resp.getData(2954);
        if (tmp != null) {
            in = new StructResponse(tmp);
            int len = in.readShort();
            String str = in.readString();

            Browser b = new Browser(this);
            b.executeData_3(str.getBytes());

            str = b.getWapRenderSB();
            mBulletTitle = b.getWapRenderUITitle();
            Globe.riskTip = str + "";
            Globe.riskTipTitle = mBulletTitle;
            MyLog.LogI("mBulletTitle:" + mBulletTitle);
            MyLog.LogI("str:" + Globe.riskTip);
        }
    }

    /**
     * Splits the market and trade addresses into host and numeric port; a non-numeric port makes
     * parseInt throw. Setting index to 95 lets update() leave the current phase.
     */
    public void parseAddress() {
        String[] ads = Functions.getAdsPort(Network.serHangIP);
        Network.serHangIP2 = ads[0];
        Network.serHangPort = Integer.parseInt(ads[1]);
        MyLog.LogI("InitScreen", "HQ Addr: " + Network.serHangIP);
        rms.put("SERIP", Network.serHangIP);
        rms.close();

        // The id is stored without its "R", so later sendInit calls strip 16 characters to get
        // qdh.
        if (Globe.systemId.endsWith("R")) {
            Globe.systemId = Globe.systemId.substring(0, Globe.systemId.length() - 1);
        }
        rms.put("SYSTEM_ID", Globe.systemId);
        rms.close();

        String[] ipInfo = Functions.getAdsPort(Network.serTradeIP);
        Network.serTradeIP2 = ipInfo[0];
        Network.serTradePort = Integer.parseInt(ipInfo[1]);
        MyLog.LogI("InitScreen", "Trade Addr: " + Network.serTradeIP);
        // The key is cleared and shared network cleanup runs, so the next requests use the new
        // addresses.
        Globe.httpKey = 0;
        BaseThread.getInstance().getNetWork().cleanUp();

        index = END_WAIT_INDEX;
    }

    private AlertDialog dialog;
    private boolean isAcceptRiskHint;
    private String customMarketIp;
    private String customTradeIp;

    private void setCustomAdress() {
        settings = getSharedPreferences("shared_preferences", 0);
        isAcceptRiskHint = settings.getBoolean("accept", false);
        customMarketIp = settings.getString("marketAddress", "0.0.0.0:0000");
        customTradeIp = settings.getString("tradeAddress", "0.0.0.0:0000");
    }

    /**
     * Only the first call stops the init sender and the shared network and schedules the failure
     * dialog for update(); later calls only log.
     */
    public void netException(Exception e) {
        if (e != null) {
            MyLog.LogI(e.toString() + "InitScreen httpException(Exception e)");
        }
        if (hasException == false) {
            if (mNetFirstInit != null) //初始化请求还未结束
            {
                mNetFirstInit.cleanUp();
            }
            hasException = true;
            BaseThread.getInstance().getNetWork().cleanUp();
            needExceptionTip = true;


        }
    }

    /**
     * Network destroy
     */
    @Override
    public void destroy() {
        // Only the init sender reference is dropped here.
        mNetFirstInit = null;

    }

    /**
     * Network and System init
     */
    @Override
    public void init() {
        // Sets up the screen: chooses the layout from the package name, creates rms before
        // selectSrvAddrAtFirstInit uses it, wires the progress bar and sets a starting market
        // address. mState becomes INIT_STATE last, so update() starts only once these fields
        // exist.
        setScreen_orientation(Util.getScreenOrient(this));

        BaseThread.getInstance().startHandler();
        screenId = 100;

        String packName = getPackageName();
        if (packName.contains("dongbei") || packName.contains("dongxingzq")
                || packName.contains("shanghaizq") || packName.contains("debang")
                || packName.contains("changcheng") || packName.contains("shanxi")
                || packName.contains("xinshidai") || packName.contains("huaxin")) {
            setContentView(R.layout.init_layout_center_logo);
        } else if (packName.contains("dongguan")) {
            setContentView(R.layout.init_layout_dongguan);
        } else if (packName.contains("guohai")) {
            setContentView(R.layout.init_layout_guohai);
        } else {
            setContentView(R.layout.init_layout);
        }

        mLoginBgImg = (ImageView) findViewById(R.id.img_init_bg);
        updateInitBg();

        rms = new RmsAdapter(this.getApplication());

        selectSrvAddrAtFirstInit();

        mainLayout = (RelativeLayout) findViewById(R.id.init_layout);

        progressHorizontal = (SeekBar) findViewById(R.id.progress_horizontal);
        progressHorizontal.setBackgroundDrawable(getResources().getDrawable(R.drawable.seekbar_bg));
        progressHorizontal.setThumb(getResources().getDrawable(R.drawable.thumb));
        progressHorizontal.setProgressDrawable(new ColorDrawable(0));

        // 进度条不响应触摸
        progressHorizontal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so the user cannot drag the progress bar.
                return true;
            }
        });

        m_ImageViewLoginLogo = (ImageView) findViewById(R.id.ImageView01);

        // Value 0 is View.VISIBLE.
        m_ImageViewLoginLogo.setVisibility(0);

        updateLayout();

        // The stored address is only logged; the address used comes from getServerIp, and the init
        // reply may replace it later.
        Network.serHangIP = rms.getString("SERIP");  // 服务器地址
        rms.close();
        MyLog.LogI(Network.serHangIP + "Globe.serHangIP");
        Network.serHangIP = getServerIp();
        String[] ads = Functions.getAdsPort(Network.serHangIP);
        Network.serHangIP2 = ads[0];
        Network.serHangPort = Integer.parseInt(ads[1]);

        Globe.limits = rms.getLong("LIMITS");  // 权限
        rms.close();

        //系统首次打开:
        mState = INIT_STATE;

        settings = getSharedPreferences("shared_preferences", 0);
    }

    /**
     * Back is consumed and opens dialog 0 through showDialog; other keys are left unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showDialog(0);
                ret = true;
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Both handlers for a configuration change run here; the background is chosen only once, in
     * init().
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    private void updateLayout() {

    }

    /**
     * Only for a package whose name contains the token; it picks the landscape or portrait
     * background.
     */
    private void updateInitBg() {
        if (mLoginBgImg != null && getPackageName().contains("shanxi")) {
            if (Util.isScreenLand(this)) {
                mLoginBgImg.setImageResource(R.drawable.login_bg_land);
            } else {
                mLoginBgImg.setImageResource(R.drawable.login_bg_port);
            }
        }
    }

    /**
     * 进入前的风险公告提示，未接受过时弹出确认框。
     */
    private void checkBeforeEntrance() {
        // With no risk notice, or one already accepted, startup goes straight to goToNext.
        // Otherwise the user must accept, which is stored as "accept"=true; the cancel button or
        // cancelling the dialog ends the process.
        if (Globe.riskTip.equals("")) {
            goToNext();
        } else {
            // The accept flag is reread from preferences here instead of relying on an earlier
            // read.
            settings = getSharedPreferences("shared_preferences", 0);
            isAcceptRiskHint = settings.getBoolean("accept", false);
            if (!isAcceptRiskHint) {
                dialog = Util.createAlertDialog(this,
                        Globe.riskTipTitle,
                        Globe.riskTip,
                        getString(R.string.confirm), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("accept", true);
                                editor.commit();
                                goToNext();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                InitScreen.this.finish();
                                System.exit(0);
                            }
                        });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        InitScreen.this.finish();
                        System.exit(0);
                    }
                });
                dialog.show();
            } else {
                goToNext();
            }
        }
    }

    /**
     * A non-empty notice, from the init reply or a login message, opens NoticeScreen type 1;
     * otherwise the trader is set up and the first screen opens.
     */
    public void goToNext() {
        if (Globe.noticeWords != null && Globe.noticeWords.length() != 0) {
            // 有公告时先显示公告页，否则直接进入首页

            Bundle bd = new Bundle();
            bd.putInt("type", 1);
            changeTo(NoticeScreen.class, bd, false);
        } else {
            MyLog.LogI("No msg found for bulletin board, enter trade now...");
            enterTradeWithoutNotifyMsg();
        }
    }

    private void verifyMobileNumber() {
        changeTo(PadMobileLogin.class);
    }
}
