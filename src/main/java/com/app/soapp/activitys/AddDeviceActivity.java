/*
 * Takes a 12-character device number, typed by the user or read from a QR scan, and registers it
 * with the server for the logged-in user; on success it returns the number to the caller. Scanning
 * first goes through a camera permission check, an explanation dialog and the system request
 * before CaptureActivity starts, and the scan result fills the text field. Saving validates the
 * text and sends one request while the add button is disabled. The server's reply then either
 * finishes the screen or shows an error dialog.
 */
package com.app.soapp.activitys;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.zxing.activity.CaptureActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

public class AddDeviceActivity extends BaseActivity {
	EditText txt_name;
	Button addBtn;
	ArrayList<String> uitem = new ArrayList<String>();
	/**
	 * Request code shared by requestPermissions and onRequestPermissionsResult.
	 */
	private final int ACCESS_CAMERA = 11;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		addBtn = (Button) findViewById(R.id.btn_add);
		txt_name = (EditText) findViewById(R.id.txt_name);
		SysExitUtil.activityList.add(this);

		int colorId = getResources().getIdentifier("item_new_bg_color", "color",
				getPackageName());
		AboutActivity.setStatusBarColor(AddDeviceActivity.this,colorId);
		AboutActivity.setLightStatusBar(AddDeviceActivity.this,true);
	}
	private void callQrScan(){
		// The field is cleared first, so a canceled scan leaves it empty.
		txt_name.setText("");
		Intent qr = new Intent(AddDeviceActivity.this, CaptureActivity.class);
		startActivityForResult(qr, 11002);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A canceled scan may return no Intent, which ends here; 11002 matches the code used in
		// callQrScan.
		if (data == null) {
			return;
		}// end if
		switch (requestCode) {
			case 11002: {
				// 回调
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					// 从Bundle对象里获得二维码的扫描结果
					String scanResult = bundle.getString("qr_scan_result");
					txt_name.setText(scanResult);
				}
			}
		}// end switch
	}
	private void save(){
		String str = txt_name.getText().toString();
		// Rejects empty input, then any length other than 12. For example, "ABC123" has 6
		// characters, so it gets the length message and nothing is sent.
		if((str == null)||((str.length()) == 0)){
			HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_input_device_no), null);
			return;
		}
		if((str.length()) != 12){
			HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_input_device_no_leng), null);
			return;
		}
		saveToServer(getApplicationContext(), str);
	}
	private void sucessFinish(){
		Intent data = new Intent();
		data.putExtra("deviceID",txt_name.getText().toString());
		// Result code 1 differs from RESULT_OK, so callers must test for 1 to pick up deviceID.
		setResult(1, data);
		finish();
	}
	private void saveToServer(Context context, String deviceNo){
		if(MyNetwork.isNetworkConnected(context)){
			String info;
			Log.i(TAG, "operateCommand: 11111111111111:有网络连接。");
			String nets = MyNetwork.GetNetworkType(context);
			Log.i(TAG, "operateCommand: 11111111111111:" + nets);
			String strdata = "";
			try{
				// The user name and device number are URL-encoded into the userID and data query
				// values, with cm=save.
				String usrname = AppSite.getInstance(context).getUserName();
				info = URLEncoder.encode(usrname, "utf8");
				strdata = com.brivitec.config.UrlConfig.ServerUrl + "HomeBloodPressure.php?userID=" + info + 
						"&cm=save&data="+URLEncoder.encode(deviceNo, "utf8");
			}catch(Exception e){}

			// The button stays disabled until one of the callbacks re-enables it, so a second tap
			// cannot send a duplicate request.
			addBtn.setEnabled(false);
			HttpTool.sendRequest(strdata, new HttpCallbackListener() {
				@Override
				public void onFinish(final String response) {
					runOnUiThread(new Runnable() {
						public void run() {
							try{
								addBtn.setEnabled(true);
								// Only the exact reply "ok" counts as success; "record exist"
								// means the number is already registered, and any other text shows
								// the generic server error.
								if ((response.equals("ok"))) {
									sucessFinish();
								}
								else if ((response.equals("record exist"))) {
									HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name),
											getResources().getString(R.string.str_device_no_exist), null);
								}
								else {
									HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name),
											getResources().getString(R.string.str_error_to_server), null);
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
					Log.i(TAG, "operateCommand: server respond:" + response);
				}
				@Override
				public void onError(Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							try{
								addBtn.setEnabled(true);
								HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_error_to_server), null);
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
				}
			});
		}else{
			// Without a network connection no request is sent, and the generic server error is
			// shown.
			HaloToast.showInfoDialog(AddDeviceActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_error_to_server), null);
		}
	}
	/**
	 * Back closes this screen without BaseActivity's exit prompt; no result is set, so the caller
	 * sees RESULT_CANCELED.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
			finish();
		}
		else return super.onKeyDown(keyCode, event);
		return false;
	}
	public void btnClicked(View v)
	{
		if(v.getId() == R.id.btn_cancel)
		{
			setResult(RESULT_CANCELED,new Intent());
			finish();
		}
		// btn_add and btn_ok both run the same save path.
		if(v.getId() == R.id.btn_add)
			save();
		if(v.getId() == R.id.btn_scan){
			getPermission();
		}
		if(v.getId() == R.id.btn_ok)
			save();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The scan starts only when every result is granted. An empty results array also passes
		// hasAllPermissionGranted, because its loop finds no denial.
		if (requestCode == ACCESS_CAMERA) {
			if (hasAllPermissionGranted(grantResults)) {
				Log.i(TAG, "onRequestPermissionsResult: 用户允许权限");
				callQrScan();
			} else {
				Log.i(TAG, "onRequestPermissionsResult: 拒绝使用相机权限");
			}
		}
	}
	private boolean hasAllPermissionGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}
	private void getPermission(){
		// Below API 23, or with the permission already held, the scan starts at once; otherwise an
		// explanation dialog comes first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			int checkCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
			if(checkCameraPermission != PackageManager.PERMISSION_GRANTED){
				openCamera();
				return;
			}
		}
		callQrScan();
	}
	private void openCamera(){
		AlertDialog.Builder builder = new AlertDialog.Builder(AddDeviceActivity.this);
		builder.setTitle(getResources().getString(R.string.Head_request_titel));
		builder.setMessage(getResources().getString(R.string.Head_request_info));
		builder.setNegativeButton(getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Only the positive button leads to the system request; the negative one just closes the
		// dialog.
		builder.setPositiveButton(getResources().getString(R.string.str_dialog_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				requestCamera();
			}
		});
		builder.show();
	}
	//动态请求相机权限
	private void requestCamera(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// Rechecks the permission before requesting it, and the answer arrives in
			// onRequestPermissionsResult under ACCESS_CAMERA.
			int checkCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
			if(checkCameraPermission != PackageManager.PERMISSION_GRANTED){
				//请求权限
				requestPermissions(new String[]{Manifest.permission.CAMERA},ACCESS_CAMERA);
			}
		}
	}

}
