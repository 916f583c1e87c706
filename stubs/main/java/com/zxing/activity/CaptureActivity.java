/* Stand-in for the zxing scanner module's CaptureActivity (a camera, not rebuilt here): it returns at once, in the
 * extra "qr_scan_result", the text that a test has handed to scannedText, or nothing when none was handed. */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	public static String scannedText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (scannedText != null) {
			setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", scannedText));
		}
		finish();
	}
}
