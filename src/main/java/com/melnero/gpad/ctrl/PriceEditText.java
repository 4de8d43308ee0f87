/*
 * A plain EditText with only the layout-inflation constructor; BuySellCommonBox writes the chosen
 * level's price into it with setText.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 委托价格输入框, 点击买卖五档(BuySellCommonBox)中的一档时填入该档价格
 */
public class PriceEditText extends EditText {

	public PriceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
