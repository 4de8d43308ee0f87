/*
 * Lets the user pick a trading department after login, region first and then department. init asks
 * the trade manager for the region table, and processMessage receives replies by message code. A
 * region reply fills the left list and requests departments for the remembered region. A
 * department reply fills the right list with numbered names. The shared click listener either
 * loads another region's departments or sends the chosen department's id and name to the login
 * screen and closes this one. The region index is saved to activity preferences on pause and read
 * back on resume.
 */
package com.melnero.gpad.trade;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.util.Util;
import com.norvabex.gpad.R;

/*
 * 交易登陆后的营业部选券商界面
 * */
public class PadTradeDepartmentPicker extends TradeBaseActivity {

	private TextView mTitle;
	private ImageButton mBtnToExit;
	private ListView mAreaList;
	private ListView mDepartmentList;
	private int mSelRegionIndex = 0;
	
	private String mSelDeptName;
	private String mSelDeptId;
	
	/**
	 * Each row has a display name at index 0 and an id at index 1. The region id is what
	 * requestDepartmentsTable is given.
	 */
	private String[][] mRegionContent;
	private String[][] mDeptContent;
	
	@Override
	public void init() {
		super.init();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.department_picker);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mBtnToExit = (ImageButton) findViewById(R.id.btn_of_exit);
		mBtnToExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(Storage.getCurrentTrader());
		
		mAreaList = (ListView) findViewById(R.id.area_list_content);
		mAreaList.setOnItemClickListener(new ListItemClickListener());
		
		mDepartmentList = (ListView) findViewById(R.id.department_list_content);
		mDepartmentList.setOnItemClickListener(new ListItemClickListener());

		// Results are read in processMessage under code 12059.
		getTradeManager().requestRegionTable(0, 50, screenId);
		
		Util.checkForDialogActivityDisplay(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences pre = getPreferences(MODE_PRIVATE);
		// A stored -1 means nothing was saved, so the current index is kept.
		int selRegion = pre.getInt("regionId", -1);
		if (selRegion != -1)
			mSelRegionIndex = selRegion;
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putInt("regionId", mSelRegionIndex);
		editor.commit(); 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			changeTo(PadTradeLoginCenterNew.class);
			finish();
		}
		// Every key, back included, is consumed and never reaches default handling.
		return true;
	}
	@Override
	protected void processMessage(Message msg) {
		if (msg.what == 12059) {
			mRegionContent = (String[][]) msg.obj;
			if (mRegionContent != null && mRegionContent.length > 0) {
				String[] areaContent = new String[mRegionContent.length];
				for (int i = 0; i < mRegionContent.length; i++) {
					areaContent[i] = mRegionContent[i][0];
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.textview_area_item, areaContent);
				mAreaList.setAdapter(adapter);
				// Clamps a saved index to the new table. For example, a saved 7 with 5 regions
				// becomes 4, so the lookup below stays in bounds.
				mSelRegionIndex = Math.min(mRegionContent.length - 1,
						mSelRegionIndex);
				getTradeManager().requestDepartmentsTable(
						mRegionContent[mSelRegionIndex][1], 0, 50,
						screenId);
			}
		} else if (msg.what == 12057) {
			mDeptContent = (String[][]) msg.obj;
			// Unlike the region branch, an empty array still replaces the adapter and clears the
			// list.
			if (mDeptContent != null) {
				String[] departments = new String[mDeptContent.length];
				for (int i = 0; i < mDeptContent.length; i++) {
					departments[i] = mDeptContent[i][0];
				}
				// Only the display copy is numbered. mDeptContent keeps the raw names used on
				// click.
				PadTradeDepartmentPicker.addDigitalMark(departments);
				mDepartmentList.setAdapter(new ArrayAdapter(this,
						R.layout.textview_department_item, departments));
			}
		} else {
			super.processMessage(msg);
		}
	}

	/**
	 * Rewrites the array in place, so {"A","B"} becomes {"1.A","2.B"}. A null array is ignored.
	 */
	public static void addDigitalMark(String[] content) {
		if (content != null) {
			for (int i = 0; i < content.length; i++) {
				String numHead  = (i + 1) + ".";
				content[i] = numHead + content[i];
			}
		}
	}

	class ListItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The tag holds the row clicked last in this list. Its background is reset to black
			// before the new row is tagged.
			if (((ListView) parent).getTag() != null) {
				((View)((ListView) parent).getTag()).setBackgroundColor(Color.BLACK);
			}
			((ListView) parent).setTag(view);
			if (parent == mAreaList) {
				if (mRegionContent != null) {
					mSelRegionIndex = position;
					// The position indexes mRegionContent directly because the adapter was built
					// one-to-one from its rows.
					getTradeManager().requestDepartmentsTable(
							mRegionContent[position][1], 0, 50, screenId);
				}
			} else {
				if (mDeptContent != null) {
					mSelDeptName = mDeptContent[position][0];
					mSelDeptId = mDeptContent[position][1];
					Bundle bdl = new Bundle();
					// tradeType and account are passed as null alongside the picked department.
					bdl.putString("tradeType", null);
					bdl.putString("account", null);
					bdl.putString("depart", mSelDeptId);
					bdl.putString("depart_name", mSelDeptName);
					bdl.putBoolean("trade_with_dept", true);
					bdl.putBoolean("pickDepartment", true);
					changeTo(PadTradeLoginCenterNew.class, bdl);
					finish();
				}
			}
		}
		
	}

	
	@Override
	public void update() {

	}

}
