/*
 * Parses binary intraday responses into per-point rows and draws them as a price/time chart with a
 * volume panel and, in level-2 modes, a third panel for DDE, trade-volume or buy/sell series.
 * setMode or setRectWithBounds runs positionInit, which lays out the panels. setData_New then
 * fills data, volumes and length and records offset, which the three level-2 setters reuse to
 * place their own batches, so those setters must run after setData_New. onDraw calls getMaxMinData
 * before the painters, because they all read max1/min1/max2. Touch handlers call setIndex, which
 * selects a point and starts a 30-frame countdown in delayTime that the crosshair and detail
 * painters use up.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.BrowserScreen;
import com.norvabex.gpad.R;

/**
 * All drawing coordinates are offsets added to getMyRectX()/getMyRectY(). The layout fields are
 * recomputed by positionInit whenever the rect or mode changes.
 */
public class MinuteCtrl extends Control {
	/**
	 * Modes 0, 2 and 4 reserve a left column for labels and details. Modes 1, 3 and 5 use nearly
	 * the full width and draw labels inside the plot. MODE_TITLE paints nothing and ignores
	 * touches.
	 */
	public static final int MODE_NORMAl = 0;
	public static final int MODE_SMALL = 1;
	public static final int MODE_LEVEL2 =2;
	public static final int MODE_LEVEL2_SMALL =3;
	public static final int MODE_FUTURE =4;
	public static final int MODE_FUTURE_SMALL =5;
	public static final int MODE_TITLE =6;

	/**
	 * Selects which series the level-2 panel shows; it is read only in MODE_LEVEL2 and
	 * MODE_LEVEL2_SMALL.
	 */
	public static final int KIND_DDE = 0;
	public static final int KIND_TRADEVOL = 1;
	public static final int KIND_BUYSELLVOL = 2;
	/**
	 * Recomputed in setData_New when Globe.zipSign is 2, as the session minutes divided by the
	 * interval, plus one.
	 */
	public int totalPoint = 241;// 默认241，后续根据实际情况赋值

	private String mCurrentPriceStr = "";//现价
	private int mCurrentPrice = 0;//现价
	Bitmap bg;
	Canvas canvas;
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private NinePatch mNinePatchMinuteTimeBg; //9.png
	/**
	 * One row per point: [0] time, [1] price, [2] second price-scaled series, [3] per-point
	 * volume, and [4] an extra value when detail_tag is 1. Only rows below length are filled; the
	 * rest stay null.
	 */
	private int[][] data;
	/**
	 * Cumulative volume per point. It is kept apart from data so that checkPriceNull can rebuild
	 * data[i][3] as differences between neighbours.
	 */
	private int[] volumes;
	private int length;
	/**
	 * Selected point, or -1 for none; set only through setIndex.
	 */
	private int index = -1;
	int oldIndex = -1;
	/**
	 * max1/min1 are the price-axis range and max2 is the volume-axis top, all rewritten by
	 * getMaxMinData on every draw.
	 */
	private int max1 = 0, min1 = 0;
	private int max2 = 0, min2 = 0;
	/**
	 * offset is the row where the last setData_New batch started; the DDE, trade-volume and
	 * buy/sell setters copy their batches to the same row.
	 */
	private int position = 0,offset=0;
	private int closePrice,zuigaojia,zuidijia,amount;
	private byte decLen;
	private int space;
	private int x0,w0,realLen;
	/**
	 * y1 and y2 are offsets from the rect top, while y3 already includes getMyRectY(), so y3-based
	 * drawing adds no further offset.
	 */
	private int y1,h1,y2,h2,y3,h3;
	private int ww1,ww2;
	private int[] iFutureStaticData;
	/**
	 * A nonzero infoTime marks the point time at which paintMinute places recStar; infoTimeOld
	 * remembers the last time used so placement happens once per change.
	 */
	private int infoTime = 0, infoTimeOld = 0;
	private String[] labels = new String[]{"时间", "现价", "涨幅", "均价", "现量", "持仓", "增仓"};
	private String[] texts = new String[]{"", "", "", "", "", "", ""};
	private String[] mTimeLabels = new String[]{"09:30", "11:30", "13:00", "15:00"} ;
	private int[][] dataDDE = null;
	private int maxDDE = 0, minDDE = 0;
	private int[] tradeVol = null;
	private int tradeMax = 0, tradeMin = 0;
	private int[][] buysellVol = null;
	private int buysellMax = 0, buysellMin = 0;
	private int[] colors = new int[]{0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000};
	private int mode = MODE_SMALL, level2kind = KIND_TRADEVOL;
	private int[] bigModeColor;
	/**
	 * Stays true until the middle row of data is filled (checked in onDraw); until then small-mode
	 * scale labels sit at the right edge, and afterwards at the left.
	 */
	private boolean bAm = true;
	/**
	 * Set by positionInit so that paintMinute re-places recStar once after a layout change, even
	 * if infoTime is unchanged.
	 */
	private boolean isRefresh = false;
	private Path p = null;
	/**
	 * Tap target placed by paintMinute; a press inside it opens BrowserScreen instead of selecting
	 * a point.
	 */
	private Rectangle recStar;
	private Rectangle recMinute;
    private int stockType;
	private int detail_tag;
	private String[] bigModeData;
	private boolean canShowGDB;
	/**
	 * Frames left for the crosshair and detail panel; setIndex sets it to 30 and each detail paint
	 * subtracts one.
	 */
	private int delayTime;

	public String getCurrentPriceStr(){
		return mCurrentPriceStr;
	}

	public int getCurrentPrice(){
		return mCurrentPrice;
	}
	
	public byte getDecLen() {
		return decLen;
	}

	/**
	 * The resource array replaces the default labels; its length decides the detail-panel row
	 * count (length-2 rows, or all rows when detail_tag is 1).
	 */
	public MinuteCtrl(Context context) {
		super(context);
		labels = application.getResources().getStringArray(R.array.minute_ctrl_labels);
		canShowGDB = false;
		p = new Path();
	}
	public int getClosePrice() {
		return closePrice;
	}
	public int getZuidijia() {
		return zuidijia;
	}
	public int getZuigaojia() {
		return zuigaojia;
	}
	/**
	 * Sets the rect and recomputes layout but, unlike setRect, does not update the view's layout
	 * params.
	 */
	@Deprecated
	@Override
	public void setMyRect(Rectangle _rect) {
		super.setMyRect(_rect);
		positionInit();
	}

	/**
	 * The rect must be set before positionInit runs, because positionInit reads
	 * getMyRectWidth/Height/X/Y.
	 */
	private void setRect(Rectangle _rect, final Class<?> layoutClass) {
		super.setMyRect(_rect);
		Util.setLayoutParamsWithContainerClassAndRect(layoutClass, this, _rect);
		positionInit();
	}

	public void setRectWithBounds(final Rectangle _rect,
			final Class<?> layoutClass) {
		setRect(_rect.getBounds(), layoutClass);
	}

	/**
	 * The view size always comes from the assigned rect; the parent's measure specs are ignored.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}

	/**
	 * Recomputes panel geometry for the current mode. Example for MODE_SMALL with height 300: h1 =
	 * (300-0-2-3)*2/3 = 196, y2 = 197, and h2 = 300-197-1-2*NUMBER_HEIGHT.
	 */
	public void positionInit() {
		Bitmap timeBg = Util.createBitmap_normal(this.getResources(), R.drawable.minute_time_bg);
		// The nine-patch built here is the stretchable background for the time badge drawn by
		// paintMoveLine.
		mNinePatchMinuteTimeBg = new NinePatch(timeBg, timeBg.getNinePatchChunk(), null);
		isRefresh = true;
		int padding=2;
		// Wide modes reserve five number-widths on the left for labels and details. y1 is not
		// assigned here, so it keeps its current value, which starts at 0.
		if(mode==MODE_NORMAl||mode==MODE_LEVEL2||mode==MODE_FUTURE){
			x0 = Drawer.NUMBER_WIDTH*5;
			w0 = getMyRectWidth() - x0 - 1;
			// Level-2 layout splits the height into price, volume and level-2 panels. Example with
			// height 400 and y1 0: h1 = 395/2+2 = 199, y2 = 200, h2 = 99-2*NUMBER_HEIGHT.
			if(mode!=MODE_NORMAl&&mode!=MODE_FUTURE){
				h1 = (getMyRectHeight() - y1 - padding-3) * 1 / 2 + 2;
				y2 = y1 + h1+1;
				h2 = (h1/ 2) - Drawer.NUMBER_HEIGHT*2;
				y3 = getMyRectY()+y1 + h1 + h2+1+Drawer.NUMBER_HEIGHT;
				h3 = (getMyRectHeight()-y2 -h2-Drawer.NUMBER_HEIGHT*3);
				recMinute=new Rectangle(getMyRectX()+x0, getMyRectY()+y1, w0,y3+h3-y1);
			}else{
				// Without a level-2 panel, price takes two thirds of the usable height and volume
				// takes the rest, less two rows of text for the time labels.
				h1 = (getMyRectHeight() - y1 - padding-3) * 2 / 3;
				y2 = y1 + h1+1;
				h2 = getMyRectHeight()-y2-1-Drawer.NUMBER_HEIGHT*2;
				recMinute=new Rectangle(getMyRectX()+x0, getMyRectY()+y1, w0,y2+h2-y1);
			}
		}else if(mode==MODE_SMALL||mode==MODE_LEVEL2_SMALL||mode==MODE_FUTURE_SMALL){
			// Small modes pin the price panel to the top and leave only a 2-pixel left margin.
			y1=0;
			x0 = 2;
			w0 = getMyRectWidth() - x0 - 1;
			if(mode!=MODE_SMALL&&mode!=MODE_FUTURE_SMALL){
				h1 = (getMyRectHeight() - y1 - padding-3) * 1 / 2 + 2;
				y2 = y1 + h1+1;
				h2 = (h1/ 2) - Drawer.NUMBER_HEIGHT*2;
				y3 = getMyRectY()+y1 + h1 + h2+1+Drawer.NUMBER_HEIGHT;
				h3 = (getMyRectHeight()-y2 -h2-Drawer.NUMBER_HEIGHT*3);
				recMinute=new Rectangle(getMyRectX()+x0, getMyRectY()+y1, w0,y3+h3-y1);
			}else{
				h1 = (getMyRectHeight() - y1 - padding-3) * 2 / 3;
				y2 = y1 + h1+1;
				h2 = getMyRectHeight()-y2-1-Drawer.NUMBER_HEIGHT*2;
				recMinute=new Rectangle(getMyRectX()+x0, getMyRectY()+y1, w0,y2+h2-y1);
			}
		}

	}

	/**
	 * Rows start out null; they are filled by setData_New, and painters read only rows below
	 * length.
	 */
	public void setDataLen(int len) {
		data = new int[len][];
		volumes = new int[len];
	}

	/**
	 * Only the counters are reset, so the next setData_New is treated as a first load and writes
	 * from row 0. The arrays are not cleared.
	 */
	public void resetData(){
		length=0;position=0;offset=0;
		// Globe.point mirrors position so code outside this control can read it.
		Globe.point=position;
	}

    public void setStockType(int type) {
        stockType = type;
    }

	public int realDataLen(){
		return realLen;
	}

	public int getMinuteDataLen(){
        return data == null ? 0 : data.length;
	}

	/**
	 * Layout depends on mode, so changing mode always re-runs positionInit.
	 */
	public void setMode(int _mode) {
		mode = _mode;
		positionInit();
	}

	public void setLevel2Kind(int kind) {
		level2kind = kind;
	}

	public void setFutureStaticData(int[] iFutureStaticData){
		this.iFutureStaticData =iFutureStaticData;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}

	public void setMaxMin(int zg, int zd){
		zuigaojia=zg;
		zuidijia=zd;
	}

	public void setBigModeData(String zg, String zd, String kp, String zs){
		bigModeData=new String[4];
		bigModeData[0]=zg;
		bigModeData[1]=zd;
		bigModeData[2]=kp;
		bigModeData[3]=zs;
	}

	public void setBigModeColor(int zg, int zd, int kp, int zs){
		bigModeColor=new int[4];
		bigModeColor[0]=zg;
		bigModeColor[1]=zd;
		bigModeColor[2]=kp;
		bigModeColor[3]=zs;
	}

	/**
	 * Reads a header (detail_tag, two skipped bytes, position, realLen), an optional session
	 * table, then realLen rows of 4 ints, or 5 when detail_tag is 1. Any exception, including a
	 * short buffer, is swallowed and leaves whatever state was already written.
	 */
	public void setData_New(int _pos, byte[] _data, byte _decLen) {

		try {
			StructResponse in = new StructResponse(_data);
			decLen = _decLen;
			detail_tag = in.readByte();
			in.readByte();
			in.readByte();
			position = in.readShort();
			Globe.point=position;
			realLen = in.readShort();

			// Session table: each open/close pair is HHMM. Example with interval 1 and sessions
			// 930-1130 and 1300-1500: 120+120 = 240, so totalPoint is 241. A session that crosses
			// midnight, 2100-0230, counts (23-21)*60+60 + 2*60+30 = 330 minutes.
			if(Globe.zipSign==2){
				// An interval of zero makes the division below throw ArithmeticException, which
				// the outer catch absorbs, dropping the whole batch.
				int minInterval=in.readByte();
				int timeNum=in.readShort();
				int sum=0;
				for(int i=0;i<timeNum;i++){
					int open=in.readShort();
					int close=in.readShort();
					int openHour=getHour(open);
					int closeHour=getHour(close);
					int openMin=getMin(open);
					int closeMin=getMin(close);
					int minSum=0;
					if(openHour<=closeHour){
						minSum=(closeHour-openHour)*60+(closeMin-openMin);
					}else{
						minSum=(23-openHour)*60+(60-openMin);
						minSum+=closeHour*60+closeMin;
					}
					sum+=(minSum/minInterval);
				}
				// A negative sum falls back to 241, so totalPoint becomes 242.
				if(sum<0){
					sum=241;
				}
				totalPoint=sum+1;
				// Arrays are reallocated only when the point count changes, so rows already loaded
				// survive otherwise.
				if(data==null || data.length != totalPoint){
					setDataLen(totalPoint);
				}
			}

			if (realLen == 0) {

			}
			int[][] temp;
			if (detail_tag == 1) {
				temp = new int[realLen][5];
			} else {
				temp = new int[realLen][4];
			}

			// The wire order is time, price, volume, then the second price series, so columns 3
			// and 2 are read in swapped order.
			for (int i = 0; i < temp.length; i++) {
				temp[i][0] = in.readInt();
				temp[i][1] = in.readInt();
				temp[i][3] = in.readInt();
				temp[i][2] = in.readInt();
				if (detail_tag == 1) {
					temp[i][4] = in.readInt();
				}
				// On a first load the cumulative volumes are stored straight by row index.
				if (length == 0) {
					volumes[i] = temp[i][3];
				}
			}

			int count = temp.length;
			if (count <= 0) {

			} else {
				// Incremental load: the code searches backwards for the last row whose time equals
				// the first new row's time and overwrites from there; with no match it appends at
				// length. Example: length 50 and data[49][0] matching gives offset 49; with 3 new
				// rows, length becomes 52.
				if (length != 0) {
					// 需要插入，查找时间
					int time = temp[0][0];
					//偏移offset
					offset = length;
                    for (int i = length - 1; i >= 0; --i) {
						if (data[i][0] == time) {
							offset = i;
							break;
						}
					}
					for (int i = 0; i < count; i++) {
						volumes[offset + i] = temp[i][3];
					}
					// The temp row arrays themselves become rows of data.
					System.arraycopy(temp, 0, data, offset, count);
					length = offset + count;
					checkPriceNull();
				} else {

					System.arraycopy(temp, 0, data, 0, count);
					length = count;
					checkPriceNull();
				}
			}
			// The last filled row supplies the current price that getCurrentPrice and
			// getCurrentPriceStr report.
			if (data != null && data.length >= length) {
				mCurrentPrice = data[length - 1][1];
				mCurrentPriceStr = Drawer.formatPrice(data[length - 1][1], decLen);
			}
		} catch (Exception e) {}
	}

	/**
	 * Reads a count, then that many signed shorts into column 0, and stores each point's change
	 * from the previous point in column 1. Example: values 10, 15, 12 give changes 5 and -3; row 0
	 * keeps a change of 0. maxDDE/minDDE only widen and start at 0.
	 */
	public void setDataDDX(byte[] _data) {
		StructResponse in = new StructResponse(_data);
		int base = 0;
		int num = in.readShort();
		int[][] temp = new int[num][2];
		for (int i = 0; i < temp.length; i++) {
			temp[i][0] = in.readShortWithSign();

		}
		int count = temp.length;
		if (count <= 0) {

		} else {
			if (dataDDE == null) {
				dataDDE = new int[241][2];
				System.arraycopy(temp, 0, dataDDE, 0, count);
			} else {
				// Later batches land at offset from the last setData_New, so this must run after
				// the matching price batch.
				base = offset;
				System.arraycopy(temp, 0, dataDDE, offset, count);
			}
		}
		for (int i = Math.max(base, 1); i < base + temp.length; i++) {
			dataDDE[i][1] = dataDDE[i][0] - dataDDE[i - 1][0];
			maxDDE = Math.max(maxDDE, dataDDE[i][1]);
			minDDE = Math.min(minDDE, dataDDE[i][1]);
		}
	}

	/**
	 * Values are signed, and tradeMax/tradeMin start at 0, so the range always includes zero and
	 * only widens across calls.
	 */
	public void setDataTradeVol(byte[] _data) {
		StructResponse in = new StructResponse(_data);
		int num = in.readShort();
		int[] temp = new int[num];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = in.readSpecialSignInt();
			tradeMax = Math.max(tradeMax, temp[i]);
			tradeMin = Math.min(tradeMin, temp[i]);
		}
		int count = temp.length;
		if (count <= 0) {

		} else {
			if (tradeVol == null) {
				tradeVol = new int[241];
				System.arraycopy(temp, 0, tradeVol, 0, count);
			} else {
				System.arraycopy(temp, 0, tradeVol, offset, count);
			}
		}
	}

	//level2接收
	public void setDataBuySellVol(byte[] _data) {
		StructResponse in = new StructResponse(_data);
		int num = in.readShort();
		int[][] temp = new int[num][2];
		for (int i = 0; i < temp.length; i++) {
			int buy = in.readInt();
			int sell = in.readInt();
			temp[i][0] = buy;
			temp[i][1] = sell;
			buysellMax = Math.max(buysellMax, temp[i][0]);
			buysellMax = Math.max(buysellMax, temp[i][1]);
			if (i == 0 && buysellVol == null) {
				buysellMin = temp[i][0];
			} else {
				buysellMin = Math.min(buysellMin, temp[i][0]);
				buysellMin = Math.min(buysellMin, temp[i][1]);
			}
		}
		int count = temp.length;
		if (count <= 0) {

		} else {
			if (buysellVol == null) {
				buysellVol = new int[241][2];
				System.arraycopy(temp, 0, buysellVol, 0, count);
			} else {
				System.arraycopy(temp, 0, buysellVol, offset, count);
			}
		}
	}



	/**
	 * Fills gaps in three passes. A zero price or second-series value or volume is first copied
	 * from the previous row, then from the next row, and any value still zero becomes closePrice.
	 * Null rows are skipped, and an exception ends only the pass it occurs in.
	 */
	private void checkPriceNull() {
		try {
			for (int i = 1; i < data.length - 1; i++) {
				if (data[i] == null) continue;
				if (data[i][1] == 0)
					data[i][1] = data[i - 1][1];
				if (data[i][2] == 0)
					data[i][2] = data[i - 1][2];
				if (volumes[i] == 0) {
					volumes[i] = volumes[i - 1];
				}
			}
		} catch (Exception e) {}
		try {
			for (int i = data.length - 1; i >= 0; --i) {
				if (data[i] == null) continue;
				if (data[i][1] == 0)
					data[i][1] = data[i + 1][1];
				if (data[i][2] == 0)
					data[i][2] = data[i + 1][2];
				if (volumes[i] == 0) {
					volumes[i] = volumes[i + 1];
				}
			}
		} catch (Exception e) {}
		// Row 0 has no earlier neighbour, so a zero price there falls back to closePrice for both
		// price columns.
		if (data[0][1] == 0) {
			data[0][1] = closePrice;
			data[0][2] = closePrice;
		}
		// Also turns cumulative volume into per-point volume. Example: volumes 100, 160, 160 give
		// 60 and 0. Null rows past length throw inside the per-row try and are skipped; row 0
		// keeps the value read from the response.
		for (int i = data.length - 1; i > 0; --i) {
			try {
				if (data[i][1] == 0)
					data[i][1] = closePrice;
				if (data[i][2] == 0)
					data[i][2] = closePrice;
				data[i][3] = volumes[i] - volumes[i - 1];
			} catch (Exception e) {}
		}
		data[0][3] = data[0][3];
	}
	public void onLongPress(int x, int y) {
		if (recStar != null) {
			recStar.contains(x, y);
		}
	}
	/**
	 * A press inside recStar builds a page address from Globe.stockCode split after its first two
	 * characters and opens BrowserScreen. Otherwise a press in the plot maps x to a point.
	 * Example: x0 2, w0 200, 241 rows, x 102 gives 101*241/200 = 121.
	 */
	public void onPointerPressed(int x, int y) {
		if(mode != MODE_TITLE) {
			if (recStar != null && recStar.contains(x, y)) {
				String Url = "http://stocknews.example/wap/news/stock/"
						+ Globe.stockCode.substring(0, 2) + "/"
						+ Globe.stockCode.substring(2, Globe.stockCode.length())
						+ "/index_gaoduan.html";
				Bundle bd=new Bundle();
				bd.putString("nexturl", Url);
				application.changeTo(BrowserScreen.class, bd);
			} else if(recMinute.contains(x,y)){
				setIndex((x - x0 + 1) * data.length / w0);
			}
		}

	}
	public void onPointerReleased(int x, int y) {
	}
	/**
	 * Dragging uses the same x-to-point mapping, so the crosshair follows the finger and the
	 * 30-frame timer restarts on each move.
	 */
	public void onPointerDragged(int x, int y) {
		if (mode != MODE_TITLE && recMinute.contains(x, y)) {
			setIndex((x - x0 + 1) * data.length / w0);
		}
	}
	/**
	 * Drawing order matters: the frame comes first, getMaxMinData must precede every painter,
	 * lines come before scale labels, and the crosshair and detail panel come last so they sit on
	 * top.
	 */
	public void onDraw(Canvas g) {

		super.onDraw(g);
		BaseGraphicsFunction.mPaint.setTextSize(Globe.gameFontHeight);

		g.save();
		if (mode == MODE_NORMAl) {
			BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY()-15, getMyRectWidth()+20,getMyRectHeight()+15, g);
		}else if(mode==MODE_LEVEL2_SMALL){
			BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), Globe.fullScreenWidth,getMyRectHeight(), g);
		}else{
			BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), Globe.fullScreenWidth, getMyRectHeight(), g);
		}
		if (mode != MODE_TITLE) {
			if (mode == MODE_NORMAl || mode == MODE_LEVEL2 || mode == MODE_FUTURE) {
				paintFrame(g);
				paintLandmine(g);
				// Without data only the frame and time labels are shown.
				if(length == 0)//没数据时返回
					return;
				getMaxMinData();
				paintMinute(g);
				paintScale(g);
				paintLevel2Scale(g);
				paintMoveLine(g);
				paintDetailMsg(g);
			} else if(mode==MODE_SMALL||mode==MODE_LEVEL2_SMALL|| mode == MODE_FUTURE_SMALL){
				paintFrame(g);
				paintLandmine(g);
				if(length == 0)
					return;
				// Once the middle row is filled, bAm turns false for good and small-mode labels
				// move to the left edge.
				if(data[data.length/2]!=null)bAm =false;
				getMaxMinData();
				paintMinute(g);
				paintScale(g);
				paintLevel2Scale(g);
				paintMoveLine(g);
				paintDetailMsgSmall(g);
			}

			g.restore();
		}
	}

	/**
	 * Draws the panel borders, the separators, and dotted grid lines made of single-pixel dots
	 * every 3 pixels, then the four fixed time labels along the bottom.
	 */
	private void paintFrame(Canvas g) {
		int y = getMyRectY();
		BaseGraphicsFunction.mPaint.setColor(0xff676767);
		BaseGraphicsFunction.drawRect(getMyRectX() + 1, y1 + y + 2,
				getMyRectX() + getMyRectWidth() - 2, getMyRectHeight() - y1 - 2, g);
		BaseGraphicsFunction.mPaint4.setColor(0xff676767);
		BaseGraphicsFunction.drawLine(getMyRectX() + 1, y2 + y + 2,
				getMyRectX() + getMyRectWidth() - 2, y2 + y + 2, g);
		BaseGraphicsFunction.drawLine(getMyRectX() + 1, y2 + y + h2,
				getMyRectX() + getMyRectWidth() - 2, y2 + y + h2, g);
		BaseGraphicsFunction.drawLine(getMyRectX() + x0 - 1, y1 + y,
				getMyRectX() + x0 - 1, y2 + y + h2, g);

		BaseGraphicsFunction.drawLine(getMyRectX() + x0, y1 + y + h1 / 2,
				getMyRectX() + getMyRectWidth() - 2, y1 + y + h1 / 2, g);
		BaseGraphicsFunction.drawLine(getMyRectX() + 1, y3 + y + h3,
				getMyRectX() + getMyRectWidth() - 2, y3 + y + h3, g);
		if (mode == MODE_LEVEL2_SMALL||mode==MODE_LEVEL2) {
			BaseGraphicsFunction.drawLine(getMyRectX() + x0 - 1, y1 + y,
					getMyRectX() + x0 - 1, y2 + y + h2+h3+Drawer.NUMBER_HEIGHT, g);
		}
		// Dotted rows go at the quarter lines of the price panel, the middle of the volume panel
		// and the middle of the level-2 panel.
		int[] ys = new int[]{y1 + y + h1 / 4, y1 + y + h1 / 2, y1 + y + h1 * 3 / 4,
				y2 + y + h2 / 2, y3 + (h3 - Drawer.NUMBER_HEIGHT) / 2};
		for (int i = 0; i < ys.length; i++) {
			int yTmp = ys[i];
			for (int xTmp = getMyRectX() + x0 + 1; xTmp < getMyRectWidth() - 1; xTmp += 3)
				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp, yTmp, g);
		}
		// The vertical dotted line at the plot's horizontal middle separates the two inner time
		// labels, which are drawn right- and left-aligned against it.
		int _x = getMyRectX() + x0 + w0 / 2;
		for (int _y = y1 + y + 1; _y <= y1 + y + h1 + h3; _y += 3) {
			BaseGraphicsFunction.drawLine(_x, _y, _x, _y, g);
		}
		for (int _y = y2 + y + 1; _y <= y2 + y + h2+h3+Drawer.NUMBER_HEIGHT; _y += 3) {
			BaseGraphicsFunction.drawLine(_x, _y, _x, _y, g);
		}
		paint.setColor(0xffff0000);
		// anchors: 10 = right | vertical center, 6 = left | vertical center
		paintWords(g, mTimeLabels[0], getMyRectX() + x0 - 1 -2,
				getMyRectHeight() + y - Drawer.NUMBER_HEIGHT, 10);
		paintWords(g, mTimeLabels[1], _x - 2, getMyRectHeight() + y - Drawer.NUMBER_HEIGHT, 10);
		paintWords(g, mTimeLabels[2], _x + 2, getMyRectHeight() + y - Drawer.NUMBER_HEIGHT, 6);
		paintWords(g, mTimeLabels[3], getMyRectX() + getMyRectWidth() - 2,
				getMyRectHeight() + y - Drawer.NUMBER_HEIGHT, 10);
	}

	private void paintLandmine(Canvas g) {
		if (recStar != null){
			recStar.getX();
			recStar.getY();
		}
	}

	// 画虚拟线
	private void paintMoveLine(Canvas g) {
		if (delayTime > 0 && index != -1) {
			g.save();
			BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), getMyRectWidth(),
					getMyRectHeight(), g);
			// index是下标
			int xx = x0 + w0 * index / data.length;
			BaseGraphicsFunction.drawLine(getMyRectX() + xx, getMyRectY() + y1, getMyRectX() + xx,
					getMyRectY() + getMyRectHeight() - Drawer.NUMBER_HEIGHT * 2, 0xffb96b00, g);
			int y = getY1(data[index][1] - min1, max1 - min1);
			BaseGraphicsFunction.drawLine(getMyRectX() + 1, getMyRectY() + y + 2, getMyRectX() + getMyRectWidth() - 2,
					getMyRectY() + y + 2, 0xffb96b00, g);
			Rect mRectfTimeBg = new Rect(getMyRectX() + xx - Drawer.NUMBER_HEIGHT * 2,
					getMyRectY() + getMyRectHeight() - Drawer.NUMBER_HEIGHT * 2,
					getMyRectX() + xx + Drawer.NUMBER_HEIGHT * 2, getMyRectY() + getMyRectHeight());
			mNinePatchMinuteTimeBg.draw(g, mRectfTimeBg);

			String strTime;
			// A time of 0 is shown as dashes rather than formatted.
			if (data[index][0] == 0) {
				strTime = " - - ";
			} else {
				strTime = Drawer.formatTime(data[index][0]);
			}

			paint.setColor(0xffffffff);
			// anchor 1 = horizontal center
			paintWords(g, strTime, mRectfTimeBg.left
							+ ((mRectfTimeBg.right - mRectfTimeBg.left) >> 1),
					mRectfTimeBg.top
							+ ((mRectfTimeBg.bottom - mRectfTimeBg.top - Drawer.NUMBER_WIDTH
							* Globe.density) / 2), 1);

			g.restore();
		}
	}

	/**
	 * Scans the filled rows for price extremes and the volume peak, then makes the price range
	 * symmetric about closePrice so that closePrice sits at the vertical middle.
	 */
	private void getMaxMinData() {
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		max2 = Integer.MIN_VALUE;
		for (int i = 0; i < length; i++) {
			if (data[i][1] > max1)
				max1 = data[i][1];
			if (data[i][1] < min1)
				min1 = data[i][1];
			if (data[i][2] > max1)
				max1 = data[i][2];
			if (data[i][2] < min1)
				min1 = data[i][2];
			if (data[i][3] > max2)
				max2 = data[i][3];
		}
		// For stockType 0 the half-span is rounded up to a whole percent of closePrice plus one.
		// Example: close 1000, high 1030, low 980 gives a = 30, then 30*100/1000+1 = 4, so the
		// range is 960 to 1040.
		if(stockType==0){
			int a =  Math.max(Math.abs(max1 - closePrice), Math.abs(min1 - closePrice));
			int sb=closePrice;
			if (sb == 0) {
				max1 = 2;
				min1 = 0;
			} else {
				a = a * 100 / sb + 1;
				max1 = sb + sb * a / 100;
				min1 = sb - sb * a / 100;
			}
		}else {
			max1 = zuigaojia;
			min1 = zuidijia;

			int a = Math.max(Math.abs(max1 - closePrice), Math.abs(min1 - closePrice));
			if (a < 2) {
				a = 2;
			}

			max1 = closePrice + a;
			min1 = closePrice - a;

		}
		// The floor of 2 keeps getY2's divisor positive even when every volume is 0.
		if (max2 < 2) {
			max2 = 2;
		}
	}

	/**
	 * Scale labels are hidden only in small modes while a point is selected.
	 */
	private void paintScale(Canvas g) {
		if (index != -1 && (mode == MODE_SMALL || mode == MODE_LEVEL2_SMALL || mode == MODE_FUTURE_SMALL))
			return;// 小闪电图不画刻度
		paintY1(g, max1, min1, decLen, true);
		paintY2(g, max2, 0xffffff00);
	}

	/**
	 * Five labels go from max down to min in quarter steps. Because the range is centred on
	 * closePrice, the middle label (i == 2) is the close, and it gets its own colour between the
	 * upper and lower pairs. Example: 1040, 1020, 1000, 980, 960.
	 */
	private void paintY1(Canvas g, int max, int min, int decLen, boolean red) {
		for (int i = 0; i < 5; i++) {
			int v = max - (max - min) * i / 4;
			if (v < 0)
				continue;
			int yTmp = y1 + 2 + (h1 - Drawer.NUMBER_HEIGHT - 4) * i / 4;
			String vs = Drawer.format(v, decLen);
            // For stockType 0 the last decLen+1 characters of the formatted value are dropped.
            if (stockType == 0) {
                vs = vs.substring(0, vs.length() - decLen - 1);
            }
			if (red)
				BaseGraphicsFunction.mPaint2.setColor(i < 2 ? 0xffff0000
						: i == 2 ? 0xffffffff : 0xff00ff00);
			else BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
			// anchors: 24 = right | top, 20 = left | top
			if (mode == MODE_NORMAl || mode == MODE_LEVEL2||mode==MODE_FUTURE)
				Drawer.drawNumber(g, vs, getMyRectX() + x0 - 3, getMyRectY() + yTmp,
						24);
			else if(mode==MODE_SMALL||mode==MODE_LEVEL2_SMALL|| mode == MODE_FUTURE_SMALL){
				if(bAm){
					Drawer.drawNumber(g, vs, getMyRectX() + x0 + w0 - 3, getMyRectY() + yTmp,
							24);
				}else{
					Drawer.drawNumber(g, vs, getMyRectX() + x0 + 2, getMyRectY() + yTmp,
							20);
				}
			}
		}
	}

	/**
	 * Labels only max and max/2; the panel bottom (zero) gets no label. For stockType 0, values of
	 * 7 to 9 digits are shortened by StringToBill with the wan suffix, and longer ones with the yi
	 * suffix. Example: 2345678 gives "234.5" plus wan.
	 */
	private void paintY2(Canvas g, int max, int color) {
		BaseGraphicsFunction.mPaint2.setColor(color);
		for (int i = 0; i < 2; i++) {
			int yTmp = y2 + 2 + (h2 - Drawer.NUMBER_HEIGHT) * i / 2;
			int v = (2 - i) * max / 2;
			String vs = String.valueOf(v);

            if (stockType == 0) {
                if (vs.length() >= 7) {
                    if (vs.length() < 10) {
                        vs = StringToBill(vs);
                        vs = vs + application.getString(R.string.wan);
                    } else {
                        vs = StringToBill(vs);
                        vs = vs + application.getString(R.string.yi);
                    }
                }
            }

			if (mode == MODE_NORMAl || mode == MODE_LEVEL2 || mode == MODE_FUTURE)
				Drawer.drawNumber(g, vs, getMyRectX() + x0 - 3, getMyRectY() + yTmp,
						24);
			else if(mode==MODE_SMALL||mode==MODE_LEVEL2_SMALL|| mode == MODE_FUTURE_SMALL){
				if(bAm){
					Drawer.drawNumber(g, vs, getMyRectX() + x0 + w0 - 3, getMyRectY() + yTmp,
							24);
				}else{
					Drawer.drawNumber(g, vs, getMyRectX() + x0 + 2, getMyRectY() + yTmp,
							20);
				}
			}
		}
	}


	/**
	 * Prints the current level-2 kind's top and bottom values beside the level-2 panel, in wide
	 * modes only.
	 */
	private void paintY3(Canvas g) {
		BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
		String sMax = "";
		String sMin = "";
		switch (level2kind) {
			case KIND_DDE:
				sMax = Drawer.formatPrice(maxDDE, 3);
				sMin = Drawer.formatPrice(minDDE, 3);
				break;
			case KIND_TRADEVOL:
				sMax = String.valueOf(tradeMax);
				sMin = String.valueOf(tradeMin);
				break;
			case KIND_BUYSELLVOL:
				sMax = String.valueOf(buysellMax);
				sMin = String.valueOf(buysellMin);
				break;
		}
		if (mode == MODE_NORMAl || mode == MODE_LEVEL2 || mode == MODE_FUTURE) {
			// anchors: 24 = right | top, 40 = right | bottom
			Drawer.drawNumber(g, sMax, getMyRectX() + x0 - 3, y3 + 2 - Drawer.NUMBER_HEIGHT, 24);
			Drawer.drawNumber(g, sMin, getMyRectX() + x0 - 3, y3 + h3 - 2, 40);
		}
	}

	/**
	 * Walks the filled rows, joining each point to the previous one for both price series and
	 * drawing a volume bar per point. px/py/pya start at row 0, so the first segment has zero
	 * length.
	 */
	private void paintMinute(Canvas g) {
		int px = x0, py = getY1(data[0][1] - min1, max1 - min1), pya = getY1(data[0][2] - min1, max1 - min1), pyt = 0, pyt2 = 0;
		if (mode == MODE_LEVEL2_SMALL||mode==MODE_LEVEL2) {
			switch (level2kind) {
				case KIND_DDE:
					if (dataDDE != null) {
						pyt = getY3(dataDDE[0][0]);
					}
					break;
				case KIND_TRADEVOL:
					break;
				case KIND_BUYSELLVOL:
					if (buysellVol != null) {
						pyt = getY3Buysell(buysellVol[0][0]);
						pyt2 = getY3Buysell(buysellVol[0][1]);
					}
					break;
			}
		}
		int priceStartX = getMyRectX() + px;
		int avgStartX = getMyRectX() + px;
		for (int idx = 0; idx < length; idx++) {
			int xTmp = x0 + w0 * idx / data.length;

			int y = getY1(data[idx][1] - min1, max1 - min1);
			int ya = getY1(data[idx][2] - min1, max1 - min1);
			int y2 = getY2(data[idx][3], max2);

			BaseGraphicsFunction
					.drawLine(getMyRectX() + px, getMyRectY() + pya + 2, getMyRectX() + xTmp, getMyRectY()
							+ ya + 2, 0xffc0c000, g);
			BaseGraphicsFunction.drawLine(getMyRectX() + px, getMyRectY() + py + 2, getMyRectX() + xTmp, getMyRectY()
					+ y + 2, 0xffffffff, g);
			int barX = getMyRectX() + xTmp;
			// recStar is re-placed when infoTime changes, or once after a layout refresh, at the
			// row whose time equals infoTime, or at the last row if none matches. It is a 20-pixel
			// square clamped inside the plot.
			if (infoTimeOld != infoTime
					|| (infoTime != 0 && isRefresh)) {
				if (data[idx][0] == infoTime || idx == length - 1) {
					infoTimeOld = infoTime;
					int lw = 20;
					int rx = getMyRectX() + px - 10;
					if (rx > getMyRectX() + getMyRectWidth() - 10) {
						rx = getMyRectX() + getMyRectWidth() - 10;
					} else if (rx < getMyRectX() + x0) {
						rx = getMyRectX() + x0;
					}
					recStar = new Rectangle(rx, getMyRectY() + y1 + h1/2 - 10,lw, lw);
					isRefresh = false;
				}
			}

			// The local y2 here is the bar top and shadows the field; this.y2 is the volume panel
			// top. A bar is drawn only when its top falls inside the panel.
			if (y2 >= 0) {
				if (getMyRectY() + y2 <= getMyRectY() + this.y2 + h2 - 1) {
					g.save();//线超出范围时，设置剪切区
					BaseGraphicsFunction.setClip(0, this.y2 + 2, Globe.fullScreenWidth,
							this.y2+h2, g);
					BaseGraphicsFunction.drawLine(getMyRectX() + xTmp, getMyRectY() + y2, getMyRectX()
							+ xTmp, getMyRectY() + this.y2 + h2 - 1, 0xffffff00, g);
                    g.restore();
				}
			}
			if (mode == MODE_LEVEL2_SMALL||mode==MODE_LEVEL2) {
				switch (level2kind) {
					// DDE bars run from the zero line to the per-point change in column 1,
					// coloured by its sign.
					case KIND_DDE:
						if (dataDDE != null) {
							int yt = getY3(dataDDE[idx][0]);
							if (dataDDE[idx][1] >= 0)
								BaseGraphicsFunction.mPaint4.setColor(0xffff0000);
							else
								BaseGraphicsFunction.mPaint4.setColor(0xff52ffff);
							BaseGraphicsFunction.drawLine(getMyRectX() + xTmp, getY3(0), getMyRectX()
									+ xTmp, getY3(dataDDE[idx][1]), g);
							pyt = yt;
						}
						break;
					case KIND_TRADEVOL:
						if (tradeVol != null) {
							int yt = getY3TradeVol(tradeVol[idx]);
							if (tradeVol[idx] >= 0)
								BaseGraphicsFunction.mPaint4.setColor(0xffff0000);
							else
								BaseGraphicsFunction.mPaint4.setColor(0xff52ffff);
							BaseGraphicsFunction.drawLine(getMyRectX() + xTmp, getY3TradeVol(0), getMyRectX()
									+ xTmp, yt, g);
						}
						break;
					// Buy and sell are two polylines, and pyt/pyt2 carry each line's previous y to
					// the next point.
					case KIND_BUYSELLVOL:
						if (buysellVol != null) {
							int yt = getY3Buysell(buysellVol[idx][0]);
							BaseGraphicsFunction.mPaint4.setColor(0xffff0000);
							BaseGraphicsFunction.drawLine(getMyRectX() + px, pyt, getMyRectX() + xTmp, yt, g);
							pyt = yt;
							yt = getY3Buysell(buysellVol[idx][1]);
							BaseGraphicsFunction.mPaint4.setColor(0xff00ff00);
							BaseGraphicsFunction.drawLine(getMyRectX() + px, pyt2, getMyRectX() + xTmp, yt, g);
							pyt2 = yt;
						}
						break;
				}
			}
			px = xTmp;
			py = y;
			pya = ya;
		}
		canShowGDB = true;
	}

	/**
	 * Writes the level-2 header with the selected point's values, or the last row's when nothing
	 * is selected. The level-2 arrays are indexed by the same point index as data.
	 */
	private void paintLevel2Scale(Canvas g) {

			if ( mode == MODE_LEVEL2||mode==MODE_LEVEL2_SMALL) {
				paintY3(g);
				// anchor 20 = left | top
				switch (level2kind) {
					case KIND_DDE:
						Drawer.paintWords(g, "ddx", getMyRectX() + x0,
								y3 + 2 - Drawer.NUMBER_HEIGHT, 20);
						Drawer.paintWords(g, application.getString(R.string.lei_ji), getMyRectX() + x0 + w0
										/ 2, y3 + 2 - Drawer.NUMBER_HEIGHT,
								20);
						if (dataDDE != null && dataDDE.length != 0) {
							if (index == -1) {
								BaseGraphicsFunction.mPaint2.setColor(0xffffffff);
								Drawer
										.drawNumber(g, ":"
												+ Drawer.formatLeve2Price(dataDDE[length - 1][1], 3),
												getMyRectX() + x0 + Drawer.NUMBER_HEIGHT * 2, y3 + 2
														- Drawer.NUMBER_HEIGHT, 20);
								BaseGraphicsFunction.mPaint2.setColor(0xffffff00);
								Drawer.drawNumber(g, ":"
												+ Drawer.formatLeve2Price(dataDDE[length - 1][0], 3),
										getMyRectX() + x0 + w0 / 2 + Drawer.NUMBER_HEIGHT * 2, y3 + 2
												- Drawer.NUMBER_HEIGHT, 20);
							} else {
								BaseGraphicsFunction.mPaint2.setColor(0xffffffff);
								Drawer.drawNumber(g, ":" + Drawer.formatLeve2Price(dataDDE[index][1], 3),
										getMyRectX() + x0 + Drawer.NUMBER_HEIGHT * 2, y3 + 2 - Drawer.NUMBER_HEIGHT,
										20);
								BaseGraphicsFunction.mPaint2.setColor(0xffffff00);
								Drawer.drawNumber(g, ":" + Drawer.formatLeve2Price(dataDDE[index][0], 3),
										getMyRectX() + x0 + w0 / 2 + Drawer.NUMBER_HEIGHT * 2, y3 + 2 - Drawer.NUMBER_HEIGHT,
										20);
							}
						}
						break;
					case KIND_TRADEVOL:
						Drawer.paintWords(g, application.getString(R.string.dan_shu_cha), getMyRectX()
										+ x0, y3 + 2 - Drawer.NUMBER_HEIGHT,
								20);
						if (tradeVol != null && tradeVol.length != 0) {
							if (index == -1) {
								BaseGraphicsFunction.mPaint2.setColor(0xffffffff);
								Drawer.drawNumber(g, ":" + tradeVol[length - 1], getMyRectX() + x0
										+ Drawer.NUMBER_HEIGHT * 3, y3 + 2 - Drawer.NUMBER_HEIGHT,
										20);
							} else {
								BaseGraphicsFunction.mPaint2.setColor(0xffffffff);
								Drawer.drawNumber(g, ":" + tradeVol[index], getMyRectX() + x0 + Drawer.NUMBER_HEIGHT
										* 3, y3 + 2 - Drawer.NUMBER_HEIGHT,
										20);
							}
						}
						break;
					case KIND_BUYSELLVOL:
						Drawer.paintWords(g, application.getString(R.string.zong_buy), getMyRectX() + x0
										+ w0 / 2, y3 + 2 - Drawer.NUMBER_HEIGHT,
								20);
						Drawer.paintWords(g, application.getString(R.string.zong_sell),
								getMyRectX() + x0, y3 + 2 - Drawer.NUMBER_HEIGHT,
								20);
						if (buysellVol != null && buysellVol.length != 0) {
							int dw = BaseGraphicsFunction.stringWidthWithSize(application.getString(R.string.zong_sell), Drawer.NUMBER_HEIGHT) + 2;
							if (index == -1) {
								BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
								Drawer.drawNumber(g, ":" + buysellVol[length - 1][0], getMyRectX() + x0
												+ w0 / 2 + Drawer.NUMBER_HEIGHT * 2,
										y3 + 2 - Drawer.NUMBER_HEIGHT, 20);
								BaseGraphicsFunction.mPaint2.setColor(0xff00ff00);
								Drawer.drawNumber(g, ":" + buysellVol[length - 1][1], getMyRectX() + x0
										+ dw, y3 + 2 - Drawer.NUMBER_HEIGHT, 20
								);
							} else {
								BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
								Drawer.drawNumber(g, ":" + buysellVol[index][0], getMyRectX() + x0
										+ w0 / 2 + Drawer.NUMBER_HEIGHT * 2, y3 + 2 - Drawer.NUMBER_HEIGHT, 20
								);
								BaseGraphicsFunction.mPaint2.setColor(0xff00ff00);
								Drawer.drawNumber(g, ":" + buysellVol[index][1], getMyRectX() + x0
										+ dw, y3 + 2 - Drawer.NUMBER_HEIGHT, 20
								);
							}
						}
						break;
				}
			}

	}

	/**
	 * Fills the wide-mode detail column for the selected point. When detail_tag is 1, the change
	 * in column 4 at index 0 is taken against iFutureStaticData[6], so setFutureStaticData must
	 * have supplied at least 7 entries.
	 */
	private void paintDetailMsg(Canvas g) {
		if ( delayTime <= 0 || index == -1)
			return;
		if (data[index][0] == 0) {
			texts[0] = "-";
			texts[1] = "-";
			texts[2] = "-";
			texts[3] = "-";
			texts[4] = "-";
			colors[0] = 0xffffffff;
			colors[1] = 0xffffffff;
			colors[2] = 0xffffffff;
			colors[3] = 0xffffffff;
			colors[4] = 0xffffffff;
			if (detail_tag == 1) {
				texts[5] = "-";
				colors[5] = 0xffffffff;
				texts[6] = "-";
				colors[6] = 0xffffffff;
			}
		} else {
			texts[0] = Drawer.formatTime(data[index][0]);
			texts[1] = Drawer.formatPrice(data[index][1], decLen);
			texts[2] = Drawer.formatRate(data[index][1], closePrice);
			texts[3] = Drawer.formatPrice(data[index][2], decLen);
			texts[4] = String.valueOf(data[index][3]);
			colors[0] = 0xffffffff;
			colors[1] = Drawer.getColor(data[index][1], closePrice);
			colors[2] = colors[1];
			colors[3] = Drawer.getColor(data[index][2], closePrice);
			colors[4] = 0xffffff00;
			if (detail_tag == 1) {
				texts[5] = String.valueOf(data[index][4]);
				colors[5] = 0xffffffff;

				//增持取值存在差分
				int i;
				if (index == 0) {
					i = data[index][4] - iFutureStaticData[6];
				} else {
					i = data[index][4] - data[index - 1][4];
				}

				texts[6] = String.valueOf(i);
				colors[6] = Drawer.getColor(i);
			}
		}
		// 画信息列表
		int offy;
		int row = labels.length - 2;
		if (detail_tag == 1) {
			row = labels.length;
		}
		// The column uses two thirds of the height and spreads row*2 text lines with row*2+1 equal
		// gaps. Example: with hh 196, 5 rows and a number width of 12, space = (196-120)/11 = 6.
		int hh = (getMyRectHeight() - y1 - 5) * 2 / 3;
		space = (hh - row * 2 * Drawer.NUMBER_WIDTH) / (row * 2 + 1);
		if (space <= 0) {
			space = 0;
			hh = row * 2 * (Drawer.NUMBER_HEIGHT + space) + 2;
		}
		offy = getMyRectY() + y1 + space;
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y1 + 1, x0 - 2, hh - 2, g);
		for (int i = 0; i < row; i++) {
			paint.setColor(0xffffffff);
			paintWords(g, labels[i], getMyRectX() + 2, offy, 20);
			offy += Drawer.NUMBER_HEIGHT + space;
			paint.setColor(colors[i]);
			paintWords(g, texts[i], x0 - 4, offy, 24);
			offy += Drawer.NUMBER_HEIGHT + space;
		}

		// Each draw consumes one frame; at zero the panel and crosshair stop drawing, though index
		// keeps its value.
		delayTime--;
		if (delayTime < 0) {
			delayTime = 0;
		}
	}



	/**
	 * Small-mode details are a translucent floating panel, rendered into a cached bitmap only when
	 * index changes, so value updates at the same index are not redrawn. Clearing the selection
	 * releases the bitmap.
	 */
	private void paintDetailMsgSmall(Canvas g) {
		if ( delayTime <= 0)
			return;
		if (index != -1) {
			texts[0] = Drawer.formatTime(data[index][0]);
			texts[1] = Drawer.formatPrice(data[index][1], decLen);
			texts[2] = Drawer.formatRate(data[index][1], closePrice);
			texts[3] = Drawer.formatPrice(data[index][2], decLen);
			texts[4] = String.valueOf(data[index][3]);
			colors[0] = 0xffffffff;
			colors[1] = Drawer.getColor(data[index][1], closePrice);
			colors[2] = colors[1];
			colors[3] = Drawer.getColor(data[index][2], closePrice);
			colors[4] = 0xffffff00;
			// 画信息列表
			int offy;
			int row = labels.length - 2;
			if (detail_tag == 1) {
				texts[5] = String.valueOf(data[index][4]);
				colors[5] = 0xffffffff;
				//增持取值存在差分
				int i;
				if (index == 0) {
					i = data[index][4] - iFutureStaticData[6];
				} else {
					i = data[index][4] - data[index - 1][4];
				}

				texts[6] = String.valueOf(i);
				colors[6] = Drawer.getColor(i);

				row = labels.length;
			}

			// The panel goes on the half away from the point. Example: w0 200, index 150 of 241
			// gives 124+1 = 125 > 100, so it is drawn at x0 on the left.
			int tmpx = w0 * index / data.length + 1;


			if (tmpx > w0 / 2) {
				tmpx = x0;
			} else {
				tmpx = getMyRectWidth() - Drawer.NUMBER_WIDTH * 6;
			}
			int yy = getMyRectY() + y1 + 5;
			int hh = row * (Drawer.NUMBER_HEIGHT * 2 + 2) + 4;
			if (index != oldIndex) {
				bg=Bitmap.createBitmap(Drawer.NUMBER_WIDTH * 6-1, hh + 2, Bitmap.Config.ARGB_4444);
				canvas=new Canvas(bg);
				oldIndex = index;
				paint.setColor(0xff000000);
				paint.setAlpha(128);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 1, Drawer.NUMBER_WIDTH * 6 + tmpx - 2, yy + hh + 1, paint);
				paint.setAlpha(255);
				paint.setColor(0xffa0a0a0);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(0, 0, Drawer.NUMBER_WIDTH * 6 + 0 - 1, hh + 2, paint);
				paint.setStyle(Paint.Style.FILL);
				offy = 2;
				for (int i = 0; i < row; i++) {
					paint.setColor(0xffffffff);
					paintWords(canvas, labels[i], 2, offy + 1,
							20);
					offy += Drawer.NUMBER_HEIGHT;
					paint.setColor(colors[i]);
					paintWords(canvas, texts[i], Drawer.NUMBER_WIDTH*5-3, offy + 1,
							24);
					offy += Drawer.NUMBER_HEIGHT + 2;
				}
			}
			if (bg != null) {
				BaseGraphicsFunction.drawBitmap(bg, tmpx, yy - 1, g);
			}
			delayTime--;
			if (delayTime < 0) {
				delayTime = 0;
			}
		} else {
			if (bg != null) {
				bg = null;
			}
			if (canvas != null) {
				canvas = null;
			}
			oldIndex = -1;
		}
	}

	// anchor bits: 8 = right, 1 = horizontal center, 0x20 = bottom, 2 = vertical center
	private static void paintWords(Canvas g, String n, float x, float y,
								   int anchor) {

		// Callers set the colour on the shared static paint beforehand. Subtracting the font
		// ascent makes y the top of the text, and the int overload below behaves the same.
		int w = BaseGraphicsFunction.stringWidth2(n);
		if ((anchor & 8) != 0)
			x -= w;
		else if ((anchor & 1) != 0)
			x -= w / 2;
		if ((anchor & 0x20) != 0)
			y -= Drawer.NUMBER_HEIGHT;
		else if ((anchor & 2) != 0)
			y -= Drawer.NUMBER_HEIGHT / 2;
		String s = n == null ? "--" : n;
		paint.setTextSize(Drawer.NUMBER_WIDTH);
		paint.setTextAlign(Paint.Align.LEFT);
		g.drawText(s, x, y - paint.getFontMetrics().ascent, paint);
	}
	private static void paintWords(Canvas g, String n, int x, int y,
								   int anchor) {

		int w = BaseGraphicsFunction.stringWidth2(n);
		if ((anchor & 8) != 0)
			x -= w;
		else if ((anchor & 1) != 0)
			x -= w / 2;
		if ((anchor & 0x20) != 0)
			y -= Drawer.NUMBER_HEIGHT;
		else if ((anchor & 2) != 0)
			y -= Drawer.NUMBER_HEIGHT / 2;
		String s = n == null ? "--" : n;
		paint.setTextSize(Drawer.NUMBER_WIDTH);
		paint.setTextAlign(Paint.Align.LEFT);
		g.drawText(s, x, y - paint.getFontMetrics().ascent, paint);
	}

	/**
	 * Maps v in 0..m to rows from y1+h1-1 at the bottom up to y1. Example: h1 196, range 960 to
	 * 1040, price 1000 gives 195 - 195*40/80 = 98.
	 */
	private int getY1(int v, int m) {
		return y1 + h1 - 1 - (h1 - 1) * v / m;
	}

	private int getY2(int v, int m) {
		return y2 + h2 - 1 - (h2 - 1) * v / m;
	}

	/**
	 * Maps a signed value so that maxDDE is at y3 and minDDE at y3+h3. Example: max 50, min -30, v
	 * 0 gives y3 + h3*50/80.
	 */
	private int getY3(int v) {
		int m = maxDDE + Math.abs(minDDE);
		if (m == 0)
			m = 1;
		int i = v < 0 ? maxDDE + Math.abs(v) : maxDDE - v;
		return y3 + h3 * i / m;
	}

	/**
	 * Same mapping as getY3 with a 2-pixel inset at top and bottom, and with tradeMax/tradeMin as
	 * the range.
	 */
	private int getY3TradeVol(int v) {
		int m = tradeMax + Math.abs(tradeMin);
		if (m == 0)
			m = 1;
		int i = v < 0 ? tradeMax + Math.abs(v) : tradeMax - v;
		return y3 + (h3 - 4) * i / m + 2;
	}

	/**
	 * Linear mapping with buysellMin at the bottom edge and buysellMax at the top.
	 */
	private int getY3Buysell(int v) {
		int m = buysellMax - buysellMin;
		if (m == 0)
			m = 1;
		int i = v - buysellMin;
		return y3 + h3 - h3 * i / m;
	}

	/**
	 * Ignored with no data. Values below -1 wrap to the last row, values at or past length clear
	 * the selection (length 100, 130 gives -1), and every call restarts the 30-frame timer.
	 */
	public void setIndex(int index) {
		if (length == 0)
			return;
		if(index<-1){
			index=length-1;
		}else if(index>=length){
			index=-1;
		}
		this.index = index;
		delayTime = 30;
	}

	public void setInfoTime(int time) {
		infoTime = time;
	}

	public int getPosition() {
		return position;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * True once paintMinute has placed recStar.
	 */
	public boolean getHasInfo() {
		boolean hasInfo = false;
		if (recStar != null)
			hasInfo = true;
		return hasInfo;
	}

	/**
	 * These getters return the live arrays, so changes made through them show up in later draws.
	 */
	public int[][] getLevel2DDX() {
		return dataDDE;
	}

	public int[] getLevel2TRADEVOL() {
		return tradeVol;
	}

	public int[][] getLevel2BUYSELL() {
		return buysellVol;
	}

	/**
	 * Callers pass at least 7 characters. It inserts a point 4 places from the right (under 10
	 * characters) or 8 places, keeps 5 characters, drops a trailing point, and turns a trailing
	 * '0' into '1'. Example: 12345678 gives "1234", 3000000 gives "300.1", 1234567890 gives
	 * "12.34".
	 */
	private String StringToBill(String data) {
		String s = data.trim();
        int length = s.length();
        String s1;
		if (length < 10) {
			StringBuffer sb = new StringBuffer();
			sb.append(s.substring(0, length - 4)).append(".").append(s.substring(length - 4, length));
			String s2 = sb.toString();
			StringBuffer sb1 = new StringBuffer();
			sb1.append(s2.substring(0, 5));
			String s3 = sb1.toString();
			if (s3.charAt(4) == '.') {
				sb1 = new StringBuffer();
				sb1.append(s3.substring(0, 4));
			} else if (s3.charAt(4) == '0') {
				sb1 = new StringBuffer();
				sb1.append(s3.substring(0, 4)).append("1");
			}
			s1 = sb1.toString();
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(s.substring(0, length - 8)).append(".").append(s.substring(length - 8, length));
			String s2 = sb.toString();
			StringBuffer sb1 = new StringBuffer();
			sb1.append(s2.substring(0, 5));
			String s3 = sb1.toString();
			if (s3.charAt(4) == '.') {
				sb1 = new StringBuffer();
				sb1.append(s3.substring(0, 4));
			} else if (s3.charAt(4) == '0') {
				sb1 = new StringBuffer();
				sb1.append(s3.substring(0, 4)).append("1");
			}
			s1 = sb1.toString();
		}
		return s1;
	}

	/**
	 * Times are HHMM integers: 930 gives hour 9 and, from getMin, minute 30.
	 */
	public int getHour(int time){
		int hour = time / 100;
		return hour;
	}
	public int getMin(int time){
		int min = time % 100;
		return min;
	}

	public void cleanUp() {

	}

}
