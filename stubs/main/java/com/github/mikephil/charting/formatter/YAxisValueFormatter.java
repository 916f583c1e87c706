/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
	String getFormattedValue(float value, YAxis yAxis);
}
