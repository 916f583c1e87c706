/*
 * Checks StatResult.stat on three levels with one reading each, which gives "33.33" for each
 * counted level and "0" for an empty level. With no readings at all the share reads "0.0". getAll
 * sums the counts to 3.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatResultTest {

	@Test
	public void percentagesOfEachLevel() {
		StatResult result = new StatResult();
		result.type0Count = 1;
		result.type1Count = 1;
		result.type2Count = 1;
		result.stat();
		assertEquals("33.33", result.type0BFB);
		assertEquals("33.33", result.type2BFB);
		assertEquals("0", result.type3BFB);
		assertEquals(3, result.getAll());

		StatResult none = new StatResult();
		none.stat();
		assertEquals("0.0", none.type0BFB);
	}
}
