/*
 * Static data-access helpers for the oxygen-reading table named by DatabaseCreater.mOxyTableName;
 * each method takes an open SQLiteDatabase from the caller, and the class keeps no state beyond a
 * log tag. Row queries build SQL text from their int arguments, run rawQuery, and hand the cursor
 * to getArrayList, which maps each row through getInfo into an OxyInfoModel. Aggregate queries
 * group on one type column and go through getStatArrayList and getStatInfo into StatModel pairs.
 * Dates are stored as yyyyMMdd ints, times as HHmmss ints, and mTimeCount as minutes since
 * midnight, so range filters compare plain integers. insert and update derive the split date and
 * time fields, the computed readings and the type fields before writing, and insert falls back to
 * update when the id already exists.
 */
package com.brivitec.data.bll;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.app.soapp.activitys.OxyCheckHelper;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.StatModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;
import java.util.Calendar;

public class OxyManager {
    /**
     * Log tag for the messages written by the query, update and delete helpers below.
     */
    static String TAG = "OxyManager";

    /**
     * Returns the next id to use, one more than the largest stored mId, or -1 when no database is
     * given. A null cursor or a result with no row yields 1. With a largest id of 41 the result is
     * 42.
     */
    public static int GetMaxID(SQLiteDatabase db) {
        if (db == null)
            return -1;
        String sql = "select max(mId) from " + DatabaseCreater.mOxyTableName
                + " ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return 1;
        int ret = 1;
        if (result.moveToNext()) {
            ret = result.getInt(0);
            // A negative maximum is clamped to 0 before the increment, so a read row always gives
            // 1 or more; a largest id of -5 gives 1.
            ret = ret >= 0 ? ret : 0;
            ret++;
        }
        // The cursor is closed on the normal path before returning the computed id.
        result.close();
        return ret;
    }

    /**
     * Drains the cursor into OxyInfoModel objects and closes it. Each row is inserted at index 0,
     * so the list comes out in the reverse of the SQL order: a query sorted by mDate desc yields
     * oldest first, and one sorted asc yields newest first. A null cursor gives an empty list,
     * never null.
     */
    private static ArrayList<OxyInfoModel> getArrayList(Cursor result) {
        ArrayList<OxyInfoModel> infos = new ArrayList<OxyInfoModel>();
        if (result == null)
            return infos;
        while (result.moveToNext()) {
            OxyInfoModel info = getInfo(result);
            // Prepending is what reverses the order; changing this to a plain append would flip
            // the order every caller currently receives.
            infos.add(0, info);
        }

        // The cursor is closed here, so a caller that passes one in must not read from it
        // afterwards.
        result.close();
        return infos;
    }

    /**
     * Rows whose mState is 0, the opposite of the mState=1 rows that every stats query counts.
     * There is no order by, so the list is the reverse of whatever order SQLite returns. db must
     * be non-null, as there is no guard before rawQuery.
     */
    public static ArrayList<OxyInfoModel> getAllNoUpdata(SQLiteDatabase db) {
        String sql = "select * from " + DatabaseCreater.mOxyTableName
                + " where mState=0 ";
        Cursor result = db.rawQuery(sql, null);
        return getArrayList(result);
    }

    /**
     * Every row of the table. SQL sorts newest date first and getArrayList reverses that, so the
     * list runs from oldest to newest mDate. db must be non-null, as there is no guard before
     * rawQuery.
     */
    public static ArrayList<OxyInfoModel> getAll(SQLiteDatabase db) {
        String sql = "select * from " + DatabaseCreater.mOxyTableName
                + " order by mDate desc ";
        Cursor result = db.rawQuery(sql, null);
        return getArrayList(result);
    }

    /**
     * Rows whose yyyyMMdd mDate is on or after the given value, inclusive, ending up oldest first
     * after the reversal in getArrayList. Like getAll it needs a non-null db.
     */
    public static ArrayList<OxyInfoModel> getStartDate(int mDate,
                                                       SQLiteDatabase db) {
        String sql = "select * from " + DatabaseCreater.mOxyTableName
                + " where mDate >=" + mDate + " order by mDate desc ";
        Cursor result = db.rawQuery(sql, null);
        return getArrayList(result);
    }

    /**
     * Copies the current cursor row into a new OxyInfoModel by column name, so the table's column
     * order does not matter, but every name read here must exist; getColumnIndex returns -1 for an
     * unknown name. It reads only the current row and does not move or close the cursor.
     */
    private static OxyInfoModel getInfo(Cursor result) {
        OxyInfoModel model = new OxyInfoModel();

        model.mId = result.getInt(result.getColumnIndex("mId"));
        model.mDate = result.getInt(result.getColumnIndex("mDate"));
        model.mTime = result.getInt(result.getColumnIndex("mTime"));
        model.mState = result.getInt(result.getColumnIndex("mState"));

        model.mUserID = result.getInt(result.getColumnIndex("mUserID"));
        model.mType = result.getInt(result.getColumnIndex("mType"));
        model.mCreateUserID = result.getInt(result
                .getColumnIndex("mCreateUserID"));
        model.mHighSpO2 = result.getInt(result.getColumnIndex("mHighSpO2"));
        // Text columns such as mRemark, mDes, mInfo, mTiWeiName and mTestName are read with
        // getString; the rest are read as ints.
        model.mRemark = result.getString(result.getColumnIndex("mRemark"));

        model.mMinSpO2 = result.getInt(result.getColumnIndex("mMinSpO2"));
        model.mPulse = result.getInt(result.getColumnIndex("mPulse"));
        model.mYear = result.getInt(result.getColumnIndex("mYear"));
        model.mMonth = result.getInt(result.getColumnIndex("mMonth"));

        model.mDay = result.getInt(result.getColumnIndex("mDay"));
        model.mWk = result.getInt(result.getColumnIndex("mWk"));
        model.mHour = result.getInt(result.getColumnIndex("mHour"));
        model.mMinite = result.getInt(result.getColumnIndex("mMinite"));

        model.mSecond = result.getInt(result.getColumnIndex("mSecond"));
        model.mTimeCount = result.getInt(result.getColumnIndex("mTimeCount"));
        model.mMCPulse = result.getInt(result.getColumnIndex("mMCPulse"));
        model.mPJSpO2 = result.getInt(result.getColumnIndex("mPJSpO2"));
        model.mMCPulseType = result.getInt(result.getColumnIndex("mMCPulseType"));
        model.mDelete = result.getInt(result.getColumnIndex("mDelete"));

        model.mDes = result.getString(result.getColumnIndex("mDes"));
        model.mInfo = result.getString(result.getColumnIndex("mInfo"));
        model.mTiWeiName = result.getString(result.getColumnIndex("mTiWeiName"));

        model.mHighSpO2Type = result.getInt(result.getColumnIndex("mHighSpO2Type"));
        model.mMinSpO2Type = result.getInt(result.getColumnIndex("mMinSpO2Type"));
        model.mPulseType = result.getInt(result.getColumnIndex("mPulseType"));
        model.mPJSpO2Type = result.getInt(result.getColumnIndex("mPJSpO2Type"));
        // These two column names start with a capital M, matching the model fields and the names
        // used in insert and update.
        model.MTiWei = result.getInt(result.getColumnIndex("MTiWei"));
        model.MTestType = result.getInt(result.getColumnIndex("MTestType"));
        model.mTestName = result.getString(result.getColumnIndex("mTestName"));
        return model;
    }

    /**
     * Looks up one row by mId and returns it, or null when db is null, the cursor is null or no
     * row has that id.
     */
    public static OxyInfoModel getByID(int id, SQLiteDatabase db) {
        OxyInfoModel model = null;
        if (db == null)
            return model;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where mId =" + id + " ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return model;

        // The loop with break reads at most the first row. insert switches to update for an
        // existing id, which keeps mId to one row per value.
        while (result.moveToNext()) {
            model = getInfo(result);
            break;
        }

        result.close();
        return model;
    }

    /**
     * Rows for one user whose mType is 10. SQL sorts ascending by mDate then mTime and
     * getArrayList reverses that, so the newest reading comes first. Returns null, not an empty
     * list, when db or the cursor is null.
     */
    public static ArrayList<OxyInfoModel> getTopByUser(int userID,
                                                       SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select  * from  "
                + DatabaseCreater.mOxyTableName
                + "  where mUserID=" + userID
                + " and mType=10"
                + " order by mDate asc,mTime asc ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Converts both Calendars to yyyyMMdd ints and delegates to the int-range overload.
     * Calendar.MONTH is zero-based, hence the +1: a start in the first month of year Y on day 9
     * gives Y*10000 + 1*100 + 9. Only the date fields are read, so the time of day held in the
     * Calendars has no effect.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userId,
                                                            Calendar start, Calendar end, SQLiteDatabase db) {
        int i;
        i = start.get(Calendar.YEAR) * 10000;
        i += (start.get(Calendar.MONTH) + 1) * 100;
        i += start.get(Calendar.DAY_OF_MONTH);
        int j;
        j = end.get(Calendar.YEAR) * 10000;
        j += (end.get(Calendar.MONTH) + 1) * 100;
        j += end.get(Calendar.DAY_OF_MONTH);
        return getByUserAndDates(userId, i, j, db);

    }

    /**
     * Same packing as the Calendar overload, but months are taken as already one-based: year Y,
     * month 12, day 31 gives Y*10000 + 1200 + 31. Values are packed as given, with no range check.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userId,
                                                            int smYear, int smMonth, int smDay, int emYear, int emMonth,
                                                            int emDay, SQLiteDatabase db) {
        int i;
        i = smYear * 10000;
        i += smMonth * 100;
        i += smDay;
        int j;
        j = emYear * 10000;
        j += emMonth * 100;
        j += emDay;
        return getByUserAndDates(userId, i, j, db);
    }

    /**
     * Rows for one user with mDate between mDate1 and mDate2, both bounds inclusive. SQL sorts
     * ascending by date and time, so the list comes back newest first after getArrayList reverses
     * it. A null db or cursor gives null; a range with no rows gives an empty list.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userId,
                                                            int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mUserID=" + userId
                + "  and  mDate<=" + mDate2
                + " order by mDate asc,mTime asc ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Rows for one user at an exact mDate and an exact HHmmss mTime. Several readings can share
     * that instant, and since the filter fixes both sort keys, their order is whatever SQLite
     * returns, then reversed.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesAndTimes(int userId,
                                                                    int mDate, int mTime,
                                                                    SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where  mDate =" + mDate + "  and mTime="
                + mTime + "  and mUserID=" + userId + " order by mDate asc,mTime asc ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Selects a window from minute time1 of day mDate1 to minute time2 of day mDate2, with times
     * compared against mTimeCount (hour*60 + minute). The three OR branches cover the partial
     * first day, the partial last day and every whole day strictly between. For example, mDate1 =
     * D, time1 = 1200, and the next day as mDate2 with time2 = 360 takes rows on D from 20:00 on
     * and rows on the next day up to 06:00.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userId,
                                                            int mDate1, int time1, int mDate2, int time2,
                                                            SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        // This query sorts by mTimeCount rather than mTime, so seconds do not order readings
        // within the same minute; getArrayList then reverses the result.
        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2
                + ") or ( mDate >" + mDate1 + " and mDate <" + mDate2
                + " )) and mUserID="
                + userId
                + "   order by mDate asc,mTimeCount asc ";
        // The full SQL text is logged at info level before it runs, which shows the exact window
        // bounds used.
        Log.i(TAG, sql);
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Like the plain date-range query, but keeps only rows whose mHour is 12 or more. The AM twin
     * uses mHour < 12, so for rows with an hour set the two split the range between them.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesPM(int userId,
                                                              int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mHour>=12 "
                + " and mUserID=" + userId + "  and  mDate<=" + mDate2
                + "   order by mDate asc,mTime asc ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Windowed form of the PM filter: the same first-day, last-day and middle-day branches as the
     * windowed getByUserAndDates, then restricted to mHour >= 12. Sorting is by mDate and mTime
     * here, not by mTimeCount.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesPM(int userId,
                                                              int mDate1, int time1, int mDate2, int time2,
                                                              SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2
                + ") or ( mDate >" + mDate1 + " and mDate <" + mDate2
                + " ))  and mHour>=12  and mUserID=" + userId
                + "  order by mDate asc,mTime asc ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Date-range rows taken before noon (mHour below 12), the counterpart of getByUserAndDatesPM
     * for the same user and range, returned newest first.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesAM(int userId,
                                                              int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mHour<12  "
                + " and mUserID=" + userId + "  and  mDate<=" + mDate2
                + "  order by mDate asc,mTime asc ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Windowed morning rows: a row must fall inside the mTimeCount window and have mHour below 12.
     * A window whose start minute is past noon on a single day therefore contributes nothing from
     * that day.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesAM(int userId,
                                                              int mDate1, int time1, int mDate2, int time2,
                                                              SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2
                + ") or ( mDate >" + mDate1 + " and mDate <" + mDate2
                + " ))   and mHour<12   and mUserID=" + userId
                + "   order by mDate asc,mTime asc ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Counts rows per mHighSpO2Type value for one user in an inclusive date range, using only rows
     * with MTestType 0 and mState 1. Each StatModel carries one type value and its count. SQL
     * sorts types ascending and getStatArrayList reverses that, so the largest type value comes
     * first. Types with no rows are absent rather than reported with a zero count.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDates(int userId,
                                                                     int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        // The select list must keep this order: getStatInfo reads the grouped value from column 0
        // and count(*) from column 1.
        String sql = "select mHighSpO2Type,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where mDate >=" + mDate1
                + "  and mUserID=" + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 " +
                " group by mHighSpO2Type order by mHighSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Windowed variant: rows on mDate1 from minute time1 on, rows on mDate2 up to minute time2,
     * and every day strictly between, each compared through mTimeCount. These are then grouped and
     * counted by mHighSpO2Type under the same MTestType and mState filters.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDates(int userId,
                                                                     int mDate1, int time1, int mDate2, int time2,
                                                                     SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mHighSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where  ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2
                + ") or ( mDate >" + mDate1 + " and mDate <" + mDate2
                + " ))   and mUserID=" + userId + "   and MTestType=0 " +
                " and mState=1 group by mHighSpO2Type order by mHighSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * mHighSpO2Type counts restricted to readings at hour 12 or later. For rows with an hour set,
     * its count for a type plus the AM count for that type equals the whole-range count.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesPM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mHighSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1
                + "  and mHour>=12 and mUserID=" + userId + "  and  mDate<="
                + mDate2 + "  and MTestType=0  and mState=1" +
                " group by mHighSpO2Type order by mHighSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Window plus afternoon filter: a row is counted only if it lies inside the minute window and
     * has mHour of 12 or more.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesPM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mHighSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2
                + ") or ( mDate >" + mDate1 + " and mDate <" + mDate2
                + " ))  and mHour>=12 and mUserID=" + userId
                + "  and MTestType=0  and mState=1  group by mHighSpO2Type order by mHighSpO2Type   ";

        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Morning counterpart of the PM high-type count: same inclusive date range and filters, but
     * only mHour below 12.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesAM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mHighSpO2Type,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where mDate >=" + mDate1
                + " and mHour<12 and mUserID=" + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0  and mState=1" +
                " group by mHighSpO2Type order by mHighSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Windowed morning counts of mHighSpO2Type; returns null for a null db or cursor and an empty
     * list when nothing matches.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesAM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mHighSpO2Type,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                + mDate1 + " and mTimeCount>=" + time1 + ") or (mDate =" + mDate2
                + " and mTimeCount<=" + time2 + ") or ( mDate >" + mDate1
                + " and mDate <" + mDate2 + " )) and mHour<12 "
                + "and mUserID=" + userId +
                "  and MTestType=0   and mState=1  group by mHighSpO2Type order by mHighSpO2Type   ";

        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Per-type counts for the mMinSpO2Type column, with the same user, date, MTestType and mState
     * filters as the mHighSpO2Type counts. For the same arguments, the counts across all types
     * therefore add up to the same total.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDates(int userId,
                                                                    int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMinSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mUserID=" + userId
                + "  and  mDate<=" + mDate2
                + "  and MTestType=0  and mState=1  group by mMinSpO2Type order by mMinSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Windowed mMinSpO2Type counts using the first-day, last-day and between-days branches on
     * mTimeCount, listed from the largest type value down.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDates(int userId,
                                                                    int mDate1, int time1, int mDate2, int time2,
                                                                    SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMinSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2
                + ") or ( mDate >" + mDate1 + " and mDate <" + mDate2
                + " ))  and mUserID=" + userId + "   and MTestType=0  and mState=1 " +
                " group by mMinSpO2Type order by mMinSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Afternoon-only mMinSpO2Type counts over an inclusive yyyyMMdd range, selected by mHour >=
     * 12.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesPM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMinSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + " and mHour>=12 and mUserID="
                + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0  and mState=1 group by mMinSpO2Type order by mMinSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Afternoon mMinSpO2Type counts over a minute-precise window; both the window and the hour
     * test must hold for a row to be counted.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesPM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMinSpO2Type,count(*) from  " +
                DatabaseCreater.mOxyTableName + "  where  ((mDate =" + mDate1
                + " and mTimeCount>=" + time1 + ") or (mDate =" + mDate2
                + " and mTimeCount<=" + time2 + ") or ( mDate >" + mDate1
                + " and mDate <" + mDate2 + " )) and mHour>=12 "
                + "and mUserID=" + userId
                + "  and MTestType=0  and mState=1  group by mMinSpO2Type order by mMinSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Morning-only mMinSpO2Type counts (mHour below 12) over an inclusive date range, the
     * complement of the PM variant.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesAM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMinSpO2Type,count(*) from  " +
                DatabaseCreater.mOxyTableName + "  where mDate >=" + mDate1
                + " and mHour<12 and mUserID=" + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 group by mMinSpO2Type order by mMinSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Windowed morning mMinSpO2Type counts; the result is reversed by getStatArrayList like every
     * stats query here.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesAM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMinSpO2Type,count(*) from  " +
                DatabaseCreater.mOxyTableName + "  where ((mDate =" + mDate1
                + " and mTimeCount>=" + time1 + ") or (mDate =" + mDate2
                + " and mTimeCount<=" + time2 + ") or ( mDate >" + mDate1
                + " and mDate <" + mDate2 + " ))  and mHour<12 and mUserID="
                + userId
                + "   and MTestType=0 and mState=1 group by mMinSpO2Type order by mMinSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Per-value counts of mPulseType for one user in an inclusive date range, only for rows with
     * MTestType 0 and mState 1, returned as StatModel pairs with the largest type value first.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDates(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPulseType,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mUserID=" + userId
                + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 group by mPulseType order by mPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Windowed mPulseType counts; the start and end bounds are minutes since midnight compared
     * against mTimeCount, not HHmmss values.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDates(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPulseType,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2
                + ") or ( mDate >" + mDate1 + " and mDate <" + mDate2 + " ))  "
                + " and mUserID=" + userId
                + "  and MTestType=0  and mState=1 " +
                " group by mPulseType order by mPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Afternoon-only mPulseType counts over an inclusive date range, using mHour >= 12.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesPM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPulseType,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mHour>=12 and mUserID="
                + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1  group by mPulseType order by mPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Afternoon mPulseType counts inside a minute window; rows on the middle days count whenever
     * their hour is 12 or later.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesPM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPulseType,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2 + ") "
                + " or ( mDate >" + mDate1 + " and mDate <" + mDate2 + " ))  "
                + "and mHour>=12 and mUserID=" + userId
                + "  and MTestType=0 and mState=1 "
                + "group by mPulseType order by mPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Morning-only mPulseType counts (mHour below 12) over an inclusive date range.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesAM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPulseType,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mHour<12 and mUserID="
                + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 " +
                "group by mPulseType order by mPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Windowed morning mPulseType counts; a null db or cursor gives null rather than an empty
     * list.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesAM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPulseType,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2 + ") "
                + " or ( mDate >" + mDate1 + " and mDate <" + mDate2 + " ))  "
                + "and mHour<12 and mUserID=" + userId
                + "   and MTestType=0 and mState=1  group by mPulseType order by mPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Per-value counts of mPJSpO2Type for one user over an inclusive date range, filtered to
     * MTestType 0 and mState 1. mPJSpO2Type is set by insert and update from the derived mPJSpO2,
     * so rows written by other means keep whatever type they hold.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDates(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPJSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "   and mUserID=" + userId
                + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 " +
                "group by mPJSpO2Type order by mPJSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Windowed mPJSpO2Type counts, built on the same three-branch mTimeCount window as the other
     * windowed queries.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDates(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPJSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2 +
                ") "
                + " or ( mDate >" + mDate1 + " and mDate <" + mDate2 + " ))  "
                + " and mUserID=" + userId
                + "  and MTestType=0  and mState=1 "
                + "group by mPJSpO2Type order by mPJSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Afternoon-only mPJSpO2Type counts over an inclusive date range, selected with mHour >= 12.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesPM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPJSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + "  and mHour>=12 and mUserID="
                + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 " +
                "group by mPJSpO2Type order by mPJSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Afternoon mPJSpO2Type counts inside the minute window; both conditions must hold.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesPM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPJSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where  ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2 + ") "
                + " or ( mDate >" + mDate1 + " and mDate <" + mDate2 + " ))"
                + "  and mHour>=12 and mUserID=" + userId
                + "  and MTestType=0 and mState=1 "
                + " group by mPJSpO2Type order by mPJSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Morning-only mPJSpO2Type counts (mHour below 12) over an inclusive date range.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesAM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPJSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where mDate >=" + mDate1 + " and mHour<12 and mUserID="
                + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 " +
                "group by mPJSpO2Type order by mPJSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Windowed morning mPJSpO2Type counts, listed from the largest type value down after the
     * reversal in getStatArrayList.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesAM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mPJSpO2Type,count(*) from  " + DatabaseCreater.mOxyTableName
                + "  where  ((mDate =" + mDate1 + " and mTimeCount>=" + time1
                + ") or (mDate =" + mDate2 + " and mTimeCount<=" + time2 + ") "
                + " or ( mDate >" + mDate1 + " and mDate <" + mDate2 + " ))"
                + "  and mHour<12 and mUserID=" + userId
                + "  and MTestType=0 and mState=1 "
                + " group by mPJSpO2Type order by mPJSpO2Type   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Per-value counts of mMCPulseType for one user over an inclusive date range, under the same
     * MTestType 0 and mState 1 filters as the other stats queries.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDates(int userId,
                                                                   int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMCPulseType,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where mDate >=" + mDate1
                + "  and mUserID=" + userId + "  and  mDate<=" + mDate2
                + "  and MTestType=0 and mState=1 " +
                "group by mMCPulseType order by mMCPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Windowed mMCPulseType counts over the first partial day, the last partial day and the whole
     * days between.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDates(int userId,
                                                                   int mDate1, int time1, int mDate2, int time2,
                                                                   SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMCPulseType,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where ((mDate =" + mDate1
                + " and mTimeCount>=" + time1 + ") or (mDate =" + mDate2
                + " and mTimeCount<=" + time2 + ")  or ( mDate >" + mDate1
                + " and mDate <" + mDate2 + " ))  " + " and mUserID="
                + userId
                + "  and MTestType=0 and mState=1 " +
                " group by mMCPulseType order by mMCPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Afternoon-only mMCPulseType counts over an inclusive date range, using mHour >= 12.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesPM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMCPulseType,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where mDate >=" + mDate1
                + "  and mHour>=12  and mUserID=" + userId + "  and  mDate<="
                + mDate2 + "  and MTestType=0 and mState=1 " +
                "group by mMCPulseType order by mMCPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Afternoon mMCPulseType counts inside a minute window; for rows with an hour set, adding the
     * AM windowed counts gives the full windowed counts.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesPM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMCPulseType,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where ((mDate =" + mDate1
                + " and mTimeCount>=" + time1 + ") or (mDate =" + mDate2
                + " and mTimeCount<=" + time2 + ")  or ( mDate >" + mDate1
                + " and mDate <" + mDate2 + " ))  " + "and mHour>=12 "
                + " and mUserID=" + userId
                + "  and MTestType=0  and mState=1" +
                " group by mMCPulseType order by mMCPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Morning-only mMCPulseType counts (mHour below 12) over an inclusive date range.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesAM(
            int userId, int mDate1, int mDate2, SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMCPulseType,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where mDate >=" + mDate1
                + "  and mHour<12 and mUserID=" + userId + "  and  mDate<="
                + mDate2 + " and MTestType=0 and mState=1 " +
                "group by mMCPulseType order by mMCPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }


    /**
     * Windowed morning mMCPulseType counts; returns null for a null db or cursor and an empty list
     * when no row matches.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesAM(
            int userId, int mDate1, int time1, int mDate2, int time2,
            SQLiteDatabase db) {
        ArrayList<StatModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select mMCPulseType,count(*) from  "
                + DatabaseCreater.mOxyTableName + "  where ((mDate =" + mDate1
                + " and mTimeCount>=" + time1 + ") or (mDate =" + mDate2
                + " and mTimeCount<=" + time2 + ")  or ( mDate >" + mDate1
                + " and mDate <" + mDate2 + " ) ) " + " and mHour<12 and "
                + "mUserID=" + userId
                + " and MTestType=0 and mState=1 " +
                " group by mMCPulseType order by mMCPulseType   ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getStatArrayList(result);
    }

    /**
     * Counterpart of getArrayList for grouped results: reads each row with getStatInfo, prepends
     * it and closes the cursor, returning an empty list for a null cursor. Because of the prepend,
     * a query sorted by type ascending yields type values in descending order.
     */
    private static ArrayList<StatModel> getStatArrayList(Cursor result) {
        ArrayList<StatModel> infos = new ArrayList<StatModel>();
        if (result == null)
            return infos;
        while (result.moveToNext()) {
            StatModel info = getStatInfo(result);
            infos.add(0, info);
        }

        result.close();
        return infos;
    }

    /**
     * Reads by position rather than by name, because count(*) has no fixed column name; column 0
     * is the grouped type and column 1 its count.
     */
    private static StatModel getStatInfo(Cursor result) {
        StatModel model = new StatModel();

        model.mType = result.getInt(0);
        model.mCount = result.getInt(1);
        return model;
    }

    /**
     * All rows for one user on a single yyyyMMdd date. With no order by, the list is the reverse
     * of whatever order SQLite returns. A null db or cursor gives null.
     */
    public static ArrayList<OxyInfoModel> getListByUserAndDate(int userId,
                                                               int mDate, SQLiteDatabase db) {
        ArrayList<OxyInfoModel> infos = null;

        if (db == null)
            return infos;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where mDate =" + mDate + "  and mUserID=" + userId + " ";
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return infos;

        return getArrayList(result);
    }

    /**
     * Packs a one-based year, month and day as year*10000 + month*100 + day before delegating, so
     * month 7, day 4 adds 704 to year*10000.
     */
    public static ArrayList<OxyInfoModel> getListByUserAndDate(int userId,
                                                               int mYear, int mMonth, int mDay, SQLiteDatabase db) {
        int mDate = mYear * 10000 + mMonth * 100 + mDay;
        return getListByUserAndDate(userId, mDate, db);
    }

    /**
     * Rewrites every column of the row whose mId equals model.mId, after recomputing the derived
     * fields on the model itself, so the caller's object changes too. If no row has that id, or db
     * or the cursor is null, nothing is written and the model is left as passed.
     */
    public static void update(OxyInfoModel model,
                              SQLiteDatabase db) {
        if (db == null)
            return;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where mId = " + model.mId;
        Cursor result = db.rawQuery(sql, null);
        if (result == null)
            return;

        // The cursor only tests that the row exists; the break makes the body run at most once.
        while (result.moveToNext()) {
            // Splits the yyyyMMdd date: for mDate = Y*10000 + 1231, mMonth is 1231/100 = 12 and
            // mDay is 1231%100 = 31.
            model.mYear = model.mDate / 10000;
            model.mMonth = (model.mDate % 10000) / 100;
            model.mDay = (model.mDate % 10000) % 100;

            // Splits HHmmss the same way: mTime 143205 gives hour 14, minute 32 and second 5, and
            // mTimeCount = 14*60 + 32 = 872, the value the windowed queries compare against.
            model.mHour = model.mTime / 10000;
            model.mMinite = (model.mTime % 10000) / 100;
            model.mSecond = (model.mTime % 10000) % 100;
            model.mTimeCount = model.mHour * 60 + model.mMinite;
            // Integer arithmetic truncates each term on its own: with mMinSpO2 80 and mHighSpO2
            // 121, mPJSpO2 is 160/3 = 53 plus 121/3 = 40, giving 93, and mMCPulse is 41.
            model.mPJSpO2 = model.mMinSpO2 * 2 / 3 + model.mHighSpO2 / 3;
            model.mMCPulse = model.mHighSpO2 - model.mMinSpO2;

            // The types are set after the derived values, so the model passed to each
            // OxyCheckHelper call already holds the recomputed date, time and reading fields.
            model.mHighSpO2Type = OxyCheckHelper.highCheck(model);
            model.mMinSpO2Type = OxyCheckHelper.minCheck(model);
            model.mPulseType = OxyCheckHelper.pulseCheck(model);
            model.mPJSpO2Type = OxyCheckHelper.pjCheck(model);
            model.mMCPulseType = OxyCheckHelper.mcCheck(model);

            // Values are bound by position, so this array must follow the SET list exactly, with
            // mTiWeiName first and mId last for the WHERE clause.
            Object[] values = new Object[]{

                    model.mTiWeiName,
                    model.mDate, model.mTime, model.mState, model.mUserID,
                    model.mType, model.mRemark, model.mHighSpO2, model.mMinSpO2,

                    model.mPulse, model.mCreateUserID, model.mYear,
                    model.mMonth, model.mDay, model.mWk, model.mHour,
                    model.mMinite, model.mSecond, model.mTimeCount, model.mMCPulse,

                    model.mPJSpO2, model.mMCPulseType, model.mDelete,
                    model.mInfo, model.mDes, model.mHighSpO2Type, model.mMinSpO2Type,
                    model.mPulseType, model.mPJSpO2Type, model.MTiWei, model.MTestType,
                    model.mTestName, model.mId};
            sql = "update  "
                    + DatabaseCreater.mOxyTableName
                    + "  set mTiWeiName=?, mDate =?, mTime=? , mState =?, "
                    + "mUserID =?, mType=? ,  mRemark=? ," +
                    "mHighSpO2=? ,mMinSpO2=? , " +
                    "mPulse=? , mCreateUserID=?," +
                    "mYear=? ,mMonth=? ,mDay=? ,mWk=? ,mHour=? ,mMinite=? ,mSecond=? ," +
                    "mTimeCount=? ,mMCPulse=? ,mPJSpO2=? ,mMCPulseType=? ," +
                    "mDelete=? ,mInfo=? " +
                    " ,mDes=?,mHighSpO2Type =? " +
                    " , mMinSpO2Type =? , mPulseType =? , mPJSpO2Type =?,MTiWei=? " +
                    ",MTestType=? " +
                    " ,mTestName=?  where mId=? ";

            // execSQL binds the array into the ? placeholders; an error here is not caught and
            // reaches the caller as an SQLException.
            db.execSQL(sql, values);
            Log.e(TAG, "insert update success");
            break;
        }
        // Reached after the single update or when no row matched; the lookup cursor is released in
        // both cases.
        result.close();
    }

    /**
     * Removes every row with a positive mId; rows with mId 0 or below stay. Any exception is
     * caught and only logged, so callers get no signal of failure.
     */
    public static void delete(SQLiteDatabase db) {
        if (db == null)
            return;
        try {
            String sql = " delete from   " + DatabaseCreater.mOxyTableName
                    + " where mId>0 ";
            db.execSQL(sql);
        } catch (Exception ex) {
            Log.e(TAG, "delet  is error ");
        }
    }

    /**
     * Deletes the rows matching the given SQL condition, which is appended as-is after WHERE; a
     * null or empty string deletes every row in the table. Errors such as a malformed condition
     * are caught and only logged.
     */
    public static void delete(SQLiteDatabase db, String where) {
        if (db == null)
            return;
        try {
            String sql = null;
            if (where == null || where.equals("")) {
                sql = " delete from   " + DatabaseCreater.mOxyTableName;
            } else {
                sql = " delete from   " + DatabaseCreater.mOxyTableName
                        + " where " + where;
            }

            db.execSQL(sql);
        } catch (Exception ex) {
            Log.e(TAG, "delet  is error ");
        }
    }

    /**
     * Deletes the row with the given mId; when no row matches, nothing is removed and nothing is
     * logged.
     */
    public static void deleteById(SQLiteDatabase db, int id) {
        if (db == null)
            return;
        try {

            String sql = " delete from   " + DatabaseCreater.mOxyTableName
                    + " where mId = " + id + " ";
            db.execSQL(sql);
        } catch (Exception ex) {
            Log.e(TAG, "delet  is error ");
        }
    }

    /**
     * Deletes all rows belonging to one user; failures are logged and not rethrown.
     */
    public static void deleteByUserId(SQLiteDatabase db, int userId) {
        if (db == null)
            return;
        try {

            String sql = " delete from   " + DatabaseCreater.mOxyTableName
                    + " where mUserID = " + userId + " ";
            db.execSQL(sql);
        } catch (Exception ex) {
            Log.e(TAG, "delet  is error ");
        }
    }

    /**
     * Writes a new row for the model or, if a row with the same mId already exists, hands the
     * model to update instead. On both paths the date, time, computed readings and type fields on
     * the model are recomputed, so the caller's object is modified. mId comes from the model and
     * is not generated here; GetMaxID supplies one above the current maximum.
     */
    public static void insert(OxyInfoModel model,
                              SQLiteDatabase db) {
        if (db == null)
            return;

        String sql = "select * from  " + DatabaseCreater.mOxyTableName
                + "  where mId = " + model.mId;
        Cursor result = db.rawQuery(sql, null);
        // A record with this id already exists: update it instead
        if (result != null && result.moveToNext()) {
            // The cursor is closed before update runs its own lookup on the same id.
            result.close();
            update(model, db);
            return;
        }

        // Same derivations as in update; they must stay in step so a row looks the same whichever
        // path wrote it. Year, month and day come from the yyyyMMdd date, hour, minute and second
        // from HHmmss, and mTimeCount is minutes since midnight.
        model.mYear = model.mDate / 10000;
        model.mMonth = (model.mDate % 10000) / 100;
        model.mDay = (model.mDate % 10000) % 100;

        model.mHour = model.mTime / 10000;
        model.mMinite = (model.mTime % 10000) / 100;
        model.mSecond = (model.mTime % 10000) % 100;
        model.mTimeCount = model.mHour * 60 + model.mMinite;

        // Same truncating integer formula as update: the minimum SpO2 is weighted two thirds and
        // the high value one third, and mMCPulse is their difference.
        model.mPJSpO2 = model.mMinSpO2 * 2 / 3 + model.mHighSpO2 / 3;
        model.mMCPulse = model.mHighSpO2 - model.mMinSpO2;
        model.mHighSpO2Type = OxyCheckHelper.highCheck(model);
        model.mMinSpO2Type = OxyCheckHelper.minCheck(model);
        model.mPulseType = OxyCheckHelper.pulseCheck(model);
        model.mPJSpO2Type = OxyCheckHelper.pjCheck(model);
        model.mMCPulseType = OxyCheckHelper.mcCheck(model);
        // Positional values matching the column list below in order; unlike in update, mId comes
        // first and mTiWeiName sits after mDes.
        Object[] values = new Object[]{

                model.mId, model.mDate, model.mTime,
                model.mState,

                model.mUserID, model.mType, model.mRemark,
                model.mHighSpO2, model.mMinSpO2,

                model.mPulse, model.mCreateUserID, model.mYear,
                model.mMonth, model.mDay, model.mWk, model.mHour,
                model.mMinite, model.mSecond, model.mTimeCount,
                model.mMCPulse,

                model.mPJSpO2, model.mMCPulseType, model.mDelete,
                model.mInfo, model.mDes, model.mTiWeiName,
                model.mHighSpO2Type, model.mMinSpO2Type,
                model.mPulseType, model.mPJSpO2Type, model.MTiWei,
                model.MTestType, model.mTestName};
        sql = "insert into  "
                + DatabaseCreater.mOxyTableName
                + "  (mId  ,mDate , mTime , mState , mUserID , mType ,  " +
                "mRemark ," +
                "mHighSpO2 ,mMinSpO2 , mPulse , " +
                "mCreateUserID,mYear ,mMonth ,mDay ,mWk ,mHour ,mMinite ,mSecond ," +
                "mTimeCount ,mMCPulse ,mPJSpO2 ,mMCPulseType ,mDelete ,mInfo " +
                " ,mDes  ,mTiWeiName ,mHighSpO2Type " +
                " , mMinSpO2Type  , mPulseType  , mPJSpO2Type,MTiWei " +
                ",MTestType  ,mTestName " +
                ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                ")";
        // The split and packed date are passed to BluetoothThread.log before the write.
        BluetoothThread.log(model.mYear + "-" + model.mMonth + "-" + model.mDay);
        BluetoothThread.log(model.mDate + "");
        // Not wrapped in try, so a constraint failure or a column mismatch propagates to the
        // caller as an SQLException.
        db.execSQL(sql, values);
        Log.e(TAG, "insert  success");
        // On this path the lookup cursor was either null or held no row; closing it releases the
        // cursor from the existence check.
        if (result != null)
            result.close();
    }
}
