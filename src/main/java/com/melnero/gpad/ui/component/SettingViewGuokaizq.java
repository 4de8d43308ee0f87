/*
 * Sets up a settings window whose about item clears the content area, marks index 4 as selected
 * and then hands off to an external view action. The item and its label are looked up in the
 * layout that inflateRootLayoutConfig inflates into winView.
 */
package com.melnero.gpad.ui.component;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.WindowActivity;
import com.norvabex.gpad.R;

/**
 * 个股Pad 设置详细页面
 */
public class SettingViewGuokaizq extends SettingView {

	public SettingViewGuokaizq(WindowActivity activity) {
		super(activity);
	}

	@Override
	protected void appendNewItemOption() {
		winAboutUs = (LinearLayout) winView.findViewById(R.id.window_about_us);
		winAboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeAllviews(winContent);

				doSelectPart(4);

				// "About us" opens the company page in the browser and closes this window
				Uri uri = Uri
						.parse("http://203.0.113.10:8080/news/page1.html");
				// The system resolves ACTION_VIEW with an http URI to an app that can show web
				// pages.
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(i);
				shutDown();
			}
		});
		mSelectPartTextViews[4] = (TextView) winView.findViewById(R.id.window_about_us_textview);
	}

	@Override
	protected void inflateRootLayoutConfig() {
		winView = mInflater.inflate(R.layout.dzh_setting_window_huafuzq, null);
	}

}
