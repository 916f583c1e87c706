/*
 * Reads and writes work-time rows in the SQLite table named by DatabaseCreater, turning each row
 * into a WorkTimeModel through GetInfo and getArrayList. A null database makes the methods return
 * null, do nothing, or, in GetMaxID, return -1. The date lookups turn a Calendar or a year, month
 * and day into one integer, year*10000 + month*100 + day, and compare it with mSetDate. insert
 * checks whether a row with the model's mId exists and hands off to update, and update checks for
 * that row again before it writes. Lookups build their SQL by joining numbers into the string,
 * while insert and update pass their values as bound arguments.
 */
package com.brivitec.data.bll;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;
import java.util.Calendar;

public class WorkTimeManager {
	
	static String TAG = "UserInfoManager";
	
	/**
	 * Returns the next id to use, which is one more than the largest mId: a largest mId of 7 gives
	 * 8. A negative maximum is raised to 0 first, so with a database the result is at least 1. A
	 * null cursor or no result row also gives 1.
	 */
	public static int GetMaxID(SQLiteDatabase dbBase)
	{
		if(dbBase==null)
			return -1;
		Cursor cursor = dbBase.rawQuery("select max(mId) from "+DatabaseCreater.mWorkTimeTableName+" ",
				null);
		if(cursor==null)
			return 1;
		if (cursor.moveToNext()) {
			int max = cursor.getInt(0);
			if(max<0) max=0;
			max++;
			cursor.close();
			return max;
		}
		cursor.close();
		return 1;
	}
	
	// Rows are prepended, so the resulting list is in reverse cursor order
	private static ArrayList<WorkTimeModel> getArrayList(Cursor cursor)
	{
		ArrayList<WorkTimeModel> list = new ArrayList<WorkTimeModel>();
		if (cursor == null)
			return list;
		while (cursor.moveToNext()) {
			WorkTimeModel model = GetInfo(cursor);
			list.add(0, model);
		}
		cursor.close();
		return list;

	}
	
	/**
	 * SQL returns the rows newest mSetDate first and getArrayList then reverses them, so the
	 * returned list runs from the oldest set date to the newest.
	 */
	public static ArrayList<WorkTimeModel>  getAll(SQLiteDatabase dbBase) {
		if (dbBase == null)
			return null;
		Cursor cursor = dbBase.rawQuery(
				"select * from " + DatabaseCreater.mWorkTimeTableName + " order by mSetDate desc ", null);
		return getArrayList(cursor);
	}
	
	/**
	 * Reads the current cursor row by column name, so the column order of select * does not
	 * matter. The caller must already have moved the cursor onto a row and is still responsible
	 * for closing it.
	 */
	private static WorkTimeModel GetInfo(Cursor cursor) {
		WorkTimeModel model = new WorkTimeModel();
		model.mId = cursor.getInt(cursor.getColumnIndex("mId"));
		model.mUserId = cursor.getInt(cursor.getColumnIndex("mUserId"));
		model.mSetDate = cursor.getInt(cursor.getColumnIndex("mSetDate"));
		model.mSetTime= cursor.getInt(cursor.getColumnIndex("mSetTime"));
		model.mEndDate= cursor.getInt(cursor.getColumnIndex("mEndDate"));
		model.mEndTime= cursor.getInt(cursor.getColumnIndex("mEndTime"));
		model.mBaiTianTime= cursor.getInt(cursor.getColumnIndex("mBaiTianTime"));
		model.mWanShangTime= cursor.getInt(cursor.getColumnIndex("mWanShangTime"));
		model.mBaiTianState= cursor.getInt(cursor.getColumnIndex("mBaiTianState"));
		model.mWanShangState= cursor.getInt(cursor.getColumnIndex("mWanShangState"));
		model.mState = cursor.getInt(cursor.getColumnIndex("mState"));
		model.mStatus = cursor.getInt(cursor.getColumnIndex("mStatus"));
		model.mType = cursor.getInt(cursor.getColumnIndex("mType"));
	
		return model;
	}
	
	/**
	 * Returns the first row whose mId equals id, or null when none matches; the cursor is closed
	 * on both paths.
	 */
	public static WorkTimeModel getByID(int id,SQLiteDatabase dbBase) {
		
		if (dbBase == null)
			return null;

		Cursor cursor = dbBase.rawQuery(
				"select * from  " + DatabaseCreater.mWorkTimeTableName + "  where mId =" + id + " ", null);
		if (cursor == null)
			return null;

 		if (cursor.moveToNext()) {
			WorkTimeModel model = GetInfo(cursor);
			cursor.close();

			return model;
		}
		cursor.close();
		return null;
	}
	
	/**
	 * Calendar.MONTH is zero-based, so 15 March 2024 becomes 2024, 2 and 15, which gives the key
	 * 20240215. Stored mSetDate values must use the same month convention to match.
	 */
	public static WorkTimeModel getByDate(Calendar calendar,SQLiteDatabase dbBase) {
		int y =calendar.get(Calendar.YEAR);
		int m=calendar.get(Calendar.MONTH);
		int d =calendar.get(Calendar.DAY_OF_MONTH);
		return getByDate(y,m,d,dbBase);
		
	}
	
	// Dates are encoded as year*10000 + month*100 + day
	public static WorkTimeModel getByDate(int year,int month,int day,SQLiteDatabase dbBase) {
		int date = year*10000 +month*100+day;
		return getByDate(date,dbBase);	
	}
	
	/**
	 * Looks up the encoded mSetDate and returns only the first matching row, or null.
	 */
	public static WorkTimeModel getByDate(int date,SQLiteDatabase dbBase) {
		
		if (dbBase == null)
			return null;

		Cursor cursor = dbBase.rawQuery(
				"select * from  " + DatabaseCreater.mWorkTimeTableName + "  where mSetDate =" + date +  
				" ", null);
		if (cursor == null)
			return null;

 		if (cursor.moveToNext()) {
			WorkTimeModel model = GetInfo(cursor);
			cursor.close();

			return model;
		}
		cursor.close();
		return null;
	}
	
	
	/**
	 * Both ends are encoded with the zero-based Calendar month, as in the single-date overload,
	 * and the range includes both ends.
	 */
	public static ArrayList<WorkTimeModel> getByDate(Calendar startTime,Calendar endtime,SQLiteDatabase dbBase) {
		
		int startDate ,endDate;
		int y =startTime.get(Calendar.YEAR);
		int m=startTime.get(Calendar.MONTH);
		int d =startTime.get(Calendar.DAY_OF_MONTH);
		
		startDate = y*10000 +m*100 +d;
		y =endtime.get(Calendar.YEAR);
		m=endtime.get(Calendar.MONTH);
		d =endtime.get(Calendar.DAY_OF_MONTH);
		
		endDate = y*10000 +m*100 +d;
		return getByDate(startDate,endDate,dbBase);
		
	}
	
	
	/**
	 * Month values are used exactly as given, so they must follow the same convention as the
	 * stored mSetDate keys.
	 */
	public static ArrayList<WorkTimeModel> getByDate(int startYear,int stirtMonth,int startDay,
			int endYear,int endMonth,int endDay,SQLiteDatabase dbBase) {
		
		int startDate ,endDate;
		
		startDate = startYear*10000 +stirtMonth*100 +startDay;
		endDate = endYear*10000 +endMonth*100 +endDay;
		return getByDate(startDate,endDate,dbBase);
		
	}
	
	
	/**
	 * Returns the rows with startDate <= mSetDate <= endDate, and getArrayList reverses the SQL
	 * order. A startDate larger than endDate gives an empty list.
	 */
	public static ArrayList<WorkTimeModel> getByDate(int startDate,int endDate,SQLiteDatabase dbBase) {
		
		if (dbBase == null)
			return null;

		Cursor cursor = dbBase.rawQuery(
				"select * from  " + DatabaseCreater.mWorkTimeTableName + "  where mSetDate >=" + startDate + 
				" and  mSetDate<="+endDate+" order by mDate desc ", null);
		if (cursor == null)
			return null;

 		return getArrayList(cursor);
	
	}
		
	/**
	 * Writes every field of model over the row with the same mId, but only if that row already
	 * exists; otherwise nothing is written. The bound values follow the order of the placeholders,
	 * with mId last for the where clause.
	 */
	public static void update(WorkTimeModel model, SQLiteDatabase dbBase) {
		if (dbBase == null)
			return;

		Cursor cursor = dbBase.rawQuery("select * from  " + DatabaseCreater.mWorkTimeTableName
				+ "  where mId = " + model.mId, null);
		if (cursor == null)
			return;
		if (cursor.moveToNext()) {
			Object[] obj = new Object[] { 
					model.mType,
					model.mUserId,
					model.mSetDate,
					model.mSetTime,
					model.mEndDate,
					model.mEndTime,
					model.mBaiTianTime,
					model.mWanShangTime,
					model.mBaiTianState,
					model.mWanShangState,
					model.mState,
					model.mStatus,
					model.mId 
					};

			String sql = "update  " + DatabaseCreater.mWorkTimeTableName 
					+ "  set mType=? ,mUserId=? ,mSetDate=? ,mSetTime=? ,mEndDate=? ,mEndTime=?,"
					+ "mBaiTianTime=? ,mWanShangTime=?  ,mBaiTianState=? ,mWanShangState=?,mState=? ,mStatus=? where mId=? ";
			dbBase.execSQL(sql, obj);
			Log.e(TAG, "insert update success");
		}
		cursor.close();
	}

	/**
	 * Removes every row with a positive mId. Any exception is logged and swallowed, so callers get
	 * no sign of failure.
	 */
	public static void delete(SQLiteDatabase dbBase) {

		if (dbBase == null)
			return;
		try {
			String sql = " delete from   " + DatabaseCreater.mWorkTimeTableName
					+ " where mId>0 ";
			dbBase.execSQL(sql);

		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");

		}

	}

	/**
	 * The where text is appended to the SQL as written, and a null or empty string deletes every
	 * row in the table.
	 */
	public static void delete(SQLiteDatabase dbBase, String where) {

		if (dbBase == null)
			return;
		try {
			if (where != null && !where.equals(""))
				dbBase.execSQL(" delete from   " + DatabaseCreater.mWorkTimeTableName + " where " + where);
			else
				dbBase.execSQL(" delete from   " + DatabaseCreater.mWorkTimeTableName);

		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");

		}

	}
	
	/**
	 * Deletes the row with the given mId; a failure is only logged.
	 */
	public static void deleteById(SQLiteDatabase dbBase,int id) {

		if (dbBase == null)
			return;
		try {
			dbBase.execSQL(" delete from   " + DatabaseCreater.mWorkTimeTableName + " where mId = " + id+" ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");

		}

	}
	
	
	

	/**
	 * Works as an upsert keyed on entist.mId. An existing row is handed to update, which queries
	 * for it again before writing. Otherwise a new row is inserted with the caller's mId, for
	 * example one taken from GetMaxID. The value order must match the column list, with mType
	 * last.
	 */
	public static void insert(WorkTimeModel entist, SQLiteDatabase dbBase) {

		if (dbBase == null)
			return;
		Cursor cursor = dbBase.rawQuery("select * from  " + DatabaseCreater.mWorkTimeTableName
				+ "  where mId = " + entist.mId, null);
		if (cursor != null && cursor.moveToNext()) {
			cursor.close();
			update(entist, dbBase);

		} else {

			Object[] object = new Object[] { 
					entist.mId,
					entist.mUserId,
					entist.mSetDate,
					entist.mSetTime,
					entist.mEndDate,
					entist.mEndTime,
					entist.mBaiTianTime,
					entist.mWanShangTime,
					entist.mBaiTianState,
					entist.mWanShangState,
					entist.mState,
					entist.mStatus,
					entist.mType
					};
			String sql = "insert into  " + DatabaseCreater.mWorkTimeTableName 
					+ "  (mId ,mUserId ,mSetDate ,mSetTime ,mEndDate ,mEndTime,mBaiTianTime ,mWanShangTime  ,mBaiTianState ,mWanShangState,mState ,mStatus ,mType  ) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

			dbBase.execSQL(sql, object);

			Log.e(TAG, "insert  success");
			if (cursor != null)
				cursor.close();
		}

	}

}
