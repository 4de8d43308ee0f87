/*
 * Fills a ten-column TableListControl with ranked quotes from request 2955 and pages through them.
 * selectItem resets sorting and picks request id 102 or 104, or sends the separate 2500 request
 * for type 5005. sendCashRankingList asks for number rows starting at new_beginID. httpCompleted
 * decodes the rows, puts them in the table, scrolls one item when the window moved, and when data
 * is replaced stores an auto-request for the table's current window through setCashRankingList.
 * onTableListTurnPage and seqTable move the window or change the sort order, then send again.
 */
package com.melnero.gpad.view;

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

public class WorldMarketScreen
{
	private WindowActivity mWindowActivity;
	private TableListControl mTableControl;
	private String[] title = { "代码", "名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额", "最高", "最低" };
	/**
	 * Only the 最新 and 涨幅 headers are clickable.
	 */
	boolean[] canClick = new boolean[] { false, false, true, true, false, false, false, false, false, false };
	/**
	 * 0 or 1; seqTable flips it when the same sort field is chosen twice.
	 */
	private byte turn = (byte) 0;// 升降序
	private int number = 0;// 请求股票的数量
	private int requestID = 0;
	private int requestType = 1;// 请求类型
	private int seqID = 1;// 排序字段

	/**
	 * Requested window start; old_beginID is the start of the last applied reply. Comparing the
	 * two decides between replace and refresh and the scroll direction.
	 */
	private int new_beginID = 0;// 新的起始ID
	private int old_beginID = 0;// 旧的起始ID
	private int mType;

	public WorldMarketScreen(WindowActivity windowActivity, TableListControl tableControl)
	{
		mWindowActivity = windowActivity;
		mTableControl = tableControl;
	}

	/**
	 * 选择
	 * 
	 * @param type
	 *            类型
	 */
	public void selectItem(int type)
	{
		// Every selection restarts with sort field 1 and turn 0. Types other than the three cases
		// only reset these fields.
		seqID = 1;
		turn = 0;
		mType = type;
		switch (type)
		{
		case 5001:
			goToTable();
			setInit(102);
			break;
		case 5002:
			goToTable();
			setInit(104);
			break;
		case 5005:
			sendRMBList();
			break;
		}
	}

	/**
	 * 更新请求数量
	 */
	private void updateNumbers()
	{
		// The first load asks for 35 rows; paging asks for 10 or 25 depending on orientation.
		number = 35;
	}

	/**
	 * 更新翻页数量
	 */
	private void updateFanyeNumber()
	{
		if (mWindowActivity.getScreen_orientation() == 0)
		{
			number = 10;
		}
		else
		{
			number = 25;
		}
	}

	/**
	 * 初始化请求
	 * 
	 * @param _requestID
	 *            请求ID
	 */
	private void setInit(int _requestID)
	{
		requestID = _requestID;
		sendCashRankingList(true);
	}

	/**
	 * Send Cash Ranking List
	 * 
	 * @param waitForResult
	 *            waitforresult
	 */
	private void sendCashRankingList(boolean waitForResult)
	{
		mTableControl.setTurn(turn);
		StructRequest output = new StructRequest(2955);
		// The current auto-request is dropped first so the periodic request for the old window
		// stops. The body is short id, short type, byte sort field, byte turn, short start and
		// short count.
		mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
		output.writeShort(requestID);
		output.writeShort(requestType);
		output.writeByte(seqID);
		output.writeByte(turn);
		output.writeShort(new_beginID);
		output.writeShort(number);
		Request request = new Request(output, mWindowActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, waitForResult);
		output.close();
	}

	/**
	 * 现金排行榜
	 */
	public void setCashRankingList()
	{
		// Same body as sendCashRankingList, but the start and length come from the table's current
		// window, and the request is stored as the auto-request rather than sent now.
		StructRequest output = new StructRequest(2955);
		output.writeShort(requestID);
		output.writeShort(requestType);
		output.writeByte(seqID);
		output.writeByte(turn);
		output.writeShort(mTableControl.getBeginId());
		output.writeShort(mTableControl.getDataLength());
		Request request = new Request(output, mWindowActivity.getScreenId());
		mWindowActivity.setAutoRequest(request);
	}

	/**
	 * 翻页
	 * 
	 * @param receiveType
	 *            类型
	 */
	public void onTableListTurnPage(final int receiveType)
	{
		// Type 2 pages up and does nothing at the top. The count is clamped to the current begin
		// id: begin 30 in orientation 0 gives start 20, and begin 5 gives count 5 and start 0.
		// Type 3 pages down from end id + 1 only while the table reports more rows.
		if (receiveType == 2)
		{
			if (new_beginID != 0)
			{
				int temp = 0;
				mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
				updateFanyeNumber();
				number = Math.min(number, mTableControl.getBeginId());
				temp = mTableControl.getBeginId() - number;
				new_beginID = temp > 0 ? temp : 0;
				sendCashRankingList(false);
			}
		}
		else if (receiveType == 3)
		{
			Vector<String[]> data = mTableControl.getData();
			if (data != null && mTableControl.hasMoreInfo())
			{
				mWindowActivity.delAutoRequest(mWindowActivity.getAutoRequest());
				new_beginID = mTableControl.getEndId() + 1;
				updateFanyeNumber();
				sendCashRankingList(false);
			}
		}
	}

	/**
	 * 发送人民币列表
	 */
	private void sendRMBList()
	{
		StructRequest output = new StructRequest(2500);
		output.writeByte(0);
		Request request = new Request(output, mWindowActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		// Sent now and also kept as the auto-request; httpCompleted here decodes only 2955 data.
		mWindowActivity.setAutoRequest(request);
		output.close();
	}

	/**
	 * 下载异常时调用
	 * 
	 * @param e
	 *            下载异常
	 */
	public void httpException(Exception e)
	{
	}

	/**
	 * 当下载完成后调用
	 * 
	 * @param resp
	 *            下载响应
	 */
	public void httpCompleted(Response resp)
	{
		try
		{
			/** 设置现金排行榜 **/
			byte[] tmp = resp.getData(2955);
			if (tmp != null)
			{
				StructResponse in = new StructResponse(tmp);
				// The header shorts are request id (skipped), type, total rows and rows in this
				// reply.
				in.readShort();// Requestid
				int reqType = in.readShort();
				int totalNumber = in.readShort();
				int count = in.readShort();
				String[][] dataTmp = new String[count][title.length];
				int[][] colorsTmp = new int[count][title.length];
				String[][] importantData = new String[2][count];
				int end = 0;
				int rank = count - 1;
				if (new_beginID + count >= totalNumber)
				{

				}
				else
				{
					;
				}
				mTableControl.setAllLength(totalNumber);
				for (int i = rank; i >= end; i--)
				{
					// rank minus i walks 0 to count-1 as i falls, so rows keep reply order. For
					// count 3, i=2,1,0 fills rows 0,1,2.
					dataTmp[Math.abs(i - rank) + end][0] = in.readString();
					colorsTmp[Math.abs(i - rank) + end][0] = Color.WHITE;
					dataTmp[Math.abs(i - rank) + end][1] = in.readString();
					colorsTmp[Math.abs(i - rank) + end][1] = mWindowActivity.getResources().getColor(
							R.color.symbol_stock_name_color);
					importantData[0][Math.abs(i - rank) + end] = dataTmp[Math.abs(i - rank) + end][0];
					importantData[1][Math.abs(i - rank) + end] = dataTmp[Math.abs(i - rank) + end][1];
					// Per row: decimal count, a skipped byte, previous close, a skipped int, last,
					// high, low and amount. Volume is read only when the type is above 0;
					// otherwise it stays 0.
					int decLen = in.readByte();
					in.readByte();
					int cp = in.readInt();
					in.readInt();
					int lp = in.readInt();
					int up = in.readInt();
					int dp = in.readInt();
					int cje = in.readInt();
					int cjl = 0;
					if (reqType > 0)
					{
						in.readShort();
						cjl = in.readInt();
					}
					dataTmp[Math.abs(i - rank) + end][2] = Drawer.formatPrice(lp, decLen);
					// Colors come from comparing with the previous close, and 涨幅 and 涨跌 reuse the
					// last price's color.
					colorsTmp[Math.abs(i - rank) + end][2] = Drawer.getColor(lp, cp);
					dataTmp[Math.abs(i - rank) + end][3] = Drawer.formatRate(lp, cp);
					colorsTmp[Math.abs(i - rank) + end][3] = colorsTmp[Math.abs(i - rank) + end][2];
					dataTmp[Math.abs(i - rank) + end][4] = Drawer.formatDelta(lp, cp, decLen);
					colorsTmp[Math.abs(i - rank) + end][4] = colorsTmp[Math.abs(i - rank) + end][2];
					dataTmp[Math.abs(i - rank) + end][5] = Drawer.formatPrice(cp, decLen);
					colorsTmp[Math.abs(i - rank) + end][5] = Color.WHITE;
					dataTmp[Math.abs(i - rank) + end][6] = Functions.formatNumString(Drawer.parseLong(cjl));
					colorsTmp[Math.abs(i - rank) + end][6] = Color.YELLOW;
					// The amount is scaled by 10000 before formatting, so 25 becomes 250000.
					dataTmp[Math.abs(i - rank) + end][7] = Functions.formatNumString(Drawer.parseLong(cje) * 10000L);
					colorsTmp[Math.abs(i - rank) + end][7] = Color.CYAN;
					dataTmp[Math.abs(i - rank) + end][8] = Drawer.formatPrice(up, decLen);
					colorsTmp[Math.abs(i - rank) + end][8] = Drawer.getColor(up, cp);
					dataTmp[Math.abs(i - rank) + end][9] = Drawer.formatPrice(dp, decLen);
					colorsTmp[Math.abs(i - rank) + end][9] = Drawer.getColor(dp, cp);
				}

				// Both branches put the same rows in the table; this one copies them into new
				// arrays first.
				if (totalNumber <= count)
				{
					String[][] data = new String[count][title.length];
					int[][] colors = new int[count][title.length];
					int i, j;
					for (i = 0; i < count; i++)
					{
						for (j = 0; j < title.length; j++)
						{
							data[i][j] = dataTmp[i][j];
							colors[i][j] = colorsTmp[i][j];
						}
					}
					mTableControl.setSendId(new_beginID);
					int type = 1;
					// The same start with data already present refreshes in place (type 0);
					// anything else replaces the rows and re-registers the auto-request.
					if (new_beginID == old_beginID && mTableControl.getDataLength() > 0)
					{
						type = 0;
					}
					else
					{
						type = 1;
					}
					mTableControl.setData(type, data, colors);
					// 设置关键字
					mTableControl.setExtraImportantData(type, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
					mTableControl.forceSend(false);
					// A forward move scrolls up one item only once the table holds at least 50
					// rows; a backward move always scrolls down one.
					if (new_beginID != old_beginID)
					{
						if (new_beginID > old_beginID)
						{
							if (mTableControl.getDataLength() >= 50)
							{
								mTableControl.moveUpOneItem();
							}
						}
						else
						{
							mTableControl.moveDownOneItem();
						}
					}
					old_beginID = new_beginID;
					if (type == 1)
					{
						setCashRankingList();
					}
				}
				else
				{
					mTableControl.setSendId(new_beginID);
					int type = 1;
					if (new_beginID == old_beginID && mTableControl.getDataLength() > 0)
					{
						type = 0;
					}
					else
					{
						type = 1;
					}
					mTableControl.setData(type, dataTmp, colorsTmp);
					// 设置关键字
					mTableControl.setExtraImportantData(type, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, importantData);
					mTableControl.forceSend(false);
					if (new_beginID != old_beginID)
					{
						if (new_beginID > old_beginID)
						{
							if (mTableControl.getDataLength() >= 50)
							{
								mTableControl.moveUpOneItem();
							}
						}
						else
						{
							mTableControl.moveDownOneItem();
						}
					}
					old_beginID = new_beginID;
					if (type == 1)
					{
						setCashRankingList();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On any decode error the start rolls back, so the next page request is based on the
			// window still shown.
			new_beginID = old_beginID;
			mTableControl.forceSend(false);
		}
	}

	/**
	 * 转表
	 */
	public void goToTable()
	{
		// Resets both window starts and the table state before the first request, and marks column
		// 3 as the clicked header.
		new_beginID = 0;
		old_beginID = 0;
		mTableControl.setHeaders(title);
		mTableControl.setCanClick(canClick);
		mTableControl.setScroll(false);
		mTableControl.setClickHeadColumn(3);
		mTableControl.revertYPosition();
		mTableControl.removeData();
		updateNumbers();

	}

	/**
	 * 排序表
	 * 
	 * @param cid
	 *            id
	 */
	public void seqTable(final int cid)
	{
		MyLog.LogI("seqtable id = " + cid);
		int id = 0;
		// cid 1 sorts on field 4 and cid 2 on field 1; any other cid gives field 0. Choosing the
		// current field flips turn. Right after selectItem, seqID is 1, so the first cid 2 sets
		// turn to 1.
		switch (cid)
		{
		case 1:
			id = 4;// 成交额
			break;
		case 2:
			id = 1;// 涨幅
			break;
		}
		if (id != seqID)
		{
			turn = 0;
		}
		else
		{
			turn = turn == 0 ? (byte) 1 : (byte) 0;
		}
		seqID = id;
		new_beginID = 0;
		old_beginID = 0;
		mTableControl.revertYPosition();
		mTableControl.removeData();
		sendCashRankingList(true);
	}

}
