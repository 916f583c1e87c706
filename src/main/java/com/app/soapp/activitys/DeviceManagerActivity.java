/*
 * Shows the current user's devices in a swipe-enabled list and lets the user add one. On creation
 * it binds an adapter to the shared static list and starts a worker thread that asks the server
 * for the user's device IDs. The worker polls the volatile iswaiting flag until a callback clears
 * it, and retries once if readSucess is still false. Server replies are parsed on the HTTP thread
 * but copied into the list only on the UI thread. New devices come back from AddDeviceActivity
 * through onActivityResult.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    public final static String key_deviceidList="DeviceIDlist";
    /**
     * Static, so it outlives the activity and is shared by every instance; initUser and each
     * server reply clear it before refilling it.
     */
    public static List<DeviceInfo> list=new ArrayList<DeviceInfo>();
    /**
     * Handshake with the worker thread: set true before each request, and cleared by whichever
     * path ends it (reply applied, HTTP error or no network).
     */
    public static volatile boolean iswaiting=false;
    /**
     * Set only after a reply has been copied into list; the worker reads it to decide whether to
     * retry.
     */
    public static volatile boolean readSucess=false;

    private  DeviceListViewCompat mlist ;
    private DeviceListAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_management);
        mlist=(DeviceListViewCompat) findViewById(R.id.com_listview);
        mlist.setOnItemClickListener(this);
        initUser(this);
        BluetoothThread.log("UserManagerActivity加载完成");
        SysExitUtil.activityList.add(this);
        AboutActivity.setStatusBarColor(DeviceManagerActivity.this,
                getResources().getIdentifier("item_new_bg_color","color", getPackageName()));
        AboutActivity.setLightStatusBar(DeviceManagerActivity.this,true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // add new device
        if(1==resultCode&&requestCode==25)
        {
            String deviceID=intent.getStringExtra("deviceID");
            if (deviceID.length()==12)
            {
                DeviceInfo info=new DeviceInfo();
                info.deviceID=deviceID;
                list.add(info);
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void add() {
        startActivityForResult(new Intent(this,AddDeviceActivity.class), 25);
    }

    /**
     * 主要实现弹出按钮方法
     * @param v
     */
    public void btnClicked(View v){
        int id = v.getId();
        if(id == R.id.btn_add){
            add();}
        else if (id == R.id.btn_cancel) {
            this.finish();
        }
    }

    /**
     * 此方法为初始化
     * @param context
     */
    private void initUser(final Context context) {
        // Clearing and binding before the thread starts makes the list show empty rather than
        // entries left from an earlier visit.
        list.clear();
        adapter=new DeviceListAdapter(this,list);
        mlist.setAdapter(adapter);
        new Thread()
        {
            @Override
            public void run() {
                iswaiting=true;
                readSucess=false;
                list.clear();
                getDeviceFromServer(context,getResources().getString(R.string.app_name),getResources().getString(R.string.str_error_to_server));
                // Polls in 10 ms steps until one of getDeviceFromServer's paths clears iswaiting.
                while (iswaiting)
                    OxyFromDevActivity.sleepe(10);
                // 第一次读取失败时再试一次
                if (!readSucess)
                {
                    iswaiting=true;
                    readSucess=false;
                    getDeviceFromServer(context,getResources().getString(R.string.app_name),getResources().getString(R.string.str_error_to_server));
                    while (iswaiting)
                        OxyFromDevActivity.sleepe(10);
                }
                // Final refresh on the UI thread once both attempts are done; any exception from
                // it is printed and ignored.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }.start();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getDeviceFromServer(Context context, final String title, final String errorString)
    {
        // Without a network no request is sent: the error dialog is posted to the UI thread and
        // iswaiting is cleared at once, so the worker stops waiting.
        boolean isNetConnect = MyNetwork.isNetworkConnected(context);//获取网络状态
        if (isNetConnect) {//•网络连接成功
            Log.i(TAG, "operateCommand: 11111111111111:有网络连接。");
            String str = MyNetwork.GetNetworkType(context);//获取网络类型
            Log.i(TAG, "operateCommand: 11111111111111:" + str);
            String URL = "";
            try {
                URL = com.brivitec.config.UrlConfig.ServerUrl + "HomeBloodPressure.php?userID="
                        + URLEncoder.encode(AppSite.getInstance(context).getUserName(), "utf8")
                        + "&cm=getDeviceID";
            } catch (Exception e) {
            }
            list.clear();
            // HttpTool runs the request on its own thread, so onFinish and onError are called off
            // the UI thread.
            HttpTool.sendByOKHttp(AppSite.getInstance(context).getUserName()+"&cm=getDeviceID", new HttpCallbackListener() {
                @Override
                public void onFinish(final String response) {
                    final List<DeviceInfo> infos=new ArrayList<DeviceInfo>();
                    // Replies of 20 characters or fewer count as holding no devices and empty the
                    // list. Each ';'-separated record takes the value after '=' in its second '&'
                    // field: for example 'a=1&id=X1' gives val = [id, X1] and deviceID X1.
                    if (response.length()>20)
                    {
                        String infosStrings[]=response.split(";");
                        for (String obj: infosStrings){
                            String val[]=obj.split("&")[1].split("=");
                            DeviceInfo info=new DeviceInfo();
                            info.deviceID=val[1];
                            infos.add(info);
                        }
                    }
                    // 列表只在界面线程中修改，列表控件正在读它
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            list.clear();
                            list.addAll(infos);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            // The flags change only after the list is updated, so the worker moves
                            // on only once the data is in place.
                            readSucess=true;
                            iswaiting=false;
                        }
                    });
                    Log.i(TAG, "operateCommand: server respond:"+response);
                }

                @Override
                public void onError(Exception e) {
                    // Clears the wait without setting readSucess, which makes initUser try once
                    // more.
                    iswaiting=false;
                }
            });
        } else {//•网络未连接
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    HaloToast.showInfoDialog(context,title,errorString,null);
                }
            });
            iswaiting=false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DeviceInfo info=(DeviceInfo) parent.getAdapter().getItem(position);

    }
}
