package com.melnero.gpad.application;

import com.melnero.gpad.Globe;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.QuotePack;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.view.InitScreen;

public class TradeManager {
	//请求包编号
	public static int requestPackageId;

	/*
	 * 请求历史委托数据 startDate格式为yyyyMMdd endDate格式同上
	 */
	public void requestHistoryTransaction(String startDate, String endDate,
			int beginID, int number, boolean isCombinationTradeMode) {
		DataHolder dh = null;
		if (TradeHelper.isCommTradeMode()) {
			dh = TradeHelper.getDataHolder("11142");
		} else {
			dh = TradeHelper.getDataHolder("12146");
		}
		dh.setString("1022", startDate).setString("1023", endDate)
				.setInt("1206", beginID).setInt("1277", number)
				.setString("1217", "1").setString("1036", "")
				.setString("1026", "");
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 2);
	}

	/*
	 * 请求当前委托数据
	 */
	public void requestCurrentTransaction(int beginID, int number) {
		DataHolder dh = TradeHelper.getDataHolder("11140")
				.setInt("1206", beginID).setInt("1277", number)
				.setString("1217", "1").setString("1036", "")
				.setString("1026", "");
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 2);
	}

	/*
	 * 请求资金流水数据 startDate格式为yyyyMMdd endDate格式同上
	 */
	public void requestCashFlowInfo(String startDate, String endDate,
			int beginID, int number, boolean isCombinationTradeMode) {
		DataHolder dh = null;
		if (TradeHelper.isCommTradeMode()) {
			dh = TradeHelper.getDataHolder("11150");
		} else {
			dh = TradeHelper.getDataHolder("12148");
		}
		dh.setString("1022", startDate).setString("1023", endDate)
				.setInt("1028", 0).setInt("1206", beginID)
				.setInt("1277", number);
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 2);
	}

	/*
	 * 获取客户合作银行列表
	 */
	public void requestClientBanksInfo(boolean isCombinationTradeMode) {
		DataHolder dh = TradeHelper.getDataHolder("11130");
		
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 2);
	}

	/*
	 * 请求银证转账
	 */
	public void requestCapitalTransfer(int transferDirection, String bankId,
			String bankPassword, String exchangePassword,
			String transferAmount, int moneyType,
			boolean isCombinationTradeMode) {
		requestPackageId = 11122;
		DataHolder dh = TradeHelper.getDataHolder("11122")
				.setInt("1193", transferDirection).setString("1186", bankId)
				.setString("1189", bankPassword)
				.setString("1031", exchangePassword)
				.setString("1192", transferAmount).setInt("1028", moneyType);
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 3);
	}

	/*
	 * 请求银行余额
	 */
	public void requestBankBalance(String bankId, String bankPassword,
			String exchangePassword, int moneyType,
			boolean isCombinationTradeMode) {
		DataHolder dh = TradeHelper.getDataHolder("11126")
				.setString("1186", bankId).setString("1189", bankPassword)
				.setString("1031", exchangePassword).setInt("1028", moneyType);
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 4);
	}

	/*
	 * 请求银证转账记录
	 */
	public void requestTransferRecord(String bankId, int beginId,
			int requestNumbet, int moneyType, boolean isCombinationTradeMode) {
		DataHolder dh = TradeHelper.getDataHolder("11124")
				.setString("1186", bankId)
				.setString("1022", TradeHelper.getBeginDate())
				.setString("1023", TradeHelper.getEndDate())
				.setInt("1206", beginId).setInt("1277", requestNumbet)
				.setInt("1028", moneyType);
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 2);
	}

	// 请求银证转账流水,供客户端自己设定请求的日期范围使用
	public void requestTransferRecordEx(String bankId, String beginDate,
			String endDate, int beginId, int requestNumbet, int moneyType,
			boolean isCombinationTradeMode) {
		DataHolder dh = TradeHelper.getDataHolder("11124")
				.setString("1186", bankId).setString("1022", beginDate)
				.setString("1023", endDate).setInt("1206", beginId)
				.setInt("1277", requestNumbet).setInt("1028", moneyType);
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 2);
	}

	// 查询当前股票最优五档买卖委托价格
	public void requestStockBuySellOrder(String stockCode,
			boolean isCombinationTradeMode) {
		DataHolder dh = TradeHelper.getDataHolder("11102").setString("1003",
				"0").setString("1036", stockCode);
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 2);
	}

	// 追加融资融券标识，目前不追加任何字段
	private void appendFinSecuritiesMark(DataHolder dh,
			boolean isCombinationTradeMode) {
	}

	/*
	 * 查询最大可买数量
	 */
	public void requestMaxBuyableAmount(String accountType, String account,
			String stockCode, String exchangeId, String stockPrice,
			boolean isCombinationTradeMode,String mTranType) {
		DataHolder dh = TradeHelper.getDataHolder("11110")
				.setString("1021", accountType)
				.setString("1019", account)
				.setString("1003", exchangeId==null ? "0" : exchangeId)
				.setString("1036",stockCode)
				.setString("1041", stockPrice).setString("1078", "0")
				.setString("1247", "0").setString("1026",mTranType);
		appendFinSecuritiesMark(dh, isCombinationTradeMode);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 3);
	}

	/*
	 * 查询基金最大可买数量
	 */
	public void requestFundMaxBuyableAmount(String accountType,
			String account, String stockCode, String exchangeId,
			String stockPrice, int fundSplitOrMergeType) {
		DataHolder dh = TradeHelper.getDataHolder("11110")
				.setString("1021", accountType)
				.setString("1019", account)
				.setString("1003", exchangeId==null ? "0" : exchangeId)
				.setString("1036",stockCode)
				.setString("1041", stockPrice)
				.setString("1078", "0")
				.setString("1247", "0")
				.setInt("1026", fundSplitOrMergeType);
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 3);
	}

	// 五档或逐笔行情界面查询最大可买数量
	public MaxBuyableNumInquireTask createMaxBuyableNumInquireTask(
			String accountType, String account, String stockCode,
			String exchangeId, String price) {
		return new MaxBuyableNumInquireTask(accountType, account, stockCode,
				exchangeId, price);
	}

	// 五档或逐笔行情界面查询最大可撤/可赎回数量
	public MaxOperationQuantityInquireTask createMaxOperationNumInquireTask(
			String finSecuritiesBargainId, String account, String accountType,
			String stockCode, String price) {

		return new MaxOperationQuantityInquireTask(finSecuritiesBargainId, account,
				accountType, stockCode, price);
	}

	// 五档或逐笔行情界面查询最大可卖数量
	public void requestMaxSellableAmount(String account, String stockCode,
			String bsFlag) {
		DataHolder dh = TradeHelper.getDataHolder("11146")
				.setString("1019", account).setString("1036",stockCode)
				.setString("1206", "0").setString("1026",bsFlag)
				.setString("1277", "1");
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pac, 21000, 0);
		sendRequest(request, 3);
	}

	// 发生交易
	public void requestTradeBargain(String buysellType, String accountType,
			String account, String exchangeId, String symbol,
			String entrustPrice, String entrustAmount, String symbol_name,
			String symbol_type) {
		requestPackageId = 11116;
		DataHolder dh = TradeHelper.getDataHolder("11116")
				.setString("1026", buysellType)
				.setString("1021", accountType)
				.setString("1019", account)
				.setString("1003", exchangeId==null ? "0" : exchangeId)
				.setString("1036", symbol)
				.setString("1041", entrustPrice)
				.setString("1029", "1")
				.setString("1040", entrustAmount)
				.setString("1396", symbol_name)
				.setString("1515", symbol_type);
		TradePack pack = new TradePack(dh.getData());
		
		Request request = new Request(new TradePack[]{pack}, 21000, 0);
		sendRequest(request, 4);
	}
	public void requestTradeBargain(String buysellType, String accountType,
			String account, String exchangeId, String symbol,
			String entrustPrice, String entrustAmount) {
		requestPackageId = 11116;
		DataHolder dh = TradeHelper.getDataHolder("11116")
				.setString("1026", buysellType)
				.setString("1021", accountType)
				.setString("1019", account)
				.setString("1003", exchangeId==null ? "0" : exchangeId)
				.setString("1036", symbol)
				.setString("1041", entrustPrice)
				.setString("1029", "1")
				.setString("1040", entrustAmount);
		TradePack pack = new TradePack(dh.getData());
		
		Request request = new Request(new TradePack[]{pack}, 21000, 0);
		sendRequest(request, 4);
	}

	// 请求成交记录
	public void requestTradeDealList(int beginItem, int numberOfRequest) {
		DataHolder dataHolder = TradeHelper.getDataHolder("11132")
				.setInt("1206", beginItem).setInt("1277", numberOfRequest)
				.setString("1036", "").setString("1026", "");
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder
				.getData()) };
		Request request = new Request(pack, 21000, 0);
		sendRequest(request, 2);
	}

	// 取消委托
	public void requestCancelOrder(String stockCode,String stockName, String BSFlag,String orderId,String accountId,String exchangeId,String entrustAmount) {// accountId ,股东代码
			DataHolder dataHolder = TradeHelper.getDataHolder("11114").setString(
					"1212", "1");
			String[] StrLabel ={"1036","1037","1026","1042","1019","1003"};
			dataHolder.setString(StrLabel[0], stockCode)
					.setString(StrLabel[1], stockName)
					.setString(StrLabel[2], BSFlag)
					.setString(StrLabel[3], orderId)
					.setString(StrLabel[4], accountId)
					.setString(StrLabel[5], exchangeId);
			dataHolder.setString("1800", entrustAmount);
			TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
			Request request = new Request(pack, 21000, 0);
			sendRequest(request, 3);
	}

	/*
	 * 向远程服务器请求绑定活动码
	 */
	public void requestMobileActiveCodeGuotaiMode(String phoneNumber) {
		DataBuffer dataBuffer = new DataBuffer();
		dataBuffer.putString(phoneNumber);
		QuotePack[] phoneNumbers = new QuotePack[1];
		phoneNumbers[0] = new QuotePack(1904,
				dataBuffer.getData());
		Request request = new Request(phoneNumbers,
				1904, 0);
		sendRequest(request, 1);
	}

	/*
	 * 获取实际服务器地址信息
	 * 
	 * @param addr
	 *            行情服务器地址信息的IP或域名
	 * 
	 * @param port
	 *            行情服务器地址信息的端口
	 */
	public void requestRealServersInfo(String addr, short port) {
		TradeHelper.backupHqServerAddr();
		TradeHelper.changHqServerAddr(addr, port);
		StructRequest sR = new StructRequest(1000);
		sR.writeString("1.40");
		if (Globe.systemId == null || Globe.systemId.length() == 0) {
			Globe.systemId = InitScreen.randomString();
		}
		sR.writeString(Globe.systemId);
		sR.writeString("gpad");
		sR.writeByte(0);
		Request request = new Request(sR, 0, 1);
		sendRequest(request, false);
	}

	/*
	 * 请求短信内容，服务器返回短信模板
	 */
	public void requestMobileLoginSMSContent() {
		DataHolder dataHolder = new DataHolder("13056");
		TradePack[] pack = new TradePack[] { new TradePack(
				(short) 15, dataHolder.getData()) };
		Request request = new Request(pack, 20000, 0);
		sendRequest(request, 1);
	}

	/*
	 * 验证手机号,启用活动码登录
	 * 
	 * @param phoneNumber 手机号码信息
	 */
	public void requestMobileActiveCodeDonghaiMode(String phoneNumber) {
		DataHolder dataHolder = new DataHolder("13054").setString("2002",
				phoneNumber);
		TradePack[] pack = new TradePack[] { new TradePack(
				(short) 15, dataHolder.getData()) };
		Request request = new Request(pack, 20000, 0);
		sendRequest(request, 2);
	}

	/*
	 * 向服务器请求手机活动码
	 */
	public void requestMobileActiveCodeChuancaiMode() {
		DataHolder dataHolder = new DataHolder("13064");
		TradePack[] pack = new TradePack[] { new TradePack(
				(short) 15, dataHolder.getData()) };
		Request request = new Request(pack, 21000, 0);
		sendRequest(request, 1000);
	}

	/*
	 * 根据手机验证码请求注册
	 * 
	 * @param code 手机验证码
	 */
	public void requestAuthCodeRegister(String code) {
		DataHolder dataHolder = TradeHelper.getDataHolder("13068").setString(
				"1324", code);
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
		Request request = new Request(pack, 21000, 0);
		sendRequest(request, 2);
	}

	/*
	 * 根据原始手机验证码修改成新手机验证码
	 * 
	 * @param previous 原始验证码
	 * 
	 * @param current 新验证码
	 */
	public void requestToModifyAuthCode(String previous, String current) {
		DataHolder dataHolder = TradeHelper.getDataHolder("13070").setString(
				"1324", previous).setString("1028", current);
		TradePack[] pack = new TradePack[] { new TradePack(dataHolder.getData()) };
		Request request = new Request(pack, 21000, 0);
		sendRequest(request, 0);
	}
	
	/**
	 * 联网开户
	 * @param password
	 */
	public void requestOpenPhoneTradeBiz(String account,String password,String departmentId){
		String phoneNum = getCurrUserPhoneNum();
		DataHolder dh = new DataHolder("12120").setString("1205", "17")
				.setString("1203", phoneNum)
				.setString("1016", account)
				.setString("1030", password)
				.setString("1005", departmentId) // 指定的操作分支
				.setString("1207", "0"); // 是否批量开户	0-单个开户 1-批量开户
		TradePack[] pack = new TradePack[] { new TradePack(dh.getData()) };
		Request request = new Request(pack, 21000, 0);
		sendRequest(request, 9);
	}
	/**
	 * 获取合并资金账号列表
	 */
	public void requestAllCapitalMergeAccountsInfo(){
		DataHolder dh = TradeHelper.getDataHolder("12092");
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request req = new Request(pac, 21000, 0);
		sendRequest(req, 0);
	}
	/**
	 * 请求合并资金到某个账户
	 * @param inAccount  将资金合并到的目标账户号
	 * @param moneyType 货币类型
	 * @param exchangePwd 交易密码
	 */
	public void requestMergeCapital(String inAccount,String moneyType,String exchangePwd){
		DataHolder dh = TradeHelper.getDataHolder("12100").setString("1406",inAccount).setString("1028",moneyType);
		if (!exchangePwd.equals("")) {
			dh.setString("1031", exchangePwd);
		}
		TradePack[] pac = new TradePack[] { new TradePack(dh.getData()) };
		Request req = new Request(pac, 21000, 0);
		sendRequest(req, 1);
	}
	/**
	 * 请求资金划转：从一个资金账户划转一定数目的资金到另一个资金账户
	 * @param accountOut  资金转出的账号
	 * @param accountIn  资金转入账号
	 * @param moneyType 货币类型
	 * @param amountOut  转出的资金金额
	 * @param password  交易密码	
	 */
	public void requestAllocateCapital(String accountOut,String accountIn,
			String moneyType,String amountOut,String password){
		DataHolder dh = TradeHelper.getDataHolder("12094");
		dh.setString("1405", accountOut)
		.setString("1406", accountIn)
		.setString("1028", moneyType)
		.setString("1192", amountOut);
		if(!password.equals("")){
			dh.setString("1031", password);
		}
		TradePack[] pack = new TradePack[]{
				new TradePack(dh.getData())
		};
		Request req = new Request(pack,21000,0);
		sendRequest(req, 1);
	}
	/**
	 * 客户当日资金划转记录	
	 * @param startNum 起始项(从0开始，0表示第一项)
	 * @param pageCount 请求项数
	 */
	public void requestDailyCapitalTransfer(int startNum,int pageCount){
		DataHolder dh = TradeHelper.getDataHolder("12098");
		dh.setString("1028", "").setInt("1206", startNum)
		.setInt("1277", pageCount);
		TradePack[] pac = new TradePack[]{
				new TradePack(dh.getData())
		};
		Request req = new Request(pac,21000,0);
		sendRequest(req, 2);
	}
	/**
	 * 客户历史资金划转记录
	 * @param startDate 查询的起始日期
	 * @param endDate 查询的截至日期
	 * @param startNum 起始项(从0开始，0表示第一项)
	 * @param pageCount 请求项数
	 */
	public void requestHistoryCapitalTransfer(String startDate,String endDate,int startNum,int pageCount){
		DataHolder dh = TradeHelper.getDataHolder("12096").setInt("1028", 9);
		dh.setString("1022", startDate).setString("1023", endDate)
		.setInt("1206", startNum).setInt("1277", pageCount);
		TradePack[] pac = new TradePack[]{
				new TradePack(dh.getData())
		};
		Request req = new Request(pac,21000,0);
		sendRequest(req, 2);
	}
	
	/**
	 * 请求可申购的基金列表
	 * 功能描述：请求所有可以认购或者申购的基金信息
	 */
	public void requestFundInfo(int fundFrom,int fundNumber){
		DataHolder dh = TradeHelper.getDataHolder("11916")
		.setString("1090", "") //基金代码
		.setInt("1206", fundFrom) //开始项 int
		.setInt("1277", fundNumber) //请求项数
		.setString("1321", "1");  // 排序方式 “1”-基金代码，“2”-基金公司
		TradePack[] packs = {new TradePack(dh.getData())};
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 9);
	}
	
	/**
	 * 请求指定代码的基金
	 * @param fundCode 需要请求的基金代码
	 */
	public void requestSpecFundInfoByCode(String fundCode){
		requestSpecFundInfoByCode(fundCode,0);
	}
	public void requestSpecFundInfoByCode(String fundCode,int pId){
		DataHolder dh = TradeHelper.getDataHolder("11916")
		.setString("1090", fundCode) //基金代码
		.setString("1206", "0") //开始项 int
		.setString("1277", "1");  //请求项数
		TradePack[] packs = {new TradePack(dh.getData())};
		Request request = new Request(packs, 21000, pId);
		sendRequest(request, 1);
	}
	/**
	 * 请求基金的申购、认购、赎回
	 * @param tradeCode :交易代码 1-购买  2-赎回
	 * @param fundCode 所要交易的基金代码
	 * @param tradeAmount 所要交易的数量(没有小数点，以分为单位)
	 */
	public void requestFundEntrust(int tradeCode,String fundCode,String tradeAmount){
		requestPackageId = 11900;
		DataHolder dh = TradeHelper.getDataHolder("11900")
		.setInt("1088", tradeCode) //交易代码
		.setString("1090", fundCode) //基金代码
		.setString("1093", tradeAmount) //交易金额
		.setString("1092", "")  //交易份额
		.setString("1097", "")
		.setInt("1396", 1);//风险标志 0-无风险 1-有风险;
		TradePack[] packs = {new TradePack(dh.getData())};
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 4);
	}
	/**
	 * 有风险时再确认的申购、认购、赎回请求
	 * @param tradeCode :交易代码 1-购买  2-赎回
	 * @param fundCode  所要交易的基金代码
	 * @param tradeAmount  所要交易的数量(没有小数点，以分为单位)
	 */
	public void requestFundEntrustRiskConfirmed(int tradeCode,String fundCode,String tradeAmount){
		DataHolder dh = TradeHelper.getDataHolder("11900")
		.setInt("1088", tradeCode) //交易代码
		.setString("1090", fundCode) //基金代码
		.setString("1093", tradeAmount) //交易金额
		.setString("1092", "")  //交易份额
		.setString("1097", "")
		.setInt("1515", 1)//风险标志 0-有风险再确认应答   1-有风险再确认请求
		.setInt("1396", 0);
		TradePack[] packs = {new TradePack(dh.getData())};
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 4);
	}
	/**
	 * 基金赎回
	 * @param fundCode  所要交易的基金代码
	 * @param atoneAmount 分额
	 * @param atoneMethodId 赎回方式
	 */
	public void requestFundAtone(String fundCode,String atoneAmount,String atoneMethodId){
		int tradeCode = 2;
		DataHolder dh = TradeHelper.getDataHolder("11900")
		.setInt("1088", tradeCode) //交易代码
		.setString("1090", fundCode) //基金代码
		.setString("1097", "")
		.setString("1093", "")
		.setString("1092", atoneAmount)  //交易份额
		.setString("1583", atoneMethodId)
		.setInt("1396", 1);   //风险标志 0-无风险 1-有风险;
		TradePack[] packs = {new TradePack(dh.getData())};
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 4);
	}
	/**
	 * 有风险时再确认的基金赎回请求
	 * @param fundCode  所要交易的基金代码
	 * @param atoneAmount 分额
	 * @param atoneMethodId 赎回方式
	 */
	public void requestFundAtoneRiskConfirmed(String fundCode,String atoneAmount,String atoneMethodId){
		int tradeCode = 2;
		DataHolder dh = TradeHelper.getDataHolder("11900")
		.setInt("1088", tradeCode) //交易代码
		.setString("1090", fundCode) //基金代码
		.setString("1097", "")
		.setString("1093", "")
		.setString("1092", atoneAmount)  //交易份额
		.setString("1583", atoneMethodId)
		.setInt("1515", 1)//风险标志 0-有风险再确认应答   1-有风险再确认请求
		.setInt("1396", 0);
		TradePack[] packs = {new TradePack(dh.getData())};
		Request request = new Request(packs, 21000, 0);
		sendRequest(request, 4);
	}
	
	
	
	/**
     * 请求客户持有的基金
     * @param startItem 开始项
     * @param numberOfRequest 请求项行
     */
    public void requestFundShareInfo(int startItem,int numberOfRequest){
        DataHolder dh = TradeHelper.getDataHolder("11906")
                .setInt("1206", startItem)
                .setInt("1277", numberOfRequest);
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 9);
    }
    /**
     * 请求指定代码的基金列表数据
     * @param fundCode 需要请求的代码
     */
    public void requestSpecFundShareByCode(String fundCode){
        DataHolder dh = TradeHelper.getDataHolder("11906")
                .setString("1090", fundCode)
                .setString("1206", "0")
                .setString("1277", "1");
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 1);
    }    
    /**
     * 修改分红方式
     * @param fundCode 基金代码
     * @param atoneMethod 分红方式
     */
    public void requestFundDividend(String fundCode,String atoneMethod){
        DataHolder dh = TradeHelper.getDataHolder("11914")
                .setString("1090", fundCode)
                .setString("1096", atoneMethod);
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 3);
    }
    /**
     * 基金转换:请求基金转换，包括股票型转换到货币型，货币型转换到股票型，股票型转换到股票型
     * @param originCode 源基金代码
     * @param targetCode 目标基金代码
     * @param dividenNum 交易份额(以分为单位，没有小数点)
     */
    public void requestFundTransfer(String originCode,String targetCode,String dividenNum){
        requestPackageId = 11904;
        DataHolder dh = TradeHelper.getDataHolder("11904")
                .setString("1090", originCode)
                .setString("1095", targetCode)
                .setString("1093", dividenNum)
                .setString("1092", dividenNum)
                .setInt("1396", 1);
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 3);
    }
    
    /**
     * 有风险时再确认的基金转换请求
     * @param originCode 源基金代码
     * @param targetCode 目标基金代码
     * @param dividenNum 交易份额(以分为单位，没有小数点)
     */
    public void requestFundTransferRiskConfirmed(String originCode,String targetCode,String dividenNum){
        DataHolder dh = TradeHelper.getDataHolder("11904")
                .setString("1090", originCode)
                .setString("1095", targetCode)
                .setString("1093", dividenNum)
                .setString("1092", dividenNum)
                .setInt("1396", 0)
                .setInt("1515", 1);//风险标志 0-有风险再确认应答   1-有风险再确认请求
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 3);
    }
    //基金历史委托
    public void requestFundHistoryEntrust(String startDate,String endDate,int startItem,int numberOfRequest,String  orderByType){
    	MyLog.LogI("startDate:"+startDate+";endDate:"+endDate);
        DataHolder dh = TradeHelper.getDataHolder("11908")
                .setString("1022", startDate)
                .setString("1023", endDate)
                .setInt("1206", startItem)
                .setInt("1277", numberOfRequest)
                .setString("1214", orderByType);
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 2);
    }
    /**
     * 基金历史成交
     * @param startDate 起始日期
     * @param endDate 结束日期
     * @param startItem 开始项
     * @param numberOfRequest 请求项行
     */
    public void requestFundHistoryTransaction(String startDate,String endDate,int startItem,int numberOfRequest){
        DataHolder dh = TradeHelper.getDataHolder("11912")
                .setString("1022", startDate)
                .setString("1023", endDate)
                .setInt("1206", startItem)
                .setInt("1277", numberOfRequest);
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 2);
    }
    /**
     * 基金账号（基金公司列表）
     * @param startItem 开始项
     * @param numberOfRequest 请求行数
     */
    public void requestFundAccountInfo(int startItem,int numberOfRequest){
        DataHolder dh = TradeHelper.getDataHolder("11926")
                .setInt("1206", startItem)
                .setInt("1277", numberOfRequest);
        TradePack[] packs = {new TradePack(dh.getData())};
        Request request = new Request(packs, 21000, 0);
        sendRequest(request, 2);
    }
}
