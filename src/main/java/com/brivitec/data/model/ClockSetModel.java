/*
 * Plain data holder for an id, an image id, a title and info text.
 */
package com.brivitec.data.model;

public class ClockSetModel {
	
 	public int mID;
 	public int mImgId;
 	public String mTitle;
 	public String mInfo;
}
