/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendForm { SQUARE, CIRCLE, LINE }

	public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT }

	/**
	 * Ignored here; MPAndroidChart stores these.
	 */
	public void setForm(LegendForm form) { }
	public void setFormSize(float size) { }
	public void setPosition(LegendPosition position) { }
	public void setXEntrySpace(float space) { }
	public void setYEntrySpace(float space) { }
}
