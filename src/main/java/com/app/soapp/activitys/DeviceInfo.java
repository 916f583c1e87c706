/*
 * Pairs a device ID with the SlideView row last built to show it.
 */
package com.app.soapp.activitys;

public class DeviceInfo {
	public String deviceID;
	public SlideView slideView;

}
