/*
 * Stores key/value pairs in a single SQLite table and reads them back as strings, numbers, blobs
 * or arrays. Each put overload writes one row per key: it updates any row with that key and
 * inserts a new row only when none matched. Each getter queries by key and returns null, or 0 for
 * numbers, when no row exists or an exception is caught and logged. The db and cursor fields are
 * shared by all calls, and each query closes the cursor left open by the one before it.
 */
package com.melnero.gpad.rms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.melnero.gpad.util.MyLog;

import java.util.Vector;

public class RmsAdapter extends SQLiteOpenHelper {

	
	private static final String DATABASE_NAME = "DAZHIHUIGPAD";
	/**
	 * Raising this number makes the helper call onUpgrade, which drops the table along with all
	 * stored values.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "dzh_table";

	/**
	 * These three names are the column order of the table; queryAll reads positions 0, 1 and 2 on
	 * that basis.
	 */
	public static final String FIELD_id = BaseColumns._ID;
	public static final String FIELD_TEXT = "key";
	public static final String FIELD_TEXT2 = "data";
	/**
	 * Reassigned by every put and get call, and released by close().
	 */
	private SQLiteDatabase db;

	/**
	 * The most recent query result stays open here until the next getter or queryAll closes it, or
	 * until close() runs.
	 */
	private Cursor cursor;


	
	
	public RmsAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	/**
	 * Recreates the table with no migration, so every stored key is lost on a version change.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * Neither key nor value may be null, and key has no unique constraint, so one row per key
	 * holds only because the put methods update before they insert.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ " (" + FIELD_id + " integer primary key autoincrement, "
			+ FIELD_TEXT + " text not null, " + FIELD_TEXT2 + " text not null);";

	/**
	 * When update reports 0 rows changed, the key is absent and a new row is inserted; otherwise
	 * the existing row is overwritten in place.
	 */
	public void put(String key, byte[] value) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		String where = FIELD_TEXT + " = ?";// where字句
		String[] whereValue = { key };// 设置where字句的值
		cv.put(FIELD_TEXT, key);
		cv.put(FIELD_TEXT2, value);
		int row = db.update(TABLE_NAME, cv, where, whereValue);
		if (row == 0) {
			db.insert(TABLE_NAME, null, cv);
		}
	}

	/**
	 * The value column has text affinity, so SQLite stores this number as text and getInt reads it
	 * back as a number.
	 */
	public void put(String key, int value) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		String where = FIELD_TEXT + " = ?";// where字句
		String[] whereValue = { key };// 设置where字句的值
		cv.put(FIELD_TEXT, key);
		cv.put(FIELD_TEXT2, value);
		int row = db.update(TABLE_NAME, cv, where, whereValue);
		if (row == 0) {
			db.insert(TABLE_NAME, null, cv);
		}
	}
	
	public void put(String key, long value) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		String where = FIELD_TEXT + " = ?";// where字句
		String[] whereValue = { key };// 设置where字句的值
		cv.put(FIELD_TEXT, key);
		cv.put(FIELD_TEXT2, value);
		int row = db.update(TABLE_NAME, cv, where, whereValue);
		if (row == 0) {
			db.insert(TABLE_NAME, null, cv);
		}
	}
	
	public void put(String key, String value) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		String where = FIELD_TEXT + " = ?";// where字句
		String[] whereValue = { key };// 设置where字句的值
		cv.put(FIELD_TEXT, key);
		cv.put(FIELD_TEXT2, value);
		int row = db.update(TABLE_NAME, cv, where, whereValue);
		if (row == 0) {
			db.insert(TABLE_NAME, null, cv);
		}
	}

	/**
	 * Builds one string from the array; for example {"a","b"} becomes "a|b$". An empty array
	 * produces empty text.
	 */
	public void put(String key, String[] value) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();

		// Elements are separated by '|' and the list is terminated by '$'
		StringBuffer sb = new StringBuffer();
		int i;
		for (i = 0; i < value.length; i++) {
			sb.append(value[i]);
			if (i == value.length - 1)
				sb.append("$");
			else
				sb.append("|");
		}

		String str = sb.toString();

		String where = FIELD_TEXT + " = ?";// where字句
		String[] whereValue = { key };// 设置where字句的值
		cv.put(FIELD_TEXT, key);
		cv.put(FIELD_TEXT2, str);
		int row = db.update(TABLE_NAME, cv, where, whereValue);
		if (row == 0) {
			db.insert(TABLE_NAME, null, cv);
		}

	}

	/**
	 * Each element is appended as "true" or "false", so {true,false} is stored as "true|false$".
	 */
	public void put(String key, boolean value[]) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();

		// Elements are separated by '|' and the list is terminated by '$'
		StringBuffer sb = new StringBuffer();
		int i;
		for (i = 0; i < value.length; i++) {
			sb.append(value[i]);

			if (i == value.length - 1)
				sb.append("$");
			else
				sb.append("|");
		}

		String str = sb.toString();

		String where = FIELD_TEXT + " = ?";// where字句
		String[] whereValue = { key };// 设置where字句的值
		cv.put(FIELD_TEXT, key);
		cv.put(FIELD_TEXT2, str);
		int row = db.update(TABLE_NAME, cv, where, whereValue);
		if (row == 0) {
			db.insert(TABLE_NAME, null, cv);
		}

	}

	public String getString(String key) {
		if (cursor != null) cursor.close();
		String ret = null;
		try {

			db = getReadableDatabase();

			cursor = db.query(TABLE_NAME, new String[] { BaseColumns._ID,
					FIELD_TEXT, FIELD_TEXT2 }, FIELD_TEXT + "=?",
					new String[] { key }, null, null, null);

			int keyColumnIndex = cursor.getColumnIndex( FIELD_TEXT );

			int valueColumnIndex = cursor.getColumnIndex( FIELD_TEXT2 );

			// The cursor holds at most the rows whose key matches; an empty result is detected by
			// the count check below, not by moveToFirst.
			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				ret = null;
			} else {
				cursor.getInt(0);
				cursor.getString(keyColumnIndex);
				ret = cursor.getString(valueColumnIndex);

			}
		} catch (Exception e) {
			MyLog.LogI(e.toString());
		}

		return ret;
	}

	/**
	 * A missing key and a stored 0 both return 0, and so does a failed query, because the
	 * exception is logged and the default kept.
	 */
	public int getInt(String key) {
		if (cursor != null) cursor.close();
		int ret = 0;
		try {

			db = getReadableDatabase();

			cursor = db.query(TABLE_NAME, new String[] { BaseColumns._ID,
					FIELD_TEXT, FIELD_TEXT2 }, FIELD_TEXT + "=?",
					new String[] { key }, null, null, null);

			int keyColumnIndex = cursor.getColumnIndex( FIELD_TEXT );

			int valueColumnIndex = cursor.getColumnIndex( FIELD_TEXT2 );

			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				ret = 0;
			} else {
				cursor.getInt(0);
				cursor.getString(keyColumnIndex);
				ret = cursor.getInt(valueColumnIndex);

			}
		} catch (Exception e) {
			MyLog.LogI(e.toString());
		}

		return ret;
	}
	
	public long getLong(String key) {
		if (cursor != null) cursor.close();
		long ret = 0;
		try {

			db = getReadableDatabase();

			cursor = db.query(TABLE_NAME, new String[] { BaseColumns._ID,
					FIELD_TEXT, FIELD_TEXT2 }, FIELD_TEXT + "=?",
					new String[] { key }, null, null, null);

			int keyColumnIndex = cursor.getColumnIndex( FIELD_TEXT );

			int valueColumnIndex = cursor.getColumnIndex( FIELD_TEXT2 );

			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				ret = 0;
			} else {
				cursor.getInt(0);
				cursor.getString(keyColumnIndex);
				ret = cursor.getLong(valueColumnIndex);

			}
		} catch (Exception e) {
			MyLog.LogI(e.toString());
		}

		return ret;
	}

	/**
	 * Returns the bytes stored by put(String, byte[]); SQLite keeps blobs as blobs even in a text
	 * column.
	 */
	public byte[] getByteArray(String key) {
		if (cursor != null) cursor.close();
		byte[] ret = null;
		try {

			db = getReadableDatabase();

			cursor = db.query(TABLE_NAME, new String[] { BaseColumns._ID,
					FIELD_TEXT, FIELD_TEXT2 }, FIELD_TEXT + "=?",
					new String[] { key }, null, null, null);

			int keyColumnIndex = cursor.getColumnIndex( FIELD_TEXT );

			int valueColumnIndex = cursor.getColumnIndex( FIELD_TEXT2 );

			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				ret = null;
			} else {
			
				cursor.getInt(0);
				
				cursor.getString(keyColumnIndex);
				ret = cursor.getBlob(valueColumnIndex);

			}
		} catch (Exception e) {
			MyLog.LogI(e.toString());
		}

		return ret;
	}

	/**
	 * Reverses the encoding of put(String, String[]); for example "a|b$" yields {"a","b"}.
	 */
	public String[] getStringArray(String key) {
		if (cursor != null) cursor.close();
		String[] ret = null;
		String str;
		int i;
		try {

			db = getReadableDatabase();

			cursor = db.query(TABLE_NAME, new String[] { BaseColumns._ID,
					FIELD_TEXT, FIELD_TEXT2 }, FIELD_TEXT + "=?",
					new String[] { key }, null, null, null);

			int keyColumnIndex = cursor.getColumnIndex( FIELD_TEXT );

			int valueColumnIndex = cursor.getColumnIndex( FIELD_TEXT2 );

			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				ret = null;
			} else {

				cursor.getInt(0);

				cursor.getString(keyColumnIndex);
				str = cursor.getString(valueColumnIndex);

				Vector v = new Vector();
				StringBuffer teStringBuffer = new StringBuffer();
				i = 0;
				// Walks the text one character at a time up to the '$' terminator; each '|' closes
				// the current element and starts a new buffer.
				while (str.charAt(i) != '$') {
					if (str.charAt(i) == '|') {
						v.addElement(teStringBuffer.toString());
						
						teStringBuffer = new StringBuffer();
					} else
						teStringBuffer.append(str.charAt(i));
					i++;
				}

				// The last element has no '|' after it, so it is added here once '$' stops the
				// loop.
				v.addElement(teStringBuffer.toString());
				
				// The array is sized to the element count first so that toArray fills it directly.
				ret = new String[v.size()];

				v.toArray((Object[]) ret);

			}
		} catch (Exception e) {
			MyLog.LogI(e.toString());
		}

		return ret;
	}

	/**
	 * Parses the same "|"-separated, "$"-terminated text as getStringArray, turning each element
	 * into a boolean.
	 */
	public boolean[] getBoolArray(String key) {
		if (cursor != null) cursor.close();
		boolean[] ret = null;
		try {

			db = getReadableDatabase();

			cursor = db.query(TABLE_NAME, new String[] { BaseColumns._ID,
					FIELD_TEXT, FIELD_TEXT2 }, FIELD_TEXT + "=?",
					new String[] { key }, null, null, null);

			int keyColumnIndex = cursor.getColumnIndex( FIELD_TEXT );

			int valueColumnIndex = cursor.getColumnIndex( FIELD_TEXT2 );

			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				ret = null;
			} else {

				cursor.getInt(0);

				cursor.getString(keyColumnIndex);
				String str = cursor.getString(valueColumnIndex);

				Vector v = new Vector();
				StringBuffer teStringBuffer = new StringBuffer();
				int i = 0;
				while (str.charAt(i) != '$') {
					if (str.charAt(i) == '|') {

						boolean ble;
						// Only the exact text "true" gives true; any other element, including an
						// empty one, gives false.
						if (teStringBuffer.toString().equals("true"))
							ble = true;
						else
							ble = false;
						v.addElement(new Boolean(ble));
						
						teStringBuffer = new StringBuffer();
					} else
						teStringBuffer.append(str.charAt(i));
					i++;
				}

				boolean ble;
				// The final element ends at '$' rather than at '|', so it is converted after the
				// loop.
				if (teStringBuffer.toString().equals("true"))
					ble = true;
				else
					ble = false;
		
				v.addElement(new Boolean(ble));
				ret = new boolean[v.size()];

				int counteri;
				// Copies the Boolean objects out of the Vector into the primitive array that is
				// returned.
				for (counteri = 0; counteri < v.size(); counteri++) {
					ret[counteri] = ((Boolean) v.elementAt(counteri))
							.booleanValue();
				}
				
			}
		} catch (Exception e) {
			MyLog.LogI(e.toString());
		}

		return ret;
	}

	/**
	 * Closes the database before the shared cursor; a later put or get reopens the database
	 * through the helper.
	 */
	public void close() {
		if (db != null) {
			db.close();
		}
		if (cursor != null) {
			cursor.deactivate();
			cursor.close();
		}
	}

	/**
	 * Logs every stored key, and logs the value only for keys it recognises, reading it with the
	 * type used when that key is written.
	 */
	public void queryAll() {
		if (cursor != null) cursor.close();
		db = getReadableDatabase();

		// A null column list returns every column in table order, so position 1 is the key and
		// position 2 is the value.
		cursor = db.query(TABLE_NAME, null, null, null, null,
				null, null);

		if (cursor != null) {

			cursor.moveToFirst();
			// Steps through the rows by count, moving forward once at the end of each pass.
			for (int counti = 0; counti < cursor.getCount(); counti++) {
				cursor.getString(0);
				String key = cursor.getString(1);
				MyLog.LogI(key);
				// These keys hold numbers, so the value is read with getInt.
				if (key.equals("GPRS_CHOICE")
						|| key.equals("AD_IMAGE_ID")
						|| key.equals("SERVER_CHOICE")) {
					MyLog.LogI("value="
							+ cursor.getInt(2));
				}

				else if (key.equals("STOCK_FREE")
						|| key.equals("STOCK_LATER") || key.equals("AD_IMAGE")) {
					// Keys in this group hold blobs; the value is read but not logged.
					cursor.getBlob(2);
				}

				else if (key.equals("PHONE_NUMBER")
						|| key.equals("USER_ID")) {
					MyLog.LogI("value="
							+ cursor.getString(2));
				}
				cursor.moveToNext();
			}

		}
	}

 

}
