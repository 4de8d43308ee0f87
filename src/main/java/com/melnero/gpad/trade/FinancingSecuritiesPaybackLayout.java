/*
 * Builds and drives a screen for paying back a securities-financing position, in one of two forms
 * chosen by the business id. With id 372 it shows a cash form (currency, available amount, debt,
 * amount to pay); with any other id it shows a securities form (stockholder account, six-character
 * code, name, maximum quantity, quantity). Requests go out through the trade manager, and their
 * answers come back through handleTransaction keyed by message code, which fills the form and the
 * record table beneath it. A full code starts a stock lookup, whose answer starts a
 * maximum-quantity query; the confirm button opens a dialog, and onExecuteTransaction sends the
 * order. The table pages through records using a start id and a count, kept in fields shared by
 * the paging, request and response code.
 */
package com.melnero.gpad.trade;

import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ConfirmDialog;
import com.melnero.gpad.Globe;
import com.melnero.gpad.Rectangle;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.TradeHelper;
import com.melnero.gpad.trade.n.data.BargainData;
import com.melnero.gpad.trade.n.data.FinSecuritiesOperatorQuantityInfo;
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.trade.wrapper.BizBaseLayout;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.Vector;

public class FinancingSecuritiesPaybackLayout extends BizBaseLayout {
	
	/**
	 * 372 selects the cash form in every branch here; any other value selects the securities form,
	 * though onTableListItemClick only reacts to 373 and 309.
	 */
	private int mBizId = 0;
	
	// 请求记录条数（分页用）
	private int mRequestNumber = 50;
	// 请求首条记录号
	private int mNewBeginID = 0;
	/**
	 * Start id of the page last put into the table; handleTransaction compares it with mNewBeginID
	 * to pick the data flag and which way to shift the view.
	 */
	private int mOldBeginID = 0;
	
	private TableListControl mTable;
	private LinearLayout mClientLayout;
	
	/**
	 * Last header, rows and colors received with code 11137, kept so updateView(Rectangle,
	 * boolean) can apply them again after a resize.
	 */
	private String[] mHeader;
	private String[][] mData;
	private int[][] mColors;
	private TableRowItems rows;
	
	private Spinner mCurrencyTypes,mSpinnerAccount;
	private EditText mAvailableAmount,mDebtAmount,mTradeAmount;
	private EditText mStkCode;
	private TextView mCodeName, mMaxSecuritiesQuantity;
	private Button mConfirm;
	
	/**
	 * Stockholder accounts from TradeHelper: column 0 is matched against the account id in a
	 * stock-lookup answer, and column 1 is the text shown in the spinner; both columns go into the
	 * max-quantity query and the order.
	 */
	private String[][] locAccounts;
	protected int mAccountSel;
	
	private String[] mCurrencyNames = {
			"人民币", "美元", "港币"
	};
	
	/**
	 * Id returned by TradeHelper.getCurrenceId for the chosen name, or 0 when nothing is selected;
	 * it is sent as a string with the cash order and turned back into a name for the confirm
	 * dialog.
	 */
	protected int mCurrencySelectedId = 0;
	
	
	public FinancingSecuritiesPaybackLayout(LinearLayout layout,
			TradeBaseActivity context, int bizType) {
		super(layout, context);
		
		this.mBizId = bizType;
	}

	@Override
	public void changeLayout() {
		// 清空子布局
		mLayoutRef.removeAllViews();
		
		// Each call rebuilds the whole screen, so the views, listeners and table created below are
		// replaced whenever changeTransactionType switches the mode.
		if (mBizId == 372) {
			mClientLayout = (LinearLayout) mInflator.inflate(
					R.layout.transaction_cash_paid_via_cash, null);
			mCurrencyTypes = (Spinner) mClientLayout.findViewById(R.id.spinner_currency_type);
			mAvailableAmount = (EditText) mClientLayout.findViewById(R.id.edittext_available_amount);
			mDebtAmount = (EditText) mClientLayout.findViewById(R.id.edittext_debt_amount);
			mTradeAmount = (EditText) mClientLayout.findViewById(R.id.edittext_pay_amount);
			mConfirm = (Button) mClientLayout.findViewById(R.id.button_confirm);
			
			ArrayAdapter<String> tAdapter = new ArrayAdapter<String>(mContext,
					R.layout.spinner_dropdown_item, mCurrencyNames);
			tAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCurrencyTypes.setAdapter(tAdapter);
			mCurrencyTypes
					.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Stores the id for the chosen currency name rather than the spinner
							// position.
							mCurrencySelectedId = TradeHelper.getCurrenceId(mCurrencyNames[arg2]);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							mCurrencySelectedId = 0;
						}
					});
		} else {
			mClientLayout = (LinearLayout) mInflator.inflate(
					R.layout.transaction_securities_paid_directly, null);
			mSpinnerAccount = (Spinner) mClientLayout.findViewById(R.id.spinner_stockholder_accounts);
			mStkCode = (EditText) mClientLayout.findViewById(R.id.entrust_et_stkcode);
			mCodeName = (TextView) mClientLayout.findViewById(R.id.entrust_tv_stkname);
			mMaxSecuritiesQuantity = (TextView) mClientLayout.findViewById(R.id.entrust_tv_maxnum_value);
			mTradeAmount = (EditText) mClientLayout.findViewById(R.id.entrust_et_dealnum);
			mConfirm = (Button) mClientLayout.findViewById(R.id.button_confirm);

			// The filter caps the code at six characters, so the watcher below sees a length of
			// exactly six only when the code is complete.
			mStkCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			TextWatcher watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Only a full code starts a lookup; any shorter text, including an emptied
					// field, wipes the name, maximum quantity and quantity so values from the
					// previous code are not left on screen.
					if (s.length() == 6) {
						currentStockCode = s.toString();
						requestSingleStockInfo();
					} else {
						clearData();
					}
				}
			};
			
			mStkCode.addTextChangedListener(watcher);
			
			// 股东账号
			String[] tAccountNames = {""};
			// With no accounts the spinner still gets one empty entry, so the adapter is never
			// built on a null array.
			locAccounts = TradeHelper.getStockHolderAccounts();
			if (locAccounts != null) {
				tAccountNames = new String[locAccounts.length];
				for (int ii = 0; ii < locAccounts.length; ii++) {
					tAccountNames[ii] = locAccounts[ii][1];
				}
			}
			ArrayAdapter<String> tAccountSelectAdapter = new ArrayAdapter<String>(
					mContext, R.layout.spinner_dropdown_item, tAccountNames);
			tAccountSelectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerAccount.setAdapter(tAccountSelectAdapter);
			mSpinnerAccount.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					mAccountSel = arg2;
				}
				
				public void onNothingSelected(AdapterView<?> arg0) {
					mAccountSel = 0;
				}
			});
		}
		
		// Both forms share this button; performConfirmAction reads whichever fields the current
		// mode inflated.
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performConfirmAction();
			}
		});
		
		
		mTable = new TableListControl(mContext);
		// Three empty placeholder headers; real headers arrive with the first 11137 answer.
		mTable.setHeaders(new String[] { "", "", "" });
		
		// The table gets the height left after the menu background, title, flash view and form;
		// the same formula is repeated on resize and on each table answer.
		mTable.setRectWithBounds(
				new Rectangle(
						0,
						0,
						Globe.fullScreenWidth,
						Globe.fullScreenHeight
								- Globe.MainMenu_Bg_New.getHeight()
								- mContext.getFrameView().getTitleHeight()
								- mContext.getFrameView().getFlashViewHeight()
								- mClientLayout.getHeight()),
				LinearLayout.class);

		// Vertical start below the title and the form.
		mTable.setBeginY(Globe.beginY
				+ mContext.getFrameView().getTitleHeight()
				+ mClientLayout.getHeight());
		mTable.setScroll(false);
		
		mLayoutRef.addView(
				mClientLayout,
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		mLayoutRef.addView(mTable);
		
		doRequestTableInfo();
	}

	/**
	 * 执行确定操作
	 */
	protected void performConfirmAction() {
		if (372 == mBizId) {
			new ConfirmDialog(mContext, mBizId,
					TradeHelper.getCurrencyName(String.valueOf(mCurrencySelectedId)),
					mAvailableAmount.getText().toString(),
					mDebtAmount.getText().toString(),
					mTradeAmount.getText().toString());
		} else {
			// The name and maximum come from the text views as last filled by the 11103 and 12125
			// answers, not from a new query.
			new ConfirmDialog(mContext, mBizId, currentStockCode, mCodeName.getText().toString(),
					mMaxSecuritiesQuantity.getText().toString(), mTradeAmount.getText().toString());
		}
	}
	
	// 清空表格数据
	private void clearTableData() {
		mOldBeginID = 0;
		mNewBeginID = 0;
		
		// The reset count of 35 replaces the initial 50 and is what the first page request after a
		// reset asks for; paging later switches it to 10 or 25.
		mRequestNumber = 35;
		mTable.removeData();
	}
	

	//当前证券代码
	protected String currentStockCode;
	
	// 清空数据
	protected void clearData() {
		mCodeName.setText("");
		mMaxSecuritiesQuantity.setText("");
		mTradeAmount.setText("");
	}
	
	protected void requestSingleStockInfo() {
		mContext.getTradeManager().requestStockBuySellOrder(currentStockCode, true);
	}
	
	// 根据要执行操作的不同发出不同的业务请求
	private void doRequestTableInfo() {
		// Cash mode first asks for the amounts with type "5", and the 12125 answer then fills them
		// and loads the finance records. Securities mode resets paging and loads securities
		// records straight away from id 0.
		if (mBizId == 372) {
			mContext.getTradeManager().requestFinSecuritiesMaxTradeQuantity("5","","","","");
		} else {
			clearTableData();
			// 非现金还款时请求证券记录
			mContext.getTradeManager().requestSecuritiesRecord(mNewBeginID, mRequestNumber);
		}
	}

	// 切换操作的种类
	public void changeTransactionType(int bizType) {
		// Changes the mode, then rebuilds the screen and sends its first request through
		// changeLayout.
		mBizId = bizType;
		changeLayout();
	}
	
	@Override
	public void updateView() {
		mTable.postInvalidate();
	}

	@Override
	public void updateView(MotionEvent event) {
		mTable.onTouch(event);
	}

	@Override
	public void updateView(Rectangle contentRect, boolean configNoChanged) {
		// The width is capped at the content width; when the content is narrower than the screen,
		// the table starts after the tree menu width plus 2.
		mTable.setRectWithBounds(new Rectangle(0, 0, Math.min(
				Globe.fullScreenWidth, contentRect.getWidth()),
				Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight()
						- mContext.getFrameView().getTitleHeight()
						- mContext.getFrameView().getFlashViewHeight()
						- mClientLayout.getHeight()), LinearLayout.class);

		if (Globe.fullScreenWidth > contentRect.getWidth()) {
			mTable.setBeginX(Util.getDimenInt(mContext,
					R.dimen.tree_menu_width) + 2);
		} else {
			mTable.setBeginX(0);
		}

		int flag;
		// Flag 0 is passed when the table already holds rows and 1 when it is empty; the cached
		// mData and mColors are then set again.
		if (mTable.getData().size() > 0) {
			flag = 0;
		} else {
			flag = 1;
		}
		mTable.setData(flag, mData, mColors);
		mTable.setBeginY(Globe.beginY
				+ mContext.getFrameView().getTitleHeight()
				+ mClientLayout.getHeight());
		mTable.addLoadItem();
		mTable.postInvalidate();
	}

	@Override
	public void onTurnPage(boolean up) {
		// Paging up only happens when the current page does not start at id 0. For example,
		// orientation 0 gives a count of 10; with the table's begin id at 30 the count stays
		// min(10, 30) = 10 and the new start is 20, while with begin id 4 the count becomes 4 and
		// the start becomes 0.
		if (up) {
			if (mNewBeginID > 0) {
				setRequestNum();
				mRequestNumber = Math.min(mRequestNumber, mTable.getBeginId());
				mNewBeginID = (mTable.getBeginId() - mRequestNumber) > 0 ? (mTable
						.getBeginId() - mRequestNumber) : 0;
				doReqestTableInfo();
			}
		} else {
			Vector<String[]> tData = mTable.getData();
			if (tData != null && mTable.hasMoreInfo()) {
				// Paging down starts right after the last id shown, and only while the table
				// reports more records.
				mNewBeginID = mTable.getEndId() + 1;

				setRequestNum();
				doReqestTableInfo();
			}
		}
	}

	/**
	 * Used by paging; unlike doRequestTableInfo it neither resets the table nor queries amounts.
	 * Cash mode pages finance records and securities mode pages securities records.
	 */
	private void doReqestTableInfo() {
		if (mBizId == 372) {
			mContext.getTradeManager().requestFinanceRecord(mNewBeginID, mRequestNumber);
		} else {
			mContext.getTradeManager().requestSecuritiesRecord(mNewBeginID, mRequestNumber);
		}
	}

	/**
	 * Orientation value 0 asks for 10 rows per page; any other value asks for 25.
	 */
	private void setRequestNum() {
		if (mContext.getScreen_orientation() == 0)
			mRequestNumber = 10;
		else
			mRequestNumber = 25;
	}

	
	// 执行交易
	@Override
	public void onExecuteTransaction() {
		// Type "5" sends the amount and the currency id; type "6" sends the selected account's
		// columns 1 and 0, the code and the quantity in a different argument slot. The quantity
		// field is cleared right after sending in both modes.
		if (372 == mBizId) {	// 现金还款
			mContext.getTradeManager().requestFinSecuritiesTradeBargain("5","","","",
					mTradeAmount.getText().toString(), "", String.valueOf(mCurrencySelectedId),0);
			mTradeAmount.setText("");
		} else {	// 直接还券
			mContext.getTradeManager().requestFinSecuritiesTradeBargain("6",
					locAccounts[mAccountSel][1],locAccounts[mAccountSel][0],
					currentStockCode,"",
					mTradeAmount.getText().toString(),"",0);
			mTradeAmount.setText("");
		}
		
	}

	@Override
	public void handleTransaction(Message msg) {
		switch (msg.what) {
		// Answer to the stock lookup: shows the name, selects the returned account if it is
		// listed, then asks with type "6" for the maximum quantity for that account and code.
		case 11103:
			BargainData tData = (BargainData)msg.obj;
			
			tData.getBuySellOrderData();
			
			// 证券名称
			mCodeName.setText(tData.getStockName());
			
			// 如果返回了股东账号，则更新
			String tAccountId = tData.getAccountType();
			updateCurrentStockholderAccount(tAccountId);
			
			// 请求可用证券数
			if (locAccounts != null) {
				// Reads mAccountSel after updateCurrentStockholderAccount, so the query goes out
				// for the account just matched.
				mContext.getTradeManager().requestFinSecuritiesMaxTradeQuantity("6", locAccounts[mAccountSel][1],
						locAccounts[mAccountSel][0], currentStockCode, "");
			}
			
			break;
		// A page of table records. The same start id with a non-empty table gives flag 0,
		// otherwise 1. The view then shifts one item up when moving forward with at least 65 rows,
		// or one item down when moving back. mOldBeginID is recorded last so the next page
		// compares against this one.
		case 11137:
			rows = (TableRowItems) msg.obj;
			mHeader = rows.getHeader();
			mData = rows.getContent();
			mColors = rows.getColors();

			if (mHeader != null) {
				mTable.setHeaders(mHeader);
			}

			mTable.setAllLength(rows.getTotalLength());

			if (rows.getTotalLength() == 0) {
				// 如果返回的总记录数为0，则弹出提示信息表明当前无数据
				UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
			}

			mTable.setRectWithBounds(
					new Rectangle(0, 0,
							getCurrentLayoutWidth(),
							Globe.fullScreenHeight
									- Globe.MainMenu_Bg_New.getHeight()
									- mContext.getFrameView().getTitleHeight()
									- mContext.getFrameView()
											.getFlashViewHeight()
									- mClientLayout.getHeight()),
					LinearLayout.class);

			mTable.setBeginY(Globe.beginY
					+ mContext.getFrameView().getTitleHeight()
					+ mClientLayout.getHeight());
			mTable.setBeginX(Util.getDimenInt(mContext,
					R.dimen.tree_menu_width) + 2);

			// Tells the table which start id this page was requested with.
			mTable.setSendId(mNewBeginID);

			if (mData != null) {
				int flag;
				if (mNewBeginID == mOldBeginID && mTable.getDataLength() > 0) {
					flag = 0;
				} else {
					flag = 1;
				}
				mTable.setData(flag, mData, mColors);
				mTable.setExtraImportantData(flag,
						TableListControl.IMPORTANT_NORMAL_DATA_KEYS,
						rows.getImportantData());

				mTable.forceSend(false);

				if (mNewBeginID != mOldBeginID) {
					if (mNewBeginID > mOldBeginID) {
						if (mTable.getDataLength() >= 65)
							mTable.moveUpOneItem();
					} else {
						mTable.moveDownOneItem();
					}
				}

				mOldBeginID = mNewBeginID;
			}
			mTable.invalidate();
			
			break;
		// Shows the returned text and requests the table again through doRequestTableInfo, so cash
		// mode also refreshes its amounts first.
		case 12027:
			UiDisplayUtil.showTip((String)msg.obj, mContext);
			
			// 执行交易后，更新表格数据
			doRequestTableInfo();
			
			break;
		// Shows the returned text; only cash mode reloads its finance records, starting from id 0
		// with the reset count.
		case 12124:
			UiDisplayUtil.showTip((String)msg.obj, mContext);
			
			if (mBizId == 372) {
				clearTableData();
				mContext.getTradeManager().requestFinanceRecord(mNewBeginID, mRequestNumber);
			}
			
			break;
		// Maximum-quantity answer. In cash mode, maxNum is the available amount and
		// securityNumToPayback the debt, followed by a fresh finance-record load. In securities
		// mode, maxNum is the maximum quantity shown.
		case 12125:
			FinSecuritiesOperatorQuantityInfo tInfoQuantity = (FinSecuritiesOperatorQuantityInfo)msg.obj;
			
			if (mBizId == 372) {
				mAvailableAmount.setText(tInfoQuantity.maxNum);
				mDebtAmount.setText(tInfoQuantity.securityNumToPayback);
				// 清空并请求表格数据
				clearTableData();
				mContext.getTradeManager().requestFinanceRecord(mNewBeginID, mRequestNumber);
			} else {
				mMaxSecuritiesQuantity.setText(tInfoQuantity.maxNum);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Selects the first account whose column 0 equals the given id; with no match or no accounts,
	 * the current selection is kept.
	 */
	private void updateCurrentStockholderAccount(String accountId) {
		if (locAccounts != null) {
			for (int i = 0; i < locAccounts.length; i++) {
				if (accountId.equals(locAccounts[i][0])) {
					mSpinnerAccount.setSelection(i);
					mAccountSel = i;
					
					break;
				}
			}
		}
	}
	
	/**
	 * 表格控件中某项被点击
	 * 
	 * @param selectIndex
	 *            ：被点击项的索引
	 */
	public void onTableListItemClick(int selectIndex, int type) {
		// Only ids 373 and 309 react. The clicked row's value from the first extra data column
		// goes into the code field, and if it is six characters long the watcher runs the stock
		// lookup.
		if (mBizId == 373 || mBizId == 309) {
			Vector<String> tEcitityId = mTable
					.getExtraImportantDataByIndex(0);
			
			// The index is checked against that column's size, so clicks past its end do nothing.
			if (rows != null && rows.getImportantData() != null && selectIndex < tEcitityId.size()) {
				String tId = tEcitityId.get(selectIndex);
				if (tId != null) {
					// 设置编辑框显示证券代码
					mStkCode.setText(tId);
				}
			}
		}
	}
}
