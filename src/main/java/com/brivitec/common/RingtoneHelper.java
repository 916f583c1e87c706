/*
 * Wraps RingtoneManager and MediaStore lookups around one stored Context. It lists ringtones or
 * their titles by type, fetches one by position, URI or default, and turns a position into a URI
 * string. Each type-based method builds a fresh RingtoneManager and calls setType before using its
 * cursor, since the cursor's rows depend on the type. One shared instance is kept in m_instance,
 * but the public constructor also replaces it.
 */
package com.brivitec.common;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class RingtoneHelper {

	private Context mContext = null;
	private static RingtoneHelper m_instance = null;

	/**
	 * Only the first call's context is used; later calls return the stored instance whatever
	 * context they pass.
	 */
	public static RingtoneHelper getInstance(Context _context) {
		if (m_instance == null) {
			m_instance = new RingtoneHelper(_context);
		}
		return m_instance;
	}

	public RingtoneHelper(Context _context) {
		mContext = _context;
		// Every construction overwrites the shared instance, so a direct new replaces what
		// getInstance returns.
		m_instance = this;
	}

	public Ringtone getRingtoneByUriPath(int type, String uriStr) {
		RingtoneManager ringManager = new RingtoneManager(mContext);
		ringManager.setType(type);
		Uri uri = Uri.parse(uriStr);
		return RingtoneManager.getRingtone(mContext, uri);
	}

	public List<Ringtone> getRingtoneList(int type) {
		List<Ringtone> ringList = new ArrayList<Ringtone>();
		RingtoneManager ringManager = new RingtoneManager(mContext);
		ringManager.setType(type);
		Cursor cursor = ringManager.getCursor();
		int count = cursor.getCount();
		for (int i = 0; i < count; ++i) {
			// Positions 0 to count-1 follow the cursor's row order, so list indexes match the
			// positions getRingtone and getRingtoneUriPath accept.
			ringList.add(ringManager.getRingtone(i));
		}
		cursor.close();
		return ringList;
	}

	public Ringtone getRingtong(Uri uri) {
		return RingtoneManager.getRingtone(mContext, uri);
	}

	public Uri getContentUri(String volumeName) {
		return MediaStore.Audio.Media.getContentUri(volumeName);
	}

	public Uri getDefaultRingtoneUri(int type) {
		return RingtoneManager.getActualDefaultRingtoneUri(mContext, type);
	}

	public Ringtone getDefaultRingtone(int type) {
		return RingtoneManager.getRingtone(mContext, RingtoneManager.getActualDefaultRingtoneUri(mContext, type));
	}

	public String getRingtoneUriPath(int type, int position, String defaultPath) {
		RingtoneManager ringManager = new RingtoneManager(mContext);
		ringManager.setType(type);
		Uri u = ringManager.getRingtoneUri(position);
		// Falls back to defaultPath when the manager has no URI for that position.
		return (u != null) ? u.toString() : defaultPath;
	}

	public Ringtone getRingtone(int type, int position) {
		RingtoneManager ringManager = new RingtoneManager(mContext);
		ringManager.setType(type);
		return ringManager.getRingtone(position);
	}

	/**
	 * 获取系统铃声标题列表 RingtoneManager.TYPE_ALARM 闹钟铃声 RingtoneManager.TYPE_ALL 所有铃声
	 * RingtoneManager.TYPE_NOTIFICATION 通知铃声 RingtoneManager.TYPE_RINGTONE 来电铃声
	 */
	public List<String> getRingtoneTitleList(int type) {
		List<String> titles = new ArrayList<String>();
		RingtoneManager rManager = new RingtoneManager(mContext);
		rManager.setType(type);
		Cursor cursor = rManager.getCursor();
		// A false moveToFirst means an empty cursor, giving an empty list rather than null.
		if (cursor.moveToFirst()) {
			do {
				titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return titles;
	}
}
