/*
 * Answers device and platform checks. The manufacturer tests read Build.MANUFACTURER once per
 * brand and cache the answer in static flags, while the SDK-level and year checks are worked out
 * again on every call.
 */
package com.melnero.gpad;

import android.content.Context;
import android.os.Build;

import java.util.Calendar;

/**
 * 设备信息工具，获取品牌机型等信息
<p>类型名：UtilDeviceInfo
<p>所在包：com.melnero.gpad
 */
public class UtilDeviceInfo {
    
	/** 是否索尼设备 isSonyDevice() */
    private static boolean IS_CHECKED_IS_SONY_DEVICE = false;
    /**
     * Each brand has a checked flag and a result flag. The result is returned once its checked
     * flag is set, and both flags keep their values for the life of the process.
     */
    private static boolean IS_SONY_DEVICE = false;
    /** 是否LG设备 isLGDevice() */
	private static boolean IS_CHECKED_IS_LG_DEVICE = false;
    private static boolean IS_LG_DEVICE = false;
    /** 是否三星设备 isSamsungDevice() */
    private static boolean IS_CHECKED_IS_SAMSUNG_DEVICE = false;
    private static boolean IS_SONY_SAMSUNG_DEVICE = false;
    
	/**
	 * 描述：是否LG设备
<p>类型名：isLGDevice()
<p>所在方法：isLGDevice()
	 * @return  boolean
	 */
	public static boolean isLGDevice() {
        if (!IS_CHECKED_IS_LG_DEVICE) {
            IS_CHECKED_IS_LG_DEVICE = true;
            IS_LG_DEVICE = checkMake("lge");
        }
        return IS_LG_DEVICE;
	}

    /**
     *
     * isSamsungDevice
     *
     * @return boolean
     */
    public static boolean isSamsungDevice() {
        if (!IS_CHECKED_IS_SAMSUNG_DEVICE) {
            IS_CHECKED_IS_SAMSUNG_DEVICE = true;
            // The Samsung answer is stored in IS_SONY_SAMSUNG_DEVICE.
            IS_SONY_SAMSUNG_DEVICE = checkMake("samsung");
        }
        return IS_SONY_SAMSUNG_DEVICE;
    }
    
	/**
	 * 描述：是否Sony设备
<p>类型名：isSonyDevice(Context context)
<p>所在方法：isSonyDevice(Context context)
	 * @param context
	 * @return  boolean
	 */
	public static boolean isSonyDevice(Context context) {
        if (!IS_CHECKED_IS_SONY_DEVICE) {
            IS_CHECKED_IS_SONY_DEVICE = true;
            // Either substring counts as a match, so a manufacturer of sony ericsson matches.
            IS_SONY_DEVICE = checkMake("sony") || checkMake("ericsson");
        }
        return IS_SONY_DEVICE;
	}
	
	/**
	 * 描述：是否至少是froyo 以上的操作系统
<p>类型名：isAtLeastFroyo()
<p>所在方法：isAtLeastFroyo()
	 * @return  boolean
	 */
	public static boolean isAtLeastFroyo() {
        // Greater than 7 means API level 8 or above.
        return Build.VERSION.SDK_INT > 7;
	}
    
	/**
	 * 描述：是否至少是pad30
<p>类型名：isAtLeastPad30()
<p>所在方法：isAtLeastPad30()
	 * @return  boolean
	 */
	public static boolean isAtLeastPad30() {
		return Build.VERSION.SDK_INT >= 11;
	}
	
	/**
	 * 描述：当前是否为2011年
<p>类型名：isInYear2011()
<p>所在方法：isInYear2011()
	 * @return  boolean
	 */
	public static boolean isInYear2011() {
		return Calendar.getInstance().get(Calendar.YEAR) == 2011;
	}
	
	
	private static boolean checkMake(String sName) {
    	String sMake = android.os.Build.MANUFACTURER.toLowerCase();
    	// The match is a case-insensitive substring test: a manufacturer of LGE lowercases to lge,
    	// so isLGDevice returns true.
    	return sMake != null && sMake.toLowerCase().contains(sName.toLowerCase());
	}
}
