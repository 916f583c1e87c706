/*
 * Shows a cyclic number wheel set up from intent extras (range, start position, label, format)
 * and, on OK, returns the wheel's current item under key_number with result code 1. Cancel, a tap
 * on the background and Back all close the screen without setting a result.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;

public class NumberSelectActivity extends Activity {

	WheelView numberWheel = null;
	int number = 0;

	public static final String key_number = "number";
	int start = 0;
	int end = 10;
	public static final String key_start = "start";
	public static final String key_end = "end";

	LinearLayout layout_bg = null;
	String leftLabel = "";
	String label = "";
	String format = "%02d";

	public static final String key_leftlabel = "leftlabel";
	public static final String key_label = "label";
	public static final String key_format = "format";
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.nubberselect);
		numberWheel = (WheelView) findViewById(R.id.hour);
		layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
		// Missing extras keep the field defaults: position 0 and range 0 to 10.
		number = getIntent().getIntExtra(key_number, number);
		start = getIntent().getIntExtra(key_start, start);
		end = getIntent().getIntExtra(key_end, end);

		leftLabel = getIntent().getStringExtra(key_leftlabel);
		label = getIntent().getStringExtra(key_label);
		// An absent format falls back to two-digit zero padding.
		format = getIntent().getStringExtra(key_format);
		if (format == null) {
			format = "%02d";
		}
		initDataEx();
		// Registered in the shared activity list and removed again in onDestroy.
		SysExitUtil.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		SysExitUtil.activityList.remove(this);
		super.onDestroy();
	}

	private void initDataEx() {
		numberWheel.setAdapter(new NumericWheelAdapter(start, end, format));
		if (label != null)
			numberWheel.setLabel(label);
		// number is used as the wheel's item index, and OK returns getCurrentItem, so the caller
		// sends and receives the same kind of value.
		numberWheel.setCurrentItem(number);
		numberWheel.setCyclic(true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View t) {
		if (t.getId() == R.id.btn_ok) {
			Intent data = new Intent();
			data.putExtra(key_number, numberWheel.getCurrentItem());
			// Result code 1 is used, not RESULT_OK, so the caller must check for 1.
			this.setResult(1, data);
			this.finish();
		} else if (t.getId() == R.id.btn_cancel) {
			this.finish();
		} else if (t.getId() == R.id.layout_bg) {
			this.finish();
		}
	}
}
