/*
 * Picks the title-bar view for a screen from its numeric page id and builds one PadTitle subclass
 * bound to the given activity. Ids outside the listed set yield null, so callers must check the
 * result before using it.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;

/** 显示标题的工厂
 * 
 * */
public class TitleFactory {

	/**创建自定义标题栏
	 * 
	 * @param activity  上下文
	 * @param nowPageId 当前页面的Id
	 */
	public static PadTitle createPadTitle(Activity activity, int nowPageId){
		// Stays null when no branch matches. For example, page 4610 falls just past the 4601–4609
		// range and returns null.
		PadTitle mPadTitle = null;
		if (nowPageId == 1000) {//首页
			mPadTitle   = new HomeTitle(activity);
		} else if (nowPageId == 2000) {//分时
			mPadTitle   = new MinuteScreenTitle(activity);
		} else if (nowPageId == 2611) {
			mPadTitle   = new FundLineScreenTitle(activity);
		} else if (nowPageId == 2100) {//k线
			mPadTitle   = new KlineScreenTitle(activity);
		} else if(nowPageId==1100) {//自选股
			mPadTitle   = new StockMineListScreenTitle(activity);
		} else if(nowPageId==1110){
			mPadTitle = new LaterStockListTitle(activity);
		} else if(nowPageId==4500){
			// HighLowTitle serves page 4500, the inclusive ranges 4601–4609 and 4701–4709, and
			// pages 4001 and 6002. The ranges do not overlap any single id, so the order of the
			// branches does not change the result.
			mPadTitle = new HighLowTitle(activity);
		} else if(nowPageId>=4601 
				&& nowPageId<=4609){
			mPadTitle   = new HighLowTitle(activity);
		} else if(nowPageId>=4701
				&& nowPageId<=4709){
			mPadTitle   = new HighLowTitle(activity);
		} else if(nowPageId==4001 || nowPageId==6002){
			mPadTitle   = new HighLowTitle(activity);
		} else if (nowPageId == 6000
				|| nowPageId == 6001) {
			mPadTitle   = new InfoWebTitle(activity);
		} else if (nowPageId == 6003) {
			mPadTitle   = new NormalTitle(activity);
		} else if (nowPageId == 4501) {
			mPadTitle   = new NormalTitle(activity);
		} else if (nowPageId == 3050 || nowPageId == 3111) { // 交易页面
			mPadTitle   = new TradeTitle(activity);
		} 
		
		return mPadTitle;
	}
}
