/*
 * Lets the user mark and delete OxyInfoModel records for the current user within a date range
 * passed in the launching intent. load queries the records between two yyyymmdd-style integers,
 * resets every row's MStatus to 0, clears the select-all state and rebuilds the adapter. Row taps
 * and the select-all button flip MStatus on the items in mItems and rebuild the adapter so the
 * check marks redraw. The delete button asks for confirmation only when at least one row is
 * marked; the dialog listener then deletes the marked rows, reloads, and closes the screen once
 * the range is empty.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class OxyListExActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * A MStatus of 1 means the row is marked for deletion and 0 means it is not.
     */
    ListView mlist = null;
    ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
    OxylistExAdapter madapter = null;
    /**
     * Defaults are used only when the launching intent lacks the matching extra.
     */
    int startYear = 2013, startMonth = 7 , startday = 7;
    int endYear = 2013, endMonth = 7 , endday = 7;
    /**
     * Tracks whether every row is marked, and is kept in step with btn_all's background drawable.
     */
    boolean isall = true;
    Button btn_all;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.app_oxy_del);
        mlist = (ListView) this.findViewById(R.id.lv_list);
        mlist.setOnItemClickListener(this);
        btn_all =(Button)this.findViewById(R.id.rd_all);
        // initData ends in load, which sets btn_all's background, so btn_all must be looked up
        // before this call.
        initData();
        // Registers this screen in the activity list kept by SysExitUtil.
        SysExitUtil.activityList.add(this);
    }

    private void initData() {
        startYear = getIntent().getIntExtra("startYear", startYear);
        startMonth = getIntent().getIntExtra("startMonth", startMonth);
        startday = getIntent().getIntExtra("startday", startday);
        endYear = getIntent().getIntExtra("endYear", endYear);
        endMonth = getIntent().getIntExtra("endMonth", endMonth);
        endday = getIntent().getIntExtra("endday", endday);
        load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and returns false without passing the event to the superclass.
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
        if (id == R.id.btn_cancel)
           finish();
         else if(id== R.id.btn_del)
         {
             boolean bchoice = false;
            // Stops at the first marked row; the confirmation dialog appears only if one exists,
            // otherwise an info dialog says nothing is selected.
            for(int k=0;k<mItems.size();k++)
            {
                if(mItems.get(k).MStatus==1)
                {bchoice = true;
                break;
                }

            }
            if(bchoice== true)
            {
                String strTitle = getResources().getString(R.string.app_name);//标题
                String strContent = getResources().getString(R.string.str_del_record);//内容
                String ok = getResources().getString(R.string.str_ok);
                String cancel = getResources().getString(R.string.str_cancel);
                // listener is passed as the dialog's click handler, so the deletion runs there
                // rather than here.
                HaloToast.showInfoDialogE(this,strTitle,strContent,listener, null,ok, cancel);

            }
            else {
                String strTitle = getResources().getString(R.string.app_name);//标题
                String strContent = getResources().getString(R.string.str_noselecteddelrecord);//内容
                HaloToast.showInfoDialog(this,strTitle,strContent,null);
                 }
         }
        else if(id == R.id.rd_all)
         {
            // Both branches set every row's MStatus to match the new state and replace the adapter
            // so all check marks redraw.
            isall =!isall;
             if (isall ==true)
             {
                 btn_all.setBackgroundResource(R.drawable.schecked);
                for(int i=0;i<mItems.size();i++)
                {
                    mItems.get(i).MStatus = 1;
                }
                madapter = new OxylistExAdapter(this, mItems);
                mlist.setAdapter(madapter);
             }
             else
             {
                 btn_all.setBackgroundResource(R.drawable.scheckno);
                 for(int i=0;i<mItems.size();i++)
                 {
                     mItems.get(i).MStatus = 0;
                 }
                 madapter = new OxylistExAdapter(this, mItems);
                 mlist.setAdapter(madapter);
             }
         }

    }
    /**
     * Deletes each marked row by its mId, then reloads the same date range; if nothing is left the
     * screen finishes.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            for(int j = 0 ;j <mItems.size();j++ )
            {   if(mItems.get(j).MStatus==1) {
                OxyManager.deleteById(DBOpenHelper
                                .getSQLiteDatabase(OxyListExActivity.this),
                        mItems.get(j).mId);
            }
            }
            // load also resets isall and every MStatus, so no selection carries over after a
            // delete.
            load();
            if(mItems.size()==0)
            {
                finish();
            }
            }
        };

    private void load() {
        mItems.clear();
        // For 2013, 7, 7 the key is 2013*10000 + 7*100 + 7 = 20130707, so date ranges compare as
        // plain integers.
        ArrayList<OxyInfoModel> tempItems = OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(), startYear * 10000 + startMonth * 100 + startday, endYear * 10000 + endMonth * 100 + endday ,
              DBOpenHelper .getSQLiteDatabase(this));

        // A null or empty result leaves mItems empty and the list blank.
        if (tempItems != null && tempItems.size() > 0)
        {
            mItems.addAll(tempItems);
            for (int k=0;k<mItems.size();k++)
            {
                mItems.get(k).MStatus = 0;
            }
        }
        isall = false;
        btn_all.setBackgroundResource(R.drawable.scheckno);
        madapter = new OxylistExAdapter(OxyListExActivity.this, mItems);
       mlist.setAdapter(madapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
       OxyInfoModel oxyinfo = (OxyInfoModel) parent.getAdapter().getItem(position);
        if (oxyinfo != null)
        {
            // Unmarking clears select-all once no marked row remains; marking sets select-all once
            // no unmarked row remains.
            if(oxyinfo.MStatus ==1)
            {
                oxyinfo.MStatus =0;

                boolean bchoice = false;
                for(int k=0;k<mItems.size();k++)
                {
                    if(mItems.get(k).MStatus==1)
                    {bchoice = true;
                        break;
                    }

                }
              if(bchoice== false)
              {
                  isall = false;
                  btn_all.setBackgroundResource(R.drawable.scheckno);
              }

            }
            else
            {
                oxyinfo.MStatus =1;

            boolean bchoice = false;
            for(int k=0;k<mItems.size();k++)
            {
                if(mItems.get(k).MStatus==0)
                {bchoice = true;
                break;
                }

            }
            if(bchoice== false)
            {
                isall = true;
                btn_all.setBackgroundResource(R.drawable.schecked);
            }

            }


            // The adapter is rebuilt after every tap so the changed row's state redraws.
            madapter = new OxylistExAdapter(OxyListExActivity.this, mItems);
            mlist.setAdapter(madapter);
        }
    }


}
