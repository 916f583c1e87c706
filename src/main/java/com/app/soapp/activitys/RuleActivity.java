package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;

public class RuleActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ruleactivity);
		// A missing extra selects the contact rule title.
		boolean privateRule = getIntent().getBooleanExtra("privateRule", false);
		((TextView) findViewById(R.id.title)).setText(privateRule ? R.string.str_rule_private : R.string.str_rule_contact);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			((WebView) findViewById(R.id.webview)).loadUrl(url.replace("file:////", "file:///"));
		}
		SysExitUtil.activityList.add(this);
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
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
