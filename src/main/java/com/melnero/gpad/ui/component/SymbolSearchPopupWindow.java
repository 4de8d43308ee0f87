/*
 * A popup search box that filters an in-memory symbol list as the user types and opens the chosen
 * symbol. setDataDictList supplies dataDict with every candidate row. Each text change rebuilds
 * dataList from it through getSearchData and redraws SymbolListAdapter, and the item click
 * listener reads the same dataList by position. Both lists are static, so all instances share
 * them. showSearchWindow clears the box and shows the popup, and on close an activity implementing
 * OnTableListChangeUpdate is told to refresh.
 */
package com.melnero.gpad.ui.component;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.ui.component.listener.OnTableListChangeUpdate;
import com.melnero.gpad.util.Functions;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.MinuteScreen;
import com.melnero.gpad.view.ScrectScreen;
import com.melnero.gpad.view.ScrectScreen2;
import com.norvabex.gpad.R;

import java.util.ArrayList;

public class SymbolSearchPopupWindow {

	/**
	 * Column indices into each row: code, name, and the text shown in the third column.
	 */
	private static final byte CODE_DATA_INDEX = 0;
	private static final byte NAME_DATA_INDEX = 1;
	private static final byte PINYIN_NAME_DATA_INDEX = 2; 
			
	
	private WindowActivity mActivity;

	private LayoutInflater mInflater;
	private View mMainView;
	
	
	private EditText mEditSearchSymbol;
	private ImageView mDeleteImage;
	private ListView mListView;
	private SymbolListAdapter mAdapter;
	
	private PopupWindow mPopupWindows;
	
	private static ArrayList<String[]> dataDict = new ArrayList<String[]>();
	/**
	 * Positions in this list are the positions the adapter and click listener use, so it must
	 * change only together with refreshView.
	 */
	private static ArrayList<String[]> dataList = new ArrayList<String[]>();

	public static void setDataDictList(ArrayList<String[]> data) {
		SymbolSearchPopupWindow.dataDict = data;
	}
	
	public SymbolSearchPopupWindow(WindowActivity mActivity) {
		this.mActivity = mActivity;

		mInflater = mActivity.getLayoutInflater();
		mMainView = mInflater.inflate(R.layout.symbol_search_layout, null);
		
	    // 初始化控件
		mEditSearchSymbol = (EditText)mMainView.findViewById(R.id.edit_search_symbol);
		
		mEditSearchSymbol.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text, including the reset done by showSearchWindow, empties the results.
				// Two exact entries, compared ignoring case, open ScrectScreen or ScrectScreen2
				// instead of searching and leave the old results in place.
				if (s.toString() != null && s.toString().length() > 0) {	
					if ( s.toString().equalsIgnoreCase("MAX911") ) {
						mActivity.changeTo( ScrectScreen.class );
					} else if ( s.toString().equalsIgnoreCase("MAX119")) {
						mActivity.changeTo( ScrectScreen2.class );
					} else {
						dataList = getSearchData(s.toString());
					}
				} else {
					dataList.clear();
				}
				mAdapter.refreshView();
			}
		});
		
		mDeleteImage = (ImageView)mMainView.findViewById(R.id.delete_img);
		mDeleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which clears the results.
				mEditSearchSymbol.setText("");
			}
		});
		
        mListView = (ListView)mMainView.findViewById(R.id.simple_list_view);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getDimenInt(mActivity,R.dimen.searchWindowListHeight)));
        
        mAdapter = new SymbolListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new SymbolSearchClickListener());
        
        mPopupWindows = new PopupWindow(mMainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindows.setFocusable(true);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.search_symbol_frame_bg));
	}
	
	/**
	 * Scans every row and column for a substring match, and the break adds a row at most once even
	 * when several columns match. Only the key is upper-cased, so key "ab" matches a column
	 * holding "xABy" but not "xaby". Results keep dictionary order.
	 */
	private ArrayList<String[]> getSearchData(String key) {
		ArrayList<String[]> data = new ArrayList<String[]>();
		for( int i = 0; i < dataDict.size(); i++ ) {
			for( int k = 0; k < dataDict.get(i).length; k++ ) {
				if(dataDict.get(i)[k].indexOf(key.toUpperCase())!=-1){
					data.add(dataDict.get(i));
					break;
				}
			}
		}
		return data;
	}
	
	/**
	 * The dismiss listener is attached on each call, replacing any earlier one.
	 */
	public void showSearchWindow() {
		mEditSearchSymbol.setText("");
		
		setPosition();
		
		mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {  
	        @Override  
	        public void onDismiss() {  
	        	if ( mActivity instanceof OnTableListChangeUpdate ) {
	        		((OnTableListChangeUpdate)mActivity).updateTableListChange();
	        	}
	        }  
	    });
	}
	
	private void setPosition() {
		mPopupWindows.showAtLocation((View) mActivity.findViewById(R.id.main_container_view),Gravity.TOP|Gravity.RIGHT, 
				Util.getDimenInt(mActivity, R.dimen.searchButtonOffX), 
				Util.getDimenInt(mActivity, R.dimen.searchButtonOffY));
	}
	
	/**
	 * Re-shows an open popup at the current resource offsets; the dismiss also fires the dismiss
	 * listener, so updateTableListChange runs here too.
	 */
	public void updateSearchWindowPosition() {
		if ( mPopupWindows.isShowing() ) {
			mPopupWindows.dismiss();
			setPosition();
		}
	}
	
	public void dismiss() {
		if ( mPopupWindows.isShowing() ) {
        	mPopupWindows.dismiss();
        }
	}
	
	/**
	 * Inside MinuteScreen the stock is loaded in place with goToNextStock; elsewhere the code and
	 * name become the global current stock and MinuteScreen opens with checkInputSymbol set.
	 */
	private class SymbolSearchClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if ( mActivity instanceof MinuteScreen ) {
				((MinuteScreen)mActivity).goToNextStock(dataList.get(position)[CODE_DATA_INDEX], dataList.get(position)[NAME_DATA_INDEX]);
			} else {
				Globe.stockCode = dataList.get(position)[CODE_DATA_INDEX];			
				Globe.stockName = dataList.get(position)[NAME_DATA_INDEX];						
				
				Bundle bd = new Bundle();
				bd.putBoolean("checkInputSymbol", true);
				mActivity.changeTo(MinuteScreen.class, bd);
			}
		}
	}
	
	private class SymbolListAdapter extends BaseAdapter {
		
		public SymbolListAdapter() {
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder{
		    TextView txtTitleColumn1;
		    TextView txtTitleColumn2;
		    TextView txtTitleColumn3;
		    ImageView imgrightTitle;
		    RelativeLayout rightLayout;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		        
		        // A recycled row is reused only when it carries a ViewHolder tag.
		        if (convertView == null || (convertView!=null && convertView.getTag()==null)) { 
		   				convertView = mInflater.inflate(R.layout.search_symbol_list_item_layout, null);       	
		   				holder = new ViewHolder();
		   				holder.txtTitleColumn1 = (TextView)convertView.findViewById(R.id.text_column1);
		   				holder.txtTitleColumn2 = (TextView)convertView.findViewById(R.id.text_column2);
		   				holder.txtTitleColumn3 = (TextView)convertView.findViewById(R.id.text_column3);
		   				holder.imgrightTitle = (ImageView)convertView.findViewById(R.id.rightImage);
		   				holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.rightLayout);
		   				convertView.setTag(holder);	   				
		   		} else {
		   					holder = (ViewHolder)convertView.getTag();
		   		}
		   					
		   		
		   		TextPaint textPaint = holder.txtTitleColumn1.getPaint();   
		   		textPaint.setFakeBoldText(true);   
		   		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		   		
		   		textPaint = holder.txtTitleColumn2.getPaint();   
		   		textPaint.setFakeBoldText(true);   
		   		textPaint.setTypeface(Typeface.DEFAULT_BOLD); 
		   		
		   		textPaint = holder.txtTitleColumn3.getPaint();   
		   		textPaint.setFakeBoldText(true);   
		   		textPaint.setTypeface(Typeface.DEFAULT_BOLD); 
		   		
		   		// The first column shows Functions.getRealCode of the stored code, while the
		   		// free-stock checks below use the stored code itself.
		   		holder.txtTitleColumn1.setText(Functions.getRealCode((dataList.get(position)[CODE_DATA_INDEX])));
		   		holder.txtTitleColumn2.setText(dataList.get(position)[NAME_DATA_INDEX]);
			 	holder.txtTitleColumn3.setText(dataList.get(position)[PINYIN_NAME_DATA_INDEX]);
				holder.txtTitleColumn1.setTextColor(Color.BLACK);
			 	holder.txtTitleColumn2.setTextColor(Color.BLACK);
			 	holder.txtTitleColumn3.setTextColor(Color.BLACK);
			 	
			 	
			 	// Captured for the click listener, which runs after getView returns and reads
			 	// dataList at click time.
			 	final ViewHolder aimViewHolder = holder;
			 	final int aim_position = position;
			 	// The add control is hidden for codes already in the free-stock list. Otherwise
			 	// clicking the layout or its image adds the code: a false return shows warning
			 	// dialog 32, and success saves the list and hides the control.
			 	if(Globe.existFreeStock((dataList.get(position)[CODE_DATA_INDEX]))){
			 		holder.rightLayout.setVisibility(View.INVISIBLE);
			 	}else{
			 		holder.rightLayout.setVisibility(View.VISIBLE);
			 		View.OnClickListener addClickListenner = new View.OnClickListener(){
	                    public void onClick(View v){
	                    	if(!Globe.addFreeStock((dataList.get(aim_position)[CODE_DATA_INDEX]))){
	                    		mActivity.showWarnDialog(32, null, null);
	                    	}else{
	                    		Globe.saveFreeStock();
	                    		aimViewHolder.rightLayout.setVisibility(View.INVISIBLE);
	                    	}
	                    }
	                };
	                holder.rightLayout.setOnClickListener(addClickListenner);
	                holder.imgrightTitle.setOnClickListener(addClickListenner);
			 	}
			 	convertView.setTag(holder);	
		 	
		    return convertView;
		}
		
		/**
		 * The adapter reads dataList directly, so this only has to signal that its contents
		 * changed.
		 */
		public void refreshView() {
			notifyDataSetChanged();
		}

	}

}
