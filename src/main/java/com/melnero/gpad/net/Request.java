/*
 * Builds the byte payload of one outgoing request and carries its routing data: server kind,
 * screen id, comm id, pipe index and trade request id. Quote and trade constructors hand encoding
 * to QuotePack.encode and TradePack.encode, while the URL constructor stores only the URL and
 * leaves content null. The StructRequest constructors first build a pack list and then frame it as
 * records between braces. They put a 2925 pack holding Globe.httpKey in front when that key is
 * nonzero, and a 2946 pack holding Globe.warningId at the end when the screen id is 1000 or more.
 * Call initTimeOut before polling checkTimeOut.
 */
package com.melnero.gpad.net;

import com.melnero.gpad.Globe;
import com.melnero.gpad.trade.n.QuotePack;
import com.melnero.gpad.trade.n.TradePack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Request {	
	/**
	 * Set once checkTimeOut has reported expiry, so expiry is reported a single time; initTimeOut
	 * clears it.
	 */
	private boolean mChecked;         
	/**
	 * Stays -1 until setPipeIndex is called.
	 */
	private int mPipeIndex = -1;
	/**
	 * Absolute deadline in epoch milliseconds, set by initTimeOut.
	 */
	private long mTimeOut;                 
	private byte[] content = null;	// 请求数据
	private int screenId = 0;
	private int commId;
	private int mKind;   // 0:默认, 1:QUOTE, 2:TRADE, 3:WML 服务器种类;
	private String wmlUrl;
	/**
	 * Defaults to Response.NOT_TRADE_ID until setTradeRequestId is called.
	 */
	private int tradeRequestId= Response.NOT_TRADE_ID;
	public Request(QuotePack[] value, int screenId) {

		this.mKind = 1;
		this.screenId = screenId;
		this.content = QuotePack.encode(value);		
	}

	public Request(QuotePack[] value, int commId, int screenId) {

		this.mKind = 1;
		this.commId = commId;
		this.screenId = screenId;
		this.content = QuotePack.encode(value);		
	}
	
	public Request(String wmlUrl, int commId, int requestScreenId) {

		this.mKind = 3;	
		this.wmlUrl = wmlUrl;
		this.commId = commId;
		this.screenId = requestScreenId;
	}
	
	/**
	 * Screen id 100 sends value alone whatever httpKey is. Otherwise the wrapping applies: for
	 * example, a nonzero httpKey with screen 1200 gives [2925, value, 2946], and httpKey zero with
	 * screen 500 gives [value].
	 */
	public Request(StructRequest value, int requestScreenId) {
		
		StructRequest[] packs = null;
		if (requestScreenId == 100){
			
			packs = new StructRequest[1];
			packs[0] = value;
		}
		else if (Globe.httpKey!=0) {
			
			if(requestScreenId>=1000){
				
				packs = new StructRequest[3];
				packs[0] = new StructRequest(2925);
				
				packs[0].writeLong(Globe.httpKey);
				packs[1] = value;
				
				packs[2] = new StructRequest(2946);
				packs[2].writeInt(Globe.warningId);
			}
			else{
				
				packs = new StructRequest[2];
				packs[0] = new StructRequest(2925);
				
				packs[0].writeLong(Globe.httpKey);
				packs[1] = value;
			}
			
		} else {
			
			if(requestScreenId>=1000){
				
				packs = new StructRequest[2];
				packs[0] = value;
				packs[1] = new StructRequest(2946);
				packs[1].writeInt(Globe.warningId);
			}
			else{
				packs = new StructRequest[1];
				packs[0] = value;
			}
		}
		this.mKind = 0;	
		this.screenId = requestScreenId;
		int i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();		
		try {
			// Each record is the type as two bytes, low byte first, then an attribute byte, a zero
			// byte, the payload length as two bytes, low byte first, and the payload. Records are
			// separated by ':' and the list is closed by '}'. For type 2925 (0x0B6D) the header
			// starts 0x6D 0x0B, and a 300-byte payload gives length bytes 0x2C 0x01.
			out.write('{');
			for (i = 0; i < packs.length; i ++) {
				
				// 协议号
				out.write((byte)(packs[i].getType() & 0x00FF));
				out.write((byte)((packs[i].getType() & 0xFF00) >>> 8));
				
				// 属性
				if(packs[i].getType() == 2942||packs[i].getType() == 2944
						||packs[i].getType() == 2933||packs[i].getType() == 2951) {
					out.write((byte)(2));
				}
				else if(packs[i].getType() == 2956	)
					out.write(4);
				else{
					out.write(0);
				}
				
				// 参数
				out.write((byte)0x00);
				
				// 大小
				out.write((byte)(packs[i].getBytes().length & 0x00FF));
				out.write((byte)((packs[i].getBytes().length & 0xFF00) >>> 8));
				// 数据
				out.write(packs[i].getBytes());
				
				// 分隔
				if (i < packs.length - 1) {
					out.write(':');
				}
			}
			out.write('}');		
		} catch (Exception e) {
		}
		// 返回数据
		this.content = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
		}
	}
	/**
	 * Same framing as the two-argument constructor, but the server kind comes from the caller.
	 * Screen id 3000 with a nonzero httpKey sends value alone; with httpKey zero, 3000 still gets
	 * the trailing 2946 pack.
	 */
	public Request(StructRequest value, int requestScreenId,int kind) {
		StructRequest[] packs = null;
		if (requestScreenId == 100){
	
			packs = new StructRequest[1];
			packs[0] = value;
		}
		else if (Globe.httpKey!=0) {
						
			if(requestScreenId>=1000){
				if(requestScreenId==3000){
					packs = new StructRequest[1];
					packs[0] = value;
				}
				else{
					
				packs = new StructRequest[3];
				packs[0] = new StructRequest(2925);		
				packs[0].writeLong(Globe.httpKey);
				packs[1] = value;
				
				packs[2] = new StructRequest(2946);
				packs[2].writeInt(Globe.warningId);
				}
			}
			else{
				
				packs = new StructRequest[2];
				packs[0] = new StructRequest(2925);
				
				packs[0].writeLong(Globe.httpKey);
				packs[1] = value;
			}
			
		} else {
		
			if(requestScreenId>=1000){
		
				packs = new StructRequest[2];
				packs[0] = value;
				packs[1] = new StructRequest(2946);
				packs[1].writeInt(Globe.warningId);
		}
			else{
				packs = new StructRequest[1];
				packs[0] = value;
			}
		}
		this.mKind = kind;	
		this.screenId = requestScreenId;
		int i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();		
		try {
			out.write('{');
			for (i = 0; i < packs.length; i ++) {
				
				// 协议号
				out.write((byte)(packs[i].getType() & 0x00FF));
				out.write((byte)((packs[i].getType() & 0xFF00) >>> 8));							
				// 属性
				if(packs[i].getType() == 2942||packs[i].getType() == 2944||packs[i].getType() == 2933||packs[i].getType() == 2951)
					out.write((byte)(2));
				else if(packs[i].getType() == 2956	)
					out.write(4);
				else{
					out.write(0);
				}
				// 参数
				out.write((byte)(0));
				// 大小
				out.write((byte)(packs[i].getBytes().length & 0x00FF));
				out.write((byte)((packs[i].getBytes().length & 0xFF00) >>> 8));
				
				// 数据
				out.write(packs[i].getBytes());
				
				// 分隔
				if (i < packs.length - 1) {
					out.write(':');
				}
			}
			out.write('}');		
		} catch (Exception e) {
		}
		// 返回数据
		this.content = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
		}
	}
	/**
	 * Wraps a whole array of packs, with no screen-100 shortcut. With httpKey zero and a screen
	 * below 1000, an empty array frames to just '{' '}'.
	 */
	public Request(StructRequest[] value, int requestScreenId) {
		
		StructRequest[] packs = null;
		
		if (Globe.httpKey!=0) {
			
			if(requestScreenId>=1000){
				
				// value.length + 2 slots: 2925 at index 0, the caller's packs at 1..n, 2946 last.
				packs = new StructRequest[value.length + 2];
				packs[0] = new StructRequest(2925);
				packs[0].writeLong(Globe.httpKey);
				for (int i=0;i<value.length;i++) {
					
					packs[1 + i] = value[i];
				}
				
				packs[packs.length - 1] = new StructRequest(2946);
				packs[packs.length - 1].writeInt(Globe.warningId);
			}
			else{
				
				packs = new StructRequest[value.length + 1];
				packs[0] = new StructRequest(2925);
				packs[0].writeLong(Globe.httpKey);
				for (int i=0;i<value.length;i++) {
					
					packs[1 + i] = value[i];
				}
			}
			
		} else {
			
			if(requestScreenId>=1000){
			
				packs = new StructRequest[value.length + 1];				
				for (int i=0;i<value.length;i++) {					
								
					packs[i] = value[i];
				}
				packs[packs.length - 1] = new StructRequest(2946);
				packs[packs.length - 1].writeInt(Globe.warningId);
			}
			else{
				
				packs = new StructRequest[value.length];				
				for (int i=0;i<value.length;i++) {					
								
					packs[i] = value[i];
				}
			}
		}
	
		this.mKind = 0;	
		this.screenId = requestScreenId;
		int i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();		
		try {
			out.write('{');
			for (i = 0; i < packs.length; i ++) {
				
				// 协议号
				out.write((byte)(packs[i].getType() & 0x00FF));
				out.write((byte)((packs[i].getType() & 0xFF00) >>> 8));			
				// 属性
				
				if(packs[i].getType() == 2942
						||packs[i].getType() == 2944
						||packs[i].getType() == 2933
						||packs[i].getType() == 2951){
					
					out.write((byte)(2));
				}
				else if(packs[i].getType() == 2956	)
					out.write(4);
				else{
					out.write(0);
				}
				
				// 参数
				out.write((byte)(0));	 
				// 大小
				out.write((byte)(packs[i].getBytes().length & 0x00FF));
				out.write((byte)((packs[i].getBytes().length & 0xFF00) >>> 8));
				
				// 数据
				out.write(packs[i].getBytes());
				
				// 分隔
				if (i < packs.length - 1) {
					out.write(':');
				}
			}
			out.write('}');		
		} catch (Exception e) {
		}
		// 返回数据
		this.content = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
		}
	}
	
	public Request(TradePack[] value, int commId, int screenId)
	{		
		this.mKind = 2;		
		this.commId = commId;
		this.screenId = screenId;
		this.content = TradePack.encode(value);		
	}
	
	public void setPipeIndex(int value) {
		
		this.mPipeIndex = value;
	}

	public int getPipeIndex() {
		
		return this.mPipeIndex;
	}
	
	public void setTradeRequestId(int value)
	{
		this.tradeRequestId = value;
	}
	
	public int getTradeRequestId()
	{
		return this.tradeRequestId;
	}
	
	
	public int getScreenId() {
		
		return this.screenId;
	}
	
	public int getCommId() {
		
		return this.commId;
	}
	
	public String getWmlUrl() {
		
		return this.wmlUrl;
	}
	
	public int getServerKind() {
		
		return this.mKind;
	}
	
	public byte[] getContent() {
		
		return this.content;
	}
	
	/**
	 * The deadline is the current time plus 40000 ms, and resetting mChecked lets a new expiry be
	 * reported.
	 */
	public void initTimeOut() {
		
		this.mTimeOut = System.currentTimeMillis() + 40000L;
		this.mChecked = false;
	}
	
	public boolean checkTimeOut() {
		
		// 超时只报告一次
		if (this.mChecked) {
			return false;
		}
		
		// True only on the call that first sees the deadline passed; later calls hit the guard
		// above and return false until initTimeOut resets the flag.
		boolean value = (mTimeOut < System.currentTimeMillis())?true:false;
		if (value) {
			this.mChecked = true;
		}
		return this.mChecked;
	}
}
