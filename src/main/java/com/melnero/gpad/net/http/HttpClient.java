/*
 * Sends one request at a time over HttpURLConnection and turns the reply into a Response.
 * receiveResponse stores the request in a field and picks one of four connect methods by the
 * request's server kind. Each connect method leaves the open connection and its streams in shared
 * fields. receiveResponse then reads the status, headers and body from those fields, and cleanup
 * closes them. The hang, trade-hang and trade kinds POST the request content to a host taken from
 * Network, and the message kind does a GET on the request's own URL, all through an HTTP proxy
 * when Network.proxy is set. Because every call works through these fields, one instance serves
 * one call at a time.
 */
package com.melnero.gpad.net.http;

import com.melnero.gpad.net.NetUtil;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpClient {
    /**
     * Matches a run of one or more characters in the CJK ideograph range; encode uses it to
     * percent-escape only those runs.
     */
    private static String zhPattern = "[\u4e00-\u9fa5]+"; // 中文检测核心代码
    private HttpURLConnection conn = null;
    private Socket sconn = null;
    private URL mURL = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private Request request = null;
    /**
     * Expected body length for readByteStream. It is set from the Content-Length header for server
     * kind 2 (0 when the header is absent) and from getContentLength in makeConnectionTradeHang,
     * and it keeps its value between calls.
     */
    int len = 0;

    /*
     * makeConnectionHang 发送保持心跳包
     * 																						
     */
    private void makeConnectionHang() throws Exception // 链接后台hang包服务器
    {
        // Posts the request content to the hang server at Network.serHangIP, leaving the live
        // connection in conn and the reply stream in inputStream for receiveResponse to read.
        try {
            MyLog.LogI("Network.serHangIP = "+Network.serHangIP);
            mURL = new URL("http://"+Network.serHangIP);
            if (Network.proxy != null && Network.proxy.length() > 0) {
                // A missing or non-positive proxy port is replaced by 80, and that default is
                // written back to the shared Network.port, so later calls see it too.
                if(Network.port <= 0)Network.port = 80;
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.proxy, Network.port));
                conn = (HttpURLConnection) mURL.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) mURL.openConnection(); // 非代理的情况src
            }
            if (conn != null) {
                // Only the connect phase is bounded, at ten seconds.
                conn.setConnectTimeout(10000);
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestMethod("POST");
                MyLog.LogI("conn over");
                conn.setUseCaches(false);				//设置是否使用缓存
                conn.setDoInput(true);					//设置输入
                conn.setDoOutput(true);					//设置输出
                byte[] data = request.getContent();
                MyLog.LogI("http getContent over");
                // With null content no length header is set and nothing is written before
                // getInputStream sends the request.
                if (data != null) {
                    conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                }
                if (data != null) {
                    outputStream = conn.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                }	
                MyLog.LogI("http send length = "+(data != null ? data.length : 0));
                // getInputStream sends the request and waits for the reply, and it throws
                // IOException for error status codes, which receiveResponse turns into a null
                // response.
                inputStream = conn.getInputStream(); //接收服务器返回数据				
            } else {
                throw new IOException("URLConnection instance is null");
            }		
        } finally {
        }
    }


    /**
     * makeConnectionMessage 发送消息回执
     */
    private void makeConnectionMessage() throws Exception { // 链接后台消息确认服务器
        // Sends a plain GET, the default method, to the request's own URL after escaping any
        // Chinese characters in it; no body is written.
        try {
            String url = encode(request.getWmlUrl(), "UTF-8");
            mURL = new URL(url);

            if (Network.proxy != null && Network.proxy.length() > 0) {
                if(Network.port <= 0)Network.port = 80;
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.proxy, Network.port));
                conn = (HttpURLConnection) mURL.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) mURL.openConnection(); // 非代理的情况
            }
            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");		
                // connect opens the link first, and the response itself is fetched by
                // getInputStream.
                conn.connect();
                inputStream = conn.getInputStream(); //接收服务器返回数据				
            } else {
                throw new IOException("URLConnection instance is null");
            }		
        } finally {
        }	
    }


    public static String encode(String str, String charset) throws UnsupportedEncodingException {
        Pattern p = Pattern.compile(zhPattern);

        Matcher m = p.matcher(str);
        StringBuffer b = new StringBuffer();
        while ( m.find() ) {
            // URLEncoder output contains no $ or backslash, so appendReplacement inserts it
            // literally, without group references.
            m.appendReplacement(b, URLEncoder.encode(m.group(0),charset));
        }
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Closes the streams of the last call and drops the references, so the next connect starts
     * fresh. One try covers every step, so an exception while closing one stream skips the rest.
     * conn is only dereferenced, not disconnected.
     */
    public void cleanup() // 清除
    {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (conn != null) {
                conn = null;
            }
            if (sconn != null) {
                sconn.close();
                sconn = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 接收数据
     * 																						
     */
    public Response receiveResponse(Request request) throws Exception // 接收数据
    {
        byte[] tmp = null;
        // A null request does nothing and returns null, leaving the fields untouched.
        if (request == null) {
            return null;
        }
        Response response = null;

        try {
            // The shared Network counters are reset before every call.
            Network.dataTime = 0;
            Network.dataLength = 0;
            // The connect methods read the request from this field, so it must be set before the
            // dispatch below.
            this.request = request;
            response = new Response();
            // Server kind picks the endpoint: 0 hang, 1 trade hang, 2 trade, 3 message.
            switch (request.getServerKind()) {
            case 0:
                makeConnectionHang();
                break;
            case 1:
                makeConnectionTradeHang();
                break;
            case 2:
                makeConnectionTrade();
                break;
            case 3: //消息服务器
                makeConnectionMessage();
                break;
            default:
                break;
            }
            // Every kind except 2 is read as a normal HTTP reply: status code first, then headers,
            // then the body through NetUtil.
            if (request.getServerKind() != 2){
            	response.setResponseCode(conn.getResponseCode());// 响应的状态码
                // On a 301 or 302 the body is not read; the Location target is returned in the
                // response for the caller to follow, with the request's ids copied over.
                if (response.getResponseCode() == 302// 如果跳转到下一个页面
                        || response.getResponseCode() == 301) {
                    String url = conn.getHeaderField("Location");// 地址
                    // A path-only Location is made absolute with the current connection's host and
                    // port.
                    if (url != null && url.startsWith("/")) {
                        StringBuffer b = new StringBuffer();
                        b.append("http://");
                        b.append(conn.getURL().getHost());
                        b.append(':');
                        b.append(conn.getURL().getPort()); 
                        b.append(url); 
                        url = b.toString();
                    }
                    MyLog.LogI("自动跳转 地址 = "+url);
                    response.setNextUrl(url);
                    response.setTradeRequestId(request.getTradeRequestId());
                    response.setScreenId(request.getScreenId());
                    response.setCommId(request.getCommId());
                    response.setPipeIndex(request.getPipeIndex());
                    return response;
                }

                String strContentLength = conn.getHeaderField("content-length");// 长度
                if (strContentLength != null) {
                    // A non-numeric header throws NumberFormatException, caught below, which makes
                    // the whole call return null.
                    response.setContentLength(Integer.parseInt(strContentLength));
                    MyLog.LogI("strContentLength="+strContentLength);
                }
                response.setWmlUrl(request.getWmlUrl());
                response.setTradeRequestId(request.getTradeRequestId());
                response.setScreenId(request.getScreenId());
                response.setCommId(request.getCommId());
                response.setPipeIndex(request.getPipeIndex());
                tmp = NetUtil.readResponseHttp(conn, inputStream); //接收数据保存到tmp
            }
            else{
            	// Trade replies skip the status code and are read by readByteStream, which needs
            	// len: the header value, or 0 to read until the stream ends.
            	String strContentLength = conn.getHeaderField("content-length");// 长度
            	if (strContentLength != null) {
            		len = Integer.parseInt(strContentLength);
            	} else {
            		len = 0;
            	}
                response.setTradeRequestId(request.getTradeRequestId());
                response.setScreenId(request.getScreenId());
                response.setCommId(request.getCommId());
                response.setPipeIndex(request.getPipeIndex());
                tmp = readByteStream();	
                MyLog.LogI("id:  "+request.getCommId());
            }
            // Hands the collected body bytes to the response to parse.
            response.analysisData(tmp);
        } catch (Exception e) {
            // Any failure above, including a failed connect or an error status, is printed and
            // reported as a null response instead of being thrown.
            e.printStackTrace();
            response = null;
        } finally {
            // Runs on every path, including after the redirect return, so the streams are closed
            // once the body has been read or the call has failed.
            cleanup();
            // For hang requests when Network.GprsChoice is 2 or 3, a fresh POST connection to the
            // hang server is configured and left in conn without connecting. Errors here reach the
            // caller, since they are outside the catch.
            if ((Network.GprsChoice == 2 || Network.GprsChoice == 3) && request.getServerKind()==0) {
            	mURL = new URL("http://"+Network.serHangIP);
                if (Network.proxy != null && Network.proxy.length() > 0) {
                    if(Network.port <= 0)Network.port = 80;
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.proxy, Network.port));
                    conn = (HttpURLConnection) mURL.openConnection(proxy);
                } else {
                    conn = (HttpURLConnection) mURL.openConnection();//非代理的情况
                }
                if (conn != null) {
                    conn.setConnectTimeout(10000);				
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    conn.setRequestMethod("POST");
                }
                else {
                    throw new IOException("URLConnection instance is null");
                }
            } 
            // The request reference is cleared, so the next call must supply its own.
            this.request = null;
        }
        return response;
    }

    /*
     * makeConnectionTradeHang 发送交易保持心跳包
     * 																						
     */
    private void makeConnectionTradeHang() throws Exception // 链接后台hang包服务器
    {
        // Same exchange as makeConnectionHang, posting to Network.serHangIP, but it also records
        // the reply length in len.
        try {
            MyLog.LogI("Network.serTradeHangIP = "+Network.serHangIP);
            mURL = new URL("http://"+Network.serHangIP);
            if (Network.proxy != null && Network.proxy.length() > 0) {
                if(Network.port <= 0)Network.port = 80;
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.proxy, Network.port));
                conn = (HttpURLConnection) mURL.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) mURL.openConnection(); //非代理的情况src
            }
            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestMethod("POST");
                MyLog.LogI("conn over");
                conn.setUseCaches(false);				//设置是否使用缓存
                conn.setDoInput(true);					//设置输入
                conn.setDoOutput(true);					//设置输出
                byte[] data = request.getContent();
                MyLog.LogI("http getContent over");
                if (data != null) {
                    conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                }
                if (data != null) {
                    outputStream = conn.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                }	
                // getContentLength sends the request and reads the reply headers; it yields -1
                // when the length is unknown.
                len = conn.getContentLength();
                inputStream = conn.getInputStream(); //接收服务器返回数据
            } else {
                throw new IOException("URLConnection instance is null");
            }		
        } finally {
        }
    }

    /**
     * makeConnectionTrade 发送交易
     */
    private void makeConnectionTrade() throws Exception { // 链接后台交易服务器
        // Posts the trade request content to Network.serTradeIP; receiveResponse then reads the
        // body with readByteStream instead of NetUtil.
        try {
            MyLog.LogI("Network.serTradeIP = "+Network.serTradeIP);
            mURL = new URL("http://"+Network.serTradeIP);
            if (Network.proxy != null && Network.proxy.length() > 0) {
                if(Network.port <= 0)Network.port = 80;
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.proxy, Network.port));
                conn = (HttpURLConnection) mURL.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) mURL.openConnection(); // 非代理的情况
            }
            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestMethod("POST");
                MyLog.LogI("conn over");
                conn.setUseCaches(false);				//设置是否使用缓存
                conn.setDoInput(true);					//设置输入
                conn.setDoOutput(true);					//设置输出
                byte[] data = request.getContent();
                MyLog.LogI("http getContent over");
                if (data != null) {
                    conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                }
                if (data != null) {
                    outputStream = conn.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                }	
                inputStream = conn.getInputStream(); //接收服务器返回数据				
            } else {
                throw new IOException("URLConnection instance is null");
            }		
        } finally {
        }	
    }

    /**
     * Reads the body from inputStream: exactly len bytes when len is positive, otherwise every
     * byte until end of stream.
     */
    private byte[] readByteStream() throws Exception
    {
        byte[] data;
        if (len > 0) { 
            // The initial buffer is capped at 8192 bytes, so a large declared length is not all
            // reserved up front.
            ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(len, 8192));
            byte[] buf = new byte[4096];
            int offset = 0;
            while (offset < len) {
                // Each read asks for at most the 4096-byte buffer or the bytes still due; for len
                // 10000 the reads ask for 4096, 4096 and then 1808.
                int numRead = inputStream.read(buf, 0, Math.min(buf.length, len - offset));
                if (numRead == -1) {
                    break;
                }
                received.write(buf, 0, numRead);
                offset += numRead;
            }
            // A stream that ends early throws, and receiveResponse turns that into a null
            // response.
            if (offset != len) {
                throw new IOException("数据未收全: " + offset + "/" + len);
            }
            data = received.toByteArray();

        } else {
            // Without a known length, the stream is drained one byte per read until -1.
            ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
            int v;
            while ((v = inputStream.read()) != -1) {
                bo.write(v);
            }
            data = bo.toByteArray();
        }
        int dataLen = 0;
        if (data != null) {
            dataLen = data.length ;
        }
        return data;
    }

}
