/*
 * Logs a locally stored user in by name and opens the main tab screen. A member login looks the
 * typed name up in the database, stores the id, name and flags in AppSite, and, when a network is
 * connected, reads the user's devices on a background thread. That thread polls
 * DeviceManagerActivity's static iswaiting and readSucess flags and retries once before moving on.
 * The visitor button reuses or creates a "bVisiter" user and stores setGest(1) instead of 0. A
 * drop-down built on first use from all stored users fills the name field; registration comes back
 * through onActivityResult.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class UserLoginActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ImageView image;
	/**
	 * List shared with UserLoginAdapter; initDatas refills it in place rather than replacing it.
	 */
	private ArrayList<UserInfoModel> userDatas = new ArrayList<UserInfoModel>();
	private PopupWindow selectPopupWindow = null;
	private LinearLayout parent;
	private ListView listView = null;
	private int pwidth;
	/**
	 * Becomes true once the popup is built, so initWedget runs only on the first select tap.
	 */
	private boolean flag = false;
	private UserLoginAdapter optionsAdapter = null;
	private TextView mPhoneNumber;
	public static boolean isLogin = false;
	/**
	 * Static and public, so its value outlives this activity instance and is visible to other
	 * classes. userLogin sets it when the typed name is "bVisiter".
	 */
	public static boolean bVisiter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(UserLoginActivity.this),
				"Visiter");
		AppSite.getInstance(this).setGest(0);
		mPhoneNumber = (TextView) findViewById(R.id.edit_login_phone_num);
		// The name field is prefilled with whatever user name AppSite holds; a successful login
		// updates that value.
		mPhoneNumber.setText(AppSite.getInstance(this).getUserName()); 
		SysExitUtil.activityList.add(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_FIRST_USER with a non-null intent is handled, and requestCode is not
		// checked. A missing "id" extra becomes 0, and the "name" extra is stored as both user
		// name and user number before the tab screen opens.
		if (resultCode == RESULT_FIRST_USER) {
			if (data != null) {
				AppSite.getInstance(this).setUserID(data.getIntExtra("id", 0));
				AppSite.getInstance(this).setUserName(data.getStringExtra("name"));
				AppSite.getInstance(this).setUserNo(data.getStringExtra("name"));
				AppSite.getInstance(this).setIsAutoLogin(true);
				AppSite.getInstance(this).setGest(0);
				startActivity(new Intent(UserLoginActivity.this,
						TabBarActivity.class));
				UserLoginActivity.this.finish();
			}
		}
	}

	private void userLogin() {
		String name = mPhoneNumber.getText().toString();
		// A blank name shows a prompt dialog instead of logging in. Typing the visitor account's
		// name sets the static bVisiter flag before the normal lookup.
		if (name != null && !name.equals("")) {
			if (name.equals("bVisiter")) {
				bVisiter = true;
			} else {
				bVisiter = false;
			}

			login();
		} else {
			HaloToast.showInfoDialog(UserLoginActivity.this, getResources().getString(R.string.app_name), getResources()
					.getString(R.string.str_input_name), null);
		}

	}

	private void login() {
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(UserLoginActivity.this);
		// The lookup uses the exact typed text; null means no such user and leads to the error
		// dialog in the else branch.
		final UserInfoModel userInfo = UserInfoManager.getByName(db, mPhoneNumber.getText().toString());

		if (userInfo != null) {
			// 登录成功
			AppSite.getInstance(UserLoginActivity.this).setUserID(userInfo.mId);
			AppSite.getInstance(UserLoginActivity.this).setUserName(userInfo.mUserName);
			AppSite.getInstance(UserLoginActivity.this).setUserNo(userInfo.mUserName);
			AppSite.getInstance(UserLoginActivity.this).setIsAutoLogin(true);
			AppSite.getInstance(UserLoginActivity.this).setGest(0);
			
			if(MyNetwork.isNetworkConnected(getApplicationContext())){
				// This DeviceManagerActivity is created with new only to call getDeviceFromServer;
				// it is never started as an activity.
				final DeviceManagerActivity device = new DeviceManagerActivity();
				new Thread() { // 在后台等待网络读取数据，读完后再进入主界面
					@Override
					public void run() {
						// Both static flags are reset before each request. The loop calls
						// OxyFromDevActivity.sleepe(10) between checks and ends only when
						// iswaiting becomes false.
						DeviceManagerActivity.iswaiting = true; //等待网络读取数据
						DeviceManagerActivity.readSucess = false;
						device.getDeviceFromServer(getApplicationContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.str_error_to_server));	
						while(DeviceManagerActivity.iswaiting){
							OxyFromDevActivity.sleepe(10);
						}
						// A failed first read is retried exactly once; after that the thread moves
						// on whatever the result.
						if(!DeviceManagerActivity.readSucess){
							DeviceManagerActivity.iswaiting = true; //等待网络读取数据
							DeviceManagerActivity.readSucess = false;
							device.getDeviceFromServer(getApplicationContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.str_error_to_server));	
							while(DeviceManagerActivity.iswaiting){
								OxyFromDevActivity.sleepe(10);
							}
						}
						// The toast and navigation must run on the UI thread. An empty
						// DeviceManagerActivity.list only adds a toast asking the user to add a
						// device first; the tab screen opens either way.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if( DeviceManagerActivity.list.size() == 0){
									Toast.makeText(getApplicationContext(), "此用户还没有关联的设备，请首先增加其关联的设备", Toast.LENGTH_LONG).show();
								}
								startActivity(new Intent(UserLoginActivity.this,
										TabBarActivity.class));
								UserLoginActivity.this.finish();
							}
						});
					}
				}.start();
			}else{
				// Without a network the login already stored in AppSite stands, and the dialog's
				// button continues to the tab screen.
				HaloToast.showInfoDialog(UserLoginActivity.this, getResources().getString(R.string.app_name),
						"无法从网络上读取到用户的关联设备", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(UserLoginActivity.this,
										TabBarActivity.class));
								UserLoginActivity.this.finish();
							}
						});
			}
		} else {
			HaloToast.showInfoDialog(UserLoginActivity.this, getResources().getString(R.string.app_name), getResources()
					.getString(R.string.str_user_name_no_right), null);
		}

	}

	/**
	 * Routes every handled button by view id; an id not listed here does nothing.
	 */
	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_member_login) {
			userLogin();
		} else if (v.getId() == R.id.btn_user_regist) {
			startRegist();
		} else if (v.getId() == R.id.btn_visit) {
			// The visitor account is found by the fixed name "bVisiter" and created on first use
			// with sex 1, mUserKg 50, height 160, age 40 and group 0. Its id comes from GetMaxID
			// and its code is "u" plus that id, so id 7 gives "u7". Unlike member login, this path
			// never calls setIsAutoLogin.
			UserInfoModel userInfo = UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(UserLoginActivity.this),
					"bVisiter");

			if (userInfo == null) {
				SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(this);
				userInfo = new UserInfoModel();
				userInfo.mId = UserInfoManager.GetMaxID(db);
				userInfo.mUserName = "bVisiter";
				userInfo.mUserSex = 1;
				userInfo.mUserKg = 50;
				userInfo.mUserHigh = 160;
				userInfo.mUserAge = 40;
				userInfo.mUserCode = "u" + userInfo.mId;
				userInfo.mGroupID = 0;
				UserInfoManager.insert(userInfo, db);
				AppSite.getInstance(UserLoginActivity.this).setUserID(
						userInfo.mId);
				AppSite.getInstance(UserLoginActivity.this).setUserName(
						userInfo.mUserName);
				AppSite.getInstance(UserLoginActivity.this).setUserNo(
						userInfo.mUserName);

			} else {
				AppSite.getInstance(UserLoginActivity.this).setUserID(
						userInfo.mId);
				AppSite.getInstance(UserLoginActivity.this).setUserName(
						userInfo.mUserName);
				AppSite.getInstance(UserLoginActivity.this).setUserNo(
						userInfo.mUserName);
			}
			
			AppSite.getInstance(UserLoginActivity.this).setGest(1);
			startActivity(new Intent(UserLoginActivity.this,
					TabBarActivity.class));
			UserLoginActivity.this.finish();
		} else if (v.getId() == R.id.btn_excit) {
			this.finish();
		} else if (v.getId() == R.id.btn_select) {
			// Built only on the first tap, after layout, so parent.getWidth() is nonzero. Later
			// taps reuse the same popup and list, so users stored afterwards do not appear until
			// the activity is recreated.
			if (!flag) {
				initWedget();
				flag = true;
			}
			if (flag) {
				popupWindwShowing();
			}

		}
	}

	private void startRegist() {
		startActivityForResult(new Intent(this, UserEditActivity.class), 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back still reaches the base handler, but the event is then reported as not handled by
		// returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initDatas() {
		// Cleared and refilled in place because optionsAdapter holds this same list object.
		userDatas.clear();
		ArrayList<UserInfoModel> deviceUsers = UserInfoManager.getAll(DBOpenHelper
				.getSQLiteDatabase(UserLoginActivity.this));
		if (deviceUsers != null && deviceUsers.size() > 0) {
			userDatas.addAll(deviceUsers);
		}

	}

	private void initPopuWindow() {

		initDatas();
		View popupWindow = getLayoutInflater().inflate(
				R.layout.option_user_item, null);
		listView = (ListView) popupWindow.findViewById(R.id.list);
		listView.setOnItemClickListener(this);// 添加点击事件
		optionsAdapter = new UserLoginAdapter(this, userDatas);
		listView.setAdapter(optionsAdapter); 

		// The popup is as wide as the parent row. focusable true, outside-touchable and a non-null
		// background let a tap outside close it.
		selectPopupWindow = new PopupWindow(popupWindow, pwidth,
				WindowManager.LayoutParams.WRAP_CONTENT, true);

		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public void popupWindwShowing() {
		// Drops down below parent, shifted up by 3 pixels. selectPopupWindow must already exist,
		// which btnClicked ensures through flag.
		selectPopupWindow.showAsDropDown(parent, 0, -3);
	}

	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	private void initWedget() {

		parent = (LinearLayout) findViewById(R.id.user_parent);
		pwidth = parent.getWidth();
		initPopuWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
		// The adapter's getItem returns the user name, so the cast to String holds. Picking a name
		// fills the field and closes the popup without logging in.
		String name = (String) parentView.getAdapter().getItem(position);

		if (name != null) {
			mPhoneNumber.setText(name);
			dismiss();
		}

	}

}
