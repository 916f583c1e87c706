/*
 * Holds three file name strings, each empty until assigned.
 */
package com.app.soapp.activitys;

public class BakFiles {

	public String mBlogFile = "";
	public String mOxyFile = "";
	public String mCLockFile = "";
	
}
