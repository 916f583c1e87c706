/*
 * Plays the alarm sound, and vibration if enabled, for one clock entry when started with its id
 * and a true "playmusic" extra. A start without that extra only stops what is ringing and ends the
 * service. The ringtone is kept in the static currRingtone so that each new start can stop the
 * previous one first.
 */
package com.app.soapp.activitys;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.Vibrator;

import com.brivitec.common.RingtoneHelper;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.List;

public class AlarmService extends Service {

	/**
	 * The ringtone started by the last start command; every onStartCommand stops and clears it
	 * first.
	 */
	public static Ringtone currRingtone = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (currRingtone != null) {
			currRingtone.stop();
			currRingtone = null;
		}
		if (intent == null || !intent.getBooleanExtra("playmusic", false)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		ClockInfoModel model = ClockInfoManager.getByID(intent.getIntExtra(AlermReceiver.KEY_ID, 0),
				DBOpenHelper.getSQLiteDatabase(this));
		if (model != null) {
			RingtoneHelper helper = RingtoneHelper.getInstance(this);
			List<Ringtone> ringtones = helper.getRingtoneList(RingtoneManager.TYPE_ALARM);
			// MSoundID indexes the alarm ringtone list; a negative or too-large index falls back
			// to the default alarm tone.
			currRingtone = model.MSoundID >= 0 && model.MSoundID < ringtones.size() ? ringtones.get(model.MSoundID)
					: helper.getDefaultRingtone(RingtoneManager.TYPE_ALARM);
			if (currRingtone != null) {
				currRingtone.play();
			}
			// The pattern waits 1000 ms, vibrates 500, pauses 1000 and vibrates 500; repeat -1
			// plays it once.
			if (model.MShock == 1) {
				((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[] { 1000, 500, 1000, 500 }, -1);
			}
		}
		return START_NOT_STICKY;
	}
}
