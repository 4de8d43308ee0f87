/*
 * Shows a two-item exchange list for opening the delisting-consolidation board or the risk-warning
 * board, picked by the transfer type, and runs a request-and-confirm exchange with the trade
 * manager. Tapping an exchange sends requestTuiShiBanKaiTong with the board flag, and the reply
 * comes back to handleTransaction as message 12333. When the reply asks for a choice, its holder
 * codes are matched against TradeHelper's stockholder accounts and shown in a multi-select dialog,
 * and the ticked accounts are stored in fields. showMessageTuiShiBan then sends
 * requestTuiShiBanKaiTong_T on confirm, with those fields or with empty strings, depending on
 * str1819.
 */
package com.melnero.gpad.trade.wrapper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.TuiShiBanData;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

public class TuiShiBanLayout extends BizBaseLayout {
	/**
	 * Exchange names for the list, in the order that onItemClick maps to market codes: index 0
	 * sends "3" and index 1 sends "2".
	 */
	private String[] listName = new String[] { "上海证券交易所", "深圳证券交易所" };
	/**
	 * Pairs of holder code and display label; handleTransaction passes it to TradeHelper.getMatch
	 * with columns 0 and 1 to label each matched account.
	 */
	private final String[][] account_type = { { "0", "资金帐户" },
			{ "1", "客户号" }, { "2", "深A" }, { "3", "沪A" }, { "4", "深B" },
			{ "5", "沪B" }, { "6", "深圳国债" }, { "7", "上海国债" }, { "8", "深圳创业" },
			{ "9", "A股特别转让" }, { "10", "B股特别转让" }, { "50", "其他类别账号" }, };
	// 12333返回的数据
	private String[] str1021_data;// 股东代码列表
	private String[] account_data;// 股东账号
	private String[] account_data2;// 股东代码
	/**
	 * Dialog rows, each built as "(label) account" from account_data and account_data2 at the same
	 * index.
	 */
	private String[] account_show;
	private boolean[] account_choice;// 选择的股东账号

	private String str1019 = "";// 调用12334–勾选的股东账号，用逗号隔开
	private String str1021_12334 = "";// 调用12334–全部勾选的股东代码号，用逗号隔开
	private String str1208 = "";// 调用12333返回的提示信息
	String str1819;// 调用12333-"0"直接确认，"1"要求选择 ，调用12334
	String str1820 = "";// 自定义值，0：退市整理板，1：风险警示板

	/**
	 * Delegates with inCommonMode set to true.
	 */
	public TuiShiBanLayout(LinearLayout layout, TradeBaseActivity context,
			int transferType) {
		this(layout, context, transferType, true);
	}

	public TuiShiBanLayout(LinearLayout layout, TradeBaseActivity context,
			int transferType, boolean inCommonMode) {
		super(layout, context);
		updateBizType(transferType);
	}

	public void changeTransferBizType(int type) {
		updateBizType(type);
	}

	/**
	 * Type 0 selects board flag "0"; any other value, negative ones included, selects "1".
	 */
	private void updateBizType(int type) {
		if (type == 0) {
			str1820 = "0";
		} else {
			str1820 = "1";
		}
	}

	/**
	 * Sets the title from the board flag, then replaces the host layout's children with a fresh
	 * list view.
	 */
	public void changeLayout() {
		if (str1820.equals("0")) {
			mContext.setMiddleTitle("退市整理板开通");
		} else {
			mContext.setMiddleTitle("风险警示板开通");
		}
		mLayoutRef.removeAllViews();
		LinearLayout container = (LinearLayout) mInflator.inflate(
				R.layout.transaction_tuishiban_layout, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutRef.addView(container, param);
		ListView listView = (ListView) container.findViewById(R.id.tuishiban_list);
		// Puts a 1-based number in front of each exchange name in place, so the first entry reads
		// "1.上海证券交易所".
		for(int i=0; i<listName.length; i++)
			listName[i] = (i+1)+"."+listName[i];
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, listName);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new m_onItemClickListener());
	}

	class m_onItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The position picks the market code sent with the board flag; positions other than 0
			// and 1 send nothing.
			switch (arg2) {
			case 0:
				mContext.getTradeManager().requestTuiShiBanKaiTong(str1820, "3");
				break;
			case 1:
				mContext.getTradeManager().requestTuiShiBanKaiTong(str1820, "2");
				break;
			default:
				break;
			}
		}
	}

	public void onExecuteTransaction() {

	}

	public void onCancelTransaction() {
		super.onCancelTransaction();
	}

	public void updateView() {

	}

	/**
	 * Message 12333 carries the first-step reply as TuiShiBanData, and message 12335 carries text
	 * to show as-is. Other codes are ignored.
	 */
	public void handleTransaction(Message msg) {
		if (msg.what == 12333) { // 弹出对话框提示,并找到对应的交易账户
			TuiShiBanData data = (TuiShiBanData) msg.obj;
			str1819 = data.str1819;
			str1208 = data.str1208;
			// A reply without a mode is treated as "0", so it goes to the direct-confirm branch.
			if (str1819 == null) {
				str1819 = "0";
			}
			if (str1819.equals("1")) { // 选择项
				String str1021 = data.str1021;
				if (str1021 != null && str1021.length() > 0) {
					// 弹出对话框
					// 提取股东代码
					if (str1021.length() == 1) {
						str1021_data = new String[1];
						str1021_data[0] = str1021;
					} else {
						// Keeps the character at each even index, so "2,3" gives count 2 and
						// {"2","3"}; a single character stays as one entry.
						int count = 0;
						for (int i = 0; i < str1021.length(); i = i + 2) {
							count = count + 1;
						}
						str1021_data = new String[count];
						int y = 0;
						for (int x = 0; x < str1021_data.length; x++) {
							str1021_data[x] = str1021.substring(y, y + 1);
							y = y + 2;
						}
					}
					// The four account arrays are cleared so that nothing from an earlier reply is
					// carried over. account_data and account_data2 are then rebuilt in step, one
					// entry per match.
					if (TradeHelper.getStockHolderAccounts() != null) {
						account_data=null;
						account_data2=null;
						account_choice=null;
						account_show=null;
						// Each stockholder row j is compared with each parsed code, and a match
						// adds the row's column 1 (the account) and column 0 (the code). Results
						// keep the row order, not the order of the codes.
						for (int j = 0; j < TradeHelper.getStockHolderAccounts().length; j++) {
							for (int k = 0; k < str1021_data.length; k++) {
								if (str1021_data[k]
										.equals(TradeHelper
												.getStockHolderAccounts()[j][0])) {
									if (account_data == null) {
										account_data = new String[1];
										account_data[0] = TradeHelper
												.getStockHolderAccounts()[j][1];
										account_data2 = new String[1];
										account_data2[0] = TradeHelper
												.getStockHolderAccounts()[j][0];
									} else {
										// Each match grows both arrays by one: the old contents
										// are copied into a new array and the row goes into the
										// last slot.
										String[] temp = account_data;
										account_data = null;
										account_data = new String[temp.length + 1];
										System.arraycopy(temp, 0, account_data, 0,
												temp.length);
										account_data[account_data.length - 1] = TradeHelper
												.getStockHolderAccounts()[j][1];
										temp = account_data2;
										account_data2 = null;
										account_data2 = new String[temp.length + 1];
										System.arraycopy(temp, 0, account_data2, 0,
												temp.length);
										account_data2[account_data2.length - 1] = TradeHelper
												.getStockHolderAccounts()[j][0];
									}
								}
							}
						}
						// If no row matched, there is nothing to choose from, and a message is
						// shown in place of the dialog.
						if (account_data != null) {
							account_show = new String[account_data.length];
							System.arraycopy(account_data, 0, account_show, 0,
									account_data.length);
							for (int j = 0; j < account_show.length; j++) {
								// 转换成交易市场
								String str = TradeHelper.getMatch(account_type,
										account_data2[j], 0, 1);
								account_show[j] = "(" + str + ") " + account_show[j];
							}
							// The confirm handler rebuilds both comma-joined strings from
							// account_choice. With at least one account ticked, it hands the
							// reply's prompt to showMessageTuiShiBan. Cancel and back only close
							// the dialog.
							AlertDialog alert = new AlertDialog.Builder(mContext)
									.setTitle("请选择股东账号")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													str1019="";
													str1021_12334="";
													// account_choice, account_data and account_data2
													// share indexes, so entries at the same j always
													// describe the same account.
													for (int j = 0; j < account_choice.length; j++) {
														if (account_choice[j]) {
															if (str1019.length() > 0) {
																str1019 = str1019
																		+ ",";
																str1021_12334 = str1021_12334 + ",";
															}

															str1019 = str1019
																	+ account_data[j];
															str1021_12334 = str1021_12334
																	+ account_data2[j];
														}
													}
													// If nothing is ticked, the strings stay empty and
													// no confirm prompt is offered.
													if (str1019.length() == 0) {
														showMessage("　　您没有选择股东账号！");
													} else {
														showMessageTuiShiBan(str1208);
													}
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											})
									.setOnCancelListener(
											new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {

												}
											}).create();
							View file_open_form = View.inflate(mContext,
									R.layout.cb_choice, null);
							alert.setView(file_open_form);
							ListView listView = (ListView) file_open_form
									.findViewById(R.id.bourse_list);
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									mContext,
									android.R.layout.simple_list_item_multiple_choice,
									account_show);
							listView.setAdapter(adapter);
							listView.setChoiceMode(
									ListView.CHOICE_MODE_MULTIPLE);
							// Every account starts ticked, both in the list view and in
							// account_choice, so that confirming at once submits all of them.
							account_choice = new boolean[account_data.length];
							for (int i = 0; i < account_data.length; i++) {
								account_choice[i] = true;
								listView.setItemChecked(i, true);
							}
							listView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// account_choice is kept apart from the ListView's own checked
									// state and toggled on each tap; the bounds check ignores
									// positions beyond the array.
									if (arg2 < account_choice.length) {
										if (account_choice[arg2]) {
											account_choice[arg2] = false;
										} else {
											account_choice[arg2] = true;
										}
									}

								}
							});
							alert.show();
						} else {
							showMessage("　　没有匹配的股东账号！");
						}

					} else {
						showMessage("　　无股东账号！");
					}
				} else {
					showMessage("　　获取数据出错！");
				}
			} else {
				// Mode other than "1": the prompt is offered directly, and confirming sends empty
				// account lists.
				String msg_str = data.str1208;
				showMessageTuiShiBan(msg_str);
			}
		} else if (msg.what == 12335) {
			showMessage(msg.obj.toString());
		}
	}

	/**
	 * Information dialog with a single confirm button that takes no action.
	 */
	public void showMessage(String str) {
		Dialog dlg = Util.createAlertDialog(
				mContext,
				mContext.getString(R.string.system_information),
				str,
				mContext.getString(R.string.confirm),
				null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, null);
		dlg.show();
	}

	/**
	 * Confirm sends the second-step request; cancel only dismisses. The account strings are used
	 * only when str1819 is not "0", so they must be filled by the selection dialog before this
	 * runs.
	 */
	public void showMessageTuiShiBan(String str) {
		Dialog dlg = Util.createAlertDialog(
				mContext,
				mContext.getString(R.string.system_information),
				str,
				mContext.getString(R.string.confirm),
				mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确定选择
						if (str1819.equals("0")) {
							mContext.getTradeManager()
									.requestTuiShiBanKaiTong_T("", "", str1820);
						} else {
							// 调用12334
							mContext.getTradeManager()
									.requestTuiShiBanKaiTong_T(str1021_12334,
											str1019, str1820);
						}
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dlg.show();

	}
}
