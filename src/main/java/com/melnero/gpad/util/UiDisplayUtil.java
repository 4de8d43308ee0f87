/*
 * Helpers that inflate a layout and show a short message as a toast or as an alert dialog.
 */
package com.melnero.gpad.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.norvabex.gpad.R;

public class UiDisplayUtil {

	
	public static View getLayoutView(int resource,Activity activity){
		
		LayoutInflater factory = activity.getLayoutInflater();
		// With a null parent, the layout is not attached to any view.
		View layout = factory.inflate(resource, null);
		 
		return layout;
	}
	
	
	
	public static void showTip(String msg,Activity activity){
		Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		// Centers the toast and shifts it 60 pixels up, since a negative y offset moves it upward.
		toast.setGravity(Gravity.CENTER, 0, -60);
		toast.show();
	
	}
	
	public static void showTip(String msg,Activity activity,boolean dialog){
		// When dialog is false, nothing is shown.
		if(dialog)
			Util.createAlertDialog(activity, activity.getString(R.string.hint), msg,
	    		  activity.getString(R.string.confirm), null, new DialogInterface.OnClickListener() {
						
			    		  @Override
			    		  public void onClick(DialogInterface dialog, int which) {

			    		  }
				}, null).show();
	}
	
}
