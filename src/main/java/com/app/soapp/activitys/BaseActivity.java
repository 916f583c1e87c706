/*
 * Gives every screen in the app shared setup: no title bar, a window that shows over the lock
 * screen and wakes the display, and registration in SysExitUtil's activity list. From task roots,
 * the back key brings up a prompt to quit. All instances share one static font scale, which
 * getResources and attachBaseContext pass to DisplayUtil. Helpers cover a spinning animation, a
 * single wait dialog, reading asset bytes, and starting the first activity class of a plugin APK
 * by reflection.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import java.lang.reflect.Method;
import java.util.Collections;

public class BaseActivity extends Activity {
	protected final static String TAG = BaseActivity.class.getCanonicalName();
	public RotateAnimation reverseAnimation;
	private ProgressDialog mProgressDlg;
	private KeyguardManager.KeyguardLock kl = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initAnimation();
		setWindow();
		SysExitUtil.activityList.add(this);  
	}
	public void initAnimation(){
		// Spins a full turn around the view's own center at a constant speed, 1.2 seconds per
		// turn, restarting forever. Callers must start it on a view.
		reverseAnimation    = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(1200);
		reverseAnimation.setFillAfter(true);      
		reverseAnimation.setRepeatCount(Animation.INFINITE);
		reverseAnimation.setRepeatMode(Animation.RESTART);
	}
	DialogInterface.OnClickListener listenerEnter = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			// Confirming exit calls OxyFromDevActivity.closeDev before SysExitUtil.exit.
			OxyFromDevActivity.closeDev();
			SysExitUtil.exit();
		}
	};
	DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Prompts only for a root or child activity; returning true consumes the key, so nothing
		// closes until the user confirms.
		if(keyCode == KeyEvent.KEYCODE_BACK && (getParent() != null || isTaskRoot())){ // 只在返回会离开应用的界面上询问
			HaloToast.showInfoDialog(BaseActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_app_exit_warnning), listenerEnter, listenerCancel);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Restores the keyguard disabled in setWindow; kl stays null when that step failed early.
		if (kl != null)
			kl.reenableKeyguard();
		// removeAll drops every copy of this activity. This matters because AboutActivity and
		// AddDeviceActivity add themselves again after the base onCreate has already done so.
		SysExitUtil.activityList.removeAll(Collections.singleton(this));
		super.onDestroy();
	}
	private void setWindow(){
		getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Failures in the keyguard or wake lock setup are ignored, and the window flags above stay
		// set.
		try{//关屏幕锁
			KeyguardManager km = (KeyguardManager)this.getSystemService(KEYGUARD_SERVICE);
			kl = km.newKeyguardLock("unLock");
			kl.disableKeyguard();
			PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE); 
			PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
			 | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright"); 
			// Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on, and releasing right away
			// keeps the lock from holding the screen on afterwards.
			mWakeLock.acquire();
			mWakeLock.release();
		
		}catch(Exception ex){}
	}
	/**
	 * clickableView must be a Button or the cast throws; disabling leaves the text color as it
	 * was.
	 */
	public void setButtonClickable( View clickableView,boolean clickable)
	{
		clickableView.setClickable(clickable);
		if(clickable)
		{
			((Button)clickableView).setTextColor(this.getResources().getColor(R.color.title_text_color));
			((Button)clickableView).setEnabled(true);
		}
		else
		{
			((Button)clickableView).setEnabled(false);
		}
	}
	int m_count = 0;
	public int getUsingCount(){
		// Caches "ucount" from the config preferences, defaulting to 1. A stored 0 is reread on
		// every call, since 0 also means not loaded.
		if(m_count == 0){
			SharedPreferences settings = getSharedPreferences("config", MODE_PRIVATE);
			if(settings != null){
				m_count = settings.getInt("ucount", 1);
			}
		}
		return m_count;
	}
	/**
	 * Static, so a change made through any activity affects all of them; setFontScale writes it
	 * and then calls DisplayUtil.recreate on the calling activity.
	 */
	static float fontScale = 0.9f;

	@Override
	public Resources getResources() {
		return DisplayUtil.getResources(this, super.getResources(), fontScale);
		
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(DisplayUtil.attachBaseContext(newBase, fontScale));
		
	}


	public void setFontScale(float s) {
		fontScale = s;
		DisplayUtil.recreate(this);

	}
	public void showWaitDialog(String title, String msg) {
		// Only creates a dialog when none is held, so a second call before dismissWaitDialog keeps
		// the first title and message.
		if (mProgressDlg == null) {
			mProgressDlg = new ProgressDialog(this);
			mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDlg.setTitle(title);
			mProgressDlg.setMessage(msg);
			mProgressDlg.setIndeterminate(true);
			mProgressDlg.setCancelable(false);
			mProgressDlg.show();
		}
	}
	public void showWaitDialog() {
		String szMag = getResources().getString(R.string.str_waitting);
		showWaitDialog("", szMag);
	}
	public void dismissWaitDialog() {
		if (mProgressDlg != null) {
			if (mProgressDlg.isShowing())
				mProgressDlg.dismiss();
			// Nulling the field lets the next showWaitDialog build a fresh dialog.
			mProgressDlg = null;
		}
	}

	/**
	 * Returns null on any failure, such as a missing asset name.
	 */
	public byte[] getFromAssetByte(String strFileName){
		try {
			InputStream is = getResources().getAssets().open(strFileName);
			if (is != null) {
				byte[] buffer = IOUtil.read(is, 1024, null);
				return buffer;
			}
			return null;
		} catch (Exception e) {
			Log.i("downBytes", e.toString() + " msg:" + e.getMessage());
			return null;
		}
		

	}
	/**
	 * Loads classes from the APK at path with a DexClassLoader whose optimized output goes to
	 * outdir and whose parent is the system loader. The first activity listed in the archive is
	 * built with its no-argument constructor. It is then given this activity through setActivity
	 * before its onCreate receives savedInstanceState. Any failure, including a missing method, is
	 * printed and ignored.
	 */
	public void LoadAPK(Bundle savedInstanceState, String path, String outdir) {

        // 得到加载器
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        // 定义dex加载器，指定apk路径，指定根据apk加载后的dex存放路径，null，加载器
        DexClassLoader dxl = new DexClassLoader(path, outdir, null,
        		cl);
        try {
            // 得到apk的包信息
            PackageInfo pkgInfo = getPackageManager()
                    .getPackageArchiveInfo(path,
                            PackageManager.GET_ACTIVITIES);
            if (pkgInfo.activities != null && pkgInfo.activities.length > 0) {
                String pastMergerMainActivityName = pkgInfo.activities[0].name;
                Log.d(TAG, "activityname = " + pastMergerMainActivityName);
                Class<?> clazz = dxl.loadClass(pastMergerMainActivityName);
                Object obj = clazz.getConstructor().newInstance();
                Log.d(TAG, "instance = " + obj);
                //setActivity和onCreate是插件apk中提供的方法，必须要有
                Method setActivity = clazz.getDeclaredMethod("setActivity", Activity.class);
                setActivity.setAccessible(true);
                setActivity.invoke(obj, this);
                Method onCreate = clazz.getDeclaredMethod("onCreate",
                        Bundle.class);
                onCreate.setAccessible(true);
                onCreate.invoke(obj, savedInstanceState);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
