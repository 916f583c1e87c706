/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.utils;

/**
 * Empty here; MPAndroidChart's holds the chart area.
 */
public class ViewPortHandler {
}
