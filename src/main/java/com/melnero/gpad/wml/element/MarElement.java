/*
 * Mutable record of a named, positioned item with color, speed, type, alpha and a counter;
 * setPosition also copies the point into ox and oy.
 */
package com.melnero.gpad.wml.element;

public class MarElement {
	private final static int colorSpeed = 15;

	public String name;
	public int x;
	public int y;
	public int type;
	public int speed;
	public int color;
	public int alpha;
	public int oColor;
	public int count;

	public int ox;
	public int oy;

	public MarElement(int _color, int _speed, int _type) {
		type = _type;
		speed = _speed;
		count = 0;
		oColor = _color;
		color = _color;

		color &= 0x00ffffff;
		color |= 0xff000000;

 

		// Other types get the color forced opaque, but type 3 keeps the raw color as passed and
		// has its speed fixed at 17.
		if (_type == 3) {
			speed = 17;
			color = _color;
		}
		alpha = 0;
	}

	public void setPosition(int _x, int _y) {
		x = _x;
		y = _y;

		ox = _x;
		oy = _y;
	}

	public void setName(String _n) {
		name = _n;
	}

	public void setType(int value) {
		type = value;
	}

	public void setSpeed(int value) {
		speed = value;
	}
}
