/*
 * Lets the user pick a date range and an output format, then sends their stored oxygen readings
 * through a chooser of apps that handle an ACTION_SEND email intent. The range buttons call one of
 * the range methods, which set dayType and either the start and end date fields or the arr24hour
 * list. The format buttons set mFormat. When the email button is pressed, getList() reads that
 * shared state to query OxyManager. getInfo() turns the rows into text, and email() builds the
 * intent. onCreate must run first, because it finds the views and applies the default range and
 * format.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class InfoFenXiangActivity extends BaseActivity
{
    EditText txt_name;
    Button btn_text;
    Button btn_html;
    Button btn_csv;
    Button btn_tag1,btn_tag2,btn_tag3,btn_tag4,btn_tag5,btn_tag6,btn_tag7,btn_tag8;
    /**
     * Holds the eight range buttons so initStatus can highlight one of them. It stays null until
     * onCreate fills it.
     */
    View[] btns=null;
    
    /**
     * The start and end date fields are only read when dayType is 1. Every range method that sets
     * dayType to 1 also sets all six fields, so these initial values only matter before such a
     * call.
     */
    int startYear=2013;
    int startMonth=7;
    int startday=7;
    
    int endYear=2013;
    int endMonth=7;
    int endday=7;
    
    /**
     * 0 means the range comes from the first stored WorkTimeModel in arr24hour, and 1 means it
     * comes from the six date fields.
     */
    int dayType=0;
    
    ArrayList<WorkTimeModel> arr24hour=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.app_data_fenxiang_email);
        
        txt_name=(EditText)this.findViewById(R.id.txt_name);
        // Prefills the address with the last one saved by email(), or with a fixed placeholder
        // when nothing non-empty is stored.
        if(ShareInfoManager.getSendEamilUser(this)!=null&&!ShareInfoManager.getSendEamilUser(this).equals("")){
            txt_name.setText(ShareInfoManager.getSendEamilUser(this));
        }
        else{
            txt_name.setText("abc@123.com");
        }
        
        if(ShareInfoManager.getFromEamilUser(this)!=null){
            if(ShareInfoManager.getFromEamilUser(this).equals("")==false){
            }
        }
        
        btn_text=(Button)this.findViewById(R.id.rd_text);
        btn_html=(Button)this.findViewById(R.id.rd_html);
        btn_csv=(Button)this.findViewById(R.id.rd_csv);
        
        btn_tag1=(Button)this.findViewById(R.id.btn_tag1);
        btn_tag2=(Button)this.findViewById(R.id.btn_tag2);
        btn_tag3=(Button)this.findViewById(R.id.btn_tag3);
        btn_tag4=(Button)this.findViewById(R.id.btn_tag4);
        btn_tag5=(Button)this.findViewById(R.id.btn_tag5);
        btn_tag6=(Button)this.findViewById(R.id.btn_tag6);
        btn_tag7=(Button)this.findViewById(R.id.btn_tag7);
        
        btn_tag8=(Button)this.findViewById(R.id.btn_tag8);
        
        // The array must be built before initStatus runs, because initStatus does nothing while
        // btns is null.
        btns=new View[]{btn_tag1,btn_tag2,btn_tag3,btn_tag4,btn_tag5,btn_tag6,btn_tag7,btn_tag8};
        
        // Starts on the btn_tag8 range with plain text format, matching what hour() and
        // initFormat(0) set up next.
        initStatus(btn_tag8);
        initFormat(0);
        hour();
        SysExitUtil.activityList.add(this);
    }
    
    
    /**
     * 0 is plain text, 1 is HTML and 2 is the rd_csv choice. getInfo and email branch on it.
     */
    private int mFormat=0;
    
    /**
     * Reloads every WorkTimeModel from the database on each call, so getList() uses whatever is
     * stored at that moment.
     */
    private void hour(){
        dayType=0;
        arr24hour=WorkTimeManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
    }
    /**
     * Start and end are both today. The month is the zero-based Calendar.MONTH value, and
     * getList() encodes it unchanged.
     */
    private void oneDay(){
        dayType=1;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        startYear=currentDate.get(Calendar.YEAR);
        startMonth=currentDate.get(Calendar.MONTH);
        startday=currentDate.get(Calendar.DAY_OF_MONTH);
        endYear=startYear;
        endMonth=startMonth;
        endday=startday;
    }
    private void oneWeek(){
        dayType=1;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        endYear=currentDate.get(Calendar.YEAR);
        endMonth=currentDate.get(Calendar.MONTH);
        endday=currentDate.get(Calendar.DAY_OF_MONTH);
        // Spans 7 days including today. On the 10th, the start is the 4th of the same month.
        // Before the 7th, the code steps back 6 days in milliseconds instead, so Calendar handles
        // the rollover into the previous month or year.
        if(endday>=7){
            startYear=endYear;
            startMonth=endMonth;
            startday=endday-6;
        }
        else{
            long l=System.currentTimeMillis()-6*24*60*60*1000L;
            currentDate.setTimeInMillis(l);
            startYear=currentDate.get(Calendar.YEAR);
            startMonth=currentDate.get(Calendar.MONTH);
            startday=currentDate.get(Calendar.DAY_OF_MONTH);
        }
    }
    private void twoWeek(){
        dayType=1;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        endYear=currentDate.get(Calendar.YEAR);
        endMonth=currentDate.get(Calendar.MONTH);
        endday=currentDate.get(Calendar.DAY_OF_MONTH);
        // The same scheme as oneWeek, using 13 days back, so the span is 14 days including today.
        // For example, on the 20th the start is the 7th.
        if(endday>=14){
            startYear=endYear;
            startMonth=endMonth;
            startday=endday-13;
        }
        else{
            long l=System.currentTimeMillis()-6*24*60*60*1000L-7*24*60*60*1000L;
            currentDate.setTimeInMillis(l);
            startYear=currentDate.get(Calendar.YEAR);
            startMonth=currentDate.get(Calendar.MONTH);
            startday=currentDate.get(Calendar.DAY_OF_MONTH);
        }
    }
    
    private void oneMonth(){
        dayType=1;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        endYear=currentDate.get(Calendar.YEAR);
        endMonth=currentDate.get(Calendar.MONTH);
        endday=currentDate.get(Calendar.DAY_OF_MONTH);
        // Keeps the day number and moves the month back by one. In January (index 0), it wraps to
        // index 11 of the previous year.
        if(endMonth>=1){
            startYear=endYear;
            startMonth=endMonth-1;
            startday=endday;
        }
        else{
            startYear=endYear-1;
            startMonth=11;
            startday=endday;
        }
    }
    
    private void thirdMonth(){
        dayType=1;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        endYear=currentDate.get(Calendar.YEAR);
        endMonth=currentDate.get(Calendar.MONTH);
        endday=currentDate.get(Calendar.DAY_OF_MONTH);
        // Moves the month index back by 3, wrapping into the previous year when needed. For
        // example, index 1 becomes index 10 of the previous year, because 1 + 12 - 3 = 10.
        if(endMonth>=3){
            startYear=endYear;
            startMonth=endMonth-3;
            startday=endday;
        }
        else{
            startYear=endYear-1;
            startMonth=endMonth+12-3;
            startday=endday;
        }
    }
    
    private void sixMonth(){
        dayType=1;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        endYear=currentDate.get(Calendar.YEAR);
        endMonth=currentDate.get(Calendar.MONTH);
        endday=currentDate.get(Calendar.DAY_OF_MONTH);
        // Moves the month index back by 6 and keeps the day. For example, index 2 becomes index 8
        // of the previous year, because 2 + 12 - 6 = 8.
        if(endMonth>=6){
            startYear=endYear;
            startMonth=endMonth-6;
            startday=endday;
        }
        else{
            startYear=endYear-1;
            startMonth=endMonth+12-6;
            startday=endday;
        }
    }
    private void oneYear(){
        dayType=1;
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        endYear=currentDate.get(Calendar.YEAR);
        endMonth=currentDate.get(Calendar.MONTH);
        endday=currentDate.get(Calendar.DAY_OF_MONTH);
        
        // Keeps the month and day and only moves the year back by one.
        startYear=endYear-1;
        startMonth=endMonth;
        startday=endday;
    }
    /**
     * Gives the button whose id matches clickedBtnr the selected background and gives every other
     * button in btns the normal one. A null argument leaves all backgrounds unchanged.
     */
    private void initStatus(View clickedBtnr){
        if(btns!=null){
            for(View r:btns){
                if(clickedBtnr!=null){
                    if(r.getId()==clickedBtnr.getId()){
                        r.setBackgroundResource(R.drawable.stat_item_bg_ex);
                        Log.i("initStatus", "id:"+r.getId());
                    }else{
                        r.setBackgroundResource(R.drawable.stat_item_bg);
                    }
                }
            }
        }
    }
 
    /**
     * Stores the format and updates the three format buttons like a radio group. Any value other
     * than 0 or 1 selects the third button.
     */
    private void initFormat(int format){
        mFormat=format;
        if(format==0){
            btn_text.setBackgroundResource(R.drawable.schecked);
            btn_html.setBackgroundResource(R.drawable.scheckno);
            btn_csv.setBackgroundResource(R.drawable.scheckno);
        }
        else if(format==1){
            btn_text.setBackgroundResource(R.drawable.scheckno);
            btn_html.setBackgroundResource(R.drawable.schecked);
            btn_csv.setBackgroundResource(R.drawable.scheckno);
        }
        else{
            btn_text.setBackgroundResource(R.drawable.scheckno);
            btn_html.setBackgroundResource(R.drawable.scheckno);
            btn_csv.setBackgroundResource(R.drawable.schecked);
        }
    }
    
    /**
     * s and e are dates packed as year*10000 + month*100 + day. The query is limited to the
     * current user from AppSite.
     */
    public ArrayList<OxyInfoModel> getList(int s,int e){
        SQLiteDatabase db=DBOpenHelper.getSQLiteDatabase(this);
        return OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(), s,e, db);
    }
  
 
    /**
     * Used for the dayType 0 case. It passes separate date and time bounds for a finer range.
     */
    public ArrayList<OxyInfoModel> getList( int start_date,int start_time,int end_date 
        ,int end_time){
        SQLiteDatabase db=DBOpenHelper.getSQLiteDatabase(this);
        return OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(),start_date,start_time, end_date,end_time, db);
    }
 
    public ArrayList<OxyInfoModel> getList(){
 
        if(dayType==0){
 
            // Only the first WorkTimeModel is used. Returns null when none is stored, and getInfo
            // then yields an empty body.
            if(arr24hour!=null&&arr24hour.size() >0){
                WorkTimeModel wt=arr24hour.get(0);
                return this.getList(wt.mSetDate, wt.mSetTime, wt.mEndDate,wt.mEndTime);
            }
            return null;
        }
        else{
            // Packs each date as a single int. For example, year 2024, month index 2, day 5
            // becomes 20240205.
            return this.getList(   startYear * 10000 + startMonth * 100 +startday,   endYear * 10000 + endMonth * 100 +endday);
        }
    }
    
 
    /**
     * Builds one line per reading, each holding three labelled values taken from resource strings.
     * Returns an empty string when getList() gives null or no rows.
     */
    public String getInfo(){
        ArrayList<OxyInfoModel> list=getList();
        if(list!=null && list.size()>0){
            StringBuffer sb=new StringBuffer();
           
            if(mFormat==0){
                for(int i=0;i<list.size();i++){
                    // Text format ends each line with CRLF.
                    sb.append(getResources().getString(R.string.str_shousuoya)+":" +
                        list.get(i).mHighSpO2+" "+getResources().getString(R.string.str_shuzhangya)+":" +
                                list.get(i).mMinSpO2+" "+getResources().getString(R.string.str_xinlv)+":"+list.get(i).mPulse+"\r\n");
                }
            }
            else if(mFormat==1){
                for(int i=0;i<list.size();i++){
                    // HTML format separates lines with <br> instead of CRLF.
                    sb.append(getResources().getString(R.string.str_shousuoya)+":" +
                            list.get(i).mHighSpO2+" "+getResources().getString(R.string.str_shuzhangya)+":" +
                                    list.get(i).mMinSpO2+" "+getResources().getString(R.string.str_xinlv)+":"+list.get(i).mPulse+"<br>");
                }
            }
            else{
                // This branch produces the same CRLF-separated text as format 0.
                for(int i=0;i<list.size();i++){
                    sb.append(getResources().getString(R.string.str_shousuoya)+":" +
                            list.get(i).mHighSpO2+" "+getResources().getString(R.string.str_shuzhangya)+":" +
                                    list.get(i).mMinSpO2+" "+getResources().getString(R.string.str_xinlv)+":"+list.get(i).mPulse+"\r\n");
                }
            }
            return sb.toString();
        }
        return "";
    }
    
    private void email(){
        String s=txt_name.getText().toString();
        // Needs a non-empty address. Otherwise it shows a prompt toast and sends nothing.
        if(s!=null && s.length()>0&&s.equals("")==false){
 
            Toast.makeText(this, this.getResources().getString(R.string.str_email_send_request), Toast.LENGTH_LONG).show();
            
            // Saves the address before sending, so onCreate will prefill it next time.
            ShareInfoManager.setSendEamilUser(this, s);
            String[] to={s};
            String[] stitle={this.getResources().getString(R.string.app_name)};
            String shtml=getInfo();
            Intent emailIntent= new Intent(android.content.Intent.ACTION_SEND);
            // The MIME type follows mFormat: text/html for format 1, and text/plain otherwise.
            if(mFormat==0){
                emailIntent.setType("text/plain");
            }
            else if(mFormat==1){
                emailIntent.setType("text/html");
            }
            else{
                emailIntent.setType("text/plain");
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, stitle[0]);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shtml);
            this.startActivity(Intent.createChooser(emailIntent, this.getResources().getString(R.string.app_name)));
        }
        else{
            Toast.makeText(this, this.getResources().getString(R.string.str_email_input_name), Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } 
        return super.onKeyDown(keyCode, event);
    }
 
     /**
      * Adds each extra only when its argument is non-null. A file path becomes a file URI in
      * EXTRA_STREAM and sets the type to image/png. Without a path, no MIME type is set.
      */
     public static void sendEmail(Context context, String[] emailAddress,  
                      String emailSubject, String emailBody, String filePath) {  
      Intent intent = new Intent(Intent.ACTION_SEND);  
      
      if(null !=  emailAddress) {  
        intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);  
      }  
      if(null !=  emailSubject) {  
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);  
      }  
      if(null !=  emailBody) {  
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);  
      }  
      if(null !=  filePath) {  
        File file = new File(filePath);  
        Uri mUri = Uri.fromFile(file);  
        intent.putExtra(Intent.EXTRA_STREAM, mUri);  
        intent.setType("image/png");  
      }
      
      context.startActivity(Intent.createChooser(intent, "请选择发送软件"));  
  }
    
    /**
     * Handles clicks by view id. A range button updates the date state and moves the highlight. A
     * format button changes only mFormat and its buttons. The query itself runs only when email()
     * is called.
     */
    public void btnClicked(View v){
        int id=v.getId();
        if(id==R.id.btn_email){
            email();
        }
        else if(id==R.id.btn_cancel){
            finish();
        }
        else{
            switch(v.getId()){
            case R.id.btn_tag1:
                oneDay();
                initStatus(v);
                break;
            case R.id.btn_tag2:
                oneWeek();
                initStatus(v);
                break;
            case R.id.btn_tag3:
                twoWeek();
                initStatus(v);
                break;
            case R.id.btn_tag4:
                oneMonth();
                initStatus(v);
                break;
            case R.id.btn_tag5:
                thirdMonth();
                initStatus(v);
                break;
            case R.id.btn_tag6:
                sixMonth();
                initStatus(v);
                break;
            case R.id.btn_tag7:
                oneYear();
                initStatus(v);
                break;
            case R.id.btn_tag8:
                hour();
                initStatus(v);
                break;
                
            case R.id.rd_text:
                this.initFormat(0);
                break;
            case R.id.rd_html:
                this.initFormat(1);
                break;
            case R.id.rd_csv:
                this.initFormat(2);
                break;
            }
        }
    }
}
