/*
 * Draws a compact candlestick chart whose rows hold a time followed by open, high, low and close,
 * and can tag up to two candles with sector names. Callers set the rect, then pass names and times
 * through setInStockPond before setData, because setData reads inTime to find the candles whose
 * day matches each time. init works out the margin and how many candles fit, and starts the view
 * at the newest ones. onDraw paints the frame; paintScale then sets the visible high-low range
 * that getY1 and paintKLine use, and the candles and name tags follow.
 */
package com.melnero.gpad.ctrl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;

/**
 * 板块K线
 * */
public class SmallKLineCtrl {


	/**
	 * 每根K线的宽度
	 * */
	private int klineWidth = 9;


	private int[][] kl_data;

	public int width;

	public int height;

	public int x;

	public int y;

	/**
	 * 显示区间内的最高价和最低价
	 * */
	private int maxValue = 0;

	private int minValue = 0;

	private int leftMargin;
	private int plotWidth;

	/**
	 * 当前K线在屏幕上的个数
	 * */
	private int size;

	/**
	 * 显示的第一个K线数据的index值
	 * */
	private int offset;

	private int decLen;

	/**
	 * K线中心线相对K线左边的偏移
	 * */
	private int centerOffset;

	private int[] inTime = null;

	/**
	 * Row indexes of the tagged candles, parallel to inName; null when no day matched.
	 */
	private int[] inStockPondIndex;

	/**
	 * 在K线图上将板块名字显示的位置
	 * */
	private int[] inXY = new int[4];

	/**
	 * 将板块名称在K线图显示
	 * */
	private Bitmap bg;
	private Canvas canvas;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean hasInName;

	public Rectangle rect = null;

	private String[] inName = null;

	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * 设置rect 区域
	 * */
	public void setRect(Rectangle rect) {
		width = rect.getWidth();
		height = rect.getHeight();
		x = rect.getX();
		y = rect.getY();
		this.rect = rect;
	}

	/**
	 * 设置数据
	 * */
	public void setData(int[][] _data, int decLen) {
		if (_data == null) {
			return;
		}
		this.decLen = decLen;
		int count = _data.length;
		if(count > 0){
			// Only the first two times are matched, and setInStockPond must have set inTime before
			// non-empty data arrives.
			int l = inTime.length;
			if(l > 2){
				l = 2;
			}
			inStockPondIndex = new int[l];
			String[] dayNames = new String[l];
			for(int i = 0; i < l; i++){
				dayNames[i] = Functions.getDay_OnlyMD(inTime[i]);
			}
			String dayTmp;
			int index = 0;
			// Rows are compared by their day string, and the scan stops once every day has a
			// match; with no match at all, tagging is turned off.
			for(int i = 0; i < count; i++){
				dayTmp = Drawer.formatTime3(_data[i][0]);
				for(int j = 0; j < dayNames.length; j++){
					if(dayTmp.equals(dayNames[j])){
						inStockPondIndex[j] = i;
						index++;
						break;
					}
				}
				if(index >= l){
					break;
				}
			}
			if(index == 0){
				inStockPondIndex = null;
			}
			// Empty input leaves the previous kl_data in place.
			kl_data = _data;
		}
		init();
	}

	/**
	 * 数据初始化
	 * */
	public void init() {
		// For example, width 300 and font size 12 give leftMargin 51, plotWidth 248, 27 candles
		// (248 / 9) and a centre offset of 3.
		leftMargin = Globe.stockPondFontMini * 4 + 3;
		plotWidth = width - leftMargin - 1;
		size = plotWidth / klineWidth;
		centerOffset = klineWidth / 2 - 1;
		// Starts the view at the newest candles that fit; data shorter than size starts at 0.
		if (kl_data != null)
			offset = Math.max(0, kl_data.length - size);
		labelPaint.setTextSize(Globe.stockPondFontMini);
	}

	/**
	 * 画数据
	 * */
	public void onDraw(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(x, y - 1, width, height+2, g);
		paintFrame(g);
		if (kl_data == null) {
			g.restore();
			return;
		}
		paintScale(g);
		paintKLine(g);
		g.restore();
	}

	/**
	 * 传入包含板块名称的字符串数组
	 * */
	public void setInStockPond(String[] name, int[] time) {
		inTime = time;
		inName = name;
	}

	/**
	 * 画框
	 * */
	private void paintFrame(Canvas g) {
		BaseGraphicsFunction.fillRect(x, y, width, height, 0xff000000, g);
		BaseGraphicsFunction.drawRect(x, y, width, height, 0xffc00000, g);

		// 竖线
		BaseGraphicsFunction.mPaint4.setColor(0xffc00000);
		BaseGraphicsFunction.drawLine(x + leftMargin - 1, y, x + leftMargin - 1, y
				+ height, g);

		BaseGraphicsFunction.mPaint4.setColor(0xffa00000);
		int[] ys = { y + height / 4, y + height / 2, y + height * 3 / 4 };
		for (int i = 0; i < ys.length; i++) {
			int yTmp = ys[i];
			for (int xTmp = x + leftMargin + 1; xTmp < x + width - 1; xTmp += 3) {
				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp, yTmp, g);
			}
		}

	}

	/**
	 * 画K线
	 * */
	private void paintKLine(Canvas g) {
		g.save();
		hasInName = false;
		int x1;
		int y1;
		int x2;
		int y2;
		int color;
		int ww;
		int inId = 0;
		BaseGraphicsFunction.setClip(x, y, width, height, g);
		for (int i = offset; i < kl_data.length; i++) {
			int xTMp = leftMargin + (i - offset) * klineWidth;
			// 阳线
			boolean yang = false;
			// An up candle (open not above close) is red, and a down candle is cyan.
			if (kl_data[i][1] <= kl_data[i][4]) {//开盘<=收盘
				yang = true;
			}
			if (yang) {
				color = 0xffff0000;
			} else {
				color = 0xff00ffff;
			}
			BaseGraphicsFunction.mPaint.setColor(color);
			BaseGraphicsFunction.mPaint4.setColor(color);
			// Screen y of open, high, low and close, in that order.
			int[] yArr = new int[4];
			for(int n = 0; n < yArr.length; n++){
				yArr[n] = getY1(kl_data[i][n + 1] - minValue, maxValue - minValue);
			}
			// The open-to-low and high-to-close segments together span the whole high-low range
			// through the body.
			x1 = x + xTMp + centerOffset;
			y1 = y + yArr[0];
			x2 = x + xTMp + centerOffset;
			y2 = y + yArr[2];
			// 竖线
			BaseGraphicsFunction.drawLine(x1, y1, x2, y2, g);
			x1 = x + xTMp + centerOffset;
			y1 = y + yArr[1];
			x2 = x + xTMp + centerOffset;
			y2 = y + yArr[3];
			// 竖线
			BaseGraphicsFunction.drawLine(x1, y1, x2, y2, g);
			// 阳线画线，阴线填充
			if (yang) {
				// Up candles get a hollow outline from the close down to the open, klineWidth - 2
				// wide but at least 1; down candles get a solid body from the open down to the
				// close.
				ww = klineWidth - 2;
				if (ww <= 0) {
					ww = 1;
				}
				BaseGraphicsFunction.drawRect(x + xTMp,  y + yArr[3], ww, yArr[0] - yArr[3], color, g);
			} else {
				BaseGraphicsFunction.fillRect(x + xTMp,  y + yArr[0], klineWidth - 1, yArr[3]
						- yArr[0] + 1, color, g);
			}
		}

		if (inStockPondIndex != null) {
			for (int i = offset; i < kl_data.length; i++) {
				for (int j = 0; j < inStockPondIndex.length; j++) {
					if (i == inStockPondIndex[j]) {
						int xTMp = leftMargin + (i - offset) * klineWidth;
						// 阳线
						boolean yang = false;
						if (kl_data[i][1] <= kl_data[i][4]) {//开盘<=收盘
							yang = true;
						}

						int[] yArr = new int[4];
						for(int n = 0; n < yArr.length; n++){
							yArr[n] = getY1(kl_data[i][n + 1] - minValue, maxValue - minValue);
						}
						if (yang) {
							x1 = x + xTMp;
							// The tag anchors at the body's top edge and is clamped so its text
							// height stays inside the bottom edge.
							y1 = y + yArr[3];
						}else{
							x1 = x + xTMp;
							y1 = y + yArr[0];
						}
						if(y1 + Globe.stockPondFontMini > y + height){
							y1 = y + height - Globe.stockPondFontMini;
						}

						paintInName(inName[j], x1 + klineWidth / 2, y1, g);
						inId++;
					}
				}
				// inId counts the tags drawn, so the scan ends once every tagged index has been
				// reached.
				if(inId >= inStockPondIndex.length){
					break;
				}
			}
		}
		g.restore();
	}

	/**
	 * 把板块名称在K线图显示
	 * */
	private void paintInName(String str, int x, int y, Canvas g) {
		/**
		 * K线图上显示的名称和箭头
		 * */
		String s;
		int strW = BaseGraphicsFunction.stringWidthWithSize("--" + str, Globe.stockPondFontMini);
		// The leading dashes point back at the candle; if the text would cross the right edge, it
		// flips to trailing dashes and moves left of the anchor.
		if (x + strW > this.x + width) {
			s = str + "--";
			x = x - strW;
		} else {
			s = "--" + str;
		}
		strW = BaseGraphicsFunction.stringWidthWithSize(s, Globe.stockPondFontMini);

		// A second tag that C_R2R reports against the first tag's box (kept in inXY) drops one
		// font height, or rises one above the first when that would pass height.
		if(hasInName){
			if(BaseGraphicsFunction.C_R2R(inXY[0], inXY[1], inXY[2], inXY[3], x, y, strW, Globe.stockPondFontMini)){
				y = inXY[1] + Globe.stockPondFontMini;
				if(y + Globe.stockPondFontMini > height){
					y = inXY[1] - Globe.stockPondFontMini;
				}
			}
		}

		// Each tag is drawn into a fresh bitmap as a half-transparent black band under yellow
		// text, which is then copied at y - 2.
		bg = Bitmap.createBitmap(strW, Globe.stockPondFontMini + 4, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(bg);
		paint.setColor(0xff000000);
		paint.setAlpha(128);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, strW, Globe.stockPondFontMini, paint);
		// 按字体高度调整文字基线
		int offy = (Globe.stockPondFontMini - (Globe.gameFontHeight < 16 ? 2 : 4)) + 2;
		paint.setTextSize(Globe.stockPondFontMini);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(0xffffff00);
		canvas.drawText(s, 0, 0 + offy, paint);
		if(!hasInName){
			hasInName = true;
			inXY[0] = x;
			inXY[1] = y;
			inXY[2] = strW;
			inXY[3] = Globe.stockPondFontMini;
		}
		if(bg != null){
			BaseGraphicsFunction.drawBitmap(bg, x, y - 2, g);
		}
	}

	/**
	 * 计算坐标的刻度
	 * */
	private void paintScale(Canvas g) {

		// The range covers only the visible candles, using each one's high and low.
		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;
		for (int i = offset; i < kl_data.length; i++) {
			if (kl_data[i][2] > maxValue) {
				maxValue = kl_data[i][2];
			}
			if (kl_data[i][3] < minValue) {
				minValue = kl_data[i][3];
			}
		}

		// A span of at least 4 keeps getY1's divisor non-zero and the quarter steps distinct; for
		// example, max and min both 1000 give min 996.
		if (maxValue - minValue < 4)
			minValue = maxValue - 4;

		paintY1(g, maxValue, minValue, decLen, false);
	}

	/**
	 * 画K线的y轴(左侧)
	 * */
	private void paintY1(Canvas g, int max, int min, int decLen, boolean colored) {
		int color;
		for (int i = 0; i < 5; i++) {
			int v = max - (max - min) * i / 4;
			// Only the three inner quarter values are labelled, beside the dotted gridlines; with
			// colored false they are red.
			if (v < 0 || i == 0 || i == 4) {
				continue;
			}
			int yTmp = y + 2 + ((height - Globe.stockPondFontMini - 4) * i) / 4;
			String vs = Drawer.format(v, decLen);
			if (colored) {
				if (i < 2) {
					color = 0xff0000;
				} else if (i == 2) {
					color = 0xffffffff;
				} else {
					color = 0xff00ff00;
				}
			} else {
				color = 0xffff0000;
			}
			labelPaint.setColor(color);
			BaseGraphicsFunction.drawStringWithP(vs, x + leftMargin - 3, yTmp, Paint.Align.RIGHT, g, labelPaint);
		}
	}

	private int getY1(int v, int m) {
		// Unlike paintKLine's absolute coordinates, this returns y relative to the rect top: v 0
		// maps to height - 1, and v equal to m maps to 0.
		return height - 1 - ((height - 1) * v / m);
	}
}
