/*
 * A progress bar drawn inside the rectangle kept by Control. It stays hidden until start, which
 * resets progress to 0. While visible it draws a gray track and a blue bar whose width is the
 * progress percentage of the rectangle width. setProgress only stores the value, and end sets it
 * to 100 and hides the bar.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Canvas;

import com.melnero.gpad.Rectangle;
import com.melnero.gpad.util.BaseGraphicsFunction;

public class ProgressCtrl extends Control
{
	private int progress;
	
	public ProgressCtrl(Context context) {
		super(context);
		visible = false;
	}
	public ProgressCtrl(Context context, Rectangle rect) {
		super(context);
		visible = false;
		setMyRect(rect);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from the rectangle alone, whatever the parent's specs are.
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}
	
	@Override
	public void setMyRect(Rectangle rect)
	{
		super.setMyRect(rect);
	}
	
	@Override
	public void cleanUp()
	{
	}

	public void start()
	{
		progress=0;
		visible=true;
	}
	public void end()
	{
		progress=100;
		visible=false;
	}

	public void setProgress(int p)
	{
		this.progress=p;
	}

	@Override
	public void onDraw(Canvas g)
	{
		if (visible)
		{
			g.save();
			super.onDraw(g);
			BaseGraphicsFunction.setClip(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), g);
			BaseGraphicsFunction.fillRect(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), 0xff888888,g);

			// Bar width is width * progress / 100 in integer math. Example: width 200, progress 45
			// gives 90. The plain rectangle starts 6 px left of the rounded one and is clipped at
			// the track edge, which squares the left end so only the right end looks rounded.
			BaseGraphicsFunction.fillRect(getMyRectX()-6, getMyRectY(), getMyRectWidth()*(progress*100/100)/100, getMyRectHeight(), 0xff197cbd,g);
			BaseGraphicsFunction.fillRoundRect(getMyRectX(), getMyRectY(), getMyRectWidth()*(progress*100/100)/100, getMyRectHeight(), 6, 6,  0xff197cbd, g);
			g.restore();
		}
	}
}
