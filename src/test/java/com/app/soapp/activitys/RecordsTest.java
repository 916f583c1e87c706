/*
 * Tests the records screens against readings written straight into the database: the period
 * buttons, a picked date range, deletion from the detail, swipe and bulk screens, and the level
 * table. readings stores six rows before each test, five for anna spread from today to 300 days
 * back and one for another user id, so every count asserted here depends on that set. MonitorTest
 * also uses the reading helpers to plant a reading for another user.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

public class RecordsTest extends AppTestBase {
	UserInfoModel anna;

	/** A reading of the user, the given days before today, at 08:30. */
	static OxyInfoModel reading(int user, int daysAgo, int systolic, int diastolic) {
		return reading(user, daysAgo, 83000, systolic, diastolic);
	}

	/**
	 * Inserts the row at once and returns it, so a caller can change fields and call
	 * OxyManager.update, as MonitorTest does.
	 */
	static OxyInfoModel reading(int user, int daysAgo, int time, int systolic, int diastolic) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		OxyInfoModel model = new OxyInfoModel();
		model.mId = OxyManager.GetMaxID(DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		model.mUserID = user;
		// mDate is year*10000 + month*100 + day, with the month taken from Calendar.MONTH, which
		// counts from zero, so a day in March adds 200.
		model.mDate = day.get(Calendar.YEAR) * 10000 + day.get(Calendar.MONTH) * 100 + day.get(Calendar.DAY_OF_MONTH);
		model.mTime = time;
		model.mHighSpO2 = systolic;
		model.mMinSpO2 = diastolic;
		model.mPulse = 70;
		model.mState = 1;
		OxyManager.insert(model, DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication()));
		return model;
	}

	@Before
	public void readings() {
		anna = UserLoginActivityTest.addUser("anna", "1");
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		// Today's 150/95 reading is the one the later tests expect at the top and open.
		reading(anna.mId, 0, 150, 95);
		reading(anna.mId, 3, 118, 76);
		reading(anna.mId, 20, 118, 76);
		reading(anna.mId, 100, 118, 76);
		reading(anna.mId, 300, 118, 76);
		// A reading under the id after anna's must never appear in her lists.
		reading(anna.mId + 1, 0, 118, 76);
	}

	static RecyclerView list(OxyListActivity records) {
		RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview);
		// RecyclerView binds rows only on layout; measure(0, 0) passes unspecified specs, and the
		// layout gives a 480 by 2000 area so that findViewHolderForAdapterPosition finds bound
		// rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	@Test
	public void eachPeriodListsTheUsersReadingsWithTheirLevel() {
		OxyListActivity records = Robolectric.buildActivity(OxyListActivity.class).setup().get();
		int[] buttons = { R.id.btn_record_day, R.id.btn_record_week, R.id.btn_record_month, R.id.btn_record_halfyear, R.id.btn_record_year };
		// Each wider period adds one of anna's readings: day 1 (today), week 2 (3 days), month 3
		// (20), half year 4 (100), year 5 (300).
		for (int i = 0; i < buttons.length; i++) {
			records.findViewById(buttons[i]).performClick();
			assertEquals(i + 1, list(records).getAdapter().getItemCount());
		}
		// The year button was pressed last, and position 0 holds today's 150/95 reading, which
		// must be summarised as level4.
		View today = list(records).findViewHolderForAdapterPosition(0).itemView;
		assertEquals(records.getString(R.string.str_colorname_level4), ((TextView) today.findViewById(R.id.txt_record_summary)).getText().toString());
	}

	private void pick(OxyListActivity records, int field, int daysAgo) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		records.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first DatePicker in the dialog is set to the chosen day, and confirm then accepts
		// the dialog.
		HomeTabTest.find(dialog.getWindow().getDecorView(), DatePicker.class, view -> true)
				.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		confirm();
	}

	@Test
	public void aChosenRangeListsItsReadingsAndTheListFollowsNewRecords() {
		OxyListActivity records = Robolectric.buildActivity(OxyListActivity.class).setup().get();
		// Of anna's readings, only the one 100 days ago lies between 120 and 50 days back.
		pick(records, R.id.txt_start, 120);
		pick(records, R.id.txt_end, 50);
		records.findViewById(R.id.btn_record_search).performClick();
		assertEquals(1, list(records).getAdapter().getItemCount());

		// A new reading 60 days ago falls in the range; the recondChange broadcast, delivered by
		// idling the looper, makes the list reload and show 2.
		reading(anna.mId, 60, 120, 80);
		records.sendBroadcast(new Intent(AppOxyEditActivity.recondChange));
		ShadowLooper.idleMainLooper();
		assertEquals(2, list(records).getAdapter().getItemCount());
	}

	@Test
	public void aRecordIsDeletedFromItsDetailBySwipeAndInBulk() {
		OxyListActivity records = Robolectric.buildActivity(OxyListActivity.class).setup().get();
		records.findViewById(R.id.btn_record_year).performClick();
		// Row 0 of the year list is today's 150/95 reading, opened in the detail screen.
		list(records).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_content).performClick();
		answer(records, BloodInfoActivity.class, detail -> {
			assertEquals("150", ((TextView) detail.findViewById(R.id.txt_record_shousuoya)).getText().toString());
			assertEquals(detail.getResources().getDimension(androidx.appcompat.R.dimen.abc_text_size_body_2_material),
					((TextView) detail.findViewById(R.id.txt_record_status)).getTextSize(), 0.01f);
			detail.findViewById(R.id.btnDelete).performClick();
			confirm();
		});
		assertEquals(4, list(records).getAdapter().getItemCount());

		// The swipe action on the new top row, once confirmed, deletes it, leaving 3 of anna's
		// readings in the database.
		list(records).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_user_edit).performClick();
		confirm();
		assertEquals(3, OxyManager.getByUserAndDates(anna.mId, 0, 99999999, DBOpenHelper.getSQLiteDatabase(records)).size());

		records.findViewById(R.id.btn_del).performClick();
		// The bulk screen lists the 3 remaining readings; selecting the first and deleting it
		// leaves 2, which the list shows after cancel returns.
		answer(records, OxyListExActivity.class, bulk -> {
			ListView rows = (ListView) bulk.findViewById(R.id.lv_list);
			assertEquals(3, rows.getAdapter().getCount());
			shadowOf(rows).performItemClick(0);
			bulk.findViewById(R.id.btn_del).performClick();
			confirm();
			bulk.findViewById(R.id.btn_cancel).performClick();
		});
		assertEquals(2, list(records).getAdapter().getItemCount());
	}

	@Test
	public void theLevelTableShowsEachLevelWithItsColourAndTheMonitorsRecordsAreListed() {
		// Colour index 9 is set to red, and the test expects adapter position 6 to show the level4
		// name with that colour.
		ShareInfoManager.setColor(RuntimeEnvironment.getApplication(), 9, Color.RED);
		SeeOxyBZActivity table = Robolectric.buildActivity(SeeOxyBZActivity.class).setup().get();
		ListView levels = (ListView) table.findViewById(R.id.lv_list);
		assertEquals(9, levels.getAdapter().getCount());
		View level4 = levels.getAdapter().getView(6, null, levels);
		assertEquals(table.getString(R.string.str_colorname_level4), ((TextView) level4.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(Color.RED, ((ColorDrawable) level4.findViewById(R.id.btn_color).getBackground()).getColor());

		// The static mItems list is filled before the activity is built; id 1 is expected to be
		// the first row stored by readings, the 150/95 one.
		OxyReadListActivity.mItems.add(OxyManager.getByID(1, DBOpenHelper.getSQLiteDatabase(table)));
		OxyReadListActivity read = Robolectric.buildActivity(OxyReadListActivity.class).setup().get();
		ListView rows = (ListView) read.findViewById(R.id.lv_list);
		assertEquals("150/95", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.lst_value)).getText().toString());
	}
}
