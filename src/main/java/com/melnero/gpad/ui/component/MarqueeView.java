/*
 * Draws one line of text that scrolls from right to left across the view, moving 0.5 px on each
 * frame. onDraw redraws the text and then calls update, which moves the position and invalidates,
 * so frames keep coming while it runs. Every field is static, so all instances share the text, the
 * position and the started and alert flags. Only showAlertText sets paint, so it must run before
 * the first draw after sizing. Sizing starts the scroll at the view's width, and each pass that
 * leaves the view resets it there; in alert mode it also reloads the text from
 * Globe.StockInfo_OldIStr.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnero.gpad.Globe;

// 滚动条控件
public class MarqueeView extends TextView {
	public static final String TAG = MarqueeView.class.getSimpleName();
	/**
	 * 每次的滚动距离
	 */
	private static final float SCROLL_UNIT = 0.5f;
	/**
	 * 显示文字的长度
	 */
	private static float textLength = 0f;
	/**
	 * The x position of the text's left edge. It shrinks by SCROLL_UNIT on each frame, starting
	 * from the view width so the text enters from the right.
	 */
	private static float step = 0f;
	private static boolean isStarting = false;
	private static boolean isAlert = false;
	private static Paint paint = null;
	private static String text = "";

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeView(Context context) {
		super(context);
	}

	private void initView() {
		init();
	}

	private void init() {
		// isStarting is static, so only the first sizing of any instance sets the start position;
		// later size changes keep the current scroll.
		if (!isStarting) {
			isStarting = true;
			step = getWidth();
		}
	}

	public void showAlertText() {
		isAlert = true;
		paint = getPaint();
		paint.setAntiAlias(true);
		paint.setColor(getTextColors().getDefaultColor());
		text = Globe.StockInfo_OldIStr.replace("\n", " ");
		textLength = paint.measureText(text);
	}

	private void updateAlertTextContent() {
		text = Globe.StockInfo_OldIStr.replace("\n", " ");
		textLength = paint.measureText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width = 0;
		int height = 0;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// width starts at 0, so outside EXACTLY mode the result is the suggested minimum,
			// capped by the size under AT_MOST; the text length is not used.
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(widthSize, width);
			}
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = Math.max(height, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(heightSize, height);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		initView();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (isStarting) {
			// Centers the text box vertically; ascent is negative, so subtracting it moves y down
			// to the baseline. Example: height 40, textSize 20, ascent -18 gives 10 + 18 = 28.
			canvas.drawText(text, step, (getHeight() - getTextSize()) / 2
					- paint.getFontMetrics().ascent, paint);
		}
		update();
	}

	// 更新滚动条位置
	private void update() {
		if (isStarting) {
			step -= SCROLL_UNIT;
			// Resets once the text's right end reaches the view's left coordinate. Example:
			// textLength 300, getLeft 0 means reset when step <= -300.
			if (step <= -textLength + getLeft()) {
				step = getWidth();
				if (isAlert) {
					updateAlertTextContent();
				}
			}
			if (step > getWidth()) {
				step = getWidth();
			}
			invalidate();
		}
	}
}
