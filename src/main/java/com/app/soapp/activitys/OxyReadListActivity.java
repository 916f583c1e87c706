/*
 * Shows a list of OxyInfoModel records held in the static mItems list, wrapped in an
 * OxylistAdapter when the screen is created. The screen only reads that list. The cancel button
 * and onDestroy both clear it, so it is empty the next time the screen opens unless other code
 * fills it again.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxyReadListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener ,View.OnClickListener {
    ListView mlist = null;
    /**
     * Static, so it is shared by every instance and outlives each one.
     */
    public static  ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
    OxylistAdapter madapter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.oxyreadlistactivity);
        mlist = (ListView) this.findViewById(R.id.lv_list);
        load();
        SysExitUtil.activityList.add(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else

        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void btnClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            // Cleared before finishing; onDestroy clears it again.
            mItems.clear();
            finish();
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mItems.clear();
    }

    private void load() {

        // The adapter wraps the static list as it stands at creation; nothing in this class adds
        // items.
        madapter = new OxylistAdapter(OxyReadListActivity.this, mItems);
        mlist.setAdapter(madapter);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        OxyInfoModel record = (OxyInfoModel) parent.getAdapter().getItem(
                position);
    }




}
