/*
 * Shows a help screen: an optional title and body passed in the launching Intent, then eight
 * question labels. Each label is a red, enlarged "Q1" to "Q8" tag followed by a string resource
 * rendered as HTML. The activity adds itself to the shared SysExitUtil.activityList on create and
 * removes itself on destroy, and it closes on the back key or the cancel button.
 */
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpinfoactivity);
        mTitle=findViewById(R.id.title);
        mInfo=findViewById(R.id.txt_info);
        String s=getIntent().getStringExtra("info");
        // Title and body are replaced only when the "info" extra is present and non-empty;
        // otherwise the layout's own text stays, even if a "title" extra was passed.
        if (s!=null&&!s.equals("")){
            mTitle.setText(getIntent().getStringExtra("title"));
            mInfo.setText(s);
        }
        SysExitUtil.activityList.add(this);
        // The color resource is looked up by name at run time; getIdentifier returns 0 when no
        // such resource exists.
        AboutActivity.setStatusBarColor(this,getResources().getIdentifier("item_new_bg_color","color",getPackageName()));
        AboutActivity.setLightStatusBar(this,true);

        // Three nested big tags enlarge the label. The appended string resource also goes through
        // Html.fromHtml, so any markup in it is interpreted.
        String q1="<font color=\"#FF0000\"><big><big><big>Q1</big></big></big></font>"+getString(R.string.str_help_q1);
        TextView question1 = findViewById(R.id.textView11);
        question1.setText(Html.fromHtml(q1));
        String q2="<font color=\"#FF0000\"><big><big><big>Q2</big></big></big></font>"+getString(R.string.str_help_q2);
        TextView question2 = findViewById(R.id.textView14);
        question2.setText(Html.fromHtml(q2));
        String q3="<font color=\"#FF0000\"><big><big><big>Q3</big></big></big></font>"+getString(R.string.str_help_q3);
        TextView question3 = findViewById(R.id.textView16);
        question3.setText(Html.fromHtml(q3));
        String q4="<font color=\"#FF0000\"><big><big><big>Q4</big></big></big></font>"+getString(R.string.str_help_q4);
        TextView question4 = findViewById(R.id.textView18);
        question4.setText(Html.fromHtml(q4));
        String q5="<font color=\"#FF0000\"><big><big><big>Q5</big></big></big></font>"+getString(R.string.str_help_q5);
        TextView question5 = findViewById(R.id.textView111);
        question5.setText(Html.fromHtml(q5));
        String q6="<font color=\"#FF0000\"><big><big><big>Q6</big></big></big></font>"+getString(R.string.str_help_q6);
        TextView question6 = findViewById(R.id.textView113);
        question6.setText(Html.fromHtml(q6));
        String q7="<font color=\"#FF0000\"><big><big><big>Q7</big></big></big></font>"+getString(R.string.str_help_q7);
        TextView question7 = findViewById(R.id.textView115);
        question7.setText(Html.fromHtml(q7));
        String q8="<font color=\"#FF0000\"><big><big><big>Q8</big></big></big></font>"+getString(R.string.str_help_q8);
        TextView question8 = findViewById(R.id.textView116);
        question8.setText(Html.fromHtml(q8));
    }

    @Override
    protected void onDestroy() {
        SysExitUtil.activityList.remove(this);
        super.onDestroy();
    }

    /**
     * Back finishes the activity directly and returns false, reporting the key as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick attribute needs;
     * only the cancel button id does anything.
     */
    public void btnClicked(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:
                finish();
                break;

            default:
                break;
        }
    }
}
