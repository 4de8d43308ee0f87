/*
 * Holds a trade table: column headers, a [row][column] grid of cell text, a matching color grid,
 * optional header IDs and a total length. Key data can be set explicitly, or getImportantData
 * builds it lazily from the first two columns on first read and caches it.
 */
package com.melnero.gpad.trade.n.data;

/**
 * 存储交易中表格数据的结构
 *
 */
public class TableRowItems
{
	private String[] mHeader;
	private String[][] mItemData;	// [行][列]
	private int[][] mUnitColors;
	private String[][] mKeyFields = null;	
	/**
	 * True only after setImportantData receives a non-empty array; a lazily built key array does
	 * not set it.
	 */
	private boolean mValidKeyDataSet = false;
	
	// 列头ID
	private String[] mHeaderIds;
	
	// 列的总长度
	private int mTotalLen = 0;
	
	/**
	 * 无参数构造函数
	 */
	public TableRowItems()
	{
	}
	
	/**
	 * 有参数构造函数
	 * @param header
	 * @param itemData
	 * @param colors
	 */
	public TableRowItems(String[] header, String[][] itemData, int[][] colors)
	{
		mHeader = header;
		mItemData = itemData;
		mUnitColors = colors;
	}
		
	public String[] getHeader()
	{
		return mHeader;
	}
	
	public String[][] getContent()
	{
		return mItemData;
	}
	
	public int[][] getColors()
	{
		return mUnitColors;
	}
	
	/**
	 * 设置关键数据
	 */
	public void setImportantData(String[][] keyData)
	{
		// Null or empty input clears the flag but keeps any earlier key array, so getImportantData
		// can still return it.
		if (keyData != null && keyData.length > 0)
		{
			mKeyFields = keyData;
			mValidKeyDataSet = true;			
		}
		else
		{
			mValidKeyDataSet = false;
		}
	}
	
	/**
	 * 是否设置了关键数据
	 * @return
	 */
	public boolean isKeydataValid()
	{
		return mValidKeyDataSet;
	}
	
	/**
	 * 统一获取关键数据, 直接用第一列和第二列简单构建
	 * @return
	 */
	public String[][] getImportantData()
	{
		if (mKeyFields == null)
		{
			if (mItemData != null && mItemData.length > 0)
			{
				// The result is laid out [field][row], transposed from mItemData: rows
				// {"600000","A"} and {"000001","B"} give {{"600000","000001"},{"A","B"}}. Every
				// row needs at least two columns.
				mKeyFields = new String[2][mItemData.length];
				for (int i = 0; i < mItemData.length; i++)
				{
					mKeyFields[0][i] = mItemData[i][0];
					mKeyFields[1][i] = mItemData[i][1];
				}
			}
		}
		
		return mKeyFields;
	}
	
	public void setTotalLength(int len)
	{
		mTotalLen = len;
	}
	
	public int getTotalLength()
	{
		return mTotalLen;
	}

	public void setHeaderIds(String[] headerIds) {
		this.mHeaderIds = headerIds;
	}

	public String[] getHeaderIds() {
		return mHeaderIds;
	}
	
}
