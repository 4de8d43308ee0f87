/*
 * Draws a fund's value chart from records of date, unit value and accumulated value: a white
 * unit-value line, a yellow accumulated line, a value scale, start and end dates, a cursor line
 * and a detail box. setData parses a byte buffer into these records and fills in zero values.
 * onDraw then paints the frame, scale, curves, dates, cursor and detail box in that order;
 * paintScale computes the max/min that paintMinute relies on. Key and pointer events move the
 * selected record through setIndex, which wraps around. The layout fields come from positionInit,
 * so setMyRect or setRectWithBounds must run before drawing or touch handling.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Canvas;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class FundLineCtrl extends Control {

	private int amount;

	/**
	 * 拐点小星星
	 * */
	private Rectangle recStar;

	/**
	 * 分时图区域
	 * */
	private Rectangle recMinute;

	/**
	 * 当前点位
	 * */
	private int position = 0;

	/**
	 * 基金分时的所有数据
	 * */
	private int[][] data = null;

	/**
	 * 数据长度
	 * */
	private int length = 0;

	private int index = -1;

	private int maxValue = 0;

	private int minValue = 0;

	private int maxValue2 = 0;

	private int minValue2 = 0;

	private int msgBaseId;

	/**
	 * 价格的小数点位数
	 * */
	private byte decLen;

	private int offset = 0;

	private String stockCode;

	private String stockName;

	private int leftMargin;

	private int plotWidth;

	private int topMargin;

	private int plotHeight;

	/**
	 * 详细信息 标签
	 * */
	private String[] labels = {"日期", "净值", "累计"};

	/** 详细信息 数据 */
	private String[] texts = { "", "", "", "", "" };

	/** 详细信息 曲线颜色 */
	private int[] colors = new int[5];

	private long lastTime = 0;

	private boolean isAm = true;

	private boolean hasInfo;

	/**
	 * The labels come from the string-array resource, and paintDetailMsg draws one row per label.
	 * The texts and colors arrays hold five entries each.
	 */
	public FundLineCtrl(Context co) {
		super(co);
		labels = application.getResources().getStringArray(
				R.array.fund_line_ctrl_label);
		for (String string : labels) {
			System.out.println(string + "wjyyyyy");
		}
	}

	/**
	 * 设置该控件的区域
	 * */
	@Override
	@Deprecated
	public void setMyRect(Rectangle _rect) {
		super.setMyRect(_rect);
		positionInit();
	}

	/**
	 * With length at 0, onDraw stops after the frame and setIndex ignores every call. The data
	 * array itself is kept; the shared Globe.point is reset to position (0).
	 */
	public void resetData() {
		length = 0;
		position = 0;
		offset = 0;
		Globe.point = position;
	}

	/**
	 * 设置区域并按容器布局类设置布局参数
	 * 
	 * @param _rect
	 * @param ctxLayout
	 */
	private void setRect(Rectangle _rect, Class<?> ctxLayout) {
		super.setMyRect(_rect);
		Util.setLayoutParamsWithContainerClassAndRect(ctxLayout, this, _rect);
		positionInit();
	}

	/**
	 * 按给定区域的边界设置区域
	 * 
	 * @param _rect
	 * @param ctxLayout
	 */
	public void setRectWithBounds(Rectangle _rect, Class<?> ctxLayout) {
		setRect(_rect.getBounds(), ctxLayout);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(this.getMyRectWidth(), this.getMyRectHeight());
	}

	/**
	 * Computes the plot geometry from the control's rect. For example, a rect 400 wide with
	 * NUMBER_WIDTH 10 gives leftMargin 40 and plotWidth 359. recStar is a 50x50 area at the plot's
	 * top-left corner, which touch handling excludes.
	 */
	private void positionInit() {
		leftMargin = Drawer.NUMBER_WIDTH * 4;
		plotWidth = getMyRectWidth() - leftMargin - 1;
		topMargin = Drawer.NUMBER_HEIGHT + 8;
		plotHeight = getMyRectHeight() - topMargin - Drawer.NUMBER_HEIGHT - 5;
		recMinute = new Rectangle(getMyRectX() + leftMargin, getMyRectY()
				+ topMargin, plotWidth, plotHeight);
		recStar = new Rectangle(getMyRectX() + leftMargin, getMyRectY() + topMargin, 50, 50);
	}

	/**
	 * 名称初始化
	 * */
	public void setName(String _stockCode, String _stockName) {

		this.stockCode = _stockCode;
		this.stockName = _stockName;
	}

	/**
	 * The buffer holds a short count followed by that many triples of ints: date, unit value,
	 * accumulated value. After parsing, length equals data.length.
	 */
	public void setData(byte[] _data, byte _decLen) {
		StructResponse reader = new StructResponse(_data);
		this.decLen = _decLen;
		length = reader.readShort();
		data = new int[length][3];
		for (int i = 0; i < data.length; i++) {
			data[i][0] = reader.readInt();
			data[i][1] = reader.readInt();
			data[i][2] = reader.readInt();
		}
		checkPriceNull();
	}

	/**
	 * The forward pass skips the first and last rows and copies a zero value from the row before.
	 * The backward pass then copies a zero from the row after. Any exception silently ends the
	 * pass it occurs in. For example, unit values [0,5,0,7] become [0,5,5,7] after the forward
	 * pass and [5,5,5,7] after the backward pass.
	 */
	private void checkPriceNull() {
		try {
			for (int i = 1; i < data.length - 1; i++) {
				if (data[i] == null) {
					continue;
				}
				if (data[i][1] == 0) {
					data[i][1] = data[i - 1][1];
				}
				if (data[i][2] == 0) {
					data[i][2] = data[i - 1][2];
				}
			}
		} catch (Exception e) {
		}
		try {
			for (int i = data.length - 1; i >= 0; i--) {
				if (data[i] == null) {
					continue;
				}
				if (data[i][1] == 0) {
					data[i][1] = data[i + 1][1];
				}
				if (data[i][2] == 0) {
					data[i][2] = data[i + 1][2];
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDraw(Canvas g) {
		BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(),
				getMyRectWidth(), getMyRectHeight(), g);
		paintFrame(g);
		// Without data only the frame is drawn, so the later painters never index an empty array.
		if (length == 0) {
			return;
		}
		paintScale(g);
		paintMinute(g);
		paintDate(g);
		paintMoveLine(g);
		paintDetailMsg(g);
	}

	/**
	 * 画框
	 * */
	private void paintFrame(Canvas g) {

		BaseGraphicsFunction.mPaint.setColor(0xffc00000);
		BaseGraphicsFunction.drawRect(getMyRectX() + 1, getMyRectY() + topMargin - 1,
				getMyRectWidth() - 2, plotHeight, g);
		BaseGraphicsFunction.drawRect(getMyRectX() + leftMargin + 1,
				getMyRectY() + topMargin - 1, plotWidth - 1, plotHeight, g);
		BaseGraphicsFunction.mPaint4.setColor(0xffa00000);
		for (int i = 0; i < 3; i++) {
			// Each grid line at a quarter height is dotted: a one-point line every 3 px.
			for (int xTmp = getMyRectX() + leftMargin + 1; xTmp < getMyRectWidth() - 1; xTmp += 3) {
				BaseGraphicsFunction.drawLine(xTmp, getMyRectY() + topMargin + plotHeight / 4
						* (i + 1), xTmp, getMyRectY() + topMargin
						+ plotHeight / 4 * (i + 1), g);
			}
		}

	}

	private void paintMoveLine(Canvas g) {
		if (index == -1) {
			return;
		}
		// Uses the same index-to-x mapping as paintMinute, so the cursor passes through the
		// selected record's points.
		int xx = leftMargin + 1 + (plotWidth * index) / data.length;
		BaseGraphicsFunction.mPaint4.setColor(0xffA0A0A0);
		BaseGraphicsFunction.drawLine(getMyRectX() + xx, getMyRectY() + topMargin, getMyRectX()
				+ xx, getMyRectY() + topMargin + plotHeight - 2, g);
	}

	/**
	 * 画刻度
	 * */
	private void paintScale(Canvas g) {
		// The range spans both series so the two curves share one axis. paintMinute reads maxValue
		// and minValue, so this method must run before it.
		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;
		for (int i = 0; i < length; i++) {
			if (data[i][1] > maxValue) {
				maxValue = data[i][1];
			}
			if (data[i][1] < minValue) {
				minValue = data[i][1];
			}
			if (data[i][2] > maxValue) {
				maxValue = data[i][2];
			}
			if (data[i][2] < minValue) {
				minValue = data[i][2];
			}
		}
		paintY1(g, maxValue, minValue, decLen, true);
	}

	/**
	 * 画折线的y轴坐标（左侧）
	 * */
	private void paintY1(Canvas g, int max, int min, int decLen, boolean colored) {
		for (int i = 0; i < 5; i++) {
			// Gives five labels in quarter steps; for example, max 1200 and min 1000 give 1200,
			// 1150, 1100, 1050, 1000. Negative values get no label.
			int v = max - (max - min) * i / 4;
			if (v < 0) {
				continue;
			}
			int yTmp = topMargin + 2 + ((plotHeight - Drawer.NUMBER_HEIGHT - 4) * i)
					/ 4;
			String vs = Drawer.format(v, decLen);
			BaseGraphicsFunction.mPaint2.setColor(0xffff0000);
			Drawer.drawNumber(g, vs, getMyRectX() + leftMargin - 3, getMyRectY()
					+ yTmp, 24);
		}
		BaseGraphicsFunction.mPaint2.setColor(0xffffffff);
		// The last record's unit value is drawn above the plot as the current value.
		int currentPrice = data[length - 1][1];
		Drawer.drawNumber(g, Drawer.format(currentPrice, decLen), getMyRectX() + leftMargin,
				getMyRectY() + topMargin - 3, 36);

	}

	/**
	 * 画分时图
	 * */
	private void paintMinute(Canvas g) {
		int px = leftMargin + 1;
		// The previous point starts at record 0, so the first segment has zero length. The yellow
		// accumulated segment is drawn before the white unit-value segment.
		int py = getY1(data[0][1] - minValue, maxValue - minValue);
		int pya = getY1(data[0][2] - minValue, maxValue - minValue);
		for (int i = 0; i < length; i++) {
			int xTmp = leftMargin + 1 + (plotWidth * i) / data.length;
			int yCur = getY1(data[i][1] - minValue, maxValue - minValue);
			int yCurAvg = getY1(data[i][2] - minValue, maxValue - minValue);
			BaseGraphicsFunction.mPaint4.setColor(0xffffff00);
			BaseGraphicsFunction.drawLine(getMyRectX() + px, getMyRectY() + pya, getMyRectX() + xTmp, getMyRectY() + yCurAvg, g);
			BaseGraphicsFunction.mPaint4.setColor(0xffffffff);
			BaseGraphicsFunction.drawLine(getMyRectX() + px, getMyRectY() + py, getMyRectX() + xTmp, getMyRectY() + yCur, g);
			px = xTmp;
			py = yCur;
			pya = yCurAvg;
		}
	}

	/**
	 * 画时间坐标
	 * */
	private void paintDate(Canvas g) {
		BaseGraphicsFunction.mPaint2.setColor(0xffdddddd);
		// The left label is the date of the record at offset, and the right label is the last
		// record's date.
		Drawer.drawNumber(g, String.valueOf(data[offset][0]), getMyRectX() + leftMargin, getMyRectY() + topMargin + plotHeight + 2, 17);
		Drawer.drawNumber(g, String.valueOf(data[data.length - 1][0]), getMyRectX() + getMyRectWidth() - 2, getMyRectY() + topMargin + plotHeight + 2, 24);
	}

	/**
	 * 显示详细信息
	 * */
	private void paintDetailMsg(Canvas g) {
		if (index == -1) {
			return;
		}
		// A zero date means the record has no data, so dashes are shown instead of values.
		if (data[index][0] == 0) {
			texts[0] = "-";
			texts[1] = "-";
			texts[2] = "-";
			colors[0] = 0xffffffff;
			colors[1] = 0xffffffff;
			colors[2] = 0xffffff00;
		} else {
			texts[0] = String.valueOf(data[index][0]);
			texts[1] = Drawer.formatPrice(data[index][1], decLen);
			texts[2] = Drawer.formatPrice(data[index][2], decLen);
			colors[0] = 0xffffffff;
			colors[1] = 0xffffffff;
			colors[2] = 0xffffff00;
		}
		// The box goes on the opposite side from the cursor. If the cursor is past the middle of
		// the plot, the box is drawn at the left margin; otherwise it is drawn near the right
		// edge.
		int tmpx = (plotWidth * index / data.length) + 1;
		if (tmpx > plotWidth / 2) {
			tmpx = leftMargin;
		} else {
			tmpx = getMyRectWidth() - Drawer.NUMBER_WIDTH * 5;
		}
		int yy = getMyRectY() + topMargin;
		// Each label row takes NUMBER_HEIGHT for the label plus NUMBER_HEIGHT+2 for its value, and
		// 4 px of padding is added.
		int hh = (Drawer.NUMBER_HEIGHT + (Drawer.NUMBER_HEIGHT + 2)) * labels.length + 4;
		BaseGraphicsFunction.mPaint.setColor(0xff404040);
		BaseGraphicsFunction.fillRect(tmpx, yy, leftMargin - 1 + 2 * Drawer.NUMBER_WIDTH, hh + 1, g);
		BaseGraphicsFunction.mPaint.setColor(0xffA0A0A0);
		BaseGraphicsFunction.drawRect(tmpx, yy - 1, leftMargin - 1 + 2 * Drawer.NUMBER_WIDTH, hh + 2, g);
		yy += 2;
		for (int i = 0; i < labels.length; i++) {
			Drawer.paintWords(g, labels[i], tmpx + 2, yy, 20);
			yy += Drawer.NUMBER_HEIGHT;
			BaseGraphicsFunction.mPaint2.setColor(colors[i]);
			Drawer.drawNumber(g, texts[i], tmpx + 2, yy, 20);
			yy += Drawer.NUMBER_HEIGHT + 2;
		}
	}

	@Override
	public void onPressed(int keyCode) {
		// 21 and 22 match Android's DPAD left and right key codes; each press moves the cursor by
		// one record.
		switch (keyCode) {
		case 21:
			setIndex(index - 1);
			break;
		case 22:
			setIndex(index + 1);
			break;
		}
	}

	@Override
	public void onReleased(int keyCode) {
	}

	@Override
	public void onPointerPressed(int x, int y) {

	}

	@Override
	public void onPointerReleased(int x, int y) {
		if (recStar == null || recMinute == null || data == null) {
			return;
		}
		// A release inside recStar while hasInfo is set is ignored. Otherwise, a release inside
		// the plot selects a record and a release anywhere else hides the cursor.
		if (!(recStar.contains(x, y) && hasInfo)) {
			if (recMinute.contains(x, y)) {
				// Inverts the drawing's index-to-x mapping. For example, with leftMargin 40,
				// plotWidth 300, 100 records and x=190, the result is 151*100/300 = 50.
				setIndex((x - leftMargin + 1) * data.length / plotWidth);
			} else {
				setIndex(-1);
			}
		}
	}

	@Override
	public void onPointerDragged(int x, int y) {
		if (recStar == null || recMinute == null || data == null) {
			return;
		}
		if (!recStar.contains(x, y) && recMinute.contains(x, y)) {
			setIndex((x - leftMargin + 1) * data.length / plotWidth);
		}
	}

	@Override
	public void onLongPress(int x, int y) {

	}

	/**
	 * Maps v in [0,m] to a y pixel, with 0 at the plot bottom. For example, topMargin 20,
	 * plotHeight 101, v=50 and m=100 give 20+100-50 = 70. When m is 0, every point sits on the
	 * bottom.
	 */
	private int getY1(int v, int m) {
		return topMargin + plotHeight - 1 - (m == 0 ? 0 : (plotHeight - 1) * v / m);
	}

	/**
	 * 设置index 和 索引等
	 * */
	public void setIndex(int index) {
		// An index of -1 hides the cursor. Stepping left from -1 gives -2, which wraps to the last
		// record; going past the last record gives -1.
		if (length == 0) {
			return;
		}
		if (index < -1) {
			index = length - 1;
		} else if (index >= length) {
			index = -1;
		}
		this.index = index;
	}

	/**
	 * 获取 点位
	 * */
	public int getPosition() {
		return position;
	}

	/**
	 * Returns the last record's accumulated value, or 0 when there are no records and the
	 * exception is swallowed.
	 */
	public int getLastPositionAvgPrice() {
		int i = 0;
		try {
			i = data[length - 1][2];
		} catch (Exception e) {
		}
		return i;
	}

	public boolean getHasInfo() {
		return hasInfo;
	}

	@Override
	public void cleanUp() {
	}
}
