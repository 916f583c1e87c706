/*
 * Picks a date and a 24-hour time, received and returned as packed integers in the "date" and
 * "time" extras. OK returns them with result code 1 (Activity.RESULT_FIRST_USER); cancel or Back
 * returns no data.
 */
package com.app.soapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;

import java.util.Calendar;

public class DateSelectActivity extends BaseActivity {
	DatePicker date_picker;
	TimePicker time_picker;

	// date: year*10000 + month(0-11)*100 + day, time: hour*10000 + minute*100
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dateselect);
		date_picker = (DatePicker) findViewById(R.id.date_picker);
		time_picker = (TimePicker) findViewById(R.id.time_picker);
		time_picker.setIs24HourView(true);
		Calendar calendar = Calendar.getInstance();
		int date = getIntent().getIntExtra("date", 0);
		int time = getIntent().getIntExtra("time", 0);
		// A missing or 0 date starts on today; a missing time starts at 00:00.
		if (date == 0) {
			date = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Unpacks with / and %, with the month staying 0-11 as DatePicker expects. For time
		// 143500, 143500/10000 gives 14 hours and 3500/100 gives 35 minutes.
		date_picker.updateDate(date / 10000, date % 10000 / 100, date % 100);
		time_picker.setHour(time / 10000);
		time_picker.setMinute(time % 10000 / 100);
		SysExitUtil.activityList.add(this);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent data = new Intent();
			data.putExtra("date", date_picker.getYear() * 10000 + date_picker.getMonth() * 100 + date_picker.getDayOfMonth());
			// Seconds are not kept; the last two digits of time are always 00.
			data.putExtra("time", time_picker.getHour() * 10000 + time_picker.getMinute() * 100);
			setResult(1, data);
			finish();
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
}
