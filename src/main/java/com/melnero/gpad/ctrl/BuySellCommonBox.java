/*
 * Draws a twelve-row quote box. The top two rows show four labelled values from setCommFileds and
 * setCommFieldsColors, and the lower ten rows show order-book levels from setData, each with a
 * name, a coloured price and a volume. Touch handling maps a y coordinate to a level row: a press
 * highlights that row, and a release on the same row copies its price into the PriceEditText given
 * to setPriceListener when that price parses above zero. cleanUp drops all data, so only the
 * labels are drawn until new data arrives.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

/**
 * 交易界面的买卖五档盘口: 上面两行是现价、昨收、最高、最低, 下面是卖五..卖一、买一..买五.
 * 点击一档把该档价格填入委托价格输入框.
 */
public class BuySellCommonBox extends Control {

	private final static String[] COMM_LABELS = { "现价", "昨收", "涨停", "跌停" };
	/** 2 行现价等 + 10 档 */
	private final static int ROWS = 12;

	/**
	 * Suffixes appended to the buy and sell words, read at indexes 0 to 4, so the array needs at
	 * least five entries.
	 */
	private String[] number;
	private String mSell;
	private String mBuy;
	/** 五档数据: 价, 量 各 10 档(卖五..卖一, 买一..买五) */
	private String[] mData = null;
	/**
	 * One colour per level row, indexes 0 to 9, read alongside mData, so it must be set whenever
	 * mData is non-null.
	 */
	private int[] mColors = null;
	/**
	 * Four values matched to COMM_LABELS by position; when mCommColors is null they are drawn in
	 * white.
	 */
	private String[] mCommFields = null;
	private int[] mCommColors = null;
	private PriceEditText mPriceEdit;
	/**
	 * The level row under the finger, or -1 when nothing is pressed.
	 */
	private int mPressedIndex = -1;
	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BuySellCommonBox(Context context) {
		super(context);
		number = application.getResources().getStringArray(R.array.minute_words_ctrl_five_nums);
		mSell = application.getResources().getString(R.string.sell);
		mBuy = application.getResources().getString(R.string.buy);
		p.setTextSize(Globe.minuteWordsFontSize);
	}

	public void setRectWithBounds(Rectangle _rect, Class<?> layoutClass) {
		super.setMyRect(_rect.getBounds());
		Util.setLayoutParamsWithContainerClassAndRect(layoutClass, this, getMyRect());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}

	public void setPriceListener(PriceEditText priceEdit) {
		mPriceEdit = priceEdit;
	}

	public void setData(String[] data, int[] colors) {
		mData = data;
		mColors = colors;
		postInvalidate();
	}

	public void setCommFieldsColors(int[] colors) {
		mCommColors = colors;
	}

	public void setCommFileds(String[] fields) {
		mCommFields = fields;
		postInvalidate();
	}

	@Override
	public void cleanUp() {
		mData = null;
		mColors = null;
		mCommFields = null;
		mCommColors = null;
		mPressedIndex = -1;
	}

	/** y 所在的一档(0..9), 不在五档内为 -1 */
	private int getLevelIndex(int y) {
		// Row height is the integer height divided by 12, and the first two rows are the summary,
		// so subtracting 2 gives the level. Example: top 0, height 240, rowH 20; y=65 gives 3-2=1,
		// the second sell row; y=30 gives -1.
		int index = (y - getMyRectY()) / (getMyRectHeight() / ROWS) - 2;
		return index >= 0 && index < 10 ? index : -1;
	}

	@Override
	public void onPointerPressed(int x, int y) {
		// No press is recorded without level data, so a later release cannot copy a price.
		mPressedIndex = mData == null ? -1 : getLevelIndex(y);
		invalidate();
	}

	@Override
	public void onPointerReleased(int x, int y) {
		int index = getLevelIndex(y);
		// The release must land on the pressed row; prices sit at even indexes, so row 1 reads
		// mData[2], and volumes sit at odd indexes.
		if (index != -1 && index == mPressedIndex && mPriceEdit != null
				&& Util.getTransStrToDouble(mData[index * 2]) > 0) {
			mPriceEdit.setText(mData[index * 2]);
		}
		mPressedIndex = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas g) {
		int x = getMyRectX();
		int y = getMyRectY();
		int w = getMyRectWidth();
		int rowH = getMyRectHeight() / ROWS;
		// Centres text in each row, on the assumption that the text is as tall as the font size.
		int off = (rowH - Globe.minuteWordsFontSize) / 2;
		g.save();
		BaseGraphicsFunction.setClip(x, y, w, getMyRectHeight(), g);
		BaseGraphicsFunction.fillRect(x, y, w, getMyRectHeight(), 0xff000000, g);
		BaseGraphicsFunction.drawRect(x, y, w - 1, getMyRectHeight() - 1, 0xff676767, g);
		if (mPressedIndex != -1) {
			// The highlight is shifted down past the two summary rows.
			BaseGraphicsFunction.fillRect(x + 2, y + rowH * (mPressedIndex + 2), w - 4, rowH, -3381760, g);
		}
		// 现价 昨收 / 涨停 跌停
		for (int i = 0; i < COMM_LABELS.length; i++) {
			// Two labels per row: i=0 and i=1 go in the left and right halves of row 0, i=2 and
			// i=3 in row 1; each value is right-aligned 8 px before its half's right edge.
			int tx = x + 4 + (i % 2) * (w >> 1);
			int ty = y + rowH * (i / 2) + off;
			p.setColor(Color.WHITE);
			BaseGraphicsFunction.drawStringWithP(COMM_LABELS[i], tx, ty, Paint.Align.LEFT, g, p);
			if (mCommFields != null) {
				p.setColor(mCommColors == null ? Color.WHITE : mCommColors[i]);
				BaseGraphicsFunction.drawStringWithP(mCommFields[i], tx + (w >> 1) - 8, ty, Paint.Align.RIGHT, g, p);
			}
		}
		BaseGraphicsFunction.mPaint4.setColor(-10000537);
		// Lines below the summary rows and between the five sell rows and the buy rows.
		BaseGraphicsFunction.drawLine(x + 1, y + rowH * 2, x + w - 2, y + rowH * 2, g);
		BaseGraphicsFunction.drawLine(x + 1, y + rowH * 7, x + w - 2, y + rowH * 7, g);
		// 卖五..卖一, 买一..买五: 名称 价格 数量
		for (int i = 0; i < 10; i++) {
			int ty = y + rowH * (i + 2) + off;
			p.setColor(Color.WHITE);
			// Sell rows run from number[4] down to number[0], so both rows beside the divider use
			// number[0]; buy rows then run from number[0] to number[4].
			BaseGraphicsFunction.drawStringWithP(i < 5 ? mSell + number[4 - i] : mBuy + number[i - 5], x + 4, ty, Paint.Align.LEFT, g, p);
			if (mData != null) {
				// The volume goes at the right edge in white, and the price is centred in its
				// level colour.
				BaseGraphicsFunction.drawStringWithP(mData[i * 2 + 1], x + w - 4, ty, Paint.Align.RIGHT, g, p);
				p.setColor(mColors[i]);
				BaseGraphicsFunction.drawStringWithP(mData[i * 2], x + (w >> 1), ty, Paint.Align.CENTER, g, p);
			}
		}
		g.restore();
	}
}
