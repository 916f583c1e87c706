/*
 * Lets the user create or edit one stored record of three values (mHighSpO2, mMinSpO2, mPulse)
 * with a date, a time and an on/off state, and writes it through OxyManager. onCreate fills the
 * wheels, date and time either from the record whose id comes in the "id" extra or from defaults.
 * changeDate and onActivityResult replace date and time via DateSelectActivity. save inserts or
 * updates, broadcasts recondChange and finishes once its dialog is confirmed. All three wheels map
 * item index to value minus 40.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.StringUtil;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.Calendar;

public class AppOxyEditActivity extends BaseActivity 
{
	/**
	 * Action broadcast after every save, insert or update, to any receiver registered for it.
	 */
	public static final String recondChange="com.app.soapp.activitys.recondChange"; 
	Button btn_status;
	TextView txt_date;
	/**
	 * Record id from the "id" extra; 0 means a new record.
	 */
	private int txt_id;
	/**
	 * Packed as year*10000 + zero-based month*100 + day of month; 0 means not set yet.
	 */
	private int date=0;
	/**
	 * Packed as hour*10000 + minute*100, e.g. 14:30 is 143000; seconds are never filled in.
	 */
	private int time=0;
	Calendar calendar=null;
	WheelView highSpO2Wheel = null;
	WheelView minSpO2Wheel = null;
	WheelView pulseWheel = null;
	/**
	 * Shown by btn_status and saved as mState: true stores 1, false stores 0.
	 */
	boolean isadd=true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_oxy_add);
        
        highSpO2Wheel =  (WheelView)this.findViewById(R.id.wl_shousuoya);
        minSpO2Wheel =  (WheelView)this.findViewById(R.id.wl_shuzhangya);
        pulseWheel = (WheelView) this.findViewById(R.id.wl_xinlv);
        
        btn_status=(Button)this.findViewById(R.id.btn_status);
        txt_date=(TextView)this.findViewById(R.id.txt_date);
        
        // Adapters must exist before a loaded record's values are applied below, which overwrite
        // these defaults.
        this.initDataEx();
        
        Intent it=this.getIntent();
        txt_id= it.getIntExtra("id", 0);
        
        calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Defaults to now even when editing; a loaded record replaces it.
        time=calendar.get(Calendar.HOUR_OF_DAY)*10000+calendar.get(Calendar.MINUTE)*100;
        
        if(txt_id>0)
        {
        	SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(this);
        	OxyInfoModel model=OxyManager.getByID(txt_id,db);
        	if(model!=null)
        	{
        		 
        		// A stored 98 selects item 58.
        		highSpO2Wheel.setCurrentItem(model.mHighSpO2-40);
        		minSpO2Wheel.setCurrentItem(model.mMinSpO2-40);
        		pulseWheel.setCurrentItem(model.mPulse-40);
        		
        		this.date=model.mDate;
        		this.time=model.mTime;
        		
        		if(model.mState==1)
        			this.isadd=true;
        		else
        			this.isadd=false;
        		
        	}
        }
        else
        {
			// A new record may get a preset date from the caller; otherwise it stays 0 and becomes
			// today below.
			date=it.getIntExtra("date", 0);
        }
        
        if(date==0)
        {
        	calendar.setTimeInMillis(System.currentTimeMillis());
        	// Calendar.MONTH is zero-based and stored that way; the display adds 1.
        	date=calendar.get(Calendar.YEAR)*10000+calendar.get(Calendar.MONTH)*100+calendar.get(Calendar.DATE);
        }
        
        // Unpacks to "year-month-day hour:minute", e.g. time 143000 gives 14 and 30.
        txt_date.setText(StringUtil.getTime(date/10000)+"-"+
        		StringUtil.getTime((date%10000)/100+1)+"-"+
        		StringUtil.getTime((date%10000)%100)+" "+
        		StringUtil.getTime(time/10000)+":"+
        		StringUtil.getTime((time%10000)/100));
        
        if(isadd)
        	btn_status.setBackgroundResource(R.drawable.btn_on);
        else
        	btn_status.setBackgroundResource(R.drawable.btn_off);
        
        SysExitUtil.activityList.add(this);
    }
	
	private void initDataEx(){
		// Values 40 to 255; item 80 is 120, and item 40 on the other wheels is 80.
		highSpO2Wheel.setAdapter(new NumericWheelAdapter(40, 255, null));
		highSpO2Wheel.setCurrentItem(80);
		highSpO2Wheel.setCyclic(true);
		
		minSpO2Wheel.setAdapter(new NumericWheelAdapter(40, 255, null));
		minSpO2Wheel.setCurrentItem(40);
		minSpO2Wheel.setCyclic(true);
		
		pulseWheel.setAdapter(new NumericWheelAdapter(40, 255, null));
		pulseWheel.setCurrentItem(40);
        pulseWheel.setCyclic(true);
	}
	
	private void save()
	{
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(this);
		OxyInfoModel model=null;

		if(txt_id>0)
		{
			model=OxyManager.getByID(txt_id,db);
		}
		
		// Also reached when the id matches no row, so the record is inserted anew.
		if(model==null)
		{
			model=new OxyInfoModel();
			model.mId=OxyManager.GetMaxID(db);
			model.mHighSpO2 = highSpO2Wheel.getCurrentItem()+40; 
			model.mMinSpO2 = minSpO2Wheel.getCurrentItem()+40;
			model.mPulse = pulseWheel.getCurrentItem()+40;
			model.mTime=time;
			model.mDate=date;
			// User id is set only on insert; an update keeps the stored one.
			model.mUserID=AppSite.getInstance(this).getUserID();
			
			if(isadd)
				model.mState=1;
			else
				model.mState=0;
			
			OxyManager.insert(model,db);
		}
		else
		{
			model.mHighSpO2 = highSpO2Wheel.getCurrentItem()+40; 
			model.mMinSpO2 = minSpO2Wheel.getCurrentItem()+40;
			model.mPulse = pulseWheel.getCurrentItem()+40;
			model.mTime=time;
			model.mDate=date;
			
			if(isadd)
				model.mState=1;
			else
				model.mState=0;
			
			OxyManager.update(model,db);
		}
		
		Intent it=new Intent();
		it.setAction(AppOxyEditActivity.recondChange);
		this.sendBroadcast(it);
		
		// The activity closes only through listener, after the dialog button is pressed.
		HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
		           getResources().getString(R.string.str_saveok), listener);
	}
	
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Result 1 tells the caller a record was saved.
			setResult(1);
			finish();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes without saving and without setting a result.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	  	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only answers to changeDate's request 22 with result 1; a missing extra keeps the current
		// value.
		if(data!=null && 1==resultCode && requestCode==22)
		{
			date=data.getIntExtra("date", date);
			time=data.getIntExtra("time", time);
			
			txt_date.setText(StringUtil.getTime(date/10000)+"-"+
					StringUtil.getTime((date%10000)/100+1)+"-"+
					StringUtil.getTime((date%10000)%100)+" "+
					StringUtil.getTime(time/10000)+":"+
					StringUtil.getTime((time%10000)/100));
		}
	}
	
	private void changeDate()
	{
		Intent it=new Intent(this,DateSelectActivity.class);
		it.putExtra("date", date);
		it.putExtra("time", time);
		this.startActivityForResult(it, 22);
	}
	
	/**
	 * btn_ok and btn_add both save; btn_status flips isadd and its background.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			save();
			break;
		case R.id.btn_add:
			save();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_changDate:
			changeDate();
			break;
		}
		
		if(v.getId()==R.id.btn_status)
		{
			if(isadd)
			{
				btn_status.setBackgroundResource(R.drawable.btn_off);
	        	isadd=false;
			}
			else
			{
				btn_status.setBackgroundResource(R.drawable.btn_on);
	        	isadd=true;
			}
		}
	}
}
