/*
 * Draws a candlestick chart with a price pane above a lower pane that shows volume or one of
 * several indicators, and turns binary payloads into the per-bar arrays it draws from. setData
 * decodes bars, merges them with those already held, recomputes averages and indicators and sets
 * offset, which with size picks the visible window. onDraw reads that shared state, and paintScale
 * must run before the other painters because it sets the ranges they map against. Touch, key and
 * fling handlers change offset, klineWidth or the highlighted index; at the oldest bar they set
 * isReadData and ask KlineScreen for more.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.KlineScreen;
import com.norvabex.gpad.R;

import java.util.Vector;

/**
 * Holds all chart state in fields: setData and its sibling parsers fill the bar and indicator
 * arrays, positionInit derives the layout from the rect, and the input handlers move the visible
 * window or change the zoom. onDraw reads these on each frame and recomputes the axis ranges
 * itself.
 */
public class KlineCtrl extends Control {


	/**
	 * States for mToScale, the zoom step waiting on a data request: CtrlFlingDown sets SCALE_SMALL
	 * before asking for older bars, setData switches it to SCALE_SMALL_NO_OTHER_DATA when that
	 * request returns an empty payload, CtrlFlingUp sets SCALE_BIG, and setOffsetPositon applies
	 * the step and sets SCALE_NONE again.
	 */
	private static final byte SCALE_BIG = 2;
	private static final byte SCALE_NONE = -1;
	private static final byte SCALE_SMALL = 0;

	private static final byte SCALE_SMALL_NO_OTHER_DATA = 1;
	// 布局数据

	private int data_Index;
	/**
	 * Layout set by positionInit relative to the control's rect: x0 is the width of the left label
	 * column and w0 the plot width right of it; y1 and h1 are the top and height of the price
	 * pane, y2 and h2 those of the lower pane. Most drawing adds getMyRectX() and getMyRectY() to
	 * these.
	 */
	private int h1;
	private int h2;
	private int w0;
	private int x0;
	private int y1;
	private int y2;
	/**
	 * recKLine covers both panes to the right of the label column and recVol only the lower pane;
	 * onPointerPressed uses the pair to tell a tap in the price pane from one in the lower pane.
	 */
	private Rectangle recKLine;
	private Rectangle recVol;
	/**
	 * Hit areas for Globe.img_jia and Globe.img_jian, placed by positionInit at the right edge and
	 * centred on the pane boundary; paintSign draws the images there and onLongPress scrolls the
	 * window when one is held.
	 */
	public Rectangle recJia;
	public Rectangle recJian;
	
	
	/**
	 * Left null in portrait, so every test against them must check for null first, as
	 * onPointerPressed does.
	 */
	public Rectangle recBtn3;
	public Rectangle recBtn4;
	private int ww1;
	private int ww2;
	private int ww3;
	private int ww4;
	private int ww5;
	// 布局数据 end

	public static final int DIR_LEFT = 5;
	/**
	 * Directions for moveScreen: DIR_LEFT moves the window one bar toward the newest data,
	 * DIR_RIGHT one bar toward the oldest, and it asks for more bars once offset is already 0.
	 */
	public static final int DIR_RIGHT = 6;

	/**
	 * Static, so shared by every instance; the static paintWords draws with it, and paintDetailMsg
	 * sets its color right before each call.
	 */
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	Paint p_hugetxt = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * True while setData parses a payload and while a request for more bars is outstanding;
	 * moveScreen, CtrlFlingUp and CtrlFlingDown ignore input while it is set, and setData clears
	 * it when it finishes or receives nothing.
	 */
	public boolean isReadData;
	
	/**
	 * Set by reset(); while true, setData and the DDX, DDY, DDZ, SUPL and BS parsers replace their
	 * arrays with the new batch instead of merging it.
	 */
	public boolean isReset;

	/**
	 * Chooses what onDraw puts in the lower pane, by the numbers tested there; 7 also overlays
	 * BOLL on the price pane, and 13 replaces the volume bars with the img_bPoint and img_sPoint
	 * icons.
	 */
	private int mode = 0;

	/**
	 * Periods of the four moving averages; position n here matches colors[n] and the second index
	 * of avgPrice and avgVol.
	 */
	private int[] avgs = new int[] { 5, 10, 20, 30 };

	/**
	 * avgPrice[i][n] is the avgs[n]-bar average close ending at bar i, computed by setData on a
	 * ×10 scale and passed through Drawer.format56; it stays 0 for the first avgs[n] - 1 bars.
	 */
	private int[][] avgPrice;

	/**
	 * avgVol[i][n] is the matching average of volData; it is also 0 until avgs[n] bars are
	 * available.
	 */
	private long[][] avgVol;

	private int stockType;

	private int decLen;

	private int price;// 股票现价

	private int closePrice;

	private int zgj, zdj;

	private String btn3_name;

	/**
	 * setType maps this to kname; setData computes BOLL, WR and DMA only when it is 7.
	 */
	private int kind;// K线类型 1 1分线，2 5分线，3 15分线，4 30分线，5 60分线，7 日线，8 周线，9 月线

	

	/**
	 * Row captions for the detail panel; the constructor replaces both arrays from resources, and
	 * paintDetailMsg uses labels2 when cc_tag is 1.
	 */
	private String[] labels = { "时", "开", "高", "低", "收", "量", "额", "涨", "手" };

	private String[] labels2 = { "时", "开", "高", "低", "收", "量", "涨", "持", "增",
			"增量" };

	/**
	 * Line colors of the moving averages, indexed like avgs.
	 */
	private int[] colors = { 0xffffff00, 0xffff00ff, 0xff00ff00, 0xffffffff };

	/**
	 * One int[8] per bar, oldest first: 0 date or time, 1 open, 2 high, 3 low, 4 close, 5 volume
	 * divided by 10000, 6 amount divided by 100, 7 the extra value read when cc_tag is 1.
	 * avgPrice, the indicators computed from it, volData, days and exRightsId are indexed in
	 * parallel with it.
	 */
	private int[][] data;

	/**
	 * Full volume per bar as a long, parallel to data; the volume pane and its averages use this
	 * rather than data[i][5].
	 */
	private long[] volData;

	/**
	 * Adjustment events set by setExrights: time holds the event dates, which setData's interval
	 * tests expect in ascending order, and multi and add hold the factors applied as (price ×
	 * multi + add × 100) / 10000.
	 */
	private int exRightsTime[];

	private int exRightsMulti[];

	private int exRightsAdd[];

	/**
	 * Per-bar flag, 1 where the bar's date equals one of exRightsTime; paintKLine draws a triangle
	 * on the top edge of the lower pane under such bars.
	 */
	private int exRightsId[];

	private String stockCode;

	private String stockName;

	/**
	 * Date of the newest bar from the first load (taken only while data is null); forward
	 * adjustment leaves the bar with this date unchanged, and getNowPosition returns it.
	 */
	private int nowday;

	/**
	 * Index in data of the leftmost visible bar; the window is data[offset .. offset + size - 1],
	 * cut at data.length.
	 */
	private int offset;

	/**
	 * How many bar slots fit in the plot, w0 / klineWidth; e.g. w0 300 at width 6 gives 50.
	 */
	private int size;

	/**
	 * Pixel offset of a bar's centre line inside its slot, klineWidth / 2 - 1 (2 at width 6);
	 * wicks, average lines and indicator points are drawn at slot x plus this.
	 */
	private int o;

	/**
	 * Bar count of the latest setData payload; reset and reSize reposition with it, and
	 * setDataSUPL sizes its arrays by it.
	 */
	private int cu;

	/**
	 * Pixels per bar slot. Zooming steps it by 2: CtrlFlingUp grows it while below 9 (6, 8, 10),
	 * CtrlFlingDown and setOffsetPositon shrink it while above 3 (6, 4, 2), and reset restores
	 * KLINE_WIDTH_NORMAL.
	 */
	private int klineWidth = 6;// 为偶数

	private final int KLINE_WIDTH_NORMAL = 6;

	/**
	 * Highlighted slot counted from offset, so the bar is data[index + offset]; -1 means none, and
	 * moveScreen sets -100, which the painters also treat as none.
	 */
	private int index = -1;// 当前按到那个位置

	/**
	 * Frames left to show the crosshair and detail panel; setIndex sets 30 and paintDetailMsg
	 * counts it down once per drawn frame.
	 */
	private int delayTime;

	private int lastAction_x;

	private int lastAction_y;

	/**
	 * Price range and largest volume of the visible bars, recomputed by paintScale at the start of
	 * each frame and read by the y mapping in the painters that run after it.
	 */
	private int max1 = 0;
	private int min1 = 0;
	private long max2 = 0;

	/**
	 * Intraday mode: setData formats dates with Functions.getDay and skips price adjustment, and
	 * the date texts switch format.
	 */
	private boolean isMin = false;

	/**
	 * Adjustment mode from the last setData; picks the triangle shape paintKLine draws for flagged
	 * bars.
	 */
	private int exRightsType;

	/**
	 * Static, so every instance shares the last name set; paintDate shows it in landscape.
	 */
	private static String kname = "日K线";

	private String[] days = null;

	/**
	 * Also read by setDataDDX, setDataDDY, setDataDDZ, setDataSUPL and setDataBS to decide whether
	 * their batch is prepended, so they must be called after setData for the same batch.
	 */
	private boolean isAddData;// 是否添加数据 true 添加 false 刷新原来的数据

	private int msgBaseId;

	/**
	 * First byte of each setData payload; when it is 1 every bar carries an extra int in
	 * data[i][7], and the detail panel uses labels2 with rows derived from that value.
	 */
	private int cc_tag;

	/**
	 * Per bar: 0 short EMA, 1 long EMA, 2 DIFF, 3 DEA, 4 twice DIFF minus DEA; filled by doMACD.
	 */
	private int[][] macd = null;// DIF,DEA

	/**
	 * MID, UPPER and LOWER on a ×10 price scale; null until a load with kind 7 has at least 26
	 * bars, and all zero for the first 26.
	 */
	private int[][] boll = null;// N = 26， P = 2

	private int[][] dma = null;

	private int maxMacd = 0;

	private int minMacd = 0;

	/**
	 * K, D and J per bar on a 0..1000 RSV scale (1000 when the close equals the window high); the
	 * first bar is seeded with 500.
	 */
	private int[][] kdj = null;

	/**
	 * Three RSI lines per bar from 6, 12 and 24 close-to-close changes, on a 0..1000 scale; bar 0
	 * is 0.
	 */
	private int[][] rsi = null;

	/**
	 * Three BIAS lines per bar against 6-, 12- and 24-bar average closes, in thousandths of the
	 * average; bar 0 is 0.
	 */
	private int[][] bias = null;

	private int maxBias = 0;

	private int minBias = 0;

	/**
	 * Per entry from setDataBS: four prices and a signed value; paintBS shows column 0 or 1 by
	 * tag[i][0], column 2 or 3 by tag[i][1], and column 4 on its third line.
	 */
	private int[][] bs = null;// b,s点

	/**
	 * Per entry the three low bits of a byte from setDataBS, as 0 or 1 flags; a change of
	 * tag[i][0] between bars places the b and s icons.
	 */
	private int[][] tag = null;// 交易信号

	private int maxCci = 0;

	private int minCci = 0;

	private int ddxMax = 0;
	private int ddxMin = 0;

	private int ddzMin = 0;

	private int ddzMax = 0;

	private int ddyMin = 0;

	private int ddyMax = 0;

	/**
	 * Row 0 holds the signed value per entry read by setDataDDX; the drawing reads only row 0.
	 */
	private int[][] ddx = null;

	private int[][] ddz = null;

	private int[][] ddy = null;

	private int[] cci;

	private int[][] wr;

	/**
	 * One signed value per bar from setDataSUPL, zero-padded to cu entries; paintSUPL plots these
	 * shifted up by 5000.
	 */
	private int[] supl;

	private int[] day_supl = null;

	private int suplMax;

	private int suplMin;

	private int suplHeight;

	/**
	 * Scratch array that paintSUPL fills with the absolute change between neighbouring supl values
	 * to size its range.
	 */
	private int[] suplH;

	/**
	 * Entries actually read into supl; paintSUPL computes changes between bars only when it is
	 * above 1.
	 */
	private int suplNum;

	/**
	 * Element 0 holds the date of the earliest bar received; setData updates it on the first load
	 * and whenever older bars are prepended.
	 */
	private Vector<Integer> vec_position = new Vector<Integer>();

	
	/**
	 * Pending zoom step, one of the SCALE_ constants; set before or during a data request and
	 * applied by setOffsetPositon when the reply is merged.
	 */
	private byte mToScale = SCALE_NONE;
	
	/**
	 * Pixels per 10000 value units in the SUPL plot, set by paintSUPL.
	 */
	int pixelH;
	/**
	 * Width of the R.string.liu_shi_minute_xian text plus 10 px; indicator readouts in the bottom
	 * strip start this far from the left, clear of the period name paintDate writes there.
	 */
	public int type_w = 0;

	/**
	 * 总成交量
	 */
	private int totalVol = 0;

	/**
	 * Stores the rect, pushes it into the layout params of the given container class, then
	 * rebuilds the layout with positionInit, which depends on the rect already being set.
	 */
	private void setRect(Rectangle _rect, Class<?> layoutClass) {
		super.setMyRect(_rect);
		Util.setLayoutParamsWithContainerClassAndRect(layoutClass, this, _rect);
		positionInit();
	}

	/**
	 * 已过时！！使用setRectWithBounds(Rectangle _rect, Class<?> layoutClass)代替。
	 * 
	 * @deprecated
	 */
	@Override
	@Deprecated
	public void setMyRect(Rectangle _rect) {
		super.setMyRect(_rect);
		// Unlike setRect this does not update the container layout params; it only rebuilds the
		// internal layout.
		positionInit();
	}

	/**
	 * Uses the bounds of _rect rather than _rect itself.
	 */
	public void setRectWithBounds(Rectangle _rect, Class<?> layoutClass) {
		setRect(_rect.getBounds(), layoutClass);
	}

	/**
	 * Measures to the stored rect whatever the parent asks for, so a rect must have been set
	 * before layout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}

	/**
	 * Derives every pane, image and button rectangle from the current rect and ends by recomputing
	 * size and o, since w0 may have changed. It must run again whenever the rect changes; the rect
	 * setters above call it.
	 */
	public void positionInit() {

		data_Index = 0;
		x0 = Drawer.NUMBER_WIDTH * 5 + 3;
		w0 = getMyRectWidth() - x0 - 1;
		
		y1 = 0;
		// The price pane gets two thirds of the height left after a bottom strip of NUMBER_HEIGHT
		// + 5 for dates and readouts; e.g. height 300 and NUMBER_HEIGHT 20 give h1 (300 - 25) × 2
		// / 3 = 183, y2 184 and h2 300 - 184 - 25 = 91.
		h1 = (getMyRectHeight() - y1 - Drawer.NUMBER_HEIGHT - 5) * 2 / 3;
		y2 = y1 + h1 + 1;
		h2 = getMyRectHeight() - y2 - Drawer.NUMBER_HEIGHT - 5;
		
		// Height y2 + h2 - y1 makes recKLine span the lower pane too, so drags there also move the
		// highlight.
		recKLine = new Rectangle(getMyRectX() + x0, getMyRectY() + y1, w0, y2
				+ h2 - y1);
		recVol = new Rectangle(getMyRectX() + x0, getMyRectY() + y2, w0, h2);

		// Both images are centred vertically on the pane boundary, with img_jia 6 px left of
		// img_jian.
		int y = getMyRectY() + y2 - Globe.img_jia.getHeight() / 2;
		int x1 = getMyRectWidth() - Globe.img_jian.getWidth();
		int x2 = x1-Globe.img_jia.getWidth()-6;
		recJia = new Rectangle(x2, y, Globe.img_jia.getWidth(),
				Globe.img_jia.getHeight());
		recJian = new Rectangle(x1, y, Globe.img_jian.getWidth(),
				Globe.img_jian.getHeight());

		ww1 = Globe.arg0 * 120 / 100;
		ww2 = Globe.arg0 * 200 / 100;
		
		if (application.getScreen_orientation() == Configuration.ORIENTATION_PORTRAIT) {
			recBtn3 = null;
			recBtn4 = null;
		} else {
			int ww = Globe.arg0 * 230 / 100;
			ww3 = Globe.arg0 * 45 / 100;
			ww4 = (ww >> 1) - 4 - (Globe.img_leftArrow.getWidth() << 1);
			ww5 = (ww >> 1);
			int smx = getMyRectX() + ww;
			int smy = getMyRectY();
			int smh = y1;

			int smx2 = smx + ww3;
			recBtn3 = new Rectangle(smx, smy, ww3, smh);
			recBtn4 = new Rectangle(smx2, smy, ww3, smh);
		}

		updateSizeAndO();
	}

	/**
	 * Replaces the built-in captions and default kname with resource strings, and measures type_w
	 * at NUMBER_HEIGHT text size.
	 */
	public KlineCtrl(Context context) {
		super(context);
		labels = application.getResources().getStringArray(R.array.k_line_ctrl_labels);
		labels2 = application.getResources().getStringArray(R.array.k_line_ctrl_labels2);
		kname = application.getResources().getString(R.string.ri_k_xian);
		type_w = BaseGraphicsFunction.stringWidthWithSize(application.getString(R.string.liu_shi_minute_xian), Drawer.NUMBER_HEIGHT)+10 ;
	}

	public void setStockType(int type) {
		stockType = type;
	}

	public void setClose(int close) {
		closePrice = close;
	}

	public void setPrice(int p) {
		this.price = p;
	}

	public void setZgZd(int zg, int zd) {
		this.zgj = zg;
		this.zdj = zd;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setMode(int _mode) {
		mode = _mode;
	}

	public void setIsMin(boolean _isMin) {
		isMin = _isMin;
	}

	public void setPosition(Vector<Integer> p) {
		this.vec_position = p;
	}

	public int getMode() {
		return mode;
	}

	public Vector<Integer> getPosition() {

		return vec_position;
	}

	public int getNowPosition() {
		return nowday;
	}

	/**
	 * Repositions the window after a batch of count bars has been merged, by mToScale and
	 * isAddData, then clears mToScale. A SCALE_SMALL reply that prepends data shrinks klineWidth
	 * and keeps the right edge on the same bar; a SCALE_SMALL_NO_OTHER_DATA reply narrows only
	 * toward 6; a plain prepend keeps the former first bar first; a plain load shows the newest
	 * bars.
	 */
	private void setOffsetPositon(int count) {

		if (isAddData && mToScale == SCALE_SMALL) {// 向左滑动一定数据
			int oldsize = size;
			int oldoffset = offset;
			index = -1;
			if (klineWidth > 3) {
				klineWidth -= 2;
			}

			size = w0 / klineWidth;
			o = klineWidth / 2 - 1;

			// Example: w0 300 and width 6 to 4 give size 50 to 75, tmp -25; with offset 0 before
			// and 100 bars prepended, offset becomes 0 - 25 + 100 = 75, so bars 75..149 show and
			// the old last visible bar, now 149, stays rightmost.
			int tmp = oldsize - size;

			offset = oldoffset + tmp + count;

			if (offset < 0) {
				offset = 0;
			}

		} else if (mToScale == SCALE_SMALL_NO_OTHER_DATA) {
			// 远端没有新的数据后，会执行到这
			int oldsize = size;
			int oldoffset = offset;
			index = -1;
			// Only widths above 6 shrink here, by 2 and not below 6, so a request for older bars
			// that comes back empty never zooms out past the normal width.
			if (klineWidth > 6) {
				klineWidth -= 2;
				if (klineWidth < 6)
					klineWidth = 6;
			}

			size = w0 / klineWidth;
			o = klineWidth / 2 - 1;

			int tmp = oldsize - size;

			offset = oldoffset + tmp;

			if (offset < 0) {
				offset = 0;
			}

		} else if (isAddData && mToScale == SCALE_NONE) {
			//设置顺序是最后，add在头部的时候，直接滚动到头部看数据
			offset = Math.max(0, count);
		} else if (!isAddData && mToScale == SCALE_NONE) {
			// The slot count may have changed, so size is refreshed before choosing the newest
			// size bars.
			updateSizeAndO();// 放大后，offset要跟着变化
			offset = Math.max(0, count - size);
		}

		// SCALE_BIG matches no branch above, so after a wider zoom the offset CtrlFlingUp chose is
		// kept.
		mToScale = SCALE_NONE;
	}

	/**
	 * Shows the newest bars: with count 120 and size 50, offset becomes 70; with count below size
	 * it stays 0.
	 */
	private void init(int count) {
		updateSizeAndO();
		if (data != null) {
			offset = Math.max(0, count - size);// 数据下标从0开始，因此要取个大者
		}
	}

	private void updateSizeAndO() {
		size = w0 / klineWidth;
		o = klineWidth / 2 - 1;
	}

	/**
	 * Back to the default width with the newest cu bars in view; isReset then makes the next
	 * setData replace rather than merge.
	 */
	public void reset() {
		offset = 0;
		klineWidth = KLINE_WIDTH_NORMAL;
		init(cu);
		isReset = true;
	}

	/**
	 * Like reset but without setting isReset, so later batches still merge.
	 */
	public void reSize() {
		klineWidth = KLINE_WIDTH_NORMAL;
		init(cu);
	}

	public void setName(String _stockCode, String _stockName) {
		this.stockCode = _stockCode;
		this.stockName = _stockName;
	}

	public void setExrights(int[] time, int[] multi, int[] add) {
		exRightsTime = time;
		exRightsMulti = multi;
		exRightsAdd = add;
	}

	/**
	 * Decodes one payload of bars, merges it into data, recomputes the averages and indicators,
	 * and repositions the window. decLen is the decimal count used by the price formatters;
	 * exRights 1 and 2 adjust prices, any other value only marks event bars. A null or empty
	 * payload changes no arrays.
	 */
	public void setData(byte[] _data, int decLen, int exRights) {
		this.exRightsType = exRights;
		if (_data == null || _data.length == 0) {
			if (_data != null && _data.length == 0) {
				// An empty reply to CtrlFlingDown's request means no older bars exist; switching
				// to SCALE_SMALL_NO_OTHER_DATA lets setOffsetPositon still narrow the bars as far
				// as the normal width.
				if (mToScale == SCALE_SMALL) {//空数据可能是远程没有数据了，通知
					//空数据可能是在向右滑动抓取数据的状态，通知调整K线的位置，防止画面一直停留在最后的位置
					mToScale = SCALE_SMALL_NO_OTHER_DATA;
					setOffsetPositon(0);
				} else {
					mToScale = SCALE_NONE;
				}
			}
			// Clearing this re-enables scrolling and zooming, which a pending request had blocked.
			isReadData = false;
			return;
		}
		MyLog.LogI("set data begin");
		isReadData = true;
		// Payload: byte cc_tag, short bar count, then per bar ints for time, open, high, low,
		// close, volume and amount, plus one more int when cc_tag is 1.
		StructResponse in = new StructResponse(_data);
		this.decLen = decLen;
		cc_tag = in.readByte();
		int count = in.readShort();
		cu = count;
		isAddData = false;
		if (count > 0) {
			int[][] temp = new int[count][8];
			long[] temp2 = new long[count];
			String days[] = new String[count];
			int exRightsId[] = new int[count];
			for (int i = 0; i < count; i++) {
				temp[i][0] = in.readInt();
				// The first incoming date decides the merge: earlier than the oldest held bar
				// means older history to prepend (isAddData); otherwise the batch overlaps or
				// extends the held bars.
				if (i == 0 && data != null) {
					MyLog.LogI("" + temp[i][0] + "------" + data[0][0]);
					if (temp[i][0] >= data[0][0]) {
						MyLog.LogI("all ready have this data");
						isAddData = false;// 已经有了这些数据
					} else {
						MyLog.LogI("add data on head");
						isAddData = true;
					}
				}
				// vec_position[0] follows the earliest date whenever the batch becomes the head of
				// data; nowday is only taken on the very first load, from its last bar.
				if (i == 0 && (isAddData || data == null)) {

					if (vec_position.size() < 1) {
						vec_position.add(new Integer(temp[i][0]));
					} else {
						vec_position.set(0, new Integer(temp[i][0]));
					}
				} else if (data == null && i == count - 1) {

					nowday = temp[i][0];
				}
				days[i] = Integer.toString(temp[i][0]);
				MyLog.LogI("day[" + i + "]=" + days[i]);
				if (isMin) {
					days[i] = Functions.getDay(temp[i][0]);
				}
				temp[i][1] = in.readInt();
				temp[i][2] = in.readInt();
				temp[i][3] = in.readInt();
				temp[i][4] = in.readInt();
				// Drawer.parseLong expands the raw int; volData keeps the full value, while
				// data[i][5] keeps it divided by 10000 as an int.
				temp2[i] = Drawer.parseLong(in.readInt());
				temp[i][5] = (int) (temp2[i] / 10000L); // 成交量
				temp[i][6] = (int) (Drawer.parseLong(in.readInt()) / 100L); // 成交额
				if (cc_tag == 1) {// 持仓量
					temp[i][7] = in.readInt();
				}
				if (!isMin) {
					// 设置复权数据
					if (exRights == 1) {// 向前复权

						btn3_name = application
								.getString(R.string.xiang_qian_fu_quan);// "向前复权";
						// Forward mode: a bar dated before exRightsTime[0] takes factor 0, and one
						// strictly between exRightsTime[j-1] and exRightsTime[j] takes factor j;
						// bars on an event date, after the last event, or dated nowday stay as
						// sent. E.g. open 1000 with multi 9000 and add 50 becomes (9000000 + 5000)
						// / 10000 = 900.
						int t = temp[i][0];
						if (t != nowday) {
							for (int j = 0; j < exRightsTime.length; j++) {
								if (t == exRightsTime[j]) {
									exRightsId[i] = 1;
									MyLog.LogI("t=" + t);
								}
								if (j == 0 && t < exRightsTime[j]) {
									// 向前复权=(当日的收盘价 * T1次数 + T2价格
									// * 100)/10000
									temp[i][1] = (temp[i][1] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
									temp[i][2] = (temp[i][2] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
									temp[i][3] = (temp[i][3] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
									temp[i][4] = (temp[i][4] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
								} else if (j > 0 && t > exRightsTime[j - 1]
										&& t < exRightsTime[j]) {
									// 向前复权=(当日的收盘价 * T1次数 + T2价格
									// * 100)/10000
									temp[i][1] = (temp[i][1] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
									temp[i][2] = (temp[i][2] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
									temp[i][3] = (temp[i][3] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
									temp[i][4] = (temp[i][4] * exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;

								}
							}
						}
					} else if (exRights == 2) {// 向后复权
						btn3_name = application.getString(R.string.xiang_hou_fu_quan);// "向后复权";
						// Backward mode: a bar on or after exRightsTime[j] and before
						// exRightsTime[j+1] takes factor j, and one on or after the last event
						// takes the last factor; bars before the first event stay as sent.
						int t = temp[i][0];
						for (int j = 0; j < exRightsTime.length; j++) {
							if (t == exRightsTime[j]) {
								exRightsId[i] = 1;
								MyLog.LogI("t=" + t);
							}
							if (j == exRightsTime.length - 1
									&& t >= exRightsTime[j]) {
								// 向后复权=(当日的收盘价 * T1次数 + T2价格 * 100)/10000
								temp[i][1] = (temp[i][1]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
								temp[i][2] = (temp[i][2]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
								temp[i][3] = (temp[i][3]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
								temp[i][4] = (temp[i][4]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
							} else if (j < exRightsTime.length - 1
									&& t >= exRightsTime[j]
									&& t < exRightsTime[j + 1]) {
								// 向后复权=(当日的收盘价 * T1次数 + T2价格 * 100)/10000
								temp[i][1] = (temp[i][1]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
								temp[i][2] = (temp[i][2]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
								temp[i][3] = (temp[i][3]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
								temp[i][4] = (temp[i][4]
										* exRightsMulti[j] + exRightsAdd[j] * 100) / 10000;
							}
						}
					} else {// 除权
						// Without adjustment only the event-date flags are set.
						for (int j = 0; j < exRightsTime.length; j++) {
							int t = temp[i][0];
							if (t == exRightsTime[j]) {
								exRightsId[i] = 1;
								MyLog.LogI("t=" + t);
							}
						}
						btn3_name = application.getString(R.string.chu_quan); // "除权";
					}
				}

			}
			// Merge into held data unless this is the first load or a reset.
			if (data != null && !isReset) {

				// Overlap case: keep held bars up to the newest one whose date equals the batch's
				// first date, then append the whole batch, so overlapping bars are replaced rather
				// than duplicated. If no date matches, the batch is appended after all held bars.
				// offset is not changed here.
				if (data == null || !isAddData) {
					// 防止在这里出现重复数据
					MyLog.LogI("refresh");
					// 刷新数据（此时日期数要比原有的数据多）
					int date = temp[0][0];
					int length = data.length;
					// E.g. 100 held bars with the batch's first date at index 98: length is 98,
					// the result has 98 + count bars, and held bars 98 and 99 are replaced.
					for (int i = data.length - 1; i >= 0; i--) {
						if (data[i][0] == date) {
							length = i;
							break;
						}
					}
					int[][] tempx = new int[length + count][];
					System.arraycopy(data, 0, tempx, 0, length);
					System.arraycopy(temp, 0, tempx, length, count);

					long[] tempx2 = new long[length + count];
					System.arraycopy(volData, 0, tempx2, 0, length);
					System.arraycopy(temp2, 0, tempx2, length, count);

					data = tempx;
					volData = tempx2;

					String[] days_ = new String[length + count];
					System.arraycopy(this.days, 0, days_, 0, length);
					System.arraycopy(days, 0, days_, length, count);
					int[] ids_ = new int[length + count];
					System.arraycopy(this.exRightsId, 0, ids_, 0, length);
					System.arraycopy(exRightsId, 0, ids_, length, count);
					this.days = days_;
					this.exRightsId = ids_;

				} else {
					// 一般为第二次订阅数据，只刷新供用户查询更早的历史数据
					MyLog.LogI("isAddData");
					// Older history: the batch goes in front and every held array shifts right by
					// count, then setOffsetPositon re-bases offset on the new indices and applies
					// any pending zoom.
					int length = data.length;
					int[][] d = new int[length + count][];
					System.arraycopy(temp, 0, d, 0, count);
					System.arraycopy(data, 0, d, count, length);
					long[] d2 = new long[length + count];
					System.arraycopy(temp2, 0, d2, 0, count);
					System.arraycopy(volData, 0, d2, count, length);
					String[] days_ = new String[length + count];
					System.arraycopy(days, 0, days_, 0, count);
					System.arraycopy(this.days, 0, days_, count, length);
					int[] ids_ = new int[length + count];
					System.arraycopy(exRightsId, 0, ids_, 0, count);
					System.arraycopy(this.exRightsId, 0, ids_, count, length);

					data = d;
					volData = d2;
					this.days = days_;
					this.exRightsId = ids_;
					setOffsetPositon(count);
				}
			} else {
				// First load, or after reset: the batch simply becomes the held data and the
				// newest bars are shown.
				MyLog.LogI("isReset");
				// 原始状态，还没有数据或者在切换界面后，数据为空，直接将读到的数据赋值进去
				data = temp;
				volData = temp2;
				this.days = days;
				this.exRightsId = exRightsId;
				setOffsetPositon(count);
			}
			// Each computation has its own try, so an exception in one still lets the others run.
			if (kind == 7) {
				try {
					doBOLL();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					doWR();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					doDMA();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Running sums: add the current close, drop the one avgs[n] bars back, and store once
			// a full window exists. E.g. period 5 with closes 10, 11, 12, 13, 14: at j 4 the sum
			// is 60, and 600 / 5 = 120 goes to Drawer.format56.
			int[][] avgP = new int[data.length][avgs.length];
			for (int i2 = 0; i2 < avgs.length; i2++) {
				int sum = 0;
				for (int j = 0; j < data.length; j++) {
					if (j >= avgs[i2]) {
						sum -= data[j - avgs[i2]][4];
					}
					sum += data[j][4];
					if (j >= avgs[i2] - 1) {
						avgP[j][i2] = Drawer.format56(sum * 10
								/ Math.min(j + 1, avgs[i2]));// 小数点去掉一位
					}
				}
			}
			avgPrice = avgP;

			// Same running sum over volData in long arithmetic, without the ×10 scale.
			long[][] avgV = new long[data.length][avgs.length];
			for (int i2 = 0; i2 < avgs.length; i2++) {
				long sum = 0;
				for (int j = 0; j < data.length; j++) {
					if (j >= avgs[i2]) {
						sum -= volData[j - avgs[i2]];
					}
					sum += volData[j];
					if (j >= avgs[i2] - 1) {
						avgV[j][i2] = sum / Math.min(j + 1, avgs[i2]);
					}
				}
			}
			avgVol = avgV;
		}

		// These are rebuilt over the whole held series each time, so their arrays match data's
		// length.
		if (data != null) {
			doMACD();
			doKDJ();
			doRSI();
			doBIAS();
			doCCI();
		}

		setType();
		isReadData = false;
		MyLog.LogI("set data end");

	}

	/**
	 * Kinds other than those listed leave kname as it was.
	 */
	public void setType() {
		switch (kind) {
		case 1:
			kname = application.getString(R.string.yi_minute_xian);
			break;
		case 2:
			kname = application.getString(R.string.wu_minute_xian);
			break;
		case 3:
			kname = application.getString(R.string.shi_wu_minute_xian);
			break;
		case 4:
			kname = application.getString(R.string.san_shi_minute_xian);
			break;
		case 5:
			kname = application.getString(R.string.liu_shi_minute_xian);
			break;
		case 7:
			kname = application.getString(R.string.ri_k_xian);
			break;
		case 8:
			kname = application.getString(R.string.zhou_k_xian);
			break;
		case 9:
			kname = application.getString(R.string.yue_k_xian);
			break;
		}
	}

	public void setTotalVol(int _totalVol) {
		totalVol = _totalVol;
	}

	// 解析DDX
	public void setDataDDX(byte[] _data, int decLen) {

		if (_data == null) {

			return;
		}
		// Payload: short count, then per entry an int date and a signed short; the dates are only
		// logged.
		StructResponse in = new StructResponse(_data);

		int count = in.readShort();

		if (count > 0) {
			int temp[] = new int[count];
			int temp2[][] = new int[4][count];

			for (int i = 0; i < count; i++) {
				temp[i] = in.readInt();
				MyLog.LogI("ddx day[" + i + "] = " + temp[i]);
				temp2[0][i] = in.readShortWithSign();
			}
			// With held values and no reset, a batch is kept only when the last setData prepended
			// older bars (isAddData), and then goes in front; otherwise it is dropped. All four
			// rows are copied, though only row 0 is filled.
			if (ddx != null && !isReset) {
				if (ddx != null && isAddData) {
					int length = ddx[0].length;
					int[][] d2 = new int[4][length + count];
					for (int i = 0; i < d2.length; i++) {
						System.arraycopy(temp2[i], 0, d2[i], 0, count);
						System.arraycopy(ddx[i], 0, d2[i], count, length);
					}
					ddx = d2;
				}
			} else {
				ddx = temp2;
			}
		}
	}

	// 解析DDY
	public void setDataDDY(byte[] _data, int decLen) {

		if (_data == null) {

			return;
		}
		// Same payload layout and merge rule as setDataDDX.
		StructResponse in = new StructResponse(_data);

		int count = in.readShort();

		if (count > 0) {
			int temp[] = new int[count];
			int temp2[][] = new int[4][count];

			for (int i = 0; i < count; i++) {
				temp[i] = in.readInt();
				temp2[0][i] = in.readShortWithSign();
			}
			if (ddy != null && !isReset) {
				if (ddy != null && isAddData) {
					int length = ddy[0].length;
					int[][] d2 = new int[4][length + count];
					for (int i = 0; i < d2.length; i++) {
						System.arraycopy(temp2[i], 0, d2[i], 0, count);
						System.arraycopy(ddy[i], 0, d2[i], count, length);
					}
					ddy = d2;
				}
			} else {
				ddy = temp2;
			}
		}
	}

	// 解析DDZ
	public void setDataDDZ(byte[] _data, int decLen) {

		if (_data == null) {

			return;
		}
		StructResponse in = new StructResponse(_data);
		// Per entry: an int date (only logged), a value from readSpecialSignInt into row 0 and a
		// byte into row 1; merged like setDataDDX.
		int count = in.readShort();
		if (count > 0) {
			int temp[] = new int[count];
			int temp2[][] = new int[2][count];
			for (int i = 0; i < count; i++) {

				temp[i] = in.readInt();
				MyLog.LogI("ddz day[" + i + "] = " + temp[i]);
				temp2[0][i] = in.readSpecialSignInt();
				temp2[1][i] = in.readByte();
			}

			if (ddz != null && !isReset) {
				if (ddz != null && isAddData) {
					int length = ddz[0].length;
					int[][] d2 = new int[2][length + count];
					for (int i = 0; i < d2.length; i++) {
						System.arraycopy(temp2[i], 0, d2[i], 0, count);
						System.arraycopy(ddz[i], 0, d2[i], count, length);
					}
					ddz = d2;
				}
			} else {
				ddz = temp2;
			}
		}

	}

	// 解析操盘线信息
	public void setDataSUPL(byte[] _data, int decLen) {
		if (_data == null) {

			return;
		}
		StructResponse in = new StructResponse(_data);

		int count = in.readShort();

		if (count > 0) {

			// Arrays are sized by cu, the bar count of the last setData, not by count: entries
			// past count stay 0 and entries past cu are never read. temp_h is zeroed scratch space
			// for paintSUPL, with at least one slot.
			int temp[] = new int[cu];
			int temp2[] = new int[cu];
			int temp_h[] = null;
			suplMax = 0;
			suplMin = 0;
			suplHeight = 0;
			temp_h = new int[Math.max(cu, 1)];
			for (int i = 0; i < cu; i++) {
				if (i < count) {
					temp[i] = in.readInt();
					temp2[i] = in.readShortWithSign();

				} else {
					temp2[i] = 0;
				}

			}

			// Prepends only after setData added older bars, as in setDataDDX; suplNum counts the
			// entries actually read.
			if (supl != null && !isReset) {

				if (supl != null && isAddData) {

					int length = supl.length;
					int[] d2 = new int[temp2.length + length];
					System.arraycopy(temp2, 0, d2, 0, temp2.length);
					System.arraycopy(supl, 0, d2, temp2.length, length);

					length = day_supl.length;
					int[] d = new int[temp.length + length];
					System.arraycopy(temp, 0, d, 0, temp.length);
					System.arraycopy(day_supl, 0, d, temp.length, length);

					length = suplH.length;
					int[] d3 = new int[temp_h.length + length];
					System.arraycopy(temp_h, 0, d3, 0, temp_h.length);
					System.arraycopy(suplH, 0, d3, temp_h.length, length);

					day_supl = d;

					supl = d2;
					suplH = d3;
					suplNum += count;

				}

			} else {

				day_supl = temp;
				supl = temp2;
				suplH = temp_h;
				suplNum = count;

			}

		}

	}

	public void setDataBS(byte[] _data, int decLen) {

		if (_data == null) {
			return;
		}

		int temp[][] = null;
		int temp2[][] = null;
		StructResponse in = new StructResponse(_data);
		// Per entry: one flag byte, four ints into bs columns 0..3 and a signed short into column
		// 4. There is no count > 0 guard, so a zero count yields empty arrays.
		int count = in.readShort();
		temp = new int[count][3];
		temp2 = new int[count][5];

		MyLog.LogI("count = " + count);
		for (int i = 0; i < count; i++) {

			int t = in.readByte();
			// E.g. flag byte 5 (binary 101) gives tag {1, 0, 1}.
			temp[i][0] = (t & 0x01) != 0 ? 1 : 0;
			temp[i][1] = (t & 0x02) != 0 ? 1 : 0;
			temp[i][2] = (t & 0x04) != 0 ? 1 : 0;

			temp2[i][0] = in.readInt();
			temp2[i][1] = in.readInt();
			temp2[i][2] = in.readInt();
			temp2[i][3] = in.readInt();

			temp2[i][4] = in.readShortWithSign();

		}
		// Same rule as setDataDDX: kept and prepended only after setData added older bars,
		// otherwise dropped unless there is no previous batch or isReset is set.
		if (tag != null && !isReset) {
			if (tag != null && isAddData) {
				int length = tag.length;

				int d[][] = new int[temp.length + length][3];
				for (int i = 0; i < temp.length; i++) {
					System.out.println("temp[" + i + "]= " + temp[i][0] + ";"
							+ temp[i][1] + ";" + temp[i][2]);
				}
				for (int i = 0; i < tag.length; i++) {
					System.out.println("tag[" + i + "]= " + tag[i][0] + ";"
							+ tag[i][1] + ";" + tag[i][2]);
				}
				System.arraycopy(temp, 0, d, 0, temp.length);
				System.arraycopy(tag, 0, d, temp.length, length);

				for (int i = 0; i < d.length; i++) {
					System.out.println("d[" + i + "]= " + d[i][0] + ";"
							+ d[i][1] + ";" + d[i][2]);
				}
				length = bs.length;
				int d2[][] = new int[temp2.length + length][5];
				System.arraycopy(temp2, 0, d2, 0, temp2.length);
				System.arraycopy(bs, 0, d2, temp2.length, length);

				tag = d;
				bs = d2;

			}
		} else {
			tag = temp;
			bs = temp2;
		}

	}

	// 计算 DMA 值
	private void doDMA() {
		// Column 0 is the 10-bar minus the 50-bar average close, column 1 the 10-bar average of
		// column 0. Both averages use integer division and stay 0 until bar 50, and column 1 stays
		// 0 until bar 60, so its window never reaches back into the zero run.
		int SHORT = 10;
		int LONG = 50;
		int M = 10;
		dma = new int[data.length][2];
		for (int i = 0; i < data.length; i++) {
			int sum;
			int mas;
			if (i >= LONG) {

				sum = 0;
				for (int j = i - SHORT + 1; j <= i; j++) {
					sum += data[j][4];
				}
				mas = sum / SHORT;
			} else {
				mas = 0;
			}

			int mal;
			if (i >= LONG) {
				sum = 0;
				for (int j = i - LONG + 1; j <= i; j++) {
					sum += data[j][4];
				}
				mal = sum / LONG;
			} else {
				mal = 0;
			}

			int DDD = mas - mal;
			dma[i][0] = DDD;
			if (i >= LONG + M) {
				sum = 0;
				for (int j = i - M + 1; j <= i; j++) {
					sum += dma[j][0];
				}
				dma[i][1] = sum / M;
			} else {
				dma[i][1] = 0;
			}
		}

	}

	// 计算WR值
	private void doWR() {
		// Two Williams %R lines over 14 and 28 bars: (highest high - close) × 10000 / (highest
		// high - lowest low), so 0 means the close is at the high. E.g. high 120, low 100, close
		// 110 gives 5000. Bars before the window fills, and flat windows, get 0.
		int N = 14;
		int N1 = 28;
		wr = new int[data.length][2];
		for (int i = 0; i < data.length; i++) {
			int HIV = 0;
			int LIV = 100000;
			if (i >= N) {
				for (int j = i - N + 1; j <= i; j++) {
					if (HIV < data[j][2]) {
						HIV = data[j][2];
					}
					if (LIV > data[j][3]) {
						LIV = data[j][3];
					}
				}
				wr[i][0] = HIV == LIV ? 0 : (HIV - data[i][4]) * 10000 / (HIV - LIV);
			} else {
				wr[i][0] = 0;
			}

			int HIV1 = 0;
			int LIV1 = 100000;
			if (i >= N1) {
				for (int j = i - N1 + 1; j <= i; j++) {
					if (HIV1 < data[j][2]) {
						HIV1 = data[j][2];
					}
					if (LIV1 > data[j][3]) {
						LIV1 = data[j][3];
					}
				}
				wr[i][1] = HIV1 == LIV1 ? 0 : (HIV1 - data[i][4]) * 10000 / (HIV1 - LIV1);
			} else {
				wr[i][1] = 0;
			}
		}

	}

	// 计算BOLL值
	private void doBOLL() {
		int N = 26;
		int P = 2;

		// Needs at least 26 bars, otherwise boll keeps its previous value. MID is the 26-bar mean
		// close ×10; deviations are taken on that ×10 scale, so STD comes out ×100 and P × STD /
		// 10 brings the band width back to ×10.
		if (data.length >= N) {
			boll = new int[data.length][3];
			for (int i = 0; i < N; i++) {
				boll[i][0] = 0;
				boll[i][1] = 0;
				boll[i][2] = 0;
			}
			for (int i = N; i < data.length; i++) {
				long sum = 0;
				for (int j = i - N + 1; j <= i; j++) {
					sum += data[j][4];
				}
				int MID = (int) (sum * 10 / N);
				sum = 0;
				for (int j = i - N + 1; j <= i; j++) {
					sum += ((data[j][4] * 10 - MID) * (data[j][4] * 10 - MID));
				}
				boolean b;
				if (sum > 0) {
					b = true;
				} else {
					b = false;
				}
				sum = Math.abs(sum);
				// E.g. a standard deviation of 3 in price units: the ×10 deviations square-sum to
				// N × 900, so sum × 100 / N = 90000 and STD = 300; the bands are MID ± 2 × 300 /
				// 10 = ±60, i.e. ±6.0.
				int STD = (int) Math.sqrt(sum * 10 * 10 / N);

				if (!b) {
					STD *= -1;

				}
				int UPPER = MID + P * STD / 10;
				int LOWER = MID - P * STD / 10;
				boll[i][0] = MID;
				boll[i][1] = UPPER;
				boll[i][2] = LOWER;
			}
		}
	}

	// 计算MACD值
	private void doMACD() {
		// Seeds both EMAs with the first close so DIFF, DEA and the bar value start at 0, then
		// updates with weights 2/13, 2/27 and 2/10, each term divided separately in int
		// arithmetic. Requires at least one bar.
		macd = new int[data.length][5];
		macd[0][0] = data[0][4];
		macd[0][1] = data[0][4];
		macd[0][2] = macd[0][0] - macd[0][1];
		macd[0][3] = macd[0][2];
		macd[0][4] = macd[0][2] - macd[0][3];
		for (int i = 1; i < data.length; i++) {
			// E.g. previous short EMA 1000 and close 1130: 11000 / 13 = 846 plus 2260 / 13 = 173
			// gives 1019.
			int EMA = macd[i - 1][0] * 11 / 13 + data[i][4] * 2 / 13;
			int EMA2 = macd[i - 1][1] * 25 / 27 + data[i][4] * 2 / 27;
			int DIFF = EMA - EMA2;
			int DEA = macd[i - 1][3] * 8 / 10 + DIFF * 2 / 10;
			int OFF = DIFF - DEA;
			macd[i][0] = EMA;
			macd[i][1] = EMA2;
			macd[i][2] = DIFF;
			macd[i][3] = DEA;
			macd[i][4] = OFF * 2;

		}
	}

	// 计算KDJ值
	private void doKDJ() {
		// The window is the current bar and up to 8 before it, fewer near the start; NL and NH
		// restart from the current bar on each pass.
		int NL = 0;
		int NH = 0;
		kdj = new int[data.length][3];
		kdj[0][0] = 500;
		kdj[0][1] = 500;
		kdj[0][2] = 500;
		for (int i = 1; i < data.length; i++)
		{
			for (int j = 0; j < 9; j++) {
				if (j == 0) {
					NL = data[i - j][3];
					NH = data[i - j][2];
				}
				if (i - j >= 0) {
					if (NL > data[i - j][3]) {
						NL = data[i - j][3];
					}
					if (NH < data[i - j][2]) {
						NH = data[i - j][2];
					}
				}
			}
			int AX = data[i][4] - NL;
			int BX = NH - NL;
			if (BX == 0)
				BX = 1; // 如果NH=NL，BX视为1
			// RSV on a 0..1000 scale, then K and D smooth with weight 1/3. E.g. close 110, low
			// 100, high 120: RSV 500; with previous K 500, K = 333 + 166 = 499, showing the
			// downward drift of int truncation.
			int RSV = AX * 1000 / BX;
			int K = kdj[i - 1][0] * 2 / 3 + RSV / 3;
			int D = kdj[i - 1][1] * 2 / 3 + K / 3;
			int J = K * 3 - D * 2;
			kdj[i][0] = K;
			kdj[i][1] = D;
			kdj[i][2] = J;
		}
	}

	// 计算RSI值
	private void doRSI() {
		// Walks back up to 24 close-to-close changes, summing gains in A and losses in B; A1/B1,
		// A2/B2 and A3/B3 keep the sums after the first 6, 12 and 24 changes, or after fewer when
		// the series is shorter. E.g. gains 30 and losses 10 give 30 × 1000 / 40 = 750.
		int A1 = 0;
		int A2 = 0;
		int A3 = 0;
		int B1 = 0;
		int B2 = 0;
		int B3 = 0;
		rsi = new int[data.length][3];
		rsi[0][0] = 0;
		rsi[0][1] = 0;
		rsi[0][2] = 0;
		for (int i = 1; i < data.length; i++) {
			int tmp;
			int A = 0;
			int B = 0;
			for (int j = 0; j < 24; j++) {
				if (i - j > 0) {
					tmp = data[i - j][4] - data[i - j - 1][4];
					if (tmp > 0) {
						A += tmp;
					} else {
						B += tmp;
					}
					if (j < 6) {
						A1 = A;
						B1 = Math.abs(B);
					}
					if (j < 12) {
						A2 = A;
						B2 = Math.abs(B);
					}
					if (j < 24) {
						A3 = A;
						B3 = Math.abs(B);
					}
				}
			}
			if (A1 + B1 == 0) {
				rsi[i][0] = 0;
			} else {
				rsi[i][0] = A1 * 1000 / (A1 + B1);
			}
			if (A2 + B2 == 0) {
				rsi[i][1] = 0;
			} else {
				rsi[i][1] = A2 * 1000 / (A2 + B2);
			}
			if (A3 + B3 == 0) {
				rsi[i][2] = 0;
			} else {
				rsi[i][2] = A3 * 1000 / (A3 + B3);
			}
		}
	}

	// 计算BIAS值
	private void doBIAS() {
		// Averages the closes of bars i down to 1 (bar 0 is never included), keeping the averages
		// over the first 6, 12 and 24 bars, or fewer when the series is short; BIAS is (close -
		// average) × 1000 / average, e.g. close 105 against 100 gives 50.
		int B1 = 0;
		int B2 = 0;
		int B3 = 0;
		bias = new int[data.length][3];
		bias[0][0] = 0;
		bias[0][1] = 0;
		bias[0][2] = 0;
		for (int i = 1; i < data.length; i++) {
			int A = data[i][4];
			int B = 0;
			for (int j = 0; j < 24; j++) {
				if (i - j > 0) {
					B += data[i - j][4];
					if (j < 6) {
						B1 = B / (j + 1);
					}
					if (j < 12) {
						B2 = B / (j + 1);
					}
					if (j < 24) {
						B3 = B / (j + 1);
					}

				}
			}
			bias[i][0] = (A - B1) * 1000 / B1;
			bias[i][1] = (A - B2) * 1000 / B2;
			bias[i][2] = (A - B3) * 1000 / B3;
		}
	}

	// 计算CCI值
	private void doCCI() {
		// MA is the mean close over up to 14 bars, MD the mean absolute deviation of those closes
		// from MA, TP (high + low + close) / 3; (TP - MA) × 2000 / 3 / MD is the CCI ratio over
		// 0.015 × MD, scaled by 10. E.g. TP 103, MA 100, MD 2 gives 1000. MD of 0 leaves 0.
		int MA = 0;
		int MD = 0;
		cci = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			int MDT = 0;
			int MAT = MDT;
			for (int j = 0; j < 14; j++) {
				if (i - j >= 0) {
					MAT += data[i - j][4];
					MA = MAT / (j + 1);
				}
			}
			for (int j = 0; j < 14; j++) {
				if (i - j >= 0) {
					MDT += Math.abs(MA - data[i - j][4]);
					MD = MDT / (j + 1);
				}
			}
			int TP = (data[i][2] + data[i][3] + data[i][4]) / 3;
			cci[i] = 0;
			if (MD != 0) {
				cci[i] = (TP - MA) * 2000 / 3 / MD;
			}
		}
	}

	public boolean isEmpty() {
		return data == null;
	}

	/**
	 * Order matters: background and frame first, then paintScale, which sets the ranges used by
	 * the candles, average lines and crosshair after it. The lower-pane painter is chosen by mode;
	 * the crosshair and detail panel come after it so they sit on top, paintBS after the panel,
	 * and paintSign last so the two images stay visible. Without data only the empty frame is
	 * drawn.
	 */
	@Override
	public void onDraw(Canvas g) {

		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(),
				getMyRectWidth(), getMyRectHeight(), g);
		BaseGraphicsFunction.fillRect(getMyRectX(), getMyRectY(),
				getMyRectWidth(), getMyRectHeight(), 0xff000000, g);
		g.restore();
		paintFrame(g);
		if (data != null) {
			paintScale(g);
			paintKLine(g);
			paintStockAvgLine(g);
			paintDate(g);
			paintTitle(g);
			if (mode == 0) {// 成交量柱
				paintVolAvgLine(g);
			} else if (mode == 1) {// MACD
				paintMacdLine(g);
			} else if (mode == 2) {// KDJ
				paintKdjLine(g);
			} else if (mode == 3) {// RSI
				paintRsiLine(g);
			} else if (mode == 4) {// BIAS
				paintBiasLine(g);
			} else if (mode == 5) {// CCI
				paintCciLine(g);
			} else if (mode == 9) {// DDX
				paintDDXLine(g);
			} else if (mode == 10) {// DDY
				paintDDYLine(g);
			} else if (mode == 11) {// DDZ
				paintDDZLine(g);
			} else if (mode == 12) {// 操盘线
				paintSUPL(g);
			} else if (mode == 6) {// WR
				paintWR(g);
			} else if (mode == 8) {// DMA
				paintDMA(g);
			} else if (mode == 7) {// BOLL 需要画在K线图，所以画成交量的均线
				paintVolAvgLine(g);
				paintBoll(g);
			}

			paintMoveLine(g);
			paintDetailMsg(g);
			if (mode == 13) {// 买卖信号
				paintBS(g);
			}
			paintSign(g);
			super.onDraw(g);

		}
	}

	/**
	 * Outer box around both panes, a horizontal divider at y2 - 1 and a vertical one at x0 - 1,
	 * then dotted guides (one pixel every 3) at a quarter, half and three quarters of the price
	 * pane and at the middle of the lower pane.
	 */
	private void paintFrame(Canvas g) {
		BaseGraphicsFunction.fillRect(getMyRectX(), getMyRectY(),
				getMyRectWidth(), getMyRectHeight(), 0xff000000, g);
		BaseGraphicsFunction.drawRect(getMyRectX(), getMyRectY() + y1 - 1,
				getMyRectWidth() - 1, h1 + 2 + h2, 0xff676767, g);
		BaseGraphicsFunction.mPaint4.setColor(0xff676767);
		BaseGraphicsFunction.drawLine(getMyRectX(), getMyRectY() + y2 - 1,
				getMyRectX() + getMyRectWidth() - 1, getMyRectY() + y2 - 1, g);
		BaseGraphicsFunction.drawLine(getMyRectX() + x0 - 1, getMyRectY() + y1,
				getMyRectX() + x0 - 1, getMyRectY() + y2 + h2, g);
		int[] ys = new int[] { getMyRectY() + y1 + h1 / 4,
				getMyRectY() + y1 + h1 / 2, getMyRectY() + y1 + h1 * 3 / 4,
				getMyRectY() + y2 + h2 / 2 };
		for (int i = 0; i < ys.length; i++) {
			int yTmp = ys[i];
			for (int xTmp = getMyRectX() + x0 + 1; xTmp < getMyRectWidth() - 1; xTmp += 3) {
				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp, yTmp, g);
			}
		}

	}

	/**
	 * Each image is clipped to its own rect so it cannot spill into the chart.
	 */
	private void paintSign(Canvas g) {

		g.save();
		BaseGraphicsFunction.setClip(recJian.getX(), recJian.getY(),
				recJian.getWidth(), recJian.getHeight(), g);
		BaseGraphicsFunction.drawBitmap(Globe.img_jian, recJian.getX(),
				recJian.getY(), g);

		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(recJia.getX(), recJia.getY(),
				recJia.getWidth(), recJia.getHeight(), g);
		BaseGraphicsFunction.drawBitmap(Globe.img_jia, recJia.getX(),
				recJia.getY(), g);

		g.restore();

	}

	private void paintName(Canvas g) {
	}

	/**
	 * 移动的线
	 */
	private void paintMoveLine(Canvas g) {
		// Draws only while the detail panel is live and a slot is selected: a vertical line
		// through the slot's centre across both panes and a horizontal line at the selected bar's
		// close. A selection past the last bar is pulled back to the last.
		if (delayTime > 0 && avgPrice != null && index != -1
				&& index != -100) {
			int xx = x0 + this.index * klineWidth + o;// 位置坐标
			BaseGraphicsFunction.drawLine(getMyRectX() + xx, getMyRectY() + y1,
					getMyRectX() + xx, getMyRectY() + y2 + h2 - 1, 0xffb96b00,
					g);

			// This local shadows the field and holds the absolute bar index.
			int index = this.index + offset;
			if (index > avgPrice.length - 1) {
				index = avgPrice.length - 1;
			}
			if (index >= 0 && index < data.length) {
				int yy = getY1(data[index][4] - min1, max1 - min1);
				BaseGraphicsFunction.drawLine(getMyRectX() + 1,
						getMyRectY() + yy, getMyRectX() + getMyRectWidth() - 1,
						getMyRectY() + yy, 0xffb96b00, g);
			}
		}

	}

	/**
	 * 画单位刻度
	 */
	private void paintScale(Canvas g) {

		// Scans only the visible window for the highest high, lowest low and largest volume, then
		// draws both axes and the average labels. In mode 7 the BOLL values, divided by 10 to undo
		// their scale, widen the price range too, with zeros ignored for the minimum.
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		max2 = 0;
		int len;
		if ((size + offset) > data.length) {
			len = data.length;
		} else {
			len = size + offset;
		}
		for (int i = offset; i < len; i++) {
			if (data[i][2] > max1) {
				max1 = data[i][2];
			}
			if (data[i][3] < min1) {
				min1 = data[i][3];
			}
			if (volData[i] > max2) {
				max2 = volData[i];
			}
			if (mode == 7) {
				if (boll != null && i < boll.length) {
					// 需要画boll, 找到boll的最大最小值 用来画点用
					for (int k = 0; k < 3; k++) {

						if (max1 < boll[i][k] / 10) {
							max1 = boll[i][k] / 10;
						}
						if (min1 > boll[i][k] / 10 && boll[i][k] != 0) {
							min1 = boll[i][k] / 10;
						}
					}
				}
			}
		}
		// Keeps getY1's divisor at 4 or more: e.g. high 1250 and low 1248 give min1 1246.
		if ((max1 - min1) < 4) {
			min1 = max1 - 4;
		}
		// The volume axis likewise never divides by less than 2.
		if (max2 < 2) {
			max2 = 2;
		}
		paintY1(g, max1, min1, decLen, false);
		paintY2(g, max2, 0xffff0000);

		paintShowAvgPrice(g);

	}

	/**
	 * Five labels stepping evenly from max down to min, skipping negatives; e.g. max 1250 and min
	 * 1210 give 1250, 1240, 1230, 1220, 1210. When stockType is 0 the decimal point and decLen
	 * digits are cut off.
	 */
	private void paintY1(Canvas g, int max, int min, int decLen,
			boolean colored) {

		for (int i = 0; i < 5; i++) {
			int v = max - (max - min) * i / 4;
			if (v >= 0) {
				int yTmp = y1 + 2 + (h1 - Drawer.NUMBER_HEIGHT - 4) * i / 4;
				String vs = Drawer.format(v, decLen);
				if (stockType == 0) {
					vs = vs.substring(0, vs.length() - decLen - 1);
				}
				int color;
				if (colored) {
					if (i < 2) {
						color = 0x00ff0000;
					} else if (i == 2) {
						color = 0xffffffff;
					} else {
						color = 0xff00ff00;
					}
				} else {
					color = 0xffff0000;
				}
				Drawer.paintWords(g, vs, getMyRectX() + x0 - 3, getMyRectY()
						+ yTmp, color, 24);
			}
		}
	}

	/**
	 * Labels the top and middle of the volume pane with max2 and max2 / 2. For stockType 0 a value
	 * of 7 or more digits is shortened by StringToBill and given the R.string.wan unit under 10
	 * digits or R.string.yi from 10.
	 */
	private void paintY2(Canvas g, long max, int color) {
		for (int i = 0; i < 2; i++) {
			int yTmp = y2 + 2 + (h2 - Drawer.NUMBER_HEIGHT) * i / 2;
			long v = max * (2 - i) / 2;
			String vs = String.valueOf(v);
			if (stockType == 0) {
				if (vs.length() >= 7) {
					if (vs.length() < 10) {
						vs = StringToBill(vs);
						vs += application.getString(R.string.wan);
					} else {
						vs = StringToBill(vs);
						vs += application.getString(R.string.yi);
					}
				}
			}
			Drawer.paintWords(g, vs, getMyRectX() + x0 - 3,
					getMyRectY() + yTmp, color, 24);
		}
	}

	/**
	 * Writes the four average periods and their values across the top of the price pane, for the
	 * selected bar or, with no selection, the newest bar.
	 */
	private void paintShowAvgPrice(Canvas g) {
		if (avgPrice != null) {
			int index = avgPrice.length - 1;
			if (this.index != -1 && this.index != -100) {
				index = this.index + offset;
				if (index > avgPrice.length - 1) {
					index = avgPrice.length - 1;
				}
			}
			StringBuffer sb = new StringBuffer();
			int count = 4;
			int y_ = y1 + 2;
			int x_ = x0 + 2;
			int wsb = w0 / count;
			for (int i = 0; i < count; i++) {
				sb = new StringBuffer();
				sb.append(avgs[i] + ":");
				BaseGraphicsFunction.mPaint.setColor(0xffadadad);
				Drawer.paintWords(g, sb.toString(), x_ + wsb * i, y_,
						0xffadadad, 20);

				// Value text starts after the label, estimated at half a NUMBER_WIDTH per
				// character.
				int offx = sb.toString().length() * Drawer.NUMBER_WIDTH / 2;
				sb = new StringBuffer();
				sb.append(Drawer.format(avgPrice[index][i], decLen));
				Drawer.paintWords(g, sb.toString(), (wsb * i) + x_ + offx, y_,
						colors[i], 20);
			}
		}

	}

	/**
	 * Draws each visible bar's candle in the price pane and, in modes 0 and 7, its volume bar in
	 * the lower pane; in mode 13 the volume bars give way to signal icons, and event-date
	 * triangles are added last. The loop returns at the first bar whose open is 0, restoring the
	 * clip first.
	 */
	private void paintKLine(Canvas g) {
		g.save();
		int sy = getMyRectY() + y1;
		BaseGraphicsFunction.setClip(getMyRectX(), sy, getMyRectWidth(),
				getMyRectHeight(), g);

		int len;
		if ((size + offset) > data.length) {
			len = data.length;
		} else {
			len = size + offset;
		}

		// 平盘且收盘价与前一根相同时沿用上一根K线的颜色
		int tKColor = 0;
		int RED_COLOR = application.getResources().getColor(R.color.kline_red);
		int BLUE_COLOR = application.getResources().getColor(R.color.kline_blue);
		for (int i = offset; i < len; i++) {
			int xTMp = x0 + (i - offset) * klineWidth;
			// Close above open is red and below is blue; on equal open and close the previous
			// close decides, and bar 0 counts as red.
			if (data[i][1] < data[i][4]) {
				tKColor = RED_COLOR;
			} else if (data[i][1] == data[i][4]) {
				if (i == 0) {
					tKColor = RED_COLOR;
				} else if (data[i][4] > data[i - 1][4]) {
					tKColor = RED_COLOR;
				} else if (data[i][4] < data[i - 1][4]) {
					tKColor = BLUE_COLOR;
				}
			} else {
				tKColor = BLUE_COLOR;
			}
			int tLiangColor = 0;
			// Volume bar color depends only on close versus previous close; bar 0 is always blue.
			if (i > 0 && data[i][4] >= data[i - 1][4]) {
				tLiangColor = RED_COLOR;
			} else {
				tLiangColor = BLUE_COLOR;
			}
			int y1[] = new int[4];
			for (int n = 0; n < 4; n++) {
				y1[n] = getY1(data[i][n + 1] - min1, max1 - min1);
			}
			int y2 = getY2(volData[i], max2);
			BaseGraphicsFunction.mPaint.setColor(tKColor);
			BaseGraphicsFunction.mPaint4.setColor(tKColor);
			// y1[0..3] are the pixel rows of open, high, low and close; the two strokes run open
			// to low and high to close, which together cover the full high-low range whichever way
			// the body points.
			if (data[i][1] != 0) {
				BaseGraphicsFunction.drawLine(getMyRectX() + xTMp + o,
						getMyRectY() + y1[0], getMyRectX() + xTMp + o,
						getMyRectY() + y1[2], g);
				BaseGraphicsFunction.drawLine(getMyRectX() + xTMp + o,
						getMyRectY() + y1[1], getMyRectX() + xTMp + o,
						getMyRectY() + y1[3], g);
			}
			// Red bodies are outlined from the close row down to the open row, at least 1 px wide;
			// blue bodies are filled from open down to close.
			if (tKColor == RED_COLOR) {
				// 上涨
				if (data[i][1] == 0) {

					g.restore();
					return;
				} else {
					int ww = klineWidth - 2;
					if (ww <= 0) {
						ww = 1;
					}
					BaseGraphicsFunction.drawRect(getMyRectX() + xTMp, getMyRectY()
							+ y1[3], ww, y1[0] - y1[3], tKColor, g);
				}

			} else {
				if (data[i][1] == 0) {

					g.restore();
					return;
				} else {

					BaseGraphicsFunction.fillRect(getMyRectX() + xTMp, getMyRectY()
							+ y1[0], klineWidth - 1, y1[3] - y1[0] + 1,
							tKColor, g);

				}
			}

			if (tLiangColor == RED_COLOR) {
				if (data[i][1] == 0) {

					g.restore();
					return;
				} else {
					int ww = klineWidth - 2;
					if (ww <= 0) {
						ww = 1;
					}
					if (mode == 0 || mode == 7) {

						BaseGraphicsFunction.drawRect(getMyRectX() + xTMp, getMyRectY() + y2, ww,
								this.y2 + h2 - 1 - y2, tLiangColor, g);
					} else if (mode == 13) {

						// Mode 13: an img_bPoint icon where tag[i][0] turns from 0 to 1 and an
						// img_sPoint icon where it turns from 1 to 0; bars past tag's length skip
						// the rest of this iteration, including the event triangle.
						if (tag == null || i >= tag.length)
							continue;

						int p1;
						if (i > 0) {
							p1 = tag[i - 1][0];
						} else {
							p1 = -1;
						}

						// 锚点：17 = 上|水平居中，33 = 下|水平居中
						if (tag[i][0] == 1 && p1 == 0) {

							BaseGraphicsFunction.drawBitmap(Globe.img_bPoint, getMyRectX()
									+ xTMp + (ww >> 1), getMyRectY()
									+ y1[3] + y1[0] - y1[3], 17, g);

						} else if (tag[i][0] == 0 && p1 == 1) {

							BaseGraphicsFunction.drawBitmap(Globe.img_sPoint, getMyRectX()
									+ xTMp + (ww >> 1), getMyRectY()
									+ y1[3], 33, g);

						}
					}
				}

			} else {
				if (data[i][1] == 0) {

					g.restore();
					return;
				} else {
					if (mode == 0 || mode == 7) {

						BaseGraphicsFunction.fillRect(getMyRectX() + xTMp, getMyRectY() + y2,
								klineWidth - 1, this.y2 + h2 - 1 - y2 + 1,
								tLiangColor, g);
					} else if (mode == 13) {
						if (tag == null || i >= tag.length)
							continue;

						int p1;
						if (i > 0) {
							p1 = tag[i - 1][0];
						} else {
							p1 = -1;
						}

						if (tag[i][0] == 1 && p1 == 0) {
							BaseGraphicsFunction.drawBitmap(Globe.img_bPoint, getMyRectX()
									+ xTMp + (klineWidth - 1 >> 1), getMyRectY()
									+ y1[0] + y1[3] - y1[0] + 1,
									17, g);
						} else if (tag[i][0] == 0 && p1 == 1) {

							BaseGraphicsFunction.drawBitmap(Globe.img_sPoint, getMyRectX()
									+ xTMp + (klineWidth - 1 >> 1),
									getMyRectY() + y1[0],
									33, g);
						}
					}
				}

			}
			// 画除权标记

			if (exRightsId != null && i < exRightsId.length) {

				// Triangle on the top edge of the lower pane, klineWidth + 2 wide; its orientation
				// follows exRightsType (0, 1 or other), and it is grey for 0.
				if (exRightsId[i] == 1) {
					int ww = klineWidth + 2;

					int xxx = getMyRectX() + xTMp + (ww >> 1);
					int yyy = getMyRectY() + this.y2;
					if (exRightsType == 0) {
						BaseGraphicsFunction.mPaint.setColor(0xff777777);

						BaseGraphicsFunction
								.fillTriangle(xxx, yyy - ww, xxx
										- (ww >> 1), yyy, xxx
										+ (ww >> 1), yyy, g);

					} else if (exRightsType == 1) {

						BaseGraphicsFunction.mPaint.setColor(0xffff00ff);

						BaseGraphicsFunction
								.fillTriangle(xxx - (ww >> 1), yyy
										- (ww >> 1), xxx + (ww >> 1), yyy
										- ww, xxx + (ww >> 1), yyy, g);

					} else {

						BaseGraphicsFunction.mPaint.setColor(0xffff00ff);

						BaseGraphicsFunction
								.fillTriangle(xxx + (ww >> 1), yyy
										- (ww >> 1), xxx - (ww >> 1), yyy
										- ww, xxx - (ww >> 1), yyy, g);
					}

				}
			}
		}
		g.restore();

	}

	/**
	 * Draws the four price averages as polylines; skipped in modes 7 and 13. Each line starts at
	 * the later of offset and the first bar its average exists for, and segments ending at a zero
	 * value are left out. Points past the window are clipped.
	 */
	private void paintStockAvgLine(Canvas g) {
		if (mode == 13 || mode == 7 || avgPrice == null)
			return;
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y1, getMyRectWidth(), h1, g);

		for (int n = 0; n < colors.length; n++) {
			if (data.length >= avgs[n]) {
				BaseGraphicsFunction.mPaint4.setColor(colors[n]);
				int offset1 = Math.max(offset, avgs[n] - 1);
				int x00 = getMyRectX() + x0 + (offset1 - offset) * klineWidth + o;
				int y00 = getMyRectY() + getY1(avgPrice[offset1][n] - min1, max1 - min1);
				for (int i = offset1; i < data.length; i++) {
					int x11 = getMyRectX() + x0 + (i - offset) * klineWidth + o;
					int y11 = getMyRectY() + getY1(avgPrice[i][n] - min1, max1 - min1);
					if (avgPrice[i][n] > 0)
						BaseGraphicsFunction.drawLine(x00, y00, x11, y11, g);
					x00 = x11;
					y00 = y11;
				}
			}
		}
		g.restore();
	}

	/**
	 * 成交量
	 */
	private void paintVolAvgLine(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0, h2, g);
		for (int n = 0; n < colors.length; n++) {
			if (data.length >= avgs[n]) {
				BaseGraphicsFunction.mPaint4.setColor(colors[n]);
				int offset1 = Math.max(offset, avgs[n] - 1);
				int x00 = getMyRectX() + x0 + (offset1 - offset) * klineWidth + o;
				int y00 = getMyRectY() + getY2(avgVol[offset1][n], max2);
				for (int i = offset1; i < data.length; i++) {
					int x11 = getMyRectX() + x0 + (i - offset) * klineWidth + o;
					int y11 = getMyRectY() + getY2(avgVol[i][n], max2);
					if (avgVol[i][n] > 0)
						BaseGraphicsFunction.drawLine(x00, y00, x11, y11, g);
					x00 = x11;
					y00 = y11;
				}
			}
		}
		g.restore();
	}

	/**
	 * Scales DIFF, DEA and half the histogram value over the bars from offset on, with the range
	 * always containing 0. ym is the zero line's distance from the pane top; lines and histogram
	 * strokes follow, then the label column is repainted with max, min and middle, and the
	 * selected bar's DIFF and DEA are written below.
	 */
	private void paintMacdLine(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0,
				h2, g);
		maxMacd = 0;
		minMacd = 0;
		int tmp;
		for (int i = offset; i < macd.length - 1; i++) {
			tmp = Math.max(macd[i][2], macd[i][3]); // DIFF,DEA
			tmp = Math.max(tmp, macd[i][4] / 2); // OFF
			maxMacd = Math.max(tmp, maxMacd);
			tmp = Math.min(macd[i][2], macd[i][3]); // DIFF,DEA
			tmp = Math.min(tmp, macd[i][4] / 2); // OFF
			minMacd = Math.min(tmp, minMacd);
		}
		int lenth = Math.abs(maxMacd) + Math.abs(minMacd);
		if (lenth == 0) {
			g.restore();
			return;
		}
		int xTmp;
		int xTmp2;
		int yTmp;
		int yTmp2;
		int ym;
		// E.g. h2 100, max 30, min -10: lenth 40, ym 100 - 100 × 10 / 40 = 75, so 30 maps to 75 -
		// 75 = 0, the top edge.
		if (minMacd < 0) {
			ym = h2 - h2 * Math.abs(minMacd) / lenth;
		} else
			ym = 0;
		for (int i = offset; i < macd.length; i++) {
			xTmp = getMyRectX() + x0 + (i - offset) * klineWidth + o;
			xTmp2 = getMyRectX() + x0 + (i + 1 - offset) * klineWidth + o;
			if (i < macd.length - 1) {
				// DIFF
				BaseGraphicsFunction.mPaint4.setColor(0xffffffff);
				yTmp = getMyRectY() + y2 + ym - h2 * macd[i][2] / lenth;
				yTmp2 = getMyRectY() + y2 + ym - h2 * macd[i + 1][2] / lenth;
				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, g);
				// DEA
				BaseGraphicsFunction.mPaint4.setColor(0xffffff00);
				yTmp = getMyRectY() + y2 + ym - h2 * macd[i][3] / lenth;
				yTmp2 = getMyRectY() + y2 + ym - h2 * macd[i + 1][3] / lenth;
				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, g);
			}
			// OFF*2
			yTmp = getMyRectY() + y2 + ym;
			if (macd[i][4] > 0) {
				BaseGraphicsFunction.mPaint4.setColor(0xffff5252);
			} else {
				BaseGraphicsFunction.mPaint4.setColor(0xff52ffff);
			}
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp, yTmp - h2 * macd[i][4]
					/ lenth, g);
		}
		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2,
				getMyRectWidth() - w0 - 1, h2, 0xff000000, g);
		BaseGraphicsFunction.mPaint.setColor(0xffffff00);
		yTmp = getMyRectY() + y2 + 2;
		Drawer.drawNumber(g, Drawer.formatPrice(maxMacd, 2), getMyRectX() + x0 - 3, yTmp,
				24);
		yTmp = getMyRectY() + y2 + h2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice(minMacd, 2), getMyRectX() + x0 - 3, yTmp,
				40);
		yTmp = getMyRectY() + y2 + h2 / 2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice((maxMacd + minMacd) / 2, 2),
				getMyRectX() + x0 - 3, yTmp, 24);
		g.restore();
		// Readout for the selected bar in the strip below the pane, starting at type_w; the strip
		// is cleared to black first.
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			yTmp = getMyRectY() + y2 + h2 + 5;
			int xTmp_ = getMyRectX() + type_w;
			BaseGraphicsFunction.fillRect(xTmp_, yTmp, getMyRectWidth(),
					Globe.gameFontHeight, 0xff000000, g);
			BaseGraphicsFunction.mPaint.setColor(0xffffff00);
			Drawer.paintWords(g, "DIFF: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("DIFF:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(macd[index][2], 2), xTmp_, yTmp,
					20);
			xTmp_ += Drawer.NUMBER_WIDTH * 10;
			Drawer.paintWords(g, "DEA: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("DEA:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(macd[index][3], 2), xTmp_, yTmp,
					20);

		}
	}

	/**
	 * KDJ uses a fixed 0..1000 scale from bottom to top; only J is pinned to the pane edges when
	 * it leaves that range, while K and D rely on the clip.
	 */
	private void paintKdjLine(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0,
				h2, g);
		int lenth = 1000;
		int xTmp;
		int xTmp2;
		int yTmp;
		int yTmp2;
		for (int i = offset; i < kdj.length - 1; i++) {
			xTmp = getMyRectX() + x0 + (i - offset) * klineWidth + o;
			xTmp2 = getMyRectX() + x0 + (i + 1 - offset) * klineWidth + o;
			// K
			yTmp = getMyRectY() + y2 + h2 - h2 * kdj[i][0] / lenth;
			yTmp2 = getMyRectY() + y2 + h2 - h2 * kdj[i + 1][0] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffffffff, g);
			// D
			yTmp = getMyRectY() + y2 + h2 - h2 * kdj[i][1] / lenth;
			yTmp2 = getMyRectY() + y2 + h2 - h2 * kdj[i + 1][1] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffffff00, g);
			// J
			yTmp = getMyRectY() + y2 + h2 - h2 * kdj[i][2] / lenth;
			if (kdj[i][2] > 1000) {
				yTmp = getMyRectY() + y2 + 1;
			} else if (kdj[i][2] < 0) {
				yTmp = getMyRectY() + y2 + h2 - 1;
			}
			yTmp2 = getMyRectY() + y2 + h2 - h2 * kdj[i + 1][2] / lenth;
			if (kdj[i + 1][2] > 1000) {
				yTmp2 = getMyRectY() + y2 + 1;
			} else if (kdj[i + 1][2] < 0) {
				yTmp2 = getMyRectY() + y2 + h2 - 1;
			}
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffff00ff, g);
		}
		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2,
				getMyRectWidth() - w0 - 1, h2, 0xff000000, g);
		BaseGraphicsFunction.mPaint.setColor(0xffffff52);
		yTmp = getMyRectY() + y2 + 2;
		Drawer.drawNumber(g, Drawer.formatPrice(1000, 1), getMyRectX() + x0 - 3, yTmp,
				24);
		yTmp = getMyRectY() + y2 + h2 - 2;
		Drawer.drawNumber(g, Drawer.format(0, 1), getMyRectX() + x0 - 3, yTmp, 40);
		yTmp = getMyRectY() + y2 + h2 / 2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice(500, 1), getMyRectX() + x0 - 3, yTmp,
				24);
		g.restore();
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			yTmp = getMyRectY() + y2 + h2 + 5;
			int xTmp_ = getMyRectX() + type_w;
			BaseGraphicsFunction.fillRect(xTmp_, yTmp, getMyRectWidth(),
					Globe.gameFontHeight, 0xff000000, g);
			BaseGraphicsFunction.mPaint.setColor(0xffcccc41);
			Drawer.paintWords(g, "K: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("K:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(kdj[index][0], 1), xTmp_, yTmp,
					20);
			xTmp_ += Drawer.NUMBER_WIDTH * 4;
			Drawer.paintWords(g, "D: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("D:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(kdj[index][1], 1), xTmp_, yTmp,
					20);
			xTmp_ += Drawer.NUMBER_WIDTH * 4;
			Drawer.paintWords(g, "J: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("J: ");
			Drawer.drawNumber(g, Drawer.formatPrice(kdj[index][2], 1), xTmp_, yTmp,
					20);
		}
	}

	/**
	 * Same fixed 0..1000 layout as paintKdjLine for the three RSI lines, with the third pinned to
	 * the edges like J.
	 */
	private void paintRsiLine(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0,
				h2, g);
		int lenth = 1000;
		int xTmp;
		int xTmp2;
		int yTmp;
		int yTmp2;
		for (int i = offset; i < rsi.length - 1; i++) {
			xTmp = getMyRectX() + x0 + (i - offset) * klineWidth + o;
			xTmp2 = getMyRectX() + x0 + (i + 1 - offset) * klineWidth + o;
			// RSI1
			yTmp = getMyRectY() + y2 + h2 - h2 * rsi[i][0] / lenth;
			yTmp2 = getMyRectY() + y2 + h2 - h2 * rsi[i + 1][0] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffffffff, g);
			// RSI2
			yTmp = getMyRectY() + y2 + h2 - h2 * rsi[i][1] / lenth;
			yTmp2 = getMyRectY() + y2 + h2 - h2 * rsi[i + 1][1] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffffff00, g);
			// RSI3
			yTmp = getMyRectY() + y2 + h2 - h2 * rsi[i][2] / lenth;
			if (rsi[i][2] > 1000) {
				yTmp = getMyRectY() + y2 + 1;
			} else if (rsi[i][2] < 0) {
				yTmp = getMyRectY() + y2 + h2 - 1;
			}
			yTmp2 = getMyRectY() + y2 + h2 - h2 * rsi[i + 1][2] / lenth;
			if (rsi[i + 1][2] > 1000) {
				yTmp2 = getMyRectY() + y2 + 1;
			} else if (rsi[i + 1][2] < 0) {
				yTmp2 = getMyRectY() + y2 + h2 - 1;
			}
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffff00ff, g);
		}
		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2,
				getMyRectWidth() - w0 - 1, h2, 0xff000000, g);
		BaseGraphicsFunction.mPaint.setColor(0xffffff52);
		yTmp = getMyRectY() + y2 + 2;
		Drawer.drawNumber(g, Drawer.formatPrice(1000, 1), getMyRectX() + x0 - 3, yTmp,
				24);
		yTmp = getMyRectY() + y2 + h2 - 2;
		Drawer.drawNumber(g, Drawer.format(0, 1), getMyRectX() + x0 - 3, yTmp, 40);
		yTmp = getMyRectY() + y2 + h2 / 2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice(500, 1), getMyRectX() + x0 - 3, yTmp,
				24);
		g.restore();
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			yTmp = getMyRectY() + y2 + h2 + 5;
			int xTmp_ = getMyRectX() + type_w;
			BaseGraphicsFunction.fillRect(xTmp_, yTmp, getMyRectWidth(),
					Globe.gameFontHeight, 0xff000000, g);
			BaseGraphicsFunction.mPaint.setColor(0xffcccc41);
			Drawer.paintWords(g, "RSI1: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("RSI1:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(rsi[index][0], 1), xTmp_, yTmp,
					20);
			xTmp_ += Drawer.NUMBER_WIDTH * 3;
			Drawer.paintWords(g, "RSI2: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("RSI2:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(rsi[index][1], 1), xTmp_, yTmp,
					20);
			xTmp_ += Drawer.NUMBER_WIDTH * 3;
			Drawer.paintWords(g, "RSI3: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("RSI3: ");
			Drawer.drawNumber(g, Drawer.formatPrice(rsi[index][2], 1), xTmp_, yTmp,
					20);
		}
	}

	/**
	 * Same zero-centred scaling as paintMacdLine, over all three BIAS lines.
	 */
	private void paintBiasLine(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0,
				h2, g);
		maxBias = 0;
		minBias = 0;
		int tmp;
		for (int i = offset; i < bias.length - 1; i++) {
			tmp = Math.max(bias[i][0], bias[i][1]);
			tmp = Math.max(tmp, bias[i][2]);
			maxBias = Math.max(tmp, maxBias);
			tmp = Math.min(bias[i][0], bias[i][1]);
			tmp = Math.min(tmp, bias[i][2]);
			minBias = Math.min(tmp, minBias);
		}
		int lenth = Math.abs(maxBias) + Math.abs(minBias);
		if (lenth == 0) {
			g.restore();
			return;
		}
		int xTmp;
		int xTmp2;
		int yTmp;
		int yTmp2;
		int ym;
		if (minBias < 0) {
			ym = h2 - h2 * Math.abs(minBias) / lenth;
		} else
			ym = 0;
		for (int i = offset; i < bias.length - 1; i++) {
			xTmp = getMyRectX() + x0 + (i - offset) * klineWidth + o;
			xTmp2 = getMyRectX() + x0 + (i + 1 - offset) * klineWidth + o;
			// BIAS1
			yTmp = getMyRectY() + y2 + ym - h2 * bias[i][0] / lenth;
			yTmp2 = getMyRectY() + y2 + ym - h2 * bias[i + 1][0] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffffffff, g);
			// BIAS2
			yTmp = getMyRectY() + y2 + ym - h2 * bias[i][1] / lenth;
			yTmp2 = getMyRectY() + y2 + ym - h2 * bias[i + 1][1] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffffff00, g);
			// BIAS3
			yTmp = getMyRectY() + y2 + ym - h2 * bias[i][2] / lenth;
			yTmp2 = getMyRectY() + y2 + ym - h2 * bias[i + 1][2] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffff00ff, g);
		}
		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2,
				getMyRectWidth() - w0 - 1, h2, 0xff000000, g);
		BaseGraphicsFunction.mPaint.setColor(0xffffff52);
		yTmp = getMyRectY() + y2 + 2;
		Drawer.drawNumber(g, Drawer.formatPrice(maxBias, 1), getMyRectX() + x0 - 3, yTmp,
				24);
		yTmp = getMyRectY() + y2 + h2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice(minBias, 1), getMyRectX() + x0 - 3, yTmp,
				40);
		yTmp = getMyRectY() + y2 + h2 / 2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice((maxBias + minBias) / 2, 1),
				getMyRectX() + x0 - 3, yTmp, 24);
		g.restore();
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			yTmp = getMyRectY() + y2 + h2 + 5;
			int xTmp_ = getMyRectX() + type_w;
			BaseGraphicsFunction.fillRect(xTmp_, yTmp, getMyRectWidth(),
					Globe.gameFontHeight, 0xff000000, g);
			BaseGraphicsFunction.mPaint.setColor(0xffcccc41);
			Drawer.paintWords(g, "BIAS1: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("BIAS1:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(bias[index][0], 1), xTmp_,
					yTmp, 20);
			xTmp_ += Drawer.NUMBER_WIDTH * 2;
			Drawer.paintWords(g, "BIAS2: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("BIAS2:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(bias[index][1], 1), xTmp_,
					yTmp, 20);
			xTmp_ += Drawer.NUMBER_WIDTH * 2;
			Drawer.paintWords(g, "BIAS3: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("BIAS3:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(bias[index][2], 1), xTmp_,
					yTmp, 20);
		}
	}

	/**
	 * Single CCI line with the zero-centred scaling of paintMacdLine.
	 */
	private void paintCciLine(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0, h2, g);
		maxCci = 0;
		minCci = 0;
		for (int i = offset; i < cci.length - 1; i++) {
			maxCci = Math.max(cci[i], maxCci);
			minCci = Math.min(cci[i], minCci);
		}
		int lenth = Math.abs(maxCci) + Math.abs(minCci);
		if (lenth == 0) {
			g.restore();
			return;
		}
		int xTmp;
		int xTmp2;
		int yTmp;
		int yTmp2;
		int ym;
		if (minCci < 0) {
			ym = h2 - h2 * Math.abs(minCci) / lenth;
		} else
			ym = 0;
		for (int i = offset; i < cci.length - 1; i++) {
			xTmp = getMyRectX() + x0 + (i - offset) * klineWidth + o;
			xTmp2 = getMyRectX() + x0 + (i + 1 - offset) * klineWidth + o;
			// CCI
			yTmp = getMyRectY() + y2 + ym - h2 * cci[i] / lenth;
			yTmp2 = getMyRectY() + y2 + ym - h2 * cci[i + 1] / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xffffffff, g);
		}
		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2,
				getMyRectWidth() - w0 - 1, h2, 0xff000000, g);
		BaseGraphicsFunction.mPaint.setColor(0xffffff52);
		yTmp = getMyRectY() + y2 + 2;
		Drawer.drawNumber(g, Drawer.formatPrice(maxCci, 1), getMyRectX() + x0 - 3, yTmp,
				24);
		yTmp = getMyRectY() + y2 + h2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice(minCci, 1), getMyRectX() + x0 - 3, yTmp,
				40);
		yTmp = getMyRectY() + y2 + h2 / 2 - 2;
		Drawer.drawNumber(g, Drawer.formatPrice((maxCci + minCci) / 2, 1),
				getMyRectX() + x0 - 3, yTmp, 24);
		g.restore();
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			yTmp = getMyRectY() + y2 + h2 + 5;
			int xTmp_ = getMyRectX() + type_w;
			BaseGraphicsFunction.fillRect(xTmp_, yTmp, getMyRectWidth(),
					Globe.gameFontHeight, 0xff000000, g);
			BaseGraphicsFunction.mPaint.setColor(0xffcccc41);
			Drawer.paintWords(g, "CCI: ", xTmp_, yTmp, 20);
			xTmp_ += BaseGraphicsFunction.stringWidth2("CCI:: ");
			Drawer.drawNumber(g, Drawer.formatPrice(cci[index], 1), xTmp_,
					yTmp, 20);
		}
	}

	// 绘制DDX线
	private void paintDDXLine(Canvas g) {
		// Bar chart around a zero line ht1 px below the pane top: positives go up in red,
		// negatives down in cyan, both scaled against ddxMax. The zero label is drawn in the label
		// column at that height, and the value of the selected or newest bar is written below.
		if (ddx == null) {
			return;
		}
		ddxMin = 0;
		ddxMax = 0;
		for (int i = offset; i < ddx[0].length; i++) {
			ddxMax = Math.max(ddx[0][i], ddxMax);
			ddxMin = Math.min(ddx[0][i], ddxMin);
		}
		int xt = getMyRectX() + x0;
		int yt = getMyRectY() + y2 + 2;
		int w0 = this.w0;
		int ht = h2 - 2;
		int maxmin = ddxMax + Math.abs(ddxMin);
		if (maxmin == 0) {
			maxmin = 1;
		}
		// Zero line share: e.g. ht 98, max 30, min -10 give maxmin 40 and ht1 98 × 30 / 40 = 73;
		// it is floored at 12 px.
		int ht1 = ddxMax * ht / maxmin;
		if (ht1 < 12) {
			ht1 = 12;
		}
		int i1 = ht - ht1;
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- this.w0 - 2, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2,
				getMyRectWidth() - this.w0 - 1, h2, g);

		BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
		Drawer.drawNumber(g, "0.00", getMyRectX() + x0 - 3, yt + ht1, 24);
		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, this.w0, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + x0, getMyRectY() + y2, this.w0, h2, g);

		if (ddx == null || ddx.length == 0) {
			g.restore();
			return;
		}
		for (int i = offset; i < ddx[0].length; i++) {
			int xTMp = (i - offset) * klineWidth;
			int it = 0;
			if (ddxMax != 0) {
				it = Math.abs(ddx[0][i]) * ht1 / ddxMax;
			}

			if (it <= 0) {
				it = 1;
			}
			if (ddx[0][i] >= 0) {
				BaseGraphicsFunction.mPaint.setColor(0xffff0000);
				BaseGraphicsFunction.drawRect(xt + xTMp, yt + ht1
						- it, klineWidth - 2, it, g);
				BaseGraphicsFunction.fillRect(xt + xTMp, yt + ht1
						- it, klineWidth - 2, it, g);
			} else {
				BaseGraphicsFunction.mPaint.setColor(0xff52ffff);
				BaseGraphicsFunction.drawRect(xt + xTMp, yt + ht1,
						klineWidth - 2, it, g);
				BaseGraphicsFunction.fillRect(xt + xTMp, yt + ht1,
						klineWidth - 2, it, g);
			}

		}

		int index;
		// With no selection (index below 0, including -100) the newest bar is reported; a lookup
		// that throws, e.g. past the end of ddx, just leaves the number out.
		if (this.index < 0) {
			index = data.length - 1;
		} else {
			index = this.index + offset;
		}
		g.restore();
		// 写文字
		int yTmp = getMyRectY() + y2 + h2 + 5;
		int xTmp = getMyRectX() + x0 + w0 / 2 - 10;
		Drawer.paintWords(g, "DDX:", xTmp, yTmp, 24);
		xTmp += Drawer.NUMBER_WIDTH * 3 + 7;

		try {
			Drawer.drawNumber(g, Drawer.formatLeve2Price(ddx[0][index], 3),
					xTmp, yTmp, 24);
		} catch (Exception e) {
		}

	}

	// 绘制DDY线
	private void paintDDYLine(Canvas g) {
		// Same drawing as paintDDXLine, for ddy.
		if (ddy == null) {
			return;
		}
		ddyMin = 0;
		ddyMax = 0;
		for (int i = offset; i < ddy[0].length; i++) {
			ddyMax = Math.max(ddy[0][i], ddyMax);
			ddyMin = Math.min(ddy[0][i], ddyMin);
		}
		int xt = getMyRectX() + x0;
		int yt = getMyRectY() + y2 + 2;
		int w0 = this.w0;
		int ht = h2 - 2;
		int maxmin = ddyMax + Math.abs(ddyMin);
		if (maxmin == 0) {
			maxmin = 1;
		}
		int ht1 = ddyMax * ht / maxmin;
		if (ht1 < 12) {
			ht1 = 12;
		}
		int i1 = ht - ht1;
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- this.w0 - 2, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2,
				getMyRectWidth() - this.w0 - 1, h2, g);

		BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
		Drawer.drawNumber(g, "0.00", getMyRectX() + x0 - 3, yt + ht1, 24);
		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, this.w0, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + x0, getMyRectY() + y2, this.w0, h2, g);

		if (ddy == null || ddy.length == 0) {
			g.restore();
			return;
		}
		for (int i = offset; i < ddy[0].length; i++) {
			int xTMp = (i - offset) * klineWidth;
			int it = 0;
			if (ddyMax != 0) {
				it = Math.abs(ddy[0][i]) * ht1 / ddyMax;
			}

			if (it <= 0) {
				it = 1;
			}
			if (ddy[0][i] >= 0) {
				BaseGraphicsFunction.mPaint.setColor(0xffff0000);
				BaseGraphicsFunction.drawRect(xt + xTMp, yt + ht1
						- it, klineWidth - 2, it, g);
				BaseGraphicsFunction.fillRect(xt + xTMp, yt + ht1
						- it, klineWidth - 2, it, g);
			} else {
				BaseGraphicsFunction.mPaint.setColor(0xff52ffff);
				BaseGraphicsFunction.drawRect(xt + xTMp, yt + ht1,
						klineWidth - 2, it, g);
				BaseGraphicsFunction.fillRect(xt + xTMp, yt + ht1,
						klineWidth - 2, it, g);
			}

		}
		g.restore();
		// 写文字
		int index;
		if (this.index < 0) {
			index = data.length - 1;
		} else {
			index = this.index + offset;
		}
		int yTmp = getMyRectY() + y2 + h2 + 5;
		int xTmp = getMyRectX() + x0 + w0 / 2 - 10;
		Drawer.paintWords(g, "DDY:", xTmp, yTmp, 24);
		xTmp += Drawer.NUMBER_WIDTH * 3 + 7;

		try {
			Drawer.drawNumber(g, Drawer.formatLeve2Price(ddy[0][index], 3),
					xTmp, yTmp, 24);
		} catch (Exception e) {
		}

	}

	// 绘制DDZ线
	private void paintDDZLine(Canvas g) {

		// Line chart around a zero line at ht1: positive values are scaled by ddzMax into the part
		// above it, others by the absolute ddzMin into ht2 below it. ddzMax is floored at 0, and
		// set to 1 when both extremes are 0.
		if (ddz == null || ddz.length == 0) {
			return;
		}
		ddzMin = 0;
		ddzMax = 0;
		for (int i = offset; i < ddz[0].length; i++) {
			ddzMax = Math.max(ddz[0][i], ddzMax);
			ddzMin = Math.min(ddz[0][i], ddzMin);
		}
		ddzMax = (ddzMax < 0 ? 0 : ddzMax);
		g.save();
		int xt = getMyRectX() + x0;
		int yt = getMyRectY() + y2 + 2;
		int wt = w0;
		int ht = h2 - 2;

		if (ddzMax == 0 && ddzMin == 0) {
			ddzMax = 1;
		}
		int ht1 = ddzMax * ht / (ddzMax + Math.abs(ddzMin));
		int ht2 = ht - ht1;
		int yyy = yt + ht1;
		if (yyy > (y2 + h2 - Drawer.NUMBER_HEIGHT)) {
			yyy = y2 + h2 - Drawer.NUMBER_HEIGHT;
		}
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2, getMyRectWidth()
				- w0 - 1, h2, g);
		BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
		Drawer.drawNumber(g, "0.00", getMyRectX() + x0 - 3, yyy, 24);

		g.restore();
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + x0, getMyRectY() + y2, w0, h2, g);
		BaseGraphicsFunction.mPaint4.setColor(0xffc00000);
		BaseGraphicsFunction.drawLine(xt, yt + ht1, xt + wt, yt + ht1, g);

		for (int i = offset; i < ddz[0].length - 1; i++) {
			int xTmp = xt + (i - offset) * klineWidth;
			int it = 0;
			// The catches absorb an integer division by zero, leaving it at 0, which puts the
			// point at the pane top.
			if (ddz[0][i] > 0) {
				try {
					it = ht1 - ddz[0][i] * ht1 / ddzMax;
				} catch (Exception e) {

				}
			} else {
				try {
					it = Math.abs(ddz[0][i]) * ht2 / Math.abs(ddzMin) + ht1;
				} catch (Exception e) {
				}
			}
			int yTmp = yt + it;

			int xTmp2 = xt + (i + 1 - offset) * klineWidth;
			it = 0;
			if (ddz[0][i + 1] > 0) {
				try {
					it = ht1 - ddz[0][i + 1] * ht1 / ddzMax;
				} catch (Exception e) {

				}

			} else {
				try {
					it = Math.abs(ddz[0][i + 1]) * ht2 / Math.abs(ddzMin) + ht1;
				} catch (Exception e) {

				}
			}
			int yTmp2 = yt + it;
			BaseGraphicsFunction.mPaint4.setColor(0xffffffff);
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, g);

		}
		g.restore();
		// 写文字
		int index;
		if (this.index < 0) {
			index = data.length - 1;
		} else {
			index = this.index + offset;
		}
		int yTmp = getMyRectY() + y2 + h2 + 2;
		int xTmp = getMyRectX() + x0 + w0 / 2 - 10;
		Drawer.paintWords(g, "DDZ: ", xTmp, yTmp, 24);
		xTmp += Drawer.NUMBER_WIDTH * 3 + 7;

		try {
			Drawer.drawNumber(g, Drawer.formatLeve2Price(ddz[0][index], 3),
					xTmp, yTmp, 24);
		} catch (Exception e) {

		}

	}

	// 画操盘线
	private void paintSUPL(Canvas g) {
		// Plots supl as a line plus one box per bar whose height is the change from the previous
		// value and whose width grows with that change. Values are shown shifted up by 5000, the
		// range is widened by the largest visible step, and pixelH converts value units to pixels.
		if (null == supl) {
			return;
		}

		int len;
		if ((size + offset) > supl.length) {
			len = supl.length;
		} else {
			len = (size + offset);
		}
		// 获取最大最小
		suplMin = 0;
		suplMax = 0;
		for (int i = offset; i < len; i++) {

			suplMax = Math.max(supl[i], suplMax);
			suplMin = Math.min(supl[i], suplMin);
			if (i > 0) {
				suplH[i - 1] = Math.abs(supl[i] - supl[i - 1]);
				if (i >= offset && i < (len - 1)) {
					suplHeight = Math.max(suplH[i - 1], suplHeight);
				}
			} else {
				suplH[0] = 0;
				suplHeight = 0;
			}

		}
		// The range is padded by suplHeight at both ends so each change box fits.
		suplMin += 5000;
		suplMax += 5000;
		suplMin = suplMin - suplHeight;
		suplMax = suplMax + suplHeight;
		int ch;
		if (suplMax - suplMin == 0) {
			ch = 1;
		} else {
			ch = (suplMax - suplMin);
		}
		// E.g. visible values 100..300 with a largest step of 80: suplMin 5020, suplMax 5380, ch
		// 360; with h2 92, pixelH is 90 × 10000 / 360 = 2500, so value 100 sits (100 - 5020 +
		// 5000) × 2500 / 10000 = 20 px above the bottom.
		pixelH = ((h2 - 2) * 10000 / (ch));
		
		int xt = getMyRectX() + x0 + 2;
		int yt = getMyRectY() + y2 + 2;
		int ht = h2 - 2;
		g.save();

		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2, getMyRectWidth()
				- w0 - 1, h2, 0xff000000, g);
		BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
		Drawer.drawNumber(g, "" + Drawer.formatLeve2Price(suplMax, 2),
				getMyRectX() + x0 - 3, yt, 24);
		Drawer.drawNumber(g, "" + Drawer.formatLeve2Price((suplMax + suplMin) / 2, 2),
				getMyRectX() + x0 - 3, (ht / 2) + yt, 10);
		Drawer.drawNumber(g, "" + Drawer.formatLeve2Price(suplMin, 2),
				getMyRectX() + x0 - 3, yt + ht, 40);
		g.restore();
		g.save();

		if (suplMax == 5000 && suplMin == 5000) {
			suplMin = 0;
		}

		int by = getMyRectY() + y2 + ht;
		
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth(), h2, g);
		for (int i = offset; i < len; i++) {
			int xTmp = xt + (i - offset) * klineWidth;

			int xTmp2 = xt + (i - offset + 1) * klineWidth;
			if (i < (len - 1)) {
				int yTmp = by - (supl[i] - suplMin + 5000) * pixelH
						/ 10000;
				int yTmp2 = by - (supl[i + 1] - suplMin + 5000)
						* pixelH / 10000;

				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, 0xfff59300, g);
			}

			// eye is the change from the previous bar. Box width follows its size against o: under
			// 50 gives o / 2, under 100 o, under 200 o × 3 / 2, otherwise o × 2, at least 1; e.g.
			// width 6 (o 2) and a change of 120 gives 3. Rising boxes are red above the value,
			// others cyan below it.
			int eye = 0;
			if (i == 0) {
				eye = 0;
			} else {
				if (suplNum > 1) {
					eye = supl[i] - supl[i - 1];
				}
			}

			int mathEye = Math.abs(eye);

			int rWidth = 0;
			int ww = o;

			if (mathEye >= 0 && mathEye < 50) {
				rWidth = ww / 2;
			}
			if (mathEye >= 50 && mathEye < 100) {
				rWidth = ww;
			}
			if (mathEye >= 100 && mathEye < 200) {
				rWidth = ww * 3 / 2;
			}
			if (mathEye >= 200) {
				rWidth = ww * 2;
			}
			if (rWidth < 1) {
				rWidth = 1;
			}
			int yTop = by
					- (supl[i] + eye - suplMin + 5000)
					* pixelH / 10000;
			int yBottom = by - (supl[i] - suplMin + 5000)
					* pixelH / 10000;
			int rHeight = Math.abs(yBottom - yTop);
			if (rHeight == 0) {
				rHeight = 1;
			}
			if (eye <= 0) {
				if (rWidth > 1) {
					BaseGraphicsFunction.fillRect(xTmp - rWidth / 2, yBottom, rWidth, rHeight, 0xff00ffff, g);
				} else {
					BaseGraphicsFunction.drawLine(xTmp, yBottom, xTmp, yTop, 0xff00ffff, g);
				}
			} else {
				if (rWidth > 1) {
					BaseGraphicsFunction.fillRect(xTmp - rWidth / 2, yTop, rWidth, rHeight, 0xffff0000, g);
				} else {
					BaseGraphicsFunction.drawLine(xTmp, yTop, xTmp, yBottom, 0xffff0000, g);
				}
			}

		}
		g.restore();
		// Reports the selected or newest bar's value plus 5000; a lookup that throws leaves it
		// out.
		int index;
		if (this.index < 0) {
			index = data.length - 1;
		} else {
			index = this.index + offset;
		}
		// 写文字
		int yTmp = getMyRectY() + y2 + h2 + 5;
		int xTmp = getMyRectX() + x0 + w0 / 2 - 10;
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		Drawer.paintWords(g, "SUPL: ", xTmp, yTmp, 24);
		xTmp += BaseGraphicsFunction.stringWidth2("SUPL: ");
		try {
			BaseGraphicsFunction.mPaint2.setColor(0xffffffff);

			int i1 = day_supl[index];
			int val = supl[index] + 5000;
			Drawer.drawNumber(g, Drawer.formatLeve2Price(val, 2), xTmp, yTmp, 24);

		} catch (Exception e) {

		}

	}

	// 绘制买卖信号
	private void paintBS(Canvas g) {
		// Replaces the lower pane with three lines of text for the selected or newest bar: a
		// phrase chosen by tag[index][0] and whether it changed from the previous bar, with bs
		// column 0 or 1; a phrase by tag[index][1] with bs column 2 or 3; and bs column 4. Any
		// exception stops the remaining text.
		int index;
		if (this.index < 0) {
			index = data.length - 1;
		} else {
			index = this.index + offset;
		}
		g.save();

		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth(), h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX(), getMyRectY() + y2, getMyRectWidth(), h2,
				g);

		int yTmp;
		int xTmp = getMyRectX() + 2;
		yTmp = getMyRectY() + y2 + 2;
		try {

			Drawer
					.paintWords4(g, application
							.getString(R.string.bs_dian_k_line), xTmp, yTmp,
							20);
			xTmp += BaseGraphicsFunction.stringWidth3(application
					.getString(R.string.bs_dian_k_line));

			int p1;
			if (tag[index][0] == 1) {

				if (index > 0) {
					p1 = tag[index - 1][0];
				} else {
					p1 = -1;
				}
				if (p1 == 0) {
					Drawer.paintWords4(g, application
							.getString(R.string.b_dian), xTmp, yTmp,
							20);
					xTmp += BaseGraphicsFunction.stringWidth3(application
							.getString(R.string.b_dian));
				} else {
					Drawer.paintWords4(g, application
							.getString(R.string.chi_gu), xTmp, yTmp,
							20);
					xTmp += BaseGraphicsFunction.stringWidth3(application
							.getString(R.string.chi_gu));
				}
				Drawer.paintWords4(g, application
						.getString(R.string.ming_ri_shou_pan_jia_k_line)
						+ "<", xTmp, yTmp, 20);
				xTmp += BaseGraphicsFunction.stringWidth3(application
						.getString(R.string.ming_ri_shou_pan_jia_k_line)
						+ "<");

				BaseGraphicsFunction.mPaint2.setColor(0xffffff00);
				Drawer.paintWords4(g, Drawer.formatLeve2Price(bs[index][0], 2),
						xTmp, yTmp, 20);
				// Advances by the width of a sample number rather than of the printed one.
				xTmp += BaseGraphicsFunction.stringWidth3("100.00");

				Drawer.paintWords4(g, application
						.getString(R.string.chu_xian_s_dian), xTmp, yTmp,
						20);

			} else {
				if (index > 0) {
					p1 = tag[index - 1][0];
				} else {
					p1 = -1;
				}
				if (p1 == 1) {
					Drawer.paintWords4(g, application
							.getString(R.string.s_dian), xTmp, yTmp,
							20);
					xTmp += BaseGraphicsFunction.stringWidth3(application
							.getString(R.string.s_dian));
				} else {
					Drawer.paintWords4(g, application
							.getString(R.string.chi_bi), xTmp, yTmp,
							20);
					xTmp += BaseGraphicsFunction.stringWidth3(application
							.getString(R.string.chi_bi));
				}
				Drawer.paintWords4(g, application
						.getString(R.string.ruo_ming_ri_shou_pan_jia_k_line)
						+ "<", xTmp, yTmp, 20);
				xTmp += BaseGraphicsFunction.stringWidth3(application
						.getString(R.string.ruo_ming_ri_shou_pan_jia_k_line)
						+ "<");

				BaseGraphicsFunction.mPaint2.setColor(0xffffff00);
				Drawer.paintWords4(g, Drawer.formatLeve2Price(bs[index][1], 2),
						xTmp, yTmp, 20);
				xTmp += BaseGraphicsFunction.stringWidth3("100.00");

				Drawer.paintWords4(g, application
						.getString(R.string.chu_xian_b_dian), xTmp, yTmp,
						20);

			}

			xTmp = getMyRectX() + 2;
			yTmp += (Drawer.NUMBER_HEIGHT + 5);
			Drawer.paintWords4(g, application
					.getString(R.string.duan_xian_k_line), xTmp, yTmp,
					20);
			xTmp += BaseGraphicsFunction.stringWidth3(application
					.getString(R.string.duan_xian_k_line));
			if (tag[index][1] == 1) {
				Drawer.paintWords4(g, application
						.getString(R.string.xiang_shang), xTmp, yTmp,
						20);
				xTmp += BaseGraphicsFunction.stringWidth3(application
						.getString(R.string.xiang_shang));
				Drawer
						.paintWords4(
								g,
								application
										.getString(R.string.ming_ri_shou_pan_jia_k_line)
										+ "<", xTmp, yTmp, 20);
				xTmp += BaseGraphicsFunction.stringWidth3(application
						.getString(R.string.ming_ri_shou_pan_jia_k_line)
						+ "<");

				BaseGraphicsFunction.mPaint2.setColor(0xffffff00);
				Drawer.paintWords4(g, Drawer.formatLeve2Price(bs[index][2], 2),
						xTmp, yTmp, 20);
				xTmp += BaseGraphicsFunction.stringWidth3("100.00");

				Drawer.paintWords4(g, application
						.getString(R.string.chu_xian_mai_chu_jihui), xTmp,
						yTmp, 20);

			} else {
				Drawer.paintWords4(g, application
						.getString(R.string.xiang_xia), xTmp, yTmp,
						20);
				xTmp += BaseGraphicsFunction.stringWidth3(application
						.getString(R.string.xiang_xia));
				Drawer.paintWords4(g, application
						.getString(R.string.ruo_ming_ri_shou_pan_jia_k_line)
						+ "<", xTmp, yTmp, 20);
				xTmp += BaseGraphicsFunction.stringWidth3(application
						.getString(R.string.ruo_ming_ri_shou_pan_jia_k_line)
						+ "<");

				BaseGraphicsFunction.mPaint2.setColor(0xffffff00);
				Drawer.paintWords4(g, Drawer.formatLeve2Price(bs[index][3], 2),
						xTmp, yTmp, 20);
				xTmp += BaseGraphicsFunction.stringWidth3("100.00");

				Drawer.paintWords4(g, application
						.getString(R.string.chu_xian_mai_ru_jihui), xTmp, yTmp,
						20);

			}

			xTmp = getMyRectX() + 2;
			yTmp += (Drawer.NUMBER_HEIGHT + 5);
			Drawer.paintWords4(g, application
					.getString(R.string.neng_liang_jibie_k_line)
					+ Drawer.formatLeve2Price(bs[index][4], 2)

					+ application.getString(R.string.ji), xTmp, yTmp,
					20);
		} catch (Exception e) {

		}
		g.restore();

	}

	// 绘制 DMA 线
	private void paintDMA(Canvas g) {
		// Two lines scaled between the min and max of both columns over the bars from offset on;
		// DDD is drawn from bar 50 and AMA from bar 60, where doDMA starts producing them. Labels
		// and the selected bar's values follow as in the other indicators.
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0, h2, g);
		int max = 0;
		int min = Integer.MAX_VALUE;
		int lenth;
		for (int i = offset; i < dma.length - 1; i++) {
			if (max < dma[i][0])
				max = dma[i][0];
			if (max < dma[i][1])
				max = dma[i][1];
			if (min > dma[i][0])
				min = dma[i][0];
			if (min > dma[i][1])
				min = dma[i][1];
		}
		lenth = max - min;
		for (int i = offset; i < dma.length - 1; i++) {
			int xTmp = getMyRectX() + x0 + (i - offset) * klineWidth + o;
			int xTmp2 = getMyRectX() + x0 + (i + 1 - offset) * klineWidth + o;
			if (i >= 50) {
				// DDD
				BaseGraphicsFunction.mPaint4.setColor(0xffffffff);
				int yTmp = getMyRectY() + y2 + h2 - h2 * (dma[i][0] - min)
						/ lenth;
				int yTmp2 = getMyRectY() + y2 + h2 - h2
						* (dma[i + 1][0] - min) / lenth;

				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, g);

				// AMA
				if (i >= 60) {

					BaseGraphicsFunction.mPaint4.setColor(0xffffff00);
					yTmp = getMyRectY() + y2 + h2 - h2 * (dma[i][1] - min)
							/ lenth;
					yTmp2 = getMyRectY() + y2 + h2 - h2
							* (dma[i + 1][1] - min) / lenth;

					BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, g);
				}

			}
		}
		g.restore();
		g.save();

		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2, getMyRectWidth()
				- w0 - 1, h2, g);
		BaseGraphicsFunction.mPaint2.setARGB(0xff, 0xff, 0xff, 0x52);

		int yTmp = getMyRectY() + y2 + 2;

		Drawer.paintWords2(g, Drawer.formatPrice(max, 2), getMyRectX() + x0 - 3, yTmp,
				24);

		yTmp = getMyRectY() + y2 + h2 - 2;
		Drawer.paintWords2(g, Drawer.format(min, 2), getMyRectX() + x0 - 3, yTmp,
				40);

		yTmp = getMyRectY() + y2 + h2 / 2 - 2;
		Drawer.paintWords2(g, Drawer.formatPrice((max + min) / 2, 2), getMyRectX()
				+ x0 - 3, yTmp, 10);
		g.restore();
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			yTmp = getMyRectY() + y2 + h2 + 2;
			int xTmp_ = getMyRectX() + type_w;
			BaseGraphicsFunction.mPaint.setColor(0xff000000);
			BaseGraphicsFunction.fillRect(xTmp_, yTmp, getMyRectWidth(),
					Globe.gameFontHeight, g);

			Drawer.paintWords(g, "DDD: ", xTmp_, yTmp + Globe.gameFontHeight
					/ 2, 6);
			xTmp_ += BaseGraphicsFunction.stringWidth2("DDD: ");

			Drawer.drawNumber(g, Drawer.formatPrice(dma[index][0], 2), xTmp_,
					yTmp + Globe.gameFontHeight / 2, 6);
			xTmp_ += Drawer.NUMBER_WIDTH * 7;

			Drawer.paintWords(g, "AMA: ", xTmp_, (yTmp + (Globe.gameFontHeight / 2)),
					0xffcccc41, 6);
			xTmp_ += BaseGraphicsFunction.stringWidth2("AMA: ");
			Drawer.paintWords(g, Drawer.formatPrice(dma[index][1], 2), xTmp_,
					(yTmp + (Globe.gameFontHeight / 2)), 0xffcccc41, 6);

		}

	}

	/**
	 * Same layout as paintDMA for the two WR lines, drawn from the first visible bar and returning
	 * early when lenth is 0.
	 */
	private void paintWR(Canvas g) {

		g.save();
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y2, w0, h2, g);
		int max = 0;
		int min = Integer.MAX_VALUE;
		int lenth;
		for (int i = offset; i < wr.length - 1; i++) {
			if (max < wr[i][0])
				max = wr[i][0];
			if (max < wr[i][1])
				max = wr[i][1];
			if (min > wr[i][0])
				min = wr[i][0];
			if (min > wr[i][1])
				min = wr[i][1];
		}

		lenth = max - min;

		if (lenth == 0) {
			g.restore();
			return;
		}
		for (int i = offset; i < wr.length - 1; i++) {
			int xTmp = getMyRectX() + x0 + (i - offset) * klineWidth + o;
			int xTmp2 = getMyRectX() + x0 + (i + 1 - offset) * klineWidth + o;

			// WR1
			BaseGraphicsFunction.mPaint4.setColor(0xffffffff);
			int yTmp = getMyRectY() + y2 + h2 - h2 * (wr[i][0] - min) / lenth;
			int yTmp2 = getMyRectY() + y2 + h2 - h2
					* (wr[i + 1][0] - min) / lenth;
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, g);

			// WR2
			BaseGraphicsFunction.mPaint4.setColor(0xffffff00);
			yTmp = getMyRectY() + y2 + h2 - h2 * (wr[i][1] - min) / lenth;
			yTmp2 = getMyRectY() + y2 + h2 - h2 * (wr[i + 1][1] - min) / lenth;

			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp2, yTmp2, g);

		}
		g.restore();
		g.save();

		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY() + y2, getMyRectWidth()
				- w0 - 2, h2, g);
		BaseGraphicsFunction.mPaint.setColor(0xff000000);
		BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y2, getMyRectWidth()
				- w0 - 1, h2, g);
		BaseGraphicsFunction.mPaint2.setARGB(0xff, 0xff, 0xff, 0x52);

		int yTmp = getMyRectY() + y2 + 2;

		Drawer.paintWords2(g, Drawer.formatPrice(max, 2), getMyRectX() + x0 - 3, yTmp,
				24);

		yTmp = getMyRectY() + y2 + h2 - 2;
		Drawer.paintWords2(g, Drawer.format(min, 2), getMyRectX() + x0 - 3, yTmp,
				40);

		yTmp = getMyRectY() + y2 + h2 / 2 - 2;
		Drawer.paintWords2(g, Drawer.formatPrice((max + min) / 2, 2), getMyRectX()
				+ x0 - 3, yTmp, 10);
		g.restore();
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			yTmp = getMyRectY() + y2 + h2 + 5;
			int xTmp_ = getMyRectX() + type_w;
			BaseGraphicsFunction.mPaint.setColor(0xff000000);
			BaseGraphicsFunction.fillRect(xTmp_, yTmp, getMyRectWidth(),
					Globe.gameFontHeight, g);

			Drawer.paintWords(g, "WR1: ", xTmp_, yTmp + Globe.gameFontHeight
					/ 2, 6);
			xTmp_ += BaseGraphicsFunction.stringWidth2("WR1: ");

			Drawer.drawNumber(g, Drawer.formatPrice(wr[index][0], 2), xTmp_,
					yTmp + Globe.gameFontHeight / 2, 6);
			xTmp_ += Drawer.NUMBER_WIDTH * 7;
			BaseGraphicsFunction.mPaint2.setARGB(0xff, 0xcc, 0xcc, 0x41);
			Drawer.paintWords2(g, "WR2: ", xTmp_, yTmp + Globe.gameFontHeight
					/ 2, 6);
			xTmp_ += BaseGraphicsFunction.stringWidth2("WR2: ");
			Drawer.paintWords2(g, Drawer.formatPrice(wr[index][1], 2), xTmp_,
					yTmp + Globe.gameFontHeight / 2, 6);

		}

	}

	/**
	 * Draws MID, UPPER and LOWER over the price pane in their own colors, from the later of offset
	 * and bar 26, leaving out segments that end at 0. The local colors array shadows the average
	 * colors field.
	 */
	private void paintBoll(Canvas g) {
		if (boll == null)
			return;
		g.save();
		int colors[] = new int[] { 0xffffffff, 0xffffff00, 0xffff00ff };
		BaseGraphicsFunction.setClip(getMyRectX() + x0, getMyRectY() + y1, w0, h1, g);
		for (int n = 0; n < colors.length; n++) {
			if (data.length >= 26) {
				BaseGraphicsFunction.mPaint4.setColor(colors[n]);
				int offset1 = Math.max(offset, 26);
				if (offset1 >= boll.length)
					continue;
				if (offset1 < 0)
					continue;
				int x00 = getMyRectX() + x0 + (offset1 - offset) * klineWidth + o;
				// BOLL values are ×10, so the range is scaled by 10 too; e.g. min1 1200 and max1
				// 1260 map a boll value of 12300 half way up.
				int y00 = getMyRectY() + getY1(boll[offset1][n] - min1 * 10, max1 * 10 - min1 * 10);
				for (int i = offset1; i < boll.length; i++) {
					int x11 = getMyRectX() + x0 + (i - offset) * klineWidth + o;
					int y11 = getMyRectY() + getY1(boll[i][n] - min1 * 10, max1 * 10 - min1 * 10);
					if (boll[i][n] > 0)
						BaseGraphicsFunction.drawLine(x00, y00, x11, y11, g);

					x00 = x11;
					y00 = y11;
				}
			}
		}
		g.restore();
		// The readout indexes boll with the field index plus offset, i.e. the selected bar.
		if (this.index != -1 && this.index != -100) {
			StringBuffer offs = new StringBuffer();
			int xTmp = getMyRectX() + type_w;
			int yTmp = getMyRectY() + y2 + h2 + 5;
			BaseGraphicsFunction.mPaint.setColor(0xff000000);
			BaseGraphicsFunction.fillRect(xTmp, yTmp, getMyRectWidth(),
					getMyRectHeight() - (y2 + h2), g);
			String str[] = new String[] { "MID: ", "UPP: ", "LOW: " };
			for (int i = 0; i < 3; i++) {
				BaseGraphicsFunction.mPaint2.setColor(colors[i]);
				offs.append(str[i]);
				Drawer.paintWords2(g, offs.toString(), xTmp, yTmp
						+ ((Globe.gameFontHeight - Drawer.NUMBER_HEIGHT) >> 1), 20);
				xTmp += BaseGraphicsFunction.stringWidth2(offs.toString()) + 2;
				offs.setLength(0);
				Drawer.drawNumber(g, Drawer.formatPrice(boll[index + offset][i], 3), xTmp, yTmp
						+ ((Globe.gameFontHeight - Drawer.NUMBER_HEIGHT) >> 1), 20);
				xTmp += Drawer.NUMBER_WIDTH * 4;
			}
		}
	}

	/**
	 * Portrait: the first visible bar's date at the left and the newest bar's date at the right of
	 * the bottom strip; landscape: kname instead.
	 */
	private void paintDate(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), g);
		if (application.getScreen_orientation() == Configuration.ORIENTATION_PORTRAIT) {
			BaseGraphicsFunction.mPaint2.setColor(0xffdddddd);
			// Drops the first four digits and splits the rest after two: e.g. 12345678 becomes
			// 56/78. Intraday bars use Functions.getDay instead.
			String date1 = String.valueOf(data[offset][0]).substring(4);
			date1 = date1.substring(0, 2) + "/" + date1.substring(2);
			if (isMin) {
				date1 = Functions.getDay(data[offset][0]);
			}
			Drawer.drawNumber(g, date1, getMyRectX() + x0, getMyRectY() + y2 + h2 + 5,
					17);

			String date2 = String.valueOf(data[data.length - 1][0])
					.substring(4);
			date2 = date2.substring(0, 2) + "/" + date2.substring(2);
			if (isMin) {
				date2 = Functions.getDay(data[data.length - 1][0]);
			}
			Drawer.drawNumber(g, date2, getMyRectX() + getMyRectWidth() - 2, getMyRectY()
					+ y2 + h2 + 5, 24);
		} else {

			Drawer.paintWords(g, kname, getMyRectX() + 1, getMyRectY() + y2 + h2 + 5,
					0xfff39105, 20);
		}
		g.restore();
	}

	private void paintTitle(Canvas g) {
	}

	/**
	 * Left-column panel listing the selected bar's values, one row per caption, while delayTime is
	 * positive; each drawn frame counts it down, so the panel and crosshair vanish after 30 frames
	 * without input. Prices take their color from getColor.
	 */
	private void paintDetailMsg(Canvas g) {
		if (delayTime <= 0 || avgPrice == null)
			return;

		int row = labels.length;
		String lab[] = labels;
		if (cc_tag == 1) {
			row = labels2.length;
			lab = labels2;
		}
		String texts[] = new String[row];
		int colorDetail[] = new int[row];
		if (this.index != -1 && this.index != -100) {
			int index = this.index + offset;
			if (index > avgPrice.length - 1) {
				index = avgPrice.length - 1;
			}
			if (index >= 0 && index < data.length) {
				texts[0] = String.valueOf(data[index][0]);
				// The first two characters of the date are dropped; intraday uses days[index]
				// minus its first five characters.
				texts[0] = texts[0].substring(2, texts[0].length());
				if (isMin) {
					texts[0] = days[index];
					texts[0] = texts[0].substring(5, texts[0].length());
				}
				texts[1] = Drawer.formatPrice(data[index][1], decLen);
				texts[2] = Drawer.formatPrice(data[index][2], decLen);
				texts[3] = Drawer.formatPrice(data[index][3], decLen);
				texts[4] = Drawer.formatPrice(data[index][4], decLen);
				texts[5] = String.valueOf(volData[index]);
				colorDetail[0] = 0xffffffff;
				// 开盘
				colorDetail[1] = getColor(index, 1);
				// 最高价
				colorDetail[2] = getColor(index, 2);
				// 最低价
				colorDetail[3] = getColor(index, 3);
				// 收盘价
				colorDetail[4] = getColor(index, 4);
				// 成交量数
				colorDetail[5] = 0xffffff00;
				// cc_tag 0 rows: amount with six zeros appended, Drawer.formatRate of the close
				// against the previous close, and a rate from volume and totalVol ("-" when
				// totalVol is 0). cc_tag 1 rows: close change, the extra value, its change and the
				// volume change; bar 0 gets empty or zero changes.
				if (cc_tag == 0) {
					// 成交额(元)
					texts[6] = String.valueOf(data[index][6]) + "000000";
					colorDetail[6] = 0xff00ffff;
					{
						if (index > 0) {
							texts[7] = Drawer.formatRate(data[index][4],
									data[index - 1][4]);
							colorDetail[7] = Drawer.getColor(data[index][4],
									data[index - 1][4]);
						} else {
							texts[7] = "";
							colorDetail[7] = 0;
						}
						if (totalVol != 0) {
							texts[8] = Drawer.formatRate((int) volData[index]
									+ totalVol, totalVol);
							colorDetail[8] = 0xffffffff;
						} else {
							texts[8] = "-";
							colorDetail[8] = 0xffffffff;
						}
					}
				} else {
					// 涨
					if (index > 0) {
						texts[6] = Drawer.formatDelta(data[index][4],
								data[index - 1][4], decLen);
						colorDetail[6] = Drawer.getColor(data[index][4],
								data[index - 1][4]);
					} else {
						texts[6] = "";
						colorDetail[6] = 0;
					}
					// 持仓量
					texts[7] = String.valueOf(data[index][7]);
					colorDetail[7] = 0xffffffff;
					// 增仓
					int zc = index == 0 ? 0 : data[index][7]
							- data[index - 1][7];
					texts[8] = String.valueOf(zc);
					colorDetail[8] = Drawer.getColor(zc);
					// 增量
					long l = index == 0 ? 0 : volData[index] - volData[index - 1];
					texts[9] = String.valueOf(l);
					colorDetail[9] = Drawer.getColor((int) l);
				}
				int hh = getMyRectHeight() - y1 - 2 - Drawer.NUMBER_HEIGHT - 5;
				// Rows are spaced evenly: e.g. hh 250, NUMBER_HEIGHT 20 and 9 rows give (250 -
				// 180) / 10 = 7 px gaps.
				int sp = (hh - (Drawer.NUMBER_HEIGHT * texts.length))
						/ (texts.length + 1);
				BaseGraphicsFunction.fillRect(getMyRectX() + 1, getMyRectY() + y1 + 1, x0 - 2, hh, 0xff000000, g);
				int offy = getMyRectY() + y1 + 1 + sp;
				for (int i = 0; i < texts.length; i++) {
					// Volume, and amount when cc_tag is 0, can be long: under 7 characters they
					// print as is, otherwise StringToBill shortens them and an R.string.wan (7 to
					// 9 characters) or R.string.yi unit is drawn beside them.
					if (i == 5 || (i == 6 && cc_tag == 0)) {
						paint.setColor(0xffffffff);
						paintWords(g, lab[i], getMyRectX() + 1, offy + 1, 20);
						paint.setColor(colorDetail[i]);
						if (texts[i].length() < 7) {
							paintWords(g, texts[i], getMyRectX() + x0 - 1, offy + 1, 24);
						} else if (texts[i].length() < 10) {
							paint.setColor(0xffffffff);
							paintWords(g, application.getString(R.string.wan), x0 - 2 - Drawer.NUMBER_HEIGHT - getMyRectX(), offy + 1 - 2,
									20);

							paint.setColor(colorDetail[i]);

							paintWords(g, StringToBill(texts[i]), x0 - 2 - Drawer.NUMBER_HEIGHT
									- getMyRectX(), offy + 1, 24);

						} else {
							paint.setColor(0xffffffff);
							paintWords(g, application.getString(R.string.yi), x0 - 2 - Drawer.NUMBER_HEIGHT
									- getMyRectX(), offy + 1 - 2, 20);
							paint.setColor(colorDetail[i]);
							paintWords(g, StringToBill(texts[i]), x0 - 2 - Drawer.NUMBER_HEIGHT
									- getMyRectX(), offy + 1, 24);

						}
						offy += Drawer.NUMBER_HEIGHT + sp;
					} else {
						paint.setColor(0xffffffff);
						paintWords(g, lab[i], getMyRectX() + 1, offy + 1, 20);
						paint.setColor(colorDetail[i]);
						paintWords(g, texts[i], getMyRectX() + x0 - 2, offy + 1, 24);
						offy += Drawer.NUMBER_HEIGHT + sp;
					}
				}
				delayTime--;
				if (delayTime < 0)
					delayTime = 0;
			}
		}
	}

	// anchor 位：8 右对齐，1 水平居中，0x20 底部对齐，2 垂直居中
	public static void paintWords(Canvas g, String n, int x, int y, int anchor) {
		// Positions by the anchor bits, then draws with the shared static paint at NUMBER_WIDTH
		// text size; subtracting the font's negative ascent puts the text's top, not its baseline,
		// at y. E.g. anchor 24 (8 | 16) right-aligns at x, and 16 has no effect here, so the top
		// stays at y.
		int w = BaseGraphicsFunction.stringWidth2(n);
		if ((anchor & 8) != 0) {
			x -= w;
		} else if ((anchor & 1) != 0) {
			x -= w / 2;
		}
		if ((anchor & 0x20) != 0) {
			y -= Drawer.NUMBER_HEIGHT;
		} else if ((anchor & 2) != 0) {
			y -= Drawer.NUMBER_HEIGHT / 2;
		}
		String s;
		if (n == null) {
			s = "--";
		} else {
			s = n;
		}
		paint.setTextSize(Drawer.NUMBER_WIDTH);
		paint.setTextAlign(Paint.Align.LEFT);
		g.drawText(s, x, y - paint.getFontMetrics().ascent, paint);
	}

	/**
	 * Shortens a digit string of 7 or more characters, as callers pass, by putting a point 4
	 * digits from the end (under 10 digits) or 8 from the end, keeping the first 5 characters and
	 * dropping a trailing point. E.g. "12345678" gives "1234.5678" then "1234"; "1234567" gives
	 * "123.4"; "1234567890" gives "12.34".
	 */
	private String StringToBill(String data) {
		data = data.trim();
		int length = data.length();
		if (length < 10) {
			StringBuffer sb = new StringBuffer();
			sb.append(data.substring(0, length - 4)).append(".")
					.append(data.substring(length - 4, length));
			String s2 = sb.toString();
			sb = new StringBuffer();
			sb.append(s2.substring(0, 5));
			String s3 = sb.toString();
			if (s3.charAt(4) == '.') {
				sb = new StringBuffer();
				sb.append(s3.substring(0, 4));
			} else if (s3.charAt(4) == '0') {
				sb = new StringBuffer();
				sb.append(s3.substring(0, 4)).append("1");
			}
			s2 = sb.toString();
			return s2;

		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(data.substring(0, length - 8)).append(".")
					.append(data.substring(length - 8, length));
			String s2 = sb.toString();
			sb = new StringBuffer();
			sb.append(s2.substring(0, 5));
			String s3 = sb.toString();
			if (s3.charAt(4) == '.') {
				sb = new StringBuffer();
				sb.append(s3.substring(0, 4));
			} else if (s3.charAt(4) == '0') {
				sb = new StringBuffer();
				sb.append(s3.substring(0, 4)).append("1");
			}
			s2 = sb.toString();
			return s2;

		}

	}

	/**
	 * Color for field c of bar i compared with the previous close, or with the bar's own open for
	 * bar 0, as decided by Drawer.getColor.
	 */
	private int getColor(int i, int c) {
		return i == 0 ? Drawer.getColor(data[i][c], data[i][1]) : Drawer
				.getColor(data[i][c], data[i - 1][4]);
	}

	/**
	 * Maps v in 0..m to a row of the price pane, 0 at the bottom row y1 + h1 - 1 and m at the top,
	 * clamped to no higher than y1 + 1. m must not be 0; paintScale keeps max1 - min1 at 4 or
	 * more. E.g. h1 183, v 10, m 40: y1 + 182 - 45 = y1 + 137.
	 */
	private int getY1(int v, int m) {
		int yy = y1 + h1 - 1 - (h1 - 1) * v / m;
		if (yy < y1 + 1) {
			yy = y1 + 1;
		}
		return yy;
	}

	/**
	 * Same mapping for the lower pane without clamping; m comes from max2, which paintScale keeps
	 * at 2 or more, and the product is done in long arithmetic.
	 */
	private int getY2(long v, long m) {
		return y2 + h2 - 1 - (int) ((h2 - 1) * v / m);
	}

	/**
	 * Slots that fit plus avgs[1] - 1 extra bars; e.g. w0 300 at width 6 gives 50 + 9 = 59.
	 */
	public int getSize() {
		return w0 / klineWidth + avgs[1] - 1;
	}

	public int getMaxSize() {
		return 200;
	}

	/**
	 * Ignored while isReadData is set. DIR_LEFT shifts the window one bar newer until its end
	 * reaches the last bar; DIR_RIGHT shifts one bar older and, at offset 0, blocks input and asks
	 * KlineScreen for more bars, which arrive through setData with mToScale SCALE_NONE. Both hide
	 * the crosshair by setting index to -100. Requires application to be a KlineScreen.
	 */
	public void moveScreen(int direct) {
		if (isReadData) {
			MyLog.LogI("isReadData = " + isReadData);
		} else {
			index = -100;
			if (direct == DIR_LEFT) {
				if (offset + size < data.length)
					offset++;

			} else if (direct == DIR_RIGHT) {

				if (offset > 0) {
					offset--;
				} else {
					mToScale = SCALE_NONE;
					isReadData = true;
					((KlineScreen) KlineCtrl.this.application).goToNextKline(5);

				}

			}
		}
	}

	/**
	 * Selects slot _index, clamped to the slots that hold bars: eid is min(size, data.length) - 1,
	 * e.g. 29 for 30 bars and size 50. Going past either end clamps and also shifts the window one
	 * bar that way when possible, so repeated key presses keep scrolling; -100 hides the panel at
	 * once, any other value shows it for 30 frames.
	 */
	private void setIndex(int _index) {
		if (data == null || data.length == 0) {
			return;
		}
		int offset = Math.max(0, data.length - size);
		int eid = data.length - offset- 1;
		if (_index == -100) {
			delayTime = 0;
		} else {
			if (_index > eid) {
				_index = eid;
				if (this.offset + size < data.length) {
					this.offset++;
				}
			} else if (_index < 0) {
				_index = 0;
				if (this.offset>0) {
					this.offset--;
				}
			}
			delayTime = 30;
		}
		index = _index;
	}

	/**
	 * Drops the bars so onDraw shows only the frame, and the next setData is treated as a first
	 * load; the other arrays keep their contents.
	 */
	public void cleanData() {
		data = null;
		index = -1;
	}

	/**
	 * Zooms in by widening bars by 2 (only while under 9) and moves offset by the size change so
	 * the right edge stays on the same bar, clamped to 0..data.length - size. E.g. w0 300, width 6
	 * to 8: size 50 to 37, offset +13. Ignored while isReadData is set.
	 */
	public void CtrlFlingUp() {
		if (!isReadData) {
			int oldsize = size;
			int oldoffset = offset;
			index = -1;
			if (klineWidth < 9) {
				klineWidth += 2;
			}

			size = w0 / klineWidth;
			o = klineWidth / 2 - 1;

			int tmp = oldsize - size;

			offset = oldoffset + tmp;

			int d = Math.max(0, data.length - size);
			if (offset < 0) {
				offset = 0;
			} else if (offset > d) {
				offset = d;
			}

			mToScale = SCALE_BIG;
		}
	}

	/**
	 * Zooms out by 2 px, keeping the right edge fixed. If that needs bars older than those held
	 * (new offset below 0), nothing changes yet: SCALE_SMALL is recorded, input is blocked and
	 * more bars are requested, and setOffsetPositon applies the zoom when they arrive. E.g. offset
	 * 10, width 6 to 4, w0 300: size 50 to 75, offset 10 - 25 = -15, so a request is made.
	 */
	public void CtrlFlingDown() {
		if (!isReadData) {
			int tOoffset = offset;
			int tKlineWidth = klineWidth;
			if (tKlineWidth > 3) {
				tKlineWidth -= 2;
			}

			int tSize = w0 / tKlineWidth;
			int tmp = tSize - size;
			tOoffset = tOoffset - tmp;

			if (tOoffset < 0) {
				mToScale = SCALE_SMALL;
				isReadData = true;
				((KlineScreen) KlineCtrl.this.application).goToNextKline(5);
			} else {
				size = tSize;
				klineWidth = tKlineWidth;
				o = klineWidth / 2 - 1;
				offset = tOoffset;
			}

		}
	}

	// 按键与触摸事件
	@Override
	public void onPressed(int keyCode) {

		// Left and right move the highlight one slot, scrolling at the edges through setIndex;
		// centre finishes the activity. From no selection (-1), left gives -2, which setIndex
		// clamps to 0.
		if (data == null) {
			return;
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			setIndex(index - 1);

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			setIndex(index + 1);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			application.finish();
		}

	}

	/**
	 * Taps on the image or button rects do nothing here, since the images act on long press. A tap
	 * in the price pane selects the slot under x; one elsewhere in recKLine, i.e. the lower pane,
	 * changes nothing; one outside recKLine clears the selection.
	 */
	@Override
	public void onPointerPressed(int x, int y) {
		lastAction_y = y;
		lastAction_x = x;
		if (recJia.contains(x, y) || recJian.contains(x, y)
				|| (recBtn3 != null && recBtn3.contains(x, y))
				|| (recBtn4 != null && recBtn4.contains(x, y))) {

		} else {
			if (recKLine.contains(x, y)) {
				if (!recVol.contains(x, y)) {
					setIndex(((x - x0)) / klineWidth);
					return;
				}
			} else {
				
				delayTime = 0;
				index = -1;
			}

		}
	}

	@Override
	public void onPointerReleased(int x, int y) {
	}

	@Override
	public void onPointerDragged(int x, int y) {
		// Dragging anywhere in recKLine, both panes, moves the highlight to the slot under x;
		// elsewhere in the control the panel is hidden but index is kept.
		if (getMyRect().contains(x, y)) {

			if (recKLine.contains(x, y)) {
				setIndex(((x - x0)) / klineWidth);
			} else {
				delayTime = 0;
			}

		}
	}

	// 长按
	@Override
	public void onLongPress(int x, int y) {

		// Holding img_jia scrolls toward older bars and img_jian toward newer ones, one bar per
		// call.
		if (recJia.contains(x, y)) {
			moveScreen(DIR_RIGHT);
		} else if (recJian.contains(x, y)) {
			moveScreen(DIR_LEFT);
		}
	}

	@Override
	public void cleanUp() {
	}

	/**
	 * 获取DDX值
	 */
	public int[][] getDDX() {

		// Each of these getters returns the field itself, not a copy, so the caller shares the
		// array with the drawing code.
		return ddx;
	}

	/**
	 * 获取DDY值
	 */
	public int[][] getDDY() {

		return ddy;
	}

	/**
	 * 获取DDZ值
	 */
	public int[][] getDDZ() {

		return ddz;
	}

	/**
	 * 获取操盘线
	 */
	public int[] getSUPL() {

		return supl;
	}

	/**
	 * 获取BS点
	 */
	public int[][] getBS() {

		return bs;
	}
}
