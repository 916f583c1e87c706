/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {

	private T mData;
	private String mDescription = "";
	private final Legend mLegend = new Legend();

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) { mData = data; }
	public T getData() { return mData; }
	public void clear() { mData = null; }
	public void setDescription(String description) { mDescription = description; }
	public String getDescription() { return mDescription; }
	public Legend getLegend() { return mLegend; }
	public void setDescriptionTextSize(float size) { }
	public void setDescriptionColor(int color) { }
	public void setNoDataTextDescription(String text) { }
	public void setTouchEnabled(boolean enabled) { }
	public void animateX(int durationMillis) { }
	public void animateXY(int durationMillisX, int durationMillisY) { }
}
