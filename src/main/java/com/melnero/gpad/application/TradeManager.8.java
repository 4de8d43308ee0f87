package com.melnero.gpad.application;

import com.melnero.gpad.net.Request;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.FundClientInfo;
import com.melnero.gpad.util.MyLog;

public class TradeManager{

	public static int requestPackageId;
	
	public void requestFundCompanyInfo() {
		DataHolder dh = TradeHelper.getDataHolder("11924"); //基金公司信息包
		dh.setString("1011", "");
		dh.setInt("1206", 0);
		dh.setInt("1277", 100);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 1);
	}
	
	//获取基金用户信息，包括所选基金公司
	public void requestFundClientInfo() {
		DataHolder dh = TradeHelper.getDataHolder("12052");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//基金开户与转入
	public void requestFundNewAccount(int serviceType, String fundCompanyID, String tranftInFundCode, FundClientInfo fundClientInfo) {
		if(fundClientInfo != null) {
			DataHolder dh = TradeHelper.getDataHolder("11918");
			String[][] sirialParams = fundClientInfo.mKeyParamsOfNewFundAccount;
			if(sirialParams != null) {
				int size = sirialParams.length;
				for(int i=0; i<size; i++) {
					dh.setString(sirialParams[i][0], sirialParams[i][1]);
				}
			}
			dh.setString("1115", fundCompanyID);
			dh.setString("1031", "");
			dh.setString("1182", fundClientInfo.mAddr);
			dh.setString("1185", fundClientInfo.mPostcode);
			dh.setString("1290", fundClientInfo.mCellPhoneNum);
			dh.setString("2002", fundClientInfo.mTelephoneNum);
			dh.setString("1025", fundClientInfo.mEmail);
			
			dh.setString("1293", String.valueOf(serviceType));
			dh.setString("1114", serviceType != 1 ? "" : tranftInFundCode);
			
			TradePack tp = new TradePack(dh.getData());
			TradePack[] requestData = {tp};
			Request request = new Request(requestData, 21000, 0);
			
			sendRequest(request, 1);
		}
	}
	
	public void requestFundCancelOrder(String fundCode, String orderID, String bizDate, String bizType) {
		DataHolder dh = TradeHelper.getDataHolder("11902");
	
		dh.setString("1090", fundCode);
		dh.setString("1042", orderID);
		dh.setString("1038", bizDate);
		dh.setString("1092", "");
		dh.setString("1800", bizType);
		
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 1);
	}
	
	public void requestFundRiskQuizContent(int start, int totalNum) {
		DataHolder dh = TradeHelper.getDataHolder("12184");
	
		dh.setInt("1352", start);
		dh.setInt("1353", totalNum);
		
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 1);
	}
	
	public void requestFundQuizAnswerInfo() {
		DataHolder dh = TradeHelper.getDataHolder("12078");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 1);
	}
	
	public void requestUploadFundRiskEvaluationResult(String riskLevel, int score, String isremindFlag, String ipAddress) {
		DataHolder dh = TradeHelper.getDataHolder("12186");
	
		dh.setString("1333", riskLevel);
		dh.setString("1350", isremindFlag);
		dh.setString("1671", ipAddress);
		
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 1);
	}
	
	public void requestInnerFundEntrust(int flag, String count, String account, String market, String stockCode, String price) {
		requestPackageId = 12018;
		
		DataHolder dh = TradeHelper.getDataHolder("12018");
		dh.setInt("1026", flag);
		dh.setString("1021", count);
		dh.setString("1019", account);
		dh.setString("1003", (market == null) ? "0" : market);
		dh.setString("1036", stockCode);
		dh.setString("1041", "");
		dh.setString("1040", price);
		
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 0);
	}
	
	public void requestToModifyAccountPwd(String newPassword) {
		DataHolder dh = TradeHelper.getDataHolder("11106");
		dh.setString("1032", newPassword);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}

	public void requestToModifyCapitalPwd(String oldPassword, String newPassword) {
		DataHolder dh = TradeHelper.getDataHolder("11108");
		dh.setInt("1349", 0);
		dh.setString("1031", oldPassword);
		dh.setString("1033", newPassword);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}

	public void requestWarrantTrade(String accountType, String holderAccount, String marketId, String tradeCode, String tradePrice, String tradeQuantity) {
				
		requestPackageId = 12020;
		DataHolder dh = TradeHelper.getDataHolder("12020");
		dh.setString("1021", accountType);
		dh.setString("1019", holderAccount);
		dh.setString("1003", (marketId == null) ? "0" : marketId);
		dh.setString("1036", tradeCode);
		dh.setString("1041", tradePrice);
		dh.setString("1040", tradeQuantity);

		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 4);

	}
	
	//三板交易；交易类型 4、5 时才带席位代码和约定号
	public void requestThreeTradeBargain(int flag, String holderAccount, String account, String tradeCode, String tradePrice, String tradeQuantity, String fundAccount, String threeTradeFlag) {
		
		requestPackageId = 12072;
		
		if(flag != 4 && flag != 5) {
			threeTradeFlag = "";
			fundAccount = "";
		}
		
		DataHolder dh = TradeHelper.getDataHolder("12072");
		dh.setString("1026", String.valueOf(flag + 64));
		dh.setString("1021", holderAccount);
		dh.setString("1019", account);
		dh.setString("1036", tradeCode);
		dh.setString("1041", tradePrice);
		dh.setString("1040", tradeQuantity);
		dh.setString("1059", fundAccount);
		dh.setString("1347", threeTradeFlag);
		
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
		
	}
	
	public void requestThreeTradeOrderRecord(String fundCode, String tradeType, int offset, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12074");
		dh.setString("1036", fundCode);
		dh.setString("1026", tradeType);
		dh.setInt("1206", offset);
		dh.setInt("1277", reqNum);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券持仓证券明细
	public void requestFinSecuritiesSpecStkDetail(String stkHolderAccount, String stkCode) {
		DataHolder dh = TradeHelper.getDataHolder("12130");
		dh.setString("1019", stkHolderAccount);
		dh.setString("1036", stkCode);
		dh.setString("1206", "0");
		dh.setString("1277", "1"); //请求个数写死填1
		dh.setString("1552", "1");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 1);
		
	}
	
	//融资融券最大可交易股数
	public void requestFinSecuritiesMaxTradeQuantity(String op, String stkHolderAccount, String accountType, String stkCode, String price) {
			
		DataHolder dh = TradeHelper.getDataHolder("12124");
		dh.setString("1026", op);
		dh.setString("1019", stkHolderAccount);
		dh.setString("1021", accountType);
		dh.setString("1036", stkCode);				
		dh.setString("1041", price);
		dh.setString("1552", "1");
		//需要二次登录时，操作类型 7 附带普通账户及其密码
		if(TradeHelper.needSecondLogin && op.equals("7")) {
			dh.setString("1016", TradeHelper.getCommonAccount());
			dh.setString("1030", TradeHelper.getCommonAccountPwd());
		}

		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 0);
	}
	
	private DataHolder setFinSecuritiesTradeDataHolder(String packId, String finSecuritiesBargainId, String account, String accountType, String stkCode, String price, String tradeNum) {
		DataHolder dh = TradeHelper.getDataHolder(packId);
		dh.setString("1026", finSecuritiesBargainId);
		dh.setString("1019", account);
		dh.setString("1021", accountType);
		dh.setString("1003", "");
		dh.setString("1036", stkCode);				
		dh.setString("1041", price);
		dh.setString("1040", tradeNum);

		return dh;
	}
	
	//融资融券委托买入担保交易证券卖出
	public void requestFinSecuritiesCommTradeBargain(String
		finSecuritiesBargainId, String account, String accountType, String stkCode, String price, String tradeNum) {
		
		String packId = "12134";
		DataHolder dh = setFinSecuritiesTradeDataHolder(packId, finSecuritiesBargainId, account, 
				accountType, stkCode, price, tradeNum);
		
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
		
	}
	
	//融资融券普通业务交易
	public void requestFinSecuritiesTradeBargain(String finSecuritiesBargainId, String account, String accountType, String stkCode, String price, String tradeNum, String currencyType, int deliveryRepayFlag) {
		
		String packId = "12026";
		DataHolder dh = setFinSecuritiesTradeDataHolder(packId, finSecuritiesBargainId, account, 
				accountType, stkCode, price, tradeNum);
		
		if(finSecuritiesBargainId.equals("5")) {
			dh.setString("1028", currencyType);//传币种类型
		} else if (finSecuritiesBargainId.equals("6")) {
			dh.setInt("1558", 0);
		}
				
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券委托
	public void requestFinSecuritiesDealList(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12140");
		dh.setString("1026", "2");
		dh.setString("1036", "");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券撤单
	public void requestCancelOrderOfFinSecurities(String stkCode, String stkName, String operate, String orderId, String holderAccount, String marketId, String batchNo) {
		DataHolder dh = TradeHelper.getDataHolder("12136");
		dh.setString("1212", "1");
		dh.setString("1208", "");
		dh.setString("1036", stkCode);
		dh.setString("1037", stkName);
		dh.setString("1026", operate);
		dh.setString("1042", orderId);
		dh.setString("1019", holderAccount);
		dh.setString("1003", marketId);
		dh.setString("1800", batchNo);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 3);
	}
	
	//融资融券当前委托
	public void requestCurrentEntrustOfFinSecurities(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12138");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		dh.setString("1036", "");
		dh.setString("1026", "2");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券当前成交
	public void requestCurrentTransactionOfFinSecurities(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12142");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		dh.setString("1217", fromId + "");
		dh.setString("1036", "");
		dh.setString("1026", "2");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券资金余额
	public void requestCapitalBalance() {
		DataHolder dh = TradeHelper.getDataHolder("12122");
		dh.setString("1028", "0");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券可融资数信息明细,可融券数信息明细
	public void requestFinanceRecord(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12126");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		dh.setString("1028", "0");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//查询融券可卖出额度
	public void requestSecuritiesRecord(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12028");
		dh.setString("1019", "");
		dh.setString("1036", "");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券资金信息
	public void requestFinSecuritiesCapitalInfo() {
		DataHolder dh = TradeHelper.getDataHolder("12132");
		dh.setString("1028", "0");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	
	//融资融券持仓信息明细
	public void requestFinSecuritiesStocksDetail(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12130");
		dh.setString("1019", "");
		dh.setString("1036", "");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 9);
	}
	
	//融资融券信用额度
	public void requestFinSecuritiesCreditLimit(String field1, String type, String field2, String currencyType, boolean financialOrSecurities) {
		
		DataHolder dh;
		if(financialOrSecurities){
			 dh = TradeHelper.getDataHolder("12030");
		} else {
			 dh = TradeHelper.getDataHolder("12128");
		}
		dh.setString("1019", field1);
		dh.setString("1021", type);
		dh.setString("1028", currencyType);
		dh.setString("1036", field2);
		
		sendCommonTradePacket(dh);
	}
	
	//查询可融券信息/可融券信息
	public void requestFinSecuritiesAvailableStocksInfo(String stkCode, int type, int fromId, int reqNum) {
		
		DataHolder dh = TradeHelper.getDataHolder("12050");
		dh.setString("1036", stkCode);
		dh.setInt("1026", type);
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		
		sendCommonTradePacket(dh);
	}
	
	//可还券记录
	public void requestAvailableSecuritiesRecord(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12154");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		
		sendCommonTradePacket(dh);
	}
	
	//可抵押证券记录
	public void requestAvailableGuaranteeRecord(int fromId, int reqNum) {
		DataHolder dh = TradeHelper.getDataHolder("12152");
		dh.setInt("1206", fromId);
		dh.setInt("1277", reqNum);
		
		sendCommonTradePacket(dh);
	}
	
	//人行券划转
	public void requestGuaranteeTransfer(boolean inOrOut, String secAccountType, String secHolderAccount, String secStkCode, String tradeQuantity, String commHolderAccount) {
		
		int operType = inOrOut ? 1 : 2;
		
		DataHolder dh = TradeHelper.getDataHolder("12150");
		dh.setInt("1026", operType);
		dh.setString("1021", secAccountType);
		dh.setString("1019", secHolderAccount);
		dh.setString("1036", secStkCode);
		dh.setString("1040", tradeQuantity);
		dh.setString("1661", commHolderAccount);
		dh.setString("1715", "");
		
		sendCommonTradePacket(dh);
	}
	
	//人行券委托
	public void requestGuaranteeEntrust(boolean deliveryOrCancellable) {
		int type = deliveryOrCancellable ? 0 : 1;
		
		DataHolder dh = TradeHelper.getDataHolder("12180");
		dh.setInt("1214", type);
		
		sendCommonTradePacket(dh);
	}
	
	//人行券撤单
	public void requestGuaranteeCancelOrder(String secAccountType, String secHolderAccount, String orderId, 
			String secStkCode, String secName, String batchNo) {
		
		DataHolder dh = TradeHelper.getDataHolder("12182");
		dh.setString("1021", secAccountType);
		dh.setString("1019", secHolderAccount);
		dh.setString("1042", orderId);
		dh.setString("1036", secStkCode);
		dh.setString("1037", secName);
		dh.setString("1800", batchNo);
		
		sendCommonTradePacket(dh);
	}
	
	protected void sendCommonTradePacket(DataHolder dh) {
		
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 0);
	}
	
	//查询可申购新股信息列表
	public void requestNewStocksPurchasableInfo() {
		DataHolder dh = TradeHelper.getDataHolder("13082");
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 0);
	}
	//------------------------------以上是交易部分，以下是理财频道------------------------------------------------------
	
	public void requestFinacingAndFundInfo(int offset, int reqNum) {
		DataHolder dh = new DataHolder("11916");
		dh.setString("1205", "13");
		dh.setString("1207", "");
		dh.setString("1203", getCurrUserPhoneNum());
		dh.setString("1005", "");
		dh.setString("1016", "");
		dh.setString("1030", "");
		dh.setString("1090", "DHLC");
		dh.setString("1115", "");
		dh.setInt("1206", offset);
		dh.setInt("1277", reqNum);
		dh.setString("1321", "1");
		TradePack tp = new TradePack(15, dh.getData());
		
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 20000, 0);
		
		sendRequest(request, 5);
		MyLog.LogI("send success");
	}
	
	//查询理财和金信息
	public void requestFinacingAndFundInfo(int offset, int reqNum, String fundCompanyId) {
		DataHolder dh = new DataHolder("11916");
		dh.setString("1205", "13");
		dh.setString("1207", "");
		dh.setString("1203", getCurrUserPhoneNum());
		dh.setString("1005", "");
		dh.setString("1016", "");
		dh.setString("1030", "");
		dh.setString("1115", fundCompanyId == null ? "" : fundCompanyId);
		dh.setInt("1206", offset);
		dh.setInt("1277", reqNum);
		dh.setString("1321", "1");
		TradePack tp = new TradePack(15, dh.getData());
		
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 20000, 0);
		
		sendRequest(request, 5);
		MyLog.LogI("send success");
	}

	//请求推荐基金公司
	public void requestFinacingAndFundCompany(int offset, int reqNum) {
		
		DataHolder dh = new DataHolder("11924");
		dh.setString("1205", "13");
		dh.setString("1207", "");
		dh.setString("1203", "");
		dh.setString("1005", "");
		dh.setString("1016", "");
		dh.setString("1030", "");
		dh.setString("1090", "DHLC");
		dh.setString("1011", "");
		dh.setInt("1206", offset);
		dh.setInt("1277", reqNum);
		TradePack tp = new TradePack(15, dh.getData());
		
		TradePack[] requestData = { tp };
		Request request = new Request(requestData, 20000, 0);
		
		sendRequest(request, 6);
	}
	
	public void requestDeliveryOrder(String date1, String date2, int offset, int reqNum, int flag) {
		
		DataHolder dh = TradeHelper.getDataHolder("11152");
		dh.setString("1022", date1);
		dh.setString("1023", date2);
		dh.setInt("1206", offset);
		dh.setInt("1277", reqNum);
		dh.setInt("1028", flag);

		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 2);
	}
	
	public void requestCheckBill(String date1, String date2, int offset, int reqNum, int flag) {
		
		DataHolder dh = TradeHelper.getDataHolder("11164");
		dh.setString("1022", date1);
		dh.setString("1023", date2);
		dh.setInt("1206", offset);
		dh.setInt("1277", reqNum);
		dh.setString("1028", "0");

		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		
		sendRequest(request, 2);
	}
	
	//推事银证队列开通
	public void requestTuiShiBanKaiTong(String bankAccountId,String buySellFlag) {
		
		DataHolder dh = TradeHelper.getDataHolder("12332");
		dh.setString("1820", bankAccountId);
		dh.setString("1021", buySellFlag);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);	
		sendRequest(request, 2);
	}
	
	//推事银证账号查询
	public void requestTuiShiBanKaiTong_T(String accountType,String holderAccount,String bankAccountId) {
		
		DataHolder dh = TradeHelper.getDataHolder("12334");
		dh.setString("1026", "0");
		dh.setString("1021", accountType);
		dh.setString("1019", holderAccount);
		dh.setString("1820", bankAccountId);
		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);	
		sendRequest(request, 2);
	}
	
	public void requestHistoryFinancing(int startId, int reqNum, String startDate, String endDate) {
		DataHolder dh = TradeHelper.getDataHolder("12322");
		dh.setString("1022", startDate);
		dh.setString("1023", endDate);
		dh.setInt("1206", startId);
		dh.setInt("1277", reqNum);

		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 2);
	}
	
	public void requestHistorySecuritiesLending(String startDate, String endDate) {
		DataHolder dh = TradeHelper.getDataHolder("12324");
		dh.setString("1022", startDate);
		dh.setString("1023", endDate);

		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 2);
	}
	
	public void requestDebtInfo(String currType) {
		DataHolder dh = TradeHelper.getDataHolder("12326");
		dh.setString("1028", "0");

		TradePack tp = new TradePack(dh.getData());
		TradePack[] requestData = {tp};
		Request request = new Request(requestData, 21000, 0);
		sendRequest(request, 2);
	}
}
