/*
 * Text-entry screen for a clock label: the field is prefilled from the "name" extra, and OK
 * returns the typed text under the same key with result code 1. An empty field, Cancel or the back
 * key all close it without setting a result.
 */
package com.brivitec.sohealth.clock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hingmedapp.R;

public class ClockLabelSetActivity extends Activity implements
		DialogInterface.OnClickListener {

	private TextView mOk;
	private TextView mCancel;
	private EditText mLabelName;
	public static final String key_Name = "name";
	/**
	 * 1 equals Activity.RESULT_FIRST_USER; callers check for this value.
	 */
	public static final int resultCode = 1;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.clocklabelsetactivity);

		mLabelName = (EditText) findViewById(R.id.txt_labelname);

		Intent intent = getIntent();
		if (intent != null)
			mLabelName.setText(intent.getStringExtra(key_Name));

		mOk = (TextView) findViewById(R.id.btn_ok);
		mOk.setText(getResources().getString(R.string.str_ok));
		mCancel = (TextView) findViewById(R.id.btn_cancel);
		mCancel.setText(getResources().getString(R.string.str_cancel));
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			String labelname = mLabelName.getText().toString();
			// TextUtils.isEmpty treats only null and zero-length text as empty, so a label made of
			// spaces is still returned.
			if (!TextUtils.isEmpty(labelname)) {
				Intent intent = new Intent();
				intent.putExtra(key_Name, labelname);
				setResult(resultCode, intent);
				finish();
			} else {
				finish();
			}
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
			// finish runs first, so returning false still closes the screen.
			return false;

		}
		return super.onKeyDown(keyCode, event);

	}

}
