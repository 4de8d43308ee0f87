/*
 * Shows one modal alert chosen by an integer type from the launching Intent, then closes itself
 * once the user answers. onCreate maps the type to message text and calls showDialog with the same
 * type. The text comes from fixed strings, from Functions.getTextView, from a value in
 * Storage.MOBILE_ACCOUNT, or from the Intent's body extra. onCreateDialog then picks the buttons
 * and click actions by type. Most buttons only finish the activity, but the timeout and data-clear
 * types also tear down trade state and screens, and types 7 and 25 finish the WindowActivity
 * stored by setInstance.
 */
package com.melnero.gpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.util.BaseGraphicsFunction;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.HomePageScreen;
import com.norvabex.gpad.R;

public class ProtectionActivity extends Activity {
	/**
	 * WindowActivity stored by setInstance; the confirm handler of types 7 and 25 calls finish on
	 * it, so it must be set before those types are shown.
	 */
	private static WindowActivity application;
	/**
	 * Dialog selector read from the type extra, also used as the dialog id.
	 */
	public int type;
	String body;
	String title;
	/**
	 * Last ProtectionActivity whose onCreate ran, handed out by getInstance.
	 */
	private static ProtectionActivity instance;

	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bullet_layout);
		body = null;
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the Intent has no extras, so callers must always put at
		// least the type extra.
		type = bundle.getInt("type");
		// body starts as the body extra, and a missing extra leaves it null; types with no case
		// below, such as 14, keep this value.
		body = bundle.getString("body");
		title = bundle.getString("title");
		switch (type) {
		case 0:
			body = "连接超时，请重试!";
			break;
		case 1:
			body = "您请求的文件不存在!";
			break;
		case 2:
			body = "即将开放，敬请期待!";
			break;
		case 3:
			body = "您请求的股票代码不存在!";
			break;
		case 4:
			// Column 2 of the Storage.MOBILE_ACCOUNT row at Globe.entrustIndex is spliced into the
			// text several times; an index outside the array fails here.
			body = "　　"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "提示您，如果您选择[确定]，将视同开通手机网上交易功能，请认真阅读"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "网站相关风险提示，若不能认同其条款，您可选择[放弃]。";
			break;
		case 5:
			body = "　　超时保护，已自动退出委托。";
			break;
		case 6:
			body = "　　风险提示协议：\n　　选\u201c同意\u201d，视同您同意签署本协议，选\u201c取消\u201d，放弃签署。\n　　凡使用您帐号和密码办理的开放式基金帐户业务均视为您本人办理有效行为，由此产生的后果由您本人承担。\n　　您必须如实填写相关资料。\n　　"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "是您申请代理开放式基金交易的机构，负责将您的数据传送至相关基金公司，但最终开户状态由基金公司及其登记机构负责。\n　　对如下原因造成的后果，"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "不承担任何责任：1、您未完整、真实、准确地填妥各项申请内容，或未付上所需要的全部资料；2、因不符合证券投资基金契约和招募说明书规定的条件，而使各类申请无效；3、由于基金公司的过失，造成损害结果的发生；其他非"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "过失造成的后果，如突发性通讯、设备、自然灾害等不可抗力因素。\n　　"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "慎重提示您：1、基金以往业绩不代表基金未来业绩，基金管理人不负责基金盈亏，也不保证最低收益，请您详细了解基金契约、招募说明书等法律文件，了解并自愿承担证券投资风险。2、"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "对您投资基金的业绩不承担任何担保和其他连带责任。\n　　本协议为"
					+ Storage.MOBILE_ACCOUNT[Globe.entrustIndex][2]
					+ "与您签署的证券交易开户文件的一部分，本协议未尽事宜受您签署的系列证券开户文件共同约束。";
			break;
		case 7:
			body = Functions.getTextView(4);
			break;
		case 8:
			body = "验证失败，您的手机号码错误，请确认重新注册，谢谢！";
			break;
		case 9:
			body = "验证失败，您的验证码错误，请确认正确性，谢谢！";
			break;
		case 10:
			body = "很抱歉,该帐号已从其他位置登录,如有疑问可拨打客服热线:000-55550100";
			break;
		case 11:
			body = "你未正常连接服务器，请重新登录连接。如有疑问可拨打客服热线:000-55550100";
			break;
		case 12:
			body = Functions.getTextView(6);
			break;
		case 13:
			body = "尊敬的用户，本次登录失败\n请联系客服：000-55550100 询问具体原因。\n您可以继续进入使用，但是权限为普通用户权限。";
			break;
		case 15:
			body = "用户名或者密码出错!\n请联系客服：000-55550100 询问具体原因。\n";
			break;
		case 16:
			body = "将清除原有用户账户信息，您需要再重新输入帐户密码进行登录\n您真的确定要重新登录吗?";
			break;
		case 17:
			body = Functions.getTextView(9);
			break;
		case 18:
			body = "短信已发送，系统验证中，请稍候";
			break;
		case 19:
			body = "您确定要删除该自选股吗?";
			break;
		case 20:
			body = "设置成功，将不进行股票池短信预警提示";
			break;
		case 21:
			body = "设置已成功";
			break;
		case 22:
			body = "未设置成功，您还没有登录!";
			break;
		case 23:
			body = "未设置成功，您还没有股票池权限!";
			break;
		case 24:
			body = "未设置成功，未知错误!";
			break;
		case 25:
			body = Functions.getTextView(2);
			break;
		case 26:
			body = "您的帐户已经过期！";
			break;
		case 100:
			// Rereads the same extra already assigned above, so body ends up unchanged.
			body = bundle.getString("body");
			break;
		case 200:
			body = "　　该项操作将清除本手机上您所保存的“自选列表”、“最近浏览”、“手机号码及通信密码”和其它与委托相关的个人信息。\n\n　　是否清除？";
			break;
		case 1000:
			body = "网络环境设置错误，请重新选择匹配网络!";
			break;
		default:
			break;
		}
		// showDialog passes type as the id to onCreateDialog; Android caches the built dialog per
		// id for this activity.
		this.showDialog(type);
	}

	/**
	 * Returns the dialog for the id passed by showDialog; every branch assigns alertDialog, and
	 * every button handler ends by finishing this activity.
	 */
	protected Dialog onCreateDialog(int id) {
		final int dialogType = id;
		AlertDialog alertDialog = null;
		String confirmText;
		String cancelText;
		switch (dialogType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 13:
		case 15:
		case 17:
		case 18:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		// Plain notices: one confirm button under the warn title, showing body.
		case 1000:
			confirmText = this.getString(R.string.confirm);
			alertDialog = new AlertDialog.Builder(this)
					.setTitle(this.getString(R.string.warn)).setMessage(body)
					.setPositiveButton(confirmText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (dialogType == 5) {
										BaseGraphicsFunction.activeIntent(
												ProtectionActivity.this,
												HomePageScreen.class);
									} else if (dialogType == 10
											|| dialogType == 11) {
										System.out.println("账户异常");
									} else if (dialogType == 7
											|| dialogType == 25) {
										// Types 7 and 25 also finish the stored WindowActivity
										// before this one finishes.
										application.finish();
									} else if (dialogType == 17) {
									}
									ProtectionActivity.this.finish();
								}
							}).create();
			break;
		// Timeout exit is built by Util.createAlertDialog with an empty second label and no second
		// listener; setCancelable(false) stops Back from dismissing it, so only the button can run
		// the cleanup.
		case 5:
			confirmText = this.getString(R.string.confirm);
			alertDialog = Util.createAlertDialog(this, "提示信息", body,
					confirmText, "",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Clears trade data, closes the trade socket, turns off the heartbeat
							// flag and removes every screen except level-one ones, then finishes.
							TradeHelper.clear();
							BaseThread.getInstance().getNetWork()
									.cleanuUpTradeSocket();
							;
							TradeHelper.canHeart = false;
							WindowActivityManager
									.removeAllWithoutLevelOneScreen();
							ProtectionActivity.this.finish();
						}
					}, null);
			alertDialog.setCancelable(false);
			break;
		// Agreement prompt: both buttons only finish the activity, so no choice is recorded here.
		case 6:
			confirmText = this.getString(R.string.confirm);
			cancelText = "取消";
			alertDialog = new AlertDialog.Builder(this).setTitle("确认信息")
					.setMessage(body)
					.setPositiveButton(confirmText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ProtectionActivity.this.finish();
								}
							})
					.setNegativeButton(cancelText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ProtectionActivity.this.finish();
								}
							}).create();
			break;
		// Announcement that shows the body extra passed by the caller.
		case 100:
			confirmText = this.getString(R.string.confirm);
			alertDialog = new AlertDialog.Builder(this).setTitle("星海公告")
					.setMessage(body)
					.setPositiveButton(confirmText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ProtectionActivity.this.finish();
								}
							}).create();
			break;
		// Data clear: confirm wipes trade state, closes the trade socket, removes every window
		// activity, finishes this one and then calls Functions.killProcess, while cancel only
		// finishes.
		case 200:
			confirmText = this.getString(R.string.confirm);
			cancelText = "取消";
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("数据清除")
					.setMessage(body)
					.setPositiveButton(confirmText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									TradeHelper.clear();
									BaseThread.getInstance().getNetWork()
											.cleanuUpTradeSocket();
									;
									WindowActivityManager
											.removeAllWindowActivity();
									ProtectionActivity.this.finish();
									Functions.killProcess();
								}
							})
					.setNegativeButton(cancelText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ProtectionActivity.this.finish();
								}
							}).create();
			break;
		default:
			// Remaining types get a confirm button and an abandon button. These include 4, 12, 16
			// and 19 and any number not listed above.
			confirmText = this.getString(R.string.confirm);
			cancelText = "放弃";
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示信息")
					.setMessage(body)
					.setPositiveButton(confirmText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (dialogType == 12) {
									} else if (dialogType == 16) {
									}
									ProtectionActivity.this.finish();
								}
							})
					.setNegativeButton(cancelText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (dialogType == 4) {
										new Bundle().putBoolean("accobool",
												true);
									}
									ProtectionActivity.this.finish();
								}
							}).create();
		}
		return alertDialog;
	}

	/**
	 * Stores the WindowActivity that types 7 and 25 finish on confirm.
	 */
	public static void setInstance(WindowActivity windowActivity) {
		application = windowActivity;

	}

	/**
	 * Returns null until some ProtectionActivity has run onCreate.
	 */
	public static ProtectionActivity getInstance() {
		return instance;
	}

}
