/*
 * Shows a fixed reference table of the level bands. It has a header row plus one row per level,
 * and each level row holds a label, a range for the first reading, a range for the second reading
 * and a stored colour. The rows are handed to OxyBZAdapter on a ListView, and the activity adds
 * itself to SysExitUtil.activityList.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class SeeOxyBZActivity extends BaseActivity {
	ListView mlist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.app_oxy_bz);
		mlist = (ListView)this.findViewById(R.id.lv_list);
        // The order in listData is the display order. The first entry is the column header and has
        // no colour set.
        ArrayList<SiteModel> listData = new ArrayList<SiteModel>();
        SiteModel model = null;
        model = new SiteModel();
        model.mTitle = getResources().getString(R.string.str_levelname);
		model.mInfo =getResources().getString(R.string.str_shousuoya);
		model.mRemark =getResources().getString(R.string.str_shuzhangya);
		listData.add(model);
		
		model = new SiteModel();
        // This row is for the separate -1 level label, and it shares colour slot 5 with the level0
        // row.
        model.mTitle =getResources().getString(R.string.str_colorname_level00);
		// The ranges are display text only, and nothing here compares them with readings.
		model.mInfo = "<=90";                                                                      
		model.mRemark ="<=60";     
		// mImgId holds a colour value from stored slots, with slots 5 to 11 rising with the level.
		// TabBarActivity.initColor seeds these slots.
		model.mImgId = ShareInfoManager.getColor(this, 5);
		listData.add(model);
		
        model = new SiteModel();
        model.mTitle =getResources().getString(R.string.str_colorname_level0);
		model.mInfo ="<120";
		model.mRemark ="<80";
		model.mImgId = ShareInfoManager.getColor(this, 5);
		listData.add(model);
		
		model = new SiteModel();
		model.mTitle =getResources().getString(R.string.str_colorname_level1);
		model.mInfo ="120~130";
		model.mRemark = "80~85";
		model.mImgId = ShareInfoManager.getColor(this, 6);
		listData.add(model);
		
		model = new SiteModel();
		model.mTitle =getResources().getString(R.string.str_colorname_level2);
		model.mInfo ="130~139";
		model.mRemark ="86~90";
		model.mImgId = ShareInfoManager.getColor(this, 7);
		listData.add(model);
		
		model = new SiteModel();
		model.mTitle =getResources().getString(R.string.str_colorname_level3);
		model.mInfo ="140~150";
		model.mRemark ="91~95";
		model.mImgId = ShareInfoManager.getColor(this, 8);
		listData.add(model);
		
		model = new SiteModel();
		model.mTitle =getResources().getString(R.string.str_colorname_level4);
		model.mInfo ="150~160";
		model.mRemark ="96~100";
		model.mImgId = ShareInfoManager.getColor(this, 9);
		listData.add(model);

		model = new SiteModel();
		model.mTitle =getResources().getString(R.string.str_colorname_level5);
		model.mInfo ="160~180";
		model.mRemark ="100~110";
		model.mImgId = ShareInfoManager.getColor(this, 10);
		listData.add(model);
		
		model = new SiteModel();
		model.mTitle =getResources().getString(R.string.str_colorname_level6);
		model.mInfo =">180";
		model.mRemark =">110";
		model.mImgId = ShareInfoManager.getColor(this, 11);
		listData.add(model);
		
		OxyBZAdapter adapter = new OxyBZAdapter(this,listData);
		mlist.setAdapter(adapter);
		// Adds this activity to the shared SysExitUtil.activityList.
		SysExitUtil.activityList.add(this); 
	}
	/**
	 * Only btn_cancel is handled, which closes this screen, and other view ids do nothing.
	 */
	public void btnClicked(View v){
		int id = v.getId();
		switch(id){
		case R.id.btn_cancel:{
			finish();
			break;
		}
		}
	}
}
