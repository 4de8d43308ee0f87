/*
 * Builds and runs a screen that either gathers same-currency funds from other capital accounts
 * into a main account, or moves a typed amount from one listed account to another, depending on
 * the business code. Building the screen inflates the matching form, adds a table under it and
 * asks the trade manager for the account list. The reply comes back through handleTransaction and
 * is reduced to a five-column local array that fills both the table and the form. Confirm checks
 * the input and opens a ConfirmDialog, and onExecuteTransaction sends the merge or allocation
 * request built from the current form values.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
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
import com.melnero.gpad.trade.n.data.TableRowItems;
import com.melnero.gpad.ui.component.TableListControl;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CapitalTransferLayout extends BizBaseLayout {
    private LinearLayout topLayout;
    private TableListControl mTable;
    private TextView	mTitle;
    private EditText mMainAccount;
    private EditText mEditorAvaliableAmount;
    private EditText mEditorCapitalPwd;
    private Button mBtnOfConfirm;
    
    private Spinner mSpinnerAccountIn;
    private Spinner mSpinnerAccountOut;
    private EditText mAmountOut;
    private EditText mAmountValid;
    private Spinner mSpinnerMoneyType;
    private Button mBtnConfirmToAlloc;
    
    private Spinner mSpinnerCurrencyType;
    private LinearLayout mTableContainer;
    
    /**
     * Mode switch read by every branch: 0 builds the merge form and sends merge requests, 1 builds
     * the allocation form and sends allocation requests.
     */
    private int mCapitalFuncId = 0;

    private int mRequestNumber = 50;
    private String[] mHeader;
    private String[] mHeaderIds;
    private String[][] mData;
    /**
     * One row per row of mData, built by fetchLocalData: [0] account, [1] available amount, [2]
     * currency name, [3] account type flag or "--", [4] bank name.
     */
    private String[][] mLocalData;
    private int [][] mColors;
    /**
     * Paging start ids: fillTableWithIncomingData compares them to choose the setData type and the
     * scroll direction, then copies the new id into the old one.
     */
    private int mNewBeginID = 0;
    private int mOldBeginID = 0;
    private TableRowItems rowsData;
    /**
     * Row of mLocalData picked as the main account by updateTransactionContent; it stays -1 until
     * a row in the reference currency is found, and merging is refused while it is negative.
     */
    private int index = -1;
    /**
     * Sum of column 1 over every other row whose currency matches the main row; it is shown as the
     * merge amount.
     */
    private double availableAmount = 0;

    /**
     * accounts, bankNames, amountValid, moneyTypeStrs and accountsType are parallel arrays from
     * generateSpinnerDataSrc, so one spinner position means the same account in each array.
     */
    private String[] accounts;
    private String[] bankNames;
    private int	restAccountNum = 0;
    private String[] amountValid;
    private String[] moneyTypeStrs;
    private String[] moneyTypes;
    private String[] accountsType;
    /**
     * Position chosen in the transfer-out spinner; it indexes the parallel arrays when confirming
     * and when sending the request.
     */
    private int	currentSel;

    private int mBizId;
    
    /**
     * Only sets the mode; no views exist until changeLayout or changeTransactionType calls
     * initComponents.
     */
    public CapitalTransferLayout(LinearLayout layout, TradeBaseActivity context, int bizCode) {
  	  super(layout, context);
  	  updateBizType(bizCode);
    }
    
    //业务编码到资金归集、调拨的映射
    private void updateBizType(int bizCode) {
  	  mBizId = bizCode;
  	  // A code other than 274 or 275 leaves mCapitalFuncId as it was, so the previous mode stays
  	  // in force.
  	  if (bizCode == 274) mCapitalFuncId = 0;
  	  else if (bizCode == 275) mCapitalFuncId = 1;
    }

	public void changeTransactionType(int bizId) {
		// The mode is set before initComponents so the matching form is inflated, and a new
		// account query is sent as part of the rebuild.
		updateBizType(bizId);
		initComponents();
	}
    
    @Override
    public void changeLayout() {
        mContext.setMiddleTitle("委托交易-银证转账");
        initComponents();
    }
    
    private void initComponents() {
        // Clearing first keeps a mode switch from stacking a second form and table under the old
        // ones.
        mLayoutRef.removeAllViews();
        // 合并
        if (mCapitalFuncId == 0) {
          mLayoutRef.setOrientation(LinearLayout.VERTICAL);
          topLayout = (LinearLayout)mInflator.inflate(R.layout.transaction_capital_merge, null);
          LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          mLayoutRef.addView(topLayout, param);
          
          mTitle = (TextView) topLayout.findViewById(R.id.tv_sub_title);
          mTitle.setTextSize(22.0f);
          mMainAccount = (EditText) topLayout.findViewById(R.id.et_account);
          mSpinnerCurrencyType = (Spinner) topLayout.findViewById(R.id.spinner_money_type);
          mEditorAvaliableAmount = (EditText) topLayout.findViewById(R.id.et_valid_amount);
          mEditorCapitalPwd = (EditText) topLayout.findViewById(R.id.et_capital_pwd);
          mBtnOfConfirm = (Button) topLayout.findViewById(R.id.btn_confirm);
          mBtnOfConfirm.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
              doMergeCaptial();
            }
          });
          // The merge amount comes from summing the query result, so the user cannot edit it.
          mEditorAvaliableAmount.setEnabled(false);
        } else {
          // 调拨                
          topLayout = (LinearLayout)mInflator.inflate(R.layout.transaction_capital_allocation, null);
          LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          mLayoutRef.addView(topLayout, param);
          mSpinnerAccountIn = (Spinner) topLayout.findViewById(R.id.spinner_account_in);
          mSpinnerAccountOut = (Spinner) topLayout.findViewById(R.id.spinner_account_out);
          mSpinnerMoneyType = (Spinner) topLayout.findViewById(R.id.spinner_money_type);
          mAmountValid = (EditText) topLayout.findViewById(R.id.et_valid_amount);
          mAmountOut = (EditText) topLayout.findViewById(R.id.et_out_amount);
          mEditorCapitalPwd = (EditText) topLayout.findViewById(R.id.et_capital_pwd);
          mBtnConfirmToAlloc = (Button) topLayout.findViewById(R.id.btn_confirm);
          mBtnConfirmToAlloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	doAllocCapital();

              }
            });
        }
        
        // When no capital password is needed, the field shows a placeholder and is disabled; the
        // checks and onExecuteTransaction skip the field under the same condition, so the
        // placeholder is never sent.
        if (!TradeHelper.isCapitalPwdNeeded()) {
          mEditorCapitalPwd.setText("无需填写");
          mEditorCapitalPwd.setEnabled(false);
        }
        mTableContainer = new LinearLayout(mContext);
        mTable = new TableListControl(mContext);
        // Three empty column headers hold the place until the real header arrives in
        // fillTableWithIncomingData.
        mTable.setHeaders(new String[]{"", "", ""});
        // Table height is the full screen minus the menu background, title bar, flash view and
        // form; the same formula is applied again in updateView and fillTableWithIncomingData.
        mTable.setRectWithBounds(new Rectangle(0, 0, Globe.fullScreenWidth, Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() 
        		- mContext.getFrameView().getTitleHeight() - mContext.getFrameView().getFlashViewHeight() - topLayout.getHeight()), LinearLayout.class);
        mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + topLayout.getHeight());
        mTable.setScroll(false);
        mTable.invalidate();
        mTableContainer.addView(mTable);
        LinearLayout.LayoutParams tableParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutRef.addView(mTableContainer, tableParam);
        
        // The query answers later as a message with what 11137, handled in handleTransaction.
        fetchAllAcounts();
    }
    
    // 调拨
    protected void doAllocCapital() {
    	// mData stays null until a query reply arrives, so confirming before then only shows a
    	// tip.
    	if (mData == null || mData.length < 1) {
    		UiDisplayUtil.showTip("未取到用于资金调拨的账号信息，请重试。", mContext);
    		return;
    	}
        if (TradeHelper.isCapitalPwdNeeded() && mEditorCapitalPwd.getText().toString().equals("")) {
          UiDisplayUtil.showTip("请输入资金密码", mContext);
          return;
        }
        String validAmount = mAmountValid.getText().toString();
        String useAmount = mAmountOut.getText().toString();

        // Checks run in order: amount entered, available amount present, amount parses, amount not
        // above available. For example, available "100.00" and entry "150" stop at the comparison
        // with the insufficient-funds tip.
        if (useAmount == null || useAmount.length() == 0) {
          UiDisplayUtil.showTip("请您先输入转出金额", mContext);
          return;
        }
        if (validAmount == null || validAmount.length() == 0) {
          UiDisplayUtil.showTip("可转金额不足", mContext);
          return;
        }
        Double num;
        try {
          num = Double.valueOf(useAmount);
        } catch (NumberFormatException e) {
          UiDisplayUtil.showTip("请输入正确的转出金额", mContext);
          return;
        }
        // AdapterView returns -1 when nothing is selected; with an ArrayAdapter the id otherwise
        // equals the position, so it indexes the parallel arrays.
        long id = mSpinnerAccountIn.getSelectedItemId();
        if (num > Double.valueOf(validAmount)) {
          UiDisplayUtil.showTip("可转金额不足", mContext);
          return;
        }
        if (id < 0) {
            UiDisplayUtil.showTip("请您先选择转出账号", mContext);
        } else {
            int selPos = (int) id;
            // Passes code 275, the currency of the out account, "bank(account)" labels for the out
            // and in accounts, and the parsed amount as text.
            new ConfirmDialog(mContext, 275, moneyTypeStrs[currentSel], 
                bankNames[currentSel] + "(" + accounts[currentSel] + ")", 
                bankNames[selPos] + "(" + accounts[selPos] + ")", String.valueOf(num));
        }
	}

	//查询主资金账号
	private void fetchAllAcounts() {
	  // The reply is handled in handleTransaction, which fills both forms.
	  mContext.getTradeManager().requestAllCapitalMergeAccountsInfo();

	}

    // 归集按钮按下
    private void doMergeCaptial() {
        if (TradeHelper.isCapitalPwdNeeded() && mEditorCapitalPwd.getText().toString().equals("")) {
          UiDisplayUtil.showTip("请输入资金密码", mContext);
          return;
        }
        // index is negative until updateTransactionContent finds a row in the reference currency;
        // mLocalData is null until a non-empty reply has been parsed.
        if (index < 0 || mLocalData == null) {
          UiDisplayUtil.showTip("未能取到可用数据，无法完成资金归集。", mContext);
          return;
        }
        // Passes code 274, the main account, the main row's currency name and the summed amount
        // already shown in the disabled field.
        new ConfirmDialog(mContext, 274, mMainAccount.getText().toString(),
        	      (index >=0 && mLocalData != null) ? mLocalData[index][2] : "", mEditorAvaliableAmount.getText().toString());
    }

    @Override
    public void onExecuteTransaction() {
      // Stays empty when no capital password is needed.
      String pwd = "";
  	  if (TradeHelper.isCapitalPwdNeeded()) {
  		  pwd = mEditorCapitalPwd.getText().toString();
  	  }
      if (mCapitalFuncId == 0) {
        // The merge request carries only the main account, the currency id looked up from the main
        // row's currency name and the password; no amount is sent.
        mContext.getTradeManager().requestMergeCapital(mMainAccount.getText().toString(), 
        		String.valueOf(TradeHelper.getCurrenceId(mLocalData[index][2])), pwd);
      } else {
        // From-account is the out-spinner position, to-account the in-spinner position; the
        // currency is that of the out account.
        mContext.getTradeManager().requestAllocateCapital(accounts[currentSel], accounts[(int)mSpinnerAccountIn.getSelectedItemId()], 
        	  String.valueOf(TradeHelper.getCurrenceId(moneyTypeStrs[currentSel])), 
        	  mAmountOut.getText().toString(), pwd);
        // The amount is cleared after sending, so another confirm needs a new entry.
        mAmountOut.setText("");
      }
      if (TradeHelper.isCapitalPwdNeeded()) {
    	  mEditorCapitalPwd.setText("");
      }
    }
    
    @Override
    public void updateView() {
        if (mTable != null) {
          mTable.postInvalidate();
        }
    }

    @Override
    public void updateView(MotionEvent e) {
        if (mTable != null) {
          mTable.onTouch(e);
        }
    }

    @Override
    public void updateView(Rectangle rect, boolean needInitComponent) {
        if (mTable != null) {
          // Width is capped at the screen width; when the given rect is narrower than the screen
          // the table is shifted right by the tree menu width plus 2.
          mTable.setRectWithBounds(new Rectangle(0, 0, Math.min(Globe.fullScreenWidth, rect.getWidth()), 
          Globe.fullScreenHeight - Globe.MainMenu_Bg_New.getHeight() - mContext.getFrameView().getTitleHeight() 
          - mContext.getFrameView().getFlashViewHeight() - topLayout.getHeight()), LinearLayout.class);
          if (Globe.fullScreenWidth > rect.getWidth()) {
            mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
          } else {
            mTable.setBeginX(0);
          }
          int dataAppendedType;
          // Type 0 when the table already holds rows and 1 when it is empty, then passed to
          // setData.
          if (mTable.getData().size() > 0) {
            dataAppendedType = 0;
          } else {
            dataAppendedType = 1;
          }
          mTable.setData(dataAppendedType, mData, mColors);
          mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + topLayout.getHeight());
          mTable.addLoadItem();
          mTable.postInvalidate();
        }
    }

    @Override
	public void handleTransaction(Message msg) {
		switch (msg.what) {
		case 11137:		//查询结果返回
			// fetchLocalData must run before updateTransactionContent, which reads mLocalData and
			// index.
			rowsData = (TableRowItems) msg.obj;
			mHeader = rowsData.getHeader();
			mHeaderIds = rowsData.getHeaderIds();
			mData = rowsData.getContent();
			mColors = rowsData.getColors();
			fetchLocalData();
			updateTransactionContent();
			break;
		default:
			break;
		}
	}
	
	  private void fillTableWithIncomingData() {
	    mTable.setHeaders(mHeader);
	    // A total of -1 means the row count received is used, so 8 rows with total -1 give 8; a
	    // total of 0 also shows the empty-data tip.
	    mTable.setAllLength(rowsData.getTotalLength() == -1 ? mData.length : rowsData.getTotalLength());
	    if (rowsData.getTotalLength() == 0) {
		  UiDisplayUtil.showTip(mContext.getString(R.string.empty_data), mContext);
	    }
	    mTable.setRectWithBounds(new Rectangle(0, 0, getCurrentLayoutWidth(), Globe.fullScreenHeight 
	    		- Globe.MainMenu_Bg_New.getHeight() - mContext.getFrameView().getTitleHeight() 
	    		- mContext.getFrameView().getFlashViewHeight() - topLayout.getHeight()), LinearLayout.class);
	    mTable.setBeginY(Globe.beginY + mContext.getFrameView().getTitleHeight() + topLayout.getHeight());
	    mTable.setBeginX(Util.getDimenInt(mContext, R.dimen.tree_menu_width) + 2);
	    mTable.setSendId(mNewBeginID);
	    if (mData != null) {
	      int type;
	      // Type 0 when the begin id is unchanged and the table already has rows, otherwise 1.
	      if (mNewBeginID == mOldBeginID && mTable.getDataLength() > 0) {
	        type = 0;
	      } else {
	        type = 1;
	      }
	      mTable.setData(type, mData, mColors);
	      mTable.setExtraImportantData(1, TableListControl.IMPORTANT_NORMAL_DATA_KEYS, rowsData.getImportantData());
	      mTable.forceSend(false);
	      // A larger begin id moves the list up one item once the table holds at least 65 rows; a
	      // smaller one moves it down one item.
	      if (mNewBeginID != mOldBeginID) {
	        if (mNewBeginID > mOldBeginID) {
	          if (mTable.getDataLength() >= 65) {
	        	  mTable.moveUpOneItem();
	          }
	        } else {
	          mTable.moveDownOneItem();
	        }
	      }
	      mOldBeginID = mNewBeginID;
	    }
	    mTable.invalidate();
	  }
    
    // 填充主资金账号
	private void updateTransactionContent() {
		if (mData == null || mData.length <= 0) return;
		// Among rows whose currency is TradeHelper.getCurrencyName("0"), the first with type flag
		// "1" wins and ends the loop; failing that, the first such row is used. With flags ["0",
		// "1"] on two such rows, index goes to 0 and then to 1. If no row matches, index keeps its
		// previous value.
		boolean bMainAccountFound = false;
		for(int i = 0; i < mLocalData.length; i++) {
			if (mLocalData[i][2].equals(TradeHelper.getCurrencyName("0")) && mLocalData[i][3].equals("1")) {
			    index = i;
			    break;
			} else if (!bMainAccountFound && mLocalData[i][2].equals(TradeHelper.getCurrencyName("0"))) {
				index = i;
				bMainAccountFound = true;
			}
		}
		fillTransactionData();
	}
	
	// 填充资金账户信息
	private void fillTransactionData() {
	    if (mData == null || mData.length <= 0 || index < 0) return;
		// 汇总同币种其他账号的可用资金
		availableAmount = 0;
		// Example: main row plus two others in its currency holding "200.5" and "100" give
		// availableAmount 300.5.
		for(int j = 0; j < mLocalData.length; j++) {
		  if (j != index && mLocalData[j][2].equals(mLocalData[index][2])) {
              availableAmount += Double.parseDouble(mLocalData[j][1]);
              restAccountNum++;
		   }
	    }
		// Allocation builds the spinner arrays before the table; merge fills the table first and
		// then the form.
		if (mCapitalFuncId == 1) {
		  // 资金调拨
		  generateSpinnerDataSrc();
		  getAccountInfo();
		  fillTableWithIncomingData();
		} else {
		  fillTableWithIncomingData();
		  // 填充主账号
		  mMainAccount.setText(mLocalData[index][0]);
		  ArrayAdapter<String> moneyTypeAdapter = new ArrayAdapter<String>(mContext, 
		      android.R.layout.simple_spinner_item, new String[]{ mLocalData[index][2] });
		  moneyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  mSpinnerCurrencyType.setAdapter(moneyTypeAdapter);
		  mSpinnerCurrencyType.setClickable(false);
		  // BigDecimal rounds the double half-up to two places, so 300.5 is shown as "300.50".
		  String plainAmount = new BigDecimal(availableAmount).setScale(2, RoundingMode.HALF_UP).toString();
		  mEditorAvaliableAmount.setText(plainAmount);
		}
	  }
	
	// 交换数组中的两个元素
	private void switchContainerElems(String[] container, int destIndex, int srcIndex) {
		  String temp = container[destIndex];
		  container[destIndex] = container[srcIndex];
		  container[srcIndex] = temp;
	}
	
	private String[] buildBankAccountItems() {
		int length = bankNames.length;
		String[] accountDetails = new String[length];
		if (bankNames == null || accounts == null) return accountDetails;
		for (int i = 0; i < bankNames.length; i++) {
		  // One "bank(account)" label per position, in the same order as the parallel arrays.
		  accountDetails[i] = bankNames[i] + "(" + accounts[i] + ")";
		}
		return accountDetails;
	}
	
	// 生成下拉菜单数据源
	private void generateSpinnerDataSrc() {
		if (mCapitalFuncId != 1 || mLocalData.length <= 0) return;
		accounts = new String[mLocalData.length];
		amountValid = new String[mLocalData.length];
		moneyTypeStrs = new String[mLocalData.length];
		bankNames = new String[mLocalData.length];
		accountsType = new String[mLocalData.length];
		// Copies each column of mLocalData into its own array, one slot per row.
		for (int i = 0; i < mLocalData.length; i++) {
			accounts[i] = mLocalData[i][0];
			amountValid[i] = mLocalData[i][1];
			moneyTypeStrs[i] = mLocalData[i][2];
			accountsType[i] = mLocalData[i][3];
			bankNames[i] = mLocalData[i][4];
		}
		// Moves the main row to position 0 in all five arrays so it becomes the default out
		// account; for index 2, accounts [a, b, c] become [c, b, a]. Index 0 is already in place,
		// and -1 is skipped.
		if (index > 0) {
	      switchContainerElems(moneyTypeStrs, 0, index);
	      switchContainerElems(amountValid, 0, index);
	      switchContainerElems(accounts, 0, index);
	      switchContainerElems(bankNames, 0, index);
	      switchContainerElems(accountsType, 0, index);
		}
	}
	
	private void getAccountInfo() {
		if (accounts == null || accounts.length <= 0) return;
		ArrayAdapter<String> moneyTypeAdapter = new ArrayAdapter<String>(mContext, 
	    		android.R.layout.simple_spinner_item, new String[]{moneyTypeStrs[0]});
		moneyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerMoneyType.setAdapter(moneyTypeAdapter);
		
		// 填充转出账号数据
		String[] accountItems = buildBankAccountItems();
		ArrayAdapter<String> accountOutAdapter = new ArrayAdapter<String>(mContext,
	    		android.R.layout.simple_spinner_item, accountItems);
		accountOutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAccountOut.setAdapter(accountOutAdapter);
		mSpinnerAccountOut.setOnItemSelectedListener(new MyOnItemSelectedListener());
		
		// 填充转入账号数据
		ArrayAdapter<String> accountInAdapter = new ArrayAdapter<String>(mContext,
	    		android.R.layout.simple_spinner_item, accountItems);
		accountInAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerAccountIn.setAdapter(accountInAdapter);
		
		// Resets the selection to the main account at position 0 and shows its amount and
		// currency.
		currentSel = 0;
		switchMainAccountRelatedValues();
	}
	
	  // 转出账号发生变化后更新各项相关信息
	  private void switchMainAccountRelatedValues() {
		  // Refreshes the available amount and the single-entry currency spinner for the account
		  // at currentSel.
		  if (currentSel >= 0 && currentSel <= mData.length) {
		    mAmountValid.setText(amountValid[currentSel]);
		    ArrayAdapter<String> moneyTypeAdapter = new ArrayAdapter<String>(mContext, 
		        android.R.layout.simple_spinner_item, new String[]{ moneyTypeStrs[currentSel] });
		    moneyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    mSpinnerMoneyType.setAdapter(moneyTypeAdapter);
		  } else {
		    mAmountValid.setText("");
		  }
	  }
	  
	  private void fetchLocalData() {
		  if (mData == null || mData.length <= 0 || mHeaderIds == null) return;
	      // Rebuilt on each reply with five slots per row, taken by matching each header id to a
	      // column.
	      mLocalData = new String[mData.length][5];
	      for (int j = 0; j < mData.length; j++) {
	       for (int i = 0; i < mHeaderIds.length; i++) {
	    	  // "1187" is checked apart from the chain below, so it fills column 4 whatever the
	    	  // other ids are.
	    	  if (mHeaderIds[i].equals("1187")) {
	    		  mLocalData[j][4] = mData[j][i];
	    	  }
	    	  if (mHeaderIds[i].equals("1415")) {
	    		  mLocalData[j][3] = mData[j][i];
	    	  } else if (mHeaderIds[i].equals("1028")) {
	    		  mLocalData[j][2] = mData[j][i];
	    	  } else if (mHeaderIds[i].equals("1078")) {
		          // Column 1 comes from "1078" or "1079" depending on
		          // TradeHelper.isAvailableCapitalTypeUsed(), so only one of them is used.
		          if (TradeHelper.isAvailableCapitalTypeUsed()) {
		              mLocalData[j][1] = mData[j][i];
		          }
	    	  } else if (mHeaderIds[i].equals("1079")) {
		          if (!TradeHelper.isAvailableCapitalTypeUsed()) {
		              mLocalData[j][1] = mData[j][i];
		          }
	    	  } else if (mHeaderIds[i].equals("1017")) {
	    	      mLocalData[j][0] = mData[j][i];
	    	  }
	      }
	     // A missing type flag becomes "--", so the equals("1") test in updateTransactionContent
	     // compares a string.
	     if (mLocalData[j][3] == null) mLocalData[j][3] = "--";
	    }
	 }
	  /**
	   * Keeps currentSel in step with the out spinner, which ConfirmDialog and the allocation
	   * request read; onNothingSelected leaves the last selection in place.
	   */
	  class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		  @Override
		  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		    currentSel = pos;
		    switchMainAccountRelatedValues();
		  }

		  @Override
		  public void onNothingSelected(AdapterView<?> parent) {

		  }
	 }

}
