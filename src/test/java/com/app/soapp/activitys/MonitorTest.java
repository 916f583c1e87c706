package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.hingmedapp.stubs.BloodPressureMonitor;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class MonitorTest extends AppTestBase {
	BloodPressureMonitor monitor;
	UserInfoModel anna;

	@Before
	public void aMonitorIsAround() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		monitor = new BloodPressureMonitor("00:11:22:33:44:55");
		anna = UserLoginActivityTest.addUser("anna", "1");
	}

	@After
	public void monitorGoes() {
		OxyFromDevActivity.closeDev();
		monitor.stop();
	}

	static String text(OxyFromDevActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Logs anna in on the home tab with the monitor chosen, and waits for the handshake to end. */
	OxyFromDevActivity connected() throws InterruptedException {
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setXueYaAddr(monitor.address);
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		HomeTabTest.agreeToTheRules();
		OxyFromDevActivity home = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> monitor.received(0x0B).size() > 0);
		return home;
	}

	@Test
	public void theChosenMonitorConnectsShowsItsBatteryAndItsIdIsKept() throws Exception {
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		assertEquals(home.getString(R.string.str_connecton), text(home, R.id.txt_state));
		assertEquals("BP0000012345", AppSite.getInstance(home).getDeviceID());
	}

	@Test
	public void aMeasurementShowsTheCuffPressureThenIsSavedShownAcknowledgedAndAnnounced() throws Exception {
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		monitor.measureNext(135, 88, 72);
		home.findViewById(R.id.btn_start).performClick();
		assertEquals(home.getString(R.string.str_dev_check_stop), text(home, R.id.btn_start));
		waitFor(() -> "150".equals(text(home, R.id.txt_xiudaiya)));
		waitFor(() -> "135".equals(text(home, R.id.txt_shousuoya)));
		assertEquals("88", text(home, R.id.txt_shuzhangya));
		assertEquals("72", text(home, R.id.txt_xinlv));
		assertEquals(home.getString(R.string.str_colorname_level2), text(home, R.id.txt_level));
		waitFor(() -> monitor.received(0x0C).size() == 1);
		OxyInfoModel saved = OxyManager.getByUserAndDates(anna.mId, 0, 99999999, DBOpenHelper.getSQLiteDatabase(home)).get(0);
		assertEquals(135, saved.mHighSpO2);
		assertEquals(88, saved.mMinSpO2);
		assertEquals(72, saved.mPulse);
		assertEquals(home.getString(R.string.str_dev_check_start), text(home, R.id.btn_start));
	}

	@Test
	public void aMeasurementIsStoppedAndAnErrorShowsItsMessage() throws Exception {
		OxyFromDevActivity home = connected();
		waitFor(() -> "85%".equals(text(home, R.id.txt_process)));
		monitor.measureNext(120, 80, 70);
		home.findViewById(R.id.btn_start).performClick();
		home.findViewById(R.id.btn_start).performClick();
		assertEquals(1, monitor.received(0x10).size());
		assertEquals(home.getString(R.string.str_dev_check_start), text(home, R.id.btn_start));

		monitor.failNext(0x22);
		home.findViewById(R.id.btn_start).performClick();
		waitFor(() -> home.getString(R.string.str_measure_fail1).equals(text(home, R.id.txt_xiudaiya)));
		assertEquals(0, OxyManager.getAll(DBOpenHelper.getSQLiteDatabase(home)).size());
	}

	@Test
	public void measuringIsRefusedWhenNotLoggedInWhenChargingAndWhenTheBatteryIsLow() throws Exception {
		OxyFromDevActivity guest = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		guest.findViewById(R.id.btn_start).performClick();
		assertEquals(guest.getString(R.string.str_login_for_history_record), UserLoginActivityTest.dialogMessage());

		monitor.charging = true;
		OxyFromDevActivity charging = connected();
		waitFor(() -> "85%".equals(text(charging, R.id.txt_process)));
		charging.findViewById(R.id.btn_start).performClick();
		assertEquals(charging.getString(R.string.str_wait_chongdian), UserLoginActivityTest.dialogMessage());
		monitor.charging = false;
		monitor.battery = 4;
		OxyFromDevActivity.sendMsg(DevSendHelper.getDianLiangInfo());
		waitFor(() -> "4%".equals(text(charging, R.id.txt_process)));
		charging.findViewById(R.id.btn_start).performClick();
		assertEquals(charging.getString(R.string.str_low_dianliang), UserLoginActivityTest.dialogMessage());
		assertEquals(0, monitor.received(0x11).size());
	}
}
