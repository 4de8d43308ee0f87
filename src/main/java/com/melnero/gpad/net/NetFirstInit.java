/*
 * Picks a dispatch server at startup by trying every entry of MainConst.HTTP_SERVER over both a
 * raw socket and an HTTP POST. sendTets starts one SendSocketTask and one SendHttpTask per server.
 * The first task whose onPostExecute gets a non-null result sets mIsDone and records the mode in
 * Network.GprsChoice: 1 for socket, 2 for HTTP. Later results are closed or dropped. A winning
 * socket is handed to ConnectThread, which sends the request and reads one response. Both paths
 * end in receiveDataFinish, which records the server index, passes the response to InitScreen and
 * calls cleanUp.
 */
package com.melnero.gpad.net;

import android.os.AsyncTask;

import com.melnero.gpad.Globe;
import com.melnero.gpad.MainConst;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.view.InitScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;

/**
 * 初始化链接服务器类
 */
public class NetFirstInit {
	private final int SOCKET_TIMEOUT = 5100;

	private InitScreen mInitScreen;
	/**
	 * Slots run parallel to MainConst.HTTP_SERVER; cleanUp cancels the tasks and nulls both
	 * arrays.
	 */
	private SendSocketTask[] mSendSocketTask = new SendSocketTask[MainConst.HTTP_SERVER.length];
	private SendHttpTask[] mSendHttpTask = new SendHttpTask[MainConst.HTTP_SERVER.length];
	/**
	 * Read in background connects and in onPostExecute; once true, later sockets are closed and
	 * later HTTP responses are ignored.
	 */
	private boolean mIsDone = false;
	private Request mRequest = null;

	public NetFirstInit(InitScreen initScreen, Request request) {
		mInitScreen = initScreen;
		mRequest = request;
	}

	/**
	 * 连接首发服务器的socket
	 * @param addr 地址和端口
	 * @return 连接成功的socket,失败或已完成时返回null
	 */
	private Socket getSocketResponse(String[] addr) {
		// 连接超时
		SocketAddress remoteAddr = new InetSocketAddress(addr[0], Integer.parseInt(addr[1]));
		// addr holds host then port, and the port must parse as a decimal int.
		Socket conn = new Socket();
		try {
			conn.connect(remoteAddr, SOCKET_TIMEOUT);
		} catch (IOException e) {
			conn = null;
			e.printStackTrace();
		} finally {
			// If another attempt won while this one was connecting, the socket is closed and null
			// is returned, so onPostExecute does nothing with it.
			if (mIsDone && conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn = null;
			}
		}
		return conn;
	}

	/**
	 * 开始联网,并初始化
	 */
	public void sendTets() {
		for (int i = 0; i < MainConst.HTTP_SERVER.length; i++) {
			String[] ads = Functions.getAdsPort(MainConst.HTTP_SERVER[i]);// 服务器
			mSendSocketTask[i] = new SendSocketTask();
			// Wrapped so that the varargs parameter delivers the host/port pair as ads[0].
			mSendSocketTask[i].execute(new String[][]{ads});
			mSendHttpTask[i] = new SendHttpTask();
			mSendHttpTask[i].execute(MainConst.HTTP_SERVER[i]);
		}
	}

    private class SendSocketTask extends AsyncTask<String[], Integer, Socket> {
        @Override
        protected Socket doInBackground(String[]... ads) {
            Socket result = getSocketResponse(ads[0]);// 获取服务器返回内容
            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() { // 当取消时会调用到的方法
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Socket result) { // 当异步线程结束时会调被用的方法
        	// A null result, from a failed connect or a late one, leaves mIsDone untouched.
        	if (result != null) {
        		if (!mIsDone) {
        			// The socket path wins as soon as it connects, before any data is exchanged,
        			// and it clears the shared proxy host and port.
        			Network.GprsChoice = 1;
        			Network.port = 0;
        			Network.proxy = "";
        			new ConnectThread(result).start();
        		} else if (result != null) {
        			try {
        				result.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		mIsDone = true;
        	}
        }
    }

	/**
	 * Owns the winning socket: sends the request once, then polls until one response is parsed or
	 * an exception occurs, and closes the socket and streams on exit.
	 */
	class ConnectThread extends Thread {
		private boolean isReading = false;
		private boolean isSendData = false;
		private Socket mSocket;
		private OutputStream out = null;
		private InputStream in = null;

		public ConnectThread(Socket socket) {
			mSocket = socket;
			isReading = true;
		}

		@Override
		public void run() {
			// cleanUp nulls mInitScreen, which also ends this loop at its next check.
			while (isReading && mInitScreen != null) {
				try {
					byte[] data;
					{  // 是发送一次 还是 一直读
						// isSendData limits setup and the request write to the first pass, however
						// many times the loop repeats.
						if(!isSendData){
						data = mRequest.getContent();
						mSocket.setSendBufferSize(NetConstants.SocketConstants.SEND_BUFFER_SIZE);
						mSocket.setReceiveBufferSize(NetConstants.SocketConstants.RECEIVE_BUFFER_SIZE);
						mSocket.setTcpNoDelay(true);
						in = mSocket.getInputStream();
						out = mSocket.getOutputStream();
						 out.write(data,0, data.length);
						 out.flush();
						 isSendData = true;
						 }
					}
					// When this returns null, the loop sleeps SLEEP_TIME_MILLIS_NET and reads
					// again.
					byte[] b = NetUtil.readResponsedataSocket(in);
					if (b != null) {
						// InetAddress.toString() gives a "hostname/ip" form, so receiveDataFinish
						// finds the server only if its HTTP_SERVER string is contained in this
						// text.
						String address = mSocket.getInetAddress().toString() + ":" + mSocket.getPort();
						Response response = new Response();
						response.analysisData(b);
						// Runs on this background thread, not the main thread as on the HTTP path.
						receiveDataFinish(response, address);
						// 发完就关闭socket
						isReading = false;
					}
				} catch (Exception e) {
					// Any failure ends the loop; continue skips the sleep and goes straight to
					// cleanup because isReading is now false.
					e.printStackTrace();
					isReading = false;
					continue;
				}
				try {
					Thread.sleep(NetConstants.SLEEP_TIME_MILLIS_NET);
				} catch (Exception e3) {
				}
			}
			try {
				if (mSocket != null) {
					mSocket.close();
					mSocket = null;
				}
				if (in != null) {
					in.close();
					in = null;
				}
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private class SendHttpTask extends AsyncTask<String, Integer, Response> {
        private String sHttpAddress;

        @Override
        protected Response doInBackground(String... address) {
            Response result = null;
            try {
                // Kept so that onPostExecute can pass the exact server string to
                // receiveDataFinish.
                sHttpAddress = address[0];
                result = makeHttpConnectionFirst(address[0]);// 获取服务器返回内容
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() { // 当取消时会调用到的方法
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Response result) { // 当异步线程结束时会调被用的方法
        	if (result != null) {
        		// Only the first success delivers its response; mIsDone is set either way.
        		if (!mIsDone) {
        			Network.GprsChoice = 2;
        			receiveDataFinish(result, sHttpAddress);
        		}
        		mIsDone = true;
        	}
        }
    }

	/**
	 * 服务器返回正确的数据包，进行后续的处理工作
	 * @param response
	 */
	private void receiveDataFinish(Response response, String address) {
		MyLog.LogI("GprsChoice Select Done " + Network.GprsChoice);
		if (mInitScreen != null) {
			for (int i = 0; i < MainConst.HTTP_SERVER.length; i++) {
				if (address.contains(MainConst.HTTP_SERVER[i])) {
					Globe.DISPATCH_ADDRESS = i;
					break;
				}
			}
			mInitScreen.handleResponse(response);
		}
		// Runs even when mInitScreen was already null.
		cleanUp();
	}

	/**
	 * http处理
	 * @param httpUrlAddress
	 *            服务器地址
	 * @return 返回数据包
	 */
	private Response makeHttpConnectionFirst(String httpUrlAddress) {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;

		Response response = new Response();

		try {
			URL url = null;
			try {
				url = new URL("http://" + httpUrlAddress);
			} catch (Exception e2) {
				e2.printStackTrace();
				return null;
			}
			// A non-empty Network.proxy routes through an HTTP proxy; a port of 0 or less is
			// replaced by 80 and written back to the shared Network.port.
			if (null != Network.proxy && Network.proxy.length() > 0) {
				if (Network.port <= 0) {
					Network.port = 80;
				}
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.proxy, Network.port));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			if (conn == null) {
				throw new IOException("URLConnection instance is null");
			}
			conn.setConnectTimeout(NetConstants.HttpConstants.DEFAULT_OVERTIME_MILLIS);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestMethod("POST");

			MyLog.LogI("conn over");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// 设置请求头
			byte[] data = mRequest.getContent();
			MyLog.LogI("http netfirst getContent over");
			// Content-Length is set only when there is content to send.
			if (data != null) {
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			}
			if (null != data) {
				outputStream = conn.getOutputStream();
				outputStream.write(data);
				outputStream.flush();
			}
			MyLog.LogI("send netfirst length = " + data.length);
			inputStream = conn.getInputStream();
			MyLog.LogI("finish netfirst = httpClient inputStream");
			// A non-numeric header throws here and ends up as a null response.
			String strContentLength = conn.getHeaderField("content-length");
			if (null != strContentLength) {
				response.setContentLength(Integer.parseInt(strContentLength));
				MyLog.LogI("strContentLength=" + strContentLength);
			}
			// Request identifiers are copied onto the response before its body is parsed.
			response.setWmlUrl(mRequest.getWmlUrl());
			response.setScreenId(mRequest.getScreenId());
			response.setCommId(mRequest.getCommId());
			response.setPipeIndex(mRequest.getPipeIndex());
			byte[] tmpData = NetUtil.readResponseHttp(conn, inputStream);
			response.analysisData(tmpData);
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
				if (conn != null)
					conn.disconnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 关闭后台请求异步类
	 */
	public void cleanUp() {
		if (mSendSocketTask != null) {
			for (int i = 0; i < mSendSocketTask.length; i++) {
				if (mSendSocketTask[i] != null) {
					mSendSocketTask[i].cancel(true);
					mSendSocketTask[i] = null;
				}
			}
			mSendSocketTask = null;
		}
		if (mSendHttpTask != null) {
			for (int i = 0; i < mSendHttpTask.length; i++) {
				if (mSendHttpTask[i] != null) {
					mSendHttpTask[i].cancel(true);
					mSendHttpTask[i] = null;
				}
			}
			mSendHttpTask = null;
		}
		// After this, ConnectThread stops at its next loop check, and a later receiveDataFinish
		// skips handleResponse.
		mInitScreen = null;
	}
}
