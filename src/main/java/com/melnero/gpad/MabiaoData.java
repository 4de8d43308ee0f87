/*
 * Keeps a table of security entries in static memory for each market slot, and stores each slot's
 * raw packet in a private file. updateMabiaoArray fills a slot from bytes: it reads a 10-byte
 * header holding a crc and an entry count, then unzips and decodes the body. Bytes come from saved
 * files through loadMabiao, from bundled assets through loadMabiaoFromAsset, or from a newly
 * received packet through saveMabiao. A received packet lands in slot mLoadIndex, which callers
 * step with updateLoadIndex and clear with resetLoadIndex. getMabiaoData flattens every filled
 * slot into one list.
 */
package com.melnero.gpad;

import android.app.Activity;

import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.zip.Zip;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MabiaoData {
	
	/**
	 * 已下载的Mabiao数量
	 */
	
	private static int downDataCount = 0;
	
	public static int getDownDataCount() {
		return downDataCount;
	}
	
	public static void setDownDataCount(int adownDataCount) {
		downDataCount = adownDataCount;
	}
	
	/**
	 * 全部Mabiao
	 */
	public static final int    SH_ARRAY_INDEX     = 0;      //上海Ａ股
	/**
	 * The *_ARRAY_INDEX values are positions in MARKET_KEY and MabiaoId, which list the same 20
	 * markets in the same order; SZ_ARRAY_INDEX 1 gives "SZ" and MKT_SZ.
	 */
	public static final int    SZ_ARRAY_INDEX     = 1;      //深圳Ａ股
	public static final int    HK_ARRAY_INDEX     = 2;      //香港
	public static final int    TW_ARRAY_INDEX     = 3;      //台湾
	public static final int    NY_ARRAY_INDEX     = 4;      //纽约股票交易所
	public static final int   NSQ_ARRAY_INDEX     = 5;      //纳斯达克
	public static final int    FE_ARRAY_INDEX     = 6;      //美股
	public static final int    SC_ARRAY_INDEX     = 7;      //上海商品
	public static final int    ZC_ARRAY_INDEX     = 8;      //郑州商品
	public static final int    DC_ARRAY_INDEX     = 9;      //大连商品
	public static final int    CC_ARRAY_INDEX     = 10;      //中金所
	public static final int    SF_ARRAY_INDEX     = 11;     //上海金融
	public static final int    SG_ARRAY_INDEX     = 12;     //上海黄金
	public static final int    BI_ARRAY_INDEX     = 13;     //银行间债券市场
	public static final int    UI_ARRAY_INDEX     = 14;     //深圳指数
	public static final int    FI_ARRAY_INDEX     = 15;     //SFE澳大利亚期货交易所
	public static final int    IX_ARRAY_INDEX    = 16;   //全球指数
	public static final int    ZI_ARRAY_INDEX    = 17;    //指数
	public static final int    NW_ARRAY_INDEX  = 18;    //热门新闻
	public static final int    HS_ARRAY_INDEX    = 19;    //恒生指数
	
	/**
	 * Mabiao每种类型结构
	 */
	public static final int  ARRAY_PROPERTIES_NUMBER = 3; //Array属性长度
	/**
	 * Number of saves of slots 0, 1 and 2 (SH, SZ and BI through currentIds) after which
	 * saveMabiao records MABIAO_DOWN_FLAG.
	 */
	public static final int        DONE_FIRST_COUNT = 3;
	/**
	 * 历史数据存储标识
	 */
	private static final String MABIAO_FILE_NAME 	  = "Mabiao";
	private static final String FILE_TYPE        	  = ".dat";
	private static final String DIVIDER                = "`";		 //分割符
	public static final int    DATA_POSITION_OFF      = 10;         //数据包排除结构头部10字节
	public static final int    CRC_DEFAULT            = 0;          //默认校验值为0
	/**
	 * Maps each slot to a market position. Slot i uses MARKET_KEY[currentIds[i]] as its code
	 * prefix and the file "Mabiao" + currentIds[i] + ".dat", so slot 2 holds BI entries from
	 * Mabiao13.dat. mCrc, mNumber and mArray have its length, 10, and are indexed by slot, not by
	 * market.
	 */
	public static final int[] currentIds = {0, 1, 13, 7, 9, 8, 11, 12, 6, 2};
	private static int[]	   mCrc                   = new int[currentIds.length];
	private static int[]	   mNumber                = new int[currentIds.length];
	private static String[][][]    mArray                 = new String[currentIds.length][][];
	/**
	 * Slot that the next saveMabiao fills. It changes only through updateLoadIndex and
	 * resetLoadIndex, and a value of 10 or more makes saveMabiao throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int         mLoadIndex             = 0;
	public  static final int   MKT_SH = 18515;
	public static final int MKT_SZ = 23123;
	public static final int MKT_HK = 19272;
	public static final int MKT_NW = 22350;
	public static final int MKT_TW = 22356;
	public static final int MKT_NY = 22862;
	public static final int MKT_NSQ = 21326;
	public static final int MKT_FE = 17734;
	public static final int MKT_CC = 17219;
	public static final int MKT_ZC = 17242;
	public static final int MKT_DC = 17220;
	public static final int MKT_SC = 17235;
	public static final int MKT_SF = 18003;
	public static final int MKT_SG = 18259;
	public static final int MKT_UI = 9252;
	public static final int MKT_ZI = 18778;
	public static final int MKT_IX = 22601;
	public static final int MKT_BI = 9282;
	public static final int MKT_FI = 18758;
	public static final int MKT_HS = 21320;
	public static final String[] MARKET_KEY = {"SH", "SZ", "HK", "TW", "NY", "NSQ", "FE", "SC", "ZC", "DC", "CC", 
		"SF", "SG", "BI", "UI", "FI","IX", "ZI","NW","HS"};
	public static final int[] MabiaoId = new int[]{
		MKT_SH, MKT_SZ, MKT_HK, MKT_TW, MKT_NY, MKT_NSQ, MKT_FE, MKT_SC, MKT_ZC, MKT_DC, MKT_CC,
		MKT_SF, MKT_SG, MKT_BI, MKT_UI, MKT_FI, MKT_IX, MKT_ZI, MKT_NW, MKT_HS
	};
	
	/**
	 * 获得Mabiao校验值
	 */
	public static int[] getCrc() {
		return mCrc;
	}
	
	/**
	 * 设置Mabiao校验值
	 */
	public static void setCrc(int[] aCrc) {
		mCrc = aCrc;
	}
	
	/**
	 * 获得Mabiao数量
	 */
	public static int[] getNumber() {
		return mNumber;
	}
	
	/**
	 * 设置Mabiao数量
	 */
	public static void setNumber(int[] aNumber) {
		mNumber = aNumber;
	}
	
	/**
	 * 获得Mabiao数组
	 */
	public static String[][][] getArray() {
		return mArray;
	}
	
	/**
	 * 设置Mabiao数组
	 */
	public static void setArray(String[][][] aArray) {
		mArray = aArray;
	}
	
	/**
	 * 获得所有Mabiao数据
	 */
	public static ArrayList< String [] > getMabiaoData(){
		// Walks slots 0 to 9 in order, skips slots never loaded, and adds each entry's existing
		// array, so callers share those arrays with mArray; with nothing loaded the list is empty.
		ArrayList< String [] > data = new ArrayList< String [] >();
		for (int i = 0; i < mArray.length; i++) {
			if (mArray[i] != null) {
				for (int k = 0; k < mArray[i].length; k++) {
					data.add(mArray[i][k]);
				}
			}
		}
		return data;
	}
	
	/**
	 * 更新FileIndex
	 */
	public static void updateLoadIndex() {
		mLoadIndex++;
	}
	
	/**
	 * 获得加载FileIndex
	 */
	public static int getLoadIndex() {
		return mLoadIndex;
	}
	
	/**
	 * 重置FileIndex
	 */
	public static void resetLoadIndex(){
		mLoadIndex = 0;
	}
	
	/**
	 * 重置downDataCount
	 */
	public static void resetDownCountIndex()
	{
		downDataCount = 0;
	}
	/**
	 * 读取MaBiaoData数据
	 */
	public static void loadMabiao(Activity aContext) {
		for (int i = 0; i < currentIds.length; i++) {
			byte[] data = readFileData(MABIAO_FILE_NAME +currentIds[i]+FILE_TYPE,aContext);
			if (data != null) {
				updateMabiaoArray(data,i);
			}
		}
	}
	
	/**
	 * 读取MaBiaoData数据
	 */
	public static void loadMabiaoFromAsset(Activity aContext) {
		for (int i = 0; i < currentIds.length; i++) {
			byte[] data = readFileDataFromAsset(MABIAO_FILE_NAME +currentIds[i]+FILE_TYPE,aContext);
			if (data != null) {
				updateMabiaoArray(data,i);
			}
		}
	}
	
	/**
	 * 读取MaBiaoData数据
	 */
	private static byte[] readFileDataFromAsset(String filename,Activity aContext) {
		byte[] data = null;
		try {
			InputStream ism = aContext.getAssets().open(filename);
			// The buffer is sized from available() and filled by one read; any exception, such as
			// a missing asset, is logged and the method returns null.
			int length = ism.available();
          	byte [] buffer = new byte[length];
          	ism.read(buffer);
          	data = buffer;
	        	ism.close();
	        	MyLog.LogI("ReadMabiaoFileData FromAssets Success", filename);
		} catch (Exception ex) {
			MyLog.LogI("ReadMabiaoFileData Failer", filename);
		}
        return data;
	}
	
	private static void updateMabiaoArray(byte[] data, int index){
		StructResponse response = new StructResponse(data);
		//跳过头部第一个int
		response.readInt();
		int crc = response.readInt();
		int number = response.readShort();
		// Everything after the DATA_POSITION_OFF header bytes is the zipped body; it is unzipped
		// and decoded with a second StructResponse from its own start.
		byte[] result = new byte[data.length - DATA_POSITION_OFF];
		System.arraycopy(data, DATA_POSITION_OFF, result, 0, result.length);
		byte[] upZip = Zip.unZip(result);
		StructResponse aResponse = new StructResponse(upZip);
		mCrc[index] = crc;
		mNumber[index] = number;
		// The slot's previous table is replaced, not merged; a count of 0 leaves an empty slot.
		mArray[index] = new String[number][];
		for (int k = 0; k < number; k++) {
			String code = aResponse.readString();
			String name = aResponse.readString();
			String name_py = aResponse.readString();
			// Only the text before the first backquote is kept, so "ABC`XYZ" becomes "ABC"; a
			// string without one is kept whole.
			int off = name_py.indexOf("`");
			if (off != -1)
			{
				name_py = name_py.substring(0, off);
			}
			// Each entry holds three uppercased strings, matching ARRAY_PROPERTIES_NUMBER. In slot
			// 1, currentIds[1] is 1, so code "000001" is stored as "SZ000001".
			mArray[index][k] = new String[]{MARKET_KEY[currentIds[index]] + code.toUpperCase(), name.toUpperCase(), name_py.toUpperCase()};
		}
	}
	
	public static void saveMabiao(Activity aContext,byte[] data) {
		// The packet is decoded before the write, so the slot in memory is updated even if the
		// write fails. The file keeps the whole packet, header included, so loadMabiao can decode
		// it again.
		updateMabiaoArray(data, mLoadIndex);
		writeFileData(MABIAO_FILE_NAME + currentIds[mLoadIndex]+FILE_TYPE, data, aContext);
		// Only slots 0, 1 and 2 count toward the download flag. Once three such saves have
		// happened, each one stores the count under MABIAO_DOWN_FLAG and closes InitScreen.rms.
		if(mLoadIndex == 0 || mLoadIndex == 1 || mLoadIndex == 2)
		{
			downDataCount++;
			//更新下载状态
			if(downDataCount >= DONE_FIRST_COUNT)
			{
				InitScreen.rms.put("MABIAO_DOWN_FLAG", downDataCount);
				InitScreen.rms.close();
			}
		}
	}
	
	private static void writeFileData(String filename, byte[] data,Activity aContext) {
        	try {      	
			// Mode 0 is Context.MODE_PRIVATE, which replaces any existing file of the same name;
			// failures are only printed and are not reported to the caller.
			FileOutputStream ostream = aContext.openFileOutput(filename, 0);
			ostream.write(data);
			ostream.close();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
	}
	
	private static byte[] readFileData(String filename,Activity aContext) {
		byte[] data = null;
		try {
			// If no file of this name has been written yet, openFileInput throws, and the method
			// logs and returns null, so loadMabiao leaves that slot as it was.
			FileInputStream ism = aContext.openFileInput(filename);
			int length = ism.available();
          	byte [] buffer = new byte[length];
          	ism.read(buffer);
          	data = buffer;
	        ism.close();
	        MyLog.LogI("ReadMabiaoFileData Success", filename);
		} catch (Exception ex) {
			MyLog.LogI("ReadMabiaoFileData Failer", filename);
		}
        return data;
	}
}
