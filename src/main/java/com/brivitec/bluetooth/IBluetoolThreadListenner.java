/*
 * Callback contract through which a BluetoothThread reports its progress for one
 * BluetoothDeviceModel: start, connection, socket creation, stream opening, status messages,
 * errors and close.
 */
package com.brivitec.bluetooth;

import com.brivitec.data.model.BluetoothDeviceModel;

/**
 * Every callback passes both the device model and the reporting thread, so one listener can serve
 * several threads and tell them apart.
 */
public interface IBluetoolThreadListenner {
	/*蓝牙线程开始事件*/
	public void onStartEvent(BluetoothDeviceModel model, BluetoothThread thread);
	
	/*线程显示消息事件*/
	public void onShowMsgEvent(BluetoothDeviceModel model, String msg, int status, BluetoothThread thread);

	/*线程错误事件*/
	public void onErrorEvent(BluetoothDeviceModel model, String msg, BluetoothThread thread);
	
	/**连接到蓝牙事件*/
	public void onConectedEvent(BluetoothDeviceModel model, BluetoothThread thread);
	/**连接之后的打开**/
    public void onOpenConectedOkEvent(BluetoothDeviceModel model, BluetoothThread thread);
	/**创建Socket**/
	public void onCreateSocketEvent(BluetoothDeviceModel model, BluetoothThread thread);
	/**开始读写蓝牙流**/
	public void onOpenStreamEvent(BluetoothDeviceModel model, BluetoothThread thread);
	
	/**关闭事件**/
	public void onCloseEvent(BluetoothDeviceModel model, BluetoothThread thread);
}
