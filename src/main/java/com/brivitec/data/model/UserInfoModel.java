package com.brivitec.data.model;

/**
 * Holds one user's profile, including the password, head-image bytes, contact details, group and
 * creator ids, and status codes.
 */
public class UserInfoModel {
	public int mId;
	public String mUserCode;
	public String mUserName;
	public String mUserPwd;
 	public byte[]  headImgData;
 	public int mUserSex;
	public int mUserAge;
	public int mUserHigh;
	public int mUserKg;
	public int mUsereducation;
	public String mUsersituation;
	public String mUserhistory;
	public String mUserPhone;
	public String mUserEmail;
	public String mUserAddr;
	public String mUserOffece;
	public int mGroupID; 
	public int mDate;
	public int mCreateUserID;
	public int mStatus = 0;
	public int mState;
	public String mRemark;
}
