/*
 * Builds a settings window in which tapping the about item replaces the content area with a
 * centered, fixed block of contact text. That text view is created once and kept in mText, and
 * appendNewItemOption binds the tap handler and fills slot 4 of mSelectPartTextViews from the
 * layout that inflateRootLayoutConfig inflates.
 */
package com.melnero.gpad.ui.component;

import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.WindowActivity;
import com.norvabex.gpad.R;

/**
 * 个股Pad 设置详细页面
 */
public class SettingViewHuafuzq extends SettingView {
	private TextView mText;
	public SettingViewHuafuzq(WindowActivity activity) {
		super(activity);
		mText = new TextView(activity);
		mText.setAutoLinkMask(Linkify.WEB_URLS);
		// setTextSize with a bare float uses scaled pixels (sp), so the size follows the user's
		// font scale.
		mText.setTextSize(21f);
		mText.setText("1.客服热线： 90000\n\n2.公司网站：http://www.broker-two.example");
	}

	@Override
	protected void appendNewItemOption() {
		winAboutUs = (LinearLayout) winView.findViewById(R.id.window_about_us);
		winAboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeAllviews(winContent);
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				        ViewGroup.LayoutParams.WRAP_CONTENT, 
				        ViewGroup.LayoutParams.WRAP_CONTENT);
				param.gravity=Gravity.CENTER;
				winContent.addView(mText, param);
				
				doSelectPart(4);
			}
		});
		mSelectPartTextViews[4] = (TextView) winView.findViewById(R.id.window_about_us_textview);
	}
	@Override
	protected void inflateRootLayoutConfig() {
		winView = mInflater.inflate(R.layout.dzh_setting_window_huafuzq, null);
	}

}
