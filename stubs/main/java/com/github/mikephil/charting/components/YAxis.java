/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {

	public enum AxisDependency { LEFT, RIGHT }

	private float mAxisMinValue;
	private float mAxisMaxValue;
	private YAxisValueFormatter mFormatter;

	public void setStartAtZero(boolean startAtZero) { }
	public void setAxisMinValue(float min) { mAxisMinValue = min; }
	public float getAxisMinValue() { return mAxisMinValue; }
	public void setAxisMaxValue(float max) { mAxisMaxValue = max; }
	public float getAxisMaxValue() { return mAxisMaxValue; }
	public void setValueFormatter(YAxisValueFormatter formatter) { mFormatter = formatter; }
	public YAxisValueFormatter getValueFormatter() { return mFormatter; }
}
