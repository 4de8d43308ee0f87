/*
 * Static drawing and measuring helpers in the J2ME Graphics style over an Android Canvas, built on
 * four public static paints whose colour and text size persist from one call to the next. Methods
 * that take a colour write it into the shared paint first, so a later call without a colour draws
 * in whatever colour was set last. Each text or mPaint shape call sets FILL or STROKE itself. Text
 * widths come either from the drawing paints or from a private measuring paint whose size is set
 * per call. Also starts activities, rotates bitmaps and tests rectangle overlap.
 */
package com.melnero.gpad.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;

import com.melnero.gpad.Globe;

/**
 * J2ME Graphics 风格的绘图函数.
 * <p/>
 * 颜色、字号由调用者预先设到画笔上: mPaint 文字/矩形/三角/圆弧, mPaint2 数字(drawString2),
 * mPaint4 直线, mPaint5 drawString3. 带 int 颜色参数的函数先把颜色设到对应画笔上.
 * 文字的 y 为文字顶部; drawBitmap 的 anchor 位: 1 水平居中, 2 垂直居中, 8 右对齐, 0x20 底部对齐.
 */
public class BaseGraphicsFunction {

	public static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static Paint mPaint4 = new Paint();
	public static Paint mPaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Kept apart from the drawing paints so that stringWidthWithSize can change its text size
	 * without altering the size that mPaint, mPaint2 or mPaint5 draw with.
	 */
	private static Paint mMeasurePaint = new Paint();

	public static void activeIntent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	// ---------------------------------------------------------------- 文字
	public static void drawStringWithP(String s, int x, float y, Align align, Canvas g, Paint p) {
		p.setTextAlign(align);
		p.setStyle(Paint.Style.FILL);
		// ascent() is negative, so subtracting it moves the baseline below y and y becomes the top
		// of the glyphs; e.g. ascent -18 and y 40 draw on baseline 58. align places the text left
		// of, centred on or right of x.
		g.drawText(s, x, y - p.ascent(), p);
	}

	public static void drawString(String s, int x, int y, Align align, Canvas g) {
		drawStringWithP(s, x, y, align, g, mPaint);
	}

	public static void drawString(String s, int x, int y, int color, Align align, Canvas g) {
		// The colour stays on the shared mPaint, so later rectangles, triangles and arcs without a
		// colour argument draw in it too.
		mPaint.setColor(color);
		drawStringWithP(s, x, y, align, g, mPaint);
	}

	public static void drawString2(String s, int x, int y, Align align, Canvas g) {
		drawStringWithP(s, x, y, align, g, mPaint2);
	}

	public static void drawString3(String s, int x, int y, Align align, Canvas g) {
		// The text size is forced to Drawer.NUMBER_WIDTH on each call; stringWidth3 does the same,
		// so measured and drawn widths agree.
		mPaint5.setTextSize(Drawer.NUMBER_WIDTH);
		drawStringWithP(s, x, y, align, g, mPaint5);
	}

	public static int stringWidthWithPaint(String s, Paint p) {
		// The float width is truncated toward zero, e.g. 37.8 becomes 37.
		return (int) p.measureText(s);
	}

	public static int stringWidth(String s) {
		return stringWidthWithPaint(s, mPaint);
	}

	/** 按浏览器字号(Globe.gameFontHeight)计算的宽度 */
	public static int stringWidth0(String s) {
		return stringWidthWithSize(s, Globe.gameFontHeight);
	}

	public static int stringWidth2(String s) {
		return stringWidthWithPaint(s, mPaint2);
	}

	public static int stringWidth3(String s) {
		mPaint5.setTextSize(Drawer.NUMBER_WIDTH);
		return stringWidthWithPaint(s, mPaint5);
	}

	public static int stringWidthWithSize(String s, int size) {
		return (int) getStandardMeasureText(size, s);
	}

	public static float getStandardMeasureText(int size, String s) {
		mMeasurePaint.setTextSize(size);
		return mMeasurePaint.measureText(s);
	}

	// ---------------------------------------------------------------- 图形
	public static void setClip(int x, int y, int w, int h, Canvas g) {
		// Canvas.clipRect intersects with the current clip, so calls only narrow it; widening
		// again needs a save before and a restore after.
		g.clipRect(x, y, x + w, y + h);
	}

	public static void drawRect(int x, int y, int w, int h, Canvas g) {
		mPaint.setStyle(Paint.Style.STROKE);
		// Draws in whatever colour mPaint last had; w and h are sizes, turned into right and
		// bottom edges as x + w and y + h.
		g.drawRect(x, y, x + w, y + h, mPaint);
	}

	public static void drawRect(float x, float y, float w, float h, int color, Canvas g) {
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x + w, y + h, mPaint);
	}

	public static void fillRect(int x, int y, int w, int h, Canvas g) {
		mPaint.setStyle(Paint.Style.FILL);
		g.drawRect(x, y, x + w, y + h, mPaint);
	}

	public static void fillRect(int x, int y, int w, int h, int color, Canvas g) {
		mPaint.setColor(color);
		fillRect(x, y, w, h, g);
	}

	public static void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH, int color, Canvas g) {
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
		// J2ME corner arc width and height are diameters, while Android takes radii, hence the
		// halving: arcW 20 gives a corner radius of 10.
		g.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, mPaint);
	}

	/** 起点与终点相同时画一个点(虚线网格) */
	public static void drawLine(float x1, float y1, float x2, float y2, Canvas g) {
		if (x1 == x2 && y1 == y2) {
			g.drawPoint(x1, y1, mPaint4);
		} else {
			g.drawLine(x1, y1, x2, y2, mPaint4);
		}
	}

	public static void drawLine(int x1, int y1, int x2, int y2, int color, Canvas g) {
		mPaint4.setColor(color);
		drawLine(x1, y1, x2, y2, g);
	}

	/** 角度同 J2ME: 0 度在三点钟方向, 逆时针为正 */
	public static void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle, Canvas g) {
		mPaint.setStyle(Paint.Style.STROKE);
		// Android measures angles clockwise from three o'clock, so negating both restores the J2ME
		// counter-clockwise sense: start 90 with arc 180 becomes -90 (twelve o'clock) sweeping
		// -180, the left half of the oval. useCenter false draws only the curve, with no wedge.
		g.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, false, mPaint);
	}

	public static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, Canvas g) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		// close() joins the third point back to the first before the fill.
		path.close();
		mPaint.setStyle(Paint.Style.FILL);
		g.drawPath(path, mPaint);
	}

	public static void drawBitmap(Bitmap b, int x, int y, Canvas g) {
		g.drawBitmap(b, x, y, null);
	}

	public static void drawBitmap(Bitmap b, int x, int y, int anchor, Canvas g) {
		// Right and bottom flags are tested first, so 8 wins over 1 and 0x20 over 2 when both are
		// set. For a 40x20 bitmap at (100, 100): anchor 3 draws at (80, 90), anchor 0x28 at (60,
		// 80), anchor 0 at (100, 100).
		if ((anchor & 8) != 0) {
			x -= b.getWidth();
		} else if ((anchor & 1) != 0) {
			x -= b.getWidth() / 2;
		}
		if ((anchor & 0x20) != 0) {
			y -= b.getHeight();
		} else if ((anchor & 2) != 0) {
			y -= b.getHeight() / 2;
		}
		g.drawBitmap(b, x, y, null);
	}

	/** 旋转 degrees 度后的新图 */
	public static Bitmap Bitmap_Trancelate(Bitmap b, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// createBitmap sizes the result to the rotated bounds, so turning about the origin loses
		// nothing; filter true smooths the resampling, and the source bitmap is not modified.
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
	}

	/** 两个矩形是否相交 */
	public static boolean C_R2R(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The comparisons are strict: rectangles that only share an edge, like (0,0,10,10) and
		// (10,0,10,10), give 10 < 10 false and do not count as intersecting.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
