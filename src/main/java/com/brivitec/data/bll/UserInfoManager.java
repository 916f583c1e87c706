/*
 * Stores and fetches user records in the SQLite table named by DatabaseCreater.mUserTableName,
 * through static methods that take the caller's SQLiteDatabase. Almost every method returns null,
 * or does nothing, when db is null; GetMaxID returns -1 instead. List queries pass their cursor to
 * getArrayList, which maps each row with GetInfo and closes it, while single-row lookups keep only
 * the first match. Dates are packed integers, year*10000 + month*100 + day, and the getByDate
 * overloads convert a Calendar or separate fields into that form before querying. insert checks
 * for an existing mId and hands off to update, so it acts as an upsert, and both write through
 * ContentValues.
 */
package com.brivitec.data.bll;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 保存用户
 * */
public class UserInfoManager {
	static String TAG = "UserInfoManager";
	
	/**获取最大ID加一**/
	public static int GetMaxID(SQLiteDatabase db){
		// A null db gives -1, which callers must tell apart from a real ID. The other results are
		// always 1 or more.
		if(db==null){
			return -1;
		}
		int result=1;
		String countQuery = "select max(mId) from " + DatabaseCreater.mUserTableName+ " ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return result;
		}
		// On an empty table max(mId) reads as 0, so the result is 1; a largest mId of 12 gives 13.
		// A negative maximum is clamped to 0 first.
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
			result=result<0?0:result;
			result++;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Inserts each row at index 0, so the list reverses the cursor's order. A null cursor gives an
	 * empty list, and the cursor is closed here.
	 */
	private static ArrayList<UserInfoModel> getArrayList(Cursor cursor){
		ArrayList<UserInfoModel> result=new ArrayList<UserInfoModel>();
		if (cursor == null) {
			return result;
		}
		while (cursor.moveToNext()) {
			result.add(0,GetInfo(cursor));
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Returns rows with mState=0, or null, not an empty list, when db is null.
	 */
	public static ArrayList<UserInfoModel> getAllNoUpdata(SQLiteDatabase db) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from " + DatabaseCreater.mUserTableName+ " where mState=0 ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getArrayList(cursor);
	}

	public static ArrayList<UserInfoModel> getAll(SQLiteDatabase db) {
		if(db==null){
			return null;
		}
		// The query orders newest mDate first, but getArrayList reverses that, so the returned
		// list runs oldest to newest.
		String countQuery = "select * from " + DatabaseCreater.mUserTableName+ " order by mDate desc ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getArrayList(cursor);
	}
	
	public static ArrayList<UserInfoModel> getByGroup(SQLiteDatabase db,int GroupID) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from " + DatabaseCreater.mUserTableName+ "  where mGroupID="+GroupID+" order by mDate desc ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getArrayList(cursor);
	}

	/**
	 * The key is bound as a parameter, not spliced into the SQL. The middle pattern %key% matches
	 * the key anywhere in mUserName, so it alone decides which rows qualify: key "an" matches both
	 * "anna" and "dan". Any % or _ inside the key acts as a wildcard.
	 */
	public static ArrayList<UserInfoModel> getByKey(SQLiteDatabase db, String key) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from " + DatabaseCreater.mUserTableName
							+ "  where  mUserName like ? or mUserName like ? or mUserName like ?   ";
		Cursor cursor = db.rawQuery(countQuery, new String[]{key + "%", "%" + key + "%", key + "%"});
		return getArrayList(cursor);
	}
	
	/**
	 * Exact name match. The loop stops after the first row, so with duplicate names only the first
	 * is returned, and null when none matches. A null key is bound as the text "null" through
	 * String.valueOf.
	 */
	public static UserInfoModel getByName(SQLiteDatabase db, String key) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from " + DatabaseCreater.mUserTableName
							+ "  where  mUserName = ?   ";
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(key)});
		if (cursor != null) {
			UserInfoModel model = null;
			while (cursor.moveToNext()) {
				model = GetInfo(cursor);
				break;
			}
			cursor.close();
			return model;
		}
		return null;
	}

	/**
	 * Rows whose packed mDate is on or after the given value, oldest first once getArrayList has
	 * reversed the descending order.
	 */
	public static ArrayList<UserInfoModel> getStartDate(int date, SQLiteDatabase db) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from " + DatabaseCreater.mUserTableName + " where mDate >=" + date+" order by mDate desc ";
		Cursor cursor = db.rawQuery(countQuery, null);
		return getArrayList(cursor);
	}

	/**
	 * Maps the current row by column name; the stored mImgData blob lands in headImgData. There is
	 * no catch here, so an exception from the cursor reaches the caller.
	 */
	private static UserInfoModel GetInfo(Cursor cursor) {
		UserInfoModel mode = new UserInfoModel();
		mode.mId = cursor.getInt(cursor.getColumnIndex("mId"));
		mode.mDate = cursor.getInt(cursor.getColumnIndex("mDate"));
		mode.mGroupID = cursor.getInt(cursor.getColumnIndex("mGroupID"));
		mode.mState = cursor.getInt(cursor.getColumnIndex("mState"));
		mode.mUserSex = cursor.getInt(cursor.getColumnIndex("mUserSex"));
		mode.mUserAge = cursor.getInt(cursor.getColumnIndex("mUserAge"));
		mode.mCreateUserID = cursor.getInt(cursor.getColumnIndex("mCreateUserID"));
		mode.mUsereducation = cursor.getInt(cursor.getColumnIndex("mUsereducation"));
		mode.mUserKg = cursor.getInt(cursor.getColumnIndex("mUserKg"));
		mode.mUserhistory = cursor.getString(cursor.getColumnIndex("mUserhistory"));
		mode.mRemark = cursor.getString(cursor.getColumnIndex("mRemark"));
		mode.mUsersituation = cursor.getString(cursor.getColumnIndex("mUsersituation"));
		mode.mUserOffece = cursor.getString(cursor.getColumnIndex("mUserOffece"));
		mode.mUserEmail = cursor.getString(cursor.getColumnIndex("mUserEmail"));
		mode.mUserPhone = cursor.getString(cursor.getColumnIndex("mUserPhone"));
		mode.mUserAddr = cursor.getString(cursor.getColumnIndex("mUserAddr"));
		mode.mUserPwd = cursor.getString(cursor.getColumnIndex("mUserPwd"));
		mode.mUserName = cursor.getString(cursor.getColumnIndex("mUserName"));
		mode.mUserCode = cursor.getString(cursor.getColumnIndex("mUserCode"));
		mode.mUserHigh = cursor.getInt(cursor.getColumnIndex("mUserHigh"));
		mode.mUserKg = cursor.getInt(cursor.getColumnIndex("mUserKg"));
		mode.headImgData = cursor.getBlob(cursor.getColumnIndex("mImgData"));
		return mode;
	}

	/**
	 * Returns null when db is null, when there is no cursor, or when no row has this mId.
	 */
	public static UserInfoModel getByID(int mID, SQLiteDatabase db) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from  " + DatabaseCreater.mUserTableName + "  where mId =" + mID + " ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return null;
		}
		UserInfoModel model = null;
		if (cursor.moveToNext()) {
			model = GetInfo(cursor);
		}
		cursor.close();
		return model;
	}
	
	/**
	 * Packs the Calendar as year*10000 + month*100 + day, with the month taken straight from
	 * Calendar.MONTH, which counts from 0: month index 4 and day 9 add 409 to year*10000.
	 */
	public static UserInfoModel getByDate(Calendar date, SQLiteDatabase db) {
		return getByDate(date.get(Calendar.YEAR) * 10000 + (date.get(Calendar.MONTH)) * 100 + date.get(Calendar.DATE),db);
	}

	/**
	 * Packs the given fields as they are: month 5 and day 9 add 509 to year*10000.
	 */
	public static UserInfoModel getByDate(int year, int month, int day, SQLiteDatabase db) {
		return getByDate(year * 10000 + month * 100 + day,db);
	}

	/**
	 * Exact match on the packed date; only the first matching row is returned.
	 */
	public static UserInfoModel getByDate(int date, SQLiteDatabase db) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from  " + DatabaseCreater.mUserTableName + "  where mDate =" + date + " ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return null;
		}
		UserInfoModel model = null;
		if (cursor.moveToNext()) {
			model = GetInfo(cursor);
		}
		cursor.close();
		return model;
	}

	
	/**
	 * Both bounds are packed the same way as the single-Calendar overload, with Calendar.MONTH
	 * used as it comes.
	 */
	public static ArrayList<UserInfoModel> getByDate(Calendar date1,Calendar date2, SQLiteDatabase db) {
		return getByDate(date1.get(Calendar.YEAR) * 10000 + (date1.get(Calendar.MONTH)) * 100 +
				date1.get(Calendar.DATE),date2.get(Calendar.YEAR) * 10000 + (date2.get(Calendar.MONTH)) * 100 + date2.get(Calendar.DATE),db);
	}

	public static ArrayList<UserInfoModel> getByDate(int year1, int month1,int day1,int year2, int month2,int day2,
			SQLiteDatabase db) {
		return getByDate(year1 * 10000 + month1 * 100 + day1,year2 * 10000 + month2 * 100 + day2,db);
	}

	/**
	 * The range includes both ends; a date1 greater than date2 gives an empty list. Unlike the
	 * other list queries, this one returns null, not an empty list, when there is no cursor.
	 */
	public static ArrayList<UserInfoModel> getByDate(int date1, int date2, SQLiteDatabase db) {
		if(db==null){
			return null;
		}
		String countQuery = "select * from  " + DatabaseCreater.mUserTableName + "  where mDate >=" + date1
								+ " and  mDate<=" + date2 + " order by mDate desc ";
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return null;
		}
		return getArrayList(cursor);
	}
	/**
	 * Overwrites every stored column of the row whose mId equals model.mId. The select only
	 * obtains a cursor; whether a row exists is not tested, so when no row has this mId db.update
	 * changes nothing and no row is created.
	 */
	public static void update(UserInfoModel model, SQLiteDatabase db) {
		if(db==null){
			return;
		}
		String countQuery = "select * from  " + DatabaseCreater.mUserTableName + "  where mId = " + model.mId ;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor == null) {
			return;
		}
		cursor.close();
		ContentValues cv=new ContentValues();
		cv.put("mId", model.mId);
		cv.put("mDate", model.mDate);
		cv.put("mGroupID", model.mGroupID);
		cv.put("mState", model.mState);
		cv.put("mRemark", model.mRemark);
		cv.put("mUserCode", model.mUserCode);
		cv.put("mUserName", model.mUserName);
		cv.put("mUserPwd", model.mUserPwd);
		cv.put("mUserSex", model.mUserSex);
		cv.put("mUserAge", model.mUserAge);
		cv.put("mUserAddr", model.mUserAddr);
		cv.put("mUserPhone", model.mUserPhone);
		cv.put("mCreateUserID", model.mCreateUserID);
		cv.put("mUserEmail", model.mUserEmail);
		cv.put("mUserOffece", model.mUserOffece);
		cv.put("mUsereducation", model.mUsereducation);
		cv.put("mUserhistory", model.mUserhistory);
		cv.put("mUsersituation", model.mUsersituation);
		cv.put("mUserKg", model.mUserKg);
		cv.put("mUserHigh", model.mUserHigh);
		cv.put("mImgData", model.headImgData);
		// mId is also among the values, so it is rewritten with the same value it is matched on.
		String where="mId = " + model.mId;
		db.update(DatabaseCreater.mUserTableName,cv,where,null);
		Log.e(TAG, "insert update success");
	}

	/**
	 * Deletes every row with mId>0; errors are logged and swallowed.
	 */
	public static void delete(SQLiteDatabase db) {
		if(db==null){
			return;
		}
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mUserTableName + " where mId>0 ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}
	}

	/**
	 * Unlike the clock version, a null or empty condition deletes every row with no filter,
	 * including any with an mId of 0 or below.
	 */
	public static void delete(SQLiteDatabase db, String where) {
		if(db==null){
			return;
		}
		try {
			if (where == null || where.equals("")) {
				db.execSQL(" delete from   " + DatabaseCreater.mUserTableName);
			} else {
				db.execSQL(" delete from   " + DatabaseCreater.mUserTableName + " where " + where);
			}
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}
	}

	public static void deleteById(SQLiteDatabase db, int mId) {
		if(db==null){
			return;
		}
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mUserTableName + " where mId = " + mId + " ");
		} catch (Exception e) {
			Log.e(TAG, "delet  is error ");
		}
	}

	/**
	 * Works as an upsert: an existing mId sends the model to update, and otherwise a new row is
	 * inserted. The mId comes from the model, not from the database, so GetMaxID can supply a free
	 * one.
	 */
	public static void insert(UserInfoModel model, SQLiteDatabase db) {
		if(db==null){
			return;
		}
		String countQuery = "select * from  " + DatabaseCreater.mUserTableName+ "  where mId = " + model.mId;
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				cursor.close();
				update(model, db);
				return;
			}
		}
		ContentValues cv=new ContentValues();
		cv.put("mId", model.mId);
		cv.put("mDate", model.mDate);
		cv.put("mGroupID", model.mGroupID);
		cv.put("mState", model.mState);
		cv.put("mRemark", model.mRemark);
		cv.put("mUserCode", model.mUserCode);
		cv.put("mUserName", model.mUserName);
		cv.put("mUserPwd", model.mUserPwd);
		cv.put("mUserSex", model.mUserSex);
		cv.put("mUserAge", model.mUserAge);
		cv.put("mUserAddr", model.mUserAddr);
		cv.put("mUserPhone", model.mUserPhone);
		cv.put("mCreateUserID", model.mCreateUserID);
		cv.put("mUserEmail", model.mUserEmail);
		cv.put("mUserOffece", model.mUserOffece);
		cv.put("mUsereducation", model.mUsereducation);
		cv.put("mUserhistory", model.mUserhistory);
		cv.put("mUsersituation", model.mUsersituation);
		cv.put("mUserKg", model.mUserKg);
		cv.put("mUserHigh", model.mUserHigh);
		cv.put("mImgData", model.headImgData);
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and the log
		// line below follows in both cases.
		db.insert(DatabaseCreater.mUserTableName, null, cv);
		Log.e(TAG, "insert  success");
		// The cursor is still open here only when the lookup found no row.
		if (cursor != null) {
			cursor.close();
		}
	}

}
