/*
 * Holds one currency's capital row, with values aligned by index to the static FILED_IDS and
 * FIELD_NAMES arrays. Both arrays must be filled before getAvailableCapital or formatDisplayItems
 * is called.
 */
package com.melnero.gpad.trade.n.data;

public class CapitalInfoItem {
	// 字段说明
	public static String[] FIELD_NAMES = null;
	// 字段ID
	public static String[] FILED_IDS = null;
	// 币种
	private String mCurrencyType;
	// 字段值
	private String[] mData = null;
	
	public String mMasterFlag;

	public CapitalInfoItem() {
		;
	}
	
	public CapitalInfoItem(String[] _data, String _type) {
		mData = _data;
		mCurrencyType = _type;
	}
	
	public CapitalInfoItem(String[] _data, String _type, String _master_flag) {
		mData = _data;
		mCurrencyType = _type;
		mMasterFlag = _master_flag;
	}

	public String getCurrencyType() {
		return mCurrencyType;
	}

	public String[] getData() {
		return mData;
	}

	// 主资产标示
	public String getMasterFlag() {
		return mMasterFlag;
	}
	
	public String getAvailableCapital() {
		String capital = "0";
		if(mData != null && mData.length > 0) {
			// Returns the value at the index of field "1078", or "0" when the row is empty,
			// shorter than that index, or lacks the field.
			for(int i = 0; i < FILED_IDS.length; i++) {
				if(FILED_IDS[i].equals("1078")) {
					if(mData.length > i) {
						capital = mData[i];
					}
					else {
						capital = "0";
					}
					break;
				}
			}
		}
		return capital;
	}

	public String[] formatDisplayItems() {
		// Field "1028" is skipped, so there is one line fewer than IDs; e.g. 8 IDs give 7 "name :
		// value" lines, with "--" for null values.
		int rowCount = FILED_IDS.length - 1; // 不显示币种
		String sArrResult[] = new String[rowCount];
		int index = 0;
		for (int i = 0; i < FILED_IDS.length; i++) {
			String value = (mData != null && mData[i] != null) ? mData[i] : "--";
			if (!FILED_IDS[i].equals("1028")) { // 不显示币种
				sArrResult[index++] = FIELD_NAMES[i] + " : " + value;
			}

		}

		return sArrResult;
	}
}
