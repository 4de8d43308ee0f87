/*
 * Runs a background worker that takes queued requests one at a time, sends each through a single
 * HttpClient and queues the non-null replies. Callers enqueue with sendRequest and later poll
 * getResponse and getException, each of which returns null when its queue is empty. The worker
 * starts in the constructor, stops after cleanup, and restarts on the next sendRequest.
 */
package com.melnero.gpad.net.http;

import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.util.MyLog;

import java.util.LinkedList;

/**
 * 处理GPRS传输数据结构
 * 
 */
public class HttpHandler implements Runnable {

	/**
	 * Cap on pending requests; when the queue is full, sendRequest drops the oldest one to make
	 * room.
	 */
	private static final int REQUEST_BUF_MAX_LENGTH = 20;

	private boolean isRunning = false;

	private HttpClient httpClient = null;  

	private LinkedList<Request> requestBuf = new LinkedList<Request>();

	private LinkedList<Response> respBuf = new LinkedList<Response>();

	/**
	 * 记录线程运行过程中的异常信息
	 * 
	 */
	private LinkedList<Exception> mException = new LinkedList<Exception>(); 

	/**
	 * 构造函数
	 */
	public HttpHandler() { 
		initConnect();
	} 

	/**
	 * 初始化链接
	 */ 
	private void initConnect() {
		isRunning = true;
		httpClient = new HttpClient();	
		new Thread(this).start();
	}

	/**
	 * 运行线程，发送请求
	 */
	@Override
	public void run() {
		// Each pass takes at most one request and then sleeps 100 ms, so queued requests are sent
		// in order with a pause between them.
		while (isRunning) {
			try {
				Request request = null;
				synchronized (requestBuf) {
					if (requestBuf.size() > 0) {
						request = requestBuf.remove(0);
					}
				}

				if (request != null) {
					Response tempResp = receiveResponse(request);
					if (tempResp != null) {
						synchronized (respBuf) {
							respBuf.add(tempResp);
						}
					}
				}

				Thread.sleep(100);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获取线程运行过程中的异常
	 * 
	 * @return 异常信息
	 */
	public Exception getException() {
		synchronized (mException) { 
			Exception e;
			// 有异常才返回
			if (mException.size() > 0) {
				e = mException.remove(0);
			} else {
				e = null;
			}
			return e;
		}
	}

	/**
	 * 记录运行异常
	 * 
	 * @param ex
	 *          异常信息
	 */
	private void trackException(Exception ex) {
		MyLog.LogI("HttpHandlerException", ex.toString());
		// 将运行异常保存起来
		synchronized (mException) {
			mException.add(ex);
		}
	}

	/**
	 * 获取响应结果
	 * 
	 * @return Response 没有响应时返回null
	 */
	public Response getResponse() { 
		synchronized (respBuf) {
			Response response;
			if (respBuf.size() > 0) {
				response = respBuf.remove(0);
			} else { 
				response = null;
			}
			return response;
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param request
	 *          请求
	 */
	public void sendRequest(Request request) { 
		if (request == null) {
			return;
		}

		if (!isRunning) {
			initConnect();
		}

		synchronized (requestBuf) {
			if (requestBuf.size() >= REQUEST_BUF_MAX_LENGTH) {
				requestBuf.remove(0);
			}
			requestBuf.add(request);
		}
	}

	/**
	 * 接收数据
	 */
	public Response receiveResponse(Request request){
		Response resp = null;
		// The loop body runs at most once, since both paths break after one attempt; a stopped
		// handler returns null without sending.
		while (isRunning) {
			try {
				resp = httpClient.receiveResponse(request);	
				MyLog.LogI("resp="+resp.toString());
				break;
			} catch (Exception e) {
				// Exceptions are queued for getException, and the method returns whatever resp
				// holds, which is null if the client call threw.
				trackException(e);
				break;
			}
		}
		return resp;
	}

	/**
	 * 清除数据
	 * 
	 */
	public void cleanup() {
		try {
			// Clearing the flag ends the worker loop after its current pass; a later sendRequest
			// starts a new thread with a new HttpClient.
			isRunning = false;
			synchronized (requestBuf) {
				requestBuf.clear();
			}

			synchronized (respBuf) {
				respBuf.clear();
			}

			if (httpClient != null) {
				httpClient.cleanup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置交易请求ID后请求数据
	 */
	public void sendRequest(Request request, int ID) {
		if (request == null) {
			return;
		}
		if (!isRunning) {
			initConnect();
		}
		// The trade request id is set before queuing, so HttpClient copies it into the reply.
		request.setTradeRequestId(ID);
		synchronized (requestBuf) {
			if (requestBuf.size() >= REQUEST_BUF_MAX_LENGTH) {
				requestBuf.remove(0);
			}
			requestBuf.add(request);
		}
	}
}
