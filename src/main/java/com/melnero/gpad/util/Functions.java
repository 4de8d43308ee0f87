/*
 * Collects shared helpers that mostly read or write the global state in Globe. It parses host:port
 * strings and formats volumes and bit-packed minute-K-line dates for display. It resolves and
 * opens URLs, either in a given WebView or on the browser screen. It checks permission bits
 * against Globe.limits and shows a tip when one is missing. saveAppParams copies settings from
 * Globe and Network into InitScreen.rms and then closes that store.
 */
package com.melnero.gpad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.view.BrowserScreen;
import com.melnero.gpad.view.InitScreen;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 格式化、跳转、权限等公用函数
 */
public class Functions {

	/**
	 * "地址:端口" 拆成 {地址, 端口}，没有端口时为80
	 */
	public static String[] getAdsPort(String address) {
		String ads = address.trim();
		int index = ads.lastIndexOf(':');
		if (index == -1) {
			return new String[] { ads, "80" };
		}
		return new String[] { ads.substring(0, index).trim(), ads.substring(index + 1).trim() };
	}

	/**
	 * 成交量、成交额的显示：万、亿为单位保留两位小数，0显示为"-"
	 */
	public static String formatNumString(long value) {
		if (value == 0) {
			return "-";
		}
		long abs = Math.abs(value);
		if (abs < 10000L) {
			return String.valueOf(value);
		}
		// Below 100,000,000 the unit is 万 (10,000), otherwise 亿. 123456 gives 1234.56 hundredths,
		// rounded to 1235, which shows as "12.35万".
		long unit = abs < 100000000L ? 10000L : 100000000L;
		long hundredths = Math.round(abs * 100.0 / unit);
		// Pads the hundredths to two digits, so 105 hundredths shows as "1.05" and not "1.5".
		String frac = String.valueOf(hundredths % 100);
		if (frac.length() < 2) {
			frac = "0" + frac;
		}
		// The sign is added back here because all the arithmetic above used the absolute value.
		return (value < 0 ? "-" : "") + (hundredths / 100) + "." + frac + (unit == 10000L ? "万" : "亿");
	}

	public static String formatNumString(int value) {
		return formatNumString((long) value);
	}

	/**
	 * 分钟K线的日期（位0-5分，6-10时，11-15日，16-19月，20-31年）："yyyy/MM/dd HH:mm"
	 */
	public static String getDay(int date) {
		// The year uses 12 bits. 2024<<20 | 3<<16 | 5<<11 | 9<<6 | 30 formats as "2024/03/05
		// 09:30".
		return format4((date >> 20) & 0xFFF) + "/" + getDay_OnlyMD(date) + " " + getDay_OnlyHM(date);
	}

	/**
	 * 分钟K线日期的时分："HH:mm"
	 */
	public static String getDay_OnlyHM(int date) {
		// Hour is a 5-bit field (mask 31) and minute a 6-bit field (mask 63).
		return format2((date >> 6) & 31) + ":" + format2(date & 63);
	}

	/**
	 * 分钟K线日期的月日："MM/dd"
	 */
	public static String getDay_OnlyMD(int date) {
		return format2((date >> 16) & 15) + "/" + format2((date >> 11) & 31);
	}

	private static String format2(int v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	private static String format4(int v) {
		String s = String.valueOf(v);
		while (s.length() < 4) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * 去掉市场前缀（如SH600000 -> 600000），用于显示
	 */
	public static String getRealCode(String code) {
		// Strips only when the first two characters are letters and something follows them.
		// "SH600000" becomes "600000", while "600000" and "SH" come back as given.
		if (code != null && code.length() > 2 && Character.isLetter(code.charAt(0))
				&& Character.isLetter(code.charAt(1))) {
			return code.substring(2);
		}
		return code;
	}

	/**
	 * 整理服务器下发的文字：统一换行符，去掉首尾空白
	 */
	public static String formatSpecString(String str) {
		if (str == null) {
			return null;
		}
		// "\r\n" is replaced first so it becomes one newline and not two. Lone '\r' and the
		// two-character text backslash-n then also become '\n'.
		return str.replace("\r\n", "\n").replace('\r', '\n').replace("\\n", "\n").trim();
	}

	public static ArrayList<String> splitTrimString(String str, String separator) {
		return Util.splitTrimString(str, separator);
	}

	/**
	 * 打开网址：给出WebView时在其中加载，否则进入浏览页（BrowserScreen）
	 */
	public static void goNextUrl(Context context, WebView webView, String url, String baseUrl) {
		goNextUrl(context, webView, url, baseUrl, 0);
	}

	public static void goNextUrl(Context context, WebView webView, String url, String baseUrl, int screenId) {
		if (url == null) {
			return;
		}
		String nextUrl = url.trim();
		if (baseUrl != null && nextUrl.indexOf(':') == -1) {
			try {
				nextUrl = new URL(new URL(baseUrl), nextUrl).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A given WebView takes the URL directly, and no screen change happens.
		if (webView != null) {
			webView.loadUrl(nextUrl);
			return;
		}
		Bundle bd = new Bundle();
		bd.putString("nexturl", nextUrl);
		bd.putInt("screenId", screenId);
		// Inside a WindowActivity the browser screen is switched in with changeTo. Any other
		// context starts it as an Activity, with the Bundle as extras.
		if (context instanceof WindowActivity) {
			((WindowActivity) context).changeTo(BrowserScreen.class, bd);
		} else {
			Intent intent = new Intent(context, BrowserScreen.class);
			intent.putExtras(bd);
			context.startActivity(intent);
		}
	}

	/**
	 * 已登录时在网址后附上用户名
	 */
	public static String getLoginUserUrl(String url) {
		// Returns the URL unchanged when logged out, when the user name is empty, or when
		// "/username/" is already in it, so repeated calls never add the segment twice.
		if (url == null || !Globe.isLogin || Globe.userName == null || Globe.userName.length() == 0
				|| url.contains("/username/")) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		if (!url.endsWith("/")) {
			sb.append('/');
		}
		try {
			sb.append("username/").append(URLEncoder.encode(Globe.userName, "UTF-8")).append('/');
		} catch (Exception e) {
			return url;
		}
		return sb.toString();
	}

	/**
	 * 权限检查：Globe.limits 的第bit位。没有权限时提示用户（Globe.limitsString[bit]）并返回false
	 */
	public static boolean LimitCheck(int bit, Context context) {
		// Java uses only the low 6 bits of a long shift count, so bit 64 tests the same bit as bit
		// 0.
		if (((Globe.limits >>> bit) & 1L) == 1L) {
			return true;
		}
		String msg = null;
		// An index outside limitsString, or an empty entry, falls back to the default message
		// below.
		if (bit >= 0 && bit < Globe.limitsString.length) {
			msg = Globe.limitsString[bit];
		}
		if (msg == null || msg.length() == 0) {
			msg = "您还没有开通该功能的使用权限！";
		}
		// The context is cast to Activity, so the caller must pass an Activity.
		UiDisplayUtil.showTip(msg, (Activity) context, true);
		return false;
	}

	public static void killProcess() {
		// Ends the process at once. Anything that must persist, such as saveAppParams, has to run
		// before this call.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 固定的提示文字
	 */
	public static String getTextView(int index) {
		// Any index not listed, including 0, 1, 7 and 8, returns an empty string.
		switch (index) {
		case 2:
			return "您的VIP服务已到期，部分功能将无法使用，请续费后继续使用。";
		case 3:
			return "请输入您的用户名和密码登录。";
		case 4:
			return "尊敬的用户，登录成功，欢迎使用！";
		case 5:
			return "请输入好友的手机号码，我们将以短信把本软件推荐给他：";
		case 6:
			return "尊敬的用户，您已注册成功，请登录使用。";
		case 9:
			return "系统将发送短信验证您的手机号码，是否继续？";
		default:
			return "";
		}
	}

	/**
	 * 退出时保存程序参数（InitScreen.readRMS读回）
	 */
	public static void saveAppParams() {
		// If the store was never opened, nothing is saved.
		RmsAdapter rms = InitScreen.rms;
		if (rms == null) {
			return;
		}
		rms.put("GPRS_CHOICE", Network.GprsChoice);
		rms.put("INFO_AUTO_SHOW", Globe.infoAutoShow);
		rms.put("TIME_LIST", Globe.refreshListSelectId);
		rms.put("TIME_ZOU_SHI", Globe.refreshZouShiSelectId);
		rms.put("TIME_DA_PAN", Globe.refreshDaPanSelectId);
		rms.put("SERVER_CHOICE", Globe.ServerChoice);
		rms.put("MARK_NAME", Globe.isMarkName);
		rms.put("AUTO_LOGIN", Globe.isLoginAuto);
		rms.put("SMSMESSAGEBOX_CHOICE", Globe.SMSMessageBoxChoice);
		// These two choices are skipped when null, so put never receives a null value for them.
		if (Globe.MessageBoxChoice != null) {
			rms.put("MESSAGEBOX_CHOICE", Globe.MessageBoxChoice);
		}
		if (Globe.ShortCutChoice != null) {
			rms.put("SHORTCUT_CHOICE", Globe.ShortCutChoice);
		}
		rms.close();
	}
}
