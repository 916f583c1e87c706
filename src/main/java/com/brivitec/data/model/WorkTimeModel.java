package com.brivitec.data.model;

/**
 * Holds one work-time row, and WorkTimeManager reads and writes each field through the column of
 * the same name.
 */
public class WorkTimeModel {
	
	public int mId;
	public int mUserId; 
	public int mSetDate;
	public int mSetTime;
	public int mEndDate;
	public int mEndTime;
	public int mBaiTianTime; 
	public int mWanShangTime;
	public int mBaiTianState;
	public int mWanShangState;
	public int mState;
	public int mStatus;
	public int mType;

	
}
