package com.melnero.gpad.application;

import android.database.Cursor;
import com.melnero.gpad.Globe;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.BuySellOrder;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.trade.n.data.TransferBankRecord;
import com.melnero.gpad.util.MyLog;

import java.text.DecimalFormat;

/** 交易管理类 */
public class TradeManager {

	private PadApplication mApp;
	private String mAccountPwd;
	
	private String mUserPhoneNum;
	private String mUserMobilePwd;	
	private String mCurrTradeDictKey;
	private byte[] mDProtocolRandomData;
	
	private int mDecimalCnt;
	private DecimalFormat mDecimalFmt;

	public void responseClientBanksInfo(Response resp) {
		TradePack pack = resp.getTradePack()[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		 
		String[] fields = TransferBankRecord.FIELDS; 
		int count = dh.getRowCount();
		if (count > 0) { 
			String[][] items = new String[count][fields.length];
			String[] bankNames = new String[count];
			int[] currencyTypes = new int[count];
			for (int i = 0; i < items.length; ++i) {
				for (int j = 0; j < fields.length; ++j) {
					items[i][j] = dh.getString(i, fields[j]);
					if (items[i][j] == null)
						items[i][j] = "";
					if(fields[j].equals("1028")){//1028:货币代码---作为显示
						String currencyType = dh.getString(i, "1028");
						if(currencyType == null)
							currencyType = "0";
						String currencyName = TradeHelper.getCurrencyName(currencyType);
						currencyTypes[i] = Integer.parseInt(currencyType);
						bankNames[i] = dh.getString(i, "1187")+" ("+currencyName+")";
					}
				}
			}
			TransferBankRecord bankRecord = new TransferBankRecord(items, bankNames, currencyTypes);
			postMsgToUi(11131, bankRecord);
		}else{ 
			postMsgTips("Client Bank INFO is unavailable");  
		}
	}

	private void responseCapitalTransfer(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		postMsgToUi(11123,
				DataHolder.getFrom(pack.getData()).getString(0, "1208"));
	} 

	String[] PRICE_VOLUME_ID = new String[] { "1171", "1166", "1170",
		"1165", "1169", "1164", "1168", "1163", "1167", "1162", "1156",
		"1151", "1157", "1152", "1158", "1153", "1160", "1154", "1161",
		"1155" };
	private void responseStockBuySellOrder(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		if(dh.getRowCount() == 0)
			return;
		String[] buysellData =  new String[PRICE_VOLUME_ID.length];
		String Market = dh.getString(0, "1021");
		String Code = dh.getString(0, "1037");
		String pricePoint = "";// 买卖档.所有的报价的精确度使用的服务器返回的相同的值。
		String strs = DataBuffer.decodeString(packs[0].getData());
		int keyPos = strs.indexOf("\u00013801=");
		if (keyPos != -1) {
			keyPos += ("\u00013801=").length();
			int valueEnd = strs.indexOf("\u0001", keyPos);
			if (valueEnd != -1 && valueEnd > keyPos) {
				pricePoint = strs.substring(keyPos, valueEnd).trim();
			}
		}
		int decimalCnt = 2;
		if (pricePoint != null && pricePoint != "") {
            try {
                int testNegativeInt = Integer.parseInt(pricePoint);
                decimalCnt = testNegativeInt;
            } catch (NumberFormatException e) {
                MyLog.LogI("服务器设置小数点精度数值异常");
            }
        }

        setFormator(decimalCnt);

        for (int i = 0; i < PRICE_VOLUME_ID.length; ++i) {
			buysellData[i] = dh.getString(0, PRICE_VOLUME_ID[i]);
			if (buysellData[i] == null)
				buysellData[i] = "--";
			if (i % 2 == 0 && pricePoint.equals("")) {
				buysellData[i] = formatDigitString(buysellData[i]);
			}
		}
		String nowPrice = "--";
		String openPrice = "--";
		String highPrice = "--";
		String lowPrice = "--";
		if (dh.getString(0, "1181") != null) {
			if (pricePoint.equals("")) {
				nowPrice = formatDigitString(dh.getString(0, "1181").trim());
			} else {
				nowPrice = dh.getString(0, "1181").trim();
			}
		}
		if (dh.getString(0, "1178") != null) {
			if (pricePoint.equals("")) {
				openPrice = formatDigitString(dh.getString(0, "1178").trim());
			} else {
				openPrice = dh.getString(0, "1178").trim();
			}

		}
		if (dh.getString(0, "1172") != null) {
			if (pricePoint.equals("")) {
				highPrice = formatDigitString(dh.getString(0, "1172").trim());
			} else {
				highPrice = dh.getString(0, "1172").trim();
			}
		}
		if (dh.getString(0, "1173") != null) {
			if (pricePoint.equals("")) {
				lowPrice = formatDigitString(dh.getString(0, "1173").trim());
			} else {
				lowPrice = dh.getString(0, "1173").trim();
			}
		}
		BuySellOrder order = new BuySellOrder(buysellData, highPrice, lowPrice, openPrice, nowPrice);
		BargainData barginData = new BargainData(order, Market, Market, Code);
		postMsgToUi(11103, barginData);
	}

	private void  setFormator(int decimalCnt){
		if (mDecimalFmt == null || mDecimalCnt != decimalCnt) {
			mDecimalCnt = decimalCnt;
			String rawFmt = "##0.";
			if (mDecimalCnt > 0) {
				for (int i = 0; i < mDecimalCnt; ++i) {
					rawFmt += "0";
				}
			}
			mDecimalFmt = new DecimalFormat(rawFmt);
		}
	}
	
	private String formatDigitString(String srcNum) {
		double value = 0;
		try {
			value = Double.valueOf(srcNum.trim());
		} catch (NumberFormatException e) {
			MyLog.LogI("BuySellOrder", "data exception");
		}
		return mDecimalFmt.format(value);
	}
	
	private void responseTradeBargain(Response resp) {
		showTransactionResult(resp, true);
	}

	private void responseCancelOrder(Response resp, int tranId) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		String msg = DataHolder.getFrom(pack.getData()).getString(0, "1208");
		MyLog.LogI(msg);
		postMsgToUi(tranId, msg);
	}

	/** 获取交易列表 */
	public void requestTradeList(int tranId) {
		StructRequest output = new StructRequest(1001);
		// 取子业务类别
		output.writeByte(3);
		// 填写请求的加密类型(当前只有0-无加密)
		output.writeByte(0);
		// 请求的列表长度(0-获取所有)
		output.writeShort(0);
		Request request = new Request(output, tranId);
		sendRequest(request, true);
		output.close();
	}

	/** 获取交易信息 */
	public void requestAllTradeInfo(int tranId) {
		short crc = mApp.getFileCache().getLocalTraderAttriCrc();
		StructRequest output = new StructRequest(1003);
		// 取子业务类别
		output.writeShort(3);
		// 填写CRC
		output.writeShort(crc);
		Request request = new Request(output, tranId);
		sendRequest(request, true);
		output.close();
	}

	/**
	 * 申请客户激活码 参数名:(2002)
	 * 
	 * @param mobilePhone
	 * @param tranId
	 */
	public void requestMobileActiveCode(String mobilePhone, int tranId) {
		DataHolder dh = new DataHolder("13028");
		dh.setString("2002", mobilePhone);
		dh.setString("1205", "17");
		
		TradePack[] packs = { new TradePack(15, dh.getData()) };
		Request request = new Request(packs, 20000, tranId);
		sendRequest(request, 0);
	}

	// 手机登录
	public void requestMobileShanxi(String phoneNum, String mobilePassword) {
		DataHolder dh = new DataHolder("13084");
		dh.setString("2002", phoneNum);
		dh.setString("2007", mobilePassword);

		TradePack[] packs = { new TradePack(15, dh.getData()) };
		Request request = new Request(packs, 20000, 0);
		sendRequest(request, 8);
	}
	
	 
	/** 获取当前用户的电话号码 */
	private String getCurrUserPhoneNum(){
		if(mUserPhoneNum == null){
			Cursor cursor = DataBaseAdapter.getInstance(mApp).fetchTraderInfoByName(Storage.getCurrentTrader());
			if(cursor != null){
				int idx = cursor.getColumnIndex("phone_num");
				if( idx != -1){ 
					mUserPhoneNum = cursor.getString(idx);
				}
				cursor.close();
			}
		}
		return mUserPhoneNum;
	}
	
	/** 获取当前用户的手机交易密码 */
	private String getCurrUserMobilePwd() {
		if(mUserMobilePwd == null){
			Cursor cursor =  DataBaseAdapter.getInstance(mApp).fetchTraderInfoByName(Storage.getCurrentTrader());
			if(cursor != null){
				int idx = cursor.getColumnIndex("active_code");
				if( idx != -1){
					mUserMobilePwd = cursor.getString(idx);
				}
				cursor.close();
			}
		}
		return mUserMobilePwd;
	}
	
	private String getCurrDictKey() {
		if(mCurrTradeDictKey == null){
			String key = null;
			Cursor cursor = DataBaseAdapter.getInstance(mApp).fetchDictInfoByTrade(Storage.getCurrentTrader());
			int idx =  cursor.getColumnIndex("dict_key");
			if(idx != -1 && cursor.getCount() > 0){
				key = cursor.getString(idx);
			}
			cursor.close();
			if(key == null)
				key = "";
			mCurrTradeDictKey = key;
		}
		return mCurrTradeDictKey;
	}
 
	/**
	 * D协议包请求
	 * 
	 * @param account
	 *            : 手机号码
	 * @param tranId
	 */
	public void requestDProtoPacket(String account, String mobilePwd, int tranId) {
		TradeHelper.clear();
		mUserPhoneNum = account;
		mUserMobilePwd = mobilePwd;
		
		mDProtocolRandomData = TradePack.randomBytes(16);

		DataBuffer db = new DataBuffer();
		db.put(TradePack.toBytes(Storage.getCurrentTrader(), 20));// 交易名称
		db.putInt(0);// 版本号
		db.put(TradePack.toBytes(account, 20));// 手机号码
		db.put(mDProtocolRandomData);// D协议随机数，
		// 作密钥
		int sessionID = TradePack.randomInt();// 产生一个随机值，作为session, 四字节
		// 不能带有0值
		try {
			byte[] bs = TradeHelper.intToByte(sessionID);
			for (int j = 0; j < bs.length; j++) {
				if (bs[j] == 0) {
					bs[j] = 0x01;
				}
			}
			sessionID = TradeHelper.bytesToInt(bs);
		} catch (Exception e) {
			sessionID = 0x7F7F7F7F;
		}
		db.putInt(sessionID);

		TradePack[] packs = { new TradePack(13, db.getData()) };
		Request request = new Request(packs, 20000, tranId);
		sendRequest(request, 9999);
	}

	/**************************************************************
	 * 客户信息请求
	 * @param account 手机号码
	 * @param password 交易密码
	 * @param tranId
	 */
	public void requestClientAccounts(String account, String password, int tranId) {
		DataHolder dh = new DataHolder("13008");
		dh.setString("1205", "17");
		dh.setString("2002", account);
		dh.setString("2007", password);
		dh.setString("32003", "-1");
		 
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, tranId);
		sendRequest(request, 1);
	}

	/** 请求地区列表 */
	public void requestRegionTable(int offset, int count, int tranId) {
 		//地区列表请求
		Cursor cursor = DataBaseAdapter.getInstance(mApp).fetchTraderInfoByName(Storage.getCurrentTrader());
		int idx =  cursor.getColumnIndex("phone_num");
		int cursorCount = cursor.getCount();
		if(idx != -1 && cursorCount > 0){
			String key = cursor.getString(idx); 
			mUserPhoneNum = key;
			
			DataHolder dh = new DataHolder("12058");
			dh.setString("1203", key);
			dh.setString("1206", ""); 
			dh.setString("1277", ""); 
			dh.setString("1205", "17");

			TradePack[] packs = { new TradePack(dh.getData()) };
			Request request = new Request(packs, 21000, tranId);
			sendRequest(request, 1);
		} 
		cursor.close();
	}

	/** 请求部门列表 */
	public void requestDepartmentsTable(String region, int offset, int count, int tranId) {
		// 部门列表请求
		if (mUserPhoneNum == null) {
			Cursor cursor = DataBaseAdapter.getInstance(mApp)
					.fetchTraderInfoByName(Storage.getCurrentTrader());
			int idx = cursor.getColumnIndex("phone_num");
			if (idx != -1) {
				mUserPhoneNum = cursor.getString(idx);
			}
			cursor.close();
		} 
		DataHolder dh = new DataHolder("12056");
		dh.setString("1203", mUserPhoneNum); 
		dh.setString("1295", region); // 地区code
		
		dh.setString("1206", "");
		dh.setString("1277", "");
		dh.setString("1205", "17");
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, tranId);
		sendRequest(request, 1); 
	}

	/** 请求客户账号类型 */
	public void requestAccountType(int tranId) {
		//客户账号类型选择
		DataHolder dh = new DataHolder("12010");
		dh.setString("1205", "17");
		dh.setString("1208", "0");
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, tranId);
		sendRequest(request, 4);
	}

	/** 请求删除交易账号 */	
	public void requestToRemoveAccount(int index, int tranId){ 
		DataHolder dh = new DataHolder("13010");
		dh.setString("2000", "");  
		
		dh.setString("2002", Storage.MOBILE_ACCOUNT[Globe.entrustIndex][0]);  //电话号码
		dh.setString("2007", Storage.MOBILE_ACCOUNT[Globe.entrustIndex][1]);  //手机密码
		dh.setString("1021", Storage.TRADE_ACCOUNTS[index][0]);  //账户类别
		dh.setString("1016", Storage.TRADE_ACCOUNTS[index][1]);  //交易客户号
		dh.setString("1019", Storage.TRADE_ACCOUNTS[index][1]);  //交易资产账号
		dh.setString("1005", Storage.TRADE_ACCOUNTS[index][2]);  //营业部代码
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, tranId);
		sendRequest(request, 1);
		
	}

	private void setDictFields(DataHolder dh) {
		dh.setString("1325", "");
	}

	/*********************************************
	 * @param account 交易客户号
	 * @param password
	 * @param accountType 客户账号类型
	 * @param departId 部门ID
	 * @param tranId
	 * @param withCodeVerified 是否需要动态密码
	 * @param verifyValue 验证码
	 * @param veriId 验证方式id
	 * @param tradeKey 验证信息
	 */
	public void requestClientVerification(String account, String password,
			String accountType,
			String departId,
			int tranId, 
			boolean withCodeVerified,
			String verifyValue,
			String veriId,
			String tradeKey) {  
		String phoneNum = getCurrUserPhoneNum();
  
		String currTradeKey = null;
		Cursor cursor = DataBaseAdapter.getInstance(mApp).fetchDictInfoByTrade(Storage.getCurrentTrader());
		int idx = cursor.getColumnIndex("dict_key");
		if(idx != -1 && cursor.getCount() > 0){
			currTradeKey = cursor.getString(idx);
		}
		if(cursor != null)
			cursor.close();
		if(currTradeKey == null)
			currTradeKey = "";
		
		mAccountPwd = password;
		DataHolder dh = new DataHolder("11100"); 	// 注册登录
		dh.setString("1205", "17"); // 17 手机报盘限制类
		dh.setString("1203", phoneNum);	// 手机号码1203
		dh.setString("1016", account); 	//交易客户号 tag-1016
		dh.setString("1019", account); 	//交易资产账号 tag-1019
		dh.setString("1005", departId==null?"":departId);  //营业部代码
		dh.setString("1030", password);	//密码
 
		dh.setString("1325", TradeHelper.genRequestDictIdParam()); //字典ID 
		dh.setString("1329", currTradeKey);  //字典KEY 
		dh.setString("1330", "1");
		dh.setString("1021", accountType);  // 客户账户类别
		dh.setString("1324", tradeKey);	// 验证信息
		dh.setString("1332", veriId);	// 验证方式

		dh.setString("1750", "2");
		
		TradeHelper.TradeStatue tradeState = TradeHelper.getTradeStatue(); 
		if(tradeState.equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES))
			dh.setString("1552", "1"); // 帐户种类(0-普通A股账户,1-信用账户)
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs,
				21000, 0);
		sendRequest(request, tranId); 
		
	}
	
	/**********************************************************
	 * @param account
	 * @param password
	 * @param accountType 客户账号类型
	 * @param departId 部门ID
	 * @param tranId
	 * @param withCodeVerified 是否需要动态密码
	 * @param verifyValue 验证码
	 * @param veriId 验证方式id
	 */
	public void requestClientVerificationSecond(String account, String password,
			String accountType,
			String departId,
			int tranId, 
			boolean withCodeVerified,
			String verifyValue,
			String veriId) { 
		
		String phoneNum = getCurrUserPhoneNum(); 
		String currTradeKey = null;
		Cursor cursor = DataBaseAdapter.getInstance(mApp).fetchDictInfoByTrade(Storage.getCurrentTrader());
		int idx = cursor.getColumnIndex("dict_key");
		if(idx != -1 && cursor.getCount() > 0){
			currTradeKey = cursor.getString(idx);
		}
		if(cursor != null)
			cursor.close();
		if(currTradeKey == null)
			currTradeKey = "";
		
		mAccountPwd = password;
		
		DataHolder dh = TradeHelper.getDataHolder21010("12234");
		dh.setString("1205", "17"); // 17 手机报盘限制类
		dh.setString("1207", "0");
		dh.setString("1203", phoneNum);	// 手机号码1203
		dh.setString("1016", account); 	//交易客户号 tag-1016
		dh.setString("1019", account); 	//交易资产账号 tag-1019
		dh.setString("1005", departId==null?"":departId);  //营业部代码
		dh.setString("1030", password);	//密码
 
		dh.setString("1325", TradeHelper.genRequestDictIdParam()); //字典ID 
		dh.setString("1329", currTradeKey);  //字典KEY 
		dh.setString("1330", "1");
		dh.setString("1021", accountType);  // 客户账户类别

		dh.setString("1750", "2");
		
		if(withCodeVerified){
			TraderAttribute traderAttr = Storage.getCurrentTraderAttr();
			if(traderAttr.mAttris.containsKey("5")){
				if(traderAttr.mAttris.get("5").equals("2")){
					dh.setString("1324", verifyValue);	//验证码
				}else if(traderAttr.mAttris.get("5").equals("3")){
					dh.setString("1332", veriId);// 验证方式												 
					dh.setString("1324", verifyValue);//验证码
				}else if(traderAttr.mAttris.get("5").equals("4")){
					dh.setString("1332", veriId);// 验证方式 
					if(veriId.equals("2")){
						dh.setString("1324", verifyValue);	//验证码
					}
				}else if(traderAttr.mAttris.get("5").equals("5")){
					dh.setString("1332", veriId);// 验证方式 
					if(veriId.equals("0")||veriId.equals("5")){
						dh.setString("1324", verifyValue);	//验证码
					}else if(veriId.equals("6")){
						dh.setString("1324", "");
					}
				}
			}
		}
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs,21000, 0);
		sendRequest(request, tranId); 
		
	}
	
	/** 请求股东账号 */
	public void requestStockHolderAccount(int tranId) {
		DataHolder dh = TradeHelper.getDataHolder("11154");
		dh.setString("1206", "0");  //起始位置
		dh.setString("1277", "40");  //请求数目
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs,
				21000, tranId);
		sendRequest(request, 1); 
		
	}
	
	
	/** 请求动态字典 */
	public void requestDynamicDict(int tranId) {
		DataHolder dh = TradeHelper.getDataHolder("12064");
		dh.setString("1325",
				"17,11105,11133,11135,11141,11143,11137,11147,11151,11125,11149,11917,11909,11913,11907,11165,11927,12075");
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, tranId);
		sendRequest(request, 3);
	}
	
	/** 交易登录 */
	public void requestTradeLogin(String accountType, String account, String departId,
			int tranId) {
		DataHolder dh = new DataHolder("13006"); 	//	13006
		dh.setString("2002", getCurrUserPhoneNum());    	//手机号码 2002
		dh.setString("2007", getCurrUserMobilePwd());	//激活码 2007
		dh.setString("1021", accountType);
		dh.setString("1016", account);
		dh.setString("1019", account);
		dh.setString("1005", departId);  //营业部代码
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs,
				21000, tranId);
		sendRequest(request, 2);
	}
	
	public void requestCapitalInfo(int tranId){
		//资金股票信息(11104) 
		DataHolder dh = TradeHelper.getDataHolder("11104");
		dh.setString("1028", "");
		dh.setString("1234", "1");
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs,
				21000, tranId);
		sendRequest(request, 2); 
	}
	
	/** 请求股票持仓详细信息 */
	public void requestStockDetailInfo(int startIdx, int count, int tranId) {
		DataHolder dh = TradeHelper.getDataHolder("11146");
		dh.setString("1019", "");
		dh.setString("1036", "");
		dh.setInt("1206",	startIdx);
		dh.setInt("1277",	count);
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, tranId);
		sendRequest(request, 2); 
	}
	 
	/** 信用交易最大可卖数量查询(11146) */ 
	public void requestMaxSellableAmount_Collateral(String accountId, String stkCode, String transType, String password) {
		DataHolder dh = TradeHelper.getDataHolder11146("11146");
		dh.setString("1019", accountId);
		dh.setString("1036", stkCode);
		dh.setString("1206", "0");
		dh.setString("1026", transType); 
		dh.setString("1277", "1");
		dh.setString("1030", password);
		dh.setString("1016", TradeHelper.getCommonAccount());
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 3);
	}
	 
	/** 历史委托查询 */
	public void requestHistoryEntrust(String startDate, String endDate,
			int startId, int count) {
		DataHolder dh = null;
		if(TradeHelper.isCommTradeMode())
			dh = TradeHelper.getDataHolder("11136");
		else
			dh = TradeHelper.getDataHolder("12144");
		dh.setString("1022", startDate);
		dh.setString("1023", endDate);
		dh.setInt("1206", startId);
		dh.setInt("1277", count);
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 3);
	}

	/** 当日委托查询 */
	public void requestCurrentEntrust(int startId, int count, String selectKey) {
		DataHolder dh = TradeHelper.getDataHolder("11134");
		dh.setInt("1206", startId);
		dh.setInt("1277", count);
		dh.setString("1036", "");
		dh.setString("1026", selectKey);
		
		TradePack[] packs = { new TradePack(dh.getData()) };
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 2);
	}  
}
