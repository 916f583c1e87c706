/*
 * Lets the user tick weekdays and returns them as a bit mask: onCreate checks the boxes from the
 * incoming "type" extra, and OK builds a new mask plus a readable description and sets result code
 * 2. Cancel and the back key close without setting a result.
 */
package com.brivitec.sohealth.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.BaseActivity;
import com.brivitec.common.SysExitUtil;

public class WeekSelectActivity extends BaseActivity {
	// bit 0 Monday .. bit 6 Sunday
	static final int[] DAY_IDS = { R.id.ck_day0, R.id.ck_day1, R.id.ck_day2, R.id.ck_day3, R.id.ck_day4, R.id.ck_day5, R.id.ck_day6 };
	static final int[] DAY_NAMES = { R.string.str_time_mon, R.string.str_time_tue, R.string.str_time_wed, R.string.str_time_thu,
			R.string.str_time_fri, R.string.str_time_sat, R.string.str_time_sun };
	static final int[] DAY_DOT_NAMES = { R.string.str_time_mon, R.string.str_time_tue_dot, R.string.str_time_wed_dot,
			R.string.str_time_thu_dot, R.string.str_time_fri_dot, R.string.str_time_sat_dot, R.string.str_time_sun_dot };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekselect);
		int type = getIntent().getIntExtra("type", 0);
		for (int i = 0; i < DAY_IDS.length; i++) {
			CheckBox day = (CheckBox) findViewById(DAY_IDS[i]);
			day.setText(DAY_NAMES[i]);
			// Bit i ticks box i, e.g. type 0x15 (bits 0, 2 and 4) ticks Monday, Wednesday and
			// Friday.
			day.setChecked((type & (1 << i)) != 0);
		}
		SysExitUtil.activityList.add(this);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			int type = 0;
			String desc = getResources().getString(R.string.str_time_xingqi);
			for (int i = 0; i < DAY_IDS.length; i++) {
				if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
					// The first ticked day takes its plain name and later ones their DAY_DOT_NAMES
					// form, all appended to the str_time_xingqi text.
					desc += getResources().getString(type == 0 ? DAY_NAMES[i] : DAY_DOT_NAMES[i]);
					type |= 1 << i;
				}
			}
			Intent data = new Intent();
			data.putExtra("type", type);
			// No ticked day gives type 0 and the str_time_single text instead of the day list.
			data.putExtra("desc", type == 0 ? getResources().getString(R.string.str_time_single) : desc);
			setResult(2, data);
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
			// Back closes the screen without setting a result, so the caller gets the default
			// canceled code.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
