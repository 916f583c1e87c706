package com.brivitec.common;

/**
 * One callback reports progress, failure and success; errorcode tells which.
 */
public interface IOReadEventListener{	
	/**
	 * response down process and down failed or down success
	 * @param downSize downloaded file
	 * @param totalSize total file
	 * @param errorcode error value
	 */
	void onDownData(int downSize,int totalSize,int errorcode);	
}
