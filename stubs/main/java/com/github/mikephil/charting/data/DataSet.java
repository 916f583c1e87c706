/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {

	private final List<Entry> mYVals;
	private final String mLabel;
	private List<Integer> mColors = new ArrayList<Integer>();

	public DataSet(List<Entry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public List<Entry> getYVals() { return mYVals; }
	public String getLabel() { return mLabel; }
	public void setColor(int color) { mColors = new ArrayList<Integer>(); mColors.add(color); }
	public void setColors(List<Integer> colors) { mColors = colors; }
	public List<Integer> getColors() { return mColors; }
	public void setDrawValues(boolean enabled) { }
	public void setHighlightEnabled(boolean enabled) { }
	public void setValueTextColor(int color) { }
	public void setValueTextSize(float size) { }
	public void setValueFormatter(ValueFormatter formatter) { }
	public void setAxisDependency(YAxis.AxisDependency dependency) { }
}
