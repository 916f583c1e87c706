/*
 * Reads and writes clock rows in the SQLite table named by DatabaseCreater.mClockTableName,
 * through static methods that take the caller's open SQLiteDatabase. Queries build SQL text and
 * run it with rawQuery. List queries pass the cursor to getList, and single-row lookups read the
 * first row; both map columns onto a ClockInfoModel with GetInfo and close the cursor. The status
 * methods switch MStatus between 1 and 0, and the MCurren methods mark which row is current.
 * insert and update recompute MTimeCount as minutes since midnight before writing, and insert
 * hands off to update when the ID already exists, so it acts as an upsert.
 */
package com.brivitec.data.bll;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;

public class ClockInfoManager {
	static String TAG = "ClockInfoManager";

	/**
	 * Returns the next free ID, one past the largest stored. On an empty table max(ID) is NULL,
	 * which the cursor reads as 0, so the result is 1; a largest ID of 7 gives 8. A negative
	 * maximum is clamped to 0 first, giving 1, and a null cursor also yields 1.
	 */
	public static int getMaxID(SQLiteDatabase db) {
		int result=1;
		String countQuery = "select max(ID) from " + DatabaseCreater.mClockTableName+ " ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return result;
		}
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
			result=result<0?0:result;
			result++;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Counts all rows, giving 0 if the query returns no cursor.
	 */
	public static int getCount(SQLiteDatabase db) {
		int result=0;
		String countQuery = "select count(*) from " + DatabaseCreater.mClockTableName+ " ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return result;
		}
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
	/**
	 * Drains the cursor into a list, inserting each row at index 0, so the list runs in the
	 * reverse of the cursor's order. A null cursor gives an empty list. The cursor is closed here,
	 * so callers must not use it afterwards.
	 */
	private static ArrayList<ClockInfoModel> getList(Cursor cursor){
		ArrayList<ClockInfoModel> result=new ArrayList<ClockInfoModel>();
		if (cursor == null) {
			return result;
		}
		while (cursor.moveToNext()){
			result.add(0,GetInfo(cursor));
		}
		cursor.close();
		return result;
	}
	/**
	 * The where text is appended as raw SQL after the keyword where, so it must be a complete
	 * condition; an empty string leaves a bare where and rawQuery throws.
	 */
	public static ArrayList<ClockInfoModel> getByWhere(SQLiteDatabase db,String where){
		String countQuery = "select * from " + DatabaseCreater.mClockTableName + " where "+where;
		Cursor cursor = db.rawQuery(countQuery, null);
		return getList(cursor);
	}
	/**
	 * Returns open clocks (MStatus=1) whose MTimeCount is strictly later than the given time of
	 * day, in minutes since midnight as insert and update store it. Hour 7 and minute 30 give 450,
	 * so a clock set at exactly 7:30 is left out.
	 */
	public static ArrayList<ClockInfoModel> getByHourAndMinite(SQLiteDatabase db,int hour,int minute){
		
		String countQuery = "select * from " + DatabaseCreater.mClockTableName + " where MStatus=1 and MTimeCount>"+(minute+hour*60);
		Cursor cursor = db.rawQuery(countQuery, null);
		return getList(cursor);
	}
	public static ArrayList<ClockInfoModel> getAll(SQLiteDatabase db) {
		String countQuery = "select * from " + DatabaseCreater.mClockTableName+ " ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getList(cursor);
	}
	
	public static ArrayList<ClockInfoModel> getAllOpenClock(SQLiteDatabase db) {
		String countQuery = "select * from " + DatabaseCreater.mClockTableName+ " where MStatus=1 ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getList(cursor);
	}

	public static ArrayList<ClockInfoModel> getAllByType(SQLiteDatabase db,
			int type) {
		String countQuery = "select * from " + DatabaseCreater.mClockTableName+ " where MType = "+type+" ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getList(cursor);
	}
	/**
	 * Only MType values 0, 1 and 2 qualify; rows of any other type are left out, unlike getAll.
	 */
	public static ArrayList<ClockInfoModel> getAllClock(SQLiteDatabase db) {
		String countQuery = "select * from " + DatabaseCreater.mClockTableName+ " where MType = 0 or MType = 1 or MType = 2 ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getList(cursor);
	}

	/**
	 * Copies the current cursor row into a new model by column name. Any exception is logged and
	 * the model is still returned with whatever fields were set before the failure, so callers get
	 * a partly filled object rather than an error.
	 */
	private static ClockInfoModel GetInfo(Cursor cursor) {
		ClockInfoModel model = new ClockInfoModel();
		try {
			model.MId = cursor.getInt(cursor.getColumnIndex("ID"));
			model.MType = cursor.getInt(cursor.getColumnIndex("MType"));
			model.MYear = cursor.getInt(cursor.getColumnIndex("MYear"));
			model.MMonth = cursor.getInt(cursor.getColumnIndex("MMonth"));
			model.MDay = cursor.getInt(cursor.getColumnIndex("MDay"));
			model.MHour = cursor.getInt(cursor.getColumnIndex("MHour"));
			model.MMinite = cursor.getInt(cursor.getColumnIndex("MMinite"));
			model.MSecond = cursor.getInt(cursor.getColumnIndex("MSecond"));
			model.MWKDay = cursor.getInt(cursor.getColumnIndex("MWKDay"));
			model.MTitle = cursor.getString(cursor.getColumnIndex("MTitle"));
			model.MDes = cursor.getString(cursor.getColumnIndex("MDes"));
			model.MStatus = cursor.getInt(cursor.getColumnIndex("MStatus"));
			model.MTimeCount = cursor.getInt(cursor.getColumnIndex("MTimeCount"));
			model.MInterver = cursor.getInt(cursor.getColumnIndex("MInterver"));
			model.MCurren = cursor.getInt(cursor.getColumnIndex("MCurren"));
			model.MClass = cursor.getInt(cursor.getColumnIndex("MClass"));
			model.MShock = cursor.getInt(cursor.getColumnIndex("MShock"));
			model.MSoundID = cursor.getInt(cursor.getColumnIndex("MSoundID"));
			model.MSoundName = cursor.getString(cursor.getColumnIndex("MSoundName"));
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
		return model;
	}

	/**
	 * Matches on exact hour and minute and returns only the first matching row, or null when none
	 * matches or there is no cursor; MStatus is not checked, so closed clocks match too.
	 */
	public static ClockInfoModel getCuuren(SQLiteDatabase db, int hour,
			int minite) {
		String countQuery = "select * from  " + DatabaseCreater.mClockTableName + "  where MHour="+ hour + " and MMinite=" + minite;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return null;
		}
		ClockInfoModel model = null;
		if (cursor.moveToNext()) {
			model = GetInfo(cursor);
		}
		cursor.close();
		return model;
	}
	/**
	 * True as soon as one row with MStatus=1 exists; only the first row is fetched.
	 */
	public static boolean isExistsOpenClock(SQLiteDatabase db){
		
		String countQuery = "select * from  " + DatabaseCreater.mClockTableName + "  where MStatus=1 ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return false;
		}
		boolean result = cursor.moveToNext();
		cursor.close();
		return result;
	}
	/**
	 * Same check as isExistsOpenClock, but for MStatus=0.
	 */
	public static boolean isExistsCloseClock(SQLiteDatabase db){
		
		String countQuery = "select * from  " + DatabaseCreater.mClockTableName + "  where MStatus=0 ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return false;
		}
		boolean result = cursor.moveToNext();
		cursor.close();
		return result;
	}
	
	/**
	 * Returns null both when no row has this ID and when there is no cursor.
	 */
	public static ClockInfoModel getByID(int ID, SQLiteDatabase db) {
		String countQuery = "select * from  " + DatabaseCreater.mClockTableName + "  where ID =" + ID + " ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return null;
		}
		ClockInfoModel model = null;
		if (cursor.moveToNext()) {
			model = GetInfo(cursor);
		}
		cursor.close();
		return model;
	}

	/**
	 * Clears the current flag on every row with a positive ID.
	 */
	public static void backCurren(SQLiteDatabase db) {
		db.execSQL("update  " + DatabaseCreater.mClockTableName + "  set MCurren=0 where ID>0 ");
	}

	/**
	 * Marks one row as current and clears MCurren on every other row, so afterwards at most this
	 * ID holds 1. The second statement uses ID>x or ID<x to reach every other row while leaving
	 * the given one as set. An ID not in the table leaves every row at 0.
	 */
	public static void updateCurren(int ID, SQLiteDatabase db) {
		db.execSQL("update  " + DatabaseCreater.mClockTableName + "  set MCurren=1 where ID=" + ID);
		db.execSQL("update  " + DatabaseCreater.mClockTableName + "  set MCurren=0 where ID>" + ID+" or ID<"+ID);
	}

	/**
	 * Changes only MStatus; MCurren and every other field stay as stored.
	 */
	public static void closeClock(int ID, SQLiteDatabase db) {
		db.execSQL("update  " + DatabaseCreater.mClockTableName + "  set MStatus=0 where ID=" + ID);
	}

	public static void openClock(int ID, SQLiteDatabase db) {
		db.execSQL("update  " + DatabaseCreater.mClockTableName + "  set MStatus=1 where ID=" + ID);
	}

	/**
	 * Only rows with ID>0 are affected, both here and in openAllClock.
	 */
	public static void closeAllClock(SQLiteDatabase db) {
		db.execSQL("update  " + DatabaseCreater.mClockTableName + "  set MStatus=0 where ID>0");
	}

	public static void openAllClock(SQLiteDatabase db) {
		db.execSQL("update  " +DatabaseCreater.mClockTableName + "  set MStatus=1 where ID>0");
	}

	/**
	 * Writes every field of the model over the row with the same ID. MTimeCount is first
	 * recomputed as MHour*60+MMinite, replacing any value on the model; 18:05 gives 1085. The row
	 * is written only if the select finds it, otherwise nothing happens, so new rows must go
	 * through insert.
	 */
	public static void update(ClockInfoModel model, SQLiteDatabase db) {
		model.MTimeCount=model.MHour*60+model.MMinite;
		String countQuery = "select * from  " + DatabaseCreater.mClockTableName+ "  where ID = " + model.MId ;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return;
		}
		if (cursor.moveToNext()) {
			// The order must match the placeholders: the nineteen SET values from MTime to
			// MSoundName, then MId last for the where clause.
			Object[] params = {model.MTime,model.MType,model.MYear,model.MMonth,model.MDay,model.MHour,model.MMinite,model.MSecond,
					model.MWKDay,model.MTitle,model.MDes,model.MStatus,model.MTimeCount,model.MInterver, model.MCurren,
					model.MClass,model.MShock,model.MSoundID,model.MSoundName, model.MId};
			db.execSQL("update  " + DatabaseCreater.mClockTableName+ "  set MTime=?,MType=?,MYear=?,MMonth=?,MDay=?,MHour=?,MMinite=?,MSecond=?,MWKDay=?,MTitle=?,MDes=?,MStatus=?,MTimeCount=?,MInterver=?,MCurren=? ," +
					"MClass=?,MShock=?,MSoundID=?,MSoundName=? where ID=? ",
					params);
			Log.e(TAG, "insert update success");
		}
		cursor.close();
	}

	/**
	 * Deletes every row with a positive ID. A SQL error is logged and swallowed, so the caller
	 * cannot tell that it failed.
	 */
	public static void delete(SQLiteDatabase db) {
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where ID>0 ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}
	}

	/**
	 * A null or empty condition falls back to deleting all rows with ID>0; any other text is used
	 * as raw SQL after where.
	 */
	public static void delete(SQLiteDatabase db, String where) {
		try {
			if (where == null || where.equals("")) {
				db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where ID>0 ");
			} else {
				db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where " + where);
			}
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}
	}

	public static void deleteById(SQLiteDatabase db, int Id) {
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where ID = " + Id + " ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}
	}

	/**
	 * Works as an upsert. If a row with model.MId exists, the cursor is closed and update does the
	 * work, recomputing MTimeCount again. Otherwise a new row is inserted with the caller's MId,
	 * so the database does not assign the ID; getMaxID can supply a free one.
	 */
	public static void insert(ClockInfoModel model, SQLiteDatabase db) {
		model.MTimeCount=model.MHour*60+model.MMinite;
		String countQuery = "select * from  " + DatabaseCreater.mClockTableName+ "  where ID = " + model.MId;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				cursor.close();
				update(model, db);
				return;
			}
		}
		// Here MId sits fifteenth, matching ID in the column list, whereas update puts it last.
		Object[] params = {model.MTime,model.MType,model.MYear,model.MMonth,model.MDay,model.MHour,model.MMinite,model.MSecond,
				model.MWKDay,model.MTitle,model.MDes,model.MStatus,model.MTimeCount,model.MInterver,model.MId, model.MCurren,
				model.MClass,model.MShock,model.MSoundID,model.MSoundName};
		db.execSQL("insert into  " + DatabaseCreater.mClockTableName
						+ "  (MTime,MType,MYear,MMonth,MDay,MHour,MMinite,MSecond,MWKDay,MTitle,MDes,MStatus,MTimeCount,MInterver,ID,MCurren,MClass,MShock,MSoundID,MSoundName) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				params);

		Log.i(TAG, "insert  success");

		// The cursor reaches this point only when it found no row, so it is still open and is
		// closed after the insert.
		if (cursor != null) {
			cursor.close();
		}
	}
}
