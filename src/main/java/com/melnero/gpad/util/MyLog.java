/*
 * Collects log text in a static buffer and, per call to Log, either writes all text gathered so
 * far to the app-private file "log.txt" as the Properties key "logTxt", or shows the message as a
 * centred short toast. The LogI and LogPrint overloads do nothing.
 */
package com.melnero.gpad.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class MyLog
{
	
	private static final String LOGE_DEBUG_TAG="DEBUG";

	
	private static Context context; // 运行的环境
	
	/**
	 * Only appended to, so each save rewrites the file with every message since process start.
	 */
	private static StringBuffer logData=new StringBuffer();
	
	private static boolean save()
	{	
		boolean bSuc=false;
		Properties properties=new Properties();
		properties.put("logTxt", logData.toString() );
		try
		{
			// Needs context, which Log assigns before calling save; a failed open or write just
			// returns false.
			FileOutputStream fos = context.openFileOutput("log.txt", Context.MODE_PRIVATE);
			properties.store(fos, "");
			bSuc = true;
		} catch (FileNotFoundException e)
		{

		} catch (IOException e)
		{

		}
		return bSuc;

	}
	

	public static void LogI(String tag,String value){
	}
	public static void LogI(String tag,float value){
	}
	public static void LogI(String tag,int value){
	}
	public static void LogI(String value){
	}
	public static void LogI(byte[] data){
	}
	public static void LogI(int data){
	}

	public static void LogPrint(String slog)
	{
	}

	public static void Log(String slog, Context con, boolean bImmediately)
	{

		context = con;
		logData.append(slog);
		if (bImmediately)
		{
			save();
		} else
		{
			// The message shown is only this call's text, although the buffer still keeps it for a
			// later save.
			Toast to = Toast.makeText(context, slog.toString(),
					Toast.LENGTH_SHORT);
			to.setGravity(Gravity.CENTER, 0, 0);
			to.show();
		}
	}
}
