/*
 * Drives the margin-trading trade screen. The menu tree is built from one of two XML configs. Each
 * leaf click is matched by its title text and sent to a loader, which installs or reuses a layout
 * decorator in rightViewContainer, and then the middle title is set. Every loader works through
 * the inherited mLayoutDecorator: some always build a new decorator and call changeLayout, while
 * others keep a matching one or only switch its business type. The intent extras bargain_type and
 * bargain_code choose the first layout, and a listed set of handler message codes goes straight to
 * the current decorator.
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TableLayout;

import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.wrapper.BargainLayout;
import com.melnero.gpad.trade.wrapper.CapitalStocksLayout;
import com.melnero.gpad.trade.wrapper.CollateralTransferLayout;
import com.melnero.gpad.trade.wrapper.DebtInfoLayout;
import com.melnero.gpad.trade.wrapper.TransferLayout;
import com.melnero.gpad.trade.wrapper.TransferRecordLayout;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.ui.component.TreeElement;

public class FinancingSecuritiesFrame extends TradeMainMenuFrame{

	public static final String TRANSACTION_FIN_SECURITIES_BUYING = "融资买入";
	public static final String TRANSACTION_FIN_SECURITIES_SELLING = "融券卖出";
	public static final String TRANSACTION_ENTRUST_COMMON_BUYING = "普通买入";
	public static final String TRANSACTION_ENTRUST_COMMON_SELLING = "普通卖出";
	public static final String TRANSACTION_FIN_SECURITIES_BUYING_FOR_STOCK = "买券还券";
	public static final String TRANSACTION_FIN_SECURITIES_SELLING_FOR_CAPITAL = "卖券还款";
	
	/**
	 * Order matters: entry i is the title for bargain_type i+1 in init, and it matches the code
	 * that displayDefalutBizLayout loads for that type. For example, type 3 gives sTitles[2], the
	 * financing-buy title, and code 306.
	 */
	public static final String[] sTitles = new String[]{	
		
		TRANSACTION_ENTRUST_COMMON_BUYING,
		TRANSACTION_ENTRUST_COMMON_SELLING,
		TRANSACTION_FIN_SECURITIES_BUYING,		
		TRANSACTION_FIN_SECURITIES_SELLING,		
		TRANSACTION_FIN_SECURITIES_SELLING_FOR_CAPITAL ,		
		TRANSACTION_FIN_SECURITIES_BUYING_FOR_STOCK,		
		
	};
	
	/*外部ＡＰI直接调用：bargain_type = (1 为买入，2为卖出)，bargain_code为代码*/
	private int mBarginId = 0;
	/**
	 * Stock code taken from the bargain_code extra. It is passed to the bargain layout for types 1
	 * to 5 and stays null when the extra is absent.
	 */
	private String mBargainCode = null;

	@Override
	protected void onTreeLeafNodeClicked(TreeElement clickedItem) {
		// Titles from the two chains below do not overlap, so a click runs at most one loader
		// before the title is set at the end.
		String nodeText = clickedItem.getTitle();
		
		if (nodeText.equals(TRANSACTION_ENTRUST_COMMON_BUYING))
		{
			loadTranBargainLayout(304,null);
		}
		else if (nodeText.equals(TRANSACTION_ENTRUST_COMMON_SELLING))
		{
			loadTranBargainLayout(305,null);
		}
		else if (nodeText.equals(TRANSACTION_FIN_SECURITIES_BUYING))
		{
			loadTranBargainLayout(306,null);
		}
		else if (nodeText.equals(TRANSACTION_FIN_SECURITIES_SELLING))
		{
			loadTranBargainLayout(307,null);
		}
		else if (nodeText.equals(TRANSACTION_FIN_SECURITIES_SELLING_FOR_CAPITAL))
		{
			loadTranBargainLayout(308,null);
		}
		else if (nodeText.equals(TRANSACTION_FIN_SECURITIES_BUYING_FOR_STOCK))
		{
			loadTranBargainLayout(309,null);
		}
		else if (nodeText.equals("撤单") || nodeText.equals("委托撤单"))
		{
			// Both cancel-order titles open the same inquiry code, 310. Likewise, the
			// open-position financing and securities inquiries further down reuse 317 and 318.
			showTradeInquiryLayout(310);
		}
		else if (nodeText.equals("现金还款"))
		{
			loadPaybackLayout(372);
		}
		else if (nodeText.equals("现券还券"))
		{
			loadPaybackLayout(373);
		}
		else if (nodeText.equals("资金股份"))
		{
			loadCapitalStocksInfo();
		}
		else if (nodeText.equals("当日委托查询"))
		{
			showTradeInquiryLayout(311);
		}
		else if (nodeText.equals("当日成交查询"))
		{
			showTradeInquiryLayout(312);
		}
		else if (nodeText.equals("资产负债查询"))
		{
			showTradeInquiryLayout(316);
		}
		else if (nodeText.equals("融资情况查询"))
		{
			showTradeInquiryLayout(317);
		}
		else if (nodeText.equals("融券情况查询"))
		{
			showTradeInquiryLayout(318);
		}
		else if (nodeText.equals("历史委托查询"))
		{
			showTradeInquiryLayout(313);
		}
		else if (nodeText.equals("历史成交查询"))
		{
			showTradeInquiryLayout(314);
		}
		else if (nodeText.equals("资金流水查询"))
		{
			showTradeInquiryLayout(315);
		}
		// A second, independent chain starts here for the bank-transfer, internal-transfer,
		// collateral, account and new-stock items. It is checked even when the first chain already
		// matched.
		if (nodeText.equals("银行转证券"))
		{
			loadBankSecuritiesTransfer(263);
		}
		else if (nodeText.equals("证券转银行"))
		{
			loadBankSecuritiesTransfer(264);
		}
		else if (nodeText.equals("银行余额查询"))
		{
			loadBankSecuritiesTransfer(265);
		}
		else if (nodeText.equals("转账查询"))
		{
			loadTransferRecord();
		}
		else if (nodeText.equals("资金账号明细")) {
			loadBankAccountDetail();
		}
		
		else if (clickedItem.getTitle().equals("转账查询")) {
			loadTransferRecord();
		}
		
		else if (clickedItem.getTitle().equals("资金归集")) {
			loadCapitalTransfer(274);	
		}
		
		else if (clickedItem.getTitle().equals("资金调拨") || nodeText.equals("资金内转")) {
			loadCapitalTransfer(275);	
		}
		
		else if (clickedItem.getTitle().equals("当日调拨流水") || nodeText.equals("当日内转流水")) {
			loadDailyCapitalTransfer();
		}
		else if (clickedItem.getTitle().equals("历史调拨流水") || nodeText.equals("历史内转流水")) {
			loadHistoryCapitalTransfer();
		}
		else if (nodeText.equals("担保品划转")) {
			loadCollateralTransfer();
		}	
		else if (nodeText.equals("可划转担保品查询") || nodeText.equals("担保品证券查询")) {
			showTradeInquiryLayout(368);
		}else if (nodeText.equals("担保品划转撤单")) {
			showTradeInquiryLayout(369);
		}else if (nodeText.equals("融券券源查询")) {
			showTradeInquiryLayout(371);
		}else if (nodeText.equals("可融资标的")) {
			showTradeInquiryLayout(354);
		}else if (nodeText.equals("可融券标的")) {
			showTradeInquiryLayout(355);
		}
		
		else if (nodeText.equals("退出委托")){
			exitTrade();
		}	
		else if (nodeText.equals("更换账号")) { // 切换用户
			switchUserTradeAccount();
		}
		else if (nodeText.equals("修改交易密码")){ //修改交易密码
			loadPwdUpdateLayout(302);
		}else if(nodeText.equals("未平仓融资查询")){
			showTradeInquiryLayout(317);
		}else if(nodeText.equals("未平仓融券查询")){
			showTradeInquiryLayout(318);
		}else if(nodeText.equals("已平仓融资查询")){
			showTradeInquiryLayout(384);
		}else if(nodeText.equals("已平仓融券查询")){
			showTradeInquiryLayout(385);
		}else if(nodeText.equals("信用资产查询")){
			loadDebtInfo();
		}else if(nodeText.equals("负债变动流水")){
			showTradeInquiryLayout(386);
		}else if(nodeText.equals("配号查询") || nodeText.equals("新股配号")){//配号查询 / 新股配号
			loadNewStocksInfo();
		}else if(nodeText.equals("新股中签") || nodeText.equals("中签查询")){//新股中签 / 中签查询
			loadWinningStocksInfo();
		}else if(nodeText.equals("新股申购")){//新股申购
			loadNewStocksSubscribe();
		}else if(nodeText.equals("额度查询")){//额度查询
			loadNewStocksPeplacementRightInfo();
		}
		
		// bank-securities transfer items share one title
		if (!nodeText.equals("银行转证券") && !nodeText.equals("证券转银行")
				&& !nodeText.equals("银行余额查询")
				&& !nodeText.equals("转账查询")
				&& !nodeText.equals("资金账号明细")
				&& !nodeText.equals("资金归集") && !nodeText.equals("资金内转")
				&& !nodeText.equals("当日内转流水")
				&& !nodeText.equals("历史内转流水"))
			setMiddleTitle("融资融券"+"-"+nodeText);
		else
			setMiddleTitle("融资融券"+"-"+"银证转账");
	}

	@Override
	public void init() {
		super.init();
		// Only types 1 to 6 have a title entry. Any other value, including the default 0, gets the
		// plain section title, so the index is never out of range.
		if (mBarginId > 0 && mBarginId < 7) 
			setMiddleTitle("融资融券"+"-"+sTitles[mBarginId - 1]);
		else
			setMiddleTitle("融资融券");
	}

	@Override
	protected void buildMenuTree() {
		String tradeMenuFileName = null;
		tradeMenuFileName = "tree_menu3_norvabex.xml";
		
		// Without bank-securities transfer support, the reduced menu config replaces the full one.
		if (!TradeHelper.getBankSeciritiesFunc())//不支持底层划款功能
			tradeMenuFileName = "tree_menu3_norvabex_part.xml";
		buildMenuTreeByConfig(tradeMenuFileName);
	}
	
	@Override
	public TableLayout getTopSwtichTableLayout() {	
		// The top switch bar is hidden on every call, so this screen never shows it.
		mTopTableLayout.setVisibility(View.GONE);
		return mTopTableLayout;
	}
	
	@Override
	protected void displayDefalutBizLayout() {
		 Intent i = getIntent();  
		 if (null != i) {
			 Bundle bundle = i.getExtras();
			 if (null != bundle) {
				 // Bundle.getInt returns 0 for a missing key, and getString returns null. Without
				 // the extras, the fields stay at 0 and null, and the capital and stock view is
				 // shown.
				 mBarginId = bundle.getInt("bargain_type");
				 mBargainCode = bundle.getString("bargain_code");
			 }
		 }
		 if (mBarginId != 0) {
			 switch (mBarginId) {
			// Types 1 to 6 map to codes 304 to 309, the same codes the menu clicks use. Type 6
			// ignores the passed code and sends null. Any other nonzero type falls back to the
			// capital and stock view.
			case 1: loadTranBargainLayout(304, mBargainCode); break;
			case 2: loadTranBargainLayout(305, mBargainCode); break;
			case 3: loadTranBargainLayout(306, mBargainCode); break;
			case 4: loadTranBargainLayout(307, mBargainCode); break;
			case 5: loadTranBargainLayout(308, mBargainCode); break;
			case 6: loadTranBargainLayout(309, null); break;
			default: loadCapitalStocksInfo();
			}  
		 }
		 else 
			loadCapitalStocksInfo();
	}
    
	@Override
	public void loadCapitalStocksInfo(){
		mLayoutDecorator = new CapitalStocksLayout(rightViewContainer, this,false);
		mLayoutDecorator.changeLayout();
	}
	
	@Override
	public void loadTransferRecord(){
		mLayoutDecorator = new TransferRecordLayout(rightViewContainer, this,false);
		mLayoutDecorator.changeLayout();
	}
	@Override
	public void loadBankSecuritiesTransfer(int bizType) {
		// A transfer layout already on screen is kept and only its business type is switched (263,
		// 264 or 265). This lets the three bank-transfer items move between each other without
		// rebuilding the view.
		if (mLayoutDecorator instanceof TransferLayout)
			((TransferLayout)mLayoutDecorator).changeTransferBizType(bizType);
		else {
			mLayoutDecorator = new TransferLayout(rightViewContainer, this, bizType,false);
			mLayoutDecorator.changeLayout();
		}
	}

	private void loadCollateralTransfer(){
		// A new collateral-transfer layout is built only when one is not already showing, so
		// clicking the item again keeps the current form and its state.
		if(!(mLayoutDecorator instanceof CollateralTransferLayout)){
			mLayoutDecorator = new CollateralTransferLayout(rightViewContainer,this);
			mLayoutDecorator.changeLayout();
		}
	}
	
	private void loadPaybackLayout(int bizCode){
		// Cash repayment (372) and stock repayment (373) share one payback layout. Switching
		// between them only changes its transaction type.
		if(!(mLayoutDecorator instanceof FinancingSecuritiesPaybackLayout))
		{
			mLayoutDecorator = new FinancingSecuritiesPaybackLayout(rightViewContainer, this,bizCode);
			mLayoutDecorator.changeLayout();
		}
		else
		{
			((FinancingSecuritiesPaybackLayout)mLayoutDecorator).changeTransactionType(bizCode);	
		}
	}
	
	/**
	 * This overload always builds a new bargain layout. It calls displayKnownStock(null) after
	 * changeLayout, so it opens with no preset stock.
	 */
	private void loadCollateralTransfer(int type){
		mLayoutDecorator = new BargainLayout(rightViewContainer, this,type);
		mLayoutDecorator.changeLayout();
		((BargainLayout)mLayoutDecorator).displayKnownStock(null);
	}
	
	protected void loadDebtInfo(){
		// The debt-info layout is created once and kept on repeat clicks.
		if(!(mLayoutDecorator instanceof DebtInfoLayout)){
			mLayoutDecorator = new DebtInfoLayout(rightViewContainer,this);
			mLayoutDecorator.changeLayout();
		}
	}
	
	@Override
	protected void onConfirmDialogOk() {
		super.onConfirmDialogOk();
	}
	
	@Override
	protected void processMessage(Message msg){
		
		// Each listed message code goes straight to the current decorator's handleTransaction. All
		// other messages keep the superclass handling.
		switch (msg.what){
		
		case 11100:
		case 11101:
		case 12027:
		case 12124:
		case 12125:
		case 12135:
		case 12137:
		case 12235:
		case 12327:
		case 12513:
		case 13007:
			mLayoutDecorator.handleTransaction(msg);
			break;
		
		default:
			super.processMessage(msg);
			break;
		}
	}
	
	@Override
	public void onTableListItemClick(TableListControl tableList,int selectIndex,int type){
		 super.onTableListItemClick(tableList, selectIndex,type);
	}
	
}
