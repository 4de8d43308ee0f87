/*
 * Drives one sortable market table. selectItem picks a table index and kind, treats kinds 7, 8 and
 * 127 as futures, and goToTable resets sort and paging, sets headers and sends a first request for
 * 35 rows. Each request is built from the shared fields mTableIndex, seqID, turn, new_beginID and
 * number, carries the table index as its pipe index, and is registered for automatic refresh.
 * httpCompleted decodes the reply into text and color grids for the TableListControl, shifts the
 * view when the start row moved, and re-registers the refresh request for the rows now shown.
 * onTableListTurnPage and seqTable change the start row or the sort, then send again.
 */
package com.melnero.gpad.view;

import android.graphics.Color;
import android.view.MotionEvent;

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
import com.melnero.gpad.util.Util;

import java.util.Vector;

public class FutruesListControl
{
    /**
     * Kind passed to selectItem. Kind 127 gets its own default sort (seqID 1, turn 0) and
     * highlighted column 3 in goToTable.
     */
    private int mTableKind;
    /**
     * Index of the current table, written into every request and set as its pipe index.
     * httpCompleted drops replies whose pipe index differs, so a late reply for a table already
     * left through selectItem is ignored.
     */
    private int mTableIndex;

    private int mType=0;

    /**
     * Set by selectItem for kinds 7, 8 and 127. It picks the eleven-column headers and the futures
     * decoding branch; otherwise the nine-column set is used.
     */
    private boolean isFuture;

    private WindowActivity mWindowActivity;

    private TableListControl mTableControl;

    /**
     * Column titles for futures rows. httpCompleted fills exactly indexes 0 to 10 in this order,
     * so adding or moving a title needs a matching change in its futures branch.
     */
    String[] headers={"代码","名称","最新","涨幅%","涨跌","昨收","日增","总手","持仓","最高","最低"};
    /**
     * Nine-column titles for the non-futures branch, filled at indexes 0 to 8.
     */
    String[] headers2={"代码","名称","最新","涨幅%","涨跌","昨收","总手","最高","最低"};

    /**
     * Per-column clickable flags, with the same length and order as the matching headers array;
     * goToTable passes each set together with its headers.
     */
    boolean[] canClick1={
            false,false,true,true,false,false,
            true,true,true,false,false};
    boolean[] canClick2={
            false,false,true,true,false,false,
            true,false,false,};
    
    public FutruesListControl(WindowActivity windowActivity, TableListControl tableListControl)
    {
        this.mWindowActivity = windowActivity;
        this.mTableControl = tableListControl;
    }

    /**
     * Codes of the rows in the latest reply, in display order, replaced on every handled reply.
     */
    private String[] codes=null;

    /**
     * seqID and turn are the sort key and direction sent with each request. new_beginID is the
     * first row asked for and old_beginID is the first row of the last handled reply; their
     * difference tells httpCompleted whether a page moved. number is how many rows to ask for.
     */
    private int seqID=0;
    private byte turn=0;
    private int number=0;
    private int new_beginID=0;
    private int old_beginID=0;

    /**
     * Sends the row window from new_beginID for number rows with the current sort, then registers
     * the same request for automatic refresh. The order of the writes is the request layout for
     * code 2938, so it must not be reordered. isStart is passed to sendMarketRequest unchanged.
     */
    private void sendFutureTable(boolean isStart)
    {
        mTableControl.setTurn(turn);
        StructRequest output=new StructRequest(2938);
        output.writeShort(mTableIndex);
        output.writeByte(turn);
        output.writeByte(seqID);
        output.writeShort(new_beginID);
        output.writeShort(number);
        Request request=new Request(output, mWindowActivity.getScreenId());
        request.setPipeIndex(mTableIndex);
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, isStart);

        // 请求经自动刷新消息管理类, 放入自动请求
        mWindowActivity.setAutoRequest(request);
        output.close();
    }
    /**
     * Builds the same request for the rows the table now holds (its beginId and dataLength) and
     * only registers it for refresh, without sending it. httpCompleted calls it after a page move
     * so that refresh follows the visible rows.
     */
    public void setFutureTable()
    {
        StructRequest output=new StructRequest(2938);
        output.writeShort(mTableIndex);
        output.writeByte(turn);
        output.writeByte(seqID);
        output.writeShort(mTableControl.getBeginId());
        output.writeShort(mTableControl.getDataLength());
        Request request=new Request(output, mWindowActivity.getScreenId());
        request.setPipeIndex(mTableIndex);
        mWindowActivity.setAutoRequest(request);
    }

    public void onTableListTurnPage(int whichWay)
    {
        // whichWay 2 loads the rows before the current ones. When new_beginID is 0 the first page
        // is already shown, so nothing is sent.
        if(whichWay==2)
        {
            if(new_beginID==0) return;
            mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
            updateFanyeNumber();
            // Clamps the count so the window never starts below row 0. In portrait with beginId
            // 40, number stays 25 and the start is 15; with beginId 10, number becomes 10 and the
            // start is 0.
            number=Math.min(number, mTableControl.getBeginId());
            new_beginID=mTableControl.getBeginId()-number>0?mTableControl.getBeginId()-number:0;
            sendFutureTable(false);
        }
        else if(whichWay==3)
        {
            // whichWay 3 loads the rows after the last one shown. It only does so when the table
            // has data and reports more rows; the new start is endId plus one.
            Vector<String[]> data=mTableControl.getData();
            if(data==null) return;
            if(!mTableControl.hasMoreInfo()) return;
            // The registered refresh request is removed before a new window is sent;
            // sendFutureTable then registers the new one.
            mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
            new_beginID=mTableControl.getEndId()+1;
            updateFanyeNumber();
            sendFutureTable(false);
        }
    }

    public void httpCompleted(Response struRequest)
    {
        // Only replies that carry code 2938 for the current table index are handled.
        byte[] data= struRequest.getData(2938);
        if(data==null) return;
        if(this.mTableIndex!=struRequest.getPipeIndex()) return;
        StructResponse response=new StructResponse(data);
        //读取总数
        int allLength=response.readShort();
        //读取个数
        int length=response.readShort();
        // Grids are sized from the row count in the reply. A count of 0 gives empty grids that are
        // still handed to the table.
        String[][] properties=new String[length][isFuture?headers.length:headers2.length];
        codes=new String[length];
        int[][] colors=new int[length][isFuture?headers.length:headers2.length];
        String[][] importantData=new String[2][length];
        // The loop runs i from end down to start, and the row index abs(i-end)+start equals end-i,
        // so rows fill in reply order. With length 3, i=2,1,0 fills rows 0,1,2.
        int start=0,end=length-1,step=1;
        mTableControl.setAllLength(allLength);
        for(int i=end;i>=start;i-=step)
        {
            // Each row is read field by field in reply order, including values that are read and
            // dropped. Skipping one read would shift every later field and row.
            codes[Math.abs(i-end)+start]=response.readString();
            properties[Math.abs(i-end)+start][0]=codes[Math.abs(i-end)+start];
            colors[Math.abs(i-end)+start][0]=Color.YELLOW;
            properties[Math.abs(i-end)+start][1]=response.readString();
            colors[Math.abs(i-end)+start][1]=-25600;

            // The code and name of each row also go to the table as extra data under
            // IMPORTANT_NORMAL_DATA_KEYS.
            importantData[0][Math.abs(i-end)+start]=properties[Math.abs(i-end)+start][0];
            importantData[1][Math.abs(i-end)+start]=properties[Math.abs(i-end)+start][1];

            int dec=response.readByte();
            response.readShort();
            int lp= response.readInt();
            int cp=response.readInt();
            int zs=response.readInt();
            int hd=response.readInt();
            int ld=response.readInt();

            response.readInt();
            response.readInt();
            response.readInt();
            int zjs=response.readInt();
            int chicang=response.readInt();
            int zchicang=response.readInt();

            // Reference price for color, rate and change: zjs when it is non-zero, else cp. For lp
            // 1050, zjs 0 and cp 1000, the change is taken against 1000; with zjs 1020 it is taken
            // against 1020.
            int compare_value=zjs==0?cp:zjs;
            //如果是期货
            if(isFuture)
            {
                properties[Math.abs(i-end)+start][2]=Drawer.formatPrice(lp,dec);
                // The latest-price color comes from comparing with the reference price, and the
                // rate and change columns reuse it.
                colors[Math.abs(i-end)+start][2]= Drawer.getColor(lp,compare_value);
                properties[Math.abs(i-end)+start][3]=Drawer.formatRate4(lp,compare_value);
                colors[Math.abs(i-end)+start][3]=colors[Math.abs(i-end)+start][2];
                properties[Math.abs(i-end)+start][4]=Drawer.formatDelta(lp,compare_value,dec);
                colors[Math.abs(i-end)+start][4]=colors[Math.abs(i-end)+start][2];
                // Column 5 shows cp itself here, while the non-futures branch shows the reference
                // price.
                properties[Math.abs(i-end)+start][5]=Drawer.formatPrice(cp,dec);
                colors[Math.abs(i-end)+start][5]=Color.WHITE;

                // Column 6 is chicang against zchicang, formatted with 0 decimals; column 8 shows
                // chicang alone.
                properties[Math.abs(i-end)+start][6]=Drawer.formatDelta(chicang,zchicang,0);
                colors[Math.abs(i-end)+start][6]=Color.WHITE;
                // zs goes through parseLong and is multiplied by 10000L, so the product is a long
                // and cannot overflow int.
                properties[Math.abs(i-end)+start][7]=Functions.formatNumString(Drawer.parseLong(zs)*10000L);
                colors[Math.abs(i-end)+start][7]=Color.CYAN;
                properties[Math.abs(i-end)+start][8]=Functions.formatNumString(chicang);
                colors[Math.abs(i-end)+start][8]=Color.YELLOW;
                properties[Math.abs(i-end)+start][9]=Drawer.formatPrice(hd, dec);
                colors[Math.abs(i-end)+start][9]= Drawer.getColor(hd, compare_value);
                properties[Math.abs(i-end)+start][10]=Drawer.formatPrice(ld,dec);
                colors[Math.abs(i-end)+start][10]= Drawer.getColor(ld, compare_value);
            }
            //非期货
            else
            {
                properties[Math.abs(i-end)+start][2]=Drawer.formatPrice(lp,dec);
                colors[Math.abs(i-end)+start][2]= Drawer.getColor(lp,compare_value);
                // Uses formatRate here, while the futures branch uses formatRate4.
                properties[Math.abs(i-end)+start][3]=Drawer.formatRate(lp,compare_value);
                colors[Math.abs(i-end)+start][3]=colors[Math.abs(i-end)+start][2];
                properties[Math.abs(i-end)+start][4]=Drawer.formatDelta(lp,compare_value,dec);
                colors[Math.abs(i-end)+start][4]=colors[Math.abs(i-end)+start][2];
                properties[Math.abs(i-end)+start][5]=Drawer.formatPrice(compare_value,dec);
                colors[Math.abs(i-end)+start][5]=Color.WHITE;

                properties[Math.abs(i-end)+start][6]=Functions.formatNumString(Drawer.parseLong(zs)*10000L);
                colors[Math.abs(i-end)+start][6]=Color.CYAN;
                properties[Math.abs(i-end)+start][7]=Drawer.formatPrice(hd, dec);
                colors[Math.abs(i-end)+start][7]= Drawer.getColor(hd, compare_value);
                properties[Math.abs(i-end)+start][8]=Drawer.formatPrice(ld,dec);
                colors[Math.abs(i-end)+start][8]= Drawer.getColor(ld, compare_value);
            }
        }
        // The table is told the start row this reply answers.
        mTableControl.setSendId(new_beginID);
        int kind=0;
        // kind is 1 when the start row moved or the table was empty, else 0 for a reply to the
        // same window. The same kind goes to both setData and setExtraImportantData.
        if(new_beginID!=old_beginID||mTableControl.getDataLength()<=0)//翻页
            kind=1;
        mTableControl.setData(kind, properties, colors);
        mTableControl.setExtraImportantData(kind, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
        mTableControl.forceSend(false);
        //界面跟防向走相同位移
        if (new_beginID!= old_beginID)
        {
            // Shifts the view one item in the paging direction. Going forward it shifts only once
            // the table holds at least 50 rows; going back it always shifts.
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
        // Storing this start row makes the next reply for the same window count as kind 0.
        old_beginID=new_beginID;
        // After a page move or a first load, the refresh request is rebuilt for the rows the table
        // now holds.
        if(kind==1)
            setFutureTable();
    }

    private void updateFanyeNumber()
    {
        // Rows per page turn: 10 in landscape, 25 in portrait.
        if(Util.isScreenLand(mWindowActivity))
            this.number=10;
        else
            this.number=25;
    }

    //期货更新
    private void updateNumbers()
    {
        // Row count for a first load, used by goToTable.
        number = 35;
    }
    private void goToTable()
    {
        //重置seqID以及tuen
        seqID=0;turn=1;new_beginID=0;old_beginID=0;
        // The default sort is seqID 0 with turn 1, and paging starts at row 0. Kind 127 starts
        // with seqID 1 and turn 0 instead.
        if(mTableKind==127)
        {seqID=1;turn=0;}
        if(isFuture)
        {
            mTableControl.setHeaders(headers);
            mTableControl.setCanClick(canClick1);
        }
        else
        {
            mTableControl.setHeaders(headers2);
            mTableControl.setCanClick(canClick2);
        }
        // Kind 127 highlights column 3 and other kinds column 0. The cast that follows requires
        // mWindowActivity to be a HangqingListScreen; otherwise it throws ClassCastException.
        if(mTableKind==127) mTableControl.setClickHeadColumn(3);
        else mTableControl.setClickHeadColumn(0);
        ((HangqingListScreen)mWindowActivity).updateTableCtrl(false);
        mTableControl.setTurn(turn);
        mTableControl.setScroll(false);
        mTableControl.revertYPosition();
        // Old rows are cleared and number is set to 35 before the first request is sent with
        // isStart true.
        mTableControl.removeData();
        updateNumbers();
        sendFutureTable(true);
    }
    public void seqTable(int id)
    {
        MyLog.LogI("seqtable id = "+id);
        // Maps the clicked id to the sort key sent in requests. For futures, 1 becomes 2, 2
        // becomes 1, 5 stays 5, 6 becomes 3 and 7 becomes 4; any other id becomes 0.
        if(isFuture)
        {
            switch(id)
            {
                case 1:id=2;break;
                case 2:id=1;break;
                case 5:id=5;break;
                case 6:id=3;break;
                case 7:id=4;break;
                default:id=0;break;
            }
        }
        else
        {
            // For non-futures tables, 1 becomes 2, 2 becomes 1 and 5 becomes 3; any other id
            // becomes 0.
            switch(id)
            {
                case 1:id=2;break;
                case 2:id=1;break;
                case 5:id=3;break;
                default:id=0;break;
            }
        }
        //如果点击了相同的排序
        if(id!=seqID)
            turn=0;
        else
            turn=turn==0?(byte) 1:(byte) 0;
        //重置seqid
        seqID=id;
        // The same key flips turn, and a new key resets it to 0. With seqID 2 and turn 0, clicking
        // 1 maps to 2 and sets turn 1; clicking it again sets turn 0. Paging then restarts at row
        // 0.
        new_beginID=0;old_beginID=0;

        mTableControl.revertYPosition();//reset the page
        mTableControl.removeData();
        // number keeps its last value here, so a sort after paging asks for the page-turn count
        // rather than 35.
        sendFutureTable(true);
    }

    public void selectItem(int tableIndex, int kind)
    {
        this.mTableIndex=tableIndex;
        this.mTableKind=kind;

        // Kinds 7, 8 and 127 are futures tables; every other kind uses the nine-column layout.
        if(this.mTableKind==7||
                this.mTableKind==8||
                this.mTableKind==127)
            isFuture=true;
        else
            isFuture=false;
        goToTable();
    }

    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // Every touch is forwarded to the table, and returning true marks the event as consumed.
        mTableControl.onTouch(motionEvent);
        return true;
    }
}
