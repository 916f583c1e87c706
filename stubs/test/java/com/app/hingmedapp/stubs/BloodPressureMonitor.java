/* Stand-in for Hingmed's blood-pressure monitor (a device, not rebuilt here): a Bluetooth LE peer on Robolectric's
 * shadows that serves the monitor's two GATT services (notify ffe0/ffe4, write ffe5/ffe9) and answers the app's frames
 * (5A, length, command, data, CRC-16/MODBUS high byte first) as the monitor's protocol does, from the device id,
 * battery, stored records and next readings its caller gives it. */
package com.app.hingmedapp.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BloodPressureMonitor {
	static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
	static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
	static final UUID WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
	static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final String address;
	public String deviceId = "BP0000012345";
	public int battery = 85;
	public boolean charging = false;
	public boolean programmable = true;
	/** Frames the app wrote, in order. */
	public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());

	private final List<int[]> records = new ArrayList<int[]>();
	private final List<int[]> nextReadings = new ArrayList<int[]>();
	private final ScheduledExecutorService io = Executors.newSingleThreadScheduledExecutor();
	private final List<ScheduledFuture<?>> measuring = new ArrayList<ScheduledFuture<?>>();
	private volatile BluetoothGatt gatt;
	private volatile BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;
	private long lastBattery;

	public BloodPressureMonitor(String address) {
		this.address = address;
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setGattConnectionInterceptor(this::connected);
	}

	/** The cuff gives these values at the next measurement. */
	public synchronized void measureNext(int systolic, int diastolic, int pulse) {
		nextReadings.add(new int[] { systolic, diastolic, pulse });
	}

	/** The next measurement ends with this error code (01 cuff, 06 movement, 0E irregular pulse, ...). */
	public synchronized void failNext(int errorCode) {
		nextReadings.add(new int[] { -1, errorCode });
	}

	/** A record kept in the monitor's memory. */
	public synchronized void store(int systolic, int diastolic, int pulse, Calendar when, int posture) {
		records.add(new int[] { systolic, diastolic, pulse, when.get(Calendar.YEAR) - 2000, when.get(Calendar.MONTH) + 1,
				when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), posture });
	}

	/** The frames the app wrote with this command. */
	public List<byte[]> received(int command) {
		List<byte[]> found = new ArrayList<byte[]>();
		synchronized (received) {
			for (byte[] frame : received) {
				if ((frame[2] & 0xFF) == command) {
					found.add(frame);
				}
			}
		}
		return found;
	}

	/** The monitor advertises itself to every Bluetooth LE scan under way. */
	public void advertise() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks())) {
			// The scan record is empty and the signal strength is fixed at -60. A real monitor's
			// advertisement reaches onLeScan with its advertising bytes and a measured RSSI.
			scan.onLeScan(adapter.getRemoteDevice(address), -60, new byte[0]);
		}
	}

	/** The monitor drops the link. */
	public void disconnect() {
		io.execute(() -> shadowOf(gatt).notifyDisconnection(address));
	}

	public void stop() {
		io.shutdownNow();
	}

	private void connected(BluetoothGatt newGatt) {
		gatt = newGatt;
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		BluetoothGattService in = new BluetoothGattService(NOTIFY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		in.addCharacteristic(notify);
		BluetoothGattService out = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		out.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadow.addDiscoverableService(in);
		shadow.addDiscoverableService(out);
		shadow.allowCharacteristicNotification(notify);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
				app.onConnectionStateChange(g, status, state);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
				app.onDescriptorWrite(g, descriptor, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
				// Each write is kept and answered, but it is not passed on to the app's
				// onCharacteristicWrite, which Android calls when a characteristic write
				// completes.
				byte[] frame = characteristic.getValue().clone();
				received.add(frame);
				io.execute(() -> answer(frame));
			}
		});
		io.schedule(() -> shadow.notifyConnection(address), 100, TimeUnit.MILLISECONDS);
	}

	static int crc(byte[] frame, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= frame[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return crc;
	}

	static byte[] frame(int command, int... data) {
		byte[] frame = new byte[data.length + 5];
		frame[0] = 0x5A;
		frame[1] = (byte) frame.length;
		frame[2] = (byte) command;
		for (int i = 0; i < data.length; i++) {
			frame[3 + i] = (byte) data[i];
		}
		int crc = crc(frame, frame.length - 2);
		frame[frame.length - 2] = (byte) (crc >> 8);
		frame[frame.length - 1] = (byte) crc;
		return frame;
	}

	private ScheduledFuture<?> send(byte[] frame, long delayMillis) {
		return io.schedule(() -> {
			notify.setValue(frame.clone());
			app.onCharacteristicChanged(gatt, notify);
		}, delayMillis, TimeUnit.MILLISECONDS);
	}

	private void sendMeasuring(byte[] frame, long delayMillis) {
		measuring.add(send(frame, delayMillis));
	}

	private void answer(byte[] frame) {
		int length = frame[1] & 0xFF;
		if (frame.length < 5 || frame[0] != 0x5A || length != frame.length
				|| crc(frame, length - 2) != (((frame[length - 2] & 0xFF) << 8) | (frame[length - 1] & 0xFF))) {
			return;
		}
		int command = frame[2] & 0xFF;
		switch (command) {
		case 0x01: case 0x1A: case 0x20: case 0x21: case 0x22: case 0x23: case 0x24: case 0x2A: case 0x47: case 0xD5:
			send(frame(command), 10);
			break;
		case 0xB3:
			send(frame(command), 10);
			int point = frame[3] & 0xFF;
			send(frame(0xB0, 0, point == 0 ? 2 : point - 3), 40);
			break;
		case 0xB1:
			send(frame(command), 10);
			send(frame(0xB2, 1), 40);
			break;
		case 0x40:
			if (System.currentTimeMillis() - lastBattery > 300) {
				lastBattery = System.currentTimeMillis();
				send(frame(0x40, battery, charging ? 1 : 0), 10);
			}
			break;
		case 0x44:
			if (programmable) {
				send(frame(0x44, 0, 1), 10);
			}
			int[] id = new int[12];
			for (int i = 0; i < 12; i++) {
				id[i] = deviceId.charAt(i);
			}
			send(frame(0x44, id), 30);
			break;
		case 0x0B:
			sendRecords();
			break;
		case 0x11:
			measure();
			break;
		case 0x10:
			cancelMeasuring();
			send(frame(0x10), 10);
			break;
		case 0x42:
			send(frame(0x42), 10);
			io.schedule(() -> shadowOf(gatt).notifyDisconnection(address), 60, TimeUnit.MILLISECONDS);
			break;
		}
	}

	private synchronized void sendRecords() {
		send(frame(0x0B, 0, records.size()), 10);
		for (int i = 0; i < records.size(); i++) {
			send(frame(0x51, reading(records.get(i))), 60 + 40 * i);
		}
	}

	static int[] reading(int[] r) {
		return new int[] { r[0] >> 8, r[0] & 0xFF, r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], 0 };
	}

	private synchronized void measure() {
		int[] next = nextReadings.isEmpty() ? null : nextReadings.remove(0);
		send(frame(0x11, next == null ? 1 : 0), 10);
		if (next == null) {
			return;
		}
		// A measurement here is over after 800 ms, with cuff pressures fixed at 50, 100 and 150. A
		// real cuff takes far longer to inflate and deflate.
		for (int i = 1; i <= 3; i++) {
			int pressure = 50 * i;
			sendMeasuring(frame(0x3D, pressure >> 8, pressure & 0xFF, i % 2), 200 * i);
		}
		if (next[0] < 0) {
			sendMeasuring(frame(0x12, next[1]), 800);
		} else {
			// The result is stamped with the host's clock rather than a clock kept in the monitor.
			Calendar now = Calendar.getInstance();
			sendMeasuring(frame(0x0C, reading(new int[] { next[0], next[1], next[2], now.get(Calendar.YEAR) - 2000,
					now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0 })), 800);
		}
	}

	private synchronized void cancelMeasuring() {
		for (ScheduledFuture<?> task : measuring) {
			task.cancel(false);
		}
		measuring.clear();
	}
}
