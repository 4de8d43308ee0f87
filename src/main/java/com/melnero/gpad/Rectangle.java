/*
 * Holds a mutable integer rectangle given by its top-left corner and size, with a half-open point
 * test and a getBounds that returns a new rectangle with the same four values.
 */
package com.melnero.gpad;

/**
 * 控件的布局矩形（x, y, 宽, 高）
 */
public class Rectangle {

	private int x;
	private int y;
	private int width;
	private int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * 点是否在矩形内（含左、上边，不含右、下边）
	 */
	public boolean contains(int px, int py) {
		// Half-open test: with x=10 and width=5, px 10 through 14 hit and 15 misses; a zero or
		// negative width or height never contains any point.
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	/**
	 * 返回一个同样大小位置的新矩形
	 */
	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}
}
