/*
 * Represents an inline page element that shows either a bitmap or its alt text, sized and drawn
 * through BaseGraphicsFunction. setImage scales the bitmap to the screen, clears the alt text and
 * takes the element's size from the scaled bitmap, while setAlt sizes the element from the text,
 * so whichever of the two was called last decides what is drawn. draw paints the text or the
 * bitmap, and drawSelect also outlines the bitmap in green when the passed hyperlink id matches
 * this element's.
 */
package com.melnero.gpad.wml.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.melnero.gpad.Globe;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.wml.Browser;

public class ImageElement extends Element {

	Bitmap img;
	String alt;
	private int width;
	private int height;
	String src;
	Browser browser;
	



	public ImageElement(final boolean canSelect, final int hyperlinksId, final int lineId, final byte type) {
		super(canSelect, hyperlinksId, lineId, type);
	 	browser = browser;
	}


	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setImage(Bitmap img) {
		this.img = img;
		// Scale relative to a 240x320 reference screen
		float scale_w = Globe.fullScreenWidth/240.0F;
		// The vertical factor counts Globe.beginY on top of the full screen height; on a
		// 480-pixel-wide screen scale_w is 2.0, so a 30-pixel-wide bitmap becomes 60.
		float scale_h = (Globe.fullScreenHeight+Globe.beginY)/320.0F;
		int bmpWidth = img.getWidth();
		int bmpHeight = img.getHeight();
		float scaleWidth = (float)1.0 * scale_w;  
		float scaleHeight = (float)1.0 * scale_h; 
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight);   
		this.img = Bitmap.createBitmap(img, 0, 0, bmpWidth, bmpHeight, matrix, true);
		
		
					// Setting alt to null makes draw and drawSelect paint the bitmap instead of
					// text.
					alt = null;
					width = this.img.getWidth();
					height = this.img.getHeight();
	}

	public void setAlt(final String alt) {
		this.alt = alt;
		// Text mode sizes the element from the measured string width and one font line of height.
		width = BaseGraphicsFunction.stringWidth(alt);
		height = Globe.gameFontHeight;
	}

	public void setSrc(final String src) {
		this.src = src;
	}

	public String getSrc() {
		return src;
	}

 
	public void draw(final int x, final int y, final int hyperlinksId, Canvas g) {
		if (alt != null) {
			BaseGraphicsFunction.drawString(alt, x, y, Paint.Align.LEFT, g);
		} else {
			if (canSelect) {
 			}
			
			BaseGraphicsFunction.drawBitmap(img, x, y, g);

		}

	}

	public void drawSelect(final int x, final int y, final int hyperlinksId, Canvas g) {

		if (alt != null) {
			BaseGraphicsFunction.drawString(alt, x, y, Paint.Align.LEFT, g);
		} else {
			BaseGraphicsFunction.drawBitmap(img, x, y, g);
			// Only the element whose own hyperlink id equals the passed one is outlined.
			if (canSelect && this.hyperlinksId == hyperlinksId) {
				// Two rectangles one pixel apart thicken the opaque green outline.
				BaseGraphicsFunction.drawRect(x+1, y, width-1, height, 0xff00ff00, g);
				BaseGraphicsFunction.drawRect(x, y-1, width-1, height, 0xff00ff00, g);
			}
		}
	}

}
