/*
 * Shows a paged stock table for one of nine lists, picked by a screen id from the launching
 * intent, with 7-day and 30-day change and turnover columns. init turns the screen id into an
 * index into parallel config arrays, builds the title bar, the button strip and a
 * TableListControl, and then sends the first list request. handleResponse parses each reply into
 * the shared codes, data, colors, table_data and importantData arrays and hands them to the table.
 * Server-ranked lists page by begin id and row count. The two local code lists are fetched 50
 * codes at a time and sorted on the device. After a full load, setPartList registers an
 * auto-refresh request, which is removed when the server clock reads before 9:00 or at or after
 * 15:30.
 */
package com.melnero.gpad.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.NetListener;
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
import com.melnero.gpad.ui.component.HorizontalScrollButtonView;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnHorizontalScrollItemClickListener;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

/**
 * Takes table events, strip clicks and network replies through the implemented interfaces, so one
 * object holds all list state.
 */
public class PartstaticScreen extends WindowActivity implements OnTableListControlListener, OnHorizontalScrollItemClickListener,
        OnTableListChangeUpdate, ResponseHandler, NetListener{
    
    /**
     * Working copy of the codes for kinds 2 and 3. It is copied from the global list on load and
     * rebuilt after a local sort, and it supplies the codes written into requests for those kinds.
     */
    private Vector<String>  mMyStockVec = new Vector <String>();
    private TableListControl mTableControl;
    /**
     * A header's position is the column index used in data, colors, table_data and the cid of
     * onTableListSort.
     */
    String[] headers = {"代码", "名称", "7日涨幅%", "7日换手%", "30日涨幅%", "30日换手%", "最新", "涨幅%"};
    /**
     * Parallel to headers: the code and name columns cannot be clicked, and the six value columns
     * can.
     */
    boolean[] canClick = {false,false,true,true,true,true,true,true};
    private FrameLayout tableFrameLayout;
    private RegisterScreen mRegisterScreen;
    /**
     * Sort id written into kind-1 requests. init sets 5 for server lists and 0 for local lists,
     * and onTableListSort replaces it.
     */
    private int seqID = 5;
    private DialogWebView mDialogWebView;
    private DialogContentView mDialogContentView;
    /**
     * Row count reported by the server. For kind 1 it is passed to setAllLength so the table knows
     * the full range, not just the page held.
     */
    private int totalNumber;
    /**
     * Numeric sort keys per row and column, read only by the local sort in onTableListSort.
     */
    private long[][] table_data = null;
    private String[][] data = null;
    private int[][] colors = null;
    /**
     * Row 0 holds codes and row 1 holds names, both indexed by table row, passed to the table as
     * important data.
     */
    private String[][] importantData = null;
    
    /**
     * listName, screenIDArray, requestID and requestKind are parallel and indexed by index. Kind 1
     * is a server-ranked list, kind 2 sends codes from Globe.vecFreeStock and kind 3 sends codes
     * from Globe.vecLaterStock. Example: screen 4602 maps to index 1, list id 11, kind 1.
     */
    private String[] listName =  new String[]{"沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股","深证Ｂ股", "中小板块","板块市场", "我的自选", "最新浏览"};
    private int[] screenIDArray = new int[]{4601, 4602, 4603, 4604, 4605, 4606, 4607, 4608, 4609};
    private int[] requestID      = new int[]{0,    11,   12,   21,   22,   1,   105,   0,    0};
    private int[] requestKind    = new int[]{1,    1,    1,    1,    1,    1,   1,        2,    3};
    
    /**
     * Codes in current row order. Its length records the size of the last local list allocated,
     * which handleResponse and updateTableListChange compare against the global lists.
     */
    private String[] codes = null;
    
    /**
     * Position in the config arrays; it stays 0 when the screen id is not found.
     */
    private int index = 0;
    /**
     * Sort direction, 0 or 1, flipped when the same column is clicked twice; written into kind-1
     * requests.
     */
    private byte turn;
    /**
     * Rows per kind-1 page: 35 after init or a sort, and 10 or 25 on a page turn.
     */
    private int number = 0;
    /**
     * new_beginID is the first row of the request in flight, and old_beginID is the first row of
     * the page last shown. handleResponse compares them to decide whether to replace the table and
     * which way to nudge it.
     */
    private int new_beginID = 0;
    private int old_beginID = 0;
    /**
     * Value written after the list id in every list request; index 6 writes requestType2 instead.
     */
    private int requestType = 1152;
    private int requestType2 = 1024;
    private HorizontalScrollButtonView mHorizontalScrollButtonView;
    
    public PartstaticScreen(){
    }
    
    public void destroy() {
    }

    public void showNotify(){
        // When the screen is shown again with a kind-2 list whose global code list has changed
        // size, the whole list reloads from row 0 with sort id 0 and header column 0, discarding
        // any local sort.
        frameView.setMenuSelectId(4);
        if(requestKind[index]==2 && codes!=null && Globe.vecFreeStock.size()!=codes.length){
            mMyStockVec.removeAllElements();
            for(int i=0;i<Globe.vecFreeStock.size();i++){
                mMyStockVec.add(Globe.vecFreeStock.get(i));
            }
            seqID = 0;
            mTableControl.setClickHeadColumn(0);
            new_beginID = 0;
            old_beginID = 0;
            mTableControl.revertYPosition();
            mTableControl.removeData();
            sendPartList(true,0,50);
        }
    }
    
    private void sendPartList(boolean bChange,int start,int len) {
        // Sends a one-off list request paired with a 2963 request. For kinds 2 and 3, start and
        // len pick the slice of mMyStockVec whose codes are written, and new_beginID is set to
        // start so handleResponse knows where the rows go. For kind 1, start and len are ignored
        // and the page comes from new_beginID and number.
        StructRequest[] output = new StructRequest[2];
        if(requestKind[index] == 2){
            new_beginID = start;
            // Marks a load in progress; onTableListSort refuses local sorts until handleResponse
            // clears this after the last slice.
            isReadData = true;
            
            output[0] = new StructRequest(2955);
            // Kind 2 writes list id 107 and kind 3 writes 106 in place of requestID, whose entries
            // for those indices are 0.
            output[0].writeShort(107);
            output[0].writeShort(requestType); //请求域
            output[0].writeVector(mMyStockVec,start,len);
        }else if(requestKind[index] == 3){
            new_beginID = start;
            isReadData = true;
            
            output[0] = new StructRequest(2955);
            output[0].writeShort(106);
            output[0].writeShort(requestType); //请求域
            output[0].writeVector(mMyStockVec,start,len);
        }else{
            // Keeps the table's direction in step with the direction being requested.
            mTableControl.setTurn(turn);
            output[0] = new StructRequest(2955);
            output[0].writeShort(requestID[index]);
            if(index==6){
                output[0].writeShort(requestType2); //请求域
            }else{
                output[0].writeShort(requestType); //请求域
            }
            output[0].writeByte(seqID); // 排序ID
            output[0].writeByte(turn); // 排序方式
            output[0].writeShort(new_beginID); // 开始
            output[0].writeShort(number); // 数量
            
        }
        // Every list request carries a 2963 request too; its reply holds the hour, minute and
        // second that handleResponse checks to stop auto refresh.
        output[1] = new StructRequest(2963);
        
        Request request = new Request(output, screenId);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, bChange);
    }
    
    public void setPartList() {
        // Builds the same request as sendPartList for periodic refresh, registers it with
        // setAutoRequest and keeps it in autoRequest, so page turns and the clock check can remove
        // it. Local lists always refresh their first 50 codes. Kind 1 refreshes the window the
        // table holds now, from getBeginId for getDataLength rows.
        StructRequest[] output = new StructRequest[2];
        if(requestKind[index] == 2){
            output[0] = new StructRequest(2955);
            output[0].writeShort(107);
            output[0].writeShort(requestType); //请求域
            output[0].writeVector(mMyStockVec,0,50);
        }else if(requestKind[index] == 3){
            
            output[0] = new StructRequest(2955);
            output[0].writeShort(106);
            output[0].writeShort(requestType); //请求域
            output[0].writeVector(mMyStockVec,0,50);
        }else{
            mTableControl.setTurn(turn);
            output[0] = new StructRequest(2955);
            output[0].writeShort(requestID[index]);
            if(index==6){
                output[0].writeShort(requestType2); //请求域
            }else{
                output[0].writeShort(requestType); //请求域
            }
            output[0].writeByte(seqID); // 排序ID
            output[0].writeByte(turn); // 排序方式
            output[0].writeShort(mTableControl.getBeginId()); // 开始
            output[0].writeShort(mTableControl.getDataLength()); // 数量
        }
        output[1] = new StructRequest(2963);
        
        Request request = new Request(output, screenId);
        setAutoRequest(request);
        autoRequest = request;
    }

    public void onTableListTurnPage(int type) {
        // Type 2 moves to an earlier page and type 3 to a later one; other values do nothing. The
        // auto request is removed before the new page is asked for, and handleResponse registers a
        // new one once the page arrives.
        if (type == 2) {
            // Already at row 0, so there is no earlier page.
            if( new_beginID==0 ){
                return;
            }
            delAutoRequest(autoRequest);
            updateFanyeNumber();
            // The step is clamped to the rows above the current page. Example: number 10 and
            // getBeginId 30 give new_beginID 20, fetching rows 20 to 29. With getBeginId 4, number
            // becomes 4 and new_beginID 0.
            number = Math.min(number, mTableControl.getBeginId());
            new_beginID = mTableControl.getBeginId()-number>0 ? mTableControl.getBeginId()-number : 0;
            sendPartList(false,0,0);
        } else if (type == 3) {
            Vector<String[]> data = mTableControl.getData();
            // No request is sent when nothing is loaded yet or the table reports no more rows.
            if(data==null){
                return;
            }
            if(!mTableControl.hasMoreInfo()){
                return;
            }
            delAutoRequest(autoRequest);
            // The next page starts right after the last row held. Example: getEndId 34 gives
            // new_beginID 35.
            new_beginID = mTableControl.getEndId() + 1;
            updateFanyeNumber();
            sendPartList(false, 0, 0);
        }
    }
    public void netException(Exception e) {
        // Clears the loading flag so a local sort is allowed again after a failed request.
        isReadData = false;
    }

    public void handleResponse(Response response) {
        // One response may hold up to three blocks, each fetched by id and skipped when absent:
        // 2910 account info, 2955 list rows and 2963 server clock. Any exception while parsing
        // rolls new_beginID back to the page last shown and calls forceSend(false) on the table.
        try {
            // The register dialog also gets the response when it is open with a view type other
            // than -1.
            if (mRegisterScreen != null) {
                if (mRegisterScreen.getViewType() != -1) {
                    mRegisterScreen.httpCompleted(response);
                }
            }
            byte[] tmp;
            StructResponse in;
            int count;
            tmp = response.getData(2910);
            if (tmp != null) {
                in = new StructResponse(tmp);
                // The account block starts with the score and then the level.
                int scope = in.readInt();
                int level = in.readInt();
                MyLog.LogI("积分 = " + scope);
                MyLog.LogI("等级 = " + level);
                // Two parallel texts are built, labels and values. Each entry ends with exactly
                // one newline, so line n of one pairs with line n of the other in the dialog.
                StringBuffer tUserInfo = new StringBuffer();
                StringBuffer tUserInfoTwo = new StringBuffer();
                
                tUserInfo.append("您的等级" + "\n");
                tUserInfoTwo.append(String.valueOf(String.valueOf(level)) + "\n");
                tUserInfo.append("您的积分" + "\n");
                tUserInfoTwo.append(String.valueOf(String.valueOf(scope)) + "\n");
                if (Globe.phoneNumber.length() > 0) {
                    tUserInfo.append("您的号码" + "\n");
                    tUserInfoTwo.append(Globe.phoneNumber + "\n");
                } else {
                    tUserInfo.append("您的号码" + "\n");
                    tUserInfoTwo.append("未绑定\n");
                }
                if (Globe.userName.length() > 0) {
                    tUserInfo.append("您的用户名" + "\n");
                    tUserInfoTwo.append(Globe.userName + "\n");
                } else {
                    tUserInfo.append("您的用户名" + "\n");
                    tUserInfoTwo.append("\n");
                }
                // Permission lines are added only when limit times exist. Bits 7, 8, 9, 12, 10, 11
                // and 13 of Globe.limits show an expiry from getLimitTime, and bits 0 to 6 show
                // only open or no permission.
                if (Globe.limitsTime != null && Globe.limitsTime.length != 0) {
                    if ((Globe.limits >>> 7 & 0x01) == 1) {
                        // The expiry int is printed as three bit fields joined by "/": bits 16 to
                        // 22 plus 2000, then bits 23 to 26, then bits 27 to 31.
                        int it = HomePageScreen.getLimitTime(7);
                        tUserInfo.append("LEVEL2(深市)" + "\n");
                        tUserInfoTwo.append(String.valueOf(
                                (it >>> 16 & 0x7f) + 2000 + "/"
                                        + (it >>> 23 & 0xf) + "/"
                                        + (it >>> 27 & 0x1f)) + "\n");
                    } else {
                        tUserInfo.append("LEVEL2(深市)" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 8 & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(8);
                        tUserInfo.append("LEVEL2(沪市)" + "\n");
                        tUserInfoTwo.append(String.valueOf(
                                (it >>> 16 & 0x7f) + 2000 + "/"
                                        + (it >>> 23 & 0xf) + "/"
                                        + (it >>> 27 & 0x1f)) + "\n");
                    } else {
                        tUserInfo.append("LEVEL2(沪市)" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 9 & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(9);
                        tUserInfo.append("BS指标信号" + "\n");
                        tUserInfoTwo.append(String.valueOf((it >>> 16 & 0x7f)+ 2000+ "/"
                                        + (it >>> 23 & 0xf) + "/"
                                        + (it >>> 27 & 0x1f)) + "\n");
                    } else {
                        tUserInfo.append("BS指标信号:" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 12 & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(12);
                        tUserInfo.append("DDE决策" + "\n");
                        tUserInfoTwo.append(String.valueOf(
                                (it >>> 16 & 0x7f) + 2000 + "/"
                                        + (it >>> 23 & 0xf) + "/"
                                        + (it >>> 27 & 0x1f)) + "\n");
                    } else {
                        tUserInfo.append("DDE决策" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 10 & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(10);
                        tUserInfo.append("黄金内参" + "\n");
                        tUserInfoTwo.append(String.valueOf(
                                (it >>> 16 & 0x7f) + 2000 + "/"
                                        + (it >>> 23 & 0xf) + "/"
                                        + (it >>> 27 & 0x1f)) + "\n");
                    } else {
                        tUserInfo.append("黄金内参" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 11 & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(11);
                        tUserInfo.append("股票池" + "\n");
                        tUserInfoTwo.append(String
                                .valueOf((it >>> 16 & 0x7f)
                                        + 2000
                                        + "/"
                                        + (it >>> 23 & 0xf)
                                        + "/"
                                        + (it >>> 27 & 0x1f))
                                + "\n");
                    } else {
                        tUserInfo.append("股票池" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 13 & 0x01) == 1) {
                        int it = HomePageScreen.getLimitTime(13);
                        tUserInfo.append("分析家" + "\n");
                        tUserInfoTwo.append(String.valueOf(
                                (it >>> 16 & 0x7f) + 2000 + "/"
                                        + (it >>> 23 & 0xf) + "/"
                                        + (it >>> 27 & 0x1f)) + "\n");
                    } else {
                        tUserInfo.append("分析家" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 0 & 0x01) == 1) {
                        tUserInfo.append("全球指数" + "\n");
                        tUserInfoTwo.append("权限开放" + "\n");
                    } else {
                        tUserInfo.append("全球指数" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 1 & 0x01) == 1) {
                        tUserInfo.append("外汇市场" + "\n");
                        tUserInfoTwo.append("权限开放" + "\n");
                    } else {
                        tUserInfo.append("外汇市场" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 2 & 0x01) == 1) {
                        tUserInfo.append("港股市场" + "\n");
                        tUserInfoTwo.append("权限开放" + "\n");
                    } else {
                        tUserInfo.append("港股市场" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 3 & 0x01) == 1) {
                        tUserInfo.append("股市直播" + "\n");
                        tUserInfoTwo.append("权限开放" + "\n");
                    } else {
                        tUserInfo.append("股市直播" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 4 & 0x01) == 1) {
                        tUserInfo.append("阶段统计" + "\n");
                        tUserInfoTwo.append("权限开放" + "\n");
                    } else {
                        tUserInfo.append("阶段统计" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 6 & 0x01) == 1) {
                        tUserInfo.append("大智慧研究" + "\n");
                        tUserInfoTwo.append("权限开放" + "\n");
                    } else {
                        tUserInfo.append("大智慧研究" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                    if ((Globe.limits >>> 5 & 0x01) == 1) {
                        tUserInfo.append("专家荐股" + "\n");
                        tUserInfoTwo.append("权限开放" + "\n");
                    } else {
                        tUserInfo.append("专家荐股" + "\n");
                        tUserInfoTwo.append("无权限" + "\n");
                    }
                }
                // Stored globally so the dialog can show the last values at once on its next open;
                // an open dialog is refreshed here.
                Globe.userInfo = tUserInfo.toString();
                Globe.userInfoTwo = tUserInfoTwo.toString();
                if(mDialogContentView!=null){
                    if (mDialogContentView.isShowing()) {
                        mDialogContentView.setContent(Globe.userInfo);
                        mDialogContentView.setContentTwo(Globe.userInfoTwo, 5);
                    }
                }
            }
            tmp = response.getData(2955);
            if (tmp != null) {
                in = new StructResponse(tmp);
                // Skips the echoed list id and request field, then reads the server total and the
                // row count of this block.
                in.readShort();
                in.readShort(); //请求域
                totalNumber = in.readShort();
                count = in.readShort();
                // Kind 2 rows are placed by matching the reply's codes against the code list
                // position by position.
                if(requestKind[index] == 2){
                    int all_len = Globe.vecFreeStock.size();
                    // The first slice allocates arrays for the whole list, so the second slice
                    // fills the rest of the same arrays.
                    if(new_beginID==0){
                        data = new String[all_len][headers.length];
                        table_data = new long[all_len][headers.length];
                        codes = new String[all_len];
                        colors = new int[all_len][headers.length];
                        importantData = new String[2][all_len];
                        mTableControl.setAllLength(all_len);
                    }
                    
                    // If the global list changed size since the first slice, or no arrays exist,
                    // this block is dropped and the table is not updated.
                    if(all_len<=0 || codes==null || all_len!=codes.length){
                        
                    }else{
                        String tCode = null;
                        Vector<String> vecTemp = new Vector<String>();
                        // While a local sort is active, rows follow the sorted copy, which is the
                        // order the codes were requested in.
                        Vector<String> mfreevec = (mTableControl.isTempSort())?mMyStockVec:Globe.vecFreeStock;
                        // count comes from the list size, not from the reply: the first slice
                        // covers min(size, 50) rows and the second covers every row after 50.
                        // Example with 120 codes: 50 rows, then 70 rows (50 to 119). With 30 codes
                        // there is one slice of 30.
                        if(new_beginID==0){
                            if(mfreevec.size()>=50){
                                count = 50;
                            }else{
                                count = mfreevec.size();
                            }
                        }else{
                            if(mfreevec.size()-50>=0){
                                count = mfreevec.size()-50;
                            }else{
                                count = 0;
                            }
                        }
                        
                        for (int i = new_beginID; i < new_beginID + count; i++) {
                            // A code is read only after the previous one was used, so an unmatched
                            // code waits in tCode for the next row.
                            if(tCode==null){
                                tCode = in.readString();
                            }
                            
                            // The reply has no record for this row's code, so the row gets the
                            // expected code, "-" placeholders and plain colors. The stream is not
                            // advanced, which keeps later records aligned with later rows.
                            if (!tCode.equals(mfreevec.get(i))) {
                                
                                codes[i] = mfreevec.get(i);
                                data[i][0] = mfreevec.get(i);
                                colors[i][0] = -25600;
                                
                                data[i][1] = "-";
                                colors[i][1] = getResources().getColor(R.color.symbol_stock_name_color);
                                
                                importantData[0][i] = this.data[i][0];
                                importantData[1][i] = this.data[i][1];
                                
                                table_data[i][0] = 0;
                                table_data[i][1] = 0;
                                for (int t = 2; t < data[i].length; t++) {
                                    data[i][t] = "-";
                                }
                                for(int t = 1;t<colors[i].length;t++){
                                    colors[i][t] = Color.WHITE;
                                }
                                continue;
                            }
                            codes[i] = tCode;
                            data[i][0] = codes[i];
                            colors[i][0] = Color.WHITE;
                            //名称
                            data[i][1] = in.readString();
                            colors[i][1] = getResources().getColor(R.color.symbol_stock_name_color);
                            
                            importantData[0][i] = this.data[i][0];
                            importantData[1][i] = this.data[i][1];
                            
                            table_data[i][0] = 0;
                            table_data[i][1] = 0;
                            // Every field is read even when unused, because each read moves the
                            // stream. A record is: code, name, decLen byte, another byte, six
                            // ints, then a short on screen 4607 or a one-byte flag elsewhere, then
                            // the four 7-day and 30-day ints.
                            int decLen = in.readByte();
                            int bColor = in.readByte();
                            
                            int cp = in.readInt();
                            int nowPrice = in.readInt();
                            int lp = in.readInt();
                            int bss = in.readInt();
                            int haoss = in.readInt();
                            int sb = in.readInt();
                            int tb=-1;
                            if(screenId==4607){
                                tb=in.readShort();
                            }
                            int ts=0;
                            if(screenId!=4607){
                                ts = in.readByte();
                            }
                            int zf7 = in.readInt();
                            int hs7 = in.readInt();
                            int zf30 = in.readInt();
                            int hs30 = in.readInt();
                            
                            // The 7-day change is offset by 10000 and measured against 10000, the
                            // way lp is measured against cp in column 7.
                            data[i][2] = Drawer.formatRate4(zf7 + 10000, 10000);
                            colors[i][2] = Drawer.getColor(zf7 + 10000, 10000);
                            table_data[i][2] = Drawer.getRate(zf7 + 10000, 10000);
                            
                            data[i][3] = Drawer.formatRate4(hs7 + 10000, 10000);
                            colors[i][3] = Color.CYAN;
                            // Turnover columns drop a leading "+" and are always cyan.
                            if(data[i][3].startsWith("+")){
                                data[i][3] = data[i][3].substring(1);
                            }
                            table_data[i][3] = Drawer.getRate(hs7 + 10000, 10000);

                            data[i][4] = Drawer.formatRate4(zf30 + 10000, 10000);
                            colors[i][4] = Drawer.getColor(zf30 + 10000, 10000);
                            // The 30-day columns keep the raw server value as their sort key
                            // rather than a Drawer.getRate result.
                            table_data[i][4] = zf30;
                            
                            data[i][5] = Drawer.formatRate4(hs30 + 10000, 10000);
                            colors[i][5] = Color.CYAN;
                            if(data[i][5].startsWith("+")){
                                data[i][5] = data[i][5].substring(1);
                            }
                            table_data[i][5] = hs30;
                            
                            data[i][6] = Drawer.formatPrice(lp, decLen);
                            colors[i][6] = Drawer.getColor(lp, cp);
                            table_data[i][6] = lp;
                            
                            data[i][7] = Drawer.formatRate4(lp, cp);
                            // The latest price and change columns share the color chosen from lp
                            // against cp.
                            colors[i][7] = colors[i][6];
                            table_data[i][7] = Drawer.getRate(lp, cp);
                            // Flag value 1 turns the name white instead of the resource color.
                            if (ts == 1) {
                                colors[i][1] = Color.WHITE;
                            }
                            // Marks the code as used so the next row reads a fresh one.
                            tCode = null;
                        }
                        // For the first slice of a list longer than 50, the rest is requested and
                        // the table waits; it is filled only once the whole list is in.
                        if(new_beginID<=0 && mfreevec.size()>50){
                            if(count<mfreevec.size()){
                                sendPartList(true,50,50);
                            }
                        }else{
                            MyLog.LogI("tableCtrl set data");
                            mTableControl.setSendId(0);
                            // type is 0 when the table already has rows and 1 when it is empty,
                            // and the same value goes to setData and setExtraImportantData.
                            int type = mTableControl.getDataLength()>0 ? 0 : 1;
                            MyLog.LogI("type = " + type);
                            mTableControl.setData(type, data, colors);
                            mTableControl.setExtraImportantData(type, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
                            mTableControl.forceSend(false);
                            // Reset so the next reply is treated as a fresh first slice; then
                            // periodic refresh is registered.
                            new_beginID = 0;// 初始化
                            
                            isReadData = false;
                            setPartList();
                        }
                    }
                }else if(requestKind[index] == 3){
                    // Kind 3 follows the same steps as kind 2, using Globe.vecLaterStock as the
                    // code list.
                    int all_len = Globe.vecLaterStock.size();
                    if(new_beginID==0){
                        data = new String[all_len][headers.length];
                        table_data = new long[all_len][headers.length];
                        codes = new String[all_len];
                        colors = new int[all_len][headers.length];
                        importantData = new String[2][all_len];
                        mTableControl.setAllLength(all_len);
                    }
                    
                    if(all_len<=0 || codes==null || all_len!=codes.length){
                        
                    }else{
                        String tCode = null;
                        Vector<String> vecTemp = new Vector<String>();
                        Vector<String> mfreevec = (mTableControl.isTempSort())?mMyStockVec:Globe.vecLaterStock;
                        if(new_beginID==0){
                            if(mfreevec.size()>=50){
                                count = 50;
                            }else{
                                count = mfreevec.size();
                            }
                        }else{
                            if(mfreevec.size()-50>=0){
                                count = mfreevec.size()-50;
                            }else{
                                count = 0;
                            }
                        }
                        
                        for (int i = new_beginID; i < new_beginID + count; i++) {
                            if(tCode==null){
                                tCode = in.readString();
                            }
                            
                            if (!tCode.equals(mfreevec.get(i))) {
                                
                                codes[i] = mfreevec.get(i);
                                data[i][0] = mfreevec.get(i);
                                colors[i][0] = -25600;
                                
                                data[i][1] = "-";
                                colors[i][1] = getResources().getColor(R.color.symbol_stock_name_color);
                                
                                importantData[0][i] = this.data[i][0];
                                importantData[1][i] = this.data[i][1];
                                
                                table_data[i][0] = 0;
                                table_data[i][1] = 0;
                                for (int t = 2; t < data[i].length; t++) {
                                    data[i][t] = "-";
                                }
                                for(int t = 1;t<colors[i].length;t++){
                                    colors[i][t] = Color.WHITE;
                                }
                                continue;
                            }
                            codes[i] = tCode;
                            data[i][0] = codes[i];
                            colors[i][0] = Color.WHITE;
                            //名称
                            data[i][1] = in.readString();
                            colors[i][1] = getResources().getColor(R.color.symbol_stock_name_color);
                            
                            importantData[0][i] = this.data[i][0];
                            importantData[1][i] = this.data[i][1];
                            
                            table_data[i][0] = 0;
                            table_data[i][1] = 0;
                            int decLen = in.readByte();
                            int bColor = in.readByte();
                            
                            int cp = in.readInt();
                            int nowPrice = in.readInt();
                            int lp = in.readInt();
                            int bss = in.readInt();
                            int haoss = in.readInt();
                            int sb = in.readInt();
                            int tb=-1;
                            if(screenId==4607){
                                tb=in.readShort();
                            }
                            int ts=0;
                            if(screenId!=4607){
                                ts = in.readByte();
                            }
                            int zf7 = in.readInt();
                            int hs7 = in.readInt();
                            int zf30 = in.readInt();
                            int hs30 = in.readInt();
                            
                            data[i][2] = Drawer.formatRate4(zf7 + 10000, 10000);
                            colors[i][2] = Drawer.getColor(zf7 + 10000, 10000);
                            table_data[i][2] = Drawer.getRate(zf7 + 10000, 10000);
                            
                            data[i][3] = Drawer.formatRate4(hs7 + 10000, 10000);
                            colors[i][3] = Color.CYAN;
                            if(data[i][3].startsWith("+")){
                                data[i][3] = data[i][3].substring(1);
                            }
                            table_data[i][3] = Drawer.getRate(hs7 + 10000, 10000);
                            
                            data[i][4] = Drawer.formatRate4(zf30 + 10000, 10000);
                            colors[i][4] = Drawer.getColor(zf30 + 10000, 10000);
                            table_data[i][4] = zf30;
                            
                            data[i][5] = Drawer.formatRate4(hs30 + 10000, 10000);
                            colors[i][5] = Color.CYAN;
                            if(data[i][5].startsWith("+")){
                                data[i][5] = data[i][5].substring(1);
                            }
                            table_data[i][5] = hs30;
                            
                            data[i][6] = Drawer.formatPrice(lp, decLen);
                            colors[i][6] = Drawer.getColor(lp, cp);
                            table_data[i][6] = lp;
                            
                            data[i][7] = Drawer.formatRate4(lp, cp);
                            colors[i][7] = colors[i][6];
                            table_data[i][7] = Drawer.getRate(lp, cp);
                            if (ts == 1) {
                                colors[i][1] = Color.WHITE;
                            }
                            tCode = null;
                        }
                        if(new_beginID<=0 && mfreevec.size()>50){
                            if(count<mfreevec.size()){
                                sendPartList(true,50,50);
                            }
                        }else{
                            MyLog.LogI("tableCtrl set data");
                            mTableControl.setSendId(0);
                            int type = mTableControl.getDataLength()>0 ? 0 : 1;
                            MyLog.LogI("type = " + type);
                            mTableControl.setData(type, data, colors);
                            mTableControl.setExtraImportantData(type, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
                            mTableControl.forceSend(false);
                            new_beginID = 0;// 初始化
                            
                            isReadData = false;
                            setPartList();
                        }
                    }
                }else{
                    int beginID = 0;
                    if(requestKind[index] == 2){
                        int all_len = Globe.vecFreeStock.size();
                        if(new_beginID==0){
                            data = new String[all_len][headers.length];
                            table_data = new long[all_len][headers.length];
                            codes = new String[all_len];
                            colors = new int[all_len][headers.length];
                            importantData = new String[2][all_len];
                            mTableControl.setAllLength(all_len);
                        }
                        beginID = new_beginID;
                    }else if(requestKind[index] == 3){
                        int all_len = Globe.vecLaterStock.size();
                        if(new_beginID==0){
                            data = new String[all_len][headers.length];
                            table_data = new long[all_len][headers.length];
                            codes = new String[all_len];
                            colors = new int[all_len][headers.length];
                            importantData = new String[2][all_len];
                            mTableControl.setAllLength(all_len);
                        }
                        beginID = new_beginID;
                    }else{
                        // For kind 1, the arrays are sized to the page just received and beginID
                        // stays 0, so record i fills index i. setAllLength gets the server total.
                        data = new String[count][headers.length];
                        codes = new String[count];
                        colors = new int[count][headers.length];
                        table_data = new long[count][headers.length];
                        importantData = new String[2][count];
                        mTableControl.setAllLength(totalNumber);
                    }
                    // Records are read straight from the stream in order, with no matching against
                    // a code list.
                    for (int i = 0 + beginID; i < count + beginID; i++) {
                        codes[i] = in.readString();
                        data[i][0] = codes[i];
                        colors[i][0] = Color.WHITE;
                        data[i][1] = in.readString();
                        colors[i][1] = getResources().getColor(R.color.symbol_stock_name_color);
                        importantData[0][i] = this.data[i][0];
                        importantData[1][i] = this.data[i][1];
                        table_data[i][0] = 0;
                        table_data[i][1] = 0;
                        int decLen = in.readByte();
                        int bColor = in.readByte();
                        
                        int cp = in.readInt();
                        int nowPrice = in.readInt();
                        int lp = in.readInt();
                        int bss = in.readInt();
                        int haoss = in.readInt();
                        int sb = in.readInt();
                        int tb=-1;
                        if(screenId==4607){
                            tb=in.readShort();
                        }
                        int ts=0;
                        if(screenId!=4607){
                            ts = in.readByte();
                        }
                        int zf7 = in.readInt();
                        int hs7 = in.readInt();
                        int zf30 = in.readInt();
                        int hs30 = in.readInt();
                        
                        data[i][2] = Drawer.formatRate4(zf7 + 10000, 10000);
                        colors[i][2] = Drawer.getColor(zf7 + 10000, 10000);
                        table_data[i][2] = Drawer.getRate(zf7 + 10000, 10000);
                        
                        data[i][3] = Drawer.formatRate4(hs7 + 10000, 10000);
                        colors[i][3] = Color.CYAN;
                        if(data[i][3].startsWith("+")){
                            data[i][3] = data[i][3].substring(1);
                        }
                        table_data[i][3] = Drawer.getRate(hs7 + 10000, 10000);
                        
                        data[i][4] = Drawer.formatRate4(zf30 + 10000, 10000);
                        colors[i][4] = Drawer.getColor(zf30 + 10000, 10000);
                        table_data[i][4] = zf30;
                        
                        data[i][5] = Drawer.formatRate4(hs30 + 10000, 10000);
                        colors[i][5] = Color.CYAN;
                        if(data[i][5].startsWith("+")){
                            data[i][5] = data[i][5].substring(1);
                        }
                        table_data[i][5] = hs30;
                        
                        data[i][6] = Drawer.formatPrice(lp, decLen);
                        colors[i][6] = Drawer.getColor(lp, cp);
                        table_data[i][6] = lp;
                        
                        data[i][7] = Drawer.formatRate4(lp, cp);
                        colors[i][7] = colors[i][6];
                        table_data[i][7] = Drawer.getRate(lp, cp);
                        if (ts == 1) {
                            colors[i][1] = Color.WHITE;
                        }
                    }
                if(requestKind[index] == 2){
                    if(new_beginID<=0 && count<Globe.vecFreeStock.size()){
                        if(count<Globe.vecFreeStock.size()){
                            sendPartList(true,50,50);
                        }
                    }else{
                        MyLog.LogI("tableCtrl set data");
                        mTableControl.setSendId(0);
                        int type = mTableControl.getDataLength()>0 ? 0 : 1;
                        MyLog.LogI("type = " + type);
                        mTableControl.setData(type, data, colors);
                        mTableControl.setExtraImportantData(type, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
                        mTableControl.forceSend(false);
                        old_beginID = new_beginID;
                        new_beginID = 0;// 初始化
                        isReadData = false;
                        setPartList();
                    }
                }else if(requestKind[index] == 3){
                    if(new_beginID<=0 && count<Globe.vecLaterStock.size()){
                        if(count<Globe.vecLaterStock.size()){
                            sendPartList(true,50,50);
                        }
                    }else{
                        MyLog.LogI("tableCtrl set data");
                        mTableControl.setSendId(0);
                        int type = mTableControl.getDataLength()>0 ? 0 : 1;
                        MyLog.LogI("type = " + type);
                        mTableControl.setData(type, data, colors);
                        mTableControl.setExtraImportantData(type, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
                        mTableControl.forceSend(false);
                        old_beginID = new_beginID;
                        new_beginID = 0;// 初始化
                        isReadData = false;
                        setPartList();
                    }
                }else{
                    // Tells the table the page's first row. Type 0 updates in place only when the
                    // same page is refreshed and rows are held; a different page is loaded with
                    // type 1.
                    mTableControl.setSendId(new_beginID);
                    int type = (new_beginID==old_beginID && mTableControl.getDataLength()>0)? 0 : 1;
                    mTableControl.setData(type, data, colors);
                    mTableControl.setExtraImportantData(type, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
                    mTableControl.forceSend(false);
                    
                    // After paging forward with at least 50 rows held, the table moves up one
                    // item. After paging back, it moves down one item.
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
                    // Refresh is registered again only after a type-1 load, so refresh replies,
                    // which come back as type 0, do not stack new registrations.
                    if (type == 1) {
                        setPartList();
                    }
                }
                }
                // The title is "阶段统计-" followed by the current list name.
                super.setMiddleTitle("阶段统计-" + listName[index]);
            }
            tmp = response.getData(2963);
            if (tmp != null) {
                in = new StructResponse(tmp);
                // Skips a short and two bytes before the hour, minute and second.
                in.readShort();
                in.readByte();
                in.readByte();
                Globe.hour = in.readByte();
                Globe.minute = in.readByte();
                Globe.second = in.readByte();
                // Stops auto refresh outside 9:00 to 15:29. Example: 15:29 keeps it, while 15:30
                // and 8:59 remove it.
                if (Globe.hour < 9 || Globe.hour > 15 || Globe.hour==15&&Globe.minute>=30) {
                    delAutoRequest(autoRequest);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Restoring the start lets the next page turn or refresh begin from the page still
            // shown.
            new_beginID = old_beginID;
            mTableControl.forceSend(false);
        }
    }
    
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps screenId in the saved instance state.
        super.onSaveInstanceState(outState);
        outState.putInt("screenId", screenId);
    }

    public void BitmapInit() {
        // The left arrow is scaled to Globe.scale_h2 on both sides, and the right arrow is derived
        // from it through Bitmap_Trancelate with 180.
        Globe.img_leftArrow = Util.createBitmap(getResources(), R.drawable.larrow, Globe.scale_h2, Globe.scale_h2);
        Globe.img_rightArrow = BaseGraphicsFunction.Bitmap_Trancelate(Globe.img_leftArrow, 180);
    }
    
    public void init() {
    	// Takes the screen id from the intent extras, or 4601 when there are none. sendPartList
    	// runs last because it needs index, seqID and mMyStockVec set first.
    	Intent intent = getIntent();
    	Bundle bd = intent.getExtras();
    	if(bd!=null){
    		screenId = bd.getInt("screenId");
    	}
    	else
    		screenId = 4601;
        
        
        frameView = new FrameNormalPad(this, screenId);
        
        // Left title buttons 0 and 1 open the login dialog and the register page.
        frameView.setTitleLeftButtonInTurnClickListener(0, new btnClickListenerLogin());
        frameView.setTitleLeftButtonInTurnClickListener(1, new btnClickListenerRegister());
        ((HighLowTitle) frameView.getTopTitle()).getLoginNameBtn().setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        // The account dialog is created once, at half of setting_view_width. Each
                        // open shows the cached text and sends a 2910 request, and handleResponse
                        // refreshes the open dialog when the reply arrives.
                        if (mDialogContentView == null) {
                            mDialogContentView = new DialogContentView(PartstaticScreen.this, Util
                                    .getDimenInt(PartstaticScreen.this,
                                            R.dimen.setting_view_width) >> 1, 0);
                            mDialogContentView.setContentGravity(3);
                        }
                        
                        mDialogContentView.setTitle("账户信息");
                        mDialogContentView.setContent(Globe.userInfo);
                        mDialogContentView.setContentTwo(Globe.userInfoTwo, 5);
                        mDialogContentView.showAtLocation(getFrameView().getMainContainerView());
                        sendUserInfo();
                    }
                });
        ((HighLowTitle) frameView.getTopTitle()).getZhuXiaoBtn().setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        // Logout clears the login globals and stores isLoginAuto 1 under
                        // AUTO_LOGIN, with empty name and password; rms is closed after each put.
                        // The left buttons then switch back to set 0.
                        Globe.isLogin = false;
                        Globe.userName = "";
                        Globe.userPassWord = "";
                        Globe.userInfo = "";
                        Globe.userInfoTwo = "";
                        Globe.isLoginAuto = 1;

                        RmsAdapter rms = InitScreen.rms;
                        rms.put("AUTO_LOGIN", Globe.isLoginAuto);
                        rms.close();
                        rms.put("USER_NAME", Globe.userName);
                        rms.close();
                        rms.put("USER_PASSWORD", Globe.userPassWord);
                        rms.close();
                        ((HighLowTitle) frameView.getTopTitle()).switchLeftButtons(0);
                    }
                });
        
        // Right title buttons: 0 opens search, 1 refreshes once and 2 clears the recent list.
        frameView.setTitleRightButtonInUnTurnClickListener(0,new View.OnClickListener(){
            public void onClick(View v) {
                symbolSearchPopupWindow.showSearchWindow();
            }
        });
        frameView.setTitleRightButtonInUnTurnClickListener(1,new refreshClickListener());
        frameView.setTitleRightButtonInUnTurnClickListener(2,new clearClickListener());
        
        // Strip labels come from listName, so an item's position matches its screenIDArray index
        // in OnHorizontalScrollItemClick. The strip sits above main_container_flash.
        mHorizontalScrollButtonView = new HorizontalScrollButtonView(this,listName);
        frameView.getMainContainerView().addView(mHorizontalScrollButtonView.getMainView());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ABOVE, R.id.main_container_flash);
		mHorizontalScrollButtonView.getMainView().setLayoutParams(lp1);
        
        tableFrameLayout = frameView.getMainPartTwo();
        
        mTableControl = new TableListControl(this);
        mTableControl.setCanClick(canClick);
        mTableControl.setHeaders(headers);
        mTableControl.setScroll(true);
        // Table height is the full screen minus the menu background, title, flash view and button
        // strip; updateTableCtrl uses the same formula.
        mTableControl.setRectWithBounds(new Rectangle(0, 0, Globe.fullScreenWidth,
                Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()  - frameView.getTitleHeight()  - frameView.getFlashViewHeight()-mHorizontalScrollButtonView.getHeight()), FrameLayout.class);
        mTableControl.setBeginY(Globe.beginY + frameView.getTitleHeight());
        tableFrameLayout.addView(mTableControl);
        
        new_beginID = 0;
        old_beginID = 0;
        // Screens 4608 and 4609, the local lists, start on header column 0, and the others start
        // on column 2.
        if(screenId==4608 || screenId==4609){
            mTableControl.setClickHeadColumn(0);
        }else{
            mTableControl.setClickHeadColumn(2);
        }
        
        updateNumbers();
        
        // The first matching screen id sets index.
        for(int i=0;i<screenIDArray.length;i++){
        	if(screenIDArray[i]==screenId){
        		index = i;
        		break;
        	}
        }
        
        // Indices 7 and 8 scroll, and the server lists do not.
        if(index==7 || index==8){
            mTableControl.setScroll(true);
        }else{
            mTableControl.setScroll(false);
        }
        
        // The global list is copied into the working copy so a local sort can reorder it without
        // touching the global vector.
        if(requestKind[index] == 2){
            mMyStockVec.removeAllElements();
            for(int i=0;i<Globe.vecFreeStock.size();i++){
                mMyStockVec.add(Globe.vecFreeStock.get(i));
            }
            seqID = 0;
        }else if(requestKind[index] == 3){
            mMyStockVec.removeAllElements();
            for(int i=0;i<Globe.vecLaterStock.size();i++){
                mMyStockVec.add(Globe.vecLaterStock.get(i));
            }
            seqID = 0;
        }else{
            seqID = 5;
        }
        // The first load asks for rows 0 to 49 of a local list. For kind 1, start and len are
        // ignored, and new_beginID 0 with number 35 are used.
        sendPartList(true,0,50);
    }

    // 单击Table的事件处理
    public void onTableListItemClick(TableListControl tableList, int selectIndex, int columnId) {
        // Delegates the row click to Util.onClickTableListItemNormalChange with the row and
        // column.
        Util.onClickTableListItemNormalChange(mTableControl,selectIndex,columnId,this,null);
    }

    // 点击Table Head排序
    public void onTableListSort(int cid) {
        // Maps the clicked column to a server sort id through cid - 1: columns 2 to 5 map to ids 5
        // to 8, column 6 maps to 4 and column 7 maps to 1. Other columns leave id 0. Example:
        // clicking 涨幅% (cid 7) hits case 6, giving id 1.
        int id = 0;
        MyLog.LogI("seqtable id = " + cid);
        switch (cid - 1) {
        case 1: // 7日涨幅
            id = 5;
            break;
        case 2: // 7日换手
            id = 6;
            break;
        case 3: // 30日涨幅
            id = 7;
            break;
        case 4: // 30日换手
            id = 8;
            break;
        case 5: // 最新
            id = 4;
            break;
        case 6:// 涨幅
            id = 1;
            break;
        }
        // Local lists are sorted on the device and wait while nothing is loaded or a load is still
        // running.
        if (screenId == 4608 || screenId == 4609) {
            if (table_data == null) {
                return;
            }
            if(isReadData){
                return;
            }
            // A click on the same column flips the direction, and a new column starts at turn 0.
            // Example: the first click on cid 3 gives 0 and a second click gives 1.
            if ((cid - 1) != seqID) {
                turn = 0;
            } else {
                turn = turn == 0 ? (byte) 1 : (byte) 0;
            }
            seqID = cid - 1;

            // Bubble sort on column cid, descending when turn is 1 and ascending when turn is 0.
            // Each swap moves the cid key and the code together.
            for (int i = 0; i < table_data.length - 1; i++) {
                for (int j = 0; j < table_data.length - i - 1; j++) {
                    if ((turn == 1 && table_data[j][cid] < table_data[j + 1][cid])
                            || (turn == 0 && table_data[j][cid] > table_data[j + 1][cid])) {
                        long tmp = table_data[j][cid];
                        table_data[j][cid] = table_data[j + 1][cid];
                        table_data[j + 1][cid] = tmp;
                        String c = codes[j];
                        codes[j] = codes[j + 1];
                        codes[j + 1] = c;
                    }
                }
            }
            // Codes are inserted at the front, so mMyStockVec ends up in the reverse of the codes
            // order; for example, codes A, B, C give C, B, A. The reload below requests codes in
            // that order.
            if(requestKind[index]==2){
                mMyStockVec = new Vector<String>();
                for(int i=0;i<codes.length;i++){
                    mMyStockVec.add(0,codes[i]);
                }
            }else if(requestKind[index]==3){
                mMyStockVec = new Vector<String>();
                for(int i=0;i<codes.length;i++){
                    mMyStockVec.add(0,codes[i]);
                }
            }
        } else {
            // Server lists compare the new sort id with the previous one to decide whether to
            // flip.
            if (id != seqID) {
                turn = 0;
            } else {
                turn = turn == 0 ? (byte) 1 : (byte) 0;
            }
            seqID = id;
        }
        // Every sort restarts from row 0 with an empty table scrolled to the top, and kind 1 goes
        // back to 35 rows per page.
        new_beginID = 0;// 初始化
        old_beginID = 0;// 初始化
        mTableControl.revertYPosition();
        mTableControl.removeData();
        mTableControl.setTurn(turn);
        updateNumbers();
        sendPartList(true,0,50);
    }
    
    public void updateTableListChange(){
        // Does nothing until a first load has set codes. For kind 2, the list reloads from row 0
        // unsorted when the global list differs from the loaded codes in size or at any position,
        // with a null code counted as a difference.
        if (codes != null) {
            if(requestKind[index]==2){
                boolean bCompare = false;
                if(Globe.vecFreeStock.size()!=codes.length){
                    bCompare = true;
                }else{
                    for(int i=0;i<Globe.vecFreeStock.size();i++){
                        if(codes[i]==null || !codes[i].equals(Globe.vecFreeStock.get(i))){
                            bCompare = true;
                        }
                    }
                }
                if(bCompare==true && requestKind[index]==2){
                    mMyStockVec.removeAllElements();
                    for(int i=0;i<Globe.vecFreeStock.size();i++){
                        mMyStockVec.add(Globe.vecFreeStock.get(i));
                    }
                    seqID = 0;
                    mTableControl.setClickHeadColumn(0);
                    new_beginID = 0;
                    old_beginID = 0;
                    mTableControl.revertYPosition();
                    mTableControl.removeData();
                    sendPartList(true,0,50);
                    return;
                }
            }else if(requestKind[index]==3){
                boolean bCompare = false;
                if(Globe.vecLaterStock.size()!=codes.length){
                    bCompare = true;
                }else{
                    for(int i=0;i<Globe.vecLaterStock.size();i++){
                        if(!codes[i].equals(Globe.vecLaterStock.get(i))){
                            bCompare = true;
                        }
                    }
                }
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows dialog 0 and consumes the key. Other keys return false.
        boolean bReturn = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            showDialog(0);
            bReturn = true;
            break;
        }
        return bReturn;
    }

    public boolean onTouchEvent(MotionEvent e) {
        // Every touch goes to the table, and the event is always reported as handled.
        mTableControl.onTouch(e);
        return true;
    }

    public void LongPressControl(MotionEvent e) {
    }
    
    public void update() {
        // Redraws the table and refreshes the strip's arrows, skipping views not yet created.
        if (mTableControl != null) {
            mTableControl.postInvalidate();
        }
        if(mHorizontalScrollButtonView != null){
        	mHorizontalScrollButtonView.updateArrow();
        }
    }
    
    private void updateTableCtrl(){
        // After a configuration change, the table's bounds are recomputed with init's height
        // formula, both scroll positions reset and the layout rebuilt from the held data.
        if (mTableControl != null) {
            mTableControl.setRectWithBounds(new Rectangle(0, 0, Globe.fullScreenWidth,
                    Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - frameView.getTitleHeight()  - frameView.getFlashViewHeight()-mHorizontalScrollButtonView.getHeight()), FrameLayout.class);
            mTableControl.setBeginX(0);
            mTableControl.revertXPosition();
            mTableControl.revertYPosition();
            mTableControl.updateInfoByData();
            mTableControl.addLoadItem();
            mTableControl.postInvalidate();
        }
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTableCtrl();
    }

	@Override
	public void OnHorizontalScrollItemClick(int selectIndex) {
		// Switching lists starts a fresh PartstaticScreen with the selected screen id and finishes
		// this one. Example: item 7 opens screen 4608.
		Bundle bd = new Bundle();
		bd.putInt("screenId",screenIDArray[selectIndex]);
		changeTo(PartstaticScreen.class,bd);
		finish();
		
	}
    
    private void updateFanyeNumber(){
        // Page-turn size is 10 rows in orientation 0 and 25 otherwise.
        if(getScreen_orientation()==0){
            number = 10;
        }else{
            number = 25;
        }
    }
    
    private void updateNumbers(){
        // Page size used after init and after each sort.
        number = 35;
    }
    
    
    class refreshClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Asks for a single refresh through sendFlashOnce.
            sendFlashOnce();
        }
    }
    
    class clearClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Replaces the global recent list with an empty vector, saves it and empties the
            // table.
            Globe.vecLaterStock = new Vector<String>();
            Globe.saveLaterStock();
            mTableControl.removeData();
        }
    }
    
    class btnClickListenerBack implements View.OnClickListener {
        /** {@inheritDoc} */
        public void onClick(View v) {
            finish();
        }
    }

    // 登陆
    private void showLogin() {
        // The login dialog is created once with 502 and reused; initView runs on every show.
        if (mRegisterScreen == null) {
            mRegisterScreen = new RegisterScreen(this, 502);
        }
        mRegisterScreen.initView();
        mRegisterScreen.showAtLocation(getFrameView().getMainContainerView(), 502);
    }
    
    private class btnClickListenerLogin implements View.OnClickListener {
        /** {@inheritDoc} */
        public void onClick(View v) {
            showLogin();
        }
    }
    
    // 注册
    private class btnClickListenerRegister implements View.OnClickListener {

        /** {@inheritDoc} */
        public void onClick(View v) {
            String zhuceUrl = "http://www.signup.example/market/register";

            // A non-empty Globe.qdh is added to the register address after "/from/", and a new web
            // dialog is made on each click.
            if (Globe.qdh != null && Globe.qdh.length() > 0) {
                zhuceUrl += ("/from/" + Globe.qdh);
            }

            MyLog.LogI(zhuceUrl + "zhuceUrl");

            mDialogWebView = new DialogWebView(PartstaticScreen.this, 0, 0, zhuceUrl);

            mDialogWebView.showAtLocation(getFrameView().getMainContainerView());
        }
    }
    
    private void sendUserInfo() {
        // Sends a single 2910 request with bChange true; the reply is parsed in handleResponse's
        // account block.
        StructRequest output = new StructRequest(2910);
        Request request = new Request(output, screenId);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
        output.close();
    }
}
