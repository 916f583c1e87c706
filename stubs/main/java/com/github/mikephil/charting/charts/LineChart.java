/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {

	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() { return mXAxis; }
	public YAxis getAxisLeft() { return mAxisLeft; }
	public YAxis getAxisRight() { return mAxisRight; }
	public void setDrawGridBackground(boolean enabled) { }
	public void setDrawBorders(boolean enabled) { }
	public void setDragEnabled(boolean enabled) { }
	public void setScaleEnabled(boolean enabled) { }
	public void setPinchZoom(boolean enabled) { }
}
