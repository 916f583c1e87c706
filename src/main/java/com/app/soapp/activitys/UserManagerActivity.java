/*
 * Lists the stored users with the current one marked, and leads to the add, edit and delete
 * screens. load reads all users on every resume, so changes made elsewhere show when the screen
 * returns. An add or edit that returns RESULT_FIRST_USER reloads the list and, if the current user
 * was edited, refreshes the stored name. It then broadcasts userChange with the current id and
 * name.
 */
package com.app.soapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserManagerActivity extends BaseActivity implements UserListRecycleAdapter.OnItemLayoutContentClickListener {
	private static final int REQUEST_EDIT_USER = 1;

	private RecyclerView mRecyclerView;
	private List<UserInfoModel> listUser = new ArrayList<UserInfoModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermanageractivity);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		SysExitUtil.activityList.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		listUser.clear();
		listUser.addAll(UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(this)));
		int userId = AppSite.getInstance(this).getUserID();
		for (UserInfoModel model : listUser) {
			// mStatus is set on the loaded models only, to mark the current user for the adapter;
			// nothing is written to the database.
			model.mStatus = model.mId == userId ? 1 : 0;
		}
		UserListRecycleAdapter adapter = new UserListRecycleAdapter(this, listUser);
		adapter.setmOnItemLayoutContentClickListener(this);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(View v, int userId) {
		Intent intent = new Intent(this, UserEditActivity.class);
		intent.putExtra("id", userId);
		// Adding uses the same request code but sends no "id" extra.
		startActivityForResult(intent, REQUEST_EDIT_USER);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			startActivityForResult(new Intent(this, UserEditActivity.class), REQUEST_EDIT_USER);
			break;
		case R.id.btn_del:
			// Deletion is not awaited; onResume reloads the list after UserDelActivity closes.
			startActivity(new Intent(this, UserDelActivity.class));
			break;
		case R.id.btn_cancel:
			back();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_EDIT_USER && resultCode == RESULT_FIRST_USER) {
			load();
			// The result carries "id" and "name"; only an edit of the current user changes
			// AppSite.
			if (data.getIntExtra("id", 0) == AppSite.getInstance(this).getUserID()) {
				AppSite.getInstance(this).setUserName(data.getStringExtra("name"));
				AppSite.getInstance(this).setUserNo(data.getStringExtra("name"));
			}
			Intent intent = new Intent(OxyFromDevActivity.userChange);
			intent.putExtra(OxyFromDevActivity.key_userid, AppSite.getInstance(this).getUserID());
			intent.putExtra(OxyFromDevActivity.key_username, AppSite.getInstance(this).getUserName());
			intent.putExtra(OxyFromDevActivity.key_isfirst, 1);
			sendBroadcast(intent);
		}
	}

	// as tab 0 of TabBarActivity, finishing would close the whole app: go back to the home tab instead
	private void back() {
		if (getParent() != null) {
			Intent intent = new Intent(TabBarActivity.tabChange);
			intent.putExtra(TabBarActivity.tabIndex, 1);
			sendBroadcast(intent);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Inside a tab host, the key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() == null) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
