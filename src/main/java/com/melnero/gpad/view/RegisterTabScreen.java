/*
 * Sets up the register and login tabs from the integer 'type' extra, which stays 0 when no extras
 * are passed. Types 0 and 2 get two tabs whose intents carry screenId 501 and 502; any other type
 * gets a single phone-binding tab with screenId 503. The running instance and its TabHost are kept
 * in static fields for other code.
 */
package com.melnero.gpad.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.melnero.gpad.Globe;

// 父类为TabActivity
public class RegisterTabScreen extends TabActivity {
	public static RegisterTabScreen registerTabScreen; // tab类的全局变量
	public static TabHost tabHost; // tabHost类的全局变量
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent(); // Intent用于获取其他类传来的参数
		Bundle bd = intent.getExtras();
		if (bd != null) {
			type = bd.getInt("type");
		}
		tabHost = getTabHost(); // tabhost初始化
		registerTabScreen = this;

		if (type == 0 || type == 2) {
			Bundle bd1 = new Bundle();
			bd1.putInt("screenId", 501);
			Intent intent1 = new Intent();
			intent1.putExtras(bd1);
			intent1.setClass(this, RegisterScreen.class);

			Intent intent2 = new Intent();
			// Reusing bd1 works because putExtras already copied its values into intent1, so
			// intent1 keeps 501 and intent2 gets 502.
			bd1.putInt("screenId", 502);
			intent2.putExtras(bd1);
			intent2.setClass(this, RegisterScreen.class);

			TabHost.TabSpec tabs1 = tabHost.newTabSpec("tab1"); // TabSpec用于区分这些标签，并设置标签文字
			tabs1.setIndicator("快速注册");
			tabs1.setContent(intent1);

			TabHost.TabSpec tabs2 = tabHost.newTabSpec("tab2"); // TabSpec用于区分这些标签，并设置标签文字
			tabs2.setIndicator("用户登录");
			tabs2.setContent(intent2);

			// 将标签加入至tabHost中
			tabHost.addTab(tabs1);
			tabHost.addTab(tabs2);
			if (type == 0) {
				// For type 0 a missing user name or password opens the login tab at index 1;
				// otherwise a missing phone number or user id opens tab 0; if all are set the
				// first tab stays current.
				if (Globe.userName.length() == 0
						|| Globe.userPassWord.length() == 0) {
					tabHost.setCurrentTab(1); // 标签位置起始位置在0
				} else if (Globe.phoneNumber.length() == 0
						|| Globe.userId.length() == 0) {
					tabHost.setCurrentTab(0);

				}
			} else if (type == 2) {
				tabHost.setCurrentTab(0);
			}
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					// When a phone number and user id exist but no name or password, moving to
					// tab1 is sent back to the login tab.
					if (Globe.phoneNumber.length() != 0
							&& Globe.userId.length() != 0) {
						if (Globe.userName.length() == 0
								|| Globe.userPassWord.length() == 0) {
							// 切换标签
							if (tabId == "tab1") {
								tabHost.setCurrentTab(1);
								return;
							}
						}
					}

				}
			});
		} else {
			// 绑定手机号
			Bundle bd1 = new Bundle();
			bd1.putInt("screenId", 503);
			Intent intent1 = new Intent();
			intent1.putExtras(bd1);
			intent1.setClass(this, RegisterScreen.class);

			TabHost.TabSpec tabs1 = tabHost.newTabSpec("tab1"); // TabSpec用于区分这些标签，并设置标签文字
			tabs1.setIndicator("绑定手机号");
			tabs1.setContent(intent1);
			tabHost.addTab(tabs1);
		}

	}

}
