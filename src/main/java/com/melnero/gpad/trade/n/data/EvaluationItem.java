/*
 * Describes one risk level with its score range and builds the display strings for it.
 */
package com.melnero.gpad.trade.n.data;

public class EvaluationItem {
	public int riskCapability;
	public String riskName;
   	public int minGrade;
   	public int maxGrade;
   	public String noteMsg;
   	
   	public String getGradeRange() {
   		// E.g. minGrade 20 and maxGrade 35 give "20 - 35".
   		return minGrade + " - " + maxGrade;
   	}
   	
   	public String getGradeRangeNote() {
   		return "得分区间--" + riskName;
   	}
   	
   	public String getInvestNote() {
   		return "参考投资比例" + "--" + riskName + "客户"; 
   	}
   	
   	/**
   	 * Joins all five fields into one line that ends with a newline.
   	 */
   	public String toString() {
   		String string = "riskCapability: " + riskCapability + " | ";
   		string += "riskName: " + riskName + "|";
   		string += "minGrade: " + minGrade + "|";
   		string += "maxGrade: " + maxGrade + "|";
   		string += "noteMsg:  " + noteMsg + "\n";
   		return string;
   	}
}
