/*
 * Shows up to three stock-pond entries, each as a block of text plus one small chart, stacked
 * vertically when the screen orientation is 1 and side by side otherwise. setKlineLen and
 * setMinuteLen size the chart arrays. setType, setDataLen, setClosePrice and setInStockPond fill
 * arrays indexed by entry id. These must all run before setData_MK, which builds one chart per id.
 * setData_Word supplies the text rows and their colours. onDraw paints frames, then text, then
 * charts; touches choose the selected entry, and D-pad up/down set state before calling
 * application.clickSpecItem.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.util.BaseGraphicsFunction;

public class StockPondCtrl extends Control {
	private static final int DIR_UPDOWN = 1; // 纵向
	private static final int DIR_LEFTRIGHT = 2; // 横向

	/**
	 * Chart slots are filled in call order through klineIndex and minIndex, not by entry id, so
	 * slot i need not hold entry i.
	 */
	private SmallKLineCtrl[] klineCtrl;
	private SmallMinuteCtrl[] minuteCtrl;

	private int kLine_x, kLine_y[], kLine_w;
	private int kLine_h;

	private int[] realDataLen;

	private int klineIndex, minIndex;

	private int[] closePrice;

	private int[][] inStockPondTime;
	private String[][] inStockPondName;

	private String[][] words = null;
	private int[][] colors = null;

	/**
	 * Set to 0 in onPressed, 2 by CtrlFlingDown and 3 by CtrlFlingUp, each time before
	 * clickSpecItem is called.
	 */
	public int state;
	private int selectId;

	private int pressKeyCode;
	private int lastAction_x, lastAction_y;

	private int[] type;

	public StockPondCtrl(Context context) {
		super(context);
		init();
	}

	public void init() {
	}

	private Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG);


	private int gridW1, gridW2;
	private int gridH, gridH2;
	
	/*
	 * 坐标点
	 */
	private int gridX2, gridX3;
	private int gridY1, gridY2, gridY3, gridY4;

	private boolean moreInfo;

	public void setMoreInfo(boolean m) {
		moreInfo = m;
	}

	public void setInStockPond(String[][] name, int[][] time) {
		inStockPondTime = time;
		inStockPondName = name;
	}

	public void setClosePrice(int[] closePrice) {
		this.closePrice = closePrice;
	}

	/**
	 * Each row needs at least seven strings and seven colours, all read by paintWord_Grid. The
	 * passed arrays are modified in place.
	 */
	public void setData_Word(String[][] _data, int[][] _colors) {
		words = _data;
		colors = _colors;

		int cellWidth = gridX3 - gridX2;
		// Trailing characters are cut from column 0 until it fits one cell width, but never below
		// four characters. Column 1 loses a listed two-letter prefix only when it is longer than
		// two characters, so "SZ1234" becomes "1234" while "SZ" alone is kept.
		for (int i = 0; i < words.length; i++) {
			while (BaseGraphicsFunction.stringWidth(words[i][0]) > cellWidth
					&& words[i][0].length() > 4)
				words[i][0] = words[i][0].substring(0, words[i][0].length() - 1);
			if (words[i][1].length() > 2) {
				String s = words[i][1].substring(0, 2);
				if (s.equals("SZ") || s.equals("SH") || s.equals("BI")
						|| s.equals("SC") || s.equals("DC") || s.equals("ZC")
						|| s.equals("SF") || s.equals("SG") || s.equals("FE")) {
					s = words[i][1].substring(2, words[i][1].length());
					words[i][1] = s;
				}
			}
		}
		// Only the k-line counter is reset here; minIndex keeps its value, and resetIndex clears
		// both.
		klineIndex = 0;
	}

	public void setType(int[] _data) {
		type = _data;
	}

	public void setKlineLen(int len) {
		klineCtrl = new SmallKLineCtrl[len > 3 ? 3 : len];
	}

	public void setMinuteLen(int len) {
		minuteCtrl = new SmallMinuteCtrl[len > 3 ? 3 : len];
	}

	public void setDataLen(int[] dataLen) {
		realDataLen = dataLen;
	}

	public void resetIndex() {
		minIndex = 0;
		klineIndex = 0;
	}

	/**
	 * Ids above 2 are ignored. type[id] == 1 builds a minute chart and any other value builds a
	 * k-line chart. Each call advances its own counter, so calls of one kind between resets must
	 * not exceed that array's size. In orientation 1 the rectangle starts at (kLine_x,
	 * kLine_y[id]); otherwise the two coordinates swap so the charts line up side by side.
	 */
	public void setData_MK(int id, int[][] _data, int dcLen) {
		if(id > 2)
			return;
		if (type[id] == 1) {
			minuteCtrl[minIndex] = new SmallMinuteCtrl();
			minuteCtrl[minIndex].setDataLen(realDataLen[id]);
			minuteCtrl[minIndex].setClosePrice(closePrice[id]);
			minuteCtrl[minIndex].setInStockPond(inStockPondName[id],
					inStockPondTime[id]);
			minuteCtrl[minIndex].setData(_data, dcLen);
			if (application.getScreen_orientation() == 1) {
				minuteCtrl[minIndex].setRect(new Rectangle(kLine_x, kLine_y[id],
						kLine_w, kLine_h));
			} else {
				minuteCtrl[minIndex].setRect(new Rectangle(kLine_y[id], kLine_x,
						kLine_w, kLine_h));
			}
			minIndex++;
		} else {
			klineCtrl[klineIndex] = new SmallKLineCtrl();
			if (application.getScreen_orientation() == 1) {
				klineCtrl[klineIndex].setRect(new Rectangle(kLine_x, kLine_y[id],
						kLine_w, kLine_h));
			} else {
				klineCtrl[klineIndex].setRect(new Rectangle(kLine_y[id], kLine_x,
						kLine_w, kLine_h));
			}
			klineCtrl[klineIndex].setInStockPond(inStockPondName[id],
					inStockPondTime[id]);
			klineCtrl[klineIndex].setData(_data, dcLen);
			klineIndex++;
		}
	}

	@Override
	public void onDraw(Canvas g) {

		paintWordFrame(g);
		paintWords(g);

		if (klineCtrl != null) {
			for (int i = 0; i < klineCtrl.length; i++) {
				if (klineCtrl[i] != null)
					klineCtrl[i].onDraw(g);
			}
		}
		if (minuteCtrl != null) {
			for (int i = 0; i < minuteCtrl.length; i++) {
				if (minuteCtrl[i] != null)
					minuteCtrl[i].onDraw(g);
			}
		}

	}

	public void paintWordFrame(Canvas g) {
		int x0 = gridX2;
		int y0 = gridY1 + 2;

		// Three frames are always drawn, however many word rows exist. Orientation 1 steps down by
		// gridH from gridX2 with frames 3 pixels narrower; the other layout steps right by gridW2
		// from the control's left edge.
		if (application.getScreen_orientation() == 1) {
			paintWordFrame_Grid(g, x0, y0, gridW2 - 3, gridH - 3);
			y0 += gridH;
			paintWordFrame_Grid(g, x0, y0, gridW2 - 3, gridH - 3);
			y0 += gridH;
			paintWordFrame_Grid(g, x0, y0, gridW2 - 3, gridH - 3);
		} else {
			x0 = getMyRectX();
			paintWordFrame_Grid(g, x0, y0, gridW2, gridH - 3);
			x0 += gridW2;
			paintWordFrame_Grid(g, x0, y0, gridW2, gridH - 3);
			x0 += gridW2;
			paintWordFrame_Grid(g, x0, y0, gridW2, gridH - 3);
		}
	}

	public void paintWordFrame_Grid(Canvas g, int x, int y, int w, int h) {
		BaseGraphicsFunction.mPaint.setColor(Color.GRAY);
		BaseGraphicsFunction.mPaint4.setColor(Color.GRAY);

		// 外边框
		BaseGraphicsFunction.drawRect(x, y, w, h, g);

		// The vertical divider sits at gridX3, except in orientation 0, where it sits gridW1 from
		// the frame's left edge. Three horizontal lines gridH2 apart then split the right column
		// into four rows.
		int xxx = gridX3;
		if (application.getScreen_orientation() == 0)
			xxx = x + gridW1;

		BaseGraphicsFunction.drawLine(xxx, y, xxx, y + h, g);

		int offy = y + gridH2;
		BaseGraphicsFunction.drawLine(xxx, offy, x + w, offy, g);
		offy += gridH2;
		BaseGraphicsFunction.drawLine(xxx, offy, x + w, offy, g);
		offy += gridH2;
		BaseGraphicsFunction.drawLine(xxx, offy, x + w, offy, g);
	}

	public void paintWords(Canvas g) {
		if (words == null)
			return;

		int x0, y0;

		for (int i = 0; i < words.length; i++) {
			if (application.getScreen_orientation() == 1) {
				x0 = gridX2;
				y0 = gridY1 + 4 + gridH * i;

				paintWord_Grid(g, i, x0, y0);
			} else {
				x0 = getMyRectX() + gridW2 * i;
				y0 = gridY1;

				paintWord_Grid(g, i, x0, y0);
			}
		}
	}

	public void paintWord_Grid(Canvas g, int id, int x, int y) {
		int x0, y0, offw;

		if (application.getScreen_orientation() == 1) {
			// Left column: column 0 is centred by its measured width, column 1 goes one
			// normal-font line below it, and column 2 is centred near the cell bottom in the big
			// font. Right column: four fixed captions, each followed at offw (three small-font
			// widths plus one pixel) by values 3 to 6. The captions of rows two to four use colour
			// 4.
			x0 = x
					+ ((gridX3 - gridX2 - BaseGraphicsFunction.stringWidthWithSize(
							words[id][0], Globe.stockPondFontNormal)) >> 1);
			p2.setColor(colors[id][0]);
			BaseGraphicsFunction.drawStringWithP(words[id][0], x0, y + 8,
					Paint.Align.LEFT, g, p2);

			p2.setColor(colors[id][1]);
			BaseGraphicsFunction.drawStringWithP(words[id][1], x0, y + 8
					+ Globe.stockPondFontNormal, Paint.Align.LEFT, g, p2);

			x0 = gridX2 + ((gridX3 - gridX2) >> 1);
			p1.setColor(colors[id][2]);
			BaseGraphicsFunction.drawStringWithP(words[id][2], x0, gridH + y
					- Globe.stockPondFontBig - 8, Paint.Align.CENTER, g, p1);

			x0 = gridX3 + 1;
			y0 = gridH2 + y - Globe.stockPondFontSmall;
			offw = Globe.stockPondFontSmall * 3 + 1;

			p3.setColor(colors[id][3]);
			BaseGraphicsFunction.drawStringWithP("时    间", x0, y0,
					Paint.Align.LEFT, g, p3);
			BaseGraphicsFunction.drawStringWithP(words[id][3], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);

			y0 += gridH2;
			p3.setColor(colors[id][4]);
			BaseGraphicsFunction.drawStringWithP("进入价", x0, y0,
					Paint.Align.LEFT, g, p3);
			BaseGraphicsFunction.drawStringWithP(words[id][4], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);

			y0 += gridH2;
			p3.setColor(colors[id][4]);
			BaseGraphicsFunction.drawStringWithP("涨    幅", x0, y0,
					Paint.Align.LEFT, g, p3);
			p3.setColor(colors[id][5]);
			BaseGraphicsFunction.drawStringWithP(words[id][5], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);

			y0 += gridH2;
			p3.setColor(colors[id][4]);
			BaseGraphicsFunction.drawStringWithP("收    益", x0, y0,
					Paint.Align.LEFT, g, p3);
			p3.setColor(colors[id][6]);
			BaseGraphicsFunction.drawStringWithP(words[id][6], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);
		} else {
			x0 = x
					+ ((gridW1 - BaseGraphicsFunction.stringWidthWithSize(
							words[id][0], Globe.stockPondFontNormal)) >> 1);
			p2.setColor(colors[id][0]);
			BaseGraphicsFunction.drawStringWithP(words[id][0], x0, y + 6,
					Paint.Align.LEFT, g, p2);

			p2.setColor(colors[id][1]);
			BaseGraphicsFunction.drawStringWithP(words[id][1], x0, y + 6
					+ Globe.stockPondFontNormal, Paint.Align.LEFT, g, p2);

			x0 = x + (gridW1 >> 1);
			p1.setColor(colors[id][2]);
			BaseGraphicsFunction.drawStringWithP(words[id][2], x0, gridH + y
					- Globe.stockPondFontBig - 1, Paint.Align.CENTER, g, p1);

			x0 = gridW1 + x + 1;
			y0 = gridH2 + y - Globe.minuteWordsFontSize;
			offw = Globe.minuteWordsFontSize * 3 + 1;

			p3.setColor(colors[id][3]);
			BaseGraphicsFunction.drawStringWithP("时    间", x0, y0,
					Paint.Align.LEFT, g, p3);
			BaseGraphicsFunction.drawStringWithP(words[id][3], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);

			y0 += gridH2;
			p3.setColor(colors[id][4]);
			BaseGraphicsFunction.drawStringWithP("进入价", x0, y0,
					Paint.Align.LEFT, g, p3);
			BaseGraphicsFunction.drawStringWithP(words[id][4], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);

			y0 += gridH2;
			p3.setColor(colors[id][4]);
			BaseGraphicsFunction.drawStringWithP("涨    幅", x0, y0,
					Paint.Align.LEFT, g, p3);
			p3.setColor(colors[id][5]);
			BaseGraphicsFunction.drawStringWithP(words[id][5], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);

			y0 += gridH2;
			p3.setColor(colors[id][4]);
			BaseGraphicsFunction.drawStringWithP("收    益", x0, y0,
					Paint.Align.LEFT, g, p3);
			p3.setColor(colors[id][6]);
			BaseGraphicsFunction.drawStringWithP(words[id][6], x0 + offw, y0,
					Paint.Align.LEFT, g, p3);
		}
	}

	/**
	 * Acts only when words exist and moreInfo is set; otherwise state stays where onPressed left
	 * it.
	 */
	public void CtrlFlingUp() {
		if (words == null)
			return;
		if (!moreInfo)
			return;

		state = 3;
		application.clickSpecItem();
	}

	public void CtrlFlingDown() {
		if (words == null)
			return;

		state = 2;
		application.clickSpecItem();
	}

	@Override
	public void onPressed(int keyCode) {
		if (words == null)
			return;

		pressKeyCode = keyCode;
		state = 0;
		// Up calls CtrlFlingDown (state 2) and down calls CtrlFlingUp (state 3, or 0 when moreInfo
		// is false). Any other key leaves state at 0 and does not notify the application.
		switch (pressKeyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			CtrlFlingDown();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			CtrlFlingUp();
			break;
		}
	}

	@Override
	public void onReleased(int keyCode) {
		pressKeyCode = 0;
	}

	@Override
	public void onLongPress(int x, int y) {
		if (!getMyRect().contains(x, y))
			return;
	}

	@Override
	public void onPointerDragged(int x, int y) {
	}

	@Override
	public void onPointerPressed(int x, int y) {
		if (!getMyRect().contains(x, y))
			return;
		lastAction_y = y;
		lastAction_x = x;

		if (words == null)
			return;

		// The vertical layout picks the row from the offset below the control's top: with gridH
		// 100 and top 50, a touch at y 260 gives 210 / 100 = 2. The horizontal layout divides the
		// raw x by gridW2. The result is then clamped to the valid row range.
		if (application.getScreen_orientation() == 1)
			selectId = (y - getMyRect().getY()) / gridH;
		else
			selectId = x / gridW2;

		if (selectId < 0)
			selectId = 0;
		if (selectId >= words.length && words.length > 0)
			selectId = words.length - 1;
	}

	@Override
	public void onPointerReleased(int x, int y) {

	}

	public int getSelectIndex() {
		return selectId;
	}

	/**
	 * Without words this returns a one-element array whose only entry is null; otherwise it
	 * returns the row at selectId.
	 */
	public String[] getSelectItem() {
		if (words == null)
			return new String[1];
		return words[selectId];
	}

	@Override
	public void cleanUp() {

	}
}
