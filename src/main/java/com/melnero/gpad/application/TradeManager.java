package com.melnero.gpad.application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melnero.gpad.BaseThread;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.EvaluationItem;
import com.melnero.gpad.trade.n.data.FinSecuritiesOperatorQuantityInfo;
import com.melnero.gpad.trade.n.data.QuestionContent;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.trade.n.data.TuiShiBanData;
import com.melnero.gpad.util.MyLog;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Handles incoming trade responses, dispatching each one by its transaction id, and posts the
 * results to the UI handler.
 */
public class TradeManager {

	public static final String LOG_TAG = "TradeManager";

	public static int requestPackageId = 0;

	private String mAccountPwd;
	private String mCurrTradeDictKey;
	private byte[] mDProtocolRandomData;
	private int mDecimalCnt;
	private DecimalFormat mDecimalFmt;
	private Handler mHandler;
	private String mUserMobilePwd;
	private String mUserPhoneNum;
	String[] mHeaders = null;
	String[] mFields = null;
	String[][] mDictHeaders = null;
	Vector<TraderAttribute> traderAttris = null;
	String[] PRICE_VOLUME_ID = { "1171", "1166", "1170", "1165", "1169", "1164", "1168", "1163", "1167", "1162",
			"1156", "1151", "1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155" };
	private boolean mDictKeyUpdated = false;
	private PadApplication mApp;

	public TradeManager(PadApplication app) {
		super();
		mApp = app;
	}

	public final void subscribe(Handler handler) {
		if (handler == null) {
			throw new NullPointerException(" Unbinded Activity, Handler cannot be NULL");
		}

		if (handler != mHandler) {
			MyLog.LogI(LOG_TAG, "Activity handler attached");
			mHandler = handler;
		}
	}

	public final void unsubscribe(Handler handler) {
		if (handler == null) {
			throw new NullPointerException("Unbinded Activity, Handler cannot be NULL.");
		}

		if (handler != mHandler) {
			Log.w(LOG_TAG, "Activity is trying to unsubscribe with a different handler");
		} else {
			MyLog.LogI(LOG_TAG, "Activity handler detached");
			mHandler = null;
		}
	}

	/**
	 * 该函数没有data，在由于用的handler都是共享的，用msg.what标识请求
	 * 
	 * @param msgId
	 *            消息id
	 */
	private void postSimpleMsgIdToUi(int msgId) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			Message msg = mHandler.obtainMessage();
			msg.what = msgId;
			mHandler.sendMessage(msg);
		}
	}

	private void postMsgTips(String content) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			Message msg = mHandler.obtainMessage();
			msg.what = 112;
			msg.obj = content;
			mHandler.sendMessage(msg);
		}
	}

	private void postMsgTipsWithPackId(String content, int packId) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			Message msg = mHandler.obtainMessage();
			msg.what = 112;
			msg.arg1 = packId;
			msg.obj = content;
			mHandler.sendMessage(msg);
		}
	}

	private void postExceptionMsgToUi(int packId) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			Message msg = mHandler.obtainMessage();
			msg.what = 113;
			msg.arg1 = packId;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * @param msgId
	 *            消息id
	 * @param data
	 *            消息数据内容
	 */
	private void postMsgToUi(int msgId, Object data) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			Message msg = mHandler.obtainMessage();
			msg.what = msgId;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}

	private void postMsgToUi(int msgId, int arg1, Object data) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			Message msg = mHandler.obtainMessage();
			msg.arg1 = arg1;
			msg.what = msgId;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}

	private void postMsgToUi(int msgId, int arg1, int arg2, Object data) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			Message msg = mHandler.obtainMessage();
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.what = msgId;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}

	private void sendRequest(final Request request, boolean showDialog) {

		if (showDialog) {
			if (mHandler != null) {
				MyLog.LogI(LOG_TAG, "notify the activity to show a dialog...");
				notifyUiLoading();
			}
		}
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
	}

	private void notifyUiLoading() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 111;
			mHandler.sendMessage(msg);
		}
	}

	private void notifyUiLoadingHidden() {
		if (mHandler != null) {
			MyLog.LogI(LOG_TAG, "Notify to hide Loading");
			Message msg = mHandler.obtainMessage();
			msg.what = 119;
			mHandler.sendMessage(msg);
		}
	}

	public void sendRequest(final Request request, int motionId) {
		if (mHandler != null) {
			notifyUiLoading();
		}
		BaseThread.getInstance().getNetWork().sendRequest(request, motionId, true);
	}

	public void sendRequest(final Request request) {
		BaseThread.getInstance().getNetWork().sendRequest(request, 0, false);
	}

	public void sendTradeHeartRequest() {
		TradePack[] pack = { new TradePack(DataBuffer.encodeString("")) };
		Request r = new Request(pack, 21000, 111111);
		BaseThread.getInstance().getNetWork().sendRequest(r, 111111, true);
	}

	public void parseTradePacket(Response resp) {
		boolean done = getHqDataFromResponse(resp);

		if (done) {
			return;
		}

		TradePack[] pack = resp.getTradePack();
		if (pack == null) {
			return;
		}

		if (resp.getCommId() == 20000) {
			if (resp.getTradeRequestId() == 1) {
				responseMobileLoginSMSContent(resp);
			} else if (resp.getTradeRequestId() == 2) {
				responseMobileActiveCodeDonghaiMode(resp);
			} else if (resp.getTradeRequestId() == 0) {
				responseMobileActiveCodeNormal(resp);
			} else if (resp.getTradeRequestId() == 5) {
				responseFinacingAndFundInfo(resp);
			} else if (resp.getTradeRequestId() == 6) {
				responseFinacingAndFundCompany(resp);
			} else if (resp.getTradeRequestId() == 8) {
				responseMobileShanxi(resp);
			} else {
				responseDProtoPacket(resp);
			}
		} else {
			TradePack tp = pack[0];
			DataHolder holder = DataHolder.getFrom(tp.getData());
			int uiTransId = Integer.parseInt(holder.getFunc());
			boolean isOk = holder.isOK();
			if (!isOk) {
				String message;
				if (uiTransId == 12101) {
					message = holder.getString("1208");
				}

				else {
					message = holder.getMessage();
				}
				if (uiTransId == 11100) {
					String data1459 = holder.getString("1459");
					TradeHelper.setNewPhoneTradeBizFlag(data1459);
					postMsgToUi(11100, -1, 0, message);
				} else if (uiTransId == 11122) {
					postMsgToUi(11122, message);

				} else if (uiTransId == 12064) {
					postMsgToUi(12065, 11154, 0, null);

				} else if (uiTransId == 11102) {
					postMsgToUi(11102, message);

				} else if (uiTransId == 11110) {
					postMsgToUi(11110, message);

				} else if (uiTransId == 12124) {
					postMsgToUi(uiTransId, message);

				} else {
					if (this.checkDynamicTableContent(uiTransId + 1)) {
						updateHeaderInfo(uiTransId + 1);
						responseHistoryEmptyData(uiTransId + 1);
					}

					postMsgTipsWithPackId(message, Integer.parseInt(holder.getFunc()));
				}
			} else {
				if (checkDynamicTableContent(uiTransId)) {
					updateHeaderInfo(uiTransId);
					responseHistoryEntrust(resp);
				} else {
					switch (uiTransId) {
					case 11101:
						responseClientVerification(resp);
						break;
					case 11103:
						responseStockBuySellOrder(resp);
						break;
					case 11105:
					case 12133:
						responseCapitalInfo(resp, uiTransId);
						break;
					case 11107:
					case 11109:
						responsePwdChanged(resp, uiTransId);
						break;
					case 11111:
						responseBarginMaxTradeAmount(resp);
						break;
					case 11115:
					case 11903:
					case 12137:
					case 12349:
						responseCancelOrder(resp, uiTransId);
						break;
					case 11117:
						responseTradeBargain(resp);
						break;
					case 11123:
						responseCapitalTransfer(resp);
						break;
					case 11127:
						responseBankBalance(resp);
						break;
					case 11131:
						responseClientBanksInfo(resp);
						break;
					case 11147:
						if (resp.getTradeRequestId() == 2) {
							responseStockDetailInfo(resp, uiTransId);
						} else if (resp.getTradeRequestId() == 3) {
							responseBarginMaxTradeAmount(resp);
						}
						break;
					case 11155:
						responseStockHolderAccount(resp);
						break;
					case 11901:
						responseFundEntrust(resp);
						break;
					case 11905:
						responseFundTransfer(resp);
						break;
					case 11907:
						if (resp.getTradeRequestId() == 9) {
							responseFundAllShareInfo(resp, uiTransId);
						} else if (resp.getTradeRequestId() == 1) {
							responseFundSpecShareInfo(resp);
						}
						break;
					case 11915:
						responseFundDividend(resp);
						break;
					case 11917:
						if (resp.getTradeRequestId() == 9) {
							responseFundAllInfo(resp, uiTransId);
						} else if (resp.getTradeRequestId() == 1) {
							responseFundSpecInfo(resp);
						}
						break;
					case 11919:
						responseFundNewAccount(resp);
						break;
					case 12011:
						responseTradeAccountType(resp);
						break;
					case 12019:
						responseInnerFundEntrust(resp);
						break;
					case 12021:
						showTransactionResult(resp, false);
						break;
					case 12027:
					case 12135:
						showTransactionResult(resp, true);
						break;
					case 12053:
						responseFundClientInfo(resp);
						break;
					case 12057:
						responseDepartmentsTable(resp);
						break;
					case 12059:
						responseRegionTable(resp);
						break;
					case 12065:
						responseDynamicDict(resp);
						break;
					case 12073:
						responseThreeTradeBargain(resp);
						break;
					case 12079:
						responseFundRiskQuizAnswer(resp);
						break;
					case 12095:
						responseAllocateCapital(resp);
						break;
					case 12101:
						responseMergeCapital(resp);
						break;
					case 12121:
						responseOpenPhoneTradeBiz(resp);
						break;
					case 12125:
						responseFinSecuritiesMaxTradeQuantity(resp);
						break;
					case 12131:
						if (resp.getTradeRequestId() == 1) {
							responseBarginMaxTradeAmount(resp);
						} else if (resp.getTradeRequestId() == 9) {
							responseStockDetailInfo(resp, uiTransId);
						}
						break;
					case 12151:
						responseGuaranteeTransfer(resp);
						break;
					case 12183:
						responseGuaranteeCancleOrder(resp);
						break;
					case 12185:
						responseFundRiskQuizContent(resp);
						break;
					case 12187:
						responseUploadFundRiskEvaluationResult(resp);
						break;
					case 12235:
						responseClientVerificationSecond(resp);
						break;
					case 12327:
						responseDebtInfo(resp);
						break;
					case 12333:
						responseTuiShiBanKaiTong(resp);
						break;
					case 12335:
						responseTuiShiBanKaiTong_T(resp);
						break;
					case 12343:
						responseJumpBackMessage(resp, 12343);
						responseDebtInfo(resp);
						break;
					case 12509:
					case 12513:
						responseTradeBargain(resp);
						break;
					case 13007:
						responseTradeLogin(resp);
						break;
					case 13009:
						responseClientAccounts(resp);
						break;
					case 13065:
						responseMobileActiveCodeChuancaiMode(resp);
						break;
					case 13069:
						responseAuthCodeRegister(resp);
						break;
					case 13071:
						responseAuthCodeModified(resp);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	private void responseJumpBackMessage(Response resp, int what) {
		TradePack[] pack = resp.getTradePack();
		TradePack p = pack[0];
		DataHolder holder = DataHolder.getFrom(p.getData());
		String message;
		if (what == 12343) {
			// 委托消息返回
			String entrustNo = holder.getString(0, "1042");
			message = "委托请求提交成功。合同号为：" + entrustNo;
		} else {
			message = holder.getString(0, "1208");
		}
		postMsgToUi(what, message);
	}

	private boolean checkDynamicTableContent(int uiTransId) {
		boolean blnDynamicTable = false;
		switch (uiTransId) {
		case 11125:
		case 11133:
		case 11135:
		case 11137:
		case 11141:
		case 11143:
		case 11149:
		case 11151:
		case 11153:
		case 11165:
		case 11909:
		case 11913:
		case 11925:
		case 11927:
		case 12025:
		case 12029:
		case 12051:
		case 12075:
		case 12093:
		case 12097:
		case 12099:
		case 12123:
		case 12127:
		case 12139:
		case 12141:
		case 12143:
		case 12145:
		case 12147:
		case 12149:
		case 12153:
		case 12155:
		case 12181:
		case 12321:
		case 12323:
		case 12325:
		case 12345:
		case 12347:
		case 12511:
		case 12523:
		case 12557:
		case 12559:
		case 13083:
			blnDynamicTable = true;
			break;
		}

		return blnDynamicTable;
	}

	private boolean processSelfSelectedStocks(Response response) {
		return false;
	}

	private void responseFinSecuritiesMaxTradeQuantity(Response response) {
		TradePack[] pack = response.getTradePack();
		TradePack p = pack[0];
		DataHolder holder = DataHolder.getFrom(p.getData());

		FinSecuritiesOperatorQuantityInfo info = new FinSecuritiesOperatorQuantityInfo();

		info.maxNum = holder.getString(0, "1462");
		info.securityNumDebt = holder.getString(0, "1463");
		info.securityMaxLentNum = holder.getString(0, "1460");
		info.securityNumToPayback = holder.getString(0, "1568");

		info.tradeCapital = holder.getString(0, "1078") + "";

		postMsgToUi(12125, info);
	}

	private void responseGuaranteeTransfer(Response resp) {
		TradePack pack[] = resp.getTradePack();
		TradePack p = pack[0];
		String no = DataHolder.getFrom(p.getData()).getString(0, "1042");
		String message = "委托请求提交成功。合同号为：" + no;
		postMsgToUi(12151, message);
	}

	private void responseTuiShiBanKaiTong(Response resp) {
		TradePack[] pack = resp.getTradePack();
		TradePack p = pack[0];
		DataHolder holder = DataHolder.getFrom(p.getData());
		TuiShiBanData tuishibandata = new TuiShiBanData();
		tuishibandata.str1819 = holder.getString(0, "1819");
		if (tuishibandata.str1819 == null) {
			tuishibandata.str1819 = "0";
		}
		tuishibandata.str1208 = holder.getString(0, "1208");
		tuishibandata.str1021 = holder.getString(0, "1021");
		postMsgToUi(12333, tuishibandata);
	}

	private void responseTuiShiBanKaiTong_T(Response resp) {
		TradePack[] pack = resp.getTradePack();
		TradePack p = pack[0];
		DataHolder holder = DataHolder.getFrom(p.getData());
		String message = holder.getString(0, "1208");
		postMsgToUi(12335, message);
	}

	private void responsePwdChanged(Response resp, int uiTransid) {
		TradePack[] pack = resp.getTradePack();
		TradePack p = pack[0];
		DataHolder holder = DataHolder.getFrom(p.getData());
		String message = holder.getString(0, "1208");
		postMsgToUi(uiTransid, message);
	}

	private void responseThreeTradeBargain(Response resp) {
		showTransactionResult(resp, true);
	}

	private void responseInnerFundEntrust(Response resp) {
		showTransactionResult(resp, true);
	}

	private void showTransactionResult(Response resp, boolean bof) {
		TradePack[] pack = resp.getTradePack();
		TradePack p = pack[0];
		DataHolder holder = DataHolder.getFrom(p.getData());
		String no = holder.getString(0, "1042");
		String message;
		int packsID;
		if (no != null && !no.equals("")) {
			// 委托消息返回
			message = "委托请求提交成功。合同号为：" + no;
			packsID = 1;
		} else {
			packsID = 0;
			no = holder.getString(0, "1208");
			message = no;
		}
		if (bof) {
			int uiTransId = Integer.parseInt(holder.getFunc());
			postMsgToUi(uiTransId, packsID, message);
		} else {
			postMsgTips(message);
		}
	}

	private void responseUploadFundRiskEvaluationResult(Response resp) {
		TradePack pack = resp.getTradePack()[0];
		DataHolder holder = DataHolder.getFrom(pack.getData());
		int rows = holder.getRowCount();
		String token = null;
		// 只取第一行的结果
		if (rows > 0) {
			token = holder.getString(0, "1336");
		}
		postMsgToUi(12187, token);
	}

	private void responseFundRiskQuizAnswer(Response resp) {
		TradePack pack[] = resp.getTradePack();
		TradePack p = pack[0];
		DataHolder holder = DataHolder.getFrom(p.getData());
		String[] evaluationFields = { "1322", "1336", "1354", "1355" };
		int _rows = holder.getRowCount();
		if (_rows > 0) {
			Vector<EvaluationItem> evaluationContent = new Vector<EvaluationItem>();
			for (int i = 0; i < _rows; i++) {
				EvaluationItem evluationItem = new EvaluationItem();
				evluationItem.riskCapability = holder.getInt(i, evaluationFields[0]);// 风险承受能力
				evluationItem.riskName = holder.getString(i, evaluationFields[1]);// 风险名称
				evluationItem.minGrade = holder.getInt(i, evaluationFields[2]);// 风险最小评分
				evluationItem.maxGrade = holder.getInt(i, evaluationFields[3]);// 风险最大评分
				evluationItem.noteMsg = holder.getString(i, "1273");
				evaluationContent.add(evluationItem);
			}
			postMsgToUi(12079, evaluationContent);
		} else {
			postMsgTips("未能取到风险测评的评分信息，请重试。");
		}
	}

	private void responseFundRiskQuizContent(Response resp) {
		TradePack pack = resp.getTradePack()[0];
		DataHolder holder = DataHolder.getFrom(pack.getData());
		String[] quizFields = { "1360", "1381" };
		int _rows = holder.getRowCount();
		if (_rows > 0) {
			Vector<QuestionContent> quizContent = new Vector<QuestionContent>();
			for (int i = 0; i < _rows; i++) {
				QuestionContent acontent = new QuestionContent();
				acontent.questionText = holder.getString(i, quizFields[0]);
				acontent.optionCount = Integer.parseInt(holder.getString(i, quizFields[1]));
				QuestionContent.maxOptionCount = Math.max(acontent.optionCount, QuestionContent.maxOptionCount);
				String currKey = quizFields[0];
				for (int j = 0; j < acontent.optionCount; j++) {
					currKey = getNextFieldKey(currKey, false); // 获得答案
					String scoreKey = getNextFieldKey(currKey, true); // 获得答案对应的分数
					acontent.options.add(holder.getString(i, currKey));
					acontent.grades.add(holder.getString(i, scoreKey));
				}
				quizContent.add(acontent);
			}
			postMsgToUi(12185, quizContent);
		} else {
			postMsgTips("未能取到风险测评的题目信息，请重试。");
		}
	}

	private String getNextFieldKey(String currFieldKey, Boolean bool) {
		String nextFieldKey;
		int nextKeyVal = Integer.parseInt(currFieldKey);
		if (bool) {
			nextKeyVal += 10;
		} else {
			nextKeyVal += 1;
		}

		nextFieldKey = String.valueOf(nextKeyVal);

		return nextFieldKey;
	}

	private void responseFundNewAccount(Response resp) {
		TradePack pack[] = resp.getTradePack();
		TradePack p = pack[0];
		String no = DataHolder.getFrom(p.getData()).getString(0, "1042");
		String message = "委托请求提交成功。合同号为：" + no;
		postMsgToUi(11919, message);
	}

}
