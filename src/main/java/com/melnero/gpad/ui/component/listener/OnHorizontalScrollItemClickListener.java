/*
 * Callback that reports the index of a tapped item in a horizontally scrolling list.
 */
package com.melnero.gpad.ui.component.listener;

public interface OnHorizontalScrollItemClickListener {
	/**
	 * 某个item被点击
	 */
	public void OnHorizontalScrollItemClick(int index);
}
