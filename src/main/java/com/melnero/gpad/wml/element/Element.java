/*
 * Abstract base for items laid out on a rendered page: each subclass reports its pixel size and
 * draws itself plainly or in a selected state, while this base holds the shared kind code, color,
 * selectability, line id and link id.
 */
package com.melnero.gpad.wml.element;

import android.graphics.Canvas;

import com.melnero.gpad.Rectangle;

public abstract class Element {

	public final static byte STRING = 0;
	public final static byte IMAGE = 1;
	public final static byte TABLE = 2;
	public byte type;

	public  int color = 0xffadadad;
	public boolean canSelect;
	public int lineId;
	public int hyperlinksId = -1;

 
	public Rectangle rect;

	protected Element(boolean canSelect, int hyperlinksId, int lineId,
			byte type) {
		this.canSelect = canSelect;
		this.hyperlinksId = hyperlinksId;
		this.lineId = lineId;
		this.type = type;
	}
	public abstract int getWidth();

	public abstract int getHeight();
	
	public abstract void draw(final int x, final int y, final int hyperlinksId, Canvas g);

	public abstract void drawSelect(final int x, final int y, final int hyperlinksId, Canvas g);
	

	/**
	 * Hex digits are parsed and the alpha byte forced to 0xff, so "ff0000" becomes 0xffff0000;
	 * null or empty input keeps the previous color.
	 */
	public void setColor(String _color) {
		if (_color != null) {
		 	if (_color.length() != 0) {
					color = Integer.parseInt(_color, 16);
					color &= 0x00ffffff;
					color |= 0xff000000;	
		 	 	}
		}
	 
	}
}
