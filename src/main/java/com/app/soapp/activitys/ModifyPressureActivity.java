/*
 * Runs a pressure calibration screen over a device connection borrowed from OxyFromDevActivity's
 * shared CheckHelper. Each button click sends one command up to five times, 200 ms apart, stopping
 * early once the reader thread sets sendState on seeing an acknowledging frame. The reader thread
 * starts on the first click, polls the helper, splits each read into frames, drops frames whose
 * last two bytes disagree with the computed check bytes, and dispatches on byte 2. Values meant
 * for the screen cross to the UI thread through mHandler, with what -1 carrying a pressure value
 * and what -2 a calibration result.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.check.CheckHelper;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;

import java.util.ArrayList;

public class ModifyPressureActivity extends BaseActivity implements Runnable
{
	EditText mEdit1;
	EditText mEdit2;
	
	TextView mTitle;
	TextView mPressure1;
	TextView mPressure2;
	
	Button mbtn0mmHg;
	Button mbtn250mmHg;
	Button mbtnJiaoZhun;
	Button mbtnWanCheng;
	
	Thread m_readThread =  null;
	CheckHelper mCheckHelper = null;
	/**
	 * Cleared by btnClicked before each send loop and set by the reader thread on an
	 * acknowledgement; volatile so the clicking thread sees the other thread's write, and static
	 * so every instance of this screen shares it.
	 */
	private static volatile boolean sendState = false;
	/**
	 * Created on the UI thread, so the reader thread posts messages here instead of touching views
	 * itself.
	 */
	private Handler mHandler = new Handler()
	{

		public void handleMessage(Message msg) 
		{

			super.handleMessage(msg);

			switch (msg.what) 
			{ 
			case -1: 
				// The obj is the decimal string of the two-byte value built in run.
				mEdit1.setText(msg.obj.toString());
				break; 
			case -2: 
				BluetoothThread.log(" 校验结果");
				// A result byte of 0 means failure; any other value is treated as success.
				if("0".equals(msg.obj.toString()))
				{
					BluetoothThread.log(" 校验错误");
					HaloToast.showInfoDialog(ModifyPressureActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.str_jiaozheng_fail), null);
				}else
				{
					BluetoothThread.log(" 校验正确");
					HaloToast.showInfoDialog(ModifyPressureActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.str_jiaozheng_success), null);
				}
				break; 
			default: 
				break; 
			} 

		} 

	}; 
  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BluetoothThread.log(" 加载校正模块开始");
		this.setContentView(R.layout.presscheckactivity);
		mTitle =  (TextView) this.findViewById(androidx.media.R.id.title);
		mTitle.setText(this.getString(R.string.str_jiaozheng_title));
		
		mPressure1 = (TextView)this.findViewById(R.id.tv_pressure);
		mPressure1.setText(this.getString(R.string.str_jiaozheng_xiudaipressure));
		mPressure2 = (TextView)this.findViewById(R.id.tv_real_pressure);
		mPressure2.setText(this.getString(R.string.str_jiaozheng_realpressure));		
		
		mEdit1 = (EditText)this.findViewById(R.id.txt_need_pressure);
		mEdit2 = (EditText)this.findViewById(R.id.txt_real_pressure);
		
		mbtn0mmHg = (Button)this.findViewById(R.id.btn_0mmHg);
		mbtn0mmHg.setText(this.getString(R.string.str_jiaozheng_0mmHg));
		mbtn250mmHg = (Button)this.findViewById(R.id.btn_250mmHg);
		mbtn250mmHg.setText(this.getString(R.string.str_jiaozheng_250mmHg));
		mbtnJiaoZhun = (Button)this.findViewById(R.id.btn_jiaozhun);
		mbtnJiaoZhun.setText(this.getString(R.string.str_jiaozheng_jiaozhun));
		mbtnWanCheng = (Button)this.findViewById(R.id.btn_wancheng);
		mbtnWanCheng.setText(this.getString(R.string.str_jiaozheng_wancheng));
		
		// If OxyFromDevActivity has no helper, mCheckHelper stays null and run's loop exits at
		// once.
		if(OxyFromDevActivity.mCheckHelper!=null)
		{
			mCheckHelper=OxyFromDevActivity.mCheckHelper;
		}
		
		BluetoothThread.log(" 加载校正模块结束");
    	SysExitUtil.activityList.add(this);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode==KeyEvent.KEYCODE_BACK) 
		{
			this.finish();
			return false;
		}return super.onKeyDown(keyCode, event);
	}
	public void run() 
	{
		byte[] data  = null;
		byte[] crtData = new byte[4];
		
		// The loop ends when the helper is missing, disconnected, or this activity is finishing.
		while(mCheckHelper!=null&&mCheckHelper.isConnect()&&!isFinishing())
		{
			OxyFromDevActivity.sleepe(2);
			data = mCheckHelper.readMsg(false);
			if(data!=null)
			{
				
				// A single read can hold several frames, so each is handled in turn.
				ArrayList< byte[]> list = OxyFromDevActivity.GetDataList(data);
				for(int i=0;i<list.size();i++)
				{
					data = list.get(i);
					if(data==null)continue;	
					
					// Frames shorter than five bytes are skipped, since the command sits at index
					// 2 and payload at indexes 3 and 4.
					if(data!= null && data.length>=5){
    					
						BluetoothThread.log(" 数据监听线程读取到数据", data);
    					// If the check computation throws, crtData keeps the previous frame's
    					// bytes (zeros before any frame), and the comparison below uses those.
    					try{
    						crtData = DevSendHelper.getAnthorCrt(data);
    					}catch(Exception e){
    						BluetoothThread.log(" 校验码问题："+e.toString());
    					}
    					// Bytes 2 and 3 of the computed check must equal the frame's last two
    					// bytes; any mismatch drops the frame.
    					if(crtData[3] != data[data.length -1] || crtData[2] != data[data.length -2]){
    						continue;
    					}
    					if(data[2] == DevSendHelper.cmd_jiaozheng_xiudaiya){
    						// The device is answered before the value is posted to the screen.
    						OxyFromDevActivity.sendMsg(DevSendHelper.getJiaozhunXiudaiyaInfo());
    						BluetoothThread.log(" 数据监听线程读取到秀戴压数据", data);
							Message message = new Message(); 
							// Big-endian unsigned value: bytes 0x01 and 0x2C give 1*256+44 = 300.
							message.obj = Integer.toString((data[3] & 0xff) * 256 + (data[4] & 0xff));
							message.what = -1; 
							mHandler.sendMessage(message);
							
    					} else if(data[2] == DevSendHelper.cmd_get_dianliang){
    						BluetoothThread.log("读取到电量数据", data);
    						OxyFromDevActivity.sendMsg(DevSendHelper.getDianLiangInfo());
    					}else if(data[2] == DevSendHelper.cmd_jiaozheng_mmHg||data[2] == DevSendHelper.cmd_jiaozheng_real){
							sendState=true;
						}else if(data[2] == DevSendHelper.cmd_jiaozheng_finish){
							sendState=true;
						}
    					else if(data[2] == DevSendHelper.cmd_jiaozheng_chenggong){
    						OxyFromDevActivity.sendMsg(DevSendHelper.getJiaozhunChenggongInfo());
    						BluetoothThread.log(" 数据监听线程读取到B2数据", data);
							Message message = new Message(); 
							// The result is the single unsigned byte at index 3.
							message.obj = Integer.toString(data[3] & 0xff);
							message.what = -2; 
							mHandler.sendMessage(message);
    					}
					}
				}
			}
		}
	}

	/**
	 * Called from the layout for all four buttons; m_readThread is never reset, so each instance
	 * starts at most one reader thread.
	 */
	public void btnClicked(View v)
	{
		OxyFromDevActivity.sleepe(50);
		if(m_readThread == null)
		{
			m_readThread = new Thread(this);
			m_readThread.start();
		}
		// Limits each command to five sends, so a silent device gives up after about one second of
		// sleeps.
		int count = 5;
		switch(v.getId())
		{
		case R.id.btn_0mmHg:
			sendState=false;
			while (!sendState&&count>0){
				count--;
				OxyFromDevActivity.sendMsg(DevSendHelper.get0mmHgInfo());
				OxyFromDevActivity.sleepe(200);
			}
			break;
		case R.id.btn_250mmHg:
			sendState=false;
			while (!sendState&&count>0) {
				count--;
				OxyFromDevActivity.sendMsg(DevSendHelper.get250mmHgInfo());
				OxyFromDevActivity.sleepe(200);
			}
			break;
		case R.id.btn_jiaozhun:
			try {
				sendState=false;
				while (!sendState&&count>0) {
				count--;
				// Text that is empty or not an integer throws here and lands in the catch, which
				// shows the failure dialog.
				int pressure1 =Integer.parseInt(mEdit2.getText().toString());
				// Splits the value into high and low bytes: 300 becomes 1 and 44.
				byte[] pre = new byte[]{DevSendHelper.getByteFromUByte(pressure1/256),DevSendHelper.getByteFromUByte(pressure1%256)};
				OxyFromDevActivity.sendMsg(DevSendHelper.getJiaozhunInfo(pre));
				OxyFromDevActivity.sleepe(200);
				}
			} catch (Exception e) 
			{
				HaloToast.showInfoDialog(ModifyPressureActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.str_jiaozheng_fail), null);
			}
			break;
		case R.id.btn_wancheng:
			sendState=false;
			while (!sendState&&count>0){
				count--;
			OxyFromDevActivity.sendMsg(DevSendHelper.getJiaozhunWanchengInfo());
			OxyFromDevActivity.sleepe(200);
			}
			break;
		}
		
	}
}
