package com.melnero.gpad.application;
import android.graphics.Color;

import com.melnero.gpad.net.Response;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.CapitalInfoItem;
import com.melnero.gpad.trade.n.data.CollateralCancellableParam;
import com.melnero.gpad.trade.n.data.ImportantData;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.trade.n.data.ThreeTradeParam;
import com.melnero.gpad.util.MyLog;
import com.norvabex.gpad.R;

import java.util.Vector;

public class TradeManager {

    /** Application Context */
    private PadApplication mApp;

    String[] mHeaders = null;
    String[] mFields = null;
    String[][] mDictHeaders = null;


    /**
	 * Response: 资金信息查询<br>
	 * TranId: 12133
	 */
	private void responseCapitalInfo(Response response, int funcId) {
		String[] fieldArr;
		String[] headerArr;
        String[][] dictionary = DataBaseAdapter.getInstance(mApp).fetchDynamicHeader(
                Storage.getCurrentTrader(),
                String.valueOf(funcId));

        if(null != dictionary && dictionary.length > 0) {
            int dictSize = dictionary.length;
            fieldArr = new String[dictSize];
            headerArr = new String[dictSize];

            for (int i = 0; i < dictSize; i++){
                fieldArr[i] = dictionary[i][0];
                headerArr[i] = dictionary[i][1];
            }
        }else if(funcId == 12133){

            headerArr = new String[]{
                    "资金余额",
                    "可用资金",
                    "融券卖出资金当前余额",
                    "融券卖出金额可用", "浮动盈亏",
                    "资金帐号", "币种"};
            fieldArr = new String[]{"1077","1078","1471","1490","1064","1017","1028"};
        }else{
            headerArr = mApp.getResources().getStringArray(
                    R.array.CAPITAL_INFO_ITEM_HEADERS);
            fieldArr = new String[] {"1028", "1077", "1078", "1065", "1087"};
        }
		CapitalInfoItem.FIELD_NAMES = headerArr;
		CapitalInfoItem.FILED_IDS = fieldArr;

        String currencyType = "--";
		TradePack pack = response.getTradePack()[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		int rowCount = dh.getRowCount();
		Vector<CapitalInfoItem> capitalItems = new Vector<CapitalInfoItem>(rowCount);
		for (int i = 0; i < rowCount; i++) {
			String[] itemValues = new String[headerArr.length];
			for (int j = 0; j < headerArr.length; j++) {
				itemValues[j] = dh.getString(i, fieldArr[j]);
                if (itemValues[j] == null) {
                    itemValues[j] = "--";
                }
                if (fieldArr[j].equals("1028")) {
                    currencyType = itemValues[j];
				}
            }
			String dataTestMode;
			if (dh.getString(i, "1415") == null) {
                dataTestMode = "0";
			} else {
				dataTestMode = dh.getString(i, "1415");
			}
			CapitalInfoItem item = new CapitalInfoItem(itemValues, currencyType, dataTestMode);
			capitalItems.add(item);
		}

        postMsgToUi(11105, capitalItems);
	}

	/**
	 * Response: 持仓信息查询
	 */
	private void responseStockDetailInfo(Response response, int funcId) {
		String[] fieldArr;
		String[] headerArr;

        String[][] dictionary = DataBaseAdapter.getInstance(mApp).fetchDynamicHeader(
                Storage.getCurrentTrader(),
                String.valueOf(funcId));
        if(null != dictionary && dictionary.length > 0) {
            int dictSize = dictionary.length;
            fieldArr = new String[dictSize];
            headerArr = new String[dictSize];

            for (int i = 0; i < dictSize; i++){
                fieldArr[i] = dictionary[i][0];
                headerArr[i] = dictionary[i][1];
            }
        }else if(funcId == 12131){//动态端口获取失败则用默认配置
            headerArr = new String[] { 
                              "币种",      //0
                              "帐号类别",   //1
                              "交易所名称", //2
                              "股东代码",   //3
                              "证券代码",   //4 
                              "证券名称",   //5 
                              "持仓数量",   //6
                              "证券数量",   //7
                              "可卖数量",   //8
                              "股份可用冻结数",  //9
                              "成本价格",   //10 
                              "浮动盈亏",   //11
                              "实现盈亏",   //12
                              "最新市值",   //13
                              "当前价",    //14
                              "百 元利息" };//15
            
            fieldArr = new String[]{ "1028",
                    "1021", "1004", "1019", "1036",
                    "1037", "1132", "1060", "1061", 
                    "1559", "1062", "1064", "1231", 
                    "1065", "1181","1560"
            };
		}else{
            headerArr = mApp.getResources().getStringArray(
                    R.array.STOCK_DETAIL_INFO_HEADERS);
            fieldArr = new String[] {"1037", "1060", "1061", "1181", "1062", "1064", "1065", "1036"};
        }
		TradePack pack = response.getTradePack()[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		int itemSum = dh.getRowCount();
		if (itemSum > 0) {
			int totalLength = dh.getInt("1289");
			String[][] stringValues = new String[itemSum][headerArr.length];
			int[][] colorValues = new int[itemSum][headerArr.length];
			int i =0;
			String[] iD = new String[itemSum];
			int color = Color.WHITE;
			for (i = 0; i < itemSum; i++) {
				boolean setColor = false;
			for (int j = 0; j < headerArr.length; j++) {
					stringValues[i][j] = dh.getString(i, fieldArr[j]);
					if (stringValues[i][j] == null) {
						stringValues[i][j] = "--";
					}
					if (fieldArr[j].equals("1028")) {
						stringValues[i][j] = TradeHelper.getCurrencyName(stringValues[i][j]);
					} else if (fieldArr[j].equals("1214")) {
						stringValues[i][j] = TradeHelper.getCancelCode(stringValues[i][j]);
					} else if (fieldArr[j].equals("1021")) {
						stringValues[i][j] = TradeHelper.getTradeTypeCode(stringValues[i][j]);
					}

					colorValues[i][j] = TradeHelper.getCellColor(i, j);

					if (fieldArr[j].equals("1036")) {
						iD[i] = stringValues[i][j];
					}

					if (fieldArr[j].equals("1064")&& !stringValues[i][j].equals("--")) {
						try {
							double fturnvalue = Double.parseDouble(stringValues[i][j]);
							color = getRawColor(fturnvalue);
							setColor = true;
						} catch (NumberFormatException nfe) {
							MyLog.LogI("1064 浮动盈亏 数据出错");
							nfe.printStackTrace();
						}
					}
				}
				if (setColor) {
					for (int j = 0; j < headerArr.length; j++) {
						colorValues[i][j] = color;
					}
                }
            }

			String[][] importantdata = new String[2][itemSum];
			for (int j = 0; j < itemSum; j++) {
				importantdata[0][j] = dh.getString(j, "1036");
				importantdata[1][j] = dh.getString(j, "1037");
			}

			TableRowItems rowItems = new TableRowItems(headerArr, stringValues,	colorValues);
			rowItems.setImportantData(importantdata);
			rowItems.setTotalLength(totalLength);
			postMsgToUi(11147, rowItems);
		} else {
			TableRowItems rowItems = new TableRowItems(headerArr, null, null);
			rowItems.setTotalLength(0);
			postMsgToUi(11147, rowItems);
		}
	}

	private int getRawColor(double value) {
		int color = Color.WHITE;
		if (value > 0) {
			color = Color.RED;
		} else if (value < 0) {
			color = Color.GREEN;
		}
		return color;
	}


	private void responseHistoryEmptyData(int funcId) {

		String[][] dictionary = mDictHeaders;
		String[] fieldArr, headerArr;
		if(null != dictionary && dictionary.length > 0) {
			int dictSize = dictionary.length;
			fieldArr = new String[dictSize];
			headerArr = new String[dictSize];

			for (int i = 0; i < dictSize; i++){
				fieldArr[i] = dictionary[i][0];
				headerArr[i] = dictionary[i][1];
			}
		}else{
			headerArr = mHeaders;
			fieldArr = mFields;
		}
		responseSingleDynamicHeaderInfo(funcId, headerArr, fieldArr);
	}
	
	private void responseSingleDynamicHeaderInfo(int funcId, String[] headerArr, String[] fieldArr) {
		
		TableRowItems rowItems = new TableRowItems(headerArr,
				null, null);
		rowItems.setHeaderIds(fieldArr);
		rowItems.setTotalLength(0);

		if (funcId == 11133 || funcId == 12141){
			postMsgToUi(11137, 11133,0, rowItems);
		} else if (funcId == 11909) {
			postMsgToUi(11137, 11909,0, rowItems);
		} else {
			postMsgToUi(11137, rowItems);
		}
    }
	
	private void fetchDynamicHeaderInfo(String[] headers, String[] fields) {

        String[][] dictionary = mDictHeaders;

		if(null != dictionary && dictionary.length > 0) {
            int dictSize = dictionary.length;
            String[] fieldArr = new String[dictSize];
            String[] headerArr = new String[dictSize];

            for (int i = 0; i < dictSize; i++){
                fieldArr[i] = dictionary[i][0];
                headerArr[i] = dictionary[i][1];
            }
		}else{
            String[] headerArr = mHeaders;
            String[] fieldArr = mFields;
		}
    }
	
	private void responseHistoryEntrust(Response response) {
        String[] fieldArr;
        String[] headerArr;
        int dictSize;
        String[][] dictionary = mDictHeaders;

        if(null != dictionary && dictionary.length > 0) {
            dictSize = dictionary.length;
            fieldArr = new String[dictSize];
            headerArr = new String[dictSize];

            for (int i = 0; i < dictSize; i++) {
                fieldArr[i] = dictionary[i][0];
                headerArr[i] = dictionary[i][1];
            }
        }else{
            headerArr = mHeaders;
            fieldArr = mFields;
        }
		TradePack pack = response.getTradePack()[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		int itemSum = dh.getRowCount();
        int funcId = Integer.parseInt(dh.getFunc());
		if (itemSum > 0) {
			int totalCount = dh.getInt("1289");
			MyLog.LogI("table items count: " + String.valueOf(totalCount));
			String[][] imLabelArr = new String[itemSum][headerArr.length];
			int[][] imColorArr = new int[itemSum][headerArr.length];
			for (int i = 0; i < itemSum; i++) {
				for (int j = 0; j < headerArr.length; j++) {
					imLabelArr[i][j] = dh.getString(i, fieldArr[j]);

					if (imLabelArr[i][j] == null) {
						imLabelArr[i][j] = "--";
					}
					if (fieldArr[j].equals("1183") && imLabelArr[i][j].length() > 2) {
						imLabelArr[i][j] = TradeHelper.maskIDCardNum(imLabelArr[i][j]);
					}
					if (fieldArr[j].equals("1028")) {
						imLabelArr[i][j] = TradeHelper.getCurrencyName(imLabelArr[i][j]);
					} else if (fieldArr[j].equals("1214")) {// 撤单标志位
						imLabelArr[i][j] = TradeHelper.getCancelCode(imLabelArr[i][j]);
					} else if (fieldArr[j].equals("1021")) {
						imLabelArr[i][j] = TradeHelper.getTradeTypeCode(imLabelArr[i][j]);
					} 
					if (fieldArr[j].equals("1338")){//委托状态
						imLabelArr[i][j] = TradeHelper.getFundEntrustValue(imLabelArr[i][j]);
					}
					imColorArr[i][j] = TradeHelper.getCellColor(i, j);
				}
			}
			String[] cancellableField = { "1036", "1037", "1026", "1042",
					"1019", "1003" };
            String[][] cancellableParams = new String[itemSum][cancellableField.length];
			for (int i = 0; i < itemSum; i++) {
				for (int j = 0; j < cancellableField.length; j++) {
					cancellableParams[i][j] = dh.getString(i, cancellableField[j]);
					if (cancellableParams[i][j] == null) {
						cancellableParams[i][j] = "--";
                    }
                }
            }
			String[] fundsCancellableField = {"1090", "1042", "1038"};
			if (funcId == 11909){
				String[][] fundsCancellableParams = new String[itemSum][fundsCancellableField.length];
				for (int i = 0; i < itemSum; i++) {
					for (int j = 0; j < fundsCancellableField.length; j++) {
						fundsCancellableParams[i][j] = dh.getString(i, fundsCancellableField[j]);
		            }
	            }
			}
			String[][] fundsCancelParams = null;
			if (funcId == 11917){//货币基金
				fundsCancelParams = new String[2][itemSum];
				for (int i = 0; i < itemSum; i++) {
		            String entrust = dh.getString(i, "1338");
		            String uciCode = dh.getString(i, "1090");
		            if (null == entrust) {
		            	entrust = "--";
	                }
		            if (null == uciCode) {
		            	uciCode = "--";
                    }
					fundsCancelParams[0][i] = entrust;
					fundsCancelParams[1][i] = uciCode;
	            }
            }

			String[][] quickTradeCancelParams = null;
			if (funcId == 12075) {//三板
				quickTradeCancelParams = new String[2][itemSum];
				for (int i = 0; i < itemSum; i++) {
					int tradeType = 0;
                    String tradeFlag = dh.getString(i, "1382");
		            if (null == tradeFlag) {
                        tradeFlag = dh.getString(i, "1026");
		            }
					if (null != tradeFlag) {
                        String stockCode = dh.getString(i, "1036");
                        String stockAccount = dh.getString(i, "1019");
                        String price = dh.getString(i, "1041");
                        String seat = dh.getString(i, "1059");
						String orderId = dh.getString(i, "1347");
						if (null == stockCode) {
							stockCode = "--";
                        }
						if (null == stockAccount) {
							stockAccount = "--";
                        }
						if (null == price) {
							price = "--";
                        }
						if (null == seat) {
							seat = "--";
                        }
						if (null == orderId) {
							orderId = "--";
                        }
						if (tradeFlag.equals("01") || tradeFlag.equals("66")) {
							tradeType = 300;
                        } else if (tradeFlag.equals("10") || tradeFlag.equals("67")) {
							tradeType = 299;
                        }

                        String tradeParams = ThreeTradeParam.encode(tradeType, stockCode, stockAccount, price, seat, orderId);
						quickTradeCancelParams[0][i] = tradeParams;
						quickTradeCancelParams[1][i] = "";
		            }
	            }
            }
			String[][] collateralCancellableParams = null;
			if (funcId == 12181) {
				collateralCancellableParams = new String[2][itemSum];
				for (int i = 0; i < itemSum; i++) {
					String tranType = dh.getString(i, "1083");
					String stockCode = dh.getString(i, "1036");
					String stockName = dh.getString(i, "1037");
					String entrustDirection = dh.getString(i, "1021");
					String stockAccount = dh.getString(i, "1019");
					String entustNo = dh.getString(i, "1042");
					String orderNumber;
					if(dh.getString(i, "1800")==null) {
		            	orderNumber = "";
					} else {
						orderNumber = dh.getString(i, "1800");
					}
					String baseInfo = CollateralCancellableParam.encode(tranType, stockCode,
							stockName, entrustDirection, stockAccount, entustNo,orderNumber);

					collateralCancellableParams[0][i] = baseInfo;
					collateralCancellableParams[1][i] = "";
				}
			}

			TableRowItems rowItems = new TableRowItems(headerArr,
					imLabelArr, imColorArr);
			rowItems.setHeaderIds(fieldArr);
			rowItems.setTotalLength(totalCount);
			
			if (funcId == 11917) {//货币基金
				rowItems.setImportantData(fundsCancelParams);
			}
			
			//三板快速交易
			if (funcId == 12029 || funcId == 12155 || funcId == 12051) {
				String[][] importantdata = new String[2][itemSum];
				for (int j = 0; j < itemSum; j++) {
					importantdata[0][j] = dh.getString(j, "1036");
					importantdata[1][j] = dh.getString(j, "1037");
				}
				rowItems.setImportantData(importantdata);
			}
			
			if (funcId == 12075) {
				rowItems.setImportantData(quickTradeCancelParams);
			}
			if(funcId == 12181) {
				rowItems.setImportantData(collateralCancellableParams);
			}
			
			if (funcId == 11133 || funcId == 12141) {
				String[] buyArrParams = {"1036", "1037", "1026", "1042", "1019", "1021", "1003", "1800"};

				String[][] importantdata = new String[2][itemSum];

								
				ImportantData.setAmount(6);
				for (int j = 0; j < itemSum; j++) {
					String tmpParams0 = dh.getString(j, buyArrParams[0]);
					String tmpParams1 = dh.getString(j, buyArrParams[1]);
					String tmpParams2 = dh.getString(j, buyArrParams[2]);
					String tmpParams3 = dh.getString(j, buyArrParams[3]);
					String tmpParams4 = dh.getString(j, buyArrParams[4]);
					String tmpParams5 = dh.getString(j, buyArrParams[5]);
					String tmpParams6 = null;
					if(dh.getString(j, buyArrParams[7])==null) {
						tmpParams6 = "";
					} else {
						tmpParams6 = dh.getString(j, buyArrParams[7]);
					}
					if(tmpParams5 == null) {
						tmpParams5 = dh.getString(j, buyArrParams[6]);
					}
					importantdata[0][j] = ImportantData.encode(new String[]{tmpParams0,tmpParams1,tmpParams2,tmpParams3,tmpParams4,tmpParams5,tmpParams6});
				}
				rowItems.setImportantData(importantdata);
				postMsgToUi(11137, 11133, 0, rowItems);
				
			}else if (funcId == 12345) {
				String[] buyArrParams = {"1036", "1037", "1042", "1019", "1021", "1800"};

				String[][] importantdata = new String[2][itemSum];

								
				ImportantData.setAmount(6);
				for (int j = 0; j < itemSum; j++) {
					String tmpParams0 = dh.getString(j, buyArrParams[0]);
					String tmpParams1 = dh.getString(j, buyArrParams[1]);
					String tmpParams2 = dh.getString(j, buyArrParams[2]);
					String tmpParams3 = dh.getString(j, buyArrParams[3]);
					String tmpParams4 = dh.getString(j, buyArrParams[4]);
					String tmpParams5 = dh.getString(j, buyArrParams[5]);
					importantdata[0][j] = ImportantData.encode(new String[]{tmpParams0,tmpParams1,tmpParams2,tmpParams3,tmpParams4,tmpParams5});
				}
				rowItems.setImportantData(importantdata);
				postMsgToUi(11137, 11133, 0, rowItems);
			} else if (funcId == 11909) {
				String[] fundArrParams = {"1090", "1042", "1038", "1800"};

				String[][] importantdata = new String[2][itemSum];
				ImportantData.setAmount(3);
				for (int j = 0; j < itemSum; j++) {
					String tmpParams0 = dh.getString(j, fundArrParams[0]);
					String tmpParams1 = dh.getString(j, fundArrParams[1]);
					String tmpParams2 = dh.getString(j, fundArrParams[2]);
					String tmpParams3 = null;
					if(dh.getString(j, fundArrParams[3])==null) {
						tmpParams3 = "";
					} else {
						tmpParams3 = dh.getString(j, fundArrParams[3]);
					}
					importantdata[0][j] = ImportantData.encode(new String[]{tmpParams0,tmpParams1,tmpParams2,tmpParams3});
				}
				rowItems.setImportantData(importantdata);
				postMsgToUi(11137, 11909, 0, rowItems);
			} else if (funcId == 13083) {
				postMsgToUi(11137, 13083, 0, rowItems);
            } else {
				postMsgToUi(11137, rowItems);
            }
		} else {
			responseSingleDynamicHeaderInfo(funcId, headerArr, fieldArr);
		}
	}
	
	
}
