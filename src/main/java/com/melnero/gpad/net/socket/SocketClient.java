/*
 * Manages one TCP connection to the server address held in Network.serHangIP2 and
 * Network.serHangPort. connect() retries timed-out attempts and then opens the streams that
 * sendData() and readResponse() use, and close() releases them. sendData() zeroes the Network
 * timing fields and stamps the shared time field, so readResponse() can record the reply's length
 * and how long it took. getPartData() walks a packet of delimited records and appends their bytes
 * to partDataBuffer. connect() only makes attempts while the connecting flag is set, so
 * setConnectingFlag(true) must be called first.
 */
package com.melnero.gpad.net.socket;

import com.melnero.gpad.net.NetUtil;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * Socket底层管理核心.
 */
public class SocketClient {
    // XXX byte type use signed value.
    protected final static byte RETRY_MAX_TIMES = 7;
    /**
     * Timeout in milliseconds for each connect attempt; with at most RETRY_MAX_TIMES attempts, a
     * run of timeouts takes about 7 × 5100 = 35700 ms before connect() gives up.
     */
    protected final static int CONNECT_OUT_TIME = 5100;

    protected Socket conn;
    /**
     * Returned by getBufferSize(); nothing in this class or SocketClientTrade assigns it.
     */
    protected int bufferSize = 0;

    protected InputStream in;
    protected OutputStream out;

    /**
     * Volatile because close() or setConnectingFlag() may clear it from another thread while
     * connect() loops on it; clearing it stops any further attempts.
     */
    protected volatile boolean mConnectingFlag = false;
    /**
     * Start time in milliseconds of the last connect or send; readResponse() measures elapsed time
     * against it.
     */
    protected long time = 0L;

    /**
     * Accumulates record bytes from getPartData() across calls and recursive steps; nothing in
     * this class clears it.
     */
    protected ByteArrayOutputStream partDataBuffer = new ByteArrayOutputStream();

    public void setConnectingFlag(boolean connectingFlag) {
        mConnectingFlag = connectingFlag;
    }

    /**
     * 与服务器建立长连接.
     */
    public void connect() throws Exception {
        time = System.currentTimeMillis();
        MyLog.LogI("Now Start connect: " + Network.serHangIP2 + " PORT: " + Network.serHangPort);
        // The counter is a byte, so RETRY_MAX_TIMES must stay below 128; it is incremented before
        // each attempt, so attempts 1 to 7 run and the eighth pass throws.
        for (byte thisTry = 0; mConnectingFlag; ) {
            if (++thisTry > RETRY_MAX_TIMES) {
                MyLog.LogI("throw time out exception");
                mConnectingFlag = false;
                throw new SocketTimeoutException();
            }

            try {
                // A fresh Socket is made for each attempt. Only timeouts are caught and retried;
                // any other connect error leaves the method at once.
                conn = new Socket();
                SocketAddress remoteAddr = new InetSocketAddress(Network.serHangIP2, Network.serHangPort);
                conn.connect(remoteAddr, CONNECT_OUT_TIME);
                mConnectingFlag = false;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            }
            MyLog.LogI("thisTry=" + thisTry);
        }
        // Buffer sizes and TCP_NODELAY are set only after the loop; disabling Nagle's algorithm
        // sends small packets immediately instead of holding them to coalesce.
        conn.setSendBufferSize(1024);
        conn.setReceiveBufferSize(10240);
        conn.setTcpNoDelay(true);
        in = conn.getInputStream();
        out = conn.getOutputStream();
        MyLog.LogI("in len=" + in.available());
        MyLog.LogI("Socket Connect OK. time = " + (System.currentTimeMillis() - time));
    }


    /**
     * 接收服务器返回的数据.
     */
    public byte[] readResponse() {
        // 长连接
        byte[] data = NetUtil.readResponsedataSocket(in);
        if (data != null) {
            // Size and latency go into static Network fields; a null read leaves them unchanged.
            Network.dataLength = data.length;
            MyLog.LogI("data.length = " + data.length);
            Network.dataTime = System.currentTimeMillis() - time;
        }
        return data;
    }

    /**
     * Scans for a start byte (0x7B or 0x3A), then reads a 16-bit type, a 16-bit attribute word and
     * a byte array whose length mode is 1 when attribute bit 0x08 is set or the type is 2956, else
     * 0. For example attrs 0x000C gives lenFlag 8, so lenType 1. A closing 0x7D ends the walk;
     * 0x3A means another record follows, and the rest of the packet goes to a recursive call. For
     * non-zero types the consumed prefix is appended to partDataBuffer. Any failure is printed and
     * swallowed.
     */
    public void getPartData(byte[] packet, boolean isStart) {
        StructResponse struct = new StructResponse(packet);
        try {
            int index = 0;
            int tag;
            while (true) {
                tag = struct.readByte();
                index += 1;
                // A tag of -1 from readByte is treated as running out of data before a start byte.
                if (tag == -1) {
                    throw new IOException(" DATA");
                }
                if (tag == 0x7B || tag == 0x3A) {
                    break;
                }
            }

            int type = struct.readShort();
            index += 2;

            int attrs = struct.readShort();
            index += 2;


            int lenFlag = attrs & 8;
            int flag4 = attrs & 4;

            int lenType = 0;
            if ((lenFlag == 0x08) || (type == 2956)) {
                lenType = 1;
            }

            byte[] data = struct.readByteArray(lenType);
            // index serves below both as the length copied to partDataBuffer and as the start of
            // the remainder passed on.
            index += data.length;
            byte tmp = (byte) struct.readByte();
            if (tmp == 0x7D) {
                if (type != 0) {
                    partDataBuffer.write(packet, 0, index);
                }
            } else if (tmp == 0x3A) {
                if (type != 0) {
                    partDataBuffer.write(packet, 0, index);
                }

                byte[] data_ = new byte[packet.length - index];
                System.arraycopy(packet, index, data_, 0, data_.length);
                getPartData(data_, false);
            } else {
                throw new IOException("BAD DATA");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 返回缓冲区的大小.
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * 向服务器发送数据.
     */
    public void sendData(byte[] data, int numberOfBytesToWrite) throws Exception {
        try {
            // Zeroing the Network counters and restarting the clock here makes the next
            // readResponse() report time measured from this send.
            Network.dataLength = 0;
            time = System.currentTimeMillis();
            Network.dataTime = 0L;

            // 发包.
            out.write(data, 0, numberOfBytesToWrite);
            out.flush();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 关闭长连接, 释放资源.
     */
    public void close() {
        try {
            // Clearing the flag first stops a connect loop on another thread from making more
            // attempts; then the socket and streams are closed and nulled, and an exception from
            // any close skips the remaining steps and is only printed.
            mConnectingFlag = false;
            if (conn != null) {
                conn.close();
                conn = null;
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
