package com.app.soapp.activitys;

import android.Manifest;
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

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

public class UserEditActivity extends BaseActivity {
	Button txt_kg;
	Button txt_age;
	Button txt_high;
	EditText txt_name;
	EditText txt_password;
	Button btn_wuman;
	Button btn_man;
	int kg = 60;
	int high = 170;
	int age = 40;
	private int msex = 0;
	private int groupid = 0;
	RoundedImageView roundedImageView;
	private int txt_id;
	CheckBox checkbox_upload;
	Bitmap bitmapHead;
	boolean m_isInputKg=false;
	boolean m_isInputAge=false;
	boolean m_isInputHigh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_user_edit);
		txt_name = (EditText) findViewById(R.id.txt_name);
		txt_password = (EditText) findViewById(R.id.txt_password);
		txt_high = (Button) findViewById(R.id.txt_high);
		txt_age = (Button) findViewById(R.id.txt_age);
		txt_kg = (Button) findViewById(R.id.txt_kg);
		checkbox_upload = (CheckBox)findViewById(R.id.checkBox_upload);
		roundedImageView = (RoundedImageView) findViewById(R.id.img_head1);

		btn_man = (Button) findViewById(R.id.rd_man);
		btn_wuman = (Button) findViewById(R.id.rd_wuman);

		Intent intent = getIntent();
		txt_id = intent.getIntExtra("id", 0);
		txt_age.setText("" + this.age);
		txt_high.setText("" + this.high);
		txt_kg.setText("" + this.kg);
		initSex(0);

		if (txt_id > 0) {
			TextView title = (TextView) findViewById(R.id.title_edit);
			title.setText(this.getResources().getText(R.string.str_user_edit1));

			SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(this);
			UserInfoModel model = UserInfoManager.getByID(txt_id, db);
			if (model != null) {
				txt_name.setText(model.mUserName);
				txt_password.setText(model.mUserPwd);
				txt_age.setText("" + model.mUserAge);
				txt_high.setText("" + model.mUserHigh);
				txt_kg.setText("" + model.mUserKg);
				if(model.mUsersituation!=null&&model.mUsersituation.equals("1")) {
					checkbox_upload.setChecked(true);
				} else {
					checkbox_upload.setChecked(false);
				}

				this.kg = model.mUserKg;
				this.high = model.mUserHigh;
				this.age = model.mUserAge;				
				
				this.m_isInputKg=true;
				this.m_isInputAge=true;
				this.m_isInputHigh=true;				
				
				initSex(model.mUserSex);
			}

			if (model != null && model.headImgData != null && model.headImgData.length > 0) {
				roundedImageView.setImageBitmap(BitmapFactory.decodeByteArray(model.headImgData, 0,
						model.headImgData.length));
			}
		}
		
		SysExitUtil.activityList.add(this);

		// 状态栏颜色变更
		int color = getResources().getIdentifier("item_new_bg_color", "color", getPackageName());
		AboutActivity.setStatusBarColor(this, color);

		// 状态栏字体颜色
		boolean name = true;
		AboutActivity.setLightStatusBar(this, name);
	}

	private void initSex(int sex) {
		this.msex = sex;
		if (sex == 2) {
			if(!m_isInputKg) {
				txt_kg.setText("60");//女默认60
			}
			if(!m_isInputAge) {
				txt_age.setText("40");//女默认40
			}
			if(!m_isInputHigh) {
				txt_high.setText("160");//女默认160
			}
			btn_wuman.setBackgroundResource(R.drawable.schecked);
			btn_man.setBackgroundResource(R.drawable.scheckno);
		} else {
			if(!m_isInputKg) {
				txt_kg.setText("60");//男默认60
			}
			if(!m_isInputAge) {
				txt_age.setText("40");//男默认40
			}
			if(!m_isInputHigh) {
				txt_high.setText("170");//男默认170
			}
			btn_wuman.setBackgroundResource(R.drawable.scheckno);
			btn_man.setBackgroundResource(R.drawable.schecked);
		}
	}

	private void save() {
		String name = txt_name.getText().toString();
		String password = txt_password.getText().toString();

		if (password == null || password.length() == 0) {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_input_password), null);
			return;
		}

		if (name == null || name.length() <= 0||name.equals("")) {

			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_input_name), null);
			return;
		}
		
		if(name.toLowerCase().equals("admin")) {
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_user_isexcit), null);
			return;
		}
		

		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(this);

		UserInfoModel model = null;
		if (txt_id > 0) {
			model = UserInfoManager.getByID(txt_id, db);
		}
		
		if (model == null) {
			 model = UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(this), name);
			if (model != null) {
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_user_isexcit), null);
				return;
			}
			 model = new UserInfoModel();
			model.mId = UserInfoManager.GetMaxID(db);
			
			if(this.checkbox_upload.isChecked()) {
				model.mUsersituation="1";
			} else {
				model.mUsersituation="0";
			}
			
			model.mUserName = name;
			model.mUserPwd = password;
			model.mUserSex = this.msex;
			model.mUserKg = this.kg;
			model.mUserHigh = this.high;
			model.mUserAge = this.age;
			model.mUserCode = "u" + model.mId;
			model.mGroupID = this.groupid;

			if (bitmapHead != null) {
				model.headImgData = DbBitmapUtility.getBytes(bitmapHead);
			}

			UserInfoManager.insert(model, db);
		} else {
			UserInfoModel model1 = UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(this), name);
			if(model1!=null&&model1.mId!=model.mId) {
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.str_user_isexcit), null);
				return;
			} 
			
			model.mUserName = name;
			model.mUserPwd = password;
			model.mUserKg = this.kg;
			model.mUserHigh = this.high;
			model.mUserAge = this.age;
			model.mGroupID = this.groupid;
			model.mUserSex = this.msex;
			if(this.checkbox_upload.isChecked()) {
				model.mUsersituation="1";
			} else {
				model.mUsersituation="0";
			}
			if (bitmapHead != null) {
				model.headImgData = DbBitmapUtility.getBytes(bitmapHead);
			}
			UserInfoManager.update(model, db);
		}

		Toast.makeText(this, getResources().getString(R.string.str_saveok), Toast.LENGTH_LONG).show();

		Intent intent = new Intent();
		intent.putExtra("id", model.mId);
		intent.putExtra("name", name);
		intent.putExtra("password", password);

		setResult(1, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent == null) {
			return;
		}

		if (10 == requestCode) {
			try {
				int tempkg = intent.getIntExtra("number", kg);

					txt_kg.setText("" + tempkg);
					this.kg = tempkg;
					m_isInputKg=true;				
			} catch (Exception ex) {
				Log.e("EEEEEEEEEE", ex.getMessage());
			}
		} else if (2 == requestCode) {
				int tempage = intent.getIntExtra("number", age);
				txt_age.setText("" + tempage);
				this.age = tempage;	
				m_isInputAge=true;
		} else if (3 == requestCode) {
				int temphigh = intent.getIntExtra("number", high);
				txt_high.setText("" + temphigh);
				this.high = temphigh;
				m_isInputHigh=true;			
		} else if (requestCode == 1 && resultCode == -1) {
			
			if (intent != null) {
				 bitmapHead = (Bitmap) intent.getExtras().get("data");
				 bitmapHead = BitmapUtils.zoomBitmap(bitmapHead, DensityUtil.dp2px(this, 60.0F), DensityUtil.dp2px(this, 60.0F));

				RoundedImageView startBtn = (RoundedImageView) findViewById(R.id.img_head1);
				startBtn.setImageBitmap(bitmapHead);
			}
		}
	}

	private void numberSelect(int code, int start, int end, int selNumber, String label) {
		Intent intent = new Intent(this, NumberSelectActivity.class);
		intent.putExtra("end", end);
		intent.putExtra("format", "%02d");
		intent.putExtra("start", start);
		intent.putExtra("number", selNumber);
		intent.putExtra("label", label);

		try {
			startActivityForResult(intent, code);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			save();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			save();
			break;
		case R.id.txt_kg:
			numberSelect(10, 0, 200, this.kg, this.getResources().getString(R.string.str_kg_unit));
			break;
		case R.id.txt_age:
			numberSelect(2, 0, 130, this.age, this.getResources().getString(R.string.str_age_unit));
			break;
		case R.id.txt_high:
			numberSelect(3, 0, 230, this.high, this.getResources().getString(R.string.str_high_unit));
			break;
		case R.id.rd_man:
			initSex(1);
			break;
		case R.id.rd_wuman:
			initSex(2);
			break;
		case R.id.btn_sel_head:
			getPermission();
			break;
		default:
			break;
		}
	}

	private void getPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断当前Activity是否已经获得了该权限
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// 申请权限，字符串数组内是一个或多个要申请的权限，1是申请权限结果的返回参数
				requestPermissions(new String[] { Manifest.permission.CAMERA}, ACCESS_CAMERA);
			} else {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			}
		} else {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		}

	}

	private final int ACCESS_CAMERA = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (requestCode == ACCESS_CAMERA) {
			if (hasAllPermissionGranted(grantResults)) {
				Log.i(TAG, "onRequestPermissionsResult: 用户允许权限");
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			} else {
				// 用户不允许改权限
				Log.i(TAG, "onRequestPermissionsResult: 拒绝搜索设备权限");
			}
		}
	}

	// 0表示允许，-1表示拒绝
	private boolean hasAllPermissionGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}
}
