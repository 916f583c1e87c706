package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class BackupTest extends AppTestBase {

	@Test
	public void usersRecordsAndClocksComeBackIntoAnEmptiedDatabase() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(app);
		UserInfoModel anna = UserLoginActivityTest.addUser("anna", "1");
		RecordsTest.reading(anna.mId, 2, 135, 85);
		ClockInfoModel clock = new ClockInfoModel();
		clock.MId = ClockInfoManager.getMaxID(db);
		clock.MHour = 7;
		clock.MMinite = 15;
		clock.MWKDay = 0x15;
		clock.MDes = "pill";
		ClockInfoManager.insert(clock, db);

		BakHelper.backupData(app);
		UserInfoManager.delete(db);
		OxyManager.delete(db);
		ClockInfoManager.delete(db);
		BakHelper.restoreData(app);

		UserInfoModel user = UserInfoManager.getAll(db).get(0);
		assertEquals("anna", user.mUserName);
		assertEquals(40, user.mUserAge);
		OxyInfoModel reading = OxyManager.getAll(db).get(0);
		assertEquals(anna.mId, reading.mUserID);
		assertEquals(135, reading.mHighSpO2);
		assertEquals(85, reading.mMinSpO2);
		ClockInfoModel back = ClockInfoManager.getAll(db).get(0);
		assertEquals(0x15, back.MWKDay);
		assertEquals("pill", back.MDes);
	}
}
