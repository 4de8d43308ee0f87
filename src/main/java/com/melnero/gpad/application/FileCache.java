/*
 * Caches trader attribute records in an XML file and moves them between that file and Storage.
 * readServerAttributeFile parses either a bundled asset (when the local-source flag is set) or the
 * app's private file into TraderAttribute objects with their server addresses, then hands them to
 * Storage. writeServerAttributeFile serializes a list back to the private file and keeps that list
 * and its CRC in memory. mTraderAttris and mTradersCrc are shared by these methods and by
 * updateLocalStorage, which re-reads the file only when either is unset. getLocalTraderAttriCrc
 * reads just the CRC element, without loading the rest.
 */
package com.melnero.gpad.application;

import android.content.Context;
import android.util.Xml;

import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.data.ServerAddr;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class FileCache {

	private Context mContext;
	/**
	 * CRC of the last list read or written; 0 means none is known, and both updateLocalStorage and
	 * checkValidCurrentTradersInfo treat 0 as "not loaded".
	 */
	private short mTradersCrc = 0;
	/**
	 * List built by the last read or passed to the last write; null until one of those runs.
	 */
	private Vector<TraderAttribute> mTraderAttris = null;
	private static final String TAG = "FileCache";
	private static final String TRADER_ATTRIBUTES_FILE_NAME = "trader_attributes.xml";
	private static final String TRADER_ATTRIBUTES_LOCAL_FILE = "trader_attributes_local.xml";

	protected FileCache(Context ctx) {
		mContext = ctx;
	}

	/**
	 * When true, reads come from the bundled asset instead of the private file, and deleteFile
	 * does nothing.
	 */
	private boolean mIsLocalSrcFile = false;
	protected FileCache(Context ctx, boolean isLocalSrcFile) {
		this(ctx);
		mIsLocalSrcFile = isLocalSrcFile;
	}

	/**
	 * Returns the first non-zero traders_crc value in the private file, or 0 when the file is
	 * absent, cannot be checked or fails to parse; the loop stops as soon as a non-zero CRC is
	 * found, so the rest of the file is never read.
	 */
	public short getLocalTraderAttriCrc() {
		XmlPullParser parser = null;
		short currentCRC = 0;
		File fileFold = null;
		String filePath = "";

		// The absolute path is built only for the existence check and logging; the read itself
		// uses openFileInput with the bare name, which resolves to this same files directory.
		fileFold = mContext.getFilesDir();
		if(filePath !=null)
		{
			filePath = fileFold.getAbsolutePath();
			MyLog.LogI("FileCache Path", filePath);
			if (!filePath.endsWith("/")) {
				filePath = filePath + '/';
			}
			filePath = filePath + TRADER_ATTRIBUTES_FILE_NAME;
			int eventType;
			File file = new File(filePath);
			boolean isExists = false;
			try
			{
				// A SecurityException leaves isExists false, so the method returns 0.
				isExists = file.exists();
			}
			catch(SecurityException e)
			{
				e.printStackTrace();
				MyLog.LogI("FileCache Path", "have no rights to access file");
			}


			if(isExists)
			{
				try {
					FileInputStream fis = mContext
							.openFileInput(TRADER_ATTRIBUTES_FILE_NAME);
					parser = Xml.newPullParser();
					parser.setInput(fis, "UTF-8");
					eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT
							&& currentCRC == 0) {
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							MyLog.LogI(TRADER_ATTRIBUTES_FILE_NAME,
									"start to check attributes CRC");
							break;
						case XmlPullParser.START_TAG:
							if ("traders_crc".equals(parser.getName())) {
								// Text outside -32768..32767 or not numeric makes parseShort
								// throw; the catch below then leaves currentCRC at 0.
								currentCRC = Short.parseShort(parser.nextText());
								MyLog.LogI(TRADER_ATTRIBUTES_FILE_NAME,
										"check current CRC: " + currentCRC);
							}
							break;
						}
						eventType = parser.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return currentCRC;
	}

	/**
	 * Streams through the XML, creating objects when their start tag opens, filling fields from
	 * element text via nextText, and attaching each finished object to its parent when its end tag
	 * closes. Caught exceptions are printed, and the finally block closes the stream on every
	 * path.
	 */
	public void readServerAttributeFile() {
		InputStream fis = null;
		try {
			XmlPullParser parser = null;
			// The asset stream first drops any bytes before the first '<', such as a UTF-8 byte
			// order mark, so the parser starts at markup.
			if (mIsLocalSrcFile) {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				fis = mContext.getAssets().open(
						TRADER_ATTRIBUTES_LOCAL_FILE);
				fis = getWrappedXmlInputStreamWithouBOM(fis);
				parser = factory.newPullParser();
			} else {
				fis = mContext.openFileInput(TRADER_ATTRIBUTES_FILE_NAME);
				parser = Xml.newPullParser();
			}
			parser.setInput(fis, "UTF-8");

			int eventType;
			TraderAttribute currAttri = null;
			HashMap<String, String> kvAttrs = null;
			String currKey = null;
			Vector<ServerAddr> serverAddrs = null;
			ServerAddr currSrvAddr = null;

			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					MyLog.LogI(TRADER_ATTRIBUTES_FILE_NAME,
							"start to read server attributes data...");
					break;
				case XmlPullParser.START_TAG:

					// Child elements expect their parent to be open already: trader fields go into
					// currAttri, key and value into kvAttrs, and address fields into currSrvAddr,
					// so a child appearing before its parent leaves that reference null and throws
					// NullPointerException, which none of the catch clauses handle.
					if ("traders_crc".equals(parser.getName())) {
						mTradersCrc = Short.parseShort(parser.nextText());
						MyLog.LogI("traders_crc=" + mTradersCrc);
					} else if ("trader_attributes".equals(parser.getName())) {
						MyLog.LogI("trader_attributes<");
						// Each trader_attributes start replaces the list, discarding traders
						// collected earlier.
						mTraderAttris = new Vector<TraderAttribute>();
					} else if ("trader_attribute".equals(parser.getName())) {
						MyLog.LogI("trader_attribute<");
						currAttri = new TraderAttribute();
					} else if ("name".equals(parser.getName())) {
						String name = parser.nextText();
						currAttri.mTraderName = name;
						MyLog.LogI("name=" + name);
					} else if ("symbol".equals(parser.getName())) {

						String symbol = parser.nextText();
						// Only the first character is kept, so "AB" becomes 'A'; empty text
						// becomes '*'.
						if (symbol != null && !symbol.equals(""))
						{
							currAttri.mNameSymbol = symbol.charAt(0);
						}
						else
						{
							//设为非字符
							currAttri.mNameSymbol = '*';
						}

						MyLog.LogI("symbol=" + symbol);
					} else if ("attributes".equals(parser.getName())) {
						kvAttrs = new HashMap<String, String>();
						MyLog.LogI("attributes<");
					} else if ("attribute".equals(parser.getName())) {
						MyLog.LogI("attribute<");
					} else if ("key".equals(parser.getName())) {
						currKey = parser.nextText();
						MyLog.LogI("key=" + currKey);
					} else if ("value".equals(parser.getName())) {
						String currValue = parser.nextText();
						// Pairs the value with the last key read; a repeated key overwrites the
						// earlier value.
						kvAttrs.put(currKey, currValue);
						MyLog.LogI("value=" + currValue);
					} else if ("app_name".equals(parser.getName())) {
						currAttri.mTraderAppName = parser.nextText();
						MyLog.LogI("app_name=" + currAttri.mTraderAppName);
					} else if ("id".equals(parser.getName())) {
						currAttri.mTraderId = Integer.parseInt(parser
								.nextText());
						MyLog.LogI("id=" + currAttri.mTraderId);
					} else if ("trade_func_option".equals(parser.getName())) {
						currAttri.mTradeFuncOption = Integer.parseInt(parser
								.nextText());
						MyLog.LogI("trade_func_option="
								+ currAttri.mTradeFuncOption);
					} else if ("homepage_url".equals(parser.getName())) {
						currAttri.mTradeHomePageUrl = parser.nextText();
						MyLog.LogI("homepage_url=" + currAttri.mTradeHomePageUrl);
					} else if ("elite_news_url".equals(parser.getName())) {
						currAttri.mTradeNewsUrl = parser.nextText();
						MyLog.LogI("elite_news_url=" + currAttri.mTradeNewsUrl);
					} else if ("tradeLoginMode".equals(parser.getName())) {
                        // tradeLoginMode is ignored
                    }else if ("hasFinancing".equals(parser.getName())) {
						currAttri.mHasFinancing = parser.nextText();
						MyLog.LogI("hasFinancing=" + currAttri.mHasFinancing);;

					}else if ("tradeLoginMode".equals(parser.getName())) {
						currAttri.mTradeLoginMode = parser.nextText();

					} else if ("serverAddrs".equals(parser.getName())) {
						MyLog.LogI("serverAddrs<");
						serverAddrs = new Vector<ServerAddr>();
					} else if ("serverAddr".equals(parser.getName())) {
						currSrvAddr = new ServerAddr();
						MyLog.LogI("serverAddr<");
					} else if ("addr".equals(parser.getName())) {
						currSrvAddr.mAddr = parser.nextText();
						MyLog.LogI("addr=" + currSrvAddr.mAddr);
					} else if ("port".equals(parser.getName())) {
						// Ports above 32767, such as 40000, make parseShort throw
						// NumberFormatException, which propagates to the caller after the stream
						// is closed.
						currSrvAddr.mPort = Short.parseShort(parser.nextText());
						MyLog.LogI(
								"port=" + currSrvAddr.mPort);
					} else if ("isp_type".equals(parser.getName())) {
						currSrvAddr.mServiceProviderType = Byte
								.parseByte(parser.nextText());
						MyLog.LogI("isp_type="
								+ currSrvAddr.mServiceProviderType);
					} else if ("addr_type".equals(parser.getName())) {
						currSrvAddr.mAddrType = Byte.parseByte(parser
								.nextText());
						MyLog.LogI("addr_type="
								+ currSrvAddr.mAddrType);
					} else if ("note".equals(parser.getName())) {
						currSrvAddr.mNote = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:

					// Closing tags link finished objects upward: serverAddr joins the current
					// list, serverAddrs sets that list on the trader, attributes sets the map, and
					// trader_attribute appends the trader to mTraderAttris.
					if ("serverAddrs".equals(parser.getName())) {
						MyLog.LogI("serverAddrs>");
						currAttri.mServerAddrs = serverAddrs;
					} else if ("serverAddr".equals(parser.getName())) {
						serverAddrs.add(currSrvAddr);
						MyLog.LogI("serverAddr>");
					} else if ("attribute".equals(parser.getName())) {
						MyLog.LogI("attribute>");
					} else if ("attributes".equals(parser.getName())) {
						currAttri.mAttris = kvAttrs;
						MyLog.LogI("attributes>");
					} else if ("trader_attribute".equals(parser.getName())) {
						mTraderAttris.add(currAttri);
						MyLog.LogI("trader_attribute>");
					} else if ("trader_attributes".equals(parser.getName())) {
						MyLog.LogI("trader_attributes>");
					}
					break;
				}
				eventType = parser.next();
			}
			// Storage is updated only if the last server address list seen is non-empty; the first
			// trader's name then selects which server info Storage uses.
			if (serverAddrs != null && serverAddrs.size() > 0) {
				MyLog.LogI(
						TAG,
						"end of reading server attributes data...");
				Storage.setTraderAttris(mTraderAttris);
				Storage.setTraderServerInfoByName(mTraderAttris.get(0).mTraderName);
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		}

		finally
		{
			Util.closeStream(fis);
		}

		// Also logged after a caught exception, since the catch clauses fall through to here.
		MyLog.LogI(TAG, "read config file successfully");
	}

	/**
	 * Does nothing when Storage already holds the in-memory CRC. Otherwise the file is read only
	 * if the list or CRC is unset, and the resulting values are then pushed to Storage even if
	 * parsing left them null or 0.
	 */
	public void updateLocalStorage() {
		if (!checkValidCurrentTradersInfo()) {
			if (mTraderAttris == null || mTradersCrc == 0) {
				readServerAttributeFile();
			}
			Storage.setTraderAttris(mTraderAttris);
			Storage.setTradersCrc(mTradersCrc);
		}
	}

	/**
	 * Reads one byte at a time up to and including the first '<', drops them, then pushes one '<'
	 * back, so the returned stream starts at markup. Example: EF BB BF 3C reads four bytes, logs 3
	 * dumped and unreads 3C; a stream starting with '<' reads one byte and unreads it. The default
	 * pushback buffer holds one byte, enough for this single unread.
	 */
	public static PushbackInputStream getWrappedXmlInputStreamWithouBOM(
			InputStream originalStream) throws IOException {
		PushbackInputStream rc = null;;
		int b;
		char startTag = '<';
		int startByte = startTag;
		Vector<Byte> preBytes = new Vector<Byte>();
		int allReadBytesCnt = 0;

		rc = new PushbackInputStream(originalStream); //originalStream holds the XML encoded with UTF-8
		while ((b = originalStream.read()) != -1) {
			preBytes.add((byte) b);
			if (b == startByte) {
				MyLog.LogI("xml-file:", "Pre-read UTF-8 BOM bytes ");
				break;
			}
		}
		allReadBytesCnt = preBytes.size();
		if(allReadBytesCnt > 0) {
			if (allReadBytesCnt > 1) {//with more than one bytes of UTF-8 BOM
				MyLog.LogI("xml-file:", "dump UTF-8 BOM " + (allReadBytesCnt-1) + " bytes before first char <");
			} else {//without UTF-8 BOM
				MyLog.LogI("xml-file:", "file encoded with UTF-8 without BOM");
			}
			rc.unread(startByte);//back to last byte it read, which is '<'
		}
		//rc is a PushbackInputStream without UTF-8 BOM bytes 0xEF 0xBB 0xBF, i.e. starting with '<' i.e. 0x3C
		return rc;
	}

	/**
	 * True only when a list is loaded, its CRC is non-zero and Storage reports holding the same
	 * CRC.
	 */
	private boolean checkValidCurrentTradersInfo() {
		if (mTraderAttris != null && mTradersCrc != 0
				&& Storage.isSameTradersCrc(mTradersCrc)) {
			return true;
		}
		return false;
	}

	public void deleteFile()
	{
		if (!mIsLocalSrcFile) {
			boolean result = mContext.deleteFile(TRADER_ATTRIBUTES_FILE_NAME);
			MyLog.LogI(TAG, "Delete cache File result : "
					+ String.valueOf(result));
		}
	}

	/**
	 * Overwrites the private file in MODE_PRIVATE. For each trader only name, symbol, attributes
	 * and serverAddrs are written, and traders_crc is nested inside trader_attributes.
	 */
	public void writeServerAttributeFile(Vector<TraderAttribute> attris,
			short currentCrc) {
		try {
			FileOutputStream fos = mContext.openFileOutput(
					TRADER_ATTRIBUTES_FILE_NAME, Context.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();

			serializer.setOutput(fos, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "trader_attributes");


			serializer.startTag(null, "traders_crc");
			serializer.text(String.valueOf(currentCrc));
			serializer.endTag(null, "traders_crc");

			TraderAttribute att;
			Iterator<TraderAttribute> it = attris.iterator();
			while (it.hasNext()) {
				att = it.next();
				serializer.startTag(null, "trader_attribute");

				serializer.startTag(null, "name");
				serializer.text(att.mTraderName);
				serializer.endTag(null, "name");

				serializer.startTag(null, "symbol");
				serializer.text(String.valueOf(att.mNameSymbol));
				serializer.endTag(null, "symbol");

				serializeAttris(serializer,att.mAttris);
				serializeServerAddrs(serializer,att.mServerAddrs);

				serializer.endTag(null, "trader_attribute");

			}

			serializer.endTag(null, "trader_attributes");

			serializer.endDocument();
			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// These run after the try block, so the in-memory list and CRC are updated even if writing
		// threw.
		mTraderAttris = attris;
		mTradersCrc = currentCrc;
	}

	/**
	 * Writes addr, port, isp_type and addr_type per address; note is not written. A null vector
	 * throws NullPointerException, which the caller's catch swallows.
	 */
	private void serializeServerAddrs(XmlSerializer serializer,
			Vector<ServerAddr> mServerAddrs)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "serverAddrs");
		Iterator<ServerAddr> it = mServerAddrs.iterator();
		ServerAddr srvIp;
		while (it.hasNext()) {
			srvIp = it.next();
			serializer.startTag(null, "serverAddr");

			serializer.startTag(null, "addr");
			serializer.text(srvIp.mAddr);
			serializer.endTag(null, "addr");

			serializer.startTag(null, "port");
			serializer.text(String.valueOf(srvIp.mPort));
			serializer.endTag(null, "port");

			serializer.startTag(null, "isp_type");
			serializer.text(String.valueOf(srvIp.mServiceProviderType));
			serializer.endTag(null, "isp_type");

			serializer.startTag(null, "addr_type");
			serializer.text(String.valueOf(srvIp.mAddrType));
			serializer.endTag(null, "addr_type");

			serializer.endTag(null, "serverAddr");
		}
		serializer.endTag(null, "serverAddrs");
	}

	/**
	 * Entries are written in the HashMap's iteration order, which is unspecified, so key order can
	 * differ between writes.
	 */
	private void serializeAttris(XmlSerializer serializer,
			HashMap<String, String> attris)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "attributes");
		Map.Entry<String, String> entry;
		Iterator<Map.Entry<String, String>> iter = attris.entrySet().iterator();
		while (iter.hasNext()) {
			serializer.startTag(null, "attribute");
			entry = iter.next();
			serializer.startTag(null, "key");
			serializer.text(entry.getKey());
			serializer.endTag(null, "key");

			serializer.startTag(null, "value");
			serializer.text(entry.getValue());
			serializer.endTag(null, "value");

			serializer.endTag(null, "attribute");
		}
		serializer.endTag(null, "attributes");
	}
}
