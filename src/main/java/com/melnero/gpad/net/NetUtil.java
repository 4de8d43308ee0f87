/*
 * Reads one reply either from a socket or from an HTTP connection. The socket reader walks a
 * flag-delimited message member by member through StructResponse and writes each piece back into a
 * StructRequest. It returns the rebuilt bytes, or null when no data is waiting or a flag is
 * unexpected. The HTTP reader drains the stream to its end and adds the byte count to
 * Network.dataLength. Both return null on an exception.
 */
package com.melnero.gpad.net;

import com.melnero.gpad.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class NetUtil {


	
	/**
	 * 读取一次socket数据
	 * @param in
	 * @return
	 */
	public static byte[] readResponsedataSocket(InputStream in) {
		try {
		if(in != null){
		// Reads nothing unless bytes are already waiting, so a caller polling in a loop gets null
		// instead of blocking.
		if(in.available() > 0){
			MyLog.LogI("do responsedata Available");
		StructResponse data = new StructResponse(in);
		StructRequest writeData = new StructRequest();
		// Each byte read is copied out. END_FLAG ends the message, START_FLAG or OTHER_FLAG begins
		// a member, and any other byte aborts with null.
		while (true) {
			int value = data.readByte();
			writeData.writeByte(value);
			if(value == NetConstants.END_FLAG){
				break;
			}else if (value == NetConstants.START_FLAG || value == NetConstants.OTHER_FLAG) {
				// A member is a short protocol id, a short attribute word, then a length-prefixed
				// byte array.
				int protocolId = data.readShort();
				int attrs = data.readShort();
				writeData.writeShort(protocolId);
				writeData.writeShort(attrs);
				int typeLength = NetConstants.STRUCT_LENGTH_SHORT;
				// Attribute bit 0x8 or protocol id 2956 switches the length prefix to the int
				// format; e.g. attrs 0x0C gives 0x0C & 0x8 = 0x8, so the int length is used.
				if ((attrs & 0x8) == 0x8 || protocolId == 2956) {
					typeLength = NetConstants.STRUCT_LENGTH_INT;
				}
				MyLog.LogI("Read_ProtocolId:",protocolId);
				MyLog.LogI("Attrs属性:", attrs);
				byte[] barray = data.readByteArray(typeLength);
					 writeData.writeByteArray(barray, typeLength);
				continue;
			}else {
				return null;
			}
		}
		return writeData.getBytes();
		}
		}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取一次数据
	 * @param conn
	 * @param inputStream
	 * @return
	 * @throws Exception 
	 */
	public static byte[] readResponseHttp(HttpURLConnection conn, InputStream inputStream) throws Exception {
		try {
			byte[] data = null;
			// With a null connection or stream, data stays null and is returned as null.
			if(conn != null && inputStream != null){
				ByteArrayOutputStream arrayOutput = new ByteArrayOutputStream();
				byte[] buffer = new byte[NetConstants.HttpConstants.BUFFER_SIZE];
		
				int bytesRead = 0;
				// Reads in BUFFER_SIZE chunks until read returns -1. Network.dataLength is a
				// running total that is not reset here, so it grows across calls.
				while (true) {
					bytesRead = inputStream.read(buffer, 0, NetConstants.HttpConstants.BUFFER_SIZE);
					if (bytesRead != -1) {
						arrayOutput.write(buffer, 0, bytesRead);
						Network.dataLength += bytesRead;
					} else {
						break;
					}
				}
				data = arrayOutput.toByteArray();
				arrayOutput.close();
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
