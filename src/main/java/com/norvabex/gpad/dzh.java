/*
 * Checks the screen size against the expected device size, then loads the trader config file,
 * copies its values into static fields of Globe, UrlFinalData and MainConst, and starts
 * InitScreen. On a mismatch, a dialog lets the user continue anyway or quit. Continuing runs the
 * same goToEntrance path, so the config is always applied before InitScreen opens.
 */
package com.norvabex.gpad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.melnero.gpad.Globe;
import com.melnero.gpad.MainConst;
import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.application.PadApplication;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.InitScreen;

public class dzh extends Activity {
	private static final String TAG = "dzh";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int tHeight, tWidth;
		// Puts the larger pixel count in tHeight, so a 1280x800 landscape reading and an 800x1280
		// portrait reading compare the same way against the dimen values.
		if(dm.heightPixels>=dm.widthPixels) {
			tHeight = dm.heightPixels; 
			tWidth = dm.widthPixels;
		} else {
			tWidth = dm.heightPixels;
			tHeight = dm.widthPixels;
		}
		
		// Go straight on only when the screen matches the expected device size; otherwise ask the user
		if(tHeight==Util.getDimenInt(this, R.dimen.device_height) && tWidth==Util.getDimenInt(this, R.dimen.device_width)) {
			goToEntrance();
			
		} else {
			Dialog tDialog = Util.createAlertDialog(this, getString(R.string.tishi), getString(R.string.device_error_tips),
					getString(R.string.continue_use), getString(R.string.quit_app),
					new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialogInterface, int i) {
							goToEntrance();
						}
					}, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialogInterface, int i) {
							finish();
						}
					});
			// Dismissing the dialog without pressing a button also finishes, so the activity never
			// stays open with nothing shown.
			tDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			tDialog.show();
		}
	}

	private void goToEntrance() {
		MyLog.LogI(TAG, "start reading config file ");
		PadApplication app = (PadApplication)getApplication();
		// Must run before applyConfig, which reads the trader attributes that this file load
		// provides through Storage.
		app.getFileCache().readServerAttributeFile();
		MyLog.LogI(TAG, "complete reading config file");

		applyConfig();
		
		Intent t = new Intent();
		t.setClass(dzh.this, InitScreen.class);
		startActivity(t);
		// Finishing here means pressing back from InitScreen does not return to this check.
		finish();
	}

	private void applyConfig() {
		TraderAttribute attri = Storage.getCurrentTraderAttr();
		// With no attributes, every global keeps its current value and only a log line is written.
		if(attri!=null) {
			Globe.appname = attri.mTraderAppName;
			Globe.qsflag = Globe.qsname = attri.mTraderName;
			Globe.flag = attri.mTraderId;
			
			// Null optional fields leave the current global values in place.
			if(attri.mTradeLoginMode!=null) {
				Globe.tradeLoginMode = attri.mTradeLoginMode; 
			}
			if(attri.mTradeHomePageUrl!=null) {
				
			UrlFinalData.HOME_PAGE_URL = attri.mTradeHomePageUrl; 
			}
			if(attri.mTradeNewsUrl!=null) {
			UrlFinalData.PERFECT_INFO_URL = attri.mTradeNewsUrl; 
		
			}
			
			// Replaces the whole server array only when at least one address exists, so an empty
			// list keeps the current servers.
			if(attri.mServerAddrs!=null && attri.mServerAddrs.size()>0) {
				String[] tServerList = new String[attri.mServerAddrs.size()];
				
				for(int i=0; i<attri.mServerAddrs.size(); i++)  {
					tServerList[i] = attri.mServerAddrs.get(i).toString();
				}
				MainConst.HTTP_SERVER = tServerList;
			
			}
			
			// Built after appname is set, giving the welcome header, then the app name, then "!".
			Globe.str_StockInfo = Globe.StockInfo_OldIStr = getString(R.string.welcome_txt_header) +Globe.appname + "!";
		} else {
			
			MyLog.LogI(TAG, "Failed applying config file");
		}
	}

}
