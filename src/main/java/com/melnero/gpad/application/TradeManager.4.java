package com.melnero.gpad.application;
import android.database.SQLException;
import android.util.Log;
import com.melnero.gpad.Globe;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.StructResponse;
import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.AES;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.MD5;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.TradePack;
import com.melnero.gpad.trade.n.data.ServerAddr;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Vector;

public class TradeManager {
    private PadApplication mApp;
    private String mAccountPwd;
    private String mUserPhoneNum;
    private String mUserMobilePwd;
    private String mCurrTradeDictKey;
    private boolean mDictKeyUpdated = false;
    private byte[] mDProtocolRandomData;
    Vector<TraderAttribute> traderAttris = null;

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
                    dictColumns[indexOfFieldId] = headers[i];
                    dictColumns[indexOfFieldName] = fields[i];
                    DataBaseAdapter.getInstance(this.mApp).insert("trade_dict", dictColumns);
                }
                row++;
            }
        }
        postMsgToUi(12065, 13006, 0, null);
    }
}
