/*
 * Downloads an APK, saves it to external storage and opens it for install. The download runs on a
 * worker thread while a spinner dialog shows. The worker sends its result through handler back to
 * the thread that built the object. That thread closes the dialog and either starts the install or
 * shows an error.
 */
package com.melnero.gpad.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.melnero.gpad.WindowActivity;
import com.norvabex.gpad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUtil{
	
	private static final String UPDATE_APKNAME = "/dzhUpdate.apk";

	private static final String TAG = "Updater";
	private WindowActivity mWindowActivity;
	private ProgressDialog pBar;
	/**
	 * Bound to the looper of the thread that builds this object, so build it on the UI thread;
	 * finishDown and errorDown post there.
	 */
	private Handler handler = new Handler();
	/**
	 * get and is are shared by the worker thread and the cancel button, which uses them to stop
	 * the transfer.
	 */
	HttpGet get = null;
	InputStream is = null;

	
	
	public UpdateUtil(WindowActivity windowActivity) {
		mWindowActivity = windowActivity;
	}

	private void doNewVersionUpdate() {
		
		// Honeycomb and later get the themed dialog.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){			
			pBar = new ProgressDialog(mWindowActivity , R.style.Theme_dialog_holo);
		}else {
			
			pBar = new ProgressDialog(mWindowActivity);
		}
		
		pBar.setTitle("");
		pBar.setMessage("");
		pBar.setButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				// Stops the transfer by aborting the request and closing the stream, and ignores
				// any error from doing so.
				try {
					if (get != null)
						get.abort();
					if (is != null)
						is.close();
				} catch (Exception e) {
				}

			}

		});
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();
	}

	
	/**
	 * Must be called on the UI thread, because it shows the progress dialog before the worker
	 * starts.
	 */
	public void downFile(final String url) {
		MyLog.LogI(TAG, "begin download file" + Environment.getExternalStorageDirectory());
		
		doNewVersionUpdate();
		
		new Thread() {
			@Override
			public void run() {

				HttpClient client = new DefaultHttpClient();
				get = new HttpGet(url);

				try {
					HttpResponse response = client.execute(get);
					// A status other than 200 becomes an IOException, so it goes to errorDown like
					// a network failure.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException(response.getStatusLine().toString());
					}

					HttpEntity entity = response.getEntity();

					long length = entity.getContentLength();

					is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// Each download overwrites the same file, and update opens that file.
						File file = new File(Environment.getExternalStorageDirectory(),
								UPDATE_APKNAME);
						fileOutputStream = new FileOutputStream(file);

						byte[] b = new byte[1024];
						int charb = -1;
						int count = 0;
						while ((charb = is.read(b)) != -1) {
							fileOutputStream.write(b, 0, charb);
							count += charb;
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					MyLog.LogI(TAG, "finish download file");
					finishDown();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					errorDown();
				} catch (IOException e) {
					e.printStackTrace();
					errorDown();
				} catch (Exception e) {
					e.printStackTrace();
					errorDown();
				}finally
				{
					// Runs after success and after failure, and releases the request and stream;
					// errors while closing are ignored.
					try {
						if (get != null)
							get.abort();
						if (is != null)
							is.close();
					} catch (Exception e) {
					}
				}

			}
		}.start();
	}
	

	private void finishDown() {
		// Runs on the handler's thread because the dialog and startActivity need the UI thread;
		// the spinner closes before the installer opens.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	private void errorDown() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				pBar.cancel();
				showError("软件下载过程中出现错误，请您稍候再试！");
			}
		});
	}

	private void showError(String err) {
		Dialog dia = Util.createAlertDialog(mWindowActivity, "", err,
				"", null, null, null);
		// The user must use the dialog's button; the back key does not close it.
		dia.setCancelable(false);
		dia.show();
	}

	private void update() {
		MyLog.LogI(TAG, "begin install file");
		// Opening the saved file with the APK MIME type hands it to the system package installer.
		Intent intent = new Intent (Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), UPDATE_APKNAME)), "application/vnd.android.package-archive");
	    mWindowActivity.startActivity(intent);
	}

}
