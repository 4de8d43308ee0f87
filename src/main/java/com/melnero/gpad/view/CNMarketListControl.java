/*
 * Drives a stock list table for two modes selected by mType: ranked market lists (0) and index
 * lists (1). updateTable picks the header and clickable-column rows, then goToTable resets paging
 * and sort state and sends a 0x0b8b list request. For mode 0, sendCashRankingList also adds a
 * 0x0b93 server-time request. handleResponse parses the list rows into text and color arrays for
 * TableListControl, then stores the server time in Globe. Paging (onTableListTurnPage) and header
 * sorting (onTableListSort) change shared fields such as new_beginID, number, mTurn and
 * mTableSortFieldId before sending again, and the response handler relies on those fields to
 * decide whether to reset or append.
 */
package com.melnero.gpad.view;

import android.os.Bundle;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.HangqingFieldSequence;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseHandler;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class CNMarketListControl implements OnTableListControlListener,ResponseHandler{
	/**
	 * These two values are the row indexes into HEADERS_ALL, CAN_CLICK_ALL, REQUEST_TYPE_ALL,
	 * REQUEST_MARKET_ID, REQUEST_FIELD_ID and DEFAULT_SORT_COLUMN, so mType must stay 0 or 1.
	 */
	private static final int TYPE_HU_SHEN_MARKET = 0;//市场行情
	private static final int TYPE_INDEX = 1;//指数

	private int mType = TYPE_HU_SHEN_MARKET;
	/**
	 * Column index into REQUEST_MARKET_ID[mType] and LIST_NAME_ALL[mType]. It must be below that
	 * row's length: 19 entries for mode 0 and 3 for mode 1.
	 */
	private int mCurrentListOneIndex = 0;
	/**
	 * The table view is shared with the screen. Every response and paging step reads from it or
	 * writes to it.
	 */
	private TableListControl mTableControl;
	private String[] mHeaders;
	private boolean[] mCanClick;
	
	/**
	 * Row 0 has 17 headers and row 1 has 14. handleResponse sizes each row by mHeaders.length and
	 * writes columns 0–16 or 0–13, so a header row must never be shorter than the columns its mode
	 * fills.
	 */
	private final String[][] HEADERS_ALL = {
			{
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
				HangqingFieldSequence.FIELDS[21]
			}, 
			{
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
				HangqingFieldSequence.FIELDS[17],
				HangqingFieldSequence.FIELDS[23]
			}
		};
	
	/**
	 * Middle titles, one row per mode and one entry per list index. goToTable shows
	 * LIST_NAME_ALL[mType][mCurrentListOneIndex].
	 */
	private final String LIST_NAME_ALL[][] = {
			{
				HangqingFieldSequence.LIST_REQUEST_TITLE[0],
				HangqingFieldSequence.LIST_REQUEST_TITLE[4],
				HangqingFieldSequence.LIST_REQUEST_TITLE[5],
				HangqingFieldSequence.LIST_REQUEST_TITLE[6],
				HangqingFieldSequence.LIST_REQUEST_TITLE[7],
				HangqingFieldSequence.LIST_REQUEST_TITLE[11],
				HangqingFieldSequence.LIST_REQUEST_TITLE[12],
				HangqingFieldSequence.LIST_REQUEST_TITLE[13],
				HangqingFieldSequence.LIST_REQUEST_TITLE[14],
				HangqingFieldSequence.LIST_REQUEST_TITLE[1],
				HangqingFieldSequence.LIST_REQUEST_TITLE[15],
				HangqingFieldSequence.LIST_REQUEST_TITLE[16],
				HangqingFieldSequence.LIST_REQUEST_TITLE[34],
				HangqingFieldSequence.LIST_REQUEST_TITLE[35],
				HangqingFieldSequence.LIST_REQUEST_TITLE[36],
				HangqingFieldSequence.LIST_REQUEST_TITLE[37],
				HangqingFieldSequence.LIST_REQUEST_TITLE[38],
				HangqingFieldSequence.LIST_REQUEST_TITLE[39],
				HangqingFieldSequence.LIST_REQUEST_TITLE[40]
			},
			{
				HangqingFieldSequence.LIST_REQUEST_TITLE[27],
				HangqingFieldSequence.LIST_REQUEST_TITLE[10],
				HangqingFieldSequence.LIST_REQUEST_TITLE[28],
			},
			{
				"股指期货",
			}
		};
	
	/**
	 * Written as the second short of every 0x0b8b request for the current mode, except index list
	 * 2, which sends 1 instead.
	 */
	private final int REQUEST_TYPE_ALL[] = {
			505,
			105,
	};
	
	private  final int QUAN_QIU_ZHI_SHU_REQUEST_TYPE = 1;

	//请求的市场id及排序字段id
	private final int REQUEST_MARKET_ID[][] = {
			{
				HangqingFieldSequence.LIST_REQUEST_ID[0],
				HangqingFieldSequence.LIST_REQUEST_ID[4],
				HangqingFieldSequence.LIST_REQUEST_ID[5],
				HangqingFieldSequence.LIST_REQUEST_ID[6],
				HangqingFieldSequence.LIST_REQUEST_ID[7],
				HangqingFieldSequence.LIST_REQUEST_ID[11],
				HangqingFieldSequence.LIST_REQUEST_ID[12],
				HangqingFieldSequence.LIST_REQUEST_ID[13],
				HangqingFieldSequence.LIST_REQUEST_ID[14],
				HangqingFieldSequence.LIST_REQUEST_ID[1],
				HangqingFieldSequence.LIST_REQUEST_ID[15],
				HangqingFieldSequence.LIST_REQUEST_ID[16],
				HangqingFieldSequence.LIST_REQUEST_ID[34],
				HangqingFieldSequence.LIST_REQUEST_ID[35],
				HangqingFieldSequence.LIST_REQUEST_ID[36],
				HangqingFieldSequence.LIST_REQUEST_ID[37],
				HangqingFieldSequence.LIST_REQUEST_ID[38],
				HangqingFieldSequence.LIST_REQUEST_ID[39],
				HangqingFieldSequence.LIST_REQUEST_ID[40]
			}, 
			{
				HangqingFieldSequence.LIST_REQUEST_ID[27],
				HangqingFieldSequence.LIST_REQUEST_ID[10],
				HangqingFieldSequence.LIST_REQUEST_ID[28],
			}
	};
	
	/**
	 * Aligned column for column with HEADERS_ALL, using the same FIELDS positions. onTableListSort
	 * turns a clicked column into the sort field id sent in the request.
	 */
	private final int REQUEST_FIELD_ID[][] = {
			{
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[9],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[24],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[4],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[1], 
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[25],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[26],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[2],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[3],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[27],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[28],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[19],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[22],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[18],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[17],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[23],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[20],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[21]
			}, 
			{
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[9],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[24],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[4],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[1], 
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[25],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[26],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[2],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[3],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[27],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[28],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[19],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[22],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[17],
				HangqingFieldSequence.FIELDS_SEQUENCE_ID[23]
			}
	};
	
	/**
	 * Column 0 is never clickable. Any other column is clickable only when its REQUEST_FIELD_ID
	 * entry is not -1. REQUEST_FIELD_ID is declared above this field, so it is already initialized
	 * when this array is built.
	 */
	private final boolean CAN_CLICK_ALL[][] = {
			{
				false,
				REQUEST_FIELD_ID[0][1] != -1,
				REQUEST_FIELD_ID[0][2] != -1,
				REQUEST_FIELD_ID[0][3] != -1,
				REQUEST_FIELD_ID[0][4] != -1,
				REQUEST_FIELD_ID[0][5] != -1,
				REQUEST_FIELD_ID[0][6] != -1,
				REQUEST_FIELD_ID[0][7] != -1,
				REQUEST_FIELD_ID[0][8] != -1,
				REQUEST_FIELD_ID[0][9] != -1,
				REQUEST_FIELD_ID[0][10] != -1,
				REQUEST_FIELD_ID[0][11] != -1,
				REQUEST_FIELD_ID[0][12] != -1,
				REQUEST_FIELD_ID[0][13] != -1,
				REQUEST_FIELD_ID[0][14] != -1,
				REQUEST_FIELD_ID[0][15] != -1,
				REQUEST_FIELD_ID[0][16] != -1
			}, 
			{
				false,
				REQUEST_FIELD_ID[1][1] != -1,
				REQUEST_FIELD_ID[1][2] != -1,
				REQUEST_FIELD_ID[1][3] != -1,
				REQUEST_FIELD_ID[1][4] != -1,
				REQUEST_FIELD_ID[1][5] != -1,
				REQUEST_FIELD_ID[1][6] != -1,
				REQUEST_FIELD_ID[1][7] != -1,
				REQUEST_FIELD_ID[1][8] != -1,
				REQUEST_FIELD_ID[1][9] != -1,
				REQUEST_FIELD_ID[1][10] != -1,
				REQUEST_FIELD_ID[1][11] != -1,
				REQUEST_FIELD_ID[1][12] != -1,
				REQUEST_FIELD_ID[1][13] != -1
			}
	};
	
	/**
	 * Column 3 in both modes, so goToTable starts sorting on REQUEST_FIELD_ID[mType][3], which is
	 * FIELDS_SEQUENCE_ID[1].
	 */
	private final int DEFAULT_SORT_COLUMN[] = {3, 3};
	/**
	 * Total list length reported in the latest mode-0 response. It is passed to setAllLength.
	 */
	private int  totalNumber;
	private HangqingListScreen mWindowActivity = null;
	/**
	 * The screen supplies resources, titles, the screen id and the auto-refresh request slot. The
	 * table receives the formatted data.
	 */
	public CNMarketListControl(HangqingListScreen win, TableListControl tableControl) {
		mWindowActivity = win;
		mTableControl = tableControl;
	}
	
	
	byte[] canShownId = null;//要显示的字段
	int ShownColumCount = 0;
	/**
	 * Sort direction, 0 or 1, written as a byte into each list request. It is reset to 0 whenever
	 * the sort field changes.
	 */
	private int mTurn = 0;
	private int mTableSortFieldId = HangqingFieldSequence.FIELDS_SEQUENCE_ID[0];
	/**
	 * Row count requested per page. sendCashRankingList sends nothing while it is 0. updateNumbers
	 * sets it to 35 and updateFanyeNumber to 10 or 25.
	 */
	private int number = 0;
	/**
	 * new_beginID is the start offset of the page just requested. old_beginID is the start of the
	 * last page applied. handleResponse compares them to choose between reset and refresh and to
	 * scroll by one item.
	 */
	private int new_beginID = 0;
	private int old_beginID = 0;
	public int getNumber() {
		return number;
	}

	/**
	 * Callers must pass a type of 0 or 1. Any other value leaves the table untouched and sends
	 * nothing, after updateHeaders has already indexed HEADERS_ALL with it.
	 */
	public void updateTable(int type, int currentIndex) {//更新表头并请求数据
		mType = type;
		mCurrentListOneIndex = currentIndex;
		updateHeaders();
		
		if (mType==TYPE_HU_SHEN_MARKET) {//市场行情
			mWindowActivity.updateTableCtrl(false);
			mTableControl.setHeaders(mHeaders);//这里表头将整个表格确定下来了，定了列数
			mTableControl.setCanClick(mCanClick);//这里确定了哪一列可以点击
			// Mode 0 disables the table's scroll flag and uses the turn-page callbacks for paging.
			// Index mode enables it and passes null for clickable columns.
			mTableControl.setScroll(false);
			
			goToTable();
		}else if (type == TYPE_INDEX) {//指数
			mWindowActivity.updateTableCtrl(false);

			mTableControl.setHeaders(mHeaders);
			mTableControl.setCanClick(null);
			mTableControl.setScroll(true);
			
			goToTable();
			
		}
	}
	
	//更新表头
	private void updateHeaders() {
				// The sort field reset here is replaced by goToTable with the default-column field
				// before any request is sent.
				mTableSortFieldId = HangqingFieldSequence.FIELDS_SEQUENCE_ID[0];
				mHeaders = HEADERS_ALL[mType];
				mCanClick = CAN_CLICK_ALL[mType];
	}
	
	/**
	 * Request layout: market id (short), list type (short), sort field (byte), direction (byte),
	 * begin offset (short), row count (short). The server-time request is bundled in the same
	 * Request. The current auto-refresh request is removed first, and a new one is registered only
	 * when handleResponse applies a reset page.
	 */
	private void sendCashRankingList(boolean reset) {//请求表格数据
		if(number != 0) {//有请求数目时才发送
			mTableControl.setTurn(mTurn);
			mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
			StructRequest[] requests = new StructRequest[2];
			requests[0] = new StructRequest(0x0b8b);
			requests[0].writeShort(REQUEST_MARKET_ID[mType][mCurrentListOneIndex]);
			System.out.println(REQUEST_MARKET_ID[mType][mCurrentListOneIndex]);
			requests[0].writeShort(REQUEST_TYPE_ALL[mType]);
			System.out.println(REQUEST_TYPE_ALL[mType]);
			requests[0].writeByte(mTableSortFieldId);
			System.out.println(mTableSortFieldId);
			requests[0].writeByte(mTurn);
			requests[0].writeShort(new_beginID);
			requests[0].writeShort(number);

			requests[1] = new StructRequest(0x0b93);//请求服务器时间
			
			Request request = new Request(requests,mWindowActivity.getScreenId());//将两个请求合并成一个Request
			BaseThread.getInstance().getNetWork().sendMarketRequest(request, reset);
	
			// The struct buffers are closed only after sendMarketRequest returns.
			for (StructRequest struct : requests) {
				struct.close();
			}
		}

	}
	
	/**
	 * Builds a single 0x0b8b request with begin offset 0. For list index 2, the type short is 1
	 * and the count is number. For the other lists, the type comes from REQUEST_TYPE_ALL and the
	 * count short is 0. Unlike the mode-0 path, this request is also stored as the screen's
	 * auto-refresh request.
	 */
	private void sendMarketIndex() {
		StructRequest request;
		request = new StructRequest(0x0b8b);
		
		request.writeShort(REQUEST_MARKET_ID[mType][mCurrentListOneIndex]);
		if (mCurrentListOneIndex == 2) {
			request.writeShort(1);
		}else {
			request.writeShort(REQUEST_TYPE_ALL[mType]);
		}
		request.writeByte(mTableSortFieldId);
		request.writeByte(mTurn);
		request.writeShort(0);
		if (mCurrentListOneIndex == 2) {
			request.writeShort(number);
		}else {
			request.writeShort(0);
		}
		
		Request requests = new Request(request,mWindowActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(requests, true);
		mWindowActivity.setAutoRequest(requests);
		request.close();
	}
	
	/**
	 * Registers, but does not send, a refresh request with the same layout as sendCashRankingList.
	 * The begin offset and row count come from the table's current window, so periodic refreshes
	 * re-fetch exactly the visible rows.
	 */
	private void updateListAutoRequest() {
		StructRequest[] requests = new StructRequest[2];
		requests[0] = new StructRequest(0x0b8b);
		requests[0].writeShort(REQUEST_MARKET_ID[mType][mCurrentListOneIndex]);
		requests[0].writeShort(REQUEST_TYPE_ALL[mType]);
		requests[0].writeByte(mTableSortFieldId);
		requests[0].writeByte(mTurn);
		requests[0].writeShort(mTableControl.getBeginId());
		requests[0].writeShort(mTableControl.getDataLength());

		requests[1] = new StructRequest(0x0b93);
		
		Request request = new Request(requests,mWindowActivity.getScreenId());
		mWindowActivity.setAutoRequest(request);
	}	
	/**
	 * Page size for turn-page requests: 10 rows in landscape, 25 in portrait.
	 */
	private void updateFanyeNumber(){
		if (Util.isScreenLand(mWindowActivity)) {
				number = 10;
				}else{
						number = 25;
					}
	}
	@Override//******************************左右滑动
	public void onTableListTurnPage(int dir) {
		if (mType == TYPE_HU_SHEN_MARKET) {
			if (dir == 2) {
				// When the last requested page started at 0, there is nothing earlier to fetch, so
				// a backward turn sends nothing.
				if(new_beginID !=0){
					mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
					updateFanyeNumber();
					// Capping the count at the current begin id keeps the page from running past
					// it. With beginId 30 and portrait size 25, number stays 25 and new_beginID
					// becomes 5. With beginId 10, number becomes 10 and new_beginID becomes 0.
					number = Math.min(number, mTableControl.getBeginId());
					new_beginID = (mTableControl.getBeginId() - number) > 0 ? mTableControl.getBeginId() - number : 0;
					sendCashRankingList(false);
				}
			}else if (dir == 3) {
				Vector<String[]> list = mTableControl.getData();
				if (list != null) {
					// Forward paging starts right after the table's last row, endId + 1, and only
					// while the table reports more rows.
					if(mTableControl.hasMoreInfo()){
						mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
						new_beginID = mTableControl.getEndId() + 1;
						updateFanyeNumber();
						sendCashRankingList(false);
					}
				}
			}
		}
	}

	@Override//*************************************表格数据**************************
	public void handleResponse(Response response) {
		try {
		byte[] packet = response.getData(0x0b8b);
		if (packet != null) {//表格数据
			if (mType == TYPE_HU_SHEN_MARKET) {
		        	StructResponse reader = new StructResponse(packet);
					// Header: one ignored short, then the column-flag short whose bits decide
					// which optional fields each row carries, then the total count and the count
					// of rows in this packet.
					reader.readShort(); // 操作类型
					int reqType = reader.readShort();// 列标志
					totalNumber = reader.readShort();// 列表总数目
					int count = reader.readShort();// 本次返回数目
					
					String[][] strings = new String[count][mHeaders.length];
					int[][] colors = new int[count][mHeaders.length];
					String[][] importantString = new String[2][count];
					// The loop runs i from count-1 down to 0, but the row written is
					// Math.abs(i-a)+0 = a-i. Rows are therefore stored in stream order: with count
					// 3, i=2 fills row 0 and i=0 fills row 2.
					int a = count-1;
					int beginIndex = 0;
					mTableControl.setAllLength(totalNumber);
						for (int i = a; i >= beginIndex; i --) {//逐行解析数据，倒序填入表格
							
						String code = reader.readString();
						strings[Math.abs(i-a)+beginIndex][0] = code;
						colors[Math.abs(i-a)+beginIndex][0] = 0xffff9c00;
						strings[Math.abs(i-a)+beginIndex][1] = reader.readString();
						colors[Math.abs(i-a)+beginIndex][1] = mWindowActivity.getResources().getColor(R.color.symbol_stock_name_color);
						// Code and name are also kept in a 2×count array passed to
						// setExtraImportantData, row aligned with the table data.
						importantString[0][Math.abs(i-a)+beginIndex] = strings[Math.abs(i-a)+beginIndex][0];
						importantString[1][Math.abs(i-a)+beginIndex] = strings[Math.abs(i-a)+beginIndex][1];
					
				
						// Each row always carries code, name, a decimal-places byte, an ignored
						// byte, then six ints: previous close, an ignored open, last, high, low
						// and turnover.
						int decLen = reader.readByte();// 小数位数
						reader.readByte();
						int cp = reader.readInt(); //昨收
						reader.readInt(); //今开
						int lp = reader.readInt();//最新价
						int up = reader.readInt();//最高
						int dp = reader.readInt();//最低
						int cje = reader.readInt();//成交额
					
					int cjl = 0;
					// Optional fields follow in bit order of reqType: bit 0 gives a skipped short
					// plus the volume int, bit 3 a short, bit 4 a short, bit 5 and bit 6 signed
					// shorts, bit 7 a byte, and bit 8 two signed ints. A field whose bit is clear
					// keeps the value 0. Bits 1 and 2 are never read.
					if (((reqType >>> 0) & 0x01) != 0) {
						reader.readShort();
						cjl = reader.readInt();//成交量					
					}
					 
					int postion = 0;
					if (((reqType >>> 3) & 0x01) != 0) {
						postion = reader.readShort();
					}

					
					int turnoverRate = 0;	
					if (((reqType >>> 4) & 0x01) != 0) {
						turnoverRate = reader.readShort();
					}
					 
					int riseRate = 0;
					if (((reqType >>> 5) & 0x01) != 0) {
						riseRate = reader.readShortWithSign();
					}
					 
					int entrustRatio = 0;
				
					if (((reqType >>> 6) & 0x01) != 0) {
						entrustRatio = reader.readShortWithSign();
					}
					 
					int dateTime = 0;
					
					if (((reqType >>> 7) & 0x01) != 0) {
						dateTime = reader.readByte();
					}
					
					
					int	cpPE = 0;
					int	cpPB = 0;
					if (((reqType >>> 8) & 0x01) != 0) {
							cpPE = reader.readIntWithSign();// 当盈率
							cpPB = reader.readIntWithSign();// 当市净率
					}
					// The color from last price versus previous close is reused for the
					// change-rate and change columns, so all three always share one color.
					strings[Math.abs(i-a)+beginIndex][2] = Drawer.formatPrice(lp, decLen);
					colors[Math.abs(i-a)+beginIndex][2] = Drawer.getColor(lp, cp);
					strings[Math.abs(i-a)+beginIndex][3] = Drawer.formatRate4(lp , cp);
					colors[Math.abs(i-a)+beginIndex][3] = colors[Math.abs(i-a)+beginIndex][2];
					strings[Math.abs(i-a)+beginIndex][4] = Drawer.formatDelta2(lp , cp , decLen);
					colors[Math.abs(i-a)+beginIndex][4] =colors[Math.abs(i-a)+beginIndex][2]; 
					strings[Math.abs(i-a)+beginIndex][5] = Drawer.formatPrice(cp ,decLen);
					colors[Math.abs(i-a)+beginIndex][5] = 0xffffffff;//昨收
					strings[Math.abs(i-a)+beginIndex][6] =Functions.formatNumString(Drawer.parseLong(cjl));
					colors[Math.abs(i-a)+beginIndex][6] = 0xffffff00;//成交量
					// Multiplying by 10000L keeps the product in long arithmetic. A turnover of
					// 500000 gives 5,000,000,000, which would overflow an int.
					strings[Math.abs(i-a)+beginIndex][7] = Functions.formatNumString(Drawer.parseLong(cje)*10000L);
					colors[Math.abs(i-a)+beginIndex][7] = 0xff00ffff;//成交额
					strings[Math.abs(i-a)+beginIndex][8] =Drawer.formatPrice(up ,decLen);
					colors[Math.abs(i-a)+beginIndex][8] =Drawer.getColor(up , cp);
					strings[Math.abs(i-a)+beginIndex][9] =Drawer.formatPrice(dp ,decLen);
					colors[Math.abs(i-a)+beginIndex][9] =Drawer.getColor(dp , cp);
					// Amplitude is (high - low) measured against the previous close.
					strings[Math.abs(i-a)+beginIndex][10] = Drawer.formatPercent2(up - dp , cp);
					colors[Math.abs(i-a)+beginIndex][10] = 0xffffffff;//振幅
					strings[Math.abs(i-a)+beginIndex][11] =Drawer.formatRateHuge1000_2(riseRate);
					// Offsetting the rate by 10000 and comparing it with 10000 reuses the
					// two-value color call of the price columns, so the sign of the rate decides
					// the color.
					colors[Math.abs(i-a)+beginIndex][11] = Drawer.getColor(riseRate + 10000, 10000);//涨速
					strings[Math.abs(i-a)+beginIndex][12] =Drawer.formatRateHuge1000_2(turnoverRate);
					colors[Math.abs(i-a)+beginIndex][12] = 0xffffff00;//换手
					strings[Math.abs(i-a)+beginIndex][13] = Drawer.formatPrice(postion, 2) ;
					colors[Math.abs(i-a)+beginIndex][13] = 0xffffffff;//量比
					strings[Math.abs(i-a)+beginIndex][14] =Drawer.formatNumberWithDecimal(entrustRatio/100.0f, 2) ;
					colors[Math.abs(i-a)+beginIndex][14] = Drawer.getColor(entrustRatio);//委比
					strings[Math.abs(i-a)+beginIndex][15] = Drawer.formatRateHuge1000_3(cpPE);
					colors[Math.abs(i-a)+beginIndex][15] = 0xffffff00;//动态市盈率
					strings[Math.abs(i-a)+beginIndex][16] = Drawer.formatRateHuge1000_2(cpPB) ;
					colors[Math.abs(i-a)+beginIndex][16] = 0xffffffff;//动态市净率
							
					
					
					// A time byte of 1 turns the name cell white instead of the resource color.
					if(dateTime==1){
						colors[Math.abs(i-a)+beginIndex][1] = 0xffffffff;
					}
					
					
				}
					// The table is told which begin offset this page belongs to before the data is
					// applied.
					mTableControl.setSendId(new_beginID);
					
					int reset;
					// The reset flag is 0 only when the same page was requested again and the
					// table already holds rows, as in an auto refresh. A new page, a re-sort or an
					// empty table gives 1.
					if(new_beginID==old_beginID && mTableControl.getDataLength()>0)
						reset = 0;
					else
						reset = 1;
					mTableControl.setData(reset, strings, colors);
					mTableControl.setExtraImportantData(reset, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantString);
					mTableControl.forceSend(false);
					
					//翻页后移动表格位置
					if(new_beginID != old_beginID){
						if(new_beginID > old_beginID){
							if(mTableControl.getDataLength()>=65)
								mTableControl.moveUpOneItem();
						}else{
							mTableControl.moveDownOneItem();
						}
					}					
					
					// Recorded only after the data is applied. A later response for the same page
					// then counts as a refresh.
					old_beginID = new_beginID;		
					
					
					// Only a reset page registers a new auto-refresh request, sized to the table's
					// new window.
					if(reset==1)
						updateListAutoRequest();
		}else if (mType == TYPE_INDEX) {
						// Index rows use the same stream layout but are filled in forward order.
						// The bit 4, 7 and 8 fields are read and discarded, and 14 columns are
						// filled. The code and name share one color. No scrolling or auto-request
						// update happens in this branch.
						StructResponse reader = new StructResponse(packet);
						int reqId = reader.readShort();
						int reqType = reader.readShort();
						int totalLength = reader.readShort();
						int count = reader.readShort();
						
						MyLog.LogI("REQID", reqId);
						MyLog.LogI("reqType", reqType);
						MyLog.LogI("count", count);
						String[][] strings = new String[count][mHeaders.length];
						int[][] colors = new int[count][mHeaders.length];
						String[][] importantStrings = new String[2][count];
						
						mTableControl.setAllLength(totalLength);
							for (int j = 0; j < count; j++) {
								// 证券代码
								String code = reader.readString();
								strings[Math.abs(j)][0] = code;
								colors[Math.abs(j)][0] = 0xffff9c00;
								// 证券名称
								strings[Math.abs(j)][1] = reader.readString();
								colors[Math.abs(j)][1] = 0xffff9c00;
								importantStrings[0][Math.abs(j)] = strings[Math.abs(j)][0];
								importantStrings[1][Math.abs(j)] = strings[Math.abs(j)][1];

								int decimal = reader.readByte();
								// 市场
								reader.readByte();
								int cp = reader.readInt();
								reader.readInt();
								int lp = reader.readInt();
								int up = reader.readInt();
								int dp = reader.readInt();

								// 成交额
								int cje = reader.readInt();
								

								int cjl = 0;
								if (((reqType >>> 0) & 0x01) != 0) {
									reader.readShort();
									cjl = reader.readInt();
									
								}

								
								int postion = 0;
								if (((reqType >>> 3) & 0x01) != 0) {
									postion = reader.readShort();
								}

								
								if (((reqType >>> 4) & 0x01) != 0) {
									reader.readShort();
								}

								
								int riseRate = 0;
								if (((reqType >>> 5) & 0x01) != 0) {
									riseRate = reader.readShortWithSign();
								}

								// 委比
								int entrustRatio = 0;
								
								if (((reqType >>> 6) & 0x01) != 0) {
									entrustRatio = reader.readShortWithSign();
								}

								// 时间
								if (((reqType >>> 7) & 0x01) != 0) {
									reader.readByte();
								}
							
								if (((reqType >>> 8) & 0x01) != 0) {
									reader.readIntWithSign();
									reader.readIntWithSign();
								}
								
						        strings[Math.abs(j)][2] = Drawer.formatPrice(lp, decimal);
								colors[Math.abs(j)][2] = Drawer.getColor(lp, cp);
								// Index mode uses formatRate and formatPercent where mode 0 uses
								// formatRate4 and formatPercent2.
								strings[Math.abs(j)][3] = Drawer.formatRate(lp , cp);
								colors[Math.abs(j)][3] = colors[Math.abs(j)][2];
								strings[Math.abs(j)][4] = Drawer.formatDelta2(lp , cp , decimal);
								colors[Math.abs(j)][4] =colors[Math.abs(j)][2]; 
								strings[Math.abs(j)][5] = Drawer.formatPrice(cp ,decimal);
								colors[Math.abs(j)][5] = 0xffffffff;//昨收
								strings[Math.abs(j)][6] =Functions.formatNumString(Drawer.parseLong(cjl));
								colors[Math.abs(j)][6] = 0xffffff00;//成交量
								strings[Math.abs(j)][7] = Functions.formatNumString(Drawer.parseLong(cje)*10000L);
								colors[Math.abs(j)][7] = 0xff00ffff;//成交额
								strings[Math.abs(j)][8] =Drawer.formatPrice(up ,decimal);
								colors[Math.abs(j)][8] =Drawer.getColor(up , cp);
								strings[Math.abs(j)][9] =Drawer.formatPrice(dp ,decimal);
								colors[Math.abs(j)][9] =Drawer.getColor(dp , cp);
								strings[Math.abs(j)][10] = Drawer.formatPercent(up - dp , cp);
								colors[Math.abs(j)][10] = 0xffffffff;//振幅
								strings[Math.abs(j)][11] =Drawer.formatRateHuge1000_2(riseRate);
								colors[Math.abs(j)][11] = Drawer.getColor(riseRate + 10000, 10000);//涨速
								strings[Math.abs(j)][12] = Drawer.formatPrice(postion, 2) ;
								colors[Math.abs(j)][12] = 0xffffffff;//量比
								strings[Math.abs(j)][13] =Drawer.formatRateHuge1000_2(entrustRatio);
								// Like the rise-speed column, the entrust ratio is colored by its
								// sign through the 10000 offset.
								colors[Math.abs(j)][13] = Drawer.getColor(entrustRatio + 10000, 10000);
								
							}
							mTableControl.setSendId(new_beginID);
							int reset;
							if(new_beginID==old_beginID && mTableControl.getDataLength()>0)
								reset = 0;
							else
								reset = 1;
							mTableControl.setData(reset, strings, colors);
							mTableControl.setExtraImportantData(reset, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantStrings);
							mTableControl.forceSend(false);
							old_beginID = new_beginID;		
					}
		}
			// The time packet is parsed only if list parsing threw nothing, since both sit in the
			// same try block.
			packet = response.getData(0x0b93);
			if (packet != null) {
					StructResponse reader = new StructResponse(packet);
					// A short and two bytes are skipped, then hour, minute and second are stored
					// in the shared Globe fields.
					reader.readShort();
					reader.readByte();
					reader.readByte();
					Globe.hour = reader.readByte();
					Globe.minute = reader.readByte();
					Globe.second = reader.readByte();
					// Outside 9:00–15:29 the auto-refresh request is removed. For example, 15:30
					// and 8:59 remove it, while 15:29 keeps it.
					if (Globe.hour < 9 || Globe.hour > 15 || (Globe.hour == 15 && Globe.minute >= 30)) {
						mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
					}
			}
		} catch (Exception e) {
			// Rolling new_beginID back means the next turn-page or reset check is computed from
			// the last page actually applied.
			new_beginID = old_beginID;
			mTableControl.forceSend(false);
			e.printStackTrace(); 
		}
	}

	//界面显示时刷新表格
	public void showNotify() {
		mWindowActivity.getFrameView().setMenuSelectId(3);
		mTableControl.revertXPosition();
		mTableControl.updateInfoByData();
		mTableControl.addLoadItem();
	}
	
	//跳转到表格信息
	private void goToTable() {
		updateNumbers();
		mTableSortFieldId = REQUEST_FIELD_ID[mType][DEFAULT_SORT_COLUMN[mType]];
		mTurn = 0;
		new_beginID = 0;
		old_beginID = 0;
		mTableControl.revertYPosition();
		mTableControl.removeData();
		
		mWindowActivity.setMiddleTitle(LIST_NAME_ALL[mType][mCurrentListOneIndex]);//**************更新表格所代表的大名称（中间且位置）
		if (mType == TYPE_HU_SHEN_MARKET) {
			// The highlighted header is column 3 in mode 0 and column 0 in index mode, although
			// both modes sort by default on column 3's field.
			mTableControl.setClickHeadColumn(3);
			sendCashRankingList(true);//发送对应的请求，更新表格
		}else if (mType == TYPE_INDEX) {
			mTableControl.setClickHeadColumn(0);
			sendMarketIndex();
		}
	}

	@Override//******************************点击表头上下排序
	public void onTableListSort(int col) {
		MyLog.LogI("seqtable id = " + col);
		// A column whose field id is -1 is never clickable in mode 0 through CAN_CLICK_ALL. Index
		// mode passes null for clickable columns.
		int fieldSeqId = REQUEST_FIELD_ID[mType][col];
		MyLog.LogI("SortId", fieldSeqId);
		if (fieldSeqId != mTableSortFieldId) {
			mTurn = 0;
		}else {
			mTurn = (mTurn == 0) ? 1 : 0; 
		}
		mTableSortFieldId = fieldSeqId;
		new_beginID = 0;
		old_beginID = 0;
		mTableControl.revertYPosition();
		mTableControl.removeData();
		mTableControl.setTurn(mTurn);
		updateNumbers();
		if (mType == TYPE_HU_SHEN_MARKET) {
			sendCashRankingList(true);
		}else if (mType == TYPE_INDEX) {
			sendMarketIndex();
		}
	}

	@Override
	public void onTableListItemClick(TableListControl tableList, int id,
			int privType) {
		if(mTableControl!=null)
			mTableControl.forceSend(false);
		Bundle bd = new Bundle();
		if(mType == TYPE_INDEX){
			int x = 0;
			bd.putInt("type", x);
		}else if(mType == TYPE_HU_SHEN_MARKET){
			int x = 1;
			bd.putInt("type", x);
		}
		Util.onClickTableListItemNormalChange(mTableControl, id,
				privType, mWindowActivity, bd);
	}
	
	/**
	 * Fixed size of the first page after opening a list or changing the sort. Later turn-page
	 * requests use updateFanyeNumber instead.
	 */
	private void updateNumbers() {
		number = 35;
	}
}
