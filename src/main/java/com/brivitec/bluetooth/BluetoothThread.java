/*
 * Runs one BLE GATT connection to a single device and reports its progress to a listener. run()
 * checks the adapter, stops any search and requests the connection, then returns; mGattCallback
 * later tracks the link state, finds the receive service and turns on notifications. Each notified
 * packet is queued for readData to take oldest-first, and write sends bytes to a separate
 * characteristic only once services have been discovered. close() sends a close command through
 * OxyFromDevActivity, waits for its acknowledgment, and then tears down the GATT client in
 * onClose.
 */
package com.brivitec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.DevSendHelper;
import com.app.soapp.activitys.OxyFromDevActivity;
import com.brivitec.common.StringUtil;
import com.brivitec.data.model.BluetoothDeviceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/****
 * 蓝牙连接/收发数据线程控制类
 */
public class BluetoothThread extends Thread {

	public final static String ACTION_GATT_CONNECTED = "com.brivitec.bluetooth.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.brivitec.bluetooth.ACTION_GATT_DISCONNECTED";
	private String TAG = "BluetoothThread";

	public static int m_dianliang;
	public static int m_isChongDianType;

	public static StringBuffer logsb = new StringBuffer();

	// 等待时间
	public final static int waitTime = 10;

	private Context mContext = null;
	private IBluetoolThreadListenner mThreadListenner = null;
	private BluetoothAdapter mBTAdapter = null;
	public BluetoothSocket mmSocket = null;
	private BluetoothDevice mDev = null;


	private BluetoothGatt mBluetoothGatt = null;
	private BluetoothHelper mBluetoothHelper = null;
	private BluetoothDeviceModel mDevModel = null;
	private String mDevName = "";
	// 0 未开启 ，1打开中,2已打开
	private int mStatus = -1;
	private int mType = -1;

	private int mConnectionState = STATE_DISCONNECTED;

	private static final int STATE_DISCONNECTING = 3;
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;

	private boolean isServiceConnected = false;
	/**
	 * Synchronized because packets are added on the GATT callback thread while readData removes
	 * them from the caller's thread.
	 */
	private List<byte[]> receivedData = Collections.synchronizedList(new ArrayList<byte[]>());

	private boolean isRuning = false;
	private BluetoothManager bluetoothManager;
	private BluetoothThread bluetoothThread;

	/**
	 * mStatus is set to the class's own STATE_* values, which equal the BluetoothProfile constants
	 * they mirror (0 to 3).
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mStatus = STATE_CONNECTED;
				// The listener hears about the link before service discovery begins; write still
				// refuses to send until onServicesDiscovered sets isServiceConnected.
				mThreadListenner.onConectedEvent(mDevModel, bluetoothThread);
				mBluetoothGatt.discoverServices();
				Log.w(TAG, "-------------------已连接");
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.w(TAG, "-------------------断开连接");
				// Closing the client on disconnect frees the connection, so a later connect()
				// creates a new BluetoothGatt.
				gatt.close();
				mStatus = STATE_DISCONNECTED;
				mThreadListenner.onCloseEvent(mDevModel, bluetoothThread);
			} else if (newState == BluetoothProfile.STATE_CONNECTING) {
				mStatus = STATE_CONNECTING;
				Log.w(TAG, "------------------正在连接");
			} else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
				mStatus = STATE_DISCONNECTING;
				Log.w(TAG, "------------------正在断开连接");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.i(TAG, "发现服务发现服务发现服务发现服务-------------");
			// On a failed discovery nothing changes: isServiceConnected stays false and
			// onOpenConectedOkEvent is not fired.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				isServiceConnected = true;// 开通服务成功
				if (mBluetoothGatt != null && isServiceConnected) {
					// 获取接收数据的服务
					BluetoothGattService chatService = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
					if (chatService != null) {
						BluetoothGattCharacteristic chatChara = chatService.getCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"));
						if (chatChara != null) {
							boolean b = mBluetoothGatt.setCharacteristicNotification(chatChara, true);
							if (b) {
								// 打开通知以接收数据
								for (BluetoothGattDescriptor descriptor : chatChara.getDescriptors()) {
									if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
										mBluetoothGatt.writeDescriptor(descriptor);
										Log.d(TAG, "startRead: 监听收数据");
									}
								}
							}
						}
					}
				}

				mStatus = STATE_CONNECTED;
				mThreadListenner.onOpenConectedOkEvent(mDevModel, bluetoothThread);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Each notification from the receive characteristic becomes one queue entry, so packet
			// boundaries are kept; values from other characteristics are dropped.
			if (characteristic.getUuid().equals(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"))) {
				final byte[] dataBytes = characteristic.getValue();
				Log.i(TAG, "所读数据长度为：" + dataBytes.length);
				receivedData.add(dataBytes);
				for (int i = 0; i < dataBytes.length; i++) {
					Log.i(TAG, "onCharacteristicChanged: " + dataBytes[i]);
				}

			} else {
				characteristic.getValue();
			}
		}
	};

	private boolean isStop = false;

	public BluetoothThread(Context context, BluetoothDevice dev, IBluetoolThreadListenner blueThreadListenner, int type, BluetoothAdapter aBluetoothAdapter) throws Exception {
		// When the device or the listener is null, construction returns with all fields unset, and
		// run() later returns at once on the same checks.
		if (dev == null) {
			// 蓝牙设备不存在
			return;
		}
		if (blueThreadListenner == null) {
			// 监听类不存在
			return;
		}

		mContext = context;
		mDev = dev;
		mType = type;
		mThreadListenner = blueThreadListenner;
		mBTAdapter = aBluetoothAdapter;
		mBluetoothHelper = BluetoothHelper.getInstance(mContext);
		mDevModel = BluetoothDeviceModel.getModel(mDev, mType);
		mDevName = mDevModel.mName;
		// The display name falls back to the MAC address when the model's name is null or empty.
		if (mDevName == null || mDevName.equals("")) {
			mDevName = mDevModel.mMac;
		}

		bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);

		bluetoothThread = this;
	}

	/***
	 * 判断是否要使用固定通道，指定通道号
	 * 
	 * @return
	 */
	public static boolean shouldUseFixChannel() {
		// Xiaomi 2.3.5
		// Samsung Android 4.0.x
		// Samsung Android 4.1.x
		// HTC Android 4.0.x

		if (Build.VERSION.RELEASE.startsWith("4.0.")) {
			// Matching is exact and case-sensitive; for example samsung on release "4.1.2" gives
			// true, but samsung on "4.2" and Xiaomi on "2.3.6" give false.
			if (Build.MANUFACTURER.equals("samsung")) {
				return true;
			} else if (Build.MANUFACTURER.equals("HTC")) {
				return true;
			}
		}
		if (Build.VERSION.RELEASE.startsWith("4.1.")) {
			if (Build.MANUFACTURER.equals("samsung")) {
				return true;
			}
		}
		if (Build.MANUFACTURER.equals("Xiaomi")) {
			if (Build.VERSION.RELEASE.equals("2.3.5")) {
				return true;
			}
		}

		return false;
	}

	/***
	 * 判断是否要使用Secure方式连接
	 * 
	 * @return
	 */
	public static boolean shouldUseSecure() {
		// Xiaomi 2013022 Android 4.2.1
		if (Build.MANUFACTURER.equals("Xiaomi")) {
			if (Build.MODEL.equals("2013022")) {
				if (Build.VERSION.RELEASE.equals("4.2.1")) {
					return true;
				}
			}
		}

		// Lenovo A820
		if (Build.MODEL.equals("Lenovo A820")) {
			return true;
		}

		// Coolpad 9976A android 4.2.2
		if (Build.MANUFACTURER.equals("Coolpad")) {
			if (Build.MODEL.equals("Coolpad 9976A")) {
				if (Build.VERSION.RELEASE.equals("4.2.2")) {
					return true;
				}
			}
		}

		return false;
	}

	public Context getContext() {
		return mContext;
	}

	/***
	 * 获得类型
	 * 
	 * @return
	 */
	public int getType() {
		return mType;
	}

	public void clearReceiveData() {
		receivedData.clear();
	}

	/***
	 * 切换蓝牙设备
	 * 
	 * @param dev
	 */
	public void setBluetoothDev(BluetoothDevice dev, int type) {
		// Only the device fields change; an open BluetoothGatt is untouched, and the new device is
		// used on the next connect().
		mDev = dev;
		mType = type;
		mDevModel = BluetoothDeviceModel.getModel(mDev, mType);
		mDevName = mDevModel.mName;
		if (mDevName == null || mDevName.equals("")) {
			mDevName = mDevModel.mMac;
		}
	}

	public int getStatus() {
		return mStatus;
	}

	public BluetoothDeviceModel getDeviceModel() {
		return mDevModel;
	}

	private void onShowMsg(String msg) {
		mThreadListenner.onShowMsgEvent(mDevModel, msg, 0, this);
		Log.i(TAG, msg);
	}

	/***
	 * 写数据到蓝牙设备
	 * 
	 * @param data
	 */
	public synchronized void write(byte[] data) {

		// Sending needs two conditions: mStatus connected, which reports an error, and services
		// discovered, which returns with no report.
		if (mStatus != STATE_CONNECTED) {
			mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_isclosed), this);
			Log.i("write ", " no runing");
			log("蓝牙未打开，发送数据失败:", data);
			return;
		}
		if (mBluetoothGatt == null || !isServiceConnected) {
			return;
		}

		Log.i("write ", "-----start");
		log("蓝牙发送数据开始:", data);
		try {
			BluetoothGattService atService = mBluetoothGatt.getService(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
			if (atService != null) {
				BluetoothGattCharacteristic atChara = atService.getCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));

				if (atChara != null) {
					Log.i(TAG, "characteristic write type:" + atChara.getWriteType());
					// The result of this call is discarded, since b is overwritten by the write
					// result below.
					boolean b = mBluetoothGatt.setCharacteristicNotification(atChara, true);
					atChara.setValue(data);
					// No-response writes do not wait for the peripheral's acknowledgment, so a
					// true result only means the request was queued.
					atChara.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					// The write goes ahead only when the RSSI read request is accepted, which is
					// used here to test the link; a refusal is reported as a closed connection.
					if (mBluetoothGatt.readRemoteRssi()) {
						b = mBluetoothGatt.writeCharacteristic(atChara);
						// 发送成功
						if (b) {
							log("蓝牙发送数据成功:", data);
						} else {
							log("蓝牙发送数据失败77777777777777:", data);
						}
					} else {
						// 读取Rssi失败
						log("读取蓝牙RSSI时出错---", data);
						mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_isclosed), this);
					}
				}
			} else {
				mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_senddata_fail), this);
				log("无法获取远程蓝牙服务！");
			}
		} catch (Exception ex) {
			mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_senddata_fail), this);
			String msg = ex.getMessage();
			log("蓝牙发送数据失败:" + msg + " data:", data);
		}
	}

	/***
	 * 读取数据
	 * 
	 * @return
	 */
	public byte[] readData() {
		return readData(false);
	}

	/***
	 * 读取数据，取出最早收到的一包
	 * 
	 * @return
	 */
	public synchronized byte[] readData(boolean isClear) {
		// 连接不存在
		if (mStatus != STATE_CONNECTED) {
			log("蓝牙读取数据失败:蓝牙连接已断开");
			return null;
		}

		// Removes and returns the head, so packets come out in arrival order; an empty queue or a
		// lost connection gives null.
		if (receivedData.size() > 0) {
			byte[] data = receivedData.get(0);
			receivedData.remove(0);
			return data;
		} else {
			return null;
		}
	}

	public boolean getIsRuning() {
		return isRuning;
	}

	private void cancelDiscovery() {
		try {
			// Waits five seconds only when a classic discovery was actually cancelled, which lets
			// the radio settle before connecting.
			if (mBluetoothHelper.cancelDiscovery()) {
				Thread.sleep(5000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disconnect() {
		// The gatt is kept; the later DISCONNECTED callback closes it and fires onCloseEvent.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public boolean connect() {
		try {
			// autoConnect false asks for a direct connection attempt; the outcome arrives later
			// through mGattCallback, not through this return value.
			mBluetoothGatt = mDev.connectGatt(mContext, false, mGattCallback);
			mConnectionState = STATE_CONNECTING;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			mBluetoothGatt = null;
			return false;
		}
	}

	public void sleepe(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void log(String tag, byte[] buffer) {
		StringBuffer sb = new StringBuffer();
		sb.append(tag + " :");
		// A null buffer logs nothing; the tag is used both as the Log tag and as the message
		// prefix.
		if (buffer != null) {
			sb.append(StringUtil.getString(buffer));
			Log.i(tag, sb.toString());
		}
	}

	public static void log(String tag) {
		Log.i("BluetoothThread", tag);
	}

	/***
	 * 关闭连接
	 */
	public void close() {

		final int sendCloseTime = 3;

		// Up to three sends of the close command, each followed by up to 80 polls of the
		// acknowledgment flag spaced by waitTime, so at most 240 polls.
		for (int i = 0; i < sendCloseTime; i++) {
			// 发送关闭指令
			OxyFromDevActivity.sendMsg(DevSendHelper.getCloseConnectInfo());
			int j = 80;
			while (j > 0) {

				OxyFromDevActivity.sleepe(waitTime);
				j--;
				if (OxyFromDevActivity.closeCmdReceived) {
					break;
				}
			}
			if (OxyFromDevActivity.closeCmdReceived) {
				break;
			}
		}

		// Teardown happens whether or not the device acknowledged the command.
		onClose();
	}

	/***
	 * 尝试去连接设备
	 */
	@Override
	public void run() {
		// 无监听对象，或蓝牙设备不存在
		if (mThreadListenner == null || mDev == null) {
			return;
		}
		isRuning = true;
		isStop = false;
		// Status is reset before the start event, so listeners never see an older state from a
		// previous run.
		mStatus = STATE_DISCONNECTED;
		/* 触发开始事件 */
		mThreadListenner.onStartEvent(mDevModel, this);
		// 无默认蓝牙适配器
		if (!mBluetoothHelper.isExistsBlueAdapter()) {
			mThreadListenner.onErrorEvent(mDevModel, mContext.getResources().getString(R.string.str_blue_init_fail), this);
			isRuning = false;
			return;
		}
		// 停止搜索
		cancelDiscovery();

		mStatus = STATE_CONNECTING;
		mThreadListenner.onCreateSocketEvent(mDevModel, this);
		// run() ends right after the request, so isRuning covers only the setup steps, not the
		// connection itself.
		connect();
		isRuning = false;
	}

	/***
	 * 关闭连接
	 */
	public void onClose() {
		// isStop only marks a close that happened while run() was still in progress.
		if (isRuning) {
			isStop = true;
		}
		/* 10.触发断开连接事件 */
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		// onCloseEvent fires only for a link that had reached connected, so closing a thread that
		// never connected reports nothing.
		if (mStatus == STATE_CONNECTED) {
			if (mThreadListenner != null) {
				mThreadListenner.onCloseEvent(mDevModel, this);
			}
		}
		/* 11.恢复为未开启状态 */
		mStatus = STATE_DISCONNECTED;
	}
}
