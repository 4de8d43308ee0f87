/*
 * Callbacks from a TableListControl for header sorting, page turns and item taps, plus byte
 * message codes for directions and codes for the selection type.
 */
package com.melnero.gpad.ui.component.listener;

import com.melnero.gpad.ui.component.TableListControl;

public interface OnTableListControlListener {
	  byte MSG_COMMON = 0;

	  byte MSG_UP = 2;

	  byte MSG_DOWN = 3;

	  byte MSG_FIRE = 6;

	  byte MSG_LEFT = 4;

	  byte MSG_RIGHT = 5;
	  
	  /**
	   * 表头排序时的回调
	   */
	  void onTableListSort(int clickIndex);
	  /**
	   * 表格翻页时的回调
	   */
	  void onTableListTurnPage(int nowPage);
	  /**
	   * 点击到某个表格项时的回调
	   */
	  void onTableListItemClick(TableListControl tlControl,int index,int selectType);
	  
	  /**
	   * Values passed as selectType to onTableListItemClick: 0 for a content tap, 1 for
	   * SELECT_TYPE_RINGT_IMAGE.
	   */
	  int SELECT_TYPE_CONTENT = 0;
	  int SELECT_TYPE_RINGT_IMAGE = 1;
}
