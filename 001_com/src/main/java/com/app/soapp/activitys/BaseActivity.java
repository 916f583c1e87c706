package com.app.soapp.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.IOUtil;
import com.brivitec.common.SysExitUtil;

import dalvik.system.DexClassLoader;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class BaseActivity extends Activity 
{
	protected static final String TAG = BaseActivity.class.getName(); 
	private ProgressDialog mProgressDlg; 
	public RotateAnimation reverseAnimation;
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.initAnimation();
		this.setWindow();
		
		SysExitUtil.activityList.add(this);
	}
	
	public void initAnimation(){
    	reverseAnimation=new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
    	reverseAnimation.setInterpolator(new LinearInterpolator());
    	reverseAnimation.setDuration(1200);
    	reverseAnimation.setFillAfter(true);
    	reverseAnimation.setRepeatCount(-1); 
    	reverseAnimation.setRepeatMode(1); 
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
			           getResources().getString(R.string.str_app_exit_warnning),
			           listenerEnter,listenerCancel);
		}
		
		return super.onKeyDown(keyCode, event);
	  	
	}
	
	@SuppressLint("Wakelock")
	private void setWindow()
	{
		getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        try{
	        KeyguardManager km= (KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
	        KeyguardLock kl = km.newKeyguardLock("unLock");
	        kl.disableKeyguard();
        
            PowerManager pm=(PowerManager) this.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wl.acquire();  
            wl.release();
        }catch(Exception e){
        }
	}
	
	public void setButtonClickable(View bt,boolean clickable)
	{
		bt.setClickable(clickable); 
		if(clickable)
		{
			((Button) bt).setTextColor(getResources().getColor(
					R.color.title_text_color));
			bt.setEnabled(true);
		}
		else
		{
			bt.setEnabled(false);
		}
	}
	
	DialogInterface.OnClickListener listenerEnter = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			OxyFromDevActivity.closeDev();
			SysExitUtil.exit();
		}
	};
	
	DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	
	int m_count=0;
	public int getUsingCount()
	{
		if(m_count==0)
		{
			SharedPreferences sp=this.getSharedPreferences("config",MODE_PRIVATE);
			if(sp!=null)
			{
				m_count=sp.getInt("ucount", 1);
			}
		}
		return m_count;
	} 
	
	public void showWaitDialog(String title, String text) {
        if (mProgressDlg == null) {
            mProgressDlg = new ProgressDialog(this);
            mProgressDlg.setProgressStyle
            		(ProgressDialog.STYLE_SPINNER);
            mProgressDlg.setTitle(title);
            mProgressDlg.setMessage(text);
            mProgressDlg.setIndeterminate(true);
            mProgressDlg.setCancelable(false);
            mProgressDlg.show();
        } 
    }
	
	public void showWaitDialog() {
		this.showWaitDialog("",this.getResources().getString(R.string.str_waitting));
	}

	public void dismissWaitDialog() {
		if (mProgressDlg != null) {
			if(mProgressDlg.isShowing())
				mProgressDlg.dismiss();
			mProgressDlg = null;
		}
	}
	
	@SuppressWarnings("unused")
	public byte[] getFromAssetByte(String name) { 
		try
		{
			InputStream is=this.getResources().getAssets().open(name);
			
			if(is!=null)
			{
				return IOUtil.read(is,1024,null);
			}
		}catch(Exception ex)
		{
			Log.i("downBytes", ex.toString()+" msg:"+ex.getMessage());
		}
		
		return null;
	} 
	
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public  void LoadAPK(Bundle savedInstanceState,String path,String temp)
	{
                 // get default class loader
                 ClassLoader cl = ClassLoader.getSystemClassLoader();

                 // create dex class loader
                 String dexPath = path;
                 String dexOutputDir = temp;
                 DexClassLoader dCL = new DexClassLoader(dexPath, dexOutputDir, null, cl);

		try
		{
                 // get package info
                 PackageInfo pInfo = this.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                 if (pInfo.activities != null && pInfo.activities.length > 0) {
                         String activityName = pInfo.activities[0].name;
                         Log.d(TAG, "activityname = " + activityName);

                         // get class
                         Class clz = dCL.loadClass(activityName);

                         // get constructor
                         Constructor mCon = clz.getConstructor();

                         // get a instance
                         Object obj = mCon.newInstance();
                         Log.d(TAG, "instance = " + obj);

                         Method setActivity = clz.getDeclaredMethod("setActivity", Activity.class);
                         setActivity.setAccessible(true);
                         setActivity.invoke(obj, this);

                         Method onCreate = clz.getDeclaredMethod("onCreate", Bundle.class);
                         onCreate.setAccessible(true);
                         onCreate.invoke(obj, savedInstanceState);

                 }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
