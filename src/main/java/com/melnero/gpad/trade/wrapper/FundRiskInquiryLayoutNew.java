/*
 * Shows the user's fund risk level in a freshly inflated panel, reading the static result kept by
 * FundRiskEvaluationLayoutNew; when that result is null or empty it shows a tip asking for a risk
 * evaluation first.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

/**
 * 基金风险查询
 */
public class FundRiskInquiryLayoutNew extends BizBaseLayout {
	private LinearLayout mContentLayout = null;
	private TextView resultTV;

	public FundRiskInquiryLayoutNew(LinearLayout layout, TradeBaseActivity context) {
		super(layout, context);
	}

	@Override
	public void changeLayout() {
		mLayoutRef.removeAllViews();
		mContentLayout = (LinearLayout) mInflator.inflate(R.layout.transaction_fund_risk_info_new,null);
		mLayoutRef.addView(mContentLayout);
		// Looked up on mContext, not on mContentLayout, so tv_result is found only when mLayoutRef
		// is part of the activity's views, and the addView above must come first.
		resultTV = (TextView)mContext.findViewById(R.id.tv_result);
		// Both null and the empty string count as no evaluation, so either one takes the tip
		// branch and leaves the text view as inflated.
		if (FundRiskEvaluationLayoutNew.result != null && !FundRiskEvaluationLayoutNew.result.equals("")) {
			resultTV.setText("当前您的风险等级类型为："+FundRiskEvaluationLayoutNew.result);
		}else {
			UiDisplayUtil.showTip("没有信息，请先进行风险测评", mContext);
		}
		
	}

	@Override
	public void updateView() {

	}

	@Override
	public void handleTransaction(Message msg) {

	}

}
