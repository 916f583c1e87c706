package com.brivitec.data.model;

/**
 * Holds a site entry's id, title, info, remark, image id and state.
 */
public class SiteModel {

	public int mID;

	public String mTitle;
	public String mInfo;
	public String mRemark;
	public int mImgId;
	public int mState ;//0,1,2  编辑到删除的状态
}
