/*
 * Tests the login screen and holds two helpers that the other screen tests share. addUser inserts
 * a user straight into the database, and dialogMessage reads the text of the latest AlertDialog.
 * Login either fills the name from the popup list of stored users or takes a typed one. A known
 * name leads to TabBarActivity once the user's devices have been read from the server.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class UserLoginActivityTest extends AppTestBase {

	/**
	 * Inserts a user aged 40 under the id that GetMaxID returns and hands back the model, so
	 * callers can pass mId to AppSite to make that user current.
	 */
	static UserInfoModel addUser(String name, String password) {
		UserInfoModel user = new UserInfoModel();
		user.mId = UserInfoManager.GetMaxID(DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		user.mUserName = name;
		user.mUserPwd = password;
		user.mUserAge = 40;
		UserInfoManager.insert(user, DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		return user;
	}

	/**
	 * Returns the message of the most recent AlertDialog, or null if none was shown. A later
	 * dialog replaces an earlier one.
	 */
	static String dialogMessage() {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private UserLoginActivity typeAndLogin(String name) {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.edit_login_phone_num)).setText(name);
		login.findViewById(R.id.btn_member_login).performClick();
		return login;
	}

	@Test
	public void aKnownNameOpensTheTabsAsThatUser() throws InterruptedException {
		UserInfoModel user = addUser("anna", "1");
		// The server lists one device for anna, and it must appear in DeviceManagerActivity.list
		// after login.
		server.devices("anna").add("BP0000012345");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_select).performClick();
		// The popup is a private field, read by reflection to check that it shows and to reach its
		// list of names.
		PopupWindow popup = ReflectionHelpers.getField(login, "selectPopupWindow");
		assertTrue(popup.isShowing());
		ListView names = (ListView) popup.getContentView().findViewById(R.id.list);
		shadowOf(names).performItemClick(0);
		assertEquals("anna", ((TextView) login.findViewById(R.id.edit_login_phone_num)).getText().toString());
		login.findViewById(R.id.btn_member_login).performClick();
		assertNull(shadowOf(login).peekNextStartedActivity()); // the devices are read off the main thread
		// waitFor waits until the background read has started the next screen.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(TabBarActivity.class.getName(), next.getComponent().getClassName());
		// The user who logged in becomes current in AppSite.
		assertEquals(user.mId, AppSite.getInstance(login).getUserID());
		assertEquals("BP0000012345", DeviceManagerActivity.list.get(0).deviceID);
	}

	@Test
	public void anEmptyOrUnknownNameIsRefused() {
		// Each attempt builds a new screen. An empty name and a name not stored give different
		// messages, and neither starts another screen.
		UserLoginActivity login = typeAndLogin("");
		assertEquals(login.getString(R.string.str_input_name), dialogMessage());
		login = typeAndLogin("nobody");
		assertEquals(login.getString(R.string.str_user_name_no_right), dialogMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
