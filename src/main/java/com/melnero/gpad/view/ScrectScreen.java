/*
 * Shows screen 500 for viewing server settings: the hang and trade addresses from Network,
 * Globe.qdh, the current limits value and a fixed '1.40' label. Its button writes the edited hang
 * address back to Network.
 */
package com.melnero.gpad.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnero.gpad.Globe;
import com.melnero.gpad.WindowActivity;
import com.melnero.gpad.net.Network;
import com.melnero.gpad.util.Functions;
import com.norvabex.gpad.R;

public class ScrectScreen extends WindowActivity {

	@Override
	public void destroy() {

	}

	@Override
	public void init() {
		screenId = 500;
		setContentView(R.layout.secret);
		final EditText et = (EditText) findViewById(R.id.sce_et);
		et.setText(Network.serHangIP);

		final EditText et_trade = (EditText) findViewById(R.id.sce_et_trade);
		et_trade.setText(Network.serTradeIP);

		final TextView tv1 = (TextView) findViewById(R.id.sce_tx1);
		tv1.setText(Globe.qdh);

		final TextView tv2 = (TextView) findViewById(R.id.sce_tx2);
		tv2.setText(String.valueOf(Globe.limits));

		final TextView tv3 = (TextView) findViewById(R.id.sce_tx3);
		tv3.setText(String.valueOf("1.40"));

		final Button btn = (Button) findViewById(R.id.sce_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first address field is applied; Functions.getAdsPort splits it, and its
				// second element must parse as an int port.
				Network.serHangIP = et.getText().toString();
				String[] ads = Functions.getAdsPort(Network.serHangIP);
				Network.serHangIP2 = ads[0];
				Network.serHangPort = Integer.parseInt(ads[1]);
			}
		});
	}

	@Override
	public void update() {

	}

}
