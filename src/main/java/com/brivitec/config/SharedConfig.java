/*
 * Lazily created, process-wide wrapper over the private "config" preferences file, reading and
 * writing ints and strings by key.
 */
package com.brivitec.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedConfig {

	private static SharedConfig mInstance = null;

	private SharedPreferences mPreferences = null;

	private SharedConfig(Context context) {
		// The application context is used, so the Activity passed to the first getInstance call is
		// not held.
		mPreferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static synchronized SharedConfig getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new SharedConfig(context);
		}
		return mInstance;
	}

	public int getIntValue(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		// commit() writes to disk before returning; its success flag is ignored.
		mPreferences.edit().putInt(key, value).commit();
	}

	public String getStringValue(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
