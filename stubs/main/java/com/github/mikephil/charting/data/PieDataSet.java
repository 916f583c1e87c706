/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/**
	 * Ignored here; MPAndroidChart stores both.
	 */
	public void setSliceSpace(float space) { }
	public void setSelectionShift(float shift) { }
}
