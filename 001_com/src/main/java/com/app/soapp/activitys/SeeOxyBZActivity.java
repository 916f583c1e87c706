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
		mlist = (ListView)findViewById(R.id.lv_list); 
		
		// init view
		ArrayList<SiteModel> itemList = new ArrayList<SiteModel>();
		SiteModel item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_levelname);
		item.mInfo = this.getResources().getString(R.string.str_shousuoya);
		item.mRemark = this.getResources().getString(R.string.str_shuzhangya);
		itemList.add(item);
		
		item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_colorname_level0);
		item.mInfo = "<120";
		item.mRemark = "<80";
		item.mImgId = ShareInfoManager.getColor(this, 5);
		itemList.add(item);
		
		item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_colorname_level1);
		item.mInfo = "120~130";
		item.mRemark = "80~85";
		item.mImgId = ShareInfoManager.getColor(this, 6);
		itemList.add(item);
		
		item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_colorname_level2);
		item.mInfo = "130~139";
		item.mRemark = "86~90";
		item.mImgId = ShareInfoManager.getColor(this, 7);
		itemList.add(item);
		
		item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_colorname_level3);
		item.mInfo = "140~150";
		item.mRemark = "91~95";
		item.mImgId = ShareInfoManager.getColor(this, 8);
		itemList.add(item);
		
		item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_colorname_level4);
		item.mInfo = "150~160";
		item.mRemark = "96~100";
		item.mImgId = ShareInfoManager.getColor(this, 9);
		itemList.add(item);
		
		item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_colorname_level5);
		item.mInfo = "160~180";
		item.mRemark = "100~110";
		item.mImgId = ShareInfoManager.getColor(this, 10);
		itemList.add(item);
		
		item = new SiteModel();
		item.mTitle = this.getResources().getString(R.string.str_colorname_level6);
		item.mInfo = ">180";
		item.mRemark = ">110";
		item.mImgId = ShareInfoManager.getColor(this, 11);
		itemList.add(item);
		
		OxyBZAdapter adapter = new OxyBZAdapter(this, itemList); 
		mlist.setAdapter(adapter); 
		
		//加入退出程序管理队列中
        SysExitUtil.activityList.add(this);
	}

	/**
	 * 关闭按钮点击事件
	 * @param v
	 */
	public void btnClicked(View v){
		switch(v.getId()){
		case R.id.btn_cancel:
			this.finish();
			break;
		}
	}
}
