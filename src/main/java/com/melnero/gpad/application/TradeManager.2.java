package com.melnero.gpad.application;

import android.os.Handler;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.TradeRequestException;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.FundClientInfo;
import com.melnero.gpad.trade.n.data.FundCompanyItem;
import com.melnero.gpad.trade.n.data.FundEntrustData;
import com.melnero.gpad.trade.n.data.FundItem;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.MyLog;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Turns trade server replies into UI messages for fund, account, SMS and mobile
 * activation flows, and handles communication exceptions.
 */
public class TradeManager {

	private Handler mHandler;

	private PadApplication mApp;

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

		String[] companyFields = { "1115", "1089" };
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

}
