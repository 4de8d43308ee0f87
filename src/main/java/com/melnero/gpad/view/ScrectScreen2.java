/*
 * Shows a hidden settings screen with the dispatch, market and trade server addresses now in use,
 * and lets the user enter new market and trade addresses. The new values are written to the
 * private "shared_preferences" file only when the confirmation checkbox is ticked, and the global
 * reconnect flags are then raised.
 */
package com.melnero.gpad.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.MainConst;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.util.UiDisplayUtil;
import com.norvabex.gpad.R;

/**
 * 说明：隐藏功能设置界面。
 */
public class ScrectScreen2 extends WindowActivity {

	protected SharedPreferences settings;

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
		screenId = 500;
		setContentView(R.layout.secret2);
		TextView one = (TextView) findViewById(R.id.tv_dispatch);
		TextView two = (TextView) findViewById(R.id.tv_market);
		TextView thr = (TextView) findViewById(R.id.tv_trade);
		// The dispatch label is looked up in HTTP_SERVER by the global index, so it shows
		// whichever entry is currently selected.
		one.setText(MainConst.HTTP_SERVER[Globe.DISPATCH_ADDRESS]);
		two.setText(Network.serHangIP);
		thr.setText(Network.serTradeIP);

		final EditText marketEt = (EditText) findViewById(R.id.et_market);
		final EditText tradeEt = (EditText) findViewById(R.id.et_trade);
		// The edit fields start out holding the current addresses, so saving without changes
		// stores the addresses already in use.
		marketEt.setText(Network.serHangIP);
		tradeEt.setText(Network.serTradeIP);
		final CheckBox cb = (CheckBox) findViewById(R.id.cb_ok);
		Button btn = (Button) findViewById(R.id.sce_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saving depends on the checkbox: when it is unticked, only a tip is shown and
				// nothing is written.
				if (!cb.isChecked()) {
					UiDisplayUtil.showTip("请勾选启用修改地址功能选择框", ScrectScreen2.this);

				} else {
					// Input is trimmed before it is stored, and an empty field is saved as an
					// empty string rather than skipped.
					String market = marketEt.getText().toString().trim() + "";

					String trade = tradeEt.getText().toString().trim() + "";

					settings = getSharedPreferences("shared_preferences",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("marketAddress", market);
					editor.putString("tradeAddress", trade);
					// commit writes synchronously, so both addresses are stored before the tip is
					// shown and the flags are raised.
					editor.commit();
					UiDisplayUtil.showTip("已保存修改后的地址", ScrectScreen2.this);
					// Nothing reconnects here; this handler only sets both flags so the next
					// market and trade reconnects count as first-time ones.
					Globe.firstTimeMarketReconnect = true;
					Globe.firstTimeTradeReconnect = true;
				}
			}
		});

	}

	@Override
	public void update() {
	}

}
