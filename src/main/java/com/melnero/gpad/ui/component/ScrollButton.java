/*
 * Draws a two-part rounded button with the selected half highlighted, taking its texts, colour,
 * size and starting side from XML attributes. On release, the x position is compared with the
 * press position: a move longer than the system touch slop picks the half under the finger, and a
 * shorter one counts as a click that flips sides. Both paths go through switchTo, which stores the
 * side, redraws and calls the listener when one is set.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norvabex.gpad.R;

/**
 * 左右两侧的切换按钮(分时 | K线). 属性: leftText, rightText, textColor, textSize,
 * direct = 开始时选中的一侧(0 左, 1 右). 点击切到另一侧, 或拖到哪一侧就切到哪一侧;
 * 切换后以新的一侧(0 左, 1 右)回调 OnButtonSwitched.onSwitch.
 */
public class ScrollButton extends View {

	public interface OnButtonSwitched {
		void onSwitch(int sideId);
	}

	private String mLeftText;
	private String mRightText;
	/**
	 * 0 for left, 1 for right; it is also the multiplier that places the highlight.
	 */
	private int mSide;
	private int mTextColor;
	private float mDownX;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnButtonSwitched mListener;

	public ScrollButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollButton);
		mLeftText = a.getString(R.styleable.ScrollButton_leftText);
		mRightText = a.getString(R.styleable.ScrollButton_rightText);
		mSide = a.getInt(R.styleable.ScrollButton_direct, 0);
		mTextColor = a.getColor(R.styleable.ScrollButton_textColor, Color.WHITE);
		mPaint.setTextSize(a.getDimension(R.styleable.ScrollButton_textSize, 16));
		a.recycle();
		// Null texts become empty strings so measureText and drawText always get a string.
		if (mLeftText == null) {
			mLeftText = "";
		}
		if (mRightText == null) {
			mRightText = "";
		}
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setButtonSwitchListener(OnButtonSwitched listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each half fits the wider label plus one text size of padding. The wanted width is two
		// halves and the wanted height twice the text size, both passed through resolveSize so the
		// parent's limits win. Example: labels of 40 and 50 px at size 16 give half 66, width 132,
		// height 32.
		int half = (int) Math.max(mPaint.measureText(mLeftText), mPaint.measureText(mRightText)) + (int) mPaint.getTextSize();
		setMeasuredDimension(resolveSize(half * 2, widthMeasureSpec), resolveSize((int) (mPaint.getTextSize() * 2), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas g) {
		int w = getWidth();
		int h = getHeight();
		float r = h / 4f;
		mPaint.setColor(0xff303030);
		g.drawRoundRect(new RectF(0, 0, w, h), r, r, mPaint);
		mPaint.setColor(0xff197cbd);
		// The highlight is w/2 wide and starts at mSide*w/2, so side 1 covers the right half.
		g.drawRoundRect(new RectF(mSide * w / 2, 0, (mSide + 1) * w / 2, h), r, r, mPaint);
		mPaint.setColor(mTextColor);
		// ascent is negative, so this places the baseline with the ascent-to-descent span centred
		// vertically.
		float y = (h - mPaint.ascent() - mPaint.descent()) / 2;
		g.drawText(mLeftText, w / 4f, y, mPaint);
		g.drawText(mRightText, w * 3 / 4f, y, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// On a drag, the release position picks the side, and onSwitch fires only when that
			// side differs; a drag that ends on the current side does nothing.
			if (Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				int side = event.getX() < getWidth() / 2 ? 0 : 1;
				if (side != mSide) {
					switchTo(side);
				}
			} else {
				performClick();
			}
		}
		// Returning true for every event makes ACTION_UP arrive after an ACTION_DOWN.
		return true;
	}

	@Override
	public boolean performClick() {
		// Runs any click listener and accessibility handling, then always flips to the other side.
		super.performClick();
		switchTo(1 - mSide);
		return true;
	}

	private void switchTo(int side) {
		mSide = side;
		invalidate();
		if (mListener != null) {
			mListener.onSwitch(side);
		}
	}
}
