/*
 * Shows the user's own stock list as a sortable quote table and keeps it in step with the shared
 * list in Globe.vecFreeStock. updateTable, showNotify, the listeners and the edit callbacks all
 * end in sendFreeStockList, which asks the server for quotes on the list's codes. handleResponse
 * decodes the reply into parallel display, color and sort-key arrays, fetches a second page when
 * the list is longer than 50, and then hands everything to the TableListControl. onTableListSort
 * reorders codes locally into mMyStockVec, and later requests and replies follow that order while
 * the table is in temporary sort mode. The shared flag mWindowActivity.isReadData is set on each
 * request and cleared on the final reply or a network error, and it blocks sorting while a load is
 * pending.
 */
package com.melnero.gpad.view;

import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.HangqingFieldSequence;
import com.melnero.gpad.MainConst;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.NetListener;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.EditMyStockView;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Vector;

public class StockMineListControl implements OnTableListControlListener, OnTableListChangeUpdate, ResponseHandler, NetListener {
   /**
    * One entry per header; columns 0 and 1 (code and name) stay false, so only the quote columns
    * from index 2 on can be clicked to sort.
    */
   public static final boolean canClick[] ;
   /**
    * Column titles taken from HangqingFieldSequence.FIELDS; their order must match the column
    * indexes that handleResponse fills in data, colors and table_data.
    */
   public static final String headers[] ;
    
    static{
    	headers = new String[]{
    			HangqingFieldSequence.FIELDS[9],
    			HangqingFieldSequence.FIELDS[24],
    			HangqingFieldSequence.FIELDS[4],
    			HangqingFieldSequence.FIELDS[1],
    			HangqingFieldSequence.FIELDS[25],
    			HangqingFieldSequence.FIELDS[26],
    			HangqingFieldSequence.FIELDS[2],
    			HangqingFieldSequence.FIELDS[3],
    			HangqingFieldSequence.FIELDS[27],
    			HangqingFieldSequence.FIELDS[28],
    			HangqingFieldSequence.FIELDS[19],
    			HangqingFieldSequence.FIELDS[22],
    			HangqingFieldSequence.FIELDS[18],
    			HangqingFieldSequence.FIELDS[17],
    			HangqingFieldSequence.FIELDS[23],
    			HangqingFieldSequence.FIELDS[20],
    			HangqingFieldSequence.FIELDS[20],
    	};
    	
    	canClick = new boolean[headers.length];
        canClick[ 2] = true;
        canClick[ 3] = true;
        canClick[ 4] = true;
        canClick[5] = true;
        canClick[6] = true;
        canClick[7] = true;
        canClick[8] = true;
        canClick[9] = true;
        canClick[10] = true;
        canClick[11] = true;
        canClick[12] = true;
        canClick[13] = true;
        canClick[14] = true;
        canClick[15] = true;
        canClick[16] = true;
    }
    
    /**
     * Codes in the order produced by the last local sort; requests and replies use it instead of
     * Globe.vecFreeStock while the table is in temporary sort mode.
     */
    private Vector<String> mMyStockVec = new Vector<String>();
    private String[] codes = new String[0], names = new String[0];
    /**
     * Numeric sort keys per row and column, read by onTableListSort; columns 0 and 1 are always 0.
     */
    private long[][] table_data = null;
    private String[][] data = null;
    private int[][] colors = null;
    /**
     * Row 0 holds each stock's code and row 1 its name, passed to the table as its important-data
     * columns.
     */
    private String[][] mImportantData = null;
    /**
     * Start index of the page the pending reply fills: 0 for the first page, 50 for the second.
     */
    private int new_beginID = 0;
    /**
     * Written into each request and checked against the reply, so replies of another list type are
     * ignored.
     */
    private int requestType = 505;
    byte[] canShownId = null;
    int ShownColumCount = 0;
    
    //controller
    private TableListControl mTableControl;
    private EditMyStockView mEditView;
    /**
     * Sort direction: -1 before any sort, 0 for largest first, 1 for smallest first.
     */
    private int mTurn = -1;
    private int mTableSortColumnId = -1;
    /**
     * 当前窗口
     */
    private WindowActivity mWindowActivity = null;
    public WindowActivity getWindowActivity() {
        return mWindowActivity;
    }
    
    public StockMineListControl(WindowActivity windowActivity, TableListControl tableListControl)
    {
    	mWindowActivity = windowActivity;
    	mTableControl = tableListControl;
    	mEditView = new EditMyStockView(this);
    }
    /**
     * Full reload: resets the clicked header, sends every code in Globe.vecFreeStock from index 0,
     * asks for caching, and registers the request as the screen's auto-refresh request.
     */
    private void sendFreeStockList() {
        mWindowActivity.isReadData = true;
        mTableControl.setClickHeadColumn(0);
        mTableControl.setTurn(mTurn);
        new_beginID = 0;
        StructRequest input = new StructRequest(2955);
        input.writeShort(HangqingFieldSequence.LIST_REQUEST_ID[33]);
        input.writeShort(requestType);
        input.writeVector(Globe.vecFreeStock);
        Request request = new Request(input, mWindowActivity.getScreenId());
        BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
        mWindowActivity.setAutoRequest(request);
        input.close();
    }
    /**
     * Paged request over beginId..beginId+lenth of the current order; it is sent only when
     * timerRequest is true, and only a page starting at 0 becomes the auto-refresh request.
     */
    private void sendFreeStockList(boolean isCache, int beginId, int lenth, boolean timerRequest) {
        mWindowActivity.isReadData = true;
        mTableControl.setTurn(mTurn);
        new_beginID = beginId;
        StructRequest input = new StructRequest(2955);
        input.writeShort(HangqingFieldSequence.LIST_REQUEST_ID[33]);
        input.writeShort(requestType);
        if (mTableControl.isTempSort()) {
            input.writeVector(mMyStockVec, beginId, lenth);
        } else {
            input.writeVector(Globe.vecFreeStock, beginId, lenth);
        }
        Request request = new Request(input, mWindowActivity.getScreenId());
        if (timerRequest) {
        	BaseThread.getInstance().getNetWork().sendMarketRequest(request, isCache);
        }
        if (0 == new_beginID) {
            mWindowActivity.setAutoRequest(request);
        }
        input.close();
    }
    @Override
    public void onTableListItemClick(TableListControl tableList, int selectIndex, int type) {
    }
    @Override
    public void netException(Exception exception) {
        // Clearing the flag lets onTableListSort run again after a failed load.
        mWindowActivity.isReadData = false;
    }
    @Override
    public void handleResponse(Response response) {
        try {
            byte buf[];
            // Reply to a code search: rows whose kind byte is in STOCK_TYPE_HADENT_INT are
            // dropped, the rest are packed to the front, and the screen switches to
            // InquireListScreen and closes this one.
            if ((buf = response.getData(2943)) != null) {
                StructResponse output = new StructResponse(buf);
                int upCount = output.readShort();
                String names[], code[];
                names = new String[upCount];
                code = new String[upCount];
                int index = 0;
                for (int i = 0; i < upCount; i++) {
                    String code1, name;
                    code1 = output.readString();
                    name = output.readString();
                    boolean flag = true;
                    int kind = output.readByte();
                    for (int j = 0; j < MainConst.STOCK_TYPE_CONST.STOCK_TYPE_HADENT_INT.length; j++) {
                        if (kind == MainConst.STOCK_TYPE_CONST.STOCK_TYPE_HADENT_INT[j]) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        code[index] = code1;
                        names[index] = name;
                        index++;
                    }
                }
                Bundle b = new Bundle();
                b.putStringArray("names", names);
                b.putStringArray("codes", code);
                // The arrays are sized upCount, but count tells the next screen how many leading
                // entries are filled.
                b.putInt("count", index);
                b.putInt("type", 1);
                mWindowActivity.changeTo(InquireListScreen.class, b);
                mWindowActivity.finish();
            } else if ((buf = response.getData(2955)) != null) {
                StructResponse output = new StructResponse(buf);
                int id = output.readShort();
                int type = output.readShort();
                // A list reply for another list id or type is not ours and is ignored.
                if ((id != HangqingFieldSequence.LIST_REQUEST_ID[33]) || (type != requestType)) {
                    return;
                }
                output.readShort();
                output.readShort();
                // The first page reallocates every array for the current list length; the second
                // page writes into the arrays the first one created.
                int len = Globe.vecFreeStock.size();
                if (new_beginID == 0) {
                    data = new String[len][headers.length];
                    table_data = new long[len][headers.length];
                    codes = new String[len];
                    names = new String[len];
                    colors = new int[len][headers.length];
                    mImportantData = new String[2][len];
                    mTableControl.setAllLength(len);
                }
                // Stops when the list is empty or the arrays were sized for a list of another
                // length.
                if ((len <= 0) || (codes == null) || (len != codes.length)) {
                    return;
                }
                String code = null;
                int end = 0;
                Vector<String> vec;
                if (mTableControl.isTempSort()) {
                    vec = mMyStockVec;
                } else {
                    vec = Globe.vecFreeStock;
                }
                // Paging example for 70 codes: the first reply fills rows 0..49, then requests 50
                // more from index 50; the second reply has new_beginID 50 and end 20, so it fills
                // rows 50..69.
                if (new_beginID == 0) {
                    end = vec.size() >= 50 ? 50 : vec.size();
                } else {
                    end = vec.size() - 50 >= 0 ? vec.size() - 50 : 0;
                }
                for (int i = new_beginID; i < new_beginID + end; i++) {
                    // A code is read from the stream only after the previous one was used, so the
                    // reply may skip codes and still line up with the list order.
                    if (code == null) {
                        code = output.readString();
                    }
                    // When the next streamed code is not this row's code, the row gets a
                    // placeholder with a "-" name and dashes, and the unused code is kept for
                    // comparison with the next row.
                    if (!code.equals(vec.get(i))) {
                        codes[i] = vec.get(i);
                        data[i][0] = vec.get(i);
                        colors[i][0] = -25600;
                        data[i][1] = "-";
                        colors[i][1] = mWindowActivity.getResources().getColor(R.color.symbol_stock_name_color);
                        names[i] = data[i][1];
                        mImportantData[0][i] = data[i][0];
                        mImportantData[1][i] = data[i][1];
                        table_data[i][0] = 0;
                        table_data[i][1] = 0;
                        for (int j = 2; j < data[i].length; j++) {
                            data[i][j] = "-";
                        }
                        for (int j = 1; j < colors[i].length; j++) {
                            colors[i][j] = -1;
                        }
                    } else {
                        codes[i] = code;
                        data[i][0] = codes[i];
                        colors[i][0] = -25600;
                      
                         data[i][1] = output.readString();  //股票名称
                        colors[i][1] = mWindowActivity.getResources().getColor(R.color.symbol_stock_name_color);
                        names[i] = data[i][1];
                        mImportantData[0][i] = data[i][0];
                        mImportantData[1][i] = data[i][1];
                        table_data[i][0] = 0;
                        table_data[i][1] = 0;

                        // Field order in the stream is fixed; each unused field must still be read
                        // so the next fields line up.
                        int decLen = output.readByte();
                        output.readByte();
                        int sc = output.readInt();
                        output.readInt();
                        int lc = output.readInt();
                        int dj = output.readInt();
                        int mj = output.readInt();
                        int lastCje = output.readInt();
                        output.readShort();
                        int cjl = output.readInt();
                        int lb = output.readShort();
                        int hs = output.readShort();
                        int zs = output.readShortWithSign();
                        int wb = output.readShortWithSign();
                        int bt = output.readByte();
                        int ltsz = output.readIntWithSign();
                        int zsz = output.readIntWithSign();
                        
                        // Columns 2..4 are price, change rate and change, all measured against sc;
                        // the rate and change reuse the price color.
                        data[i][2] = Drawer.formatPrice(lc, decLen);
                        colors[i][2] = Drawer.getColor(lc, sc);
                        table_data[i][2] = (lc);
                        
                        data[i][3] = Drawer.formatRate4(lc, sc);
                        colors[i][3] = colors[i][2];
                        table_data[i][3] = (Drawer.getRate(lc, sc));
                        
                        data[i][4] = Drawer.formatDelta2(lc, sc,decLen);
                        colors[i][4] = colors[i][2];
                        table_data[i][4] = (lc - sc);
                        
                        data[i][5] = Drawer.formatPrice(sc, decLen);
                        colors[i][5] = -1;
                        table_data[i][5] = (sc);
                        
                        //总手
                        data[i][6] = Functions.formatNumString(Drawer.parseLong(cjl));
                        colors[i][6] = -256;
                        table_data[i][6] = (Drawer.parseLong(cjl));
                        
                        //总额
                        data[i][7]= Functions.formatNumString(Drawer.parseLong(lastCje)*10000 );
                        colors[i][7] = -16711681;
                        table_data[i][7] = (Drawer.parseLong(lastCje)*10000 );
                        
                        //最高
                        data[i][8] = Drawer.formatPrice(dj, decLen);
                        colors[i][8] = Drawer.getColor(dj, sc);
                        table_data[i][8] = (dj);
                        
                        //最低
                        data[i][9] = Drawer.formatPrice(mj, decLen);
                        colors[i][9] = Drawer.getColor(mj, sc);
                        table_data[i][9] = (mj);
                        
                        //振幅
                        data[i][10] = Drawer.formatPercent2(dj - mj, sc);
                        colors[i][10] =  -1;
                        
                        // The sort key is parsed back from the formatted text and scaled by 100,
                        // so two decimals survive in the long.
                        table_data[i][10] = ((long) (Util.getTransStrToDouble(data[i][10]) * 100));
                        
                        //涨速
                        data[i][11] = Drawer.formatRateHuge1000_2(zs);
                        // Offsetting zs by 10000 and comparing with 10000 makes the pair differ
                        // exactly as zs differs from zero.
                        colors[i][11] = Drawer.getColor(zs+10000,10000);
                        table_data[i][11] = (zs);
                        
                        //换手
                        data[i][12] = Drawer.formatRateHuge1000_2(hs);
                        colors[i][12] = -256;
                        table_data[i][12] = (hs);
                        
                        //量比
                        data[i][13] = Drawer.formatPrice(lb, 2);
                        colors[i][13] =  -1;
                        table_data[i][13] = (lb);
                        
                        // wb is a hundredths value shown with two decimals, for example 1234
                        // becomes 12.34.
                        data[i][14] = Drawer.formatNumberWithDecimal(wb/100f, 2);
                        colors[i][14] = Drawer.getColor(wb);
                        table_data[i][14] = wb;
                        
                        data[i][15] = Drawer.formatRateHuge1000_2(ltsz);
                        colors[i][15] = -256;
                        table_data[i][15] = ltsz;
                        
                        data[i][16] = Drawer.formatRateHuge1000_2(zsz);
                        colors[i][16] = -1;
                        table_data[i][16] = zsz;
                        
                        if (bt == 1) {
                            colors[i][0] = -1;
                        }
                        data[i][0] = codes[i];
                        colors[i][0] = -256;
                        table_data[i][0] = 0;
                        // Resetting code makes the next row read a fresh code from the stream.
                        code = null;
                    }
                }
                // After a first page of a list longer than 50, the table is not filled yet; it
                // waits for the second page's reply.
                if (new_beginID <= 0 && vec.size() > 50) {
                    if (end < vec.size()) {
                        sendFreeStockList(true, 50, 50, true);
                    }
                    return;
                }
                MyLog.LogI("tableCtrl set data");
                mTableControl.setSendId(0);
                // setData gets mode 0 when the table already holds rows and 1 when it is empty.
                int type1 = mTableControl.getDataLength() > 0?0:1;
                MyLog.LogI("type = "+type1);
                mTableControl.setData(type1, data, colors);
                mTableControl.setExtraImportantData(type1, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, mImportantData);
                mTableControl.forceSend(false);
                // The load is finished, so paging restarts at 0 and sorting is allowed again.
                new_beginID = 0;
                mWindowActivity.isReadData = false;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    /**
     * Sets up the columns from headers and canClick, scrolls back to the top, clears old rows, and
     * then starts a full load.
     */
    public void updateTable() {
        mTableControl.setHeaders(headers);
        mTableControl.setCanClick(canClick);
        mTableControl.setClickHeadColumn(0);
        mTableControl.setScroll(true);
        mTableControl.revertYPosition();
        mTableControl.removeData();
        sendFreeStockList();
    }
    /**
     * Runs when the screen is shown again: it selects menu entry 1 and reloads; the rows are
     * cleared first only if the saved list's length no longer matches the rows held.
     */
    public void showNotify() {
        mWindowActivity.getFrameView().setMenuSelectId(1);
        mTableControl.revertXPosition();
        mTableControl.updateInfoByData();
        mTableControl.addLoadItem();
        if (codes != null) {
            if (Globe.vecFreeStock.size() != codes.length) {
                mTableControl.revertYPosition();
                mTableControl.removeData();
                sendFreeStockList();
            } else {
                sendFreeStockList();
            }
        }
        cleanHeadColum();
    }
    private void cleanHeadColum() {
        mTableControl.setClickHeadColumn(0);
    }
    @Override
    public void onTableListSort(int seqtable) {
        MyLog.LogI("seqtable id = " + seqtable);
        // Sorting needs loaded data and is refused while a request is pending, because a reply
        // would overwrite the arrays being sorted.
        if ((table_data == null) || mWindowActivity.isReadData) {
            return;
        }
        // A new column starts with largest first; clicking the same column again flips the
        // direction.
        if (seqtable != mTableSortColumnId) {
            mTurn = 0;
        } else {
            mTurn = mTurn == 0 ? 1 : 0;
        }
        mTableSortColumnId = seqtable;
        // Bubble sort over the chosen column; only that column's keys and codes are swapped,
        // because only the new code order is used, as the request sent from it rebuilds every row.
        for (int i = 0; i < table_data.length - 1; i++) {
            for (int j = 0; j < table_data.length - i - 1; j++) {
                if (((mTurn == 0) && (table_data[j][seqtable] < table_data[j + 1][seqtable]))
                        || ((mTurn == 1) && (table_data[j][seqtable] > table_data[j + 1][seqtable]))) {
                    long temp1 = table_data[j][seqtable];
                    table_data[j][seqtable] = table_data[j + 1][seqtable];
                    table_data[j + 1][seqtable] = temp1;
                    String temp2 = codes[j];
                    codes[j] = codes[j + 1];
                    codes[j + 1] = temp2;
                }
            }
        }
        mMyStockVec.removeAllElements();
        for (int i = 0; i < codes.length; i++) {
            mMyStockVec.add(codes[i]);
        }
        new_beginID = 0;
        mTableControl.revertYPosition();
        mTableControl.removeData();
        mTableControl.setTurn(mTurn);
        // Requests the first 100 codes in the new order; replies then read mMyStockVec, since the
        // table is in temporary sort mode.
        sendFreeStockList(true, 0, 100, true);
    }
    /**
     * Opens the edit view with codes in saved list order, taking each name from wherever that code
     * sits in the possibly sorted rows; a code with no row uses the code as its name.
     */
    public class editClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if ((codes != null) && (codes.length > 0) && (names != null) && (names.length > 0)
                    && (Globe.vecFreeStock.size() > 0)) {
                String tempCodes[] = new String[codes.length];
                String tempNames[] = new String[codes.length];
                for (int i = 0; i < codes.length; i++) {
                    String temp = Globe.vecFreeStock.get(i);
                    for (int j = 0; j < codes.length; j++) {
                        if (temp.equals(codes[j])) {
                            tempCodes[i] = codes[j];
                            tempNames[i] = names[j];
                            break;
                        }
                    }
                    if (null == tempCodes[i]) {
                        tempNames[i] = temp;
                        tempCodes[i] = temp;
                    }
                }
                mEditView.show(tempCodes, tempNames);
            }
        }
    }
    /**
     * Reloads fully when the saved list's length changed since the last load, otherwise asks the
     * screen for a single refresh.
     */
    public class refreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if ((null != codes) && (Globe.vecFreeStock.size() != codes.length)) {
                sendFreeStockList();
            } else {
            	mWindowActivity.sendFlashOnce();
            }
        }
    }
    /**
     * Replaces the shared list with the edited codes, then saves and reloads only if their count
     * or order differs from the rows held.
     */
    public void updateTableListEdit(ArrayList<String> newCodes) {
        Globe.vecFreeStock = new Vector<String>();
        boolean isDiffer = false;
        if (newCodes.size() != codes.length) {
            isDiffer = true;
        }
        for (int i = 0; i < newCodes.size(); i++) {
            Globe.vecFreeStock.add(newCodes.get(i));
            // isDiffer is tested first, so codes[i] is never read once the lengths differ.
            if (isDiffer || !newCodes.get(i).equals(codes[i])) {
                isDiffer = true;
            }
        }
        if (isDiffer) {
            Globe.saveFreeStock();
            new_beginID = 0;
            mTableControl.revertYPosition();
            mTableControl.removeData();
            mTableControl.setTurn(mTurn);
            sendFreeStockList();
        }
    }
    @Override
    public void updateTableListChange() {
        if (null != codes) {
            boolean flag = false;
            if (Globe.vecFreeStock.size() == codes.length) {
                for (int i = 0; i < Globe.vecFreeStock.size(); i++) {
                    if ((null == codes[i]) || !codes[i].equals(Globe.vecFreeStock.get(i)) || (null == names[i])
                            || (names[i] == "-")) {
                        flag = true;
                        break;
                    }
                }
            } else {
                flag = true;
            }
            if (flag) {
                new_beginID = 0;
                mTableControl.revertYPosition();
                mTableControl.removeData();
                mTableControl.setTurn(mTurn);
                sendFreeStockList();
            } else if (Globe.vecFreeStock.size() == 0) {
                mTableControl.revertYPosition();
                mTableControl.removeData();
            }
        }
    }
	@Override
	public void onTableListTurnPage(int type) {
	}
}
