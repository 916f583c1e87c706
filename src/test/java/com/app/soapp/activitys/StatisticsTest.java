/*
 * Tests the statistics screen AppStatNewActivity. Readings for one user are stored before the
 * screen is built. Each test presses a period button or picks a start and end date, then reads the
 * share of readings in each systolic and diastolic band. These shares come from the text views,
 * the pie chart, and the trend and pulse line charts. Each set-up also stores a 185/115 reading
 * for another user, and the expected shares leave it out.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

public class StatisticsTest extends AppTestBase {
	UserInfoModel anna;
	AppStatNewActivity stats;

	@Before
	public void readings() {
		anna = UserLoginActivityTest.addUser("anna", "1");
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(anna.mId);
		// Anna has one 150/95 reading today and four 118/76 readings from 3, 20, 100 and 300 days
		// ago. A week holds two of them, today holds one, and the widest period holds all five.
		RecordsTest.reading(anna.mId, 0, 150, 95);
		RecordsTest.reading(anna.mId, 3, 118, 76);
		RecordsTest.reading(anna.mId, 20, 118, 76);
		RecordsTest.reading(anna.mId, 100, 118, 76);
		RecordsTest.reading(anna.mId, 300, 118, 76);
		RecordsTest.reading(anna.mId + 1, 0, 185, 115);
		// The screen is built after the readings, so its first load includes them.
		stats = Robolectric.buildActivity(AppStatNewActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) stats.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the value of the systolic pie slice at the given index. Index 1 holds the share of
	 * the 119 band, which is 80 over the full period.
	 */
	private float systolicSlice(int level) {
		return ((PieChart) stats.findViewById(R.id.pie_chart_sys)).getData().getDataSet().getYVals().get(level).getVal();
	}

	@Test
	public void eachPeriodGivesTheShareOfEachLevelTheTrendAndThePulses() {
		// tag7 covers all five readings. The four 118/76 readings give 80% in the lowest bands and
		// the 150/95 reading gives 20% in the next. Both line charts hold five points.
		stats.findViewById(R.id.btn_tag7).performClick();
		assertEquals("80%", text(R.id.sys_119));
		assertEquals("20%", text(R.id.sys_159));
		assertEquals("80%", text(R.id.tv_dia_79));
		assertEquals("20%", text(R.id.tv_dia_99));
		assertEquals(80f, systolicSlice(1), 0.01f);
		assertEquals(5, stats.lineView.mList.size());
		assertEquals(5, ((LineChart) stats.findViewById(R.id.line_chart_hr)).getData().getDataSets().get(0).getYVals().size());

		// tag2 keeps today and 3 days ago, one reading in each band, hence 50%. tag1 keeps only
		// today's 150/95 reading.
		stats.findViewById(R.id.btn_tag2).performClick();
		assertEquals("50%", text(R.id.sys_119));
		stats.findViewById(R.id.btn_tag1).performClick();
		assertEquals("100%", text(R.id.sys_159));
		// rd_all does not change the period chosen with tag1, so the single reading still gives
		// 100%.
		stats.findViewById(R.id.rd_all).performClick();
		assertEquals("100%", text(R.id.sys_159));
	}

	@Test
	public void theMorningAndAfternoonButtonsCountOnlyTheirReadings() {
		// Adds a 185/115 reading from yesterday at 15:00:00, written as 150000. Readings added
		// without a time count as morning ones, since the AM shares split only between today's
		// reading and the one from 3 days ago.
		RecordsTest.reading(anna.mId, 1, 150000, 185, 115);
		stats.findViewById(R.id.btn_tag2).performClick();
		stats.findViewById(R.id.btn_am).performClick();
		assertEquals("50%", text(R.id.sys_119));
		assertEquals("50%", text(R.id.sys_159));
		// Only the afternoon reading is left, and 185 falls in the band over 159.
		stats.findViewById(R.id.btn_pm).performClick();
		assertEquals("100%", text(R.id.sys_159_over));
	}

	/**
	 * Picks the date that lies daysAgo days back in the dialog the field opens. Calendar and
	 * DatePickerDialog both count months from 0, so the fields pass through unchanged, and confirm
	 * accepts the dialog.
	 */
	private void pick(int field, int daysAgo) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		stats.findViewById(field).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		confirm();
	}

	@Test
	public void aChosenRangeGivesItsShares() {
		// The range runs from 120 days ago to yesterday and holds the readings from 3, 20 and 100
		// days ago, all 118/76. That gives 100% in the lowest band and three trend points.
		pick(R.id.txt_start, 120);
		pick(R.id.txt_end, 1);
		stats.findViewById(R.id.btn_search).performClick();
		assertEquals("100%", text(R.id.sys_119));
		assertEquals(3, stats.lineView.mList.size());
	}

	@Test
	public void aPulseInARangeAcrossAMonthEndIsDrawnOnItsOwnDay() {
		// The reading is on March 2 of last year at 08:30. The range starts five days earlier in
		// February and ends on March 4, so it crosses a month end.
		LocalDate day = LocalDate.now().minusYears(1).withMonth(3).withDayOfMonth(2);
		RecordsTest.reading(anna.mId, (int) ChronoUnit.DAYS.between(day, LocalDate.now()), 83000, 118, 76);
		pick(R.id.txt_start, (int) ChronoUnit.DAYS.between(day.minusDays(5), LocalDate.now()));
		pick(R.id.txt_end, (int) ChronoUnit.DAYS.between(day.plusDays(2), LocalDate.now()));
		stats.findViewById(R.id.btn_search).performClick();
		LineData pulses = ((LineChart) stats.findViewById(R.id.line_chart_hr)).getData();
		// The first pulse point's x index must point at the label of its own day, 03/02.
		assertEquals("03/02", pulses.getXVals().get(pulses.getDataSets().get(0).getYVals().get(0).getXIndex()));
	}

	@Test
	public void aRangeAcrossAMonthEndIsDrawnOnATrendAxisHoldingEveryReading() {
		// One reading at 10:00 is stored on each of March 30, March 31, April 1 and April 2 of
		// last year.
		LocalDate start = LocalDate.now().minusYears(1).withMonth(3).withDayOfMonth(30);
		for (int day = 0; day < 4; day++)
			RecordsTest.reading(anna.mId, (int) ChronoUnit.DAYS.between(start.plusDays(day), LocalDate.now()), 100000, 118, 76);
		pick(R.id.txt_start, (int) ChronoUnit.DAYS.between(start, LocalDate.now()));
		pick(R.id.txt_end, (int) ChronoUnit.DAYS.between(start.plusDays(3), LocalDate.now()));
		stats.findViewById(R.id.btn_search).performClick();
		assertEquals(4, stats.lineView.mList.size());
		// The last reading lies 3 × 1440 + 10 × 60 = 4920 minutes after the first day's midnight.
		// hourcount must pass that value so the axis holds every reading.
		assertTrue(stats.lineView.hourcount > 3 * 1440 + 10 * 60);
	}

	@Test
	public void theDayViewCoversTheLastProgrammedSession() {
		stats.findViewById(R.id.btn_tag8).performClick();
		// With no recorded session, the day view shows only the message that there is no 24-hour
		// data.
		assertEquals(stats.getString(R.string.str_no24hour_data), UserLoginActivityTest.dialogMessage());

		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -3);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, -2);
		WorkTimeModel session = new WorkTimeModel();
		session.mId = WorkTimeManager.GetMaxID(DBOpenHelper.getSQLiteDatabase(stats));
		session.mUserId = anna.mId;
		// Dates are packed as year × 10000 + Calendar's 0-based month × 100 + day. Times are
		// minutes of the day, so 8 × 60 = 480 is 08:00. The session runs from 08:00 three days ago
		// to 08:00 two days ago.
		session.mSetDate = start.get(Calendar.YEAR) * 10000 + start.get(Calendar.MONTH) * 100 + start.get(Calendar.DAY_OF_MONTH);
		session.mSetTime = 8 * 60;
		session.mEndDate = end.get(Calendar.YEAR) * 10000 + end.get(Calendar.MONTH) * 100 + end.get(Calendar.DAY_OF_MONTH);
		session.mEndTime = 8 * 60;
		WorkTimeManager.insert(session, DBOpenHelper.getSQLiteDatabase(stats));
		// Adds a 150/95 reading at 07:00:00 on the session's first day, before its 08:00 start.
		// The asserts show that only the 118/76 reading from 3 days ago is counted: 100% and one
		// point.
		RecordsTest.reading(anna.mId, 3, 70000, 150, 95);
		// A new screen is built so that it reads the session just inserted.
		stats = Robolectric.buildActivity(AppStatNewActivity.class).setup().get();
		stats.findViewById(R.id.btn_tag8).performClick();
		assertEquals("100%", text(R.id.sys_119));
		assertEquals(1, stats.lineView.mList.size());
	}
}
