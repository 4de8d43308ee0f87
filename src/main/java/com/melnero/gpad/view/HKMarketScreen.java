/*
 * Drives a paged, sortable quote ranking table. selectItem maps a screen type to a request id,
 * resets the table and sends the first request. seqTable changes the sort column or direction, and
 * onTableListTurnPage asks for the previous or next window of rows. Every request uses the 2955
 * layout built from the shared fields. httpCompleted decodes the reply into ten colored columns,
 * hands them to the table and registers an auto request for the rows now shown. new_beginID and
 * old_beginID are shared by all these paths and tell a page move apart from a refresh of the same
 * window.
 */
package com.melnero.gpad.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.norvabex.gpad.R;

import java.util.Vector;

public class HKMarketScreen {
    /**
     * Column titles; their count sets the width of every row array built in httpCompleted.
     */
    private String[] headers={"代码","名称","最新","涨幅","涨跌","昨收","成交量","成交额","最高","最低"};
    private WindowActivity mWindowActivity;

    private TableListControl mTableControl;

    /**
     * Click flags in header order: only columns 2 and 3 are clickable. goToTable applies them for
     * every type except 5100.
     */
    boolean[] canClick={
            false,false,true,true,
            false,false,false,false,
            false,false};

    /**
     * Sort direction, 0 or 1, sent with each request. seqTable flips it on a repeated sort id and
     * sets it to 0 otherwise.
     */
    private byte turn=0;
    /**
     * Rows to request: 35 after a reset, then 10 in landscape or 25 in portrait on page turns,
     * possibly cut when paging back.
     */
    private int number=0;
    private int requestID=0;
    private int requestType=1;
    /**
     * Sort id sent in each request; seqTable maps header click 1 to 4, 2 to 1 and anything else to
     * 0.
     */
    private int seqID=1;
    /**
     * Start of the window last requested. old_beginID is the start of the window last shown, and
     * httpCompleted compares the two to tell the paging direction.
     */
    private int new_beginID=0;
    private int old_beginID=0;

    private int totalNumber;

    /**
     * 0 from the caller is stored as 5100, which goToTable checks.
     */
    private int mType=0;

    public HKMarketScreen(WindowActivity windowActivity, TableListControl tableListControl)
    {
        this.mWindowActivity = windowActivity;
        this.mTableControl = tableListControl;
    }

    private void setInit(int requestID) {
        new_beginID=0;old_beginID=0;
        this.requestID=requestID;
        sendCashRankingList(true);
    }

    /**
     * Drops the window's current auto request, then sends a request starting at new_beginID for
     * number rows. isStart is true from setInit and seqTable and false from page turns.
     */
    private void sendCashRankingList(boolean isStart) {
        mTableControl.setTurn(turn);
        mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
        StructRequest output=new StructRequest(2955);
        output.writeShort(requestID);
        output.writeShort(requestType);
        output.writeByte(seqID);
        output.writeByte(turn);
        output.writeShort(new_beginID);
        output.writeShort(number);
        Request request=new Request(output, mWindowActivity.getScreenId());
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, isStart);
        output.close();
    }

    /**
     * Same layout, but built from the rows the table now holds and stored as the window's auto
     * request instead of being sent.
     */
    public void setCashRankingList() {
        StructRequest output=new StructRequest(2955);
        output.writeShort(requestID);
        output.writeShort(requestType);
        output.writeByte(seqID);
        output.writeByte(turn);
        output.writeShort(mTableControl.getBeginId());
        output.writeShort(mTableControl.getDataLength());
        Request request=new Request(output, mWindowActivity.getScreenId());
        mWindowActivity.setAutoRequest(request);
    }

    /**
     * whichWay 2 pages back and 3 pages forward; other values do nothing.
     */
    public void onTableListTurnPage(int whichWay) {
        if (whichWay == 2) {
            if (new_beginID == 0)
                return;
            mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
            updateFanyeNumber();
            // Never ask for more rows than lie before the current begin id. Example: in portrait,
            // begin id 15 gives number 15 and start 0, while begin id 40 gives 25 and 15.
            number = Math.min(number, mTableControl.getBeginId());
            new_beginID = mTableControl.getBeginId() - number > 0 ? mTableControl.getBeginId() - number : 0;
            sendCashRankingList(false);
        } else if (whichWay == 3) {
            Vector<String[]> data = mTableControl.getData();
            if (data == null)
                return;
            if (!mTableControl.hasMoreInfo())
                return;
            mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
            // The next window starts just past the last row shown; end id 34 gives 35.
            new_beginID = mTableControl.getEndId() + 1;
            updateFanyeNumber();
            sendCashRankingList(false);
        }
    }

    public void httpCompleted(Response struRequest)
    {
        try {
            byte[] data = struRequest.getData(2955);
            if (data == null)
                return;
            StructResponse response = new StructResponse(data);
            response.readShort();
            response.readShort();
            //总个数
            totalNumber = response.readShort();
            //本包个数
            int length = response.readShort();

            // importantData keeps codes in row 0 and names in row 1, with one slot per decoded
            // row.
            String[][] propertiesTmp = new String[length][headers.length];
            int[][] colorsTmp = new int[length][headers.length];
            String[][] importantData = new String[2][length];
            int start = 0, end = length - 1, step = 1;

            mTableControl.setAllLength(totalNumber);

            // i counts down, but slot Math.abs(i - end) + start equals end - i, so rows keep their
            // arrival order. With length 3, i = 2, 1, 0 fills slots 0, 1, 2.
            for (int i = end; i >= start; i -= step) {
                String code = response.readString();
                propertiesTmp[Math.abs(i - end) + start][0] = code;
                colorsTmp[Math.abs(i - end) + start][0] = Color.WHITE;
                propertiesTmp[Math.abs(i - end) + start][1] = response.readString();
                colorsTmp[Math.abs(i - end) + start][1] = mWindowActivity.getResources().getColor(R.color.symbol_stock_name_color);

                importantData[0][Math.abs(i - end) + start] = propertiesTmp[Math.abs(i - end) + start][0];
                importantData[1][Math.abs(i - end) + start] = propertiesTmp[Math.abs(i - end) + start][1];
                int dec = response.readByte();
                response.readByte();

                int closePrice = response.readInt();// 昨收
                response.readInt();
                int lastPrice = response.readInt();// 最新
                int heightPrice = response.readInt();// 最高
                int lowestPrice = response.readInt();// 最低
                int totalMoney = response.readInt();// 成交额
                response.readShort();
                int totalList = response.readInt();// 成交量

                propertiesTmp[Math.abs(i - end) + start][2] = Drawer.formatPrice(lastPrice,dec);// 最新
                // Latest price, change rate and change share one color, taken from the latest
                // price against the previous close.
                colorsTmp[Math.abs(i - end) + start][2] = Drawer.getColor(lastPrice, closePrice);
                propertiesTmp[Math.abs(i - end) + start][3] = Drawer.formatRate(lastPrice, closePrice);// 涨幅
                colorsTmp[Math.abs(i - end) + start][3] = colorsTmp[Math.abs(i - end) + start][2];
                propertiesTmp[Math.abs(i - end) + start][4] = Drawer.formatDelta(lastPrice, closePrice,dec);// 涨跌
                colorsTmp[Math.abs(i - end) + start][4] = colorsTmp[Math.abs(i - end) + start][2];
                propertiesTmp[Math.abs(i - end) + start][5] = Drawer.formatPrice(closePrice,dec);// 昨收
                colorsTmp[Math.abs(i - end) + start][5] = Color.WHITE;
                propertiesTmp[Math.abs(i - end) + start][6] = Functions.formatNumString(Drawer.parseLong(totalList));// 成交量
                colorsTmp[Math.abs(i - end) + start][6] = Color.YELLOW;
                // Turnover is scaled by 10000 before formatting, while volume is shown as
                // received.
                propertiesTmp[Math.abs(i - end) + start][7] = Functions.formatNumString(Drawer.parseLong(totalMoney)*10000L);// 成交额
                colorsTmp[Math.abs(i - end) + start][7] = Color.CYAN;

                propertiesTmp[Math.abs(i - end) + start][8] = Drawer.formatPrice(heightPrice,dec);// 最高
                colorsTmp[Math.abs(i - end) + start][8] = Drawer.getColor(heightPrice, closePrice);
                propertiesTmp[Math.abs(i - end) + start][9] = Drawer.formatPrice(lowestPrice,dec);// 最低
                colorsTmp[Math.abs(i - end) + start][9] = Drawer.getColor(lowestPrice, closePrice);
            }
            //非翻页list赋值
            if (totalNumber <= length) {
                // When the whole list fits in this packet, the rows are copied into fresh arrays.
                // Otherwise the decoded arrays are handed over directly, and both paths then take
                // the same steps.
                String[][] properties = new String[length][headers.length];
                int[][] colors = new int[length][headers.length];
                for (int i = 0; i < length; i++) {
                    for (int j = 0; j < headers.length; j++) {
                        properties[i][j] = propertiesTmp[i][j];
                        colors[i][j] = colorsTmp[i][j];
                    }
                }
                mTableControl.setSendId(new_beginID);
                int kind=0;
                // kind is 1 when the start moved or the table is empty, and 0 when the same window
                // is refreshed.
                if(new_beginID!= old_beginID||mTableControl.getDataLength()<=0)//翻页
                    kind=1;
                mTableControl.setData(kind,properties,colors);
                mTableControl.setExtraImportantData(kind, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
                mTableControl.forceSend(false);
                //界面跟防向走相同位移
                if (new_beginID!= old_beginID)
                {
                    // Moving forward scrolls up one item only once the table holds at least 50
                    // rows. Moving back always scrolls down one item.
                    if(new_beginID>old_beginID)//forward
                    {
                        if(mTableControl.getDataLength()>=50)
                            mTableControl.moveUpOneItem();
                    }
                    else
                    {
                        mTableControl.moveDownOneItem();
                    }
                }
                old_beginID=new_beginID;
                // After a new window is shown, the auto request is re-registered to match the rows
                // the table now holds.
                if(kind==1)
                    setCashRankingList();
            } else {
                mTableControl.setSendId(new_beginID);
                int kind=0;
                if(new_beginID!= old_beginID||mTableControl.getDataLength()<=0)//翻页
                    kind=1;
                mTableControl.setData(kind, propertiesTmp, colorsTmp);
                mTableControl.setExtraImportantData(kind, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
                mTableControl.forceSend(false);
                //界面跟防向走相同位移
                if (new_beginID!= old_beginID)
                {
                    if(new_beginID>old_beginID)//forward
                    {
                        if(mTableControl.getDataLength()>=50)
                            mTableControl.moveUpOneItem();
                    }
                    else
                    {
                        mTableControl.moveDownOneItem();
                    }
                }
                old_beginID=new_beginID;
                if(kind==1)
                    setCashRankingList();
                return;
            }

        }catch (Exception e){
            // On a decoding failure the requested start rolls back to the last shown one, so later
            // page turns and the kind check start from the window still on screen.
            new_beginID=old_beginID;
            mTableControl.forceSend(false);
            e.printStackTrace();
        }

    }

    public void goToTable() {
        mTableControl.setHeaders(headers);
        mTableControl.setScroll(false);
        // Type 5100 marks column 0 as the clicked header and passes null click flags; other types
        // use canClick with column 3.
        if(mType == 5100)
        {
            mTableControl.setClickHeadColumn(0);
            mTableControl.setCanClick(null);
        }
        else
        {
            mTableControl.setCanClick(canClick);
            mTableControl.setClickHeadColumn(3);
        }
        mTableControl.revertYPosition();//reset the page
        mTableControl.removeData();
        updateNumbers();
    }

    private void updateNumbers() {
        number = 35;
    }

    private void updateFanyeNumber() {
        if(mWindowActivity.getScreen_orientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            this.number=10;
        else
            this.number=25;
    }

    /**
     * Resets the sort id to 1 and the direction to 0. Types 5100 to 5105 then reset the table and
     * send request ids 30 to 35, while any other type changes only the fields.
     */
    public void selectItem(int requestType) {
        seqID = 1;
        turn=0;
        mType = requestType;
        if (mType == 0) {
            mType = 5100;
        }
        switch(mType){
        case  5100:
            goToTable();
            setInit(30);
            break;
        case  5101:
            goToTable();
            setInit(31);
            break;
        case  5102:
            goToTable();
            setInit(32);
            break;
        case  5103:
            goToTable();
            setInit(33);
            break;
        case  5104:
            goToTable();
            setInit(34);
            break;
        case  5105:
            goToTable();
            setInit(35);
            break;
        default: break;
        }
    }

    /**
     * Because selectItem leaves seqID at 1, a first click on id 2 maps to sort id 1 and flips turn
     * to 1, and a second click flips it back to 0.
     */
    public void seqTable(int id) {
        MyLog.LogI("seqtable id = "+id);
        switch(id){
        case 1:id=4;break;
        case 2:id=1;break;
        default:id=0;break;
        }
        //如果点击了相同的排序
        if(id!=seqID)
            turn = 0;
        else
            turn = (turn==0?(byte)1:(byte)0);
        //重置seqid
        seqID=id;
        // A new sort restarts from the first row, so both start indexes return to 0.
        new_beginID=0;old_beginID=0;

        mTableControl.revertYPosition();//reset the page
        mTableControl.removeData();
        mTableControl.setTurn(turn);
        updateNumbers();
        sendCashRankingList(true);
    }


}
