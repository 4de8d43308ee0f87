/*
 * Fills a table with quotes for the recently viewed stock codes held in Globe.vecLaterStock. Each
 * reply is decoded into three parallel arrays (display text, colours and numeric sort values),
 * which are then handed to the TableListControl. Quotes are requested in batches of up to 50
 * codes, and new_beginID tells the response handler which batch a reply belongs to. Sorting a
 * column reorders a private code list and requests quotes again in that order. A reply of the
 * other kind, carrying a code/name list, instead switches the window to InquireListScreen.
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
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.listener.OnTableListControlListener;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class StockLatestListControl implements OnTableListControlListener,ResponseHandler,NetListener{
	/**
	 * Holds 17 titles taken from HangqingFieldSequence.FIELDS, one for each per-row slot 0 to 16
	 * that handleResponse fills.
	 */
	public final static String[] headers = {HangqingFieldSequence.FIELDS[9], 
		HangqingFieldSequence.FIELDS[24], HangqingFieldSequence.FIELDS[4], 
		HangqingFieldSequence.FIELDS[1], HangqingFieldSequence.FIELDS[25], 
		HangqingFieldSequence.FIELDS[26], HangqingFieldSequence.FIELDS[2], 
		HangqingFieldSequence.FIELDS[3], HangqingFieldSequence.FIELDS[27], 
		HangqingFieldSequence.FIELDS[28], HangqingFieldSequence.FIELDS[19], 
		HangqingFieldSequence.FIELDS[22], HangqingFieldSequence.FIELDS[18], 
		HangqingFieldSequence.FIELDS[17], HangqingFieldSequence.FIELDS[23], 
		HangqingFieldSequence.FIELDS[20],HangqingFieldSequence.FIELDS[20]};
	/**
	 * Holds one flag per header column: the first two are false and all the others are true.
	 */
	public static final boolean[] canClick = { false, false, true, true, 
													true, true, true, true, 
													true, true, true, true, 
													true, true, true, true, true };
	private TableListControl mTableControl = null;
	/**
	 * Holds the codes in the order left by the last column sort. When the table reports
	 * isTempSort, this list replaces Globe.vecLaterStock both when building requests and when
	 * matching reply rows.
	 */
	private Vector<String> mMyStockVec = new Vector<String>();
	private String[] codes = null;
	private String[] names = null;
	/**
	 * Holds numeric sort values per row and column; rows follow their position in the requested
	 * code list and line up with data and colors.
	 */
	private long[][] table_data = null;
	private String[][] data = null;
	private int[][] colors = null;
	/**
	 * Row 0 holds codes and row 1 holds names; both are passed to the table as extra data.
	 */
	private String[][] mImportantData = null;
	/**
	 * Start index of the batch last requested. A value of 0 means the first batch, and its reply
	 * reallocates every row array.
	 */
	private int new_beginID = 0;
	private int requestType = 505;

	byte[] canShownId = null;

	int ShownColumCount = 0;

	/**
	 * Starts at -1 before any sort; 0 puts larger values first and 1 puts smaller values first.
	 */
	private int mTurn = -1;

	private int mTableSortColumnId = -1;

	private WindowActivity mWindowActivity = null;

	public StockLatestListControl(WindowActivity wactivity,
			TableListControl tableListControl) {
		mWindowActivity = wactivity;
		mTableControl = tableListControl;
	}

	/**
	 * 发送最近访问股票列表请求
	 */
	private void sendLaterStockList() {
		// Marks the window as busy, so onTableListSort ignores clicks until a complete reply or a
		// network error clears the flag.
		mWindowActivity.isReadData = true;
		mTableControl.setClickHeadColumn(0);
		mTableControl.setTurn(mTurn);
		new_beginID = 0;

		StructRequest out = new StructRequest(2955);
		out.writeShort(HangqingFieldSequence.LIST_REQUEST_ID[32]);
		out.writeShort(requestType);
		out.writeVector(Globe.vecLaterStock);
		Request request = new Request(out, mWindowActivity.getScreenId());
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, true);
		mWindowActivity.setAutoRequest(request);
		out.close();

	}

	/**
	 * Requests length codes starting at beginID, taken from the sorted list in temporary sort mode
	 * and from the recent list otherwise. When isSend is false, the request is built but not sent.
	 */
	private void sendLaterStockList(boolean force, int beginID, int length,
			boolean isSend) {
		mTableControl.setTurn(mTurn);
		new_beginID = beginID;

		StructRequest out = new StructRequest(2955);
		out.writeShort(HangqingFieldSequence.LIST_REQUEST_ID[32]);
		out.writeShort(requestType);
		if (mTableControl.isTempSort()) {
			out.writeVector(mMyStockVec, beginID, length);
		} else {
			out.writeVector(Globe.vecLaterStock, beginID, length);
		}
		Request request = new Request(out, mWindowActivity.getScreenId());
		if (isSend) {
			mWindowActivity.isReadData = true;
			BaseThread.getInstance().getNetWork()
					.sendMarketRequest(request, force);
		}

		// Only a request starting at row 0 becomes the window's auto request, so a follow-up batch
		// never replaces it.
		if (new_beginID == 0) {
			mWindowActivity.setAutoRequest(request);
		}
		out.close();

	}

	@Override
	public void onTableListItemClick(TableListControl table_ctrl, int seqId,
			int type) {
	}

	@Override
	public void netException(Exception exception) {
		// Clears the busy flag so sorting works again after a failure.
		mWindowActivity.isReadData = false;
	}

	@Override
	public void handleResponse(Response response) {
		try {
			// Rows in this block whose type byte matches any STOCK_TYPE_HADENT_INT entry are
			// dropped. The rest go to InquireListScreen together with the kept count, and this
			// window then closes.
			byte[] datas = response.getData(2943);
			if (datas != null) {
				StructResponse in = new StructResponse(datas);

				int count = in.readShort();
				// Both arrays are sized to the full count, but only the first index entries are
				// filled; the "count" value in the bundle marks how many are valid.
				String[] names = new String[count];
				String[] codes = new String[count];

				int index = 0;
				for (int i = 0; i < count; i++) {
					String stockCode = in.readString();
					String stockName = in.readString();
					int stockType = in.readByte();
					boolean canAdd = true;
					for (int sti = 0; sti < MainConst.STOCK_TYPE_CONST.STOCK_TYPE_HADENT_INT.length; sti++) {
						if (stockType == MainConst.STOCK_TYPE_CONST.STOCK_TYPE_HADENT_INT[sti]) {
							canAdd = false;
							break;
						}
					}
					if (canAdd) {
						codes[index] = stockCode;
						names[index] = stockName;
						index++;
					}
				}
				Bundle bd = new Bundle();
				bd.putStringArray("names", names);
				bd.putStringArray("codes", codes);
				bd.putInt("count", index);
				bd.putInt("type", 1);
				mWindowActivity.changeTo(InquireListScreen.class, bd);
				mWindowActivity.finish();
				return;

			}

			byte[] listData = response.getData(2955);
			if (listData != null) {
				StructResponse in = new StructResponse(listData);
				int reqid = in.readShort();
				int newType = in.readShort();
				// Ignores replies that carry another list id or another type.
				if (reqid != HangqingFieldSequence.LIST_REQUEST_ID[32]
						|| newType != requestType) {
					return;
				}
				// 字段个数，先不要管

				in.readShort();

				// 开始请求步长，先不用看

				in.readShort();

				// The row count comes from the recent list. When the first batch arrives, all
				// arrays are reallocated to this size and the table is given the total length.
				int dataSize = Globe.vecLaterStock.size();
				if (new_beginID == 0) {

					data = new String[dataSize][headers.length];
					table_data = new long[dataSize][headers.length];
					codes = new String[dataSize];
					names = new String[dataSize];
					colors = new int[dataSize][headers.length];
					mImportantData = new String[2][dataSize];
					mTableControl.setAllLength(dataSize);

				}

				int beginID = new_beginID;

				// Stops when the list is empty or its length no longer matches the arrays, for
				// example after the clear button emptied it.
				if (dataSize <= 0 || codes == null || dataSize != codes.length) {
					return;
				}

				String tCode = null;
				Vector<String> tMyStock = new Vector<String>();

				if (mTableControl.isTempSort()) {
					tMyStock = mMyStockVec;
				} else {
					tMyStock = Globe.vecLaterStock;
				}

				// 第一批最多50条，之后取剩余部分
				int count = 0;
				if (new_beginID == 0) {
					if (tMyStock.size() >= 50) {
						count = 50;
					} else {
						count = tMyStock.size();
					}
				} else {
					if (tMyStock.size() - 50 >= 0) {
						count = tMyStock.size() - 50;
					} else {
						count = 0;
					}
				}

				for (int i = beginID; i < beginID + count; i++) {
					// A new code is read only after the previous one was used. A code that did not
					// match its expected row therefore stays buffered and is compared with the
					// next row.
					if (tCode == null) {
						tCode = in.readString();
					}
					// 响应中没有该股票时以占位数据填充
					if (!tCode.equals(tMyStock.get(i))) {
						codes[i] = tMyStock.get(i);
						data[i][0] = tMyStock.get(i);
						colors[i][0] = -25600;
						data[i][1] = "-";
						colors[i][1] = mWindowActivity.getResources().getColor(
								R.color.symbol_stock_name_color);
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
						codes[i] = tCode;
						data[i][0] = codes[i];
						colors[i][0] = -25600;
						data[i][1] = in.readString();
						colors[i][1] = mWindowActivity.getResources().getColor(
								R.color.symbol_stock_name_color);
						names[i] = data[i][1];
						mImportantData[0][i] = data[i][0];
						mImportantData[1][i] = data[i][1];
						table_data[i][0] = 0;
						table_data[i][1] = 0;

						// The stream has no field tags, so fields must be read in exactly this
						// order and width; the discarded reads keep the position aligned.
						int decltype = in.readByte();

						in.readByte();
						int cp = in.readInt();

						in.readInt();
						int lp = in.readInt();
						int up = in.readInt();
						int dp = in.readInt();

						int cje = in.readInt();

						in.readShort();
						int cjl = in.readInt();
						int lb = in.readShort();
						int hs = in.readShort();
						int zs = in.readShortWithSign();

						int wb = in.readShortWithSign();
						int bt = in.readByte();
						int syl = in.readIntWithSign();
						int sjl = in.readIntWithSign();

						// Columns 2 to 4 come from lp against cp: the price formatted with
						// decltype, the rate and the difference. All three share the colour that
						// Drawer.getColor chooses for lp versus cp.
						data[i][2] = Drawer.formatPrice(lp, decltype);
						colors[i][2] = Drawer.getColor(lp, cp);
						table_data[i][2] = lp;

						data[i][3] = Drawer.formatRate4(lp, cp);
						colors[i][3] = colors[i][2];
						table_data[i][3] = Drawer.getRate(lp, cp);

						data[i][4] = Drawer.formatDelta2(lp, cp, decltype);
						colors[i][4] = colors[i][2];
						table_data[i][4] = (lp - cp);

						data[i][5] = Drawer.formatPrice(cp, decltype);
						colors[i][5] = -1;
						table_data[i][5] = cp;

						data[i][6] = Functions.formatNumString(Drawer
								.parseLong(cjl));
						colors[i][6] = -256;
						table_data[i][6] = Drawer.parseLong(cjl);

						data[i][7] = Functions.formatNumString(Drawer
								.parseLong(cje) * 10000);
						colors[i][7] = -16711681;
						table_data[i][7] = Drawer.parseLong(cje) * 10000;

						data[i][8] = Drawer.formatPrice(up, decltype);
						colors[i][8] = Drawer.getColor(up, cp);
						table_data[i][8] = up;

						data[i][9] = Drawer.formatPrice(dp, decltype);
						colors[i][9] = Drawer.getColor(dp, cp);
						table_data[i][9] = dp;

						data[i][10] = Drawer.formatPercent2(up - dp, cp);
						colors[i][10] = -1;
						// The sort value is parsed back from the formatted text and multiplied by
						// 100; for example, text that parses to 3.25 gives 325.
						table_data[i][10] = (long) (Util
								.getTransStrToDouble(data[i][10]) * 100);

						data[i][11] = Drawer.formatRateHuge1000_2(zs);
						// Passes zs as an offset from a base of 10000, reusing the two-argument
						// price-versus-base colouring for a signed value.
						colors[i][11] = Drawer.getColor(10000 + zs, 10000);
						table_data[i][11] = (zs);

						data[i][12] = Drawer.formatRateHuge1000_2(hs);
						colors[i][12] = -256;
						table_data[i][12] = hs;

						data[i][13] = Drawer.formatPrice(lb, 2);
						colors[i][13] = -1;
						table_data[i][13] = lb;

						// wb is shown in hundredths: a raw 1234 displays as 12.34, while its sort
						// value stays 1234.
						data[i][14] = Drawer.formatNumberWithDecimal(
								wb / 100.0F, 2);
						colors[i][14] = Drawer.getColor(wb);
						table_data[i][14] = (wb);

						data[i][15] = Drawer.formatRateHuge1000_2(syl);
						colors[i][15] = -256;
						table_data[i][15] = syl;

						data[i][16] = Drawer.formatRateHuge1000_2(sjl);
						colors[i][16] = -1;
						table_data[i][16] = sjl;

						if (bt == 1) {
							colors[i][0] = -1;
						}
						data[i][0] = codes[i];
						colors[i][0] = -256;
						table_data[i][0] = 0;
						// Clearing tCode makes the next row read a fresh code from the stream.
						tCode = null;
					}

				}

				// Data reaches the table only once the whole list has arrived: after the second
				// batch, or after the first when there are at most 50 codes. Otherwise the second
				// batch is requested starting at index 50.
				if (new_beginID > 0 || tMyStock.size() <= 50) {
					MyLog.LogI("tableCtrl set data");
					mTableControl.setSendId(0);
					int type = 1;
					// Passes type 1 when the table is empty and 0 when it already holds rows.
					if (mTableControl.getDataLength() > 0) {
						type = 0;
					}

					MyLog.LogI("type = " + type);
					mTableControl.setData(type, data, colors);
					mTableControl.setExtraImportantData(type,
							TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
							mImportantData);
					mTableControl.forceSend(false);
					// Resetting the batch index and clearing the busy flag prepare for the next
					// full request and allow sorting again.
					new_beginID = 0;
					mWindowActivity.isReadData = false;
				} else {
					if (count < tMyStock.size()) {
						sendLaterStockList(true, 50, 50, true);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新列表
	 */
	public void updateTable() {
		// Resets headers, scroll position and contents, then requests the whole list again from
		// row 0.
		mTableControl.setHeaders(headers);
		mTableControl.setCanClick(canClick);
		mTableControl.setClickHeadColumn(0);
		
		mTableControl.setScroll(true);
		mTableControl.revertYPosition();
		mTableControl.removeData();
		sendLaterStockList();
	}

	/**
	 * 显示时处理
	 */
	public void showNotify() {
		// Selects menu entry 2 in the frame and requests the list again each time the view is
		// shown.
		mWindowActivity.getFrameView().setMenuSelectId(2);
		mTableControl.revertXPosition();
		mTableControl.updateInfoByData();
		mTableControl.addLoadItem();
		sendLaterStockList();
		cleanHeadColum();
		
	}

	/**
	 * 清除列表头排序
	 */
	private void cleanHeadColum() {
		mTableControl.setClickHeadColumn(0);
	}

	@Override
	public void onTableListSort(int seqId) {
		MyLog.LogI("seqtable id = " + seqId);
		// Does nothing before any data has arrived or while a request is in progress.
		if (table_data == null || mWindowActivity.isReadData) {
			return;
		}
		// A new column starts with larger values first; clicking the same column again switches
		// between the two orders.
		if (seqId != mTableSortColumnId) {
			mTurn = 0;
		} else {
			mTurn = (mTurn == 0) ? 1 : 0;
		}
		mTableSortColumnId = seqId;
		// Runs a bubble sort over the chosen column, swapping each pair's value together with its
		// code so that codes ends up in sorted order.
		for (int i = 0; i < table_data.length - 1; i++) {
			for (int j = 0; j < table_data.length - i - 1; j++) {
				if ((mTurn == 0 && table_data[j][seqId] < table_data[j + 1][seqId])
						|| (mTurn == 1 && table_data[j][seqId] > table_data[j + 1][seqId])) {
					long temp = table_data[j][seqId];
					table_data[j][seqId] = table_data[j + 1][seqId];
					table_data[j + 1][seqId] = temp;
					String tempCode = codes[j];
					codes[j] = codes[j + 1];
					codes[j + 1] = tempCode;
				}
			}
		}
		// The sorted codes become mMyStockVec, the source for the next request and for matching
		// reply rows while the table is in temporary sort mode.
		mMyStockVec.removeAllElements();
		for (int i = 0; i < codes.length; i++) {
			mMyStockVec.add(codes[i]);
		}
		new_beginID = 0;
		mTableControl.revertYPosition();
		mTableControl.removeData();
		mTableControl.setTurn(mTurn);
		// Requests up to 100 codes from row 0 in the new order.
		sendLaterStockList(true, 0, 100, true);
	}

	@Override
	public void onTableListTurnPage(int nSeqId) {

	}


	public class refreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Asks the window to send one refresh request.
			mWindowActivity.sendFlashOnce();
		}
	}

	public class clearClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Replaces the recent list with an empty one, saves it, and empties the table.
			Globe.vecLaterStock = new Vector<String>();
			Globe.saveLaterStock();
			mTableControl.removeData();
		}
	}
}
