/*
 * Drives single screens of the app through Robolectric. Each test builds an Activity, clicks its
 * views or sends it a broadcast, and lets answer act on any screen it opens. It then checks what
 * was stored in the database or in ShareInfoManager preferences, or what the first screen now
 * shows. Users come from UserLoginActivityTest.addUser. The current user is set through AppSite
 * before the screen under test is built.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.sohealth.clock.ClockSetActivity;
import com.brivitec.sohealth.clock.WeekSelectActivity;

import app.so.util.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

public class ScreensTest extends AppTestBase {

	@Test
	public void usersTabListsTheUsersMarksTheCurrentOneAndBackKeepsTheApp() {
		UserLoginActivityTest.addUser("anna", "1");
		UserInfoModel ben = UserLoginActivityTest.addUser("ben", "2");
		// Ben is made current. He is added second, yet the list shows him at position 0 and marks
		// him as the current user.
		AppSite.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setUserID(ben.mId);
		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		tabs.findViewById(R.id.btn_tag1).performClick();
		UserManagerActivity users = (UserManagerActivity) tabs.getCurrentActivity();
		RecyclerView list = (RecyclerView) users.findViewById(R.id.recyclerview);
		// Without a measure and a layout pass the RecyclerView binds no rows, and
		// findViewHolderForAdapterPosition returns null. A height of 1000 pixels leaves room for
		// both rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1000);
		assertEquals(2, list.getAdapter().getItemCount());
		View current = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("ben", ((TextView) current.findViewById(R.id.txt_user_name)).getText().toString());
		assertEquals(View.VISIBLE, current.findViewById(R.id.layout_current_user).getVisibility());

		// Cancel goes through the tab host. Idling the main looper runs any work the click posted
		// before the checks. The checks show that tab 1 is shown and that the tab Activity has not
		// finished.
		users.findViewById(R.id.btn_cancel).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void theChosenMonitorIsStoredByTheHelpTab() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView items = (ListView) help.findViewById(R.id.com_listview);
		// Row 1 of the help list opens the Bluetooth device list that answer then drives.
		items.performItemClick(null, 1, 0);
		answer(help, BluetoothDevListAcitivity.class, screen -> {
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
			// A found_ACTION broadcast carrying the device under the bluetoothDevice extra is how
			// a discovered monitor reaches the list. Idling delivers it before the list is read.
			screen.sendBroadcast(new Intent(BluetoothHelper.found_ACTION).putExtra("bluetoothDevice", device));
			ShadowLooper.idleMainLooper();
			ListView found = (ListView) screen.findViewById(R.id.lv_list);
			assertEquals(1, found.getAdapter().getCount());
			// Clicking the only row stores its address as the monitor address read back below.
			shadowOf(found).performItemClick(0);
		});
		assertEquals("00:11:22:33:44:55", AppSite.getInstance(help).getXueYaAddr());
	}

	@Test
	public void aboutShowsThePrivacyPolicyPage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.btn_private).performClick();
		// The privacy button starts an Activity. RuleActivity is built from that intent, so what
		// the intent carries decides the title and the page loaded.
		Intent intent = shadowOf(about).getNextStartedActivity();
		RuleActivity rule = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
		assertEquals(rule.getString(R.string.str_rule_private), ((TextView) rule.findViewById(R.id.title)).getText().toString());
		assertEquals("file:///android_asset/HMpolicyEn.html", shadowOf((android.webkit.WebView) rule.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theDateChosenIsSavedWithAHandMadeRecord() {
		AppOxyEditActivity edit = Robolectric.buildActivity(AppOxyEditActivity.class).setup().get();
		edit.findViewById(R.id.btn_changDate).performClick();
		answer(edit, DateSelectActivity.class, screen -> {
			((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(2024, 4, 17);
			((TimePicker) screen.findViewById(R.id.time_picker)).setHour(8);
			((TimePicker) screen.findViewById(R.id.time_picker)).setMinute(30);
			screen.findViewById(R.id.btn_ok).performClick();
		});
		assertEquals("2024-05-17 08:30", ((TextView) edit.findViewById(R.id.txt_date)).getText().toString());
		((WheelView) edit.findViewById(R.id.wl_shousuoya)).setCurrentItem(125 - 40);
		((WheelView) edit.findViewById(R.id.wl_shuzhangya)).setCurrentItem(82 - 40);
		((WheelView) edit.findViewById(R.id.wl_xinlv)).setCurrentItem(66 - 40);
		// The three wheels set above start at 40, so item 125 - 40 = 85 stands for 125, 42 for 82
		// and 26 for 66. OK saves these values together with 08:30 as the time 83000.
		edit.findViewById(R.id.btn_ok).performClick();
		// The record saved by OK is read back at index 0.
		ArrayList<OxyInfoModel> saved = OxyManager.getAll(DBOpenHelper.getSQLiteDatabase(edit));
		assertEquals(20240417, saved.get(0).mDate);
		assertEquals(83000, saved.get(0).mTime);
		assertEquals(125, saved.get(0).mHighSpO2);
		assertEquals(82, saved.get(0).mMinSpO2);
		assertEquals(66, saved.get(0).mPulse);
	}

	@Test
	public void theScheduleIsKeptAsTheMonitorIsProgrammedAndEachSessionIsRecorded() {
		DevWorkTimeSetExActivity set = Robolectric.buildActivity(DevWorkTimeSetExActivity.class).setup().get();
		((WheelView) set.findViewById(R.id.wl_baitian_start)).setCurrentItem(8);
		((WheelView) set.findViewById(R.id.wl_baitian_interval)).setCurrentItem(14);
		((CheckBox) set.findViewById(R.id.ck_wanshang)).setChecked(false);
		// Day start item 8 is stored as 800, and interval item 14 as 15. The day end 2200 and the
		// evening end 700 are not set by the test. Unchecking the evening box switches the evening
		// run off.
		set.findViewById(R.id.btn_ok).performClick();
		assertEquals(800, DevWorkTimeSetExActivity.getTime(ShareInfoManager.getSBaiTianValue(set), 0));
		assertEquals(2200, DevWorkTimeSetExActivity.getTime(ShareInfoManager.getEBaiTianValue(set), 0));
		assertEquals(15, DevWorkTimeSetExActivity.getValue(ShareInfoManager.getIBaiTianValue(set)));
		assertEquals(700, DevWorkTimeSetExActivity.getTime(ShareInfoManager.getEWanShangValue(set), 1));
		assertFalse(ShareInfoManager.isOpenWanShang(set));

		// The bianchengend broadcast, with 0 under extra key 1, marks the end of programming the
		// monitor. Once the looper delivers it, one session is written with day interval 15 and
		// evening state 0, and the result text shows success.
		set.sendBroadcast(new Intent(OxyFromDevActivity.bianchengend).putExtra("1", 0));
		ShadowLooper.idleMainLooper();
		ArrayList<WorkTimeModel> sessions = WorkTimeManager.getAll(DBOpenHelper.getSQLiteDatabase(set));
		assertEquals(1, sessions.size());
		assertEquals(15, sessions.get(0).mBaiTianTime);
		assertEquals(0, sessions.get(0).mWanShangState);
		assertEquals(set.getString(R.string.str_biancheng_ok), ((TextView) set.findViewById(R.id.txt_result)).getText().toString());
	}

	@Test
	public void theRepeatDaysChosenReachTheClock() {
		ClockSetActivity clock = Robolectric.buildActivity(ClockSetActivity.class).setup().get();
		// Row 1 of the clock settings opens the weekday picker.
		shadowOf((ListView) clock.findViewById(R.id.com_listview)).performItemClick(1);
		answer(clock, WeekSelectActivity.class, screen -> {
			// Only ck_day0 and ck_day6 are checked, and the row text gives them as Mon and Sun.
			for (int day : new int[] { R.id.ck_day0, R.id.ck_day1, R.id.ck_day2, R.id.ck_day3, R.id.ck_day4, R.id.ck_day5, R.id.ck_day6 }) {
				((CheckBox) screen.findViewById(day)).setChecked(day == R.id.ck_day0 || day == R.id.ck_day6);
			}
			screen.findViewById(R.id.btn_ok).performClick();
		});
		ListView rows = (ListView) clock.findViewById(R.id.com_listview);
		// The model of row 1 carries the repeat text built from the chosen days.
		assertEquals("Every Mon, Sun", ((com.brivitec.data.model.ClockSetModel) rows.getAdapter().getItem(1)).mInfo);
	}

	@Test
	public void alarmSettingsAreKept() {
		AlertSetActivity alert = Robolectric.buildActivity(AlertSetActivity.class).setup().get();
		((CheckBox) alert.findViewById(R.id.ck_baojing)).setChecked(true);
		((CheckBox) alert.findViewById(R.id.ck_shibai_baojing)).setChecked(true);
		((EditText) alert.findViewById(R.id.txt_shousuoya_max)).setText("140");
		((EditText) alert.findViewById(R.id.txt_shuzhangya_max)).setText("90");
		// OK writes both checkboxes and both limits to ShareInfoManager. The limits are read back
		// as ints parsed from the typed text.
		alert.findViewById(R.id.btn_ok).performClick();
		assertTrue(ShareInfoManager.isOpenBaoJing(alert));
		assertTrue(ShareInfoManager.isOpenShiBaiBaoJing(alert));
		assertEquals(140, ShareInfoManager.getShouShuYaMaxValue(alert));
		assertEquals(90, ShareInfoManager.getShuZhangYaMaxValue(alert));
	}
}
