/*
 * Shows one non-cancelable dialog whose kind comes from the "type" extra (default 1) and whose
 * message is Globe.noticeWords. The title comes from "KEY_TITLE", falling back to Globe.qsname
 * plus a fixed suffix. Confirming any kind runs turnToMainScreen, which sets trader server info
 * when needed and opens the start screen chosen by Globe.firstView. Kind 3 asks for agreement:
 * accepting stores FIRST_WARN as 1, while refusing quits the app.
 */
package com.melnero.gpad.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.melnero.gpad.Globe;
import com.melnero.gpad.UrlFinalData;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.application.DataBaseAdapter;
import com.melnero.gpad.rms.RmsAdapter;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class NoticeScreen
extends WindowActivity
{
 public static final String BUNDLE_KEY_TITLE = "KEY_TITLE";
 public static final int TYPE_GONGGAO = 1;
 public static final int TYPE_SHENGJI = 2;
 public static final int TYPE_MIANZHE = 3;
 
 private int mType;
 private String mTitle;
 
 public NoticeScreen()
 {
  this.mType = 1;
  
  this.mTitle = null;
 }
 
 public void init()
 {
  screenId = 101;
  
  setContentView(R.layout.bullet_layout);

  Intent intent = getIntent();
  Bundle bd = intent.getExtras();
  if (bd != null)
  {
   this.mType = bd.getInt("type", 1);
   this.mTitle = bd.getString("KEY_TITLE");
  }
  if ((this.mTitle == null) || (this.mTitle.length() <= 0)) {
   this.mTitle = (Globe.qsname + "公告");
  }
  // The dialog id is the type, so onCreateDialog receives 1, 2 or 3 and builds the matching
  // buttons.
  showDialog(this.mType);
 }
 
 protected void onSaveInstanceState(Bundle outState)
 {
  super.onSaveInstanceState(outState);
 }
 
 protected Dialog onCreateDialog(int tType)
 {
  String positiveBtn = null;
  String negativeBtn = null;
  DialogInterface.OnClickListener posiviveBtnListener = null;
  DialogInterface.OnClickListener negativeBtnListener = null;
  // Any id other than 1 to 3 leaves both buttons and both listeners null.
  switch (tType)
  {
  case 1: 
   positiveBtn = getString(R.string.confirm);
   posiviveBtnListener = new DialogInterface.OnClickListener()
   {
    public void onClick(DialogInterface dialoginterface, int i)
    {
     turnToMainScreen();
    }
   };
   break;
  case 2: 
   // Kind 2 replaces whatever title was passed or defaulted with a fixed string resource.
   this.mTitle = getString(R.string.shengji_tishi);
   positiveBtn = getString(R.string.confirm);
   
   posiviveBtnListener = new DialogInterface.OnClickListener()
   {
    public void onClick(DialogInterface dialoginterface, int i)
    {
     turnToMainScreen();
    }
   };
   break;
  case 3: 
   positiveBtn = getString(R.string.tongyi);
   negativeBtn = getString(R.string.quit);
   posiviveBtnListener = new DialogInterface.OnClickListener()
   {
    public void onClick(DialogInterface dialoginterface, int i)
    {
     RmsAdapter rms = new RmsAdapter(NoticeScreen.this);
     // Stores the accepted state before leaving; refusing stores nothing.
     rms.put("FIRST_WARN", 1);
     rms.close();
     turnToMainScreen();
    }
   };
   negativeBtnListener = new DialogInterface.OnClickListener()
   {
    public void onClick(DialogInterface dialoginterface, int i)
    {
     cleanAndQuitApp();
    }
   };
  }
  Dialog tDialog = Util.createAlertDialog(this, this.mTitle, Globe.noticeWords, positiveBtn, negativeBtn, posiviveBtnListener, negativeBtnListener);
  // Not cancelable, so the back key cannot dismiss it and the user must press a button.
  tDialog.setCancelable(false);
  return tDialog;
 }
 
 private void turnToMainScreen()
 {
  String traderName = Storage.getCurrentTrader();
  // When checkDuplicateTrader returns false for the current trader, its server info is set by name
  // before navigating.
  boolean registered = DataBaseAdapter.getInstance(this).checkDuplicateTrader(traderName);
  if (!registered) {
   Storage.setTraderServerInfoByName(traderName);
  }
  gotoFirstScreen();
  
  finish();
 }
 
 private void gotoFirstScreen()
 {
  // Values 0 to 5 each pick a start screen; any other value navigates nowhere, though the caller
  // still finishes this screen.
  if (Globe.firstView == 0)
  {
   changeTo(HomePageScreen.class); return;
  }if (Globe.firstView == 3)
  {
   Bundle bd = new Bundle();
   bd.putInt("screenId", 4001);
   bd.putInt("type", 1);
   changeTo(HangqingListScreen.class, bd); return;
  }if (Globe.firstView == 1)
  {
   Bundle bd = new Bundle();
   bd.putInt("screenId", 1100);
   changeTo(HangqingListScreen.class, bd); return;
  }if (Globe.firstView == 2)
  {
   Bundle bd = new Bundle();
   bd.putInt("screenId", 1110);
   changeTo(HangqingListScreen.class, bd); return;
  }if (Globe.firstView == 4)
  {
   // Values 4 and 5 open web pages with request ids 6001 and 6002; value 5 first passes its
   // address through getLoginUserUrl.
   String url = UrlFinalData.PERFECT_INFO_URL;
   Functions.goNextUrl(this, null, url, null, 6001); return;
  }if (Globe.firstView == 5)
  {
   String url = "http://community.example/market/";
   url = Functions.getLoginUserUrl(url);
   Functions.goNextUrl(this, null, url, null, 6002);
  }
 }
 
 public void update() {}
 
 public void destroy() {}
}
