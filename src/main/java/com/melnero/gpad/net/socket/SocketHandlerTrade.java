/*
 * Trade variant of the handler: it uses SocketClientTrade, stamps each request with a trade id,
 * and copies the pipe index, trade id, screen id and command id from the matched request into each
 * response before parsing.
 */
package com.melnero.gpad.net.socket;

import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;

/**
 * 交易连接Handler类.
 */
public class SocketHandlerTrade extends SocketHandler {
    @Override
    public void createSocketClient() {
        this.setSockClient(new SocketClientTrade());
    }

    @Override
    public void sendRequest(Request request, final int ID) {
        if (request != null) {
            // The id is set before queuing, so it is still there when the reply is matched.
            request.setTradeRequestId(ID);
            super.sendRequest(request);
        }
    }

	@Override
	protected void handleResponse() {
		byte[] data = this.readResponse();
		if (data != null) {
			Response resp = new Response();
			// 关联已发送的请求
			Request tSendedRequest;
			synchronized (requestSendedBuf) {
				tSendedRequest = requestSendedBuf.poll();
				if (tSendedRequest != null) {
					resp.setPipeIndex(tSendedRequest.getPipeIndex());
					resp.setTradeRequestId(tSendedRequest.getTradeRequestId());
					resp.setScreenId(tSendedRequest.getScreenId());
					resp.setCommId(tSendedRequest.getCommId());
				}
			}
			// 解析数据
			resp.analysisData(data);
			synchronized (respBuf) {
				respBuf.add(resp);
			}
		}
	}
}
