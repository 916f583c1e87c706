/*
 * Checks where the help tab, the home drawer and the about page lead, the help page text, the exit
 * dialog that closes every screen, and the quit item of the help tab.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HelpAndMenusTest extends AppTestBase {

	/**
	 * Gives the class the next started intent names, or its data string when it names none, as for
	 * a web address.
	 */
	static String opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void theHelpTabItemsOpenWhatTheyName() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView items = (ListView) help.findViewById(R.id.com_listview);
		String[] expected = { UserManagerActivity.class.getName(), BluetoothDevListAcitivity.class.getName(),
				AboutActivity.class.getName(), HelpInfoActivity.class.getName(), DeviceManagerActivity.class.getName() };
		// Help list positions 0 to 4 map in order to the expected screens.
		for (int i = 0; i < expected.length; i++) {
			shadowOf(items).performItemClick(i);
			assertEquals(expected[i], opened(help));
		}
	}

	@Test
	public void theHomeDrawerItemsOpenWhatTheyName() {
		UserLoginActivityTest.addUser("anna", "1");
		// The user, XueYaAddr and agreed rules are prepared before the home screen is built.
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setXueYaAddr("00:11:22:33:44:55");
		HomeTabTest.agreeToTheRules();
		OxyFromDevActivity home = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		// One second of idling lets delayed startup work on the main looper run before items are
		// clicked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView menu = (ListView) home.findViewById(R.id.left_listview);
		String[] expected = { AppStatNewActivity.class.getName(), OxyListActivity.class.getName(), BluetoothDevListAcitivity.class.getName(),
				DeviceManagerActivity.class.getName(), UserManagerActivity.class.getName(), HelpInfoActivity.class.getName(),
				AboutActivity.class.getName() };
		// Targets are collected and compared as one list, so a failure shows every opened target
		// at once.
		ArrayList<String> opened = new ArrayList<String>();
		for (int i = 0; i < expected.length; i++) {
			shadowOf(menu).performItemClick(i);
			opened.add(opened(home));
		}
		assertEquals(java.util.Arrays.asList(expected), opened);
	}

	@Test
	public void aboutOpensTheContractPageAndTheFilingSite() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.btn_contact).performClick();
		// The contact page is passed in the url extra as an asset page, while the register button
		// opens the filing site by its address.
		assertEquals("file:////android_asset/HMcontactEn.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
		about.findViewById(R.id.btn_APP_Register).performClick();
		assertEquals("https://beian.miit.gov.cn/", opened(about));
	}

	@Test
	public void theHelpPageAnswersItsQuestions() {
		HelpInfoActivity info = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
		String q8 = ((TextView) info.findViewById(R.id.textView116)).getText().toString();
		// The message argument shows the actual text if the prefix does not match.
		assertTrue(q8, q8.startsWith("Q8How do I manage devices?"));
	}

	@Test
	public void theBackKeyAsksAndThenClosesEveryScreen() {
		OxyFromDevActivity home = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Both key down and key up are sent, as a real press would; the warning shows but home
		// stays open until confirmed.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.str_app_exit_warnning), UserLoginActivityTest.dialogMessage());
		assertFalse(home.isFinishing());
		confirm();
		// Confirming finishes about too, though it never got the key, and empties
		// SysExitUtil.activityList.
		assertTrue(home.isFinishing());
		assertTrue(about.isFinishing());
		assertTrue(SysExitUtil.activityList.isEmpty());
	}

	@Test
	public void theHelpTabsQuitClosesTheApp() {
		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		tabs.findViewById(R.id.btn_tag5).performClick();
		// Tab button 5 shows HelpActivity inside the tab host, and its item 5, after the five
		// screens checked above, finishes the host.
		HelpActivity help = (HelpActivity) tabs.getCurrentActivity();
		shadowOf((ListView) help.findViewById(R.id.com_listview)).performItemClick(5);
		assertTrue(tabs.isFinishing());
	}
}
