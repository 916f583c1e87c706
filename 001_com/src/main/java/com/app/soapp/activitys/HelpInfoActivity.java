package com.app.soapp.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;

public class HelpInfoActivity extends Activity {
    TextView mTitle;
    TextView mInfo;
    private RecyclerView lRecyclerView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpinfoactivity);
        mTitle = (TextView) findViewById(androidx.media.R.id.title);
        mInfo = (TextView)findViewById(R.id.txt_info);
        String info = getIntent().getStringExtra("info");
        if (info != null && !info.equals("")) {
            mTitle.setText(getIntent().getStringExtra("title"));
            mInfo.setText(info);
        }
        SysExitUtil.activityList.add(this);
        AboutActivity.setStatusBarColor(HelpInfoActivity.this,
                getResources().getIdentifier("item_new_bg_color","color", getPackageName()));
        AboutActivity.setLightStatusBar(HelpInfoActivity.this,true);


        String m="<font color=\"#FF0000\"><big><big><big>"+"Q"+"1"+"</big></big></big></font>"+getString(R.string.str_help_q1);
        TextView tv1=(TextView) findViewById(R.id.textView11);
        tv1.setText(Html.fromHtml(m));
        m="<font color=\"#FF0000\"><big><big><big>"+"Q"+"2"+"</big></big></big></font>"+getString(R.string.str_help_q2);
        tv1=(TextView) findViewById(R.id.textView14);
        tv1.setText(Html.fromHtml(m));
        m="<font color=\"#FF0000\"><big><big><big>"+"Q"+"3"+"</big></big></big></font>"+getString(R.string.str_help_q3);
        tv1=(TextView) findViewById(R.id.textView16);
        tv1.setText(Html.fromHtml(m));
        m="<font color=\"#FF0000\"><big><big><big>"+"Q"+"4"+"</big></big></big></font>"+getString(R.string.str_help_q4);
        tv1=(TextView) findViewById(R.id.textView18);
        tv1.setText(Html.fromHtml(m));
        m="<font color=\"#FF0000\"><big><big><big>"+"Q"+"5"+"</big></big></big></font>"+getString(R.string.str_help_q5);
        tv1=(TextView) findViewById(R.id.textView111);
        tv1.setText(Html.fromHtml(m));
        m="<font color=\"#FF0000\"><big><big><big>"+"Q"+"6"+"</big></big></big></font>"+getString(R.string.str_help_q6);
        tv1=(TextView) findViewById(R.id.textView113);
        tv1.setText(Html.fromHtml(m));
        m="<font color=\"#FF0000\"><big><big><big>"+"Q"+"7"+"</big></big></big></font>"+getString(R.string.str_help_q7);
        tv1=(TextView) findViewById(R.id.textView115);
        tv1.setText(Html.fromHtml(m));

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 单击返回事件
        if (keyCode == 4) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void btnClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel)
            this.finish();
    }

}
