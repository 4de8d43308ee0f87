/*
 * A single run of page text whose width is measured once at construction. draw writes it in its
 * own color and underlines it when it is a link. drawSelect puts a white box behind it, with the
 * shared paint set to black, when its link id equals the one passed in.
 */
package com.melnero.gpad.wml.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melnero.gpad.Globe;
import com.melnero.gpad.util.BaseGraphicsFunction;

public class TextElement extends Element {

	String text;
	int width;
	int height;
 
	

	public TextElement(final String s, final boolean canSelect, final int hyperlinksId, final int lineId, final byte type, final int height) {
		super(canSelect, hyperlinksId, lineId, type);
		text = s;
		width = BaseGraphicsFunction.stringWidth(s);
		this.height = height;

	}

 

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getString() {
		return text;
	}

 
	public void draw(final int x, final int y, final int hyperlinksId,Canvas g ) {
		BaseGraphicsFunction.mPaint.setTextSize(Globe.gameFontHeight);
		
		if (canSelect) {
 			int w = width;
 
			BaseGraphicsFunction.drawString(text, x, y, this.color, Paint.Align.LEFT, g);
 
			int temp_y = y;
 			temp_y += height;

			// The underline sits 2 pixels above the bottom of the element's height and spans the
			// measured text width.
			BaseGraphicsFunction.drawLine(x, temp_y - 2, x + w, temp_y - 2, this.color, g);
 		} else {
			BaseGraphicsFunction.drawString(text, x, y, this.color, Paint.Align.LEFT, g);
 		}

	}

	public void drawSelect(final int x, final int y, final int hyperlinksId, Canvas g) {
		BaseGraphicsFunction.mPaint.setTextSize(Globe.gameFontHeight);
		if (canSelect) {
			int w = width;
			int h = height;

			// Only the element whose link id matches gets the white box; the shared paint is set
			// to black right before the drawString call that takes no color argument.
			if (this.hyperlinksId == hyperlinksId) {
				BaseGraphicsFunction.fillRect(x, y, w, h, 0xffffffff, g);
				BaseGraphicsFunction.mPaint.setColor(Color.BLACK);
 			}
			BaseGraphicsFunction.drawString(text, x, y, Paint.Align.LEFT, g);
		} else {
			BaseGraphicsFunction.drawString(text, x, y, this.color, Paint.Align.LEFT, g);
		}
	}

}
