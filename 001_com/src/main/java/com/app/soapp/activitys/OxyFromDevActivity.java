package com.app.soapp.activitys;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.check.CheckHelper;
import com.brivitec.common.HaloToast;
import com.brivitec.common.StringUtil;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.data.sql.DatabaseCreater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OxyFromDevActivity extends BaseActivity implements Runnable, Policy.RuleListener {

    private static final int REQUEST_ENABLE_BT = 7;
    public static final String userChange = "com.app.soapp.activitys.userChange";
    public static final String addnewrecord = "com.app.soapp.activitys.newRecords";
    public static final String bianchengend = "com.app.soapp.activitys.bianchengend";
    public static final String biancheng = "com.app.soapp.activitys.biancheng";
    public static final String key_userid = "userid";
    public static final String key_username = "username";
    public static final String key_isfirst = "isfirst";
    public static boolean is_sendBianCheng;

    public static boolean ProgrammFunction;

    private String text = "";


    TextView txt_xiudaiya;
    BluetoothHelper mBluetoothHelper = null;
    Button btn_openDev = null;
    TextView txt_shousuoya = null;
    TextView txt_shuzhangya = null;

    TextView txt_xinlv = null;

    TextView txt_process = null;

    TextView mDes = null;
    TextView txt_login_user_name = null;
     TextView txt_history_time_prompt = null;
    ImageView img_xintiao = null;

    ImageView img_background = null;

    ImageView dianLiangView1 = null;

    ImageView img_switch_user = null;
    RoundedImageView img_user_head = null;

    boolean isHaveXinTiao = true;

    boolean canRead = false;
    boolean needRespond = false;

    boolean isLogin = false;

    boolean isNeedUpdateHistory = false;
    boolean allowUpload = false;

    Thread m_readThread = null;
    Calendar calendar = null;
    boolean m_endToStart = true;

    LinearLayout layout_XiuDaiYa = null;
    LinearLayout layout_XueYa = null;
    LinearLayout layout_XueYa1 = null;
    LinearLayout layout_result_bg = null;
    LinearLayout layout_history_result= null;

    boolean readingHistoryData = false;

    int m_precess = 0;
    int m_isChongDian = 0;

    public static boolean m_isclose;
    public static boolean m_isStart = true;
    public static boolean bUserChange;


    private ArrayList<UserInfoModel> userDatas = new ArrayList<>();
    ImageView link = null;
    TextView txt_state = null;
    TextView txt_level = null;

    Paint mPaint = new Paint();
    RectF arcRect = new RectF();

    private BroadcastReceiver userboroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG,"广播");
            if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)){

                Log.i(TAG,"断开连接");

            }
            if (userChange.equals(action)) {
               if (isLogin){
                   updateLoginUserInfo();
               }
            }
            if (intent != null && mCheckHelper != null && mCheckHelper.isConnect()) {
                if (intent.getIntExtra(key_isfirst, 0) == 1) {
                    return;
                }
                sendMsg(DevSendHelper.getDevIDInfo());
            }
            if (intent.getIntExtra("bluetooth_change", 0) == 1) {
                ReOpenBlueTooth();
            }
        }
    };
    private Handler mCmdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    dismissWaitDialog();
                    if (m_isStart) {
                        btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
                        btn_openDev.setBackgroundResource(R.drawable.btn_start);
                        txt_xiudaiya.setText("0");
                    } else {
                        btn_openDev.setText(getResources().getString(R.string.str_dev_check_stop));
                        btn_openDev.setBackgroundResource(R.drawable.btn_stop);
                        if (true)
                        {
                            layout_XiuDaiYa.setVisibility(View.VISIBLE);
                            layout_XueYa.setVisibility(View.GONE);
                            layout_XueYa1.setVisibility(View.GONE);
                        }
                    }
                }
                break;
                case 1: {
                    dismissWaitDialog();
                }
                break;
                case 2: {
                    if (mItems.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("com.app.soapp.activitys.TabActivity.tabIndex", 3);
                        intent.setAction("com.app.soapp.activitys.TabActivity.tabChange");
                        sendBroadcast(intent);
                        mItems.clear();
                    } else {
                        HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_noread), null);
                    }
                }
                break;
                case 3: {
                    showWaitDialog();
                }
                break;
                case 4: {
                    dismissWaitDialog();
                }
                break;
                case 5: {
                    String info = OxyFromDevActivity.this.getResources().getString(R.string.str_checkfail_alert_info);
                    AlermReceiver.notify(OxyFromDevActivity.this, info, 5);

                }
                break;
                case 6: {
                    String info = OxyFromDevActivity.this.getResources().getString(R.string.str_checkpiangao_all_alert_info);
                    AlermReceiver.notify(OxyFromDevActivity.this, info, 6);


                }
                break;

                case 7: {
                    String info = OxyFromDevActivity.this.getResources().getString(R.string.str_checkpiangao_ss_alert_info);
                    AlermReceiver.notify(OxyFromDevActivity.this, info, 7);

                }
                break;
                case 8: {
                    String info = OxyFromDevActivity.this.getResources().getString(R.string.str_checkpiangao_sz_alert_info);
                    AlermReceiver.notify(OxyFromDevActivity.this, info, 8);
                }
                break;
                case 10: {
                    link.setImageResource(R.drawable.link_off);
                    txt_state.setText(getResources().getString(R.string.str_connectoff));
                    txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    m_precess = 0;
                    m_isChongDian = 0;
                    txt_process.setText(m_precess + "%");
                    txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    dianLiangView1.setImageResource(R.drawable.br_bg_gray);

                }break;
                case 11:{
                    if (AppSite.getInstance(OxyFromDevActivity.this).getUserID() != 0) {
                        openDev();
                    } else {
                        mCmdHandler.sendEmptyMessageDelayed(11, 1000);
                    }
                }break;
                case 12:{
                    OxyInfoModel model = (OxyInfoModel) msg.obj;
                    HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name),

                            getResources().getString(R.string.str_dev_xueya_alarm)+String.valueOf(model.MTestType)

                            , null);
                }break;

                case 13:{
                    Intent intent1 = new Intent();
                    intent1.setAction(addnewrecord);
                    sendBroadcast(intent1);
                }break;
                case 88:
                {
                    backgroundSaveData();
                    if (historyREcord.size() > 0)
                    {
                        mCmdHandler.sendEmptyMessageDelayed(88,200);
                    }
                    else
                    {
                        readingHistoryData = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public static ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
    public static CheckHelper mCheckHelper;

    public static int cmd_bianchengType_access = 0;

    DialogInterface.OnClickListener closeclick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            close();
        }
    };

    private Handler mssHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case -1: {
                    showWaitDialog();
                }
                break;
                case -2:
                {
                    dismissWaitDialog();
                }
                break;
                default:break;
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    if (msg.obj != null) {
                        Log.i(TAG, (String) msg.obj);
                        mDes.setText((String) msg.obj);

                    }
                }
                break;
                case -7: {
                    if (isHaveXinTiao) {
                        img_xintiao.setImageResource(R.drawable.xsxx);
                    } else {
                        img_xintiao.setImageResource(R.drawable.xsxxno);
                    }

                    if (msg.obj != null) {
                        Log.i(TAG, (String) msg.obj);
                        txt_xiudaiya.setText((String) msg.obj);
                    }

                    if (true)
                    {
                        layout_XiuDaiYa.setVisibility(View.VISIBLE);
                        layout_XueYa.setVisibility(View.GONE);
                        layout_XueYa1.setVisibility(View.GONE);
                    }

                    if (isNeedUpdateHistory)
                    {
                        updateHistoryData();
                        isNeedUpdateHistory = false;
                    }




                }
                break;
                case -6: {

                    txt_xiudaiya.setText("0");
                    m_isStart = true;
                }
                break;
                case -5: {
                    if (msg.obj != null) {
                        OxyInfoModel model = (OxyInfoModel) msg.obj;

                        img_xintiao.setImageResource(R.drawable.xsxxno);
                        layout_XiuDaiYa.setVisibility(View.GONE);
                        txt_xiudaiya.setText("0");
                        layout_XueYa.setVisibility(View.VISIBLE);
                        layout_XueYa1.setVisibility(View.VISIBLE);
                        txt_shousuoya.setText(model.mHighSpO2 + "");
                        txt_shuzhangya.setText(model.mMinSpO2 + "");
                        txt_xinlv.setText(model.mPulse + "");

                        int lv = OxyCheckHelper.check(model);
                        Drawable drawable = getImg(lv,
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 5),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 6),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 7),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 8),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 9),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 10),
                                ShareInfoManager.getColor(OxyFromDevActivity.this, 11)
                        );

                        layout_result_bg.setBackground(drawable);

                        mDes.setText("获取到记录：时间"
                                + StringUtil.getTime(model.mYear)
                                + "-" + StringUtil.getTime(model.mMonth + 1)
                                + "-" + StringUtil.getTime(model.mDay)
                                + " am " + StringUtil.getTime(model.mHour)
                                + ":" + StringUtil.getTime(model.mMinite)
                                + ":" + StringUtil.getTime(model.mSecond)
                                + " data:" + model.mDes);
                    }
                }
                break;
                case -4: {
                    if (msg.obj != null) {
                        m_precess = BluetoothThread.m_dianliang;
                        m_isChongDian = BluetoothThread.m_isChongDianType;
                        txt_process.setText(m_precess + "%");

                        if (m_isChongDian == 1) {
                            dianLiangView1.setImageResource(R.drawable.br_chongdian);

                        } else if(m_precess<10){
                            dianLiangView1.setImageResource(R.drawable.hometop_battery1);
                        }
                        else if(m_precess<30){
                            dianLiangView1.setImageResource(R.drawable.hometop_battery2);
                        }
                        else if (m_precess < 80){
                            dianLiangView1.setImageResource(R.drawable.hometop_battery3);
                        }
                        else
                        {
                            dianLiangView1.setImageResource(R.drawable.hometop_battery4);
                        }

                    }
                }
                break;
                case -3: {
                    if (msg.obj != null) {
                        Log.i(TAG, (String) msg.obj);
                        mDes.setText((String) msg.obj);
                    }
                }
                break;
                case -2: {
                    if (msg.obj != null) {
                        Log.i(TAG, (String) msg.obj);
                        HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), (String) msg.obj, null);
                    }
                }
                break;
                case -1: {
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                break;
                case 2: {
                    if (msg.obj != null) {
                        Log.i(TAG, (String) msg.obj);
                        mDes.setText((String) msg.obj);
                    }

                    m_isclose = false;
                    connectedSuccess = false;
                    if (m_readThread == null) {
                        m_readThread = new Thread(OxyFromDevActivity.this);
                        m_readThread.start();
                    }
                    connectedSuccess = true;

                    link.setImageResource(R.drawable.link_on);
                    txt_state.setText(getResources().getString(R.string.str_connecton));
                    txt_state.setTextColor(getResources().getColor(R.color.first_text_color_blue));

                    m_precess = BluetoothThread.m_dianliang;
                    m_isChongDian = BluetoothThread.m_isChongDianType;
                    txt_process.setText(m_precess + "%");
                    txt_process.setTextColor(getResources().getColor(R.color.first_text_color_blue));

                    if (m_isChongDian == 1) {
                        dianLiangView1.setImageResource(R.drawable.br_chongdian);

                    } else if(m_precess<10){
                        dianLiangView1.setImageResource(R.drawable.hometop_battery1);
                    }
                    else if (m_precess<30){
                        dianLiangView1.setImageResource(R.drawable.hometop_battery2);
                    }
                    else if (m_precess < 80){
                        dianLiangView1.setImageResource(R.drawable.hometop_battery3);
                    }else{
                        dianLiangView1.setImageResource(R.drawable.hometop_battery4);
                    }
                }
                break;
                case 3:
                    dismissWaitDialog();
                    if (msg.obj != null) {
                        Toast.makeText(OxyFromDevActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        Log.i(TAG, (String) msg.obj);
                        mDes.setText((String) msg.obj);
                        if (((String) msg.obj).equals(getResources().getString(R.string.str_blue_finish))) {
                            connectedSuccess = false;
                        }
                    }
                    m_isclose = true;
                    break;
                case 50: {
                    Intent intent = new Intent();
                    intent.setAction(bianchengend);
                    intent.putExtra("1", 0);
                    sendBroadcast(intent);
                }
                break;
                case 51: {
                    connectedSuccess = false;
                    link.setImageResource(R.drawable.link_off);
                    txt_state.setText(getResources().getString(R.string.str_connectoff));
                    txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    m_precess = 0;
                    m_isChongDian = 0;
                    txt_process.setText(m_precess + "%");
                    txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
                    dianLiangView1.setImageResource(R.drawable.br_bg_gray);

                }
                break;
                case 52: {
                    Intent intent = new Intent();
                    intent.setAction(bianchengend);
                    intent.putExtra("1", 1);
                    sendBroadcast(intent);
                }
                break;
                default:
                    break;
            }
        }


    };

    Message msg10 = new Message();
    byte[] crcResults = new byte[4];

    private static boolean connectedSuccess = false;

    byte[] ReceiveCmdData;
    public static byte[] senddata = null;
    static boolean isNewSend;



    SQLiteDatabase UserDatabase;

    ArrayList<byte[]> historyREcord;

    HttpCallbackListener myokLIstener = new HttpCallbackListener() {
        @Override
        public void onFinish(String response) {
             if(response.equals("ok") || response.equals("record exist"))
            {
                received = true;
            }
            Log.i(TAG, "operateCommand: server respond:" + response);

        }

        @Override
        public void onError(Exception e) {
            Log.i(TAG, "operateCommand: server respond:" + "打开指定的网页时出现错误");
            e.printStackTrace();
        }
    };


    private void initRule(){
        Policy.getInstance().showRuleDialog(OxyFromDevActivity.this, getString(R.string.contactAndPravicy), text, R.color.link, OxyFromDevActivity.this);
    }

    private void initColor() {
        ShareInfoManager.setIsSetCorlor(this, true);
        ShareInfoManager.setColor(this, 1, Color.rgb(255, 0, 0));
        ShareInfoManager.setColor(this, 2, Color.rgb(0, 255, 0));
        ShareInfoManager.setColor(this, 3, Color.rgb(0, 0, 255));
        ShareInfoManager.setColor(this, 4, Color.rgb(255, 0, 255));
        ShareInfoManager.setColor(this, 0, Color.rgb(255, 255, 0));

        ShareInfoManager.setColor(this, 5, Color.rgb(130, 151, 232));
        ShareInfoManager.setColor(this, 6, Color.rgb(107, 202, 220));
        ShareInfoManager.setColor(this, 7, Color.rgb(157, 222, 106));
        ShareInfoManager.setColor(this, 8, Color.rgb(247, 218, 18));
        ShareInfoManager.setColor(this, 9, Color.rgb(252, 181,  3));
        ShareInfoManager.setColor(this, 10,Color.rgb(254, 145, 148));
        ShareInfoManager.setColor(this, 11,Color.rgb(243, 87,  91));

        ShareInfoManager.setColor(this, 21,Color.rgb(248, 188, 182));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.oxyfromdevactivity);
            isNeedUpdateHistory = true;


            layout_XiuDaiYa = (LinearLayout) this.findViewById(R.id.layout_xiudaiya);
            layout_XueYa = (LinearLayout) this.findViewById(R.id.layout_xueya);
            layout_XueYa1 = (LinearLayout) this.findViewById(R.id.layout_xueya1);
            layout_result_bg = (LinearLayout) this.findViewById(R.id.layout_result_bg);

        dianLiangView1 = (ImageView) this.findViewById(R.id.dianLiangView1);
        dianLiangView1.setImageResource(R.drawable.br_bg_gray);

            txt_state = (TextView) this.findViewById(R.id.txt_state);
            txt_state.setText(getResources().getString(R.string.str_connectoff));
            txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
            txt_level = (TextView) this.findViewById(R.id.txt_level);
            link = (ImageView) findViewById(R.id.link);
            link.setImageResource(R.drawable.link_off);

            txt_xiudaiya = (TextView) this.findViewById(R.id.txt_xiudaiya);
            txt_xiudaiya.setText("0");

            img_xintiao = (ImageView) this.findViewById(R.id.img_xintiao);
            btn_openDev = (Button) this.findViewById(R.id.btn_start);
            btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
            btn_openDev.setEnabled(true);
            m_isStart = true;

            txt_shousuoya = (TextView) this.findViewById(R.id.txt_shousuoya);
            txt_shousuoya.setText("---");
            txt_shuzhangya = (TextView) this.findViewById(R.id.txt_shuzhangya);
            txt_shuzhangya.setText("---");
            txt_xinlv = (TextView) this.findViewById(R.id.txt_xinlv);
            txt_xinlv.setText("---");

            final Button btn = (Button) findViewById(R.id.btn_sideMenu);
            final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        ListView listView = (ListView) findViewById(R.id.left_listview);
        initData();
        MenuItemAdapter adapter = new MenuItemAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch ((int) l) {
                    case 0: {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        appStat();
                    }
                    break;
                    case 1: {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        recordList();
                    }
                    break;
                    case 2: {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        blueList();
                    }
                    break;
                    case 3: {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        openDeviceManagement();
                    }
                    break;
                    case 4: {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        openUser();
                    }
                    break;
                    case 5: {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        help();
                    }
                    break;
                    case 6: {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        about();
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        txt_process = (TextView) this.findViewById(R.id.txt_process);
        txt_process.setVisibility(View.INVISIBLE);
        txt_process.setText("0%");
        txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));

        mDes = (TextView) this.findViewById(R.id.txt_des);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        m_precess = 0;
        m_isChongDian = 0;



        mBluetoothHelper = BluetoothHelper.getInstance(this);
        mDes.setText(getResources().getString(R.string.str_dev_noread));
        if (!mBluetoothHelper.isExistsBlueAdapter()) {
            Toast.makeText(this, getResources().getString(R.string.str_dev_nonable), Toast.LENGTH_LONG).show();
        }
        img_xintiao.setImageResource(R.drawable.xsxxno);
        txt_process.setText("0%");

        registerAppDownReceiver();
        mCmdHandler.sendEmptyMessage(0);
        BluetoothThread.log("OxyFromDevActivity加载完成");

            if (true)
            {
                layout_XueYa.setVisibility(View.VISIBLE);
                layout_XueYa1.setVisibility(View.VISIBLE);
                layout_XiuDaiYa.setVisibility(View.GONE);
            }
        txt_level.setText("---");
        layout_result_bg.setBackground(getResources().getDrawable(R.drawable.hometest_y2bg));

        layout_history_result = (LinearLayout)this.findViewById(R.id.layout_history_record);
        layout_history_result.setVisibility(View.INVISIBLE);
         txt_history_time_prompt = (TextView)this.findViewById(R.id.txt_history_time_prompt);
        txt_history_time_prompt.setText(R.string.str_login_for_history_record);
        SysExitUtil.activityList.add(this);

        img_background = (ImageView)findViewById(R.id.img_back);
        img_background.setVisibility(View.GONE);
        img_background.setImageAlpha(160);



        AboutActivity.setStatusBarColor(this,this.getResources().getIdentifier("item_new_bg_color","color",getPackageName()));
        AboutActivity.setLightStatusBar(this,true);

         txt_login_user_name = (TextView) findViewById(R.id.txt_login_user_name);
         txt_login_user_name.setText(getResources().getText(R.string.str_click_login));
         txt_login_user_name.setTextColor(Color.RED);
         img_user_head = (RoundedImageView)findViewById(R.id.user_head);
         img_switch_user = (ImageView)findViewById(R.id.img_switch_user);
         img_switch_user.setVisibility(View.VISIBLE);

         Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (!language.equals("zh")){
            TextView txtHistoryStatus = findViewById(R.id.txt_history_status);
            txtHistoryStatus.setTextSize(20);
        }

         displayHistory();
            initUserDatas();

        lRecyclerView = (RecyclerView)this.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lRecyclerView.setLayoutManager(layoutManager);

         this.adapter = new UserChangeRecycleAdapter(this,
                userDatas);

        this.adapter.setmOnItemLayoutContentClickListener(new UserChangeRecycleAdapter.OnItemLayoutContentClickListener() {
            @Override
            public void onItemClick(View view, UserInfoModel model) {
                changeUserInfo(model);

            }


        });

        lRecyclerView.setAdapter(this.adapter);

        openDb();
        initColor();

        SharedPreferences sharedPreferences = getSharedPreferences("rule", Context.MODE_PRIVATE);
        boolean flag = sharedPreferences.getBoolean("rule",false);
        if (flag){
            Toast.makeText(OxyFromDevActivity.this, getResources().getText(R.string.str_env_dectet), Toast.LENGTH_SHORT).show();
        }
        text = String.valueOf(getResources().getText(R.string.str_popup));
        initRule();

        historyREcord = new ArrayList<byte[]>();

        if (true)
        {
            Log.i(TAG, "onCreate: create now ----------------------------------------8888888888888888888888888888888888888888888");
        }
    }

    public void openDb() {
        try {
            UserDatabase = DBOpenHelper.getSQLiteDatabase(this);
            try {
                if(UserDatabase != null){
                    DatabaseCreater.createTable(UserDatabase);
                }
            }catch (Exception ex){

            }
        }
        catch(Exception ex){
        }
    }

    private void changeUserInfo(UserInfoModel model){
        if (model.mId != AppSite.getInstance(OxyFromDevActivity.this).getUserID()){
            if (model.mUserName == getResources().getString(R.string.str_new_user)){
                Intent intent1 =  new Intent(OxyFromDevActivity.this, UserEditActivity.class);
                startActivityForResult(intent1,99);
            }else {

                getPassword(this,model);
            }
        }

    }

    private void initUserDatas() {
        userDatas.clear();
        List<UserInfoModel> userInfoModels = UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
        if (userInfoModels != null && userInfoModels.size() > 0) {
            userDatas.addAll(userInfoModels);
        }
        UserInfoModel model = new UserInfoModel();
        model.mUserName = getResources().getString(R.string.str_new_user);
        model.headImgData = DbBitmapUtility.getBytes(BitmapFactory.decodeResource(getResources(),R.drawable.home_user_new1));
        model.mId = -5;
        userDatas.add(model);
    }

    private  void openDeviceManagement(){
        if (!isLogin){
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
            return;
        }
        Intent intent1 =  new Intent(OxyFromDevActivity.this, DeviceManagerActivity.class);
        startActivity(intent1);
    }

    private void displayHistory(){
        WindowManager wm =  (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if(dm.heightPixels < 1300)
        {
            layout_history_result.setVisibility(View.GONE);
            findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
        }
        else if (dm.heightPixels < 1550)
        {

            findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
        }

        if(android.os.Build.MODEL.toLowerCase().equals("mi5") || android.os.Build.MODEL.toLowerCase().equals("mi 5"))
        {
            layout_history_result.setVisibility(View.GONE);
            findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
        }
    }

    private void initData() {
        list = new ArrayList<>();
        list.add(new MenuItem(R.drawable.homemenu_tongji, getResources().getString(R.string.str_tab3)));
        list.add(new MenuItem(R.drawable.homemenu_jilu, getResources().getString(R.string.str_tab4)));
        list.add(new MenuItem(R.drawable.homemenu_shebei, getResources().getString(R.string.menu_Devices)));
        list.add(new MenuItem(R.drawable.homemenu_shezhi, getResources().getString(R.string.menu_settings)));
        list.add(new MenuItem(R.drawable.homemenu_user, getResources().getString(R.string.str_tab1)));

        list.add(new MenuItem(R.drawable.homemenu_help, getResources().getString(R.string.str_help_helpnew)));
        list.add(new MenuItem(R.drawable.homemenu_guanyu, getResources().getString(R.string.str_help_about)));

    }

    private void displayRegisterInfo()
    {
        HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name),"产品名称：上臂式电子血压计 产品注册证号：粤械注准……",null);
    }

    private void blueList() {
        if (!isLogin){
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
            return;
        }
        Intent intent = new Intent(OxyFromDevActivity.this, BluetoothDevListAcitivity.class);
        startActivityForResult(intent, REQUEST_ENABLE_BT);
    }

    public  void about() {
        Intent intent = new Intent(OxyFromDevActivity.this, AboutActivity.class);
        startActivity(intent);
    }
    private void help() {
        Intent intent = new Intent(OxyFromDevActivity.this, HelpInfoActivity.class);
        startActivity(intent);
    }

    private void recordList() {
        if (!isLogin){
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
            return;
        }
        Intent intent = new Intent(OxyFromDevActivity.this, OxyListActivity.class);
        startActivity(intent);
    }

    private void appStat() {
        if (!isLogin){
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
            return;
        }

        Intent intent = new Intent(OxyFromDevActivity.this, AppStatNewActivity.class);
        startActivity(intent);
    }

    private void openUser() {
        if (!isLogin){
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
            return;
        }
        if (m_isStart) {

            Intent intent = new Intent(OxyFromDevActivity.this, UserManagerActivity.class);
            startActivity(intent);
        }
    }

    private Drawable getImg(int level , int bg1 , int bg2,int bg3,int bg4,int bg5,int bg6,int bg7) {

        Drawable d = null;
        switch (level) {
            case 0:
            {

                txt_level.setText(getResources().getString(R.string.str_colorname_level0));
                d = getResources().getDrawable(R.drawable.hometest_01bg);
            }
            break;
            case 1:
            {

                txt_level.setText(getResources().getString(R.string.str_colorname_level1));
                d = getResources().getDrawable(R.drawable.hometest_02bg);
            }
            break;

            case 2:
            {

                txt_level.setText(getResources().getString(R.string.str_colorname_level2));
                d = getResources().getDrawable(R.drawable.hometest_03bg);
            }
            break;
            case 3:
            {

                txt_level.setText(getResources().getString(R.string.str_colorname_level3));
                d = getResources().getDrawable(R.drawable.hometest_04bg);
            }
            break;
            case 4:
            {

                txt_level.setText(getResources().getString(R.string.str_colorname_level4));
                d = getResources().getDrawable(R.drawable.hometest_05bg);
            }
            break;
            case 5:
            {

                txt_level.setText(getResources().getString(R.string.str_colorname_level5));
                d = getResources().getDrawable(R.drawable.hometest_06bg);
            }
            break;
            case 6:
            {

                txt_level.setText(getResources().getString(R.string.str_colorname_level6));
                d = getResources().getDrawable(R.drawable.hometest_07bg);
            }
            break;
            case 7:
            {
                txt_level.setText( getResources().getString(R.string.str_measure_fail));
                d = getResources().getDrawable(R.drawable.hometest_y2bg);
            }
            break;
            default:
            {
                txt_level.setText(getResources().getString(R.string.str_colorname_level0));
                d = getResources().getDrawable(R.drawable.hometest_01bg);
            }


            break;
        }

        return d;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        layout_XueYa.setVisibility(View.GONE);
        layout_XueYa1.setVisibility(View.GONE);
        layout_XiuDaiYa.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private RecyclerView lRecyclerView;

    private UserChangeRecycleAdapter adapter;
    ArrayList<MenuItem> list;
    private boolean isRegister = false;
    boolean isChengUser = false;

    private void registerAppDownReceiver() {
        if (!isRegister) {
            isRegister = true;
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction(userChange);
            registerReceiver(userboroadcastReceiver, intentfilter);
            IntentFilter btFilter = new IntentFilter();
            btFilter.addAction("bluetooth_change");
            registerReceiver(userboroadcastReceiver, btFilter);

            IntentFilter a2dpFilter=new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            IntentFilter disconnectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            IntentFilter conn = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            IntentFilter requestDisconnectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            IntentFilter stateFilter = new IntentFilter("android.bluetooth.BluetoothAdapter.STATE_OFF");
            IntentFilter openedFilter = new IntentFilter("android.bluetooth.BluetoothAdapter.STATE_ON");
            registerReceiver(userboroadcastReceiver, a2dpFilter);
            registerReceiver(userboroadcastReceiver, disconnectFilter);
            registerReceiver(userboroadcastReceiver, conn);
            registerReceiver(userboroadcastReceiver, requestDisconnectFilter);
            registerReceiver(userboroadcastReceiver, stateFilter);
            registerReceiver(userboroadcastReceiver, openedFilter);

        }
    }

    private void unregisterAppReceiver() {
        if (isRegister) {
            isRegister = false;
            unregisterReceiver(userboroadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == 1){
            if (!isLogin){
                userLogin();
            }
            initUserDatas();
            adapter.notifyDataSetChanged();
            return;
        }
        if (data == null) {
            return;
        }
        if (resultCode == -1) {
            switch (requestCode) {
                case REQUEST_ENABLE_BT:
                    String id = data.getStringExtra("addr");
                    AppSite.getInstance(OxyFromDevActivity.this).setXueYaAddr(id);
                    if(id != null && !id.equals(""))
                    {
                        ReOpenBlueTooth();
                        break;
                    }
                    default:
                        break;
            }
        }
    }

    private void updateLoginUserInfo() {
        SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(this);
        String name = AppSite.getInstance(OxyFromDevActivity.this).getUserName();
        UserInfoModel model = UserInfoManager.getByName(database, AppSite.getInstance(OxyFromDevActivity.this).getUserName());
        if (model != null) {
            txt_login_user_name.setText(model.mUserName);
            txt_login_user_name.setTextColor(Color.BLACK);
            if (model.headImgData != null && model.headImgData.length > 0){
                img_user_head.setImageBitmap(BitmapFactory.decodeByteArray(model.headImgData, 0, model.headImgData.length));
            }
            else {
                img_user_head.setImageResource(R.drawable.home_topuser);
            }
        }else {
            isLogin = false;
            txt_login_user_name.setText(getResources().getText(R.string.str_click_login));
            txt_login_user_name.setTextColor(Color.RED);
            layout_result_bg.setBackground(getResources().getDrawable(R.drawable.hometest_y2bg));
            layout_history_result.setVisibility(View.INVISIBLE);
            txt_history_time_prompt.setText(R.string.str_login_for_history_record);

        }
    }
    private void ReOpenBlueTooth()
    {
        link.setImageResource(R.drawable.link_off);
        txt_state.setText(getResources().getString(R.string.str_connectoff));
        txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
        m_precess = 0;
        m_isChongDian = 0;
        txt_process.setText(m_precess + "%");
        txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
        dianLiangView1.setImageResource(R.drawable.br_bg_gray);


        if (mCheckHelper != null)
        {
            if(mCheckHelper.isConnect())
                closeDev();
        }

        mCheckHelper = null;

        openDev();
        m_isclose = false;
    }
    private void setDev() {
        Intent intent = new Intent(OxyFromDevActivity.this, BluetoothDevListAcitivity.class);
        startActivityForResult(intent, REQUEST_ENABLE_BT);
    }

    public static void closeDev() {
        if (mCheckHelper != null) {
            if (mCheckHelper.isConnect())
                mCheckHelper.close();
            m_isclose = true;
            sleepe(100);
            mCheckHelper.onStop();
            mCheckHelper = null;
        }
        m_isclose = true;

    }

    private void back() {

        closeDev();
    }

    private void openDev() {



        if (!mBluetoothHelper.isExistsBlueAdapter() || !mBluetoothHelper.isEnabled()) {
            Toast.makeText(OxyFromDevActivity.this, getResources().getString(R.string.str_dev_noopen), Toast.LENGTH_LONG).show();
        }
        String hostNetAddr = AppSite.getInstance(this).getXueYaAddr();
        if (hostNetAddr != null && !hostNetAddr.equals("")) {
            if (mCheckHelper == null) {
                try {
                    mCheckHelper = new CheckHelper(OxyFromDevActivity.this, mHandler, 1);
                    mCheckHelper.onStart();
                }
                catch(Exception ex) {
                    mCheckHelper=null;
                    ex.printStackTrace();
                }
            } else if (!mCheckHelper.isConnect()) {
                mCheckHelper.onStop();
                mCheckHelper = null;
                try {
                    mCheckHelper = new CheckHelper(OxyFromDevActivity.this, mHandler, 1);
                    mCheckHelper.onStart();
                    BluetoothThread.log("mcheckhelper成功！");
                }
                catch(Exception ex){
                    mCheckHelper=null;
                    ex.printStackTrace();
                }
            }
        } else {
            setDev();
            Toast.makeText(OxyFromDevActivity.this,getResources().getString(R.string.str_setdev),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: oxyFromDevActivity will be destroied!");
        m_isclose = true;
        unregisterAppReceiver();
        closeDev();
        if (m_readThread != null) {
            try {
                is_pause = true;
                sleepe(200);
                m_readThread.join();
            } catch (Exception e) {
            }
            try {
                m_readThread.stop();
            } catch (Exception e) {
            }

        }
    }

    private void setWorkTimeSet() {

        if (AppSite.getInstance(OxyFromDevActivity.this).getGest() == 1) {
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_guest_nocan_using), null);
            return;
        }
        if (mCheckHelper != null && mCheckHelper.isConnect()) {
            if (!m_isStart) {
                HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_biancheng_cannot), null);
            } else {
                Intent intent = new Intent(OxyFromDevActivity.this, DevWorkTimeSetExActivity.class);
            startActivity(intent); }
        } else {
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
        }

    }
    private void close() {
        if (mCheckHelper != null && mCheckHelper.isConnect()) {
            if (!sendMsg(DevSendHelper.getCloseInfo())) {
                HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_fail), null);
                return;
            }

            link.setImageResource(R.drawable.link_off);
            txt_state.setText(getResources().getString(R.string.str_connectoff));
            txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
            m_precess = 0;
            m_isChongDian = 0;
            txt_process.setText(m_precess + "%");
            txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
            dianLiangView1.setImageResource(R.drawable.br_bg_gray);

            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_ok), null);
        } else {
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
        }
    }


    private void dstop() {
        if (mCheckHelper != null && mCheckHelper.isConnect()) {
            BluetoothThread.log(" 开始发送停止命令");
            sendMsg(DevSendHelper.getStopInfo());
            BluetoothThread.log(" 发送停止命令完成");
            m_endToStart = false;
            btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
            btn_openDev.setBackgroundResource(R.drawable.btn_start);
            txt_xiudaiya.setText("0");
            boolean isfail = true;
            for (int i = 1000; i > 0; i--) {
                sleepe(3);
                if (m_isStart) {
                    isfail = false;
                    break;
                }
            }
            if (isfail) {
                m_isStart = true;
                m_endToStart = true;
            }

        } else {
            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
        }
    }

    private void dstart() {
        if (mCheckHelper != null && mCheckHelper.isConnect()) {
            boolean isfail = true;
            for(int k=0;k<5;k++) {
                startSuccess = false;
                BluetoothThread.log(" 开始发送第" + k + "条启动命令");
                sendMsg(DevSendHelper.getStartInfo());
                BluetoothThread.log(" 发送启动命令完成");
                int allCount = 95;
                while (allCount > 0) {
                    sleepe(5);
                    if (!startSuccess) {
                        allCount--;
                        continue;
                    } else {
                        btn_openDev.setText(getResources().getString(R.string.str_dev_check_stop));
                        btn_openDev.setBackgroundResource(R.drawable.btn_stop);
                        txt_xiudaiya.setText("0");
                        if (true)
                        {
                            layout_XiuDaiYa.setVisibility(View.VISIBLE);
                            layout_XueYa.setVisibility(View.GONE);
                            layout_XueYa1.setVisibility(View.GONE);
                        }

                        m_isStart = false;
                        isfail = false;
                        break;
                    }
                }
                if (!startSuccess) {
                    continue;
                } else {
                    break;
                }
            }

            if (isfail) {
                HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_start_fail), null);


            }
            startSuccess = false;
        } else {
            HaloToast.showInfoDialog(OxyFromDevActivity.this,
                    getResources().getString(R.string.app_name),
                    getResources().getString(R.string.str_dev_nonable), null);
        }
    }

    public static boolean sendMsg(byte[] dData) {
        OxyFromDevActivity.senddata = dData;
        isNewSend = true;


        return mCheckHelper.sendMsg(dData);
    }

    private void showInfoDialog(String msg) {
        Message mMsg = new Message();
        mMsg.obj = msg;
        mMsg.what = -3;
        mHandler.sendMessage(mMsg);
    }

    private void updateHistoryData() {
        List<OxyInfoModel> oxyInfoModels = OxyManager.getTopByUser(AppSite.getInstance(OxyFromDevActivity.this).getUserID(), DBOpenHelper.getSQLiteDatabase(this));
        // skip records that have an empty value
        int index = 0;
        while (oxyInfoModels != null && index < oxyInfoModels.size()
                && (oxyInfoModels.get(index).mHighSpO2 == 0
                || oxyInfoModels.get(index).mMinSpO2 == 0
                || oxyInfoModels.get(index).mPulse == 0)) {
            index++;
        }
        if (oxyInfoModels != null && index < oxyInfoModels.size()) {



            String hsous = StringUtil.getTime(oxyInfoModels.get(index).mYear)
                    + "/" + StringUtil.getTime(oxyInfoModels.get(index).mMonth + 1)
                    + "/" + StringUtil.getTime(oxyInfoModels.get(index).mDay)
                    + "   " + StringUtil.getTime(oxyInfoModels.get(index).mHour)
                    + ":" + StringUtil.getTime(oxyInfoModels.get(index).mMinite);
            txt_history_time_prompt.setText(getResources().getString(R.string.str_last_measure) + "  " + hsous);
            layout_history_result.setVisibility(View.VISIBLE);
            displayHistory();
            TextView txt_shousuoya = findViewById(R.id.txt_history_shousuoya);
            txt_shousuoya.setText("" + oxyInfoModels.get(index).mHighSpO2);
            TextView txt_shuzhangya = findViewById(R.id.txt_history_shuzhangya);
            txt_shuzhangya.setText("" + oxyInfoModels.get(index).mMinSpO2);
            TextView txt_xinlv = findViewById(R.id.txt_history_xinlu);
            txt_xinlv.setText("" + oxyInfoModels.get(index).mPulse);
            TextView txt_status = findViewById(R.id.txt_history_status);
            switch (OxyCheckHelper.check(oxyInfoModels.get(index))){
                case 0:
                {
                    txt_status.setText(getResources().getString(R.string.str_colorname_level0));
                }
                break;
                case 1:
                {
                    txt_status.setText(getResources().getString(R.string.str_colorname_level1));                }
                break;
                case 2:
                {
                    txt_status.setText(getResources().getString(R.string.str_colorname_level2));                }
                break;
                case 3:
                {
                    txt_status.setText(getResources().getString(R.string.str_colorname_level3));                }
                break;
                case 4:
                {
                    txt_status.setText(getResources().getString(R.string.str_colorname_level4));                }
                break;
                case 5:
                {
                    txt_status.setText(getResources().getString(R.string.str_colorname_level5));                }
                break;
                case 6:
                {
                    txt_status.setText(getResources().getString(R.string.str_colorname_level6));                }
                break;
                case 7:
                {
                    txt_status.setText(getResources().getString(R.string.str_measure_fail));                }
                break;
            }

        }
        else {
            txt_history_time_prompt.setText(R.string.str_have_login_measure);
            layout_history_result.setVisibility(View.INVISIBLE);
            displayHistory();
        }
    }
    private void getPassword(Context mContext, UserInfoModel model)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
        final EditText inputServer = new EditText(mContext);
        dlg.setTitle(mContext.getResources().getString(R.string.input_users_password) + " " + model.mUserName + mContext.getResources().getString(R.string.str_users_password)).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer);
        dlg.setNegativeButton(mContext.getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        dlg.setPositiveButton(mContext.getResources().getString(R.string.str_dialog_ok), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {

                if (inputServer.getText().toString().equals(model.mUserPwd)) {
                    userReallyLogin(model);
                }else {
                    HaloToast.showInfoDialog(mContext,mContext.getResources().getString(R.string.app_name),
                            mContext.getResources().getString(R.string.str_wrong_password)
                            ,null);
                }

            }
        });
        dlg.show();
    }

    private void getPassword(Context mContext, UserInfoModel model, int index)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
        final EditText inputServer = new EditText(mContext);
        dlg.setTitle(mContext.getResources().getString(R.string.input_users_password) + " " + model.mUserName + mContext.getResources().getString(R.string.str_users_password)).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer);
        dlg.setNegativeButton(mContext.getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        dlg.setPositiveButton(mContext.getResources().getString(R.string.str_dialog_ok), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {

                if (inputServer.getText().toString().equals(model.mUserPwd)) {
                    userReallyLogin(model, index);
                }else {
                    HaloToast.showInfoDialog(mContext,mContext.getResources().getString(R.string.app_name),
                            mContext.getResources().getString(R.string.str_wrong_password)
                            ,null);
                }

            }
        });
        dlg.show();
    }

    private void userReallyLogin(UserInfoModel model , int index){
        if (index == 0){
            model.mStatus = 1;
            AppSite.getInstance(OxyFromDevActivity.this).setUserID(model.mId);
            AppSite.getInstance(OxyFromDevActivity.this).setUserName(model.mUserName);
            AppSite.getInstance(OxyFromDevActivity.this).setUserNo(model.mUserName);

            Intent intent = new Intent();
            intent.setAction(OxyFromDevActivity.userChange);
            intent.putExtra(OxyFromDevActivity.key_userid, AppSite.getInstance(OxyFromDevActivity.this).getUserID());
            intent.putExtra(OxyFromDevActivity.key_username, AppSite.getInstance(OxyFromDevActivity.this).getUserName());
            intent.putExtra(OxyFromDevActivity.key_isfirst, 1);
            sendBroadcast(intent);
        }else {
            model.mStatus = 1;
            AppSite.getInstance(OxyFromDevActivity.this).setUserName(model.mUserName);
            AppSite.getInstance(OxyFromDevActivity.this).setUserNo(model.mUserName);
        }
        txt_login_user_name.setText(model.mUserName);
        txt_login_user_name.setTextColor(txt_history_time_prompt.getCurrentTextColor());
        if (model.headImgData != null && model.headImgData.length > 0){
            img_user_head.setImageBitmap(BitmapFactory.decodeByteArray(model.headImgData,0, model.headImgData.length));
        }
        else {
            img_user_head.setImageResource(R.drawable.home_topuser);
        }
        if (true)
        {
            layout_XiuDaiYa.setVisibility(View.GONE);
            layout_XueYa.setVisibility(View.VISIBLE);
            layout_XueYa1.setVisibility(View.VISIBLE);
        }
        isLogin = true;
        openDev();
        img_switch_user.setVisibility(View.VISIBLE);
        updateHistoryData();

            (new DeviceManagerActivity()).getDeviceFromServer(OxyFromDevActivity.this,getResources().getString(R.string.str_NB_readErr),getResources().getString(R.string.str_NB_readErr_detail));


    }
    private void userReallyLogin(UserInfoModel model) {
        isLogin = true;
        model.mStatus = 1;
        AppSite.getInstance(OxyFromDevActivity.this).setUserID(model.mId);
        AppSite.getInstance(OxyFromDevActivity.this).setUserName(model.mUserName);
        AppSite.getInstance(OxyFromDevActivity.this).setUserNo(model.mUserName);
        txt_login_user_name.setText(model.mUserName);
        txt_login_user_name.setTextColor(txt_history_time_prompt.getCurrentTextColor());
        if (model.headImgData != null && model.headImgData.length > 0) {
            img_user_head.setImageBitmap(BitmapFactory.decodeByteArray(model.headImgData, 0, model.headImgData.length));
        } else {
            img_user_head.setImageResource(R.drawable.home_topuser);
        }


        if (true)
        {
            layout_XueYa.setVisibility(View.GONE);
            layout_XueYa1.setVisibility(View.GONE);
            layout_XiuDaiYa.setVisibility(View.VISIBLE);
        }



        if (model.mUsersituation != null && model.mUsersituation.equals("1")) {
            allowUpload = true;
        } else {
            allowUpload = false;
        }

        Intent intent = new Intent();
        intent.setAction(userChange);
        intent.putExtra(key_userid, AppSite.getInstance(OxyFromDevActivity.this).getUserID());
        intent.putExtra(key_username, AppSite.getInstance(OxyFromDevActivity.this).getUserName());
        intent.putExtra(key_isfirst, 1);
        sendBroadcast(intent);


        adapter.notifyDataSetChanged();

        updateHistoryData();
        historyREcord.clear();
        readingHistoryData = false;
    }

    private void userLogin(){
        List<UserInfoModel> userInfoModels = UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
        if (userInfoModels != null && userInfoModels.size() > 0){
            boolean flag = false;
            if(AppSite.getInstance(OxyFromDevActivity.this).getUserID() != 0) {
                for (int i = 0; i < userInfoModels.size(); i++) {
                    if(userInfoModels.get(i).mId == AppSite.getInstance(OxyFromDevActivity.this).getUserID()){
                        getPassword(this,userInfoModels.get(i),1);
                        flag = true;
                        break;
                    }
                }
                if (flag == false){
                    getPassword(this,userInfoModels.get(0),0);
                }
            }
            else {
                getPassword(this,userInfoModels.get(0),0);
            }
        }else {
            Intent intent_newUser = new Intent(this,UserEditActivity.class);
            startActivityForResult(intent_newUser,99);
        }
    }

    public void btnClicked(View v) {
        switch(v.getId()){
            case R.id.img_back:
                img_background.setVisibility(View.GONE);
                findViewById(R.id.layout_change_user).setVisibility(View.GONE);
                findViewById(R.id.layout_work_status).setVisibility(View.VISIBLE);
                break;
            case R.id.img_switch_user:
                if (m_isStart)
                {
                    img_background.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_change_user).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_work_status).setVisibility(View.GONE);

                    initUserDatas();
                    adapter.setlogin(isLogin);

                    adapter.notifyDataSetChanged();


                }

                break;
            case R.id.user_head:
                if (!isLogin){
                    userLogin();
                }
                break;
            case R.id.btn_start:{
                if (!isLogin){
                    HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);

                }
                else {
                    if (m_isChongDian == 0) {
                         if (m_isStart) {
                             if (m_precess > 5) {
                                 dstart();
                                 sleepe(400);
                                 if (isNeedUpdateHistory)
                                 {
                                     updateHistoryData();
                                     isNeedUpdateHistory = false;
                                 }
                                 break;
                             }
                             else {
                                 if (connectedSuccess) {
                                     HaloToast.showInfoDialog(OxyFromDevActivity.this,
                                             getResources().getString(R.string.app_name),
                                             getResources().getString(R.string.str_low_dianliang), null);
                                 }
                                 else
                                 {
                                     HaloToast.showInfoDialog(OxyFromDevActivity.this,
                                             getResources().getString(R.string.app_name),
                                             getResources().getString(R.string.str_Is_Connecting), null);

                                 }
                             }
                        }
                        else {
                            dstop();

                            break;
                        }
                    } else {
                        HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_wait_chongdian), null);
                        break;
                    }
                }
                break;
            }
            case R.id.btn_cancel:
                back();
                break;
            case R.id.btn_bianchang:{
                if (connectedSuccess) {
                    if (UserLoginActivity.bVisiter==false)
                    {
                        if (ProgrammFunction)
                            setWorkTimeSet();
                        else
                        {
                            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_biancheng_nofunction), null);
                        }
                    }
                    else
                    {
                        HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_guest_nocan_using), null);
                    }
                }
                else
                {
                    HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_Is_Connecting), null);
                }
                break;
            }
            case R.id.tv_exit:{
                closeDev();
                finish();
                break;
            }


            default:
                break;
        }
    }

    private static boolean startSuccess;

    private void backgroundSaveData()
    {
        byte[] cmd_temp;
        if (historyREcord.size() > 0)
        {
            cmd_temp = historyREcord.get(0);
            historyREcord.remove(0);
            if (cmd_temp.length == 16) {
                OxyInfoModel model = new OxyInfoModel();
                model.mId = OxyManager.GetMaxID(UserDatabase);
                model.mHighSpO2 = (cmd_temp[3] & 0xFF) * 256 + (cmd_temp[4] & 0xFF);
                model.mMinSpO2 = (cmd_temp[5] & 0xFF);
                model.mPulse = (cmd_temp[6] & 0xFF);
                String year = "" + (cmd_temp[7] & 0xFF);
                model.mYear = (cmd_temp[7] & 0xFF) + 2000;
                String month = "" + (cmd_temp[8] & 0xFF);
                model.mMonth = (cmd_temp[8] & 0xFF) - 1;
                model.mDay = (cmd_temp[9] & 0xFF);
                model.mDate = model.mYear * 10000 + model.mMonth * 100 + model.mDay;
                model.mUserID = AppSite.getInstance(OxyFromDevActivity.this).getUserID();
                model.mHour = (cmd_temp[10] & 0xFF);
                model.mMinite = (cmd_temp[11] & 0xFF);
                model.mTime = model.mHour * 10000 + model.mMinite * 100;
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(System.currentTimeMillis());
                ca.set(model.mYear, model.mMonth, model.mDay);
                model.mWk = ca.get(Calendar.WEEK_OF_YEAR);
                model.mType = 10;
                model.mTiWeiName = getResources().getString(R.string.str_tiwei_lying);
                model.mTestName = getResources().getString(R.string.str_mtestname_manual);
                model.mState = 1;
                model.MTestType = 0;

                model.mDes = StringUtil.getString(cmd_temp);
                boolean shouldUpload = true;

                if (model.mHighSpO2 != 0)
                {
                    if (model.mHighSpO2 != 0)
                    {
                        List<OxyInfoModel> oxyInfoModelList = OxyManager.getByUserAndDatesAndTimes(AppSite.getInstance(OxyFromDevActivity.this).getUserID(), model.mDate,model.mTime, UserDatabase);
                        Log.i(getClass().getSimpleName(), "数据库已有这条记录数" + "--------" + oxyInfoModelList.size());
                        if (oxyInfoModelList.size() == 0)
                        {
                            OxyManager.insert(model, UserDatabase);
                            mItems.add(0, model);
                        }
                        else
                        {
                            int index = 0;
                            boolean isExit = false;
                            while (index < oxyInfoModelList.size())
                            {
                                if (oxyInfoModelList.get(index).mHighSpO2 == model.mHighSpO2
                                        && oxyInfoModelList.get(index).mMinSpO2 == model.mMinSpO2
                                        && oxyInfoModelList.get(index).mPulse == model.mPulse)
                                {
                                    shouldUpload = false;
                                    isExit = true;
                                    break;
                                }
                                index++;
                            }
                            if (isExit == false)
                            {
                                OxyManager.insert(model, UserDatabase);
                                mItems.add(0, model);
                            }
                        }

                        if (shouldUpload && allowUpload)
                        {
                            String operateCommand = threeShape(model.mHighSpO2 + "") + threeShape(model.mMinSpO2 + "") + threeShape(model.mPulse + "") + twoShape(year + "") + twoShape(month + "") + twoShape(model.mDay + "") + twoShape(model.mHour + "") + twoShape(model.mMinite + "") + twoShape(model.MTestType + "") + "01";
                            Log.i("9999999999999999", operateCommand);

                            received = false;
                            sendByOKHttp(OxyFromDevActivity.this, operateCommand,myokLIstener);

                            int i = 10;
                            while(!received && i>0) {
                                sleepe(10);
                                i--;
                            }
                        }
                    }
                }
            }

        }
    }
    public static boolean received;
    public OxyInfoModel getRecord(byte[] cmd_temp, int index, Context context , SQLiteDatabase database)
    {
        OxyInfoModel model = new OxyInfoModel();

        model.mId = OxyManager.GetMaxID(database);
        model.mHighSpO2 = (cmd_temp[index + 3] & 0xFF) * 256 + (cmd_temp[index + 4] & 0xFF);
        model.mMinSpO2 = (cmd_temp[index+5] & 0xFF);
        model.mPulse = (cmd_temp[index+6] & 0xFF);
        String year = ""+(cmd_temp[index+7] & 0xFF);
        model.mYear = (cmd_temp[index+7] & 0xFF)+2000;
        String month = "" + (cmd_temp[index+8] & 0xFF);
        model.mMonth = (cmd_temp[index+8] & 0xFF)-1;
        model.mDay = (cmd_temp[index+9] & 0xFF);
        model.mDate = model.mYear * 10000 + model.mMonth * 100 + model.mDay;
        model.mUserID = AppSite.getInstance(context).getUserID();
        model.mHour = (cmd_temp[index+10] & 0xFF);
        model.mMinite = (cmd_temp[index+11] & 0xFF);
        model.mTime = model.mHour * 10000 + model.mMinite * 100;
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());
        ca.set(model.mYear, model.mMonth, model.mDay);
        model.mWk = ca.get(Calendar.WEEK_OF_YEAR);
        model.mType = 10;
        model.mTiWeiName = context.getResources().getString(R.string.str_tiwei_lying);
        model.mTestName = context.getResources().getString(R.string.str_mtestname_manual);
        model.mState = 1;
        model.MTestType = 0;

        model.mDes = StringUtil.getString(cmd_temp);


        if (model.mHighSpO2 !=0)
    {
        if (model.mHighSpO2 !=0)
        {
            List<OxyInfoModel> oxyInfoModelList = OxyManager.getByUserAndDatesAndTimes(AppSite.getInstance(context).getUserID(), model.mDate,model.mTime, database);
            Log.i(getClass().getSimpleName(), "数据库已有这条记录数" + "--------" + oxyInfoModelList.size());
            if (oxyInfoModelList.size() == 0)
            {
                OxyManager.insert(model, database);
                isNeedUpdateHistory = true;

                mItems.add(0, model);
            }
            else
            {
                int index1 = 0;
                boolean isExit = false;
                while (index1 < oxyInfoModelList.size())
                {
                    if (oxyInfoModelList.get(index1).mHighSpO2 == model.mHighSpO2
                            && oxyInfoModelList.get(index1).mMinSpO2 == model.mMinSpO2
                            && oxyInfoModelList.get(index1).mPulse == model.mPulse)
                    {
                        isExit = true;
                        break;
                    }
                    index1++;
                }
                if (isExit == false)
                {
                    OxyManager.insert(model, database);
                    isNeedUpdateHistory = true;
                    mItems.add(0, model);
                }
            }
        }
    }


        if (ShareInfoManager.isOpenBaoJing(context) ){
        if (model.mHighSpO2 > ShareInfoManager.getShouShuYaMaxValue(context) && model.mMinSpO2 > ShareInfoManager.getShuZhangYaMaxValue(context) ){
            AlermReceiver.notify(context, "血压偏高", 1);
        }else if ((model.mHighSpO2 > ShareInfoManager.getShouShuYaMaxValue(context))){
            AlermReceiver.notify(context, "收缩压偏高", 1);
        }else if (model.mMinSpO2 > ShareInfoManager.getShuZhangYaMaxValue(context)){
            AlermReceiver.notify(context, "舒张压偏高", 1);
        }
    }

    needRespond = true;
    if (model.mHighSpO2 == 0 || model.mHighSpO2 == 0 || model.mMinSpO2 ==0 ||
            model.MTestType != 0)
    {
        needRespond = false;
    }
    if (ShareInfoManager.isOpenShiBaiBaoJing(context) && (model.mHighSpO2 == 0 || model.mHighSpO2 == 0 || model.mMinSpO2 ==0 ||
            model.MTestType != 0))
    {
        AlermReceiver.notify(context, "测量失败", 2);
        needRespond = false;
    }
    if (needRespond)
    {
        byte[] respond = DevSendHelper.getResult();
        sendMsg(respond);

        if (allowUpload) {

            String operateCommand = threeShape(model.mHighSpO2 + "") + threeShape(model.mMinSpO2 + "") + threeShape(model.mPulse + "") + twoShape(year + "") + twoShape(month + "") + twoShape(model.mDay + "") + twoShape(model.mHour + "") + twoShape(model.mMinite + "") + twoShape(model.MTestType + "") + "01";
            Log.i("9999999999999999", operateCommand);

            received = false;
            sendByOKHttp(context, operateCommand,myokLIstener);

            int i = 10;
            while(!received && i>0) {
                sleepe(10);
                i--;
            }
        }
        return model;

    }
    return  model;

}


    public static String twoShape(String str){
        int strLen = str.length();
        switch (strLen){
            case 1:
                str = "0" + str;
        }
        return str;
    }

    public static String threeShape(String str){
        int strLen = str.length();
        switch (strLen){
            case 1:
                str = "00" + str;
                break;
            case 2:
                str = "0" + str;
        }
        return str;
    }




    // a frame starts with 0x5A, the next byte holds the frame length
    public static ArrayList<byte[]> GetDataList(byte[] dData) {
        ArrayList<byte[]> ret = new ArrayList<byte[]>();
        int dataLen = dData.length;
        byte[] data = null;
        for (int i = 0; i < dataLen; i++) {
            if (dData[i] == (byte) 0x5A) {
                if (i == dataLen - 1) {
                    continue;
                }
                if (dataLen >= i + dData[i + 1]) {
                    data = new byte[dData[i + 1]];
                    for (int j = 0; j < dData[i + 1]; j++) {
                        data[j] = dData[i + j];
                    }
                    i = i + (dData[i + 1] & 0xFF);
                    ret.add(data);
                }
            }
        }
        return ret;
    }

    private byte GetDevCmd() {

        byte[] readMsg = mCheckHelper.readMsg(false);
        if (readMsg == null) {
            return 0;
        }
        ArrayList<byte[]> alByte = GetDataList(readMsg);
        for (int i = 0; i < alByte.size(); i++) {
            byte[] dByte = alByte.get(i);
            ReceiveCmdData = dByte;
            if (dByte.length >= dByte[1]) {
                byte cmd = dByte[2];
                return cmd;
            }
        }
        return 0;
    }


     public static boolean closeCmdReceived = false;


    public static boolean is_pause;

    @Override
    public void run() {

        canRead = true;
        boolean connect_dev = false;
        try {
            int m_cout_connect = 10;
            while (!m_isclose) {
                if (m_cout_connect > 0) {
                    sendMsg(DevSendHelper.getConnectInfo());
                    int m_time = 50;
                    closeCmdReceived = false;
                    while (!m_isclose) {
                        if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                            break;
                        }
                        if (m_time <= 0) {
                            break;
                        }
                        m_time--;
                        sleepe(10);
                        if (GetDevCmd() == 1) {
                            connect_dev = true;
                            break;
                        }
                    }
                    if (connect_dev) {
                        break;
                    }
                    m_cout_connect--;
                } else {
                    break;
                }
            }
        }
        catch (Exception ex){
            String exstr = ex.toString();
        }
        if (!connect_dev) {
            closeDev();
            m_readThread = null;
            mCmdHandler.sendEmptyMessage(10);
        } else {

            boolean dian_selectSuccess = false;
            while (!m_isclose) {
                sendMsg(DevSendHelper.getDianLiangInfo());
                int m_time = 50;
                closeCmdReceived = false;
                while (!m_isclose) {
                    if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                        break;
                    }
                    if (m_time <= 0) {
                        break;
                    }
                    m_time--;
                    sleepe(10);
                    if (GetDevCmd() == 64) {
                        BluetoothThread.m_dianliang = ReceiveCmdData[3] & 0xFF;
                        BluetoothThread.m_isChongDianType = ReceiveCmdData[4] & 0xFF;
                        Message cmd = new Message();
                        cmd.obj = BluetoothThread.m_dianliang + "";
                        cmd.what = -4;
                        mHandler.sendMessage(cmd);
                        dian_selectSuccess = true;
                        break;
                    }
                }
                if (dian_selectSuccess) {
                    break;
                }
            }

            connect_dev = false;
            int m_cout_id = 5;
            while (m_cout_id > 0) {
                sendMsg(DevSendHelper.getDevIDInfo());
                int m_time = 50;
                while (!m_isclose) {
                    if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                        break;
                    }
                    if (m_time <= 0) {
                        break;
                    }
                    m_time--;
                    sleepe(10);
                    if (GetDevCmd() == 68) {
                        byte[] read = new byte[12];
                        if (ReceiveCmdData.length != 17) {
                            if (ReceiveCmdData[4] > 0) {
                                ProgrammFunction= true;
                            } else {
                                ProgrammFunction = false;
                            }
                            continue;
                        }
                        for (int i = 0; i < 12; i++) {
                            read[i] = ReceiveCmdData[i + 3];
                        }

                        String deviceId = new String(read);
                        AppSite.getInstance(OxyFromDevActivity.this).setDeviceID(deviceId);

                        connect_dev = true;
                        break;
                    }
                }
                if (connect_dev) {
                    break;
                }
                m_cout_id--;

            }
            if (!connect_dev) {
                m_readThread = null;
                mCmdHandler.sendEmptyMessage(10);
                return;
            }
            boolean time_start = false;
            int m_cout_time = 5;
            while (m_cout_time > 0) {
                Time now = new Time();
                now.setToNow();
                sendMsg(DevSendHelper.setRTCTimeInfo(now.year - 2000, now.month, now.monthDay, now.hour, now.minute, now.second));
                int m_time = 50;
                while (!m_isclose) {
                    if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                        break;
                    }
                    if (m_time <= 0) {
                        break;
                    }
                    m_time--;
                    sleepe(5);
                    if (GetDevCmd() == 71) {
                        time_start = true;
                        break;
                    }
                }
                if (time_start) {
                    break;
                }
                m_cout_time--;
            }
            sleepe(20);

            if (!time_start) {
                m_readThread = null;
                mCmdHandler.sendEmptyMessage(10);
                return;
            }
            else
            {
                int repeat_readRordCount = 0;
                boolean record_count_read = false;
                while (repeat_readRordCount <5)
                {
                    sendMsg(DevSendHelper.getRecordCount());
                    int m_time = 50;
                    while (!m_isclose) {
                        if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                            break;
                        }
                        if (m_time <= 0) {
                            break;
                        }
                        m_time--;
                        sleepe(5);
                        if (GetDevCmd() == 11) {
                            record_count_read = true;
                            break;
                        }
                    }
                    if (record_count_read) {
                        break;
                    }
                    repeat_readRordCount++;
                }

            }
            bUserChange = false;
            received = false;
            while (!m_isclose) {
                if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                    break;
                }
                if (!canRead) {
                    break;
                }
                try {
                    if (bUserChange){
                        bUserChange = false;
                        canRead = false;
                        int index = 0;
                        String deviceId = AppSite.getInstance(OxyFromDevActivity.this).getDeviceID();
                        Log.i("changerUser","deviceId is --------"+deviceId);
                        if (DeviceManagerActivity.list.size()>0){
                            while (index < DeviceManagerActivity.list.size()){
                                if (DeviceManagerActivity.list.get(index).deviceID.equals(deviceId)){
                                    canRead = true;
                                    break;
                                }
                                index++;
                            }
                            if (index == DeviceManagerActivity.list.size() && canRead == false){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name),"请先在设备管理中关联此设备，然后才能从这个设备读取数据", null);
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }
                        msg10 = new Message();
                        msg10.obj = "";
                        msg10.what = 13;
                        mCmdHandler.sendMessage(msg10);
                    }
                    if (is_pause)
                    {
                        break;
                    }
                    sleepe(5);

                    byte cmd = GetDevCmd();
                    if (cmd == 64) {


                        BluetoothThread.m_dianliang = ReceiveCmdData[3] & 0xFF;
                        BluetoothThread.m_isChongDianType = ReceiveCmdData[4] & 0xFF;


                        Message cmd1 = new Message();
                        cmd1.obj = BluetoothThread.m_dianliang + "";
                        cmd1.what = -4;
                        mHandler.sendMessage(cmd1);

                    } else if (cmd == 26) {

                         closeCmdReceived = true;

                    }else if (cmd == 17) {
                            if(ReceiveCmdData[3] == 0)
                                startSuccess = true;
                            mssHandler.sendEmptyMessage(-2);

                    }
                    else if (cmd == 16) {

                        m_isStart=true;
                        m_endToStart=true;
                        mCmdHandler.sendEmptyMessage(0);

                    }
 else if (cmd == 66) {
                        mHandler.sendEmptyMessage(51);
                        break;

                    } else if (cmd == 42) {
                        mHandler.sendEmptyMessage(50);

                    } else if (cmd == 32) {
                        cmd_bianchengType_access = 1;
                        if (sendBaiBan()) {
                            if (ShareInfoManager.isOpenBaiTian(OxyFromDevActivity.this)) {
                                if (setBaiBanTime()) {
                                    if (sendWanShang()) {
                                        if (ShareInfoManager.isOpenWanShang(OxyFromDevActivity.this)) {
                                            if (setWanShangTime()) {
                                                if (setBianChengFinish()) {
                                                    Message cmd1 = new Message();
                                                    cmd1.obj = "";
                                                    cmd1.what = 50;
                                                    mHandler.sendMessage(cmd1);
                                                } else {
                                                    Message cmd1 = new Message();
                                                    cmd1.obj = "";
                                                    cmd1.what = 52;
                                                    mHandler.sendMessage(cmd1);
                                                }

                                            } else {
                                                Message cmd1 = new Message();
                                                cmd1.obj = "";
                                                cmd1.what = 52;
                                                mHandler.sendMessage(cmd1);
                                            }
                                        } else {
                                            if (setBianChengFinish()) {
                                                Message cmd1 = new Message();
                                                cmd1.obj = "";
                                                cmd1.what = 50;
                                                mHandler.sendMessage(cmd1);
                                            } else {
                                                Message cmd1 = new Message();
                                                cmd1.obj = "";
                                                cmd1.what = 52;
                                                mHandler.sendMessage(cmd1);
                                            }
                                        }
                                    } else {
                                        Message cmd1 = new Message();
                                        cmd1.obj = "";
                                        cmd1.what = 52;
                                        mHandler.sendMessage(cmd1);
                                    }
                                } else {
                                    Message cmd1 = new Message();
                                    cmd1.obj = "";
                                    cmd1.what = 52;
                                    mHandler.sendMessage(cmd1);
                                }
                            } else {
                                if (sendWanShang()) {
                                    if (ShareInfoManager.isOpenWanShang(OxyFromDevActivity.this)) {
                                        if (setWanShangTime()) {
                                            if (setBianChengFinish()) {
                                                Message cmd1 = new Message();
                                                cmd1.obj = "";
                                                cmd1.what = 50;
                                                mHandler.sendMessage(cmd1);
                                            } else {
                                                Message cmd1 = new Message();
                                                cmd1.obj = "";
                                                cmd1.what = 52;
                                                mHandler.sendMessage(cmd1);
                                            }
                                        } else {
                                            Message cmd1 = new Message();
                                            cmd1.obj = "";
                                            cmd1.what = 52;
                                            mHandler.sendMessage(cmd1);
                                        }
                                    } else {
                                        if (setBianChengFinish()) {
                                            Message cmd1 = new Message();
                                            cmd1.obj = "";
                                            cmd1.what = 50;
                                            mHandler.sendMessage(cmd1);
                                        } else {
                                            Message cmd1 = new Message();
                                            cmd1.obj = "";
                                            cmd1.what = 52;
                                            mHandler.sendMessage(cmd1);
                                        }
                                    }
                                } else {
                                    Message cmd1 = new Message();
                                    cmd1.obj = "";
                                    cmd1.what = 52;
                                    mHandler.sendMessage(cmd1);
                                }
                            }
                        } else {
                            Message cmd1 = new Message();
                            cmd1.obj = "";
                            cmd1.what = 52;
                            mHandler.sendMessage(cmd1);
                        }

                    } else if (cmd == 61) {
                        if (!m_endToStart) {
                            continue;
                        }
                        if (ReceiveCmdData[5] == 1) {
                            isHaveXinTiao = true;
                        } else {
                            isHaveXinTiao = false;
                        }

                        if (m_isStart) {
                            m_isStart = false;
                            mCmdHandler.sendEmptyMessage(0);
                        }
                        Message cmd1 = new Message();
                        int yaxiu = ReceiveCmdData[3] & 0xFF;
                        yaxiu = yaxiu * 256 + (ReceiveCmdData[4] & 0xFF);
                        cmd1.obj = Integer.toString(yaxiu);
                        cmd1.what = -7;
                        mHandler.sendMessage(cmd1);
                        showInfoDialog("读取到秀戴压数据:" + StringUtil.getString(ReceiveCmdData));
                    } else if (cmd == 16) {
                        m_isStart = true;
                        m_endToStart=true;
                        mCmdHandler.sendEmptyMessage(0);
                    } else if (cmd == 81) {
                        historyREcord.add(ReceiveCmdData);
                        if (!readingHistoryData) {
                            readingHistoryData = true;
                            mCmdHandler.sendEmptyMessageDelayed(88, 6000);
                        }






                    } else if (cmd == 12) {
                        OxyInfoModel model = getRecord(ReceiveCmdData, 0, this, UserDatabase);

                        m_isStart=true;
                        m_endToStart=true;
                        mCmdHandler.sendEmptyMessage(0);


                        boolean need_error = false;
                        if (ShareInfoManager.isOpenShiBaiBaoJing(this) && (model.MTestType != 0)){
                            Message cmd1 = new Message();
                            cmd1.obj = model;
                            cmd1.what = 5;
                            mCmdHandler.sendMessage(cmd1);
                            need_error = true;
                        }

                        if (ShareInfoManager.isOpenBaoJing(this) && (model.MTestType == 0) ) {

                            if ((model.mHighSpO2 >= ShareInfoManager.getShouShuYaMaxValue(this)) && (model.mMinSpO2 >= ShareInfoManager.getShuZhangYaMaxValue(this))) {

                                Message cmd1 = new Message();
                                cmd1.obj = model;
                                cmd1.what = 6;
                                mCmdHandler.sendMessage(cmd1);
                                need_error = true;

                            } else if (model.mMinSpO2 >= ShareInfoManager.getShuZhangYaMaxValue(this)) {

                                Message cmd1 = new Message();
                                cmd1.obj = model;
                                cmd1.what = 7;
                                mCmdHandler.sendMessage(cmd1);

                                need_error = true;

                            } else if (model.mHighSpO2 >= ShareInfoManager.getShouShuYaMaxValue(this)) {
                                Message cmd1 = new Message();
                                cmd1.obj = model;
                                cmd1.what = 8;
                                mCmdHandler.sendMessage(cmd1);

                                need_error = true;

                            }

                        }


                    msg10 = new Message();
                    msg10.obj = "";
                    msg10.what = 13;
                    mCmdHandler.sendMessage(msg10);

                    if (need_error == true)
                    {

                        Message Alarm = new Message();
                        Alarm.obj = model;
                        Alarm.what = 12;
                        mCmdHandler.sendMessage(Alarm);

                    }
                    Message cmd3 = new Message();
                    cmd3.obj = model;
                    cmd3.what = -5;
                    mHandler.sendMessage(cmd3);

                    int cout = 100;
                    while (cout > 0) {
                        sleepe(10);
                        cout--;
                        mCheckHelper.readMsg(false);
                    }

                        sendMsg(DevSendHelper.getDianLiangInfo());


                }
                } catch (Exception e) {
                    BluetoothThread.log(e.getMessage());
                }
            }
            mCmdHandler.sendEmptyMessage(10);
            BluetoothThread.log(" 数据监听线程停止");
            m_readThread = null;

        }
    }

    private void sendByOKHttp(Context context,String operateCommand,HttpCallbackListener operateofListener)
    {


        if(MyNetwork.isNetworkConnected(context))
        {
            String type_Of_Netword = "";
            Log.i(TAG, "operateCommand: 11111111111111:" + "有网络连接。");


            type_Of_Netword = MyNetwork.GetNetworkType(context);
            Log.i(TAG, "operateCommand: 11111111111111:" + type_Of_Netword);
        }
        else
        {
            return ;
        }

        if(true)
        {


            final String finalUrl = "HTTP:////203.0.113.10/HomeBloodPressure.php?userID=" + Uri.encode(AppSite.getInstance(context).getUserName()) + "&cm=save"+"&data=" + operateCommand;
            Log.i(TAG, "operateCommand: server respond:" + finalUrl);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    OkHttpClient okHttpClient = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(finalUrl)
                            .get()
                            .build();
                    try {
                        Response response = okHttpClient.newCall(request).execute();

                        String responseData = response.body().string();
                        operateofListener.onFinish(responseData);

                    } catch (IOException e) {
                        operateofListener.onError(e);
                    }
                }
            }).start();
        }
    }

    private boolean setBaiBanTime() {
        int index = 0;
        int index_num = 5;
        int sHour = ShareInfoManager.getSBaiTianValue(this);
        int eHour = ShareInfoManager.getEBaiTianValue(this);
        int v = ShareInfoManager.getIBaiTianValue(this);
        byte[] cmdByte = DevSendHelper.setOpenBaiTianTimeInfo(DevWorkTimeSetExActivity.getTime(sHour, 0), DevWorkTimeSetExActivity.getTime(eHour, 0), DevWorkTimeSetExActivity.getValue(v));
        while (index < index_num) {
            boolean dian_selectSuccess = false;
            int m_time = 50;
            sendMsg(cmdByte);
            byte[] readMsg = new byte[0];
            while (!m_isclose) {
                if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                    break;
                }
                if (m_time <= 0) {
                    break;
                }
                m_time--;
                sleepe(2);
                readMsg = mCheckHelper.readMsg(false);
                if (readMsg == null) {
                    continue;
                }
                ArrayList<byte[]> alByte = GetDataList(readMsg);
                for (int i = 0; i < alByte.size(); i++) {
                    readMsg = alByte.get(i);
                    if (readMsg != null && readMsg.length >= 5 && readMsg.length - 2 > 0) {
                        BluetoothThread.log(" 数据监听线程读取到数据", readMsg);
                        byte[] checkResults = DevSendHelper.getAnthorCrt(readMsg);
                        if (checkResults[3] == readMsg[readMsg.length - 1] && checkResults[2] == readMsg[readMsg.length - 2]) {
                            if (readMsg[2] == 0x40) {
                                BluetoothThread.log("读取到电量数据", readMsg);
                                sendMsg(DevSendHelper.getDianLiangInfo());
                                BluetoothThread.m_dianliang = readMsg[3] & 0xFF;
                                BluetoothThread.m_isChongDianType = readMsg[4] & 0xFF;
                                Message cmd = new Message();
                                cmd.obj = BluetoothThread.m_dianliang + "";
                                cmd.what = -4;
                                mHandler.sendMessage(cmd);
                            } else if (readMsg[2] == 0x22) {
                                BluetoothThread.log("接收到设置白天时间完毕", readMsg);
                                dian_selectSuccess = true;
                            }
                        }
                    }
                }
                if (dian_selectSuccess) {
                    break;
                }
            }
            if (dian_selectSuccess) {
                break;
            }
            index++;
        }
        if (index == index_num) {
            return false;
        }
        return true;
    }

    private boolean sendBaiBan() {
        int index = 0;
        int index_num = 5;
        byte[] cmdByte = DevSendHelper.setOpenBaiTianInfo(ShareInfoManager.isOpenBaiTian(this));
        while (index < index_num) {
            boolean dian_selectSuccess = false;
            int m_time = 50;
            sendMsg(cmdByte);
            byte[] readMsg = new byte[0];
            while (!m_isclose) {
                if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                    break;
                }
                if (m_time <= 0) {
                    break;
                }
                m_time--;
                sleepe(2);
                readMsg = mCheckHelper.readMsg(false);
                if (readMsg == null) {
                    continue;
                }
                ArrayList<byte[]> alByte = GetDataList(readMsg);
                for (int i = 0; i < alByte.size(); i++) {
                    readMsg = alByte.get(i);
                    if (readMsg != null && readMsg.length >= 5 && readMsg.length - 2 > 0) {
                        BluetoothThread.log(" 数据监听线程读取到数据", readMsg);
                        byte[] checkResults = DevSendHelper.getAnthorCrt(readMsg);
                        if (checkResults[3] == readMsg[readMsg.length - 1] && checkResults[2] == readMsg[readMsg.length - 2]) {
                            if (readMsg[2] == 0x40) {
                                BluetoothThread.log("读取到电量数据", readMsg);
                                sendMsg(DevSendHelper.getDianLiangInfo());
                                BluetoothThread.m_dianliang = readMsg[3] & 0xFF;
                                BluetoothThread.m_isChongDianType = readMsg[4] & 0xFF;
                                Message cmd = new Message();
                                cmd.obj = BluetoothThread.m_dianliang + "";
                                cmd.what = -4;
                                mHandler.sendMessage(cmd);
                            } else if (readMsg[2] == 0x21) {
                                BluetoothThread.log("接收到设置白天模式完毕", readMsg);
                                dian_selectSuccess = true;
                            }
                        }
                    }
                }
                if (dian_selectSuccess) {
                    break;
                }
            }
            if (dian_selectSuccess) {
                break;
            }
            index++;
        }
        if (index == index_num) {
            return false;
        }
        return true;
    }

    private boolean setBianChengFinish() {
        int index = 0;
        int index_num = 5;
        byte[] cmdByte = DevSendHelper.getSetFinishInfo();
        while (index < index_num) {
            boolean dian_selectSuccess = false;
            int m_time = 50;
            sendMsg(cmdByte);
            byte[] readMsg = new byte[0];
            while (!m_isclose) {
                if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                    break;
                }
                if (m_time <= 0) {
                    break;
                }
                m_time--;
                sleepe(2);
                readMsg = mCheckHelper.readMsg(false);
                if (readMsg == null) {
                    continue;
                }
                ArrayList<byte[]> alByte = GetDataList(readMsg);
                for (int i = 0; i < alByte.size(); i++) {
                    readMsg = alByte.get(i);
                    if (readMsg != null && readMsg.length >= 5 && readMsg.length - 2 > 0) {
                        BluetoothThread.log(" 数据监听线程读取到数据", readMsg);
                        byte[] checkResults = DevSendHelper.getAnthorCrt(readMsg);
                        if (checkResults[3] == readMsg[readMsg.length - 1] && checkResults[2] == readMsg[readMsg.length - 2]) {
                            if (readMsg[2] == 0x40) {
                                BluetoothThread.log("读取到电量数据", readMsg);
                                sendMsg(DevSendHelper.getDianLiangInfo());
                                BluetoothThread.m_dianliang = readMsg[3] & 0xFF;
                                BluetoothThread.m_isChongDianType = readMsg[4] & 0xFF;
                                Message cmd = new Message();
                                cmd.obj = BluetoothThread.m_dianliang + "";
                                cmd.what = -4;
                                mHandler.sendMessage(cmd);
                            } else if (readMsg[2] == 0x2A) {
                                BluetoothThread.log("接收到设置结束完毕", readMsg);
                                dian_selectSuccess = true;
                            }
                        }
                    }
                }
                if (dian_selectSuccess) {
                    break;
                }
            }
            if (dian_selectSuccess) {
                break;
            }
            index++;
        }
        if (index == index_num) {
            return false;
        }
        return true;
    }

    private boolean setWanShangTime() {
        int index = 0;
        int index_num = 5;
        int sHour = ShareInfoManager.getSWanShangValue(this);
        int eHour = ShareInfoManager.getEWanShangValue(this);
        int v = ShareInfoManager.getIWanShangValue(this);
        byte[] cmdByte = DevSendHelper.setWanShangTianTimeInfo(DevWorkTimeSetExActivity.getTime(sHour, 1), DevWorkTimeSetExActivity.getTime(eHour, 1), DevWorkTimeSetExActivity.getValue(v));
        while (index < index_num) {
            boolean dian_selectSuccess = false;
            int m_time = 50;
            sendMsg(cmdByte);
            byte[] readMsg = new byte[0];
            while (!m_isclose) {
                if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                    break;
                }
                if (m_time <= 0) {
                    break;
                }
                m_time--;
                sleepe(2);
                readMsg = mCheckHelper.readMsg(false);
                if (readMsg == null) {
                    continue;
                }
                ArrayList<byte[]> alByte = GetDataList(readMsg);
                for (int i = 0; i < alByte.size(); i++) {
                    readMsg = alByte.get(i);
                    if (readMsg != null && readMsg.length >= 5 && readMsg.length - 2 > 0) {
                        BluetoothThread.log(" 数据监听线程读取到数据", readMsg);
                        byte[] checkResults = DevSendHelper.getAnthorCrt(readMsg);
                        if (checkResults[3] == readMsg[readMsg.length - 1] && checkResults[2] == readMsg[readMsg.length - 2]) {
                            if (readMsg[2] == 0x40) {
                                BluetoothThread.log("读取到电量数据", readMsg);
                                sendMsg(DevSendHelper.getDianLiangInfo());
                                BluetoothThread.m_dianliang = readMsg[3] & 0xFF;
                                BluetoothThread.m_isChongDianType = readMsg[4] & 0xFF;
                                Message cmd = new Message();
                                cmd.obj = BluetoothThread.m_dianliang + "";
                                cmd.what = -4;
                                mHandler.sendMessage(cmd);
                            } else if (readMsg[2] == 0x24) {
                                BluetoothThread.log("接收到设置晚上时间完毕", readMsg);
                                dian_selectSuccess = true;
                            }
                        }
                    }
                }
                if (dian_selectSuccess) {
                    break;
                }
            }
            if (dian_selectSuccess) {
                break;
            }
            index++;
        }
        if (index == index_num) {
            return false;
        }
        return true;
    }

    private boolean sendWanShang() {
        int index = 0;
        int index_num = 5;
        byte[] cmdByte = DevSendHelper.setOpenWanShangInfo(ShareInfoManager.isOpenWanShang(this));
        while (index < index_num) {
            boolean dian_selectSuccess = false;
            int m_time = 50;
            sendMsg(cmdByte);
            byte[] readMsg = new byte[0];
            while (!m_isclose) {
                if (mCheckHelper == null || !mCheckHelper.isConnect()) {
                    break;
                }
                if (m_time <= 0) {
                    break;
                }
                m_time--;
                sleepe(2);
                readMsg = mCheckHelper.readMsg(false);
                if (readMsg == null) {
                    continue;
                }
                ArrayList<byte[]> alByte = GetDataList(readMsg);
                for (int i = 0; i < alByte.size(); i++) {
                    readMsg = alByte.get(i);
                    if (readMsg != null && readMsg.length >= 5 && readMsg.length - 2 > 0) {
                        BluetoothThread.log(" 数据监听线程读取到数据", readMsg);
                        byte[] checkResults = DevSendHelper.getAnthorCrt(readMsg);
                        if (checkResults[3] == readMsg[readMsg.length - 1] && checkResults[2] == readMsg[readMsg.length - 2]) {
                            if (readMsg[2] == 0x40) {
                                BluetoothThread.log("读取到电量数据", readMsg);
                                sendMsg(DevSendHelper.getDianLiangInfo());
                                BluetoothThread.m_dianliang = readMsg[3] & 0xFF;
                                BluetoothThread.m_isChongDianType = readMsg[4] & 0xFF;
                                Message cmd = new Message();
                                cmd.obj = BluetoothThread.m_dianliang + "";
                                cmd.what = -4;
                                mHandler.sendMessage(cmd);
                            } else if (readMsg[2] == 0x23) {
                                BluetoothThread.log("接收到设置晚上模式完毕", readMsg);
                                dian_selectSuccess = true;
                            }
                        }
                    }
                }
                if (dian_selectSuccess) {
                    break;
                }
            }
            if (dian_selectSuccess) {
                break;
            }
            index++;
        }
        if (index == index_num) {
            return false;
        }
        return true;
    }

    public static void sleepe(int oSec) {
        try {
            Thread.sleep(oSec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rule(boolean permit) {
        if (!permit){
            finish();
        }
    }


    @Override
    public void oneClick() {
        Intent intent = new Intent(this,RuleActivity.class);
        intent.putExtra("privateRule",false);
        if (!getResources().getConfiguration().locale.getLanguage().equals("zh")){
            intent.putExtra("url","file:////android_asset/HMcontactEn.html");
        }else {
            intent.putExtra("url","file:////android_asset/HMcontact.html");
        }
        startActivity(intent);
    }

    @Override
    public void twoClick() {
        Intent intent = new Intent(this,RuleActivity.class);
        intent.putExtra("privateRule",true);
        if (!getResources().getConfiguration().locale.getLanguage().equals("zh")){
            intent.putExtra("url","file:////android_asset/HMpolicyEn.html");
        }else {
            intent.putExtra("url","file:////android_asset/HMpolicy.html");
        }
        startActivity(intent);
    }
}
