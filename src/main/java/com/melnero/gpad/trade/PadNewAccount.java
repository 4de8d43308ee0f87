/*
 * An Android screen where the user picks a broker by name and is then sent to the matching login
 * screen. The broker list comes from Storage. If no list is cached yet, init asks the trade
 * manager for it, and processMessage builds the list when the reply arrives. Typing in the input
 * box re-filters a second list, which is the one the visible ListView shows. Choosing a name, from
 * the dropdown or from the list, passes it to enterLoginPage, which picks the login screen and
 * closes this one.
 */
package com.melnero.gpad.trade;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.adapter.ContentCenterAdapter;
import com.melnero.gpad.adapter.FilterAdapter;
import com.melnero.gpad.trade.n.data.TraderAttribute;
import com.melnero.gpad.trade.n.data.TraderNameItem;
import com.melnero.gpad.util.MyLog;
import com.melnero.gpad.util.PinyinGen;
import com.melnero.gpad.util.UiDisplayUtil;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class PadNewAccount extends TradeBaseActivity
{
	private AutoCompleteTextView tradeInput;
	private ListView mTraderList;

	private ImageButton exit_btn;

	private Vector<String> tradeNames;
	
	private final int WC = LayoutParams.WRAP_CONTENT;
	
	private final int FP = LayoutParams.FILL_PARENT;
	
	private ImageView mBtnToClear;

	private ContentCenterAdapter mTraderAdapter;
	
	/**
	 * Every broker item, sorted. It is the source that updateTraderDataSrc filters from.
	 */
	List<TraderNameItem> mOriginalItems = new ArrayList<TraderNameItem>();
	/**
	 * The filtered items. This list is handed to the list adapter, so its contents are what the
	 * ListView shows.
	 */
	List<TraderNameItem> mUsedItems = new ArrayList<TraderNameItem>();

	/**
	 * Static, so it is shared by every instance of this screen. Once it is set, later screens
	 * build the list from Storage instead of sending a new request.
	 */
	private static boolean mIsTradeInfoUpdated = false;
	
	@Override
	public void init()
	{
		super.init();
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction_trader_list);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		tradeInput = (AutoCompleteTextView) findViewById(R.id.query_trader);
		// Typed letters are forced to upper case, which matches the upper-casing used when
		// filtering.
		tradeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		tradeInput.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				TextView selectedText = (TextView) view;
				if (selectedText != null)
				{
					MyLog.LogI(selectedText.getText().toString());
					enterLoginPage(selectedText.getText().toString());
				}
			}
		});
		tradeInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				updateTraderDataSrc(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				;
			}
		});
		exit_btn = (ImageButton) findViewById(R.id.btn_of_exit);
		exit_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// A request is sent only when no earlier reply has been recorded and Storage holds no
		// broker list. Otherwise the list is built right away.
		if (!mIsTradeInfoUpdated && Storage.getTraderAttris() == null)
		{
			getTradeManager().requestAllTradeInfo(1001);
		}
		else
		{
			fillTradeNames();
		}
		Util.checkForDialogActivityDisplay(this);
	}

	
	protected void updateTraderDataSrc(String input)
	{
		String inputString = "";
		// Null or empty input leaves the filter as "", and that keeps every item.
		if((input == null) || (input.length() == 0))
		{
			;
		}
		else
		{
			inputString = input.toString().toUpperCase();
		}
		// The list is rebuilt in place because the adapter holds this same list object.
		mUsedItems.clear();
		
		String traderName;
		int  traderCount = mOriginalItems.size();
		for(int i = 0; i < traderCount; i++)
		{
			TraderNameItem tempItem = mOriginalItems.get(i);
			// Matching ignores case on both sides. For example, input "ab" becomes "AB", and a
			// display name "Abc" becomes "ABC", which starts with it, so the item is kept.
			traderName = tempItem.getDisplayName().toUpperCase();
			if(inputString.equals(""))
			{
				mUsedItems.add(tempItem);
			}
			else if(traderName.startsWith(inputString) || tempItem.checkElemStartsWith(inputString))
			{
				mUsedItems.add(tempItem);
				Collections.sort(mUsedItems);
			}
		}
		// the adapter exists only once the trader list has been loaded
		if (mTraderAdapter != null)
		{
			mTraderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void processMessage(Message msg)
	{
		switch (msg.what)
		{
		case 101:
			UiDisplayUtil.showTip((String)msg.obj, this);
			fillTradeNames();
			// The flag is set only when Storage now holds a list, so a failed reply lets a later
			// screen ask again.
			mIsTradeInfoUpdated = (Storage.getTraderAttris() != null);
			break;
		default:
			super.processMessage(msg);
			break;
		}
	}

	private void fillTradeNames()
	{
		Vector<TraderAttribute> traderAttriList = Storage.getTraderAttris();
		if(traderAttriList != null)
		{
			// The names are copied out first, and each one is then paired with its PinyinGen
			// output to form a sortable item.
			String[] traderNames = new String[traderAttriList.size()];
			int index = 0;
			for(TraderAttribute ta : traderAttriList)
			{
				traderNames[index] = ta.mTraderName;
				index++;
			}
			for(int i = 0; i < traderNames.length; i++)
			{
				TraderNameItem item = new TraderNameItem(traderNames[i],
						PinyinGen.getPinyins(traderNames[i]));
				mOriginalItems.add(item);
				mUsedItems.add(item);
			}
			Collections.sort(mOriginalItems);
			Collections.sort(mUsedItems);
			// The adapter and click handling exist only after a list was found. Until then
			// updateTraderDataSrc skips the refresh.
			mTraderAdapter = new ContentCenterAdapter(this, mUsedItems);
			
			mTraderList = (ListView)findViewById(R.id.trader_table);
			mTraderList.setAdapter(mTraderAdapter);
			mTraderList.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					if(view == null)
					{
						;
					}
					else
					{
						TextView traderTv = (TextView)view.findViewById(R.id.list_item_tv);
						String traderName = traderTv.getText().toString();
						enterLoginPage(traderName);
					}
				}
			});
		}
		else
		{
			// No broker list is available, so the user sees a tip and no list is shown.
			String warningMsg = "获取委托券商信息失败，请重试。";
			MyLog.LogI("PadNewAccount", warningMsg);
			UiDisplayUtil.showTip(warningMsg, this);
		}
	}

	private void generateShortcutPinyinStrs(String[] xmlNames)
	{
		List<TraderNameItem> traderNameItems = new ArrayList<TraderNameItem>();
		for (int index = 0; index < xmlNames.length; index++)
		{
			TraderNameItem item = new TraderNameItem(xmlNames[index],
					PinyinGen.getPinyins(xmlNames[index]));
			traderNameItems.add(item);
		}
		tradeInput.setAdapter(new FilterAdapter<TraderNameItem>(this,
				android.R.layout.simple_dropdown_item_1line, traderNameItems));
		tradeInput.setThreshold(1);
	}

	private void enterLoginPage(String traderName)
	{
		// Storage selects the current broker by this name. A null result means no broker matched,
		// and the unsupported tip is shown.
		Storage.setTraderServerInfoByName(traderName);
		TraderAttribute ctTA = Storage.getCurrentTraderAttr();
		if(ctTA != null)
		{
			// The value under key "4" picks the screen. "2" and "3" open their own login screens,
			// "4" opens PadMobileLogin with the chuancai_mode flag set, and any other value or a
			// missing key opens the plain PadMobileLogin.
			if(ctTA.mAttris.containsKey("4"))
			{
				if(ctTA.mAttris.get("4").equals("2"))
				{
					changeTo(PadMobileLoginGuotaiMode.class);
					finish();
				}
				else if(ctTA.mAttris.get("4").equals("3"))
				{
					changeTo(PadMobileLoginDonghaiMode.class);
					finish();
				}
				else if(ctTA.mAttris.get("4").equals("4"))
				{
					Bundle bundle = new Bundle();
					bundle.putBoolean("chuancai_mode", true);
					changeTo(PadMobileLogin.class, bundle);
					finish();
				}
				else
				{
					changeTo(PadMobileLogin.class);
					finish();
				}
			}
			else
			{
				changeTo(PadMobileLogin.class);
				finish();
			}
		}
		else
		{
			UiDisplayUtil.showTip(traderName + "暂不支持该券商的委托交易", this);
		}
	}

	@Override
	public void update()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens PadMobileLogin rather than just closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			changeTo(PadMobileLogin.class);
			finish();
		}
		// Returning true for every key means no key press is passed on to the default handling.
		return true;
	}
}
