/*
 * A settings menu that lists fixed entries and opens the matching screen or action when one is
 * tapped. initData fills mItems with six SiteModel rows whose mID values (1, 3, 4, 5, 10, 15)
 * drive the switch in onItemClick; the switch also has cases for ids 2, 6–9 and 11–14. Device
 * actions read the shared connection state held in OxyFromDevActivity and report results in info
 * dialogs. Choosing a Bluetooth device returns through onActivityResult, which saves the address
 * and broadcasts tab and Bluetooth change notices.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.adapters.SiteListAdapter;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.SiteModel;
import com.brivitec.sohealth.clock.ClockListActivity;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity  implements AdapterView.OnItemClickListener{
    public static final String key_from="from";
    /**
     * Request code shared by setDev and openFenXiang; onActivityResult handles both results the
     * same way.
     */
    private static final int REQUEST_ENABLE_BT = 7;
    ListView listView;
    ArrayList<SiteModel> mItems = new ArrayList<SiteModel>();
    SiteListAdapter adapter=null;

    LinearLayout adview=null;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpmanageractivity);
        listView = (ListView) findViewById(R.id.com_listview);
        listView.setOnItemClickListener(this);

        TextView title=(TextView) findViewById(androidx.media.R.id.title);
        title.setText(getResources().getString(R.string.str_tab5));


        // Must run after listView is found, because it sets the adapter on it.
        initData();

        BluetoothThread.log(getClass().getSimpleName()+"加载完成");
        SysExitUtil.activityList.add(this);
    }



    private void initData() {
        // The order of the adds sets the display order; mID, not position, picks the action.
        SiteModel  model = new SiteModel();
        model.mTitle = getResources().getString(R.string.str_tab1);
        model.mID = 1;
        model.mImgId = R.drawable.tab1_focous;
        mItems.add(model);
        model=new SiteModel();
        model.mID=3;
        model.mImgId= R.drawable.ic_blue_set;
        model.mTitle=getResources().getString(R.string.str_help_devset);
        mItems.add(model);

        //about start
        model=new SiteModel();
        model.mID=4;
        model.mTitle =getResources().getString(R.string.str_help_about);
        model.mImgId = R.drawable.ic_aboat;
        mItems.add(model);
        //about end

        //help start
        model=new SiteModel();
        model.mID=5;
        model.mTitle = getResources().getString(R.string.str_help_helpnew);
        model.mImgId = R.drawable.ic_help;
        mItems.add(model);
        //help end

        //device start
        model=new SiteModel();
        model.mID=10;
        model.mTitle = getResources().getString(R.string.str_device);
        model.mImgId = R.drawable.device;
        mItems.add(model);
        //device end

        //tuichu start
        model=new SiteModel();
        model.mID=15;
        model.mTitle = getResources().getString(R.string.str_quit);
        model.mImgId = R.drawable.ic_aboat;
        mItems.add(model);
        //tuichu end
        adapter = new SiteListAdapter(this,mItems);
        listView.setAdapter(adapter);
    }

    public void about() {
        startActivity(new Intent(this,AboutActivity.class));
    }

    public void modifyPressure() {
        // Opening the pressure screen needs a device helper, and m_isclose is set before the
        // screen starts; with no helper, an error dialog is shown instead.
        if (OxyFromDevActivity.mCheckHelper != null) {
            OxyFromDevActivity.m_isclose=true;
            startActivity(new Intent(this,ModifyPressureActivity.class));

        } else {
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
                    getResources().getString(R.string.str_jiaozheng_shibai),null);
        }
    }

    private void help() {
        Intent intent=new Intent(this,HelpInfoActivity.class);
        startActivity(intent);
    }

    private void openClockSet(int type) {
        Intent intent=new Intent(this,ClockListActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void colorSet() {
        startActivity(new Intent(this,ColorNewSetActivity.class));
    }

    private void setDev() {
        startActivityForResult(new Intent(this,BluetoothDevListAcitivity.class),
                REQUEST_ENABLE_BT);

    }

    private void openBZDevSet() {
        startActivity(new Intent(this,SeeOxyBZActivity.class));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early whenever no intent comes back, before any request code is checked.
        if (data == null) {
            return;}
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // 选择设备后保存地址,并通知切换页面和蓝牙变更
                if (resultCode == Activity.RESULT_OK) {
                    // The picked address is saved. One broadcast then asks the tab bar to switch
                    // to tab 1, and another, whose action and extra are both named
                    // bluetooth_change, announces the new device.
                    String deviceAddress = data.getStringExtra("addr");
                    AppSite.getInstance(this).setXueYaAddr(deviceAddress);
                    Intent intent = new Intent();
                    intent.putExtra(TabBarActivity.tabIndex,1);
                    intent.setAction(TabBarActivity.tabChange);
                    this.sendBroadcast(intent);

                    Intent blueintent = new Intent();
                    blueintent.setAction("bluetooth_change");
                    blueintent.putExtra("bluetooth_change", 1);
                    this.sendBroadcast(blueintent);
                }
                break;
        }
    }
    public void showCheckDialog(String msg){
        // Confirming this dialog exits the app through SysExitUtil, not just the dialog.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SysExitUtil.exit();
                    }})
                .show();
    }

    private void openFenXiang() {
        startActivityForResult(new Intent(this,
                InfoFenXiangActivity.class), REQUEST_ENABLE_BT);
    }

    private void openDeviceManagement() {
        startActivity(new Intent(this,
                DeviceManagerActivity.class));
    }

    private void openUserManager() {
        startActivity(new Intent(this,
                UserManagerActivity.class));
    }

    private void setWorkTimeSet() {
        startActivity(new Intent(this,DevWorkTimeSetExActivity.class));
    }

    private void setAlert() {
        startActivity(new Intent(this,AlertSetActivity.class));
    }

    private void close() {
        // Sending needs a helper that reports a live connection; otherwise the not-available
        // dialog is shown and nothing is sent.
        if (OxyFromDevActivity.mCheckHelper == null || !OxyFromDevActivity.mCheckHelper.isConnect()) {
            String title_dialog = getResources().getString(
                    R.string.app_name);
            String auxInfo = getResources().getString(R.string.str_dev_nonable);
            HaloToast.showInfoDialog(HelpActivity.this, title_dialog, auxInfo,null);
            return;
        }
        // sendMsg's boolean result chooses between the failure and success dialogs.
        if (!OxyFromDevActivity.sendMsg(DevSendHelper.getCloseInfo())) {// 发送失败
            String title_dialog = getResources().getString(
                    R.string.app_name);
            String auxInfo = getResources().getString(R.string.str_dev_close_fail);
            HaloToast.showInfoDialog(HelpActivity.this, title_dialog, auxInfo,null);
        } else {
            String title_dialog = getResources().getString(
                    R.string.app_name);
            String auxInfo = getResources().getString(R.string.str_dev_close_ok);
            HaloToast.showInfoDialog(HelpActivity.this, title_dialog, auxInfo,null);
        }
    }

    /**
     * Same checks and dialogs as close(); ids 7 and 13 lead to the same behaviour.
     */
    private void DevClose() {
        // 判断蓝牙是否已经连接
        if (OxyFromDevActivity.mCheckHelper == null || !OxyFromDevActivity.mCheckHelper.isConnect()) {
            String title_dialog = getResources().getString(
                    R.string.app_name);
            String auxInfo = getResources().getString(R.string.str_dev_nonable);
            HaloToast.showInfoDialog(this, title_dialog, auxInfo,null);
            return;

        }
        if(!OxyFromDevActivity.sendMsg(DevSendHelper.getCloseInfo())){//发送失败
            String title_dialog = getResources().getString(
                    R.string.app_name);
            String auxInfo = getResources().getString(R.string.str_dev_close_fail);
            HaloToast.showInfoDialog(this, title_dialog, auxInfo,null);
        }
        else
        {
            String title_dialog = getResources().getString(
                    R.string.app_name);
            String auxInfo = getResources().getString(R.string.str_dev_close_ok);
            HaloToast.showInfoDialog(this, title_dialog, auxInfo,null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SiteModel  model = (SiteModel)parent.getAdapter().getItem(position);
        // Guards against the adapter returning null for a row.
        if(model == null) {
            return;
        }

        // Ids without a case do nothing, since there is no default branch.
        switch(model.mID){
            case 1:
                openUserManager();
                break;
            case 2:
                setWorkTimeSet();
                break;
            case 3:
                setDev();
                break;
            case 4:
                about();
                break;
            case 5:
                help();
                break;
            case 6:
                colorSet();
                break;
            case 7:
                DevClose();
                break;
            case 8:
                BakHelper.backupData(this);
                break;
            case 9:
                BakHelper.restoreData(this);
                break;
            case 10:
                openDeviceManagement();
                break;
            case 11:
                openClockSet(1);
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
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
