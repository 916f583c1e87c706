/*
 * Schedules, cancels and handles exact wake-up alarms for clock entries stored in the database.
 * AddSingleClock computes the next ring time with getNextTime and arms a broadcast PendingIntent
 * keyed by the entry id. When that alarm fires, onReceive reloads the entry, starts AlarmService
 * to ring, opens DialogClockActivity and re-arms repeating entries. DeleteSingleClock cancels
 * through the same PendingIntent key, and notify posts a status-bar notification on the "alarm"
 * channel.
 */
package com.app.soapp.activitys;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.app.hingmedapp.R;
import com.brivitec.common.StringUtil;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.sohealth.clock.DialogClockActivity;

import java.util.Calendar;

public class AlermReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "alarm";
	static final String KEY_ID = "id";

	@Override
	public void onReceive(Context context, Intent intent) {
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(context);
		ClockInfoModel model = ClockInfoManager.getByID(intent.getIntExtra(KEY_ID, 0), db);
		// An entry deleted or switched off after arming fires silently and is not re-armed.
		if (model == null || model.MStatus != 1) {
			return;
		}
		ClockHelper.database = db;
		ClockInfoManager.updateCurren(model.MId, db);
		// The "playmusic" flag is what makes AlarmService ring instead of only stopping.
		context.startService(new Intent(context, AlarmService.class).putExtra(KEY_ID, model.MId).putExtra("playmusic", true));
		// NEW_TASK is needed because the activity is started from a receiver context rather than
		// an activity.
		context.startActivity(new Intent(context, DialogClockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// setExact fires once, so weekday entries are re-armed here for their next day; one-shot
		// entries (MWKDay 0) end after ringing.
		if (model.MWKDay != 0) {
			AddSingleClock(context, model);
		}
	}

	public static String getTime(int value) {
		return StringUtil.getTime(value);
	}

	public static void notify(Context context, String message, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist only from API 26 on; creating an existing channel again leaves it in
		// place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.str_dev_xueya_alarm), NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_dialog_info)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}

	public static void AddSingleClock(Context context, ClockInfoModel model) {
		// For a switched-off entry, any pending alarm is cancelled instead of armed.
		if (model.MStatus != 1) {
			DeleteSingleClock(context, model);
			return;
		}
		AlarmManager manager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		manager.setExact(AlarmManager.RTC_WAKEUP, getNextTime(model, System.currentTimeMillis()), getPendingIntent(context, model.MId));
	}

	public static void DeleteSingleClock(Context context, ClockInfoModel model) {
		if (model == null) {
			return;
		}
		AlarmManager manager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		manager.cancel(getPendingIntent(context, model.MId));
	}

	// the next MHour:MMinite after now on a day of MWKDay (bit0 Monday .. bit6 Sunday, 0 once)
	static long getNextTime(ClockInfoModel model, long now) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, model.MHour);
		calendar.set(Calendar.MINUTE, model.MMinite);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Eight tries cover today plus a full week: a Monday-only alarm at 08:00, checked Monday
		// at 09:00, fails on day 0 and days 1-6 and matches on day 7.
		for (int i = 0; i < 8; i++) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7; (d+5)%7 maps Monday (2) to bit 0 and Sunday
			// (1) to bit 6.
			int dayBit = 1 << ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
			if (calendar.getTimeInMillis() > now && (model.MWKDay == 0 || (model.MWKDay & dayBit) != 0)) {
				break;
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTimeInMillis();
	}

	private static PendingIntent getPendingIntent(Context context, int id) {
		Intent intent = new Intent(context, AlermReceiver.class).putExtra(KEY_ID, id);
		// The entry id is the request code, so each entry has its own PendingIntent and cancel
		// finds the one that setExact used; FLAG_UPDATE_CURRENT refreshes its extras.
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
