/*
 * Shows a list of stock codes and names passed in through the launching intent, in one of two
 * modes chosen by the "type" extra. In type 1 each row is a checkbox whose tick is kept in the
 * adapter's isCheck array, and the confirm button adds every ticked code to Globe's free-stock
 * list, saves it and switches to HangqingListScreen with screenId 1100. In any other mode the
 * button is hidden, and tapping a row stores that stock in Globe fields and opens MinuteScreen.
 */
package com.melnero.gpad.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.norvabex.gpad.R;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class InquireListScreen
  extends WindowActivity
{
  EfficientAdapter adapter;
  private int count;
  private int id;
  private String[] inq_codes;
  private int type;
  private int[] idList = null;
  private String code = null;
  
  public void destroy() {}
  
  public void init()
  {
    screenId = 1420;
    Intent intent = getIntent();
    Bundle bd = intent.getExtras();
    String[] names = bd.getStringArray("names");
    inq_codes = bd.getStringArray("codes");
    // count sets how many entries of names and codes the adapter copies, so both arrays must hold
    // at least count entries or the adapter constructor throws.
    count = bd.getInt("count");
    type = bd.getInt("type");
    setContentView(R.layout.inquirelist_layout);
    ListView listView = (ListView)findViewById(R.id.inquirelistview);
    adapter = new EfficientAdapter(this, names, inq_codes, count);
    listView.setAdapter(adapter);
    Button confrim = (Button)findViewById(R.id.inquire_btn);
    // Only the multi-select mode (type 1) uses the confirm button; otherwise a tap opens the stock
    if (type != 1)
    {
      // A zero-size layout plus visibility 4 (INVISIBLE) keeps the hidden button from taking space
      // or being seen.
      confrim.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
      confrim.setVisibility(4);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
        {
          Globe.stockCode = adapter.getCode(arg2);
          Globe.stockName = adapter.getName(arg2);
          Globe.stockCodeNameArrayIndex = arg2;
          // Builds a 2 by n array where n is the number of codes. Row 0 gets a copy of every code,
          // row 1 keeps null entries, and stockCodeNameArrayIndex points at the tapped row within
          // it.
          int[] is = { 2, inq_codes.length };
          Globe.stockCodeNameArray = ((String[][])Array.newInstance(String.class, is));
          System.arraycopy(inq_codes, 0, Globe.stockCodeNameArray[0], 0, Globe.stockCodeNameArray[0].length);
          changeTo(MinuteScreen.class);
          finish();
        }
      });
    }
    confrim.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (type == 1)
        {
          // Walks every row, not just the visible ones, because ticks live in isCheck rather than
          // in recycled views. saveFreeStock runs once per ticked code.
          for (int i = 0; i < adapter.isCheck.length; i++) {
            if (adapter.isCheck[i])
            {
              Globe.addFreeStock(adapter.getCode(i));
              Globe.saveFreeStock();
            }
          }
          Bundle bd = new Bundle();
          bd.putInt("screenId", 1100);
          changeTo(HangqingListScreen.class, bd);
          finish();
        }
      }
    });
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the Back key. In multi-select mode it goes to the same list screen as confirm
    // but adds nothing. Returning false leaves the event reported as unhandled.
    if (keyCode == 4)
    {
      if (type == 1)
      {
        Bundle bd = new Bundle();
        bd.putInt("screenId", 1100);
        changeTo(HangqingListScreen.class, bd);
      }
      finish();
    }
    return false;
  }
  
  public void update() {}
  
  private class EfficientAdapter
    extends BaseAdapter
  {
    private ArrayList<String> array_name = new ArrayList();
    private ArrayList<String> array_code = new ArrayList();
    private Context mContext;
    private int count;
    private boolean[] isCheck;
    private LayoutInflater mInflater;
    
    public String getName(int position)
    {
      return array_name.get(position);
    }
    
    public String getCode(int position)
    {
      return array_code.get(position);
    }
    
    /**
     * Returns the first row whose code is a prefix of s, or -1 if none matches. Checkbox labels
     * read "code    name", so a label "600000    X" resolves to the row whose code is "600000".
     */
    public int getIndex(String s)
    {
      int i = 0;
      for (;;)
      {
        if (i < array_code.size())
        {
          if (s.startsWith(array_code.get(i))) {
            return i;
          }
          i++;
          continue;
        }
        return -1;
      }
    }
    
    /**
     * Copies only the first count names and codes. isCheck starts all false with one slot per row.
     */
    public EfficientAdapter(Context context, String[] tempData, String[] tempCodes, int count)
    {
      mContext = context;
      this.count = count;
      for (int i = 0; i < count; i++)
      {
        array_name.add(tempData[i]);
        array_code.add(tempCodes[i]);
      }
      isCheck = new boolean[count];
      mInflater = LayoutInflater.from(InquireListScreen.this);
    }
    
    public int getCount()
    {
      return count;
    }
    
    public Object getItem(int position)
    {
      return Integer.valueOf(position);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      if (type == 1)
      {
        CheckBox cb;
        if (convertView == null)
        {
          // The checkbox is stored as the view's tag, so a recycled row can skip findViewById.
          convertView = mInflater.inflate(R.layout.list_item_multi_choice3, null);
          cb = (CheckBox)convertView.findViewById(R.id.listitem3_CheckBox);
          convertView.setTag(cb);
        }
        else
        {
          cb = (CheckBox)convertView.getTag();
        }
        final CheckBox box = cb;
        cb.setText(new StringBuilder(String.valueOf(getCode(position))).append("    ").append(getName(position)).toString());
        // Restores the tick from isCheck because a recycled view may still show another row's
        // state.
        cb.setChecked(isCheck[position]);
        cb.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // The row is looked up from the label text, and the bounds check skips a -1 result so
            // an unmatched label changes nothing.
            int listItemIndex = getIndex(box.getText().toString());
            if ((listItemIndex >= 0) && (listItemIndex < isCheck.length)) {
              isCheck[listItemIndex] = (!isCheck[listItemIndex]);
            }
          }
        });
      }
      else
      {
        // A new layout is built on every call and convertView is ignored. The code sits on the
        // left, and the name is aligned to the parent's right edge (rule 11 with value 1); both
        // use wrap-content (-2).
        convertView = new RelativeLayout(mContext);
        ((RelativeLayout)convertView).setPadding(10, 10, 10, 10);
        TextView text1 = new TextView(mContext);
        text1.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
        text1.setTextSize(Globe.gameFontHeight);
        TextView text2 = new TextView(mContext);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(-2, -2);
        lp1.addRule(11, 1);
        text2.setTextSize(Globe.gameFontHeight);
        text1.setText((CharSequence)array_code.get(position));
        text2.setText((CharSequence)array_name.get(position));
        // Rows whose name equals either of these two marker strings are drawn grey (0xFF909090);
        // all other rows are drawn yellow (0xFFFFFF00).
        if ((array_name.get(position).equals("错误代码")) || (array_name.get(position).equals("重复代码")))
        {
          text1.setTextColor(-7303024);
          text2.setTextColor(-7303024);
        }
        else
        {
          text1.setTextColor(-256);
          text2.setTextColor(-256);
        }
        ((RelativeLayout)convertView).addView(text1);
        ((RelativeLayout)convertView).addView(text2, lp1);
      }
      return convertView;
    }
  }
}
