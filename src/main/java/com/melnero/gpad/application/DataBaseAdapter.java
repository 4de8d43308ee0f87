/*
 * Stores broker ("trader") setup in one SQLite file with four tables: per-trader communication
 * settings, trading accounts, a per-trader field dictionary, and an ordinary-account flag table.
 * Callers share one instance from getInstance, and every query and write method except upadte goes
 * through checkValidAccess, which lazily opens the writable handle in mDb. Writes to the comm,
 * account and ordinary tables act as upserts: they update by a key column and insert only when no
 * row changed. Helpers either close their cursor and return a value, or return an open Cursor that
 * the caller must close.
 */
package com.melnero.gpad.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnero.gpad.trade.Storage;
import com.melnero.gpad.util.MyLog;

/**
 * SQLiteOpenHelper subclass; onCreate or onUpgrade runs only when getWritableDatabase first opens
 * the file at a new or changed version.
 */
public class DataBaseAdapter extends SQLiteOpenHelper
{
	private static final String TAG = "DataBaseAdapter";
	private static final String DATABASE_NAME = "gw_trade.db";
	/**
	 * Raising this makes onUpgrade drop all four tables and recreate them empty.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_COMM = "trade_comm";
	public static final String TABLE_ACCOUNT = "trade_account";
	public static final String TABLE_DICT = "trade_dict";
	
	public static final String TABLE_ACCOUNT_ORDINARY = "table_account";
	
	/**
	 * Writable handle shared by all methods; it is null until open or checkValidAccess assigns it,
	 * and it is reopened on the next access after close.
	 */
	private SQLiteDatabase mDb;
	
	/**
	 * Sole instance, created by the first getInstance call.
	 */
	private static DataBaseAdapter mDbAdapter = null;
	
	/**
	 * The order is also the positional layout insert expects in columnElems for the comm table;
	 * other methods index it by position, e.g. [3] is time_interval and [4] is latest_used.
	 */
	private String[] commColumns = { "trader_name", "phone_num", "active_code", "time_interval","latest_used"};
	/**
	 * latest_used exists in the account table but is absent here, so insert never writes it; index
	 * 2 (account) is the upsert key and index 3 the value updated.
	 */
	private String[] accountColumns = { "trader_name", "account_type", "account","account_protected", "department", "department_id" };
	private String[] dictColumns = { "trader_name", "dict_key", "func_id", "field_id", "field_name" };
	
	/**
	 * Positional layout for the ordinary-account table: account first, then its flag.
	 */
	private String [] accountColumn = {"account","is_ordinary_account"};
	
	/**
	 * Synchronized so concurrent first calls build only one instance; only the context from the
	 * first call is kept, and later ones are ignored.
	 */
	public synchronized static DataBaseAdapter getInstance(Context context)
	{
		if (mDbAdapter == null)
		{
			mDbAdapter = new DataBaseAdapter(context);
		}
		return mDbAdapter;
	}
	private DataBaseAdapter(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		bootstrapDB(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i(TAG, "Upgrading DB from version " + oldVersion + " to " + newVersion);
		// No data survives a version change: every row in all four tables is discarded before the
		// tables are recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMM);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DICT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT_ORDINARY);
		onCreate(db);
	}
	
	private void bootstrapDB(SQLiteDatabase db)
	{
		Log.i(TAG, "Bootstrapping database");
		db.execSQL("CREATE TABLE " + TABLE_COMM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "trader_name TEXT," + "phone_num TEXT,"
			+ "active_code TEXT,"+ "time_interval INTEGER, "+ "latest_used INTEGER );");
		// The latest_used column here is written only by updateLastestUsedAccountStatue.
		db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "trader_name TEXT," + "account_type TEXT," + "account TEXT,"
			+ "account_protected TEXT,"
			+"department TEXT, "+ "department_id TEXT, "
			+ "latest_used INTEGER );");
		db.execSQL("CREATE TABLE " + TABLE_DICT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "trader_name TEXT," + "dict_key TEXT,"
			+"func_id TEXT,"+ "field_id TEXT,"+ "field_name TEXT );");
		// is_ordinary_account is TEXT, so fetchAllTradeAccountInfo(String) matches it as a string,
		// not a number.
		db.execSQL("CREATE TABLE " + TABLE_ACCOUNT_ORDINARY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "account TEXT,"
				+"is_ordinary_account TEXT );");
		
	}
	/**
	 * 删除所有表
	 */
	public void deleteAllTables()
	{
		checkValidAccess();
		String[] tables = {TABLE_COMM, TABLE_ACCOUNT,TABLE_DICT,TABLE_ACCOUNT_ORDINARY};
		for (String table : tables) 
		{
			// A null where clause removes every row but keeps the tables.
			mDb.delete(table, null, null);
		}
	}
	
	/**
	 * 打开
	 * @throws SQLException
	 */
	public void open() throws SQLException
	{
		// Goes through the shared instance; the first call creates the file or runs
		// onCreate/onUpgrade.
		mDb = mDbAdapter.getWritableDatabase();
	}
	/**
	 * 关闭
	 */
	@Override
	public void close()
	{
		// mDb is still null if no data method has run yet.
		if (mDb != null)
		{
			mDb.close();
		}
		super.close();
	}
	
	/**
	 * 查重
	 * @param traderName
	 * @param accountType
	 * @param account
	 * @return
	 */
	public boolean checkDuplicateAccount(String traderName,String accountType, String account)
	{
		checkValidAccess();
		// Selection arguments follow the placeholder order (name, account, type), not the
		// parameter order; any matching row counts as a duplicate.
		Cursor cursor = mDb.query(TABLE_ACCOUNT, new String[] { "trader_name", "account_type", "account","department","department_id"}, "trader_name=? and account=? and account_type=?"	, new String[] {traderName, account,accountType}, null, null, null);
		if (cursor == null)
		{
			return false;
		}
		else
		{
			cursor.moveToFirst();
			int count = cursor.getCount();
			cursor.close();
			return count > 0 ? true : false;
		}
	}
	
	public boolean checkAccount(String traderName, String account)
	{
		checkValidAccess();
		// Same test as checkDuplicateAccount, but it ignores account_type, so the account under
		// any type matches.
		Cursor cursor = mDb.query(TABLE_ACCOUNT, new String[] { "trader_name", "account_type", "account","department","department_id"}, "trader_name=? and account=? "	, new String[] {traderName, account}, null, null, null);
		if (cursor == null)
		{
			return false;
		}
		else
		{
			cursor.moveToFirst();
			int count = cursor.getCount();
			cursor.close();
			return count > 0 ? true : false;
		}
	}
	
	public boolean checkPhoneNumber(String traderName, String number)
	{
		checkValidAccess();
		Cursor cursor = mDb.query(TABLE_COMM, new String[] { "trader_name", "phone_num"}, "trader_name=? and phone_num=? "	, new String[] {traderName,number}, null, null, null);
		if (cursor == null)
		{
			return false;
		}
		else
		{
			cursor.moveToFirst();
			int count = cursor.getCount();
			cursor.close();
			return count > 0 ? true : false;
		}
	}
	
	public boolean checkDuplicateTrader(String traderName)
	{
		checkValidAccess();
		// Any comm row with this trader_name, whatever its other columns, makes this return true.
		Cursor cursor = mDb.query(TABLE_COMM, commColumns, TABLE_COMM+ "." + commColumns[0] + "=?"	, new String[] {traderName}, null, null, null);
		if (cursor == null)
		{
			return false;
		}
		else
		{
			cursor.moveToFirst();
			int count = cursor.getCount();
			cursor.close();
			return count > 0 ? true : false;
		}
	}
	
	/**
	 * Standard Android transaction pairing: each begin needs an endTransaction, and the work
	 * commits only if setTransactionSuccessful ran first, otherwise it rolls back.
	 */
	public void beginTransaction()
	{
		checkValidAccess();
		mDb.beginTransaction();
	}
	
	public void setTransactionSuccessful()
	{
		checkValidAccess();
		mDb.setTransactionSuccessful();
	}
	
	public void endTransaction()
	{
		checkValidAccess();
		mDb.endTransaction();
	}
	
	/**
	 * columnElements[0] is the account to match and [1] the new account_protected value; it
	 * changes that column on every row with this account, across all traders. It doesn't call
	 * checkValidAccess, so mDb must already be open.
	 */
	public void upadte(String []columnElements){
		ContentValues cv1 = new ContentValues();
		cv1.put(accountColumns[3], columnElements[1]);
		String where = TABLE_ACCOUNT + "." + accountColumns[2] + " = ?";
		String[] whereValue = { columnElements[0] };
		mDb.update(TABLE_ACCOUNT, cv1, where, whereValue);
	}
	
	/**
	 * 插入
	 * @param tblName
	 * @param columnElems
	 * @return
	 */
	public boolean insert(String tblName, String[] columnElems)
	{
		checkValidAccess();
		// Arrays longer than the column list are accepted and the extra elements are ignored;
		// shorter ones fall through to the final false.
		if (tblName.equals(TABLE_COMM) && (columnElems.length >= commColumns.length))
		{
			ContentValues cv = new ContentValues();
			for (int i = 0; i < commColumns.length; i++)
			{
				if (commColumns[i].equals("time_interval") || commColumns[i].equals("latest_used"))
				{
					// parseInt throws NumberFormatException on non-numeric text; "30" is stored as
					// the integer 30.
					cv.put(commColumns[i], Integer.valueOf(Integer.parseInt(columnElems[i])));
				}
				else
				{
					cv.put(commColumns[i], columnElems[i]);
				}
			}
			String where = TABLE_COMM + "." + commColumns[0] + " = ?";
			String[] whereValue = { columnElems[0] };
			// update returns the number of changed rows, not a row id; 0 means the trader has no
			// row yet, so it is inserted. Saving trader "A" twice leaves one row, overwritten by
			// the second call.
			int rowId = mDb.update(TABLE_COMM, cv, where, whereValue);
			
			 if (rowId == 0) {
		            mDb.insert(TABLE_COMM, null, cv);
			 }
			return true;
		}
		else if (tblName.equals(TABLE_ACCOUNT) && (columnElems.length >= accountColumns.length))
		{
			ContentValues cv = new ContentValues();
			for (int i = 0; i < accountColumns.length; i++)
			{
				cv.put(accountColumns[i], columnElems[i]);
				// 不在日志中输出受保护的帐号信息
				MyLog.LogI("columnElems[i]"+(i == 3 ? "***" : columnElems[i]));
			}
			
			// For an existing account only account_protected is replaced, on every row with that
			// account whatever the trader; the other fields are kept. A full row is inserted only
			// when no row has this account.
			ContentValues cv1 = new ContentValues();
			cv1.put(accountColumns[3], columnElems[3]);
			String where1 = TABLE_ACCOUNT + "." + accountColumns[2] + " = ?";
			String[] whereValue1 = { columnElems[2]};
			int rowId = mDb.update(TABLE_ACCOUNT, cv1, where1, whereValue1);

			if (rowId == 0) {
				mDb.insert(TABLE_ACCOUNT, null, cv);
			}

			return true;
		}
		else if (tblName.equals(TABLE_DICT) && (columnElems.length >= dictColumns.length))
		{
			ContentValues cv = new ContentValues();
			for (int i = 0; i < dictColumns.length; i++)
			{
				cv.put(dictColumns[i], columnElems[i]);
			}
			// Plain insert with no key, so repeated calls add duplicate rows;
			// deleteDictInfoByTradeName clears a trader's entries.
			mDb.insert(TABLE_DICT, null, cv);
			return true;

		}
		
		else if (tblName.equals(TABLE_ACCOUNT_ORDINARY) && (columnElems.length >= accountColumn.length))
		{
			ContentValues cv = new ContentValues();
			for (int i = 0; i < accountColumn.length; i++)
			{
				cv.put(accountColumn[i], columnElems[i]);
				MyLog.LogI("account:"+accountColumn[i]+"  column:"+columnElems[i]);
			}
			String where = TABLE_ACCOUNT_ORDINARY + "." + accountColumn[0] + " = ?";
			String[] whereValue = { columnElems[0] };
			// Full upsert keyed by account: both columns are overwritten when the account exists.
			int rowId = mDb.update(TABLE_ACCOUNT_ORDINARY, cv, where, whereValue);
			if(rowId == 0){
				mDb.insert(TABLE_ACCOUNT_ORDINARY, null, cv);
			}
			return true;
		}
		// Reached for an unknown table name or a too-short array.
		return false;
	}
	
	public boolean updateTraderBaseInfo(String trader, String newPhoneNum, String newPhonePwd)
	{
		checkValidAccess();
		ContentValues param = new ContentValues();
		param.put(commColumns[1], newPhoneNum);
		param.put(commColumns[2], newPhonePwd);
		// Returns true only if at least one row was changed, i.e. the trader exists.
		return mDb.update(TABLE_COMM, param, TABLE_COMM + '.' + commColumns[0] + "=?", new String[] { trader }) > 0;
	}
	
	public boolean updateIntervalTime(String trader, int time)
	{
		checkValidAccess();
		ContentValues param = new ContentValues();
		param.put(commColumns[3], Integer.valueOf(time));
		if (trader == null)
		{
			//所有
			return mDb.update(TABLE_COMM, param, null, null) > 0;
		}
		else
		{
			return mDb.update(TABLE_COMM, param,  commColumns[0] + "=?", new String[] { trader }) > 0;
		}
	}
	//主要为了更新整表状态
	public void updateLatestUsedTraderStatue(String traderName)
	{
		checkValidAccess();
		//整表更新为未启用
		ContentValues param = new ContentValues();
		param.put(commColumns[4], Integer.valueOf(0));
		mDb.update(TABLE_COMM, param, null, null);
		//更新当前一行为启用
		param.put(commColumns[4], Integer.valueOf(1));
		// If traderName matches no row, every trader is left at 0 and fetchLatestUsedTraderName
		// then returns null.
		mDb.update(TABLE_COMM, param,  commColumns[0] + "=?", new String[] { traderName });
	}
	
	//查询最后一次启用的券商信息
	public String fetchLatestUsedTraderName(){
		checkValidAccess();
		// With no order clause, the first matching row in SQLite's returned order is used.
		Cursor traderInfo = mDb.query(TABLE_COMM, new String[] { "trader_name"}, "latest_used=?", new String[]{"1" }, null, null, null);
		String traderName = null;
		if (traderInfo != null)
		{
			traderInfo.moveToFirst();
			int tagNum = traderInfo.getColumnIndex(commColumns[0]);
			// The getCount check covers the empty result, where moveToFirst leaves no current row
			// to read.
			if(tagNum != -1 && traderInfo.getCount()>0){
				traderName = traderInfo.getString(tagNum);
			}
			traderInfo.close();
		}
		return traderName;
		
	}
	
	/**
	 * 根据帐号把查询的部门返回
	 * @param account
	 * @return
	 */
	public String fetchRelevantDept(String account){
		checkValidAccess();
		// Matches on account alone, so the department comes from the first matching row of any
		// trader.
		Cursor departCursor = mDb.query(TABLE_ACCOUNT, new String[] { "department"}, "account=?", new String[]{account }, null, null, null);
		String deptName = null;
		if (departCursor != null)
		{
			departCursor.moveToFirst();
			if (departCursor.getCount() > 0)
			{
				deptName = departCursor.getString(0);
			}
			departCursor.close();
		}
		return deptName;
	}
	/**
	 * 获取指定券商的同步超时时间 若传入null取第一条记录的通讯超时时间
	 * @param traderName
	 * @return
	 */
	public int fetchIntervalTime(String traderName)
	{
		checkValidAccess();
		// Fallback returned when there is no row or the column is missing.
		int timeoutValue = 30;
		Cursor timeout;
		if (traderName != null)
		{
			timeout = mDb.query(TABLE_COMM, new String[] { commColumns[3] }, commColumns[0] + "=?", new String[] { traderName }, null, null, null);
		}
		else
		{
			// Reads the first row of the full, unordered comm query.
			timeout = fetchAllTraderBaseInfo();
		}
		if (timeout != null)
		{
			timeout.moveToFirst();
			int tagNum = timeout.getColumnIndex(commColumns[3]);
			if(tagNum != -1 && timeout.getCount()>0){
				timeoutValue = timeout.getInt(tagNum);
			}
			timeout.close();
		}
		
		return timeoutValue;
				
	}
	
	public boolean updateAccount(String trader, String deptId, String accountType, String account)
	{
		checkValidAccess();
		ContentValues param = new ContentValues();
		param.put(accountColumns[1], accountType);
		param.put(accountColumns[2], account);
		// Rows are selected by trader plus department_id, and every match gets the new type and
		// account number.
		return mDb.update(TABLE_ACCOUNT, param, TABLE_ACCOUNT + '.' + accountColumns[0] + "=? and " + TABLE_ACCOUNT + '.' + accountColumns[5] + "=?", new String[] { trader, deptId }) > 0;
	}
	
	public boolean deleteDictInfoByTradeName(String name)
	{
		checkValidAccess();
		// True if at least one dictionary row of that trader was removed.
		return mDb.delete(TABLE_DICT, TABLE_DICT + '.' + dictColumns[0] + "=?", new String[] { name }) > 0;
	}
	
	/**
	 * 删除指定帐号
	 * @param traderName
	 * @param account
	 * @return
	 */
	public boolean deleteSpecAccount(String traderName,String account){
		checkValidAccess();
		// Deletes every row of this trader with this account, whatever its type.
		return mDb.delete(TABLE_ACCOUNT, TABLE_ACCOUNT+'.'+accountColumns[0]+"=? and "+TABLE_ACCOUNT+'.'+accountColumns[2]+"=?", new String[]{traderName,account})>0;
	}
	
	private void checkValidAccess()
	{
		// Also reopens after close(), so methods work again without an explicit open.
		if (mDb == null || !mDb.isOpen())
		{
			open();
		}
	}
	
	public Cursor fetchAllTraderBaseInfo()
	{
		checkValidAccess();
		// The caller owns the returned cursor and must close it.
		return mDb.query(TABLE_COMM, commColumns, null, null, null, null, null);
	}
	
	public Cursor fetchAllTradeAccountInfo()
	{
		checkValidAccess();
		return mDb.query(TABLE_ACCOUNT, new String[] { "trader_name", "account_type", "account","department","department_id"}, null, null, null, null, null);
	}
	
	public Cursor fetchAllTradeAccountInfo(String isOrdinary)
	{
		checkValidAccess();
		// Returns only the account column of rows whose stored flag string equals isOrdinary.
		return mDb.query(TABLE_ACCOUNT_ORDINARY, new String[]{"account"}, "is_ordinary_account=?", new String[]{isOrdinary}, null, null, null);
		
	}
	
	public Cursor fetchAllTradeAccountInfoGuangfa()
	{
		checkValidAccess();
		// Unlike fetchAllTradeAccountInfo(), this also returns account_protected and latest_used.
		return mDb.query(TABLE_ACCOUNT, new String[]{ "trader_name", "account_type", "account","account_protected", "department", "department_id","latest_used" }, null, null, null, null, null);
	}
	public String[][] fetchDynamicHeader(String tradeName, String tranId)
	{
		checkValidAccess();
		String[][] result = null;
		// Each result row is {field_id, field_name} in cursor order; the result is null when
		// nothing matches or either column is missing.
		Cursor cursor = mDb.query(TABLE_DICT, new String[] { "field_id", "field_name" }, "trader_name=? and func_id=?", new String[] { tradeName, tranId }, null, null, null);
		if (cursor != null)
		{
			cursor.moveToFirst();
			int count = cursor.getCount();
			if (count > 0)
			{
				int i = 0;
				result = new String[count][2];
				int indexOfName = cursor.getColumnIndex("field_name");
				int indexOfId = cursor.getColumnIndex("field_id");
				if (indexOfId < 0 || indexOfName < 0)
				{
					return null;
				}
				// Bounded by both count and isAfterLast, so the array index never passes the
				// allocated rows.
				while (!cursor.isAfterLast() && i < count)
				{
					result[i][0] = cursor.getString(indexOfId);
					result[i][1] = cursor.getString(indexOfName);
					i++;
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		return result;
	}
	
	public Cursor fetchTraderInfoByName(String name) throws SQLException
	{
		checkValidAccess();
		// Returned already on the first row, so callers read it directly and then close it; an
		// unknown name gives a cursor with count 0.
		Cursor mCursor = mDb.query(TABLE_COMM, commColumns, commColumns[0] + "=?", new String[] { name }, null, null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor fetchDictInfoByTrade(String tradeName) throws SQLException
	{
		checkValidAccess();
		Cursor mCursor = mDb.query(TABLE_DICT, new String[] { "dict_key", "func_id", "field_id", "field_name" }, dictColumns[0] + "=?", new String[] { tradeName }, null, null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor fetchTraderAccountByName(String name) throws SQLException
	{
		checkValidAccess();
		Cursor mCursor = mDb.query(TABLE_ACCOUNT, new String[] { "trader_name", "account_type", "account","department","department_id"}, accountColumns[0] + "=?", new String[] { name }, null, null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public String getCurrUserPhoneNum()
	{
		// With no current trader from Storage, no query runs and null is returned.
		Cursor trader = Storage.getCurrentTrader() == null ? null : fetchTraderInfoByName(Storage.getCurrentTrader());
		String userPhoneNum = null;
		if (trader != null)
		{
			int tagNum = trader.getColumnIndex(commColumns[1]);
			if (tagNum != -1 && trader.getCount() > 0)
			{
				userPhoneNum = trader.getString(tagNum);
			}
			trader.close();
		}
		
		return userPhoneNum;
	}
	
	public String getCurrUserMobilePwd()
	{
		// Reads active_code (commColumns[2]), the column updateTraderBaseInfo writes as
		// newPhonePwd.
		Cursor trader = fetchTraderInfoByName(Storage.getCurrentTrader());
		String userMobilePwd = null;
		if (trader != null)
		{
			int tagNum = trader.getColumnIndex(commColumns[2]);
			if (tagNum != -1 && trader.getCount() > 0)
			{
				userMobilePwd = trader.getString(tagNum);
			}
			trader.close();
		}
		return userMobilePwd;
	}
	//更新最后一次启用的帐号
	public void updateLastestUsedAccountStatue(String account)
	{
		checkValidAccess();
		ContentValues param = new ContentValues();
		// Account-level version of the trader flag: clear every row, then set every row with this
		// account to 1, whatever its trader.
		param.put("latest_used", Integer.valueOf(0));
		mDb.update(TABLE_ACCOUNT, param, null, null);
		param.put("latest_used", Integer.valueOf(1));
		mDb.update(TABLE_ACCOUNT, param,  accountColumns[2] + "=?", new String[] { account});
	}
}
