/*
 * Creates or edits one user record in the local SQLite store: name, password, sex, age, height,
 * weight, an upload flag and a head photo. onCreate reads the "id" extra and, when it is positive,
 * fills the form from the stored record. Age, height and weight come back from a number picker
 * screen and the photo from the camera, both through onActivityResult keyed by request code. The
 * kg, high, age, msex and bitmapHead fields hold the chosen values until save validates them,
 * inserts or updates the record, and returns its id, name and password to the caller before
 * closing.
 */
package com.app.soapp.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

/**
 * 用户编辑界面
 */
public class UserEditActivity extends BaseActivity {
    EditText txt_name;
    EditText txt_password;
    Button txt_high;
    Button txt_age;
    Button txt_kg;
    Button btn_man;
    Button btn_wuman;
    CheckBox checkbox_upload;
    /**
     * Values written to the record on save. They change only through number picker results or when
     * a stored record is loaded, though initSex may also reset high to a sex-based default.
     */
    int kg=60;
    int high=170;
    int age=40;
    /**
     * Record id from the launching intent; 0 or less means a new user, and save also treats an id
     * whose record is not found as new.
     */
    private int txt_id;
    /**
     * A value of 2 selects the woman button in initSex; any other value, including the initial 0,
     * selects the man button.
     */
    private int msex=0;
    private int groupid=0;
    /**
     * Null until a camera photo arrives. save overwrites the stored head image only when this is
     * set, so editing without a new photo keeps the old image.
     */
    Bitmap bitmapHead;
    /**
     * Set once a value has been picked or loaded from a record, so initSex stops replacing that
     * value with its defaults.
     */
    boolean m_isInputKg = false;
    boolean m_isInputAge = false;
    boolean m_isInputHigh = false;
    RoundedImageView roundedImageView;
    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult.
     */
    private final int ACCESS_CAMERA = 1;
    /**
     * Default values are shown first and initSex(0) highlights the man button. For an existing
     * record the three input flags are set before initSex runs with the stored sex, so a stored
     * height such as 182 is not replaced by the 160 or 170 default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_user_edit);
        txt_name=findViewById(R.id.txt_name);
        txt_password=findViewById(R.id.txt_password);
        txt_high=findViewById(R.id.txt_high);
        txt_age=findViewById(R.id.txt_age);
        txt_kg=findViewById(R.id.txt_kg);
        checkbox_upload=findViewById(R.id.checkBox_upload);
        roundedImageView=findViewById(R.id.img_head1);
        btn_man=findViewById(R.id.rd_man);
        btn_wuman=findViewById(R.id.rd_wuman);
        txt_id= getIntent().getIntExtra("id",0);
        txt_age.setText(""+age);
        txt_high.setText(""+high);
        txt_kg.setText(""+kg);
        initSex(0);

        if(txt_id>0){
            TextView title=  findViewById(R.id.title_edit);
            title.setText(getResources().getText(R.string.str_user_edit1));
             SQLiteDatabase database= DBOpenHelper.getSQLiteDatabase(this);
            UserInfoModel userInfoModel= UserInfoManager.getByID(txt_id,database);
            if(userInfoModel!=null){
                txt_name.setText(userInfoModel.mUserName);
                txt_password.setText(userInfoModel.mUserPwd);
                txt_age.setText(""+userInfoModel.mUserAge);
                txt_high.setText(""+userInfoModel.mUserHigh);
                txt_kg.setText(""+userInfoModel.mUserKg);
                // The upload box is checked only for the exact string "1"; null or any other value
                // leaves it unchecked.
                if(userInfoModel.mUsersituation!=null&&userInfoModel.mUsersituation.equals("1")){
                    checkbox_upload.setChecked(true);
                }else{
                    checkbox_upload.setChecked(false);
                }

                kg=userInfoModel.mUserKg;
                high=userInfoModel.mUserHigh;
                age=userInfoModel.mUserAge;

                m_isInputKg = true;
                m_isInputAge = true;
                m_isInputHigh = true;

                this.initSex(userInfoModel.mUserSex);

            }
            // The head image is decoded only when the record holds non-empty bytes; otherwise the
            // layout's image stays.
            if(userInfoModel!=null&&userInfoModel.headImgData!=null&&userInfoModel.headImgData.length>0){
                roundedImageView.setImageBitmap(BitmapFactory.decodeByteArray(userInfoModel.headImgData,0,userInfoModel.headImgData.length));
            }
        }
        SysExitUtil.activityList.add(this); //增加回收列表
        // The status bar color resource is looked up by its name in this package at runtime.
        AboutActivity.setStatusBarColor(this, this.getResources().getIdentifier("item_new_bg_color","color",getPackageName()));
        AboutActivity.setLightStatusBar(this, true);
    }
    /**
     * Stores the sex and swaps the two button backgrounds. For example, on a new user, tapping
     * woman sets high to 160; after picking 175 the flag is set, so tapping man later keeps 175
     * instead of 170. Weight and age text are reset to 60 and 40 only while they have not been
     * picked.
     */
    private void initSex(int Sex)
    {
        msex =Sex;
        if (Sex==2)
        {
            if (m_isInputKg==false) txt_kg.setText("60");
            if (m_isInputAge == false) txt_age.setText("40");
            if (m_isInputHigh == false) {
                high = 160;
                txt_high.setText("160");
            }
            btn_wuman.setBackgroundResource(R.drawable.schecked);
            btn_man.setBackgroundResource(R.drawable.scheckno);
        }
        else
        {
            if (m_isInputKg==false) txt_kg.setText("60");
            if (m_isInputAge == false) txt_age.setText("40");
            if (m_isInputHigh == false) {
                high = 170;
                txt_high.setText("170");
            }
            btn_wuman.setBackgroundResource(R.drawable.scheckno);
            btn_man.setBackgroundResource(R.drawable.schecked);
        }
    }

    /**
     * 保存用户资料
     */
    private void save(){
        // Checks run in this order: empty password, empty name, the name "admin" in any letter
        // case such as "Admin", then a name clash. Any failure shows a dialog and leaves the
        // activity open without writing.
        String name=txt_name.getText().toString();
        String passward=txt_password.getText().toString();
        if(passward==null||passward.length()==0){
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_input_password),null);
            return;
        }
        if(name!=null&&name.length()>0&&!name.equals("")){
            if(name.toLowerCase().equals("admin")){
                HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_user_isexcit),null);
                return;
            }
            SQLiteDatabase database= DBOpenHelper.getSQLiteDatabase(this);
            UserInfoModel userInfoModel=null;
            if(txt_id>0){
                userInfoModel= UserInfoManager.getByID(txt_id,database);
            }
            boolean isAdd=false;
            // A new record, or an id whose record is missing, is rejected if any user has this
            // name. When editing, a same-name match is allowed only if it is the record itself, so
            // keeping one's own name works.
            if(userInfoModel==null) {
                UserInfoModel sameNameUser=  UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(this),name);
                if(sameNameUser!=null){
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_user_isexcit),null);
                    return;
                }
                userInfoModel= new UserInfoModel();
                isAdd=true;
                // The new record's id comes from UserInfoManager.GetMaxID and is also used to
                // build its user code below.
                userInfoModel.mId= UserInfoManager.GetMaxID(database);
            }else{
                UserInfoModel sameNameUser=  UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(this),name);
                if(sameNameUser!=null&&sameNameUser.mId!=userInfoModel.mId){
                    HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_user_isexcit),null);
                    return;
                }
            }

            if(checkbox_upload.isChecked()){
                userInfoModel.mUsersituation="1";
            }else{
                userInfoModel.mUsersituation="0";
            }
            userInfoModel.mUserName=name;
            userInfoModel.mUserPwd=passward;
            userInfoModel.mUserSex=this.msex;
            userInfoModel.mUserKg=kg;
            userInfoModel.mUserHigh=high;
            userInfoModel.mUserAge=age;
            if(isAdd){
                // The user code is "u" plus the id, so id 7 gives "u7". It is set only on insert,
                // so edits keep the existing code.
                userInfoModel.mUserCode="u"+userInfoModel.mId;
                userInfoModel.mGroupID=groupid;
                if(bitmapHead!=null){
                    userInfoModel.headImgData= DbBitmapUtility.getBytes(bitmapHead);
                }
                UserInfoManager.insert(userInfoModel,database);
            }else{
                // groupid is never assigned in this class, so every saved record gets group 0.
                userInfoModel.mGroupID=groupid;
                if(bitmapHead!=null){
                    userInfoModel.headImgData= DbBitmapUtility.getBytes(bitmapHead);
                }
                UserInfoManager.update(userInfoModel,database);
            }
            Toast.makeText(this, getResources().getString(R.string.str_saveok) ,Toast.LENGTH_LONG).show();
            //最后返回值
            Intent intent = new Intent();
            intent.putExtra("id", userInfoModel.mId);
            intent.putExtra("name", name);
            intent.putExtra("password", passward);
            setResult(Activity.RESULT_FIRST_USER, intent);
            finish();
        }else{
            HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_input_name),null);

        }
    }

    /**
     * 处理数值选择和拍照的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent ends handling, so a picker or camera returning no data changes nothing.
        // Codes 10, 2 and 3 set weight, age and height whatever the result code, falling back to
        // the current value when the extra is absent. Code 1 is the camera and also needs
        // RESULT_OK.
        if(data==null){
            return;
        }
        if(10 == requestCode){
            try {
                this.kg = data.getIntExtra(NumberSelectActivity.key_number, this.kg);
                txt_kg.setText(this.kg+"");
                m_isInputKg = true;
            } catch (Exception e) {
                Log.e("EEEEEEEEEE", e.getMessage());
            }
        }else if(2==requestCode){
            this.age = data.getIntExtra(NumberSelectActivity.key_number, this.age);
            txt_age.setText(this.age+"");
            m_isInputAge = true;
        }else if(3==requestCode){
            this.high = data.getIntExtra(NumberSelectActivity.key_number, this.high);
            txt_high.setText(this.high+"");
            m_isInputHigh = true;
        }else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {// 如果返回数据
            Bundle extras = data.getExtras(); // 获得拍的照片
             // The camera returns its thumbnail in the "data" extra. It is scaled to a square of
             // 60dp converted to pixels, kept for save, and shown at once.
             bitmapHead = (Bitmap)extras.get("data");
            bitmapHead= BitmapUtils.zoomBitmap(bitmapHead, DensityUtil.dp2px(this,60),DensityUtil.dp2px(this,60));
            RoundedImageView imageViewHead = (RoundedImageView)this.findViewById(R.id.img_head1);
            imageViewHead.setImageBitmap(bitmapHead);
        }
    }

    /**
     * 调用选择框
     */
    private void numberSelect(int requestCode,int start ,int end,int number,String label){
        // Opens the picker for the given range, current value and unit label with two-digit
        // formatting; for example, age opens over 0 to 130 starting at 40. The request code routes
        // the answer back in onActivityResult, and a failed launch is caught so nothing happens.
        Intent intent = new Intent(this, NumberSelectActivity.class);
        intent.putExtra(NumberSelectActivity.key_end, end);
        intent.putExtra(NumberSelectActivity.key_format, "%02d");
        intent.putExtra(NumberSelectActivity.key_start, start);
        intent.putExtra(NumberSelectActivity.key_number, number);
        intent.putExtra(NumberSelectActivity.key_label, label);
        try{
            startActivityForResult(intent,requestCode);
        }catch (Exception ex){
            ex.getMessage();
        }
    }
    /**
     *back按钮处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without saving and reports the key as not handled; other keys go
        // to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish(); // 返回键关闭界面
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 控件注册点击事件
     */
    public void btnClicked(View view) {
        // Request codes 2, 3 and 10 route picker results to age, height and weight, over ranges
        // 0–130, 0–230 and 0–200. The OK and add buttons both save.
        switch (view.getId()) {
            case R.id.rd_man:
                initSex(1);
                break;
            case R.id.rd_wuman:
                initSex(2);
                break;
            case R.id.txt_age:
                this.numberSelect(2,0,130,this.age,getResources().getString(R.string.str_age_unit));
                break;
            case R.id.txt_high:
                this.numberSelect(3,0,230,this.high,getResources().getString(R.string.str_high_unit));
                break;
            case R.id.txt_kg:
                this.numberSelect(10,0,200,this.kg,getResources().getString(R.string.str_kg_unit));
                break;
            case R.id.btn_sel_head:
                getPermission();
                break;
            case R.id.btn_ok:
                save();
                break;
            case R.id.btn_add:
                save();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }


    /**
     * On API 23 and later without camera permission, an explanation dialog comes first. Otherwise,
     * or on older versions, the camera opens at once with request code 1.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        }
    }

    /**
     * After the user grants the permission, the camera is started with request code 1; on denial
     * only a log line is written.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ACCESS_CAMERA:
                if (hasAllPermissionGranted(grantResults)) {
                    Log.i(TAG, "onRequestPermissionsResult: 用户允许权限");
                   startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);

                }
                else {
                    Log.i(TAG, "onRequestPermissionsResult: 拒绝搜索设备权限");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Returns true only if no entry is denied, so an empty array counts as granted.
     */
    private boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The cancel button only dismisses the dialog; OK goes on to the system permission request.
     */
    private void openCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.Head_request_titel));
        builder.setMessage(getResources().getString(R.string.Head_request_info));
        builder.setNegativeButton(getResources().getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.str_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCamera();
            }
        });
        builder.show();
    }

    /**
     * Asks only when permission is still not granted and only on API 23 or later, so on older
     * versions the dialog's OK does nothing more.
     */
    private void requestCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // ask permission
                requestPermissions(new String[]{Manifest.permission.CAMERA}, ACCESS_CAMERA);
            }
        }
    }

}
