/*
 * Reads checksummed trade packets from a long-lived TCP socket to the trade server address held in
 * Network. connect tries to connect repeatedly until it succeeds or the parent's retry limit is
 * passed, then sets socket options and takes the streams. readResponse reads a 22-byte header,
 * then a body whose length comes from the header, and checks a CRC32 over both. It returns header
 * plus body when the CRC matches, and null on a short read, a negative length or a mismatch. End
 * of stream, an I/O error on an open socket, or an out-of-memory body both close the connection
 * and throw RuntimeException.
 */
package com.melnero.gpad.net.socket;

import com.melnero.gpad.net.Network;
import com.melnero.gpad.trade.n.CRC32;
import com.melnero.gpad.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * Socket交易实现类.
 */
public class SocketClientTrade extends SocketClient {
    /**
     * The header holds a 4-byte little-endian CRC at offset 0 and a 4-byte little-endian body
     * length at offset 18, so bytes 4 to 21 are covered by the CRC together with the body.
     */
    private static final int TRADE_PACKET_HEADER_SIZE = 22;
    private static final int sCRC_LEN = 4;

    /**
     * Both fields are reused for every packet and hold the header of the most recent read.
     */
    private int crc = 0;
    private byte[] headerContent = new byte[TRADE_PACKET_HEADER_SIZE];

    /**
     * 与服务器建立长连接.
     */
    @Override
    public void connect() throws Exception {
        time = System.currentTimeMillis();
        MyLog.LogI("Now Start connect: " + Network.serTradeIP2 + ":" + Network.serTradePort);
		// mConnectingFlag must be true on entry, as SocketHandler.connect sets it, or no attempt
		// is made; thisTry counts attempts and the check before each one allows at most
		// RETRY_MAX_TIMES of them.
		for (byte thisTry = 0; mConnectingFlag; ) {
			if (++thisTry > RETRY_MAX_TIMES) {
				MyLog.LogI("throw time out exception");
				mConnectingFlag = false;
				throw new SocketTimeoutException();
			}

			try {
				conn = new Socket();
				SocketAddress remoteAddr = new InetSocketAddress(Network.serTradeIP2, Network.serTradePort);
				conn.connect(remoteAddr, CONNECT_OUT_TIME);
				mConnectingFlag = false;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
			MyLog.LogI("thisTry=" + thisTry);
		}
        conn.setSendBufferSize(1024);
        conn.setReceiveBufferSize(10240);
        // Disabling Nagle's algorithm lets small request packets go out without waiting to be
        // merged.
        conn.setTcpNoDelay(true);
        in = conn.getInputStream();
        out = conn.getOutputStream();
        MyLog.LogI("in len=" + in.available());
        MyLog.LogI("Socket Connect OK. time = " + (System.currentTimeMillis() - time));
    }

    /**
     * 接收服务器返回的数据.Trade Socket
     */
    @Override
    public byte[] readResponse() {
        byte[] data = processTradeIncomingData(in);
        return data;
    }

    /**
     * A null stream means there is no connection yet, so null is returned without reading.
     */
    protected byte[] processTradeIncomingData(InputStream in) {
        byte[] fullPacket = null;
        if (in == null) return fullPacket;

        try {
            MyLog.LogI("incoming data len: " + in.available() + " from addr: " + Network.serTradeIP2 + ":" + Network.serTradePort);
        } catch (IOException e) {
            e.printStackTrace();
            return fullPacket;
        }

        // Any count other than 22 yields null, and the header bytes read so far are dropped.
        int readLen = readFullData(headerContent);
        if (readLen != TRADE_PACKET_HEADER_SIZE) return fullPacket;

        // Example: header bytes 18 to 21 of 10 00 00 00 give bodyLen 16.
        int bodyLen = getIntFromBytes(headerContent, headerContent.length - sCRC_LEN);
        crc = getIntFromBytes(headerContent, 0);

        // A length with the high bit set reads as negative and is rejected, while a very large
        // positive length can raise the OutOfMemoryError handled below.
        if (bodyLen < 0) return fullPacket;

        try {
            byte[] bodyContent = new byte[bodyLen];
            // read all body.
            if (readFullData(bodyContent) != bodyLen) {
                return fullPacket;
            }

            /* CRC test */
            byte[] rawPacket = new byte[TRADE_PACKET_HEADER_SIZE - sCRC_LEN + bodyLen];
            // rawPacket is the 18 header bytes after the CRC followed by the body, for example 18
            // + 16 = 34 bytes for bodyLen 16.
            System.arraycopy(headerContent, sCRC_LEN, rawPacket, 0, headerContent.length - sCRC_LEN);
            System.arraycopy(bodyContent, 0, rawPacket, headerContent.length - sCRC_LEN, bodyLen);

            long crc32 = CRC32.getCRC32(rawPacket);
            // crc is widened to long for the comparison.
            if (crc32 == crc) {
                // The returned packet keeps the CRC and the length, so callers receive the whole
                // 22-byte header followed by the body.
                fullPacket = new byte[TRADE_PACKET_HEADER_SIZE + bodyLen];
                System.arraycopy(headerContent, 0, fullPacket, 0, TRADE_PACKET_HEADER_SIZE);
                System.arraycopy(bodyContent, 0, fullPacket, TRADE_PACKET_HEADER_SIZE, bodyLen);
                // printCRC does nothing in this class.
                printCRC(fullPacket);
            }
        } catch (OutOfMemoryError e) {
            // 包头中的长度异常导致内存不足时, 关闭连接并抛出RuntimeException交给外层处理.
            String expMsg = "incoming data len exception from SocketClientTrade : " + Network.serTradeIP2
                    + ":" + Network.serTradePort;
            MyLog.LogI(expMsg);
            MyLog.LogI("Exception Thread ID: " + Thread.currentThread().getId() + "-"
                    + Thread.currentThread().getName());
            e.printStackTrace();

            // Closing before the throw ends the connection, so the caller's read loop stops and
            // does not try to parse the remaining bytes.
            close();
            throw new RuntimeException(expMsg);
        }
        return fullPacket;
    }

    void printCRC(byte[] pack) {
    }

    /**
     * The four bytes are read little-endian, for example 01 02 00 00 gives 513, and a null array
     * gives -1; startIndex + 3 must lie inside the array.
     */
    private int getIntFromBytes(byte[] data, int startIndex) {
        int result = -1;
        if (data != null) {
            int i = startIndex;
            result = (data[i++] & 0xFF) << 0 | (data[i++] & 0xFF) << 8 | (data[i++] & 0xFF) << 16
                    | (data[i++] & 0xFF) << 24;
        }
        return result;
    }

    /**
     * The two bytes are read little-endian, for example 34 12 gives 0x1234; only startIndex is
     * range-checked, so startIndex + 1 must also be in range.
     */
    private short getShortFromBytes(byte[] data, int startIndex) {
        short result = -1;
        if (data != null && startIndex < data.length) {
            int i = startIndex;
            result = (short) (((data[i++] & 0xFF) << 0) | ((data[i] & 0xFF) << 8));
        }
        return result;
    }

    /**
     * Returns the number of bytes placed in data, which equals data.length unless a read returns 0
     * or an I/O error hits a socket that is already closed.
     */
    private int readFullData(byte[] data) {
        int all = data.length;
        int remain = all;
        int singleReadCnt, offset = 0;
        byte[] cache = new byte[remain];
        try {
            while (remain > 0) {
                // read no more than still missing, so the next packet is not consumed
                singleReadCnt = in.read(cache, 0, remain);
                // A negative count means the server closed the stream, so the connection is closed
                // and the read fails.
                if (singleReadCnt < 0) {
                    offset = -1;
                    close();
                    throw new RuntimeException("incoming data end of stream from SocketClientTrade : "
                            + Network.serTradeIP2 + ":" + Network.serTradePort);
                }

                // A zero-byte read stops the loop early and returns the bytes gathered so far.
                if (singleReadCnt == 0) {
                    offset = all - remain;
                    break;
                }

                System.arraycopy(cache, 0, data, offset, singleReadCnt);
                offset += singleReadCnt;
                remain -= singleReadCnt;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // conn is copied to a local before the closed check.
            Socket s = conn;
            // When the socket was already closed, the partial offset is returned and the caller
            // treats the short count as no packet.
            if (s != null && !s.isClosed()) { // 不是本地close()关闭的连接
                close();
                throw new RuntimeException(e);
            }
        }
        return offset;
    }

}
