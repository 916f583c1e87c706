/*
 * Checks two flows that end in shared preferences. The first sends a chosen period's readings by
 * mail and keeps the typed address for the next visit. The second picks a colour for a blood
 * pressure level, and OxyCheckHelper uses that colour after TabBarActivity starts again. The last
 * step checks that the device settings list leads to the alarm screen.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ShareAndSettingsTest extends AppTestBase {

	@Test
	public void theChosenRangesReadingsAreSentByMailToTheAddressGivenWhichIsKept() {
		UserInfoModel anna = UserLoginActivityTest.addUser("anna", "1");
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		// RecordsTest.reading takes the user and the number of days ago. The reading from 40 days
		// ago and the one for another user must stay out of the mail.
		RecordsTest.reading(anna.mId, 2, 135, 85);
		RecordsTest.reading(anna.mId, 40, 150, 95);
		RecordsTest.reading(anna.mId + 1, 2, 180, 110);
		InfoFenXiangActivity share = Robolectric.buildActivity(InfoFenXiangActivity.class).setup().get();
		((EditText) share.findViewById(R.id.txt_name)).setText("doctor@example.org");
		// Tab 4 picks the period. Only the reading from 2 days ago falls inside it, so the mail
		// text has a single line.
		share.findViewById(R.id.btn_tag4).performClick();
		share.findViewById(R.id.btn_email).performClick();
		// The mail goes through a chooser, so the ACTION_SEND intent is the chooser's
		// EXTRA_INTENT. The test does not pass the pulse of 70 that appears in the text.
		Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "doctor@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Systolic:135 Diastolic:85 Pulse:70\r\n", mail.getStringExtra(Intent.EXTRA_TEXT));

		// A fresh screen shows the address typed before, so the address is stored when mail is
		// sent.
		InfoFenXiangActivity again = Robolectric.buildActivity(InfoFenXiangActivity.class).setup().get();
		assertEquals("doctor@example.org", ((EditText) again.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void aLevelColourChosenOutlivesARestartAndTheAlarmSettingsAreReachedFromTheDeviceSettings() {
		TabBarActivity first = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		// This is the colour of level 9 before any change. It is compared below to show that the
		// chosen colour differs from it.
		int usual = ShareInfoManager.getColor(first, 9);
		ColorNewSetActivity colors = Robolectric.buildActivity(ColorNewSetActivity.class).setup().get();
		// Row 5 opens an AlertDialog listing colours. Idling lets the dialog show before
		// getLatestDialog reads it. Item 6 gives the row's level the text_color_level6 colour.
		shadowOf((ListView) colors.findViewById(R.id.lv_list)).performItemClick(5);
		ShadowLooper.idleMainLooper();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(6);
		// A second TabBarActivity is started, so the check covers what survives a restart. A
		// 155/80 reading then gets the chosen colour.
		Robolectric.buildActivity(TabBarActivity.class).setup();
		OxyInfoModel level4 = new OxyInfoModel();
		level4.mHighSpO2 = 155;
		level4.mMinSpO2 = 80;
		assertEquals(colors.getResources().getColor(R.color.text_color_level6), OxyCheckHelper.getColor(level4, colors));
		assertTrue(usual != OxyCheckHelper.getColor(level4, colors));

		DevSetActivity settings = Robolectric.buildActivity(DevSetActivity.class).setup().get();
		// Row 1 of the device settings list starts AlertSetActivity.
		shadowOf((ListView) settings.findViewById(R.id.com_listview)).performItemClick(1);
		assertEquals(AlertSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
