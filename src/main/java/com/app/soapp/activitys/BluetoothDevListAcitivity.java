/*
 * Lists nearby devices while a Bluetooth search runs and returns the address of the one picked.
 * onCreate registers mReceiver and starts BluetoothHelper.searchDevice, and each found broadcast
 * adds one row. Tapping a row stops discovery and finishes with RESULT_OK and the MAC address in
 * the "addr" extra; onDestroy unregisters the receiver.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.adapters.SiteListAdapter;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.model.BluetoothDeviceModel;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class BluetoothDevListAcitivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Rows in display order; a row's position equals its list index, which onItemClick relies on
	 * to read the address.
	 */
	private ArrayList<SiteModel> mItems = new ArrayList<SiteModel>();
	private BluetoothHelper mBluetoothHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetoothdevlist);
		mListView = (ListView) findViewById(R.id.lv_list);
		mListView.setOnItemClickListener(this);
		mBluetoothHelper = BluetoothHelper.getInstance(this);
		IntentFilter filter = new IntentFilter(BluetoothHelper.found_ACTION);
		filter.addAction(BluetoothHelper.discoverFinish_ACTION);
		registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
		mBluetoothHelper.searchDevice();
		SysExitUtil.activityList.add(this);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra("bluetoothDevice");
			// Only found_ACTION broadcasts that carry a device add rows. A device already in the
			// helper's discovered list is skipped, and adding it there keeps repeat broadcasts
			// from duplicating its row.
			if (BluetoothHelper.found_ACTION.equals(intent.getAction()) && device != null
					&& !mBluetoothHelper.isExisits(device)) {
				mBluetoothHelper.getDiscoveredDevices().add(device);
				BluetoothDeviceModel model = BluetoothDeviceModel.getModel(device, BluetoothDeviceModel.mXueYaDev);
				SiteModel item = new SiteModel();
				item.mTitle = model.mName;
				item.mInfo = model.mMac;
				mItems.add(item);
				// A new adapter is built over the whole list on each find.
				mListView.setAdapter(new SiteListAdapter(BluetoothDevListAcitivity.this, mItems));
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mBluetoothHelper.cancelDiscovery();
		// mInfo holds the MAC address copied from BluetoothDeviceModel.
		setResult(Activity.RESULT_OK, new Intent().putExtra("addr", mItems.get(position).mInfo));
		finish();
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

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
