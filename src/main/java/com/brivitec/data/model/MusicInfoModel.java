package com.brivitec.data.model;

import android.media.Ringtone;

/**
 * Holds a track's metadata and file path, together with a Ringtone handle and a flag for whether
 * it is playing.
 */
public class MusicInfoModel {
	
	public int  mID;
	public String mTitle;
	public String mSinger;
	public String mPath;
	
	public int  mTime;
	public int  mClass;
	public int  mType;
	public int  mStatus =0;
	
	public Ringtone  rt;
	public boolean mIsPlaying =false;
}
