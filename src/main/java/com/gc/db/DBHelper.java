/*
 * Creates the local SQLite database at schema version 1 with five tables. Each table stores rows
 * of an integer id and a text data column, which DBProvider reads and writes with raw SQL.
 */
package com.gc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	
	public DBHelper(Context context){
		super(context, "gc.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("create table map(id integer, data text)");
		
		db.execSQL("create table stair(id integer, data text)");
		
		
		db.execSQL("create table switch(id integer,data text)");  
		
		db.execSQL("create table reachLevel(id integer,data text)"); 
		
		db.execSQL("create table hero(id integer,data text)"); 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
