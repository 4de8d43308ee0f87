/*
 * Links a socket client to request and response queues across three threads. connect starts a
 * ConnectThread that connects the client and, on success, sets isActiveReading and runs this
 * Runnable on a new thread. run starts a reader thread that turns each incoming packet into a
 * Response in respBuf, while run itself drains requestBuf, records each request in
 * requestSendedBuf and writes it. Each response is paired with the oldest recorded request, which
 * assumes one reply per request in send order. Callers poll getResponse and getException, and
 * cleanup closes the client and stops both loops.
 */
package com.melnero.gpad.net.socket;

import com.melnero.gpad.net.Network;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.util.MyLog;

import java.util.LinkedList;

/**
 * Socket管理总入口.
 */
public class SocketHandler implements Runnable {
    /**
     * Once 30 requests are waiting, adding another drops the oldest unsent one.
     */
    private final static int REQUEST_BUF_MAX_LENGTH = 30;
    private SocketClient mSocketClient = null;
    private ConnectThread connectThread = null;
    protected LinkedList<Response> respBuf = new LinkedList<Response>();
    private LinkedList<Request> requestBuf = new LinkedList<Request>();
    /**
     * Holds requests that were written but not yet matched to a response, oldest first.
     */
    protected LinkedList<Request> requestSendedBuf = new LinkedList<Request>();
    /**
     * Queue of failures for callers to poll through getException.
     */
    private LinkedList<Exception> mException = new LinkedList<Exception>();

    /**
     * The connect thread and cleanup lock this, so a cleanup waits for an attempt in progress to
     * finish.
     */
    private Object mSynchronizedObject = new Object();
    private volatile boolean mIsConnecting = false;
    private volatile boolean isActiveReading = false;
    /**
     * -2 means disconnected or failed, -1 means connecting and 0 means connected; a read adds 2
     * and a send adds 4 while in progress, so 6 means both are running.
     */
    private int mSocketState = -2;

    public boolean isActiveReading() {
        return isActiveReading;
    }

    /**
     * 判读Socket 连接状态.
     */
    public boolean isConnecting() {
        return mIsConnecting;
    }

    public void setSockClient(SocketClient sock) {
        mSocketClient = sock;
    }

    /**
     * 获取Socket 缓冲区大小.
     */
    public int getBufferSize() {
        return mSocketClient.getBufferSize();
    }

    /*
     * 接收返回数据，并加入响应队列
	 */
    protected void handleResponse() {
        // Returns null when no valid packet could be read, and then nothing is queued.
        byte[] data = this.readResponse();
        if (data != null) {
            Response resp = new Response();
            // 解析数据
            resp.analysisData(data);
            Request tSendedRequest;
            // The oldest sent request gives the response its pipe index; if there is none, the
            // response is queued unpaired.
            synchronized (requestSendedBuf) {
                tSendedRequest = requestSendedBuf.poll();
                if (tSendedRequest != null) {
                    resp.setPipeIndex(tSendedRequest.getPipeIndex());
                }
            }
            // 加入队列
            synchronized (respBuf) {
                respBuf.add(resp);
            }
        }
    }

    @Override
    public void run() {
        // The reader thread loops until isActiveReading is cleared; any exception ends it and is
        // recorded, while the sending loop below keeps running.
        Thread work = new Thread() {
            @Override
            public void run() {
                try {
                    while (isActiveReading) {
                        handleResponse();
                        try {
                            Thread.sleep(20);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    trackException(e, "SOCKET_ABNORMITY");
                }
            }
        };
        work.start();
        // 发送请求队列中的数据
        Request tRequest;
        while (isActiveReading) {
            tRequest = null;
            try {
                synchronized (requestBuf) {
                    if (requestBuf.size() > 0) {
                        tRequest = requestBuf.remove(0);
                    }
                }
                // The request is recorded as sent before it is written, so a reply read very
                // quickly can still find its request.
                if (tRequest != null && tRequest.getContent() != null) {
                    synchronized (requestSendedBuf) {
                        requestSendedBuf.add(tRequest);
                    }
                    MyLog.LogI("SocketHandler", "send packet commandId: " + tRequest.getCommId());
                    sendData(tRequest.getContent(), tRequest.getContent().length);
                }
            } catch (Exception e) {
                e.printStackTrace();

                // 特殊容错判断代码
                if (tRequest != null && tRequest.getCommId() == 111111
                        && (this instanceof SocketHandlerTrade)) continue;
                trackException(e, "SOCKET_ABNORMITY");
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the oldest response or null without waiting.
     */
    public Response getResponse() {
        synchronized (respBuf) {
            Response response = null;
            if (respBuf.size() > 0) {
                response = respBuf.remove(0);
            }
            return response;
        }
    }

    public Exception getException() {
        synchronized (mException) {
            Exception e = null;
            if (mException.size() > 0) {
                e = mException.remove(0);
            }
            return e;
        }
    }

    /**
     * The original exception is only logged; the queued entry carries just the style text.
     */
    private void trackException(Exception ex, String style) {
        MyLog.LogI("SocketHandlerException", ex.toString());
        synchronized (mException) {
            mException.add(new Exception(style));
        }
    }

    public void createSocketClient() {
        mSocketClient = new SocketClient();
    }

    /**
     * 与服务器建立长连接.
     */
    public void connect() {
        // Set before the thread starts, so a cleanup that takes the lock first makes the connect
        // thread return without connecting.
        mIsConnecting = true;
        this.createSocketClient();
        this.mSocketClient.setConnectingFlag(true);

        // The connect thread moves the state to 0 only from -1.
        mSocketState = -1;
        connectThread = new ConnectThread(this);
        connectThread.start();
    }

    class ConnectThread extends Thread {
        SocketHandler socketHandler = null;

        public ConnectThread(SocketHandler socketHandler) {
            this.socketHandler = socketHandler;
        }

        @Override
        public void run() {
            synchronized (mSynchronizedObject) {

                // A cleanup that ran while this thread waited for the lock cancels the attempt.
                if (!mIsConnecting) return;

                try {
                    mSocketClient.connect();
                    MyLog.LogI("Now end connect");

                    if (mSocketState == -1) {
                        MyLog.LogI("Now Available");
                        mSocketState = 0;
                    }
                } catch (Exception e) {
                    mSocketState = -2;
                    trackException(e, "SOCKET_ABNORMITY");
                    MyLog.LogI("Socket Connect Failed!");
                    return;
                }

                MyLog.LogI("socketState = " + mSocketState);

                if (mSocketState == 0) {
                    // Set before the handler thread starts, because both of its loops stop as soon
                    // as it is false.
                    isActiveReading = true;
                    Thread thread = new Thread(socketHandler);
                    thread.start();
                    MyLog.LogI("Socket Connect OK.");
                } else {
                    MyLog.LogI("Socket Connect Failed.");
                }

                connectThread = null;
                mIsConnecting = false;
            }
        }
    }

    /**
     * 接收服务器返回的数据.
     */
    protected byte[] readResponse() {
        // For example, a connected state of 0 reads as 2 while the read blocks.
        mSocketState += 2;
        byte[] data = mSocketClient.readResponse();
        mSocketState -= 2;
        return data;
    }

    public void sendRequest(Request request) {
        if (request != null) {
            synchronized (requestBuf) {
                if (requestBuf.size() >= REQUEST_BUF_MAX_LENGTH) {
                    requestBuf.remove(0); // 将之前的不发送的remove
                }
                requestBuf.add(request);
            }

        }
    }

    /**
     * Does nothing in the base handler; the trade handler overrides it.
     */
    public void sendRequest(Request request, final int ID) {
    }

    private boolean sendData(byte[] data, int numberOfBytesToWrite) {
        try {
            // For example, 0 becomes 4 for the length of the write.
            mSocketState += 4;
            mSocketClient.sendData(data, numberOfBytesToWrite);
            MyLog.LogI("Socket sent data " + numberOfBytesToWrite + " bytes.");
            if (this instanceof SocketHandlerTrade) {
                MyLog.LogI("SocketHandler", "send data to " + Network.serTradeIP2 + ":" + Network.serTradePort);
            }
            return true;
        } catch (Exception e) {
            // A failure forces -2, and the finally step leaves -2 unchanged instead of subtracting
            // 4.
            mSocketState = -2;
            trackException(e, "SOCKET_ABNORMITY");
            MyLog.LogI("Socket send data failed.");
            e.printStackTrace();
            return false;
        } finally {
            // On success the 4 added above is removed, so 4 returns to 0.
            mSocketState = mSocketState > -2 ? mSocketState - 4 : mSocketState;
        }
    }

    public void cleanup() {
        synchronized (mSynchronizedObject) {
            MyLog.LogI("...Socket cleanup");
            mIsConnecting = false;
            if (mSocketClient != null) {
                mSocketClient.close();
                mSocketClient = null;
            }
            // Clearing this ends both loops after their current pass.
            isActiveReading = false;
            mSocketState = -2;
        }
    }
}
