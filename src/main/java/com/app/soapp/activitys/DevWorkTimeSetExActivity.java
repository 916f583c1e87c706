/*
 * Edits the day and night measurement schedules and programs them into the monitor. Six wheels
 * show the start hour, end hour and interval of each period. OK saves them to ShareInfoManager and
 * sends a command through OxyFromDevActivity, with is_sendBianCheng set while waiting. The
 * bianchengend broadcast reports the result; on success a WorkTimeModel session is stored and a
 * dialog offers to close the screen.
 */
package com.app.soapp.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.Calendar;

public class DevWorkTimeSetExActivity extends BaseActivity {
	CheckBox ck_baitian, ck_wanshang;
	WheelView wl_baitian_start, wl_baitian_end, wl_baitian_interval;
	WheelView wl_wanshang_start, wl_wanshang_end, wl_wanshang_interval;
	TextView txt_result;
	/**
	 * True when the stored day interval is 0; every wheel then shows its usual value instead of
	 * the stored one.
	 */
	boolean unset;

	// start and end are kept as hours, the interval in minutes; type 0 day, 1 night
	public static int getTime(int value, int type) {
		// 25 gives 100 and 7 gives 700: the hour is wrapped to 0-23 and multiplied by 100.
		return (value % 24) * 100;
	}

	public static int getValue(int value) {
		return value;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devworktimesetex);
		ck_baitian = (CheckBox) findViewById(R.id.ck_baitian);
		ck_wanshang = (CheckBox) findViewById(R.id.ck_wanshang);
		// Must be set before the initWheel calls below, which read it.
		unset = ShareInfoManager.getIBaiTianValue(this) == 0;
		// Never-saved defaults: day from 07 to 22 every 30, night from 22 to 07 every 60.
		wl_baitian_start = initWheel(R.id.wl_baitian_start, 0, 23, ShareInfoManager.getSBaiTianValue(this), 7);
		wl_baitian_end = initWheel(R.id.wl_baitian_end, 0, 23, ShareInfoManager.getEBaiTianValue(this), 22);
		wl_baitian_interval = initWheel(R.id.wl_baitian_interval, 1, 240, ShareInfoManager.getIBaiTianValue(this), 30);
		wl_wanshang_start = initWheel(R.id.wl_wanshang_start, 0, 23, ShareInfoManager.getSWanShangValue(this), 22);
		wl_wanshang_end = initWheel(R.id.wl_wanshang_end, 0, 23, ShareInfoManager.getEWanShangValue(this), 7);
		wl_wanshang_interval = initWheel(R.id.wl_wanshang_interval, 1, 240, ShareInfoManager.getIWanShangValue(this), 60);
		ck_baitian.setChecked(ShareInfoManager.isOpenBaiTian(this));
		ck_wanshang.setChecked(ShareInfoManager.isOpenWanShang(this));
		txt_result = (TextView) findViewById(R.id.txt_result);
		registerReceiver(bianchengReceiver, new IntentFilter(OxyFromDevActivity.bianchengend), RECEIVER_EXPORTED);
		SysExitUtil.activityList.add(this);
	}

	// a schedule never saved (interval 0) shows the usual one
	private WheelView initWheel(int id, int min, int max, int value, int usual) {
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setAdapter(new NumericWheelAdapter(min, max, "%02d"));
		wheel.setCyclic(true);
		// The item index is value-min: an interval of 30 on the 1-240 wheel is item 29, and save
		// adds the 1 back. Start and end wheels begin at 0, so their item equals the hour.
		wheel.setCurrentItem((unset ? usual : value) - min);
		return wheel;
	}

	private void save() {
		ShareInfoManager.setIsOpenBaiTian(this, ck_baitian.isChecked());
		ShareInfoManager.setSBaiTianValue(this, wl_baitian_start.getCurrentItem());
		ShareInfoManager.setEBaiTianValue(this, wl_baitian_end.getCurrentItem());
		ShareInfoManager.setIBaiTianValue(this, wl_baitian_interval.getCurrentItem() + 1);
		ShareInfoManager.setIsOpenWanShang(this, ck_wanshang.isChecked());
		ShareInfoManager.setSWanShangValue(this, wl_wanshang_start.getCurrentItem());
		ShareInfoManager.setEWanShangValue(this, wl_wanshang_end.getCurrentItem());
		ShareInfoManager.setIWanShangValue(this, wl_wanshang_interval.getCurrentItem() + 1);
	}

	// the monitor answers cmd 0x20 with 0x20, which starts the programming exchange in OxyFromDevActivity
	private void program() {
		// Saving first means the preferences already hold the new schedule when record later reads
		// them.
		save();
		OxyFromDevActivity.is_sendBianCheng = true;
		txt_result.setText(R.string.str_waitting);
		// With no connection helper or a failed send, the wait flag is cleared and failure is
		// shown at once; otherwise the reply arrives through bianchengReceiver.
		if (OxyFromDevActivity.mCheckHelper == null
				|| !OxyFromDevActivity.sendMsg(DevSendHelper.setMaxInfo(ShareInfoManager.getQiYaValue(this)))) {
			OxyFromDevActivity.is_sendBianCheng = false;
			txt_result.setText(R.string.str_blue_senddata_fail);
		}
	}

	// a session lasts 24 hours from now; its times are minutes of the day, as OxyInfoModel.mTimeCount
	private void record() {
		Calendar calendar = Calendar.getInstance();
		WorkTimeModel model = new WorkTimeModel();
		model.mId = WorkTimeManager.GetMaxID(DBOpenHelper.getSQLiteDatabase(this));
		model.mUserId = AppSite.getInstance(this).getUserID();
		// The date is packed as year*10000 + month(0-11)*100 + day, as in DateSelectActivity.
		model.mSetDate = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		// Minutes of the day: 14:35 gives 875.
		model.mSetTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		// Adding a day rolls the month and year as needed, so the end date stays valid at month
		// end.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		model.mEndDate = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		model.mEndTime = model.mSetTime;
		// The intervals and on/off flags come from the preferences that save just wrote.
		model.mBaiTianTime = ShareInfoManager.getIBaiTianValue(this);
		model.mWanShangTime = ShareInfoManager.getIWanShangValue(this);
		model.mBaiTianState = ShareInfoManager.isOpenBaiTian(this) ? 1 : 0;
		model.mWanShangState = ShareInfoManager.isOpenWanShang(this) ? 1 : 0;
		WorkTimeManager.insert(model, DBOpenHelper.getSQLiteDatabase(this));
	}

	private BroadcastReceiver bianchengReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			OxyFromDevActivity.is_sendBianCheng = false;
			// Extra "1" equal to 0 means success; a missing extra defaults to 1 and counts as
			// failure.
			boolean ok = intent.getIntExtra("1", 1) == 0;
			if (ok) {
				record();
			}
			txt_result.setText(ok ? R.string.str_biancheng_ok : R.string.str_biancheng_fail);
			// Only on success does the dialog's button finish the screen; after a failure it stays
			// open for another try.
			HaloToast.showInfoDialog(DevWorkTimeSetExActivity.this, getResources().getString(R.string.app_name),
					txt_result.getText().toString(), ok ? finishListener : null);
		}
	};

	DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			program();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bianchengReceiver);
		super.onDestroy();
	}
}
