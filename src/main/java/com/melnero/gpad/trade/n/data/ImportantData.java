/*
 * Joins values into one "|"-separated string and splits such a string back into its fields. encode
 * reuses one shared static builder that it clears on each call, and decode keeps trailing empty
 * fields.
 */
package com.melnero.gpad.trade.n.data;

/**
 * 定义关键数据组合格式
 *
 */
public class ImportantData
{
	private static int amount;
	private final static String mSep = "|";
	private final static StringBuilder builder = new StringBuilder();
	
	/**
	 * 编码成字符串用于存储
	 * @param objects
	 * @return
	 */
	public static String encode(Object... objects)
	{
		int amount = objects.length;
		int len = builder.length();
		
		// 清空字符串构建器
		builder.delete(0, len);
		
		for (int i = 0; i < amount; i++)
		{
			// StringBuilder.append(Object) writes "null" for a null value, so encode("a", 1, null)
			// gives "a|1|null".
			builder.append(objects[i]);
			if (i < amount-1)
			{
				builder.append(mSep);
			}
		}
		
		return builder.toString();
	}

	public static void setAmount(int number)
	{
		amount = number;
	}
	
	/**
	 * 从存储格式中解析出关键数据
	 * @param stream
	 * @return
	 */
	public static String[] decode(String stream)
	{
		String[] result = new String[amount];
		
		// The pipe is escaped because split takes a regex, where a bare "|" would match the empty
		// string; with limit -1, "a||" splits to ["a", "", ""].
		return stream.split("\\|", -1);		// 如果末尾是空字段需要也要将空串包含进去（默认抛弃的）
	}
}
