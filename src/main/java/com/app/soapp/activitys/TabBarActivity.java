/*
 * Hosts five tab screens in a TabHost driven by its own row of buttons, and prepares shared app
 * state at startup. At startup it opens the database and creates tables, seeds default colours
 * once, and checks for a Bluetooth adapter. Button clicks through btnClicked and a broadcast
 * carrying a tab index both end in tabChange, which selects a tab by tag and swaps the focus
 * drawables. The window shows over the lock screen and keeps the screen on. On destroy it closes
 * the database, unregisters the receiver and kills its own process.
 */
package com.app.soapp.activitys;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.data.sql.DatabaseCreater;

public class TabBarActivity extends TabActivity {
	/**
	 * The tags identify tabs for setCurrentTabByTag, while the RES strings are only indicator
	 * labels.
	 */
	private static final String KTABS_TAG0 = "tid0";
	private static final String KTABS_TAG1 = "tid1";
	private static final String KTABS_TAG2 = "tid2";
	private static final String KTABS_TAG3 = "tid3";
	private static final String KTABS_TAG4 = "tid4";

	private static final String KTABS_RES0 = "res0";
	private static final String KTABS_RES1 = "res1";
	private static final String KTABS_RES2 = "res2";
	private static final String KTABS_RES3 = "res3";
	private static final String KTABS_RES4 = "res4";

	private TabHost mTabHost;
	private Intent mIntent0;
	private Intent mIntent1;
	private Intent mIntent2;
	private Intent mIntent3;
	private Intent mIntent4;
	Button tab0;
	Button tab1;
	Button tab2;
	Button tab3;
	Button tab4;

	/**
	 * A sender switches tabs with an Intent that has action tabChange and an int extra tabIndex
	 * from 0 to 4. A missing extra defaults to 0.
	 */
	public static final String tabChange = "com.app.soapp.activitys.TabActivity.tabChange";
	public static final String tabIndex = "com.app.soapp.activitys.TabActivity.tabIndex";

	/**
	 * Keeps the receiver from being registered or unregistered twice.
	 */
	private boolean isRegister = false;
	BluetoothHelper mBluetoothHelper = null;
	private SQLiteDatabase database = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_bar_activity);
		// Runs before setupIntent adds the tab activities, so table creation has been attempted
		// before any tab content starts.
		openDb();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		tab0 = (Button) findViewById(R.id.btn_tag1);
		tab1 = (Button) findViewById(R.id.btn_tag2);
		tab2 = (Button) findViewById(R.id.btn_tag3);
		tab3 = (Button) findViewById(R.id.btn_tag4);
		tab4 = (Button) findViewById(R.id.btn_tag5);

		// This background is replaced when tabChange(1) runs below.
		tab0.setBackgroundResource(R.drawable.tabex);

		mIntent0 = new Intent(this, UserManagerActivity.class);

		mIntent1 = new Intent(this, OxyFromDevActivity.class); // 从设备获取数据

		mIntent2 = new Intent(this, AppStatNewActivity.class);// 统计
		mIntent3 = new Intent(this, OxyListActivity.class);// 列表界面
		mIntent4 = new Intent(this, HelpActivity.class);// 帮助

		setupIntent();

		registerAppReceiver();
		initColor();
		// Opens on index 1, the OxyFromDevActivity tab.
		tabChange(1);
		mBluetoothHelper = BluetoothHelper.getInstance(this);
		//检查本地蓝牙设备
		if(!mBluetoothHelper.isExistsBlueAdapter()){
			// Only shows a warning when no Bluetooth adapter exists, and setup continues either
			// way.
			Toast.makeText(this
					, getResources().getString(R.string.str_dev_nonable)
					, Toast.LENGTH_LONG).show();
		}
		setWindow();
		SysExitUtil.activityList.add(this);
	}

	/**
	 * The order of addTab fixes the tab indexes: tags 0 to 4 hold intents 0 to 4, matching the
	 * cases in tabChange.
	 */
	private void setupIntent() {

		mTabHost.addTab(buildTabSpec(KTABS_TAG0, KTABS_RES0, R.drawable.tab,
				mIntent0));
		mTabHost.addTab(buildTabSpec(KTABS_TAG1, KTABS_RES1, R.drawable.tab,
				mIntent1));
		mTabHost.addTab(buildTabSpec(KTABS_TAG2, KTABS_RES2, R.drawable.tab,
				mIntent2));
		mTabHost.addTab(buildTabSpec(KTABS_TAG3, KTABS_RES3, R.drawable.tab,
				mIntent3));
		mTabHost.addTab(buildTabSpec(KTABS_TAG4, KTABS_RES4, R.drawable.tab,
				mIntent4));
	}

	/**
	 * Sets flags so the window can appear over the lock screen, turn the screen on and keep it on.
	 * It then disables the keyguard and acquires a full wake lock, and this class never releases
	 * that lock. Any exception from the keyguard or power calls is ignored, so only the window
	 * flags stay in effect.
	 */
	private void setWindow() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE); 
			KeyguardLock keyguardLock = manager.newKeyguardLock("unLock"); 
			keyguardLock.disableKeyguard();
			PowerManager powerManager=(PowerManager)getSystemService(Context.POWER_SERVICE);
	        PowerManager.WakeLock mwakeLock = powerManager.newWakeLock(
	        		PowerManager.SCREEN_DIM_WAKE_LOCK |
	        		PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
	                PowerManager.ACQUIRE_CAUSES_WAKEUP |
	                PowerManager.FULL_WAKE_LOCK,"com.app.soapp.activitys:bright");
	        mwakeLock.acquire();
		} catch (Exception e) {
		
		}
	}

	private void initColor() {
		// Seeds the colour slots only once, because the stored flag makes later launches return
		// here and keep any colours saved since.
		if (ShareInfoManager.isSetCorlor(this)) return;
		ShareInfoManager.setIsSetCorlor(TabBarActivity.this, true);
		ShareInfoManager.setColor(TabBarActivity.this, 1, Color.rgb(255, 0, 0));
		ShareInfoManager.setColor(TabBarActivity.this, 2, Color.rgb(0, 255, 0));
		ShareInfoManager.setColor(TabBarActivity.this, 3, Color.rgb(0, 0, 255));
		ShareInfoManager.setColor(TabBarActivity.this, 4, Color.rgb(255, 0, 255));
		ShareInfoManager.setColor(TabBarActivity.this, 0, Color.rgb(255, 255, 0));

		// Slots 5 to 11 are the level colours that SeeOxyBZActivity reads.
		ShareInfoManager.setColor(TabBarActivity.this, 5, Color.rgb(130, 151, 232));
		ShareInfoManager.setColor(TabBarActivity.this, 6, Color.rgb(107, 202, 220));
		ShareInfoManager.setColor(TabBarActivity.this, 7, Color.rgb(157, 222, 106));
		ShareInfoManager.setColor(TabBarActivity.this, 8, Color.rgb(247, 218, 18));
		ShareInfoManager.setColor(TabBarActivity.this, 9, Color.rgb(252, 181, 3));
		ShareInfoManager.setColor(TabBarActivity.this, 10, Color.rgb(254, 145, 148));
		ShareInfoManager.setColor(TabBarActivity.this, 11, Color.rgb(243, 87, 91));

		ShareInfoManager.setColor(TabBarActivity.this, 21,
				Color.rgb(248, 188, 182));
	}

	/**
	 * Gets the shared database and creates its tables. A null database skips table creation, and
	 * any exception is ignored, so onCreate goes on.
	 */
	public void openDb() {
		try {
			database = DBOpenHelper.getSQLiteDatabase(this);
			if (database != null) {
				DatabaseCreater.createTable(database);// 创建数据表
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Maps the one-based button ids btn_tag1 to btn_tag5 onto the zero-based tab indexes 0 to 4.
	 */
	public void btnClicked(View v) {

		switch (v.getId()) {
		case R.id.btn_tag1:
			tabChange(0);
			break;
		case R.id.btn_tag2:
			tabChange(1);
			break;
		case R.id.btn_tag3:
			tabChange(2);
			break;
		case R.id.btn_tag4:
			tabChange(3);
			break;
		case R.id.btn_tag5:
			tabChange(4);
			break;
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel,
			int resIcon, final Intent content) {
		return mTabHost.newTabSpec(tag)
				.setIndicator(resLabel, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Selects the tab and gives only the chosen button its focous drawable. An index outside 0 to
	 * 4 changes nothing; for example, a broadcast with tabIndex 7 is ignored.
	 */
	private void tabChange(int idx) {
		switch (idx) {
		case 0:
			mTabHost.setCurrentTabByTag(KTABS_TAG0);
			tab0.setBackgroundResource(R.drawable.tab1_focous);
			tab1.setBackgroundResource(R.drawable.tab2);
			tab2.setBackgroundResource(R.drawable.tab3);
			tab3.setBackgroundResource(R.drawable.tab4);
			tab4.setBackgroundResource(R.drawable.tab5);
			break;

		case 1:
			mTabHost.setCurrentTabByTag(KTABS_TAG1);
			tab0.setBackgroundResource(R.drawable.tab1);
			tab1.setBackgroundResource(R.drawable.tab2_focous);
			tab2.setBackgroundResource(R.drawable.tab3);
			tab3.setBackgroundResource(R.drawable.tab4);
			tab4.setBackgroundResource(R.drawable.tab5);

			break;
		case 2:
			mTabHost.setCurrentTabByTag(KTABS_TAG2);
			tab0.setBackgroundResource(R.drawable.tab1);
			tab1.setBackgroundResource(R.drawable.tab2);
			tab2.setBackgroundResource(R.drawable.tab3_focous);
			tab3.setBackgroundResource(R.drawable.tab4);
			tab4.setBackgroundResource(R.drawable.tab5);
			break;

		case 3:
			mTabHost.setCurrentTabByTag(KTABS_TAG3);
			tab0.setBackgroundResource(R.drawable.tab1);
			tab1.setBackgroundResource(R.drawable.tab2);
			tab2.setBackgroundResource(R.drawable.tab3);
			tab3.setBackgroundResource(R.drawable.tab4_focous);
			tab4.setBackgroundResource(R.drawable.tab5);
			break;

		case 4:
			mTabHost.setCurrentTabByTag(KTABS_TAG4);
			tab0.setBackgroundResource(R.drawable.tab1);
			tab1.setBackgroundResource(R.drawable.tab2);
			tab2.setBackgroundResource(R.drawable.tab3);
			tab3.setBackgroundResource(R.drawable.tab4);
			tab4.setBackgroundResource(R.drawable.tab5_focous);
			break;

		}
	}

	/**
	 * 注册广播
	 * */
	private void registerAppReceiver() {
		if (!isRegister) {
			isRegister = true;
			IntentFilter tabFilter = new IntentFilter();
			tabFilter.addAction(tabChange);
			// Registered as exported, so the tabChange action is also accepted from senders
			// outside this app.
			registerReceiver(tabBroadcastReceiver, tabFilter,RECEIVER_EXPORTED);
		}

	}

	private BroadcastReceiver tabBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing tabIndex extra resolves to 0, the first tab.
				tabChange(intent.getIntExtra(tabIndex, 0));
			}
		}

	};

	private void unregisterAppReceiver() {
		if (isRegister) {
			isRegister = false;
			unregisterReceiver(tabBroadcastReceiver);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly instead of going through the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Runs cleanup first, then kills the whole process, which ends every component in it along
		// with this activity.
		onFinish();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	private void onFinish() {
		// The local reference is cleared, then DBOpenHelper.closeDb closes the shared database,
		// and the receiver is unregistered after that.
		database = null;
		DBOpenHelper.closeDb();
		unregisterAppReceiver();
		finish();
	}

}
