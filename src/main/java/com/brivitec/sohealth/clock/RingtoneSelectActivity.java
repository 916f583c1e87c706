/*
 * Lists the device's alarm ringtones so the user can preview one and send the choice back.
 * getRingtone builds the entries, using each ringtone's position as its id and -1 as its class,
 * and refreashData marks the entry whose id matches the id extra. Tapping an entry toggles a
 * preview held in currRingtone, which is stopped before any new preview and on back, cancel and
 * destroy, so at most one plays. Choosing an entry returns resultCode with id, class and name
 * extras.
 */
package com.brivitec.sohealth.clock;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.BaseActivity;
import com.brivitec.adapters.IMusicItemOnClickListener;
import com.brivitec.adapters.MusicSelectAdapter;
import com.brivitec.common.RingtoneHelper;
import com.brivitec.data.model.MusicInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 已有手机的 铃声列表
 */
public class RingtoneSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, IMusicItemOnClickListener {
    /**
     * Extra keys shared with ClockSetActivity, which reads them from the result.
     */
    public final static String key_name = "name";
    public final static String key_id = "id";
    public final static String key_class = "class";

    /**
     * Sent back as the result code and used by ClockSetActivity as the request code.
     */
    public final static int resultCode = 16;
    private final static String tag = RingtoneSelectActivity.class.getName();
    private ListView mListView;
    private TextView mTitle;
    /**
     * Class sent back with the choice; getRingtone sets it to -1.
     */
    private int mcurrClass = -1;
    /**
     * Id to mark as selected, from the id extra; -1 matches no entry since ids start at 0.
     */
    private int mRingtoneID = -1;
    MusicInfoModel currInfo = null;
    Button mbtn_Down, mbtn_cancel;
    MusicSelectAdapter adapter = null;
    ArrayList<MusicInfoModel> list = null;
    /**
     * Ringtone being previewed, or null; every path that starts a preview or leaves the screen
     * stops it first.
     */
    Ringtone currRingtone = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_select_activity);
        mListView = (ListView) this.findViewById(R.id.com_listview);
        mListView.setOnItemClickListener(this);
        mbtn_cancel = (Button) this.findViewById(R.id.btn_cancel);

        mTitle = (TextView) this.findViewById(androidx.media.R.id.title);
        mTitle.setText(this.getResources().getString(R.string.str_clock_ringtone));
        initData();
        getRingtone();
    }

    /**
     * Reads the preselected id; without extras it stays -1.
     */
    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mRingtoneID = bundle.getInt(key_id, -1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currRingtone != null) {
                currRingtone.stop();
                currRingtone = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (currRingtone != null) {
            currRingtone.stop();
            currRingtone = null;
        }
        super.onDestroy();
    }

    /**
     * Marks the matching entry with mStatus 1 and clears the rest, then creates the adapter on
     * first use and refreshes the list; currInfo ends as the marked entry, or null when none
     * matches.
     */
    private void refreashData() {
        currInfo = null;
        if (list != null) {
            MusicInfoModel model = null;
            for (int i = 0; i < list.size(); i++) {
                model = list.get(i);

                if (model.mID == mRingtoneID) {
                    model.mStatus = 1;
                    currInfo = model;
                } else
                    model.mStatus = 0;
            }
            if (adapter == null) {
                adapter = new MusicSelectAdapter(this, list, this);
                mListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            Log.i(tag, "aload ad is ok ");
        } else Log.e(tag, "ad is null");
    }

    /**
     * Tapping toggles mIsPlaying: turning it on clears the flag on every other row and starts this
     * preview through onClick(0), while turning it off calls onClick(2), which only stops the
     * current preview.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MusicInfoModel info = (MusicInfoModel) parent.getAdapter().getItem(position);
        if (info != null) {
            info.mIsPlaying = !info.mIsPlaying;
            if (info.mIsPlaying) {
                for (int i = 0; i < list.size(); i++) {
                    if (i != position)
                        list.get(i).mIsPlaying = false;
                }
                onClick(0, position, info);
            } else {
                onClick(2, position, info);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void btnOk(MusicInfoModel info) {
        if (info != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(key_id, info.mID);
            bundle.putInt(key_class, mcurrClass);
            bundle.putString(key_name, info.mTitle);
            intent.putExtras(bundle);
            this.setResult(resultCode, intent);
            finish();
        }
    }

    /**
     * which 1 returns this entry as the result, 0 starts its preview, and any other value only
     * stops the preview already playing, which happens first in every case. A null entry does
     * nothing.
     */
    @Override
    public void onClick(int which, int id, MusicInfoModel info) {
        if (info == null)
            return;
        if (currRingtone != null) {
            currRingtone.stop();
            currRingtone = null;
        }
        if (which == 1) {
            btnOk(info);
        } else if (which == 0) {
            Ringtone ring = info.rt;
            if (ring != null) {
                currRingtone = ring;
                if (!currRingtone.isPlaying())
                    currRingtone.play();
            }

        }
    }

    /**
     * Rebuilds the list from RingtoneHelper's alarm ringtones; each entry's id is its index, so
     * ids run from 0 to size minus 1 and follow the order returned. Clearing adapter makes
     * refreashData attach a new one.
     */
    public void getRingtone() {
        mcurrClass = -1;
        list = new ArrayList<MusicInfoModel>();
        List<Ringtone> tmpSystemList = RingtoneHelper.getInstance(this).getRingtoneList(RingtoneManager.TYPE_ALARM);
        if (tmpSystemList != null && tmpSystemList.size() > 0) {

            for (int i = 0; i < tmpSystemList.size(); i++) {
                MusicInfoModel model = new MusicInfoModel();
                model.mTitle = tmpSystemList.get(i).getTitle(this);
                model.mClass = mcurrClass;
                model.mType = -1;
                model.mID = i;
                model.rt = tmpSystemList.get(i);
                list.add(model);
            }
        }

        adapter = null;
        refreashData();

    }

    /**
     * Cancel stops any preview and closes without setting a result.
     */
    public void btnClicked(View view) {
        if (view.getId() == R.id.btn_cancel) {
            if (currRingtone != null) {
                currRingtone.stop();
                currRingtone = null;
            }
            finish();
        }
    }

}
