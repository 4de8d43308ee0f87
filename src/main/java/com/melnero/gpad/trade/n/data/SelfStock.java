package com.melnero.gpad.trade.n.data;

/**
 * 自选信息（主力资金）
 */
public class SelfStock {
   public int market ;//： 证券市场
   public String stockcode ;// 证券代码
}
