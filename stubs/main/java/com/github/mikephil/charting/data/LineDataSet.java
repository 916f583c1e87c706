/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet {

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/**
	 * These settings are ignored here; MPAndroidChart stores them.
	 */
	public void setDrawCircles(boolean enabled) { }
	public void setLineWidth(float width) { }
	public void setCircleSize(float size) { }
	public void setCircleColor(int color) { }
	public void setHighLightColor(int color) { }
	public void setFillColor(int color) { }
	public void setDrawCircleHole(boolean enabled) { }
	public void setFillAlpha(int alpha) { }
	public void setDrawFilled(boolean enabled) { }
	public void setCubicIntensity(float intensity) { }
	public void setDrawCubic(boolean enabled) { }
}
