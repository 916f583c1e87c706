/*
 * Runs the home, calibration and settings activities against a BloodPressureMonitor object with a
 * fixed address, covering pairing, measuring, uploading, alarms, record import, scheduling,
 * calibration, clock setting and disconnecting. aMonitorIsAround creates the monitor and the user
 * anna before each test, and monitorGoes closes the app's link and stops the monitor afterwards.
 * Most tests start from connected, which opens the home tab already linked to the monitor, and
 * then poll with waitFor until the screen or the monitor shows the expected effect. Commands are
 * checked through monitor.received with a code, which gives the recorded messages of that code in
 * order as byte arrays.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.hingmedapp.stubs.BloodPressureMonitor;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import app.so.util.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class MonitorTest extends AppTestBase {
	BloodPressureMonitor monitor;
	UserInfoModel anna;

	@Before
	public void aMonitorIsAround() {
		// Both Bluetooth runtime permissions are granted to the application before any activity is
		// built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		monitor = new BloodPressureMonitor("00:11:22:33:44:55");
		anna = UserLoginActivityTest.addUser("anna", "1");
	}

	@After
	public void monitorGoes() {
		// The app's side of the link is closed first, then the monitor is stopped.
		OxyFromDevActivity.closeDev();
		monitor.stop();
	}

	static String text(OxyFromDevActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Logs anna in on the home tab with the monitor chosen, and waits for the handshake to end. */
	OxyFromDevActivity connected() throws InterruptedException {
		// With the monitor's address already stored, home links to it directly; the first test
		// leaves the address unset and so gets the device list instead.
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setXueYaAddr(monitor.address);
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		HomeTabTest.agreeToTheRules();
		OxyFromDevActivity home = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> monitor.received(0x0B).size() > 0);
		return home;
	}

	@Test
	public void afterLoginTheMonitorIsChosenThenConnectsShowsItsBatteryAndItsIdIsKept() throws Exception {
		// No monitor address is stored here, so home starts the device list, and the lambda given
		// to answer acts on that list.
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		HomeTabTest.agreeToTheRules();
		OxyFromDevActivity home = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		answer(home, BluetoothDevListAcitivity.class, list -> {
			// The monitor advertises, the looper is idled so the scan result reaches the list, and
			// the first row is then clicked.
			monitor.advertise();
			ShadowLooper.idleMainLooper();
			shadowOf((ListView) list.findViewById(R.id.lv_list)).performItemClick(0);
		});
		assertEquals(monitor.address, AppSite.getInstance(home).getXueYaAddr());
		// Many tests wait for this 85% text before pressing start, as the sign that the link is
		// up.
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		assertEquals(home.getString(R.string.str_connecton), text(home, R.id.txt_state));
		waitFor(() -> "BP0000012345".equals(AppSite.getInstance(home).getDeviceID()));
	}

	@Test
	public void aMeasurementShowsTheCuffPressureThenIsSavedShownAcknowledgedAndAnnounced() throws Exception {
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		// measureNext queues the result the monitor returns for the next measurement: systolic
		// 135, diastolic 88, pulse 72.
		monitor.measureNext(135, 88, 72);
		home.findViewById(R.id.btn_start).performClick();
		// The button turns into stop as soon as it is clicked, without waiting for any reply.
		assertEquals(home.getString(R.string.str_dev_check_stop), text(home, R.id.btn_start));
		// The cuff pressure field is expected to show 150 first, and the final values are waited
		// for afterwards.
		waitFor(() -> "150".equals(text(home, R.id.txt_xiudaiya)));
		waitFor(() -> "135".equals(text(home, R.id.txt_shousuoya)));
		assertEquals("88", text(home, R.id.txt_shuzhangya));
		assertEquals("72", text(home, R.id.txt_xinlv));
		assertEquals(home.getString(R.string.str_colorname_level2), text(home, R.id.txt_level));
		waitFor(() -> monitor.received(0x0C).size() == 1);
		// The date range 0 to 99999999 covers every stored date, so this reads all of anna's
		// readings; systolic is kept in mHighSpO2 and diastolic in mMinSpO2.
		OxyInfoModel saved = OxyManager.getByUserAndDates(anna.mId, 0, 99999999, DBOpenHelper.getSQLiteDatabase(home)).get(0);
		assertEquals(135, saved.mHighSpO2);
		assertEquals(88, saved.mMinSpO2);
		assertEquals(72, saved.mPulse);
		assertEquals(home.getString(R.string.str_dev_check_start), text(home, R.id.btn_start));
	}

	@Test
	public void aMeasurementOfAUserWithTheUploadBoxOnReachesTheServer() throws Exception {
		UserInfoModel ben = UserLoginActivityTest.addUser("ben", "2");
		// An mUsersituation of "1" is what the test name calls the upload box being on; the row is
		// updated so that the app reads the flag from the database.
		ben.mUsersituation = "1";
		UserInfoManager.update(ben, DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		OxyFromDevActivity home = connected();
		// anna logs in first and ben takes over through the password dialog, so this covers a user
		// who becomes current after start; the next test covers one logged in from the start.
		HomeTabTest.switchTo(home, "ben", "2");
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		monitor.measureNext(121, 81, 66);
		home.findViewById(R.id.btn_start).performClick();
		waitFor(() -> server.readings("ben").size() == 1);
		Calendar now = Calendar.getInstance();
		// The expected prefix is each value padded to three digits, then a two-digit year, the
		// month counted from one, and the day: 121, 81 and 66 give 121081066 followed by yymmdd,
		// 15 characters in all.
		assertEquals(String.format("121081066%02d%02d%02d", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
				server.readings("ben").get(0).substring(0, 15));
		// The saved reading belongs to ben, who was current when it was taken.
		assertEquals(ben.mId, OxyManager.getAll(DBOpenHelper.getSQLiteDatabase(home)).get(0).mUserID);
	}

	@Test
	public void aMeasurementOfAUserWithTheUploadBoxOnLoggedInAtTheStartReachesTheServer() throws Exception {
		anna.mUsersituation = "1";
		UserInfoManager.update(anna, DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		monitor.measureNext(152, 97, 81);
		home.findViewById(R.id.btn_start).performClick();
		waitFor(() -> server.readings("anna").size() == 1);
		// Same layout as above: 152, 97 and 81 become 152097081.
		assertEquals("152097081", server.readings("anna").get(0).substring(0, 9));
	}

	@Test
	public void aMeasurementIsStoppedAndAnErrorShowsItsMessage() throws Exception {
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		monitor.measureNext(120, 80, 70);
		home.findViewById(R.id.btn_start).performClick();
		// The second click stops the running measurement: exactly one 0x10 command must reach the
		// monitor, and the button shows start again.
		home.findViewById(R.id.btn_start).performClick();
		assertEquals(1, monitor.received(0x10).size());
		assertEquals(home.getString(R.string.str_dev_check_start), text(home, R.id.btn_start));

		// failNext makes the monitor answer the next measurement with error 0x22, and the failure
		// text is expected in the cuff pressure field.
		monitor.failNext(0x22);
		home.findViewById(R.id.btn_start).performClick();
		waitFor(() -> home.getString(R.string.str_measure_fail1).equals(text(home, R.id.txt_xiudaiya)));
		// Neither the stopped run nor the failed run may leave a saved reading.
		assertEquals(0, OxyManager.getAll(DBOpenHelper.getSQLiteDatabase(home)).size());
	}

	@Test
	public void measuringIsRefusedWhenNotLoggedInWhenChargingAndWhenTheBatteryIsLow() throws Exception {
		// No user id is stored, so pressing start asks the guest to log in.
		OxyFromDevActivity guest = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		guest.findViewById(R.id.btn_start).performClick();
		assertEquals(guest.getString(R.string.str_login_for_history_record), UserLoginActivityTest.dialogMessage());

		// charging is set before connected, so the monitor reports charging from the start.
		monitor.charging = true;
		OxyFromDevActivity charging = connected();
		waitFor(() -> "85%".equals(text(charging, R.id.txt_process)));
		charging.findViewById(R.id.btn_start).performClick();
		assertEquals(charging.getString(R.string.str_wait_chongdian), UserLoginActivityTest.dialogMessage());
		monitor.charging = false;
		monitor.battery = 4;
		// The battery request is sent again on every poll, and because of && the text is checked
		// only after sendMsg returns true, until the new 4% level shows.
		waitFor(() -> OxyFromDevActivity.sendMsg(DevSendHelper.getDianLiangInfo()) && "4%".equals(text(charging, R.id.txt_process)));
		charging.findViewById(R.id.btn_start).performClick();
		assertEquals(charging.getString(R.string.str_low_dianliang), UserLoginActivityTest.dialogMessage());
		// None of the three refused starts may send a 0x11 command to the monitor.
		assertEquals(0, monitor.received(0x11).size());
	}

	@Test
	public void theMonitorsRecordsAreImportedForTheUserOnceEach() throws Exception {
		UserInfoModel ben = UserLoginActivityTest.addUser("ben", "2");
		// Two identical records are stored for yesterday at 21:05 and one with other values a day
		// earlier; the last argument of store comes back in MTiWei.
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DAY_OF_MONTH, -1);
		when.set(Calendar.HOUR_OF_DAY, 21);
		when.set(Calendar.MINUTE, 5);
		monitor.store(118, 76, 68, when, 1);
		monitor.store(118, 76, 68, when, 1);
		when.add(Calendar.DAY_OF_MONTH, -1);
		monitor.store(135, 88, 72, when, 0);
		// A reading for ben is planted two days back at 210500 with the older record's values, yet
		// anna is still expected to end with two rows.
		OxyInfoModel bens = RecordsTest.reading(ben.mId, 2, 210500, 135, 88);
		bens.mPulse = 72;
		OxyManager.update(bens, DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		connected();
		// Each poll idles the main looper for a second so that queued import work runs.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return OxyManager.getByUserAndDates(anna.mId, 0, 99999999, DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication())).size() == 2;
		});
		// Once the count reaches two, two more seconds are idled and the rows are read again, so a
		// late duplicate import would fail the test.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ArrayList<OxyInfoModel> imported = OxyManager.getByUserAndDates(anna.mId, 0, 99999999, DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		assertEquals(2, imported.size());
		assertEquals(118, imported.get(0).mHighSpO2);
		// Hour and minute combine to 2105, the 21:05 that was given to store.
		assertEquals(2105, imported.get(0).mHour * 100 + imported.get(0).mMinite);
		assertEquals(1, imported.get(0).MTiWei);
	}

	@Test
	public void theDayAndNightScheduleIsProgrammedIntoTheMonitor() throws Exception {
		OxyFromDevActivity home = connected();
		waitFor(() -> "BP0000012345".equals(AppSite.getInstance(home).getDeviceID()));
		home.findViewById(R.id.btn_bianchang).performClick();
		// The lambda may not throw InterruptedException, so the wait inside it wraps that
		// exception in a RuntimeException.
		answer(home, DevWorkTimeSetExActivity.class, set -> {
			((WheelView) set.findViewById(R.id.wl_baitian_interval)).setCurrentItem(19);
			set.findViewById(R.id.btn_ok).performClick();
			try {
				waitFor(() -> set.getString(R.string.str_biancheng_ok).equals(((TextView) set.findViewById(R.id.txt_result)).getText().toString()));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			confirm();
		});
		// copyOfRange from 3 to 9 compares the six bytes that follow the first three of the first
		// recorded 0x22 and 0x24 commands.
		assertArrayEquals(new byte[] { 7, 0, 22, 0, 0, 20 }, Arrays.copyOfRange(monitor.received(0x22).get(0), 3, 9));
		assertArrayEquals(new byte[] { 22, 0, 7, 0, 0, 60 }, Arrays.copyOfRange(monitor.received(0x24).get(0), 3, 9));
		assertEquals(1, monitor.received(0x2A).size());
		// Exactly one work time schedule is saved in the local database.
		assertEquals(1, WorkTimeManager.getAll(DBOpenHelper.getSQLiteDatabase(home)).size());
	}

	/**
	 * Returns the content text of the notification posted under id, or null when none has been
	 * posted.
	 */
	static String notification(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(id);
		return notification == null ? null : shadowOf(notification).getContentText().toString();
	}

	@Test
	public void highAndFailedReadingsRaiseTheirAlarmsWhenSwitchedOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both alarm switches are on, with limits of 140 systolic and 90 diastolic; 130/95 passes
		// only the diastolic limit, so notification 8 must carry the diastolic alert text.
		ShareInfoManager.setIsOpenBaoJing(app, true);
		ShareInfoManager.setIsOpenShiBaiBaoJing(app, true);
		ShareInfoManager.setShouShuYaMaxValue(app, 140);
		ShareInfoManager.setShuZhangYaMaxValue(app, 90);
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		monitor.measureNext(130, 95, 70);
		home.findViewById(R.id.btn_start).performClick();
		waitFor(() -> app.getString(R.string.str_checkpiangao_sz_alert_info).equals(notification(8)));
		// The next result, with diastolic 0, is queued while the first measurement is still
		// finishing.
		monitor.measureNext(120, 0, 70);
		waitFor(() -> home.getString(R.string.str_dev_check_start).equals(text(home, R.id.btn_start)));
		Thread.sleep(1500);
		home.findViewById(R.id.btn_start).performClick();
		// Notification 2 must appear for the second run, and only one reading may end up saved.
		waitFor(() -> notification(2) != null);
		assertEquals(1, OxyManager.getAll(DBOpenHelper.getSQLiteDatabase(app)).size());
	}

	@Test
	public void theCuffPressureIsCalibrated() throws Exception {
		connected();
		OxyFromDevActivity.m_isclose = true;
		ModifyPressureActivity calibrate = Robolectric.buildActivity(ModifyPressureActivity.class).setup().get();
		calibrate.findViewById(R.id.btn_0mmHg).performClick();
		// After the 0 mmHg button, the needed pressure field is expected to read 2.
		waitFor(() -> "2".equals(((EditText) calibrate.findViewById(R.id.txt_need_pressure)).getText().toString()));
		((EditText) calibrate.findViewById(R.id.txt_real_pressure)).setText("250");
		calibrate.findViewById(R.id.btn_jiaozhun).performClick();
		waitFor(() -> calibrate.getString(R.string.str_jiaozheng_success).equals(UserLoginActivityTest.dialogMessage()));
		calibrate.findViewById(R.id.btn_wancheng).performClick();
		// The reader thread is captured before back ends the activity, and waiting for it to die
		// makes sure the monitor's recorded commands are complete before they are checked.
		Thread reader = calibrate.m_readThread;
		calibrate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> !reader.isAlive());
		// The bytes 0 and 0xFA make 250, the real pressure typed in, high byte first.
		assertArrayEquals(new byte[] { 0, (byte) 0xFA }, Arrays.copyOfRange(monitor.received(0xB1).get(0), 3, 5));
		assertEquals(1, monitor.received(0xD5).size());
		assertEquals(1, monitor.received(0xB2).size());
	}

	@Test
	public void theDeviceSettingsSetTheMonitorsClockToNow() throws Exception {
		OxyFromDevActivity home = connected();
		// The 0x47 command sent while connecting is waited for, so the one sent from the settings
		// screen is the second.
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)) && monitor.received(0x47).size() == 1);
		DevSetActivity settings = Robolectric.buildActivity(DevSetActivity.class).setup().get();
		// Robolectric's system clock is fixed, so the settings screen reads this exact time.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, Calendar.MARCH, 2, 8, 30, 15).getTimeInMillis());
		shadowOf((ListView) settings.findViewById(R.id.com_listview)).performItemClick(0);
		waitFor(() -> monitor.received(0x47).size() == 2);
		// The expected bytes are that time's year modulo 100, the month counted from one, then
		// day, hour, minute and second.
		assertArrayEquals(new byte[] { 26, 3, 2, 8, 30, 15 }, Arrays.copyOfRange(monitor.received(0x47).get(1), 3, 9));
	}

	@Test
	public void disconnectingIsShown() throws Exception {
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		home.findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> home.getString(R.string.str_connectoff).equals(text(home, R.id.txt_state)));
		// Cancelling must send exactly one 0x1A command and show the disconnected state.
		assertEquals(1, monitor.received(0x1A).size());
	}
}
