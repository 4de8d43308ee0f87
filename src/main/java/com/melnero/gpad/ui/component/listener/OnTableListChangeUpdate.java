/*
 * Observer hook with a single method, called when the table list content changes so the
 * implementer can refresh.
 */
package com.melnero.gpad.ui.component.listener;

public interface OnTableListChangeUpdate {
   /**通知观察者TableList有更新
    */
	public void updateTableListChange();
}
