/*
 * Classifies the ROM for light status bar support. A MIUI version code of 5 or more, read from
 * build.prop, counts as ANDROID_NATIVE and a code of 4 as MIUI. Otherwise a FLYME display string
 * with major version 4-9 gives FLYME, API 23 or higher gives ANDROID_NATIVE, and anything else
 * gives NA.
 */
package com.app.soapp.activitys;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class RomUtils {

	private static final int MIUI = 1;
	private static final int FLYME = 2;
	private static final int ANDROID_NATIVE = 3;
	private static final int NA = 4;

	public static int getLightStatusBarAvailableRomType() {
		int miui = getMiUIVersionCode();
		if (miui >= 5) {
			return ANDROID_NATIVE;
		}
		if (miui >= 4) {
			return MIUI;
		}
		if (Build.DISPLAY != null && Build.DISPLAY.matches(".*Flyme\\D*[4-9]\\..*")) {
			return FLYME;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ANDROID_NATIVE;
		}
		return NA;
	}

	public static boolean isMiUIV7OrAbove() {
		return getMiUIVersionCode() >= 5;
	}

	private static int getMiUIVersionCode() {
		try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
			Properties properties = new Properties();
			properties.load(in);
			// Any failure to read or parse the file, or a missing key, yields 0.
			return Integer.parseInt(properties.getProperty("ro.miui.ui.version.code", "0"));
		} catch (Exception e) {
			return 0;
		}
	}
}
