/*
 * Keeps a static registry of live WindowActivity screens: each screen adds itself in onCreate and
 * removes itself in onDestroy. The helpers here finish groups of screens by id, by instance, or by
 * being outside a fixed list of first-level ids. The id- and instance-based helpers only call
 * finish and leave the entries for onDestroy to drop, while clearAndFinishActivities and
 * removeAllWindowActivity empty the container at once. It also holds the last window recorded when
 * a screen is kept during navigation.
 */
package com.melnero.gpad;

import com.melnero.gpad.util.MyLog;

import java.util.ArrayList;
import java.util.Vector;

public class WindowActivityManager {

	/** 前一个UI类对象 */
	private static WindowActivity mLastWindowActivity = null;
	/** 界面容器 */
	private static Vector<WindowActivity> mWindowActivityContainer = new Vector<WindowActivity>();

	/**
	 * 第一层的界面ID
	 */
	private static final ArrayList<Integer> LEVEL_ONE_SCREENID = new ArrayList<Integer>();
	
	static {
		// Ids treated as first level; removeAllWithoutLevelOneScreen keeps screens whose id is in
		// this list.
		int[] TEMP_LEVEL_ONE_SCREENID = {
				1000,
				1100,
				1110,
				4001,
				6001,
				6002,
				4500,
				4601,
				4602,
				4603,
				4604,
				4605,
				4606,
				4607,
				4608,
				4609,
				4701,
				4702,
				4703,
				4704,
				4705,
				4706,
				4707,
				4708,
				4709,
				4710
		};
		
		for (int i = 0; i < TEMP_LEVEL_ONE_SCREENID.length; i++) {
			LEVEL_ONE_SCREENID.add(TEMP_LEVEL_ONE_SCREENID[i]);
		}
	}
	
	public static WindowActivity getLastWindowActivity() {
		return mLastWindowActivity;
	}

	public static void setLastWindowActivity(WindowActivity mLastWindowActivity) {
		WindowActivityManager.mLastWindowActivity = mLastWindowActivity;
	}

	private static int getWindowsCount() {
		return mWindowActivityContainer.size();
	}

	private static WindowActivity getWindowsActivityWithPosition(int index) {
		return mWindowActivityContainer.elementAt(index);
	}

	private static void clearWindows() {
		mWindowActivityContainer.removeAllElements();
	}

	public static void clearAndFinishActivities() {
		for (WindowActivity aty : mWindowActivityContainer) {
			aty.finish();
		}
		// The container is emptied right after finishing, so the later onDestroy removals find
		// nothing to remove.
		mWindowActivityContainer.removeAllElements();
	}

	public static void setWindowActivityContainer(Vector<WindowActivity> windowActivityContainer) {
		WindowActivityManager.mWindowActivityContainer = windowActivityContainer;
	}

	/**
	 * 清除所有界面
	 */
	public static void removeAllWindowActivity() {
		int size = getWindowsCount();
		WindowActivity wm;
		for (int i = 0; i < size; i++) {
			// 全部finish
			wm = getWindowsActivityWithPosition(i);
			// Screens already finishing are not finished again, but clearWindows still drops them.
			if (!wm.isFinishing()) {
				MyLog.LogI(wm.toString() + "isfinish");
				wm.finish();
			}
		}
		clearWindows();
	}

	/**
	 * 删除一个界面
	 * 
	 * @param win
	 */
	public static void removeWindowActivity(WindowActivity win) {
		mWindowActivityContainer.removeElement(win);
	}

	/**
	 * 增加一个界面
	 * 
	 * @param win
	 */
	public static void addWindowActivity(WindowActivity win) {
		mWindowActivityContainer.add(win);
	}

	/**
	 * 关闭第一个匹配指定id的界面
	 * 
	 * @param id     页面id
	 */
	public static void removeScreenByScreenId(int id) {
		int size = mWindowActivityContainer.size();
		WindowActivity windowActivity;
		for (int i = 0; i < size; i++) {
			windowActivity = mWindowActivityContainer.elementAt(i);
			// Only the first matching screen that is not already finishing is finished, and it
			// stays in the container until its onDestroy.
			if (!windowActivity.isFinishing() && windowActivity.getScreenId() == id) {
				windowActivity.finish();
				break;
			}
		}
	}

	/**
	 * 把不是第一层的界面都清除
	 */
	public static void removeAllWithoutLevelOneScreen() {
		removeScreenWithoutScreenId(LEVEL_ONE_SCREENID);
	}
	
	/**
	 * 移除不是指定页面的所有页面
	 * @param id     页面id
	 */
	private static void removeScreenWithoutScreenId(ArrayList<Integer> id) {
		int size = getWindowsCount();
		WindowActivity windowActivity;
		// With exactly one registered screen nothing is finished, so that screen survives even if
		// its id is not in the list.
		if (size != 1) {
			for (int i = 0; i < size; i++) {
				windowActivity = getWindowsActivityWithPosition(i);
				if (!windowActivity.isFinishing() && !id.contains(windowActivity.screenId)) {
					windowActivity.finish();
				}
			}
		}
	}

	/**
	 * 移除除指定id以外的所有界面
	 */
	public static void removeScreenWithoutScreen(int id) {
		int size = getWindowsCount();
		WindowActivity windowActivity;
		// Only screens with a different id are finished; every screen sharing the id stays, and a
		// lone screen is never finished.
		if (size != 1) {
			for (int i = 0; i < size; i++) {
				windowActivity = getWindowsActivityWithPosition(i);
				if (!windowActivity.isFinishing() && windowActivity.screenId != id) {
					windowActivity.finish();
				}
			}
		}
	}

	/**
	 * 移除除指定界面以外的所有界面
	 */
	public static void removeScreenWithoutScreen(WindowActivity windowActivity) {
		int size = getWindowsCount();
		WindowActivity tempWindowActivity;
		if (size != 1) {
			for (int i = 0; i < size; i++) {
				tempWindowActivity = getWindowsActivityWithPosition(i);
				// Identity comparison: only the given instance is kept, and a lone screen is never
				// finished.
				if (!tempWindowActivity.isFinishing() && tempWindowActivity != windowActivity) {
					tempWindowActivity.finish();
				}
			}
		}
	}

}
