package com.melnero.gpad.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The nodes built the way TradeMainMenuFrame.buildMenuTreeByConfig builds them from
 * &lt;menu&gt;&lt;委托 expanded="1"&gt;&lt;买入/&gt;&lt;查询&gt;&lt;当日委托/&gt;&lt;/查询&gt;&lt;/委托&gt;&lt;银证&gt;&lt;银行转证券/&gt;&lt;/银证&gt;&lt;/menu&gt;
 * (the parser never pops its current parent, so 银证 is created under 查询).
 */
public class TreeElementTest {

	private static TreeElement node(String title, TreeElement parent, TreeElement directParent, int level,
			boolean hasChild) {
		TreeElement e = new TreeElement(title, parent);
		e.setLevel(level);
		e.setDirectParent(directParent);
		e.setMhasChild(hasChild);
		e.setMhasParent(level > 0);
		return e;
	}

	@Test
	public void expansionFollowsTheParentChainAsTheTradeMenuBuildsIt() {
		TreeElement root = node("menu", null, null, -1, true);
		TreeElement entrust = node("委托", root, root, 0, true);
		entrust.setExpanded(true);
		TreeElement buy = node("买入", entrust, entrust, 1, false);
		TreeElement query = node("查询", entrust, entrust, 1, true);
		TreeElement today = node("当日委托", query, query, 2, false);
		TreeElement bank = node("银证", query, query, 0, true);
		TreeElement transfer = node("银行转证券", bank, bank, 1, false);

		// children of an expanded top-level node show at start; the unexpanded root doesn't hide them
		assertTrue(buy.checkExpendedStatue());
		assertTrue(query.checkExpendedStatue());
		// a grandchild shows only when every node above it is expanded
		assertFalse(today.checkExpendedStatue());
		query.setExpanded(true);
		assertTrue(today.checkExpendedStatue());
		entrust.setExpanded(false);
		assertFalse(today.checkExpendedStatue());
		// 银证 is wrongly linked under 查询: only its own state counts for its children
		assertFalse(transfer.checkExpendedStatue());
		bank.setExpanded(true);
		query.setExpanded(false);
		assertTrue(transfer.checkExpendedStatue());

		// expanding a node adds the children whose parent id is its id
		assertEquals(entrust.getId(), buy.getParent());
		assertEquals(entrust.getId(), query.getParent());
		assertEquals(bank.getId(), transfer.getParent());
		assertNotEquals(entrust.getId(), bank.getId());
		assertNotEquals(buy.getId(), query.getId());
	}
}
