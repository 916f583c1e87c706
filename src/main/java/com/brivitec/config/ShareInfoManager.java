/*
 * Reads and writes single app settings through static get/set pairs, each pair tied to one literal
 * key, so a value written by a setter comes back only through its matching getter. The first group
 * goes through the SharedConfig singleton inside a try/catch that prints the stack trace and falls
 * back to an empty string. Every method from setColor onward opens the private "config"
 * preferences file directly, writes through an Editor with commit, and returns a fixed default
 * when the key is absent. The class holds no state, so every call takes a Context and fetches the
 * store again.
 */
package com.brivitec.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Each key string is written out once in a setter and again in its getter; changing it in only one
 * of the two makes the getter return its default and leaves the earlier saved value unreachable.
 */
public class ShareInfoManager {
	
	
	public static void setSendUser(Context c, String user) {
		try {
			// Any exception from getInstance or from the write is printed and swallowed, so the
			// caller gets no signal that the value was not stored.
			SharedConfig.getInstance(c).setStringValue("SendUser",
					user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getSendUser(Context c) {
		try {
			// On an exception control falls through to the return "" below, and the default passed
			// to SharedConfig is also "", so a failed read, a missing key and a stored empty
			// string all look the same to the caller.
			return SharedConfig.getInstance(c).getStringValue("SendUser",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	public static void setSendEamilUser(Context c, String user) {
		try {
			// The key spelling "SendEamilUser" is what is persisted and must stay identical in
			// getSendEamilUser, or values saved earlier can no longer be read.
			SharedConfig.getInstance(c).setStringValue("SendEamilUser",
					user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getSendEamilUser(Context c) {
		try {
			return SharedConfig.getInstance(c).getStringValue("SendEamilUser",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setFromEamilUser(Context c, String user) {
		try {
			SharedConfig.getInstance(c).setStringValue("FromEamilUser",
					user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getFromEamilUser(Context c) {
		try {
			return SharedConfig.getInstance(c).getStringValue("FromEamilUser",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	
	public static void setBakUserFile(Context c, String file) {
		try {
			// Only the string is stored; nothing here checks that it names an existing file, so
			// callers must handle whatever getBakUserFile returns, including the empty default.
			SharedConfig.getInstance(c).setStringValue("BakUserFile",
					file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getBakUserFile(Context c) {
		try {
			return SharedConfig.getInstance(c).getStringValue("BakUserFile",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void setBakClockFile(Context c, String file) {
		try {
			SharedConfig.getInstance(c).setStringValue("BakClockFile",
					file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getBakClockFile(Context c) {
		try {
			return SharedConfig.getInstance(c).getStringValue("BakClockFile",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	public static void setBakOxyFile(Context c, String file) {
		try {
			SharedConfig.getInstance(c).setStringValue("BakOxyFile",
					file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getBakOxyFile(Context c) {
		try {
			return SharedConfig.getInstance(c).getStringValue("BakOxyFile",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
	
	
	/**
	 * 设置颜色配置
	 * @param c
	 * @param index
	 * @param col
	 */
	public static void setColor(Context c, int index, int col){
		// Every method from here on passes the same name and MODE_PRIVATE, so they all share one
		// file and one key namespace. The key is built per slot: index 3 gives "color_3", and a
		// negative index gives a key such as "color_-1".
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("color_"+index, col);
			// commit blocks the calling thread until the write completes; its boolean result is
			// not checked, so this setter reports nothing back to the caller.
			edit.commit();
		}
	}
	public static int getColor(Context c, int index){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// An unset slot reads as 0, which is the same result as a slot explicitly set to 0.
			return prefs.getInt("color_"+index, 0);
		}
		return 0;
	}
	
	/**
	 * 是否设置颜色
	 * @param c
	 * @return
	 */
	public static boolean isSetCorlor(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getBoolean("isSetCorlor", false);
		}
		return false;
	}
	public static void setIsSetCorlor(Context c, boolean isSetCorlor){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putBoolean("isSetCorlor", isSetCorlor);
			edit.commit();
		}
	}
	
	/**
	 * 设置 DevName
	 * @param c
	 */
	public static void setDevName(Context c, String devName){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			// Android treats putString with a null value as removing the key, so a null devName
			// makes getDevName return its "" default afterwards.
			edit.putString("DevName", devName);
			edit.commit();
		}
	}
	public static String getDevName(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getString("DevName", "");
		}
		return "";
	}
	
	/**
	 * 设置 DevID
	 * @param c
	 */
	public static void setDevID(Context c, String devID){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putString("DevID", devID);
			edit.commit();
		}
	}
	public static String getDevID(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// Returns "" both when DevID was never written and when it was removed, so callers
			// should treat empty as absent.
			return prefs.getString("DevID", "");
		}
		return "";
	}
	
	/**
	 * 设置最大血氧值
	 * @param c
	 * @param maxValue
	 */
	public static void setMaxOxyValue(Context c, int maxValue){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("MaxOxyValue", maxValue);
			edit.commit();
		}
	}
	public static int getMaxOxyValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("MaxOxyValue", 0);
		}
		return 0;
	}
	
	
	/**
	 * 是否开启白天预警数据
	 * @param c
	 * @return
	 */
	public static boolean isOpenBaiTian(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// Unlike most boolean flags here, this one defaults to true, so it reads as on until
			// setIsOpenBaiTian(false) has been committed; isOpenWanShang below follows the same
			// rule.
			return prefs.getBoolean("isOpenBaiTian", true);
		}
		return true;
	}
	public static void setIsOpenBaiTian(Context c, boolean isOpen){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putBoolean("isOpenBaiTian", isOpen);
			edit.commit();
		}
	}
	/**
	 * 是否开夜里预警数据
	 * @param c
	 * @return
	 */
	public static boolean isOpenWanShang(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getBoolean("isOpenWanShang", true);
		}
		return true;
	}
	public static void setIsOpenWanShang(Context c, boolean isOpen){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putBoolean("isOpenWanShang", isOpen);
			edit.commit();
		}
	}
	
	
	/**
	 * 白天预警血氧最高值
	 * @param c
	 * @param value
	 */
	public static void setSBaiTianValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("sBaiTianValue", value);
			edit.commit();
		}
	}
	public static int getSBaiTianValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("sBaiTianValue", 0);
		}
		return 0;
	}
	
	/**
	 * 白天预警数据开始时间，单位:时
	 * @param c
	 * @param value
	 */
	public static void setIBaiTianValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			// The stored key is "setIBaiTianValue", not "IBaiTianValue"; getIBaiTianValue reads
			// the same literal, and renaming only one of them would make earlier saved values
			// unreadable.
			edit.putInt("setIBaiTianValue", value);
			edit.commit();
		}
	}
	public static int getIBaiTianValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// An unset value reads as 0, which is also a storable value, so a missing key and a
			// stored 0 return the same result.
			return prefs.getInt("setIBaiTianValue", 0);
		}
		return 0;
	}
	
	/**
	 * 白天预警结束时间，单位:时
	 * @param c
	 * @param value
	 */
	public static void setEBaiTianValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("eBaiTianValue", value);
			edit.commit();
		}
	}
	public static int getEBaiTianValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("eBaiTianValue", 0);
		}
		return 0;
	}
	
	
	
	
	/**
	 * 晚上设置血氧最大值
	 * @param c
	 * @param value
	 */
	public static void setSWanShangValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("sWanShangValue", value);
			edit.commit();
		}
	}
	public static int getSWanShangValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("sWanShangValue", 0);
		}
		return 0;
	}
	
	/**
	 * 晚上预警时间，单位:时
	 * @param c
	 * @param value
	 */
	public static void setEWanShangValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			// "eWanShangValue" and "IWanShangValue" are separate keys, and the latter starts with
			// an upper-case letter unlike the other WanShang keys; preference keys are
			// case-sensitive, so the exact spelling matters.
			edit.putInt("eWanShangValue", value);
			edit.commit();
		}
	}
	public static int getEWanShangValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("eWanShangValue", 0);
		}
		return 0;
	}
	
	/**
	 * 晚上预警时间，单位:时
	 * @param c
	 * @param value
	 */
	public static void setIWanShangValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("IWanShangValue", value);
			edit.commit();
		}
	}
	public static int getIWanShangValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("IWanShangValue", 0);
		}
		return 0;
	}
	
	
		/**
		 * 系统时间
		 * @param c
		 * @param value
		 */
		public static void setRtcValue(Context c, long value){
			SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
			if(prefs != null){
				Editor edit = prefs.edit();
				// Stored with putLong, so the key must always be read with getLong; reading it
				// through getInt would throw a ClassCastException.
				edit.putLong("RtcValue", value);
				edit.commit();
			}
		}
		public static long getRtcValue(Context c){
			
			SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
			if(prefs != null){
				return prefs.getLong("RtcValue", 0);
			}
			return 0;
		}
	
	
	
	/**
	 * 是否设置 时间
	 * @param c
	 * @param isz
	 */
	public static void setIsInitClock(Context c, boolean isz){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			// "isInitClock" and "isInitClockex" are independent keys that differ only in their
			// suffix; writing one never changes the other.
			edit.putBoolean("isInitClock", isz);
			edit.commit();
		}
	}
	public static boolean isInitClock(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getBoolean("isInitClock", false);
		}
		return false;
	}
	
	
	/**
	 * 是否设置 时间
	 * @param c
	 * @param isz
	 */
	public static void setIsInitClockEx(Context c, boolean isz){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putBoolean("isInitClockex", isz);
			edit.commit();
		}
	}
	public static boolean isInitClockEx(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getBoolean("isInitClockex", false);
		}
		return false;
	}
	
	
	/**
	 * 设置舒张压 最小值
	 * @param c
	 * @param value
	 */
	public static void setShuZhangYaMinValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("ShuZhangYaMinValue", value);
			edit.commit();
		}
	}
	public static int getShuZhangYaMinValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// Unset reads as 60 rather than 0, so before any write this pair reads 60 for the
			// minimum and 120 for the maximum, and so does the ShouShuYa pair below.
			return prefs.getInt("ShuZhangYaMinValue", 60);
		}
		return 60;
	}
	
	/**
	 * 设置舒张压最大值
	 * @param c
	 * @param value
	 */
	public static void setShuZhangYaMaxValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			// No setter here compares a minimum with its maximum, so any ordering rule, for
			// example a minimum below 120, has to be checked by the caller before storing.
			edit.putInt("ShuZhangYaMaxValue", value);
			edit.commit();
		}
	}
	public static int getShuZhangYaMaxValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// The 120 default appears both in getInt and in the fallback return below, so both
			// literals must change together to keep the default consistent.
			return prefs.getInt("ShuZhangYaMaxValue", 120);
		}
		return 120;
	}
	
	
	/**
	 * 设置收缩压最小值
	 * @param c
	 * @param value
	 */
	public static void setShouShuYaMinValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("ShouShuYaMinValue", value);
			edit.commit();
		}
	}
	public static int getShouShuYaMinValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("ShouShuYaMinValue", 60);
		}
		return 60;
	}
	
	
	/**
	 * 设置收缩压最大值
	 * @param c
	 * @param value
	 */
	public static void setShouShuYaMaxValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("ShouShuYaMaxValue", value);
			edit.commit();
		}
	}
	public static int getShouShuYaMaxValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getInt("ShouShuYaMaxValue", 120);
		}
		return 120;
	}
	
	/**
	 * 设置血压的气压值
	 * @param c
	 * @param value
	 */
	public static void setQiYaValue(Context c, int value){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putInt("QiYaValue", value);
			edit.commit();
		}
	}
	public static int getQiYaValue(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// Unset reads as 220, the only integer default in this class besides the 60 and 120
			// pairs; every other int getter falls back to 0.
			return prefs.getInt("QiYaValue", 220);
		}
		return 220;
	}
	
	
	/**
	 * 是否开启报警
	 * @param c
	 * @param flag
	 */
	public static void setIsOpenBaoJing(Context c, boolean flag){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putBoolean("IsOpenBaoJing", flag);
			edit.commit();
		}
	}
	
	public static boolean isOpenBaoJing(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// Defaults to false, the opposite of isOpenBaiTian and isOpenWanShang, so this flag
			// reads as off until setIsOpenBaoJing(true) has been committed.
			return prefs.getBoolean("IsOpenBaoJing", false);
		}
		return false;
	}
	
	
	/**
	 * 是否开失败报警
	 * @param c
	 * @param flag
	 */
	public static void setIsOpenShiBaiBaoJing(Context c, boolean flag){
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			Editor edit = prefs.edit();
			edit.putBoolean("IsOpenShiBaiBaoJing", flag);
			edit.commit();
		}
	}
	
	public static boolean isOpenShiBaiBaoJing(Context c){
		
		SharedPreferences prefs = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(prefs != null){
			// "IsOpenShiBaiBaoJing" is stored separately from "IsOpenBaoJing" and reading it never
			// consults the other flag, so any dependency between the two has to be applied by the
			// caller.
			return prefs.getBoolean("IsOpenShiBaiBaoJing", false);
		}
		return false;
	}
}
