/*
 * Defines the four-table schema (work time, clocks, users and oxygen readings) and builds or
 * removes it; DBOpenHelper calls createTable on create, and dropTable followed by onCreate on
 * upgrade. Every statement uses "if not exists" or "if exists", so each method can run repeatedly
 * without SQL errors. Each table keys on an integer id column.
 */
package com.brivitec.data.sql;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseCreater {
	/**
	 * The table names are public and not final; reassigning one makes later create and drop calls,
	 * and any code reading these fields, use the new name, while the old table stays in the file.
	 */
	public static String mUserTableName="u_UserInfo";
	public static String mClockTableName="u_clockInfo";
	public static String mWorkTimeTableName="u_OWorkTimeInfo";
	public static String mOxyTableName="u_OxyInfo";
	
	/**
	 * These columns are what every reader and writer of the tables must match; adding a column
	 * needs a VERSION bump in DBOpenHelper, because "create if not exists" leaves an existing
	 * table untouched.
	 */
	public static void createTable(SQLiteDatabase db) {
		// A null database is ignored silently and nothing is created.
		if(db!=null) {
			
			//work time
			db.execSQL("create table if not exists " + mWorkTimeTableName
					+ " (mId integer," +
							"mUserId integer," +
							"mSetDate integer," +
							"mSetTime integer," +
							"mEndDate integer," +
							"mEndTime integer," +
							"mBaiTianTime integer," +
							"mWanShangTime integer ," +
							"mBaiTianState integer," +
							"mWanShangState integer," +
							"mState integer," +
							"mStatus integer," +
							"mType integer," +
							"primary key('mId')" +
							")");
			
			//clock
			db.execSQL("create table if not exists " + mClockTableName
					+ " (ID integer," +
							"MTime integer," +
							"MType integer," +
							"MYear integer," +
							"MMonth integer," +
							"MDay integer," +
							"MHour integer," +
							"MMinite integer," +
							"MSecond integer," +
							"MWKDay integer," +
							"MDes text," +
							"MTitle text," +
							"MStatus integer," +
							"MInterver integer," +
							"MTimeCount integer," +
							"MCurren integer," +
							"MClass integer," +
							"MShock integer, " +
							"MSoundID integer," +
							"MSoundName text, " +
							"primary key('ID')" +
							")");
			
			//user
			db.execSQL("create table if not exists " + mUserTableName
					+ " (mId integer," +
							"mDate integer," +
							"mGroupID integer," +
							"mState integer," +
							"mRemark text," +
							"mUserCode text," +
							"mUserName text," +
							"mUserPwd text," +
							"mUserSex integer," +
							"mUserAge integer," +
							"mUserAddr text," +
							"mUserPhone text," +
							"mCreateUserID integer," +
							"mUserEmail text," +
							"mUserOffece text," +
							"mUsereducation integer," +
							"mUserhistory text," +
							"mUsersituation  text," +
							"mUserKg integer, " +
							"mUserHigh integer," +
							"mImgData Blob," +
							"primary key('mId')" +
							")");
			
			//oxy
			db.execSQL("create table if not exists " + mOxyTableName
					+ " (mId INTEGER ," +
							"mDate integer, " +
							"mTime integer, " +
							"mState integer, " +
							"mUserID integer, " +
							"mType integer, " +
							" mRemark text," +
							"mHighSpO2 integer," +
							"mMinSpO2 integer, " +
							
							"mPulse integer, " +
							"mCreateUserID integer," +
							"mYear integer," +
							"mMonth integer," +
							"mDay integer," +
							"mWk integer," +
							"mHour integer," +
							
							"mMinite integer," +
							"mSecond integer," +
							"mTimeCount integer, " +
							"mMCPulse integer," +
							"mPJSpO2 integer," +
							"mMCPulseType integer," +
							"mDelete integer," +
							
							"mInfo text ," +
							"mDes text ," +
							"mTiWeiName text, " +
							"mHighSpO2Type integer , " +
							"mMinSpO2Type integer , " +
							"mPulseType integer , " +
							"mPJSpO2Type integer,"+
							"MTiWei integer,MTestType integer ,mTestName text, primary key('mId')" +
							")");
		}
	}
	
	/**
	 * Dropping first matters: createTable alone skips tables that already exist, so an older
	 * column layout would survive; this order yields empty tables with the current columns.
	 */
	public static void createAllTables(SQLiteDatabase db) {
		dropTable(db);
		createTable(db);
	}
	
	/**
	 * No table in this schema references another, so drop order carries no constraint; a null
	 * database does nothing.
	 */
	public static void dropTable(SQLiteDatabase db) {
		if(db!=null) {
			db.execSQL("drop table if exists " + mWorkTimeTableName + " ");
			db.execSQL("drop table if exists " + mClockTableName + " ");
			db.execSQL("drop table if exists " + mUserTableName + " ");
			db.execSQL("drop table if exists " + mOxyTableName + " ");
		}
	}
	
}
