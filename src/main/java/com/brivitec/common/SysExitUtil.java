/*
 * Tracks open activities in a static list that exit() finishes and then empties.
 */
package com.brivitec.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SysExitUtil {

	public static List<Activity> activityList = new LinkedList<Activity>();

	public static void exit() {
		// Loops over a copy so the list can change while activities finish.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
