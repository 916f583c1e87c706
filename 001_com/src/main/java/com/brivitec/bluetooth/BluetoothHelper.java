package com.brivitec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothHelper {
	
	
	public static BluetoothHelper m_instance;
	public static String found_ACTION = "com.brivitec.bluetooth.found";
	public static String discoverFinish_ACTION = "com.brivitec.bluetooth.stopDiscovery";
	
	private Context mContext;
	private List<BluetoothDevice> mDiscoveredDevices = new ArrayList<BluetoothDevice>();
	
	private BluetoothAdapter bluetoothAdapter = null; 
	
	private BluetoothAdapter.LeScanCallback mLeScanCallback = 
			new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(final BluetoothDevice device, int rssi,
					byte[] scanRecord) {
				Intent intent = new Intent(found_ACTION);
				intent.putExtra("bluetoothDevice", device);
				mContext.sendBroadcast(intent);
			}
		};
		
	private BluetoothAdapter.LeScanCallback mLeScanStopCallback = 
				new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(final BluetoothDevice device, int rssi,
						byte[] scanRecord) {
					Intent intent = new Intent(discoverFinish_ACTION);
					intent.putExtra("bluetoothDevice", device);
					mContext.sendBroadcast(intent);
				}
			};

	public List<BluetoothDevice> getDiscoveredDevices() {
		return mDiscoveredDevices;
	}
	
	public boolean isExisits(BluetoothDevice dev){
		if(dev == null) return false;
		for(int i=0;i<this.mDiscoveredDevices.size();i++)
		{
			if(this.mDiscoveredDevices.get(i).getAddress().equals(dev.getAddress()))
				return true;
		} 
		return false;
	}
	
	public Context getContext() {
		return mContext;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	public BluetoothHelper(Context context){
		mContext = context;
		BluetoothManager blueMan = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		this.bluetoothAdapter = blueMan.getAdapter(); 
	}
	
	public boolean isExistsBlueAdapter(){
		return ((this.bluetoothAdapter != null));
	}
	
	public static BluetoothHelper getInstance(Context context){
		if(m_instance == null)
			m_instance = new BluetoothHelper(context);
		return m_instance;
	}
	
	public List<BluetoothDevice> getBondDevices(){
		if(this.bluetoothAdapter == null)return null;
		
		 Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
		 List<BluetoothDevice> result = null;
	      if (devices != null && devices.size()!= 0)
	    	{
	    	  result = new ArrayList<BluetoothDevice>();
	    	  for(BluetoothDevice device : devices){
	    		  result.add(device);
	          }
	    	}
	      return result;
		
	}
	
	public boolean isEnabled(){
		if(this.bluetoothAdapter == null)
			return false;
		else
			return this.bluetoothAdapter.isEnabled();
		
	}
	
	public boolean enableBluetooth(){
		if(this.bluetoothAdapter == null)
			return false;
		else
			return this.bluetoothAdapter.enable();
	}
	
	public boolean disableBluetooth(){
		if(this.bluetoothAdapter == null)
			return true;
		else
			return this.bluetoothAdapter.disable();
	}
	
	public boolean searchDevice() {
		mDiscoveredDevices.clear();
		if(this.bluetoothAdapter == null)
			return false;
		
		if(this.bluetoothAdapter.isDiscovering())
			return false;
		
		this.bluetoothAdapter.startLeScan(this.mLeScanCallback);
		
		// stop the LE scan after 10 seconds and announce the end of discovery
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				bluetoothAdapter.stopLeScan(mLeScanCallback);
				Intent intent = new Intent(discoverFinish_ACTION);
				mContext.sendBroadcast(intent);
			}
		}, 10000);
		return true;
	}
	
	public boolean cancelDiscovery(){
		if(this.bluetoothAdapter == null)
			return false;
		else{
			if(this.bluetoothAdapter.isDiscovering())
				return this.bluetoothAdapter.cancelDiscovery();
			return false;
		}
	}
	
}
