/*
 * Checks that Rectangle's containment is half-open and that getBounds returns an independent copy.
 */
package com.melnero.gpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectangleTest {

	@Test
	public void containsIncludesLeftTopAndExcludesRightBottomEdges() {
		Rectangle r = new Rectangle(10, 20, 100, 50);
		assertTrue(r.contains(10, 20));
		// The last inside point is x 10 + 100 - 1 = 109, y 20 + 50 - 1 = 69.
		assertTrue(r.contains(109, 69));
		assertFalse(r.contains(110, 30));
		assertFalse(r.contains(50, 70));
		assertFalse(r.contains(9, 30));
		assertFalse(r.contains(50, 19));
		// A zero-sized rectangle contains nothing.
		assertFalse(new Rectangle(0, 0, 0, 0).contains(0, 0));
	}

	@Test
	public void getBoundsIsACopy() {
		Rectangle r = new Rectangle(1, 2, 3, 4);
		Rectangle b = r.getBounds();
		b.setHeight(40);
		assertEquals(4, r.getHeight());
		assertTrue(b.contains(1, 40));
	}
}
