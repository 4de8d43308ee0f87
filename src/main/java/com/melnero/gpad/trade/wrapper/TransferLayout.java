/*
 * Drives a bank–securities transfer screen that serves three business ids: moving money from bank
 * to securities, from securities to bank, and querying the bank balance. changeLayout inflates the
 * form, wires the spinners and confirm button, and asks the trade manager for the client's bank
 * list. The reply arrives in handleTransaction, which stores a TransferBankRecord and fills the
 * bank spinner. setPwdTips then reads a password level from that record into currentNeedPwd, and
 * the level decides which of the two password fields are enabled, validated, sent and cleared. The
 * balance query is sent straight from the button, while transfers open a ConfirmDialog and are
 * sent by onExecuteTransaction.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.TransferBankRecord;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

/**
 * Uses mContext, mLayoutRef and mInflator from BizBaseLayout, and answers the base layout's
 * execute, cancel and message callbacks.
 */
public class TransferLayout extends BizBaseLayout{
   
    /**
     * Order matters here, because a currency id returned by TradeHelper is used both as a spinner
     * position and as an index into this array.
     */
    private final String[]  ALL_CURRENCY_TYPES  = {"人民币","美元","港币"};
    // 263: bank to security, 264: security to bank, 265: bank balance query
    private int mBizId;

    /**
     * Function code sent with transfer requests, set in updateBizType: 263 gives 0, 264 gives 1
     * and 265 gives 2. Any other id leaves the previous value in place.
     */
    private int mTransferFuncId;
    
    private EditText         mBankAccountPwd; 

    private EditText         mCapitalPwd; 
    private EditText         mTransferAmount;  
    private String            tik;
    private Button          mBtnConfirm;
    /**
     * Stays null until the 11131 reply arrives, and the confirm button does nothing while it is
     * null.
     */
    private TransferBankRecord mBankRecord;
    private String[]          mBankNames;
    private Spinner         mSpinnerBanknames;
    private Spinner         mSpinnerMoneytypes;
    /**
     * Position in the bank spinner, used as the index into mBankRecord's per-bank lookups and into
     * mCurrencyNames.
     */
    private int             mBankSel      = 0;
    /**
     * Holds one currency name per bank, aligned with mBankNames. When it is present, choosing a
     * bank also moves the currency spinner.
     */
    private String[]        mCurrencyNames;
    private int             mCurrencySel  = 0;
    private TextView        mTitle;
    private TextView        mBankBalance;
    /**
     * Password level: "0" means none, "1" the bank password, "2" the capital password and "3"
     * both. Only setPwdTips assigns it, and setPwdTips needs mBankRecord.
     */
    private String          currentNeedPwd;
    /**
     * Passed unchanged to every trade-manager request. It is true unless the four-argument
     * constructor supplies another value.
     */
    private boolean          mInCommMode = true;
    
    public TransferLayout(LinearLayout layoutRef, TradeBaseActivity ctx, int bizId){
        super(layoutRef, ctx);
        // Sets only the id fields, because the views are bound only later, in changeLayout.
        updateBizType(bizId);
        mInCommMode = true;
    }
    public TransferLayout(LinearLayout layoutRef, TradeBaseActivity ctx, int bizId, boolean mode){
        this(layoutRef, ctx, bizId);
        mInCommMode = mode;
    }
    /**
     * Switches business id on a layout that is already built. If no bank list has arrived yet, it
     * requests one again. Otherwise it recomputes the password level, which depends on the
     * business id as well as the bank.
     */
    public void changeTransferBizType(int bizId) {
       updateBizType(bizId);
       updateTransactionNames();
       if(mBankRecord == null) {
           mContext.getTradeManager().requestClientBanksInfo(mInCommMode);
           
       }
       else {
           setPwdTips();
       }
       mTransferAmount.setText("");
    }
    /**
     * Example: bizId 264 sets mBizId to 264 and mTransferFuncId to 1.
     */
    private void updateBizType(int bizId) {
        mBizId = bizId;
        if(bizId==263) {
            mTransferFuncId = 0;
        }
        else if(bizId==264) {
            mTransferFuncId = 1;
        }
        else if(bizId==265) {
            mTransferFuncId = 2;
        }
    }
    /**
     * Rebuilds the form from scratch on each call: old views are removed, the layout is inflated
     * and every view field is bound again. It ends by requesting the bank list, so the bank
     * spinner gets data only when handleTransaction receives the reply.
     */
    @Override
    public void changeLayout(){
        mContext.setMiddleTitle("委托交易-银证转账");
        mLayoutRef.removeAllViews();
        LinearLayout lay = (LinearLayout) mInflator.inflate(R.layout.transaction_transfer_layout,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutRef.addView(lay,layoutParams);
        mTitle = (TextView) lay.findViewById(R.id.tv_sec_title);
        mSpinnerBanknames = (Spinner) lay.findViewById(R.id.spinner_banknames);
        mSpinnerMoneytypes = (Spinner) lay.findViewById(R.id.spinner_moneytypes);
        mTransferAmount = (EditText) lay.findViewById(R.id.et_transfer_amount);
        mBankAccountPwd = (EditText) lay.findViewById(R.id.et_pwd_of_bank);
        mCapitalPwd = (EditText) lay.findViewById(R.id.et_pwd_of_trade);
        mBtnConfirm = (Button) lay.findViewById(R.id.btn_confirm);
        mBankBalance = (TextView) lay.findViewById(R.id.tf_tran_amount);
        // Must come after the findViewById calls, since it writes to the title, label, button and
        // amount views.
        updateTransactionNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, ALL_CURRENCY_TYPES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMoneytypes.setVisibility(View.VISIBLE);
        mSpinnerMoneytypes.setAdapter(adapter);
        mBtnConfirm.setOnClickListener(new Button.OnClickListener(){          
            @Override
            public void onClick(View v) {
                // The balance query needs no confirmation and goes straight to the trade manager.
                // Transfers instead open a ConfirmDialog that shows the title, the bank's raw
                // name, the amount and the currency.
                if(mBizId == 265) {
                    if (mBankRecord!=null && checkValidInputs()) {
                         // Each password is sent only when the level asks for it, otherwise an
                         // empty string is sent: level "3" sends both, "1" only the bank password,
                         // "2" only the capital password and "0" neither.
                         mContext.getTradeManager().requestBankBalance(mBankRecord.getBankIdByIndex(mBankSel),
                                  currentNeedPwd.equals("1")|| currentNeedPwd.equals("3") ? mBankAccountPwd.getText().toString():"",
                                  (currentNeedPwd.equals("2") || currentNeedPwd.equals("3"))?mCapitalPwd.getText().toString():"",
                                  TradeHelper.getCurrenceId(ALL_CURRENCY_TYPES[mCurrencySel]),
                                  mInCommMode);
                    }
                }
                else {
                    if (mBankRecord!=null && checkValidInputs()) {
                        new ConfirmDialog(mContext, mBizId, mTitle.getText().toString(),
                                mBankRecord.getBankRawNameByIndex(mBankSel),  
                                mTransferAmount.getText().toString(), ALL_CURRENCY_TYPES[mCurrencySel]);
                    }
                }
            }      
         });
        mSpinnerMoneytypes.setOnItemSelectedListener(new OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent,View view,int position,long id){
                mCurrencySel = position;
            }
            public void onNothingSelected(AdapterView<?> parent){
                mCurrencySel = 0;
            }
        });
        mSpinnerBanknames.setOnItemSelectedListener(new OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent,View view,int position,long id){
                // Choosing a bank looks up that bank's currency, and the returned id becomes the
                // currency spinner position. For example, an id of 1 selects the second entry. The
                // password level is then recomputed for the new bank and the amount is cleared.
                mBankSel = position;
                if(mCurrencyNames!=null) {
                    mCurrencySel = TradeHelper.getCurrenceId(mCurrencyNames[mBankSel]);
                    mSpinnerMoneytypes.setSelection(mCurrencySel);
                    setPwdTips();
                    mTransferAmount.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mBankSel = 0;   
            }
        });
        mContext.getTradeManager().requestClientBanksInfo(mInCommMode);
    }
    /**
     * Sends the transfer with mTransferFuncId and the same password rule as the balance query,
     * then clears the inputs. It reads mBankRecord and currentNeedPwd directly, so the bank list
     * must have arrived first.
     */
    @Override
    public void onExecuteTransaction() {
        mContext.getTradeManager().requestCapitalTransfer(
                 mTransferFuncId,
                 mBankRecord.getBankIdByIndex(mBankSel),  
                 currentNeedPwd.equals("1")|| currentNeedPwd.equals("3") ? mBankAccountPwd.getText().toString():"",
                 (currentNeedPwd.equals("2") || currentNeedPwd.equals("3"))?mCapitalPwd.getText().toString():"",
                 mTransferAmount.getText().toString(),
                 TradeHelper.getCurrenceId(ALL_CURRENCY_TYPES[mCurrencySel]),
                 mInCommMode);
        clearInputs();
    }
    @Override
    public void onCancelTransaction() {
        super.onCancelTransaction();
    }
    /**
     * Shows a tip and returns false at the first missing input. The amount is checked only for 263
     * and 264, so the balance query passes with an empty amount field. Because the checks form an
     * else-if chain, an empty transfer amount stops before the password checks, and level "0"
     * checks no password.
     */
    protected boolean  checkValidInputs() {
        if((mBizId==263 || mBizId==264) && mTransferAmount.getText().toString().equals("")) {
            UiDisplayUtil.showTip("请输入转账金额。",mContext);
            return false;
        }
        else if(currentNeedPwd.equals("1")) {
            if(mBankAccountPwd.getText().toString().equals("")){
                UiDisplayUtil.showTip("请输入银行密码。",mContext);
                return false;
            }
        }
        else if(currentNeedPwd.equals("2")) {
            if(mCapitalPwd.getText().toString().equals("")){
                UiDisplayUtil.showTip("请输入资金密码。",mContext);
                return false;
            }
        }
        else if(currentNeedPwd.equals("3")) {
            if(mBankAccountPwd.getText().toString().equals("") || mCapitalPwd.getText().toString().equals("")){
                UiDisplayUtil.showTip("请输入银行密码以及资金密码。",mContext);
                return false;
            }
        }
        return true;
    }
    /**
     * For 265 the amount field is disabled, because it displays the balance that arrives with
     * reply 11127 rather than taking input.
     */
    private void updateTransactionNames() {
        if(mBizId==263) {
            mBankBalance.setText("转账金额");
            mTitle.setText("银行转证券");
            mBtnConfirm.setText("确定");
            mTransferAmount.setClickable(true);

            mTransferAmount.setEnabled(true);
        }
        else if(mBizId==264) {
            mBankBalance.setText("转账金额");
            mTitle.setText("证券转银行");
            mBtnConfirm.setText("确定");
            mTransferAmount.setClickable(true);

            mTransferAmount.setEnabled(true);
        }
        else if(mBizId == 265) {
            mBankBalance.setText("账户余额");
            mTitle.setText("银行余额查询");
            mBtnConfirm.setText("查询");

            mTransferAmount.setClickable(false);
            mTransferAmount.setEnabled(false);
        }
    }
    @Override
    public void updateView() {  
    }
    /**
     * Dispatches trade-manager replies by msg.what. Codes not listed here are ignored.
     */
    @Override
    public void handleTransaction(Message msg) {
        if(msg.what == 11131) {
            // bank list received
            mBankRecord = (TransferBankRecord)msg.obj;
            // Uses the current mBankSel, which is 0 on the first load, before the spinner is
            // filled.
            setPwdTips();
            mBankNames = mBankRecord.getDisplayNames();
            mCurrencyNames = mBankRecord.getCurrencyNames();
            mSpinnerBanknames.setPrompt("请选择银行名称");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item,  mBankNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
            mSpinnerBanknames.setVisibility(View.VISIBLE);  
            mSpinnerBanknames.setAdapter(adapter);
            // With a single bank there is nothing to choose, so the spinner is made not clickable.
            if(mBankNames.length>1) {
                mSpinnerBanknames.setClickable(true);
            }
            else{
                mSpinnerBanknames.setClickable(false);
            }
            if(mCurrencyNames!=null) {
                // Moves the currency spinner to the first bank's currency, using the currency id
                // as the position, the same way the bank listener does.
                mSpinnerMoneytypes.setSelection(TradeHelper.getCurrenceId(mCurrencyNames[0]));
            }
        }
        else if(msg.what == 11123) {
            // Both this reply and 11122 carry a String that is shown as a tip before the form is
            // cleared.
            UiDisplayUtil.showTip((String)msg.obj,mContext,true);
            clearInputs();
        }
        else if(msg.what == 11122) {
            UiDisplayUtil.showTip((String)msg.obj,mContext,true);
            clearInputs();
        }
        else if(msg.what == 11127) {
            // bank balance shown in the amount field
            mTransferAmount.setText((String)msg.obj);
        }
    }
    /**
     * Empties only the password fields that the level enables, so disabled fields keep their
     * placeholder text. The amount is cleared in every case.
     */
    private void clearInputs() {
        if(currentNeedPwd.equals("1")) {
            mBankAccountPwd.setText("");
        }
        else if(currentNeedPwd.equals("2")) {
            mCapitalPwd.setText("");
        }
        else if(currentNeedPwd.equals("3")) {
            mBankAccountPwd.setText("");
            mCapitalPwd.setText("");
        }
        mTransferAmount.setText("");
    }
    /**
     * The level depends on both the business id and the selected bank. Disabled fields get
     * placeholder text shown in plain form, while enabled password fields are emptied and masked
     * with PasswordTransformationMethod.
     */
    private void setPwdTips() {
        currentNeedPwd = mBankRecord.checkTransactionPwdLevel(mBizId, mBankSel);
        if(currentNeedPwd.equals("0")) {
            
            mBankAccountPwd.setText("无需填写");
            mBankAccountPwd.setEnabled(false);
            mBankAccountPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mCapitalPwd.setText("无需填写");
            mCapitalPwd.setEnabled(false);
            mCapitalPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tik = "";
        }
        else if(currentNeedPwd.equals("1")) {
            //bank pwd
            mCapitalPwd.setText("无需填写");
            mCapitalPwd.setEnabled(false);
            mCapitalPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mBankAccountPwd.setText("");
            mBankAccountPwd.setClickable(true);
            mBankAccountPwd.setEnabled(true);
            mBankAccountPwd.setTransformationMethod(new PasswordTransformationMethod());
            tik = "银行密码";
        }
        else if(currentNeedPwd.equals("2")) {
            //capital pwd
            mBankAccountPwd.setText("无需填写");
            mBankAccountPwd.setEnabled(false);
            mBankAccountPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mCapitalPwd.setText("");
            mCapitalPwd.setEnabled(true);
            mCapitalPwd.setTransformationMethod(new PasswordTransformationMethod());
            tik = "资金密码";
        }
        else if(currentNeedPwd.equals("3")) {
            //bank and capital pwd
            mBankAccountPwd.setText("");
            mBankAccountPwd.setEnabled(true);
            mCapitalPwd.setText("");
            mCapitalPwd.setEnabled(true);
            mBankAccountPwd.setTransformationMethod(new PasswordTransformationMethod());
            mCapitalPwd.setTransformationMethod(new PasswordTransformationMethod());
            tik = "资金和银行密码";
        }
    }
}
