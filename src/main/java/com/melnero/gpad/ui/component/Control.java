package com.melnero.gpad.ui.component;

import android.content.Context;
import android.view.View;

import com.melnero.gpad.Rectangle;
import com.melnero.gpad.WindowActivity;

public abstract class Control extends View {
	protected boolean isActive = false;
	/** 页面对象 */
	protected WindowActivity application;
	/** 控件的布局矩形 */
	private Rectangle mRect = null;

	protected boolean isFocus; /* 组件获得焦点 */

	protected boolean visible; /* 组件是否可视 */

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 设置是否焦点.
	 * 
	 * @param isFocus
	 *            是否焦点
	 */
	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

	/**
	 * 是否焦点.
	 * 
	 * @return 是否焦点
	 */
	public boolean isFocus() {
		return isFocus;
	}

	public Control(Context context) {
		super(context);
		application = (WindowActivity) context;
		mRect = new Rectangle();
	}

	public Control(Context context, Rectangle rect) {
		this(context);
		setMyRect(rect);
	}

	public Rectangle getMyRect() {
		return mRect;
	}

	/**
	 * 按键event触发
	 * 
	 * @param keyCode
	 *            按键
	 */
	public void onPressed(int keyCode) {
	}

	/**
	 * 按键rele触发
	 * 
	 * @param keyCode
	 *            按键
	 */
	public void onReleased(int keyCode) {
	}

	/**
	 * 触摸按下
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 */
	public void onPointerPressed(int x, int y) {
	}

	/**
	 * 触摸放下
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 */
	public void onPointerReleased(int x, int y) {
	}

	/**
	 * 滑动
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 */
	public void onPointerDragged(int x, int y) {

	}

	/**
	 * 长按
	 * 
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 */
	public void onLongPress(int x, int y) {

	}

	/**
	 * 激活
	 */
	public void onActive() {
		isActive = true;
	}

	/**
	 * 失去激活
	 */
	public void onLostActive() {
		isActive = false;
	}

	/**
	 * 是否激活
	 * 
	 * @return 是否激活
	 */
	public boolean isActive() {
		return isActive;
	}

	public void setMyRectX(int rectX) {
		mRect.setX(rectX);
	}

	public int getMyRectX() {
		return mRect.getX();
	}

	public void setMyRectY(int rectY) {
		mRect.setY(rectY);
	}

	public int getMyRectY() {
		return mRect.getY();
	}

	public void setMyRectWidth(int rectWidth) {
		mRect.setWidth(rectWidth);
	}

	public int getMyRectWidth() {
		return mRect.getWidth();
	}

	public void setMyRectHeight(int rectHeight) {
		mRect.setHeight(rectHeight);
	}

	public int getMyRectHeight() {
		return mRect.getHeight();
	}

	protected void setMyRect(Rectangle mRect) {
		this.mRect = mRect;
	}

	public abstract void cleanUp() ;
}
