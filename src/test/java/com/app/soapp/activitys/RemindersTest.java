/*
 * Exercises the alarm clock screens, the receiver and service that ring a clock, and
 * AlermReceiver.getNextTime. Clocks are created either through the screens or straight in the
 * database, and scheduled alarms are inspected through the AlarmManager shadow that alarms
 * returns. The ringing test walks the chain by hand: the pending intent's saved intent goes to a
 * new AlermReceiver, the service it starts is built and run, and the activity that service starts
 * is shown and dismissed. The weekday mask can be read off the assertions: 0x01 is Monday, 0x04
 * Wednesday and 0x40 Sunday.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.hingmedapp.R;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.sohealth.clock.ClockInterverActivity;
import com.brivitec.sohealth.clock.ClockLabelSetActivity;
import com.brivitec.sohealth.clock.ClockListActivity;
import com.brivitec.sohealth.clock.ClockSetActivity;
import com.brivitec.sohealth.clock.DialogClockActivity;
import com.brivitec.sohealth.clock.WeekSelectActivity;

import app.so.util.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class RemindersTest extends AppTestBase {

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void aClockIsSavedAndScheduledForItsDaysThenSwitchedOffAndDeleted() {
		ClockListActivity clocks = Robolectric.buildActivity(ClockListActivity.class).setup().get();
		clocks.findViewById(R.id.btn_add).performClick();
		answer(clocks, ClockSetActivity.class, set -> {
			ListView rows = (ListView) set.findViewById(R.id.com_listview);
			// Row 0 opens a time dialog, where 7:15 is set and confirmed.
			shadowOf(rows).performItemClick(0);
			TimePicker time = HomeTabTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class, view -> true);
			time.setHour(7);
			time.setMinute(15);
			confirm();
			shadowOf(rows).performItemClick(1);
			answer(set, WeekSelectActivity.class, week -> {
				// Only ck_day0 stays checked, which the clock stores as day mask 1 and schedules
				// on a Monday.
				for (int day : new int[] { R.id.ck_day0, R.id.ck_day1, R.id.ck_day2, R.id.ck_day3, R.id.ck_day4, R.id.ck_day5, R.id.ck_day6 }) {
					((CheckBox) week.findViewById(day)).setChecked(day == R.id.ck_day0);
				}
				week.findViewById(R.id.btn_ok).performClick();
			});
			// Row 4 opens the label screen.
			shadowOf(rows).performItemClick(4);
			answer(set, ClockLabelSetActivity.class, label -> {
				((EditText) label.findViewById(R.id.txt_labelname)).setText("take the pill");
				label.findViewById(R.id.btn_ok).performClick();
			});
			set.findViewById(R.id.btn_ok).performClick();
			confirm();
		});
		ClockInfoModel clock = ClockInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(clocks)).get(0);
		assertEquals(1, clock.MWKDay);
		assertEquals("take the pill", clock.MDes);
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
		assertEquals(Calendar.MONDAY, next.get(Calendar.DAY_OF_WEEK));
		assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, next.get(Calendar.MINUTE));
		// The trigger must be the next Monday at 7:15 after the current time.
		assertTrue(next.getTimeInMillis() > System.currentTimeMillis());

		ListView list = (ListView) clocks.findViewById(R.id.com_listview);
		// The status icon switches the clock off, which removes its scheduled alarm and saves
		// MStatus 0.
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_status).performClick();
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(0, ClockInfoManager.getByID(clock.MId, DBOpenHelper.getSQLiteDatabase(clocks)).MStatus);
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_view).performClick();
		// In the dialog opened by img_view, the neutral button keeps the clock; the second time
		// round, confirm deletes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(1, ClockInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(clocks)).size());
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_view).performClick();
		confirm();
		assertEquals(0, ClockInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(clocks)).size());
	}

	@Test
	public void aClockRingsWithItsNoteUntilItsButtonIsPressed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Calendar now = Calendar.getInstance();
		ClockInfoModel clock = new ClockInfoModel();
		clock.MId = ClockInfoManager.getMaxID(DBOpenHelper.getSQLiteDatabase(app));
		// The clock gets the current hour and minute, sound id -1 and status 1, and AddSingleClock
		// then schedules it.
		clock.MHour = now.get(Calendar.HOUR_OF_DAY);
		clock.MMinite = now.get(Calendar.MINUTE);
		clock.MDes = "measure now";
		clock.MSoundID = -1;
		clock.MStatus = 1;
		ClockInfoManager.insert(clock, DBOpenHelper.getSQLiteDatabase(app));
		AlermReceiver.AddSingleClock(app, clock);

		// Instead of waiting for the alarm, the intent saved in its pending intent is handed
		// straight to a new receiver.
		new AlermReceiver().onReceive(app, shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent());
		Intent ring = shadowOf(app).getNextStartedService();
		assertTrue(ring.getBooleanExtra("playmusic", false));
		// Running the service with start id 1 makes it start the dialog activity checked next.
		Robolectric.buildService(AlarmService.class, ring).create().startCommand(0, 1);
		Intent show = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogClockActivity.class.getName(), show.getComponent().getClassName());
		ActivityController<DialogClockActivity> shown = Robolectric.buildActivity(DialogClockActivity.class, show).setup();
		DialogClockActivity dialog = shown.get();
		String text = ((TextView) dialog.findViewById(R.id.txt_info)).getText().toString();
		assertTrue(text, text.endsWith("measure now"));

		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialog.isFinishing());
		// OK finishes the dialog and starts AlarmService again, and running that second command
		// stops the service and clears currRingtone.
		Intent stop = shadowOf(dialog).getNextStartedService();
		assertEquals(AlarmService.class.getName(), stop.getComponent().getClassName());
		AlarmService service = Robolectric.buildService(AlarmService.class, stop).create().startCommand(0, 2).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(AlarmService.currRingtone);
		// Once the dialog is destroyed, the keyguard lock is expected to be enabled.
		shown.pause().stop().destroy();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertTrue(shadowOf(keyguard.newKeyguardLock("check")).isEnabled());
	}

	@Test
	public void theIntervalChosenIsReturned() {
		ClockInterverActivity interval = Robolectric.buildActivity(ClockInterverActivity.class).setup().get();
		((WheelView) interval.findViewById(R.id.info)).setCurrentItem(4);
		interval.findViewById(R.id.btn_ok).performClick();
		// The returned value is one more than the wheel index: item 4 gives 5.
		assertEquals(5, shadowOf(interval).getResultIntent().getIntExtra(ClockInterverActivity.key_Value, 0));
	}

	static long at(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds, so the result compares exactly with what
		// getNextTime returns.
		calendar.clear();
		calendar.set(year, month, day, hour, minute);
		return calendar.getTimeInMillis();
	}

	/**
	 * Only the time and the day mask are set; every other field keeps its default.
	 */
	static ClockInfoModel clock(int hour, int minute, int days) {
		ClockInfoModel clock = new ClockInfoModel();
		clock.MHour = hour;
		clock.MMinite = minute;
		clock.MWKDay = days;
		return clock;
	}

	@Test
	public void theNextAlarmFallsOnTheNextChosenDayAfterNow() {
		// With now a Wednesday at 10:00, mask 0x04 gives 11:00 the same day but 9:00 a week later,
		// since that time has already passed. 0x40 gives the coming Sunday, 0x01 the coming
		// Monday, and mask 0 the next 9:00, tomorrow.
		long wednesday10 = at(2024, Calendar.MAY, 15, 10, 0);
		assertEquals(at(2024, Calendar.MAY, 15, 11, 0), AlermReceiver.getNextTime(clock(11, 0, 0x04), wednesday10));
		assertEquals(at(2024, Calendar.MAY, 22, 9, 0), AlermReceiver.getNextTime(clock(9, 0, 0x04), wednesday10));
		assertEquals(at(2024, Calendar.MAY, 19, 9, 0), AlermReceiver.getNextTime(clock(9, 0, 0x40), wednesday10));
		assertEquals(at(2024, Calendar.MAY, 20, 8, 30), AlermReceiver.getNextTime(clock(8, 30, 0x01), wednesday10));
		assertEquals(at(2024, Calendar.MAY, 16, 9, 0), AlermReceiver.getNextTime(clock(9, 0, 0), wednesday10));
	}
}
