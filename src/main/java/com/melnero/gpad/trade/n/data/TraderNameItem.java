/*
 * Holds one account's id, display name and candidate pinyin spellings for an account list, plus
 * the spelling chosen by the latest search. checkElemStartsWith stores the first spelling matching
 * a prefix, getSelPinyin otherwise falls back to the first spelling, and compareTo sorts by that
 * selected spelling. Equality and hashing depend only on id.
 */
package com.melnero.gpad.trade.n.data;

/**
 * 帐号列表页的帐号选项。
 */
public class TraderNameItem implements Comparable<TraderNameItem>{

	private static final long	serialVersionUID	= 1L;

	private String	id;					// 该帐号的编号id。

	private String	displayName;		// 帐号显示的名称。

	private String[] pinyinNames;		// 帐号的拼音名称。
	private String selPinyinName; // 是搜索完毕，选出的拼音名称。

	public TraderNameItem() {

	}

	public TraderNameItem(String stockDisName, String[] stockPinyinName) {
		this.displayName = stockDisName;
		this.pinyinNames = stockPinyinName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String stockName) {
		this.displayName = stockName;
	}

	public String getSelPinyin() {
		if(this.selPinyinName == null) {
			// The fallback needs a non-empty pinyinNames, and the value then stays cached until a
			// later prefix match replaces it.
			this.selPinyinName = this.pinyinNames[0];
		}
		return this.selPinyinName;
	}

	public String[] getPinyinName() {
		return pinyinNames;
	}

	public void setPinyinName(String[] stockNick) {
		this.pinyinNames = stockNick;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return this.displayName;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TraderNameItem)) {
			return false;
		}
		TraderNameItem newObject = (TraderNameItem) o;
		// Two items with null ids count as equal.
		return this.id == null ? newObject.getId() == null : this.id.equals(newObject.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}

	public boolean checkElemStartsWith(String prefix) {
		// Checks spellings in array order, so the first match wins: for ["zhang","chang"] and
		// prefix "ch", "chang" is selected. A failed search keeps the earlier selection.
		for(int i = 0; i < this.pinyinNames.length; ++i) {
			if(this.pinyinNames[i].startsWith(prefix)) {
				this.selPinyinName = this.pinyinNames[i];
				return true;
			}
		}
		return false;
	}
	@Override
	public int compareTo(TraderNameItem another) {
		// Items with different ids but the same selected spelling compare as 0 while not being
		// equal.
		return this.getSelPinyin().compareTo(another.getSelPinyin());
	}
}
