/*
 * Full-screen alarm alert that shows over the lock screen, turns the screen on and shows the time
 * and remark of the alarm due now. While open, a handler checks every two seconds that
 * AlarmService's current ringtone is still playing and restarts it if not. Back or the button
 * sends a stop intent to AlarmService, passes the database to ClockInfoManager.backCurren and
 * closes; isfinish makes that happen only once.
 */
package com.brivitec.sohealth.clock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlarmService;
import com.app.soapp.activitys.AlermReceiver;
import com.app.soapp.activitys.BaseActivity;
import com.app.soapp.activitys.ClockHelper;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.Calendar;

public class DialogClockActivity extends BaseActivity implements DialogInterface.OnClickListener {
    TextView minfo;
    private TextView mok;
    SQLiteDatabase database = null;
    /**
     * Handler ticks so far; the replay loop ends after 60 ticks.
     */
    int count = 0;
    /**
     * Set once the alert is closing; it stops the replay loop and keeps the close steps from
     * running twice.
     */
    boolean isfinish = false;
    private KeyguardManager.KeyguardLock kl = null;
    /**
     * Each message 0 raises count and, while count is under 60, restarts the ringtone if it
     * stopped and queues the next tick. Ticks come at 2 s, 4 s and so on, so the last replay check
     * is at 118 s and the tick at 120 s ends the loop.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && !isfinish) {
                count++;
                if (count < 60 && !isfinish) {
                    if (AlarmService.currRingtone != null && !AlarmService.currRingtone.isPlaying())
                        AlarmService.currRingtone.play();
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("DialogClockActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // Window flags let the alert show above the keyguard, dismiss it, turn the screen on and
        // keep it on while the activity is open.
        getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The keyguard is disabled here and re-enabled in onDestroy; the wake lock is acquired
        // with ACQUIRE_CAUSES_WAKEUP only to wake the device and released at once. Any failure is
        // swallowed so the alert still shows.
        try {
            KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
            kl = km.newKeyguardLock("unLock");
            kl.disableKeyguard();

            //获取电源管理器对象
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是LogCat里用的Tag
            final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            //点亮屏幕
            wakeLock.acquire();
            //释放
            wakeLock.release();
        } catch (Exception ex) {
        }

        setContentView(R.layout.clockdialog);
        database = DBOpenHelper.getSQLiteDatabase(this);
        minfo = (TextView) this.findViewById(R.id.txt_info);
        setInfo();
        mok = (TextView) this.findViewById(R.id.btn_ok);

        // The replay loop starts only if AlarmService already holds a ringtone.
        if (AlarmService.currRingtone != null)
            mHandler.sendEmptyMessageDelayed(0, 2000);
        Log.i("DialogClockActivity", "Thread start ");
    }

    @Override
    protected void onDestroy() {
        if (kl != null)
            kl.reenableKeyguard();
        super.onDestroy();
    }

    public void virbate() {
        Vibrator virbrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        virbrator.vibrate(new long[]{1000, 500, 1000, 500, 1000, 500, 1000}, 1);
    }

    /**
     * Looks up the alarm for the current hour and minute; when it has a non-empty remark, shows
     * that alarm's time and the remark on two lines, otherwise only the current hour and minute
     * joined with a colon.
     */
    private void setInfo() {
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        ClockInfoModel m = ClockInfoManager.getCuuren(database, hour, minute);
        if (m != null && m.MDes != null && !m.MDes.equals(""))
            minfo.setText(AlermReceiver.getTime(m.MHour) + ":" + AlermReceiver.getTime(m.MMinite) + " \n" + getResources().getString(R.string.str_clock_memo) + m.MDes);
        else
            minfo.setText(AlermReceiver.getTime(hour) + ":" + AlermReceiver.getTime(minute));

    }

    /**
     * Close steps for the back key; the isfinish guard makes repeated presses do nothing.
     */
    private void onFinished() {
        if (!isfinish) {
            isfinish = true;
            stopMusic();
            ClockHelper.database = database;
            if (database != null)
                ClockInfoManager.backCurren(database);

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            onFinished();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends AlarmService a start intent carrying op 1 and playmusic false.
     */
    private void stopMusic() {
        Intent service = new Intent(this, AlarmService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("op", 1);
        bundle.putBoolean("playmusic", false);
        service.putExtras(bundle);
        startService(service);
    }

    /**
     * Button version of onFinished with the same once-only guard.
     */
    public void btnClicked(View view) {
        if (!isfinish) {
            isfinish = true;
            stopMusic();
            ClockHelper.database = DBOpenHelper.getSQLiteDatabase(this);
            if (database != null)
                ClockInfoManager.backCurren(database);

            finish();
        }
    }

    /**
     * Dialog click handler; it only closes the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        finish();
    }

    DialogInterface.OnClickListener btnCancelClickLietener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            DialogClockActivity.this.finish();
        }
    };
}
