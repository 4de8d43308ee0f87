/*
 * Keeps a named list of AccountItem entries in insertion order and answers lookups over it by
 * position or by account string. Index lookups return an item's department or account type, or
 * find the last-used item. Account lookups scan for the first item whose account equals the given
 * value.
 */
package com.melnero.gpad.trade.n.data;

import java.util.Vector;

public class TradeAccountInfo {

	private String mTradeName;
	
	private Vector<AccountItem> mAccountItems;
	
	public TradeAccountInfo(String tradeName) {
		
		mAccountItems = new Vector<AccountItem>();
		
		mTradeName = tradeName;
		
		
		
	}
	
	public void addAccountItem(AccountItem account) {
		mAccountItems.add(account);
	}
	
	/**
	 * Returns null on an empty list. Otherwise it returns {dept name, dept id} for the given
	 * index, which stays {null, null} when the index matches no position.
	 */
	public String[] getDeptByIndex(int index) {
		String result[] = null;
		int listSize = mAccountItems.size();
		
		if (listSize <= 0) {
			return result;
		}else {
			
			result = new String[2];
			for ( int i = 0; i < listSize; i++ ) {
				
				AccountItem account = mAccountItems.get(i);
				if ( index == i ) {
					result[0] = account.mDeptName;
					result[1] = account.mDeptId;
				}
			}
			
			return result;
		}
		
	}
	
	/**
	 * Returns the account type at the given index, and null when the list is empty or the index is
	 * outside 0..size-1.
	 */
	public String getAccountIdByIndex(int index) {
		if ( mAccountItems.size() > 0 ) {
			int size = mAccountItems.size();
			if ( index < 0 || index >= size) {
				return null;
			}else {
				
				AccountItem account = mAccountItems.get(index);
				return account.mAccountType;
			}
		}else {
			return null;
		}
	}

	/**
	 * Each slot matches the item's list position; with no items the result is null, not an empty
	 * array.
	 */
	public String[] getAccounts() {

		String[] result = null;
		if ( mAccountItems.size() > 0 ) {
			
			int listSize = mAccountItems.size();
			result = new String[mAccountItems.size()];
			for ( int i = 0; i < listSize; i++ ) {
				AccountItem account = mAccountItems.get(i);
				result[i] = account.mAccount;
			}
			
			return result;
			
		}else {
			return result;
		}
	}
	
	/**
	 * The protected form of each account, at the same positions as getAccounts; null when the list
	 * is empty.
	 */
	public String[] getProtectedAccounts() {

		String[] result = null;
		if ( mAccountItems.size() > 0 ) {
			
			int listSize = mAccountItems.size();
			result = new String[mAccountItems.size()];
			for ( int i = 0; i < listSize; i++ ) {
				AccountItem account = mAccountItems.get(i);
				result[i] = account.mAccountProtected;
			}
			
			return result;
			
		}else {
			return result;
		}
	}
	
	/**
	 * Returns the first item flagged as last used, falling back to 0 both when none is flagged and
	 * when the list is empty.
	 */
	public int getLastestUsedAccountIndex() {
		
		int index = 0;
		int listSize = mAccountItems.size();
		if ( listSize > 0 ) {
			for( int i = 0; i < listSize; i++) {
				AccountItem accountInfo = mAccountItems.get(i);
				
				if ( accountInfo.isLastUsed() ) {
					index = i;
					break;
				}
			}
		}
		
		return index;
	}
	
	/**
	 * The first match wins, so a duplicate account later in the list is never reached; null when
	 * nothing matches. An item with a null account throws NullPointerException at equals.
	 */
	public String getAccountTypeById(String account) {
		if ( mAccountItems.size() > 0 ) {
			
			int listSize = mAccountItems.size();
			
			for ( int i = 0; i < listSize; i++ ) {
				AccountItem accountInfo = mAccountItems.get(i);
				if ( accountInfo.mAccount.equals(account) ) {
					return accountInfo.mAccountType;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Same scan as getAccountTypeById, returning the department name of the first item whose
	 * account matches, or null.
	 */
	public String getDeptNameById(String account) {
		if ( mAccountItems.size() > 0 ) {
			
			int listSize = mAccountItems.size();
			
			for ( int i = 0; i < listSize; i++ ) {
				AccountItem accountInfo = mAccountItems.get(i);
				if ( accountInfo.mAccount.equals(account) ) {
					return accountInfo.mDeptName;
				}
			}
		}
		
		return null;
	}

}
