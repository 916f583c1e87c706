/*
 * Lets the user pick devices from a list passed in by the caller and ask the server to delete
 * them. The list arrives as the "deviceID" parcelable extra and is shared with
 * BloodDevListAdapter. Taps and the select-all button change each item's mStatus (1 selected, 0
 * not), and notifyDataSetChanged then redraws the list. Confirming the dialog sends one HTTP
 * request per selected device, each "ok" answer removes that device in updateList, and the
 * activity closes once none remain. Cancelling after a request was sent returns the remaining list
 * as result code 1 under the same extra key.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.adapters.BloodDevListAdapter;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.DeviceInfoModel;

import java.net.URLEncoder;
import java.util.ArrayList;

public class DeviceDelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ListView mlist = null;
	/**
	 * Set once a delete request has been sent; it decides whether cancelling returns the updated
	 * list to the caller.
	 */
	boolean isDeleting = false;
	ArrayList<DeviceInfoModel> mItems = new ArrayList<DeviceInfoModel>();
	BloodDevListAdapter madapter = null;

	Button btn_all ;
	/**
	 * Tracks whether the select-all button shows as checked; it is changed by that button and by
	 * onItemClick.
	 */
	boolean isall = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_oxy_del);

		mlist = (ListView) this.findViewById(R.id.lv_list);
		mlist.setOnItemClickListener(this);

		btn_all = (Button) this.findViewById(R.id.rd_all);

		Intent n = getIntent();
		// mItems is replaced by the caller's list, and initData hands this same object to the
		// adapter, so edits here show after notifyDataSetChanged.
		mItems = n.getParcelableArrayListExtra("deviceID");
		initData(mItems);

		TextView titleview = (TextView) this.findViewById(androidx.media.R.id.title);
		titleview.setText(this.getResources()
				.getString(R.string.str_del_device_title));
		SysExitUtil.activityList.add(this);
	}

	private void initData(ArrayList<DeviceInfoModel> items) {
		btn_all.setBackgroundResource(R.drawable.scheckno);
		madapter = new BloodDevListAdapter(this, items);
		mlist.setAdapter(madapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View v) {
		int id = v.getId();

		if (id == R.id.btn_cancel) {
			if (isDeleting == true) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("deviceID", mItems);
				this.setResult(1, intent);
			}
			finish();
		} else if (id == R.id.btn_del) {
			// Delete only asks for confirmation when at least one item has mStatus 1; otherwise a
			// no-selection notice is shown.
			boolean isSelectedDevice = false;
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).mStatus == 1) {
					isSelectedDevice = true;
					break;
				}
			}

			if (isSelectedDevice == true) {// 有选中的设备
				HaloToast.showInfoDialogE(this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_del_device),
						listener, null,
						getResources().getString(R.string.str_ok),
						getResources().getString(R.string.str_cancel));
			} else {
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_noselecteddelrecord),
						null);
			}
		} else if (id == R.id.rd_all) {
			// Select-all flips its state and forces every item's mStatus to match, so turning it
			// on sets all items to 1.
			isall = !isall;

			if (isall == true) {

				btn_all.setBackgroundResource(R.drawable.schecked);
				for (int i = 0; i < mItems.size(); i++) {
					mItems.get(i).mStatus = 1;
				}
			} else {
				btn_all.setBackgroundResource(R.drawable.scheckno);
				for (int i = 0; i < mItems.size(); i++) {
					mItems.get(i).mStatus = 0;
				}
			}
			madapter.notifyDataSetChanged();
		}

	}

	// 删除确认监听器
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// Requests run asynchronously and removal happens later in updateList, so mItems does
			// not change while this loop walks it.
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).mStatus == 1) {
					delDeviceFromServer(getApplicationContext(),
							mItems.get(i).mDeviceID);
					isDeleting = true;
				}
			}

			// Only an already empty list closes the activity here; otherwise closing waits for the
			// last successful removal.
			if (mItems.size() == 0) {
				finish();
			}
		}
	};

	private void delDeviceFromServer(Context context, final String Value) {
		// 连接网络，将信息下发

		if (MyNetwork.isNetworkConnected(context)) {
			Log.i(TAG, "operateCommand: 11111111111111:有网络连接。");
			String strNetworkState = MyNetwork.GetNetworkType(context);
			Log.i(TAG, "operateCommand: 11111111111111:" + strNetworkState);

			String address = "";
			try {
				String user = AppSite.getInstance(context).getUserName();
				// Builds a GET URL with the user name and device ID URL-encoded as UTF-8, so an ID
				// such as "A B" is sent as data=A+B.
				address = com.brivitec.config.UrlConfig.ServerUrl + "HomeBloodPressure.php?"
						+ "userID=" + URLEncoder.encode(user, "utf8") + "&cm="
						+ "del" + "&data=" + URLEncoder.encode(Value, "utf8");
			} catch (Exception e) {
			}

			HttpTool.sendRequest(address, new HttpCallbackListener() {
				@Override
				public void onFinish(final String response) {
					// Results are posted with runOnUiThread so that the list update and the
					// dialogs run on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Only "ok" removes the device from the list, "record exist" shows
								// the device-not-found message, and any other reply is just
								// logged.
								if (response.equals("ok")) {
									updateList(Value);
								} else if (response.equals("record exist")) {// 设备不存在
									HaloToast.showInfoDialog(DeviceDelActivity.this,
											getResources().getString(R.string.app_name),
											getResources().getString(R.string.str_device_no_exist),
											null);


								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					Log.i(TAG, "operateCommand: server respond:" + response);
				}

				@Override
				public void onError(Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								HaloToast.showInfoDialog(DeviceDelActivity.this,
										getResources().getString(R.string.app_name),
										getResources().getString(R.string.str_error_to_server),
										null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});

		} else {
			// With no network connection nothing is sent, and the same server error dialog as a
			// failed request is shown.
			HaloToast.showInfoDialog(DeviceDelActivity.this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_error_to_server),
					null);
		}
	}

	/**
	 * Removes the first item whose ID matches. The break ends the loop right after the removal,
	 * once the indices have shifted, and the activity closes when the list becomes empty.
	 */
	private void updateList(String Value) {
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).mDeviceID.equals(Value)) {
				mItems.remove(i);
				madapter.notifyDataSetChanged();
				if (mItems.size() == 0) {
					finish();
				}
				break;
			}
		}
	}

	/**
	 * Toggles the tapped item's mStatus and keeps the select-all button in step. Deselecting the
	 * last selected item unchecks the button, and selecting an item so that none is left at status
	 * 0 checks it. For example, with two items and one selected, tapping the other sets it to 1,
	 * the scan finds no 0, and isall becomes true.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		DeviceInfoModel site = (DeviceInfoModel) parent.getAdapter().getItem(
				position);
		if (site != null) {
			if (site.mStatus == 1) {
				site.mStatus = 0;
				boolean has_selected = false;
				for (int i = 0; i < mItems.size(); i++) {
					if (mItems.get(i).mStatus == 1) {
						has_selected = true;
						break;
					}
				}
				if (!has_selected) {
					isall = false;
					btn_all.setBackgroundResource(R.drawable.scheckno);
				}
			} else {
				site.mStatus = 1;
				boolean isall_ok = true;
				for (int i = 0; i < mItems.size(); i++) {
					if (mItems.get(i).mStatus == 0) {
						isall_ok = false;
						break;
					}
				}
				if (isall_ok) {
					isall = true;
					btn_all.setBackgroundResource(R.drawable.schecked);
				}
			}

			madapter.notifyDataSetChanged();
		}
	}

}
