package com.melnero.gpad.trade;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melnero.gpad.ui.component.TableListControl;
import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

/** What the trade tests do and read on the trade workspace's panes: sent orders and their replies, table rows, capital. */
final class TradePanes {
	/** The start of the reply to an order the broker takes; its contract number follows. */
	static final String ORDER_SUBMITTED = "委托请求提交成功。合同号为：";

	private TradePanes() {
	}

	/** The confirmation dialog's text of the last confirm(), or null when it showed none. */
	static String confirmation;

	/** Presses the button, confirms the dialog it shows (if any) and returns the dialog that follows, closing it. */
	static String confirm(int button) {
		Host.current().findViewById(button).performClick();
		confirmation = Host.message();
		Host.press(DialogInterface.BUTTON_POSITIVE);
		return reply();
	}

	/** The dialog that shows next, closed with its positive button. */
	static String reply() {
		Host.until(() -> Host.alert() != null, 5000);
		String reply = Host.message();
		Host.press(DialogInterface.BUTTON_POSITIVE);
		return reply;
	}

	/** The contract number of an accepted order's reply. */
	static String entrustNumber(String reply) {
		return reply.substring(reply.indexOf('：') + 1);
	}

	/** The rows of the current screen's table (none when it shows no table). */
	static String[][] rows() {
		TableListControl t = Host.table();
		return t == null ? new String[0][] : t.getData().toArray(new String[0][]);
	}

	/** The text of the capital table cell that starts with the label, or null. */
	static String capital(String label) {
		TableLayout t = Host.current().findViewById(R.id.capital_table);
		for (int r = 0; t != null && r < t.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) t.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (row.getChildAt(c) instanceof TextView && ((TextView) row.getChildAt(c)).getText().toString().startsWith(label)) {
					return ((TextView) row.getChildAt(c)).getText().toString();
				}
			}
		}
		return null;
	}
}
