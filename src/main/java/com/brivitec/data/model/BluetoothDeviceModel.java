/*
 * Wraps a BluetoothDevice with a display name, its MAC address and a device-type code that is
 * fixed when the object is built. getModel fills all three from the device.
 */
package com.brivitec.data.model;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceModel {

	/**
	 * Type codes for the constructor or getModel; getDevType returns the one chosen.
	 */
	public static final int mOxygenDev = 1;
	public static final int mXueTangDev = 2;
	public static final int mXueYaDev = 3;
	public BluetoothDevice mDev;
	public String mName = "";
	public String mMac = "";
	private int mDevType = -1;
	public int MStatus = 0;

	public BluetoothDeviceModel(int dev) {
		super();
		mDevType = dev;
	}

	
	
	public int getDevType() {
		return mDevType;
	}



	// Falls back to the MAC address when the device has no name
	public static BluetoothDeviceModel getModel(BluetoothDevice device,int devtyep) {
		BluetoothDeviceModel model = new BluetoothDeviceModel(devtyep);
		model.mDev = device;
		model.mName = device.getName();
		model.mMac = device.getAddress();
		if(model.mName==null||model.mName.equals(""))
			model.mName = model.mMac;
		
		return model;

	}
}
