/*
 * Checks the grade OxyCheckHelper.check gives to systolic and diastolic pairs at and around each
 * band edge.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;

import com.brivitec.data.model.OxyInfoModel;

import org.junit.Test;

public class OxyCheckHelperTest {

	/**
	 * Builds an unsaved reading holding only the two pressures.
	 */
	static OxyInfoModel reading(int systolic, int diastolic) {
		OxyInfoModel model = new OxyInfoModel();
		model.mHighSpO2 = systolic;
		model.mMinSpO2 = diastolic;
		return model;
	}

	@Test
	public void gradesAReadingByItsHigherPressure() {
		assertEquals(7, OxyCheckHelper.check(reading(0, 80)));
		assertEquals(-1, OxyCheckHelper.check(reading(90, 70)));
		assertEquals(-1, OxyCheckHelper.check(reading(110, 60)));
		assertEquals(0, OxyCheckHelper.check(reading(119, 79)));
		assertEquals(1, OxyCheckHelper.check(reading(120, 70)));
		// A pair takes the worse band of its two values: 110/84 gets 1 from its diastolic, and
		// 120/99 gets 4 even though 120 alone gives 1.
		assertEquals(1, OxyCheckHelper.check(reading(110, 84)));
		assertEquals(2, OxyCheckHelper.check(reading(139, 70)));
		assertEquals(3, OxyCheckHelper.check(reading(140, 94)));
		assertEquals(4, OxyCheckHelper.check(reading(120, 99)));
		assertEquals(5, OxyCheckHelper.check(reading(179, 100)));
		assertEquals(6, OxyCheckHelper.check(reading(180, 80)));
		assertEquals(6, OxyCheckHelper.check(reading(130, 110)));
	}
}
