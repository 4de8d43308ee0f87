/*
 * Holds one question: its text, a declared option count, and two parallel vectors where
 * options.get(i) pairs with grades.get(i).
 */
package com.melnero.gpad.trade.n.data;

import java.util.Vector;

/**
 * 保存一个试题
 *
 */
public class QuestionContent
{
	public String questionText;								// 试题文本
	public int optionCount;									// 选项个数
	public Vector<String> options = new Vector<String>();	// 选项列表
	public Vector<String> grades = new Vector<String>();	// 选项关联的等级值

	/**
	 * Static, so one value is shared by every QuestionContent instance.
	 */
	public static int maxOptionCount = 0;
	
	/**
	 * 测试接口
	 */
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("questionText: " + questionText + " | ");
		builder.append("optionCount: " + optionCount + " | ");
		String optionContext = null;
		String optionGrade = null;
		builder.append("{");
		// The loop length comes from options.size() rather than optionCount, and it reads grades
		// at the same index, so grades must hold at least as many entries as options.
		for (int i = 0; i < options.size(); i++)
		{
			optionContext = options.get(i);
			optionGrade = grades.get(i);
			builder.append(" <" + optionContext + ", " + optionGrade + "> ");
		}
		builder.append("}\n");
		
		return builder.toString();
	}
}
