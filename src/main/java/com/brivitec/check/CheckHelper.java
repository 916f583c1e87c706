/*
 * Connects to one Bluetooth device whose address comes from AppSite.getXueYaAddr() through a
 * BluetoothThread, and turns that thread's listener callbacks into Handler messages whose what is
 * showMsg, connectok or onFinish. The constructor checks that an adapter exists and is enabled,
 * and reports either problem to the handler. onStart and reconnect then build a new thread,
 * replacing any current one. Sending, reading and closing act only while the thread reports
 * STATE_CONNECTED. The blThread field is shared by the caller-facing methods and the callbacks:
 * the close and error callbacks set it to null.
 */
package com.brivitec.check;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.bluetooth.IBluetoolThreadListenner;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.BluetoothDeviceModel;

public class CheckHelper implements IBluetoolThreadListenner {
	/**
	 * Message.what codes sent to the handler: showMsg carries a status text, connectok marks the
	 * handshake event, and onFinish marks the end of a run with a text reason.
	 */
	public final static int showMsg = 1;
	public final static int connectok = 2;
	public final static int onFinish = 3;
	
	private String TAG="CheckHelper";
	
	private BluetoothHelper mBluetoothHelper=null;
	private Handler mHandler=null;
	private Context mContext=null;	
	private int mCheckType = 0;
	private boolean isRuning = false;
	private BluetoothThread blThread=null;		
	private BluetoothDevice connectBlueTooth=null; //血压设备
	
	
	public CheckHelper(Context context, Handler handler,int checkType) throws Exception
	{
		initArgs(context,handler,checkType);		
	}
	
	private void initArgs(Context context, Handler handler,int checkType) throws Exception
	{		
		this.mCheckType=checkType;
		this.mHandler=handler;
		this.mContext=context;
		
		//没有消息句柄时不做检查
		if(handler==null)
		{
			// With no handler, mBluetoothHelper stays null and no adapter check is reported.
			return;
		}
		
		mBluetoothHelper = BluetoothHelper.getInstance(context);
		
		// These checks only report a problem, so construction goes ahead either way.
		if(!mBluetoothHelper.isExistsBlueAdapter())
		{
			//如果蓝牙设备不存在,提示不支持			
			Message	msg = new Message();
			msg.obj = context.getResources().getString(R.string.str_dev_nonable);
			msg.what = showMsg;
			this.mHandler.sendMessage(msg);
		}
		else if(!mBluetoothHelper.isEnabled())
		{
			//如果蓝牙没有打开,提示没有打开
			Message	msg = new Message();
			msg.obj = context.getResources().getString(R.string.str_blue_isclosed);
			msg.what = showMsg;
			this.mHandler.sendMessage(msg);
		}		
	}
	
	/**
	 * 启动线程
	 */
	public void onStart()
	{
		// Returns early when a start is already flagged or the thread says it is running.
		if(getIsRuning())
		{
			return;
		}		
		
		//如果存在则初始化蓝牙
		AppSite appSite=AppSite.getInstance(mContext);
		if(appSite==null)
		{			
			return;
		}
		
		// Set before connectDev, which clears it again if no thread could be created.
		isRuning=true;
		String blueAddr="";
		blueAddr=appSite.getXueYaAddr();
		connectDev(blueAddr,mCheckType);
	}
	
	public boolean getIsRuning()
	{
		if(blThread==null)
		{
			return false;
		}
		else
		{
			// With blThread null the result is false even when isRuning is true, so the flag
			// counts only while a thread exists; the single | evaluates both operands.
			return isRuning | blThread.getIsRuning();
		}
	}
	
	/**
	 * 释放线程
	 */
	public void onStop()
	{
		if(blThread!=null)
		{
			blThread.onClose();
			// Dropping the reference makes getIsRuning and getBlthreadStatus report false.
			blThread=null;
		}
		
		Log.i(TAG, "onStop");
	}
	
	
	public void disconnect()
	{
		if(blThread!=null)
		{
			blThread.disconnect();
		}
		Log.i(TAG, "断开当前连接");
	}
	
	/**
	 * 返回是否存在血压线程
	 */
	public boolean getBlthreadStatus()
	{
		if(blThread!=null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 重新连接血压
	 */
	public void reconnect()
	{
		// Unlike onStart this skips the running check, so connectDev's onStop closes any current
		// thread before a new one is made.
		AppSite appSite=AppSite.getInstance(mContext);
		if(appSite==null)
		{			
			return;
		}
		
		isRuning=true;
		String blueAddr="";
		blueAddr=appSite.getXueYaAddr();
		connectDev(blueAddr,mCheckType);
	}	
	
	/**
	 * 连接蓝牙设备并启动蓝牙线程
	 * @param blueAddr 设备地址,只取最后一个"/"之后的部分
	 * @param type 检测类型
	 */
	private void connectDev(String blueAddr,int type)
	{
		// Closing first keeps this helper to at most one thread.
		onStop();
				
		// With no address set, the run ends at once with onFinish; blThread is already null from
		// onStop, so isRuning is cleared below.
		if(blueAddr==null||blueAddr.equals(""))
		{
			Message	msg = new Message();
			msg.obj = mContext.getResources().getString(R.string.str_dev_noset);
			msg.what = onFinish;
			this.mHandler.sendMessage(msg);
		}
		else
		{
			BluetoothDevice dev=null;
			// For example, "Dev/00:11:22:33:44:55" becomes "00:11:22:33:44:55"; with no slash the
			// whole string is used.
			int at=blueAddr.lastIndexOf("/");
			if(at>=0){
				blueAddr = blueAddr.substring(at+1);
			}
			// getRemoteDevice throws IllegalArgumentException for a string that is not a valid
			// address, and it is not caught here.
			dev=mBluetoothHelper.getBluetoothAdapter().getRemoteDevice(blueAddr);
			connectBlueTooth=dev;
			
			if(dev!=null)
			{				
				try{
					blThread=  new BluetoothThread(mContext, dev,this,type,mBluetoothHelper.getBluetoothAdapter());
				}
				catch (Exception e2) {
					blThread=null;
					e2.printStackTrace();
							
					Message	msg = new Message();
					msg.obj = mContext.getResources().getString(R.string.str_blue_init_fail);
					msg.what = onFinish;
					this.mHandler.sendMessage(msg);
				}			
			}
		}
		// A thread is started only if it was built; otherwise the flag is cleared so onStart can
		// try again.
		if(blThread!=null)
		{
			blThread.start();	
		}
		else
		{
			isRuning=false;
		}		
	}
	
	public boolean sendMsg(byte[] msgBt)
	{
		boolean isok=false;
		//状态2为已连接
		if(this.blThread!=null && this.blThread.getStatus()==BluetoothThread.STATE_CONNECTED)
		{
			this.blThread.write(msgBt);
			isok=true;
		}
	
		return isok;
	}
	
	/**
	 * @return 1 成功，-1失败
	 */
	public int close()
	{
		int isok=-1;
		// Returns 1 only when a connected thread was asked to close, and -1 when there is no
		// thread or it is not connected.
		if(this.blThread!=null && this.blThread.getStatus()==BluetoothThread.STATE_CONNECTED)
		{
			this.blThread.close();
			isok=1;
		}		
		return isok;
	}
	
	/**
	 * 返回是否已经连接
	 */
	public boolean isConnect()
	{
		if(blThread==null)
			return false;
		return this.blThread.getStatus()==BluetoothThread.STATE_CONNECTED;
	}
	
	public byte[] readMsg(boolean isWait)
	{
		byte[] datas=null;
		// Returns null when not connected or when readData throws; the exception is only logged.
		if(this.blThread!=null && this.blThread.getStatus()==BluetoothThread.STATE_CONNECTED)
		{
			try {
				datas=this.blThread.readData(isWait);
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}		
		return datas;
	}
	
	/**
	 * 蓝牙创建开始事件
	 */
	public void onStartEvent(BluetoothDeviceModel btDev,BluetoothThread blTh)
	{
		Message	msg=new Message();
		msg.obj = mContext.getResources().getString(R.string.str_blue_start);
		msg.what = showMsg;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 连接成功
	 */
	public void onConectedEvent(BluetoothDeviceModel btDev,BluetoothThread blTh)
	{
		//提示操作成功
		Message	msg=new Message();
		msg.obj = mContext.getResources().getString(R.string.str_blue_connect_ok);
		msg.what = showMsg;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 线程关闭
	 */
	public void onCloseEvent(BluetoothDeviceModel btDev,BluetoothThread blTh)
	{
		// Clearing the reference lets the next onStart or reconnect build a fresh thread.
		blThread=null;
		Log.i(TAG,"蓝牙线程已设定为空");
		
		//提示线程结束
		Message	msg=new Message();
		msg.obj = mContext.getResources().getString(R.string.str_blue_finish);
		msg.what = onFinish;
		mHandler.sendMessage(msg);
	}

	
	/**
	 * 创建Socket成功
	 */
	public void onCreateSocketEvent(BluetoothDeviceModel btDev,BluetoothThread blTh)
	{		
		//提示操作成功
		Message	msg=new Message();
		msg.obj = mContext.getResources().getString(R.string.str_blue_init_ok);
		msg.what = showMsg;
		mHandler.sendMessage(msg);
		
	}

	/**
	 * 消息事件
	 * @param btDev
	 * @param blueMsg
	 */
	public void onShowMsgEvent(BluetoothDeviceModel btDev,String blueMsg,int btype,BluetoothThread blTh)
	{
		//显示线程传来的消息
		Message	msg=new Message();
		msg.obj = blueMsg;
		msg.what = showMsg;
		mHandler.sendMessage(msg);
	}
	
	public void onOpenStreamEvent(BluetoothDeviceModel btDev,BluetoothThread blTh)
	{
		//提示操作成功
		Message	msg=new Message();
		msg.obj =mContext.getResources().getString(R.string.str_blue_open_inandout_ok);
		msg.what = showMsg;
		mHandler.sendMessage(msg);
	}

	/**
	 * 错误事件
	 * @param btDev
	 * @param errorMsg
	 * @param blTh
	 */
	public void onErrorEvent(BluetoothDeviceModel btDev,String errorMsg,BluetoothThread blTh)
	{
		//如果出错 就断开连接
		blTh.onClose();
		// The thread that reported the error is closed through its own reference, and the error
		// text becomes the onFinish payload.
		blThread=null;
		
		//提示错误信息
		Message	msg=new Message();
		msg.obj = errorMsg;
		msg.what = onFinish;
		mHandler.sendMessage(msg);	
	}
	
	/**
	 * 连接握手成功事件
	 */
	public void onOpenConectedOkEvent(BluetoothDeviceModel btDev,BluetoothThread blTh)
	{		
		Message	msg=new Message();
		msg.obj = mContext.getResources().getString(R.string.str_blue_connect_wushou_ok);
		// This is the only callback that uses connectok, so the handler can tell handshake
		// completion apart from plain status texts.
		msg.what = connectok;
		mHandler.sendMessage(msg);
	}
	
}
