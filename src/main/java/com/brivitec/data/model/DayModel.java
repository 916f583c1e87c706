package com.brivitec.data.model;

/**
 * Plain holder for a year, month, day, hour and minute.
 */
public class DayModel {
	public int mYear;
	public int mMonth;
	public int mDay;
	public int mHour;
	public int mMin;
}
