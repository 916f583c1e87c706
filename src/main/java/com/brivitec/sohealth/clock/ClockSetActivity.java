/*
 * Edits one alarm record through a five-row settings list: time, repeat days, ringtone, label and
 * remark. onCreate builds the rows, loads the alarm named by the intent's id extra or makes a
 * default one, and copies its values into the rows. A tapped row opens a time picker or another
 * screen for a result, and onActivityResult writes the returned value into both the model and its
 * row. Saving updates or inserts the record through ClockInfoManager, passes it to
 * AlermReceiver.AddSingleClock and shows a confirmation dialog whose button closes the screen.
 */
package com.brivitec.sohealth.clock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlermReceiver;
import com.app.soapp.activitys.BaseActivity;
import com.brivitec.adapters.ClockSetListAdapter;
import com.brivitec.common.HaloToast;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.model.ClockSetModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 闹钟设置页
 */
public class ClockSetActivity extends BaseActivity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    /**
     * Request code for the remark editor; it tells the remark result apart from the label result,
     * since both come from ClockLabelSetActivity with the same result code.
     */
    public final static int remarkResultCode = 119;
    /**
     * Extra key holding the id of the alarm to edit; getModel treats a missing key, which
     * Bundle.getInt reads as 0, or any value of 0 or below as a new alarm.
     */
    public final static String key_id = "id";
    /**
     * Reused by initNewModel to split a timestamp into date and time fields.
     */
    private Calendar calendar;
    ListView listView = null;
    /**
     * The alarm being edited; every row handler reads and writes it, and getModel leaves it
     * non-null on every path.
     */
    ClockInfoModel model = null;
    /**
     * Database handle opened in onCreate and passed to every ClockInfoManager call.
     */
    SQLiteDatabase database = null;
    ClockSetListAdapter adapter = null;
    /**
     * Rows by index: 0 time, 1 repeat days, 2 ringtone, 3 label, 4 remark; setModel,
     * onActivityResult, onItemClick and saveSet all address rows by these indexes, so the order
     * built in initData must not change.
     */
    ArrayList<ClockSetModel> mItems = new ArrayList<ClockSetModel>(); //设置项列表

    /**
     * Read from the launching intent; a value of 1 makes the save dialog open ClockListActivity
     * before this screen closes.
     */
    int fromType = 0;
    /**
     * Copied into MType of a newly created alarm.
     */
    int type = 0;

    /**
     * The order matters: initData must create the rows and adapter before setModel fills them, and
     * getModel must supply the model first; fromType is only read later, when the save dialog is
     * answered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clockedit);
        TextView txtTitle = (TextView) this.findViewById(androidx.media.R.id.title);
        txtTitle.setText(getResources().getString(R.string.str_help_ceiliang_clock));
        listView = (ListView) this.findViewById(R.id.com_listview);
        listView.setOnItemClickListener(this);

        calendar = Calendar.getInstance();
        //打开数据库
        database = DBOpenHelper.getSQLiteDatabase(this);
        initData();
        getModel();
        setModel();

        fromType = getIntent().getIntExtra("fromType", fromType);
    }

    /**
     * Builds the five rows with placeholder texts and attaches the adapter; setModel overwrites
     * the texts right after.
     */
    private void initData() {
        ClockSetModel item = null;
        //时间
        item = new ClockSetModel();
        item.mTitle = this.getResources().getString(R.string.str_time);
        item.mInfo = "08:00";
        mItems.add(item);
        //闹铃周期
        item = new ClockSetModel();
        item.mTitle = getResources().getString(R.string.str_time_repeat);
        item.mInfo = getResources().getString(R.string.str_time_all);
        mItems.add(item);
        //铃声
        item = new ClockSetModel();
        item.mTitle = this.getResources().getString(R.string.str_clock_ringtone);
        item.mInfo = getResources().getString(R.string.str_clock_default_ringtone);
        mItems.add(item);
        //标签
        item = new ClockSetModel();
        item.mTitle = this.getResources().getString(R.string.str_clock_title_title);
        item.mInfo = this.getResources().getString(R.string.str_clock_title);
        mItems.add(item);
        //备注
        item = new ClockSetModel();
        item.mTitle = this.getResources().getString(R.string.str_clock_remark_title);
        item.mInfo = this.getResources().getString(R.string.str_clock_remark);
        mItems.add(item);
        adapter = new ClockSetListAdapter(this, mItems);
        listView.setAdapter(adapter);
    }

    /**
     * Picks the alarm to edit: a positive id extra loads that record from the database, while a
     * missing intent, missing extras, a non-positive id or a record not found all fall back to
     * initNewModel. A loaded record gets MStatus set to 1 before editing.
     */
    private void getModel() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int id = bundle.getInt(key_id);
                if (id > 0) {
                    model = ClockInfoManager.getByID(id, database);
                }
                if (model == null) {
                    initNewModel();
                } else {
                    model.MStatus = 1;
                }
            } else {
                initNewModel();
            }
        } else {
            initNewModel();
        }
    }

    /**
     * Fills a new alarm with defaults: default ringtone name, default title and remark, every
     * weekday and a time ten minutes from now. For example, at 08:55 the alarm gets 09:05 and
     * MTimeCount 9 * 60 + 5 = 545; near midnight Calendar carries the date fields into the next
     * day.
     */
    private void initNewModel() {
        model = new ClockInfoModel();
        // -1 matches no entry of the ringtone list, whose ids start at 0.
        model.MSoundID = -1;
        model.MClass = -1;
        model.MSoundName = this.getResources().getString(R.string.str_clock_default_ringtone);
        model.MTitle = getResources().getString(R.string.str_help_ceiliang_clock);
        model.MDes = getResources().getString(R.string.str_clock_remark);
        calendar.setTimeInMillis(System.currentTimeMillis() + 10 * 60 * 1000);
        model.MYear = calendar.get(Calendar.YEAR);
        model.MMonth = calendar.get(Calendar.MONTH);
        model.MDay = calendar.get(Calendar.DATE);
        model.MHour = calendar.get(Calendar.HOUR_OF_DAY);
        model.MMinite = calendar.get(Calendar.MINUTE);
        model.MSecond = calendar.get(Calendar.SECOND);
        model.MStatus = 1;
        model.MShock = 0;
        model.MType = type;
        model.MWKDay = 0x7F; //每天
        model.MInterver = 10;
        // Minutes since midnight, kept in step with MHour and MMinite here and in the time picker
        // listener.
        model.MTimeCount = model.MHour * 60 + model.MMinite;
    }

    /**
     * Copies the model's values into rows 0 to 4 and refreshes the list; the time row is hour and
     * minute passed through AlermReceiver.getTime and joined with a colon.
     */
    private void setModel() {
        if (model != null) {
            mItems.get(2).mInfo = model.MSoundName;
            mItems.get(3).mInfo = model.MTitle;
            mItems.get(0).mInfo = AlermReceiver.getTime(model.MHour) + ":" + AlermReceiver.getTime(model.MMinite);
            mItems.get(1).mInfo = finishSet(model.MWKDay);
            mItems.get(4).mInfo = model.MDes;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a weekday bit mask into display text, from bit 0x01 for Monday up to 0x40 for Sunday.
     * The first day found uses the plain string and each later one its _dot variant, so 0x03 gives
     * the prefix, Monday, then Tuesday's dot form. If no bit in 0x7F is set, the text becomes
     * str_time_single.
     */
    public String finishSet(int type) {
        String typeinfo = getResources().getString(R.string.str_time_xingqi);
        boolean isFirst = false;
        //获取计算星期标记
        if ((type & 0x01) > 0) //判断星期一
        {
            typeinfo += getResources().getString(R.string.str_time_mon);
            isFirst = true;
        }
        if ((type & 0x02) > 0)  //判断星期二
        {
            if (isFirst)
                typeinfo += getResources().getString(R.string.str_time_tue_dot);
            else
                typeinfo += getResources().getString(R.string.str_time_tue);
            isFirst = true;
        }
        if ((type & 0x04) > 0)  //判断星期三
        {
            if (isFirst)
                typeinfo += getResources().getString(R.string.str_time_wed_dot);
            else
                typeinfo += getResources().getString(R.string.str_time_wed);
            isFirst = true;
        }
        if ((type & 0x08) > 0)  //判断星期四
        {
            if (isFirst)
                typeinfo += getResources().getString(R.string.str_time_thu_dot);
            else
                typeinfo += getResources().getString(R.string.str_time_thu);
            isFirst = true;
        }
        if ((type & 0x10) > 0)  //判断星期五
        {
            if (isFirst)
                typeinfo += getResources().getString(R.string.str_time_fri_dot);
            else
                typeinfo += getResources().getString(R.string.str_time_fri);
            isFirst = true;
        }
        if ((type & 0x20) > 0)  //判断星期六
        {
            if (isFirst)
                typeinfo += getResources().getString(R.string.str_time_sat_dot);
            else
                typeinfo += getResources().getString(R.string.str_time_sat);
            isFirst = true;
        }
        if ((type & 0x40) > 0) //判断星期日
        {
            if (!isFirst)
                typeinfo += getResources().getString(R.string.str_time_sun);
            else
                typeinfo += getResources().getString(R.string.str_time_sun_dot);
            isFirst = true;
        }

        // No day matched, so the prefix is dropped as well.
        if (!isFirst) {
            typeinfo = getResources().getString(R.string.str_time_single);
        }

        return typeinfo;
    }

    /**
     * Shows a 24-hour TimePicker in a dialog that cannot be cancelled. Each change is written
     * straight into the model and row 0, so it stands even before done is pressed; the done button
     * only refreshes the list so the new time shows.
     */
    private void setTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        TimePicker tp = new TimePicker(this);
        tp.setIs24HourView(true);
        tp.setCurrentHour(model.MHour);
        tp.setCurrentMinute(model.MMinite);
        tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                model.MHour = hourOfDay;
                model.MMinite = minute;
                model.MSecond = 0;
                // Recomputed on every change with seconds reset, e.g. 7:30 gives 450.
                model.MTimeCount = model.MHour * 60 + model.MMinite;
                mItems.get(0).mInfo = AlermReceiver.getTime(model.MHour) + ":" + AlermReceiver.getTime(model.MMinite);
            }
        });
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getResources().getString(R.string.str_time_set));
        b.setIcon(null);
        b.setCancelable(false);
        b.setView(tp);
        b.setPositiveButton(getResources().getString(R.string.str_time_set_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.notifyDataSetChanged();
            }
        });
        b.show();
    }

    /**
     * Starts WeekSelectActivity with the current mask under "type"; request code 2 is matched in
     * onActivityResult, which expects result code 2 with "type" and "desc" extras.
     */
    private void setType() {
        Intent intent = new Intent(this, WeekSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", model.MWKDay);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 2);
    }

    /**
     * Back closes the screen without saving and returns false, so the key is not passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches each returned value by request code and result code, and does nothing when no
     * data intent comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1 && resultCode == ClockLabelSetActivity.resultCode) {
                String name = data.getStringExtra(ClockLabelSetActivity.key_Name);
                // An empty label is ignored, so the old title stays.
                if (!TextUtils.isEmpty(name)) {
                    mItems.get(3).mInfo = name;
                    model.MTitle = name;
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 2 && resultCode == 2) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A missing "type" reads as 0; MType then becomes 0 for no days, 1 when the
                    // low eight bits equal 0x7F, and 2 otherwise, e.g. 0x05 gives 2.
                    model.MWKDay = bundle.getInt("type", 0);
                    if (model.MWKDay == 0)
                        model.MType = 0;
                    else if ((model.MWKDay & (0xFF)) == 0x7F)
                        model.MType = 1;
                    else
                        model.MType = 2;
                    // The row shows the text sent back by WeekSelectActivity rather than
                    // finishSet's output.
                    String des = bundle.getString("desc");
                    mItems.get(1).mInfo = des;
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == RingtoneSelectActivity.resultCode && resultCode == RingtoneSelectActivity.resultCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The id is the ringtone's position in RingtoneSelectActivity's list, and the
                    // class is the -1 that screen sends.
                    model.MSoundID = bundle.getInt(RingtoneSelectActivity.key_id);
                    model.MSoundName = bundle.getString(RingtoneSelectActivity.key_name);
                    model.MClass = bundle.getInt(RingtoneSelectActivity.key_class);
                    mItems.get(2).mInfo = model.MSoundName;
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == remarkResultCode && resultCode == ClockLabelSetActivity.resultCode) {
                String name = data.getStringExtra(ClockLabelSetActivity.key_Name);
                if (!TextUtils.isEmpty(name)) {
                    mItems.get(4).mInfo = name;
                    model.MDes = name;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the ringtone list without an id extra, so no entry is marked selected there.
     */
    private void setSound() {
        Intent intent = new Intent(this, RingtoneSelectActivity.class);
        this.startActivityForResult(intent, RingtoneSelectActivity.resultCode);
    }

    /**
     * The label editor gets the current title as its starting text; request code 1 routes the
     * reply.
     */
    private void setLabel() {
        Intent intent = new Intent(this, ClockLabelSetActivity.class);
        intent.putExtra(ClockLabelSetActivity.key_Name, model.MTitle);
        this.startActivityForResult(intent, 1);
    }

    public void setRemark() {
        Intent intent = new Intent(this, ClockLabelSetActivity.class);
        intent.putExtra(ClockLabelSetActivity.key_Name, model.MDes);
        startActivityForResult(intent, remarkResultCode);
    }

    /**
     * Maps 0 and 1 to the two clock titles and any other index to the default remark.
     */
    private String getValue(int index) {
        if (index == 0)
            return getResources().getString(R.string.str_help_ceiliang_clock);
        else if (index == 1)
            return getResources().getString(R.string.str_help_chiyao_clock);
        return getResources().getString(R.string.str_clock_remark);
    }

    /**
     * A positive MId updates the existing record, otherwise the record is inserted with an id from
     * ClockInfoManager.getMaxID. The ringtone name is taken from row 2 first, and the confirmation
     * dialog gets this activity as its click listener.
     */
    private void saveSet() {
        model.MSoundName = mItems.get(2).mInfo;
        if (model.MId > 0) {
            ClockInfoManager.update(model, database);
        } else {
            model.MId = ClockInfoManager.getMaxID(database);
            ClockInfoManager.insert(model, database);
        }
        ClockInfoManager.backCurren(database);
        AlermReceiver.AddSingleClock(this, model);

        HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_saveok), this);
    }

    /**
     * Click handler for the ok and cancel buttons; cancel closes without saving.
     */
    public void btnClicked(View view) {
        if (view.getId() == R.id.btn_ok) {
            saveSet();
        } else if (view.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    /**
     * Answers the save dialog: sets ClockListActivity.requestcode as the result, opens
     * ClockListActivity when fromType is 1, then closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        setResult(ClockListActivity.requestcode);
        if (fromType == 1)
            this.startActivity(new Intent(this, ClockListActivity.class));
        finish();
    }

    /**
     * The position picks the editor for rows 0 to 4, matching the row order built in initData; a
     * null item does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("", " arg2:" + position);
        ClockSetModel info = (ClockSetModel) parent.getAdapter().getItem(position);
        if (info != null) {
            switch (position) {
                case 0:
                    setTime();//调用系统时间设置控件
                    break;
                case 1: //闹钟周期
                    setType();
                    break;
                case 2:
                    setSound();
                    break;
                case 3:
                    setLabel();
                    break;
                case 4:
                    setRemark();
                    break;
            }
        }
    }
}
