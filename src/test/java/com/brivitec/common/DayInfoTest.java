/*
 * Checks that getSixMonthDay and getNext2MonthDay, started late in one year, give the entry taken
 * as February of the next year that year's length: 29 days after a 2023 start, 28 after a 2024
 * start.
 */
package com.brivitec.common;

import static org.junit.Assert.assertEquals;

import com.brivitec.data.model.DayModel;

import org.junit.Test;

public class DayInfoTest {

	static DayModel day(int year, int month, int day) {
		DayModel model = new DayModel();
		model.mYear = year;
		model.mMonth = month;
		model.mDay = day;
		return model;
	}

	@Test
	public void aFebruaryInTheNextYearHasThatYearsLength() {
		DayModel february = DayInfo.getSixMonthDay(day(2023, 7, 31))[6];
		assertEquals(2024, february.mYear);
		assertEquals(29, february.mDay);
		assertEquals(28, DayInfo.getSixMonthDay(day(2024, 7, 30))[6].mDay);
		assertEquals(29, DayInfo.getNext2MonthDay(day(2023, 7, 31))[3].mDay);
		assertEquals(28, DayInfo.getNext2MonthDay(day(2024, 7, 30))[3].mDay);
	}
}
