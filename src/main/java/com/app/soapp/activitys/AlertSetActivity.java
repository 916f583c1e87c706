/*
 * Edits alarm settings stored through ShareInfoManager. Two on/off switches and two upper-limit
 * numbers are loaded into the form in onCreate and written back only when OK is pressed; cancel
 * and Back leave the stored values unchanged.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.ShareInfoManager;

public class AlertSetActivity extends BaseActivity {
	CheckBox ck_baojing, ck_shibai_baojing;
	EditText txt_shousuoya_max, txt_shuzhangya_max;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertset);
		ck_baojing = (CheckBox) findViewById(R.id.ck_baojing);
		ck_shibai_baojing = (CheckBox) findViewById(R.id.ck_shibai_baojing);
		txt_shousuoya_max = (EditText) findViewById(R.id.txt_shousuoya_max);
		txt_shuzhangya_max = (EditText) findViewById(R.id.txt_shuzhangya_max);
		ck_baojing.setChecked(ShareInfoManager.isOpenBaoJing(this));
		ck_shibai_baojing.setChecked(ShareInfoManager.isOpenShiBaiBaoJing(this));
		txt_shousuoya_max.setText(String.valueOf(ShareInfoManager.getShouShuYaMaxValue(this)));
		txt_shuzhangya_max.setText(String.valueOf(ShareInfoManager.getShuZhangYaMaxValue(this)));
		SysExitUtil.activityList.add(this);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			ShareInfoManager.setIsOpenBaoJing(this, ck_baojing.isChecked());
			ShareInfoManager.setIsOpenShiBaiBaoJing(this, ck_shibai_baojing.isChecked());
			// The switches are already saved before parsing. If the first field is not an integer,
			// neither limit is saved; if only the second fails, the first limit is kept. An empty
			// field counts as not an integer.
			try {
				ShareInfoManager.setShouShuYaMaxValue(this, Integer.parseInt(txt_shousuoya_max.getText().toString()));
				ShareInfoManager.setShuZhangYaMaxValue(this, Integer.parseInt(txt_shuzhangya_max.getText().toString()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without saving and reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
