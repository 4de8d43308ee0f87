/*
 * Builds and at once shows a confirmation alert for a trading screen. The constructor picks the
 * title, message and button labels from the function id, formats the message with any extra
 * arguments, then creates the dialog through Util.createAlertDialog. Button presses go back to the
 * owning TradeBaseActivity through onConfirmDialogOk and onDialogCancel, and subclasses can
 * override ok and cancel to change that.
 */
package com.melnero.gpad;

import android.content.Context;
import android.content.DialogInterface;

import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class ConfirmDialog {

	public static final int FUNC_OK_CANCEL_MSG = 0;
	public static final int FUNC_SIMPLE_MSG = 1;

	/**
	 * Holds the function id passed to the constructor. Besides choosing texts in init, the value
	 * 288 also changes the negative button label in createDialog.
	 */
	private int screenId;
	/**
	 * These starting labels are replaced in init by the confirm and cancel string resources before
	 * any case applies its own text.
	 */
	private String ok = "确认";
	private String cancel = "";
	private String title;
	private String message;
	/**
	 * When false, createDialog attaches no listener to the negative button, so only the positive
	 * button reports back to the activity.
	 */
	private boolean cancelable = true;
	private TradeBaseActivity context;

	public ConfirmDialog(Context context, int funcId, Object... data) {
		// The context must be a TradeBaseActivity; any other Context fails this cast with a
		// ClassCastException before anything is shown.
		this.context = (TradeBaseActivity) context;
		this.screenId = funcId;
		init();
		// Varargs data is an empty array, not null, when no extras are passed, so formatting still
		// runs. It is skipped only when the id matched no case and message is still null.
		if (data != null && message != null) {
			message = String.format(message, data);
		}
		createDialog();
	}

	private void init() {
		// These are the defaults for every id. Cases that do not set ok or cancel keep these
		// resource strings, and an unmatched id leaves title and message null.
		ok = context.getString(R.string.confirm);
		cancel = context.getString(R.string.cancel);

		switch (this.screenId) {
		// Ids 1 and 326 are the only ones that set cancelable to false. Both of them, like id 0,
		// use simple_msg_fmt, which the constructor fills from the caller's data.
		case FUNC_SIMPLE_MSG:
			title = "信息提示";
			ok = "确定";
			cancelable = false;
			message = context.getString(R.string.simple_msg_fmt);
			break;

		// Same value as FUNC_OK_CANCEL_MSG; unlike the simple form, this one keeps a cancel button
		// that reports to the activity.
		case 0:
			title = "信息提示";
			ok = "确定";
			cancel = "取消";
			cancelable = true;
			message = context.getString(R.string.simple_msg_fmt);
			break;

		case 3:
			title = "委托交易";
			message = context.getString(R.string.trade_bargain);
			ok = "确定";
			break;

		// Fall-through gives both ids the same title, message and button text.
		case 2:
		case 310:
			title = "委托撤单";
			message = context.getString(R.string.canceltable_confirm);
			ok = "撤单";
			break;

		case 321:
			message = context.getString(R.string.fund_merge_confirm);
			title = "基金合并";
			break;

		case 322:
			message = context.getString(R.string.fund_split_confirm);
			title = "基金拆分";
			ok = "确定";
			break;

		case 273:
			title = "删除委托账号";
			message = context.getString(R.string.remove_account_confirm);
			break;

		case 354:
			title = "新股申购";
			message = context.getString(R.string.new_stocks_subscribe_confirm);
			break;

		// Both ids fall through to the same transfer texts, with the positive button relabelled.
		case 263:
		case 264:
			title = "银证转账";
			message = context.getString(R.string.transfer_confirm);
			ok = "转账";
			break;

		case 288:// 基金开户
			ok = "接受";
			title = "基金开户";
			message = context.getString(R.string.confirm_fund_new_account);
			break;

		case 280:// 基金申购
			message = context.getString(R.string.fund_entrust_confirm);
			title = "基金申购";
			break;

		case 279:// 基金认购
			message = context.getString(R.string.fund_entrust_confirm);
			title = "基金认购";
			break;

		case 281:// 基金赎回
			message = context.getString(R.string.fund_atone_confirm);
			title = "基金赎回";
			break;

		case 282:// 基金分红方式
			message = context.getString(R.string.fund_dividend_confirm);
			title = "基金分红方式";
			break;

		case 283:// 基金转换
			message = context.getString(R.string.fund_transfer_confirm);
			title = "基金转换";
			break;
		case 284:
			message = context.getString(R.string.fund_inner_entrust_confirm);
			title = "场内赎回";
			break;
		case 293:
			message = context.getString(R.string.fund_inner_entrust_confirm);
			title = "场内认购";
			break;
		case 294:
			message = context.getString(R.string.fund_inner_entrust_confirm);
			title = "场内申购";
			break;
		case 291: // 基金测评,确定
			ok = "确定";
			title = "信息提示";
			message = context.getString(R.string.fund_risk_evaluation);
			break;

		case 292:
			ok = "确定";
			title = "信息提示";
			message = context.getString(R.string.fund_risk_evaluation_cancel);
			break;

		case 512:
			ok = "确定";
			title = "基金测评提示";
			message = context.getString(R.string.fund_risk_hint);
			break;
		case 513:
			ok = "确定";
			title = "基金测评提示";
			message = context.getString(R.string.fund_risk_hint);
			break;

		case 353: // 权证行权
			ok = "确定";
			title = "权证行权";
			message = context.getString(R.string.warrant_trade_confirm);
			break;

		case 326:
			title = "开户提示";
			cancel = "放弃";
			ok = "确定";
			message = context.getString(R.string.simple_msg_fmt);
			cancelable = false;
			break;

		case 372:
			title = "现金还款";
			message = context.getString(R.string.pay_cash_directly);
			break;

		case 373:
			title = "现券还券";
			message = context.getString(R.string.pay_security_directly);
			break;

		case 374:
			title = "担保品转入";
			message = context.getString(R.string.collateral_transfer_confirm);
			break;

		case 375:
			message = context.getString(R.string.collateral_transfer_confirm);
			title = "担保品转出";
			break;

		case 12151: // 融资融券-担保物划转确认框
			message = context.getString(R.string.guarantee_transfer_confirm);
			title = "担保品划转";
			ok = "确定";
			break;

		case 274:
			title = "资金归集";
			ok = "确定";
			message = context.getString(R.string.capital_merge_confirm);
			break;

		case 275:
			title = "资金调拨";
			ok = "确定";
			message = context.getString(R.string.capital_alloc_confirm);
			break;

		case 404:
			ok = "撤单";
			title = "撤单";
			message = context.getString(R.string.money_entrust_canceltable_confirm);
			break;

		case 369:
			message = context.getString(R.string.guarantee_cancel_order_confirm);
			title = "担保品撤单";
			ok = "撤单";
			break;
		default:
			break;
		}
	}

	/**
	 * 创建并弹出对话框
	 */
	private void createDialog() {
		// Non-cancelable dialogs still get a negative button labelled with the cancel resource,
		// but with no listener, so pressing it never reaches cancel or the activity.
		if (!cancelable) {
			Util.createAlertDialog(context, title, message, ok, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ok(dialog, which);
				}
			}, null).show();
		} else {
			// Id 288 gets the cannotaccept string as its negative label; every other cancelable id
			// gets the cancel resource.
			Util.createAlertDialog(context,
					title,
					message,
					ok,
					screenId == 288 ? context.getString(R.string.cannotaccept) : context.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ok(dialog, which);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							cancel(dialog, which);
						}
					}).show();

		}
	}

	/**
	 * Only notifies the activity and does not call dismiss itself, unlike cancel.
	 */
	protected void ok(DialogInterface dialog, int which) {
		context.onConfirmDialogOk();
	}

	/**
	 * The activity is notified before the dialog is dismissed.
	 */
	protected void cancel(DialogInterface dialog, int which) {
		context.onDialogCancel();
		dialog.dismiss();
	}

}
