/*
 * Holds one server reply and decodes its body according to the comm id set on it. analysisData
 * sends the bytes to raw storage, quote or trade decoding, or the framed parser. The framed parser
 * splits the body into per-type payloads and flags kept in two string-keyed tables, which
 * getData(int) and getTab read back. getData(int) also writes Globe.zipSign and expands compressed
 * payloads, so setCommId must come before analysisData.
 */
package com.melnero.gpad.net;

import com.melnero.gpad.Globe;
import com.melnero.gpad.trade.n.QuotePack;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.zip.CSimpleBitStream;

import java.io.IOException;
import java.util.Hashtable;

public class Response {

	private int commId;
	private int screenId;
	private QuotePack[] qvalues;
	private TradePack[] tvalues;
	private Hashtable<String, byte[]> hash;
	private Hashtable<String, String> hashTab;
	private byte[] data;
	private int responseCode;
	private int contentLength;
	private String nextUrl;
	private String wmlUrl;
	/**
	 * Marks a reply not tied to a trade request; Request uses it as its default too.
	 */
	public static final int NOT_TRADE_ID = -1369;
	private int tradeRequestId = NOT_TRADE_ID;
	private int mPipeIndex = -1;
	
	public Response() {
		
		this.hash = new Hashtable<String, byte[]>();
		this.hashTab = new Hashtable<String, String>();
		this.nextUrl = null;
		this.wmlUrl = ""; 
	}

	public void setPipeIndex(int value) {
		
		mPipeIndex = value;
	}

	public int getPipeIndex() {
		
		return mPipeIndex;
	}
	public void setTradeRequestId(int value)
	{
		this.tradeRequestId = value;
	}
	
	public int getTradeRequestId()
	{
		return this.tradeRequestId;
	}
	
	/**
	 * Parses one record, then recurses on the remaining bytes after each ':', so n records make n
	 * nested calls. Records with key 0 are dropped, and a repeated key overwrites the earlier one.
	 * On any IOException the records stored so far are kept and the error is only logged.
	 */
	private void analysisDataOthers(byte[] value, boolean leading) {
		
		StructResponse response = new StructResponse(value);
		try {
			
			// 协议头
			int kind;
			int flag;
			int key;
			byte[] temp;
			// Only the first call scans ahead for '{' or ':'. Recursive calls start right at the
			// next header because their separator was already read.
			if (leading ) {

				// 0x7B or ':'
				while (true) {
					
					if ((kind = response.readByte()) == -1) {
						throw new IOException(" DATA");
					}//if
									
					if (kind == 0x7B) {
						
						break;
					}//if
					
					if (kind == 0x3A) {
						
						break;
					}//if
				}//while
			}//if
			
			key = response.readShort();
			flag = response.readShort();
			MyLog.LogI("analysisDataOthers Read_ProtocolId:", key);
			MyLog.LogI("analysisDataOthers Attrs属性:", flag);
			int mTemp=0;
			// 属性值
			if ((flag & 8) == 8 || key == 2956) {
			
				mTemp = 1;		                          //接收4字节接收长度的数据
			}//if

			
			temp = response.readByteArray(mTemp);	
			
			// 分离协议
			if ((kind = response.readByte()) == 0x7D) {
				
				if (key != 0) {
					
					hash.put(String.valueOf(key), temp);
					hashTab.put(String.valueOf(key), String.valueOf(flag));
				}//if
			} 
			else if (kind == 0x3A) {
				
				if (key != 0) {
					
					hash.put(String.valueOf(key), temp);
					hashTab.put(String.valueOf(key), String.valueOf(flag));
				}//if				
				analysisDataOthers(response.getOthers(), false);
			}//else if
			else {

				throw new IOException("BAD DATA");
			}//else
		} catch (IOException ex) {
				
			MyLog.LogI(ex.toString());
		}//catch 
	}
	public int getResponseCode() {
		
		return responseCode;
	}
	
	public int getContentLength() {
		
		return contentLength;
	}

	public void setCommId(int value) {
		
		this.commId = value;
	}
	
	public int getCommId() {
		
		return this.commId;
	}
	
	public void setScreenId(int value) {
		
		this.screenId = value;
	}
	
	public int getScreenId() {
		
		return this.screenId;
	}
	
	/**
	 * Returns null for a key never stored. Resets Globe.zipSign to 0 and sets it to 2 only when
	 * the stored flag is 2. In that case 2942, 2944 and 2933 are expanded, other keys such as 2951
	 * come back raw, and an expansion error yields null.
	 */
	public byte[] getData(int value) {
		
		byte[] drr = hash.get(Integer.toString(value));
		byte[] arr = drr;
		Globe.zipSign = 0;
		if (getTab(value) == 2) {
			Globe.zipSign = 2;
			try {
				if (value == 2942) {
					
					arr = CSimpleBitStream.ExpandMinData(drr);
				}//if
				else if (value == 2944) {
					
					arr = CSimpleBitStream.ExpandKLineData(drr);
				}//if
				else if (value == 2933) {
					
					arr = CSimpleBitStream.ExpandBSData(drr);
				}//if
			} catch (Exception ex) {

				return null;
			}//catch
		}//if
		return arr;
	}
	
	public int getTab(int value) {
		
		// Flags are stored as decimal strings; an absent key reads as 0.
		String str = hashTab.get(Integer.toString(value));
		if (str == null) {
			
			return 0;
		}//if
		return Integer.parseInt(str);
	}
	
	public byte[] getData() {
		
		return data;
	}

	public int getResponseNum() {
		
		return hash.size();
	}
	
	public QuotePack[] getQuotePack() {
		
		return qvalues;
	}
	
	public TradePack[] getTradePack() {
		
		return tvalues;
	}
	
	/**
	 * 999 and 998 keep the raw bytes, 1902 and 1904 decode as quotes, and ids above 10000 decode
	 * as trades. All other ids, including the default 0, go through the framed parser.
	 */
	public void analysisData(byte[] value) {
		
		if (commId == 999 || commId == 998) {

			data = value;
		} else if (commId == 1904) {
			
			qvalues = QuotePack.decode(value);
		} 
		else if (commId == 1902) {
			
			qvalues = QuotePack.decode(value);
		}	
		else if (commId > 10000) {

			tvalues = TradePack.decode(value);			
		} else {
			
			analysisDataOthers(value, true);
		}
	}
	
	public void setResponseCode(int value) {
		
		responseCode = value;
	}
	
	public void setContentLength(int value) {
		
		contentLength = value;
	}	

	public void setNextUrl(String value) { 
		
		nextUrl = value;
	}	

	public String getNextUrl() {
		
		return nextUrl;
	}

	public void setWmlUrl(String value) { 
		
		wmlUrl = value;
	}	

	public String getWmlUrl() {
		
		return wmlUrl;
	}
}
