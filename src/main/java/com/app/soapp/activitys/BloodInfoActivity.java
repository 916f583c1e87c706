/*
 * Shows the details of one blood-pressure record passed in through Intent extras and lets the user
 * delete it or go back, handing the choice to the caller as a result code. onCreate fills the text
 * fields, grades the systolic and diastolic pair through OxyCheckHelper to pick a status colour,
 * text and background, then trims the layout for short screens or one phone model. The remaining
 * methods serve a menu of SiteModel entries: onItemClick maps each entry's mID to a screen launch
 * or a device command. Device commands go through the static OxyFromDevActivity.mCheckHelper and
 * sendMsg, and the activity registers itself in SysExitUtil.activityList so showCheckDialog's exit
 * can reach it.
 */
package com.app.soapp.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.SiteModel;
import com.brivitec.sohealth.clock.ClockListActivity;

import java.util.ArrayList;

public class BloodInfoActivity extends BaseActivity {
	/**
	 * Menu entries built by initData; onItemClick reads entries back through the adapter rather
	 * than from this list.
	 */
	ArrayList<SiteModel> mItems = new ArrayList<SiteModel>();
	/**
	 * Request code shared by setDev and openFenXiang, so onActivityResult handles a result from
	 * either screen through the same branch.
	 */
	private static final int REQUEST_ENABLE_BT = 7;
	LinearLayout adview = null;
	
	public static final String key_from = "from";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloodinfoactivity);

		// 标题栏
		TextView title = (TextView) findViewById(androidx.media.R.id.title);
		title.setText(getResources().getString(R.string.str_bloodInfo_title));

		String st = "";
		
		// Every numeric extra defaults to 0 when absent, so a missing value shows as "0" rather
		// than failing.
		int dia = getIntent().getIntExtra("dia", 0);
		st = dia + "";
		TextView bb = (TextView) findViewById(R.id.txt_record_shuzhangya);
		bb.setText(st);

		int sys = getIntent().getIntExtra("sys", 0);
		st = sys + "";
		bb = (TextView) findViewById(R.id.txt_record_shousuoya);
		bb.setText(st);

		int pingjun = getIntent().getIntExtra("pingjun", 0);
		st = pingjun + "";
		bb = (TextView) findViewById(R.id.txt_record_pjya);
		bb.setText(st);

		int diff = getIntent().getIntExtra("diff", 0);
		st = diff + "";
		bb = (TextView) findViewById(R.id.txt_record_maiyacha);
		bb.setText(st);

		// The time extra is a String shown as passed; textView11 gets the fixed label and
		// textView1111 gets the value.
		st = getIntent().getStringExtra("time");
		bb = (TextView) findViewById(R.id.textView11);
		bb.setText(getResources().getString(R.string.str_measure_time));

		bb = (TextView) findViewById(R.id.textView1111);
		bb.setText(st);
		
		
		int hr = getIntent().getIntExtra("hr", 0);
		st = hr + "";
		bb = (TextView) findViewById(R.id.txt_record_xinlu);
		bb.setText(st);
		
		
		bb = (TextView) findViewById(R.id.textView12);
		bb.setText(getResources().getString(R.string.str_bloodpressure_detail));
		txt_status = (TextView)findViewById(R.id.txt_record_status);
		layout_circle = (LinearLayout)findViewById(R.id.layout_detail_circle);
        // sys goes into mHighSpO2 and dia into mMinSpO2 so the existing OxyCheckHelper.check can
        // grade the pair; the returned level selects the case below.
        OxyInfoModel oxyinfo = new OxyInfoModel();
        oxyinfo.mHighSpO2 = sys;
        oxyinfo.mMinSpO2 = dia;
        int level = OxyCheckHelper.check(oxyinfo);
		// Levels -1 to 6 each set a text colour, a label and a circle background; -1 and 0 share
		// colour and background but use different labels. Any other level hits default and leaves
		// whatever the layout declares.
		switch(level){
        case -1:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level0));
            txt_status.setText(getResources().getString(R.string.str_colorname_level00));
            layout_circle.setBackgroundResource(R.drawable.hometest_01bg);
        	break;
        case 0:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level0));
            txt_status.setText(getResources().getString(R.string.str_colorname_level0));
            layout_circle.setBackgroundResource(R.drawable.hometest_01bg);
        	break;
        case 1:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level1));
            txt_status.setText(getResources().getString(R.string.str_colorname_level1));
            layout_circle.setBackgroundResource(R.drawable.hometest_02bg);
        	break;
        case 2:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level2));
            txt_status.setText(getResources().getString(R.string.str_colorname_level2));
            layout_circle.setBackgroundResource(R.drawable.hometest_03bg);
            break;
        case 3:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level3));
            txt_status.setText(getResources().getString(R.string.str_colorname_level3));
            layout_circle.setBackgroundResource(R.drawable.hometest_04bg);
            break;
        case 4:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level4));
            txt_status.setText(getResources().getString(R.string.str_colorname_level4));
            layout_circle.setBackgroundResource(R.drawable.hometest_05bg);
        	break;
        case 5:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level5));
            txt_status.setText(getResources().getString(R.string.str_colorname_level5));
            layout_circle.setBackgroundResource(R.drawable.hometest_06bg);
        	break;
        case 6:
            txt_status.setTextColor(getResources().getColor(R.color.text_color_level6));
            txt_status.setText(getResources().getString(R.string.str_colorname_level6));
            layout_circle.setBackgroundResource(R.drawable.hometest_07bg);
        	break;
        default:
            break;
        
        }
		
		bb = (TextView) findViewById(R.id.textView14);
		bb.setText(getResources().getString(R.string.str_measure_status));

		bb = (TextView) findViewById(R.id.textView15);
		bb.setText(getResources().getString(R.string.str_unregular_pulse));
		
		// Only the exact value 14 selects the "found" text for textView151; any other value,
		// including the default 0, selects "not found".
		int mtiwei = getIntent().getIntExtra("mtiwei", 0);
		if(mtiwei != 14){
		   bb = (TextView) findViewById(R.id.textView151);
		   bb.setText(getResources().getString(R.string.str_no_found));
	    }
	    else{
	    	bb = (TextView) findViewById(R.id.textView151);
	    	bb.setText(getResources().getString(R.string.str_found));
	    }

		bb = (TextView) findViewById(R.id.textView16);
		bb.setText(getResources().getString(R.string.str_wrong_action));
		
		// This row and the cuff self-check row are always set to fixed strings, not to values from
		// the Intent.
		bb = (TextView) findViewById(R.id.textView161);
		bb.setText(getResources().getString(R.string.str_no_found));

		bb = (TextView) findViewById(R.id.textView17);
		bb.setText(getResources().getString(R.string.str_cuff_selfcheck));
		
		bb = (TextView) findViewById(R.id.textView171);
		bb.setText(getResources().getString(R.string.str_dialog_ok));

		bb = (TextView) findViewById(R.id.textView19);
		bb.setText(getResources().getString(R.string.str_device_model));
		
		bb = (TextView) findViewById(R.id.textView191);
		// The device model is fixed text, not read from the record.
		bb.setText("Q06");
		
       //application of windowmanager
		WindowManager wm = this.getWindowManager();
	    // heightPixels is the display height in raw pixels and decides which layout tweaks apply
	    // below.
	    DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        int height = outMetrics.heightPixels;

        // Three bands: above 1800 (e.g. 1920) only img_fill is hidden and keeps its space as
        // INVISIBLE; 1500 or less (e.g. 1280) takes the compact layout; 1501 to 1800 (e.g. 1600)
        // changes nothing.
        if(height > 1800){
        	View img_fill = findViewById(R.id.img_fill);
        	img_fill.setVisibility(View.INVISIBLE);
        }
        else if(height <= 1500){
        	// GONE, unlike INVISIBLE, frees the space of the divider, spacer, self-check row and
        	// model row so the remaining rows fit a short screen.
        	View divide = findViewById(R.id.divider5);
        	divide.setVisibility(View.GONE);
        	View free_space = findViewById(R.id.free_space);
        	free_space.setVisibility(View.GONE);
        	View layout_record_detail_checkself = findViewById(R.id.layout_record_detail_checkself);
        	layout_record_detail_checkself.setVisibility(View.GONE);
        	View layout_record_detail_model = findViewById(R.id.layout_record_detail_model);
        	layout_record_detail_model.setVisibility(View.GONE);
        	TextView txt_record_status = (TextView)findViewById(R.id.txt_record_status);
			// The size is given in pixels because getDimension already returns the dimension
			// converted to pixels for this display.
			txt_record_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_body_2_material));
        }
		
		//get model of device
		String model = Build.MODEL;
		// The model string is lower-cased so both "MI 5" spellings match; these devices get the
		// same compact layout as short screens whatever their height.
		if(model.toLowerCase().equals("mi5") || model.toLowerCase().equals("mi 5")) {
        	View divide = findViewById(R.id.divider5);
        	divide.setVisibility(View.GONE);
        	View free_space = findViewById(R.id.free_space);
        	free_space.setVisibility(View.GONE);
        	View layout_record_detail_checkself = findViewById(R.id.layout_record_detail_checkself);
        	layout_record_detail_checkself.setVisibility(View.GONE);
        	View layout_record_detail_model = findViewById(R.id.layout_record_detail_model);
        	layout_record_detail_model.setVisibility(View.GONE);
        	TextView txt_record_status = (TextView)findViewById(R.id.txt_record_status);
			txt_record_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_body_2_material));
        }
        BluetoothThread.log("HelpActivity加载完成");
		// Adds this activity to the shared list SysExitUtil works from; nothing here removes it in
		// onDestroy.
		SysExitUtil.activityList.add(this);

		//set top bar color
		AboutActivity.setStatusBarColor(this, getResources().getIdentifier("item_new_bg_color","color",getPackageName()));
		AboutActivity.setLightStatusBar(this,true);
	}

	/**
	 * Builds the menu entries; each mID must match a case in onItemClick, e.g. 3 opens the
	 * Bluetooth device list and 15 finishes this activity.
	 */
	private void initData() {
		SiteModel mode1 = new SiteModel();
		mode1.mTitle = getResources().getString(R.string.str_tab1);
		mode1.mID = 1;
		mode1.mImgId = R.drawable.tab1_focous;
		mItems.add(mode1);

		SiteModel cur = new SiteModel();
		cur.mID = 3;
		cur.mImgId = R.drawable.ic_blue_set;
		cur.mTitle = getResources().getString(R.string.str_help_devset);
		mItems.add(cur);

		cur = new SiteModel();
		cur.mID = 4;
		cur.mTitle = getResources().getString(R.string.str_help_about);
		cur.mImgId = R.drawable.ic_aboat;
		mItems.add(cur);

		cur = new SiteModel();
		cur.mID = 5;
		cur.mTitle = getResources().getString(R.string.str_help_helpnew);
		cur.mImgId =R.drawable.ic_help;
		mItems.add(cur);
		
		cur = new SiteModel();
		cur.mID = 10;
		cur.mTitle = getResources().getString(R.string.str_device);
		cur.mImgId =R.drawable.device;
		mItems.add(cur);

		cur = new SiteModel();
		cur.mTitle = getResources().getString(R.string.str_help_dev_close);
		cur.mID = 7;
		cur.mImgId = R.drawable.ic_set;
		mItems.add(cur);
		
		cur = new SiteModel();
		cur.mID = 15;
		cur.mTitle = getResources().getString(R.string.str_quit);
		cur.mImgId = R.drawable.ic_aboat;
		mItems.add(cur);
	}



	/**
	 * Takes the item from the clicked adapter, not from mItems, and dispatches on its mID; a null
	 * item or an mID without a case (such as one never added) does nothing.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		SiteModel site = (SiteModel) arg0.getAdapter().getItem(position);

		if (site == null)
			return;

		switch (site.mID) {
		case 6:
			colorSet();
			break;
		case 9:
			BakHelper.restoreData(BloodInfoActivity.this);
			break;
		case 8:
			BakHelper.backupData(BloodInfoActivity.this);
			break;
		case 4:
			about();
			break;
		case 5:
			help();
			break;
		case 2:
			setWorkTimeSet();
			break;
		case 3:
			setDev();
			break;
		case 1:
			openUserManager();
			break;
		case 10:
			openDeviceManagement();
			break;
		case 11:
			openClockSet(1);
			break;
		case 7:
			DevClose();
			break;
		case 12:
			setAlert();
			break;
		case 13:
			close();
			break;
        case 14:
        	modifyPressure();
        	break;
        case 15:
        	finish();
        	break;
		default:
			break;
		}
	}

	/**
	 * The delete button only asks for confirmation; the record is dropped in deleteRecord when the
	 * dialog's positive listener fires. The cancel button returns RESULT_CANCELED.
	 */
	public void btnClicked(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btnDelete) {
			HaloToast.showInfoDialogE(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_del_record), listener, null,getResources().getString(R.string.str_ok),getResources().getString(R.string.str_cancel));
		} else if (viewId == R.id.btn_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};
	
	/**
	 * Passed to the confirmation dialog as its confirm action; the cancel action is null.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			deleteRecord();
		}
	};	
	
	/**
	 * 删除该条记录
	 */
	private void deleteRecord() {
		// Result code 1 differs from RESULT_CANCELED (0) and RESULT_OK (-1), so the caller can
		// tell a delete request from a plain back or cancel.
		setResult(1);
		finish();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning on null data also skips the result-code check, so a result without an Intent
		// is ignored even when it is RESULT_OK.
		if (data == null)
			return;

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ENABLE_BT) {
				// Stores the chosen address in AppSite, then broadcasts a tab change to index 1
				// and a "bluetooth_change" event with value 1 so listeners can react.
				String mstr = data.getStringExtra("addr");
				AppSite.getInstance(this).setXueYaAddr(mstr);
				Intent it = new Intent();
				it.putExtra(TabBarActivity.tabIndex, 1);
				it.setAction(TabBarActivity.tabChange);
				sendBroadcast(it);
				Intent BlueB = new Intent();
				BlueB.setAction("bluetooth_change");
				BlueB.putExtra("bluetooth_change",1);
				sendBroadcast(BlueB);
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void about() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	private void help() {
		Intent intent = new Intent(this, HelpInfoActivity.class);
		startActivity(intent);
	}
	
	public void modifyPressure() {
		// With no helper there is no device link, so a failure dialog is shown and the screen is
		// not opened.
		if(OxyFromDevActivity.mCheckHelper == null) {
			HaloToast.showInfoDialog(this,getResources().getString(R.string.app_name), getResources().getString(R.string.str_jiaozheng_shibai), null);
			return;
		}
		// Sets the static m_isclose flag on OxyFromDevActivity before the pressure screen starts.
		OxyFromDevActivity.m_isclose = true;
		Intent intent = new Intent(this, ModifyPressureActivity.class);
		startActivity(intent);
	}
	
	private void openClockSet(int type) {
		Intent it = new Intent(this, ClockListActivity.class);
		it.putExtra("type", type);
		startActivity(it);
	}

	public void colorSet() {
		Intent intent = new Intent(this, ColorNewSetActivity.class);
		startActivity(intent);
	}

	private void setAlert() {
		Intent intent = new Intent(this, AlertSetActivity.class);
		startActivity(intent);
	}

	private void setDev() {
			Intent intent = new Intent(this, BluetoothDevListAcitivity.class);
			// Started for a result so the chosen device address comes back to onActivityResult
			// under REQUEST_ENABLE_BT.
			startActivityForResult(intent, REQUEST_ENABLE_BT);
	}

	private void openBZDevSet() {
		Intent intent = new Intent(this, SeeOxyBZActivity.class);
		startActivity(intent);
	}

	private void openFenXiang() {
		Intent intent = new Intent(this, InfoFenXiangActivity.class);
		// Uses the same request code as setDev, so its result is read as a device address if it
		// returns RESULT_OK with data.
		startActivityForResult(intent, REQUEST_ENABLE_BT);
	}

	private void openUserManager() {
		Intent intent = new Intent(this, UserManagerActivity.class);
		startActivity(intent);
	}

	private void openDeviceManagement() {
		Intent intent = new Intent(this, DeviceManagerActivity.class);
		startActivity(intent);
	}

	private void setWorkTimeSet() {
		Intent it = new Intent(this, DevWorkTimeSetExActivity.class);
		startActivity(it);
	}

	private void DevClose(){
		// Sends the close command only when a helper exists and reports a connection; otherwise
		// the "device not available" dialog is shown and nothing is sent.
		if (OxyFromDevActivity.mCheckHelper != null && OxyFromDevActivity.mCheckHelper.isConnect()) {
			boolean res = OxyFromDevActivity.sendMsg(DevSendHelper.getCloseInfo());
			// A false return from sendMsg shows the failure dialog and returns before the success
			// dialog.
			if(res == false){
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_fail), null);
				return;
			}			
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_ok), null);
		} else
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),getResources()
					.getString(R.string.str_dev_nonable), null);
	}
	
	
	private void close(){
		// Same steps and dialogs as DevClose, reached from menu ID 13 instead of 7.
		if (OxyFromDevActivity.mCheckHelper != null && OxyFromDevActivity.mCheckHelper.isConnect()) {
			boolean res = OxyFromDevActivity.sendMsg(DevSendHelper.getCloseInfo());
			if(res == false){
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_fail), null);
				return;
			}			
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_ok), null);
		} else
			HaloToast.showInfoDialog(this,getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
	}
	
	public void showCheckDialog(String str){
		// The dialog has only a confirm button, and confirming always calls SysExitUtil.exit.
		new AlertDialog.Builder(this)
		.setTitle("温馨提示")
		.setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SysExitUtil.exit();
			}
		}).show();
	}
	
	/**
	 * Both are set in onCreate before the level switch uses them.
	 */
	TextView txt_status;
	LinearLayout layout_circle;
}
