package com.melnero.gpad.application;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.melnero.gpad.BaseThread;
import com.melnero.gpad.Globe;
import com.melnero.gpad.net.Request;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructRequest;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.net.TradeRequestException;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.AES;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.MD5;
import com.melnero.gpad.trade.n.QuotePack;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.BuySellOrder;
import com.melnero.gpad.trade.n.data.CapitalInfoItem;
import com.melnero.gpad.trade.n.data.CollateralCancellableParam;
import com.melnero.gpad.trade.n.data.DebtInfo;
import com.melnero.gpad.trade.n.data.EvaluationItem;
import com.melnero.gpad.trade.n.data.FinSecuritiesOperatorQuantityInfo;
import com.melnero.gpad.trade.n.data.FundClientInfo;
import com.melnero.gpad.trade.n.data.FundCompanyItem;
import com.melnero.gpad.trade.n.data.FundEntrustData;
import com.melnero.gpad.trade.n.data.FundItem;
import com.melnero.gpad.trade.n.data.ImportantData;
import com.melnero.gpad.trade.n.data.QuestionContent;
import com.melnero.gpad.trade.n.data.ServerAddr;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.trade.n.data.ThreeTradeParam;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.trade.n.data.TransferBankRecord;
import com.melnero.gpad.trade.n.data.TuiShiBanData;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.InitScreen;
import com.norvabex.gpad.R;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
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

	private void responseMoneyFundAccount(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		String no = DataHolder.getFrom(pack.getData()).getString(0, "1042");
		String msg = "委托请求提交成功。合同号为：" + no;
		postMsgToUi(12343, msg);
	}

	private void responseFundClientInfo(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		if (dh.getRowCount() <= 0) {
			postMsgTips("未能取到客户相关的信息，请重试。");
		} else {
			String[] keys = dh.getKeys(0);
			if (keys != null && keys.length > 0) {
				String[][] keyParams = new String[keys.length][2];
				for (int i = 0; i < keys.length; i++) {
					keyParams[i][0] = keys[i];
					keyParams[i][1] = dh.getString(0, keys[i]);
				}

				FundClientInfo fundInfo = new FundClientInfo();
				fundInfo.mKeyParamsOfNewFundAccount = keyParams;
				fundInfo.mAddr = dh.getString(0, "1182");
				fundInfo.mPostcode = dh.getString(0, "1185");
				fundInfo.mCellPhoneNum = dh.getString(0, "1290");
				fundInfo.mTelephoneNum = dh.getString(0, "2002");
				fundInfo.mEmail = dh.getString(0, "1025");

				postMsgToUi(12053, fundInfo);
			}
		}
	}

	private void responseFundTransfer(Response resp) {

		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());

		int tranId = Integer.parseInt(dh.getFunc());

		String no = dh.getString(0, "1396");

		if (no != null && no.equals("1")) {

			String riskTips = dh.getString(0, "1208");
			postMsgToUi(tranId, -1, 0, riskTips);

		} else {
			String msg = dh.getString(0, "1208");
			postMsgToUi(tranId, 1, 0, msg);
		}
	}

	private void responseFundSpecInfo(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		int count = dh.getRowCount();
		if (count > 0) {

			FundEntrustData fundData = new FundEntrustData();

			fundData.mFundName = dh.getString(0, "1091") == null ? "" : dh.getString(0, "1091");
			fundData.mFundRiskLevel = dh.getString(0, "1323") == null ? "" : dh.getString(0, "1323");
			fundData.mFundStatue = dh.getString(0, "1123") == null ? "" : dh.getString(0, "1123");
			fundData.mLastNetworth = dh.getString(0, "1094") == null ? "" : dh.getString(0, "1094");
			fundData.mCompanyName = dh.getString(0, "1089") == null ? "" : dh.getString(0, "1089");

			postMsgToUi(11917, 1, resp.getScreenId(), fundData);
		} else {
			postMsgTips("未能查询到该基金的信息，请重试。");
		}

	}

	private void responseFundAllInfo(Response resp, int tranId) {
		updateHeaderInfo(tranId);
		responseHistoryEntrust(resp);
	}

	private void responseFundDividend(Response resp){
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		String msg = dh.getString(0,"1208");
		postMsgTips(msg);
	}

	private void responseFundSpecShareInfo(Response resp) {

		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];

		DataHolder dh = DataHolder.getFrom(pack.getData());
		String maxBuyableFundShare = "0";
		if (dh.isOK()) {
			if (dh.getRowCount() > 0) {
				maxBuyableFundShare = dh.getString(0, "1098");

			} else {
				maxBuyableFundShare = "0";
			}
		}
		postMsgToUi(11907, maxBuyableFundShare);

	}

	private void responseFundAllShareInfo(Response resp, int tranId) {
		updateHeaderInfo(tranId);
		responseHistoryEntrust(resp);
	}

	/**
	 * 股东账号(多账号用户)
	 */
	private void responseStockHolderAccount(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());

		String[][] accounts = new String[dh.getRowCount()][2];
		for (int i = 0; i < accounts.length; i++) {
			accounts[i][0] = dh.getString(i, "1021");
			accounts[i][1] = dh.getString(i, "1019");
		}

		TradeHelper.setStockHolderAccounts(accounts);

		postMsgToUi(12065, 13006, 0, null);
	}

	private void responseFinacingAndFundInfo(Response resp) {
		TradePack pack = resp.getTradePack()[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		MyLog.LogI("dh" + dh.toString());

		String[] fundFields = {"1091", "1094", "1414", "1043", "1090", "1336"};
		int count = dh.getRowCount();
		if (count > 0) {
			Vector<FundItem> fundContent = new Vector<FundItem>();

			for (int i = 0; i < count; i++) {
				FundItem item = new FundItem();
				item.fundName = dh.getString(i, fundFields[0]);
				item.iopv = dh.getString(i, fundFields[1]);
				item.atnv = dh.getString(i, fundFields[2]);
				item.status = dh.getString(i, fundFields[3]);
				item.code = dh.getString(i, fundFields[4]);
				item.riskLevel = dh.getString(i,fundFields[5]);
				fundContent.add(item);
			}

			postMsgToUi(11917, fundContent);
		} else {
			postMsgTips("未能取到基金的相关信息，请重试。");
		}
	}

	private void responseFinacingAndFundCompany(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		int totalCount = dh.getInt("1289");
		MyLog.LogI("table items count: " + String.valueOf(totalCount));

		MyLog.LogI("dh" + dh.toString());

		String[] companyFields = { "1089", "1115" };
		int count = dh.getRowCount();
		if (count > 0) {
			Vector<FundCompanyItem> companyContent = new Vector<FundCompanyItem>();

			for (int i = 0; i < count; i++) {
				FundCompanyItem item = new FundCompanyItem();
				item.companyName = dh.getString(i, companyFields[0]);
				item.companyCode = dh.getString(i, companyFields[1]);
				item.totalCount = totalCount;
				companyContent.add(item);
			}

			postMsgToUi(11925, companyContent);
		} else {
			postMsgTips("未能取到基金的相关信息，请重试。");
		}

	}

	public void handleException(Exception e) {
		if (mHandler != null) {
			notifyUiLoadingHidden();
			if (e instanceof TradeRequestException) {
				TradeRequestException exp = (TradeRequestException) e;
				int requestId = exp.getmRequest();
				postExceptionMsgToUi(requestId);
				MyLog.LogI("handleException--requstid:" + requestId);
			} else {
				postMsgTips(mApp.getString(R.string.communication_exception_tip2));
			}

		}
	}



	/**
	 * 基金认购，申购，定投，赎回等委托结果，根据委托号判断是否提交成功
	 */
	private void responseFundEntrust(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());

		int tranId = Integer.parseInt(dh.getFunc());

		String no = dh.getString(0, "1042");

		if (no != null) {
			String msg = "委托请求提交成功。合同号为：" + no;

			postMsgToUi(tranId, 1, 0, msg);

		} else {

			String riskTips = dh.getString(0, "1208");
			postMsgToUi(tranId, -1, 0, riskTips);

		}

	}

	private void responseAllocateCapital(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		String msg = DataHolder.getFrom(pack.getData()).getString(0, "1208");
		
		if (msg == null) {
			msg = mApp.getString(R.string.allocateCapitalTip);
		}
		
		postMsgTips(msg);

	}

	private void responseMergeCapital(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		String msg = DataHolder.getFrom(pack.getData()).getString(0, "1208");
		postMsgTips(msg);
	}

	/**
	 * 手机号交易申请结果
	 */
	private void responseOpenPhoneTradeBiz(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		String msg = DataHolder.getFrom(pack.getData()).getString(0, "1208");
		postMsgToUi(12121, msg);
	}

	private void responseMobileActiveCodeNormal(Response resp) {
		TradePack pack = resp.getTradePack()[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		String msg = dh.getString("1208");
		postMsgToUi(13029, msg);
	}

	private void responseMobileShanxi(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		String msg = "";
		String shanxiSign = dh.getString("21009");

		int shanxiFlag = (shanxiSign != null) ? 0 : 1;
		postMsgToUi(13085, shanxiFlag, 0, msg);
	}

	private void responseAuthCodeRegister(Response resp) {

		TradePack pack = resp.getTradePack()[0];
		String msg = DataHolder.getFrom(pack.getData()).getString("1208");
		postMsgToUi(13069, msg);
	}

	private void responseAuthCodeModified(Response resp) {
		TradePack pack = resp.getTradePack()[0];
		String msg = DataHolder.getFrom(pack.getData()).getString("1208");
		postMsgToUi(13071, msg);
	}

	private void responseMobileLoginSMSContent(Response resp) {

		TradePack[] packs = resp.getTradePack();

		if (packs != null) {
			TradePack pack = packs[0];
			DataHolder dh = DataHolder.getFrom(pack.getData());
			if (dh.isOK()) {
				ArrayList<String> tempList = Functions.splitTrimString(dh.getString("2007"), ",");
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < tempList.size() / 2; i++) {
					builder.append(tempList.get(i * 2));
					builder.append(" ");
					builder.append(tempList.get(i * 2 + 1));
					builder.append(" ");
				}
				String tips = builder.toString();
				String content = dh.getString("1208").trim();
				if (tips.length() > 0) {
					String[] smsInfo = { tips, content };
					postMsgToUi(13056, smsInfo);
				}
			} else {
				postMsgTips(dh.getMessage());
			}
		}
	}

	private void responseMobileActiveCodeDonghaiMode(Response resp) {

		TradePack[] packs = resp.getTradePack();

		if (packs != null) {
			TradePack pack = packs[0];
			DataHolder dh = DataHolder.getFrom(pack.getData());
			if (!dh.isOK()) {
				postMsgTips(dh.getMessage());
			} else {
				String password = dh.getString("2007");

				postMsgToUi(13054, password);
			}
		}

	}

	/**
	 * 传财模式请求验证码后获取的消息
	 */
	public void responseMobileActiveCodeChuancaiMode(Response resp) {
		TradePack[] packs = resp.getTradePack();
		if (packs != null) {
			TradePack pack = packs[0];
			DataHolder dh = DataHolder.getFrom(pack.getData());
			String mobile = dh.getString("2002");
			String password = dh.getString("2007");
			String[] registerInfo = { mobile, password };
			// 0.手机号1.验证码
			postMsgToUi(13065, registerInfo);
		}
	}

	/**
	 * 最大可交易数量
	 */
	private void responseBarginMaxTradeAmount(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());

		String maxVolume = null;
		String stockAccount = null;
		String stkName = null;

		if (dh.getRowCount() == 0) {
			maxVolume = "0";
		} else {
			maxVolume = dh.getString(0, "1061");
			stockAccount = dh.getString(0, "1019");
			stkName = dh.getString(0, "1037");

		}

		String[] msg = new String[] { maxVolume, stockAccount, stkName };

		postMsgToUi(1111100, msg);
	}

	private void responseBankBalance(Response resp) {
		TradePack[] packs = resp.getTradePack();
		TradePack pack = packs[0];
		DataHolder dh = DataHolder.getFrom(pack.getData());
		String balance = dh.getString(0, "1194");

		if (balance == null || balance.equals("")) {
			balance = "0";
		}

		postMsgToUi(11127, balance);
	}

	



	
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
			if (count > 0) {
				int ivalue = irand % count;
				String hqIp = sta[ivalue];
				int point = hqIp.indexOf(":");
				String onlyip = hqIp.substring(0, point);
				String port = hqIp.substring(point + 1, hqIp.length());
				short cport = (short)Integer.valueOf(port).intValue();
				
				//随机选取一个行情服务器地址
				TradeHelper.changHqServerAddr(onlyip, cport);
			}
			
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
	
	

    private void responseAllTradeInfo(Response resp) {
        byte[] tmp = resp.getData(1003);
        if (tmp == null) {
            MyLog.LogI("trade info ", "empty packet recved...");
            return;
        }
        StructResponse in = new StructResponse(tmp);
        short allTraderInfoCrc = (short) in.readShort();
        if (allTraderInfoCrc != 0) {
            int traderCount = in.readShort();
            this.traderAttris = new Vector<>();
            for (int i = 0; i < traderCount; i++) {
                int a;
                TraderAttribute traderAttri = new TraderAttribute();
                traderAttri.mTraderName = in.readString();
                traderAttri.mNameSymbol = (char) in.readByte();
                MyLog.LogI("trade info ", new StringBuilder(String.valueOf(traderAttri.mTraderName)).append(" ").append(traderAttri.mNameSymbol).toString());
                HashMap<String, String> attriMap = new HashMap<>();
                int attrCnt = in.readShort();
                for (a = 0; a < attrCnt; a++) {
                    attriMap.put(String.valueOf(in.readByte()), String.valueOf(in.readByte()));
                }
                traderAttri.mAttris = attriMap;
                int addrCnt = in.readShort();
                Vector<ServerAddr> addrVect = new Vector<>(addrCnt);
                for (a = 0; a < addrCnt; a++) {
                    ServerAddr srvAddr = new ServerAddr();
                    srvAddr.mAddr = in.readString();
                    srvAddr.mPort = (short) in.readShort();
                    srvAddr.mServiceProviderType = (byte) in.readByte();
                    srvAddr.mAddrType = (byte) in.readByte();
                    addrVect.add(srvAddr);
                }
                traderAttri.mServerAddrs = addrVect;
                this.traderAttris.add(traderAttri);
            }
            if (this.traderAttris.size() > 0) {
                Storage.setTraderAttris(this.traderAttris);
                Storage.setTradersCrc(allTraderInfoCrc);
                this.mApp.getFileCache().writeServerAttributeFile(this.traderAttris, allTraderInfoCrc);
                postMsgToUi(101, this.mApp.getString(R.string.allTradeInfoTip2));
                notifyUiLoadingHidden();
                return;
            }
            return;
        }
        MyLog.LogI("TradeManager", "All Traders Info is up-to-date, no need to write into xml file");
        this.mApp.getFileCache().updateLocalStorage();
        postMsgToUi(101, this.mApp.getString(R.string.allTradeInfoTip1));
        notifyUiLoadingHidden();
    }

    public void responseDProtoPacket(Response resp) {
        TradePack[] packs = resp.getTradePack();
        DataBuffer db = new DataBuffer(packs[0].getData());
        boolean succeed = db.getBoolean();
        byte[] sRandom = db.get(16);
        byte[] enc = db.get(16);
        int seqId = db.getInt();
        TradeHelper.clear();
        if (succeed) {
            byte[] bp = getCurrUserMobilePwd().getBytes();
            byte[] bs = new byte[((sRandom.length + bp.length) + this.mDProtocolRandomData.length)];
            System.arraycopy(sRandom, 0, bs, 0, sRandom.length);
            System.arraycopy(bp, 0, bs, sRandom.length, bp.length);
            System.arraycopy(this.mDProtocolRandomData, 0, bs, sRandom.length + bp.length, this.mDProtocolRandomData.length);
            byte[] key = MD5.getMD5(bs);
            if (TradePack.match(sRandom, AES.decrypt(enc, key))) {
                TradePack.setKey(key, seqId);
                postMsgToUi(20000, 1, 0, this.mApp.getString(R.string.responseDProtoPacketTip2));
                return;
            }
            this.mUserPhoneNum = null;
            this.mUserMobilePwd = null;
            postMsgToUi(20000, -1, 0, this.mApp.getString(R.string.responseDProtoPacketTip1));
            return;
        }
        this.mUserPhoneNum = null;
        this.mUserMobilePwd = null;
        postMsgToUi(20000, -1, 0, this.mApp.getString(R.string.responseDProtoPacketTip3));
    }

    public void responseClientAccounts(Response resp) {
        TradePack[] packs = resp.getTradePack();
        int p1;
        int p2;
        String strs = DataBuffer.decodeString(packs[0].getData());
        DataHolder dh = DataHolder.getFrom(strs);
        if (dh.isOK()) {
            Globe.businessType = null;
            Globe.depart = null;
            p1 = strs.indexOf("\u000132003=");
            if (p1 != -1) {
                p1 += 7;
                p2 = strs.indexOf("\u0001", p1);
                if (p2 != -1 && p2 > p1) {
                    Globe.businessType = strs.substring(p1, p2).trim();
                }
            }
            p1 = strs.indexOf("\u000132002=");
            if (p1 != -1) {
                p1 += 7;
                p2 = strs.indexOf("\u0001", p1);
                if (p2 != -1 && p2 > p1) {
                    Globe.depart = strs.substring(p1, p2).trim();
                }
            }
            if (Globe.businessType == null || !Globe.businessType.equals("1")) {
                postMsgToUi(13009, this.mApp.getString(R.string.responseClientAccountsTip3));
                return;
            } else {
                postMsgToUi(13009, 1, 0, this.mApp.getString(R.string.responseClientAccountsTip2));
                return;
            }
        }
        postMsgToUi(13009, this.mApp.getString(R.string.responseClientAccountsTip1));
    }

    private void responseRegionTable(Response resp) {
        String[] fields = new String[]{"1296", "1295"};
        TradePack[] packs = resp.getTradePack();
        DataHolder dh = DataHolder.getFrom(packs[0].getData());
        int count = dh.getRowCount();
        int[] dims = new int[2];
        dims[0] = count;
        dims[1] = fields.length;
        String[][] regionSet = (String[][]) Array.newInstance(String.class, dims);
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < fields.length; j++) {
                String regionValue = dh.getString(i, fields[j]);
                if (regionValue == null) {
                    regionValue = "--";
                }
                regionSet[i][j] = regionValue;
            }
        }
        postMsgToUi(12059, regionSet);
    }

    private void responseDepartmentsTable(Response resp) {
        String[] fields = new String[]{"1006", "1005"};
        TradePack[] packs = resp.getTradePack();
        DataHolder dh = DataHolder.getFrom(packs[0].getData());
        int count = dh.getRowCount();
        int[] dims = new int[2];
        dims[0] = count;
        dims[1] = fields.length;
        String[][] deptSet = (String[][]) Array.newInstance(String.class, dims);
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < fields.length; j++) {
                String deptValue = dh.getString(i, fields[j]);
                if (deptValue == null) {
                    deptValue = "--";
                }
                deptSet[i][j] = deptValue;
            }
        }
        postMsgToUi(12057, deptSet);
    }

    private void responseTradeAccountType(Response resp) {
        TradePack[] packs = resp.getTradePack();
        DataHolder dh = DataHolder.getFrom(packs[0].getData());
        int count = dh.getRowCount();
        String[] typeIds = new String[count];
        for (int i = 0; i < count; i++) {
            typeIds[i] = dh.getString(i, "1021");
            System.out.println(new StringBuilder(String.valueOf(typeIds[i])).append("1021").toString());
        }
        postMsgToUi(12011, TradeHelper.getTypes(typeIds));
    }

    private void responseClientVerification(Response resp) {
        String localDictKey = getCurrDictKey();
        TradePack[] packs = resp.getTradePack();
        String strs = DataBuffer.decodeString(packs[0].getData());
        DataHolder dh = DataHolder.getFrom(packs[0].getData());
        boolean isNewAccountLogin = resp.getTradeRequestId() == 1111;
        TradeHelper.setDataHolder(new DataHolder(null).setString("21010", dh.getString(0, "21010")).setString("1205", "17").setString("1207", dh.getString(0, "1207")).setString("1203", getCurrUserPhoneNum()).setString("1005", dh.getString(0, "1005")).setString("1016", dh.getString(0, "1016")).setString("1030", this.mAccountPwd).setString("1750", "2"));
        TradeHelper.setDateTime(dh.getString(0, "1215"), dh.getString(0, "1216"));
        String dictFlag = dh.getString(0, "1329");
        MyLog.LogI("dict", new StringBuilder("old: ").append(localDictKey).append(" | new : ").append(dictFlag).toString());
        if (!(dictFlag == null || localDictKey.equals(dictFlag))) {
            localDictKey = dictFlag;
            this.mCurrTradeDictKey = dictFlag;
            this.mDictKeyUpdated = true;
        }
        String verifiedCodeFlag = dh.getString(0, "1460");
        TradeHelper.setVerifiedCodeFlag(verifiedCodeFlag);
        String dateSetting = dh.getString(0, "1403");
        TradeHelper.setTransferRecordDateFlag(dateSetting);
        String capitalSrcType = dh.getString(0, "1562");
        TradeHelper.setCapitalTransferSrcType(capitalSrcType);
        String riskGrade = dh.getString(0, "1393");
        if (riskGrade != null && !riskGrade.equals("")) {
            try {
                TradeHelper.setFundRiskGrade(Integer.parseInt(riskGrade));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String finSecuritiesSupported = dh.getString(0, "1249");
        if (finSecuritiesSupported != null) {
            finSecuritiesSupported.equals("1");
        }
        String intersystemAccount = dh.getString(0, "1755");
        String intersystemAccountType = dh.getString(0, "1756");
        if (intersystemAccount != null) {
            TradeHelper.setIntersystemAccount(intersystemAccount);
            TradeHelper.setIntersystemAccountType(intersystemAccountType);
        }
        MyLog.LogI("Str1755:" + intersystemAccount);
        MyLog.LogI("str1756:" + intersystemAccountType);
        String bankSecuritiesFuncFlag = dh.getString(0, "1570");
        if (bankSecuritiesFuncFlag != null) {
            if (bankSecuritiesFuncFlag.startsWith("1")) {
                TradeHelper.setBankSeciritiesFunc(true);
            } else {
                TradeHelper.setBankSeciritiesFunc(false);
            }
        } else {
            TradeHelper.setBankSeciritiesFunc(true);
        }
        String pwdCheckFlag = dh.getString(0, "1563");
        if (pwdCheckFlag != null && pwdCheckFlag.equals("1")) {
            TradeHelper.setCapitalPwdNeededFlag(true);
        }
        String secondLoginFlag = dh.getString(0, "1831");
        if (secondLoginFlag == null) {
            TradeHelper.setNeedSecondLogin(true);
        } else if (secondLoginFlag.equals("1")) {
            TradeHelper.setNeedSecondLogin(true);
        } else {
            TradeHelper.setNeedSecondLogin(false);
        }
        String showDateFlag = dh.getString(0, "1832");
        if (showDateFlag == null) {
            TradeHelper.setNeedShowDate(false);
        } else if (showDateFlag.equals("0")) {
            TradeHelper.setNeedShowDate(false);
        } else {
            TradeHelper.setNeedShowDate(true);
        }
        TradeHelper.setSelfStockFuncId(dh.getString(0, "1017"));
        String flag1331 = dh.getString(0, "1331");
        if (flag1331 == null || flag1331.length() == 0) {
            postMsgToUi(11101, 12064, 0, null);
        } else if (flag1331.substring(1, 2).equals("1")) {
            LongWorkThread thread = new LongWorkThread(isNewAccountLogin, dh, strs, localDictKey);
            thread.start();
        } else {
            filterStockHolderAccount(strs, dh);
            if (isNewAccountLogin) {
                postMsgToUi(11101, 13006, 0, null);
            } else {
                responseTradeLogin(null);
            }
        }
    }

    private void responseClientVerificationSecond(Response resp) {
        getCurrDictKey();
        int[] dims = new int[2];
        TradePack[] packs = resp.getTradePack();
        DataBuffer.decodeString(packs[0].getData());
        DataHolder dh = DataHolder.getFrom(packs[0].getData());
        Log.i("", "");
        int amount = dh.getRowCount();
        dims[0] = amount;
        dims[1] = 2;
        String commonAccount = new StringBuilder(String.valueOf(dh.getString(0, "1016"))).toString();
        MyLog.LogI("str1016:" + commonAccount);
        String[][] accountArr = (String[][]) Array.newInstance(String.class, dims);
        String[] accountMainFlag = new String[amount];
        for (int i = 0; i < amount; i++) {
            accountArr[i][0] = dh.getString(i, "1021");
            accountArr[i][1] = dh.getString(i, "1019");
            accountMainFlag[i] = dh.getString(i, "1394") == null ? "" : dh.getString(i, "1394");
        }
        TradeHelper.setCommonAccountMainFlag(accountMainFlag);
        TradeHelper.setCommonAccount(commonAccount);
        TradeHelper.setStockHolderAccountComm(accountArr);
        postMsgToUi(12235, null);
    }

    private void storeDictDynamicFields(DataHolder dh, int accountNum, String newDictKey) {
        String tradeName = Storage.getCurrentTrader();
        DataBaseAdapter.getInstance(this.mApp).deleteDictInfoByTradeName(tradeName);
        DataBaseAdapter.getInstance(this.mApp).beginTransaction();
        try {
            int iend = (dh.getRowCount() - accountNum) - 1;
            String[] dictColumns = new String[]{tradeName, newDictKey, "", "", ""};
            int indexOfName = 2;
            int indexOfFieldId = 3;
            int indexOfFieldName = 4;
            for (int index = 0; index < iend; index++) {
                int i;
                // "1326" holds: name,count,id=header:...,id=header:...,
                String dictSpec = dh.getString((index + accountNum) + 1, "1326");
                int comma = dictSpec.indexOf(",");
                String rest = dictSpec;
                String headName = rest.substring(0, comma);
                rest = dictSpec.substring(comma + 1);
                comma = rest.indexOf(",");
                int icount = Integer.parseInt(rest.substring(0, comma));
                rest = rest.substring(comma + 1);
                String[] headers = new String[icount];
                String[] fields = new String[icount];
                for (i = 0; i < icount; i++) {
                    int j = rest.indexOf("=");
                    int k = rest.indexOf(":");
                    int l = rest.indexOf(",");
                    headers[i] = "";
                    fields[i] = "";
                    String field = rest.substring(0, j);
                    String header = rest.substring(j + 1, k);
                    headers[i] = header;
                    fields[i] = field;
                    rest = rest.substring(l + 1);
                }
                dictColumns[indexOfName] = headName;
                for (i = 0; i < headers.length; i++) {
                    dictColumns[indexOfFieldId] = fields[i];
                    dictColumns[indexOfFieldName] = headers[i];
                    DataBaseAdapter.getInstance(this.mApp).insert("trade_dict", dictColumns);
                }
            }
            DataBaseAdapter.getInstance(this.mApp).setTransactionSuccessful();
        } catch (IllegalStateException stateExp) {
            stateExp.printStackTrace();
        } catch (SQLException sqlExp) {
            sqlExp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseAdapter.getInstance(this.mApp).endTransaction();
        }
    }

    private int filterStockHolderAccount(String rawPacketStr, DataHolder dh) {
        int accountNum = 0;
        int p1 = rawPacketStr.indexOf("\u000121000=");
        if (p1 != -1) {
            p1 += 7;
            p1 = rawPacketStr.indexOf("\u000121000=", p1) + 7;
            int p2 = rawPacketStr.indexOf("\u0001", p1);
            if (p2 != -1 && p2 > p1) {
                accountNum = Util.getTransStrToInt(rawPacketStr.substring(p1, p2).trim());
            }
        }
        int[] dims = new int[]{accountNum, 2};
        String[][] accounts = (String[][]) Array.newInstance(String.class, dims);
        String[] accountsType = new String[accountNum];
        for (int i = 0; i < accountNum; i++) {
            accounts[i][0] = dh.getString(i + 1, "1021");
            accounts[i][1] = dh.getString(i + 1, "1019");
            accountsType[i] = dh.getString(i + 1, "1394") == null ? "0" : dh.getString(i + 1, "1394");
        }
        if (accountNum > 0) {
            TradeHelper.setStockHolderAccounts(accounts);
            TradeHelper.setStockAccountsType(accountsType);
        }
        return accountNum;
    }

    private void responseTradeLogin(Response resp) {
        TradeHelper.canHeart = true;
        postSimpleMsgIdToUi(13007);
    }

    private void responseDynamicDict(Response resp) {
        if (this.mDictKeyUpdated) {
            String tradeName = Storage.getCurrentTrader();
            DataBaseAdapter.getInstance(this.mApp).deleteDictInfoByTradeName(tradeName);
            TradePack[] packs = resp.getTradePack();
            DataHolder dh = DataHolder.getFrom(packs[0].getData());
            String[] dictColumns = new String[]{tradeName, this.mCurrTradeDictKey, "", "", ""};
            int indexOfName = 2;
            int indexOfFieldId = 3;
            int indexOfFieldName = 4;
            int count = dh.getRowCount();
            int row = 0;
            while (row < count) {
                int i;
                String dictSpec = dh.getString(row, "1326");
                int comma = dictSpec.indexOf(",");
                String rest = dictSpec;
                String headName = rest.substring(0, comma);
                rest = dictSpec.substring(comma + 1);
                comma = rest.indexOf(",");
                int icount = Integer.parseInt(rest.substring(0, comma));
                rest = rest.substring(comma + 1);
                String[] headers = new String[icount];
                String[] fields = new String[icount];
                for (i = 0; i < icount; i++) {
                    int j = rest.indexOf("=");
                    int k = rest.indexOf(":");
                    int l = rest.indexOf(",");
                    headers[i] = "";
                    fields[i] = "";
                    String field = rest.substring(0, j);
                    String header = rest.substring(j + 1, k);
                    headers[i] = header;
                    fields[i] = field;
                    rest = rest.substring(l + 1);
                }
                dictColumns[indexOfName] = headName;
                for (i = 0; i < headers.length; i++) {
                    dictColumns[indexOfFieldId] = fields[i];
                    dictColumns[indexOfFieldName] = headers[i];
                    DataBaseAdapter.getInstance(this.mApp).insert("trade_dict", dictColumns);
                }
                row++;
            }
        }
        postMsgToUi(12065, 13006, 0, null);
    }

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
                decimalCnt = Integer.parseInt(pricePoint);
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
					groupLength[i] = searchIndex(mDict,Integer.toString(i+2)) - searchIndex(mDict,Integer.toString(i+1));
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
