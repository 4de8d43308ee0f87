package com.melnero.gpad.application;

import com.melnero.gpad.Globe;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.QuotePack;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.norvabex.gpad.R;

public class TradeManager {

	
	/** 标题头字符串组 **/
	String[] mHeaders = null;

	/** 数据字段字符串 **/
	String[] mFields = null;

	/** 动态表头字典 **/
	String[][] mDictHeaders = null;

	
	private PadApplication mApp;
	/**
	 * 更新标题头
	 * @param tranId 标题头类型
	 */
	private void updateHeaderInfo(int tranId) {
		mDictHeaders = DataBaseAdapter.getInstance(mApp).fetchDynamicHeader(Storage.getCurrentTrader(), String.valueOf(tranId));
		
		if(mDictHeaders == null)
			switch (tranId) {
			case 11149 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_NEW_STOCKS_INFO_HEADERS);
				mFields = new String[] {"1037", "1057", "1058", "1056", "1036"};
				break;
			case 11133 :
			case 12141 : 
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_DEAL_RECORD_HEADERS);
				mFields = new String[] {"1037", "1040", "1041", "1026",	"1039", "1036", "1042"};
				break;
			case 11135 : 
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_CURRENT_ENTRUSTMENT_HEADERS);
				mFields = new String[] {"1037", "1043", "1040", "1041", "1026", "1039", "1047", "1048", "1036", "1042"};
				break;
			case 11137 :
			case 12145 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_HISTORY_ENTRUSTMENT_HEADERS);
				mFields = new String[] {"1036", "1037", "1026", "1027", "1043", "1041", "1040", "1047", "1054", "1019", "1038", "1039"};
				break;
			case 11141 : 
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_CURRENT_TRANSACTION_HEADERS);
				mFields = new String[] {"1037", "1047", "1048", "1026", "1046"};
				break;
			case 11143 :
			case 12147 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_HISTORY_TRANSACTION_HEADERS);
				mFields = new String[] {"1037", "1047",	"1048",	"1026",	"1045", "1046"};
				break;

			case 11151 :
			case 12149 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_CASH_FLOW_INFO_HEADERS);
				mFields = new String[] {"1045", "1047", "1083", "1080", "1081"};
				break;
			
			case 11125 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_TRANSFER_RECORD_HEADERS);
				mFields = new String[] {"1191", "1187", "1083", "1192", "1195", "1196"};
				break;

			case 12093 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_ALL_MERGE_ACCOUNTS_INFO_HEADERS);
				mFields = new String[] {"1186", "1187", "1028", "1017", "1077", "1078", "1079"};
				break;
				
			case 12097 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_HISTORY_CAPITAL_TRANSFER_HEADERS);
				mFields = new String[] {"1045", "1028", "1221", "1080", "1045", "1046", "1405", "1406", "1409", "1410"};
				break;
			case 12099 :
				mHeaders = mApp.getResources().getStringArray(R.array.TRADE_DAILY_CAPITAL_TRANSFER_HEADERS); 
				mFields = new String[] {"1045", "1028", "1221", "1080", "1405", "1406", "1409", "1410"};
				
				break;

			case 12025 :
				mHeaders = new String[] {"中签日期", "证券代码", "成交数量", "成交价格"};
				mFields = new String[] {"1279", "1036", "1047", "1048"};
				break;
				
			case 11153 :
				mHeaders = new String[] {"交割日期", "成交时间", "证券代码", "证券名称", "业务名称", "成交价格", "成交金额", "发生金额", "剩余金额", "手续费金额", "交易所过户费", "其他费", "股东代码", "成交编号", "委托编号", "备注"};
				mFields = new String[] {"3126", "1046", "1036", "1037", "1083", "1048", "1049", "1080", "1081","1137", "1344", "1345", "1019", "1050", "1042", "1273"};
				break;
				
			case 12051 : 
				mHeaders = new String[] {"证券代码", "证券名称", "专户余券", "融资允许", "融券允许", "融资保证金比例", "融券保证金比例", "交易所名称", "帐号类别"};
				mFields = new String[] {"1036", "1037", "1464", "1494", "1495", "1477", "1487", "1004", "1021"};
				break;
				
			case 11907 : 
				mHeaders = new String[] {"基金名称", "实际份额", "可用份额", "基金市值", "基金状态", "基金代码"};
				mFields = new String[] {"1091", "1092", "1098", "1065", "1123", "1090"};
				break;
				
			case 11909 : 
				mHeaders =  new String[] {"基金名称", "委托状态", "委托份额", "委托金额", "委托类别", "申报时间", "合同号", "基金代码"};
				mFields = new String[] {"1091", "1043", "1111", "1093", "1283", "1038", "1042", "1090"};
				break;
				
			case 11913 : 
				mHeaders = new String[] {"基金名称", "申请日期", "成交份额", "委托类别", "预约日期", "基金代码"};
				mFields = new String[] {"1091", "1045", "1112", "1027", "1287", "1090"};
				break;
				
			case 11917 : 
				mHeaders = new String[] {"基金代码", "基金名称", "基金状态", "基金风险等级", "基金净值", "基金公司", "基金认购方式", "基金总份额"};
				mFields = new String[] {"1090", "1091", "1123", "1323", "1094", "1089", "1286", "1259"};
				break;
				
			case 11925 : 
				mHeaders = new String[] {"名称", "基金公司代码"};
				mFields = new String[] {"1089", "1115"};
				break;
				
			case 11927 : 
				mHeaders = new String[] {"基金公司", "基金账号", "客户姓名", "开户日期"};
				mFields = new String[] {"1089", "1114", "1020", "1288"};
				break;
				
			case 12029:
				mHeaders = new String[] {"证券名称", "证券代码", "发生日期", "当前价", "最新市值","融券成本", "浮动盈亏", "总盈亏","应还券总量", "应还券当前量", "应还冻结量", "融券卖出资金当前余额", "融券卖出冻结资金 ", "股东代码", "资金帐号", "币种", "交易所名称", "委托编号"};
				mFields = new String[] {"1037","1036" ,"1218",  "1181", "1065", "1466", "1064", "1467", "1468", "1469", "1470", "1471", "1472", "1019", "1017", "1028", "1004", "1042"};
				break;
				
			case 12127:				
				mHeaders = new String[] {"证券名称", "证券代码", "发生日期", "资金帐号", "币种", "委托编号", "交易所名称", "融资股份余额", "融资股份可用数", "应付融资款余额", "当前应付融资款", "融资预计利息", "融资未成交数量", "融资未成交金额", " 浮动盈亏"};
				mFields = new String[] {"1037","1036" ,"1218",  "1017", "1028", "1042", "1004", "1509", "1510", "1511", "1512", "1513", "1514", "1478", "1064"};
				break;
				
			case 12123:				
				mHeaders = new String[] {"币种", "资金帐号", "维持担保比例", "总 资 产", "总负债", "资金余额", "可用资金", "资金可用数冻结数", "融券卖出资金", "融券卖出金额可用冻结", "担保证券市值 ", "应付融资款", "融资息费", "融资负债合计", "应付融券市值", "融券息费", "融券负债合计", "可取资金", "补仓金额", "授信额度", "授信可用额度", "融资授信额度", "融资可用额度 ", "融券授信额度", "融券可用额度", "总盈亏"};
				mFields = new String[] {"1028", "1017", "1496", "1087", "1497", "1077", "1078", "1479", "1492", "1491", "1480", "1498", "1499", "1500", "1501", "1502", "1503", "1079", "1504", "1505", "1506", "1475", "1476", "1485", "1486", "1467"};
				break;
				
			case 12139 :
				mHeaders = new String[] {"证券名称", "证券代码", "买卖说明", "状态说明", "委托数量", "委托价格", " 成交数量", "成交价格", "撤单数量", "委托时间", "成交时间", "委托金额", "成交金额", "委托编号", "资金帐号", "币种", "交易所名称", "股东代码", "可否撤单"};
				mFields = new String[] {"1037", "1036", "1027", "1043", "1040", "1041", "1047", "1048", "1054", "1039", "1046", "1044", "1049", "1042","1017", "1028", "1004", "1019", "1214"};
				break;

			case 12143 : 
				mHeaders = new String[] {"证券名称", "证券代码", "买卖说明", "成交价格", "成交数量", "撤单数量", "成交金额", "委托时间", "成交时间", "委托编号", "成交编号", "撤单数量", "委托数量", "委托价格", "资金帐号", "币种", "交易所名称", "股东代码"};
				mFields = new String[] {"1037", "1036", "1027", "1048", "1047", "1054", "1049", "1039", "1046", "1042", "1050", "1054", "1040", "1041", "1017", "1028", "1004", "1019"};
				break;

			case 12153 : 
				mHeaders = new String[] {"证券代码", "证券名称", "股票折算率", "融资保证金比例", "融券保证金比例", " 备注信息", "交易所名称"};
				mFields = new String[] {"1036", "1037", "1567", "1477", "1487", "1273", "1004"};
				break;

			case 12155 : 
				mHeaders = new String[] {"证券代码", "证券名称","专户余券", "交易所名称"};
				mFields = new String[] {"1036", "1037", "1464", "1004"};
				break;
				
			case 12075 :
				mHeaders = new String[] {"流水号", "证券代码", "证券名称", "委托数量", "委托价格", "买卖标志", "席位代码", "客户名称", "用户电话", "申报时间", "约定序号", "行情刷新时间"};
				mFields = new String[] {"1346", "1036", "1037", "1040", "1041", "1026", "1059", "1018", "1024", "1248", "1347", "1348"};
				break;
				
			case 13083 :
				mHeaders = new String[] {"证券名称", "申购代码", "发行价格", "发行数量", "申购日期", "发行市盈率", "申购上限", "上市日期"};
				mFields = new String[] {"1037", "9017", "1116", "9013", "9018", "9014", "9015", "9016"};
				break;
			default :
				mHeaders = new String[] {"---", "---", "---"};
				mFields = new String[] {"", "", ""};
				break;
			}
	}
	
	
	/**
	 * 解析行情中的交易数据
	 * @param data 行情数据
	 * @return 是否为已识别的数据
	 */
	private boolean getHqDataFromResponse(Response data) {
		byte[] bytes = null;

		//行情处理
		bytes = data.getData(1001);
		if(bytes != null)
			return true;//行情处理
		
		bytes = data.getData(1003);
		if(bytes != null) {//所有交易信息
			responseAllTradeInfo(data);
			return true;
		}
		
		//国泰版登陆
		if(data.getCommId() == 1904) {
			responseMobileActiveCodeGuotaiMode(data);
			return true;
		}
		
		bytes = data.getData(1000);
		if(bytes != null) {//公共服务信息
			responseRealServersInfo(data);
			return true;
		}
			
		//分时线
		bytes = data.getData(2939);
		if(bytes == null)
			bytes = data.getData(2957);
		if(bytes == null)
			bytes = data.getData(2942);
		if(bytes != null) {
			responseTlineData(data);
			return true;
		}
			
		return false;
	}
	
	//通用行情交易数据开始
	
	/**
	 * 实时服务器信息
	 * @param data 协议数据
	 * */
	private void responseRealServersInfo(Response data) {
		byte[] bytes = null;
		bytes = data.getData(1000);
		if(bytes != null) {
			StructResponse in = new StructResponse(bytes);
			
			//行情服务器地址
			String[] sta = in.readStrings();
			
			in.readStrings();
			
			//公告信息
			String st = in.readString();
			MyLog.LogI("公告信息 = " + Functions.formatSpecString(st));
			
			//最新版本号
			st = in.readString();
			Globe.newVision = st.trim();
			MyLog.LogI("新版本号 = " + st);
			
			//更新地址
			st = in.readString();
			Globe.updateUrl = st.trim();
			MyLog.LogI("下载地址 = " + st);
			
			in.readByte();
			
			in.readByte();
			int irand = Math.abs((int)System.currentTimeMillis());
			int count = sta.length;
			int ivalue = irand % count;
			String hqIp = sta[ivalue];
			int point = hqIp.indexOf(":");
			String onlyip = hqIp.substring(0, point);
			String port = hqIp.substring(point + 1, hqIp.length());
			short cport = (short)Integer.valueOf(port).intValue();
			
			//随机选取一个行情服务器地址
			TradeHelper.changHqServerAddr(onlyip, cport);
			
			//准备验证
			postMsgToUi(1000, mApp.getString(R.string.zhengZaiYanZheng));	
		}
		
	}
	
	/**
	 * 处理国泰版登陆包应答
	 * @param data
	 */
	private void responseMobileActiveCodeGuotaiMode(Response data) {
		//还原行情服务器地址
		TradeHelper.restoreHqServerAddr();
		
		QuotePack[] packs = data.getQuotePack();
		if(packs != null && packs.length > 0) {
			DataBuffer db = new DataBuffer(packs[0].getData());
			
			boolean succeed = db.getBoolean(); // 是否成功
			String content = db.getString();
			if (succeed) {
				String phonePwd = content;
				postMsgToUi(1904, phonePwd);// 验证
			} else {
				postMsgTips(mApp.getString(R.string.YanZhengShiBai) + content);// 验证失败
			}
		}
		
	}
	
	/**
	 * 处理分时线
	 * @param data
	 */
	private void responseTlineData(Response data) {
		postMsgToUi(100001, data);
	}
	
	
}
