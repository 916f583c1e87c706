/*
 * Covers user accounts across screens: entering as a guest and registering through
 * UserEditActivity with the number and camera screens it opens. It also covers refusing incomplete
 * or taken names, renaming the logged-in user so the home tab follows, and deleting users one at a
 * time or in bulk from UserManagerActivity. Results are checked in the database through
 * UserInfoManager and in AppSite.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import app.so.util.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class UsersTest extends AppTestBase {

	@Test
	public void aGuestEntersAsTheVisitorUser() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The visitor button starts the tabs with guest flag 1 and the visitor user made current.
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
			// rd_wuman is stored as sex 2.
			edit.findViewById(R.id.rd_wuman).performClick();
			edit.findViewById(R.id.txt_age).performClick();
			// On this wheel the item is the age itself, so item 55 saves age 55. The height is not
			// touched and is saved as 160.
			answer(edit, NumberSelectActivity.class, select -> {
				((WheelView) select.findViewById(R.id.hour)).setCurrentItem(55);
				select.findViewById(R.id.btn_ok).performClick();
			});
			// With CAMERA granted, the head-image button starts an IMAGE_CAPTURE intent.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
			edit.findViewById(R.id.btn_sel_head).performClick();
			ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
			assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
			// The result hands back a 120 × 120 bitmap in the data extra, and that bitmap ends up
			// in headImgData.
			shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
			// OK stores carl, makes him current and starts the tabs from the login screen.
			edit.findViewById(R.id.btn_ok).performClick();
		});
		UserInfoModel carl = UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(login), "carl");
		assertEquals(2, carl.mUserSex);
		assertEquals(55, carl.mUserAge);
		assertEquals(160, carl.mUserHigh);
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
		// The checks run in order. A missing password is reported first, even with a name given,
		// then a missing name, then a name already stored. None of the three attempts adds a user.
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

	/**
	 * Lays the list out 2000 pixels tall so every row is bound. It then finds the direct child row
	 * whose name text equals the given name.
	 */
	private static View row(RecyclerView list, String name) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return HomeTabTest.find(list, ViewGroup.class, item -> item.getParent() == list
				&& name.equals(((TextView) item.findViewById(R.id.txt_user_name)).getText().toString()));
	}

	@Test
	public void theLoggedInUserRenamedStaysLoggedInOnTheHomeTab() {
		UserInfoModel anna = UserLoginActivityTest.addUser("anna", "1");
		HomeTabTest.agreeToTheRules();
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		// One second of main-looper time runs delayed work posted at start before the home tab is
		// read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		OxyFromDevActivity home = (OxyFromDevActivity) tabs.getCurrentActivity();
		tabs.findViewById(R.id.btn_tag1).performClick();
		UserManagerActivity users = (UserManagerActivity) tabs.getCurrentActivity();
		row((RecyclerView) users.findViewById(R.id.recyclerview), "anna").findViewById(R.id.layout_content).performClick();
		// Renaming the current user through the edit screen must reach both the home tab header
		// and AppSite once the looper has run.
		answer(users, UserEditActivity.class, edit -> {
			((EditText) edit.findViewById(R.id.txt_name)).setText("anne");
			edit.findViewById(R.id.btn_ok).performClick();
		});
		ShadowLooper.idleMainLooper();
		assertEquals("anne", ((TextView) home.findViewById(R.id.txt_login_user_name)).getText().toString());
		assertEquals("anne", AppSite.getInstance(home).getUserName());
	}

	@Test
	public void usersAreEditedDeletedAndDeletedInBulk() {
		UserInfoModel anna = UserLoginActivityTest.addUser("anna", "1");
		UserLoginActivityTest.addUser("ben", "2");
		UserLoginActivityTest.addUser("carl", "3");
		UserLoginActivityTest.addUser("dora", "4");
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		ActivityController<UserManagerActivity> screen = Robolectric.buildActivity(UserManagerActivity.class).setup();
		UserManagerActivity users = screen.get();
		RecyclerView list = (RecyclerView) users.findViewById(R.id.recyclerview);

		// Tapping a row's content opens the edit screen filled with that user's details.
		row(list, "anna").findViewById(R.id.layout_content).performClick();
		answer(users, UserEditActivity.class, edit -> {
			assertEquals("anna", ((EditText) edit.findViewById(R.id.txt_name)).getText().toString());
			((EditText) edit.findViewById(R.id.txt_name)).setText("anne");
			edit.findViewById(R.id.btn_ok).performClick();
		});
		assertNotNull(row(list, "anne"));

		// Clicking tv_user_edit on ben's row and then confirming the dialog removes ben from the
		// database.
		row(list, "ben").findViewById(R.id.tv_user_edit).performClick();
		confirm();
		assertNull(UserInfoManager.getByName(DBOpenHelper.getSQLiteDatabase(users), "ben"));

		users.findViewById(R.id.btn_del).performClick();
		// The bulk delete screen is built from the intent that btn_del started. It lists 2 users,
		// carl and dora, and leaves out the current user.
		UserDelActivity del = Robolectric.buildActivity(UserDelActivity.class, shadowOf(users).getNextStartedActivity()).setup().get();
		ListView others = (ListView) del.findViewById(R.id.lv_list);
		assertEquals(2, others.getAdapter().getCount());
		// Item 0 is selected and deleted after the confirmation, so anne and one other user
		// remain.
		shadowOf(others).performItemClick(0);
		del.findViewById(R.id.btn_del).performClick();
		confirm();
		assertEquals(2, UserInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(users)).size());
		// After the screen is paused and resumed, its list shows the 2 users left.
		screen.pause().resume();
		assertEquals(2, list.getAdapter().getItemCount());
	}
}
