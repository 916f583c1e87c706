/*
 * Tests OxyManager's user and date-range queries against the app's SQLite database under
 * Robolectric. Each test saves rows one at a time through save, then checks which rows
 * getByUserAndDates returns, in what order, and with which derived fields. Each row is told apart
 * by its mHighSpO2 value.
 */
package com.brivitec.data.bll;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.app.soapp.activitys.AppTestBase;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class OxyManagerTest extends AppTestBase {

	static void save(SQLiteDatabase db, int user, int date, int time, int systolic) {
		OxyInfoModel model = new OxyInfoModel();
		model.mId = OxyManager.GetMaxID(db);
		model.mUserID = user;
		model.mDate = date;
		model.mTime = time;
		model.mHighSpO2 = systolic;
		model.mMinSpO2 = 80;
		model.mPulse = 70;
		OxyManager.insert(model, db);
	}

	@Test
	public void findsAUsersReadingsInADateRangeNewestFirst() {
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication());
		save(db, 1, 20240417, 83000, 120);
		save(db, 1, 20240410, 90000, 130);
		save(db, 2, 20240412, 90000, 140);
		save(db, 1, 20240412, 70000, 150);
		save(db, 1, 20240501, 70000, 160);

		// User 2's row and the May row fall outside, leaving three rows of user 1, ordered by date
		// descending: the 17th, the 12th, then the 10th.
		ArrayList<OxyInfoModel> found = OxyManager.getByUserAndDates(1, 20240410, 20240417, db);
		assertEquals(3, found.size());
		assertEquals(120, found.get(0).mHighSpO2);
		assertEquals(150, found.get(1).mHighSpO2);
		assertEquals(130, found.get(2).mHighSpO2);
		assertEquals(2024, found.get(0).mYear);
		// Stored times are hhmmss, so 83000 is 8:30:00 and gives 510 minutes.
		assertEquals(8 * 60 + 30, found.get(0).mTimeCount);
		assertEquals(93, found.get(0).mPJSpO2);
	}

	@Test
	public void aSessionOverSeveralDaysHoldsItsMiddleDays() {
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication());
		save(db, 1, 20240410, 90000, 120);
		save(db, 1, 20240410, 110000, 130);
		save(db, 1, 20240411, 70000, 140);
		save(db, 1, 20240412, 80000, 150);
		save(db, 1, 20240412, 100000, 160);

		// These bounds are minutes, 10:00 on the 10th and 9:00 on the 12th. The 9:00 row of the
		// 10th and the 10:00 row of the 12th fall outside. That keeps 11:00 on the 10th, 7:00 on
		// the 11th and 8:00 on the 12th.
		ArrayList<OxyInfoModel> found = OxyManager.getByUserAndDates(1, 20240410, 10 * 60, 20240412, 9 * 60, db);
		assertEquals(3, found.size());
		assertEquals(140, found.get(1).mHighSpO2);
	}
}
