package com.melnero.gpad.application;

import android.util.Log;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.DebtInfo;
import com.melnero.gpad.util.MyLog;

import java.util.ArrayList;

/**
 * Trade Manager
 * 
 */
public class TradeManager {
	
	public static int requestPackageId;
	private PadApplication mApp;
	
	/** 负债信息响应(12327)*/
	private void responseDebtInfo(Response resp) {
		TradePack[] data = resp.getTradePack();
		TradePack pack = data[0];
		
		DataHolder dh = DataHolder.getFrom(pack.getData());
		
		DataBaseAdapter database = DataBaseAdapter.getInstance(mApp);
		String[][] mDict = database.fetchDynamicHeader(Storage.getCurrentTrader(),String.valueOf(12327));
		DebtInfo debtInfo = new DebtInfo();
		debtInfo.list = new ArrayList<String[][]>();
		if(mDict!=null && mDict.length > 0)
		{
			//获取有几组
			int groupAmount = searchGroupAmount(mDict);
			debtInfo.groupAmount = groupAmount;
			Log.i("TB", "group amount:"+groupAmount);
			
			//每组有几行
			int[] groupLength = new int[groupAmount];
			for(int i=0;i<groupAmount;i++)
			{
				groupLength[i] = searchIndex(mDict,Integer.toString(i+2));
				if(i > 0 && i < groupAmount-1)
					groupLength[i] = searchIndex(mDict,Integer.toString(i+2)) - groupLength[i-1];
				else if(i == groupAmount-1)
					groupLength[i] = mDict.length - searchIndex(mDict,Integer.toString(i+1));
			}
			
			//获取全部字段和内容
			String[][] info = new String[mDict.length][2];
			for(int j=0;j<mDict.length;j++)
			{
				info[j][0] = dh.getString(0,mDict[j][0]);
				info[j][1] = mDict[j][1];
			}	
			
			//取每组里行最大值
			debtInfo.rowAmount = max(groupLength);
			Log.i("TB", "max rowline:"+debtInfo.rowAmount);
			
			//分组获取，不满足最大值情况补充为空
			String[][][] temp = new String[groupAmount][debtInfo.rowAmount][2];
			
			//先全部填为空
			for(int z=0;z<groupAmount;z++)
				for(int zh=0;zh<debtInfo.rowAmount;zh++)
					for(int f=0;f<2;f++)
						temp[z][zh][f] = " ";
			for(int m=0;m<groupAmount;m++)
			{
			
				for(int n=0;n<groupLength[m];n++)
				{
					if(m>0)
					{
						for(int f=0;f<2;f++)
							temp[m][n][f] = info[searchIndex(mDict,Integer.toString(m+1))+n][f];
					}
					else
					{
						for(int f=0;f<2;f++)
							temp[m][n][f] = info[n][f];
					}
					
				}
				
				debtInfo.list.add(temp[m]);
			}
		}

		postMsgToUi(12327, debtInfo);

	}
	
	/** 返回小于10的最大组号 */
	private int searchGroupAmount(String[][] mDict) {
		
		int len = mDict.length;
		int max = 0;
		for(int i=0;i<len;i++)
		{
			//只处理纯数字
			if(isIntegerString(mDict[i][0])){
				int num = Integer.parseInt(mDict[i][0]);
				if(num<10 && num > max)
					max = num;
			}
		}
		return max;
	}

	/** 返回第一个匹配项的下标，未找到时返回0 */
	private int searchIndex(String[][] array,String searchSymbol)
	{
		for (int i = 0; i < array.length; i++) {
			if (array[i][0].equalsIgnoreCase(searchSymbol)) {
				return i;
			}
		}
		return 0;
	}
	
	private int max(int[] array)
	{
		int result = 0;
		for(int i=0;i<array.length;i++)
			if(result <= array[i])
				result = array[i];
		return result;
	}
	
	public boolean isIntegerString(String str){
		int len = str.length();
		int num = 0;
		for(int i=0;i<len;i++)
		{
			int ascii = str.charAt(i);//ASCII
			if(ascii >= 48 && ascii <=57)
				num++;
		}
		return num==len;
	}
	
	/** request debt flow line(流向查询任务 ID：12320)@param begin @param end */
	public void requestDebtFlowLine(String begin, String end)
	{
		DataHolder request = TradeHelper.getDataHolder("12320");
		request.setString("1022", begin).setString("1023",end);
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(request.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,2);
	}
	
	/** (货币基金委托 12342)@param type @param accountType @param fundAccount @param fundCode @param number @param param1945 */
	public void requestMoneyFundEntrust(String type,String accountType,String fundAccount,String fundCode,String number,String param1945)
	{
		requestPackageId = 12342;
		//货币基金委托
		DataHolder dataRequest = TradeHelper.getDataHolder("12342");
		dataRequest.setString("1026", type) //委托业务类别
		.setString("1021", accountType) //股东帐户类型
		.setString("1019", fundAccount) //资金帐户帐号
		.setString("1036", fundCode) //货基代码
		.setString("1040", number)
		.setString("1945", param1945);

		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(dataRequest.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,4);
	}
	
	/** (货币基金_当日委托查询 12344)@param cancelable @param start @param size */
	public void requestMoneyFundToday(boolean cancelable, int start,int size)
	{
		//货币基金_当日委托查询
		DataHolder dataRequest = TradeHelper.getDataHolder("12344");
		dataRequest.setInt("1206", start)
		.setInt("1277", size)
		.setString("1036", "");
		
		if(cancelable) dataRequest.setString("1214", "1");
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(dataRequest.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,2);
	}
	
	/** (货币基金_历史委托查询 12346)@param bday @param eday @param start @param size */
	public void requestMoneyFundHistory(String bday,String eday,int start,int size)
	{
		//货币基金_历史委托查询
		DataHolder dataRequest = TradeHelper.getDataHolder("12346");
		dataRequest.setString("1022", bday) //开始日期
		.setString("1023", eday) //结束日期
		.setInt("1206", start)
		.setInt("1277", size);

		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(dataRequest.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,3);
	}
	
	/** (货币基金_购货基委托撤单 12348)@param fundCode @param entrustCode @param shareID @param fundAccount @param bankAccount */
	public void requestMoneyEntrustCancelOrder(String fundCode,String entrustCode,String shareID,String fundAccount,String bankAccount)
	{
		DataHolder dataRequest = TradeHelper.getDataHolder("12348");
		dataRequest.setString("1036", fundCode)
		.setString("1042", entrustCode)
		.setString("1019", shareID)
		.setString("1021", fundAccount)
		.setString("1800", bankAccount);
		
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(dataRequest.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,2);
	}
	
	/**申购可申赎配售资金查询(12152)
	 * @param start @param size @param fundAccount
	 */
	public void requestAvailableGuaranteeRecord(int start,int size,String fundAccount)
	{
		//可申购配售资金查询
		DataHolder dataRequest = TradeHelper.getDataHolder("12152");

		dataRequest.setInt("1206", start)
		.setInt("1277", size)
		.setString("1036", fundAccount);
		
		sendCommonTradePacket(dataRequest);
	}
	
	/**申购可申赎证券查询(12154)
	 * @param start @param size @param stockCode
	 */
	public void requestAvailableSecuritiesRecord(int start,int size,String stockCode)
	{
		//可申购证券查询
		DataHolder dataRequest = TradeHelper.getDataHolder("12154");

		dataRequest
		.setInt("1206", start)
		.setInt("1277", size)
		.setString("1036", stockCode);
		
		sendCommonTradePacket(dataRequest);
	}
	
	private void responseGuaranteeCancleOrder(Response resp)
	{
		TradePack[] data = resp.getTradePack();
		TradePack pack = data[0];
		
		DataHolder dh = DataHolder.getFrom(pack.getData());
		String content = dh.getString(0, "1208");
		postMsgToUi(12183,content);
	}
	
	/** 配售信息(新股申购查询 12558,12556) */
	public void requestNewStocksPlacementRightInfo()
	{
		//新股申购查询
		
		 TradeHelper.TradeStatue statue = TradeHelper.getTradeStatue();
		 DataHolder datarequest=null;
		 if(statue.equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES))
			 datarequest = TradeHelper.getDataHolder("12558");
		 else
			datarequest = TradeHelper.getDataHolder("12556");
		
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(datarequest.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,2);
	}
	
	
	
	/**
	 * 新股申购(12512,12508)
	 * @param accountType
	 * @param securityAccount
	 * @param stockCode
	 * @param price
	 * @param number
	 */
	public void requestNewStockSubscribe(String accountType,String securityAccount,String stockCode,String price,String number)
	{
		TradeHelper.TradeStatue statue = TradeHelper.getTradeStatue();
		DataHolder dh = null;
		 if(statue.equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES))
		 dh = TradeHelper.getDataHolder("12512");
		 else
		 dh= TradeHelper.getDataHolder("12508");
		dh.setString("1021", accountType)
		.setString("1019", securityAccount)
		.setString("1036", stockCode)
		.setString("1041", price)
		.setString("1040", number);
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(dh.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,2);
	}
	
	/**
	 * 中签信息(12522,12024)
	 * @param start
	 * @param end
	 * @param currentPage
	 * @param pageSize
	 */
	public void requestWinningStocksInfo(String start,String end,int currentPage,int pageSize)
	{
		DataHolder dh = null;
		TradeHelper.TradeStatue statue = TradeHelper.getTradeStatue();
		 if(statue.equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES))
		 dh = TradeHelper.getDataHolder("12522");
		 else
		 dh= TradeHelper.getDataHolder("12024");
		dh.setString("1022", start)
		.setString("1023", end)
		.setInt("1206", currentPage)
		.setInt("1277", pageSize);
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(dh.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,2);
	}
	
	/**
	 * 新股申购查询(12510,11148)
	 * @param start
	 * @param end
	 * @param currentPage
	 * @param pageSize
	 */
	public void requestNewStocksInfo(String start,String end,int currentPage,int pageSize)
	{
		DataHolder dh = null;
		TradeHelper.TradeStatue statue = TradeHelper.getTradeStatue();
		if(statue.equals(TradeHelper.TradeStatue.TRADE_STAND_ALONE_FIN_SECURITIES))
		{
			dh = TradeHelper.getDataHolder("12510");
		} else
		{
			dh= TradeHelper.getDataHolder("11148");
		}
		dh.setString("1022", start)
		.setString("1023", end)
		.setInt("1206", currentPage)
		.setInt("1277", pageSize);
		TradePack[] pack = new TradePack[1];
		pack[0] = new TradePack(dh.getData());
		Request req = new Request(pack,  21000, 0);
		sendRequest(req,2);
	}
	
	
	class LongWorkThread extends Thread {
		private boolean mIsNewAccount;
		private DataHolder mDataHolder;
		private String mRawData;
		private String mDictFlag;
		
		public LongWorkThread(boolean isNewAccount, DataHolder dataHolder,
				String rawData, String dictFlag) {
			this.mIsNewAccount = isNewAccount;
			this.mDataHolder = dataHolder;
			this.mRawData = rawData;
			this.mDictFlag = dictFlag;
		}

		@Override
		public void run() {
			MyLog.LogI("LongWorkThread", "Thread started...");
			
			notifyUiLoading();
			
			// store dynamic header names to sqlite database
			int stockHolderAccount = filterStockHolderAccount(mRawData,
					mDataHolder);
			storeDictDynamicFields(mDataHolder, stockHolderAccount, mDictFlag);
			
			notifyUiLoadingHidden();

			if (mIsNewAccount) {
				postMsgToUi(11101, 13006, 0, null);
			} else {
				responseTradeLogin(null);
			}

			MyLog.LogI("LongWorkThread", "Thread exiting...");
		}
	}
	
	/**
	 * 动态请求可操作数量
	 */
	public class MaxOperationQuantityInquireTask implements Runnable {
		String mBizId;
		String mStockCode;
		String mAccount;
		String mAccountType;
		String mPrice;

		
		public MaxOperationQuantityInquireTask(String bizId, String account,
				String accountType, String stockCode, String price) {
			this.mBizId = bizId;
			this.mAccount = account;
			this.mAccountType = accountType;
			this.mStockCode = stockCode;
			this.mPrice = price;
		}

		@Override
		public void run() {
			try {
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}

				DataHolder dataRequest = TradeHelper.getDataHolder("12124");
				dataRequest
						.setString("1026", mBizId)
						.setString("1021", mAccountType)
						.setString("1019", mAccount)
						.setString("1036", mStockCode)
						.setString("1041", mPrice);

				TradePack[] pack = new TradePack[1];
				pack[0] = new TradePack(dataRequest.getData());
				Request request = new Request(pack,
						21000, 0);

				if (Thread.interrupted()) {
					throw new InterruptedException();
				}
				sendRequest(request);
				MyLog.LogI("TradeManager", "动态请求可操作数量");

			} catch (InterruptedException ex) {
				MyLog.LogI("TradeManager", "MaxOperationQuantityInquireTask InterruptedException");
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 动态请求可买数量
	 */
	public class MaxBuyableNumInquireTask implements Runnable {
		String mAccountType;
		String mAccount;
		String mMarket;
		String mStockCode;
		String mTradePrice;
	
		public MaxBuyableNumInquireTask(String accountType, String account,
				String stockCode, String market, String tradePrice) {
			this.mAccountType = accountType;
			this.mAccount = account;
			this.mStockCode = stockCode;
			this.mMarket = market;
			this.mTradePrice = tradePrice;
		}

		@Override
		public void run() {
			try {
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}

				DataHolder dataRequest = TradeHelper.getDataHolder("11110");

				dataRequest.setString("1021", mAccountType)
						.setString("1019", mAccount)
						.setString("1003", mMarket == null ? "0" : mMarket)
						.setString("1036", mStockCode)
						.setString("1041", mTradePrice)
						.setString("1078", "0")
						.setString("1247", "0");

				TradePack[] pack = new TradePack[1];
				pack[0] = new TradePack(dataRequest.getData());
				Request request = new Request(pack,
						21000, 0);

				if (Thread.interrupted()) {
					throw new InterruptedException();
				}
				sendRequest(request);
				MyLog.LogI("TradeManager", "动态请求可买数量");

			} catch (InterruptedException ex) {
				MyLog.LogI("TradeManager", "MaxBuyableNumInquireTask InterruptedException");
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
