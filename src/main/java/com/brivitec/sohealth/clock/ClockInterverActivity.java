/*
 * Numeric picker screen: it reads a label, start value and maximum from the launching Intent,
 * shows a wheel running from 1 to that maximum, and on OK hands the chosen number back with result
 * code 0x31. Cancel and the back key close it without setting a result.
 */
package com.brivitec.sohealth.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.BaseActivity;

public class ClockInterverActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	private TextView mOk;
	private TextView mCancel;
	WheelView info = null;
	public static final String key_Name = "name";
	public static final String key_Value = "value";
	public static final String key_maxValue = "max";
	/**
	 * Defaults used when the Intent lacks the extras: start 1, maximum 100.
	 */
	int value = 1;
	int vmax = 100;
	
	String labelName="";
	public static final int resultCode = 0x31;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clockinterveractivity);
		

		info = (WheelView) findViewById(androidx.media.R.id.info);

		Intent intent = getIntent();
		if (intent != null) {
			labelName = intent.getStringExtra(key_Name);
			value = intent.getIntExtra(key_Value, value);
			vmax = intent.getIntExtra(key_maxValue, vmax);
		}

		initDataEx();

		mOk = (TextView) findViewById(R.id.btn_ok);
		mOk.setText(R.string.str_ok);
		mCancel = (TextView) findViewById(R.id.btn_cancel);
		mCancel.setText(R.string.str_cancel);
	}

	private void initDataEx() {
		
		

		// Built with a lower bound of 1, an upper bound of vmax and a two-digit format, so with
		// vmax 100 the first item reads "01" and the last "100".
		NumericWheelAdapter e = new NumericWheelAdapter(1, vmax, "%02d");
		
		info.setAdapter(e);
		
		if(labelName!=null) {
			if(labelName.equals("")) {

			} else {

			}
		}

	}

	public void btnClicked(View v) {

		if (v.getId() == R.id.btn_ok) {
			Intent intent = new Intent();
			// The wheel's first item is 1, so the +1 turns item index 4 into the value 5; both
			// extras carry that same int.
			intent.putExtra(key_Name, info.getCurrentItem() + 1);
			intent.putExtra(key_Value, info.getCurrentItem() + 1);
			setResult(resultCode, intent);
			finish();
		} else if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			// finish runs first, so returning false still closes the screen while skipping the
			// superclass key handler.
			return false;

		}
		return super.onKeyDown(keyCode, event);

	}

}
