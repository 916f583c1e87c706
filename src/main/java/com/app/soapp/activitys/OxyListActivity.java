/*
 * Shows the current user's saved oxygen readings for a chosen date range as a list, and lets the
 * user change that range with preset buttons or date pickers. Each range change writes the six
 * start and end fields and then calls load(), which queries OxyManager for the range and binds a
 * fresh adapter. Tapping a row opens a detail screen with request code 40, and a result of 1
 * deletes that row and reloads. A registered broadcast receiver also calls load(), so edits made
 * on other screens show up here. A separate HTTP path can fetch records as text, parse them into
 * models and refresh the list.
 */
package com.app.soapp.activitys;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.DayInfo;
import com.brivitec.common.StringUtil;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.DayModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OxyListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list for the adapter; load() clears and refills it on each query, and the HTTP
     * callback replaces its contents.
     */
    ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
    OxyListRecycleAdapter madapter = null;

    RecyclerView lRecyclerView;
    Button btn_ok;
    Button btnDay;
    Button btnWeek;
    Button btnMonth;
    Button btnHalfYear;
    Button btnYear;
    View btns[] = null;

    /**
     * Today's date encoded as year*10000 + zero-based month*100 + day; it is set only in
     * InitUserRecord and passed to the add screen as the "date" extra.
     */
    private int date = 0;
    /**
     * Range fields hold Calendar-style values, so months are zero-based (0 = January); these
     * defaults are used only when initData finds no matching intent extra.
     */
    int startYear = 2013;
    int startMonth = 7;
    int startday = 7;
    int endYear = 2013;
    int endMonth = 7;
    int endday = 7;
    /**
     * Launch mode read from the intent: 0 builds the current month range here, any other value
     * takes the range from intent extras.
     */
    int type = 0;

    TextView txt_start = null;
    TextView txt_end = null;

    /**
     * Guards against registering or unregistering the receiver twice; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean isRegister = false;
    private BroadcastReceiver recordChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three filtered actions triggers a full reload with the current range; the
            // intent's contents are not read.
            if (intent != null) {
                load();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxylistactivity);


        btnDay = (Button) findViewById(R.id.btn_record_day);
        btnWeek = (Button) findViewById(R.id.btn_record_week);
        // Week gets the highlighted style here, but when type is 0 the later initStatus(btnMonth)
        // call resets it to the plain style.
        btnWeek.setBackground(getResources().getDrawable(R.drawable.btn_common_new));
        btnWeek.setTextColor(getResources().getColor(R.color.button_able_text_color));
        btnMonth = (Button) findViewById(R.id.btn_record_month);
        btnHalfYear = (Button) findViewById(R.id.btn_record_halfyear);
        btnYear = (Button) findViewById(R.id.btn_record_year);
        timeWindow_opened = false;
        // The custom time panel starts hidden, matching timeWindow_opened = false, so
        // openTimeWindow's toggle stays in step with what is shown.
        findViewById(R.id.layout_record_time_set).setVisibility(View.GONE);
        // Same five views as the button fields, collected so initStatus can loop over them to
        // highlight exactly one.
        btns = new View[]{  (Button) findViewById(R.id.btn_record_day),
                (Button) findViewById(R.id.btn_record_week),
                (Button) findViewById(R.id.btn_record_month),
                (Button) findViewById(R.id.btn_record_halfyear),
                (Button) findViewById(R.id.btn_record_year), };

        lRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_end = (TextView) findViewById(R.id.txt_end);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        txt_start.setOnClickListener(this);
        txt_end.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // With no "type" extra the default 0 is used, which takes the current-month branch.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            InitUserRecord();
            initStatus(btnMonth);
        } else {
            initData();
        }
        registerAppReceiver();
        BluetoothThread.log("OxyListActivity加载完成");
        SysExitUtil.activityList.add(this);
        AboutActivity.setStatusBarColor(this, getResources().getIdentifier("item_new_bg_color", "color", this.getPackageName()));
        AboutActivity.setLightStatusBar(this, true);
    }

    private void registerAppReceiver() {

        if (!isRegister) {
            isRegister = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(OxyFromDevActivity.userChange);
            filter.addAction(OxyFromDevActivity.addnewrecord);
            filter.addAction(AppOxyEditActivity.recondChange);
            // Context.RECEIVER_EXPORTED lets broadcasts sent from outside the app reach this
            // receiver too.
            registerReceiver(recordChangeReceiver, filter, Context.RECEIVER_EXPORTED);

        }
    }

    private void unregisterAppReceiver() {
        if (isRegister) {
            isRegister = false;
            unregisterReceiver(recordChangeReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerAppReceiver in onCreate so the receiver does not outlive the
        // activity.
        unregisterAppReceiver();
    }

    public void InitUserRecord() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endday = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: 5 March 2024 has Calendar month 2, so date = 20240000 + 200 + 5 = 20240205.
        date = endYear * 10000 + endMonth * 100 + endday;
        DayModel dm = new DayModel();
        dm.mDay = endday;
        dm.mMonth = endMonth;
        dm.mYear = endYear;
        // The end stays at today and the start comes from DayInfo.getMonthStartDay, so the first
        // view covers the current month up to today.
        dm = DayInfo.getMonthStartDay(dm);
        startYear = dm.mYear;
        startMonth = dm.mMonth;
        startday = dm.mDay;
        load();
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

    /**
     * Record most recently opened from the list; the delete paths in onActivityResult and listener
     * act on it.
     */
    OxyInfoModel currItem;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Result code 1 with request 40 comes back from the detail screen opened by
        // detailRecordInfo or onItemLongClick, and leads to deletion.
        if (1 == resultCode) {
            if (requestCode == 40) {
                // Ids at or above 10000000 are only given to records parsed from the HTTP
                // response, which have no database row, so only ids below that are deleted.
                if (currItem != null && currItem.mId < 10000000) {
                    SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(OxyListActivity.this);
                    OxyManager.deleteById(db, currItem.mId);
                    load();
                }
            }
        } else {
            // Request 44 is the OxyListExActivity screen; any result code other than 1 from it
            // reloads the list in case records changed there.
            if (requestCode == 44) {
                load();
            }
        }
    }

    private void add() {
        Intent i = new Intent(this, AppOxyEditActivity.class);
        i.putExtra("date", date);
        // The request code 1 used here is not matched by any branch in onActivityResult.
        startActivityForResult(i, 1);
    }

    public void btnClicked(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.txt_start1:
            case R.id.imageView11:
                openTimeWindow();
                break;
            // Hands the current range to OxyListExActivity with the same extra keys that initData
            // reads.
            case R.id.btn_del: {
                Intent i = new Intent(this, OxyListExActivity.class);
                i.putExtra("startYear", startYear);
                i.putExtra("startMonth", startMonth);
                i.putExtra("startday", startday);
                i.putExtra("endYear", endYear);
                i.putExtra("endMonth", endMonth);
                i.putExtra("endday", endday);
                startActivityForResult(i, 44);
            }
            break;
            case R.id.btn_add: {
                add();
            }
            break;
            case R.id.btn_record_day: {
                oneDay();
                initStatus(v);
                break;
            }
            case R.id.btn_record_week: {
                oneWeek();
                initStatus(v);
                break;
            }
            case R.id.btn_record_month: {
                oneMonth();
                initStatus(v);
                break;
            }
            case R.id.btn_record_year: {
                oneYear();
                initStatus(v);

                break;
            }
            case R.id.btn_record_halfyear: {
                sixMonth();
                initStatus(v);
                break;
            }
            // Hides the time panel and flips the flag, then highlights the search button and
            // reloads with whatever range the pickers left in the fields.
            case R.id.btn_record_search: {
                findViewById(R.id.layout_record_time_set).setVisibility(View.GONE);
                timeWindow_opened = !timeWindow_opened;
                initStatus(v);
                load();
                break;
            }
        }
    }

    private void oneYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endday = calendar.get(Calendar.DAY_OF_MONTH);

        DayModel dm = new DayModel();
        dm.mYear = endYear;
        dm.mMonth = endMonth;
        dm.mDay = endday;
        DayModel dm01 = new DayModel();
        // The end is set to today, and DayInfo.getExYearDay turns that end date into the start
        // date.
        dm01 = DayInfo.getExYearDay(dm);
        startYear = dm01.mYear;
        startMonth = dm01.mMonth;
        startday = dm01.mDay;
        load();
    }

    private void sixMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endday = calendar.get(Calendar.DAY_OF_MONTH);
        DayModel dm = new DayModel();
        dm.mYear = endYear;
        dm.mMonth = endMonth;
        dm.mDay = endday;
        // Chains six getEx31Date calls, each fed the result of the one before; the sixth result
        // becomes the start date.
        DayModel dm01 = DayInfo.getEx31Date(dm);
        dm = DayInfo.getEx31Date(dm01);
        dm01 = DayInfo.getEx31Date(dm);
        dm = DayInfo.getEx31Date(dm01);
        dm01 = DayInfo.getEx31Date(dm);
        dm = DayInfo.getEx31Date(dm01);
        startYear = dm.mYear;
        startMonth = dm.mMonth;
        startday = dm.mDay;
        load();
    }

    private void oneMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endday = calendar.get(Calendar.DAY_OF_MONTH);

        DayModel dm = new DayModel();
        dm.mYear = endYear;
        dm.mMonth = endMonth;
        dm.mDay = endday;
        // A single getEx28Date step back from today gives the start of the one-month range.
        dm = DayInfo.getEx28Date(dm);
        startYear = dm.mYear;
        startMonth = dm.mMonth;
        startday = dm.mDay;
        load();
    }

    private void oneDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Start and end are both today, so the query range collapses to one encoded date.
        startYear = endYear = calendar.get(Calendar.YEAR);
        startMonth = endMonth = calendar.get(Calendar.MONTH);
        startday = endday = calendar.get(Calendar.DAY_OF_MONTH);
        load();
    }

    private void oneWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endday = calendar.get(Calendar.DAY_OF_MONTH);
        // From day 7 on, day minus 6 stays in the same month; for example, day 10 gives a range of
        // 4 to 10.
        if (endday >= 7) {
            startYear = endYear;
            startMonth = endMonth;
            startday = endday - 6;
        } else {
            // Earlier in the month the start is found by subtracting six days of milliseconds
            // (518,400,000, which fits in an int), so Calendar rolls into the previous month or
            // year. Example: 3 March gives 26 February.
            calendar.setTimeInMillis(System.currentTimeMillis() - 24 * 3600 * 6 * 1000);
            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH);
            startday = calendar.get(Calendar.DAY_OF_MONTH);
        }
        load();
    }

    /**
     * Highlights the button whose id matches vv and gives every other button in btns the plain
     * style; a null vv changes nothing.
     */
    private void initStatus(View vv) {
        if (btns == null) return;
        for (View v : btns) {
            if (vv != null) {
                if (v.getId() == vv.getId()) {
                    ((Button) v).setBackgroundResource(R.drawable.btn_common_new);
                    ((Button) v).setTextColor(getResources().getColor(R.color.button_able_text_color));
                    Log.i("initStatus", "id:" + v.getId());
                } else {
                    v.setBackgroundResource(R.color.item_new_bg_color_light);
                    ((Button) v).setTextColor(getResources().getColor(R.color.item_text_color_dark));
                }
            }
        }
    }

    boolean timeWindow_opened;

    /**
     * Toggles the time panel, and the flag is flipped after each change so it always records what
     * is now shown.
     */
    private void openTimeWindow() {
        if (timeWindow_opened) {
            findViewById(R.id.layout_record_time_set).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_record_time_set).setVisibility(View.VISIBLE);
        }
        timeWindow_opened = !timeWindow_opened;
    }

    private void load() {
        // Labels show a two-digit year and add 1 to the month, because the fields hold Calendar's
        // zero-based months.
        txt_end.setText(DayInfo.getTime(endYear % 100) + "-" + DayInfo.getTime(endMonth + 1) + "-" + DayInfo.getTime(endday));
        txt_start.setText(DayInfo.getTime(startYear % 100) + "-" + DayInfo.getTime(startMonth + 1) + "-" + DayInfo.getTime(startday));
        mItems.clear();
        int userCount = DeviceManagerActivity.list.size();
        ArrayList<OxyInfoModel> rlist = null;
        // The dates use the same year*10000 + month*100 + day encoding as date, with zero-based
        // months, so they must match how stored records encode mDate.
        rlist = OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(),
                startYear * 10000 + startMonth * 100 + startday,
                endYear * 10000 + endMonth * 100 + endday,
                DBOpenHelper.getSQLiteDatabase(OxyListActivity.this));
        // A null or empty result leaves mItems empty, so the list shows no rows instead of
        // failing.
        if (rlist != null && rlist.size() > 0) {
            mItems.addAll(rlist);
        }

        // A new adapter is built and attached on every load, and its row-click callback is bound
        // to detailRecordInfo each time.
        madapter = new OxyListRecycleAdapter(this, mItems);
        madapter.setmOnItemLayoutContentClickListener(new OxyListRecycleAdapter.OnItemLayoutContentClickListener() {
            @Override
            public void onItemClick(View v, OxyInfoModel item) {
                detailRecordInfo(item);
            }
        });
        lRecyclerView.setAdapter(madapter);
    }

    /**
     * Keeps the record in currItem before opening the detail screen, so a delete result from
     * request 40 knows which row to remove.
     */
    final void detailRecordInfo(OxyInfoModel info) {
        if (info != null) {
            currItem = info;
            Intent i = new Intent(OxyListActivity.this, BloodInfoActivity.class);
            i.putExtra("sys", info.mHighSpO2);
            i.putExtra("dia", info.mMinSpO2);
            i.putExtra("hr", info.mPulse);
            i.putExtra("pingjun", info.mPJSpO2);
            i.putExtra("diff", info.mMCPulse);
            i.putExtra("mtiwei", info.MTiWei);
            // The time extra is built as year/month/day hour:minute:00, with the month changed
            // back to one-based for display.
            String time = StringUtil.getTime(info.mYear) + "/" + StringUtil.getTime((info.mMonth + 1)) + "/" + StringUtil.getTime(info.mDay) + "  " + StringUtil.getTime(info.mHour) + ":" + StringUtil.getTime(info.mMinite) + ":00";
            i.putExtra("time", time);
            startActivityForResult(i, 40);
        }
    }

    /**
     * onFinish is called on the worker thread started by sendByOKHttp, so all list and UI work
     * inside it must be handed to the UI thread.
     */
    HttpCallbackListener okHttpListener = new HttpCallbackListener() {

        @Override
        public void onFinish(String response) {
            Log.d(TAG, "result: " + response);
            // Responses of 10 characters or fewer are ignored, which leaves the current list
            // untouched.
            if (response.length() > 10) {
                ArrayList<OxyInfoModel> rlist = new ArrayList<OxyInfoModel>();
                // Records are separated by ";" and fields within a record by "&"; only fields
                // containing "data=" are parsed.
                String[] strs = response.split(";");
                int count = 0;
                for (String str : strs) {
                    String[] array = str.split("&");
                    for (String item : array) {
                        if (item.contains("data=")) {
                            // The fixed offsets assume "data=" starts the field and a 28-character
                            // length: 5-7 sys, 8-10 dia, 11-13 hr, then two-digit year, month,
                            // day, hour, minute and test type, then one character each for iChe
                            // and AF.
                            if (item.length() == 28) {//正确
                                count++;
                                String sys = item.substring(5, 8);
                                String dia = item.substring(8, 11);
                                String hr = item.substring(11, 14);
                                String year = item.substring(14, 16);
                                String month = item.substring(16, 18);
                                String day = item.substring(18, 20);
                                String hour = item.substring(20, 22);
                                String minite = item.substring(22, 24);
                                String MTestType = item.substring(24, 26);
                                String iChe = item.substring(26, 27);
                                String AF = item.substring(27, 28);
                                OxyInfoModel info = new OxyInfoModel();
                                // Each id is 10000000 plus a running count, which keeps these
                                // records out of the database delete in onActivityResult.
                                info.mId = 10000000 + count;//默认都是手动记录
                                info.mHighSpO2 = Integer.parseInt(sys);
                                info.mMinSpO2 = Integer.parseInt(dia);
                                info.mPulse = Integer.parseInt(hr);
                                // Integer division; for example, high 120 and min 80 give 80*2/3 +
                                // 120/3 = 53 + 40 = 93, and mMCPulse becomes 40.
                                info.mPJSpO2 = info.mMinSpO2 * 2 / 3 + info.mHighSpO2 / 3;
                                info.mMCPulse = (info.mHighSpO2 - info.mMinSpO2);
                                // A two-digit year "24" becomes 2024, and month "03" becomes 2 to
                                // match Calendar's zero-based months used everywhere else.
                                info.mYear = Integer.parseInt(year) + 2000;
                                info.mMonth = Integer.parseInt(month) - 1;
                                info.mDay = Integer.parseInt(day);
                                info.mDate = info.mYear * 10000 + info.mMonth * 100 + info.mDay;
                                info.mUserID = AppSite.getInstance(getApplicationContext()).getUserID();
                                info.mHour = Integer.parseInt(hour);
                                info.mMinite = Integer.parseInt(minite);
                                // Example: 14:05 gives 140000 + 500 = 140500, with seconds always
                                // zero.
                                info.mTime = info.mHour * 10000 + info.mMinite * 100;
                                info.mType = 10;
                                info.mTiWeiName = getApplicationContext().getResources().getString(R.string.str_tiwei_lying);
                                info.mTestName = getApplicationContext().getResources().getString(R.string.str_mtestname_manual);
                                info.mState = 1;
                                info.MTestType = Integer.parseInt(MTestType);
                                info.mDes = "";
                                rlist.add(info);
                            }
                        }
                    }

                }
                // The list is replaced only when at least one field parsed, so a response with no
                // valid records keeps the current rows.
                if (rlist.size() > 0) {
                    mItems.clear();
                    mItems.addAll(rlist);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 在这里进行UI操作，将结果显示到界面上
                            try {
                                // Any exception from the adapter refresh is caught and printed
                                // instead of crashing the UI thread.
                                madapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        }

        @Override
        public void onError(Exception e) {
            Log.i(TAG, "operateCommand: server respond:" + "打开指定的网页时出现错误");
        }
    };

    /**
     * A true value means a start-date dialog is in progress; a call that finds it true only resets
     * it and shows nothing.
     */
    boolean isOpenStart = false;

    private void openStartDate() {
        if (!isOpenStart) {
            isOpenStart = true;
        } else {
            isOpenStart = false;
            return;
        }
        DatePicker datePicker = new DatePicker(this);
        // Each wheel change writes straight into the start fields, so the range changes even
        // before Done is pressed, but no reload happens here.
        datePicker.init(startYear, startMonth, startday, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker dateTimePicker, int year, int monthOfYear, int dayOfMonth) {
                startYear = year;
                startMonth = monthOfYear;
                startday = dayOfMonth;
                isOpenStart = false;
            }

        });
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        //设置标题
        mDialog.setTitle(startYear + "-" + (startMonth + 1) + "-" + startday);
        mDialog.setIcon(null);
        //设置是否可以按Cancel取消
        mDialog.setCancelable(false);
        //显示自定义view
        mDialog.setView(datePicker);
        // Done only clears the flag and redraws both labels; the new range is queried when load()
        // runs later, for example from btn_ok.
        mDialog.setPositiveButton(getResources().getString(R.string.str_time_set_done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                isOpenStart = false;
                txt_end.setText(DayInfo.getTime(endYear % 100) + "-" + DayInfo.getTime(endMonth + 1) + "-" + DayInfo.getTime(endday));
                txt_start.setText(DayInfo.getTime(startYear % 100) + "-" + DayInfo.getTime(startMonth + 1) + "-" + DayInfo.getTime(startday));
            }
        });
        mDialog.show();
    }

    private void openEndDate() {
        if (!isOpenEnd) {
            isOpenEnd = true;
        } else {
            isOpenEnd = false;
            return;
        }
        DatePicker datePicker = new DatePicker(this);
        // Works like openStartDate but writes the end fields, with isOpenEnd as its own open flag.
        datePicker.init(endYear, endMonth, endday, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker dateTimePicker, int year, int monthOfYear, int dayOfMonth) {
                endYear = year;
                endMonth = monthOfYear;
                endday = dayOfMonth;
                isOpenEnd = false;
            }

        });
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        //设置标题
        mDialog.setTitle(endYear + "-" + (endMonth + 1) + "-" + endday);
        mDialog.setIcon(null);
        //设置是否可以按Cancel取消
        mDialog.setCancelable(false);
        //显示自定义view
        mDialog.setView(datePicker);
        // Redraws both labels so they show the end date just picked next to the current start
        // date.
        mDialog.setPositiveButton(getResources().getString(R.string.str_time_set_done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                isOpenEnd = false;
                txt_end.setText(DayInfo.getTime(endYear % 100) + "-" + DayInfo.getTime(endMonth + 1) + "-" + DayInfo.getTime(endday));
                txt_start.setText(DayInfo.getTime(startYear % 100) + "-" + DayInfo.getTime(startMonth + 1) + "-" + DayInfo.getTime(startday));
            }
        });
        mDialog.show();
    }

    /**
     * Open flag for the end-date dialog, used like isOpenStart.
     */
    boolean isOpenEnd = false;

    @Override
    public void onClick(View v) {
        // onCreate sets this class as the listener for txt_start, txt_end and btn_cancel.
        switch (v.getId()) {
            case R.id.txt_start:
                openStartDate();
                break;
            case R.id.txt_end:
                openEndDate();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                load();
                break;
            // Same hand-off as the btn_del case in btnClicked, so both entry points give
            // OxyListExActivity the same range extras.
            case R.id.btn_del: {
                Intent i = new Intent(OxyListActivity.this, OxyListExActivity.class);
                i.putExtra("startYear", startYear);
                i.putExtra("startMonth", startMonth);
                i.putExtra("startday", startday);
                i.putExtra("endYear", endYear);
                i.putExtra("endMonth", endMonth);
                i.putExtra("endday", endday);
                startActivityForResult(i, 44);
                break;
            }
        }
    }

    /**
     * Deletes currItem by its id and reloads; unlike onActivityResult it does not check the id
     * against 10000000.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (currItem != null) {
                SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(OxyListActivity.this);
                OxyManager.deleteById(db, currItem.mId);
                load();
            }
        }
    };

    /**
     * Opens the same detail screen as detailRecordInfo with request 40 but passes only three
     * extras; returning true marks the long press as handled.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        OxyInfoModel info = (OxyInfoModel) parent.getAdapter().getItem(position);
        if (info != null) {
            currItem = info;
            Intent i = new Intent(OxyListActivity.this, BloodInfoActivity.class);
            i.putExtra("sys", info.mHighSpO2);
            i.putExtra("dia", info.mMinSpO2);
            i.putExtra("hr", info.mPulse);
            startActivityForResult(i, 40);
        }
        return true;
    }

    private void sendByOKHttp(Context context, int startDate, int endDate, HttpCallbackListener okListener) {
        // Without a connection nothing is sent and neither callback runs.
        if (MyNetwork.isNetworkConnected(context)) {
            Log.i(TAG, "operateCommand: 11111111111111:" + "有网络连接。");
            String networkType = MyNetwork.GetNetworkType(getApplicationContext());
            Log.i(TAG, "operateCommand: 11111111111111:" + networkType);

            // 获取要访问的 URL 地址
            String urlStr = com.brivitec.config.UrlConfig.ServerUrl + "HomeBloodPressure.php?userID=";

            // The query carries the user name, command getBlood, and both dates in the encoded int
            // form used by load().
            urlStr += AppSite.getInstance(context).getUserName() + "&cm=getBlood";
            urlStr += "&startDate=" + startDate + "&endDate=" + endDate;
            final String finalUrl = urlStr;
            Log.d(TAG, "finalUrl: " + finalUrl);
            // Android does not allow network calls on the main thread, so the blocking execute()
            // call runs on a new thread and the callbacks run there too.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 创建OkHttpClient实例
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(finalUrl)
                            .get()
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        String responseBody = response.body().string();
                        okListener.onFinish(responseBody);
                    } catch (IOException e) {
                        // Only IOException reaches onError; a response body that is not an error
                        // still goes to onFinish, whatever its status code.
                        okListener.onError(e);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

}
