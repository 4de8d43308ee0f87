/*
 * Text cell of a table row laid out across the screen width. setRow must run before getWidth or
 * either draw method, because it sets the column count used as a divisor and the cell's center x.
 * With property 0 the cell sits in its column, centered, or left-aligned when the text is more
 * than 8 pixels wider than the column. Any other property draws at the caller's x and reports the
 * measured text width. The setters parse border and property as decimal and the two colors as hex.
 */
package com.melnero.gpad.wml.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.melnero.gpad.Globe;
import com.melnero.gpad.util.BaseGraphicsFunction;

public class TableElement extends Element {

	String text;
	private int width;
	private int height;
	private Typeface typeface;
	/**
	 * Center x of this cell's column, computed by setRow.
	 */
	private int curXText;
	/**
	 * Column count; zero until setRow runs, and getWidth and draw divide by it.
	 */
	private int Col;
	private int border;
	/**
	 * 0 lays the cell out by column; any other value uses the caller's x and the measured width.
	 */
	private int property;
	/**
	 * Fill for the selected row when property is nonzero; starts as opaque white.
	 */
	private int scolor;
	/**
	 * 0 means no background fill is drawn.
	 */
	private int bgcolor;

	public TableElement(final String s, final boolean canSelect, final int hyperlinksId,
			final int lineId, final byte type, final int height) {
		super(canSelect, hyperlinksId, lineId, type);
		border = 0;
		property = 0;
		scolor = 0xffffffff;
		bgcolor = 0;

		text = s;
		width = BaseGraphicsFunction.stringWidth(s);
		this.height = height;
	}

	public void setRow(int _c, int _n) {
		// With a 240-pixel screen, column 1 of 3 gives 240*1/3 + (240/3)/2 = 80 + 40 = 120.
		Col = _n;
		// Center x of column _c out of _n equal columns
		curXText = ((Globe.fullScreenWidth) * _c) / _n + ((Globe.fullScreenWidth / _n) / 2);
	}

	/**
	 * Only the value 1 draws a gray frame and clips; non-numeric text throws
	 * NumberFormatException.
	 */
	public void setBorder(String _border) {
		if (_border != null)
			border = Integer.parseInt(_border);
	}

	public void setProperty(String _p) {
		if (_p != null) {
			if (_p.length() != 0) {
				property = Integer.parseInt(_p);
			}
		}
	}

	public void setSelectcolor(String _c) {
		if (_c != null) {
			if (_c.length() != 0) {
				scolor = Integer.parseInt(_c, 16);
				scolor &= 0x00ffffff;
				scolor |= 0xff000000;
			}
		}
	}

	public void setBgtablecolor(String _c) {
		if (_c != null) {
			if (_c.length() != 0) {
				bgcolor = Integer.parseInt(_c, 16);
				bgcolor &= 0x00ffffff;
				bgcolor |= 0xff000000;
			}
		}
	}

	public int getWidth() {
		if (property == 0)
			return Globe.fullScreenWidth / Col;
		else
			return width;
	}

	public int getHeight() {
		return height;
	}

	public String getString() {
		return text;
	}

	public void draw(final int x, final int y, final int hyperlinksId, Canvas g) {
		BaseGraphicsFunction.mPaint.setTextSize(Globe.gameFontHeight);

		if (border == 1) {
			// The clip keeps overlong text inside the column frame; the matching restore runs at
			// the end only under the same border == 1 test, so save and restore stay paired.
			g.save();
			g.clipRect(curXText - Globe.fullScreenWidth / Col / 2, y - 2, curXText + (Globe.fullScreenWidth / Col) / 2 - 6, y + height + 2);
			BaseGraphicsFunction.drawRect(curXText - Globe.fullScreenWidth / Col / 2, y - 1, Globe.fullScreenWidth / Col - 6,
					height + 1, 0xff8b8b8b, g);

		}

		if (bgcolor != 0) {
			// The background spans the full screen width from x=1, not just this cell.
			BaseGraphicsFunction.fillRect(1, y, Globe.fullScreenWidth, height + 2, bgcolor, g);

		}

		if (canSelect) {
			int w = width;
			int h = height;

			if (property == 0) {
				// Text more than 8 pixels wider than the column starts at the column's left edge
				// instead of being centered, e.g. 100-pixel text in an 80-pixel column, since 100
				// > 88.
				if (width > Globe.fullScreenWidth / Col + 8) {
					BaseGraphicsFunction.drawString(text, curXText - Globe.fullScreenWidth / Col / 2, y, this.color, Paint.Align.LEFT, g);
				} else {
					BaseGraphicsFunction.drawString(text, curXText, y, this.color, Paint.Align.CENTER, g);
				}

				int lineY = y + height;

				// The link underline is drawn only when there is no frame; it is centered on
				// curXText and is as wide as the text.
				if (border == 0) {
					BaseGraphicsFunction.drawLine(curXText - w / 2, lineY - 2, curXText + w / 2, lineY - 2, this.color, g);
				}
			} else {
				BaseGraphicsFunction.drawString(text, x, y,  this.color, Paint.Align.LEFT, g);
				int lineY = y + height;
				BaseGraphicsFunction.drawLine(x, lineY - 2, x + w, lineY - 2, this.color, g);
			}

		} else {
			if (property == 0) {
				if (width > Globe.fullScreenWidth / Col + 8) {
					BaseGraphicsFunction.drawString(text, curXText - Globe.fullScreenWidth / Col / 2, y, this.color, Paint.Align.LEFT, g);

				} else {
					BaseGraphicsFunction.drawString(text, curXText, y, this.color, Paint.Align.CENTER, g);
				}
			} else {
				BaseGraphicsFunction.drawString(text, x, y, this.color, Paint.Align.LEFT, g);
			}

		}
		if (border == 1) {
			g.restore();
		}

	}

	/**
	 * When this cell's link id matches, property 0 puts a white box behind the centered text and
	 * other properties a full-width bar in scolor; either way the shared paint is set to black
	 * just before the drawString call that takes no color.
	 */
	public void drawSelect(final int x, final int y, final int hyperlinksId, Canvas g) {
		BaseGraphicsFunction.mPaint.setTextSize(Globe.gameFontHeight);
		if (canSelect) {
			int w = width;
			int h = height;
			if (property == 0) {
				if (this.hyperlinksId == hyperlinksId) {

					BaseGraphicsFunction.fillRect(curXText - w / 2, y, w, h, 0xffffffff ,g);
					BaseGraphicsFunction.mPaint.setColor(Color.BLACK);
				}

				BaseGraphicsFunction.drawString(text, curXText, y, Paint.Align.CENTER, g);
			} else {
				if (this.hyperlinksId == hyperlinksId) {
					BaseGraphicsFunction.fillRect(0, y - 1, Globe.fullScreenWidth - 2, h + 2, scolor, g);
		 			BaseGraphicsFunction.mPaint.setColor(Color.BLACK);
				}

				BaseGraphicsFunction.drawString(text, x, y, Paint.Align.LEFT, g);
				int lineY = y + height;
				BaseGraphicsFunction.drawLine(x, lineY - 2, x + 2, lineY - 2, 0xff000000, g);

			}

		} else {
			if (property == 0) {

				BaseGraphicsFunction.drawString(text, curXText, y, this.color, Paint.Align.CENTER, g);
			} else {
				BaseGraphicsFunction.drawString(text, x, y, this.color, Paint.Align.LEFT, g);
			}

		}
	}

}
