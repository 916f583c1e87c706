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
import java.util.List;
import java.util.UUID;

public class BluetoothThread extends Thread {
    public static final int waitTime = 10;
    public static final String ACTION_GATT_CONNECTED = "com.brivitec.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.brivitec.bluetooth.ACTION_GATT_DISCONNECTED";
    public static StringBuffer logsb = new StringBuffer();
    public static int m_dianliang = 0;
    public static int m_isChongDianType = 0;
    private String TAG = BluetoothThread.class.getSimpleName();
    private Context mContext = null;
    private IBluetoolThreadListenner mThreadListenner = null;
    private BluetoothAdapter mBTAdapter = null;
    public BluetoothSocket mmSocket = null;
    private BluetoothDevice mDev = null;
    private BluetoothGatt mBluetoothGatt = null;
    private BluetoothHelper mBluetoothHelper = null;
    private BluetoothDeviceModel mDevModel = null;
    private String mDevName = "";
    private int mStatus = -1;
    private int mType = -1;
    private int mConnectionState = STATE_DISCONNECTED;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_DISCONNECTING = 3;
    private boolean isServiceConnected = false;
    private ArrayList<byte[]> receivedData = new ArrayList<>();
    private boolean isRuning = false;
    private BluetoothThread bluetoothThread;
    private BluetoothManager bluetoothManager;
    private boolean isStop = false;

    public BluetoothThread(Context context, BluetoothDevice dev, IBluetoolThreadListenner listenner, int type,
                           BluetoothAdapter adapter) throws Exception {
        if (dev == null)
            return;
        if (listenner == null)
            return;

        mContext = context;
        mDev = dev;
        mType = type;
        mThreadListenner = listenner;
        mBTAdapter = adapter;
        mBluetoothHelper = BluetoothHelper.getInstance(context);

        mDevModel = BluetoothDeviceModel.getModel(dev, type);
        mDevName = mDevModel.mName;
        if (mDevName == null || mDevName.equals("")) {
            mDevName = mDevModel.mMac;
        }
        bluetoothManager = (BluetoothManager) mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothThread = this;
    }

    /**
     * 根据系统版本号和厂商判断是否使用固定通道
     *
     * @return true 使用固定通道; false 不使用
     */
    public static boolean shouldUseFixChannel() {
        if (Build.VERSION.RELEASE.startsWith("4.0.")) {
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
        }if (Build.MANUFACTURER.equals("Xiaomi") && Build.VERSION.RELEASE.equals("2.3.5")){
            return true;
        }
        return false;
    }

    /**
     * 根据手机厂商、型号和系统版本判断是否使用加密连接
     *
     * @return true 使用加密连接; false 使用不加密连接
     */
    public static boolean shouldUseSecure() {
        if (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("2013022")
                && Build.VERSION.RELEASE.equals("4.2.1")) {
            return true;
        } else if (Build.MODEL.equals("Lenovo A820")) {
            return true;
        }
        if (Build.MANUFACTURER.equals("Coolpad") && Build.MODEL.equals("Coolpad 9976A")
                && Build.VERSION.RELEASE.equals("4.2.2")) {
            return true;
        }
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public int getType() {
        return this.mType;
    }

    public void clearReceiveData() {
        receivedData.clear();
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

    /*
     * 该方法可多线程同时操作, 添加同步符号synchronized标志; 向通信连接中写入相应的数据;
     */
    public synchronized void write(byte[] buffer) {
        if (mStatus != STATE_CONNECTED) {
            mThreadListenner.onErrorEvent(mDevModel,
                    mContext.getResources().getString(R.string.str_blue_isclosed), this);
            Log.i("write ", " no runing");
            log("蓝牙未打开，发送数据失败:", buffer);
            return;
        }
        if (mBluetoothGatt == null || !isServiceConnected) {
            return;
        }

        Log.i("write ", "-----start");
        log("蓝牙发送数据开始:", buffer);
        try {

            BluetoothGattService service = mBluetoothGatt.getService(UUID
                    .fromString("0000ffe5-0000-1000-8000-00805f9b34fb"));
            if (service != null) {
                BluetoothGattCharacteristic Readcharacteristic = service
                        .getCharacteristic(UUID
                                .fromString("0000ffe9-0000-1000-8000-00805f9b34fb"));

                Log.i(TAG, "characteristic write type:"
                        + Readcharacteristic.getWriteType());

                if (Readcharacteristic != null) {
                    mBluetoothGatt.setCharacteristicNotification(
                            Readcharacteristic, true);
                    Readcharacteristic.setValue(buffer);
                    Readcharacteristic
                            .setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    if (mBluetoothGatt.readRemoteRssi()) {

                        boolean wIsStatus = false;

                        wIsStatus = mBluetoothGatt
                                .writeCharacteristic(Readcharacteristic);

                        if (wIsStatus) {
                            log("蓝牙发送数据成功:", buffer);
                        } else {
                            log("蓝牙发送数据失败" + "77777777777777:", buffer);
                        }

                    } else {
                        log("读取蓝牙RSSI时出错---", buffer);
                        mThreadListenner
                                .onErrorEvent(
                                        mDevModel,
                                        mContext.getResources().getString(
                                                R.string.str_blue_isclosed), this);
                    }
                }
            } else {
                mThreadListenner.onErrorEvent(mDevModel, mContext
                        .getResources().getString(R.string.str_blue_senddata_fail), this);
                log("无法获取远程蓝牙服务！");

            }

        } catch (Exception e) {
            mThreadListenner.onErrorEvent(mDevModel, mContext.getResources()
                    .getString(R.string.str_blue_senddata_fail), this);
            log("蓝牙发送数据失败:" + e.getMessage() + " data:", buffer);
        }
    }

    public byte[] readData() {
        return readData(false);
    }

    public synchronized byte[] readData(boolean islog) {
        if (mStatus != STATE_CONNECTED) {
            log("蓝牙读取数据失败:蓝牙连接已断开");
            return null;
        }

        if (receivedData.size() > 0) {
            byte[] mbyte = receivedData.get(0);
            receivedData.remove(0);

            return mbyte;
        } else {
            return null;
        }

    }

    public boolean getIsRuning() {
        return isRuning;
    }

    private void cancelDiscovery() {
        try {
            boolean result = mBluetoothHelper.cancelDiscovery();
            if (result) {
                Thread.sleep(5000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }

    }

    private boolean connect() {
        try {
            mBluetoothGatt = mDev.connectGatt(mContext, false, mGattCallback);

            mConnectionState = STATE_CONNECTING;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mBluetoothGatt = null;
            return false;
        }

    }

    public void sleepe(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void log(String lable, byte[] buffer) {
        StringBuffer sb = new StringBuffer();

        sb.append(lable + " :");
        if (buffer != null) {
            sb.append(StringUtil.getString(buffer));
            Log.i(lable, sb.toString());
        }
    }

    public static void log(String lable) {

        Log.i(BluetoothThread.class.getSimpleName(), lable);

    }

    public void close() {
        for (int i = 0; i < 5; i++) {

            OxyFromDevActivity.sendMsg(DevSendHelper.getCloseConnectInfo());

            int count = 200;
            while (count > 0) {
                OxyFromDevActivity.sleepe(BluetoothThread.waitTime);
                count--;
                if (OxyFromDevActivity.closeCmdReceived) {

                    break;
                }
            }
            if (OxyFromDevActivity.closeCmdReceived) {
                break;
            }

        }
        onClose();
    }

    public void run() {
        if (mThreadListenner == null)
            return;
        if (mDev == null)
            return;
        isRuning = true;
        isStop = false;
        mStatus = STATE_DISCONNECTED;
        mThreadListenner.onStartEvent(mDevModel, this);
        if (!mBluetoothHelper.isExistsBlueAdapter()) {
            mThreadListenner.onErrorEvent(mDevModel, mContext.getResources()
                    .getString(R.string.str_blue_init_fail), this);
        } else {
            cancelDiscovery();
            mStatus = STATE_CONNECTING;
            mThreadListenner.onCreateSocketEvent(mDevModel, this);
            connect();
        }

        isRuning = false;
    }

    public void onClose() {
        if (isRuning) {
            isStop = true;
        }
        if (mStatus == STATE_CONNECTED) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();

                mBluetoothGatt = null;
            }
            if (mThreadListenner != null) {
                mThreadListenner.onCloseEvent(mDevModel, this);
            }
        }
        mStatus = STATE_DISCONNECTED;

    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        // 连接状态变化回调, 连接成功后通过Gatt发现服务
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mStatus = STATE_CONNECTED;
                mThreadListenner.onConectedEvent(mDevModel, bluetoothThread);
                mBluetoothGatt.discoverServices();

                Log.w(TAG, "-------------------已连接");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.w(TAG, "-------------------断开连接");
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
            Log.i(TAG,
                    "发现服务" + "发现服务" + "发现服务" + "发现服务" + "-------------");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isServiceConnected = true;
                if (mBluetoothGatt != null && isServiceConnected) {
                    BluetoothGattService service = gatt
                            .getService(UUID
                                    .fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                    if (service != null) {
                        BluetoothGattCharacteristic characteristic = service
                                .getCharacteristic(UUID
                                        .fromString("0000ffe4-0000-1000-8000-00805f9b34fb"));
                        if (characteristic != null) {
                            boolean setsuc = mBluetoothGatt
                                    .setCharacteristicNotification(
                                            characteristic, true);
                            if (setsuc) {
                                List<BluetoothGattDescriptor> descriptors = characteristic
                                        .getDescriptors();
                                for (BluetoothGattDescriptor dp : descriptors) {
                                    if (dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                                        mBluetoothGatt.writeDescriptor(dp);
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
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            if (characteristic.getUuid().equals(
                    UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"))) {
                byte[] buffer = characteristic.getValue();

                String title = "所读数据长度为：" + buffer.length;

                Log.i(TAG, title);
                receivedData.add(buffer);

                for (int i = 0; i < buffer.length; i++)
                    Log.i(TAG, "onCharacteristicChanged: " + buffer[i]);

            } else {
                byte[] value = characteristic.getValue();
            }
        }
    };
}
