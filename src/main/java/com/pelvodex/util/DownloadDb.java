/*
 * SQLite store of resume points. It keeps one row per download id and thread, with the next byte
 * that thread should fetch and a state. Download threads call these methods concurrently, so each
 * one is synchronized on this helper.
 */
package com.pelvodex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//记录每个下载元素各线程已下载到的位置和下载状态，用于断点续传
public class DownloadDb extends SQLiteOpenHelper {

	private static final int maxThreads = 5; // 最多的下载线程数

	public DownloadDb(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key lets "replace into" overwrite a thread's row in place rather
		// than adding another.
		db.execSQL("create table download(id text, thread integer, position integer, state integer, primary key(id, thread))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * @return 各线程下一个要下载的字节位置，没有记录时为0
	 */
	public synchronized long[] getPositions(String id) {
		// Threads with no row stay at 0. Each stored thread number must be below 5, or it
		// overflows this array.
		long[] positions = new long[maxThreads];
		Cursor cursor = getReadableDatabase().rawQuery(
				"select thread, position from download where id = ?", new String[] { id });
		while (cursor.moveToNext()) {
			positions[cursor.getInt(0)] = cursor.getLong(1);
		}
		cursor.close();
		return positions;
	}

	/**
	 * Writing a position always resets that row's state to 1.
	 */
	public synchronized void updatePosition(String id, int thread, long position) {
		getWritableDatabase().execSQL(
				"replace into download(id, thread, position, state) values(?, ?, ?, 1)",
				new Object[] { id, thread, position });
	}

	public synchronized void updateState(int state, String id) {
		// Changes the state of every thread row of the id at once.
		getWritableDatabase().execSQL("update download set state = ? where id = ?",
				new Object[] { state, id });
	}

	public synchronized void deleteRecord(String id) {
		getWritableDatabase().execSQL("delete from download where id = ?", new Object[] { id });
	}
}
