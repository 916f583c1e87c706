package com.brivitec.data.model;

import java.util.Calendar;

/**
 * Holds one oxygen reading row with its values, reference ranges, type codes and date parts. The
 * getters decode the packed mDate integer.
 */
public class OxyInfoModel {
	public int mID;
	public int mUserID;
	public int mDate;
	public int mHour;
	public int mMinite;
	public int mSecond;
	public int mTime;
	public int mValue;
	public int mPulseValue;
	public int mMinValue;
	public int mHighValue;
	public int MTiWei = 0;
	public int mWk;
	public int mDelete;
	public int mCreateUserID;
	public int mColor;
	public int  mPJValue ;
	public int  mMCValue ;
	public int MStatus = 0;
	public int mId;
	public String mTiWeiName;
	public int MTestType = 0;
	public String mTestName;
	public String mDes;
	public String mInfo;
	public int mType;
 	
	public int mDayIndex;
 	
	public int mMonth;
	public int mDay;
	public int mYear;
	public int mTimeCount;// sos & 普通
	public int mState;
 	public int mPJSpO2;//平均血氧
 	public int mPJSpO2Type;//平均血氧
	public int mMinSpO2;//最低血氧
 	public int mMinSpO2Type;//最低血氧
 	public int mHighSpO2;//最大
 	public int mHighSpO2Type;//最大
	public int mMinColor;
	public int mHighColor;//最大
	public int mMCPulse;//脉率参考范围
	public int mMCPulseType;//脉率参考范围
 	
 	public int mPulse;//脉率
 	public int mPulseType;//脉率
 	
 	public String mRemark;
 	
	// mDate is encoded as year*10000 + month*100 + day
	public int getYear() {
		return mDate / 10000;
	}

	public int getMonth() {
		return mDate % 10000 / 100;
	}

	public int getDay() {
		return mDate % 10000 % 100;
	}

	/**
	 * The decoded month goes straight to Calendar.set, which counts months from zero. For example,
	 * 20240215 becomes 15 March 2024, which is day 75 of that leap year.
	 */
	public int getYearDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(mDate / 10000, mDate % 10000 / 100, mDate % 10000 % 100);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Only the date is set, so the result keeps the current time of day from Calendar.getInstance.
	 */
	public Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(mDate / 10000, mDate % 10000 / 100, mDate % 10000 % 100);
		return calendar;
	}


}
