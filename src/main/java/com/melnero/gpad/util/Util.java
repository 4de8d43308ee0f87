/*
 * Collects shared UI helpers. It parses strings leniently and builds alert dialogs. It reads
 * screen orientation and scales design sizes by Globe.scale_h. It decodes and scales bitmaps and
 * sets layout params on a Control from the type of its parent container. It sets WebView zoom and
 * sizes dialog-style activities. The list-click handler copies the selected stock and the whole
 * visible list into Globe before switching to MinuteScreen, so that screen can page through the
 * list.
 */
package com.melnero.gpad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ui.component.Control;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.view.MinuteScreen;
import com.norvabex.gpad.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 界面通用的工具方法
 */
public class Util {

	/**
	 * 字符串转整数，失败时为0
	 */
	public static int getTransStrToInt(String str) {
		try {
			// Null or bad text such as "12a" returns 0, which looks the same as a real 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 字符串转浮点数（可带%），失败时为0
	 */
	public static double getTransStrToDouble(String str) {
		try {
			str = str.trim();
			// Only one trailing '%' is removed, and the number is not divided: "3.5%" gives 3.5.
			if (str.endsWith("%")) {
				str = str.substring(0, str.length() - 1);
			}
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 按分隔符（非正则）拆分字符串，每段去掉首尾空白
	 */
	public static ArrayList<String> splitTrimString(String str, String separator) {
		ArrayList<String> list = new ArrayList<String>();
		if (str == null) {
			return list;
		}
		int start = 0;
		int index;
		// Matches the separator literally, not as a regex. "a, b,,c" split on "," gives
		// ["a","b","","c"]. A trailing separator adds a final "", and an empty string gives [""].
		while ((index = str.indexOf(separator, start)) != -1) {
			list.add(str.substring(start, index).trim());
			start = index + separator.length();
		}
		list.add(str.substring(start).trim());
		return list;
	}

	/**
	 * 创建对话框，按钮文字为空时不显示该按钮
	 */
	public static AlertDialog createAlertDialog(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title or button text leaves that part out. The message is always set.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		if (positiveText != null && positiveText.length() > 0) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null && negativeText.length() > 0) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		return builder.create();
	}

	/**
	 * 创建内容为自定义视图的对话框
	 */
	public static AlertDialog createAlertDialog(Context context, String title, View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		return builder.create();
	}

	/**
	 * 确定/取消对话框：取消按钮和返回键都走cancelListener
	 */
	public static AlertDialog createAlertConfirmOrCancelDialog(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, positiveListener);
		// Calling cancel() rather than dismiss() is what sends this button to cancelListener.
		builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(cancelListener);
		return builder.create();
	}

	/**
	 * 当前屏幕方向：ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 或 SCREEN_ORIENTATION_PORTRAIT
	 */
	public static int getScreenOrient(Context context) {
		// Any orientation other than landscape, including square or undefined, counts as portrait.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	public static boolean isScreenLand(Context context) {
		return getScreenOrient(context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public static boolean isScreenPort(Context context) {
		return getScreenOrient(context) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	public static int getDimenInt(Context context, int id) {
		// getDimension already returns pixels for the device density. The cast truncates them.
		return (int) context.getResources().getDimension(id);
	}

	public static float getDimenFloat(Context context, int id) {
		return context.getResources().getDimension(id);
	}

	/**
	 * 按屏幕比例换算设计尺寸（参考尺寸见WindowActivity.windowInit）
	 */
	public static int getTransInt(int value) {
		// Adding 0.5 rounds positive results to the nearest pixel: 15 × 1.5 = 22.5 becomes 23.
		return (int) (getTransFloat(value) + 0.5f);
	}

	public static float getTransFloat(float value) {
		// Until scale_h is set to a positive value, design sizes pass through unchanged.
		if (Globe.scale_h <= 0) {
			return value;
		}
		return value * Globe.scale_h;
	}

	public static void closeStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从资源解码图片并按比例缩放
	 */
	public static Bitmap createBitmap(Resources res, int id, float scaleW, float scaleH) {
		Bitmap src = BitmapFactory.decodeResource(res, id);
		if (src == null) {
			return null;
		}
		// Each side is kept at least 1 pixel, because Bitmap.createBitmap rejects zero sizes: 3 px
		// × 0.2 would otherwise be 0.
		int w = Math.max(1, (int) (src.getWidth() * scaleW));
		int h = Math.max(1, (int) (src.getHeight() * scaleH));
		// When the size doesn't change, the decoded bitmap itself is returned and no copy is made.
		if (w == src.getWidth() && h == src.getHeight()) {
			return src;
		}
		Matrix matrix = new Matrix();
		// Factors are recomputed from the whole-pixel targets so the result is exactly w × h: 100
		// px at 0.75 gives 75.
		matrix.postScale((float) w / src.getWidth(), (float) h / src.getHeight());
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * 固定比例的图片（Globe.scale_aptotic_img_r）
	 */
	public static Bitmap createAptoticBitmapBaseR(Resources res, int id) {
		return createBitmap(res, id, Globe.scale_aptotic_img_r, Globe.scale_aptotic_img_r);
	}

	/**
	 * 原样解码（保留.9图的块信息）
	 */
	public static Bitmap createBitmap_normal(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	/**
	 * 按父容器的类型设置布局参数，坐标作为左、上边距
	 */
	public static void setLayoutParamsWithContainerClassAndRect(Class<?> containerClass, Control view, Rectangle rect) {
		ViewGroup.LayoutParams params;
		// isAssignableFrom also matches subclasses, so a ScrollView container gets FrameLayout
		// params. LEFT|TOP gravity makes FrameLayout place the child by its margins.
		if (FrameLayout.class.isAssignableFrom(containerClass)) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.getWidth(), rect.getHeight());
			lp.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
			lp.leftMargin = rect.getX();
			lp.topMargin = rect.getY();
			params = lp;
		} else if (RelativeLayout.class.isAssignableFrom(containerClass)) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rect.getWidth(), rect.getHeight());
			lp.leftMargin = rect.getX();
			lp.topMargin = rect.getY();
			params = lp;
		} else if (LinearLayout.class.isAssignableFrom(containerClass)) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
			lp.leftMargin = rect.getX();
			lp.topMargin = rect.getY();
			params = lp;
		} else {
			// Plain ViewGroup params carry no margins, so rect's x and y have no effect here.
			params = new ViewGroup.LayoutParams(rect.getWidth(), rect.getHeight());
		}
		view.setLayoutParams(params);
	}

	/**
	 * 滚动到控件底部
	 */
	public static void scrollToBottom(final ScrollView scrollView, final Control inner) {
		// Posted so it runs after layout, when both heights are known. Inner 800 and view 500
		// scroll to 300. A shorter inner view stays at 0.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				int offset = inner.getMyRectHeight() - scrollView.getHeight();
				scrollView.scrollTo(0, Math.max(0, offset));
			}
		});
	}

	/**
	 * 根据屏幕DPI设置WebView的缩放
	 */
	@SuppressWarnings("deprecation")
	public static void setWebViewAutoZoomDensity(WebView webView) {
		int dpi = webView.getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoom = WebSettings.ZoomDensity.MEDIUM;
		// HIGH density and above get FAR, LOW and below get CLOSE, and densities in between keep
		// MEDIUM.
		if (dpi >= DisplayMetrics.DENSITY_HIGH) {
			zoom = WebSettings.ZoomDensity.FAR;
		} else if (dpi <= DisplayMetrics.DENSITY_LOW) {
			zoom = WebSettings.ZoomDensity.CLOSE;
		}
		webView.getSettings().setDefaultZoom(zoom);
	}

	/**
	 * 自动登录时窗口不显示
	 */
	public static void setTransparentActivity(Context context) {
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full transparency with no dimming hides the window without darkening what lies behind
		// it.
		lp.alpha = 0f;
		lp.dimAmount = 0f;
		window.setAttributes(lp);
	}

	/**
	 * 对话框式的Activity按屏幕方向设置宽度
	 */
	public static void checkForDialogActivityDisplay(Context context) {
		Window window = ((Activity) context).getWindow();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Landscape uses half the screen width and portrait four fifths, so both 1280 and 800 wide
		// give 640. The current height is kept.
		int width = isScreenLand(context) ? dm.widthPixels / 2 : dm.widthPixels * 4 / 5;
		window.setLayout(width, window.getAttributes().height);
	}

	/**
	 * 对话框式的Activity按屏幕高度设置高度
	 */
	public static void scaleDialogActivityHeight(Context context) {
		Window window = ((Activity) context).getWindow();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Landscape uses three quarters of the height and portrait half. The current width is
		// kept.
		int height = isScreenLand(context) ? dm.heightPixels * 3 / 4 : dm.heightPixels / 2;
		window.setLayout(window.getAttributes().width, height);
	}

	/**
	 * 历史查询的日期选择布局
	 */
	public static int getDatePickerLayoutResId() {
		return R.layout.transaction_datepicker_container;
	}

	/**
	 * 点击行情列表中的一行：记下所选股票及整个列表（供分时页上下翻），进入分时页
	 */
	public static void onClickTableListItemNormalChange(Control table, int selectIndex, int columnOrType,
			Context activity, Bundle extra) {
		// Only column or type 0 and 1 open the minute screen. Other values do nothing.
		if (columnOrType != 0 && columnOrType != 1) {
			return;
		}
		TableListControl tableList = (TableListControl) table;
		Vector<String> codes = tableList.getExtraImportantDataByIndex(TableListControl.IMPORTANT_DATA_SYMBOL_CODE_INDEX);
		Vector<String> names = tableList.getExtraImportantDataByIndex(TableListControl.IMPORTANT_DATA_SYMBOL_NAME_INDEX);
		// Returns before touching Globe when the codes are missing or the index is out of range.
		if (codes == null) {
			return;
		}
		int len = codes.size();
		if (selectIndex < 0 || selectIndex >= len) {
			return;
		}
		// The name is set only when one exists at this index. Otherwise Globe keeps the previous
		// name.
		Globe.stockCode = codes.elementAt(selectIndex);
		if (names != null && names.size() > selectIndex) {
			Globe.stockName = names.elementAt(selectIndex);
		}
		Globe.stockCodeNameArrayIndex = selectIndex;
		// Row 0 holds codes and row 1 holds names, with null where a name is missing. The saved
		// index marks the current row for paging.
		String[][] stockCodeNameArray = new String[2][len];
		for (int i = 0; i < len; i++) {
			stockCodeNameArray[0][i] = codes.elementAt(i);
			if (names != null && names.size() > i) {
				stockCodeNameArray[1][i] = names.elementAt(i);
			}
		}
		Globe.stockCodeNameArray = stockCodeNameArray;
		((WindowActivity) activity).changeTo(MinuteScreen.class, extra);
	}
}
