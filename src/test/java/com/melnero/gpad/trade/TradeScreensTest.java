/*
 * Reads the trade menu tree from the asset tree_menu2_norvabex.xml after logging in and opens
 * every leaf through Host.tradeMenu. Top-level elements with no child nodes are opened directly.
 * An element with children is tapped, each child element is opened, and then it is tapped again.
 * open checks that the pane gained content or a dialog appeared and that no shown button is blank,
 * then closes any dialogs before the next leaf.
 */
package com.melnero.gpad.trade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvabex.gpad.Host;
import com.norvabex.gpad.R;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Every leaf of the trade workspace's menu tree opens its pane: its layout inflates and binds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradeScreensTest {

	@Test
	public void everyLeafOfTheTradeMenuOpensItsPane() throws Exception {
		Host.start();
		Host.tradeLogin();
		Element tree = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Host.current().getAssets().open("tree_menu2_norvabex.xml")).getDocumentElement();
		for (Node n = tree.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only an element with no child nodes at all counts as a leaf. An element holding even
			// whitespace text is treated as a group.
			if (n instanceof Element && n.getFirstChild() == null) {
				open(n.getNodeName());
			} else if (n instanceof Element) {
				Host.tradeMenu(n.getNodeName());
				for (Node leaf = n.getFirstChild(); leaf != null; leaf = leaf.getNextSibling()) {
					if (leaf instanceof Element) {
						open(leaf.getNodeName());
					}
				}
				Host.tradeMenu(n.getNodeName());
			}
		}
	}

	/** taps a leaf: its pane shows, or the dialog it starts with (closed again); no shown button is blank */
	private static void open(String leaf) {
		ViewGroup pane = Host.current().findViewById(R.id.table_pad_list_layout);
		Host.tradeMenu(leaf);
		assertTrue(leaf, pane.getChildCount() > 0 || Host.alert() != null);
		for (Button b : Host.views(Host.current().getWindow().getDecorView(), Button.class)) {
			// The failure message carries the leaf name and the button id in hex, to locate the
			// layout with the blank button.
			assertFalse(leaf + " " + Integer.toHexString(b.getId()), b.isShown() && b.getText().toString().trim().isEmpty());
		}
		// Dialogs are closed one at a time, using the negative button where there is one and the
		// positive otherwise. The short wait lets each close land before the loop checks again.
		while (Host.alert() != null) {
			Host.alert().getButton(Host.alert().getButton(DialogInterface.BUTTON_NEGATIVE) != null
					? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
			Host.until(() -> false, 100);
		}
	}
}
