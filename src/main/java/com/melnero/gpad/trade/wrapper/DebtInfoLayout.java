/*
 * Shows debt information in a grid. changeLayout inflates the layout and requests debt info with
 * "0". Reply 12327 either shows a tip when the list is null or empty, or calls showQueryResult.
 * That method replaces null cells, sets two grid columns per group, installs a fresh adapter and
 * has addData flatten each row into cells.
 */
package com.melnero.gpad.trade.wrapper;

import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.n.data.DebtInfo;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DebtInfoLayout extends BizBaseLayout {
	
	private GridView gridview;
	protected ArrayList<HashMap<String, String>> srcTable;
	protected SimpleAdapter saTable;
	
	private DebtInfo debtInfo;
	private View mContentLayout;
	
	private int groupNum;
	
	public DebtInfoLayout(LinearLayout linearLayout, TradeBaseActivity context) {
		super(linearLayout, context);
	}

	@Override
	public void changeLayout() {		
		this.mLayoutRef.removeAllViews();
		this.mContentLayout = this.mInflator.inflate(R.layout.debtinfo_layout, null);
		this.mLayoutRef.addView(this.mContentLayout);		
		gridview = (GridView)mContentLayout.findViewById(R.id.gridview);
		this.mContext.getTradeManager().requestDebtInfo("0");
	}

	@Override
	public void updateView() {
	}

	@Override
	public void handleTransaction(Message msg) {
		switch (msg.what) {
		// 负债信息查询返回
		case 12327:{
        	debtInfo = (DebtInfo)msg.obj;
        	if(debtInfo.list!=null && debtInfo.list.size() !=0){
        		showQueryResult();        		
        	}else{
        		UiDisplayUtil.showTip("暂无数据",mContext);
        	}
		}	
			break;
		}	
	}	 
	
	private void showQueryResult(){

		 if(debtInfo.list.size() >  0){			 
			 
			 // Walks groupAmount groups and rowAmount rows and replaces null entries in the first
			 // two columns with a space, so every grid cell gets text.
			 for(int j = 0;j <  debtInfo.groupAmount;j ++){
				 for(int k = 0; k < debtInfo.rowAmount ;k ++){
					 for(int l = 0;l < 2;l ++){
						 if(debtInfo.list.get(j)[k][l] == null){
							 debtInfo.list.get(j)[k][l] = " ";
						 }
					 }
				 }				 
			 }
    		 
  			 groupNum= debtInfo.groupAmount;
			 // Two columns per group, one for column 1 and one for column 0 of each row.
			 gridview.setNumColumns(groupNum * 2);

		 }

		 this.srcTable = new ArrayList<HashMap<String,String>>();
		 saTable = new SimpleAdapter(
		 		mContext,
		 		this.srcTable,
		 		R.layout.griditem,
		 		new String[]{"ItemText"},
		 		new int[]{R.id.ItemText}
		 	  );
		 gridview.setAdapter(saTable);
		 this.addData();
	}
	
	
	/**
	 * Adds one grid row per debt row. Group j puts column 1 in cell 2j and column 0 in cell 2j+1.
	 * For example, with groupNum 2, row i gives cells g0[i][1], g0[i][0], g1[i][1], g1[i][0],
	 * which fill one four-column grid row.
	 */
	public void addData(){
		for(int i = 0;i < debtInfo.rowAmount;i ++){
			HashMap<String, String> map;
			String[] strData = new String[groupNum * 2];

			for(int j = 0;j < groupNum;j ++){
				strData[j * 2 + 0] = debtInfo.list.get(j)[i][1];
				strData[j * 2 + 1] = debtInfo.list.get(j)[i][0];
			}
			
			
			for (String strText : strData) {
				map = new HashMap<String,String>();								
				map.put("ItemText", strText);				
				this.srcTable.add(map);				
			}            
		       
		}
		this.saTable.notifyDataSetChanged();
	}
	
	/**
	 * srcTable and saTable are created only in showQueryResult, so this needs a shown result
	 * first.
	 */
	public void RemoveAll(){		 
		this.srcTable.clear();
        this.saTable.notifyDataSetChanged();		
	}
}
