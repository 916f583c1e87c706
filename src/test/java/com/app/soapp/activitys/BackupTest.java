/*
 * Checks that BakHelper backs up users, readings and clocks and restores them into emptied tables,
 * that a missing or corrupted backup shows a failure dialog, and that IOUtil.read returns either a
 * whole stream with its final progress or null.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.brivitec.common.IOUtil;
import com.brivitec.config.ShareInfoManager;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class BackupTest extends AppTestBase {

	@Test
	public void usersRecordsAndClocksComeBackIntoAnEmptiedDatabase() {
		// External storage is reported as mounted for the backup and restore calls.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(app);
		UserInfoModel anna = UserLoginActivityTest.addUser("anna", "1");
		// Markup characters in the remark and clock text check that values survive the round trip
		// unchanged.
		anna.mRemark = "<b>Dr. Li & Co.</b>";
		anna.mUserPhone = "555-0100";
		anna.mUserhistory = "asthma";
		anna.mGroupID = 3;
		UserInfoManager.update(anna, db);
		RecordsTest.reading(anna.mId, 2, 135, 85);
		ClockInfoModel clock = new ClockInfoModel();
		clock.MId = ClockInfoManager.getMaxID(db);
		clock.MHour = 7;
		clock.MMinite = 15;
		clock.MWKDay = 0x15;
		clock.MDes = "pill <5 mg>";
		ClockInfoManager.insert(clock, db);

		BakHelper.backupData(app);
		// All three tables are emptied, so whatever the getAll calls find afterwards came from the
		// backup.
		UserInfoManager.delete(db);
		OxyManager.delete(db);
		ClockInfoManager.delete(db);
		BakHelper.restoreData(app);

		UserInfoModel user = UserInfoManager.getAll(db).get(0);
		assertEquals("anna", user.mUserName);
		assertEquals(40, user.mUserAge);
		assertEquals("<b>Dr. Li & Co.</b>", user.mRemark);
		assertEquals("555-0100", user.mUserPhone);
		assertEquals("asthma", user.mUserhistory);
		assertEquals(3, user.mGroupID);
		OxyInfoModel reading = OxyManager.getAll(db).get(0);
		assertEquals(anna.mId, reading.mUserID);
		// 135 and 85 are the values passed to RecordsTest.reading above.
		assertEquals(135, reading.mHighSpO2);
		assertEquals(85, reading.mMinSpO2);
		ClockInfoModel back = ClockInfoManager.getAll(db).get(0);
		assertEquals(0x15, back.MWKDay);
		assertEquals("pill <5 mg>", back.MDes);
	}

	@Test
	public void aMissingOrBrokenBackupIsNotReportedAsRestored() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		String failed = "你还没有备份过数据或者数据已经被破坏,无法恢复";
		// Nothing has been backed up yet in this fresh test, so restore must show the failure
		// message rather than succeed.
		BakHelper.restoreData(app);
		assertEquals(failed, UserLoginActivityTest.dialogMessage());

		UserLoginActivityTest.addUser("anna", "1");
		BakHelper.backupData(app);
		// The user backup file is overwritten with truncated markup, so parsing it must fail and
		// the same message appear.
		Files.write(Paths.get(ShareInfoManager.getBakUserFile(app)), "<data><blog><body>".getBytes());
		BakHelper.restoreData(app);
		assertEquals(failed, UserLoginActivityTest.dialogMessage());
	}

	@Test
	public void aStreamIsReadWholeWithItsProgressOrNotAtAll() {
		List<int[]> progress = new ArrayList<int[]>();
		// 1500 zero bytes with a stated total of 1500; the callback records each (down, total,
		// error) report, and the last one must be 1500, 1500, 0.
		byte[] read = IOUtil.read(new ByteArrayInputStream(new byte[1500]), 1500, (down, total, error) -> progress.add(new int[] { down, total, error }));
		assertEquals(1500, read.length);
		assertArrayEquals(new int[] { 1500, 1500, 0 }, progress.get(progress.size() - 1));

		// Gives 100 bytes of value 1, then throws; read must return null, not those 100 bytes, and
		// takes no progress callback here.
		InputStream broken = new InputStream() {
			int count;

			@Override
			public int read() throws IOException {
				if (count++ < 100) {
					return 1;
				}
				throw new IOException("card removed");
			}
		};
		assertNull(IOUtil.read(broken, 1500, null));
	}
}
