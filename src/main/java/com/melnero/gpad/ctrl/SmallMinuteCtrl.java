/*
 * Draws one small intraday price chart inside a rectangle: a dotted grid frame, five price labels
 * scaled evenly around the previous close, a white line through the prices, and an optional
 * captioned marker at one time point. setDataLen, setClosePrice and setInStockPond must run before
 * setData, because setData reads the length and the marker time. setRect supplies the geometry.
 * onDraw then calls paintFrame, paintScale and paintMinute in that order; paintScale writes the
 * max1/min1 range that paintMinute and getY1 use.
 */
package com.melnero.gpad.ctrl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Drawer;
import com.melnero.gpad.util.Functions;

public class SmallMinuteCtrl {
	public Rectangle rect = null;
	public int width, height;
	public int x, y;

	private int[][] data;

	private int length = 0;
	private int closePrice;// 昨收
	private int decLen;

	private int max1 = 0; // 分时最大值
	private int min1 = 0; // 分时最小值

	private int[] inTime = null;
	private String[] inName = null;
	private int inStockPondIndex = -1;

	private boolean bAm = true;// 分时是否显示上午的时间

	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setRect(Rectangle rect) {
		width = rect.getWidth();
		height = rect.getHeight();
		x = rect.getX();
		y = rect.getY();
		this.rect = rect;
		p.setTextSize(Globe.stockPondFontMini);
	}

	public void setInStockPond(String[] name, int[] time) {
		inTime = time;
		inName = name;
	}

	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}

	public void setDataLen(int len) {
		length = len;
	}

	/**
	 * A null array is ignored. When length is zero the array is not stored, which is harmless
	 * because onDraw returns before reading data in that case. With length above zero, inTime must
	 * be set and non-empty. Every matching row overwrites inStockPondIndex, so with duplicate
	 * times the last one wins, and the index stays -1 when nothing matches.
	 */
	public void setData(int[][] _data, int decLen) {
		if (_data == null)
			return;
		this.decLen = decLen;
		if (length > 0) {
			String it = Functions.getDay_OnlyHM(inTime[0]);
			for (int i = 0; i < length; i++) {
				String timeTmp = Drawer.formatTime(_data[i][0]);
				if (it.equals(timeTmp))
					inStockPondIndex = i;
			}
			data = _data;
			checkPriceNull();
		}
	}

	/**
	 * Replaces non-positive prices in place so the line never drops to zero. First each slot from
	 * 1 upward takes its predecessor's price, which carries the last real price forward across a
	 * run of gaps. Gaps still left, including row 0, fall back to closePrice. Exceptions from null
	 * rows are swallowed.
	 */
	private void checkPriceNull() {
		int i;

		try {
			for (i = 1; i < data.length - 1; i++) {
				if (data[i] != null && data[i][1] <= 0) {
					data[i][1] = data[i - 1][1];
				}
			}
		} catch (Exception e) {
		}

		try {
			for (i = data.length - 1; i >= 0; i--) {
				if (data[i] != null && data[i][1] <= 0) {
					data[i][1] = data[i + 1][1];
				}
			}
		} catch (Exception e) {
		}

		if (data[0][1] <= 0) {
			data[0][1] = closePrice;
		}

		for (i = data.length - 1; i > 0; i--) {
			try {
				if (data[i][1] <= 0) {
					data[i][1] = closePrice;
				}
			} catch (Exception e) {
			}
		}
	}

	public void init() {

	}

	public void onDraw(Canvas g) {
		g.save();
		BaseGraphicsFunction.setClip(x, y - 1, width, height + 2, g);

		paintFrame(g);
		if (length == 0) {
			g.restore();
			return;
		}

		// Once the middle row holds data, bAm turns false and the price labels move from the right
		// edge to the left edge; nothing sets it back.
		if (data[data.length / 2] != null)
			bAm = false;

		paintScale(g);
		paintMinute(g);

		g.restore();
	}

	private void paintFrame(Canvas g) {
		int xTmp, yTmp;
		int[] ys;

		BaseGraphicsFunction.mPaint.setColor(-4194304);
		BaseGraphicsFunction.drawRect(x, y, width, height, g);

		BaseGraphicsFunction.mPaint4.setColor(-4194304);
		BaseGraphicsFunction.drawLine(x, y + height / 2, x + width - 1, y
				+ height / 2, g);

		ys = new int[] { y + height / 4, y + height / 2, y + height * 3 / 4 };
		for (int i = 0; i < ys.length; i++) {
			yTmp = ys[i];
			for (xTmp = x + 1; xTmp < x + width - 1; xTmp += 3) {
				BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp, yTmp, g);
			}
		}

		xTmp = x + width / 2;
		for (yTmp = y + 1; yTmp <= y + height; yTmp += 3) {
			BaseGraphicsFunction.drawLine(xTmp, yTmp, xTmp, yTmp, g);
		}
	}

	private void paintScale(Canvas g) {
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;

		for (int i = 0; i < length; i++) {
			if (data[i][1] > max1) {
				max1 = data[i][1];
			}
			if (data[i][1] < min1) {
				min1 = data[i][1];
			}
		}

		// Makes the range symmetric about closePrice so the close sits on the middle grid line.
		// Example: closePrice 1000 with prices from 995 to 1012 gives delta 12, so the scale runs
		// from 988 to 1012. The minimum delta of 2 keeps max1 - min1 at least 4, so getY1 never
		// divides by zero.
		int delta = Math.max(Math.abs(max1 - closePrice), Math.abs(min1
				- closePrice));
		if (delta < 2) {
			delta = 2;
		}

		max1 = closePrice + delta;
		min1 = closePrice - delta;

		paintY1(g, max1, min1, decLen, true);
	}

	private void paintY1(Canvas g, int max, int min, int decLen, boolean colored) {
		int yTmp, v;
		String vs;

		for (int i = 0; i < 5; i++) {
			// Builds five evenly spaced labels, from max at the top (i = 0) to min at the bottom
			// (i = 4). With 1012 and 988, i = 2 gives 1000, the close, drawn white; labels above
			// it are red and labels below are green. Negative values are skipped.
			v = max - (max - min) * i / 4;

			if (v < 0)
				continue;

			yTmp = (height - Globe.stockPondFontMini - 4) * i / 4 + 2;

			vs = Drawer.format(v, decLen);
			if (colored) {
				if (i < 2) {
					p.setColor(Color.RED);
				} else if (i == 2) {
					p.setColor(Color.WHITE);
				} else {
					p.setColor(Color.GREEN);
				}
			} else {
				p.setColor(Color.RED);
			}

			if (bAm) {
				BaseGraphicsFunction.drawStringWithP(vs, x + width - 3, y
						+ yTmp, Paint.Align.RIGHT, g, p);
			} else {
				BaseGraphicsFunction.drawStringWithP(vs, x + 2, y + yTmp,
						Paint.Align.LEFT, g, p);
			}
		}
	}

	private void paintMinute(Canvas g) {
		int xTmp, yTmp, y1, px, py;

		px = 0;
		py = getY1(data[0][1] - min1, max1 - min1);

		for (int i = 0; i < length; i++) {
			// x is scaled by the full capacity data.length, not by length, so a partly filled day
			// uses only the left part of the width. Example: width 200, data.length 240 and length
			// 120 put the last point at 200 * 119 / 240 = 99.
			xTmp = width * i / data.length;
			y1 = getY1(data[i][1] - min1, max1 - min1);

			BaseGraphicsFunction.drawLine(x + px, y + py, x + xTmp, y + y1,
					Color.WHITE, g);
			px = xTmp;
			py = y1;
		}

		if (inStockPondIndex >= 0) {
			xTmp = width * inStockPondIndex / data.length;
			y1 = getY1(data[inStockPondIndex][1] - min1, max1 - min1);
			yTmp = y + y1;

			if (yTmp + Globe.stockPondFontMini > y + height)
				yTmp = y + height - (Globe.stockPondFontMini);

			int xx = x + xTmp;
			String str = "--" + inName[0];
			int strW = BaseGraphicsFunction.stringWidthWithSize(str,
					Globe.stockPondFontMini);

			// If "--name" placed to the right of the point would pass the right edge, the caption
			// flips to "name--" and is drawn ending at the point instead.
			if (xTmp + strW > width) {
				str = inName[0] + "--";
				strW = BaseGraphicsFunction.stringWidthWithSize(str,
						Globe.stockPondFontMini);
				xx -= strW;
			}

			bg = Bitmap.createBitmap(strW, Globe.stockPondFontMini + 4,
					Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bg);
			paint.setColor(Color.BLACK);
			paint.setAlpha(128);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, strW, Globe.stockPondFontMini, paint);

			int offy = Globe.stockPondFontMini
					- (Globe.gameFontHeight < 16 ? 2 : 4) + 2;

			paint.setTextSize(Globe.stockPondFontMini);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.YELLOW);
			canvas.drawText(str, 0, 0 + offy, paint);
			if (bg != null)
				BaseGraphicsFunction.drawBitmap(bg, xx, yTmp, g);

		}
	}

	private Bitmap bg;
	private Canvas canvas;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Maps an offset v above min1, within a range m, to a pixel row: 0 lands at the bottom (height
	 * - 1) and m at the top (0). Example: height 101, min1 990, max1 1010 and price 1000 give v
	 * 10, m 20 and row 100 - 50 = 50.
	 */
	private int getY1(int v, int m) {
		return (height - 1) - (height - 1) * v / m;
	}
}
