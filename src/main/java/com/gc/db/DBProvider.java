/*
 * A lazily built singleton that runs raw SQL against the DBHelper database. Each call opens a
 * writable connection and closes it before returning. exec runs statements that return nothing,
 * getData returns the first column of the first row, and getPlayData returns the first column of
 * every row.
 */
package com.gc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBProvider {
	private static DBProvider dbp = null;
	private static DBHelper dbHelper;
	private SQLiteDatabase db;

	/**
	 * Only the Context from the first call is used to build the helper; later arguments are
	 * ignored.
	 */
	public static DBProvider getDBProvider(Context context) {
		if (dbp == null) {
			dbp = new DBProvider();
			dbHelper = new DBHelper(context);
		}
		return dbp;
	}
	
	public void exec(String sql) {
		db = dbHelper.getWritableDatabase();
		db.execSQL(sql);
		if(db.isOpen())
			db.close();
	}

	public String getData(String sql) {
		String result = "";
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			result = cursor.getString(0);
		}
		if(!cursor.isClosed())
			cursor.close();
		if(db.isOpen())
			db.close();
		// Returns an empty string both when the query yields no rows and when the first column
		// holds SQL NULL.
		return result==null? "" : result;
	}

	
	public List<String> getPlayData(String sql) {
		List<String> list = new ArrayList<String>();
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		if(!cursor.isClosed())
			cursor.close();
		if(db.isOpen())
			db.close();
		return list;
	}
}
