/*
 * Lists the stored clocks and routes user actions: adding or editing opens ClockSetActivity for a
 * result, toggling a clock's state writes it through ClockInfoManager, and deleting asks for
 * confirmation first. The Activity itself is the OK listener for both of its dialogs, so
 * actiontype tells them apart. refreshdata reloads the whole list from the shared database and
 * rebuilds the adapter after each change.
 */
package com.brivitec.sohealth.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlermReceiver;
import com.app.soapp.activitys.BaseActivity;
import com.brivitec.adapters.ClockListAdapter;
import com.brivitec.adapters.IClockItemOnClicklistener;
import com.brivitec.common.HaloToast;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class ClockListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IClockItemOnClicklistener,
		DialogInterface.OnClickListener {

	private TextView mTitle;
	Button mbtn_add;
	private ListView mListView;
	ClockListAdapter adapter = null;
	/**
	 * 0 means the "no clocks" prompt is showing, whose OK opens the add screen; 1 means a delete
	 * confirmation, whose OK deletes the clock held in mdelid.
	 */
	int actiontype = 0;
	public static final int requestcode = 0x3;
	SQLiteDatabase database = null;
	ArrayList<ClockInfoModel> list = null;
	LinearLayout bottomLayout =null;
	
	/**
	 * Never changed here, so new clocks are always opened with type 0.
	 */
	int type=0;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.clocklistactivity);

		mListView = (ListView) findViewById(R.id.com_listview);
		
		database = DBOpenHelper.getSQLiteDatabase(ClockListActivity.this);

		mListView.setOnItemClickListener(this);
		mTitle = (TextView) findViewById(androidx.media.R.id.title);
		mTitle.setText(getResources().getString(
				R.string.str_help_ceiliang_clock));
		
		mbtn_add =(Button)findViewById(R.id.btn_add);
		
		refreshdata();
	}
	
	public void addNewClock() {
		Intent intent = new Intent(ClockListActivity.this,
				ClockSetActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, requestcode);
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
		Log.i("btnClicked", v.getId() + "");

		int id = v.getId();
		if (id == R.id.btn_add) {
			addNewClock();
		} else if (id == R.id.btn_cancel) {
			finish();
		}
	}

	public void refreshdata() {
		list = ClockInfoManager.getAll(database);
		adapter = new ClockListAdapter(this, list, this);
	
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// An empty table resets actiontype to 0 so the prompt's OK leads to addNewClock.
		if (list.size() == 0) {
			actiontype = 0;
			HaloToast.showInfoDialog(ClockListActivity.this, getResources()
					.getString(R.string.app_name), getResources().getString(
					R.string.str_clock_no_set), this, null);
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The list is reloaded only when the child returns result code 0x3; other codes leave it
		// unchanged.
		if (requestcode == resultCode) {
			refreshdata();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClockInfoModel model = (ClockInfoModel) parent.getAdapter().getItem(position);
		edit(model);
	}

	public void edit(ClockInfoModel model) {
		if (model != null) {
			Intent intent = new Intent(ClockListActivity.this,
					ClockSetActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(ClockSetActivity.key_id, model.MId);
			intent.putExtras(bundle);

			startActivityForResult(intent, requestcode);
		}
	}

	//adapter onclickListener
	private int mdelid = -1;
	/**
	 * mdelid and mpt hold the pending delete from the icon tap until the dialog's OK; -1 means
	 * nothing is pending.
	 */
	private int mpt = -1;
	@Override
	public void onClick(int type, int position, ClockInfoModel model) {
		if (model != null) {
			switch (type) {
			// title click
			case 2: {
				edit(model);
			}
				break;
			// delete click
			case 3: {
				mdelid = model.MId;
				mpt = position;
				actiontype = 1;
				HaloToast.showInfoDialog(ClockListActivity.this, getResources()
						.getString(R.string.app_name), getResources()
						.getString(R.string.str_data_delete), this,cancelListener);
			}
				break;
			// state click
			case 1: {
				ClockInfoManager.update(model, database);
				refreshdata();
			}
				break;
			default:

				break;
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (actiontype == 1) {
			if (mdelid > 0 && mpt >= 0) {
				// The model is read before the row is deleted so it can still be passed to
				// AlermReceiver.DeleteSingleClock afterwards.
				ClockInfoModel model=ClockInfoManager.getByID(mdelid, database);
				ClockInfoManager.deleteById(database, mdelid);
				// The row is removed by position from the in-memory list instead of reloading, so
				// mpt must still match list order; deleting the third row uses mpt 2.
				list.remove(mpt);
				adapter = new ClockListAdapter(this, list, this);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Resetting mdelid stops a second OK from deleting again; mpt is left as is, but
				// the guard fails on mdelid alone.
				mdelid = -1;
				ClockInfoManager.backCurren(database);
				AlermReceiver.DeleteSingleClock(ClockListActivity.this, model);
			}
		} else {
			//跳转到闹铃设置界面
			addNewClock();
		}
	}
	
	/**
	 * Handles only the delete dialog's cancel button: mdelid, mpt and actiontype stay as set, and
	 * the view in ClockListAdapter.currClickView, which must be an ImageView, is set to the
	 * delete2 image.
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(ClockListAdapter.currClickView!=null) {
				ImageView imgv = (ImageView) ClockListAdapter.currClickView;
				imgv.setImageResource(R.drawable.delete2);
				Log.i("setImageResource", "delete2");
			}
			
		}
	};
	
}
