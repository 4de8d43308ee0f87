/*
 * Column name strings for account, branch, trader, dictionary and related fields, with _ID and
 * _COUNT inherited from BaseColumns; interface fields are implicitly public static final.
 */
package com.melnero.gpad.trade.n.data;

import android.provider.BaseColumns;

public interface ColumnFields extends BaseColumns {
	//实际账号
	public String ACCOUNT = "account";
	//保护账号
	public String ACCOUNT_PROTECTED = "account_protected";
	//帐号类型
	public String ACCOUNT_TYPE = "account_type";
	//营业部编号
	public String DEPARTMENT_ID = "department_id";
	//营业部名称
	public String DEPARTMENT = "department";
	
	public String PHONE_NUM = "phone_num";
	public String TRADER_NAME = "trader_name";
	public String FUNC_ID = "func_id";
	public String DICT_KEY = "dict_key";
	/**
	 * HEAD_NAME and HEAD_ID map to "field_name" and "field_id".
	 */
	public String HEAD_NAME = "field_name";
	public String HEAD_ID = "field_id";
	
	
	//最近使用帐号
	public String LATEST_USED = "latest_used";
	public String IS_ORDINARY_ACCOUNT = "is_ordinary_account";
	//动态密码
	public String ACTIVE_CODE = "active_code";
	//时间间隔
	public String TIME_INTERVAL = "time_interval";

}
