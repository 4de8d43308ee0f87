/*
 * Fetches a URL with a blocking HTTP GET and returns the body as a string. sendRequest runs
 * getResponse on an AsyncTask worker and passes the result to the OnSimpleHttpComplete callback in
 * onPostExecute, on the UI thread. Each call builds a new DefaultHttpClient with 19-second connect
 * and read timeouts and routes through Network's proxy when one is set. Any non-200 status or
 * exception yields null.
 */
package com.melnero.gpad.util;

import android.os.AsyncTask;

import com.melnero.gpad.net.Network;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MyHttp {
	
	/**
	 * Hold the client and request of the current call so cleanup can abort and release them.
	 */
	private DefaultHttpClient httpClient = null;
	private HttpGet request_Get = null;

	private OnSimpleHttpComplete mOnSimpleHttpComplete;

	public MyHttp(OnSimpleHttpComplete aOnSimpleHttpComplete) {
		mOnSimpleHttpComplete = aOnSimpleHttpComplete;
	}

	public String getResponse(String url) {
		String result = null;
		byte[] body = null;
		try {
			request_Get = new HttpGet(url);
			HttpParams parameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 19000;
			HttpConnectionParams.setConnectionTimeout(parameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 19000;
			HttpConnectionParams.setSoTimeout(parameters, timeoutSocket);
			httpClient = new DefaultHttpClient(parameters);
			if (Network.proxy != null && Network.proxy.length() > 0) {
				// A proxy with no valid port defaults to 80, and that value is written back into
				// Network.port for later calls.
				if (Network.port <= 0) {
					Network.port = 80;
				}
				HttpHost proxy = new HttpHost(Network.proxy, Network.port);
				httpClient.getParams()
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			HttpResponse httpResponse = httpClient.execute(request_Get);
			// A non-200 response leaves body null, so the caller sees null just as it would on a
			// failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				body = EntityUtils.toByteArray(httpResponse.getEntity());
			}
			// Shuts down this call's connection manager, because a new client is created for every
			// request.
			cleanup();
			if (body != null) {
				// Decodes the bytes with the platform's default charset.
				result = new String(body);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private void cleanup() {
		try {
			if (request_Get != null) {
				request_Get.abort();
				request_Get = null;
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void sendRequest(String url) {
		// mUrl keeps the most recent URL; the task reads the URL from its argument, not from this
		// field.
		mUrl = url;
		SendTask task = new SendTask();
		task.execute(new String[] { mUrl });
	}
	
	private String mUrl = "";
	private class SendTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			return getResponse(url);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread and receives null when the request failed.
			mOnSimpleHttpComplete.simpleComplete(result);
		}
	}
	
	public static interface OnSimpleHttpComplete {
		/**
		 * http 请求响应的回调，请求失败时 result 为 null
		 */
		void simpleComplete(String result);
	}
}
