/*
 * Tree node for a stock-pond entry holding a name, short name, id and type; setStockPondSon
 * records the child count and id and allocates that many empty child slots.
 */
package com.melnero.gpad.ctrl;

public class StockPondElement {
	public String name;
	public String shortName;
	public int id;
	public int type = -1;

	public int son_len = -1;
	public int son_id = -1;
	public StockPondElement[] sonElement;

	public StockPondElement(String n, String sn, int i, int t) {
		name = n;
		shortName = sn;
		id = i;
		type = t;
	}

	public void setStockPondSon(int sl, int si) {
		son_len = sl;
		son_id = si;
		sonElement = new StockPondElement[sl];
	}
}
