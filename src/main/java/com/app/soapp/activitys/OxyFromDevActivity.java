/*
 * Runs the main screen of a Bluetooth measuring device: it logs a local user in, connects to the
 * device at the saved address, starts and stops a measurement, shows live cuff pressure and the
 * final reading, stores readings in SQLite and can upload them to a server. A background reader
 * thread (run) first works through a fixed handshake, then polls the device, splitting raw reads
 * into frames with GetDataList and GetDevCmd. It hands screen changes to mHandler and mCmdHandler,
 * which apply them on the main thread. Static flags such as m_isStart, m_isclose, is_pause and
 * startSuccess are shared between the UI thread and that reader thread and carry the measurement
 * state between them. A connected mCheckHelper must exist before sendMsg or the start, stop and
 * close commands are used, and a user must be logged in before measuring or opening most menu
 * screens.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements Runnable so the activity itself is the body of the reader thread started on
 * CheckHelper.connectok, and Policy.RuleListener so the consent dialog shown from initRule reports
 * acceptance and link clicks back here.
 */
public class OxyFromDevActivity  extends BaseActivity implements Runnable, Policy.RuleListener {
	/**
	 * Set by the reader thread from the device ID reply: a reply frame that is not 17 bytes long
	 * sets it true when byte 4 is positive. btnClicked only opens setWorkTimeSet while it is true.
	 */
	public static boolean ProgrammFunction = false;                     //程序是否有编程功能
	/**
	 * Broadcast action sent through mCmdHandler message 13 after a measurement result is handled
	 * or after the user-change check in the reader loop.
	 */
	public static final String addnewrecord = "com.app.soapp.activitys.newRecords";

	/**
	 * Broadcast action for a login change; the activity both sends it and receives it through
	 * userBroadcastReceiver.
	 */
	public static final String userChange = "com.app.soapp.activitys.userChange";
	public static final String key_userid = "userid";
	public static final String key_username = "username";
	/**
	 * Both login paths send this extra with value 1. When a device is connected, the receiver
	 * returns on 1, so a login does not trigger a device ID request.
	 */
	public static final String key_isfirst = "isfirst";

	public static final String biancheng = "com.app.soapp.activitys.biancheng";
	/**
	 * Broadcast action sent by mHandler messages 50 and 52, with extra "1" set to 0 after a
	 * finished programming sequence and to 1 after a failed one.
	 */
	public static final String bianchengend = "com.app.soapp.activitys.bianchengend";

	/**
	 * Request code for BluetoothDevListAcitivity; onActivityResult reads the chosen address only
	 * under this code.
	 */
	private static final int REQUEST_ENABLE_BT = 7;
	/**
	 * The one device connection shared by all static helpers. Null means not connected, and
	 * sendMsg must not be called while it is null.
	 */
	public static CheckHelper mCheckHelper = null;
	/**
	 * Set by onDestroy so that the reader thread's main loop breaks before the thread is joined.
	 */
	public static boolean is_pause=false;
	public static boolean is_sendBianCheng;
	/**
	 * Set by okHttpListener when the server answers "ok" or "record exist"; the upload code clears
	 * it before sending and then polls it for about 100 ms.
	 */
	public static boolean received;
	static boolean isNewSend;

	private String text = "";
	/**
	 * Readings stored in this session, newest first; mCmdHandler message 2 clears it after
	 * switching tab.
	 */
	public static ArrayList<OxyInfoModel> mItems=new ArrayList<OxyInfoModel>();
   SQLiteDatabase UserDatabase;

	public static int cmd_bianchengType_access =0;
	/**
	 * sendMsg records each outgoing frame here and sets isNewSend before handing the frame to the
	 * helper.
	 */
	public static   byte[] senddata=null;
	/**
	 * Cleared before each handshake request and set when the main loop sees cmd_dev_close_connect.
	 */
	public static boolean closeCmdReceived=false;
	BluetoothHelper mBluetoothHelper = null;
	Button btn_openDev = null;
	TextView txt_shousuoya = null;
	TextView txt_shuzhangya = null;
	TextView txt_xinlv = null;
	TextView txt_xiudaiya = null;
	TextView txt_process = null;
	TextView  mDes=null;


	TextView txt_login_user_name = null;
	TextView txt_history_time_prompt = null;
	ImageView img_xintiao = null;
	ImageView img_background = null;
	ImageView dianLiangView1=null;
	ImageView img_switch_user = null;
	RoundedImageView img_user_head = null;

	ImageView img_abnormalPulse = null;   //血压测量时脉象异常
	ImageView img_cuff_wrong = null;  //袖带有问题
	ImageView img_over_move = null;
	/**
	 * Heartbeat flag taken from byte 5 of each cuff pressure frame, true only for 1; message -7
	 * picks the heartbeat icon from it.
	 */
	boolean isHaveXinTiao=true;

	/**
	 * Set when the adapter reports STATE_OFF, so that the next blueList call clears the helper's
	 * cached device list once.
	 */
	boolean needclearBluetoothList=false;

	/**
	 * Gate for the reader's main loop. run sets it true at start, and the user-change check can
	 * clear it to stop reading.
	 */
	boolean canRead=false;

	/**
	 * Recomputed in getRecord: true only when all three values are non-zero and MTestType is 0, in
	 * which case getResult is sent back to the device.
	 */
	boolean needRespond=false;

	/**
	 * True once a user has passed one of the userReallyLogin paths; the start button and most menu
	 * entries require it.
	 */
	boolean isLogin=false;
	/**
	 * True after CheckHelper.connectok, false after message 51 or after a finish message equal to
	 * str_blue_finish. btnClicked uses it to tell a low battery apart from a connection still in
	 * progress.
	 */
	private static boolean connectedSuccess=false;

	/**
	 * When true, the next cuff pressure update or start click refreshes the last-record panel
	 * once; getRecord sets it after inserting a new reading.
	 */
	boolean isNeedUpdateHistory=false;

	/**
	 * Upload switch taken from the logged-in user's mUsersituation, true only for "1". getRecord
	 * and backgroundSaveData post readings to the server only while it is set.
	 */
	boolean allowUpload=false;

	Thread m_readThread = null;
    Calendar calendar = null;
    /**
     * True while the device is idle and a measurement can be started, false while one runs. The UI
     * thread and the reader thread both change it, and btnClicked chooses dstart or dstop from it.
     */
    public static boolean m_isStart = true;
	/**
	 * Set by the reader thread when a cmd_dev_start reply has byte 3 equal to 0; dstart polls it
	 * between start attempts.
	 */
	private static boolean startSuccess=false;
    /**
     * Stops the reader thread and every polling loop once set. closeDev and onDestroy set it; a
     * successful connect or reconnect clears it.
     */
    public static boolean m_isclose = false;
    
    /**
     * Cleared by dstop until the device's stop reply arrives. While it is false, cuff pressure
     * frames are ignored, so a late frame cannot switch the screen back to the live display.
     */
    boolean m_endToStart=true;
    
    LinearLayout layout_XiuDaiYa=null;
    LinearLayout layout_XueYa=null;
    LinearLayout layout_XueYa1=null;
    LinearLayout layout_result_bg=null;
    LinearLayout layout_history_result=null;

	/**
	 * True from the first queued history frame until message 88 has drained historyREcord.
	 */
	boolean readingHistoryData=false;

	/**
	 * When set, the reader loop checks once that the current device ID is in
	 * DeviceManagerActivity.list before reading further.
	 */
	public static boolean bUserChange=false;
    
    /**
     * Battery percent last reported by the device; btnClicked refuses to start at 5 or below.
     */
    int m_precess=0;
    /**
     * Charging flag from the device: 1 shows the charging icon and blocks starting a measurement.
     */
    int m_isChongDian=0;
	private ArrayList<UserInfoModel> userDatas= new ArrayList<UserInfoModel>();
   
	ImageView link = null;
	TextView txt_state = null; 
	TextView txt_level = null;
	/**
	 * Consecutive main-loop polls that returned no command. Any command resets it, and it drives
	 * the stall recovery after 500.
	 */
	int receivecount=0;
	/**
	 * Frame chosen by the latest GetDevCmd call. run and its helpers read payload bytes from it
	 * right after that call, so it must be read before the next GetDevCmd replaces it.
	 */
	byte[] ReceiveCmdData=null;

	ArrayList<MenuItem> list;
	Paint mPaint=new Paint();
	RectF arcRect=new RectF();
	boolean isChengUser = false;


    
    /**
     * Builds the screen, then starts the login and connection chain. The consent dialog is shown,
     * and if the user already agreed (the "rule" preference), message 25 is posted after 700 ms to
     * open the login flow; login in turn opens the device.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxyfromdevactivity);

		 // The first cuff pressure update or start click will refresh the last-record panel.
		 isNeedUpdateHistory =true;
        layout_XiuDaiYa=(LinearLayout) findViewById(R.id.layout_xiudaiya);
        layout_XueYa=(LinearLayout) findViewById(R.id.layout_xueya);
        layout_XueYa1=(LinearLayout) findViewById(R.id.layout_xueya1);
		layout_result_bg=(LinearLayout) findViewById(R.id.layout_result_bg);
        dianLiangView1=(ImageView) findViewById(R.id.dianLiangView1);
        dianLiangView1.setImageResource(R.drawable.br_bg_gray);

		txt_state=(TextView) findViewById(R.id.txt_state);
		txt_state.setText(getResources().getString(R.string.str_connectoff));
		txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
		txt_level=(TextView) findViewById(R.id.txt_level);
        link = (ImageView) findViewById(R.id.link);
        link.setImageResource(R.drawable.link_off);


        txt_xiudaiya = (TextView) findViewById(R.id.txt_xiudaiya);
        txt_xiudaiya.setText("0");
        img_xintiao = (ImageView) findViewById(R.id.img_xintiao);
    

        btn_openDev = (Button) findViewById(R.id.btn_start);
        btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
        btn_openDev.setEnabled(true);
        // The screen starts idle; mCmdHandler message 0, posted below, relies on this to draw the
        // start button.
        m_isStart = true;
        
        txt_shousuoya = (TextView) findViewById(R.id.txt_shousuoya);
        txt_shousuoya.setText("---");
        txt_shuzhangya = (TextView) findViewById(R.id.txt_shuzhangya);
        txt_shuzhangya.setText("---");
        txt_xinlv = (TextView) findViewById(R.id.txt_xinlv);
        txt_xinlv.setText("---");
		Button btn_sideMenu=(Button) findViewById(R.id.btn_sideMenu);

		ImageView ivSupport = (ImageView) findViewById(R.id.ivSupport);

		ivSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://chatbot-001.biz.aliyun.com/intl/index.htm?from=YOUR_CHATBOT_ID&locale=zh-CN");
				Intent intent =new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});



		DrawerLayout drawerlayout=(DrawerLayout) findViewById(R.id.drawerlayout);
		btn_sideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerlayout.openDrawer(Gravity.LEFT);
			}
		});

		ListView left_listview=(ListView) findViewById(R.id.left_listview);
		initData();

		MenuItemAdapter menuAdapter=new MenuItemAdapter(OxyFromDevActivity.this,list);
		left_listview.setAdapter(menuAdapter);
		left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cases 0 to 6 follow the order of the seven entries that initData adds, so
				// reordering that list changes which action each row opens.
				switch ((int) id){
					case 0:
						drawerlayout.closeDrawer(Gravity.LEFT);
						appStat();
						break;
					case 1:
						drawerlayout.closeDrawer(Gravity.LEFT);
						recordList();
						break;
					case 2:
						drawerlayout.closeDrawer(Gravity.LEFT);
						blueList();
						break;
					case 3:
						drawerlayout.closeDrawer(Gravity.LEFT);
						openDeviceManagement();
						break;
					case 4:
						drawerlayout.closeDrawer(Gravity.LEFT);
						openUser();
						break;
					case 5:
						drawerlayout.closeDrawer(Gravity.LEFT);
						help();
						break;
					case 6:
						drawerlayout.closeDrawer(Gravity.LEFT);
						about();
						break;
				}
			}
		});
       
        txt_process = (TextView) findViewById(R.id.txt_process);
        txt_process.setVisibility(View.INVISIBLE);
        txt_process.setText("0%");
		txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
       
        mDes = (TextView) findViewById(R.id.txt_des);
       
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        m_precess = 0;
        m_isChongDian = 0;
        
		mBluetoothHelper = BluetoothHelper.getInstance(this);
        mDes.setText(getResources().getString(R.string.str_dev_noread));
        // A device without a Bluetooth adapter only gets a toast; the screen still loads, and
        // openDev warns again later.
        if (!mBluetoothHelper.isExistsBlueAdapter()) {
        	Toast.makeText(OxyFromDevActivity.this, getResources().getString(R.string.str_dev_nonable), Toast.LENGTH_LONG).show();
        }   
		img_xintiao.setImageResource(R.drawable.xsxxno);
		txt_process.setText("0%");
        // Receivers are registered before any connection work, so adapter-off and login-change
        // broadcasts arriving from here on are handled.
        registerAppReceiver();
        
        // Message 0 draws the start or stop button from m_isStart and dismisses any wait dialog.
        mCmdHandler.sendEmptyMessage(0);
        BluetoothThread.log("OxyFromDevActivity加载完成");
        
        img_abnormalPulse = (ImageView) findViewById(R.id.img_abnormal_pulse);
        img_cuff_wrong = (ImageView) findViewById(R.id.img_cuff_ok);
		img_over_move = (ImageView) findViewById(R.id.img_wrong_operate);
        img_over_move.setVisibility(View.INVISIBLE);
        img_cuff_wrong.setVisibility(View.INVISIBLE);
        img_abnormalPulse.setVisibility(View.INVISIBLE);
        layout_XueYa.setVisibility(View.VISIBLE);
        layout_XueYa1.setVisibility(View.VISIBLE);
        layout_XiuDaiYa.setVisibility(View.GONE);
        txt_level.setText("---");
        
		layout_result_bg.setBackground(getResources().getDrawable(R.drawable.hometest_y2bg));
		layout_history_result = (LinearLayout) findViewById(R.id.layout_history_record);
		layout_history_result.setVisibility(View.INVISIBLE);
		txt_history_time_prompt = (TextView) findViewById(R.id.txt_history_time_prompt);
		txt_history_time_prompt.setText(R.string.str_login_for_history_record);
		SysExitUtil.activityList.add(this);
		img_background = (ImageView) findViewById(R.id.img_back);
		img_background.setVisibility(View.GONE);
		img_background.setImageAlpha(160);

		AboutActivity.setStatusBarColor(this,getResources().getIdentifier("item_new_bg_color","color",getPackageName()));
		AboutActivity.setLightStatusBar(this,true);
		txt_login_user_name = (TextView) findViewById(R.id.txt_login_user_name);

    	txt_login_user_name.setText(getResources().getText(R.string.str_click_login));
    	txt_login_user_name.setTextColor(Color.RED);
    	img_user_head = (RoundedImageView) findViewById(R.id.user_head);
    	img_switch_user = (ImageView) findViewById(R.id.img_switch_user);
		img_switch_user.setVisibility(View.VISIBLE);
		Configuration config = getResources().getConfiguration();
		Locale locale = config.locale;
		if (!locale.getLanguage().equals("zh")){
			TextView txt_status = (TextView) findViewById(R.id.txt_history_status);
			txt_status.setTextSize(20f);

		}

		// Applied before any history is loaded, so that small screens hide the panel from the
		// start.
		displayHistory();
		initUserDatas();
		lRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		lRecyclerView.setLayoutManager(linearLayoutManager);
		// The list always ends with the placeholder "new user" entry added by initUserDatas.
		adapter = new UserChangeRecycleAdapter(this,userDatas);

		adapter.setmOnItemLayoutContentClickListener(new UserChangeRecycleAdapter.OnItemLayoutContentClickListener() {
			@Override
			public void onItemClick(View contentView,UserInfoModel model) {
				changeUserInfo(model);
			}
		});
		lRecyclerView.setAdapter(adapter);

		// getRecord and backgroundSaveData use UserDatabase, so it must be opened here before any
		// record frame can arrive.
		openDb();
		initColor();
		text = String.valueOf(getResources().getText(R.string.str_popup));

		// Shows the consent dialog. Its answer comes back through rule, which closes the activity
		// if the box is unchecked.
		initRule();
		// Synchronized because the reader thread appends history frames while message 88 on the UI
		// thread removes them.
		historyREcord = Collections.synchronizedList(new ArrayList<byte[]>());

		SharedPreferences dirInfoShare =getSharedPreferences("rule", MODE_PRIVATE);
		// Agreement is stored under the key "rule"; the login flow starts by itself only when it
		// is already true.
		boolean isAgree=dirInfoShare.getBoolean("rule",false);
		if (isAgree){
			Toast.makeText(this,getResources().getText(R.string.str_env_dectet), Toast.LENGTH_SHORT).show();
			mCmdHandler.sendEmptyMessageDelayed(25, 700L);
		}

		// Final layout: the live cuff panel is visible and the result panels stay hidden until a
		// result arrives.
		needclearBluetoothList=false;
		 layout_XueYa.setVisibility(View.GONE);
		 layout_XueYa1.setVisibility(View.GONE);
		 layout_XiuDaiYa.setVisibility(View.VISIBLE);

	}

	private void initRule(){
		Policy.getInstance().showRuleDialog(OxyFromDevActivity.this, getString(R.string.contactAndPravicy), text, R.color.link, this);
	}
	/**
	 * Writes the default colour slots once per install. The first call sets the flag and stores
	 * slots 0 to 11 and 21; later calls return at once. Slots 5 to 11 are read back when a result
	 * is drawn.
	 */
	private void  initColor(){
		if (ShareInfoManager.isSetCorlor(this)) return;
		ShareInfoManager.setIsSetCorlor(this,true);
		ShareInfoManager.setColor(this,1,Color.rgb(255,0,0));
		ShareInfoManager.setColor(this,2,Color.rgb(0,255,0));
		ShareInfoManager.setColor(this,3,Color.rgb(0,0,255));
		ShareInfoManager.setColor(this,4,Color.rgb(255,0,255));
		ShareInfoManager.setColor(this,0,Color.rgb(255,255,0));
		ShareInfoManager.setColor(this,5,Color.rgb(130, 151, 232));
		ShareInfoManager.setColor(this,6,Color.rgb(107, 202, 220));
		ShareInfoManager.setColor(this,7,Color.rgb(157, 222, 106));
		ShareInfoManager.setColor(this,8,Color.rgb(247, 218, 18));
		ShareInfoManager.setColor(this,9,Color.rgb(252, 181, 3));
		ShareInfoManager.setColor(this,10,Color.rgb(254, 145, 148));
		ShareInfoManager.setColor(this,11,Color.rgb(243, 87, 91));
		ShareInfoManager.setColor(this,21,Color.rgb(248, 188, 182));
	}
	/**
	 * Opens the shared database and creates its tables. An exception is swallowed, which leaves
	 * UserDatabase null or unchanged.
	 */
	public void openDb() {
		try {
			UserDatabase = DBOpenHelper.getSQLiteDatabase(this);
			if (UserDatabase != null) {
				DatabaseCreater.createTable(UserDatabase);
			}

		} catch (Exception ee) {

		}
	}
	/**
	 * Handles a tap in the user switcher. Tapping the current user does nothing. The placeholder
	 * entry, recognised by a name equal to str_new_user, opens UserEditActivity with request 99;
	 * any other user must pass the password dialog.
	 */
	private void changeUserInfo(UserInfoModel model)
	{
		if (model.mId != AppSite.getInstance(this).getUserID()) {
			String ss = model.mUserName;
			if (getResources().getString(R.string.str_new_user).equals(ss)) {
				Intent intent = new Intent(this, UserEditActivity.class);

				startActivityForResult(intent, 99);
			}
			else {

				getPassword(this,model);
			}

		}
	}

	private UserChangeRecycleAdapter adapter;
	private RecyclerView lRecyclerView;
	/**
	 * Rebuilds userDatas from every stored user and appends a placeholder with id -5, the new-user
	 * label and a default head image, so the switcher always has at least one entry.
	 */
	private void initUserDatas(){

		userDatas.clear();
		ArrayList<UserInfoModel> users= UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
		if(users!=null&&users.size()>0){
			userDatas.addAll(users);
		}
		UserInfoModel m=new UserInfoModel();
		m.mUserName=getResources().getString(R.string.str_new_user);
		m.headImgData=DbBitmapUtility.getBytes(BitmapFactory.decodeResource(getResources(),R.drawable.home_user_new1));
		m.mId=-5;
		userDatas.add(m);

	}
    /**
     * Requires login; otherwise it shows the same login prompt as the other menu actions.
     */
    private void openDeviceManagement(){
		if (!isLogin) {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
			return;
		}
		Intent intent = new Intent(this, DeviceManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * Hides the last-record panel by screen height in pixels. Below 1300, both the panel and its
	 * time prompt are hidden; from 1300 to 1549, only the prompt is hidden; at 1550 or more, both
	 * stay. For example, a 1440-pixel screen keeps the panel but loses the prompt. Two listed
	 * Build.MODEL strings, compared in lower case, hide both at any height.
	 */
	private void displayHistory(){
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		if (height < 1300) {
			layout_history_result.setVisibility(View.GONE);
			findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
		} else {
			if(height<1550) {
				findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
			}
		}
		String model=Build.MODEL;
		if(model.toLowerCase().equals("mi5")||model.toLowerCase().equals("mi 5")){
			layout_history_result.setVisibility(View.GONE);
			findViewById(R.id.txt_history_time_prompt).setVisibility(View.GONE);
		}
	}

	/**
	 * Seven drawer entries; their positions are the ids handled by the drawer click switch in
	 * onCreate.
	 */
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
	private void displayRegisterInfo() {

		HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), "产品名称：上臂式电子血压计 产品注册证号：粤械注准……", null);
	}

	// 蓝牙列表的显示
	private void blueList() {

		// Requires login. A pending clear set by the adapter-off broadcast is applied once here,
		// before the device picker opens; the picker's result returns under REQUEST_ENABLE_BT.
		if(!isLogin){
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
			return;
		}

		if(needclearBluetoothList){
			needclearBluetoothList=false;
			mBluetoothHelper.clearBluetoothList();
		}
		Intent intent = new Intent(OxyFromDevActivity.this, BluetoothDevListAcitivity.class);
		startActivityForResult(intent, REQUEST_ENABLE_BT);
	}

	//关于
	public void about(){
		Intent intent=new Intent(OxyFromDevActivity.this,AboutActivity.class);
		startActivity(intent);
	}

	private void help() {
		Intent intent = new Intent(this, HelpInfoActivity.class);
		startActivity(intent);

	}

	private void recordList() {
		if(!isLogin){
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
			return;
		}
		Intent intent = new Intent(OxyFromDevActivity.this, OxyListActivity.class);
		startActivity(intent);
	}
	private void appStat(){
		if(!isLogin){
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
			return;
		}
		Intent intent = new Intent(this, AppStatNewActivity.class);
		startActivity(intent);
	}


	/**
	 * Besides login, the user manager only opens while no measurement is running; otherwise the
	 * tap is ignored without a message.
	 */
	private void openUser(){
		if(!isLogin){
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
			return;
		}

		if(m_isStart){
			Intent intent = new Intent(OxyFromDevActivity.this, UserManagerActivity.class);
			startActivity(intent);
		}
	}

	//根据血压水平返回并设置血压显示图片
	private Drawable getImg(int i,int level0,int level1,int level2,int level3,int level4,int level5,int level6) {
		// Maps the level from OxyCheckHelper.check to a label in txt_level and a background
		// drawable. -1 and 0 share the first background but get different labels, 7 gets the
		// failure label with the neutral background, and any other value falls back to level 0.
		Drawable img = null;
		switch (i) {
			case -1:
				txt_level.setText(getResources().getString(R.string.str_colorname_level00));
				img = getResources().getDrawable(R.drawable.hometest_01bg);
				break;
			case 0:
				txt_level.setText(getResources().getString(R.string.str_colorname_level0));
				img = getResources().getDrawable(R.drawable.hometest_01bg);
				break;
			case 1:
				txt_level.setText(getResources().getString(R.string.str_colorname_level1));
				img = getResources().getDrawable(R.drawable.hometest_02bg);
				break;
			case 2:
				txt_level.setText(getResources().getString(R.string.str_colorname_level2));
				img = getResources().getDrawable(R.drawable.hometest_03bg);
				break;
			case 3:
				txt_level.setText(getResources().getString(R.string.str_colorname_level3));
				img = getResources().getDrawable(R.drawable.hometest_04bg);
				break;
			case 4:
				txt_level.setText(getResources().getString(R.string.str_colorname_level4));
				img = getResources().getDrawable(R.drawable.hometest_05bg);
				break;
			case 5:
				txt_level.setText(getResources().getString(R.string.str_colorname_level5));
				img = getResources().getDrawable(R.drawable.hometest_06bg);
				break;
			case 6:
				txt_level.setText(getResources().getString(R.string.str_colorname_level6));
				img = getResources().getDrawable(R.drawable.hometest_07bg);
				break;
			case 7:
				txt_level.setText(getResources().getString(R.string.str_measure_fail));
				img = getResources().getDrawable(R.drawable.hometest_y2bg);
				break;
			default:
				txt_level.setText(getResources().getString(R.string.str_colorname_level0));
				img = getResources().getDrawable(R.drawable.hometest_01bg);
				break;
		}
		return img;
	}  

	@Override
	protected void onRestart() {
		super.onRestart();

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
	/**
	 * Tracks registration so that unregisterAppReceiver only unregisters after registerAppReceiver
	 * has run.
	 */
	private boolean isRegister = false;

	//注册广播接收器
	private void registerAppReceiver() {
		// Registers one receiver for login changes, the app's own "bluetooth_change" action,
		// adapter state and ACL connection events. RECEIVER_EXPORTED lets broadcasts from other
		// apps reach it.
		if (!isRegister) {
			isRegister = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(userChange);
			registerReceiver(userBroadcastReceiver, filter, RECEIVER_EXPORTED);

			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("bluetooth_change");
			filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			registerReceiver(userBroadcastReceiver, filter2, RECEIVER_EXPORTED);

			IntentFilter filter3 = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
			IntentFilter filter4 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			IntentFilter filter5 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
			IntentFilter filter6 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			IntentFilter filter7 = new IntentFilter("android.bluetooth.BluetoothAdapter.STATE_OFF");
			IntentFilter filter8 = new IntentFilter("android.bluetooth.BluetoothAdapter.STATE_ON");

			registerReceiver(userBroadcastReceiver, filter3, RECEIVER_EXPORTED);
			registerReceiver(userBroadcastReceiver, filter4, RECEIVER_EXPORTED);
			registerReceiver(userBroadcastReceiver, filter5, RECEIVER_EXPORTED);
			registerReceiver(userBroadcastReceiver, filter6, RECEIVER_EXPORTED);
			registerReceiver(userBroadcastReceiver, filter7, RECEIVER_EXPORTED);
			registerReceiver(userBroadcastReceiver, filter8, RECEIVER_EXPORTED);
		}


	}

	//反注册广播接收器
	private void unregisterAppReceiver() {
		// A single unregisterReceiver call removes every filter registered for this receiver.
		if (isRegister) {
			isRegister = false;
			unregisterReceiver(userBroadcastReceiver);
		}
	}
	/**
	 * Handles two results. Request 99 with RESULT_FIRST_USER means a user was created, so login
	 * starts if nobody is logged in and the switcher list is rebuilt. REQUEST_ENABLE_BT with
	 * RESULT_OK carries the picked device address in "addr".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==99 && resultCode==RESULT_FIRST_USER){
			if(!isLogin){
				userLogin();
			}
			initUserDatas();
			adapter.notifyDataSetChanged();
			return;
		}
		if (data == null) {
			return;
		}

		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
			String address = data.getStringExtra("addr");
			// The returned address is stored even when it is null or empty; only a non-empty
			// address triggers a reconnect.
			AppSite.getInstance(this).setXueYaAddr(address);
			if (address != null && !address.equals("")) {
				ReOpenBlueTooth();
			}
		}
	}
	//用户信息更改
	private void updateLoginUserInfo() {
		// Refreshes the header from the stored user named in AppSite. When that user no longer
		// exists, the screen falls back to the logged-out state and hides the history panel.
		SQLiteDatabase database = DBOpenHelper.getSQLiteDatabase(OxyFromDevActivity.this);
		UserInfoModel u = UserInfoManager.getByName(database, AppSite.getInstance(this).getUserName());
		if (u != null) {
			txt_login_user_name.setText(u.mUserName);
			txt_login_user_name.setTextColor(Color.BLACK);
			if (u.headImgData != null && u.headImgData.length > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(u.headImgData, 0, u.headImgData.length);
				img_user_head.setImageBitmap(bitmap);
			} else {
				img_user_head.setImageResource(R.drawable.home_topuser);
			}

		}else {
			isLogin = false;
			txt_login_user_name.setText(getResources().getText(R.string.str_click_login));
			txt_login_user_name.setTextColor(Color.RED);
			layout_result_bg.setBackground(getResources().getDrawable(R.drawable.hometest_y2bg));
			layout_history_result = (LinearLayout) findViewById(R.id.layout_history_record);
			layout_history_result.setVisibility(View.INVISIBLE);
			txt_history_time_prompt = (TextView) findViewById(R.id.txt_history_time_prompt);
			txt_history_time_prompt.setText(R.string.str_login_for_history_record);
		}
	}

	/**
	 * Lets message 155 show its follow-up toast only once per start click; btnClicked sets it back
	 * to true.
	 */
	boolean isFirst=true;
	/**
	 * With an existing helper, the same object is disconnected and reconnected after 100 ms.
	 * Otherwise the connection indicators are reset and openDev builds a new helper for the stored
	 * address.
	 */
	private void ReOpenBlueTooth() {
		if (mCheckHelper != null) {
			mCheckHelper.disconnect();
			sleepe(100);
			mCheckHelper.reconnect();
			m_isclose = false;
		} else {
			link.setImageResource(R.drawable.link_off);
			txt_state.setText(getResources().getString(R.string.str_connectoff));
			txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
			m_precess = 0;
			m_isChongDian = 0;
			txt_process.setText(m_precess + "%");
			txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
			dianLiangView1.setImageResource(R.drawable.br_bg_gray);
			if (mCheckHelper != null) {
				if (mCheckHelper.isConnect()) {
					closeDev();
				}
			}
			mCheckHelper = null;
			openDev();
			m_isclose = false;
		}
	}
	private void setDev() {
    	Intent intent=new Intent(OxyFromDevActivity.this,BluetoothDevListAcitivity.class);
		startActivityForResult(intent, REQUEST_ENABLE_BT);
	}
	
	/**
	 * Closes and releases the shared helper. m_isclose ends up set whether or not a helper exists,
	 * which stops the reader thread and every polling loop. An exception during close is logged,
	 * and the helper then stays non-null.
	 */
	public static void closeDev() {
		if (mCheckHelper != null) {
			try {
				if (mCheckHelper.isConnect()) {
					mCheckHelper.close();
				}
				m_isclose = true;
				sleepe(100);
				mCheckHelper.onStop();
				mCheckHelper = null;
			} catch (Exception ee) {
				Log.i(TAG, "关闭蓝牙出现问题！");
			}
		}
		m_isclose = true;
	}


	private void back() {
		closeDev();
	}

	/**
	 * Connects to the address in AppSite; a missing address opens the device picker instead. A new
	 * CheckHelper is created when none exists or the existing one is disconnected. It reports
	 * through mHandler, whose connectok message starts the reader thread. A failure to construct
	 * or start leaves mCheckHelper null.
	 */
	private void openDev() {
		
		// Only warns; the connection attempt still goes ahead.
		if (!mBluetoothHelper.isExistsBlueAdapter() || !mBluetoothHelper.isEnabled()) {
			Toast.makeText(OxyFromDevActivity.this, getResources().getString(R.string.str_dev_noopen), Toast.LENGTH_LONG).show();
		}
		String addr = AppSite.getInstance(this).getXueYaAddr();
		if (addr == null || addr.equals("")) {
			setDev();
			Toast.makeText(OxyFromDevActivity.this, getResources().getString(R.string.str_setdev), Toast.LENGTH_LONG).show();
		}else
		{
			if (mCheckHelper == null) {
				try {
					mCheckHelper = new CheckHelper(OxyFromDevActivity.this, mHandler, 1);

					mCheckHelper.onStart();

				}
				catch (Exception ee) {
					mCheckHelper=null;
					ee.printStackTrace();
				}
			} else {
				if (!mCheckHelper.isConnect()) {
					mCheckHelper.onStop();
					mCheckHelper=null;
					try {
						mCheckHelper = new CheckHelper(OxyFromDevActivity.this, mHandler, 1);
						mCheckHelper.onStart();
						BluetoothThread.log("mcheckhelper成功！");
					} catch (Exception ee) {
						mCheckHelper=null;
						ee.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Order matters here: m_isclose and closeDev stop the reader's loops first, is_pause breaks
	 * the main loop, and only then is the thread joined and finally stopped.
	 */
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
			} catch (Exception ee) {

			}

			try {
				m_readThread.stop();

			} catch (Exception ee) {

			}
		}
	}
	//蓝牙广播接收器
	private BroadcastReceiver userBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles several broadcasts in one pass, so more than one block below can act on the
			// same intent.
			final String action = intent.getAction();
			Log.i(TAG, "广播 ----action:" + action);
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				// 断开连接
				Log.i(TAG,"断开连接");
			}
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// The helper's cached device list is cleared later, on the next blueList call, not
				// here.
				if(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)==BluetoothAdapter.STATE_OFF){

					needclearBluetoothList=true;
				}
			}
			if (OxyFromDevActivity.userChange.equals(action)&&isLogin) {
				updateLoginUserInfo();
			}
			// With a connected device, any intent reaching this point asks for the device ID
			// again, unless it carries key_isfirst 1. In that case the method returns before the
			// bluetooth_change check below.
			if (intent != null && mCheckHelper != null && mCheckHelper.isConnect()) {
				int isfirst=intent.getIntExtra(OxyFromDevActivity.key_isfirst, 0);
				if(isfirst==1){
					return;
				}
				sendMsg(DevSendHelper.getDevIDInfo());
			}

			// Intents whose extra "bluetooth_change" equals 1 force a reconnect through
			// ReOpenBlueTooth.
			if (intent.getIntExtra("bluetooth_change", 0) == 1) {
				ReOpenBlueTooth();
			}
		}
	};
	/**
	 * Opens the programming screen only for a non-guest user (getGest not 1) with a connected,
	 * idle device; each failed condition gets its own dialog.
	 */
	private void setWorkTimeSet() {

		if (AppSite.getInstance(this).getGest() == 1) {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_guest_nocan_using), null);
			return;
		}
		if (mCheckHelper != null) {
			if (mCheckHelper.isConnect()) {
				if(!m_isStart){
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_biancheng_cannot), null);
					return;
				}

					Intent t = new Intent(OxyFromDevActivity.this, DevWorkTimeSetExActivity.class);
					startActivity(t);

			} else {
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
			}

		} else {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
		}
	}
	//设备关闭
	private void close() {
		// Sends the device close command. The indicators are only reset when sendMsg reports
		// success; otherwise a failure dialog appears and the state is kept.
		if (mCheckHelper != null) {
			if (mCheckHelper.isConnect()) {
				if(!sendMsg(DevSendHelper.getCloseInfo())){
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_fail), null);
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
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_close_ok), null);
			} else {
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
			}
		} else {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
		}
	}

	//设备停止工作
	private void dstop() {
		// Runs on the UI thread. It sends the stop command, suspends cuff pressure updates through
		// m_endToStart, then waits up to 1000 × 3 ms, about 3 s, for the reader thread to see the
		// stop reply and set m_isStart. If no reply comes in time, the flags are forced back to
		// idle.
		if (mCheckHelper != null) {
			if (mCheckHelper.isConnect()) {
				
				BluetoothThread.log(" 开始发送停止命令");
				sendMsg(DevSendHelper.getStopInfo());
				BluetoothThread.log(" 发送停止命令完成");
				m_endToStart=false;
				btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
				btn_openDev.setBackgroundResource(R.drawable.btn_start);
				txt_xiudaiya.setTextSize(55);
				txt_xiudaiya.setText("0");

				for (int i = 1000; i > 0; i--) {
					sleepe(3);
					if (m_isStart) {
						break;
					}
				}
				if(!m_isStart){
					m_isStart = true;
					m_endToStart=true;
				}
			}
			else
			{
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
			}
		} else {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
		}
	}

	//设备开始工作
	private void dstart() {
		// Clears the error icons left from the previous run before starting.
		img_abnormalPulse.setVisibility(View.INVISIBLE);
		img_over_move.setVisibility(View.INVISIBLE);
		img_cuff_wrong.setVisibility(View.INVISIBLE);

		if (mCheckHelper != null) {
			if (mCheckHelper.isConnect()) {
				// Sends the start command up to 5 times. Each send is followed by up to 95 polls
				// of 5 ms, about 475 ms, for startSuccess, which only the reader thread sets, so
				// the whole attempt can keep the UI thread busy for roughly 2.4 s. On success, the
				// button turns to stop and the live cuff panel replaces the result panels.
				for (int i = 0; i < 5; i++) {
					startSuccess=false;
					BluetoothThread.log(" 开始发送第" + i + "条启动命令");
					sendMsg(DevSendHelper.getStartInfo());
					BluetoothThread.log(" 发送启动命令完成");
					for (int j =95; j >0;j--) {
						sleepe(5);
						if(startSuccess){
							btn_openDev.setText(getResources().getString(R.string.str_dev_check_stop));
							btn_openDev.setBackgroundResource(R.drawable.btn_stop);
							txt_xiudaiya.setTextSize(55);
							txt_xiudaiya.setText("0");
							layout_XiuDaiYa.setVisibility(View.VISIBLE);
							m_isStart = false;
							 layout_XueYa.setVisibility(View.GONE);
							 layout_XueYa1.setVisibility(View.GONE);
							break;
						}
					}
					if (startSuccess) {
						break;
					}
				}
				
				if(startSuccess){
					Time time = new Time();
					time.setToNow();
					// After a confirmed start, the device clock is set from the phone's current
					// time, with the year sent as an offset from 2000 and the month as Time holds
					// it.
					sendMsg(DevSendHelper.setRTCTimeInfo(time.year-2000, time.month,time.monthDay, time.hour, time.minute, time.second));
				}
				// Reset so that a stale success cannot satisfy the next call.
				startSuccess = false;
			} else {

				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
			}
		} else {

			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
		}
	}

	/**
	 * Fills the last-record panel from OxyManager.getTopByUser for the current user. Leading
	 * records with a zero in any of the three values are passed over. The first complete record is
	 * shown with its date as year/month/day and hour:minute; the month is stored zero-based, hence
	 * the +1. With no complete record, the panel is hidden and the logged-in prompt is shown.
	 */
	private void updateHistoryData(){
		ArrayList<OxyInfoModel> histories=OxyManager.getTopByUser(AppSite.getInstance(this).getUserID(),DBOpenHelper.getSQLiteDatabase(this));
		int i=0;
		if(histories!=null){
			// 跳过数据不完整的记录
			while (i<histories.size()&&(histories.get(i).mHighSpO2==0||histories.get(i).mMinSpO2==0||histories.get(i).mPulse==0)){i++;}
		}
		if(histories!=null&&i<histories.size()){
				String s=StringUtil.getTime(histories.get(i).mYear)+"/"+StringUtil.getTime(histories.get(i).mMonth+1)+"/"+StringUtil.getTime(histories.get(i).mDay)
						+"   "+StringUtil.getTime(histories.get(i).mHour)+":"+StringUtil.getTime(histories.get(i).mMinite);
				txt_history_time_prompt.setText(getResources().getString(R.string.str_last_measure)+"  "+s);
				layout_history_result.setVisibility(View.VISIBLE);
			// Re-applies the screen-size rules after making the panel visible, so small screens
			// still hide it.
			displayHistory();
			TextView txt_history_shousuoya=(TextView) findViewById(R.id.txt_history_shousuoya);
			txt_history_shousuoya.setText(""+histories.get(i).mHighSpO2);
			TextView txt_history_shuzhangya=(TextView) findViewById(R.id.txt_history_shuzhangya);
			txt_history_shuzhangya.setText(""+histories.get(i).mMinSpO2);
			TextView txt_history_xinlu=(TextView) findViewById(R.id.txt_history_xinlu);
			txt_history_xinlu.setText(""+histories.get(i).mPulse);
			// Same level scale as getImg; a level outside -1 to 7 leaves the status text as it
			// was.
			int  level=OxyCheckHelper.check(histories.get(i));
			TextView txt_history_status=(TextView) findViewById(R.id.txt_history_status);
			switch (level) {
				case -1:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level00));
					break;
				case 0:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level0));
					break;
				case 1:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level1));
					break;
				case 2:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level2));
					break;
				case 3:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level3));
					break;
				case 4:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level4));
					break;
				case 5:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level5));
					break;
				case 6:
					txt_history_status.setText(getResources().getString(R.string.str_colorname_level6));
					break;
				case 7:
					txt_history_status.setText(getResources().getString(R.string.str_measure_fail));
					break;
			}
		}else {
			txt_history_time_prompt.setText(R.string.str_have_login_measure);
			layout_history_result.setVisibility(View.INVISIBLE);
			displayHistory();
		}
	}

	/**
	 * Logs in without a password prompt; userLogin uses it. Type 1 keeps the stored user ID, type
	 * 0 replaces it.
	 */
	private void getPassword(Context context, UserInfoModel m,int type) {
		userReallyLogin(m, type);
	}
	/**
	 * Asks for the password of a user picked in the switcher. The typed text must equal mUserPwd
	 * exactly; otherwise a wrong-password dialog appears and nothing changes. Cancel only closes
	 * the dialog.
	 */
	private void getPassword(Context context, final UserInfoModel userModel) {
		final EditText inputServer = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.input_users_password) + " " + userModel.mUserName + context.getResources().getString(R.string.str_users_password)).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer);
		builder.setNegativeButton(context.getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(context.getResources().getString(R.string.str_dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String ss = inputServer.getText().toString();
				if(ss.equals(userModel.mUserPwd)){
					userReallyLogin(userModel);
				}else{
					HaloToast.showInfoDialog(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.str_wrong_password), null);
				}
			}
		});
		builder.show();
	}
	/**
	 * Automatic login path. Both types mark the user active, store the name, refresh the header
	 * and switch to the result view. Type 0 also stores the user's ID and broadcasts userChange
	 * with key_isfirst 1. Afterwards the device is opened, the history panel is refreshed, and the
	 * device list is fetched from the server.
	 */
	private void userReallyLogin(final UserInfoModel userModel, int type){
		// mUsersituation "1" enables uploads; any other value, including null, disables them.
		allowUpload="1".equals(userModel.mUsersituation);
		if(type==0){
			userModel.mStatus=1;

			AppSite.getInstance(OxyFromDevActivity.this).setUserID(userModel.mId);
			AppSite.getInstance(OxyFromDevActivity.this).setUserName(userModel.mUserName);

			AppSite.getInstance(OxyFromDevActivity.this).setUserNo(userModel.mUserName);
			Intent it = new Intent();
			it.setAction(OxyFromDevActivity.userChange);
			it.putExtra(OxyFromDevActivity.key_userid, AppSite.getInstance(this).getUserID());
			it.putExtra(OxyFromDevActivity.key_username, AppSite.getInstance(this).getUserName());
			it.putExtra(OxyFromDevActivity.key_isfirst, 1);
			sendBroadcast(it);
		}
		else{
			userModel.mStatus=1;

			AppSite.getInstance(OxyFromDevActivity.this).setUserName(userModel.mUserName);

			AppSite.getInstance(OxyFromDevActivity.this).setUserNo(userModel.mUserName);

		}
		txt_login_user_name.setText(userModel.mUserName);
		txt_login_user_name.setTextColor(txt_history_time_prompt.getCurrentTextColor());
		if (userModel.headImgData != null && userModel.headImgData.length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(userModel.headImgData, 0, userModel.headImgData.length);
			img_user_head.setImageBitmap(bitmap);
		} else {
			img_user_head.setImageResource(R.drawable.home_topuser);
		}
		layout_XiuDaiYa.setVisibility(View.GONE);
		layout_XueYa.setVisibility(View.VISIBLE);
		img_over_move.setVisibility(View.INVISIBLE);
		img_cuff_wrong.setVisibility(View.INVISIBLE);
		img_abnormalPulse.setVisibility(View.INVISIBLE);
		layout_XueYa1.setVisibility(View.VISIBLE);
		isLogin=true;
		openDev();
		img_switch_user.setVisibility(View.VISIBLE);



		updateHistoryData();


		// A DeviceManagerActivity object is created here only to call getDeviceFromServer with
		// this activity as context.
		DeviceManagerActivity deviceManagerActivity = new DeviceManagerActivity();
		deviceManagerActivity.getDeviceFromServer(OxyFromDevActivity.this,
				getResources().getString(R.string.str_NB_readErr),
				getResources().getString(R.string.str_NB_readErr_detail));
	}
	/**
	 * Login after a correct password in the switcher. Unlike the other path, it always stores the
	 * new ID, shows the live cuff panel and does not open the device. Queued history frames are
	 * discarded, so frames read for the previous user are not saved under the new one.
	 */
	private void userReallyLogin(UserInfoModel userModel){
		isLogin = true;
		userModel.mStatus=1;
		AppSite.getInstance(OxyFromDevActivity.this).setUserID(userModel.mId);
		AppSite.getInstance(OxyFromDevActivity.this).setUserName(userModel.mUserName);
		AppSite.getInstance(OxyFromDevActivity.this).setUserNo(userModel.mUserName);

		txt_login_user_name.setText(userModel.mUserName);
		txt_login_user_name.setTextColor(txt_history_time_prompt.getCurrentTextColor());
		if (userModel.headImgData != null && userModel.headImgData.length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(userModel.headImgData, 0, userModel.headImgData.length);
			img_user_head.setImageBitmap(bitmap);
		} else {
			img_user_head.setImageResource(R.drawable.home_topuser);
		}

		layout_XueYa.setVisibility(View.GONE);
		layout_XueYa1.setVisibility(View.GONE);
		layout_XiuDaiYa.setVisibility(View.VISIBLE);
		img_abnormalPulse.setVisibility(View.INVISIBLE);
		img_over_move.setVisibility(View.INVISIBLE);
		img_cuff_wrong.setVisibility(View.INVISIBLE);

		if(userModel.mUsersituation!=null&&userModel.mUsersituation.equals("1")){
			allowUpload=true;
		}else{
			allowUpload=false;
		}
		Intent it = new Intent();
		it.setAction(OxyFromDevActivity.userChange);
		it.putExtra(OxyFromDevActivity.key_userid, AppSite.getInstance(this).getUserID());
		it.putExtra(OxyFromDevActivity.key_username, AppSite.getInstance(this).getUserName());
		it.putExtra(OxyFromDevActivity.key_isfirst, 1);
		sendBroadcast(it);
		adapter.notifyDataSetChanged();

		updateHistoryData();
		historyREcord.clear();
		readingHistoryData=false;

	}
	/**
	 * Chooses who logs in without a tap: the stored user ID if that user still exists (type 1),
	 * otherwise the first stored user (type 0). An ID of 0 is treated as first launch. With no
	 * users at all, UserEditActivity opens with request 99, and onActivityResult restarts this
	 * flow.
	 */
	private void userLogin() {
		ArrayList<UserInfoModel> users= UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
		if(users!=null&&users.size()>0){
			if(AppSite.getInstance(this).getUserID()!=0){
				boolean t=false;
				for (int i=0;i<users.size();i++){
					if(users.get(i).mId==AppSite.getInstance(this).getUserID()){
						t=true;
						getPassword(this,users.get(i),1);
						break;
					}
				}
				if(!t){
					getPassword(this,users.get(0),0);
				}
			}else{ //第一次登入
				getPassword(this,users.get(0),0);
			}

		}else{
			Intent intent=new Intent(this,UserEditActivity.class);
			startActivityForResult(intent, 99);
		}
	}

	/**
	 * Click handler wired to several views. For the start button, a measurement only starts when
	 * logged in, not charging and with battery above 5%. For example, 4% shows the low-battery
	 * dialog if connected, or the still-connecting dialog otherwise. A running measurement is
	 * stopped instead.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
			case R.id.btn_start:
				isFirst=true;
				if(!isLogin){
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_login_for_history_record), null);
					return;
				}
				if(m_isChongDian==0){
					if (m_isStart) {
						if (m_precess > 5) {
							dstart();
							sleepe(400);
							// The history panel refresh runs at most once per pending change,
							// guarded by isNeedUpdateHistory.
							if(isNeedUpdateHistory) {
								updateHistoryData();
								isNeedUpdateHistory=false;
							}

						} else {
							if(connectedSuccess) {
								HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_low_dianliang), null);
							}else {
								HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_Is_Connecting), null);
							}
						}
					}else {
						dstop();

					}
				}
				else{
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_wait_chongdian), null);
				}
				break;

			case R.id.btn_bianchang:
				// Programming needs a connected device, a non-visitor login
				// (UserLoginActivity.bVisiter false) and ProgrammFunction set by the device ID
				// reply.
				if(connectedSuccess){
					if(!UserLoginActivity.bVisiter){
						if(ProgrammFunction)
							setWorkTimeSet();
						else
							HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_biancheng_nofunction), null);
					}
					else{
						HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_guest_nocan_using), null);
					}
				}
				else{
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_Is_Connecting), null);
				}



				break;

			case R.id.btn_cancel:
				back();
				break;

			case R.id.img_back:
				img_background.setVisibility(View.GONE);
				findViewById(R.id.layout_change_user).setVisibility(View.GONE);
				findViewById(R.id.layout_work_status).setVisibility(View.VISIBLE);
				break;

			case R.id.img_switch_user:
				// The user switcher only opens while idle. It reloads the list and tells the
				// adapter whether someone is logged in.
				if(m_isStart) {
					img_background.setVisibility(View.VISIBLE);
					findViewById(R.id.layout_change_user).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_work_status).setVisibility(View.GONE);
					initUserDatas();
					adapter.setlogin(isLogin);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.user_head:
				if(!isLogin){
					userLogin();
				}
				break;
			// Exit closes the connection before finishing the activity.
			case R.id.tv_exit:
				closeDev();
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Called from both threads. It records the outgoing frame, then hands it to the helper and
	 * returns the helper's success flag. Requires mCheckHelper to be non-null.
	 */
	public static boolean sendMsg(byte[] msg) {
		senddata=msg;
		isNewSend=true;
		return  mCheckHelper.sendMsg(msg);
	}
	/**
	 * Lets the reader thread update the status text: the text travels as message -3 and is applied
	 * on the UI thread.
	 */
	private void showInfoDialog(String s) {
		Message msm = new Message();
		msm.obj = s;
		msm.what = -3;
		mHandler.sendMessage(msm);
	}

	/**
	 * Dialog button listener that runs close.
	 */
	DialogInterface.OnClickListener closeclick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			close();
		}
	};

	/**
	 * Main-thread handler for screen-state commands. onCreate, the reader thread and the handler
	 * itself post to it, so view changes happen on the UI thread. Its message codes are separate
	 * from mHandler's.
	 */
	private Handler mCmdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				// Waits for a logged-in user: it retries every second until AppSite holds a
				// non-zero user ID, then opens the device.
				case 11:
					if (AppSite.getInstance(OxyFromDevActivity.this).getUserID() != 0) {
						openDev();
					} else {
						this.sendEmptyMessageDelayed(11, 1000);
					}
					break;
				case 0:
					dismissWaitDialog();
					if (m_isStart) {
						btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
						btn_openDev.setBackgroundResource(R.drawable.btn_start);
						txt_xiudaiya.setTextSize(55);
						txt_xiudaiya.setText("0");

						img_xintiao.setImageResource(R.drawable.xsxxno);
					} else {
						btn_openDev.setText(getResources().getString(R.string.str_dev_check_stop));
						btn_openDev.setBackgroundResource(R.drawable.btn_stop);
						layout_XiuDaiYa.setVisibility(View.VISIBLE);
						layout_XueYa.setVisibility(View.GONE);
						layout_XueYa1.setVisibility(View.GONE);
						img_abnormalPulse.setVisibility(View.INVISIBLE);
						img_over_move.setVisibility(View.INVISIBLE);
						img_cuff_wrong.setVisibility(View.INVISIBLE);
					}
					break;

				// Switches to tab 3 when readings are pending, clearing mItems; otherwise it
				// reports that nothing was read.
				case 2:
					if (mItems.size() > 0) {
						Intent it = new Intent();
						it.putExtra(TabBarActivity.tabIndex, 3);
						it.setAction(TabBarActivity.tabChange);
						sendBroadcast(it);
						mItems.clear();
					} else {
						HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name),
								getResources().getString(R.string.str_dev_noread), null);
					}
					break;
				case 1:
					dismissWaitDialog();
					break;
	
				case 3:
					showWaitDialog();
					break;
	
				case 4:
					dismissWaitDialog();
					break;

				// Messages 5 to 8 raise notifications for a failed measurement and for the three
				// threshold alarms posted after a result.
				case 5:
					AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkfail_alert_info), 5);
					break;
				case 6:
					AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkpiangao_all_alert_info), 6);
					break;
				case 7:
					AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkpiangao_ss_alert_info), 7);
					break;
				case 8:
					AlermReceiver.notify(OxyFromDevActivity.this, getResources().getString(R.string.str_checkpiangao_sz_alert_info), 8);
					break;
				// Drains the history queue, one frame per run. The first frame is saved after the
				// 6 s delay set by the reader, later ones every 200 ms. With 3 frames queued, they
				// are saved at about 6.0, 6.2 and 6.4 s, and the last run clears
				// readingHistoryData.
				case 88:
					backgroundSaveData();
					if (historyREcord.size() > 0) {
						mCmdHandler.sendEmptyMessageDelayed(88, 200);
					} else {
						readingHistoryData = false;
					}
					break;
				// Disconnect reset: indicators go to off and battery to 0. If the button still
				// shows stop, the screen returns to idle.
				case 10:
					link.setImageResource(R.drawable.link_off);
					txt_state.setText(getResources().getString(R.string.str_connectoff));
					txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
					m_precess = 0;
					m_isChongDian = 0;
					txt_process.setText(m_precess + "%");
					txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
					dianLiangView1.setImageResource(R.drawable.br_bg_gray);
					// m_isStart is only reset when the button still shows the stop text.
					if(btn_openDev.getText().equals(getResources().getString(R.string.str_dev_check_stop))){
						m_isStart = true;

						btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
						btn_openDev.setBackgroundResource(R.drawable.btn_start);
						txt_xiudaiya.setTextSize(55);
						txt_xiudaiya.setText("0");
					}
					break;
				// Shows the alarm dialog with the record's MTestType appended.
				case 12:
					OxyInfoModel info=(OxyInfoModel) msg.obj;
					HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.str_dev_xueya_alarm) + String.valueOf(info.MTestType), null);
					break;
				case 13:
					Intent it = new Intent();
					it.setAction(OxyFromDevActivity.addnewrecord);
					sendBroadcast(it);
					break;
				// Messages 15 and 155 both mark a failed measurement. 155 uses its own text and
				// adds a toast once per start click through isFirst.
				case 15:
					btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
					btn_openDev.setBackgroundResource(R.drawable.btn_start);
					img_xintiao.setImageResource(R.drawable.xsxxno);
					txt_xiudaiya.setTextSize(35);
					txt_xiudaiya.setText(getResources().getString(R.string.str_measure_fail));
					break;
				// Messages 16, 17 and 18 each show one error icon and hide the result panel; only
				// 16 also resets the button.
				case 16:
					btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
					btn_openDev.setBackgroundResource(R.drawable.btn_start);
					txt_xiudaiya.setTextSize(55);
					txt_xiudaiya.setText("0");
					img_cuff_wrong.setVisibility(View.VISIBLE);
					 layout_XueYa.setVisibility(View.INVISIBLE);
					break;
				case 17:
					img_over_move.setVisibility(View.VISIBLE);
					 layout_XueYa.setVisibility(View.INVISIBLE);
					break;
				case 18:
					img_abnormalPulse.setVisibility(View.VISIBLE);
					 layout_XueYa.setVisibility(View.INVISIBLE);
					break;
				case 155:

					btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
					btn_openDev.setBackgroundResource(R.drawable.btn_start);
					img_xintiao.setImageResource(R.drawable.xsxxno);
					txt_xiudaiya.setTextSize(35);
					txt_xiudaiya.setText(getResources().getString(R.string.str_measure_fail1));
					if(isFirst){
						isFirst=false;
						Toast.makeText(OxyFromDevActivity.this, getResources().getString(R.string.str_measure_fail2), Toast.LENGTH_LONG).show();
					}

					break;
				// Posted from onCreate 700 ms after start when the rules were already accepted.
				case 25:
					userLogin();
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Shows or dismisses the wait dialog for the reader thread; -2 is posted when a start reply
	 * arrives.
	 */
	private Handler mssHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -2://结束对话框
					dismissWaitDialog();
					break;
				case -1://打开对话框
					showWaitDialog();
					break;
			}
		}

	};

	/**
	 * Main-thread handler for CheckHelper events and for results from the reader thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				// Live cuff pressure: the text is the decoded value, the heartbeat icon follows
				// isHaveXinTiao, and the live panel replaces the result panels.
				case -7:
					if(isHaveXinTiao){
						img_xintiao.setImageResource(R.drawable.xsxx);
					}
					else{
						img_xintiao.setImageResource(R.drawable.xsxxno);
					}
					
					if(msg.obj!=null){
						Log.i(TAG,(String)msg.obj);
						txt_xiudaiya.setTextSize(55);
						txt_xiudaiya.setText((String)msg.obj);
					}
					layout_XiuDaiYa.setVisibility(View.VISIBLE);
					 layout_XueYa.setVisibility(View.GONE);
					 layout_XueYa1.setVisibility(View.GONE);
					if(isNeedUpdateHistory){
						updateHistoryData();
						isNeedUpdateHistory=false;
					}

					break;

				case -6:
					txt_xiudaiya.setTextSize(55);
					txt_xiudaiya.setText("0");
					m_isStart = true;
					break;

				// Final result: fills in the three values, picks the level background through
				// getImg with colour slots 5 to 11, and writes a line with the record's time and
				// raw frame.
				case -5:
					if (msg.obj != null) {



						OxyInfoModel m=(OxyInfoModel) msg.obj;
						img_abnormalPulse.setVisibility(View.INVISIBLE);
						img_over_move.setVisibility(View.INVISIBLE);
						img_cuff_wrong.setVisibility(View.INVISIBLE);
						img_xintiao.setImageResource(R.drawable.xsxxno);
						layout_XiuDaiYa.setVisibility(View.GONE);
						txt_xiudaiya.setTextSize(55);
						txt_xiudaiya.setText("0");
						 layout_XueYa.setVisibility(View.VISIBLE);
						 layout_XueYa1.setVisibility(View.VISIBLE);
						txt_shousuoya.setText(""+m.mHighSpO2);
						txt_shuzhangya.setText(""+m.mMinSpO2);
						txt_xinlv.setText(""+m.mPulse);
						int  level=OxyCheckHelper.check(m);
						Drawable img_result=getImg(level,ShareInfoManager.getColor(OxyFromDevActivity.this,5),ShareInfoManager.getColor(OxyFromDevActivity.this,6),ShareInfoManager.getColor(OxyFromDevActivity.this,7)
								,ShareInfoManager.getColor(OxyFromDevActivity.this,8),ShareInfoManager.getColor(OxyFromDevActivity.this,9) ,ShareInfoManager.getColor(OxyFromDevActivity.this,10),ShareInfoManager.getColor(OxyFromDevActivity.this,11));
						layout_result_bg.setBackground(img_result);

						String txtalrlm="获取到记录：时间" +
								StringUtil.getTime(m.mYear) +
								"-" +
								StringUtil.getTime(m.mMonth+1) +
								"-" +
								StringUtil.getTime(m.mDay) +
								" am " +
								StringUtil.getTime(m.mHour) +
								":" +
								StringUtil.getTime(m.mMinite) +
								":" +
								StringUtil.getTime(m.mSecond) + " data:" + m.mDes;
						mDes.setText(txtalrlm);
					}
					
					break;
				case -3:
					if (msg.obj != null) {
						Log.i(TAG,(String)msg.obj);
						mDes.setText((String) msg.obj);
					}
					
					break;
				// Battery update read from the static fields the reader wrote. Charging shows the
				// charging icon. Otherwise, under 10% uses battery icon 1, under 50% icon 2, under
				// 80% icon 3, and anything higher icon 4. For example, 45% while not charging
				// gives hometop_battery2.
				case -4:
					if (msg.obj != null) {
						m_precess=BluetoothThread.m_dianliang;
						m_isChongDian=BluetoothThread.m_isChongDianType;
						txt_process.setText(m_precess + "%");

						if (m_isChongDian == 1) {

							dianLiangView1.setImageResource(R.drawable.br_chongdian);
						}else{
							if (m_precess < 10) {

								dianLiangView1.setImageResource(R.drawable.hometop_battery1);
							} else {
								if (m_precess < 50) {

									dianLiangView1.setImageResource(R.drawable.hometop_battery2);
								} else {
									if (m_precess < 80) {

										dianLiangView1.setImageResource(R.drawable.hometop_battery3);
									} else {

										dianLiangView1.setImageResource(R.drawable.hometop_battery4);
									}
								}
							}
						}
					}
						break;
				case -1:
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					break;
				case -2:
					if (msg.obj != null) {
						Log.i(TAG,(String)msg.obj);
						HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), (String) msg.obj, null);
					}
					break;
				case CheckHelper.showMsg:
					if (msg.obj != null) {
						Log.i(TAG,(String)msg.obj);
						mDes.setText((String) msg.obj);
					}
					break;
				// Messages 50 and 52 end a programming sequence; the broadcast's extra "1" is 0
				// for success and 1 for failure.
				case 50:
					Intent it = new Intent();
					it.setAction(OxyFromDevActivity.bianchengend);
					it.putExtra("1", 0);
					sendBroadcast(it);
					break;
				// Device closed: marks the connection lost and resets the indicators the same way
				// message 10 does.
				case 51:

					connectedSuccess = false;
					link.setImageResource(R.drawable.link_off);
					txt_state.setText(getResources().getString(R.string.str_connectoff));
					txt_state.setTextColor(getResources().getColor(R.color.item_text_color_light));
					m_precess = 0;
					m_isChongDian = 0;
					txt_process.setText(m_precess + "%");
					txt_process.setTextColor(getResources().getColor(R.color.item_text_color_light));
					dianLiangView1.setImageResource(R.drawable.br_bg_gray);

					if (btn_openDev.getText().equals(getResources().getString(R.string.str_dev_check_stop))) {
						m_isStart = true;

						btn_openDev.setText(getResources().getString(R.string.str_dev_check_start));
						btn_openDev.setBackgroundResource(R.drawable.btn_start);

						txt_xiudaiya.setTextSize(55);
						txt_xiudaiya.setText("0");
					}
					break;
				case 52:
					Intent it1 = new Intent();
					it1.setAction(OxyFromDevActivity.bianchengend);
					it1.putExtra("1", 1);
					sendBroadcast(it1);
					break;
				// Connection established: clears the stop flags and starts the reader thread. No
				// second thread is started while m_readThread is set; it only returns to null when
				// run exits.
				case CheckHelper.connectok:
					if (msg.obj != null) {
						Log.i(TAG,(String)msg.obj);
						mDes.setText((String) msg.obj);
					}
					m_isclose = false;
					is_pause = false;
					connectedSuccess=false;
					if (m_readThread == null) {
						m_readThread = new Thread(OxyFromDevActivity.this);
						m_readThread.start();
					}
					connectedSuccess=true;
					link.setImageResource(R.drawable.link_on);
					txt_state.setText(getResources().getString(R.string.str_connecton));
					txt_state.setTextColor(getResources().getColor(R.color.first_text_color_blue));
					m_precess = BluetoothThread.m_dianliang;
					m_isChongDian = BluetoothThread.m_isChongDianType;
					txt_process.setText(m_precess + "%");
					txt_process.setTextColor(getResources().getColor(R.color.first_text_color_blue));
					if (m_isChongDian == 1) {

						dianLiangView1.setImageResource(R.drawable.br_chongdian);
					} else {

						if (m_precess < 10) {

							dianLiangView1.setImageResource(R.drawable.hometop_battery1);
						} else {
							if (m_precess < 50) {

								dianLiangView1.setImageResource(R.drawable.hometop_battery2);
							} else {
								if (m_precess < 80) {

									dianLiangView1.setImageResource(R.drawable.hometop_battery3);
								} else {

									dianLiangView1.setImageResource(R.drawable.hometop_battery4);
								}
							}
						}
					}
					break;
			
				// Helper finished: stops reading through m_isclose. The finish text
				// str_blue_finish also marks the connection lost.
				case CheckHelper.onFinish:
					dismissWaitDialog();
					if (msg.obj != null) {
						Toast.makeText(OxyFromDevActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
						Log.i(TAG,(String)msg.obj);
						mDes.setText((String) msg.obj);
						if(((String) msg.obj).equals(getResources().getString(R.string.str_blue_finish))){
							connectedSuccess=false;
						}
					}
					m_isclose = true;
					break;
			}
		}

	};
	/**
	 * Holder for message 13; a fresh Message is built before each send.
	 */
	Message msg10 = new Message();
	byte[] crcResults = new byte[4];

	/**
	 * Runs on the HTTP worker thread started by sendByOKHttp; only the two listed replies count as
	 * accepted.
	 */
	HttpCallbackListener okHttpListener = new HttpCallbackListener() {
		@Override
		public void onFinish(String response) {
			if (response.equals("ok") || response.equals("record exist")) {
				received = true;
			}
			Log.i(TAG, "operateCommand: server respond:" + response);
		}

		@Override
		public void onError(Exception e) {
			Log.i(TAG, "operateCommand: server respond:打开指定的网页时出现错误");
			e.printStackTrace();
		}
	};

	/**
	 * Sleeps on the calling thread; an interrupt is printed and cuts the sleep short.
	 */
	public static void sleepe(int inSleepMilliseconds) {
		try {
			Thread.sleep(inSleepMilliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    /**
     * Decodes a result frame at offset start and stores it. Layout: bytes 3–4 hold the first value
     * big-endian, 5 the second value, 6 the pulse, 7 the year since 2000, 8 the month (stored
     * minus one), 9 the day, 10 the hour, 11 the minute and 12 MTiWei. For example, bytes 3–6 of
     * 0x00, 0x78, 0x50, 0x48 give 120, 80 and 72. Called on the reader thread.
     */
    public   OxyInfoModel getRecord(byte[] cmds, int start,Context context,SQLiteDatabase UserDatabase) {
		OxyInfoModel record = new OxyInfoModel();
		// The ID comes from OxyManager.GetMaxID before the insert.
		record.mId = OxyManager.GetMaxID(UserDatabase);
		record.mHighSpO2 = (cmds[start + 3] & 0xff) * 256 + (cmds[start + 4] & 0xff);
		record.mMinSpO2 = cmds[start + 5] & 0xff;
		record.mPulse = cmds[start + 6] & 0xff;
		int year = cmds[start + 7] & 0xff;
		String years=""+year;
		record.mYear = year + 2000;
		int month = cmds[start + 8] & 0xff;
		String months=""+month;
		record.mMonth = month -1 ;
		record.mDay = cmds[start + 9] & 0xff;
		// Date key from year, zero-based month and day. For example, year byte y, month byte 3 and
		// day 9 give (2000+y)*10000 + 200 + 9.
		record.mDate = record.mYear * 10000 + record.mMonth * 100 + record.mDay;
		record.mUserID = AppSite.getInstance(context).getUserID();
		record.mHour = cmds[start + 10] & 0xff;
		record.mMinite = cmds[start + 11] & 0xff;
		// Time key with minute resolution: hour 8 and minute 5 give 80500, and the seconds place
		// stays 0.
		record.mTime = record.mHour * 10000 + record.mMinite * 100;
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis());
		ca.set(record.mYear, record.mMonth, record.mDay);
		// Week number of the record's date under the default Calendar; only year, month and day
		// are replaced, so the time of day is the current one.
		record.mWk = ca.get(Calendar.WEEK_OF_YEAR);
		record.MTiWei=cmds[start + 12] & 0xff;
		record.mType = 10;
		record.mTiWeiName = context.getResources().getString(R.string.str_tiwei_lying);
		record.mTestName = context.getResources().getString(R.string.str_mtestname_manual);
		record.mState = 1;
		record.MTestType=0;
		// The raw frame is kept as text for display by message -5.
		record.mDes=StringUtil.getString(cmds);

		// A frame with a zero first or second value is not stored, but it still goes through the
		// alarm and acknowledgement checks below.
		if(record.mHighSpO2!=0&&record.mMinSpO2!=0) {
			ArrayList<OxyInfoModel> t=OxyManager.getByUserAndDatesAndTimes(AppSite.getInstance(context).getUserID(),record.mDate,record.mTime,UserDatabase);
			Log.i(getClass().getSimpleName(), "数据库已有这条记录数--------" + t.size());
			boolean flag = true;
			if(t.size() != 0){
				for (int i=0;i<t.size();i++){
					// A record counts as a duplicate when the same user already has one with the
					// same date and time keys and identical three values; duplicates are neither
					// inserted nor added to mItems.
					if (t.get(i).mHighSpO2 ==record.mHighSpO2 && t.get(i).mMinSpO2 ==record.mMinSpO2 && t.get(i).mPulse ==record.mPulse){
						flag = false;
						break;}
				}
				if (flag == true){
					OxyManager.insert(record,UserDatabase);
					isNeedUpdateHistory=true;
					mItems.add(0, record);
				}

			}else {
				OxyManager.insert(record,UserDatabase);
				isNeedUpdateHistory=true;
				mItems.add(0, record);
			}
		}


		{
			// Alarm thresholds come from settings and are strict. When both are exceeded, one
			// combined notification is raised; otherwise only the one exceeded.
			if (ShareInfoManager.isOpenBaoJing(context)) {
				int shousuoyaMax = ShareInfoManager.getShouShuYaMaxValue(context);
				int shuzhangyaMax = ShareInfoManager.getShuZhangYaMaxValue(context);
				if(record.mHighSpO2 >shousuoyaMax&&record.mMinSpO2>shuzhangyaMax){
					AlermReceiver.notify(context, "血压偏高", 1);
				}else if(record.mHighSpO2 >shousuoyaMax){
					AlermReceiver.notify(context, "收缩压偏高", 1);
				}else if(record.mMinSpO2>shuzhangyaMax){
					AlermReceiver.notify(context, "舒张压偏高", 1);
				}
			}

			if (ShareInfoManager.isOpenShiBaiBaoJing(context)) {
				if (record.mHighSpO2 == 0 || record.mPulse == 0 || record.mMinSpO2 == 0 || record.MTestType != 0) {
					AlermReceiver.notify(context, "测量失败", 2);
					needRespond=false;
				}
			}
			needRespond=true;
			if(record.mHighSpO2==0||record.mPulse==0||record.mMinSpO2==0||record.MTestType!=0) needRespond=false;

			// getResult is sent back to the device only for complete readings, that is, when
			// needRespond holds.
			if(needRespond) {
				sendMsg(DevSendHelper.getResult());
			}

			// The upload payload is fixed-width digits: three each for the three values, then two
			// each for the year byte, the month byte as sent by the device (not zero-based), day,
			// hour, minute and MTestType, then "01". For example, 120, 80 and 72 give "120080072"
			// as the first nine characters.
			if(needRespond&&allowUpload) {

				String high = "";
				high = record.mHighSpO2 + "";
				high = OxyFromDevActivity.threeShape(high);
				String min = "";
				min = record.mMinSpO2 + "";
				min = OxyFromDevActivity.threeShape(min);
				String pulse = "";
				pulse = record.mPulse + "";
				pulse = OxyFromDevActivity.threeShape(pulse);
				String year1 = "";
				year1 = years;
				year1 = OxyFromDevActivity.twoShape(year1);
				String month1 = "";
				month1 = months;
				month1 = OxyFromDevActivity.twoShape(month1);
				String day1 = "";
				day1 = record.mDay + "";
				day1 = OxyFromDevActivity.twoShape(day1);
				String hour = "";
				hour = record.mHour + "";
				hour = OxyFromDevActivity.twoShape(hour);
				String minites = "";
				minites = record.mMinite + "";
				minites = OxyFromDevActivity.twoShape(minites);
				String testType = "";
				testType = record.MTestType + "";
				testType = OxyFromDevActivity.twoShape(testType);
				String ss = "01";
				String s = high + min + pulse + year1 + month1 + day1 + hour + minites + testType + ss;
				Log.i("9999999999999999", s);
				received=false;
				sendByOKHttp(context, s, okHttpListener);
				// Waits up to 10 × 10 ms, about 100 ms, for okHttpListener to set received; the
				// record is returned whether or not the server answered in that time.
				int k = 10;        //次数
				while (!received) {
					if (k > 0) {
						sleepe(10);
						k--;
					} else {
						break;
					}


				}
			}

		}

		return record;
	}
	/**
	 * Raw 0x51 frames queued by the reader thread for message 88.
	 */
	List<byte[]> historyREcord;
	/**
	 * Saves one queued history frame per call. Only 16-byte frames are decoded, with the same
	 * layout as getRecord at offset 0; any other frame is dropped. Unlike getRecord, it sends
	 * nothing back to the device and raises no alarms.
	 */
	private void backgroundSaveData() {
		if(historyREcord.size()>0){
			byte[] cmds=historyREcord.get(0);
			historyREcord.remove(0);
			if(cmds.length==16) {
				OxyInfoModel record = new OxyInfoModel();
				record.mId = OxyManager.GetMaxID(UserDatabase);
				record.mHighSpO2 = (cmds[3] & 0xff) * 256 + (cmds[4] & 0xff);
				record.mMinSpO2 = cmds[5] & 0xff;
				record.mPulse = cmds[6] & 0xff;
				int year = cmds[7] & 0xff;
				String years=""+year;
				record.mYear = year + 2000;
				int month = cmds[8] & 0xff;
				String months=""+month;
				record.mMonth = month -1 ;
				record.mDay = cmds[9] & 0xff;
				record.mDate = record.mYear * 10000 + record.mMonth * 100 + record.mDay;
				record.mUserID = AppSite.getInstance(this).getUserID();
				record.mHour = cmds[10] & 0xff;
				record.mMinite = cmds[11] & 0xff;
				record.mTime = record.mHour * 10000 + record.mMinite * 100;
				Calendar ca = Calendar.getInstance();
				ca.setTimeInMillis(System.currentTimeMillis());
				ca.set(record.mYear, record.mMonth, record.mDay);
				record.mWk = ca.get(Calendar.WEEK_OF_YEAR);
				record.MTiWei=cmds[12] & 0xff;
				record.mType = 10;
				record.mTiWeiName = getResources().getString(R.string.str_tiwei_lying);
				record.mTestName = getResources().getString(R.string.str_mtestname_manual);
				record.mState = 1;
				record.MTestType=0;
				record.mDes=StringUtil.getString(cmds);

				if(record.mHighSpO2!=0&&record.mMinSpO2!=0) {
					ArrayList<OxyInfoModel> t=OxyManager.getByUserAndDatesAndTimes(AppSite.getInstance(this).getUserID(),record.mDate,record.mTime,UserDatabase);
					Log.i(getClass().getSimpleName(), "数据库已有这条记录数--------" + t.size());
					boolean flag = true;
					if(t.size() != 0){
						for (int i=0;i<t.size();i++){
							if (t.get(i).mHighSpO2 ==record.mHighSpO2 && t.get(i).mMinSpO2 ==record.mMinSpO2 && t.get(i).mPulse ==record.mPulse){
								flag = false;
								break;}
						}
						if (flag == true){
							OxyManager.insert(record,UserDatabase);
							mItems.add(0, record);
						}

					}else {
						OxyManager.insert(record,UserDatabase);
						mItems.add(0, record);
					}

					// Uploads only readings that were newly inserted, and only when the user
					// allows uploads.
					if(flag&&allowUpload) {

						String high = "";
						high = record.mHighSpO2 + "";
						high = OxyFromDevActivity.threeShape(high);
						String min = "";
						min = record.mMinSpO2 + "";
						min = OxyFromDevActivity.threeShape(min);
						String pulse = "";
						pulse = record.mPulse + "";
						pulse = OxyFromDevActivity.threeShape(pulse);
						String year1 = "";
						year1 = years;
						year1 = OxyFromDevActivity.twoShape(year1);
						String month1 = "";
						month1 = months;
						month1 = OxyFromDevActivity.twoShape(month1);
						String day1 = "";
						day1 = record.mDay + "";
						day1 = OxyFromDevActivity.twoShape(day1);
						String hour = "";
						hour = record.mHour + "";
						hour = OxyFromDevActivity.twoShape(hour);
						String minites = "";
						minites = record.mMinite + "";
						minites = OxyFromDevActivity.twoShape(minites);
						String testType = "";
						testType = record.MTestType + "";
						testType = OxyFromDevActivity.twoShape(testType);
						String ss = "01";
						String s = high + min + pulse + year1 + month1 + day1 + hour + minites + testType + ss;
						Log.i("9999999999999999", s);
						received = false;
						sendByOKHttp(this, s, okHttpListener);
						int k = 10;        //次数
						while (!received) {
							if (k > 0) {
								sleepe(10);
								k--;
							} else {
								break;
							}


						}
					}
				}
			}
        }
	}
	/**
	 * Left-pads a one-character string to two, so "5" becomes "05". Longer strings are returned
	 * unchanged, so "123" stays three characters.
	 */
	public static String twoShape(String data) {
		String result = "";
		if(data.length()==1){
			result = "0"+data ;
		}else {
			result = data;
		}
		return result;
	}
	/**
	 * Left-pads to three, so "7" becomes "007" and "72" becomes "072". Four or more characters
	 * pass through unchanged; the first value is read from two bytes, so it can reach that length.
	 */
	public static String threeShape(String data) {
		String result = "";
		if(data.length()==1){
			result = "00"+data ;
		}else if(data.length()==2){
			result = "0"+data ;
		}else {
			result = data;
		}
		return result;
	}
	/**
	 * Splits a raw read into frames. A frame starts at byte 0x5a, and the next byte gives the
	 * total frame length, counting those two bytes. A frame is copied only if it fits in the
	 * buffer, and scanning resumes after it; a zero or oversized length is passed over. For
	 * example, 11 5a 04 aa bb 5a yields one frame, 5a 04 aa bb; the trailing 5a is skipped because
	 * it is the last byte.
	 */
	public static ArrayList<byte[]> GetDataList(byte[] received) {
        ArrayList<byte[]> mlist = new ArrayList<byte[]>();
        int rcount = received.length;
        for (int i = 0; i < rcount; i++) {
            byte bdata = received[i];
            if (bdata == (byte) 0x5a) {
                if (i == rcount - 1) {
                    continue;
                }
                int len = received[i + 1] & 0xff;
                if (len > 0 && rcount >= len + i) {
                    byte[] data = new byte[len];
                    for (int j = 0; j < len; j++) {
                        data[j] = received[i + j];
                    }
                    i += len - 1;
                    mlist.add(data);
                }
            }
        }
        return mlist;
    }

    /**
     * Reads whatever the helper has buffered and returns the command byte (index 2) of the first
     * frame that passes the length check, keeping that frame in ReceiveCmdData. A result of 0
     * means nothing usable was read. Later frames from the same read are dropped.
     */
    private byte GetDevCmd() {
        byte msg = 0x00;
        byte[] data = mCheckHelper.readMsg(false);
        if (data != null) {
            ArrayList<byte[]> dataList = GetDataList(data);
            for (int i = 0; i < dataList.size(); i++) {
                ReceiveCmdData = dataList.get(i);
                if (ReceiveCmdData.length < ReceiveCmdData[1]) {
                    continue;
                }
                msg = ReceiveCmdData[2];
                break;
            }
        }
        return msg;
    }

	/**
	 * Body of the reader thread. First comes a fixed handshake, each step resending its request
	 * while polling for the reply. The steps are connect (up to 10 sends), battery (repeated while
	 * connected until answered), device ID (5 sends), clock (5 sends) and record count (5 sends,
	 * not required). A failed connect, device ID or clock step ends the thread with message 10.
	 * After that, the main loop runs until the device is closed, paused or disconnected, or
	 * reading is stopped.
	 */
	@Override
	public void run() {

		canRead=true;
		boolean flag = false;
		int count = 0;
		try {
			count = 10;
			// Each connect attempt polls 50 times at 10 ms, about 0.5 s, so the step gives up
			// after about 5 s.
			while ((!m_isclose) && count > 0) {
				sendMsg(DevSendHelper.getConnectInfo());
				closeCmdReceived=false;
				for (int i = 50; i > 0; i--) {
					if (m_isclose)
						break;
					if (mCheckHelper == null || (!mCheckHelper.isConnect()))
						break;
					sleepe(10);
					byte msg = GetDevCmd();
					if (msg == DevSendHelper.cmd_connect) {
						flag = true;
						break;
					}
				}
				if (flag) {
					break;
				}
				count--;
			}
		} catch (Exception ee) {
			ee.toString();
		}

		// Only a connect failure also closes the device; the later failures just end the thread.
		if (!flag) {
			closeDev();
			m_readThread = null;
			mCmdHandler.sendEmptyMessage(10);
			return;
		}

		flag = false;
		while (!m_isclose && mCheckHelper != null && mCheckHelper.isConnect()) {
			// A battery reply sets the static battery fields and posts -4 before the handshake
			// moves on.
			sendMsg(DevSendHelper.getDianLiangInfo());
			closeCmdReceived=false;
			for (int i=50;i>0;i--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(10);

				byte msg = GetDevCmd();
				if (msg == DevSendHelper.cmd_get_dianliang) {
					flag = true;
					BluetoothThread.m_dianliang=(ReceiveCmdData[3]&0xff);
					BluetoothThread.m_isChongDianType=(ReceiveCmdData[4]&0xff);

					Message msm = new Message();
					msm.obj = "" + BluetoothThread.m_dianliang;
					msm.what = -4;
					mHandler.sendMessage(msm);
					break;
				}
			}
			if (flag) {
			
				break;
			}
		}

		flag = false;
		for (int j = 0; j < 5; j++) {
			sendMsg(DevSendHelper.getDevIDInfo());

			for (int i=50;i>0;i--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(10);
				byte msg = GetDevCmd();
				if (msg == DevSendHelper.cmd_get_devid) {
					// A 17-byte reply carries a 12-byte device ID at bytes 3–14, stored as text in
					// AppSite. A reply of any other length only updates ProgrammFunction from byte
					// 4, and polling continues within the same attempt.
					byte[] devData = new byte[12];
					if(ReceiveCmdData.length!=17){
						if (ReceiveCmdData[4] > 0) {
							ProgrammFunction = true;
						}
						else{
							ProgrammFunction =false;
						}
						continue;
					}
					for (int k = 0; k < 12; k++) {
						devData[k] = ReceiveCmdData[k + 3];
					}
					String id = new String(devData);
					AppSite.getInstance(OxyFromDevActivity.this).setDeviceID(id);
					flag = true;
					break;
				}
			}
			if (flag) {
				break;
			}
		}

		if (!flag) {
			m_readThread = null;
			mCmdHandler.sendEmptyMessage(10);
			return;
		}
		flag = false;
		for (int j = 0; j < 5; j++) {
			Time now = new Time();
			now.setToNow();
			// Same clock frame format as in dstart.
			sendMsg(DevSendHelper.setRTCTimeInfo(now.year-2000, now.month,now.monthDay, now.hour, now.minute, now.second));
			for (int i=50;i>0;i--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(5);
				byte msg = GetDevCmd();
				if (msg == DevSendHelper.cmd_set_rtc_time) {
					flag = true;
					break;
				}
			}
			if (flag) {
				break;
			}
		}
		sleepe(20);
		ArrayList<byte[]> datas = new ArrayList<byte[]>();

		if (!flag) {
			m_readThread = null;
			mCmdHandler.sendEmptyMessage(10);
			return;
		}

		// The reader waits for the record-count reply, but the outcome does not end the thread.
		flag = false;
		for (int j = 0; j < 5; j++) {
			sendMsg(DevSendHelper.getRecordCount());
			for (int i=50;i>0;i--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(5);
				byte msg = GetDevCmd();

				if (msg == DevSendHelper.cmd_get_record_count) {
					flag = true;
					break;
				}
			}
			if (flag) {
				break;
			}
		}

		bUserChange=false;

		received=false;

		// Main loop: each pass sleeps 5 ms, reads one command and acts on it. Exceptions are
		// logged and the loop continues.
		while (!m_isclose) {
			if (mCheckHelper == null || (!mCheckHelper.isConnect())||!canRead) {
				break;
			}

			try {

				// User-change check: reading continues only if the stored device ID appears in
				// DeviceManagerActivity.list. With a non-empty list and no match, a dialog asks
				// the user to link the device. With an empty list, reading also stops, but without
				// a dialog. Message 13 is posted either way.
				if (bUserChange) {
					bUserChange = false;

					canRead=false;
					String deviceId= AppSite.getInstance(this).getDeviceID();
					Log.i("changerUser","deviceId is --------"+deviceId);
					if(DeviceManagerActivity.list.size()>0){
						for(DeviceInfo info:DeviceManagerActivity.list){
							if(info.deviceID.equals(deviceId)){
								canRead=true;
								break;
							}
						}
						if(!canRead){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										HaloToast.showInfoDialog(OxyFromDevActivity.this, getResources().getString(R.string.app_name), "请先在设备管理中关联此设备，然后才能从这个设备读取数据", null);
									} catch (Exception e) {
										e.printStackTrace();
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
				if (is_pause) { // 採集暫停

					break;

				}
				sleepe(5);
				byte devMsg = GetDevCmd();
				// Counts empty polls; any command resets the count.
				if(devMsg==0){
				    receivecount++;
                }
                else {
                    receivecount=0;
                }



				// Battery frames arriving during measurement update the same static fields as in
				// the handshake.
				if (devMsg==DevSendHelper.cmd_get_dianliang){
					BluetoothThread.m_dianliang=(ReceiveCmdData[3]&0xff);
					BluetoothThread.m_isChongDianType=(ReceiveCmdData[4]&0xff);

					Message msm = new Message();
					msm.obj = "" + BluetoothThread.m_dianliang;
					msm.what = -4;
					mHandler.sendMessage(msm);
				} else if (DevSendHelper.cmd_dev_close_connect == devMsg) {
					closeCmdReceived=true;
				} else if (DevSendHelper.cmd_dev_start == devMsg) { // 开始返回
					// Byte 3 equal to 0 marks success for dstart's polling; the wait dialog is
					// dismissed either way.
					if(ReceiveCmdData[3]==0){
						startSuccess=true;
					}
					mssHandler.sendEmptyMessage(-2);
				} else if (DevSendHelper.cmd_dev_stop == devMsg) { // 停止返回
					// The stop reply returns the screen to idle and re-enables cuff updates; dstop
					// polls m_isStart for this.
					m_isStart = true;
					m_endToStart=true;
					mCmdHandler.sendEmptyMessage(0);

				} else if (DevSendHelper.cmd_dev_error == devMsg) {
					// Routed by byte 3: 0x01 resets to idle and posts 16, 0x06 posts 17, 0x0E
					// posts 18. Any other non-zero value resets to idle and posts 155 for 0x22 or
					// 15 otherwise, while 0x00 only resets to idle. Only 0x06 and 0x0E leave
					// m_isStart unchanged.
					if (ReceiveCmdData[3] == 0x01) {
						m_isStart = true;
						m_endToStart=true;
						mCmdHandler.sendEmptyMessage(16);

					}else if(ReceiveCmdData[3]==0x06){
						mCmdHandler.sendEmptyMessage(17);

					}else if(ReceiveCmdData[3]==0x0E){
						mCmdHandler.sendEmptyMessage(18);

					} else {
						m_isStart = true;
						m_endToStart=true;
						if(ReceiveCmdData[3]!=0x00){
							if(ReceiveCmdData[3]==0x22){
								BluetoothThread.log("蓝牙0x22");
								mCmdHandler.sendEmptyMessage(155);
							}
							else {
								mCmdHandler.sendEmptyMessage(15);
							}
						}

					}

				} else if (DevSendHelper.cmd_dev_close == devMsg) {
						// A device close ends the loop after message 51.
						mHandler.sendEmptyMessage(51);
						break;
					}
					else if (DevSendHelper.cmd_set_finish == devMsg) {
						mHandler.sendEmptyMessage(50);
					}
					else if ((byte) 0x20 == devMsg) { // 编程设置
						// Programming request: runs sendBaiBan, then setBaiBanTime if
						// ShareInfoManager.isOpenBaiTian, then sendWanShang, then setWanShangTime
						// if isOpenWanShang, then setBianChengFinish. Every step that runs must
						// succeed for message 50; the first failure posts 52 and skips the rest.
						cmd_bianchengType_access=1;
						if ( sendBaiBan()) {
							if(ShareInfoManager.isOpenBaiTian(this)) {



								if(setBaiBanTime()) {
									if(sendWanShang()){
										if(ShareInfoManager.isOpenWanShang(this)){
											if(setWanShangTime()){
												if(setBianChengFinish()) {
													Message msg1 = new Message();
													msg1.obj = "";
													msg1.what = 50;
													mHandler.sendMessage(msg1);
												}
												else{
													Message msg1 = new Message();
													msg1.obj = "";
													msg1.what = 52;
													mHandler.sendMessage(msg1);
												}
											}
											else{
												Message msg1 = new Message();
												msg1.obj = "";
												msg1.what = 52;
												mHandler.sendMessage(msg1);
											}
										}
										else{
											if(setBianChengFinish()) {
												Message msg1 = new Message();
												msg1.obj = "";
												msg1.what = 50;
												mHandler.sendMessage(msg1);
											}
											else{
												Message msg1 = new Message();
												msg1.obj = "";
												msg1.what = 52;
												mHandler.sendMessage(msg1);
											}
										}
									}
									else{
										Message msg1 = new Message();
										msg1.obj="";
										msg1.what=52;
										mHandler.sendMessage(msg1);
									}
								}
								else{
									Message msg1 = new Message();
									msg1.obj="";
									msg1.what=52;
									mHandler.sendMessage(msg1);
								}
							}
							else{
								if(sendWanShang()){
									if(ShareInfoManager.isOpenWanShang(this)){
										if(setWanShangTime()){
											if(setBianChengFinish()) {
												Message msg1 = new Message();
												msg1.obj = "";
												msg1.what = 50;
												mHandler.sendMessage(msg1);
											}
											else{
												Message msg1 = new Message();
												msg1.obj = "";
												msg1.what = 52;
												mHandler.sendMessage(msg1);
											}
										}
										else{
											Message msg1 = new Message();
											msg1.obj = "";
											msg1.what = 52;
											mHandler.sendMessage(msg1);
										}
									}
									else{
										if(setBianChengFinish()) {
											Message msg1 = new Message();
											msg1.obj = "";
											msg1.what = 50;
											mHandler.sendMessage(msg1);
										}
										else{
											Message msg1 = new Message();
											msg1.obj = "";
											msg1.what = 52;
											mHandler.sendMessage(msg1);
										}
									}
								}
								else{
									Message msg1 = new Message();
									msg1.obj="";
									msg1.what=52;
									mHandler.sendMessage(msg1);
								}
							}
						} else {
							Message msg1 = new Message();
							msg1.obj="";
							msg1.what=52;
							mHandler.sendMessage(msg1);
						}
					}
					else if (DevSendHelper.cmd_get_XiuDaiYa == devMsg) { // 袖带压数据
						// Cuff frames are ignored after dstop until the stop reply restores
						// m_endToStart. When the button still shows start, or m_isStart is true,
						// m_isStart is cleared and message 0 redraws the button as stop. Pressure
						// is bytes 3–4 big-endian, and values of 320 and above are not shown. For
						// example, 0x01 0x2C gives 300 and is shown; 0x01 0x40 gives 320 and is
						// skipped.
						if(m_endToStart) {
							if (ReceiveCmdData[5] == 0x01) {
								isHaveXinTiao = true;
							} else {
								isHaveXinTiao = false;
							}
							if (btn_openDev.getText().equals(getResources().getString(R.string.str_dev_check_start)))
								m_isStart = true;

							if (m_isStart) {
								m_isStart = false;
								mCmdHandler.sendEmptyMessage(0);
							}
							byte[] pressureByte = ReceiveCmdData;
							int pressure = pressureByte[3] & 0xff;
							int value = pressure * 256 + (pressureByte[4] & 0xff);
							if (value < 320) {
								Message msm = new Message();
								msm.obj = Integer.toString(value);
								msm.what = -7;
								mHandler.sendMessage(msm);

								String s =StringUtil.getString(ReceiveCmdData);
								showInfoDialog("读取到秀戴压数据:"+s);

							}
						} else {
							continue;
						}
					} else if (DevSendHelper.cmd_dev_stop == devMsg) {
						m_isStart = true;
						m_endToStart=true;
						mCmdHandler.sendEmptyMessage(0);
					} else if ((byte) 0x51 == devMsg) { // 历史记录数据
						// History frames are only queued here. The first one schedules message 88
						// after 6 s, and later ones join the same drain.
						historyREcord.add(ReceiveCmdData);
						if(!readingHistoryData){
							readingHistoryData=true;
							mCmdHandler.sendEmptyMessageDelayed(88,6000);
						}
					}
					
					else if (DevSendHelper.cmd_get_result == devMsg) { // 测量结果数据
						// The result is stored through getRecord, then the screen returns to idle.
						// Alarm messages here use thresholds with >=, and showDialog adds message
						// 12 after message 13. After posting -5, the loop reads and discards input
						// for about 1 s (100 × 10 ms) before requesting the battery level.
						OxyInfoModel record=getRecord(ReceiveCmdData,0,OxyFromDevActivity.this,UserDatabase);
						m_isStart = true;
						m_endToStart=true;
						mCmdHandler.sendEmptyMessage(0);
						boolean showDialog = false;

						if (ShareInfoManager.isOpenShiBaiBaoJing(OxyFromDevActivity.this)) {
							if (record.MTestType != 0) {
								Message msg=new Message();
								msg.obj = record;
								msg.what=5;
								mCmdHandler.sendMessage(msg);
								showDialog = true;
							}
						}

						if (ShareInfoManager.isOpenBaoJing(OxyFromDevActivity.this)) {
							if (record.MTestType == 0) {
								int shousuoyaMax = ShareInfoManager.getShouShuYaMaxValue(OxyFromDevActivity.this);
								int shuzhangyaMax = ShareInfoManager.getShuZhangYaMaxValue(OxyFromDevActivity.this);
								if (record.mHighSpO2 >= shousuoyaMax&&record.mMinSpO2>=shuzhangyaMax) {
									Message msg=new Message();
									msg.obj = record;
									msg.what=6;
									mCmdHandler.sendMessage(msg);
									showDialog = true;
								}else if (record.mMinSpO2 >= shuzhangyaMax) {
									Message msg=new Message();
									msg.obj = record;
									msg.what=8;
									mCmdHandler.sendMessage(msg);
									showDialog = true;
								}else if (record.mHighSpO2 >= shousuoyaMax) {
									Message msg=new Message();
									msg.obj = record;
									msg.what=7;
									mCmdHandler.sendMessage(msg);
									showDialog = true;
								}

							}
						}
						msg10 = new Message();
						msg10.obj = "";
						msg10.what = 13;
						mCmdHandler.sendMessage(msg10);
						if(showDialog){
							Message msg=new Message();
							msg.obj = record;
							msg.what=12;
							mCmdHandler.sendMessage(msg);

						}
				
						Message msm = new Message();
						msm.obj = record;
						msm.what = -5;
						mHandler.sendMessage(msm);
						for (int i = 100; i > 0; i--) {
							sleepe(10);
								mCheckHelper.readMsg(false);
						}
						sendMsg(DevSendHelper.getDianLiangInfo());
					
				}

				// 长时间无数据且仍处于测量状态时恢复为可开始状态
				if (receivecount > 500 && !btn_openDev.getText().equals(getResources().getString(R.string.str_dev_check_start))) {
					// More than 500 consecutive empty polls means at least 2.5 s of 5 ms sleeps;
					// the counter restarts after the reset.
					m_isStart = true;
					receivecount = 0;
					mCmdHandler.sendEmptyMessage(0);
				}
			} catch (Exception ee) {
				BluetoothThread.log(ee.getMessage());
			}
		}

		// Any exit from the main loop shows the disconnected state and frees m_readThread, so the
		// next connectok starts a new thread.
		mCmdHandler.sendEmptyMessage(10);
		
        BluetoothThread.log(" 数据监听线程停止");
        m_readThread = null;
    }

	/**
	 * Sends an upload without waiting for it; with no network connection, nothing is sent.
	 * Otherwise a new thread issues a GET to the configured server with the user name URL-encoded
	 * and the digit payload as data. The response body or the IOException goes to the listener on
	 * that thread.
	 */
	private void sendByOKHttp(final Context mContext, String s, final HttpCallbackListener okListener) {
		if (MyNetwork.isNetworkConnected(mContext)) {
			Log.i(TAG, "operateCommand: 11111111111111:有网络连接。");
			String netType = MyNetwork.GetNetworkType(mContext);
			Log.i(TAG, "operateCommand: 11111111111111:" + netType);
		} else {
			return;
		}
		// s is appended without encoding; both callers build it from digits only.
		final String finalUrl = com.brivitec.config.UrlConfig.ServerUrl + "HomeBloodPressure.php?userID=" + Uri.encode(AppSite.getInstance(mContext).getUserName()) + "&cm=save&data="+s;
		Log.i(TAG, "operateCommand: server respond:" + finalUrl);

		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						.url(finalUrl)
						.get()
						.build();
				Response response = null;
				try {
					response = client.newCall(request).execute();

					final String responeBody = response.body().string();
					okListener.onFinish(responeBody);
				} catch (IOException e) {
					okListener.onError(e);
				}
			}
		}).start();
		return;
	}
	/**
	 * Sends the time-window frame built from the stored s, e and i settings and waits for
	 * confirmation. The same pattern serves all five programming helpers: up to 5 sends, each
	 * followed by up to 50 polls with 2 ms sleeps. Frames shorter than 5 bytes or failing the
	 * check bytes are skipped, and battery frames met on the way update the display and request
	 * another reading. It returns true only when the expected reply arrives.
	 */
	private boolean setBaiBanTime()
	{
		boolean result = false;
		int s = ShareInfoManager.getSBaiTianValue(this);
		int e = ShareInfoManager.getEBaiTianValue(this);
		int i = ShareInfoManager.getIBaiTianValue(this);
		byte[] senddata = DevSendHelper.setOpenBaiTianTimeInfo(DevWorkTimeSetExActivity.getTime(s, 0), DevWorkTimeSetExActivity.getTime(e, 0), DevWorkTimeSetExActivity.getValue(i));

		boolean flag = false;
		for (int j = 0; j < 5; j++) {
			sendMsg(senddata);
			for (int k=50;k>0;k--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(2);
				byte[] reallData = mCheckHelper.readMsg(false);
				if (reallData == null) {
					continue;
				}
				ArrayList<byte[]> dataList = GetDataList(reallData);
				for (int o = 0; o < dataList.size(); o++) {
					reallData = dataList.get(o);
					if (reallData != null && reallData.length >= 5) {

						if (reallData.length - 2 <= 0) {
							continue;
						}
						String log = " 数据监听线程读取到数据";
						BluetoothThread.log(log, reallData);
						// A frame is accepted only if its last two bytes equal bytes 3 and 2 of
						// getAnthorCrt's result, in that order.
						byte[] datas = DevSendHelper.getAnthorCrt(reallData);
						// 校验不符的数据包跳过
						if (datas[3] != reallData[reallData.length - 1] || datas[2] != reallData[reallData.length - 2]) {
							continue;
						}
						if (reallData[2] == DevSendHelper.cmd_get_dianliang) {
							BluetoothThread.log("读取到电量数据", reallData);
							sendMsg(DevSendHelper.getDianLiangInfo());
							BluetoothThread.m_dianliang = (reallData[3] & 0xff);
							BluetoothThread.m_isChongDianType = (reallData[4] & 0xff);
							Message msm = new Message();
							msm.obj = "" + BluetoothThread.m_dianliang;
							msm.what = -4;
							mHandler.sendMessage(msm);
						} else if (reallData[2] == DevSendHelper.cmd_set_open_baitian_time) {
							BluetoothThread.log("接收到设置白天时间完毕", reallData);
							flag = true;
						}
					}
				}
				if (flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}
		result = flag;
		return result;
	}
	/**
	 * Sends the on/off flag from ShareInfoManager.isOpenBaiTian and waits for
	 * cmd_set_open_baitian, with the same retry and check-byte rules as setBaiBanTime.
	 */
	private boolean sendBaiBan()
	{
		boolean result = false;
		boolean flag = false;
		byte[] senddata = DevSendHelper.setOpenBaiTianInfo(ShareInfoManager.isOpenBaiTian(this));
	for (int j = 0; j < 5; j++) {
			sendMsg(senddata);
			for (int k=50;k>0;k--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(2);
				byte[] reallData = mCheckHelper.readMsg(false);
				if (reallData == null) {
					continue;
				}
				ArrayList<byte[]> dataList = GetDataList(reallData);
				for (int o = 0; o < dataList.size(); o++) {
					reallData = dataList.get(o);
					if (reallData != null && reallData.length >= 5) {

						if (reallData.length - 2 <= 0) {
							continue;
						}
						String log = " 数据监听线程读取到数据";
						BluetoothThread.log(log, reallData);
						byte[] datas = DevSendHelper.getAnthorCrt(reallData);
						if (datas[3] != reallData[reallData.length - 1] || datas[2] != reallData[reallData.length - 2]) {
							continue;
						}
						if (reallData[2] == DevSendHelper.cmd_get_dianliang) {
							BluetoothThread.log("读取到电量数据", reallData);
							sendMsg(DevSendHelper.getDianLiangInfo());
							BluetoothThread.m_dianliang = (reallData[3] & 0xff);
							BluetoothThread.m_isChongDianType = (reallData[4] & 0xff);
							Message msm = new Message();
							msm.obj = "" + BluetoothThread.m_dianliang;
							msm.what = -4;
							mHandler.sendMessage(msm);
						} else if (reallData[2] == DevSendHelper.cmd_set_open_baitian) {
							BluetoothThread.log("接收到设置白天模式完毕", reallData);
							flag = true;
						}
					}
				}
				if (flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}
		result = flag;
		return result;

	}
	/**
	 * Sends the finish frame and waits for cmd_set_finish; its success is the last step before
	 * message 50 in the programming sequence.
	 */
	private boolean setBianChengFinish()
	{
		boolean result = false;
		boolean flag = false;
		 byte[] senddata = DevSendHelper.getSetFinishInfo();
		for (int j = 0; j < 5; j++) {
			sendMsg(senddata);
			for (int k=50;k>0;k--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(2);
				byte[] reallData = mCheckHelper.readMsg(false);
				if (reallData == null) {
					continue;
				}
				ArrayList<byte[]> dataList = GetDataList(reallData);
				for (int o = 0; o < dataList.size(); o++) {
					reallData = dataList.get(o);
					if (reallData != null && reallData.length >= 5) {
						if (reallData.length - 2 <= 0) {
							continue;
						}
						String log = " 数据监听线程读取到数据";
						BluetoothThread.log(log, reallData);
						byte[] datas = DevSendHelper.getAnthorCrt(reallData);
						if (datas[3] != reallData[reallData.length - 1] || datas[2] != reallData[reallData.length - 2]) {
							continue;
						}
						if (reallData[2] == DevSendHelper.cmd_get_dianliang) {
							BluetoothThread.log("读取到电量数据", reallData);
							sendMsg(DevSendHelper.getDianLiangInfo());
							BluetoothThread.m_dianliang = (reallData[3] & 0xff);
							BluetoothThread.m_isChongDianType = (reallData[4] & 0xff);
							Message msm = new Message();
							msm.obj = "" + BluetoothThread.m_dianliang;
							msm.what = -4;
							mHandler.sendMessage(msm);
						} else if (reallData[2] == DevSendHelper.cmd_set_finish) {
							BluetoothThread.log("接收到设置结束完毕", reallData);
							flag = true;
						}
					}
				}
				if (flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}
		result = flag;
		return result;
	}

	/**
	 * Works like setBaiBanTime, but uses the WanShang settings, passes mode 1 to getTime, and
	 * waits for cmd_set_open_wanshang_time.
	 */
	private boolean setWanShangTime()
	{
		boolean result = false;
		int s = ShareInfoManager.getSWanShangValue(this);
        int e = ShareInfoManager.getEWanShangValue(this);
        int i = ShareInfoManager.getIWanShangValue(this);
		byte[] senddata =		DevSendHelper.setWanShangTianTimeInfo(DevWorkTimeSetExActivity.getTime(s, 1), DevWorkTimeSetExActivity.getTime(e, 1), DevWorkTimeSetExActivity.getValue(i));
		boolean flag = false;
		for (int j = 0; j < 5; j++) {
			sendMsg(senddata);
			for (int k=50;k>0;k--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(2);
				byte[] reallData = mCheckHelper.readMsg(false);
				if (reallData == null) {
					continue;
				}
				ArrayList<byte[]> dataList = GetDataList(reallData);
				for (int o = 0; o < dataList.size(); o++) {
					reallData = dataList.get(o);
					if (reallData != null && reallData.length >= 5) {

						if (reallData.length - 2 <= 0) {
							continue;
						}
						String log = " 数据监听线程读取到数据";
						BluetoothThread.log(log, reallData);
						byte[] datas = DevSendHelper.getAnthorCrt(reallData);
						if (datas[3] != reallData[reallData.length - 1] || datas[2] != reallData[reallData.length - 2]) {
							continue;
						}
						if (reallData[2] == DevSendHelper.cmd_get_dianliang) {
							BluetoothThread.log("读取到电量数据", reallData);
							sendMsg(DevSendHelper.getDianLiangInfo());
							BluetoothThread.m_dianliang = (reallData[3] & 0xff);
							BluetoothThread.m_isChongDianType = (reallData[4] & 0xff);
							Message msm = new Message();
							msm.obj = "" + BluetoothThread.m_dianliang;
							msm.what = -4;
							mHandler.sendMessage(msm);
						} else if (reallData[2] == DevSendHelper.cmd_set_open_wanshang_time) {
							BluetoothThread.log("接收到设置晚上时间完毕", reallData);
							flag = true;
						}
					}
				}
				if (flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}
		result = flag;
		return result;
	}
	/**
	 * Sends the flag from isOpenWanShang and waits for cmd_set_open_wanshang, with the same retry
	 * rules.
	 */
	private boolean sendWanShang()
	{
		boolean result = false;
		boolean flag = false;
		byte[] senddata =DevSendHelper.setOpenWanShangInfo(ShareInfoManager.isOpenWanShang(this));
		for (int j = 0; j < 5; j++) {
			sendMsg(senddata);
			for (int k=50;k>0;k--) {
				if (m_isclose) {
					break;
				}
				if (mCheckHelper == null || (!mCheckHelper.isConnect())) {
					break;
				}
				sleepe(2);
				byte[] reallData = mCheckHelper.readMsg(false);
				if (reallData == null) {
					continue;
				}
				ArrayList<byte[]> dataList = GetDataList(reallData);
				for (int o = 0; o < dataList.size(); o++) {
					reallData = dataList.get(o);
					if (reallData != null && reallData.length >= 5) {

						if (reallData.length - 2 <= 0) {
							continue;
						}
						String log = " 数据监听线程读取到数据";
						BluetoothThread.log(log, reallData);
						byte[] datas = DevSendHelper.getAnthorCrt(reallData);
						if (datas[3] != reallData[reallData.length - 1] || datas[2] != reallData[reallData.length - 2]) {
							continue;
						}
						if (reallData[2] == DevSendHelper.cmd_get_dianliang) {
							BluetoothThread.log("读取到电量数据", reallData);
							sendMsg(DevSendHelper.getDianLiangInfo());
							BluetoothThread.m_dianliang = (reallData[3] & 0xff);
							BluetoothThread.m_isChongDianType = (reallData[4] & 0xff);
							Message msm = new Message();
							msm.obj = "" + BluetoothThread.m_dianliang;
							msm.what = -4;
							mHandler.sendMessage(msm);
						} else if (reallData[2] == DevSendHelper.cmd_set_open_wanshang) {
							BluetoothThread.log("接收到设置晚上模式完毕", reallData);
							flag = true;
						}
					}
				}
				if (flag) {
					break;
				}
			}
			if (flag) {
				break;
			}
		}
		result = flag;
		return result;
	}
	/**
	 * Consent result from the Policy dialog: declining closes the screen.
	 */
	@Override
	public void rule(boolean checked) {
		if(!checked)
			finish();
	}

	/**
	 * Opens the first linked page in RuleActivity with privateRule false, choosing a bundled asset
	 * page by whether the locale's language is Chinese.
	 */
	@Override
	public void oneClick() {
		Intent t = new Intent(this, RuleActivity.class);
		t.putExtra("privateRule",false);
		if (!getResources().getConfiguration().locale.getLanguage().equals("zh"))
			t.putExtra("url","file:////android_asset/HMcontactEn.html");
		else
			t.putExtra("url","file:////android_asset/HMcontact1.html");
		startActivity(t);
	}

	/**
	 * Same as oneClick for the second link, with privateRule true.
	 */
	@Override
	public void twoClick() {
		Intent t = new Intent(this, RuleActivity.class);
		t.putExtra("privateRule",true);
		if (!getResources().getConfiguration().locale.getLanguage().equals("zh"))
			t.putExtra("url","file:////android_asset/HMpolicyEn.html");
		else
			t.putExtra("url","file:////android_asset/HMpolicy1.html");
		startActivity(t);
	}

}
