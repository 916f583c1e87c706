/*
 * Keeps one SQLiteDatabase for the whole process in a static field, opening it writable first and
 * falling back to readable if that throws. Schema creation and upgrades go through
 * DatabaseCreater; an upgrade drops every table and recreates it, so stored rows are lost. closeDb
 * clears the cached handle so the next request reopens it.
 */
package com.brivitec.data.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private final static int VERSION = 1;
	private final static String DBNAME = "soRuiBaoOxy444.db";
	private static SQLiteDatabase database;
	
	/**
	 * Returns null when both opens fail; a handle that was closed elsewhere is discarded and
	 * reopened.
	 */
	public static SQLiteDatabase getSQLiteDatabase(Context context) {
		if(database != null) {
			if(!database.isOpen())
				database = null;
		}
		if(database == null) {
			try {
				DBOpenHelper helper = new DBOpenHelper(context);
				database = helper.getWritableDatabase();
				helper.onOpen(database);
			} catch (Exception e) {
				try {
					DBOpenHelper helper = new DBOpenHelper(context);
					database = helper.getReadableDatabase();
					helper.onOpen(database);
				} catch (Exception e2) {}
			}
			if(database != null) {
				if(!database.isOpen())
					database = null;
			}
		}
		return database;
	}
	
	public static void closeDb() {
		try {
			if(database != null)
				database.close();
		} catch (Exception e) {
		}
		// Cleared even if close throws, so the next call always opens a fresh handle.
		database = null;
	}

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	public DBOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		DatabaseCreater.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseCreater.dropTable(db);
		onCreate(db);
	}

}
