/*
 * Shows a list of device settings and acts on a tapped entry by its mID: 1 sends the phone's
 * current date and time to the device through OxyFromDevActivity.sendMsg, and 2 opens
 * AlertSetActivity. The entries are built in initData and handed to a SiteListAdapter, and the
 * activity adds itself to SysExitUtil.activityList.
 */
package com.app.soapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.adapters.SiteListAdapter;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class DevSetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ListView listView;
	ArrayList<SiteModel> mItems = new ArrayList<SiteModel>();;
	SiteListAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_dev_set);
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		TextView titleview = (TextView) findViewById(androidx.media.R.id.title);
		titleview.setText(this.getResources()
				.getString(R.string.str_help_devargset));
		// initData uses listView, so it must run after the findViewById above.
		initData();
		SysExitUtil.activityList.add(this);
	}

	public void btnClicked(View v) {

		int id = v.getId();
		if (id == R.id.btn_cancel) {
			finish();

		}
	}

	private void initData() {
		mItems.clear();
		SiteModel sitemodel = null;
		for (int i = 0; i < 1; i++) {
			sitemodel = new SiteModel();
		}
		// mID is the key that onItemClick switches on, so each value must stay unique and match
		// one of the cases there.
		sitemodel = new SiteModel();
		// RTC 设置
		sitemodel.mTitle = this.getResources().getString(
				R.string.str_dev_RTC_set);
		sitemodel.mID =1;
		mItems.add(sitemodel);

		sitemodel = new SiteModel();
		sitemodel.mTitle = this.getResources().getString(
				R.string.str_dev_alert_set);
		sitemodel.mID = 2;
		mItems.add(sitemodel);

		sitemodel = new SiteModel();
		sitemodel.mTitle = this.getResources().getString(
				R.string.str_dev_max_qiya_set);
		sitemodel.mID = 3;

		adapter = new SiteListAdapter(this, mItems);
		listView.setAdapter(adapter);
	}

	private void seQiYa() {

	}

	private void setAlert() {
		Intent i = new Intent(this, AlertSetActivity.class);
		startActivity(i);

	}

	private void setRTCValue() {
		Time time = new Time();
		time.setToNow();
		// The year is sent as an offset from 2000, so 2024 goes as 24. Time.month is 0-based and
		// is passed unchanged, so March goes as 2.
		OxyFromDevActivity.sendMsg(DevSendHelper.setRTCTimeInfo(time.year-2000, time.month,time.monthDay, time.hour, time.minute, time.second));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		SiteModel site = (SiteModel) parent.getAdapter().getItem(position);
		if (site != null) {
			if (site.mID == 1) {// RTC设置
				setRTCValue();
			} else if (site.mID == 2) {// 告警设置
				setAlert();
			} else if (site.mID == 3) {// 设置最大气压
				seQiYa();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Back closes the activity directly. Returning false reports the key as not consumed,
			// and super.onKeyDown is skipped.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
