package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import app.so.util.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class UsersTest extends AppTestBase {

	@Test
	public void aGuestEntersAsTheVisitorUser() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_visit).performClick();
		assertEquals(TabBarActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AppSite.getInstance(login).getGest());
		assertEquals("bVisiter", UserInfoManager.getByID(AppSite.getInstance(login).getUserID(), DBOpenHelper.getSQLiteDatabase(login)).mUserName);
	}

	@Test
	public void aNewUserRegistersAndIsLoggedIn() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_user_regist).performClick();
		answer(login, UserEditActivity.class, edit -> {
			((EditText) edit.findViewById(R.id.txt_name)).setText("carl");
			((EditText) edit.findViewById(R.id.txt_password)).setText("9");
			edit.findViewById(R.id.rd_wuman).performClick();
			edit.findViewById(R.id.txt_age).performClick();
			answer(edit, NumberSelectActivity.class, select -> {
				((WheelView) select.findViewById(R.id.hour)).setCurrentItem(55);
				select.findViewById(R.id.btn_ok).performClick();
			});
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
			edit.findViewById(R.id.btn_sel_head).performClick();
			ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
			assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
			shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
			edit.findViewById(R.id.btn_ok).performClick();
		});
		UserInfoModel carl = UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(login), "carl");
		assertEquals(2, carl.mUserSex);
		assertEquals(55, carl.mUserAge);
		assertNotNull(carl.headImgData);
		assertEquals(carl.mId, AppSite.getInstance(login).getUserID());
		assertEquals(TabBarActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aUserWithoutNameOrPasswordOrWithATakenNameIsRefused() {
		UserLoginActivityTest.addUser("anna", "1");
		UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.txt_name);
		EditText password = (EditText) edit.findViewById(R.id.txt_password);
		password.setText("");
		name.setText("dora");
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals(edit.getString(R.string.str_input_password), UserLoginActivityTest.dialogMessage());
		password.setText("5");
		name.setText("");
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals(edit.getString(R.string.str_input_name), UserLoginActivityTest.dialogMessage());
		name.setText("anna");
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals(edit.getString(R.string.str_user_isexcit), UserLoginActivityTest.dialogMessage());
		assertEquals(1, UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(edit)).size());
	}
}
