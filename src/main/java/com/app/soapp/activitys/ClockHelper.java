/*
 * Holds a database handle in a static field, which AlermReceiver sets on each fired alarm.
 */
package com.app.soapp.activitys;

import android.database.sqlite.SQLiteDatabase;

public class ClockHelper {
	public static SQLiteDatabase database = null;
}
