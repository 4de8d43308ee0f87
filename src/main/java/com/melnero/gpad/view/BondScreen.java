/*
 * Drives a paged, sortable quote table for two list types, talking to the market server through
 * request and response 2955. selectItem resets the state and asks for the first rows, seqTable
 * changes the sort column or direction, and onTableListTurnPage fetches the page above or below.
 * httpCompleted decodes each reply into row strings and colours for the shared TableListControl,
 * then records which page was shown. After a new page is shown, an auto request is registered to
 * refresh the visible rows; it is cancelled before each new fetch so an older refresh cannot
 * overwrite the page being loaded.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.norvabex.gpad.R;

import java.util.Vector;

public class BondScreen {
	RmsAdapter rms = null;
	//可以点击的列是2、3和10--16列
	boolean[] canClick = { false, false, true, true, false, false, false, false,
			false, false, true, true, true, true, 
			true, true,true };
	// 表头数组
	String[] headers = { "\u4ee3\u7801", "\u540d\u79f0", "\u6700\u65b0", "\u6da8\u5e45%", "\u6da8\u8dcc",
			"\u6628\u6536", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "\u6700\u9ad8", "\u6700\u4f4e",
			"\u632f\u5e45%", "\u6da8\u901f%", "\u6362\u624b%", "\u91cf\u6bd4", "\u59d4\u6bd4%", "\u5e02\u76c8",
			"\u5e02\u51c0" };
	byte[] canShownId = null;
	int ShownColumCount = 0;
	/**
	 * Matched by position with requestID: type 4007 uses index 0 and request id 13, and type 4008
	 * uses index 1 and request id 23.
	 */
	private int[] screenIDArray = { 4007, 4008 };
	private int totalNumber;
	private String[] codes = null;
	private int requestType = 505;
	private int seqID = 1;
	/**
	 * Chosen by index; selectItem sets index from the position of the type in screenIDArray.
	 */
	private int[] requestID = { 13, 23 };
	private byte turn = 0;
	private int index;
	private int number = 35;
	/**
	 * new_beginID is the start row of the page being requested; old_beginID is the start row of
	 * the last page that decoded without error.
	 */
	private int new_beginID=0;
	private int old_beginID=0;
	private int mType=0;
	private WindowActivity mWindowActivity;
	private TableListControl mTableControl;
	public BondScreen(WindowActivity windowActivity,TableListControl tableListControl){
		mWindowActivity=windowActivity;
		// The string resource replaces the inline header literals, so the table's column count
		// comes from the resource array.
		headers=mWindowActivity.getResources().getStringArray(R.array.bond_screen_headers);
		mTableControl=tableListControl;
		
	}
	/**
	 * The payload order (request id, list type, sort code, direction, start row, row count) must
	 * match what the server parses. The current auto request is cancelled first so a periodic
	 * refresh for the old page cannot land during this fetch.
	 */
	private void sendCashRankingList(boolean showProgressBar) {
		updateNumbers();
		if (number != 0) {
			mTableControl.setTurn(turn);
			mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
			StructRequest sr = new StructRequest(2955);
			sr.writeShort(requestID[index]);
			sr.writeShort(requestType);
			sr.writeByte(seqID);
			sr.writeByte(turn);
			sr.writeShort(new_beginID);
			sr.writeShort(number);
			Request rq = new Request(sr, mWindowActivity.getScreenId());
			BaseThread.getInstance().getNetWork().sendMarketRequest(rq, showProgressBar);
			sr.close();
		}
	}
	/**
	 * Sets the row count for every request built by sendCashRankingList, which calls this before
	 * its zero check.
	 */
	public void updateNumbers() {
		number = 35;
	}
	// 翻页时每次请求的条数，随屏幕方向而定
	private void updateFanyeNumber(){
		if (mWindowActivity.getScreen_orientation() == 0) {
			number = 10;
		} else {
			number = 25;
		}
	}
	/**
	 * Registers a repeating request that covers exactly the rows the table now holds (its begin id
	 * and data length), so refreshes update the visible window in place.
	 */
	public void setCashRankingList() {
		StructRequest sr = new StructRequest(2955);
		sr.writeShort(requestID[index]);
		sr.writeShort(requestType);
		sr.writeByte(seqID);
		sr.writeByte(turn);
		sr.writeShort(mTableControl.getBeginId());
		sr.writeShort(mTableControl.getDataLength());
		Request rq = new Request(sr, mWindowActivity.getScreenId());
		mWindowActivity.setAutoRequest(rq);
	}

	public void onTableListTurnPage(int what) {
		// 2 pages toward the top, 3 pages toward the bottom; other values do nothing.
		if (what == 2) {
			// A start row of 0 means the table already shows the top of the list.
			if (new_beginID != 0) {
				// 中断上次请求
				mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
				updateFanyeNumber();
				// Caps the step at the current begin id so the new start cannot go below zero;
				// e.g. begin id 7 with a step of 10 gives number 7 and new_beginID 0.
				number = Math.min(number, mTableControl.getBeginId());
				// 判断还可以向前翻页
					new_beginID = (mTableControl.getBeginId() - number) > 0 ? (mTableControl
							.getBeginId() - number) : 0;
					sendCashRankingList(false);
			}
		} else if (what == 3) {
			Vector<String[]> data = mTableControl.getData();

			if (data != null) {
				// Pages down only while the table reports more rows beyond its last id; the next
				// page starts just after getEndId().
				if (mTableControl.hasMoreInfo()) {
					// 中断上次请求
					mWindowActivity.delAutoRequest(mWindowActivity
							.getAutoRequest());
					// 判断还可以向后翻页
					new_beginID = (mTableControl.getEndId() + 1);
					updateFanyeNumber();
					sendCashRankingList(false);
				}
			}
		}
	}
	public void httpCompleted(Response response) {
		try {
			// A null payload means the reply has no 2955 block, and nothing on the table changes.
			byte[] data = response.getData(2955);
			if (data != null) {
				StructResponse sr = new StructResponse(data);
				sr.readShort();
				sr.readShort();
				totalNumber = sr.readShort();
				// totalNumber is the size of the whole list and goes to setAllLength; length is
				// the number of rows in this reply.
				int length = sr.readShort();
				String[][] structdata = new String[length][headers.length];
				codes = new String[length];
				int[][] colors = new int[length][headers.length];
				String[][] importantData = new String[2][length];
				int startIndex = 0;
				int endIndex = length - 1;
				mTableControl.setAllLength(totalNumber);
				// Math.abs(i - endIndex) + startIndex equals endIndex - i, so rows fill in the
				// order they are read; with length 3: i=2 fills row 0, i=1 fills row 1, i=0 fills
				// row 2.
				for (int i = endIndex; i >= startIndex; i--) {
					codes[Math.abs(i - endIndex)
							+ startIndex] = sr.readString();
					structdata[Math.abs(i - endIndex) + startIndex][0] = codes[Math.abs(i
							- endIndex)
							+ startIndex];
					colors[Math.abs(i - endIndex) + startIndex][0] = -1;
					structdata[Math.abs(i - endIndex) + startIndex][1] = sr
							.readString();
					colors[Math.abs(i - endIndex)
							+ startIndex][1] = mWindowActivity.getResources().getColor(R.color.symbol_stock_name_color);
					importantData[0][Math.abs(i
							- endIndex)
							+ startIndex] = structdata[Math.abs(i - endIndex)
							+ startIndex][0];
					importantData[1][Math.abs(i
							- endIndex)
							+ startIndex] = structdata[Math.abs(i - endIndex)
							+ startIndex][1];

					// Every read and skip below must follow the server's row layout exactly; one
					// wrong width shifts every later field and row. Decl is the decimal count
					// passed to the price formatters.
					int Decl = sr.readByte();
					sr.readByte();
					int preday = sr.readInt();
					sr.readInt();
					int zuixin = sr.readInt();
					int zuigao = sr.readInt();
					int zuidi = sr.readInt();
					int chengjiaoe = sr.readInt();
					sr.readShort();
					int chengjiaoliang = sr.readInt();
					int liangbi = sr.readShort();
					int huansou = sr.readShort();
					int mazengshu = sr.readShortWithSign();
					int weibi = sr.readShortWithSign();
					int buyingState = sr.readByte();
					int shiyinglv = sr.readIntWithSign();
					int shijinglv = sr.readIntWithSign();
					structdata[Math.abs(i - endIndex) + startIndex][2] = Drawer
							.formatPrice(zuixin, Decl);// 最新
					colors[Math.abs(i - endIndex)
							+ startIndex][2] = Drawer.getColor(zuixin, preday);
					structdata[Math.abs(i - endIndex) + startIndex][3] = Drawer
							.formatRate4(zuixin, preday);// 涨幅
					colors[Math.abs(i - endIndex)
							+ startIndex][3] = colors[Math.abs(i - endIndex)
							+ startIndex][2];
					structdata[Math.abs(i - endIndex) + startIndex][4] = Drawer
							.formatDelta2(zuixin, preday, Decl);// 涨跌
					colors[Math.abs(i - endIndex)
							+ startIndex][4] = colors[Math.abs(i - endIndex)
							+ startIndex][2];
					structdata[Math.abs(i - endIndex) + startIndex][5] = Drawer
							.formatPrice(preday, Decl);// 昨收
					colors[Math.abs(i - endIndex)
							+ startIndex][5] = -1;
					structdata[Math.abs(i - endIndex) + startIndex][6] = Functions.formatNumString(Drawer
							.parseLong(chengjiaoliang));// 成交量
					colors[Math.abs(i - endIndex) + startIndex][6] = -256;
					structdata[Math.abs(i - endIndex) + startIndex][7] = Functions.formatNumString(Drawer
							.parseLong(chengjiaoe) * 10000L);// 成交额
					colors[Math.abs(i - endIndex)
							+ startIndex][7] = -16711681;
					structdata[Math.abs(i - endIndex) + startIndex][8] = Drawer
							.formatPrice(zuigao, Decl);// 最高
					colors[Math.abs(i - endIndex)
							+ startIndex][8] = Drawer.getColor(zuigao, preday);
					structdata[Math.abs(i - endIndex) + startIndex][9] = Drawer.formatPrice(zuidi, Decl);// 最低
					colors[Math.abs(i - endIndex) + startIndex][9]=Drawer.getColor(zuidi, preday);
					structdata[Math.abs(i - endIndex) + startIndex][10] = Drawer
							.formatPercent2(zuigao - zuidi, preday);// 振幅
					colors[Math.abs(i - endIndex)
							+ startIndex][10] = -1;
					structdata[Math.abs(i - endIndex) + startIndex][11] = Drawer
							.formatRateHuge1000_2(mazengshu);
					colors[Math.abs(i - endIndex)
							+ startIndex][11] = Drawer.getColor(mazengshu + 10000,
							10000);
					structdata[Math.abs(i - endIndex) + startIndex][12] = Drawer
							.formatRateHuge1000_2(huansou);// 换手
					colors[Math.abs(i - endIndex)
							+ startIndex][12] = -256;
					structdata[Math.abs(i - endIndex) + startIndex][13] = Drawer
							.formatPrice(liangbi, 2);// 量比
					colors[Math.abs(i - endIndex)
							+ startIndex][13] = -1;
					structdata[Math.abs(i - endIndex) + startIndex][14] = Drawer
							.formatNumberWithDecimal(weibi / 100f, 2);// 委比
					colors[Math.abs(i - endIndex)
							+ startIndex][14] = Drawer.getColor(weibi);
					structdata[Math.abs(i - endIndex) + startIndex][15] = Drawer
							.formatRateHuge1000_3(shiyinglv);// 市盈率
					colors[Math.abs(i - endIndex)
							+ startIndex][15] = -256;
					structdata[Math.abs(i - endIndex) + startIndex][16] = Drawer
							.formatRateHuge1000_2(shijinglv);// 市净率
					colors[Math.abs(i - endIndex)
							+ startIndex][16] = -1;
					switch (buyingState) {
					case 1:// 停牌
						colors[Math.abs(i - endIndex)
								+ startIndex][0] = -1;
						break;
					}
				}
				mTableControl.setSendId(new_beginID);//设置表上发送的id
				int flag;
				// The same start row with rows already present means this reply refreshes the
				// current page (flag 0); anything else is a newly fetched page (flag 1).
				if(new_beginID==old_beginID&&mTableControl.getDataLength()>0){
					flag=0;//页面刷新一次
				}else{
					flag=1;//翻页后的新数据
				}
				mTableControl.setData(
						flag,
						structdata, colors);
				mTableControl.setExtraImportantData(flag, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
				mTableControl.forceSend(false);
				// After the new page's data is set, the table scrolls one item up when paging down
				// (only once it holds at least 50 rows) and one item down when paging up.
				if(new_beginID!=old_beginID){
					if(new_beginID>old_beginID){
						if(mTableControl.getDataLength()>=50){
							mTableControl.moveUpOneItem();//向上移动一个单位
						}
					}else{
						mTableControl.moveDownOneItem();//向下移动一个单位
					}
				}
				old_beginID=new_beginID;
				// Only a new page re-registers the auto request, so refresh replies (flag 0) do
				// not register it again.
				if(flag==1){
					setCashRankingList();
				}
			}
		} catch (Exception e) {
			// Rolling back to the last shown start row makes the next page turn step from the page
			// still on screen.
			new_beginID=old_beginID;
			mTableControl.forceSend(false);
			e.printStackTrace();
		}
	}
	public void selectItem(int type) {
		seqID = 1;
		turn = 0;
		new_beginID=0;
		old_beginID = 0;
		mType = type;
		// A type not found in screenIDArray leaves index at its previous value.
		for (int i = 0; i < screenIDArray.length; i++) {
			if (screenIDArray[i] == type) {
				index = i;
				break;
			}
		}
		mTableControl.setHeaders(headers);
		mTableControl.setCanClick(canClick);
		mTableControl.setScroll(false);
		mTableControl.setClickHeadColumn(3);
		mTableControl.revertYPosition();
		mTableControl.removeData();
		sendCashRankingList(true);
	}
	/**
	 * Maps a clicked column id to a server sort code; an unlisted id yields 0.
	 */
	public void seqTable(int id) {
		MyLog.LogI("seqtable id = " + id);
		int newSeqID=0;
		switch (id) {
		case 1:
			newSeqID = 4;
			break;
		case 2:
			newSeqID = 1;
			break;
		case 9:
			newSeqID = 22;
			break;
		case 10:
			newSeqID = 25;
			break;
		case 11:
			newSeqID = 21;
			break;
		case 12:
			newSeqID = 20;
			break;
		case 13:
			newSeqID = 26;
			break;
		case 14:
			newSeqID = 14;
			break;
		case 15:
			newSeqID = 15;
			break;
		default:
			break;
		}
		// Choosing the same sort code again flips the direction between 0 and 1; e.g. with seqID
		// 4, id 1 maps to 4 again and turn goes 0 to 1. A different code always starts at
		// direction 0.
		if (newSeqID != seqID) {
			turn = 0;
		} else {
			turn = (turn == 0) ? (byte) 1 : (byte) 0;
		}
		seqID = newSeqID;

		mTableControl.setTurn(turn);
		sendCashRankingList(true);
	}

}
