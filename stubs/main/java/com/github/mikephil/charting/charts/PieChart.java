/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

	private String mCenterText = "";

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterText(String text) { mCenterText = text; }
	public String getCenterText() { return mCenterText; }
	public void setHoleColorTransparent(boolean enabled) { }
	public void setHoleRadius(float percent) { }
	public void setTransparentCircleRadius(float percent) { }
	public void setDrawCenterText(boolean enabled) { }
	public void setDrawHoleEnabled(boolean enabled) { }
	public void setRotationAngle(float angle) { }
	public void setRotationEnabled(boolean enabled) { }
	public void setUsePercentValues(boolean enabled) { }
	public void setDrawSliceText(boolean enabled) { }
	public void setCenterTextColor(int color) { }
	public void setCenterTextSize(float size) { }
	public void setCenterTextSizePixels(float size) { }
}
