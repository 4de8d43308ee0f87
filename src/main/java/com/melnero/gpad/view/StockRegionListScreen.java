/*
 * Shows a sortable, paged table that is either the sector home (type 4500) or the stock list of
 * one sector (type 4500 plus the sector ID), with the type read from the intent extras in init.
 * init builds the frame and the table and sends the first 2955 request. handleResponse parses the
 * 2955 reply into row and colour grids, hands them to the TableListControl, and on a new page
 * registers an auto-refresh request that covers the rows now held. Sorting and paging change the
 * shared fields seqID, turn, new_beginID and number before resending, and old_beginID lets the
 * reply handler tell an in-place refresh from a page move. Row clicks write the chosen stock or
 * sector into Globe and switch screens, and the sector home also offers login, registration,
 * account info (request 2910) and logout.
 */
package com.melnero.gpad.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.ui.component.DialogContentView;
import com.melnero.gpad.ui.component.DialogWebView;
import com.melnero.gpad.ui.component.FrameNormalPad;
import com.melnero.gpad.ui.component.HighLowTitle;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * 根据板块查询股票界面
 */
public class StockRegionListScreen extends WindowActivity implements
        OnTableListControlListener, ResponseHandler {
    /**
     * Title text built in init and applied to the middle title after every 2955 reply.
     */
    private String name;
    /**
     * Names of the rows in the latest 2955 reply; reallocated on each reply, so it only ever holds
     * the current page.
     */
    private String[] names = null;
    /**
     * Column titles. Their count (10) sets the width of every row array built in handleResponse,
     * and the order must match the columns filled there: code, name, latest, change %, change,
     * previous close, volume, amount, high, low.
     */
    String[] headers = { "代码", "名称", "最新", "涨幅", "涨跌", "昨收", "成交量",
            "成交额", "最高", "最低" };

    /**
     * Container taken from the frame's second main part; the table is added to it in init.
     */
    private FrameLayout tableFrameLayout;
    private TableListControl mTableControl;

    /**
     * Rows requested per call. updateNumbers resets it to 35 for a fresh load, and
     * updateFanyeNumber sets it to 10 or 25 for paging, depending on orientation.
     */
    private int number = 35;
    /**
     * Sort field code written into every 2955 request. onTableListSort maps header clicks to 4 or
     * 1, and to 0 for any other column.
     */
    private int seqID = 1;
    /**
     * Per-column click flags for the table; the constructor enables only columns 2 and 3.
     */
    boolean[] canClick = new boolean[10];

    /**
     * Total row count from the reply header, passed to setAllLength so the table knows whether
     * more rows exist.
     */
    private int totalNumber;

    /**
     * Written as the second short of every 2955 request, right after the function ID.
     */
    private int requestType = 0x81;

    /**
     * Start row for the next request; paging and sorting set it before each send.
     */
    private int new_beginID = 0;
    /**
     * Start row of the last reply applied. handleResponse compares it with new_beginID to choose
     * between an in-place refresh and a new page.
     */
    private int old_beginID = 0;
    /**
     * Sort direction byte sent with each request; repeated clicks on the same column toggle it
     * between 0 and 1.
     */
    private byte turn = 0;

    /**
     * 登录
     */
    private RegisterScreen mRegisterScreen;
    /**
     * Account-info dialog, created lazily on the first click of the login-name button; a 2910
     * reply refreshes it only while it is showing.
     */
    private DialogContentView mDialogContentView;
    /**
     * Registration web dialog; a new one is created on every click of the register button.
     */
    private DialogWebView mDialogWebView;

    /**
     * 4500：板块首页，其他为板块详情（4500 + 板块ID）
     */
    private int mType = 0;

    /**
     * Returns the screen type: 4500 for the sector home, otherwise 4500 plus the sector ID.
     */
    public int getType() {
        return mType;
    }

    /**
     * Only the latest and change % columns start out clickable for sorting.
     */
    public StockRegionListScreen() {
        canClick[2] = true;
        canClick[3] = true;
    }

    /**
     * Only leaving the sector home resets the shared selected-sector ID to 0.
     */
    @Override
    public void destroy() {
        if (mType == 4500) {
            Globe.regionId = 0;
        }
    }

    @Override
    public void handleResponse(Response aResponse) {
        try {
            // The login dialog gets every reply, but only while it exists and its view type is not
            // -1.
            if (mRegisterScreen != null && mRegisterScreen.getViewType() != -1) {
                mRegisterScreen.httpCompleted(aResponse);
            }
            // 2910 用户信息
            byte[] by = aResponse.getData(2910);
            if (by != null) {
                StructResponse in = new StructResponse(by);
                // StructResponse reads fields in sequence, so points must be read before level to
                // match the reply layout.
                int jifen = in.readInt();
                int levCount = in.readInt();
                MyLog.LogI("积分 = " + jifen);
                MyLog.LogI("等级 = " + levCount);
                // Labels go into the first buffer and values into the second, one line each, so
                // the two strings stay line-aligned when shown side by side in the dialog.
                StringBuffer tUserInfo = new StringBuffer();
                StringBuffer tUserInfoTwo = new StringBuffer();
                tUserInfo.append("您的等级\n");
                tUserInfoTwo.append(String.valueOf(levCount) + "\n");
                tUserInfo.append("您的积分\n");
                tUserInfoTwo.append(String.valueOf(jifen) + "\n");
                // An empty phone number shows "未绑定" in place of a number.
                if (Globe.phoneNumber.length() > 0) {
                    tUserInfo.append("您的号码\n");
                    tUserInfoTwo.append(Globe.phoneNumber + "\n");
                } else {
                    tUserInfo.append("您的号码\n");
                    tUserInfoTwo.append("未绑定" + "\n");
                }
                if (Globe.userName.length() > 0) {
                    tUserInfo.append("您的用户名\n");
                    tUserInfoTwo.append(Globe.userName + "\n");
                } else {
                    tUserInfo.append("您的用户名\n");
                    tUserInfoTwo.append("\n");
                }

                // 到期时间：年份在第16-22位（加2000），月份在第23-26位，日在第27-31位
                if (Globe.limitsTime != null && Globe.limitsTime.length != 0) {
                    if ((int) ((Globe.limits >>> 7) & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(7);
                        tUserInfo.append("LEVEL2(深市)\n");
                        tUserInfoTwo.append(
                                ((it >>> 16) & 0x7f) + 2000
                                        + "/"
                                        + ((it >>> 23) & 0x000f)
                                        + "/"
                                        + ((it >>> 27) & 0x001f) + "\n");
                    } else {
                        tUserInfo.append("LEVEL2(深市)\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 8) & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(8);
                        tUserInfo.append("LEVEL2(沪市)\n");
                        tUserInfoTwo.append(
                                ((it >>> 16) & 0x7f) + 2000
                                        + "/"
                                        + ((it >>> 23) & 0x000f)
                                        + "/"
                                        + ((it >>> 27) & 0x001f) + "\n");
                    } else {
                        tUserInfo.append("LEVEL2(沪市)\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 9) & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(9);
                        tUserInfo.append("BS指标信号\n");
                        tUserInfoTwo.append(
                                ((it >>> 16) & 0x7f) + 2000
                                        + "/"
                                        + ((it >>> 23) & 0x000f)
                                        + "/"
                                        + ((it >>> 27) & 0x001f) + "\n");
                    } else {
                        tUserInfo.append("BS指标信号:\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 12) & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(12);
                        tUserInfo.append("DDE决策\n");
                        tUserInfoTwo.append(
                                ((it >>> 16) & 0x7f) + 2000
                                        + "/"
                                        + ((it >>> 23) & 0x000f)
                                        + "/"
                                        + ((it >>> 27) & 0x001f) + "\n");
                    } else {
                        tUserInfo.append("DDE决策\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 10) & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(10);
                        tUserInfo.append("黄金内参\n");
                        tUserInfoTwo.append(
                                ((it >>> 16) & 0x7f) + 2000
                                        + "/"
                                        + ((it >>> 23) & 0x000f)
                                        + "/"
                                        + ((it >>> 27) & 0x001f) + "\n");
                    } else {
                        tUserInfo.append("黄金内参\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 11) & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(11);
                        tUserInfo.append("股票池\n");
                        tUserInfoTwo.append(
                                ((it >>> 16) & 0x7f) + 2000
                                        + "/"
                                        + ((it >>> 23) & 0x000f)
                                        + "/"
                                        + ((it >>> 27) & 0x001f) + "\n");
                    } else {
                        tUserInfo.append("股票池\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 13) & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(13);
                        tUserInfo.append("分析家\n");
                        tUserInfoTwo.append(
                                ((it >>> 16) & 0x7f) + 2000
                                        + "/"
                                        + ((it >>> 23) & 0x000f)
                                        + "/"
                                        + ((it >>> 27) & 0x001f) + "\n");
                    } else {
                        tUserInfo.append("分析家\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    // Bits 0 to 6 carry no expiry, so these features only show open or no
                    // permission.
                    if ((int) ((Globe.limits >>> 0) & 0x01) == 1) {
                        tUserInfo.append("全球指数\n");
                        tUserInfoTwo.append("权限开放\n");
                    } else {
                        tUserInfo.append("全球指数\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 1) & 0x01) == 1) {
                        tUserInfo.append("外汇市场\n");
                        tUserInfoTwo.append("权限开放\n");
                    } else {
                        tUserInfo.append("外汇市场\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 2) & 0x01) == 1) {
                        tUserInfo.append("港股市场\n");
                        tUserInfoTwo.append("权限开放\n");
                    } else {
                        tUserInfo.append("港股市场\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 3) & 0x01) == 1) {
                        tUserInfo.append("股市直播\n");
                        tUserInfoTwo.append("权限开放\n");
                    } else {
                        tUserInfo.append("股市直播\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 4) & 0x01) == 1) {
                        tUserInfo.append("阶段统计\n");
                        tUserInfoTwo.append("权限开放\n");
                    } else {
                        tUserInfo.append("阶段统计\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 6) & 0x01) == 1) {
                        tUserInfo.append("大智慧研究\n");
                        tUserInfoTwo.append("权限开放\n");
                    } else {
                        tUserInfo.append("大智慧研究\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                    if ((int) ((Globe.limits >>> 5) & 0x01) == 1) {
                        tUserInfo.append("专家荐股\n");
                        tUserInfoTwo.append("权限开放\n");
                    } else {
                        tUserInfo.append("专家荐股\n");
                        tUserInfoTwo.append("无权限\n");
                    }
                }
                // Kept in Globe so the dialog can show the last known info as soon as it opens,
                // before a new reply arrives.
                Globe.userInfo = tUserInfo.toString();
                Globe.userInfoTwo = tUserInfoTwo.toString();

                // The dialog is updated only if it is currently on screen; otherwise the new text
                // waits in Globe for the next open.
                if (mDialogContentView != null && mDialogContentView.isShowing()) {
                    mDialogContentView.setContent(Globe.userInfo);
                    mDialogContentView.setContentTwo(Globe.userInfoTwo, 5);
                }
            }
            // 2955 板块列表
            by = aResponse.getData(2955);
            // Sector IDs are only sent on the sector home, so this array stays null on detail
            // screens.
            int showId[] = null;
            if (by != null) {
                // Header layout: one skipped short, then funtype (bit 0 means a volume field per
                // row, bit 7 means a flag byte per row), then the total row count and the number
                // of rows in this reply.
                StructResponse in = new StructResponse(by);
                in.readShort();
                int funtype = in.readShort();
                totalNumber = in.readShort();

                int reqNum = in.readShort();

                String[][] symbols;
                int[][] symbolsColor;
                String[][] importantdata;

                // Both branches allocate the same grids; only the sector home also needs showId
                // for the per-row sector IDs.
                if (mType == 4500) {
                    symbols = new String[reqNum][headers.length];
                    symbolsColor = new int[reqNum][headers.length];
                    importantdata = new String[3][reqNum];
                    showId = new int[reqNum];
                    names = new String[reqNum];
                } else {
                    symbols = new String[reqNum][headers.length];
                    symbolsColor = new int[reqNum][headers.length];
                    importantdata = new String[3][reqNum];
                    names = new String[reqNum];
                }

                // Setting the total before filling the rows lets the table judge whether more
                // pages remain.
                mTableControl.setAllLength(totalNumber);

                // i counts down from reqNum-1 to 0, but Math.abs(i - reqNum + 1) maps it to 0, 1,
                // … reqNum-1, so rows are stored in arrival order. For reqNum 3, i=2 gives row 0,
                // i=1 gives row 1 and i=0 gives row 2.
                for (int i = (reqNum - 1); i >= 0; i--) {
                    symbols[Math.abs(i - reqNum + 1)][0] = in.readString();
                    symbolsColor[Math.abs(i - reqNum + 1)][0] = -1;
                    symbols[Math.abs(i - reqNum + 1)][1] = in.readString();
                    names[Math.abs(i - reqNum + 1)] = symbols[Math.abs(i
                            - reqNum + 1)][1];
                    symbolsColor[Math.abs(i - reqNum + 1)][1] = getResources()
                            .getColor(R.color.symbol_stock_name_color);
                    importantdata[0][Math.abs(i - reqNum + 1)] = symbols[Math
                            .abs(i - reqNum + 1)][0];
                    importantdata[1][Math.abs(i - reqNum + 1)] = symbols[Math
                            .abs(i - reqNum + 1)][1];
                    // The per-row fields must be read in exactly this order: code, name, decimal
                    // count, a skipped byte, previous close, a skipped int, latest, high, low and
                    // amount, then the optional sector ID, volume and flag fields.
                    int decLen = in.readByte();
                    in.readByte();
                    int cp = in.readInt();
                    in.readInt();
                    int lp = in.readInt();
                    int up = in.readInt();
                    int dp = in.readInt();
                    int cje = in.readInt();
                    // Only sector-home rows carry a short sector ID. It is stored as text in
                    // importantdata row 2, so a later click can open that sector.
                    if (mType == 4500) {
                        showId[Math.abs(i - reqNum + 1)] = in.readShort();
                        importantdata[2][Math.abs(i - reqNum + 1)] = showId[Math
                                .abs(i - reqNum + 1)] + "";
                    }
                    int cjl = 0;
                    // Volume is present only when funtype bit 0 is set, and it is preceded by a
                    // short that is skipped. Without it, cjl stays 0 and the volume column shows a
                    // formatted zero.
                    if (((funtype >>> 0) & 0x01) != 0) {
                        in.readShort();
                        cjl = in.readInt();
                    }
                    int bt = 0;
                    // Bit 7 adds one flag byte per row; a value of 1 recolours the name cell to -1
                    // below.
                    if (((funtype >>> 7) & 0x01) != 0) {
                        bt = in.readByte();
                    }
                    // Prices are formatted with the row's decimal count. The change % and change
                    // cells reuse the latest price's colour, which Drawer.getColor derives by
                    // comparing latest with previous close.
                    symbols[Math.abs(i - reqNum + 1)][2] = Drawer.formatPrice(lp, decLen);
                    symbolsColor[Math.abs(i - reqNum + 1)][2] = Drawer.getColor(lp, cp);
                    symbols[Math.abs(i - reqNum + 1)][3] = Drawer.formatRate(lp, cp);
                    symbolsColor[Math.abs(i - reqNum + 1)][3] = symbolsColor[Math.abs(i - reqNum + 1)][2];
                    symbols[Math.abs(i - reqNum + 1)][4] = Drawer.formatDelta(lp, cp, decLen);
                    symbolsColor[Math.abs(i - reqNum + 1)][4] = symbolsColor[Math.abs(i - reqNum + 1)][2];
                    symbols[Math.abs(i - reqNum + 1)][5] = Drawer.formatPrice(cp, decLen);
                    symbolsColor[Math.abs(i - reqNum + 1)][5] = -1;
                    symbols[Math.abs(i - reqNum + 1)][6] = Functions.formatNumString(Drawer
                            .parseLong(cjl));
                    symbolsColor[Math.abs(i - reqNum + 1)][6] = 0xFFFFFF00;
                    // The amount field is scaled by 10000 before formatting, so a raw value of 25
                    // is formatted as 250000.
                    symbols[Math.abs(i - reqNum + 1)][7] = Functions.formatNumString(Drawer
                            .parseLong(cje) * 10000);
                    symbolsColor[Math.abs(i - reqNum + 1)][7] = 0xFF00FFFF;
                    symbols[Math.abs(i - reqNum + 1)][8] = Drawer.formatPrice(up, decLen);
                    symbolsColor[Math.abs(i - reqNum + 1)][8] = Drawer.getColor(up, cp);
                    symbols[Math.abs(i - reqNum + 1)][9] = Drawer.formatPrice(dp, decLen);
                    symbolsColor[Math.abs(i - reqNum + 1)][9] = Drawer.getColor(dp, cp);
                    if (bt == 1) {
                        symbolsColor[Math.abs(i - reqNum + 1)][1] = -1;
                    }
                }
                if (mType == 4500) {
                    // The sector-home branch: the table records which start row this page came
                    // from.
                    mTableControl.setSendId(new_beginID);

                    /** 翻页的体现 */
                    int type;
                    // A reply for the same start row, when the table already holds data, is an
                    // in-place refresh (type 0). Anything else is a first load or a new page (type
                    // 1).
                    if (new_beginID == old_beginID
                            && mTableControl.getDataLength() > 0) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    mTableControl.setData(type, symbols, symbolsColor);
                    mTableControl.setExtraImportantData(type,
                            TableListControl.IMPORTANT_BAN_KUAI_DATA_KEYS,
                            importantdata);
                    mTableControl.forceSend(false);
                    // On a page move, a forward step shifts the table up one item once it holds at
                    // least 50 rows, and a backward step shifts it down one item.
                    if (new_beginID != old_beginID) {
                        if (new_beginID > old_beginID) {
                            if (mTableControl.getDataLength() >= 50) {
                                mTableControl.moveUpOneItem();
                            }
                        } else {
                            mTableControl.moveDownOneItem();
                        }
                    }
                    // Recording the start row makes the next reply for the same rows count as a
                    // refresh.
                    old_beginID = new_beginID;

                    // Only a new page rebuilds the auto-refresh request, so periodic refreshes
                    // follow whatever rows the table now holds.
                    if (type == 1) {
                        setRegionIndex(105);
                    }
                }
                // The detail branch mirrors the home branch, except that the auto-refresh goes to
                // sector mType - 4500; for example, type 4512 refreshes sector 12.
                if (mType != 4500) {
                    mTableControl.setSendId(new_beginID);

                    /** 翻页的体现 */
                    int type;
                    if (new_beginID == old_beginID
                            && mTableControl.getDataLength() > 0) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    mTableControl.setData(type, symbols, symbolsColor);
                    mTableControl.setExtraImportantData(type,
                            TableListControl.IMPORTANT_BAN_KUAI_DATA_KEYS,
                            importantdata);
                    mTableControl.forceSend(false);
                    if (new_beginID != old_beginID) {
                        if (new_beginID > old_beginID) {
                            if (mTableControl.getDataLength() >= 50) {
                                mTableControl.moveUpOneItem();
                            }
                        } else {
                            mTableControl.moveDownOneItem();
                        }
                    }
                    old_beginID = new_beginID;

                    if (type == 1) {
                        setRegionDetail(mType - 4500);
                    }
                }

                // The title is reapplied after every list reply.
                super.setMiddleTitle(name);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTableListItemClick(TableListControl tableList,
            int selectIndex, int type) {
        Vector<String> codes = mTableControl.getExtraImportantDataByIndex(0);
        Vector<String> symbolNames = mTableControl.getExtraImportantDataByIndex(1);
        Vector<String> ids = mTableControl.getExtraImportantDataByIndex(2);

        if (codes == null) {
            return;
        }

        int len = codes.size();
        if (selectIndex >= 0 && selectIndex < len) {
            switch (mType) {
                case 4500:
                    // On the sector home, click type 1 opens the minute screen for that row, and
                    // any other click type opens the sector's detail list.
                    if (type == 1) {
                        Globe.stockCode = codes.elementAt(selectIndex);
                        Globe.stockName = symbolNames.elementAt(selectIndex);

                        // The whole current list and the selected index are copied into Globe, so
                        // the minute screen can step through neighbours. Names are guarded because
                        // that vector may be shorter than the codes.
                        Globe.stockCodeNameArrayIndex = selectIndex;
                        Globe.stockCodeNameArray = new String[2][len];
                        for (int i = 0; i < codes.size(); i++) {
                            Globe.stockCodeNameArray[0][i] = codes
                                    .elementAt(i);
                            if (symbolNames.size() > i) {
                                Globe.stockCodeNameArray[1][i] = symbolNames
                                        .elementAt(i);
                            }
                        }

                        // The sector selection is cleared before leaving for the minute screen.
                        Globe.regionId = 0;
                        changeTo(MinuteScreen.class);
                    } else {
                        // The sector ID text becomes the new screen's type as 4500 + ID; for
                        // example, ID 12 gives type 4512. This activity is finished after the
                        // switch.
                        Globe.regionId = Util.getTransStrToInt(ids.elementAt(selectIndex));
                        Bundle bd = new Bundle();
                        bd.putInt("type", Globe.regionId + 4500);
                        bd.putString("titleName", symbolNames.elementAt(selectIndex));
                        changeTo(StockRegionListScreen.class, bd);
                        finish();
                    }
                    break;
                default:
                    // On a detail screen, only click types 0 and 1 open the minute screen; other
                    // types are ignored.
                    if (type == 1 || type == 0) {
                        Globe.stockCode = codes.elementAt(selectIndex);
                        Globe.stockName = symbolNames.elementAt(selectIndex);
                        Globe.stockCodeNameArrayIndex = selectIndex;
                        Globe.stockCodeNameArray = new String[2][len];
                        for (int i = 0; i < codes.size(); i++) {
                            Globe.stockCodeNameArray[0][i] = codes
                                    .elementAt(i);
                            if (symbolNames.size() > i) {
                                Globe.stockCodeNameArray[1][i] = symbolNames
                                        .elementAt(i);
                            }
                        }

                        Globe.regionId = 0;
                        changeTo(MinuteScreen.class);
                    }
                    break;
            }
        }
    }

    @Override
    public void onTableListSort(int cid) {
        MyLog.LogI("seqtable id = " + cid);

        int id = 0;
        switch (cid - 1) {
            case 1:
                id = 4;
                break;
            case 2:
                id = 1;
                break;
        }

        if (id != seqID) {
            turn = 0;
        } else {
            turn = (turn == 0) ? (byte) 1 : 0;
        }
        seqID = id;

        new_beginID = 0;
        old_beginID = 0;

        mTableControl.revertYPosition();
        mTableControl.removeData();
        mTableControl.setTurn(turn);
        updateNumbers();
        if (mType == 4500) {
            sendRegionIndex(105, true);
        } else {
            sendRegionDetail(mType - 4500, true);
        }
    }

    @Override
    public void init() {

        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        String tTitleName = null;
        if (bd != null) {
            mType = bd.getInt("type");
            tTitleName = bd.getString("titleName");
        }
        if (mType == 4500) {
            screenId = 4500;
        } else {
            screenId = 4501;
        }
        frameView = new FrameNormalPad(this, screenId);

        // Only the sector home gets login, register, account-info and logout buttons; detail
        // screens get a back button instead.
        if (mType == 4500) {
            frameView.setTitleLeftButtonInTurnClickListener(0,
                    new btnClickListenerLogin());
            frameView.setTitleLeftButtonInTurnClickListener(1,
                    new btnClickListenerRegister());
            ((HighLowTitle) frameView.getTopTitle()).getLoginNameBtn()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is half the settings view width and is built once, then
                            // reused on later clicks.
                            if (mDialogContentView == null) {
                                mDialogContentView = new DialogContentView(
                                        StockRegionListScreen.this, Util
                                                .getDimenInt(
                                                        StockRegionListScreen.this,
                                                        R.dimen.setting_view_width) >> 1, 0);
                                mDialogContentView
                                        .setContentGravity(Gravity.LEFT);
                            }
                            mDialogContentView.setTitle("账户信息");
                            mDialogContentView.setContent(Globe.userInfo);
                            mDialogContentView.setContentTwo(Globe.userInfoTwo, 5);
                            mDialogContentView.showAtLocation(getFrameView()
                                    .getMainContainerView());
                            // The dialog first shows the cached Globe text, and the 2910 reply
                            // then refreshes it through handleResponse.
                            sendUserInfo();
                        }
                    });
            ((HighLowTitle) frameView.getTopTitle()).getZhuXiaoBtn()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logout clears the credentials in Globe, stores auto-login flag 1 and
                            // an empty name and password through the shared InitScreen.rms store,
                            // and switches the title to button set 0.
                            Globe.isLogin = false;
                            Globe.userName = "";
                            Globe.userPassWord = "";
                            Globe.userInfo = "";
                            Globe.userInfoTwo = "";
                            Globe.isLoginAuto = 1;

                            RmsAdapter rms = InitScreen.rms;
                            rms.put("AUTO_LOGIN",
                                    Globe.isLoginAuto);
                            rms.close();
                            rms.put("USER_NAME", Globe.userName);
                            rms.close();
                            rms.put("USER_PASSWORD", Globe.userPassWord);
                            rms.close();

                            ((HighLowTitle) frameView.getTopTitle())
                                    .switchLeftButtons(0);
                        }
                    });
        } else {
            frameView.setTitleLeftButtonInTurnClickListener(0,
                    new btnClickListenerBack());
        }
        // Right-side title button 0 opens the symbol search window and button 1 triggers a one-off
        // refresh.
        frameView.setTitleRightButtonInUnTurnClickListener(0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        symbolSearchPopupWindow.showSearchWindow();
                    }
                });
        frameView.setTitleRightButtonInUnTurnClickListener(1,
                new refreshClickListener());

        // The table spans full width. Its height is the screen height minus the menu background,
        // title and flash-view heights, and the sector home uses the variant with a default right
        // image.
        tableFrameLayout = frameView.getMainPartTwo();
        mTableControl = new TableListControl(this);
        mTableControl.setCanClick(canClick);
        mTableControl.setHeaders(headers);
        mTableControl.setClickHeadColumn(3);
        mTableControl.setScroll(false);
        if (mType == 4500) {
            mTableControl.setRectWithBoundsHaveDefaultRightImage(new Rectangle(
                    0, 0, Globe.fullScreenWidth, Globe.fullScreenHeight
                            - Globe.MainMenu_Bg_New.getHeight()
                            - frameView.getTitleHeight()
                            - frameView.getFlashViewHeight()), FrameLayout.class);
        } else {
            mTableControl.setRectWithBounds(new Rectangle(0, 0,
                    Globe.fullScreenWidth, Globe.fullScreenHeight
                            - Globe.MainMenu_Bg_New.getHeight()
                            - frameView.getTitleHeight()
                            - frameView.getFlashViewHeight()), FrameLayout.class);
        }
        // The table's top offset is placed below the title bar.
        mTableControl.setBeginY(Globe.beginY + frameView.getTitleHeight());
        tableFrameLayout.addView(mTableControl);

        // The first load always starts at row 0 with 35 rows.
        new_beginID = 0;
        old_beginID = 0;
        updateNumbers();
        MyLog.LogI("TYPE", mType);
        // The sector home is titled "板块监测"; a detail screen appends the title passed in the
        // extras, or keeps the bare title when none was given.
        switch (mType) {
            case 4500:
                name = "板块监测";
                sendRegionIndex(105, true);
                break;
            default:
                if (tTitleName != null) {
                    name = "板块监测" + "-" + tTitleName;
                } else {
                    name = "板块监测";
                }
                sendRegionDetail(mType - 4500, true);
                break;
        }
    }

    /**
     * Sends the 2955 list request for the sector home, with its fields in this order: function ID,
     * requestType, sort field, direction, start row and row count. A 2963 request goes in the same
     * batch. Cancelling the current auto-request first keeps a stale page from being refreshed in
     * between.
     */
    private void sendRegionIndex(int functionId, boolean showLoading) {
        delAutoRequest(autoRequest);
        mTableControl.setTurn(turn);
        StructRequest output[] = new StructRequest[2];
        output[0] = new StructRequest(2955);
        output[0].writeShort(functionId);
        output[0].writeShort(requestType);
        output[0].writeByte(seqID);
        output[0].writeByte(turn);
        output[0].writeShort(new_beginID);
        output[0].writeShort(number);
        output[1] = new StructRequest(2963);

        Request request = new Request(output, screenId);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request,
                showLoading);
    }

    /**
     * Same body layout as sendRegionIndex, but it sends a single 2955 request for one sector, with
     * the sector ID as the function ID.
     */
    private void sendRegionDetail(int functionId, boolean showLoading) {
        delAutoRequest(autoRequest);
        mTableControl.setTurn(turn);
        StructRequest output = new StructRequest(2955);
        output.writeShort(functionId);
        output.writeShort(requestType);
        output.writeByte(seqID);
        output.writeByte(turn);
        output.writeShort(new_beginID);
        output.writeShort(number);
        Request request = new Request(output, screenId);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request,
                showLoading);
        output.close();
    }


    /**
     * Builds the same home request but from the table's current begin ID and data length, and
     * registers it as the auto-refresh instead of sending it now, so each refresh re-fetches
     * exactly the rows held.
     */
    private void setRegionIndex(int functionId) {
        delAutoRequest(autoRequest);
        mTableControl.setTurn(turn);
        StructRequest output[] = new StructRequest[2];
        output[0] = new StructRequest(2955);
        output[0].writeShort(functionId);
        output[0].writeShort(requestType);
        output[0].writeByte(seqID);
        output[0].writeByte(turn);
        output[0].writeShort(mTableControl.getBeginId());
        output[0].writeShort(mTableControl.getDataLength());
        output[1] = new StructRequest(2963);
        Request request = new Request(output, screenId);
        setAutoRequest(request);
    }

    /**
     * Detail counterpart of setRegionIndex; it registers a single 2955 auto-refresh for the rows
     * the table currently holds.
     */
    private void setRegionDetail(int functionId) {
        delAutoRequest(autoRequest);
        StructRequest output = new StructRequest(2955);
        output.writeShort(functionId);
        output.writeShort(requestType);
        output.writeByte(seqID);
        output.writeByte(turn);
        output.writeShort(mTableControl.getBeginId());
        output.writeShort(mTableControl.getDataLength());
        Request request = new Request(output, screenId);
        setAutoRequest(request);
    }

    @Override
    public void onTableListTurnPage(int type) {
        if (type == 2) {
            if (new_beginID != 0) {
                delAutoRequest(autoRequest);
                updateFanyeNumber();
                // Capping number at the table's begin ID keeps the request from reaching before
                // row 0. With 10 rows per page, a begin ID of 40 gives start 30 and count 10,
                // while a begin ID of 5 gives start 0 and count 5.
                number = Math.min(number, mTableControl.getBeginId());
                new_beginID = (mTableControl.getBeginId() - number) > 0 ? (mTableControl
                        .getBeginId() - number)
                        : 0;
                if (mType == 4500) {
                    sendRegionIndex(105, false);
                } else {
                    sendRegionDetail(mType - 4500, false);
                }
            }
        } else if (type == 3) {
            Vector<String[]> data = mTableControl.getData();
            if (data == null) {
                return;
            }
            // Pages forward only when the table reports more rows; the next page starts one past
            // the last row held, so an end ID of 34 gives start 35.
            if (mTableControl.hasMoreInfo()) {
                delAutoRequest(autoRequest);
                new_beginID = mTableControl.getEndId() + 1;
                updateFanyeNumber();
                if (mType == 4500) {
                    sendRegionIndex(105, false);
                } else {
                    sendRegionDetail(mType - 4500, false);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            b = true;
        }
        return b;
    }

    /**
     * The sector home shows dialog 0. A detail screen instead opens a new sector-home screen and
     * finishes itself.
     */
    private void back() {
        if (mType == 4500) {
            showDialog(0);
        } else {
            Bundle bd = new Bundle();
            bd.putInt("type", 4500);
            changeTo(StockRegionListScreen.class, bd);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up handling is left entirely to the base activity.
        boolean b = super.onKeyUp(keyCode, event);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTableControl.onTouch(event);
        return true;
    }

    @Override
    public void update() {
        if (mTableControl != null) {
            mTableControl.postInvalidate();
        }
    }

    /**
     * After a configuration change, recomputes the table bounds the same way init does, resets the
     * scroll position and relayouts the table from the data it already holds.
     */
    private void updateTableCtrl() {
        if (mTableControl != null) {
            if (mType == 4500) {
                mTableControl
                        .setRectWithBoundsHaveDefaultRightImage(
                                new Rectangle(
                                        0,
                                        0,
                                        Globe.fullScreenWidth,
                                        Globe.fullScreenHeight
                                                - Globe.MainMenu_Bg_New
                                                        .getHeight()
                                                - frameView.getTitleHeight()
                                                - frameView
                                                        .getFlashViewHeight()),
                                FrameLayout.class);
            } else {
                mTableControl.setRectWithBounds(new Rectangle(0, 0,
                        Globe.fullScreenWidth, Globe.fullScreenHeight
                                - Globe.MainMenu_Bg_New.getHeight()
                                - frameView.getTitleHeight()
                                - frameView.getFlashViewHeight()),
                        FrameLayout.class);
            }
            mTableControl.setBeginX(0);
            mTableControl.revertXPosition();
            mTableControl.revertYPosition();
            mTableControl.updateInfoByData();
            mTableControl.addLoadItem();
            mTableControl.postInvalidate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTableCtrl();
    }

    /**
     * Orientation 0 pages 10 rows at a time; any other orientation pages 25.
     */
    private void updateFanyeNumber() {
        int rotation = getScreen_orientation();
        if (rotation == 0) {
            number = 10;
        } else {
            number = 25;
        }
    }

    /**
     * Restores the row count used for a fresh load after sorting or on first display.
     */
    private void updateNumbers() {
        number = 35;
    }

    class btnClickListenerBack implements View.OnClickListener {
        /**
         * Back button on detail screens; it follows the same path as the back key.
         */
        @Override
        public void onClick(View v) {
            back();
        }
    }


    private class btnClickListenerLogin implements View.OnClickListener {
        /**
         * Opens the login dialog.
         */
        @Override
        public void onClick(View v) {
            showLogin();
        }
    }

    private class btnClickListenerRegister implements View.OnClickListener {
        /**
         * Appends the channel code from Globe.qdh to the register address when that code is
         * non-empty.
         */
        @Override
        public void onClick(View v) {
            String url = "http://portal.example/market/register";
            if (Globe.qdh != null && Globe.qdh.length() > 0) {
                url += "/from/" + Globe.qdh;
            }
            MyLog.LogI(url + "zhuceUrl");
            mDialogWebView = new DialogWebView(StockRegionListScreen.this, 0, 0, url);
            mDialogWebView.showAtLocation(getFrameView()
                    .getMainContainerView());
        }
    }

    class refreshClickListener implements View.OnClickListener {
        /**
         * The refresh button triggers a single immediate refresh through sendFlashOnce.
         */
        @Override
        public void onClick(View v) {
            sendFlashOnce();
        }
    }

    @Override
    public void showNotify() {
        getFrameView().setMenuSelectId(4);
    }

    /**
     * The dialog is created once with view type 502, but initView runs on every open so it starts
     * fresh.
     */
    private void showLogin() {
        if (mRegisterScreen == null) {
            mRegisterScreen = new RegisterScreen(this, 502);
        }
        mRegisterScreen.initView();
        mRegisterScreen.showAtLocation(getFrameView()
                .getMainContainerView(), 502);
    }

    /**
     * Sends an empty 2910 request with the loading indicator; the reply is parsed in
     * handleResponse.
     */
    private void sendUserInfo() {
        StructRequest output = new StructRequest(2910);
        Request request = new Request(output, screenId);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
        output.close();
    }

}
