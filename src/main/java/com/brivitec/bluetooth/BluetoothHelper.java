/*
 * Wraps the system Bluetooth adapter for a low-energy device search and the bonded-device list.
 * searchDevice starts an LE scan whose callback sends each result as a found_ACTION broadcast,
 * with the device under the "bluetoothDevice" extra. Ten seconds later a posted task stops that
 * scan and sends discoverFinish_ACTION. getInstance shares one instance, built from the first
 * Context it is given.
 */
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
	private List<BluetoothDevice> mDiscoveredDevices = new ArrayList<BluetoothDevice>();
	private Context mContext;
	private BluetoothAdapter bluetoothAdapter = null;
	public static BluetoothHelper m_instance = null;

	public static String found_ACTION = "com.brivitec.bluetooth.found";
	public static String discoverFinish_ACTION = "com.brivitec.bluetooth.stopDiscovery";

	public List<BluetoothDevice> getDiscoveredDevices() {
		return mDiscoveredDevices;
	}

	/**
	 * Matches by MAC address string rather than object identity, so two BluetoothDevice objects
	 * for the same address count as one; a null argument gives false.
	 */
	public boolean isExisits(BluetoothDevice dev) {
		if (dev == null) {
			return false;
		}
		for (int i = 0; i < mDiscoveredDevices.size(); i++) {
			boolean isequal = mDiscoveredDevices.get(i).getAddress().equals(dev.getAddress());
			if (isequal) {
				return true;
			}
		}
		return false;
	}

	public void clearBluetoothList() {
		mDiscoveredDevices.clear();
	}

	public Context getContext() {
		return mContext;
	}

	public BluetoothHelper(Context context) {
		mContext = context;
		// 获得BluetoothAdapter
		BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		// This may be null on hardware without Bluetooth, which is why each adapter method below
		// checks for it first.
		bluetoothAdapter = bluetoothManager.getAdapter();
	}
	/***
	 * 获得系统默认蓝牙适配器
	 * 
	 * @return
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		return this.bluetoothAdapter;
	}

	/***
	 * 判断是否存在蓝牙适配器
	 * 
	 * @return
	 */
	public boolean isExistsBlueAdapter() {
		return this.bluetoothAdapter != null;
	}

	/**
	 * The Context passed on the first call is kept for the life of the instance; arguments on
	 * later calls are ignored.
	 */
	public static BluetoothHelper getInstance(Context c) {
		if (m_instance == null) {
			m_instance = new BluetoothHelper(c);
		}

		return m_instance;
	}

	/**
	 * 获取已配对的设备
	 * 
	 * @return
	 */
	public List<BluetoothDevice> getBondDevices() {
		// Gives null, not an empty list, both without an adapter and with nothing bonded, so
		// callers must check for null.
		if (bluetoothAdapter == null) {
			return null;
		}
		Set<BluetoothDevice> bondDevices = null;
		List<BluetoothDevice> data = null;
		bondDevices = bluetoothAdapter.getBondedDevices();
		if (bondDevices == null || bondDevices.size() == 0) {
			return null;
		}
		data = new ArrayList<BluetoothDevice>();
		for (BluetoothDevice dev : bondDevices) {
			data.add(dev);
		}

		return data;
	}

	/***
	 * 判断蓝牙是否打开
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		if (bluetoothAdapter == null) {
			return false;
		}
		return bluetoothAdapter.isEnabled();
	}

	/***
	 * 打开蓝牙
	 * 
	 * @return
	 */
	public boolean enableBluetooth() {
		if (bluetoothAdapter == null) {
			return false;
		}
		return bluetoothAdapter.enable();
	}

	/***
	 * 禁用蓝牙
	 * 
	 * @return
	 */
	public boolean disableBluetooth() {
		// Without an adapter this reports true, treating the missing radio as already off.
		if (bluetoothAdapter == null) {
			return true;
		}
		return bluetoothAdapter.disable();
	}

	/**
	 * 启动搜索设备
	 * 
	 * @return
	 */
	public boolean searchDevice() {
		mDiscoveredDevices.clear();
		if (bluetoothAdapter == null) {
			return false;
		}
		// A running classic discovery stops the LE scan from starting, and the caller gets false.
		if (bluetoothAdapter.isDiscovering()) {
			return false;
		}
		bluetoothAdapter.startLeScan(mLeScanCallback);
		// The Handler binds to the calling thread's Looper, so the caller needs one, such as the
		// main thread; after 10000 ms the finish broadcast is sent even if cancelDiscovery stopped
		// the scan earlier.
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

	/***
	 * 停止搜索
	 * 
	 * @return
	 */
	public boolean cancelDiscovery() {
		if (bluetoothAdapter == null) {
			return false;
		}
		// The LE scan is always stopped, but the result only reflects classic discovery: true when
		// it was running and its cancellation was accepted.
		bluetoothAdapter.stopLeScan(mLeScanCallback);
		if (bluetoothAdapter.isDiscovering()) {
			return bluetoothAdapter.cancelDiscovery();
		} else {
			return false;
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {

			// Runs for every advertisement the scan delivers, so one device can be broadcast many
			// times; receivers must drop duplicates themselves.
			Intent i = new Intent(found_ACTION);
			i.putExtra("bluetoothDevice", bluetoothDevice);
			mContext.sendBroadcast(i);
		}
	};
	private BluetoothAdapter.LeScanCallback mLeScanStopCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {

			Intent i = new Intent(discoverFinish_ACTION);
			i.putExtra("bluetoothDevice", bluetoothDevice);
			mContext.sendBroadcast(i);
		}
	};
}
