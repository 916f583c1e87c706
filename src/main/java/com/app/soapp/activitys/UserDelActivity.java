/*
 * Lets the user pick stored users to delete from a list, with a select-all toggle, then removes
 * each chosen user and that user's OxyManager records from the database. Selection lives in each
 * model's mStatus field, 1 for selected, and both row taps and the select-all button write to it
 * before asking the adapter to redraw. The isall flag and the button's background track whether
 * the toggle is on, and load sets both to on whenever it rebuilds the list.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class UserDelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView  mlist = null;
	ArrayList<UserInfoModel> mItems = new ArrayList<UserInfoModel> ();
	UserExAdapter madapter = null;
	boolean isall = true;
	Button btn_all;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_oxy_del);
        mlist  = (ListView)findViewById(R.id.lv_list);
        mlist.setOnItemClickListener(this);
        btn_all = (Button)findViewById(R.id.rd_all);
        // Must run after btn_all is found, because load sets its background.
        initData();
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getResources().getString(R.string.str_del_user_title));
		SysExitUtil.activityList.add(this); 
    } 
	
	private void initData() {
		load();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Back closes the screen and returns false instead of passing the key on.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void btnClicked(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
        	finish();
        	break;
        case R.id.btn_del:
        	// The delete confirmation is shown only when at least one entry has mStatus 1;
        	// otherwise an info dialog says nothing is selected.
        	boolean isselected = false;
        	for(int index=0; index< mItems.size(); index++) {
        		if(mItems.get(index).mStatus == 1) {
        			isselected = true;
        			break;
        		}
        	}
        	if(isselected)
        		HaloToast.showInfoDialogE(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_del_user), listener, null, getResources().getString(R.string.str_ok), getResources().getString(R.string.str_cancel));
        	else
        		HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_noselecteddelrecord), null);
        	break;
        case R.id.rd_all:
        	// The flag flips first and every entry is then set to match; for example, with the
        	// toggle on, a tap turns it off and sets every entry to 0.
        	isall = !isall;
        	if(isall) {
        		btn_all.setBackgroundResource(R.drawable.schecked);
        		for(int index=0; index< mItems.size(); index++) {
        			mItems.get(index).mStatus = 1;
        		}
        	}
        	else {
        		btn_all.setBackgroundResource(R.drawable.scheckno);
        		for(int index=0; index< mItems.size(); index++) {
        			mItems.get(index).mStatus = 0;
        		}
        	}
        	madapter.notifyDataSetChanged();
        	break;
        }
    }
	
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,  int which){
			// Removes the user row and that user's OxyManager records for each selected entry,
			// then rebuilds the list; the screen closes once no deletable users remain.
			for(int index=0; index< mItems.size(); index++) {
        		if(mItems.get(index).mStatus == 1) {
        			UserInfoManager.deleteById(DBOpenHelper.getSQLiteDatabase(UserDelActivity.this), mItems.get(index).mId);
        			OxyManager.deleteByUserId(DBOpenHelper.getSQLiteDatabase(UserDelActivity.this), mItems.get(index).mId);
        		}
        	}
			load();
			if(mItems.size() == 0){
				finish();
			}
        }
	};
	
	private void load() {
		mItems.clear();
		// Builds the list afresh on each call, leaving out the user whose id AppSite returns and
		// any user named admin in any letter case, and marks every kept entry as selected, which
		// is why the toggle is switched on below.
		ArrayList<UserInfoModel> list = UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
		if(list != null && list.size() > 0) {
			for(int i=0; i<list.size(); i++) {
				if(list.get(i).mId != AppSite.getInstance(this).getUserID()) {
					if(!list.get(i).mUserName.toLowerCase().equals("admin")){
						list.get(i).mStatus = 1;
						mItems.add(list.get(i));
					}
				}
			}
			
		}
		isall = true;
		btn_all.setBackgroundResource(R.drawable.schecked);
		// A new adapter is created on each reload over the same mItems list.
		madapter = new UserExAdapter(this, mItems);
		mlist.setAdapter(madapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfoModel item = (UserInfoModel)parent.getAdapter().getItem(position);
		if(item == null) return ;
		if(item.mStatus == 1) {
			item.mStatus = 0;
			// the select-all state is cleared only once nothing is selected
			boolean isall_temp = false;
			for(int index=0; index < mItems.size(); index++) {
				if(mItems.get(index).mStatus == 1) {
					isall_temp = true;
					break;
				}
			}
			if(!isall_temp) {
				isall = false;
				btn_all.setBackgroundResource(R.drawable.scheckno);
			}
		}else {
			item.mStatus = 1;
			// The toggle is switched on again only when the tap leaves no entry at 0.
			boolean isall_temp = false;
			for(int index=0; index < mItems.size(); index++) {
				if(mItems.get(index).mStatus == 0) {
					isall_temp = true;
					break;
				}
			}
			if(!isall_temp) {
				isall = true;
				btn_all.setBackgroundResource(R.drawable.schecked);
			}
		}
		madapter.notifyDataSetChanged();
	}
}
